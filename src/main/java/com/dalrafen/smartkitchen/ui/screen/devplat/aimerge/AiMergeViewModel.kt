/*
 * Backs an image-merge screen. On creation it fetches a list of screen types; the user then picks
 * a first and second image from the gallery, and a merge request is sent with a rectangle scaled
 * from display coordinates to bitmap pixels. All state lives in one AiMergeUiState value that
 * setUiState replaces wholesale, so every change copies the current value. Outcomes reach the UI
 * through state fields, toasts and eventFlow. startMerge needs firstImage to be set first, and
 * saveImage reads resultImage, which in this code is filled only by a successful merge.
 */
package com.dalrafen.smartkitchen.ui.screen.devplat.aimerge

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AiSdStyleRequests
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.BitmapLoader
import com.dalrafen.smartkitchen.utils.BitmapUtil
import com.dalrafen.smartkitchen.utils.GlideEngineFactory
import com.dalrafen.smartkitchen.utils.ImageUriUtil
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class AiMergeViewModel @Inject constructor(val service: HttpService) : BaseViewModel() {
    /**
     * Held in Compose mutableStateOf, so composables that read uiState recompose whenever the
     * value is replaced.
     */
    private val _uiState = mutableStateOf(AiMergeUiState())
    val uiState: AiMergeUiState
        get() = _uiState.value
    /**
     * A MutableSharedFlow with no replay, so a MergeSuccess emitted while nothing is collecting is
     * not delivered later.
     */
    val eventFlow = MutableSharedFlow<AiMergeEvent>()

    init {
        loadEScreenTypes()
    }
    
    private fun loadEScreenTypes() {
        flow {
            emit(service.getEScreenTypeList())
        }.onEach {
            // A nonzero code2 is thrown so the catch below reports it as a toast, and screenTypes
            // keeps its previous value.
            when (it.code2) {
                0 -> {
                    setUiState(
                        uiState.copy(
                            screenTypes = it.data2.list,
                        )
                    )
                }
                else -> {
                    throw Exception("${it.code2}")
                }
            }
        }.catch {
            ToastUtils.showToastText("getEScreenTypeList:${it.message}")
            it.printStackTrace()
        }.launchIn(viewModelScope)
    }

    /**
     * Display width ratio: display width/bitmap pixel width
     */
    private fun calculateScale(bgw: Int, bgh: Int): Float {
        // Only the width ratio is computed. For example, a 1080-wide view over a 4320-pixel-wide
        // bitmap gives 0.25, and startMerge applies that one ratio to both x and y.
        val bitmap = BitmapUtil.decodeFile(uiState.firstImage)
        val pxWidth = bitmap.width

        println("pxWidth=${pxWidth}")

        val rateW = bgw / pxWidth.toFloat()

        return rateW
    }

    private fun setUiState(state: AiMergeUiState) {
        _uiState.value = state
    }

    fun pickImage(index: Int) {
        AppLogger.log("selectImage")
        PictureSelector.create(WXEntryActivity.currentActivity())
            // images only
            .openGallery(1)
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            // single selection
            .setSelectionMode(1)
            .isPreviewImage(true)
            .isDisplayCamera(true)
            .isSelectZoomAnim(true)
            .setImageEngine(GlideEngineFactory.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // f is only logged; the state update below stores realPath instead.
                    val f = result?.get(0)?.let { ImageUriUtil.getPath(it) }
                    AppLogger.log("selectMediaFile onResult$f")

                    viewModelScope.launch {
                        // Index 0 fills firstImage and any other index fills secondImage. A null
                        // result sets the chosen slot to an empty string.
                        setUiState(
                            if (index == 0) {
                                uiState.copy(
                                    firstImage = result?.get(0)?.realPath ?: "",
                                )
                            } else {
                                uiState.copy(
                                    secondImage = result?.get(0)?.realPath ?: "",
                                )
                            }
                        )

                        AppLogger.log("current state= ${uiState}")
                    }
                }

                override fun onCancel() {
                    ToastUtils.showToast(R.string.tips_cancel_select_image)
                }
            })
    }

    fun startMerge(startX: Float, startY: Float, endX: Float, endY: Float, bgw: Int, bgh: Int) {
        if (uiState.firstImage.isEmpty()) {
            ToastUtils.showToast(R.string.tips_please_select_image_first)
            return
        }
        AppLogger.log("startMerge: x=$startX, y=$startY, x1=$endX, y1=$endY, bgw=$bgw, bgh=$bgh")
        // Sets loading to true. In this method only the catch path clears it, through
        // resetUiState.
        showLoading()

        // scale
        val rate = calculateScale(bgw, bgh)
        println("rate=${rate}")
        // Dividing by the rate maps view coordinates back to bitmap pixels. With a rate of 0.25,
        // startX 100 becomes 400.
        val realX1 = (startX / rate).roundToInt()
        val realY1 = (startY / rate).roundToInt()
        val realX2 = (endX / rate).roundToInt()
        val realY2 = (endY / rate).roundToInt()

        AppLogger.log("startMerge: realX1=$realX1, realY1=$realY1, realX2=$realX2, realY2=$realY2")

        flow {
            val imgUrl1 = uiState.firstImage
            // selected screen type image, falling back to the second picked image
            val sd = uiState.screenTypes.getOrNull(uiState.progress)
            val eUrl = sd?.img ?: uiState.secondImage
            // The rectangle travels as four comma-separated pixel values, such as "400, 200, 800,
            // 600".
            val prompt = "$realX1, $realY1, $realX2, $realY2"
            emit(AiSdStyleRequests.aiImageMerge(imgUrl1, eUrl, prompt))
        }.onEach {
            when (it.code) {
                0 -> {
                    AppLogger.log("startMerge result: $it")
                    // Success callback
                    setUiState(
                        uiState.copy(
                            resultImage = it.data
                        )
                    )
                    // Emitted after resultImage is set, so a collector reacting to MergeSuccess
                    // already sees the new image in uiState.
                    eventFlow.emit(AiMergeEvent.MergeSuccess)
                }
                else -> {
                    // A nonzero code is thrown so the catch shows the message and code in a toast
                    // and clears loading.
                    throw Exception("msg = ${it.msg};\ncode=${it.code}")
                }
            }
        }.catch {
            ToastUtils.showToastText("aiImageMerge: ${it.message}")
            it.printStackTrace()
            resetUiState()
        }.launchIn(viewModelScope)
    }

    /**
     * Clears only the loading flag; the images, progress and result stay as they are.
     */
    fun resetUiState() {
        setUiState(uiState.copy(loading = false))
    }

    fun setProgress(progress: Int) {
        val uiState = uiState
        setUiState(uiState.copy(progress = progress))
    }

    fun showLoading() {
        val uiState = uiState
        setUiState(uiState.copy(loading = true))
    }

    fun saveImage() {
        viewModelScope.launch {
            // Loading stays shown for the whole load and save, and the finally block clears it
            // after both success and failure.
            showLoading()
            try {
                val bitmap = BitmapLoader.loadBitmap(uiState.resultImage)
                BitmapUtil.saveToAlbum(bitmap)
                ToastUtils.showToast(R.string.save_success)
            } catch (ex: Exception) {
                ToastUtils.showToast(R.string.tips_saved_failed)
            } finally {
                resetUiState()
            }
        }
    }
}
