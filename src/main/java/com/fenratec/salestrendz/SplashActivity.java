/*
 * Decides where the app goes at start-up and, when needed, wipes the signed-in session. Each time
 * the screen resumes, it checks for an active network. When online, it passes the installed
 * version name and the shared preferences to ForceUpdateAsync; when offline, it shows a toast and
 * calls callNextAct directly. callNextAct waits 1.5 seconds, then opens the sync screen or signs
 * out and opens the login screen. Signing out clears the preferences, resets the MyApplication
 * start counters, and empties both the local database and the Couchbase Lite database.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.fenratec.salestrendz.Custom.ForceUpdateAsync;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.StaticData;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;

public class SplashActivity extends AppCompatActivity {
    ForceUpdateAsync forceUpdateAsync;
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * Name of the Couchbase Lite database that signout opens and deletes.
     */
    public static final String DATABASE_NAME = "cb-database";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // db and mPRefs must be set here because onResume, which always follows onCreate, uses
        // them through callNextAct and signout.
        StaticData.init(this);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_splash);

    }
    @Override
    protected void onResume() {
        // Runs on every resume, not only the first launch, so returning to this screen repeats the
        // network check and the routing.
        super.onResume();
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            forceUpdate();
        }
        else {
            Toast.makeText(this,"Please Connect Internet...!", Toast.LENGTH_SHORT).show();
            callNextAct();
        }

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context only above API 29, that is API 30 and later; older versions
        // get the plain context.
        if(Build.VERSION.SDK_INT>29){
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }
    public void forceCrash() {
        throw new RuntimeException("This is a crash");
    }

    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The installed package's versionName goes to ForceUpdateAsync together with this activity
        // and the preferences; what happens next when online is up to that task.
        String currentVersion = packageInfo.versionName;
        forceUpdateAsync = (ForceUpdateAsync) new ForceUpdateAsync(currentVersion, this, mPRefs).execute();

    }
    public void signOut() {
        // This value is used only when no UDID is stored; the lookup reads the ANDROID_ID key
        // through Settings.System.
        String IMEI = Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        signout(mPRefs.getString("UDID", IMEI), mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""));

    }


    public void callNextAct() {

        if (mPRefs.getBoolean("ISLOGIN", false)) {
            // The sync screen needs a non-empty stored app_version_code equal, ignoring case, to
            // Utils.getVersionInfo. An empty or different value sends the user through sign-out to
            // login even though ISLOGIN is true.
            if (mPRefs.getString("app_version_code", "") != null
                    && !mPRefs.getString("app_version_code", "").isEmpty()
                    && mPRefs.getString("app_version_code", "").equalsIgnoreCase(Utils.getVersionInfo(this))
            ) {

                // All three branches wait 1.5 seconds before navigating and finish this activity,
                // so Back does not return to the splash.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), SyncDatabaseActivity.class));
                        finish();
                    }
                }, 1500);

            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPRefs.edit().putBoolean("ISLOGIN", false);
                        signOut();
                        startActivity(new Intent(getApplicationContext(), NewLoginActivity.class));
                        finish();
                    }
                }, 1500);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPRefs.edit().putBoolean("ISLOGIN", false);
                    signOut();
                    startActivity(new Intent(getApplicationContext(), NewLoginActivity.class));
                    finish();
                }
            }, 1500);
        }
    }

    void signout(final String UDID, final String TOKEN, final String USER_ID) {
        Utils.showProgressDialog(this, "");
        // The worker thread only posts the clean-up back with runOnUiThread, so clearing the
        // preferences, counters and databases all runs on the main thread while the progress
        // dialog shows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPRefs.edit().putBoolean("ISLOGIN", false).apply();
                        // clear removes every key, including ISLOGIN, UDID, TOKEN and
                        // app_version_code, so the next start takes the not-logged-in branch of
                        // callNextAct.
                        mPRefs.edit().clear().apply();
                        MyApplication.start_customer=0;
                        MyApplication.start_supplier=0;
                        MyApplication.start_salesman=0;
                        MyApplication.start_route=0;
                        MyApplication.start_order=0;
                        db.clearDatabase(SplashActivity.this);
                        Manager manager = null;
                        try {
                            // A new Manager is opened only to fetch and delete cb-database.
                            // Failures are only printed, and the finally block closes the manager
                            // whether or not the delete succeeded.
                            manager = new Manager(new AndroidContext(SplashActivity.this), Manager.DEFAULT_OPTIONS);
                            com.couchbase.lite.Database database_couch = manager.getDatabase(DATABASE_NAME);

                            database_couch.delete();
                        } catch (IOException | CouchbaseLiteException e) {
                            e.printStackTrace();
                        } finally {
                            if (manager != null) {
                                manager.close();
                            }
                        }
                        Utils.dismissProgressDialog();
                    }
                });
            }
        }).start();
    }

}
