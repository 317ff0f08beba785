/*
 * Reacts to true values on privacyFlow by clearing errors, waiting, then calling onDone.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class PrivacyFlowCollector(
    private val model: LoginViewModel,
    private val onDone: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            model.clearError()
            // Suspends for 500 milliseconds, so onDone runs half a second after the error is
            // cleared.
            delay(500)
            onDone()
        }
    }
}
