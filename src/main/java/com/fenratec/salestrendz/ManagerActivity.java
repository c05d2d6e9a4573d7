/*
 * Shows a list of users fetched from a server, lets the viewer search it by first name and sort
 * it, and opens a detail screen for a tapped row. Each onResume starts a background GET request;
 * the JSON reply is parsed on the UI thread into UserModel objects and handed to customAdapter
 * through addModels. The adapter keeps a full list for searching and a filtered list that the
 * ListView, the sort checkboxes and the row tap all read. The text of txt_left_title is shared
 * state: it names the period (Today, Weekly, Monthly, Yearly) that decides both which counts each
 * row shows and which counts the checkboxes sort on. Tapping that label moves to the next period
 * and calls onResume again, which reloads the list.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.UserModel;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single click listener for the back button, map icon, add link, period label
 * and the four sort checkboxes, and onClick dispatches on the view id.
 */
public class ManagerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created once in init and then used by the list view, the search box, the checkbox handlers
     * and the network callback, so init must run before any of them.
     */
    private customAdapter adapter;
    /**
     * Four sort toggles that are highlighted as a group. ckb1 sorts by name, ckb2 by visits, ckb3
     * by orders and ckb4 by amount.
     */
    private CheckBox ckb1, ckb2, ckb3, ckb4;
    /**
     * Read from shared preferences in init; each is an empty string when the key is missing, and
     * both go straight into the request query.
     */
    private String user_id, comp_id;
    private SearchView searchView;
    private TextView txt_left_title, txt_filter_apply;
    /**
     * Index into today_filter_list. It stays in the range 0 to 3 because onClick wraps it back to
     * 0 when it reaches the array length.
     */
    int today_filter_pos = 0;
    /**
     * These strings are compared as lowercase substrings ("today", "weekly", "monthly", "yearly")
     * by the sorting methods and by getView, so changing an entry changes which period's counts
     * are used.
     */
    String[] today_filter_list = {"Today", "Weekly", "Monthly", "Yearly"};
    String org_name;
    /**
     * Default shared preferences. getView also reads USER_FNAME and lbl_Organisation from them
     * while it binds rows.
     */
    private SharedPreferences mPRefs;
    private TextView txt_manager;
    /**
     * Written during parsing with the org count of the most recently parsed user_info entry.
     */
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        // init calls findViewById, so it has to come after setContentView or every lookup would
        // return null.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every period change, and replaces the string resource set
        // in init with the entry at today_filter_pos, so the label always matches the index.
        txt_left_title.setText(today_filter_list[today_filter_pos]);
        if (Utils.isOnline(this)) {
            // Every resume refetches the list. The modified-time argument is always empty, the
            // user type is always "3", and the token is an empty string when "TOKEN" was never
            // stored.
            getManagerList(user_id, comp_id, "", "3", mPRefs.getString("TOKEN", ""));
        } else {
            // When no connection is reported, no request is made and the adapter keeps whatever
            // list it already holds.
            Utils.showDialog(this, getString(R.string.no_internet));
        }
    }

    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = this.mPRefs.getString("USER_ID", "");
        comp_id = this.mPRefs.getString("COMPANY_ID", "");
        // Falls back to 1 when USER_TYPE_ID was never stored.
        int user_type_id = this.mPRefs.getInt("USER_TYPE_ID", 1);
        // Resolves the name through a chain of fallbacks: ORGANISATION_NAME if stored, otherwise
        // USER_FNAME, otherwise the value Utils.getUser gives for the user type.
        this.org_name = this.mPRefs.getString("ORGANISATION_NAME", this.mPRefs.getString("USER_FNAME", Utils.getUser(user_type_id)));
        ListView mlistview = (ListView) this.findViewById(R.id.listview);
        searchView = (SearchView) findViewById(R.id.searchView);
        ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        ImageButton btn_right_title = (ImageButton) this.findViewById(R.id.btn_right_title);
        TextView iv_icon = (TextView) this.findViewById(R.id.iv_icon);
        TextView txt_add = (TextView) this.findViewById(R.id.txt_add);
        TextView txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_manager = (TextView) this.findViewById(R.id.txt_manager);
        txt_left_title = (TextView) this.findViewById(R.id.txt_left_title);
        txt_title.setText("Managers");
        // Zero for all four sides removes any compound drawables from the title text.
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        TextView txt_subtitle = (TextView) this.findViewById(R.id.txt_subtitle);
        txt_subtitle.setText("Active In " + this.mPRefs.getString("USER_FNAME", ""));
        ImageButton map_icon = (ImageButton) this.findViewById(R.id.map_icon);
        map_icon.setOnClickListener(this);
        // Built with the application context, which is used only for inflating row layouts.
        adapter = new customAdapter(getApplicationContext());
        mlistview.setAdapter(adapter);
        // The ll_empty view is shown whenever the adapter count is 0, for example before the first
        // reply arrives or when a search matches no one.
        mlistview.setEmptyView(findViewById(R.id.ll_empty));
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // The position indexes the filtered and possibly sorted list, so the screen opens
                // for the row the user actually sees, not for an entry of the server order.
                UserModel item = adapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(), ManagerSubActivity.class);
                // The same user id is sent under both "user_id" and "id".
                intent.putExtra("user_id", item.getUser_id());
                intent.putExtra("id", item.getUser_id());
                intent.putExtra("user_fname", item.getUser_fname());
                intent.putExtra("status_name", item.getStatus_name());
                intent.putExtra("user_email", item.getUser_email());
                intent.putExtra("user_number", item.getUser_number());
                intent.putExtra("user_type_id", item.getUser_type_id());
                intent.putExtra("user_type_name", item.getUser_type_name());
                intent.putExtra("user_profile_pic",item.getUser_profile_pic());
                // The org id list comes from the user's last user_info entry, as built in
                // getManagerList.
                intent.putIntegerArrayListExtra("ids_organisation", item.getOrg_ids());
                intent.putExtra("model",item);
                System.out.println("Put The VAlues ");
                startActivity(intent);
            }
        });
        btn_back.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        txt_left_title.setOnClickListener(this);
        // This value lasts only until onResume, which sets the label from today_filter_list.
        txt_left_title.setText(R.string.txt_today_title);


        btn_right_title.setVisibility(View.GONE);
        iv_icon.setVisibility(View.GONE);

        ckb1 = (CheckBox) this.findViewById(R.id.ckb1);
        ckb2 = (CheckBox) this.findViewById(R.id.ckb2);
        ckb3 = (CheckBox) this.findViewById(R.id.ckb3);
        ckb4 = (CheckBox) this.findViewById(R.id.ckb4);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        ckb4.setOnClickListener(this);

        // An alpha of 0 makes a checkbox background invisible, which is the unselected look;
        // onClick sets alpha 255 on the chosen box.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        ckb4.getBackground().setAlpha(0);

        // Every text change runs the adapter's filter. Returning false from submit leaves the
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs asynchronously, and its results replace the filtered list in the
                // full list's server order, so any sort applied with a checkbox is lost after a
                // search.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // darkcolor marks the active checkbox's text and colorwhite (taken from theme_color) marks
        // the others.
        int darkcolor = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
        int colorwhite = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.map_icon:
                Intent intent = new Intent(getApplicationContext(), ManagerLiveTrackingActivity.class);
                startActivity(intent);
                break;
            // Each checkbox case highlights itself, dims the other three and then sorts. Because
            // isChecked is read after the click toggles the box, repeated taps alternate: the
            // first tap checks it and sorts ascending, the second unchecks it and sorts
            // descending.
            case R.id.ckb1:
                ckb1.setTextColor(darkcolor);
                ckb2.setTextColor(colorwhite);
                ckb3.setTextColor(colorwhite);
                ckb4.setTextColor(colorwhite);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);
                // Checked sorts A to Z and unchecked sorts Z to A, comparing first names without
                // regard to case.
                boolean pressed = ((CheckBox) v).isChecked();
                adapter.mFilterbyName(pressed);
                break;
            case R.id.ckb2:
                ckb2.setTextColor(darkcolor);
                ckb1.setTextColor(colorwhite);
                ckb3.setTextColor(colorwhite);
                ckb4.setTextColor(colorwhite);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);
                boolean pressed1 = ((CheckBox) v).isChecked();
                // Sorts on the visit counts of the period currently shown in txt_left_title.
                adapter.mFilterbyVisit(pressed1);
                break;
            case R.id.ckb3:
                ckb3.setTextColor(darkcolor);
                ckb1.setTextColor(colorwhite);
                ckb2.setTextColor(colorwhite);
                ckb4.setTextColor(colorwhite);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                ckb4.getBackground().setAlpha(0);
                boolean pressed2 = ((CheckBox) v).isChecked();
                // Sorts on the order counts of the period currently shown in txt_left_title.
                adapter.mFilterbyOrder(pressed2);
                break;
            case R.id.ckb4:
                ckb4.setTextColor(darkcolor);
                ckb1.setTextColor(colorwhite);
                ckb2.setTextColor(colorwhite);
                ckb3.setTextColor(colorwhite);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(255);
                boolean pressed3 = ((CheckBox) v).isChecked();
                // Sorts on the price totals of the period currently shown in txt_left_title.
                adapter.mFilterbyAmt(pressed3);
                break;
            case R.id.txt_add:
                Intent intent1 = new Intent(getApplicationContext(), CreateUserActivity.class);
                // Passes the same type code 3 that getManagerList requests, as the int extra
                // "user_type".
                intent1.putExtra("user_type", 3);
                startActivity(intent1);
                break;
            case R.id.searchView:
                searchView.setIconified(false);
                break;
            case R.id.txt_left_title:
                // Cycles through the periods. For example, from Yearly at index 3 the index
                // becomes 4, which equals the length, so it wraps to 0 (Today).
                today_filter_pos = today_filter_pos + 1;
                if (today_filter_list.length == today_filter_pos) {
                    today_filter_pos = 0;
                }
                txt_left_title.setText(today_filter_list[today_filter_pos]);
                // onResume sets the label again and refetches the list. The new list arrives in
                // server order, so an earlier sort is not reapplied even though that checkbox
                // stays highlighted.
                onResume();
                break;
        }
    }

    /**
     * Shows a progress dialog, performs the GET on a new thread, then hops to the UI thread to
     * dismiss the dialog, parse the JSON and fill the adapter. The comp_id parameter hides the
     * field of the same name inside this method.
     */
    void getManagerList(final String logged_in_userid, final String comp_id, final String mdf_dt_time, final String user_type_id, final String token) {
        Utils.showProgressDialog(this, "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. The query is built by plain concatenation and asks for
                // at most 100 users through limit=100.
                final String strRes = WebAccess.executeGetRequest("user/lists?comp_id=" + comp_id + "&logged_in_userid=" + logged_in_userid + "&mdf_dt_time=" + mdf_dt_time + "&user_type_id=" + user_type_id + "&limit=100", token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the reply is checked, so it closes
                        // whether the request succeeded, failed or returned nothing.
                        Utils.dismissProgressDialog();
                        // When strRes is null, nothing is parsed and the adapter keeps its current
                        // list.
                        if (strRes != null) {
                            try {
                                final List<UserModel> arrayList = new ArrayList();
                                JSONObject jsonObject = new JSONObject(strRes);
                                // getBoolean throws when "success" is missing, which lands in the
                                // catch. A false value simply skips parsing, and in both cases the
                                // list is left unchanged.
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    JSONObject response = jsonObject.getJSONObject("response");
                                    JSONArray result = response.getJSONArray("result");
                                    // Each result entry becomes one UserModel. Missing optInt keys
                                    // give 0 and missing optString keys give "", but a missing
                                    // user_info, user_desg or orglst throws and aborts the parse
                                    // for the whole reply.
                                    for (int a = 0; a < result.length(); a++) {
                                        JSONObject c = result.getJSONObject(a);
                                        UserModel userModel = new UserModel();
                                        userModel.setUser_type_id(c.optInt("user_type_id"));
                                        userModel.setUser_id(c.optInt("user_id"));
                                        userModel.setFirst_letter(c.optString("first_letter"));
                                        userModel.setUser_number(c.optString("user_number"));
                                        userModel.setUser_fname(c.optString("user_fname"));
                                        userModel.setUser_email(c.optString("user_email"));
                                        userModel.setStatus(c.optInt("status"));
                                        userModel.setComp_id(c.optInt("comp_id"));
                                        userModel.setUser_profile_pic(c.optString("user_profile_pic"));
                                        userModel.setComp_name(c.optString("comp_name"));
                                        userModel.setUser_type_name(c.optString("user_type_name"));
                                        userModel.setAdd_dt(c.optString("add_dt"));
                                        userModel.setStatus_name(c.optString("status_name"));
                                        userModel.setCheck_inTime(c.optString("checkin_time"));
                                        userModel.setCheck_outTime(c.optString("checkout_time"));

                                        // Every user_info entry writes the same fields, so when
                                        // there are several entries the last one's values win.
                                        JSONArray array = c.getJSONArray("user_info");
                                        for (int b = 0; b < array.length(); b++) {
                                            JSONObject user_info = array.getJSONObject(b);
                                            userModel.setUser_desg(user_info.getString("user_desg"));
                                            JSONArray orgarray = user_info.getJSONArray("orglst");

                                            userModel.setVisit(user_info.optInt("visit_count"));
                                            userModel.setOrder(user_info.optInt("order_count"));
                                            // Prices are read with optInt, so a fractional total
                                            // such as 150.75 is stored as 150.
                                            userModel.setAmount(user_info.optInt("total_price"));

                                            userModel.setDaily_visit_count(user_info.optInt("daily_visit_count"));
                                            userModel.setDaily_order_count(user_info.optInt("daily_order_count"));
                                            userModel.setDaily_total_price(user_info.optInt("daily_total_price"));

                                            userModel.setWeekly_visit_count(user_info.optInt("weekly_visit_count"));
                                            userModel.setWeekly_order_count(user_info.optInt("weekly_order_count"));
                                            userModel.setWeekly_total_price(user_info.optInt("weekly_total_price"));

                                            userModel.setMonthly_visit_count(user_info.optInt("monthly_visit_count"));
                                            userModel.setMonthly_order_count(user_info.optInt("monthly_order_count"));
                                            userModel.setMonthly_total_price(user_info.optInt("monthly_total_price"));

                                            userModel.setYearly_visit_count(user_info.optInt("yearly_visit_count"));
                                            userModel.setYearly_order_count(user_info.optInt("yearly_order_count"));
                                            userModel.setYearly_total_price(user_info.optInt("yearly_total_price"));

                                            // A new list is made for each user_info entry, which
                                            // is why only the last entry's org ids end up in the
                                            // model.
                                            ArrayList<Integer> orgIds = new ArrayList<Integer>();
                                            for (int org = 0; org < orgarray.length(); org++) {
                                                JSONObject jsonObject1 = orgarray.getJSONObject(org);
                                                orgIds.add(jsonObject1.optInt("org_id"));
                                            }

                                            // The org total is the length of orglst. For example,
                                            // three entries make the row show "3 Organisation"
                                            // with the default label.
                                            count = orgarray.length();
                                            userModel.setTotal_org(count);

                                            userModel.setOrg_ids(orgIds);
                                        }
                                        arrayList.add(userModel);
                                    }

                                    // This code is already on the UI thread, so runOnUiThread runs
                                    // the action straight away rather than queuing it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Replaces both adapter lists, which drops any active
                                            // search result and sort order, even if the SearchView
                                            // still holds text.
                                            adapter.addModels(arrayList);
                                            // Chooses the singular only for counts of 1 or less,
                                            // so 2 gives "2 Managers" while 1 and 0 give "1
                                            // Manager" and "0 Manager".
                                            txt_manager.setText(adapter.getCount()+ (adapter.getCount()>1?" Managers":" Manager"));
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Keeps the full server list for searching and a separate filtered list that drives the count,
     * the rows and the sorting. Sorting always works on the filtered list in place.
     */
    private class customAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<UserModel> allModelItemsArray;
        private List<UserModel> filteredModelItemsArray;
        private ModelFilter filter;
        /**
         * One holder field is shared by all rows; getView reassigns it on every call before using
         * it.
         */
        private ViewHolder holder;

        public customAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            allModelItemsArray = new ArrayList<UserModel>();
            filteredModelItemsArray = new ArrayList<UserModel>();
        }

        public void addModels(List<UserModel> modelItems) {
            // The full list is locked because the filter's worker thread reads it under the same
            // lock. The filtered list is changed only on the UI thread, so it is updated outside
            // the lock.
            synchronized (allModelItemsArray) {
                allModelItemsArray.clear();
                allModelItemsArray.addAll(modelItems);
            }
            filteredModelItemsArray.clear();
            filteredModelItemsArray.addAll(modelItems);
            notifyDataSetChanged();
        }

        /**
         * Created lazily on first use, so one ModelFilter serves this adapter for its whole life.
         */
        public android.widget.Filter getFilter() {
            if (filter == null) {
                filter = new ModelFilter();
            }
            return filter;
        }

        /**
         * Sorts only the visible, filtered list, comparing first names without regard to case;
         * true gives A to Z. An empty list is skipped and no refresh is sent.
         */
        void mFilterbyName(final boolean pressed) {
            if (filteredModelItemsArray.size() > 0) {
                Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                    @Override
                    public int compare(UserModel lhs, UserModel rhs) {
                        if (pressed) {
                            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getUser_fname(), rhs.getUser_fname());
                        }
                        return String.CASE_INSENSITIVE_ORDER.compare(rhs.getUser_fname(), lhs.getUser_fname());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Produces the same ordering as mFilterbyName: true sorts first names A to Z ignoring
         * case, false sorts Z to A.
         */
        void fitlerbyName(final boolean pressed) {
            if (filteredModelItemsArray.size() > 0) {
                Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                    @Override
                    public int compare(UserModel lhs, UserModel rhs) {
                        if (pressed) {
                            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getUser_fname(), rhs.getUser_fname());
                        }
                        return String.CASE_INSENSITIVE_ORDER.compare(rhs.getUser_fname(), lhs.getUser_fname());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Orders rows by org count. With true, a row with 2 orgs compared to one with 5 gives 2 -
         * 5 = -3, so the row with 2 comes first; false reverses this.
         */
        void fitlerbyOrg(final boolean pressed) {
            if (filteredModelItemsArray.size() > 0) {
                Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                    @Override
                    public int compare(UserModel lhs, UserModel rhs) {
                        if (pressed) {
                            return Integer.valueOf(lhs.getTotal_org()) - Integer.valueOf(rhs.getTotal_org());
                        }
                        return Integer.valueOf(rhs.getTotal_org()) - Integer.valueOf(lhs.getTotal_org());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Picks the visit count of the period named by the label text, for example "Weekly"
         * selects weekly_visit_count. If the label matches none of the four words, nothing is
         * sorted. true sorts ascending, false descending.
         */
        void mFilterbyVisit(final boolean pressed) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getDaily_visit_count()) - Integer.valueOf(rhs.getDaily_visit_count());
                            }
                            return Integer.valueOf(rhs.getDaily_visit_count()) - Integer.valueOf(lhs.getDaily_visit_count());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getWeekly_visit_count()) - Integer.valueOf(rhs.getWeekly_visit_count());
                            }
                            return Integer.valueOf(rhs.getWeekly_visit_count()) - Integer.valueOf(lhs.getWeekly_visit_count());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getMonthly_visit_count()) - Integer.valueOf(rhs.getMonthly_visit_count());
                            }
                            return Integer.valueOf(rhs.getMonthly_visit_count()) - Integer.valueOf(lhs.getMonthly_visit_count());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getYearly_visit_count()) - Integer.valueOf(rhs.getYearly_visit_count());
                            }
                            return Integer.valueOf(rhs.getYearly_visit_count()) - Integer.valueOf(lhs.getYearly_visit_count());
                        }
                    });
                    notifyDataSetChanged();
                }
            }

        }

        /**
         * Follows the same period lookup as mFilterbyVisit but compares order counts; true sorts
         * ascending, false descending.
         */
        void mFilterbyOrder(final boolean pressed) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getDaily_order_count()) - Integer.valueOf(rhs.getDaily_order_count());
                            }
                            return Integer.valueOf(rhs.getDaily_order_count()) - Integer.valueOf(lhs.getDaily_order_count());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getWeekly_order_count()) - Integer.valueOf(rhs.getWeekly_order_count());
                            }
                            return Integer.valueOf(rhs.getWeekly_order_count()) - Integer.valueOf(lhs.getWeekly_order_count());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getMonthly_order_count()) - Integer.valueOf(rhs.getMonthly_order_count());
                            }
                            return Integer.valueOf(rhs.getMonthly_order_count()) - Integer.valueOf(lhs.getMonthly_order_count());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getYearly_order_count()) - Integer.valueOf(rhs.getYearly_order_count());
                            }
                            return Integer.valueOf(rhs.getYearly_order_count()) - Integer.valueOf(lhs.getYearly_order_count());
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Follows the same period lookup but compares the int price totals; true puts the smallest
         * amount first, false the largest.
         */
        void mFilterbyAmt(final boolean pressed) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getDaily_total_price()) - Integer.valueOf(rhs.getDaily_total_price());
                            }
                            return Integer.valueOf(rhs.getDaily_total_price()) - Integer.valueOf(lhs.getDaily_total_price());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getWeekly_total_price()) - Integer.valueOf(rhs.getWeekly_total_price());
                            }
                            return Integer.valueOf(rhs.getWeekly_total_price()) - Integer.valueOf(lhs.getWeekly_total_price());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getMonthly_total_price()) - Integer.valueOf(rhs.getMonthly_total_price());
                            }
                            return Integer.valueOf(rhs.getMonthly_total_price()) - Integer.valueOf(lhs.getMonthly_total_price());
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (pressed) {
                                return Integer.valueOf(lhs.getYearly_total_price()) - Integer.valueOf(rhs.getYearly_total_price());
                            }
                            return Integer.valueOf(rhs.getYearly_total_price()) - Integer.valueOf(lhs.getYearly_total_price());
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getCount() {
            return filteredModelItemsArray.size();
        }

        @Override
        public UserModel getItem(int position) {
            return filteredModelItemsArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so it changes whenever the list is sorted or filtered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated and its views are cached in the tag only when no recycled view
            // is passed in; recycled rows reuse the cached lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_manageraccess, parent, false);
                holder.check_icon = (ImageButton) convertView.findViewById(R.id.check_icon);
                // tv_check and txt_subtitle both look up R.id.txt_subtitle, so they point to the
                // same TextView.
                holder.tv_check = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_org_order = (TextView) convertView.findViewById(R.id.txt_org_order);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.img_profile_pic = (RoundedImageView) convertView.findViewById(R.id.img_profile_pic);
                holder.iv_call = (ImageButton) convertView.findViewById(R.id.iv_call);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserModel model = getItem(position);
            // If the row's first name matches the logged-in USER_FNAME (ignoring case), the row
            // shows "You" and hides the call button. Any two users with the same first name would
            // both match.
            if (model.getUser_fname().toLowerCase().equalsIgnoreCase(mPRefs.getString("USER_FNAME", "").toLowerCase())) {
                holder.txt_name.setText("You");
                holder.iv_call.setVisibility(View.GONE);
            } else {
                holder.txt_name.setText(model.getUser_fname());
                holder.iv_call.setVisibility(View.VISIBLE);
            }
            // MessageFormat applies locale number formatting to the count, so 1200 orgs would
            // appear as "1,200 Organisation" with the default label.
            holder.txt_org_order.setText(MessageFormat.format("{0} {1}", model.getTotal_org(), mPRefs.getString("lbl_Organisation", "Organisation")));
            // An empty picture URL is passed as null, so Picasso loads nothing and the row shows
            // the user_profile_icon placeholder.
            Picasso.with(getApplicationContext()).load(TextUtils.isEmpty(model.getUser_profile_pic()) ? null : model.getUser_profile_pic()).placeholder(R.drawable.user_profile_icon).into(holder.img_profile_pic);
            holder.txt_date.setText("Designation: " + model.getUser_desg());

            // The listener is set again on every bind, so a recycled row always calls the number
            // of the model it currently shows.
            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.makeCall(ManagerActivity.this, model.getUser_number());
                }
            });
            // Shows the visit, order and price figures for the period in the label; any other
            // label text falls back to the daily figures.
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                holder.txt_subtitle.setText("Today: " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + getString(R.string.Rs) + " " + model.getDaily_total_price());
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                holder.txt_subtitle.setText("Weekly: " + model.getWeekly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getWeekly_order_count() + " Orders " + getString(R.string.dots) + " " + getString(R.string.Rs) + " " + model.getWeekly_total_price());
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                holder.txt_subtitle.setText("Monthly: " + model.getMonthly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getMonthly_order_count() + " Orders " + getString(R.string.dots) + " " + getString(R.string.Rs) + " " + model.getMonthly_total_price());
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                holder.txt_subtitle.setText("Yearly: " + model.getYearly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getYearly_order_count() + " Orders " + getString(R.string.dots) + " " + getString(R.string.Rs) + " " + model.getYearly_total_price());
            } else {
                holder.txt_subtitle.setText("Today: " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + getString(R.string.Rs) + " " + model.getDaily_total_price());
            }
            return convertView;
        }

        /**
         * Runs searches on the Filter's worker thread and publishes the results to the adapter on
         * the UI thread.
         */
        private class ModelFilter extends android.widget.Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on the Filter's worker thread. It only reads
                // allModelItemsArray and always builds a new list.
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();

                // A non-empty query keeps users whose lowercased first name contains it, in server
                // order. For example, "an" matches both "Anand" and "Rohan".
                if (constraint.toString().length() > 0) {

                    ArrayList<UserModel> filt = new ArrayList<UserModel>();
                    synchronized (allModelItemsArray) {
                        // This local count hides the activity field of the same name.
                        int count = allModelItemsArray.size();
                        for (int i = 0; i < count; i++) {
                            UserModel m = allModelItemsArray.get(i);
                            if (m.getUser_fname().toLowerCase().contains(constraint))
                                filt.add(m);
                        }
                    }

                    result.count = filt.size();
                    result.values = filt;
                } else {
                    // An empty query publishes a copy of the full list.
                    synchronized (allModelItemsArray) {
                        result.values = new ArrayList<UserModel>(allModelItemsArray);
                        result.count = allModelItemsArray.size();
                    }
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter results arrive here on the UI thread. After an empty query this field
                // holds a copy of allModelItemsArray, not the list object itself.
                filteredModelItemsArray = (ArrayList<UserModel>) results.values;
                notifyDataSetChanged();
                // The manager label is refreshed with the number of matches, using the same plural
                // rule as getManagerList.
                txt_manager.setText(getCount()+(getCount()>1?" Managers":" Manager"));
            }
        }
    }

    /**
     * Caches each row's view lookups so that recycled rows avoid repeated findViewById calls.
     */
    private class ViewHolder {
        private TextView txt_name, txt_org_order;
        private TextView txt_date, txt_subtitle;
        private TextView tv_check;
        private ImageButton check_icon;
        private ImageButton iv_call;
        private RoundedImageView img_profile_pic;
    }
}
