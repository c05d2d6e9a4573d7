/*
 * Records a supply against an order that is already stored in the local database. The order is
 * loaded using the "order_id" extra. Each product's pending quantity is split into cases and
 * units, and the user can adjust those quantities or deselect products; every change recalculates
 * the totals. The user also enters invoice details and attaches up to five images from the gallery
 * or camera. On submit, the screen reads a location and posts the selected products to
 * "order/markord". A successful reply uploads each image on its own thread. After the last upload,
 * or straight away when there are no images, the order is fetched again into the database and a
 * dialog leads to the order history screen. Row controls edit the adapter's product list, and
 * doSubTotal and the request both read that same list; listitems holds the image paths and drives
 * the image strip, the five-image cap and the upload count.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for its own views and receives the invoice date picker's callback, which is why
 * it passes itself as the listener in onCreate, onResume and the date picker.
 */
public class OrderStartSupplyActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private ListView listviewordercancelstartsupply;
    private LinearLayout btnordersupply, llorder;
    private EditText edtorderstartsupplycomments;
    /**
     * Shared handler from DatabaseHandler.getInstance. It reads the order in onCreate and is
     * passed to AddData when updateOrders refreshes the stored order.
     */
    DatabaseHandler db;
    String user_id;
    private TextView txtsuppliedhistorytotalcostvalue, txtsuppliedhistorytotalcost, txtsuppliedhistorysubtotal, txtsuppliedhistorysubtotalvalue, txtsuppliedhistoryhandlingcharges;
    private TextView txtsuppliedhistoryhandlingchargesvalue, txtsuppliedhistoryservicetax, txtsuppliedhistoryservicetaxvalue, textView;
    /**
     * Local order id taken from the "order_id" extra, defaulting to 0. It keys the database read,
     * the supply request, the history screen extra and the refresh request.
     */
    int ord_id;
    private RoundedImageView imgrowvieworder;
    private TextView txtmainordertitle, txtmainorderdate, txtsubtitlename, txtMainTitle, txtSubTitle, txtRightTitle;
    String comp_id;
    private TextView tv_cust_discount;
    /**
     * Message from the last supply reply. The dialog shown after the final image upload reads this
     * field, because that dialog runs later in addImage and cannot see the local msg from
     * loadOrderSupply.
     */
    String Message;
    private TextView tv_discount_percentage, tv_total_amount_after_discount,cust_sup_discount;
    /**
     * Fine location permission, requested in onCreate when it is not yet granted.
     */
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Filled in onClick from LocationTracker just before loadOrderSupply puts them into the
     * request; they stay null until a submit reaches that point.
     */
    String latitude, longitude;
    private ImageButton btnBack, imgMore;
    private SharedPreferences mPRefs;

    /**
     * Serves both as the request code for the camera permission and as the activity result code
     * for the capture. onActivityResult matches it to run galleryAddPic.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    /**
     * Absolute path of the temp file created for the camera. createImageFile sets it and
     * galleryAddPic reads it once the capture returns RESULT_OK, so the two must run in that
     * order.
     */
    private String mCurrentPhotoPath;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together by verifyStoragePermissions when write
     * access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private EditText edt_order_start_supply_invoice_no;
    private EditText edt_order_start_supply_invoice_amount;
    private EditText edt_order_start_supply_lr_no;
    private TextView tv_order_start_supply_invoice_date;
    /**
     * Created anew on every submit tap; it supplies the location checks and coordinates.
     */
    LocationTracker tracker;
    /**
     * Copied from the loaded order in onCreate and sent as strings with every image upload.
     */
    int cust_id, sup_id;
    /**
     * Only created when the order is found, and it is the sole owner of the product list. onClick,
     * doSubTotal and loadOrderSupply all read products through it.
     */
    CustomAdapter adapter;

    /**
     * Request code for the location permission asked for in onCreate.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;

    /**
     * Formats the invoice date as two-digit day, two-digit month and four-digit year joined by
     * dots; this text is sent as invoice_date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Captured once when the activity is created, so the date picker always opens on that day
     * rather than on the last picked date.
     */
    Calendar cal = Calendar.getInstance();
    RecyclerView MyRecyclerView;
    /**
     * File paths of the attached images. MyAdapter gets this same list object. The dialog and add
     * button keep it at no more than five entries, loadOrderSupply starts one upload per entry,
     * and addImage compares its count with this size.
     */
    ArrayList<String> listitems = new ArrayList<>();

    String date,add_name;
    /**
     * Order read in onCreate. doSubTotal takes the customer or supplier discount, the order
     * discount and the handling charge from it.
     */
    OrderDetailModel model;

    /**
     * Number of image uploads finished, successful or not. It is compared with listitems.size()
     * to find the last upload.
     */
    int count = 0;

    /**
     * Binds the views, then builds the product list from the stored order. Everything below
     * depends on the order being found; when it is not, adapter stays null and no product rows
     * appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_start_supply);

        // The location permission request does not block; the submit path checks location access
        // again through LocationTracker before sending anything.
        try {
            // Check Permissions Now
            if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        db = DatabaseHandler.getInstance(getApplicationContext());
        edtorderstartsupplycomments = (EditText) findViewById(R.id.edt_order_start_supply_comments);
        btnordersupply = (LinearLayout) findViewById(R.id.btn_order_supply);
        txtsuppliedhistorytotalcostvalue = (TextView) findViewById(R.id.txt_supplied_history_total_cost_value);
        txtsuppliedhistorytotalcost = (TextView) findViewById(R.id.txt_supplied_history_total_cost);
        txtsuppliedhistoryhandlingchargesvalue = (TextView) findViewById(R.id.txt_supplied_history_handling_charges_value);
        txtsuppliedhistoryhandlingcharges = (TextView) findViewById(R.id.txt_supplied_history_handling_charges);
        txtsuppliedhistoryservicetaxvalue = (TextView) findViewById(R.id.txt_supplied_history_service_tax_value);
        txtsuppliedhistoryservicetax = (TextView) findViewById(R.id.txt_supplied_history_service_tax);
        txtsuppliedhistorysubtotalvalue = (TextView) findViewById(R.id.txt_supplied_history_sub_total_value);
        txtsuppliedhistorysubtotal = (TextView) findViewById(R.id.txt_supplied_history_sub_total);
        listviewordercancelstartsupply = (ListView) findViewById(R.id.listview_order_cancel_start_supply);
        txtsubtitlename = (TextView) findViewById(R.id.txt_subtitle_name);
        imgrowvieworder = (RoundedImageView) findViewById(R.id.img_row_view_order);
        llorder = (LinearLayout) findViewById(R.id.ll_order);
        textView = (TextView) findViewById(R.id.textView);
        txtmainordertitle = (TextView) findViewById(R.id.txt_main_order_title);
        txtmainorderdate = (TextView) findViewById(R.id.txt_main_order_date);
        txtMainTitle = (TextView) findViewById(R.id.tv_title);
        txtSubTitle = (TextView) findViewById(R.id.tv_subtitle);
        txtRightTitle = (TextView) findViewById(R.id.txt_right_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        imgMore = (ImageButton) findViewById(R.id.iv_more);
        tv_cust_discount = (TextView) findViewById(R.id.tv_cust_discount);
        tv_discount_percentage = (TextView) findViewById(R.id.tv_discount_percentage);
        tv_total_amount_after_discount = (TextView) findViewById(R.id.tv_total_amount_after_discount);
        cust_sup_discount = (TextView) findViewById(R.id.textView22);

        edt_order_start_supply_invoice_no = (EditText) findViewById(R.id.edt_order_start_supply_invoice_no);

        edt_order_start_supply_invoice_amount = (EditText) findViewById(R.id.edt_order_start_supply_invoice_amount);

        edt_order_start_supply_lr_no = (EditText) findViewById(R.id.edt_order_start_supply_lr_no);
        tv_order_start_supply_invoice_date = (TextView) findViewById(R.id.tv_order_start_supply_invoice_date);
        tv_order_start_supply_invoice_date.setOnClickListener(OrderStartSupplyActivity.this);
        MyRecyclerView = (RecyclerView) findViewById(R.id.cardView);
        ImageView addImg = (ImageView) findViewById(R.id.add_img);
        addImg.setOnClickListener(this);

        // The order id comes in as an int extra; a missing extra gives 0, and the database lookup
        // for that id decides whether model is null.
        Intent newIntent = getIntent();
        ord_id = newIntent.getIntExtra("order_id", 0);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        model = db.getOrderDetails(ord_id);
        if (model != null) {
            // The label uses the wording stored in preferences under "lbl_Customer" or
            // "lbl_Supplier", falling back to the plain words when the key is missing.
            if (model.getOrder_type().equals("customer")) {
                cust_sup_discount.setText(MessageFormat.format("{0} Discount(%)", mPRefs.getString("lbl_Customer","Customer")));
            } else {
                cust_sup_discount.setText(MessageFormat.format("{0} Discount(%)", mPRefs.getString("lbl_Supplier","Supplier")));
            }
            txtsubtitlename.setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> " + model.getAdd_by_name()));
            txtmainorderdate.setText(Utils.getDate(model.getOrder_add_date()));
            // These show percentages at first; doSubTotal later overwrites tv_cust_discount with a
            // currency amount.
            tv_cust_discount.setText(MessageFormat.format("{0} %", model.getCust_sup_discount_percentage()));
            tv_discount_percentage.setText(MessageFormat.format("{0} %", model.getDiscount_percentage()));
            // Each product starts with its whole pending quantity offered for supply and selected.
            // Example: pending 27 with 12 per case gives 27 / 12 = 2 cases and 27 % 12 = 3 units.
            // Integer division means unit_per_cases must not be 0, or an ArithmeticException is
            // thrown.
            List<OrderDetailModel.OrderProductDetail> productModels = model.getProductModels();
            for (int i = 0; i < productModels.size(); i++) {
                productModels.get(i).setUnits(productModels.get(i).getPending_qty() % productModels.get(i).getUnit_per_cases());
                productModels.get(i).setCases(productModels.get(i).getPending_qty() / productModels.get(i).getUnit_per_cases());
                productModels.get(i).setSelected(true);
            }
            // The adapter is handed the list returned by getProductModels, so row edits change
            // those product objects directly.
            adapter = new CustomAdapter(getApplicationContext(), productModels);
            listviewordercancelstartsupply.setAdapter(adapter);
            // The list height is set through Utils after the adapter is attached, so it reflects
            // the current row count.
            Utils.updateListViewHeight(listviewordercancelstartsupply);
            listviewordercancelstartsupply.setEmptyView(findViewById(R.id.ll_empty));
            // Kept for the image uploads, which run after the request and need the order's
            // customer and supplier ids.
            cust_id = model.getOrder_cust_id();
            sup_id = model.getOrder_sup_id();
        }

    }

    /**
     * Reapplies the title bar and listeners on every resume. It also reads user_id and comp_id
     * from preferences here, so loadOrderSupply always uses the values current at the last resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        txtSubTitle.setVisibility(View.GONE);
        txtRightTitle.setVisibility(View.GONE);
        imgMore.setVisibility(View.GONE);
        // The visible order number is the "comp_order_id" extra, which is separate from the local
        // ord_id used for lookups and requests.
        txtMainTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(getIntent().getIntExtra("comp_order_id", 0))));
        txtmainordertitle.setText(MessageFormat.format("Order # {0}", String.valueOf(getIntent().getIntExtra("comp_order_id", 0))));
        btnordersupply.setOnClickListener(OrderStartSupplyActivity.this);
        btnBack.setOnClickListener(OrderStartSupplyActivity.this);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        Utils.setupUI(findViewById(R.id.activity_main), this);

    }

    /**
     * Rebuilds the horizontal image strip. A new MyAdapter over listitems is attached only when
     * there is at least one path; otherwise the adapter already attached is left in place. A fresh
     * LinearLayoutManager is set on every call.
     */
    void updateImageList() {
        MyRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager MyLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) MyLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        if (listitems.size() > 0) {
            MyRecyclerView.setAdapter(new MyAdapter(listitems));
        }
        MyRecyclerView.setLayoutManager(MyLayoutManager);
    }

    /**
     * Offers Gallery as the positive button and Camera as the negative one. Both check the
     * five-image cap again, because images may have been added since the add button was tapped.
     */
    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
                OrderStartSupplyActivity.this);
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");

        myAlertDialog.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (listitems.size() < 5) {
                            Intent intent = new Intent(OrderStartSupplyActivity.this, AlbumSelectActivity.class);
                            //set limit on number of images that can still be selected
                            intent.putExtra("limit", 5 - listitems.size());
                            startActivityForResult(intent, 2000);
                        } else {
                            Toast.makeText(OrderStartSupplyActivity.this, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        myAlertDialog.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (listitems.size() < 5) {
                            // Storage access is only requested here; the camera path continues
                            // without waiting for the answer.
                            verifyStoragePermissions(OrderStartSupplyActivity.this);

                            // From Marshmallow on, check camera permission status
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // When the camera permission is missing, this branch only asks for
                                // it and does not start a capture.
                                if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
                                } else {
                                    dispatchTakePictureIntent();
                                }
                            } else {
                                dispatchTakePictureIntent();
                            }
                        } else {
                            Toast.makeText(OrderStartSupplyActivity.this, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        myAlertDialog.show();
    }

    /**
     * Starts the camera only when some app can handle ACTION_IMAGE_CAPTURE and a target file could
     * be created. If there is no SD card or the file creation throws, nothing is launched and no
     * result comes back.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                // The camera writes the full image to the given file URI, so on success the
                // picture is at mCurrentPhotoPath rather than in the result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Makes a new JPEG file in a "SalesTrendz" folder on external storage and records its path in
     * mCurrentPhotoPath. It returns null when Utils reports no SD card.
     */
    private File createImageFile() throws IOException {
        Utils.CheckForSDCard cd = new Utils.CheckForSDCard();
        File mediaStorageDir;
        if (cd.isSDCardPresent()) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz");
        } else {
            mediaStorageDir = null;
            Toast.makeText(getApplicationContext(),
                    "Oops!! There is no SD Card.", Toast.LENGTH_SHORT)
                    .show();
        }
        if (mediaStorageDir == null) {
            return null;
        }
        // The folder is created on first use; mkdir creates only this last directory level.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
            Log.e("dir", "Directory Created.");
        }
        File external = Environment.getExternalStorageDirectory();

        // Create an image file name
        String imageFileName = "order_start_supply";
        // createTempFile inserts a generated unique part between the prefix and ".jpg", so each
        // capture gets its own file instead of overwriting the previous one.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                mediaStorageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Runs after a successful capture. It asks the media scanner to index the new file, then adds
     * its path to the attachments and refreshes the strip. Camera images are added as captured,
     * without going through ImageCompression.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        listitems.add(String.valueOf(mCurrentPhotoPath));

        Log.e("path", String.valueOf(mCurrentPhotoPath));
        updateImageList();
    }

    /**
     * Only prompts for the storage permissions when write access is missing. It returns at once
     * without waiting for the user's answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
     * Handles two request codes: camera captures and the album picker (2000). A cancelled or
     * failed capture only shows a toast, and the picker result is used only when it is RESULT_OK
     * with data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                galleryAddPic();

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // The picker returns its selection under "images". Each path is handed to an
            // ImageCompression task and also added to listitems straight away, so the strip
            // updates without waiting for compression.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0, l = images.size(); i < l; i++) {
                ImageCompression imageCompression = new ImageCompression();
                imageCompression.execute(images.get(i).path);

                stringBuffer.append(images.get(i).path + "\n");
                listitems.add(images.get(i).path);
                Log.e("Imagepath", String.valueOf(images.get(i)));
            }
            updateImageList();
        }
    }

    /**
     * Builds the supply request from the form, the location, the visit data in preferences and the
     * selected products, then posts it on a worker thread. The progress dialog shown here stays
     * open until the success dialog, the failure dialog or the error toast.
     */
    void loadOrderSupply() {
        Utils.showProgressDialog(this, "");
        final Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        params.put("ord_id", String.valueOf(ord_id));
        params.put("invoice_no", edt_order_start_supply_invoice_no.getText().toString());
        params.put("invoice_date", tv_order_start_supply_invoice_date.getText().toString());
        params.put("invoice_amount", edt_order_start_supply_invoice_amount.getText().toString());
        params.put("lr_no", edt_order_start_supply_lr_no.getText().toString());
        params.put("comments", edtorderstartsupplycomments.getText().toString());
        // Missing visit keys fall back to empty strings, so the visit_id, visit_intime and type
        // parameters are always present in the request.
        String Visit_in_id = "";
        String Visit_in_Time = "";
        String Visit_in_Type = "";
        if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null && mPRefs.getString("Visit_in_Type", "") != null) {
            Visit_in_id = mPRefs.getString("Visit_in_id", "");
            Visit_in_Time = mPRefs.getString("Visit_in_Time", "");
            Visit_in_Type = mPRefs.getString("Visit_in_Type", "");
        }
        params.put("visit_id", Visit_in_id);
        params.put("visit_intime", Visit_in_Time);
        params.put("type", Visit_in_Type);
        // Only selected products are numbered, so the indices run 0, 1, 2 with no gaps even when
        // rows are deselected. qty is the total in units. Example: 2 cases and 3 units at 12 per
        // case gives 2 * 12 + 3 = 27.
        int a = 0;
        for (OrderDetailModel.OrderProductDetail model : adapter.getAllModels()) {
            if (model.isSelected()) {
                params.put("products[" + a + "][prod_id]", String.valueOf(model.getProd_id()));
                params.put("products[" + a + "][cases_qty]", String.valueOf(model.getCases()));
                params.put("products[" + a + "][unit]", String.valueOf(model.getUnits()));
                params.put("products[" + a + "][qty]", String.valueOf((model.getCases() * model.getUnit_per_cases()) + (model.getUnits())));
                a++;
            }
        }
        System.out.println("Send to servr " + params);
        new Thread(new Runnable() {
            public void run() {
                // A blocking network call, so it runs on this worker thread. A null reply only
                // dismisses the progress dialog and shows an error.
                final String strRes = WebAccess.executePostRequest("order/markord", params, mPRefs.getString("TOKEN", ""));
                if (strRes != null) {
                    try {
                        // The reply must contain a boolean "success" and a "response" object with
                        // a "message". Any missing key throws JSONException, which ends in
                        // showSupplyError.
                        final JSONObject strArr = new JSONObject(strRes);
                        final boolean success = strArr.getBoolean("success");
                        final JSONObject response = strArr.getJSONObject("response");
                        final String msg = response.getString("message");
                        Message = response.getString("message");
                        // When the reply includes a visit_id, it and "datetime" replace the visit
                        // values in preferences that this request read. "datetime" must then be
                        // present as well.
                        if (response.has("visit_id")){
                            String visit_idfeedback = response.getString("visit_id");
                            String datetimefeedback = response.getString("datetime");
                            System.out.println("SetVisit IDfeedback "+visit_idfeedback);
                            System.out.println("SetVisit datetimefeedback "+datetimefeedback);
                            mPRefs.edit().putString("Visit_in_id", visit_idfeedback).putString("Visit_in_Time", datetimefeedback).apply();
                        }
                        Log.e("response", strRes);
                        // With images attached, the refresh and success dialog are left to
                        // addImage, which runs them only after the last upload finishes. Without
                        // images they run right here.
                        if (success) {
                            // One upload is started per attached path. Each reads "common_id" and
                            // "user_activity_id" with getString, which throws if either is absent,
                            // while optString turns a missing "activity_id" into an empty string.
                            if (listitems.size() > 0) {
                                for (int i = 0; i < listitems.size(); i++) {
                                    addImage(user_id, comp_id, String.valueOf(sup_id), listitems.get(i), String.valueOf(cust_id), response.getString("common_id"), response.getString("user_activity_id"), response.optString("activity_id"), mPRefs.getString("TOKEN", ""));
                                }

                            } else {

                                // updateOrders makes a blocking GET, so it runs on its own thread
                                // while the dialog is shown.
                                new Thread(new Runnable() {
                                    public void run() {
                                        updateOrders(ord_id);

                                    }
                                }).start();


                                Utils.dismissProgressDialog();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // The dialog cannot be dismissed by tapping outside it. OK
                                        // opens the order history for the same ord_id and finishes
                                        // this screen, so Back does not return to a submitted
                                        // form.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderStartSupplyActivity.this);
                                        builder.setMessage(msg)
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        Intent intent = new Intent(getApplicationContext(), NewOrderHistoryActivity.class);
                                                        intent.putExtra("order_id", ord_id);
                                                        startActivity(intent);
                                                        finish();
                                                        dialog.dismiss();
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                });
                            }
                        } else {
                            // On a reply with success false, the server message is shown and the
                            // form is kept, so the user can correct it and submit again.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderStartSupplyActivity.this);
                                    builder.setMessage(msg)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSupplyError();
                    }

                } else {
                    showSupplyError();
                }


            }
        }).start();

    }

    /**
     * Common ending for a null reply and for a reply that cannot be parsed. It closes the progress
     * dialog and shows a generic toast on the UI thread.
     */
    private void showSupplyError() {
        runOnUiThread(new Runnable() {
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uploads one image on a new thread through WebAccess.orderAddImage. The result is handled on
     * the UI thread, so count++ and the completion check run one at a time and exactly one
     * callback sees the last count. Example: with 3 images, the callback that raises count to 3
     * refreshes the order and shows the dialog, whichever upload finishes last.
     */
    void addImage(final String logged_in_userid, final String comp_id, final String sup_id, final String picture_path, final String cust_id, final String common_id, final String user_activity_id, final String activity_id, final String token) {

        new Thread(new Runnable() {
            public void run() {
                final String strRes = WebAccess.orderAddImage(cust_id, logged_in_userid, comp_id, sup_id, picture_path, common_id, user_activity_id, activity_id, token);
                runOnUiThread(new Runnable() {
                    public void run() {
                        count++;
                        // A null reply is still counted but shows nothing. A reply with success
                        // false shows the server message as a long toast.
                        if (strRes != null) {
                            try {
                                JSONObject strArr = new JSONObject(strRes);
                                boolean success = strArr.getBoolean("success");
                                JSONObject response = strArr.getJSONObject("response");
                                String msg = response.getString("message");
                                if (success) {
                                    Log.e("success", msg);
                                } else {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Every finished upload, failed or not, is counted. Once all are, refresh
                        // the order and show the result.
                        if (count == listitems.size()) {

                            new Thread(new Runnable() {
                                public void run() {
                                    updateOrders(ord_id);

                                }
                            }).start();

                            Utils.dismissProgressDialog();
                            // This code already runs on the UI thread, and runOnUiThread runs the
                            // Runnable immediately in that case.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderStartSupplyActivity.this);
                                    // Uses the stored Message from the supply reply rather than
                                    // any upload message, so the final dialog reports the supply
                                    // result.
                                    builder.setMessage(Message)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Intent intent = new Intent(getApplicationContext(), NewOrderHistoryActivity.class);
                                                    intent.putExtra("order_id", ord_id);
                                                    startActivity(intent);
                                                    finish();
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Caches the views of one row along with the TextWatchers currently attached to its two
     * quantity fields. A recycled row can then detach the old watchers before it is bound to
     * another product.
     */
    private class ViewHolder {
        TextView txt_prod_name, txt_cases, txt_unit, txt_rupees, txt_cases_minus, txt_cases_plus, txt_units_minus, txt_units_plus, txt_supplied;
        CheckBox ckb;
        EditText txt_cases_qty, txt_units_qty;
        TextWatcher unitsWatcher, casesWatcher;
        LinearLayout ll_cases_qty, ll_units_qty;
    }

    /**
     * Renders one row per order product and writes every quantity and selection change back into
     * the product objects. It calls doSubTotal after each change. holder is a field reused as
     * scratch by each getView call, and the row listeners capture the product, not the holder.
     */
    private class CustomAdapter extends BaseAdapter {
        ViewHolder holder = null;
        private Context mContext;
        private List<OrderDetailModel.OrderProductDetail> orderProductses;

        public CustomAdapter(Context mContext, List<OrderDetailModel.OrderProductDetail> orderProductses) {
            this.orderProductses = orderProductses;
            this.mContext = mContext;
        }

        /**
         * Returns the backing list itself, so callers read and change the same objects the rows
         * edit.
         */
        List<OrderDetailModel.OrderProductDetail> getAllModels() {
            return orderProductses;
        }

        /**
         * Walks the products in list order and compares each entered pending quantity with ordered
         * minus supplied; selection is not considered. It returns true at the first product whose
         * entered value is 0, and false at the first whose value exceeds the limit. It only moves
         * on past nonzero values within the limit. Example: qty 20, supplied 5 and entered 18
         * gives 18 > 15, so the result is false.
         */
        public boolean isSelectEnable() {
            for (OrderDetailModel.OrderProductDetail model : adapter.getAllModels()) {
                int pendingQty = model.getQty() - model.getSupplied_qty();
                if (model.getEnter_pending_qty() != 0) {
                    if (model.getEnter_pending_qty() <= pendingQty) {

                    } else {
                        Log.e("Error", String.valueOf(model.getEnter_pending_qty()));
                        return false;
                    }
                } else {
                    return true;
                }
            }
            return true;
        }

        @Override
        public int getCount() {
            return orderProductses.size();
        }

        @Override
        public OrderDetailModel.OrderProductDetail getItem(int position) {
            return orderProductses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf finds the first element equal to the item, which matches the position when
            // all products are distinct.
            return orderProductses.indexOf(getItem(position));
        }

        /**
         * Binds one product to a new or recycled row. The order matters: old watchers are removed
         * before the fields are filled, and new listeners and watchers are attached afterwards.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_order_cancel_start_supply, null);
                holder = new ViewHolder();
                holder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_product_name);
                holder.txt_cases = (TextView) convertView.findViewById(R.id.txt_cases);
                holder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);
                holder.txt_rupees = (TextView) convertView.findViewById(R.id.txt_product_rupees);
                holder.txt_supplied = (TextView) convertView.findViewById(R.id.txt_supplied);
                holder.ll_cases_qty = (LinearLayout) convertView.findViewById(R.id.ll_cases_qty);
                holder.ll_units_qty = (LinearLayout) convertView.findViewById(R.id.ll_units_qty);
                holder.ckb = (CheckBox) convertView.findViewById(R.id.ckb_cancel_start_supply);
                holder.txt_cases_minus = (TextView) convertView.findViewById(R.id.txt_cases_minus);
                holder.txt_cases_plus = (TextView) convertView.findViewById(R.id.txt_cases_plus);
                holder.txt_units_minus = (TextView) convertView.findViewById(R.id.txt_units_minus);
                holder.txt_units_plus = (TextView) convertView.findViewById(R.id.txt_units_plus);
                holder.txt_cases_qty = (EditText) convertView.findViewById(R.id.txt_cases_qty);
                holder.txt_units_qty = (EditText) convertView.findViewById(R.id.txt_units_qty);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OrderDetailModel.OrderProductDetail orderProducts = getItem(position);
            // Selected rows get the list_item color and deselected rows plain white; every toggle
            // calls notifyDataSetChanged, so the color follows selection.
            if (orderProducts.isSelected()) {
                convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.list_item));
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
            }
            holder.txt_prod_name.setText(orderProducts.getProd_name());
            holder.txt_rupees.setText(Utils.getFormattedCurrencyString(mPRefs, orderProducts.getProd_price()));
            // Without removing them, the setText calls below would fire the previous product's
            // watchers and write this row's numbers into that other product.
            if (holder.unitsWatcher != null) {
                holder.txt_units_qty.removeTextChangedListener(holder.unitsWatcher);
            }
            if (holder.casesWatcher != null) {
                holder.txt_cases_qty.removeTextChangedListener(holder.casesWatcher);
            }
            // A pending quantity of 0 means nothing is left to supply: the row shows supplied over
            // ordered amounts and is deselected, so it drops out of the totals and the request.
            // Example: supplied 30 and ordered 30 at 12 per case shows "2 / 2" cases and "6 / 6"
            // units.
            int value = orderProducts.getPending_qty();
            switch (value) {
                case 0:
                    // Fully supplied: show supplied / ordered quantities instead of editors
                    holder.txt_supplied.setVisibility(View.VISIBLE);
                    holder.ckb.setVisibility(View.GONE);
                    orderProducts.setSelected(false);
                    holder.txt_prod_name.setPaintFlags(holder.txt_prod_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.ll_units_qty.setVisibility(View.GONE);
                    holder.ll_cases_qty.setVisibility(View.GONE);
                    holder.txt_cases.setVisibility(View.VISIBLE);
                    holder.txt_unit.setVisibility(View.VISIBLE);
                    holder.txt_cases.setText(MessageFormat.format("{0} / {1}", orderProducts.getSupplied_qty() / orderProducts.getUnit_per_cases(), orderProducts.getQty() / orderProducts.getUnit_per_cases()));
                    holder.txt_unit.setText(MessageFormat.format("{0} / {1}", orderProducts.getSupplied_qty() % orderProducts.getUnit_per_cases(), orderProducts.getQty() % orderProducts.getUnit_per_cases()));
                    break;
                default:
                    holder.txt_supplied.setVisibility(View.GONE);
                    holder.ckb.setVisibility(View.VISIBLE);
                    holder.txt_prod_name.setPaintFlags(holder.txt_prod_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.ll_units_qty.setVisibility(View.VISIBLE);
                    holder.ll_cases_qty.setVisibility(View.VISIBLE);
                    holder.txt_cases.setVisibility(View.GONE);
                    holder.txt_unit.setVisibility(View.GONE);
                    // The editors show the product's current cases and units; the new watchers are
                    // not attached yet, so filling them in does not write back.
                    holder.txt_cases_qty.setText(String.valueOf(orderProducts.getCases()));
                    holder.txt_units_qty.setText(String.valueOf(orderProducts.getUnits()));
            }
            holder.ckb.setFocusable(false);
            holder.ckb.setChecked(!orderProducts.isSelected());
            // Toggles selection, redraws every row so backgrounds update, and recalculates totals.
            holder.ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderProducts.setSelected(!orderProducts.isSelected());
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            // Totals are recalculated every time a row is bound, so the summary always matches the
            // list after any redraw.
            doSubTotal();
            // Raising units also selects the product, so a deselected row counts again as soon as
            // it is changed.
            holder.txt_units_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderProducts.setSelected(true);
                    orderProducts.setUnits(orderProducts.getUnits() + 1);
                    Log.e("click on", "unit plus");
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            // Minimum units allowed: 0 when there is at least one case, otherwise 1
            final int[] min_unit = {0};
            // min_unit is a one-element array so these anonymous listeners can change it; each
            // bind creates a new one, shared by this row's units and cases minus buttons. The net
            // effect: with at least one case, units can go down to 0. With no cases they stop at
            // 1. Example: 0 cases and 1 unit stays at 1, while 1 case and 1 unit goes to 1 case
            // and 0 units.
            holder.txt_units_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderProducts.getCases() > 0) {
                        min_unit[0] = 1;
                    } else {
                        min_unit[0] = 0;
                    }
                    if (min_unit[0] > 0) {
                        if (orderProducts.getUnits() > 0) {
                            orderProducts.setUnits(orderProducts.getUnits() - 1);
                        }
                    } else {
                        if (orderProducts.getUnits() > 1) {
                            orderProducts.setUnits(orderProducts.getUnits() - 1);
                        }
                    }
                    if (min_unit[0] == 0 && orderProducts.getUnits() == 0) {
                        orderProducts.setUnits(1);
                    }

                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            // This sets the checkbox's final state from isSelected after the listeners are
            // attached; setChecked does not trigger the OnClickListener.
            if (orderProducts.isSelected()) {
                holder.ckb.setChecked(true);
            } else {
                holder.ckb.setChecked(false);
            }
            // Typed units are applied only when the text is neither empty nor "0", so clearing the
            // field or typing 0 keeps the previous value. The text goes through Integer.parseInt,
            // so it must be decimal digits within int range. Only the totals are recalculated and
            // the rows are not redrawn, so the field being typed in is not rebound mid-edit.
            holder.unitsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty() && !s.toString().equalsIgnoreCase("0")) {
                        orderProducts.setUnits(Integer.parseInt(s.toString()));
                        doSubTotal();
                    }
                }
            };
            holder.txt_units_qty.addTextChangedListener(holder.unitsWatcher);

            // Raising cases also selects the product, just as raising units does.
            holder.txt_cases_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderProducts.setSelected(true);
                    orderProducts.setCases(orderProducts.getCases() + 1);
                    Log.e("click on", "cases plus");
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            // With min_unit still 0, removing the last case when units are 0 first sets units to
            // 1. Example: 1 case and 0 units becomes 0 cases and 1 unit. With no cases, nothing is
            // removed and 0 units is raised to 1.
            holder.txt_cases_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderProducts.getCases() > 0) {
                        if (min_unit[0] == 0 && orderProducts.getCases() == 1 && orderProducts.getUnits() == 0) {
                            orderProducts.setUnits(1);
                        }
                        min_unit[0] = 1;
                    } else {
                        min_unit[0] = 0;
                    }
                    if (orderProducts.getCases() > 0) {
                        orderProducts.setCases(orderProducts.getCases() - 1);
                    }
                    if (min_unit[0] == 0 && orderProducts.getUnits() == 0) {
                        orderProducts.setUnits(1);
                    }
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            // Applies typed cases under the same rules as units: empty text and "0" are ignored,
            // so the minus button is the way to reach zero cases. The text is parsed with
            // Integer.parseInt.
            holder.casesWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty() && !s.toString().equalsIgnoreCase("0")) {
                        orderProducts.setCases(Integer.parseInt(s.toString()));
                        doSubTotal();

                    }
                }
            };
            holder.txt_cases_qty.addTextChangedListener(holder.casesWatcher);
            return convertView;
        }
    }


    /**
     * Routes clicks from the back button, the submit button, the add-image view and the invoice
     * date field, which all use this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_order_supply:
                // This list only counts the selected products; the request itself takes them again
                // from the adapter.
                ArrayList<OrderDetailModel.OrderProductDetail> suppliedOrderProductses = new ArrayList<>();
                for (OrderDetailModel.OrderProductDetail model : adapter.getAllModels()) {
                    if (model.isSelected()) {
                        suppliedOrderProductses.add(model);

                    }
                }
                // Location must be switched on and allowed for the app before any of the form
                // checks. Each failing case shows its settings prompt and leaves the switch
                // without submitting.
                tracker = new LocationTracker(OrderStartSupplyActivity.this, this);
                if (!tracker.canGetLocation()) {
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    tracker.showSettingsAlert();
                    break;
                } else if (!tracker.canAppGetLocation()) {
                    tracker.showAppSettingsAlert();
                    break;
                } else {
                    double latitudes = tracker.getLatitude();
                    double longitudes = tracker.getLongitude();
                    latitude = String.valueOf(latitudes);
                    longitude = String.valueOf(longitudes);

                    // When both coordinates read "0.0", they are read once more from the same
                    // tracker, and whatever comes back is used.
                    if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                        double lat = tracker.getLatitude();
                        double log = tracker.getLongitude();
                        latitude = String.valueOf(lat);
                        longitude = String.valueOf(log);
                    }
                }
                // With location on and allowed (above), checks run in this order: at least one
                // selected product, no more than 5 images, quantities within their limits, then
                // connectivity. Only then is the request sent.
                if (suppliedOrderProductses.size() == 0) {
                    Toast.makeText(OrderStartSupplyActivity.this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else if (listitems.size() > 5) {
                    Toast.makeText(OrderStartSupplyActivity.this, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                } else if (adapter.isSelectEnable()) {
                    if (Utils.isOnline(this))
                        loadOrderSupply();
                    else Utils.noInternetDialog(this);
                }

                break;
            case R.id.add_img:
                // The add button enforces the same five-image cap as the dialog, before the dialog
                // is shown.
                if (listitems.size() < 5) {
                    startDialog();
                } else {
                    Toast.makeText(OrderStartSupplyActivity.this, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_order_start_supply_invoice_date:
                // The picker opens on the date held in cal, and this activity receives the chosen
                // date in onDateSet.
                new DatePickerDialog(OrderStartSupplyActivity.this, OrderStartSupplyActivity.this, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    /**
     * The month from the picker is zero-based, as Calendar.set expects, so it is passed through
     * unchanged. Only the date part is formatted into the field.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        tv_order_start_supply_invoice_date.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * Recalculates the summary from the selected products each time it runs. Per unit, the price
     * is reduced first by the customer or supplier discount percent and then by the order discount
     * percent. GST is charged on that reduced price, and each figure is multiplied by the
     * product's total units. Example: price 100, 10 units, 10% and 5% discounts, GST 18. The
     * discount is 10 per unit (total 100), the net price is 90 - 4.5 = 85.5, the subtotal is 1000,
     * the after-discount total is 855 and GST comes to 153.9.
     */
    void doSubTotal() {
        Double subTotal = 0.0;
        Double total_discount = 0.0;
        Double total_service = 0.0;
        Double total_after = 0.0;
        // This relies on model being non-null. It is safe to assume because adapter, whose rows
        // call this method, only exists when the order was found.
        for (OrderDetailModel.OrderProductDetail detail : adapter.getAllModels()) {
            if (detail.isSelected()) {
                int total_qty = detail.getCases() * detail.getUnit_per_cases() + detail.getUnits();
                // Going through Float.toString gives the shortest decimal form of the float.
                // Widening directly would carry binary noise, for example 0.1f becoming
                // 0.10000000149.
                Double total = Double.valueOf(Float.valueOf(detail.getProd_price()).toString());
                Double discount = (Double.valueOf(Float.valueOf(detail.getProd_price()).toString()) / 100) * model.cust_sup_discount_percentage;
                total_discount += discount * total_qty;
                Double total_after_dis = Double.valueOf(Float.valueOf(detail.getProd_price()).toString()) - discount;
                Double discount_percent_cale = (double) model.getDiscount_percentage();
                Double total_after_2 = total_after_dis / 100 * discount_percent_cale;
                Double total_after_final = total_after_dis - total_after_2;
                Double GST = Double.valueOf(Float.valueOf(detail.getGst()).toString());
                subTotal += total * total_qty;
                total_after += total_after_final * total_qty;
                Double Service_tax = total_after_final / 100 * GST;
                total_service += Service_tax * total_qty;
            }
        }
        txtsuppliedhistorysubtotalvalue.setText(Utils.getFormattedCurrencyString(mPRefs, subTotal));
        // Replaces the percentage shown in onCreate with the total discount amount in currency.
        tv_cust_discount.setText(Utils.getFormattedCurrencyString(mPRefs, total_discount));
        float handling_charges = model.getHandling_charge();
        txtsuppliedhistoryhandlingchargesvalue.setText(Utils.getFormattedCurrencyString(mPRefs, handling_charges));
        txtsuppliedhistoryservicetaxvalue.setText(Utils.getFormattedCurrencyString(mPRefs, total_service));
        tv_total_amount_after_discount.setText(Utils.getFormattedCurrencyString(mPRefs, total_after));
        // The handling charge is added once per order, not per product. In the example above, a
        // charge of 50 gives 855 + 153.9 + 50 = 1058.9.
        txtsuppliedhistorytotalcostvalue.setText(Utils.getFormattedCurrencyString(mPRefs, total_after + total_service + Double.parseDouble(String.valueOf(handling_charges))));
    }

    /**
     * Runs Utils.compressImage on a background thread for one path and returns null when no path
     * is given. onPostExecute takes no action with the returned path.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            if (strings.length == 0 || strings[0] == null)
                return null;

            return Utils.compressImage(strings[0], OrderStartSupplyActivity.this);
        }

        @Override
        protected void onPostExecute(String imagePath) {

        }
    }

    /**
     * Holds the image view and the remove button of one strip item. The remove listener is
     * attached once per holder and reads the position from the button's id when it is tapped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImageView, imageViewCancel;

        public MyViewHolder(View v) {
            super(v);
            coverImageView = (ImageView) v.findViewById(R.id.coverImageView);
            imageViewCancel = (ImageView) v.findViewById(R.id.imageViewCancel);
            imageViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel view's id holds the bound position
                    listitems.remove(imageViewCancel.getId());
                    updateImageList();
                }
            });

        }
    }

    /**
     * Shows the attached images from the list it is given, which is the listitems object itself.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private ArrayList<String> list;

        public MyAdapter(ArrayList<String> listtoSet) {
            this.list = listtoSet;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_items, parent, false);
            final MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The position is stored as the remove button's id, because the holder's listener has
            // no other way to know which entry it belongs to.
            holder.imageViewCancel.setId(position);
            // Picasso loads the content URI that Utils builds from the file path, showing the
            // img_fullsize placeholder until the image is ready.
            Picasso.with(getApplicationContext()).load(Utils.getImageContentUri(OrderStartSupplyActivity.this, list.get(position)))
                    .placeholder(R.drawable.img_fullsize)
                    .into(holder.coverImageView);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Wraps the base context with ViewPump only when the SDK level is above Q; on Q and earlier
     * the context is used unwrapped.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Blocking GET of the order's edit form, using the company id, user id and token read fresh
     * from preferences. The JSON is passed to AddData.addOrderfun together with preferences and
     * the database. Every caller here runs it on a background thread.
     */
    void updateOrders(final int ord_id) {
        String json = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + ord_id, mPRefs.getString("TOKEN", ""));
        AddData.addOrderfun(json, mPRefs, db, this);
    }

    /**
     * Only delegates to the default back handling; the back button in the layout calls this as
     * well.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
