/*
 * Shows the sales reps not yet assigned to a route and lets the user tick any number of them to
 * give them access. Each time the screen resumes it fetches the list on a background thread, then
 * builds a new customAdapter on the UI thread. The adapter keeps two lists: a full copy of the
 * loaded rows and the visible list, which the search box narrows. Tapping Done collects the ticked
 * rows into indexed parameters and posts them with addSalesreplst. The exit flag stops a second
 * submit while one is still in progress.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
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

public class CreateFullAccessActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * True when Done may submit. It is cleared while a save request is pending and set back to
     * true on each failure path.
     */
    private boolean exit = true;
    ListView listView;
    private SearchView searchView;
    /**
     * The adapter wraps this same list object, so the adapter's filter rewrites it in place.
     */
    List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList;
    customAdapter adapter;
    int route_id;
    private SharedPreferences mPRefs;
    String user_id, comp_id;
    private String LABEL_Salesman;
    TextView txt_subtitle;

    /**
     * Reused on every Done tap and cleared first, so keys from an earlier selection do not carry
     * over.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_full_access);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new list on every resume stops a reload from adding the same reps a second time. The
        // adapter built by the load replaces the old one.
        unassignsalesreplstList = new ArrayList<>();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Falls back to 0 when the launching intent carries no route_id extra.
        route_id = getIntent().getIntExtra("route_id", 0);
        loadUnassignSalesmanList();
        txt_subtitle.setText("Add "+ LABEL_Salesman);

    }

    void init() {
        listView = (ListView) findViewById(R.id.listview);
        TextView txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        TextView txt_done = (TextView) findViewById(R.id.txt_done);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        txt_cancel.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(getIntent().getStringExtra("route_name"));
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimming means a query of only spaces counts as empty and shows every row again.
                adapter.filter(newText.trim());
                listView.invalidate();
                return false;
            }
        });
        Utils.setupUI(findViewById(R.id.activity_create_full_access), this);
    }

    /**
     * Runs the GET request off the UI thread and adds the parsed rows to unassignsalesreplstList.
     * Every adapter and dialog change is posted back with runOnUiThread.
     */
    void loadUnassignSalesmanList() {
        Utils.showProgressDialog(CreateFullAccessActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "route/edit/form?" + "logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&route_id=" + route_id;
                String strRes = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
                if (strRes != null)
                    try {
                        JSONObject jb = new JSONObject(strRes);
                        // When success is false the parsing is skipped, but the UI update below
                        // still runs and shows the empty view for a list with no rows.
                        Boolean success = jb.getBoolean("success");
                        if (success == true) {
                            JSONObject obj = jb.getJSONObject("response");
                            JSONArray jarray = obj.getJSONArray("result");
                            // Each entry in "result" may hold its own "unassignsalesreplst" array.
                            // Rows from all of them go into one flat list, in the order they
                            // arrive.
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonResult = jarray.getJSONObject(i);
                                JSONArray jsonArr = jsonResult.getJSONArray("unassignsalesreplst");
                                for (int j = 0; j < jsonArr.length(); j++) {
                                    JSONObject cObj = jsonArr.getJSONObject(j);
                                    RoutesModel.Unassignsalesreplst unassignsalesreplst = new RoutesModel.Unassignsalesreplst();
                                    unassignsalesreplst.setOrg_id(cObj.getInt("org_id"));
                                    unassignsalesreplst.setCustomer_count(cObj.getInt("customer_count"));
                                    unassignsalesreplst.setRoute_count(cObj.getInt("route_count"));
                                    unassignsalesreplst.setUser_fname(cObj.getString("user_fname"));
                                    unassignsalesreplst.setUser_profile_pic(cObj.getString("user_profile_pic"));
                                    unassignsalesreplst.setUser_id(cObj.getInt("user_id"));
                                    unassignsalesreplstList.add(unassignsalesreplst);
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                // A new adapter takes its full copy from the list as it is now, so
                                // every loaded row becomes searchable.
                                adapter = new customAdapter(getApplicationContext(), unassignsalesreplstList);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // ll_empty is shown in place of the list whenever the adapter's
                                // visible list has no rows.
                                listView.setEmptyView(findViewById(R.id.ll_empty));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key or a wrong type in any row throws here, and the rows added
                        // before the error are then cleared by showEmptyUnassignList.
                        showEmptyUnassignList();
                    }
                else
                    showEmptyUnassignList();
            }
        }).start();
    }

    /**
     * Used when the request returns null or the JSON cannot be parsed. It clears any rows already
     * parsed and attaches an empty adapter, so the empty view shows.
     */
    private void showEmptyUnassignList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                unassignsalesreplstList.clear();
                adapter = new customAdapter(getApplicationContext(), unassignsalesreplstList);
                listView.setAdapter(adapter);
                listView.setEmptyView(findViewById(R.id.ll_empty));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_cancel) {
            onBackPressed();
        }
        if (v.getId() == R.id.txt_done) {
            if (exit) {
                ArrayList<Integer> selectedid = new ArrayList<>();
                int count = 0;
                params.clear();
                // arraylist holds every loaded row, so selected rows hidden by the search text
                // are sent as well.
                for (RoutesModel.Unassignsalesreplst routesModel : adapter.arraylist) {
                    if (routesModel.isSelected()) {
                        selectedid.add(routesModel.getUser_id());
                        // Keys are numbered in selection order. For example, ticked users 12 and
                        // 40 give user_id[0]=12 and user_id[1]=40.
                        params.put("user_id[" + count + "]", String.valueOf(routesModel.getUser_id()));
                        count++;
                    }
                }
                // With nothing ticked, a toast appears and exit stays true, so the user can tick
                // rows and tap Done again.
                if (selectedid.size() == 0) {
                    Toast.makeText(CreateFullAccessActivity.this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    // Cleared before the request starts and set back to true when the save fails,
                    // so a later tap on Done can retry.
                    exit = false;
                    addSalesreplst(params, mPRefs.getString("TOKEN", ""));

                }
            }
        }
        if (v.getId() == R.id.searchView) {
            searchView.setIconified(false);
        }
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private CheckBox checkBox1;
        private ImageButton check_icon;
        private TextView tv_check, text_name, text_route_customer;
        private RoundedImageView img_profile_pic;
    }

    private class customAdapter extends BaseAdapter {
        Context context;
        /**
         * The visible rows. This is the same object as the activity's list, so filter changes
         * both.
         */
        List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList;
        /**
         * Every row loaded when the adapter was built. filter reads from this list and never
         * changes it, and Done reads selections from it.
         */
        ArrayList<RoutesModel.Unassignsalesreplst> arraylist = new ArrayList<RoutesModel.Unassignsalesreplst>();

        /**
         * Returns only the rows the current search shows, not the full copy.
         */
        List<RoutesModel.Unassignsalesreplst> getAllModels() {
            return unassignsalesreplstList;
        }

        public customAdapter(Context applicationContext, List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList) {
            this.context = applicationContext;
            this.unassignsalesreplstList = unassignsalesreplstList;
            this.arraylist.addAll(this.unassignsalesreplstList);
        }

        @Override
        public int getCount() {
            return unassignsalesreplstList.size();
        }

        @Override
        public Object getItem(int i) {
            return unassignsalesreplstList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Gives the row's index in the visible list, so an id can change as the search narrows
            // or restores the list.
            return unassignsalesreplstList.indexOf(getItem(i));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RoutesModel.Unassignsalesreplst model = (RoutesModel.Unassignsalesreplst) getItem(position);
            // Rows are inflated only when no recycled view is offered. Otherwise the holder stored
            // in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.row_create_routeaccess, parent, false);
                holder.check_icon = (ImageButton) view.findViewById(R.id.check_icon);
                holder.tv_check = (TextView) view.findViewById(R.id.txt_subtitle);
                holder.text_name = (TextView) view.findViewById(R.id.txt_title);
                holder.text_route_customer = (TextView) view.findViewById(R.id.txt_route_customer);
                holder.checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
                holder.img_profile_pic = (RoundedImageView) view.findViewById(R.id.txt_right1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Clears any listener left on a reused checkbox before its checked state is set
                // from a different model.
                holder.checkBox1.setOnCheckedChangeListener(null);
            }
            holder.text_name.setText(model.getUser_fname());
            holder.text_route_customer.setText(model.getRoute_count() + " Routes " + getString(R.string.dots) + " " + model.getCustomer_count() + " Customers");
            holder.checkBox1.setFocusable(false);
            // The checkbox only shows the model's state. It is not focusable, so the row click
            // below handles taps and sets the selection.
            holder.checkBox1.setChecked(model.isSelected());
            view.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View view) {
                    // Toggles the flag on the model object itself. That object is also held in
                    // arraylist, so the tick survives later filtering. notifyDataSetChanged
                    // redraws the checkbox.
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });

            // A null or empty picture URL skips loading and shows the placeholder.
            if (model.getUser_profile_pic() != null && !model.getUser_profile_pic().isEmpty()) {
                Picasso.with(getApplicationContext())
                        .load(model.getUser_profile_pic())
                        .placeholder(R.drawable.img_fullsize)
                        .into(holder.img_profile_pic);
            } else {
                // Cancels any image still loading into a recycled view, so a picture meant for an
                // earlier row cannot land on this one.
                Picasso.with(getApplicationContext()).cancelRequest(holder.img_profile_pic);
                holder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
            }

            return view;
        }

        // for search function--------------
        public void filter(String charText) {
            // Both sides are lowercased with the device locale, so matching ignores case. For
            // example, "AN" becomes "an" and matches "Anna" but not "Ben".
            charText = charText.toLowerCase(Locale.getDefault());
            // The visible list is rebuilt from arraylist on every keystroke, so a shorter query
            // brings back rows a longer one hid.
            unassignsalesreplstList.clear();
            if (charText.length() == 0) {
                unassignsalesreplstList.addAll(arraylist);
            } else {
                for (RoutesModel.Unassignsalesreplst routesModel : arraylist) {
                    if (charText.length() != 0 && routesModel.getUser_fname().toLowerCase(Locale.getDefault()).contains(charText))
                        unassignsalesreplstList.add(routesModel);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sends the selected user ids for route_id to the server off the UI thread, then parses the
     * reply on the UI thread. On success it leaves the screen; any failure sets exit back to true.
     */
    void addSalesreplst(final Map<String, String> account_id, final String TOKEN) {
        Utils.showProgressDialog(CreateFullAccessActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // account_id is the params map filled by onClick, with one user_id[n] entry per
                // ticked row.
                final String strRes = WebAccess.accessSalesmanOnRoute(route_id, account_id, user_id, comp_id, TOKEN);
                // An empty response dismisses the progress dialog, tells the user and allows a retry.
                if (Utils.isEmpty(strRes)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            exit = true;
                            Toast.makeText(CreateFullAccessActivity.this, "Unable to save, please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Parsing runs on the UI thread, so the toasts and onBackPressed below can touch
                // views directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jb = null;
                        try {
                            Utils.dismissProgressDialog();
                            jb = new JSONObject(strRes);
                            Log.d("response", jb.toString());
                            boolean status = jb.getBoolean("success");
                            // The message is read before the status is checked. If either key is
                            // missing, a JSONException skips both toasts.
                            String resp = jb.getJSONObject("response").getString("message");
                            if (status) {
                                Toast.makeText(CreateFullAccessActivity.this, resp, Toast.LENGTH_SHORT).show();
                                // exit is left false here, because the screen is closing after the
                                // save succeeded.
                                onBackPressed();
                            } else {
                                exit = true;
                                Toast.makeText(CreateFullAccessActivity.this, resp, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed closes the dialog and allows another
                            // tap on Done, but shows no message.
                            Utils.dismissProgressDialog();
                            exit = true;
                        }

                    }
                });

            }
        }).start();
    }
}
