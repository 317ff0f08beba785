/*
 * Holds one step's image, description, thumbnail, video, local path and upload status. Only the
 * underscore constructor fields are parcelled, while Compose reads and writes observable copies
 * that are seeded from them when the object is built. Status checks read the state copy, and
 * toString serialises only four of the current copies.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dalrafen.smartkitchen.utils.ImageUriUtil
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class Step(
    var image_: String = "",
    var desc_:String = "",
    var thumbnail_:String = "",
    var video_:String = "",
    var localPath_:String = "",
    var isVideo_: Boolean = false,
    var state_: Int = 0,
    var index:Int = 0,
):Parcelable{
    // Observable Compose state, seeded from the parcelled constructor values
    @IgnoredOnParcel
    var image by mutableStateOf(image_)
    @IgnoredOnParcel
    var desc by mutableStateOf(desc_)
    @IgnoredOnParcel
    var thumbnail by mutableStateOf(thumbnail_)
    @IgnoredOnParcel
    var video by mutableStateOf(video_)
    /**
     * Built from the parcelled Int by toFileState; later writes to state do not update state_.
     */
    @IgnoredOnParcel
    var state by mutableStateOf(state_.toFileState())
    @IgnoredOnParcel
    var localPath by mutableStateOf(localPath_)
    @IgnoredOnParcel
    var isVideo by mutableStateOf(isVideo_)

    /**
     * True while desc is empty, even when the status is something other than NotSelect.
     */
    val isNotSelected get() = (state == FileState.NotSelect)||desc.isEmpty()
    val isUploadError get() = state == FileState.UploadError
    val isUploading get() = state == FileState.Uploading
    override fun toString():String{
        // Reads the current state copies rather than the underscore fields, and leaves out
        // localPath, isVideo, state and index.
        return ImageUriUtil.objectToString(InnerStep(image, desc, thumbnail, video))
    }

    @Parcelize
    data class InnerStep(
        val image: String = "",
        val desc:String = "",
        val thumbnail:String = "",
        val video:String = ""
    ): Parcelable
}
