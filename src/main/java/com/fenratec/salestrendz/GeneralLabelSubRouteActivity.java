/*
 * Lets the user rename how a route is labelled, saving the pick in the default shared preferences
 * under "lbl_Route". onCreate reads the saved label, fills the header via init, then creates a
 * FilterModel for each of four fixed candidates and flags those the saved label contains.
 * CustomAdapter renders the candidates with checkboxes tied to those flags. A tapped row flips its
 * flag, writes its name to the same key, confirms with a toast and closes the screen.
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

public class GeneralLabelSubRouteActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listview;
    private TextView tv_sub_title;
    private TextView tv_title;
    private TextView txt_label;
    private ImageButton btn_back;

    private SharedPreferences mPRefs;

    private String LABEL_Route;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_label_sub);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to "Route", the first candidate, so an unset preference leaves the first row
        // checked.
        LABEL_Route = mPRefs.getString("lbl_Route", "Route");

        // Must follow setContentView, because it looks up views, and the label read, because it
        // writes that label into the header.
        init();

        // Four candidate words, listed in display order; their indexes serve as row positions and
        // item ids.
        List<String> numbers = new ArrayList<String>();
        numbers.add("Route");
        numbers.add("Area");
        numbers.add("Track");
        numbers.add("Code");

        ArrayList<FilterModel> filterModels = new ArrayList<FilterModel>();

        for (int i = 0; i < numbers.size(); i++) {
            FilterModel filterModel = new FilterModel();
            filterModel.setName(numbers.get(i));
            filterModels.add(filterModel);
        }

        // A case-sensitive substring test decides each flag: a stored "Code" checks only the
        // fourth row, and a stored "code" checks none.
        for (int i = 0; i < filterModels.size(); i++) {
            if (LABEL_Route.contains(String.valueOf(filterModels.get(i).getName()))) {
                filterModels.get(i).setSelected(true);
            }
        }

        // The adapter keeps a reference to this list, so changes to the models are visible to
        // every later getView call.
        CustomAdapter myAdapter = new CustomAdapter(getApplicationContext(), filterModels);
        listview.setAdapter(myAdapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));

    }

    /**
     * Binds the header views, writes the current label into the title and prompt, and sends
     * back-button clicks to onClick.
     */
    void init() {
        listview = (ListView) findViewById(R.id.listview);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_label = (TextView) findViewById(R.id.txt_label);

        tv_sub_title.setText("Labels");
        tv_title.setText(LABEL_Route);
        txt_label.setText("Change "+LABEL_Route+" to");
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
     * Per-row holder for the label and checkbox, attached as the view's tag so recycling avoids
     * repeated lookups.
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
                // Any listener left on a reused checkbox is removed so the setChecked below cannot
                // fire it.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final FilterModel model = filterModels.get(position);
            // Keeping the checkbox unfocusable lets the row, not the checkbox, take the tap
            // handled below.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());
            holder.ck1.setChecked(model.isSelected());

            // Rebound on every call so the handler targets the model at this position even when
            // the view was recycled from another row.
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
                    // The tapped name is written whether the row ends up checked or unchecked;
                    // apply persists it asynchronously.
                    mPRefs.edit().putString("lbl_Route",model.getName()).apply();
                    Toast.makeText(GeneralLabelSubRouteActivity.this, "Label is Changed", Toast.LENGTH_SHORT).show();
                    // Leaving right after the save limits each visit to one change.
                    onBackPressed();
                }
            });

            return convertView;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only API levels above Q get the ViewPump-wrapped context; Q and below attach the base
        // context as is.
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }
    }

}
