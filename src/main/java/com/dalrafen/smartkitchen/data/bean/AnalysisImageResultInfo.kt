/*
 * Pairs a nullable message with a nullable AnalysisData payload, so either one may be absent.
 */
package com.dalrafen.smartkitchen.data.bean

data class AnalysisImageResultInfo(
    val msg: String?,
    val data: AnalysisData?
)
