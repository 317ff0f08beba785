/*
 * Holds a numeric code and a share-image URL; @Parcelize makes it Parcelable so it can travel in
 * Bundles.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetCookBookShareImageResult(
    val code:Int,
    val url:String

):Parcelable
