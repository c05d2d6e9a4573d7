/*
 * Shows an organisation's settings as two swipeable tabs, one for customer types and one for
 * supplier types, under a header with the organisation name and an Edit/Save toggle. Tab titles
 * and the subtitle are built from label strings in the default SharedPreferences, which init loads
 * before it builds the pager. The toggle stores its mode in the RIGHT_TITLE preference and then
 * sends the local broadcast "change_org_setting", so that preference is the shared state between
 * this screen and any receiver of the broadcast. Tapping the title or the header search area opens
 * PickOrganizationActivity, and onResume redisplays the current organisation name.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.Fragment.CustomerTypeChangeSettingsFragment;
import com.fenratec.salestrendz.Fragment.SupplierTypeChangeSettingsFragment;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ChangeOrganisationSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_title, txt_right_title;
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_organisation_settings);
        init();
    }

    void init() {
        // This must run first, because setupViewPager and the subtitle text both read labels from
        // mPRefs.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter is attached before setupWithViewPager, so the TabLayout can build one tab
        // per page, with its title from getPageTitle, straight away.
        setupViewPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        txt_title = findViewById(R.id.txt_title);
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        RelativeLayout rl_header_search = findViewById(R.id.rl_header_search);
        rl_header_search.setOnClickListener(this);
        ImageButton btn_back = findViewById(R.id.btn_back);
        ImageButton img_arrow = findViewById(R.id.btn_right_title);
        txt_right_title = findViewById(R.id.iv_icon);
        txt_title.setOnClickListener(this);

        // With a stored label of "Branch" the subtitle reads "Branch Settings"; with no label
        // stored it reads "Organisation Settings".
        txt_subtitle.setText(mPRefs.getString("lbl_Organisation", "Organisation") + " Settings");
        txt_right_title.setText("Edit");
        btn_back.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
        img_arrow.setVisibility(View.GONE);

        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // A null outline provider removes the app bar's elevation shadow on Lollipop and later
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appBarLayout.setOutlineProvider(null);

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Resets the shared mode to "edit" each time the pager is built, which matches the "Edit"
        // label that init puts on the right-hand button.
        mPRefs.edit().putString("RIGHT_TITLE", "edit").apply();
        adapter.addFragment(new CustomerTypeChangeSettingsFragment(), mPRefs.getString("lbl_Customer", "Customer") + " Type Settings");
        adapter.addFragment(new SupplierTypeChangeSettingsFragment(), mPRefs.getString("lbl_Supplier", "Supplier") + " Type Settings");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps the fragments and their tab titles in two parallel lists; addFragment appends to both,
     * so one position indexes the same page in each list. Both pages are created up front in
     * setupViewPager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name falls back from ORGANISATION_NAME to USER_FNAME, and then to Utils.getUser for
        // the user type (1 if unset). It is read again on every resume, so a name stored while
        // PickOrganizationActivity was in front shows on return.
        int user_type_id = mPRefs.getInt("USER_TYPE_ID", 1);
        String userName = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(user_type_id)));
        txt_title.setText(userName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_left_title) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_icon) {
            // Flips between the two modes: "Edit" becomes "Save" and RIGHT_TITLE becomes "save",
            // and the reverse. The preference is written with apply before the broadcast, so a
            // receiver that reads it sees the new mode.
            if (txt_right_title.getText().toString().toLowerCase().equalsIgnoreCase("edit")) {
                txt_right_title.setText("Save");
                mPRefs.edit().putString("RIGHT_TITLE", "save").apply();
            } else {
                txt_right_title.setText("Edit");
                mPRefs.edit().putString("RIGHT_TITLE", "edit").apply();
            }
            Intent intent = new Intent("change_org_setting");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.txt_title) {
            startActivity(new Intent(getApplicationContext(), PickOrganizationActivity.class));
        } else if (v.getId() == R.id.rl_header_search) {
            startActivity(new Intent(getApplicationContext(), PickOrganizationActivity.class));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The view-pump wrapper is applied only above API level 29; older versions get the plain
        // base context.
        if (Build.VERSION.SDK_INT > 29)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        else
            super.attachBaseContext(newBase);
    }
}
