/*
 * Shows each salesman's last recorded activity as a marker on a Google map, with a detail card for
 * the tapped marker. onCreate reads the organisation, company, user and token from default shared
 * preferences and hands them to setData. setData posts them to the server on a worker thread and
 * turns each result entry into a LatLngBean in arrayList. Only after that thread has finished
 * parsing does it post getMapAsync to the UI thread, so onMapReady sees the list as the worker
 * left it. onMapReady places one marker per entry whose coordinates parse and stores the list
 * index in the marker snippet; the marker click handler reads that index back to fill the card
 * views set up by init.
 */
package com.fenratec.salestrendz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.LatLngBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map is requested only from setData's worker thread, so a null response leaves the map
 * fragment without a map callback, markers or click handler.
 */
public class SalesmanLastActivity extends FragmentActivity implements OnMapReadyCallback {

    private TextView txt_user_name, txt_last_activity_date, txt_cust_sup_name, txt_activity_name;
    private RoundedImageView iv_profile;
    private LinearLayout ll_marker;
    HashMap<Marker, LatLngBean> hashMapMarker;

    /**
     * Collects the position of each marker placed in onMapReady, in the order the markers are
     * added.
     */
    private ArrayList<LatLng> listLatLng;
    private GoogleMap mMap;
    /**
     * Filled on the worker thread in setData and read on the UI thread by onMapReady and the
     * marker click handler; a marker's snippet is an index into this list.
     */
    ArrayList<LatLngBean> arrayList;
    SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_last);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing preferences fall back to organisation 1 and empty strings for company, user and
        // token, which are sent as they are.
        int org_id = prefs.getInt("ORGANISATION_ID", 1);
        String comp_id = prefs.getString("COMPANY_ID", "");
        String user_id = prefs.getString("USER_ID", "");
        String token = prefs.getString("TOKEN", "");

        // setData runs before init, but the views that init looks up are touched only from the
        // marker click handler, which exists only once the map is ready.
        setData(org_id, comp_id, user_id, token);

        init();
    }

    void init() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        iv_icon.setVisibility(View.GONE);

        txt_title.setText("MapView");

        ll_marker = (LinearLayout) findViewById(R.id.ll_marker);
        iv_profile = (RoundedImageView) findViewById(R.id.iv_profile);

        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        txt_last_activity_date = (TextView) findViewById(R.id.txt_last_activity_date);
        txt_cust_sup_name = (TextView) findViewById(R.id.txt_cust_sup_name);
        txt_activity_name = (TextView) findViewById(R.id.txt_activity_name);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds the request parameters, then does the network call and JSON parsing off the UI
     * thread. The progress dialog shown here is dismissed on the success, failure,
     * missing-response, JSON-error and null-response paths.
     */
    private void setData(final int org_id, final String comp_id, final String user_id, final String token) {
        // A fresh list on each call, so entries never accumulate across calls.
        arrayList = new ArrayList<>();

        Utils.showProgressDialog(SalesmanLastActivity.this, "");

        final Map<String, String> params = new HashMap<>();
        params.put("org_id", String.valueOf(org_id));
        params.put("comp_id", comp_id);
        params.put("logged_in_userid", user_id);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // A null response is treated as a network failure: a toast is shown and the map is
                // never requested.
                String response = WebAccess.executePostRequest("organisation/user/last-activity-lists", params, token);

                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // getBoolean throws if success is missing, which lands in the
                        // JSONException handler below; the map is still requested then, with
                        // whatever entries were already parsed.
                        boolean success = jsonObject.getBoolean("success");

                        // The response object is needed for both outcomes, because on failure it
                        // carries the message shown in the toast.
                        if (jsonObject.has("response")) {
                            JSONObject job_response = jsonObject.getJSONObject("response");

                            if (success) {
                                // The result array is read only on success.
                                JSONArray job_result = job_response.getJSONArray("result");

                                Log.e("timer", job_result.toString());
                                for (int i = 0; i < job_result.length(); i++) {
                                    // Fields read with getString, getInt or getJSONObject are
                                    // required. If an entry lacks user_fname, user_number,
                                    // user_id, user_email or activity_lst, parsing stops there:
                                    // entries already added stay and later ones are dropped. The
                                    // opt reads fall back to an empty string or 0.
                                    JSONObject object_result = job_result.getJSONObject(i);
                                    LatLngBean latLngBean = new LatLngBean();

                                    latLngBean.setTitle(object_result.getString("user_fname"));
                                    latLngBean.setSnippet("Hello, " + object_result.getString("user_fname"));
                                    // A missing latitude or longitude becomes an empty string,
                                    // which onMapReady fails to parse and then skips.
                                    latLngBean.setLatitude(object_result.getJSONObject("activity_lst").optString("latitude"));
                                    latLngBean.setLongitude(object_result.getJSONObject("activity_lst").optString("longitude"));
                                    latLngBean.setAdd_dt(object_result.getJSONObject("activity_lst").optString("add_dt"));
                                    latLngBean.setCust_id(object_result.getJSONObject("activity_lst").optInt("cust_id"));
                                    latLngBean.setCust_name(object_result.getJSONObject("activity_lst").optString("cust_name"));
                                    latLngBean.setSup_id(object_result.getJSONObject("activity_lst").optInt("sup_id"));
                                    latLngBean.setSup_name(object_result.getJSONObject("activity_lst").optString("sup_name"));

                                    latLngBean.setStatus(object_result.optInt("status"));
                                    latLngBean.setStatus_name(object_result.optString("status_name"));
                                    latLngBean.setFirst_letter(object_result.optString("first_letter"));
                                    latLngBean.setUser_profile_pic(object_result.optString("user_profile_pic"));
                                    latLngBean.setUser_type_id(object_result.optInt("user_type_id"));
                                    latLngBean.setUser_number(object_result.getString("user_number"));
                                    latLngBean.setUser_id(object_result.getInt("user_id"));
                                    latLngBean.setUser_fname(object_result.getString("user_fname"));
                                    latLngBean.setUser_email(object_result.getString("user_email"));

                                    // The click handler matches this module text by substring to
                                    // pick the activity label.
                                    latLngBean.setModule(object_result.getJSONObject("activity_lst").optString("module"));
                                    arrayList.add(latLngBean);
                                }

                                Utils.dismissProgressDialog();

                            } else {
                                Utils.dismissProgressDialog();
                                final String message = job_response.getString("message");
                                // Toasts must be shown from the UI thread
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }


                        } else {
                            Utils.dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();

                    }

                    // Posted even after a JSON error, so the map still opens with any entries
                    // parsed before it; getMapAsync has to be called on the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mapFragment.getMapAsync(SalesmanLastActivity.this);
                        }
                    });
                } else {
                    Utils.dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Places the markers and installs the click handler. The handler is set even when the list is
     * empty, and then no marker exists to trigger it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (arrayList.size() > 0) {

                listLatLng = new ArrayList<LatLng>();
                for (int i = 0; i < arrayList.size(); i++) {
                    LatLngBean bean = arrayList.get(i);
                    hashMapMarker = new HashMap<Marker, LatLngBean>();
                    double lattitude;
                    double longitude;
                    try {
                        // Coordinates arrive as strings, and an empty or non-numeric value skips
                        // the entry without a marker. Later markers still use their own list
                        // index, so snippets stay valid indexes into arrayList: if entry 1 fails,
                        // the markers carry snippets 0 and 2.
                        lattitude = Double.parseDouble(bean.getLatitude());
                        longitude = Double.parseDouble(bean.getLongitude());
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        continue;
                    }

                    LatLng markerPosition = new LatLng(lattitude, longitude);

                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.salesman_map_icon);
                    // The snippet holds the index into arrayList for the click handler
                    mMap.addMarker(new MarkerOptions().position(markerPosition).title(bean.getTitle())
                            .snippet(String.valueOf(i))
                            .icon(bitmapDescriptor));
                    // The camera moves to each marker in turn, so it ends centred on the last
                    // placed marker at zoom 17.
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(17));

                    LatLng latlng = new LatLng(lattitude, longitude);
                    listLatLng.add(latlng);
                }

        }
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads back the list index that onMapReady stored in the snippet.
                final LatLngBean bean = arrayList.get(Integer.parseInt(marker.getSnippet()));
                txt_user_name.setText(bean.getUser_fname());
                txt_last_activity_date.setText(Utils.getDate(bean.getAdd_dt()));

                // A customer name wins; otherwise the supplier name is shown, which may itself be
                // empty.
                if (bean.getCust_name() != null && !bean.getCust_name().isEmpty()) {
                    txt_cust_sup_name.setText(bean.getCust_name());
                } else {
                    txt_cust_sup_name.setText(bean.getSup_name());
                }

                // The module checks run in order and each match overwrites the label, so the last
                // match wins: a module containing both order and return shows Return. When nothing
                // matches, the label keeps whatever the previous tap set.
                if (bean.getModule().contains("collection")) {
                    txt_activity_name.setText("Collection");
                }

                if (bean.getModule().contains("order")) {
                    txt_activity_name.setText("Order");
                }

                if (bean.getModule().contains("stock")) {
                    txt_activity_name.setText("Stock");
                }

                if (bean.getModule().contains("return")) {
                    txt_activity_name.setText("Return");

                }

                if (bean.getModule().contains("visit")) {
                    txt_activity_name.setText("Visit");
                }

                if (bean.getModule().contains("free_sample")) {
                    txt_activity_name.setText("Free Sample");
                }

                if (bean.getModule().contains("supplied")) {
                    txt_activity_name.setText("Supplied");
                }

                if (bean.getModule().contains("liveimage")) {
                    txt_activity_name.setText("Live Image");
                }

                // Without a picture URL, the image view keeps the image from the previous tap, if
                // there was one.
                if (bean.getUser_profile_pic() != null && !bean.getUser_profile_pic().isEmpty()) {
                    Picasso.with(getApplicationContext()).load(bean.getUser_profile_pic()).placeholder(R.drawable.img_fullsize).into(iv_profile);
                }

                // The card listener is replaced on every tap, so the card opens the sub-screen for
                // the bean tapped last and passes its name, id and user type.
                ll_marker.setVisibility(View.VISIBLE);
                ll_marker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SalesmanLastActivity.this, SalesManSubActivity.class);
                        intent.putExtra("title", bean.getUser_fname());
                        intent.putExtra("id", bean.getUser_id());
                        intent.putExtra("user_type_id", bean.getUser_type_id());

                        startActivity(intent);

                    }
                });

                // Returning true consumes the tap, so the map skips its default behaviour of
                // centring on the marker and opening an info window.
                return true;
            }
        });

    }

}
