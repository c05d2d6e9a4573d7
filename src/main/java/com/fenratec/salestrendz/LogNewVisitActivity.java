/*
 * Hosts the screen for logging a visit: a white toolbar above a two-tab pager that holds a
 * customer-visit fragment and a supplier-visit fragment. init builds the pager through
 * setupViewPager, attaches the tab strip and, on each tab selection, tells that tab's fragment
 * that it became visible. The back button goes back through onBackPressed. The layout steps match
 * the order screen's but keep no selection state.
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

import com.fenratec.salestrendz.Fragment.FragmentChangeInterface;
import com.fenratec.salestrendz.Fragment.VisitCustomerFragment;
import com.fenratec.salestrendz.Fragment.VisitSupplierFragment;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class LogNewVisitActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set at the start of init; setupViewPager reads the tab labels from it, so it has to be
     * assigned before setupViewPager runs.
     */
    private SharedPreferences mPRefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_new_visit);
        init();
    }

    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_back);
        ImageButton btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        TextView text_view_right = (TextView) findViewById(R.id.iv_icon);

        // The title is ORGANISATION_NAME if stored, otherwise USER_FNAME, otherwise Utils.getUser
        // of USER_TYPE_ID, which defaults to 1.
        int user_type  = mPRefs.getInt("USER_TYPE_ID", 1);
        String user = mPRefs.getString("USER_FNAME", Utils.getUser(user_type));
        txt_title.setText(mPRefs.getString("ORGANISATION_NAME", user));
        txt_subtitle.setText("Visit");
        text_view_right.setVisibility(View.GONE);
        imageButton.setOnClickListener(this);
        text_view_right.setOnClickListener(this);
        btn_right_title.setVisibility(View.GONE);

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // From API 21, removing the outline provider stops the app bar from casting an elevation
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appBarLayout.setOutlineProvider(null);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // instantiateItem returns the fragment the adapter already holds for that position
                // rather than a new one, so the visible page is notified; each page fragment must
                // implement FragmentChangeInterface for this cast to succeed.
                FragmentChangeInterface fci = (FragmentChangeInterface) ((ViewPagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, tab.getPosition());
                if (fci != null)
                    fci.fragmentBecameVisible();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addition sets the tab positions, customer at 0 and supplier at 1; the
        // labels default to Customer and Supplier when no stored label exists.
        adapter.addFragment(new VisitCustomerFragment(), mPRefs.getString("lbl_Customer", "Customer"));
        adapter.addFragment(new VisitSupplierFragment(), mPRefs.getString("lbl_Supplier", "Supplier"));
        viewPager.setAdapter(adapter);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }

    }

    /**
     * Fragments and titles sit in parallel lists that addFragment always grows together, so
     * getItem and getPageTitle at the same index describe one page.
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
    protected void attachBaseContext(Context newBase) {
         // ViewPump wraps the context only on API 30 and above, where it can intercept view
         // inflation; lower versions attach the context unchanged.
         if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
