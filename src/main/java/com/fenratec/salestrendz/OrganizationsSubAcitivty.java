/*
 * Builds a four-tab pager for one organisation. The title is the organisation label and the
 * subtitle is the stored organisation name, both from the default preferences. Four fragments are
 * added in a fixed order with tab names taken from label preferences, and TabLayout takes its tab
 * texts from the adapter's page titles. The back button only calls onBackPressed.
 */
package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenratec.salestrendz.Fragment.OrganizationsCustomerFragment;
import com.fenratec.salestrendz.Fragment.OrganizationsRoutesFragment;
import com.fenratec.salestrendz.Fragment.OrganizationsSalesRepsFragment;
import com.fenratec.salestrendz.Fragment.OrganizationsSupplierFragment;
import com.fenratec.salestrendz.Reciever.CustomerListReciever;
import com.fenratec.salestrendz.Reciever.RouteListReciever;
import com.fenratec.salestrendz.Reciever.SalesListReciever;
import com.fenratec.salestrendz.Reciever.SupplierListReciever;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen of the organisation picked in OrganizationsAcitivty (handed over as
 * "ORGANISATION_ID"/"ORGANISATION_NAME" in the preferences): its customers, sales reps, routes and
 * suppliers as tabs. Each tab registers itself here as the receiver of its list when attached.
 */
public class OrganizationsSubAcitivty extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public slots for the tab screens' receivers. Nothing in this class assigns or calls them, so
     * they start null.
     */
    public CustomerListReciever CustomerFragmentUpdate;
    public SalesListReciever SalesFragmentUpdate;
    public RouteListReciever RouteFragmentUpdate;
    public SupplierListReciever SupplierFragmentUpdate;

    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizations_sub);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ((TextView) findViewById(R.id.txt_title)).setText(mPRefs.getString("lbl_Organisation", "Organisation"));
        ((TextView) findViewById(R.id.txt_subtitle)).setText(mPRefs.getString("ORGANISATION_NAME", ""));
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // All four fragments are added before setAdapter, so the pager reads the full count once.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab order is customer, sales rep, route, supplier; each name falls back to a fixed
        // English label when its preference is missing.
        adapter.addFragment(new OrganizationsCustomerFragment(), mPRefs.getString("lbl_Customer", "Customer"));
        adapter.addFragment(new OrganizationsSalesRepsFragment(), mPRefs.getString("lbl_Salesman", "Sales Rep."));
        adapter.addFragment(new OrganizationsRoutesFragment(), mPRefs.getString("lbl_Route", "Route"));
        adapter.addFragment(new OrganizationsSupplierFragment(), mPRefs.getString("lbl_Supplier", "Supplier"));
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Holds fragments and titles in two parallel lists, so index i in both lists is the same tab.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added for that position; the state adapter may call this again
            // after it has released an off-screen page.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, which is the only place that keeps them the same length.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
