/*
 * Pairs a network SSID with its password and parcels both as two strings, with ssid first.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

data class WiFiInfo(
    val ssid: String,
    val password: String
) :Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(password)
    }

    companion object CREATOR : Parcelable.Creator<WiFiInfo> {
        override fun createFromParcel(parcel: Parcel): WiFiInfo {
            // Reads in the same order as writeToParcel, and both values came from non-null
            // properties, hence the assertions.
            return WiFiInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WiFiInfo?> {
            return arrayOfNulls(size)
        }
    }

}
