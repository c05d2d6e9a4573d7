/*
 * Lets the user pick supplier types that the current organisation lacks and link them to it. init
 * wires the header, search box and preference values, then loadUnassignSupplierList fetches the
 * organisation list on a worker thread. The loader keeps the "not_access" supplier types of the
 * organisation matching the stored id, drops ids passed in through the intent and binds the result
 * to a checkbox adapter. Typing filters the adapter in place, and tapping a row flips its model's
 * selected flag. Done collects the selected ids and linkPriceList posts them, closing the screen
 * on a success reply.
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

public class AddSupplierTypeActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView listview;
    customAdapter adapter;
    private LinearLayout lladd, llempty, llsearchview;
    private TextView imgadd, txtsubtitle, txttitle;
    /**
     * Loaded rows, shared by reference with the adapter, so its filter changes this same list.
     */
    List<OrganizationModel> supplierTypes;
    private SearchView searchView;
    private SharedPreferences mPRefs;
    String user_id, comp_id;
    ImageButton img_btn;
    /**
     * Organisation whose supplier types are listed and linked; it defaults to 0 when not stored.
     */
    int org_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_supplier_type);
        init();
    }

    void init(){
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        TextView txt_main_title = (TextView) findViewById(R.id.txt_main_title);
        TextView txt_left_title = (TextView) findViewById(R.id.txt_left_title);
        img_btn = (ImageButton) findViewById(R.id.iv_arrow);
        img_btn.setVisibility(View.GONE);

        txt_left_title.setText("Cancel");
        txt_left_title.setOnClickListener(this);

        TextView txt_right_title = (TextView) findViewById(R.id.iv_icon);
        txt_subtitle.setVisibility(View.GONE);
        txt_main_title.setText("Add Supplier Type List");

        txt_right_title.setText("Done");
        txt_right_title.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        lladd=(LinearLayout)findViewById(R.id.ll_add);
        imgadd=(TextView)findViewById(R.id.img_add);

        txtsubtitle = (TextView) findViewById(R.id.txt_sub_title);
        txttitle = (TextView) findViewById(R.id.txt_title);
        llsearchview = (LinearLayout) findViewById(R.id.ll_searchview);
        searchView = (SearchView)findViewById(R.id.searchView);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id=mPRefs.getString("USER_ID", "");
        comp_id=mPRefs.getString("COMPANY_ID", "");
        org_id=mPRefs.getInt("ORGANISATION_ID",0);
        // The user type, default 1, only feeds the fallback name used when no organisation or
        // first name is stored.
        int user_type=mPRefs.getInt("USER_TYPE_ID",1);
        // Falls back first to the stored first name, then to the name Utils gives for the user
        // type.
        String org_name=mPRefs.getString("ORGANISATION_NAME",mPRefs.getString("USER_FNAME",Utils.getUser(user_type)));
        txtsubtitle.setText("Available In " + org_name);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));

        searchView.setOnClickListener(this);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Each change refilters from the adapter's full copy, so deleting text brings rows
                // back.
                adapter.filter(s.toString().trim());
                listview.invalidate();
                return false;
            }
        });
        // A fresh list is set before loading, so the worker thread and showLoadError always have
        // one to fill or clear.
        supplierTypes = new ArrayList<>();
        loadUnassignSupplierList();
    }
    /**
     * Only the organisation entry whose org_id equals the stored org_id contributes rows, and
     * entries for other organisations are skipped.
     */
    void loadUnassignSupplierList(){
        Utils.showProgressDialog(this,"");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strres = WebAccess.executeGetRequest("organisation/lists?logged_in_userid="+user_id+"&comp_id="+comp_id,
                        mPRefs.getString("TOKEN", ""));

                if(strres != null){
                    try {
                        JSONObject jsonObject = new JSONObject(strres);
                        // A reply whose "success" is false adds nothing but still reaches the UI
                        // step below, which then binds an empty list.
                        if(jsonObject.getBoolean("success")){
                            JSONObject resObj = jsonObject.getJSONObject("response");
                            JSONArray result = resObj.getJSONArray("result");
                            for(int i=0;i<result.length();i++){
                                JSONObject jsonObj = result.getJSONObject(i);
                                int org = jsonObj.getInt("org_id");
                                if(org == org_id) {
                                    JSONObject pricelist = jsonObj.getJSONObject("sup_type_list");
                                    JSONArray jsonArray = pricelist.getJSONArray("not_access");

                                    // Ids of supplier types passed in by the calling screen; the
                                    // value is null when the extra is absent.
                                    ArrayList<Integer> integers = getIntent().getIntegerArrayListExtra("ids_sup_type");

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject object = jsonArray.getJSONObject(j);
                                        OrganizationModel model = new OrganizationModel();
                                        model.setUser_fname(object.getString("sup_type_name"));
                                        model.setUser_id(object.getInt("sup_type_id"));
                                        supplierTypes.add(model);
                                        // Drop supplier types that were passed in as already assigned
                                        if (integers != null && integers.size() > 0) {
                                            // For example, with passed ids [3, 5] and not_access
                                            // ids 3 and 4, the model just added for 3 is removed
                                            // and only the row for 4 stays.
                                            for (int k = 0; k < integers.size(); k++) {
                                                if (object.getInt("sup_type_id") == integers.get(k)) {
                                                    supplierTypes.remove(model);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The list and adapter are touched only on the UI thread, after parsing
                        // has finished.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                // Duplicates in the reply collapse to one row per sup_type_id
                                // before the count is shown.
                                supplierTypes = clearListFromDuplicate(supplierTypes);
                                // For example, 3 rows give "3 Masters" and 1 row gives "1 Master".
                                txttitle.setText(String.valueOf(supplierTypes.size()).concat(supplierTypes.size()>1?" Masters":" Master"));
                                // A new adapter is built on each load, so its full copy for
                                // filtering is taken from this deduplicated list.
                                adapter = new customAdapter(getApplicationContext(),supplierTypes);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listview.setEmptyView(findViewById(R.id.ll_empty));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply takes the same path as no reply at all.
                        showLoadError();
                    }
                } else {
                    showLoadError();
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread: dismisses the progress dialog, shows a toast and binds an empty list
     * so the empty view appears.
     */
    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(AddSupplierTypeActivity.this, "Unable to load supplier types", Toast.LENGTH_SHORT).show();
                supplierTypes.clear();
                adapter = new customAdapter(getApplicationContext(), supplierTypes);
                listview.setAdapter(adapter);
                listview.setEmptyView(findViewById(R.id.ll_empty));
            }
        });
    }

    /**
     * Keys each model by its id as a string, keeping insertion order. A later model with the same
     * id replaces the earlier value but keeps its place, so ids 4, 7, 4 give two rows, 4 then 7,
     * holding the second 4 model.
     */
    private List<OrganizationModel> clearListFromDuplicate(List<OrganizationModel> products) {
        Map<String, OrganizationModel> cleanMap = new LinkedHashMap<String, OrganizationModel>();
        for (int i = 0; i < products.size(); i++) {
            cleanMap.put(String.valueOf(products.get(i).getUser_id()), products.get(i));
        }
        List<OrganizationModel> cleanProductList = new ArrayList<>(cleanMap.values());
        return cleanProductList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_left_title:
                onBackPressed();

                break;
            case R.id.searchView:
                // Opens the search field for typing when the search view itself is tapped.
                searchView.setIconified(false);
                break;
            case R.id.iv_icon:
                // Starts empty, and linkPriceList fills it with the fixed fields before posting.
                Map<String, String> parms = new HashMap<>();
                ArrayList<String> ids_sup_type = new ArrayList<>();
                // Reads the adapter's full list, so rows hidden by an active search are also
                // looked at.
                List<OrganizationModel> models = adapter.arraylist;
                for(int i=0;i<models.size();i++){
                    if(models.get(i).isCkbSelected()){
                        // Every selected id is linked, each under "sup_type_id" in a post of its own.
                        ids_sup_type.add(String.valueOf(models.get(i).getUser_id()));
                    }
                }
                // Nothing is posted when no row is selected.
                if (ids_sup_type.size() == 0){
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                }else{
                    linkPriceList(parms,ids_sup_type,org_id,user_id,comp_id,mPRefs.getString("TOKEN", ""));
                }
                break;
        }
    }

    /**
     * Adds org_id, logged_in_userid and comp_id into the caller's map, and each id in turn as
     * sup_type_id, before posting.
     */
    void linkPriceList(final Map<String, String> params, final List<String> ids, int org_id,String user_id, String comp_id, final String token){
        Utils.showProgressDialog(this,"");
        params.put("org_id", String.valueOf(org_id));
        params.put("logged_in_userid",user_id);
        params.put("comp_id",comp_id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The link takes one sup_type_id, so each id is posted in turn. The first reply
                // that is missing or not a success stops the rest and is the one handled below.
                final String strRes = WebAccess.executePostRequestEach("pricelist/link", params, "sup_type_id", ids, token);
                // The progress dialog is dismissed before parsing, whatever the reply says.
                if(strRes != null){
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(strRes);
                        // A reply without these fields goes to the catch block, which only prints
                        // the stack trace.
                        boolean success = jsonObject.getBoolean("success");
                        JSONObject response = jsonObject.getJSONObject("response");
                        final String msg = response.getString("message");
                        // Only a success reply closes the screen. A failed reply shows its message.
                        if(success){
                            finalMLinkPossibilityservice(msg);
                        } else {
                            showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    showMessage("Unable to link supplier types");
                }
            }
        }).start();
    }


    /**
     * Shows the reply's message and closes the screen, both on the UI thread, since it is called
     * from the worker thread.
     */
    private void finalMLinkPossibilityservice(final String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddSupplierTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
    }

    /**
     * Posts a toast to the UI thread, so the worker thread can report failures.
     */
    private void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddSupplierTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * supplierTypes is the displayed list and the same object as the activity's list. arraylist
     * is the full copy that filter restores from.
     */
    class customAdapter extends BaseAdapter {
        Context context;
        List<OrganizationModel> supplierTypes;
        private ArrayList<OrganizationModel> arraylist;
        int selected_pos=-1;

        public customAdapter(Context context, List<OrganizationModel> models) {
            this.context = context;
            this.supplierTypes = models;
            this.arraylist = new ArrayList<OrganizationModel>();
            // Copies the rows at construction, and filter rebuilds the shown list from this copy.
            // Both lists hold the same model objects, so a selection made while filtered also
            // shows in the copy.
            this.arraylist.addAll(supplierTypes);
        }

        public List<OrganizationModel> getModels(){
            return supplierTypes;
        }

        @Override
        public int getCount() {
            return supplierTypes.size();
        }

        @Override
        public Object getItem(int i) {
            return supplierTypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Index of the first entry equal to item i, which is i whenever no earlier entry
            // equals it.
            return supplierTypes.indexOf(getItem(i));
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.row_customer_type, null);
                holder = new ViewHolder();
                holder.txt_title_name = (TextView) view.findViewById(R.id.txt_name);

                holder.ckb = (CheckBox) view.findViewById(R.id.checkBox1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final OrganizationModel priceListModel = (OrganizationModel) getItem(position);
            holder.txt_title_name.setText(priceListModel.getUser_fname());

            holder.ckb.setFocusable(false);
            // The tick is set from the model on each bind, so a recycled row never shows the
            // previous item's state.
            holder.ckb.setChecked(priceListModel.isCkbSelected());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag lives on the model, so it survives filtering and is the value Done
                    // reads.
                    priceListModel.setCkbSelected(!priceListModel.isCkbSelected());
                    selected_pos = position;
                    customAdapter.this.notifyDataSetChanged();
                }
            });

            return view;
        }

        /**
         * Case-insensitive substring match in the default locale; for example, "fab" keeps
         * "Fabric" and drops "Cotton". An empty query restores every row.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clears the shared list in place, so the activity's supplierTypes changes with it.
            supplierTypes.clear();
            if (charText.length() == 0) {
                supplierTypes.addAll(arraylist);
            }
            else
            {
                for (OrganizationModel wp : arraylist)
                {
                    if (charText.length() != 0 && wp.getUser_fname().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        supplierTypes.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        private class ViewHolder {
            CheckBox ckb;
            TextView txt_title_name, txt_date, txt_download;

        }
    }

}
