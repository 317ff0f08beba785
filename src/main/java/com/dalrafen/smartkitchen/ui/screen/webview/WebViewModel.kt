/*
 * Backs the web view screen's share, copy-link and report actions, keeping loading state in a
 * Compose state holder. Sharing fetches recipe details with the session token and picks a cover
 * image, falling back to a fixed one when the field is empty. It then opens a share sheet on the
 * activity held by WXEntryActivity for a detail URL with a visitor token. Choosing image sharing
 * downloads and shares a bitmap. showLoading and hideLoading bracket the slow steps by copying the
 * state. A failed details request, including a non-zero code, ends in a logged stack trace and a
 * network toast.
 */
package com.dalrafen.smartkitchen.ui.screen.webview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.http.ApiCall
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.ShareImageUtils
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.dalrafen.smartkitchen.utils.ext.resString
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import base.BaseViewModel
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import share.ShareLauncher

@HiltViewModel
class WebViewModel @Inject constructor(val service: HttpService) : BaseViewModel() {
    private val state = mutableStateOf(WebViewUiState())
    val uiState get() = state.value
    fun setState(value: WebViewUiState) {
        state.value = value
    }


    fun shareAcp(acpId: String, shareUrl: String) {
        loadAcpDetails(acpId, shareUrl)
    }

    /**
     * This cold flow starts in viewModelScope through launchIn, so the request is cancelled along
     * with the view model. Throwing inside onEach sends a non-zero code into the same catch that
     * handles network errors.
     */
    private fun loadAcpDetails(acpId: String, shareUrl: String) {
        flow {
            val response = ApiCall.service.getAcp(acpId, UserSession.token)
            emit(response)
        }.onEach {
            if (it.code == 0) {
                AppLogger.log("getAcpDetailsById: $it")
                val response = it.data
                AppLogger.log("cookbook_image=${response.cookbook_image}")
                val img = if (response.cookbook_image.isEmpty()) {
                    "https://storage.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"
                } else {
                    response.cookbook_image
                }
                val url =
                    "https://oven.example/static/list/index.html#/new_acp_detail?token=visitor_user&cook_id=$acpId"
                // The callback passes acpId, which shareImage receives as its url argument.
                ShareLauncher.openAcpDetail(WXEntryActivity.activity, url, img) {
                    shareImage(acpId)
                }
            } else {
                throw Exception("code = ${it.code}")
            }
        }.catch {
            AppLogger.logError(it.stackTraceToString())
            ToastUtils.show(R.string.network_is_not_good)
        }.launchIn(viewModelScope)
    }

    /**
     * Loading is shown first. Both the success callback, after the bitmap is shared, and the
     * failure callback clear it, so the spinner ends on either path.
     */
    private fun shareImage(url: String) {
        showLoading(resString(R.string.get_share_image_ing))
        ShareImageUtils.shareImage(url, viewModelScope, {
            ShareImageUtils.shareBitmap(it)
            hideLoading()
        }, {
            hideLoading()
            ToastUtils.show(R.string.network_is_not_good)
        })
    }

    fun copyUrl(url: String) {
        val clipboard: ClipboardManager =
            WXEntryActivity.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip holds a raw URI parsed from the string, and setPrimaryClip replaces whatever
        // was on the clipboard.
        val clip = ClipData.newRawUri("Label", Uri.parse(url))
        clipboard.setPrimaryClip(clip)
        ToastUtils.show(R.string.copy_url_success)
    }

    fun report() {
        showLoading(resString(R.string.network_requesting))
        // No request is sent; success is shown after a short random delay.
        viewModelScope.launch {
            // The delay falls between 500 and 999 ms, because the upper bound is exclusive.
            val randomMillis = Random.nextLong(500L, 1000L)
            kotlinx.coroutines.delay(randomMillis)
            hideLoading()
            ToastUtils.show(R.string.tips_report_success)
        }
    }

    private fun hideLoading() {
        setState(uiState.copy(isLoading = false))
    }

    private fun showLoading(loadingTips: String) {
        // Passes true and the tip by position to the first two properties of the state's copy.
        setState(uiState.copy(true, loadingTips))
    }
}
