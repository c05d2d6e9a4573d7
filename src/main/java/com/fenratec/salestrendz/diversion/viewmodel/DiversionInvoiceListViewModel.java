/*
 * Loads the diversion invoice list for the invoice-list screen through the same Retrofit endpoint
 * that DiversionActivityViewModel.getInvoice uses. setValues must run first, because getInvoice
 * reads the context and preferences it stores. The supplier id is a fixed literal rather than a
 * selected dealer, and the page is 0 with size 200. On a parsed 200 response that has a "status"
 * key, the list is replaced and fetchData fires, whatever that status value is. Every other
 * outcome, network failure included, only closes the progress dialog.
 */
package com.fenratec.salestrendz.diversion.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.diversion.model.InvoiceListModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiversionInvoiceListViewModel extends ViewModel {
    Context context;
    SharedPreferences mPRefs;

    /**
     * Replaced by a fixed-size Arrays.asList view on each load.
     */
    public List<InvoiceListModel> invoiceListModel=new ArrayList<>();
    public MutableLiveData<Boolean> fetchData=new MutableLiveData<>();
    public void setValues(Context context, SharedPreferences mPRefs) {
        this.context=context;
        this.mPRefs=mPRefs;
    }

    public void getInvoice() {
        Utils.showProgressDialog(context, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        apiService.getDiverstionInvoice(token, mPRefs.getString("COMPANY_ID", ""),
                user_id,String.valueOf(mPRefs.getInt("ORGANISATION_ID",0)), 200,0,4123).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        // Tests only that the key exists, not its value, so a false status still
                        // replaces the list.
                        if (jsonObject.has("status")) {
                            System.out.println(response.body().toString());
                            Gson gson = new Gson();
                            invoiceListModel = Arrays.asList(gson.fromJson(jsonObject.getJSONArray("invoices").toString(), InvoiceListModel[].class));
                            fetchData.setValue(true);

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
            }
        });
    }
}
