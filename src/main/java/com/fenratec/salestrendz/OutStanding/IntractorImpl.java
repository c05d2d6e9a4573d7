/*
 * Fetches the outstanding invoice list from the server for the Outstanding screen and reports it
 * to a MainContract listener. The constructor stores the request parameters; getInvoiceList picks
 * the supplier or the general delivery endpoint from the user type, then queues the call. The
 * Retrofit callback passes the data, a null list, or the failure to the listener.
 */
package com.fenratec.salestrendz.OutStanding;

import android.util.Log;

import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.InvoiceData;
import com.fenratec.salestrendz.network.RetrofitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntractorImpl implements MainContract.Intractor {
    private String userId, companyId, customerId, organisationId,auth,user_type;

    /**
     * organisationId comes first here, ahead of userId, unlike the field order, so callers must
     * match this argument order.
     */
    IntractorImpl(String organisationId, String userId, String companyId, String customerId,String auth,String user_type) {
        this.userId = userId;
        this.customerId = customerId;
        this.companyId = companyId;
        this.organisationId = organisationId;
        this.auth = auth;
        this.user_type = user_type;
    }

    @Override
    public void getInvoiceList(final OnFinishedListener onFinishedListener) {
        Call<InvoiceData> data;
        // A service proxy is built on each call rather than kept in a field.
        ApiService service = RetrofitInstance.getRetrofitInstance().create(ApiService.class);


        // Suppliers use their own delivery endpoint
        if (user_type.equalsIgnoreCase("sup")){
            data = service.getDelivery_Supplier(auth, organisationId,userId,companyId,customerId,"0");
        }
        else{
            data = service.getDelivery(auth, organisationId,userId,companyId,customerId,"0");

        }
      data.request().url().toString();
        data.enqueue(new Callback<InvoiceData>() {
            @Override
            public void onResponse(Call<InvoiceData> call, Response<InvoiceData> response) {
                // A missing body or missing data is reported as onFinished(null), not as a
                // failure, so the view's null branch handles it.
                if (response.body() != null && response.body().getData() != null) {
                    Log.d("message", "" + response.body().getData().toString());
                    onFinishedListener.onFinished(response.body().getData());
                } else {
                    onFinishedListener.onFinished(null);
                }

            }

            @Override
            public void onFailure(Call<InvoiceData> call, Throwable t) {
                // Network and response conversion errors arrive here and go to the listener
                // unchanged.
                onFinishedListener.onFailure(t);
            }
        });
    }
}
