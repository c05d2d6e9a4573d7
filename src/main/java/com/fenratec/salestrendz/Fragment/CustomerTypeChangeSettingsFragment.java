/*
 * Lists the customer types for the signed-in user's company and organisation, writes each one into
 * the local database, and lets the user unlink a type or its price list. Each onResume reads the
 * user, company and organisation ids from preferences and calls loadCustomerTypeList. That method
 * fetches the list on a worker thread, syncs every entry into DatabaseHandler, builds
 * OrganisationModel rows and swaps in a new customAdapter on the UI thread. Each inflated row view
 * registers a LocalBroadcastManager receiver for "change_org_setting" that shows or hides its
 * remove button; rowReceivers tracks them so they are unregistered before each adapter swap and in
 * onDestroyView. A successful unlink request ends by calling onResume again, which refetches the
 * whole list.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.AddCustomerTypeActivity;
import com.fenratec.salestrendz.ChangePriceListActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrganisationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the customer type masters; its rows act only while their remove button is
 * visible, and that visibility serves as the edit-mode flag.
 */
public class CustomerTypeChangeSettingsFragment extends Fragment {
    private ListView listview;
    private customAdapter adapter;
    /**
     * Points at the list being filled by the latest load; it is replaced with a new empty list
     * before the request is sent.
     */
    List<OrganisationModel> organisationModels;
    /**
     * The dialog fields are reassigned each time a remove dialog opens, so they only refer to the
     * most recent dialog's views.
     */
    private TextView txttitle, txtsubtitle,txttitle1,txtcancelno,txtcancelyes,imgadd;
    private LinearLayout lladd,llpopupordercancel;
    View empty_view;
    private SharedPreferences mPRefs;
    /**
     * Read in onResume rather than onCreateView, so every reload uses the current preference
     * values; both default to an empty string.
     */
    String user_id, comp_id;
    /**
     * Defaults to 0 when ORGANISATION_ID is not stored.
     */
    int org_id;
    BottomSheetLayout bottomsheet;
    /**
     * Filled on the worker thread with the cust_type_id of every parsed entry; it stays null until
     * a load reaches the parsing step.
     */
    ArrayList<Integer> ids_cust_type;
    int count;
    private DatabaseHandler db;
    /**
     * One receiver per inflated row view, kept so they can all be unregistered before the adapter
     * is replaced or the view is destroyed.
     */
    private final List<BroadcastReceiver> rowReceivers = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_type_change_settings, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        bottomsheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        listview = (ListView) view.findViewById(R.id.listview);
        lladd = (LinearLayout) view.findViewById(R.id.ll_add);
        imgadd = (TextView) view.findViewById(R.id.img_add);
        txtsubtitle = (TextView) view.findViewById(R.id.txt_subtitle);
        txttitle = (TextView) view.findViewById(R.id.txt_title);
        empty_view = view.findViewById(R.id.ll_empty);
        // The same default preferences supply the ids, token and RIGHT_TITLE mode read later in
        // this class.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int id=mPRefs.getInt("USER_TYPE_ID",1);
        // Subtitle falls back in order: ORGANISATION_NAME, then USER_FNAME, then Utils.getUser
        // with USER_TYPE_ID, which itself defaults to 1.
        String user=mPRefs.getString("ORGANISATION_NAME",mPRefs.getString("USER_FNAME",Utils.getUser(id)));
        txtsubtitle.setText(user);
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intadd = new Intent(getActivity(), AddCustomerTypeActivity.class);
                // Sends the ids from the latest load, so the add screen receives null if it opens
                // before any load has parsed a response.
                intadd.putIntegerArrayListExtra("ids_cust_type", ids_cust_type);
                startActivity(intadd);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from the add or change-price-list screens refreshes
        // the list; the unlink flows also call it directly to force a reload.
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Type Change Setting Fragment");
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        loadCustomerTypeList();
    }

    @Override
    public void onDestroyView() {
        // Receivers are removed before the superclass tears down the view, while getActivity still
        // returns the host activity.
        unregisterRowReceivers();
        super.onDestroyView();
    }

    private void unregisterRowReceivers() {
        // Without an activity the receivers cannot be looked up in LocalBroadcastManager, but the
        // list is still cleared so stale entries are not kept.
        if (getActivity() != null) {
            for (BroadcastReceiver receiver : rowReceivers) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
        }
        rowReceivers.clear();
    }

    /**
     * Shows a progress dialog, then fetches and parses on a new thread. UI changes are posted back
     * through runOnUiThread because the adapter and views may only be touched on the main thread.
     */
    void loadCustomerTypeList() {
        Utils.showProgressDialog(getContext(), "");
        // The worker thread fills this final local list; the UI runnable hands the same instance
        // to the adapter.
        final List<OrganisationModel> models = new ArrayList<>();
        organisationModels = models;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the ids read in the latest onResume; org_id is 0 when no organisation is
                // stored.
                String get_url = "customertype/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&org_id=" + org_id;
                String response = WebAccess.executeGetRequest(get_url, mPRefs.getString("TOKEN", ""));
                // A null response only dismisses the progress dialog, leaving the previous adapter
                // on screen.
                if (response != null) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // A missing success key throws JSONException, which the catch below
                        // handles by dismissing the progress dialog without changing the list.
                        boolean success = result.getBoolean("success");

                        // When success is false nothing is parsed, but the UI step still runs with
                        // the empty list, so the empty view shows and the title reads "0 Master".
                        if (success) {

                            JSONObject r = result.getJSONObject("response");
                            JSONArray resultResponse = r.getJSONArray("result");

                            final ArrayList<Integer> ids = new ArrayList<>();
                            // Assigned before the loop, so the field fills up as entries are
                            // parsed rather than once the loop finishes.
                            ids_cust_type = ids;
                            for (int i = 0; i < resultResponse.length(); i++) {
                                JSONObject obj = resultResponse.getJSONObject(i);
                                JSONArray org_list = obj.getJSONArray("org_list");
                                // Sync the customer type into the local database before building the list
                                if (db.CheckIdAvailableinCustomerType(obj.getInt("cust_type_id"))) {
                                    long id1 = db.updateCustomerTypeMaster(obj.getString("cust_type_id"), obj.getString("cust_type_name"), obj.optString("cust_type_status"), obj.getString("status_name"), obj.getString("add_dt"), org_list.length());
                                    // A result of -1 from the master write skips the organisation
                                    // and activity sync for that type, but the row is still added
                                    // to the on-screen list below.
                                    if (id1 != -1) {
                                        JSONArray obj2 = obj.getJSONArray("org_list");
                                        // Existing organisation links are deleted before the
                                        // server's list is re-added, so the local links match the
                                        // response instead of piling up across reloads.
                                        db.deleteOrganizationCustomerType(obj.getInt("cust_type_id"));
                                        for (int k = 0; k < obj2.length(); k++) {
                                            JSONObject obj3 = obj2.getJSONObject(k);
                                            db.addOrganization_customertype(obj3.getString("org_id"), obj.getString("cust_type_id"));
                                        }
                                        JSONArray obj5 = obj.getJSONArray("cust_type_info");
                                        for (int m = 0; m < obj5.length(); m++) {
                                            JSONObject objc = obj5.getJSONObject(m);
                                            // optJSONArray returns null when activitylst_json is
                                            // absent, so such an entry is skipped instead of
                                            // aborting the sync.
                                            JSONArray obj6 = objc.optJSONArray("activitylst_json");
                                            if (obj6 != null) {
                                                for (int n = 0; n < obj6.length(); n++) {
                                                    JSONObject obj7 = obj6.getJSONObject(n);
                                                    // Status is 1 when value equals "active" ignoring
                                                    // case, otherwise 0; for example "Active" gives 1
                                                    // and "Inactive" gives 0. Rows are matched on the
                                                    // type id and the activity id.
                                                    db.updateCustomerTypeDetailMaster(obj.getInt("cust_type_id"), obj7.getInt("id"), obj7.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // First time this type is seen locally: the master row is
                                    // inserted, then its organisation links and activity details.
                                    long id = db.addCustomerTypeMaster(obj.getString("cust_type_id"), obj.getString("cust_type_name"), obj.optString("cust_type_status"), obj.getString("status_name"), obj.getString("add_dt"), org_list.length());
                                    if (id != -1) {
                                        JSONArray obj2 = obj.getJSONArray("org_list");
                                        for (int k = 0; k < obj2.length(); k++) {
                                            JSONObject obj3 = obj2.getJSONObject(k);
                                            db.addOrganization_customertype(obj3.getString("org_id"), obj.getString("cust_type_id"));
                                        }
                                        JSONArray obj4 = obj.getJSONArray("cust_type_info");
                                        for (int l = 0; l < obj4.length(); l++) {
                                            JSONObject obj5 = obj4.getJSONObject(l);
                                            JSONArray obj6 = obj5.optJSONArray("activitylst_json");
                                            if (obj6 != null) {
                                                for (int m = 0; m < obj6.length(); m++) {
                                                    JSONObject obj7 = obj6.getJSONObject(m);
                                                    // The insert uses the cust_type_id found inside each
                                                    // cust_type_info entry, and it also stores the
                                                    // activity's name and description, which the update
                                                    // path does not write.
                                                    db.addCustomerTypeDetailMaster(obj5.getInt("cust_type_id"), obj7.getInt("id"), obj7.getString("activity_list_name"), obj7.getString("activity_list_descr"), obj7.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);
                                                }
                                            }
                                        }
                                    }
                                }
                                OrganisationModel organisationModel = new OrganisationModel();
                                // Ids are collected in the same order as the models, so both lists
                                // line up.
                                ids.add(obj.getInt("cust_type_id"));
                                organisationModel.setCust_type_id(obj.getInt("cust_type_id"));
                                organisationModel.setCust_type_name(obj.getString("cust_type_name"));
                                organisationModel.setAdd_dt(obj.getString("add_dt"));

                                JSONArray jsonArray_cust_type_info = obj.getJSONArray("cust_type_info");
                                // When there are several cust_type_info entries, each one
                                // overwrites the price list and tags, so the last entry decides
                                // what the row shows.
                                for (int j = 0; j < jsonArray_cust_type_info.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray_cust_type_info.getJSONObject(j);
                                    organisationModel.setPrice_list_id(jsonObject2.getInt("price_list_id"));
                                    organisationModel.setPrice_list_name(jsonObject2.getString("price_list_name"));
                                    // Unlike the sync loops above, getJSONArray throws when
                                    // activitylst_json is missing, and that exception ends the
                                    // whole parse through the catch below.
                                    JSONArray jsonArray_activitylst_json = jsonObject2.getJSONArray("activitylst_json");
                                    List<String> lsttags = new ArrayList<String>();
                                    for (int k = 0; k < jsonArray_activitylst_json.length(); k++) {
                                        JSONObject jsonObject3 = jsonArray_activitylst_json.getJSONObject(k);
                                        lsttags.add(jsonObject3.getString("activity_list_name"));
                                    }
                                    organisationModel.setMoreTag(lsttags);
                                }
                                models.add(organisationModel);
                            }

                        }
                        // When the fragment has been detached by the time the response arrives,
                        // the parsed list is not shown.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    // Singular only for exactly one: 0 gives "0 Master", 1 gives
                                    // "1 Master", 3 gives "3 Masters".
                                    txttitle.setText(models.size() + (models.size() > 1 ? " Masters" : " Master"));
                                    // The old rows' receivers must be released first; the new
                                    // adapter inflates fresh rows that each register their own
                                    // receiver, so skipping this would leave extra receivers after
                                    // every reload.
                                    unregisterRowReceivers();
                                    adapter = new customAdapter(getContext(), models);
                                    listview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // Set after the adapter so an empty result shows the empty
                                    // layout in place of the list.
                                    listview.setEmptyView(empty_view);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure dismisses the dialog and leaves the previous adapter on
                        // screen.
                        Utils.dismissProgressDialog(getActivity());
                    }
                } else {
                    Utils.dismissProgressDialog(getActivity());
                }
            }
        });
        thread.start();
    }

    /**
     * Joins the activity_list_name of every element with newlines; for example names "Call" and
     * "Visit" give "Call\nVisit", and an empty array gives "". An element without that key throws
     * JSONException to the caller.
     */
    public String getOrderMoreItems(JSONArray jsonArray) throws JSONException {
        List<String> listMoreItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            listMoreItems.add(jsonObject.getString("activity_list_name"));
        }
        return TextUtils.join("\n", listMoreItems);
    }


    /**
     * Binds one OrganisationModel per row and wires the row's edit-mode actions; it keeps the list
     * reference it is given rather than copying it.
     */
    class customAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater;
        List<OrganisationModel> organisationModels;

        public List<OrganisationModel> getModels() {
            return organisationModels;
        }

        public customAdapter(Context context, List<OrganisationModel> organisationModels) {
            this.context = context;
            this.organisationModels = organisationModels;

        }

        @Override
        public int getCount() {
            return organisationModels.size();
        }

        @Override
        public Object getItem(int i) {
            return organisationModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the position of the first element equal to item i, which is i unless an
            // earlier element is equal to it.
            return organisationModels.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;
            // A recycled row keeps its holder in the view tag, so the findViewById lookups and
            // receiver registration run once per inflated view.
            if (view == null) {
                view = inflater.inflate(R.layout.row_customer_type_change_settings, null);
                holder = new ViewHolder();
                holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                holder.txt_list_name = (TextView) view.findViewById(R.id.txt_list_name);
                holder.txt_price = (TextView) view.findViewById(R.id.txt_price);
                holder.txt_title_name = (TextView) view.findViewById(R.id.txt_title_name);
                holder.ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
                holder.ll_remove = (LinearLayout) view.findViewById(R.id.ll_remove);
                holder.mTagContainerLayout4 = (TagContainerLayout) view.findViewById(R.id.tagcontainerLayout4);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final OrganisationModel organisationModel = (OrganisationModel) getItem(i);
            holder.txt_title_name.setText(organisationModel.getCust_type_name());
            holder.txt_date.setText(String.format("Added on %s", Utils.getConvertDate(organisationModel.getAdd_dt())));
            // The receiver belongs to the row view, not to a model, so on a recycled view it
            // toggles whichever customer type the view currently shows. The holder.receiver check
            // stops a second registration when the view is rebound.
            if (getActivity() != null && holder.receiver == null) {
                // Toggles the remove button whenever the edit mode is switched
                BroadcastReceiver mMyBroadcastReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        String actionName = intent.getAction();
                        // The filter already limits delivery to this action; the check also makes
                        // a null action throw.
                        if (actionName.equals("change_org_setting")) {
                            // Flips between GONE and VISIBLE on each broadcast, so two broadcasts
                            // restore the original state; an INVISIBLE button is left unchanged.
                            if (holder.ll_remove.getVisibility() == View.GONE) {
                                holder.ll_remove.setVisibility(View.VISIBLE);
                            } else {
                                if (holder.ll_remove.getVisibility() == View.VISIBLE) {
                                    holder.ll_remove.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                };
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMyBroadcastReceiver, new IntentFilter("change_org_setting"));
                holder.receiver = mMyBroadcastReceiver;
                rowReceivers.add(mMyBroadcastReceiver);
            }
            // Every bind resets the remove button from the stored RIGHT_TITLE, overriding earlier
            // broadcast toggles: "edit" (the default) hides it, "save" shows it, and any other
            // value leaves it as it was.
            String right_title = mPRefs.getString("RIGHT_TITLE", "edit");
            if (right_title.equalsIgnoreCase("edit")) {
                holder.ll_remove.setVisibility(View.GONE);
            } else if (right_title.equalsIgnoreCase("save")) {
                holder.ll_remove.setVisibility(View.VISIBLE);
            }
            // A price_list_id of 0 means no price list is linked, so the link prompt shows;
            // otherwise the linked name shows, for example "Linked to Retail pricelist".
            if (organisationModel.getPrice_list_id() == 0) {
                holder.ll_price.setVisibility(View.VISIBLE);
                holder.txt_price.setVisibility(View.GONE);
            } else if (organisationModel.getPrice_list_id() != 0) {
                holder.txt_price.setVisibility(View.VISIBLE);
                holder.ll_price.setVisibility(View.GONE);
                holder.txt_price.setText(String.format("Linked to %s pricelist", organisationModel.getPrice_list_name()));
            }
            holder.mTagContainerLayout4.setTags(organisationModel.getMoreTag());
            // Listeners are replaced on every bind so they capture this position's model and
            // holder; a recycled view must not keep acting on its earlier customer type.
            holder.ll_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only in edit mode, opening the price list chooser for this customer
                    // type by name and id.
                    if (holder.ll_remove.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(getActivity(), ChangePriceListActivity.class);
                        intent.putExtra("name", organisationModel.getCust_type_name());
                        intent.putExtra("selected_cust_type_id", organisationModel.getCust_type_id());
                        startActivity(intent);
                    }
                }
            });
            // In edit mode a linked price list opens a bottom sheet with actions for that list;
            // outside edit mode the tap does nothing.
            holder.txt_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.ll_remove.getVisibility() == View.VISIBLE) {
                        final View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null, false);
                        TextView txtcancel = (TextView) sheetView.findViewById(R.id.btn_cancel);
                        TextView txttitle = (TextView) sheetView.findViewById(R.id.txt_popup_title);
                        txttitle.setText("Price List");
                        txtcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checked first so tapping cancel while no sheet is showing does
                                // nothing.
                                if (bottomsheet.isSheetShowing()) {
                                    bottomsheet.dismissSheet();
                                }
                            }
                        });
                        final ListView lv = (ListView) sheetView.findViewById(R.id.listview);
                        String[] values1 = new String[]{
                                "Change Price List", "Remove Price List", "View Price List"
                        };
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.row_popup_order, values1);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view,
                                                    int position, long id) {
                                final String item = (String) lv.getItemAtPosition(position);
                                // The branches compare against the same labels listed above, so
                                // renaming an option requires changing its branch too.
                                if (item.contentEquals("Change Price List")) {
                                    bottomsheet.dismissSheet();
                                    Intent intent = new Intent(getActivity(), ChangePriceListActivity.class);
                                    intent.putExtra("name", organisationModel.getCust_type_name());
                                    intent.putExtra("selected_cust_type_id", organisationModel.getCust_type_id());
                                    startActivity(intent);
                                } else if (item.contentEquals("Remove Price List")) {
                                    // The sheet is dismissed before the confirmation dialog opens
                                    // so the two do not overlap.
                                    bottomsheet.dismissSheet();
                                    final Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.popup_remove);
                                    txttitle1 = (TextView) dialog.findViewById(R.id.txt_title);
                                    // The title embeds the type name, for example "Are you sure
                                    // you would \n remove Retail Price List?".
                                    txttitle1.setText("Are you sure you would \n remove " + (organisationModel.getCust_type_name()) + " Price List?");
                                    llpopupordercancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
                                    txtcancelyes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
                                    txtcancelno = (TextView) dialog.findViewById(R.id.txt_cancel_no);
                                    txtcancelno.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    txtcancelyes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final Map<String, String> params = new HashMap<String, String>();
                                            params.put("logged_in_userid", user_id);
                                            params.put("comp_id", comp_id);
                                            params.put("cust_type_id", String.valueOf(organisationModel.getCust_type_id()));
                                            params.put("org_id", String.valueOf(org_id));
                                            // Unlinks by the price list id currently stored on the
                                            // model, which comes from the last cust_type_info
                                            // entry of the latest load.
                                            params.put("price_list_master_id", String.valueOf(organisationModel.getPrice_list_id()));
                                            final String url = "pricelist/unlink";
                                            Thread thread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String response = WebAccess.executePostRequest(url, params, mPRefs.getString("TOKEN", ""));
                                                    final FragmentActivity activity = getActivity();
                                                    // A null response or a detached fragment ends the
                                                    // request with no message and no reload.
                                                    if (response != null && activity != null) {
                                                        Utils.dismissProgressDialog();
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            // Missing success, response or message keys throw
                                                            // JSONException, which is only printed, so the user
                                                            // sees no result.
                                                            final boolean success = jsonObject.getBoolean("success");
                                                            JSONObject objres = jsonObject.getJSONObject("response");
                                                            final String msg = objres.getString("message");
                                                            if (success) {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        new Thread(MyApplication.runnable8).start();
                                                                        Utils.dismissProgressDialog();
                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                        builder.setMessage(msg)
                                                                                .setCancelable(false)
                                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                                                        dialogInterface.dismiss();
                                                                                        // Reloads only after the user confirms the message,
                                                                                        // so the refreshed list reflects the unlink.
                                                                                        onResume();
                                                                                    }
                                                                                });
                                                                        AlertDialog alert = builder.create();
                                                                        alert.show();
                                                                    }
                                                                });
                                                            } else {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // On failure the list is reloaded at once and the
                                                                        // server's message is shown as a toast.
                                                                        onResume();
                                                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                            });
                                            thread.start();
                                            // The confirmation dialog closes as soon as the
                                            // request starts; the result arrives later as an alert
                                            // or a toast.
                                            dialog.dismiss();
                                        }
                                    });
                                    // The transparent window background lets the popup layout's
                                    // own shape show instead of the default dialog frame.
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                }
                            }

                        });
                        // The sheet view is inflated fresh on every tap, so no state carries over
                        // between openings.
                        bottomsheet.showWithSheetView(sheetView);
                    }
                }
            });
            // Removes this customer type from the current organisation after confirmation, using
            // the same dialog layout as the price-list removal.
            holder.ll_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_remove);
                    txttitle1 = (TextView) dialog.findViewById(R.id.txt_title);
                    txttitle1.setText("Are you sure you would \n remove " + (organisationModel.getCust_type_name()) + "?");
                    llpopupordercancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
                    txtcancelyes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
                    txtcancelno = (TextView) dialog.findViewById(R.id.txt_cancel_no);
                    txtcancelno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    txtcancelyes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Map<String, String> params = new HashMap<String, String>();
                            params.put("logged_in_userid", user_id);
                            params.put("comp_id", comp_id);
                            params.put("cust_type_id", String.valueOf(organisationModel.getCust_type_id()));
                            params.put("org_id", String.valueOf(org_id));
                            // Unlike the price-list request, this one sends no price list id, only
                            // the user, company, type and organisation.
                            final String url = "cust-sup-type/unlink";
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final String response = WebAccess.executePostRequest(url, params, mPRefs.getString("TOKEN", ""));
                                    final FragmentActivity activity = getActivity();
                                    if (response != null && activity != null) {
                                        Utils.dismissProgressDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            final boolean success = jsonObject.getBoolean("success");
                                            JSONObject objres = jsonObject.getJSONObject("response");
                                            final String msg = objres.getString("message");
                                            if (success) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Only the link between this type and the current
                                                        // org_id is deleted locally, matching what the
                                                        // server unlinked before the user reloads.
                                                        db.deleteOrganizationCustomerType(organisationModel.getCust_type_id(), org_id);
                                                        new Thread(MyApplication.runnable8).start();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                        builder.setMessage(msg)
                                                                .setCancelable(false)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                                        dialogInterface.dismiss();
                                                                        onResume();
                                                                    }
                                                                });
                                                        AlertDialog alert = builder.create();
                                                        alert.show();
                                                    }
                                                });
                                            } else {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Failure only shows the server message; the list is
                                                        // not reloaded, unlike in the price-list removal.
                                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();
                            // Closes right away, as in the price-list flow, while the request
                            // continues on its thread.
                            dialog.dismiss();
                        }
                    });
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
            });
            return view;
        }

        /**
         * Caches a row's views and its receiver; a non-null receiver marks a view whose broadcast
         * listener is already registered and tracked in rowReceivers.
         */
        private class ViewHolder {
            private TextView txt_date;
            private TextView txt_list_name;
            private TextView txt_price;
            private TextView txt_title_name;
            private LinearLayout ll_price;
            private LinearLayout ll_remove;
            private TagContainerLayout mTagContainerLayout4;
            private BroadcastReceiver receiver;

        }
    }

}
