/*
 * @Parcelize generates the Parcelable code for this mutable name and url pair, so it can be put in
 * a Bundle.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleTag(var name: String, var url: String) : Parcelable
