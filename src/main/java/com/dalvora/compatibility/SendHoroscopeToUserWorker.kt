/*
 * Posts the user's horoscope reminder as a system notification when WorkManager runs this worker.
 * doWork makes sure the channel exists on Android O and later, then reads the zodiac position from
 * UserProfile. It builds a notification that opens MainActivity with that position as the
 * "ZodiacPos" extra. When a position is known, its zodiac image becomes the large icon, shrunk
 * first on older releases. Each run posts under notification ID 1, so a new notification replaces
 * the previous one, and the worker reports success.
 */
package com.dalvora.compatibility

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.UserProfile
import app.core.ZodiacData
import kotlin.random.Random

class SendHoroscopeToUserWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O, so the channel with lights, vibration and default
        // importance is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    HOROSCOPE_NOTIFICATION_CHANNEL_ID,
                    applicationContext.getString(R.string.new_horoscope),
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    enableLights(true)
                    enableVibration(true)
                    vibrationPattern = VIBRATION_PATTERN
                })
        }

        val horoscopeNotification =
            NotificationCompat.Builder(
                applicationContext,
                HOROSCOPE_NOTIFICATION_CHANNEL_ID
            )
        val userInfo =
            UserProfile(applicationContext, true).getUserInfo()
        val zodiacPos = userInfo.zodiacPos
        val intent = Intent(applicationContext, MainActivity::class.java)
        // Extras are not part of PendingIntent matching. The action is varied ("sh_10" to
        // "sh_199"), and FLAG_UPDATE_CURRENT puts this ZodiacPos in a matching earlier intent.
        intent.action = ("sh_1" + Random.nextInt(100))
        intent.putExtra("ZodiacPos", zodiacPos)
        intent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT

        val immutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or immutable)

        horoscopeNotification.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_notification_app)
            .setShowWhen(false).setContentTitle(applicationContext.getString(R.string.new_notification_title))

        // -1 means no zodiac position, and the notification then has no large icon.
        if (zodiacPos != -1) {
            var bitmap = BitmapFactory.decodeResource(
                applicationContext.resources,
                ZodiacData.instance.getImageId(zodiacPos)
            )
            // Below Android 8.1 the image is shrunk to fit the compat maximum large-icon size,
            // keeping its aspect ratio.
            if (bitmap != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                val resources = horoscopeNotification.mContext.resources
                val width =
                    resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width)
                val height =
                    resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height)

                if (bitmap.width > width || bitmap.height > height) {
                    // The smaller of the two ratios is used so both sides fit, and Math.max(1,
                    // ...) keeps a zero side from dividing by zero. For example, a 512x256 bitmap
                    // with a 128x128 limit gives scale min(0.25, 0.5) = 0.25 and a 128x64 result.
                    val scale = Math.min(
                        width.toDouble() / Math.max(1, bitmap.width).toDouble(),
                        height.toDouble() / Math.max(1, bitmap.height).toDouble())

                    bitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        Math.ceil(bitmap.width.toDouble() * scale).toInt(),
                        Math.ceil(bitmap.height.toDouble() * scale).toInt(),
                        true
                    )
                }
            }
            horoscopeNotification.setLargeIcon(bitmap)
        }

        // On older releases these per-notification settings stand in for the channel: the same
        // vibration pattern, no sound and high priority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            horoscopeNotification.setVibrate(VIBRATION_PATTERN)
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        // FLAG_AUTO_CANCEL is added to the built notification so it is dismissed when the user
        // taps it.
        notificationManager.notify(
            1,
            horoscopeNotification.build().apply { flags = flags or Notification.FLAG_AUTO_CANCEL })
        return Result.success()
    }

    companion object {
        private const val HOROSCOPE_NOTIFICATION_CHANNEL_ID =
            "com.dalvora.compatibility.horoscope_notification_channel"
        /**
         * Timings in milliseconds alternate off and on, starting with a delay: wait 100, vibrate
         * 100, wait 100, vibrate 100.
         */
        private val VIBRATION_PATTERN = longArrayOf(100L, 100L, 100L, 100L)
    }
}
