/*
 * Wraps a single integer result code in a Parcelable data class.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChangeAllowEditAcpResult(
    val code: Int
):Parcelable
