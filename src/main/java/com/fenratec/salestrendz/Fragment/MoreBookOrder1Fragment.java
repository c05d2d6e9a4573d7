/*
 * Shows a list of orders in a fragment, with a header subtitle, a back button, a button that opens
 * a new-order screen and, for some user types, a header tap that opens an organization picker.
 * `onCreateView` must run `init` first, because `init` assigns `mPRefs`, `USER_TYPE` and every
 * view that the listeners and `onResume` later use. The inner `customAdapter` binds each
 * `Order1Model` into a row: detail lines with a More/Less toggle, a five-stage status strip built
 * from the order's history entries, and a checkbox that shows or hides a collapsible section.
 * Expand and selection state live on the model objects, and each toggle calls
 * `notifyDataSetChanged` so every visible row is rebound from that state.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.LogNewOrderActivity;
import com.fenratec.salestrendz.OrderHistory1Activity;
import com.fenratec.salestrendz.PickOrganizationActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.Order1Model;

import java.util.Iterator;
import java.util.List;

/**
 * One `onClick` serves the back button, the right title button and the header search row, telling
 * them apart by view id.
 */
public class MoreBookOrder1Fragment extends Fragment implements OnClickListener {

    private TextView txt_subtitle;
    private ListView listview;
    private ImageButton btn_back, btn_right_title;
    List<Order1Model> orderSupplyItemses;
    /**
     * Read from the `USER_TYPE_ID` preference in `init`; types 1 to 3 can pick an organization and
     * type 4 gets a different subtitle fallback in `onResume`.
     */
    private int USER_TYPE;
    private SharedPreferences mPRefs;
    View emptyView;
    /**
     * Refreshed on every resume; it is -1 when no `ORGANISATION_ID` is stored.
     */
    int org_id;
    String comp_id;
    String user_id;
    String sup_id, cust_id;
    /**
     * Rows come from this adapter, so list positions from the item click map straight to its model
     * list.
     */
    private customAdapter adapter;

    public MoreBookOrder1Fragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // For type 4 the subtitle falls back from organisation name to first name to
        // `Utils.getUser`. The inner lookups are evaluated before the outer call even when the
        // organisation name exists.
        if (USER_TYPE == 4) {
            String user = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(USER_TYPE)));
            txt_subtitle.setText(user);
        } else {
            // Other user types see the prompt "Select Org." until an organisation name is stored.
            String user = mPRefs.getString("ORGANISATION_NAME", "Select Org.");
            txt_subtitle.setText(user);
        }
        // Read here rather than once in `init`, so the value follows the stored preference each
        // time the fragment returns to the foreground.
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_book_order1, container, false);
        // Must come before the listener calls below, which would otherwise hit unassigned view
        // fields.
        init(rootView);
        btn_back.setOnClickListener(this);
        btn_right_title.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the adapter's list directly; only the order id and status
                // name travel to the history screen as extras.
                Order1Model orderSupplyItems = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), OrderHistory1Activity.class);
                intent.putExtra("order_id", orderSupplyItems.getOrder_id());
                intent.putExtra("status", orderSupplyItems.getStatus_name());
                startActivity(intent);

            }
        });

        return rootView;
    }

    void init(View v) {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to 1 when nothing is stored, which enables the organization picker below.
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_id = mPRefs.getString("USER_ID", "");

        txt_subtitle = (TextView) v.findViewById(R.id.txt_subtitle);

        listview = (ListView) v.findViewById(R.id.listview);

        btn_back = (ImageButton) v.findViewById(R.id.btn_back);
        btn_right_title = (ImageButton) v.findViewById(R.id.btn_right_title);

        RelativeLayout rl_header_search = (RelativeLayout) v.findViewById(R.id.rl_header_search);
        ImageButton ivArrow = (ImageButton) v.findViewById(R.id.iv_arrow);
        // Only types 1 to 3 get the arrow and a clickable header. For others the arrow is
        // INVISIBLE, so it keeps its layout space, and the header has no listener, so the
        // `rl_header_search` branch of `onClick` never fires for them.
        if (1 == USER_TYPE || 2 == USER_TYPE || 3 == USER_TYPE) {
            ivArrow.setVisibility(View.VISIBLE);
            rl_header_search.setOnClickListener(this);
        } else {
            ivArrow.setVisibility(View.INVISIBLE);
        }

        emptyView = v.findViewById(R.id.ll_empty);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_header_search) {
            startActivity(new Intent(getActivity(), PickOrganizationActivity.class));
        } else if (v.getId() == R.id.btn_right_title) {
            Intent intent = new Intent(getActivity(), LogNewOrderActivity.class);
            // The extra is passed as the string "111", not as an int.
            intent.putExtra("selected_type_user", String.valueOf(111));
            startActivity(intent);
        }
    }

    public void onBackPressed() {
        // Pops only when the fragment back stack has entries; with an empty stack the back button
        // does nothing.
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Caches the row's child views so a recycled row skips the `findViewById` lookups; it is
     * stored as the row view's tag.
     */
    private class ViewHolder {
        TextView txtMainOrderTitle, txtSubTitleName;
        TextView txtMainOrderDate;
        TextView txt_order_name, txt_for, txtStatus, txt_more, txt_date, txt_orderby, txt_prod_name_qty, txtOrderDetail, txtOrderPlacedDate, txtOrderPartSupplyDate, txtOrderSuppliedDate, txtOrderPreClosedDate, txtOrderCancelledDate;
        TextView txtOrderPlaced, txtOrderPartSupply, txtOrderSupplied, txtOrderPreClosed, txtOrderCancelled;
        ImageView imgOrderCancelled, imgOrderPreClosed, imgOrderSupplied, imgOrderPartSupply, imgOrderPlaced, ivOrderSupply, ivOrderPending;
        TextView txtOrderSupplyQty, txtOrderMore;
        LinearLayout colapseView;
        CheckBox ck1;

    }

    /**
     * Keeps the caller's list by reference, so flags toggled on the models persist across rebinds.
     */
    private class customAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<Order1Model> models;
        Context mContext;
        /**
         * Reassigned on every `getView` call; the click listeners capture the row's model, not
         * this shared field.
         */
        ViewHolder holder;

        public customAdapter(Context context, List<Order1Model> models) {
            this.models = models;
            this.mContext = context;

        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Order1Model getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they are not stable if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when no recycled view is offered. Because rows are
            // reused, every field that varies per order must be reset on each bind.
            if (convertView == null) {

                convertView = vi.inflate(R.layout.rowview_account_activity3, null);
                holder = new ViewHolder();
                holder.txtMainOrderTitle = (TextView) convertView.findViewById(R.id.txt_main_order_supply_title);
                holder.txtMainOrderDate = (TextView) convertView.findViewById(R.id.txt_main_order_supply_date);
                holder.txtSubTitleName = (TextView) convertView.findViewById(R.id.txt_subtitle_name);
                holder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                holder.txtOrderMore = (TextView) convertView.findViewById(R.id.txt_order_more);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.ckb_details);
                holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_order_supply_status);
                holder.ivOrderSupply = (ImageView) convertView.findViewById(R.id.iv_order_supply);
                holder.ivOrderPending = (ImageView) convertView.findViewById(R.id.iv_order_pending);
                holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                holder.imgOrderPlaced = (ImageView) convertView.findViewById(R.id.img_order_placed);
                holder.imgOrderPartSupply = (ImageView) convertView.findViewById(R.id.img_order_part_supply);
                holder.imgOrderPreClosed = (ImageView) convertView.findViewById(R.id.img_order_pre_closed);
                holder.imgOrderSupplied = (ImageView) convertView.findViewById(R.id.img_order_supplied);
                holder.imgOrderCancelled = (ImageView) convertView.findViewById(R.id.img_order_cancelled);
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
                convertView.setTag(holder);


            } else
                holder = (ViewHolder) convertView.getTag();

            final Order1Model orderSupplyItems = getItem(position);
            // Each tag is followed by a newline and a space, and the last two characters are then
            // cut. For tags "A","B" this gives "A\n B\n " then "A\n B"; an empty tag list leaves
            // an empty string.
            String temp1 = "";
            Iterator<String> iterator = orderSupplyItems.getMoreTag1().iterator();
            while (iterator.hasNext()) {
                temp1 += iterator.next() + "\n ";
            }
            if (temp1.length() > 0) {
                temp1 = temp1.substring(0, temp1.length() - 2);
            }
            holder.txtOrderDetail.setText(temp1);
            // With more than two tags the row can toggle. When collapsed it shows only the first
            // two tags, joined without the extra space: for "A","B","C" collapsed text is "A\nB"
            // and expanded text is "A\n B\n C".
            if (orderSupplyItems.getMoreTag1().size() > 2) {
                holder.txtOrderMore.setVisibility(View.VISIBLE);
                if (orderSupplyItems.isItemsisexpand()) {
                    holder.txtOrderMore.setText("Less");
                    holder.txtOrderDetail.setText(temp1);
                } else {
                    holder.txtOrderMore.setText("More");
                    holder.txtOrderDetail.setText(orderSupplyItems.getMoreTag1().get(0) + "\n" + orderSupplyItems.getMoreTag1().get(1));

                }

            } else {
                // With zero to two tags the full text is shown and the More/Less label is hidden.
                holder.txtOrderDetail.setVisibility(View.VISIBLE);
                holder.txtOrderDetail.setText(temp1);
                holder.txtOrderMore.setVisibility(View.GONE);

            }

            // A fresh listener is set on each bind so it flips the flag of this row's current
            // model, not a model from an earlier use of the recycled view.
            holder.txtOrderMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderSupplyItems.getMoreTag1().size() > 2) {
                        orderSupplyItems.setItemsisexpand(!orderSupplyItems.isItemsisexpand());
                        notifyDataSetChanged();
                    }
                }
            });


            // The customer name is preferred; the supplier name is used only when the customer
            // name is empty.
            if (orderSupplyItems.getOrder_cust_name().isEmpty()) {
                holder.txt_for.setText("For: " + orderSupplyItems.getOrder_sup_name());
            } else {
                holder.txt_for.setText("For: " + orderSupplyItems.getOrder_cust_name());
            }


            holder.txtMainOrderTitle.setFocusable(false);
            holder.txtOrderSuppliedDate.setFocusable(false);
            holder.txtMainOrderTitle.setText("Order # " + orderSupplyItems.getOrder_id());
            // The label is underlined and coloured through HTML, followed by the plain user name.
            holder.txtSubTitleName.setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> " + orderSupplyItems.getUser_fname()));
            holder.txtMainOrderDate.setText(Utils.getConvertDateAMPM(orderSupplyItems.getAdd_dt()));
            holder.txtStatus.setText(orderSupplyItems.getStatus_name());
            // Builds text such as "3 of 5 items supplied" from the two totals.
            holder.txtOrderSupplyQty.setText(orderSupplyItems.getTotal_supplied() + " of " + orderSupplyItems.getQty_total() + " items supplied");


            int list_size = orderSupplyItems.getOrderProductHistories().size();
            // Before scanning history, all five stage icons are reset to their unselected images
            // and four date fields are cleared, so a recycled row does not keep the previous
            // order's highlights.
            holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1));
            holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2));
            holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
            holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8));
            holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5));
            holder.txtOrderPlacedDate.setText("");
            holder.txtOrderPartSupplyDate.setText("");
            holder.txtOrderSuppliedDate.setText("");
            holder.txtOrderCancelledDate.setText("");
            // History entries are scanned in list order. Each matching status selects its own icon
            // and resets the others, so the last matching entry decides the highlight. For
            // [Placed, Part Supplied] the part-supply icon is highlighted and both dates show. For
            // [Part Supplied, Placed] the placed icon is highlighted and the part-supply date is
            // cleared.
            for (int a = 0; a < list_size; a++) {

                holder.imgOrderPreClosed.setFocusable(false);
                // `contentEquals` is an exact, case-sensitive match; statuses that match none of
                // the four names change nothing.
                if (orderSupplyItems.getOrderProductHistories().get(a).getStatus_name().contentEquals("Part Supplied")) {
                    holder.imgOrderPartSupply.setFocusable(false);
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2_selected));
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5));


                    // Sets the part-supply date and clears the supplied date, but leaves the
                    // placed and cancelled dates as they are.
                    holder.txtOrderPartSupplyDate.setText(orderSupplyItems.getOrderProductHistories().get(a).getMdf_dt());
                    holder.txtOrderSuppliedDate.setText("");


                }

                // Unlike the other branches, Supplied clears no other date fields.
                if (orderSupplyItems.getOrderProductHistories().get(a).getStatus_name().contentEquals("Supplied")) {
                    holder.imgOrderSupplied.setFocusable(false);
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8_selected));
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5));
                    holder.txtOrderSuppliedDate.setText(orderSupplyItems.getOrderProductHistories().get(a).getMdf_dt());

                }

                // Placed clears the supplied, part-supply and cancelled dates, so a later Placed
                // entry wipes dates written by earlier entries.
                if (orderSupplyItems.getOrderProductHistories().get(a).getStatus_name().contentEquals("Placed")) {
                    holder.imgOrderPlaced.setFocusable(false);
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1_selected));
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8));
                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5));
                    holder.txtOrderPlacedDate.setText(orderSupplyItems.getOrderProductHistories().get(a).getMdf_dt());
                    holder.txtOrderSuppliedDate.setText("");
                    holder.txtOrderPartSupplyDate.setText("");
                    holder.txtOrderCancelledDate.setText("");

                }


                // Cancelled clears the supplied and part-supply dates but keeps the placed date.
                if (orderSupplyItems.getOrderProductHistories().get(a).getStatus_name().contentEquals("Cancelled")) {
                    holder.imgOrderCancelled.setFocusable(false);

                    holder.imgOrderCancelled.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h5_selected));
                    holder.imgOrderPlaced.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h1));
                    holder.imgOrderPreClosed.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h7));
                    holder.imgOrderSupplied.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h8));
                    holder.imgOrderPartSupply.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.h2));
                    holder.txtOrderCancelledDate.setText(orderSupplyItems.getOrderProductHistories().get(a).getMdf_dt());
                    holder.txtOrderSuppliedDate.setText("");
                    holder.txtOrderPartSupplyDate.setText("");

                }

            }
            holder.ck1.setFocusable(false);
            // The checkbox, its text colour (white when selected, theme colour otherwise) and the
            // collapsible section all follow the model's selected flag.
            holder.ck1.setChecked(orderSupplyItems.isSelected());
            holder.ck1.setTextColor(ContextCompat.getColor(getContext(), (orderSupplyItems.isSelected()) ? android.R.color.white : R.color.theme_color));
            holder.colapseView.setVisibility((orderSupplyItems.isSelected()) ? View.VISIBLE : View.GONE);
            // Toggling flips the model's flag and rebinds, which is what opens or closes
            // `colapseView`; the view's own checked state is overwritten from the model on that
            // rebind.
            holder.ck1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderSupplyItems.setSelected(!orderSupplyItems.isSelected());
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

    }
}
