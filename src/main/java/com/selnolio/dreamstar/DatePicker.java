/*
 * Shows a date picker dialog, in the DialogTheme style, set to today's date. The chosen date goes
 * to the host activity, which must implement DatePickerDialog.OnDateSetListener; otherwise the
 * cast fails with a ClassCastException.
 */
package com.selnolio.dreamstar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePicker extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, as the dialog expects.
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, (DatePickerDialog.OnDateSetListener) getActivity(), year, month, dayOfMonth);
        return datePickerDialog;
    }
}
