/*
 * Holds an immutable id and name pair, exposed only through getter properties.
 */
package com.dalrafen.smartkitchen.data.bean

data class ModelItem(
    private val id: Int,
    private val name: String
) {
    val itemId: Int
        get() = id
    val itemName: String
        get() = name
}
