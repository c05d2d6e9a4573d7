/*
 * Fetches the internal comments for one customer from a web endpoint and shows them in a list,
 * newest first, with a total count and an empty-state view. The ids for the request come from
 * default shared preferences and the host activity's intent, read in onResume, so they are in
 * place before any fetch or add-comment tap. Each resume and each swipe-to-refresh starts a fetch,
 * but only when Utils reports the device online. The fetch parses JSON on a background thread,
 * then sorts the list and hands it to the inner adapter on the UI thread.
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

public class CustomerInternalCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {



    /**
     * Assigned in onResume and read again on the worker thread for the auth token, so it must be
     * set before loadCustomerComment runs.
     */
    SharedPreferences mPRefs;
    View vi;
    ListView listView;
    private customAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read as strings with an empty-string default and put into the request query unencoded.
     */
    String user_id, comp_id;
    private DatabaseHandler db;
    List<CommentModel> models;
    TextView txt_total_comment;
    /**
     * cust_id comes from the host activity's "id" extra (default 0); it is used both for the web
     * query and for the local customer lookup in onClick.
     */
    int org_id,cust_id;

    public CustomerInternalCommentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_internal_comment, container, false);
        // Fetched before init so the add-comment click handler always has a database handle.
        db = DatabaseHandler.getInstance(getActivity());
        init(view);
        return view;
    }

    void init(View view){
        listView=(ListView)view.findViewById(R.id.listview);
        LinearLayout ll_visit=(LinearLayout)view.findViewById(R.id.ll_add_comment);
        ll_visit.setOnClickListener(this);
        txt_total_comment=(TextView)view.findViewById(R.id.txt_total_comment);
        adapter = new customAdapter(getContext());
        listView.setAdapter(adapter);
        // Kept as a field so it can be set as the list's empty view only after the first
        // successful response, not before data arrives.
        vi = view.findViewById(R.id.ll_empty);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        /*-------------------- analytics----------------------*/
        MyApplication.getApplication().trackScreenView("Customer Internal Comment Fragment");
        /*--------------------------------------------------*/

        mPRefs= PreferenceManager.getDefaultSharedPreferences(getContext());

        user_id=mPRefs.getString("USER_ID", "");
        comp_id=mPRefs.getString("COMPANY_ID", "");
        org_id=mPRefs.getInt("ORGANISATION_ID", 0);
        // Re-read on every resume, so a changed host intent is picked up on the next fetch.
        cust_id=getActivity().getIntent().getIntExtra("id",0);


        if(Utils.isOnline(getActivity())){
            // Posting queues the call behind the view's pending layout work, so the spinner is
            // shown once the layout is attached and the fetch starts from the UI thread.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            loadCustomerComment();

                                        }
                                    }
            );

        }else {
            Utils.noInternetDialog(getContext());
        }

    }



    @Override
    public void onRefresh() {
        if(Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);

            loadCustomerComment();
        }else{
            // Turns off the spinner the swipe gesture has already started; without this it would
            // stay spinning when offline.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_add_comment){
            // Blocks adding a comment while the locally stored customer is still flagged offline,
            // and shows a toast instead.
            if(db.getCustomerDetails(cust_id).is_offline()){
                Toast.makeText(getActivity(), "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
            }else{
                Intent intent=new Intent(getContext(),AddCommentActivity.class);
                intent.putExtra("cust_id",cust_id);
                // Passes the host activity's "title" extra through as the name shown by the
                // add-comment screen.
                intent.putExtra("cust_sup_name",getActivity().getIntent().getStringExtra("title"));
                startActivity(intent);
            }

        }

    }

    void loadCustomerComment() {
        // A fresh list per load, so a worker thread from an earlier load keeps filling its own
        // list and never adds into this one.
        final List<CommentModel> models=new ArrayList<>();
        this.models=models;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                // Runs on the worker thread; the token comes from preferences with an empty-string
                // default.
                String response=WebAccess.executeGetRequest("comment/internallisting?cust_id="+cust_id+"&logged_in_userid="+user_id+"&comp_id="+comp_id,mPRefs.getString("TOKEN","")) ;

                if(response!=null) {

                    try {

                        JSONObject json = new JSONObject(response);

                        // When success is false, no rows are added, but the empty list is still
                        // posted to the UI below, so the adapter is cleared and the count shows 0.
                        if (json.getBoolean("success")) {

                            JSONObject json_response = json.getJSONObject("response");
                            JSONArray jsonArray = json_response.getJSONArray("result");


                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                CommentModel model = new CommentModel();
                                // optString and optInt fill missing keys with empty strings or 0
                                // instead of throwing, so one incomplete row does not abort the
                                // whole parse.
                                model.setAdd_dt(jsonObject.optString("add_dt"));
                                model.setCust_id(jsonObject.optInt("cust_id"));
                                model.setCust_name(jsonObject.optString("cust_name"));
                                model.setSup_id(jsonObject.optInt("sup_id"));
                                model.setSup_name(jsonObject.optString("sup_name"));
                                model.setUser_fname(jsonObject.optString("user_fname"));
                                model.setActivity_id(jsonObject.optInt("activity_id"));
                                model.setUser_id(jsonObject.optInt("user_id"));
                                model.setComment(jsonObject.optString("comment"));
                                model.setComment_id(jsonObject.optInt("comment_id"));
                                model.setModule(jsonObject.optString("module"));

                                models.add(model);

                            }
                        }

                        // The fragment may have been detached during the request; then nothing is
                        // posted and the result is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    swipeRefreshLayout.setRefreshing(false);
                                /*Sort by comment_id, newest first*/
                                    Collections.sort(models, new Comparator<CommentModel>() {
                                        @Override
                                        public int compare(CommentModel lhs, CommentModel rhs) {
                                            // Descending by comment_id: for ids 5 and 9,
                                            // compare(5, 9) returns 9 - 5 = 4, so the comment with
                                            // id 5 sorts after the one with id 9.
                                            return rhs.getComment_id() - lhs.getComment_id();
                                        }
                                    });
                                    // The adapter keeps this same list object as its backing data.
                                    adapter.addModels(models);
                                    // MessageFormat formats the number with the default locale, so
                                    // three rows show "Total Comment : 3" and a large count may
                                    // include grouping separators.
                                    txt_total_comment.setText(MessageFormat.format("Total Comment : {0}",models.size()));
                                    listView.setEmptyView(vi);

                                }
                            });
                        }


                    } catch (JSONException e) {
                        // Malformed JSON, or a missing success, response or result key, lands here;
                        // the list is left as it was and only the spinner is stopped.
                        e.printStackTrace();
                        stopRefreshingOnUi();
                    }

                } else {
                    stopRefreshingOnUi();
                }

            }
        });

        thread.start();

    }

    /**
     * Used on failure paths to stop only the spinner, leaving the list and count as they were;
     * skipped if the fragment is detached.
     */
    private void stopRefreshingOnUi() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Takes a colour resource id, passed straight to the refresh layout.
     */
    public void setColorScheme(int colorScheme) {
        swipeRefreshLayout.setColorScheme(colorScheme);
    }

    /**
     * Backs the ListView with a list swapped in whole by addModels; rows use a view holder so
     * recycled views skip the findViewById lookups.
     */
    class customAdapter extends BaseAdapter {

        Context context;
        List<CommentModel> models;

        public customAdapter(Context context) {

            this.context = context;
            this.models = new ArrayList<>();
        }

        void addModels(List<CommentModel> models){
            // Clears the previous backing list before the reference is replaced by the new one.
            this.models.clear();
            this.models=models;
            // Notifies through the fragment's adapter field, which is this same instance because
            // init creates the only one.
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index that indexOf finds for the item at this position.
            return models.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;

            if (convertView == null) {

                // Inflated with no parent, so the row root's layout params from the XML are not
                // applied.
                convertView = inflater.inflate(R.layout.row_view_comment, null);
                holder = new ViewHolder();
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                holder.txt_type=(TextView)convertView.findViewById(R.id.txt_type);
                holder.ll_visit=(LinearLayout)convertView.findViewById(R.id.ll_comment);

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();

            //Setting data..........
            CommentModel model=(CommentModel)getItem(position);


            holder.txt_subtitle.setText(model.getUser_fname());
            holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
            // Hidden on every bind, including recycled rows.
            holder.txt_for.setVisibility(View.GONE);
            holder.txt_comment.setText(model.getComment());
            // The type label is fixed because every row in this list is an internal comment.
            holder.txt_type.setText("Internal Comment");


            return convertView;
        }



        /**
         * Caches the row's child views in the row's tag; ll_visit is looked up but never read when
         * binding.
         */
        private class ViewHolder {
            TextView txt_subtitle;
            TextView txt_date;
            TextView txt_for;
            TextView txt_comment;
            TextView txt_type;
            LinearLayout ll_visit;
        }
    }
}
