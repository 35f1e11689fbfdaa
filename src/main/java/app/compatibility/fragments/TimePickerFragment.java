package app.compatibility.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import f.j.a.q;
import f.j.b.j;

import java.util.Calendar;

/**
 * Time picker dialog that opens at the current time unless "hours" or "minutes" arguments are
 * given. The chosen time is reported through timeSetCallback.
 */
public final class TimePickerFragment extends d.m.b.c_2 implements TimePickerDialog.OnTimeSetListener {

    public q<? super Boolean, ? super Integer, ? super Integer, f.f_2> timeSetCallback;

    @Override
    public Dialog c0(Bundle bundle) {
        int hours;
        Calendar instance = Calendar.getInstance();
        // Calendar fields 11 and 12 are HOUR_OF_DAY (0–23) and MINUTE. Each argument overrides
        // only its own value.
        Integer currentHour = Integer.valueOf(instance.get(11));
        hours = currentHour.intValue();

        int minutes = instance.get(12);

        Bundle arguments = this.j_2;
        if (arguments != null) {
            hours = arguments.getInt("hours", hours);
            minutes = arguments.getInt("minutes", minutes);
        }

        // Whether the dialog shows 24-hour time follows the device setting, and onTimeSet reports
        // that mode back.
        return new TimePickerDialog(g(), (TimePickerDialog.OnTimeSetListener) this, hours, minutes, DateFormat.is24HourFormat(g()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        j.d(view, "view");

        q<? super Boolean, ? super Integer, ? super Integer, f.f_2> callback = timeSetCallback;
        // If no callback has been set, the chosen time is dropped.
        if (callback != null) {
            callback.b(view.is24HourView(), hour, minute);
        }
    }
}
