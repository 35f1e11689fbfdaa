/*
 * Robolectric tests of the daily reminder. The settings switch and the time picker change what is
 * stored and which alarm is scheduled. Firing that alarm posts notification 1, whose tap opens the
 * stored sign, and AlarmScheduler picks the next occurrence of a time. No alarm is delivered on
 * its own: tests read the recorded alarms through ShadowAlarmManager and fire them by hand. A
 * first start stores 9:00 and schedules it, so most expectations are 9 o'clock unless a test
 * changes the stored time or skips that first start.
 */
package com.dalvora.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.startup.InitializationProvider;

import app.compatibility.fragments.NotificationSettingsFragment;
import app.compatibility.fragments.ZodiacDetailsFragment;
import app.core.AlarmScheduler;
import app.horoscope.model.HoursMinutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class NotificationTest extends AppTest {
    /**
     * Robolectric's shadow of the application's AlarmManager only records alarms, so tests can
     * inspect them and fire them by hand.
     */
    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Turns the trigger time of the next recorded alarm into a local Calendar so a test can check
     * its hour and minute; an alarm must already be scheduled, as peekNextScheduledAlarm has
     * nothing to return otherwise.
     */
    static Calendar alarmTime() {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarms().peekNextScheduledAlarm().getTriggerAtMs());
        return time;
    }

    @Test
    public void switchHidesTheTimeAndCancelsTheAlarm() throws Exception {
        MainActivity activity = launch();
        select(activity, R.id.nav_notifications);
        View screen = screen(activity).getView();
        Group group = screen.findViewById(R.id.group);
        // The label shows the 9:00 stored at first start in 12-hour form, and the group holding it
        // is visible while the reminder is on.
        assertEquals("09:00 AM", ((TextView) screen.findViewById(R.id.textNotificationTime)).getText().toString());
        assertEquals(View.VISIBLE, group.getVisibility());

        // Turning the switch off hides the group, removes every alarm and stores false; the
        // getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check.
        screen.findViewById(R.id.notificationSettings).performClick();
        assertEquals(View.GONE, group.getVisibility());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(prefs.getBoolean("notification_enable", true));

        // Turning it back on reschedules from the stored 9:00 without asking for a time again.
        screen.findViewById(R.id.notificationSettings).performClick();
        assertEquals(View.VISIBLE, group.getVisibility());
        assertTrue(prefs.getBoolean("notification_enable", false));
        assertEquals(9, alarmTime().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void timePickerOpensOnTheStoredTimeAndReschedules() throws Exception {
        MainActivity activity = launch();
        select(activity, R.id.nav_notifications);
        View screen = screen(activity).getView();
        screen.findViewById(R.id.textSetNotificationTime).performClick();
        // The picker appears through posted work, so the looper runs before the latest dialog is
        // taken.
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(9, shadowOf(picker).getHourOfDay());
        assertEquals(0, shadowOf(picker).getMinute());

        // Choosing 21:30 and confirming must update the label, both stored fields and the alarm;
        // the -1 defaults make a field that was never written fail.
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("09:30 PM", ((TextView) screen.findViewById(R.id.textNotificationTime)).getText().toString());
        assertEquals(21, prefs.getInt("notification_time_h", -1));
        assertEquals(30, prefs.getInt("notification_time_m", -1));
        assertEquals(21, alarmTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarmTime().get(Calendar.MINUTE));
    }

    @Test
    public void alarmPostsTheNotificationThatOpensTheUsersSign() throws Exception {
        // the host's part: a device names the app's process after its package, and androidx.startup starts WorkManager
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = "com.dalvora.compatibility";
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dalvora.compatibility.androidx-startup");
        // Position 4 is stored before launch so the notification built when the alarm fires
        // carries it; the details screen below shows that it is Leo.
        prefs.edit().putInt("zodiac_pos", 4).commit();
        MainActivity activity = launch();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification is posted off the main looper, so the test polls until id 1 appears
        // instead of running the looper once.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(activity.getString(R.string.new_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.getLargeIcon());
        // getSavedIntent returns the Intent wrapped by the tap's PendingIntent, and its ZodiacPos
        // must equal the stored position.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(4, tap.getIntExtra("ZodiacPos", -1));

        MainActivity opened = start(tap);
        idle();
        View details = ((ZodiacDetailsFragment) screen(opened)).getView();
        assertEquals("Leo", ((TextView) details.findViewById(R.id.txtZodiac)).getText().toString());

        // with no sign stored, no large icon
        prefs.edit().remove("zodiac_pos").commit();
        // Clearing notification 1 first makes the wait below see the new notification, not the one
        // already posted.
        notifications.cancelAll();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        assertNull(shadowOf(notifications).getNotification(1).getLargeIcon());
    }

    @Test
    public void withNoStoredTimeTurningOnStoresAndSchedulesNine() throws Exception {
        // With first_launch false the first-start setup does not run, so no time is stored, no
        // alarm exists and the label is empty.
        prefs.edit().putBoolean("first_launch", false).commit();
        MainActivity activity = launch();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        select(activity, R.id.nav_notifications);
        View screen = screen(activity).getView();
        TextView time = screen.findViewById(R.id.textNotificationTime);
        assertEquals("", time.getText().toString());

        // The first click stores no hour and schedules nothing; only the second, which shows the
        // time, stores the 9:00 default and schedules it.
        screen.findViewById(R.id.notificationSettings).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(-1, prefs.getInt("notification_time_h", -1));

        screen.findViewById(R.id.notificationSettings).performClick();
        assertEquals("09:00 AM", time.getText().toString());
        assertEquals(9, prefs.getInt("notification_time_h", -1));
        assertEquals(0, prefs.getInt("notification_time_m", -1));
        assertEquals(9, alarmTime().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void formatTimeFollowsTheStoredClock() {
        // The third HoursMinutes argument picks the clock: false gives the zero-padded 12-hour
        // form with AM/PM, true gives the 24-hour form.
        NotificationSettingsFragment settings = new NotificationSettingsFragment();
        assertEquals("01:05 PM", settings.formatTime(new HoursMinutes(13, 5, false)));
        assertEquals("13:05", settings.formatTime(new HoursMinutes(13, 5, true)));
    }

    @Test
    public void alarmIsSetForTheNextOccurrence() {
        Context context = RuntimeEnvironment.getApplication();
        // A time two minutes ahead is still to come today, so the alarm must be later today and at
        // most 2 minutes away.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        AlarmScheduler.setAlarm(context, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        long wait = alarms().peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= 2 * 60_000);

        // A time two minutes ago has passed today, so the alarm goes to tomorrow. Twenty-four
        // hours minus 2 minutes is 23 h 58 min. The window allows up to a minute less for the
        // seconds that an hour and minute can't carry: above 82,620,000 ms and up to 82,680,000
        // ms.
        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.MINUTE, -2);
        AlarmScheduler.setAlarm(context, passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));
        wait = alarms().peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 23 * 3600_000L + 57 * 60_000 && wait <= 23 * 3600_000L + 58 * 60_000);
    }
}
