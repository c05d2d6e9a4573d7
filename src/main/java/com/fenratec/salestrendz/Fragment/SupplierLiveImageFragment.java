/*
 * Shows one supplier's live images in an expandable list grouped by date, and lets the user take
 * and upload a new one. Each onResume reads the session values from shared preferences and the
 * supplier id from the host intent, then loadSupplierLiveImage fetches the list on a worker thread
 * and installs a sorted customAdapter on the UI thread. A tap on the add row runs onClick, which
 * records the location, gets camera permission and calls dispatchTakePictureIntent. The camera
 * result then flows through onActivityResult, galleryAddPic, ImageCompression and addImage, which
 * uploads the photo and reloads the list on success. mCurrentPhotoPath, latitude, longitude,
 * sup_id and mPRefs carry state between these steps, so onResume must run before any capture.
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
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.SupplierSubActivity;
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
 * Fragment that is its own swipe-to-refresh listener and click listener for the add row, so
 * onRefresh and onClick are reached through the listeners set in init.
 */
public class SupplierLiveImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Request code for the storage permission request. checkPermission and
     * verifyStoragePermissions both use it, and onRequestPermissionsResult matches on it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Storage permissions that verifyStoragePermissions requests together.
     * onRequestPermissionsResult expects two results in this order.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Shared by the camera permission request and the camera activity result, so both
     * onRequestPermissionsResult and onActivityResult test for 99.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    public static final int REQUEST_LOCATION = 1;
    /**
     * Absolute path of the temp file that the camera writes into. It is set by createImageFile and
     * read later by galleryAddPic and ImageCompression.onPostExecute, so a new capture overwrites
     * the path of any earlier one.
     */
    private String mCurrentPhotoPath;
    private DatabaseHandler db;
    View vi;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from preferences in onResume and sent with the list request and the upload. They are
     * empty strings when no value is stored.
     */
    String user_id, comp_id;
    int org_id;
    /**
     * Location of the last capture, stored as decimal strings by onClick and passed to addImage.
     * They stay null until a location has been read.
     */
    String latitude, longitude;
    private ExpandableListView listview;

    private TextView txt_total_live_image;
    List<LiveImageModel> models;
    /**
     * Supplier whose images are listed. It comes from the host activity's intent extra "id", and
     * is 0 when that extra is absent.
     */
    int sup_id;
    private customAdapter adapter;
    SharedPreferences mPRefs;
    LocationTracker tracker;

    /**
     * Visit details copied from preferences just before each upload and sent with it. They default
     * to empty strings.
     */
    private String visit_id="";
    private String visit_intime="";
    private String visit_type="";

    public SupplierLiveImageFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_supplier_live_image,
                container, false);

        db = DatabaseHandler.getInstance(getActivity());

        // Installs a VM policy built with no detections enabled, which replaces any VM checks set
        // earlier for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // Storage permission is requested as soon as the view is created, before the user starts a
        // capture.
        checkPermission();

        init(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        // Everything below runs on each resume, so returning from the camera or from settings also
        // reloads the list.
        super.onResume();

            MyApplication application = MyApplication.getApplication();
            application.trackScreenView("Supplier Stock Fragment");

            // Session values are reread on each resume, which picks up any login or company change
            // made elsewhere.
            mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            user_id = mPRefs.getString("USER_ID", "");
            comp_id = mPRefs.getString("COMPANY_ID", "");
            org_id = mPRefs.getInt("ORGANISATION_ID", 0);

            Intent i = getActivity().getIntent();
            // The supplier id is taken from the host activity's intent rather than from fragment
            // arguments.
            sup_id = i.getIntExtra("id", 0);

            if (Utils.isOnline(getActivity())) {
                // Posting defers the work to the view's message queue, so the refresh spinner is
                // set after the layout has been attached.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        loadSupplierLiveImage();
                    }
                });
            } else {
                Utils.noInternetDialog(getContext());
            }
        }


    /**
     * Fetches on a worker thread into a fresh list, which replaces models on the UI thread. The
     * server's "result" is expected to be an object keyed by date, with each value an array of
     * image records that become one list group.
     */
    void loadSupplierLiveImage() {
        // Results are built in a new local list and swapped into models only on the UI thread, so
        // the adapter never sees a half-filled list.
        final List<LiveImageModel> loaded = new ArrayList<>();
        // A one-element array lets the anonymous Runnable update the count, because captured
        // locals must be effectively final. For example, dates with 3 and 2 images give a total of
        // 5.
        final int[] total_live_image_size = {0};
        new Thread(new Runnable() {
            public void run() {
                // Blocking HTTP GET with the bearer token from preferences. A null result means
                // the request failed, which is handled in the final else branch.
                String strJson = WebAccess.executeGetRequest("supplier/liveimage/lists?sup_id=" + sup_id + "&logged_in_userid=" + user_id + "&comp_id="
                        + comp_id, mPRefs.getString("TOKEN", ""));
                if (strJson != null) {
                    try {
                        JSONObject j = new JSONObject(strJson);
                        // getBoolean and getJSONObject throw JSONException when a key is missing,
                        // which sends control to the parse-error toast.
                        boolean success = j.getBoolean("success");
                        JSONObject response = j.getJSONObject("response");
                        final String message = response.getString("message");
                        if (success) {


                            // When "result" is not an object, for example an empty array, no
                            // groups are built. The list is then cleared and the total shows 0.
                            if (j.getJSONObject("response").get("result") instanceof JSONObject) {
                                JSONObject jsonObject = j.getJSONObject("response").getJSONObject("result");
                                Iterator<String> iterator = jsonObject.keys();
                                // Each key of the result object becomes one group, and every
                                // record in its array becomes a child of that group.
                                while (iterator.hasNext()) {
                                    LiveImageModel livemodel = new LiveImageModel();
                                    String date = iterator.next();
                                    JSONArray jsonArray = jsonObject.getJSONArray(date);
                                    List<LiveImageModel.SubLiveImageModel> subModels = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        LiveImageModel.SubLiveImageModel subLiveImageModel = new LiveImageModel.SubLiveImageModel();

                                        // optString and optInt fall back to "" and 0, so a missing
                                        // field never aborts the parse.
                                        subLiveImageModel.setAdd_dt(object.optString("add_dt"));
                                        subLiveImageModel.setCust_id(object.optInt("cust_id"));
                                        subLiveImageModel.setCust_name(object.optString("cust_name"));
                                        subLiveImageModel.setSup_id(object.optInt("sup_id"));
                                        subLiveImageModel.setSup_name(object.optString("sup_name"));
                                        subLiveImageModel.setUser_fname(object.optString("user_fname"));

                                        subLiveImageModel.setActivity_id(object.optInt("activity_id"));
                                        subLiveImageModel.setAdd_by(object.optInt("add_by"));
                                        subLiveImageModel.setImg_latitude(object.optString("img_latitude"));
                                        subLiveImageModel.setImg_longitude(object.optString("img_longitude"));
                                        subLiveImageModel.setLiveimage(object.optString("liveimage"));
                                        subLiveImageModel.setLiveimage_id(object.optInt("liveimage_id"));
                                        subLiveImageModel.setModule(object.optString("module"));

                                        subModels.add(subLiveImageModel);
                                    }
                                    // Dates with an empty array are skipped, so no group header is
                                    // shown without images, and the total counts only the kept
                                    // records.
                                    if (subModels.size() != 0) {
                                        livemodel.setDate(date);
                                        livemodel.setSubLiveImageModels(subModels);
                                        loaded.add(livemodel);
                                        total_live_image_size[0] = total_live_image_size[0] + subModels.size();
                                    }
                                }
                            }
                            Utils.dismissProgressDialog();
                            // getActivity() is null once the fragment is detached. The UI update
                            // is then dropped, along with the parsed data.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        // The fragment's models field and the new adapter share
                                        // the same list instance.
                                        models = loaded;

                                        if (models != null) {
                                            // Sorts descending, so a later date comes before an
                                            // earlier one. A group whose date is null compares as
                                            // equal to every other group, and an unparseable date
                                            // throws IllegalArgumentException on the UI thread.
                                            Collections.sort(models, new Comparator<LiveImageModel>() {
                                                DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                                                @Override
                                                public int compare(LiveImageModel lhs, LiveImageModel rhs) {
                                                    try {
                                                        if(rhs.getAdd_dt()==null||lhs.getAdd_dt()==null){
                                                            return 0;
                                                        } else {
                                                            return f.parse(rhs.getAdd_dt()).compareTo(f.parse(lhs.getAdd_dt()));
                                                        }
                                                    } catch (NullPointerException e) {
                                                        throw new IllegalArgumentException(e);
                                                    } catch (ParseException e) {
                                                        throw new IllegalArgumentException(e);
                                                    }
                                                }
                                            });

                                            // A new adapter is created on each load instead of
                                            // updating the old one, which also resets the scroll
                                            // position and the expansion state.
                                            adapter = new customAdapter(getActivity(), models);
                                            listview.setAdapter(adapter);

                                            txt_total_live_image.setText(MessageFormat.format("Total Live Image : {0}", total_live_image_size[0]));
                                        } else {
                                            Toast.makeText(tracker, "No values found", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                        } else {
                            // Server reported failure: its message is shown, and the list on
                            // screen keeps its previous contents.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                    } catch (JSONException e1) {
                        // Malformed JSON or a missing required key ends up here. The spinner stops
                        // and the existing list is left unchanged.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(getActivity(), "Somethings wrong to parsing data", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        Utils.dismissProgressDialog();
                        e1.printStackTrace();
                    }
                } else {
                    // A null response means the GET itself failed, for example because of a
                    // network error.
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
            }
        }).start();

    }

    /**
     * Binds the views and wires up the listeners. It must run before onResume, which uses
     * swipeRefreshLayout.
     */
    void init(View rootView) {

        listview = (ExpandableListView) rootView.findViewById(R.id.listview);
        LinearLayout ll_add=(LinearLayout)rootView.findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);
        txt_total_live_image = (TextView) rootView.findViewById(R.id.txt_total_live_image);
        vi = rootView.findViewById(R.id.ll_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);


        // The add row is shown only when the host is a SupplierSubActivity with liveImage_Flag
        // set. Any other host hides it.
        if(getActivity() instanceof SupplierSubActivity){
            if (((SupplierSubActivity)getActivity()).liveImage_Flag) {
                ll_add.setVisibility(View.VISIBLE);
            } else {
                ll_add.setVisibility(View.GONE);
            }
        } else {
          ll_add.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add:

                // A supplier saved offline and not yet synced has no server record to attach
                // images to, so the capture is blocked.
                if(db.getSupplierDetails(sup_id) != null && db.getSupplierDetails(sup_id).is_offline()){
                    Toast.makeText(getActivity(), "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                } else {

                    // Asks for storage permission without waiting for the answer, so the capture
                    // flow below continues at once.
                    verifyStoragePermissions(getActivity());


                    tracker = new LocationTracker(getContext(), getActivity());
                    // When location is off, or the app lacks location access, an alert is shown,
                    // but the capture still goes ahead. latitude and longitude then keep whatever
                    // values they held before.
                    if (!tracker.canGetLocation()) {
                        tracker.showSettingsAlert();
                    } else if (!tracker.canAppGetLocation()) {
                        tracker.showAppSettingsAlert();
                    } else {
                        double latitude = tracker.getLatitude();
                        double longitude = tracker.getLongitude();

                        this.latitude = String.valueOf(latitude);
                        this.longitude = String.valueOf(longitude);

                        // A reading of exactly 0.0 for both values is treated as no fix yet, and
                        // the location is read one more time. That second value is kept even if it
                        // is still zero.
                        if (this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")) {
                            double latitude1 = tracker.getLatitude();
                            double longitude1 = tracker.getLongitude();

                            this.latitude = String.valueOf(latitude1);
                            this.longitude = String.valueOf(longitude1);
                        }

                    }



                    // Runtime camera permission exists only from Android M. When it is missing,
                    // the capture continues from onRequestPermissionsResult once the user grants
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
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
     * Creates an empty .jpg in the SalesTrendz folder on external storage and records its path in
     * mCurrentPhotoPath. It returns null when there is no SD card, and throws IOException when the
     * file cannot be created.
     */
    private File createImageFile() throws IOException {

        String imageFileName = "customer_live_image";
        File storageDir;

        Utils.CheckForSDCard isSDPresent = new Utils.CheckForSDCard();

        if (isSDPresent.isSDCardPresent()) {
            storageDir = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz");
        } else {
            Toast.makeText(getContext(), "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
            // No storage to write the photo to; the caller skips the capture
            return null;
        }

        if (!storageDir.exists()) {
            // mkdir creates only the last folder of the path. If it fails, createTempFile below
            // throws IOException.
            storageDir.mkdir();
            Log.e("dir", "Directory Created.");
        }
        Environment.getExternalStorageDirectory();
        // createTempFile puts a unique generated part between the prefix and ".jpg", so repeated
        // captures never overwrite each other.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Starts the camera app with a content URI for a new temp file. Nothing happens when no camera
     * app is installed or the file cannot be created.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

            File photoFile = null;


            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(getContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }


            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".provider". It has to match a
                // FileProvider declared in the manifest, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getContext().getApplicationContext().getPackageName() + ".provider", photoFile);

                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // With EXTRA_OUTPUT the full-size photo is written to the file, and the result
                // intent carries no image data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // On API 24 and below, the URI is also attached as ClipData along with read and
                // write grant flags, so the camera app is allowed to write to it.
                if (Build.VERSION.SDK_INT <= 24) {
                    takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Runs after a successful capture. It asks the media scanner to index the photo, then starts
     * compression, which goes on to upload the image.
     */
    private void galleryAddPic() {

        if (mCurrentPhotoPath != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(mCurrentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);

            new ImageCompression().execute(mCurrentPhotoPath);


            Log.e("path", String.valueOf(mCurrentPhotoPath));
        }
    }

    /**
     * Static helper that requests both storage permissions through the activity when write access
     * is missing. The result goes to the activity's permission callback.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request is handled here. Any other request code is ignored.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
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
     * Compresses the captured image off the UI thread, then starts the upload from onPostExecute,
     * which runs on the UI thread.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Returns null at once when no path was passed in.
            if (strings.length == 0 || strings[0] == null)
                return null;

            return Utils.compressImage(strings[0], getActivity());
        }

        @Override
        protected void onPostExecute(String imagePath) {

            // The upload uses mCurrentPhotoPath and the location fields as they are when
            // compression ends. sup_id goes into addImage's third parameter.
            addImage(user_id, comp_id, String.valueOf(sup_id), mCurrentPhotoPath, latitude, longitude, mPRefs.getString("TOKEN", ""));
        }
    }


    /**
     * Logs an "Add Live Image" entry in the local activity tracker, then uploads the image on a
     * worker thread, handles the reply on the UI thread, and reloads the list when the server
     * reports success.
     */
    void addImage(final String logged_in_userid, final String comp_id, final String user_id, final String picture_path, final String latitude, final String longitude, final String token) {

        VisitTrackerModel model = new VisitTrackerModel();
        model.name = "Add Live Image";
        model.value = "";
        model.time = Utils.getUTCTime();
        // Integer.valueOf throws NumberFormatException if the stored user id is not a decimal
        // integer, and that stops the upload before it starts.
        model.user_id = Integer.valueOf(mPRefs.getString("USER_ID", "0"));
        db.addActivityTracker(model, mPRefs.getString("COMPANY_ID", ""));

        // Copies the current visit id, time and type from preferences into the fields that are
        // sent with this upload.
        if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null && mPRefs.getString("Visit_in_Type", "") != null){
            visit_id = mPRefs.getString("Visit_in_id", "");
            visit_intime = mPRefs.getString("Visit_in_Time", "");
            visit_type = mPRefs.getString("Visit_in_Type", "");


        }


        Utils.showProgressDialog(getContext(), "");
        new Thread(new Runnable() {
            public void run() {
                // Blocking multipart upload. Its first two arguments name the module and the id
                // field under which the image is stored.
                final String strRes = WebAccess.AddImage("supplier", "sup_id", logged_in_userid, comp_id, user_id, picture_path, latitude, longitude, token,visit_id,visit_intime,visit_type);
                // When the fragment has been detached, the reply is dropped and the progress
                // dialog is left open.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (strRes != null) {
                                JSONObject j = null;
                                try {
                                    j = new JSONObject(strRes);
                                    final boolean success = j.getBoolean("success");
                                    JSONObject response = j.getJSONObject("response");
                                    final String message = response.getString("message");

                                    // When the server returns a visit id, it and its datetime
                                    // replace the stored visit values. Later uploads then send
                                    // them, while the visit type stays the same.
                                    if(response.has("visit_id")){
                                        String out_id = response.getString("visit_id");
                                        String out_time = response.getString("datetime");

                                        System.out.println("SetVisit IDfeedback "+out_id );
                                        System.out.println("SetVisit datetimefeedback "+ out_time);
                                        // Set outtime and visit_id on pref
                                        mPRefs.edit().putString("Visit_in_id", out_id).putString("Visit_in_Time", out_time).apply();

                                    }

                                    Log.e("response", strRes);

                                    Utils.dismissProgressDialog();
                                    // This call is already on the UI thread, so runOnUiThread runs
                                    // the block immediately.
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (success) {
                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                                                // After a successful upload the list is reloaded, so
                                                // the new image appears under its date.
                                                if (Utils.isOnline(getActivity())) {
                                                    swipeRefreshLayout.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            swipeRefreshLayout.setRefreshing(true);
                                                            loadSupplierLiveImage();
                                                        }
                                                    });
                                                } else {
                                                    Utils.noInternetDialog(getContext());
                                                }

                                            } else {
                                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                }
                            } else {
                                Utils.dismissProgressDialog();
                                Toast.makeText(getActivity(), "Somethings wrong to upload image", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            }
        }).start();

    }

    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadSupplierLiveImage();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Gives the refresh spinner a single color resource.
     */
    public void setColorScheme(int colorRes1) {
        swipeRefreshLayout.setColorScheme(colorRes1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera permission granted: the capture started in onClick continues. When it is denied,
        // only a log entry is written.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "camera permission granted", Toast.LENGTH_LONG).show();
                dispatchTakePictureIntent();
            } else {
                Log.d("permission", "camera permission denied");
            }
        } else if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Storage counts as granted only when both results are present and both are granted.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests both storage permissions together when either write or read access is missing. Read
     * access is checked only when write access has already been granted.
     */
    public void checkPermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        } else {
            permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
            }
        }

    }

    /**
     * Shared by the group and child rows: a group row fills only txt_header, and a child row fills
     * txt_date, ll_visit and iv_live_image.
     */
    private class ViewHolder {

        ImageView iv_live_image, iv_more;
        TextView txt_header, txt_for, txt_date, txt_subtitle, header_name;
        LinearLayout ll_visit;



    }

    /**
     * Adapter with one group per date string and one child per image record taken from the
     * fragment's loaded list.
     */
    class customAdapter extends BaseExpandableListAdapter {
        /**
         * Copy of the list made at construction. Later changes to the shared list do not affect
         * it.
         */
        List<LiveImageModel> orignal_models=new ArrayList<>();

        List<LiveImageModel> models;
        private LayoutInflater infalInflater;

        customAdapter(Context context, List<LiveImageModel> models) {
            this.models = models;
            orignal_models.addAll(models);
            infalInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return this.models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes each group has a non-null child list. loadSupplierLiveImage always sets one.
            return models.get(groupPosition).getSubLiveImageModels().size();
        }

        @Override
        public String getGroup(int position) {
            return this.models.get(position).getDate();
        }

        @Override
        public LiveImageModel.SubLiveImageModel getChild(int groupPosition, int childPosition) {
            return this.models.get(groupPosition).getSubLiveImageModels().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are positions within a group, so two groups can share the same id.
            // hasStableIds returns false to match this.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ViewHolder holder;
            String date = getGroup(groupPosition);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);
                ExpandableListView expandableListView = (ExpandableListView) parent;

                // Every group is expanded when a header view is first inflated, so all dates start
                // open. Recycled headers skip this step.
                for (int i = 0; i < models.size(); i++) {
                    expandableListView.expandGroup(i);
                }

                holder.txt_header = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The raw date key is converted for display through Utils.getConvertDate2.
            holder.txt_header.setText(Utils.getConvertDate2(date));
            holder.txt_header.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.rectangle));


            /**
             * Making the view non clickable
             */
            convertView.setOnClickListener(null);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = infalInflater.inflate(R.layout.rowview_live_image, parent, false);
                holder.txt_date=(TextView) convertView.findViewById(R.id.txt_date);
                holder.ll_visit=(LinearLayout)convertView.findViewById(R.id.ll_live_image);
                holder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();

            }



            final LiveImageModel.SubLiveImageModel model = getChild(groupPosition, childPosition);
            // The date text is hidden on every child row, because the group header already shows
            // the date.
            holder.txt_date.setVisibility(View.GONE);

            // Picasso shows the placeholder while the image loads and cancels any earlier load on
            // this recycled ImageView.
            if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                Picasso.with(getContext())
                        .load(model.getLiveimage())
                        .placeholder(R.drawable.img_fullsize).into(holder.iv_live_image);
            } else {
                // With no URL, any pending load for this recycled view is cancelled so an older
                // image cannot replace the placeholder, and the placeholder is set directly.
                Picasso.with(getContext()).cancelRequest(holder.iv_live_image);
                holder.iv_live_image.setImageResource(R.drawable.img_fullsize);
            }

            // A new listener is set on each bind, so a recycled row always acts on its current
            // record. The tap hands the image URL to DownloadTask.
            holder.iv_live_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                        new DownloadTask(getActivity(), model.getLiveimage());
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
