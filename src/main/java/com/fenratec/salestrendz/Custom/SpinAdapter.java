/*
 * Supplies a Spinner with rows built from SpinnerModel items, each row showing the item's two
 * titles in one row layout for both the closed spinner and its open list. The adapter keeps the
 * spinner it serves so that, while drawing the open list, it can read the selected position and
 * shade that row.
 */
package com.fenratec.salestrendz.Custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.SpinnerModel;

import java.util.List;

public class SpinAdapter extends BaseAdapter {

    private List<SpinnerModel> values;
    private Context context;
    private Spinner spinner;
    LayoutInflater inflter;

    /**
     * The Spinner passed here should be the one this adapter is set on, since getDropDownView
     * compares positions against its current selection.
     */
    public SpinAdapter(Context context, Spinner sp, List<SpinnerModel> values) {
        super();
        inflter = (LayoutInflater.from(context));
        this.values = values;
        this.spinner = sp;
        this.context = context;

    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public SpinnerModel getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflter.inflate(R.layout.row_spinner_dropdown, viewGroup, false);
            TextView simpletv = (TextView) view.findViewById(R.id.txt);
            TextView simpletv1 = (TextView) view.findViewById(R.id.txt_title);

            simpletv.setText(getItem(i).getTitle1());
            simpletv1.setText(getItem(i).getTitle2());
        }
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        // A new row is inflated on every call instead of reusing the given view, so the background
        // and drawable settings below always start from the layout's defaults.
        view = inflter.inflate(R.layout.row_spinner_dropdown, viewgroup, false);
        if (i == spinner.getSelectedItemPosition()) {
            view.setBackgroundColor(Color.parseColor("#FFE1E1E1"));

        }
        else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView simpletv = (TextView) view.findViewById(R.id.txt);
        TextView simpletv1 = (TextView) view.findViewById(R.id.txt_title);

        // Removes any drawable the layout places around the title text in the open list.
        simpletv1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        simpletv.setText(getItem(i).getTitle1());
        simpletv1.setText(getItem(i).getTitle2());
        return view;
    }

}
