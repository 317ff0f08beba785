/*
 * Carries a bind response's status code, optional message and optional URL as a Parcelable.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BindOvenResultInfo(
    val code: Int,
    val msg: String?,
    val url: String?
):Parcelable
