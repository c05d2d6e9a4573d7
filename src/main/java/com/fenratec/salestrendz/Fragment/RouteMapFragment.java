/*
 * Shows one route's customers as markers on a Google map and, when a marker is tapped, fills an
 * on-screen panel with that customer's name, today's visit, order and price totals and picture;
 * tapping the panel opens CustomerSubActivity for that customer. onResume reads the organisation
 * id from default preferences and the route id from the host activity's intent, loads the route's
 * customers from the database and turns them into beans with setData. The map arrives
 * asynchronously through onMapReady, which draws one marker per bean with a parseable position.
 * Each marker's snippet holds its bean's index in arrayList, and the click listener uses that
 * index to find the bean.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.LatLngBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RouteMapFragment extends Fragment implements OnMapReadyCallback {

    private GoogleMap mMap;
    private TextView txt_last_activity_date, txt_user_name, txt_count, txt_cust_sup_name, txt_activity_name;
    private RoundedImageView iv_profile;
    private LinearLayout ll_marker;
    HashMap<Marker, LatLngBean> hashMapMarker;
    List<CustomerModel> customerModels;
    private ArrayList<LatLng> listLatLng;
    private SharedPreferences mPRefs;
    /**
     * Holds -1 when the ORGANISATION_ID preference has never been stored.
     */
    private int org_id;
    private DatabaseHandler db;
    /**
     * Shared by setData, which fills it, onMapReady, which draws markers from it, and the marker
     * click listener, which looks beans up in it by the index stored in the snippet.
     */
    ArrayList<LatLngBean> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_map, container, false);
        // The map is a child fragment declared in this fragment's layout, so it is looked up
        // through the child fragment manager once the layout is inflated.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map is not ready yet, so markers are drawn later, when the map service calls
        // onMapReady on this fragment.
        mapFragment.getMapAsync(this);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Route Map Fragment");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        db = DatabaseHandler.getInstance(getActivity());
        // Without a route_id extra the query runs for route 0.
        int route_id = getActivity().getIntent().getIntExtra("route_id", 0);
        customerModels = db.getRouteCustomerLists(route_id, org_id, null);
        setData();
        // The first onMapReady comes from getMapAsync. On later resumes the map already exists, so
        // old markers are cleared and new ones are drawn from the fresh arrayList. This keeps
        // marker indices in step with the new list and stops markers from stacking up.
        if (mMap != null) {
            mMap.clear();
            onMapReady(mMap);
        }
    }

    void init(View view) {
        ll_marker = (LinearLayout) view.findViewById(R.id.ll_marker);
        iv_profile = (RoundedImageView) view.findViewById(R.id.iv_profile);
        txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
        txt_last_activity_date = (TextView) view.findViewById(R.id.txt_last_activity_date);
        txt_cust_sup_name = (TextView) view.findViewById(R.id.txt_cust_sup_name);
        txt_activity_name = (TextView) view.findViewById(R.id.txt_activity_name);
        txt_count = (TextView) view.findViewById(R.id.txt_count);
    }

    /**
     * Builds one bean per customer, in query order. A bean's position in arrayList is the number
     * stored in its marker's snippet. Each call replaces arrayList, and onResume then rebuilds the
     * markers from it.
     */
    private void setData() {
        arrayList = new ArrayList<LatLngBean>();
        for (CustomerModel customerModel : customerModels) {
            String msg = "Long: " + customerModel.getCust_long() + " ,Lat: " + customerModel.getCust_lat()+" ,Address: "+customerModel.getCust_normal_address();
            LatLngBean latLngBean = new LatLngBean();
            latLngBean.setTitle(customerModel.getCust_name());
            // Marker snippets carry the list index, so this greeting text is not what the map
            // shows.
            latLngBean.setSnippet("Hello, " + customerModel.getCust_name());
            latLngBean.setLatitude(customerModel.getCust_lat());
            latLngBean.setLongitude(customerModel.getCust_long());
            latLngBean.setUser_profile_pic(customerModel.getCust_pic_lst());
            latLngBean.setDaily_visit_count(customerModel.getDaily_visit_count());
            latLngBean.setDaily_order_count(customerModel.getDaily_order_count());
            latLngBean.setDaily_total_price(customerModel.getDaily_total_price());
            latLngBean.setCust_name(customerModel.getCust_name());
            latLngBean.setCust_id(customerModel.getCust_id());
            latLngBean.setCust_type_id(customerModel.getCust_type_id());
            arrayList.add(latLngBean);

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // While the fragment is detached no markers are drawn, but the click listener below is
        // still set.
        if (getActivity() != null) {
            if (arrayList.size() > 0) {
                listLatLng = new ArrayList<LatLng>();
                for (int i = 0; i < arrayList.size(); i++) {
                    try {
                        LatLngBean latLngBean = arrayList.get(i);
                        hashMapMarker = new HashMap<>();
                        // A coordinate that does not parse skips only this customer. Other
                        // customers still get their markers.
                        double lat = Double.parseDouble(latLngBean.getLatitude());
                        double lon = Double.parseDouble(latLngBean.getLongitude());
                        LatLng markerPosition = new LatLng(lat, lon);
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.cust_map_icon);
                        // the snippet holds the marker's index in arrayList
                        mMap.addMarker(
                                new MarkerOptions()
                                        .position(markerPosition)
                                        .title(latLngBean.getTitle())
                                        .snippet(String.valueOf(i))
                                        .icon(icon)
                        );
                        Log.e("sinppet",String.valueOf(i));
                        // Each marker in turn moves the camera, so the map ends centred on the
                        // last customer whose position parsed, at zoom 18. For example, with three
                        // customers where the third has a bad latitude, the view ends on the
                        // second.
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(18f));
                        LatLng saved = new LatLng(lat, lon);
                        // Keeps every position that parsed, in marker order.
                        listLatLng.add(saved);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // Each call to onMapReady replaces the previous listener, so only one listener is active
        // at a time.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                System.out.println("sinppet"+Integer.parseInt(marker.getSnippet()));
                // A snippet of "2" selects the third bean. The index is valid because markers are
                // redrawn from the same arrayList every time it is rebuilt.
                final LatLngBean bean = arrayList.get(Integer.parseInt(marker.getSnippet()));
                String profile_pic;

                txt_user_name.setText(bean.getCust_name());
                txt_last_activity_date.setText("");
                txt_cust_sup_name.setVisibility(View.GONE);
                txt_activity_name.setVisibility(View.GONE);
                txt_count.setVisibility(View.VISIBLE);
                // The line reads "Today: ", then the visit count, the order count and the total
                // price, separated by the dots and currency strings from resources, e.g. 3 visits,
                // 2 orders and 450 give "Today: 3 Visits … 2 Orders … 450" with those strings in
                // place.
                txt_count.setText("Today: " + bean.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " + bean.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + getString(R.string.Rs) + " " + bean.getDaily_total_price());
                // With no picture the placeholder image is shown.
                if (bean.getUser_profile_pic() != null && !bean.getUser_profile_pic().isEmpty()) {
                    // The picture field can hold several entries separated by newlines. Only the
                    // first one is loaded.
                    List<String> imgList = Arrays.asList(bean.getUser_profile_pic().split("\n"));
                    profile_pic = imgList.get(0);
                    Picasso.with(getContext())
                            .load(profile_pic)
                            .placeholder(R.drawable.img_fullsize)
                            .into(iv_profile);
                } else {
                    // Cancelling stops a load still pending from an earlier marker tap from
                    // replacing the placeholder after it is set.
                    Picasso.with(getContext()).cancelRequest(iv_profile);
                    iv_profile.setImageResource(R.drawable.img_fullsize);
                }
                // The panel stays hidden until a marker is tapped for the first time.
                ll_marker.setVisibility(View.VISIBLE);
                // The listener is set again on every tap so that it captures the bean of the
                // marker tapped last.
                ll_marker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CustomerSubActivity.class);
                        intent.putExtra("title", bean.getCust_name());
                        intent.putExtra("type_id", bean.getCust_type_id());
                        intent.putExtra("id", bean.getCust_id());
                        startActivity(intent);
                    }
                });
                // Returning true marks the tap as handled, so the map does not open its own info
                // window or move the camera to the marker.
                return true;
            }
        });
    }


}
