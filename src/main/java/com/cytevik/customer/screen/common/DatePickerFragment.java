package com.cytevik.customer.screen.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Date picker dialog opened on the "year", "month" (from 0) and "day" arguments. With a "DOB"
 * argument no date after today can be picked; a "min_date" argument (milliseconds) is the
 * earliest date that can be.
 */
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener onDateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), onDateSetListener,
                args.getInt("year"), args.getInt("month"), args.getInt("day"));
        if (args.getString("DOB") != null) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        if (args.containsKey("min_date")) {
            dialog.getDatePicker().setMinDate(args.getLong("min_date"));
        }
        return dialog;
    }
}
