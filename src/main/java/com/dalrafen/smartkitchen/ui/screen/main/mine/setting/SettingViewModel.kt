/*
 * Holds the settings screen state and turns screen actions into logout or app-update work. The
 * init block configures the XUpdate library once for each view model instance, and later update
 * checks rely on that setup. dispatch routes each action: logout clears the user session and then
 * emits a one-shot event through a buffered channel exposed as actionFlow. The update check runs
 * UpdateHelper and tracks the download through the isUpdating flag. Dialog visibility changes by
 * replacing the Compose state value with a copy.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.setting

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dalrafen.smartkitchen.MyApp
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.service.OnFileDownloadListener
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import parser.CustomUpdateParser
import updater.UpdateHelper

@HiltViewModel
class SettingViewModel @Inject constructor(
    val service: HttpService
) : BaseViewModel() {

    /**
     * Buffered, so logout can queue an event without waiting for a collector; receiveAsFlow hands
     * each event to only one collector.
     */
    private val actionChannel = Channel<MyTagsEvent>(Channel.BUFFERED)
    val actionFlow = actionChannel.receiveAsFlow()

    private val uiState = mutableStateOf(SettingUiState())

    init {
        XUpdate.get().apply {
            debug(true)
            isWifiOnly(false)
            isGet(true)
            isAutoMode(false)
            setIUpdateParser(CustomUpdateParser())
            // error code 2004 is not reported to the user
            setOnUpdateFailureListener { if (it.code != 2004) ToastUtils.show(it.toString()) }
            supportSilentInstall(true)
        }.init(MyApp.getContext() as? Application)
    }

    private fun checkUpdate() {

        // Blocks a second update run while a download is active; the flag is set in onStart and
        // cleared on error or completion.
        if (uiState.value.isUpdating) {
            ToastUtils.showRes(R.string.update_loading)
            return
        }


        UpdateHelper.newBuild(MyApp.getContext(), "https://ota.vendor.example/static/file/meida.txt")
            .promptThemeColor(ContextCompat.getColor(MyApp.getContext(), R.color.main_color))
            .promptTopResId(-1)
            .supportBackgroundUpdate(true)
            .promptWidthRatio(0.8f)
            .updateDownLoadListener(object : OnFileDownloadListener {
                override fun onStart() {
                    getUiState().isUpdating = true
                }

                override fun onError(throwable: Throwable?) {
                    ToastUtils.showRes(R.string.tips_update_error)
                    getUiState().isUpdating = false
                }

                override fun onProgress(progress: Float, total: Long) {

                }

                override fun onCompleted(file: File?): Boolean {
                    getUiState().isUpdating = false
                    return true
                }
            })
            .update()
    }

    fun dispatch(action: MyTagsAction) {
        when (action) {
            is MyTagsAction.ToggleTag -> {
                // ToggleTag hides the dialog before logging out, so the dialog is not left showing
                // afterwards.
                resetState()
                logout()
            }
            is MyTagsAction.Logout -> {
                logout()
            }
            is MyTagsAction.SaveTags -> {
                checkUpdate()
            }
        }
    }

    fun getUiState(): SettingUiState {
        return uiState.value
    }

    private fun logout() {
        viewModelScope.launch {
            UserSession.clear()
            // Sent only after the session is cleared, so a collector reacting to the event sees
            // the logged-out session.
            actionChannel.send(MyTagsEvent.Failure)
        }
    }

    fun resetState() {
        // Assigns a copy instead of mutating the current object, so the new value replaces the
        // Compose state and readers observe the change.
        uiState.value = getUiState().copy(
            showDialog = false
        )
    }

    fun showDialog() {
        uiState.value = getUiState().copy(
            showDialog = true
        )
    }
}
