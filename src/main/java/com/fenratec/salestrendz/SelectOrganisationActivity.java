/*
 * Lists the organisations held in the local database as checkboxes and returns those the user
 * ticks. On Done, the ticked names are written into the incoming "map" and the ticked org ids into
 * a separate map. Each map gets a "count" and a bracketed "ids" string, and both are returned with
 * RESULT_OK as "map" and "map_id". Selection is kept on each OrganizationModel through its ckb
 * flag, and the adapter reads it back when rows are drawn.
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

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.OrganizationModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectOrganisationActivity extends AppCompatActivity implements View.OnClickListener {

    private DatabaseHandler db;
    private ListView listview;
    private customAdapter adapter;
    private TextView txt_header_title, txt_subtitle, iv_icon;
    private ImageButton btn_back;
    private HashMap<String, String> map_organisation = new HashMap<>();
    private HashMap<String, String> map_organisation_id = new HashMap<>();

    /**
     * This is an lifecycle method of an activity which calls when activity is created.
     *
     * @param savedInstanceState Bundle data from last saved state
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_organisation);
        // db must be set before init, because init queries it for the organisation list.
        db = DatabaseHandler.getInstance(getApplicationContext());
        init();
    }

    void init() {
        txt_header_title = (TextView) findViewById(R.id.txt_title);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        iv_icon = (TextView) findViewById(R.id.iv_icon);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        listview = (ListView) findViewById(R.id.listview);

        // This caller-supplied map is the one updated and returned on Done.
        map_organisation = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        // The list is read from the database on the UI thread when the screen is created.
        adapter = new customAdapter(getApplicationContext(), db.getOrganizationLists());
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));

        iv_icon.setText("Done");
        txt_header_title.setText("ORGANISATION");
        txt_subtitle.setText("Filter");
        btn_back.setOnClickListener(this);
        iv_icon.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_icon:
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                List<OrganizationModel> models = adapter.getModels();
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).isCkbSelected()) {
                        names.add(String.valueOf(models.get(i).getOrg_name()));
                        ids.add(String.valueOf(models.get(i).getOrg_id()));
                    }
                }
                // If no organisation is ticked, a toast asks for a choice and the screen stays
                // open.
                if (names.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    map_organisation.put("count", String.valueOf(names.size()));
                    // Names go under "ids" in the caller's map, while ids go into map_id. For
                    // example, ticking orgs 4 and 9 gives map_id "count" "2" and "ids" "[4, 9]".
                    map_organisation.put("ids", names.toString());
                    map_organisation_id.put("count", String.valueOf(ids.size()));
                    map_organisation_id.put("ids", ids.toString());

                    Intent intent = new Intent();
                    intent.putExtra("map", map_organisation);
                    intent.putExtra("map_id", map_organisation_id);
                    // Both extras are attached to the same result.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    class customAdapter extends BaseAdapter {
        private List<OrganizationModel> organizationModels;
        private Context mContext;
        LayoutInflater inflater;

        /**
         * Keeps the context so getView can obtain a layout inflater from it.
         */
        public customAdapter(Context context, List<OrganizationModel> organizationModels) {
            this.organizationModels = organizationModels;
            mContext = context;
        }

        public List<OrganizationModel> getModels() {
            return organizationModels;
        }

        @Override
        public int getCount() {
            return organizationModels.size();
        }

        @Override
        public Object getItem(int i) {
            return organizationModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the first index of an entry equal to the one at i.
            return organizationModels.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            final LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.filter_rangeview, viewGroup, false);
                holder.txt_title = (TextView) view.findViewById(R.id.textView1);
                holder.ckb = (CheckBox) view.findViewById(R.id.checkBox1);
                view.setTag(holder);
            } else {
                // A recycled row reuses its holder, so only the text and tick state need to be set
                // again below.
                holder = (ViewHolder) view.getTag();
            }
            final OrganizationModel model = organizationModels.get(i);
            holder.txt_title.setText(model.getOrg_name());
            // Unfocusable so taps reach the row's click listener.
            holder.ckb.setFocusable(false);
            holder.ckb.setChecked(model.isCkbSelected());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the model's ckb flag, then redraws so the checkbox follows it.
                    model.setCkbSelected(!model.isCkbSelected());
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    private class ViewHolder {
        TextView txt_title;
        CheckBox ckb;
    }


}
