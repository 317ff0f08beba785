/*
 * Carries a result code, a count held apart from the list, and AcpData entries.
 */
package com.dalrafen.smartkitchen.data.bean

data class GetUnbindAcpInfo(
    val code:Int,
    val count:Int,
    val data: List<AcpData>
)
