/*
 * Gson fills this device record from JSON, and its fields are read-only once built.
 */
package com.dalrafen.smartkitchen.data.bean

import com.google.gson.annotations.SerializedName

data class GetDeviceInfoResponse(
    @SerializedName("device_id")  val deviceId:String,
    @SerializedName("device_type") val deviceType:String,
    val model:String,
    val logo:String,
    val alias:String,
    @SerializedName("device_key") val deviceKey:String
)
