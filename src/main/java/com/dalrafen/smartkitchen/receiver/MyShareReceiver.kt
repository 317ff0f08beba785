/*
 * Logs the action of every broadcast it receives, or null when the intent is null, and takes no
 * other action.
 */
package com.dalrafen.smartkitchen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalrafen.smartkitchen.utils.AppLogger

class MyShareReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.log("MyShareReceiver received: ${intent?.action}")
    }
}
