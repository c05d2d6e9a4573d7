/*
 * Sends JSON requests through a shared Volley queue to the base URL plus a path, with a bearer
 * token taken from shared preferences, and hands each raw string reply or error back to whichever
 * survey activity owns this object. The int flag given to ServerCall or addImage travels unchanged
 * into the callbacks, and getResponse uses it together with the activity's runtime type to choose
 * the presenter method that gets the reply. addImage takes a separate route: a blocking upload on
 * a new thread whose result is posted back to the UI thread and then goes through the same
 * routing.
 */
package com.fenratec.salestrendz.survey;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenratec.salestrendz.Web.WebAccess;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Survey_IMP {

    Activity mActivity;
    int serverCall;
    /**
     * Supplies the "TOKEN" entry, which is read each time a request is built, so a token stored
     * after construction is still used.
     */
    private SharedPreferences mPRefs;

    /**
     * Fixed when the object is created; each request path is appended directly with no separator,
     * so the path must fit the base exactly.
     */
    private String mainurl =WebAccess.BASE_URL;

    public Survey_IMP(Activity mActivity, SharedPreferences mPRefs) {
        this.mActivity = mActivity;
        this.mPRefs = mPRefs;
    }

    // Routes the server response to the presenter of the hosting activity; flag selects the request kind
    private void getResponse(String string, int flag) {
        // Chosen by the activity's runtime type, then by flag; an activity of any other type, or a
        // flag that no branch matches, gets nothing and the reply is dropped.
        if (mActivity instanceof SurveyListActivity) {
            SurveyListActivity surveyListActivity = (SurveyListActivity) mActivity;
            if (flag == 1) {
                surveyListActivity.mpresenter.getSurveyList(string);
            }
        }
        else if (mActivity instanceof SurveyDetailsActivity) {
                SurveyDetailsActivity surveyDetailsActivity = (SurveyDetailsActivity) mActivity;
            if (flag == 1) {
                surveyDetailsActivity.mpresenter.getQuestionResponse(string);
            }
            else if (flag == 2) {
                surveyDetailsActivity.mpresenter.getAddCustomerResponse(string);
            }
        }
        else if (mActivity instanceof SurveyResultActivity) {
                SurveyResultActivity surveyResultActivity = (SurveyResultActivity) mActivity;
                if (flag == 1) {
                surveyResultActivity.mPresenter.getSubmitResponse(string);
            }
                else if (flag == 2) {
                    surveyResultActivity.mPresenter.conductedSurveyinfoResponse(string);
                }
        }
    }

    /**
     * Error routing differs from reply routing: the list activity is told only for flag 1, while
     * the details and result activities are told for every flag, and each call passes "1" as the
     * second argument. Volley leaves nw null when no HTTP reply arrived at all, for example on a
     * timeout.
     */
    private void getError(NetworkResponse nw, int flag) {
        if (mActivity instanceof SurveyListActivity) {
            SurveyListActivity surveyListActivity = (SurveyListActivity) mActivity;
            if (flag == 1) {
                surveyListActivity.ServerError(nw, "1");
            }
        }
        else if (mActivity instanceof SurveyDetailsActivity) {
            SurveyDetailsActivity surveyDetailsActivity = (SurveyDetailsActivity) mActivity;
            surveyDetailsActivity.ServerError(nw, "1");
        }
        else if (mActivity instanceof SurveyResultActivity) {
            SurveyResultActivity surveyResultActivity = (SurveyResultActivity) mActivity;
            surveyResultActivity.ServerError(nw, "1");
        }
    }

    /**
     * callType is a Volley Request.Method constant (GET is 0, POST is 1) and goes straight to
     * StringRequest. The method returns at once, and the outcome arrives later through the
     * listeners, which Volley runs on the main thread.
     */
    public void ServerCall(final String mRequestBody, String path, final int flag, int callType)
    {
        Log.v("Send to server ", path);
        Log.v("Send to server Body ", String.valueOf(mRequestBody));
        Log.v("Send to NEW_MAIN_URL ", mainurl);

        StringRequest jsonObjReq = new StringRequest(callType,
                mainurl + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);
                        final String strRes = response;
                        getResponse(strRes, flag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("LOG_VOLLEY", error.toString());
                        getError(error.networkResponse, flag);
                        Log.e("LOG_VOLLEY", error.toString());
                    }
                }) {
            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                java.util.Map<String, String> params = new java.util.HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // A 10 s timeout with one retry and backoff 1.0: the retry's timeout grows to 10000 +
        // 10000 × 1.0 = 20000 ms, so the error listener may fire only after about 30 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        // All calls share one request queue; concurrent calls are independent and their
        // replies may arrive in any order.
        com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue().add(jsonObjReq);
    }


    /**
     * Runs WebAccess.AddUserProfileImage on a new thread because the call returns its result
     * string directly, which would block the UI thread. There is no separate error callback: the
     * returned string is the only outcome passed on, routed by flag like a Volley reply.
     */
    void addImage(final String userType, final String comp_id, final String logged_in_userid,
                  final String org_id, final String user_id,
                  final String picture_path, final JSONObject jobject, final HashMap<String, String> map, final int flag) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.AddUserProfileImage(userType, comp_id, logged_in_userid, org_id, user_id, picture_path, jobject, mPRefs.getString("TOKEN", ""), map);

                // Posts back to the UI thread so that getResponse and the presenters it calls run
                // on the main thread, as they do for Volley replies.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        getResponse(strRes, flag);
                    }
                });

            }
        }).start();
    }

}
