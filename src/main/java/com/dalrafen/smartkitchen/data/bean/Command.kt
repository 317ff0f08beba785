package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One step of a cooking program: the mode, the temperature and the time in seconds, under the
 * server's JSON keys. type, value, temperature and duration are the same three values under the
 * names other screens use.
 */
data class Command(
    @SerializedName("Model") val mode: Int = 0,
    @SerializedName("SetTemp") val temp: Int = 0,
    @SerializedName("SetTime") val time: Int = 0
) : Parcelable {
    val type: Int get() = mode
    val value: Int get() = temp
    val temperature: Int get() = temp
    val duration: Int get() = time

    constructor(source: Parcel) : this(source.readInt(), source.readInt(), source.readInt())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode)
        dest.writeInt(temp)
        dest.writeInt(time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Command> = object : Parcelable.Creator<Command> {
            override fun createFromParcel(source: Parcel): Command = Command(source)
            override fun newArray(size: Int): Array<Command?> = arrayOfNulls(size)
        }
    }
}
