/*
 * Lets the user pick sales reps who are not yet assigned to a supplier and grant them access to
 * it. Each resume reads the user, company and organisation ids from default shared preferences and
 * the supplier id from the intent. A worker thread then fetches the supplier's edit form and fills
 * a fresh list, which a new adapter displays on the UI thread. Tapping a row toggles its selected
 * flag, the search box narrows the shown rows by first name, and Done posts the user ids of every
 * ticked row. The exit flag stops Done from starting a second post while one is pending.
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

public class CreateSupplierFullAccessActivity extends AppCompatActivity implements View.OnClickListener{

    TextView txt_subtitle;
    ListView listView;
    customAdapter adapter;

    private String LABEL_Salesman;
    /**
     * Gate for the Done button. It is cleared when a save starts and set again only by
     * showSaveError, so after a successful or rejected save it stays false until the screen is
     * left.
     */
    private boolean exit = true;

    private SharedPreferences mPRefs;

    private SearchView searchView;

    String user_id;
    String comp_id;
    int org_id;

    /**
     * Supplier whose access is being edited. It is read from the intent extra "id" and is 0 when
     * that extra is missing.
     */
    int sup_id;

    /**
     * Rows handed to the adapter, whose filter clears and refills this same list object.
     */
    List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_supplier_full_access);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh list on every resume, because the load appends to it. Reusing the old list would
        // duplicate every row after returning to this screen, and it also means ticks made before
        // a pause are not kept.
        unassignsalesreplstList = new ArrayList<>();


        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id  = mPRefs.getString("USER_ID", "");
        LABEL_Salesman = mPRefs.getString("lbl_Salesman","Sales Rep.");
        comp_id = mPRefs.getString("COMPANY_ID","");
        org_id = mPRefs.getInt("ORGANISATION_ID",0);

        sup_id = getIntent().getIntExtra("id",0);

        loadUnassignSalesmanList();
        // The ll_empty view shows while the list has no adapter or the adapter has no rows, for
        // example before the load finishes or when no rep is unassigned.
        listView.setEmptyView(findViewById(R.id.ll_empty));
        txt_subtitle.setText("Add "+ LABEL_Salesman);
    }

    /**
     * Looks up views and attaches listeners once per creation. The heading text comes from the
     * intent extra "title".
     */
    void init() {
        listView = findViewById(R.id.listview);
        TextView txt_cancel = findViewById(R.id.txt_cancel);
        TextView txt_done = findViewById(R.id.txt_done);
        txt_subtitle = findViewById(R.id.txt_subtitle);

        txt_cancel.setOnClickListener(this);
        txt_done.setOnClickListener(this);

        TextView tv_title = findViewById(R.id.txt_title);
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);

        searchView = findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));

        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Refilters on every keystroke. Trimming means a query of only spaces shows every
                // row.
                adapter.filter(newText.trim());
                listView.invalidate();
                // Returning false leaves SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }
        });

        Utils.setupUI(findViewById(R.id.activity_create_full_access), this);
    }

    /**
     * Expects a reply shaped as success plus response.result, an array whose entries each carry an
     * unassignsalesmanlst array. The reps from every result entry are flattened into one list.
     */
    void loadUnassignSalesmanList(){
        Utils.showProgressDialog(this,"");
        final List<RoutesModel.Unassignsalesreplst> list = unassignsalesreplstList;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The network call runs on this worker thread. Each load fills its own list and
                // the adapter is only touched on the UI thread.
                String jsonResponse = WebAccess.executeGetRequest("supplier/edit/form?logged_in_userid="+ user_id + "&comp_id="+
                                comp_id + "&sup_id="+sup_id + "&org_id="+org_id,
                        mPRefs.getString("TOKEN", ""));
                if (jsonResponse != null) {
                    try {
                        JSONObject object = new JSONObject(jsonResponse);
                        // getBoolean throws when success is absent, which lands in the catch with
                        // the list still empty. A false value also leaves the list empty, and in
                        // both cases the UI step below still runs and the empty view shows.
                        boolean responseCode = object.getBoolean("success");
                        if (responseCode) {
                            JSONObject mObjResponse = object.getJSONObject("response");
                            JSONArray resultJson = mObjResponse.getJSONArray("result");
                            for (int i = 0; i < resultJson.length(); i++) {
                                JSONObject jsonObject = resultJson.getJSONObject(i);
                                JSONArray jsonArray = jsonObject.getJSONArray("unassignsalesmanlst");

                                for (int j = 0; j < jsonArray.length(); j++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                                    RoutesModel.Unassignsalesreplst unassignsalesreplst = new RoutesModel.Unassignsalesreplst();
                                    // optInt and optString fall back to 0 and an empty string when
                                    // a key is absent, so a partial row is still added instead of
                                    // stopping the parse.
                                    unassignsalesreplst.setOrg_id(jsonObject1.optInt("org_id"));
                                    unassignsalesreplst.setCustomer_count(jsonObject1.optInt("customer_count"));
                                    unassignsalesreplst.setRoute_count(jsonObject1.optInt("route_count"));
                                    unassignsalesreplst.setUser_fname(jsonObject1.optString("user_fname"));
                                    unassignsalesreplst.setUser_profile_pic(jsonObject1.optString("user_profile_pic"));
                                    unassignsalesreplst.setUser_id(jsonObject1.optInt("user_id"));


                                    list.add(unassignsalesreplst);
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether the fetch succeeded or not, so the progress dialog is always
                // dismissed and a failed load shows an empty list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        // The adapter copies the full row set into its arraylist when it is built,
                        // so it must be constructed only after the list is complete.
                        adapter = new customAdapter(getApplicationContext(), list);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Keeps two lists. unassignsalesreplstList is what the ListView shows and is the list object
     * passed in, while arraylist is a copy of every row taken at construction that filter rebuilds
     * the shown list from. Selection lives on the model objects both lists share, so ticks survive
     * filtering.
     */
    private class customAdapter extends BaseAdapter {

        Context context;
        List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList;
        ArrayList<RoutesModel.Unassignsalesreplst> arraylist;

        /**
         * Returns the rows currently shown, which may be filtered, not the full set.
         */
        List<RoutesModel.Unassignsalesreplst> getAllModels() {
            return this.unassignsalesreplstList;
        }
        public customAdapter(Context context, List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList) {
            this.context = context;
            this.unassignsalesreplstList = unassignsalesreplstList;

            arraylist = new ArrayList<>();
            arraylist.addAll(this.unassignsalesreplstList);


        }

        @Override
        public int getCount() {
            return unassignsalesreplstList.size();
        }

        @Override
        public Object getItem(int position) {
            return unassignsalesreplstList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first matching element, so when no two rows are equal this is
            // the position itself.
            return unassignsalesreplstList.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates a row and caches its child views only when there is no recycled row. A
            // recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();

                rowView = inflater
                        .inflate(R.layout.row_create_routeaccess, parent, false);

                holder.check_icon = rowView.findViewById(R.id.check_icon);
                holder.tv_check = rowView.findViewById(R.id.txt_subtitle);
                holder.text_name = rowView.findViewById(R.id.txt_title);
                holder.text_route_customer = rowView.findViewById(R.id.txt_route_customer);

                holder.checkBox1 = rowView.findViewById(R.id.checkBox1);

                holder.img_profile_pic = rowView.findViewById(R.id.txt_right1);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Removes any listener left on the recycled checkbox before setChecked below, so
                // restoring this row's state cannot fire a handler belonging to another row.
                holder.checkBox1.setOnCheckedChangeListener(null);
            }

            final RoutesModel.Unassignsalesreplst model = (RoutesModel.Unassignsalesreplst) getItem(position);
            holder.text_name.setText(model.getUser_fname());
            holder.text_route_customer.setText( model.getRoute_count()+" Routes "+ getString(R.string.dots)+" "+ model.getCustomer_count()+ " Customers");
            // Not focusable, so the row receives taps. The row click listener toggles the model,
            // and setChecked restores the box from model.isSelected() on each redraw.
            holder.checkBox1.setFocusable(false);
            holder.checkBox1.setChecked(model.isSelected());
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model flag and redraws every row so that its checkbox picks up the
                    // new state.
                    model.setSelected(!model.isSelected());
                    customAdapter.this.notifyDataSetChanged();
                }
            });

            // With no picture URL, any pending load for this recycled image view is cancelled
            // before the placeholder is set. Otherwise an earlier row's picture could arrive later
            // and overwrite it.
            if(model.getUser_profile_pic() !=null && !model.getUser_profile_pic().isEmpty())
                Picasso.with(getApplicationContext()).load(model.getUser_profile_pic()).placeholder(R.drawable.img_fullsize).into(holder.img_profile_pic);
            else {
                Picasso.with(getApplicationContext()).cancelRequest(holder.img_profile_pic);
                holder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
            }

            return rowView;
        }

        /**
         * Case-insensitive substring match on first name using the default locale, rebuilt from
         * arraylist on each call. For example, "AN" becomes "an" and keeps "Daniel" and "Anita"
         * but drops "Rob". An empty query restores every row in its original order.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            unassignsalesreplstList.clear();
            if (charText.length() == 0) {
                unassignsalesreplstList.addAll(arraylist);
            } else {
                for (RoutesModel.Unassignsalesreplst wp : arraylist) {
                    if (charText.length() != 0 && wp.getUser_fname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        unassignsalesreplstList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds a row's child views, found once when the row is inflated.
     */
    private class ViewHolder {
        private ImageButton check_icon;
        private TextView tv_check;
        private TextView text_name;
        private CheckBox checkBox1;
        private RoundedImageView img_profile_pic;
        private TextView text_route_customer;
    }


    /**
     * Cancel, Done and taps on the search box are checked as separate ifs on the view id.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_cancel) {
            onBackPressed();
        }

        if(v.getId() == R.id.txt_done && exit) {

            List<Integer> selected = new ArrayList<>();
            int k=0;
            Map<String, String> arrayMap = new HashMap<>();
            // arraylist holds every loaded row, so ticked rows hidden by the search text are
            // sent as well.
            for (RoutesModel.Unassignsalesreplst c : adapter.arraylist) {
                if (c.isSelected()) {
                    selected.add(c.getUser_id());
                    // Builds indexed form keys. With reps 12 and 40 ticked, the map gets
                    // user_id[0]=12 and user_id[1]=40; k counts only ticked rows, so the indexes
                    // have no gaps.
                    arrayMap.put("user_id["+k+"]", String.valueOf(c.getUser_id()));
                    k++;
                }
            }

            // With nothing ticked, exit stays true so the user can select rows and tap Done again.
            if(selected.size() == 0){
                Toast.makeText(this,"Please Select item!", Toast.LENGTH_SHORT).show();
            }else {
                // Cleared before the post starts so that further Done taps are ignored while it is
                // in flight.
                exit = false;
                addSalesreplst(arrayMap,user_id,sup_id,comp_id,mPRefs.getString("TOKEN", ""));
            }


        }
        // Expands the search field when the collapsed view is tapped.
        if (v.getId() == R.id.searchView) {
            searchView.setIconified(false);
        }
    }

    /**
     * Adds the caller, company and supplier ids to the map of selected users, then posts it on a
     * worker thread. A successful reply shows the server message and closes the screen, and an
     * unsuccessful one closes it without a message. A missing or unreadable reply keeps the screen
     * open and re-enables Done through showSaveError.
     */
    void addSalesreplst(final Map<String, String> arrayMap, final String user_id , final int sup_id, final String comp_id, final String token)
    {
        Utils.showProgressDialog(this, "");

        arrayMap.put("logged_in_userid",user_id);
        arrayMap.put("comp_id",comp_id);
        arrayMap.put("sup_id",String.valueOf(sup_id));

        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseJSON = WebAccess.executePostRequest("supplier/setsupplier/access", arrayMap, token);
                if (responseJSON != null) {
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(responseJSON);
                        boolean responseCode = jsonObject.getBoolean("success");
                        // response.message is read before success is checked, so a reply without
                        // it goes to the catch even when success is false.
                        JSONObject objResponse = jsonObject.getJSONObject("response");
                        final String msg = objResponse.getString("message");
                        if (responseCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CreateSupplierFullAccessActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            });
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSaveError();
                    }

                } else {
                    Utils.dismissProgressDialog();
                    showSaveError();
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread. It moves both the reset of exit and the toast onto the UI
     * thread.
     */
    private void showSaveError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exit = true;
                Toast.makeText(CreateSupplierFullAccessActivity.this, "Could not save, please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
