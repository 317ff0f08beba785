/*
 * Holds one update-check response as a Parcelable: integer version bounds and batch, and string
 * fields for the download URL with its MD5, release details and display text. Every field is
 * non-null, and versionCode and versionName are strings rather than numbers.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckUpdateResultInfo(
    val max_version: Int,
    val url: String,
    val fileMd5:String,
    val specified_version: Int,
    val batch: Int,
    val must: String,
    val min_version: Int,
    val releaseDate: String,
    val appId: String,
    val versionSize: String,
    val notify: String,
    val alias: String,
    val updateContent: String,
    val name: String,
    val versionType: String,
    val icon: String,
    val versionCode: String,
    val versionName: String
):Parcelable
