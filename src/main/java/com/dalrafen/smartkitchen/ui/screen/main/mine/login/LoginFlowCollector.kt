/*
 * Collects login triggers and ignores false values.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import kotlinx.coroutines.flow.FlowCollector

internal class LoginFlowCollector(
    private val model: LoginViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // The loading state is set before emitting to privacyFlow, so its collector runs with
            // loading already shown.
            model.setLoading(true, true)
            model.privacyFlow.emit(true)
        }
    }
}
