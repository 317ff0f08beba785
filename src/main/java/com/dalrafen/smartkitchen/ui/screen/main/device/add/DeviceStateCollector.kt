/*
 * Turns each device-adding result into view-model updates: it advances the handshake tips, starts
 * binding once the handshake code matches, retries the Wi-Fi step on handshake errors, and on
 * failures logs, cancels the timeout and shows a toast. Every branch reads and writes the shared
 * AddDeviceViewModel state, so the isCancelled and isWaitingShakeHands flags decide whether the
 * next step is started.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import com.dalrafen.smartkitchen.MyApp
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class DeviceStateCollector(private val model: AddDeviceViewModel) : FlowCollector<AddDeviceResult> {

    override suspend fun emit(result: AddDeviceResult) {
        when (result) {
            is AddDeviceResult.NetworkAvailableEvent -> {
                model.setRetryCount(3)
                model.cancelTimeout()
                model.setState(model.state.copy(getMacTips = MyApp.CONTEXT.getString(R.string.get_mac_tips)))
            }

            is AddDeviceResult.NetworkLostEvent -> {
                AppLogger.error("ConnectedDeviceApError")
                model.cancelTimeout()
                ToastUtils.showToast(R.string.network_on_unavailable)
            }

            is AddDeviceResult.ShakeHandsStarted -> {
                // Only the first ShakeHandsStarted after the flag is set resets progress and
                // retries Wi-Fi; clearing the flag afterwards makes repeats of this event do
                // nothing.
                if (model.state.isWaitingShakeHands) {
                    model.stopLoading()
                    model.setState(
                        model.state.copy(
                            progress = 0,
                            getMacTips = MyApp.CONTEXT.getString(R.string.shake_hands_tips)
                        )
                    )
                    if (!model.state.isCancelled) model.retryWifi()
                    model.state.isWaitingShakeHands = false
                }
            }

            is AddDeviceResult.BindError -> {
                model.stopLoading()
                AppLogger.error("bindDeviceError: ${result.exception?.stackTraceToString()}")
                model.cancelTimeout()
                ToastUtils.showToast(R.string.bind_error)
            }

            is AddDeviceResult.ShakeHandsResult -> {
                AppLogger.debug("GetShakeHands: mac=${result.mac}, code=${result.code}")
                // Results whose code differs from the code held in the state are ignored, so no
                // tips change and no binding starts.
                if (result.code == model.state.shakeHandsCode) {
                    model.setState(model.state.copy(getMacTips = MyApp.CONTEXT.getString(R.string.bind_device_tips)))
                    if (!model.state.isCancelled) model.startBindDevice(result.mac)
                }
            }

            is AddDeviceResult.BindSuccess -> {
                model.cancelTimeout()
                model.setState(model.state.copy(isLoading = false))
                ToastUtils.showToast(R.string.bind_device_success)
            }

            is AddDeviceResult.BindFailed -> {
                model.stopLoading()
                AppLogger.error("bindDeviceError: ${result.exception?.stackTraceToString()}")
                model.cancelTimeout()
                ToastUtils.showToast(R.string.bind_error)
            }

            is AddDeviceResult.ShakeHandsError -> {
                // If the count starts at 0 and the maximum is 3, errors seen at counts 0, 1 and 2
                // each wait one second and retry, and the fourth error, at count 3, gives up with
                // a toast.
                if (model.state.shakeHandsRetries >= model.getMaxRetry()) {
                    AppLogger.error("getShakeHandsError: ${result.exception?.stackTraceToString()}")
                    model.cancelTimeout()
                    ToastUtils.showToast(R.string.bind_error)
                } else {
                    AppLogger.debug("getShakeHandsError: ${result.exception?.message}, retry: ${model.state.shakeHandsRetries}")
                    // The one-second pause spaces out retries; the counter is bumped even when a
                    // cancellation skipped the retry.
                    delay(1000)
                    if (!model.state.isCancelled) model.retryWifi()
                    model.state.shakeHandsRetries++
                }
            }
        }
    }
}
