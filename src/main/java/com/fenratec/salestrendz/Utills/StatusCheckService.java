package com.fenratec.salestrendz.Utills;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;

import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONObject;

/**
 * Brings the stored check-in state in line with the server's when the home screen starts: asks
 * "checkinstatus" for the logged-in user and stores CHECK_IN and the check-in (or check-out) time
 * and place the way the check-in screen does, so a check-in made or closed on another device or
 * by the back office shows here. The device-event service is started for an active check-in.
 */
public class StatusCheckService extends JobIntentService {

    static final int JOB_ID = 1002;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, StatusCheckService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        SharedPreferences mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!mPRefs.getBoolean("ISLOGIN", false) || !Utils.isOnline(this)) return;
        String strRes = WebAccess.checkCheckInOut(mPRefs.getString("USER_ID", ""), "checkinstatus", mPRefs.getString("TOKEN", ""));
        if (strRes == null || strRes.equals("408")) return;
        try {
            JSONObject jsonObject = new JSONObject(strRes);
            String status = jsonObject.optString("status");
            if (status.equals("active")) {
                String lat = jsonObject.isNull("checkin_lat") ? "0.0" : String.valueOf(jsonObject.getDouble("checkin_lat"));
                String lon = jsonObject.isNull("checkin_lng") ? "0.0" : String.valueOf(jsonObject.getDouble("checkin_lng"));
                String time = jsonObject.isNull("checkin_time") ? "0000-00-00 00:00" : jsonObject.getString("checkin_time");
                mPRefs.edit().putString("CHECK_IN_TIME", time).putString("CHECK_IN_LATITUDE", lat).putString("CHECK_IN_LONGITUDE", lon)
                        .putInt("is_selfie_checkin", jsonObject.optInt("is_selfie_checkin")).putBoolean("CHECK_IN", true).apply();
                Utils.startSerivce(this, mPRefs);
            } else if (status.equals("inactive")) {
                String lat = jsonObject.isNull("checkout_lat") ? "0.0" : String.valueOf(jsonObject.getDouble("checkout_lat"));
                String lon = jsonObject.isNull("checkout_lng") ? "0.0" : String.valueOf(jsonObject.getDouble("checkout_lng"));
                String time = jsonObject.isNull("checkout_time") ? "0000-00-00 00:00" : jsonObject.getString("checkout_time");
                mPRefs.edit().putString("CHECK_IN_TIME", time).putString("CHECK_IN_LATITUDE", lat).putString("CHECK_IN_LONGITUDE", lon)
                        .putBoolean("CHECK_IN", false).putString("CHECK_IN_IMG", "").apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
