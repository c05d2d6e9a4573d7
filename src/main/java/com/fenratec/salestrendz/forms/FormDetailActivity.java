/*
 * Loads one custom form definition from the server, shows its components in a list, and posts the
 * filled answers back. initView reads the form id and the customer or supplier extras from the
 * launching intent and starts the fetch. Separately, onResume records the device position as
 * strings in the latitude and longitude fields. When the fetch returns, setAdapter hands the
 * components, those coordinates and the extras to FormPlaceHolderAdapter, which reports back
 * through the onJsonListerner callbacks. The submit callback posts the JSON to the submits
 * endpoint and, on success, logs a tracker entry in the local database and closes the screen.
 */
package com.fenratec.salestrendz.forms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.forms.adapter.FormPlaceHolderAdapter;
import com.fenratec.salestrendz.forms.formsmodel.FormDetailModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity.VisitTrackerModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormDetailActivity extends AppCompatActivity implements FormPlaceHolderAdapter.onJsonListerner {
    RecyclerView recyview;
    LinearLayout sublinear;
    DatabaseHandler db;
    FormDetailModel formDetailModel;
    /**
     * Device coordinates as decimal strings, set in onResume; they stay null if location is off or
     * the app lacks access, and they are read when the form fetch completes.
     */
    String longitude, latitude;
    /**
     * Created only after a successful fetch that includes components; onActivityResult forwards to
     * it.
     */
    FormPlaceHolderAdapter formPlaceHolderAdapter;
    SharedPreferences mPRefs;
    private TextView txtFormName;
    /**
     * These four values are copied from intent extras in initView and passed unchanged to the form
     * adapter; each is null when its extra is absent.
     */
    private String custumerId;
    private String supplierId;
    private String cust_type_id;
    private String cust_sup_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_detail);
        initView();
    }

    void initView() {
        db = DatabaseHandler.getInstance(FormDetailActivity.this.getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        sublinear = findViewById(R.id.sublinear);
        recyview = findViewById(R.id.recyview);
        txtFormName = findViewById(R.id.txtFormName);
        // Without a formId extra nothing is fetched and the list stays empty; when offline, only
        // the no-internet dialog appears.
        if (getIntent().getStringExtra("formId") != null) {
            String formId = getIntent().getStringExtra("formId");
            if (Utils.isOnline(FormDetailActivity.this)) {
                getAllFormsDetail(formId);
            } else {
                Utils.noInternetDialog(FormDetailActivity.this);
            }
        }
        supplierId = getIntent().getStringExtra("selected_sup_id");
        custumerId = getIntent().getStringExtra("custumerId");
        cust_type_id = getIntent().getStringExtra("cust_type_id");
        cust_sup_type = getIntent().getStringExtra("cust_sup_type");
        findViewById(R.id.txt_cancel).setOnClickListener(v -> onBackPressed());
        verifyStoragePermissions(this);
    }

    String isImage = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks only write access, but when it is missing asks for read and write together under
     * request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A fresh tracker is built on each resume, so the coordinates are refreshed every time the
        // screen returns to the foreground.
        LocationTracker gps = new LocationTracker(FormDetailActivity.this, FormDetailActivity.this);
        // If device location is off, the system settings prompt is shown; if the app lacks access,
        // the app settings prompt is shown. In both cases the stored coordinates keep their
        // previous values.
        if (!gps.canGetLocation()) {
            gps.showSettingsAlert();
        } else if (!gps.canAppGetLocation()) {
            gps.showAppSettingsAlert();
        } else {
            double latitude;
            double longitude;
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);

            // A reading of exactly 0.0 on both axes is treated as no fix yet, so the tracker is
            // asked once more, and that second reading is kept whatever it is.
            if (this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                this.latitude = String.valueOf(latitude);
                this.longitude = String.valueOf(longitude);
            }
            if (this.longitude.equalsIgnoreCase("0") && this.latitude.equalsIgnoreCase("0")) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                this.latitude = String.valueOf(latitude);
                this.longitude = String.valueOf(longitude);
            }
        }
    }

    /**
     * Requests the form with the saved token, company id and user id; any of these missing from
     * preferences is sent as an empty string.
     */
    void getAllFormsDetail(String formId) {
        Utils.showProgressDialog(FormDetailActivity.this, "");
        ApiService service = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String company_id = mPRefs.getString("COMPANY_ID", "");

        Call<ResponseBody> responseBodyCall = service.getFormsDetail("Bearer " + token, company_id, user_id, formId);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; any other code, or a transport failure, just closes the
                // progress dialog and leaves the screen empty.
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        Gson gson = new Gson();
                        // The body can be read only once; it is parsed to a JSONObject and back to
                        // text before Gson maps it, so malformed JSON lands in the JSONException
                        // branch.
                        String json = response.body().string();
                        JSONObject jsonObj = new JSONObject(json);

                        formDetailModel = gson.fromJson(jsonObj.toString(), FormDetailModel.class);
                        txtFormName.setText(formDetailModel.getForm_details().getForm_name());
                        // Components are optional: without them the title is still shown but no
                        // adapter is attached.
                        if (formDetailModel.getForm_components() != null) {
                            // Coordinates are read from the fields when the reply arrives, so they
                            // reflect the last onResume reading before then.
                            setAdapter(formDetailModel.getForm_components(), String.valueOf(formDetailModel.getForm_details().getCustom_form_id()),
                                    latitude, longitude,
                                    formDetailModel.getForm_details().getForm_name());
                        }
                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    } catch (IOException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();

            }
        });

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only on API level 30 and above; older versions get the
        // plain context.
        if (Build.VERSION.SDK_INT > 29)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        else
            super.attachBaseContext(newBase);
    }

    /**
     * Builds a new adapter on each call and passes this activity twice, as context and as the
     * listener that receives the submit callbacks, along with the screen's submit button.
     */
    private void setAdapter(List<FormDetailModel.FormComponentsBean> form_components, String custom_form_id,
                            String latitude, String longitude, String form_name) {
        Button btn_submit = findViewById(R.id.btn_submit);
        recyview.setLayoutManager(new LinearLayoutManager(this));
        formPlaceHolderAdapter = new FormPlaceHolderAdapter(form_components, this, btn_submit,
                custom_form_id, cust_type_id, latitude, longitude, cust_sup_type,
                custumerId, this,supplierId,form_name);
        recyview.setAdapter(formPlaceHolderAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is handed to the form adapter; nothing is
        // handled here.
        formPlaceHolderAdapter.onActivityResult(requestCode, resultCode, data);
    }

    private String getMimeType(File file) {

        String extension = null;
        String uri = Uri.fromFile(file).toString();
        extension = MimeTypeMap.getFileExtensionFromUrl(uri);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public void jsononformsumbit(JsonObject jsonObject, List<FormDetailModel.FormComponentsBean> formComponents) {
        // Only the JSON payload is used; the component list is ignored.
        callTextUpload(jsonObject);
    }

    private void callTextUpload(final JsonObject jsonObject) {
        Utils.showProgressDialog(FormDetailActivity.this, "");
        try {
            // The Gson tree is re-parsed into an org.json object because the networking library's
            // body builder takes that type.
            JSONObject object = new JSONObject(jsonObject.toString());
            Utils.showProgressDialog(FormDetailActivity.this, "");
            final String TOKEN = "Bearer " + mPRefs.getString("TOKEN", "");
            AndroidNetworking.post(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "customform/component/submits/add")
                    .addJSONObjectBody(object)
                    .setTag("test")
                    .addHeaders("Content-Type", "application/json")
                    .addHeaders("Authorization", TOKEN)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Utils.dismissProgressDialog();
                            try {
                                // The reply must carry a boolean status and a string message; if
                                // either is missing, the JSONException is only printed and the
                                // screen stays open.
                                boolean status = response.getBoolean("status");
                                String message = response.getString("message");
                                if (status == true) {
                                    Log.d("responseAlex", response.toString());
                                    // A successful submit is recorded locally as a "Custom Form"
                                    // activity, with the UTC time, the user and the company from
                                    // preferences, before the screen finishes.
                                    VisitTrackerModel visitTrackerModel = new VisitTrackerModel();
                                    visitTrackerModel.name = "Custom Form";
                                    // Concatenation stores the element's JSON text for form_name,
                                    // or "null" when the payload has no such key.
                                    visitTrackerModel.value = "" + jsonObject.get("form_name");
                                    visitTrackerModel.time = Utils.getUTCTime();
                                    visitTrackerModel.user_id = Integer.valueOf(mPRefs.getString("USER_ID", "0"));
                                    db.addActivityTracker(visitTrackerModel, mPRefs.getString("COMPANY_ID", ""));
                                    Toast.makeText(FormDetailActivity.this, "Form Added Successfully.", Toast.LENGTH_SHORT).show();
                                    finish();

                                } else {
                                    Toast.makeText(FormDetailActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network or HTTP errors only close the progress dialog; the user
                            // stays on the form with no message.
                            Utils.dismissProgressDialog();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("jspon", "" + jsonObject.toString());

    }

    @Override
    public void jsononformsumbitno(JsonObject jsonObject, String formid) {

    }

    @Override
    public void subMitImage(List<FormDetailModel.FormComponentsBean> formComponents, String fid) {

    }


}
