/*
 * Pairs a response code with its CookBookData2 payload from JSON.
 */
package com.dalrafen.smartkitchen.data.bean

data class GetCookBookInfo(
    val `code`: Int,
    val `data`: CookBookData2
)
