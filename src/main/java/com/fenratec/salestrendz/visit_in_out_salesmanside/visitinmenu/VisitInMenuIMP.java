/*
 * Sends a salesman's visit events to the server and turns the replies into model objects for a
 * presenter. Visit-in, the visit-purpose lookup, an activity click and visit-out each build a JSON
 * body or a query and pass it to LabelServerCall with a flag from "1" to "4". The Volley reply is
 * routed by that flag to one parser, which calls back the presenter that the sending method stored
 * in visitInMenuPresenter. Forms are fetched separately through Retrofit in getAllForms. Session
 * ids come from SharedPreferences, and the bearer token is read from them for each request.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.forms.formsmodel.FormsData;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds a single presenter reference, so each reply goes to whichever presenter the most recent
 * send or call method received, even if an earlier request is still in flight.
 */
public class VisitInMenuIMP implements VisitInMenuInterface.impl {

    /**
     * Used for toasts, progress display and finish; sendVisitIndata and sendActivityClick read its
     * mPRefs directly rather than the mPRefs field.
     */
    private VisitInMenuActivity mActivtiy;
    SharedPreferences mPRefs;
    DatabaseHandler db;
    /**
     * Copied once in the constructor; callVisitOutCome and sendPurposeVisitdata use these copies,
     * so preference changes made after construction do not reach those requests.
     */
    String user_id, comp_id, USER_TYPE;
    /**
     * -1 when ORGANISATION_ID is not stored, while getAllForms falls back to 0 for the same key.
     */
    int org_id;
    /**
     * Sent as the "type" of a visit-in.
     */
    String mvisitType;
    /**
     * Customer type passed to the forms request in getAllForms.
     */
    String cust_type_id;


    /**
     * Assigned by each send or call method; the reply parsers and getAllForms report to it, so it
     * stays null until one of those methods has run.
     */
    VisitInMenuPresenter visitInMenuPresenter;
    /**
     * Paths are relative to WebAccess.BASE_URL; mpurposeVisit ends in '?' because
     * sendPurposeVisitdata appends its query string directly.
     */
    String mvisiturl = "user/track/in";
    String mpurposeVisit = "setting/label/visitin?";
    String mVisitOut = "user/track/out";
    String mActivityClick = "user/track";

    public VisitInMenuIMP(VisitInMenuActivity mActivtiy, SharedPreferences mPRefs, DatabaseHandler db, String mvisitType, String cust_type) {
        this.mPRefs = mPRefs;
        this.db = db;
        this.mActivtiy = mActivtiy;
        this.mvisitType = mvisitType;
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        cust_type_id = cust_type;
        USER_TYPE = String.valueOf(mPRefs.getInt("USER_TYPE_ID", 1));
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);

    }

    /**
     * Starts a visit by posting to user/track/in with flag "1", so labelResponseParsing handles
     * the reply. If a JSONException occurs, only the stack trace is printed: nothing is sent and
     * no progress is shown.
     */
    public void sendVisitIndata(Double lattitude, Double longitude, int cust_id, VisitInMenuPresenter visitInMenuPresenter, int supplierId) {
        this.visitInMenuPresenter = visitInMenuPresenter;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comp_id", mActivtiy.mPRefs.getString("COMPANY_ID", ""));
            jsonObject.put("user_id", mActivtiy.mPRefs.getString("USER_ID", ""));
            jsonObject.put("latitude", lattitude);
            jsonObject.put("longitude", longitude);

            // The cust_id key is filled from supplierId.
            jsonObject.put("cust_id", supplierId);

            jsonObject.put("org_id", mActivtiy.mPRefs.getInt("ORGANISATION_ID", -1));
            // The server's id comes back as response.visit_id, and labelResponseParsing copies it
            // into both id fields of the model.
            jsonObject.put("visit_id", "new");
            jsonObject.put("type", mvisitType);
            jsonObject.put("cust_sup_type", Constants.CUST_SUP_TYPE);
            LabelServerCall(jsonObject.toString(), mvisiturl, "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a non-null, non-empty visitId, posts to user/track/out with flag "4", and
     * visitOutResponse stores the reply. Otherwise nothing is sent; a toast is shown and the
     * activity is finished.
     */
    @Override
    public void callVisitOutCome(String visitId, String purpose_of_visit_id, VisitInMenuPresenter visitInMenuPresenter, String in_datetime, Double lattitude, Double longitude,
                                 String visit_type, String out_llattitude, String cust_id_id, int activityCount) {
        this.visitInMenuPresenter = visitInMenuPresenter;
        if (visitId != null && !visitId.isEmpty() && !visitId.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("visitinout_id", visitId);
                jsonObject.put("purpose_of_visit_id", purpose_of_visit_id);
                jsonObject.put("visit_intime", in_datetime);
                jsonObject.put("loggedin_user_id", user_id);
                jsonObject.put("comp_id", comp_id);
                jsonObject.put("latitude", lattitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("org_id", org_id);
                // The out_datetime key is filled from the out_llattitude argument, which the
                // interface names visitOutTime.
                jsonObject.put("out_datetime", out_llattitude);
                jsonObject.put("type", visit_type);
                // Only "Customer" and "Supplier" add an id, and any other CUST_SUP_TYPE leaves out
                // both keys. Example: with "Supplier" and cust_id_id "12", the body gets
                // "sup_id":"12".
                if (Constants.CUST_SUP_TYPE.equals("Customer")) {
                    jsonObject.put("cust_id", cust_id_id);
                } else if (Constants.CUST_SUP_TYPE.equals("Supplier")) {
                    jsonObject.put("sup_id", cust_id_id);
                }
                jsonObject.put("cust_sup_type", Constants.CUST_SUP_TYPE);
                jsonObject.put("activity_count", activityCount);
                System.out.println("Send to server " + jsonObject);
                LabelServerCall(jsonObject.toString(), mVisitOut, "4");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(mActivtiy, "Something went wrong with visit ! ", Toast.LENGTH_SHORT).show();
            mActivtiy.finish();
        }

    }


    /**
     * The ids travel in the URL query, appended without encoding, while the body is the empty
     * object "{}" posted with flag "2", so the reply reaches getVisitPurpose. Example: custome_id
     * "5" and comp_id "3" give
     * setting/label/visitin?cust_sup_type_id=5&comp_id=3&cust_sup_type=…&user_id=….
     */
    public void sendPurposeVisitdata(VisitInMenuPresenter visitInMenuPresenter, String custome_id) {
        this.visitInMenuPresenter = visitInMenuPresenter;
        JSONObject jsonObject = new JSONObject();
        String parameter = mpurposeVisit + "cust_sup_type_id=" + custome_id + "&comp_id=" + comp_id + "&cust_sup_type=" + Constants.CUST_SUP_TYPE + "&user_id=" + user_id;
        LabelServerCall(jsonObject.toString(), parameter, "2");
    }

    /**
     * Reports a tap on an activity within the visit visitiId; flag "3" routes the reply to
     * activityClickResponse.
     */
    public void sendActivityClick(VisitInMenuPresenter visitInMenuPresenter, String visitiId, String activity_id, Double lat, Double longi) {
        this.visitInMenuPresenter = visitInMenuPresenter;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comp_id", mActivtiy.mPRefs.getString("COMPANY_ID", ""));
            jsonObject.put("user_id", mActivtiy.mPRefs.getString("USER_ID", ""));
            jsonObject.put("latitude", lat);
            jsonObject.put("longitude", longi);
            jsonObject.put("visitinout_id", visitiId);
            jsonObject.put("activity_id", activity_id);
            System.out.println("Send to serverActitvity Click  " + jsonObject);
            LabelServerCall(jsonObject.toString(), mActivityClick, "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the label object in response.result to a ModelVisitPurpose and the activites array to a
     * ModelActivity list. Each stays an empty default when its key is absent, and both go to
     * getvisitpurseListener. A missing success, response or result key raises JSONException and
     * shows a toast. The closing hideProgress runs after success, after failure and after a
     * JSONException.
     */
    private void getVisitPurpose(String response) {
        mActivtiy.showProgress();
        JSONObject jsonObject_response = null;
        try {
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.setDateFormat("M/d/yy hh:mm a");
            Gson gson = gsonb.create();
            jsonObject_response = new JSONObject(response);
            if (response != null && !response.equals("") && jsonObject_response.getBoolean("success")) {
                ModelVisitPurpose modelVisitPurpose = new ModelVisitPurpose();
                List<ModelActivity> modelActivitiesList = new ArrayList<ModelActivity>();

                if (jsonObject_response.getJSONObject("response").getJSONObject("result").has("label")) {
                    String json = jsonObject_response.getJSONObject("response").getJSONObject("result").getString("label");

                }
                if (jsonObject_response.getJSONObject("response").getJSONObject("result").has("label") && jsonObject_response.getJSONObject("response").getJSONObject("result") != null) {
                    modelVisitPurpose = gson.fromJson(jsonObject_response.getJSONObject("response").getJSONObject("result").getJSONObject("label").toString(), ModelVisitPurpose.class);
                }

                if (jsonObject_response.getJSONObject("response").getJSONObject("result").has("activites")) {
                    // Arrays.asList gives a fixed-size list backed by the array, so the presenter
                    // cannot add items to it or remove them.
                    modelActivitiesList = Arrays.asList(gson.fromJson(jsonObject_response.getJSONObject("response").getJSONObject("result").getJSONArray("activites").toString(), ModelActivity[].class));
                }
                visitInMenuPresenter.getvisitpurseListener(modelVisitPurpose, modelActivitiesList);

            } else {
                Toast.makeText(mActivtiy, "No records found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Toast.makeText(mActivtiy, "No label or no activity found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        mActivtiy.hideProgress();
    }

    /**
     * On success, stores response.visit_id and response.datetime as Visit_in_id and Visit_in_Time,
     * then calls CallNextActivityLisear. A reply without datetime throws before anything is
     * stored. Progress is hidden here only on the failure paths.
     */
    private void visitOutResponse(String response) {
        JSONObject jsonObject_response = null;
        try {
            jsonObject_response = new JSONObject(response);
            if (response != null && !response.equals("") && jsonObject_response.getBoolean("success")) {
                if (jsonObject_response.has("response") && jsonObject_response.getJSONObject("response").has("visit_id")) {
                    String visit_id = jsonObject_response.getJSONObject("response").getString("visit_id");
                    String visit_out = jsonObject_response.getJSONObject("response").getString("datetime");
                    System.out.println("SetVisit IDfeedback " + visit_id);
                    System.out.println("SetVisit datetimefeedback " + visit_out);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the values are readable when the presenter moves on in the next line.
                    mPRefs.edit().putString("Visit_in_id", visit_id).putString("Visit_in_Time", visit_out).apply();

                    visitInMenuPresenter.CallNextActivityLisear();

                } else {
                    Toast.makeText(mActivtiy, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mActivtiy.hideProgress();
                }
            } else {
                Toast.makeText(mActivtiy, "Something went wrong", Toast.LENGTH_SHORT).show();
                mActivtiy.hideProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mActivtiy, "Something went wrong", Toast.LENGTH_SHORT).show();
            mActivtiy.hideProgress();
        }
    }

    /**
     * Gson maps response.result onto a VisitInmenuModel. Both visitinout_id and visit_id are then
     * set from response.visit_id, replacing whatever result held. A reply without success shows a
     * toast and hides progress; a malformed one only hides progress.
     */
    private void labelResponseParsing(String labelResponse) {
        JSONObject jsonObject_response = null;
        try {
            jsonObject_response = new JSONObject(labelResponse);
            if (labelResponse != null && !labelResponse.equals("") && jsonObject_response.getBoolean("success")) {

                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();

                VisitInmenuModel jsonObject = new VisitInmenuModel();
                jsonObject = gson.fromJson(jsonObject_response.getJSONObject("response").getJSONObject("result").toString(), VisitInmenuModel.class);
                jsonObject.setVisitinout_id(jsonObject_response.getJSONObject("response").getString("visit_id"));
                jsonObject.setVisit_id(jsonObject_response.getJSONObject("response").getString("visit_id"));
                visitInMenuPresenter.getResponseListener(jsonObject);
            } else {
                Toast.makeText(mActivtiy, "No records found", Toast.LENGTH_SHORT).show();
                mActivtiy.hideProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mActivtiy.hideProgress();
        }
    }

    /**
     * Only a successful reply reaches the presenter. A failure shows a toast, and a malformed body
     * shows a toast and hides progress.
     */
    private void activityClickResponse(String actResponse) {
        JSONObject jsonObject_response = null;
        try {
            jsonObject_response = new JSONObject(actResponse);
            if (actResponse != null && !actResponse.equals("") && jsonObject_response.getBoolean("success")) {
                // The presenter gets the activity_id echoed back in response.result.
                String activity_id = jsonObject_response.getJSONObject("response").getJSONObject("result").getString("activity_id");
                visitInMenuPresenter.ResponsecallActivityClick(activity_id);

            } else {
                Toast.makeText(mActivtiy, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mActivtiy, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            mActivtiy.hideProgress();
        }
    }


    /**
     * Uses Retrofit instead of Volley, with the progress dialog from Utils instead of the
     * activity's showProgress. Each element of response.result becomes a ResultBean, and the list
     * goes to getFormResponse. Non-200 replies, parse errors and network failures only dismiss the
     * dialog.
     */
    void getAllForms() {
        if (mActivtiy != null) {
            Utils.showProgressDialog(mActivtiy, "");
            ApiService apiService =
                    RetrofitInstance.getRetrofitInstance().create(ApiService.class);
            Call<ResponseBody> call = apiService.getFormsData("Bearer " + mPRefs.getString("TOKEN", ""),
                    mPRefs.getString("USER_ID", ""),
                    mPRefs.getString("COMPANY_ID", ""),
                    String.valueOf(mPRefs.getInt("ORGANISATION_ID", 0)), cust_type_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            Utils.dismissProgressDialog();
                            List<FormsData.ResponseBean.ResultBean> formsData = new ArrayList<>();
                            Gson gson = new Gson();
                            // string() reads the whole body once; a second read of the same body
                            // would fail.
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject responseObject = jsonObject.getJSONObject("response");
                            JSONArray resultArray = responseObject.getJSONArray("result");
                            for (int i = 0; i < resultArray.length(); i++) {
                                FormsData.ResponseBean.ResultBean resultBean = gson.fromJson(resultArray.getJSONObject(i).toString(),
                                        FormsData.ResponseBean.ResultBean.class);
                                formsData.add(resultBean);
                            }
                            visitInMenuPresenter.getFormResponse(formsData);
                        } catch (JSONException e) {
                            Utils.dismissProgressDialog();
                            e.printStackTrace();
                        } catch (IOException e) {
                            Utils.dismissProgressDialog();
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
    }


    /**
     * Common Volley POST for the four send paths. It shows progress and sends parameter as a UTF-8
     * JSON body to BASE_URL plus CallApiFormPurpose. On an error, Volley's networkResponse, which
     * is null when no HTTP reply arrived, goes to ServerError together with the flag, so the
     * activity can tell which request failed.
     */
    private void LabelServerCall(final String parameter, String CallApiFormPurpose, final String flag) {
        mActivtiy.showProgress();
        System.out.println("Send to Servre " + CallApiFormPurpose + "Paramter " + parameter);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.fenratec.salestrendz.Web.WebAccess.BASE_URL + CallApiFormPurpose, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("LOG_VOLLEY ", response);

                // "1" is visit-in, "2" purpose and activities, "3" an activity click, "4"
                // visit-out; any unknown flag falls through to the visit-in parser.
                switch (flag) {
                    case "2":
                        // getVisitPurpose also shows and hides progress itself, inside this pair.
                        mActivtiy.showProgress();
                        getVisitPurpose(response);
                        mActivtiy.hideProgress();
                        break;
                    case "3":
                        activityClickResponse(response);
                        break;
                    case "4":
                        visitOutResponse(response);
                        break;
                    case "1"://incometoserver
                    default:
                        labelResponseParsing(response);
                        break;
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                mActivtiy.ServerError(response, flag);
                Log.e("LOG_VOLLEY", error.toString());
                mActivtiy.hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null parameter sends no body.
                    return parameter == null ? null : parameter.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", parameter, "utf-8");
                    mActivtiy.hideProgress();
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Not cached, so each POST goes to the server.
        stringRequest.setShouldCache(false);
        // Starts with a 7000 ms timeout, Volley's default single retry and a backoff multiplier of
        // 1. A timed-out request is therefore tried once more with 14000 ms before onErrorResponse
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue().add(stringRequest);
    }
}
