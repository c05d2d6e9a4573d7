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
 * This fragment shows a salesman's activities as an expandable list and handles pull-to-refresh.
 * It also receives taps from the customer and supplier visit-detail adapters.
 */
public class SalesManAcitivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {
    int id;
    /**
     * This is passed to Utils.getFormattedCurrencyString to format order totals.
     */
    SharedPreferences mPRefs;

    // Builds and binds the rows for each child type of the activities list
    private class ExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * This must be set before the first getChildView call, because every inflate case uses it.
         */
        private LayoutInflater infalInflater;


        @Override
        public int getChildTypeCount() {
            // Recycling is keyed on the child type, so getChildType must return a value from 0 to
            // 11. The switch below inflates layouts for 0 to 9 and 11. Adding a row kind means
            // raising this count and adding both an inflate case and a bind branch.
            return 12;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child position is used as its id. These ids are not stable, so they only need to
            // be unique within a group.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final Object child = getChild(groupPosition, childPosition);
            // The type chooses both the layout inflated below and the bind branch further down.
            // The same child must always report the same type.
            int type = getChildType(groupPosition, childPosition);

            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case 0:           //New Order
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
                    case 1:           //Stock
                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;
                    case 2:           // visit
                        // Visits and remote visits (type 11) share this layout. Their binders
                        // differ in which of its views they show.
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
                        // Lookups without a cast rely on the generic findViewById inferring the
                        // field type.
                        holder.text_description = convertView.findViewById(R.id.text_description);
                        holder.tv_readmore = convertView.findViewById(R.id.tv_readmore);
                        holder.linear_description = convertView.findViewById(R.id.linear_description);
                        holder.img_questionmark = convertView.findViewById(R.id.img_questionmark);
                        holder.rl = convertView.findViewById(R.id.rl);
                        convertView.setTag(holder);
                        break;

                    case 3:           //Return
                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;

                    case 4:           //collection
                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);
                        convertView.setTag(holder);
                        break;

                    case 5:           //Supplied
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        convertView.setTag(holder);
                        break;

                    case 6:           //Feedback
                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        // The feedback layout uses its own ids but stores them in txt_for and
                        // ll_visit, so the common holder fields serve every row kind.
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);
                        convertView.setTag(holder);
                        break;

                    case 7:           //Fresample
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        // The free sample container is stored in ll_visit, which the type 7 binder
                        // uses for its click target.
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);
                        convertView.setTag(holder);
                        break;

                    case 8:           //Live Image
                        convertView = infalInflater.inflate(R.layout.row_view_live_image, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_live_image);
                        holder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);
                        convertView.setTag(holder);
                        break;

                    case 9:           //Comment
                        convertView = infalInflater.inflate(R.layout.row_view_comment, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_readMore = (ReadMoreTextView) convertView.findViewById(R.id.txt_readMore);
                        holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                        // Comment rows show their time in the duration label.
                        holder.tv_durationtime = convertView.findViewById(R.id.tv_durationtime);
                        convertView.setTag(holder);
                        break;

                    case 11: //Remote Visit
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        // This title is set only when the view is inflated. Recycled views are
                        // handed back only for the same child type, and only remote rows use type
                        // 11, so the text survives rebinding without being set again.
                        holder.txt_subtitle.setText("Remote Activity");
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
                        holder.linear_description = (RelativeLayout) convertView.findViewById(R.id.linear_description);
                        // Remote rows never show a description. It is hidden once here, at
                        // inflation, and no type 11 bind makes it visible again.
                        holder.text_description.setVisibility(View.GONE);
                        holder.linear_description.setVisibility(View.GONE);
                        holder.tv_readmore.setVisibility(View.GONE);
                        holder.img_questionmark = convertView.findViewById(R.id.img_questionmark);
                        holder.rl = convertView.findViewById(R.id.rl);
                        convertView.setTag(holder);
                        break;

                }

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (type == 0) {         //New Order
                final OrderModel orderSupplyItems = (OrderModel) child;

                // A customer id of 0 means the order belongs to a supplier, so the supplier name
                // is shown instead.
                if (orderSupplyItems.getOrder_cust_id() == 0) {
                    holder.txt_for.setText(orderSupplyItems.getOrder_sup_name());
                } else {
                    holder.txt_for.setText(orderSupplyItems.getOrder_cust_name());
                }

                holder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                // The company order number is shown unless it is 0, in which case the internal
                // order id is used. MessageFormat formats numbers with the locale's grouping, so
                // 1234 appears as "Order # 1,234" in an English locale.
                holder.txt_order_name.setText(MessageFormat.format("Order # {0}", (orderSupplyItems.getComp_ord_id() == 0) ? orderSupplyItems.getOrder_id() : orderSupplyItems.getComp_ord_id()));
                holder.txt_order_status.setText(orderSupplyItems.getOrder_status_name());
                // getOrder_fname() must not be empty, because substring(0, 1) throws on an empty
                // string. The name is shown with only its first letter in capitals, so "aBC"
                // becomes "Abc".
                holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase()));
                // The same capitalising is guarded here, because an unassigned supplier comes back
                // as an empty name.
                if (!orderSupplyItems.getAssign_sup_name().isEmpty()) {
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}", orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                } else {
                    holder.txt_assign_supplier.setText("");
                }
                // The quantity follows the bullet directly and the formatted total is appended
                // with no separator. For example, a quantity of 3 gives "items •3" followed by the
                // currency text.
                holder.txt_order_qty.setText("items \u2022" + orderSupplyItems.getTotal_qty() + Utils.getFormattedCurrencyString(mPRefs, orderSupplyItems.getOrd_total_amount()));
                // The overflow button is always hidden in this list.
                holder.iv_more.setVisibility(View.GONE);

                // The listener is set again on every bind, so a recycled row opens the order of
                // the child now shown, not an earlier one.
                holder.ll_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                        intent.putExtra("order_id", orderSupplyItems.getOrder_id());
                        startActivity(intent);
                    }
                });


            } else if (type == 1) {
                final StockModel model = (StockModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // An empty customer name marks a supplier stock entry.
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
                final VisitModel model;
                try {
                    model = (VisitModel) child;
                    holder.txt_date.setText(Utils.getDate(model.getVisit_intime()));
                    // Visit rows hide the separate customer line and put the visited party in
                    // txt_for instead.
                    holder.txt_custname.setVisibility(View.GONE);
                    // The module value "supplier_visit_lst" marks supplier visits. Any other
                    // value, or null, is treated as a customer visit.
                    if (model.getModule() != null && model.getModule().equals("supplier_visit_lst")) {
                        holder.txt_for.setText(model.getSup_name());
                    } else {
                        holder.txt_for.setText(model.getCust_name());
                    }
                    // A note is shown only when it is non-null, non-empty and not the literal text
                    // "null".
                    if (model.getNote() != null && !model.getNote().isEmpty() && !model.getNote().equals("") && !model.getNote().equals("null") && !model.getNote().equalsIgnoreCase(null) && !model.getNote().equals("null")) {
                        setDescrption(model.getNote(), holder.tv_readmore, holder.text_description);
                    } else {
                        holder.linear_description.setVisibility(View.GONE);
                    }
                    String inTime = Utils.getvisitTime(model.getVisit_intime());
                    String outTime = Utils.getvisitTime(model.getVisit_outtime());
                    holder.tv_durationtime.setText("Duration: " + inTime + " - " + outTime);

                    // The next-visit card appears only when a next visit time is present.
                    if (model.getNext_visit_datetime() != null && !model.getNext_visit_datetime().equals("") && !model.getNext_visit_datetime().isEmpty()) {
                        holder.cardnextvisittime.setVisibility(View.VISIBLE);
                        holder.tv_nextvisitTime.setText(model.getNext_visit_datetime());

                    } else {
                        holder.cardnextvisittime.setVisibility(View.GONE);
                    }
                    // The duration frame is made visible only when a duration is present.
                    if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                        holder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        holder.tv_durationtimediffent.setText(model.getDuration());
                    }

                    // The row is reset to its collapsed state on every bind, because the recycled
                    // view may have been left expanded by another child.
                    holder.recycler_visitDetails.setVisibility(View.GONE);
                    holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    holder.img_close.setVisibility(View.GONE);
                    // A one-element array lets the anonymous listeners change shared state.
                    // img_open and img_close share this flag. It is created fresh on each bind, so
                    // expansion state is not kept when a row is rebound.
                    final Boolean[] flag = {false};
                    final ViewHolder finalHolder = holder;
                    // The first tap shows the details list instead of the summary, and fills it
                    // again on each expand. The supplier adapter is used only for supplier visits
                    // that have at least one sub-activity. Any other visit falls back to the
                    // customer details.
                    holder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder.visit_recycleview_display.setVisibility(View.GONE);
                                if (model.getModule() != null && model.getModule().equals("supplier_visit_lst") && model.getSuplliper_sub_activities() != null && model.getSuplliper_sub_activities().size() > 0) {
                                    setSupplierRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                } else {
                                    setRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // This listener reads and writes the same flag as img_open, so a tap on either
                    // one moves the same toggle.
                    holder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                                if (model.getModule() != null && model.getModule().equals("supplier_visit_lst") && model.getSuplliper_sub_activities() != null && model.getSuplliper_sub_activities().size() > 0) {
                                    setSupplierRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                } else {
                                    setRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The collapsed summary list is filled on every bind, whatever the toggle
                    // state.
                    setDisplayRecyview(holder.visit_recycleview_display, model);

                    // The extra keys, including "Visit outCome" with its space, must match exactly
                    // what Exit_CheckOutActivity reads.
                    holder.img_questionmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String customerName = "";
                            if (model.getModule() != null && model.getModule().equals("supplier_visit_lst")) {
                                customerName = model.getSup_name();
                            } else {
                                customerName = model.getCust_name();
                            }
                            getActivity().startActivity(new Intent(getContext(), Exit_CheckOutActivity.class).putExtra("CustName", customerName)
                                    .putExtra("Visit outCome", model.getVisit_outcome())
                                    .putExtra("visit_out_date_time", Utils.getDate(model.getVisit_outtime()))
                                    .putExtra("Duration", model.getDuration())
                                    .putExtra("SaleManName", model.getUser_fname())
                                    .putExtra("Note", model.getNote())
                                    .putExtra("nextvisitdate", model.getNext_visit_datetime())
                                    .putExtra("nextvisitpurpose", model.getNext_visit_purpose()));
                        }
                    });

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException em) {
                    em.printStackTrace();
                }
            } else if (type == 11) {
                RemoteVisitModel model;
                try {
                    model = (RemoteVisitModel) child;
                    // Remote rows show the salesman in txt_for and the customer on its own line,
                    // the reverse of visit rows.
                    holder.txt_for.setText(model.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                    holder.txt_custname.setText(model.getCust_name());
                    String inTime = Utils.getvisitTime(model.getRemote_intime());
                    String outTime = Utils.getvisitTime(model.getRemote_outtime());
                    holder.tv_durationtime.setText("Duration: " + inTime + " - " + outTime);
                    holder.cardnextvisittime.setVisibility(View.GONE);
                    // tv_dtitle is looked up only for remote rows, so only this branch may use it.
                    holder.tv_dtitle.setVisibility(View.GONE);

                    if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                        holder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        holder.tv_durationtimediffent.setText(model.getDuration());
                    }

                    holder.recycler_visitDetails.setVisibility(View.GONE);
                    holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    holder.img_close.setVisibility(View.GONE);
                    final Boolean[] flag = {false};
                    final ViewHolder finalHolder1 = holder;
                    final RemoteVisitModel finalModel = model;
                    holder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder1.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.GONE);
                                // Remote supplier entries are marked by "supplier_remote_lst" and
                                // need at least one supplier sub-activity for the supplier
                                // adapter. Anything else uses the customer details.
                                if (finalModel.getModule() != null && finalModel.getModule().equals("supplier_remote_lst") && finalModel.getSuppliersub_activities() != null && finalModel.getSuppliersub_activities().size() > 0) {
                                    setRemoteSupplierRecyviewDetails(finalHolder1.recycler_visitDetails, finalModel);
                                } else {
                                    setRemoteRecyviewDetails(finalHolder1.recycler_visitDetails, finalModel);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder1.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    holder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder1.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.VISIBLE);
                                if (finalModel.getModule() != null && finalModel.getModule().equals("supplier_remote_lst") && finalModel.getSuppliersub_activities() != null && finalModel.getSuppliersub_activities().size() > 0) {
                                    setRemoteSupplierRecyviewDetails(finalHolder1.recycler_visitDetails, finalModel);
                                } else {
                                    setRemoteRecyviewDetails(finalHolder1.recycler_visitDetails, finalModel);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder1.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });
                    setRemoteDisplayRecyview(holder.visit_recycleview_display, model);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (type == 3) { //Return
                final ReturnModel model = (ReturnModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                        // Both the supplier and customer ids are passed, and one of them may be
                        // unset, depending on who the return was for.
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
            } else if (type == 5) {             //Supplied
                final SuppliedModel model = (SuppliedModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // In supplied rows, a missing customer is marked by the literal text "null", not
                // by an empty string. Either way the row falls back to the supplier name.
                if (model.getCust_name().contentEquals("null")) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        // The supplied-item screen receives the invoice fields directly from the
                        // row, not by an id lookup.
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

            } else if (type == 7) {             //Free Sample
                final FreeSampleModel model = (FreeSampleModel) child;
                // Free sample, live image and comment rows show the user name with no "by: "
                // prefix.
                holder.txt_subtitle.setText(model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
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

            } else if (type == 8) {             //Live Image
                final LiveImageModel model = (LiveImageModel) child;
                holder.txt_subtitle.setText(model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // The customer name is used when cust_id is nonzero, otherwise the supplier name
                // when sup_id is nonzero. If both are 0, txt_for is not set on this bind.
                if (model.getCust_id() != 0) {
                    holder.txt_for.setText(model.getCust_name());

                } else if (model.getSup_id() != 0) {
                    holder.txt_for.setText(model.getSup_name());
                }
                // An image is requested only when a URL is present. The placeholder is shown until
                // Picasso finishes loading.
                if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                    Picasso.with(getContext()).load(model.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.iv_live_image);
                }

            } else if (type == 9) {             //Comment
                final CommentModel model = (CommentModel) child;
                holder.txt_subtitle.setText(model.getUser_fname());
                // Without an add date, the label reads "Duration: " with no time after it.
                if (model.getAdd_dt() != null && !model.getAdd_dt().isEmpty() && !model.getAdd_dt().equalsIgnoreCase("")) {
                    String[] array = model.getAdd_dt().split("");
                    if (array != null && array.length > 2) {
                        String inTime = Utils.getvisitTime(model.getAdd_dt());
                        holder.tv_durationtime.setText("Duration: " + inTime);
                    } else {
                        holder.tv_durationtime.setText("Duration: ");
                    }
                } else {
                    holder.tv_durationtime.setText("Duration: ");
                }
                holder.txt_type.setText("Comment");
                // Comments shorter than 50 characters use the plain TextView. At 50 or more, the
                // collapsing ReadMoreTextView is used. For example, 49 characters show plain and
                // 50 show read-more. getComment() must be non-null here, because length() is
                // called before any null check.
                if (model.getComment().length() < 50) {
                    holder.txt_readMore.setVisibility(View.GONE);
                    holder.txt_comment.setVisibility(View.VISIBLE);
                    holder.txt_comment.setText(model.getComment());
                } else {
                    try {
                        holder.txt_readMore.setVisibility(View.VISIBLE);
                        holder.txt_comment.setVisibility(View.GONE);
                        if (model.getComment() != null && !model.getComment().isEmpty() && !model.getComment().equals("")) {
                            holder.txt_readMore.setText(model.getComment());
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
            return convertView;
        }

        // Shows the first 69 characters of a long description and toggles the full text on "read more"
        private void setDescrption(String desc, TextView tv_readMore, TextView tv_desc) {
            // Only text longer than 70 characters is cut, and then to its first 69. For example,
            // 71 characters show 69 plus "read more". Exactly 70 characters are shown whole.
            if (desc != null && desc.length() > (70)) {
                tv_readMore.setVisibility(View.VISIBLE);
                tv_desc.setText(desc.substring(0, 69));
            } else {
                // INVISIBLE keeps the space of the read-more label in the layout, so rows line up
                // whether or not they are cut.
                tv_readMore.setVisibility(View.INVISIBLE);
                tv_desc.setText(desc);
            }
            // The toggle state belongs to this call alone and starts collapsed, so the first tap
            // expands to the full text.
            final boolean[] read_cal = {false};

            tv_readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (read_cal[0]) {
                        read_cal[0] = false;
                        // Collapsing goes back to the same 69-character cut used at the start.
                        tv_desc.setText(desc.substring(0, 69));
                        tv_readMore.setText("read more");


                    } else {
                        read_cal[0] = true;
                        tv_desc.setText(desc);
                        tv_readMore.setText("read less");
                    }
                }
            });
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The group position is used as its id, and this is valid only because ids are
            // declared unstable.
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids here are positions, which shift when the data changes, so they cannot be stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the list to pass taps through to the rows.
            return true;
        }

    }
}
