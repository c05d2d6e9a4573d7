/*
 * Shows one expense fetched by its id and lets the user edit, approve or reject it. onCreate reads
 * the intent extras status, username_type and expense_id, then starts the detail load with
 * showExpenseDetails(int). That response fills the text fields, the category spinner, the history
 * labels and the image strip. When the status is "submitted", the save button turns those fields
 * back into an UpdateModel, serializes it with Gson and hands it to UpdateExpenseData. The bottom
 * sheet opened from image_menu posts approve or reject bodies instead. Every request carries a
 * bearer token from shared preferences, along with company, user and organisation ids from the
 * same store.
 */
package com.fenratec.salestrendz.Expense;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.Expense.Adapter.ImageRecyclerView;
import com.fenratec.salestrendz.Expense.Model.ApproveModel;
import com.fenratec.salestrendz.Expense.Model.EditModel;
import com.fenratec.salestrendz.Expense.Model.ExpenseShow;
import com.fenratec.salestrendz.Expense.Model.ImageData;
import com.fenratec.salestrendz.Expense.Model.Model1;
import com.fenratec.salestrendz.Expense.Model.RejectModel;
import com.fenratec.salestrendz.Expense.Model.SpinnerModel;
import com.fenratec.salestrendz.Expense.Model.UpdateModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyExpense extends AppCompatActivity implements View.OnClickListener{
    /**
     * Id of the expense on screen, from the "expense_id" extra (0 when absent). It goes into the
     * update, approve and reject bodies and selects which expense the detail request loads.
     */
    int exp_id;
    /**
     * Default shared preferences. They supply TOKEN, USER_ID, COMPANY_ID and ORGANISATION_ID for
     * every request, and the "Expense" label used in the titles.
     */
    SharedPreferences mPRefs;
    EditText date;
    EditText desc1;
    EditText amt;
    Toolbar toolbar;
    EditText tv_kilometer;
    EditText amt_limit;
    TextView tvTitle;
    TextView tv_status;
    TextView created_date;
    LinearLayout approved;
    TextView reimburse;
    TextView rejected;
    LinearLayout reject;
    LinearLayout rejectedlayout;
    LinearLayout reimbursed;
    TextView tv;
    /**
     * Status from the "status" intent extra. It decides whether editing is wired up, how the badge
     * is coloured and which approve or reject taps are refused.
     */
    private String sts;
    LinearLayout approve;
    TextView approve1;
    private String reason;
    private EditText tv_userName;
    EditText category1;
    private int user_id;
    EditText distance;
    LinearLayout distance_linear;

    private BottomSheetLayout bottomsheet;
    private EditModel model2;
    /**
     * Categories from the detail response's expense_info, in the same order as the spinner items.
     * A spinner position can therefore index straight into this list when saving.
     */
    private ArrayList<EditModel.ExpenseInfoBean> category2;
    private ArrayList<SpinnerModel.ExpenseSettingBean> category3;
    /**
     * Upload paths collected by the detail load and handed to the image adapter. Paths are
     * appended, and the list is only created empty in onCreate.
     */
    private List<String> imageNames;
    private List<ExpenseShow.ExpenseBean> mdata;
    private List<String> exp_tokenl;
    private RecyclerView edit_recyclerview;
    /**
     * Category setting id sent with a save. The detail load sets it, and the save handler
     * overwrites it with the spinner's selection when that position is valid.
     */
    private int exp_settings_id;
    private SpinnerAdapter spinnerAdapter;
    boolean showcontent = true;
    /**
     * When 1, a save sends distance 0. Any other value makes the save parse the kilometer field's
     * text.
     */
    int sp_flag=0;


    Spinner spinner;
    LinearLayout linearLayout;


    /**
     * Read by the upload-copying loops in onCreate and in the save handler.
     */
    List<EditModel.UploadsBean> tokenArrayList = new ArrayList<>();
    List<EditModel.History> token = new ArrayList<>();
    /**
     * Image entries that the save handler copies, field by field, into Model1 token beans.
     */
    List<ImageData> tokenArrayList1 = new ArrayList<>();
    TextView created2;
    TextView created3;
    TextView username;
    TextView username1;
    TextView username2;
    EditModel.History history;
    /**
     * Customer or supplier picked in the user list activity, filled in by onActivityResult. Type 1
     * is sent as "customer" and 2 as "supplier". Type 0 leaves cust_sup_type unset.
     */
    int SelectUser_id=0;
    int SelectUser_type = 0;
    String SelectUser_name;
    /**
     * Request code that ties the user-list launch in onCreate to the check in onActivityResult.
     */
    int USER_TYPE_GET = 2;

    /**
     * Wires the views, sets editing up only for submitted expenses, starts the detail load and
     * hooks the action sheet. The intent must carry "status" and "username_type": both are
     * compared with equals directly, so a missing extra throws NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_expense);
        exp_tokenl = new ArrayList<>();
        sts = getIntent().getStringExtra("status");
        reason = getIntent().getStringExtra("reason");

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Logs only whether a token is stored, never its value.
        Log.d("Inside it", "token present: " + !mPRefs.getString("TOKEN", "").isEmpty());
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        date = findViewById(R.id.date);
        desc1 = findViewById(R.id.description);
        amt = findViewById(R.id.amount);
        tvTitle = findViewById(R.id.tv_title);
        amt_limit = findViewById(R.id.amount_limit);
        tv_kilometer = findViewById(R.id.tv_kilometer);
        created_date = findViewById(R.id.created_date3);
        created2 = findViewById(R.id.created_date1);
        username = findViewById(R.id.username);
        tv_status = findViewById(R.id.tv_status);
        username1 = findViewById(R.id.username1);
        username2 = findViewById(R.id.username2);
        created3 = findViewById(R.id.created_date2);
        rejectedlayout = findViewById(R.id.rejected_layout);
        reimbursed = findViewById(R.id.reimbursed_layout);
        reimburse = findViewById(R.id.reimburse);
        tv_status = findViewById(R.id.tv_status);
        tv_userName = findViewById(R.id.tv_userName);
        approved = findViewById(R.id.approved_layout);
        spinner = findViewById(R.id.spinner);
        approve1 = findViewById(R.id.approval);
        rejected = findViewById(R.id.rejected);
        bottomsheet = findViewById(R.id.bottomsheet);
        tv = findViewById(R.id.tv);
        linearLayout=findViewById(R.id.linear1);
        edit_recyclerview = (RecyclerView) findViewById(R.id.expense_recyclerview);

        distance = findViewById(R.id.kilometer);
        distance_linear = findViewById(R.id.distance_linear);
        // Not focusable, so the kilometer value can be shown but not typed into.
        distance.setFocusable(false);


        // Manager users get the linear1 section hidden. The same extra decides manager-specific
        // toasts and the reject refusal further down.
        if(getIntent().getStringExtra("username_type").equals("Manager"))
        {
            linearLayout.setVisibility(View.GONE);

        }


        // This check is case-sensitive, while setStatus compares without case. A status such as
        // "Submitted" therefore gets the blue badge but no save button and no user picker.
        if (sts.equals("submitted")) {
            tv_userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picked user comes back through onActivityResult under request code
                    // USER_TYPE_GET.
                    startActivityForResult(new Intent(MyExpense.this, ExpenseUserListActivity.class),USER_TYPE_GET);
                }
            });

            findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Fields are checked in order, date first, then amount. Only the first empty
                    // one gets an error, and nothing is sent.
                    if (TextUtils.isEmpty(date.getText())) {
                        date.setError("Enter the date");
                        date.requestFocus();
                    } else if (TextUtils.isEmpty(amt.getText())) {
                        amt.setError("Enter the amount");
                    } else {
                        Model1 tokentoupdate = new Model1();
                        List<Model1.ExpenseTokenBean> tmp_tokenArray = new ArrayList<>();
                        // Each ImageData becomes a Model1 token bean. setExpense_token gets the
                        // same growing list on every pass, so after the loop it holds every copied
                        // entry.
                        for (int i = 0; i < tokenArrayList1.size(); i++) {
                            Model1.ExpenseTokenBean token1 = new Model1.ExpenseTokenBean();
                            token1.setDescription(tokenArrayList1.get(i).getDescription());
                            token1.setMessage(tokenArrayList1.get(i).getMessage());
                            token1.setOriginal_url(tokenArrayList1.get(i).getOriginal_url());
                            token1.setStatus(tokenArrayList1.get(i).isStatus());
                            token1.setThumb_url(tokenArrayList1.get(i).getThumb_url());
                            token1.setToken(tokenArrayList1.get(i).getToken());

                            tmp_tokenArray.add(token1);
                            tokentoupdate.setExpense_token(tmp_tokenArray);

                        }

                        Log.d("TEMPTOKENARRAYLIST",tmp_tokenArray.toString());
                        // With no images the loop never runs, so the empty list is set here. Gson
                        // then writes expense_token as [] instead of leaving out a null field.
                        if (tokenArrayList1.size() == 0) {
                            tokentoupdate.setExpense_token(tmp_tokenArray);
                        }

                        // This Gson round trip only produces a log line. The request body is built
                        // from UpdateModel below.
                        Gson gson = new Gson();
                        String json = gson.toJson(tokentoupdate);
                        JsonElement element = new JsonParser().parse(json);
                        JsonObject jsonobject = element.getAsJsonObject();
                        Log.d("jsonobject", "" + jsonobject.toString());
                        UpdateModel updateModel = new UpdateModel();
                        // Amount must be whole-number text. Decimals or other characters mark the
                        // field with an error and nothing is sent.
                        Integer amount = Utils.wholeAmount(amt);
                        if (amount == null) return;
                        updateModel.setAmount(amount);
                        updateModel.setDescription(desc1.getText().toString());
                        updateModel.setDate(date.getText().toString());
                        // Ids are stored as strings and parsed here. An empty or non-numeric
                        // stored value throws NumberFormatException before any request is built.
                        String user_id = mPRefs.getString("USER_ID", "");
                        String comp_id = mPRefs.getString("COMPANY_ID", "");
                        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);

                        updateModel.setComp_id(Integer.parseInt(comp_id));
                        updateModel.setCust_sup_id(SelectUser_id);
                        // Maps the picked user type to the text the server receives. For example,
                        // type 2 from the user list is sent as "supplier".
                        if (SelectUser_type==1) {
                            updateModel.setCust_sup_type("customer");
                        }
                        else if (SelectUser_type == 2) {
                            updateModel.setCust_sup_type("supplier");
                        }
                        updateModel.setLogged_in_userid(Integer.parseInt(user_id));
                        // Spinner position p maps to category2.get(p), because both come from the
                        // same loop. With categories A (setting id 5) and B (id 9), choosing A
                        // sends 5. If the details never arrived, category2 is null and the earlier
                        // value, still 0, is sent.
                        int selectedPos = spinner.getSelectedItemPosition();
                        if (category2 != null && selectedPos >= 0 && selectedPos < category2.size()) {
                            exp_settings_id = category2.get(selectedPos).getExpense_setting_id();
                        }
                        updateModel.setExpense_setting_id(exp_settings_id);
                        updateModel.setExpense_id(exp_id);
                        // In the parse branch the kilometer text must be a whole number. The
                        // detail load writes it as an integer, for example "0" or "12", so an
                        // unchanged field parses.
                        if (sp_flag ==1)
                        {
                            updateModel.setDistance(0);
                        }
                        else {
                            updateModel.setDistance(Integer.parseInt(distance.getText().toString()));
                        }

                        updateModel.setOrg_id(org_id);
                        // The token list sent is exp_tokenl, the list created empty in onCreate.
                        updateModel.setExpense_token(exp_tokenl);
                        Log.d("yedisanika", tokenArrayList1.toString());
                        for (int i = 0; i < tokenArrayList.size(); i++) {
                            EditModel.UploadsBean upload = new EditModel.UploadsBean();
                            upload.setOriginal_name(tokenArrayList.get(i).getOriginal_name());
                            upload.setUpload_path(tokenArrayList.get(i).getUpload_path());
                            upload.setId(tokenArrayList.get(i).getId());
                            upload.setToken(tokenArrayList.get(i).getToken());

                        }
                        // The request body is UpdateModel serialized by Gson and re-parsed into a
                        // Gson JsonObject, the type ApiService.updateDetails takes.
                        Gson gson1 = new Gson();
                        String json1 = gson1.toJson(updateModel);
                        JsonElement je1 = new JsonParser().parse(json1);
                        JsonObject jsonObject2 = je1.getAsJsonObject();
                        Log.d("jsonobject2", "" + jsonObject2.toString());
                        if (Utils.isOnline(MyExpense.this)) {
                            // The update is queued, and the screen closes only once the server
                            // confirms it. The result toast uses the application context, so it
                            // can still appear after this screen is gone.
                            UpdateExpenseData(jsonObject2);
                        } else {
                            Utils.noInternetDialog(MyExpense.this);
                        }
                    }


                }
            });


            // The right-hand title area, which holds the image_menu action button, is shown only
            // for submitted expenses. For other statuses it is made invisible but still takes up
            // its layout space.
            findViewById(R.id.ll_right_title).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.btn_save).setVisibility(View.GONE);
            findViewById(R.id.ll_right_title).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(mPRefs.getString("Expense", "Expense"));
        ((TextView) findViewById(R.id.tv_date)).setText(mPRefs.getString("Expense", "Expense").toUpperCase()+" DATE");
        // Attachment thumbnails scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyExpense.this,LinearLayoutManager.HORIZONTAL,false);
        edit_recyclerview.setLayoutManager(linearLayoutManager);
        imageNames = new ArrayList<>();



        Intent intent = getIntent();
        // The load is asynchronous. Every field below is read before its response fills the views,
        // so they still hold their layout defaults here.
        exp_id = intent.getIntExtra("expense_id",0);
        showExpenseDetails(exp_id);

        // setStatus ignores its argument and reads the sts field, which holds the same value.
        setStatus(sts);
        Log.d("Response",""+mPRefs);

        // This local model2 hides the EditModel field of the same name. It is serialized only for
        // the log line below, and nothing is sent. Its id parses have the same
        // NumberFormatException edge as in the save handler.
        Model1 model2 = new Model1();
        model2.setDescription(desc1.getText().toString());
        model2.setDate(date.getText().toString());
        String user_id = mPRefs.getString("USER_ID", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        model2.setComp_id(Integer.parseInt(comp_id));

        model2.setLogged_in_userid(Integer.parseInt(user_id));
        model2.setExpense_setting_id(exp_id);
        model2.setOrg_id(org_id);
        model2.setExpense_id("1");
        for (int i = 0; i < tokenArrayList.size(); i++) {
            EditModel.UploadsBean upload = new EditModel.UploadsBean();
            upload.setOriginal_name(tokenArrayList.get(i).getOriginal_name());
            upload.setUpload_path(tokenArrayList.get(i).getUpload_path());
            upload.setId(tokenArrayList.get(i).getId());
            upload.setToken(tokenArrayList.get(i).getToken());

        }
        Gson gson2 = new Gson();
        String json2 = gson2.toJson(model2);
            JsonElement je2 = new JsonParser().parse(json2);
            JsonObject jsonObject3 = je2.getAsJsonObject();
            Log.d("jsonobject", "" + jsonObject3.toString());


        // The menu button opens the approve and reject sheet. It is attached for every status, but
        // its container is visible only for submitted expenses.
        findViewById(R.id.image_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupOrderAction_NewView();
            }
        });





    }


    /**
     * Takes the picked customer or supplier back from ExpenseUserListActivity. Only RESULT_OK with
     * request code 2 counts, so backing out keeps the earlier pick. Missing extras become id 0 and
     * type 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==USER_TYPE_GET && resultCode== Activity.RESULT_OK)
        {
            SelectUser_id = data.getIntExtra("id", 0);
            SelectUser_type = data.getIntExtra("user_type", 0);
            SelectUser_name = data.getStringExtra("user_name");
            tv_userName.setText(SelectUser_name);
        }
    }

    /**
     * Colours the status badge case-insensitively: submitted is blue, rejected red, approved
     * green, reimbursed yellow. An unknown status hides the badge. A null sts leaves the badge as
     * the layout defines it.
     */
    void setStatus(String status) {

        if(sts!=null) {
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

    /**
     * Builds the bottom-sheet action menu. Despite the view ids, tv_cancelOrder is labelled
     * "Approve" and its row rel_cancelorderView approves, while tv_confirm is labelled "Reject"
     * and rejects. The reimburse row is hidden, and rel_edit only closes the sheet.
     */
    void popupOrderAction_NewView() {
        View popview = LayoutInflater.from(this).inflate(R.layout.popup_order_new, null);
        popview.findViewById(R.id.firstView).setVisibility(View.GONE);
        popview.findViewById(R.id.linearSecondView).setVisibility(View.VISIBLE);
        ((TextView) popview.findViewById(R.id.txt_popup_title)).setText("Select");
        ((TextView) popview.findViewById(R.id.tv_cancelOrder)).setText("Approve");
        ((TextView) popview.findViewById(R.id.tv_confirm)).setText("Reject");
        ((ImageView) popview.findViewById(R.id.img_editcancel)).setImageDrawable(getResources().getDrawable(R.drawable.b5));
        ((ImageView) popview.findViewById(R.id.img_order_confirm)).setImageDrawable(getResources().getDrawable(R.drawable.b5));

        ((TextView) popview.findViewById(R.id.tv_reimburse)).setText("Reimburse");

        popview.findViewById(R.id.rel_reimburse).setVisibility(View.GONE);

        popview.findViewById(R.id.rel_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });






        // Reject path. The sheet is closed first, then an already rejected or approved expense is
        // refused with a dialog. Manager users get a toast and the screen closes with no request.
        // Everyone else gets a reason dialog.
        popview.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
                if (sts != null && sts.equalsIgnoreCase("rejected")) {
                    Utils.showDialog(MyExpense.this, "Alredy Reject ");
                } else if (sts != null && sts.equalsIgnoreCase("Approved")) {
                    Utils.showDialog(MyExpense.this, "Status alredy changes ");
                } else {
                    if(getIntent().getStringExtra("username_type").equals("Manager"))
                    {
                        Toast.makeText(getApplicationContext(), "Expense Cannot be Rejected", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                    else {

                        final AlertDialog.Builder builder = new AlertDialog.Builder(MyExpense.this);
                        final View v = getLayoutInflater().inflate(R.layout.activity_dialog_login, null);
                        // SUBMIT sends the typed reason. SKIP below sends the same body without a
                        // reason.
                        builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                reject = findViewById(R.id.rejected_layout);
                                final EditText description_name1 = (EditText) v.findViewById(R.id.description1);
                                // The typed reason is copied into the tv label before the request
                                // is built.
                                tv.setText(description_name1.getText());

                                if (sts.equals("rejected")) {

                                    Intent rejectIntent = new Intent(getApplicationContext(), MyExpense.class);
                                    rejectIntent.putExtra(description_name1.getText().toString(), String.valueOf(tv));
                                }

                                RejectModel rejectModel = new RejectModel();
                                String user_id = mPRefs.getString("USER_ID", "");
                                String comp_id = mPRefs.getString("COMPANY_ID", "");
                                int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
                                Log.d("Wohooooo", user_id + " " + comp_id + " " + org_id + " " + description_name1.getText().toString() + " " + rejected.getText().toString() + " " + exp_id);
                                rejectModel.setComp_id(Integer.parseInt(comp_id));
                                // The organisation id is stored as an int, so this round trip
                                // through String returns the same number.
                                rejectModel.setOrg_id(Integer.parseInt(String.valueOf(org_id)));
                                rejectModel.setLogged_in_userid(Integer.parseInt(user_id));
                                rejectModel.setReason(description_name1.getText().toString());
                                // The status text the server receives is whatever the rejected
                                // TextView shows. The approve path does the same with the approval
                                // view.
                                rejectModel.setStatus(rejected.getText().toString());
                                rejectModel.setExpense_id(exp_id);
                                Gson gson = new Gson();
                                String json = gson.toJson(rejectModel);
                                JsonElement element = new JsonParser().parse(json);
                                JsonObject jsonobject = element.getAsJsonObject();
                                Log.d("jsonobject", "" + jsonobject.toString());

                                // The request is only queued. The screen closes at once, and the
                                // response callback shows its toast through the application
                                // context.
                                if (Utils.isOnline(getApplicationContext())) {
                                    rejectExpenseData(jsonobject);
                                    onBackPressed();
                                } else {
                                    Utils.noInternetDialog(getApplicationContext());
                                }


                            }
                        });
                        builder.setNegativeButton("SKIP", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Same body as SUBMIT, except that no reason is set.
                                RejectModel rejectModel = new RejectModel();
                                String user_id = mPRefs.getString("USER_ID", "");
                                String comp_id = mPRefs.getString("COMPANY_ID", "");
                                int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
                                Log.d("Wohooooo", user_id + " " + comp_id + " " + org_id + "  " + rejected.getText().toString() + " " + exp_id);
                                rejectModel.setComp_id(Integer.parseInt(comp_id));
                                rejectModel.setOrg_id(Integer.parseInt(String.valueOf(org_id)));
                                rejectModel.setLogged_in_userid(Integer.parseInt(user_id));
                                rejectModel.setStatus(rejected.getText().toString());
                                rejectModel.setExpense_id(exp_id);
                                Gson gson = new Gson();
                                String json = gson.toJson(rejectModel);
                                JsonElement element = new JsonParser().parse(json);
                                JsonObject jsonobject = element.getAsJsonObject();
                                Log.d("jsonobject", "" + jsonobject.toString());

                                if (Utils.isOnline(getApplicationContext())) {
                                    rejectExpenseData(jsonobject);
                                    onBackPressed();
                                } else {
                                    Utils.noInternetDialog(getApplicationContext());
                                }

                            }
                        });
                        builder.setView(v);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        });

        // Approve path. It refuses an expense that is already approved or rejected; otherwise it
        // sends approve1's text as the status and closes the screen without waiting for the reply.
        popview.findViewById(R.id.rel_cancelorderView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
                if (sts != null && sts.equalsIgnoreCase("Approved")) {
                    Utils.showDialog(MyExpense.this, "Alredy Approved ");
                } else if (sts != null && sts.equalsIgnoreCase("Rejected")) {
                    Utils.showDialog(MyExpense.this, "Status alredy changes ");
                } else {
                    ApproveModel approveModel = new ApproveModel();
                    String user_id = mPRefs.getString("USER_ID", "");
                    String comp_id = mPRefs.getString("COMPANY_ID", "");
                    int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
                    approveModel.setComp_id(Integer.parseInt(comp_id));
                    approveModel.setOrg_id(Integer.parseInt(String.valueOf(org_id)));
                    approveModel.setLogged_in_userid(Integer.parseInt(user_id));
                    approveModel.setExpense_id(exp_id);
                    approveModel.setStatus(approve1.getText().toString());
                    Gson gson = new Gson();
                    String json = gson.toJson(approveModel);
                    JsonElement element = new JsonParser().parse(json);
                    JsonObject jsonobject = element.getAsJsonObject();
                    Log.d("jsonobject", "" + jsonobject.toString());

                    if (Utils.isOnline(MyExpense.this)) {
                        approveExpenseData(jsonobject);

                        onBackPressed();
                    } else {
                        Utils.noInternetDialog(MyExpense.this);
                    }
                }
            }
        });

        // Its row was hidden above, so this empty listener is not reachable from the sheet.
        popview.findViewById(R.id.rel_reimburse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        bottomsheet.showWithSheetView(popview);
    }

    /**
     * Posts the approve body with the bearer token. On a 200 reply it reads and parses the body
     * and shows the toast. A body that is not JSON throws inside the try, and the catch skips the
     * toast. Other status codes do nothing beyond the request log line.
     */
    private void approveExpenseData(final JsonObject jsonObject) {

        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        apiService.approveExpense("Bearer " + mPRefs.getString("TOKEN", ""), jsonObject)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("", call.request().toString());
                        // Only this branch and onFailure dismiss the progress dialog.
                        if (response.code() == 200) {
                            try {
                                Utils.dismissProgressDialog();
                                String jsonStr = response.body().string();
                                JSONObject responseObj = new JSONObject(jsonStr);
                                Log.d("", jsonStr);
                                // The toast text does not depend on anything in the response body.
                                if(getIntent().getStringExtra("username_type").equals("Manager"))
                                {
                                    Toast.makeText(getApplicationContext(), "Expense Approved Successfully", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "Expense Approved Successfully", Toast.LENGTH_SHORT).show();
                                }



                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Utils.dismissProgressDialog();
                        Log.d("On Failure AddExpDet", String.valueOf(t.getMessage()));
                    }
                });
    }


    /**
     * Posts the reject body. On a 200 reply it shows the manager or non-manager toast. After any
     * reply, 200 or not, it reloads the user's expense list through the no-argument
     * showExpenseDetails.
     */
    private void rejectExpenseData(final JsonObject jsonObject) {

        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        apiService.RejectExpense("Bearer " + mPRefs.getString("TOKEN", ""), jsonObject)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("", call.request().toString());
                        if (response.code() == 200) {
                            try {
                                Utils.dismissProgressDialog();
                                String jsonStr = response.body().string();
                                JSONObject responseObj = new JSONObject(jsonStr);
                                Log.d("", jsonStr);

                                if(getIntent().getStringExtra("username_type").equals("Manager"))
                                {
                                    Toast.makeText(getApplicationContext(), "Expense Cannot be Rejected", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "Expense Rejected Successfully", Toast.LENGTH_SHORT).show();
                                }



                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // This runs for every response code, not only 200, and checks connectivity
                        // again before reloading.
                        if (Utils.isOnline(MyExpense.this)) {
                            showExpenseDetails();
                        } else {
                            Utils.noInternetDialog(MyExpense.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Utils.dismissProgressDialog();
                        Log.d("On Failure AddExpDet", String.valueOf(t.getMessage()));
                    }
                });
    }

   /**
    * Fetches the logged-in user's expenses, passing user_id twice as the request asks. On a 200
    * reply each element of the "Expense" array is mapped with Gson to ExpenseShow.ExpenseBean and
    * collected in mdata. The progress dialog is dismissed only in the 200 branch.
    */
   private void showExpenseDetails() {

        Utils.showProgressDialog(this, "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        apiService.showExpenseDetails("Bearer " + token,comp_id,user_id,String.valueOf(org_id),user_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.code() == 200) {
                            try {
                                // A new list on each 200 reply, so repeated reloads replace the
                                // earlier results instead of adding to them.
                                mdata = new ArrayList<ExpenseShow.ExpenseBean>();
                                Utils.dismissProgressDialog();

                                Log.d("ShowExpense",""+String.valueOf(response.body()));

                                Gson gson1 = new Gson();
                                String jsonStr = response.body().string();
                                Log.d("response", jsonStr);

                                JSONObject responseObj = new JSONObject(jsonStr);
                                Log.d("JsonObject",""+responseObj);

                                // A missing "Expense" key throws JSONException, which the catch
                                // below logs, and mdata stays the empty list created above.
                                JSONArray expense = responseObj.getJSONArray("Expense");
                                for (int i = 0; i < expense.length(); i++) {
                                    JSONObject jsonObject = expense.getJSONObject(i);
                                    Log.d("InsideFora",""+jsonObject);
                                    ExpenseShow.ExpenseBean mydata = gson1.fromJson(jsonObject.toString(), ExpenseShow.ExpenseBean.class);
                                    mdata.add(mydata);

                                }
                                Log.d("ooo",""+String.valueOf(mdata));

                            } catch (Exception e) {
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
     * Loads one expense and fills the screen. The steps run in order: EditModel and categories,
     * spinner, fields, history, then images. One try covers them all, so any exception stops every
     * later step but keeps what was already set.
     */
    private void showExpenseDetails(int exp_id) {

        Utils.showProgressDialog(this, "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        apiService.editExpenseDetails("Bearer " + token,comp_id,user_id,exp_id,String.valueOf(org_id))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The progress dialog is dismissed for any reply code. The second dismiss
                        // inside the 200 branch repeats it.
                        Utils.dismissProgressDialog();

                        if (response.code() == 200) {
                            try {
                                Utils.dismissProgressDialog();
                                String jsonStr = response.body().string();
                                JSONObject responseObj = new JSONObject(jsonStr);
                                Log.d("Okkk",jsonStr);
                                Gson gson = new Gson();

                                // A new category2 on each load, so spinner positions always match
                                // the list built from this response.
                                category2 = new ArrayList<>();
                                model2 = gson.fromJson(responseObj.toString(), EditModel.class);
                                category2.addAll(model2.getExpense_info());

                               List<String> categoryList = new ArrayList<>(model2.getExpense_info().size());
                                // Each pass overwrites exp_settings_id, so it holds the last
                                // category's setting id until a save reads the spinner selection.
                                // It stays 0 until this response arrives.
                                for( EditModel.ExpenseInfoBean item : category2){
                                    System.out.println("Values Seleect&&&&   "+0);
                                    categoryList.add(item.getExpense_category_name());
                                    exp_settings_id = item.getExpense_setting_id();

                                }
                                // The spinner shows category names in category2 order, which the
                                // save handler relies on to map a position back to a setting id.
                                Utils.SpinAdapter spinAdapter = new Utils.SpinAdapter(MyExpense.this, spinner, categoryList);
                                spinner.setAdapter(spinAdapter);


                                JSONObject json = new JSONObject(jsonStr);
                                Log.d("edit_json_response",""+json);

                                // Each Expense_info entry writes the same views, so with several
                                // entries the last one is what the screen shows.
                                JSONArray exp_info = json.getJSONArray("Expense_info");
                                for (int i1 = 0; i1 < exp_info.length(); i1++) {

                                    JSONObject explist = exp_info.getJSONObject(i1);

                                    date.setText(explist.getString("date"));

                                    Log.d("tt", "" + explist.getString("description").getClass().getName());
                                    // org.json's getString turns a JSON null into the text "null".
                                    // That case shows a single space instead of the word "null".
                                    if("null".equals(explist.getString("description")))
                                    {
                                        desc1.setText(" ");
                                    }
                                    else
                                    {
                                        desc1.setText(explist.getString("description"));
                                    }

                                    // The save handler later reads amount back through
                                    // Utils.wholeAmount, so an amount such as "250.50" fails that
                                    // check when saving. expense_amount fills the limit field.
                                    amt.setText(explist.getString("amount"));
                                    amt_limit.setText(explist.getString("expense_amount"));

                                    int distance1=0;
                                    // A missing or null distance counts as 0. Any other value must
                                    // hold a whole number. A value that does not parse throws, and
                                    // the catch below then skips every field after this point,
                                    // including history and images.
                                    if(!explist.isNull("distance")) {
                                         distance1 = Integer.valueOf(explist.getString("distance"));
                                    }
                                    distance.setText(""+distance1);

                                    // A JSON null Account_name becomes "null" through getString
                                    // and is shown as empty. A missing key throws and stops the
                                    // rest of the load.
                                    tv_userName.setText(""+(explist.getString("Account_name")!=null && !explist.getString("Account_name").equalsIgnoreCase("null") ? explist.getString("Account_name"):""));



                                    // The distance row is visible only for a nonzero value. For
                                    // example, "12" shows the row with 12, while a null distance
                                    // shows "0" and hides it.
                                    if(distance1==0) {
                                        Log.d("inmexp","inhere0");
                                        distance_linear.setVisibility(View.GONE);
                                    }
                                    else{
                                        Log.d("inmexp2","inhere1");
                                        distance_linear.setVisibility(View.VISIBLE);
                                    }


                                }

                                // Each history entry overwrites all three date labels and all
                                // three name labels, so all of them end up showing the last entry.
                                // A created_at value that does not parse throws ParseException and
                                // stops the load before the images.
                                JSONArray history = json.getJSONArray("HISTORY");
                                for (int i1 = 0; i1 < history.length(); i1++) {
                                    JSONObject history_status = history.getJSONObject(i1);
                                    Log.d("hello",history_status.toString());
                                    created_date.setText(getFormattedDateTime(history_status.getString("created_at")));
                                    created2.setText(getFormattedDateTime(history_status.getString("created_at")));
                                    created3.setText(getFormattedDateTime(history_status.getString("created_at")));
                                    username.setText(history_status.getString("user_name"));
                                    username1.setText(history_status.getString("user_name"));
                                    username2.setText(history_status.getString("user_name"));
                                }
                                System.out.println("Upload Json Values  "+json.getJSONArray("Uploads"));

                                // Every upload_path is appended to imageNames before the adapter
                                // is made, so the strip gets the full list in response order.
                                JSONArray Uploads = json.getJSONArray("Uploads");
                               Log.d("Imgs",""+Uploads);
                                for (int i2 = 0; i2 < Uploads.length(); i2++) {

                                    JSONObject filename = Uploads.getJSONObject(i2);
                                    imageNames.add(filename.getString("upload_path"));
                                    System.out.println("Value si For Loop"+imageNames.get(i2));

                                }

                                ImageRecyclerView imageRecyclerView = new ImageRecyclerView(MyExpense.this, imageNames);
                                edit_recyclerview.setAdapter(imageRecyclerView);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {


                        Utils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" timestamp as UTC and writes it back in the same pattern in the
     * device's time zone. For example, 10:00:00 UTC becomes 15:30:00 on a device in a UTC+05:30
     * zone, and the day moves if the shift crosses midnight. Text that does not start with that
     * pattern throws ParseException.
     */
    public String getFormattedDateTime(String s) throws ParseException {
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = dateFormatUTC.parse(s);

        SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormatLocal.setTimeZone(TimeZone.getDefault());

        return dateFormatLocal.format(date);

    }

   /**
    * Sends the edited expense to updateDetails with the bearer token. On 200 the screen closes.
    * Any other code, or a failed call, shows "Expense not updated" and keeps the screen open so
    * the user can try again.
    */
   private void UpdateExpenseData(final JsonObject jsonObj) {

        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);

        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        Log.d("Fj",""+jsonObj);


        apiService.updateDetails(token,jsonObj)

                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("", call.request().toString());
                        Log.d("code",""+response.code());


                        // Only a 200 response shows the success toast and closes the screen. A
                        // body that is not JSON throws and suppresses the toast.
                        if (response.code() == 200) {

                            try {
                                Utils.dismissProgressDialog();
                                String jsonStr = response.body().string();
                                JSONObject responseObj = new JSONObject(jsonStr);
                                Log.d("okkkkk",""+jsonStr);

                                Toast.makeText(getApplicationContext(), "Expense Updated Successfully", Toast.LENGTH_SHORT).show();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The screen closes after a 200 reply even when the body failed to
                            // parse and the toast was skipped.
                            onBackPressed();
                        } else {
                            // This branch leaves the progress dialog alone; only the 200 branch
                            // and onFailure dismiss it.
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
     * Wraps the base context with ViewPump only on API levels above Q. Older devices get the
     * unwrapped context.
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
     * Registered only on the back button in onCreate. Other views have their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }

    }
}
