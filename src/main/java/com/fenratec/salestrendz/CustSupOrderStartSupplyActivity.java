/*
 * Lets a user record the supply of an order's products: it builds a checklist from the JSON array
 * passed in the "product_list" extra, lets the user change each product's quantity and attach up
 * to five photos from the gallery or camera, and then posts the chosen products with the device
 * location to "order/markord". CustomAdapter edits the OrderProductDetail models in place, and
 * doSubTotal and loadOrderSupply read that same list. The shared listitems list of image paths
 * feeds the thumbnail strip, the upload loop and the completion check. After a successful post,
 * each image is uploaded on its own thread, and the count field decides when the final dialog
 * appears and the activity finishes.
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
import android.widget.Button;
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
import com.fenratec.salestrendz.Service.LocationTracker;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the supply, add-image, invoice-date and back views,
 * and its own date-set callback for the invoice date picker.
 */
public class CustSupOrderStartSupplyActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * These two storage permissions are requested together by verifyStoragePermissions before a
     * camera photo is written to external storage.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Location permission is requested in onCreate so that the LocationTracker used by the supply
     * button can read a position later.
     */
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * Raw JSON text from the launching intent, parsed once in onCreate into the adapter's models.
     */
    String product_list;
    /**
     * Set by the supply-button handler only when the tracker reports that location can be read;
     * loadOrderSupply sends whatever these strings hold at that moment.
     */
    String latitude, longitude;

    /**
     * Read from the "order_id" extra in onResume, defaulting to 0; it is shown in both titles and
     * sent as "ord_id".
     */
    int ord_id;
    private SharedPreferences mPRefs;
    /**
     * Session values are read from the default shared preferences in onResume, so they are
     * refreshed each time the activity returns to the foreground.
     */
    String user_id;
    private TextView txtmainordertitle, txtmainorderdate;

    int cust_id, sup_id;
    private LinearLayout btnordersupply;
    private RoundedImageView imgrowvieworder;
    String add_date, order_fname;
    private TextView txtsubtitlename;
    private TextView textView;
    String date,add_name;
    private LinearLayout llorder;
    private ImageButton btnBack,imgMore;
    private TextView txtMainTitle,txtSubTitle,txtRightTitle;
    private EditText edtorderstartsupplycomments;
    private TextView txtsuppliedhistorytotalcostvalue, txtsuppliedhistorytotalcost, txtsuppliedhistoryhandlingchargesvalue, txtsuppliedhistoryhandlingcharges, txtsuppliedhistoryservicetaxvalue, txtsuppliedhistoryservicetax, txtsuppliedhistorysubtotalvalue, txtsuppliedhistorysubtotal;
    /**
     * Message keeps the server's reply text from markord so the dialog shown after the last image
     * upload can display it.
     */
    String comp_id, Message;
    private ListView listviewordercancelstartsupply;
    CustomAdapter adapter;

    private EditText edt_order_start_supply_invoice_no, edt_order_start_supply_invoice_amount, edt_order_start_supply_lr_no;
    private TextView tv_order_start_supply_invoice_date;

    /**
     * The pattern gives a two-digit day, a two-digit month and a four-digit year separated by
     * dots, and is used only for the invoice date label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd.MM.yyyy");
    /**
     * Captured once when the activity is created, so the date picker always opens on that day
     * rather than on the last picked date.
     */
    Calendar cal = Calendar.getInstance();
    LocationTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_cust_sup_order_start_supply);

        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        edtorderstartsupplycomments = (EditText) findViewById(R.id.edt_order_start_supply_comments);
        btnordersupply = (LinearLayout) findViewById(R.id.btn_order_supply);
        txtsuppliedhistorytotalcostvalue = (TextView) findViewById(R.id.txt_supplied_history_total_cost_value);
        txtsuppliedhistorytotalcost = findViewById(R.id.txt_supplied_history_total_cost);
        txtsuppliedhistoryhandlingchargesvalue = (TextView) findViewById(R.id.txt_supplied_history_handling_charges_value);
        txtsuppliedhistoryhandlingcharges = findViewById(R.id.txt_supplied_history_handling_charges);
        txtsuppliedhistoryservicetaxvalue = (TextView) findViewById(R.id.txt_supplied_history_service_tax_value);
        txtsuppliedhistoryservicetax = findViewById(R.id.txt_supplied_history_service_tax);
        txtsuppliedhistorysubtotalvalue = (TextView) findViewById(R.id.txt_supplied_history_sub_total_value);
        txtsuppliedhistorysubtotal = findViewById(R.id.txt_supplied_history_sub_total);
        listviewordercancelstartsupply = findViewById(R.id.listview_order_cancel_start_supply);
        txtsubtitlename= (TextView) findViewById(R.id.txt_subtitle_name);
        imgrowvieworder= (RoundedImageView) findViewById(R.id.img_row_view_order);
        llorder= (LinearLayout) findViewById(R.id.ll_order);
        textView= (TextView) findViewById(R.id.textView);

        txtmainordertitle = (TextView) findViewById(R.id.txt_main_order_title);
        txtmainorderdate= (TextView) findViewById(R.id.txt_main_order_date);
        txtMainTitle= (TextView) findViewById(R.id.tv_title);
        txtSubTitle= (TextView) findViewById(R.id.tv_subtitle);
        txtRightTitle=(TextView) findViewById(R.id.txt_right_title);
        btnBack= (ImageButton) findViewById(R.id.btn_back);
        imgMore= (ImageButton)findViewById(R.id.iv_more);

        edt_order_start_supply_invoice_no = findViewById(R.id.edt_order_start_supply_invoice_no);
        edt_order_start_supply_invoice_amount = findViewById(R.id.edt_order_start_supply_invoice_amount);
        edt_order_start_supply_lr_no = findViewById(R.id.edt_order_start_supply_lr_no);
        tv_order_start_supply_invoice_date = findViewById(R.id.tv_order_start_supply_invoice_date);
        tv_order_start_supply_invoice_date.setOnClickListener(this);

        MyRecyclerView = (RecyclerView) findViewById(R.id.cardView);
        ImageView iv=findViewById(R.id.add_img);
        iv.setOnClickListener(this);

        // Every key read below must be present in each product object; a missing key or bad JSON
        // throws JSONException, which is caught at the end, so the list stays without an adapter.
        product_list = getIntent().getStringExtra("product_list");
        try {
            JSONArray jsonArray = new JSONArray(product_list);
            List<OrderDetailModel.OrderProductDetail> orderProductDetailList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                OrderDetailModel.OrderProductDetail orderProductDetail = new OrderDetailModel.OrderProductDetail();
                orderProductDetail.setPending_qty(jsonObject1.getInt("pending_qty"));
                orderProductDetail.setProd_id(jsonObject1.getInt("prod_id"));
                orderProductDetail.setProd_image(jsonObject1.getString("prod_image"));
                orderProductDetail.setProd_name(jsonObject1.getString("prod_name"));
                orderProductDetail.setProd_price((float) jsonObject1.getDouble("prod_price"));
                orderProductDetail.setQty(jsonObject1.getInt("qty"));
                orderProductDetail.setSupplied_qty(jsonObject1.getInt("supplied_qty"));
                orderProductDetail.setUom_name(jsonObject1.getString("uom_name"));
                orderProductDetail.setUom_qty(jsonObject1.getString("uom_qty"));
                orderProductDetail.setProd_sku(jsonObject1.getString("sku"));
                // Each product starts selected; getView later clears the selection for products
                // whose pending quantity is 0.
                orderProductDetail.setSelected(true);
                orderProductDetailList.add(orderProductDetail);
            }

            adapter = new CustomAdapter(getApplicationContext(), orderProductDetailList);
            listviewordercancelstartsupply.setAdapter(adapter);

            Utils.updateListViewHeight(listviewordercancelstartsupply);
            listviewordercancelstartsupply.setEmptyView(findViewById(R.id.ll_empty));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume rereads the intent and preferences each time, including after returning from
        // the camera or the album picker.
        ord_id = getIntent().getIntExtra("order_id", 0);
        txtSubTitle.setVisibility(View.GONE);
        txtRightTitle.setVisibility(View.GONE);
        imgMore.setVisibility(View.GONE);
        txtMainTitle.setText("Order # "+ord_id);
        txtmainordertitle.setText("Order # "+ord_id);
        btnordersupply.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);

        add_date=getIntent().getStringExtra("add_date");
        order_fname=getIntent().getStringExtra("order_fname");

        // The label is built as HTML so the caption is underlined and grey while the name that
        // follows keeps the default style.
        txtsubtitlename.setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> "+order_fname));
        txtmainorderdate.setText(Utils.getDate(add_date));
    }




    /**
     * File paths of the attached images. The limit of five is checked before the picker or camera
     * opens, and this list drives the thumbnail strip, the upload loop and the upload completion
     * check.
     */
    ArrayList<String> listitems = new ArrayList<>();
    RecyclerView MyRecyclerView;


    //adapter for images
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * The constructor keeps the caller's list reference, so a removal from listitems is seen
         * by this adapter as well.
         */
        private ArrayList<String> list;

        public MyAdapter(ArrayList<String> Data) {
            this.list = Data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The cancel icon's view id is set to the row position so its click handler knows
            // which path to remove; tapping cancel on the third thumbnail removes listitems index
            // 2.
            holder.imageViewCancel.setId(position);
            // The stored path goes through Utils.getImageContentUri before Picasso loads it, and
            // the placeholder shows until the image is ready.
            Picasso.with(getApplicationContext()).load(Utils.getImageContentUri(CustSupOrderStartSupplyActivity.this,list.get(position))).placeholder(R.drawable.img_fullsize).into(holder.coverImageView);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    //custom viewholder class for images
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImageView, imageViewCancel;

        public MyViewHolder(View v) {
            super(v);
            coverImageView = (ImageView) v.findViewById(R.id.coverImageView);
            imageViewCancel = (ImageView) v.findViewById(R.id.imageViewCancel);
            imageViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads back the position stored by onBindViewHolder, then rebuilds the strip
                    // from the shortened list.
                    int id = imageViewCancel.getId();
                    listitems.remove(id);
                    updateImageList();
                }
            });
        }
    }

    /**
     * Creates a new horizontal layout manager on each call and a new adapter only when there are
     * images; with an empty list, the existing adapter, which shares listitems, stays attached.
     */
    void updateImageList() {
        MyRecyclerView.setHasFixedSize(true);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(CustSupOrderStartSupplyActivity.this);
        LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (listitems.size() > 0) {
            MyAdapter itemBinder = new MyAdapter(listitems);
            MyRecyclerView.setAdapter(itemBinder);
        }

        MyRecyclerView.setLayoutManager(LayoutManager);
    }

    /**
     * Both buttons check the five-image limit again, because the dialog stays open while the list
     * can change.
     */
    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");

        myAlertDialog.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if(listitems.size()<5){
                            Intent intent = new Intent(CustSupOrderStartSupplyActivity.this, AlbumSelectActivity.class);
                            //set limit on number of images that can be selected
                            intent.putExtra("limit", 5 - listitems.size());
                            // Request code 2000 is matched in onActivityResult; with three images
                            // already attached, the picker limit passed above is 2.
                            startActivityForResult(intent, 2000);

                        }
                        else {
                            Toast.makeText(CustSupOrderStartSupplyActivity.this, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        myAlertDialog.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if(listitems.size()<5){

                            // Storage access is requested before the camera writes to external
                            // storage; the request is asynchronous, so the code below runs without
                            // waiting for the user's answer.
                            verifyStoragePermissions(CustSupOrderStartSupplyActivity.this);

                            // Runtime camera permission applies only from API 23; older versions
                            // launch the camera straight away.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
                                } else {
                                    dispatchTakePictureIntent();
                                }
                            } else {
                                dispatchTakePictureIntent();
                            }
                        }else
                        {
                            Toast.makeText(CustSupOrderStartSupplyActivity.this, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        myAlertDialog.show();
    }


    /**
     * Used both as the camera permission request code and as the activity request code checked in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Set by createImageFile and read by galleryAddPic when the camera returns, so only one
     * capture at a time is tracked.
     */
    private String mCurrentPhotoPath;

    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // The file stays null when there is no SD card or creation throws, and in that case
            // the camera is not launched.
            File file = null;
            try {
                file =  createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }

            if (file != null) {
                // The camera writes the full-size photo into this file rather than returning a
                // thumbnail in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Returns null after a toast when no SD card is reported; dispatchTakePictureIntent checks for
     * that null.
     */
    private File createImageFile() throws IOException {
        File storageDir = null;
        Utils.CheckForSDCard sdcard = new Utils.CheckForSDCard();
        if (sdcard.isSDCardPresent()) {
            storageDir = new File(
                    Environment.getExternalStorageDirectory() + "/SalesTrendz");
        } else {
            Toast.makeText(getApplicationContext(), "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
            return null;
        }

        // mkdir creates only the last directory level, which is enough because the external
        // storage root already exists.
        if (!storageDir.exists()) {
            storageDir.mkdir();
            Log.e("dir", "Directory Created.");
        }

        Environment.getExternalStorageDirectory();
        // createTempFile puts generated characters between the prefix and the suffix, so each
        // capture gets its own file name in the folder.
        File image = File.createTempFile(
                "order_start_supply",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Runs after a successful capture: it asks the media scanner to index the new photo, then adds
     * its path to listitems and refreshes the strip.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        listitems.add(String.valueOf(mCurrentPhotoPath));
        Log.e("path", String.valueOf(mCurrentPhotoPath));

        updateImageList();
    }

    /**
     * Static so that it needs only the activity passed in; the request uses code 1 with both
     * storage permissions.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results are told apart by request code 99; any result code other than OK or
        // CANCELED is reported as a capture failure.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                galleryAddPic();

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            // AlbumSelectActivity returns the picked images as a parcelable list under the
            // "images" key.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                // A new AsyncTask is created for each image because an AsyncTask instance can only
                // be executed once; listitems keeps the originally picked path, and that path is
                // what gets uploaded.
                ImageCompression imageCompression = new ImageCompression();

                imageCompression.execute(images.get(i).path);
                stringBuffer.append(images.get(i).path + "\n");
                listitems.add(images.get(i).path);
                Log.e("Imagepath", String.valueOf(images.get(i)));
            }
            updateImageList();
        }
    }


    public class ImageCompression extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Guards against a call with no argument or a null path by returning null without
            // compressing anything.
            if (strings.length == 0 || strings[0] == null)
                return null;

            return Utils.compressImage(strings[0], CustSupOrderStartSupplyActivity.this);
        }

        protected void onPostExecute(String imagePath) {
            // imagePath is path of new compressed image.
        }
    }

    /**
     * Sends only the selected products, numbered in order of selection; if products 1 and 3 of 3
     * are selected, they go out as products[0] and products[1], each with its current pending_qty
     * as the quantity.
     */
    void loadOrderSupply() {


        Utils.showProgressDialog(CustSupOrderStartSupplyActivity.this, "");
        final Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        params.put("ord_id", String.valueOf(ord_id));
        List<Integer> orderId = new ArrayList<>();
        int count = 0;
        for (OrderDetailModel.OrderProductDetail orderProductDetail : adapter.getAllModels()) {

            if (orderProductDetail.isSelected()) {
                params.put("products[" + count + "][prod_id]", String.valueOf(orderProductDetail.getProd_id()));
                params.put("products[" + count + "][qty]", String.valueOf(orderProductDetail.getPending_qty()));
                count++;
            }
        }
        // The POST runs on a plain thread because executePostRequest blocks; every UI change
        // afterwards is posted through runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The auth token comes from the same preferences that supplied the user and
                // company ids.
                final String strRes = WebAccess.executePostRequest("order/markord", params, mPRefs.getString("TOKEN", ""));
                if (strRes != null) {
                    try {
                        JSONObject object1 = new JSONObject(strRes);

                        // The reply must hold a boolean "success" and a "response" object with
                        // "message"; a missing key throws JSONException and ends in
                        // showSupplyError.
                        boolean success = object1.getBoolean("success");

                        final JSONObject jsonObject = object1.getJSONObject("response");
                        String message = jsonObject.getString("message");
                        Message = jsonObject.getString("message");

                        if (success) {
                            // When images exist, the progress dialog stays up and addImage takes
                            // over dismissing it. Each upload is tied to the records created here
                            // through common_id and user_activity_id, while activity_id uses
                            // optString, so a missing value is sent as an empty string.
                            if (listitems.size() > 0) {
                                for (int i = 0; i < listitems.size(); i++) {
                                    addImage(user_id, comp_id, String.valueOf(sup_id), listitems.get(i), String.valueOf(cust_id), jsonObject.getString("common_id"),jsonObject.getString("user_activity_id"), jsonObject.optString("activity_id"), mPRefs.getString("TOKEN", ""));
                                }
                            } else {
                                Utils.dismissProgressDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CustSupOrderStartSupplyActivity.this);
                                        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // A successful supply closes the screen once the
                                                // user confirms.
                                                finish();
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                });
                            }
                        } else {
                            // On a failed supply, the dialog only closes itself, leaving the
                            // screen open so the user can change the selection and retry.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CustSupOrderStartSupplyActivity.this);
                                    builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.create().show();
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
     * Shared by the null-response and bad-JSON paths, so both end with the progress dialog closed
     * and the same toast.
     */
    private void showSupplyError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Counts finished image uploads, successful or not. The final dialog and finish() happen when
     * it reaches listitems.size(); a failed upload also shows its message as a toast.
     */
    int count=0;

    /**
     * Each image is uploaded on its own thread, but the result is handled on the UI thread, so
     * count is incremented one response at a time; with three images, the final dialog appears
     * after the third response, in whatever order they arrive.
     */
    void addImage(final String user_id, final String comp_id, final String sup_id, final String path, final String cust_id, final String commonId, final String user_activity_id, final String activity_id, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String strRes = WebAccess.orderAddImage(cust_id, user_id, comp_id, sup_id, path, commonId,user_activity_id, activity_id,token);
                runOnUiThread(new Runnable() {
                    public void run() {
                        count++;
                        // A null reply still counts toward completion but shows nothing, so one
                        // failed upload cannot keep the final dialog from appearing.
                        if (strRes != null) {
                            try {
                                JSONObject object1 = new JSONObject(strRes);
                                boolean success = object1.getBoolean("success");
                                String message = object1.getJSONObject("response")
                                        .getString("message");
                                if (success) {
                                    Log.e("success", message);
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            message, Toast.LENGTH_LONG)
                                            .show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Completion is measured against listitems.size() at the moment each
                        // response arrives, because the list is not copied when the uploads start.
                        if(count==listitems.size()) {
                            Utils.dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CustSupOrderStartSupplyActivity.this);
                                    builder.setMessage(Message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Finishing after the dialog is confirmed returns to
                                            // the previous screen whether or not every upload
                                            // succeeded.
                                            finish();
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            });
                        }

                    }
                });

            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id because this activity is the listener for several views.
        switch (v.getId()) {
            case R.id.add_img:
                // Five is the image limit; it is checked here, again in each dialog button, and
                // once more before submitting.
                if (listitems.size() < 5) {
                    startDialog();
                }else {
                    Toast.makeText(CustSupOrderStartSupplyActivity.this, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_order_supply:

                // This list is used only to detect whether anything is selected; loadOrderSupply
                // walks the adapter's models again to build the request.
                List<OrderDetailModel.OrderProductDetail> orderProductsList = new ArrayList<>();
                for (OrderDetailModel.OrderProductDetail orderProducts : adapter.getAllModels()) {
                    if (orderProducts.isSelected()) {
                        orderProductsList.add(orderProducts);
                    }
            }
                // Two checks come before any reading: first whether the device can supply a
                // location, then whether the app may read it; each shows its own settings prompt
                // if not.
                tracker = new LocationTracker(this, CustSupOrderStartSupplyActivity.this);
                if (tracker.canGetLocation() == false) {
                    // Can't get user's current location
                    tracker.showSettingsAlert();
                } else {

                    if (tracker.canAppGetLocation() == false) {
                        tracker.showAppSettingsAlert();
                    } else {
                        double latitude1 = tracker.getLatitude();
                        double longitude1 = tracker.getLongitude();
                        latitude = String.valueOf(latitude1);
                        longitude = String.valueOf(longitude1);
                        // When both coordinates come back as "0.0", the tracker is read once more
                        // in case the first fix was not ready yet.
                        if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                            double latitude = tracker.getLatitude();
                            double longitude = tracker.getLongitude();
                            this.latitude = String.valueOf(latitude);
                            this.longitude = String.valueOf(longitude);

                        }
                    }
                }


                // Checks run in this order: nothing selected stops with a toast, more than five
                // images stops with a toast, and otherwise the quantity check and the network
                // check must pass before the request is sent.
                if (orderProductsList.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                    break;
                } else if (listitems.size()>5) {
                    Toast.makeText(CustSupOrderStartSupplyActivity.this, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                }else{
                    // When isSelectEnable returns false, nothing is sent and no message is shown
                    // here; the over-limit error on the quantity field is the only hint to the
                    // user.
                    if (adapter.isSelectEnable()) {
                        if (Utils.isOnline(CustSupOrderStartSupplyActivity.this)) {
                            loadOrderSupply();
                        } else
                            Utils.noInternetDialog(CustSupOrderStartSupplyActivity.this);
                    }
                }
                break;

            case R.id.tv_order_start_supply_invoice_date:
                // The picker opens on the day stored in cal, not on the date already shown in the
                // field.
                DatePickerDialog dialog = new DatePickerDialog(this, this, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        tv_order_start_supply_invoice_date.setText(dateFormat.format(date.getTime()));
    }

    /**
     * Backs the product list with the same model objects it was given; the holder field is shared
     * across rows and reassigned on every getView.
     */
    private class CustomAdapter extends BaseAdapter {

        private List<OrderDetailModel.OrderProductDetail> orderProductses;
        private Context mContext;
        ViewHolder holder = null;

        public CustomAdapter(Context con, List<OrderDetailModel.OrderProductDetail> orderProducts) {
            this.orderProductses = orderProducts;
            mContext = con;
        }

        /**
         * Returns the backing list itself, so doSubTotal and loadOrderSupply see every edit made
         * through the row controls.
         */
        List<OrderDetailModel.OrderProductDetail> getAllModels() {
            return orderProductses;
        }

        /**
         * Walks the products in order against each one's limit of qty minus supplied_qty. It
         * returns false at the first entered quantity above that limit, and returns true at the
         * first product whose entered quantity is 0. With qty 10 and 4 supplied, the limit is 6,
         * so an entered 7 gives false.
         */
        public boolean isSelectEnable() {
            boolean isEnable = true;
            for (OrderDetailModel.OrderProductDetail laNotesModel : adapter.getAllModels()) {
                int pendingQty = laNotesModel.getQty() - laNotesModel.getSupplied_qty();
                if (laNotesModel.getEnter_pending_qty() != 0) {
                    if (laNotesModel.getEnter_pending_qty() > pendingQty) {
                        isEnable = false;
                        Log.e("Error", String.valueOf(laNotesModel.getEnter_pending_qty()));
                        break;
                    }
                }else{
                    isEnable = true;
                    break;
                }
            }
            return isEnable;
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
            return orderProductses.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater comes from the context passed to the constructor, which here is the
            // application context.
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                // Rows are inflated without a parent, and a holder is attached as the tag so
                // recycled rows can skip the view lookups.
                convertView = mInflater.inflate(R.layout.row_order_cancel_start_supply, null);

                holder = new ViewHolder();
                holder.txt_minus = (TextView) convertView.findViewById(R.id.txt_minus);
                holder.txt_value = (EditText)  convertView.findViewById(R.id.txt_value);
                holder.txt_plus = (TextView) convertView.findViewById(R.id.txt_plus);
                holder.txt_supplied = (TextView) convertView.findViewById(R.id.txt_supplied);
                holder.txt_product_qty = (TextView) convertView.findViewById(R.id.txt_product_qty);
                holder.ll_qty = (LinearLayout) convertView.findViewById(R.id.ll_qty);
                holder.ckb = (CheckBox) convertView.findViewById(R.id.ckb_cancel_start_supply);
                holder.txt_pack_content = (TextView) convertView.findViewById(R.id.txt_pack_content);
                holder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_product_name);
                holder.txt_rupees = (TextView) convertView.findViewById(R.id.txt_product_rupees);
                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();

            final OrderDetailModel.OrderProductDetail orderProducts = getItem(position);
            // This background depends on selection, but the pending-quantity branch below sets the
            // background again in both cases.
            convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), orderProducts.isSelected() ? R.color.list_item : android.R.color.white));


            holder.txt_prod_name.setText(orderProducts.getProd_name());
            holder.txt_rupees.setText(MessageFormat.format("{0} {1}", getResources().getString(R.string.Rs), Float.valueOf(orderProducts.getProd_price())));
            // The previous watcher is detached before setText; otherwise the new text would fire a
            // watcher bound to another model and overwrite that product's quantity.
            if (holder.watcher != null) {
                holder.txt_value.removeTextChangedListener(holder.watcher);
            }
            holder.txt_value.setText(String.valueOf(orderProducts.getPending_qty()));
            // The field now shows pending_qty, so the entered quantity follows it.
            orderProducts.setEnter_pending_qty(orderProducts.getPending_qty());
            holder.txt_pack_content.setText(MessageFormat.format("Package Content: {0} {1}", orderProducts.getUom_qty(), orderProducts.getUom_name()));
            int pending_qty = orderProducts.getPending_qty();

            // A product with nothing pending is shown as fully supplied: it has no checkbox or
            // quantity controls, its name is struck through, and it is deselected so it is left
            // out of totals and the request; with 5 ordered and 5 supplied, it reads "Qty 5/5".
            if (pending_qty == 0) {
                holder.txt_supplied.setVisibility(View.VISIBLE);
                holder.ckb.setVisibility(View.GONE);
                orderProducts.setSelected(false);
                convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.order_list_item));
                holder.txt_prod_name.setPaintFlags(holder.txt_prod_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.ll_qty.setVisibility(View.GONE);
                holder.txt_product_qty.setVisibility(View.VISIBLE);
                holder.txt_product_qty.setText(MessageFormat.format("Qty {0}/{1}", orderProducts.getSupplied_qty(), orderProducts.getQty()));
            } else if (pending_qty != 0) {
                holder.txt_supplied.setVisibility(View.GONE);
                holder.ckb.setVisibility(View.VISIBLE);
                // Clears the strike-through a recycled row may still carry.
                holder.txt_prod_name.setPaintFlags(holder.txt_prod_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.ll_qty.setVisibility(View.VISIBLE);
                holder.txt_product_qty.setVisibility(View.GONE);
                convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }

            holder.ckb.setFocusable(false);
            holder.ckb.setChecked(!orderProducts.isSelected());

            holder.ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling rebinds every row and recomputes the totals so the row colour and
                    // the sums follow the new selection.
                    orderProducts.setSelected(!orderProducts.isSelected());
                    CustomAdapter.this.notifyDataSetChanged();
                    doSubTotal();
                }
            });

            // Totals are recomputed on every bind, so any redraw leaves them matching the models.
            doSubTotal();

            // Upper bound for this product; with 10 ordered and 4 supplied, max is 6.
            final int max = orderProducts.getQty() - orderProducts.getSupplied_qty();

            holder.txt_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus stops once the quantity reaches max and minus stops at 1, so the
                    // buttons keep the value between 1 and max; either change also reselects the
                    // product.
                    if (max != orderProducts.getPending_qty()) {
                        orderProducts.setSelected(true);
                        orderProducts.setPending_qty(orderProducts.getPending_qty() + 1);
                        CustomAdapter.this.notifyDataSetChanged();
                        doSubTotal();

                    }
                }
            });
            holder.txt_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderProducts.getPending_qty() != 1) {
                        orderProducts.setSelected(true);
                        orderProducts.setPending_qty(orderProducts.getPending_qty() - 1);
                        CustomAdapter.this.notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });


            // This final check overrides the setChecked call above, so the checkbox always ends up
            // matching isSelected.
            if (orderProducts.isSelected()) {
                holder.ckb.setChecked(true);
            } else {
                holder.ckb.setChecked(false);
            }

            final ViewHolder finalHolder = holder;
            // A fresh watcher is made for each bind and kept in the holder so the next bind of
            // this row can detach it.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text changes nothing, so the model keeps its last value. "0" or a
                    // value above max shows an error, clamps pending_qty to max and keeps the raw
                    // entry in enter_pending_qty. With max 6, typing 9 leaves pending 6 and
                    // entered 9, which makes isSelectEnable return false.
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equalsIgnoreCase("0")) {
                            // Only an in-range value recomputes the totals; the clamping branches
                            // change pending_qty without calling doSubTotal.
                            if (Integer.parseInt(s.toString()) <= max) {
                                orderProducts.setEnter_pending_qty(Integer.parseInt(s.toString()));
                                orderProducts.setPending_qty(Integer.parseInt(s.toString()));
                                doSubTotal();

                            } else {
                                finalHolder.txt_value.setError("Maximum Quantity " + max);
                                orderProducts.setEnter_pending_qty(Integer.parseInt(s.toString()));
                                orderProducts.setPending_qty(max);
                            }
                        } else {
                            finalHolder.txt_value.setError("Minimum Quantity 1");
                            orderProducts.setEnter_pending_qty(Integer.parseInt(s.toString()));
                            orderProducts.setPending_qty(max);

                        }
                    }
                }
            };
            holder.txt_value.addTextChangedListener(holder.watcher);
            return convertView;
        }

        /**
         * The watcher field lets getView remove the last listener before reusing the row; only the
         * fields assigned in getView are used.
         */
        private class ViewHolder {
            TextView txtProductName;
            TextView txtProductPrice;
            TextView txtValue;
            TextView txtPlus;
            TextView txtMinus;
            Button btn_details, btn_supplied;
            TextView apkName, txt_minus, txt_plus, txt_pending, txt_supplied, txt_pack_content, txt_rupees, txt_prod_name, txt_product_qty;
            EditText txt_value;
            TextWatcher watcher;
            CheckBox ckb;
            LinearLayout ll_qty;

        }
    }

    /**
     * Adds price times pending quantity over the selected products only. The float price goes
     * through its string form, so a price of 0.1f becomes exactly 0.1 rather than
     * 0.10000000149011612. With 2 × 12.5 and 3 × 4.0, the subtotal is 37.0; handling and tax are
     * fixed at 0, so the total equals the subtotal.
     */
    void doSubTotal() {
        Double sum = 0D;
        for (OrderDetailModel.OrderProductDetail orderProductDetail : adapter.getAllModels()) {

            if (orderProductDetail.isSelected()) {
                Double rate = 0.0;
                int quantity = 0;
                rate = Double.valueOf(Float.valueOf(orderProductDetail.getProd_price()).toString());
                quantity = orderProductDetail.getPending_qty();
                sum += rate * orderProductDetail.getPending_qty();
            }
        }
        // MessageFormat formats the number for the current locale, so 1234.5 shows as "1,234.5" in
        // an English locale.
        txtsuppliedhistorysubtotalvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), sum));
        txtsuppliedhistoryhandlingchargesvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), 0));
        txtsuppliedhistoryservicetaxvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), 0));
        txtsuppliedhistorytotalcostvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), (sum + 0 + 0)));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above API 29; older versions use the plain base
        // context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
    @Override
    public void onBackPressed()
    {

        // Kept as a plain call to the default behaviour; the back button in the toolbar reaches it
        // through onClick.
        super.onBackPressed();
    }
}
