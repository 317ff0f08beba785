package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.CreateAcpResultInfo
import com.dalrafen.smartkitchen.data.http.HttpResult
import kotlinx.coroutines.flow.FlowCollector

// Maps a create-acp response to its id; a non-zero code fails the flow.
class CreateAcpMapCollector(
    private val collector: FlowCollector<HttpResult.Success<Int>>
) : FlowCollector<CreateAcpResultInfo> {
    override suspend fun emit(value: CreateAcpResultInfo) {
        val (code, info) = value
        // Throwing here aborts collection of the source flow, so a failed call never emits an id
        // downstream.
        if (code != 0) throw Exception("createAcp error")
        collector.emit(HttpResult.Success(info.id))
    }
}
