/*
 * Parcelable response that carries a numeric code, an optional ShakeHandsData payload and an
 * optional message.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShakeHandsResultInfo(
    val code: Int,
    val data: ShakeHandsData?,
    val msg: String?
):Parcelable
