/*
 * Holds a login response as read-only properties and passes it between Android components as a
 * Parcelable. writeToParcel and createFromParcel must use the same field order, so adding or
 * moving a field means changing both together.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable
import annotation.BaseProguardKeepClass

@BaseProguardKeepClass
data class LoginResultInfoData(
    private val is_need_update: Int? = null,
    private val type: String? = null,
    private val token: String,
    private val expire_in: Int? = null,
    private val mosquitto_host: String? = null,
    private val mosquitto_port: Int? = null
) : Parcelable {

    /**
     * These are read-only wrappers over the private constructor fields. There are no setters, so
     * values are fixed once the object is built.
     */
    val isNeedUpdateValue:Int?
        get() = is_need_update
    val typeValue:String?
        get() = type
    val tokenValue:String
        get() = token
    val expireIn:Int?
        get() = expire_in
    val mosquitto_hostName:String?
        get() = mosquitto_host
    val mosquittoPort:Int?
        get() = mosquitto_port

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        if (is_need_update == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(is_need_update)
        }
        // writeString accepts null, so the nullable strings need no presence flag and come back as
        // null.
        dest.writeString(type)
        dest.writeString(token)
        if (expire_in == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(expire_in)
        }
        dest.writeString(mosquitto_host)
        if (mosquitto_port == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mosquitto_port)
        }
    }

    companion object CREATOR : Parcelable.Creator<LoginResultInfoData> {
        override fun createFromParcel(source: Parcel): LoginResultInfoData = source.run {
            // Arguments are read in the order they were written. A flag of 0 gives null without
            // reading a value; for example, expire_in = 3600 is written as 1, 3600 and read back
            // as 3600. The !! on token throws if that slot holds null.
            LoginResultInfoData(
                readInt().run { if (this == 0) null else readInt() },
                readString(),
                readString()!!,
                readInt().run { if (this == 0) null else readInt() },
                readString(),
                readInt().run { if (this == 0) null else readInt() },
            )
        }

        override fun newArray(size: Int): Array<LoginResultInfoData?> = arrayOfNulls(size)
    }

}
