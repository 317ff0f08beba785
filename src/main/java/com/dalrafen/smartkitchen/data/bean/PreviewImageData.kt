/*
 * Carries a list of image URLs and one current entry, made Parcelable through the Kotlin parcelize
 * plugin.
 */
package com.dalrafen.smartkitchen.data.bean

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
@Parcelize
data class PreviewImageData(
    val current: String,
    val urls: List<String>
) : Parcelable
