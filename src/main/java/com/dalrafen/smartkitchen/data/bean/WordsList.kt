/*
 * Parcels a list of WordsItem as a count followed by each item, and reads the count back to know
 * how many items to decode.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

data class WordsList(
    val list: List<WordsItem>
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        list.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<WordsList> {
        override fun createFromParcel(source: Parcel): WordsList {
            // An empty list writes only a zero count, so the loop runs no times and an empty list
            // is returned.
            val size = source.readInt()
            val list = ArrayList<WordsItem>(size)
            repeat(size) {
                list.add(WordsItem.CREATOR.createFromParcel(source))
            }
            return WordsList(list)
        }

        override fun newArray(size: Int): Array<WordsList?> {
            return arrayOfNulls(size)
        }
    }
}
