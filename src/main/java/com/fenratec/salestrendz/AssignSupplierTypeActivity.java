/*
 * Lets the user tick supplier types in a checkbox list and hands the ticked ones back to the
 * calling screen. On start it loads every supplier type from the local database and pre-ticks
 * those whose ids arrive in the "ids_supplier" extra. It then shows them through the inner
 * adapter, where taps flip a flag on the model objects themselves. "Done" reads those same models
 * back. It adds a count and an id string to the map received in the "map" extra and returns that
 * map with parallel id and name lists as RESULT_OK. With nothing ticked it only shows a toast and
 * stays open.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.TypeMasterModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssignSupplierTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    String comp_id;
    String user_id;
    int org_id;
    private ListView listview;
    ImageButton img_btn;
    customAdapter adapter;
    /**
     * The empty map is replaced in init by the one the caller sent, so the keys written in onClick
     * go into the caller's own map.
     */
    private HashMap<String, String> map_supplier = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_customer_type);
        db = DatabaseHandler.getInstance(getApplicationContext());
        init();
    }

    void init() {

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        img_btn = (ImageButton) findViewById(R.id.btn_back);
        img_btn.setOnClickListener(this);

        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        txt_title.setVisibility(View.GONE);
        txt_subtitle.setText(MessageFormat.format("Add {0} Type ", mPRefs.getString("lbl_Supplier", "Supplier")));
        iv_icon.setText("Done");

        iv_icon.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        // The caller's map is taken as is; onClick later adds "count" and "ids" to it and sends it
        // back.
        map_supplier = (HashMap<String, String>) getIntent().getSerializableExtra("map");


        // The same list objects go to the adapter, so checkbox state lives on these models and not
        // on the row views.
        List<TypeMasterModel> list_cust = db.getSupplierType();

        // Ids the caller had already chosen, used only to pre-tick rows; an empty list leaves
        // every row clear.
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("ids_supplier");
        if (!ids.isEmpty()) {
            // Each type is compared against every passed id, so the work grows with types times
            // ids, and duplicate ids just set the flag again.
            for (int a = 0; a < list_cust.size(); a++) {
                for (int b = 0; b < ids.size(); b++) {
                    if (ids.get(b) == list_cust.get(a).getCust_type_id()) {
                        list_cust.get(a).setCkbSelected(true);
                    }
                }

            }
        }

        // The adapter keeps this exact list, so getModels in onClick sees every toggle made in the
        // rows.
        adapter = new customAdapter(getApplicationContext(), list_cust);
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));


    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }

        // The "Done" text in the header, set up in init, acts as the confirm button.
        if (view.getId() == R.id.iv_icon) {
            ArrayList<String> customer = new ArrayList();
            ArrayList<Integer> id_customer = new ArrayList();
            List<TypeMasterModel> list = adapter.getModels();
            // Collects ids and names in list order, so position i of both lists refers to the same
            // type.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCkbSelected()) {
                    id_customer.add(list.get(i).getCust_type_id());
                    customer.add(list.get(i).getCust_type_name());
                }
            }
            if (id_customer.isEmpty()) {
                Toast.makeText(this, "Please Select item !", Toast.LENGTH_SHORT).show();
            } else {
                // The count and ids are stored as text, e.g. ticked ids 3 and 7 give "2" and "[3,
                // 7]" from the list's toString.
                map_supplier.put("count", String.valueOf(id_customer.size()));
                map_supplier.put("ids", id_customer.toString());
                Intent in = new Intent();
                in.putExtra("map", map_supplier);
                in.putIntegerArrayListExtra("ids_supplier", id_customer);
                in.putStringArrayListExtra("ids_supplier_name", customer);
                setResult(Activity.RESULT_OK, in);
                finish();
            }
        }
    }

    /**
     * Binds each TypeMasterModel to a row with a name and a checkbox, and keeps the selection on
     * the model so it survives row recycling.
     */
    class customAdapter extends BaseAdapter {

        Context context;
        List<TypeMasterModel> supplierTypes;

        public List<TypeMasterModel> getModels() {
            return supplierTypes;
        }

        public customAdapter(Context context, List<TypeMasterModel> supplierTypes) {
            super();
            this.context = context;
            this.supplierTypes = supplierTypes;
        }

        @Override
        public int getCount() {
            return supplierTypes.size();
        }

        @Override
        public Object getItem(int index) {
            return supplierTypes.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Returns the index of the first element equal to the item, which is the position
            // itself when no earlier element is equal.
            return supplierTypes.indexOf(getItem(index));
        }

        @Override
        public View getView(int index, View vi, ViewGroup viewgroup) {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ViewHolder holder;

            // Inflates a row only when no recycled view is given, and caches its child views in a
            // tag so reused rows skip the lookups.
            if (vi == null) {
                vi = inflater.inflate(R.layout.row_customer_type, null);

                holder = new ViewHolder();

                holder.txt_title_name = (TextView) vi.findViewById(R.id.txt_name);
                holder.ckb = (CheckBox) vi.findViewById(R.id.checkBox1);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            final TypeMasterModel priceListModel = (TypeMasterModel) getItem(index);

            holder.txt_title_name.setText(priceListModel.getCust_type_name());
            // The checkbox is kept from taking focus so it doesn't hold focus away from the row,
            // which has its own click handler below.
            holder.ckb.setFocusable(false);
            // The state is re-applied from the model on every bind, because a recycled row may
            // still show the tick of another item.
            holder.ckb.setChecked(priceListModel.isCkbSelected());

            // Listeners are replaced on each bind so they close over the model now shown in this
            // row, not the one it showed before.
            holder.ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flipping the model and then refreshing the list redraws the checkbox from
                    // the model instead of trusting the widget's own toggle.
                    priceListModel.setCkbSelected(!priceListModel.isCkbSelected());
                    notifyDataSetChanged();
                }
            });

            // Tapping anywhere on the row toggles the same flag as the checkbox does.
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceListModel.setCkbSelected(!priceListModel.isCkbSelected());
                    notifyDataSetChanged();
                }
            });

            return vi;
        }

        private class ViewHolder {
            TextView txt_title_name, txt_download, txt_date;
            CheckBox ckb;
        }
    }
}
