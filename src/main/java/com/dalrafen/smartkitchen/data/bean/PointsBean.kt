/*
 * Holds one points record: a user's id, name, coin count as text, level and rank, plus optional
 * date, description, reason and type.
 */
package com.dalrafen.smartkitchen.data.bean

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class PointsBean (
    var id: Int?,
    var coinCount: String,
    var level: Int?,
    var nickname: String,
    var rank: String?,
    var userId: Int,
    var username: String,
    var date: String?,
    var desc: String?,
    var reason: String?,
    var type: Int?
)
