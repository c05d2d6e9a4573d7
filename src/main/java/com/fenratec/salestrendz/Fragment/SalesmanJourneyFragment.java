/*
 * Shows one salesman's route for a chosen day on a Google map inside a journey tab. On creation it
 * reads ids from the host activity's intent and from default preferences, copies a stored location
 * string into a private file, and requests the current day's route. Later requests come from the
 * tab becoming visible or from the date picker. Every request goes through setData, which posts
 * JSON to the routeInfo service on a worker thread, parses segments of points, then switches to
 * the UI thread and draws them once the map is ready. The chosen date is shared with the parent
 * JourneyMainFragment through its tv_todayTitle text, and the distance goes back to it through
 * onsetDistance.
 */
package com.fenratec.salestrendz.Fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.LatLngBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesmanJourneyFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View layoutMap, layoutListView, layoutMobileHistory;
    TextView txtMapView, txtListView, txtMobile;
    LinearLayout llMapView, llListView, llMobileHistory;
    List<LatLng> latLng = new ArrayList<>();
    List<List<LatLng>> latLngs = new ArrayList<>();
    LinearLayout viewPopup, ll;
    SharedPreferences mPRefs;
    private String mParam1;
    private View progressBar;
    TextView txt_date_value, txt_duration, txt_distance;
    /**
     * Written by the worker thread in setData from the reply, then read by the map callback on the
     * UI thread to fill the summary labels.
     */
    String total_distance, total_time;
    SupportMapFragment mapFragment;

    private static final PatternItem DOT = new Dot();
    private static final int PATTERN_GAP_LENGTH_PX = 20;
    private static final PatternItem GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    // Stroke pattern of a gap followed by a dot.
    private static final List<PatternItem> PATTERN_POLYLINE_DOTTED = Arrays.asList(GAP, DOT);
    List<Boolean> addMarker = new ArrayList<>();
    // Polyline's stroke color.
    private static final int COLOR_BLUE_ARGB = 0xffff6900;
    // Polyline's stroke width.
    private static final int POLYLINE_STROKE_WIDTH_PX = 5;

    /**
     * The tracked person's id from the host intent; every route request sends it as user_id, not
     * the stored USER_ID.
     */
    int salesman_id;
    String comp_id;
    int org_id;
    String user_id;
    int user_type;
    /**
     * Seeds the date picker; nothing here changes it, so the dialog opens on the day this fragment
     * was created.
     */
    Calendar cal = Calendar.getInstance();

    /**
     * The yyyy-MM-dd form is both the request date and the text written to the parent's title, so
     * setUserVisibleHint can send that title back unchanged.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Captured at creation; init formats it to request the current day.
     */
    Calendar c = Calendar.getInstance();
    String date;


    /**
     * Only param1 is put into the arguments, under ARG_PARAM1.
     */
    public static Fragment newInstance(String param1, String param2) {
        Fragment fragment = new SalesmanJourneyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salesman_journey, container, false);
        // The map lives in the child fragment manager, so the inflated layout must contain a map
        // fragment with id map for setData to draw into.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        progressBar = view.findViewById(R.id.progressBar);
        // The salesman and user type come from the host activity's intent (defaults 0 and 1); org,
        // company and user ids come from default preferences (org defaults to 1).
        salesman_id = getActivity().getIntent().getIntExtra("id", 0);
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_id = mPRefs.getString("USER_ID", "");
        user_type = getActivity().getIntent().getIntExtra("user_type_id", 1);
        // init reads mPRefs and sends the ids set above, so it has to run after them.
        init(view);

        return view;
    }

    void init(View view) {
        txt_date_value = view.findViewById(R.id.txt_date_value);
        txt_duration = view.findViewById(R.id.txt_duration);
        txt_distance = view.findViewById(R.id.txt_distance);

        ImageView img_calendar = view.findViewById(R.id.img_calendar);
        img_calendar.setOnClickListener(this);


        ll = view.findViewById(R.id.ll);


        // The stored location string, or an empty string when none is stored, is copied into a
        // private file before the first fetch.
        String getlat_long = mPRefs.getString("Update_lt_long", "");
        System.out.println("Values Get From the Share Preferance%%%%%% " + getlat_long);


        try {
            // IO failures are only logged, so a failed write does not stop the route fetch below.
            createLatLongFile(getlat_long);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Utils.isOnline()) {
            getFormDetails(dateFormat.format(c.getTime()));
        }
    }

    /**
     * Opens the same date picker as the calendar icon, but only when the fragment still has a
     * context.
     */
    public void callDatedata() {


        if (getContext() != null) {
            DatePickerDialog d = new DatePickerDialog(getContext(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            d.show();
        }
    }

    //Here We are Create a GPS tracker File
    private void createLatLongFile(String latlong) throws IOException {
        int permitionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permitionCheck2 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permitionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else if (permitionCheck2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        } else {
            File myFile = new File(Environment.getExternalStorageDirectory() + "");
            if (!myFile.exists()) {
                myFile.mkdir();
            }
            String creatingFilePath = getContext().getFilesDir() + "/JordanFile.txt";
            System.out.println("Jordan File Path%%%% " + creatingFilePath);

            File myFileForLogs = new File(creatingFilePath);
            // createNewFile leaves an existing file alone, and the stream opened without append
            // truncates it, so each call replaces the earlier contents.
            myFileForLogs.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(myFileForLogs);
            fileOutputStream.write(latlong.getBytes());
            fileOutputStream.close();
            System.out.println("Your file has been written");

        }
    }

    //Fetch the Details
    public void getFormDetails(String date) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", salesman_id);
            jsonObject.put("comp_id", comp_id);
            jsonObject.put("date", date);
            jsonObject.put("user_type", user_type);
            jsonObject.put("org_id", org_id);
            if (getUserVisibleHint()) {
                setData(jsonObject, mPRefs.getString("TOKEN", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            String selected_date;
            if (((JourneyMainFragment) getParentFragment()).tv_todayTitle.getText() == null || ((JourneyMainFragment) getParentFragment()).tv_todayTitle.getText().toString().isEmpty() || ((JourneyMainFragment) getParentFragment()).tv_todayTitle.getText().toString().equalsIgnoreCase("Today")) {
                selected_date = dateFormat.format(Calendar.getInstance().getTime());
            } else {
                selected_date = ((JourneyMainFragment) getParentFragment()).tv_todayTitle.getText().toString();

            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", salesman_id);
                jsonObject.put("comp_id", comp_id);
                jsonObject.put("date", selected_date);
                jsonObject.put("user_type", user_type);
                jsonObject.put("org_id", org_id);
                if (getUserVisibleHint()) {
                    setData(jsonObject, mPRefs.getString("TOKEN", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Plain segment style: fixed width, the shared stroke colour and rounded joints.
     */
    private void stylePolyline(Polyline polyline) {
        polyline.setWidth(POLYLINE_STROKE_WIDTH_PX);
        polyline.setColor(COLOR_BLUE_ARGB);
        polyline.setJointType(JointType.ROUND);

    }

    /**
     * Same as stylePolyline plus a circle bitmap as end cap, used for lines whose first point
     * carries a true marker flag; 10f is the stroke width the cap bitmap is scaled against.
     */
    private void stylePolylineWithCircle(Polyline polyline) {
        polyline.setEndCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.circle), 10f));
        polyline.setWidth(POLYLINE_STROKE_WIDTH_PX);
        polyline.setColor(COLOR_BLUE_ARGB);
        polyline.setJointType(JointType.ROUND);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calView = Calendar.getInstance();
        calView.set(year, month, dayOfMonth);
        date = dateFormat.format(calView.getTime());
        if (!DateUtils.isToday(calView.getTimeInMillis())) {
            ((JourneyMainFragment) getParentFragment()).tv_todayTitle.setText(dateFormat.format(calView.getTime()));
        } else {
            ((JourneyMainFragment) getParentFragment()).tv_todayTitle.setText("Today");
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", salesman_id);
            jsonObject.put("comp_id", comp_id);
            jsonObject.put("date", dateFormat.format(calView.getTime()));
            jsonObject.put("user_type", user_type);
            jsonObject.put("org_id", org_id);
            if (getUserVisibleHint()) {
                setData(jsonObject, mPRefs.getString("TOKEN", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // The calendar icon opens the date picker; llDialog toggles the popup panel.
        switch (v.getId()) {
            case R.id.img_calendar:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.llDialog:
                showDialog();
                break;
        }
    }

    /**
     * Toggles viewPopup. Hiding slides it down by its own height and showing slides it up from
     * that offset, each over 500 ms; setFillAfter keeps the view at the animation's end position.
     */
    private void showDialog() {
        if (viewPopup.getVisibility() == View.VISIBLE) {
            viewPopup.setVisibility(View.GONE);
            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 00.0f, (float) viewPopup.getHeight());
            anim.setDuration(500);
            anim.setFillAfter(true);
            viewPopup.startAnimation(anim);

        } else {
            viewPopup.setVisibility(View.VISIBLE);
            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, (float) viewPopup.getHeight(), 00.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            viewPopup.startAnimation(anim);
        }

    }


    /**
     * setData calls this from its worker thread, so each visibility change is posted to the UI
     * thread; nothing happens once the fragment has no activity.
     */
    private void showProgress(final boolean progress) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress) {

                        progressBar.setVisibility(View.VISIBLE);

                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
    }


    /**
     * Loads and draws one day's route, and does nothing when offline. Network and parsing run on a
     * new thread. The results go into lists created for this call, which the UI callback reads, so
     * each request draws only its own data. The reply holds locations as an array of segments,
     * each an array of points with lat, long, createdAt and marker.
     */
    public void setData(final JSONObject jsonObject, final String token) {
        if (Utils.isOnline(getContext())) {
            final List<List<LatLng>> latLngs = new ArrayList<>();
            final List<Boolean> addMarker = new ArrayList<>();
            final List<LatLngBean> jstemlist = new ArrayList<>();
            showProgress(true);
            Thread dataThraed = new Thread(new Runnable() {
                @Override
                public void run() {
                    String routeInfo;
                    try {
                        // A null reply shows a generic error toast; IO and JSON errors from the
                        // call itself are only logged.
                        routeInfo = WebAccess.postServiceListSocket("routeInfo", jsonObject, token);
                        if (routeInfo != null) {

                            try {
                                System.out.println("Response @@@ " + routeInfo);
                                // This jsonObject is the parsed reply and hides the request
                                // parameter of the same name.
                                JSONObject jsonObject = new JSONObject(routeInfo);
                                JSONArray jsonArray = jsonObject.getJSONArray("locations");
                                Log.e("timer", jsonArray.toString());
                                if (jsonArray.length() != 0) {
                                    // Marker flags are flattened across all segments in point
                                    // order; the drawing loop relies on that order to find each
                                    // line's flag.
                                    addMarker.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                                        LatLng latLng1;
                                        List<LatLng> latLng = new ArrayList<>();
                                        for (int x = 0; x < jsonArray1.length(); x++) {
                                            JSONObject jsonObject1 = jsonArray1.getJSONObject(x);
                                            latLng1 = new LatLng(jsonObject1.getDouble("lat"), jsonObject1.getDouble("long"));
                                            latLng.add(latLng1);
                                            addMarker.add(jsonObject1.getBoolean("marker"));
                                        }
                                        latLngs.add(latLng);
                                    }

                                    // Two summary beans: the first point of the first segment is
                                    // the start, and the last point of the last segment is the
                                    // last location, each with createdAt converted by
                                    // Utils.getConvertTimeUTC. If the last segment is empty, index
                                    // -1 throws JSONException and the catch below empties both
                                    // lists.
                                    LatLngBean latLngBean = new LatLngBean();
                                    latLngBean.setTitle("Start Check-in");
                                    latLngBean.setSnippet(Utils.getConvertTimeUTC(jsonObject.getJSONArray("locations").getJSONArray(0).getJSONObject(0).getString("createdAt")));
                                    latLngBean.setLatitude(jsonObject.getJSONArray("locations").getJSONArray(0).getJSONObject(0).getString("lat"));
                                    latLngBean.setLongitude(jsonObject.getJSONArray("locations").getJSONArray(0).getJSONObject(0).getString("long"));
                                    jstemlist.add(latLngBean);

                                    latLngBean = new LatLngBean();
                                    latLngBean.setTitle("Last location");
                                    // For locations [[a,b],[c,d,e]], mainlistposition is 1 and
                                    // sublistpostion is 2, which picks point e.
                                    int mainlistposition = jsonObject.getJSONArray("locations").length() - 1;
                                    int sublistpostion = jsonObject.getJSONArray("locations").getJSONArray(mainlistposition).length() - 1;
                                    latLngBean.setSnippet(Utils.getConvertTimeUTC(jsonObject.getJSONArray("locations").getJSONArray(mainlistposition).getJSONObject(sublistpostion).getString("createdAt")));
                                    latLngBean.setLatitude(jsonObject.getJSONArray("locations").getJSONArray(mainlistposition).getJSONObject(sublistpostion).getString("lat"));
                                    latLngBean.setLongitude(jsonObject.getJSONArray("locations").getJSONArray(mainlistposition).getJSONObject(sublistpostion).getString("long"));
                                    jstemlist.add(latLngBean);
                                }
                                // optString gives an empty string when totalDistanceInKm is
                                // absent, and total_time falls back to empty when
                                // totalTimeTravelled is missing.
                                total_distance = jsonObject.optString("totalDistanceInKm");
                                JSONObject travelled = jsonObject.optJSONObject("totalTimeTravelled");
                                total_time = travelled == null ? "" : travelled.optString("inString");
                                showProgress(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // With both lists empty, the map callback takes the no-journey
                                // branch and adds no markers.
                                latLngs.clear();
                                jstemlist.clear();
                                showProgress(false);
                            }
                            // Drawing is skipped when the fragment has been detached while the
                            // request ran.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // getMapAsync runs the callback once the map is ready,
                                            // on the UI thread.
                                            mapFragment.getMapAsync(new OnMapReadyCallback() {

                                                @Override
                                                public void onMapReady(GoogleMap mMap) {
                                                    // Clearing first removes the lines and markers of
                                                    // any earlier date.
                                                    mMap.clear();
                                                    Polyline polyline1;
                                                    int marker_postion = 0;
                                                    int postion = 0;
                                                    for (int i = 0; i < latLngs.size(); i++) {
                                                        List<LatLng> latLng = latLngs.get(i);
                                                        // Draws one two-point polyline per consecutive pair,
                                                        // so a segment of n points gives n-1 lines and a
                                                        // one-point segment gives none.
                                                        for (int j = 0; j < latLng.size() - 1; j++) {

                                                            polyline1 = mMap.addPolyline(new PolylineOptions().clickable(true).add(latLng.get(j), latLng.get(j + 1)));
                                                            polyline1.setTag("A");
                                                            // postion indexes the flattened marker flags by each
                                                            // line's first point.
                                                            if (addMarker.get(postion)) {
                                                                stylePolylineWithCircle(polyline1);
                                                            } else {
                                                                stylePolyline(polyline1);
                                                            }
                                                            postion++;
                                                        }
                                                        // Skips the flag of the segment's last point, which
                                                        // starts no line. Example: segments of 3 and 2
                                                        // points have flags 0 to 4. The first segment uses
                                                        // flags 0 and 1, postion then becomes 2 and is
                                                        // bumped to 3, and the second segment's single line
                                                        // uses flag 3.
                                                        postion += latLng.isEmpty() ? 0 : 1;
                                                    }
                                                    if (latLngs.size() > 0) {
                                                        Log.e("latlonglist", "size" + latLngs.size());
                                                        ll.setVisibility(View.GONE);
                                                        List<LatLng> latLng1 = latLngs.get(0);
                                                        // The camera first centres on the route start at
                                                        // zoom 15; the marker loop below moves it again.
                                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1.get(0), 15));
                                                        // The labels show the values parsed on the worker
                                                        // thread and the parent receives the distance. With
                                                        // no segments the parent receives null and a
                                                        // no-journey toast is shown instead.
                                                        txt_distance.setText(MessageFormat.format("Distance: {0} km", total_distance));
                                                        txt_duration.setText(MessageFormat.format("Duration: {0}", total_time));
                                                        ((JourneyMainFragment) getParentFragment()).onsetDistance(total_distance);
                                                    } else {
                                                        ((JourneyMainFragment) getParentFragment()).onsetDistance(null);
                                                        ll.setVisibility(View.GONE);
                                                        Toast.makeText(getContext(), "There is no journey", Toast.LENGTH_SHORT).show();
                                                    }
                                                    // jstemlist is non-empty only when parsing got past
                                                    // both summary beans.
                                                    if (jstemlist.size() > 0) {
                                                        try {
                                                            ArrayList<LatLng> arrayList = new ArrayList<>();
                                                            LatLng latLng;
                                                            for (LatLngBean latLngBean : jstemlist) {
                                                                // Coordinates were kept as strings in the beans and
                                                                // are parsed here; a bad number ends the loop and
                                                                // keeps the markers already added.
                                                                double latitude = Double.parseDouble(latLngBean.getLatitude());
                                                                double longitude = Double.parseDouble(latLngBean.getLongitude());
                                                                latLng = new LatLng(latitude, longitude);
                                                                mMap.addMarker(new MarkerOptions().position(latLng).title(latLngBean.getTitle()).snippet(latLngBean.getSnippet()).icon(marker_postion == 0 ? BitmapDescriptorFactory.fromResource(R.drawable.circle_map_icon) : BitmapDescriptorFactory.fromResource(R.drawable.circle_map_icon)));
                                                                // Each marker moves the camera, so it ends on the
                                                                // last bean, the last location, at zoom 15.
                                                                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                                                mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                                                                arrayList.add(new LatLng(latitude, longitude));
                                                                marker_postion++;
                                                            }
                                                        } catch (NumberFormatException e) {
                                                            e.printStackTrace();
                                                        } catch (IndexOutOfBoundsException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            dataThraed.start();
        }
    }
}
