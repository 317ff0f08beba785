/*
 * Maps tag keys 12 to 36, in steps of three, to string resource IDs.
 */
package com.dalrafen.smartkitchen.data.bean

import com.dalrafen.smartkitchen.R

// tag
private val tagsMap = mapOf(
    12 to R.string.tag12,
    15 to R.string.tag15,
    18 to R.string.tag18,
    21 to R.string.tag21,
    24 to R.string.tag24,
    27 to R.string.tag27,
    30 to R.string.tag30,
    33 to R.string.tag33,
    36 to R.string.tag36
)

/**
 * Exposes the private map as a read-only Map; an absent key returns null.
 */
val getTagsMap: Map<Int, Int>
    get() = tagsMap
