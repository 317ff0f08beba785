/*
 * Pairs a numeric device type id with its display name.
 */
package com.dalrafen.smartkitchen.data.bean

data class DeviceType(
    val id: Int,
    val name: String
)
