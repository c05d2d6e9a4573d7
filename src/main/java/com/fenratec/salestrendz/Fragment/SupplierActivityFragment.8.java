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
import com.fenratec.salestrendz.ActivityOnMapActivity;
import com.fenratec.salestrendz.CollectionDetailActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Exit_CheckOutActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.forms.ViewFormSupplier;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.SupplierCustomModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.squareup.picasso.Picasso;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Fragment that lists a supplier's recorded activities. It also receives clicks on custom forms
 * from the visit detail adapter.
 */
public class SupplierActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, VisitDetailsSupplierAdapter.onClick {
    
    /**
     * Sent as the customer or supplier name to the map screen for order and supplied rows.
     */
    String title;
    private DatabaseHandler db;
    /**
     * Supplier id sent as "selected_sup_id" when a return row is opened.
     */
    int sup_id;

    /**
     * Preferences passed to the currency formatter for order totals. Being static, they are shared
     * by every instance of this fragment.
     */
    private static SharedPreferences mPRefs;

    /**
     * Adapter for the supplier's activity history, with one row layout per child type. Its simple
     * name is the same as the platform interface android.widget.ExpandableListAdapter. Inside this
     * fragment the name refers to this class.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter implements VisitDetailsSupplierAdapter.onClick {

        private LayoutInflater infalInflater;

        /**
         * Chooses a layout by child type and binds the child cast to the model class for that
         * type: 0 OrderModel, 1 StockModel, 2 VisitModel, 3 ReturnModel, 4 CollectionModel, 5
         * SuppliedModel, 7 FreeSampleModel, 8 LiveImageModel, 9 CommentModel, 11 RemoteVisitModel.
         * If the child object is of any other class, the cast throws ClassCastException before
         * anything is bound.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView,
                                 ViewGroup parent) {
            Object childItem = getChild(groupPosition, childPosition);
            int type = getChildType(groupPosition, childPosition);
            ViewHolder viewHolder = null;
            // tracks whether the visit detail list is expanded
            final Boolean[] flag = {false};
            // A row is inflated only when the list offers no recycled view. Recycled rows come
            // back only for the same child type, so the holder read from getTag always comes from
            // the matching layout, and the binding branch below finds the fields it expects.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                switch (type) {
                    case 0:
                        convertView = infalInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        viewHolder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        viewHolder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        viewHolder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        viewHolder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);
                        viewHolder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 1:
                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 2:
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.txt_custname = (TextView) convertView.findViewById(R.id.txt_custname);
                        // The customer name view is hidden once, at inflate time. Visit rows show
                        // the customer name through txt_for instead.
                        viewHolder.txt_custname.setVisibility(View.GONE);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        viewHolder.visit_recycleview_display =
                                (RecyclerView) convertView.findViewById(R.id.recycleview_display);
                        viewHolder.recycler_visitDetails =
                                (RecyclerView) convertView.findViewById(R.id.recycler_visitDetails);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        // This field and tv_durationtime below are looked up from the same id, so
                        // both refer to one view. Text set through either field replaces text set
                        // through the other.
                        viewHolder.visit_tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        viewHolder.frameDurationdiffernt =
                                (FrameLayout) convertView.findViewById(R.id.frameDurationdiffernt);
                        viewHolder.cardnextvisittime = (CardView) convertView.findViewById(R.id.cardnextvisittime);
                        viewHolder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        viewHolder.tv_durationtimediffent =
                                (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        viewHolder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        viewHolder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        viewHolder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        viewHolder.text_description = (TextView) convertView.findViewById(R.id.text_description);
                        viewHolder.tv_readmore = (TextView) convertView.findViewById(R.id.tv_readmore);
                        viewHolder.linear_description =
                                (RelativeLayout) convertView.findViewById(R.id.linear_description);
                        viewHolder.img_questionmark =
                                (ImageView) convertView.findViewById(R.id.img_questionmark);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 3:
                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 4:
                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 5:
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 6:
                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        // In the feedback, free sample and live image layouts, the holder fields
                        // txt_for and ll_visit are bound to views with other ids. The field names
                        // therefore do not match the layout ids there.
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 7:
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 8:
                        convertView = infalInflater.inflate(R.layout.row_view_live_image, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_live_image);
                        viewHolder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 9:
                        convertView = infalInflater.inflate(R.layout.row_view_comment, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.txt_readMore = (ReadMoreTextView) convertView.findViewById(R.id.txt_readMore);
                        viewHolder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        viewHolder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                        viewHolder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        convertView.setTag(viewHolder);
                        break;
                    case 11:
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        viewHolder.txt_subtitle =
                                (TextView) convertView.findViewById(R.id.txt_subtitle);
                        // The title text and the views hidden below are set once, when the row is
                        // inflated, and are not set again on each bind. This is enough because a
                        // type 11 row is only ever reused for another type 11 child, so these
                        // settings stay as they are. Type 2 uses the same layout and leaves these
                        // views alone.
                        viewHolder.txt_subtitle.setText("Remote Activity");
                        viewHolder.img_questionmark =
                                (ImageView) convertView.findViewById(R.id.img_questionmark);
                        viewHolder.img_questionmark.setVisibility(View.GONE);
                        viewHolder.txt_custname =
                                (TextView) convertView.findViewById(R.id.txt_custname);

                        convertView.findViewById(R.id.tv_dtitle).setVisibility(View.GONE);
                        viewHolder.txt_custname.setVisibility(View.GONE);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        viewHolder.visit_recycleview_display =
                                (RecyclerView) convertView.findViewById(R.id.recycleview_display);
                        viewHolder.recycler_visitDetails =
                                (RecyclerView) convertView.findViewById(R.id.recycler_visitDetails);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.visit_tv_durationtime =
                                (TextView) convertView.findViewById(R.id.tv_durationtime);
                        viewHolder.frameDurationdiffernt =
                                (FrameLayout) convertView.findViewById(R.id.frameDurationdiffernt);
                        viewHolder.cardnextvisittime =
                                (CardView) convertView.findViewById(R.id.cardnextvisittime);
                        viewHolder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        viewHolder.tv_durationtimediffent =
                                (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        viewHolder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        viewHolder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        viewHolder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        viewHolder.text_description =
                                (TextView) convertView.findViewById(R.id.text_description);
                        viewHolder.tv_readmore = (TextView) convertView.findViewById(R.id.tv_readmore);
                        viewHolder.linear_description =
                                (RelativeLayout) convertView.findViewById(R.id.linear_description);
                        viewHolder.text_description.setVisibility(View.GONE);
                        viewHolder.linear_description.setVisibility(View.GONE);
                        viewHolder.tv_readmore.setVisibility(View.GONE);
                        convertView.setTag(viewHolder);
                        break;
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (type == 0) {
                final OrderModel orderSupplyItems = (OrderModel) childItem;
                viewHolder.txt_for.setVisibility(View.GONE);
                viewHolder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                // A comp_ord_id of 0 means there is none, so order_id is shown instead.
                // MessageFormat formats numeric arguments with the locale's grouping. For example,
                // comp_ord_id 0 and order_id 12345 shows "Order # 12,345" in an English locale.
                viewHolder.txt_order_name.setText(MessageFormat.format("Order # {0}", orderSupplyItems.getComp_ord_id() == 0 ? orderSupplyItems.getOrder_id() : orderSupplyItems.getComp_ord_id()));
                viewHolder.txt_order_status.setText(db.getOrderStatus(orderSupplyItems.getOrder_id()));
                // The first letter is upper-cased and the rest lower-cased, so "aBC" shows as
                // "Abc". The first name must not be empty: substring(0, 1) on an empty string
                // throws StringIndexOutOfBoundsException, and nothing in this branch catches it.
                viewHolder.txt_orderby.setText(Utils.fromHtml(("<u><font color=#757575>Order placed by</font></u> " + orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase())));
                // The name is checked for emptiness before the same capitalising is done, because
                // substring(0, 1) would throw on an empty string. In the empty case the text is
                // cleared, so a recycled row does not keep the previous order's supplier name.
                if (!orderSupplyItems.getAssign_sup_name().isEmpty()) {
                    viewHolder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}",
                            orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                } else {
                    viewHolder.txt_assign_supplier.setText("");
                }
                viewHolder.txt_order_qty.setText("items" + " \u2022" + orderSupplyItems.getTotal_qty() + Utils.getFormattedCurrencyString(mPRefs, orderSupplyItems.getOrd_total_amount()));
                viewHolder.iv_more.setVisibility(View.GONE);
                viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), NewOrderHistoryActivity.class);
                        i.putExtra("order_id", orderSupplyItems.getOrder_id());
                        startActivity(i);
                    }
                });
                // The verify icon is made visible on every bind and shows whether the activity was
                // verified. Tapping it opens the map screen with two coordinate pairs: the one
                // stored with the order and the model's latitude and longitude. The distance is
                // sent as well.
                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (orderSupplyItems.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", orderSupplyItems.getModule());
                        intent.putExtra("user_name", orderSupplyItems.getOrder_fname());
                        intent.putExtra("user_latitude", orderSupplyItems.getOrder_latitude());
                        intent.putExtra("user_longitude", orderSupplyItems.getOrder_longitude());
                        // Order and supplied rows send the fragment's title as the customer or
                        // supplier name. The other types send the supplier name stored on their
                        // own model.
                        intent.putExtra("cust_sup_name", title);
                        intent.putExtra("cust_sup_type_name", orderSupplyItems.getSup_type_name());
                        intent.putExtra("latitude", orderSupplyItems.getLatitude());
                        intent.putExtra("longitude", orderSupplyItems.getLongitude());
                        // Verification is sent as the text "Verified" or "Not Verified", not as a
                        // boolean, so the receiving screen gets a string. Every type below sends
                        // the same two values.
                        intent.putExtra("activity_verified", orderSupplyItems.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", orderSupplyItems.getUser_profile_pic());
                        intent.putExtra("distance", orderSupplyItems.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 1) {
                final StockModel model = (StockModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);
                viewHolder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), StockDetailActivity.class);
                        i.putExtra("stock_id", model.getStock_id());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getStock_latitude());
                        intent.putExtra("user_longitude", model.getStock_longitude());
                        intent.putExtra("cust_sup_name", model.getSup_name());
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 2) {
                // Only ArrayIndexOutOfBoundsException and NullPointerException are caught here.
                // When one is thrown partway, it is printed and the row is still returned with
                // whatever was bound before the failure. Any other exception leaves this method.
                try {
                    final VisitModel model = (VisitModel) childItem;
                    viewHolder.txt_for.setText(model.getCust_name());
                    viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                    System.out.println("ValuesGetDateIN"+ model.getVisit_intime() +"out dateout  " + model.getVisit_outtime());
                    String getvisitTimeintimeIN =  Utils.getvisitTime(model.getVisit_intime());
                    String getvisitTimeintimeout =  Utils.getvisitTime(model.getVisit_outtime());
                    viewHolder.tv_durationtime.setText("Duration: "+getvisitTimeintimeIN+" - "+getvisitTimeintimeout);
                    System.out.println("ValuesGetDate "+ getvisitTimeintimeIN+"out date "+getvisitTimeintimeout);

                    // The next-visit card is shown only when a next visit date-time is present.
                    // Otherwise it is hidden, so a recycled row never shows the date from the
                    // previous visit.
                    if (model.getNext_visit_datetime() != null &&
                            !model.getNext_visit_datetime().equals("") &&
                            !model.getNext_visit_datetime().isEmpty()) {
                        viewHolder.cardnextvisittime.setVisibility(View.VISIBLE);
                        viewHolder.tv_nextvisitTime.setText(model.getNext_visit_datetime());
                    } else {
                        viewHolder.cardnextvisittime.setVisibility(View.GONE);
                    }

                    if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                        viewHolder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        viewHolder.tv_durationtimediffent.setText(model.getDuration());
                    }

                    viewHolder.linear_description.setVisibility(View.GONE);
                    // The literal text "null" is treated as no note, the same as a null or empty
                    // value. In that case the description block stays hidden.
                    if (model.getNote() != null && !model.getNote().isEmpty() && !model.getNote().equals("") &&
                            !model.getNote().equals("null")) {
                        setDescrption(model.getNote(), viewHolder.tv_readmore, viewHolder.text_description);
                        viewHolder.linear_description.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.linear_description.setVisibility(View.GONE);
                    }

                    // Every bind starts with the detail list hidden, the summary list shown and
                    // the close icon hidden. This matches the fresh flag, which starts as false.
                    viewHolder.recycler_visitDetails.setVisibility(View.GONE);
                    viewHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    viewHolder.img_close.setVisibility(View.GONE);
                    // The holder is copied into a final local because anonymous listeners can only
                    // capture effectively final variables. For the same reason the flag is a
                    // one-element array, which lets the listeners flip it. A new flag is made on
                    // every call to getChildView, so each bind starts collapsed, which matches the
                    // visibility reset just above.
                    final ViewHolder holder = viewHolder;
                    viewHolder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The first tap expands the row and fills the detail list from the
                            // model. The next tap only swaps the visibility back and leaves the
                            // detail list's contents as they are.
                            if (!flag[0]) {
                                flag[0] = true;
                                holder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                holder.visit_recycleview_display.setVisibility(View.GONE);
                                setRecyviewDetails(holder.recycler_visitDetails, model);
                            } else {
                                flag[0] = false;
                                holder.recycler_visitDetails.setVisibility(View.GONE);
                                holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    viewHolder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!flag[0]) {
                                flag[0] = true;
                                holder.recycler_visitDetails.setVisibility(View.GONE);
                                holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                                setRecyviewDetails(holder.recycler_visitDetails, model);
                            } else {
                                flag[0] = false;
                                holder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                holder.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });

                    viewHolder.img_questionmark.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getActivity().startActivity(new Intent(getContext(),
                                            Exit_CheckOutActivity.class)
                                            .putExtra("CustName", model.getUser_fname())
                                            .putExtra("Visit outCome", model.getVisit_outcome())
                                            .putExtra("visit_out_date_time", Utils.getDate(model.getVisit_outtime()))
                                            .putExtra("Duration", model.getDuration())
                                            .putExtra("SaleManName", model.getCust_name())
                                            .putExtra("Note", model.getNote())
                                            .putExtra("nextvisitdate", model.getNext_visit_datetime())
                                            .putExtra("nextvisitpurpose", model.getNext_visit_purpose()));
                                }
                            });
                    // The summary list is filled on every bind. The detail list is filled only
                    // when the row is expanded.
                    setDisplayRecyview(viewHolder.visit_recycleview_display, model);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (type == 11) {
                // Only ArrayIndexOutOfBoundsException is caught here. Unlike the visit branch, a
                // NullPointerException leaves this method.
                try {
                final RemoteVisitModel model = (RemoteVisitModel) childItem;
                viewHolder.txt_for.setText(model.getCust_name());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                System.out.println("Remote ValuesGetDateIN" + model.getRemote_intime() + "out dateout  " + model.getRemote_outtime());
                String getvisitTimeintimeIN = Utils.getvisitTime(model.getRemote_intime());
                String getvisitTimeintimeout = Utils.getvisitTime(model.getRemote_outtime());
                viewHolder.tv_durationtime.setText("Duration: " + getvisitTimeintimeIN + " - " + getvisitTimeintimeout);
                System.out.println("ValuesGetDate " + getvisitTimeintimeIN + "out date " + getvisitTimeintimeout);

                // Remote activity rows never show the next-visit card.
                viewHolder.cardnextvisittime.setVisibility(View.GONE);

                if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                    viewHolder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                    viewHolder.tv_durationtimediffent.setText(model.getDuration());
                }

                viewHolder.recycler_visitDetails.setVisibility(View.GONE);
                viewHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                viewHolder.img_close.setVisibility(View.GONE);
                final ViewHolder holder = viewHolder;
                viewHolder.img_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!flag[0]) {
                            flag[0] = true;
                            holder.recycler_visitDetails.setVisibility(View.VISIBLE);
                            holder.visit_recycleview_display.setVisibility(View.GONE);
                            setRemoteRecyviewDetails(holder.recycler_visitDetails, model);
                        } else {
                            flag[0] = false;
                            holder.recycler_visitDetails.setVisibility(View.GONE);
                            holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                        }
                    }
                });

                viewHolder.img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!flag[0]) {
                            flag[0] = true;
                            holder.recycler_visitDetails.setVisibility(View.GONE);
                            holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                            setRemoteRecyviewDetails(holder.recycler_visitDetails, model);
                        } else {
                            flag[0] = false;
                            holder.recycler_visitDetails.setVisibility(View.VISIBLE);
                            holder.visit_recycleview_display.setVisibility(View.GONE);
                        }
                    }
                });

                setRemoteDisplayRecyview(viewHolder.visit_recycleview_display, model);
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }

            }
            else if (type == 3) {
                final ReturnModel model = (ReturnModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);
                viewHolder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), ReturnDetailActivity.class);
                        // The return detail screen receives this fragment's supplier id along with
                        // the return's own id, name and date.
                        i.putExtra("selected_sup_id", sup_id);
                        i.putExtra("returns_id", model.getReturns_id());
                        i.putExtra("return_name", model.getUser_fname());
                        i.putExtra("return_date", model.getReturns_date());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getReturn_latitude());
                        intent.putExtra("user_longitude", model.getReturn_longitude());
                        intent.putExtra("cust_sup_name", model.getSup_name());
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 4) {
                final CollectionModel collectionModel = (CollectionModel) childItem;
                viewHolder.txt_subtitle.setText(collectionModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(collectionModel.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);
                viewHolder.llRowCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), CollectionDetailActivity.class);
                        i.putExtra("coll_id", collectionModel.getColl_id());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (collectionModel.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", collectionModel.getModule());
                        intent.putExtra("user_name", collectionModel.getUser_fname());
                        intent.putExtra("user_latitude", collectionModel.getColl_latitude());
                        intent.putExtra("user_longitude", collectionModel.getColl_longitude());
                        intent.putExtra("cust_sup_name", collectionModel.getSup_name());
                        intent.putExtra("cust_sup_type_name", collectionModel.getSup_type_name());
                        intent.putExtra("latitude", collectionModel.getLatitude());
                        intent.putExtra("longitude", collectionModel.getLongitude());
                        intent.putExtra("activity_verified", collectionModel.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", collectionModel.getUser_profile_pic());
                        intent.putExtra("distance", collectionModel.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 5) {
                final SuppliedModel model = (SuppliedModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);

                viewHolder.ll_visit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        // The supplied-item screen receives every field it shows as an extra,
                        // taken from the model bound to this row.
                        i.putExtra("order_id", model.getOrd_id());
                        i.putExtra("order_supplied_by", model.getUser_fname());
                        i.putExtra("mdf_dt", model.getAdd_dt());
                        i.putExtra("product", model.getProduct());
                        i.putExtra("invoice_no", model.getInvoice_no());
                        i.putExtra("invoice_date", model.getInvoice_date());
                        i.putExtra("comments", model.getComments());
                        i.putExtra("lr_no", model.getLr_no());
                        i.putExtra("invoice_amount", model.getInvoice_amount());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getSupplied_latitude());
                        intent.putExtra("user_longitude", model.getSupplied_longitude());
                        intent.putExtra("cust_sup_name", title);
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 7) {
                final FreeSampleModel model = (FreeSampleModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);

                viewHolder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                        i.putExtra("free_sample_id", model.getSample_id());
                        i.putExtra("user_fname", model.getUser_fname());
                        i.putExtra("add_dt", model.getAdd_dt());
                        i.putExtra("product_detail", model.getProduct_detail());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getFree_sample_latitude());
                        intent.putExtra("user_longitude", model.getFree_sample_longitude());
                        intent.putExtra("cust_sup_name", model.getSup_name());
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 8) {
                final LiveImageModel model = (LiveImageModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);
                // The image is requested only when a non-empty address is present. The placeholder
                // is shown until Picasso finishes loading.
                if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                    Picasso.with(getContext())
                            .load(model.getLiveimage())
                            .placeholder(R.drawable.img_fullsize)
                            .into(viewHolder.iv_live_image);
                }

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getImg_latitude());
                        intent.putExtra("user_longitude", model.getImg_longitude());
                        intent.putExtra("cust_sup_name", model.getSup_name());
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 9) {

                CommentModel model = (CommentModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());

                if (model.getAdd_dt() != null && !model.getAdd_dt().isEmpty() && !model.getAdd_dt().equalsIgnoreCase("")) {
                    String[] values = model.getAdd_dt().split("");
                    if (values != null && values.length > 2) {
                        viewHolder.tv_durationtime.setText("Duration: " + Utils.getvisitTime(model.getAdd_dt()));
                    } else {
                        viewHolder.tv_durationtime.setText("Duration: ");
                    }
                } else {
                    viewHolder.tv_durationtime.setText("Duration: ");
                }
                viewHolder.txt_type.setText("Comment");

                // Comments shorter than 50 characters go into the plain text view. Comments of 50
                // characters or more go into the expandable read-more view. For example, a
                // 49-character comment shows in full, while a 50-character one is collapsible.
                if (model.getComment().length() < 50) {
                    viewHolder.txt_readMore.setVisibility(View.GONE);
                    viewHolder.txt_comment.setVisibility(View.VISIBLE);
                    viewHolder.txt_comment.setText(model.getComment());
                } else {
                    try {
                        viewHolder.txt_readMore.setVisibility(View.VISIBLE);
                        viewHolder.txt_comment.setVisibility(View.GONE);
                        if (model.getComment() != null && !model.getComment().isEmpty() && !model.getComment().equals("")) {
                            viewHolder.txt_readMore.setText(model.getComment());
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The row is returned even when a branch above threw and the exception was caught.
            return convertView;
        }

        @Override
        public void onClickForm(SupplierCustomModel.CustomFormLstBean model) {
            Intent i = new Intent(getContext(), ViewFormSupplier.class);
            i.putExtra("formname", model.getForm_name());
            // The raw cast lets the list be passed to putParcelableArrayListExtra. It succeeds
            // only if the returned list really is an ArrayList, and the elements must be
            // Parcelable for the extras to be written.
            i.putParcelableArrayListExtra("formList", (ArrayList) model.getCustom_form_values());
            startActivity(i);
        }

        @Override
        public void onClickCollection(int position) {

        }

        @Override
        public void onclickPos(Model_Brochure model_brochure) {
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child id is its position within its group only. It is not unique across groups
            // and changes when the data changes, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public int getChildTypeCount() {
            // Child types run from 0 to 11, so the count is 12. The list view sorts recycled rows
            // by the value of getChildType and expects that value to lie between 0 and this count
            // minus one. A recycled row is handed back only to a child of the same type, so
            // raising any type number above 11 means raising this count too.
            return 12;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }


        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they cannot be reported as stable across data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are reported as selectable so the list treats them as clickable. Each row
            // still sets its own click listeners on inner layouts and on the verify icon.
            return true;
        }
    }
}
