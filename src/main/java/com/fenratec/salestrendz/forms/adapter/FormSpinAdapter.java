/*
 * Gives a spinner one row per list element and shows each element through String.valueOf, so a
 * list of any element type works. getView reuses a recycled row when it is offered one and
 * otherwise inflates row_spinner_dropdown. BaseAdapter's getDropDownView falls back to getView, so
 * the open list uses the same rows.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

/**
 * Spinner adapter for the dropdown fields of the custom, EOD and lead forms: one row per value.
 */
public class FormSpinAdapter extends BaseAdapter {

    LayoutInflater inflater;

    private List<?> values;

    public FormSpinAdapter(Context context, List<?> values) {
        this.inflater = LayoutInflater.from(context);
        this.values = values;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows instead of failing.
        return values == null ? 0 : values.size();
    }

    @Override
    public String getItem(int i) {
        // A null element becomes the text "null" through String.valueOf.
        return String.valueOf(values.get(i));
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids stay stable only while the list order does not
        // change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_spinner_dropdown, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.txt);
        TextView tv_title = (TextView) convertView.findViewById(R.id.txt_title);
        tv.setText(getItem(position));
        // Hidden on every call, recycled rows included, so the title slot never shows in this
        // adapter.
        tv_title.setVisibility(View.GONE);
        return convertView;
    }
}
