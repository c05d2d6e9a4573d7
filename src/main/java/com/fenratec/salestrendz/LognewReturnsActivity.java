/*
 * Shows a two-tab screen for returns, with ReturnOrderCustomerFragment in one tab and
 * ReturnOrderSupplierFragment in the other, under a custom toolbar. init loads default
 * SharedPreferences first, because both the tab labels in setupViewPager and the toolbar title are
 * read from them. The inner ViewPagerAdapter serves the fragments and titles that setupViewPager
 * registers, and TabLayout builds its tabs from that adapter.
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

import com.fenratec.salestrendz.Fragment.ReturnOrderCustomerFragment;
import com.fenratec.salestrendz.Fragment.ReturnOrderSupplierFragment;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class LognewReturnsActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_new_order);

        init();
    }

    void init(){
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // This must come after setAdapter in setupViewPager, because the tabs are built from the
        // adapter's count and page titles.
        tabLayout.setupWithViewPager(viewPager);

        TextView txt_title = findViewById(R.id.txt_title);
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        ImageButton btn_back = findViewById(R.id.btn_back);
        ImageButton btn_right_title = findViewById(R.id.btn_right_title);
        TextView iv_icon = findViewById(R.id.iv_icon);

        // The title falls back from ORGANISATION_NAME to USER_FNAME, then to whatever
        // Utils.getUser returns for the stored user type, which defaults to 1 when unset. All
        // fallback arguments are evaluated even when the first key exists.
        int userType= mPRefs.getInt("USER_TYPE_ID",1);
        txt_title.setText(mPRefs.getString("ORGANISATION_NAME",mPRefs.getString("USER_FNAME",Utils.getUser(userType))));
        txt_subtitle.setText("Select Type");
        iv_icon.setVisibility(View.GONE);

        btn_back.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        btn_right_title.setVisibility(View.GONE);

        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Clearing the outline provider removes the app bar's elevation shadow; setOutlineProvider
        // exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab labels are read from preferences under lbl_Customer and lbl_Supplier, falling back
        // to the plain words. The order of the addFragment calls sets the tab order: customer
        // first, supplier second.
        adapter.addFragment(new ReturnOrderCustomerFragment(), mPRefs.getString("lbl_Customer","Customer"));
        adapter.addFragment(new ReturnOrderSupplierFragment(), mPRefs.getString("lbl_Supplier","Supplier"));
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * each belongs to the same page, and getCount, getItem and getPageTitle stay in step.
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
    public void onClick(View v) {
        // Only the back button is handled here, and it acts like the system back key.
        if(v.getId() == R.id.btn_back){
            onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context only above API 29; on older levels the base context is used
        // as is.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
