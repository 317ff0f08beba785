/*
 * Wraps an upstream string flow so each collection re-collects upstream and passes only non-empty
 * values on, through NotEmptyFlowCollector.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotEmptyFlow(private val upstream: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // 实现Flow的collect方法
        upstream.collect(NotEmptyFlowCollector(collector)) // 过滤掉空值的数据
    }
}
