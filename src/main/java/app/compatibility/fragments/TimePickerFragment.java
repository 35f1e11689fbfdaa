/*
 * Opens a TimePickerDialog preset to the optional "hours" and "minutes" arguments, or else to the
 * current time. It follows the device's 12- or 24-hour setting and reports the chosen time through
 * timeSetCallback.
 */
package app.compatibility.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Receives the 24-hour flag, the hour and the minute. If it is left null, a chosen time is
     * dropped.
     */
    public Function3<? super Boolean, ? super Integer, ? super Integer, Unit> timeSetCallback;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        int hours;
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY runs 0–23. Each argument overrides only its own value.
        hours = now.get(Calendar.HOUR_OF_DAY);

        int minutes = now.get(Calendar.MINUTE);

        Bundle arguments = getArguments();
        if (arguments != null) {
            hours = arguments.getInt("hours", hours);
            minutes = arguments.getInt("minutes", minutes);
        }

        // This fragment is passed as the OnTimeSetListener, so the dialog's result arrives in
        // onTimeSet.
        return new TimePickerDialog(getActivity(), this, hours, minutes, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        Intrinsics.checkNotNullParameter(view, "view");

        Function3<? super Boolean, ? super Integer, ? super Integer, Unit> callback = timeSetCallback;
        if (callback != null) {
            // TimePickerDialog gives the hour as 0 to 23 even when the picker shows 12-hour time.
            callback.invoke(view.is24HourView(), hour, minute);
        }
    }
}
