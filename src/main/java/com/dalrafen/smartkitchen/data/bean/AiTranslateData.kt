/*
 * Pairs a text string with its detected_source_language value.
 */
package com.dalrafen.smartkitchen.data.bean

data class AiTranslateData(
    val detected_source_language: String,
    val text: String
)
