/*
 * Collects a name, a phone number entered twice, an email, an optional photo and, for user type 3,
 * a set of organisations, then creates a user of the type given in the launching intent by posting
 * to the server. onCreate reads preferences and the intent before init binds the views, and a
 * single onClick routes taps by view id. Createuser runs the request on a worker thread and
 * handles the JSON reply on the UI thread; when a photo was chosen, addImage uploads it using the
 * id the server returned. For type 4, user_runnable fetches the new user's record and writes it to
 * the local database. picture_path, ids_organisation and map_organization are shared state, filled
 * by onActivityResult and read by onClick.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.UserModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the back button, the done button, the organisation row and the add-photo
 * button, telling them apart by view id.
 */
public class CreateUserActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView ev_type;
    private String LABEL_Salesman;
    private ImageButton btn_back;
    private TextView txt_done;
    private EditText ev_name;
    private EditText ev_email;
    private EditText ev_phone;
    private EditText ev_confirm_phone;
    private TextView tv_title;

    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private String user_id;
    private String comp_id;
    private RelativeLayout rl_user_org;
    /**
     * Sent to AssignOrganizationActivity and replaced by the map it returns. It starts with empty
     * "ids" and "count" entries, and its "count" value is shown in the assign label after the
     * picker returns.
     */
    private HashMap<String, String> map_organization = new HashMap<>();
    private TextView tv_assign_org;
    /**
     * Read from the "ORGANISATION_ID" preference, or -1 if that preference is absent. It seeds
     * ids_organisation and is the fallback organisation when that list is null.
     */
    private int organization_id;
    private ImageView iv_icon;

    /**
     * Organisation ids sent as organisation_id[n] parameters on create. The whole list is replaced
     * by the picker result and may become null.
     */
    ArrayList<Integer> ids_organisation;
    /**
     * Request code for the gallery pick, matched in onActivityResult. Request code 1 is used for
     * the organisation picker.
     */
    private static int RESULT_LOAD_IMAGE = 3;
    /**
     * Stays empty until a photo is picked. Createuser checks whether it is empty to decide whether
     * a photo upload follows the create call.
     */
    String picture_path = "";
    /**
     * Taken from the "user_type" intent extra, defaulting to 0. Type 3 shows the organisation row,
     * and type 4 uses the configurable sales label and triggers local caching after create.
     */
    private int user_type_id;
    private EditText ev_dob;
    /**
     * Matches only strings whose first character is a letter or a dot, followed by at least one
     * letter, digit, whitespace or listed symbol, so any match has at least two characters.
     */
    private static final String USERNAME_PATTERN = "^[A-Za-z.][A-Za-z0-9.$&+,:;=?@#|'<>^*()%!\\s_-]+$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the fullscreen flag so this screen shows the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_user);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        user_type_id = getIntent().getIntExtra("user_type", 0);
        LABEL_Salesman = mPRefs.getString("lbl_Salesman","Sales Rep.");
        // init must run after organization_id, user_type_id and LABEL_Salesman are set, because it
        // uses all three. The listeners below also need the views that init binds.
        init();
        btn_back.setOnClickListener(this);
        txt_done.setOnClickListener(this);

        rl_user_org.setOnClickListener(this);

        ev_type.setText(Utils.getUser(user_type_id));

    }

    void init() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both ids default to an empty string. They are sent as logged_in_userid and comp_id in
        // every request from this screen.
        user_id = pref.getString("USER_ID", "");
        comp_id = pref.getString("COMPANY_ID", "");

        ev_type = (TextView) findViewById(R.id.ev_type);
        tv_title = findViewById(R.id.tv_title);
        // Type 4 uses the stored sales label, so with the default the title is "Create Sales
        // Rep.". Every other type uses the lower-cased name from Utils.getUser.
        if (user_type_id == 4) {
            tv_title.setText("Create " + LABEL_Salesman);
        } else {
            tv_title.setText("Create " + Utils.getUser(user_type_id).toLowerCase());

        }

        btn_back = findViewById(R.id.btn_back);
        txt_done = findViewById(R.id.txt_done);
        ev_name = findViewById(R.id.ev_name);

        ev_email = findViewById(R.id.ev_email);
        ev_phone = findViewById(R.id.ev_phone);
        ev_confirm_phone = findViewById(R.id.ev_confirm_phone);
        SwitchCompat status = findViewById(R.id.type_status);


        rl_user_org = findViewById(R.id.rl_supplier_org);

        // The organisation chooser is visible only for type 3 and hidden for every other type.
        if (user_type_id == 3) {
            rl_user_org.setVisibility(View.VISIBLE);
        } else {
            rl_user_org.setVisibility(View.GONE);
        }

        tv_assign_org = findViewById(R.id.tv_assign_org);
        ImageView iv_add_pic = findViewById(R.id.iv_add_pic);
        iv_icon = findViewById(R.id.iv_icon);
        iv_add_pic.setOnClickListener(this);


        // Seeds the selection with the current organisation so the count in the label below is 1.
        // When no organisation is stored, the single id is -1.
        ids_organisation = new ArrayList<>();
        ids_organisation.add(organization_id);
        map_organization.put("ids", "");
        map_organization.put("count", "");
        // With the default label this reads "Assign Organisation ( 1 )". After the picker returns,
        // onActivityResult rewrites it as "(n)" using the returned count.
        tv_assign_org.setText("Assign " + pref.getString("lbl_Organisation", "Organisation") + " ( 1 )");


        Utils.setupUI(findViewById(R.id.activity_main), this);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above Android Q (API 29). On API 29 and below the
        // base context is passed through unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);

        }
    }

    @Override
    public void onClick(View v) {


        // These are separate ifs rather than else-ifs, but each view has its own id, so a tap runs
        // at most one branch.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.txt_done) {
            Map<String, String> params = new HashMap<>();

            // The list is null when the picker's result lacked the "ids_organisation" extra. In
            // that case the stored organisation is sent as the single entry.
            if (ids_organisation == null) {
                params.put("organisation_id[" + 0 + "]", String.valueOf(organization_id));
            } else {
                // Indexes follow list order; for example, ids [5, 9] become organisation_id[0]=5
                // and organisation_id[1]=9.
                int count = 0;
                for (int id : ids_organisation) {
                    params.put("organisation_id[" + count + "]", String.valueOf(id));
                    Log.e("params",params.toString());
                    count++;
                }
            }


            // The parameters are built on every tap, but they are sent only when every field check
            // in isValid passes.
            if (isValid()) {
                // Date of birth and password go out as empty strings, status is always "active",
                // and the bearer token comes from the "TOKEN" preference.
                Createuser(params,user_type_id, ev_name.getText().toString(), ""
                        , ev_phone.getText().toString(), ev_confirm_phone.getText().toString(), ev_email.getText().toString(), ""
                        , picture_path, "active", user_id, comp_id, mPRefs.getString("TOKEN", ""));

            }
        }
        if (v.getId() == R.id.rl_supplier_org) {
            Intent i = new Intent(getApplicationContext(), AssignOrganizationActivity.class);
            // Passes the current selection to the picker. Its result comes back to
            // onActivityResult under request code 1.
            i.putIntegerArrayListExtra("ids_organisation", ids_organisation);
            i.putExtra("map", map_organization);
            startActivityForResult(i, 1);
        }

        if (v.getId() == R.id.iv_add_pic) {
            // Write permission is checked first. When either permission is missing, this tap only
            // requests it (code 2 for write, code 3 for read) and does not open the picker; the
            // dialog opens only when both are already granted.
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(CreateUserActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            } else {
                selectImage();
            }

        }

    }

    private void selectImage() {
        // The click handler compares option text, so these labels and the equals checks below must
        // change together.
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {
                    // The picked image's content URI is returned to onActivityResult under
                    // RESULT_LOAD_IMAGE.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }


    /**
     * Runs the checks in a fixed order: phone, confirmation, match, connectivity, name, email. The
     * first failure shows its message and returns false. Because connectivity is checked before
     * the name, an offline user gets the no-internet dialog even when the name is also blank.
     */
    boolean isValid() {
        if (ev_phone.getText().toString().equals("")) {
            Toast.makeText(this, "Enter Phone Number !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!ev_phone.getText().toString().equals("") && (ev_phone.getText().length() < 8 || ev_phone.getText().length() > 12)) {
            Toast.makeText(this, "Enter Correct Phone Number !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ev_confirm_phone.getText().toString().equals("")) {
            Toast.makeText(this, "Enter Phone Number !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!ev_confirm_phone.getText().toString().equals("") && (ev_confirm_phone.getText().length() < 8 || ev_confirm_phone.getText().length() > 12)) {
            Toast.makeText(this, "Enter Correct Phone Number !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!ev_phone.getText().toString().equals(ev_confirm_phone.getText().toString())) {
            Toast.makeText(this, "Please Enter Correct Phone Number !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Utils.isOnline(this)) {
            Utils.noInternetDialog(this);
            return false;
        } else if (ev_name.getText().toString().equals("")) {
            Toast.makeText(this, "Enter Name !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ev_email.getText().toString().equals("")
              ) {
            Toast.makeText(this, "Enter Email !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!ev_email.getText().toString().equals("") && !Utils.isValidEmail(ev_email.getText().toString())) {
            Toast.makeText(this, "Enter Valid Email !", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Shows the progress dialog, runs the blocking WebAccess call on a new thread, and handles the
     * reply on the UI thread. The reply must hold a boolean "success" and a "response.message",
     * and that message is shown whether or not the call succeeded. Every path dismisses the
     * dialog, except the photo path, where addImage takes over and dismisses it.
     */
    void Createuser(Map<String, String> params,int Usertype, String user_name, String dob, String phone_number, String phone_number_confirmation, String user_email
            , String pwd, String user_profile_pic, String user_status, String logged_in_userid, String comp_id, String bearer_token) {
        Utils.showProgressDialog(this, "");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {


                final String strRes = WebAccess.Createuser(params,Usertype, user_name, dob, phone_number, phone_number_confirmation, user_email
                        , pwd, user_profile_pic, user_status, logged_in_userid, comp_id, bearer_token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply is treated as a failed call: the dialog is closed and a
                        // generic message is shown.
                        if (strRes != null) {
                            try {

                                JSONObject root = new JSONObject(strRes);

                                boolean success = root.getBoolean("success");

                                JSONObject response = root.getJSONObject("response");
                                String message = response.getString("message");
                                Toast.makeText(CreateUserActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                if (success) {
                                    // "result" carries the new user's id. It is used as the owner
                                    // of the uploaded picture and as the id to fetch for local
                                    // caching.
                                    String result = response.optString("result");
                                    if (user_profile_pic.isEmpty()) {
                                        if (Usertype == 4){
                                            // user_runnable does network and database work, so it
                                            // runs on its own thread while the activity closes
                                            // without waiting for it.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    user_runnable(Integer.parseInt(result));
                                                }
                                            }).start();
                                        }

                                        Utils.dismissProgressDialog();
                                        onBackPressed();
                                    } else {
                                        // The progress dialog stays open here, and addImage
                                        // dismisses it when the upload finishes.
                                        addImage(user_id, comp_id, result, user_profile_pic,Usertype, bearer_token);
                                    }


                                } else {
                                    Utils.dismissProgressDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        } else {
                            Utils.dismissProgressDialog();
                            Toast.makeText(CreateUserActivity.this, "Something went wrong !", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        };

        Thread t = new Thread(runnable);
        t.start();
    }

    /**
     * Uploads the picture for entity "user" keyed by "user_id". The user_id parameter is the
     * logged-in user, while picture_user_id is the newly created user's id; both parameters shadow
     * fields of the same name.
     */
    void addImage(String user_id, String comp_id, String picture_user_id, String picture_path,int Usertype
            , String token) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.AddImage("user", "user_id", user_id, comp_id, picture_user_id, picture_path, token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (strRes != null) {
                            try {
                                JSONObject root = new JSONObject(strRes);
                                boolean success = root.getBoolean("success");
                                JSONObject response = root.getJSONObject("response");
                                String message = response.getString("message");
                                // On success the screen is closed, and for type 4 the new user's
                                // record is cached on a separate thread.
                                if (success) {

                                    onBackPressed();
                                    if(Usertype==4) {
                                        Thread t1 = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                user_runnable(Integer.parseInt(picture_user_id));
                                            }
                                        });

                                        t1.start();
                                    }
                                    Utils.dismissProgressDialog();

                                    onBackPressed();
                                } else {
                                    // On failure the server's message is shown as a long toast and
                                    // the screen stays open.
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        } else {
                            Utils.dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), "Something went wrong !", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        t.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the organisation picker started from onClick.
        if (requestCode == 1) {
            // Only RESULT_OK is handled, so a cancelled picker leaves the previous organisation
            // selection unchanged.
            if (resultCode == RESULT_OK) {
                // Replaces the whole selection; for example, a returned count of "3" gives "Assign
                // Organisation (3)".
                map_organization = (HashMap) data.getSerializableExtra("map");

                tv_assign_org.setText("Assign " + mPRefs.getString("lbl_Organisation", "Organisation") + " (" + map_organization.get("count") + ")");
                // This can be null if the extra is absent. onClick then falls back to the stored
                // organisation.
                ids_organisation = data.getIntegerArrayListExtra("ids_organisation");
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // The DATA column gives a file-system path, which is then used for decoding,
            // compression and upload.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A null cursor, an empty cursor or a missing column all return early, leaving
            // picture_path and the preview unchanged.
            if (cursor == null) {
                return;
            }
            boolean hasRow = cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null) {
                return;
            }
            // First shows the full-size file. ImageCompression then replaces the preview with the
            // compressed version.
            iv_icon.setImageBitmap(BitmapFactory.decodeFile(picturePath));

            System.out.println(" picture path!!!!!!!!!!!!! " + picturePath);
            File imgFile = new File(picturePath);
            // picture_path keeps the original file's path. The path of the compressed file is used
            // only for the preview.
            picture_path = picturePath;
            if (imgFile.exists()) {
                new ImageCompression().execute(picture_path);

            }

        }
    }

    /**
     * Runs on a worker thread. For example, COMPANY_ID "7", USER_ID "2" and id 15 give
     * "user/edit/form?comp_id=7&logged_in_userid=2&user_id=15". The parameter user_id shadows the
     * field.
     */
    void user_runnable(int user_id) {


        String word = "user/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&user_id=" + user_id;


        String strRes = WebAccess.executeGetRequest(word, mPRefs.getString("TOKEN", ""));
        if (strRes != null) {

            try {
                JSONObject root = new JSONObject(strRes);
                boolean success = root.getBoolean("success");

                // A false success, a null reply or a parse error ends silently. Rows already
                // written before an exception stay in the database.
                if (success) {

                    JSONObject response = root.getJSONObject("response");
                    JSONArray res = response.getJSONArray("result");


                    Log.d("timer", "Response:" + res.toString());


                    for (int i = 0; i < res.length(); i++) {
                        JSONObject ob = res.getJSONObject(i);
                        UserModel model = new UserModel();


                        // Keys read with get must be present, or a JSONException stops the loop.
                        // Keys read with opt default to 0, an empty string or NaN for the
                        // coordinates.
                        model.setUser_type_id(ob.getInt("user_type_id"));
                        model.setUser_id(ob.getInt("user_id"));
                        model.setFirst_letter(ob.optString("first_letter"));
                        model.setUser_fname(ob.optString("user_fname"));
                        model.setStatus(ob.optInt("status"));
                        model.setComp_id(ob.getInt("comp_id"));
                        model.setUser_profile_pic(ob.getString("user_profile_pic"));
                        model.setComp_name(ob.optString("comp_name"));
                        model.setUser_email(ob.optString("user_email"));
                        model.setUser_number(ob.optString("user_number"));
                        model.setUser_type_name(ob.optString("user_type_name"));
                        model.setAdd_dt(ob.optString("add_dt"));
                        model.setStatus_name(ob.optString("status_name"));
                        model.setTotal_marks(ob.optString("total_marks"));
                        model.setVisit(ob.optInt("visit_count"));
                        model.setOrder(ob.optInt("order_count"));
                        model.setAmount(ob.optInt("total_price"));
                        model.setDaily_visit_count(ob.optInt("daily_visit_count"));
                        model.setDaily_order_count(ob.optInt("daily_order_count"));
                        model.setDaily_total_price(ob.optInt("daily_total_price"));
                        model.setWeekly_visit_count(ob.optInt("weekly_visit_count"));
                        model.setWeekly_order_count(ob.optInt("weekly_order_count"));
                        model.setWeekly_total_price(ob.optInt("weekly_total_price"));
                        model.setMonthly_visit_count(ob.optInt("monthly_visit_count"));
                        model.setMonthly_order_count(ob.optInt("monthly_order_count"));
                        model.setMonthly_total_price(ob.optInt("monthly_total_price"));
                        model.setYearly_visit_count(ob.optInt("yearly_visit_count"));
                        model.setYearly_order_count(ob.optInt("yearly_order_count"));
                        model.setYearly_total_price(ob.optInt("yearly_total_price"));
                        model.setCheckin_status(ob.optString("checkin_status"));
                        model.setCheck_inTime(ob.optString("checkin_time"));
                        model.setCheck_outTime(ob.optString("checkout_time"));
                        model.setCheckin_selfi_image(ob.optString("checkin_selfi_image"));
                        model.setCheckin_latitude(ob.optDouble("checkin_latitude"));
                        model.setCheckin_longitude(ob.optDouble("checkin_longitude"));
                        model.setCheckout_latitude(ob.optDouble("checkout_latitude"));
                        model.setCheckout_longitude(ob.optDouble("checkout_longitude"));


                        long id = db.addSalesMan(model.getUser_id(), model.getUser_fname(), model.getUser_email(), model.getUser_number()
                                , model.getStatus(), model.getUser_profile_pic(), model.getAdd_dt(), model.getVisit(), model.getOrder()
                                , model.getTotal_marks(), model.getAmount(), model.getDaily_visit_count(), model.getDaily_visit_count()
                                , model.getDaily_order_count(), model.getDaily_total_price(), model.getWeekly_visit_count()
                                , model.getWeekly_order_count(), model.getWeekly_total_price(), model.getMonthly_visit_count()
                                , model.getMonthly_order_count(), model.getMonthly_total_price(), model.getYearly_visit_count()
                                , model.getYearly_order_count(), model.getYearly_total_price(), model.getStatus_name(),
                                model.getCheckin_status(), model.getCheck_inTime(), model.getCheck_outTime(), model.getCheckin_selfi_image(), model.getCheckin_latitude(), model.getCheckin_longitude(), model.getCheckout_latitude(), model.getCheckout_longitude());

                        // Organisation links are stored only when addSalesMan returns an id other
                        // than -1. In that case "orglst" must be present.
                        if (id != -1) {

                            JSONArray org = ob.getJSONArray("orglst");
                            for (int j = 0; j < org.length(); j++) {
                                JSONObject org_object = org.getJSONObject(j);
                                db.addSalesmanOrgList(org_object.getInt("org_id"), model.getUser_id());
                            }
                        }


                    }


                }

            } catch (
                    JSONException e) {
                e.printStackTrace();
            }


        }


    }


    /**
     * Compresses the picked image off the UI thread through Utils.compressImage, then shows the
     * result in iv_icon on the UI thread. As an inner class, it uses the activity both as the
     * context and for the image view.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Returns null when called with no path or a null path.
            if (strings.length == 0 || strings[0] == null)
                return null;
            return Utils.compressImage(strings[0], CreateUserActivity.this);
        }

        @Override
        protected void onPostExecute(String imagePath) {
            // imagePath is path of new compressed image.
            Bitmap mybitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
            // Replaces the full-size preview set in onActivityResult with the compressed image.
            iv_icon.setImageBitmap(mybitmap);
        }
    }

}
