/*
 * Every field has a default value; only isChecked is mutable, starting as true.
 */
package com.dalrafen.smartkitchen.data.bean

data class AcpBindItem(
    val id: Int = 0,
    val name: String = "",
    val mode: String = "",
    val temperature: String = "",
    val time:String="",
    var isChecked:Boolean=true
)
