package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/*
{
    "code": 200,
    "message": "成功"
}
* */
@Parcelize
data class CreateUserTagResult(
    val code: Int,
    val message: String
): Parcelable
