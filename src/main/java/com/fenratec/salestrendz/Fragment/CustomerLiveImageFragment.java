/*
 * Shows a customer's live images grouped by date and lets the user capture and upload a new one.
 * Each resume reads the user, company and customer ids and then loads the list: a background
 * thread fetches the server list, builds one date group per key, and hands the groups to the UI
 * thread, which sorts them and binds them to an expandable list. Adding an image runs as a chain:
 * the offline-customer check, the location read and the camera permission come first, then the
 * capture to a file, a media scan, compression on an AsyncTask, and an upload thread. A successful
 * upload triggers the same reload. The fields mCurrentPhotoPath, latitude and longitude carry
 * state from the tap, through the camera result, to the upload.
 */
package com.fenratec.salestrendz.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.DownloadTask;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity.VisitTrackerModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-to-refresh listener and as the click listener for the add button set up in
 * init.
 */
public class CustomerLiveImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ExpandableListView listview;
    private LinearLayout ll_add_update;
    /**
     * Rebuilt from scratch on every successful load instead of being updated in place.
     */
    private customAdapter adapter;
    /**
     * Refreshed from the default preferences in onResume, so it is null until the first resume.
     * Any code that reads the token or ids depends on onResume having run.
     */
    SharedPreferences mPRefs;
    String user_id,comp_id;
    /**
     * cust_id comes from the host activity's intent extra "id" and falls back to 0 when the extra
     * is absent.
     */
    int org_id,cust_id;
    /**
     * Replaced with a fresh empty list at the start of each load, then swapped for the loaded
     * groups on the UI thread.
     */
    List<LiveImageModel> models;
    private TextView txt_total_live_image;
    private DatabaseHandler db;
    /**
     * Serves as the request code for the camera permission request and for the capture activity,
     * so onRequestPermissionsResult and onActivityResult each match on 99.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    /**
     * Set by createImageFile. Later read by galleryAddPic and by the upload in ImageCompression,
     * so it must stay unchanged between the capture and the result.
     */
    private String mCurrentPhotoPath;
    /**
     * Filled as strings in onClick from the LocationTracker and sent unchanged with the upload.
     * They stay null if location could not be read.
     */
    String latitude,longitude;
    public static final int REQUEST_LOCATION = 1;
    LocationTracker tracker;
    /**
     * Copied from preferences just before each upload and sent along with the image.
     */
    private String visit_type,visit_intime,visit_id;
    View vi;
    /**
     * Shares the value 1 with REQUEST_LOCATION.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    int count;


    /**
     * The database handle is set here, before init attaches the click handler that reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_customer_live_image, container, false);
        db = DatabaseHandler.getInstance(getActivity());

        // A VmPolicy built with no detections replaces any VM policy set earlier. With it in
        // place, handing out file URIs, such as the Uri.fromFile in galleryAddPic, does not hit
        // StrictMode's file-URI check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Asks for storage access as soon as the view is created, before any capture writes to
        // external storage.
        checkPermission();

        init(view);
        return view;
    }

    /**
     * Reads credentials and the customer id on every resume, so a change in preferences or intent
     * shows up on the next load.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Live Image Fragment");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        cust_id = getActivity().getIntent().getIntExtra("id", 0);
        // When offline, no fetch runs and the list keeps whatever adapter it already had.
        if (Utils.isOnline(getActivity())) {
            // Posting defers the call until the layout is attached, so setRefreshing(true)
            // actually shows the spinner on first display.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {

                    // Fetching data from server
                    swipeRefreshLayout.setRefreshing(true);
                    loadCustomerLiveImage();
                }
            });
        } else {
            Utils.noInternetDialog(getContext());
        }

    }



    /**
     * Fetches the customer's images on a new thread and parses them into one LiveImageModel per
     * date key. Every UI change is then posted back to the main thread through
     * getActivity().runOnUiThread. Example: a result with two date keys, one holding three entries
     * and one holding none, yields one group and a total of 3. Each exit path, whether success,
     * failure flag, bad JSON or a null response, turns the refresh spinner off.
     */
    void loadCustomerLiveImage() {
        models = new ArrayList<>();
        final List<LiveImageModel> loadedModels = new ArrayList<>();
        // A one-element array, because the anonymous Runnables can only capture effectively final
        // locals while the count still has to grow inside the loop.
        final int total_live_image_size[]  = {0};

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String url = "customer/liveimage/lists?cust_id=" + cust_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                        // A null response is handled in the final else branch with a generic
                        // toast.
                        String strRes = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
                        if (strRes != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean success = jsonObject.getBoolean("success");
                                // getString throws JSONException when "message" is missing, which
                                // sends control to the catch block even if success was true.
                                String message = jsonObject.getJSONObject("response").getString("message");

                                if (success) {
                                    // Only an object keyed by date is parsed. Any other type of
                                    // "result" adds no groups, and the list shows empty with a
                                    // total of 0.
                                    if( jsonObject.getJSONObject("response").get("result")  instanceof  JSONObject){
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("response").getJSONObject("result");
                                        Iterator<String> dateList = jsonObject1.keys();
                                        while (dateList.hasNext()) {
                                            LiveImageModel liveImageModel = new LiveImageModel();
                                            String date = dateList.next();
                                            // getJSONArray throws if a date key maps to something
                                            // other than an array, which abandons the whole parse
                                            // in the catch block.
                                            JSONArray list_dateArray = jsonObject1.getJSONArray(date);
                                            List<LiveImageModel.SubLiveImageModel> list = new ArrayList<>();
                                            for (int j = 0; j < list_dateArray.length(); j++) {
                                                LiveImageModel.SubLiveImageModel model = new LiveImageModel.SubLiveImageModel();
                                                JSONObject liveImageObj = list_dateArray.getJSONObject(j);
                                                // optString and optInt return "" and 0 for missing
                                                // fields instead of throwing, so one incomplete
                                                // entry does not stop the load.
                                                model.setAdd_dt(liveImageObj.optString("add_dt"));
                                                model.setCust_id(liveImageObj.optInt("cust_id"));
                                                model.setCust_name(liveImageObj.optString("cust_name"));
                                                model.setSup_id(liveImageObj.optInt("sup_id"));
                                                model.setSup_name(liveImageObj.optString("sup_name"));
                                                model.setUser_fname(liveImageObj.optString("user_fname"));

                                                model.setActivity_id(liveImageObj.optInt("activity_id"));
                                                model.setAdd_by(liveImageObj.optInt("add_by"));
                                                model.setImg_latitude(liveImageObj.optString("img_latitude"));
                                                model.setImg_longitude(liveImageObj.optString("img_longitude"));
                                                model.setLiveimage(liveImageObj.optString("liveimage"));
                                                model.setLiveimage_id(liveImageObj.optInt("liveimage_id"));
                                                model.setModule(liveImageObj.optString("module"));
                                                list.add(model);

                                            }
                                            // Dates whose array is empty are dropped, so every
                                            // group that reaches the adapter has at least one
                                            // child.
                                            if (list.size() != 0) {
                                                liveImageModel.setDate(date);
                                                liveImageModel.setSubLiveImageModels(list);
                                                loadedModels.add(liveImageModel);
                                                total_live_image_size[0] = total_live_image_size[0] + list.size();
                                            }
                                        }
                                    }
                                    Utils.dismissProgressDialog();
                                    // The fragment may be detached by the time the thread
                                    // finishes. In that case getActivity() is null and the results
                                    // are discarded.
                                    if(getActivity()!=null){
                                        getActivity().runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        swipeRefreshLayout.setRefreshing(false);
                                                        models = loadedModels;
                                                        if (models != null) {
                                                            // Sorts newest first, because o2's date is compared
                                                            // against o1's. Dates are parsed as yyyy-MM-dd. A
                                                            // date in another form throws ParseException, which
                                                            // is rethrown as IllegalArgumentException and
                                                            // escapes this Runnable.
                                                            Collections.sort(models, new Comparator<LiveImageModel>() {
                                                                DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                                                                public int compare(LiveImageModel o1, LiveImageModel o2) {
                                                                    try {
                                                                        // The guard tests getAdd_dt on each group. When
                                                                        // either value is null, the pair counts as equal and
                                                                        // the dates are never parsed.
                                                                        if (o2.getAdd_dt() != null && o1.getAdd_dt() != null)
                                                                            return f.parse(o2.getDate()).compareTo(f.parse(o1.getDate()));
                                                                        else
                                                                            return 0;
                                                                    } catch (ParseException e) {
                                                                        throw new IllegalArgumentException(e);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        // A new adapter is built on every load, and the
                                                        // adapter copies the list passed to it.
                                                        adapter = new customAdapter(getActivity(), models);
                                                        listview.setAdapter(adapter);
                                                        // Shows the count of individual images across all
                                                        // dates, not the number of date groups.
                                                        txt_total_live_image.setText(MessageFormat.format("Total Live Image : {0}", total_live_image_size[0]));
                                                    }
                                                }
                                        );
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                swipeRefreshLayout.setRefreshing(false);
                                                // Shows the server's own message when success is
                                                // false.
                                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                Utils.dismissProgressDialog();

                                e.printStackTrace();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(false);
                                            Toast.makeText(getActivity(), "Somethings wrong to load data", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        } else {
                            if(getActivity()!=null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        Toast.makeText(getActivity(), "Somethings wrong to load data", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                }
        ).start();


    }

    /**
     * Finds the views and wires the refresh and add handlers. The add button is shown only when
     * the host is a CustomerSubActivity whose liveImage_Flag is true and is hidden in every other
     * case.
     */
    void init(View view) {
        listview = view.findViewById(R.id.listview);
        ll_add_update = view.findViewById(R.id.ll_add);
        ll_add_update.setOnClickListener(this);
        txt_total_live_image = view.findViewById(R.id.txt_total_live_image);
        vi = view.findViewById(R.id.ll_empty);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // Set the scheme of the refreshing animation by providing up to four color resource ids.
        setColorScheme(R.color.theme_color);

        // Set the listener to be notified when a refresh is triggered via the swipe gesture.
        swipeRefreshLayout.setOnRefreshListener(this);


        if (getActivity() instanceof CustomerSubActivity) {
            if (((CustomerSubActivity) getActivity()).liveImage_Flag) {
                ll_add_update.setVisibility(View.VISIBLE);

            } else {

                ll_add_update.setVisibility(View.GONE);
            }

        } else {

            ll_add_update.setVisibility(View.GONE);
        }


    }

    /**
     * Runs the capture flow for the add button. Offline customers are refused. Otherwise the code
     * asks for storage permission and reads the location, then either opens the camera or first
     * asks for camera permission.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
                // getCustomerDetails is looked up by cust_id, so this relies on onResume having
                // set cust_id and on the customer existing in the local database.
                if (db.getCustomerDetails(cust_id).is_offline()) {
                    Toast.makeText(getActivity(), "Please sync Customer first..!", Toast.LENGTH_SHORT).show();

                } else {
                    verifyStoragePermissions(getActivity());
                    tracker = new LocationTracker(getContext(), getActivity());
                    // When location is off at device or app level, a settings alert appears, but
                    // the capture still goes ahead below with latitude and longitude left as they
                    // were.
                    if (!tracker.canGetLocation()) {
                        tracker.showSettingsAlert();
                    } else {
                        if (!tracker.canAppGetLocation()) {
                            tracker.showAppSettingsAlert();
                        } else {
                            double lat = tracker.getLatitude();
                            double lon = tracker.getLongitude();
                            latitude = String.valueOf(lat);
                            longitude = String.valueOf(lon);
                            // A reading of exactly 0.0 for both values is treated as no fix yet,
                            // and the tracker is asked a second time. Whatever the second read
                            // returns is kept, even if it is 0.0 again.
                            if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                                double lat1 = tracker.getLatitude();
                                double lon1 = tracker.getLongitude();
                                latitude = String.valueOf(lat1);
                                longitude = String.valueOf(lon1);
                            }
                        }
                    }

                    // Runtime camera permission exists only from API 23. Below that, the
                    // permission granted at install is enough and the camera opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionCheck = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // Uses the fragment's requestPermissions, so the answer comes back to
                            // this fragment's onRequestPermissionsResult, which opens the camera
                            // when the permission is granted.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
                        } else {
                            dispatchTakePictureIntent();
                        }
                    } else {
                        dispatchTakePictureIntent();
                    }
                }
                break;
        }
    }

    /**
     * Creates an empty jpg in a SalesTrendz folder on external storage and records its path in
     * mCurrentPhotoPath. It returns null after a toast when no SD card is reported, and the caller
     * then skips the capture.
     */
    private File createImageFile() throws IOException {
        File storageDir = null;
        //if sd card exists
        boolean sdCardExist = new Utils.CheckForSDCard().isSDCardPresent();

        if (sdCardExist) {
            storageDir = new File(Environment.getExternalStorageDirectory()
                    + "/SalesTrendz");
        } else {
            Toast.makeText(getContext(), "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
            return null;
        }

        if (!storageDir.exists()) {
            // mkdir creates only the last folder level, and its result is ignored. If the folder
            // is still missing, createTempFile throws IOException.
            storageDir.mkdir();
            Log.e("dir", "Directory Created.");
        }
        // createTempFile puts random digits between the prefix and suffix, for example
        // customer_live_image123456789.jpg, so repeated captures never overwrite each other.
        File file = File.createTempFile("customer_live_image", ".jpg", storageDir);

        // Remember the path for the media scan and the upload
        mCurrentPhotoPath = file.getAbsolutePath();
        return file;
    }

    /**
     * Launches the camera to write straight into the file from createImageFile. It does nothing
     * when no app can handle the capture intent or when the file could not be created.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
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
                // The authority is the app package plus ".provider". FileProvider throws
                // IllegalArgumentException if no provider with that authority is declared or if
                // the file lies outside its configured paths.
                Uri photoURI = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", photoFile);

                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // On API 21 and below, the URI is also put in ClipData together with the read and
                // write grant flags, so the grant reaches the camera app that writes the file.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The photo itself arrives through EXTRA_OUTPUT, so onActivityResult only needs
                // the result code.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Asks the media scanner to index the captured file, then starts compression. Compression in
     * turn performs the upload, so this is the step that links a finished capture to the server
     * call.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
        new ImageCompression().execute(mCurrentPhotoPath);
        Log.e("path",String.valueOf(mCurrentPhotoPath));
    }


    /**
     * Requests both storage permissions through the activity whenever write access is missing. The
     * answer goes to the activity's callback, not to this fragment's, and the caller does not wait
     * for it.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

    }

    /**
     * A non-static inner class, so it reads the fragment's current user_id, latitude, longitude
     * and preferences when it finishes rather than values captured at start.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // A missing or null path returns null without compressing. onPostExecute still runs
            // and starts the upload.
            if (strings.length == 0 || strings[0] == null)
                return null;

            // getActivity() can be null here if the fragment has been detached by the time the
            // task runs.
            return Utils.compressImage(strings[0], getActivity());
        }

        @Override
        protected void onPostExecute(String path) {
            // Uploads from mCurrentPhotoPath and ignores the path returned by doInBackground, so
            // whatever compressImage produced elsewhere is not what gets sent.
            addImage(user_id, comp_id, String.valueOf(cust_id), mCurrentPhotoPath, latitude, longitude, mPRefs.getString("TOKEN", ""));

        }
    }

    /**
     * Only capture results are handled. On RESULT_OK, the file at mCurrentPhotoPath already holds
     * the photo, so data is not read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    galleryAddPic();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Logs a local activity-tracker entry and then uploads the image on a new thread, handling the
     * reply on the UI thread. The third string parameter receives the customer id from the caller.
     * A visit id and datetime returned by the server are saved to preferences, and a successful
     * upload reloads the list.
     */
    void addImage(final String logged_in_userid, final String comp_id, final String user_id,
                  final String picture_path, final String latitude, String longitude, final String token) {
        VisitTrackerModel visitTrackerModel = new VisitTrackerModel();
        visitTrackerModel.name = "Add Live Image";
        visitTrackerModel.value = "";
        visitTrackerModel.time = Utils.getUTCTime();
        // Integer.valueOf throws NumberFormatException if the stored USER_ID is not an integer
        // string. That would happen before anything is uploaded.
        visitTrackerModel.user_id = Integer.valueOf(mPRefs.getString("USER_ID", "0"));
        db.addActivityTracker(visitTrackerModel, mPRefs.getString("COMPANY_ID", ""));
        // getString with a "" default gives "" rather than null for a missing key, so this branch
        // runs whenever the preferences are readable. Missing visit values reach the upload as
        // empty strings.
        if ((mPRefs.getString("Visit_in_id", "") != (null)) && (mPRefs.getString("Visit_in_Time", "")) != (null) && (mPRefs.getString("Visit_in_Type", "") != (null))) {
            visit_id = mPRefs.getString("Visit_in_id", "");
            visit_intime = mPRefs.getString("Visit_in_Time", "");
            visit_type = mPRefs.getString("Visit_in_Type", "");
        }
        // Each outcome below dismisses this dialog, but only while the fragment is still attached
        // to an activity.
        Utils.showProgressDialog(getContext(), "");
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        final String strRes = WebAccess.AddImage("customer", "cust_id", logged_in_userid, comp_id, user_id, picture_path,
                                latitude, longitude, token, visit_id, visit_intime, visit_type);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (strRes != null) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(strRes);
                                                    boolean success = jsonObject.getBoolean("success");
                                                    JSONObject object1 = jsonObject.getJSONObject("response");
                                                    String message = object1.getString("message");
                                                    // When present, the visit id and datetime overwrite
                                                    // the stored Visit_in_id and Visit_in_Time, so later
                                                    // uploads send the new visit. Visit_in_Type is left
                                                    // as it was.
                                                    if (object1.has("visit_id")) {
                                                        String visitId = object1.getString("visit_id");
                                                        String dateTime = object1.getString("datetime");
                                                        System.out.println("SetVisit IDfeedback " + visitId);
                                                        System.out.println("SetVisit datetimefeedback " + dateTime);
                                                        mPRefs.edit().putString("Visit_in_id", visitId).putString("Visit_in_Time", dateTime).apply();
                                                    }
                                                    Log.e("response", strRes);
                                                    Utils.dismissProgressDialog();

                                                    if (success) {
                                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                                        // Refreshes through the same path as onResume, so
                                                        // the new image appears only after a full reload
                                                        // from the server.
                                                        if (Utils.isOnline(getActivity())) {
                                                            swipeRefreshLayout.post(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    // Fetching data from server
                                                                    swipeRefreshLayout.setRefreshing(true);
                                                                    loadCustomerLiveImage();
                                                                }
                                                            });
                                                        } else {
                                                            Utils.noInternetDialog(getContext());
                                                        }
                                                    } else {
                                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Utils.dismissProgressDialog();
                                                }
                                            } else {
                                                Utils.dismissProgressDialog();
                                                Toast.makeText(getActivity(), "Somethings wrong to upload image", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
        ).start();
    }

    /**
     * Reloads on a swipe. When offline, the spinner that the gesture started is cleared and the
     * no-connection dialog is shown.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadCustomerLiveImage();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Passes a single color resource to the refresh layout's spinner.
     */
    public void setColorScheme(int resourceId) {
        swipeRefreshLayout.setColorScheme(resourceId);
    }

    /**
     * Adapts the date groups to the expandable list. Each group header shows a converted date, and
     * each child row shows one image loaded by Picasso. Group and child ids are just positions, so
     * hasStableIds returns false.
     */
    class customAdapter extends BaseExpandableListAdapter {
        private LayoutInflater infalInflater;

        /**
         * orignal_models holds a separate copy of the list as it was when the adapter was built,
         * while models is the same list object the fragment passed in.
         */
        List<LiveImageModel> models, orignal_models=new ArrayList<>();

        customAdapter(Context context, List<LiveImageModel> models) {
            this.models = models;
            this.orignal_models.addAll(models);
            infalInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Every group has a non-empty child list, because the loader drops dates with no
            // entries.
            return models.get(i).getSubLiveImageModels().size();
        }

        @Override
        public String getGroup(int i) {
            return models.get(i).getDate();
        }

        @Override
        public LiveImageModel.SubLiveImageModel getChild(int i, int i1) {
            return models.get(i).getSubLiveImageModels().get(i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Builds or reuses a date header. Inflating a fresh header also expands every group, so
         * the list opens fully expanded.
         */
        @Override
        public View getGroupView(final int i, final boolean b, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            final String group = getGroup(i);

            if (view == null) {
                holder = new ViewHolder();
                view = infalInflater.inflate(R.layout.listivew_header_row, viewGroup, false);
                // The parent passed to a group view is the ExpandableListView itself, which makes
                // this cast hold.
                ExpandableListView mExpandableListView = (ExpandableListView) viewGroup;
                for (int j = 0; j < models.size(); j++) {
                    mExpandableListView.expandGroup(j);
                }

                holder.txt_header = view.findViewById(R.id.text1);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The raw date key from the server is reformatted by Utils.getConvertDate2 for
            // display.
            holder.txt_header.setText(Utils.getConvertDate2(group));
            holder.txt_header.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle));

            // Setting even a null listener marks the header clickable. The header then consumes
            // taps, so the list's own group click, which would collapse the group, never fires.
            view.setOnClickListener(null);

            return view;
        }

        /**
         * Binds one image row. Because each recycled row's holder and click listener are reset
         * here, a reused view never shows or opens the previous child's image.
         */
        @Override
        public View getChildView(final int i, final int j, boolean b, View view, ViewGroup viewGroup) {

            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = infalInflater.inflate(R.layout.rowview_live_image, viewGroup, false);
                holder.txt_date = view.findViewById(R.id.txt_date);
                holder.ll_visit = view.findViewById(R.id.ll_live_image);
                holder.iv_live_image = view.findViewById(R.id.iv_live_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            LiveImageModel.SubLiveImageModel model = getChild(i, j);

            // The row's date label is always hidden, since the group header already shows the
            // date.
            holder.txt_date.setVisibility(View.GONE);

            // An empty or missing URL skips Picasso's load entirely.
            if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                Picasso.with(getContext()).load(model.getLiveimage())
                        .placeholder(R.drawable.img_fullsize)
                        .into(holder.iv_live_image);
            } else {
                // Cancelling any pending load keeps a recycled row from later receiving an image
                // meant for a child it showed before.
                Picasso.with(getContext()).cancelRequest(holder.iv_live_image);
                holder.iv_live_image.setImageDrawable(null);
            }

            holder.iv_live_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                        // Hands the image URL to DownloadTask when the image is tapped. Rows with
                        // no URL ignore the tap.
                        new DownloadTask(getActivity(),model.getLiveimage());
                    }
                }
            });

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

    }

    /**
     * Holder shared by header rows and image rows. Headers fill only txt_header, and image rows
     * fill txt_date, ll_visit and iv_live_image.
     */
    private class ViewHolder {
        LinearLayout ll_visit;
        TextView txt_header, txt_date, txt_subtitle,txt_for,header_name;
        ImageView iv_live_image, iv_more;
    }

    /**
     * Requests both storage permissions together, under REQUEST_LOCATION, whenever either write or
     * read access is missing. Because the request goes through the activity, the activity receives
     * the result.
     */
    public void checkPermission(){
        if (ActivityCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_LOCATION);
        } else {
            if (ActivityCompat.checkSelfPermission(getContext(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_LOCATION);
            }
        }
    }

    /**
     * Handles the fragment's own permission answers. A granted camera permission continues
     * straight into the capture that onClick started. The REQUEST_LOCATION branch reports success
     * only when exactly two results come back and both are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_IMAGE_CAPTURE) {

            // An empty result array, which can happen when the request is interrupted, counts as a
            // denial, and the camera is not opened.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "camera permission granted", Toast.LENGTH_LONG).show();
                dispatchTakePictureIntent();
            } else {
                Log.d("permission", "camera permission denied");
            }

        } else if (requestCode == REQUEST_LOCATION) {

            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
