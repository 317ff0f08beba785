/*
 * Handles locale-change broadcasts by logging and finishing the activity from
 * WXEntryActivity.getInstance(); other actions and a null intent do nothing.
 */
package com.dalrafen.smartkitchen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity

class LanguageChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_LOCALE_CHANGED -> {
                AppLogger.log("LanguageChangeReceiver, language changed!")
                // Exceptions from getting or finishing that activity are caught and ignored.
                try {
                    WXEntryActivity.getInstance().finish()
                } catch (e: Exception) {
                }
            }
        }
    }
}
