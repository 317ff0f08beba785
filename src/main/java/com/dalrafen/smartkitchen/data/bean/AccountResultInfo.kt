/*
 * Pairs an integer result code with a message that may be null.
 */
package com.dalrafen.smartkitchen.data.bean

data class AccountResultInfo(
    val code: Int,
    val msg: String?
)
