/*
 * Shows which sales reps can reach one customer's shop, split into reps assigned at shop level and
 * reps who reach it through a route, and lets the user open the add screen or remove a shop-level
 * rep. onCreateView reads the display labels and user type from shared preferences. onResume then
 * reads the user, company and customer ids and starts loadAssignSalesmanList on a background
 * thread. That method flattens the JSON into one mixed list of header strings and model objects
 * and hands it to customAdapter on the UI thread, which draws three row kinds. Pull-to-refresh
 * runs the same load, and a confirmed removal calls onResume again so the list reloads.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateCustomerFullAccessActivity;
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

public class CustomerAccessFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    customAdapter adapter;
    ListView listView;
    String comp_id;
    String user_id;
    /**
     * Customer whose access is shown; it is taken from the hosting activity's intent extra "id"
     * and is 0 when that extra is absent. Both the GET query and the removal request use it.
     */
    int cust_id;
    private TextView txt_month;
    LinearLayout empty_view;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txt_subtitle;
    private TextView txt_add;
    /**
     * User type from preferences, defaulting to 1. The value 4 hides the header add link, its
     * subtitle and the remove button on shop-level rows.
     */
    private int USER_TYPE;
    private SharedPreferences mPRefs;
    /**
     * Display labels that let each company rename rep, route and customer. They are read only in
     * onCreateView, so later preference changes show up once the view is recreated.
     */
    private String LABEL_Salesman;
    private String LABEL_Route;
    private String LABEL_Customer;

    public CustomerAccessFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_doctor_access, container, false);
        // Must run before init and onResume, because onResume builds the subtitle from
        // LABEL_Salesman and the adapter compares headers against LABEL_Route.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        LABEL_Route = mPRefs.getString("lbl_Route", "Route");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Access Fragment");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The ids are re-read on every resume, so a refresh or a removal always uses the current
        // stored values. An empty string is sent as-is when a key is missing.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        cust_id = getActivity().getIntent().getIntExtra("id", 0);
        txt_subtitle.setText("Tap to add "+LABEL_Salesman+" to this shop");
        if (Utils.isOnline(getActivity())) {
            // The runnable is queued on the view's message queue, so the spinner is switched on
            // once the layout is attached instead of during the resume call itself.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadAssignSalesmanList();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }


    /**
     * Click handler for the add link in the fragment layout. It passes the same customer id and
     * title the host activity received, so the add screen works on the same shop.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.txt_add) {
            Intent intent = new Intent(getActivity(), CreateCustomerFullAccessActivity.class);
            intent.putExtra("id", getActivity().getIntent().getIntExtra("id", 0));
            intent.putExtra("title", getActivity().getIntent().getStringExtra("title"));
            startActivity(intent);
        }
    }


    /**
     * Fetches the access lists and turns them into adapter rows. A null response or a JSON error
     * only stops the spinner and leaves the old list in place. A response whose success is false
     * gives an empty list, which shows the empty view.
     */
    void loadAssignSalesmanList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reponse = WebAccess.executeGetRequest("customer/edit/form?logged_in_userid="+user_id+"&comp_id="+comp_id+"&cust_id="+cust_id, mPRefs.getString("TOKEN", ""));
                if (reponse != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(reponse);
                        boolean status = jsonObject.getBoolean("success");
                        final List<Object> models = new ArrayList<>();
                        if (status) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Example: one result holding two shop-level reps and one route entry
                            // gives five rows. These are "Access to Customer: Shop Level: 2", rep,
                            // rep, "Access to Customer: Route Level: 1" and the route entry.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject custObj = jsonArray.getJSONObject(i);
                                // getJSONArray throws when the key is missing, which sends control
                                // to the catch block and drops the whole list for that load.
                                JSONArray assignsalesmanlst = custObj.getJSONArray("assignsalesmanlst");
                                models.add("Access to "+LABEL_Customer+": Shop Level: " + assignsalesmanlst.length());
                                for (int j = 0; j < assignsalesmanlst.length(); j++) {
                                    JSONObject cust = assignsalesmanlst.getJSONObject(j);
                                    RoutesModel.Assignsalesreplst assignsalesreplst = new RoutesModel.Assignsalesreplst();
                                    // cust_id is required through getInt. The other fields use opt
                                    // getters, which fall back to 0 or an empty string when
                                    // absent.
                                    assignsalesreplst.setCust_id(cust.getInt("cust_id"));
                                    assignsalesreplst.setCustomer_count(cust.optInt("customer_count"));
                                    assignsalesreplst.setRoute_count(cust.optInt("route_count"));
                                    assignsalesreplst.setUser_fname(cust.optString("user_fname"));
                                    assignsalesreplst.setUser_profile_pic(cust.optString("user_profile_pic"));
                                    assignsalesreplst.setUser_id(cust.optInt("user_id"));
                                    models.add(assignsalesreplst);
                                }
                                // Each route entry needs route_user_list_id, user_id and route_id.
                                // A missing one throws and ends parsing the same way a missing
                                // array does.
                                JSONArray defsalesmanroutelst = custObj.getJSONArray("defsalesmanroutelst");
                                models.add("Access to "+LABEL_Customer+": "+LABEL_Route+" Level: " + defsalesmanroutelst.length());
                                for (int k = 0; k < defsalesmanroutelst.length(); k++) {
                                    JSONObject routeJson = defsalesmanroutelst.getJSONObject(k);
                                    RoutesModel.Routelst routelst = new RoutesModel.Routelst();
                                    routelst.setRoute_user_list_id(routeJson.getInt("route_user_list_id"));
                                    routelst.setUser_id(routeJson.getInt("user_id"));
                                    routelst.setRoute_id(routeJson.getInt("route_id"));
                                    routelst.setUser_fname(routeJson.optString("user_fname"));
                                    routelst.setRoute_count(routeJson.optInt("route_count"));
                                    routelst.setCust_count(routeJson.optInt("customer_count"));
                                    routelst.setUser_profile_pic(routeJson.optString("user_profile_pic"));
                                    models.add(routelst);
                                }

                            }
                        }

                        // If the fragment was detached while the request ran, getActivity is null
                        // and the result is simply discarded.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            // A fresh adapter is built on each load rather than updating the old
                            // list, because models is a new list every time.
                            adapter = new customAdapter(getContext(), models);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Set after the adapter so that an empty models list shows ll_empty in
                            // place of the list.
                            listView.setEmptyView(empty_view);
                                }
                            });

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }

            }
        }).start();
    }
    
    
    /**
     * Turns the spinner off on the UI thread. It is used on the failure paths that never reach the
     * list-building runnable, and does nothing once the fragment is detached.
     */
    private void stopRefreshing() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
    }

    /**
     * Binds the fragment layout's views and wires the add link and pull-to-refresh. The views must
     * exist before onResume uses swipeRefreshLayout and txt_subtitle.
     */
    void init(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
        empty_view = (LinearLayout) view.findViewById(R.id.ll_empty);
        txt_add.setOnClickListener(this);
        txt_month = (TextView) view.findViewById(R.id.tv_month);

        txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Pull-to-refresh entry point. The layout is already on screen here, so the spinner is set
     * directly without posting. When offline it stops the spinner the gesture started and shows
     * the no-internet dialog.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadAssignSalesmanList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    //================Custom Adapter===============
    private class customAdapter extends BaseAdapter {
        /**
         * Row kinds. Any item that is neither model class, which in practice means the header
         * Strings, falls through to TYPE_HEADER. getViewTypeCount returns 3 to match, so the
         * ListView recycles views only within the same kind.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ROUTE_ITEM = 1;
        private static final int TYPE_CUST_ITEM = 2;

        List<Object> models;
        Context context;
        /**
         * One holder field shared across calls. getView reassigns it at the start of every call,
         * so it only refers to the row currently being bound.
         */
        ViewHolder viewHolder;

        public customAdapter(Context context, List<Object> models) {
            this.models = models;
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof RoutesModel.Routelst) {
                return TYPE_ROUTE_ITEM;

            } else if (getItem(position) instanceof RoutesModel.Assignsalesreplst) {
                return TYPE_CUST_ITEM;
            }
            return TYPE_HEADER;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable server id here, so the position serves as the id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final int rowType = getItemViewType(position);
            final Object model = getItem(position);
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled view always comes from the same row kind, so the holder in its tag has
            // the fields this kind uses. Route and shop-level rows share one layout but are still
            // kept as separate kinds.
            if (view == null) {
                viewHolder = new ViewHolder();
                switch (rowType) {
                    case TYPE_HEADER:
                        view = mInflater.inflate(R.layout.listivew_header_row2, viewGroup, false);
                        viewHolder.header_name = (TextView) view.findViewById(R.id.tv_label);
                        viewHolder.txt_add = (TextView) view.findViewById(R.id.txt_add);
                        viewHolder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        view.setTag(viewHolder);
                        break;
                    case TYPE_ROUTE_ITEM:
                        view = mInflater.inflate(R.layout.row_doctoraccess, viewGroup, false);
                        viewHolder.rl_remove = (ImageButton) view.findViewById(R.id.rl_remove);
                        viewHolder.check_icon = (ImageButton) view.findViewById(R.id.check_icon);
                        viewHolder.tv_check = (TextView) view.findViewById(R.id.txt_subtitle);
                        viewHolder.text_name = (TextView) view.findViewById(R.id.txt_title);
                        viewHolder.text_route_customer = (TextView) view.findViewById(R.id.txt_route_customer);
                        viewHolder.img_profile_pic = (RoundedImageView) view.findViewById(R.id.txt_right1);
                        view.setTag(viewHolder);
                        break;
                    case TYPE_CUST_ITEM:
                        view = mInflater.inflate(R.layout.row_doctoraccess, viewGroup, false);
                        viewHolder.rl_remove = (ImageButton) view.findViewById(R.id.rl_remove);
                        viewHolder.check_icon = (ImageButton) view.findViewById(R.id.check_icon);
                        viewHolder.tv_check = (TextView) view.findViewById(R.id.txt_subtitle);
                        viewHolder.text_name = (TextView) view.findViewById(R.id.txt_title);
                        viewHolder.text_route_customer = (TextView) view.findViewById(R.id.txt_route_customer);
                        viewHolder.img_profile_pic = (RoundedImageView) view.findViewById(R.id.txt_right1);
                        view.setTag(viewHolder);
                        break;
                }
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (rowType == TYPE_ROUTE_ITEM) {
                RoutesModel.Routelst routelst = (RoutesModel.Routelst) model;
                viewHolder.text_name.setText(routelst.getUser_fname());
                // Unlike the shop-level rows, this text reads the route and customer labels from
                // preferences on every bind.
                viewHolder.text_route_customer.setText(routelst.getRoute_count() + " " + mPRefs.getString("lbl_Route", "Route") + " " + getString(R.string.dots) + " " + routelst.getCust_count() + " " + mPRefs.getString("lbl_Customer", "Customer"));
                if (routelst.getUser_profile_pic() != null && !routelst.getUser_profile_pic().isEmpty())
                    Picasso.with(getContext()).load(routelst.getUser_profile_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.img_profile_pic);
                else {
                    // Cancelling matters because rows are recycled. An image still loading for
                    // this view's previous row would otherwise land over the placeholder.
                    Picasso.with(getContext()).cancelRequest(viewHolder.img_profile_pic);
                    viewHolder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
                }
                // Route-level access cannot be removed from this screen, so the button is hidden
                // on every route row.
                viewHolder.rl_remove.setVisibility(View.GONE);
            } else if (rowType == TYPE_CUST_ITEM) {
                final RoutesModel.Assignsalesreplst model1 = (RoutesModel.Assignsalesreplst) getItem(position);
                viewHolder.text_name.setText(model1.getUser_fname());
                // Shop-level rows use the fixed words "Routes" and "Customers" rather than the
                // preference labels.
                viewHolder.text_route_customer.setText(model1.getRoute_count() + " Routes " + getString(R.string.dots) + " " + model1.getCustomer_count() + " Customers");
                // Both branches are needed because a recycled row keeps the visibility its
                // previous row left behind.
                if (USER_TYPE == 4)
                    viewHolder.rl_remove.setVisibility(View.GONE);
                else
                    viewHolder.rl_remove.setVisibility(View.VISIBLE);
                if (model1.getUser_profile_pic() != null && !model1.getUser_profile_pic().isEmpty())
                    Picasso.with(getContext()).load(model1.getUser_profile_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.img_profile_pic);
                else {
                    Picasso.with(getContext()).cancelRequest(viewHolder.img_profile_pic);
                    viewHolder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
                }
                // A new listener is set on each bind so the click acts on this position's rep, not
                // on whatever row the recycled view showed before.
                viewHolder.rl_remove.setOnClickListener(new View.OnClickListener() {
                    private TextView txttitle;
                    private LinearLayout llpopupordercancel;
                    private TextView txtcancelyes;
                    private TextView txtcancelno;

                    @Override
                    public void onClick(View v) {
                        // The confirmation dialog is built fresh on each tap, and both buttons
                        // close it.
                        final Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_remove);

                        txttitle = (TextView) dialog.findViewById(R.id.txt_title);
                        txttitle.setText("Are you sure you would \n remove " + model1.getUser_fname() + "?");
                        llpopupordercancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
                        txtcancelyes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
                        txtcancelno = (TextView) dialog.findViewById(R.id.txt_cancel_no);

                        txtcancelno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        txtcancelyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first argument is the rep being removed, and user_id is the
                                // logged-in user sent as logged_in_userid. The dialog closes right
                                // away while the request runs in the background.
                                removeSalesman(model1.getUser_id(), cust_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                dialog.dismiss();
                            }
                        });
                        // A transparent window background lets the popup layout's own shape show
                        // instead of the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();
                    }
                });
            } else if (rowType == TYPE_HEADER) {
                viewHolder.header_name.setText(String.valueOf(model));
                viewHolder.txt_subtitle.setText("Tap to add "+LABEL_Salesman+" to this shop");
                // The route section is recognised by its text. For example, with the label
                // "Route", the header "Access to Customer: Route Level: 1" matches
                // case-insensitively and loses its add link, because route access is not added
                // from here.
                if (String.valueOf(model).toLowerCase().contains(LABEL_Route.toLowerCase())) {
                    viewHolder.txt_subtitle.setVisibility(View.GONE);
                    viewHolder.txt_add.setVisibility(View.GONE);
                } else {
                    if (USER_TYPE == 4) {
                        viewHolder.txt_subtitle.setVisibility(View.GONE);
                        viewHolder.txt_add.setVisibility(View.GONE);
                    } else {
                        viewHolder.txt_subtitle.setVisibility(View.VISIBLE);
                        viewHolder.txt_add.setVisibility(View.VISIBLE);
                    }
                }
                // Does the same as the fragment's own add link, opening the add screen for the
                // same customer id and title.
                viewHolder.txt_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CreateCustomerFullAccessActivity.class);
                        intent.putExtra("id", getActivity().getIntent().getIntExtra("id", 0));
                        intent.putExtra("title", getActivity().getIntent().getStringExtra("title"));
                        startActivity(intent);
                    }
                });
            }
            return view;
        }
    }

    /**
     * Posts a removal for one rep and this customer. The progress dialog opens on the calling
     * thread and is dismissed as soon as the POST returns, before any parsing, so it also closes
     * on a null response. A null response or a JSON error produces no message.
     */
    void removeSalesman(final int user_id, int cust_id, String userid, String comp_id, final String token) {
        Utils.showProgressDialog(getContext(), "");
        final Map<String, String> params = new HashMap<>();
        params.put("logged_in_userid", userid);
        params.put("comp_id", comp_id);
        params.put("cust_id", String.valueOf(cust_id));
        params.put("user_id", String.valueOf(user_id));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executePostRequest("customer/removesalesmanrep/access", params, token);
                Utils.dismissProgressDialog();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        JSONObject resp = jsonObject.getJSONObject("response");
                        // The server's message is shown whether or not success is true. A response
                        // without response.message throws and shows nothing.
                        final String msg = resp.getString("message");
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                    // A successful removal re-runs onResume, which re-reads the
                                    // ids and reloads the list from the server.
                                    if (success) CustomerAccessFragment.this.onResume();
                                }
                            });
                        }

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Sets the pull-to-refresh spinner colour. It is called from init, after swipeRefreshLayout
     * has been found.
     */
    public void setColorScheme(int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);
    }


    /**
     * Caches a row's child views, found once when the row is inflated. Header rows fill
     * header_name, txt_add and txt_subtitle, and both item kinds fill the name, count text, image
     * and button fields.
     */
    private class ViewHolder {
        private RoundedImageView img_profile_pic;
        TextView header_name, txt_count, txt_add, txt_subtitle, txt_title;
        LinearLayout colapseView;
        private TextView text_name;
        private TextView text_route_customer;
        ImageButton rl_remove;
        private ImageButton check_icon;
        ImageView ll_remove;
        private TextView tv_check;
    }
}
