/*
 * Shows the geo locations tagged for one supplier, whose id comes from the host activity's intent
 * extra "id". onResume reads the user, company and token from default shared preferences and
 * starts loadGeoLocationList. That method fetches and parses the list on a background thread.
 * Then, on the UI thread, it sorts the list, updates the count text and installs a new
 * customAdapter. Pulling the swipe layout repeats the load through onRefresh, and the add row
 * opens AddGeoLocationActivity with the supplier id and details of the last entry in models; each
 * row shows its distance from the device position reported by LocationTracker.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class SupplierGeoLocationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{


    /**
     * Replaced by a new instance on every successful load; addModels notifies through this field
     * rather than through its own instance.
     */
    customAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Handed to the ListView after each load so it is shown when the adapter has no rows.
     */
    View empty_view;

    ListView listView;
    TextView txt_total_geo_location;
    /**
     * Read from shared preferences in onResume, empty strings when a key is missing, and
     * concatenated into the request query as given.
     */
    String user_id, comp_id;

    private SharedPreferences mPRefs;

    public SupplierGeoLocationFragment() {
        // Required empty public constructor
    }

    /**
     * Runs the same location checks as each row, showing the settings dialogs when location is off
     * or not permitted; the coordinates read here stay in locals. init must run here because
     * onResume and setColorScheme use swipeRefreshLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_supplier_geo_location, container, false);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());


        LocationTracker gps = new LocationTracker(getContext(),getActivity());

        // check if GPS enabled
        if (!gps.canGetLocation()) {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        } else if (!gps.canAppGetLocation()) {
            // the app itself is not allowed to get the location
            gps.showAppSettingsAlert();
        } else {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            String lati=String.valueOf(latitude);
            String longi=String.valueOf(longitude);

        }


        init(view);

        return view;
    }

    /**
     * Binds views and listeners once, from onCreateView.
     */
    void init(View view){
        LinearLayout ll_add_geo_location=view.findViewById(R.id.ll_add_geo_location);
        listView=view.findViewById(R.id.listview);

        txt_total_geo_location=view.findViewById(R.id.txt_total_geo_location);

        ll_add_geo_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(), AddGeoLocationActivity.class);
                intent.putExtra("sup_id",sup_id);

                if (getActivity()!=null) {
                    intent.putExtra("name", getActivity().getIntent().getStringExtra("title"));

                    // models is replaced with an empty list when a load starts and filled only
                    // when it finishes, so a tap during loading sends no address, date or
                    // coordinates. After the descending sort, the last element is the entry with
                    // the lowest geolocation id.
                    if(models!=null && models.size()>0){
                        intent.putExtra("address",models.get(models.size()-1).getLocation_address());
                        intent.putExtra("add_dt",models.get(models.size()-1).getAdd_dt());
                        intent.putExtra("lat",models.get(models.size()-1).getLatitude());
                        intent.putExtra("long",models.get(models.size()-1).getLongitude());

                    }

                    startActivity(intent);
                }
            }
        });


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id
                .swipe_refresh_layout);
        // setColorScheme dereferences swipeRefreshLayout, so the assignment above must come first.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        empty_view=view.findViewById(R.id.ll_empty);

    }



    /**
     * Reread from the activity intent on each onResume; 0 when the extra is missing.
     */
    int sup_id;
    @Override
    public void onResume() {
        super.onResume();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id=mPRefs.getString("USER_ID","");
        comp_id =mPRefs.getString("COMPANY_ID","");


        sup_id=getActivity().getIntent().getIntExtra("id",0);


        // When offline, only the dialog is shown and no request is made, so the list keeps
        // whatever it showed before.
        if (Utils.isOnline(getActivity())) {
            // The runnable is posted so the refresh indicator is switched on after the layout is
            // attached. It is switched off when the load finishes.
            swipeRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadGeoLocationList(sup_id,  user_id,  comp_id, mPRefs.getString("TOKEN",""));
                }
            });

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }


    }

    /*
    ** Sets the loading animation color.
*/
    public void setColorScheme(int colorRes1) {
        swipeRefreshLayout.setColorScheme(colorRes1);
    }

    /**
     * Cleared on the calling thread when a load starts, and reassigned only inside the UI-thread
     * runnable after parsing, so the background thread never writes to it.
     */
    List<GeoLocationModel> models;
    /**
     * The request runs on a plain background thread, and views are touched only inside
     * runOnUiThread. When the response is null or parsing throws, only the refresh indicator is
     * switched off.
     */
    void loadGeoLocationList(final int sup_id, final String user_id, final String comp_id, final String token) {

        models=new ArrayList<>();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final List<GeoLocationModel> loaded=new ArrayList<>();
                // A null response skips parsing and only stops the refresh indicator.
                String response= WebAccess.executeGetRequest("setting/getgeolocation?logged_in_userid="+ user_id +"&comp_id="+ comp_id +"&sup_id="+sup_id,token);

                if (response!=null){
                    try {
                        JSONObject jsonObject=new JSONObject(response);

                        boolean success=jsonObject.getBoolean("success");

                        // When success is false, loaded stays empty and is still published, so the
                        // list clears and the count reads "0 Location tagged".
                        if (success){

                            JSONObject responseObj=jsonObject.getJSONObject("response");

                            JSONArray resultArr=responseObj.getJSONArray("result");


                            for (int i=0 ; i<resultArr.length() ; i++){
                                JSONObject jsonObj=resultArr.getJSONObject(i);


                                GeoLocationModel model=new GeoLocationModel();
                                // getInt and getString throw JSONException when a key is missing,
                                // which abandons the whole response: nothing is shown and only the
                                // indicator is stopped. The opt calls for pictures and modifier
                                // fields fall back to an empty string or 0 instead.
                                model.setCust_id(jsonObj.getInt("cust_id"));
                                model.setCust_name(jsonObj.getString("cust_name"));
                                model.setCust_pic(jsonObj.optString("cust_pic"));

                                model.setSup_id(jsonObj.getInt("sup_id"));
                                model.setSup_name(jsonObj.getString("sup_name"));
                                model.setSup_pic(jsonObj.optString("sup_pic"));

                                model.setAdd_by( jsonObj.getInt("add_by"));
                                model.setAdd_dt(jsonObj.getString("add_dt"));
                                model.setMdf_by(jsonObj.optInt("mdf_by"));
                                model.setMdf_dt(jsonObj.optString("mdf_dt"));
                                model.setStatus(jsonObj.getString("status"));


                                model.setLatitude(jsonObj.getString("latitude"));
                                model.setLongitude(jsonObj.getString("longitude"));
                                model.setLocation_address(jsonObj.getString("location_address"));
                                model.setUser_id(jsonObj.getInt("user_id"));
                                model.setUser_fname(jsonObj.getString("user_fname"));
                                model.setGeolocation_id(jsonObj.getInt("geolocation_id"));

                                loaded.add(model);

                            }

                        }

                        // getActivity is null once the fragment is detached; the parsed list is
                        // then dropped and the indicator is not touched.
                        if (getActivity()!=null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    models=loaded;
                                    // newest geo location first
                                    Collections.sort(models, new Comparator<GeoLocationModel>() {
                                        @Override
                                        public int compare(GeoLocationModel geoLocationModel, GeoLocationModel t1) {
                                            // Sorts by geolocation id in descending order: for ids
                                            // 3 and 7, compare(3, 7) returns 7 - 3 = 4, so 7 sorts
                                            // first.
                                            return (t1.getGeolocation_id() - (geoLocationModel.getGeolocation_id()));
                                        }
                                    });

                                    // Singular wording for counts up to 1: 0 gives "0 Location
                                    // tagged", 1 gives "1 Location tagged", 2 gives "2 Locations
                                    // tagged".
                                    txt_total_geo_location.setText(MessageFormat.format("{0}{1}", String.valueOf(models.size()), models.size() > 1 ? " Locations tagged" : " Location tagged"));
                                    swipeRefreshLayout.setRefreshing(false);

                                    // The adapter holds the same list object as models, not a
                                    // copy.
                                    adapter=new customAdapter(getContext(),models);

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
        });
        thread.start();


    }

    /**
     * Called by the swipe gesture, which has already switched the indicator on, so only the
     * offline branch turns it off here.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            loadGeoLocationList(sup_id,  user_id,  comp_id, mPRefs.getString("TOKEN",""));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Posts to the UI thread because it is called from the load thread; it does nothing once the
     * fragment is detached.
     */
    private void stopRefreshing() {
        if (getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Builds list rows from a list it holds by reference; the one-argument constructor starts from
     * an empty list.
     */
    private class customAdapter extends BaseAdapter {
        Context context;
        List<GeoLocationModel> models;

        private LayoutInflater inflater;

        public customAdapter(Context context, List<GeoLocationModel> models) {
            this.context=context;
            this.models=models;
        }

        public customAdapter(Context context) {
            this.context=context;
            models = new ArrayList<>();
        }

        /**
         * Clears the held list before swapping in the new one, so a list passed to the first
         * constructor is emptied too.
         */
        void addModels(List<GeoLocationModel> models) {
            this.models.clear();
            this.models = models;
            adapter.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public GeoLocationModel getItem(int i) {
            return models.get(i);
        }


        /**
         * indexOf returns the first index whose element equals the item; when no two items are
         * equal, that is the position itself.
         */
        @Override
        public long getItemId(int i) {
            return models.indexOf(getItem(i));
        }



        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Inflates only when the ListView offers no recycled view; a recycled view carries its
            // ViewHolder in the tag, so findViewById runs once per row view.
            if (view == null) {

                view = inflater.inflate(R.layout.row_view_geo_location, null);

                holder = new ViewHolder();

                holder.txt_cust_name = view.findViewById(R.id.txt_cust_name);
                holder.txt_geo_location_id = view.findViewById(R.id.txt_geo_location_id);
                holder.txt_user_name = view.findViewById(R.id.txt_user_name);
                holder.txt_lat_long = view.findViewById(R.id.txt_lat_long);
                holder.txt_address = view.findViewById(R.id.txt_address);
                holder.txt_distance = view.findViewById(R.id.txt_distance);
                holder.iv_icon = view.findViewById(R.id.iv_icon);


                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            GeoLocationModel pojo = getItem(position);

            // The supplier name is followed by add_dt as converted by Utils.getDate.
            holder.txt_cust_name.setText(MessageFormat.format("{0} {1}", pojo.getSup_name(), Utils.getDate(pojo.getAdd_dt())));
            holder.txt_geo_location_id.setText(MessageFormat.format("Geo Location tagged # {0}", String.valueOf(pojo.getGeolocation_id())));
            holder.txt_user_name.setText(MessageFormat.format("by {0}", pojo.getUser_fname()));
            holder.txt_lat_long.setText(MessageFormat.format("{0} , {1}", pojo.getLatitude(), pojo.getLongitude()));
            holder.txt_address.setText(pojo.getLocation_address());


            // When sup_pic is empty, the placeholder image is shown.
            if (!pojo.getSup_pic().isEmpty() && pojo.getSup_pic() != null) {
                Picasso.with(getContext())
                        .load(pojo.getSup_pic())
                        .placeholder(R.drawable.img_fullsize)
                        .into(holder.iv_icon);
            } else {
                Picasso.with(getContext()).cancelRequest(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.img_fullsize);
            }



            // A new LocationTracker is built for every bound row. When location is off or not
            // permitted, the settings dialog is shown from getView and txt_distance is not set for
            // this row.
            LocationTracker gps = new LocationTracker(getContext(), getActivity());

            // check if GPS enabled
            if (!gps.canGetLocation()) {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
            } else if (!gps.canAppGetLocation()) {
                // the app itself is not allowed to get the location
                gps.showAppSettingsAlert();
            } else {


                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();


                String lati = String.valueOf(latitude);
                String longi = String.valueOf(longitude);

                // no fix yet, ask the tracker again
                if (longi.equalsIgnoreCase("0.0") && lati.equalsIgnoreCase("0.0")) {
                    gps.getLatitude();
                    gps.getLongitude();
                }


                // distance between the current position and the tagged location
                Location loc1 = new Location("");
                loc1.setLatitude(gps.getLatitude());
                loc1.setLongitude(gps.getLongitude());

                Location loc2 = new Location("");
                // parseDouble throws NumberFormatException for a coordinate string that is not a
                // number, and nothing in getView catches it.
                loc2.setLatitude(Double.parseDouble(pojo.getLatitude()));
                loc2.setLongitude(Double.parseDouble(pojo.getLongitude()));

                // distanceTo returns metres as a float, so dividing by 1000 gives kilometres: 1500
                // m shows as "1.5 km away". MessageFormat uses the default locale's number format,
                // which groups thousands and keeps at most three decimals.
                holder.txt_distance.setText(MessageFormat.format("{0} km away", (double) loc1.distanceTo(loc2) / 1000));
            }

            return view;
        }


        /**
         * Child views of one row, cached in the row's tag.
         */
        private class ViewHolder {
            TextView txt_cust_name,
                    txt_geo_location_id,
                    txt_user_name,
                    txt_lat_long,
                    txt_address,
                    txt_distance;

            RoundedImageView iv_icon;

        }
    }

}
