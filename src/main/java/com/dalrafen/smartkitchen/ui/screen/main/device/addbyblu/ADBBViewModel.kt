/*
 * Adds a kitchen device over Bluetooth. It scans for BLE devices whose name starts with
 * deviceNameFilter, connects to the first match through a BlufiClient, then sends that device a
 * random bind code and Wi‑Fi credentials. Two StateFlows gate the server handshake: macFlow turns
 * true when the device replies with its device_id, and configFlow turns true when a device status
 * response succeeds. Once both are true, shakeHands asks the server to confirm the bind code.
 * Results travel as ADBBEvents on eventFlow, and the collector started in init either retries a
 * failed handshake about once a second while the countdown in uiState is above zero or binds the
 * device on success; the UI drives all steps through handleAction, including the Tick and Timeout
 * actions that run that countdown.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.addbyblu

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import blufi.espressif.BlufiCallback
import blufi.espressif.BlufiClient
import blufi.espressif.params.BlufiConfigureParams
import blufi.espressif.params.BlufiParameter
import blufi.espressif.response.BlufiScanResult
import blufi.espressif.response.BlufiStatusResponse
import blufi.espressif.response.BlufiVersionResponse
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.PermissionUtils
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.SecureRandom
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Visible changes are made by assigning a copy() of uiState, because only a new value in the
 * mutableStateOf holder notifies Compose; the retry counters are instead bumped in place on the
 * current state object and reach later states through copy().
 */
@HiltViewModel
class ADBBViewModel @Inject constructor(
    val httpService: HttpService
) : BaseViewModel() {

    /**
     * One client is kept at a time; connectDevice closes the previous one before creating another,
     * and every later Blufi call (custom data, configure, status request) goes to whichever client
     * is current and does nothing while it is null.
     */
    private var blufiClient: BlufiClient? = null

    var uiState by mutableStateOf(ADBBUiState())

    /**
     * Case-sensitive prefix test on the advertised device name; devices without a name are tested
     * as "None".
     */
    var deviceNameFilter: String = "BLUFI"

    /**
     * Created once and reused, so stopScan passes the scanner the same callback object that
     * startScan2 registered, which is how the scanner identifies the scan to stop.
     */
    private val scanCallback: ScanCallback by lazy {
        createScanCallback()
    }

    /**
     * These single instances are given to every BlufiClient that connectDevice creates, so the
     * state they touch (uiState, the two gate flows) is shared across reconnects.
     */
    private val gattCallback: BluetoothGattCallback by lazy {
        createGattCallback()
    }

    private val blufiCallback: BlufiCallback by lazy {
        createBlufiCallback()
    }

    private val bluetoothAdapter: BluetoothAdapter by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }
    /**
     * Read once on first use; when it is null, startScan2 reports Bluetooth as off and stopScan
     * does nothing.
     */
    private val bleScanner: BluetoothLeScanner? by lazy {
        bluetoothAdapter.bluetoothLeScanner
    }

    /**
     * Handshake gates. Being StateFlows, they drop repeated equal values, so later true emissions
     * after the first do not start another handshake.
     */
    private val macFlow = MutableStateFlow(false)
    private val configFlow = MutableStateFlow(false)
    /**
     * No replay and no buffer: emit suspends until the current collectors take the event, and an
     * event emitted while nobody collects is lost. Only the two handshake events are handled in
     * this class; the rest are left for other collectors of this public flow.
     */
    val eventFlow = MutableSharedFlow<ADBBEvent>()

    init {
        // Runs for the ViewModel's lifetime and handles one event at a time, so the one-second
        // delay in the error branch also holds back any event emitted during it.
        viewModelScope.launch {
            eventFlow.collect { event ->
                when (event) {
                    is ADBBEvent.ShakeHandsSuccess -> {
                        // Binding uses the MAC that was current when the handshake reply arrived;
                        // bindCode is not used here.
                        bindDevice(event.deviceMac)
                    }

                    is ADBBEvent.ShakeHandsError -> {
                        // Retries stop once the countdown reaches zero. startConfig sets
                        // secondsLeft to 60 and each Tick lowers it by one, so after 60 ticks an
                        // error ends the attempt here with a toast instead of a retry.
                        if (uiState.secondsLeft <= 0) {
                            AppLogger.e("getShakeHandsError: " + event.error?.stackTraceToString())
                            resetState()
                            ToastUtils.showToast(R.string.tips_bind_device_timeout)
                        } else {
                            AppLogger.d("getShakeHandsError: ${event.error?.message}, retry: ${uiState.shakeHandsRetries}")
                            // The wait spaces retries about one second apart. The timed-out check
                            // comes after the wait because a Timeout action may arrive during it.
                            delay(1000)
                            if (!uiState.isTimedOut) {
                                shakeHands()
                            }
                            // Counted in place on the current state, even when no retry was
                            // started.
                            uiState.shakeHandsRetries++
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Handles the first name-matching result: it stores the result under its device, moves the UI
     * to config step 1, stops scanning and connects to whatever is at position 0 of scanResults.
     */
    private fun addScanResult(result: ScanResult?) {
        result?.let {
            uiState.scanResults[it.device] = it
            uiState = uiState.copy(configStep = 1)
            stopScan()
            connectDevice(0)
        }
    }

    /**
     * A server reply counts only when code is 0 and the returned bindCode equals
     * uiState.randomCode, e.g. randomCode "427" needs bindCode "427". Every failure, thrown or
     * returned, becomes a ShakeHandsError, and the init collector may answer it by calling this
     * method again.
     */
    private fun shakeHands() {
        flow {
            try {
                AppLogger.d("shakeHands, randomCode=${uiState.randomCode}, deviceMac=${uiState.deviceMac}")
                emit(
                    httpService.shakeHands(
                        uiState.randomCode,
                        uiState.deviceMac
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Because emit runs the onEach step below inline, an exception thrown there is
                // also caught here and reported the same way.
                eventFlow.emit(ADBBEvent.ShakeHandsError(e))
            }
        }.onEach {
            AppLogger.d("shakeHands: $it")
            if (it.code == 0 && it.data?.data?.bindCode == uiState.randomCode) {
                // Asks the device for its status again; a successful reply sets configFlow, which
                // is already true, so no second handshake starts.
                requestDeviceStatus()
                AppLogger.d("shakeHands success,send ADBBEvent")
                eventFlow.emit(
                    ADBBEvent.ShakeHandsSuccess(
                        bindCode = it.data!!.data!!.bindCode,
                        deviceMac = uiState.deviceMac
                    )
                )
            } else {
                eventFlow.emit(
                    ADBBEvent.ShakeHandsError(
                        Exception("shakeHands error, code=${it.code}, bindCode=${it.data?.data?.bindCode}")
                    )
                )
            }
        }.launchIn(viewModelScope)
    }

    @SuppressLint("MissingPermission")
    private fun stopScan() {
        // runCatching swallows any exception from the scanner, which lets connectDevice and
        // addScanResult call this without checking whether a scan is running.
        kotlin.runCatching {
            bleScanner?.stopScan(scanCallback)
        }
    }

    /**
     * Each call starts a new collector. combine re-evaluates on every change of either flag and
     * filter lets through only the moments when both are true, e.g. mac true and then config true
     * yields one shakeHands call; if both are already true, combine's first value starts the
     * handshake at once.
     */
    private fun waitForShakeHands() {
        macFlow.combine(configFlow) { getMac, configCompleted ->
            AppLogger.d("getMacFlow=$getMac, configFlow=$configCompleted")
            getMac && configCompleted
        }.filter { it }
            .onEach {
                AppLogger.d("waitForShakeHands: onEach=$it ")
                shakeHands()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Registers the device with the user's account. Success needs code 0 and a non-null url, which
     * is passed on as hostId in BindSuccess; any other server reply only shows its msg, and a
     * thrown error becomes BindError.
     */
    private fun bindDevice(mac: String) {
        val map = hashMapOf<String, String>(
            "action" to "bind_device",
            "mac" to mac,
            "token" to UserSession.token(),
            "device_type" to ""
        )
        // The token is removed from the logged copy so it never reaches the log.
        AppLogger.d("bindDevice: ${map - "token"}")
        flow {
            try {
                emit(httpService.bindOven(map))
            } catch (e: Exception) {
                AppLogger.e("bindDevice error: ${e.stackTraceToString()}")
                eventFlow.emit(ADBBEvent.BindError(e))
            }
        }.onEach {
            AppLogger.d("bindDevice: $it")
            if (it.code == 0 && it.url != null) {
                eventFlow.emit(ADBBEvent.BindSuccess(mac = mac, hostId = it.url))
            } else {
                ToastUtils.showMessage(it.msg)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The SSID is sent as UTF-8 bytes (Kotlin's default) while the password is handed over as a
     * String; only the SSID appears in the log.
     */
    private fun sendWifiConfig(ssid: String, password: String) {
        AppLogger.d("config: ssid=$ssid, pwd=***")
        val configure = BlufiConfigureParams().apply {
            opMode = 1
            setStaSSIDBytes(ssid.toByteArray())
            setStaPassword(password)
        }
        blufiClient?.configure(configure)
    }

    /**
     * Closes any earlier client first so at most one GATT link is held. elementAtOrNull picks by
     * position in the values of scanResults, both callbacks are attached before connect() so they
     * receive its first events, and GATT writes time out after 20 000 ms.
     */
    private fun connectDevice(index: Int) {
        stopScan()
        blufiClient?.close()
        val device = uiState.scanResults.values.elementAtOrNull(index)?.device
        blufiClient = BlufiClient(WXEntryActivity.context, device).apply {
            setGattCallback(gattCallback)
            setBlufiCallback(blufiCallback)
            setGattWriteTimeout(20 * 1000L)
            connect()
        }
    }

    private fun startConfig(ssid: String, password: String) {
        // nextInt(9999) gives 0 to 9998 without zero padding, so the code can be "7" or "9998". It
        // is stored before sendCustomData reads it, and the countdown restarts at 60 with
        // isTimedOut cleared so handshake retries are allowed again.
        uiState = uiState.copy(randomCode = SecureRandom().nextInt(9999).toString(), secondsLeft = 60, isTimedOut = false)
        setConfigInProgress()
        // The bind code goes to the device as JSON before the Wi‑Fi credentials; the server reply
        // checked in shakeHands must carry this same code.
        sendCustomData("{\"bind_code\": \"${uiState.randomCode}\"}")
        sendWifiConfig(ssid, password)
        waitForShakeHands()
    }

    private fun requestDeviceStatus() {
        blufiClient?.requestDeviceStatus()
    }

    /**
     * Config step 2 shows at once. The page step moves to 1 after 500 ms, inside a coroutine so
     * the GATT callback that calls this method is not blocked.
     */
    private fun handleConnected() {
        uiState = uiState.copy(configStep = 2)

        viewModelScope.launch {
            delay(500)
            uiState = uiState.copy(step = 1)
        }
    }

    @SuppressLint("MissingPermission")
    fun startScan2() {
        // Checks run in order: Bluetooth off or no LE scanner sets isBluetoothOff. On Android 12
        // and later, a missing BLUETOOTH_SCAN or BLUETOOTH_CONNECT permission returns silently.
        // Fine location is required on every version, and its absence also returns without any
        // state change.
        if (!bluetoothAdapter.isEnabled || bleScanner == null) {
            uiState = uiState.copy(isScanning = false, isBluetoothOff = true)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !PermissionUtils.checkPermissions(
                WXEntryActivity.context,
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                )
            )
        ) {
            return
        }

        if (!PermissionUtils.checkPermissions(
                WXEntryActivity.context,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            )
        ) {
            return
        }

        uiState = uiState.copy(isScanning = true)
        // Old results are cleared in place so that the index used by connectDevice refers to this
        // scan.
        uiState.scanResults.clear()
        AppLogger.d("start bt scan")
        // No scan filter is passed, so every advertisement reaches the callback and name filtering
        // happens there; low-latency mode finds devices faster at a higher battery cost.
        bleScanner?.startScan(
            null,
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
            scanCallback
        )
    }

    /**
     * Single entry point through which the UI drives scanning, connecting, configuring and the
     * countdown.
     */
    fun handleAction(action: ADBBAction) {
        when (action) {
            is ADBBAction.OpenBluetoothSettings -> {
                uiState = uiState.copy(isBluetoothOff = false)
                WXEntryActivity.context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }

            is ADBBAction.SetBluetoothOff -> {
                uiState = uiState.copy(isBluetoothOff = action.isOff)
            }

            is ADBBAction.StartScan -> {
                startScan2()
            }

            is ADBBAction.StopScan -> {
                stopScan()
            }

            is ADBBAction.Connect -> {
                connectDevice(action.index)
            }

            is ADBBAction.StartConfig -> {
                startConfig(action.ssid, action.password)
            }

            is ADBBAction.RequestDeviceStatus -> {
                requestDeviceStatus()
            }

            is ADBBAction.ResetState -> {
                resetState()
            }

            is ADBBAction.Tick -> {
                AppLogger.d("UpdateSeconds = ${uiState.secondsLeft}")
                // When the countdown drops below zero, e.g. from 0 to -1 on the 61st tick after
                // startConfig, isConfigInProgress is cleared; handshake retries already stopped at
                // 0.
                uiState = uiState.copy(secondsLeft = uiState.secondsLeft - 1)
                if (uiState.secondsLeft < 0) {
                    uiState = uiState.copy(isConfigInProgress = false)
                }
            }

            is ADBBAction.Timeout -> {
                // resetState only clears isConfigInProgress. isTimedOut is set afterwards so that
                // a retry waiting in the init collector sees it and does not call shakeHands
                // again.
                resetState()
                uiState = uiState.copy(isTimedOut = true)
                ToastUtils.showToast(R.string.tips_bind_device_timeout)
            }
        }
    }

    /**
     * A successful connect advances the UI, a clean disconnect only closes the GATT, and any
     * non-success status closes it and reconnects to entry 0.
     */
    private fun createGattCallback(): BluetoothGattCallback {
        return object : BluetoothGattCallback() {
            @SuppressLint("MissingPermission")
            override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                super.onConnectionStateChange(gatt, status, newState)
                AppLogger.d(
                    String.format(
                        Locale.ENGLISH,
                        "onConnectionStateChange addr=%s, status=%d, newState=%d",
                        gatt?.device?.address,
                        status,
                        newState
                    )
                )
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            AppLogger.i("蓝牙连接成功！")
                            handleConnected()
                        }

                        BluetoothProfile.STATE_DISCONNECTED -> {
                            gatt?.close()
                            AppLogger.e("蓝牙连接失败！")
                        }

                        else -> {}
                    }
                } else {
                    gatt?.close()
                    AppLogger.e("蓝牙连接失败！status = $status")
                    // The counter is read before it is increased, so values 0 to 4 pass: five
                    // reconnects are made, then a toast is shown. Nothing here resets the counter.
                    if (uiState.connectRetries++ < 5) {
                        connectDevice(0)
                    } else {
                        ToastUtils.showToast(R.string.connect_bt_failed_tips)
                    }
                }
            }

            override fun onDescriptorWrite(
                gatt: BluetoothGatt,
                descriptor: BluetoothGattDescriptor,
                status: Int
            ) {
                AppLogger.d(String.format(Locale.ENGLISH, "onDescriptorWrite status=%d", status))
                // Only the notification descriptor of the Blufi notify characteristic gets the
                // enable result logged; other descriptor writes just log their status.
                if (descriptor.uuid == BlufiParameter.UUID_NOTIFICATION_DESCRIPTOR &&
                    descriptor.characteristic.uuid == BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC
                ) {
                    val msg = String.format(
                        Locale.ENGLISH, "Set notification enable %s",
                        if (status == BluetoothGatt.GATT_SUCCESS) " complete" else " failed"
                    )
                    AppLogger.d(msg)
                }
            }
        }
    }

    /**
     * Mostly logging. Two replies feed the handshake gates: a successful status response sets
     * configFlow, and custom data carrying device_id stores deviceMac and sets macFlow.
     */
    private fun createBlufiCallback(): BlufiCallback {
        return object : BlufiCallback() {
            private fun logMessage(message: String, logFlag: Boolean) {
                AppLogger.d("$message flag= $logFlag")
            }

            override fun onGattPrepared(
                client: BlufiClient,
                gatt: BluetoothGatt,
                service: BluetoothGattService,
                writeChar: BluetoothGattCharacteristic,
                notifyChar: BluetoothGattCharacteristic
            ) {
                logMessage("Discover service and characteristics success", false)
                val mtu = 512
                AppLogger.d("Request MTU $mtu")
                // A larger MTU is requested once the Blufi service is found; if the request is
                // refused, only a warning is logged and nothing else changes.
                val requestMtu = gatt.requestMtu(mtu)
                if (!requestMtu) {
                    AppLogger.w("Request mtu failed")
                    logMessage(String.format(Locale.ENGLISH, "Request mtu %d failed", mtu), false)
                }
            }

            override fun onError(client: BlufiClient, errCode: Int) {
                logMessage(
                    String.format(
                        Locale.ENGLISH,
                        "Receive error code %d",
                        errCode
                    ), false
                )

                // Only these two codes get their own handling and every other code is just logged;
                // on -4000 the client is also closed.
                when (errCode) {
                    -4000 -> {
                        // Gatt写入超时
                        logMessage("Gatt write timeout", false)
                        client.close()
                    }

                    11 -> {
                        logMessage("Scan failed, please retry later", false)
                    }
                }
            }

            override fun onNegotiateSecurityResult(client: BlufiClient, status: Int) {
                if (status == STATUS_SUCCESS) {
                    logMessage("Negotiate security complete", false)
                } else {
                    logMessage("Negotiate security failed，" + " code=$status", false)
                }
            }

            override fun onPostConfigureParams(client: BlufiClient, status: Int) {
                if (status == STATUS_SUCCESS) {
                    logMessage("Post configure params complete", false)
                } else {
                    logMessage("Post configure params failed, code=$status", false)
                }
            }

            override fun onDeviceStatusResponse(
                client: BlufiClient,
                status: Int,
                response: BlufiStatusResponse
            ) {
                if (status == STATUS_SUCCESS) {
                    val msg = String.format("Receive device status response:\n%s", response.generateValidInfo())
                    logMessage(msg, true)
                    // Any successful status reply, whether it was asked for by the UI or after a
                    // handshake, marks configuration as done for the handshake gate.
                    runCatching {
                        viewModelScope.launch {
                            configFlow.emit(true)
                        }
                    }
                } else {
                    logMessage("Device status response error, code=$status", false)
                }
            }

            override fun onDeviceScanResult(client: BlufiClient?, status: Int, results: MutableList<BlufiScanResult>?) {
                // Wi‑Fi scan results reported by the device are only logged; nothing here feeds
                // the bind flow.
                if (status == STATUS_SUCCESS) {
                    val builder = StringBuilder()
                    builder.append("Receive device scan result:\n")
                    results?.forEach  { scanResult ->
                        builder.append(scanResult.toString())
                        builder.append("\n")
                    }
                    logMessage(builder.toString(), true)
                } else {
                    logMessage("Device scan result error, code=$status", false)
                }
            }

            override fun onDeviceVersionResponse(
                client: BlufiClient,
                status: Int,
                response: BlufiVersionResponse
            ) {
                if (status == STATUS_SUCCESS) {
                    val verionStr = String.format("Receive device version: %s", response.versionString)
                    logMessage(verionStr, true)
                } else {
                    logMessage("Device version error, code=$status", false)
                }
            }

            override fun onPostCustomDataResult(client: BlufiClient, status: Int, data: ByteArray) {
                // Decoded as UTF-8 only for the log line; the result does not affect the flow.
                val dataStr = String(data)
                if (status == STATUS_SUCCESS) {
                    val customStr = String.format("Post data %s %s", dataStr, "complete")
                    logMessage(customStr, false)
                } else {
                    val customStr = String.format("Post data %s %s", dataStr, "failed")
                    logMessage(customStr, false)
                }
            }

            override fun onReceiveCustomData(client: BlufiClient, status: Int, data: ByteArray) {
                if (status == STATUS_SUCCESS) {
                    val customStr = String(data)
                    val str = String.format("Receive custom data:\n%s", customStr)
                    logMessage(str, true)
                    // A payload such as {"device_id":"A1B2"} sets deviceMac to "A1B2". runCatching
                    // drops payloads that are not JSON or lack device_id; in that case deviceMac
                    // is unchanged and macFlow stays false, so the handshake does not start.
                    runCatching {
                        val jsonObj = JSONObject(customStr)
                        val getMac = jsonObj.getString("device_id")
                        uiState = uiState.copy(deviceMac = getMac)
                        AppLogger.d("getMac: $getMac")
                        viewModelScope.launch {
                            macFlow.emit(true)
                        }
                    }
                } else {
                    logMessage("Receive custom data error, code=$status", false)
                }
            }
        }
    }

    private fun createScanCallback(): ScanCallback {
        return object : ScanCallback() {
            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                AppLogger.v("onBatchScanResults, count=${results?.size}")
                super.onBatchScanResults(results)
            }

            override fun onScanFailed(errorCode: Int) {
                AppLogger.e("onScanFailed, errorCode=$errorCode")
                super.onScanFailed(errorCode)
            }

            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                AppLogger.v("onScanResult, callbackType=$callbackType result = $result")
                handleScanResult(result)
                super.onScanResult(callbackType, result)
            }

            @SuppressLint("MissingPermission")
            fun handleScanResult(result: ScanResult?) {
                // A null result or an unnamed device becomes "None" and is dropped unless the
                // prefix matches that text. A match is handed on, which stops the scan and
                // connects.
                val name = result?.device?.name ?: "None"
                AppLogger.d("name = $name")
                if (!name.startsWith(deviceNameFilter)) return
                addScanResult(result)
            }
        }
    }

    private fun sendCustomData(data: String) {
        // Sent as UTF-8 bytes; nothing is sent while no client exists.
        blufiClient?.postCustomData(data.toByteArray())
    }

    private fun setConfigInProgress() {
        uiState = uiState.copy(isConfigInProgress = true)
    }

    private fun resetState() {
        // Only clears isConfigInProgress. The countdown, codes, counters and gate flags are left
        // as they are.
        uiState = uiState.copy(isConfigInProgress = false)
    }
}
