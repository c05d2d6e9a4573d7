/*
 * Runs the data sync, shows progress as "n / 7" with the current step name from shared
 * preferences, and moves to a home screen once the stored count passes 6. onResume either routes
 * onward or, when a network is up, starts NewSyncDatabase.doBackground; offline, it shows the Sync
 * button for a manual retry. NewSyncDatabase reports each step through the static syncCount
 * callback, which this activity sets on create and clears on destroy.
 */
package com.fenratec.salestrendz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.NewSyncDatabase;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.customer_menu.CustomerMainActivity;

import java.text.MessageFormat;

public class SyncDatabaseActivity extends AppCompatActivity implements View.OnClickListener, NewSyncDatabase.SyncCount {
    private SharedPreferences mPRefs;
    String user_id, comp_id;
    int org_id;
    private Button btn_sync;
    private TextView txt_sync_count, txt_sync_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static callback points at the latest instance until it is destroyed, and each new one
        // overwrites it.
        NewSyncDatabase.syncCount = this;
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_sync_database);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        btn_sync = findViewById(R.id.btn_syn);
        btn_sync.setOnClickListener(this);
        txt_sync_count = findViewById(R.id.txt_sync_count);
        txt_sync_name = findViewById(R.id.txt_sync_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("Count ValuesVikas " + String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", 1)));

        // This check defaults the count to 1, while the label below defaults it to 0; more than 6
        // finished steps means the sync is done, so the user moves on without syncing again.
        if (mPRefs.getInt("PREF_SYNC_COUNT", 1) > 6) {
            // User types above 4 go to the customer home and the rest go to MainActivity; NEW_TASK
            // with CLEAR_TASK empties the back stack, so Back does not return here.
            if (mPRefs.getInt("USER_TYPE_ID",0) > 4) {
                Intent intent = new Intent(SyncDatabaseActivity.this, CustomerMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(SyncDatabaseActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // While connected and not done, a sync is started on every resume.
            if (networkInfo != null && networkInfo.isConnected()) {
                btn_sync.setVisibility(View.GONE);
                NewSyncDatabase.doBackground(SyncDatabaseActivity.this, user_id, comp_id, org_id);
                changeTextStatus(true);

            } else {
                btn_sync.setVisibility(View.VISIBLE);
                Toast.makeText(SyncDatabaseActivity.this, "Please Connect Internet...!", Toast.LENGTH_SHORT).show();
                changeTextStatus(false);

            }
        }
        // Example: a stored count of 3 shows "3 / 7".
        txt_sync_count.setText(MessageFormat.format("{0} / 7", mPRefs.getInt("PREF_SYNC_COUNT", 0)));
        txt_sync_name.setText(mPRefs.getString("PREF_SYNC_NAME", ""));

    }


    @Override
    public void onClick(View v) {
        if (Utils.isOnline(this)) {
            btn_sync.setVisibility(View.GONE);
            NewSyncDatabase.doBackground(SyncDatabaseActivity.this, user_id, comp_id, org_id);
        } else {
            btn_sync.setVisibility(View.VISIBLE);
            Toast.makeText(SyncDatabaseActivity.this, "Please Connect Internet...!", Toast.LENGTH_SHORT).show();
        }
    }




    public void changeTextStatus(boolean b) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    protected void onDestroy() {
        // Clears the callback only while it still points here, so a newer instance's registration
        // is kept.
        if (NewSyncDatabase.syncCount == this) {
            NewSyncDatabase.syncCount = null;
        }
        super.onDestroy();
    }

    @Override
    public void synccount() {
        // The callback may come from the sync's worker thread, and views must be updated on the UI
        // thread, hence runOnUiThread.
        runOnUiThread(() -> {

            txt_sync_count.setText(MessageFormat.format("{0} / 7", mPRefs.getInt("PREF_SYNC_COUNT", 0)));
            txt_sync_name.setText(mPRefs.getString("PREF_SYNC_NAME", ""));

        });
    }
    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing this activity.
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }
}
