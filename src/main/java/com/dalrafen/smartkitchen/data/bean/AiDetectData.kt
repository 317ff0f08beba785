/*
 * Holds a score, label and mask string, plus a selected flag defaulting to false.
 */
package com.dalrafen.smartkitchen.data.bean

data class AiDetectData(
    val score: Float,
    val label: String,
    val mask: String,
    val selected :Boolean = false
)
