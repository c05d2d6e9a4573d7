/*
 * Shows the organisations from the local database in a ListView, ticking the one stored as
 * current. Tapping an inactive organisation only shows a toast. Tapping an active one saves it,
 * opens the chart chosen by the "route" extra and closes this screen, so back from the chart skips
 * it.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.OrganizationModel;

import java.util.List;

/**
 * Picks the organisation a top-customers / top-routes chart is drawn for. The pick is stored as
 * "ORGANISATION_ID"/"ORGANISATION_NAME" and the chart named by the extra "route" ("customer" or
 * "route") is opened again, since the chart screen finished itself when it opened this one.
 */
public class PickOrganisationForChartActivity extends AppCompatActivity {

    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_organization);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ((TextView) findViewById(R.id.txt_title)).setText(mPRefs.getString("lbl_Organisation", "Organisation"));
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView listview = (ListView) findViewById(R.id.listview);
        // Read once; the adapter and the click handler share this list, so a tapped position maps
        // to the row shown.
        final List<OrganizationModel> models = DatabaseHandler.getInstance(getApplicationContext()).getOrganizationLists();
        listview.setAdapter(new customAdapter(this, models));
        listview.setEmptyView(findViewById(R.id.ll_empty));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrganizationModel model = models.get(position);
                // The status is compared without regard to case, and a null status counts as
                // active.
                if ("inactive".equalsIgnoreCase(model.getStatus_name())) {
                    Toast.makeText(PickOrganisationForChartActivity.this, "This Organisation is inactive!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // apply updates the in-memory preferences at once, so the chart started next
                // already reads the new organisation.
                mPRefs.edit().putInt("ORGANISATION_ID", model.getOrg_id()).putString("ORGANISATION_NAME", model.getOrg_name()).apply();
                // Only the exact text "route" opens the routes chart; "customer", any other value
                // or a missing extra opens the customers chart.
                Class<?> chart = "route".equals(getIntent().getStringExtra("route"))
                        ? Chart_TopRoute_Activity.class : Chart_TopCustomers_Activity.class;
                startActivity(new Intent(PickOrganisationForChartActivity.this, chart));
                // Finishing here means back from the chart does not return to this picker.
                finish();
            }
        });
    }

    /**
     * List adapter over the loaded organisations; it reads the activity's preferences to mark the
     * current one.
     */
    class customAdapter extends BaseAdapter {
        private final List<OrganizationModel> models;
        private final LayoutInflater inflater;

        customAdapter(Context context, List<OrganizationModel> models) {
            this.models = models;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public OrganizationModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is; only the first use of a row inflates the layout.
            if (view == null) {
                view = inflater.inflate(R.layout.row_pick_organization, viewGroup, false);
            }
            OrganizationModel model = getItem(i);
            ((TextView) view.findViewById(R.id.textView1)).setText(model.getOrg_name());
            // The tick shows only when the id equals the stored ORGANISATION_ID. With none stored,
            // the default 0 ticks no row unless an organisation has id 0.
            view.findViewById(R.id.img_tick).setVisibility(model.getOrg_id() == mPRefs.getInt("ORGANISATION_ID", 0) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
