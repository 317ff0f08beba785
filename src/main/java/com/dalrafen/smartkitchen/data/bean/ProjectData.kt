/*
 * Wraps one project identifier, which Gson maps to and from the JSON key project_id.
 */
package com.dalrafen.smartkitchen.data.bean

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class ProjectData (
    @SerializedName("project_id")
    val projectId: String
)
