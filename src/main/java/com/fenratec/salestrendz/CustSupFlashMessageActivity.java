/*
 * Reloads the flash messages from the local database on every resume and on each "add_flash_msg"
 * local broadcast. Each reload sorts the messages by descending id, builds a new adapter and
 * updates the count line. It also zeroes the flash_msg_count preference, including reloads caused
 * by a broadcast. Tapping a row opens FlashMessageDetailActivity with that message's id. The
 * receiver is registered in onCreate and removed in onDestroy, so it also reloads while the screen
 * is stopped but not yet destroyed.
 */
package com.fenratec.salestrendz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.FlashMessageModel;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Flash messages as their readers see them (managers, sales reps, customer and supplier logins):
 * the messages stored locally, newest first, each opening its detail. Opening the screen resets
 * the unread count shown on the More header.
 */
public class CustSupFlashMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView listview;
    /**
     * Replaced on every setData; the click listener reads this field at click time, so a position
     * always maps to the list currently shown.
     */
    private customAdapter adapter;
    private TextView txt_total_flash_msg;
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver br;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_flash_message);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("Flash Messages");
        txt_total_flash_msg = (TextView) findViewById(R.id.txt_total_flash_msg);
        listview = (ListView) findViewById(R.id.listview);
        // The list view shows ll_empty by itself whenever the adapter has no rows.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent iView = new Intent(CustSupFlashMessageActivity.this, FlashMessageDetailActivity.class);
                // The detail screen receives only the message id, not the message object.
                iView.putExtra("flash_msg_id", adapter.getItem(position).getFlash_msg_id());
                startActivity(iView);
            }
        });
        // A message arriving by push while the screen is open is shown at once.
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setData();
            }
        };
        // Registration lasts from here until onDestroy, not just while the screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(br, new IntentFilter("add_flash_msg"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up changes made while another screen was on top, such as after
        // returning from the detail screen.
        setData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(br);
        super.onDestroy();
    }

    void setData() {
        // The returned list is sorted in place, so it must be a mutable list.
        List<FlashMessageModel> list = db.listFlashMessage();
        Collections.sort(list, new Comparator<FlashMessageModel>() {
            public int compare(FlashMessageModel p1, FlashMessageModel p2) {
                // Subtracting the ids orders them from largest to smallest; for example, ids 3, 7
                // and 5 are listed as 7, 5, 3.
                return p2.getFlash_msg_id() - p1.getFlash_msg_id();
            }
        });
        adapter = new customAdapter(this, list);
        listview.setAdapter(adapter);
        // Only counts above 1 take the plural, so 2 reads "2 messages" while 1 and 0 read "1
        // message" and "0 message"; MessageFormat formats the number by locale, so 1000 may appear
        // as "1,000".
        txt_total_flash_msg.setText(MessageFormat.format("{0}{1}", list.size(), list.size() > 1 ? " messages" : " message"));
        // Opening or refreshing the screen counts as reading every message, so the unread count
        // returns to 0.
        mPRefs.edit().putInt("flash_msg_count", 0).apply();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * A simple adapter over a fixed list; setData swaps in a new instance instead of changing this
     * one's rows.
     */
    private class customAdapter extends BaseAdapter {
        List<FlashMessageModel> models;
        private LayoutInflater mInflater;

        customAdapter(Context context, List<FlashMessageModel> modelList) {
            models = modelList;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return models.size();
        }

        public FlashMessageModel getItem(int position) {
            return models.get(position);
        }

        public long getItemId(int position) {
            // The row position is used as the item id; row clicks look messages up by position,
            // not by this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // An existing row view is reused when there is one; all three texts are set again
            // below, so no value is left over from a previous row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_cust_sup_flash_message, parent, false);
            }
            FlashMessageModel model = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_user_name)).setText(model.getFlash_msg_user_fname());
            ((TextView) convertView.findViewById(R.id.txt_last_update_time)).setText(Utils.getDate(model.getFlash_msg_add_dt()));
            ((TextView) convertView.findViewById(R.id.txt_message)).setText(model.getFlash_msg());
            return convertView;
        }
    }
}
