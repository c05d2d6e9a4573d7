/*
 * Shows one customer's feedback entries, fetched from the server, in a pull-to-refresh list, and
 * opens either a detail screen or an add-feedback screen. onCreateView inflates the layout and
 * init wires the views. onResume then reads ids from the default shared preferences and the
 * customer id from the host activity's intent, and starts a load. loadFeedbackList runs the GET
 * request on a background thread and parses the JSON into FeedBackModel objects. It then posts to
 * the UI thread to sort them, update the count and install a fresh listFeedbackAdapter.
 */
package com.fenratec.salestrendz.Fragment;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.AddFeedbackActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.FeedbackDetailActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.FeedBackModel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh listener and as the click listener for the add-feedback row, so
 * onRefresh and onClick are driven by those views.
 */
public class CustomerFeedbackListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ListView listFeedback;
    /**
     * Filled in onResume from preferences and sent as query parameters by the loader thread; an
     * empty string when the preference is absent.
     */
    String user_id, comp_id;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout empty_view;
    /**
     * Assigned in onResume and read later on the worker thread for the TOKEN value, so it must be
     * set before any load starts.
     */
    SharedPreferences mPRefs;
    /**
     * Replaced by a new instance on every successful parse; the item click listener reads rows
     * through whichever adapter is current.
     */
    private listFeedbackAdapter adapter;
    /**
     * Latest sorted result; the adapter holds this same list reference, not a copy.
     */
    List<FeedBackModel> feedBackModels;
    private TextView txt_total_feedback_items;
    /**
     * org_id and cust_id are refreshed on each resume, and both default to 0 when their source has
     * no value.
     */
    int org_id, cust_id, count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback_list, container, false);
        // Must run before onResume, which uses swipeRefreshLayout and listFeedback without null
        // checks.
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Feedback Fragment");

        // Reread on every resume, so ids changed while the fragment was hidden are picked up.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        // The customer id comes from the host activity's intent extra "id"; without that extra it
        // is 0, which is then used in the request.
        cust_id = getActivity().getIntent().getIntExtra("id", 0);

        if (Utils.isOnline(getActivity())) {
            // Posting to the view's queue runs the spinner start and the load after the current
            // layout pass, so the indicator is shown on a laid-out view.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadFeedbackList();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }

        // Set again on each resume, replacing the previous listener.
        listFeedback.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedBackModel feedback = (FeedBackModel) adapter.getItem(position);

                Intent intent = new Intent(getContext(), FeedbackDetailActivity.class);
                // These extra keys are what the detail screen receives; activity_list carries the
                // activity array as JSON text.
                intent.putExtra("feedback_no", feedback.getFdbk_id());
                intent.putExtra("feedback_for", feedback.getUser_fname());
                intent.putExtra("feedback_date", feedback.getFdbk_date());
                intent.putExtra("feedback_rating", feedback.getFdbk_rating());
                intent.putExtra("feedback_comments", feedback.getFdbk_comments());
                intent.putExtra("activity_list", feedback.getAgainst_activity());
                startActivity(intent);
            }
        });
    }

    /**
     * Each call starts a new thread that performs the network request and parsing off the UI
     * thread; only the runOnUiThread blocks touch views.
     */
    void loadFeedbackList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, cust_id 12, user_id "5" and comp_id "3" give
                // "feedback/lists?cust_id=12&logged_in_userid=5&comp_id=3".
                String url = "feedback/lists?cust_id=" + cust_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                String token = mPRefs.getString("TOKEN", "");
                String response = WebAccess.executeGetRequest(url, token);

                // A null response turns the spinner off and leaves the current list as it was.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Built entirely on the worker thread; it is final so the UI runnable can
                        // capture it.
                        final List<FeedBackModel> models = new ArrayList<FeedBackModel>();

                        // When success is false, models stays empty, the list is replaced by an
                        // empty one and the empty view appears. A missing success key throws
                        // JSONException, which is caught below.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray response_array = jsonObject.getJSONObject("response").getJSONArray("result");

                            for (int i = 0; i < response_array.length(); i++) {
                                JSONObject object = response_array.getJSONObject(i);

                                FeedBackModel feedBackModel = new FeedBackModel();

                                // fdbk_id and feedback_info are required, because getString and
                                // getJSONObject throw when a key is missing. One bad item
                                // therefore abandons the whole parse, and the old list stays on
                                // screen. The other fields use optString, which yields "" when
                                // missing.
                                feedBackModel.setFdbk_id(object.getString("fdbk_id"));
                                feedBackModel.setFdbk_date(object.optString("fdbk_date"));
                                feedBackModel.setFdbk_add_date(object.optString("fdbk_add_date"));
                                feedBackModel.setFdbk_user_id(object.optString("fdbk_user_id"));
                                feedBackModel.setFdbk_rating(object.optString("fdbk_rating"));

                                JSONObject feedbackinfo = object.getJSONObject("feedback_info");
                                feedBackModel.setUser_fname(feedbackinfo.optString("user_fname"));
                                feedBackModel.setFdbk_comments(feedbackinfo.optString("fdbk_comments"));
                                feedBackModel.setTitle(feedbackinfo.optString("title"));
                                JSONArray activityList = feedbackinfo.optJSONArray("activity_list");
                                // optJSONArray returns null when the key is missing or not an
                                // array; either case stores "[]".
                                feedBackModel.setAgainst_activity(activityList != null ? activityList.toString() : "[]");

                                models.add(feedBackModel);
                            }
                        }

                        // getActivity is null once the fragment is detached; the parsed result is
                        // then dropped and no view is touched.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    feedBackModels = models;
                                    // Oldest feedback first
                                    Collections.sort(feedBackModels, new Comparator<FeedBackModel>() {
                                        // A fdbk_date not matching yyyy-MM-dd HH:mm:ss, such as
                                        // the "" optString gives for a missing date, sorts before
                                        // all others.
                                        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        @Override
                                        public int compare(FeedBackModel o1, FeedBackModel o2) {
                                            // Long.compare is needed because unparseable dates map
                                            // to Long.MIN_VALUE; subtracting that from any
                                            // positive time would overflow and invert the order.
                                            return Long.compare(time(o1), time(o2));
                                        }

                                        // Returns epoch milliseconds, parsed in the device's
                                        // default time zone.
                                        private long time(FeedBackModel m) {
                                            try {
                                                return f.parse(m.getFdbk_date()).getTime();
                                            } catch (ParseException e) {
                                                return Long.MIN_VALUE;
                                            }
                                        }
                                    });

                                    // For three parsed items this reads "Total Feedback(s): 3".
                                    txt_total_feedback_items.setText("Total Feedback(s): " + feedBackModels.size());
                                    adapter = new listFeedbackAdapter(getContext(), feedBackModels);
                                    // A new adapter is created on each load rather than mutating
                                    // the old one, so each refresh shows the full new result.
                                    listFeedback.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    // The ListView shows empty_view whenever the adapter's count
                                    // is 0.
                                    listFeedback.setEmptyView(empty_view);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A parse failure only stops the spinner; the previous list and count
                        // remain.
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread, so it hops to the UI thread before touching the view; it does
     * nothing when the fragment is detached.
     */
    private void stopRefreshing() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    void init(View v) {
        listFeedback = (ListView) v.findViewById(R.id.listview_feedback);
        txt_total_feedback_items = (TextView) v.findViewById(R.id.txt_total_feedback_items);

        empty_view = (LinearLayout) v.findViewById(R.id.ll_empty);
        LinearLayout ll_add_feedback = (LinearLayout) v.findViewById(R.id.ll_add_feedback);
        // Clicks are routed to this fragment's onClick.
        ll_add_feedback.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Triggered by the swipe gesture; the view is already laid out, so no post is needed here as
     * it is in onResume.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadFeedbackList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_feedback:

                // A customer whose stored record is flagged offline is blocked from receiving
                // feedback until it has been synced.
                if (DatabaseHandler.getInstance(getActivity()).getCustomerDetails(cust_id).is_offline()) {
                    Toast.makeText(getActivity(), "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent feedback_Intent = new Intent(getContext(), AddFeedbackActivity.class);
                    // The add screen receives the customer under the key "selected_cust_id", not
                    // "id".
                    feedback_Intent.putExtra("selected_cust_id", cust_id);
                    startActivity(feedback_Intent);
                }

                break;
        }
    }

    public void setColorScheme(int colorSchemeResId) {
        swipeRefreshLayout.setColorScheme(colorSchemeResId);
    }

    /**
     * Binds each FeedBackModel to a row_feedback view, reusing recycled rows through ViewHolder
     * tags.
     */
    class listFeedbackAdapter extends BaseAdapter {

        Context context;
        List<FeedBackModel> feedBackModels;
        private LayoutInflater inflater;

        public listFeedbackAdapter(Context applicationContext, List<FeedBackModel> feedBackModels) {
            this.context = applicationContext;
            // Stores the reference it is given, so later changes to that list show up after
            // notifyDataSetChanged.
            this.feedBackModels = feedBackModels;
        }

        @Override
        public int getCount() {
            return feedBackModels.size();
        }

        @Override
        public Object getItem(int position) {
            return feedBackModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the item, which is position itself
            // unless an earlier element is equal to it.
            return feedBackModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; the holder then caches
            // the lookups so findViewById runs once per row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_feedback, null);
                holder = new ViewHolder();
                holder.txtFeedbackNo = (TextView) convertView.findViewById(R.id.txt_feedback_number);
                holder.txtFeedbackDate = (TextView) convertView.findViewById(R.id.txt_feedback_date);
                holder.txtFeedbackForName = (TextView) convertView.findViewById(R.id.txt_feedback_for_name);
                holder.rateFeedback = (RatingBar) convertView.findViewById(R.id.rate_feedback);
                holder.llRowFeedback = (LinearLayout) convertView.findViewById(R.id.ll_row_feedback);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FeedBackModel _model = (FeedBackModel) getItem(position);
            // The id is passed as a string, so MessageFormat inserts it unformatted; "17" becomes
            // "Feedback # 17".
            holder.txtFeedbackNo.setText(MessageFormat.format("Feedback # {0}", _model.getFdbk_id()));
            // Shows the add date, whereas sorting uses fdbk_date.
            holder.txtFeedbackDate.setText(Utils.getDate(_model.getFdbk_add_date()));
            holder.txtFeedbackForName.setText(MessageFormat.format("For: {0}", _model.getUser_fname()));

            // fdbk_rating should be a numeric string. An empty value, which optString gives when
            // the key is missing, shows no stars.
            float rating = 0;
            try {
                // For example, "3.5" gives three and a half stars; non-numeric text keeps the
                // rating at 0.
                rating = Float.parseFloat(_model.getFdbk_rating());
            } catch (NumberFormatException e) {
            }
            holder.rateFeedback.setRating(rating);

            return convertView;
        }

        /**
         * Holds the row's child views so a recycled row can be rebound without looking them up
         * again.
         */
        private class ViewHolder {
            TextView txtFeedbackNo, txtFeedbackForName, txtFeedbackDate;
            RatingBar rateFeedback;
            LinearLayout llRowFeedback;
        }
    }
}
