/*
 * Shows the current organisation's routes in a swipe-to-refresh list, reading rows from the local
 * database and refreshing them from a web API. onCreateView reads the display labels, gets the
 * database and calls init to wire the views. onResume reloads the list for the stored organisation
 * id and updates the count text. getData fetches routes on a background thread, then on the UI
 * thread inserts or updates each route with its salesman and customer lists and calls onResume to
 * reload. The inner adapter picks one of two row layouts per route, depending on whether the route
 * is enabled.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.AssignCustomerInRouteActivity;
import com.fenratec.salestrendz.CreateRouteActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.OrganizationsSubAcitivty;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Reciever.RouteListReciever;
import com.fenratec.salestrendz.RouteSubActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists routes. It also acts as the route-list receiver for the host activity, the
 * pull-to-refresh listener and the click handler for the add button.
 */
public class OrganizationsRoutesFragment extends Fragment  implements RouteListReciever, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    private TextView txt_add, txt_route;
    private CustomAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Default shared preferences. They supply labels, ids, the token, the fetch flag and the sync
     * timestamp.
     */
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    /**
     * User-configurable words for "Route" and "Customer", read once in onCreateView and used in
     * the count text and in row text.
     */
    private String LABLE_Route, LABLE_Customer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences must be loaded before init runs, because init reads the route_api flag from
        // them.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
           LABLE_Route =  mPRefs.getString("lbl_Route", "Route");
           LABLE_Customer =  mPRefs.getString("lbl_Customer", "Customer");
        View layout = inflater.inflate(R.layout.fragment_organizations_routes, container, false);
        // The database is set here, before onResume reads routes from it.
        db = DatabaseHandler.getInstance(getActivity());
        init(layout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Organisation Route List Fragment");
        // Falls back to organisation id 1 when none is stored.
        int org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        // addModels replaces the adapter's list, so the rows always match what the database
        // returns for this organisation.
        adapter.addModels(db.getRouteLists(org_id, ""));
        adapter.notifyDataSetChanged();
        // No plural is added to the label, so 3 routes with the label "Route" show as "3 Route".
        txt_route.setText(adapter.getCount() + " " + LABLE_Route);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration only happens when the fragment's user-visible hint is true. The cast
        // requires the host to be OrganizationsSubAcitivty.
        if (getUserVisibleHint()) {
            OrganizationsSubAcitivty activity = (OrganizationsSubAcitivty) context;
            // Hands this fragment to the activity through its RouteFragmentUpdate field, so the
            // activity can reach the receiver methods.
            activity.RouteFragmentUpdate = this;
        }
    }
    void init(View layout) {

        txt_add = (TextView) layout.findViewById(R.id.txt_add);
        txt_route = (TextView) layout.findViewById(R.id.txt_route);
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        adapter = new CustomAdapter(getActivity());
        listView.setAdapter(adapter);
        // The ll_empty view is shown in place of the list while the adapter has zero rows.
        listView.setEmptyView(layout.findViewById(R.id.ll_empty));
        txt_add.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A fetch runs only when the device is online and the route_api flag is true; the flag
        // defaults to true when unset.
        if (Utils.isOnline(getActivity())) {
            boolean b =  mPRefs.getBoolean("route_api", true);
            if (b) {
                // Posting queues getData on the refresh layout's message queue, so it starts after
                // init has finished.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                });
            }
            else
            {
                // Turning the spinner on and straight off leaves it hidden when fetching is
                // disabled.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        else {
            // When offline, no request is made and a no-internet dialog is shown instead.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's model supplies the route id and name, which RouteSubActivity
                // receives as extras.
                RoutesModel model = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), RouteSubActivity.class);

                intent.putExtra("route_id", model.getRoute_id());
                intent.putExtra("route_name", model.getRoute_name());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
    }

    @Override
    public void listUpdate(List<RoutesModel> models) {
        // Called with a ready list. addModels already calls notifyDataSetChanged, so only the
        // count text needs updating here.
        adapter.addModels(models);
        txt_route.setText(adapter.getCount() + " " + LABLE_Route);
    }

    @Override
    public void onClick(View view) {
        // Only the add button is handled; it opens the create-route screen.
        switch (view.getId()) {
            case R.id.txt_add:
                startActivity(new Intent(getActivity(), CreateRouteActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Uses the same gating as init, but calls getData directly, because the swipe gesture has
        // already shown the spinner.
        if (Utils.isOnline(getActivity())) {
            boolean b =  mPRefs.getBoolean("route_api", true);
            if (b) {
                getData();
            }
            else {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }
    /**
     * Runs the network request off the UI thread, then does all JSON parsing and database writes
     * on the UI thread. Every path inside the UI runnable ends by stopping the spinner.
     */
    void getData(){


        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored route timestamp (empty if none) is sent as mdf_dt_time along with the
                // company and user ids; the token is passed separately to executeGetRequest.
                String TimeStamp = mPRefs.getString("timestamp_route","");
                final String strRes = WebAccess.executeGetRequest(("route/lists?comp_id="+ mPRefs.getString("COMPANY_ID","")) + "&logged_in_userid=" + mPRefs.getString("USER_ID","")+"&mdf_dt_time="+TimeStamp, mPRefs.getString("TOKEN", ""));
                // If the fragment is no longer attached when the response arrives, getActivity is
                // null and the result is dropped.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // A null response skips parsing, and the spinner is still stopped
                            // after this block.
                            if (strRes != null) {
                                try {
                                    JSONObject object = new JSONObject(strRes);
                                    // When success is false, nothing is stored and the list is
                                    // left as it was.
                                    boolean b = object.getBoolean("success");
                                    if (b) {


                                        // Expected shape: response.result is an array, and each
                                        // entry holds a route_info array of route objects.
                                        object = object.getJSONObject("response");
                                        JSONArray array = object.getJSONArray("result");
                                        int n = 0;
                                        while (array.length() > n) {
                                            JSONObject result = array.getJSONObject(n);
                                            JSONArray routeInfo = result.getJSONArray("route_info");
                                            for (int r = 0; r < routeInfo.length(); r++) {
                                            // The variable object is reused for the current route,
                                            // so every later object.getInt("route_id") or "org_id"
                                            // refers to this route, not the outer response.
                                            object = routeInfo.getJSONObject(r);

                                            String route_id = object.getString("route_id");
                                            String route_name = object.getString("route_name");
                                            String org_id = object.getString("org_id");
                                            String org_name = object.getString("org_name");
                                            // optString and optInt give "" or 0 when a key is
                                            // missing. getString and getInt throw JSONException,
                                            // which ends the whole loop; routes written before
                                            // that point stay in the database.
                                            String route_status = object.optString("route_status");
                                            String status_name = object.getString("status_name");
                                            String add_dt = object.getString("add_dt");
                                            String route_notes = object.getString("route_notes");
                                            int total_order_count = object.optInt("total_order_count");
                                            int total_order_amnt = object.optInt("total_order_amnt");
                                            int total_visit_count = object.optInt("total_visit_count");
                                            int daily_visit_count = object.optInt("daily_visit_count");
                                            int daily_order_count = object.optInt("daily_order_count");
                                            int daily_total_price = object.optInt("daily_total_price");
                                            int weekly_visit_count = object.optInt("weekly_visit_count");
                                            int weekly_order_count = object.optInt("weekly_order_count");
                                            int weekly_total_price = object.optInt("weekly_total_price");
                                            int monthly_visit_count = object.optInt("monthly_visit_count");
                                            int monthly_order_count = object.optInt("monthly_order_count");
                                            int monthly_total_price = object.optInt("monthly_total_price");
                                            int yearly_visit_count = object.optInt("yearly_visit_count");
                                            int yearly_order_count = object.optInt("yearly_order_count");
                                            int yearly_total_price = object.optInt("yearly_total_price");

                                            // An existing route id leads to an update and a
                                            // rewrite of its lists; an unknown id leads to an
                                            // insert.
                                            if (db.CheckIdAvailableRoute(object.getInt("route_id"))) {
                                                // A result of -1 skips the rewrite of both lists for
                                                // this route; any other value lets the rewrite go
                                                // ahead.
                                                int i =db.updateRouteByAPI(route_id, route_name,
                                                        org_id, org_name,
                                                        route_status, status_name, add_dt, route_notes, total_order_count,
                                                        total_order_amnt, total_visit_count, daily_visit_count, daily_order_count,
                                                        daily_total_price, weekly_visit_count, weekly_order_count, weekly_total_price,
                                                        monthly_visit_count, monthly_order_count, monthly_total_price, yearly_visit_count,
                                                        yearly_order_count, yearly_total_price);
                                              if (i != -1){
                                                  // The route's old salesman rows are deleted before
                                                  // the new ones are added, so the stored list mirrors
                                                  // the response and does not collect duplicates.
                                                  JSONArray array1 = routeInfo.getJSONObject(r).getJSONArray("assignsalesreplst");
                                                  db.deleteRouteSalesmanList(object.getInt("route_id"));
                                                  for (int a = 0; a < array1.length(); a++) {
                                                      JSONObject object1 = array1.getJSONObject(a);

                                                      db.addRouteSalesmanList(object1.getInt("user_id"),
                                                              object1.getString("user_fname"), object.getInt("route_id"), object.getInt("org_id"));
                                                  }}
                                            if (i != -1){
                                                  // The customer list is replaced the same way: delete
                                                  // by route id, then add each entry from customerlst.
                                                  JSONArray array1 = routeInfo.getJSONObject(r).getJSONArray("customerlst");
                                                db.deleteRouteCustomerList(object.getInt("route_id"));
                                                  for (int a = 0; a < array1.length(); a++) {
                                                      JSONObject object1 = array1.getJSONObject(a);

                                                      db.addRouteCustomerList(object1.getInt("cust_id"),
                                                              object1.getString("cust_name"), object.getInt("route_id"), object.getInt("org_id"));
                                                  }}
                                            } else {
                                               // A new route has no stored salesman or customer
                                               // rows, so its lists are added without a delete
                                               // first.
                                               int i= db.addRouteByAPI(route_id, route_name,
                                                        org_id, org_name,
                                                        route_status, status_name, add_dt, route_notes, total_order_count,
                                                        total_order_amnt, total_visit_count, daily_visit_count, daily_order_count,
                                                        daily_total_price, weekly_visit_count, weekly_order_count, weekly_total_price,
                                                        monthly_visit_count, monthly_order_count, monthly_total_price, yearly_visit_count,
                                                        yearly_order_count, yearly_total_price);
                                              if (i != -1) {
                                                  JSONArray array1 = routeInfo.getJSONObject(r).getJSONArray("assignsalesreplst");

                                                  for (int a = 0; a < array1.length(); a++) {
                                                      JSONObject object1 = array1.getJSONObject(a);

                                                      db.addRouteSalesmanList(object1.getInt("user_id"),
                                                              object1.getString("user_fname"), object.getInt("route_id"), object.getInt("org_id"));
                                                  }
                                              }
                                            if(i != -1){
                                                  JSONArray array1 = routeInfo.getJSONObject(r).getJSONArray("customerlst");

                                                  for (int a = 0; a < array1.length(); a++) {
                                                      JSONObject object1 = array1.getJSONObject(a);

                                                      db.addRouteCustomerList(object1.getInt("cust_id"),
                                                              object1.getString("cust_name"), object.getInt("route_id"), object.getInt("org_id"));
                                                  }}
                                            }
                                            }
                                            // Moves to the next result entry once all of its
                                            // route_info items are stored.
                                            n++;
                                        }
                                        swipeRefreshLayout.setRefreshing(false);
                                        // Calling onResume reloads the adapter from the database
                                        // and updates the count text; it also repeats the
                                        // screen-tracking call.
                                        onResume();
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                    // After a parse error, the list is reloaded anyway, so any
                                    // routes stored before the error are shown.
                                    onResume();
                                }
                            }
                            // Stops the spinner on every path that reaches the UI thread,
                            // including a null response and success false.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        }).start();
    }
    public void setColorScheme(int color){
        // Applies the given color resource to the refresh spinner.
        swipeRefreshLayout.setColorScheme(color);
    }

    /**
     * Adapter for route rows. Enabled routes get a summary row; other routes get a row with a link
     * to assign customers.
     */
    class CustomAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<RoutesModel> models;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        CustomAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            models = new ArrayList<>();
        }
        /**
         * Keeps the passed list itself rather than a copy. The old list object is cleared first,
         * then the reference is replaced.
         */
        void addModels(List<RoutesModel> customer_list) {
            models.clear();
            models = customer_list;
            notifyDataSetChanged();
        }

        /**
         * Two view types let the ListView hand back only recycled views of the matching layout, so
         * each view's holder fits its row type.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Enabled routes use the full summary layout; disabled routes use the unassigned
            // layout.
            if (getItem(position).isRouteEnable()) {
                return TYPE_ITEM;
            } else {
                return TYPE_SEPARATOR;
            }
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public RoutesModel getItem(int position) {
            return models.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final int type = getItemViewType(position);
            // A new view is inflated for its type and its holder is stored in the tag. Recycled
            // views reuse the holder found in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        convertView = inflater.inflate(R.layout.rowview_routes, parent, false);
                        holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_list =  (TextView) convertView.findViewById(R.id.txt_list);
                        holder.cust_name =  (TextView) convertView.findViewById(R.id.cust_name);
                        holder.iv_icon1 =  (RoundedImageView) convertView.findViewById(R.id.iv_icon1);
                        holder.iv_icon2 =  (RoundedImageView) convertView.findViewById(R.id.iv_icon2);
                        holder.ll_normal =  (LinearLayout) convertView.findViewById(R.id.ll_normal);
                        convertView.setTag(holder);
                        break;
                    case TYPE_SEPARATOR:
                        convertView = inflater.inflate(R.layout.rowview_routes_unassign, parent, false);
                        holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                        holder.iv_icon_unassign =  (ImageView) convertView.findViewById(R.id.iv_icon_unassign);
                        holder.txt_assign_customer =  (TextView) convertView.findViewById(R.id.txt_assign_customer);
                        holder.ll_customer =  (LinearLayout) convertView.findViewById(R.id.ll_customer);

                        convertView.setTag(holder);
                        break;
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RoutesModel model = getItem(position);
            switch (type) {
                case TYPE_ITEM:
                    // Only the size of the customer list is used, which is why its element type is
                    // left open.
                    List<?> cust_lists = model.getCust_list_route();
                    List<String > salesman_list = model.getSalesman_list();
                    // The first icon is made INVISIBLE, not GONE, for exactly one customer, so the
                    // row layout keeps its space.
                    holder.iv_icon1.setVisibility(cust_lists.size() == 1 ? View.INVISIBLE : View.VISIBLE);
                    // Builds the salesman text, e.g. ["A","B","C"] gives "A & 2 more", ["A"] gives
                    // "A", and an empty list gives "".
                    String name = salesman_list.size() > 1 ? salesman_list.get(0) + " & " + (salesman_list.size() - 1) + " more": salesman_list.size() == 1 ? salesman_list.get(0) : "";
                    holder.cust_name.setText(name);
                    // Adds "s" to the label for counts above one, e.g. 1 gives "1 Customer", while
                    // 0 gives "0 Customer" and 3 gives "3 Customers".
                    holder.txt_subtitle.setText(cust_lists.size() + (cust_lists.size() > 1 ? " " + LABLE_Customer + "s" : " " + LABLE_Customer));
                    holder.txt_title.setText(model.getRoute_name());
                    // Shows today's visit count, order count and total price, separated by the
                    // dots string and prefixed by the currency string.
                    holder.txt_list.setText("Today: "+model.getDaily_visit_count()+" Visits "+ getString(R.string.dots)+" "+model.getDaily_order_count()+" Orders "+getString(R.string.dots)+" "+getString(R.string.Rs)+" "+model.getDaily_total_price());
                    break;
                case TYPE_SEPARATOR:
                    holder.txt_title.setText(model.getRoute_name());
                    holder.txt_assign_customer.setText("Assign " + LABLE_Customer + "s");
                    // The listener is set on every bind so that it captures this position's model,
                    // even when the view is recycled from another row.
                    holder.ll_customer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AssignCustomerInRouteActivity.class);
                            // Logs the route id at error level before opening the assign screen.
                            Log.e("route_id", String.valueOf(model.getRoute_id()));
                            intent.putExtra("route_id", model.getRoute_id());
                            intent.putExtra("route_name", model.getRoute_name());

                            startActivity(intent);
                        }
                    });
                    break;
            }

            return convertView;
        }
    }

    /**
     * Caches the child views of one row so that recycling skips findViewById. Fields that belong
     * to the other row type stay null.
     */
    private class ViewHolder {
        TextView apkName, cust_name;
        TextView txt_title,txt_subtitle, txt_list, txt_assign_customer;
        LinearLayout ll_customer, ll_normal;
        RoundedImageView iv_icon1, iv_icon2;
        ImageView imageview, iv_icon_unassign;
        CheckBox ck1;
    }
}
