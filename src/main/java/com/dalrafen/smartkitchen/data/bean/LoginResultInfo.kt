/*
 * Parcelable login result holding a code, a message and optional data that may be null.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginResultInfo(
    val code: Int,
    val msg: String,
    val data: LoginResultInfoData?
) : Parcelable
