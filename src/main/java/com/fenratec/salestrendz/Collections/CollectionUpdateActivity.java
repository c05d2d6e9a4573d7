/*
 * Loads one existing collection record from the server, fills an editable form with it, and posts
 * the edited record back. initView reads the collection id and the customer or supplier id from
 * the Intent and fetches the record. setData then fills the views, turns the record's invoices
 * into picked entries, and only after that enables the amount field. One right-hand drawer holds
 * panels for the total, the payment mode, the bank and the invoice picker. Payment modes and banks
 * are fetched once and cached; invoices are fetched each time the picker opens. The submit button
 * checks the form, gathers views, shared lists and preferences into a CollectionSubmitModel, and
 * sends it as JSON; any JSON reply from the server closes the screen.
 */
package com.fenratec.salestrendz.Collections;

import android.Manifest;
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
import com.google.gson.JsonElement;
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
import java.util.HashSet;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the form rows and drawer buttons, and implements the two adapter callbacks
 * onclickPos and changeAdapterData. The adapters are given this activity, so they can call back
 * into it.
 */
public class CollectionUpdateActivity extends AppCompatActivity implements View.OnClickListener,
        CollectionUpdateInvoiceAdapter.onclick, SelectBankAdapter.interfacechange {
    /**
     * Cache of payment modes. When it is empty, the next tap on the mode row fetches them;
     * otherwise the drawer reuses them. SelectPaymentModesAdapter holds this same list object, so
     * it is filled in place and never reassigned.
     */
    private List<ModeofPaymentModel.PaymentModeDetailsBean> paymentModeDetailsBeanList = new ArrayList<>();
    LinearLayout right_drawer;
    TextView txtSelectSupplierName;
    /**
     * Handed to SelectPaymentModesAdapter. btnSubmitSelectModePayment only checks whether it is
     * empty to decide if a mode was picked.
     */
    private List<String> arrayList = new ArrayList<>();
    /**
     * Handed to SelectBankAdapter. btnSubmitBankDetails only checks whether it is empty to decide
     * if a bank was picked.
     */
    private List<String> arrayListBank = new ArrayList<>();
    /**
     * Handed to each new CollectionUpdateInvoiceAdapter. btnSubmitSelectInvoice refuses to close
     * the picker while it is empty.
     */
    private List<String> arrayListSelectInvoice = new ArrayList<>();
    private List<Uri> uriList = new ArrayList<>();
    TextView txtUnPaid;
    EditText txtEnterAmontCollected;
    TextView edtthirdpartypayment;
    RecyclerView recylerImage;
    SelectPaymentModesAdapter selectPaymentModesAdapter;
    /**
     * Labels such as "Invoice #7" that are joined with ", " into txtShowInvoice. setData seeds it,
     * and the invoice submit and close actions clear it and rebuild it.
     */
    List<String> list = new ArrayList<>();
    SelectBankAdapter selectBankAdapter;
    TextView txtModeofPayment;
    TextView txtRefNu;
    InvoiceAmountModel invoiceModel;
    /**
     * Invoices sent on submit; only entries with isSelect true are sent. setData seeds it with the
     * record's own invoices and getInvoice replaces it with the server's due invoices. Changing
     * the amount text away from the loaded value empties it.
     */
    List<InvoiceAmountModel.InvoicesAmountDueBean> invoiceDetailsBeanList = new ArrayList<>();
    private List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList;
    EditText edtRefNu;
    TextView txtDepositBank;
    /**
     * Attachment entries that submit turns into collection_token JSON objects. When it is empty,
     * an empty array is sent.
     */
    List<ImageModel> tokenArrayList = new ArrayList<>();
    /**
     * Record id from the "collectionId" extra, 0 when absent. It is used both for the fetch and in
     * the update body.
     */
    int collectionId;
    EditText edtRemark;
    TextView txtOnAccountSelected;
    TextView txtDate;
    DrawerLayout drawer_layout;
    /**
     * SelectBankAdapter.interfacechange callback. It redraws every row of the bank list; the null
     * check covers a call before initView has created the adapter.
     */
    @Override
    public void changeAdapterData() {
        if (selectBankAdapter != null) {
            selectBankAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Emptied by each successful invoice fetch, and read by the invoice drawer's close action when
     * it rebuilds the labels.
     */
    private List<InvoiceAmountModel.InvoicesAmountDueBean> selectInvoiceAmountList;
    TextView txtShowInvoice;
    TextView txtBankNAme;
    TextView txtSelectMode;
    /**
     * Customer or supplier id parsed from the "type_id" extra, 0 when absent or empty. It is shown
     * as the title, sent as cust_sup_id, and passed to the invoice query.
     */
    int typeId;
    String type;
    private RecyclerView recycleraddInvoice;
    View invoiceLayout, selectBank;
    View selectPayment;
    View selectInvoiceLayout;
    SelectInvoiceAdapter selectInvoiceAdapter;
    private TextView txtTotalAmountSelectInvoice, txtOnAccountSelectInvoice, txtTotalInvoiceSelected;
    /**
     * Cache of banks, shared by reference with SelectBankAdapter. initView must create it before
     * the adapter, and later fills happen in place.
     */
    private List<BankInfo.BankDetailsBean> bankDetailsBeanList;
    /**
     * Default SharedPreferences. Every request reads TOKEN, COMPANY_ID, USER_ID and
     * ORGANISATION_ID from it, and submit also reads the visit keys.
     */
    SharedPreferences mPRefs;
    /**
     * Parsed response of the record fetch, null until it arrives. Submit reads sup_id from its
     * first collection detail, and setData's watcher clears its invoice list.
     */
    CollectionInfo collectionInfo;
    /**
     * Built anew by each setInvoice call; it stays null until the invoice drawer has been opened
     * once.
     */
    CollectionUpdateInvoiceAdapter collectionUpdateInvoiceAdapter;
    String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_update);
        initView();
    }

    /**
     * Binds views and listeners and creates the payment and bank adapters over the shared lists.
     * Only then does it read the Intent and start loading the record, because setData needs those
     * views.
     */
    private void initView() {
        // These three lists have no field initializer, so they are created here.
        // bankDetailsBeanList in particular must exist before SelectBankAdapter receives it below.
        if (invoicesAmountDueBeanList == null) {
            invoicesAmountDueBeanList = new ArrayList<>();
        }
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        TextView txtTitle = findViewById(R.id.txt_title);
        ImageView imgBack = findViewById(R.id.btn_back);
        imgBack.setOnClickListener(view -> {
            onBackPressed();
        });
        txt_subtitle.setText(R.string.collection);
        if (selectInvoiceAmountList == null) {
            selectInvoiceAmountList = new ArrayList<>();
        }
        if (paymentModeDetailsBeanList == null) {
            paymentModeDetailsBeanList = new ArrayList<>();
        }
        if (bankDetailsBeanList == null) {
            bankDetailsBeanList = new ArrayList<>();
        }
        ImageView img_back = findViewById(R.id.btn_back);
        // A view holds only one click listener, so this replaces the lambda set above; onClick's
        // btn_back case also goes back.
        img_back.setOnClickListener(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        txtDate = findViewById(R.id.txtDate);
        txtEnterAmontCollected = findViewById(R.id.txtEnterAmontCollected);
        edtthirdpartypayment = findViewById(R.id.edtthirdpartypayment);
        txtSelectSupplierName = findViewById(R.id.txtSelectSupplierName);
        txtModeofPayment = findViewById(R.id.txtModeofPayment);
        txtRefNu = findViewById(R.id.txtRefNu);
        txtDepositBank = findViewById(R.id.txtDepositBank);
        txtOnAccountSelected = findViewById(R.id.txtOnAccountSelected);
        edtRemark = findViewById(R.id.edtRemark);
        edtRefNu = findViewById(R.id.edtRefNu);
        txtSelectMode = findViewById(R.id.txtSelectMode);
        txtBankNAme = findViewById(R.id.txtBankNAme);
        txtShowInvoice = findViewById(R.id.txtShowInvoice);
        Button btnSubmitSelectInvoice = findViewById(R.id.btnSubmitSelectInvoice);
        btnSubmitSelectInvoice.setOnClickListener(this);
        RelativeLayout rlSelectSupplier = findViewById(R.id.rlSelectSupplier);
        rlSelectSupplier.setOnClickListener(this);

        RecyclerView rceyclerInvoiceList = findViewById(R.id.rceyclerInvoiceList);
        recycleraddInvoice = findViewById(R.id.recycleraddInvoice);

        RecyclerView recylerPayment = findViewById(R.id.recylerPayment);
        recylerPayment.setLayoutManager(new LinearLayoutManager(this));
        recycleraddInvoice.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView recylerBank = findViewById(R.id.recylerBank);
        recylerBank.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps references to bankDetailsBeanList and arrayListBank. getBankInfo fills
        // the first, and the bank submit button checks the second.
        selectBankAdapter = new SelectBankAdapter(bankDetailsBeanList, arrayListBank, this);
        recylerBank.setAdapter(selectBankAdapter);
        LinearLayout llTotalAmount = findViewById(R.id.llTotalAmount);
        invoiceLayout = findViewById(R.id.invoiceLayout);
        selectInvoiceLayout = findViewById(R.id.selectInvoiceLayout);
        selectPayment = findViewById(R.id.selectPayment);
        selectBank = findViewById(R.id.selectBank);

        RelativeLayout rlModeofPayment = findViewById(R.id.rlModeofPayment);
        llTotalAmount.setOnClickListener(this);
        rlModeofPayment.setOnClickListener(this);
        drawer_layout = findViewById(R.id.drawer_layout);
        right_drawer = findViewById(R.id.right_drawer);
        // The adapter keeps references to paymentModeDetailsBeanList and arrayList, which
        // getPaymentMode and btnSubmitSelectModePayment work on.
        selectPaymentModesAdapter = new SelectPaymentModesAdapter(this, paymentModeDetailsBeanList,
                arrayList);
        recylerPayment.setAdapter(selectPaymentModesAdapter);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        RelativeLayout rlAgaianstInvoice = findViewById(R.id.rlAgaianstInvoice);
        rlAgaianstInvoice.setOnClickListener(this);
        Button btnSubmitSelectModePayment = findViewById(R.id.btnSubmitSelectModePayment);
        btnSubmitSelectModePayment.setOnClickListener(this);
        Button btnSubmitBankDetails = findViewById(R.id.btnSubmitBankDetails);
        btnSubmitBankDetails.setOnClickListener(this);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        RelativeLayout rlBankDetails = findViewById(R.id.rlBankDetails);
        rlBankDetails.setOnClickListener(this);


        TextView txtTotalAmount = findViewById(R.id.txtTotalAmount);
        TextView txtTotalAmountDrawer = findViewById(R.id.txtTotalAmountDrawer);

        txtShowInvoice = findViewById(R.id.txtShowInvoice);

        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        txtEnterAmontCollected = findViewById(R.id.txtEnterAmontCollected);
        RelativeLayout rlSelectPaymentDate = findViewById(R.id.rlSelectPaymentDate);
        rlSelectPaymentDate.setOnClickListener(this);
        txtUnPaid = findViewById(R.id.txtUnPaid);

        txtDate = findViewById(R.id.txtDate);
        txtTotalAmountSelectInvoice = findViewById(R.id.txtTotalAmountSelectInvoice);
        txtOnAccountSelectInvoice = findViewById(R.id.txtOnAccountSelectInvoice);
        txtTotalInvoiceSelected = findViewById(R.id.txtTotalInvoiceSelected);
        txtOnAccountSelected = findViewById(R.id.txtOnAccountSelected);
        txtSelectMode = findViewById(R.id.txtSelectMode);
        txtBankNAme = findViewById(R.id.txtBankNAme);

        txtTotalAmount.setText("₹ 0.0");

        ImageView ivClosePayment = findViewById(R.id.ivClosePayment);
        ivClosePayment.setOnClickListener(this);

        txtSelectSupplierName = findViewById(R.id.txtSelectSupplierName);
        // Starts disabled. setData fills it from the loaded collection and enables it.
        txtEnterAmontCollected.setEnabled(false);
        if (getIntent() != null) {
            collectionId = getIntent().getIntExtra("collectionId", 0);
            // A null or empty "type_id" gives 0. Any other value must be a decimal integer, or
            // Integer.valueOf throws NumberFormatException; for example "42" gives 42.
            typeId = getIntent().getStringExtra("type_id") != null &&
                    !getIntent().getStringExtra("type_id").isEmpty() ? Integer.valueOf(getIntent().getStringExtra("type_id")) : 0;
            type = getIntent().getStringExtra("type");
            // The id is formatted as a String, not an int, which avoids MessageFormat's digit
            // grouping: 1234 shows as "1234" rather than "1,234".
            txtTitle.setText(MessageFormat.format("{0}", String.valueOf(typeId)));
            // When offline, nothing is fetched, so the form stays empty and the amount field stays
            // disabled.
            if (Utils.isOnline(CollectionUpdateActivity.this)) {
                getCollectionInfo(String.valueOf(collectionId));
            }
        }
    }

    /**
     * GETs the record with the company, organisation and user ids from preferences plus this
     * collection id. The stored TOKEN is sent as a Bearer Authorization header, and the progress
     * dialog is dismissed on both success and error.
     */
    private void getCollectionInfo(String collectionId) {
        Utils.showProgressDialog(CollectionUpdateActivity.this, "");
        String token = mPRefs.getString("TOKEN", "");
        String finalToke = "Bearer " + token;
        // Prints the same URL that the request below is built from.
        System.out.println("Url " + com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "collection/info?comp_id=" + mPRefs.getString(
                "COMPANY_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) + "&logged_in_userid=" + mPRefs.getString(
                "USER_ID", "") + "&collection_id=" + collectionId);

        AndroidNetworking.get(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "collection/info?comp_id=" + mPRefs.getString(
                "COMPANY_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) + "&logged_in_userid=" + mPRefs.getString(
                "USER_ID", "") + "&collection_id=" + collectionId)
                .setTag("test")
                .addHeaders("Authorization", finalToke)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Utils.dismissProgressDialog();

                        Log.d("response", response);
                        // Parsing into a JSONObject first rejects text that is not JSON. On
                        // JSONException the stack trace is printed and setData is never reached,
                        // which leaves the amount field disabled.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new Gson();
                            collectionInfo = gson.fromJson(jsonObject.toString(), CollectionInfo.class);
                            setData(collectionInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utils.dismissProgressDialog();
                        // On a network or HTTP error the form stays empty and the amount field
                        // stays disabled.
                        Toast.makeText(CollectionUpdateActivity.this, "Unable to load collection details", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wraps the base context with ViewPump only on API level 30 and above (SDK_INT > 29);
        // lower levels get the plain context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Copies the first collection detail into the form and rebuilds the picked invoices, then
     * attaches the amount watcher and enables the amount field. With an empty detail list nothing
     * is filled in, but the watcher is still attached and the field is still enabled.
     */
    private void setData(CollectionInfo collectionInfo) {
        if (collectionInfo.getCollection_Details().size() != 0) {
            txtDate.setText(collectionInfo.getCollection_Details().get(0).getDate());
            txtBankNAme.setText(collectionInfo.getCollection_Details().get(0).getBank_name());
            txtSelectMode.setText(collectionInfo.getCollection_Details().get(0).getPayment_mode_type_name());
            // "" + value produces the same text as String.valueOf, which the watcher below
            // compares against. For example, a double amount of 1500.0 shows as "1500.0".
            txtEnterAmontCollected.setText("" + collectionInfo.getCollection_Details().get(0).getColl_amount());
            edtRefNu.setText("" + collectionInfo.getCollection_Details().get(0).getColl_reciept_no());
            txtSelectSupplierName.setText(collectionInfo.getCollection_Details().get(0).getSup_name());
            edtthirdpartypayment.setText("" + collectionInfo.getCollection_Details().get(0).getThird_party());
            txtOnAccountSelected.setText("" + collectionInfo.getCollection_Details().get(0).getOn_account());
            // Labels are made from every invoice of the record; ids 7 and 9, for example, show as
            // "Invoice #7, Invoice #9".
            for (int i = 0; i < collectionInfo.getInvoice_details().size(); i++) {
                list.add("Invoice #" + collectionInfo.getInvoice_details().get(i).getComp_invoice_id());
            }
            // Kept so that getInvoice can query the due invoices of this record's supplier.
            supp_id = collectionInfo.getCollection_Details().get(0).getSup_id();
            txtShowInvoice.setText(TextUtils.join(", ", list));
            // The drawer's on-account text starts as the bare amount, without the "₹ " prefix that
            // the watchers add.
            txtOnAccountSelectInvoice.setText(txtEnterAmontCollected.getText().toString());
            // The collection's own invoices stay picked unless the invoice drawer replaces them.
            for (CollectionInfo.InvoiceDetailsBean invoice : collectionInfo.getInvoice_details()) {
                InvoiceAmountModel.InvoicesAmountDueBean picked = new InvoiceAmountModel.InvoicesAmountDueBean();
                picked.setInvoice_id(invoice.getInvoice_id());
                picked.setComp_invoice_id(invoice.getComp_invoice_id());
                // The amount already collected against the invoice becomes its final total, which
                // submit sends as collected_amount.
                picked.setFinalTotalAmount(invoice.getCollected_amount());
                picked.setSelect(true);
                invoiceDetailsBeanList.add(picked);
            }
        }
        // Attached after the form is filled, so setting the loaded text above does not trigger it.
        txtEnterAmontCollected.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text other than the loaded amount drops every picked invoice, both in the
                // record and in invoiceDetailsBeanList. For example, with "1500.0" loaded, typing
                // "1500" clears them, while restoring "1500.0" leaves the lists as they are. With
                // no collection detail, every edit clears them.
                if (collectionInfo.getCollection_Details().size() == 0 || !s.toString().equals(String.valueOf(
                        collectionInfo.getCollection_Details().get(0).getColl_amount()))) {
                    collectionInfo.getInvoice_details().clear();
                    invoiceDetailsBeanList.clear();
                    // The adapter exists only once the invoice drawer has been opened.
                    if (collectionUpdateInvoiceAdapter != null) collectionUpdateInvoiceAdapter.notifyDataSetChanged();
                }

                // Mirrors the typed amount into the on-account views. The drawer's copy gets the
                // "₹ " prefix, which submit strips before parsing.
                txtOnAccountSelected.setText(s.toString());
                txtOnAccountSelectInvoice.setText("₹ " + s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Enabled only here, so the amount cannot be edited before the watcher is in place.
        txtEnterAmontCollected.setEnabled(true);
    }

    int supp_id;

    /**
     * Dispatches clicks by view id. Drawer rows show one panel, and submit buttons copy the
     * drawer's pick back into the form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.llTotalAmount:
                // Shows the total panel without hiding the other panels.
                right_drawer.setVisibility(View.VISIBLE);
                invoiceLayout.setVisibility(View.VISIBLE);
                drawer_layout.openDrawer(right_drawer);
                break;
            case R.id.rlModeofPayment:
                // With an empty cache, modes are fetched and setDataInPaymentMethod opens the
                // drawer once they arrive; otherwise the cached list is shown at once.
                if (paymentModeDetailsBeanList.size() == 0) {
                    if (Utils.isOnline(CollectionUpdateActivity.this)) {
                        getPaymentMode();
                    } else {
                        Utils.noInternetDialog(CollectionUpdateActivity.this);
                    }
                } else {
                    invoiceLayout.setVisibility(View.GONE);
                    selectInvoiceLayout.setVisibility(View.GONE);
                    selectBank.setVisibility(View.GONE);
                    selectPayment.setVisibility(View.VISIBLE);
                    drawer_layout.openDrawer(right_drawer);
                }
                break;
            case R.id.ivClose:
                drawer_layout.closeDrawer(right_drawer);
                break;
            case R.id.rlAgaianstInvoice:
                // An empty supplier name, as before the record has loaded, stops the invoice
                // fetch.
                if (TextUtils.isEmpty(txtSelectSupplierName.getText().toString())) {
                    Toast.makeText(CollectionUpdateActivity.this, "Select Supplier name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txtEnterAmontCollected.getText().toString())) {
                    Toast.makeText(CollectionUpdateActivity.this, "Enter Collected Amount", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.isOnline(CollectionUpdateActivity.this)) {
                        getInvoice();
                    } else {
                        Utils.noInternetDialog(CollectionUpdateActivity.this);
                    }

                }
                break;
            case R.id.ivClosePayment:
            case R.id.ivCloseBank:
                drawer_layout.closeDrawer(right_drawer);
                break;
            case R.id.ivCloseSelectInvoice:
                // Rebuilds the labels from selectInvoiceAmountList. Because list was just cleared,
                // remove can only drop a label added earlier in the same pass, such as a second
                // entry with the same id. If selectInvoiceAmountList is empty the loop never runs
                // and txtShowInvoice keeps its old text.
                list.clear();
                for (int i = 0; i < selectInvoiceAmountList.size(); i++) {
                    if (selectInvoiceAmountList.get(i).isSelect()) {
                        // Copies the drawer's on-account text, which may or may not carry the "₹ "
                        // prefix; submit accepts both forms.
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
            case R.id.rlSelectPaymentDate:
                // The picker opens on today's date.
                final Calendar mcurrentDate = Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(this, (datepicker, selectedyear, selectedmonth, selectedday) -> {
                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.set(selectedyear, selectedmonth + 1, selectedday);
                    // DatePicker months are zero-based, so 1 is added for display: day 5 of the
                    // third month arrives as month 2 and shows as "5/3/" followed by the year.
                    // Submit sends this text as the date.
                    txtDate.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                break;

            case R.id.rlImage:
                // Asks for WRITE_EXTERNAL_STORAGE first, with request code 2.
                // READ_EXTERNAL_STORAGE, with code 3, is asked for only once write is granted.
                // When both are granted, nothing happens here.
                int permissionCheck = ContextCompat.checkSelfPermission(CollectionUpdateActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheckWrite = ContextCompat.checkSelfPermission(CollectionUpdateActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CollectionUpdateActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                } else if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CollectionUpdateActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            3);
                }
                break;

            // A tap on the supplier row does nothing; the supplier comes from the loaded record.
            case R.id.rlSelectSupplier:
                break;
            case R.id.rlBankDetails:
                // Same caching rule as the payment mode row: the banks are fetched once and then
                // reused from bankDetailsBeanList.
                if (bankDetailsBeanList.size() == 0) {
                    if (Utils.isOnline(CollectionUpdateActivity.this)) {
                        getBankInfo();
                    } else {
                        Utils.noInternetDialog(CollectionUpdateActivity.this);
                    }
                } else {
                    invoiceLayout.setVisibility(View.GONE);
                    selectInvoiceLayout.setVisibility(View.GONE);
                    selectPayment.setVisibility(View.GONE);
                    selectBank.setVisibility(View.VISIBLE);
                    drawer_layout.openDrawer(right_drawer);
                }
                break;
            case R.id.btnSubmitSelectModePayment:
                if (arrayList.size() == 0) {
                    Toast.makeText(CollectionUpdateActivity.this, "Select Mode of Payment", Toast.LENGTH_SHORT).show();
                } else {
                    // Each selected mode writes its name, so with several selected the last one in
                    // list order is shown. Submit's loop sends the id of that same last one.
                    for (int i = 0; i < paymentModeDetailsBeanList.size(); i++) {
                        if (paymentModeDetailsBeanList.get(i).isSelect()) {
                            txtSelectMode.setText(paymentModeDetailsBeanList.get(i).getPayment_mode_type_name());
                            drawer_layout.closeDrawer(right_drawer);
                        }
                    }
                }
                break;
            case R.id.btnSubmitSelectInvoice:
                // Requires at least one entry in arrayListSelectInvoice, the list handed to the
                // invoice adapter.
                if (arrayListSelectInvoice.size() == 0) {
                    Toast.makeText(CollectionUpdateActivity.this, "Select Invoice", Toast.LENGTH_SHORT).show();
                } else {
                    // Labels are rebuilt from invoiceDetailsBeanList in list order. The text is
                    // set after the loop, so if no invoice is selected txtShowInvoice becomes
                    // empty.
                    list.clear();
                    for (int i = 0; i < invoiceDetailsBeanList.size(); i++) {
                        if (invoiceDetailsBeanList.get(i).isSelect()) {
                            txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                            drawer_layout.closeDrawer(right_drawer);
                            list.add("Invoice #" + invoiceDetailsBeanList.get(i).getComp_invoice_id());
                        } else {
                            txtOnAccountSelected.setText(txtOnAccountSelectInvoice.getText().toString());
                            drawer_layout.closeDrawer(right_drawer);
                            list.remove("Invoice #" + invoiceDetailsBeanList.get(i).getComp_invoice_id());
                        }
                    }
                    drawer_layout.closeDrawer(right_drawer);
                    txtShowInvoice.setText(TextUtils.join(", ", list));
                }
                break;
            case R.id.btnSubmitBankDetails:
                if (arrayListBank.size() == 0) {
                    Toast.makeText(CollectionUpdateActivity.this, "Select Bank Name", Toast.LENGTH_SHORT).show();
                } else {
                    // The last checked bank in list order is shown; submit sends the bank_id of
                    // that same one.
                    for (int i = 0; i < bankDetailsBeanList.size(); i++) {
                        if (bankDetailsBeanList.get(i).isChecked()) {
                            txtBankNAme.setText(bankDetailsBeanList.get(i).getBank_name());
                            drawer_layout.closeDrawer(right_drawer);
                        }
                    }
                }
                break;
            case R.id.btn_submit:
                // Checks date, supplier, amount and mode in that order and reports only the first
                // empty one. Bank, reference, remark and third party may be empty.
                if (TextUtils.isEmpty(txtDate.getText())) {
                    Toast.makeText(this, "Select Date", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtSelectSupplierName.getText())) {
                    Toast.makeText(this, "Select Supplier Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtEnterAmontCollected.getText())) {
                    Toast.makeText(this, "Select Invoice Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtSelectMode.getText())) {
                    Toast.makeText(this, "Select Payment Mode", Toast.LENGTH_SHORT).show();
                } else {
                    // Builds the update body from the form views, the shared selection lists and
                    // the stored preferences.
                    CollectionSubmitModel collectionSubmitModel = new CollectionSubmitModel();
                    collectionSubmitModel.setCollection_id(String.valueOf(collectionId));
                    // If no bank is checked, bank_id stays unset.
                    for (int i = 0; i < bankDetailsBeanList.size(); i++) {
                        if (bankDetailsBeanList.get(i).isChecked()) {
                            collectionSubmitModel.setBank_id(bankDetailsBeanList.get(i).getBank_id());
                        }
                    }
                    String user_id = mPRefs.getString("USER_ID", "");
                    String company = mPRefs.getString("COMPANY_ID", "");

                    int ORGANISATION_ID = mPRefs.getInt("ORGANISATION_ID", 0);
                    // COMPANY_ID and USER_ID are stored as strings and must parse as integers;
                    // otherwise Integer.parseInt throws NumberFormatException.
                    collectionSubmitModel.setComp_id(Integer.parseInt(company));
                    collectionSubmitModel.setCust_sup_id(typeId);
                    collectionSubmitModel.setCust_sup_type(type);
                    collectionSubmitModel.setOrg_id(ORGANISATION_ID);
                    // Marked as a "visit" collection. The visit id and in-time come from
                    // preferences and are empty strings when absent.
                    collectionSubmitModel.setType("visit");
                    collectionSubmitModel.setThird_party(edtthirdpartypayment.getText().toString());
                    collectionSubmitModel.setColl_latitude(latitude);
                    // The amount text must parse as a double, so "1500" gives 1500.0; text that is
                    // not a number throws NumberFormatException.
                    collectionSubmitModel.setColl_amount(Double.parseDouble(txtEnterAmontCollected.getText().toString()));
                    collectionSubmitModel.setColl_longitude(longitude);
                    collectionSubmitModel.setVisit_id(mPRefs.getString("Visit_in_id", ""));
                    collectionSubmitModel.setVisit_intime(mPRefs.getString("Visit_in_Time", ""));
                    collectionSubmitModel.setLogged_in_userid(Integer.parseInt(user_id));
                    collectionSubmitModel.setDate(txtDate.getText().toString());

                    // The on-account view may hold "₹ 1500" from the drawer or "1500" from the
                    // typed amount. The prefix is stripped only when present, so both give 1500.0.
                    if (txtOnAccountSelected.getText().toString().contains("₹")) {
                        collectionSubmitModel.setOn_account(Double.parseDouble(txtOnAccountSelected.getText().toString().trim().replace("₹ ", "")));
                    } else {
                        collectionSubmitModel.setOn_account(Double.parseDouble(txtOnAccountSelected.getText().toString()));
                    }

                    collectionSubmitModel.setRef_no(edtRefNu.getText().toString());
                    collectionSubmitModel.setRemark(edtRemark.getText().toString());
                    // Reads the supplier from the loaded record's first detail, so the record must
                    // have loaded with at least one detail.
                    collectionSubmitModel.setSup_id(collectionInfo.getCollection_Details().get(0).getSup_id());

                    // Only invoices with isSelect true are sent, each with its id and with its
                    // final total as the collected amount.
                    List<CollectionSubmitModel.InvoicesBean> invoicesBeans = new ArrayList<>();
                    for (int i = 0; i < invoiceDetailsBeanList.size(); i++) {
                        CollectionSubmitModel.InvoicesBean invoicesBean = new CollectionSubmitModel.InvoicesBean();
                        if (invoiceDetailsBeanList.get(i).isSelect()) {
                            invoicesBean.setCollected_amount(invoiceDetailsBeanList.get(i).getFinalTotalAmount());
                            invoicesBean.setInvoice_id(invoiceDetailsBeanList.get(i).getInvoice_id());
                            invoicesBeans.add(invoicesBean);
                        }

                    }
                    collectionSubmitModel.setInvoices(invoicesBeans);

                    // The last selected mode in list order sets the id; with none selected the id
                    // stays unset.
                    for (int i = 0; i < paymentModeDetailsBeanList.size(); i++) {
                        if (paymentModeDetailsBeanList.get(i).isSelect()) {
                            collectionSubmitModel.setPayment_mode_type_id(paymentModeDetailsBeanList.get(i)
                                    .getPayment_mode_type_id());
                        }
                    }

                    List<JsonObject> jsonObjects = new ArrayList<>();
                    // Each attachment is copied field by field into a new ImageModel and turned
                    // into a Gson JsonObject. The growing list is set on every pass, so the model
                    // ends up holding all of them.
                    for (int i = 0; i < tokenArrayList.size(); i++) {
                        Gson gson = new Gson();
                        ImageModel imageModel = new ImageModel();
                        imageModel.setDescription(tokenArrayList.get(i).getDescription());
                        imageModel.setMessage(tokenArrayList.get(i).getMessage());
                        imageModel.setOriginal_url(tokenArrayList.get(i).getOriginal_url());
                        imageModel.setStatus(tokenArrayList.get(i).isStatus());
                        imageModel.setThumb_url(tokenArrayList.get(i).getThumb_url());
                        imageModel.setToken(tokenArrayList.get(i).getToken());
                        String jsonGet = gson.toJson(imageModel);
                        JsonElement jsonElement = new JsonParser().parse(jsonGet);
                        JsonObject object = jsonElement.getAsJsonObject();
                        Log.d("jsponmmmm", "" + object.toString());
                        jsonObjects.add(object);
                        collectionSubmitModel.setCollection_token(jsonObjects);
                    }
                    // With no attachments an empty list is still set. Gson skips null fields by
                    // default, so this makes the body carry an empty collection_token array.
                    if (tokenArrayList.size() == 0) {
                        collectionSubmitModel.setCollection_token(jsonObjects);
                    }

                    // Serialised with Gson, then reparsed into an org.json JSONObject, because
                    // AndroidNetworking's addJSONObjectBody takes that type.
                    Gson gson = new Gson();
                    String json = gson.toJson(collectionSubmitModel);
                    JsonElement jsonElement = new JsonParser().parse(json);
                    JsonObject object = jsonElement.getAsJsonObject();

                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        Log.d("jspon", "" + object.toString());
                        if (Utils.isOnline(CollectionUpdateActivity.this)) {
                            updateCollection(jsonObject);
                        } else {
                            Utils.noInternetDialog(CollectionUpdateActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Appends the fetched modes to the cache, which getPaymentMode cleared first. It then
     * refreshes the adapter and opens the drawer on the payment panel only.
     */
    private void setDataInPaymentMethod(ModeofPaymentModel modeofPaymentModel) {
        paymentModeDetailsBeanList.addAll(modeofPaymentModel.getPayment_Mode_Details());
        selectPaymentModesAdapter.notifyDataSetChanged();
        invoiceLayout.setVisibility(View.GONE);
        selectInvoiceLayout.setVisibility(View.GONE);
        selectBank.setVisibility(View.GONE);
        selectPayment.setVisibility(View.VISIBLE);
        drawer_layout.openDrawer(right_drawer);
    }

    /**
     * Fetches payment modes through the Retrofit ApiService with the Bearer token and the company,
     * user and organisation ids. On success it hands the result to setDataInPaymentMethod.
     */
    private void getPaymentMode() {
        Utils.showProgressDialog(CollectionUpdateActivity.this, "");
        String token = mPRefs.getString("TOKEN", "");
        String finalToken = "Bearer " + token;
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String company = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        Call<ResponseBody> responseBodyCall = apiService.getPaymentMode(finalToken, company,
                user_id, String.valueOf(org_id));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                // Cleared on every response before the status check, so a reply that carries no
                // data leaves the cache empty and the next tap fetches again.
                paymentModeDetailsBeanList.clear();
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String token = response.body().string();
                        JSONObject jsonObject = new JSONObject(token);
                        // A body with a "status" key is shown as a message and the drawer stays
                        // closed. Any other body is parsed as ModeofPaymentModel.
                        if (jsonObject.has("status")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(CollectionUpdateActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println(response.body().toString());
                            Gson gson = new Gson();
                            ModeofPaymentModel modeofPaymentModel = gson.fromJson(jsonObject.toString(), ModeofPaymentModel.class);
                            setDataInPaymentMethod(modeofPaymentModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // On a non-200 reply the error body is read and discarded; only the dialog is
                    // dismissed and no message is shown.
                    Utils.dismissProgressDialog();
                    try {
                        String token = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(CollectionUpdateActivity.this, "Unable to connect. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * CollectionUpdateInvoiceAdapter.onclick callback. It shows the running total and the
     * remaining on-account amount in the invoice drawer as plain numbers, such as "1200.0" and
     * "300.0".
     */
    @Override
    public void onclickPos(int pos, double remainingAccount, double totalAmount) {
        txtTotalAmountSelectInvoice.setText("" + totalAmount);
        // This text has no "₹ " prefix until the amount is typed again. The close action copies it
        // to the form, and submit parses it either way.
        txtOnAccountSelectInvoice.setText("" + remainingAccount);
        // Each call registers one more watcher and none is removed here, so every earlier one
        // still fires on each edit. Each writes the newly typed amount, so they all agree.
        txtEnterAmontCollected.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtOnAccountSelected.setText(s.toString());
                txtOnAccountSelectInvoice.setText("₹ " + s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fetches the bank list the same way getPaymentMode fetches modes, and on success hands it to
     * setDataInBankName.
     */
    private void getBankInfo() {
        Utils.showProgressDialog(CollectionUpdateActivity.this, "");
        String token = mPRefs.getString("TOKEN", "");
        String finalToken = "Bearer " + token;
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String company = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        Call<ResponseBody> responseBodyCall = apiService.getBankInfo(finalToken, company,
                user_id, String.valueOf(org_id));

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                // Cleared on every response, so a reply with a "status" message leaves the cache
                // empty and the next tap fetches again.
                bankDetailsBeanList.clear();
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String token = response.body().string();
                        JSONObject jsonObject = new JSONObject(token);
                        if (jsonObject.has("status")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(CollectionUpdateActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println(response.body().toString());
                            Gson gson = new Gson();
                            BankInfo bankInfo = gson.fromJson(jsonObject.toString(), BankInfo.class);
                            setDataInBankName(bankInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // On a non-200 reply only the dialog is dismissed; the error body is read and
                    // dropped without a message.
                    Utils.dismissProgressDialog();
                    try {
                        String token = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(CollectionUpdateActivity.this, "Unable to connect. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the fetched banks in place, so SelectBankAdapter sees them, then opens the drawer on
     * the bank panel only.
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
     * POSTs the body to collection/update with a JSON content type and the Bearer token.
     */
    private void updateCollection(JSONObject jsonObject) {
        Utils.showProgressDialog(CollectionUpdateActivity.this, "");
        String token1 = mPRefs.getString("TOKEN", "");
        String finalToken = "Bearer " + token1;
        AndroidNetworking.post(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "collection/update")
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .addHeaders("Content-Type", "application/json")
                .addHeaders("Authorization", finalToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Utils.dismissProgressDialog();
                        // A "status" key shows the server's message and leaves the screen; if
                        // reading the message fails, the toast shows "null". Any other JSON reply
                        // shows the success text and also leaves. Only a request error keeps the
                        // screen open so the user can try again.
                        if (jsonObject.has("status")) {
                            String message = null;
                            try {
                                message = jsonObject.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(CollectionUpdateActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else {
                            Toast.makeText(CollectionUpdateActivity.this, "Collection Added Successfully.", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utils.dismissProgressDialog();
                        Toast.makeText(CollectionUpdateActivity.this, "Collection not updated. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the due invoices for the customer or supplier (typeId and type) and the record's
     * supplier id. It runs each time the invoice drawer is opened, and each successful fetch
     * replaces the earlier picks.
     */
    private void getInvoice() {
        Utils.showProgressDialog(CollectionUpdateActivity.this, "");
        String token = mPRefs.getString("TOKEN", "");
        String finalToken = "Bearer " + token;
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String company = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        Call<ResponseBody> responseBodyCall = apiService.getInvoice(finalToken, company,
                user_id, String.valueOf(org_id), String.valueOf(typeId), type, String.valueOf(supp_id));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                if (response.code() == 200) {
                    // Cleared on any 200 reply, even one that then carries only a status message.
                    selectInvoiceAmountList.clear();
                    try {
                        Utils.dismissProgressDialog();
                        String token = response.body().string();
                        JSONObject jsonObject = new JSONObject(token);
                        if (jsonObject.has("status")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(CollectionUpdateActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            // The server's due invoices replace the picks that setData seeded, and
                            // the adapter built next works on this list.
                            invoiceDetailsBeanList.clear();
                            System.out.println(response.body().toString());
                            Gson gson = new Gson();
                            invoiceModel = gson.fromJson(jsonObject.toString(), InvoiceAmountModel.class);
                            invoiceDetailsBeanList.addAll(invoiceModel.getInvoices_amount_due());
                            invoiceModel.getInvoices_amount_due().removeAll(new HashSet<>(collectionInfo.getInvoice_details()));
                            setInvoice();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // On a non-200 reply the error body is read and dropped, so the drawer stays
                    // closed with no message.
                    Utils.dismissProgressDialog();
                    try {
                        String code = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(CollectionUpdateActivity.this, "Unable to connect. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new adapter over invoiceDetailsBeanList and arrayListSelectInvoice. It is given the
     * amount, on-account and total views, the drawer and the preferences, and the activity fills
     * two of its parameters.
     */
    private void setInvoice() {
        collectionUpdateInvoiceAdapter = new CollectionUpdateInvoiceAdapter(
                txtEnterAmontCollected, drawer_layout,
                txtOnAccountSelected, txtTotalAmountSelectInvoice, txtOnAccountSelectInvoice,
                CollectionUpdateActivity.this,
                this, invoiceDetailsBeanList, mPRefs,
                txtTotalInvoiceSelected,
                arrayListSelectInvoice);
        recycleraddInvoice.setAdapter(collectionUpdateInvoiceAdapter);
        // The drawer is made visible and opened, and the other panels are hidden so that only the
        // invoice picker shows.
        right_drawer.setVisibility(View.VISIBLE);
        drawer_layout.openDrawer(right_drawer);
        invoiceLayout.setVisibility(View.GONE);
        selectPayment.setVisibility(View.GONE);
        selectBank.setVisibility(View.GONE);
        selectInvoiceLayout.setVisibility(View.VISIBLE);
    }

}
