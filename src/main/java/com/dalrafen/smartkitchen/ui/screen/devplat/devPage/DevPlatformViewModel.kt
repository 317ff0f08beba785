/*
 * Drives a developer page where the user picks an image, sends it for word recognition, edits the
 * returned words and opens a preview. Every change goes through one Compose state holding a
 * DevPageState, and each method replaces that value with a copy. Device types load from
 * HttpService when the view model is built. A picked image sets realPath, which analysis() needs
 * before it sends the request, fills items and moves to step 1. openPreview() then splits items by
 * type into two string arrays for DevPreviewActivity.
 */
package com.dalrafen.smartkitchen.ui.screen.devplat.devPage

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.DeviceType
import com.dalrafen.smartkitchen.data.bean.FileState
import com.dalrafen.smartkitchen.data.bean.WordsItem
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AiSdStyleRequests
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.GlideEngineFactory
import com.dalrafen.smartkitchen.utils.ImageUriUtil
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.ext.ResourceExt
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class DevPlatformViewModel @Inject constructor(
    val httpService: HttpService
) : BaseViewModel() {
    /**
     * Every write assigns a new copy rather than changing fields, so Compose readers of
     * getUiState() see each update.
     */
    private val uiState = mutableStateOf(
        DevPageState()
    )

    /**
     * Gives each WordsItem its id; analysis() and addItem() both advance it and it is never reset,
     * so ids stay distinct for the life of the view model.
     */
    var nextItemId = 0

    init {
        // The load runs asynchronously, so the selection below reads whatever deviceTypes the
        // initial state holds and uses the fallback when no entry has type 30.
        loadDeviceTypes()
        updateState(
            getUiState().copy(
                selectedDeviceType = getUiState().deviceTypes.filter { it.type == 30 }
                    .getOrElse(0) {
                        DeviceType(1, "油烟机")
                    }
            )
        )
    }

    private fun loadDeviceTypes() {
        // A non-zero code is thrown so that catch handles it like a network error.
        flow { emit(httpService.getDeviceTypeList()) }
            .onEach {
                if (it.code != 0) {
                    throw Exception("code = ${it.code}")
                }
                uiState.value = uiState.value.copy(deviceTypes = it.data)
            }.catch { e ->
                AppLogger.error(e.stackTraceToString())
                // retry after a second
                delay(1000L)
                // Each retry starts a fresh flow, so attempts repeat every second until one
                // succeeds or viewModelScope is cancelled.
                loadDeviceTypes()
            }.launchIn(viewModelScope)
    }

    private fun updateState(newState: DevPageState) {
        uiState.value = newState
    }

    fun analysis() {
        // showToast runs first, and the return inside let then leaves analysis without loading or
        // sending anything.
        if (getUiState().realPath == "") {
            ToastUtils.showToast(R.string.tips_please_select_image_first).let {
                return
            }
        }
        showLoading()
        flow { emit(AiSdStyleRequests.analysisImage(getUiState().realPath)) }
            .onEach {
                AppLogger.debug("analysis: $it")
                // Step changes only when ak_info is "success"; any other answer clears the loading
                // state and shows a toast.
                if (it.ak_info == "success") {
                    // If result or re_reco_names is null, items stay as they were but the step
                    // still moves to 1.
                    it.result?.re_reco_names?.let { list ->
                        uiState.value =
                            uiState.value.copy(
                                items = list.map { item ->
                                    item.id = nextItemId++
                                    item.words = item.wordsValue
                                    // the first six words become buttons
                                    if (list.indexOf(item) < 6) {
                                        // Only positions found by indexOf below 6 become type 0
                                        // (buttons); in an eight-word list, entries 6 and 7 keep
                                        // the type they arrived with.
                                        item.type = 0
                                    }
                                    item
                                }.toMutableStateList()
                            )
                    }
                    setStep(1)
                    clearLoadingState()
                } else {
                    clearLoadingState()
                    ToastUtils.showToast(R.string.network_is_not_good)
                }
            }.catch {
                // Reached when the request itself throws or when processing the response throws;
                // either way loading ends and the same toast shows as for a failed answer.
                it.printStackTrace()
                clearLoadingState()
                ToastUtils.showToast(R.string.network_is_not_good)
            }.launchIn(viewModelScope)
    }

    fun appendItem(type: Int) {
        AppLogger.debug("appendItem: type = $type")
        // Type 0 adds an empty entry to primaryStrings and any other type adds one to
        // secondaryStrings. apply changes the existing list, and the copy holds that same list.
        uiState.value = if (type == 0) {
            uiState.value.copy(
                primaryStrings = uiState.value.primaryStrings.apply { add("") }
            )
        } else {
            uiState.value.copy(
                secondaryStrings = uiState.value.secondaryStrings.apply { add("") }
            )
        }
    }

    fun addItem() {
        // New items start with empty words, and their type is left to WordsItem's own default.
        uiState.value = uiState.value.copy(
            items = uiState.value.items.apply { add(WordsItem("", nextItemId++)) }
        )
    }

    fun selectDeviceType(name: String) {
        uiState.value = uiState.value.copy(
            selectedDeviceType = uiState.value.deviceTypes.filter { it.name == name }
                .getOrElse(0) {
                    // An unknown name falls back to this type-30 entry, not to the type-1 default
                    // used in init.
                    DeviceType(30, "微蒸烤一体机")
                }
        )
    }

    /**
     * index must lie within the chosen list, or set throws IndexOutOfBoundsException; type follows
     * the same 0-versus-other split as appendItem.
     */
    fun changeItem(index: Int, string: String, type: Int) {
        AppLogger.debug("changeItem: index = $index, string = $string")
        uiState.value = if (type == 0) {
            uiState.value.copy(
                primaryStrings = uiState.value.primaryStrings.apply { set(index, string) }
            )
        } else {
            uiState.value.copy(
                secondaryStrings = uiState.value.secondaryStrings.apply { set(index, string) }
            )
        }
    }

    fun removeItem(index: Int, type: Int) {
        AppLogger.debug("changeItem: index = $index")
        uiState.value = if (type == 0) {
            uiState.value.copy(
                primaryStrings = uiState.value.primaryStrings.apply { removeAt(index) }
            )
        } else {
            uiState.value.copy(
                secondaryStrings = uiState.value.secondaryStrings.apply { removeAt(index) }
            )
        }
    }

    fun getUiState(): DevPageState {
        return uiState.value
    }

    fun openPreview() {
        // The current activity from WXEntryActivity serves as the launch context and as the
        // intent's source class.
        val context = WXEntryActivity.getActivity()
        val intent = Intent().apply {
            setClass(
                WXEntryActivity.getActivity(),
                DevPreviewActivity::class.java
            )
        }
        intent.putExtra(
            "btnList",
            uiState.value.items.filter { it.type == 0 }.map { it.words }.toTypedArray()
        )
        // Only the first group of type 1 or higher is sent; groupBy keeps the order in which types
        // first appear, so types [2, 1, 2] send the two type-2 words. With no such items, the
        // array is just "None".
        intent.putExtra(
            "modelList",
            uiState.value.items.filter { it.type >= 1 }
                .groupBy { it.type }
                .values
                .firstOrNull()
                ?.map { it.words }
                ?.toTypedArray()
                ?: arrayOf(
                    "None"
                )
        )
        context.startActivity(intent)
    }

    fun selectImage() {
        AppLogger.debug("selectImage")
        PictureSelector.create(WXEntryActivity.getActivity())
            .openGallery(1) // images only
            .setMaxSelectNum(1).setMinSelectNum(1).setImageSpanCount(4)
            .setSelectionMode(1).isPreviewImage(true).isDisplayCamera(true)
            .isSelectZoomAnim(true)
            .setImageEngine(GlideEngineFactory.create())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Only the first selected file is used, which matches the single-selection
                    // limit set above.
                    val selectMediaFile = result?.get(0)?.let { ImageUriUtil.getFile(it) }
                    AppLogger.debug("selectMediaFile onResult$selectMediaFile")
                    viewModelScope.launch {
                        // The path is stored and fileState set only when the first result has a
                        // mimeType; otherwise the state is left unchanged.
                        if (result?.get(0)?.mimeType != null) {
                            uiState.value = uiState.value.copy(
                                realPath = result[0].realPath,
                                fileState = FileState.UploadSuccess
                            )
                        }
                    }
                }

                override fun onCancel() {
                    ToastUtils.showToast(R.string.tips_cancel_select_image)
                }
            })
    }

    /**
     * The default message is read from resources at each call.
     */
    private fun showLoading(msg: String = ResourceExt.getString(R.string.loading)) {
        uiState.value = uiState.value.copy(isLoading = true, loadingMessage = msg)
    }

    private fun clearLoadingState() {
        uiState.value = uiState.value.copy(isLoading = false)
    }

    fun setStep(i: Int) {
        // analysis() sets this to 1 after a successful answer.
        uiState.value = uiState.value.copy(step = i)
    }

    fun deleteItem(item: WordsItem) {
        // remove drops the first element equal to item and leaves the list unchanged if none
        // matches.
        uiState.value = uiState.value.copy(
            items = uiState.value.items.apply { remove(item) }
        )
    }

}
