/*
 * Video upload reply, where Gson fills videoUrl from the JSON field named data.
 */
package com.dalrafen.smartkitchen.data.bean

import com.google.gson.annotations.SerializedName

data class UploadVideoResultInfo(val code: Int, @SerializedName("data") val videoUrl: String,
                                 val msg: String)
