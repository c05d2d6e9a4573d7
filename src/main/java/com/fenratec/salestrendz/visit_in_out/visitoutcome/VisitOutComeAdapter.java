/*
 * Binds each Model_ValuesVisitCome to a row with its title, image and active state, plus edit and
 * delete buttons. The presenter creates a fresh adapter each time the list loads and after each
 * delete. The row position captured by each button's listener therefore matches the presenter's
 * list. Edit opens EditVisitOutCome with the row's model, and delete hands the model and its
 * position back to the presenter.
 */
package com.fenratec.salestrendz.visit_in_out.visitoutcome;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.visit_in_out.EditVisitOutCome;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VisitOutComeAdapter extends RecyclerView.Adapter<ViewHolder>{
    Context context;
    /**
     * This is the same list object the presenter holds, so a removal by the presenter is visible
     * here.
     */
    public List<Model_ValuesVisitCome> listdata;
    VisitOutComePresenter visitOutComePresenter ;
    public VisitOutComeAdapter(VisitOutComeActivity context, List<Model_ValuesVisitCome> listdata,VisitOutComePresenter visitOutComePresenter) {
        this.context=context;
        this.listdata = listdata;
        this.visitOutComePresenter=visitOutComePresenter;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.influted_visitoutcome_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txt_name1.setText(listdata.get(position).getTitle());
        // A null or empty image string falls back to the default profile drawable.
        if(listdata.get(position).getImage()!=null&&!listdata.get(position).getImage().equals("")){
            Picasso.with(context).load(listdata.get(position).getImage()).placeholder(R.drawable.ic_profile1).into(holder.img1);
        }
        else{
            // Cancels any earlier Picasso load for this reused ImageView. Without it, an image
            // requested for a previous row could land on this row after the default is set.
            Picasso.with(context).cancelRequest(holder.img1);
            holder.img1.setImageResource(R.drawable.ic_profile1);
        }

        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // putExtra with a model object compiles only if Model_ValuesVisitCome is
                // Serializable or Parcelable.
                context.startActivity(new Intent(context, EditVisitOutCome.class).putExtra("model",listdata.get(position)));
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter uses this position to remove the entry after the server confirms
                // the delete.
                visitOutComePresenter.deleteValues(listdata.get(position),position);


            }
        });

        // Only the exact string "active" counts as active. Null, "Active" or any other value shows
        // Inactive and an unchecked box.
        if(listdata.get(position).getStatus()!=null&&listdata.get(position).getStatus().equals("active")){
            holder.checkBox1.setChecked(true);
            holder.txt_status_title.setText("Active");
        }
        else{
            holder.checkBox1.setChecked(false);
            holder.txt_status_title.setText("Inactive");
        }
        // The checkbox only displays the status and cannot be toggled by the user.
        holder.checkBox1.setClickable(false);


    }







    @Override
    public int getItemCount() {
        return listdata.size();
    }

    private void deletedItem() {

    }



}
