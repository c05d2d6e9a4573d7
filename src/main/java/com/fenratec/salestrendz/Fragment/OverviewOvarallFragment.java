/*
 * Lets the user pick dates for two ranges, each with a from field and a to field, all shown as
 * dd/MM/yyyy and first set to the day the fragment was created. A tap records which of the four
 * fields was tapped in selection, then opens a DatePickerDialog; onDateSet reads selection to
 * decide which field gets the chosen date. init also shows a short toast with the current time in
 * UTC.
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
import android.widget.Toast;

import com.fenratec.salestrendz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class OverviewOvarallFragment extends Fragment implements DatePickerDialog.OnDateSetListener,View.OnClickListener {

    private TextView txt_from_dp1;
    private TextView txt_to_dp1;
    private TextView txt_from_dp2;
    private TextView txt_to_dp2;

    /**
     * Captured when the fragment is created and never changed, so every dialog opens on that date
     * rather than on the field's current value.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Written by onClick just before the dialog is shown and read by onDateSet; any other value
     * leaves all fields unchanged.
     */
    private int selection; // 0= from 1, 1=to 1, 2=from2, 3=to2

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_overview__ovarall_, container, false);
        init(view);
        return view;
    }


    void init(View view) {
        txt_from_dp1=(TextView)view.findViewById(R.id.txt_from_dp1);
        txt_to_dp1=(TextView)view.findViewById(R.id.txt_to_dp1);

        txt_from_dp2=(TextView)view.findViewById(R.id.txt_from_dp2);
        txt_to_dp2=(TextView)view.findViewById(R.id.txt_to_dp2);

        txt_from_dp1.setText(dateFormat.format(cal.getTime()));
        txt_to_dp1.setText(dateFormat.format(cal.getTime()));

        txt_from_dp2.setText(dateFormat.format(cal.getTime()));
        txt_to_dp2.setText(dateFormat.format(cal.getTime()));

        txt_from_dp1.setOnClickListener(this);
        txt_to_dp1.setOnClickListener(this);
        txt_from_dp2.setOnClickListener(this);
        txt_to_dp2.setOnClickListener(this);

        //Calendar Date 24 Hours Format with Miliseconds in Java and Android
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Formats in UTC; the trailing Z is a quoted literal, so it matches the time zone only
        // because of this setting.
        format1.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Shows the current instant, e.g. "Time:-" followed by a timestamp such as 14:05:09.123
        // UTC in the pattern above.
        Toast.makeText(getContext(), "Time:-"+format1.format(new Date()), Toast.LENGTH_SHORT).show();

    }
    @Override
    public void onClick(View view) {
        // The four branches differ only in the selection value, 0 to 3, which routes the picked
        // date to the tapped field.
        if(view.getId()== R.id.txt_from_dp1) {
            selection =0;
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
        if(view.getId()== R.id.txt_to_dp1) {
            selection =1;
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
        if(view.getId()== R.id.txt_from_dp2) {
            selection =2;
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
        if(view.getId()== R.id.txt_to_dp2) {
            selection =3;
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

        Calendar newDate = Calendar.getInstance();
        // The month arrives zero-based, as Calendar.set expects, so month index 0 formats as "01";
        // the time of day stays at the current time but is not shown.
        newDate.set(i, i1, i2);
        if(selection ==0) {
            txt_from_dp1.setText(dateFormat.format(newDate.getTime()));
        }
        else if(selection ==1) {
            txt_to_dp1.setText(dateFormat.format(newDate.getTime()));

        }else if(selection ==2) {
            txt_from_dp2.setText(dateFormat.format(newDate.getTime()));
        }
        else if(selection ==3) {
            txt_to_dp2.setText(dateFormat.format(newDate.getTime()));
        }

    }
}
