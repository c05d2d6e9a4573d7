/*
 * Asks the server whether this app version may keep running, and acts on a forced-update answer.
 * onPreExecute shows a progress dialog, but only when started from the splash screen.
 * doInBackground sends a GET with the company id and current version and returns the raw body,
 * "Error", or null when offline. onPostExecute parses the JSON. A forced update either signs a
 * logged-in user out, clearing preferences and both local databases, or shows a non-cancelable
 * dialog pointing to the store listing. "Error", a non-forced answer or bad JSON lets the splash
 * screen move on through callNextAct.
 */
package com.fenratec.salestrendz.Custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.NewLoginActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SplashActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private String latestVersion;
    private String currentVersion;
    private Context context;
    SharedPreferences mPRefs;
    private DatabaseHandler db;
    /**
     * Name of the Couchbase Lite database that is deleted when the forced sign-out succeeds.
     */
    public static final String DATABASE_NAME = "cb-database";

    public ForceUpdateAsync(String currentVersion, Context context, SharedPreferences mPRefs) {
        this.currentVersion = currentVersion;
        this.context = context;
        this.mPRefs = mPRefs;
        db = DatabaseHandler.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        System.out.println("Current Version@@@@ " + currentVersion);
        if (context instanceof SplashActivity) {
            // The same splash check in onPostExecute dismisses this dialog, so the show and
            // dismiss calls stay paired.
            Utils.showProgressDialog(context, "");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String result = null;
            // When offline, result stays null and neither branch in onPostExecute runs, not even
            // the splash continuation.
            if (Utils.isOnline(MyApplication.getApplicatonctx())) {
                // A missing COMPANY_ID is sent as "0".
                String url = "updates/check?comp_id=" + mPRefs.getString("COMPANY_ID", "0") + "&app_version=" + currentVersion;
                // Removes all whitespace, so a version such as "1.2 beta" is sent as "1.2beta".
                String value = url.replaceAll("\\s", "");

                URL get = new URL(WebAccess.BASE_URL + value);
                HttpURLConnection connection = (HttpURLConnection) get.openConnection();
                WebAccess.checkSSL(connection);
                // setFollowRedirects is static, so it turns off redirects for every
                // HttpURLConnection created after this call, not just this one.
                HttpURLConnection.setFollowRedirects(false);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                // For error status codes getInputStream throws, and the catch turns the failure
                // into the "Error" sentinel.
                InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                result = convertStreamToString(inputStream);

            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> errorMap = new HashMap<>();
            errorMap.put("error", "Network is unreachable");
            // onPostExecute compares against this exact literal to tell a failed request from a
            // real response body.
            return "Error";
        }
    }

    @Override
    protected void onPostExecute(String result) {

        if (context instanceof SplashActivity) {
            Utils.dismissProgressDialog();
        }
        if (result != null && result.equals("Error")) {
            if (context instanceof SplashActivity) {
                ((SplashActivity) context).callNextAct();
            }
        }
        System.out.println("Response From the Current Version " + result);
        if (result != null && !result.isEmpty() && !result.equals("Error")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                // Both conditions are needed: the version must differ ignoring case, and
                // forceUpdate must be true. Example: current "1.4", server "1.5" with forceUpdate
                // false lets the app continue. A missing key throws JSONException, which is
                // handled below.
                if (!currentVersion.equalsIgnoreCase(jsonObject.getString("currentVersion")) && jsonObject.getBoolean("forceUpdate")) {
                    latestVersion = jsonObject.getString("currentVersion");
                    if (!(context instanceof SplashActivity)) {
                        // This path casts context to Activity, so a caller that is not the splash
                        // screen must pass an Activity.
                        if (!((Activity) context).isFinishing()) {
                            signOut();
                        }
                    } else {
                        if (context instanceof SplashActivity) {
                            signOut();
                        }
                    }
                } else {
                    if (context instanceof SplashActivity) {
                        ((SplashActivity) context).callNextAct();
                    }
                }
                } catch (JSONException e) {
                    if (context instanceof SplashActivity) {
                        ((SplashActivity) context).callNextAct();
                        Toast.makeText(context, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
        }
            super.onPostExecute(result);
    }

    public void signOut() {
        // A logged-in user is signed out on the server and sent to login, and this path shows no
        // dialog. Only when no user is logged in, or mPRefs is null, does the update dialog
        // appear.
        if (mPRefs != null && mPRefs.getBoolean("ISLOGIN", false)) {
            String android_id = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The device id read from settings is used only when no UDID has been stored.
            signout(mPRefs.getString("UDID", android_id), mPRefs.getString("TOKEN", ""),
                    mPRefs.getString("USER_ID", ""), context, db);
        }else {
            showForceUpdateDialog();
        }
    }

    public void showForceUpdateDialog() {
        // The dialog is non-cancelable, so back presses and outside taps do not close it; only the
        // update button leaves it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.youAreNotUpdatedMessage) + " " + latestVersion + context.getString(R.string.youAreNotUpdatedMessage1))
                .setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The button is tinted after show(), because AlertDialog.getButton returns null until the
        // dialog is created.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(context.getResources().getColor(R.color.theme_color));
        }
    }

    /**
     * Reads the body line by line and appends '\n' after each line, so the text always ends with a
     * newline. An IOException partway through returns the text read so far.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * The server call runs on a new thread, and every dialog and UI step is posted back with
     * runOnUiThread. The context parameter is used instead of the field.
     */
    void signout(final String udid, final String authToken, final String appUserId,Context context, DatabaseHandler db) {
        Utils.showProgressDialog(context, "");
        new Thread(new Runnable() {
            public void run() {
                final String strRes = WebAccess.signout(udid, authToken, appUserId);
                if (context == null) return;
                // An empty response only closes the progress dialog, and the user stays logged in.
                if (Utils.isEmpty(strRes)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.dismissProgressDialog();
                        }
                    });
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Utils.dismissProgressDialog();
                            Log.d("response", strRes);
                            JSONObject jsonObjectRoot = new JSONObject(strRes);
                            // A missing "response" object throws JSONException, even when success
                            // is true, and skips the sign-out.
                            JSONObject jsonObject = jsonObjectRoot.getJSONObject("response");
                            Log.d("response", jsonObject.toString());
                            if (jsonObjectRoot.getBoolean("success")) {
                                mPRefs.edit().putBoolean("ISLOGIN", false).apply();
                                ((Activity) context).startActivity(new Intent(context, NewLoginActivity.class));
                                // clear() removes every stored preference, including the ISLOGIN
                                // flag written just above.
                                mPRefs.edit().clear().apply();
                                MyApplication.start_customer = 0;
                                MyApplication.start_supplier = 0;
                                MyApplication.start_salesman = 0;
                                MyApplication.start_route = 0;
                                MyApplication.start_order = 0;
                                // Both local stores are cleared. UnsatisfiedLinkError is caught
                                // separately because it is an Error, which a native-library load
                                // failure in Couchbase Lite can raise, not an Exception.
                                db.clearDatabase((Activity) context);
                                try {
                                    Manager manager = new Manager(new AndroidContext((Activity) context), Manager.DEFAULT_OPTIONS);
                                    Database database = manager.getDatabase(DATABASE_NAME);
                                    database.delete();

                                } catch (IOException | CouchbaseLiteException e) {
                                    e.printStackTrace();
                                } catch (UnsatisfiedLinkError e) {
                                    e.printStackTrace();
                                }
                                ((Activity) context).finish();
                            } else {
                                // On a failed sign-out the server's message is shown, and
                                // preferences and databases are left untouched.
                                Toast.makeText((Activity) context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissProgressDialog();
                        }
                    }
                });

            }
        }).start();
    }
}
