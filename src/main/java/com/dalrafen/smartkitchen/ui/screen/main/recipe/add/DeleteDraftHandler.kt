/*
 * Checks a delete-draft response, throwing on a non-zero code and running the onDeleted action
 * only on success.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.BasicBean

internal class DeleteDraftHandler(
    private val onDeleted: () -> Unit,
) : suspend (BasicBean<String>) -> Unit {
    override suspend fun invoke(model: BasicBean<String>) {
        if (model.code != 0) throw Exception("code = ${model.code}")
        onDeleted()
    }
}
