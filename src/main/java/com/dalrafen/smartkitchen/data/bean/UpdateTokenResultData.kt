/*
 * Holds a refreshed token and its expire_in value as received.
 */
package com.dalrafen.smartkitchen.data.bean

data class UpdateTokenResultData(
    val token: String,
    val expire_in: String
)
