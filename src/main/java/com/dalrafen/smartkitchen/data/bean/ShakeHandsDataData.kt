package com.dalrafen.smartkitchen.data.bean

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

/**
 * 握手
 * */
@StabilityInferred(parameters = 0)
@Parcelize
data class ShakeHandsDataData (
    val BindCode: String?,
    val IP: String?,
    val VersionName: String?,
    val VersionCode: Long?,
    val ProductKey: String?
) : Parcelable
