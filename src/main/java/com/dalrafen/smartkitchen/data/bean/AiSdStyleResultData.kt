/*
 * Groups three URL strings with a list of AiSdStyleListData entries.
 */
package com.dalrafen.smartkitchen.data.bean

data class AiSdStyleResultData(
    val img_url: String,
    val mark_url: String,
    val url: String,
    val data:List<AiSdStyleListData>
)
