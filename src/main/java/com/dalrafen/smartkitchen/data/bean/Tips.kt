/*
 * Carries one work tip as a Parcelable. writeToParcel and the parcel constructor use the same
 * order: three strings, three ints, then one string.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 工作提示实体类
 */
data class Tips(val path: String, val  content: String, val  dataTime: String,val time: Int, val step: Int, val type: Int, val  desc: String) : Parcelable {
    /**
     * Every string read uses !!, so a null string in the parcel throws NullPointerException.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(path)
        writeString(content)
        writeString(dataTime)
        writeInt(time)
        writeInt(step)
        writeInt(type)
        writeString(desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tips> = object : Parcelable.Creator<Tips> {
            override fun createFromParcel(source: Parcel): Tips = Tips(source)
            override fun newArray(size: Int): Array<Tips?> = arrayOfNulls(size)
        }
    }
}
