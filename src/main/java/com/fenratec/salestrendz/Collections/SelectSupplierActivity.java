/*
 * Lets the user pick a supplier, returns its id and name to the calling activity as a result, and
 * then finishes. Suppliers are fetched once on start into supplierAccountBeanList, which the
 * SupplierAdapter shows. Typing in the search view builds filteredDataList and hands it to the
 * adapter. The adapter reports a tap with a position and a key, and the key decides which of the
 * two lists the position indexes. The cancel button also returns RESULT_OK, with an empty id and
 * name.
 */
package com.fenratec.salestrendz.Collections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectSupplierActivity extends AppCompatActivity implements SupplierAdapter.onClickSupplier, View.OnClickListener {
    /**
     * Full supplier list, shared with the adapter and appended to by the response handler.
     */
    List<SupplierModel.CompanySupplierBean> supplierAccountBeanList;
    /**
     * Null until the first change of the query text; filter rebuilds it on each change.
     */
    List<SupplierModel.CompanySupplierBean> filteredDataList;

    SupplierAdapter supplierAdapter;
    SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_supplier);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only on API levels above Q (29); older devices get the
        // plain context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        else
            super.attachBaseContext(newBase);
    }

    private void initView() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        RecyclerView rvSuppliers = findViewById(R.id.searchRecylerview);
        if (supplierAccountBeanList == null)
            supplierAccountBeanList = new ArrayList<>();
        ImageButton btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        rvSuppliers.setLayoutManager(new LinearLayoutManager(this));
        supplierAdapter = new SupplierAdapter(supplierAccountBeanList, this);
        rvSuppliers.setAdapter(supplierAdapter);
        // When offline no request is made and the list stays empty, so a search then matches
        // nothing.
        if (Utils.isOnline(this))
            getSuppliers();
        else
            Utils.noInternetDialog(this);

        SearchView searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView handle submit itself; filtering already
                // happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the full list on every keystroke. An empty query matches every supplier,
                // because any string contains "", so the result is a copy of the full list.
                filteredDataList = filter(supplierAccountBeanList, newText);
                supplierAdapter.setFilter(filteredDataList);
                return true;
            }
        });
    }

    /**
     * Matches the supplier name as a case-insensitive substring, e.g. the query "ST" matches
     * "east", and keeps the input order. Every name must be non-null. The result is also assigned
     * to filteredDataList as a side effect.
     */
    private List<SupplierModel.CompanySupplierBean> filter(List<SupplierModel.CompanySupplierBean> pl, String query) {
        query=query.toLowerCase();
        filteredDataList= new ArrayList<>();
        for(SupplierModel.CompanySupplierBean sup:pl){
            final String text = sup.getSup_name().toLowerCase();
            if(text.contains(query)){
                filteredDataList.add(sup);
            }
        }
        return filteredDataList;
    }
    /**
     * Reads the user, token, company and organisation from stored preferences and passes them to
     * getSupplier as separate arguments. The search is empty, so every supplier is requested, and
     * the token is sent as a Bearer value.
     */
    private void getSuppliers() {
        Utils.showProgressDialog(this, "");
        ApiService apiEndPointInterface = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String userId = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String companyId = mPRefs.getString("COMPANY_ID", "");
        int orgId = mPRefs.getInt("ORGANISATION_ID", 0);
        String auth = "Bearer " + token;
        SupplierSendDataModel supplierSendDataModel = new SupplierSendDataModel();
        supplierSendDataModel.comp_id = companyId;
        supplierSendDataModel.logged_in_userid = userId;
        supplierSendDataModel.search = "";
        supplierSendDataModel.org_id = String.valueOf(orgId);

        Gson gson = new Gson();
        Call<ResponseBody> call = apiEndPointInterface.getSupplier(auth, companyId, "", String.valueOf(orgId), userId);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.dismissProgressDialog();
                try {

                    // The body of an error response is parsed the same way, so a JSON error with
                    // status false still shows its message in a toast.
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    if (body == null)
                        return;
                    String jsonData = body.string();
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        // A response without a "status" key is ignored without any message.
                        if (object.has("status")) {
                            if (object.getBoolean("status")) {

                                SupplierModel supplierModel = gson.fromJson(object.toString(), SupplierModel.class);
                                Log.d("res", jsonData);

                                // Appends to the list the adapter already holds. An active filter
                                // is not applied again, so the filtered view only picks up the new
                                // items on the next text change.
                                supplierAccountBeanList.addAll(supplierModel.getCompany_supplier());
                                supplierAdapter.notifyDataSetChanged();


                            } else {
                                String errorMsg = object.getString("message");
                                Toast.makeText(SelectSupplierActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    // The progress dialog was dismissed before parsing, so a failed body read or
                    // malformed JSON only prints a stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Connection failures only close the progress dialog.
                Utils.dismissProgressDialog();
            }
        });

    }



    @Override
    public void onClickPosition(int position,String key) {
        if (key.equals("filter")) {
            Intent intent = new Intent();
            intent.putExtra("supp_id", filteredDataList.get(position).getSup_id());
            intent.putExtra("supp_name", filteredDataList.get(position).getSup_name());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            Intent intent = new Intent();
            intent.putExtra("supp_id", supplierAccountBeanList.get(position).getSup_id());
            intent.putExtra("supp_name", supplierAccountBeanList.get(position).getSup_name());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel also reports RESULT_OK, so an empty supp_id is what tells the caller that no
        // supplier was picked.
        switch (view.getId()) {
            case R.id.btn_cancel:
                Intent intent = new Intent();
                intent.putExtra("supp_id", "");
                intent.putExtra("supp_name", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

}
