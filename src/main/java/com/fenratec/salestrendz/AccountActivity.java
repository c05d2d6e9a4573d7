/*
 * Hosts the account screen as swipeable tabs with a tab strip, and the set of tabs depends on the
 * user type stored in default shared preferences. onCreate reads that type before init, and init
 * builds the pager adapter before linking the tabs, so the tab labels come from the adapter's
 * titles. The starting tab can come from two intent extras, applied in order. The header subtitle
 * is refreshed with the stored first name on every resume. Back navigation always goes to
 * MainActivity instead of returning to the previous screen.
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenratec.salestrendz.Fragment.AccountActivityFragment;
import com.fenratec.salestrendz.Fragment.AccountBilingFragment;
import com.fenratec.salestrendz.Fragment.AccountGlobalSettingsFragment;
import com.fenratec.salestrendz.Fragment.AccountMobileFragment;
import com.fenratec.salestrendz.Fragment.AccountNotificationFragment;
import com.fenratec.salestrendz.Fragment.AccountProfileFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton btn_account_back;
    private SharedPreferences mPRefs;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int USER_TYPE;
    TextView tv_sub_title;
    int position=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing USER_TYPE_ID defaults to 1, which falls into the else branch of setupViewPager
        // and gets the full six-tab set.
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        init();
    }

    /* View setup */
    void init() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.account_custom_header);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tab strip takes its
        // labels from getPageTitle of the adapter that is already attached.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        btn_account_back = (ImageButton) findViewById(R.id.btn_back);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);

        AppBarLayout abl = (AppBarLayout) findViewById(R.id.appBarLayout);
        // setOutlineProvider exists only from Lollipop on; passing null removes the app bar's
        // outline, so it casts no elevation shadow.
        if(Build.VERSION. SDK_INT >= Build.VERSION_CODES. LOLLIPOP){
            abl. setOutlineProvider( null );
        }

        btn_account_back.setOnClickListener(this);
        // This runs after setupViewPager. Whenever any extras are present, this tab choice
        // replaces the FRAGMENT_ID one, and a missing "viewpager_position" key yields 0, the first
        // tab.
        Bundle select_tab = getIntent().getExtras();
        if (select_tab != null) {
            position = select_tab.getInt("viewpager_position");
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is set on each resume rather than once, so a name changed in one of the tabs or
        // elsewhere shows up when the user comes back.
        tv_sub_title.setText(mPRefs.getString("USER_FNAME", ""));
    }

    /* Tabs and their fragments, depending on the user type */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new AccountProfileFragment(), "PROFILE");
        adapter.addFragment(new AccountMobileFragment(), "MOBILE");

      // User types 2, 3 and 4 get three tabs (PROFILE, MOBILE, ACTIVITY); any other value adds
      // BILLING, NOTIFICATION and GLOBAL SETTINGS for six. Tab indexes therefore mean the same
      // page only for indexes 0 to 2.
      if (USER_TYPE == 2) {
            adapter.addFragment(new AccountActivityFragment(), "ACTIVITY");
        } else if (USER_TYPE == 3) {
            adapter.addFragment(new AccountActivityFragment(), "ACTIVITY");
        } else if (USER_TYPE == 4) {
            adapter.addFragment(new AccountActivityFragment(), "ACTIVITY");
        } else {
            adapter.addFragment(new AccountActivityFragment(), "ACTIVITY");
            adapter.addFragment(new AccountBilingFragment(), "BILLING");
            adapter.addFragment(new AccountNotificationFragment(), "NOTIFICATION");
            adapter.addFragment(new AccountGlobalSettingsFragment(), "GLOBAL SETTINGS");
        }

        viewPager.setAdapter(adapter);
        // FRAGMENT_ID picks the initial tab by index, defaulting to 0 (PROFILE).
        int fragmentId = getIntent().getIntExtra("FRAGMENT_ID", 0);
        viewPager.setCurrentItem(fragmentId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Two parallel lists hold the fragments and their titles at the same index. addFragment
     * appends to both so getItem and getPageTitle stay aligned, and getCount follows the fragment
     * list.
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

        // The ViewPump wrapper is applied only on API levels above Q; older devices get the
        // unwrapped context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
        {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }
        else
        {
            super.attachBaseContext(newBase);
        }

    }
    /**
     * Both the system back key and the header back button (through onClick) land here. It opens
     * MainActivity with order_type_user 8 and finishes this screen so it is not left on the stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(AccountActivity.this, MainActivity.class);
        i.putExtra("order_type_user",8);
        startActivity(i);
        finish();
    }
}
