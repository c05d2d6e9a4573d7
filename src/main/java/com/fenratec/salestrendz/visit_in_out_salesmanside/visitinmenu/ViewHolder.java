/*
 * Holds the views of one inflated activity row, found once when the holder is created, so the
 * adapter can set text, icon and click handling on each bind without searching again.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

class ViewHolder extends RecyclerView.ViewHolder {
    //this class for our ITEM XML
    ImageView img_stock1;
    TextView tv_name;
    RelativeLayout rel;
    CardView carview;

    /**
     * findViewById gives null for an id that is missing from the layout.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        carview = itemView.findViewById(R.id.carview);
        img_stock1 = itemView.findViewById(R.id.img_stock1);
        rel = itemView.findViewById(R.id.rel);

    }

}
