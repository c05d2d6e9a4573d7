/*
 * Shows the salesmen assigned to one route, taken from the hosting activity's "route_id" extra,
 * and lets users add or remove them. On each resume or swipe-refresh, loadAssignSalesmanList
 * fetches the route's edit form on a worker thread, replaces the route's cached salesman rows in
 * the local database, and hands a fresh list to customAdapter on the UI thread. The user id,
 * company id, token and labels come from default shared preferences, and USER_TYPE decides which
 * add and remove controls appear. Removal goes through a confirm dialog, a second worker-thread
 * request, and then a call to onResume that reloads the list.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateFullAccessActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteAccessFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Latest parsed list; it is replaced as a whole on the worker thread and read on the UI thread
     * when the adapter is rebuilt.
     */
    List<RoutesModel.Assignsalesreplst> assignsalesreplstList;
    customAdapter adapter;
    /**
     * Read from the activity's intent in onResume; 0 when the extra is missing, and sent as-is in
     * both the load and the removal request.
     */
    int route_id;
    String user_id;
    ListView listView;
    View empty_view;
    private TextView tv_month, txt_add, txt_subtitle;

    String comp_id;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String LABEL_Salesman;


    /**
     * Role from preferences, 1 when unset; values 1 to 3 show the add controls, and 4 hides each
     * row's remove button.
     */
    private int USER_TYPE;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_route_access, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        // Must run after USER_TYPE is read, because init uses it to show or hide the add controls.
        init(view);
        return view;
    }


    /**
     * Re-reads the ids each time, so a reload after a removal, which calls onResume directly, uses
     * the current preferences and intent values.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Route Access Fragment");

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        route_id = getActivity().getIntent().getIntExtra("route_id", 0);

        txt_subtitle.setText("Tap to add " + LABEL_Salesman + " to this shop");

        if (Utils.isOnline(getActivity())) {
            // Posting queues the spinner and the load on the UI thread behind the pass in
            // progress; the spinner is cleared later by loadAssignSalesmanList or stopRefreshing.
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
     * Each call starts its own thread for the GET; every view update goes through runOnUiThread
     * and is skipped when the fragment has no activity.
     */
    void loadAssignSalesmanList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // With user 7, company 3 and route 12 the path is
                // route/edit/form?logged_in_userid=7&comp_id=3&route_id=12, and the stored token
                // is passed separately.
                final String strRes = WebAccess.executeGetRequest("route/edit/form?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&route_id=" + route_id, mPRefs.getString("TOKEN", ""));

                if (strRes != null) {
                    try {
                        JSONObject jObjResponse = new JSONObject(strRes);

                        boolean suc = jObjResponse.getBoolean("success");

                        // A fresh list is made for every load, so a reply with success false
                        // leaves it empty and the screen shows 0 salesmen with the empty view.
                        assignsalesreplstList = new ArrayList<>();
                        if (suc) {
                            JSONObject jObjData = jObjResponse.getJSONObject("response");
                            JSONArray jArr = jObjData.getJSONArray("result");

                            // Each result entry carries its own assignsalesreplst array, and the
                            // rows of all entries are flattened into one list; for example,
                            // entries holding 3 and 2 salesmen give 5 rows.
                            for (int j = 0; j < jArr.length(); j++) {

                                JSONObject object = jArr.getJSONObject(j);
                                JSONArray jsonArray = object.getJSONArray("assignsalesreplst");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    RoutesModel.Assignsalesreplst assignsalesreplst = new RoutesModel.Assignsalesreplst();

                                    assignsalesreplst.setRoute_id(jsonObject.getInt("route_id"));
                                    assignsalesreplst.setCustomer_count(jsonObject.getInt("customer_count"));
                                    assignsalesreplst.setRoute_count(jsonObject.getInt("route_count"));
                                    assignsalesreplst.setUser_fname(jsonObject.getString("user_fname"));
                                    assignsalesreplst.setUser_profile_pic(jsonObject.getString("user_profile_pic"));
                                    assignsalesreplst.setUser_id(jsonObject.getInt("user_id"));
                                    // org_id comes from the enclosing result entry, so every
                                    // salesman in that entry gets the same value.
                                    assignsalesreplst.setOrg_id(object.getInt("org_id"));

                                    assignsalesreplstList.add(assignsalesreplst);
                                }

                            }
                            // Replace the locally cached salesmen of this route with the server's
                            // list, only once the whole reply has been read.
                            db.deleteRouteSalesmanList(route_id);
                            for (RoutesModel.Assignsalesreplst a : assignsalesreplstList)
                                db.addRouteSalesmanList(a.getUser_id(), a.getUser_fname(), a.getRoute_id(), a.getOrg_id());
                        }

                        // With no activity, the list and the database are still updated but
                        // nothing is shown.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    swipeRefreshLayout.setRefreshing(false);
                                    // With 3 rows and the default label this reads "3 Sales Rep.".
                                    tv_month.setText(assignsalesreplstList.size() + " " + LABEL_Salesman);
                                    // The new adapter keeps its own reference to this load's list,
                                    // so later reassignments of the field don't change the rows on
                                    // screen until the next rebuild.
                                    adapter = new customAdapter(getContext(), assignsalesreplstList);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listView.setEmptyView(empty_view);

                                }
                            });
                        }

                    } catch (JSONException e) {
                        // Any missing key or wrong type aborts the whole parse; the database is
                        // left untouched and the current adapter keeps showing its earlier list.
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    // A null reply only stops the spinner, and the previous rows stay on screen.
                    stopRefreshing();
                }
            }
        }).start();

    }

    /**
     * Clears both the progress dialog and the swipe spinner on the UI thread; it does nothing when
     * the fragment has no activity.
     */
    private void stopRefreshing() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.dismissProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
    }


    /**
     * Binds the views and listeners; it must run before onResume, which uses txt_subtitle and
     * swipeRefreshLayout.
     */
    void init(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        empty_view = view.findViewById(R.id.ll_empty);

        txt_add = (TextView) view.findViewById(R.id.txt_add);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);

        if (USER_TYPE == 1 || USER_TYPE == 2 || USER_TYPE == 3) {
            txt_add.setVisibility(View.VISIBLE);
            txt_subtitle.setVisibility(View.VISIBLE);
        } else {
            txt_add.setVisibility(View.GONE);
            txt_subtitle.setVisibility(View.GONE);
        }

        txt_add.setOnClickListener(this);


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Must come after swipeRefreshLayout is assigned, because setColorScheme calls into that
        // field.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Forwards the route id and name from the activity's intent, not from the route_id field, so
     * the values do not depend on onResume having run.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_add) {
            Intent intent = new Intent(getActivity(), CreateFullAccessActivity.class);
            intent.putExtra("route_id", getActivity().getIntent().getIntExtra("route_id", 0));
            intent.putExtra("route_name", getActivity().getIntent().getStringExtra("route_name"));
            startActivity(intent);
        }
    }

    /**
     * Triggered by the swipe gesture; unlike onResume it sets the spinner directly, because the
     * layout is already in place.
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

    public void setColorScheme(int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);
    }


    /**
     * Holds a row's looked-up views in the row's tag, so recycled rows skip the findViewById
     * calls.
     */
    private class ViewHolder {
        private TextView text1, text_name, text_route_customer, tv_check;
        ImageButton rl_remove;
        private RoundedImageView img_profile_pic;
        private ImageButton check_icon;
    }

    private class customAdapter extends BaseAdapter {

        Context context;
        List<RoutesModel.Assignsalesreplst> assignsalesreplstList;
        private LayoutInflater mInflater;

        /**
         * Keeps the given list by reference; getCount and getItem read it on every call.
         */
        public customAdapter(Context context, List<RoutesModel.Assignsalesreplst> assignsalesreplstList) {
            this.context = context;
            this.assignsalesreplstList = assignsalesreplstList;
        }

        @Override
        public int getCount() {
            return assignsalesreplstList.size();
        }

        @Override
        public Object getItem(int position) {
            return assignsalesreplstList.get(position);
        }

        /**
         * Returns the index of the first element equal to the item at this position, which equals
         * position unless an earlier element compares equal.
         */
        @Override
        public long getItemId(int position) {
            return assignsalesreplstList.indexOf(getItem(position));
        }

        /**
         * On every call, each shown field of the row is set, including the remove button's
         * visibility and listener, so nothing from the recycled row's previous item is left
         * behind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater infalter = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            // Only a new row is inflated and searched for its views; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = infalter.inflate(R.layout.row_routeaccess, parent, false);
                holder.rl_remove = (ImageButton) convertView.findViewById(R.id.rl_remove);
                holder.check_icon = (ImageButton) convertView.findViewById(R.id.check_icon);
                holder.tv_check = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.text_name = (TextView) convertView.findViewById(R.id.txt_title);
                holder.text_route_customer = (TextView) convertView.findViewById(R.id.txt_route_customer);
                holder.img_profile_pic = (RoundedImageView) convertView.findViewById(R.id.txt_right1);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            final RoutesModel.Assignsalesreplst model = (RoutesModel.Assignsalesreplst) getItem(position);

            holder.text_name.setText(model.getUser_fname());
            // The labels come from preferences; with 2 routes, 15 customers and the default labels
            // it reads "2 Route", then the dots string, then "15 Customer".
            holder.text_route_customer.setText(model.getRoute_count() + " " + mPRefs.getString("lbl_Route", "Route")+ " " + getString(R.string.dots) + " " + model.getCustomer_count() + " " + mPRefs.getString("lbl_Customer", "Customer"));

            if (USER_TYPE == 4) {
                holder.rl_remove.setVisibility(View.GONE);
            } else {
                holder.rl_remove.setVisibility(View.VISIBLE);
            }

            // A null or empty picture URL shows the placeholder in place of a recycled row's image.
            if (model.getUser_profile_pic() != null && !model.getUser_profile_pic().isEmpty()) {
                Picasso.with(getContext()).load(model.getUser_profile_pic()).placeholder(R.drawable.img_fullsize).into(holder.img_profile_pic);
            } else {
                Picasso.with(getContext()).cancelRequest(holder.img_profile_pic);
                holder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
            }

            // The listener captures this row's model, so the dialog and the request act on the
            // salesman that was shown when the row was bound.
            holder.rl_remove.setOnClickListener(new View.OnClickListener() {
                private LinearLayout llpopupordercancel;
                private TextView txtcancelyes, txtcancelno, txttitle;

                @Override
                public void onClick(View v) {
                    // A borderless dialog in the alert_dialog style, whose text and buttons come
                    // from the popup_remove layout.
                    final Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_remove);
                    txttitle = (TextView) dialog.findViewById(R.id.txt_title);
                    txttitle.setText("Are you sure you would \n remove " + model.getUser_fname() + "?");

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
                            // The progress dialog is closed once the reply arrives.
                            Utils.showProgressDialog(getActivity(),"");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // The removal request runs off the UI thread. An empty or null
                                    // reply only closes the progress dialog.
                                    final String strRes = WebAccess.removeSalesmanOnRoute(route_id, model.getUser_id(), user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                    if (Utils.isEmpty(strRes))
                                        Utils.dismissProgressDialog();

                                    if (!Utils.isEmpty(strRes)) {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    try {
                                                        // Closed before parsing, so the progress dialog goes
                                                        // away whatever the reply holds.
                                                        Utils.dismissProgressDialog();

                                                        JSONObject object = new JSONObject(strRes);
                                                        Log.d("response", object.toString());

                                                        // A missing success flag or response.message goes to
                                                        // the catch block, which only closes the progress
                                                        // dialog.
                                                        boolean success = object.getBoolean("success");
                                                        String message = object.getJSONObject("response").getString("message");

                                                        // Both outcomes show the server's message and reload
                                                        // through onResume, which fetches the list again.
                                                        if (success) {

                                                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                                                            onResume();

                                                        } else {
                                                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                                                            onResume();
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        Utils.dismissProgressDialog();
                                                    }
                                                }
                                            });

                                        }
                                    }

                                }
                            }).start();

                            // The confirm dialog closes as soon as the thread is started, leaving
                            // the progress dialog as the only feedback.
                            dialog.dismiss();
                        }
                    });
                    // A transparent window background lets the popup_remove layout alone set the
                    // dialog's visible shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                }
            });
            return convertView;
        }
    }

}
