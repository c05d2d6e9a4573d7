/*
 * Shows a supplier's orders as a list of expandable cards and lets the user open an order's
 * history or start a new order for that supplier. onCreateView inflates the layout, and init binds
 * the views and the add-order button. onResume then reads the user and company ids from default
 * shared preferences and the supplier id and title from the hosting activity's intent, and wires
 * row taps to OrderHistory1Activity. The inner adapter renders each Order1Model as item lines with
 * More/Less folding, an order header, a supplied-count line and a five-icon status timeline built
 * from the order's product histories. Expansion and selection flags live on the models, so
 * toggling one and calling notifyDataSetChanged redraws the row consistently after view recycling.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.OrderHistory1Activity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.Order1Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplierOrder1Fragment extends Fragment {
    private SharedPreferences mPRefs;
    /**
     * Filled in onResume; sup_id is 0 when the intent has no "id" extra, and title is null when it
     * has no "title" extra.
     */
    String user_id,comp_id,title;
    int sup_id;

    com.fenratec.salestrendz.Fragment.SupplierOrder1Fragment.OrderSupplyAdapter adapter;
    ListView listViewOrderSupply;
    List<Order1Model> orderSupplyItemses;
    private LinearLayout ll_add_update;
    private TextView txt_total_stock_update_items;
    View view;
    /**
     * One map per fragment, reused by every add-order tap; each tap overwrites the same four keys
     * before the map is sent as a Serializable extra.
     */
    private HashMap<String, String> user_selected = new HashMap<>();

    public SupplierOrder1Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_order1, container, false);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the ids and intent extras are read again each time the fragment
        // returns to the foreground; missing preference keys yield empty strings.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // The supplier id comes from the host activity's intent, not from fragment arguments, so
        // this fragment relies on its activity being started with an int "id" extra.
        sup_id = getActivity().getIntent().getIntExtra("id", 0);
        title = getActivity().getIntent().getStringExtra("title");


        // A fresh empty list replaces any earlier one on each resume.
        orderSupplyItemses=new ArrayList<>();

        // Registered again on each resume; a tap opens the order's history, passing the tapped
        // model's order id and status name along with the current supplier id.
        listViewOrderSupply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Order1Model orderSupplyItems = adapter.getItem(position);
                Intent order1 = new Intent(getActivity(), OrderHistory1Activity.class);
                order1.putExtra("order_id", orderSupplyItems.getOrder_id());
                order1.putExtra("selected_sup_id", sup_id);
                order1.putExtra("status_name", orderSupplyItems.getStatus_name());
                startActivity(order1);
            }
        });
    }

    /**
     * Called from onCreateView, before onResume runs; the add-order listener reads sup_id and
     * title only when clicked, by which time onResume has set them.
     */
    void init(View view) {
        listViewOrderSupply = (ListView) view.findViewById(R.id.listview_order_supply);
        ll_add_update = (LinearLayout) view.findViewById(R.id.ll_add_update);
        ll_add_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_selected.put("user_id", String.valueOf(sup_id));
                user_selected.put("user_name", title);
                user_selected.put("user_type", "supplier");
                user_selected.put("selected_type_user", String.valueOf(6));
                Intent launchOrder = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                launchOrder.putExtra("map", user_selected);
                startActivity(launchOrder);
            }
        });
        // Stores the ll_empty child in the field named view; the parameter view here is the
        // inflated root, so the two are different views.
        this.view=view.findViewById(R.id.ll_empty);
        txt_total_stock_update_items=(TextView)view.findViewById(R.id.txt_total_stock_update_items);

    }
    /**
     * Adapter over a list of Order1Model that binds each order to a recycled row holding the order
     * header, the item lines and the status timeline.
     */
    private class OrderSupplyAdapter extends BaseAdapter   {

        private List<Order1Model> filteredModelItemsArray;
        private LayoutInflater mInflater;
        private Context mContext;
        private com.fenratec.salestrendz.Fragment.SupplierOrder1Fragment.OrderSupplyAdapter.ViewHolder holder;
        private List<Order1Model> allModelItemsArray;

        /**
         * Keeps a reference to the given list, so rows reflect later changes to it once
         * notifyDataSetChanged is called; getCount and getItem read only this list.
         */
        public OrderSupplyAdapter(Context context, List<Order1Model> list) {
            this.mContext = context;
            allModelItemsArray = new ArrayList<>();
            this.filteredModelItemsArray = list;

        }

        @Override
        public int getCount() {
            return filteredModelItemsArray.size();
        }

        @Override
        public Order1Model getItem(int i) {
            return filteredModelItemsArray.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so an order's id changes if the list is reordered.
            return i;
        }

        /**
         * Inflates and caches child views only when no recycled row is passed in; the values bound
         * below are then reset or overwritten, because a recycled row still shows the previous
         * order's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // Inflated without a parent, so layout parameters declared on the row's root in
                // XML are not applied.
                convertView = layoutInflater.inflate(R.layout.rowview_account_activity3, null);
                holder = new com.fenratec.salestrendz.Fragment.SupplierOrder1Fragment.OrderSupplyAdapter.ViewHolder();
                holder.txtMainOrderTitle = (TextView) convertView.findViewById(R.id.txt_main_order_supply_title);
                holder.txtMainOrderDate = (TextView) convertView.findViewById(R.id.txt_main_order_supply_date);
                holder.txtSubTitleName = (TextView) convertView.findViewById(R.id.txt_subtitle_name);
                holder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                holder.txtOrderMore=(TextView)convertView.findViewById(R.id.txt_order_more);

                holder.ck1 = (CheckBox) convertView.findViewById(R.id.ckb_details);

                holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_order_supply_status);
                holder.ivOrderSupply = (ImageView) convertView.findViewById(R.id.iv_order_supply);
                holder.ivOrderPending = (ImageView) convertView.findViewById(R.id.iv_order_pending);
                holder.imgOrderPlaced = (ImageView) convertView.findViewById(R.id.img_order_placed);
                holder.imgOrderPartSupply = (ImageView) convertView.findViewById(R.id.img_order_part_supply);
                holder.imgOrderPreClosed = (ImageView) convertView.findViewById(R.id.img_order_pre_closed);
                holder.imgOrderSupplied = (ImageView) convertView.findViewById(R.id.img_order_supplied);
                holder.imgOrderCancelled = (ImageView) convertView.findViewById(R.id.img_order_cancelled);
                holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);

                holder.llOrderSupply = (LinearLayout) convertView.findViewById(R.id.ll_order_supply);
                holder.txtOrderSupplyQty = (TextView) convertView.findViewById(R.id.txt_order_supply_qty);
                holder.txtOrderDetail = (TextView) convertView.findViewById(R.id.txt_order_detail1);


                holder.txtOrderPartSupplyDate = (TextView) convertView.findViewById(R.id.txt_order_part_supply_date);
                holder.txtOrderPartSupply = (TextView) convertView.findViewById(R.id.txt_order_part_supply);
                holder.txtOrderSupplied = (TextView) convertView.findViewById(R.id.txt_order_supplied);
                holder.txtOrderSuppliedDate = (TextView) convertView.findViewById(R.id.txt_order_supplied_date);
                holder.txtOrderPlaced = (TextView) convertView.findViewById(R.id.txt_order_placed);
                holder.txtOrderPlacedDate = (TextView) convertView.findViewById(R.id.txt_order_placed_date);
                holder.txtOrderPreClosed = (TextView) convertView.findViewById(R.id.txt_order_preclosed);
                holder.txtOrderPreClosedDate = (TextView) convertView.findViewById(R.id.txt_order_preclosed_date);
                holder.txtOrderCancelled = (TextView) convertView.findViewById(R.id.txt_order_cancel);
                holder.txtOrderCancelledDate = (TextView) convertView.findViewById(R.id.txt_order_cancel_date);

                // The holder is stored on the row so later passes with this recycled row skip the
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (com.fenratec.salestrendz.Fragment.SupplierOrder1Fragment.OrderSupplyAdapter.ViewHolder) convertView.getTag();
            }
            final Order1Model orderSupplyItems = getItem(position);
            String orderdetail = "";
            // Joins each item line with "\n ", so tags ["A","B"] build "A\n B\n " (six
            // characters), and the trim below cuts it to "A\n B"; an empty tag list leaves an
            // empty string and skips the trim.
            for (String qty :orderSupplyItems.getMoreTag1()) {
                orderdetail += qty + "\n ";
            }
            int flag=orderdetail.length();
            if(flag>0){
                // drop the trailing "\n " separator
                orderdetail= orderdetail.substring(0, orderdetail.length() - 2);
            }

            holder.txtOrderDetail.setText(orderdetail);

            // Shows the customer name when present and otherwise the supplier name; an empty
            // customer name, not a null one, selects the supplier branch.
            if(orderSupplyItems.getOrder_cust_name().isEmpty())
                holder.txt_for.setText("For: "+orderSupplyItems.getOrder_sup_name());
            else
                holder.txt_for.setText("For: "+orderSupplyItems.getOrder_cust_name());

            // With more than two lines the row folds. Collapsed, it shows only the first two
            // lines, joined by a bare newline rather than the "\n " used when expanded, and the
            // More/Less label follows the model's expand flag. Two or fewer lines show in full
            // with the label hidden.
            if (orderSupplyItems.getMoreTag1().size()> 2) {
                holder.txtOrderMore.setVisibility(View.VISIBLE);
                if (orderSupplyItems.isItemsisexpand()) {
                    holder.txtOrderMore.setText("Less");
                    holder.txtOrderDetail.setText(orderdetail);
                } else {
                    holder.txtOrderMore.setText("More");
                    String feedorder = orderSupplyItems.getMoreTag1().get(0)+"\n"+orderSupplyItems.getMoreTag1().get(1);
                    holder.txtOrderDetail.setText(feedorder);
                }
            } else {
                holder.txtOrderDetail.setVisibility(View.VISIBLE);
                holder.txtOrderDetail.setText(orderdetail);
                holder.txtOrderMore.setVisibility(View.GONE);
            }

            // The listener captures this binding's model, not the shared holder, so a tap toggles
            // the right order even after the row is recycled; the size check repeats the guard
            // because the listener is set whether or not the label is visible.
            holder.txtOrderMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderSupplyItems.getMoreTag1().size() > 2) {
                        orderSupplyItems.setItemsisexpand(!orderSupplyItems.isItemsisexpand());
                        notifyDataSetChanged();
                    }
                }
            });
            // Keeps row children from taking focus, which in a ListView would stop row taps from
            // reaching the item click listener.
            holder.txtMainOrderTitle.setFocusable(false);
            holder.txtOrderSuppliedDate.setFocusable(false);
            holder.txtMainOrderTitle.setText("Order # " + orderSupplyItems.getOrder_id());

            // The prefix is underlined and grey through HTML converted by Utils.fromHtml; the
            // getUser_fname value follows it unstyled.
            String html1 = "<u><font color=#84837a>Order placed by</font></u> "+orderSupplyItems.getUser_fname();
            holder.txtSubTitleName.setText(Utils.fromHtml(html1));

            holder.txtMainOrderDate.setText(Utils.getConvertDateAMPM(orderSupplyItems.getAdd_dt()));
            holder.txtStatus.setText(orderSupplyItems.getStatus_name());
            // Reads, for example, "3 of 5 items supplied" when the total supplied is 3 and the
            // quantity total is 5.
            holder.txtOrderSupplyQty.setText(orderSupplyItems.getTotal_supplied() + " of " + orderSupplyItems.getQty_total() + " items supplied");

            // Resets every timeline icon to its unselected drawable and clears the dates before
            // the history loop, since a recycled row would otherwise keep the previous order's
            // highlights.
            holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h1));
            holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h2));
            holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h7));
            holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h8));
            holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h5));
            holder.txtOrderPlacedDate.setText("");
            holder.txtOrderPartSupplyDate.setText("");
            holder.txtOrderSuppliedDate.setText("");
            holder.txtOrderCancelledDate.setText("");
            // Walks the histories in list order. Each recognised status selects its own icon, sets
            // its date and returns the other four icons to unselected, so only the last matching
            // entry's icon stays highlighted while every matched status keeps its date. For
            // histories Placed then Part Supplied, the part-supply icon ends selected, the placed
            // icon is reset, and both dates show. Matching is exact and case-sensitive, and no
            // branch handles a pre-closed status, so its icon stays unselected.
            int length=orderSupplyItems.getOrderProductHistories().size();
            for (int i=0;i<length;i++){
                holder.imgOrderPreClosed.setFocusable(false);
                if(orderSupplyItems.getOrderProductHistories().get(i).getStatus_name().contentEquals("Part Supplied")){
                    holder.imgOrderPartSupply.setFocusable(false);
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h2_selected));

                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h8));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h5));

                    holder.txtOrderPartSupplyDate.setText(orderSupplyItems.getOrderProductHistories().get(i).getMdf_dt());
                }

                if(orderSupplyItems.getOrderProductHistories().get(i).getStatus_name().contentEquals("Supplied")){
                    holder.imgOrderSupplied.setFocusable(false);
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h8_selected));

                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h7));
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h2));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h5));

                    holder.txtOrderSuppliedDate.setText(orderSupplyItems.getOrderProductHistories().get(i).getMdf_dt());
                }
                if(orderSupplyItems.getOrderProductHistories().get(i).getStatus_name().contentEquals("Placed")){
                    holder.imgOrderPlaced.setFocusable(false);
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h1_selected));

                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h2));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h8));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h5));

                    holder.txtOrderPlacedDate.setText(orderSupplyItems.getOrderProductHistories().get(i).getMdf_dt());
                }
                if(orderSupplyItems.getOrderProductHistories().get(i).getStatus_name().contentEquals("Cancelled")){
                    holder.imgOrderCancelled.setFocusable(false);
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h5_selected));

                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h8));
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.h2));

                    holder.txtOrderCancelledDate.setText(orderSupplyItems.getOrderProductHistories().get(i).getMdf_dt());
                }
            }
            // Selection drives the expanded detail area and the checkbox text colour: white when
            // selected, the theme colour otherwise.
            holder.ck1.setFocusable(false);
            holder.ck1.setChecked(orderSupplyItems.isSelected());
            holder.ck1.setTextColor(ContextCompat.getColor(getActivity(), orderSupplyItems.isSelected() ? android.R.color.white : R.color.theme_color));
            holder.colapseView.setVisibility(orderSupplyItems.isSelected() ? View.VISIBLE : View.GONE);
            // Toggles the model's flag and redraws, letting the binding above show or hide the
            // detail area instead of changing views directly, so the state survives recycling.
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderSupplyItems.setSelected(!orderSupplyItems.isSelected());
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        /**
         * Caches the row's child views so a recycled row is bound again without repeating the
         * lookups.
         */
        private class ViewHolder {
            TextView txtMainOrderTitle, txtMainOrderDate,txtSubTitleName,txtStatus,txtOrderSupplyQty,txtOrderDetail,txtOrderMore;
            ImageView ivOrderSupply, ivOrderPending, imgOrderPartSupply, imgOrderPreClosed, imgOrderSupplied, imgOrderCancelled, imgOrderPlaced;
            LinearLayout llAddText, llOrderSupply,colapseView;
            CheckBox ck1;
            TextView txtOrderPlaced, txtOrderPartSupply, txtOrderSupplied, txtOrderPreClosed, txtOrderCancelled,txt_for;
            TextView txtOrderPlacedDate, txtOrderPartSupplyDate, txtOrderSuppliedDate, txtOrderPreClosedDate, txtOrderCancelledDate;
        }
    }
}
