/*
 * Shows a company's admin users as a searchable, sortable list with visit, order and sales totals
 * for a chosen period. On each resume, and on each tap of the period label, a background thread
 * requests at most 100 users. The reply is parsed into UserModel objects on the UI thread, sorted
 * by highest user id first and handed to the inner adapter. The adapter keeps a master list and a
 * displayed list: the search box rebuilds the displayed list through a Filter, and the two
 * checkboxes reorder it in place by name or by added date. The period label's text is shared state
 * that every row reads at bind time to pick which of four counter sets to print; tapping a row
 * opens ManagerSubActivity, the map button opens AdminLiveTrackingActivity and the add button
 * opens CreateUserActivity.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * One adapter serves the whole screen; each fetch replaces its contents through addModels
     * rather than creating a new adapter.
     */
    private customAdapter adapter;
    /**
     * Default shared preferences, read here for ids, names and the login token, and by the adapter
     * for currency formatting; init must fill it before onResume reads it.
     */
    private SharedPreferences mPRefs;
    /**
     * Read once in init; they become empty strings when the preference is missing, and are still
     * sent in the request in that case.
     */
    private String user_id, comp_id;
    String org_name;
    /**
     * txt_left_title doubles as the period selector; getView and the mFilterby methods match
     * against its displayed text, not against today_filter_pos.
     */
    private TextView txt_left_title, txt_admin;
    private SearchView searchView;
    /**
     * ckb1 sorts by name and ckb2 by added date; onClick makes only the last tapped one show an
     * opaque background.
     */
    private CheckBox ckb1, ckb2;
    /**
     * Labels cycled by tapping txt_left_title; rows match their lowercased text, so a label
     * containing none of "today", "weekly", "monthly" or "yearly" makes rows show daily figures.
     */
    String today_filter_list[] = {"Today", "Weekly", "Monthly", "Yearly"};
    /**
     * Index into today_filter_list, kept within 0 to 3 because onClick wraps it to 0 when it
     * reaches the array length.
     */
    int today_filter_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        // init wires the views and loads the preferences before the first onResume, which needs
        // mPRefs, user_id and comp_id already set.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including a return from CreateUserActivity or
        // ManagerSubActivity, so the list is refetched each time the screen comes back.
        if (Utils.isOnline(this)) {
            String token = mPRefs.getString("TOKEN", "");
            // An empty modification time and user type "2" are sent every time; the selected
            // period is not part of the request, only of how rows are drawn.
            String mdf_date = "";
            getAdminList(user_id, comp_id, mdf_date, "2", token);
        } else {
            // When offline, only the dialog appears and the list keeps whatever it showed before.
            Utils.showDialog(AdminActivity.this, "No internet connection !");
        }
    }

    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        int user_type_id = mPRefs.getInt("USER_TYPE_ID", 1);
        // Evaluated eagerly: Utils.getUser is always called; USER_FNAME is used when
        // ORGANISATION_NAME is missing, and the getUser result only when both are missing.
        org_name = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(user_type_id)));

        listView = (ListView) findViewById(R.id.listview);
        searchView = (SearchView) findViewById(R.id.searchView);

        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        ImageButton btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        TextView txt_add = (TextView) findViewById(R.id.txt_add);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        // With no stored first name, the subtitle reads "Active In " with nothing after it.
        txt_subtitle.setText("Active In " + mPRefs.getString("USER_FNAME", ""));

        txt_admin = (TextView) findViewById(R.id.txt_admin);
        txt_left_title = (TextView) findViewById(R.id.txt_left_title);

        txt_title.setText("Admin");
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        ImageButton map_icon = (ImageButton) findViewById(R.id.map_icon);
        map_icon.setOnClickListener(this);
        txt_left_title.setOnClickListener(this);
        // The adapter only inflates layouts from this context, so the application context is
        // enough.
        adapter = new customAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem reads the displayed list, so the position refers to the row as currently
                // filtered and sorted, not to the fetched order.
                UserModel item = adapter.getItem(position);

                Intent activity = new Intent(getApplicationContext(), ManagerSubActivity.class);
                activity.putExtra("user_id", item.getUser_id());
                activity.putExtra("id", item.getUser_id());
                activity.putExtra("user_fname", item.getUser_fname());
                activity.putExtra("status_name", item.getStatus_name());
                activity.putExtra("user_email", item.getUser_email());
                activity.putExtra("user_number", item.getUser_number());
                activity.putExtra("user_type_id", item.getUser_type_id());
                activity.putExtra("user_type_name", item.getUser_type_name());
                activity.putExtra("user_profile_pic", item.getUser_profile_pic());
                // The whole model is also attached; Intent.putExtra has no plain Object overload,
                // so this compiles only because UserModel is Serializable or Parcelable.
                activity.putExtra("model", item);
                startActivity(activity);
            }
        });

        // today_filter_pos starts at 0, so the first load draws daily figures.
        txt_left_title.setText(today_filter_list[today_filter_pos]);
        btn_back.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        btn_right_title.setVisibility(View.GONE);
        iv_icon.setVisibility(View.GONE);

        ckb1 = (CheckBox) findViewById(R.id.ckb1);
        ckb2 = (CheckBox) findViewById(R.id.ckb2);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        // Tapping the collapsed search view expands it through the R.id.searchView case in
        // onClick.
        searchView.setOnClickListener(this);

        searchView.clearFocus();
        // Both checkbox backgrounds start fully transparent, so neither sort looks selected until
        // one is tapped.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as each character is typed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                // Filtering is asynchronous: performFiltering runs off the UI thread and
                // publishResults swaps in the displayed list back on it.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both colours are resolved on every click, including the cases that never use them.
        int darkColor = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
        int themeColor = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.searchView:
                // Opens the search field when the view itself is tapped, not only its icon.
                searchView.setIconified(false);
                break;

            case R.id.map_icon:
                startActivity(new Intent(getApplicationContext(), AdminLiveTrackingActivity.class));
                break;

            case R.id.txt_left_title:

                // Cycles Today, Weekly, Monthly, Yearly, then Today again; from index 3 the value
                // becomes 4, equals the array length and wraps to 0.
                today_filter_pos++;

                if (today_filter_list.length == today_filter_pos)
                    today_filter_pos = 0;
                txt_left_title.setText(today_filter_list[today_filter_pos]);
                // Calls onResume directly to refetch; the new label is already set, so rows bound
                // from the new data print the new period's counters.
                onResume();
                break;

            case R.id.txt_add:
                Intent activity = new Intent(getApplicationContext(), CreateUserActivity.class);
                // The same type value 2 is the user_type_id sent by the list request in onResume.
                activity.putExtra("user_type", 2);
                startActivity(activity);
                break;

            case R.id.ckb1:
                // The tapped checkbox gets dark text and an opaque background, and the other is
                // reset, which marks the active sort.
                ckb1.setTextColor(darkColor);
                ckb2.setTextColor(themeColor);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);

                // The checkbox toggles on each tap, so repeated taps alternate between A to Z
                // (checked) and Z to A (unchecked).
                boolean checked = ((CheckBox) v).isChecked();

                adapter.fitlerbyName(checked);
                break;

            case R.id.ckb2:
                ckb2.setTextColor(darkColor);
                ckb1.setTextColor(themeColor);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);

                boolean dateChecked = ((CheckBox) v).isChecked();

                // Checked sorts the oldest add_dt first and unchecked the newest first; see
                // fitlerbyDate for how dates are parsed.
                adapter.fitlerbyDate(dateChecked);
                break;

        }
    }

    /**
     * The blocking network call runs on a new thread and everything after it on the UI thread. The
     * progress dialog opened here is closed in the UI callback, which runs once the request
     * returns, whether or not it produced a body.
     */
    void getAdminList(final String logged_in_userid, final String comp_id, final String mdf_dt_time, final String user_type_id, final String token) {
        Utils.showProgressDialog(AdminActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Values are concatenated as they are, without URL encoding, and limit=100 asks
                // for at most 100 users.
                String strUrl = "user/lists?comp_id=" + comp_id + "&logged_in_userid=" + logged_in_userid + "&mdf_dt_time=" + mdf_dt_time + "&user_type_id=" + user_type_id + "&limit=100";
                final String strRes = WebAccess.executeGetRequest(strUrl, token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        // On a null result nothing is shown to the user and the current list stays
                        // unchanged.
                        if (strRes != null) {

                            try {
                                // Filled while parsing and handed to the adapter only after every
                                // user parsed; a parse that throws part way discards it.
                                final List<UserModel> models = new ArrayList<>();
                                JSONObject resJsonObj = new JSONObject(strRes);
                                // getBoolean throws when "success" is missing, which lands in the
                                // catch below; a false value also leaves the list untouched.
                                boolean success = resJsonObj.getBoolean("success");
                                if (success) {
                                    JSONArray resArray = resJsonObj.getJSONObject("response").getJSONArray("result");
                                    for (int j = 0; j < resArray.length(); j++) {
                                        JSONObject resObj = resArray.getJSONObject(j);
                                        UserModel Model = new UserModel();
                                        // optInt and optString give 0 or an empty string for
                                        // missing keys, so a sparse record still yields a model.
                                        Model.setUser_type_id(resObj.optInt("user_type_id"));
                                        Model.setUser_id(resObj.optInt("user_id"));
                                        Model.setFirst_letter(resObj.optString("first_letter"));
                                        Model.setUser_number(resObj.optString("user_number"));
                                        Model.setUser_fname(resObj.optString("user_fname"));
                                        Model.setUser_email(resObj.optString("user_email"));
                                        Model.setStatus(resObj.optInt("status"));
                                        Model.setComp_id(resObj.optInt("comp_id"));
                                        Model.setUser_profile_pic(resObj.optString("user_profile_pic"));
                                        Model.setComp_name(resObj.optString("comp_name"));
                                        Model.setUser_type_name(resObj.optString("user_type_name"));
                                        Model.setAdd_dt(resObj.optString("add_dt"));
                                        Model.setStatus_name(resObj.optString("status_name"));
                                        Model.setCheck_inTime(resObj.optString("checkin_time"));
                                        Model.setCheck_outTime(resObj.optString("checkout_time"));

                                        // Unlike the fields above, getJSONArray throws when
                                        // "user_info" is missing; one such user aborts the whole
                                        // parse, and no user from this response is shown.
                                        JSONArray res_user_info = resObj.getJSONArray("user_info");
                                        // Each pass overwrites the same counters, so with several
                                        // user_info entries the last one wins; with an empty array
                                        // the counters keep whatever UserModel starts with.
                                        for (int k = 0; k < res_user_info.length(); k++) {
                                            JSONObject res_user_infoObject = res_user_info.getJSONObject(k);
                                            JSONArray orglstArray = res_user_infoObject.getJSONArray("orglst");
                                            Model.setDaily_visit_count(res_user_infoObject.optInt("daily_visit_count"));
                                            Model.setDaily_order_count(res_user_infoObject.optInt("daily_order_count"));
                                            // optInt truncates a decimal total, so a price of
                                            // 149.75 is stored as 149.
                                            Model.setDaily_total_price(res_user_infoObject.optInt("daily_total_price"));

                                            Model.setWeekly_visit_count(res_user_infoObject.optInt("weekly_visit_count"));
                                            Model.setWeekly_order_count(res_user_infoObject.optInt("weekly_order_count"));
                                            Model.setWeekly_total_price(res_user_infoObject.optInt("weekly_total_price"));

                                            Model.setMonthly_visit_count(res_user_infoObject.optInt("monthly_visit_count"));
                                            Model.setMonthly_order_count(res_user_infoObject.optInt("monthly_order_count"));
                                            Model.setMonthly_total_price(res_user_infoObject.optInt("monthly_total_price"));

                                            Model.setYearly_visit_count(res_user_infoObject.optInt("yearly_visit_count"));
                                            Model.setYearly_order_count(res_user_infoObject.optInt("yearly_order_count"));
                                            Model.setYearly_total_price(res_user_infoObject.optInt("yearly_total_price"));

                                            List<String> org_name = new ArrayList<>();
                                            for (int l = 0; l < orglstArray.length(); l++) {
                                                JSONObject orgObject = orglstArray.getJSONObject(l);
                                                // getString throws when an org entry has no
                                                // org_name, aborting the parse just as a missing
                                                // user_info does.
                                                org_name.add(orgObject.getString("org_name"));
                                            }

                                            // Total_org ends up as the number of org entries in
                                            // the last user_info entry processed.
                                            Model.setTotal_org(orglstArray.length());
                                        }

                                        models.add(Model);
                                    }

                                    // Already on the UI thread here, so runOnUiThread runs this
                                    // block at once instead of queueing it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Collections.sort(models, new Comparator<UserModel>() {

                                                @Override
                                                public int compare(UserModel lhs, UserModel rhs) {
                                                    // Descending by user_id: ids 5, 12 and 9 come out as
                                                    // 12, 9, 5.
                                                    return (rhs.getUser_id() - lhs.getUser_id());
                                                }
                                            });

                                            // Replaces the adapter contents; a checkbox sort or a
                                            // search applied earlier is not reapplied to the new
                                            // data.
                                            adapter.addModels(models);

                                            // Uses "Admin" for zero or one and "Admins" above one,
                                            // for example "0 Admin", "1 Admin", "3 Admins".
                                            txt_admin.setText(String.valueOf(adapter.getCount()).concat(adapter.getCount() > 1 ? " Admins" : " Admin"));
                                            // The empty view is attached only after a successful
                                            // load, so it does not appear while the first request
                                            // is still pending.
                                            listView.setEmptyView(findViewById(R.id.ll_empty));
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                // Parse failures are only logged; the dialog is already closed and
                                // the previous list remains.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Backs the list with two lists: allModelItemsArray holds the fetched set, and
     * filteredModelItemsArray holds what getCount, getItem and getView use. A search rebuilds the
     * second from the first, and the sort methods reorder only the second, in place.
     */
    private class customAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Also the lock that ModelFilter's worker thread takes, which is why addModels clears and
         * refills this list instead of assigning a new one.
         */
        private List<UserModel> allModelItemsArray;
        /**
         * publishResults replaces this list as a whole, so a reference held across a search points
         * to a stale list.
         */
        private List<UserModel> filteredModelItemsArray;
        /**
         * Scratch reference reused by every getView call; each row keeps its own holder in its
         * view tag.
         */
        private ViewHolder holder;
        /**
         * Created on the first getFilter call and reused for every later query.
         */
        private ModelFilter filter;

        public customAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            allModelItemsArray = new ArrayList<>();
            filteredModelItemsArray = new ArrayList<>();
        }

        public void addModels(List<UserModel> list) {
            // Any search text still in the SearchView is not reapplied here. A refresh shows every
            // user until the query changes again.
            synchronized (allModelItemsArray) {
                allModelItemsArray.clear();
                allModelItemsArray.addAll(list);
            }
            // A list separate from the master, so sorting the displayed rows never reorders
            // allModelItemsArray.
            filteredModelItemsArray.clear();
            filteredModelItemsArray.addAll(list);
            notifyDataSetChanged();
        }

        public Filter getFilter() {
            if (filter == null)
                filter = new ModelFilter();
            return filter;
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
            // Ids are positions, so they change whenever the list is filtered or sorted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and looks up the child views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_manageraccess, parent, false);
                holder.check_icon = (ImageButton) convertView.findViewById(R.id.check_icon);
                // tv_check holds the row's txt_subtitle view, where the period summary is written.
                holder.tv_check = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_org_order = (TextView) convertView.findViewById(R.id.txt_org_order);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);

                holder.img_profile_pic = (RoundedImageView) convertView.findViewById(R.id.img_profile_pic);
                holder.iv_call = (ImageButton) convertView.findViewById(R.id.iv_call);

                convertView.setTag(holder);
            } else {
                // the getTag returns the viewHolder object set as a tag to the view
                holder = (ViewHolder) convertView.getTag();
            }

            final UserModel model = getItem(position);

            // Compares with the logged-in user's first name, ignoring case; a matching row reads
            // "You" and hides the call button.
            if (model.getUser_fname().toLowerCase().equalsIgnoreCase(mPRefs.getString("USER_FNAME", "").toLowerCase())) {
                holder.txt_name.setText("You");
                holder.iv_call.setVisibility(View.GONE);
            } else {
                holder.txt_name.setText(model.getUser_fname());
                holder.iv_call.setVisibility(View.VISIBLE);
            }

            // Set on every bind so that a recycled row dials the number of the user it now shows,
            // not the one it was first bound to.
            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.makeCall(AdminActivity.this, model.getUser_number());
                }
            });
            holder.txt_org_order.setVisibility(View.GONE);
            holder.txt_date.setText(Utils.getConvertDateUTC(model.getAdd_dt()));
            // An empty picture path is turned into null, which Picasso accepts by showing the
            // placeholder; Picasso rejects an empty string path with an exception.
            Picasso.with(getApplicationContext()).load(TextUtils.isEmpty(model.getUser_profile_pic()) ? null : model.getUser_profile_pic())
                    .placeholder(R.drawable.user_profile_icon)
                    .into(holder.img_profile_pic);

            // The period comes from the label's current text, lowercased, so "Today" matches
            // "today"; text matching none of the four falls to the daily branch at the end.
            if(txt_left_title.getText().toString().toLowerCase().contains("today"))
            {
                // Builds "Today: <visits> Visits <dots> <orders> Orders <dots> <total>", with the
                // separator from R.string.dots and the total formatted by Utils using preferences.
                holder.tv_check.setText("Today: " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getDaily_total_price()));
            }else if(txt_left_title.getText().toString().toLowerCase().contains("weekly"))
            {
                // Same layout as the daily line, filled from the weekly counters.
                holder.tv_check.setText("Weekly: " + model.getWeekly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getWeekly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getWeekly_total_price()));
            }else if(txt_left_title.getText().toString().toLowerCase().contains("monthly"))
            {
                holder.tv_check.setText("Monthly: " + model.getMonthly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getMonthly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getMonthly_total_price()));
            }else if(txt_left_title.getText().toString().toLowerCase().contains("yearly"))
            {
                holder.tv_check.setText("Yearly: " + model.getYearly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getYearly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getYearly_total_price()));
            }else
            {
                holder.tv_check.setText("Today: " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getDaily_total_price()));
            }

            return convertView;
        }

        /**
         * Sorts the displayed rows by first name, ignoring case: true gives A to Z, false gives Z
         * to A. An empty list is left alone, and the order lasts until a search change or a
         * refresh replaces the displayed list.
         */
        void fitlerbyName(final boolean flag) {
            if (filteredModelItemsArray.size() > 0) {
                Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {

                    @Override
                    public int compare(UserModel lhs, UserModel rhs) {

                        if (flag)
                            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getUser_fname(), rhs.getUser_fname());
                        else
                            return String.CASE_INSENSITIVE_ORDER.compare(rhs.getUser_fname(), lhs.getUser_fname());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Sorts the displayed rows by add_dt: true gives oldest first, false newest first. An
         * empty list is left alone, and like the name sort the order is lost when the displayed
         * list is replaced.
         */
        void fitlerbyDate(final boolean flag) {
            if (filteredModelItemsArray.size() > 0) {
                Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                    // Created once per sort and shared by every comparison in that sort.
                    final DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                    private long time(String date) {
                        try {
                            return f.parse(date).getTime();
                        } catch (ParseException e) {
                            // Long.MIN_VALUE ranks an unparseable date below every real date, so
                            // it comes first when ascending and last when descending.
                            return Long.MIN_VALUE;
                        }
                    }

                    @Override
                    public int compare(UserModel lhs, UserModel rhs) {
                        if (flag) {
                            // Dates are read as day-month-year separated by dashes. A value
                            // that does not parse sorts as the oldest. Empty strings from
                            // optString also fail to parse.
                            return Long.valueOf(time(lhs.getAdd_dt())).compareTo(time(rhs.getAdd_dt()));
                        } else {
                            return Long.valueOf(time(rhs.getAdd_dt())).compareTo(time(lhs.getAdd_dt()));
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Sorts the displayed rows by the total price of the period shown in the label: true
         * ascending, so totals 300 and 120 give 120 then 300, and false descending. Nothing
         * happens when the label matches none of the four periods or the list is empty.
         */
        void mFilterbyAmt(final boolean flag) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getDaily_total_price() - rhs.getDaily_total_price();
                            } else {
                                return rhs.getDaily_total_price() - lhs.getDaily_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getWeekly_total_price() - rhs.getWeekly_total_price();
                            } else {
                                return rhs.getWeekly_total_price() - lhs.getWeekly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getMonthly_total_price() - rhs.getMonthly_total_price();
                            } else {
                                return rhs.getMonthly_total_price() - lhs.getMonthly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getYearly_total_price() - rhs.getYearly_total_price();
                            } else {
                                return rhs.getYearly_total_price() - lhs.getYearly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }


        }

        /**
         * Same shape as mFilterbyAmt, comparing visit counts for the labelled period; true puts 2
         * visits before 7.
         */
        void mFilterbyVisit(final boolean flag) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getDaily_visit_count() - rhs.getDaily_visit_count();
                            } else {
                                return rhs.getDaily_visit_count() - lhs.getDaily_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getWeekly_visit_count() - rhs.getWeekly_visit_count();
                            } else {
                                return rhs.getWeekly_visit_count() - lhs.getWeekly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getMonthly_visit_count() - rhs.getMonthly_visit_count();
                            } else {
                                return rhs.getMonthly_visit_count() - lhs.getMonthly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getYearly_visit_count() - rhs.getYearly_visit_count();
                            } else {
                                return rhs.getYearly_visit_count() - lhs.getYearly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }


        }

        /**
         * Same shape as mFilterbyAmt, comparing order counts for the labelled period; true puts
         * fewer orders first.
         */
        void mFilterbyOrder(final boolean flag) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getDaily_order_count() - rhs.getDaily_order_count();
                            } else {
                                return rhs.getDaily_order_count() - lhs.getDaily_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getWeekly_order_count() - rhs.getWeekly_order_count();
                            } else {
                                return rhs.getWeekly_order_count() - lhs.getWeekly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getMonthly_order_count() - rhs.getMonthly_order_count();
                            } else {
                                return rhs.getMonthly_order_count() - lhs.getMonthly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(filteredModelItemsArray, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel lhs, UserModel rhs) {
                            if (flag) {
                                return lhs.getYearly_order_count() - rhs.getYearly_order_count();
                            } else {
                                return rhs.getYearly_order_count() - lhs.getYearly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }


        }

        /**
         * Case-insensitive substring search on first name over the master list. performFiltering
         * runs on a worker thread, so it reads allModelItemsArray only while holding that list's
         * lock.
         */
        private class ModelFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Lowercasing both the query and each name makes the match ignore case: "ra"
                // matches "Ravi" and "Kiran".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                if (constraint.toString().length() > 0) {
                    ArrayList<UserModel> foundFilters = new ArrayList<>();
                    synchronized (allModelItemsArray) {
                        for (int i = 0, l = allModelItemsArray.size(); i < l; i++) {
                            UserModel m = allModelItemsArray.get(i);

                            if (m.getUser_fname().toLowerCase().contains(constraint))
                                foundFilters.add(m);

                        }
                    }
                    // newly allocated array with found filters size
                    result.count = foundFilters.size();
                    // The result is always a new list, never the master itself, so later sorts of
                    // the displayed rows cannot change the master.
                    result.values = foundFilters;
                } else {
                    synchronized (allModelItemsArray) {
                        // a copy of the original content
                        result.values = new ArrayList<>(allModelItemsArray);
                        // Read inside the same lock as the copy, so the count matches the copied
                        // list's size.
                        result.count = allModelItemsArray.size();
                    }
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When the query is empty, this assigns a copy of the adapter's master list, so a
                // sort applied after that leaves the master list in its fetched order.
                filteredModelItemsArray = (ArrayList<UserModel>) results.values;
                notifyDataSetChanged();
                // Shows the filtered size in the header, with the same singular and plural rule
                // used after a fetch.
                txt_admin.setText(getCount() + (getCount() > 1 ? " Admins" : " Admin"));
            }
        }

        /**
         * Caches a row's child views so getView does not search the layout again on each bind.
         */
        private class ViewHolder {
            private TextView txt_name;
            private TextView tv_check, txt_org_order, txt_date;
            private ImageButton check_icon;
            private RoundedImageView img_profile_pic;
            private ImageButton iv_call;
        }
    }
}
