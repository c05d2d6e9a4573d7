/*
 * Shows the history of one order, picked by the intent extra order_id, and offers actions on it.
 * setData loads the order detail and a history JSON string from DatabaseHandler.
 * get_order_history_list then builds, on a background thread, a flat list of date-header strings,
 * each followed by one summary row per status, and hands it to customAdapter on the main thread.
 * Quantities and values in the rows come from the order's offline product lines, not from the
 * history JSON. A local update_order broadcast, registered only between onResume and onPause,
 * reloads everything. The more button opens a bottom sheet whose actions depend on the current
 * status.
 */
package com.fenratec.salestrendz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderHistoryInfo;
import com.fenratec.salestrendz.model.ProductModel;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields filled by setData (order_id, orderDetailModel, comp_order_id, current_status) are read
 * later by adapter rows and by the action sheet. setData therefore has to run before either is
 * used, which onResume ensures before any click can arrive.
 */
public class OrderHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listviewordersupplieddetail;
    private BottomSheetLayout bottomsheet;
    private DatabaseHandler db;
    private TextView txtstatus, tvsubtitle, tvtitle;
    private SharedPreferences mPRefs;
    private LinearLayout llrighttitle;
    private RelativeLayout rlheadersearch;
    private ImageButton btnback, ivorderplaced, ivmore;
    /**
     * Reloaded on every setData call. The placed row reads its comments, and the clone action
     * reads its order type and customer or supplier fields.
     */
    OrderDetailModel orderDetailModel;
    private BroadcastReceiver b;

    /**
     * The three preference values are filled in init and become empty strings when the key is
     * absent. current_status is set in setData from the order detail.
     */
    String user_id, comp_id, user_fname, current_status;
    /**
     * comp_order_id is the number shown in titles and forwarded to the action screens. order_id is
     * the local key passed to every screen this activity launches.
     */
    int comp_order_id = 0, order_id = 0;

    /**
     * The database handle is taken before init, and both happen before onResume first calls
     * setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        db = DatabaseHandler.getInstance(getApplicationContext());
        init();
    }

    /**
     * Binds the header and list views. Only the back and more buttons get this activity as click
     * listener; the other header views are looked up without listeners here.
     */
    void init() {
        bottomsheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        listviewordersupplieddetail = (ListView) findViewById(R.id.listview_order_supplied_detail);
        txtstatus = (TextView) findViewById(R.id.txt_status);
        llrighttitle = (LinearLayout) findViewById(R.id.ll_right_title);
        ivmore = (ImageButton) findViewById(R.id.iv_more);
        rlheadersearch = (RelativeLayout) findViewById(R.id.rl_header_search);
        tvsubtitle = (TextView) findViewById(R.id.tv_subtitle);
        ivorderplaced = (ImageButton) findViewById(R.id.iv_order_placed);
        tvtitle = (TextView) findViewById(R.id.tv_title);

        btnback = (ImageButton) findViewById(R.id.btn_back);
        btnback.setOnClickListener(this);
        ivmore.setOnClickListener(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The shared default preferences store the ids as strings, so a missing key yields an
        // empty string rather than null.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_fname = mPRefs.getString("USER_FNAME", "");
    }

    /**
     * Creates and registers a new receiver on each resume and removes it in onPause, so reload
     * broadcasts only reach a visible screen. setData also runs on every resume, so coming back
     * from a launched screen shows fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        b = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to update_order; this check repeats it before
                // reloading.
                if (intent.getAction().equals("update_order")) {
                    setData();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(b, new IntentFilter("update_order"));

        setData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(b);
    }

    /**
     * Reads order_id from the launching intent on every call, with 0 when the extra is missing. It
     * then loads the order detail and, if stored, the history JSON.
     */
    void setData() {
        order_id = getIntent().getIntExtra("order_id", 0);
        orderDetailModel = db.getOrderDetails(order_id);

        // A company order number of 0 falls back to the local order id. For example, comp id 0 and
        // order id 57 give the title Order # 57, while comp id 1200 gives Order # 1200.
        comp_order_id = orderDetailModel.getComp_ord_id() == 0
                ? orderDetailModel.getOrder_id()
                : orderDetailModel.getComp_ord_id();
        // The id is passed as a String so MessageFormat prints the digits as they are, instead of
        // formatting them as a number with grouping separators.
        tvtitle.setText(MessageFormat.format("Order # {0}", String.valueOf(comp_order_id)));

        // Parsing starts only for a non-empty history string. Otherwise the list keeps whatever
        // adapter it already had, or stays empty on first load.
        if (db.order_history(order_id) != null && !db.order_history(order_id).isEmpty()) {
            get_order_history_list(db.order_history(order_id));
        }

        // current_status is set after the parsing thread has started. The thread's UI update that
        // reads it is posted to the main thread, so it runs only after this method returns and the
        // field is set.
        if (orderDetailModel != null) {
            current_status = orderDetailModel.getOrder_status_name();
        }
    }

    /**
     * Caches the child views of one row. Each row layout fills only the fields it uses and leaves
     * the rest null, so a holder must only be read for the row type that created it.
     */
    private class ViewHolder {
        TextView textName, txt_count, txtProdName, txtProdQty, txtOrderPartSuppliedDate, txtOrderCancelDate, apkName, txtOrderPlacedDate, txtOrderPlacedItem, txtOrderPlacedTitle, txt_title, txt_part_pending_item, txt_part_supplied_item, txt_comment, header_name;
        LinearLayout llRowPartSupplied, llitemsupplied, llitempending, llRowCancelled, colapseView;
        CheckBox ck1;
    }


    /**
     * Handles only the back and more buttons registered in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.iv_more:
                // Orders flagged offline must be synced first, so no action sheet is offered for
                // them.
                if (orderDetailModel.isIs_offline()) {
                    Toast.makeText(this, "Please Sync Order..!", Toast.LENGTH_SHORT).show();
                } else {
                    popupOrderAction(comp_order_id);
                }
                break;
        }
    }

    /**
     * Adapter over a mixed list: String entries are date headers, and each of the five history
     * model classes gets its own layout. get_order_history_list inserts a header entry before
     * every model.
     */
    private class customAdapter extends BaseAdapter {
        List<Object> models;
        private LayoutInflater mInflater;
        /**
         * One holder field is shared across getView calls and reassigned on each call, so it
         * always points at the row currently being bound.
         */
        ViewHolder holder;
        private static final int TYPE_ITEM1 = 0;
        private static final int TYPE_ITEM2 = 1;
        private static final int TYPE_ITEM3 = 2;
        private static final int TYPE_ITEM4 = 3;
        private static final int TYPE_ITEM5 = 4;
        private static final int TYPE_HEADER = 5;

        /**
         * Keeps the list it is given, without copying it; the list is not changed after it is
         * handed over.
         */
        public customAdapter(Context context, List<Object> models) {
            this.models = models;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Six types (five status rows plus the header) let ListView hand getView only recycled
         * views of the same type, so a tag always holds a matching holder.
         */
        @Override
        public int getViewTypeCount() {
            return 6;
        }

        /**
         * Any entry that is not one of the five models is treated as a header; in practice these
         * are the date strings.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof OrderHistoryInfo.OrderPlacedModel) {
                return TYPE_ITEM1;

            } else if (getItem(position) instanceof OrderHistoryInfo.PartSuppliedModel) {
                return TYPE_ITEM2;
            } else if (getItem(position) instanceof OrderHistoryInfo.SuppliedModel) {
                return TYPE_ITEM3;
            } else if (getItem(position) instanceof OrderHistoryInfo.CancelledModel) {
                return TYPE_ITEM4;
            } else if (getItem(position) instanceof OrderHistoryInfo.PreClosedModel) {
                return TYPE_ITEM5;
            } else {
                return TYPE_HEADER;
            }
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        /**
         * The position doubles as the id, since the entries carry no stable key.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Inflates the layout for the row type only when no recycled view is offered and stores
         * the holder as the view tag. On reuse it takes the holder back from the tag. Binding
         * below runs on both paths, so every field the binding writes must have been looked up for
         * that type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int rowType = getItemViewType(position);
            final Object item = getItem(position);

            if (convertView == null) {
                holder = new ViewHolder();
                switch (rowType) {
                    case TYPE_ITEM1:
                        convertView = mInflater.inflate(R.layout.row_order_placed, parent, false);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_order_placed_by_name);
                        holder.txtOrderPlacedDate = (TextView) convertView.findViewById(R.id.txt_order_placed_date);
                        holder.txtOrderPlacedTitle = (TextView) convertView.findViewById(R.id.txt_order_placed_title);
                        holder.txtOrderPlacedItem = (TextView) convertView.findViewById(R.id.txt_order_placed_item);
                        // In the placed layout the subtitle view is stored in
                        // txt_part_pending_item; binding later writes the current order status
                        // into it.
                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_order_placed_subtitle);
                        holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        holder.llRowPartSupplied = (LinearLayout) convertView.findViewById(R.id.ll_row_order_placed);

                        convertView.setTag(holder);

                        break;

                    case TYPE_ITEM2:
                        convertView = mInflater.inflate(R.layout.row_part_supplied, parent, false);
                        holder.llRowPartSupplied = (LinearLayout) convertView.findViewById(R.id.ll_row_part_supplied);
                        holder.llitempending = (LinearLayout) convertView.findViewById(R.id.ll_item_pending);
                        holder.llitemsupplied = (LinearLayout) convertView.findViewById(R.id.ll_item_supplied);
                        holder.txtOrderPartSuppliedDate = (TextView) convertView.findViewById(R.id.txt_part_supplied_date);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_part_supplied_by_name);
                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_part_pending_item);
                        holder.txt_part_supplied_item = (TextView) convertView.findViewById(R.id.txt_part_supplied_item);
                        convertView.setTag(holder);

                        break;
                    case TYPE_ITEM3:
                        convertView = mInflater.inflate(R.layout.row_supplied, parent, false);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_supplied_by_name);
                        holder.txtOrderPartSuppliedDate = (TextView) convertView.findViewById(R.id.txt_supplied_date);
                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_pending_item);
                        holder.txt_part_supplied_item = (TextView) convertView.findViewById(R.id.txt_supplied_item);
                        holder.llRowPartSupplied = (LinearLayout) convertView.findViewById(R.id.ll_row_supplied);
                        convertView.setTag(holder);

                        break;
                    case TYPE_ITEM4:
                        convertView = mInflater.inflate(R.layout.row_cancelled, parent, false);
                        holder.llRowCancelled = (LinearLayout) convertView.findViewById(R.id.ll_row_cancelled);
                        holder.txtOrderCancelDate = (TextView) convertView.findViewById(R.id.txt_cancelled_date);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_cancelled_by_name);
                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_cancelled_pending_item);
                        holder.txt_part_supplied_item = (TextView) convertView.findViewById(R.id.txt_cancelled_supplied_item);
                        convertView.setTag(holder);

                        break;
                    case TYPE_ITEM5:
                        convertView = mInflater.inflate(R.layout.row_preclosed, parent, false);
                        holder.textName = (TextView) convertView.findViewById(R.id.txt_preclosed_by_name);
                        holder.llRowCancelled = (LinearLayout) convertView.findViewById(R.id.ll_row_preclosed);
                        holder.txtOrderCancelDate = (TextView) convertView.findViewById(R.id.txt_preclosed_date);
                        holder.txt_part_pending_item = (TextView) convertView.findViewById(R.id.txt_preclosed_pending_item);
                        holder.txt_part_supplied_item = (TextView) convertView.findViewById(R.id.txt_preclosed_supplied_item);
                        convertView.setTag(holder);

                        break;

                    case TYPE_HEADER:
                        convertView = mInflater.inflate(R.layout.listivew_header_row, parent, false);
                        holder.header_name = (TextView) convertView.findViewById(R.id.text1);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                // ListView only passes a view created for the same row type here, so the cast
                // holder has the fields this type needs.
                holder = (ViewHolder) convertView.getTag();
            }

            switch (rowType) {
                case TYPE_ITEM1:
                    // The placed row combines the merged model (name, date, line count, total)
                    // with activity state: the order comments, comp_order_id and current_status.
                    OrderHistoryInfo.OrderPlacedModel orderPlacedModel = (OrderHistoryInfo.OrderPlacedModel) item;

                    // Utils.fromHtml renders the underlined grey label followed by the person's
                    // name. The same pattern is used for every status row.
                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> " + orderPlacedModel.getAdd_by_name()));
                    holder.txtOrderPlacedDate.setText(Utils.getDate(orderPlacedModel.getAdd_dt()));
                    // An empty comment string shows a fixed placeholder instead of a blank line.
                    if (!orderDetailModel.getComments().isEmpty()) {
                        holder.txt_comment.setText(orderDetailModel.getComments());
                    } else {
                        holder.txt_comment.setText("Comment not Available...!");
                    }
                    holder.txtOrderPlacedTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(comp_order_id)));
                    // The item count is the number of offline product lines, and the total is the
                    // truncated sum of pending and supplied value. Both are set in
                    // get_order_history_list.
                    holder.txtOrderPlacedItem.setText(MessageFormat.format("Total: {0} items • {1} {2}", orderPlacedModel.getQty(), getString(R.string.Rs), orderPlacedModel.getTotal_price()));
                    holder.txt_part_pending_item.setText(current_status);

                    // Listeners are set on every bind, replacing any left on a recycled view. Each
                    // detail screen receives only the local order_id.
                    holder.llRowPartSupplied.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), OrderPlacedDetailActivity.class);
                            i.putExtra("order_id", order_id);
                            startActivity(i);
                        }
                    });
                    break;

                case TYPE_ITEM2:
                    final OrderHistoryInfo.PartSuppliedModel partSuppliedModel = (OrderHistoryInfo.PartSuppliedModel) item;
                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Part Supplied by</font></u> " + partSuppliedModel.getUser_name()));
                    holder.txtOrderPartSuppliedDate.setText(Utils.getDate(partSuppliedModel.getMdf_dt()));
                    // Supplied and pending counts and values are the order-wide offline product
                    // totals, not figures from the part-supplied history entry.
                    holder.txt_part_supplied_item.setText(MessageFormat.format("{0} items {1} {2} {3}", partSuppliedModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), partSuppliedModel.getProd_supplied_price()));
                    holder.txt_part_pending_item.setText(MessageFormat.format("{0} items {1} {2} {3}", partSuppliedModel.getPending_qty(), getString(R.string.dots), getString(R.string.Rs), partSuppliedModel.getProd_pending_price()));

                    holder.llRowPartSupplied.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), OrderSuppliedHistoryActivity.class);
                            i.putExtra("order_id", order_id);
                            startActivity(i);
                        }
                    });
                    // Three click targets share this row: the whole row opens supply history,
                    // while the pending and supplied parts open item lists.
                    holder.llitempending.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With nothing pending, a toast is shown instead of opening an empty
                            // pending list.
                            if (partSuppliedModel.getPending_qty() == 0) {
                                Toast.makeText(OrderHistoryActivity.this, "Oops, looks empty around here...!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent i = new Intent(getApplicationContext(), OrderPendingItemHistoryActivity.class);
                                i.putExtra("order_id", order_id);
                                startActivity(i);
                            }
                        }
                    });
                    holder.llitemsupplied.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), OrderSuppliedItemHistoryActivity.class);
                            i.putExtra("order_id", order_id);
                            startActivity(i);
                        }
                    });

                    break;
                case TYPE_ITEM3:
                    OrderHistoryInfo.SuppliedModel suppliedModel = (OrderHistoryInfo.SuppliedModel) item;

                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Supplied by</font></u> " + suppliedModel.getMdf_by_name()));
                    holder.txtOrderPartSuppliedDate.setText(Utils.getDate(suppliedModel.getMdf_dt()));
                    holder.txt_part_supplied_item.setText(MessageFormat.format("{0} items {1} {2} {3}", suppliedModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), suppliedModel.getProd_supplied_price()));
                    holder.txt_part_pending_item.setText(MessageFormat.format("{0} items {1} {2} {3}", suppliedModel.getPending_qty(), getString(R.string.dots), getString(R.string.Rs), suppliedModel.getProd_pending_price()));

                    // A fully supplied row opens the same supply history screen as a part-supplied
                    // row.
                    holder.llRowPartSupplied.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), OrderSuppliedHistoryActivity.class);
                            i.putExtra("order_id", order_id);
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_ITEM4:
                    OrderHistoryInfo.CancelledModel cancelledModel = (OrderHistoryInfo.CancelledModel) item;

                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Cancelled by</font></u> " + cancelledModel.getMdf_by_name()));
                    holder.txtOrderCancelDate.setText(Utils.getDate(cancelledModel.getMdf_dt()));
                    holder.txt_part_supplied_item.setText(MessageFormat.format("{0} items {1} {2} {3}", cancelledModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), cancelledModel.getProd_supplied_price()));
                    holder.txt_part_pending_item.setText(MessageFormat.format("{0} items {1} {2} {3}", cancelledModel.getPending_qty(), getString(R.string.dots), getString(R.string.Rs), cancelledModel.getProd_pending_price()));

                    // Cancelled and pre-closed rows both open the same cancel detail screen.
                    holder.llRowCancelled.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), OrderCancelDetailActivity.class);
                            i.putExtra("order_id", order_id);
                            startActivity(i);
                        }
                    });

                    break;
                case TYPE_ITEM5:
                    OrderHistoryInfo.PreClosedModel preClosedModel = (OrderHistoryInfo.PreClosedModel) item;

                    holder.textName.setText(Utils.fromHtml("<u><font color=#84837a>Pre-Closed by</font></u> " + preClosedModel.getMdf_by_name()));
                    holder.txtOrderCancelDate.setText(Utils.getDate(preClosedModel.getMdf_dt()));
                    holder.txt_part_supplied_item.setText(MessageFormat.format("{0} items {1} {2} {3}", preClosedModel.getMark_supplied_qty(), getString(R.string.dots), getString(R.string.Rs), preClosedModel.getProd_supplied_price()));
                    holder.txt_part_pending_item.setText(MessageFormat.format("{0} items {1} {2} {3}", preClosedModel.getPending_qty(), getString(R.string.dots), getString(R.string.Rs), preClosedModel.getProd_pending_price()));

                    holder.llRowCancelled.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), OrderCancelDetailActivity.class);
                            i.putExtra("order_id", order_id);
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_HEADER:
                    // Headers show the date converted by Utils.getConvertDate1. An empty string
                    // marks a row whose day matched the compared date, and that header gets no
                    // background box.
                    holder.header_name.setText(Utils.getConvertDate1(String.valueOf(item)));
                    if (!item.toString().equals("")) {
                        holder.header_name.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle));
                    } else {
                        holder.header_name.setBackground(null);
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * Each call starts a new thread that parses the history and keeps only the last entry of each
     * status. It merges those entries with totals from the order's offline products and builds
     * header-plus-row pairs in a fixed order: placed, part supplied, supplied, pre-closed,
     * cancelled. It then installs a new adapter on the main thread. Repeated broadcasts can start
     * several threads, and whichever result is applied last remains on screen.
     */
    void get_order_history_list(final String string_order_history) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Object> models = new ArrayList<>();

                try {
                    JSONArray orderhistoryjsonArray = new JSONArray(string_order_history);

                    List<OrderHistoryInfo.PartSuppliedModel> partSuppliedModelList = new ArrayList<>();
                    List<OrderHistoryInfo.SuppliedModel> suppliedModelList = new ArrayList<>();
                    List<OrderHistoryInfo.CancelledModel> cancelledModelList = new ArrayList<>();
                    List<OrderHistoryInfo.OrderPlacedModel> orderPlacedModelList = new ArrayList<>();
                    List<OrderHistoryInfo.PreClosedModel> preClosedModelList = new ArrayList<>();

                    // Each entry is matched by status_name against five exact labels, and entries
                    // with any other label are skipped. A missing key read with getString or
                    // getInt throws JSONException, which abandons the whole list.
                    for (int j = 0; j < orderhistoryjsonArray.length(); j++) {
                        JSONObject jsonObject = orderhistoryjsonArray.getJSONObject(j);

                        if (jsonObject.getString("status_name").contentEquals("Part Supplied")) {
                            OrderHistoryInfo.PartSuppliedModel partSuppliedModel = new OrderHistoryInfo.PartSuppliedModel();
                            partSuppliedModel.setUser_name(jsonObject.getString("user_name"));
                            partSuppliedModel.setMdf_dt(jsonObject.getString("mdf_dt"));
                            partSuppliedModel.setPending_qty(jsonObject.getInt("pending_qty"));
                            partSuppliedModel.setMark_supplied_qty(jsonObject.getInt("mark_supplied_qty"));
                            // prod_price is read as a string and parsed to float.
                            partSuppliedModel.setProd_price(Float.parseFloat(jsonObject.getString("prod_price")));
                            partSuppliedModelList.add(partSuppliedModel);
                        }

                        if (jsonObject.getString("status_name").contentEquals("Supplied")) {
                            OrderHistoryInfo.SuppliedModel suppliedModel = new OrderHistoryInfo.SuppliedModel();
                            suppliedModel.setMdf_by_name(jsonObject.optString("mdf_by_name"));
                            suppliedModel.setMdf_dt(jsonObject.getString("mdf_dt"));
                            suppliedModelList.add(suppliedModel);
                        }

                        if (jsonObject.getString("status_name").contentEquals("Placed")) {
                            OrderHistoryInfo.OrderPlacedModel pmodel = new OrderHistoryInfo.OrderPlacedModel();
                            // A placed entry may carry the name under mdf_by_name or add_by_name.
                            // If both are present, the one the key iterator reaches later wins.
                            Iterator<String> keys = jsonObject.keys();

                            while (keys.hasNext()) {
                                String key = keys.next();

                                if (key.equals("mdf_by_name")) {
                                    pmodel.setAdd_by_name(jsonObject.getString("mdf_by_name"));
                                } else if (key.equals("add_by_name")) {
                                    pmodel.setAdd_by_name(jsonObject.getString("add_by_name"));
                                }

                            }

                            // The placed date is taken from mdf_dt, like the other statuses, and
                            // becomes the placed row's header date.
                            pmodel.setAdd_dt(jsonObject.getString("mdf_dt"));
                            pmodel.setOrd_id(jsonObject.getInt("ord_id"));
                            orderPlacedModelList.add(pmodel);
                        }

                        if (jsonObject.getString("status_name").contentEquals("Cancelled")) {
                            OrderHistoryInfo.CancelledModel cancelledModel = new OrderHistoryInfo.CancelledModel();
                            cancelledModel.setMdf_by_name(jsonObject.getString("mdf_by_name"));
                            cancelledModel.setMdf_dt(jsonObject.getString("mdf_dt"));
                            cancelledModelList.add(cancelledModel);
                        }

                        if (jsonObject.getString("status_name").contentEquals("Pre-Closed")) {
                            OrderHistoryInfo.PreClosedModel preClosedModel = new OrderHistoryInfo.PreClosedModel();
                            preClosedModel.setMdf_by_name(jsonObject.getString("mdf_by_name"));
                            preClosedModel.setMdf_dt(jsonObject.getString("mdf_dt"));
                            preClosedModelList.add(preClosedModel);
                        }
                    }

                    OrderHistoryInfo.PartSuppliedModel fmodel = new OrderHistoryInfo.PartSuppliedModel();
                    OrderHistoryInfo.SuppliedModel fsuppliedModel = new OrderHistoryInfo.SuppliedModel();
                    OrderHistoryInfo.CancelledModel fcancelledModel = new OrderHistoryInfo.CancelledModel();
                    OrderHistoryInfo.OrderPlacedModel fpmodel = new OrderHistoryInfo.OrderPlacedModel();
                    OrderHistoryInfo.PreClosedModel fpreClosedModel = new OrderHistoryInfo.PreClosedModel();

                    // The empty-string and zero defaults stay in place for statuses with no
                    // entries, and the date comparisons below use whatever these hold.
                    String sddate_order_placed = "", sddate_part_supplied = "", sddate_supplied = "", sddate_preclosed = "", sddate_cancelled = "", add_by_name = "", mdf_by_name = "";
                    int pqty, sqty, order_placed_ord_id = 0, p_sum = 0, s_sum = 0, size;
                    float order_placed_price = 0, p_pending_price = 0, p_supplied_price = 0;

                    //Offline Data
                    size = db.getOfflineProducts(order_id).size();

                    // Sums over the offline product lines. For example, line A with pending 2,
                    // supplied 3 at 10.0 and line B with pending 0, supplied 1 at 5.5 give p_sum
                    // 2, s_sum 4, pending value 20.0 and supplied value 35.5.
                    for (ProductModel productinfo :
                            db.getOfflineProducts(order_id)) {
                        pqty = productinfo.getPending_qty();
                        p_sum = p_sum + pqty;

                        sqty = productinfo.getSupplied_qty();
                        s_sum = s_sum + sqty;

                        p_pending_price = p_pending_price + (productinfo.getPending_qty()
                                * productinfo.getProd_price());
                        p_supplied_price = p_supplied_price + (productinfo.getSupplied_qty()
                                * productinfo.getProd_price());
                    }

                    // Only the last placed entry survives the loop. The total is the same on every
                    // pass: pending value plus supplied value, 55.5 in the example above.
                    for (OrderHistoryInfo.OrderPlacedModel productinfo :
                            orderPlacedModelList) {
                        sddate_order_placed = productinfo.getAdd_dt();
                        add_by_name = productinfo.getAdd_by_name();
                        order_placed_ord_id = productinfo.getOrd_id();
                        order_placed_price = p_pending_price + p_supplied_price;
                    }

                    if (orderPlacedModelList.size() > 0) {
                        fpmodel.setAdd_by_name(add_by_name);
                        fpmodel.setAdd_dt(sddate_order_placed);
                        fpmodel.setOrd_id(order_placed_ord_id);
                        // The int cast truncates, so 55.5 becomes 55. The quantity is the number
                        // of product lines, 2 in the example.
                        fpmodel.setTotal_price((int) order_placed_price);
                        fpmodel.setQty(size);

                        // The placed row is always preceded by its own date header, with no
                        // comparison.
                        models.add(sddate_order_placed);
                        models.add(fpmodel);
                    }

                    for (OrderHistoryInfo.PartSuppliedModel productinfo : partSuppliedModelList) {
                        sddate_part_supplied = productinfo.getMdf_dt();
                        add_by_name = productinfo.getUser_name();
                    }

                    if (partSuppliedModelList.size() > 0) {
                        fmodel.setUser_name(add_by_name);
                        fmodel.setMdf_dt(sddate_part_supplied);

                        fmodel.setPending_qty(p_sum);
                        fmodel.setMark_supplied_qty(s_sum);

                        fmodel.setProd_supplied_price((int) p_supplied_price);
                        fmodel.setProd_pending_price((int) p_pending_price);

                        // The part-supplied header shows a date only when its day differs from the
                        // placed day. Otherwise an empty string is added, so every row still has a
                        // header entry before it.
                        String d = Utils.getConvertDate1(sddate_order_placed);
                        String d1 = Utils.getConvertDate1(sddate_part_supplied);

                        if (!d.equals(d1)) {
                            models.add(sddate_part_supplied);
                        } else {
                            models.add("");
                        }
                        models.add(fmodel);
                    }

                    for (OrderHistoryInfo.SuppliedModel productinfo : suppliedModelList) {
                        sddate_supplied = productinfo.getMdf_dt();
                        mdf_by_name = productinfo.getMdf_by_name();
                    }

                    if (suppliedModelList.size() > 0) {
                        fsuppliedModel.setMdf_dt(sddate_supplied);
                        fsuppliedModel.setMdf_by_name(mdf_by_name);

                        fsuppliedModel.setMark_supplied_qty(s_sum);
                        fsuppliedModel.setPending_qty(p_sum);

                        fsuppliedModel.setProd_supplied_price((int) p_supplied_price);
                        fsuppliedModel.setProd_pending_price((int) p_pending_price);

                        // The supplied header is compared with the part-supplied date, not the
                        // placed date.
                        String d = Utils.getConvertDate1(sddate_part_supplied);
                        String d1 = Utils.getConvertDate1(sddate_supplied);
                        if (!d.equals(d1)) {
                            models.add(sddate_supplied);
                        } else {
                            models.add("");
                        }
                        models.add(fsuppliedModel);
                    }

                    for (OrderHistoryInfo.PreClosedModel productinfo : preClosedModelList) {
                        sddate_preclosed = productinfo.getMdf_dt();
                        mdf_by_name = productinfo.getMdf_by_name();
                    }

                    if (preClosedModelList.size() > 0) {
                        fpreClosedModel.setMdf_dt(sddate_preclosed);
                        fpreClosedModel.setMdf_by_name(mdf_by_name);

                        fpreClosedModel.setMark_supplied_qty(s_sum);
                        fpreClosedModel.setPending_qty(p_sum);

                        fpreClosedModel.setProd_supplied_price((int) p_supplied_price);
                        fpreClosedModel.setProd_pending_price((int) p_pending_price);

                        // The pre-closed header is also compared with the part-supplied date.
                        String d = Utils.getConvertDate1(sddate_part_supplied);
                        String d1 = Utils.getConvertDate1(sddate_preclosed);

                        if (!d.equals(d1)) {
                            models.add(sddate_preclosed);
                        } else {
                            models.add("");
                        }
                        models.add(fpreClosedModel);
                    }

                    for (OrderHistoryInfo.CancelledModel productinfo : cancelledModelList) {
                        sddate_cancelled = productinfo.getMdf_dt();
                        mdf_by_name = productinfo.getMdf_by_name();
                    }

                    if (cancelledModelList.size() > 0) {
                        fcancelledModel.setMdf_dt(sddate_cancelled);
                        fcancelledModel.setMdf_by_name(mdf_by_name);

                        fcancelledModel.setMark_supplied_qty(s_sum);
                        fcancelledModel.setPending_qty(p_sum);

                        fcancelledModel.setProd_supplied_price((int) p_supplied_price);
                        fcancelledModel.setProd_pending_price((int) p_pending_price);

                        // The cancelled header is compared with the placed date.
                        String d = Utils.getConvertDate1(sddate_order_placed);
                        String d1 = Utils.getConvertDate1(sddate_cancelled);

                        if (!d.equals(d1)) {
                            models.add(sddate_cancelled);
                        } else {
                            models.add("");
                        }
                        models.add(fcancelledModel);
                    }

                    // Views may only be touched on the main thread, so the status text and a new
                    // adapter are applied through runOnUiThread. The models list is not modified
                    // after this point.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtstatus.setText("Order Current status : " + current_status);
                            customAdapter customList = new customAdapter(getApplicationContext(), models);
                            listviewordersupplieddetail.setAdapter(customList);
                            customList.notifyDataSetChanged();
                        }
                    });

                } catch (JSONException e) {
                    // On malformed history the error is only printed. No adapter is set, so the
                    // list keeps its previous content or stays empty.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the action sheet for the current status. The comp_order_id parameter is forwarded,
     * together with the local order_id, to the supply, pre-close and cancel screens.
     */
    void popupOrderAction(final int comp_order_id) {

        // A new sheet view is inflated on every call, so its options and listeners reflect
        // current_status at the moment the more button is pressed.
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.popup_order, null);

        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });

        final ListView lv = (ListView) view.findViewById(R.id.listview);

        String[] strings;
        // Closed states (Supplied, Cancelled, Pre-Closed) offer only cloning. Part Supplied adds
        // supply and pre-close, Placed adds supply and cancel, and any other status gets all four
        // actions.
        if (current_status.contentEquals("Supplied")) {
            strings = new String[]{"Clone This Order"};
        } else if (current_status.contentEquals("Cancelled")) {
            strings = new String[]{"Clone This Order"};
        } else if (current_status.contentEquals("Part Supplied")) {
            strings = new String[]{"Clone This Order", "Start Supply", "Pre-Close"};
        } else if (current_status.contentEquals("Pre-Closed")) {
            strings = new String[]{"Clone This Order"};
        } else if (current_status.contentEquals("Placed")) {
            strings = new String[]{"Clone This Order", "Start Supply", "Cancel This Order"};
        } else {
            strings = new String[]{"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};
        }

        lv.setAdapter(new ArrayAdapter<>(getApplication(), R.layout.row_popup_order, strings));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Actions are told apart by their label text, so the labels here must match the
                // arrays above exactly.
                String val = (String) lv.getItemAtPosition(position);
                if (val.contentEquals("Start Supply")) {
                    // Supply, pre-close and cancel each finish this activity after launching their
                    // screen, so Back from that screen does not return here.
                    bottomsheet.dismissSheet();
                    Intent i = new Intent(getApplicationContext(), OrderStartSupplyActivity.class);
                    i.putExtra("order_id", order_id);
                    i.putExtra("comp_order_id", comp_order_id);
                    startActivity(i);
                    finish();
                }

                if (val.contentEquals("Clone This Order")) {
                    // Cloning copies the order's offline product lines with every line marked
                    // selected. It hands them to the booking screen together with the customer or
                    // supplier of the original order.
                    final List<ProductModel> productModels = new ArrayList<>();
                    final List<ProductModel> productModelsS = db.getOfflineProducts(order_id);
                    for (int i = 0; i < productModelsS.size(); i++) {
                        productModelsS.get(i).setSelected(true);
                    }
                    productModels.addAll(productModelsS);

                    Map<String, String> map = new HashMap<>();
                    Intent intent = new Intent(OrderHistoryActivity.this, ShopBookOrderNewActivity.class);
                    // The type is compared case-insensitively, and any order type other than
                    // customer is treated as a supplier order.
                    if ("customer".equalsIgnoreCase(orderDetailModel.getOrder_type())) {
                        map.put("user_type", "customer");
                        map.put("user_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
                        map.put("user_name", orderDetailModel.getOrder_cust_name());
                        intent.putExtra("selected_cust_type_id", orderDetailModel.getCust_type_id());
                    } else {
                        map.put("user_type", "supplier");
                        map.put("user_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
                        map.put("user_name", orderDetailModel.getOrder_sup_name());
                        intent.putExtra("selected_sup_type_id", orderDetailModel.getSup_type_id());
                    }

                    // Both extras travel as Serializable. HashMap and ArrayList implement it, and
                    // the ProductModel elements must be serializable as well for the extra to be
                    // written.
                    intent.putExtra("map", (Serializable) map);
                    intent.putExtra("itemslist", (Serializable) productModels);
                    // Logs the map and the first product's ordered quantity, or an empty string
                    // when there are no products.
                    Log.e("Order Detail", map + "\n" + (productModels.isEmpty() ? "" : productModels.get(0).getProd_no_of_qty_order()));
                    startActivity(intent);
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                    }
                }

                if (val.contentEquals("Pre-Close")) {
                    // Pre-Close acts only while the sheet is showing; if it has already closed,
                    // the click does nothing.
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                        Intent i = new Intent(getApplicationContext(), OrderPreCloseActivity.class);
                        i.putExtra("order_id", order_id);
                        i.putExtra("comp_order_id", comp_order_id);
                        startActivity(i);
                        finish();
                    }
                }
                if (val.contentEquals("Cancel This Order")) {
                    bottomsheet.dismissSheet();
                    Intent i = new Intent(getApplicationContext(), OrderSupplyCancelActivity.class);
                    i.putExtra("order_id", order_id);
                    i.putExtra("comp_order_id", comp_order_id);
                    startActivity(i);
                    finish();
                }
            }
        });

        //show the sheet
        bottomsheet.showWithSheetView(view);
    }
}
