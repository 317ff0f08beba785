/*
 * Parcelable result holding a code, mac and url; msg alone may be null.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceQrBindResult(
    val code: Int,
    val mac: String,
    val url: String,
    val msg: String?,
) : Parcelable
