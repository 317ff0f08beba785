/*
 * Handles a create-cookbook response: a non-zero code throws, and a final save updates the
 * cookbook status and opens the recipe. Otherwise the cookbook is bound to the selected acp, or to
 * a newly created one.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.CreateCookbookResultInfo

internal class CreateCookbookHandler(
    private val isFinal: Boolean,
    private val model: AddRecipeViewModel
) : suspend (CreateCookbookResultInfo) -> Unit {
    override suspend fun invoke(createCookbookResultInfo: CreateCookbookResultInfo) {
        val (code, info) = createCookbookResultInfo
        // Throwing stops the remaining steps and passes the failure on to the caller.
        if (code != 0) throw Exception("code = $code")
        if (isFinal) {
            model.updateCookBookStatus(isFinal)
            model.effectChannel.send(RecipeUiEvent.OpenRecipe(info.cookbookId))
            return
        }
        // Without a selected acp, create one first and bind it once its id is known.
        if (model.state.selectedAcp == null) {
            val callback = CreateCookbookCallback(
                model = model,
                info = createCookbookResultInfo
            )
            model.createAcp(isFinal, callback)
        } else {
            // If the selected acp's id is null, 0 is bound instead.
            model.cookBookBindAcp(info.acpId.toString(), listOf(model.state.selectedAcp?.getIdValue()?:0))
        }
    }
}
