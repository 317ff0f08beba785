/*
 * Holds one feed entry that Gson fills from JSON, with the "_id" key mapped onto id. It is also
 * Parcelable: writeToParcel writes the thirteen fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order to call the constructor.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WelfareData(
    @SerializedName("_id")
    var id: String?,
    var author: String?,
    var category: String?,
    var createAt: String?,
    var desc: String?,
    var images: MutableList<String>,
    var likeCounts: Int,
    var publishedAt: String?,
    var stars: Int,
    var title: String?,
    var type: String?,
    var url: String?,
    var views: Int
) : Parcelable{

    /**
     * This field order is the contract with createFromParcel, so adding or reordering a write
     * without mirroring it there shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(author)
        parcel.writeString(category)
        parcel.writeString(createAt)
        parcel.writeString(desc)
        parcel.writeStringList(images)
        parcel.writeInt(likeCounts)
        parcel.writeString(publishedAt)
        parcel.writeInt(stars)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeInt(views)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WelfareData> {
        override fun createFromParcel(parcel: Parcel): WelfareData {
            return WelfareData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WelfareData?> {
            return arrayOfNulls(size)
        }
    }
}
