/*
 * Loads a company's visit activity list over Volley and posts status changes for single
 * activities, acting as the interactor behind SetActivity. getViewList stores the listener in a
 * field and queues a GET whose query string carries user_id and comp_id. The response callback
 * parses the JSON envelope with Gson into ModelSetActivity objects and hands them to that stored
 * listener. sendCheckBoxValues builds a JSON body of comp_id, activity_id and status and queues a
 * POST to the settings path. Both requests go to the application-wide request queue with response
 * caching turned off.
 */
package com.fenratec.salestrendz.visit_in_out.setActivity;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity_impl implements SetActivity_Interface.GetQuoteInteractor {
    /**
     * Activity used as the Context for the Toasts shown while parsing; it is kept for the life of
     * this interactor.
     */
    SetActivity msetActivity;
    /**
     * Ends in '?' so getViewList can append the query parameters directly; WebAccess.BASE_URL is
     * put in front of it when the request is built.
     */
    final String mListUrl="visit/activities?";
    final String mCheckBoxUrl="setting/visit/activity";

    /**
     * Set by getViewList and read by ListResponseParsing when the response arrives, so getViewList
     * must run before any list response is parsed; a later call replaces the listener for any
     * request still in flight.
     */
    OnFinishedListener onFinishedListener;
    public SetActivity_impl(SetActivity msetActivity) {
        this.msetActivity = msetActivity;
    }


    @Override
    public void getViewList(OnFinishedListener onFinishedListener, String userID, String compID) {
        this.onFinishedListener=onFinishedListener;
        // Example: userID 7 and compID 3 give the path visit/activities?user_id=7&comp_id=3, which
        // ServerCall appends to BASE_URL.
        ServerCall(mListUrl+"user_id="+userID+"&comp_id="+compID);
    }

    @Override
    public String sendCheckBoxValues(String comp_id, String status, int lead_activity_id) {
        try {
            // comp_id and status go into the body as strings and activity_id as a JSON number,
            // because put receives an int.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("comp_id",comp_id);
            jsonObject.put("activity_id",lead_activity_id);
            jsonObject.put("status",status);

            return ServerCallUpdateCheckBox(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
return null;

    }

    /**
     * Volley delivers responses on the main thread, which is why a Toast can be shown here. The
     * listener gets an empty list when success is false or when "result" is absent or empty. On a
     * JSONException or IllegalStateException a message is shown and the listener gets an empty list.
     */
    private void ListResponseParsing(String response) {
        try {
            List<ModelSetActivity> listModelSetActivities = new ArrayList<ModelSetActivity>();
            JSONObject jsonObject1 = new JSONObject(response);

            // getBoolean throws when "success" is missing, so that case reaches the JSONException
            // catch rather than this branch.
            if (response == null || response.equals("") || !jsonObject1.getBoolean("success")) {
                Toast.makeText(msetActivity, "No Data Found", Toast.LENGTH_SHORT).show();
                Log.d("Response :" ,"No Data");
            }else {

                // An absent or empty "result" leaves the list empty without a Toast, while a
                // missing "response" object throws and reaches the JSONException catch, which does
                // show one.
                if (!jsonObject1.getJSONObject("response").has("result") || jsonObject1.getJSONObject("response").getJSONArray("result").length() == 0) {

                }
                else {


                    GsonBuilder gsonB = new GsonBuilder();
                    // The pattern only affects Date-typed fields that Gson maps into
                    // ModelSetActivity.
                    gsonB.setDateFormat("M/d/yy hh:mm a");
                    Gson son = gsonB.create();
                    ModelSetActivity[] castM = son.fromJson(jsonObject1.getJSONObject("response").getJSONArray("result").toString(), ModelSetActivity[].class);
                    // Arrays.asList returns a fixed-size list backed by the array, so the listener
                    // cannot add elements to it or remove them.
                    listModelSetActivities = Arrays.asList(castM);
                }

            }

            // Every path that throws no exception ends here, the no-data ones included, so the
            // view receives exactly one callback per parsed response.
            onFinishedListener.onFinished(listModelSetActivities);


        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(msetActivity, "No Data Found", Toast.LENGTH_SHORT).show();
            onFinishedListener.onFinished(new ArrayList<ModelSetActivity>());
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(msetActivity, "No Data Found", Toast.LENGTH_SHORT).show();
            onFinishedListener.onFinished(new ArrayList<ModelSetActivity>());
        }
    }


    private String ServerCallUpdateCheckBox(final String mRequestBody) {
        // A one-element array lets the anonymous listener assign to it from inside the callback,
        // which Volley runs when the response is delivered.
        final String[] responsevalues = {null};
        // The POST URL has no query string, so all the data travels in the JSON body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.fenratec.salestrendz.Web.WebAccess.BASE_URL
                +mCheckBoxUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);
                        responsevalues[0] =response;

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; neither the caller nor the view is told about them.
                Log.e("LOG_VOLLEY", error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body sends no bytes; UTF-8 is a charset every Java platform must
                    // support, so the catch only guards the checked exception.
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }


        };

        // Turns off Volley's response cache for this request, so a fresh result is fetched each
        // time.
        stringRequest.setShouldCache(false);
        com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue().add(stringRequest);

        return responsevalues[0];
    }

    /**
     * Here mRequestBody is the relative path plus query string: it forms the URL, and getBody also
     * returns the same string as bytes.
     */
    private void ServerCall(final String mRequestBody) {
        System.out.println("Send to Server@@@ " +mRequestBody );
        StringRequest stringRequest = new StringRequest(Request.Method.GET, com.fenratec.salestrendz.Web.WebAccess.BASE_URL
                +mRequestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);

                        // On a network error only the error listener runs, so onFinished is not
                        // called for that request.
                        ListResponseParsing(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LOG_VOLLEY", error.toString());
            }
        }) {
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
                    return null;
                }
            }


        };

        stringRequest.setShouldCache(false);
        com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue().add(stringRequest);
    }


}
