/*
 * Pairs a PointsBean for coin info with a ListWrapper of shared articles whose element type is T.
 */
package com.dalrafen.smartkitchen.data.bean

data class SharerBean<T>(
    val coinInfo: PointsBean,
    val shareArticles: ListWrapper<T>,
)
