/*
 * Pairs a name with a function_name string, one mapping entry.
 */
package com.dalrafen.smartkitchen.data.bean

data class EKBFunctionItem(
    val name: String,
    val function_name: String
)
