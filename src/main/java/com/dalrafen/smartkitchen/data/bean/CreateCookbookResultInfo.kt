/*
 * Parcelable result pairing a status code with a CookbookData payload.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both fields are required, since neither has a default.
 */
@Parcelize
data class CreateCookbookResultInfo(
    val code: Int,
    val data: CookbookData
) : Parcelable
