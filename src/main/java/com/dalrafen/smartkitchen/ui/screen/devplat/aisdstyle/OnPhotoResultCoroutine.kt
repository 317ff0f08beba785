/*
 * Stores the path of the first picked photo in one of three image slots of the view model's UI
 * state, chosen by link, then restarts the view model's photo update job.
 */
package com.dalrafen.smartkitchen.ui.screen.devplat.aisdstyle

import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.onPhotoResult(
    it: ArrayList<LocalMedia>?,
    link: Int,
    aiSdViewModel: AiSdViewModel
) {
    // Only the first item is read; a null list or a null mimeType leaves the state and job
    // untouched, and a link outside 0 to 2 still restarts the job.
    if (it?.get(0)?.mimeType != null) {
        when (link) {
            0 -> aiSdViewModel.uiState =
                aiSdViewModel.uiState.copy(img1 = it[0].realPath)

            1 -> aiSdViewModel.uiState =
                aiSdViewModel.uiState.copy(img2 = it[0].realPath)

            2 -> aiSdViewModel.uiState =
                aiSdViewModel.uiState.copy(imgBase64 = it[0].realPath)
        }
        // Cancelling before relaunching keeps at most one onPhotoUpdated run active from this
        // function.
        aiSdViewModel.photoJob?.cancel()//取消上一次任务
        aiSdViewModel.photoJob = launch {
            aiSdViewModel.onPhotoUpdated()
        }
    }

}
