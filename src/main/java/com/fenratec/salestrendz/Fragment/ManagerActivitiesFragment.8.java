package com.fenratec.salestrendz.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.fenratec.salestrendz.CollectionDetailActivity;
import com.fenratec.salestrendz.Exit_CheckOutActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.squareup.picasso.Picasso;
import java.text.MessageFormat;

/**
 * Manager activity feed. Each child row is an order, stock, visit, remote visit, return,
 * collection, supply, free-sample, live-image or comment entry, drawn by the inner adapter.
 */
public class ManagerActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {
    int id;
    /**
     * The preferences are passed to Utils.getFormattedCurrencyString when order amounts are
     * formatted.
     */
    SharedPreferences mPRefs;

    /**
     * Expandable adapter whose children use one layout per type, chosen through getChildType.
     * Binding is split into per-type branches in getChildView.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Must be set before the first child view is built, because every inflation in
         * getChildView goes through it.
         */
        private LayoutInflater infalInflater;

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, so they are unique only within a group and do not follow an
            // item when the data changes.
            return childPosition;
        }

        @Override
        public int getChildTypeCount() {
            // getChildType must return a value from 0 to 11. The list keeps one recycling pool per
            // type, so a convertView passed in always comes from a row of the same type, and its
            // tagged holder has exactly the fields bound for that layout.
            return 12;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The runtime class of the child depends on its type. 0 is OrderModel, 1 StockModel, 2
            // VisitModel, 3 ReturnModel, 4 CollectionModel, 5 SuppliedModel, 7 FreeSampleModel, 8
            // LiveImageModel, 9 CommentModel and 11 RemoteVisitModel. A child whose class does not
            // match its type throws ClassCastException in the casts below, and no catch here
            // covers that.
            final Object child = getChild(groupPosition, childPosition);

            int type = getChildType(groupPosition,childPosition);
            // The flag array below is created on every call, so each bind starts collapsed and
            // expansion is not kept when the view is rebound or recycled. It is a one-element
            // array so that the anonymous click listeners can change it, since they may capture
            // only effectively final locals.
            ViewHolder holder = null;
            // whether the visit details list of this row is expanded
            Boolean[] flag = {false};
         // Inflate and look up views only when nothing is being recycled. The ViewHolder is stored
         // as the tag so that later binds skip findViewById.
         if (convertView == null) {
                holder = new ViewHolder();

                switch (type) {
                    case 0:
                        convertView = infalInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        convertView.setTag(holder);
                        break;
                    case 1:
                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;

                    case 2:
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_custname = (TextView) convertView.findViewById(R.id.txt_custname);
                        holder.visit_recycleview_display = (RecyclerView) convertView.findViewById(R.id.recycleview_display);
                        holder.recycler_visitDetails = (RecyclerView) convertView.findViewById(R.id.recycler_visitDetails);
                        holder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        holder.visit_tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.frameDurationdiffernt = (FrameLayout) convertView.findViewById(R.id.frameDurationdiffernt);
                        holder.cardnextvisittime = (CardView) convertView.findViewById(R.id.cardnextvisittime);
                        holder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.tv_durationtimediffent = (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        holder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        holder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        holder.text_description = (TextView) convertView.findViewById(R.id.text_description);
                        holder.tv_readmore = (TextView) convertView.findViewById(R.id.tv_readmore);
                        holder.linear_description = (RelativeLayout) convertView.findViewById(R.id.linear_description);
                        holder.img_questionmark=(ImageView) convertView.findViewById(R.id.img_questionmark);
                        holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(holder);
                        break;
                    case 3:
                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;
                    case 4:
                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);
                        convertView.setTag(holder);
                        break;
                    case 5:
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        convertView.setTag(holder);
                        break;
                    case 6:
                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);
                        convertView.setTag(holder);
                        break;
                    case 7:
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);
                        convertView.setTag(holder);
                        break;
                    case 8:
                        convertView = infalInflater.inflate(R.layout.row_view_live_image, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_live_image);
                        holder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);
                        convertView.setTag(holder);
                        break;
                    case 9:
                        convertView = infalInflater.inflate(R.layout.row_view_comment, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_readMore = (ReadMoreTextView) convertView.findViewById(R.id.txt_readMore);
                        holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                        holder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        convertView.setTag(holder);
                        break;

                    // Type 11 reuses the visit layout. Its fixed title and hidden views are set
                    // once here at inflation and are never touched during binding. They stay
                    // correct on reuse only because type-11 views are recycled solely into type-11
                    // rows.
                    case 11:
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_subtitle.setText("Remote Activity");
                        holder.img_questionmark=(ImageView) convertView.findViewById(R.id.img_questionmark);
                        holder.img_questionmark.setVisibility(View.GONE);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_custname = (TextView) convertView.findViewById(R.id.txt_custname);
                        holder.visit_recycleview_display = (RecyclerView) convertView.findViewById(R.id.recycleview_display);
                        holder.recycler_visitDetails = (RecyclerView) convertView.findViewById(R.id.recycler_visitDetails);
                        holder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        holder.visit_tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.tv_dtitle = (TextView) convertView.findViewById(R.id.tv_dtitle);
                        holder.frameDurationdiffernt = (FrameLayout) convertView.findViewById(R.id.frameDurationdiffernt);
                        holder.cardnextvisittime = (CardView) convertView.findViewById(R.id.cardnextvisittime);
                        holder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.tv_durationtimediffent = (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        holder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        holder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        holder.text_description = (TextView) convertView.findViewById(R.id.text_description);
                        holder.tv_readmore = (TextView) convertView.findViewById(R.id.tv_readmore);
                        holder.linear_description = (RelativeLayout)convertView.findViewById(R.id.linear_description);
                        holder.text_description.setVisibility(View.GONE);
                        holder.linear_description.setVisibility(View.GONE);
                        holder.tv_readmore.setVisibility(View.GONE);

                        holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(holder);
                        break;
                }

            }
            else {
                // The recycled view carries the holder created for the same type, so the fields
                // used by the branch below are already set.
                holder = (ViewHolder) convertView.getTag();
            }

            if (type == 0) {
                final OrderModel orderSupplyItems = (OrderModel) child;

                // A customer id of 0 marks an order with no customer, so the supplier name is
                // shown instead.
                if (orderSupplyItems.getOrder_cust_id() == 0) {
                    holder.txt_for.setText(orderSupplyItems.getOrder_sup_name());
                } else {
                    holder.txt_for.setText(orderSupplyItems.getOrder_cust_name());
                }
                holder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                // Use the company order number when it is set, else the internal order id. For
                // example, comp_ord_id 0 with order_id 57 gives "Order # 57". MessageFormat
                // formats numbers with the default locale's grouping, so 1234 can show as "Order #
                // 1,234".
                holder.txt_order_name.setText(MessageFormat.format("Order # {0}", orderSupplyItems.getComp_ord_id() == 0 ? orderSupplyItems.getOrder_id() : orderSupplyItems.getComp_ord_id()));
                holder.txt_order_status.setText(orderSupplyItems.getOrder_status_name());
                // The name is shown with its first letter upper-case and the rest lower-case, so
                // "aBC" becomes "Abc". substring(0, 1) needs a non-empty first name, or it throws
                // StringIndexOutOfBoundsException.
                holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> "+orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase()));

                // The emptiness check keeps substring(0, 1) from throwing on an empty name.
                if (!orderSupplyItems.getAssign_sup_name().isEmpty()){
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}",orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase() ,orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                }
                else {
                    // Clearing is needed because the holder is reused, and text from an earlier
                    // order would otherwise stay on this row.
                    holder.txt_assign_supplier.setText("");
                }

                // Builds "items •" followed by the quantity, then the amount formatted from the
                // stored preferences. For example, a quantity of 3 gives "items •3" followed by
                // the currency string.
                holder.txt_order_qty.setText("items" + " \u2022" + orderSupplyItems.getTotal_qty() + Utils.getFormattedCurrencyString(mPRefs, orderSupplyItems.getOrd_total_amount()));
                holder.iv_more.setVisibility(View.GONE);
                holder.ll_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                        // The receiving activity reads this extra under the key "order_id". The
                        // key must stay in step on both sides.
                        intent.putExtra("order_id", orderSupplyItems.getOrder_id());
                        startActivity(intent);
                    }
                });

            } else if (type == 1) {
                final StockModel model = (StockModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));

                // An empty customer name means the stock entry belongs to a supplier.
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), StockDetailActivity.class);
                        intent.putExtra("stock_id", model.getStock_id());
                        startActivity(intent);
                    }
                });

            } else if (type == 2) {
                try {

                    final VisitModel model = (VisitModel) child;

                    holder.txt_for.setText(model.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                    holder.txt_custname.setVisibility(View.GONE);
                    // The module string "supplier_visit_lst" marks a supplier visit. Any other
                    // value, including null, is treated as a customer visit.
                    if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst")) {
                        holder.txt_for.setText("Supplier name " + model.getSup_name());
                    }else {
                        holder.txt_for.setText("Customer name " + model.getCust_name());
                    }
                    System.out.println("ValuesGetDateIN"+model.getVisit_intime()+"out dateout  "+model.getVisit_outtime());
                    String datetime = Utils.getvisitTime(model.getVisit_intime());
                    String datetime_out = Utils.getvisitTime(model.getVisit_outtime());
                    System.out.println("ValuesGetDate "+datetime+"out date "+datetime_out);

                    // Shows the check-in and check-out times as "Duration: <in> - <out>", each
                    // formatted by Utils.getvisitTime.
                    holder.tv_durationtime.setText("Duration: "+datetime+" - "+ datetime_out);

                    holder.linear_description.setVisibility(View.GONE);
                     // The note counts as present only when it is non-null, non-empty and not the
                     // literal text "null". Only then is the description block shown.
                     if(model.getNote()!=null && !model.getNote().isEmpty() && !model.getNote().equals("") && !model.getNote().equals("null")){
                         setDescrption(model.getNote(),holder.tv_readmore,holder.text_description);
                         holder.linear_description.setVisibility(View.VISIBLE);
                     }else {
                         holder.linear_description.setVisibility(View.GONE);
                     }

                    // The question mark opens the checkout summary for this visit. The party name
                    // follows the same supplier/customer rule as the row title.
                    holder.img_questionmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String customer_name = "";
                            if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst"))
                                customer_name = model.getSup_name();
                            else
                                customer_name = model.getCust_name();

                            // The extra keys, including "Visit outCome" with its space, must match
                            // exactly what Exit_CheckOutActivity reads.
                            getActivity().startActivity(new Intent(getContext(),Exit_CheckOutActivity.class)
                                    .putExtra("CustName",customer_name)
                                    .putExtra("Visit outCome",model.getVisit_outcome())
                                    .putExtra("visit_out_date_time",Utils.getDate(model.getVisit_outtime()))
                                    .putExtra("Duration", model.getDuration())
                                    .putExtra("SaleManName",model.getUser_fname())
                                    .putExtra("Note",model.getNote())
                                    .putExtra("nextvisitdate",model.getNext_visit_datetime())
                                    .putExtra("nextvisitpurpose",model.getNext_visit_purpose()));
                        }
                    });

                     // The next-visit card is shown only when a next visit date and time is
                     // present. Otherwise it is hidden so that a recycled row does not show an old
                     // value.
                     if (model.getNext_visit_datetime() != null && !model.getNext_visit_datetime().equals("") && !model.getNext_visit_datetime().isEmpty()) {
                                holder.cardnextvisittime.setVisibility(View.VISIBLE);
                                holder.tv_nextvisitTime.setText(model.getNext_visit_datetime());
                            } else {
                                holder.cardnextvisittime.setVisibility(View.GONE);
                            }
                    if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                        holder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        holder.tv_durationtimediffent.setText(model.getDuration());
                    }

                    // Every bind resets the row to its collapsed state, with the summary list
                    // visible and the details list hidden. This matches flag starting as false.
                    holder.recycler_visitDetails.setVisibility(View.GONE);
                    holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    holder.img_close.setVisibility(View.GONE);

                    // holder is reassigned earlier in the method, so it is not effectively final.
                    // It is copied to a final local for the listener to capture.
                    final ViewHolder finalHolder1 = holder;
                    // The first tap expands the row by showing the details list, hiding the
                    // summary and filling the details. The next tap collapses it again. The
                    // details adapter is rebuilt on every expand.
                    holder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder1.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.GONE);

                                // The supplier details list is used only for supplier visits that
                                // have at least one supplier sub-activity. Every other visit uses
                                // the customer details list.
                                if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst")&& model.getSuplliper_sub_activities()!=null && model.getSuplliper_sub_activities().size()>0) {
                                    setSupplierRecyviewDetails(finalHolder1.recycler_visitDetails, model);
                                }else{
                                    setRecyviewDetails(finalHolder1.recycler_visitDetails, model);
                                }

                            } else {
                                flag[0] = false;
                                finalHolder1.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    final ViewHolder finalHolder = holder;
                    holder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder.visit_recycleview_display.setVisibility(View.VISIBLE);

                                if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst")&& model.getSuplliper_sub_activities()!=null && model.getSuplliper_sub_activities().size()>0){
                                    setSupplierRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }else{
                                    setRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The summary list is filled on every bind, whatever the expansion state.
                    setDisplayRecyview(holder.visit_recycleview_display, model);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else if (type == 11){
                try {

                    final RemoteVisitModel model = (RemoteVisitModel) child;

                      holder.txt_for.setText("by " + model.getUser_fname());
                      holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                      holder.txt_custname.setText(model.getCust_name());
                    if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst")) {
                            holder.txt_for.setText("by " + model.getCust_name());
                    }else {
                        holder.txt_for.setText("by " + model.getCust_name());
                    }
                    holder.txt_custname.setVisibility(View.GONE);
                    System.out.println("Remote ValuesGetDateIN"+model.getRemote_intime()+"out dateout  "+model.getRemote_outtime());
                    String datetime = Utils.getvisitTime(model.getRemote_intime());
                    String datetime_out = Utils.getvisitTime(model.getRemote_outtime());
                    System.out.println("ValuesGetDate "+datetime+"out date "+datetime_out);
                    holder.tv_durationtime.setText("Duration: "+datetime+" - "+datetime_out);
                    holder.cardnextvisittime.setVisibility(View.GONE);
                    // Remote rows never show the next-visit card or the duration title, so both
                    // are hidden on each bind.
                    holder.tv_dtitle.setVisibility(View.GONE);
                    if(model.getDuration()!=null && !model.getDuration().isEmpty() && !model.getDuration().equals("")){
                        holder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        holder.tv_durationtimediffent.setText(model.getDuration());
                    }

                    holder.recycler_visitDetails.setVisibility(View.GONE);
                    holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    holder.img_close.setVisibility(View.GONE);

                    final ViewHolder finalHolder1 = holder;
                    holder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder1.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.GONE);

                                // Remote rows use the module key "supplier_remote_lst" to choose
                                // the supplier details list, not the visit key checked above.
                                if(model.getModule()!=null && model.getModule().equals("supplier_remote_lst") && model.getSuppliersub_activities()!=null && model.getSuppliersub_activities().size()>0) {
                                    setRemoteSupplierRecyviewDetails(finalHolder1.recycler_visitDetails, model);
                                }else {
                                    setRemoteRecyviewDetails(finalHolder1.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder1.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    final ViewHolder finalHolder = holder;
                    holder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                                if(model.getModule()!=null && model.getModule().equals("supplier_remote_lst")&& model.getSuppliersub_activities()!=null && model.getSuppliersub_activities().size()>0){
                                    setRemoteSupplierRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }else{
                                    setRemoteRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });
                    setRemoteDisplayRecyview(holder.visit_recycleview_display, model);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (type == 3) {
                final ReturnModel model = (ReturnModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));

                // An empty customer name means the return belongs to a supplier.
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The return detail screen receives both party ids plus the return id,
                        // name and date. The keys must match what it reads.
                        Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                        intent.putExtra("selected_sup_id", model.getSup_id());
                        intent.putExtra("selected_cust_id", model.getCust_id());
                        intent.putExtra("returns_id", model.getReturns_id());
                        intent.putExtra("return_name", model.getUser_fname());
                        intent.putExtra("return_date", model.getReturns_date());
                        startActivity(intent);
                    }
                });
            } else if (type == 4) {
                final CollectionModel collectionModel = (CollectionModel) child;
                holder.txt_subtitle.setText("by: " + collectionModel.getUser_fname());
                holder.txt_date.setText(Utils.getDate(collectionModel.getAdd_dt()));

                // An empty customer name means the collection belongs to a supplier.
                if (collectionModel.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + collectionModel.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + collectionModel.getCust_name());
                }
                holder.llRowCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        intent.putExtra("coll_id", collectionModel.getColl_id());
                        startActivity(intent);
                    }
                });

            } else if (type == 5) {
                final SuppliedModel model = (SuppliedModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // Here a missing customer arrives as the literal string "null", not as an empty
                // string, and that case falls back to the supplier name.
                if (model.getCust_name().contentEquals("null")) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }
                holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // All supplied-item details are passed as extras, so the history screen
                        // shows them as they were when the row was bound.
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        intent.putExtra("order_id", model.getOrd_id());
                        intent.putExtra("order_supplied_by", model.getUser_fname());
                        intent.putExtra("mdf_dt", model.getAdd_dt());
                        intent.putExtra("product", model.getProduct());
                        intent.putExtra("invoice_no", model.getInvoice_no());
                        intent.putExtra("invoice_date", model.getInvoice_date());
                        intent.putExtra("comments", model.getComments());
                        intent.putExtra("lr_no", model.getLr_no());
                        intent.putExtra("invoice_amount", model.getInvoice_amount());
                        startActivity(intent);
                    }
                });

            } else if (type == 7) {
                final FreeSampleModel model = (FreeSampleModel) child;
                holder.txt_subtitle.setText(model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // An empty customer name means the free sample belongs to a supplier.
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }
                holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                        intent.putExtra("free_sample_id", model.getSample_id());
                        intent.putExtra("user_fname", model.getUser_fname());
                        intent.putExtra("add_dt", model.getAdd_dt());
                        intent.putExtra("product_detail", model.getProduct_detail());
                        startActivity(intent);
                    }
                });
            } else if (type == 8) {
                final LiveImageModel model2 = (LiveImageModel) child;
                holder.txt_subtitle.setText(model2.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model2.getAdd_dt()));
                // A nonzero customer id takes precedence over the supplier id when choosing the
                // name to show.
                if (model2.getCust_id() != 0) {
                    holder.txt_for.setText(model2.getCust_name());
                } else if (model2.getSup_id() != 0) {
                    holder.txt_for.setText(model2.getSup_name());
                }

                // The image is loaded only when a URL is present. The placeholder is shown until
                // Picasso finishes loading into the row's image view.
                if(model2.getLiveimage()!=null && !model2.getLiveimage().isEmpty()){
                    Picasso.with(getContext()).load(model2.getLiveimage())
                            .placeholder(R.drawable.img_fullsize)
                            .into(holder.iv_live_image);
                }
            } else if (type == 9) {
                final CommentModel model = (CommentModel) child;
                holder.txt_subtitle.setText(model.getUser_fname());
                // For comments the duration line shows the formatted add date, not a
                // check-in/check-out range.
                if(model.getAdd_dt()!=null && !model.getAdd_dt().isEmpty() && !model.getAdd_dt().equalsIgnoreCase("")){
                    // split("") turns the string into roughly one element per character. A value
                    // of three or more characters always passes the check below, and a single
                    // character never does.
                    String[] s =  model.getAdd_dt().split("");
                    if (s != null && s.length > 2)
                        holder.tv_durationtime.setText("Duration: "+ Utils.getvisitTime(model.getAdd_dt()));
                    else
                        holder.tv_durationtime.setText("Duration: ");
                }else{
                    holder.tv_durationtime.setText("Duration: ");
                }


                holder.txt_type.setText("Comment");
                // Comments under 50 characters go in the plain text view. Longer ones go in the
                // read-more view, and only one of the two is visible at a time. getComment() must
                // not be null, because length() is called before any null check.
                if (model.getComment().length() < 50) {
                    holder.txt_readMore.setVisibility(View.GONE);
                    holder.txt_comment.setVisibility(View.VISIBLE);
                    holder.txt_comment.setText(model.getComment());
                } else {
                    // An index exception while filling the read-more view is printed, and the row
                    // keeps the read-more view visible.
                    try {
                        holder.txt_readMore.setVisibility(View.VISIBLE);
                        holder.txt_comment.setVisibility(View.GONE);
                        if(model.getComment()!=null && !model.getComment().isEmpty() && !model.getComment().equals(""))
                        holder.txt_readMore.setText(model.getComment());
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The same view is returned for the list to display and later hand back as convertView
            // for this type.
            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The group id is also just the position.
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            // With ids tied to positions, ids are not stable. The list must not rely on them to
            // keep an item's state across data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child reports as selectable, but navigation is handled by the click listeners
            // set on the inner layouts in getChildView.
            return true;
        }
    }

}
