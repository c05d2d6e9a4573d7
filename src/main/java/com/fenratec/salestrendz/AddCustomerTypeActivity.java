/*
 * Lists the customer types of the user's organisation that are not yet linked, lets the user check
 * several of them, and links them through "pricelist/link". init reads ids from preferences and
 * the intent and sets up the header. loadUnassignCustomerList then fetches the organisation lists
 * on a worker thread, keeps the "not_access" entries of the organisation matching org_id minus ids
 * the caller already passed, and removes duplicates. The result is bound to customAdapter on the
 * UI thread. Tapping a row toggles a flag on its model, and Done collects the flagged ids from the
 * adapter's snapshot for linkPriceList. Cancel and a successful link both call onBackPressed.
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

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrganizationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomerTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txttitle, txtsubtitle;
    private SearchView searchView;
    private ListView listview;
    private SharedPreferences mPRefs;
    int org_id;
    /**
     * Set from the intent in init, and in the code here it is only shown in a toast.
     */
    private int selected_cust_type_id = 0;
    ImageButton img_btn;
    /**
     * The adapter is created only on the UI thread, either after the load or after a load error.
     */
    customAdapter adapter;
    String user_id, comp_id;

    /**
     * This list is shared with the adapter, and filtering clears and refills it. After loading it
     * is replaced by the list with duplicates removed.
     */
    List<OrganizationModel> customerTypes;
    private int selected_sup_type_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_type);
        init();
    }

    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        TextView txt_main_title = (TextView) findViewById(R.id.txt_main_title);
        TextView txt_left_title = (TextView) findViewById(R.id.txt_left_title);
        img_btn = (ImageButton) findViewById(R.id.iv_arrow);
        img_btn.setVisibility(View.GONE);
        txt_left_title.setText("Cancel");
        txt_left_title.setOnClickListener(this);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        txt_subtitle.setVisibility(View.GONE);
        // The word comes from the "lbl_Customer" preference, so with no value stored the title
        // reads "Add Customer Type List".
        txt_main_title.setText("Add " + mPRefs.getString("lbl_Customer", "Customer") + " Type List");
        iv_icon.setText("Done");
        iv_icon.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        txtsubtitle = (TextView) findViewById(R.id.txt_sub_title);
        txttitle = (TextView) findViewById(R.id.txt_title);
        searchView = (SearchView) findViewById(R.id.searchView);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        int usertype = mPRefs.getInt("USER_TYPE_ID", 1);
        // The name falls back to the user's first name, then to Utils.getUser for the user type,
        // which defaults to 1.
        String orgname = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(usertype)));
        txtsubtitle.setText("Available In " + orgname);

        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        // A tap on the search view reaches onClick, which expands it.
        searchView.setOnClickListener(this);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!(newText.isEmpty()))
                    if (newText.equalsIgnoreCase("")) {

                        adapter.filter(newText.toString().trim());
                    }
                listview.invalidate();
                return false;
            }


        });
        // Only one of the two extras is read, and the supplier id is checked first.
        if (getIntent().hasExtra("selected_sup_type_id"))
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id", 0);
        else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
            Toast.makeText(this, "id:" + selected_cust_type_id, Toast.LENGTH_SHORT).show();
        }

        // The list starts empty, and the load appends to it.
        customerTypes = new ArrayList<>();


        loadUnassignCustomerList();

    }

    void loadUnassignCustomerList() {

        Utils.showProgressDialog(this, "");
        final Thread mythread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A GET request with the user and company ids in the query string, sent with the
                // stored token.
                String strRes = WebAccess.executeGetRequest("organisation/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id, mPRefs.getString("TOKEN", ""));
                if (strRes != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(strRes);
                        boolean success = jsonObject.getBoolean("success");

                        // If success is false, nothing is added, but the UI update below still
                        // runs. The title then reads "0 Master" over the empty view.
                        if (success) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            JSONArray resultArray = response.getJSONArray("result");

                            for (int i = 0; i < resultArray.length(); i++) {

                                JSONObject object = resultArray.getJSONObject(i);
                                // Only the entry whose org_id matches the user's organisation is
                                // used, and all others are skipped.
                                if (object.getInt("org_id") == org_id) {
                                    JSONObject jobj = object.getJSONObject("cust_type_list");
                                    JSONArray jArry = jobj.getJSONArray("not_access");
                                    // These are the type ids the caller already holds. It can be
                                    // null or empty, in which case nothing is removed.
                                    ArrayList<Integer> arrayList_selected_ids = getIntent().getIntegerArrayListExtra("ids_cust_type");


                                    for (int j = 0; j < jArry.length(); j++) {

                                        JSONObject jsonpriceobj = jArry.getJSONObject(j);
                                        OrganizationModel organizationModel = new OrganizationModel();
                                        organizationModel.setUser_fname(jsonpriceobj.getString("cust_type_name"));
                                        organizationModel.setUser_id(jsonpriceobj.getInt("cust_type_id"));
                                        // Each model is added first and then removed again if its
                                        // id is among the caller's ids. For example, not_access
                                        // ids 3 and 5 with ids_cust_type [5] leave only 3.
                                        customerTypes.add(organizationModel);

                                        if (arrayList_selected_ids != null && arrayList_selected_ids.size() > 0) {
                                            for (int k = 0; k < arrayList_selected_ids.size(); k++) {
                                                if (jsonpriceobj.getInt("cust_type_id")
                                                        == arrayList_selected_ids.get(k)) {
                                                    customerTypes.remove(organizationModel);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        // The list is bound on the UI thread because views cannot be touched from
                        // the worker thread.
                        AddCustomerTypeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                // Duplicates are removed before counting, so the title counts
                                // unique ids. One type gives "1 Master" and two give "2 Masters".
                                customerTypes = clearListFromDuplicate(customerTypes);
                                txttitle.setText(String.valueOf(customerTypes.size()).concat(customerTypes.size() > 1 ? " Masters" : " Master"));
                                // The adapter takes its snapshot here, from the list with
                                // duplicates removed.
                                adapter = new customAdapter(getApplicationContext(), customerTypes);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listview.setEmptyView(findViewById(R.id.ll_empty));
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply and a null reply both end in showLoadError.
                        showLoadError();
                    }


                } else {
                    showLoadError();
                }
            }
        });
        mythread.start();

    }

    /**
     * Clears the list and binds a fresh, empty adapter so that ll_empty shows. Done then finds an
     * empty snapshot and asks the user to select an item.
     */
    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(AddCustomerTypeActivity.this, "Unable to load customer types", Toast.LENGTH_SHORT).show();
                customerTypes.clear();
                adapter = new customAdapter(getApplicationContext(), customerTypes);
                listview.setAdapter(adapter);
                listview.setEmptyView(findViewById(R.id.ll_empty));
            }
        });
    }

    /**
     * Keys are the ids as strings in a LinkedHashMap, so each id keeps its first position and the
     * last model seen for it. For example, ids [4, 7, 4] give two entries, 4 then 7, where 4 holds
     * the later model.
     */
    private List<OrganizationModel> clearListFromDuplicate(List<OrganizationModel> models) {
        Map<String, OrganizationModel> organizationMap = new LinkedHashMap<>();

        for (int i = 0; i < models.size(); i++) {
            organizationMap.put(String.valueOf(models.get(i).getUser_id()), models.get(i));
        }

        return new ArrayList<>(organizationMap.values());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:

                // Every checked type is linked, each under "cust_type_id" in a post of its own.
                Map<String, String> params = new HashMap<>();
                List<OrganizationModel> orgModel;
                ArrayList<String> tempModel = new ArrayList<>();

                // The snapshot is read, not the filtered list, so rows hidden by a search still
                // count if their flag is set. The flags live on the model objects, which both
                // lists share.
                orgModel = adapter.arraylist;
                for (int i = 0; i < orgModel.size(); i++) {
                    if (orgModel.get(i).isCkbSelected()) {
                        tempModel.add(String.valueOf(orgModel.get(i).getUser_id()));

                    }
                }
                // With nothing checked, a toast is shown and no request is made.
                if (tempModel.size() == 0)
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                else
                    linkPriceList(params, tempModel, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));

                break;
            case R.id.searchView:
                searchView.setIconified(false);
                break;
            case R.id.txt_left_title:
                onBackPressed();
                break;
        }
    }

    /**
     * Adds org_id, logged_in_userid and comp_id into the caller's map, and each id in turn as
     * cust_type_id. The same map object is then posted.
     */
    void linkPriceList(final Map<String, String> params, final List<String> ids, int org_id, String user_id, String comp_id, final String token) {

        // The progress dialog opens before the worker starts, and each reply path below dismisses
        // it.
        Utils.showProgressDialog(this, "");
        params.put("org_id", String.valueOf(org_id));
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);

        final Thread mythread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The link takes one cust_type_id, so each id is posted in turn. The first reply
                // that is missing or not a success stops the rest and is the one handled below.
                String strRes = WebAccess.executePostRequestEach("pricelist/link", params, "cust_type_id", ids, token);
                // A null reply shows "Unable to link customer types" through showMessage.
                if (strRes != null) {
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(strRes);
                        boolean success = jsonObject.getBoolean("success");
                        JSONObject response = jsonObject.getJSONObject("response");
                        final String msg = response.getString("message");
                        // On success the screen goes back through onBackPressed on the UI thread,
                        // which brings up the exit confirmation. A failed reply shows its message.
                        if (success) {

                            AddCustomerTypeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(AddCustomerTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        } else {
                            showMessage(msg);
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged to the stack trace, and no toast is
                        // shown.
                        e.printStackTrace();
                    }

                } else {
                    Utils.dismissProgressDialog();
                    showMessage("Unable to link customer types");
                }
            }
        });
        mythread.start();
    }

    /**
     * Posts the toast to the UI thread, since it is called from the worker thread.
     */
    private void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddCustomerTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * customerTypes is the list handed in, which is the activity's own list, so filtering
     * changes it too. arraylist is a snapshot taken at construction, used to refill it.
     */
    class customAdapter extends BaseAdapter {

        Context context;
        List<OrganizationModel> customerTypes;
        ArrayList<OrganizationModel> arraylist;
        int selected_pos = -1;

        /**
         * The list passed in is kept by reference, while arraylist is a separate copy of its
         * contents at this moment.
         */
        public customAdapter(Context applicationContext, List<OrganizationModel> customerTypes) {
            this.context = applicationContext;
            this.customerTypes = customerTypes;
            arraylist = new ArrayList<OrganizationModel>();
            arraylist.addAll(this.customerTypes);
        }

        /**
         * Returns the live list, which changes when filter runs.
         */
        public List<OrganizationModel> getModels() {
            return customerTypes;
        }

        @Override
        public int getCount() {
            return customerTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return customerTypes.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Returns the index of the first equal element, which matches the position while the
            // list holds no equal duplicates.
            return customerTypes.indexOf(getItem(position));
        }

        private class ViewHolder {

            TextView txt_title_name, txt_download, txt_date;
            CheckBox ckb;


        }

        public View getView(final int posi, View view, ViewGroup parent) {

            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Views are recycled with a ViewHolder, and only the name and the checkbox are bound.
            if (view == null) {

                view = inflater.inflate(R.layout.row_customer_type, null);
                holder = new ViewHolder();
                holder.txt_title_name = (TextView) view.findViewById(R.id.txt_name);
                holder.ckb = (CheckBox) view.findViewById(R.id.checkBox1);
                view.setTag(holder);

            } else
                holder = (ViewHolder) view.getTag();


            final OrganizationModel priceListModel = (OrganizationModel) getItem(posi);

            holder.txt_title_name.setText(priceListModel.getUser_fname());
            // The checkbox is not focusable, so taps reach the row's listener. Its checked state
            // is set again on each bind because a recycled view may carry another row's state.
            holder.ckb.setFocusable(false);
            holder.ckb.setChecked(priceListModel.isCkbSelected());
            // The listener is set again on each bind so it points at the model of the row shown
            // now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap toggles the model's flag. A second tap on the same row clears it.
                    priceListModel.setCkbSelected(!priceListModel.isCkbSelected());
                    selected_pos = posi;
                    notifyDataSetChanged();
                }
            });

            return view;
        }

        /**
         * Rebuilds the list from the snapshot, comparing lower-cased names in the default locale.
         * Empty text restores every item, and "ret" keeps a type named "Retail".
         */
        public void filter(String searchText) {
            searchText = searchText.toLowerCase(Locale.getDefault());
            customerTypes.clear();

            if (searchText.length() == 0)
                customerTypes.addAll(arraylist);
            else
                for (OrganizationModel check : arraylist) {
                    if (searchText.length() != 0 && check.getUser_fname().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        customerTypes.add(check);
                    }
                }
            notifyDataSetChanged();
        }
    }
}
