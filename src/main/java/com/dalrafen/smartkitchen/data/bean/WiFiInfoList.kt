/*
 * Parcels a list of WiFiInfo as a count followed by each entry's own fields, and rebuilds it by
 * reading that count and decoding that many entries.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

data class WiFiInfoList(
    val wifiList: List<WiFiInfo>
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(wifiList.size)
        wifiList.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<WiFiInfoList> {
        override fun createFromParcel(source: Parcel): WiFiInfoList {
            val size = source.readInt()
            val list = ArrayList<WiFiInfo>(size)
            // Each createFromParcel call consumes exactly one entry, so the reads stay aligned: a
            // size of 2 reads four strings.
            repeat(size) {
                list.add(WiFiInfo.CREATOR.createFromParcel(source))
            }
            return WiFiInfoList(list)
        }

        override fun newArray(size: Int): Array<WiFiInfoList?> {
            return arrayOfNulls(size)
        }
    }
}
