/*
 * Every field has a default, so DesignerData() builds an instance with empty strings and an empty
 * case list.
 */
package com.dalrafen.smartkitchen.data.bean

data class DesignerData(
    val id: String = "",
    val name: String = "",
    val logo: String = "",
    val style: String = "",
    val alias: String = "",
    val country: String = "",
    val about: String = "",
    val case: List<String> = listOf()
)
