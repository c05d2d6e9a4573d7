/*
 * Shows four tappable date fields, in two from/to pairs, and lets the user change any of them
 * through a date picker. Each field starts at the date captured when the fragment was created.
 * onClick records which field was tapped in selection and opens a DatePickerDialog with this
 * fragment as listener. onDateSet then reads selection to choose the field that receives the
 * picked date, formatted as dd/MM/yyyy by the shared formatter.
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

public class OverviewSalesRepFragment extends Fragment implements
        DatePickerDialog.OnDateSetListener, View.OnClickListener {
    private TextView txt_from_dp1, txt_to_dp1, txt_from_dp2, txt_to_dp2;
    /**
     * Index of the field whose picker is open: 0 and 1 are the first from/to pair, 2 and 3 the
     * second. It is written in onClick and read back in onDateSet.
     */
    private int selection;

    /**
     * Set once when the fragment is created and never updated, so every dialog opens on this date
     * rather than on the date currently shown.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_overview__sales_rep, container, false);
        init(rootView);
        return rootView;
    }

    void init(View rootView) {
        txt_from_dp1 = (TextView) rootView.findViewById(R.id.txt_from_dp1);
        txt_to_dp1 = (TextView) rootView.findViewById(R.id.txt_to_dp1);
        txt_from_dp2 = (TextView) rootView.findViewById(R.id.txt_from_dp2);
        txt_to_dp2 = (TextView) rootView.findViewById(R.id.txt_to_dp2);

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
        // Each branch stores its index before show(), because the dialog reports only the date and
        // not which field opened it.
        if (v.getId() == R.id.txt_from_dp1) {
            selection = 0;
            new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }

        if (v.getId() == R.id.txt_to_dp1) {
            selection = 1;
            new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }

        if (v.getId() == R.id.txt_from_dp2) {
            selection = 2;
            new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }

        if (v.getId() == R.id.txt_to_dp2) {
            selection = 3;
            new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // DatePicker's monthOfYear is zero-based like Calendar's, so it goes straight into set;
        // for example, monthOfYear 0 with day 7 formats as "07/01/" followed by the year.
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(year, monthOfYear, dayOfMonth);

        if (selection == 0)
            txt_from_dp1.setText(dateFormat.format(myCalendar.getTime()));
        else if (selection == 1)
            txt_to_dp1.setText(dateFormat.format(myCalendar.getTime()));
        else if (selection == 2)
            txt_from_dp2.setText(dateFormat.format(myCalendar.getTime()));
        else if (selection == 3)
            txt_to_dp2.setText(dateFormat.format(myCalendar.getTime()));
    }
}
