/*
 * Lists the tracking entries of one order, one row per OrderTracker_Model, showing a status, who
 * made the change and the formatted creation date. When an entry has a statement, the text before
 * the first " by " becomes the status and the rest becomes the name. Without a statement, the
 * entry's ote_status is shown and the name is left blank. The host context must be an
 * OrderPlaceDetailsNewActivity.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.orderbooking.OrderPlaceDetailsNewActivity;
import com.fenratec.salestrendz.orderbooking.model.OrderTracker_Model;

import java.util.List;

public class OrderHistoryTrackerAdapter extends RecyclerView.Adapter<OrderHistoryTrackerAdapter.ViewHolder> {

    Context mContext;
    OrderPlaceDetailsNewActivity act;
    public List<OrderTracker_Model> cartList;
    OrderHistoryTrackerAdapter adapter;


    public OrderHistoryTrackerAdapter(Context mContext, List<OrderTracker_Model> cartList) {
        this.mContext = mContext;
        // Throws ClassCastException unless the context is an OrderPlaceDetailsNewActivity.
        this.act = (OrderPlaceDetailsNewActivity) mContext;
        this.cartList = cartList;
        this.adapter = this;
    }

    public List<OrderTracker_Model> getAllModels() {
        return cartList;
    }
    public Gson gson = new GsonBuilder().create();
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.orderhistorytracker, null);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder( final ViewHolder viewHolder, final int i) {

        // The statement is split at the first " by " standing as a word, case-sensitive. Example: "Order
        // approved by admin" gives status "Order approved" and name "by admin". Any later " by "
        // stays in the name.
        if(cartList!=null && cartList.size() >0 && cartList.get(i).getStatement() != null) {
            String o[] = cartList.get(i).getStatement().split(" by ", 2);
            // Without " by " the split yields one element, so the whole statement becomes the
            // status; e.g. "Order placed" is shown as is with an empty name.
            if (o != null && o.length > 1) {
                viewHolder.tv_orderStatus.setText(o[0]);
            } else {
                viewHolder.tv_orderStatus.setText(cartList.get(i).getStatement());
            }

            if(o!=null && o.length>=2){
                viewHolder.tv_addbyname.setText("by " + o[1]);
            }else{
                viewHolder.tv_addbyname.setText("");
            }

            // The date comes from Utils.getDate applied to ote_created_date, the same in both
            // branches that show an entry.
            viewHolder.tv_datetime.setText(Utils.getDate(cartList.get(i).getOte_created_date()));
        }else if(cartList.get(i).getStatement() == null){
            viewHolder.tv_orderStatus.setText(cartList.get(i).getOte_status());
            viewHolder.tv_addbyname.setText("");
            viewHolder.tv_datetime.setText(Utils.getDate(cartList.get(i).getOte_created_date()));
        }
        else{
            viewHolder.tv_orderStatus.setText("No History found");
            Toast.makeText(mContext, "No History found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is never called for it.
        if(cartList != null && cartList.size() > 0){
            return cartList.size();
        }else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_orderStatus, tv_addbyname, tv_datetime;
        public ViewHolder(View v) {
            super(v);
            tv_orderStatus = (TextView) v.findViewById(R.id.tv_orderStatus);
            tv_addbyname = (TextView) v.findViewById(R.id.tv_addbyname);
            tv_datetime = (TextView) v.findViewById(R.id.tv_datetime);
        }
    }
}
