/*
 * Fetches customer and supplier lists on background threads and converts a lead through a Retrofit
 * call, reporting each outcome through a LiveData flag. The list fetches parse the JSON with Gson,
 * swap in the new response model and refill the matching observable list. They then set their flag
 * on the UI thread through the held Activity. convertLead posts its result into AddResponse from
 * Retrofit callbacks and uses the same Activity as the context for toasts. Callers observe the
 * LiveData getters and read the response models once a flag fires.
 */
package com.fenratec.salestrendz.lead.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.lead.model.CustomerListResponseModel;
import com.fenratec.salestrendz.lead.model.SupplierListResponseModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConvertLeadViewModel {

    /**
     * Set true only after a 200 reply whose "success" field is true, and false after an IO or JSON
     * error or a transport failure. A reply with success false shows a toast and leaves this
     * unchanged.
     */
    public MutableLiveData<Boolean> AddResponse = new MutableLiveData<>();
    /**
     * Both fetch flags are set true after every non-null response, including one that failed to
     * parse and left the old model in place, so true means "request finished", not "data changed".
     */
    public MutableLiveData<Boolean> fetchSupplierList = new MutableLiveData<>();
    public MutableLiveData<Boolean> fetchCustomerList = new MutableLiveData<>();
    /**
     * Cleared and refilled only when a fetch returns a non-empty result, so an empty or unparsable
     * reply keeps the previous items.
     */
    ObservableArrayList<SupplierListResponseModel.Result> supplierList = new ObservableArrayList<>();
    ObservableArrayList<CustomerListResponseModel.Result> customerList = new ObservableArrayList<>();
    /**
     * Start as empty models so the getters return a non-null object before any fetch completes.
     */
    SupplierListResponseModel supplierListResponseModel = new SupplierListResponseModel();
    CustomerListResponseModel customerListResponseModel = new CustomerListResponseModel();
    ApiService dataService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
    /**
     * Supplies runOnUiThread for the flag updates and the context for every toast.
     */
    Activity convertLeadActivity;
    public ConvertLeadViewModel(Activity activity) {
        convertLeadActivity = activity;
    }
    public SupplierListResponseModel getSupplierListResponseModel() {
        return supplierListResponseModel;
    }

    public CustomerListResponseModel getCustomerListResponseModel() {
        return customerListResponseModel;
    }

    public LiveData<Boolean> isSupplierFetched() {
        return fetchSupplierList;
    }

    public LiveData<Boolean> getAddMesg() {
        return AddResponse;
    }

    public LiveData<Boolean> isCustomerFetched() {
        return fetchCustomerList;
    }

    /**
     * Posts jsonObject to convertLeadUrl with an Authorization value built from TOKKEN; for
     * example, TOKKEN "abc" gives "Bearer abc".
     */
    public void convertLead(final String TOKKEN, final String convertLeadUrl,JsonObject jsonObject) {
        dataService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String BEARER = "Bearer " + TOKKEN;
        dataService.convertLead(BEARER, convertLeadUrl ,jsonObject).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first so the progress dialog closes for every HTTP status, not only
                // 200.
                Utils.dismissProgressDialog();
                Log.d("message", call.request().toString());
                // Only a 200 body is read; any other status shows a generic toast and leaves
                // AddResponse unchanged.
                if (response.code() == 200) {
                    try {
                        String responseString = response.body().string();
                        // An empty body falls through silently, with no toast and no AddResponse
                        // update.
                        if (!TextUtils.isEmpty(responseString)) {
                            Log.v("response", responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            Log.d("message Submit data ", jsonObject.toString());

                            // getBoolean throws JSONException when "success" is missing or not a
                            // boolean, which lands in the catch below and posts false.
                            if (jsonObject.getBoolean("success")) {
                                    AddResponse.setValue(true);
                            }else if(! jsonObject.getBoolean("success")){
                                // getJSONObject throws if "response" is absent, which also ends in
                                // the JSONException branch and posts false instead of showing a
                                // toast.
                                if (jsonObject.getJSONObject("response").has("message") ) {
                                    Toast.makeText(convertLeadActivity, jsonObject.getJSONObject("response").getString("message"), Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(convertLeadActivity, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    } catch (IOException e) {
                        AddResponse.setValue(false);
                        e.printStackTrace();
                    } catch (JSONException e) {
                        AddResponse.setValue(false);
                        e.printStackTrace();
                    }

                }else {
                    Toast.makeText(convertLeadActivity, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Transport failures dismiss the dialog, are logged and report false.
                Utils.dismissProgressDialog();
                Log.e("error", String.valueOf(t.getMessage()));
                AddResponse.setValue(false);

            }

        });

    }



    /**
     * Issues the GET on a new thread because WebAccess.executeGetRequest returns the body
     * synchronously; with orgid 5 the query ends "&org_id=5&format=json".
     */
    public void getCustomerList(final int orgid, final String loggedInUserId, final String compId, final String TOKKEN) {
        Thread networkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("customertype/lists" + "?"  + "logged_in_userid=" + loggedInUserId + "&comp_id=" + compId + "&org_id=" + orgid + "&format=" + "json", TOKKEN);
                // A null response skips everything, including the flag, so observers are never
                // notified for that call.
                if (response != null) {
                    Log.v("response", response);
                    Gson gson = new Gson();
                    // Replaces the model returned by getCustomerListResponseModel only when the
                    // body parses and holds a response object.
                    CustomerListResponseModel parsed = null;
                    try {
                        // Gson throws JsonParseException for malformed JSON; it is logged and
                        // parsed stays null, so the previous model is kept.
                        parsed = gson.fromJson(response, CustomerListResponseModel.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    if (parsed != null && parsed.getResponse() != null) {
                    customerListResponseModel = parsed;
                    // The list is cleared only when the new result is non-empty, so it is never
                    // left empty by a reply without results.
                    if (customerListResponseModel.getResponse().getResult() != null && customerListResponseModel.getResponse().getResult().size() > 0) {
                        customerList.clear();
                    }
                    if (customerListResponseModel.getResponse().getResult() != null && customerListResponseModel.getResponse().getResult().size() > 0) {
                        customerList.addAll(customerListResponseModel.getResponse().getResult());
                    }
                    }
                    // Posted to the UI thread because MutableLiveData.setValue must be called on
                    // the main thread.
                    convertLeadActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchCustomerList.setValue(true);
                        }
                    });
                }
            }
        });
        networkThread.start();
    }
    /**
     * Follows the same flow as getCustomerList, but against a path beginning "/web/" and with
     * limit=0 in the query.
     */
    public void getSupplierList(final int orgid, final String loggedInUserId, final String compId, final String TOKKEN){
        Thread networkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("/web/suppliertype/lists" + "?"+"comp_id=" + compId + "&format=" + "json" + "&logged_in_userid=" + loggedInUserId + "&limit=" + "0" + "&org_id=" + orgid, TOKKEN);
                if (response != null) {
                    Log.v("response", response);
                    Gson gson = new Gson();
                    SupplierListResponseModel parsed = null;
                    try {
                        parsed = gson.fromJson(response, SupplierListResponseModel.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    if (parsed != null && parsed.getResponse() != null) {
                    supplierListResponseModel = parsed;
                    if (supplierListResponseModel.getResponse().getResult() != null && supplierListResponseModel.getResponse().getResult().size() > 0) {
                        supplierList.clear();
                    }
                    if (supplierListResponseModel.getResponse().getResult() != null && supplierListResponseModel.getResponse().getResult().size() > 0) {

                        supplierList.addAll(supplierListResponseModel.getResponse().getResult());

                    }
                    }
                    convertLeadActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchSupplierList.setValue(true);
                        }
                    });
                }
            }
        });
        networkThread.start();
    }


    class Firebase extends WakefulBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras();
        }
    }
}
