/*
 * Mutable hotkey entry whose link and name may be null, with integer order and visible.
 */
package com.dalrafen.smartkitchen.data.bean

data class Hotkey(
    var link: String?,
    var name: String?,
    var order: Int,
    var visible: Int
)
