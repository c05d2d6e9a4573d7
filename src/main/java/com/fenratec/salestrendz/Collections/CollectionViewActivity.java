/*
 * Loads one collection record from the backend and shows it in a form whose amount, reference and
 * remark inputs are disabled. A right-side drawer holds panels for invoices, payment modes and
 * banks. The RecyclerView adapters for those panels are given the activity's own lists, and the
 * bank and invoice adapters call back into it. onCreate reads the collection id from the intent,
 * fetches the record with a bearer token taken from default shared preferences, and setData copies
 * it into the views and attaches an amount watcher. The submit path reads the views and selection
 * flags back into a CollectionSubmitModel, converts it to JSON and posts it to the
 * collection/update endpoint. The parsed collectionInfo must be loaded before the amount watcher
 * or the submit handler runs, since both read it.
 */
package com.fenratec.salestrendz.Collections;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks for every registered view in one switch. Also receives position callbacks from
 * the invoice adapter and refresh requests from the bank adapter.
 */
public class CollectionViewActivity extends AppCompatActivity implements View.OnClickListener, CollectionUpdateInvoiceAdapter.onclick, SelectBankAdapter.interfacechange {
    TextView txtDate, txtModeofPayment, txtRefNu, txtDepositBank, txtOnAccountSelected, edtthirdpartypayment;
    EditText edtRemark, edtRefNu, txtEnterAmontCollected;
    SharedPreferences mPRefs;
    TextView txtSelectSupplierName, txtShowInvoice, txtUnPaid, txtSelectMode;
    TextView txtTotalAmountDrawer, txtBankNAme;
    private TextView txtTotalAmount;
    LinearLayout right_drawer;
    DrawerLayout drawer_layout;
    SelectInvoiceAdapter selectInvoiceAdapter;
    /**
     * Created in initView only when still null.
     */
    private List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList;
    /**
     * Invoice rows whose isSelect flags are read by the invoice drawer's submit and close handlers
     * to rebuild the invoice label list.
     */
    private List<InvoiceAmountModel.InvoicesAmountDueBean> selectInvoiceAmountList;
    private TextView txtTotalInvoiceSelected, txtOnAccountSelectInvoice, txtTotalAmountSelectInvoice;
    private RecyclerView recycleraddInvoice;
    SelectPaymentModesAdapter selectPaymentModesAdapter;
    SelectBankAdapter selectBankAdapter;
    /**
     * Given to SelectPaymentModesAdapter in initView and then cleared and refilled in place, never
     * reassigned, so the instance the adapter got is the one that changes.
     */
    private List<ModeofPaymentModel.PaymentModeDetailsBean> paymentModeDetailsBeanList = new ArrayList<>();
    /**
     * Passed to the payment-mode adapter as its second list.
     */
    private List<String> arrayList = new ArrayList<>();
    /**
     * Passed to SelectBankAdapter; the bank submit handler treats an empty list as no bank chosen.
     */
    private List<String> arrayListBank = new ArrayList<>();
    /**
     * The invoice submit handler refuses to proceed while this list is empty.
     */
    private List<String> arrayListSelectInvoice = new ArrayList<>();
    CollectionUpdateInvoiceAdapter collectionUpdateInvoiceAdapter;
    /**
     * Copied unchanged into the submit model as the collection coordinates.
     */
    String latitude, longitude;
    /**
     * Value of the "type" intent extra, sent as cust_sup_type.
     */
    String type;
    RecyclerView recylerImage;
    private List<Uri> uriList = new ArrayList<>();
    /**
     * Image token entries; the submit handler copies each into a fresh ImageModel and serializes
     * it into the collection_token array.
     */
    List<ImageModel> tokenArrayList = new ArrayList<>();
    /**
     * Labels of the form "Invoice #<comp invoice id>", joined with ", " into txtShowInvoice;
     * setData fills it and the invoice drawer handlers rebuild it.
     */
    List<String> list = new ArrayList<>();
    private RecyclerView recyclerInvoiceList;
    /**
     * Invoices from the loaded record, all flagged selected in setData and emptied when the amount
     * text stops matching the loaded amount.
     */
    List<CollectionInfo.InvoiceDetailsBean> invoiceDetailsBeanList = new ArrayList<>();
    private List<BankInfo.BankDetailsBean> bankDetailsBeanList;
    View invoiceLayout;
    View selectInvoiceLayout;
    View selectPayment, selectBank;
    /**
     * Parsed from the "type_id" extra (0 when empty), shown as the title and sent as cust_sup_id.
     */
    int typeId;
    String title;
    /**
     * Parsed server response; stays null until getCollectionInfo succeeds.
     */
    CollectionInfo collectionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_update);
        // The layout must be inflated first, or every findViewById in initView would return null.
        initView();
    }


    /**
     * Called by SelectBankAdapter to redraw the bank list; the null check covers a callback that
     * arrives before initView has created the adapter.
     */
    @Override
    public void changeAdapterData() {
        if (null!=selectBankAdapter) {
            selectBankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds views, wires click listeners and adapters, locks the editable fields, then starts
     * loading the record named by the intent.
     */
    private void initView() {
        // Each backing list is created only when null, so an existing instance is kept; the lists
        // must exist before they are handed to adapters below.
        if (null == invoicesAmountDueBeanList) {
            invoicesAmountDueBeanList = new ArrayList<>();
        }
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        TextView txt_title = findViewById(R.id.txt_title);
        ImageView iv_back = findViewById(R.id.btn_back);
        // This lambda is replaced a few lines down when the same view gets `this` as its listener,
        // because a view keeps one click listener; back is then handled by the btn_back case in
        // onClick.
        iv_back.setOnClickListener(view ->
        {
            onBackPressed();
        });
        txt_subtitle.setText(R.string.collection);

        if (null == selectInvoiceAmountList) {
            selectInvoiceAmountList = new ArrayList<>();
        }
        if (null == paymentModeDetailsBeanList) {
            paymentModeDetailsBeanList = new ArrayList<>();
        }
        if (null == bankDetailsBeanList) {
            bankDetailsBeanList = new ArrayList<>();
        }
        ImageView ivBack = (ImageView) findViewById(R.id.btn_back);
        ivBack.setOnClickListener(this);

        // Default preferences supply TOKEN, COMPANY_ID, ORGANISATION_ID (an int), USER_ID and the
        // visit keys that the requests and the submit model read.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtEnterAmontCollected = (EditText) findViewById(R.id.txtEnterAmontCollected);

        txtSelectSupplierName = (TextView) findViewById(R.id.txtSelectSupplierName);
        txtModeofPayment = (TextView) findViewById(R.id.txtModeofPayment);
        txtRefNu = (TextView) findViewById(R.id.txtRefNu);
        txtDepositBank = (TextView) findViewById(R.id.txtDepositBank);
        txtOnAccountSelected = (TextView) findViewById(R.id.txtOnAccountSelected);
        edtRemark = (EditText) findViewById(R.id.edtRemark);
        edtRefNu = (EditText) findViewById(R.id.edtRefNu);
        txtSelectMode = (TextView) findViewById(R.id.txtSelectMode);
        edtthirdpartypayment = (TextView) findViewById(R.id.edtthirdpartypayment);
        txtBankNAme = (TextView) findViewById(R.id.txtBankNAme);


        txtShowInvoice = (TextView) findViewById(R.id.txtShowInvoice);
        Button btnSubmitSelectInvoice = (Button) findViewById(R.id.btnSubmitSelectInvoice);
        btnSubmitSelectInvoice.setOnClickListener(this);
        RelativeLayout rlSelectSupplier = (RelativeLayout) findViewById(R.id.rlSelectSupplier);
        rlSelectSupplier.setOnClickListener(this);
        recyclerInvoiceList = (RecyclerView) findViewById(R.id.rceyclerInvoiceList);
        recycleraddInvoice = (RecyclerView) findViewById(R.id.recycleraddInvoice);
        RecyclerView recylerPayment = (RecyclerView) findViewById(R.id.recylerPayment);
        recylerPayment.setLayoutManager(new LinearLayoutManager(this));
        recycleraddInvoice.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recylerBank = (RecyclerView) findViewById(R.id.recylerBank);
        recylerBank.setLayoutManager(new LinearLayoutManager(this));
        // The bank adapter gets the bank list, the selected-bank list and this activity as its
        // change callback.
        selectBankAdapter = new SelectBankAdapter(bankDetailsBeanList, arrayListBank, this);
        recylerBank.setAdapter(selectBankAdapter);
        LinearLayout llTotalAmount = (LinearLayout) findViewById(R.id.llTotalAmount);
        invoiceLayout = findViewById(R.id.invoiceLayout);
        selectInvoiceLayout = findViewById(R.id.selectInvoiceLayout);
        selectPayment = findViewById(R.id.selectPayment);
        selectBank = findViewById(R.id.selectBank);
        RelativeLayout rlModeofPayment = (RelativeLayout) findViewById(R.id.rlModeofPayment);
        llTotalAmount.setOnClickListener(this);
        rlModeofPayment.setOnClickListener(this);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        right_drawer = (LinearLayout) findViewById(R.id.right_drawer);
        selectPaymentModesAdapter = new SelectPaymentModesAdapter(this, paymentModeDetailsBeanList, arrayList);
        recylerPayment.setAdapter(selectPaymentModesAdapter);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        RelativeLayout rlAgaianstInvoice = (RelativeLayout) findViewById(R.id.rlAgaianstInvoice);
        rlAgaianstInvoice.setOnClickListener(this);
        Button btnSubmitSelectModePayment = (Button) findViewById(R.id.btnSubmitSelectModePayment);
        btnSubmitSelectModePayment.setOnClickListener(this);
        Button btnSubmitBankDetails = (Button) findViewById(R.id.btnSubmitBankDetails);
        btnSubmitBankDetails.setOnClickListener(this);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // Submit starts hidden, so the screen opens as a read-only view of the record.
        btnSubmit.setVisibility(View.GONE);
        RelativeLayout rlBankDetails = (RelativeLayout) findViewById(R.id.rlBankDetails);
        rlBankDetails.setOnClickListener(this);
        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
        txtTotalAmountDrawer = (TextView) findViewById(R.id.txtTotalAmountDrawer);
        txtShowInvoice = (TextView) findViewById(R.id.txtShowInvoice);

        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);


        txtEnterAmontCollected = (EditText) findViewById(R.id.txtEnterAmontCollected);
        RelativeLayout rlSelectPaymentDate = (RelativeLayout) findViewById(R.id.rlSelectPaymentDate);
        rlSelectPaymentDate.setOnClickListener(this);
        txtUnPaid = (TextView) findViewById(R.id.txtUnPaid);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTotalAmountSelectInvoice = (TextView) findViewById(R.id.txtTotalAmountSelectInvoice);
        txtOnAccountSelectInvoice = (TextView) findViewById(R.id.txtOnAccountSelectInvoice);
        txtTotalInvoiceSelected = (TextView) findViewById(R.id.txtTotalInvoiceSelected);
        txtOnAccountSelected = (TextView) findViewById(R.id.txtOnAccountSelected);
        txtSelectMode = (TextView) findViewById(R.id.txtSelectMode);
        txtBankNAme = (TextView) findViewById(R.id.txtBankNAme);
        // The total label starts at zero until an invoice selection changes it.
        txtTotalAmount.setText("₹ 0.0");
        ImageView ivClosePayment = (ImageView) findViewById(R.id.ivClosePayment);
        ivClosePayment.setOnClickListener(this);
        txtSelectSupplierName = (TextView) findViewById(R.id.txtSelectSupplierName);
        // Amount, reference number and remark are disabled so the loaded values cannot be typed
        // over.
        txtEnterAmontCollected.setEnabled(false);
        edtRefNu.setEnabled(false);
        edtRemark.setEnabled(false);
        if (getIntent() != null) {
            // A missing "collectionId" extra yields 0, which is still sent as the collection_id
            // query value.
            int collectionId = getIntent().getIntExtra("collectionId", 0);

            // An empty "type_id" becomes 0; "12" becomes 12; non-numeric text makes
            // Integer.valueOf throw NumberFormatException.
            if (null != getIntent().getStringExtra("type_id")) {
                typeId = getIntent().getStringExtra("type_id") == null || getIntent().getStringExtra("type_id").isEmpty() ? 0 : Integer.valueOf(getIntent().getStringExtra("type_id"));
            }
            type = getIntent().getStringExtra("type");
            // The title shows the numeric type id as text, for example "12".
            txt_title.setText(MessageFormat.format("{0}", String.valueOf(typeId)));
            // When offline no request is made and the form stays blank.
            if (Utils.isOnline(this)) {
                getCollectionInfo(String.valueOf(collectionId));
            }

        }


    }

    /**
     * Issues an authenticated GET whose query carries company, organisation, user and collection
     * ids, parses the text body into CollectionInfo and hands it to setData; a progress dialog
     * covers the request and both callbacks dismiss it.
     */
    private void getCollectionInfo(String collectionId) {
        Utils.showProgressDialog(this, "");
        String token = mPRefs.getString("TOKEN", "");
        // The stored token is sent with the "Bearer " scheme prefix in the Authorization header.
        String tokens = "Bearer " + token;
        System.out.println("Url https://api.backend.example/api/collection/info?comp_id="
                + mPRefs.getString("COMPANY_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&collection_id=" + collectionId);
        AndroidNetworking.get(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "collection/info?comp_id="
                + mPRefs.getString("COMPANY_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&collection_id=" + collectionId)
                .setTag("test")
                .addHeaders("Authorization", tokens)

                .setPriority(Priority.MEDIUM)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Utils.dismissProgressDialog();
                        Log.d("response", response);
                        try {
                            // Parsing into JSONObject first rejects a body that is not a JSON
                            // object; the JSONException is caught below and the form stays blank.
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new Gson();
                            // Stored in the field because the amount watcher and the submit
                            // handler read it later.
                            collectionInfo = gson.fromJson(jsonObject.toString(), CollectionInfo.class);
                            setData(collectionInfo);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Utils.dismissProgressDialog();
                        Toast.makeText(CollectionViewActivity.this, "Unable to load collection details", Toast.LENGTH_SHORT).show();

                    }
                });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wrapping is applied only above Android Q, that is API 30 and later, so its
        // inflation interceptors act only there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Fills the form from the first collection-detail entry; when the detail list is empty the
     * fields stay blank but the amount watcher is still attached.
     */
    private void setData(CollectionInfo collectionInfo) {
        if (collectionInfo.getCollection_Details().size() != 0) {

            txtDate.setText(collectionInfo.getCollection_Details().get(0).getDate());
            txtBankNAme.setText(collectionInfo.getCollection_Details().get(0).getBank_name());
            txtSelectMode.setText(collectionInfo.getCollection_Details().get(0).getPayment_mode_type_name());
            // Appending "" turns the getter's value into text, for example 1500.0 becomes
            // "1500.0".
            txtEnterAmontCollected.setText(collectionInfo.getCollection_Details().get(0).getColl_amount() + "");
            edtRefNu.setText(collectionInfo.getCollection_Details().get(0).getColl_reciept_no() + "");
            txtSelectSupplierName.setText(collectionInfo.getCollection_Details().get(0).getSup_name());
            edtthirdpartypayment.setText(collectionInfo.getCollection_Details().get(0).getThird_party() + "");
            txtOnAccountSelected.setText(collectionInfo.getCollection_Details().get(0).getOn_account() + "");


            // One label per invoice, for example ids 101 and 102 give "Invoice #101" and "Invoice
            // #102".
            for (int i = 0; i < collectionInfo.getInvoice_details().size(); i++) {
                list.add("Invoice #" + collectionInfo.getInvoice_details().get(i).getComp_invoice_id());
            }
            List<String> data = new ArrayList<>();
//            concatenation of InvoiceList in string
            txtShowInvoice.setText(TextUtils.join(", ", list));
            // Copies the amount text just set, with no currency prefix.
            txtOnAccountSelectInvoice.setText(txtEnterAmontCollected.getText().toString());
            invoiceDetailsBeanList.addAll(collectionInfo.getInvoice_details());
            // Every loaded invoice starts as selected; the submit handler includes only invoices
            // whose isSelect flag is set.
            for (int i = 0; i < invoiceDetailsBeanList.size(); i++) {
                invoiceDetailsBeanList.get(i).setSelect(true);
            }


        }

        // Watches edits to the amount; any text that differs from the loaded amount drops the
        // invoice split, and the text is mirrored into the on-account labels.
        txtEnterAmontCollected.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check compares strings, not numbers: if the getter returns 1500.0, the text
                // "1500" counts as a change and clears the invoices.
                if (!s.toString().equals(String.valueOf(collectionInfo.getCollection_Details().get(0).getColl_amount()))) {
                    // Both the record's invoice list and the local copy are emptied, so the submit
                    // sends no invoices after a change.
                    collectionInfo.getInvoice_details().clear();
                    invoiceDetailsBeanList.clear();
                    collectionUpdateInvoiceAdapter.notifyDataSetChanged();
                }

                txtOnAccountSelected.setText(s.toString());
                // The "₹ " prefix added here is stripped again when the submit handler parses the
                // on-account value.
                txtOnAccountSelectInvoice.setText("₹ " + s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * Dispatches on the clicked view's id; the drawer panel buttons, the final submit, the date
     * picker and the image permission requests all pass through here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A bank must have been picked in the adapter; the label then shows each checked bank
            // in turn, so if several are checked the last one wins.
            case R.id.btnSubmitBankDetails:
                if (arrayListBank.size() == 0) {
                    Toast.makeText(CollectionViewActivity.this, "Select Bank Name", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < bankDetailsBeanList.size(); i++) {
                        if (bankDetailsBeanList.get(i).isChecked()) {
                            txtBankNAme.setText(bankDetailsBeanList.get(i).getBank_name());
                            drawer_layout.closeDrawer(right_drawer);
                        }
                    }
                }
                break;
            case R.id.btn_submit:
                // Checks run in order and the first empty field stops the submit with a toast.
                if (TextUtils.isEmpty(txtDate.getText())) {
                    Toast.makeText(CollectionViewActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtSelectSupplierName.getText())) {
                    Toast.makeText(CollectionViewActivity.this, "Select Supplier Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtEnterAmontCollected.getText())) {
                    // This check is on the amount field, although the message asks for an invoice.
                    Toast.makeText(CollectionViewActivity.this, "Select Invoice Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtSelectMode.getText())) {
                    Toast.makeText(CollectionViewActivity.this, "Select Payment Mode", Toast.LENGTH_SHORT).show();
                } else {
                    // The submit model is built from the current views, the selection flags in the
                    // shared lists and the stored preferences.
                    CollectionSubmitModel collectionSubmitModel = new CollectionSubmitModel();
                    // The id sent is the literal "new", not the loaded collection id.
                    collectionSubmitModel.setCollection_id("new");
                    // The last checked bank supplies bank_id; with none checked the field keeps
                    // the model's default.
                    for (int i = 0; i < bankDetailsBeanList.size(); i++) {
                        if (bankDetailsBeanList.get(i).isChecked()) {
                            collectionSubmitModel.setBank_id(bankDetailsBeanList.get(i).getBank_id());
                        }
                    }
                    String logged_in_userid = mPRefs.getString("USER_ID", "");
                    String comp_id = mPRefs.getString("COMPANY_ID", "");
                    int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
                    // Integer.parseInt throws NumberFormatException when the stored company id is
                    // empty or not numeric; the same holds for the user id below.
                    collectionSubmitModel.setComp_id(Integer.parseInt(comp_id));
                    collectionSubmitModel.setCust_sup_id(typeId);
                    collectionSubmitModel.setCust_sup_type(type);
                    collectionSubmitModel.setOrg_id(org_id);
                    // Type is the fixed value "visit"; the visit id and in-time come from
                    // preferences and default to empty strings.
                    collectionSubmitModel.setType("visit");
                    collectionSubmitModel.setColl_latitude(latitude);
                    // Double.parseDouble of the amount text; validation above has already ensured
                    // it is not empty.
                    collectionSubmitModel.setColl_amount(Double.parseDouble(txtEnterAmontCollected.getText().toString()));
                    collectionSubmitModel.setColl_longitude(longitude);
                    collectionSubmitModel.setVisit_id(mPRefs.getString("Visit_in_id", ""));
                    collectionSubmitModel.setVisit_intime(mPRefs.getString("Visit_in_Time", ""));
                    collectionSubmitModel.setLogged_in_userid(Integer.parseInt(logged_in_userid));
                    collectionSubmitModel.setDate(txtDate.getText().toString());
                    // Strips the "₹ " prefix before parsing, so "₹ 250.0" gives 250.0 and a plain
                    // "250.0" parses directly.
                    if (txtOnAccountSelected.getText().toString().contains("₹")) {
                        collectionSubmitModel.setOn_account(Double.parseDouble(txtOnAccountSelected.getText().toString().trim().replace("₹ ", "")));
                    } else {
                        collectionSubmitModel.setOn_account(Double.parseDouble(txtOnAccountSelected.getText().toString()));
                    }
                    collectionSubmitModel.setRef_no(edtRefNu.getText().toString());
                    collectionSubmitModel.setRemark(edtRemark.getText().toString());
                    // sup_id is always 0; the party id goes in cust_sup_id instead.
                    collectionSubmitModel.setSup_id(0);
                    List<CollectionSubmitModel.InvoicesBean> invoicesBeanList = new ArrayList<>();
                    // Only selected invoices are sent, each with its final total as the collected
                    // amount.
                    for (int i = 0; i < collectionInfo.getInvoice_details().size(); i++) {
                        CollectionSubmitModel.InvoicesBean invoicesBean = new CollectionSubmitModel.InvoicesBean();
                        if (collectionInfo.getInvoice_details().get(i).isSelect()) {
                            invoicesBean.setCollected_amount(collectionInfo.getInvoice_details().get(i).getFinalTotalAmount());
                            invoicesBean.setInvoice_id(collectionInfo.getInvoice_details().get(i).getInvoice_id());
                            invoicesBeanList.add(invoicesBean);
                        }
                    }
                    collectionSubmitModel.setInvoices(invoicesBeanList);


                    // The last selected payment mode supplies payment_mode_type_id.
                    for (int i = 0; i < paymentModeDetailsBeanList.size(); i++) {
                        if (paymentModeDetailsBeanList.get(i).isSelect()) {
                            collectionSubmitModel.setPayment_mode_type_id(paymentModeDetailsBeanList.get(i).getPayment_mode_type_id());
                        }
                    }
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    // Each token entry is copied field by field into a new ImageModel and turned
                    // into a Gson JsonObject; the same list is set on every pass, so after the
                    // loop it holds every entry.
                    for (int i = 0; i < tokenArrayList.size(); i++) {
                        Gson gson = new Gson();
                        ImageModel imageModel = new ImageModel();
                        imageModel.setDescription(tokenArrayList.get(i).getDescription());
                        imageModel.setMessage(tokenArrayList.get(i).getMessage());
                        imageModel.setOriginal_url(tokenArrayList.get(i).getOriginal_url());
                        imageModel.setStatus(tokenArrayList.get(i).isStatus());
                        imageModel.setThumb_url(tokenArrayList.get(i).getThumb_url());
                        imageModel.setToken(tokenArrayList.get(i).getToken());
                        String jsonModel = gson.toJson(imageModel);
                        JsonObject jsonImagesObject = new JsonParser().parse(jsonModel).getAsJsonObject();
                        Log.d("jsponmmmm", "" + jsonImagesObject.toString());
                        jsonObjects.add(jsonImagesObject);
                        collectionSubmitModel.setCollection_token(jsonObjects);
                    }
                    // With no images an empty list is still set, so the field is sent as an empty
                    // array instead of being omitted by Gson.
                    if (tokenArrayList.size() == 0) {
                        collectionSubmitModel.setCollection_token(jsonObjects);
                    }
                    // The Gson tree is converted to text and reparsed as an org.json JSONObject
                    // because updateCollection takes that type.
                    Gson gson = new Gson();
                    String json = gson.toJson(collectionSubmitModel);
                    JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                        Log.d("jspon", "" + jsonObject.toString());
                        // Offline, a dialog is shown and nothing is posted.
                        if (Utils.isOnline(CollectionViewActivity.this)) {
                            updateCollection(jsonObject1);
                        } else {
                            Utils.noInternetDialog(CollectionViewActivity.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            // The three close icons share one branch that closes the drawer.
            case R.id.ivClose:
            case R.id.ivClosePayment:

            case R.id.ivCloseBank:
                drawer_layout.closeDrawer(right_drawer);
                break;
            // Rebuilds the invoice labels from the drawer list: selected rows add their label and
            // unselected rows remove one matching label; every row copies the invoice panel's
            // on-account text into the main on-account label.
            case R.id.btnSubmitSelectInvoice:
                if (arrayListSelectInvoice.size() == 0) {
                    Toast.makeText(CollectionViewActivity.this, "Select Invoice", Toast.LENGTH_SHORT).show();
                } else {
                    list.clear();
                    for (int i = 0; i < selectInvoiceAmountList.size(); i++) {
                        if (selectInvoiceAmountList.get(i).isSelect()) {
                            txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                            drawer_layout.closeDrawer(right_drawer);
                            list.add("Invoice #" + selectInvoiceAmountList.get(i).getComp_invoice_id());
                        } else {
                            txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                            drawer_layout.closeDrawer(right_drawer);
                            // List.remove removes only the first equal label, and does nothing
                            // when the label is absent.
                            list.remove("Invoice #" + selectInvoiceAmountList.get(i).getComp_invoice_id());
                        }
                    }
                    drawer_layout.closeDrawer(right_drawer);
//                concatentate InvoiceList in string
                    txtShowInvoice.setText(TextUtils.join(", ", list));


                }
                break;
            // Asks for one storage permission per click, write first with request code 2, then
            // read with code 3; when both are already granted nothing happens.
            case R.id.rlImage:
                int writePermission = ContextCompat.checkSelfPermission(CollectionViewActivity.this, WRITE_EXTERNAL_STORAGE);
                int readPermission = ContextCompat.checkSelfPermission(CollectionViewActivity.this, READ_EXTERNAL_STORAGE);
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CollectionViewActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);
                } else if (readPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CollectionViewActivity.this, new String[]{READ_EXTERNAL_STORAGE}, 3);
                }
                break;
            // Same rebuild as the invoice submit but without the empty-selection check, and the
            // joined label is refreshed after every row.
            case R.id.ivCloseSelectInvoice:
                list.clear();
                for (int i = 0; i < selectInvoiceAmountList.size(); i++) {
                    if (selectInvoiceAmountList.get(i).isSelect()) {
                        txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                        drawer_layout.closeDrawer(right_drawer);
                        list.add("Invoice #" + selectInvoiceAmountList.get(i).getComp_invoice_id());
                    } else {
                        txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                        drawer_layout.closeDrawer(right_drawer);
                        list.remove("Invoice #" + selectInvoiceAmountList.get(i).getComp_invoice_id());
                    }
                    txtShowInvoice.setText(TextUtils.join(", ", list));


                }
                drawer_layout.closeDrawer(right_drawer);
                break;
            // Shows the invoice panel inside the right drawer and opens it.
            case R.id.llTotalAmount:
                right_drawer.setVisibility(View.VISIBLE);
                invoiceLayout.setVisibility(View.VISIBLE);
                drawer_layout.openDrawer(right_drawer);

                break;
            // The picker opens on today's date; the label adds 1 to the zero-based month, so month
            // 2 and day 5 give "5/3/" followed by the year.
            case R.id.rlSelectPaymentDate:
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view1, year, month, dayOfMonth) -> {
                    Calendar c1 = Calendar.getInstance();
                    c1.set(year, month + 1, dayOfMonth);
                    txtDate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }

    }


    /**
     * Appends the fetched modes to the list cleared by getPaymentMode, refreshes the adapter,
     * shows only the payment panel among the three it sets, then opens the drawer.
     */
    private void setDataInPaymentMethod(ModeofPaymentModel o) {
        paymentModeDetailsBeanList.addAll(o.getPayment_Mode_Details());
        selectPaymentModesAdapter.notifyDataSetChanged();
        invoiceLayout.setVisibility(View.GONE);
        selectInvoiceLayout.setVisibility(View.GONE);
        selectPayment.setVisibility(View.VISIBLE);
        drawer_layout.openDrawer(right_drawer);
    }

    /**
     * Requests payment modes through Retrofit with the bearer token, company id, user id and
     * organisation id as text, then fills the payment panel.
     */
    private void getPaymentMode() {
        Utils.showProgressDialog(this, "");
        String token = mPRefs.getString("TOKEN", "");
        String tokens = "Bearer " + token;
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String logged_in_userid = mPRefs.getString("USER_ID", "");
        Call<ResponseBody> responseCall = apiService.getPaymentMode(tokens, mPRefs.getString("COMPANY_ID", ""), logged_in_userid, String.valueOf(mPRefs.getInt("ORGANISATION_ID", 0)));
        responseCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                // The list is cleared before the status code is checked, so any response drops the
                // previous entries.
                paymentModeDetailsBeanList.clear();
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        // A body containing a "status" key carries a server message, shown as a
                        // toast instead of being parsed as payment modes.
                        if (jsonObject.has("status")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(CollectionViewActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println(response.body().toString());
                            Gson gson = new Gson();
                            ModeofPaymentModel o = gson.fromJson(jsonObject.toString(), ModeofPaymentModel.class);
                            setDataInPaymentMethod(o);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // For a non-200 reply the progress dialog is dismissed and the error body is
                    // read.
                    Utils.dismissProgressDialog();
                    String string = null;
                    try {
                        string = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Callback from the invoice adapter with the remaining on-account amount; it shows that amount
     * in the invoice panel and adds a watcher that resets both on-account labels to it on every
     * amount edit.
     */
    @Override
    public void onclickPos(int position, double remainingAccount, double finalTotalAmount) {
        txtOnAccountSelectInvoice.setText(remainingAccount + "");
        // addTextChangedListener adds rather than replaces, so each callback attaches one more
        // watcher and all attached watchers run on every edit, in the order added.
        txtEnterAmontCollected.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtOnAccountSelected.setText(String.valueOf(remainingAccount));
                txtOnAccountSelectInvoice.setText(String.valueOf(remainingAccount));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Same request and response pattern as getPaymentMode, but for the bank list, which
     * setDataInBankName shows.
     */
    private void getBankInfo() {
        Utils.showProgressDialog(this, "");
        String token = mPRefs.getString("TOKEN", "");
        String tokens = "Bearer " + token;
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String logged_in_userid = mPRefs.getString("USER_ID", "");
        Call<ResponseBody> responseCall = apiService.getBankInfo(tokens, mPRefs.getString("COMPANY_ID", ""), logged_in_userid, String.valueOf(mPRefs.getInt("ORGANISATION_ID", 0)));
        responseCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                // Cleared before the status check, like the payment-mode list.
                bankDetailsBeanList.clear();
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.has("status")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(CollectionViewActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println(response.body().toString());
                            Gson gson = new Gson();
                            BankInfo o = gson.fromJson(jsonObject.toString(), BankInfo.class);
                            setDataInBankName(o);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    Utils.dismissProgressDialog();
                    String string = null;
                    try {
                        string = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Appends the fetched banks, refreshes the bank adapter, hides the other three panels, shows
     * the bank panel and opens the drawer.
     */
    private void setDataInBankName(BankInfo o) {
        bankDetailsBeanList.addAll(o.getBank_Details());
        selectBankAdapter.notifyDataSetChanged();
        invoiceLayout.setVisibility(View.GONE);
        selectInvoiceLayout.setVisibility(View.GONE);
        selectPayment.setVisibility(View.GONE);
        selectBank.setVisibility(View.VISIBLE);
        drawer_layout.openDrawer(right_drawer);
    }

    /**
     * Posts the JSON body to collection/update with JSON content type and bearer auth; any parsed
     * reply shows a toast and leaves the screen, while onError only dismisses the progress dialog
     * and keeps the form open.
     */
    private void updateCollection(JSONObject jsonObjects) {
        Utils.showProgressDialog(this, "");
        String token = mPRefs.getString("TOKEN", "");
        String tokens = "Bearer " + token;
        AndroidNetworking.post(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "collection/update")
                .addJSONObjectBody(jsonObjects)
                .setTag("test")
                .addHeaders("Content-Type", "application/json")
                .addHeaders("Authorization", tokens)

                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Utils.dismissProgressDialog();
                        // A reply with a "status" key shows the server's message; any other reply
                        // is treated as success.
                        if (jsonObject.has("status")) {
                            String text = null;
                            try {
                                // If "message" is missing getString throws, text stays null and
                                // the toast reads "null".
                                text = jsonObject.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(CollectionViewActivity.this, "" + text, Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                        else {
                            Toast.makeText(CollectionViewActivity.this, "Collection Added Successfully.", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure the user stays on the screen with the form unchanged and no
                        // message.
                        Utils.dismissProgressDialog();

                    }
                });
    }


}
