/*
 * Lists the supplier types of the signed-in user's company and organisation, and keeps a local
 * database copy of them in step with the server. onCreateView binds the views and loads the
 * preferences. onResume then reads the user, company and organisation ids and calls
 * loadCustomerTypeList, which fetches the list on a worker thread, writes each entry into
 * DatabaseHandler and hands the finished models to customAdapter on the UI thread. Each row offers
 * a remove action and price-list actions, and they work only while its remove controls are
 * visible; a local broadcast toggles those controls. After a successful unlink the OK button calls
 * onResume again, so the list is fetched afresh.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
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
import com.fenratec.salestrendz.AddSupplierTypeActivity;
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
 * Its state is shared between the UI thread and the worker threads started by the load and unlink
 * actions; the UI fields are touched only inside runOnUiThread blocks.
 */
public class SupplierTypeChangeSettingsFragment extends Fragment {

    /**
     * Default shared preferences, set in onCreateView. They supply the user, company and
     * organisation ids, the request token and the RIGHT_TITLE edit-mode flag, so onCreateView must
     * run before onResume or any row is bound.
     */
    private SharedPreferences mPRefs;
    private ListView listview;



    /**
     * Read again from preferences on every onResume, with an empty string as the default, and sent
     * as logged_in_userid and comp_id with every request this fragment makes.
     */
    String user_id, comp_id;
    /**
     * Organisation id from preferences, 0 when unset; it scopes the list request and both unlink
     * requests.
     */
    int org_id;
    /**
     * Replaced as a whole on the UI thread by each completed load, and shared by reference with
     * the adapter built from it.
     */
    List<OrganisationModel> organisationModels;
    private DatabaseHandler db;

    private TextView txttitle;
    private TextView txtsubtitle;
    private LinearLayout lladd;
    private TextView imgadd;



    /**
     * This field and the three TextViews below hold views of whichever confirmation dialog was
     * opened last; each new dialog overwrites them.
     */
    private LinearLayout llpopupordercancel;

    private TextView txtcancelyes;
    private TextView txtcancelno;
    private TextView txttitle1;
    /**
     * Recreated on every completed load rather than updated in place.
     */
    private customAdapter adapter;
    int count;
    View empty_view;


    BottomSheetLayout bottomsheet;
    /**
     * Ids of the supplier types from the last successful load, passed to AddSupplierTypeActivity.
     * It stays null until a load succeeds, and the worker thread assigns it.
     */
    ArrayList<Integer> ids_sup_type;
    /**
     * Every receiver registered by a row, kept so it can be unregistered when the list is rebuilt
     * or the view is destroyed.
     */
    private final List<BroadcastReceiver> rowReceivers = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView and onResume.
     */
    public SupplierTypeChangeSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and caches the views that the load and the row actions use later.
        View view = inflater.inflate(R.layout.fragment_supplier_type_change_settings, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        listview=view.findViewById(R.id.listview);
        bottomsheet =  view.findViewById(R.id.bottomsheet);
        lladd= view.findViewById(R.id.ll_add);
        imgadd= view.findViewById(R.id.img_add);
        txtsubtitle= view.findViewById(R.id.txt_subtitle);
        txttitle= view.findViewById(R.id.txt_title);
        empty_view= view.findViewById(R.id.ll_empty);


        // Preferences are loaded here, before onResume reads the ids from them.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int userStatus = mPRefs.getInt("USER_TYPE_ID", 1);
        // The subtitle falls back in order: organisation name, then the user's first name, then
        // Utils.getUser for the user type id, which defaults to 1.
        String name = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(userStatus)));
        txtsubtitle.setText(name);
        imgadd.setOnClickListener(new View.OnClickListener()

        {

            @Override
            public void onClick(View view) {
                // The add screen receives the ids already listed; if no load has finished yet, the
                // extra carries null.
                Intent i=new Intent(getActivity(), AddSupplierTypeActivity.class);
                i.putIntegerArrayListExtra("ids_sup_type",ids_sup_type);
                startActivity(i);
            }
        }

        );
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Type Change Settings Fragment");
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // These must be read before loadCustomerTypeList, because its request URL and the unlink
        // parameters are built from them.
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        loadCustomerTypeList();



    }

    /**
     * Row receivers hold references to row views that are about to be discarded, so they are
     * removed before the view hierarchy goes.
     */
    @Override
    public void onDestroyView() {
        unregisterRowReceivers();
        super.onDestroyView();
    }

    /**
     * Unregisters and forgets all row receivers. When the fragment has no context, it returns
     * before clearing and keeps the list.
     */
    private void unregisterRowReceivers() {
        Context context = getContext();
        if (context == null) return;
        for (BroadcastReceiver receiver : rowReceivers)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        rowReceivers.clear();
    }

    /**
     * Shows the progress dialog, then on a worker thread fetches the supplier types, syncs each
     * one into the local database, and builds one OrganisationModel per entry. The finished list
     * goes to the UI thread, where the title, adapter and empty view are set.
     */
    void loadCustomerTypeList() {
        Utils.showProgressDialog(SupplierTypeChangeSettingsFragment.this.getContext(), "");

        // Built only on the worker thread and handed over as a whole, so the list shown by the
        // current adapter is never changed while it is on screen.
        final List<OrganisationModel> loadedModels = new ArrayList<>();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // All parameters travel in the query string of a GET. On a null response only the
                // progress dialog is dismissed and the list is not touched.
                String postData = WebAccess.executeGetRequest("suppliertype/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&org_id=" + org_id, mPRefs.getString("TOKEN", ""));
                if (postData != null) {

                    try {


                        JSONObject obj = new JSONObject(postData);
                        // When success is false, the result loop is skipped, but the UI block
                        // below still runs with the empty list. The screen then shows "0 Master"
                        // and the empty view.
                        Boolean status = obj.getBoolean("success");


                        if (status) {

                            // Each element of response.result is one supplier type, with its
                            // org_list and sup_type_info arrays.
                            JSONArray result = obj.getJSONObject("response").getJSONArray("result");
                            final ArrayList<Integer> loadedIds = new ArrayList<>();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject pobj = result.getJSONObject(i);

                                // Its length is stored as the count column on both the insert and
                                // update paths.
                                JSONArray organization_list = pobj.getJSONArray("org_list");
                                // An id not yet stored locally takes the insert path; a known id
                                // takes the update path.
                                if(!db.CheckIdAvailableinSupplierType(pobj.getInt("sup_type_id"))){
                                    // Organisation links and activity detail rows are written only
                                    // when addSupplierTypeMaster returns something other than -1.
                                    if(db.addSupplierTypeMaster(pobj.getString("sup_type_id"),pobj.getString("sup_type_name"),pobj.optString("sup_type_status"),pobj.getString("status_name"),pobj.getString("add_dt"),organization_list.length())!=-1){
                                        JSONArray org_list = pobj.getJSONArray("org_list");
                                        for (int i1 = 0; i1 < org_list.length(); i1++) {
                                            JSONObject dobj = org_list.getJSONObject(i1);
                                            // One link row for each organisation in org_list.
                                            db.addOrganization_suppliertype(dobj.getString("org_id"),pobj.getString("sup_type_id"));

                                        }

                                        JSONArray sup_type_info = pobj.getJSONArray("sup_type_info");

                                        for (int i2 = 0; i2 < sup_type_info.length(); i2++) {
                                            JSONObject dobj = sup_type_info.getJSONObject(i2);
                                            // An info entry without activitylst_json is skipped
                                            // here. getJSONArray at the model step below then
                                            // throws for the same entry, and the load ends in the
                                            // catch.
                                            JSONArray activitylst_json = dobj.optJSONArray("activitylst_json");
                                            if (activitylst_json != null) {
                                                for (int i3 = 0; i3 < activitylst_json.length(); i3++) {
                                                    JSONObject activity = activitylst_json.getJSONObject(i3);
                                                    // The activity counts as active, stored as 1, when
                                                    // its value is "active" in any letter case, for
                                                    // example "Active"; any other value is stored as 0.
                                                    db.addSupplierTypeDetailMaster(pobj.getInt("sup_type_id"),activity.getInt("id"), activity.getString("activity_list_name"), activity.getString("activity_list_descr"),activity.getString("value").toLowerCase().equalsIgnoreCase("active")?1:0);
                                                }
                                            }
                                        }



                                    }

                                }else{
                                    // Existing ids are updated in place, and their links and
                                    // detail flags are refreshed only when the update returns
                                    // something other than -1.
                                    if(db.updateSupplierTypeMaster(pobj.getString("sup_type_id"),pobj.getString("sup_type_name"),pobj.optString("sup_type_status"),pobj.getString("status_name"),pobj.getString("add_dt"),organization_list.length())!=-1)
                                    {
                                        JSONArray org_list = pobj.getJSONArray("org_list");
                                        // Old links are deleted before the server's org_list is
                                        // re-added. Without this, organisations dropped on the
                                        // server would stay linked locally, and kept ones would
                                        // gain duplicate rows.
                                        db.deleteOrganizationSupplierType(pobj.getInt("sup_type_id"));
                                        for (int i1 = 0; i1 < org_list.length(); i1++) {
                                            JSONObject dobj = org_list.getJSONObject(i1);
                                            db.addOrganization_suppliertype(dobj.getString("org_id"),pobj.getString("sup_type_id"));

                                        }

                                        JSONArray sup_type_info = pobj.getJSONArray("sup_type_info");

                                        for (int i2 = 0; i2 < sup_type_info.length(); i2++) {
                                            JSONObject dobj = sup_type_info.getJSONObject(i2);
                                            JSONArray activitylst_json = dobj.optJSONArray("activitylst_json");
                                            if (activitylst_json != null) {
                                                for (int i3 = 0; i3 < activitylst_json.length(); i3++) {
                                                    JSONObject activity = activitylst_json.getJSONObject(i3);

                                                    // On this path only the active flag of each existing
                                                    // activity id is passed to the database; names and
                                                    // descriptions are not rewritten.
                                                    db.updateSupplierTypeDetailMaster(pobj.getInt("sup_type_id"),activity.getInt("id"), activity.getString("value").toLowerCase().equalsIgnoreCase("active")?1:0);
                                                }
                                            }
                                        }

                                    }
                                }
                                // The display model is built for every result entry, whatever the
                                // database calls returned.
                                OrganisationModel organisationModel;
                                organisationModel = new OrganisationModel();
                                loadedIds.add(pobj.getInt("sup_type_id"));
                                organisationModel.setCust_type_id(pobj.getInt("sup_type_id"));
                                organisationModel.setCust_type_name(pobj.getString("sup_type_name"));
                                organisationModel.setAdd_dt(pobj.getString("add_dt"));

                                JSONArray sup_type_info = pobj.getJSONArray("sup_type_info");
                                // Each info entry overwrites the price list and tags, so the last
                                // one wins. With two entries, the row shows the second entry's
                                // price list and activity names.
                                for (int i1 = 0; i1 < sup_type_info.length(); i1++) {
                                    JSONObject info = sup_type_info.getJSONObject(i1);
                                    organisationModel.setPrice_list_id(info.getInt("price_list_id"));
                                    organisationModel.setPrice_list_name(info.getString("price_list_name"));

                                    JSONArray jtrips = info.getJSONArray("activitylst_json");
                                    List<String> strings = new ArrayList<>();
                                    for (int j = 0; j < jtrips.length(); j++) {
                                        JSONObject jobj2 = jtrips.getJSONObject(j);
                                        strings.add(jobj2.getString("activity_list_name"));

                                    }
                                    organisationModel.setMoreTag(strings);
                                }

                                loadedModels.add(organisationModel);

                            }
                            // Only a load whose status is true replaces the ids passed to the add
                            // screen.
                            ids_sup_type = loadedIds;

                        }

                        // A detached fragment has no activity, so the results are dropped.
                        if(getActivity()!= null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    organisationModels = loadedModels;
                                    // The count label uses the plural only above one: 3 gives "3
                                    // Masters", while 1 or 0 gives "1 Master" or "0 Master".
                                    txttitle.setText(""+organisationModels.size()+(organisationModels.size()>1?" Masters":" Master"));
                                    adapter = new customAdapter(getContext(), organisationModels);
                                    // The new adapter's rows register fresh receivers, so the old
                                    // ones are removed first; otherwise they would keep toggling
                                    // views from the discarded list.
                                    unregisterRowReceivers();
                                    listview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listview.setEmptyView(empty_view);

                                }
                            });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed response leaves the displayed list and ids_sup_type as they
                        // were.
                        Utils.dismissProgressDialog(getActivity());
                    }
                } else {
                    Utils.dismissProgressDialog(getActivity());
                }
            }
        });
        t.start();
    }



    /**
     * Joins the activity_list_name of each element with newlines: names A and B give "A\nB", and
     * an empty array gives an empty string. An element without the key throws JSONException.
     */
    public String getOrderMoreItems(JSONArray orderItemList) throws JSONException {
        List<String> result = new ArrayList<>();
        for (int ma = 0; ma < orderItemList.length(); ma++) {
            JSONObject objectItem = orderItemList.getJSONObject(ma);
            result.add(objectItem.getString("activity_list_name"));
        }
        return TextUtils.join("\n", result);
    }


    /**
     * Binds each supplier type to a row, with the title, added date, activity tags and price-list
     * state. It wires the remove, change-price-list and price-list-menu actions, each gated on
     * whether the row's remove controls are visible.
     */
    class customAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater;

        /**
         * The same list instance the fragment assigned to organisationModels before building this
         * adapter.
         */
        List<OrganisationModel> organisationModels;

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
            // Returns the position of the first element equal to the item at i; this is i unless
            // an earlier element compares equal to it.
            return organisationModels.indexOf(getItem(i));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            customAdapter.ViewHolder holder;
            // A new row view is inflated and its views are cached in a holder only when no
            // recycled view is offered.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_customer_type_change_settings, null);
                holder = new customAdapter.ViewHolder();

                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);

                holder.ll_remove=convertView.findViewById(R.id.ll_remove);
                holder.txt_list_name=convertView.findViewById(R.id.txt_list_name);
                holder.txt_price=convertView.findViewById(R.id.txt_price);
                holder.txt_title_name=convertView.findViewById(R.id.txt_title_name);

                holder.ll_price=convertView.findViewById(R.id.ll_price);

                holder.mTagContainerLayout4= convertView.findViewById(R.id.tagcontainerLayout4);

                convertView.setTag(holder);
            } else {
                // A recycled view brings back its holder, including any receiver it already
                // registered.
                holder = (customAdapter.ViewHolder) convertView.getTag();
            }

            OrganisationModel organisationModel = (OrganisationModel) getItem(position);

            holder.txt_title_name.setText(organisationModel.getCust_type_name());
            // The stored add date is reformatted by Utils.getConvertDate before it is prefixed
            // with "Added on ".
            holder.txt_date.setText("Added on "+ Utils.getConvertDate(organisationModel.getAdd_dt()));

            holder.mTagContainerLayout4.setTags(organisationModel.getMoreTag());
            // A price_list_id of 0 means no list is linked: the link action ll_price shows and the
            // text hides. Any other id shows, for example, "Linked to Retail pricelist".
            if(organisationModel.getPrice_list_id()==0){
                holder.ll_price.setVisibility(View.VISIBLE);
                holder.txt_price.setVisibility(View.GONE);
            }else if(organisationModel.getPrice_list_id() != 0) {
                holder.txt_price.setVisibility(View.VISIBLE);
                holder.ll_price.setVisibility(View.GONE);
                holder.txt_price.setText("Linked to " + organisationModel.getPrice_list_name() + " pricelist");
            }
            // A view's receiver is still null only until it is first registered. If no activity is
            // attached when the row is bound, registration waits for a later bind of the same
            // view.
            if (getActivity() != null && holder.receiver == null) {
                final ViewHolder finalHolder1 = holder;
                // Toggles the remove controls when the edit mode changes
                BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // It flips only between GONE and VISIBLE; a view that is INVISIBLE stays
                        // as it is.
                        if (intent.getAction().equals("change_org_setting")) {
                            if (finalHolder1.ll_remove.getVisibility() == View.GONE) {
                                finalHolder1.ll_remove.setVisibility(View.VISIBLE);
                            } else if (finalHolder1.ll_remove.getVisibility() == View.VISIBLE) {
                                finalHolder1.ll_remove.setVisibility(View.GONE);
                            }
                        }
                    }
                };
                // Each row view registers one receiver on "change_org_setting" for its holder.
                // The receivers are unregistered when the list is rebuilt or the view destroyed.
                holder.receiver = broadcastReceiver;
                // Tracking it here lets unregisterRowReceivers remove it later.
                rowReceivers.add(broadcastReceiver);
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("change_org_setting"));

            }

            // RIGHT_TITLE holds the edit mode: "edit", the default, hides the remove controls and
            // "save" shows them. Any other value leaves whatever visibility the recycled view had.
            if (mPRefs.getString("RIGHT_TITLE", "edit").equalsIgnoreCase("edit")) {
                holder.ll_remove.setVisibility(View.GONE);
            } else if (mPRefs.getString("RIGHT_TITLE", "edit").equalsIgnoreCase("save")) {
                holder.ll_remove.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind so they capture this position's model rather
            // than the one a recycled view showed before.
            holder.ll_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A confirmation dialog is built before removing the supplier type from the
                    // current organisation; "no" only dismisses it.
                    final Dialog delete = new Dialog(SupplierTypeChangeSettingsFragment.this.getContext(),R.style.alert_dialog);
                    delete.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    delete.setContentView(R.layout.popup_remove);
                    txttitle1 = delete.findViewById(R.id.txt_title);
                    txttitle1.setText("Are you sure you would \n remove " + organisationModel.getCust_type_name() + "?");
                    llpopupordercancel = (LinearLayout) delete.findViewById(R.id.ll_popup_order_cancel);

                    txtcancelyes = delete.findViewById(R.id.txt_cancel_yes);
                    txtcancelno = delete.findViewById(R.id.txt_cancel_no);
                    txtcancelno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            delete.dismiss();

                        }

                    });
                    txtcancelyes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            {
                                // Parameters are built on the UI thread and read by the worker
                                // thread that posts them.
                                Map<String, String> params = new HashMap<>();
                                params.put("logged_in_userid", user_id);
                                params.put("comp_id", comp_id);
                                params.put("sup_type_id", String.valueOf(organisationModel.getCust_type_id()));
                                params.put("org_id", String.valueOf(org_id));

                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // When the response is null, nothing further happens: no
                                        // message is shown and the list is not reloaded.
                                        String postData = WebAccess.executePostRequest("cust-sup-type/unlink", params, mPRefs.getString("TOKEN", ""));
                                        if (postData != null) {
                                            Utils.dismissProgressDialog();

                                            try {
                                                JSONObject obj = new JSONObject(postData);
                                                Boolean status = obj.getBoolean("success");
                                                JSONObject response = obj.getJSONObject("response");
                                                String msg = response.getString("message");

                                                Activity activity = SupplierTypeChangeSettingsFragment.this.getActivity();
                                                // If the fragment was detached while the request
                                                // ran, the result is dropped.
                                                if (activity == null) return;
                                                if (status) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            // The local link for this supplier type and
                                                            // organisation is removed only after the server
                                                            // confirms. The shared sync runnable then starts on
                                                            // its own thread.
                                                            db.deleteOrganizationSupplierType(organisationModel.getCust_type_id(), org_id);
                                                            Thread syncThread = new Thread(MyApplication.runnable8);
                                                            syncThread.start();

                                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                            builder.setMessage(msg)
                                                                    .setCancelable(false)
                                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                            dialog.dismiss();
                                                                            // OK reloads the list through onResume, which
                                                                            // fetches it again from the server.
                                                                            SupplierTypeChangeSettingsFragment.this.onResume();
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
                                                            // On failure the server's message is shown and the
                                                            // list is left as it was.
                                                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                                                        }
                                                    });
                                                }

                                            } catch (
                                                    JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                t.start();

                                // The dialog closes as soon as the request thread starts, without
                                // waiting for the response.
                                delete.dismiss();
                            }

                        }

                    });

                    // A transparent window background leaves only the popup layout's own
                    // background visible.
                    delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    delete.show();
                }
            });
            // holder is assigned in two branches, so it is not effectively final; this copy lets
            // the listener capture it.
            final ViewHolder finalHolder = holder;
            holder.ll_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click starts ChangePriceListActivity with the type's name and id, but
                    // only while the remove controls are visible, that is in edit mode; otherwise
                    // it is ignored.
                    if (finalHolder.ll_remove.getVisibility()==View.VISIBLE)
                    {
                        Intent i=new Intent(getActivity(), ChangePriceListActivity.class);
                        i.putExtra("name",organisationModel.getCust_type_name());
                        i.putExtra("selected_sup_type_id", organisationModel.getCust_type_id());
                        startActivity(i);
                    }
                }
            });

            final ViewHolder finalHolder1 = holder;
            holder.txt_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Also gated on edit mode. The click opens a bottom sheet of price-list
                    // actions for a row that already has a list linked.
                    if (finalHolder1.ll_remove.getVisibility()==View.VISIBLE)
                    {
                        View popup = LayoutInflater.from(SupplierTypeChangeSettingsFragment.this.getContext()).inflate(R.layout.popup_order, null);
                        TextView txtcancel = popup.findViewById(R.id.btn_cancel);
                        TextView txtpopup = popup.findViewById(R.id.txt_popup_title);
                        txtpopup.setText("Price List");
                        txtcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel dismisses the sheet only if it is still showing.
                                if (bottomsheet.isSheetShowing()) {
                                    bottomsheet.dismissSheet();
                                }
                            }

                        });
                        final ListView lv = (ListView) popup.findViewById(R.id.listview);

                        String[] select_option;
                        // The click handler matches these labels by exact text, so a renamed label
                        // must be renamed in the checks too. "View Price List" has no branch, and
                        // choosing it leaves the sheet open.
                        select_option = new String[]{"Change Price List", "Remove Price List","View Price List"};

                        ArrayAdapter<String> Adapter;
                        Adapter = new ArrayAdapter<String>(SupplierTypeChangeSettingsFragment.this.getContext(), R.layout.row_popup_order, select_option);
                        lv.setAdapter(Adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> av, View view, int position, long id) {

                                // The label of the tapped row in the sheet decides the action.
                                String value = (String) lv.getItemAtPosition(position);

                                if (value.contentEquals("Change Price List")) {
                                    // The sheet is closed before the price-list screen starts; the
                                    // list reloads when this fragment resumes.
                                    bottomsheet.dismissSheet();

                                    Intent i=new Intent(getActivity(), ChangePriceListActivity.class);
                                    i.putExtra("name",organisationModel.getCust_type_name());
                                    i.putExtra("selected_sup_type_id", organisationModel.getCust_type_id());
                                    startActivity(i);


                                } else if (value.contentEquals("Remove Price List")) {
                                    // The sheet is closed before the confirmation dialog opens.
                                    bottomsheet.dismissSheet();
                                    final Dialog delete = new Dialog(SupplierTypeChangeSettingsFragment.this.getContext(), R.style.alert_dialog);
                                    delete.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                    delete.setContentView(R.layout.popup_remove);
                                    txttitle1 = delete.findViewById(R.id.txt_title);
                                    txttitle1.setText("Are you sure you would \n remove " + organisationModel.getCust_type_name() + " Price List?");
                                    llpopupordercancel = (LinearLayout) delete.findViewById(R.id.ll_popup_order_cancel);

                                    txtcancelyes = delete.findViewById(R.id.txt_cancel_yes);
                                    txtcancelno = delete.findViewById(R.id.txt_cancel_no);
                                    txtcancelno.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            delete.dismiss();

                                        }

                                    });
                                    txtcancelyes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("logged_in_userid", user_id);
                                                params.put("comp_id", comp_id);
                                                params.put("sup_type_id", String.valueOf(organisationModel.getCust_type_id()));
                                                params.put("org_id", String.valueOf(org_id));
                                                // The linked list's id goes with the request, so the
                                                // server knows which link to remove.
                                                params.put("price_list_master_id", String.valueOf(organisationModel.getPrice_list_id()));

                                                Thread t = new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // Unlike the supplier-type unlink, this path changes
                                                        // nothing in the local database itself; it only
                                                        // starts the shared sync runnable on success.
                                                        String postData = WebAccess.executePostRequest("pricelist/unlink", params, mPRefs.getString("TOKEN", ""));
                                                        if (postData != null) {
                                                            Utils.dismissProgressDialog();

                                                            try {
                                                                JSONObject obj = new JSONObject(postData);
                                                                Boolean status = obj.getBoolean("success");
                                                                JSONObject response = obj.getJSONObject("response");
                                                                String msg = response.getString("message");

                                                                Activity activity = SupplierTypeChangeSettingsFragment.this.getActivity();
                                                                if (activity == null) return;
                                                                if (status) {
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Thread syncThread = new Thread(MyApplication.runnable8);
                                                                            syncThread.start();

                                                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                                            builder.setMessage(msg)
                                                                                    .setCancelable(false)
                                                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                            dialog.dismiss();
                                                                                            // The reload brings a new price_list_id from the
                                                                                            // server, so the row switches between the linked
                                                                                            // text and the link action.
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
                                                                            // Failure also reloads the list before the server's
                                                                            // message is shown.
                                                                            onResume();
                                                                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                                                                        }
                                                                    });
                                                                }

                                                            } catch (
                                                                    JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                });
                                                t.start();

                                                // The dialog closes right after the request thread
                                                // starts.
                                                delete.dismiss();
                                            }

                                        }

                                    });


                                    delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    delete.show();
                                }

                            }

                        });
                        // The sheet is shown with the inflated popup as its content.
                        bottomsheet.showWithSheetView(popup);
                    }
                }

            });

            return convertView;
        }

        /**
         * Holds a row's views and its single receiver. The receiver is tied to the view, not to a
         * model, so it toggles whichever supplier type the recycled view shows at the time.
         */
        private class ViewHolder {

            LinearLayout ll_remove,ll_price;

            TextView txt_date,txt_list_name,txt_price,txt_title_name;

            TagContainerLayout mTagContainerLayout4;

            BroadcastReceiver receiver;




        }
    }



}
