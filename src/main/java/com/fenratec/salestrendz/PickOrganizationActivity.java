/*
 * Lists the organisations read once from the local database, ticking the one stored as current,
 * and saves an active pick to the default preferences before closing. Nothing is returned as an
 * activity result, so the choice reaches other screens only through those preferences. On API
 * levels above 29, the base context is wrapped with ViewPump.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.OrganizationModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

/**
 * Switches the organisation the user works in. Lists the organisations from the local database;
 * picking an active one stores it as "ORGANISATION_ID"/"ORGANISATION_NAME", which the lists and
 * the More menu read when they resume.
 */
public class PickOrganizationActivity extends AppCompatActivity implements View.OnClickListener {

    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    private ListView listview;
    private customAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_organization);
        // The handler is obtained through getInstance with the application context rather than
        // this activity.
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
    }

    /**
     * Sets up the title, back button and list. It runs once from onCreate, so the list does not
     * refresh while this screen stays open.
     */
    void init() {
        ((TextView) findViewById(R.id.txt_title)).setText(mPRefs.getString("lbl_Organisation", "Organisation"));
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        adapter = new customAdapter(getApplicationContext(), db.getOrganizationLists());
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from the adapter so the position refers to the same list the rows were
                // drawn from.
                OrganizationModel model = adapter.getItem(position);
                // Case-insensitive match; a null status is treated as active and can be picked.
                if ("inactive".equalsIgnoreCase(model.getStatus_name())) {
                    Toast.makeText(PickOrganizationActivity.this, "This Organisation is inactive!", Toast.LENGTH_SHORT).show();
                } else {
                    // The edit is applied before finish, so a screen that reads ORGANISATION_ID
                    // when it resumes sees the new one.
                    mPRefs.edit().putInt("ORGANISATION_ID", model.getOrg_id()).putString("ORGANISATION_NAME", model.getOrg_name()).apply();
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only API levels above 29 (30 and up) get the ViewPump wrapper; level 29 and below keep
        // the plain context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Adapter over the organisation list. getItem returns the model itself, so the click handler
     * can read its id, name and status.
     */
    class customAdapter extends BaseAdapter {
        private List<OrganizationModel> organizationModels;
        private LayoutInflater inflater;

        customAdapter(Context context, List<OrganizationModel> organizationModels) {
            this.organizationModels = organizationModels;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return organizationModels.size();
        }

        @Override
        public OrganizationModel getItem(int i) {
            return organizationModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates only when the ListView has no recycled row to give back.
            if (view == null) {
                view = inflater.inflate(R.layout.row_pick_organization, viewGroup, false);
            }
            OrganizationModel model = getItem(i);
            ((TextView) view.findViewById(R.id.textView1)).setText(model.getOrg_name());
            // The organisation in use is ticked.
            view.findViewById(R.id.img_tick).setVisibility(model.getOrg_id() == mPRefs.getInt("ORGANISATION_ID", 0) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
