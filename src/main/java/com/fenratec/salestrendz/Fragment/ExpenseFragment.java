/*
 * Loads the expense list from the server and shows it grouped by day through ExpenseAdapter2, or
 * an empty-state view when the list is empty. The request targets the signed-in user when the
 * hosting activity's intent carries a "myself" extra, and otherwise the user id passed to
 * newInstance. It runs when the view is created, again on every resume and on pull-to-refresh. A
 * progress dialog and the refresh spinner stay up until the response or failure arrives. The add
 * button opens the add-expense screen for the same selected user.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenratec.salestrendz.Expense.AddExpense;
import com.fenratec.salestrendz.Expense.Model.ExpenseShow;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpenseFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "ARG_PARAM1";
    /**
     * Static, so every ExpenseFragment shares the value set by the most recent newInstance call.
     * Each fragment also keeps its own value in its arguments, which is used when present.
     */
    static int selectUserId;
    FloatingActionButton actionButton;
    EditText date;
    DatePickerDialog dpd;
    SearchView searchView;
    Calendar c;
    EditText desc1;
    EditText amt;
    EditText amount_limit;
    TextView apply;
    Button add;
    Context context;
    ImageView img1, img2;
    View emptyview1;
    ListView listView;
    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    ArrayList<String> list;
    ArrayAdapter<String> adapter;
    String[] userType = {"Alex", "Jordan Lee", "Sam Carter", "Taylor", "Morgan Grey", "casey brown", "Riley Stone"};
    String selected;

    CardView cardView1;
    private List<ExpenseShow.ExpenseBean> mdata;
    private SharedPreferences mPRefs;
    private SwipeRefreshLayout swipeRefreshLayout;
    View v;


    /**
     * Turns the id text into an int and stores it both in the shared static field and in this
     * fragment's arguments. Null or empty text gives 0, and non-numeric text makes
     * Integer.parseInt throw NumberFormatException; for example, "42" becomes 42.
     */
    public static Fragment newInstance(String select_user_id) {
        ExpenseFragment fragmentExpense = new ExpenseFragment();
        if (select_user_id != null && !select_user_id.isEmpty()) {
            selectUserId = Integer.parseInt(select_user_id);
        } else {
            selectUserId = 0;
        }
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, selectUserId);
        fragmentExpense.setArguments(args);
        return fragmentExpense;
    }

    private int selectedUserId() {
        Bundle args = getArguments();
        return args != null ? args.getInt(ARG_PARAM1, selectUserId) : selectUserId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because showExpenseDetails, called from onCreateView and onResume, reads
        // from it and both run after onCreate.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_expense, container, false);

        add = (Button) v.findViewById(R.id.add);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        emptyview1 = v.findViewById(R.id.empty_set);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), AddExpense.class);
                intent.putExtra("select_user", selectedUserId());
                startActivity(intent);

            }
        });
        // The fetch starts before recyclerView is looked up below. This works because enqueue
        // delivers the response callback asynchronously on the main thread, after onCreateView has
        // returned.
        if (Utils.isOnline(getContext())) {
            showExpenseDetails();
        } else {
            Utils.noInternetDialog(getContext());
        }
        // Placeholder until a successful response replaces it with a fresh list.
        mdata = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView1 = (RecyclerView) v.findViewById(R.id.recyclerview1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        return v;
    }


    /**
     * Missing preference values fall back to "" or 0 and are sent as they are.
     */
    private void showExpenseDetails() {
        swipeRefreshLayout.setRefreshing(true);
        Utils.showProgressDialog(getContext(), "");
        ApiService apiinterface = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String company_id = mPRefs.getString("COMPANY_ID", "");
        int organization_id = mPRefs.getInt("ORGANISATION_ID", 0);
        String headerToken = "Bearer " + token;

        Call<ResponseBody> callable;

        // The myself endpoint omits the selected user id; the other endpoint passes it as a
        // string, for example "0" when none was given.
        if (getActivity().getIntent().hasExtra("myself")) {
            callable = apiinterface.showExpenseDetails_Myself(headerToken,
                    company_id,
                    user_id, String.valueOf(organization_id));
        } else {
            callable = apiinterface.showExpenseDetails(headerToken,
                    company_id,
                    user_id, String.valueOf(organization_id), String.valueOf(selectedUserId()));
        }

        Log.d("sent Server", callable.request().toString());
        callable.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 is parsed; any other code just stops the spinner and dismisses
                // the dialog, leaving the current list on screen.
                if (response.code() == 200) {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        mdata = new ArrayList<>();
                        Utils.dismissProgressDialog();
                        Log.d("ShowExpense", "" + String.valueOf(response.body()));
                        Gson gson = new Gson();
                        String result = response.body().string();
                        Log.d("response", result);
                        JSONObject json = new JSONObject(result);
                        Log.d("dw", "" + json);
                        // Each element of the "Expense" array is turned back into text and mapped
                        // to an ExpenseBean by Gson. A missing key or malformed JSON throws into
                        // the catch below, which stops the spinner.
                        JSONArray data = json.getJSONArray("Expense");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object1 = data.getJSONObject(i);
                            Log.d("InsideFora", "" + object1);
                            ExpenseShow.ExpenseBean expese = gson.fromJson(object1.toString(), ExpenseShow.ExpenseBean.class);
                            mdata.add(expese);
                        }
                        // An empty array swaps the list for the empty-state view; otherwise a new
                        // adapter is built on each successful load.
                        if (mdata.isEmpty()) {
                            emptyview1.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyview1.setVisibility(View.GONE);
                            ExpenseAdapter2 adapter = new ExpenseAdapter2(mdata, getContext(), mPRefs);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.dismissProgressDialog();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.dismissProgressDialog();
            }
        });

    }


    /**
     * The click, spinner and navigation handlers are empty, and onCreateView registers this
     * fragment only as the refresh listener.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override

    public boolean onNavigationItemSelected(MenuItem item) {

        return false;
    }

    @Override
    public void onRefresh() {
        // Offline refreshes stop the spinner straight away, since no request will call back to
        // clear it.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            showExpenseDetails();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Fetches on every resume, including the first, so the first display sends this request in
     * addition to the one from onCreateView. Returning from the add-expense screen reloads the
     * list the same way.
     */
    @Override
    public void onResume() {
        super.onResume();
        showExpenseDetails();
    }
}
