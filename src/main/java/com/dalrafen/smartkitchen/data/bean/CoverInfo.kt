/*
 * Cover media state: thumbnail, original and video URLs, local path and upload state; each check
 * method compares state against a single FileState value.
 */
package com.dalrafen.smartkitchen.data.bean

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case keys; albums needs none because its name already matches.
 */
data class CoverInfo(
    @SerializedName("albums_thumbnail")
    val albumsThumbnail: String = "", //封面图，缩略图
    val albums: String = "", //封面图，原图
    @SerializedName("album_video")
    val albumsVideo: String = "", //封面图，视频
    val state: FileState = FileState.NotSelect, //封面图，状态
    val localPath: String = "", //封面图，本地路径
    val isVideo: Boolean = false // 是视频还是图片
) {
    /**
     * 封面图未选择
     */
    fun isNotSelect(): Boolean {
        // A default-built CoverInfo reports true here, since state starts as NotSelect.
        return state == FileState.NotSelect //初始化：未选择
    }

    /**
     * 封面图上传中
     */
    fun isUploading(): Boolean {
        return state == FileState.Uploading
    }

    /**
     * 封面图上传失败
     */
    fun isUploadError(): Boolean {
        return state == FileState.UploadError
    }
}
