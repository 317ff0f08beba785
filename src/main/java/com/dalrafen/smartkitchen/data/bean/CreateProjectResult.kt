/*
 * Holds a numeric response code together with its ProjectData payload.
 */
package com.dalrafen.smartkitchen.data.bean

data class CreateProjectResult(
    val code: Int,
    val data: ProjectData
)
