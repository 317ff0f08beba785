package com.dalrafen.smartkitchen.data.bean

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

/**
 * 握手
 * */
@StabilityInferred(parameters = 0)
@Parcelize
data class ShakeHandsData (
    val data: ShakeHandsDataData?,
    val type: String?
) : Parcelable
