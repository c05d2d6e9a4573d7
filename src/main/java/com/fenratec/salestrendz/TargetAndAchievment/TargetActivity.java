/*
 * Shows the user's targets in a list and lets a right-side drawer filter them by period. initView
 * attaches targetTypeAdapter over targetListModels, then getAllTarget fetches the full list into
 * that same list. Picking a period label calls getFilterData, which fills targetFilterList and
 * swaps a new TargetFilterTypeAdapter into the same RecyclerView; "Show All" calls getAllTarget
 * again, which puts the full adapter back. Both requests send the token, user id and company id
 * from default shared preferences, show a progress dialog, and on a 200 with status "true" rebuild
 * their list from the JSON "response" array with Gson.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.TargetAndAchievment.model.TargetListModel;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The activity is the callback for the full-list adapter, the period label list and the
 * filtered-list adapter, and the click listener for its back, close and drawer-title views.
 */
public class TargetActivity extends AppCompatActivity implements TargetTypeAdapter.onClick, View.OnClickListener, FiltersAdapter.onClickTime, TargetFilterTypeAdapter.onClickFilters {

    private RecyclerView recyclerTarget;
    private SharedPreferences mPRefs;
    /**
     * Filled by getAllTarget and shown by targetTypeAdapter. It is cleared and refilled in place,
     * so the adapter keeps the same list object.
     */
    ArrayList<TargetListModel.ResponseBean> targetListModels;
    private TargetTypeAdapter targetTypeAdapter;
    private TextView txtTotalTarget;
    /**
     * Holds the period labels. onClickPos compares the tapped label's text, so these strings and
     * the ones checked there must match exactly.
     */
    ArrayList arrayList;
    LinearLayout right_drawer;
    TextView txtLetter;
    private DrawerLayout drawer_layout;
    /**
     * Filled by getFilterData and shared with every TargetFilterTypeAdapter it creates.
     */
    ArrayList<TargetListModel.ResponseBean>targetFilterList;
    private TargetFilterTypeAdapter targetFilterTypeAdapter;
    private TextView txtNoTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target);
        initView();
    }

    private void initView() {
        recyclerTarget = findViewById(R.id.recyclerTarget);
        recyclerTarget.setLayoutManager(new LinearLayoutManager(this));
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both lists are still null on the first call from onCreate, so these checks create them
        // before the adapters receive them.
        if (targetListModels == null) {
            targetListModels = new ArrayList<>();
        }
        if (targetFilterList == null){
            targetFilterList = new ArrayList<>();
        }
        // The adapter is attached before any data arrives; getAllTarget later fills this same list
        // and notifies the adapter.
        targetTypeAdapter = new TargetTypeAdapter(this, targetListModels);
        recyclerTarget.setAdapter(targetTypeAdapter);
        txtTotalTarget = findViewById(R.id.txtTotalTarget);
        // When offline, no request is made and the list stays empty behind the dialog.
        if (Utils.isOnline(getApplicationContext())) {
            getAllTarget();
        } else {
            Utils.noInternetDialog(getApplicationContext());
        }

        ImageView ivBack = findViewById(R.id.btn_back);
        ivBack.setOnClickListener(this);

        right_drawer = findViewById(R.id.right_drawer);
        txtLetter = findViewById(R.id.txtLetter);
        drawer_layout = findViewById(R.id.drawer_layout);

        RecyclerView recyclerTargetsTime = findViewById(R.id.recyclerTargetsTime);
        recyclerTargetsTime.setLayoutManager(new LinearLayoutManager(this));
        // The order here sets the drawer rows, and positions reported by FiltersAdapter index this
        // list.
        arrayList = new ArrayList();
        arrayList.add("Daily");
        arrayList.add("Weekly");
        arrayList.add("Monthly");
        arrayList.add("Quarterly");
        arrayList.add("Yearly");
        arrayList.add("Show All");
        FiltersAdapter selectTimeAdapter = new FiltersAdapter(arrayList, this);
        recyclerTargetsTime.setAdapter(selectTimeAdapter);

        LinearLayout llRightTitle = findViewById(R.id.ll_right_title);
        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        // Both the title and the close icon go through onClick, which opens or closes the right
        // drawer by view id.
        llRightTitle.setOnClickListener(this);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Filter");
        TextView txtDone = findViewById(R.id.txtDone);
        txtNoTarget = findViewById(R.id.txtNoTarget);

        // Tapping a label applies its filter at once, so there is no confirm step and the Done
        // view is hidden.
        txtDone.setVisibility(View.GONE);

    }

    @Override
    public void onclickpos(int pos) {
        Intent intent = new Intent(TargetActivity.this, TargetsListActivity.class);
        intent.putExtra("target_code", targetListModels.get(pos).getTarget_code() + "");
        intent.putExtra("target_name", targetListModels.get(pos).getTarget_name());
        startActivity(intent);
    }

    /**
     * Sends the token as a bearer header along with the company id, "json" and the user id.
     * Retrofit on Android runs the callback on the main thread, so it updates views directly.
     */
    private void getAllTarget() {
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        Utils.showProgressDialog(TargetActivity.this, "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String userID = mPRefs.getString("USER_ID", "");
        retrofit2.Call<ResponseBody> call = apiService.getTargetList(token, mPRefs.getString("COMPANY_ID", ""), "json", userID);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgressDialog();
                // Only a 200 reaches the parse below; any other code leaves the list as it was.
                if (response.code() == 200) {
                    try {
                        // The list is emptied and the adapter told before parsing, so if reading
                        // or parsing fails afterwards the screen shows no rows rather than stale
                        // ones.
                        targetListModels.clear();
                        targetTypeAdapter.notifyDataSetChanged();
                        // string() consumes the response body, which can be read only once.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        System.out.println(response.body().toString());
                        String status = jsonObject.getString("status");
                        Gson gson = new Gson();
                        // status is compared as the string "true"; any other value leaves the list
                        // empty and the count label unchanged.
                        if (status.equals("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Each array element is turned back into text and mapped by Gson
                                // onto ResponseBean fields by name.
                                TargetListModel.ResponseBean responseBean = gson.fromJson(object.toString(), TargetListModel.ResponseBean.class);
                                targetListModels.add(responseBean);
                            }
                            if (targetListModels.size() == 0) {
                                txtNoTarget.setVisibility(View.VISIBLE);
                            } else {
                                txtNoTarget.setVisibility(View.GONE);
                            }
                            // For example, three entries show "Total 3 Target(s)".
                            txtTotalTarget.setText(String.format("Total %d Target(s)", targetListModels.size()));
                            targetTypeAdapter.notifyDataSetChanged();
                            // a filter may have replaced the adapter; show the full list again
                            recyclerTarget.setAdapter(targetTypeAdapter);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.ivClose:
                drawer_layout.closeDrawer(right_drawer);
                break;

            case R.id.ll_right_title:
                drawer_layout.openDrawer(right_drawer);
                break;

        }
    }


    @Override
    public void onClickPos(int position) {

        // "Daily" sends code "10", and the following labels send "11" to "14" in list order.
        if ("Daily".equals(arrayList.get(position))) {
            drawer_layout.closeDrawer(right_drawer);
            if (Utils.isOnline(getApplicationContext())) {
                getFilterData("10");
            } else {
                Utils.noInternetDialog(getApplicationContext());
            }

        } else if ("Weekly".equals(arrayList.get(position))) {
            drawer_layout.closeDrawer(right_drawer);
            if (Utils.isOnline(getApplicationContext())) {
                getFilterData("11");
            } else {
                Utils.noInternetDialog(getApplicationContext());

            }


        } else if ("Monthly".equals(arrayList.get(position))) {
            drawer_layout.closeDrawer(right_drawer);
            if (Utils.isOnline(getApplicationContext())) {
                getFilterData("12");
            } else {
                Utils.noInternetDialog(getApplicationContext());

            }

        } else if ("Quarterly".equals(arrayList.get(position))) {
            drawer_layout.closeDrawer(right_drawer);
            if (Utils.isOnline(getApplicationContext())) {
                getFilterData("13");
            } else {
                Utils.noInternetDialog(getApplicationContext());

            }


        } else if ("Yearly".equals(arrayList.get(position))) {
            drawer_layout.closeDrawer(right_drawer);
            if (Utils.isOnline(getApplicationContext())) {
                getFilterData("14");
            } else {
                Utils.noInternetDialog(getApplicationContext());
            }

        } else if ("Show All".equals(arrayList.get(position))){

            drawer_layout.closeDrawer(right_drawer);
            if (Utils.isOnline(getApplicationContext())){
                getAllTarget();
            }else {
                Utils.noInternetDialog(getApplicationContext());
            }
        }
    }

    /**
     * Builds the same request as getAllTarget with the code added, and sends it through
     * getTargetFilter.
     */
    private void getFilterData(String code){
            Utils.showProgressDialog(TargetActivity.this,"");
            String token = "Bearer " + mPRefs.getString("TOKEN", "");
            ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
            String userID = mPRefs.getString("USER_ID", "");
            retrofit2.Call<ResponseBody> call = apiService.getTargetFilter(token, mPRefs.getString("COMPANY_ID", ""), "json", userID,code);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.dismissProgressDialog();
                    if (response.code() == 200) {
                        try {
                            // The previous filter adapter, if any, holds this same list, so it is
                            // notified right after the clear to stay consistent while still
                            // attached.
                            targetFilterList.clear();
                            if (targetFilterTypeAdapter != null) {
                                targetFilterTypeAdapter.notifyDataSetChanged();
                            }
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            System.out.println(response.body().toString());
                            String status = jsonObject.getString("status");
                            Gson gson = new Gson();
                            if (status.equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    TargetListModel.ResponseBean responseBean = gson.fromJson(object.toString(), TargetListModel.ResponseBean.class);
                                    targetFilterList.add(responseBean);
                                }
                                if (targetFilterList.size() == 0) {
                                    txtNoTarget.setVisibility(View.VISIBLE);
                                } else {
                                    txtNoTarget.setVisibility(View.GONE);
                                }
                                // Unlike the full list, this label has no "(s)", so two results
                                // read "Total 2 Target".
                                txtTotalTarget.setText(String.format("Total %d Target",targetFilterList.size()));
                                // A new adapter is built and attached for every successful filter
                                // response, replacing whichever adapter the list showed;
                                // getAllTarget reattaches targetTypeAdapter later.
                                targetFilterTypeAdapter = new TargetFilterTypeAdapter(TargetActivity.this::onclickposition ,targetFilterList,TargetActivity.this);
                                recyclerTarget.setAdapter(targetFilterTypeAdapter);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    Utils.dismissProgressDialog();
                }
            });
    }

    @Override
    public void onclickposition(int pos) {
        Intent intent = new Intent(TargetActivity.this, TargetsListActivity.class);
        intent.putExtra("target_code", targetFilterList.get(pos).getTarget_code() + "");
        intent.putExtra("target_name", targetFilterList.get(pos).getTarget_name());
        startActivity(intent);
    }
}
