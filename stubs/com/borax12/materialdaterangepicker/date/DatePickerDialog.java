// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker.date, not served here):
// a dialog fragment with a "From" and a "To" date picker, limited to the min and max dates if
// set; "OK" reports the chosen range (months zero-based) to the listener. With auto highlight the
// "To" date follows a "From" date picked after it.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;
    private Calendar minDate;
    private Calendar maxDate;
    private boolean autoHighlight;

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setMinDate(Calendar calendar) {
        minDate = calendar;
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both dates are picked here with the platform DatePicker, one above the other;
        // MaterialDateRangePicker shows its own Material calendar with From and To tabs.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker from = picker();
        final DatePicker to = picker();
        from.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                Calendar start = Calendar.getInstance();
                start.set(y, m, d);
                Calendar end = Calendar.getInstance();
                end.set(to.getYear(), to.getMonth(), to.getDayOfMonth());
                if (autoHighlight && start.after(end)) {
                    to.updateDate(y, m, d);
                }
            }
        });
        to.updateDate(year, month, day);
        TextView fromLabel = new TextView(getActivity());
        fromLabel.setText("From");
        TextView toLabel = new TextView(getActivity());
        toLabel.setText("To");
        layout.addView(fromLabel);
        layout.addView(from);
        layout.addView(toLabel);
        layout.addView(to);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onDateSet(DatePickerDialog.this, from.getYear(), from.getMonth(), from.getDayOfMonth(),
                                    to.getYear(), to.getMonth(), to.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private DatePicker picker() {
        DatePicker picker = new DatePicker(getActivity());
        if (minDate != null) {
            picker.setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            picker.setMaxDate(maxDate.getTimeInMillis());
        }
        return picker;
    }
}
