/*
 * A cooking step that Android can flatten into a Parcel and rebuild. writeToParcel writes its
 * three ints, and the Parcel constructor reads them back in the same order. CREATOR is the hook
 * Android uses to call that constructor.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One step of a cooking program: the mode, the temperature and the time in seconds, under the
 * server's JSON keys.
 */
data class Command(
    @SerializedName("Model") val mode: Int = 0,
    @SerializedName("SetTemp") val temperature: Int = 0,
    @SerializedName("SetTime") val time: Int = 0
) : Parcelable {
    /**
     * Reads mode, temperature and time in exactly the order writeToParcel writes them; changing
     * either order silently swaps fields.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readInt(), source.readInt())

    /**
     * 0, as no file descriptors are written into the Parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mode)
        dest.writeInt(temperature)
        dest.writeInt(time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Command> = object : Parcelable.Creator<Command> {
            override fun createFromParcel(source: Parcel): Command = Command(source)
            // arrayOfNulls gives the nullable array the Creator contract expects, to be filled
            // later.
            override fun newArray(size: Int): Array<Command?> = arrayOfNulls(size)
        }
    }
}
