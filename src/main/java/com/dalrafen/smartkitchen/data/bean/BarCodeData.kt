/*
 * Holds an integer code, a non-null url and a message that may be null.
 */
package com.dalrafen.smartkitchen.data.bean

data class BarCodeData(val code: Int, val url: String, val msg: String?)
