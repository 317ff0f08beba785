package com.dalrafen.smartkitchen.ui.screen.devplat.aisdstyle

import androidx.lifecycle.viewModelScope
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.BaseResultInfo
import com.dalrafen.smartkitchen.data.bean.DesignerData
import com.dalrafen.smartkitchen.data.http.translateText
import com.dalrafen.smartkitchen.utils.StringUtils
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

fun AiSdViewModel.getDesignerList(request: Flow<BaseResultInfo<List<DesignerData>>>) {
    request.catch {
        it.printStackTrace()
        ToastUtils.showMessage(it.message)
    }.launchIn(viewModelScope)
}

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
