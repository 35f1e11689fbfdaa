/*
 * Receives the daily alarm and does no work itself: each broadcast only enqueues a new one-time
 * request for SendHoroscopeToUserWorker and returns.
 */
package com.dalvora.compatibility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

// The daily alarm's receiver: the worker posts the horoscope notification.
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(SendHoroscopeToUserWorker::class.java))
    }
}
