/*
 * Confirmation screen whose OK button launches the companion tracking app's location-service
 * activity, but only if the user is checked in and that app is installed. It then starts
 * MyService_Event if it is not already running and closes itself. appInstalledOrNot finds the
 * tracking app by scanning the installed application list for its package name. Identity values
 * for the launch intent come from default shared preferences.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Utills.MyService_Event;
import com.fenratec.salestrendz.Utills.Utils;

import java.util.List;

public class NotifySMSReceived extends Activity {

    // Constants
    public static final int NOTIFICATION_ID_RECEIVED = 4641;
    private static final String LOG_TAG = "SMSReceiver";
    static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_confirm_layout);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CHECK_IN is false the user gets a toast, and nothing is launched.
                if (mPRefs.getBoolean("CHECK_IN", false)) {
                    SharedPreferences.Editor editor = mPRefs.edit();
                    // apply writes asynchronously, so the flag is cleared in memory before the
                    // launch.
                    editor.putBoolean("recheck_in_is_popview", false).apply();
                    if (NotifySMSReceived.appInstalledOrNot(NotifySMSReceived.this,""))
                    {

                    // setPackage limits this implicit intent to the tracking app, and the extras
                    // pass the stored identity; missing integer prefs arrive as the string "-1".
                    Intent intent = new Intent("com.fenratec.salestrendz.tracking.startlocationservice");
                    intent.setPackage("com.fenratec.salestrendz.tracking");
                    intent.putExtra("user_id", mPRefs.getString("USER_ID", ""));
                    intent.putExtra("user_fname", mPRefs.getString("USER_FNAME", ""));
                    intent.putExtra("comp_id", mPRefs.getString("COMPANY_ID", ""));
                    intent.putExtra("org_id", String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1)));
                    intent.putExtra("user_type", String.valueOf(mPRefs.getInt("USER_TYPE_ID", -1)));
                    intent.putExtra("type", "1");
                    intent.putExtra("token", mPRefs.getString("TOKEN", ""));
                    // Request code 1; this activity finishes right after the click, so it does not
                    // wait for a result.
                    startActivityForResult(intent, 1);
                    }
                    else {
                        Toast.makeText(NotifySMSReceived.this,"No app found",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NotifySMSReceived.this, "Please check in ", Toast.LENGTH_SHORT).show();
                }
                    // This runs on every tap, whether or not the user is checked in or the launch
                    // happened.
                    if(!Utils.isMyServiceRunning(MyApplication.getApplicatonctx(), MyService_Event.class)) {
                        MyApplication.getApplicatonctx().startService(new Intent(getApplicationContext(),
                                MyService_Event.class).setAction("EVENT"));
                        System.out.println("Service  Start utlis ");
                    } else {
                        System.out.println("Service Alredy Start ");
                    }
                NotifySMSReceived.this.finish();
            }
        });
    }

    /**
     * Scans the installed applications one by one and returns true at the first package named
     * com.fenratec.salestrendz.tracking, or false after the whole list.
     */
    public static boolean appInstalledOrNot(Context context , String uri) {
        List<ApplicationInfo> productList =  context.getPackageManager().getInstalledApplications(0);

        // Logs the whole installed-app list, serialized with Gson, before the scan.
        Log.d("productList List Data ", new GsonBuilder().create().toJsonTree(productList).getAsJsonArray().toString());
        System.out.println("vvvv "+productList.toString());
        Log.d("productList List Data ", productList.toString());

           for (ApplicationInfo appInfo : productList)
           {
               if(appInfo.packageName.equals("com.fenratec.salestrendz.tracking")) {
                   System.out.println("appInfo.packageName "+appInfo.packageName);
                   return true;
               }

            }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
