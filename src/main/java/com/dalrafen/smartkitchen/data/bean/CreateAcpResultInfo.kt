/*
 * Parcelable result pairing a status code with its AcpData payload.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * data has no default, so callers must supply it.
 */
@Parcelize
data class CreateAcpResultInfo(
    val code: Int = 0,
    val data: AcpData
) : Parcelable
