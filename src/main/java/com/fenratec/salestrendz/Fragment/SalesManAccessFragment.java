/*
 * Shows which routes, customers, suppliers and default customers a salesman can access, fetched
 * from the server and laid out as one sectioned list with pull-to-refresh, and lets the user
 * remove an entry or open the screen that adds access. onResume reads the session values from
 * default shared preferences and the salesman id from the host activity's intent.
 * get_salesman_access_list then requests the server on a worker thread and builds a flat list of
 * header strings and model objects. customAdapter turns that list into rows, choosing a layout by
 * the runtime class of each entry. A confirmed removal posts through removeSalesman or
 * removeSalesman1, and a successful reply calls onResume again so the list reloads.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateSalesmanFullAccessActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, so a pull on the swipe layout goes to onRefresh.
 */
public class SalesManAccessFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listview;
    /**
     * User type id from preferences; the value 4 hides the remove icons and add links that would
     * otherwise be shown.
     */
    private int USER_TYPE;
    private String user_id;
    /**
     * Salesman whose access is shown, read from the host intent extra "id" with 0 when absent;
     * sent as user_id in fetch and removal requests.
     */
    int salesman_id;
    private int organization_id;
    /**
     * Assigned in onResume, so onRefresh and the remove confirmations depend on onResume having
     * run first; they read the request token from it at call time.
     */
    private SharedPreferences mPRefs;
    /**
     * Shown by the ListView when the adapter has no entries; attached after each successful load.
     */
    View empty_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String comp_id;

    /**
     * Display words for entity types, read from preferences with English defaults; used in section
     * headers and row subtitles so the wording follows the stored labels.
     */
    private String LABEL_Supplier;
    private String LABEL_Customer;
    private String LABEL_Route;
    private String LABEL_Salesman;

    /**
     * Inflates the layout and wires views only; loading waits for onResume so it reruns whenever
     * the fragment returns to the foreground.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_man_access, container, false);
        init(view);
        return view;
    }

    /**
     * Finds the list, empty view and swipe layout; the swipe layout must be assigned before
     * setColorScheme, which calls into it.
     */
    void init(View view) {

        listview = (ListView) view.findViewById(R.id.listview);
        empty_view = view.findViewById(R.id.ll_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Reloads session values on every resume, so a changed token or label is picked up, then
     * starts a fetch when the device is online or shows the no-internet dialog otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman Access Fragment");

        // The token is not cached in a field but read again from these preferences at each
        // request.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults apply when a key is missing: user type 1, organisation -1, and empty strings
        // for user and company ids.
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        user_id = mPRefs.getString("USER_ID", "");
        // Reads the id from the host activity's intent, not from fragment arguments.
        salesman_id = getActivity().getIntent().getIntExtra("id", 0);
        comp_id = mPRefs.getString("COMPANY_ID", "");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
        LABEL_Route = mPRefs.getString("lbl_Route", "Route");
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Salesman");
        // When offline the spinner is turned off and a dialog shown; no fetch happens and the list
        // already on screen stays.
        if (Utils.isOnline(getActivity())) {

            // Posting runs the spinner start and the request on the UI thread after the current
            // pass, once the swipe layout is attached.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    get_salesman_access_list(organization_id, comp_id, user_id, salesman_id, mPRefs.getString("TOKEN", ""));
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Pull-to-refresh entry point with the same online check and request as onResume, but it
     * starts the spinner directly because the layout is already on screen.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {

            swipeRefreshLayout.setRefreshing(true);
            get_salesman_access_list(organization_id, comp_id, user_id, salesman_id, mPRefs.getString("TOKEN", ""));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Runs the GET on a new thread, parses the reply into the flat model list and hands it to a
     * new adapter on the UI thread. A parse failure drops the whole result and leaves the previous
     * adapter in place; after a normal or JSON-failure path the spinner is stopped at the end.
     */
    void get_salesman_access_list(final int org_id, final String comp_id, final String userid, final int salesman_id, final String token) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Relative path passed to WebAccess with the ids as query values; for example user
                // 7, company 2, organisation 5 and salesman 9 give
                // user/edit/form?logged_in_userid=7&comp_id=2&org_id=5&user_id=9.
                String url = "user/edit/form?logged_in_userid=" + userid +
                        "&comp_id=" + comp_id + "&org_id=" + org_id + "&user_id=" + salesman_id;
                String reqUrlResponse = WebAccess.executeGetRequest(url, token);

                // A null reply skips parsing; only the closing spinner stop runs.
                if (reqUrlResponse != null) {

                    try {
                        JSONObject jObject = new JSONObject(reqUrlResponse);
                        // getBoolean throws when success is missing or not a boolean, which lands
                        // in the catch; a false success leaves the list unchanged.
                        boolean success = jObject.getBoolean("success");
                        if (success) {

                            JSONObject jResponse = jObject.getJSONObject("response");
                            // Each element of result contributes four sections in a fixed order.
                            JSONArray result = jResponse.getJSONArray("result");

                            // Flat list: header strings followed by their route/customer/supplier items
                            final List<Object> models = new ArrayList<Object>();

                            // Per result element the order is route header, routes, customer
                            // header, customers, supplier header, suppliers, default-customer
                            // header, default customers. A header is added even for an empty
                            // section, so 2 routes, no customers, 1 supplier and no default
                            // customers give 7 entries: "2 Route Access", two routes, "0 Customer
                            // Access", "1 Supplier Access", one supplier, "0 Default Customer
                            // Access".
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jObject1 = result.getJSONObject(i);

                                // getJSONArray throws if the key is absent, so a missing section
                                // aborts the whole parse; fields inside items use opt getters,
                                // which give 0 or "" for missing keys instead.
                                JSONArray jroutelst = jObject1.getJSONArray("routelst");

                                // The header is a plain String that starts with the section's item
                                // count; the adapter treats any entry that is not one of the four
                                // model classes as a header.
                                models.add(jroutelst.length() + " " + LABEL_Route + " " + "Access");

                                for (int j = 0; j < jroutelst.length(); j++) {

                                    JSONObject jRouteListObj = jroutelst.getJSONObject(j);

                                    RoutesModel.Routelst model = new RoutesModel.Routelst();
                                    model.setRoute_id(jRouteListObj.optInt("route_id"));
                                    model.setOrg_id(jRouteListObj.optInt("org_id"));
                                    model.setCust_count(jRouteListObj.optInt("cust_count"));
                                    model.setRoute_name(jRouteListObj.optString("route_name"));
                                    // The route's salesman count is read from the key
                                    // "saleman_count", while customer, supplier and
                                    // default-customer items read "salesman_count".
                                    model.setSalesman_count(jRouteListObj.optInt("saleman_count"));

                                    models.add(model);
                                }


                                // Customer items keep their picture URL and route name, shown in
                                // the row's image and subtitle.
                                JSONArray customerlst = jObject1.getJSONArray("customerlst");

                                models.add(customerlst.length() + " " + LABEL_Customer + " " + "Access");

                                for (int k = 0; k < customerlst.length(); k++) {

                                    JSONObject jobj = customerlst.getJSONObject(k);

                                    RoutesModel.Customerlst cmodel = new RoutesModel.Customerlst();

                                    cmodel.setCust_id(jobj.optInt("cust_id"));
                                    cmodel.setCust_name(jobj.optString("cust_name"));
                                    cmodel.setOrg_id(jobj.optInt("org_id"));
                                    cmodel.setSalesman_count(jobj.optInt("salesman_count"));
                                    cmodel.setRoute_id(jobj.optInt("route_id"));
                                    cmodel.setRoute_name(jobj.optString("route_name"));
                                    cmodel.setCust_pic(jobj.optString("cust_pic"));

                                    models.add(cmodel);

                                }

                                // Supplier items, like routes, carry salesman and customer counts
                                // for the row subtitle.
                                JSONArray supplierlst = jObject1.getJSONArray("supplierlst");

                                models.add(supplierlst.length() + " " + LABEL_Supplier + " " + "Access");


                                for (int l = 0; l < supplierlst.length(); l++) {

                                    JSONObject jobj1 = supplierlst.getJSONObject(l);

                                    RoutesModel.Supplierlst smodel = new RoutesModel.Supplierlst();
                                    smodel.setSup_id(jobj1.optInt("sup_id"));
                                    smodel.setFirst_letter(jobj1.optString("first_letter"));
                                    smodel.setUser_id(jobj1.optInt("user_id"));
                                    smodel.setSup_name(jobj1.optString("sup_name"));
                                    smodel.setOrg_id(jobj1.optInt("org_id"));
                                    smodel.setSalesman_count(jobj1.optInt("salesman_count"));
                                    smodel.setCust_count(jobj1.optInt("cust_count"));
                                    smodel.setSup_pic(jobj1.optString("sup_pic"));

                                    models.add(smodel);
                                }


                                // Default customers get their own model class, so the adapter
                                // binds them without a remove action.
                                JSONArray defcustomerlst = jObject1.getJSONArray("defcustomerlst");

                                // The word "Default" in this header text is what the adapter
                                // checks to hide the add link for this section.
                                models.add(defcustomerlst.length() + " Default" + " " + LABEL_Customer + " " + "Access");

                                for (int v = 0; v < defcustomerlst.length(); v++) {

                                    JSONObject jobj2 = defcustomerlst.getJSONObject(v);

                                    RoutesModel.DefaultCustomerlst cmodel = new RoutesModel.DefaultCustomerlst();

                                    cmodel.setCust_id(jobj2.optInt("cust_id"));
                                    cmodel.setCust_name(jobj2.optString("cust_name"));
                                    cmodel.setRoute_id(jobj2.optInt("route_id"));
                                    cmodel.setRoute_name(jobj2.optString("route_name"));
                                    cmodel.setSalesman_count(jobj2.optInt("salesman_count"));
                                    cmodel.setCust_pic(jobj2.optString("cust_pic"));

                                    models.add(cmodel);

                                }

                            }

                            // The fragment may be detached by the time the reply arrives;
                            // getActivity then returns null and the parsed list is dropped.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        // A new adapter over the freshly built list replaces the
                                        // previous one on every successful load.
                                        customAdapter Adapter = new customAdapter(getActivity(), models);
                                        listview.setAdapter(Adapter);
                                        // The empty view shows only when models is empty, which
                                        // happens only when result has no elements, since each
                                        // element adds four headers.
                                        listview.setEmptyView(empty_view);
                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged; the earlier list stays on screen.
                        e.printStackTrace();
                    }
                }

                // Runs after a null, unsuccessful, unparsable or successful reply, so the spinner
                // is stopped in each of these cases; on success it repeats the stop already done
                // in the UI runnable.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }).start();
    }


    /**
     * Adapter over the mixed list of header strings and model objects; each row's type comes from
     * the entry's class, and its remove and add handlers call back into the fragment's fields and
     * methods.
     */
    private class customAdapter extends BaseAdapter {

        /**
         * The five type ids must stay within 0 to getViewTypeCount() - 1, as ListView uses them to
         * keep separate pools of recycled rows.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ROUTE_ITEM = 1;
        private static final int TYPE_CUST_ITEM = 2;
        private static final int TYPE_SUP_ITEM = 3;
        private static final int TYPE_DEFAULT_CUST_ITEM = 4;

        /**
         * Holder for the row currently being bound; getView reassigns it on every call, either new
         * or taken from the recycled view's tag.
         */
        ViewHolder viewHolder;

        List<Object> models;
        Context context;

        /**
         * Keeps the list by reference; the fetch thread builds a new list for each load and does
         * not touch it after handing it over.
         */
        public customAdapter(Context context, List<Object> models) {
            this.models = models;
            this.context = context;
        }

        /**
         * Must equal the number of distinct values getItemViewType can return, five here.
         */
        @Override
        public int getViewTypeCount() {
            return 5;
        }

        /**
         * Picks the type from the runtime class of the entry; the header strings added during
         * parsing fall through to TYPE_HEADER.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof RoutesModel.Routelst) {
                return TYPE_ROUTE_ITEM;
            } else if (getItem(position) instanceof RoutesModel.Customerlst) {
                return TYPE_CUST_ITEM;
            } else if (getItem(position) instanceof RoutesModel.Supplierlst) {
                return TYPE_SUP_ITEM;
            } else if (getItem(position) instanceof RoutesModel.DefaultCustomerlst) {
                return TYPE_DEFAULT_CUST_ITEM;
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

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a layout only when ListView has no recycled view; a recycled view comes from
         * the same view type, so its tagged holder has the fields this type needs. Then binds
         * text, images and click handlers for the entry.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            int type = getItemViewType(position);
            final Object model = getItem(position);

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                viewHolder = new ViewHolder();

                // Route, customer, supplier and default-customer rows share row_salesmanaccess and
                // fill the same holder fields; only headers use another layout.
                if (type == TYPE_ROUTE_ITEM) {

                    view = mInflater.inflate(R.layout.row_salesmanaccess, parent, false);
                    viewHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                    viewHolder.txt_count = (TextView) view.findViewById(R.id.txt_count);
                    viewHolder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                    viewHolder.ll_remove = (ImageView) view.findViewById(R.id.ll_remove);
                    viewHolder.user_profile_pic = (RoundedImageView) view.findViewById(R.id.txt_right1);
                    view.setTag(viewHolder);
                } else if (type == TYPE_CUST_ITEM) {

                    view = mInflater.inflate(R.layout.row_salesmanaccess, parent, false);
                    viewHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                    viewHolder.txt_count = (TextView) view.findViewById(R.id.txt_count);
                    viewHolder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                    viewHolder.ll_remove = (ImageView) view.findViewById(R.id.ll_remove);
                    viewHolder.user_profile_pic = (RoundedImageView) view.findViewById(R.id.txt_right1);
                    view.setTag(viewHolder);

                } else if (type == TYPE_SUP_ITEM) {
                    view = mInflater.inflate(R.layout.row_salesmanaccess, parent, false);
                    viewHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                    viewHolder.txt_count = (TextView) view.findViewById(R.id.txt_count);
                    viewHolder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                    viewHolder.ll_remove = (ImageView) view.findViewById(R.id.ll_remove);
                    viewHolder.user_profile_pic = (RoundedImageView) view.findViewById(R.id.txt_right1);
                    view.setTag(viewHolder);

                } else if (type == TYPE_HEADER) {
                    // Header rows fill only header_name, txt_add and txt_subtitle; the item fields
                    // stay null in this holder.
                    view = mInflater.inflate(R.layout.listivew_header_row2, parent, false);
                    viewHolder.header_name = (TextView) view.findViewById(R.id.tv_label);
                    viewHolder.txt_add = (TextView) view.findViewById(R.id.txt_add);
                    viewHolder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                    view.setTag(viewHolder);
                } else if (type == TYPE_DEFAULT_CUST_ITEM) {

                    view = mInflater.inflate(R.layout.row_salesmanaccess, parent, false);
                    viewHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                    viewHolder.txt_count = (TextView) view.findViewById(R.id.txt_count);
                    viewHolder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                    viewHolder.ll_remove = (ImageView) view.findViewById(R.id.ll_remove);
                    viewHolder.user_profile_pic = (RoundedImageView) view.findViewById(R.id.txt_right1);
                    view.setTag(viewHolder);

                }
            } else {
                // The recycled view carries the holder set when it was inflated, so the view
                // lookups are not repeated.
                viewHolder = (ViewHolder) view.getTag();
            }


            // Route rows hide the picture with INVISIBLE, which keeps its space so the text lines
            // up with rows that show a picture.
            if (type == TYPE_ROUTE_ITEM) {

                final RoutesModel.Routelst content = (RoutesModel.Routelst) model;
                viewHolder.txt_title.setText(content.getRoute_name());
                // With the default labels and counts 3 and 12 this reads "3 Salesman", the
                // R.string.dots text, then "12 Customer".
                viewHolder.txt_subtitle.setText(content.getSalesman_count() + " " + LABEL_Salesman + " " + getString(R.string.dots) + " " + content.getCust_count() + " " + LABEL_Customer);
                viewHolder.user_profile_pic.setVisibility(View.INVISIBLE);
                viewHolder.txt_count.setText("You active on this route");

                // Visibility is set on every bind, not only on inflate, because a recycled row may
                // have been bound for another entry.
                if (USER_TYPE == 4) {
                    viewHolder.ll_remove.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_remove.setVisibility(View.VISIBLE);
                }

                // The listener is replaced on each bind so that content refers to the entry at
                // this position, not one from the recycled row's earlier binding.
                viewHolder.ll_remove.setOnClickListener(new View.OnClickListener() {
                    private TextView txttitle, txtcancelyes, txtcancelno;
                    private LinearLayout llpopupordercancel;

                    @Override
                    public void onClick(View view) {

                        // Confirmation dialog built from popup_remove with no title bar; yes sends
                        // the removal and no only dismisses.
                        final Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_remove);
                        txttitle = (TextView) dialog.findViewById(R.id.txt_title);
                        // The prompt names the route, so the user sees which entry will be
                        // removed.
                        txttitle.setText("Are you sure you would " + "\n" + " remove " + content.getRoute_name() + "?");

                        llpopupordercancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
                        txtcancelyes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
                        txtcancelno = (TextView) dialog.findViewById(R.id.txt_cancel_no);

                        txtcancelno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {

                                dialog.dismiss();
                            }
                        });

                        // Yes passes the route's id and the fragment's salesman, user and company
                        // ids; the token is read from preferences at the moment of the click.
                        txtcancelyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Log.e("params===", content.getRoute_id() + salesman_id + user_id + comp_id);

                                Map<String, String> params = new HashMap<>();
                                // Route removals go through removeSalesman1, which sends route_id
                                // instead of cust_id or sup_id; the empty map is filled there.
                                removeSalesman1(params, content.getRoute_id(), salesman_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                dialog.dismiss();
                            }
                        });

                        // The transparent window background lets the layout's own shape show
                        // instead of the dialog's default frame.
                        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                        dialog.getWindow().setBackgroundDrawable(back);
                        dialog.show();

                    }
                });
            } else if (type == TYPE_CUST_ITEM) {
                final RoutesModel.Customerlst content = (RoutesModel.Customerlst) model;

                viewHolder.txt_title.setText(content.getCust_name());
                viewHolder.txt_subtitle.setText(content.getRoute_name());
                viewHolder.txt_title.setText(content.getCust_name());

                // With a picture URL, Picasso loads it into the row and shows the placeholder
                // until it arrives.
                if (!content.getCust_pic().isEmpty() && content.getCust_pic() != null)
                    Picasso.with(getContext()).load(content.getCust_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.user_profile_pic);
                else {
                    // Cancelling first keeps a load still pending from the recycled row's earlier
                    // entry from replacing the placeholder later.
                    Picasso.with(getContext()).cancelRequest(viewHolder.user_profile_pic);
                    viewHolder.user_profile_pic.setImageResource(R.drawable.img_fullsize);
                }


                // The count includes the viewed salesman, so one is taken off to count the others.
                // A count of 1 or 0 gives n of 0 or -1 and the plain message; a count of 4 gives n
                // = 3 and "You & 3 more active on this shop".
                int n = content.getSalesman_count() - 1;

                if (n == 0 || n == -1) {
                    viewHolder.txt_count.setText("You active on this shop");
                } else {
                    viewHolder.txt_count.setText("You & " + n + " more active on this shop");
                }
                if (USER_TYPE == 4) {
                    viewHolder.ll_remove.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_remove.setVisibility(View.VISIBLE);
                }

                viewHolder.ll_remove.setOnClickListener(new View.OnClickListener() {
                    private TextView txttitle, txtcancelyes, txtcancelno;
                    private LinearLayout llpopupordercancel;

                    @Override
                    public void onClick(View view) {

                        final Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_remove);
                        txttitle = (TextView) dialog.findViewById(R.id.txt_title);
                        txttitle.setText("Are you sure you would " + "\n" + " remove " + content.getCust_name() + "?");

                        llpopupordercancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
                        txtcancelyes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
                        txtcancelno = (TextView) dialog.findViewById(R.id.txt_cancel_no);

                        txtcancelno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {

                                dialog.dismiss();
                            }
                        });

                        txtcancelyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Log.e("params===", content.getCust_id() + 1 + salesman_id + user_id + comp_id);
                                Map<String, String> params = new HashMap<>();
                                // Type 1 makes removeSalesman send the id as cust_id.
                                removeSalesman(params, 1, content.getCust_id(), salesman_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                dialog.dismiss();
                            }
                        });

                        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                        dialog.getWindow().setBackgroundDrawable(back);
                        dialog.show();

                    }
                });

            } else if (type == TYPE_DEFAULT_CUST_ITEM) {
                // Default customers reuse the customer row binding, but the remove icon is hidden
                // for every user type, so these entries cannot be removed from this screen.
                final RoutesModel.DefaultCustomerlst content = (RoutesModel.DefaultCustomerlst) model;

                viewHolder.txt_title.setText(content.getCust_name());
                viewHolder.txt_subtitle.setText(content.getRoute_name());
                viewHolder.txt_title.setText(content.getCust_name());


                viewHolder.ll_remove.setVisibility(View.GONE);

                if (!content.getCust_pic().isEmpty() && content.getCust_pic() != null)
                    Picasso.with(getContext()).load(content.getCust_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.user_profile_pic);
                else {
                    Picasso.with(getContext()).cancelRequest(viewHolder.user_profile_pic);
                    viewHolder.user_profile_pic.setImageResource(R.drawable.img_fullsize);
                }

                int n = content.getSalesman_count() - 1;

                if (n == 0 || n == -1) {
                    viewHolder.txt_count.setText("You active on this shop");
                } else {
                    viewHolder.txt_count.setText("You & " + n + " more active on this shop");
                }

            } else if (type == TYPE_SUP_ITEM) {
                // Supplier rows show a fixed activity line and salesman and customer counts in the
                // same format as route rows.
                final RoutesModel.Supplierlst content = (RoutesModel.Supplierlst) model;

                viewHolder.txt_title.setText(content.getSup_name());
                viewHolder.txt_count.setText("You active on this Supplier");
                viewHolder.txt_subtitle.setText(content.getSalesman_count() + " " + LABEL_Salesman + " " + getString(R.string.dots) + " " + content.getCust_count() + " " + LABEL_Customer);
                if (USER_TYPE == 4) {
                    viewHolder.ll_remove.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_remove.setVisibility(View.VISIBLE);
                }

                if (!content.getSup_pic().isEmpty() && content.getSup_pic() != null)
                    Picasso.with(getContext()).load(content.getSup_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.user_profile_pic);

                viewHolder.ll_remove.setOnClickListener(new View.OnClickListener() {
                    private TextView txttitle, txtcancelyes, txtcancelno;
                    private LinearLayout llpopupordercancel;

                    @Override
                    public void onClick(View view) {

                        final Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_remove);
                        txttitle = (TextView) dialog.findViewById(R.id.txt_title);
                        txttitle.setText("Are you sure you would " + "\n" + " remove " + content.getSup_name() + "?");

                        llpopupordercancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
                        txtcancelyes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
                        txtcancelno = (TextView) dialog.findViewById(R.id.txt_cancel_no);

                        txtcancelno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {

                                dialog.dismiss();
                            }
                        });

                        txtcancelyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Log.e("params===", content.getSup_id() + 2 + salesman_id + user_id + comp_id);
                                Map<String, String> params = new HashMap<>();
                                // 2 is a value other than 1, so removeSalesman sends the id as
                                // sup_id.
                                removeSalesman(params, 2, content.getSup_id(), salesman_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                dialog.dismiss();
                            }
                        });

                        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                        dialog.getWindow().setBackgroundDrawable(back);
                        dialog.show();

                    }
                });

            } else if (type == TYPE_HEADER) {

                // The header text is the String built during parsing, e.g. "0 Supplier Access".
                viewHolder.header_name.setText(String.valueOf(model));
                // The subtitle names who the access is assigned to, from the host intent's "title"
                // extra.
                viewHolder.txt_subtitle.setText("Assigned to " + getActivity().getIntent().getStringExtra("title"));
                // The add link is hidden for the default-customer section, matched by "default"
                // anywhere in the lower-cased header text such as "3 Default Customer Access", and
                // for user type 4; otherwise it is shown.
                if (String.valueOf(model).toLowerCase().contains("default")) {
                    viewHolder.txt_add.setVisibility(View.GONE);
                } else if (USER_TYPE == 4) {
                    viewHolder.txt_add.setVisibility(View.GONE);
                } else {
                    viewHolder.txt_add.setVisibility(View.VISIBLE);
                }

                // Opens the add-access screen with the full header text as "name", plus the
                // salesman id and the host's title.
                viewHolder.txt_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CreateSalesmanFullAccessActivity.class);
                        // e.g. "2 Route Access", which identifies the section the add screen was
                        // opened from.
                        intent.putExtra("name", String.valueOf(model));
                        intent.putExtra("salesman_id", salesman_id);
                        intent.putExtra("title", getActivity().getIntent().getStringExtra("title"));
                        startActivity(intent);
                    }
                });

            }
            return view;
        }

    }


    /**
     * One holder class for both layouts; each branch in getView fills only the fields its layout
     * has.
     */
    private class ViewHolder {
        TextView header_name, txt_title, txt_subtitle, txt_add, txt_count;
        RoundedImageView user_profile_pic;
        ImageView ll_remove;
        CheckBox ck1;
        LinearLayout colapseView;
    }

    /**
     * Removes a customer or supplier from the salesman's access. The params map is filled on the
     * calling thread before the worker starts, then posted; type 1 sends id as cust_id and any
     * other value as sup_id.
     */
    void removeSalesman(final Map<String, String> params, final int type, final int id, final int salesman_id, final String user_id, final String comp_id, final String token) {

        // The progress dialog covers the request and is dismissed as soon as the POST returns,
        // whatever the reply.
        Utils.showProgressDialog(getContext(), "");
        params.put("user_id", String.valueOf(salesman_id));
        if (type == 1) {
            params.put("cust_id", String.valueOf(id));
        } else {
            params.put("sup_id", String.valueOf(id));
        }
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        // The POST and reply parsing run off the UI thread; the toast and reload are posted back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Both removal methods post to this same path and differ only in the id key they
                // send.
                String reqUrlResponse = WebAccess.executePostRequest("user/removesalesmanrep/access", params, token);
                Utils.dismissProgressDialog();
                // A null reply ends the worker with no message and no reload.
                if (reqUrlResponse != null) {

                    try {
                        JSONObject jObject = new JSONObject(reqUrlResponse);
                        boolean success = jObject.getBoolean("success");
                        // message is read before success is acted on, so a reply without
                        // response.message throws and is only logged. A false success shows
                        // the message without reloading.
                        JSONObject jResponse = jObject.getJSONObject("response");
                        final String msg = jResponse.getString("message");
                        // Read once so the null check and the posted runnable use the same
                        // activity; a detached fragment gets no toast.
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                                    // Reloading goes through onResume, which rereads the
                                    // preferences and starts a fresh fetch with the spinner.
                                    if (success) SalesManAccessFragment.this.onResume();
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Route counterpart of removeSalesman with the same flow and endpoint, sending route_id as its
     * only id key besides user_id.
     */
    void removeSalesman1(final Map<String, String> params, final int route_id, final int salesman_id, final String user_id, final String comp_id, final String token) {

        Utils.showProgressDialog(getContext(), "");
        params.put("user_id", String.valueOf(salesman_id));

        // The route id replaces the cust_id or sup_id key that removeSalesman would send.
        params.put("route_id", String.valueOf(route_id));

        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Same reply handling as removeSalesman: a reply without success or
                // response.message throws and is only logged.
                String reqUrlResponse = WebAccess.executePostRequest("user/removesalesmanrep/access", params, token);
                Utils.dismissProgressDialog();
                // With a null reply nothing further happens beyond the progress dialog already
                // dismissed.
                if (reqUrlResponse != null) {

                    try {
                        JSONObject jObject = new JSONObject(reqUrlResponse);
                        boolean success = jObject.getBoolean("success");
                        JSONObject jResponse = jObject.getJSONObject("response");
                        final String msg = jResponse.getString("message");
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                                    // A successful route removal reloads the list through
                                    // onResume, as in removeSalesman.
                                    if (success) SalesManAccessFragment.this.onResume();
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Applies the given color resource to the swipe spinner; callable only after init has assigned
     * swipeRefreshLayout.
     */
    public void setColorScheme(int id) {
        swipeRefreshLayout.setColorScheme(id);
    }
}
