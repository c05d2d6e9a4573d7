/*
 * Shows a two-tab stock screen, with StockOrderCustomerFragment first and
 * StockOrderSupplierFragment second, under a custom toolbar whose title comes from the stored
 * login profile. Preferences are loaded at the start of init, because setupViewPager reads the tab
 * labels from them. The inner ViewPagerAdapter returns the fragments and titles in the order they
 * were added, and TabLayout takes its tabs from it once the adapter is set.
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

import com.fenratec.salestrendz.Fragment.StockOrderCustomerFragment;
import com.fenratec.salestrendz.Fragment.StockOrderSupplierFragment;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class LognewStockActivity extends AppCompatActivity implements View.OnClickListener{

    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lognew_stock);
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
        // This is linked only after setupViewPager has set the adapter, so the tabs pick up both
        // pages and their titles.
        tabLayout.setupWithViewPager(viewPager);


        TextView txt_title = findViewById(R.id.txt_title);
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        ImageButton btn_back = findViewById(R.id.btn_back);
        ImageButton btn_right_title = findViewById(R.id.btn_right_title);
        TextView iv_icon = findViewById(R.id.iv_icon);

        // Title lookup: the organisation name if stored, else the first name, else the label
        // Utils.getUser gives for the user type, which defaults to 1.
        int userType= mPRefs.getInt("USER_TYPE_ID",1);
        txt_title.setText(mPRefs.getString("ORGANISATION_NAME",mPRefs.getString("USER_FNAME",Utils.getUser(userType))));
        txt_subtitle.setText("Select Type");
        iv_icon.setVisibility(View.GONE);

        btn_back.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        btn_right_title.setVisibility(View.GONE);


        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // The API guard is needed because outline providers start at Lollipop; setting null drops
        // the app bar's shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The customer and supplier tab labels can be renamed through the lbl_Customer and
        // lbl_Supplier preferences; when those are unset, "Customer" and "Supplier" are used.
        adapter.addFragment(new StockOrderCustomerFragment(), mPRefs.getString("lbl_Customer","Customer"));
        adapter.addFragment(new StockOrderSupplierFragment(), mPRefs.getString("lbl_Supplier","Supplier"));
        viewPager.setAdapter(adapter);
    }

    /**
     * Pages live in two index-aligned lists that only addFragment grows, so position n gives the
     * nth added fragment and its title.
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
        // The back button forwards to onBackPressed; other clicks, including the hidden icon, do
        // nothing here.
        if(v.getId() == R.id.btn_back){
           onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Above API 29 the context is wrapped by ViewPump before being attached; otherwise it is
        // attached unchanged.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
