/*
 * Adds or replaces the media of one recipe step using only the first picked file, branching on its
 * MIME type. For a JPEG or PNG it marks the step as uploading with the local path, uploads it,
 * then records the returned image info or an error. For an MP4 it extracts a cover once, marks the
 * step as uploading with that cover, uploads the video and then the cover, and records success
 * only if both succeed. A null list or any other MIME type changes nothing.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.Step
import com.dalrafen.smartkitchen.utils.AiSdStyleRequests
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.MediaPathResolver
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.CoroutineScope

/**
 * 添加/替换一个实体(图片或者视频)的协程
 */
internal class SelectMediaFileCoroutine(
    private val mediaList: ArrayList<LocalMedia>?,
    private val model: AddRecipeViewModel,
    private val step: Step,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only element 0 is read; a null list yields null here and no branch runs.
        when (mediaList?.get(0)?.mimeType) {
            "image/jpeg", "image/png" -> {
                model.setUploadingStatic(
                    step,
                    mediaList[0].realPath,
                )
                val res =
                    try {
                        AiSdStyleRequests.uploadImage(
                            mediaList[0].realPath,
                        )
                    } catch (e: Exception) {
                        // Exceptions are logged and turned into null, so the check below handles a
                        // thrown error and a bad response the same way.
                        null.also {
                            AppLogger.error("uploadImage error: ${e.stackTraceToString()}")
                        }
                    }

                // A codeAlias of 0 is the only result treated as success.
                if (res == null || res.codeAlias != 0) {
                    model.setUploadErrorStatic(step)
                } else {
                    model.setUploadSuccessStatic(
                        step,
                        res.imageInfoAlias,
                    )
                }
            }

            "video/mp4" -> {
                // 封面路径只在这里求值一次
                val coverPath = MediaPathResolver.extractCover(
                    mediaList[0].realPath,
                )
                // Unlike the image branch, this passes true as the third argument.
                model.setUploadingStatic(
                    step,
                    coverPath,
                    true,
                )
                val res1 =
                    try {
                        // The two uploads run one after the other in this coroutine, and the cover
                        // upload is still tried when the video upload fails.
                        AiSdStyleRequests.uploadVideo(
                            mediaList[0].realPath,
                        )
                    } catch (e: Exception) {
                        AppLogger.error("uploadImage error: ${e.stackTraceToString()}")
                        null
                    }
                val res2 =
                    try {
                        // If coverPath is null, the !! throws a NullPointerException, which the
                        // catch turns into null, so the step ends in the error state.
                        AiSdStyleRequests.uploadImage(
                            coverPath!!,
                        )
                    } catch (e: Exception) {
                        AppLogger.error("uploadImage error: ${e.stackTraceToString()}")
                        null
                    }
                // Both uploads must return code 0; any single failure marks the whole step as
                // failed.
                if (
                    res1 == null ||
                    res1.codeAlias != 0 ||
                    res2 == null ||
                    res2.codeAlias != 0
                ) {
                    model.setUploadErrorStatic(step)
                } else {
                    // The step stores the video URL together with the URL of the uploaded cover
                    // image.
                    model.setUploadSuccessUrlsStatic(
                        step,
                        res1.videoUrlAlias,
                        res2.imageInfoAlias.url,
                    )
                }
            }
        }
    }
}
