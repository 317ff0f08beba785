/*
 * Mutable record of an integer id, isVisible, order and type, plus nullable strings for desc,
 * imagePath, title and url.
 */
package com.dalrafen.smartkitchen.data.bean

data class BannerBean(
    var desc: String?,
    var id: Int,
    var imagePath: String?,
    var isVisible: Int,
    var order: Int,
    var title: String?,
    var type: Int,
    var url: String?
)
