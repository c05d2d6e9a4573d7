/*
 * Collects an organisation name plus customer and supplier type selections, posts them to the
 * server, and then copies the created record into the local database. The two type rows open
 * picker activities with request codes 1 and 2. Their results replace the id lists and count maps
 * in onActivityResult. Done runs isValid, turns the id lists into indexed form keys, and hands
 * them to insertOrganization, which works on a background thread. On success, addOrganisation runs
 * on that same thread before the UI thread shows the message and returns to the organisation list.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.TypeMasterModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrganizationsActivity extends AppCompatActivity implements View.OnClickListener
{
    private ImageButton btn_back;
    private TextView txt_done;
    private SwitchCompat type_status;
    private EditText ev_org_name;
    private TextView ev_customer_type,ev_supplier_type;
    private RelativeLayout rl_assign_cust_type,rl_assign_sup_type;
    private String comp_id;
    private String user_id;
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * Holds the keys "ids" and "count". It is sent to the customer picker and replaced by the map
     * that picker returns, and its "count" feeds the row label.
     */
    private HashMap<String, String> map_customer = new HashMap<>();
    private HashMap<String, String> map_supplier = new HashMap<>();
    /**
     * Selected customer type ids. isValid rejects submission while this is empty, and each id
     * becomes one cust_type[n] form key.
     */
    ArrayList<Integer> ids_customer;
    ArrayList<String> ids_customer_name;
    ArrayList<Integer>ids_supplier;
    ArrayList<String> ids_supplier_name;
    /**
     * Read from the preference key lbl_Supplier, defaulting to "Supplier". It is used in the
     * supplier dialog title and the validation toast.
     */
    private String LABEL_Supplier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_organizations);
        // init assigns the view fields, so it must run before the listeners are attached;
        // otherwise the setOnClickListener calls would dereference null fields.
        init();
        btn_back.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        rl_assign_cust_type.setOnClickListener(this);
        rl_assign_sup_type.setOnClickListener(this);
    }

    void init()
    {
        db= DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id=mPRefs.getString("USER_ID","");
        comp_id=mPRefs.getString("COMPANY_ID","");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier","Supplier");
        // Both lists start empty, so isValid blocks submission until each picker has returned at
        // least one id.
        ids_supplier = new ArrayList<>();
        ids_customer = new ArrayList<>();
        // Seeded with both keys so the picker receives a complete map before any selection has
        // been made.
        map_customer.put("ids", "");
        map_customer.put("count", "");

        map_supplier.put("ids", "");
        map_supplier.put("count", "");
        TextView textView = findViewById(R.id.tv_title);
        // Title and field label both use the configurable organisation label, for example "Create
        // Organisation" with the default.
        textView.setText("Create "+mPRefs.getString("lbl_Organisation","Organisation"));
        TextView textView_orgName = findViewById(R.id.txt_organisation);
        textView_orgName.setText(mPRefs.getString("lbl_Organisation","Organisation"));
        btn_back=findViewById(R.id.btn_back);
        txt_done=findViewById(R.id.txt_done);
        type_status=findViewById(R.id.type_status);
        ev_org_name=findViewById(R.id.ev_org_name);
        ev_customer_type=findViewById(R.id.ev_customer_type);
        ev_supplier_type=findViewById(R.id.ev_supplier_type);
        rl_assign_cust_type=findViewById(R.id.rl_assign_cust_type);
        rl_assign_sup_type=findViewById(R.id.rl_assign_sup_type);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only on API levels above Q (29), that is API 30 and
        // later; older versions get the plain context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId()==R.id.btn_back)
        {
            // Starts the list screen explicitly rather than relying on the back stack, and finish
            // removes this screen so back does not return here.
            startActivity(new Intent(CreateOrganizationsActivity.this,OrganizationsAcitivty.class));
            finish();
        }
        if(view.getId()==R.id.txt_done)
        {
            if(isValid())
            {
                Map<String, String> type = new HashMap<>();
                // Keys are numbered from 0 in list order. For example, ids [4, 9] give
                // cust_type[0]=4 and cust_type[1]=9.
                if (ids_customer!= null) {
                    int com_index = 0;

                    for (int id: ids_customer) {
                        type.put("cust_type[" + com_index + "]", String.valueOf(id));
                        com_index++;
                    }
                }


                // Same indexing for suppliers, for example ids [7] give sup_type[0]=7. Both sets
                // of keys share the single map sent as form data.
                int sup_index=0;
                for (int x:ids_supplier)
                {
                    type.put("sup_type[" + sup_index + "]", String.valueOf(x));
                    sup_index++;
                }
                // The status is passed as the literal "active", and the token is read from
                // preferences at the moment of submission.
                insertOrganization(ev_org_name.getText().toString(),
                        "active",
                        user_id,
                        comp_id,
                        type,mPRefs.getString("TOKEN",""));
            }
        }
        if (view.getId() == R.id.rl_assign_cust_type) {
            Intent intent = new Intent(getApplicationContext(), AssignCustomerTypeActivity.class);
            // Passes the current map and ids to the picker; the result comes back under request
            // code 1 to onActivityResult.
            intent.putExtra("map", map_customer);
            intent.putIntegerArrayListExtra("ids_customer", ids_customer);
            startActivityForResult(intent, 1);
        }
        if (view.getId() == R.id.rl_assign_sup_type) {
            Intent intent = new Intent(getApplicationContext(), AssignSupplierTypeActivity.class);
            intent.putExtra("map", map_supplier);
            intent.putIntegerArrayListExtra("ids_supplier", ids_supplier);
            startActivityForResult(intent, 2);
        }

    }

    void insertOrganization(final String org_name, final String org_status,
                            final String logged_in_userid, final String comp_id, final Map<String, String> pair,final String token)
    {
        // The dialog is shown on the UI thread before the worker starts, and every worker path
        // dismisses it at the end of run.
        Utils.showProgressDialog(CreateOrganizationsActivity.this, "");

        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                // Runs on the worker thread because Android does not allow network calls on the
                // main thread.
                String json = WebAccess.CreateOrganization(org_name,org_status,logged_in_userid,comp_id,pair,token);
                if (json != null)
                {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // "response" is read before "success", so a reply without a response
                        // object goes straight to the JSONException toast even when success is
                        // true.
                        final JSONObject mainResponse = jsonObject.getJSONObject("response");
                        boolean varify=jsonObject.getBoolean("success");

                        final String msg=mainResponse.getString("message");
                        if (varify)
                        {
                            // Runs on this worker thread before the UI runnable is posted, so the
                            // local table already holds the new row when the list screen starts.
                            // JSON errors inside it are caught there, so the success message still
                            // follows.
                            addOrganisation(mainResponse.getString("result"));
                            // Toast and activity navigation must run on the main thread, so they
                            // are posted there.
                            CreateOrganizationsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(CreateOrganizationsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getApplicationContext(), OrganizationsAcitivty.class));
                                    finish();
                                    Utils.dismissProgressDialog();
                                }
                            });
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        CreateOrganizationsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                Toast.makeText(CreateOrganizationsActivity.this, "Unable to create organisation!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Reached on every path, including a null reply, success=false and a JSON error,
                // so the dialog never stays up; on the null-reply and success=false paths the user
                // stays here with no message.
                Utils.dismissProgressDialog();
            }

        };
        thread.start();
    }

    /**
     * Builds a dialog listing supplier type names from the local database, filtered by the
     * ORGANISATION_ID preference (default 0). Tapping a row writes only the name into
     * ev_supplier_type; ids_supplier is left unchanged.
     */
    void ShowSupplier_Type_List()
    {

        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(this).create();
        builder.setTitle("Select "+LABEL_Supplier+" type !");
        ListView listView = new ListView(this);

        List<TypeMasterModel> list=db.getSupplierTypeList(mPRefs.getInt("ORGANISATION_ID",0));
        List<String> names=new ArrayList<>();
        for(int i=0;i<list.size();i++)
        {
            names.add(list.get(i).getCust_type_name());
        }
        // Names are added in list order, so adapter position i is the type at list index i.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_row_items,names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int i, long arg3) {
                ev_supplier_type.setText(adapter.getItem(i));
                builder.dismiss();
            }
        });
        builder.setView(listView);
        builder.show();

    }

    /**
     * Customer counterpart of the supplier dialog; its title uses the fixed word "customer" rather
     * than a preference label.
     */
    void ShowCustomer_Type_List()
    {
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(this).create();
        builder.setTitle("Select customer type !");
        ListView listView = new ListView(this);

        List<TypeMasterModel> list=db.getCustomerTypeList(mPRefs.getInt("ORGANISATION_ID",0));
        List<String> names=new ArrayList<>();
        for(int i=0;i<list.size();i++)
        {
            names.add(list.get(i).getCust_type_name());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_row_items,names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int i, long arg3) {
                ev_customer_type.setText(adapter.getItem(i));
                builder.dismiss();
            }
        });
        builder.setView(listView);
        builder.show();

    }

    /**
     * Checks run in order and only the first failure is reported. For example, with the device
     * offline and an empty name, only the no-internet dialog appears.
     */
    boolean isValid()
    {
        boolean valid =false;

        if (!Utils.isOnline(CreateOrganizationsActivity.this))
        {
            Utils.noInternetDialog(CreateOrganizationsActivity.this);
            valid = false;
        }
        else if (ev_org_name.getText().toString().equals("")) {
            Toast.makeText(CreateOrganizationsActivity.this, "Please Enter Organisation Name!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        else if(ids_customer.isEmpty()) {
            Toast.makeText(CreateOrganizationsActivity.this, "Please Select Customer Type!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        else if(ids_supplier.isEmpty()) {
            Toast.makeText(CreateOrganizationsActivity.this, "Please Select " + LABEL_Supplier + " Type!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        else
            valid = true;

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK leaves the previous selection, map and label untouched.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned map, ids and names replace the stored ones, and the label shows the
                // picker's count, for example "Assign Customer Type (3)".
                map_customer = (HashMap<String, String>) data.getSerializableExtra("map");
                ids_customer = data.getIntegerArrayListExtra("ids_customer");
                ids_customer_name = data.getStringArrayListExtra("ids_customer_name");
                ev_customer_type.setText("Assign Customer Type (" + map_customer.get("count") + ")");
            }

        }
        else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Same replacement for suppliers; the label text here is the literal "Supplier"
                // regardless of LABEL_Supplier.
                map_supplier = (HashMap<String, String>) data.getSerializableExtra("map");
                ids_supplier = data.getIntegerArrayListExtra("ids_supplier");
                ids_supplier_name = data.getStringArrayListExtra("ids_supplier_name");
                ev_supplier_type.setText("Assign Supplier Type (" + map_supplier.get("count") + ")");
            }

        }
    }

    // Fetches the newly created organisation and stores it locally with its customer and supplier types
    void addOrganisation(String org_id)
    {
        // Re-reads the database handle and preferences; this method runs on the worker thread
        // started by insertOrganization.
        db=DatabaseHandler.getInstance(getApplicationContext());
        mPRefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Company, user and token come from preferences, and the new org_id comes from the create
        // response's "result".
        String json_organisation = WebAccess.executeGetRequest("organisation/edit/form?comp_id=" +
                mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" +mPRefs.getString("USER_ID", "") +
                "&org_id=" + org_id,mPRefs.getString("TOKEN",""));
        try {
            JSONObject jsonObj = new JSONObject(json_organisation);
            boolean varify=jsonObj.getBoolean("success");
            if(varify)
            {
                JSONObject jsonObject=jsonObj.getJSONObject("response");
                JSONArray jsonarray=jsonObject.getJSONArray("result");
                Log.d("Organisation timer", "Response:" + jsonarray.toString());

                for (int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject jsonObject1 = jsonarray.getJSONObject(i);
                    System.out.println("Organisation timerResponse:" + jsonarray.getJSONObject(i).toString());
                    long ID=db.addOrganization(jsonObject1.getString("org_id"),
                            jsonObject1.getString("org_name"),
                            jsonObject1.getString("user_fname"),
                            jsonObject1.optString("org_status"),
                            jsonObject1.getString("status_name"),
                            jsonObject1.getString("add_dt"));
                    // A row id of -1 is treated as a failed insert, and the type links are then
                    // skipped for that entry.
                    if(ID!=-1)
                    {

                        // Each entry's "id" is linked to org_id, customer types first and then
                        // supplier types. A missing or malformed array throws, leaving the
                        // organisation row and any links already added.
                        JSONArray jsonarray_customer_type = jsonObject1.getJSONArray("cust_type_lists");
                        for (int j = 0; j < jsonarray_customer_type.length(); j++)
                        {
                            db.addOrganization_customertype(jsonObject1.getString("org_id"),
                                    jsonarray_customer_type.getJSONObject(j).getString("id"));
                        }

                        JSONArray jsonarray_supplier_type=jsonObject1.getJSONArray("sup_type_lists");
                        for (int j = 0; j <jsonarray_supplier_type.length(); j++)
                        {
                            db.addOrganization_suppliertype(jsonObject1.getString("org_id"),
                                    jsonarray_supplier_type.getJSONObject(j).getString("id"));
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            // Errors here are only logged; the caller still shows the success message and leaves
            // the screen.
            e.printStackTrace();
        }
    }
}
