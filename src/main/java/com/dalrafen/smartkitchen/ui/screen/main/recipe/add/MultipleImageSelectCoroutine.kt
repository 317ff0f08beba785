/*
 * Handles a multi-image pick for recipe steps. It first appends one blank Step per picked image,
 * then maps each image to a step index, marks that step as uploading with the image's local path,
 * and launches one UploadImageJob per image in the given scope. The old step count and the old
 * last step's thumbnail are read before the list grows, because the index mapping depends on them.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.Step
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 多图选中后的协程逻辑
 */
internal class MultipleImageSelectCoroutine(
    private val model: AddRecipeViewModel,
    private val mediaList: ArrayList<LocalMedia>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val sizeOfOld = model.state.steps.value.size
        val oldLastHasThumbnail =
            model.state.steps.value.lastOrNull()?.thumbnail?.isNotEmpty() ?: true
        model.state.steps.value =
            model.state.steps.value.toMutableList().also { list ->
                repeat(mediaList.size) {
                    // The counter is bumped before each Step is built, so every appended step gets
                    // a fresh id.
                    model.stepIdCounter++
                    val step = Step(id = model.stepIdCounter)
                    list.add(step)
                }
            }
        mediaList.forEachIndexed { index, localMedia ->
            // 最后一步已有缩略图时不复用最后一步
            val stepIndex =
                if (
                    oldLastHasThumbnail
                ) {
                    // Example: 3 old steps whose last has a thumbnail and 2 images give indexes 3
                    // and 4.
                    index + sizeOfOld
                } else {
                    // Example: 3 old steps whose last lacks a thumbnail and 2 images give indexes
                    // 2 and 3, so the old last step is filled first and the final appended step
                    // stays blank.
                    index + sizeOfOld - 1
                }
            model.setUploadingStatic(
                model.state.steps.value[stepIndex],
                localMedia.realPath,
            )
            scope.launch(
                block = UploadImageJob(
                    localMedia,
                    model,
                    stepIndex,
                ),
            )
        }
    }
}
