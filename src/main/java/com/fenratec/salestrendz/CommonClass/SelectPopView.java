/*
 * Builds single-choice pick lists in AlertDialogs from rows returned by DatabaseHandler: routes,
 * customer or supplier types, and organisations. Each method loads rows and copies their display
 * names into an ArrayAdapter in the same order. On a tap it sends the tapped name, and the id of
 * the row at the same index, back to the hosting activity, then dismisses the dialog. Picks reach
 * only an EditCustomerInfoActivity or ConvertLeadActivity host, and organisation picks reach only
 * the latter. The organisation id read in the constructor scopes the route and type queries.
 */
package com.fenratec.salestrendz.CommonClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.EditCustomerInfoActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.lead.activity.ConvertLeadActivity;
import com.fenratec.salestrendz.model.OrganizationModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.TypeMasterModel;

import java.util.ArrayList;
import java.util.List;

public class SelectPopView {
    Context context;
    DatabaseHandler db;
    /**
     * Supplies the label overrides, such as lbl_Customer and lbl_Supplier, used in the dialog
     * titles.
     */
    SharedPreferences mPRefs;
    /**
     * Set to -1 when ORGANISATION_ID was never stored, and that -1 is then passed to the database
     * queries as is.
     */
    int organization_id;
    /**
     * Read from the default shared preferences rather than from mPRefs, and empty when the key is
     * missing.
     */
    private final String user_id, comp_id;

    public SelectPopView(Context context, DatabaseHandler db, SharedPreferences mPRefs) {
        this.context = context;
        this.db = db;
        this.mPRefs = mPRefs;
        SharedPreferences mPRefMedia = PreferenceManager.getDefaultSharedPreferences(context);
        user_id = mPRefMedia.getString("USER_ID", "");
        comp_id = mPRefMedia.getString("COMPANY_ID", "");
        organization_id = mPRefMedia.getInt("ORGANISATION_ID", -1);
    }

    /**
     * str_org_id chooses whose routes are listed: passing 3 queries the routes of organisation 3,
     * while passing 0 falls back to organization_id.
     */
    public void ShowRouteList(int str_org_id) {
        final AlertDialog chooseDialog = new AlertDialog.Builder(context).create();
        chooseDialog.setTitle("Select Route !");
        ListView modeList = new ListView(context);
        List<RoutesModel> list;
        // 0 means: use the organisation stored in preferences
        if (str_org_id == 0) {
            list = db.getRouteLists(organization_id, "");
        } else {
            list = db.getRouteLists(str_org_id, "");
        }
        List<String> stringList = new ArrayList<>();

        // Names are added in list order so that adapter position i matches finalList index i,
        // which lets the click handler look up the route id by position.
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).getRoute_name());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.simple_row_items, stringList);
        modeList.setAdapter(arrayAdapter);
        // The list is assigned in two branches, so this final copy is what lets the anonymous
        // listener capture it.
        final List<RoutesModel> finalList = list;
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                if ((Activity) context instanceof EditCustomerInfoActivity) {
                    ((EditCustomerInfoActivity) context).setRouteData(arrayAdapter.getItem(position), finalList.get(position).getRoute_id());
                } else if ((Activity) context instanceof ConvertLeadActivity) {
                    ((ConvertLeadActivity) context).setRouteData(arrayAdapter.getItem(position), finalList.get(position).getRoute_id());
                }

                // The dialog is dismissed whether or not a matching activity received the pick.
                chooseDialog.dismiss();

            }
        });
        chooseDialog.setView(modeList);
        chooseDialog.show();
    }

    /**
     * An empty supplier string, or "Customer" in any letter case, lists customer types, and any
     * other text, such as "Supplier", lists supplier types.
     */
    public void ShowCustomer_Type_List(String supplier) {
        final AlertDialog chooseDialog = new AlertDialog.Builder(context).create();
        if (supplier.isEmpty() || supplier.equalsIgnoreCase("Customer")) {
            chooseDialog.setTitle("Select " + mPRefs.getString("lbl_Customer", "Customer") + " type !");
            ListView modeList = new ListView(context);
            final List<TypeMasterModel> list = db.getCustomerTypeList(organization_id);
            List<String> stringList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                stringList.add(list.get(i).getCust_type_name());
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.simple_row_items, stringList);
            modeList.setAdapter(arrayAdapter);

            modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    if ((Activity) context instanceof EditCustomerInfoActivity) {
                        ((EditCustomerInfoActivity) context).setCustomer_Type_List(arrayAdapter.getItem(position), list.get(position).getCust_type_id());
                    } else if ((Activity) context instanceof ConvertLeadActivity) {
                        ((ConvertLeadActivity) context).setCustomer_Type_List(arrayAdapter.getItem(position), list.get(position).getCust_type_id());
                    }
                    chooseDialog.dismiss();

                }
            });
            chooseDialog.setView(modeList);
        } else {
            // The title label comes from the mPRefs key lbl_Supplier and defaults to "Supplier".
            chooseDialog.setTitle("Select " + mPRefs.getString("lbl_Supplier", "Supplier") + " type !");
            ListView modeList = new ListView(context);
            final List<TypeMasterModel> list = db.getSupplierTypeList(organization_id);
            List<String> stringList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                // Supplier types also come back as TypeMasterModel, so their names and ids use
                // getCust_type_name and getCust_type_id, and the host receives them through
                // setCustomer_Type_List as well.
                stringList.add(list.get(i).getCust_type_name());
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.simple_row_items, stringList);
            modeList.setAdapter(arrayAdapter);

            modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    if ((Activity) context instanceof EditCustomerInfoActivity) {
                        ((EditCustomerInfoActivity) context).setCustomer_Type_List(arrayAdapter.getItem(position), list.get(position).getCust_type_id());
                    } else if ((Activity) context instanceof ConvertLeadActivity) {
                        ((ConvertLeadActivity) context).setCustomer_Type_List(arrayAdapter.getItem(position), list.get(position).getCust_type_id());
                    }
                    chooseDialog.dismiss();

                }
            });
            chooseDialog.setView(modeList);
        }
        // Shown once, after either branch has set its title and list view.
        chooseDialog.show();
    }

    /**
     * Lists every organisation, not limited by organization_id, and passes the chosen name and org
     * id only to a ConvertLeadActivity host.
     */
    public void ShowCompanyName() {
        final AlertDialog chooseDialog = new AlertDialog.Builder(context).create();
        chooseDialog.setTitle("Select " + mPRefs.getString("lbl_Organisation", "Organisation") + " !");
        ListView modeList = new ListView(context);
        final List<OrganizationModel> list = db.getOrganizationLists();
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).getOrg_name());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.simple_row_items, stringList);
        modeList.setAdapter(arrayAdapter);
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                if ((Activity) context instanceof ConvertLeadActivity) {
                    ((ConvertLeadActivity) context).setCompanyName(arrayAdapter.getItem(position), list.get(position).getOrg_id());
                }
                chooseDialog.dismiss();
            }
        });
        chooseDialog.setView(modeList);
        chooseDialog.show();
    }

    /**
     * Declares the two host callbacks, but the click handlers here reach them through casts to the
     * concrete activities rather than through this interface.
     */
    public interface ValueInteface {
        void setCustomer_Type_List(String name, int id);

        void setRouteData(String name, int id);
    }
}
