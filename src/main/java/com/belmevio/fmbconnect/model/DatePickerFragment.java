/*
 * Shows a date picker that opens on today but accepts only dates at least 24 hours ahead. The
 * chosen date is written as year-month-day into the TextView given to the constructor.
 */
package com.belmevio.fmbconnect.model;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    TextView mTextView;
    DatePickerDialog mDatePickerDialog;

    public DatePickerFragment() {
    }

    public DatePickerFragment(TextView mTextView) {
        this.mTextView = mTextView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        Date now = c.getTime();
        // Create a new instance of DatePickerDialog and return it
        mDatePickerDialog = new DatePickerDialog(getActivity(), this,
                year, month, day);
        // The minimum is now plus 86,400,000 ms, so today and earlier days cannot be picked.
        mDatePickerDialog.getDatePicker().setMinDate(now.getTime()+24*60*60*1000);

        return mDatePickerDialog;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are 0-11, so one is added; there is no zero padding, so 5 March 2024
        // becomes "2024-3-5".
        String date = String.valueOf(year) + '-' + String.valueOf(month + 1) + '-' + String.valueOf(day);

        // A picker that the system recreated has no field to fill.
        if (mTextView != null) {
            mTextView.setText(date);
        }
    }
}
