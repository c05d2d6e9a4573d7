/*
 * Syncs the server's customer type list into the local database and shows it as a list of cards,
 * one per customer type. Each onResume reads the user, company and organisation IDs from default
 * SharedPreferences, starts a fresh list and calls loadCustomerTypeList. That method fetches the
 * list on a background thread, writes each entry to the database and builds an OrganisationModel
 * for it. It then switches to the UI thread to set the title and bind a new customAdapter. The
 * cust_type_id values collected during that pass are what the add button hands to
 * AddCustomerTypeActivity.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import co.lujun.androidtagview.TagView;

import com.fenratec.salestrendz.AddCustomerTypeActivity;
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

public class CustomerTypeSettingsFragment extends Fragment {

    String comp_id, user_id;
    int org_id;
    private ListView listview;
    private LinearLayout lladd;
    View empty_view;
    private TextView imgadd, txtsubtitle, txttitle;
    private customAdapter adapter;
    private SharedPreferences mPRefs;
    int count;
    List<OrganisationModel> organisationModels;

    /**
     * Holds the IDs from the most recent successful response. It stays null until one arrives, and
     * a null extra is what the add screen receives if it is opened before then.
     */
    ArrayList<Integer> ids_cust_type;

    private DatabaseHandler db;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_type_settings, container, false);

        db = DatabaseHandler.getInstance(getActivity());

        listview = (ListView) view.findViewById(R.id.listview);
        lladd = (LinearLayout) view.findViewById(R.id.ll_add);
        imgadd = (TextView) view.findViewById(R.id.img_add);
        txtsubtitle = (TextView) view.findViewById(R.id.txt_subtitle);
        txttitle = (TextView) view.findViewById(R.id.txt_title);
        empty_view = view.findViewById(R.id.ll_empty);

        // Must be set here because onResume and the background thread both read from it.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddCustomerTypeActivity.class);
                // Sends the IDs already on the server, read at tap time, so it reflects the latest
                // finished load.
                intent.putIntegerArrayListExtra("ids_cust_type", ids_cust_type);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getApplication().trackScreenView("Customer Type Change Fragment");

        // The subtitle falls back in a chain: organisation name, then user first name, then the
        // Utils label for the user type ID, which itself defaults to 1.
        int mUser_TypeId = mPRefs.getInt("USER_TYPE_ID", 1);
        String userName = mPRefs.getString("USER_FNAME", Utils.getUser(mUser_TypeId));
        String organisationName = mPRefs.getString("ORGANISATION_NAME", userName);
        txtsubtitle.setText(organisationName);

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        // A new list on every resume, so returning to the screen reloads rather than appending to
        // the previous rows.
        organisationModels = new ArrayList<>();
        loadCustomerTypeList();
    }

    /**
     * Shows a progress dialog, then fetches and parses on a new thread. Only the final view update
     * is posted to the UI thread, and every exit path dismisses the dialog.
     */
    void loadCustomerTypeList() {

        Utils.showProgressDialog(getContext(), "");

        // Captured locally so that this thread keeps filling its own list even if a later onResume
        // replaces organisationModels.
        final List<OrganisationModel> models = organisationModels;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A relative query path carrying the logged-in user, company and organisation IDs,
                // sent with the stored TOKEN.
                String baseURL = "customertype/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&org_id=" + org_id;
                String mToken = mPRefs.getString("TOKEN", "");
                String strRes = WebAccess.executeGetRequest(baseURL, mToken);

                // A null response skips parsing entirely and only closes the dialog, so the list
                // keeps whatever it showed before.
                if (strRes != null) {

                    try {
                        JSONObject mainObj = new JSONObject(strRes);
                        if (mainObj.getBoolean("success")) {
                            JSONArray resObj = mainObj.getJSONObject("response").getJSONArray("result");
                            final ArrayList<Integer> ids = new ArrayList<>();
                            // The field points at the same list that the loop fills, so IDs become
                            // visible to the add button while parsing is still in progress.
                            ids_cust_type = ids;
                            for (int order = 0; order < resObj.length(); order++) {
                                JSONObject custType_obj = resObj.getJSONObject(order);
                                JSONArray org_array = custType_obj.getJSONArray("org_list");
                                // Chooses update or insert by whether the local table already
                                // holds this cust_type_id. Both branches write the organisation
                                // links and the activity values.
                                if (db.CheckIdAvailableinCustomerType(custType_obj.getInt("cust_type_id"))) {
                                    long ids_cus = db.updateCustomerTypeMaster(custType_obj.getString("cust_type_id"),
                                            custType_obj.getString("cust_type_name"), custType_obj.getString("cust_type_status"), custType_obj.getString("status_name"), custType_obj.getString("add_dt"),org_array.length());

                                    // Child rows are written only when the master update returns
                                    // something other than -1.
                                    if (ids_cus != -1) {
                                        JSONArray orgs_array = custType_obj.getJSONArray("org_list");

                                        // Runs before the org_list entries are added so that the
                                        // stored links are rebuilt from the server's list rather
                                        // than added on top of it.
                                        db.deleteOrganizationCustomerType(custType_obj.getInt("cust_type_id"));

                                        for (int i = 0; i < orgs_array.length(); i++) {
                                            JSONObject jo = orgs_array.getJSONObject(i);
                                            db.addOrganization_customertype(jo.getString("org_id"),
                                                    custType_obj.getString("cust_type_id"));
                                        }

                                        JSONArray cusType_info_array = custType_obj.getJSONArray("cust_type_info");
                                        for (int i = 0; i < cusType_info_array.length(); i++) {
                                            JSONObject cusTypeDetail_info_obj = cusType_info_array.getJSONObject(i);
                                            JSONArray activitylst_json_array = cusTypeDetail_info_obj.getJSONArray("activitylst_json");
                                            for (int j = 0; j < activitylst_json_array.length(); j++) {
                                                JSONObject activitylst_jsonObj = activitylst_json_array.getJSONObject(j);
                                                // The update path sets only the numeric value per
                                                // activity ID. Names and descriptions are written
                                                // only on insert.
                                                db.updateCustomerTypeDetailMaster(custType_obj.getInt("cust_type_id"),
                                                        activitylst_jsonObj.getInt("id"),
                                                        activitylst_jsonObj.getInt("value"));
                                            }
                                        }
                                    }

                                } else {
                                    long custType_ids = db.addCustomerTypeMaster(custType_obj.getString("cust_type_id"),
                                            custType_obj.getString("cust_type_name"), custType_obj.getString("cust_type_status"), custType_obj.getString("status_name"), custType_obj.getString("add_dt"),org_array.length());
                                    // Same -1 gate as the update branch. New types get their
                                    // organisation links and full activity detail rows.
                                    if (custType_ids != -1) {
                                        JSONArray orgs_array = custType_obj.getJSONArray("org_list");
                                        for (int i = 0; i < orgs_array.length(); i++) {
                                            JSONObject jo = orgs_array.getJSONObject(i);
                                            db.addOrganization_customertype(jo.getString("org_id"),
                                                    custType_obj.getString("cust_type_id"));
                                        }

                                        JSONArray cusType_info_array = custType_obj.getJSONArray("cust_type_info");
                                        for (int i = 0; i < cusType_info_array.length(); i++) {
                                            JSONObject cusTypeDetail_info_obj = cusType_info_array.getJSONObject(i);
                                            JSONArray activitylst_json_array = cusTypeDetail_info_obj.getJSONArray("activitylst_json");
                                            for (int j = 0; j < activitylst_json_array.length(); j++) {
                                                JSONObject activitylst_jsonObj = activitylst_json_array.getJSONObject(j);
                                                // On insert, the type ID is read from each
                                                // cust_type_info entry, while the update path uses
                                                // the outer object's cust_type_id.
                                                db.addCustomerTypeDetailMaster(cusTypeDetail_info_obj.getInt("cust_type_id"),
                                                        activitylst_jsonObj.getInt("id"),
                                                        activitylst_jsonObj.getString("activity_list_name"),
                                                        activitylst_jsonObj.getString("activity_list_descr"),
                                                        activitylst_jsonObj.getInt("value"));

                                            }
                                        }
                                    }
                                }

                                // A display model is built for every entry, whether or not the
                                // database writes above succeeded.
                                OrganisationModel organisationModel = new OrganisationModel();

                                ids.add(custType_obj.getInt("cust_type_id"));
                                organisationModel.setCust_type_name(custType_obj.getString("cust_type_name"));
                                organisationModel.setAdd_dt(custType_obj.getString("add_dt"));

                                JSONArray cusType_info_array = custType_obj.getJSONArray("cust_type_info");
                                // Each cust_type_info entry overwrites the price list and tags, so
                                // the last entry wins. For example, entries with price_list_id 3
                                // and then 0 leave 0, and the row shows the unlinked price layout.
                                for (int i = 0; i < cusType_info_array.length(); i++) {
                                    JSONObject cusTypeDetail_info_obj = cusType_info_array.getJSONObject(i);
                                    organisationModel.setPrice_list_id(cusTypeDetail_info_obj.getInt("price_list_id"));
                                    organisationModel.setPrice_list_name(cusTypeDetail_info_obj.getString("price_list_name"));
                                    JSONArray activitylst_json_array = cusTypeDetail_info_obj.getJSONArray("activitylst_json");

                                    List<String> actList = new ArrayList<String>();
                                    for (int j = 0; j < activitylst_json_array.length(); j++) {
                                        JSONObject activitylst_jsonObj = activitylst_json_array.getJSONObject(j);
                                        actList.add(activitylst_jsonObj.getString("activity_list_name"));
                                    }
                                    organisationModel.setMoreTag(actList);
                                }

                                // Filled off the UI thread. The adapter reads it only after the
                                // runOnUiThread hop below.
                                models.add(organisationModel);
                            }
                        }

                        // When the fragment has been detached before parsing finishes, there is no
                        // activity and the view update is skipped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();

                                    // The title is singular for counts up to 1: 0 gives "0
                                    // Master", 1 gives "1 Master", 2 gives "2 Masters". A response
                                    // with success false also lands here with 0.
                                    txttitle.setText(models.size() + (models.size() > 1 ? " Masters" : " Master"));

                                    adapter = new customAdapter(getContext(), models);
                                    listview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // An empty adapter makes the ListView show ll_empty instead.
                                    listview.setEmptyView(empty_view);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // A parse error midway leaves models partly filled but never bound, so the
                        // screen keeps its previous adapter.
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
     * Joins each element's activity_list_name with newlines. For example, names A and B give
     * "A\nB", and an empty array gives an empty string.
     */
    public String getOrderMoreItems(JSONArray itemsJSONArray) throws JSONException {
        List orders = new ArrayList<String>();
        for (int order = 0; order < itemsJSONArray.length(); order++) {
            JSONObject cusTypeDetail_info_obj = itemsJSONArray.getJSONObject(order);
            orders.add(cusTypeDetail_info_obj.getString("activity_list_name"));
        }
        return TextUtils.join("\n", orders);
    }


    /**
     * Adapts a list of OrganisationModel to row_customer_type_settings rows, reusing each row's
     * views through a ViewHolder stored in the row's tag.
     */
    class customAdapter extends BaseAdapter {

        Context context;
        List<OrganisationModel> organisationModels;

        private LayoutInflater inflater;

        public customAdapter(Context context, List<OrganisationModel> listItems) {
            this.context = context;
            this.organisationModels = listItems;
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
            // Returns the first index holding an equal model, which is the position itself unless
            // an earlier element compares equal.
            return organisationModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ViewHolder holder;

            // Inflation and findViewById run only for new rows. Recycled rows reuse the holder
            // saved with setTag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_customer_type_settings, null);

                holder = new ViewHolder();

                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                holder.txt_list_name = (TextView) convertView.findViewById(R.id.txt_list_name);
                holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
                holder.txt_title_name = (TextView) convertView.findViewById(R.id.txt_title_name);
                holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
                holder.ll_add_text = (LinearLayout) convertView.findViewById(R.id.ll_add_text);

                holder.mTagContainerLayout4 = (TagContainerLayout) convertView.findViewById(R.id.tagcontainerLayout4);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrganisationModel finalListItem = (OrganisationModel) getItem(position);

            holder.txt_title_name.setText(finalListItem.getCust_type_name());
            holder.txt_date.setText("Added on " + Utils.getConvertDate(finalListItem.getAdd_dt()));

            holder.mTagContainerLayout4.setTags(finalListItem.getMoreTag());
            // Set again on every bind so that the listener uses this row's holder. A tap recolours
            // only the tapped tag, to gray text on yellow with a black border.
            holder.mTagContainerLayout4.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {

                    TagView tagView = holder.mTagContainerLayout4.getTagView(position);
                    tagView.setTagTextColor(Color.GRAY);
                    tagView.setTagBackgroundColor(Color.YELLOW);
                    tagView.setTagBorderColor(Color.BLACK);
                    tagView.postInvalidate();
                }

                @Override
                public void onTagLongClick(final int position, String text) {
                }

                @Override
                public void onTagCrossClick(int position) {

                }
            });

            // A price_list_id of 0 means no linked price list and shows ll_price. Any other value
            // shows the linked list's name. Both views get an explicit visibility because recycled
            // rows carry the previous row's state.
            if (finalListItem.getPrice_list_id() == 0) {
                holder.ll_price.setVisibility(View.VISIBLE);
                holder.txt_price.setVisibility(View.GONE);
            } else if (finalListItem.getPrice_list_id() != 0) {
                holder.txt_price.setVisibility(View.VISIBLE);
                holder.ll_price.setVisibility(View.GONE);
                holder.txt_price.setText("Linked to " + finalListItem.getPrice_list_name() + " pricelist");
            }

            return convertView;
        }

        private class ViewHolder {
            TextView txt_title_name, txt_list_name, txt_date, txt_price;
            LinearLayout ll_price, ll_add_text;
            TagContainerLayout mTagContainerLayout4;
        }
    }

}
