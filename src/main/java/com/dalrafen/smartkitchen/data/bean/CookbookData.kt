/*
 * Holds one cookbook record as an immutable Parcelable value, bundling recipe, author, device and
 * per-user state fields so the whole record can travel in an Intent or Bundle.
 */
package com.dalrafen.smartkitchen.data.bean

import android.graphics.Point
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writer and reader from every constructor property. Only the four
 * String? fields accept null, and the data class equals compares all properties.
 */
@Parcelize
data class CookbookData(
    val id: Int, val name: String, val user_id: String, val user_name: String, val user_image: String,
    val cookbook_id: Int, val cookbook_title: String, val cookbook_image: String, val cookbook_from_info: String?,
    val cookbook_from_url: String?, val cookbook_url_snapshoot: String?, val factory_id: String?,val permission:Int,
    val device_type:String,val device_name:String,val device_model:String,
    val brand:String,val model:String, val command:List<Command>,val tips:List<String>,
    val is_draft: Boolean, val foods: String,val weight:Double,val make_count:Int,
    val note: String,val is_check: Boolean,val level: String,val create_date: String,
    val update_date: String,val point: Point, val collect_num: Int,
    val collection: Boolean, val is_my_acp: Boolean,val last_device_date: String,
    val last_use_date: String, val is_transpond: Boolean,val stick: Boolean,val follow: Boolean,
    val label: List<String>
) : Parcelable
