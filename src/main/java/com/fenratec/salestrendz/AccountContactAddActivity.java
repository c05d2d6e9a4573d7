/*
 * Lets the user add a contact person for a customer, optionally also as an app user, with an
 * optional profile photo. On create it reads the logged-in user, company and organisation from
 * default shared preferences, then loads the customer account passed as JSON in the "data" extra.
 * Tapping the photo asks for storage permissions and then opens the gallery; the chosen image's
 * file path is kept in picture_path. Tapping add collects the form into a map and uploads it with
 * that path on a background thread. A reply without an error response closes the screen with
 * RESULT_OK.
 */
package com.fenratec.salestrendz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.AddContacts;
import com.fenratec.salestrendz.model.MyAccountInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AccountContactAddActivity extends AppCompatActivity {

Button btn_add_contact;
Switch cb_user_type_applicable;
    EditText edit_user_number,edit_contact_person_email,edit_contact_person_number, edit_contact_person_name ;
    RoundedImageView img_contact_profile_pic;

    boolean exit=true;
    private SharedPreferences mPRefs;

    private DatabaseHandler db;
    private String comp_id;
    private String user_id;
    private int organization_id;
    private MyAccountInfo data;
    /**
     * Request code for the gallery pick, checked again in onActivityResult to recognise its
     * result.
     */
    private static int RESULT_LOAD_IMAGE = 3;
    /**
     * Stays empty until a gallery pick resolves to a file path, and is sent to the upload as is.
     */
    String picture_path  ="" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Transparent_);
        setContentView(R.layout.activity_account_add_contact);

        TextView tv_subTitle= (TextView) findViewById(R.id.txt_subtitle);
        btn_add_contact = (Button) findViewById(R.id.btn_add_contact);
        img_contact_profile_pic = (RoundedImageView) findViewById(R.id.img_contact_profile_pic);
        edit_contact_person_name = (EditText)findViewById(R.id.edit_contact_person_name);
        edit_contact_person_number = (EditText)findViewById(R.id.edit_contact_person_number);
        edit_contact_person_email = (EditText) findViewById(R.id.edit_contact_person_email);
        edit_user_number = (EditText)findViewById(R.id.edit_user_number);
        cb_user_type_applicable = (Switch) findViewById(R.id.cb_user_type_applicable);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        organization_id = mPRefs.getInt("ORGANISATION_ID",0);

        tv_subTitle.setText("Add Contacts / User");
        ImageButton btn_back= (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cb_user_type_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
            }
        });


        btn_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field values are trimmed before sending.
                Map<String, String> pairs = new HashMap<>();
                pairs.put("contact_person_name", edit_contact_person_name.getText().toString().trim());
                pairs.put("contact_person_number", edit_contact_person_number.getText().toString().trim());
                pairs.put("contact_person_email", edit_contact_person_email.getText().toString().trim());
                // custId comes from the account parsed in initIntentParams; when no "data" extra
                // was given, data is null and this line throws.
                pairs.put("cust_id", data.extraDetails.custId);
                // user_number is sent only when the switch is on, together with
                // user_type_applicable "1"; otherwise only "0" is sent.
                if(cb_user_type_applicable.isChecked())
                {
                    pairs.put("user_type_applicable", "1");
                    pairs.put("user_number", edit_user_number.getText().toString().trim());
                }
                else {
                    pairs.put("user_type_applicable","0");
                }

                addContact(pairs,user_id);
            }
        });

        img_contact_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Write permission is checked first, then read, and each tap requests at most one
                // of them. The picker opens only on a tap where both are already granted, so a
                // user granting for the first time must tap again.
                int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(AccountContactAddActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(AccountContactAddActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AccountContactAddActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AccountContactAddActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                } else {
                    selectImage();
                }

            }
        });


        initIntentParams();


    }





    /**
     * The dialog offers two choices. "Choose from Gallery" starts a system image pick for a result
     * under RESULT_LOAD_IMAGE, and "Cancel" just closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] options = { "Choose from Gallery", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery"))

                {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);


                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Results for other request codes, cancelled picks and picks without data are ignored.
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                    && null != data) {
                Uri selectedImage = data.getData();
                // The MediaStore DATA column is queried to turn the picked content URI into a file
                // path on disk.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String path = cursor.getString(columnIndex);
                cursor.close();
                // Without a file path the earlier pick and preview stay as they are.
                if (path == null) {
                    return;
                }
                picture_path = path;

                img_contact_profile_pic.setImageBitmap(BitmapFactory
                        .decodeFile(picture_path));
                System.out.println(" picture path!!!!!!!!!!!!! "+picture_path);
                File files = new File(picture_path);

                // When the file exists, the preview is decoded again from its absolute path and
                // replaces the first decode.
                if (files.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(files.getAbsolutePath());
                    img_contact_profile_pic.setImageBitmap(bm);
                }

            }


    }



    /**
     * Shows a progress dialog, makes the upload call on a new thread, and posts the outcome back
     * to the UI thread for the toast or finish. For example, company 7, user 12 and organisation 3
     * give "customer/contact-person/add?comp_id=7&logged_in_userid=12&org_id=3&user_id=12". The
     * user_id argument is the value read from preferences in onCreate.
     */
    void addContact(final Map<String, String> pairs, final String user_id)
    {
        Utils.showProgressDialog(AccountContactAddActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {


                final String strRes = WebAccess.addContactAndUser(pairs,"customer/contact-person/add?comp_id="
                        + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                   "&org_id=" + mPRefs.getInt("ORGANISATION_ID",0) + "&user_id="+user_id,picture_path,
                        mPRefs.getString("TOKEN", ""));

                Log.e("addContact #", "user/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                        "&org_id=" + mPRefs.getInt("ORGANISATION_ID",0) + "&user_id="+user_id+picture_path);
                AccountContactAddActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply skips parsing; the progress dialog is closed by the call
                        // further down and the form stays open.
                        if (strRes != null) {
                            try {
                                Utils.dismissProgressDialog();
                                Log.e("addContact strRes #", strRes);

                                Gson gson1 = new Gson();
                                Type type1 = new TypeToken<AddContacts>() {
                                }.getType();
                                AddContacts addContactStatus = gson1.fromJson(strRes,type1);
                                // A response object in the reply is treated as a message to show,
                                // and the form stays open for correction. Only a reply without one
                                // sets RESULT_OK and finishes, so the caller can refresh its list.
                                if (addContactStatus.response != null) {
                                    Toast.makeText(AccountContactAddActivity.this, addContactStatus.response.message, Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                            } catch (Exception e) {
                                // A parse failure is only printed, and the screen stays as it is.
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                        // This runs after every branch, so the progress dialog is closed even when
                        // strRes is null.
                        Utils.dismissProgressDialog();
                    }
                });
            }
        }).start();
    }


    private void initIntentParams() {
        try {
            // Without extras, data stays null.
            if (getIntent().getExtras() == null || getIntent().getExtras() == null) return;

            if (getIntent().getExtras().containsKey("data")) {
                // The "data" extra is a JSON string parsed into MyAccountInfo. Any parse exception
                // is caught below, leaving data null.
                data = new Gson().fromJson(getIntent().getStringExtra("data"),
                        new TypeToken<MyAccountInfo>() {
                        }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
