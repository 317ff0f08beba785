/*
 * Holds an account record and makes it Parcelable so it can travel through Android Parcels.
 * writeToParcel writes the fields in a fixed order, with each list prefixed by its size and the
 * boolean stored as 1 or 0. CREATOR.createFromParcel reads them back in exactly that order.
 * Adding, removing or reordering a field therefore means changing both methods together.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    var id: Int,
    var admin: Boolean,
    var chapterTops: List<Int>,
    var coinCount: Int,
    var collectIds: List<Int>,
    var email: String,
    var icon: String,
    var nickname: String,
    var password: String,
    var token: String,
    var type: Int,
    var username: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                val id = parcel.readInt()
                // Any nonzero int reads back as true, which matches the 1 or 0 written for admin.
                val admin = parcel.readInt() != 0
                // The size prefix sets how many ints follow. For example, a size of 3 reads three
                // ints before coinCount. A wrong count shifts every later read.
                val chapterTopsSize = parcel.readInt()
                val chapterTops = mutableListOf<Int>()
                for (i in 0 until chapterTopsSize) {
                    chapterTops.add(parcel.readInt())
                }
                val coinCount = parcel.readInt()
                val collectIdsSize = parcel.readInt()
                val collectIds = mutableListOf<Int>()
                for (i in 0 until collectIdsSize) {
                    collectIds.add(parcel.readInt())
                }
                // The `!!` holds for parcels written by writeToParcel, since every string there
                // comes from a non-null property.
                val email = parcel.readString()!!
                val icon = parcel.readString()!!
                val nickname = parcel.readString()!!
                val password = parcel.readString()!!
                val token = parcel.readString()!!
                val type = parcel.readInt()
                val username = parcel.readString()!!
                return UserInfo(
                    id = id,
                    admin = admin,
                    chapterTops = chapterTops,
                    coinCount = coinCount,
                    collectIds = collectIds,
                    email = email,
                    icon = icon,
                    nickname = nickname,
                    password = password,
                    token = token,
                    type = type,
                    username = username
                )
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeInt(if (admin) 1 else 0)
            // Writing the size first lets the reader know where the list ends.
            writeInt(chapterTops.size)
            for (chapterTop in chapterTops) {
                writeInt(chapterTop)
            }
            writeInt(coinCount)
            writeInt(collectIds.size)
            for (collectId in collectIds) {
                writeInt(collectId)
            }
            writeString(email)
            writeString(icon)
            writeString(nickname)
            writeString(password)
            writeString(token)
            writeInt(type)
            writeString(username)
        }
    }
}
