/*
 * Runs one MacRequestTask in a child coroutine of the given scope, logs its result together with
 * the time value, and sends that result into the channel.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import com.dalrafen.smartkitchen.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.SendChannel

internal class MacPollingLoop(
    private val time: Int,
    private val channel: SendChannel<String>,
    private val model: AddDeviceViewModel,
    private val ssid: String,
    private val password: String
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        AppLogger.debug("getMacing: $scope")
        val data = scope.async {
            MacRequestTask(
                model = model,
                ssid = ssid,
                password = password
            )(this)
        }
        AppLogger.debug("getMacing: ${data.await()}  time: $time ")
        // Awaiting the same Deferred again returns the stored result without rerunning the task;
        // send suspends while the channel cannot take it.
        channel.send(data.await())
    }
}
