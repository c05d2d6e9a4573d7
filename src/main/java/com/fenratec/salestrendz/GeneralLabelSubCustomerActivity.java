/*
 * Offers a choice of word to display for a customer and keeps it in the default shared preferences
 * under "lbl_Customer". onCreate loads the saved word, lets init write it into the title and
 * prompt, then turns three fixed candidates into FilterModel entries and flags each one the saved
 * word contains. CustomAdapter lists the entries with checkboxes reflecting those flags. Tapping
 * an entry toggles it, stores its name under the same key, shows a confirmation toast and closes
 * the screen.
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

public class GeneralLabelSubCustomerActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listview;
    private TextView tv_sub_title;
    private TextView tv_title;
    private TextView txt_label;
    private ImageButton btn_back;

    private SharedPreferences mPRefs;

    /**
     * Package-visible, unlike the other fields; holds the label as read in onCreate and is not
     * refreshed when a row is tapped.
     */
    String LABEL_Customer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_label_sub);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With no saved value this yields "Customer", the first candidate, so that row starts
        // checked.
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");

        // Depends on setContentView having run, for its view lookups, and on the label already
        // being loaded, for the header text.
        init();

        // Candidate words in display order; each one's index becomes its row position and item id.
        List<String> numbers = new ArrayList<String>();
        numbers.add("Customer");
        numbers.add("Buyer");
        numbers.add("Purchase");

        ArrayList<FilterModel> filterModels = new ArrayList<FilterModel>();

        for (int i = 0; i < numbers.size(); i++) {
            FilterModel filterModel = new FilterModel();
            filterModel.setName(numbers.get(i));
            filterModels.add(filterModel);
        }

        // Selection uses a case-sensitive substring test: a stored "Buyer" checks only the second
        // row, while a stored value such as "Customer Buyer" would check both the first and second
        // rows.
        for (int i = 0; i < filterModels.size(); i++) {
            if (LABEL_Customer.contains(String.valueOf(filterModels.get(i).getName()))) {
                filterModels.get(i).setSelected(true);
            }
        }

        // The adapter shares this list with onCreate, so toggles made through row taps change the
        // same objects later redraws read.
        CustomAdapter myAdapter = new CustomAdapter(getApplicationContext(), filterModels);
        listview.setAdapter(myAdapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));

    }

    /**
     * Fills the header from the current label and routes the back button through onClick.
     */
    void init() {
        listview = (ListView) findViewById(R.id.listview);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_label = (TextView) findViewById(R.id.txt_label);

        tv_sub_title.setText("Labels");
        tv_title.setText(LABEL_Customer);
        txt_label.setText("Change "+LABEL_Customer+" to");
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Holds a row's label and checkbox; set as the row tag so a recycled view reuses them without
     * searching again.
     */
    private class ViewHolder {
        TextView apkName;
        CheckBox ck1;
    }

    class CustomAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<FilterModel> filterModels;

        CustomAdapter(Context context, ArrayList<FilterModel> filterModels) {
            this.filterModels = filterModels;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return filterModels.size();
        }

        @Override
        public FilterModel getItem(int i) {
            return filterModels.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.filter_rangeview, parent, false);
                holder.apkName = (TextView) convertView.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A reused checkbox may keep a listener from its last binding; removing it stops
                // the following setChecked from calling it.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final FilterModel model = filterModels.get(position);
            // Without focus the checkbox does not take the tap, so the row's own click listener
            // receives it.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());
            holder.ck1.setChecked(model.isSelected());

            // Replaced on each bind so the handler acts on the model now at this position rather
            // than the one from before recycling.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (model.isSelected()) {
                        model.setSelected(false);
                        holder.ck1.setChecked(false);
                    } else {
                        model.setSelected(true);
                        holder.ck1.setChecked(true);
                    }
                    // Stores the tapped name whether the tap checked or unchecked it; apply saves
                    // without waiting for disk.
                    mPRefs.edit().putString("lbl_Customer",model.getName()).apply();
                    Toast.makeText(GeneralLabelSubCustomerActivity.this, "Label is Changed", Toast.LENGTH_SHORT).show();
                    // Closing straight after the save allows one choice per visit.
                    onBackPressed();
                }
            });

            return convertView;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context only when the API level is above Q; otherwise the unwrapped
        // context is attached.
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }
    }

}
