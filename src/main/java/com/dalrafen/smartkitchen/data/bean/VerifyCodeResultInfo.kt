/*
 * Holds a verification result code and a message that may be null.
 */
package com.dalrafen.smartkitchen.data.bean

data class VerifyCodeResultInfo(
    val code: Int,
    val message: String?
)
