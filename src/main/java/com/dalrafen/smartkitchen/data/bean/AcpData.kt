/*
 * Groups identifiers, text fields, command and tip lists, counts and a Point into one immutable
 * value that Android components can pass as a Parcelable.
 */
package com.dalrafen.smartkitchen.data.bean

import android.graphics.Point
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AcpData(
    val id: Int,
    val name: String,
    val user_id: String,
    val user_name: String,
    val user_image: String,
    val cookbook_id: String,
    val cookbook_title: String,
    val cookbook_image: String,
    val cookbook_from_info: String,
    val cookbook_from_url: String,
    val device_type: Int,
    val device_name: String,
    val device_model: String,
    val command: List<Command>,
    val tips: List<Tips>,
    val foods: String,
    val weight: Int,
    val make_count: Int,
    val note: String,
    val create_date: String,
    val update_date: String,
    val point: Point,
    val collection: Boolean,
    val collect_num: Int
) : Parcelable
