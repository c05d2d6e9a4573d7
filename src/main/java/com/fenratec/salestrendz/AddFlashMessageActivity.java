/*
 * Composes a flash message and sends it to the server for the user types, customer or supplier
 * subtypes and organisations the user picks. Chip listeners fill shared selection lists, and the
 * send branch of onClick turns those lists into indexed form fields for WebAccess.addFlashMessage,
 * which runs on a background thread. On success, insert_flash_msg fetches the created message on
 * another worker thread, stores it through DatabaseHandler, broadcasts "add_flash_msg" and bumps a
 * counter in preferences. init must run before onResume, which rebuilds every chip cloud from
 * those lists. onActivityResult replaces the organisation lists, and onResume then redraws them.
 */
package com.fenratec.salestrendz;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.Chip;
import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.TypeMasterModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity is both the screen and the click handler for the back, add-organisation and send
 * views, so onClick tells them apart by view id.
 */
public class AddFlashMessageActivity extends AppCompatActivity implements View.OnClickListener{
    ImageButton btn_back;
    private SharedPreferences mPRefs;
    EditText et_message;
    private DatabaseHandler db;
    private String user_id;
    private String comp_id;
    /**
     * Defaults to 1 when preferences hold no organisation. init seeds ids_organisation with it, so
     * the user's own organisation is targeted unless the picker replaces the list.
     */
    private int org_id;
    private String user_fname;
    TextView tv_title, txt_right_title;
    ChipCloud chip_select_user;
    ChipCloud chip_select_customer_type;
    ChipCloud chip_select_supplier_type;
    ChipCloud chip_select_organisation;
    /**
     * user_type holds the text of each selected user chip in selection order, plus a "super_admin"
     * marker. customer_type and supplier_type hold the names of the selected subtype chips.
     */
    ArrayList<String> user_type, customer_type, supplier_type, org_name;
    /**
     * Ids are kept as strings so that List.remove(Object) in the deselect callbacks removes by
     * value rather than treating an int as a position.
     */
    ArrayList<String> customer_type_id, supplier_type_id;
    /**
     * Scratch copy of the flash_message_labels array, used to map a label back to its chip index
     * when selections are reapplied.
     */
    List<String> stringList;
    /**
     * Loaded from the database in onResume. Chip labels are built from this list in the same
     * order, so chip index i and list position i describe the same subtype.
     */
    List<TypeMasterModel> customerTypeList;
    List<TypeMasterModel> supplierTypeList;
    LinearLayout ll_customer_type, ll_supplier_type;
    TextView txt_customer_type, txt_supplier_type;
    /**
     * ids_organisation and org_name are parallel lists. The send loop walks org_name.size() and
     * reads ids_organisation.get(i), so both must have the same length.
     */
    ArrayList<Integer> ids_organisation;
    /**
     * While true, back asks for confirmation. A successful send sets it to false so that
     * onBackPressed closes the screen directly.
     */
    boolean exit = true;
    /**
     * Handed to AssignOrganizationActivity and replaced by its result. It starts with empty "ids"
     * and "count" entries.
     */
    private HashMap<String, String> map_organization = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_flash_message);
        init();
    }

    /**
     * Runs once from onCreate. It reads the session values, binds the views and creates the
     * selection lists that onResume, the chip listeners and onClick share.
     */
    void init() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        user_fname = mPRefs.getString("USER_FNAME", "");

        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_right_title = (TextView) findViewById(R.id.txt_right_title);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        txt_right_title.setVisibility(View.GONE);
        tv_title.setText("Create Flash Message");

        ll_supplier_type = (LinearLayout) findViewById(R.id.ll_supplier_type);
        ll_customer_type = (LinearLayout) findViewById(R.id.ll_customer_type);

        chip_select_customer_type = (ChipCloud) findViewById(R.id.chip_select_customer_type);
        chip_select_supplier_type = (ChipCloud) findViewById(R.id.chip_select_supplier_type);
        txt_customer_type = (TextView) findViewById(R.id.txt_customer_type);
        // The label comes from preferences with a default. With nothing stored, "{0} Type:"
        // formats to "Customer Type:".
        txt_customer_type.setText(MessageFormat.format("{0} Type:", mPRefs.getString("lbl_Customer", "Customer")));
        txt_supplier_type = (TextView) findViewById(R.id.txt_supplier_type);
        txt_supplier_type.setText(MessageFormat.format("{0} Type:", mPRefs.getString("lbl_Supplier", "Supplier")));

        chip_select_organisation = (ChipCloud) findViewById(R.id.chip_select_organisation);

        chip_select_user = (ChipCloud) findViewById(R.id.chip_select_user);

        TextView txt_add = (TextView) findViewById(R.id.txt_add);
        txt_add.setOnClickListener(this);

        et_message = (EditText) findViewById(R.id.et_message);

        TextView txt_send = (TextView) findViewById(R.id.txt_send);
        txt_send.setOnClickListener(this);

        user_type = new ArrayList<>();
        customer_type = new ArrayList<>();
        customer_type_id = new ArrayList<>();
        supplier_type = new ArrayList<>();
        supplier_type_id = new ArrayList<>();

        ids_organisation = new ArrayList<>();
        // The current organisation starts as the only target, and its name is added at the same
        // position in org_name just below.
        ids_organisation.add(org_id);

        org_name = new ArrayList<>();
        org_name.add(mPRefs.getString("ORGANISATION_NAME", "Organisation"));

        map_organization.put("ids", "");
        map_organization.put("count", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume rebuilds all four chip clouds, including the return from the organisation
        // picker. The kept lists are then reapplied to the new chips, so selections survive the
        // rebuild.
        Utils.setupUI(findViewById(R.id.activity_main), this);

        // Reference list for the "all usertypes" chip. A label matches when an entry contains it
        // as a substring, so a label "Admin" would match both "Admin" and "SuperAdmin".
        List<String> all_user_type = new ArrayList<>();
        all_user_type.add("Customer");
        all_user_type.add("Supplier");
        all_user_type.add("Salesman");
        all_user_type.add("Manager");
        all_user_type.add("Admin");
        all_user_type.add("SuperAdmin");


        // Multi-select user-type cloud. Its callbacks keep user_type in step with the chips and
        // show or hide the subtype panels.
        new ChipCloud.Configure()
                .chipCloud(chip_select_user)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(getResources().getStringArray(R.array.flash_message_labels))
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // Stores the chip's visible text. The send branch later compares these
                        // texts, ignoring case, against fixed type names.
                        user_type.add(((Chip)chip_select_user.getChildAt(index)).getText().toString());
                        // The comparison ignores case. Selecting the customer chip reveals the
                        // customer-type panel, and selecting the supplier chip reveals the
                        // supplier-type panel.
                        if (((Chip)chip_select_user.getChildAt(index)).getText().toString().toLowerCase().equalsIgnoreCase("customer")){
                            ll_customer_type.setVisibility(View.VISIBLE);
                        } else if (((Chip)chip_select_user.getChildAt(index)).getText().toString().toLowerCase().equalsIgnoreCase("supplier")) {
                            ll_supplier_type.setVisibility(View.VISIBLE);
                        } else if (((Chip)chip_select_user.getChildAt(index)).getText().toString().toLowerCase().equalsIgnoreCase("all usertypes")) {
                            // Adds the marker that the send branch maps to user type code "1". It
                            // then selects each chip whose label is contained in an all_user_type
                            // entry.
                            user_type.add("super_admin");
                            stringList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.flash_message_labels)));
                            if (all_user_type.size()>0) {
                                for (int i = 0; i < stringList.size(); i++) {
                                    for (int j = 0; j < all_user_type.size(); j++) {
                                        if (all_user_type.get(j).contains(stringList.get(i))) {
                                            try {
                                                // break ends the inner loop after the first match,
                                                // so each label index is selected at most once per
                                                // pass. A failing setSelectedChip is printed and the
                                                // loop moves on.
                                                chip_select_user.setSelectedChip(i);
                                                break;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Removes the first equal string. Hiding a subtype panel leaves
                        // customer_type and supplier_type as they are, but their ids are only sent
                        // while the matching user type is selected.
                        user_type.remove(((Chip)chip_select_user.getChildAt(index)).getText().toString());
                        if (((Chip)chip_select_user.getChildAt(index)).getText().toString().toLowerCase().equalsIgnoreCase("customer")){
                            ll_customer_type.setVisibility(View.GONE);
                        } else if (((Chip)chip_select_user.getChildAt(index)).getText().toString().toLowerCase().equalsIgnoreCase("supplier")) {
                            ll_supplier_type.setVisibility(View.GONE);
                        } else if (((Chip)chip_select_user.getChildAt(index)).getText().toString().toLowerCase().equalsIgnoreCase("all usertypes")) {
                            // Only the marker is removed. Chips that were selected through "all
                            // usertypes" stay selected.
                            user_type.remove("super_admin");
                        }
                    }
                })
                .build();

        // Organisation chips are built from the latest org_name. Mode.NONE and the empty listeners
        // make them display-only.
        String[] ee = org_name.toArray(new String[0]);
        new ChipCloud.Configure()
                .chipCloud(chip_select_organisation)
                .selectedColor(Color.parseColor("#ffce9d"))
                .selectedFontColor(Color.parseColor("#4B4943"))
                .deselectedColor(Color.parseColor("#ffce9d"))
                .deselectedFontColor(Color.parseColor("#4B4943"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(ee)
                .mode(ChipCloud.Mode.NONE)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                    }
                    @Override
                    public void chipDeselected(int index) {
                    }
                })
                .build();

        // Reapplies the kept user selections by containment. For example, user_type ["Customer"]
        // with "Customer" at label index 0 leads to setSelectedChip(0).
        stringList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.flash_message_labels)));
        if (user_type.size()>0) {
            for (int i = 0; i < stringList.size(); i++) {
                for (int j = 0; j < user_type.size(); j++) {
                    if (user_type.get(j).contains(stringList.get(i))) {
                        try {
                            chip_select_user.setSelectedChip(i);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Subtype names are read in database order so that chip index equals list position, which
        // the listeners rely on to look up ids.
        customerTypeList = db.getCustomerType();
        List<String> customerTypeName = new ArrayList<>();
        for (int i=0;i<customerTypeList.size();i++){
            customerTypeName.add(customerTypeList.get(i).getCust_type_name());
        }
        String[] customerTypeNames = customerTypeName.toArray(new String[0]);

        supplierTypeList = db.getSupplierType();
        List<String> supplierTypeName = new ArrayList<>();
        for (int i=0;i<supplierTypeList.size();i++){
            // Supplier types come back as the same model type and use the same name getter as
            // customer types.
            supplierTypeName.add(supplierTypeList.get(i).getCust_type_name());
        }
        String[] supplierTypeNames = supplierTypeName.toArray(new String[0]);

        new ChipCloud.Configure()
                .chipCloud(chip_select_customer_type)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(customerTypeNames)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        customer_type.add(((Chip)chip_select_customer_type.getChildAt(index)).getText().toString());
                        // The id is looked up by chip index in customerTypeList and kept parallel
                        // to the name just added.
                        customer_type_id.add(String.valueOf(customerTypeList.get(index).getCust_type_id()));
                    }

                    @Override
                    public void chipDeselected(int index) {
                        customer_type.remove(((Chip)chip_select_customer_type.getChildAt(index)).getText().toString());
                        customer_type_id.remove(String.valueOf(customerTypeList.get(index).getCust_type_id()));
                    }
                })
                .build();

        // Customer subtype selections are only reapplied while the customer panel is shown. They
        // match by substring against each type name, as for the user chips.
        if (ll_customer_type.getVisibility()==View.VISIBLE) {
            if (customer_type.size() > 0) {
                for (int i = 0; i < customerTypeList.size(); i++) {
                    for (int j = 0; j < customer_type.size(); j++) {
                        if (customer_type.get(j).contains(customerTypeList.get(i).getCust_type_name())) {
                            try {
                                chip_select_customer_type.setSelectedChip(i);
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        new ChipCloud.Configure()
                .chipCloud(chip_select_supplier_type)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(supplierTypeNames)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        supplier_type.add(((Chip)chip_select_supplier_type.getChildAt(index)).getText().toString());
                        // Same index-based id lookup as for customers, using supplierTypeList.
                        supplier_type_id.add(String.valueOf(supplierTypeList.get(index).getCust_type_id()));
                    }

                    @Override
                    public void chipDeselected(int index) {
                        supplier_type.remove(((Chip)chip_select_supplier_type.getChildAt(index)).getText().toString());
                        supplier_type_id.remove(String.valueOf(supplierTypeList.get(index).getCust_type_id()));
                    }
                })
                .build();

        // Supplier subtype selections are reapplied only while the supplier panel is visible.
        if (ll_supplier_type.getVisibility()==View.VISIBLE) {
            if (supplier_type.size() > 0) {
                for (int i = 0; i < supplierTypeList.size(); i++) {
                    for (int j = 0; j < supplier_type.size(); j++) {
                        if (supplier_type.get(j).contains(supplierTypeList.get(i).getCust_type_name())) {
                            try {
                                chip_select_supplier_type.setSelectedChip(i);
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_add:
                // Opens the organisation picker with request code 1, passing the current ids and
                // map. Its result is handled in onActivityResult case 1.
                Intent intent = new Intent(getApplicationContext(), AssignOrganizationActivity.class);
                intent.putIntegerArrayListExtra("ids_organisation", ids_organisation);
                intent.putExtra("map", map_organization);
                startActivityForResult(intent, 1);
                break;
            case R.id.txt_send:
                // Builds the request fields, warning through toasts as it goes. The request is
                // posted only by the final check below.
                Utils.hideKeyboard(AddFlashMessageActivity.this);
                Map<String, String> pairs = new HashMap<>();

                // Produces keys "org_id[0]", "org_id[1]" and so on, taking each id from the same
                // position as the organisation name.
                if (org_name.size() > 0){
                    for (int i=0;i<org_name.size();i++){
                        Log.e("org_id", String.valueOf(ids_organisation.get(i)));
                        pairs.put("org_id" + "[" + i + "]", String.valueOf(ids_organisation.get(i)));
                    }
                }else{
                    Toast.makeText(AddFlashMessageActivity.this, "Please select_target_name atleast one organisation", Toast.LENGTH_SHORT).show();
                }

                // Each entry at position i sets "user_type_id[i]": super_admin gives "1", admin
                // "2", manager "3", salesman "4", supplier "6" and customer "7". For example,
                // ["Customer","Admin"] yields user_type_id[0]=7 and user_type_id[1]=2. An entry
                // matching none of these adds no key for its index.
                if (user_type.size() > 0){
                    for (int i = 0; i < user_type.size(); i++) {
                        Log.e("user_type_id" + "[" + i + "]", user_type.get(i));
                        if (user_type.get(i).toLowerCase().equalsIgnoreCase("super_admin")) {
                            Log.e("adminuser_type_id" + "[" + i + "]", user_type.get(i));
                            pairs.put("user_type_id" + "[" + i + "]", "1");
                        }
                        if (user_type.get(i).toLowerCase().equalsIgnoreCase("admin")){
                            pairs.put("user_type_id" + "[" + i + "]", "2");
                        }
                        if (user_type.get(i).toLowerCase().equalsIgnoreCase("manager")){
                            pairs.put("user_type_id" + "[" + i + "]", "3");
                        }
                        if (user_type.get(i).toLowerCase().equalsIgnoreCase("salesman")){
                            pairs.put("user_type_id" + "[" + i + "]", "4");
                        }
                        if (user_type.get(i).toLowerCase().equalsIgnoreCase("supplier")){
                            pairs.put("user_type_id" + "[" + i + "]", "6");
                            // Supplier subtype ids are added only when the supplier user type is
                            // present. The toast only informs, and sending is decided by the check
                            // at the end.
                            if (supplier_type_id.size() > 0){
                                for (int j = 0; j < supplier_type_id.size(); j++) {
                                    Log.e("sup_type_id" + "[" + j + "]", supplier_type_id.get(j));
                                    pairs.put("sup_type_id" + "[" + j + "]", supplier_type_id.get(j));
                                }
                            }else{
                                Toast.makeText(AddFlashMessageActivity.this, "Please select_target_name atleast one supplier type", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (user_type.get(i).toLowerCase().equalsIgnoreCase("customer")){
                            pairs.put("user_type_id" + "[" + i + "]", "7");
                            // Customer subtype ids are sent as "cust_type_id[j]" in selection
                            // order.
                            if (customer_type_id.size() > 0){
                                for (int j = 0; j < customer_type_id.size(); j++) {
                                    Log.e("cust_type_id" + "[" + j + "]", customer_type_id.get(j));
                                    pairs.put("cust_type_id" + "[" + j + "]", customer_type_id.get(j));
                                }
                            }else{
                                Toast.makeText(AddFlashMessageActivity.this, "Please select_target_name atleast one customer type", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else{
                    Toast.makeText(AddFlashMessageActivity.this, "Please select_target_name atleast one user type", Toast.LENGTH_SHORT).show();
                }

                // The request goes out only with a non-empty message, at least one organisation
                // and at least one user type. A missing target has already been reported by a
                // toast above.
                if (!et_message.getText().toString().isEmpty()){
                    if (org_name.size() > 0 && user_type.size() > 0){
                        addFlashMessage(pairs, user_id, comp_id, et_message.getText().toString(), mPRefs.getString("TOKEN", ""));
                    }
                }else{
                    Toast.makeText(AddFlashMessageActivity.this, "Please enter message", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 1:
                if (resultCode == RESULT_OK){
                    // Replaces the map, ids and names together from the picker's result. On any
                    // other result code the previous values stay. onResume runs afterwards and
                    // redraws the organisation chips.
                    map_organization = (HashMap<String, String>) data.getSerializableExtra("map");
                    ids_organisation = (data.getIntegerArrayListExtra("ids_organisation"));
                    org_name = (data.getStringArrayListExtra("org_name"));
                }
                break;
        }
    }

    /**
     * Shows a progress dialog and performs the network call off the main thread, then parses the
     * reply on the UI thread. The reply is read as success, response.message and, on success,
     * response.result as the new message id. The dialog is dismissed on every path: success,
     * failure, parse error and null reply.
     */
    void addFlashMessage(Map<String, String> pairs, String logged_in_userid, String comp_id, String flash_msg, String token){

        Utils.showProgressDialog(AddFlashMessageActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.addFlashMessage(pairs, flash_msg, logged_in_userid, comp_id, token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message;
                        if(strRes != null)
                        {
                            try {
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean success = jsonObject.getBoolean("success");

                                JSONObject resultObject = jsonObject.getJSONObject("response");
                                message = resultObject.getString("message");
                                if(success) {

                                    final int flash_msg_id = resultObject.getInt("result");

                                    // insert_flash_msg makes a blocking request, so it runs on its
                                    // own worker thread while this screen closes.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            insert_flash_msg(flash_msg_id);
                                        }
                                    }).start();

                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                                    // Clearing exit before onBackPressed makes it call the
                                    // superclass directly instead of showing the confirmation
                                    // dialog.
                                    exit = false;
                                    onBackPressed();
                                }
                                else{
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    // After a rejected send the screen stays open, and back still
                                    // asks for confirmation.
                                    exit = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply only dismisses the dialog, with no toast.
                                Utils.dismissProgressDialog();
                            }

                        }
                        else {
                            Utils.dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), "Unable to send flash message, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Handles both the system back key and the back button view. While exit is true, a
     * non-cancelable dialog appears: Yes finishes the activity and No closes the dialog, keeping
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddFlashMessageActivity.this);
            builder.setMessage("Do you want to exit the flash message?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on a worker thread. It requests the message with user and company from preferences,
     * then stores each result object's fields, its four id lists as JSON text and the whole object
     * through db.addFlashMessage. If parsing fails partway, rows already written stay and the
     * broadcast and counter steps are skipped.
     */
    void insert_flash_msg(int flash_msg_id){
        String url = "flashmsg/view?"
                + "logged_in_userid=" + mPRefs.getString("USER_ID", "")
                + "&comp_id=" + mPRefs.getString("COMPANY_ID", "")
                + "&flash_msg_id=" + flash_msg_id;

        String strRes = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));

        if(strRes != null)
        {
            try {
                JSONObject jsonObject = new JSONObject(strRes);
                boolean success = jsonObject.getBoolean("success");

                if(success)
                {
                    JSONObject objResp = jsonObject.getJSONObject("response");

                    JSONArray jsonArray = objResp.getJSONArray("result");

                    Log.d("timer", "Response:" + jsonArray.toString());

                    for (int i=0; i<jsonArray.length(); i++) {

                        JSONObject oo = jsonArray.getJSONObject(i);

                        int id = oo.getInt("flash_msg_id");
                        String message = oo.getString("flash_msg");
                        String date = oo.getString("add_dt");
                        String user_name = oo.getString("user_fname");
                        String user_image_url = oo.getString("user_profile_pic");

                        JSONArray jsonArray_user_type = oo.getJSONArray("user_type_list");
                        String user_type_ids = jsonArray_user_type.toString();

                        JSONArray jsonArray_customer_type = oo.getJSONArray("cust_type_list");
                        String customer_type_ids = jsonArray_customer_type.toString();

                        JSONArray jsonArray_supplier_type = oo.getJSONArray("sup_type_list");
                        String supplier_type_ids = jsonArray_supplier_type.toString();

                        JSONArray jsonArray_organization = oo.getJSONArray("org_list");
                        String organization_list = jsonArray_organization.toString();

                        db.addFlashMessage(id, message, date, user_name, user_image_url, user_type_ids, customer_type_ids, supplier_type_ids, organization_list, jsonArray.getJSONObject(i).toString());
                    }

                    //Send broadcast for updating Flash Message List
                    Intent i = new Intent("add_flash_msg");
                    // Listeners for "add_flash_msg" are told to reload the flash message list
                    // after the rows are stored.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                    // Increments once per successful fetch, whatever the number of rows. For
                    // example, a stored count of 4 becomes 5, and a missing value counts as 0, so
                    // it becomes 1.
                    mPRefs.edit().putInt("flash_msg_count", mPRefs.getInt("flash_msg_count", 0) + 1).apply();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
