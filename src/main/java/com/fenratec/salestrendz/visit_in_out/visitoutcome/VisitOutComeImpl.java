/*
 * Talks to the visit outcome endpoints with Volley and turns the JSON replies into presenter
 * callbacks. getViewList sends a GET for the company's label and values. ListResponseParsing then
 * builds a Model_VisitOutCome for OnFinishedListener. sendLabel POSTs a new title, and
 * labelResponseParsing passes the server message to LabelFinishLinener. The progress bar is shown
 * when a request is queued and hidden once the reply or error is handled. The listener fields are
 * stored by the public methods and read later by the parsers, so each parser needs its matching
 * public call to have run first.
 */
package com.fenratec.salestrendz.visit_in_out.visitoutcome;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Utills.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitOutComeImpl implements VisitOutComeInterface.GetQuoteInteractor {

    VisitOutComeActivity mActivtiy;
    VisitOutComeInterface.GetQuoteInteractor.OnFinishedListener onFinishedListener;
    VisitOutComeInterface.GetQuoteInteractor.LabelFinishLinener onLabelFinished;
    String comp_id;
    /**
     * Both paths are relative and are appended to WebAccess.BASE_URL when the request is built.
     */
    final String mLabelurl = "setting/visitoutcome/add";
    String ListUrl = "setting/visitoutcome?";

    public VisitOutComeImpl(VisitOutComeActivity mActivtiy,SharedPreferences mpref) {
        this.mActivtiy = mActivtiy;
        // Read once per instance. Since the presenter and this object are rebuilt in each
        // onResume, a changed COMPANY_ID takes effect on the next resume.
        comp_id = mpref.getString("COMPANY_ID","");

    }
    @Override
    public void sendLabel(String title,
                            VisitOutComeInterface.GetQuoteInteractor.LabelFinishLinener onLabelFinished,String labelId){
        // Stored so that labelResponseParsing, which runs later on the Volley response, can report
        // back.
        this.onLabelFinished=onLabelFinished;
        try{
            // The body carries format, title and comp_id as a JSON string.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("format","json");
            jsonObject.put("title",title);
            jsonObject.put("comp_id",comp_id);
            LabelServerCall(jsonObject.toString(),mLabelurl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void labelResponseParsing(String response) {

            try {
                // A reply that is not valid JSON throws JSONException here and is swallowed. No
                // callback runs, but the progress bar is still hidden below.
                JSONObject jsonObject = new JSONObject(response);
                // Only a reply whose "success" is true reaches the listener, with response.message
                // as the text. A false success gives no feedback to the user.
                if (response != null && !response.equals("") && jsonObject.getBoolean("success")) {
                    JSONObject response_obj = jsonObject.getJSONObject("response");
                    String msg=response_obj.getString("message");
                    onLabelFinished.onLabelFinished(msg);
                }
            }
            catch (JSONException e) {

            }

        // Runs on every path through the parser, so the spinner clears even when parsing fails.
        mActivtiy.hideProgress();

     }

    @Override
    public void getViewList(VisitOutComeInterface.GetQuoteInteractor.OnFinishedListener onFinishedListener) {
        this.onFinishedListener=onFinishedListener;
        //--------------Server call--------------//
        HashMap<String, String> params = new HashMap<String, String>();
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("format","json");
            // The query string carries the parameters. For comp_id 12 the URL ends in
            // "setting/visitoutcome?format=json&comp_id=12".
            getListData(jsonObject.toString(),ListUrl+"format=json&comp_id="+comp_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ListResponseParsing(String response) {

            try {
                // Created before the success check. A reply with success false still reaches
                // onFinished with null id and title and an empty values list.
                Model_VisitOutCome model_visitOutCome=new Model_VisitOutCome();
                JSONObject jsonObject = new JSONObject(response);
                if (response != null && !response.equals("") && jsonObject.getBoolean("success")) {
                    // Expected shape: response.result.label holds visit_outcome_id and title, and
                    // response.result.values holds the value rows.
                    JSONObject result = jsonObject.getJSONObject("response").getJSONObject("result").getJSONObject("label");
                    model_visitOutCome.setVisit_outcome_id(result.getString("visit_outcome_id"));
                    model_visitOutCome.setTitle(result.getString("title"));
                    ArrayList<Model_ValuesVisitCome> arrayList;

            // A missing or empty values array leaves the model's default empty list in place.
            if (jsonObject.getJSONObject("response").getJSONObject("result").has("values")&&jsonObject.getJSONObject("response").getJSONObject("result").getJSONArray("values").length() != 0) {

                GsonBuilder gsonBuilder = new GsonBuilder();
                // Sets the pattern Gson uses for any Date fields of Model_ValuesVisitCome.
                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonBuilder.create();

                arrayList = new ArrayList<>();
                List<Model_ValuesVisitCome> valuesList = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("response").getJSONObject("result").getJSONArray("values").toString(), Model_ValuesVisitCome[].class));
                // Arrays.asList returns a fixed-size list. Copying it into an ArrayList lets the
                // presenter remove entries after a delete.
                arrayList = new ArrayList<>(valuesList);
                model_visitOutCome.setValues(arrayList);
            }


                        }
        else{
                    Toast.makeText(mActivtiy, "No Data Found", Toast.LENGTH_SHORT).show();
                    Log.d("Response :", "No Data");
                }
                // Reached for both a successful and an unsuccessful reply. A JSONException or
                // IllegalStateException skips it and only shows a toast.
                onFinishedListener.onFinished(model_visitOutCome);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Toast.makeText(mActivtiy, "No Data Found", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mActivtiy, "No Data Found", Toast.LENGTH_SHORT).show();
            }
            mActivtiy.hideProgress();

    }

    private void getListData(final String mRequestBody, String url) {
        mActivtiy.showProgress();
        System.out.println("Send to server@@@ " + url);
        // Uses the body content type and getBody override below, although the request method is
        // GET.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,com.fenratec.salestrendz.Web.WebAccess.BASE_URL + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);
                        ListResponseParsing(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("LOG_VOLLEY", error.toString());
                        Toast.makeText(mActivtiy, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                        // On a network or HTTP error no listener is called, so the presenter keeps
                        // whatever list it already shows.
                        mActivtiy.hideProgress();
                    }
                }
        ) {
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

        // Disables the Volley cache, so each load goes to the server.
        stringRequest.setShouldCache(false);
        //Init volley request queue
        RequestQueue requestQueue = com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue();
        //Add request to queue
        requestQueue.add(stringRequest);
    }



    private void LabelServerCall(final String mRequestBody, String url){
        mActivtiy.showProgress();

        // POSTs the JSON body built in sendLabel. Replies go through labelResponseParsing, while
        // errors only log and hide the spinner.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,com.fenratec.salestrendz.Web.WebAccess.BASE_URL + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);
                        labelResponseParsing(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("LOG_VOLLEY", error.toString());
                        mActivtiy.hideProgress();
                    }
                }
        ) {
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
        //Init volley request queue
        RequestQueue requestQueue = com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue();
        //Add request to queue
        requestQueue.add(stringRequest);
    }


    /**
     * A general request helper that takes the HTTP method as way and sends jsonObject as form
     * params. Its reply is routed by flag: "1" goes to the list parser and "2" to the label
     * parser. Any other flag ignores the reply.
     */
    public void getUserInfo(final Map<String, String> jsonObject, final String url, final String flag, int way) {
        mActivtiy.showProgress();

        System.out.println("Send to server " + url);
        StringRequest request = new StringRequest(way, com.fenratec.salestrendz.Web.WebAccess.BASE_URL+url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismisses the Utils progress dialog before parsing. For flags "1" and "2" the
                // activity's progress bar is hidden by the parser.
                Utils.dismissProgressDialog();
                System.out.println("Response++++++++++++ " + response);

                if(flag.equals("1")) {
                    ListResponseParsing(response);
                }else if(flag.equals("2")) {
                    labelResponseParsing(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Display error

                mActivtiy.hideProgress();

                error.printStackTrace();
            }
        }) {

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }

            @Override
            public String getUrl() {
                return super.getUrl();
            }

            @Override
            protected Map<String, String> getParams()
            {
                // Volley uses this map as the form parameters of the request.
                return jsonObject;
            }



        };
        RequestQueue requestQueue = com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue();
        requestQueue.add(request);
    }




}
