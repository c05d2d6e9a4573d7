/*
 * Lets the user pick routes, customers or suppliers not yet assigned to one salesman and saves
 * them as that salesman's access list. The intent's "name" extra is compared with three labels
 * from shared preferences to choose the mode. That choice decides which JSON array is parsed,
 * which id is posted, how rows are drawn and which field the search matches. Every resume reloads
 * the candidates on a background thread and hands them to the inner adapter on the UI thread. Row
 * taps mark the shared model objects as selected, and Done posts the selected ids. The flag exit
 * stops a second post while one is in flight.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for Cancel, Done and the search view, and it owns the
 * state that the inner adapter reads directly: the mode labels, name and serachType.
 */
public class CreateSalesmanFullAccessActivity extends AppCompatActivity implements View.OnClickListener {

    ListView listView;
    private LinearLayout llsearchview;
    private SearchView searchView;
    String user_id, comp_id, name;
    int org_id, salesman_id;
    private SharedPreferences mPRefs;
    TextView txt_subtitle;
    /**
     * Every mode fills this one list with Unassignroutelst objects, using only the setters for
     * that mode; the two typed lists below are reset on resume but never filled here.
     */
    List<RoutesModel.Unassignroutelst> unassignroutelsts;
    List<RoutesModel.Unassignsupplierlst> unassignsupplierlsts;
    List<RoutesModel.Unassigncustomerlst> unassigncustomerlsts;
    /**
     * This stays null until the first load posts its result to the UI thread, and each later load
     * replaces it with a new adapter.
     */
    customAdapter adapter;

    /**
     * These labels have two uses: they are matched case-insensitively against the name extra to
     * pick the mode, and they are shown in the subtitle.
     */
    private String LABEL_Route;
    private String LABEL_Customer;
    private String LABEL_Supplier;
    /**
     * This is true while Done may send a request, and it goes back to true whenever a save does
     * not close the screen.
     */
    private boolean exit = true;
    int serachType = 0; // 1-route, 2-customer, 3-supplier

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_salesman_full_access);
        init();
    }

    /**
     * This runs on every return to the screen, so the lists are replaced and fetched again. Rows
     * are rebuilt from new model objects, so selections made before leaving are not kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        unassignroutelsts = new ArrayList<>();
        unassigncustomerlsts = new ArrayList<>();
        unassignsupplierlsts = new ArrayList<>();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // If the extra is absent, 0 is sent as the user_id of the salesman being edited.
        salesman_id = getIntent().getIntExtra("salesman_id", 0);
        name = getIntent().getStringExtra("name");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
        LABEL_Route = mPRefs.getString("lbl_Route", "Route");
        // The load runs off the UI thread, so the search listener below is attached before any
        // rows or adapter exist.
        loadUnassignRoutelst();

        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke filters again from the adapter's full snapshot, so deleting
                // characters brings earlier matches back.
                adapter.filter(newText.trim());
                listView.invalidate();
                return false;
            }
        });
    }

    /**
     * This is called once from onCreate and only finds views and wires clicks; data loading waits
     * for onResume because it needs the intent and preference values read there.
     */
    void init() {
        listView = findViewById(R.id.listview);
        TextView txt_cancel = findViewById(R.id.txt_cancel);
        TextView txt_done = findViewById(R.id.txt_done);
        txt_cancel.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        llsearchview = findViewById(R.id.ll_searchview);
        searchView = findViewById(R.id.searchView);

        txt_subtitle = findViewById(R.id.txt_subtitle);
        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText(getIntent().getStringExtra("title"));
        Utils.setupUI(findViewById(R.id.activity_create_full_access), this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves three views, and the branch is picked by view id.
        if (v.getId() == R.id.txt_cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.searchView) {
            // A tap on the collapsed search view expands it for typing.
            searchView.setIconified(false);
        } else if (v.getId() == R.id.txt_done) {
            if (exit) {
                // mapIds only counts the selections for the empty check below. In every mode it
                // stores getRoute_id, even when a customer or supplier id is what gets sent.
                ArrayList<Integer> mapIds = new ArrayList<>();
                Map<String, String> params = new HashMap<>();
                for (RoutesModel.Unassignroutelst selectedModel : adapter.getAllModels()) {
                    if (selectedModel.isSelected()) {
                        mapIds.add(selectedModel.getRoute_id());
                    }
                }
                // The mode checks run in the same order as in the load, route then customer then
                // supplier, so a name that contains several labels resolves the same way in both
                // places.
                if (name.toLowerCase().contains(LABEL_Route.toLowerCase())) {
                    int i = 0;
                    for (RoutesModel.Unassignroutelst sRoute : adapter.getAllModels()) {
                        if (sRoute.isSelected()) {
                            // Indexes are dense and follow snapshot order, not the filtered order
                            // on screen. For example, selected customers with ids 41, 7 and 19
                            // become cust_id[0]=41, cust_id[1]=7 and cust_id[2]=19.
                            params.put("route_id[" + i + "]", String.valueOf(sRoute.getRoute_id()));
                            i++;
                        }
                    }
                } else if (name.toLowerCase().contains(LABEL_Customer.toLowerCase())) {
                    int i = 0;
                    for (RoutesModel.Unassignroutelst sRoute : adapter.getAllModels()) {
                        if (sRoute.isSelected()) {
                            params.put("cust_id[" + i + "]", String.valueOf(sRoute.getCust_id()));
                            i++;
                        }
                    }

                } else if (name.toLowerCase().contains(LABEL_Supplier.toLowerCase())) {
                    int i = 0;
                    for (RoutesModel.Unassignroutelst sRoute : adapter.getAllModels()) {
                        if (sRoute.isSelected()) {
                            params.put("sup_id[" + i + "]", String.valueOf(sRoute.getSup_id()));
                            i++;
                        }
                    }
                }
                // if no item selected
                if (mapIds.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    // This is cleared before the request and set back only if the save fails.
                    // Taps on Done meanwhile are ignored, so the same access list cannot be posted twice.
                    exit = false;
                    addSalesreplst(params, user_id, salesman_id, comp_id, mPRefs.getString("TOKEN", ""));
                }
            }
        }
    }

    /**
     * This GETs the salesman's edit form and turns the array for the current mode into rows, then
     * shows them. A null response, success false or a JSON error all still end with a list being
     * shown and the progress dialog dismissed.
     */
    void loadUnassignRoutelst() {
        // The list is captured in a local so the thread fills and shows the list that existed when
        // it started, even if a later resume assigns a new list to the field.
        final List<RoutesModel.Unassignroutelst> unassignroutelsts = this.unassignroutelsts;
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All four ids are sent as query parameters: the logged-in user, the company, the
                // organisation and the salesman being edited.
                String result = WebAccess.executeGetRequest("user/edit/form?logged_in_userid=" + user_id + "&comp_id=" + comp_id
                        + "&org_id=" + org_id + "&user_id=" + salesman_id, mPRefs.getString("TOKEN", ""));
                // With no response, the empty list is shown so the spinner is removed and the
                // empty view appears.
                if (result == null) {
                    showList(unassignroutelsts);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    // When success is false, no rows are added, and the block below still installs
                    // an adapter, so the empty view shows.
                    if (success) {
                        JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // The mode is checked again for each element of result, so every
                            // element adds its own rows and sets serachType and the subtitle
                            // again.
                            if (name.toLowerCase().contains(LABEL_Route.toLowerCase())) {
                                serachType = 1;
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("unassignroutelst");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    RoutesModel.Unassignroutelst unassignroutelst = new RoutesModel.Unassignroutelst();
                                    unassignroutelst.setOrg_id(jsonObject2.optInt("org_id"));
                                    unassignroutelst.setCust_count(jsonObject2.optInt("cust_count"));
                                    unassignroutelst.setFirst_letter(jsonObject2.optString("first_letter"));
                                    unassignroutelst.setRoute_name(jsonObject2.optString("route_name"));
                                    unassignroutelst.setRoute_id(jsonObject2.optInt("route_id"));
                                    unassignroutelst.setSalesman_count(jsonObject2.optInt("saleman_count"));
                                    unassignroutelsts.add(unassignroutelst);
                                }
                                // TextView changes have to happen on the UI thread, so the
                                // subtitle is posted rather than set from this worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        txt_subtitle.setText("Add " + LABEL_Route);
                                    }
                                });
                            } else if (name.toLowerCase().contains(LABEL_Customer.toLowerCase())) {
                                serachType = 2;
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("unassigncustomerlst");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    RoutesModel.Unassignroutelst unassigncustomerlst = new RoutesModel.Unassignroutelst();
                                    unassigncustomerlst.setOrg_id(jsonObject2.optInt("org_id"));
                                    unassigncustomerlst.setSalesman_count(jsonObject2.optInt("salesman_count"));
                                    unassigncustomerlst.setFirst_letter(jsonObject2.optString("first_letter"));
                                    unassigncustomerlst.setCust_name(jsonObject2.optString("cust_name"));
                                    unassigncustomerlst.setCust_id(jsonObject2.optInt("cust_id"));
                                    unassigncustomerlst.setRoute_id(jsonObject2.optInt("route_id"));
                                    unassigncustomerlst.setRoute_name(jsonObject2.optString("route_name"));
                                    unassigncustomerlst.setCust_pic(jsonObject2.optString("cust_pic"));
                                    unassignroutelsts.add(unassigncustomerlst);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        txt_subtitle.setText("Add " + LABEL_Customer);
                                    }
                                });
                            } else if (name.toLowerCase().contains(LABEL_Supplier.toLowerCase())) {
                                serachType = 3;
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("unassignsupplierlst");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    RoutesModel.Unassignroutelst unassignroutelst = new RoutesModel.Unassignroutelst();
                                    unassignroutelst.setFirst_letter(jsonObject2.optString("first_letter"));
                                    unassignroutelst.setSup_name(jsonObject2.optString("sup_name"));
                                    unassignroutelst.setSup_id(jsonObject2.optInt("sup_id"));
                                    unassignroutelst.setSalesman_count(jsonObject2.optInt("salesman_count"));
                                    unassignroutelst.setCust_count(jsonObject2.optInt("cust_count"));
                                    unassignroutelst.setSup_pic(jsonObject2.optString("sup_pic"));
                                    unassignroutelst.setOrg_id(jsonObject2.optInt("org_id"));
                                    unassignroutelsts.add(unassignroutelst);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        txt_subtitle.setText("Add " + LABEL_Supplier);
                                    }
                                });
                            }

                        }
                    }
                    // The adapter is built from the captured list, and it takes its own snapshot
                    // of that list when it is created.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            adapter = new customAdapter(getApplicationContext(), unassignroutelsts);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            listView.setEmptyView(findViewById(R.id.ll_empty));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the bad JSON are kept and shown, so the list can be
                    // partial.
                    showList(unassignroutelsts);
                }
            }
        }).start();
    }


    /**
     * The fixed request fields are added into the caller's map, next to the indexed ids that
     * onClick built. A failed request or bad JSON goes to saveFailed, and a server refusal
     * re-enables Done itself.
     */
    void addSalesreplst(final Map<String, String> map, final String loggedInUserId, final int salesmanId, final String compId, final String token) {

        Utils.showProgressDialog(this, "");
        map.put("logged_in_userid", loggedInUserId);
        map.put("comp_id", compId);
        map.put("user_id", String.valueOf(salesmanId));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This blocking POST runs on the worker thread.
                String result = WebAccess.executePostRequest("user/setsalesmanrep/access", map, token);
                if (result == null) {
                    saveFailed();
                    return;
                }
                // The dialog is dismissed here for any non-null response, before parsing, so the
                // JSON error path reaches saveFailed with the dialog already closed.
                Utils.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    boolean success = object.getBoolean("success");
                    final String msg = object.getJSONObject("response").getString("message");
                    // Both outcomes show the server's message; only success closes the screen.
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CreateSalesmanFullAccessActivity.this, msg, Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // exit is reset on the UI thread, where onClick reads it, so Done
                                // works again once the refusal message has been shown.
                                exit = true;
                                Toast.makeText(CreateSalesmanFullAccessActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is treated like no response: the generic
                    // message is shown and Done is enabled again.
                    saveFailed();
                }
            }
        }).start();
    }

    /**
     * This posts an adapter for the given list to the UI thread. It is the fallback used on the
     * load's failure paths, and it matches the success path's final block.
     */
    private void showList(final List<RoutesModel.Unassignroutelst> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                adapter = new customAdapter(getApplicationContext(), list);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.setEmptyView(findViewById(R.id.ll_empty));
            }
        });
    }

    /**
     * Every save failure that has no server message goes through here, which dismisses the dialog
     * and gives the user another try.
     */
    private void saveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                exit = true;
                Toast.makeText(CreateSalesmanFullAccessActivity.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The adapter keeps two views of the rows. The list passed in is the visible list that filter
     * empties and refills, and arraylist is a snapshot of every row taken at creation. Selection
     * is stored on the shared model objects, so it survives filtering and row recycling.
     */
    private class customAdapter extends BaseAdapter {
        Context context;
        /**
         * This is filled once in the constructor and never changed, so it is the source for both
         * filter and getAllModels.
         */
        ArrayList<RoutesModel.Unassignroutelst> arraylist;
        /**
         * This is the same list object the load filled, so filtering also changes the list the
         * activity loaded.
         */
        List<RoutesModel.Unassignroutelst> unassignroutelsts;

        /**
         * This returns the snapshot of every loaded row, so Done also sends selected rows that
         * the current search hides.
         */
        List<RoutesModel.Unassignroutelst> getAllModels() {
            return arraylist;
        }

        public customAdapter(Context context, List<RoutesModel.Unassignroutelst> unassignroutelsts) {
            this.context = context;
            this.unassignroutelsts = unassignroutelsts;
            // The copy is made before any filtering, so it holds every loaded row.
            arraylist = new ArrayList<>();
            arraylist.addAll(this.unassignroutelsts);
        }

        @Override
        public int getCount() {
            // The count follows the filtered list, so the ListView shows only the matching rows.
            return unassignroutelsts.size();
        }

        @Override
        public Object getItem(int i) {
            return unassignroutelsts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the row's position in the current filtered list, so the same model can get
            // a different id after a new search.
            return unassignroutelsts.indexOf(getItem(i));
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            final ViewHolder viewHolder;
            // A row is inflated and its views are found only when there is no recycled view; a
            // recycled row brings its ViewHolder back through its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = inflater.inflate(R.layout.row_create_routeaccess, parent, false);
                viewHolder.check_icon = (ImageButton) rowView.findViewById(R.id.check_icon);
                viewHolder.tv_check = (TextView) rowView.findViewById(R.id.txt_subtitle);
                viewHolder.text_name = (TextView) rowView.findViewById(R.id.txt_title);
                viewHolder.text_route_customer = (TextView) rowView.findViewById(R.id.txt_route_customer);
                viewHolder.checkBox1 = (CheckBox) rowView.findViewById(R.id.checkBox1);
                viewHolder.img_profile_pic = (RoundedImageView) rowView.findViewById(R.id.txt_right1);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                // The old listener is removed so that setChecked below on a reused row cannot fire
                // a callback meant for the row it showed before.
                viewHolder.checkBox1.setOnCheckedChangeListener(null);
                rowView = convertView;

            }
            final RoutesModel.Unassignroutelst model = (RoutesModel.Unassignroutelst) getItem(position);
            // A focusable child inside a ListView row can keep the row itself from getting clicks,
            // and the row click is what toggles selection.
            viewHolder.checkBox1.setFocusable(false);
            // The checkbox is set from the model every time, because a recycled view still shows
            // the checked state of its previous row.
            viewHolder.checkBox1.setChecked(model.isSelected());


            if (name.toLowerCase().contains(LABEL_Route.toLowerCase())) {
                // Route names longer than 28 characters keep their first 27 characters plus an
                // ellipsis. A 30-character name shows 28 characters, and a name of exactly 28
                // characters is shown whole.
                viewHolder.text_name.setText(model.getRoute_name().length() > 28 ? model.getRoute_name().substring(0, 27) + "\u2026" : model.getRoute_name());
                // Route and supplier rows share this "n Salesman · m Customers" line, built from
                // counts parsed at load time.
                viewHolder.text_route_customer.setText(model.getSalesman_count() + " Salesman " + getString(R.string.dots) + " " + model.getCust_count() + " Customers");
                viewHolder.img_profile_pic.setVisibility(View.GONE);
            } else if (name.toLowerCase().contains(LABEL_Customer.toLowerCase())) {
                viewHolder.text_name.setText(model.getCust_name().length() > 26 ? model.getCust_name().substring(0, 25) + "\u2026" : model.getCust_name());
                viewHolder.text_route_customer.setText(model.getRoute_name());

                viewHolder.img_profile_pic.setVisibility(View.VISIBLE);
                // A picture is requested only when a non-empty URL was stored. Rows without one
                // show the placeholder.
                if (!model.getCust_pic().isEmpty() && model.getCust_pic()!= null) {
                    Picasso.with(getApplicationContext()).load(model.getCust_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.img_profile_pic);
                } else {
                    // Cancelling first means a pending load started for the row's earlier occupant
                    // cannot later land on this reused image view.
                    Picasso.with(getApplicationContext()).cancelRequest(viewHolder.img_profile_pic);
                    viewHolder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
                }
            } else if (name.toLowerCase().contains(LABEL_Supplier.toLowerCase())) {
                viewHolder.text_name.setText(model.getSup_name().length() > 26 ? model.getSup_name().substring(0, 25) + "\u2026" : model.getSup_name());
                viewHolder.text_route_customer.setText(model.getSalesman_count() + " Salesman " + getString(R.string.dots) + " " + model.getCust_count() + " Customers");
                viewHolder.img_profile_pic.setVisibility(View.VISIBLE);
                if (!model.getSup_pic().isEmpty() && model.getSup_pic()!= null ) {
                    Picasso.with(getApplicationContext()).load(model.getSup_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.img_profile_pic);
                } else {
                    Picasso.with(getApplicationContext()).cancelRequest(viewHolder.img_profile_pic);
                    viewHolder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
                }
            }

            // A new listener is set on each bind, so every click refers to the model that the row
            // currently shows.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored on the model and not on the view.
                    // notifyDataSetChanged redraws the rows so the checkbox matches.
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });

            return rowView;
        }

        /**
         * This rebuilds the visible list from the snapshot and then redraws. It lowercases the
         * query and each name with the default locale, and it matches substrings, so "nor" matches
         * "North Market".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            unassignroutelsts.clear();
            // An empty query restores every row in the original order. The activity trims the
            // query first, so a query of only spaces also restores every row.
            if (charText != null && charText.length() == 0) {
                unassignroutelsts.addAll(arraylist);
            } else {
                for (RoutesModel.Unassignroutelst model : arraylist) {
                    // serachType picks the field to match: 3 uses the supplier name, 2 the
                    // customer name, and any other value, including 0 before a load sets it, uses
                    // the route name. Rows whose field is null never match.
                    if (serachType == 3) {
                        if (charText != null && charText.length() != 0 && model.getSup_name() != null && model.getSup_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                            unassignroutelsts.add(model);
                        }
                    } else if (serachType == 2) {
                        if (charText != null && charText.length() != 0 && model.getCust_name() != null && model.getCust_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                            unassignroutelsts.add(model);
                        }
                    } else {
                        if (model != null && model.getRoute_name() != null && charText != null && charText.length() != 0) {
                            if (model.getRoute_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                                unassignroutelsts.add(model);
                            }
                        }
                    }
                }
            }
            // The ListView is told to recount after the filtered list has changed, so getCount and
            // getItem agree with what is drawn.
            notifyDataSetChanged();
        }
    }

    /**
     * The holder keeps each row's child views, found once when the row is inflated and reused
     * through the row's tag.
     */
    private class ViewHolder {
        private ImageButton check_icon;
        private TextView text_name, text_route_customer,tv_check;
        private RoundedImageView img_profile_pic;
        private CheckBox checkBox1;
    }
}
