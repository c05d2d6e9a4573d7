/*
 * Hosts two swipeable tabs, SuppliedOrderCustomerFragment and SuppliedOrderSupplierFragment, under
 * a white toolbar titled with the organisation or user name. init reads preferences, builds the
 * pager with tab labels from preferences that default to Customer and Supplier, and binds the
 * TabLayout to it. The back button is the only click the handler acts on.
 */
package com.fenratec.salestrendz;

import android.content.Context;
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenratec.salestrendz.Fragment.SuppliedOrderCustomerFragment;
import com.fenratec.salestrendz.Fragment.SuppliedOrderSupplierFragment;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class NewLogNewSuppliedActivity extends AppCompatActivity implements View.OnClickListener{
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_log_new_supplied);
        init();
    }

    void init(){
        // Preferences are loaded before setupViewPager because the tab titles are read from them.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager needs its adapter before setupWithViewPager, so the TabLayout can read the
        // page titles from it.
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        TextView tv_title = findViewById(R.id.txt_title);
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        ImageButton btn_back = findViewById(R.id.btn_back);
        ImageButton btn_right_title = findViewById(R.id.btn_right_title);
        TextView iv_icon=findViewById(R.id.iv_icon);
        int user_type_id=mPRefs.getInt("USER_TYPE_ID", 1);
        // Fallback chain: ORGANISATION_NAME, then USER_FNAME, then Utils.getUser for the stored
        // user type, which defaults to 1; the inner defaults are evaluated even when the outer key
        // exists.
        tv_title.setText(mPRefs.getString("ORGANISATION_NAME",
                mPRefs.getString("USER_FNAME", Utils.getUser(user_type_id))));
        txt_subtitle.setText("Select Type");
        iv_icon.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        btn_right_title.setVisibility(View.GONE);
        //removes shadow
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
        // setOutlineProvider exists only from API 21; clearing it removes the app bar's elevation
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            appBar.setOutlineProvider(null);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SuppliedOrderCustomerFragment(), mPRefs.getString("lbl_Customer","Customer"));
        adapter.addFragment(new SuppliedOrderSupplierFragment(),mPRefs.getString("lbl_Supplier","Supplier"));
        viewPager.setAdapter(adapter);
    }
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * addFragment keeps these two lists index-aligned, which getItem and getPageTitle depend
         * on.
         */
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
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only above API 29 is the base context wrapped by ViewPump, so its inflation interceptors
        // apply; older versions use the context as given.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
