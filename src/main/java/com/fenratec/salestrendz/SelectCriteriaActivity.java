/*
 * Shows six fixed activity criteria as checkboxes, ticks those already named in the incoming "map"
 * extra, and returns the ticked names as the activity result. The caller's map must hold an "ids"
 * string. On Done, "count" and "ids" in that same map are overwritten and the map is returned with
 * RESULT_OK before the screen finishes. Back leaves through onBackPressed without calling
 * setResult.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import java.util.HashMap;
import java.util.List;

public class SelectCriteriaActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    private CustomAdapter adapter;
    private HashMap<String, String> map_criteria = new HashMap<>();

    /**
     * This is an lifecycle method of an activity which calls when activity is created.
     *
     * @param savedInstanceState Bundle data from last saved state
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_criteria);
        init();

        // Each name serves both as the row label and as the value written into "ids".
        final List<String> stringList = new ArrayList<>();
        stringList.add("Order");
        stringList.add("Collection");
        stringList.add("Visit");
        stringList.add("Return");
        stringList.add("Stock");
        stringList.add("Supplied");

        ArrayList<FilterModel> models = new ArrayList<>();
        for (int i = 0; i < stringList.size(); i++) {
            FilterModel model = new FilterModel();
            model.setName(stringList.get(i));
            models.add(model);
        }
        // Replaces the empty map the field started with, and is later updated and returned on
        // Done.
        map_criteria = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        for (int j = 0; j < models.size(); j++) {
            // Uses a substring check on the stored string. For example, an "ids" of "[Order,
            // Stock]" pre-ticks Order and Stock.
            if (map_criteria.get("ids").contains(String.valueOf(models.get(j).getName()))) {
                models.get(j).setSelected(true);
            }
        }
        adapter = new CustomAdapter(getApplicationContext(), models);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.ll_empty));
    }

    /**
     * The header's "Done" text and back button both route to this activity's onClick.
     */
    void init() {
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        TextView sub_titleView = (TextView) findViewById(R.id.txt_subtitle);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        ImageButton imv_back = (ImageButton) findViewById(R.id.btn_back);
        listView = (ListView) findViewById(R.id.listview);

        iv_icon.setText("Done");
        titleView.setText("CRITERIA");
        sub_titleView.setText("Filter");
        imv_back.setOnClickListener(this);
        iv_icon.setOnClickListener(this);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wrapping is applied only above API level 29; older versions get the plain
        // context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                ArrayList<String> ids = new ArrayList<>();
                List<FilterModel> models = adapter.getModels();
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).isSelected()) {
                        ids.add(String.valueOf(models.get(i).getName()));
                    }
                }
                // With nothing ticked the result is not returned and the screen stays open.
                if (ids.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    map_criteria.put("count", String.valueOf(ids.size()));
                    // Produces a string such as "[Order, Visit]", the same form the substring
                    // check in onCreate reads, so reopening the screen pre-ticks these rows.
                    map_criteria.put("ids", ids.toString());
                    Intent intent = new Intent();
                    intent.putExtra("map", map_criteria);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private class ViewHolder {
        TextView apkName;
        CheckBox checkBox;
    }

    class CustomAdapter extends BaseAdapter {

        ArrayList<FilterModel> filterList;
        LayoutInflater inflater;

        CustomAdapter(Context context, ArrayList<FilterModel> apps) {

            this.filterList = apps;
            inflater = LayoutInflater.from(context);
        }

        public List<FilterModel> getModels() {
            return filterList;
        }

        @Override
        public int getCount() {
            return filterList.size();
        }

        @Override
        public FilterModel getItem(int i) {
            return filterList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.filter_rangeview, viewGroup, false);
                holder.apkName = (TextView) view.findViewById(R.id.textView1);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                // Drops any checked listener on a recycled checkbox before setChecked restores the
                // model's state.
                holder.checkBox.setOnCheckedChangeListener(null);
            }
            final FilterModel model = filterList.get(i);
            // Unfocusable so the row's click listener gets the tap.
            holder.checkBox.setFocusable(false);
            holder.apkName.setText(model.getName());
            holder.checkBox.setChecked(model.isSelected());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the model's flag and redraws, since the checkbox shows only the
                    // model state.
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
