/*
 * Shows one customer's orders as a list of expandable cards and sends taps to two other screens.
 * onCreateView inflates the layout, and init looks up the views and wires the add area. onResume
 * then reads the user and company ids from default shared preferences and the customer id and
 * title from the host activity's intent. It also starts a fresh order list and registers the row
 * click handler. The inner adapter draws each Order1Model into a recycled row. Its More/Less text
 * and details checkbox flip flags on the model and call notifyDataSetChanged, so the row is
 * redrawn from that state.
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

public class CustomerOrder1Fragment extends Fragment {

    ListView listViewOrderSupply;
    OrderSupplyAdapter adapter;
    LinearLayout empty_view;
    /**
     * Replaced by a new empty list on every onResume, so nothing from an earlier visit to the
     * screen carries over.
     */
    List<Order1Model> orderSupplyItemses;
    private LinearLayout ll_add_update;
    /**
     * Customer id from the host intent's "id" extra, 0 when that extra is absent; sent as an int
     * to the history screen and as text to the booking screen.
     */
    int cust_id;
    /**
     * Read in onResume from the default SharedPreferences keys USER_ID and COMPANY_ID, each
     * falling back to an empty string.
     */
    String user_id, comp_id;
    String ord_id;
    /**
     * The host intent's "title" extra, passed on to the booking screen under user_name;
     * getStringExtra yields null when the extra is missing.
     */
    String title;
    private TextView txt_total_stock_update_items;
    private SharedPreferences mPRefs;

    public CustomerOrder1Fragment() {
    }

    /**
     * One map reused across clicks on the add area; each click overwrites the same four keys
     * before the map is sent.
     */
    private HashMap<String, String> user_selected = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_customer_order1, container, false);
        init(view);
        return view;
    }


    @Override
    public void onResume() {
        // onResume runs after onCreateView, so the views found in init exist here, and cust_id and
        // title are set before any click handler can read them.
        super.onResume();

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Read again on every resume, so a changed host intent is picked up when the fragment
        // returns to the foreground.
        cust_id = getActivity().getIntent().getIntExtra("id", 0);
        title = getActivity().getIntent().getStringExtra("title");
        orderSupplyItemses = new ArrayList<>();
        loadOrderSupplyList();
        listViewOrderSupply.setEmptyView(empty_view);
        // A new listener is set on each resume and replaces the previous one; the position i
        // indexes the adapter's filtered list through getItem.
        listViewOrderSupply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Order1Model model = adapter.getItem(i);
                Intent intent = new Intent(getActivity(), OrderHistory1Activity.class);
                // The order id, the customer id and the order's current status text travel as
                // three separate extras to the history screen.
                intent.putExtra("order_id", model.getOrder_id());
                intent.putExtra("selected_cust_id", cust_id);
                intent.putExtra("status", model.getStatus_name());
                startActivity(intent);
            }
        });
    }

    void init(View view) {


        listViewOrderSupply = (ListView) view.findViewById(R.id.listview_order_supply);
        ll_add_update = (LinearLayout) view.findViewById(R.id.ll_add_update);
        ll_add_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id is sent as a string, so cust_id 42 becomes "42"; the other keys describe
                // the preselected party for the booking screen.
                user_selected.put("user_id", String.valueOf(cust_id));
                user_selected.put("user_name", title);
                user_selected.put("user_type", "customer");
                user_selected.put("selected_type_user", String.valueOf(7));

                Intent intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                // HashMap is Serializable, so this call uses the Serializable overload of
                // putExtra, and the map is read back under the key "map".
                intent.putExtra("map", user_selected);
                startActivity(intent);
            }
        });
        empty_view = (LinearLayout) view.findViewById(R.id.ll_empty);
        txt_total_stock_update_items = (TextView) view.findViewById(R.id.txt_total_stock_update_items);
    }

    void loadOrderSupplyList() {
    }

    private class OrderSupplyAdapter extends BaseAdapter {

        private List<Order1Model> allModelItemsArray;
        private List<Order1Model> filteredModelItemsArray;
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * A single holder field shared by all rows and reassigned at the start of every getView
         * before use; the click listeners capture the row's model, not this field.
         */
        private ViewHolder holder;
        List<Order1Model> getAllModels() {
            return filteredModelItemsArray;
        }

        /**
         * The given list is stored by reference, not copied, so items the caller adds to it appear
         * once notifyDataSetChanged runs.
         */
        public OrderSupplyAdapter(Context context, List<Order1Model> array) {
            this.mContext = context;
            allModelItemsArray = new ArrayList<>();
            this.filteredModelItemsArray = array;
        }

        private class ViewHolder {
            TextView txtMainOrderTitle, txtSubTitleName, txtMainOrderDate, txtStatus, txtOrderSupplyQty, txtOrderDetail, txtOrderMore, txt_for;
            TextView txtOrderPartSupplyDate, txtOrderSuppliedDate, txtOrderPlacedDate, txtOrderPreClosedDate, txtOrderCancelledDate;
            TextView txtOrderPartSupply, txtOrderSupplied, txtOrderPlaced, txtOrderPreClosed, txtOrderCancelled;
            CheckBox ckDetails;
            LinearLayout llAddText;
            LinearLayout colapseView;
            ImageView ivOrderSupply, ivOrderPending;
            LinearLayout llOrderSupply;

            ImageView imgOrderPlaced, imgOrderPartSupply, imgOrderPreClosed, imgOrderSupplied, imgOrderCancelled;
        }

        @Override
        public int getCount() {
            // Count, item lookup and getAllModels all use the same list handed to the constructor.
            return filteredModelItemsArray.size();
        }

        @Override
        public Order1Model getItem(int i) {
            return filteredModelItemsArray.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, so ids are stable only while the list order
            // stays the same.
            return i;
        }

        /**
         * Rows are recycled, so any field written for one row stays on the reused view unless it
         * is written again. Icons and step dates are reset first, then set for each matching
         * history entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {

                // Inflated with a null parent, so layout parameters on the row layout's root
                // element are not applied.
                convertView = inflater.inflate(R.layout.rowview_account_activity3, null);

                holder = new ViewHolder();
                holder.txtMainOrderTitle = (TextView) convertView.findViewById(R.id.txt_main_order_supply_title);
                holder.txtMainOrderDate = (TextView) convertView.findViewById(R.id.txt_main_order_supply_date);
                holder.txtSubTitleName = (TextView) convertView.findViewById(R.id.txt_subtitle_name);
                holder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                holder.txtOrderMore = (TextView) convertView.findViewById(R.id.txt_order_more);
                holder.ckDetails = (CheckBox) convertView.findViewById(R.id.ckb_details);
                holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_order_supply_status);
                holder.ivOrderSupply = (ImageView) convertView.findViewById(R.id.iv_order_supply);
                holder.ivOrderPending = (ImageView) convertView.findViewById(R.id.iv_order_pending);
                holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);

                holder.imgOrderPlaced = (ImageView) convertView.findViewById(R.id.img_order_placed);
                holder.imgOrderPartSupply = (ImageView) convertView.findViewById(R.id.img_order_part_supply);
                holder.imgOrderPreClosed = (ImageView) convertView.findViewById(R.id.img_order_pre_closed);
                holder.imgOrderSupplied = (ImageView) convertView.findViewById(R.id.img_order_supplied);
                holder.imgOrderCancelled = (ImageView) convertView.findViewById(R.id.img_order_cancelled);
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
                // The holder is kept as the view's tag, so a recycled row reuses its looked-up
                // views instead of searching the hierarchy again.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Final because the listeners below capture it; each listener therefore toggles this
            // row's model even after its view is reused for another position.
            final Order1Model orderSupplyItems = getItem(position);


            String itemsToAdd = "";
            // Example: tags "Pen x2" and "Ink x1" build "Pen x2\n Ink x1\n ", and the trim below
            // leaves "Pen x2\n Ink x1".
            for (int i = 0; i < orderSupplyItems.getMoreTag1().size(); i++) {
                itemsToAdd += orderSupplyItems.getMoreTag1().get(i) + "\n ";
            }


            // drop the trailing "\n " separator
            if (itemsToAdd.length() > 0) {
                itemsToAdd = itemsToAdd.substring(0, itemsToAdd.length() - 2);
            }
            holder.txtOrderDetail.setText(itemsToAdd);

            // With three or more tags, a collapsed row shows "More" and only the first two tags
            // joined by a bare "\n"; an expanded row shows the full text and "Less". With two or
            // fewer, the More text is hidden.
            if (orderSupplyItems.getMoreTag1().size() > 2) {
                holder.txtOrderMore.setVisibility(View.VISIBLE);

                if (orderSupplyItems.isItemsisexpand()) {
                    holder.txtOrderMore.setText("Less");
                    holder.txtOrderDetail.setText(itemsToAdd);
                } else {
                    holder.txtOrderMore.setText("More");
                    String itemstr = orderSupplyItems.getMoreTag1().get(0) + "\n" + orderSupplyItems.getMoreTag1().get(1);
                    holder.txtOrderDetail.setText(itemstr);
                }
            } else {
                holder.txtOrderDetail.setVisibility(View.VISIBLE);

                holder.txtOrderDetail.setText(itemsToAdd);
                holder.txtOrderMore.setVisibility(View.GONE);
            }
            // The listener is set on every bind, and it repeats the size check, so rows with two
            // or fewer tags ignore the click.
            holder.txtOrderMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderSupplyItems.getMoreTag1().size() > 2) {
                        orderSupplyItems.setItemsisexpand(!orderSupplyItems.isItemsisexpand());
                        notifyDataSetChanged();
                    }
                }
            });

            holder.txtMainOrderTitle.setFocusable(false);
            holder.txtOrderSuppliedDate.setFocusable(false);
            // Title, author line, formatted add date, status and supply count are all rewritten on
            // each bind. For example, 3 supplied of 5 reads "3 of 5 items supplied".
            holder.txtMainOrderTitle.setText("Order # " + orderSupplyItems.getOrder_id());
            holder.txtSubTitleName.setText(Utils.fromHtml("<u><font color=#84837a>" + "Order placed by" + "</font></u> " + orderSupplyItems.getUser_fname()));
            holder.txtMainOrderDate.setText(Utils.getConvertDateAMPM(orderSupplyItems.getAdd_dt()));
            holder.txtStatus.setText(orderSupplyItems.getStatus_name());
            holder.txtOrderSupplyQty.setText(orderSupplyItems.getTotal_supplied() + " of " + orderSupplyItems.getQty_total() + " items supplied");
            // The customer name is preferred; the supplier name is shown only when the customer
            // name is an empty string.
            if(orderSupplyItems.getOrder_cust_name().isEmpty()){
                holder.txt_for.setText("For: " + orderSupplyItems.getOrder_sup_name());
            }
            else{
                holder.txt_for.setText("For: " + orderSupplyItems.getOrder_cust_name());
            }

            // highlight the step icon for each status found in the order history
            int size_histories=orderSupplyItems.getOrderProductHistories().size();
            // All five step icons and dates start unselected and blank, so a reused row never
            // shows the previous order's progress.
            holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1));
            holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2));
            holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
            holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8));
            holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5));
            holder.txtOrderPlacedDate.setText("");
            holder.txtOrderPartSupplyDate.setText("");
            holder.txtOrderPreClosedDate.setText("");
            holder.txtOrderSuppliedDate.setText("");
            holder.txtOrderCancelledDate.setText("");
            // Each matching entry highlights its own icon and resets the other four to unselected.
            // When the history holds several statuses, the last matching entry in list order
            // decides the highlighted icon, while dates fill in for every status found. Example:
            // [Placed, Part Supplied] shows both dates but only the part-supply icon selected.
            // contentEquals needs an exact, case-sensitive match, and entries with other names
            // change nothing.
            for (int i=0;i<size_histories;i++) {
                holder.imgOrderPreClosed.setFocusable(false);
                if (orderSupplyItems.getOrderProductHistories().get(i).getStatus_name().contentEquals("Part Supplied")){
                    holder.imgOrderPartSupply.setFocusable(false);
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2_selected));
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5));
                    holder.txtOrderPartSupplyDate.setText(orderSupplyItems.getOrderProductHistories().get(i).getMdf_dt());
                }
                if (orderSupplyItems.getOrderProductHistories().get(i).getStatus_name().contentEquals("Supplied")){
                    holder.imgOrderSupplied.setFocusable(false);
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8_selected));
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5));
                    holder.txtOrderSuppliedDate.setText(orderSupplyItems.getOrderProductHistories().get(i).getMdf_dt());
                }
                if (orderSupplyItems.getOrderProductHistories().get(i).getStatus_name().contentEquals("Placed")) {
                    holder.imgOrderPlaced.setFocusable(false);
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1_selected));
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5));
                    holder.txtOrderPlacedDate.setText(orderSupplyItems.getOrderProductHistories().get(i).getMdf_dt());
                }
                  if (orderSupplyItems.getOrderProductHistories().get(i).getStatus_name().contentEquals("Cancelled")){
                    holder.imgOrderCancelled.setFocusable(false);
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5_selected));
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8));
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2));
                    holder.txtOrderCancelledDate.setText(orderSupplyItems.getOrderProductHistories().get(i).getMdf_dt());
                }
            }


            // Keeping the checkbox unfocusable lets the list still deliver item clicks for the
            // row. The selected flag sets the checked state and text colour (white when selected,
            // theme colour otherwise), and shows or hides the collapsible panel.
            holder.ckDetails.setFocusable(false);
            holder.ckDetails.setChecked(orderSupplyItems.isSelected());
            holder.ckDetails.setTextColor(ContextCompat.getColor(getActivity(), orderSupplyItems.isSelected() ?
                    android.R.color.white :
                    R.color.theme_color));
            holder.colapseView.setVisibility(orderSupplyItems.isSelected() ? View.VISIBLE : View.GONE);


            // The click flips the model's flag and redraws. The redraw's setChecked then brings
            // the checkbox, colour and panel in line with the model, whatever the checkbox toggled
            // to on its own.
            holder.ckDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    orderSupplyItems.setSelected(!orderSupplyItems.isSelected());
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
