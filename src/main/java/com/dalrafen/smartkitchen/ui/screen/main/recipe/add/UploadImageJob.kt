/*
 * Uploads one step's image from its local path and records the outcome on the step at the given
 * index in the view model's state. A thrown upload error is logged and treated like a failed
 * response.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.UploadImageResultInfo
import com.dalrafen.smartkitchen.utils.AiSdStyleRequests
import com.dalrafen.smartkitchen.utils.AppLogger
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.CoroutineScope

internal class UploadImageJob(
    private val media: LocalMedia,
    private val model: AddRecipeViewModel,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response: UploadImageResultInfo? = try {
            AiSdStyleRequests.uploadImage(media.realPath)
        } catch (e: Exception) {
            AppLogger.c("uploadImage error: ${e.stackTraceToString()}")
            null
        }

        // A null response fails this check, so exceptions and non-zero codes both end in
        // setUploadError.
        if (response?.codeAlias == 0) {
            model.setUploadSuccess(model.state.steps.value[index], response.imageInfoAlias)
        } else {
            AppLogger.c("uploadImage code = ${response?.codeAlias}")
            model.setUploadError(model.state.steps.value[index])
        }
    }
}
