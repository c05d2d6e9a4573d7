/*
 * Edits one user's profile (name, email, active status, organisation assignment, profile picture
 * and time zone), whether that is the signed-in user or another user. init reads the signed-in
 * user's ids from shared preferences and the edited user's data from intent extras, and onResume
 * copies that data into the fields once. Tapping Done validates the input, builds the organisation
 * parameters and calls editUser, which posts the change on a worker thread. On success,
 * user_runnable runs on another thread: it reloads the user from the server, updates the local
 * salesman tables and preferences, and opens the next screen. The exit flag, picture_path,
 * selectTimeZone and ids_organisation are shared between the click handler, onActivityResult and
 * the two background steps.
 */
package com.fenratec.salestrendz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.adapter.TimeZoneViewActivity;
import com.fenratec.salestrendz.model.UserModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * One onClick serves the back button, Done, the profile picture, the user type label and the
 * organisation row, and it tells them apart by view id.
 */
public class EditUserActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtname;
    private RoundedImageView img_profile_pic;
    private EditText edtemail;
    private TextView edtphone;
    private TextView txtusertype;
    /**
     * Comes from the "user_type_id" extra and defaults to 0. It decides whether the organisation
     * row is shown and which screen opens after saving or going back when another user is being
     * edited.
     */
    int user_type_id;
    /**
     * Stays null unless the intent supplies a list (type 3, another user) or the assign screen
     * returns one. While it is null, a save sends only the signed-in user's organization_id.
     */
    ArrayList<Integer> ids_organisation;
    /**
     * comp_id and user_id belong to the signed-in user, read from preferences. The edited user's
     * id is the "user_id" intent extra, and comparing the two decides whether this is a self-edit.
     */
    private String comp_id;
    private String user_id;
    private TextView tv_assign_org, txt_right_title, txt_user_status;
    private RelativeLayout rl_user_org;
    /**
     * Guards against a second save while one is in flight. It is cleared before the request starts
     * and set back to true when the save does not succeed.
     */
    boolean exit = true;
    private DatabaseHandler db;
    /**
     * Stays empty until a gallery pick resolves a file path, and is passed unchanged to the edit
     * request.
     */
    String picture_path = "";
    /**
     * Request code for the gallery pick. onActivityResult also handles 1 (organisations) and 2424
     * (time zone), so these codes must stay distinct.
     */
    private static int RESULT_LOAD_IMAGE = 3;
    /**
     * Seeded in init with empty "ids" and "count", handed to the assign screen and replaced by its
     * result. Its "count" value goes into the organisation label.
     */
    private HashMap<String, String> map_organization = new HashMap<>();
    private int organization_id;
    /**
     * Stays null until the time zone screen returns a name. It is sent with the edit request, and
     * user_runnable prefers it over the stored "timezone_string".
     */
    private String selectTimeZone = null;
    TextView txt_timeZone;
    /**
     * The first character must be a letter or a dot, followed by one or more letters, digits,
     * whitespace, underscores, hyphens or the listed punctuation, so at least two characters are
     * needed. "John Doe" matches, while "1John" fails on its leading digit.
     */
    private static final String USERNAME_PATTERN = "^[A-Za-z.][A-Za-z0-9.$&+,:;=?@#|'<>^*()%!\\s_-]+$";
    private Pattern pattern = Pattern.compile(USERNAME_PATTERN);
    /**
     * Overwritten on every validate call, so it only reflects the most recent check.
     */
    private Matcher matcher;
    private SwitchCompat sb_user_status;
    private SharedPreferences mPRefs;
    /**
     * Makes onResume fill the fields and attach the watchers only once. Coming back from the
     * gallery, time zone or assign screens then keeps unsaved edits and adds no duplicate
     * watchers.
     */
    private boolean fieldsFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        // The shared database handler is used later by user_runnable on a worker thread.
        db = DatabaseHandler.getInstance(getApplicationContext());
        Utils.hideKeyboard(this);
        init();
    }

    void init() {
        // "ORGANISATION_ID" falls back to 0 and is the only organisation sent when no id list is
        // present.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 0);
        user_type_id = getIntent().getIntExtra("user_type_id", 0);
        // The organisation label text comes from preferences, with "Organisation" as its default.
        final String label = mPRefs.getString("lbl_Organisation", "Organisation");
        txt_timeZone = (TextView) findViewById(R.id.txt_timeZone);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_right_title = (TextView) findViewById(R.id.iv_icon);
        edtphone = (TextView) findViewById(R.id.edt_phone);
        edtemail = (EditText) findViewById(R.id.edt_email);
        txtusertype = (TextView) findViewById(R.id.txt_user_type);
        edtname = (EditText) findViewById(R.id.edt_name);
        img_profile_pic = (RoundedImageView) findViewById(R.id.img_profile_pic);
        sb_user_status = (SwitchCompat) findViewById(R.id.sb_user_status);
        img_profile_pic.setOnClickListener(this);
        if (!user_id.equalsIgnoreCase(getIntent().getStringExtra("user_id"))) {
            txtusertype.setOnClickListener(this);
        }
        RelativeLayout rr_status = (RelativeLayout) findViewById(R.id.rr_status);
        View relative_date = findViewById(R.id.linear_Filter);
        relative_date.setVisibility(View.VISIBLE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("EDIT INFO");
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        txt_subtitle.setText(getIntent().getStringExtra("name"));
        txt_user_status = (TextView) findViewById(R.id.txt_user_status);
        // Shows the stored time zone, or a single space if none is stored, until the picker
        // returns a new one.
        txt_timeZone.setText(mPRefs.getString("timezone_string", " "));
        findViewById(R.id.rel_timeZone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditUserActivity.this, TimeZoneViewActivity.class);
                // The result for 2424 is read in onActivityResult, which stores the chosen name.
                startActivityForResult(intent, 2424);
            }
        });
        // The Done button is the iv_icon title view. The change listeners below also set it
        // visible whenever an edit happens.
        txt_right_title.setText("Done");
        txt_right_title.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);

        rl_user_org = (RelativeLayout) findViewById(R.id.rl_supplier_org);
        rl_user_org.setOnClickListener(this);
        // The organisation row appears only when user_type_id is 3 and another user is being
        // edited. tv_assign_org is assigned only in this branch, and the row that leads to request
        // code 1 can only be tapped while it is visible.
        if (user_type_id == 3) {
            if (!getIntent().getStringExtra("user_id").equalsIgnoreCase(user_id)) {
                rl_user_org.setVisibility(View.VISIBLE);
                tv_assign_org = (TextView) findViewById(R.id.tv_assign_org);
                ids_organisation = getIntent().getIntegerArrayListExtra("ids_organisation");
                // With the label "Organisation" and two ids, this reads "ASSIGN Organisation (2)".
                tv_assign_org.setText("ASSIGN " + label + " (" + ids_organisation.size() + ")");
            } else {
                rl_user_org.setVisibility(View.GONE);
            }
        } else {
            rl_user_org.setVisibility(View.GONE);
        }

        // Picasso loads the picture URL from the extras and shows the placeholder drawable until
        // the image arrives.
        Picasso.with(getApplicationContext()).load(getIntent().getStringExtra("profile_pic"))
                .placeholder(R.drawable.img_fullsize).into(img_profile_pic);
        // The lowercased status is kept because a self-edit hides the switch and sends this value
        // instead.
        if (getIntent() != null && getIntent().getStringExtra("status_name") != null) {
            status = getIntent().getStringExtra("status_name").toLowerCase();
        }

        // Seeds the map that is handed to the assign screen, which fills in real values.
        map_organization.put("ids", "");
        map_organization.put("count", "");

        // Users cannot change their own status, so the status row is hidden on a self-edit.
        if (getIntent().getStringExtra("user_id").equalsIgnoreCase(user_id)) {
            rr_status.setVisibility(View.GONE);
        } else {
            rr_status.setVisibility(View.VISIBLE);
            // Only the text "active", in any case, turns the switch on. Any other status shows
            // "Inactive".
            boolean status1 = getIntent().getStringExtra("status_name").toLowerCase().equalsIgnoreCase("active");
            sb_user_status.setChecked(status1);
            txt_user_status.setText(status1 ? "Active" : "Inactive");
            // The listener is attached after setChecked, so setting the initial state does not
            // reveal Done or rewrite the label.
            sb_user_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    txt_right_title.setVisibility(View.VISIBLE);
                    txt_user_status.setText(isChecked ? "Active" : "Inactive");
                }
            });

        }

    }

    /**
     * The "status_name" extra in lowercase, or null when the extra is absent.
     */
    String status;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.iv_icon) {

            // Nothing is validated or sent while offline. Only the no-internet dialog is shown.
            if (Utils.isOnline(this)) {
                Map<String, String> params = new HashMap<>();
                // The keys use an indexed form. For ids [7, 9] this gives organisation_id[0]=7 and
                // organisation_id[1]=9, and a null list gives organisation_id[0]=organization_id.
                if (ids_organisation == null) {
                    params.put("organisation_id[" + 0 + "]", String.valueOf(organization_id));
                } else {
                    int n = 0;
                    for (int a : ids_organisation) {
                        params.put("organisation_id[" + n + "]", String.valueOf(a));
                        Log.e("params", params.toString());
                        n++;
                    }
                }

                // isValid runs first and shows its own toast. exit is cleared before the request,
                // so further taps are ignored until the response sets it back.
                if (isValid() && exit) {
                    exit = false;
                    Utils.hideKeyboard(this);
                    String status_1;
                    // A self-edit sends the stored status. Otherwise the switch gives "active" or
                    // "inactive".
                    if (getIntent().getStringExtra("user_id").equalsIgnoreCase(user_id)) {
                        status_1 = status;
                    } else {
                        status_1 = sb_user_status.isChecked() ? "active" : "inactive";
                    }

                    if (Utils.isOnline(this)) {
                        // The displayed type name is mapped to an id without regard to case, so
                        // "Manager" gives 3. Text matching none of the four names sends 0.
                        String type_name = txtusertype.getText().toString();
                        int type_id = 0;
                        if (type_name.toLowerCase().equalsIgnoreCase("superadmin"))
                            type_id = 1;
                        if (type_name.toLowerCase().equalsIgnoreCase("admin"))
                            type_id = 2;
                        if (type_name.toLowerCase().equalsIgnoreCase("manager"))
                            type_id = 3;
                        if (type_name.toLowerCase().equalsIgnoreCase("salesman"))
                            type_id = 4;
                        // The edited user's id comes from the intent and the signed-in user's id
                        // goes as log_user_id. The password is sent as an empty string and the
                        // token comes from preferences.
                        editUser(params, getIntent().getStringExtra("user_id"),
                                type_id, edtname.getText().toString(),
                                edtphone.getText().toString(), edtemail.getText().toString(), "",
                                picture_path, status_1, user_id, comp_id,
                                mPRefs.getString("TOKEN", ""));
                    }
                }
            } else {
                Utils.noInternetDialog(this);
            }

        }
        // The write permission is checked first, then the read permission, each requested with its
        // own code (2 and 3). The picker opens only when both are already granted.
        if (view.getId() == R.id.img_profile_pic) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this,
                    WRITE_EXTERNAL_STORAGE);
            int checkSelfPermission1 = ContextCompat.checkSelfPermission(this,
                    READ_EXTERNAL_STORAGE);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);
            } else if (checkSelfPermission1 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, 3);
            } else {
                selectImage();
            }
        }
        if (view.getId() == R.id.txt_user_type) {
        }

        switch (view.getId()) {
            // The assign screen gets the current map and id list. Its result under request code 1
            // replaces both.
            case R.id.rl_supplier_org: {
                Intent in = new Intent(getApplicationContext(), AssignOrganizationActivity.class);
                in.putExtra("map", map_organization);
                in.putExtra("ids_organisation", ids_organisation);
                startActivityForResult(in, 1);
                break;
            }

        }
    }

    /**
     * Offers "Choose from Gallery" or "Cancel". Picking the gallery starts the media picker with
     * RESULT_LOAD_IMAGE.
     */
    private void selectImage() {
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                    // Done is shown as soon as the picker starts, even if no image ends up chosen.
                    txt_right_title.setVisibility(View.VISIBLE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void selectUserType() {
        String options[] = new String[]{};
        if (user_type_id == 1) {
            String options1[] = new String[]{"SuperAdmin", "Admin"};
            options = options1;
        }
        if (user_type_id == 2) {
            String options1[] = new String[]{"SuperAdmin", "Admin", "Manager"};
            options = options1;
        }
        if (user_type_id == 3) {
            String options1[] = new String[]{"Admin", "Manager", "Salesman"};
            options = options1;
        }
        if (user_type_id == 4) {
            String options1[] = new String[]{"Manager", "Salesman"};
            options = options1;
        }

        final String[] finalOptions = options;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Change UserType");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                txt_right_title.setVisibility(View.VISIBLE);
                txtusertype.setText(finalOptions[item]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first run, onResume returns here and leaves the fields and watchers as they
        // are.
        if (fieldsFilled) {
            return;
        }
        fieldsFilled = true;
        // The phone field is a TextView, so it is filled here but gets no watcher.
        edtphone.setText(getIntent().getStringExtra("phone"));
        edtname.setText(getIntent().getStringExtra("name"));
        edtemail.setText(getIntent().getStringExtra("email"));
        txtusertype.setText(getIntent().getStringExtra("user_type_name"));
        // The watchers are added after the fields are filled, so the initial setText calls do not
        // show Done.
        edtname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                txt_right_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtemail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                txt_right_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: name pattern,
     * empty name, name shorter than 5 characters, empty email, then email format through
     * Utils.isValidEmail. For example, "Al" passes the pattern but fails the length check.
     */
    boolean isValid() {

        if (!validate(edtname.getText().toString())) {
            Toast.makeText(this, "Please enter valid name!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtname.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter user Name!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtname.getText().length() < 5) {
            Toast.makeText(this, "user name must be at least 5 characters!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtemail.getText().toString().equals("")) {
            Toast.makeText(this, "Enter Email !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!edtemail.getText().toString().equals("") && !Utils.isValidEmail(edtemail.getText().toString())) {
            Toast.makeText(this, "Enter Valid Email !", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean validate(final String username) {
        // matches() needs the whole string to fit the pattern, not just a prefix.
        matcher = pattern.matcher(username);
        return matcher.matches();
    }

    // API call for editing the user

    void editUser(final Map<String, String> pairs, final String user_id, final int user_type,
                  final String user_name, final String phone_number, final String user_email, final String pwd,
                  final String picture_path, final String status, final String log_user_id,
                  final String comp_id, final String token) {

        // The progress dialog is shown on the UI thread before the worker thread starts, and it is
        // dismissed once the response is handled.
        Utils.showProgressDialog(this, "");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The network call runs off the UI thread and reads selectTimeZone as it stands at
                // that moment.
                final String strRes = WebAccess.EditUser(pairs, user_id, user_type, user_name,
                        phone_number, user_email, pwd, picture_path, status, log_user_id,
                        comp_id, token, selectTimeZone);

                // The response is handled on the UI thread because it touches the dialog, toasts
                // and the exit flag.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response closes the progress dialog and allows another save; no
                        // message is shown.
                        if (strRes == null || strRes == null) {
                            exit = true;
                        } else if (strRes != null) {
                            try {
                                Utils.dismissProgressDialog();
                                JSONObject jobj = new JSONObject(strRes);
                                // Expects {"success": bool, "response": {"message": ...}}. A
                                // missing key throws JSONException, which dismisses the dialog,
                                // shows a message and allows another save.
                                boolean responseCode = jobj.getBoolean("success");
                                JSONObject jobjResponse = jobj.getJSONObject("response");
                                String Message = jobjResponse.getString("message");
                                // On success, exit stays false, so no second save can start while
                                // the reload and navigation run. user_runnable gets its own thread
                                // because it does network and database work.
                                if (responseCode) {
                                    Thread mThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            user_runnable(user_id);
                                        }
                                    });
                                    mThread.start();
                                } else {
                                    exit = true;
                                }


                                // The server's message is shown for both success and failure
                                // responses.
                                Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                                exit = true;
                                Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Dismisses the dialog again at the end so the null-response path also
                        // closes it.
                        Utils.dismissProgressDialog();
                    }
                });

            }
        };
        new Thread(runnable).start();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the assign screen: the returned map supplies the count for the label and the
        // returned list replaces ids_organisation.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                map_organization = (HashMap<String, String>) data.getSerializableExtra("map");
                tv_assign_org.setText("Assign " + mPRefs.getString("lbl_Organisation", "Organisation") + " (" + map_organization.get("count") + ")");
                ids_organisation = data.getIntegerArrayListExtra("ids_organisation");

            }
        }

        // gallery image
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            // Reads the file path from the MediaStore DATA column. An empty cursor ends the method
            // with the cursor closed and nothing changed.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picture_patha = cursor.getString(columnIndex);
            cursor.close();
            // Without a file path the earlier pick and preview stay as they are.
            if (picture_patha == null) {
                return;
            }
            img_profile_pic.setImageBitmap(BitmapFactory.decodeFile(picture_patha));
            System.out.println(" picture path!!!!!!!!!!!!! " + picture_patha);
            File imgFile1 = new File(picture_patha);
            // picture_path is set before the existence check, so the resolved path is sent on save
            // even when no file is found there.
            picture_path = picture_patha;
            if (imgFile1.exists()) {
                Bitmap myBitmap1 = BitmapFactory.decodeFile(imgFile1.getAbsolutePath());
                img_profile_pic.setImageBitmap(myBitmap1);
            }
        }

        // The chosen time zone is written to preferences right away, before any save, and is also
        // kept in selectTimeZone for the request.
        if (requestCode == 2424 && resultCode == RESULT_OK && data != null) {
            selectTimeZone = data.getStringExtra("tzName");
            mPRefs.edit().putString("timezone_string", selectTimeZone).apply();
            txt_timeZone.setText(selectTimeZone);
        }
    }

    // Reloads the edited user, updates the local tables and returns to the matching screen

    void user_runnable(String id) {

        // Fetches the edited user with a GET request built from the stored company id, the
        // signed-in user id and the edited id.
        String LoginUrl = "user/edit/form?" + "comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&user_id=" + id;
        String strRes = WebAccess.executeGetRequest(LoginUrl, mPRefs.getString("TOKEN", ""));
        System.out.println("Request " + "user/edit/form?" + "comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&user_id=" + id);
        // A null response skips every local update, but the navigation at the end still runs.
        if (strRes != null) {
            try {
                JSONObject jObj = new JSONObject(strRes);

                // When "success" is false, nothing is stored locally.
                boolean responseCode = jObj.getBoolean("success");
                if (responseCode) {

                    JSONObject jobjResponse = jObj.getJSONObject("response");
                    JSONArray jsonArray = jobjResponse.getJSONArray("result");

                    Log.d("timer", "Response:" + jsonArray.toString());

                    // Each result entry becomes a UserModel. The opt* getters fill absent keys
                    // with 0, an empty string or NaN instead of throwing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        UserModel mUserModel = new UserModel();
                        mUserModel.setUser_type_id(jsonObject.optInt("user_type_id"));
                        mUserModel.setUser_id(jsonObject.optInt("user_id"));
                        mUserModel.setFirst_letter(jsonObject.optString("first_letter"));
                        mUserModel.setUser_fname(jsonObject.optString("user_fname"));
                        mUserModel.setStatus(jsonObject.optInt("status"));
                        mUserModel.setComp_id(jsonObject.optInt("comp_id"));
                        mUserModel.setUser_profile_pic(jsonObject.optString("user_profile_pic"));
                        mUserModel.setComp_name(jsonObject.optString("comp_name"));
                        mUserModel.setUser_email(jsonObject.optString("user_email"));
                        mUserModel.setUser_number(jsonObject.optString("user_number"));
                        mUserModel.setUser_type_name(jsonObject.optString("user_type_name"));
                        mUserModel.setStatus_name(jsonObject.optString("status_name"));
                        mUserModel.setAdd_dt(jsonObject.optString("add_dt"));
                        mUserModel.setTotal_marks(jsonObject.optString("total_marks"));
                        mUserModel.setVisit(jsonObject.optInt("visit_count"));
                        mUserModel.setOrder(jsonObject.optInt("order_count"));
                        mUserModel.setAmount(jsonObject.optInt("total_price"));



                        mUserModel.setDaily_visit_count(jsonObject.optInt("daily_visit_count"));
                        mUserModel.setDaily_order_count(jsonObject.optInt("daily_order_count"));
                        mUserModel.setDaily_total_price(jsonObject.optInt("daily_total_price"));
                        mUserModel.setWeekly_visit_count(jsonObject.optInt("weekly_visit_count"));
                        mUserModel.setWeekly_order_count(jsonObject.optInt("weekly_order_count"));
                        mUserModel.setWeekly_total_price(jsonObject.optInt("weekly_total_price"));
                        mUserModel.setMonthly_visit_count(jsonObject.optInt("monthly_visit_count"));
                        mUserModel.setMonthly_order_count(jsonObject.optInt("monthly_order_count"));
                        mUserModel.setMonthly_total_price(jsonObject.optInt("monthly_total_price"));
                        mUserModel.setYearly_visit_count(jsonObject.optInt("yearly_visit_count"));
                        mUserModel.setYearly_order_count(jsonObject.optInt("yearly_order_count"));
                        mUserModel.setYearly_total_price(jsonObject.optInt("yearly_total_price"));
                        mUserModel.setCheckin_status(jsonObject.optString("checkin_status"));
                        mUserModel.setCheck_inTime(jsonObject.optString("checkin_time"));
                        mUserModel.setCheck_outTime(jsonObject.optString("checkout_time"));
                        mUserModel.setCheckin_selfi_image(jsonObject.optString("checkin_selfi_image"));
                        mUserModel.setCheckin_latitude(jsonObject.optDouble("checkin_latitude"));
                        mUserModel.setCheckin_longitude(jsonObject.optDouble("checkin_longitude"));
                        mUserModel.setCheckout_latitude(jsonObject.optDouble("checkout_latitude"));
                        mUserModel.setCheckout_longitude(jsonObject.optDouble("checkout_longitude"));



                        // If the user is already in the salesman table and is still type 4, the
                        // row is updated and the organisation links are replaced. If the type is
                        // no longer 4, both the row and its links are deleted.
                        if (db.CheckIdAvailableSalesman(mUserModel.getUser_id())) {
                            if (mUserModel.getUser_type_id() == 4) {
                                //update table salesman and organisation salesman
                                long staff_id = db.updateSalesMan( mUserModel.getUser_id(), mUserModel.getUser_fname(), mUserModel.getUser_email(), mUserModel.getUser_number(),
                                        mUserModel.getStatus(), mUserModel.getUser_profile_pic(), mUserModel.getAdd_dt(),
                                        mUserModel.getVisit(), mUserModel.getOrder(),
                                        mUserModel.getTotal_marks(), mUserModel.getAmount(), mUserModel.getDaily_visit_count(),
                                       mUserModel.getDaily_visit_count(), mUserModel.getDaily_order_count(), mUserModel.getDaily_total_price(),
                                        mUserModel.getWeekly_visit_count(), mUserModel.getWeekly_order_count(), mUserModel.getWeekly_total_price(),
                                        mUserModel.getMonthly_visit_count(), mUserModel.getMonthly_order_count(), mUserModel.getMonthly_total_price(),
                                        mUserModel.getYearly_visit_count(), mUserModel.getYearly_order_count(), mUserModel.getYearly_total_price(),
                                        mUserModel.getStatus_name(), mUserModel.getCheckin_status(), mUserModel.getCheck_inTime(),
                                        mUserModel.getCheck_outTime(), mUserModel.getCheckin_selfi_image(), mUserModel.getCheckin_latitude(),
                                        mUserModel.getCheckin_longitude(), mUserModel.getCheckout_latitude(), mUserModel.getCheckout_longitude());
                                // The links from "orglst" are deleted and re-added only when the
                                // update returns something other than -1. This getJSONArray throws
                                // if "orglst" is missing, and the catch below then ends the loop.
                                if (staff_id != -1) {
                                    JSONArray org_array = jsonObject.getJSONArray("orglst");
                                    db.deleteSalesmanOrgList(mUserModel.getUser_id());
                                    for (int k = 0; k < org_array.length(); k++) {
                                        JSONObject jObj_org = org_array.getJSONObject(k);
                                        db.addSalesmanOrgList(jObj_org.optInt("org_id"), mUserModel.getUser_id());
                                    }
                                }
                                // When the edited user is the signed-in user, the stored name,
                                // picture and email are refreshed from the model.
                                if (mUserModel.getUser_id() == Integer.parseInt(mPRefs.getString("USER_ID", ""))) {
                                    mPRefs.edit().putString("USER_FNAME", mUserModel.getUser_fname())
                                            .putString("PROFILE_PIC", mUserModel.getUser_profile_pic())
                                            .putString("EMAIL_ID", mUserModel.getUser_email()).apply();

                                }
                            } else {
                                //delete from table salesman and salesman organisation list
                                db.deleteSalesman(mUserModel.getUser_id());
                                db.deleteSalesmanOrgList(mUserModel.getUser_id());
                            }
                        } else {
                            //add data in table salesman and salesman organisation list
                            long staff_id = db.addSalesMan( mUserModel.getUser_id(), mUserModel.getUser_fname(), mUserModel.getUser_email(), mUserModel.getUser_number(),
                                    mUserModel.getStatus(), mUserModel.getUser_profile_pic(), mUserModel.getAdd_dt(), mUserModel.getVisit(),
                                    mUserModel.getOrder(), mUserModel.getTotal_marks(), mUserModel.getAmount() ,mUserModel.getDaily_visit_count(),
                                    mUserModel.getDaily_visit_count(), mUserModel.getDaily_order_count(), mUserModel.getDaily_total_price(),
                                    mUserModel.getWeekly_visit_count(), mUserModel.getWeekly_order_count(), mUserModel.getWeekly_total_price(),
                                    mUserModel.getMonthly_visit_count(), mUserModel.getMonthly_order_count(), mUserModel.getMonthly_total_price(),
                                    mUserModel.getYearly_visit_count(), mUserModel.getYearly_order_count(), mUserModel.getYearly_total_price(),
                                    mUserModel.getStatus_name(), mUserModel.getCheckin_status(), mUserModel.getCheck_inTime(),
                                    mUserModel.getCheck_outTime(), mUserModel.getCheckin_selfi_image(), mUserModel.getCheckin_latitude(),
                                    mUserModel.getCheckin_longitude(), mUserModel.getCheckout_latitude(), mUserModel.getCheckout_longitude());
                            // A user not yet in the table is inserted, and its "orglst" links are
                            // added only when the insert returns something other than -1.
                            if (staff_id != -1) {
                                JSONArray org_array = jsonObject.getJSONArray("orglst");
                                for (int k = 0; k < org_array.length(); k++) {
                                    JSONObject jObj_org = org_array.getJSONObject(k);
                                    db.addSalesmanOrgList(jObj_org.optInt("org_id"), mUserModel.getUser_id());
                                }
                            }
                        }
                        String time_zone = "";

                        // The picked time zone wins only when it is non-null, non-empty and not
                        // the literal text "null". Otherwise the stored value is used.
                        if (selectTimeZone != null && !selectTimeZone.isEmpty() && !selectTimeZone.equals("") && !selectTimeZone.equals("null")) {

                            time_zone = selectTimeZone;
                        } else {

                            time_zone = mPRefs.getString("timezone_string", "");
                        }


                        // For a self-edit, preferences are rewritten straight from the JSON.
                        // getString throws on a missing key, which ends the loop through the catch
                        // below.
                        if (mUserModel.getUser_id() == Integer.parseInt(mPRefs.getString("USER_ID", ""))) {
                            mPRefs.edit().putString("USER_FNAME", jsonObject.getString("user_fname"))
                                    .putString("PROFILE_PIC", jsonObject.getString("user_profile_pic"))
                                    .putString("timezone_string", time_zone)
                                    .putString("EMAIL_ID", jsonObject.getString("user_email")).apply();

                            Log.e("jsonvalue", mPRefs.getString("USER_FNAME", "") + "\n" +
                                    mPRefs.getString("EMAIL_ID", "") + "\n" + mPRefs.getString("PROFILE_PIC", ""));
                        }


                    }
                }
            } catch (JSONException e) {
                // A parse error stops the remaining updates, but the navigation below still runs.
                e.printStackTrace();
            }

        }

        // A self-edit returns to AccountActivity with FRAGMENT_ID 0. For another user, types 2, 3
        // and 4 open their own home screens, and any other type opens nothing, so this screen
        // stays open.
        if (mPRefs.getString("USER_ID", "").equalsIgnoreCase(id)) {
            Intent mIntent = new Intent(EditUserActivity.this, AccountActivity.class);
            mIntent.putExtra("FRAGMENT_ID", 0);
            Log.e("value", mPRefs.getString("USER_FNAME", "") + "\n" +
                    mPRefs.getString("EMAIL_ID", "") + "\n" + mPRefs.getString("PROFILE_PIC", ""));
            startActivity(mIntent);
            finish();
        } else {
            if (user_type_id == 2) {
                startActivity(new Intent(EditUserActivity.this, AdminActivity.class));
                finish();
            } else if (user_type_id == 3) {
                startActivity(new Intent(EditUserActivity.this, ManagerActivity.class));
                finish();
            } else if (user_type_id == 4) {
                Intent intent = new Intent(EditUserActivity.this, MainActivity.class);
                // The main screen receives order_type_user 9 when the signed-in user's type is 4.
                intent.putExtra("order_type_user", 9);
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super is never called, so back only leaves through the screens opened here. A self-edit
        // goes to AccountActivity, and other users go to a detail screen chosen by user_type_id,
        // while any other type does nothing.
        if (getIntent().getStringExtra("user_id").equalsIgnoreCase(user_id)) {
            Intent mIntent = new Intent(EditUserActivity.this, AccountActivity.class);
            mIntent.putExtra("FRAGMENT_ID", 0);
            startActivity(mIntent);
            finish();
        } else if ( getIntent().getIntExtra("user_type_id",0) == 2) {
            Intent intent = new Intent(EditUserActivity.this, ManagerSubActivity.class);
            // The detail screen gets the user id as an int parsed from the string extra, along
            // with the other user fields under its own extra keys.
            intent.putExtra("user_id", Integer.parseInt(getIntent().getStringExtra("user_id")));
            intent.putExtra("user_fname", getIntent().getStringExtra("name"));
            intent.putExtra("status_name", getIntent().getStringExtra("status_name"));
            intent.putExtra("user_email", getIntent().getStringExtra("email"));
            intent.putExtra("user_number", getIntent().getStringExtra("phone"));
            intent.putExtra("user_type_id", getIntent().getIntExtra("user_type_id",0));
            intent.putExtra("user_type_name", getIntent().getStringExtra("user_type_name"));
            intent.putExtra("user_profile_pic", getIntent().getStringExtra("profile_pic"));
            intent.putExtra("myself", "myself");
            startActivity(intent);
            finish();

        } else if ( getIntent().getIntExtra("user_type_id",0) == 3) {
            Intent intent = new Intent(EditUserActivity.this, ManagerSubActivity.class);
            intent.putExtra("user_id", Integer.parseInt(getIntent().getStringExtra("user_id")));
            intent.putExtra("user_fname", getIntent().getStringExtra("name"));
            intent.putExtra("status_name", getIntent().getStringExtra("status_name"));
            intent.putExtra("user_email", getIntent().getStringExtra("email"));
            intent.putExtra("user_number", getIntent().getStringExtra("phone"));
            intent.putExtra("user_type_id", getIntent().getIntExtra("user_type_id",0));
            intent.putExtra("user_type_name", getIntent().getStringExtra("user_type_name"));
            intent.putExtra("user_profile_pic", getIntent().getStringExtra("profile_pic"));
            // Only the type 3 path passes the organisation id list back to the detail screen.
            intent.putIntegerArrayListExtra("ids_organisation", getIntent().getIntegerArrayListExtra("ids_organisation"));
            intent.putExtra("myself", "myself");
            startActivity(intent);
            finish();

        } else if ( getIntent().getIntExtra("user_type_id",0) == 4){
            // Type 4 goes to the salesman detail screen with FRAGMENT_ID 4, the user's name as the
            // title, and the parsed id.
            Intent intent = new Intent(EditUserActivity.this, SalesManSubActivity.class);
            intent.putExtra("FRAGMENT_ID", 4);
            intent.putExtra("title", getIntent().getStringExtra("name"));
            intent.putExtra("id", Integer.parseInt(getIntent().getStringExtra("user_id")));
            intent.putExtra("user_type_id", getIntent().getIntExtra("user_type_id",0));
            intent.putExtra("myself", "myself");
            startActivity(intent);
            finish();
        }

    }
}
