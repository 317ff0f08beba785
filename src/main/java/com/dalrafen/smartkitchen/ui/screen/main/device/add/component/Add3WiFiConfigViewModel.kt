/*
 * Holds the state for picking a Wi-Fi network and entering its password while a device is being
 * configured. The UI sends WifiConfigAction values to onAction, which replaces the immutable
 * WifiConfigUiState inside a Compose mutableStateOf with copies, so readers of uiState see each
 * change. refreshWifi runs at creation and on refresh requests: it scans inside viewModelScope,
 * sorts the results into lists and may preselect a network from the stored list. Credentials are
 * kept as JSON under the wifi_info key. WifiSelected and refreshWifi read them, and SaveWifiInfo
 * writes them only while isConfiguring is true, which StartConfig sets and ClearSelection or
 * CancelConfig clear.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add.component

import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.provider.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dalrafen.smartkitchen.MyApp
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.WiFiInfo
import com.dalrafen.smartkitchen.data.bean.WiFiInfoList
import com.dalrafen.smartkitchen.data.store.DataStoreUtils
import com.dalrafen.smartkitchen.ui.screen.main.device.add.AddDeviceResult
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.ImageUriUtil
import com.dalrafen.smartkitchen.utils.SettingsStore
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class Add3WiFiConfigViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Taken from the application context; the initial state reads isWifiEnabled once, and later
     * checks query it again because the radio can be switched outside the app.
     */
    private val wifiManager =
        MyApp.CONTEXT.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Holds one immutable snapshot; every handler replaces it through copy(...) instead of
     * mutating it, so Compose readers of uiState recompose.
     */
    private val _uiState = mutableStateOf(
        WifiConfigUiState(
            isWifiEnabled = wifiManager.isWifiEnabled
        )
    )
    /**
     * BUFFERED lets senders queue results without suspending until the buffer fills, and
     * receiveAsFlow hands each result to only one collector.
     */
    private val actionChannel = Channel<AddDeviceResult>(Channel.BUFFERED)

    private val actionFlow = actionChannel.receiveAsFlow()

    private val settingsStore = SettingsStore.getInstance(MyApp.CONTEXT)

    // region 私有辅助函数
    private fun runIfWifiEnabled(action: () -> Unit) {
        // The action runs only while Wi-Fi is on; otherwise the enabled flag is refreshed, the
        // prompt to open settings is raised and a toast is shown, and the action is dropped.
        if (wifiManager.isWifiEnabled) {
            action()
        } else {
            updateWifiEnabledState()
            _uiState.value = _uiState.value.copy(showWifiPrompt = true)
            ToastUtils.showToast(R.string.tips_need_open_wifi)
        }
    }

    /**
     * Malformed JSON makes Gson throw, and that is turned into null, so callers treat it the same
     * as having no saved list.
     */
    private fun loadWifiInfo(): WiFiInfoList? {
        val json = DataStoreUtils.readString("wifi_info")
        return try {
            Gson().fromJson(json, WiFiInfoList::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun showLoading() {
        _uiState.value = _uiState.value.copy(showLoading = true)
    }

    /**
     * Clears only the loading flag; the dialog, prompt and configuring flags are left for the
     * caller to set.
     */
    private fun clearTransientState() {
        _uiState.value = _uiState.value.copy(showLoading = false)
    }

    /**
     * Re-reads the live radio state, because the value captured at construction goes stale once
     * the user toggles Wi-Fi.
     */
    private fun updateWifiEnabledState() {
        _uiState.value = _uiState.value.copy(isWifiEnabled = wifiManager.isWifiEnabled)
        AppLogger.log("wifi enabled: ${wifiManager.isWifiEnabled}")
    }


    private fun saveCurrentWifi() {
        // Outside a running configuration this does nothing, so credentials are stored only after
        // StartConfig.
        if (_uiState.value.isConfiguring) {
            val wifiInfoList = loadWifiInfo()
            // When no stored list can be read, a new one is started that holds just the current
            // SSID and password.
            if (wifiInfoList == null) {
                saveWifiInfoList(
                    WiFiInfoList(
                        wifiList = mutableListOf(
                            WiFiInfo(ssid = _uiState.value.selectedSsid, password = _uiState.value.password)
                        )
                    )
                )
            } else {
                // Re-reads the stored list and appends the current SSID and password to it.
                // Entries already saved for the same SSID are replaced by the current one.
                saveWifiInfoList(
                    loadWifiInfo()?.copy(
                        wifiList = loadWifiInfo()?.wifiListValue
                            ?.filter { it.ssidValue != _uiState.value.selectedSsid }
                            ?.plus(
                            WiFiInfo(
                                ssid = _uiState.value.selectedSsid,
                                password = _uiState.value.password
                            )
                        ) as MutableList<WiFiInfo>
                    )
                )
            }
            // Logs the SSIDs read back from storage after the write, not the list held in memory.
            AppLogger.log("save wifiInfoList: ${loadWifiInfo()?.wifiListValue?.map { it.ssidValue }}")
        }
    }
    // endregion

    fun onAction(action: WifiConfigAction) {
        when (action) {
            // ------- 来自 WifiConfigAction 的事件处理 -------
            is WifiConfigAction.PasswordChanged -> {

                val value = action.password
                // Accepts only ASCII letters and digits, up to 32 characters, and the empty string
                // also passes so the field can be cleared; for example "abc123" is stored, while
                // "abc-123" keeps the old password and shows a toast.
                if (value.matches(Regex("^[a-zA-Z0-9]{0,32}$"))) {
                    _uiState.value = _uiState.value.copy(password = action.password)
                } else {
                    ToastUtils.showToast(R.string.tips_password_format_error)
                }
            }

            is WifiConfigAction.RememberPasswordChanged -> {
                // The choice is kept in state and also persisted synchronously under
                // remember_wifi_password.
                _uiState.value = _uiState.value.copy(rememberPassword = action.remember)
                DataStoreUtils.saveSyncBooleanData(
                    "remember_wifi_password",
                    action.remember
                )
            }

            is WifiConfigAction.ClearSelection -> {
                // Only isConfiguring is reset here; selectedSsid and password keep their values.
                _uiState.value = _uiState.value.copy(isConfiguring = false)
            }

            is WifiConfigAction.CancelConfig -> {
                // Loading is cleared first, then configuration stops and the dialog opens, so a
                // later SaveWifiInfo stores nothing.
                clearTransientState()
                _uiState.value = _uiState.value.copy(
                    isConfiguring = false,
                    showDialog = true
                )
            }

            is WifiConfigAction.RefreshRequested -> {
                refreshWifi()
            }

            is WifiConfigAction.WifiSelected -> {
                // The password comes from the first stored entry with a matching SSID, or is empty
                // when there is none, so choosing an unknown network clears the previous password.
                _uiState.value = _uiState.value.copy(
                    selectedSsid = action.ssid,
                    password = loadWifiInfo()?.wifiListValue?.find { it.ssidValue == action.ssid }?.passwordValue
                        ?: ""
                )
            }

            is WifiConfigAction.OpenWifiSettings -> {
                // The prompt is hidden before the system Wi-Fi settings open; the enabled flag is
                // not re-read here, because WifiStateRefresh does that.
                _uiState.value = _uiState.value.copy(showWifiPrompt = false)
                WXEntryActivity.getActivity().startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            is WifiConfigAction.WifiStateRefresh -> {
                updateWifiEnabledState()
            }

            is WifiConfigAction.SetLoading -> {
                _uiState.value = _uiState.value.copy(showLoading = action.loading)
            }

            is WifiConfigAction.StartConfig -> {
                // Setting this flag is what allows SaveWifiInfo to write credentials.
                _uiState.value = _uiState.value.copy(isConfiguring = true)
            }

            is WifiConfigAction.CountdownTick -> {
                // Logs the value before it is decremented.
                AppLogger.log("UpdateSeconds = ${_uiState.value.countdownSeconds}")
                _uiState.value =
                    _uiState.value.copy(countdownSeconds = _uiState.value.countdownSeconds - 1)
                // Loading hides only once the count drops below zero: starting from 1, the first
                // tick gives 0 and keeps loading, and the second gives -1 and hides it.
                if (_uiState.value.countdownSeconds < 0) {
                    _uiState.value =
                        _uiState.value.copy(showLoading = false)
                }
            }

            is WifiConfigAction.ConfigTimeout -> {
                // Unlike CancelConfig, this leaves isConfiguring set, so SaveWifiInfo can still
                // save after a timeout.
                clearTransientState()
                _uiState.value = _uiState.value.copy(showDialog = true)
                ToastUtils.showToast(R.string.tips_bind_device_timeout)
            }
            is WifiConfigAction.SaveWifiInfo -> {
                saveCurrentWifi()
            }
        }
    }

    /**
     * Each read goes through the mutableStateOf value, so Compose tracks it.
     */
    val uiState: WifiConfigUiState
        get() = _uiState.value

    /**
     * Scanning starts as soon as the view model is built, so the lists fill without a refresh
     * action.
     */
    init {
        refreshWifi()
    }

    /**
     * One-off results sent to the UI.
     */
    fun getActionFlow(): Flow<AddDeviceResult> = actionFlow

    // region 私有辅助
    private fun refreshWifi() {
        // The work is tied to viewModelScope and is cancelled when the view model is cleared.
        viewModelScope.launch {
            settingsStore.startScan()
            val results = settingsStore.getScanResults()
            val scanResults = mutableListOf<ScanResult>()
            val napaResults = mutableListOf<ScanResult>()
            val otherResults = mutableListOf<ScanResult>()
            val scanList = arrayListOf<String>()

            for (result in results) {
                // Entries whose SSID is blank or only whitespace are skipped and appear in no
                // list.
                if (result.SSID.trim() == "") {
                    continue
                }
                AppLogger.log("AddDeviceViewModel", "scan WiFi: ${ImageUriUtil.toJson(result)}")
                scanResults.add(result)
                // 名称含 napa 的网络单独列出
                if (result.SSID.lowercase(Locale.getDefault()).contains("napa")) {
                    napaResults.add(result)
                } else {
                    otherResults.add(result)
                    scanList.add(result.SSID)
                }
            }
            // The lists are written into holders inside the current snapshot, not through copy, so
            // the state object itself is not replaced here.
            uiState.scanResults.value = scanResults
            uiState.napaResults.value = napaResults
            uiState.otherResults.value = otherResults
            val wifiInfoList = loadWifiInfo()
            AppLogger.log("local wifiInfoList: ${wifiInfoList?.wifiListValue?.map { it.ssidValue }}")
            // Preselection runs only while nothing is selected, so the user's choice survives
            // later refreshes.
            if (_uiState.value.selectedSsid.isEmpty()) {
                val wifiInfoList = loadWifiInfo()
                // Only the first stored entry is tried; for example, with stored [home, office]
                // and a scan that shows office but not home, the first scanned non-napa network is
                // picked with an empty password.
                val wifiName: String =
                    wifiInfoList?.wifiListValue?.firstOrNull()?.ssidValue ?: ""
                val findScanList = scanList.indexOf(wifiName)
                if (findScanList != -1) {
                    _uiState.value = _uiState.value.copy(
                        selectedSsid = scanList[findScanList],
                        password = loadWifiInfo()?.wifiListValue?.firstOrNull()?.passwordValue
                            ?: ""
                    )
                } else {
                    // With no match, the first scanned non-napa SSID is chosen, or an empty string
                    // if there is none, and the password is cleared.
                    _uiState.value = _uiState.value.copy(
                        selectedSsid = if (scanList.size > 0) scanList.first() else "",
                        password = ""
                    )
                }
            }
        }
    }

    /**
     * A null list is written as an empty string instead of removing the key.
     */
    private fun saveWifiInfoList(wifiInfoList: WiFiInfoList?) {
        DataStoreUtils.saveSync(
            "wifi_info",
            wifiInfoList?.let { ImageUriUtil.toJson(it) } ?: ""
        )
    }
    // endregion
}
