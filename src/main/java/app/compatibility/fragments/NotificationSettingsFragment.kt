/*
 * Shows a switch that turns the daily reminder on or off, plus a group holding the reminder time
 * and a control to change it. onCreateView binds the views and restores the switch and the time
 * from UserProfile preferences. The switch listener flips the group's visibility and stores that
 * visibility as the new on/off state, cancelling or rescheduling the reminder alarm. A time picked
 * in TimePickerFragment is saved and scheduled through AlarmScheduler. formatTime renders every
 * shown time in the 12- or 24-hour form stored with it.
 */
package app.compatibility.fragments

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import app.core.AlarmScheduler
import app.core.UserProfile
import app.horoscope.model.HoursMinutes
import com.dalvora.compatibility.AlarmReceiver
import com.dalvora.compatibility.R
import com.dalvora.compatibility.SwitchTextView
import java.text.SimpleDateFormat
import java.util.Calendar

class NotificationSettingsFragment : Fragment() {
    private lateinit var notificationSettings: SwitchTextView
    private lateinit var divider: View
    private lateinit var textSetNotificationTime: TextView
    private lateinit var textNotificationTime: TextView
    private lateinit var group: Group
    /**
     * Set in onCreateView; it holds both the saved reminder time and the "notification_enable"
     * flag, so saveAndScheduleReminder and the listeners need onCreateView to have run first.
     */
    private lateinit var fileManager: UserProfile

    /**
     * When the fragment is detached (context is null), both the save and the alarm are skipped, so
     * the stored time and the scheduled alarm stay in step.
     */
    private fun saveAndScheduleReminder(hoursMinutes: HoursMinutes) {
        context?.let {
            fileManager.saveNotificationTime(hoursMinutes)
            AlarmScheduler.setAlarm(it, hoursMinutes.hours, hoursMinutes.minutes)
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parent = inflater.inflate(R.layout.fragment_notifications, container, false)

        fileManager = UserProfile(requireContext(), true)

        notificationSettings = parent.findViewById(R.id.notificationSettings)
        divider = parent.findViewById(R.id.divider)
        textSetNotificationTime = parent.findViewById(R.id.textSetNotificationTime)
        textNotificationTime = parent.findViewById(R.id.textNotificationTime)
        group = parent.findViewById(R.id.group)

        notificationSettings.setOnClickListener {
            // The new state is read from the group, not from the switch: GONE becomes visible (on)
            // and VISIBLE becomes gone (off). This works because setGroupVisible only ever uses
            // those two values.
            val isVisible = group.visibility == View.GONE
            setGroupVisible(isVisible)

            context?.let { context ->
                val groupRes = group.visibility == View.VISIBLE
                if (!groupRes) {
                    // AlarmManager.cancel removes only alarms whose PendingIntent matches this
                    // one, here a broadcast to AlarmReceiver with request code 0.
                    val intent = Intent(context, AlarmReceiver::class.java)
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(
                        PendingIntent.getBroadcast(
                            context,
                            0,
                            intent,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                        )
                    )
                }

                // Written on every toggle, for both on and off.
                fileManager.preferences.edit().putBoolean("notification_enable", groupRes).apply()

                val myTime = fileManager.getNotificationTime()
                // Turning notifications on schedules the saved time again. Hours of -1 mean no time
                // has been saved yet: then 09:00 is stored and scheduled in the device's 12/24-hour
                // setting.
                if (myTime.hours != -1) {
                    textNotificationTime.text = formatTime(myTime)
                    if (groupRes) {
                        AlarmScheduler.setAlarm(context, myTime.hours, myTime.minutes)
                    }
                } else if (groupRes) {
                    val defaultTime = HoursMinutes(
                        9,
                        0,
                        DateFormat.is24HourFormat(context)
                    )
                    textNotificationTime.text = formatTime(defaultTime)
                    saveAndScheduleReminder(defaultTime)
                }
            }
        }

        // A missing flag counts as on, so the switch is checked and the group is visible on first
        // open.
        val isNotificationEnable = fileManager.preferences.getBoolean("notification_enable", true)
        notificationSettings.isChecked = isNotificationEnable
        setGroupVisible(isNotificationEnable)

        // With no time saved yet (hours of -1) the label stays empty.
        val savedTime = fileManager.getNotificationTime()
        if (savedTime.hours != -1) {
            textNotificationTime.text = formatTime(savedTime)
        }

        textSetNotificationTime.setOnClickListener {
            val fragment = TimePickerFragment().apply {
                timeSetCallback = { is24Hours, hours, minutes ->
                    val hoursMinutes = HoursMinutes(hours, minutes, is24Hours)
                    textNotificationTime.text = formatTime(hoursMinutes)
                    saveAndScheduleReminder(hoursMinutes)
                }
            }

            // When no time has been saved, hours of -1 are passed to the picker unchanged.
            val (hours, minutes) = fileManager.getNotificationTime()
            fragment.arguments = Bundle().apply {
                putInt("hours", hours)
                putInt("minutes", minutes)
            }

            val fragmentManager = requireFragmentManager()
            fragment.show(fragmentManager, "TimePicker")
        }

        return parent
    }

    /**
     * Puts the hours and minutes into today's Calendar and formats only the time. For example,
     * hours 14 and minutes 5 with is24Hour false give 02:05 plus the default locale's PM marker;
     * with is24Hour true they give 14:05.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTime(hoursMinutes: HoursMinutes) =
        SimpleDateFormat(if (hoursMinutes.is24Hour) "HH:mm" else "hh:mm a").format(Calendar.getInstance().apply {
            this[Calendar.HOUR_OF_DAY] = hoursMinutes.hours
            this[Calendar.MINUTE] = hoursMinutes.minutes
        }.time)

    fun setGroupVisible(visibility: Boolean) {
        group.visibility = if (visibility) View.VISIBLE else View.GONE
    }
}
