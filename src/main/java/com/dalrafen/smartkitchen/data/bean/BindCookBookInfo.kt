/*
 * All four string fields default to empty, so it can be built with no arguments.
 */
package com.dalrafen.smartkitchen.data.bean

data class BindCookBookInfo(
    val id: String = "",
    val image: String = "",
    val title: String = "",
    val date: String = ""
)
