/*
 * Token update reply: a status code, nullable data and a nullable error message.
 */
package com.dalrafen.smartkitchen.data.bean

data class UpdateTokenResultInfo(
    val code: Int,
    val data: UpdateTokenResultData?,
    val errormsg: String?
)
