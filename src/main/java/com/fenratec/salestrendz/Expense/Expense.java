/*
 * Shows the user's expenses grouped by date and lets them be narrowed with chips in a right-hand
 * drawer. showExpenseDetails fetches the groups with credentials from default shared preferences,
 * parses each group into mdata with Gson and binds a copy to the list. It runs at creation when
 * online, on every resume and on swipe-to-refresh. The drawer's apply text starts AsycFillter,
 * which reads the chip selections and mdata in the background. It builds a union of matching
 * expenses without repeated ids through funCheckExpenseList and checkExpsenSubData, regroups them
 * by date and swaps the adapter, while the apply button rebinds the full mdata.
 */
package com.fenratec.salestrendz.Expense;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenratec.salestrendz.Expense.Adapter.ExpenseAdapter;
import com.fenratec.salestrendz.Expense.Adapter.ExpenseFilterAdapter;
import com.fenratec.salestrendz.Expense.Model.ExpenseFilterModel;
import com.fenratec.salestrendz.Expense.Model.ExpenseShow;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Expense extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener, View.OnClickListener, ExpenseAdapter.onJsonListener, SwipeRefreshLayout.OnRefreshListener {
    Button add;
    ExpenseAdapter adapter;
    ImageButton back;
    RecyclerView recyclerView;
    TextView date;
    TextView textView;
    TextView cancel;
    private ArrayList<ExpenseShow> models = new ArrayList<>();
    private SharedPreferences mPRefs;
    View emptyview1;
    RecyclerView recyclerView1;
    DrawerLayout drawer_layout;
    NavigationView right_drawer;
    RecyclerView recyview_status;
    RecyclerView recyview_period;
    RecyclerView recyview_usertype;
    /**
     * Chip models for the drawer; AsycFillter reads isSelect on these same list objects, and the
     * position of each entry matters to the loops there.
     */
    List<ExpenseFilterModel> Statuslist = new ArrayList<>();
    List<ExpenseFilterModel> Listperiod = new ArrayList<>();
    List<ExpenseFilterModel> ListUsertype = new ArrayList<>();
    /**
     * Null until the first 200 response and replaced at the start of each later one; it is the
     * source every filter reads and is never changed by filtering.
     */
    private List<ExpenseShow.ExpenseBean> mdata;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense1);
        ImageButton btnBack=findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        // Supplies the screen title, the request credentials and the USER_FNAME value that the
        // "Myself" filter compares against.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        textView = findViewById(R.id.time);
        cancel = findViewById(R.id.cancel);
        recyclerView1 = findViewById(R.id.recyclerview1);
        right_drawer = findViewById(R.id.right_drawer);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        emptyview1 = findViewById(R.id.empty_set);
        drawer_layout = findViewById(R.id.drawer_layout);
        back = findViewById(R.id.btn_back);
        TextView textView = findViewById(R.id.tv_title);
        // Title comes from the "Expense" preference key, falling back to the literal "Expense".
        textView.setText(mPRefs.getString("Expense","Expense"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        List<ExpenseShow.ExpenseBean.ExpensesBean> ls=new ArrayList<>();
        for (int i=0;i<ls.size();i++){
            ExpenseShow.ExpenseBean ss=new ExpenseShow.ExpenseBean();
            ss.setDate(date.getText().toString());

        }

        add = findViewById(R.id.add);
        add.setVisibility(View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddExpense.class);
                startActivity(intent);
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager l1 = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(l1);
        // Only this first load checks connectivity; onResume also calls showExpenseDetails, so a
        // first launch sends the request twice.
        if (Utils.isOnline(getApplicationContext())) {
            showExpenseDetails();

        } else {
            Utils.noInternetDialog(this);
        }
        findViewById(R.id.ll_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Toggles the right drawer: closes it when it is open, opens it otherwise.
        findViewById(R.id.ll_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer_layout.isDrawerOpen(right_drawer)) {
                    drawer_layout.closeDrawers();
                } else {
                    drawer_layout.openDrawer(right_drawer);
                }
            }
        });

        recyview_status = drawer_layout.findViewById(R.id.recyview_status);
        recyview_period = drawer_layout.findViewById(R.id.recyview_period);
        recyview_usertype = drawer_layout.findViewById(R.id.recyview_usertype);
        // Status chip "All" (id 0) keeps every expense and ends the status loop; the others keep
        // an expense when the model's cat_Name equals its status ignoring case, e.g. "Approved"
        // matches "APPROVED".
        Statuslist.add(new ExpenseFilterModel(0, "All",false));
        Statuslist.add(new ExpenseFilterModel(1, "Approved",false));
        Statuslist.add(new ExpenseFilterModel(2, "Rejected",false));
        Statuslist.add(new ExpenseFilterModel(3, "Submitted",false));
        Statuslist.add(new ExpenseFilterModel(4, "Reimbursed",false));


        Listperiod.add(new ExpenseFilterModel(0, "Today",false));
        Listperiod.add(new ExpenseFilterModel(1, "This week",false));
        Listperiod.add(new ExpenseFilterModel(2, "This month",false));
        Listperiod.add(new ExpenseFilterModel(3, "This year",false));
        Listperiod.add(new ExpenseFilterModel(4, "Custom period",false));

        // "All" (id 0) keeps every expense; "Myself" keeps those whose last status user equals the
        // stored USER_FNAME ignoring case.
        ListUsertype.add(new ExpenseFilterModel(0, "All",false));
        ListUsertype.add(new ExpenseFilterModel(1, "Myself",false));


        // Three chips per row in each section.
        recyview_status.setLayoutManager(new GridLayoutManager(this, 3));
        recyview_period.setLayoutManager(new GridLayoutManager(this, 3));
        recyview_usertype.setLayoutManager(new GridLayoutManager(this, 3));

        ExpenseFilterAdapter exfilstatusadapter = new ExpenseFilterAdapter(this, Statuslist);
        recyview_status.setAdapter(exfilstatusadapter);
        ExpenseFilterAdapter exfilperiodadapter = new ExpenseFilterAdapter(this, Listperiod);
        recyview_period.setAdapter(exfilperiodadapter);
        ExpenseFilterAdapter exfilusertypeadapter = new ExpenseFilterAdapter(this, ListUsertype);
        recyview_usertype.setAdapter(exfilusertypeadapter);

        // Rebinds the unfiltered mdata, so this clears any filtered view and closes the drawer.
        drawer_layout.findViewById(R.id.btn_filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter = new ExpenseAdapter(mdata, Expense.this, mPRefs);
                recyclerView.setAdapter(adapter);
                drawer_layout.closeDrawers();
            }
        });
        // Filtering runs off the main thread; onPostExecute swaps the list and closes the drawer.
        drawer_layout.findViewById(R.id.txt_fliter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsycFillter().execute();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void addExpenseDetails1(JSONObject jObject) {

    }

    /**
     * Sends the bearer token, company id, user id and organisation id, then on a 200 reply
     * rebuilds mdata from the reply's "Expense" array and shows either the list or the empty view.
     */
    private void showExpenseDetails() {
        // Both indicators are cleared in onResponse and in onFailure.
        swipeRefreshLayout.setRefreshing(true);
        Utils.showProgressDialog(this,"");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String userId = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String companyId = mPRefs.getString("COMPANY_ID", "");
        // Stored as an int and sent as text; a missing value is sent as "0".
        int orgId = mPRefs.getInt("ORGANISATION_ID", 0);
        Call<ResponseBody> callExpense=apiService.showExpenseDetailsMore("Bearer "+token,companyId,userId,String.valueOf(orgId));
        callExpense.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Other status codes only clear the indicators; the current list and mdata stay as
                // they were and no message is shown.
                if (response.code()==200){
                    try {
                        // Indicators are cleared before parsing so they are gone even if parsing
                        // throws below.
                        swipeRefreshLayout.setRefreshing(false);
                        // Replaced before parsing, so an exception midway leaves mdata with only
                        // the groups read so far while the old adapter stays on screen.
                        mdata=new ArrayList<>();
                        Utils.dismissProgressDialog();
                        Log.d("ShowExpense",""+String.valueOf(response.body()));
                        Gson gson= new Gson();
                        // The body stream can be read only once, so the text is kept in jsonStr.
                        String jsonStr=response.body().string();
                        Log.d("response", jsonStr);
                        JSONObject jObject = new JSONObject(jsonStr);
                        Log.d("JsonObject",""+jObject);
                        // A reply without an "Expense" array throws JSONException, which the catch
                        // below logs.
                        JSONArray jArray=jObject.getJSONArray("Expense");
                        for (int i=0;i<jArray.length();i++){
                            JSONObject jsonObject=jArray.getJSONObject(i);
                            Log.d("InsideFora",""+jsonObject);
                            // Each array element becomes one date group with its own expenses
                            // list.
                            ExpenseShow.ExpenseBean expenseBean=gson.fromJson(jsonObject.toString(),ExpenseShow.ExpenseBean.class);
                            mdata.add(expenseBean);
                        }
                        if (mdata.isEmpty()) {
                            emptyview1.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyview1.setVisibility(View.GONE);
                            // The adapter gets its own list, so later reassignment of mdata does
                            // not change what is shown.
                            adapter = new ExpenseAdapter(new ArrayList<>(mdata),Expense.this,mPRefs);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures land here; a toast tells the user nothing was
                // loaded.
                swipeRefreshLayout.setRefreshing(false);
                Utils.dismissProgressDialog();
                Toast.makeText(Expense.this,"Unable to load expenses",Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // VERSION_CODES.Q is API 29, so only API 30 and above get the ViewPump wrapper that routes
        // view inflation through its interceptors.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        else
            super.attachBaseContext(newBase);
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped at once and no request is sent.
        if (Utils.isOnline(getApplicationContext())) {
            swipeRefreshLayout.setRefreshing(true);
            showExpenseDetails();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getApplicationContext());
        }

    }

    /**
     * Reads the chip lists and mdata in doInBackground and touches views only in onPostExecute,
     * which runs on the main thread.
     */
    class AsycFillter extends AsyncTask<String, String, List<ExpenseShow.ExpenseBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<ExpenseShow.ExpenseBean>res) {
            super.onPostExecute(res);
            // A null or empty result keeps the current list and shows a toast; with no chip
            // selected the result is empty, e.g. an apply with nothing ticked only shows "No
            // Record found".
            if (res!=null&&res.size()>0){
                recyclerView.removeAllViews();
                adapter = new ExpenseAdapter(res, Expense.this, mPRefs);
                recyclerView.setAdapter(adapter);
            }else {
                Toast.makeText(Expense.this,"No Record found",Toast.LENGTH_LONG).show();
            }

            drawer_layout.closeDrawers();
        }

        @Override
        protected List<ExpenseShow.ExpenseBean> doInBackground(String... strings) {
            // Selected chips are unioned. Each appends its matches to the same list, and expenses
            // that repeat an expense id are dropped by checkExpsenSubData.
            List<ExpenseShow.ExpenseBean> listdata=new ArrayList<>();
            // "All" is the first status chip, so once it is selected and handled the loop stops;
            // other status chips would add only ids already present.
            for (ExpenseFilterModel item:Statuslist){
                if (item.isSelect){
                    funCheckExpenseList(item,listdata,1);
                    if (item.id==0){
                        break;
                    }
                }
            }
            for (ExpenseFilterModel item:Listperiod){
                if (item.isSelect){
                    funCheckExpenseList(item,listdata,2);
                }
            }

            // User-type matches are added to the same union, so selecting "Approved" and "Myself"
            // yields approved expenses plus those last handled by the user.
            for (ExpenseFilterModel item:ListUsertype){
                if (item.isSelect){
                    funCheckExpenseList(item,listdata,3);

                }
            }
            // Merge entries that share a date into one group
            List<ExpenseShow.ExpenseBean> finaldata=new ArrayList<>();
            // For each bean in order, its expenses are appended to the first earlier bean with the
            // same date, or it becomes a new group; e.g. dates D1, D2, D1 give two groups, D1
            // holding both lists.
            for (ExpenseShow.ExpenseBean item:listdata){
                if (finaldata.size()>0) {
                    boolean add=false;
                    for (int i = 0; i < finaldata.size(); i++) {
                        if (finaldata.get(i).getDate().equalsIgnoreCase(item.getDate())) {
                            Log.i("app", "Date1 is equal to Date2");

                            // The target list belongs to a bean built in funCheckExpenseList, so
                            // this does not alter mdata.
                            finaldata.get(i).getExpenses().addAll(item.getExpenses());
                            add=false;
                            break;
                        } else {
                            Log.i("app", "Date1 is after Date2");
                            add=true;
                        }
                    }
                    // Stays true only when the loop ran through every group without a date match.
                    if (add){
                        finaldata.add(item);
                    }
                }else {
                    finaldata.add(item);
                }
            }
            return finaldata;
        }
    }


    //Data filter
    private void funCheckExpenseList(ExpenseFilterModel filtermodel, List<ExpenseShow.ExpenseBean> finalList, int type) {
        // Before the first successful load no filter adds anything.
        if (mdata==null){
            return;
        }
        // Builds a new bean per date group holding only the matching expenses, leaving the beans
        // in mdata untouched.
        for (ExpenseShow.ExpenseBean item:mdata){
            ExpenseShow.ExpenseBean datamodel=new ExpenseShow.ExpenseBean();
            List<ExpenseShow.ExpenseBean.ExpensesBean>listdata=new ArrayList<>();
            for (ExpenseShow.ExpenseBean.ExpensesBean item1:item.getExpenses()){
                if (type==1){
                    if (filtermodel.id==0){
                        listdata.add(item1);
                    }else {
                        if (filtermodel.cat_Name!=null&&item1.getStatus()!=null&&filtermodel.cat_Name.equalsIgnoreCase(item1.getStatus())){
                            listdata.add(item1);
                        }
                    }
                }else if (type==2){

                }else if (type==3){
                    if (filtermodel.id==0){
                        listdata.add(item1);
                    }else {
                        if (mPRefs.getString("USER_FNAME","").equalsIgnoreCase(item1.getLast_status_user())){
                            listdata.add(item1);
                        }
                    }
                }
            }
            // Groups with no matching expense are not added.
            if (listdata.size()>0){
                datamodel.setDate(item.getDate());
                datamodel.setNo_of_record(item.getNo_of_record());
                datamodel.setExpenses(listdata);
                boolean flag=false;
                // Beans with the same date are still added separately here and are merged later in
                // doInBackground. Expenses whose id is already present are dropped, and the bean
                // is dropped when none remain.
                if (finalList!=null&&finalList.size()>0){
                    for (int i=0;i<finalList.size();i++) {
                        if (finalList.get(i).getDate().equalsIgnoreCase(datamodel.getDate())) {
                            flag=false;
                            if (checkExpsenSubData(finalList,datamodel)) {
                                finalList.add(datamodel);
                            }
                            break;
                        } else {
                            flag=true;
                        }
                    }
                    if (flag&&checkExpsenSubData(finalList,datamodel)) {

                        finalList.add(datamodel);
                    }
                }else {
                    // With nothing collected yet there is nothing to compare ids against, so the
                    // new bean is added with its full matching list.
                    if (checkExpsenSubData(finalList,datamodel)) {
                        finalList.add(datamodel);
                    }
                }
            }
        }
    }

    // Drops from datamodel the expenses already in finalList; returns false when none remain
    private boolean checkExpsenSubData(List<ExpenseShow.ExpenseBean> finalList, ExpenseShow.ExpenseBean datamodel) {

        boolean chk=true;
        List<ExpenseShow.ExpenseBean.ExpensesBean> dup=new ArrayList<>();
        for (ExpenseShow.ExpenseBean item:finalList){
            for (ExpenseShow.ExpenseBean.ExpensesBean item1:item.getExpenses()){
                for (ExpenseShow.ExpenseBean.ExpensesBean item2:datamodel.getExpenses()){
                    // Collects every expense in datamodel whose id appears anywhere in finalList;
                    // e.g. finalList holds ids 5 and 7 and datamodel holds 5 and 9, so 5 is
                    // dropped, 9 kept and true returned.
                    if (item1.getExpense_id()==item2.getExpense_id()){
                        dup.add(item2);
                    }
                }
            }
        }
        // dup holds the very objects taken from datamodel's list, so removeAll removes exactly
        // those.
        datamodel.getExpenses().removeAll(dup);
        chk=!datamodel.getExpenses().isEmpty();
        return chk;
    }

    /**
     * Reloads on every return to the screen, such as after AddExpense, without a connectivity
     * check; any filtered view is replaced by the full list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showExpenseDetails();
    }
}
