/*
 * Edits one existing expense. The expense id from the launching intent is fetched, and its date,
 * amount, description, distance, account and receipt images fill the form. The expense categories
 * are then loaded into the spinner with the expense's own category preselected. Loading is
 * chained: the expense response starts the category request, so the stored expense info already
 * exists when the spinner position is chosen. Selecting a category sets the setting id, the amount
 * limit and whether distance applies, and Save reads those values to build a JSON update. Every
 * request takes the bearer token and ids kept in default shared preferences.
 */
package com.fenratec.salestrendz.Expense;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.Expense.Adapter.GalleryAdapter;
import com.fenratec.salestrendz.Expense.Adapter.ImageRecyclerView;
import com.fenratec.salestrendz.Expense.Adapter.ItemRecyclerViewAdapter;
import com.fenratec.salestrendz.Expense.Model.EditModel;
import com.fenratec.salestrendz.Expense.Model.ImageData;
import com.fenratec.salestrendz.Expense.Model.Model1;
import com.fenratec.salestrendz.Expense.Model.SpinnerModel;
import com.fenratec.salestrendz.Expense.Model.UpdateModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.FileUtils;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditExpense extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Request code matched in onRequestPermissionsResult; the requests made from onClick use codes
     * 2 and 3 instead, which that switch does not handle.
     */
    private static final int MY_PERMISSION_REQUEST = 1;
    private List<String> imageNames;
    ImageView img1, img2, img3;
    GalleryAdapter galleryAdapter;
    String get_distance;
    List<String> imagesEncodedList;
    FrameLayout frameLayout;
    int PICK_IMAGE_MULTIPLE = 1;
    String imageEncoded;

    ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
    EditText edt_enterkilometer, date, desc1, amt, amount_limit;
    TextView tv_status, tv_user_name;
    int dayOfMonth, month, year;
    LinearLayout distance_linear;
    ScrollView scrollView;
    List<ImageData> tokenArrayList1 = new ArrayList<>();
    EditText distance;
    DatePickerDialog dpd;
    Spinner spinner;
    private RecyclerView edit_recyclerview;
    Button save;
    Calendar c;
    List<EditModel.UploadsBean> tokenArrayList = new ArrayList<EditModel.UploadsBean>();
    private ArrayList<UpdateModel> category;
    private ArrayList<SpinnerModel.ExpenseSettingBean> category1;
    private ArrayList<EditModel.ExpenseInfoBean> category2;
    private ArrayList<EditModel.UploadsBean> cat1;
    private ItemRecyclerViewAdapter itemRecyclerViewAdapter;
    private EditModel.UploadsBean model;
    private EditModel model2;
    private SpinnerModel model11;
    private SpinnerAdapter spinnerAdapter;
    private UpdateModel updateModel;
    private String sts;
    /**
     * Category setting id sent on save; set from the expense's stored category when categories
     * load, then from whichever spinner entry is selected.
     */
    int exp_settings_id;
    SharedPreferences mPRefs;
    int exp_id;
    /**
     * Distance mode: 0 when the selected category has mileage status "1", so the distance row is
     * shown and its value sent; 1 when the row is hidden and a distance of 0 is sent.
     */
    int sp_flag = 0;
    File fileImage;
    List<String> img;
    private List<String> exp_tokenl;
    private GridView gvGallery;
    Context context;
    /**
     * Request code for picking a customer or supplier in ExpenseUserListActivity; the answer
     * arrives in onActivityResult.
     */
    int USER_TYPE_GET = 2;
    /**
     * Chosen account id and kind: type 0 means none chosen, 1 customer, 2 supplier; filled from
     * the loaded expense or from the picker result.
     */
    int SelectUser_id = 0;
    int SelectUser_type = 0;
    String SelectUser_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_expense);
        exp_tokenl = new ArrayList<>();
        img1 = findViewById(R.id.img);
        img2 = findViewById(R.id.img2);

        date = findViewById(R.id.date);
        amt = findViewById(R.id.amount);
        desc1 = findViewById(R.id.description);
        edt_enterkilometer = findViewById(R.id.edt_enterkilometer);
        amount_limit = findViewById(R.id.amount_limit);
        tv_status = findViewById(R.id.tv_status);
        tv_user_name = findViewById(R.id.tv_user_name);
        distance = findViewById(R.id.kilometer);
        distance_linear = findViewById(R.id.distance_linear);
        scrollView = findViewById(R.id.scrollView);
        // Dragging the scroll view hides the soft keyboard if it is open; returning false leaves
        // the event to the scroll view, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        // Status text from the launching screen; setStatus turns it into the coloured badge.
        sts = getIntent().getStringExtra("status");
        edit_recyclerview = findViewById(R.id.edit_recyclerview);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        edit_recyclerview.setLayoutManager(linearLayoutManager1);
        imageNames = new ArrayList<>();
        // The preference "Expense" holds the word used for expenses in the labels; with a stored
        // value of "Claim" the title reads "Edit Claim" and the headers read "CLAIM DATE", "CLAIM
        // CATEGORY" and so on.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ((TextView) findViewById(R.id.tv_title)).setText("Edit " + mPRefs.getString("Expense", "Expense"));
        ((TextView) findViewById(R.id.tv_exdate)).setText(mPRefs.getString("Expense", "Expense").toUpperCase() + " DATE");
        ((TextView) findViewById(R.id.tv_catogry)).setText(mPRefs.getString("Expense", "Expense").toUpperCase() + " CATEGORY");
        ((TextView) findViewById(R.id.tv_amountlimit)).setText(mPRefs.getString("Expense", "Expense").toUpperCase() + " AMOUNT LIMIT");
        ((TextView) findViewById(R.id.tv_amount)).setText(mPRefs.getString("Expense", "Expense").toUpperCase() + " AMOUNT ");

        // Expense id defaults to 0 when the extra is absent; getExpenseData sends it as given.
        exp_id = getIntent().getIntExtra("expense_id", 0);

        Log.d("Response", "" + mPRefs);
        ImageButton back = findViewById(R.id.btn_back);
        save = findViewById(R.id.save);
        spinner = findViewById(R.id.spinner);
        category1 = new ArrayList<>();
        model11 = new SpinnerModel();
        // Starts the chain of loads; the category spinner is filled only after this request
        // answers.
        getExpenseData(exp_id);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                Log.d("kahi", "" + spinner.getSelectedItem().toString());
                // Matches the selected text to a setting by category name, ignoring case; the loop
                // does not stop at a match, so with duplicate names the last matching setting
                // wins.
                for (SpinnerModel.ExpenseSettingBean b : model11.getExpenseSetting()) {
                    Log.d("mad", "" + b);
                    Log.d("b", "" + spinner.getSelectedItem().toString());
                    if (b.getExpense_category_name().equalsIgnoreCase(spinner.getSelectedItem().toString())) {
                        Log.d("inside fooooo", "" + b.getExpense_amount());
                        Log.d("Exps", "" + b.getExpense_setting_id());
                        exp_settings_id = b.getExpense_setting_id();
                        amount_limit.setText("" + b.getExpense_amount());
                        // The distance field takes the category mileage, replacing any distance
                        // loaded from the expense.
                        distance.setText(b.getMileage());
                        // Mileage status "1" shows the distance row; any other value hides it and
                        // makes save send distance 0.
                        if (b.getMileage_status().equals("1")) {
                            distance_linear.setVisibility(View.VISIBLE);
                            sp_flag = 0;
                            distance.setText("" + b.getMileage());
                            Log.d("getdsd", "" + get_distance);
                        } else {
                            distance_linear.setVisibility(View.GONE);
                            sp_flag = 1;
                        }

                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Date is checked before amount, so each tap marks only the first empty field.
                if (TextUtils.isEmpty(date.getText())) {
                    date.setError("Enter the date");
                    date.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(amt.getText())) {
                    amt.setError("Enter the amount");
                    return;
                } else {

                    Model1 model = new Model1();
                    List<Model1.ExpenseTokenBean> list = new ArrayList<>();
                    for (int i = 0; i < tokenArrayList1.size(); ++i) {
                        Model1.ExpenseTokenBean c = new Model1.ExpenseTokenBean();
                        c.setDescription(tokenArrayList1.get(i).getDescription());
                        c.setMessage(tokenArrayList1.get(i).getMessage());
                        c.setOriginal_url(tokenArrayList1.get(i).getOriginal_url());
                        c.setStatus(tokenArrayList1.get(i).isStatus());
                        c.setThumb_url(tokenArrayList1.get(i).getThumb_url());
                        c.setToken(tokenArrayList1.get(i).getToken());
                        list.add(c);
                        model.setExpense_token(list);
                    }

                    Log.d("TEMPTOKENARRAYLIST", list.toString());

                    if (tokenArrayList1.size() == 0) {
                        model.setExpense_token(list);
                    }
                    String jsonobject = new Gson().toJson(model);
                    JsonParser parser = new JsonParser();
                    JsonObject o = parser.parse(jsonobject).getAsJsonObject();
                    Log.d("jsonobject", "" + o.toString());


                    UpdateModel list1 = new UpdateModel();

                    // The amount must be whole-number text. Values such as "12.50" or a
                    // blank-looking entry mark the field with an error and nothing is sent.
                    Integer amount = Utils.wholeAmount(amt);
                    if (amount == null) return;
                    list1.setAmount(amount);
                    list1.setDescription(desc1.getText().toString());
                    list1.setDate(date.getText().toString());
                    String userID = mPRefs.getString("USER_ID", "");
                    String companyId = mPRefs.getString("COMPANY_ID", "");
                    int organisationId = mPRefs.getInt("ORGANISATION_ID", 0);
                    // Both stored ids must hold integer text; with the empty default, parseInt
                    // throws NumberFormatException and the save tap stops here.
                    list1.setComp_id(Integer.parseInt(companyId));
                    list1.setCust_sup_id(SelectUser_id);
                    // Type 1 sends "customer" and 2 sends "supplier"; with 0 no type is set, while
                    // the id 0 is still sent.
                    if (SelectUser_type == 1) {
                        list1.setCust_sup_type("customer");
                    } else if (SelectUser_type == 2) {
                        list1.setCust_sup_type("supplier");
                    }
                    list1.setLogged_in_userid(Integer.parseInt(userID));
                    list1.setExpense_setting_id(exp_settings_id);
                    list1.setExpense_id(exp_id);

                    // In the else branch the first test compares the concatenated string with null
                    // and so always passes; the choice rests on the other two checks. Text "null"
                    // in any case or empty text sends 0, otherwise the text is parsed: "15" gives
                    // 15, while "12.5" makes parseInt throw.
                    if (sp_flag == 1)
                        list1.setDistance(0);
                    else
                        list1.setDistance(Integer.parseInt("" + distance.getText().toString() != null && !distance.getText().toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(distance.getText().toString()) ? distance.getText().toString() : "0"));
                    list1.setOrg_id(organisationId);

                    // Attachment tokens sent come from exp_tokenl, not from the upload lists kept
                    // for display.
                    list1.setExpense_token(exp_tokenl);
                    Log.d("yedisanika", "" + tokenArrayList1.toString());

                    for (int i = 0; i < tokenArrayList.size(); ++i) {
                        EditModel.UploadsBean k = new EditModel.UploadsBean();
                        k.setOriginal_name(tokenArrayList.get(i).getOriginal_name());
                        k.setUpload_path(tokenArrayList.get(i).getUpload_path());
                        k.setId(tokenArrayList.get(i).getId());
                        k.setToken(tokenArrayList.get(i).getToken());
                    }
                    Log.d("Array", "" + mArrayUri.toString());

                    String jsonobject1 = new Gson().toJson(list1);
                    JsonObject o1 = parser.parse(jsonobject1).getAsJsonObject();
                    Log.d("jsonobject2", "" + o1.toString());

                    // The update is queued, and the screen closes only once the server confirms
                    // it. The success toast uses the application context so it can still appear
                    // after this activity is gone.
                    if (Utils.isOnline(EditExpense.this)) {
                        UpdateExpenseData(o1);
                    } else
                        Utils.noInternetDialog(EditExpense.this);


                }
            }
        });


        back.setOnClickListener(this);

        // Not focusable, so a tap goes to the click listener and opens the picker instead of the
        // keyboard.
        date.setFocusable(false);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current day, not at the date loaded from the expense.
                c = Calendar.getInstance();

                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                dpd = new DatePickerDialog(EditExpense.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth1) {
                                // monthOfYear is zero-based, so 1 is added; parts are not zero
                                // padded, so day 5 with monthOfYear 2 gives "5/3/" followed by the
                                // year.
                                date.setText(dayOfMonth1 + "/" + (monthOfYear + 1) + "/" + year1);
                            }
                        }, year, month, dayOfMonth);
                dpd.show();
            }
        });


        frameLayout = findViewById(R.id.click);
        gvGallery = findViewById(R.id.gvGaallery);
        tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditExpense.this, ExpenseUserListActivity.class);
                startActivityForResult(intent, USER_TYPE_GET);
            }
        });
        // Runs once at creation; the badge does not follow later edits.
        setStatus();
    }

    /**
     * Badge for the status text: null leaves the view unchanged, four known statuses, matched
     * ignoring case, get their own background and text colour, and any other text hides the badge.
     */
    void setStatus() {
        if (sts != null) {
            tv_status.setText(sts != null ? sts.toUpperCase() : "");
            if (sts.equalsIgnoreCase("submitted")) {
                tv_status.setBackground(getResources().getDrawable(R.drawable.blue_rectangle));
                tv_status.setTextColor(getResources().getColor(R.color.blue));
            } else if (sts.equalsIgnoreCase("rejected")) {
                tv_status.setBackground(getResources().getDrawable(R.drawable.pink_backround));
                tv_status.setTextColor(getResources().getColor(R.color.darkred));
            } else if (sts.equalsIgnoreCase("approved")) {
                tv_status.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
                tv_status.setTextColor(getResources().getColor(R.color.greentextcolor));
            } else if (sts.equalsIgnoreCase("reimbursed")) {
                tv_status.setBackground(getResources().getDrawable(R.drawable.yellow_rectangle));
                tv_status.setTextColor(getResources().getColor(R.color.txt));
            } else {
                tv_status.setVisibility(View.GONE);
                tv_status.setText("");
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST:
                // An empty result array does nothing. -1 is PERMISSION_DENIED, so a denied read
                // permission shows a toast and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != -1) {
                        Toast.makeText(this, "permission granted", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(this, "no permission granted", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font settings apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the account picker is used; a cancelled pick keeps the
        // previous account. The extras "id" and "user_type" become 0 when absent.
        if (requestCode == USER_TYPE_GET && resultCode == Activity.RESULT_OK) {
            SelectUser_id = data.getIntExtra("id", 0);
            SelectUser_type = data.getIntExtra("user_type", 0);
            SelectUser_name = data.getStringExtra("user_name");
            tv_user_name.setText(SelectUser_name);
        }
    }

    /**
     * Loads category settings and fills the spinner. It uses category2 from getExpenseData for
     * preselection; when that is null or empty, the first entry is selected.
     */
    private void getSpinnerData() {
        //Creating an object of our api interface
        ApiService api = RetrofitInstance.getRetrofitInstance().create(ApiService.class);

        String userID = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String companyId = mPRefs.getString("COMPANY_ID", "");
        String bearerToken = "Bearer " + token;


        Log.d("USERID", userID);
        Log.d("companyId", companyId);
        Call<ResponseBody> call = api.addExpenseSettingsDetails(bearerToken, companyId, userID);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("message", call.request().toString());
                // Only HTTP 200 fills the spinner; other codes and failures leave it empty and are
                // only logged.
                if (response.code() == 200) {
                    try {
                        int flag = 0;

                        String s = response.body().string();
                        JSONObject j = new JSONObject(s);
                        Gson gson = new Gson();
                        model11 = gson.fromJson(j.toString(), SpinnerModel.class);
                        // Appends, so a second call would list every category twice.
                        category1.addAll(model11.getExpenseSetting());
                        int pos = 0;
                        List<String> spinner_list = new ArrayList<>(model11.getExpenseSetting().size());
                        // flag is the index of the current entry and pos takes the index whose
                        // setting id equals the expense's; for settings with ids 4, 7, 9 and an
                        // expense stored under 7, pos becomes 1. With no match pos stays 0 and
                        // exp_settings_id keeps its earlier value until the spinner reports a
                        // selection.
                        for (SpinnerModel.ExpenseSettingBean ExpenseSetting : category1) {
                            System.out.println("Values Seleect&&&&   " + pos);
                            spinner_list.add(ExpenseSetting.getExpense_category_name());
                            if (category2 != null && category2.size() > 0) {
                                if (ExpenseSetting.getExpense_setting_id() == category2.get(0).getExpense_setting_id()) {
                                    // The matching setting's mileage replaces the distance loaded
                                    // from the expense.
                                    distance.setText(ExpenseSetting.getMileage());
                                    exp_settings_id = category2.get(0).getExpense_setting_id();
                                    pos = flag;
                                }
                            }
                            flag++;

                        }
                        Utils.SpinAdapter spinAdapter = new Utils.SpinAdapter(EditExpense.this, spinner, spinner_list);
                        spinner.setAdapter(spinAdapter);
                        // Once the spinner reports this selection, its listener sets
                        // exp_settings_id, the amount limit and the distance mode from the chosen
                        // entry.
                        spinner.setSelection(pos);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("On Failure AddExpSetDet", String.valueOf(t.getMessage()));
            }
        });


    }


    /**
     * Fetches one expense with the company, user, expense and organisation ids, fills the form,
     * lists the receipt images, then calls getSpinnerData. The progress dialog opened here is
     * dismissed on both response and failure.
     */
    private void getExpenseData(int exp_id) {


        Utils.showProgressDialog(EditExpense.this, "");
        //Creating an object of our api interface
        ApiService api = RetrofitInstance.getRetrofitInstance().create(ApiService.class);

        String userID = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String companyId = mPRefs.getString("COMPANY_ID", "");
        String bearerToken = "Bearer " + token;

        int organisationId = mPRefs.getInt("ORGANISATION_ID", 0);
        Call<ResponseBody> call = api.editExpenseDetails(bearerToken, companyId, userID, exp_id, String.valueOf(organisationId));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Utils.dismissProgressDialog();
                // Non-200 answers skip form filling but still reach getSpinnerData below.
                if (response.code() == 200) {
                    try {

                        Utils.dismissProgressDialog();
                        String s = response.body().string();
                        JSONObject j = new JSONObject(s);
                        Log.d("Okkk", "" + s);
                        Gson gson = new Gson();
                        category2 = new ArrayList<>();
                        cat1 = new ArrayList<>();
                        model2 = gson.fromJson(j.toString(), EditModel.class);
                        // category2 keeps the parsed expense info so getSpinnerData can preselect
                        // its setting id.
                        category2.addAll(model2.getExpense_info());
                        JSONObject jObject = new JSONObject(s);
                        Log.d("edit_json_response", "" + jObject);
                        JSONArray array = jObject.getJSONArray("Expense_info");
                        // Each entry overwrites the same fields, so with several entries the last
                        // one shows.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject test1 = array.getJSONObject(i);
                            date.setText(test1.getString("date"));
                            // A description of the literal text "null" shows as a single space.
                            if ("null".equals(test1.getString("description")))
                                desc1.setText(" ");
                            else
                                desc1.setText(test1.getString("description"));
                            amt.setText(test1.getString("amount"));
                            // getInt throws if distance is missing or not numeric; the catch below
                            // then skips the rest of the form and the image list.
                            distance.setText("" + test1.getInt("distance"));
                            tv_user_name.setText("" + test1.getString("Account_name"));
                            // The concatenation makes the null test always pass, so a non-empty
                            // kilometer value is shown and an empty one gives ""; a missing key
                            // throws into the catch.
                            edt_enterkilometer.setText("" + test1.getString("kilometer") != null && !test1.getString("kilometer").isEmpty() ? test1.getString("kilometer") : "");

                            // A non-zero cust_sup_id marks a customer; a non-zero sup_id, checked
                            // next, overrides it as supplier, so with both set the supplier wins.
                            if (test1.has("cust_sup_id") && test1.getInt("cust_sup_id") != 0) {
                                SelectUser_id = test1.getInt("cust_sup_id") != 0 ? test1.getInt("cust_sup_id") : 0;
                                SelectUser_type = 1;
                            }

                            if (test1.has("sup_id") && test1.getInt("sup_id") != 0) {
                                SelectUser_id = test1.getInt("sup_id");
                                SelectUser_type = 2;
                            }


                        }

                        System.out.println("Upload Json Values  " + jObject.getJSONArray("Uploads"));
                        JSONArray a2 = jObject.getJSONArray("Uploads");
                        Log.d("Imgs", "" + a2);
                        // Only the upload paths are kept; they feed the horizontal image list in
                        // the order received.
                        for (int j1 = 0; j1 < a2.length(); j1++) {

                            JSONObject test1 = a2.getJSONObject(j1);
                            imageNames.add(test1.getString("upload_path"));

                            System.out.println("Value si For Loop" + imageNames.get(j1));


                        }
                        ImageRecyclerView imageRecyclerView = new ImageRecyclerView(EditExpense.this, imageNames);
                        edit_recyclerview.setAdapter(imageRecyclerView);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Runs after every HTTP response, including non-200 answers and parse errors, but
                // not after onFailure, where the spinner stays empty.
                getSpinnerData();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
            }
        });

    }

    /**
     * Sends the edited expense with the stored bearer token. The success toast appears and the
     * screen closes only for HTTP 200; other codes and failures show an error and keep the screen.
     */
    private void UpdateExpenseData(JsonObject o1) {
        //Creating an object of our api interface
        ApiService api = RetrofitInstance.getRetrofitInstance().create(ApiService.class);


        String token = mPRefs.getString("TOKEN", "");
        String bearerToken = "Bearer " + token;

        Log.d("Fj", "" + o1);

        Call<ResponseBody> call = api.updateDetails(bearerToken, o1);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("", call.request().toString());
                Log.d("code", "" + response.code());

                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String s = response.body().string();
                        JSONObject j = new JSONObject(s);
                        Log.d("okkkkk", "" + s);

                        Toast.makeText(getApplicationContext(), "Expense Updated Successfully", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the screen closes on HTTP 200 even if reading or parsing
                    // the body throws.
                    onBackPressed();
                } else {
                    Toast.makeText(getApplicationContext(), "Expense not updated", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "Expense not updated", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a multipart part for one picked file under the form field "expense_token[]". The part
     * carries the file's own name and the MIME type reported by the content resolver.
     */
    private MultipartBody.Part prepareFilePart(Uri fileUri) {
        File file = FileUtils.getFile(this, fileUri);
        // create RequestBody instance from file
        String type = this.getApplicationContext().getContentResolver().getType(fileUri);
        // Throws NullPointerException when the resolver reports no MIME type, before any request
        // body is built.
        type.getClass();
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(type), file);
        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("expense_token[]", file.getName(), requestFile);
    }

    @Override
    public void onClick(View v) {
        // Both checks run with no early return; a view id can match at most one.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.gvGaallery) {
            // Write permission is asked first with code 2; read permission is asked with code 3
            // only once write is granted.
            int writeExternal = ContextCompat.checkSelfPermission(EditExpense.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readExternal = ContextCompat.checkSelfPermission(EditExpense.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // If permission is not granted
            if (writeExternal != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(EditExpense.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            // If permission is not granted
            else if (readExternal != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(EditExpense.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            }
        }

    }

    /**
     * Required by the implemented interface; the spinner uses the anonymous listener from
     * onCreate, so these stay empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
