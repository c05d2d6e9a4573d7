/*
 * Shows a customer's account summary fetched from the server and lets the user add a contact
 * person through a form in a right-side drawer. onCreate binds the views, reads the user, company
 * and organisation ids from the default SharedPreferences, sets up the contact list and image
 * pager, and calls getAccountInfo. getAccountInfo runs the request on a background thread, then
 * fills the views on the UI thread and keeps the parsed result in the data field. The add button
 * builds a field map from the drawer form plus the customer id in data, and addContact posts it
 * with picture_path before reloading the account info. Tapping the profile picture checks storage
 * permissions, then opens a gallery picker whose result onActivityResult turns into picture_path.
 */
package com.fenratec.salestrendz;

import android.Manifest;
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
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.DashBoard.adapter.AccountInfoAdapter;
import com.fenratec.salestrendz.DashBoard.adapter.ProductSlidingImageAdapter;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.customer_menu.CustomerMainActivity;
import com.fenratec.salestrendz.model.AddContacts;
import com.fenratec.salestrendz.model.MyAccountInfo;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoActivity extends AppCompatActivity {
    RecyclerView rvAccountDetails;
    private DatabaseHandler db;
    LinearLayout llAccountDetails;
    AccountInfoAdapter accountInfoAdapter;
    TextView tvOrderCount, tvAccountName, tvCreditLimit, tvSurvey, tvBrochure,tvSpecialDiscount,tvSupplier,tvCreditPeriod,tvHederrr;
    private int organization_id;
    LinearLayout llOrders,llContactPhone;
    ProductSlidingImageAdapter productSlidingImageAdapter;
    TextView tvAccountInfoPriceTag,tvAddAccountInfo;
    Button btn_add_contact;
    public ViewPager pager;
    CirclePageIndicator titleIndicator;
    ImageButton btn_back_sub;
    EditText edit_contact_person_name,edit_contact_person_number,edit_contact_person_email;
    RoundedImageView img_contact_profile_pic;
    private DrawerLayout drawerLayout;
    private SharedPreferences mPRefs;
    Switch cb_user_type_applicable;
    NavigationView navMain;
    private String user_id;
    private String comp_id;
    /**
     * Request code for the gallery pick. selectImage passes it to startActivityForResult and
     * onActivityResult matches on it.
     */
    private static int RESULT_LOAD_IMAGE = 3;
    /**
     * File path of the picked contact photo. It is empty until onActivityResult resolves a pick,
     * and addContact sends whatever it holds.
     */
    String picture_path="";
    boolean exit = true;
    EditText edit_user_number;

    /**
     * Last parsed account info, assigned only after a successful fetch without an "error" key. The
     * add-contact button returns early while it is null, because the customer id comes from it.
     */
    private MyAccountInfo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        TextView tvSubtitle = (TextView) findViewById(R.id.txt_subtitle);
        rvAccountDetails = (RecyclerView) findViewById(R.id.rvAccountDetails);
        llAccountDetails = (LinearLayout) findViewById(R.id.llAccountDetails);
        llContactPhone = (LinearLayout) findViewById(R.id.llContactPhone);
        tvOrderCount = (TextView) findViewById(R.id.tvOrderCount);
        tvAccountName = (TextView) findViewById(R.id.tvAccountName);
        tvCreditLimit = (TextView) findViewById(R.id.tvCreditLimit);
        tvSurvey = (TextView) findViewById(R.id.tvSurvey);
        tvBrochure = (TextView) findViewById(R.id.tvBrochure);
        tvSpecialDiscount = (TextView) findViewById(R.id.tvSpecialDiscount);
        tvSupplier = (TextView) findViewById(R.id.tvSupplier);
        tvCreditPeriod = (TextView) findViewById(R.id.tvCreditPeriod);
        llOrders = (LinearLayout) findViewById(R.id.llOrders);
        tvAddAccountInfo = (TextView) findViewById(R.id.tvAddAccountInfo);
        tvAccountInfoPriceTag = (TextView) findViewById(R.id.tvAccountInfoPriceTag);
        tvHederrr = (TextView) findViewById(R.id.tvHederrr);
        titleIndicator = (CirclePageIndicator) findViewById(R.id.titleIndicator);
        btn_back_sub = (ImageButton) findViewById(R.id.btn_back_sub);
        pager = (ViewPager) findViewById(R.id.pager);

        tvSubtitle.setText("Account Info");

        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Missing preference keys fall back to "" for the string ids and 0 for the organisation
        // id.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 0);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navMain = (NavigationView) findViewById(R.id.navMain);
        btn_back_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        btn_add_contact = (Button) findViewById(R.id.btn_add_contact);
        img_contact_profile_pic = (RoundedImageView) findViewById(R.id.img_contact_profile_pic);
        edit_contact_person_name = (EditText) findViewById(R.id.edit_contact_person_name);
        edit_contact_person_number = (EditText) findViewById(R.id.edit_contact_person_number);
        edit_contact_person_email = (EditText) findViewById(R.id.edit_contact_person_email);
        edit_user_number = (EditText) findViewById(R.id.edit_user_number);
        cb_user_type_applicable = (Switch) findViewById(R.id.cb_user_type_applicable);

        // Turning the switch on copies the trimmed contact number into the user-number field as a
        // starting value and shows that row. For example, a contact number of " 98765 " pre-fills
        // "98765", which the user can still edit. Turning it off only hides the row and leaves its
        // text as it was.
        cb_user_type_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edit_user_number.setText(edit_contact_person_number.getText().toString().trim());
                    llContactPhone.setVisibility(View.VISIBLE);
                }else {
                    llContactPhone.setVisibility(View.GONE);
                }
            }
        });

        btn_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field names in this map are the form parameters addContact sends. Values are
                // trimmed, so blank fields go out as empty strings.
                Map<String,String>pairs=new HashMap<>();
                pairs.put("contact_person_name",edit_contact_person_name.getText().toString().trim());
                pairs.put("contact_person_number",edit_contact_person_number.getText().toString().trim());
                pairs.put("contact_person_email",edit_contact_person_email.getText().toString().trim());
                mPRefs.getInt("CUSTOMER_ID", 0);
                // A tap before the first fetch has finished does nothing, since there is no
                // customer id to attach yet.
                if (data == null) {
                    return;
                }
                pairs.put("cust_id", data.extraDetails.custId);

                // The flag goes as "1" or "0". user_number is added only when the switch is on, so
                // with it off the map has no user_number key at all.
                if (cb_user_type_applicable.isChecked()){
                    pairs.put("user_type_applicable", "1");
                    pairs.put("user_number",edit_user_number.getText().toString().trim());
                }else {
                    pairs.put("user_type_applicable", "0");
                }

                addContact(pairs, user_id);

            }
        });

        img_contact_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permissions are checked in order: write storage first (request code 2), then
                // read storage (request code 3). The picker opens only on a tap made once both are
                // already granted. Each tap asks for at most one permission.
                int permissionCheck = ContextCompat.checkSelfPermission(AccountInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheck2 = ContextCompat.checkSelfPermission(AccountInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AccountInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AccountInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }  else {selectImage();}

            }
        });
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        accountInfoAdapter = new AccountInfoAdapter(this);
        // Contacts scroll horizontally. The adapter is filled later by getAccountInfo.
        rvAccountDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAccountDetails.setAdapter(accountInfoAdapter);
        productSlidingImageAdapter = new ProductSlidingImageAdapter(this, mPRefs);
        // The off-screen limit equals the page count, so every page of the pager stays loaded.
        pager.setOffscreenPageLimit(productSlidingImageAdapter.getCount());
        pager.setAdapter(productSlidingImageAdapter);
        titleIndicator.setViewPager(pager);

        // First load of the account data. The views keep their layout defaults until it returns.
        getAccountInfo();
        llOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orders row opens the customer screen with flag "order".
                Intent i = new Intent(getApplicationContext(), CustomerMainActivity.class);
                i.putExtra("flag", "order");
                startActivity(i);

            }
        });
    }

    /**
     * Shows a progress dialog, then makes the request on a new thread. The request uses the token,
     * user id, company id, organisation id, customer id and supplier id read from preferences. The
     * int ids are sent as strings, so a missing customer id goes as "0". View updates and dialog
     * dismissal are posted back with runOnUiThread, because views may only be touched on the UI
     * thread.
     */
    void getAccountInfo() {
        Utils.showProgressDialog(AccountInfoActivity.this, "");
        new Thread(new Runnable() {
            public void run() {
                final int customerId = mPRefs.getInt("CUSTOMER_ID", 0);
                final int supplierId = mPRefs.getInt("SUPPLIER_ID", 0);
                final String strRes = WebAccess.getInfoDetails(mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""), mPRefs.getString("COMPANY_ID", ""),mPRefs. getInt("ORGANISATION_ID", 0)+ "", customerId + "", supplierId + "");
                Log.e("# strRes",  mPRefs.getString("USER_ID", "")+" "+mPRefs.getString("COMPANY_ID", "")+" "+mPRefs. getInt("ORGANISATION_ID", 0)+ " "+ customerId + " "+supplierId + "");
                if (!Utils.isEmpty(strRes)) {
                    AccountInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utils.dismissProgressDialog();
                                JSONObject jsonObject = new JSONObject(strRes);
                                // The server reports failures as an "error" key. Its text is shown
                                // in a dialog and no view or field is updated.
                                if (jsonObject.has("error")) {
                                    Utils.showDialog(AccountInfoActivity.this, jsonObject.getString("error"));
                                } else {
                                    Log.e("getAccountInfo #", strRes);
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<MyAccountInfo>() {
                                    }.getType();

                                    MyAccountInfo myAccountInfo = gson.fromJson(strRes, type);

                                    // Appends one extra contact built from the account's own name
                                    // and contact number to the parsed contact list, so the
                                    // account holder appears after the listed contacts in the
                                    // adapter.
                                    MyAccountInfo.CustomerContactDetail_ qwe=new MyAccountInfo.CustomerContactDetail_();
                                    qwe.contactPersonName=myAccountInfo.accountDetails.accountName;
                                    qwe.contactPersonNumber=myAccountInfo.accountDetails.custContNumber;
                                    myAccountInfo.accountInfo.customerContactDetails.add(qwe);

                                    // data is set before the views are filled. From here on, the
                                    // add button can read extraDetails.custId.
                                    data=myAccountInfo;
                                    accountInfoAdapter.addAll(myAccountInfo.accountInfo.customerContactDetails);
                                    tvAccountName.setText(myAccountInfo.accountDetails.accountName + "");
                                    tvBrochure.setText(myAccountInfo.accountInfo.activities.brouchers + "");
                                    // A null credit limit or credit period is shown as "0" rather
                                    // than left blank.
                                    if (myAccountInfo.accountInfo.others.creditLimit != null) {
                                        tvCreditLimit.setText(myAccountInfo.accountInfo.others.creditLimit + "");

                                    } else {
                                        tvCreditLimit.setText("0");
                                    }
                                    if (myAccountInfo.accountInfo.others.creditPeriod != null) {
                                        tvCreditPeriod.setText(myAccountInfo.accountInfo.others.creditPeriod + "");

                                    } else {
                                        tvCreditPeriod.setText("0");
                                    }
                                    tvOrderCount.setText(myAccountInfo.accountInfo.activities.orders + "");
                                    tvSpecialDiscount.setText(myAccountInfo.accountInfo.others.specialDiscount + "");
                                    tvSurvey.setText(myAccountInfo.accountInfo.activities.survery + "");
                                    tvSupplier.setText(myAccountInfo.accountInfo.others.supplier + "");
                                    tvAccountInfoPriceTag.setText(myAccountInfo.accountInfo.others.priceList + "");
                                    // Both listeners are reset on every successful fetch. The
                                    // details row passes the raw JSON to AccountDetailActivity
                                    // under request code 101, and an OK result from it triggers a
                                    // refetch in onActivityResult.
                                    llAccountDetails.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AccountInfoActivity.this, AccountDetailActivity.class);
                                            intent.putExtra("data", strRes);
                                            startActivityForResult(intent, 101);
                                        }
                                    });
                                    tvAddAccountInfo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Opens the add-contact drawer and reloads the account
                                            // info at the same time.
                                            drawerLayout.openDrawer(Gravity.RIGHT);

                                            getAccountInfo();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                    });
                } else {
                    // An empty or null response only closes the progress dialog, leaving the
                    // screen as it was.
                    AccountInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == RESULT_OK) {
            /*
            * if add or update les calls than update UI*/

            getAccountInfo();
        }

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            Uri selectedImage = data.getData();
            // The MediaStore DATA column holds the file-system path of the picked image. That path
            // is what addContact uploads, not the URI.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String imgDecodableString = cursor.getString(columnIndex);
            cursor.close();
            // Without a file path the earlier pick and preview stay as they are.
            if (imgDecodableString == null) {
                return;
            }
            // The preview is set straight from the path first. If the file exists, it is decoded
            // again from its absolute path below.
            img_contact_profile_pic.setImageBitmap(BitmapFactory.decodeFile(imgDecodableString));
            System.out.println(" picture path!!!!!!!!!!!!! " + imgDecodableString);

            File imgFile = new File(imgDecodableString);
            // The path is stored even when the file check below fails, so a later upload still
            // names it.
            picture_path=imgDecodableString;

            if(imgFile.exists()){

                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                img_contact_profile_pic.setImageBitmap(myBitmap);

            }


        }
    }

    /**
     * Posts the contact fields to "customer/contact-person/add" with the picture path and token,
     * on a background thread. The query carries the company, logged-in user, organisation and the
     * given user_id. With COMPANY_ID "5", USER_ID "12", organisation 3 and user_id "12", the path
     * is "customer/contact-person/add?comp_id=5&logged_in_userid=12&org_id=3&user_id=12". onCreate
     * passes the preference USER_ID, so both user parameters carry the same value.
     */
    void addContact(final Map<String,String> pairs, final String user_id) {
        Utils.showProgressDialog(AccountInfoActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.addContactAndUser(pairs,"customer/contact-person/add" + "?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) + "&user_id=" +user_id,
                        picture_path, mPRefs.getString("TOKEN", ""));
                Log.e("addContact #", "user/edit/form" + "?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) + "&user_id=" +user_id +
                        ""+picture_path);
                // Logs the fields as JSON, so the sent map can be checked against the logged URL.
                Log.e("pairs", new Gson().toJson(pairs));


                AccountInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response skips parsing, but the dialog is still dismissed after
                        // this block in every case.
                        if (strRes != null) {
                            try {
                                Utils.dismissProgressDialog();
                                Log.e("addContact strRes #", strRes);

                                Gson gson = new Gson();
                                Type type = new TypeToken<AddContacts>() {
                                }.getType();
                                AddContacts addContacts = gson.fromJson(strRes, type);
                                // The toast text comes from the nested response message when that
                                // object is present, otherwise from the top-level message. The
                                // drawer closes either way.
                                if (addContacts.response != null) {
                                    Toast.makeText(AccountInfoActivity.this, addContacts.response.message, Toast.LENGTH_SHORT).show();
                                    drawerLayout.closeDrawer(Gravity.RIGHT);
                                } else {
                                    Toast.makeText(AccountInfoActivity.this, addContacts.message, Toast.LENGTH_SHORT).show();
                                    drawerLayout.closeDrawer(Gravity.RIGHT);
                                }
                     /*
            * if add or update les calls than update UI*/

                                getAccountInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }
                        Utils.dismissProgressDialog();

                    }
                });
            }

        }).start();
    }

    /**
     * Offers a two-item dialog. "Choose from Gallery" starts an ACTION_PICK on external images
     * under RESULT_LOAD_IMAGE, and "Cancel" just dismisses. The choice is matched by label text,
     * so changing an option string means changing its comparison too.
     */
    private void selectImage() {
        final CharSequence[] options = { "Choose from Gallery", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {

                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    // The picked image comes back in onActivityResult, which sets the preview and
                    // picture_path.
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}
