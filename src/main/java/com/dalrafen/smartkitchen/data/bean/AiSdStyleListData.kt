/*
 * Pairs a URL with a score, which is kept as a String.
 */
package com.dalrafen.smartkitchen.data.bean

data class AiSdStyleListData(
    val url: String,
    val score:String
)
