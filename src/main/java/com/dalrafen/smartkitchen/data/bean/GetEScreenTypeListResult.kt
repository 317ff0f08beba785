/*
 * Pairs a numeric result code with a single EScreenTypeListData payload object.
 */
package com.dalrafen.smartkitchen.data.bean

data class GetEScreenTypeListResult(
    val code:Int,
    val data: EScreenTypeListData
    )
