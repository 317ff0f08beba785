/*
 * Generic mutable wrapper whose payload may be null, alongside errorCode, errorMsg, code and
 * count.
 */
package com.dalrafen.smartkitchen.data.bean

data class BasicBean<T>(var data: T?, var errorCode: Int, var errorMsg: String, var code: Int , var count :Int)
