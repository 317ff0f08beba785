/*
 * Wraps a flow of create-acp responses as a flow of successful results, each carrying a created
 * id.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import com.dalrafen.smartkitchen.data.bean.CreateAcpResultInfo
import com.dalrafen.smartkitchen.data.http.HttpResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CreateAcpFlow2(
    private val source: Flow<CreateAcpResultInfo>
) : Flow<HttpResult.Success<Int>> {
    override suspend fun collect(collector: FlowCollector<HttpResult.Success<Int>>) {
        // Each collect re-runs the source through the mapping collector.
        source.collect(CreateAcpMapCollector(collector))
    }
}
