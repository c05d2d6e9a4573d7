/*
 * Loads the users' activity summary from dashboard/summary on a background thread each time the
 * fragment resumes, and shows the rows in a RecyclerView with a no-records text when none arrive.
 * The query combines the company, user and token from the default preferences with three pieces of
 * state: org_id, orgs and filter. The organisation and filter screens are started for a result,
 * onActivityResult only rewrites that state, and the reload in onResume applies it. View All hands
 * the last loaded rows, org_id and a fresh organisation list to the full list screen.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.DashBoard.ActivitySummuryList;
import com.fenratec.salestrendz.DashBoard.OrganastionListActivity;
import com.fenratec.salestrendz.DashBoard.adapter.SummaryActitvityAdapter;
import com.fenratec.salestrendz.DashBoardFilterActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.Model_ActivitySummary;
import com.fenratec.salestrendz.model.OrganationModelDashBoard;
import com.fenratec.salestrendz.model.OrganizationModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First tab of MainActivity for admins and managers: the activity summary of the users (visits,
 * orders, collections, returns, check-in and check-out) from dashboard/summary, at most six rows.
 * The header picks the organisation (OrganastionListActivity), the filter icon picks organisations
 * and a date (DashBoardFilterActivity), and "View All" opens the full, pageable
 * ActivitySummuryList.
 */
public class DashBoardFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which picker is returning, so the two must differ.
     */
    private static final int REQUEST_ORGANISATION = 1;
    private static final int REQUEST_FILTER = 2;

    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private RecyclerView recyclerView;
    private TextView txt_title, txt_no_records;
    /**
     * Organisation id as text, sent as org_id. It starts as the stored ORGANISATION_ID ("0" when
     * none is stored) and changes only through the organisation picker.
     */
    private String org_id;
    /**
     * "orgs[]=…" and the filter part of the last query, kept so a reload repeats it.
     */
    private String orgs = "orgs[]=all";
    /**
     * No date filter by default; a picked from_date turns this into a one-filter clause.
     */
    private String filter = "filterscount=0";
    /**
     * Rows of the last completed load. It is empty until the first reply arrives, and View All
     * passes whatever it holds at that moment.
     */
    private ArrayList<Model_ActivitySummary> listData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db = DatabaseHandler.getInstance(getActivity());
        org_id = String.valueOf(mPRefs.getInt("ORGANISATION_ID", 0));

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The title falls back from the organisation name to the organisation label, then to the
        // literal "Organisation".
        txt_title.setText(mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("lbl_Organisation", "Organisation")));
        ((TextView) view.findViewById(R.id.txt_sub_title)).setText(mPRefs.getString("USER_FNAME", ""));
        txt_no_records = (TextView) view.findViewById(R.id.txt_no_records);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_summary);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.rl_header_search).setOnClickListener(this);
        view.findViewById(R.id.img_filter).setOnClickListener(this);
        view.findViewById(R.id.txt_view_all).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again after every return from a picker or from the full list.
        loadSummary();
    }

    /**
     * The organisations stored locally, in the form the dashboard screens take.
     */
    private ArrayList<OrganationModelDashBoard> getOrganisations() {
        // Reads the database on each call and builds new entries with isSelected false, so every
        // picker opens with nothing preselected; the numeric org id becomes text.
        ArrayList<OrganationModelDashBoard> list = new ArrayList<>();
        for (OrganizationModel model : db.getOrganizationLists()) {
            OrganationModelDashBoard org = new OrganationModelDashBoard();
            org.setOrg_id(String.valueOf(model.getOrg_id()));
            org.setOrg_name(model.getOrg_name());
            org.setStatus_name(model.getStatus_name());
            org.setUser_fname(model.getUser_fname());
            org.setIsSelected(false);
            list.add(org);
        }
        return list;
    }

    void loadSummary() {
        final String user_id = mPRefs.getString("USER_ID", "");
        // Example: org_id "3", orgs "orgs[]=3" and the default filter give
        // "...&org_id=3&orgs[]=3&type=top5&filterscount=0&groupscount=0&...". The preferences and
        // token are read here on the calling thread, so the worker uses only final locals.
        final String url = "dashboard/summary?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&user_id=" + user_id
                + "&format=json&logged_in_userid=" + user_id + "&org_id=" + org_id + "&" + orgs + "&type=top5&" + filter
                + "&groupscount=0&sortorder=&pagenum=0&pagesize=20&recordstartindex=0&recordendindex=10";
        final String token = mPRefs.getString("TOKEN", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, which is why it runs off the main thread.
                final String response = WebAccess.executeGetRequest(url, token);
                final List<Model_ActivitySummary> rows = new ArrayList<>();
                // An empty reply, a JSON error or a reply without data.results all leave rows
                // empty, so the no-records text shows.
                if (!Utils.isEmpty(response)) {
                    try {
                        JSONObject data = new JSONObject(response).getJSONObject("data");
                        if (data.has("results")) {
                            // Date fields in the results are read as month/day/two-digit year with
                            // 12-hour time and AM/PM.
                            Gson gson = new GsonBuilder().setDateFormat("M/d/yy hh:mm a").create();
                            rows.addAll(Arrays.asList(gson.fromJson(data.getJSONArray("results").toString(), Model_ActivitySummary[].class)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // getActivity is null once the fragment is detached; the reply is then dropped
                // instead of touching views that no longer belong to an activity.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new list and a new adapter replace the old ones rather than
                            // changing them in place.
                            listData = new ArrayList<>(rows);
                            recyclerView.setAdapter(new SummaryActitvityAdapter(listData, getActivity(), true));
                            txt_no_records.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_header_search) {
            startActivityForResult(new Intent(getActivity(), OrganastionListActivity.class)
                    .putExtra("organationList", getOrganisations()), REQUEST_ORGANISATION);
        } else if (v.getId() == R.id.img_filter) {
            startActivityForResult(new Intent(getActivity(), DashBoardFilterActivity.class)
                    .putExtra("organationList", getOrganisations()), REQUEST_FILTER);
        } else if (v.getId() == R.id.txt_view_all) {
            startActivity(new Intent(getActivity(), ActivitySummuryList.class)
                    .putExtra("listData", listData)
                    .putExtra("org_id", org_id)
                    .putExtra("organationList", getOrganisations()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or an empty result keeps the old choice, and the reload that follows repeats the
        // previous query.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ORGANISATION) {
            org_id = data.getStringExtra("org_id");
            txt_title.setText(data.getStringExtra("org_name"));
            // One picked organisation narrows both org_id and orgs; for example, id 7 gives org_id
            // "7" and "orgs[]=7".
            orgs = "orgs[]=" + org_id;
        } else if (requestCode == REQUEST_FILTER) {
            // The filter screen starts from all organisations and leaves org_id as it was.
            orgs = "orgs[]=all";
            if (data.getSerializableExtra("selectedList") != null) {
                StringBuilder selected = new StringBuilder();
                for (OrganationModelDashBoard org : (List<OrganationModelDashBoard>) data.getSerializableExtra("selectedList")) {
                    if (org.getIsSelected() != null && org.getIsSelected()) {
                        // Selected ids 2 and 5 build "orgs[]=2&orgs[]=5"; entries whose isSelected
                        // is null or false are skipped.
                        selected.append(selected.length() == 0 ? "" : "&").append("orgs[]=").append(org.getOrg_id());
                    }
                }
                // With nothing selected, the query stays on all organisations.
                if (selected.length() > 0) {
                    orgs = selected.toString();
                }
            }
            String from_date = data.getStringExtra("from_date");
            // An empty or missing from_date removes the date filter; a value V gives
            // "filterdatafield0=from_date&filterscount=1&filtervalue0=V".
            filter = Utils.isEmpty(from_date) ? "filterscount=0"
                    : "filterdatafield0=from_date&filterscount=1&filtervalue0=" + from_date;
        }
        // onResume follows and reloads with the new choice.
    }
}
