/*
 * Drives the add-device flow: it scans nearby Wi‑Fi, separates networks whose SSID starts with
 * "napa" from the rest, joins the chosen device hotspot, gives the device the user's Wi‑Fi
 * credentials to get its MAC, handshakes with the server and then binds the device. Each stage
 * reports on _eventResultSharedFlow, and the collector started in init launches the next stage.
 * SendWifiInfo leads to shakeHands, ShakeHandsSuccess leads to bindDevice, and the failure results
 * only stop the countdown. GetMacFailed, ShakeHandsFailed, BindFailed and BindSuccess are also
 * sent on _eventResultChannel for collectors of eventResultFlow. All UI state lives in one
 * AddDeviceState that updateState replaces, except deviceMac, which is written in place.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.dalrafen.smartkitchen.MyApp
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.WiFiInfoList
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.data.store.DataStoreUtils
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.SettingsStore
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.dalrafen.smartkitchen.utils.toJson
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import com.google.gson.Gson
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import java.security.SecureRandom
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * 添加设备页面的 ViewModel
 *
 * - 统一管理页面的 UI 状态与业务流程（Wi‑Fi 连接、配网、握手、绑定、超时与取消等）。
 * - 通过 `AddDeviceState` 提供状态，`AddDeviceAction` 作为用户交互入口。
 * - 在 Android Q+ 上使用 `WifiNetworkSpecifier` 指定绑定到设备热点网络；
 *   低版本只记录配网步骤。
 */
@HiltViewModel
class AddDeviceViewModel @Inject constructor(
    private val service: HttpService
) : BaseViewModel() {

    // 使用系统服务获取 ConnectivityManager，用于请求与取消指定的网络绑定
    private val cm = MyApp.CONTEXT
        .getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

    // 全局 WifiManager，用于查询开关状态
    private val wm =
        MyApp.CONTEXT.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    // 同时发起获取 mac 的次数
    private val getMacCount = 5

    // 超时时长（秒）
    private val timeout = 30

    // 页面状态（UI 状态容器）
    private val _state =
        mutableStateOf(AddDeviceState(wifiEnabled = wm.isWifiEnabled))

    // 一次性结果通道（获取 mac、握手、绑定的结果）
    private val _eventResultChannel = Channel<AddDeviceResult>(Channel.BUFFERED)
    /**
     * Each result on this buffered channel goes to a single collector. Results sent while nobody
     * is collecting wait in the buffer instead of being dropped.
     */
    val eventResultFlow = _eventResultChannel.receiveAsFlow()

    /**
     * Internal bus between stages, with no replay and no extra buffer. emit suspends until the
     * init collector has taken the value, and a value emitted while there is no subscriber is
     * dropped.
     */
    private val _eventResultSharedFlow = MutableSharedFlow<AddDeviceResult>()

    // Wi‑Fi 助手，用于扫描与添加网络
    private val wifiStoreHelper = SettingsStore.getInstance(MyApp.CONTEXT)

    // Android Q+ 的网络回调：在 onAvailable 时将进程绑定到该 Network，
    // 以确保随后的连接走目标 Wi‑Fi（设备热点）
    private val networkCallback: ConnectivityManager.NetworkCallback by lazy {
        // A single callback instance is kept for the life of the ViewModel. This way
        // unregisterNetworkCallback in requestSpecifiedNetwork, restoreOriginalWifi and onCleared
        // refers to the same object that was passed to requestNetwork.
        createNetworkCallback()
    }

    init {
        refreshWifi()
        viewModelScope.launch {
            // Launched at construction, ahead of any action, so that results emitted later by the
            // stages find this collector.
            _eventResultSharedFlow.collect { result ->
                when (result) {
                    // 设备拿到 Wi‑Fi 信息后切回原网络，开始握手
                    is AddDeviceResult.SendWifiInfo -> {
                        // The device now holds the credentials, so the hotspot binding is released
                        // before the server is contacted, and the countdown restarts at timeout
                        // (30) seconds for the handshake.
                        restoreOriginalWifi()
                        updateState { copy(witeShakeHandSeconds = timeout) }
                        shakeHands()
                    }

                    is AddDeviceResult.ShakeHandsSuccess -> bindDevice(result.mac)

                    is AddDeviceResult.GetMacFailed,
                    is AddDeviceResult.ShakeHandsFailed,
                    is AddDeviceResult.BindFailed -> resetFlags()

                    else -> {}
                }
            }
        }
        viewModelScope.launch {
            // Every emission of the app-wide Wi‑Fi state flow re-reads WifiManager through
            // WifiToggled.
            MyApp.wifiStateFlow
                .collect { onAction(AddDeviceAction.WifiToggled) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Android Q+ 且通过 requestNetwork 连接设备热点时：
        // 解除进程与设备热点网络的绑定并注销回调，恢复跟随系统默认网络
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && state.connectStep == 0) {
            AppLogger.d("changeRealWiFi start")
            cm.bindProcessToNetwork(null)
            // runCatching absorbs the exception that unregisterNetworkCallback throws for a
            // callback that is not registered. That happens when restoreOriginalWifi already
            // unregistered it or requestNetwork never ran.
            kotlin.runCatching { cm.unregisterNetworkCallback(networkCallback) }
            AppLogger.d("changeRealWiFi end")
        }
    }

    /**
     * Dispatches each AddDeviceAction. Refresh and Submit start coroutines and return at once,
     * while SelectDevice adds the hotspot network synchronously.
     */
    fun onAction(action: AddDeviceAction) {
        when (action) {
            is AddDeviceAction.Refresh -> {
                refreshWifi()
            }

            is AddDeviceAction.SelectDevice -> {
                updateState {
                    copy(
                        scanResult = action.scanResult
                    )
                }
                // The countdown flag is set before the hotspot network is added, and
                // connectSelectedWifi clears it again at its end through resetFlags.
                beginConnecting()
                // 记录用户选择的设备 SSID
                AppLogger.d("select device: ${action.scanResult.SSID}")
                connectSelectedWifi()
            }


            is AddDeviceAction.Submit -> {
                // bindFinished goes back to false for the new attempt; Done and Timeout are the
                // branches that set it to true.
                updateState {
                    copy(
                        bindFinished = false,
                        // 显示进度弹窗
                        beginConnect = true
                    )
                }
                // 把 Wi‑Fi 账号密码交给设备并获取设备 mac
                getDeviceMac(action.account,action.password)
            }

            is AddDeviceAction.Retry -> {
                // Retry re-joins the hotspot only when Wi‑Fi is on. Otherwise runWhenWifiEnabled
                // flags the settings prompt and shows a toast.
                runWhenWifiEnabled { connectDeviceWifi() }
            }

            is AddDeviceAction.Skip -> {
                updateState { copy(gotoMain = true) }
            }

            is AddDeviceAction.Cancel -> {
                updateState { copy(gotoMain = false) }
            }

            is AddDeviceAction.Done -> {
                resetFlags()
                updateState { copy(gotoMain = false, bindFinished = true) }
            }

            is AddDeviceAction.OpenSettings -> {
                updateState { copy(notGoWifiSetting = false) }
                // 打开系统 Wi‑Fi 设置页
                WXEntryActivity.activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            is AddDeviceAction.WifiToggled -> {
                updateWifiEnabled()
            }

            is AddDeviceAction.EnableChanged -> {
                updateState { copy(notGoWifiSetting = action.enabled) }
            }

            is AddDeviceAction.Tick -> {
                AppLogger.d("UpdateSeconds = ${state.witeShakeHandSeconds}")
                // 倒计时逻辑：先递减，再判断是否小于 0 以停止倒计时
                updateState { copy(witeShakeHandSeconds = witeShakeHandSeconds - 1) }
                // Example: starting from timeout = 30, tick 30 leaves 0 and the countdown keeps
                // running; tick 31 leaves -1, so beginCountDown becomes false.
                if (state.witeShakeHandSeconds < 0) {
                    updateState { copy(beginCountDown = false) }
                }
            }

            is AddDeviceAction.Timeout -> {
                // Ends the attempt like Done, by stopping the countdown and setting bindFinished,
                // and adds a timeout toast; unlike Done, gotoMain is left as it was.
                resetFlags()
                updateState { copy(bindFinished = true) }
                ToastUtils.showToastRes(com.dalrafen.smartkitchen.R.string.tips_bind_device_timeout)
            }

            else -> {}
        }
    }

    private fun saveWifiInfo(scanResult: WiFiInfoList?) {
        // A null argument stores an empty string under the same wifi_info key that
        // loadSavedWifiInfo reads.
        DataStoreUtils.putString("wifi_info", scanResult?.toJson() ?: "")
    }

    private fun scanWifiList(): List<ScanResult> {
        // Calls startScan and then getWifiList on the helper without waiting between the two
        // calls.
        wifiStoreHelper.startScan()
        return wifiStoreHelper.getWifiList()
    }

    private fun refreshWifi() {
        viewModelScope.launch {
            val resultList = scanWifiList()
            val mutableStateList = mutableListOf<ScanResult>()
            val napaWifiList = mutableListOf<ScanResult>()
            val otherWifiList = mutableListOf<ScanResult>()
            val allNameList = mutableListOf<String>()

            // Blank SSIDs are skipped. Because the prefix test lowercases first, "NAPA_01" and
            // "napa-x" both go to napaWifiList, while "HomeNet" goes to otherWifiList and
            // allNameList.
            resultList.forEach { scan ->
                if (scan.SSID.trim() == "")
                    return@forEach
                AppLogger.i("AddDeviceViewModel", "scan WiFi: ${scan.toJson()}")
                mutableStateList.add(scan)
                if (scan.SSID.lowercase(Locale.getDefault()).startsWith("napa")) {
                    napaWifiList.add(scan)
                } else {
                    otherWifiList.add(scan)
                    allNameList.add(scan.SSID)
                }
            }
            // The lists are assigned through .value on holders inside the current state object
            // rather than by copying the state.
            state.allWifiList.value = mutableStateList
            state.napaWifiList.value = napaWifiList
            state.otherWifiList.value = otherWifiList

            val wifiInfoLocal = loadSavedWifiInfo()

            AppLogger.d("local wifiInfoList: ${wifiInfoLocal?.toJson()}")
            //如果没有被选择的wifi账号，自动获取上一次保存的wifi账号
            if (state.wifiAccount.isEmpty()) {
                // Only the last saved entry is considered. Example: if it is ("HomeNet", "pw") and
                // HomeNet is in this scan, both fields are filled from it. If HomeNet is absent,
                // the first non-napa SSID is chosen with an empty password, and both fields stay
                // empty when no such network was seen.
                val tempDeviceName = loadSavedWifiInfo()?.list?.lastOrNull()?.ssid ?: ""
                val index = allNameList.indexOf(tempDeviceName)
                if (index != -1) {
                    val deviceName = allNameList[index]
                    val devicePassword = loadSavedWifiInfo()?.list?.lastOrNull()?.password ?: ""
                    updateState { copy(wifiAccount = deviceName, wifiPassword = devicePassword) }
                } else {
                    updateState {
                        copy(wifiAccount = if (allNameList.size > 0) allNameList.first() else "",
                            wifiPassword = "")
                    }
                }
            }
        }
    }

    private fun loadSavedWifiInfo(): WiFiInfoList? {
        val json = DataStoreUtils.getString("wifi_info")
        return try {
            // Any parse exception yields null, so callers treat corrupt saved data the same as no
            // saved data.
            Gson().fromJson(json, WiFiInfoList::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun updateWifiEnabled() {
        updateState { copy(wifiEnabled = wm.isWifiEnabled) }
        AppLogger.d("wifi enabled: ${wm.isWifiEnabled}")
    }

    private fun connectSelectedWifi() {
        // 把选中的设备热点构造成配置并添加到系统
        val config = wifiStoreHelper.createWifiConfig(state.scanResult?.SSID, "", 1).also {
            val net = wifiStoreHelper.addNetwork(it, true)
            AppLogger.w("addNetwork result = $net")
            // -1 is the failure result of addNetwork. In that case connectStep becomes 0,
            // retryCount becomes 1 and a toast is shown.
            if (net == -1) {
                updateState { copy(retryCount = 1, connectStep = 0) }
                ToastUtils.showToast("您的手机不支持经典配网，请使用新配网方式")
            }
        }
        AppLogger.d("connectDeviceWifi old: ${state.scanResult?.SSID}")
        resetFlags()
    }

    /**
     * Android 10+ 使用 WifiNetworkSpecifier 连接设备热点（带 SSID 前缀匹配）
     *
     * 实现要点：
     * - 使用 WifiNetworkSpecifier.Builder().setSsidPattern(PatternMatcher(prefix, PREFIX)) 指定待绑定的设备 SSID 前缀。
     * - NetworkRequest 中添加 TRANSPORT_WIFI 并移除 NET_CAPABILITY_INTERNET。
     * - 通过 requestNetwork(..) 发起申请，NetworkCallback 在 onAvailable 中将进程绑定到该 Network。
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun requestSpecifiedNetwork() {
        // Any SSID beginning with "napa" matches. PATTERN_PREFIX is case-sensitive, unlike the
        // lowercased test in refreshWifi.
        val specifier = WifiNetworkSpecifier.Builder()
            .setSsidPattern(PatternMatcher("napa", PatternMatcher.PATTERN_PREFIX))
            .build()
        // Removing NET_CAPABILITY_INTERNET lets the request match a hotspot that has no internet
        // access.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()
        // Unregistering first, and ignoring any failure, lets the one lazy callback be passed to
        // requestNetwork again on Retry. The same callback cannot be registered twice.
        kotlin.runCatching { cm.unregisterNetworkCallback(networkCallback) }
        // If no matching network becomes available within 60000 ms (60 s), onUnavailable is
        // called.
        cm.requestNetwork(request, networkCallback, 60000)
        AppLogger.d("connectDeviceWifi new requestNetwork")
    }
    /**
     * ConnectivityManager.NetworkCallback
     * - 可用时：将应用进程绑定到该设备热点 Network，令后续连接走设备网络
     * - 不可用时：记录日志
     */
    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                AppLogger.d("NetworkCallback onAvailable $network")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Routes the process's later network traffic through the hotspot until
                    // bindProcessToNetwork(null) is called in restoreOriginalWifi or onCleared.
                    cm.bindProcessToNetwork(network)
                } else {
                    ToastUtils.showToast(MyApp.CONTEXT.getString(R.string.not_support_version))
                }
                viewModelScope.launch {
                    AppLogger.d("NetworkAvailable")
                }
            }

            override fun onUnavailable() {
                AppLogger.d("NetworkCallback onUnavailable")
                viewModelScope.launch {
                    AppLogger.d("NetworkUnavailable")
                }
            }
        }
    }

    private fun beginConnecting() {
        updateState { copy(beginCountDown = true) }
    }

    private fun connectDeviceWifi() {
        // Android 10+ 使用 WifiNetworkSpecifier 连接到设备热点
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppLogger.d("connectDeviceWifi 1")
            // connectStep records which path was taken. 0 is the Q+ requestNetwork path, which
            // restoreOriginalWifi and onCleared undo by unbinding. 1 is the older path, which
            // restoreOriginalWifi undoes by re-adding the user's network.
            updateConnectStep(0)
            requestSpecifiedNetwork()
        } else {
            // 低版本只记录配网步骤
            updateConnectStep(1)
            updateRetryCount(2)
        }
    }

    private fun updateState(body: AddDeviceState.() -> AddDeviceState) {
        // Reads the current snapshot once and writes back the copy. Every change therefore
        // replaces the whole AddDeviceState, and Compose readers of _state observe it.
        val current = state
        _state.value = body(current)
    }

    private suspend fun sendWifiInfo(bodyStr: String) {
        AppLogger.d("sendWifiInfo: $bodyStr")
        // Assigned on the existing state object instead of through updateState; shakeHands reads
        // it from there.
        state.deviceMac = bodyStr
        // Suspends until the init collector takes the result; that collector then restores Wi‑Fi
        // and starts the handshake.
        _eventResultSharedFlow.emit(AddDeviceResult.SendWifiInfo(bodyStr))
    }

    private fun bindDevice(mac: String) {
        val data = HashMap<String, String>()
        data["action"] = "bind_device"
        data["mac"] = mac
        data["token"] = UserSession.token
        data["device_type"] = ""

        // Subtracting the key gives a copy of the map without the token, used only for the log
        // line.
        AppLogger.d("bindDevice: ${data - "token"}")

        flow {
            // If the call throws, nothing is emitted, so onEach does not run. Only BindFailed is
            // reported, to the shared flow (which stops the countdown) and to the channel.
            try {
                emit(service.bindDevice(data))
            } catch (e: Exception) {
                AppLogger.e("bindDevice error: ${e.stackTraceToString()}")
                _eventResultSharedFlow.emit(AddDeviceResult.BindFailed(e))
                _eventResultChannel.send(AddDeviceResult.BindFailed(e))
            }
        }.onEach { info ->
            AppLogger.d("bindDevice: $info")
            // A non-zero code or missing data only shows the server message. No result is emitted,
            // so the countdown is not stopped here.
            if (info.code != 0 || info.data == null) {
                ToastUtils.showToast(info.msg)
                return@onEach
            }
            _eventResultSharedFlow.emit(AddDeviceResult.BindSuccess(mac, info.data))
            _eventResultChannel.send(AddDeviceResult.BindSuccess(mac, info.data))
        }.launchIn(viewModelScope)

    }

    /**
     * 把 Wi‑Fi 账号密码交给设备并获取设备 mac；
     * 同时生成随机码，用于之后的握手校验
     */
    private fun getDeviceMac(account: String,password:String) {
        AppLogger.e("getDeviceMac: ssid=${account}")
        // nextInt(9999) gives 0 to 9998 with no padding, so 42 becomes "42". It is stored before
        // the MAC requests start because each request and the later handshake read
        // state.randomCode.
        updateState {
            copy(
                wifiAccount = account,
                wifiPassword = password,//wifi密码
                randomCode = SecureRandom().nextInt(9999).toString(),//随机数
            )
        }
        beginConnecting()
        channelFlow<String> {
            // getMacCount (5) requests run in parallel on IO in viewModelScope, not in the
            // channelFlow's own scope, so the flow does not wait for them.
            repeat(getMacCount) {
                AppLogger.d("getMacing: $it")
                viewModelScope.launch(Dispatchers.IO) {
                    // 向设备索取 mac，拿到后交给下游
                    wifiStoreHelper.requestDeviceMac(account, password, state.randomCode)
                        ?.let { mac -> trySend(mac) }
                }
            }
            // When this 5-second delay ends, the block returns and the channel closes. A MAC that
            // arrives later fails trySend and is not delivered.
            delay(5000)

        }.filter { it.isNotEmpty() }
            .onEach {
                // 拿到 mac 后记录并通知
                sendWifiInfo(it)
            }
            .catch { e: Throwable ->
                emit(e.toString())
            }.onEmpty {
                // Runs only when no non-empty MAC came through in the window, and reports
                // GetMacFailed to both flows.
                AppLogger.e("connectDeviceWifi error: timeout")
                _eventResultSharedFlow.emit(AddDeviceResult.GetMacFailed(Exception("getDeviceMac error")))
                _eventResultChannel.send(AddDeviceResult.GetMacFailed(Exception("getDeviceMac error")))
            }.launchIn(viewModelScope)

    }

    /**
     * 恢复用户原来的 Wi‑Fi
     */
    private fun restoreOriginalWifi() {
        // On Q+ with connectStep 0, the hotspot binding is dropped so traffic follows the system
        // default network again. Otherwise the user's own network is re-added with the account and
        // password saved by getDeviceMac.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && state.connectStep == 0) {
            AppLogger.d("changeRealWiFi start")
            cm.bindProcessToNetwork(null)
            kotlin.runCatching { cm.unregisterNetworkCallback(networkCallback) }
            AppLogger.d("changeRealWiFi end")
        } else {
            val config = wifiStoreHelper.createWifiConfig(state.wifiAccount, state.wifiPassword, 2)
            wifiStoreHelper.addNetwork(config, true)
        }
    }

    /**
     * Snapshot getter: each read returns whatever updateState last stored.
     */
    val state: AddDeviceState
        get() = _state.value

    private fun resetFlags() {
        updateState { copy(beginCountDown = false) }
    }

    private fun runWhenWifiEnabled(action: () -> Unit) {
        if (wm.isWifiEnabled) {
            action()
        } else {
            // Re-reads the Wi‑Fi switch so the UI matches, then raises notGoWifiSetting before
            // showing the toast.
            updateWifiEnabled()
            updateState { copy(notGoWifiSetting = true) }
            ToastUtils.showToastRes(R.string.tips_need_open_wifi)
        }
    }

    // 用随机码与设备 mac 向服务器握手，随机码一致才算成功
    private fun shakeHands() {
        flow {
            try {
                AppLogger.d("shakeHands, randomCode=${state.randomCode}, deviceMac=${state.deviceMac}")
                emit(
                    service.shakeHands(
                        state.randomCode,
                        state.deviceMac,
                    )
                )
            } catch (e: Exception) {
                _eventResultSharedFlow.emit(AddDeviceResult.ShakeHandsFailed(e))
                _eventResultChannel.send(AddDeviceResult.ShakeHandsFailed(e))
            }
        }.onEach { info ->
            AppLogger.d("shakeHands: $info")
            // Success needs code 0 and a returned randomCode equal to the one made in
            // getDeviceMac, for example "4821" against "4821". Anything else, including null data,
            // falls through to ShakeHandsFailed.
            if (info.code == 0) {
                val code = info.data?.data?.randomCode
                if (code == state.randomCode) {
                    AppLogger.d("shakeHands success,send AddDeviceEvent")
                    // ShakeHandsSuccess goes only to the shared flow, whose collector starts
                    // bindDevice with state.deviceMac; channel collectors see only the later bind
                    // result.
                    _eventResultSharedFlow.emit(
                        AddDeviceResult.ShakeHandsSuccess(info.data!!.data!!.randomCode, state.deviceMac)
                    )
                    return@onEach
                }
            }
            _eventResultSharedFlow.emit(AddDeviceResult.ShakeHandsFailed(Exception("shakeHands error, code=${info.code}")))
            _eventResultChannel.send(AddDeviceResult.ShakeHandsFailed(Exception("shakeHands error, code=${info.code}")))
        }.launchIn(viewModelScope)
    }

    /**
     * connectStep decides how restoreOriginalWifi and onCleared undo the hotspot connection.
     */
    fun updateConnectStep(step: Int) {
        updateState { copy(connectStep = step) }
    }

    /**
     * retryCount is only stored. Within this class it is set to 1 after a failed addNetwork and to
     * 2 on the pre-Q path.
     */
    fun updateRetryCount(count: Int) {
        updateState { copy(retryCount = count) }
    }


}
