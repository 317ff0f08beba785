/*
 * Pairs an integer result code with an account string as a parcelable value.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JPushLoginAuthResultInfo(
    val code: Int,
    val account: String
) : Parcelable
