/*
 * The object method and the top-level function both build and show a toast from a string resource.
 */
package com.dalrafen.smartkitchen.utils

/** The Kotlin screens' toasts, shown by the Java app's ToastUtil. */
object ToastUtils {
    fun showToast(strId: Int) = ToastUtil.makeText(strId).show()
}

fun showToast(strId: Int) = ToastUtils.showToast(strId)
