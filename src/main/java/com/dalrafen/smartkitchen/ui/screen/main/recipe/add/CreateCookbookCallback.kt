/*
 * Int callback that binds the newly created acp id to the cookbook's acp, taking that acp from the
 * create-cookbook response.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.CreateCookbookResultInfo

internal class CreateCookbookCallback(
    private val model: AddRecipeViewModel,
    private val info: CreateCookbookResultInfo
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        model.cookBookBindAcp(info.data.acpId.toString(), listOf(id))
    }
}
