/*
 * Wraps a word entry so Compose can observe edits, because words and type are backed by mutable
 * state. Only the constructor values are parceled.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.mutableStateOf

import com.google.gson.annotations.SerializedName

data class WordsItem constructor(
    @SerializedName("words")
    val words_: String = "",
    var id_: Int = 0
) : Parcelable {

    /**
     * Seeded once from words_, so later writes to words leave writeToParcel and the data-class
     * equals using the original words_.
     */
    private val wordsState = mutableStateOf(words_)
    var words: String
        get() = wordsState.value
        set(value) {
            wordsState.value = value
        }

    /**
     * type starts at -1 and is not parceled, so a restored item comes back with -1.
     */
    private val typeState = mutableStateOf(-1)
    var type: Int
        get() = typeState.value
        set(value) {
            typeState.value = value
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(words_)
        parcel.writeInt(id_)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WordsItem> {
        override fun createFromParcel(parcel: Parcel): WordsItem {
            return WordsItem(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<WordsItem?> {
            return arrayOfNulls(size)
        }
    }

}
