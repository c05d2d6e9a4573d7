/*
 * Lets the user pick which of four fixed names the app uses as its supplier label, and stores the
 * choice in default shared preferences under lbl_Supplier. onCreate reads the current label, with
 * "Supplier" as the default, then calls init so the title and prompt can show it. It then builds
 * one FilterModel per name and marks each name the stored label contains. The inner adapter draws
 * each model as a text-and-checkbox row. Tapping a row saves that row's name, shows a toast and
 * closes the screen, so later reads of lbl_Supplier see the new value.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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

import com.fenratec.salestrendz.model.FilterModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class GeneralLabelSubSupplierActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView tv_title,tv_sub_title;
    private ListView listview;
    private ImageButton btn_back;
    private String LABEL_Supplier;
    private TextView txt_label;
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_label_sub);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Must be read before init, which writes this value into the title and into the "Change
        // ... to" prompt.
        LABEL_Supplier = mPRefs.getString("lbl_Supplier","Supplier");
        init();
        final List<String> labelNames = new ArrayList<String>();
        labelNames.add("Supplier");
        labelNames.add("CNF");
        labelNames.add("Partner");
        labelNames.add("Vender");
        ArrayList<FilterModel> filterModels = new ArrayList<>();
        for (int i=0; i<labelNames.size(); i++) {
            FilterModel model = new FilterModel();
            model.setName(labelNames.get(i));
            filterModels.add(model);
        }
        // Selection is a substring test on the stored label. A stored "Partner" checks only the
        // Partner row, and the default "Supplier" checks only the Supplier row.
        for (int i=0; i<filterModels.size(); i++) {

            if (LABEL_Supplier.contains(String.valueOf(filterModels.get(i).getName())) ) {
                filterModels.get(i).setSelected(true);
            }
        }
        CustomAdapter adapter = new CustomAdapter(getApplicationContext(),filterModels);
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));

    }
    void init(){
        listview = findViewById(R.id.listview);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_title = findViewById(R.id.tv_title);
        btn_back = findViewById(R.id.btn_back);
        txt_label = findViewById(R.id.txt_label);
        tv_sub_title.setText("Labels");
        tv_title.setText(LABEL_Supplier);
        txt_label.setText("Change "+LABEL_Supplier+" to");

        btn_back.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
    /**
     * Keeps the activity's own list reference, so a model's selected flag changed in a row click
     * is what the next getView shows.
     */
    class CustomAdapter extends BaseAdapter {
        ArrayList<FilterModel> filterModels;
        LayoutInflater inflater;
        public CustomAdapter(Context applicationContext, ArrayList<FilterModel> filterModels) {
            this.filterModels = filterModels;

            inflater = LayoutInflater.from(applicationContext);
        }

        @Override
        public int getCount() {
            return filterModels.size();
        }

        @Override
        public Object getItem(int position) {
            return filterModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row inflates the layout and caches both views in a holder stored as the view's
            // tag. A recycled row reuses that holder and clears any checked-change listener, so
            // setChecked below does not fire one while restoring state.
            if (view == null) {
                holder = new ViewHolder();

                view = inflater.inflate(R.layout.filter_rangeview, viewGroup, false);
                holder.apkName = view.findViewById(R.id.textView1);
                holder.ck1 = view.findViewById(R.id.checkBox1);
                view.setTag(holder);
            }else{
                holder =(ViewHolder) view.getTag();
                holder.ck1.setOnCheckedChangeListener(null);
            }

            final FilterModel model =filterModels.get(i);

            // Kept non-focusable so the checkbox does not take focus away from the row.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());

            holder.ck1.setChecked(model.isSelected());

            final ViewHolder finalHolder = holder;
            // The click flips the model and its checkbox. Either way, the tapped row's name is
            // what gets written to lbl_Supplier, and the screen then closes.
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    if (model.isSelected()){
                        model.setSelected(false);
                        finalHolder.ck1.setChecked(false);
                    }else{
                        model.setSelected(true);
                        finalHolder.ck1.setChecked(true);
                    }
                    mPRefs.edit().putString("lbl_Supplier",model.getName()).apply();
                    Toast.makeText(GeneralLabelSubSupplierActivity.this,"Label is Changed",Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            });

            return view;
        }
        private class ViewHolder{
            TextView apkName;
            CheckBox ck1;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only on API level 30 and above; older versions get the
        // plain context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else{
            super.attachBaseContext(newBase);
        }
    }
}
