/*
 * Lists the company's brochures from the local database. Tapping one stores a BrochureSent row
 * that records the visit details from preferences, the UTC time of the tap and the current
 * position, and then opens the brochure's upload_path with an ACTION_VIEW intent. The customer and
 * supplier ids come from intent extras and fall back to "0", so a visit to one kind of party sends
 * 0 for the other. The adapter and the click handler share one list, so the position of a tap
 * indexes directly into it.
 */
package com.fenratec.salestrendz.Brocher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;

import java.util.List;

/**
 * Brochures shown to a customer or supplier during a visit (visit menu item 6). Opening one
 * records the view with the visit; MyApplication reports the recorded views to the server.
 */
public class BrocherActivity extends AppCompatActivity implements BrocherAdapter.onBrochureClick {

    /**
     * Singleton handler that serves both the brochure list and the stored view records.
     */
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * The same list object is given to the adapter, which keeps onClickpostion's position in step
     * with the rows on screen.
     */
    private List<BrochureModel.BrochuresBean> brochures;
    /**
     * cust_id and sup_id are never null, because they fall back to "0"; cust_type_id is null when
     * the extra is absent.
     */
    private String cust_id, sup_id, cust_type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brocher);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The visit menu sends "custumerId" for a customer and "selected_sup_id" for a supplier.
        cust_id = getIntent().getStringExtra("custumerId") != null ? getIntent().getStringExtra("custumerId") : "0";
        sup_id = getIntent().getStringExtra("selected_sup_id") != null ? getIntent().getStringExtra("selected_sup_id") : "0";
        cust_type_id = getIntent().getStringExtra("cust_type_id");

        ImageButton back = findViewById(R.id.btn_back);
        TextView title = findViewById(R.id.txt_title);
        title.setText("Brochure");
        back.setOnClickListener(v -> onBackPressed());

        // Only brochures of the logged-in company are loaded; an empty result shows the ll_empty
        // view instead of rows.
        brochures = db.getBrochureList(mPRefs.getString("COMPANY_ID", ""));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BrocherAdapter(brochures, this, this));
        findViewById(R.id.ll_empty).setVisibility(brochures.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickpostion(int postion) {
        BrochureModel.BrochuresBean brochure = brochures.get(postion);
        // A fresh tracker is created for each tap, so the stored position is the one at the moment
        // of the tap.
        LocationTracker tracker = new LocationTracker(this, this);

        BrocherDetailModel.BrochureSent sent = new BrocherDetailModel.BrochureSent();
        sent.setComp_id(mPRefs.getString("COMPANY_ID", ""));
        sent.setBrochure_id(String.valueOf(brochure.getBrochure_id()));
        sent.setLoginUserId(mPRefs.getString("USER_ID", ""));
        // ORGANISATION_ID is stored as an int preference and is sent as a string, "0" when it is
        // missing.
        sent.setOrg_id(String.valueOf(mPRefs.getInt("ORGANISATION_ID", 0)));
        sent.setCust_id(cust_id);
        sent.setSup_id(sup_id);
        sent.setCust_type_id(cust_type_id);
        // The visit fields come from preferences and are empty strings when no visit-in is stored.
        sent.setVisit_in_id(mPRefs.getString("Visit_in_id", ""));
        sent.setVisit_in_time(mPRefs.getString("Visit_in_Time", ""));
        sent.setVisit_type(mPRefs.getString("Visit_in_Type", ""));
        sent.setAct_time(Utils.getUTCTime());
        sent.setLat(String.valueOf(tracker.getLatitude()));
        sent.setLongi(String.valueOf(tracker.getLongitude()));
        // The row is written locally before any upload, so the record survives a failed or skipped
        // send.
        db.addVisitBrochure(sent);
        // online the view goes up now; offline it waits until the network returns and the visit is posted
        if (Utils.isOnline(this)) new Thread(((MyApplication) getApplication()).BrochureVisitSentData).start();

        // The view is recorded even for a brochure with no path; only the opening step is skipped.
        if (brochure.getUpload_path() != null && !brochure.getUpload_path().isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(brochure.getUpload_path())));
        }
    }
}
