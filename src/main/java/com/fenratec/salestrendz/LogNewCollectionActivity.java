/*
 * Shows collection fragments for customers and for suppliers in two swipeable tabs under a custom
 * toolbar. init() loads default SharedPreferences, sets up the toolbar, and then fills the pager
 * through setupViewPager before linking it to the TabLayout. Tab labels and the toolbar title come
 * from stored preference strings with built-in fallbacks.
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

import com.fenratec.salestrendz.Fragment.CollectionCustomerFragment;
import com.fenratec.salestrendz.Fragment.CollectionSupplierFragment;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class LogNewCollectionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Default shared preferences. init() must assign it before setupViewPager reads the tab labels
     * from it.
     */
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_new_collection);
        init();
    }

    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter has to be set before setupWithViewPager, because TabLayout builds its tabs
        // from the adapter's page titles at that moment.
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        TextView txt_title;
        TextView txt_subTitle;
        ImageButton btn_back;
        ImageButton btn_right_title;
        TextView iv_icon;

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_subTitle = (TextView) findViewById(R.id.txt_subtitle);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        iv_icon = (TextView) findViewById(R.id.iv_icon);

        // Falls back to type 1 when no user type is stored.
        int user_type_id = mPRefs.getInt("USER_TYPE_ID", 1);
        // Title fallback chain: ORGANISATION_NAME, then USER_FNAME, then
        // Utils.getUser(user_type_id). Java evaluates the defaults first, so getUser runs even
        // when an organisation name is stored.
        txt_title.setText(mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(user_type_id))));

        txt_subTitle.setText("Select Type");
        iv_icon.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        // The icon is hidden, and onClick handles only btn_back, so this listener has no effect.
        iv_icon.setOnClickListener(this);
        btn_right_title.setVisibility(View.GONE);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // setOutlineProvider exists from API 21. A null provider removes the app bar's elevation
        // shadow.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            appBarLayout.setOutlineProvider(null);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The customer tab comes first because tabs follow add order. Labels fall back to
        // "Customer" and "Supplier" when no lbl_ preference is stored.
        adapter.addFragment(new CollectionCustomerFragment(), mPRefs.getString("lbl_Customer", "Customer"));
        adapter.addFragment(new CollectionSupplierFragment(), mPRefs.getString("lbl_Supplier", "Supplier"));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment always appends to
     * together. Index i in one list therefore matches index i in the other, and getItem and
     * getPageTitle rely on that pairing.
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
    /**
     * Applies the same rule as the menu screen: ViewPump wraps the context only above API 29.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if(Build.VERSION.SDK_INT > 29){
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }
}
