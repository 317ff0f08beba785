/*
 * Clears the cover-picture cache in the background through WorkManager:
 * enqueueClearCoverPictureCache queues ClearCoverPictureWork under one unique name, and the worker
 * empties the directory that ImageSaver names.
 */
package com.dalrafen.smartkitchen.activity.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dalrafen.smartkitchen.utils.ImageSaver

/** Deletes the cover pictures ImageSaver.saveBitmap(Bitmap) left in the cache. */
class ClearCoverPictureWork(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // listFiles gives null when the directory is missing or unreadable, and the ?. call then
        // deletes nothing. A file that fails to delete stays where it is, and the work still
        // reports success.
        ImageSaver.getCoverPictureDir(applicationContext).listFiles()?.forEach { it.delete() }
        return Result.success()
    }
}

/** Queues one clearing of the cover-picture cache; a clearing already queued is kept. */
fun enqueueClearCoverPictureCache(context: Context) {
    WorkManager.getInstance(context).enqueueUniqueWork(
        "clearCoverPictureCache",
        ExistingWorkPolicy.KEEP,
        OneTimeWorkRequest.from(ClearCoverPictureWork::class.java)
    )
}
