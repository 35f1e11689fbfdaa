/*
 * Schedules a daily repeating wake-up broadcast to AlarmReceiver at a given hour and minute.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalvora.compatibility.AlarmReceiver;

import java.util.Calendar;

/**
 * Sets the daily notification alarm. NotificationSettingsFragment cancels it with the same PendingIntent.
 */
public final class AlarmScheduler {
    // Repeats every day from the next hours:minutes, later today or else tomorrow.
    public static void setAlarm(Context context, int hours, int minutes) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hours);
        time.set(Calendar.MINUTE, minutes);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // The check uses <=, so a time equal to now also moves to tomorrow. For example, at 21:00
        // a request for 20:30 first fires tomorrow at 20:30, while one for 22:15 fires today.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        // FLAG_IMMUTABLE exists from API 23, so older versions get no flags.
        int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), immutable);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each call uses the same request code and intent, so the PendingIntent matches the
        // earlier one and the new alarm replaces it rather than adding a second.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
    }
}
