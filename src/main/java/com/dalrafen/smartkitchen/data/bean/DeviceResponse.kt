/*
 * Holds one device record that Gson reads from snake_case JSON keys; @Parcelize lets it travel in
 * Android Bundles or Intents.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceResponse(
    @c_2("device_id") val deviceId: String,
    @c_2("device_type") val deviceType: String,
    val model: String,
    val logo: String,
    val alias: String,
    @c_2("device_key") val deviceKey: String
) : Parcelable
