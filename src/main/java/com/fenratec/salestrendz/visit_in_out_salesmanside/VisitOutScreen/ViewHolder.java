/*
 * Keeps the title text, card and rounded profile image of one visit-outcome row, so the adapter
 * can bind them without repeated view lookups.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.R;

class ViewHolder extends RecyclerView.ViewHolder {


    TextView tv_values;
    CardView cardview;
    RoundedImageView profilePic;

    public ViewHolder(View itemView) {
        super(itemView);

        // Each id must exist in the inflated row layout, otherwise findViewById returns null and
        // the adapter's first use of that field throws.
        this.tv_values = (TextView) itemView.findViewById(R.id.tv_values);
        this.cardview = (CardView) itemView.findViewById(R.id.cardview);
        this.profilePic= (RoundedImageView) itemView.findViewById(R.id.profilePic);

    }


}
