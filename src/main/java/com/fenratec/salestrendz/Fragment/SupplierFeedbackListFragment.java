/*
 * Shows the feedback recorded against one supplier, fetched only from the server with no local
 * copy. On each resume while online, a background thread requests the supplier's feedback and
 * builds one model per result entry. On the UI thread the models are sorted by date, counted into
 * the total label and shown through a new adapter. A null response or bad JSON leaves the current
 * list as it was and shows a toast through stopRefreshing. Tapping a row passes that row's fields
 * to the detail screen as extras.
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
 * Acts as its own pull-to-refresh and click listener.
 */
public class SupplierFeedbackListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ListView listFeedback;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txt_total_feedback_items;
    View empty_view;

    private listFeedbackAdapter adapter;

    /**
     * Reread from preferences and the activity's "id" extra on each resume and sent in the request
     * query.
     */
    int sup_id, org_id;
    String comp_id, user_id;

    SharedPreferences mPRefs;
    /**
     * Replaced by each successful load; the adapter created for it holds the same list object.
     */
    List<FeedBackModel> feedBackModels;
    int count;

    public SupplierFeedbackListFragment() {
        // Required empty public constructor
    }


    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_supplier_feedback_list, container, false);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Feedback Fragment");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // The supplier id comes from the hosting activity's intent, defaulting to 0.
        sup_id  = getActivity().getIntent().getIntExtra("id", 0);

        // Offline, no cached data is shown, unlike the collection list: only the no-internet
        // dialog appears, and any adapter from an earlier load stays in place.
        if (Utils.isOnline(getActivity())) {
            // Posting defers the spinner and the load until the view's message queue runs.
            swipeRefreshLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            loadFeedbackList();
                        }
                    }
            );
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }


        // Set again on every resume, replacing the earlier listener.
        listFeedback.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FeedBackModel model = (FeedBackModel) adapter.getItem(position);
                Intent feedback_detail_intent = new Intent(getContext(), FeedbackDetailActivity.class);
                // Every detail field is passed as an extra, so the detail screen needs no further
                // lookup.
                feedback_detail_intent.putExtra("feedback_no", model.getFdbk_id());
                feedback_detail_intent.putExtra("feedback_for",model.getUser_fname());
                feedback_detail_intent.putExtra("feedback_date",model.getFdbk_date());
                feedback_detail_intent.putExtra("feedback_rating",model.getFdbk_rating());
                feedback_detail_intent.putExtra("feedback_comments",model.getFdbk_comments());
                // Passed as JSON array text, "[]" when the response had no activity list.
                feedback_detail_intent.putExtra("activity_list",model.getAgainst_activity());

                startActivity(feedback_detail_intent);
            }
        });

    }


    /**
     * Network and JSON work run on a new thread; every view update is posted back to the UI
     * thread.
     */
    void loadFeedbackList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = WebAccess.executeGetRequest("feedback/lists?sup_id=" + sup_id + "&logged_in_userid=" + user_id + "&comp_id="+comp_id+"&org_id="+org_id, mPRefs.getString("TOKEN", ""));

                if (data != null) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // A new list is built for each load and is final so the UI runnable can
                        // take it over.
                        final List<FeedBackModel> models = new ArrayList<>();
                        // When success is false the list stays empty, so the screen shows zero
                        // feedback with no error toast.
                        if(json.getBoolean("success")) {
                            JSONObject polygon = json.getJSONObject("response");
                            JSONArray feedback_arr = polygon.getJSONArray("result");
                            for (int i = 0; i < feedback_arr.length(); i++) {
                                JSONObject feedback_obj = feedback_arr.getJSONObject(i);
                                FeedBackModel feedBackModel = new FeedBackModel();
                                // fdbk_id is read with getString and is required; the other fields
                                // use optString and become "" when missing.
                                feedBackModel.setFdbk_id(feedback_obj.getString("fdbk_id"));
                                feedBackModel.setFdbk_date(feedback_obj.optString("fdbk_date"));
                                feedBackModel.setFdbk_add_date(feedback_obj.optString("fdbk_add_date"));
                                feedBackModel.setFdbk_user_id(feedback_obj.optString("fdbk_user_id"));
                                feedBackModel.setFdbk_rating(feedback_obj.optString("fdbk_rating"));
                                // feedback_info is required. If it is missing, the JSONException
                                // abandons the whole load and the list is not updated.
                                JSONObject feedback_info = feedback_obj.getJSONObject("feedback_info");
                                feedBackModel.setUser_fname(feedback_info.optString("user_fname"));
                                feedBackModel.setFdbk_comments(feedback_info.optString("fdbk_comments"));
                                feedBackModel.setTitle(feedback_info.optString("title"));
                                JSONArray activity_array = feedback_info.optJSONArray("activity_list");
                                feedBackModel.setAgainst_activity(activity_array != null ? activity_array.toString() : "[]");
                                models.add(feedBackModel);
                            }
                        }
                        // Skipped when the fragment is detached and getActivity() is null.
                        if(getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    feedBackModels = models;
                                    Collections.sort(feedBackModels, new Comparator<FeedBackModel>() {
                                        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        @Override
                                        public int compare(FeedBackModel o1, FeedBackModel o2) {
                                            // o1 is compared before o2, so feedback sorts oldest
                                            // fdbk_date first, the reverse of the collection
                                            // list. A date not matching yyyy-MM-dd HH:mm:ss
                                            // sorts before all others.
                                            return Long.compare(time(o1), time(o2));
                                        }

                                        // Turns fdbk_date into milliseconds for the comparison;
                                        // Long.MIN_VALUE is what places unparsable dates first.
                                        private long time(FeedBackModel m) {
                                            try {
                                                return f.parse(m.getFdbk_date()).getTime();
                                            } catch (ParseException e) {
                                                return Long.MIN_VALUE;
                                            }
                                        }
                                    });
                                    txt_total_feedback_items.setText("Total Feedback(s): "+ feedBackModels.size());
                                    // A new adapter is built over the sorted list on every load
                                    // instead of refilling the old one.
                                    adapter = new listFeedbackAdapter(getContext(), feedBackModels);
                                    listFeedback.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listFeedback.setEmptyView(empty_view);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Covers a missing key or a malformed body; stopRefreshing then clears the
                        // spinner and shows the failure toast.
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    // A null response also ends the refresh with the failure toast.
                    stopRefreshing();
                }
            }
        }).start();
    }

    /**
     * Shared by both failure paths; it captures the activity once so the same non-null activity
     * serves the check, the UI thread hop and the toast.
     */
    private void stopRefreshing() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(activity, "Unable to load feedback", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The add button is kept only as a local; onClick recognises it by its resource id.
     */
    void init(View view){
        listFeedback = (ListView) view.findViewById(R.id.listview_feedback);
        txt_total_feedback_items = (TextView) view.findViewById(R.id.txt_total_feedback_items);
        LinearLayout ll_add_feedback = (LinearLayout) view.findViewById(R.id.ll_add_feedback);
        ll_add_feedback.setOnClickListener(this);
        empty_view = view.findViewById(R.id.ll_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Pull-to-refresh entry point: reloads when online, otherwise stops the spinner and shows the
     * no-internet dialog.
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
    public void onClick(View view) {
        if(view.getId() == R.id.ll_add_feedback){
            DatabaseHandler db = DatabaseHandler.getInstance(getActivity());
            // The offline check runs only when the supplier exists locally; with no local record,
            // the add screen opens anyway.
            if(db.getSupplierDetails(sup_id) != null && db.getSupplierDetails(sup_id).is_offline()){
                Toast.makeText(getActivity(), "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
            } else {
                Intent add_forecast_intent = new Intent(getContext(), AddFeedbackActivity.class);
                // The add screen receives the supplier id under "selected_sup_id".
                add_forecast_intent.putExtra("selected_sup_id", sup_id);
                startActivity(add_forecast_intent);
            }
        }
    }

    /**
     * Passes the single color resource to the refresh spinner.
     */
    public void setColorScheme(int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);
    }

    /**
     * Shows the list it was built with; a new instance is made for each load.
     */
    class listFeedbackAdapter extends BaseAdapter {
        List<FeedBackModel> feedBackModels;
        Context context;
        private LayoutInflater inflater;

        /**
         * Keeps models by reference, so the adapter and the fragment's feedBackModels are one
         * list.
         */
        public listFeedbackAdapter(Context ctx, List<FeedBackModel> models) {
            context = ctx;
            feedBackModels = models;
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
            // Returns the index of the first element equal to the item, which is the position
            // itself unless an earlier element is equal.
            return feedBackModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // inflate the layout
            if (convertView == null) {
                // Inflates only when there is no recycled row; recycled rows reuse the holder
                // stored in their tag.
                convertView = inflater.inflate(R.layout.row_feedback, null);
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
            FeedBackModel model = (FeedBackModel) getItem(position);
            holder.txtFeedbackNo.setText(MessageFormat.format("Feedback # {0}", model.getFdbk_id()));
            // The row shows fdbk_add_date, while the list order comes from fdbk_date.
            holder.txtFeedbackDate.setText(Utils.getDate(model.getFdbk_add_date()));
            holder.txtFeedbackForName.setText(MessageFormat.format("For: {0}", model.getUser_fname()));
            // The rating text is parsed as a float, e.g. "4" gives 4.0 stars and "3.5" gives 3.5.
            // Text that is not a number shows no stars.
            try {
                holder.rateFeedback.setRating(Float.parseFloat(model.getFdbk_rating()));
            } catch (NumberFormatException e) {
                holder.rateFeedback.setRating(0);
            }
            return convertView;
        }

        /**
         * Caches a row's views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            TextView txtFeedbackNo;
            TextView txtFeedbackDate;
            TextView txtFeedbackForName;
            RatingBar rateFeedback;

            LinearLayout llRowFeedback;
        }
    }
}
