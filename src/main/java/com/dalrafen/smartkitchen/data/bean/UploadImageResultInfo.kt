package com.dalrafen.smartkitchen.data.bean

import com.google.gson.annotations.SerializedName

/**
 * 上傳图片结果
 */

data class UploadImageResultInfo(
    val code: Int,
    @SerializedName("data")
    val imageInfo: ImageInfo
)
