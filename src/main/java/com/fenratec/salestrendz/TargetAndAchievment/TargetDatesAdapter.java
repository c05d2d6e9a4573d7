/*
 * Supplies date range strings to an AdapterView, filling the txtDates text of each row, with each
 * item's id equal to its position. The onClickSpin listener passed in is stored, and its interface
 * is declared here for owners to implement.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class TargetDatesAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<String> dateRangeList;
    Context context;
    onClickSpin onClickSpin;

     TargetDatesAdapter(List<String> dateRangeList, Context context,onClickSpin onClickSpin) {
        this.inflater = LayoutInflater.from(context);
        this.dateRangeList = dateRangeList;
        this.context = context;
        this.onClickSpin = onClickSpin;
    }

    @Override
    public int getCount() {
        return dateRangeList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateRangeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means there is no recycled row, so one is inflated against the parent
        // without being attached to it. Otherwise the given row is reused and only its text is
        // replaced.
        if (view == null) {
            view = inflater.inflate(R.layout.select_date_range_adapter, parent, false);
        }
        TextView category = (TextView) view.findViewById(R.id.txtDates);
        category.setText(dateRangeList.get(position));
        return view;
    }

    public interface onClickSpin {
        void onPosition(int pos);
    }
}
