/*
 * Bundles a recipe's text, media strings, ordered steps and token; being Parcelable, it can travel
 * between Android components.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateRecipeData(
    val albums: String,
    val album_video: String,
    val ingredients: String,
    val label: String,
    val title: String,
    val steps: List<Step>,
    val content: String,
    val albums_thumbnail: String,
    val token: String
): Parcelable
