/*
 * Carries a response code and a permission string, parcelable for Bundles.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetAcpEditAllowStateResult(
    val code: Int,
    val permission: String
) : Parcelable
