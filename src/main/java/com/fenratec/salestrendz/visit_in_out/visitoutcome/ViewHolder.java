/*
 * Caches the child views of one row of the outcome values list, so that binding a row does not
 * repeat the view lookups.
 */
package com.fenratec.salestrendz.visit_in_out.visitoutcome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.fenratec.salestrendz.R;

class ViewHolder extends RecyclerView.ViewHolder {
    TextView txt_name1,txt_status_title;
    ImageView img1;
    CheckBox checkBox1;
    BootstrapButton btn_edit,btn_delete;


    /**
     * Looks up the ids in the row layout that VisitOutComeAdapter inflates. btn_edit and
     * btn_delete are cast to BootstrapButton, so the layout must use that widget for both ids.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        txt_name1=(TextView)itemView.findViewById(R.id.txt_name1);
        txt_status_title=(TextView)itemView.findViewById(R.id.txt_status_title);
        img1=(ImageView)itemView.findViewById(R.id.img1);
        checkBox1=(CheckBox) itemView.findViewById(R.id.checkBox1);
        btn_edit=(BootstrapButton)itemView.findViewById(R.id.btn_edit);
        btn_delete=(BootstrapButton)itemView.findViewById(R.id.btn_delete);
    }


}
