/*
 * Shows the dated activity history of one customer or supplier in an expandable list with
 * pull-to-refresh. onCreateView reads the organisation, customer and supplier ids from the default
 * shared preferences once, and onResume reads the user and company ids, so onRefresh relies on
 * onResume having run first. A load builds a relative URL and fetches it on a new background
 * thread. It parses the date-keyed JSON into ActivityModel groups of typed child models and posts
 * the date sort and adapter swap to the UI thread. The inner adapter maps each child's class to a
 * row layout, binds it through a ViewHolder and opens a matching detail activity with the row's
 * fields as intent extras, while two static helpers shorten comment text and add a clickable View
 * More / View Less toggle.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.CustSupCollectionDetailActivity;
import com.fenratec.salestrendz.CustSupOrderHistoryActivity;
import com.fenratec.salestrendz.CustSupOrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.CustSupReturnDetailActivity;
import com.fenratec.salestrendz.CustSupStockDetailActivity;
import com.fenratec.salestrendz.Custom.CustomComparator;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.VisitDetailActivity;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ActivityModel;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FeedBackModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the swipe layout, the expandable list and its empty view, and acts as the
 * refresh listener itself. It holds no list data of its own: each successful load builds a fresh
 * adapter over a new list, and the previous adapter is dropped.
 */
public class CustSupActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so every instance of this fragment shares one reference. It is assigned in
     * onCreateView, and init, onResume and onRefresh all read it, so none of them may run before a
     * view has been created.
     */
    private static SharedPreferences mPRefs;
    /**
     * Replaced by a new adapter on each successful load in bindAdapter. Nothing else in this class
     * reads it back.
     */
    private ExpandableListAdapter listAdapter;
    private ExpandableListView listview;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled in onResume from USER_ID and COMPANY_ID, with an empty string when the key is
     * missing. onRefresh reuses these values without reading them again, so a refresh sends
     * whatever the last resume loaded.
     */
    String user_id, comp_id;
    View empty_view;
    /**
     * org_id defaults to 1 when ORGANISATION_ID is absent. cust_id and sup_id default to 0, and 0
     * is treated as "not set" by the branching in onResume and onRefresh.
     */
    int org_id, cust_id, sup_id;

    /**
     * Inflates the layout, then loads the preference-backed ids before init runs, because init
     * reads mPRefs for the subtitle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cust_sup_activity, container, false);
        // The ids are read only here, once per view creation. A change to CUSTOMER_ID or
        // SUPPLIER_ID in preferences while the view exists is not seen until the view is created
        // again. onResume re-reads only the user, company and token values.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
        // Must come after mPRefs is assigned. init uses it for USER_FNAME and wires the refresh
        // listener that later depends on the same preferences.
        init(view);
        return view;
    }

    /**
     * Looks up the list, empty view and refresh layout, and configures the shared header. It hides
     * the back button and right title and shows a fixed title with the logged-in user's first
     * name.
     */
    void init(View view) {
        listview = (ExpandableListView) view.findViewById(R.id.lvExp);
        empty_view = view.findViewById(R.id.ll_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Uses a single colour resource, so the refresh spinner cycles through just that one
        // colour.
        setColorScheme(R.color.theme_color);
        // Registering this fragment as the listener routes pull-down gestures to onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);

        ImageButton btn_left = (ImageButton) view.findViewById(R.id.btn_back);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the header row.
        btn_left.setVisibility(View.GONE);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        TextView txt_right_title = (TextView) view.findViewById(R.id.txt_right_title);
        tv_title.setText("ACTIVITIES");
        // Shows an empty subtitle when USER_FNAME has not been stored.
        tv_subtitle.setText(mPRefs.getString("USER_FNAME", ""));
        txt_right_title.setVisibility(View.GONE);

    }

    /**
     * Reloads on every resume, including the first one after onCreateView and each return from a
     * detail activity opened by a row tap. The last successful load's adapter stays in place until
     * the new one is posted.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer / Supplier Activities Fragment");
        // Read before the load call below because onRefresh reads these same fields later and does
        // not refresh them itself.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Utils.isOnline is checked on the UI thread before any background work starts, so an
        // offline resume starts no thread and does not touch the spinner.
        if (Utils.isOnline(getActivity())) {
            // The customer id takes precedence: when both ids are non-zero only the customer list
            // loads. When both are zero, nothing loads. For example, cust_id 0 and sup_id 7 give
            // the call ("supplier", 2, "7", ...), which selects the sup_id query parameter.
            if (cust_id != 0) {
                get_User_Activity("customer", 1, String.valueOf(cust_id), user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
            } else if (sup_id != 0) {
                get_User_Activity("supplier", 2, String.valueOf(sup_id), user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
            }
        } else {
            // Offline on resume only shows a toast. The adapter from any earlier load stays
            // visible.
            Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pull-to-refresh handler. It repeats onResume's customer-first branching but reuses the
     * cached user_id and comp_id instead of reading preferences for them.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            // Shows the spinner at once. get_User_Activity sets it again at its start, and it is
            // cleared only where a background result or error is posted back.
            swipeRefreshLayout.setRefreshing(true);
            if (cust_id != 0) {
                get_User_Activity("customer", 1, String.valueOf(cust_id), user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
            } else if (sup_id != 0) {
                get_User_Activity("supplier", 2, String.valueOf(sup_id), user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
            }
        } else {
            // Unlike onResume, an offline refresh stops the spinner the gesture started and shows
            // a dialog instead of a toast.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Each call starts its own thread, so overlapping refreshes each run a request and the last to
     * finish sets the adapter. The spinner is switched off where a result or an error is posted to
     * the UI thread.
     */
    void get_User_Activity(final String usertype, final int selected_user, final String id, final String logged_in_userid, final String comp_id, final int org_id, final String token) {
        // Runs on the calling (UI) thread before the worker starts, so the spinner appears even if
        // the request is slow to begin.
        swipeRefreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Query values are joined without URL encoding. For example, usertype "customer",
                // selected_user 1, id "12", user "5", company "3" and org 1 give
                // "customer/activitylst?cust_id=12&logged_in_userid=5&comp_id=3&org_id=1&limit=1000&page=1".
                // Only page 1 is requested; no later pages are fetched.
                String url = usertype + "/activitylst?" + (selected_user == 1 ? "cust_id" : "sup_id") + "=" + id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&org_id=" + org_id + "&limit=1000&page=1";
                // Blocking network call, which is why this body runs on its own thread. A null
                // response is handled as a load error below.
                String strResponse = WebAccess.executeGetRequest(url, token);
                if (strResponse != null) {
                    try {
                        JSONObject objLogin = new JSONObject(strResponse);
                        // getBoolean throws when "success" is missing or is not a boolean. That
                        // exception lands in the catch below, the same as malformed JSON.
                        Boolean status = objLogin.getBoolean("success");
                        if (status) {
                            JSONObject response = objLogin.getJSONObject("response");
                            // "result" is tested by type: only a JSON object is parsed as activity
                            // data. Any other value, such as an array or a string, is handled as
                            // "no activities", not as an error.
                            Object check = response.get("result");
                            if (check instanceof JSONObject) {
                                JSONObject result = response.getJSONObject("result");
                                JSONObject data = result.getJSONObject("data");
                                // Parsing happens here on the worker thread. bindAdapter posts
                                // only the sort and the adapter swap to the UI thread, and a
                                // JSONException thrown while parsing reaches the catch below.
                                bindAdapter(data);

                            } else {
                                // getActivity() is null once the fragment is detached. In that
                                // case nothing is posted and the result is dropped.
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(false);
                                            // The current adapter is not replaced on this path, so
                                            // rows from an earlier load remain. empty_view shows
                                            // only while the list's adapter is null or has no
                                            // groups.
                                            listview.setEmptyView(empty_view);
                                        }
                                    });
                            }
                        } else {
                            showLoadError();
                        }
                    } catch (JSONException e) {
                        // On any JSONException the spinner is stopped, an error is shown and the
                        // list is left as it was.
                        e.printStackTrace();
                        showLoadError();
                    }
                } else {
                    showLoadError();
                }
            }
        }).start();
    }

    /**
     * Shared failure path for a false "success", a null response and JSON errors. It stops the
     * spinner and shows a toast on the UI thread, and does nothing once the fragment has no
     * activity.
     */
    private void showLoadError() {
        if (getActivity() != null) {
            // The activity is captured before posting, so the toast inside the Runnable uses this
            // context rather than calling getActivity() again later.
            final Context context = getActivity();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, "Unable to load activities", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds a multi-line summary with one "name - Qty n" line per product. For example,
     * [{prod_name "Soap", qty 2}, {prod_name "Oil", qty 1}] gives "Soap - Qty 2\nOil - Qty 1", and
     * an empty array gives "". A missing prod_name or qty throws, which aborts the whole bind.
     */
    public String getOrderMoreItems(JSONArray productsJsonArray) throws JSONException {
        List<String> strings = new ArrayList<>();
        for (int j = 0; j < productsJsonArray.length(); j++) {
            JSONObject products = productsJsonArray.getJSONObject(j);
            String prod_name = products.getString("prod_name");
            int qty = products.getInt("qty");
            strings.add(prod_name + " - Qty " + qty);
        }
        return TextUtils.join("\n", strings);
    }

    /**
     * Turns the "data" object into one ActivityModel per key. The key becomes the group date, and
     * each recognised key inside each array element adds one typed child model. Unknown keys are
     * skipped. Any required field read with getX that is missing throws JSONException out of this
     * method, so a single bad entry discards the whole result and no partial list is shown.
     */
    void bindAdapter(JSONObject data) throws JSONException {
        final ArrayList<ActivityModel> activitieslist = new ArrayList<>();
        // JSONObject key order is not something to rely on, which is why the groups are sorted by
        // parsed date on the UI thread afterwards.
        Iterator key = data.keys();

        while (key.hasNext()) {
            ActivityModel activity = new ActivityModel();
            String keyname = (String) key.next();
            // The key is stored as-is. The group sort below parses it as dd-MM-yyyy, so any other
            // key format fails there.
            activity.setDate(keyname);
            List<Object> childList = new ArrayList<>();
            JSONArray childModule = data.getJSONArray(keyname);
            // An element may carry several module keys. Each recognised key yields its own child,
            // so one element can add more than one row.
            for (int i = 0; i < childModule.length(); i++) {
                JSONObject child = childModule.getJSONObject(i);

                for (Iterator childKeyname = child.keys(); childKeyname.hasNext(); ) {
                    String childkey = (String) childKeyname.next();
                    // The string switch is the only place that decides which model class a key
                    // produces, and the adapter's getChildType picks the row layout from that
                    // class. A new module therefore needs a case here and a matching type in the
                    // adapter.
                    switch (childkey) {
                        case "order_lst":
                            JSONObject orderList = child.getJSONObject(childkey);
                            OrderModel ordermodel = new OrderModel();
                            // ord_id is mandatory here: getInt throws when it is absent and aborts
                            // the bind. Most other order fields use optX and fall back to "" or 0.
                            ordermodel.setOrder_id(orderList.getInt("ord_id"));
                            ordermodel.setUser_fname(orderList.optString("user_fname"));
                            ordermodel.setOrder_cust_name(orderList.optString("cust_name"));
                            ordermodel.setOrder_sup_name(orderList.optString("sup_name"));
                            ordermodel.setOrder_status(orderList.optInt("status"));
                            ordermodel.setOrder_add_date(orderList.optString("add_dt"));
                            ordermodel.setOrder_fname(orderList.optString("user_fname"));
                            ordermodel.setOrder_id(orderList.optInt("ord_id"));
                            ordermodel.setOrder_sup_id(orderList.optInt("sup_assigned_id"));
                            // optDouble falls back to 0 when the amount is missing or not numeric,
                            // and the value is narrowed to float for the model.
                            ordermodel.setOrd_total_amount((float) orderList.optDouble("ord_total_amount", 0));
                            ordermodel.setAdd_dt(orderList.optString("add_dt"));
                            ordermodel.setMdf_dt(orderList.optString("mdf_dt"));
                            // "products" is required. It feeds the multi-line summary here and the
                            // item count at the end of this case.
                            JSONArray productsJsonArray = orderList.getJSONArray("products");
                            ordermodel.setMoreTag(getOrderMoreItems(productsJsonArray));
                            ordermodel.setOrder_status_name(orderList.optString("status_name"));
                            ordermodel.setAssign_sup_name(orderList.optString("sup_assigned_name"));
                            // The same sup_assigned_id value is also stored as an int above
                            // through setOrder_sup_id. Here it goes through the string setter, so
                            // a missing key gives "" here and 0 there.
                            ordermodel.setAssign_sup_id(orderList.optString("sup_assigned_id"));
                            // The count is the number of product entries, not the sum of their
                            // quantities. Two products with qty 5 and 3 give total_qty 2, which
                            // the row shows as "2 items".
                            ordermodel.setTotal_qty(orderList.getJSONArray("products").length());
                            childList.add(ordermodel);
                            break;
                        case "ord_prod_supplied_lst":
                            JSONObject orderSuppLst = child.getJSONObject(childkey);
                            SuppliedModel suppliedModel = new SuppliedModel();
                            suppliedModel.setSup_id(orderSuppLst.optInt("sup_id"));
                            suppliedModel.setUser_fname(orderSuppLst.optString("user_fname"));
                            suppliedModel.setAdd_dt(orderSuppLst.optString("add_dt"));
                            suppliedModel.setOrd_id(orderSuppLst.optInt("ord_id"));
                            suppliedModel.setProd_id(orderSuppLst.optInt("prod_id"));
                            suppliedModel.setQty(orderSuppLst.optInt("qty"));
                            suppliedModel.setProd_name(orderSuppLst.optString("prod_name"));
                            // The product array is kept as JSON text so it can travel as a String
                            // extra to the supplied-item detail screen. A missing or non-array
                            // value becomes "[]".
                            suppliedModel.setProduct((orderSuppLst.optJSONArray("product") != null ? orderSuppLst.optJSONArray("product") : new JSONArray()).toString());
                            suppliedModel.setLr_no(orderSuppLst.optString("lr_no"));
                            suppliedModel.setInvoice_amount(orderSuppLst.optString("invoice_amount"));
                            suppliedModel.setInvoice_date(orderSuppLst.optString("invoice_date"));
                            suppliedModel.setInvoice_no(orderSuppLst.optString("invoice_no"));
                            suppliedModel.setComments(orderSuppLst.optString("comments"));
                            // The price is set only when the key exists, so a missing prod_price
                            // leaves the model's own default rather than forcing 0.
                            if (orderSuppLst.has("prod_price"))
                                suppliedModel.setProd_price((float) orderSuppLst.optDouble("prod_price", 0));
                            childList.add(suppliedModel);
                            break;
                        case "visit_lst":
                            // the visit entry may arrive as an object or as an array
                            JSONObject visitList;
                            Object checkVisitList = child.get(childkey);
                            if (checkVisitList instanceof JSONObject) {
                                visitList = child.getJSONObject(childkey);
                            } else {
                                // In the array form only the first element is used, and an empty
                                // array makes getJSONObject(0) throw, aborting the bind.
                                visitList = child.getJSONArray(childkey).getJSONObject(0);
                            }
                            VisitModel visitModel = new VisitModel();
                            visitModel.setCust_id(visitList.optInt("cust_id"));
                            visitModel.setUser_fname(visitList.optString("user_fname"));
                            visitModel.setAdd_dt(visitList.optString("add_dt"));
                            childList.add(visitModel);
                            break;
                        case "cust_stock_lst":
                            JSONObject stockList = child.getJSONObject(childkey);
                            StockModel stockModel = new StockModel();
                            // stock_id, cust_stock_info and prod_qty_of_cust_stock are all read
                            // with getX, so each is mandatory. The per-product fields inside the
                            // loop are optional and default to "" or 0.
                            stockModel.setStock_id(stockList.getInt("stock_id"));
                            stockModel.setCust_id(stockList.optInt("cust_id"));
                            stockModel.setAdd_dt(stockList.optString("add_dt"));
                            JSONObject cust_stock_info = stockList.getJSONObject("cust_stock_info");
                            stockModel.setStock_date(cust_stock_info.optString("stock_date"));
                            stockModel.setUser_fname(cust_stock_info.optString("user_fname"));
                            stockModel.setStock_comments(cust_stock_info.optString("stock_comments"));
                            JSONArray productslist = cust_stock_info.getJSONArray("prod_qty_of_cust_stock");
                            ArrayList<StockModel.StockProductList> stockProductLists = new ArrayList<StockModel.StockProductList>();
                            for (int j = 0; j < productslist.length(); j++) {
                                JSONObject product = productslist.getJSONObject(j);
                                StockModel.StockProductList pro = new StockModel.StockProductList();
                                pro.setProd_name(product.optString("prod_name"));
                                pro.setStock_qty(product.optInt("stock_qty"));
                                pro.setProd_id(product.optInt("prod_id"));
                                pro.setStock_prod_list_id(product.optInt("stock_prod_list_id"));
                                pro.setProd_image(product.optString("prod_image"));
                                stockProductLists.add(pro);
                            }
                            stockModel.setStockProductLists(stockProductLists);
                            // setProduct receives the number of product lines in this stock entry,
                            // not a quantity total.
                            stockModel.setProduct(productslist.length());
                            childList.add(stockModel);
                            break;
                        case "cust_return_lst":
                            JSONObject returnList = child.getJSONObject(childkey);
                            ReturnModel reTurnModel = new ReturnModel();
                            reTurnModel.setCust_id(returnList.optInt("cust_id"));
                            reTurnModel.setReturns_id(returnList.getInt("returns_id"));
                            reTurnModel.setAdd_dt(returnList.optString("add_dt"));
                            reTurnModel.setReason_id(returnList.optInt("reason_id"));
                            reTurnModel.setReason_name(returnList.optString("reason"));
                            JSONObject cust_return_info = returnList.getJSONObject("cust_returns_info");
                            // The customer's name goes into the model's sup_name field, the same
                            // field the supplier-return case below fills with sup_name. One field
                            // therefore holds the counterparty name for both return kinds.
                            reTurnModel.setSup_name(cust_return_info.optString("cust_name"));
                            reTurnModel.setReturns_date(cust_return_info.optString("returns_date"));
                            reTurnModel.setUser_fname(cust_return_info.optString("user_fname"));
                            reTurnModel.setReturn_comments(cust_return_info.optString("returns_comments"));
                            JSONArray returnsList = cust_return_info.getJSONArray("prod_qty_of_cust_returns");
                            ArrayList<ReturnModel.ReturnProductList> returnProductLists = new ArrayList<ReturnModel.ReturnProductList>();
                            for (int j = 0; j < returnsList.length(); j++) {
                                JSONObject product = returnsList.getJSONObject(j);
                                ReturnModel.ReturnProductList pro = new ReturnModel.ReturnProductList();
                                pro.setProd_id(product.optInt("prod_id"));
                                pro.setProd_name(product.optString("prod_name"));
                                // The JSON key is returns_qty while the setter is setReturn_qty,
                                // so a new field here must use the server's "returns_" spelling.
                                pro.setReturn_qty(product.optInt("returns_qty"));
                                pro.setReturn_prod_list_id(product.optInt("returns_prod_list_id"));
                                pro.setProd_image(product.optString("prod_image"));
                                returnProductLists.add(pro);
                            }
                            reTurnModel.setReturnProductLists(returnProductLists);
                            reTurnModel.setProduct(returnsList.length());
                            childList.add(reTurnModel);
                            break;
                        case "sup_return_lst":
                            JSONObject supReturnList = child.getJSONObject(childkey);
                            ReturnModel supReTurnModel = new ReturnModel();
                            // The supplier id is stored through setCust_id, so ReturnModel's
                            // cust_id holds the counterparty id for both customer and supplier
                            // returns.
                            supReTurnModel.setCust_id(supReturnList.optInt("sup_id"));
                            supReTurnModel.setReturns_id(supReturnList.getInt("returns_id"));
                            supReTurnModel.setAdd_dt(supReturnList.optString("add_dt"));
                            supReTurnModel.setReason_id(supReturnList.optInt("reason_id"));
                            supReTurnModel.setReason_name(supReturnList.optString("reason"));
                            JSONObject sup_return_info = supReturnList.getJSONObject("sup_returns_info");
                            supReTurnModel.setSup_name(sup_return_info.optString("sup_name"));
                            supReTurnModel.setReturns_date(sup_return_info.optString("returns_date"));
                            supReTurnModel.setUser_fname(sup_return_info.optString("user_fname"));
                            supReTurnModel.setReturn_comments(sup_return_info.optString("returns_comments"));
                            // The supplier variant reads prod_qty_of_sup_returns from
                            // sup_returns_info. The key names differ from the customer case only
                            // by the cust/sup prefix, and both are mandatory.
                            JSONArray supReturnsList = sup_return_info.getJSONArray("prod_qty_of_sup_returns");
                            ArrayList<ReturnModel.ReturnProductList> supReturnProductLists = new ArrayList<ReturnModel.ReturnProductList>();
                            for (int j = 0; j < supReturnsList.length(); j++) {
                                JSONObject product = supReturnsList.getJSONObject(j);
                                ReturnModel.ReturnProductList pro = new ReturnModel.ReturnProductList();
                                pro.setProd_id(product.optInt("prod_id"));
                                pro.setProd_name(product.optString("prod_name"));
                                pro.setReturn_qty(product.optInt("returns_qty"));
                                pro.setReturn_prod_list_id(product.optInt("returns_prod_list_id"));
                                pro.setProd_image(product.optString("prod_image"));
                                supReturnProductLists.add(pro);
                            }
                            supReTurnModel.setReturnProductLists(supReturnProductLists);
                            supReTurnModel.setProduct(supReturnsList.length());
                            childList.add(supReTurnModel);
                            break;
                        case "sup_stock_lst":
                            JSONObject supStockList = child.getJSONObject(childkey);
                            StockModel supStockModel = new StockModel();
                            supStockModel.setStock_id(supStockList.getInt("stock_id"));
                            // As with supplier returns, the supplier id is kept in the model's
                            // cust_id field.
                            supStockModel.setCust_id(supStockList.optInt("sup_id"));
                            supStockModel.setAdd_dt(supStockList.optString("add_dt"));
                            JSONObject sup_stock_info = supStockList.getJSONObject("sup_stock_info");
                            supStockModel.setStock_date(sup_stock_info.optString("stock_date"));
                            supStockModel.setUser_fname(sup_stock_info.optString("user_fname"));
                            supStockModel.setStock_comments(sup_stock_info.optString("stock_comments"));
                            JSONArray supProductslist = sup_stock_info.getJSONArray("prod_qty_of_sup_stock");
                            ArrayList<StockModel.StockProductList> supStockProductLists = new ArrayList<StockModel.StockProductList>();
                            for (int j = 0; j < supProductslist.length(); j++) {
                                JSONObject product = supProductslist.getJSONObject(j);
                                StockModel.StockProductList pro = new StockModel.StockProductList();
                                pro.setProd_name(product.optString("prod_name"));
                                pro.setStock_qty(product.optInt("stock_qty"));
                                pro.setProd_id(product.optInt("prod_id"));
                                pro.setStock_prod_list_id(product.optInt("stock_prod_list_id"));
                                pro.setProd_image(product.optString("prod_image"));
                                supStockProductLists.add(pro);
                            }
                            supStockModel.setStockProductLists(supStockProductLists);
                            supStockModel.setProduct(supProductslist.length());
                            childList.add(supStockModel);
                            break;
                        case "sup_collection_lst":
                            JSONObject supCollectionList = child.getJSONObject(childkey);
                            CollectionModel supCollectionModel = new CollectionModel();
                            // coll_id, sup_collection_info and ord_ids_of_sup_collection are
                            // mandatory. The remaining collection fields fall back to "" or 0.
                            supCollectionModel.setColl_id(supCollectionList.getInt("coll_id"));
                            supCollectionModel.setAdd_dt(supCollectionList.optString("add_dt"));
                            JSONObject sup_collection_info = supCollectionList.getJSONObject("sup_collection_info");
                            supCollectionModel.setSup_name(sup_collection_info.optString("sup_name"));
                            supCollectionModel.setColl_reciept_no(sup_collection_info.optString("coll_reciept_no"));
                            supCollectionModel.setColl_date(sup_collection_info.optString("coll_date"));
                            supCollectionModel.setPayment_mode_type_name(sup_collection_info.optString("payment_mode_type_name"));
                            supCollectionModel.setColl_payment_text(sup_collection_info.optString("coll_payment_text"));
                            // optInt truncates a fractional amount, so 1250.75 is stored as 1250.
                            // A missing amount becomes 0.
                            supCollectionModel.setColl_amount(sup_collection_info.optInt("coll_amount"));
                            supCollectionModel.setUser_fname(sup_collection_info.optString("user_fname"));
                            JSONArray ordItemList = sup_collection_info.getJSONArray("ord_ids_of_sup_collection");
                            ArrayList<String> orderIds = new ArrayList<String>();
                            for (int j = 0; j < ordItemList.length(); j++) {
                                JSONObject product = ordItemList.getJSONObject(j);
                                // Order ids are kept as strings for the "ord_lst" extra. An entry
                                // without ord_id becomes "0".
                                orderIds.add(String.valueOf(product.optInt("ord_id")));
                            }
                            supCollectionModel.setOrder_array_list(orderIds);
                            childList.add(supCollectionModel);
                            break;
                        case "cust_collection_lst":
                            JSONObject custCollectionList = child.getJSONObject(childkey);
                            CollectionModel custCollectionModel = new CollectionModel();
                            custCollectionModel.setColl_id(custCollectionList.getInt("coll_id"));
                            custCollectionModel.setAdd_dt(custCollectionList.optString("add_dt"));
                            JSONObject cust_collection_info = custCollectionList.getJSONObject("cust_collection_info");
                            // The customer name is stored through setSup_name, mirroring the
                            // supplier-collection case, so one field holds the counterparty name.
                            custCollectionModel.setSup_name(cust_collection_info.optString("cust_name"));
                            custCollectionModel.setColl_reciept_no(cust_collection_info.optString("coll_reciept_no"));
                            custCollectionModel.setColl_date(cust_collection_info.optString("coll_date"));
                            custCollectionModel.setPayment_mode_type_name(cust_collection_info.optString("payment_mode_type_name"));
                            custCollectionModel.setColl_payment_text(cust_collection_info.optString("coll_payment_text"));
                            custCollectionModel.setColl_amount(cust_collection_info.optInt("coll_amount"));
                            custCollectionModel.setUser_fname(cust_collection_info.optString("user_fname"));
                            JSONArray custOrdItemList = cust_collection_info.getJSONArray("ord_ids_of_cust_collection");
                            ArrayList<String> custOrderIds = new ArrayList<String>();
                            for (int j = 0; j < custOrdItemList.length(); j++) {
                                JSONObject product = custOrdItemList.getJSONObject(j);
                                custOrderIds.add(String.valueOf(product.optInt("ord_id")));
                            }
                            custCollectionModel.setOrder_array_list(custOrderIds);
                            childList.add(custCollectionModel);
                            break;
                        case "free_sample_lst":
                            JSONObject freeSampleList = child.getJSONObject(childkey);
                            FreeSampleModel freeSampleModel = new FreeSampleModel();
                            freeSampleModel.setAdd_dt(freeSampleList.optString("add_dt"));
                            freeSampleModel.setCust_id(freeSampleList.optInt("cust_id"));
                            freeSampleModel.setCust_name(freeSampleList.optString("cust_name"));
                            freeSampleModel.setCust_type_id(freeSampleList.optInt("cust_type_id"));
                            // The total is read with optInt, so a fractional total is truncated
                            // toward zero.
                            freeSampleModel.setFree_sample_total_amount(freeSampleList.optInt("free_sample_total_amount"));
                            freeSampleModel.setLatitude(freeSampleList.optString("latitude"));
                            freeSampleModel.setLongitude(freeSampleList.optString("longitude"));
                            freeSampleModel.setOrg_id(freeSampleList.optInt("org_id"));
                            // sample_id is the only field in this case read with getInt, so it is
                            // the only mandatory free-sample field besides "products".
                            freeSampleModel.setSample_id(freeSampleList.getInt("sample_id"));
                            freeSampleModel.setStatus(freeSampleList.optInt("status"));
                            freeSampleModel.setStatus_name(freeSampleList.optString("status_name"));
                            freeSampleModel.setSup_assigned_id(freeSampleList.optInt("sup_assigned_id"));
                            freeSampleModel.setSup_id(freeSampleList.optInt("sup_id"));
                            freeSampleModel.setSup_name(freeSampleList.optString("sup_name"));
                            freeSampleModel.setSup_type_id(freeSampleList.optInt("sup_type_id"));
                            freeSampleModel.setUser_id(freeSampleList.optInt("user_id"));
                            freeSampleModel.setUser_fname(freeSampleList.optString("user_fname"));
                            // "products" is read twice: once for the "name - Qty n" summary and
                            // once as raw JSON text passed to the free-sample detail screen.
                            freeSampleModel.setMoreTag(getOrderMoreItems(freeSampleList.getJSONArray("products")));
                            freeSampleModel.setProduct_detail(freeSampleList.getJSONArray("products").toString());
                            childList.add(freeSampleModel);
                            break;
                        case "cust_liveimage_lst":
                            // Every live-image field is read with optX, so this case throws only
                            // when the module value itself is not a JSON object.
                            JSONObject liveImageList = child.getJSONObject(childkey);
                            LiveImageModel liveImageModel = new LiveImageModel();
                            liveImageModel.setAdd_dt(liveImageList.optString("add_dt"));
                            liveImageModel.setCust_id(liveImageList.optInt("cust_id"));
                            liveImageModel.setCust_name(liveImageList.optString("cust_name"));
                            liveImageModel.setSup_id(liveImageList.optInt("sup_id"));
                            liveImageModel.setSup_name(liveImageList.optString("sup_name"));
                            liveImageModel.setUser_fname(liveImageList.optString("user_fname"));
                            liveImageModel.setActivity_id(liveImageList.optInt("activity_id"));
                            liveImageModel.setAdd_by(liveImageList.optInt("add_by"));
                            liveImageModel.setImg_latitude(liveImageList.optString("img_latitude"));
                            liveImageModel.setImg_longitude(liveImageList.optString("img_longitude"));
                            liveImageModel.setLiveimage(liveImageList.optString("liveimage"));
                            liveImageModel.setLiveimage_id(liveImageList.optInt("liveimage_id"));
                            liveImageModel.setModule(liveImageList.optString("module"));
                            childList.add(liveImageModel);
                            break;
                        case "sup_liveimage_lst":
                            // Same fields and defaults as the customer live-image case. Only the
                            // outer key differs.
                            JSONObject supliveImageList = child.getJSONObject(childkey);
                            LiveImageModel supliveImageModel = new LiveImageModel();
                            supliveImageModel.setAdd_dt(supliveImageList.optString("add_dt"));
                            supliveImageModel.setCust_id(supliveImageList.optInt("cust_id"));
                            supliveImageModel.setCust_name(supliveImageList.optString("cust_name"));
                            supliveImageModel.setSup_id(supliveImageList.optInt("sup_id"));
                            supliveImageModel.setSup_name(supliveImageList.optString("sup_name"));
                            supliveImageModel.setUser_fname(supliveImageList.optString("user_fname"));
                            supliveImageModel.setActivity_id(supliveImageList.optInt("activity_id"));
                            supliveImageModel.setAdd_by(supliveImageList.optInt("add_by"));
                            supliveImageModel.setImg_latitude(supliveImageList.optString("img_latitude"));
                            supliveImageModel.setImg_longitude(supliveImageList.optString("img_longitude"));
                            supliveImageModel.setLiveimage(supliveImageList.optString("liveimage"));
                            supliveImageModel.setLiveimage_id(supliveImageList.optInt("liveimage_id"));
                            supliveImageModel.setModule(supliveImageList.optString("module"));
                            childList.add(supliveImageModel);
                            break;
                        case "cust_external_comment_lst":
                            // All comment fields are optional. A comment without text becomes "",
                            // which still produces a row.
                            JSONObject custcommentList = child.getJSONObject(childkey);
                            CommentModel custCommentModel = new CommentModel();
                            custCommentModel.setAdd_dt(custcommentList.optString("add_dt"));
                            custCommentModel.setCust_id(custcommentList.optInt("cust_id"));
                            custCommentModel.setCust_name(custcommentList.optString("cust_name"));
                            custCommentModel.setSup_id(custcommentList.optInt("sup_id"));
                            custCommentModel.setSup_name(custcommentList.optString("sup_name"));
                            custCommentModel.setUser_fname(custcommentList.optString("user_fname"));
                            custCommentModel.setActivity_id(custcommentList.optInt("activity_id"));
                            custCommentModel.setUser_id(custcommentList.optInt("user_id"));
                            custCommentModel.setComment(custcommentList.optString("comment"));
                            custCommentModel.setComment_id(custcommentList.optInt("comment_id"));
                            custCommentModel.setModule(custcommentList.optString("module"));
                            childList.add(custCommentModel);
                            break;
                        case "sup_external_comment_lst":
                            // Same field mapping as the customer comment case, read from the
                            // supplier comment key.
                            JSONObject supcommentList = child.getJSONObject(childkey);
                            CommentModel supCommentModel = new CommentModel();
                            supCommentModel.setAdd_dt(supcommentList.optString("add_dt"));
                            supCommentModel.setCust_id(supcommentList.optInt("cust_id"));
                            supCommentModel.setCust_name(supcommentList.optString("cust_name"));
                            supCommentModel.setSup_id(supcommentList.optInt("sup_id"));
                            supCommentModel.setSup_name(supcommentList.optString("sup_name"));
                            supCommentModel.setUser_fname(supcommentList.optString("user_fname"));
                            supCommentModel.setActivity_id(supcommentList.optInt("activity_id"));
                            supCommentModel.setUser_id(supcommentList.optInt("user_id"));
                            supCommentModel.setComment(supcommentList.optString("comment"));
                            supCommentModel.setComment_id(supcommentList.optInt("comment_id"));
                            supCommentModel.setModule(supcommentList.optString("module"));
                            childList.add(supCommentModel);
                            break;
                    }
                    // Runs after each key of each element is handled, so the list is re-sorted as
                    // it grows. The order left after the last element is the order the adapter
                    // shows within the date group.
                    Collections.sort(childList, new CustomComparator());
                }
            }
            // Each date group keeps its own child list. A key whose array is empty still yields a
            // group with no children.
            activity.setLists(childList);
            activitieslist.add(activity);
        }
        // If the fragment was detached while parsing, the finished list is dropped and the spinner
        // is left as it is.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sorts the groups newest first, because o2 is compared with o1. A group dated
                    // one day later comes before the earlier day. A key that does not parse as
                    // dd-MM-yyyy makes parse throw, and that is rethrown unchecked and not caught
                    // here.
                    Collections.sort(activitieslist, new Comparator<ActivityModel>() {
                        // A new formatter is made per sort and used only on the UI thread inside
                        // this comparator.
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                        @Override
                        public int compare(ActivityModel o1, ActivityModel o2) {
                            try {
                                return f.parse(o2.getDate()).compareTo(f.parse(o1.getDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    swipeRefreshLayout.setRefreshing(false);
                    // A new adapter over the freshly built list replaces any previous one. The
                    // activity passed in is only used for its LayoutInflater.
                    listAdapter = new ExpandableListAdapter(getActivity(), activitieslist);
                    listview.setAdapter(listAdapter);
                    // Re-attached after each swap. The list shows empty_view only when the new
                    // adapter has no groups.
                    listview.setEmptyView(empty_view);
                }
            });
    }

    /**
     * Passes one colour resource id to the refresh layout. It is called from init after
     * swipeRefreshLayout has been looked up.
     */
    public void setColorScheme(int resourceId) {
        swipeRefreshLayout.setColorScheme(resourceId);
    }

    /**
     * Rewrites the text of tv to a shortened or full form followed by expandText, once the view
     * has been laid out. Line positions are only known after layout, so the work is deferred to
     * the next global layout pass. maxLine 0 cuts after the first line, a positive maxLine cuts
     * after that many lines when the text reaches it, and -1 keeps the full text. The tag holds
     * the full text that a tap on expandText restores.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The tag is written only when empty, so repeated toggles keep the original full text.
        // getChildView clears it before each bind so that a recycled row stores its own comment.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                String text;
                int lineEndIndex = 0;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removed before the text changes, because setText causes another layout pass that
                // would otherwise run this listener again.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    // First-line case. For example, a first line ending at index 40 with
                    // expandText "View More" (9 characters) keeps characters 0 to 31 (40 - 9 + 1 =
                    // 32 end), then appends " View More".
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // getLineEnd(maxLine - 1) is the end of the last allowed line. With maxLine 3
                    // and line three ending at 120, the cut is at 120 - 9 + 1 = 112 for "View
                    // More", leaving room for the appended label.
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    // Math.max keeps the end index at 0 or above when the allowed lines are
                    // shorter than the label.
                    text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                } else if (tv.getLayout() != null) {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                } else {
                    // No layout yet, so the text is cleared. The span step below then finds no
                    // label and adds nothing clickable.
                    text = "";
                }
                tv.setText(text);
                // LinkMovementMethod is what lets a ClickableSpan inside a TextView receive taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The shortened text is re-parsed with Html.fromHtml before the clickable span is
                // added, so markup-like characters in a comment are interpreted rather than shown
                // literally.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Makes the first occurrence of expandText in the text clickable and returns a spannable copy.
     * When the label is absent, the text comes back with no clickable part. If the comment itself
     * contains the label earlier, that earlier occurrence is the one that becomes clickable.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String expandText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(expandText)) {

            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Setting the existing layout params again requests a new layout, which the
                    // deferred listener registered by the next call needs in order to run.
                    tv.setLayoutParams(tv.getLayoutParams());
                    // Restores the full text saved in the tag before the next shortening pass
                    // measures it.
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    tv.setTextColor(Color.rgb(255, 150, 0));
                    // Toggles the state. After "View More" the full text is shown with "View Less"
                    // (maxLine -1), and after "View Less" it goes back to three lines with "View
                    // More".
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "View Less", false);
                    } else {
                        makeTextViewResizable(tv, 3, "View More", true);
                    }

                }
            }, str.indexOf(expandText), str.indexOf(expandText) + expandText.length(), 0);

        }
        return ssb;
    }

    /**
     * One holder type shared by every row layout. Each inflate case fills only the fields its
     * layout has and leaves the rest null. A holder is reused only for rows of the same view type,
     * so the bind step touches only the fields its matching inflate case set.
     */
    private class ViewHolder {
        TextView apkName, txt_date, txt_order_name, txt_orderby, txt_order_status, txt_assign_supplier, txt_for, txt_order_qty, txt_line, txt_subtitle,
                txtMainOrderTitle, txtMainOrderDate, txtOrderPlaced, txtOrderPlacedDate, txtOrderSupplied, txtOrderSuppliedDate, txtOrderPartSupply, txtOrderDetail,
                txtOrderMore, txtOrderSupplyQty, txtOrderPartSupplyDate, txtStatus, txtSubTitleName, txt_comment, txtOrderCancelled, txtOrderCancelledDate, txtOrderPreClosed, txtOrderPreClosedDate, txt_type;
        ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
        CheckBox ck1;
        LinearLayout colapseView, ll_visit, ll_row_stock, ll_order, llRowCollection;
        ImageView iv_more, ivOrderPending, ivOrderSupply;
        ImageView iv_live_image;
    }

    /**
     * Groups are the date strings and children are the typed models from bindAdapter. Row layout
     * and binding are chosen by the child's class through getChildType.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        private LayoutInflater infalInflater;
        private ArrayList<ActivityModel> models;
        /**
         * These values are view type ids. Row recycling requires them to lie between 0 and
         * getChildTypeCount() - 1, so a new type needs both a new constant and a higher count.
         */
        private static final int TYPE_ORDER_ITEM = 0;
        private static final int TYPE_STOCK_ITEM = 1;
        private static final int TYPE_VISIT_ITEM = 2;
        private static final int TYPE_RETURN_ITEM = 3;
        private static final int TYPE_COLLECTION_ITEM = 4;
        private static final int TYPE_SUPPLIED_ITEM = 5;
        private static final int TYPE_FEEDBACK_ITEM = 6;
        private static final int TYPE_FREESAMPLE_ITEM = 7;
        private static final int TYPE_LIVE_IMAGE_ITEM = 8;
        private static final int TYPE_COMMENT_ITEM = 9;


        /**
         * The list is held by reference and not copied, so the adapter shows the list built by
         * bindAdapter as it was when passed in.
         */
        public ExpandableListAdapter(Context context, ArrayList<ActivityModel> models) {
            this.models = models;
            infalInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's child count is the size of the list stored on its ActivityModel by
            // bindAdapter.
            return models.get(groupPosition).getLists().size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return models.get(groupPosition).getDate();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return models.get(groupPosition).getLists().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so ids are not kept across
            // adapter swaps.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows report as selectable, but taps are handled by click listeners set on inner
            // layouts in getChildView.
            return true;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // The first matching instanceof decides the type. Any child that matches none of these
            // checks falls through to TYPE_RETURN_ITEM, and that fall-through is the only route by
            // which ReturnModel rows get their type.
            if (getChild(groupPosition, childPosition) instanceof OrderModel)
                return TYPE_ORDER_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof VisitModel)
                return TYPE_VISIT_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof StockModel)
                return TYPE_STOCK_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof CollectionModel)
                return TYPE_COLLECTION_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof SuppliedModel)
                return TYPE_SUPPLIED_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof FeedBackModel)
                return TYPE_FEEDBACK_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof FreeSampleModel)
                return TYPE_FREESAMPLE_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof LiveImageModel)
                return TYPE_LIVE_IMAGE_ITEM;
            else if (getChild(groupPosition, childPosition) instanceof CommentModel)
                return TYPE_COMMENT_ITEM;

            return TYPE_RETURN_ITEM;
        }

        @Override
        public int getChildTypeCount() {
            // Equals the ten constants 0 through 9 declared above. The list uses it to keep
            // separate recycle pools per row type.
            return 10;
        }

        /**
         * Binds the date header. It also expands groups and makes the header consume taps so that
         * groups stay open.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String date = getGroup(groupPosition);
            // Groups are expanded only when a header view is first inflated. A recycled header
            // skips the loop, so groups collapsed by other means are not reopened on rebind.
            if (convertView == null) {
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);
                ExpandableListView eLV = (ExpandableListView) parent;
                for (int i = 0; i < models.size(); i++) {
                    eLV.expandGroup(i);
                }
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(date);
            // The background drawable is set on every bind, including recycled headers.
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle));
            // setOnClickListener makes the view clickable even when given null, so the header
            // takes the tap itself and the list does not collapse the group.
            convertView.setOnClickListener(null);
            return convertView;
        }

        /**
         * Two-step bind. When convertView is null, the first switch inflates the layout for this
         * child's type and caches its views in a ViewHolder tag. The second switch fills those
         * views from the model and sets fresh click listeners.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final Object child = getChild(groupPosition, childPosition);
            // The type must match the one used when convertView was inflated. The list passes back
            // only views from the same type pool, which keeps the cast holder fields below
            // non-null.
            int type = getChildType(groupPosition, childPosition);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Each case pairs a layout with the holder fields its binding case reads. A field
                // bound below but not looked up here is null for that type.
                switch (type) {
                    case TYPE_ORDER_ITEM:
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
                    case TYPE_STOCK_ITEM:
                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;
                    case TYPE_VISIT_ITEM:
                        convertView = infalInflater.inflate(R.layout.rowview_account_activity1, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        convertView.setTag(holder);
                        break;
                    case TYPE_RETURN_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;
                    case TYPE_COLLECTION_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);
                        convertView.setTag(holder);
                        break;
                    case TYPE_SUPPLIED_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        convertView.setTag(holder);
                        break;
                    case TYPE_FEEDBACK_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        // The feedback layout uses different view ids, which are mapped onto the
                        // shared txt_for and ll_visit fields so that code handling rows alike can
                        // use the same names.
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);
                        convertView.setTag(holder);
                        break;
                    case TYPE_FREESAMPLE_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);
                        convertView.setTag(holder);
                        break;
                    case TYPE_LIVE_IMAGE_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_live_image, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_live_image);
                        holder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);
                        convertView.setTag(holder);
                        break;
                    case TYPE_COMMENT_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_comment, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                        holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                // Reusing the tagged holder skips findViewById on recycled rows.
                holder = (ViewHolder) convertView.getTag();
            }
            // Every binding case hides txt_for. Text and listeners are set on each bind because a
            // recycled view still carries the previous child's values.
            switch (type) {
                case TYPE_FREESAMPLE_ITEM:
                    final FreeSampleModel freeSampleModel = (FreeSampleModel) child;
                    holder.txt_subtitle.setText(freeSampleModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(freeSampleModel.getAdd_dt()));
                    holder.txt_for.setVisibility(View.GONE);
                    // A new listener is attached each bind so that a recycled row opens the model
                    // it now shows, not the one it showed earlier.
                    holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                            i.putExtra("free_sample_id", freeSampleModel.getSample_id());
                            i.putExtra("user_fname", freeSampleModel.getUser_fname());
                            i.putExtra("add_dt", freeSampleModel.getAdd_dt());
                            i.putExtra("product_detail", freeSampleModel.getProduct_detail());
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_ORDER_ITEM:
                    final OrderModel orderSupplyItems = (OrderModel) child;
                    holder.txt_for.setVisibility(View.GONE);
                    holder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                    // The id is turned into a String first because MessageFormat would otherwise
                    // format the number with locale grouping, for example 1234 as "1,234".
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(orderSupplyItems.getOrder_id())));
                    holder.txt_order_status.setText(orderSupplyItems.getOrder_status_name());
                    // The name is shown with its first letter upper-cased and the rest
                    // lower-cased, so "xYZ" becomes "Xyz". An empty name leaves just the
                    // underlined label.
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + (orderSupplyItems.getOrder_fname().isEmpty() ? "" : orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase())));
                    // The empty case clears the text explicitly so that a recycled row does not
                    // keep an earlier order's supplier name.
                    if (!orderSupplyItems.getAssign_sup_name().isEmpty())
                        holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}", orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                    else
                        holder.txt_assign_supplier.setText("");
                    // Here MessageFormat formats the numbers itself, with locale grouping. For
                    // example, 3 items and 1234.5 give "3 items • <Rs string> 1,234.5".
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items \u2022 {1} {2}", orderSupplyItems.getTotal_qty(), getString(R.string.Rs), orderSupplyItems.getOrd_total_amount()));
                    holder.iv_more.setVisibility(View.GONE);
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity(), CustSupOrderHistoryActivity.class);
                            // The detail screen receives the fields already parsed here as extras,
                            // rather than an id alone.
                            i.putExtra("order_id", orderSupplyItems.getOrder_id());
                            i.putExtra("total_qty", orderSupplyItems.getTotal_qty());
                            i.putExtra("add_date", orderSupplyItems.getOrder_add_date());
                            i.putExtra("current_status", orderSupplyItems.getOrder_status_name());
                            i.putExtra("order_fname", orderSupplyItems.getOrder_fname());
                            i.putExtra("assign_sup_name", orderSupplyItems.getAssign_sup_name());
                            // A blank customer name sends the supplier name to the detail screen;
                            // otherwise the customer name is sent.
                            if (orderSupplyItems.getOrder_cust_name().isEmpty())
                                i.putExtra("order_cust_sup_name", orderSupplyItems.getOrder_sup_name());
                            else
                                i.putExtra("order_cust_sup_name", orderSupplyItems.getOrder_cust_name());
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_STOCK_ITEM:
                    final StockModel model = (StockModel) child;
                    holder.txt_subtitle.setText(model.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                    holder.txt_for.setVisibility(View.GONE);
                    holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), CustSupStockDetailActivity.class);
                            i.putExtra("stock_id", model.getStock_id());
                            i.putExtra("user_fname", model.getUser_fname());
                            // The "add_dt" extra carries the stock date from cust/sup_stock_info,
                            // not the entry's add_dt shown on the row.
                            i.putExtra("add_dt", model.getStock_date());

                            // optString stored "" for a missing comment, so isEmpty is the only
                            // check needed before substituting the placeholder text.
                            if (!model.getStock_comments().isEmpty())
                                i.putExtra("comment", model.getStock_comments());
                            else
                                i.putExtra("comment", "Comment not available");

                            // The parsed per-product list goes to the detail screen as an extra,
                            // so that screen does not refetch the stock lines.
                            i.putExtra("itemslist", model.getStockProductLists());
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_RETURN_ITEM:
                    final ReturnModel rModel = (ReturnModel) child;
                    holder.txt_subtitle.setText(rModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(rModel.getAdd_dt()));
                    holder.txt_for.setVisibility(View.GONE);
                    holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity(), CustSupReturnDetailActivity.class);
                            i.putExtra("returns_id", rModel.getReturns_id());
                            i.putExtra("user_fname", rModel.getUser_fname());
                            // As with stock, the "add_dt" extra carries the returns date from the
                            // info object, while the row shows the entry's add_dt.
                            i.putExtra("add_dt", rModel.getReturns_date());
                            i.putExtra("reason", rModel.getReason_name());
                            i.putExtra("comment", rModel.getReturn_comments());
                            i.putExtra("itemslist", rModel.getReturnProductLists());
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_COLLECTION_ITEM:
                    final CollectionModel collectionModel = (CollectionModel) child;
                    // Appending "" turns the name into a String before it is set as text.
                    holder.txt_subtitle.setText(collectionModel.getUser_fname() + "");
                    holder.txt_date.setText(Utils.getDate(collectionModel.getAdd_dt()));
                    holder.txt_for.setVisibility(View.GONE);
                    holder.llRowCollection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity(), CustSupCollectionDetailActivity.class);
                            i.putExtra("coll_id", collectionModel.getColl_id());
                            // Unlike the stock and return rows, the collection detail receives the
                            // same add_dt the row displays.
                            i.putExtra("add_dt", collectionModel.getAdd_dt());
                            i.putExtra("coll_amount", collectionModel.getColl_amount());
                            i.putExtra("payment_mode_type_name", collectionModel.getPayment_mode_type_name());
                            i.putExtra("user_fname", collectionModel.getUser_fname());
                            i.putExtra("payment_remark", collectionModel.getColl_payment_text());
                            // The order ids go over as the string list built in bindAdapter, where
                            // a missing id became "0".
                            i.putExtra("ord_lst", collectionModel.getOrder_array_list());
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_VISIT_ITEM:
                    final VisitModel vModel = (VisitModel) child;
                    holder.txt_subtitle.setText(vModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(vModel.getAdd_dt()));
                    holder.txt_for.setVisibility(View.GONE);
                    holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), VisitDetailActivity.class);
                            // The visit detail receives only the user name and the raw add_dt,
                            // since VisitModel keeps nothing else that is shown.
                            i.putExtra("name", vModel.getUser_fname());
                            i.putExtra("date", vModel.getAdd_dt());
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_SUPPLIED_ITEM:
                    final SuppliedModel sModel = (SuppliedModel) child;
                    holder.txt_subtitle.setText(sModel.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(sModel.getAdd_dt()));
                    holder.txt_for.setVisibility(View.GONE);
                    holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), CustSupOrderSuppliedItemHistoryActivity.class);
                            i.putExtra("order_id", sModel.getOrd_id());
                            i.putExtra("supplied", sModel.getQty());
                            // The price is the float set only when prod_price was present in the
                            // JSON, otherwise the model's default.
                            i.putExtra("rupees", sModel.getProd_price());
                            i.putExtra("prod_name", sModel.getProd_name());
                            i.putExtra("order_fname", sModel.getUser_fname());
                            i.putExtra("mdf_dt", sModel.getAdd_dt());
                            // The product array travels as the JSON text stored in bindAdapter,
                            // which is "[]" when the key was missing.
                            i.putExtra("product", sModel.getProduct());

                            i.putExtra("invoice_no", sModel.getInvoice_no());
                            i.putExtra("invoice_date", sModel.getInvoice_date());
                            i.putExtra("comments", sModel.getComments());
                            i.putExtra("lr_no", sModel.getLr_no());
                            i.putExtra("invoice_amount", sModel.getInvoice_amount());
                            startActivity(i);
                        }
                    });
                    break;
                case TYPE_LIVE_IMAGE_ITEM:
                    final LiveImageModel liveImage = (LiveImageModel) child;
                    holder.txt_subtitle.setText(liveImage.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(liveImage.getAdd_dt()));
                    holder.txt_for.setVisibility(View.GONE);
                    // With a URL, Picasso loads it and shows the placeholder meanwhile. Without
                    // one, the pending request for this recycled ImageView is cancelled and the
                    // image is cleared, so a late load or an earlier row's picture cannot appear.
                    if (liveImage.getLiveimage() != null && !liveImage.getLiveimage().isEmpty())
                        Picasso.with(getContext()).load(liveImage.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.iv_live_image);
                    else {
                        Picasso.with(getContext()).cancelRequest(holder.iv_live_image);
                        holder.iv_live_image.setImageDrawable(null);
                    }
                    break;
                case TYPE_COMMENT_ITEM:
                    final CommentModel comment = (CommentModel) child;
                    holder.txt_subtitle.setText(comment.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(comment.getAdd_dt()));
                    holder.txt_for.setVisibility(View.GONE);
                    holder.txt_comment.setText(comment.getComment());
                    // Clearing the tag makes makeTextViewResizable store this comment's full text.
                    // Without it, a recycled row would restore the previous comment on "View
                    // More".
                    holder.txt_comment.setTag(null);
                    holder.txt_type.setText("Comment");
                    // Starts every comment row in the collapsed three-line state, whatever state
                    // the recycled view was in before.
                    makeTextViewResizable(holder.txt_comment, 3, "View More", true);
                    break;
            }
            // The same view is returned, whether newly inflated or recycled, after the second
            // switch has refreshed its contents.
            return convertView;
        }
    }
}
