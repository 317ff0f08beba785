/*
 * Error handler with the shape of a flow catch block, for cookbook creation: it logs the stack
 * trace and emits nothing. It then sends ShowError through the view model's effect channel on the
 * final save, or NavigateBack otherwise.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.CreateCookbookResultInfo
import com.dalrafen.smartkitchen.utils.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class CreateCookbookErrorHandler(
    private val isFinal: Boolean,
    private val model: AddRecipeViewModel
) : suspend (FlowCollector<CreateCookbookResultInfo>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<CreateCookbookResultInfo>, e: Throwable) {
        AppLogger.c(e.stackTraceToString())
        if (isFinal) {
            model.effectChannel.send(RecipeUiEvent.ShowError)
        } else {
            model.effectChannel.send(RecipeUiEvent.NavigateBack)
        }
    }
}
