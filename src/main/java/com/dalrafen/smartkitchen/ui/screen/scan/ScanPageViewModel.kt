/*
 * Drives a code-scanning screen. A Huawei Scan Kit RemoteView decodes camera frames, and a picked
 * gallery image is decoded from a bitmap; both routes pass the decoded text to decodeQr. decodeQr
 * sorts that text into device-info, device-binding, recipe, other vendor links, numeric barcodes
 * or unknown content. Depending on the kind, it sends a MyTagsEvent through a buffered channel,
 * calls the network service or shows a toast. Screen state lives in a Compose mutable state that
 * callbacks and onAction replace with copies. The RemoteView and its two callbacks are built
 * lazily on first access to remoteView.
 */
package com.dalrafen.smartkitchen.ui.screen.scan

import android.graphics.Rect
import android.text.TextUtils
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.dalrafen.smartkitchen.MyApp
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.BitmapUtil
import com.dalrafen.smartkitchen.utils.GlideEngineFactory
import com.dalrafen.smartkitchen.utils.ImageUriUtil
import com.dalrafen.smartkitchen.utils.SoundUtil
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.dalrafen.smartkitchen.utils.ext.ResourceExt
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import dagger.hilt.android.lifecycle.HiltViewModel
import base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.launch
import java.net.URI

@HiltViewModel
class ScanPageViewModel @Inject constructor(val service: HttpService) : BaseViewModel() {
    /**
     * Compose state, so UI that reads getUiState during composition recomposes whenever setUiState
     * swaps in a new copy.
     */
    private val uiState = mutableStateOf(ScanPageUiState())
    /**
     * Buffered, so events sent before the screen starts collecting are held instead of lost while
     * there is room; receiveAsFlow hands each event to only one collector.
     */
    private val channel = Channel<MyTagsEvent>(Channel.BUFFERED)
    private val uiStateFlow = channel.receiveAsFlow()

    fun getUiState() = uiState.value
    fun getUiStateFlow() = uiStateFlow

    private fun setUiState(uiState: ScanPageUiState) {
        this.uiState.value = uiState
    }

    /**
     * Stores the flag reported by the scan view in lightVisible and keeps the rest of the state as
     * it was.
     */
    private fun createLightCallback(): OnLightVisibleCallBack =
        OnLightVisibleCallBack {
            AppLogger.log("OnLightVisibleCallBack : $it")
            setUiState(uiState.value.copy(lightVisible = it))
        }

    /**
     * 创建 RemoteView
     */
    private fun createRemoteView(
        lightVisibleCallBack: OnLightVisibleCallBack,
        resultCallBack: OnResultCallback
    ): RemoteView {
        val density: Float =
            WXEntryActivity.WXEntryCompanion2.getAppContext().resources.displayMetrics.density
        val widthPixels: Int =
            WXEntryActivity.WXEntryCompanion2.getAppContext().resources.displayMetrics.widthPixels
        val heightPixels: Int =
            WXEntryActivity.WXEntryCompanion2.getAppContext().resources.displayMetrics.heightPixels
        val rect = Rect()
        // Centres a square of 240 density-independent pixels on the screen as the scan area; for
        // example, density 2.0 and width 1080 give a side of 480, so left is 300 and right is 780,
        // with top and bottom worked the same way from the height.
        rect.left = widthPixels / 2 - (240 * density).toInt() / 2
        rect.top = heightPixels / 2 - (240 * density).toInt() / 2
        rect.right = widthPixels / 2 + (240 * density).toInt() / 2
        rect.bottom = heightPixels / 2 + (240 * density).toInt() / 2

        // Continuous scanning is off, and the result callback also stops the view; only the
        // unknown-content branch of decodeQr starts it again.
        val view = RemoteView.Builder().setContext(WXEntryActivity.WXEntryCompanion2.getAppContext())
            .setBoundingBox(rect)
            .setFormat(0)
            .setContinuouslyScan(false)
            .build()

        view.setOnLightVisibleCallback(lightVisibleCallBack)
        view.setOnResultCallback(resultCallBack)
        return view
    }

    /**
     * Lazy, so the view and both callbacks are built on the first read of remoteView; the result
     * callback can refer to remoteView because it only runs after the view exists.
     */
    private val lightCallbackHolder by lazy { createLightCallback() }
    private val resultCallbackHolder by lazy { createResultCallback() }
    private val remoteViewHolder by lazy { createRemoteView(lightCallbackHolder, resultCallbackHolder) }
    val remoteView: RemoteView get() = remoteViewHolder


    /**
     * Uses only the first decoded code: plays a beep, stops the camera so no further results
     * arrive, then passes the displayed text to decodeQr.
     */
    private fun createResultCallback(): OnResultCallback = OnResultCallback { result ->
        AppLogger.log("onResult: ${result[0].showResult}")
        SoundUtil.play(MyApp.getInstance(), R.raw.wechat_beep)
        remoteView.onStop()

        val value = result[0].showResult
        decodeQr(value)
    }

    /**
     * Opens a single-image picker; on a pick, loads the image's real path as a bitmap and decodes
     * it in photo mode, looking only for QR and Data Matrix codes.
     */
    private fun openGallery2() {
        AppLogger.log("selectImage")
        PictureSelector.create(WXEntryActivity.WXEntryCompanion2.getAppContext())
            .openGallery(1)
            .setMaxSelectNum(1) // 最大图片选择数量 int
            .setMinSelectNum(1) // 最小选择数量 int
            .setImageSpanCount(4) // 每行显示个数 int
            .setSelectionMode(1) // 单选
            .isPreviewImage(true) // 是否可预览图片 true or false
            .isDisplayCamera(true) // 是否显示拍照按钮 true or false
            .isSelectZoomAnim(true) // 图片列表点击 缩放效果
            .isPreviewVideo(true) // 是否可预览视频 true or false
            .setImageEngine(GlideEngineFactory.create())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    AppLogger.log("selectMediaFile onResult" + result?.get(0)?.let { ImageUriUtil.getMediaPath(it) })

                    viewModelScope.launch {
                        val bitmap = BitmapUtil.loadBitmap(result?.get(0)?.realPath)
                        // setup options.
                        val options = HmsScanAnalyzerOptions.Creator()
                            .setHmsScanTypes(
                                HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE
                            )
                            .setPhotoMode(true)
                            .create()

                        // Call decode Interface to decode the Bitmap.
                        val result: Array<HmsScan>? =
                            ScanUtil.decodeWithBitmap(WXEntryActivity.WXEntryCompanion2.getAppContext(), bitmap, options)

                        // A result is accepted only when originalValue is non-empty, but the text
                        // passed on is showResult, the same field the camera path uses.
                        if (null != result && result.isNotEmpty() && null != result[0] && !TextUtils.isEmpty(result[0].originalValue)) {

                            val value = result[0].showResult
                            decodeQr(value)
                        } else {
                            ToastUtils.showToast(R.string.unknown_code)
                        }
                    }
                }

                override fun onCancel() {
                    ToastUtils.showToast(R.string.tips_cancel_select_image)
                }
            })
    }

    //绑定设备
    private fun bindDevice() {
        // Checked in order: login first, then a bind code stored through SetBindCode; only when
        // both pass is a binding URL built with the code and session token as query parameters.
        when {
            !UserSession.isLoggedIn() -> ToastUtils.showToast(R.string.tips_login_first)
            uiState.value.bindCode.isEmpty() -> ToastUtils.showToast(R.string.bind_code_empty)
            else -> {
                val url =
                    String.format(
                        "https://oven.kitchenvendor.example/api/user/bind/device?bind_code=%s&token=%s",
                        uiState.value.bindCode,
                        UserSession.getToken()
                    )
                bindDeviceByUrl(url)
            }
        }
    }

    // 通过链接绑定设备
    internal fun bindDeviceByUrl(url: String, isBind: Boolean = false) {
        // 日志中隐藏 token
        AppLogger.log("bindDeviceByUrl: ${url.replace(Regex("token=[^&]*"), "token=***")}")
        // Single-emission flow: onEach checks the service result, and any exception thrown there
        // or by the call itself lands in catch and is sent as a Failure event.
        flow {
            emit(service.bindDeviceQr(url))
        }.onEach { result ->
            AppLogger.log("bindDeviceByUrl: $result")
            // A non-zero resultCode counts as failure; the server message is used when present,
            // otherwise the code.
            if (result.resultCode != 0)
                throw Exception(result.msgValue ?: "bindDeviceByQr error, code: ${result.resultCode}")
            // With isBind set, success means only a non-empty mac and sends no event; with the
            // default, a Loading event carries the returned urlValue.
            if (isBind) {
                if (result.macValue == "")
                    throw Exception(result.msgValue ?: "bindDeviceByQr error, mac: ${result.macValue}")
            } else {
                channel.send(MyTagsEvent.Loading(result.urlValue))
            }
        }.catch { error ->
            channel.send(MyTagsEvent.Failure(Exception(error)))
        }.launchIn(viewModelScope)
    }

    /**
     * Looks up a numeric barcode using the session token; success sends a Success event whose URL
     * has the token appended, and failures become an Error event rather than a Failure.
     */
    private fun dealBarCode(barCode: String) {
        AppLogger.log("dealBarCode: $barCode")
        flow {
            emit(service.getBarCodeInfo(barCode, UserSession.getToken()))
        }.onEach { result ->
            AppLogger.log("dealBarCode: $result")
            if (result.code != 0)
                throw Exception(result.msg ?: "dealBarCode error, code: ${result.code}")
            channel.send(MyTagsEvent.Success(result.url + "&token=" + UserSession.getToken()))
        }.catch { error ->
            channel.send(MyTagsEvent.Error(Exception(error)))
        }.launchIn(viewModelScope)
    }

    /**
     * Accepts only http or https URLs whose lower-cased host is the vendor domain itself or one of
     * its subdomains; the leading dot in the suffix check rejects hosts that end in the same
     * letters without a dot, and unparseable strings return false.
     */
    private fun isVendorUrl(value: String): Boolean {
        val uri = runCatching { URI(value) }.getOrNull() ?: return false
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("http", true) && !scheme.equals("https", true)) return false
        val host = uri.host?.lowercase() ?: return false
        return host == "kitchenvendor.example" || host.endsWith(".kitchenvendor.example")
    }

    private fun decodeQr(value: String) {
        AppLogger.log("decodeQr: $value")
        viewModelScope.launch {
            // Branches are tried in order, so any http text containing device/info opens as device
            // info, even when it is not a vendor URL.
            when {
                value.startsWith("http") -> {
                    val vendorUrl = isVendorUrl(value)
                    // Only vendor URLs get the session token appended; for example, a vendor link
                    // ending in ?id=5 becomes ?id=5&token= followed by the token.
                    var url = if (vendorUrl) String.format(
                        "%s&token=%s",
                        value,
                        UserSession.getToken()
                    ) else value
                    when {
                        url.contains("device/info") -> {
                            if (!UserSession.isLoggedIn()) {
                                ToastUtils.showToast(R.string.tips_login_first)
                                return@launch
                            }
                            channel.send(MyTagsEvent.Open(url)) // 打开设备信息
                        }
                        // Binding and QR-API links are acted on only for vendor hosts and only
                        // after login, and they go through bindDeviceByUrl with its default, so
                        // success sends Loading.
                        vendorUrl && (url.contains("api/qr") || url.contains("user/bind/device")) -> {
                            if (!UserSession.isLoggedIn()) {
                                ToastUtils.showToast(R.string.tips_login_first)
                                return@launch
                            }

                            bindDeviceByUrl(url) // 通过解析二维码
                        }
                        url.contains("cookbook_id") || url.contains("cook_id") -> {
                            // Removes the share marker and the temporary-user token from recipe
                            // links before opening them.
                            url = url.replace("action=share", "").replace("token=tmp_user&", "")
                            channel.send(MyTagsEvent.Open(url)) // 打开菜谱
                        }
                        vendorUrl -> {
                            channel.send(MyTagsEvent.Open(url))
                        }
                        else -> {
                            ToastUtils.showToastText(MyApp.getInstance().getString(R.string.unknown_code) + ": $value")
                        }
                    }

                }
                // Text that parses as a Long is treated as a product barcode and looked up instead
                // of opened.
                value.toLongOrNull() != null -> {
                    dealBarCode(value)
                }
                else -> {
                    AppLogger.log("其他未知内容： $value")
                    ToastUtils.showToastText(ResourceExt.getString(R.string.unknown_code) + ": $value")
                    // Restarts the camera stopped by the result callback so the user can scan
                    // again after unrecognised text.
                    remoteView.onResume()
                    remoteView.onStart()
                }
            }
        }
    }

    /**
     * ToggleTag starts binding with the stored code, SaveTags flips the stored light flag together
     * with the scan view's light, PickPhoto opens the gallery, and SetBindCode stores the code
     * that bindDevice reads.
     */
    fun onAction(action: MyTagsAction) {
        when (action) {
            is MyTagsAction.ToggleTag -> {
                bindDevice()
            }
            is MyTagsAction.SaveTags -> {
                setUiState(uiState.value.copy(lightOn = !uiState.value.lightOn))
                remoteView.switchLight()
            }
            is MyTagsAction.PickPhoto -> {
                openGallery2()
            }
            is MyTagsAction.SetBindCode -> {
                setUiState(uiState.value.copy(bindCode = action.code))
            }
        }
    }
}
