/*
 * Holds one record of ids, device fields, a Command list, string lists and text, and implements
 * Parcelable by hand. writeToParcel writes the fields in declaration order, and CREATOR reads them
 * back in exactly that order. Any added, removed or reordered field must change in both places
 * together.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable
import b8.MyTagsEvent

@MyTagsEvent
data class AcpData2(
    val id: Int,
    val cookbook_id: Int,
    val name: String,
    val device_type: Int,
    val device_name: String,
    val device_model: Int,
    val command: List<Command>,
    val tips:List<String>,
    val foods:String,
    val weight:Float,
    val create_date: String,
    val label:List<String>,
    val note:String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id); writeInt(cookbook_id); writeString(name)
        writeInt(device_type); writeString(device_name); writeInt(device_model)
        // The size is written before the items so createFromParcel knows how many Command entries
        // to read. Each Command writes itself inline into the same parcel.
        writeInt(command.size); command.forEach { it.writeToParcel(out, flags) }
        writeStringList(tips)
        writeString(foods)
        writeFloat(weight)
        writeString(create_date)
        writeStringList(label)
        writeString(note)
    }
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AcpData2> {
            override fun createFromParcel(p: Parcel) = with(p) {
                // Each read must mirror the write order. readString()!! throws if a null string
                // comes back.
                AcpData2(
                    readInt(), readInt(), readString()!!,
                    readInt(), readString()!!, readInt(),
                    List(readInt()) { Command.CREATOR.createFromParcel(this) },
                    createStringArrayList()!!,
                    readString()!!,
                    readFloat(),
                    readString()!!,
                    createStringArrayList()!!,
                    readString()!!,
                )
            }
            override fun newArray(s: Int) = arrayOfNulls<AcpData2>(s)
        }
    }
}
