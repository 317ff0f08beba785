/*
 * Wraps a list of DeviceType entries together with a numeric result code.
 */
package com.dalrafen.smartkitchen.data.bean

data class GetDeviceTypeListResult(
    val code:Int,
    val data: List<DeviceType>
)
