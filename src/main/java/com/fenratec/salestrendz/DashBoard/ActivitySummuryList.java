/*
 * Activity summary list screen: it shows the Model_ActivitySummary records handed over in the
 * listData extra and fetches them again from the dashboard/summary endpoint when a page size is
 * picked or when the filter screen returns. Both paths build a relative query string and pass it
 * to ServerCall, which sends an authenticated GET through a lazily created Volley queue and, on a
 * non-empty result array, replaces the list through setAdapter. Company and user ids come from
 * default shared preferences, org_id from the Intent. The checkboxes call the current adapter's
 * mFilterbyName or mFilterbyVisit in place, with no network call.
 */
package com.fenratec.salestrendz.DashBoard;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenratec.salestrendz.DashBoard.adapter.SummaryActitvityAdapter;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.Model_ActivitySummary;
import com.fenratec.salestrendz.model.OrganationModelDashBoard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySummuryList extends AppCompatActivity {
    SummaryActitvityAdapter mAdapter;
    private RecyclerView recyclerView;
    private SharedPreferences mPRefs;
    /**
     * Read once in onCreate from the USER_ID and COMPANY_ID preferences, empty when unset; every
     * request URL embeds both.
     */
    private String gUser_id;
    private String gComp_id;
    private SearchView searchView;
    /**
     * Created on the first request and reused for later ones; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    CheckBox ckb1, ckb2, ckb3;
    /**
     * Taken from the Intent only when listData is present.
     */
    String org_id;
    Toolbar toolbar;
    private void setToolabar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Activity Summary");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivitySummuryList.this.onBackPressed();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summury_list);
        setToolabar();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        gUser_id = mPRefs.getString("USER_ID", "");
        gComp_id = mPRefs.getString("COMPANY_ID", "");
        ckb1 = (CheckBox) findViewById(R.id.ckb1);
        ckb2 = (CheckBox) findViewById(R.id.ckb2);
        ckb3 = (CheckBox) findViewById(R.id.ckb3);

        ckb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter exists only after setAdapter has run, so checkbox taps before any data
                // is shown are ignored.
                if (mAdapter != null) {
                    checkBoxClick(v);
                }
            }
        });

        ckb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    checkBoxClick(v);
                }
            }
        });

        ckb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    checkBoxClick(v);
                }

            }
        });

        // The list, org_id and the page size spinner are set up only when the listData extra is
        // present.
        if(getIntent().getSerializableExtra("listData") !=null){
            setAdapter((List<Model_ActivitySummary>) getIntent().getSerializableExtra("listData"));
            org_id = getIntent().getStringExtra("org_id");
            setSpinerValues();
        }

        // The filter entry points are wired only when the Intent carries both organationList and
        // org_id; both launch ActivitySummaryFilters with request code 1, which onActivityResult
        // checks.
        if(getIntent().getSerializableExtra("organationList") !=null){
            if(getIntent().getStringExtra("org_id") !=null){
                findViewById(R.id.img_summury_fliter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(ActivitySummuryList.this,ActivitySummaryFilters.class).
                                putExtra("organationList",getIntent().getSerializableExtra("organationList")),1);

                    }
                });
                findViewById(R.id.filter_reltive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(ActivitySummuryList.this,ActivitySummaryFilters.class).
                                putExtra("organationList",getIntent().getSerializableExtra("organationList")),1);

                    }
                });
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request code 1 triggers a new request; a cancelled filter
        // screen leaves the current list as it is.
        if (resultCode == ActivitySummuryList.this.RESULT_OK) {
            if (requestCode == 1) {
                // map holds filter values keyed 1 to 3 in a fixed field order, allValues holds the
                // matching field names in the order they were added, and countValues becomes
                // filterscount.
                Map<Integer, String> map = new HashMap<Integer, String>();
                ArrayList<String> allValues = new ArrayList<String>();
                int countValues = 0, i = 0;
                if(data.getStringExtra("user_id") !=null){
                    countValues=countValues+1;
                    map.put(1,data.getStringExtra("user_id"));
                    allValues.add("user_id");
                }
                if(data.getStringExtra("user_name") !=null){
                    countValues=countValues+1;
                    // Only the user name is URL-encoded; user id and date go into the query as
                    // given.
                    map.put(2,Uri.encode(data.getStringExtra("user_name")));
                    allValues.add("user_name");
                }
                if(data.getStringExtra("from_date") !=null){
                    countValues=countValues+1;
                    map.put(3,data.getStringExtra("from_date"));
                    allValues.add("from_date");
                }

                String filtervalue = "";
                String select_linename = "";

                // The loop pairs the i-th key the map yields with allValues at index i, numbering
                // each pair from 0. For example, with only user_name and from_date set and keys
                // yielded 2 then 3, select_linename becomes
                // filterdatafield0=user_name&filterdatafield1=from_date& and filtervalue becomes
                // filtervalue0=<encoded name>&filtervalue1=<date>&.
                for (Integer key : map.keySet()) {
                    int value = key;
                    System.out.println("The key is: "+value+",value is :"+map.get(value) + "I Value " + i);
                    select_linename = select_linename + "filterdatafield" + i + "=" + allValues.get(i) + "&";
                    filtervalue = filtervalue + "filtervalue" + i + "=" + map.get(value) + "&";
                    i++;
                }

                // An empty result, which filterOrgSelected gives when a selected list arrived but
                // none of its entries is marked selected, falls back to every organization.
                String Org_List = filterOrgSelected(data);
                if(Org_List!=null && !Org_List.equals("")){
                }else{
                    Org_List = "&orgs[]=all";
                }

                System.out.println("Values Addded " + filtervalue);
                System.out.println("Values Addded countValues " + countValues);
                System.out.println("Values Addded Org_List " + Org_List);
                System.out.println("Values Addded filtervalue@@ " + select_linename);
                // With no filter fields, each empty part becomes a lone ampersand so the query
                // still carries filterscount=0 between separators.
                if (select_linename!=null && select_linename.equals("")) {
                    select_linename = select_linename + "&";
                }

                if(filtervalue!=null && filtervalue.equals("")){
                    filtervalue = filtervalue + "&";
                }
                // Page size is fixed at 20 here, unlike the spinner path, and the path is relative
                // to WebAccess.BASE_URL, which ServerCall prepends.
                String summuryUrl = "dashboard/summary?comp_id=" + gComp_id + "&user_id=" + gUser_id + "&format=json&logged_in_userid=" + gUser_id + "&org_id="+ org_id + "&"+Org_List+"&type=top5&"+
                        select_linename+"&filterscount="+countValues+"&"+filtervalue+"groupscount=0&sortorder=&pagenum=0&pagesize=20&recordstartindex=0&recordendindex=10&_=1560930031666";
                ServerCall(summuryUrl);

            }
        }
    }

    /**
     * Builds the orgs[] query part from the selectedList extra: each entry whose isSelected is
     * true adds its org id, joined by ampersands, and a null flag counts as unselected. For
     * example, entries with ids 7 and 9 selected give orgs[]=7&orgs[]=9. A missing or empty list
     * yields &orgs[]=all, and a list with nothing selected yields an empty string.
     */
    private String filterOrgSelected(Intent i) {
        String unique_id = "";
        ArrayList<OrganationModelDashBoard> stList;
        if(i.getSerializableExtra("selectedList")!=null && ((ArrayList<OrganationModelDashBoard>) i.getSerializableExtra("selectedList")).size()>0){
                stList = (ArrayList<OrganationModelDashBoard>) i.getSerializableExtra("selectedList");
                for(OrganationModelDashBoard mdl : stList){
                    if(mdl.getIsSelected()!=null && mdl.getIsSelected()){
                        if(unique_id.equals("")){
                            unique_id = "orgs[]="+mdl.getOrg_id();
                        }else{
                            unique_id = unique_id+"&orgs[]="+mdl.getOrg_id();
                        }
                    }
                }
            System.out.println("Selected Values$$$$$ " + unique_id);
        }else{
            unique_id = "&orgs[]=all";
        }
        return unique_id;
    }

    /**
     * Rebuilds the layout manager and a new adapter on each call, so every successful response
     * replaces mAdapter, the instance checkBoxClick then acts on.
     */
    private void setAdapter(List<Model_ActivitySummary> modelActivitySummaries) {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_Activity_Summary);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SummaryActitvityAdapter(modelActivitySummaries, this, false);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Offers page sizes 5, 10 and 20; picking one requests that many records for all organizations
     * with filterscount=0, so filters chosen on the filter screen are not carried into this
     * request.
     */
    private void setSpinerValues() {

        String[] values = {"5","10","20"};
        MaterialSpinner materialSpinner = (MaterialSpinner) findViewById(R.id.spinner);
        materialSpinner.setItems(values);

        materialSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                System.out.println("Selected the Item " + item);
                String summuryUrl = "dashboard/summary?comp_id=" + gComp_id + "&user_id=" + gUser_id + "&format=json&logged_in_userid=" + gUser_id + "&org_id="+org_id+"&orgs[]=all" +
                        "&type=top5&filterscount=0&groupscount=0&sortorder=&pagenum=0&pagesize="+item+"&recordstartindex=0&recordendindex=10&_=1560930031666";
                ServerCall(summuryUrl);
            }
        });
    }
    /**
     * Shows a progress dialog, then sends a GET to WebAccess.BASE_URL plus url with a bearer token
     * from the TOKEN preference; the response, delivered on the main thread by Volley, replaces
     * the list only when data.results is a non-empty array.
     */
    private void ServerCall(String url) {

        System.out.println("Send to server#### "+url);

        Utils.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, com.fenratec.salestrendz.Web.WebAccess.BASE_URL + url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Utils.dismissProgressDialog();
                        System.out.println("Response++++++++++++ " +response);
                        // An empty body only logs; the dialog has already been dismissed above.
                        if (response != null && !response.equals("")) {
                            try {

                                // A response without a data object throws JSONException and shows
                                // the load error toast; data without results, or with an empty
                                // results array, shows No records found.
                                if (new JSONObject(response).getJSONObject("data").has("results")&&
                                        new JSONObject(response).getJSONObject("data").getJSONArray("results").length()!=0) {
                                    GsonBuilder builder = new GsonBuilder();
                                    // Date fields in the results are parsed with this pattern:
                                    // month, day and two-digit year, then a 12-hour time with an
                                    // AM or PM marker.
                                    builder.setDateFormat("M/d/yy hh:mm a");
                                    Gson gson = builder.create();
                                    List<Model_ActivitySummary> ListData = new ArrayList<Model_ActivitySummary>();

                                    // Arrays.asList gives a fixed-size list backed by the parsed
                                    // array; adding to or removing from it throws
                                    // UnsupportedOperationException.
                                    ListData = Arrays.asList(gson.fromJson(new JSONObject(response).getJSONObject("data").getJSONArray("results").toString(), Model_ActivitySummary[].class));

                                    if (ListData != null && ListData.size() > 0) {
                                        setAdapter(ListData);
                                    }

                                }else{
                                    Toast.makeText(ActivitySummuryList.this,"No records found",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ActivitySummuryList.this,"Unable to load records",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d("Response :", "No Data");
                        }

                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Errors from the network layer pass through parseNetworkError before
                        // reaching here, and both dismiss the dialog.
                        Utils.dismissProgressDialog();
                    }
                }
        ) {
            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                // Volley reads headers when the request is performed, so the token in preferences
                // at send time is the one used.
                params.put("Authorization", "Bearer "+mPRefs.getString("TOKEN",""));
                return params;
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Utils.dismissProgressDialog();
                return super.parseNetworkError(volleyError);
            }

            @Override
            public String getUrl() {
                return super.getUrl();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Get the searchable activity info
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();

        // Ties the SearchView to this activity's searchable configuration and lets it take the
        // full toolbar width; the listeners below return false, leaving queries to the
        // SearchView's default handling.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_search:
                return true;
            // Home goes back when no parent activity is declared and navigates up otherwise; below
            // API 16 nothing happens, yet the event is still reported as handled.
            case android.R.id.home:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (getParentActivityIntent() == null) {
                        onBackPressed();
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Restyles the tapped checkbox with dark text and an opaque background, sets the others to the
     * theme colour with transparent backgrounds, and passes its checked state to the adapter: ckb1
     * to mFilterbyName, ckb3 to mFilterbyVisit. ckb2 matches no case, so a tap on it leaves
     * styling and list unchanged.
     */
    private void checkBoxClick(View v) {
        int color = ContextCompat.getColor(this, R.color.dark_color);
        int whiteColor = ContextCompat.getColor(this, R.color.theme_color);


        switch (v.getId()) {
            case R.id.ckb1:
                ckb1.setTextColor(color);
                ckb2.setTextColor(whiteColor);
                ckb3.setTextColor(whiteColor);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                boolean checked = ((CheckBox) v).isChecked();
                mAdapter.mFilterbyName(checked);

                break;
            case R.id.ckb3:

                ckb3.setTextColor(color);
                ckb1.setTextColor(whiteColor);
                ckb2.setTextColor(whiteColor);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                boolean checked1 = ((CheckBox) v).isChecked();
                mAdapter.mFilterbyVisit(checked1);

                break;
            default:
                break;
        }
    }
}
