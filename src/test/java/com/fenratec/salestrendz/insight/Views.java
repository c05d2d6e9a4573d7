package com.fenratec.salestrendz.insight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.support.Phone;

/** Reading and tapping views as a person would. */
class Views {

    static String text(Phone phone, String idName) {
        return ((TextView) phone.find(idName)).getText().toString();
    }

    /** Lays the list out on a phone-sized screen and taps the view with that id name in the row at that position. */
    static void tapRow(Phone phone, RecyclerView list, int position, String rowViewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        int id = row.getResources().getIdentifier(rowViewId, "id", row.getContext().getPackageName());
        row.findViewById(id).performClick();
        phone.settle();
    }
}
