/*
 * Lets the user pick dates for two from/to ranges, each shown in its own label. All four labels
 * start at the date held in cal, formatted as day/month/year. A click records in selection which
 * label opened the date picker, and onDateSet writes the chosen date back only to that label.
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

public class ShopAnalyticsFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener
{

    /**
     * Captured once, when the fragment is created. It supplies both the labels' starting text and
     * the date each picker opens at, and picking a date never changes it.
     */
    Calendar cal = Calendar.getInstance();
    private TextView txt_from_dp1, txt_to_dp1, txt_from_dp2, txt_to_dp2;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Remembers which label opened the dialog: 0 is from_dp1, 1 is to_dp1, 2 is from_dp2 and 3 is
     * to_dp2. onDateSet reads it after the dialog returns.
     */
    private int selection;

    public ShopAnalyticsFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_shop_analytics, container, false);

        init(v);

        return v;
    }

    void init(View v)
    {
        txt_from_dp1 = (TextView) v.findViewById(R.id.txt_from_dp1);
        txt_to_dp1 = (TextView) v.findViewById(R.id.txt_to_dp1);
        txt_from_dp2 = (TextView) v.findViewById(R.id.txt_from_dp2);
        txt_to_dp2 = (TextView) v.findViewById(R.id.txt_to_dp2);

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
    public void onClick(View v)
    {
        if (v.getId() == R.id.txt_from_dp1)
        {
            selection = 0;
            datePicker().show();
        }
        if (v.getId() == R.id.txt_to_dp1)
        {
            selection = 1;
            datePicker().show();
        }
        if (v.getId() == R.id.txt_from_dp2)
        {
            selection = 2;
            datePicker().show();
        }
        if (v.getId() == R.id.txt_to_dp2)
        {
            selection = 3;
            datePicker().show();
        }
    }

    private DatePickerDialog datePicker()
    {
        // Each dialog opens at cal's date, not at the label's current text. The minimum date is
        // one second before now, so earlier days are disabled and today can still be picked.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
        // The picker's month is zero-based, as Calendar.set expects, so month 0 is formatted as
        // 01. selectedCal keeps the current time of day, but only the date part is formatted.
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.set(year, month, dayOfMonth);

        if (selection == 0)
        {
            txt_from_dp1.setText(dateFormat.format(selectedCal.getTime()));
        }
        else if (selection == 1)
        {
            txt_to_dp1.setText(dateFormat.format(selectedCal.getTime()));
        }

        else if(selection == 2)
            txt_from_dp2.setText(dateFormat.format(selectedCal.getTime()));
        else if (selection == 3)
            txt_to_dp2.setText(dateFormat.format(selectedCal.getTime()));
    }
}
