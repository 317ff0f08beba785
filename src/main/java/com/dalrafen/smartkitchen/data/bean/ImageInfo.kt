/*
 * Carries a result code plus image and thumbnail URLs, named after their snake_case keys.
 */
package com.dalrafen.smartkitchen.data.bean

data class ImageInfo(
    val code: Int,
    val img_url: String,
    val thumbnail_url: String
)
