/*
 * Shows a supplier's internal comments in a pull-to-refresh list and lets the user open a screen
 * to add one. Each resume reads the login values from default shared preferences and the supplier
 * id from the host activity's intent. If the device is online, it then calls loadSupplierComment,
 * which fetches JSON on a worker thread, builds CommentModel objects, and on the UI thread sorts
 * them and hands them to the inner adapter. The swipe gesture runs the same load again, and the
 * models field and the adapter end up sharing one list after each successful load.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.AddCommentActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CommentModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierInternalCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Taken from the host activity's intent extra "id" on every resume, and 0 when the extra is
     * absent; used both in the request URL and for the local supplier lookup.
     */
    int sup_id;
    /**
     * Read from default shared preferences on each resume, falling back to an empty string, and
     * concatenated into the query string as they stand.
     */
    String comp_id, user_id;
    int org_id;
    TextView txt_total_comment;
    ListView listView;
    /**
     * Holds the ll_empty view rather than the fragment root; onCreateView's local vi shadows this
     * field.
     */
    View vi;

    private SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences mPRefs;
    private customAdapter adapter;

    private DatabaseHandler db;
    /**
     * Replaced with a new list at the start of each load, filled on the worker thread, then passed
     * to the adapter, which keeps the same reference.
     */
    List<CommentModel> models;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vi = inflater.inflate(R.layout.fragment_supplier_internal_comment, container, false);

        // Assigned before init so that onClick can query the local supplier record.
        db = DatabaseHandler.getInstance(getActivity());
        init(vi);
        return vi;
    }

    void init(View vi) {
        listView = (ListView) vi.findViewById(R.id.listview);
        LinearLayout ll_add_comment = (LinearLayout) vi.findViewById(R.id.ll_add_comment);
        ll_add_comment.setOnClickListener(this);

        txt_total_comment = (TextView) vi.findViewById(R.id.txt_total_comment);
        adapter = new customAdapter(getContext());
        listView.setAdapter(adapter);

        this.vi = vi.findViewById(R.id.ll_empty);

        swipeRefreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swipe_refresh_layout);
        // Must run after swipeRefreshLayout is assigned on the line above, because setColorScheme
        // dereferences it.
        setColorScheme(R.color.theme_color);

        swipeRefreshLayout.setOnRefreshListener(this);

    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Internal Comment Fragment");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        // Re-read on each resume, so every load uses the id of the activity currently hosting the
        // fragment.
        sup_id = getActivity().getIntent().getIntExtra("id", 0);

        // The load repeats on every resume, including when returning from AddCommentActivity.
        // Posting queues the spinner start and load on the layout's message queue instead of
        // running them inside onResume.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadSupplierComment();
                }
            });
        } else {
            Utils.noInternetDialog(getContext());
        }
    }


    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadSupplierComment();
        } else {
            // The swipe gesture already started the spinner, so it is stopped here when no request
            // will follow.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_comment:

                // When getSupplierDetails returns null, the check falls through and the add screen
                // still opens; only a record flagged offline blocks it.
                if (db.getSupplierDetails(sup_id) != null && db.getSupplierDetails(sup_id).is_offline()) {
                    Toast.makeText(getActivity(), "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(getContext(), AddCommentActivity.class);
                    i.putExtra("sup_id", sup_id);
                    // Forwards the host intent's "title" extra as the name shown by the
                    // add-comment screen.
                    i.putExtra("cust_sup_name", getActivity().getIntent().getStringExtra("title"));
                    startActivity(i);
                }


                break;
        }
    }


    // Fetches the supplier's internal comments on a background thread and shows them newest first.
    void loadSupplierComment() {
        models = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, because the request is made with
                // WebAccess.executeGetRequest inside this worker thread.
                String  url = "comment/internallisting?sup_id=" + sup_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                String result = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
                // When the request returns null or the JSON cannot be parsed, the list and total
                // keep their previous state, the spinner stops and a message is shown.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean success = jsonObject.getBoolean("success");
                        // When success is false, no models are added, but the UI update below
                        // still runs, showing a total of 0 and the empty view.
                        if (success) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            JSONArray result1 = response.getJSONArray("result");

                            for (int i = 0; i < result1.length(); i++) {
                                JSONObject jsonObject1 = result1.getJSONObject(i);
                                CommentModel model = new CommentModel();
                                // The opt getters return "" or 0 for missing keys, so only a
                                // missing success, response or result key throws and ends in
                                // showLoadFailed.
                                model.setAdd_dt(jsonObject1.optString("add_dt"));
                                model.setCust_id(jsonObject1.optInt("cust_id"));
                                model.setCust_name(jsonObject1.optString("cust_name"));
                                model.setSup_id(jsonObject1.optInt("sup_id"));
                                model.setSup_name(jsonObject1.optString("sup_name"));
                                model.setUser_fname(jsonObject1.optString("user_fname"));
                                model.setActivity_id(jsonObject1.optInt("activity_id"));
                                model.setUser_id(jsonObject1.optInt("user_id"));
                                model.setComment(jsonObject1.optString("comment"));
                                model.setComment_id(jsonObject1.optInt("comment_id"));
                                model.setModule(jsonObject1.optString("module"));
                                models.add(model);
                            }

                        }


                        // getActivity is null once the fragment is detached; the parsed list is
                        // then dropped and the spinner is left as it is.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // Sorts newest first by comment_id, for example ids 5 and 9:
                                    // compare(5, 9) returns 9 - 5 = 4, which is positive, so 9 is
                                    // placed before 5.
                                    Collections.sort(models, new Comparator<CommentModel>() {
                                        @Override
                                        public int compare(CommentModel o1, CommentModel o2) {
                                            return o2.getComment_id() - o1.getComment_id();
                                        }
                                    });
                                    adapter.addModels(models);
                                    txt_total_comment.setText(MessageFormat.format("Total Comment : {0}", models.size()));
                                    // Attached only after data arrives, so the empty view does not
                                    // appear while the first request is still pending.
                                    listView.setEmptyView(vi);
                                }
                            });


                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadFailed();
                    }
                } else {
                    showLoadFailed();
                }
            }
        });
        thread.start();
    }

    /**
     * Leaves the list and the total as they were; it only stops the spinner and reports the
     * failure, and does nothing if the fragment is detached.
     */
    private void showLoadFailed() {
        final Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(activity, "Unable to load comments", Toast.LENGTH_SHORT).show();
                }
            });
    }


    /**
     * Starts with an empty list, so the ListView shows no rows until the first successful load
     * calls addModels.
     */
    class customAdapter extends BaseAdapter {
        Context context;
        List<CommentModel> models;

        public customAdapter(Context context) {
            this.context = context;
            models = new ArrayList<>();
        }

        void addModels(List<CommentModel> models) {
            // Clears the previous load's list, then adopts the caller's list by reference and
            // notifies through the outer adapter field, which is this same instance.
            this.models.clear();
            this.models = models;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the index that indexOf finds for the element at position i, which equals i
            // unless an earlier entry matches it.
            return models.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (convertView == null) {
                // Inflates without a parent and stores a holder in the tag, so recycled rows skip
                // the findViewById lookups.
                convertView = inflater.inflate(R.layout.row_view_comment, null);
                holder = new ViewHolder();
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);

                holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_comment);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CommentModel model = (CommentModel) getItem(i);
            holder.txt_subtitle.setText(model.getUser_fname());
            // Passes the raw add_dt string from the response to Utils.getDate for display.
            holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
            // Every row hides the "for" field and shows the fixed label "Internal Comment",
            // whatever the model's module is.
            holder.txt_for.setVisibility(View.GONE);
            holder.txt_comment.setText(model.getComment());
            holder.txt_type.setText("Internal Comment");

            return convertView;
        }

        private class ViewHolder {

            TextView txt_subtitle, txt_date, txt_for, txt_comment, txt_type;
            LinearLayout ll_visit;
        }
    }

    /**
     * Only valid after init has assigned swipeRefreshLayout; the argument is a color resource id,
     * not a color value.
     */
    public void setColorScheme(int resourceId) {
        swipeRefreshLayout.setColorScheme(resourceId);
    }
}
