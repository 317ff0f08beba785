/*
 * Holds one timeline entry and makes it Parcelable so Android can pass it between components. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 时间轴数据
 */
data class TimeLineData(val time: Int = 0,
                        val dataTime: String = "00:00", val content: String = "", val desc: String = "", val disabled: Boolean = false,
                        val path: String = "") : Parcelable {
    /**
     * Each !! throws NullPointerException if the parcel holds a null string.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt() != 0,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(time)
        writeString(dataTime)
        writeString(content)
        writeString(desc)
        // The boolean is written as an int, and the reader treats any nonzero value as true.
        writeInt((if (disabled) 1 else 0))
        writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeLineData> = object : Parcelable.Creator<TimeLineData> {
            override fun createFromParcel(source: Parcel): TimeLineData = TimeLineData(source)
            override fun newArray(size: Int): Array<TimeLineData?> = arrayOfNulls(size)
        }
    }
}
