/*
 * Collects one expense entry on an Android screen and posts it to the server as JSON. onCreate
 * wires the views and calls getSpinnerData to load expense categories; choosing a category copies
 * its setting id, amount limit and mileage into the form. A single image picked from the gallery
 * chooser is uploaded at once through callUploadImage, and each successful upload adds an
 * ImageData to tokenArrayList. A customer or supplier chosen in a separate list activity also
 * returns through onActivityResult. The save handler checks date and amount, reads ids from shared
 * preferences, copies the collected tokens into a Model1 and sends it through addExpenseDetails1,
 * which leaves the screen on success.
 */
package com.fenratec.salestrendz.Expense;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.Expense.Adapter.GalleryAdapter;
import com.fenratec.salestrendz.Expense.Model.ImageData;
import com.fenratec.salestrendz.Expense.Model.Model1;
import com.fenratec.salestrendz.Expense.Model.SpinnerModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.FilePath;
import com.fenratec.salestrendz.Utills.FileUtils;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

public class AddExpense extends AppCompatActivity implements AdapterView.OnItemSelectedListener   , View.OnClickListener{
    EditText date, amt, amount_limit, enterKm, distance, desc1;
    Spinner spinner;
    Calendar c;
    int year;
    int month;
    int dayOfMonth;
    DatePickerDialog dpd;
    SharedPreferences mPRefs;
    SharedPreferences.Editor sh;
    private SpinnerAdapter adapter;
    ImageView img1;
    private Uri fileUris;
    /**
     * Request code 1 marks image-picker results in onActivityResult, apart from the user-picker
     * results that use USER_TYPE_GET (2).
     */
    int PICK_IMAGE_MULTIPLE = 1;
    FrameLayout frameLayout;
    private GridView gvGallery;
    GalleryAdapter galleryAdapter;
    private List<MultipartBody.Part> docfile;
    private static final int MY_PERMISSION_REQUEST = 1;
    File fileImage;
    LinearLayout distance_linear;
    String imageEncoded;
    String get_distance;
    String spinner_str;
    /**
     * Replaced with a new list on every image result and filled only with the path strings of
     * multi-select (ClipData) picks.
     */
    List<String> imagesEncodedList;
    private ArrayList<SpinnerModel.ExpenseSettingBean> category;
    private SpinnerModel model1,model;
    ScrollView scrollView;
    int USER_TYPE_GET = 2;
    /**
     * 0 means the chosen category tracks mileage, so save reads the distance field; 1 means save
     * sends a distance of 0. It starts at 0 before any category is matched.
     */
    int sp_flag=0;
    /**
     * Setting id of the category matched by name in the spinner listener; it stays 0 until a
     * selection matches.
     */
    int exp_id;
    String SelectUser_name;
    /**
     * Collects every URI picked on this screen and is never cleared here, so the grid shows all
     * images chosen so far.
     */
    ArrayList<Uri> mArrayUri = new ArrayList<>();
    /**
     * Both stay 0 until the user list activity returns; a type of 1 means customer and 2 means
     * supplier when the expense is built.
     */
    int SelectUser_id = 0;
    int SelectUser_type = 0;

    ImageButton back;

    /**
     * Filled by the upload callback in callUploadImage; the save handler copies each entry into
     * the request's token list.
     */
    List<ImageData> tokenArrayList = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);
        date = findViewById(R.id.date);

        img1 = findViewById(R.id.img);
        amount_limit = findViewById(R.id.amount_limit);
        enterKm = findViewById(R.id.enterKm);
        distance = findViewById(R.id.kilometer);
        distance_linear=findViewById(R.id.distance_linear);
        desc1 = findViewById(R.id.description);
        desc1.setFocusable(true);
        amt = findViewById(R.id.amount);
        scrollView = findViewById(R.id.scrollView);

        // Hide the soft keyboard while the form is being scrolled
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isAcceptingText()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // Returning false lets the ScrollView still receive the move and scroll;
                        // only the keyboard is hidden.
                        return false;
                    }
                }
                return false;
            }
        });

        TextView tvGetUser=findViewById(R.id.tv_userName);

        tvGetUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The pick comes back in onActivityResult under USER_TYPE_GET, carrying the
                 // extras id, user_type and user_name.
                 Intent intent=new Intent(AddExpense.this,ExpenseUserListActivity.class);
                 startActivityForResult(intent,USER_TYPE_GET);
            }
        });


        Button save=findViewById(R.id.save);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        sh = mPRefs.edit();

        save.setOnClickListener(this);


        ((TextView)findViewById(R.id.tv_title)).setText("Add "+mPRefs.getString("Expense","Expense"));
        ((TextView)findViewById(R.id.tx_amountlimit)).setText(mPRefs.getString("Expense","Expense").toUpperCase()+" AMOUNT LIMIT");
        ((TextView)findViewById(R.id.tx_amount)).setText(mPRefs.getString("Expense","Expense").toUpperCase()+" AMOUNT ");
        ((TextView)findViewById(R.id.tv_category)).setText(mPRefs.getString("Expense","Expense").toUpperCase()+" CATEGORY ");
        ((TextView)findViewById(R.id.tv_date)).setText(mPRefs.getString("Expense","Expense").toUpperCase()+" DATE ");


        spinner = findViewById(R.id.spinner);
        category = new ArrayList<>();
        model = new SpinnerModel();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner holds only names, so the setting is found by a case-insensitive name
                // match. model1 is assigned before the adapter is set, so this listener only runs
                // once category data exists.
                for(SpinnerModel.ExpenseSettingBean m1 : model1.getExpenseSetting()){
                    Log.d("a",""+m1);
                    Log.d("b",""+spinner.getSelectedItem().toString());
                    if(m1.getExpense_category_name().equalsIgnoreCase(spinner.getSelectedItem().toString())) {
                        Log.d("inside fooooo", "" + m1.getExpense_amount());
                        Log.d("Exps", "" + m1.getExpense_setting_id());
                        exp_id = m1.getExpense_setting_id();
                        amount_limit.setText("" + m1.getExpense_amount());
                        Log.d("mlsts", "" + m1.getMileage_status());
                        // A mileage_status of "1" shows the distance row, prefilled with the
                        // category's mileage, and sets sp_flag to 0 so save reads it. Any other
                        // value hides the row and sets sp_flag to 1.
                        if (m1.getMileage_status().equals("1")){
                            Log.d("getdsd","inhere");
                            distance_linear.setVisibility(View.VISIBLE);
                            distance.setText(""+m1.getMileage());
                            sp_flag = 0;
                            continue;
                        }else {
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

        // The fetch is asynchronous, so the spinner stays empty until the response arrives and
        // sets its adapter.
        getSpinnerData();
        frameLayout = (FrameLayout) findViewById(R.id.click);
        back=findViewById(R.id.btn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        save = (Button)findViewById(R.id.save);
        // This replaces the activity listener set on the save button above, so a tap runs this
        // validation and submit path.
        save.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Date is checked before amount, so only the first empty field gets the
                        // error and the focus per tap.
                        if (TextUtils.isEmpty(date.getText())) {
                            date.setError("Enter the date");
                            date.requestFocus();
                        } else if (TextUtils.isEmpty(amt.getText())) {
                            amt.setError("Enter the amount");
                            amt.requestFocus();
                        } else {
                            Model1 m = new Model1();
                            m.setExpense_id("new");
                            m.setKilometer(enterKm.getText().toString());
                            m.setCust_sup_id(SelectUser_id);
                            // With no user chosen, the type stays 0, cust_sup_type is left unset
                            // and cust_sup_id is sent as 0.
                            if(SelectUser_type==1){
                                m.setCust_sup_type("customer");

                            }
                            else if(SelectUser_type==2){
                                m.setCust_sup_type("supplier");

                            }

                            // The amount must be whole digits. Values such as "250.50" mark the
                            // field with an error and nothing is sent.
                            Integer amount = Utils.wholeAmount(amt);
                            if (amount == null) return;
                            m.setAmount(amount);

                            m.setDescription( desc1.getText().toString());
                            m.setDate(date.getText().toString());
                            String id = mPRefs.getString("USER_ID", "");
                            Log.d("userid", id);
                            String company_id = mPRefs.getString("COMPANY_ID", "");
                            int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
                            // COMPANY_ID and USER_ID are stored as strings and parsed to int here,
                            // while ORGANISATION_ID is stored as an int with a default of 0.
                            m.setComp_id(Integer.parseInt(company_id));
                            m.setOrg_id(org_id);
                            // user_id comes from the launching intent's "select_user" extra (0
                            // when absent), while logged_in_userid below is the USER_ID
                            // preference.
                            m.setUser_id(getIntent().getIntExtra("select_user", 0));

                            m.setExpense_setting_id(exp_id);

                            if (sp_flag==1){
                                m.setDistance(0);
                            }else {
                            // Blank text or the literal "null" is sent as 0; for example, "12"
                            // sends 12 and "" sends 0.
                            m.setDistance(Integer.parseInt(distance.getText().toString()!=null && !distance.getText().toString().equalsIgnoreCase("null")&& !distance.getText().toString().isEmpty()
                                    ? distance.getText().toString() : "0"));
                            }
                            m.setLogged_in_userid(Integer.parseInt(id));

                            List<Model1.ExpenseTokenBean> list1 = new ArrayList<Model1.ExpenseTokenBean>();

                                // Each uploaded ImageData is copied field by field into an
                                // ExpenseTokenBean. The list is set on the model on every pass, so
                                // it ends up holding all of them.
                                for (int i = 0; i < tokenArrayList.size(); i++) {
                                    Model1.ExpenseTokenBean m2 = new Model1.ExpenseTokenBean();
                                    m2.setDescription(tokenArrayList.get(i).getDescription());
                                    m2.setMessage(tokenArrayList.get(i).getMessage());
                                    m2.setOriginal_url(tokenArrayList.get(i).getOriginal_url());
                                    m2.setStatus(tokenArrayList.get(i).isStatus());
                                    m2.setThumb_url(tokenArrayList.get(i).getThumb_url());
                                    m2.setToken(tokenArrayList.get(i).getToken());
                                    list1.add(m2);
                                    m.setExpense_token(list1);
                                }

                                // With no uploads an empty list is still set, so the JSON carries
                                // an empty expense_token array instead of dropping the field, as
                                // Gson does for nulls.
                                if (tokenArrayList.size() == 0) {
                                    m.setExpense_token(list1);
                                }


                            // The model is serialized with Gson and parsed back into a JsonObject
                            // because addExpenseDetails1 takes a JsonObject body.
                            String data = new Gson().toJson(m);
                            JsonParser parser = new JsonParser();
                            JsonElement jsonElement = parser.parse(data);
                            JsonObject jsonObjects = jsonElement.getAsJsonObject();
                            Log.d("jsonobject", "" + jsonObjects.toString());
                      // When offline, only the dialog is shown and no request is queued; the form
                      // keeps its values.
                      if (Utils.isOnline(AddExpense.this)) {
                          addExpenseDetails1(jsonObjects);
                      }else {
                          Utils.noInternetDialog(AddExpense.this);
                      }
                        }
                    }
                }
        );

        gvGallery = (GridView)findViewById(R.id.gvGaallery);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the picker return one URI in getData
                // or several in ClipData, and onActivityResult handles both.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_MULTIPLE);
            }
        });

        // Turning off focus makes a tap open the date dialog instead of the keyboard, so the text
        // is only set by the dialog.
        date.setFocusable(false);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog always opens on today's date rather than on a date chosen earlier.
                c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                dpd = new DatePickerDialog(AddExpense.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        // The picker's month is zero-based, hence the +1; for example, dayOfMonth
                        // 5, month 2 and year Y give "5/3/Y", in day/month/year form without zero
                        // padding.
                        date.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, year, month, dayOfMonth);
                dpd.show();
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // Only results for request code 1 are acted on; results for any other code pass through
        // with no effect.
        if (requestCode == MY_PERMISSION_REQUEST) {

            //if permission is granted show the toast msg
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Read permission is checked again here: when granted a toast confirms it,
                // otherwise a toast is shown and finish closes the screen.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)
                    Toast.makeText(this, "permission granted", Toast.LENGTH_LONG).show();

                    //If permission is not granted
                else {
                    Toast.makeText(this, "no permission granted", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {

            // A null data intent throws on these reads and ends in the catch at the bottom, which
            // shows "Something went wrong".
            if (requestCode == USER_TYPE_GET && resultCode == Activity.RESULT_OK) {
                SelectUser_id = data.getIntExtra("id", 0);
                SelectUser_type = data.getIntExtra("user_type", 0);
                SelectUser_name = data.getStringExtra("user_name");
                ((TextView) findViewById(R.id.tv_userName)).setText(SelectUser_name);

            } else if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK && data != null) {

                //data.getData returns the content URI for the selected Image
                // Get the Image from data

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                imagesEncodedList = new ArrayList<>();

                // A single pick arrives in getData; otherwise the selection, if any, is in
                // ClipData.
                if (data.getData() != null) {


                    Uri mImageUri = data.getData();

                    // Get the cursor
                    Cursor cursor = getContentResolver().query(mImageUri, filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();

                    String path = null;
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // API levels 24, 25 and 28 resolve the path with getFilePathForN; all other
                    // levels use getPath.
                    if(sdkVersion == 24 || sdkVersion == 25 || sdkVersion == 28) {
                        path = FilePath.getFilePathForN(data.getData(),AddExpense.this);
                    } else
                    {
                        path = FilePath.getPath(AddExpense.this, data.getData());
                    }
                    // When no path resolves, fileImage is null for this pick.
                    if (path != null) {
                        fileImage = new File(path);
                    } else {
                        fileImage = null;
                    }
                    // The upload starts even when no path resolved; callUploadImage then sends its
                    // form fields with no file part.
                    callUploadImage(fileImage);
                    // A provider without the file path column leaves imageEncoded null.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imageEncoded = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();

                    // The URI is added whatever the upload outcome, and the adapter is rebuilt
                    // over the whole list so earlier picks stay visible.
                    mArrayUri.add(mImageUri);
                    Log.d("Uris", "" + mImageUri);

                    galleryAdapter = new GalleryAdapter(getApplicationContext(), mArrayUri);
                    gvGallery.setAdapter(galleryAdapter);
                    // Vertical spacing is set to match the horizontal spacing, and the same value
                    // is used as the grid's top margin.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        gvGallery.setVerticalSpacing(gvGallery.getHorizontalSpacing());
                    }
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gvGallery.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mlp.setMargins(0, gvGallery.getHorizontalSpacing(), 0, 0);
                    }

                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        if (data.getClipData() != null) {
                            ClipData mClipData = data.getClipData();

                            // Each clip item is added to the grid list and its path is recorded.
                            // The adapter is recreated per item, so after the loop the grid shows
                            // every picked image.
                            for (int i = 0; i < mClipData.getItemCount(); i++) {

                                ClipData.Item item = mClipData.getItemAt(i);
                                Uri uri = item.getUri();
                                mArrayUri.add(uri);

                                // Get the cursor
                                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                // Move to first row
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                imageEncoded = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                                imagesEncodedList.add(imageEncoded);
                                cursor.close();

                                galleryAdapter = new GalleryAdapter(getApplicationContext(), mArrayUri);
                                gvGallery.setAdapter(galleryAdapter);
                                gvGallery.setVerticalSpacing(gvGallery.getHorizontalSpacing());
                                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gvGallery.getLayoutParams();
                                mlp.setMargins(0, gvGallery.getHorizontalSpacing(), 0, 0);
                            }
                            Log.v("LOG_TAG", "Selected Images" + mArrayUri.size());

                        }
                    }
                }

            }
            else if (requestCode == PICK_IMAGE_MULTIPLE) {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Uploads one image as a multipart request, together with the company id, the user id and the
     * entity type "expense_image". On HTTP 200 the body is parsed into an ImageData and appended
     * to tokenArrayList, which the save handler later turns into expense tokens. The progress
     * dialog is dismissed on every outcome.
     */
    private void callUploadImage(File file) {
        Utils.showProgressDialog(AddExpense.this, "");
        MultipartBody.Part part = null;
        // With a null file the part stays null, and the request is sent with only the text fields.
        if (file != null) {
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);
            part = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        }
        String id = mPRefs.getString("USER_ID", "");
        // The stored TOKEN is sent as a Bearer authorization header, the same way as the other
        // requests in this class.
        String authToken = "Bearer " + mPRefs.getString("TOKEN", "");
        String company_id = mPRefs.getString("COMPANY_ID", "");

        RequestBody type_body = RequestBody.create(MultipartBody.FORM, company_id);
        RequestBody type_id = RequestBody.create(MultipartBody.FORM, id);
        RequestBody entity_type = RequestBody.create(MultipartBody.FORM, "expense_image");
        Call<ResponseBody> call = RetrofitInstance.getRetrofitInstance().create(ApiService.class).getExpenseImage(authToken, part, type_body, type_id, entity_type);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgressDialog();
                if (response.code() == 200) {
                    try {

                        Utils.dismissProgressDialog();

                        String result = response.body().string();
                        Gson gson = new Gson();
                        JSONObject object = null;
                        object = new JSONObject(result);

                        ImageData model = gson.fromJson(object.toString(), ImageData.class);
                        tokenArrayList.add(model);

                        // Reading "token" throws JSONException when the key is absent, but the
                        // ImageData has already been added to the list by then.
                        String msg = object.getString("token");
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
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        String name = parent.getItemAtPosition(i).toString();
    }

    /**
     * Loads the expense categories for the stored company and user. On HTTP 200 the body is parsed
     * into model1, its settings are appended to category, and their names fill the spinner. A
     * failure or non-200 reply leaves the spinner empty.
     */
    private void getSpinnerData(){
        ApiService service = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String id = mPRefs.getString("USER_ID", "");
        String auth = mPRefs.getString("TOKEN", "");
        String company_id = mPRefs.getString("COMPANY_ID", "");
        String token = "Bearer " + auth;
        Log.d("USERID", id);
        Log.d("companyId", company_id);
        Call<ResponseBody> call = service.addExpenseSettingsDetails(token, company_id, id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("message", call.request().toString());
                if (response.code() == 200) {
                    try {
                        String result = response.body().string();
                        Log.d("innnn", result);
                        JSONObject object = new JSONObject(result);

                        Gson gson=new Gson();
                        // model1 must be set before the adapter below, because the spinner
                        // listener reads it on the first selection.
                        model1=gson.fromJson(object.toString(),SpinnerModel.class);

                        category.addAll(model1.getExpenseSetting());
                        List<String> categoryNames = new ArrayList<>(model1.getExpenseSetting().size());

                        for (SpinnerModel.ExpenseSettingBean expenseSetting : category) {
                            System.out.println("Values Seleect&&&&   "+0);
                            categoryNames.add(expenseSetting.getExpense_category_name());
                        }

                        // Setting the adapter lets the spinner select its first entry, which runs
                        // the selection listener and fills the amount limit and distance for that
                        // category.
                        Utils.SpinAdapter spinAdapter = new Utils.SpinAdapter(AddExpense.this, spinner, categoryNames);
                        spinner.setAdapter(spinAdapter);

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
     * Builds a multipart part from a content URI: the file comes from FileUtils.getFile, the MIME
     * type from the content resolver, and the form field is "expense_token[]".
     */
    private MultipartBody.Part prepareFilePart(Uri fileUri) {
        // use the FileUtils to get the actual file by uri
        File file = FileUtils.getFile(this, fileUri);

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse(getApplicationContext().getContentResolver().getType(fileUri)), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("expense_token[]", file.getName(), requestFile);
    }



    /**
     * Posts the expense JSON with the bearer token. On HTTP 200 it shows a success toast and calls
     * onBackPressed to leave the screen. Any other code shows an error and keeps the form open. A
     * network failure dismisses the dialog and leaves the screen.
     */
    private void addExpenseDetails1(JsonObject jsonObject){
        Utils.showProgressDialog(AddExpense.this,"");
        ApiService service = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String auth = mPRefs.getString("TOKEN", "");
        String token1 = "Bearer " + auth;
        Call<ResponseBody> call = service.addExpenseDetails(token1, jsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("", call.request().toString());
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String result = response.body().string();
                        JSONObject object = new JSONObject(result);
                        Log.d("",result);
                        Toast.makeText(getApplicationContext(), "Expense Added Successfully", Toast.LENGTH_SHORT).show();
                       onBackPressed();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(AddExpense.this,"Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Dismissed again after every response branch, so a non-200 reply also clears the
                // dialog.
                Utils.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                onBackPressed();

                Log.d("On Failure AddExpDet", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above API 29 (Q); lower versions attach the base
        // context unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onClick(View v) {
        // For the gallery grid's id, write permission is requested first (code 2), and read
        // permission (code 3) only once write is granted, so each tap makes at most one request.
        int id = v.getId();


        if (id == R.id.gvGaallery) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            }
        }


    }

}
