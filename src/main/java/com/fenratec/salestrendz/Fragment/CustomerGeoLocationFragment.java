/*
 * Lists the geo-location entries tagged for one customer and shows each entry's distance from the
 * device. onResume reads the user, company and customer ids, then starts loadGeoLocationList. That
 * method fetches and parses the list on a worker thread and hands it to the UI thread, where it is
 * sorted, counted and bound to customAdapter. The adapter then queries LocationTracker while
 * binding each row. Pull-to-refresh reruns the same load with the ids from the last onResume, and
 * the add button passes the last list entry to AddGeoLocationActivity.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.AddGeoLocationActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.GeoLocationModel;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerGeoLocationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * user_id and comp_id come from preferences and cust_id from the host activity's "id" extra
     * (default 0). All three are refreshed in every onResume and reused by onRefresh.
     */
    String user_id, comp_id;
    int cust_id;
    /**
     * Replaced wholesale on the UI thread by each successful load. It stays null until the first
     * load returns, which the add button checks for.
     */
    List<GeoLocationModel> models;
    customAdapter adapter;
    ListView listView;
    TextView txt_total_geo_location;
    View empty_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SharedPreferences mPRefs;

    public CustomerGeoLocationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_geo_location, container, false);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Only the checks and the alerts here have an effect. The latitude and longitude read here
        // are discarded, and rows read the tracker again when they are bound.
        LocationTracker tracker;
        tracker = new LocationTracker(getContext(), getActivity());
        if (tracker.canGetLocation()) {
            if (tracker.canAppGetLocation()) {
                tracker.getLatitude();
                tracker.getLongitude();

            } else {
                tracker.showAppSettingsAlert();
            }

        } else {
            tracker.showSettingsAlert();
        }

        init(rootView);
        return rootView;
    }

    void init(View root) {
        LinearLayout ll_add_geo_location = (LinearLayout) root.findViewById(R.id.ll_add_geo_location);
        listView = (ListView) root.findViewById(R.id.listview);
        txt_total_geo_location = (TextView) root.findViewById(R.id.txt_total_geo_location);

        // Sends the customer id and the host activity's "title" extra. When entries are loaded, it
        // also sends the last entry's address, date and coordinates; after the descending sort
        // this is the entry with the smallest geolocation id.
        ll_add_geo_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AddGeoLocationActivity.class);
                i.putExtra("cust_id", cust_id);
                if (getActivity() != null)
                    i.putExtra("name", getActivity().getIntent().getStringExtra("title"));
                if (models != null && models.size() > 0) {
                    i.putExtra("address", models.get(models.size() - 1).getLocation_address());
                    i.putExtra("add_dt", models.get(models.size() - 1).getAdd_dt());
                    i.putExtra("lat", models.get(models.size() - 1).getLatitude());
                    i.putExtra("long", models.get(models.size() - 1).getLongitude());
                }
                startActivity(i);
            }
        });

        // The color and listener are set here, so pulling the list calls onRefresh on this
        // fragment.
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Installed as the list's empty view only after a load completes. A load that returns zero
        // entries then shows this view.
        empty_view = root.findViewById(R.id.ll_empty);
    }

    @Override
    public void onResume() {
        super.onResume();

        // get the preference file.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        if (getActivity() != null)
            cust_id = getActivity().getIntent().getIntExtra("id", 0);

        if (Utils.isOnline(getActivity())) {
            // Posting to the view queues the work on the UI thread. The spinner is set visible
            // there before the request thread is started.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);

                    /*
                    * Showing Refresh Animation on Start
                    */
                    loadGeoLocationList(cust_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                }
            });
        } else {
            // When offline, no request is made, and any list already shown is kept.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * The request and parsing run on a worker thread, and views are touched only through
     * runOnUiThread. When the fragment is detached, no UI update is posted. A null response or a
     * JSONException only stops the refresh spinner.
     */
    void loadGeoLocationList(final int cust_id, final String user_id, final String comp_id, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh list is filled by this worker. The field and the adapter on screen keep
                // the previous list until the UI runnable installs the new one.
                final List<GeoLocationModel> list = new ArrayList<>();

                // The ids are appended to the query string as given, and the token is handed to
                // executeGetRequest separately.
                String json = WebAccess.executeGetRequest("setting/getgeolocation?" +
                        "logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&cust_id=" + cust_id, token);
                if (json != null) {
                    try {
                        JSONObject response = new JSONObject(json);

                        // When success is false, the list stays empty. The UI update below still
                        // runs, replacing the list with zero entries and the text "0 Location
                        // tagged".
                        if (response.getBoolean("success")) {
                            JSONArray jsonArray = response.getJSONObject("response").getJSONArray("result");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                GeoLocationModel model = new GeoLocationModel();

                                // getInt and getString throw JSONException when a key is missing,
                                // which abandons the whole list and only stops the spinner. The
                                // opt calls instead fall back to "" or 0.
                                model.setCust_id(object.getInt("cust_id"));
                                model.setCust_name(object.getString("cust_name"));
                                model.setCust_pic(object.optString("cust_pic"));
                                model.setSup_id(object.getInt("sup_id"));
                                model.setSup_name(object.getString("sup_name"));
                                model.setSup_pic(object.optString("sup_pic"));
                                model.setAdd_by(object.getInt("add_by"));
                                model.setAdd_dt(object.getString("add_dt"));
                                model.setMdf_by(object.optInt("mdf_by"));
                                model.setMdf_dt(object.optString("mdf_dt"));
                                model.setStatus(object.getString("status"));
                                model.setLatitude(object.getString("latitude"));
                                model.setLongitude(object.getString("longitude"));
                                model.setLocation_address(object.getString("location_address"));
                                model.setUser_id(object.getInt("user_id"));
                                model.setUser_fname(object.getString("user_fname"));
                                model.setGeolocation_id(object.getInt("geolocation_id"));

                                list.add(model);
                            }

                        }

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The field, the sort and the adapter all share this one list
                                    // object, so the sort order is what the rows show.
                                    models = list;
                                    Collections.sort(models, new Comparator<GeoLocationModel>() {
                                        @Override
                                        public int compare(GeoLocationModel o1, GeoLocationModel o2) {
                                            // Newest first: descending geolocation id
                                            return o2.getGeolocation_id() - o1.getGeolocation_id();
                                        }
                                    });

                                    // The count is shown without grouping. A count of 0 or 1 gives
                                    // "Location tagged", and 2 gives "2 Locations tagged".
                                    txt_total_geo_location.setText(MessageFormat.format("{0}{1}",
                                            String.valueOf(models.size()), models.size() > 1 ? " Locations tagged" : " Location tagged"));

                                    swipeRefreshLayout.setRefreshing(false);
                                    // A new adapter is built on every load instead of updating the
                                    // old one.
                                    adapter = new customAdapter(getContext(), models);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listView.setEmptyView(empty_view);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }
            }
        }).start();
    }

    /**
     * Posts to the UI thread because both callers run on the worker thread. Nothing is posted if
     * the fragment is no longer attached.
     */
    private void stopRefreshing() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Uses the ids stored by the last onResume and reads the token fresh from preferences.
        loadGeoLocationList(cust_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
    }

    public void setColorScheme(int colorSchemeResourceId) {
        swipeRefreshLayout.setColorScheme(colorSchemeResourceId);
    }

    /**
     * Renders one row per entry, in the order of the list it was given.
     */
    private class customAdapter extends BaseAdapter {
        Context context;
        List<GeoLocationModel> models;
        private LayoutInflater inflater;

        /**
         * Keeps the given list itself rather than a copy, so it sees the same sorted list as the
         * fragment's models field.
         */
        public customAdapter(Context context, List<GeoLocationModel> models) {
            this.context = context;
            this.models = models;
        }

        public customAdapter(Context context) {
            this.context = context;
            this.models = new ArrayList<>();
        }

        void addModels(List<GeoLocationModel> modelList) {
            models.clear();
            models = modelList;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public GeoLocationModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the item. This is the position
            // itself unless an earlier element is equal to it.
            return models.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder mViewHolder;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Rows are inflated only when no recycled view is offered. The holder stored in the
            // tag saves repeating the findViewById lookups for reused rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_view_geo_location, null);

                mViewHolder = new ViewHolder();
                mViewHolder.txt_cust_name = (TextView) convertView.findViewById(R.id.txt_cust_name);
                mViewHolder.txt_geo_location_id = (TextView) convertView.findViewById(R.id.txt_geo_location_id);
                mViewHolder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
                mViewHolder.txt_lat_long = (TextView) convertView.findViewById(R.id.txt_lat_long);
                mViewHolder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
                mViewHolder.txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
                mViewHolder.iv_icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final GeoLocationModel geo = getItem(position);

            mViewHolder.txt_cust_name.setText(MessageFormat.format("{0} {1}",
                    geo.getCust_name(), Utils.getDate(geo.getAdd_dt())));

            mViewHolder.txt_geo_location_id.setText(MessageFormat.format("Geo Location tagged # {0}",
                    String.valueOf(geo.getGeolocation_id())));

            mViewHolder.txt_user_name.setText(MessageFormat.format("by {0}",
                    geo.getUser_fname()));

            mViewHolder.txt_lat_long.setText(MessageFormat.format("{0} , {1}",
                    geo.getLatitude(), geo.getLongitude()));

            mViewHolder.txt_address.setText(geo.getLocation_address());

            // The image is loaded only when the picture string is non-empty. Otherwise a recycled
            // row keeps whatever image it had.
            if (!geo.getCust_pic().isEmpty() && geo.getCust_pic() != null) {
                Picasso.with(getContext()).load(geo.getCust_pic())
                        .placeholder(R.drawable.img_fullsize)
                        .into(mViewHolder.iv_icon);
            }

            // A new tracker is created each time a row is bound. When location is unavailable or
            // not permitted, the matching alert is shown during binding and the distance is cleared.
            LocationTracker tracker;
            double latitude = 0.0;
            double longitude = 0.0;
            // Cleared first so a recycled row never shows a stale distance when location is
            // unavailable.
            mViewHolder.txt_distance.setText("");
            tracker = new LocationTracker(getContext(), getActivity());
            if (tracker.canGetLocation()) {
                if (tracker.canAppGetLocation()) {
                    latitude = tracker.getLatitude();
                    longitude = tracker.getLongitude();
                    // When both values print as "0.0", the getters are called again and their
                    // results are dropped. The distance below reads the tracker directly rather
                    // than these locals.
                    if (String.valueOf(longitude).equalsIgnoreCase("0.0")
                            && String.valueOf(latitude).equalsIgnoreCase("0.0")) {
                        tracker.getLatitude();
                        tracker.getLongitude();
                    }

                    Location selected_location = new Location("");
                    selected_location.setLatitude(tracker.getLatitude());
                    selected_location.setLongitude(tracker.getLongitude());

                    Location near_locations = new Location("");
                    // The stored strings are parsed here. A value that is not a number makes
                    // parseDouble throw while the row is being bound.
                    near_locations.setLatitude(Double.parseDouble(geo.getLatitude()));
                    near_locations.setLongitude(Double.parseDouble(geo.getLongitude()));

                    // distanceTo returns meters, so dividing by 1000 gives kilometers.
                    // MessageFormat applies the default number format, so 2500 m is shown as "2.5
                    // km away", with at most three decimals.
                    mViewHolder.txt_distance.setText(MessageFormat.format("{0} km away",
                            ((double) selected_location.distanceTo(near_locations) / 1000.0)));
                } else {
                    tracker.showAppSettingsAlert();
                }
            } else {
                tracker.showSettingsAlert();
            }

            return convertView;
        }

        private class ViewHolder {
            TextView txt_cust_name, txt_geo_location_id, txt_user_name, txt_lat_long, txt_address, txt_distance;
            RoundedImageView iv_icon;
        }
    }
}
