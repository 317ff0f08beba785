/*
 * token reads the stored setting on every access, falling back to "visitor_user", and token()
 * returns the same value.
 */
package com.dalrafen.smartkitchen.utils

import com.dalrafen.smartkitchen.KitchenDiaryApplication

/** The login the Java app keeps: the server token stored as "device_token" (SpUtils). */
object UserSession {
    val token: String
        get() = SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user") as String

    fun token() = token
}
