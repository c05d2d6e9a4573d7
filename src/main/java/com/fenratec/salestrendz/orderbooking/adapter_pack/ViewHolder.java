/*
 * Holds a row's tv_values text view and linearmain layout, each found once by id when the holder
 * is built, so binding code can use them directly.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

class ViewHolder extends RecyclerView.ViewHolder {
    TextView tv_values;
    RelativeLayout linearmain;

    public ViewHolder(View itemView) {

        super(itemView);

        tv_values = (TextView) itemView.findViewById(R.id.tv_values);
        linearmain= (RelativeLayout) itemView.findViewById(R.id.linearmain);
    }
}
