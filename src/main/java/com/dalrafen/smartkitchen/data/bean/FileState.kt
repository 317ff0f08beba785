/*
 * Models a file upload's states; being sealed keeps when-checks exhaustive.
 */
package com.dalrafen.smartkitchen.data.bean

sealed class FileState {
   object NotSelect :FileState()
   object Uploading :FileState()
   object UploadSuccess :FileState()
   object UploadError :FileState()
}
