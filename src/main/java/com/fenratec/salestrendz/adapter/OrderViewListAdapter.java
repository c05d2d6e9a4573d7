/*
 * Shows orders as summary rows: customer name, order number, a status label, the assigned
 * supplier, item count, total amount and date. The caller hands over the list through addModels,
 * which adopts that list object itself, and each bind reads one OrderModel from it. The total is
 * formatted by Utils using the default shared preferences that the constructor loads into a static
 * field. The status card is shown only for orders with a non-empty status name.
 */
package com.fenratec.salestrendz.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderViewListAdapter extends RecyclerView.Adapter<OrderViewListAdapter.ViewHolder> {
    /**
     * Static, so it is shared by every instance and overwritten by each constructor call; all of
     * them load the default preferences for their context.
     */
    private static SharedPreferences mPRefs;
    List<OrderModel> stList = new ArrayList<>();
    Context context;

    public OrderViewListAdapter(Context context) {

        this.context = context;
        mPRefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Clears the old list only when a different list is given, then keeps the caller's list
     * itself; the check stops a caller who passes the current list back from emptying it. A list
     * handed in earlier is emptied in place when a new one replaces it.
     */
    public void addModels(List<OrderModel> mList) {
        if (stList != mList) {
            stList.clear();
        }
        stList = mList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView shop_name, txt_order_qty, txt_order_price, tv_date, txt_order_name, tv_items_cunt,
                txt_date, txt_order_status, txt_assign_supplier;
        ImageView img_open;
        View card_menu;


        public ViewHolder(View view) {
            super(view);
            txt_order_name = view.findViewById(R.id.tv_order_number);
            txt_order_status = view.findViewById(R.id.txt_order_status);
            shop_name = (TextView) view.findViewById(R.id.shop_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            txt_order_qty = view.findViewById(R.id.txt_order_qty);
            txt_order_price = view.findViewById(R.id.txt_order_price);
            txt_assign_supplier = view. findViewById(R.id.txt_assign_supplier);
            img_open = view.findViewById(R.id.img_open);
            card_menu = view.findViewById(R.id.card_menu);

        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row layout's root layout_* attributes are not
        // applied against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_ow_order_ui_rowview, null);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderModel data = stList.get(position);

        holder.shop_name.setText(data.getOrder_cust_name());
        // Shows the company order id, or the plain order id when that is 0.
        holder.txt_order_name.setText (MessageFormat.format ("Order #{0}", String.valueOf(data.getComp_ord_id ()==0? data.getOrder_id () : data.getComp_ord_id ()) ));

        // A null or empty status hides the whole card, and both branches set visibility so a
        // recycled row does not keep an earlier order's card state.
        if(data.getOrder_status_name() != null && !data.getOrder_status_name().isEmpty()) {
            holder.txt_order_status.setText(data.getOrder_status_name());
            holder.card_menu.setVisibility(View.VISIBLE);
        }
        else{
            holder.card_menu.setVisibility(View.GONE);
        }
        // A null supplier name shows as "Supplier: null" because of string concatenation.
        holder.txt_assign_supplier.setText("Supplier: " + data.getAssign_sup_name());
        // The quantity is followed by a bullet (U+2022) separating it from the price text beside
        // it.
        holder.txt_order_qty.setText(data.getTotal_qty() + " items(s) \u2022 ");
        // Uses the shared static preferences, so the currency formatting follows whatever those
        // preferences hold at bind time.
        holder.txt_order_price.setText(Utils.getFormattedCurrencyString(mPRefs, data.getOrd_total_amount()));
        holder.tv_date.setText(Utils.getDate(data.getOrder_add_date()));
        holder.img_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    @Override
    public int getItemCount() {
        return stList.size();
    }
}
