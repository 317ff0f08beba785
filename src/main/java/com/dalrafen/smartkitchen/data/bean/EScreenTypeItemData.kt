/*
 * Describes one screen model: id, name, image, knob count, key count.
 */
package com.dalrafen.smartkitchen.data.bean

data class EScreenTypeItemData(
    val model: String,
    val knob_count: Int,
    val id: Int,
    val name: String,
    val key_count: String,
    val img: String,
)
