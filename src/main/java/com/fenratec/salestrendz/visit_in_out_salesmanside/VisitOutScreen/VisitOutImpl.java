/*
 * Talks to the server for the visit-out screen using Volley. sendLoadData fetches the outcome
 * labels, the outcome values and the next-visit purpose form, and senddata posts the finished
 * visit. Both go through sendData, whose flag ("1" or "2") picks the parser for the reply.
 * ResponseParsing hands the built models to the presenter stored by sendLoadData, and
 * sendDataResponse clears local backups and closes the activity on success. Ids read from
 * preferences and the intent at construction are reused in every request.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelVisitPurpose;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitOutImpl implements VisitOutInterface.Impl.sendLoadData {

    /**
     * Relative path appended to WebAccess.BASE_URL; sendLoadData completes the query with comp_id
     * and format.
     */
    String mvisitoutcome = "setting/label/visitout?";
    SharedPreferences mPRefs;
    String user_id, comp_id, visitinout_id, visit_intime;
    String mVisitTrackOut = "user/track/out-done";
    VisitOutPresenter visitOutPresenter;
    VisitoutActivity mActivtiy;
    DatabaseHandler db;
    String Customer_id;

    public VisitOutImpl(VisitoutActivity visitoutActivity, SharedPreferences mPRefs, DatabaseHandler db) {
        this.mActivtiy = visitoutActivity;
        this.mPRefs = mPRefs;
        this.db = db;

        this.user_id = mPRefs.getString("USER_ID", "");
        this.comp_id = mPRefs.getString("COMPANY_ID", "");
        if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null) {
            visitinout_id = mPRefs.getString("Visit_in_id", "");
            visit_intime = mPRefs.getString("Visit_in_Time", "");
        }

        // Comes from the launching intent and is later parsed as an int when a save succeeds, so
        // it must be numeric.
        Customer_id = mActivtiy.getIntent().getStringExtra("Customer_id");

    }

    @Override
    public void senddata(String visit_outcome, String edit_visit_notes, String s_date, String s_time, String notify_date, String purpose, Double latitude, Double longitude, String CUST_SUP_TYPE, String user_id, String comp_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("visitinout_id", visitinout_id);
            jsonObject.put("user_id", this.user_id);
            jsonObject.put("logged_in_userid", this.user_id);
            jsonObject.put("latitude", latitude);
            jsonObject.put("comp_id", comp_id);
            jsonObject.put("longitude", longitude);
            jsonObject.put("visit_outcome", visit_outcome);
            // Date and time are joined by one space, and the same string is also sent as
            // next_visit_notify_datetime; two empty inputs give " ".
            jsonObject.put("next_visit_datetime", s_date + " " + s_time);
            jsonObject.put("next_visit_purpose", purpose);
            jsonObject.put("next_visit_notify", notify_date);
            jsonObject.put("next_visit_notify_datetime", s_date + " " + s_time);
            jsonObject.put("visit_notes", edit_visit_notes);
            jsonObject.put("type", "visit");
            jsonObject.put("cust_sup_type", CUST_SUP_TYPE);


            System.out.println("Send to server@@ " + jsonObject);
            // Flag "2" routes the reply to sendDataResponse.
            sendData(jsonObject.toString(), mVisitTrackOut, "2", Request.Method.POST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendLoadData(VisitOutPresenter visitOutPresenter) {
        JSONObject jsonObject = new JSONObject();
        // Stored so ResponseParsing can hand the result back; a reply parsed while this is still
        // null reaches no screen.
        this.visitOutPresenter = visitOutPresenter;
        // The body is the empty object "{}"; company id and format travel in the query string, and
        // flag "1" routes the reply to ResponseParsing.
        sendData(jsonObject.toString(), mvisitoutcome + "comp_id=" + comp_id + "&format=json", "1", Request.Method.POST);
    }

    /**
     * Local cleanup and finishing the screen happen only when success is true. Any other reply
     * leaves the screen open; one that is not JSON or lacks success also shows a toast.
     */
    private void sendDataResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (response != null && !response.equals("")) {

                if (jsonObj.getBoolean("success")) {

                    // Both ids must parse as integers; this customer's visit backup and the user's
                    // completed-activity rows are removed before the screen closes.
                    db.deleteVisitBackup(Integer.parseInt(Customer_id));
                    db.deleteActivityComaplted(Integer.parseInt(user_id));

                    Toast.makeText(mActivtiy, "Records Save Succesfully", Toast.LENGTH_SHORT).show();
                    mActivtiy.finish();

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mActivtiy, "Records not saved, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void ResponseParsing(String response) {

        try {
            JSONObject jsonObj = new JSONObject(response);

            if (response != null && !response.equals("")) {

                if (jsonObj.getBoolean("success")) {


                    // The date pattern only affects Date fields in the models that Gson fills.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                    Gson gson = gsonBuilder.create();
                    ModelVisitPurpose mForm = new ModelVisitPurpose();

                    ModelVisitOutCome mVisitOut = new ModelVisitOutCome();

                    // Each section under response.result is optional, and a missing "vo" or
                    // "values" leaves that part of the model unset. If response or result itself
                    // is missing, getJSONObject throws, the catch only logs, and the presenter is
                    // not called.
                    if (jsonObj.getJSONObject("response").getJSONObject("result").has("vo")) {
                        ModelVisitOutCome.LabelModel label = new ModelVisitOutCome.LabelModel();
                        label = gson.fromJson(jsonObj.getJSONObject("response").getJSONObject("result").getJSONObject("vo").toString(), ModelVisitOutCome.LabelModel.class);
                        mVisitOut.setLabel(label);

                    }
                    if (jsonObj.getJSONObject("response").getJSONObject("result").has("values")) {


                        List<ModelVisitOutCome.ValuesModel> listValues = new ArrayList<>();
                        // Arrays.asList gives a fixed-size list; the adapter only changes flags on
                        // its items, never the list's size.
                        listValues = Arrays.asList(gson.fromJson(jsonObj.getJSONObject("response").getJSONObject("result").getJSONArray("values").toString(), ModelVisitOutCome.ValuesModel[].class));
                        mVisitOut.setValues(listValues);

                    }

                    // A missing nextvisitpurpose shows a toast, but the presenter is still called
                    // with the empty ModelVisitPurpose created above.
                    if (jsonObj.getJSONObject("response").getJSONObject("result").has("nextvisitpurpose")) {
                        if (jsonObj.getJSONObject("response").getJSONObject("result").getJSONObject("nextvisitpurpose") != null) {
                            mForm = gson.fromJson(jsonObj.getJSONObject("response").getJSONObject("result").getJSONObject("nextvisitpurpose").toString(), ModelVisitPurpose.class);
                        }
                    } else {
                        Toast.makeText(mActivtiy, "No records found", Toast.LENGTH_SHORT).show();
                    }


                    if (visitOutPresenter != null) {
                        visitOutPresenter.getReponse(mVisitOut, mForm);
                    }

                } else {
                    Toast.makeText(mActivtiy, "No records found", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(mActivtiy, "No records found", Toast.LENGTH_SHORT).show();

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after every path, parse failures included; onResponse has already hidden the
        // progress once before dispatching.
        mActivtiy.hideProgress();

    }

    /**
     * Requests go to the application's one RequestQueue. Each request is sent with a JSON body and the stored
     * TOKEN as a Bearer header.
     */
    private void sendData(final String mRequestBody, String path, final String flag, int mPostType) {
        // Shown here and hidden in both listeners, so any request that completes or fails clears
        // it.
        mActivtiy.showProgress();

        StringRequest stringRequest = new StringRequest(mPostType, com.fenratec.salestrendz.Web.WebAccess.BASE_URL + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);
                        mActivtiy.hideProgress();
                        if (flag.equals("1")) {
                            ResponseParsing(response);
                        } else if (flag.equals("2")) {
                            sendDataResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure only logs and hides progress; the user sees no message
                // and the screen stays open.
                Log.e("LOG_VOLLEY", volleyError.toString());
                mActivtiy.hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // Volley builds the headers when it sends the request, so the token is read at
                // that moment; a missing TOKEN gives "Bearer " with nothing after it.
                headers.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    mActivtiy.hideProgress();
                    return null;
                }
            }
        };
        stringRequest.setShouldCache(false);
        // Timeout 7000 ms, one retry, backoff 1.0; Volley adds timeout times multiplier for each
        // retry, so the retry waits 14000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7000, 1, 1.0f));
        // Add the request to the RequestQueue.
        com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue().add(stringRequest);
    }

}
