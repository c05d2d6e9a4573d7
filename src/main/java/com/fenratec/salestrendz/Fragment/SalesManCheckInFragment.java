/*
 * Shows and changes a field user's check-in state, with the last known state kept in
 * SharedPreferences under keys such as CHECK_IN, CHECK_IN_TIME and the CHECK_IN_ coordinates. On
 * resume, setData renders the cached state and checkCheckInCheckOut then asks the server and
 * rewrites the cache. Check-in runs isValid for coordinates and then check_in_out, uploading an
 * optional camera selfie afterwards. Check-out confirms, fetches an end-of-day form through
 * getEndofDayForm, and either checks out at once or shows the form, whose adapter calls
 * jsononformsumbit before checkout. Blocking web calls run on plain threads and post results back
 * through the captured activity, and an expired session leads to signout.
 */
package com.fenratec.salestrendz.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.EndofDay.adapter.EofFormAdapter;
import com.fenratec.salestrendz.EndofDay.model.EndofDayModel;
import com.fenratec.salestrendz.NewLoginActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.MyService_Event;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;
import com.squareup.picasso.Picasso;

import im.delight.android.location.SimpleLocation;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * EofFormAdapter reports a filled end-of-day form back through jsononformsumbit, which is how the
 * form dialog's submit button continues the check-out flow in this fragment.
 */
public class SalesManCheckInFragment extends Fragment implements View.OnClickListener, EofFormAdapter.onJsonListerner {

    Button btn_check_in, btn_check_out;
    TextView txt_check_in_address, txt_check_in_time, txt_check_in_status;
    /**
     * The pattern is set to UTC in init. It produces the timestamps sent with check-in and
     * check-out, and the fallback "now" text in setData.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Captured once in init. The worker threads post their results through it, and each post is
     * skipped when it is null.
     */
    Activity activity;

    /**
     * Refreshed from the LocationManager on every check-in or check-out click, so a provider
     * switched on after the fragment opened is picked up.
     */
    boolean gpsEnabled;

    LocationManager locationManager;
    private SharedPreferences mPRefs;
    private String user_fname;
    private String user_id;
    private String comp_id;
    private int org_id;
    private DatabaseHandler db;
    RoundedImageView iv_icon;
    LinearLayout ll_take_selfie;//check in images
    /**
     * Request code for the storage permission prompt raised by verifyStoragePermissions. No branch
     * in onRequestPermissionsResult handles it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_CODE_PERMISSION = 2;//for location permission
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Serves as both the camera-permission request code and the camera activity request code.
     * onRequestPermissionsResult and onActivityResult each match on it.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;// images
    /**
     * createImageFile sets this before the camera starts, and only the cancel and failure branches
     * of onActivityResult reset it. A non-empty value lets check-in go ahead without the selfie
     * flag and makes a successful check-in upload the file.
     */
    private String mCurrentPhotoPath = "";
    /**
     * Name of the Couchbase Lite database that signout deletes.
     */
    public static final String DATABASE_NAME = "cb-database";
    boolean exit = true;
    LocationTracker tracker;
    /**
     * Holds the end-of-day form dialog from endofDayDialog. jsononformsumbit dismisses it, so that
     * callback expects the dialog to have been built first.
     */
    Dialog dialog;
    /**
     * Fallback coordinate source, read when the tracker and the providers still yield zero
     * coordinates.
     */
    SimpleLocation simpleLocation;


    /**
     * Both listeners are kept so that the next registration can remove the previous one, and so
     * that onDestroy can unregister them.
     */
    private LocationListener gpsLocationListener;
    private LocationListener networkLocationListener;

    /**
     * Every assignment to this field sets it to the empty string, and that value is sent and
     * cached as the address.
     */
    String apiAddress = "";
    /**
     * Coordinates are kept as strings. The values "0.0" and "0" act as the no-fix marker that
     * isValid and onClick test for.
     */
    String latitude = "0.0";
    String longitude = "0.0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_man_check_in, container, false);
        // Installing a VM policy built with no detections replaces any earlier VM policy, so no
        // VM-level StrictMode checks run afterwards, including file URI exposure.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        init(view);

        return view;


    }

    /**
     * Wires views and cached identity. It warns about the location mode and asks for fine
     * location, and it does not start any location fix itself.
     */
    void init(View view) {
        activity = getActivity();
        db = DatabaseHandler.getInstance(getActivity());
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // isProviderEnabled can throw on some devices. The catch leaves gpsEnabled false, and each
        // button click checks it again.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        simpleLocation = new SimpleLocation(getActivity());

        int locationMode = 0;
        // A SettingNotFoundException yields 0 here, so a device without the setting also gets the
        // warning popup.
        locationMode = getLocationMode(getActivity());

        // Mode 3 is Settings.Secure.LOCATION_MODE_HIGH_ACCURACY. Any other mode, including off,
        // shows the popup that leads to the location settings screen.
        if (locationMode != 3) {
            showToastPopup(getActivity(), "You need to change your location mode into High accuracy");
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // These identity values are read once per view creation, so a later login change is seen
        // only after the view is rebuilt.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // The default organisation id here is 1, while getEndofDayForm reads the same key with a
        // default of 0.
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        user_fname = mPRefs.getString("USER_FNAME", "");
        btn_check_in = view.findViewById(R.id.btn_check_in);
        btn_check_out = view.findViewById(R.id.btn_check_out);

        txt_check_in_address = view.findViewById(R.id.txt_check_in_address);
        txt_check_in_time = view.findViewById(R.id.txt_check_in_time);
        txt_check_in_status = view.findViewById(R.id.txt_check_in_status);

        iv_icon = view.findViewById(R.id.iv_icon);
        ll_take_selfie = view.findViewById(R.id.ll_take_selfie);

        btn_check_out.setOnClickListener(this);
        btn_check_in.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        ll_take_selfie.setOnClickListener(this);

        //request permission for getting location
        try {
            // The permission request goes through the hosting activity. The fragment's
            // REQUEST_CODE_PERMISSION branch only shows toasts, so refusal does not block later
            // clicks.
            if ((ActivityCompat.checkSelfPermission(getContext(), mPermission) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Despite the name, this shows a modal dialog. Its OK button opens the system location
     * settings and then dismisses. Touches outside do not close it, but Back still can.
     */
    public void showToastPopup(final Context context, String message) {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custome_popup);
            // The transparent window background lets the rounded shape of the custom layout show
            // without a square frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            TextView textView;
            Button button;
            textView = (TextView) dialog.findViewById(R.id.message_tv);
            button = (Button) dialog.findViewById(R.id.ok_btn);
            textView.setText(message);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the secure location-mode setting through the activity's content resolver. A missing
     * setting returns 0, which init treats as not high accuracy.
     */
    public int getLocationMode(Context context) {
        try {
            return Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Renders the cached state at once, before the server round trip, so the buttons are never
        // left blank while the status request is in flight.
        setData();
        // The server check rewrites the cache and calls setData again, so the server's view wins
        // over the cached view.
        checkCheckInCheckOut(user_id, "checkinstatus", mPRefs.getString("TOKEN",""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any location listeners registered by getGpsLocation or getLocationWithoutGps so
        // that they stop receiving fixes once the fragment is gone.
        if (locationManager != null) {
            if (gpsLocationListener != null) {
                locationManager.removeUpdates(gpsLocationListener);
            }
            if (networkLocationListener != null) {
                locationManager.removeUpdates(networkLocationListener);
            }
        }
    }

    /**
     * Picks one of three screens from the cache. If CHECK_IN_TIME is missing or "0", it shows a
     * neutral screen. Otherwise CHECK_IN true means checked in and false means checked out. Each
     * screen enables exactly one of the two buttons.
     */
    void setData() {

        if (!mPRefs.getString("CHECK_IN_TIME", "0").equals("0")) {
            if (mPRefs.getBoolean("CHECK_IN", false)) {
                txt_check_in_status.setText("check-in");
                Calendar calendar = Calendar.getInstance();
                // The outer test already ruled out "0", so the ternary takes the stored time. For
                // example, a stored value of "2 PM text" is passed as is, and "now" is only used
                // if the key were "0".
                txt_check_in_time.setText(Utils.getDateIn(mPRefs.getString("CHECK_IN_TIME", dateFormat.format(calendar.getTime())).equalsIgnoreCase("0") ? dateFormat.format(calendar.getTime()) : mPRefs.getString("CHECK_IN_TIME", dateFormat.format(calendar.getTime()))));

                // Only the coordinates are displayed. The cached address is read but not shown.
                String address = mPRefs.getString("CHECK_IN_ADDRESS", "");
                String lat = mPRefs.getString("CHECK_IN_LATITUDE", "0.0");
                String lon = mPRefs.getString("CHECK_IN_LONGITUDE", "0.0");
                txt_check_in_address.setText("Lat: " + lat + ", \nLon: " + lon);

                // Style convention: the enabled button uses the button drawable with white text,
                // and the disabled one is grey with black text.
                btn_check_out.setBackground(getResources().getDrawable(R.drawable.button));
                btn_check_out.setTextColor(getResources().getColor(R.color.white));
                btn_check_in.setBackground(getResources().getDrawable(R.drawable.button_grey));
                btn_check_in.setTextColor(getResources().getColor(R.color.black));

                btn_check_out.setEnabled(true);
                btn_check_in.setEnabled(false);


                // The URL is cached by addImage after a selfie upload. Until Picasso loads it, the
                // check-in icon stays as the placeholder.
                if (!mPRefs.getString("CHECK_IN_IMG", "").isEmpty()) {
                    Picasso.with(getContext()).load(mPRefs.getString("CHECK_IN_IMG", ""))
                            .placeholder(R.drawable.check_in_icon2).into(iv_icon);
                }


            } else {
                // After check-out, CHECK_IN_TIME holds the check-out time, because every checkout
                // path writes into the same key.
                txt_check_in_status.setText("check-out");
                Calendar calendar = Calendar.getInstance();
                txt_check_in_time.setText(Utils.getDateIn(mPRefs.getString("CHECK_IN_TIME", dateFormat.format(calendar.getTime())).equalsIgnoreCase("0") ? dateFormat.format(calendar.getTime()) : mPRefs.getString("CHECK_IN_TIME", dateFormat.format(calendar.getTime()))));

                String address = mPRefs.getString("CHECK_IN_ADDRESS", "");
                String lat = mPRefs.getString("CHECK_IN_LATITUDE", "0.0");
                String lon = mPRefs.getString("CHECK_IN_LONGITUDE", "0.0");
                txt_check_in_address.setText("Lat: " + lat + ", \nLon: " + lon);

                btn_check_out.setBackground(getResources().getDrawable(R.drawable.button_grey));
                btn_check_out.setTextColor(getResources().getColor(R.color.black));
                btn_check_in.setBackground(getResources().getDrawable(R.drawable.button));
                btn_check_in.setTextColor(getResources().getColor(R.color.white));

                btn_check_out.setEnabled(false);
                btn_check_in.setEnabled(true);
            }
        } else {
            // Neutral state with no recorded time. Only check-in is possible, and the cached
            // coordinates (default "0.0") are still shown.
            txt_check_in_status.setText("---");
            txt_check_in_time.setText("");
            String lat = mPRefs.getString("CHECK_IN_LATITUDE", "0.0");
            String lon = mPRefs.getString("CHECK_IN_LONGITUDE", "0.0");
            txt_check_in_address.setText("Lat: " + lat + ", \nLon: " + lon);
            btn_check_out.setBackground(getResources().getDrawable(R.drawable.button_grey));
            btn_check_out.setTextColor(getResources().getColor(R.color.black));
            btn_check_in.setBackground(getResources().getDrawable(R.drawable.button));
            btn_check_in.setTextColor(getResources().getColor(R.color.white));

            btn_check_out.setEnabled(false);
            btn_check_in.setEnabled(true);
        }
    }


    /**
     * Asks the server for the user's current status and mirrors it into the cache. A null or "408"
     * reply shows the low-network dialog. The statuses active, inactive and expired update the
     * cache or sign out, and any other status toasts "Invalid user".
     */
    void checkCheckInCheckOut(String user_id, String api_name, String token) {

        Utils.showProgressDialog(getActivity(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A blocking network call, so it runs on this worker thread. The UI updates below
                // are posted back to the main thread.
                final String strRes = WebAccess.checkCheckInOut(user_id, api_name, token);
                // If the fragment was never attached, the result is dropped and the progress
                // dialog is left showing.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (strRes == null || strRes.equals("408")) {

                                    showCheckInDialogBox();
                                } else {
                                    JSONObject jsonObject = new JSONObject(strRes);
                                    String status = jsonObject.getString("status");
                                    // The server says the user is checked in. The cache is
                                    // refreshed from its fields, with "0.0" coordinates and a zero
                                    // time as defaults.
                                    if (status.equals("active")) {

                                        String lat = "0.0";
                                        String lon = "0.0";
                                        String checkInTime = "0000-00-00 00:00";


                                        // Only checkin_lat is tested for null, so checkin_lng is
                                        // expected to be present whenever checkin_lat is.
                                        if (!jsonObject.isNull("checkin_lat")) {
                                            lat = String.valueOf(jsonObject.getDouble("checkin_lat"));
                                            lon = String.valueOf(jsonObject.getDouble("checkin_lng"));
                                        }
                                        if (!jsonObject.isNull("checkin_time")) {
                                            checkInTime = jsonObject.getString("checkin_time");
                                        }
                                        String address = "";


                                        // When the field is absent, this defaults to 0, meaning no
                                        // selfie is required. The check-in click reads the stored
                                        // copy.
                                        int selfiIcheckin = 0;
                                        if (jsonObject.has("is_selfie_checkin")) {
                                            selfiIcheckin = jsonObject.getInt("is_selfie_checkin");

                                        }


                                        mPRefs.edit().putString("CHECK_IN_TIME", checkInTime).putString("CHECK_IN_LATITUDE", lat).putString("CHECK_IN_LONGITUDE", lon).putString("CHECK_IN_ADDRESS", address).putInt("is_selfie_checkin", selfiIcheckin).putBoolean("CHECK_IN", true).apply();

                                        btn_check_out.setBackground(getResources().getDrawable(R.drawable.button));
                                        btn_check_out.setTextColor(getResources().getColor(R.color.white));
                                        btn_check_in.setBackground(getResources().getDrawable(R.drawable.button_grey));
                                        btn_check_in.setTextColor(getResources().getColor(R.color.black));

                                        btn_check_out.setEnabled(true);
                                        btn_check_in.setEnabled(false);

                                        // The event service is started with the EVENT action only
                                        // if it is not already running, so repeated resumes do not
                                        // start it again.
                                        if (!Utils.isMyServiceRunning(MyApplication.getApplicatonctx(), MyService_Event.class)) {
                                            MyApplication.getApplicatonctx().startService(new Intent(getActivity().getApplicationContext(), MyService_Event.class).setAction("EVENT"));
                                            System.out.println("Service  Start utlis ");
                                        } else {

                                            System.out.println("Service Alredy Start ");

                                        }


                                        // Re-renders from the just-written cache, so the text
                                        // fields match the button states set above.
                                        setData();
                                    } else if (status.equals("inactive")) {
                                        // The server says the user is checked out. The checkout
                                        // coordinates and time overwrite the same CHECK_IN_ keys,
                                        // and the cached selfie URL is cleared.
                                        String lat = "0.0";
                                        String lon = "0.0";
                                        String checkOutTime = "0000-00-00 00:00";


                                        if (!jsonObject.isNull("checkout_lat")) {
                                            lat = String.valueOf(jsonObject.getDouble("checkout_lat"));
                                            lon = String.valueOf(jsonObject.getDouble("checkout_lng"));
                                        }
                                        if (!jsonObject.isNull("checkout_time")) {
                                            checkOutTime = jsonObject.getString("checkout_time");
                                        }
                                        mPRefs.edit().putString("CHECK_IN_TIME", checkOutTime).putString("CHECK_IN_LATITUDE", lat).putString("CHECK_IN_LONGITUDE", lon).putString("CHECK_IN_ADDRESS", apiAddress).putBoolean("CHECK_IN", false)
                                                .putString("CHECK_IN_IMG", "").apply();


                                        btn_check_out.setBackground(getResources().getDrawable(R.drawable.button_grey));
                                        btn_check_out.setTextColor(getResources().getColor(R.color.black));
                                        btn_check_in.setBackground(getResources().getDrawable(R.drawable.button));
                                        btn_check_in.setTextColor(getResources().getColor(R.color.white));

                                        btn_check_out.setEnabled(false);
                                        btn_check_in.setEnabled(true);
                                        // When the service is running, it gets a plain start
                                        // command with no action. How it reacts to that is decided
                                        // inside the service.
                                        if (Utils.isMyServiceRunning(MyApplication.getApplicatonctx(), MyService_Event.class)) {
                                            MyApplication.getApplicatonctx().startService(new Intent(getActivity(), MyService_Event.class));

                                        }


                                        setData();


                                    } else if (status.equals("expired")) {
                                        // The stored UDID is preferred, and the device's
                                        // ANDROID_ID is the fallback identifier sent with the
                                        // signout.
                                        String android_id = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                                        String udid = mPRefs.getString("UDID", android_id);
                                        signout(udid, mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""));
                                    } else {
                                        Toast.makeText(getActivity(), "Invalid user", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (Exception e) {
                                // Malformed JSON, missing keys or a detached fragment land here.
                                // The progress dialog is dismissed here and again below, so every
                                // path closes it.
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }

                            Utils.dismissProgressDialog();
                        }

                    });
                }
            }
        }).start();

    }

    /**
     * Sends a check-in ("checkin", status "active") or check-out ("checkout2", status "inactive")
     * to the server. On success it rewrites the cache, starts or signals the services and the
     * tracking activity, and refreshes the buttons. A "408" reply shows the low-network dialog.
     */
    void check_in_out(String user_id, String date, String status, String company_id, String chk_inout, String token, String latitude, String longitude, String address) {

        Utils.showProgressDialog(getActivity(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The battery level is read on the worker thread and sent along with the record.
                int batteryPercentage = Utils.getBatteryPercentage(getContext());


                final String strRes = WebAccess.checkInOut(user_id, date, status, company_id, chk_inout, token, latitude, longitude, address, batteryPercentage);


                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                                if (strRes != null && !strRes.equals("408")) {

                                    JSONObject jsonObject = new JSONObject(strRes);
                                    boolean res = jsonObject.getBoolean("success");
                                    JSONObject respnose = jsonObject.getJSONObject("response");
                                    String msg = respnose.getString("message");
                                    String checkin_timein = "";
                                    // optString returns an empty string when the key is absent, so
                                    // the cached time may become "" and fall through to
                                    // Utils.getDateIn as such.
                                    checkin_timein = respnose.optString("checkin_date_time");
                                    String checkin_timeout = "";
                                    checkin_timeout = respnose.optString("checkout_date_time");
                                    Log.e("response_checkin", strRes);
                                    if (res == true) {

                                        // The server's id for this check-in record. addImage needs
                                        // it to attach the selfie.
                                        final String check_in_id = respnose.getString("result");
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                        if (chk_inout.equalsIgnoreCase("checkin")) {
                                            mPRefs.edit().putString("CHECK_IN_TIME", checkin_timein).putString("CHECK_IN_LATITUDE", latitude).putString("CHECK_IN_LONGITUDE", longitude).putString("CHECK_IN_ADDRESS", apiAddress).putBoolean("CHECK_IN", true).apply();

                                            //start service location
                                            if (appInstalledOrNot(getActivity(), "")) {
                                                Intent serviceIntent = new Intent("com.fenratec.salestrendz.tracking.startlocationservice");

                                                serviceIntent.putExtra("user_id", mPRefs.getString("USER_ID", ""));
                                                serviceIntent.putExtra("user_fname", mPRefs.getString("USER_FNAME", ""));
                                                serviceIntent.putExtra("comp_id", mPRefs.getString("COMPANY_ID", ""));
                                                serviceIntent.putExtra("org_id", String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1)));
                                                serviceIntent.putExtra("user_type", String.valueOf(mPRefs.getInt("USER_TYPE_ID", -1)));
                                                serviceIntent.putExtra("type", "1");
                                                serviceIntent.putExtra("token", mPRefs.getString("TOKEN", ""));

                                                // Only a resolved explicit component is started. If
                                                // no tracking activity answers the action, the
                                                // intent is dropped quietly.
                                                if (bindToTrackingApp(serviceIntent)) {
                                                    startActivityForResult(serviceIntent, 1);
                                                }
                                            }
                                            if (!Utils.isMyServiceRunning(MyApplication.getApplicatonctx(), MyService_Event.class)) {
                                                MyApplication.getApplicatonctx().startService(new Intent(getActivity().getApplicationContext(), MyService_Event.class).setAction("EVENT"));
                                                System.out.println("Service  Start utlis ");
                                            } else {

                                                System.out.println("Service Alredy Start ");

                                            }


                                            // The upload needs check_in_id, so it can only start
                                            // after a successful check-in. addImage starts its own
                                            // thread as well.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mCurrentPhotoPath != null && !mCurrentPhotoPath.isEmpty()) {
                                                        addImage(check_in_id, company_id, mCurrentPhotoPath, mPRefs.getString("TOKEN", ""), user_id);
                                                    }

                                                }
                                            }).start();
                                            btn_check_out.setBackground(getResources().getDrawable(R.drawable.button));
                                            btn_check_out.setTextColor(getResources().getColor(R.color.white));
                                            btn_check_in.setBackground(getResources().getDrawable(R.drawable.button_grey));
                                            btn_check_in.setTextColor(getResources().getColor(R.color.black));

                                            btn_check_out.setEnabled(true);
                                            btn_check_in.setEnabled(false);


                                            setData();


                                        } else if (chk_inout.equalsIgnoreCase("checkout2") && msg.equals("Successfully checked out.")) {

                                            mPRefs.edit().putString("CHECK_IN_TIME", checkin_timeout).putString("CHECK_IN_LATITUDE", latitude).putString("CHECK_IN_LONGITUDE", longitude).putString("CHECK_IN_ADDRESS", apiAddress).putBoolean("CHECK_IN", false)
                                                    .putString("CHECK_IN_IMG", "").apply();

                                            if (Utils.isMyServiceRunning(MyApplication.getApplicatonctx(), MyService_Event.class)) {
                                                MyApplication.getApplicatonctx().startService(new Intent(getActivity(), MyService_Event.class));

                                            }


                                            btn_check_out.setBackground(getResources().getDrawable(R.drawable.button_grey));
                                            btn_check_out.setTextColor(getResources().getColor(R.color.black));
                                            btn_check_in.setBackground(getResources().getDrawable(R.drawable.button));
                                            btn_check_in.setTextColor(getResources().getColor(R.color.white));

                                            btn_check_out.setEnabled(false);
                                            btn_check_in.setEnabled(true);


                                            // setData runs before the tracking launch, so the
                                            // screen already shows check-out if that activity
                                            // takes over.
                                            setData();

                                            //stop service location
                                            if (appInstalledOrNot(getActivity(), "")) {
                                                Intent serviceIntent = new Intent("com.fenratec.salestrendz.tracking.startlocationservice");

                                                serviceIntent.putExtra("user_id", mPRefs.getString("USER_ID", ""));
                                                serviceIntent.putExtra("user_fname", mPRefs.getString("USER_FNAME", ""));
                                                serviceIntent.putExtra("comp_id", mPRefs.getString("COMPANY_ID", ""));
                                                serviceIntent.putExtra("org_id", String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1)));
                                                serviceIntent.putExtra("user_type", String.valueOf(mPRefs.getInt("USER_TYPE_ID", -1)));
                                                serviceIntent.putExtra("type", "0");
                                                serviceIntent.putExtra("token", mPRefs.getString("TOKEN", ""));

                                                if (bindToTrackingApp(serviceIntent)) {
                                                    startActivityForResult(serviceIntent, 1);
                                                }
                                            }
                                        } else if (msg.contains("You have been checked out for")) {
                                            String checkout_time = respnose.getString("last_date") + " 18:29:00";
                                            mPRefs.edit().putString("CHECK_IN_TIME", checkout_time).putString("CHECK_IN_LATITUDE", latitude).putString("CHECK_IN_LONGITUDE", longitude).putString("CHECK_IN_ADDRESS", apiAddress).putBoolean("CHECK_IN", false)
                                                    .putString("CHECK_IN_IMG", "").apply();

                                            if (Utils.isMyServiceRunning(MyApplication.getApplicatonctx(), MyService_Event.class)) {
                                                MyApplication.getApplicatonctx().startService(new Intent(getActivity(), MyService_Event.class));

                                            }


                                            btn_check_out.setBackground(getResources().getDrawable(R.drawable.button_grey));
                                            btn_check_out.setTextColor(getResources().getColor(R.color.black));
                                            btn_check_in.setBackground(getResources().getDrawable(R.drawable.button));
                                            btn_check_in.setTextColor(getResources().getColor(R.color.white));

                                            btn_check_out.setEnabled(false);
                                            btn_check_in.setEnabled(true);


                                            setData();


                                            // Dismissed early here, so the progress dialog is gone
                                            // before the tracking activity may open.
                                            Utils.dismissProgressDialog();


                                            //stop service location
                                            if (appInstalledOrNot(getActivity(), "")) {
                                                Intent serviceIntent = new Intent("com.fenratec.salestrendz.tracking.startlocationservice");

                                                serviceIntent.putExtra("user_id", mPRefs.getString("USER_ID", ""));
                                                serviceIntent.putExtra("user_fname", mPRefs.getString("USER_FNAME", ""));
                                                serviceIntent.putExtra("comp_id", mPRefs.getString("COMPANY_ID", ""));
                                                serviceIntent.putExtra("org_id", String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1)));
                                                serviceIntent.putExtra("user_type", String.valueOf(mPRefs.getInt("USER_TYPE_ID", -1)));
                                                serviceIntent.putExtra("type", "0");
                                                serviceIntent.putExtra("token", mPRefs.getString("TOKEN", ""));

                                                if (bindToTrackingApp(serviceIntent)) {
                                                    startActivityForResult(serviceIntent, 1);
                                                }
                                            }
                                        }


                                    } else {

                                        // The server rejected the request. Its message is shown,
                                        // and the cache and buttons stay as they were.
                                        Utils.dismissProgressDialog();
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                        exit = true;
                                    }


                                } else {
                                    // A null reply means the request failed locally, while "408"
                                    // is the marker WebAccess returns for a timeout-style failure
                                    // and gets the network dialog.
                                    if (strRes != null && strRes.equals("408"))
                                        showCheckInDialogBox();
                                    else
                                        Toast.makeText(getContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(activity, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                            }
                            // The progress dialog is closed only while the activity still has a
                            // window, which avoids touching a torn-down UI.
                            if (activity.getWindow() != null) {
                                Utils.dismissProgressDialog();
                            }


                        }
                    });

                }

            }

        }).start();

    }

    //check app install or not
    public static boolean appInstalledOrNot(Context context, String uri) {
        // Scans every installed application and returns true on the first package whose name
        // contains the tracking prefix. The whole list is also serialised with Gson for logging,
        // which costs time on devices with many apps.
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> listOfProductList = pm.getInstalledApplications(0);
        String productList = new GsonBuilder().create().toJsonTree(listOfProductList).getAsJsonArray().toString();
        Log.d("productList List Data ", productList);
        System.out.println("vvvv " + listOfProductList.toString());
        Log.d("productList List Data ", listOfProductList.toString());
        Iterator<ApplicationInfo> iterator = listOfProductList.iterator();
        while (iterator.hasNext()) {
            ApplicationInfo appInfo = iterator.next();
            if (appInfo.packageName.contains("com.fenratec.salestrendz.tracking")) {
                System.out.println("appInfo.packageName " + appInfo.packageName);
                return true;
            }
        }
        return false;
    }

    private boolean bindToTrackingApp(Intent intent) {
        // Finds activities that handle the intent's action. The first one whose package starts
        // with the tracking prefix is pinned as an explicit component, so no chooser appears and
        // no other app can receive the user's token extra. It returns false if none matches.
        List<ResolveInfo> handlers = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : handlers) {
            if (info.activityInfo != null && info.activityInfo.packageName.startsWith("com.fenratec.salestrendz.tracking")) {
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a fresh low-network dialog on each call. Its settings button is hidden but still
     * wired, and only the dismiss button or Back closes it.
     */
    public void showCheckInDialogBox() {
        final Dialog dialoginternet = new Dialog(getContext());
        dialoginternet.setContentView(R.layout.layout_internet_error);

        TextView tv_desc = dialoginternet.findViewById(R.id.tv_desc);
        tv_desc.setText("You are in a low network area. Please wait till you have a better network and try again.");

        dialoginternet.setCancelable(true);
        dialoginternet.findViewById(R.id.btn_setting).setVisibility(View.GONE);

        dialoginternet.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialoginternet.dismiss();


                    Intent callIntent = new Intent(Settings.ACTION_SETTINGS);

                    if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(callIntent, 1);
                    } else {
                        Toast.makeText(getActivity(), "Settings could not be opened", Toast.LENGTH_SHORT).show();
                    }

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // The dialog is new, so isShowing is false on every call and it is always shown.
        dialoginternet.findViewById(R.id.btn_dismiss).setOnClickListener(v -> dialoginternet.dismiss());

        if (!dialoginternet.isShowing()) {
            dialoginternet.show();

        }
    }


    /**
     * Uploads the selfie for a given check-in on its own thread. On success it caches the returned
     * image URL and loads it into the icon on the UI thread. Failures and non-success replies are
     * only logged or ignored.
     */
    void addImage(String check_in_id, String comp_id, String picture_path, String token, String user_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String res = WebAccess.addCheckInImage(check_in_id, comp_id, picture_path, token, user_id);
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        boolean res1 = jsonObject.getBoolean("success");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                        String msg = jsonObject1.getString("message");

                        if (res1 == true) {
                            Log.e("success", msg);

                            // The URL is cached so that setData can show the selfie again after
                            // the fragment is recreated.
                            mPRefs.edit().putString("CHECK_IN_IMG", jsonObject1.optJSONObject("result").optString("selfi_image_url")).apply();
                            if (activity != null) {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Picasso.with(getActivity()).load(mPRefs.getString("CHECK_IN_IMG", "")).placeholder(R.drawable.check_in_icon2).into(iv_icon);

                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Dispatches the four clickable views: check-out, check-in, the icon that opens the tracking
     * activity, and the selfie capture.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_out:
                // isValid refreshes latitude and longitude and returns false after showing its own
                // dialog when the device is offline or location is not available.
                if (isValid()) {


                    try {
                        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ignored) {

                    }

                    if (gpsEnabled) {
                        tracker = new LocationTracker(getContext(), getActivity());
                        // If both coordinates are still the "0.0" marker, SimpleLocation's reading
                        // replaces them. For example, a tracker with no fix gives
                        // String.valueOf(0.0), which is "0.0", and that triggers this fallback.
                        if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                            Double curLat = simpleLocation.getLatitude();
                            Double curLon = simpleLocation.getLongitude();

                            latitude = String.valueOf(curLat);
                            longitude = String.valueOf(curLon);

                        }
                        // Covers the other no-fix spelling, "0", which a source reporting integer
                        // zeros would produce.
                        if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {
                            Double curLat = simpleLocation.getLatitude();
                            Double curLon = simpleLocation.getLongitude();
                            latitude = String.valueOf(curLat);
                            longitude = String.valueOf(curLon);

                        }

                        if (getActivity() != null) {
                            Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_remove);
                            TextView txt_title = dialog.findViewById(R.id.txt_title);
                            TextView txt_cancel_yes = dialog.findViewById(R.id.txt_cancel_yes);
                            TextView txt_cancel_no = dialog.findViewById(R.id.txt_cancel_no);
                            txt_title.setText("Are you sure you want \n  to Check out ? \n You wont be able to perform any activity.");
                            txt_cancel_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });


                            // Confirmed check-out: it settles the coordinates, then goes through
                            // the end-of-day form check instead of checking out directly.
                            txt_cancel_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                                    try {
                                        // The cached check-in latitude decides the source. If it
                                        // is empty, missing or zero, SimpleLocation supplies fresh
                                        // coordinates. Otherwise the values isValid just obtained
                                        // are kept.
                                        if (mPRefs.getString("CHECK_IN_LATITUDE", "0.0").isEmpty()) {
                                            latitude = String.valueOf(simpleLocation.getLatitude());
                                            longitude = String.valueOf(simpleLocation.getLongitude());
                                            apiAddress = "";
                                            txt_check_in_address.setText("Lat: " + latitude + ", \nLon: " + longitude);
                                        } else if (mPRefs.getString("CHECK_IN_LATITUDE", "0").equalsIgnoreCase("0") || mPRefs.getString("CHECK_IN_LATITUDE", "0.0").equalsIgnoreCase("0.0")) {
                                            latitude = String.valueOf(simpleLocation.getLatitude());
                                            longitude = String.valueOf(simpleLocation.getLongitude());
                                            apiAddress = "";
                                            txt_check_in_address.setText("Lat: " + latitude + ", \nLon: " + longitude);
                                        } else {

                                            apiAddress = "";
                                            txt_check_in_address.setText("Lat: " + latitude + ", \nLon: " + longitude);
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The current UTC time becomes the check-out time. The cached
                                    // CHECK_IN_TIME is passed separately, and the form request
                                    // uses it as the date to look up.
                                    Calendar calendar = Calendar.getInstance();
                                    String date = mPRefs.getString("CHECK_IN_TIME", "");
                                    Log.d("date", "" + date);
                                    getEndofDayForm(user_id, dateFormat.format(calendar.getTime()), comp_id, "checkout2", mPRefs.getString("TOKEN", ""), latitude, longitude, apiAddress, date);


                                    dialog.dismiss();
                                }
                            });

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();


                        }


                    } else {

                        // GPS is off, so the user is offered the location settings screen, and
                        // nothing is sent.
                        new AlertDialog.Builder(getActivity())
                                .setMessage("You need to turn on your location from settings before check-out")
                                .setNegativeButton("Cancle", null)
                                .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                                        getActivity().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                                    }
                                })
                                .show();
                    }
                }
                break;


            // Follows the same location steps as check-out but with no confirmation dialog. The
            // selfie rule then decides whether check-in may go ahead.
            case R.id.btn_check_in:


                if (getActivity() != null) {
                    if (isValid()) {

                        try {
                            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception ignored) {

                        }

                        if (gpsEnabled) {
                            tracker = new LocationTracker(getContext(), getActivity());
                            if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                                Double curLat = simpleLocation.getLatitude();
                                Double curLon = simpleLocation.getLongitude();

                                latitude = String.valueOf(curLat);
                                longitude = String.valueOf(curLon);

                            }
                            if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {
                                Double curLat = simpleLocation.getLatitude();
                                Double curLon = simpleLocation.getLongitude();
                                latitude = String.valueOf(curLat);
                                longitude = String.valueOf(curLon);
                            }

                            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                            try {
                                if (mPRefs.getString("CHECK_IN_LATITUDE", "0.0").isEmpty()) {
                                    latitude = String.valueOf(simpleLocation.getLatitude());
                                    longitude = String.valueOf(simpleLocation.getLongitude());
                                    apiAddress = "";
                                    txt_check_in_address.setText("Lat: " + latitude + ", \nLon: " + longitude);
                                } else if (mPRefs.getString("CHECK_IN_LATITUDE", "0").equalsIgnoreCase("0") || mPRefs.getString("CHECK_IN_LATITUDE", "0.0").equalsIgnoreCase("0.0")) {
                                    latitude = String.valueOf(simpleLocation.getLatitude());
                                    longitude = String.valueOf(simpleLocation.getLongitude());
                                    apiAddress = "";
                                    txt_check_in_address.setText("Lat: " + latitude + ", \nLon: " + longitude);
                                } else {

                                    apiAddress = "";
                                    txt_check_in_address.setText("Lat: " + latitude + ", \nLon: " + longitude);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (getActivity() != null) {
                                // A captured photo always allows check-in. Without one, the
                                // is_selfie_checkin value cached by the last status check must be
                                // 0.
                                if (mCurrentPhotoPath != null && !mCurrentPhotoPath.isEmpty()) {
                                    Calendar calendar = Calendar.getInstance();
                                    check_in_out(user_id, dateFormat.format(calendar.getTime()), "active", comp_id, "checkin", mPRefs.getString("TOKEN", ""), latitude, longitude, apiAddress);

                                } else {


                                    if (mPRefs.getInt("is_selfie_checkin", 0) == 0) {
                                        // 0 if selfie is not required, 1 if selfie is required
                                        Calendar calendar = Calendar.getInstance();
                                        check_in_out(user_id, dateFormat.format(calendar.getTime()), "active", comp_id, "checkin", mPRefs.getString("TOKEN", ""), latitude, longitude, apiAddress);
                                    } else {
                                        Toast.makeText(getContext(), "Take First Picture then Check In!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        } else {


                            new AlertDialog.Builder(getActivity())
                                    .setMessage("You need to turn on your location from settings before check-in")
                                    .setNegativeButton("Cancle", null)
                                    .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                                            getActivity().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                                        }
                                    })
                                    .show();
                        }
                    }
                }


                break;

            case R.id.iv_icon:
                // Only user type ids 3, 4, 6 and 8 may open the tracking activity from the icon,
                // and only while the cache says the user is checked in.
                int type = mPRefs.getInt("USER_TYPE_ID", 1);
                if (type == 4 || type == 6 || type == 8 || type == 3) {
                    if (mPRefs.getBoolean("CHECK_IN", false)) {
                        if (appInstalledOrNot(getActivity(), "")) {
                            Intent serviceIntent = new Intent("com.fenratec.salestrendz.tracking.startlocationservice");

                            serviceIntent.putExtra("user_id", mPRefs.getString("USER_ID", ""));
                            serviceIntent.putExtra("user_fname", mPRefs.getString("USER_FNAME", ""));
                            serviceIntent.putExtra("comp_id", mPRefs.getString("COMPANY_ID", ""));
                            serviceIntent.putExtra("org_id", String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1)));
                            serviceIntent.putExtra("user_type", String.valueOf(mPRefs.getInt("USER_TYPE_ID", -1)));
                            serviceIntent.putExtra("type", "1");
                            serviceIntent.putExtra("token", mPRefs.getString("TOKEN", ""));

                            if (bindToTrackingApp(serviceIntent)) {
                                startActivityForResult(serviceIntent, 1);
                            }

                        } else {
                            Toast.makeText(getContext(), "No app found", Toast.LENGTH_SHORT).show();
                        }

                    } else
                        Toast.makeText(getContext(), "Please check in ", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getContext(), " no access ", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ll_take_selfie:

                // The storage prompt is asynchronous and its result is not awaited. The camera
                // flow below continues at once.
                verifyStoragePermissions(getActivity());//for read/ write permission from gallery

                // Runtime camera permission exists from API 23. Below that, the camera is launched
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);

                    } else {
                        dispatchTakePictureIntent();
                    }

                } else {
                    dispatchTakePictureIntent();
                }


                break;
        }

    }

    /**
     * Creates a uniquely named temporary jpg, prefixed "checkIn", in the SalesTrendz folder of
     * external storage, and records its path for later upload. It returns null with a toast when
     * no SD card is reported, and the camera is then not started.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "checkIn";
        File storageDir = null;
        // checking SDcard availablity
        if (new Utils.CheckForSDCard().isSDCardPresent()) {
            storageDir = new File(
                    Environment.getExternalStorageDirectory() + "/SalesTrendz");
        } else {
            Toast.makeText(getContext(), "Oops!! There is no SD Card.",
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        if (!storageDir.exists()) {
            // mkdir creates only this one folder level. Its result is not checked, so
            // createTempFile fails with an IOException if the folder could not be made.
            storageDir.mkdir();
            Log.e("dir", "Directory Created.");
        }
        Environment.getExternalStorageDirectory();
        // createTempFile inserts a random number between prefix and suffix, for example
        // checkIn123456789.jpg, so repeated captures do not overwrite each other.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getContext() != null) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // Make sure the request was successful
                if (resultCode == Activity.RESULT_OK) {
                    // The camera has written the full image to the file given in EXTRA_OUTPUT, so
                    // the result intent carries no data that needs reading.
                    galleryAddPic();

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // User cancelled the image capture
                    mCurrentPhotoPath = "";
                    // Clearing the path makes a selfie-required check-in refuse again, and it
                    // keeps a stale file from being uploaded.
                    Toast.makeText(getContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();

                } else {
                    // Image capture failed, advise user
                    mCurrentPhotoPath = "";
                    Toast.makeText(getContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Launches the camera only if a camera activity exists and the output file could be created.
     * The photo goes straight to that file through a FileProvider content URI.
     */
    private void dispatchTakePictureIntent() {
        if (getActivity() != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(
                    getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority is the package name plus ".provider", so the app must declare
                    // a FileProvider with exactly that authority, or getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(getContext(),
                            getContext().getApplicationContext().getPackageName() + ".provider",
                            photoFile);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // On API 24 and below, the URI is also attached as ClipData with read and
                    // write grant flags, so the grants cover it for the camera app.
                    if (Build.VERSION.SDK_INT <= 24) {
                        takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    /**
     * Announces the new photo to the media scanner through a file URI, then compresses it in the
     * background if the file really exists.
     */
    private void galleryAddPic() {
        if (getContext() != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(mCurrentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
            Log.e("path", String.valueOf(mCurrentPhotoPath));
            if (f.exists()) {
                new ImageCompression().execute(mCurrentPhotoPath);
            }
        }
    }

    /**
     * Checks only the write permission but asks for read and write together. The result arrives at
     * the activity under request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have read or write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {

            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Camera permission granted right after the selfie tap, so the capture resumes without a
        // second tap. A denial does nothing.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (getContext() != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "camera permission granted", Toast.LENGTH_LONG).show();

                dispatchTakePictureIntent();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION) {
            Log.e("request", "code called");

            // Both branches show the same toast, so a denied location permission is only announced
            // and not blocked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (getActivity() != null) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), mPermission)) {
                        Toast.makeText(getContext(), "enable gps", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "enable gps", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Compresses the captured photo off the main thread and shows the result as the icon preview.
     * The compressed path only feeds the preview. mCurrentPhotoPath, which addImage uploads, still
     * points to the captured file.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Returns null when no path is given, so the compression utility is never called with
            // nothing.
            if (strings.length == 0 || strings[0] == null)
                return null;

            return Utils.compressImage(strings[0], getActivity());
        }

        @Override
        protected void onPostExecute(String imagePath) {
            // imagePath is path of new compressed image.


            Bitmap myBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
            // The preview appears as soon as compression ends, before any upload. The uploaded URL
            // replaces it only after a successful check-in.
            iv_icon.setImageBitmap(myBitmap);
        }
    }


    /**
     * Fetches the end-of-day form before check-out. It checks out at once when the form is absent
     * or has no custom fields, and otherwise shows the form dialog. Identity values are read fresh
     * from preferences, and date1, the cached check-in time, selects the form date.
     */
    void getEndofDayForm(final String user_id, final String date, final String company_id, final String chk_inout, final String token, final String latitude, final String longitude, String apiAddress, String date1) {

        Utils.showProgressDialog(getContext(), "");


        ApiService mService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);


        String userid = mPRefs.getString("USER_ID", "");
        String token1 = mPRefs.getString("TOKEN", "");
        String companyId = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);


        // Sends the token as a Bearer header. The organisation id falls back to 0 here when the
        // key is missing.
        Call<ResponseBody> RegisterCall = mService.getEndofDayForm("Bearer " + token1, companyId, String.valueOf(org_id), userid, date1);


        RegisterCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                Log.d("url", "" + response.raw().request().url());


                if (response.code() == 200) {


                    try {
                        Utils.dismissProgressDialog();
                        Gson gson = new Gson();
                        // The response body can be read only once, so it is turned into a string a
                        // single time and parsed from there.
                        String str = response.body().string();
                        JSONObject jsonObject = new JSONObject(str);
                        // The status is compared as text, so both a JSON true and the string
                        // "true" pass, since getString turns a boolean into "true".
                        if (jsonObject.getString("status").equals("true")) {
                            EndofDayModel model = gson.fromJson(jsonObject.toString(), EndofDayModel.class);
                            // Example: is_additional_fields 0 leads to direct checkout; 2 with an
                            // empty custom field list also checks out; 2 with three fields opens
                            // the form dialog.
                            if (model.getEof_form().getIs_additional_fields() == 0) {

                                check_in_out(user_id, date, "inactive", company_id, "checkout2", token, latitude, longitude, apiAddress);

                            } else if (model.getEof_form().getIs_additional_fields() > 0 && model.getEof_form().getCustom_fields().size() == 0) {
                                check_in_out(user_id, date, "inactive", company_id, "checkout2", token, latitude, longitude, apiAddress);

                            } else {
                                endofDayDialog(model, user_id, date, "inactive", company_id, "checkout2", token, latitude, longitude, apiAddress, date1);

                            }

                        } else {
                            // A reply flagged is_not_found 1 means there is no form to fill, so
                            // check-out goes ahead. Any other failure only shows the server
                            // message.
                            if (jsonObject.has("is_not_found") && jsonObject.getInt("is_not_found") == 1) {
                                check_in_out(user_id, date, "inactive", company_id, "checkout2", token, latitude, longitude, apiAddress);
                            } else if (getContext() != null) {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }


                    } catch (JSONException | IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    try {
                        Log.d("error", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // On a non-200 reply there is no toast and no check-out. The user must tap
                    // check-out again.
                    if (getActivity() != null) {

                        Utils.dismissProgressDialog();
                    }
                }


            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A transport failure only closes the progress dialog. Check-out does not happen,
                // and the user sees no message.
                Utils.dismissProgressDialog();


            }
        });
    }


    /**
     * Builds the full-screen end-of-day form dialog. The adapter receives every check-out argument
     * so that it can hand them back through jsononformsumbit once the form is submitted.
     */
    private void endofDayDialog(EndofDayModel response, String user_id, String date, String status, String company_id, String chk_inout, String token, String latitude, String longitude, String apiAddress, String date1) {

        dialog = new Dialog(getContext(), R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_end_of_day_form);
        Window window = dialog.getWindow();
        RecyclerView recyclerView = dialog.findViewById(R.id.recyview);
        Button btn_dialog_arrive = dialog.findViewById(R.id.btn_submit);
        TextView txtFormName = dialog.findViewById(R.id.txtFormName);
        TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(view -> dialog.dismiss());
        if (response.getEof_form().getCustom_fields().size() > 0) {
            // The title shows the part after the first hyphen. For example, "Shop-Closing" is
            // shown as "Closing", while a name without a hyphen is shown whole.
            if (response.getEof_form().getCustom_fields().get(0).getForm_name().contains("-")) {

                txtFormName.setText(response.getEof_form().getCustom_fields().get(0).getForm_name().split("-")[1]);


            } else
                txtFormName.setText(response.getEof_form().getCustom_fields().get(0).getForm_name());
        }

        ImageView img_filter = dialog.findViewById(R.id.ivViewFormSetting);
        img_filter.setVisibility(View.GONE);
        final Context context = getActivity();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Passing this fragment as the listener ties the adapter's submit to jsononformsumbit, and
        // the same submit button is handed to the adapter to drive.
        EofFormAdapter adapter = new EofFormAdapter(response, this, response.getEof_form().getCustom_form_id(), mPRefs, btn_dialog_arrive, getActivity(), response.getEof_form().getCustom_fields(), user_id, date, status, company_id, chk_inout, token, latitude, longitude, apiAddress, date1);

        recyclerView.setAdapter(adapter);

        // The window size is set after the content view, so the dialog fills the screen and not
        // the default dialog width.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Window window1 = dialog.getWindow();
        window1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


    }

    /**
     * Validation
     */


    public boolean isValid() {
        // Gets fresh coordinates from a new LocationTracker. If they are still zero, it asks the
        // GPS provider and then the network provider for last-known fixes. It then requires
        // connectivity and location access, showing a dialog and returning false on the first
        // failure. Without a context it returns true unchecked.
        if (getContext() != null) {
            tracker = new LocationTracker(getContext(), getActivity());
            latitude = String.valueOf(tracker.getLatitude());
            longitude = String.valueOf(tracker.getLongitude());
            if ((longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) || (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0"))) {
                // getGpsLocation updates latitude and longitude in place, so the second zero test
                // sees its result before trying the network provider.
                getGpsLocation();

            }
            if ((longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) || (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0"))) {
                getLocationWithoutGps();

            }
            if (!Utils.isOnline(getContext())) {
                Utils.noInternetDialog(getContext());
                return false;
            } else if (!tracker.canGetLocation()) {

                // Ask user to enable GPS/network in settings
                tracker.showSettingsAlert();
                return false;

            } else if (!tracker.canAppGetLocation()) {
                tracker.showAppSettingsAlertForCheckInOut();
                return false;
            }
        }

        return true;
    }

    @Override
    public void jsononformsumbit(JsonObject jsonObject, String date, String status, String company_id, String chk_inout, String token, String latitude, String longitude, String api_adrsss) {
        Utils.showProgressDialog(getActivity(), "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        Call<JsonObject> call = apiService.postEodForm("Bearer " + mPRefs.getString("TOKEN", ""), jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    JSONObject jsonObject = null;
                    try {
                        Utils.dismissProgressDialog();
                        // The Gson JsonObject body is turned back into text so that it can be read
                        // with org.json like the other replies in this class.
                        String str = response.body().toString();
                        Log.d("respobseeeeee", "" + str);
                        jsonObject = new JSONObject(str);
                        if (jsonObject.getString("status").equals("true")) {
                            dialog.dismiss();
                            check_in_out(SalesManCheckInFragment.this.user_id, date, status, company_id, chk_inout, token, latitude, longitude, api_adrsss);
                        } else {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                            String msg = jsonObject1.getString("message");
                            dialog.dismiss();

                            // A form already filled for today still lets check-out go ahead, with
                            // the message shown first. Other rejections close the dialog and stop
                            // silently.
                            if (msg.equals("Today You already filled this form")) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                check_in_out(SalesManCheckInFragment.this.user_id, date, status, company_id, chk_inout, token, latitude, longitude, api_adrsss);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                // Runs after every onResponse, including non-200 replies, so the progress dialog
                // never stays open after a reply.
                Utils.dismissProgressDialog();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utils.dismissProgressDialog();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Registers a GPS listener that keeps writing each new fix into latitude and longitude. It
     * then sets both at once from the best last-known fix of any enabled provider. It returns
     * early if neither fine nor coarse location is granted, and any exception is only logged.
     */
    public void getGpsLocation() {
        try {
            LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            LocationListener locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    SalesManCheckInFragment.this.latitude = String.valueOf(latitude);
                    SalesManCheckInFragment.this.longitude = String.valueOf(longitude);

                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Location for GPS
            if (gpsLocationListener != null) {
                // The previous GPS listener is removed first, so repeated validations keep a
                // single registration and not one more per click.
                mLocationManager.removeUpdates(gpsLocationListener);
            }
            gpsLocationListener = locationListener;
            // A minimum time and distance of 0 ask for every fix the provider produces, until
            // onDestroy removes the listener.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            Location lastKnownLocation_bygps = getLastKnownLocation(mLocationManager);
            double latitude_byGPS = lastKnownLocation_bygps.getLatitude();
            double longitude_byGps = lastKnownLocation_bygps.getLongitude();
            latitude = String.valueOf(latitude_byGPS);
            longitude = String.valueOf(longitude_byGps);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same steps as getGpsLocation, but the listener is registered on the network provider and
     * kept in networkLocationListener.
     */
    public void getLocationWithoutGps() {
        try {
            LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            LocationListener locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    SalesManCheckInFragment.this.latitude = String.valueOf(latitude);
                    SalesManCheckInFragment.this.longitude = String.valueOf(longitude);

                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Location for InternetNetwork
            if (networkLocationListener != null) {
                mLocationManager.removeUpdates(networkLocationListener);
            }
            networkLocationListener = locationListener;
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            Location lastKnownLocation_byNetwork = getLastKnownLocation(mLocationManager);
            double latitude_byNetwork = lastKnownLocation_byNetwork.getLatitude();
            double longitude_byNetwork = lastKnownLocation_byNetwork.getLongitude();
            latitude = String.valueOf(latitude_byNetwork);
            longitude = String.valueOf(longitude_byNetwork);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the most accurate last-known fix across all enabled providers, or null if none has
     * one. For example, a GPS fix with accuracy 12 m beats a network fix with 40 m, since the
     * smaller radius wins.
     */
    private Location getLastKnownLocation(LocationManager mLocationManager) {
        LocationManager lm = (LocationManager) getActivity().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // The permission check sits inside the loop because getLastKnownLocation needs it.
            // Without permission, the fix found so far, initially null, is returned.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return bestLocation;
            }
            Location l = lm.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Returns true only if a running process with exactly this name currently has foreground
     * importance. A null process list counts as not in the foreground.
     */
    private boolean isAppOnForeground(Context context, String name) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(name)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Signs the user out on the server. On success it clears preferences, the in-memory start
     * counters, the SQL database and the Couchbase Lite database, opens the login screen and
     * finishes the host activity. An empty reply only closes the progress dialog.
     */
    void signout(String udid, String token, String user_id) {

        Utils.showProgressDialog(getContext(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String strRes = WebAccess.signout(udid, token, user_id);

                if (!Utils.isEmpty(strRes)) {

                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                JSONObject jsonObject = null;
                                try {
                                    Utils.dismissProgressDialog();

                                    Log.d("response", strRes);

                                    jsonObject = new JSONObject(strRes);
                                    JSONObject respnose = jsonObject.getJSONObject("response");
                                    Log.d("response", respnose.toString());
                                    boolean msg = jsonObject.getBoolean("success");
                                    if (msg) {
                                        // The login screen is started before the local data is
                                        // wiped and the activity is finished, so the user lands on
                                        // it directly.
                                        mPRefs.edit().putBoolean("ISLOGIN", false).apply();
                                        startActivity(new Intent(getActivity(), NewLoginActivity.class));
                                        mPRefs.edit().clear().apply();// added for forcifull clearing prefs which are stored
                                        MyApplication.start_customer = 0;// client
                                        MyApplication.start_supplier = 0;// supplier
                                        MyApplication.start_salesman = 0;// salesman
                                        MyApplication.start_route = 0;// route
                                        MyApplication.start_order = 0;
                                        db.clearDatabase(getActivity());
                                        try {
                                            // The Couchbase Lite database is opened through its
                                            // Manager only in order to delete it. An I/O or
                                            // Couchbase failure is logged and does not stop the
                                            // sign-out.
                                            Manager manager = new Manager(new AndroidContext(getActivity()), Manager.DEFAULT_OPTIONS);
                                            (manager.getDatabase(DATABASE_NAME)).delete();
                                        } catch (IOException | CouchbaseLiteException e) {
                                            e.printStackTrace();
                                        }
                                        getActivity().finish();

                                    } else {
                                        // The server refused the sign-out, so local data is kept
                                        // and only its message is shown.
                                        Toast.makeText(getContext(), respnose.getString("message"), Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                }
                            }

                        });
                    }
                } else if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }
}
