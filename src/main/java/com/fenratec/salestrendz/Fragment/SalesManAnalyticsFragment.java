/*
 * Lets the user pick four dates, a from and a to for each of two ranges, each shown in its label
 * as dd/MM/yyyy. Every label starts at the time held in cal, and a tap opens a DatePickerDialog
 * whose result comes back to onDateSet here. The selection field records which label opened the
 * dialog, so the result is written back to that label.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SalesManAnalyticsFragment extends Fragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private TextView txt_from_dp1, txt_to_dp1, txt_from_dp2, txt_to_dp2;
    /**
     * Set once when the fragment is created and never changed, so every picker opens on that day
     * rather than on the date its label now shows.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * 0 and 1 are the first range's from and to labels, and 2 and 3 the second range's; the value
     * is written just before the dialog is shown.
     */
    private int selection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_man_analytics, container, false);
        init(view);
        return view;
    }

    void init(View view) {
        txt_from_dp1 = (TextView) view.findViewById(R.id.txt_from_dp1);
        txt_to_dp1 = (TextView) view.findViewById(R.id.txt_to_dp1);
        txt_from_dp2 = (TextView) view.findViewById(R.id.txt_from_dp2);
        txt_to_dp2 = (TextView) view.findViewById(R.id.txt_to_dp2);

        txt_from_dp1.setText(dateFormat.format(cal.getTime()));
        txt_to_dp1.setText(dateFormat.format(cal.getTime()));
        txt_from_dp2.setText(dateFormat.format(cal.getTime()));
        txt_to_dp2.setText(dateFormat.format(cal.getTime()));

        txt_from_dp1.setOnClickListener(this);
        txt_to_dp1.setOnClickListener(this);
        txt_from_dp2.setOnClickListener(this);
        txt_to_dp2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txt_from_dp1) {
            selection = 0;
            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    this,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            );
            dialog.show();
        }
        if (v.getId() == R.id.txt_to_dp1) {
            selection = 1;
            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    this,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            );


            dialog.show();
        }
        if (v.getId() == R.id.txt_from_dp2) {
            selection = 2;
            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    this,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            );

            dialog.show();
        }
        if (v.getId() == R.id.txt_to_dp2) {
            selection = 3;
            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    this,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            );

            dialog.show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        Calendar mcal = Calendar.getInstance();
        // monthOfYear arrives zero-based from the picker, which matches Calendar.MONTH, so it
        // passes through unchanged; the hours and minutes stay at the current time, which the
        // day-only format hides.
        mcal.set(year, monthOfYear, dayOfMonth);

        if (selection == 0) {
            txt_from_dp1.setText(dateFormat.format(mcal.getTime()));
        } else if (selection == 1) {
            txt_to_dp1.setText(dateFormat.format(mcal.getTime()));
        } else if (selection == 2) {
            txt_from_dp2.setText(dateFormat.format(mcal.getTime()));
        } else if (selection == 3) {
            txt_to_dp2.setText(dateFormat.format(mcal.getTime()));
        }
    }
}
