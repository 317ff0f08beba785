/*
 * Wraps a result code, a count and a list of tag items as a Parcelable. It writes two ints and the
 * list size, then lets each item write itself in its own format. createFromParcel mirrors that
 * order.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

data class UserTagsInfo(
    val code: Int,
    val count: Int,
    val data: List<UserTagsItem>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserTagsInfo> {
            override fun createFromParcel(parcel: Parcel): UserTagsInfo {
                val code = parcel.readInt()
                // count is read separately from dataSize, and the two are never compared.
                val count = parcel.readInt()
                val dataSize = parcel.readInt()
                val data = mutableListOf<UserTagsItem>()
                for (i in 0 until dataSize) {
                    // The item's own CREATOR reads exactly the fields that item.writeToParcel
                    // wrote, which keeps each following item aligned in the parcel.
                    data.add(UserTagsItem.CREATOR.createFromParcel(parcel))
                }
                return UserTagsInfo(
                    code = code,
                    count = count,
                    data = data
                )
            }

            override fun newArray(size: Int): Array<UserTagsInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(code)
            writeInt(count)
            writeInt(data.size)
            for (item in data) {
                item.writeToParcel(dest, flags)
            }
        }
    }
}
