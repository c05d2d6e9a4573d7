/*
 * Lets the user pick dates for two ranges, each with a from field and a to field, all shown as
 * dd/MM/yyyy and first set to the day the fragment was created. Each tap stores the tapped field's
 * index in selection before opening a DatePickerDialog, and onDateSet uses that index to pick
 * which field shows the chosen date.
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

public class OverviewProductFragment extends Fragment implements DatePickerDialog.OnDateSetListener,View.OnClickListener {

    private TextView txt_from_dp1;
    private TextView txt_to_dp1;
    private TextView txt_from_dp2;
    private TextView txt_to_dp2;

    /**
     * Created with the fragment and never changed, so every dialog starts on that date, not on the
     * field's current value.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Set by onClick before the dialog opens and read by onDateSet; values outside 0 to 3 update
     * no field.
     */
    private int selection; // 0= from 1, 1=to 1, 2=from2, 3=to2

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_overview_product, container, false);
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
    }
    @Override
    public void onClick(View view) {
        // The four branches are the same except for the selection value assigned.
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
        // The picker's month is zero-based like Calendar's, so index 11 formats as "12"; only the
        // date part is displayed.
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
