/*
 * Hosts the screen for logging a new order: a white toolbar above a two-tab pager that holds a
 * customer-order fragment and a supplier-order fragment. init reads the user type from the
 * launching intent and settings from the default shared preferences, builds the pager, links the
 * tab strip to it and tells each newly selected fragment that it became visible. onClick works
 * from a static map keyed by strings: once it holds a user_id, onClick adds the user type and
 * sends the whole map to ShopBookOrderNewActivity.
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
import android.widget.Toast;

import com.fenratec.salestrendz.Fragment.FragmentChangeInterface;
import com.fenratec.salestrendz.Fragment.NewOrderCustomerFragment;
import com.fenratec.salestrendz.Fragment.NewOrderSupplierFragment;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogNewOrderActivity extends AppCompatActivity implements View.OnClickListener {


    private SharedPreferences mPRefs;
    public String selected_type_user;

    /**
     * Static, so every instance shares one map and its entries stay after this activity finishes;
     * onClick takes a missing user_id key to mean no user was chosen.
     */
    public static HashMap<String, String> user_selected = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_new_order);
        init();
    }

    void init() {
        selected_type_user = getIntent().getStringExtra("selected_type_user");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set first so that setupWithViewPager finds it and builds one tab per page
        // from the adapter's titles.
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_back);
        ImageButton btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        TextView text_view_right = (TextView) findViewById(R.id.iv_icon);

        // The title falls back in steps: ORGANISATION_NAME if stored, else USER_FNAME, else
        // Utils.getUser of USER_TYPE_ID (1 when unset); with only USER_FNAME stored, the title
        // shows that name.
        int user_type  = mPRefs.getInt("USER_TYPE_ID", 1);
        String user = mPRefs.getString("USER_FNAME", Utils.getUser(user_type));
        txt_title.setText(mPRefs.getString("ORGANISATION_NAME", user));
        txt_subtitle.setText("Log new Order");
        text_view_right.setText("Done");
        imageButton.setOnClickListener(this);
        text_view_right.setVisibility(View.GONE);
        btn_right_title.setVisibility(View.GONE);

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // From API 21, a null outline provider leaves the app bar with no outline, so it casts no
        // elevation shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appBarLayout.setOutlineProvider(null);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // instantiateItem returns the fragment that FragmentPagerAdapter already holds for
                // that position, so the fragment on screen is the one notified; each page fragment
                // must implement FragmentChangeInterface or this cast throws.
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
        LogNewOrderActivity.ViewPagerAdapter adapter = new LogNewOrderActivity.ViewPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes the positions: customer is page 0 and supplier page 1; the titles
        // come from stored labels and default to Customer and Supplier.
        adapter.addFragment(new NewOrderCustomerFragment(), mPRefs.getString("lbl_Customer", "Customer"));
        adapter.addFragment(new NewOrderSupplierFragment(), mPRefs.getString("lbl_Supplier", "Supplier"));
        viewPager.setAdapter(adapter);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        // Goes on only when user_selected has a user_id; the user type is written into the shared
        // static map, where it stays, and the whole map travels as the serializable extra named
        // map.
        if (view.getId() == R.id.iv_icon) {
            if (user_selected.get("user_id") == null){
                Toast.makeText(this, "Select user for place order!", Toast.LENGTH_SHORT).show();
            }else {
               Intent intent = new Intent(LogNewOrderActivity.this, ShopBookOrderNewActivity.class);
               user_selected.put("selected_type_user",selected_type_user);
               intent.putExtra("map",user_selected);
               startActivity(intent);
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i in
     * each describes the same page, which getPageTitle relies on.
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
         // The base context is wrapped with ViewPump only above API 29, so ViewPump can intercept
         // view inflation there; older versions use the context unchanged.
         if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }


    

}
