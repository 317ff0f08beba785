/*
 * Describes a tag with id, name, image and creation date, plus a checked flag. The flag is kept
 * twice: isChecked_ is the constructor value that gets parcelled, and isChecked is the Compose
 * state seeded from it. isChecked is declared in the body, so it is left out of equals, hashCode,
 * copy and the parcel.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

data class UserTagsItem(
    val id: Int = 0,
    val name: String = "",
    val image: String = "",
    val create_date: String = "",
    var isChecked_: Boolean = false,
): Parcelable {
    // Observable checked state for Compose, seeded from the parcelled flag
    var isChecked by mutableStateOf(isChecked_)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserTagsItem> {
            override fun createFromParcel(parcel: Parcel): UserTagsItem {
                val id = parcel.readInt()
                val name = parcel.readString()!!
                val image = parcel.readString()!!
                val date = parcel.readString()!!
                // Nonzero means checked, which mirrors the 1 or 0 written below.
                val isChecked = parcel.readInt()!= 0

                // Constructing the item runs the property initializer, so isChecked starts equal
                // to the restored isChecked_.
                return UserTagsItem(
                    id = id,
                    name = name,
                    image = image,
                    create_date = date,
                    isChecked_ = isChecked
                )
            }

            override fun newArray(size: Int): Array<UserTagsItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(name)
            writeString(image)
            writeString(create_date)
            // Only isChecked_ is written here, never the Compose isChecked state.
            writeInt(if (isChecked_) 1 else 0)
        }
    }
}
