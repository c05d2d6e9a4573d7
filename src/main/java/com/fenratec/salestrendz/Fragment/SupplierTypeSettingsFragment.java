/*
 * Shows the supplier types of the signed-in user's company and organisation, fetched from the
 * server and mirrored into the local database. onResume reads the user, company, organisation and
 * token from default shared preferences, puts a fresh model list in place and calls
 * loadCustomerTypeList. That method runs the request on a background thread and inserts or updates
 * each supplier type, with its organisation links and activity values, through DatabaseHandler. It
 * builds one OrganisationModel per entry and hands the list to customAdapter on the UI thread. The
 * ids collected in that pass are shared through ids_sup_type with the add button, which passes
 * them to AddSupplierTypeActivity.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.fenratec.salestrendz.AddSupplierTypeActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrganisationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierTypeSettingsFragment extends Fragment{
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private customAdapter adapter;
    String user_id, comp_id;
    int org_id;
    /**
     * Backing list for the current load; onResume replaces it with a new list each time, and the
     * load's UI callback compares against it to drop results from an older load.
     */
    List<OrganisationModel>organisationModels;
    private LinearLayout lladd;
    private TextView imgadd;
    View empty_view;
    private TextView txttitle, txtsubtitle;
   int count;
   /**
    * Supplier type ids from the most recent response, in server order; it is pointed at a new list
    * as soon as the result array is read, so it grows while the entries are still being processed.
    */
   ArrayList<Integer> ids_sup_type;
    public SupplierTypeSettingsFragment() {
        // Required empty public constructor
    }

    private ListView listview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=  inflater.inflate(R.layout.fragment_supplier_type_settings, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        listview= (ListView) view.findViewById(R.id.listview);
        lladd=(LinearLayout)view.findViewById(R.id.ll_add);
        imgadd=(TextView)view.findViewById(R.id.img_add);
        txtsubtitle=(TextView)view.findViewById(R.id.txt_subtitle);
        txttitle=(TextView)view.findViewById(R.id.txt_title);
        empty_view = view.findViewById(R.id.ll_empty);
        // onResume reads from mPRefs and writes to the views set up here, which works because
        // onResume runs after onCreateView.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), AddSupplierTypeActivity.class);
                // Passes the ids gathered by the latest loadCustomerTypeList run, holding whatever
                // that run has filled in at the moment of the tap.
                i.putIntegerArrayListExtra("ids_sup_type", ids_sup_type);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Type Settings Fragment");
        String userfname=Utils.getUser(mPRefs.getInt("USER_TYPE_ID",1));
        // Subtitle falls back in order: ORGANISATION_NAME, then USER_FNAME, then the text
        // Utils.getUser gives for USER_TYPE_ID (default 1).
        txtsubtitle.setText(mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME",userfname)));
        user_id=mPRefs.getString("USER_ID","");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // A missing organisation defaults to 0 and is sent as org_id=0 in the request.
        org_id = mPRefs.getInt("ORGANISATION_ID",0);
        // A new list per resume makes any load still running from an earlier resume fail the
        // identity check in its UI callback, so only the newest load fills the screen.
        organisationModels =new ArrayList<>();
        loadCustomerTypeList();
    }
    /**
     * Binds the given OrganisationModel list, without copying it, to row_customer_type_settings
     * rows, recycling each row through a ViewHolder kept in its tag.
     */
    class customAdapter extends BaseAdapter {
        Context context;
        List<OrganisationModel> organisationModels;
        private LayoutInflater inflater;
        public customAdapter(Context context,List<OrganisationModel> organisationModels) {
            this.context = context;
            this.organisationModels = organisationModels;
        }

        @Override
        public int getCount() {
            return organisationModels.size();
        }

        @Override
        public Object getItem(int position) {
            return organisationModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position of the first element equal to the item at this position; for
            // distinct entries that is the position itself.
            return organisationModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder = null;
            final LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // Inflated with a null parent, so the root layout params from the XML are not
                // applied.
                convertView = mInflater.inflate(R.layout.row_customer_type_settings, null);
                holder = new ViewHolder();
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.ll_add_text = (LinearLayout) convertView.findViewById(R.id.ll_add_text);
                holder.txt_list_name = (TextView) convertView.findViewById(R.id.txt_list_name);
                holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
                holder.txt_title_name = (TextView) convertView.findViewById(R.id.txt_title_name);
                holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
                holder.mTagContainerLayout4 = (TagContainerLayout)convertView.findViewById(R.id.tagcontainerLayout4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrganisationModel sb=(OrganisationModel)getItem(position);

            holder.txt_title_name.setText(sb.getCust_type_name());
            holder.txt_date.setText("Added on "+Utils.getConvertDate(sb.getAdd_dt()));
            // The tags are the activity names collected for this type in loadCustomerTypeList.
            holder.mTagContainerLayout4.setTags(sb.getMoreTag());
            // A price list id of 0 means no linked price list, so the ll_price block shows instead
            // of the text; any other id shows, for a price_list_name of Retail, "Linked to Retail
            // pricelist". Both branches set both views, so a recycled row never keeps the previous
            // row's visibility.
            if(sb.getPrice_list_id()==0) {
                holder.ll_price.setVisibility(View.VISIBLE);
                holder.txt_price.setVisibility(View.GONE);

            } else if(sb.getPrice_list_id()!=0) 
            {
                holder.txt_price.setVisibility(View.VISIBLE);
                holder.ll_price.setVisibility(View.GONE);
                holder.txt_price.setText("Linked to "+ sb.getPrice_list_name() + " pricelist");
            }

            return convertView;
        }

        private class ViewHolder {
            TextView txt_title_name, txt_list_name, txt_price, txt_date;
            LinearLayout ll_add_text;
            TagContainerLayout mTagContainerLayout4;
            LinearLayout ll_price;

        }
    }

    /**
     * Shows a progress dialog, then fetches on a background thread; the dialog is closed on the UI
     * thread after a parsed response, or directly on a null response or a JSONException.
     */
    void loadCustomerTypeList(){
        Utils.showProgressDialog(getContext(), "");
        // Captures the list in place at call time; the thread fills this reference, and the UI
        // step compares it with the field to tell whether a newer onResume has replaced it.
        final List<OrganisationModel> models = organisationModels;
        new Thread(new Runnable(){
            public void run() {
                String url = "suppliertype/lists?logged_in_userid=" +user_id+"&comp_id=" + comp_id + "&org_id=" + org_id;

                // The stored token goes with the request; a null response means nothing is parsed
                // and only the dialog is closed.
                String response = WebAccess.executeGetRequest(url,mPRefs.getString("TOKEN",""));
                if(response!=null) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        boolean success = jObject.getBoolean("success");
                        // When success is false nothing is stored, but the UI step still runs with
                        // the empty list, so the title reads "0 Master".
                        if (success) {
                            JSONObject jsonObject;
                            jsonObject = jObject.getJSONObject("response");

                            JSONArray jArray = jsonObject.getJSONArray("result");
                            final ArrayList<Integer> ids = new ArrayList<>();
                            ids_sup_type = ids;
                            for (int l = 0; l < jArray.length(); l++) {

                                jsonObject = jArray.getJSONObject(l);
                                JSONArray org_JsonArray = jsonObject.getJSONArray("org_list");

                                // Known ids are updated in place and new ids inserted; the count
                                // stored with the master is the length of org_list.
                                if (db.CheckIdAvailableinSupplierType(jsonObject.getInt("sup_type_id"))){

                                long res=db.updateSupplierTypeMaster(jsonObject.getString("sup_type_id"), jsonObject.getString("sup_type_name"), jsonObject.getString("sup_type_status"), jsonObject.getString("status_name"), jsonObject.getString("add_dt"), org_JsonArray.length());
                                // Child rows are written only when the master write did not return
                                // -1.
                                if(res!=-1){

                                    JSONArray arr = jsonObject.getJSONArray("org_list");
                                    // The old organisation links are deleted before those in
                                    // org_list are added again, so links dropped on the server
                                    // disappear locally and none are doubled.
                                    db.deleteOrganizationSupplierType(jsonObject.getInt("sup_type_id"));

                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject json = arr.getJSONObject(i);
                                        db.addOrganization_suppliertype(json.getString("org_id"), jsonObject.getString("sup_type_id"));



                                    }
                                    JSONArray jArray1 = jsonObject.getJSONArray("sup_type_info");

                                    for (int k = 0; k < jArray1.length(); k++){
                                        JSONObject jsonObject1 = jArray1.getJSONObject(k);
                                        JSONArray jArray2 = jsonObject1.getJSONArray("activitylst_json");
                                        for (int j = 0; j < jArray2.length(); j++){

                                            JSONObject json = jArray2.getJSONObject(j);
                                            // Only the value of each activity is updated, keyed by
                                            // its id; names and descriptions are written only on
                                            // insert.
                                            db.updateSupplierTypeDetailMaster(jsonObject.getInt("sup_type_id"), json.getInt("id"), json.getInt("value"));
                                        }

                                    }

                                }
                                } else{
                                    long  res=db.addSupplierTypeMaster(jsonObject.getString("sup_type_id"), jsonObject.getString("sup_type_name"), jsonObject.getString("sup_type_status"), jsonObject.getString("status_name"), jsonObject.getString("add_dt"), org_JsonArray.length());
                                    if(res!=-1){
                                       JSONArray arr = jsonObject.getJSONArray("org_list");

                                        for (int i = 0; i < arr.length(); i++) {
                                            JSONObject json = arr.getJSONObject(i);
                                            db.addOrganization_suppliertype(json.getString("org_id"), jsonObject.getString("sup_type_id"));


                                        }

                                        JSONArray jArray1 = jsonObject.getJSONArray("sup_type_info");

                                        for (int k = 0; k < jArray1.length(); k++){
                                            JSONObject jsonObject1 = jArray1.getJSONObject(k);
                                            JSONArray jArray2 = jsonObject1.getJSONArray("activitylst_json");
                                            for (int j = 0; j < jArray2.length(); j++){

                                                JSONObject json = jArray2.getJSONObject(j);

                                                // The insert path also stores each activity's name
                                                // and description.
                                                db.addSupplierTypeDetailMaster(jsonObject.getInt("sup_type_id"), json.getInt("id"), json.getString("activity_list_name"), json.getString("activity_list_descr"), json.getInt("value"));
                                            }

                                        }
                                    }
                                }
                                    // The list row is built from the JSON whether or not the
                                    // database write succeeded.
                                    OrganisationModel model=new OrganisationModel();
                                    ids.add(jsonObject.getInt("sup_type_id"));

                                    model.setCust_type_name(jsonObject.getString("sup_type_name"));
                                    model.setAdd_dt(jsonObject.getString("add_dt"));
                                    JSONArray sup_type_info = jsonObject.getJSONArray("sup_type_info");
                                    // If sup_type_info has several entries, each one overwrites
                                    // the price list and tags, so the last one wins; with none,
                                    // the model keeps its defaults.
                                    for(int i=0;i<sup_type_info.length();i++){
                                        JSONObject jjsup= sup_type_info.getJSONObject(i);
                                        model.setPrice_list_id(jjsup.getInt("price_list_id"));
                                        model.setPrice_list_name(jjsup.getString("price_list_name"));
                                        JSONArray activitylst_json= jjsup.getJSONArray("activitylst_json");
                                        List<String> arr=new ArrayList<>();
                                        for(int m=0;m<activitylst_json.length();m++){
                                            JSONObject jjactivitylst_json= activitylst_json.getJSONObject(m);
                                            arr.add(jjactivitylst_json.getString("activity_list_name"));
                                        }
                                        model.setMoreTag(arr);
                                    }

                                   // models is filled on this thread before any adapter holds it;
                                   // the adapter only receives it on the UI thread after the loop.
                                   models.add(model);
                                }

                        }
                        // If the fragment has no activity any more, the thread returns without
                        // touching the views.
                        if(getActivity()==null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                // This is a stale result: onResume has swapped organisationModels
                                // since this load began, so the list is dropped and the newer load
                                // updates the screen.
                                if (models != organisationModels)
                                    return;
                                // The singular form is used for 0 or 1 entries: 1 gives "1
                                // Master", 3 gives "3 Masters", 0 gives "0 Master".
                                txttitle.setText(models.size() + (models.size() > 1 ? " Masters" : " Master"));
                                // Each load builds a new adapter over its own list instead of
                                // updating the old one.
                                adapter = new customAdapter(getContext(), models);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // The empty view shows whenever the list has no rows.
                                listview.setEmptyView(empty_view);

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog(getActivity());
                    }
                } else {
                    Utils.dismissProgressDialog(getActivity());
                }
            }
        }).start();
    }

    /**
     * Joins the activity_list_name of each object, one per line; two objects named A and B give
     * "A\nB". An empty array gives an empty string, and a missing key throws JSONException.
     */
    public String getOrderMoreItems(JSONArray array) throws JSONException {
        List<String> ss = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject jjaactivity_list_name = array.getJSONObject(i);
            ss.add(jjaactivity_list_name.getString("activity_list_name"));

        }
        return TextUtils.join("\n", ss);
    }
}
