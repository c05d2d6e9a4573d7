/*
 * Lets the user choose suppliers of the current organisation and sends them back to the caller.
 * init loads the suppliers for the stored organisation id and flags those whose ids appear in the
 * "ids" text of the caller's map. If the caller also sends a non-empty "cust_sup_id", only the
 * listed supplier with that id ends up flagged. SelectionAdapter flips each model's selected flag
 * on a row tap. Done writes count and ids back into the map and returns it with the ids and names
 * as RESULT_OK, with no check for an empty selection.
 */
package com.fenratec.salestrendz;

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

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AssignSupplierActivity extends AppCompatActivity implements View.OnClickListener {

    private SelectionAdapter adapter;
    private DatabaseHandler db;
    private HashMap<String, String> map_supplier  = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());
        setContentView(R.layout.activity_assign_supplier);
        View cardview=findViewById(R.id.linear_cardView);
        View include=findViewById(R.id.linear_Filter);
        cardview.setVisibility(View.GONE);
        include.setVisibility(View.VISIBLE);
        init();
    }

    void init() {
        SharedPreferences mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // -1 is the default when no organisation id is stored; it only feeds the supplier query
        // below.
        int organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        ListView listView = (ListView) findViewById(R.id.listview);
        ImageButton img_back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_toolbar = (TextView) findViewById(R.id.txt_subtitle);
        TextView txt_Title = (TextView) findViewById(R.id.txt_title);
        TextView txt_save = (TextView) findViewById(R.id.iv_icon);
        
        txt_Title.setVisibility(View.GONE);
        // The subtitle uses the configurable label stored under lbl_Supplier and falls back to
        // "Assign Supplier".
        txt_toolbar.setText("Assign "+mPRefs.getString("lbl_Supplier","Supplier"));
        txt_save.setText("Done");
        img_back.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        // The caller's map replaces the empty default, so onClick writes count and ids back into
        // that same map.
        map_supplier=(HashMap<String, String>) getIntent().getSerializableExtra("map");
        List<SupplierModel> list_supplier=db.getSupplierLists(organization_id);

        for(int i=0;i<list_supplier.size();i++)
        {
            // Brackets and whitespace are removed and the rest is split on commas, so "[4, 12]"
            // gives "4" and "12". The text is parsed again for every supplier, and suppliers not
            // listed are left untouched.
            if(Arrays.asList(map_supplier.get("ids").replaceAll("[\\[\\]\\s]", "").split(","))
                    .contains(String.valueOf(list_supplier.get(i).getSup_id())))
            {
                // With a cust_sup_id given, only that supplier stays selected
                if(getIntent().getStringExtra("cust_sup_id")!=null && !getIntent().getStringExtra("cust_sup_id").isEmpty()){
                    // cust_sup_id arrives as text and is parsed to a number. For example, "12"
                    // with ids "[4, 12]" flags supplier 12 and clears 4.
                    if(Integer.valueOf(getIntent().getStringExtra("cust_sup_id"))==list_supplier.get(i).getSup_id())
                        list_supplier.get(i).setSelected(true);
                    else
                        list_supplier.get(i).setSelected(false);
                } else {
                    list_supplier.get(i).setSelected(true);
                }
                System.out.println("checkbox"+map_supplier.get("ids")+"...."+list_supplier.get(i).getSup_id());
            }
        }

        adapter = new SelectionAdapter(
                getApplicationContext(), list_supplier);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.ll_empty));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_back)
        {
            onBackPressed();
        }
        if(v.getId()==R.id.iv_icon)
        {
            // Ids and names are appended together, so index k of both lists describes the same
            // supplier.
            ArrayList<String> sup_name = new ArrayList<>();
            ArrayList<Integer> sup_id = new ArrayList<>();
            List<SupplierModel> supplierList=adapter.getModels();
            for(int i=0;i<supplierList.size();i++){
                if(supplierList.get(i).isSelected()){
                    sup_id.add(supplierList.get(i).getSup_id());
                    sup_name.add(supplierList.get(i).getSup_name());
                }
            }
            // There is no empty check: with nothing selected, count becomes "0", ids becomes "[]",
            // and the result is still returned.
            map_supplier.put("count", String.valueOf(sup_id.size()));
            map_supplier.put("ids", sup_id.toString());
            Intent intent = new Intent();
            intent.putExtra("map",map_supplier);
            // Results go under "ids_supplier" and "ids_supplier_name", which the caller must read
            // by these keys.
            intent.putIntegerArrayListExtra("ids_supplier", sup_id);
            intent.putStringArrayListExtra("ids_supplier_name", sup_name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Binds each supplier to a row with its name and a checkbox. The list it holds is the
     * selection state that onClick reads through getModels.
     */
    private class SelectionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return supplierList.size();
        }

        @Override
        public SupplierModel getItem(int position) {
            return supplierList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row position doubles as the item id.
            return position;
        }
        public List<SupplierModel> getModels() {
            return supplierList;
        }
        List<SupplierModel> supplierList;
        LayoutInflater mInflater;
        SelectionAdapter(Context context, List<SupplierModel> supplierList) {
            this.supplierList = supplierList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View v = convertView;
            if(convertView==null){
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.rowview_assign_supplier,parent, false);
                holder.txt_title = (TextView) v.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) v.findViewById(R.id.checkBox1);
                v.setTag(holder);
            }else{
                holder = (ViewHolder) v.getTag();
                // This removes any checked-change listener before setChecked below, so rebinding a
                // recycled row cannot fire one.
                holder.ck1.setOnCheckedChangeListener(null);
            }

            final SupplierModel model = supplierList.get(position);
            holder.txt_title.setText(model.getSup_name());
            holder.ck1.setFocusable(false);
            // Checked state is taken from the model on every bind, so a reused row does not keep
            // the previous supplier's tick.
            holder.ck1.setChecked(model.isSelected());

            // A fresh listener per bind captures this position's model. A tap flips its flag, and
            // notifyDataSetChanged redraws the checkboxes to match.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });

            return v;

        }

    }
    /**
     * Keeps a row's title and checkbox in its tag so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView txt_title;
        CheckBox ck1;
    }
}
