/*
 * Suspending consumer of a successful create-acp result: it logs the result and passes the
 * unwrapped id to the given callback.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.http.HttpResult
import com.dalrafen.smartkitchen.utils.AppLogger

internal class CreateAcpResultHandler(
    private val callback: (Int) -> Unit,
) : suspend (HttpResult.Success<Int>) -> Unit {
    override suspend fun invoke(result: HttpResult.Success<Int>) {
        val (id) = result
        AppLogger.e("createAcp result id= $result")
        callback(id)
    }
}
