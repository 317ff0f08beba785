/*
 * Models a tree of nodes that can be sent through a Parcel. Each node holds an optional child list
 * and several integer, string and flag fields. Each node's subtree is written before its own
 * fields and rebuilt recursively in the same order. Every field can be changed after construction.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcel
import android.os.Parcelable
import annotation.BaseProguardKeepClass

@BaseProguardKeepClass
data class ParentBean(
    private var children: List<ParentBean>?,
    private var courseId: Int = -1,
    private var id: Int = -1,
    private var name: String? = "分类",
    private var order: Int = -1,
    private var parentChapterId: Int = -1,
    private var userControlSetTop: Boolean = false,
    private var visible: Int = -1,
    private var icon: String? = null,
    private var link: String? = null
) : Parcelable {
    /**
     * These setters change data class constructor properties, so equals and hashCode change too.
     * Do not mutate a bean while it is a key in a hash-based set or map.
     */
    var childrenList: List<ParentBean>?
        get() = children
        set(value) {
            children = value
        }

    var linkUrl: String?
        get() = link
        set(value) {
            link = value
        }

    var idValue: Int
        get() = id
        set(value) {
            id = value
        }

    var courseIdValue: Int
        get() = courseId
        set(value) {
            courseId = value
        }
    var nameValue: String?
        get() = name
        set(value) {
            name = value
        }
    var orderValue: Int
        get() = order
        set(value) {
            order = value
        }
    var parentChapterIdValue: Int
        get() = parentChapterId
        set(value) {
            parentChapterId = value
        }
    var isUserControlSetTopValue: Boolean
        get() = userControlSetTop
        set(value) {
            userControlSetTop = value
        }
    var visibleValue: Int
        get() = visible
        set(value) {
            visible = value
        }
    var iconValue: String?
        get() = icon
        set(value) {
            icon = value
        }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Presence flag, then size and each child
        val childList = children
        if (childList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(childList.size)
            // Children are written inline by recursion, not with writeParcelable, so no class name
            // is stored and the reader must call CREATOR directly.
            childList.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeInt(courseId)
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(order)
        dest.writeInt(parentChapterId)
        // Stored as 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (userControlSetTop) 1 else 0)
        dest.writeInt(visible)
        dest.writeString(icon)
        dest.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<ParentBean> {
        /**
         * Kotlin evaluates arguments in the order they are written, so this list must match
         * writeToParcel field for field.
         */
        override fun createFromParcel(source: Parcel): ParentBean = source.run {
            ParentBean(
                children = readInt().run {
                    // The count is read first, then that many children are built, each consuming
                    // its whole subtree. For example, two leaf children read as 1, 2, then each
                    // leaf's flag 0 and its fields. An empty list comes back empty, and null stays
                    // null.
                    if (this == 0) null else MutableList(readInt()) { CREATOR.createFromParcel(source) }
                },
                courseId = readInt(),
                id = readInt(),
                name = readString(),
                order = readInt(),
                parentChapterId = readInt(),
                userControlSetTop = readInt().run { this != 0 },
                visible = readInt(),
                icon = readString(),
                link = readString()
            )
        }

        override fun newArray(size: Int): Array<ParentBean?> = arrayOfNulls(size)
    }

}
