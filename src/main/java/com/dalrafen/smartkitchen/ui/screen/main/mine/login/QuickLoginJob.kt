/*
 * Calls the view model's service to log in with the given string, then sends the returned auth
 * result through the producer scope so the flow's collector receives it.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

import com.dalrafen.smartkitchen.data.bean.JPushLoginAuthResultInfo
import kotlinx.coroutines.channels.ProducerScope

private suspend fun quickLoginJob(
    state: ProducerScope<JPushLoginAuthResultInfo>,
    model: LoginViewModel,
    context: String
) {
    val request = model.service.loginJPush(
        context
    )
    state.send(request)
}
