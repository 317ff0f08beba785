/*
 * Starts the privacyFlow collection that PrivacyFlowCollector serves.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import com.dalrafen.smartkitchen.utils.AppLogger
import kotlinx.coroutines.CoroutineScope

internal class RunLoginJobContinuation(
    private val model: LoginViewModel,
    private val onDone: () -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        AppLogger.error("runLoginJob = launch started!")
        // collect suspends until privacyFlow completes, so any code placed after this call waits
        // until then.
        model.privacyFlow.collect(PrivacyFlowCollector(model, onDone))
    }
}
