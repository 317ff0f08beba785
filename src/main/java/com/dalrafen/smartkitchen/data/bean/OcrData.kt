/*
 * Pairs a fixed list of key strings with one FunctionData, exposed read-only.
 */
package com.dalrafen.smartkitchen.data.bean

data class OcrData(
    private val keys: List<String>,
    private val functions: FunctionData
) {
    val keyList: List<String>
        get() = keys

    val functionData: FunctionData
        get() = functions
}
