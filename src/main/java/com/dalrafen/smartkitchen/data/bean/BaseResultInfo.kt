/*
 * Generic wrapper with an integer code, two non-null message strings and a payload of type T.
 */
package com.dalrafen.smartkitchen.data.bean

data class BaseResultInfo<T>(val code: Int, val msg: String, val message: String, val data: T)
