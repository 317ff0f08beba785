/*
 * Wraps a list of AiTranslateData entries under a translations field.
 */
package com.dalrafen.smartkitchen.data.bean

data class AiTranslations(
    val translations: List<AiTranslateData>
)
