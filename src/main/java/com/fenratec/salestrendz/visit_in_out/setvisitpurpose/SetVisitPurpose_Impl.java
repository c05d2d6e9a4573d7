/*
 * Talks to the server for the visit-purpose settings screen: it loads the label saved for visit-in
 * or visit-out and posts an edited label together with its radio form control. The constructor
 * reads the user and company ids from SharedPreferences once. Every request goes through
 * ServerCallSendData as a JSON POST, and the response callback picks a parser by comparing the
 * request path with the two fetch paths; any other path is treated as a save. The parsers show
 * server messages as Toasts, pass a parsed ModelSetVisitPurpose to the stored listener, and end by
 * calling hideProgress on the activity.
 */
package com.fenratec.salestrendz.visit_in_out.setvisitpurpose;

import android.content.SharedPreferences;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetVisitPurpose_Impl implements SetVisitPurpose_Interface.GetQuoteInteractor {
    SetVisitPurposeActivity setVisitPurposeActivity;
    /**
     * Save path; sendVisitData appends the query string, so its URL never equals a fetch path and
     * its response goes to ResponseParsing.
     */
    final String maddUrl = "setting/labels/add?";
    final String maddUrloutcome = "visitoutcome/add?";
    /**
     * The fetch paths are sent with nothing appended, so ServerCallSendData's equals check can
     * still recognise them when the response arrives.
     */
    final String mgetVisitIN = "setting/label/visitin?";
    final String mgetVisitout = "setting/label/visitout?";
    OnFinishedListener onFinishedListener;

    private final String user_id;
    private final String comp_id;

    public SetVisitPurpose_Impl(SetVisitPurposeActivity setVisitPurposeActivity, SharedPreferences mPRefs) {
        this.setVisitPurposeActivity = setVisitPurposeActivity;

        // Missing keys give an empty string, which is then sent unchanged in the save URL and in
        // the fetch body.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
    }


    @Override
    public void getViewList(OnFinishedListener onFinishedListener) {
        // Stored so the response parsers can call it later; they check it for null before use.
        this.onFinishedListener = onFinishedListener;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("comp_id", comp_id);


            // The activity sets CALLTYPE in onResume before this interactor is built; "visitout"
            // picks the visit-out path and any other value the visit-in path, and in both cases
            // the body holds only comp_id.
            if (setVisitPurposeActivity.CALLTYPE.equals("visitout")) {
                ServerCallSendData(mgetVisitout, jsonObject.toString());
                System.out.println("Sending JSON ObejctOut " + mgetVisitout);
            } else {
                ServerCallSendData(mgetVisitIN, jsonObject.toString());
                System.out.println("Sending JSON ObejctIN " + mgetVisitIN);
            }

            System.out.println("Sending JSON Obejct " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private List<String> separateValues(String separateStr) {
        // Example: "A,B," splits into [A, B] because String.split drops trailing empty strings,
        // while "A,,B" keeps the empty middle piece; spaces around commas are kept.
        return new ArrayList<String>(Arrays.asList(separateStr.split(",")));
    }

    @Override
    public String sendVisitData(String labelValues, String values, int mandatory) {
        // Progress is shown before the body is built; the catch below or the response and error
        // callbacks hide it again.
        setVisitPurposeActivity.showProgress();
        try {
            JSONObject jsonObject = new JSONObject();
            // Body shape: format, title, page_name (the CALLTYPE), status "active", and
            // formcontrol holding type "radio", manadatory and a values array of objects that each
            // have a title.
            jsonObject.put("format", "json");
            jsonObject.put("title", labelValues);
            jsonObject.put("page_name", setVisitPurposeActivity.CALLTYPE);
            jsonObject.put("status", "active");
            JSONObject jsonObjectControls = new JSONObject();
            jsonObjectControls.put("type", "radio");
            // Uses the same key spelling as the manadatory field that Gson fills in
            // ModelFormControl; the presenter only passes 1 or 0 here.
            jsonObjectControls.put("manadatory", mandatory);

            JSONArray jsonArrayValues = new JSONArray();
            List<String> valuesarray = separateValues(values);

            for (String s : valuesarray) {

                JSONObject jsonValues = new JSONObject();
                jsonValues.put("title", s);

                jsonArrayValues.put(jsonValues);
            }

            jsonObjectControls.put("values", jsonArrayValues);

            jsonObject.put("formcontrol", jsonObjectControls);

            // Unlike the fetches, the save carries comp_id and user_id in the query string as well
            // as the JSON body.
            ServerCallSendData(maddUrl + "comp_id=" + comp_id + "&user_id=" + user_id, jsonObject.toString());
            System.out.println("Sending JSON Obejct " + jsonObject.toString());
            System.out.println("Sending JSON ObejctURL " + maddUrl + "comp_id=" + comp_id + "&user_id=" + user_id);
        } catch (
                JSONException e) {
            e.printStackTrace();

            Toast.makeText(setVisitPurposeActivity, "Somethings wend wrong try again", Toast.LENGTH_SHORT).show();
            setVisitPurposeActivity.hideProgress();
        }
        // The result is reported to the user through the Toast from ResponseParsing, not through
        // this return value.
        return null;
    }

    private void ServerCallSendData(final String url, final String mRequestBody) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.fenratec.salestrendz.Web.WebAccess.BASE_URL
                + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);

                        // Dispatch compares the url string by content against the fetch constants,
                        // so a fetch must pass exactly those constants for its response to reach
                        // the right parser.
                        if (url.equals(mgetVisitIN)) {
                            responseListData(response);

                        } else if (url.equals(mgetVisitout)) {
                            responsegetNextVisitPuprose(response);
                        } else {

                            ResponseParsing(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LOG_VOLLEY", error.toString());
                // Brings the form back when the request fails; no message is shown to the user.
                setVisitPurposeActivity.hideProgress();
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
                    setVisitPurposeActivity.hideProgress();
                    return null;
                }
            }


        };

        stringRequest.setShouldCache(false);
        com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue().add(stringRequest);

    }

    private void responsegetNextVisitPuprose(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // getBoolean throws if "success" is missing, and the catch only prints the trace; a
            // success without result.nextvisitpurpose calls no listener and leaves the form empty.
            if (jsonObject.getBoolean("success")) {
                JSONObject object1 = jsonObject.getJSONObject("response");
                if (object1.has("result") && object1.getJSONObject("result").has("nextvisitpurpose")) {

                    GsonBuilder gsonB = new GsonBuilder();
                    gsonB.setDateFormat("M/d/yy hh:mm a");
                    Gson son = gsonB.create();

                    ModelSetVisitPurpose visitPurposes = new ModelSetVisitPurpose();
                    // Only the nextvisitpurpose object is mapped, so its keys must match the
                    // fields of ModelSetVisitPurpose.
                    visitPurposes = son.fromJson(object1.getJSONObject("result").getJSONObject("nextvisitpurpose").toString(), ModelSetVisitPurpose.class);

                    if (onFinishedListener != null) {
                        onFinishedListener.onFinished(visitPurposes);
                    }


                }

            } else {

                // Shows the server's response.message; if that key is missing, getString throws
                // and the exception is only printed.
                Toast.makeText(setVisitPurposeActivity, jsonObject.getJSONObject("response").getString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after success, failure and a caught JSONException alike, so the progress bar
        // started by the fetch is always hidden.
        setVisitPurposeActivity.hideProgress();
    }

    private void responseListData(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                JSONObject object1 = jsonObject.getJSONObject("response");
                // Visit-in responses carry the label under result.label instead of
                // result.nextvisitpurpose; otherwise this mirrors the visit-out parser.
                if (object1.has("result") && object1.getJSONObject("result").has("label")) {

                    GsonBuilder gsonB = new GsonBuilder();
                    gsonB.setDateFormat("M/d/yy hh:mm a");
                    Gson son = gsonB.create();

                    ModelSetVisitPurpose visitPurposes = new ModelSetVisitPurpose();
                    visitPurposes = son.fromJson(object1.getJSONObject("result").getJSONObject("label").toString(), ModelSetVisitPurpose.class);

                    if (onFinishedListener != null) {
                        onFinishedListener.onFinished(visitPurposes);
                    }


                }

            } else {

                Toast.makeText(setVisitPurposeActivity, jsonObject.getJSONObject("response").getString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setVisitPurposeActivity.hideProgress();
    }

    private void ResponseParsing(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Save result: the server's message is shown whether success is true or false.
            if (jsonObject.getBoolean("success")) {

                Toast.makeText(setVisitPurposeActivity, jsonObject.getJSONObject("response").getString("message"), Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(setVisitPurposeActivity, jsonObject.getJSONObject("response").getString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Ends the progress that sendVisitData started, even when parsing failed.
        setVisitPurposeActivity.hideProgress();
    }
}
