/*
 * Immutable Parcelable recipe record holding text, media, ingredients, steps, device types,
 * categories and an optional AcpData2; every field has a default, so a no-argument instance can be
 * built.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * steps defaults to one blank InnerStep, while every other list defaults to empty.
 */
@Parcelize
data class CookBookData2(
    val cookbook_id: Int = 0,
    val title: String = "",
    val albums: String = "",
    val albums_thumbnail: String = "",
    val content: String = "",
    val create_date: String = "",
    val ingredients: List<Ingredient.InnerIngredient> = emptyList(),
    val steps: List<Step.InnerStep> = mutableListOf(Step.InnerStep()),
    val album_video: String = "", //烹饪视频
    val note: String = "", //小贴士
    val device_types: List<Int> = emptyList(), //适用机型列表
    val category: List<String> = emptyList(),  //所属分类列表
    val acp_first: AcpData2? = null,
) : Parcelable
