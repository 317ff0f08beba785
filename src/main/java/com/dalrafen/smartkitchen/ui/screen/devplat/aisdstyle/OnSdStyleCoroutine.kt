/*
 * Sends one style-transfer request and emits its result into the collecting flow, choosing between
 * a prompt request and a text request.
 */
package com.dalrafen.smartkitchen.ui.screen.devplat.aisdstyle

import android.graphics.Bitmap
import com.dalrafen.smartkitchen.data.bean.AiSdStyleResultData
import com.dalrafen.smartkitchen.data.bean.BaseResultInfo
import com.dalrafen.smartkitchen.utils.AiSdStyleRequests
import kotlinx.coroutines.flow.FlowCollector

/**
 * ref, imagePathLocal and limitRef are passed unchanged to whichever request runs.
 */
internal suspend fun FlowCollector<BaseResultInfo<AiSdStyleResultData>>.onSdStyleCoroutine(
    aiSdViewModel: AiSdViewModel,
    prompt: String,
    ref: String,
    imagePathLocal: (Bitmap),
    limitRef: Int
) {

    /**
     * 有提示词时按提示词请求，否则使用界面状态中的文字
     */
    val sendBase64Info =
        if (prompt.isNotEmpty()) AiSdStyleRequests.requestSdStyle(prompt, ref, imagePathLocal, limitRef)
        else AiSdStyleRequests.requestSdStyleByText(aiSdViewModel.uiState.promptText, ref, imagePathLocal, limitRef)
    // Emits exactly once; if either request throws, the exception reaches the flow collector and
    // nothing is emitted.
    emit(sendBase64Info)
}
