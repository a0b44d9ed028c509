/*
 * Builds a TimePickerDialog styled with R.style.DialogTheme. It is preset to the current hour and
 * minute and to the device's 12- or 24-hour setting, and it hands the chosen time to the hosting
 * activity as its listener.
 */
package com.selnolio.dreamstar;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Time dialog opened on the current time. The hosting activity must implement
 * TimePickerDialog.OnTimeSetListener, or the cast throws ClassCastException.
 */
public class TimePicker extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, which TimePickerDialog expects whatever format it displays.
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.DialogTheme, (TimePickerDialog.OnTimeSetListener) getActivity(), hourOfDay, minute, DateFormat.is24HourFormat(getActivity()));
        return timePickerDialog;
    }
}
