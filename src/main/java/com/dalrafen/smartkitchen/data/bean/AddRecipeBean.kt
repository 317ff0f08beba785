/*
 * Maps codes 0 to 2 to FileState, and any other integer to UploadError.
 */
package com.dalrafen.smartkitchen.data.bean

fun Int.toFileState() = when (this) {
    0 -> FileState.NotSelect
    1 -> FileState.Uploading
    2 -> FileState.UploadSuccess
    else -> FileState.UploadError
}
