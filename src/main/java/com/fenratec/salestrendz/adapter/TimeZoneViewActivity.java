/*
 * Fetches the list of time zones from the server on a background thread, shows it as a searchable
 * list, and returns the chosen zone's name to the calling activity. onCreate reads the user,
 * company and organisation ids from default shared preferences, then calls getTimeZoneList if the
 * device is online. The fetch sends a GET to "globals/options" with those ids and the stored
 * token. The "timezones" array is parsed with Gson on the UI thread and passed to setAdapter.
 * setAdapter builds customAdapter and wires two listeners: a row click sets RESULT_OK with the
 * extra "tzName" and finishes, and each change in the search text refilters the adapter. Both
 * listeners exist only after a response with a non-empty array.
 */
package com.fenratec.salestrendz.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.TimeZone_Model;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeZoneViewActivity extends AppCompatActivity {

    /**
     * Null until setAdapter runs after a successful fetch, so the search and click listeners that
     * use it are also set up only then.
     */
    private customAdapter adapter;
    private ListView listview;
    private ImageButton btn_cancel;

    private SearchView searchView;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private String user_id, comp_id;
    /**
     * Defaults to 0 when the preference is absent; it is sent as org_id in the request.
     */
    int organization_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Missing preferences become empty strings and go into the query string unchanged.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_time_zone_view);

        btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
        listview = (ListView) findViewById(R.id.search_listview);
        TextView txt_organisation = (TextView) findViewById(R.id.txt_organisation);
        txt_organisation.setText("Select Time Zone ");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchView = (SearchView) findViewById(R.id.searchView);
        // ListView shows ll_empty while it has no adapter or the adapter is empty, which covers
        // offline start, a failed fetch and a search with no matches.
        listview.setEmptyView(findViewById(R.id.ll_empty));

        // When offline only a toast is shown; nothing retries later, so the list stays empty until
        // the activity is reopened.
        if (Utils.isOnline(MyApplication.getApplicatonctx())) {
            getTimeZoneList();
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAdapter(List<TimeZone_Model> models) {
        adapter = new customAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, so getItem returns the row actually on
                // screen, not the one at that index in the full list.
                TimeZone_Model item = (TimeZone_Model) adapter.getItem(position);
                Intent intent = new Intent();
                // Only the timezone string is returned to the caller; the country code shown in
                // the row is not.
                intent.putExtra("tzName", item.getTimezone());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Reaches the SearchView's inner text field by its id so the query text and hint can be
        // recoloured.
        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        txtSearch.setTextColor(getResources().getColor(R.color.gray_color));
        txtSearch.setHintTextColor(getResources().getColor(R.color.gray_color));
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the collapsed SearchView expands it for typing.
                searchView.setIconified(false);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Trimmed, so a query of only spaces restores the full list, and " asia " filters
                // on "asia".
                adapter.filter(s.toString().trim());
                listview.invalidate();
                return false;
            }
        });

    }

    /**
     * timeZoneModels holds the rows currently shown and arraylist holds every row. Both are
     * fresh ArrayLists because the list passed in comes from Arrays.asList. That list is
     * fixed-size, and the clear() in filter would throw UnsupportedOperationException on it.
     */
    class customAdapter extends BaseAdapter {

        private ArrayList<TimeZone_Model> timeZoneModels;
        private Context mContext;
        LayoutInflater inflater;
        ArrayList<TimeZone_Model> arraylist;

        public customAdapter(Context c, List<TimeZone_Model> models) {
            timeZoneModels = new ArrayList<>(models);
            this.mContext = c;
            this.arraylist = new ArrayList<TimeZone_Model>();
            this.arraylist.addAll(timeZoneModels);
        }

        @Override
        public int getCount() {
            return timeZoneModels.size();
        }

        @Override
        public Object getItem(int position) {
            return timeZoneModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first equal element, so the id equals position unless an earlier
            // row compares equal.
            return timeZoneModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their holder is cached in the tag; recycled rows
            // reuse the holder and skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because ListView adds the row to itself.
                convertView = inflater.inflate(R.layout.rowview_pickorganization, parent, false);

                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.users = (TextView) convertView.findViewById(R.id.users);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TimeZone_Model model = (TimeZone_Model) getItem(position);

            holder.txt_title.setText(model.getTimezone());
            holder.users.setText(model.getCountry_code());
            return convertView;
        }

        /**
         * Case-insensitive substring match on the timezone name over the full list, keeping the
         * original order; for example, "kol" keeps a zone named "Asia/Kolkata".
         */
        public void filter(String charText) {

            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing first means each call rebuilds from arraylist rather than narrowing the
            // previous result, so deleting characters widens the matches again.
            timeZoneModels.clear();
            if (charText.length() == 0) {
                timeZoneModels.addAll(arraylist);
            } else {
                for (TimeZone_Model wp : arraylist) {
                    if (charText.length() != 0 && wp.getTimezone().toLowerCase(Locale.getDefault()).contains(charText)) {
                        timeZoneModels.add(wp);
                    }
                }
            }
            // Makes the ListView query getCount and getView again for the new contents.
            notifyDataSetChanged();
        }

    }

    private class ViewHolder {
        TextView txt_title, users;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above API 29; on Q and below the base context is
        // used unwrapped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);

        }
    }

    /**
     * Each call starts a new thread, and the response is handled on the UI thread.
     */
    void getTimeZoneList() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A blocking network call, which is why it runs on the worker thread; the stored
                // token is sent, or an empty string when none is stored.
                final String strRes = WebAccess
                        .executeGetRequest("globals/options" + "?logged_in_userid=" + user_id + "&org_id=" + organization_id + "&user_id="
                                + user_id + "&comp_id=" + comp_id + "&format=json", mPRefs.getString("TOKEN", ""));
                // Parsing and view setup go through runOnUiThread because views may only be
                // touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Utils.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(strRes);
                            Gson gson = new GsonBuilder().create();
                            // A missing "timezones" key, or one that is not an array, leaves the
                            // list unset and the empty view showing.
                            if (jsonObject.has("timezones") && jsonObject.get("timezones") instanceof JSONArray) {
                                TimeZone_Model modelList[] = gson.fromJson(jsonObject.getJSONArray("timezones").toString(), TimeZone_Model[].class);
                                // Arrays.asList gives a fixed-size view; customAdapter copies it
                                // before filtering clears it.
                                List<TimeZone_Model> models = Arrays.asList(modelList);
                                // An empty array also skips setAdapter, so search stays inactive.
                                if (models != null && models.size() > 0) {
                                    setAdapter(models);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissProgressDialog();
                        }
                        Utils.dismissProgressDialog();
                    }
                });
            }
        };
        new Thread(runnable).start();

    }
}
