/*
 * Records a payment collection against one customer or supplier, identified by the id, title and
 * type extras of the starting intent. Taps go through one onClick switch that checks the inputs
 * and opens panels in a right-side drawer. The supplier choice, the third-party payer and camera
 * or gallery images all come back through onActivityResult. Invoices, payment modes and banks are
 * fetched with Retrofit into lists shared with the drawer adapters, and the adapters' selection
 * flags later decide which ids are submitted. Each image is uploaded as soon as it is chosen and
 * its returned token is kept, so the final submit posts the whole form as JSON through
 * AndroidNetworking with only those tokens.
 */
package com.fenratec.salestrendz.Collections;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.lead.base.BaseActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.FilePath;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;
import com.fenratec.salestrendz.orderbooking.SubDealersListActivity;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity.VisitTrackerModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SelectInvoiceAdapter.onclick and SelectBankAdapter.interfacechange so those adapters
 * can call back into onclickPos and changeAdapterData; it is also the click listener for most
 * views wired in initView.
 */
public class CollectionInfoActivity extends BaseActivity implements View.OnClickListener, SelectInvoiceAdapter.onclick, SelectBankAdapter.interfacechange {

    RecyclerView recylerImage;
    TextView txtBankNAme;
    TextView txtUnPaid;
    View invoiceLayout;
    View selectInvoiceLayout;
    View selectPayment;
    View selectBank;
    DrawerLayout drawer_layout;
    LinearLayout right_drawer;
    SelectInvoiceAdapter selectInvoiceAdapter;
    DatabaseHandler db;
    TextView txtDate;
    TextView txtSelectSupplierName;
    SelectPaymentModesAdapter selectPaymentModesAdapter;
    EditText txtEnterAmontCollected;
    /**
     * Supplier id returned by SelectSupplierActivity under request 101; it is sent as sup_id and
     * as the last argument of getInvoice, and stays 0 until a supplier is picked.
     */
    int supp_id;
    /**
     * Request code for the gallery pick; onActivityResult checks it in its last branch, after the
     * third-party, supplier and camera codes.
     */
    public static int RESULT_LOAD_IMAGE = 3;
    /**
     * Kept as strings because they are copied straight into coll_latitude and coll_longitude; both
     * stay null until onResume gets a location.
     */
    String latitude;
    String longitude;
    /**
     * Default shared preferences, read for TOKEN, USER_ID, COMPANY_ID, ORGANISATION_ID and the
     * visit keys; assigned in initView, so it can only be used after onCreate.
     */
    SharedPreferences mPRefs;
    /**
     * Upload results from callUploadImage, one for each image whose upload response had no status
     * key; btn_submit turns each one into a collection_token entry.
     */
    List<ImageModel> tokenArrayList = new ArrayList<>();
    /**
     * Collection date in the form sent as coll_date; initView sets it to today as yyyy-MM-dd and
     * the date picker overwrites it.
     */
    String date = "";
    TextView txtSelectMode;
    SelectBankAdapter selectBankAdapter;
    EditText edtRefNu;
    EditText edtRemark;
    TextView txtEnterthirdpartypayment;
    /**
     * Last gallery image handed to callUploadImage; camera photos are uploaded from their own File
     * in galleryAddPic instead.
     */
    File fileImage;
    /**
     * Party type from the intent extra; compared with supplier in initView, lower-cased into
     * cust_sup_type and passed to getInvoice.
     */
    String type;
    /**
     * Invoices with an amount due, shown read-only by InvoiceListAdapter in recyclerInvoiceList.
     */
    private List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList;
    private RecyclerView recyclerInvoiceList;
    private RecyclerView recycleraddInvoice;
    /**
     * Handed to SelectPaymentModesAdapter and never added to in this class, so
     * btnSubmitSelectModePayment treats an empty list as no mode chosen.
     */
    private List<String> arrayList = new ArrayList<>();
    /**
     * Handed to SelectBankAdapter and only filled there; btnSubmitBankDetails reads its size to
     * tell whether a bank was picked.
     */
    private List<String> arrayListBank = new ArrayList<>();
    /**
     * Handed to SelectInvoiceAdapter in setData; btnSubmitSelectInvoice refuses to close the
     * drawer while it is empty.
     */
    private List<String> arrayListSelectInvoice = new ArrayList<>();
    /**
     * Uris of every image added, gallery or camera, in the order added; each addition rebuilds the
     * ImageViewAdapter over the whole list.
     */
    private List<Uri> uriList = new ArrayList<>();
    private List<BankInfo.BankDetailsBean> bankDetailsBeanList;
    private List<ModeofPaymentModel.PaymentModeDetailsBean> paymentModeDetailsBeanList;
    /**
     * Invoices offered in the select-invoice drawer; their isSelect flags decide which invoices
     * and amounts btn_submit sends.
     */
    private List<InvoiceAmountModel.InvoicesAmountDueBean> selectInvoiceAmountList;
    private TextView txtTotalAmount;
    private TextView txtTotalAmountDrawer;
    private TextView txtTotalAmountSelectInvoice;
    private TextView txtTotalInvoiceSelected;
    private TextView txtOnAccountSelected;
    private TextView txtOnAccountSelectInvoice;
    String title;
    /**
     * Customer or supplier id from the intent extra id, 0 when absent; shown in the title and sent
     * as cust_sup_id.
     */
    int typeId;
    /**
     * Serves as both the camera permission request code and the camera activity request code, so
     * onRequestPermissionsResult and onActivityResult each test it.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    // Request code for picking the third-party payer
    int userCode = 4004;
    TextView txtShowInvoice;
    /**
     * Absolute path of the file the camera writes to; set by createImageFile and saved across
     * recreation so galleryAddPic can still find the photo after the camera returns.
     */
    private String mCurrentPhotoPath;
    /**
     * The watcher added by the latest onclickPos call, kept so the next call can remove it first,
     * which leaves at most one such watcher on the amount field.
     */
    private TextWatcher invoiceAmountWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_fragment);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Restores the camera file path when the activity is recreated, for example after it was
        // destroyed while the camera app was in front.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        // db is used only in submitCollection, to store the local tracker entry.
        db = DatabaseHandler.getInstance(getApplicationContext());

        // Reads the intent extras and wires all views; it must follow setContentView because every
        // findViewById in it targets collection_fragment.
        initView();

    }

    /**
     * Labels such as Invoice #12 for the invoices chosen in the select-invoice drawer, rebuilt by
     * btnSubmitSelectInvoice and ivCloseSelectInvoice and joined into txtShowInvoice; btn_submit
     * uses a local list of the same name instead.
     */
    List<String> list = new ArrayList<>();

    private void initView() {


        // Missing extras leave typeId at 0 and title and type null.
        if (getIntent() != null) {
            typeId = getIntent().getIntExtra("id", 0);
            title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
        }
        // The third-party payer row and its divider appear only for type supplier, in any letter
        // case; other types keep the visibility set in the layout.
        if (type.equalsIgnoreCase("supplier")){
            findViewById(R.id.relative_thirdparty).setVisibility(View.VISIBLE);
            findViewById(R.id.view_third).setVisibility(View.VISIBLE);
        }
        TextView txt_back = findViewById(R.id.txt_subtitle);
        TextView txt_title = findViewById(R.id.txt_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> {

            onBackPressed();

        });

        txt_back.setText(R.string.collection);
        // With title Shop and typeId 1200 this reads Shop #1200; passing the id as a String keeps
        // MessageFormat from grouping it as 1,200.
        txt_title.setText(MessageFormat.format("{0} #{1}", title, String.valueOf(typeId)));

        // Each list is created only once; the adapters built below keep references to these same
        // list objects, so later clear and addAll calls must change them in place rather than
        // replace them.
        if (invoicesAmountDueBeanList == null) {
            invoicesAmountDueBeanList = new ArrayList<>();
        }
        if (selectInvoiceAmountList == null) {
            selectInvoiceAmountList = new ArrayList<>();
        }
        if (paymentModeDetailsBeanList == null) {
            paymentModeDetailsBeanList = new ArrayList<>();
        }
        if (bankDetailsBeanList == null) {
            bankDetailsBeanList = new ArrayList<>();
        }
        RelativeLayout rlSelectSupplier = findViewById(R.id.rlSelectSupplier);
        rlSelectSupplier.setOnClickListener(this);
        recyclerInvoiceList = findViewById(R.id.rceyclerInvoiceList);
        recycleraddInvoice = findViewById(R.id.recycleraddInvoice);
        // Payment modes and banks each get one adapter here, built on the lists created above; the
        // invoice adapters are built later in setData.
        RecyclerView recylerPayment = findViewById(R.id.recylerPayment);
        recylerPayment.setLayoutManager(new LinearLayoutManager(this));
        recycleraddInvoice.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recylerBank = findViewById(R.id.recylerBank);
        recylerBank.setLayoutManager(new LinearLayoutManager(this));
        // The bank adapter gets arrayListBank to fill and this activity as its change callback,
        // which lands in changeAdapterData.
        selectBankAdapter = new SelectBankAdapter(bankDetailsBeanList, arrayListBank, this);
        recylerBank.setAdapter(selectBankAdapter);

        LinearLayout llTotalAmount = findViewById(R.id.llTotalAmount);
        invoiceLayout = findViewById(R.id.invoiceLayout);
        selectInvoiceLayout = findViewById(R.id.selectInvoiceLayout);
        txtEnterthirdpartypayment = findViewById(R.id.txtEnterthirdpartypayment);
        selectPayment = findViewById(R.id.selectPayment);
        selectBank = findViewById(R.id.selectBank);
        RelativeLayout rlModeofPayment = findViewById(R.id.rlModeofPayment);
        llTotalAmount.setOnClickListener(this);
        rlModeofPayment.setOnClickListener(this);
        drawer_layout = findViewById(R.id.drawer_layout);
        right_drawer = findViewById(R.id.right_drawer);


        selectPaymentModesAdapter = new SelectPaymentModesAdapter(this, paymentModeDetailsBeanList, arrayList);
        recylerPayment.setAdapter(selectPaymentModesAdapter);
        mPRefs =
                PreferenceManager.getDefaultSharedPreferences(this);

        RelativeLayout rlAgaianstInvoice = findViewById(R.id.rlAgaianstInvoice);
        rlAgaianstInvoice.setOnClickListener(this);
        RelativeLayout rlBankDetails = findViewById(R.id.rlBankDetails);
        rlBankDetails.setOnClickListener(this);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        txtTotalAmountDrawer = findViewById(R.id.txtTotalAmountDrawer);
        txtShowInvoice = findViewById(R.id.txtShowInvoice);
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        txtEnterAmontCollected = findViewById(R.id.txtEnterAmontCollected);
        RelativeLayout rlSelectPaymentDate = findViewById(R.id.rlSelectPaymentDate);
        rlSelectPaymentDate.setOnClickListener(this);
        txtUnPaid = findViewById(R.id.txtUnPaid);
        txtDate = findViewById(R.id.txtDate);
        Button btnSubmitSelectInvoice = findViewById(R.id.btnSubmitSelectInvoice);
        btnSubmitSelectInvoice.setOnClickListener(this);
        txtTotalAmountSelectInvoice = findViewById(R.id.txtTotalAmountSelectInvoice);
        txtOnAccountSelectInvoice = findViewById(R.id.txtOnAccountSelectInvoice);
        txtTotalInvoiceSelected = findViewById(R.id.txtTotalInvoiceSelected);
        txtOnAccountSelected = findViewById(R.id.txtOnAccountSelected);
        txtSelectMode = findViewById(R.id.txtSelectMode);
        txtBankNAme = findViewById(R.id.txtBankNAme);
        // Placeholder total until getInvoice returns and setData writes the formatted total.
        txtTotalAmount.setText("₹ 0.0");
        ImageView ivClosePayment = findViewById(R.id.ivClosePayment);
        ivClosePayment.setOnClickListener(this);
        txtSelectSupplierName = findViewById(R.id.txtSelectSupplierName);
        // Mirrors the typed amount into both on-account labels, so typing 500 shows 500 and ₹ 500.
        // This watcher stays for the life of the screen; watchers added later by onclickPos run
        // after it and can overwrite these labels.
        txtEnterAmontCollected.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                txtOnAccountSelected.setText(s.toString());
                txtOnAccountSelectInvoice.setText("₹ " + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Today's date is kept in two forms with the default locale: dd/MM/yyyy in txtDate for
        // display and yyyy-MM-dd in date for submission.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        date = df1.format(c);
        txtDate.setText(formattedDate);
        recyclerInvoiceList.setLayoutManager(new LinearLayoutManager(this));
        Button btnSubmitSelectModePayment = findViewById(R.id.btnSubmitSelectModePayment);
        btnSubmitSelectModePayment.setOnClickListener(this);
        Button btnSubmitBankDetails = findViewById(R.id.btnSubmitBankDetails);
        btnSubmitBankDetails.setOnClickListener(this);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        edtRefNu = findViewById(R.id.edtRefNu);
        edtRemark = findViewById(R.id.edtRemark);
        CardView rlImage = findViewById(R.id.rlImage);
        rlImage.setOnClickListener(this);
        recylerImage = findViewById(R.id.recylerImage);
        // Image thumbnails are laid out three to a row.
        recylerImage.setLayoutManager(new GridLayoutManager(this, 3));
        ImageView ivCloseSelectInvoice = findViewById(R.id.ivCloseSelectInvoice);
        ivCloseSelectInvoice.setOnClickListener(this);
        ivClosePayment.setOnClickListener(this);
        ImageView ivCloseBank = findViewById(R.id.ivCloseBank);
        ivCloseBank.setOnClickListener(this);

        // Opens SubDealersListActivity with collectionType set; the chosen customer returns under
        // userCode and fills txtEnterthirdpartypayment and selectThirdPartyUser.
        txtEnterthirdpartypayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CollectionInfoActivity.this , SubDealersListActivity.class).putExtra("collectionType", true), userCode);
            }
        });
    }

    /**
     * Callback from SelectBankAdapter; it only redraws the bank list and leaves txtBankNAme alone,
     * which changes only on btnSubmitBankDetails.
     */
    @Override
    public void changeAdapterData() {
        if (selectBankAdapter != null)
            selectBankAdapter.notifyDataSetChanged();
    }




    /**
     * Saves the camera file path so the photo can still be found if the activity is destroyed
     * before the camera result arrives.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context only when SDK_INT is above Q; on Q and older the plain
        // context is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }

    }

    /**
     * cust_id of the third-party payer chosen through SubDealersListActivity; 0 means none, and
     * btn_submit sends it as text, so 0 becomes "0".
     */
    int selectThirdPartyUser = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // A new tracker is made on every resume, so the coordinates are read again each time the
        // screen comes back. If location is off or the app lacks access, an alert is shown and
        // latitude and longitude keep their earlier values.
        LocationTracker tracker = new LocationTracker(this, this);
        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
        } else {
            if (!tracker.canAppGetLocation()) {
                tracker.showAppSettingsAlert();
            } else {
                double latitude1 = tracker.getLatitude();
                double longitude2 = tracker.getLongitude();

                // String.valueOf of a double always has a decimal point, so a zero reading appears
                // as "0.0".
                latitude = String.valueOf(latitude1);
                longitude = String.valueOf(longitude2);

                // Read the location once more if the first reading was empty
                if (this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")) {
                    latitude1 = tracker.getLatitude();
                    longitude2 = tracker.getLongitude();


                    latitude = String.valueOf(latitude1);
                    longitude = String.valueOf(longitude2);
                }
                if (this.longitude.equalsIgnoreCase("0") && this.latitude.equalsIgnoreCase("0")) {
                    latitude1 = tracker.getLatitude();
                    longitude2 = tracker.getLongitude();


                    latitude = String.valueOf(latitude1);
                    longitude = String.valueOf(longitude2);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler for all wired views; a case whose check fails shows a Toast and returns
        // before any drawer or network work.
        switch (v.getId()) {
            case R.id.btnSubmitBankDetails:
                // arrayListBank is only filled by SelectBankAdapter, so an empty list means no
                // bank was picked in the drawer.
                if (arrayListBank.size() == 0) {
                    Toast.makeText(this, "Select Bank Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each checked bank writes its name in turn, so when several are checked the last
                // one in list order is shown; the drawer closes only if at least one bank is
                // checked.
                for (int a = 0; a < bankDetailsBeanList.size(); a++) {
                    if (bankDetailsBeanList.get(a).isChecked()) {
                        txtBankNAme.setText(bankDetailsBeanList.get(a).getBank_name());
                        drawer_layout.closeDrawer(right_drawer);
                    }
                }

                break;
            case R.id.btnSubmitSelectInvoice:
                if (arrayListSelectInvoice.size() == 0) {
                    Toast.makeText(this, "Select Invoice", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After the clear, add keeps each selected invoice in list order, and remove drops
                // the first matching label for each unselected one, which matters only when labels
                // repeat; selected ids 12 and 15 give Invoice #12, Invoice #15.
                list.clear();
                for (int a = 0; a < selectInvoiceAmountList.size(); a++) {
                    if (selectInvoiceAmountList.get(a).isSelect()) {
                        // The on-account label is copied from the drawer text whether or not the
                        // invoice is selected, and the drawer is closed once per invoice, so it
                        // closes whenever the invoice list is not empty.
                        txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                        drawer_layout.closeDrawer(right_drawer);
                        list.add("Invoice #" + selectInvoiceAmountList.get(a).getComp_invoice_id());
                    } else {
                        txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                        drawer_layout.closeDrawer(right_drawer);
                        list.remove("Invoice #" + selectInvoiceAmountList.get(a).getComp_invoice_id());

                    }

                }
                txtShowInvoice.setText(TextUtils.join(", ", list));
                break;
            case R.id.btnSubmitSelectModePayment:
                // arrayList is only filled by SelectPaymentModesAdapter, so an empty list means no
                // mode was picked.
                if (arrayList.size() == 0) {
                    Toast.makeText(this, "Select Mode of Payment", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every selected mode writes its name in turn, so the last selected one in list
                // order supplies the label.
                for (int a = 0; a < paymentModeDetailsBeanList.size(); a++) {
                    if (paymentModeDetailsBeanList.get(a).isSelect()) {
                        txtSelectMode.setText(paymentModeDetailsBeanList.get(a).getPayment_mode_type_name());
                        drawer_layout.closeDrawer(right_drawer);
                    }
                }


                break;
            case R.id.btn_submit: {

                // Checks run in this order and stop at the first failure: date, supplier, amount,
                // payment mode. Invoice selection, bank and images are optional.
                if (TextUtils.isEmpty(txtDate.getText())) {
                    Toast.makeText(this, "Select Date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txtSelectSupplierName.getText())) {
                    Toast.makeText(this, "Select Supplier Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txtEnterAmontCollected.getText())) {
                    Toast.makeText(this, "Select Invoice Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txtSelectMode.getText())) {
                    Toast.makeText(this, "Select Payment Mode", Toast.LENGTH_SHORT).show();
                    return;
                }
                CollectionSubmitModel model = new CollectionSubmitModel();
                // collection_id is always sent as new; this screen builds no other value for it.
                model.setCollection_id("new");

                // bank_id comes from the last checked bank; with none checked, setBank_id is not
                // called at all.
                for (int a = 0; a < bankDetailsBeanList.size(); a++) {
                    if (bankDetailsBeanList.get(a).isChecked()) {
                        model.setBank_id(bankDetailsBeanList.get(a).getBank_id());
                    }
                }
                // USER_ID and COMPANY_ID are stored as strings and parsed to ints for the model,
                // while ORGANISATION_ID is stored as an int.
                String emp_id = mPRefs.getString("USER_ID", "");
                String comp_id = mPRefs.getString("COMPANY_ID", "");
                int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
                model.setComp_id(Integer.parseInt(comp_id));
                model.setCust_sup_id(typeId);
                model.setThird_party(""+selectThirdPartyUser);
                // cust_sup_type is the intent type lower-cased, so Supplier becomes supplier.
                model.setCust_sup_type(type.toLowerCase());
                model.setColl_date(date);
                model.setOrg_id(org_id);
                // type is fixed to visit, and the visit id and in-time come from preferences,
                // empty when no visit is stored there.
                model.setType("visit");
                model.setColl_latitude(latitude);
                // The amount text is parsed twice, once into the model and once into
                // finalAmountCollection, which is passed on for the local tracker entry; typing
                // 1500 gives 1500.0.
                model.setColl_amount(Double.parseDouble(txtEnterAmontCollected.getText().toString()));
                double finalAmountCollection = Double.parseDouble(txtEnterAmontCollected.getText().toString());
                model.setColl_longitude(longitude);
                model.setVisit_id(mPRefs.getString("Visit_in_id",""));
                model.setVisit_intime(mPRefs.getString("Visit_in_Time",""));
                model.setLogged_in_userid(Integer.parseInt(emp_id));
                model.setDate(txtDate.getText().toString());
                // The on-account text may carry the rupee prefix written by the drawer, as in ₹
                // 250.0, which is trimmed and stripped to 250.0 before parsing; plain text such as
                // 250 is parsed as it is.
                if (txtOnAccountSelected.getText().toString().contains("₹")) {
                    model.setOn_account(Double.parseDouble(txtOnAccountSelected.getText().toString().trim().replace("₹ ",
                            "")));
                } else {
                    model.setOn_account(Double.parseDouble(txtOnAccountSelected.getText().toString()));
                }
                model.setRef_no(edtRefNu.getText().toString());
                model.setRemark(edtRemark.getText().toString());
                model.setSup_id(supp_id);
                // This local list shadows the list field and holds one InvoicesBean per selected
                // invoice, with that invoice's getFinalTotalAmount as collected_amount; two
                // selected invoices give two beans and unselected ones give none.
                List<CollectionSubmitModel.InvoicesBean> list = new ArrayList<>();
                for (int a = 0; a < selectInvoiceAmountList.size(); a++) {
                    CollectionSubmitModel.InvoicesBean bean = new CollectionSubmitModel.InvoicesBean();
                    if (selectInvoiceAmountList.get(a).isSelect()) {
                        bean.setCollected_amount(selectInvoiceAmountList.get(a).getFinalTotalAmount());
                        bean.setInvoice_id(selectInvoiceAmountList.get(a).getInvoice_id());
                        list.add(bean);
                    }
                }
                model.setInvoices(list);
                // payment_mode_type_id comes from the last selected mode in list order.
                for (int a = 0; a < paymentModeDetailsBeanList.size(); a++) {
                    if (paymentModeDetailsBeanList.get(a).isSelect()) {
                        model.setPayment_mode_type_id(paymentModeDetailsBeanList.get(a).getPayment_mode_type_id());
                    }
                }
                List<JsonObject> nameArrayList = new ArrayList<>();

                // Each uploaded token is copied into a fresh ImageModel and turned into a Gson
                // JsonObject. setCollection_token is called on every pass with the same growing
                // list, so the model ends up holding all the entries.
                for (int a = 0; a < tokenArrayList.size(); a++) {
                    Gson gson = new Gson();
                    ImageModel imageModel = new ImageModel();

                    imageModel.setDescription(tokenArrayList.get(a).getDescription());
                    imageModel.setMessage(tokenArrayList.get(a).getMessage());
                    imageModel.setOriginal_url(tokenArrayList.get(a).getOriginal_url());
                    imageModel.setStatus(tokenArrayList.get(a).isStatus());
                    imageModel.setThumb_url(tokenArrayList.get(a).getThumb_url());
                    imageModel.setToken(tokenArrayList.get(a).getToken());

                    String json2 = gson.toJson(imageModel);
                    JsonParser parser1 = new JsonParser();
                    JsonElement element1 = parser1.parse(json2);
                    JsonObject object1 = element1.getAsJsonObject();
                    Log.d("jsponmmmm", object1.toString() + "");
                    nameArrayList.add(object1);
                    model.setCollection_token(nameArrayList);
                }
                // With no uploaded images the loop never runs, so this call is what sets
                // collection_token, to the empty list.
                if (tokenArrayList.size() == 0) {
                    model.setCollection_token(nameArrayList);
                }
                // The model goes through Gson to a JSON string and then into an org.json
                // JSONObject, the type that submitCollection passes to addJSONObjectBody; a
                // JSONException is only logged and nothing is sent.
                Gson gson = new Gson();
                String json = gson.toJson(model);

                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(json);
                JsonObject object = element.getAsJsonObject();
                try {
                    JSONObject objloginData = new JSONObject(object.toString());
                    Log.d("jspon", object.toString() + "");
                    // When offline, the no-internet dialog is shown and the form stays as it is,
                    // so the user can submit again.
                    if (Utils.isOnline(CollectionInfoActivity.this)) {
                        Utils.hideKeyboard(CollectionInfoActivity.this);
                        submitCollection(objloginData, finalAmountCollection);
                    } else {
                        Utils.noInternetDialog(CollectionInfoActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Same label rebuild as btnSubmitSelectInvoice but with no check that an invoice was
            // chosen. txtShowInvoice is set inside the loop, so with an empty invoice list it
            // keeps its old text. The drawer is closed in every case.
            case R.id.ivCloseSelectInvoice:
                list.clear();
                for (int a = 0; a < selectInvoiceAmountList.size(); a++) {
                    if (selectInvoiceAmountList.get(a).isSelect()) {
                        txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                        drawer_layout.closeDrawer(right_drawer);
                        list.add("Invoice #" + selectInvoiceAmountList.get(a).getComp_invoice_id());
                    } else {
                        txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                        drawer_layout.closeDrawer(right_drawer);
                        list.remove("Invoice #" + selectInvoiceAmountList.get(a).getComp_invoice_id());

                    }
                    txtShowInvoice.setText(TextUtils.join(", ", list));
                }
                drawer_layout.closeDrawer(right_drawer);
                break;
            // These close buttons only close the drawer and keep any selection made in it.
            case R.id.ivCloseBank:
            case R.id.ivClosePayment:
            case R.id.ivClose:
                drawer_layout.closeDrawer(right_drawer);
                break;
            // Shows the invoice list panel in the drawer; the other panels keep their current
            // visibility.
            case R.id.llTotalAmount:
                right_drawer.setVisibility(View.VISIBLE);
                invoiceLayout.setVisibility(View.VISIBLE);
                drawer_layout.openDrawer(right_drawer);
                break;
            // The select-invoice panel needs a supplier and an amount first; the invoice list is
            // loaded only after a supplier is chosen.
            case R.id.rlAgaianstInvoice:
                if (TextUtils.isEmpty(txtSelectSupplierName.getText().toString())) {
                    Toast.makeText(this, "Select Supplier name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(txtEnterAmontCollected.getText().toString())) {
                    Toast.makeText(this, "Enter Collected Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                right_drawer.setVisibility(View.VISIBLE);
                drawer_layout.openDrawer(right_drawer);
                invoiceLayout.setVisibility(View.GONE);
                selectInvoiceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rlBankDetails:
                // Banks are loaded on the first tap, and setDataInBankName opens the panel once
                // the response arrives. Later taps reuse the list; if a load brought back no
                // banks, each tap fetches again.
                if (bankDetailsBeanList.size() == 0) {
                    if (Utils.isOnline(CollectionInfoActivity.this)) {
                        getBankInfo();
                    } else {
                        Utils.noInternetDialog(CollectionInfoActivity.this);
                    }
                } else {
                    invoiceLayout.setVisibility(View.GONE);
                    selectInvoiceLayout.setVisibility(View.GONE);
                    selectPayment.setVisibility(View.GONE);
                    selectBank.setVisibility(View.VISIBLE);
                    drawer_layout.openDrawer(right_drawer);
                }
                break;
            // Storage permissions are asked one at a time with codes 2 and 3, and the tap ends
            // there. onRequestPermissionsResult reacts only to the camera code, so the chooser
            // opens on a later tap once both are granted.
            case R.id.rlImage:
                int writepermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readpermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                if (writepermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                    return;
                }
                if (readpermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            3);
                    return;
                }


                selectImage();
                break;
            case R.id.rlModeofPayment:
                // Payment modes load on the first tap in the same way as banks, and
                // setDataInPaymentMethod opens the panel once they arrive.
                if (paymentModeDetailsBeanList.size() == 0) {
                    if (Utils.isOnline(CollectionInfoActivity.this)) {
                        getPaymentMode();
                    } else {
                        Utils.noInternetDialog(CollectionInfoActivity.this);
                    }
                } else {
                    invoiceLayout.setVisibility(View.GONE);
                    selectInvoiceLayout.setVisibility(View.GONE);
                    selectPayment.setVisibility(View.VISIBLE);
                    drawer_layout.openDrawer(right_drawer);
                }

                break;
            // DatePicker months are zero-based, hence the +1. Values are written without zero
            // padding: dayOfMonth 5 and monthOfYear 2 give 5/3/ followed by the year in txtDate,
            // and the year followed by -3-5 in date, unlike the padded defaults from initView. The
            // picker opens on today.
            case R.id.rlSelectPaymentDate:
                final Calendar myCalendar;
                myCalendar = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionInfoActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar myCalendar1;
                    myCalendar1 = Calendar.getInstance();
                    myCalendar1.set(year, monthOfYear + 1, dayOfMonth);
                    txtDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
                break;
            case R.id.rlSelectSupplier:
                // The supplier comes back under request 101, and onActivityResult then loads that
                // supplier's invoices.
                startActivityForResult(new Intent(this, SelectSupplierActivity.class), 101);
                break;
            default:
                break;
        }
    }

    /**
     * Only the camera request is handled here: a grant goes straight to the capture intent and a
     * denial only shows a Toast. Results for the storage codes 2 and 3 get no handling beyond
     * super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                dispatchTakePictureIntent();
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Starts the camera app with a new file as EXTRA_OUTPUT. It does nothing when no app handles
     * ACTION_IMAGE_CAPTURE, or when createImageFile throws or returns null. The photo's path stays
     * in mCurrentPhotoPath for galleryAddPic.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = Uri.fromFile(photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }

    }

    /**
     * Creates an empty jpg in a SalesTrendz folder at the root of external storage and records its
     * path. It returns null after a Toast when Utils.CheckForSDCard reports no card, and an
     * IOException from createTempFile goes to the caller.
     */
    private File createImageFile() throws IOException {

        Utils.CheckForSDCard isSDPresent = new Utils.CheckForSDCard();
        File mediaStorageDir = null;
        if (isSDPresent.isSDCardPresent()) {
            mediaStorageDir =
                    new File(Environment.getExternalStorageDirectory() + "/SalesTrendz");
        } else
            Toast.makeText(this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();

        if (mediaStorageDir == null) {
            return null;
        }
        // If mkdir cannot make the folder, createTempFile below throws IOException, which
        // dispatchTakePictureIntent catches.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
            Log.e("dir", "Directory Created.");

        }
        // createTempFile puts a generated number between prefix and suffix, so each capture gets a
        // new name: customer_live_image, then digits, then .jpg.
        File file = File.createTempFile(
                "customer_live_image",  /* prefix */
                ".jpg",         /* suffix */
                mediaStorageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = file.getAbsolutePath();

        return file;
    }


    /**
     * Items are matched by their text, so renaming an entry in items also needs the matching
     * equals check changed. Gallery opens ACTION_PICK on external images under RESULT_LOAD_IMAGE;
     * Camera asks for the CAMERA permission at runtime on M and above before
     * dispatchTakePictureIntent.
     */
    private void selectImage() {
        final CharSequence[] items = {"Choose from Gallery", "Camera",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Choose from Gallery")) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            } else if (items[item].equals("Camera")) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                REQUEST_IMAGE_CAPTURE);
                    } else {
                        dispatchTakePictureIntent();

                    }
                } else {
                    dispatchTakePictureIntent();
                }
            }
        });
        builder.show();
    }


    /**
     * Fetches payment modes and hands them to setDataInPaymentMethod, which fills the shared list
     * and opens the payment panel. The list is cleared on every response before the code is
     * checked, and a 200 body with a status key is shown as a message instead of being parsed. The
     * progress dialog is closed on each path.
     */
    private void getPaymentMode() {
        Utils.showProgressDialog(CollectionInfoActivity.this, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        final ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        final String emp_id = mPRefs.getString("USER_ID", "");
        final String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        Call<ResponseBody> call = apiService.getPaymentMode(token,
                comp_id,
                emp_id,
                String.valueOf(org_id)
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                paymentModeDetailsBeanList.clear();
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String result = response.body().string();

                        JSONObject object = new JSONObject(result);
                        if (object.has("status")) {
                            String message = object.getString("message");
                            Toast.makeText(CollectionInfoActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println(response.body().toString());
                            ModeofPaymentModel loginModel = new Gson().fromJson(object.toString(), ModeofPaymentModel.class);
                            setDataInPaymentMethod(loginModel);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    try {
                        // The error body is read, but its text is not shown or used.
                        response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(CollectionInfoActivity.this, "Unable to load payment modes", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getPaymentMode, for banks: the list is cleared on each response, a status key
     * means a message, and otherwise setDataInBankName receives the parsed BankInfo.
     */
    private void getBankInfo() {
        Utils.showProgressDialog(CollectionInfoActivity.this, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        final ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        final String emp_id = mPRefs.getString("USER_ID", "");
        final String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        Call<ResponseBody> call = apiService.getBankInfo(token,
                comp_id,
                emp_id,
                String.valueOf(org_id)
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                bankDetailsBeanList.clear();
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String result = response.body().string();

                        JSONObject object = new JSONObject(result);
                        if (object.has("status")) {
                            String message = object.getString("message");
                            Toast.makeText(CollectionInfoActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println(response.body().toString());
                            BankInfo loginModel = new Gson().fromJson(object.toString(), BankInfo.class);
                            setDataInBankName(loginModel);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    try {
                        response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(CollectionInfoActivity.this, "Unable to load banks", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the fetched banks to the list the adapter already holds, redraws it, and shows only the
     * bank panel in the opened drawer.
     */
    private void setDataInBankName(BankInfo bankInfo) {
        bankDetailsBeanList.addAll(bankInfo.getBank_Details());
        selectBankAdapter.notifyDataSetChanged();

        invoiceLayout.setVisibility(View.GONE);
        selectInvoiceLayout.setVisibility(View.GONE);
        selectPayment.setVisibility(View.GONE);
        selectBank.setVisibility(View.VISIBLE);
        drawer_layout.openDrawer(right_drawer);
    }

    /**
     * Adds the modes to the adapter's list, redraws it and shows the payment panel; unlike
     * setDataInBankName it leaves selectBank's visibility as it was.
     */
    private void setDataInPaymentMethod(ModeofPaymentModel model) {
        paymentModeDetailsBeanList.addAll(model.getPayment_Mode_Details());
        selectPaymentModesAdapter.notifyDataSetChanged();

        invoiceLayout.setVisibility(View.GONE);
        selectInvoiceLayout.setVisibility(View.GONE);
        selectPayment.setVisibility(View.VISIBLE);
        drawer_layout.openDrawer(right_drawer);
    }

    /**
     * Loads the invoices due for this customer or supplier, sending typeId, type and the chosen
     * supp_id. Unlike the other loaders it clears both invoice lists only on a 200 response, so a
     * failed reload keeps the previous invoices; setData then refills both lists and builds new
     * adapters.
     */
    private void getInvoice() {
        Utils.showProgressDialog(CollectionInfoActivity.this, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        final ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        final String emp_id = mPRefs.getString("USER_ID", "");
        final String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        Call<ResponseBody> call = apiService.getInvoice(token,
                comp_id,
                emp_id,
                String.valueOf(org_id),
                String.valueOf(typeId),
                type,
                String.valueOf(supp_id)
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                if (response.code() == 200) {
                    selectInvoiceAmountList.clear();
                    invoicesAmountDueBeanList.clear();

                    try {
                        Utils.dismissProgressDialog();
                        String result = response.body().string();

                        JSONObject object = new JSONObject(result);
                        if (object.has("status")) {
                            String message = object.getString("message");
                            Toast.makeText(CollectionInfoActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println(response.body().toString());
                            InvoiceAmountModel loginModel = new Gson().fromJson(object.toString(), InvoiceAmountModel.class);
                            setData(loginModel);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    try {
                        response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(CollectionInfoActivity.this, "Unable to load invoices", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Branches are tried in order: third-party pick, which needs RESULT_OK; supplier pick, which
     * takes any result code but needs data; camera capture; then gallery pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri selectedImage;
        String imagePath;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == userCode) {
            if (data != null) {
                Bundle extras = data.getBundleExtra("values");
                if (extras != null) {
                    // The picked customer arrives as a CustomerModel inside the Bundle extra
                    // values; its name labels the payer row and its cust_id becomes third_party.
                    CustomerModel extras1 = (CustomerModel) extras.get("customerModel");
                    if (extras1 != null) {
                        txtEnterthirdpartypayment.setText(extras1.getCust_name());
                        selectThirdPartyUser = extras1.getCust_id();
                    }
                }
            }
        } else if (requestCode == 101 && data != null) {
            // A missing supp_id extra gives 0, which is still passed to getInvoice.
            supp_id = data.getIntExtra("supp_id", 0);
            String supp_name = data.getStringExtra("supp_name");
            txtSelectSupplierName.setText(supp_name);
            if (Utils.isOnline(getApplicationContext())) {
                getInvoice();
            } else
                Utils.noInternetDialog(this);
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                galleryAddPic();

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }

        } else {
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                    && data != null) {

                selectedImage = data.getData();
                // The MediaStore DATA column is read only for the log line below; the upload path
                // comes from FilePath. With a null cursor the logged path is empty.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    imagePath = "";
                }

                // The thumbnail is added before the upload starts, so an image whose upload fails
                // is still shown but adds no token.
                uriList.add(selectedImage);
                ImageViewAdapter viewAdapter = new ImageViewAdapter(uriList);
                recylerImage.setAdapter(viewAdapter);
                String path;
                // API 24, 25 and 28 use FilePath.getFilePathForN; every other level uses
                // FilePath.getPath.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    path = FilePath.getFilePathForN(selectedImage, this);

                } else {
                    path = FilePath.getPath(this, selectedImage);
                }
                // When no path resolves, nothing is uploaded and a message is shown.
                if (path != null) {
                    fileImage = new File(path);
                    callUploadImage(fileImage);
                } else {
                    Toast.makeText(this, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
                }
                System.out.println(" picture path!!!!!!!!!!!!! " + imagePath);

            }

        }

    }

    /**
     * Handles a finished camera capture: it wraps the saved path in a FileProvider content Uri for
     * the preview grid and uploads the file itself. It depends on mCurrentPhotoPath, set by
     * createImageFile and restored after recreation.
     */
    private void galleryAddPic() {
        File f = new File(mCurrentPhotoPath);

        Uri photoURI = FileProvider.getUriForFile(this,
                "com.example.fieldapp.provider",
                f);

        Log.e("path", String.valueOf(mCurrentPhotoPath));
        uriList.add(photoURI);
        ImageViewAdapter viewAdapter = new ImageViewAdapter(uriList);
        recylerImage.setAdapter(viewAdapter);

        callUploadImage(f);

    }

    /**
     * Fills both invoice lists from one response, shows the total through
     * Utils.getFormattedCurrencyString, shows the count of unpaid invoices and builds fresh
     * adapters. SelectInvoiceAdapter receives the amount field, the drawer, the labels,
     * arrayListSelectInvoice and this activity twice, which also satisfies its onclick callback
     * used by onclickPos.
     */
    private void setData(InvoiceAmountModel invoiceAmountList) {
        invoicesAmountDueBeanList.addAll(invoiceAmountList.getInvoices_amount_due());
        selectInvoiceAmountList.addAll(invoiceAmountList.getInvoices_amount_due());


        txtTotalAmount.setText(Utils.getFormattedCurrencyString(mPRefs, invoiceAmountList.getTotal()));
        txtTotalAmountDrawer.setText(Utils.getFormattedCurrencyString(mPRefs, invoiceAmountList.getTotal()));
        // MessageFormat groups digits here, for example 1200 becomes "1,200".
        txtUnPaid.setText(MessageFormat.format("{0}", invoicesAmountDueBeanList.size()));
        InvoiceListAdapter adapter = new InvoiceListAdapter(invoicesAmountDueBeanList);
        recyclerInvoiceList.setAdapter(adapter);

        selectInvoiceAdapter = new SelectInvoiceAdapter(txtEnterAmontCollected, drawer_layout, txtOnAccountSelected,
                txtTotalAmountSelectInvoice, txtOnAccountSelectInvoice, this, this,
                selectInvoiceAmountList, mPRefs, txtTotalInvoiceSelected, arrayListSelectInvoice);
        recycleraddInvoice.setAdapter(selectInvoiceAdapter);

    }

    /**
     * Uploads one image as multipart: a part named file, typed from its extension, plus form
     * fields for company, user and the folder collection_image. A 200 body with no status key is
     * parsed as ImageModel and appended to tokenArrayList, which btn_submit sends. With a null
     * file the part is null and only the form fields go out.
     */
    private void callUploadImage(File f) {
        Utils.showProgressDialog(CollectionInfoActivity.this, "");
        MultipartBody.Part body = null;
        if (f != null) {
            String mimeType = getMimeType(f);
            RequestBody reqFile = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, f);
            body = MultipartBody.Part.createFormData("file", f.getName(), reqFile);
        }

        String emp_id = mPRefs.getString("USER_ID", "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");

        RequestBody compId = RequestBody.create(MultipartBody.FORM, comp_id);
        RequestBody emid = RequestBody.create(MultipartBody.FORM, emp_id);
        RequestBody folder = RequestBody.create(MultipartBody.FORM, "collection_image");
        ApiService service = RetrofitInstance.getRetrofitInstance().create(ApiService.class);

        Call<ResponseBody> resultCall = service.submitImageCollection(token, compId, emid, folder, body);
        resultCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed here first, so the later calls on the 200 path repeat
                // it.
                Utils.dismissProgressDialog();
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String result = response.body().string();
                        Gson gson = new Gson();
                        JSONObject object = new JSONObject(result);
                        if (object.has("status")) {
                            String message = object.getString("message");
                            Toast.makeText(CollectionInfoActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Only a response without a status key counts as a successful upload
                            // and adds a token.
                            ImageModel loginModel = gson.fromJson(object.toString(), ImageModel.class);
                            tokenArrayList.add(loginModel);
                        }
                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(CollectionInfoActivity.this, "Image upload failed. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the extension from the file URI and maps it with MimeTypeMap, so receipt.png gives png
     * and then image/png; an extension with no mapping gives null, which callUploadImage turns
     * into a part with no media type.
     */
    private String getMimeType(File f) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

    }

    /**
     * Posts the collection. On any JSON response it records a local "Collection" tracker entry
     * with the amount and closes the screen, whether or not the body carries a status message. On
     * error the progress dialog is closed and a message is shown, so the form stays filled.
     */
    private void submitCollection(JSONObject objloginData, double finalAmountCollection) {
        // The whole form goes out as the JSON body, with the stored token sent as a Bearer
        // Authorization header.
        Utils.showProgressDialog(CollectionInfoActivity.this, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");

        AndroidNetworking.post(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "collection/insert/app")
                .addJSONObjectBody(objloginData) // posting json
                .setTag("test")
                .addHeaders("Content-Type", "application/json")
                .addHeaders("Authorization", token)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utils.dismissProgressDialog();
                        // The tracker entry is written before the status check, so one is stored
                        // for every JSON response; an amount of 1500.0 is saved with the value
                        // 1500.0.
                        VisitTrackerModel model = new VisitTrackerModel();
                        model.name = "Collection";
                        model.value = finalAmountCollection + "";
                        model.time = Utils.getUTCTime();
                        // A missing USER_ID falls back to 0 here.
                        model.user_id = Integer.valueOf(mPRefs.getString("USER_ID", "0"));
                        db.addActivityTracker(model, mPRefs.getString("COMPANY_ID", ""));
                        System.out.println("Response " + response.toString());
                        // A status key means the server sent a message; it is shown, or null is
                        // shown when message is missing, and the screen closes either way.
                        if (response.has("status")) {
                            String message = null;
                            try {
                                message = response.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(CollectionInfoActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else {
                            Toast.makeText(CollectionInfoActivity.this, "Collection Added Successfully.", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Utils.dismissProgressDialog();
                        Toast.makeText(CollectionInfoActivity.this, "Collection not saved. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Callback from SelectInvoiceAdapter with the total due of the selected invoices and the
     * amount left on account. It writes both labels, then replaces the invoice watcher so that
     * later edits to the amount are compared with this remainingAccount.
     */
    @Override
    public void onclickPos(int i, double remainingAccount, double totalDue) {
        // Both values are shown as Double text, so 750 and 250 appear as 750.0 and 250.0.
        txtTotalAmountSelectInvoice.setText(totalDue + "");
        txtOnAccountSelectInvoice.setText(remainingAccount + "");
        // Any change of the collected amount clears the invoice selection
        if (invoiceAmountWatcher != null) {
            txtEnterAmontCollected.removeTextChangedListener(invoiceAmountWatcher);
        }
        invoiceAmountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text is parsed as a double, and text that is not a number counts
                // as a different value. If the value differs from the remainingAccount
                // captured when this watcher was added, every invoice is unselected and the totals
                // reset. With remainingAccount 250.0, typing "250" parses to 250.0 and keeps the
                // selection, while "25" clears it.
                Double typed;
                try {
                    typed = Double.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    typed = null;
                }
                if (!s.toString().isEmpty() && (typed == null || typed != remainingAccount)) {
                    txtOnAccountSelected.setText(s.toString());
                    txtOnAccountSelectInvoice.setText("₹ " + s.toString());
                    for (int a = 0; a < selectInvoiceAmountList.size(); a++) {
                        selectInvoiceAmountList.get(a).setSelect(false);
                    }
                    selectInvoiceAdapter.notifyDataSetChanged();
                    txtTotalAmountSelectInvoice.setText("0");
                    txtShowInvoice.setText("");
                } else if (s.toString().isEmpty()) {
                    // Clearing the amount field empties the on-account label and shows 0 in the
                    // drawer.
                    txtOnAccountSelected.setText("");
                    txtOnAccountSelectInvoice.setText("0");

                } else {
                    // The typed amount still equals remainingAccount, so both labels show it
                    // without the rupee prefix, as in 250.0.
                    txtOnAccountSelected.setText(String.valueOf(remainingAccount));
                    txtOnAccountSelectInvoice.setText(String.valueOf(remainingAccount));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // This watcher is added after the one from initView, so for the same edit it runs second
        // and its labels are the ones left.
        txtEnterAmontCollected.addTextChangedListener(invoiceAmountWatcher);
    }


}
