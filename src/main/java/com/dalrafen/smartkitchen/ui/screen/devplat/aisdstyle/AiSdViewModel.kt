/*
 * Drives an image-restyling screen. The user picks images, and detection runs on the chosen one. A
 * black-on-white mask is built from the selected detections, and a text description is composed
 * from the style, color and designer choices. Both go into a generation request, and the returned
 * images fill the collectables list, where each can be collected or saved. All screen state sits
 * in one object held in a Compose state and replaced through update(); list fields inside it are
 * changed in place. Requests run as flows launched in viewModelScope, turn failures into toasts
 * and clear loading, and report one-shot results on uiEvents.
 */
package com.dalrafen.smartkitchen.ui.screen.devplat.aisdstyle

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.AiDetectData
import com.dalrafen.smartkitchen.data.bean.BaseResultInfo
import com.dalrafen.smartkitchen.data.bean.DesignerData
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.ui.widgets.CollectableItem
import com.dalrafen.smartkitchen.utils.AiSdStyleRequests
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.BitmapLoader
import com.dalrafen.smartkitchen.utils.BitmapUtil
import com.dalrafen.smartkitchen.utils.GlideEngineFactory
import com.dalrafen.smartkitchen.utils.ImageUriUtil
import com.dalrafen.smartkitchen.utils.LanguageUtil
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.ext.ResourceExt
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Backs the AI SD style screen: detection, style generation, image merging,
 * saving and collecting results, and the designer list. All mutable UI state
 * is collected in [AiSdUiState] and exposed via [state]; one-shot events flow
 * through [uiEvents].
 */
@HiltViewModel
class AiSdViewModel @Inject constructor(
    val service: HttpService
) : BaseViewModel() {

    lateinit var detectJob: Job

    /**
     * Each change builds a copy with copy(...) and hands it to update(). With the default
     * structural policy, writing a value equal to the current one does not notify readers of
     * state.
     */
    private val stateHolder = mutableStateOf(AiSdUiState())
    val state: AiSdUiState get() = stateHolder.value
    private fun AiSdUiState.update() { stateHolder.value = this }

    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped. While
     * collectors are active, emit suspends until each has received it.
     */
    val uiEvents = MutableSharedFlow<AiSdUiEvent>()

    fun hideLoading() {
        state.copy(isLoading = false).update()
    }

    /**
     * Clears the old results first, so the list is empty while the request runs. batch is passed
     * through as the number of images to ask for.
     */
    private fun onSdStyle(
        token: String = "",
        description: String,
        mask: Bitmap,
        batch: Int = 4,
    ) {
        state.collectables.clear()
        flow { emit(AiSdStyleRequests.sdStyle(token, description, mask, batch)) }
            .onEach {
                AppLogger.log("onSdStyle result = $it")
                // An empty result list is treated like an error code, so the catch block shows the
                // message and code and clears loading.
                if (it.code != 0 || it.data.dataValue.isEmpty()) {
                    throw Exception("${it.msg};\ncode=${it.code}")
                }
                it.data.dataValue.forEach { item ->
                    state.collectables.add(
                        CollectableItem("", item.urlValue, item.urlValue)
                    )
                }
                // Loading is cleared before StyleGenerated is emitted, so the screen reacts to the
                // event with the spinner already gone.
                hideLoading()
                uiEvents.emit(AiSdUiEvent.StyleGenerated)
            }.catch { throwable ->
                throwable.printStackTrace()
                ToastUtils.show("AI Sd Style: ${throwable.message}")
                hideLoading()
            }.launchIn(viewModelScope)
    }

    /**
     * Shows loading before anything else, so every exit path below must call hideLoading.
     */
    fun onCollect(index: Int) {
        showLoading()
        viewModelScope.launch {
            // An index outside the list ends the coroutine through hideLoading, and no request is
            // sent.
            val target = state.collectables.getOrNull(index) ?: return@launch hideLoading()
            // The image is first uploaded. The URL from that upload and the original image URL are
            // then passed together to collectImage. This inner flow is launched separately, so the
            // outer coroutine finishes at once.
            flow {
                val responseInfo = AiSdStyleRequests.uploadImage(target.imageUrl)
                val url = responseInfo.imageInfoAlias.url
                emit(service.collectImage(url, target.imageUrl))
            }
                .onEach {
                    if (it.code != 0) {
                        throw Exception("code = ${it.code}")
                    }
                    // Builds the new item from target, the item read before the request, and
                    // writes it back at the same index.
                    state.collectables[index] = target.copy(isCollected = true)
                    hideLoading()
                }
                .catch {
                    it.printStackTrace()
                    ToastUtils.show(it.message)
                    hideLoading()
                }
                .launchIn(viewModelScope)
        }
    }

    fun onColorChanged(type: Int, index: Int) {
        AppLogger.log("onColorChanged: type = $type , index = $index")
        // set puts index into slot type, so type must be a valid position in colorIndices.
        // catchStyleDescription reads slots 1 to 5 and treats -1 as no color.
        state.colorIndices = state.colorIndices.apply { set(type, index) }
    }

    /**
     * x, y and x1, y1 are two corners in the coordinates of the displayed background, which is bgw
     * wide. getMergeImage rescales them to source-image pixels.
     */
    fun onDeal(x: Float, y: Float, x1: Float, y1: Float, bgw: Int, bgh: Int) {
        if (state.sourceImage.isEmpty() || state.maskImage.isEmpty()) {
            ToastUtils.showRes(R.string.tips_please_select_image_first)
            return
        }
        showLoading()
        // getMergeImage catches request errors and returns an empty string. A failed merge
        // therefore still reaches onEach, stores an empty mergedImage and emits SaveTags; only
        // errors from loading the source bitmap reach catch.
        flow { emit(getMergeImage(x, y, x1, y1, bgw, bgh)) }
            .onEach {
                state.copy(mergedImage = it).update()
                hideLoading()
                uiEvents.emit(AiSdUiEvent.SaveTags)
            }.catch {
                it.printStackTrace()
                ToastUtils.show("getMergeImage：${it.message}")
                hideLoading()
            }.launchIn(viewModelScope)
    }

    /**
     * Three tasks run side by side: building the mask, translating userInput to English, and
     * composing the description from that translation. Their results are then combined into one
     * style request.
     */
    fun onDealNew() {
        if (state.imagePath.isEmpty()) {
            ToastUtils.showRes(R.string.tips_please_select_image_first)
            return
        }
        // preTime 60 is stored with the loading flag, unlike the plain showLoading calls, which
        // reset it to null.
        showLoading(60)

        viewModelScope.launch {
            val deferredMask = async { buildMaskedBitmap() }
            val deferredTranslate = async {
                try {
                    // Falls back to the untranslated input when the response has no first
                    // translation or the call throws. The description is therefore always built
                    // from some text.
                    service.translateText(state.userInput, "en").data.translationsValue.getOrNull(0)?.textValue
                        ?: state.userInput
                } catch (e: Exception) {
                    e.printStackTrace()
                    state.userInput
                }
            }
            val deferredDescription = async {
                // Waits only on the translation, so it can run while the mask is still being
                // built.
                catchStyleDescription(deferredTranslate.await())
            }

            // A user-provided style prompt takes precedence over the generated description
            val hasStylePrompt = state.stylePrompt.isNotEmpty()
            // A null mask means buildMaskedBitmap already showed its error, so the run stops here
            // with loading cleared.
            val mask = deferredMask.await() ?: return@launch hideLoading()
            // With a style prompt present the generated description is never awaited, though its
            // task has already been started.
            val description = if (hasStylePrompt) state.stylePrompt else deferredDescription.await()
            // Passes an empty token, and batch keeps its default of 4.
            onSdStyle("", description, mask)
        }
    }

    /**
     * index must lie within detections, because the current entry is read before it is replaced.
     */
    fun onDetectSelected(index: Int, selected: Boolean) {
        state.detections = state.detections.apply {
            set(index, state.detections[index].copy(isSelected = selected))
        }
    }

    /**
     * Saving works from the image URL of the item at index, so a missing index only shows the
     * failure toast.
     */
    fun onSave(index: Int) {
        val imageUrl = state.collectables.getOrNull(index)?.imageUrl
        if (imageUrl != null) {
            saveImage(imageUrl, index)
        } else {
            ToastUtils.showRes(R.string.tips_saved_failed)
        }
    }

    fun onSelectImage(position: Int) {
        AppLogger.log("selectImage")
        // Opens a single-pick gallery with camera entry and preview on the activity returned by
        // WXEntryActivity.currentActivity().
        PictureSelector.create(WXEntryActivity.currentActivity())
            .openGallery(1)
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .setSelectionMode(1)
            .isPreviewImage(true)
            .isDisplayCamera(true)
            .isSelectZoomAnim(true)
            .setImageEngine(GlideEngineFactory.createEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    AppLogger.log("selectMediaFile onResult=" + result?.get(0)?.let { ImageUriUtil.resolvePath(it) })
                    AppLogger.log("selectMediaFile realPath=" + result?.get(0)?.realPath)
                    viewModelScope.launch {
                        // A null or empty result ends the coroutine without changing state.
                        val path = result?.getOrNull(0)?.let { ImageUriUtil.resolvePath(it) } ?: return@launch
                        // position chooses the target field. 0 is the image used for detection and
                        // masking, 1 is the merge source, and any other value is the merge mask.
                        when (position) {
                            0 -> state.copy(imagePath = path).update()
                            1 -> state.copy(sourceImage = path).update()
                            else -> state.copy(maskImage = path).update()
                        }
                    }
                }

                override fun onCancel() {
                    ToastUtils.showRes(R.string.tips_cancel_select_image)
                }
            })
    }

    fun onStyleChanged(type: Int, index: Int) {
        val tabred = Math.abs(type)
        AppLogger.log("onStyleChanged: type = $type , index = $index")
        // Slot 0 picks the style name, slots 1 to 5 the category options and slot 6 the designer,
        // as catchStyleDescription reads them.
        state.styleIndices = state.styleIndices.apply { set(type, index) }
    }

    fun startDetect() {
        if (state.imagePath.isEmpty()) {
            ToastUtils.showRes(R.string.tips_please_select_image_first)
            return
        }
        AppLogger.log("StartDetect")
        // Detect status follows the request: 0 while running, 1 after success and 2 after failure.
        setDetectStatus(0)
        flow {
            val detectResult = AiSdStyleRequests.detect(state.imagePath)
            emit(detectResult)
        }.onEach {
            if (it.code != 0) {
                throw Exception("${it.message};\ncode=${it.code}")
            }
            val list = mutableListOf<AiDetectData>()
            it.data.forEach { detectResult ->
                list.add(
                    if (listOf("wall", "ceiling").contains(detectResult.label)) {
                        detectResult.copy(isSelected = true)
                    } else {
                        detectResult
                    }
                )
            }
            state.copy(detections = list.toMutableStateList()).update()
            uiEvents.emit(AiSdUiEvent.ToggleTag)
            setDetectStatus(1)
            val currentLang = LanguageUtil.currentLanguage()
            // Labels are first shown as returned. For any language other than en, they are
            // replaced later by translateDetectResult in its own coroutine.
            if (currentLang != "en") {
                translateDetectResult(currentLang)
            }
        }.catch {
            setDetectStatus(2)
            ToastUtils.show("aiDetect: ${it.message};")
            it.printStackTrace()
        }.launchIn(viewModelScope)
    }

    /**
     * Stores the full list and also groups it into designerMap by styleValue. The map is not
     * cleared first, so every call adds to the groups already present.
     */
    fun getDesignerList() {
        flow { emit(service.listDesigners("", "")) }
            .onEach {
                if (it.code != 0) {
                    throw Exception("code = ${it.code}, msg= ${it.msg}${it.message}")
                }
                state.copy(designers = it.data).update()
                it.data.forEach { designer ->
                    designer.styleValue.ifEmpty {
                        state.designerMap["其他"]?.add(designer)
                        return@forEach
                    }
                    // Appends to an existing group; when the style has no group yet, a new state
                    // list is started with this designer.
                    state.designerMap[designer.styleValue]?.add(designer) ?: kotlin.run {
                        state.designerMap[designer.styleValue] = mutableStateListOf(designer)
                    }
                }
            }.catch {
                it.printStackTrace()
            }.launchIn(viewModelScope)
    }

    /**
     * 以 ";" 为间隔翻译 alias
     */
    private fun translateDetectResult(targetLang: String) {
        viewModelScope.launch {
            kotlin.runCatching {
                // Joins the labels with ";", so wall and floor become "wall;floor". An empty
                // detection list makes reduce throw, and runCatching absorbs that.
                val text = state.detections.map { it.label }.reduce { l1, l2 -> "$l1;$l2" }
                val translated = service.translateText(text, targetLang)
                translated.data.translationsValue.getOrNull(0)?.textValue?.let {
                    AppLogger.log("translateDetectResult： $it")
                    try {
                        val splitedDetections = it.split(";").dropLastWhile { part -> part == ";" }

                        val newDetections = mutableListOf<AiDetectData>()
                        // Translated parts are matched to detections by position. If three labels
                        // come back as two parts, the third label becomes an empty string.
                        state.detections.forEachIndexed { index, detection ->
                            newDetections.add(
                                detection.copy(label = splitedDetections.getOrNull(index) ?: "")
                            )
                        }

                        state.copy(detections = newDetections.toMutableStateList()).update()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Loads the image from the URL and writes it to the gallery as JPEG at quality 100. On success
     * the item is marked as saved; any failure only shows the toast. finally clears loading on
     * both paths.
     */
    private fun saveImage(imagePath: String, index: Int) {
        viewModelScope.launch {
            showLoading()
            try {
                val context = WXEntryActivity.currentActivity()
                val bitmap = BitmapLoader.load(imagePath)
                val uri = BitmapUtil.saveToGallery(context, bitmap, Bitmap.CompressFormat.JPEG, 100, true)
                ToastUtils.show(ResourceExt.getString(R.string.save_success) + ":sdcard/DCIM\nuri=$uri")
                state.collectables[index] = state.collectables[index].copy(isSaved = true)
            } catch (e: Exception) {
                ToastUtils.showRes(R.string.tips_saved_failed)
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * preTime defaults to null, so a call without it clears any value set by an earlier call.
     */
    fun showLoading(preTime: Int? = null) {
        state.copy(isLoading = true, preTime = preTime).update()
    }

    private fun setDetectStatus(status: Int) {
        state.copy(detectStatus = status).update()
    }

    /**
     * Scales the corner coordinates by the ratio between the displayed width and the source pixel
     * width. With bgw 540 and a source 1080 wide, zoom is 0.5, so x 100 becomes 200. Only the
     * width sets the ratio, and y values use the same factor.
     */
    private suspend fun getMergeImage(x: Float, y: Float, x1: Float, y1: Float, bgw: Int, bgh: Int): String {
        AppLogger.log("startMerge: x=$x, y=$y, x1=$x1, y1=$y1, bgw=$bgw, bgh=$bgh")
        val zoom = getZoom(bgw, bgh)
        println("rate=$zoom")
        val realX1 = (x / zoom).roundToInt()
        val realY1 = (y / zoom).roundToInt()
        val realX2 = (x1 / zoom).roundToInt()
        val realY2 = (y1 / zoom).roundToInt()
        AppLogger.log("startMerge: realX1=$realX1, realY1=$realY1, realX2=$realX2, realY2=$realY2")
        return try {
            // The box is sent as one string of four integers separated by a comma and a space.
            val mergeResp = AiSdStyleRequests.mergeImages(
                state.sourceImage,
                state.maskImage,
                "$realX1, $realY1, $realX2, $realY2",
                false
            )
            mergeResp.data
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("aiImageMerge：${e.message}")
            ""
        }
    }

    /**
     * Returns the displayed width divided by the pixel width of sourceImage. When the bitmap is
     * null, the divisor becomes 1.
     */
    private suspend fun getZoom(bgw: Int, bgh: Int): Float {
        val srcImageBitmap = viewModelScope.async {
            BitmapLoader.load(state.sourceImage)
        }.await()
        val pxWidth = srcImageBitmap?.width
        println("pxWidth=$pxWidth")

        return bgw.toFloat() / (pxWidth ?: 1)
    }

    fun setStylePrompt(desc: String) {
        state.copy(stylePrompt = desc).update()
    }

    fun setPrompt(prompt: String) {
        state.copy(prompt = prompt).update()
    }

    fun setDesigner(designer: String) {
        state.copy(designer = designer).update()
    }

    fun setExpanded(expanded: Boolean) {
        state.copy(isExpanded = expanded).update()
    }

    /**
     * Returns null after a toast on any failure, and onDealNew treats null as the signal to stop.
     */
    private fun buildMaskedBitmap(): Bitmap? {
        return try {
            val bitmap = BitmapUtil.decodeFile(state.imagePath)
            val bgPxW = bitmap.width
            println("bgPxW=$bgPxW")
            val bgPxH = bitmap.height
            println("bgPxH=$bgPxH")
            // The mask has the pixel size of the image at imagePath and starts opaque white, so
            // areas with no selected detection stay white.
            val bitmap1 = Bitmap.createBitmap(bgPxW, bgPxH, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap1)
            canvas.drawARGB(255, 255, 255, 255)
            state.detections.filter { it.isSelected }
                .forEach {
                    val maskBitmap = BitmapUtil.loadUrl(it.mask)
                    // Both rectangles use the background's size. A mask image is therefore drawn
                    // one-to-one only when it has those same dimensions.
                    val srcRect = Rect(0, 0, bgPxW, bgPxH)
                    val destRect = Rect(0, 0, bgPxW, bgPxH)
                    val paint2 = Paint()
                    // Keeps only the alpha channel, so selected regions are drawn black
                    val array = floatArrayOf(
                        0f, 0f, 0f, 0f, 0f,
                        0f, 0f, 0f, 0f, 0f,
                        0f, 0f, 0f, 0f, 0f,
                        0f, 0f, 0f, 1f, 0f
                    )
                    paint2.colorFilter = ColorMatrixColorFilter(array)
                    canvas.drawBitmap(maskBitmap, srcRect, destRect, paint2)
                }
            // The copied bitmap is stored as maskedBitmap for display and also returned for the
            // style request. With no selected detections it is plain white.
            BitmapUtil.copyBitmap(Bitmap.createBitmap(bitmap1)).also {
                state.copy(maskedBitmap = it).update()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(e.message)
            null
        }
    }

    fun updateStylePrompt() {
        // Builds the description from the raw userInput, without the translation step that
        // onDealNew uses.
        state.copy(stylePrompt = catchStyleDescription(state.userInput)).update()
    }

    /**
     * Only the first argument is used, and it is prefixed with ", " when not empty. Then come the
     * style name cut before "Style", "Kitchen design, " and the designer chosen by slot 6. For
     * input "bright" and a style name "ModernStyle", the text starts "bright, ModernKitchen
     * design, style ". Every index it reads must be within its option list.
     */
    private fun catchStyleDescription(vararg args: String): String {
        val stringBuilder = StringBuilder()
        args.getOrNull(0).takeIf { !it.isNullOrEmpty() }?.let {
            stringBuilder.append(args[0]).append(", ")
        }
        stringBuilder
            .append(styleNames().values.toList()[state.styleIndices[0]].substringBefore("Style"))
            .append("Kitchen design, ")
            .append("style ").append(state.designers.getOrNull(state.styleIndices[6])?.nameValue).append(", ")
        val list = categoryOptions().values.toList()
        // Runs over slots 1 to 5. Each adds an optional color, the chosen option and the category
        // key at the same position, ending with ", ".
        for (index in 1..<6) {
            if (state.colorIndices[index] != -1) {
                stringBuilder.append(colorOptions().values.toList()[state.colorIndices[index]]).append(" ")
            }
            stringBuilder.append(list[index].values.toList()[state.styleIndices[index]]).append(" ")
            stringBuilder.append(categoryOptions().keys.toList()[index]).append(", ")
        }
        stringBuilder.append("4K UHD, high-detailed!!")

        val result = stringBuilder.toString()
        AppLogger.log("catchStyleDescription: $result")
        return result
    }

    fun selectCategory(index: Int) {
        state.copy(selectedIndex = index).update()
    }
}

/**
 * Only handles failures: each error is printed and shown as a toast. Values the flow emits are not
 * used here, so the passed flow must do its own work, such as in an onEach step.
 */
fun AiSdViewModel.getDesignerList(request: Flow<BaseResultInfo<List<DesignerData>>>) {
    request.catch {
        it.printStackTrace()
        ToastUtils.showMessage(it.message)
    }.launchIn(viewModelScope)
}

/*
 * onDealNew() and onCollect(Int) below were written as extensions of another shape of this
 * class (uiState, httpService, detectJob(...), maskBitmap(), refreshItems(), uiState.items()).
 * AiSdViewModel has members with the same signatures, and a member always wins over an extension,
 * so these two would never run; they are kept here as text only, so that they do not break the
 * build. The imports they need:
import com.dalrafen.smartkitchen.data.http.translateText
import com.dalrafen.smartkitchen.utils.StringUtils
import com.dalrafen.smartkitchen.utils.UserSession

fun AiSdViewModel.onDealNew() {
    viewModelScope.launch {
        // Input text is translated before use; a failed translation yields ""
        val translateJob = async {
            arrayOf(
                if (!StringUtils.isEmpty(uiState.inputText)) {
                    try {
                        val response = httpService.translateText(uiState.inputText)
                        // Only the first translation is used.
                        response.data.translations[0].text
                    } catch (e: Exception) {
                        ""
                    }
                } else {
                    uiState.inputText
                }
            )
        }
        // Detection waits for the translated text, while masking starts without waiting.
        val desJob = async { detectJob(*translateJob.await()) }
        val maskJob = async { maskBitmap() }
    }
}

fun AiSdViewModel.onCollect(index: Int) {
    val item = uiState.items()[index]
    if (!item.collectable) {
        ToastUtils.showRes(R.string.may_not_collect)
        return
    }
    val itemId = item.itemId
    if (StringUtils.isEmpty(itemId)) {
        ToastUtils.showRes(R.string.refuse_wo_tag)
        return
    }

    val collectRequest = flow { val result = httpService.collectImage(
        UserSession.token(),
        if (item.collected) "cancel" else "collect",
        itemId,
        uiState.isFlagged
    )
        emit(result) }

    collectRequest.onEach {
        if (it.code == 0) {
            // Flips the state read before the request; index must still point at the same item
            // when the response arrives.
            uiState.items()[index] = uiState.items()[index].copy(collected = !item.collected)
            refreshItems()
            // item is the snapshot taken before the request, so a true value here means the image
            // was just uncollected.
            if (item.collected) {
                ToastUtils.showRes(R.string.dis_collect)
            } else {
                ToastUtils.showRes(R.string.collect_success)
            }
        } else {
            // A non-zero code is thrown so the catch block shows the toast and refreshes the list.
            throw Exception("code = ${it.code}")
        }
    }.catch {
        it.printStackTrace()
        // Refreshes on failure too, so the list shows the unchanged state again.
        refreshItems()
        ToastUtils.showMessage(it.message)
    }.launchIn(viewModelScope)
}
*/
