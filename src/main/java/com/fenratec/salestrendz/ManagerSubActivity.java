/*
 * Shows one user's records to a manager across seven swipeable tabs. The user's id, user type and
 * first name arrive as intent extras and are passed to each tab fragment that needs them.
 * setupViewPager builds the fragments in fixed tab order inside ViewPagerAdapter, and the
 * TabLayout takes its labels from that adapter. On API levels above 29 the base context is wrapped
 * by ViewPump.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.EndofDay.EndofDayFrament;
import com.fenratec.salestrendz.Fragment.ExpenseFragment;
import com.fenratec.salestrendz.Fragment.InfoFragment;
import com.fenratec.salestrendz.Fragment.JourneyMainFragment;
import com.fenratec.salestrendz.Fragment.ManagerActivitiesFragment;
import com.fenratec.salestrendz.Fragment.MoreBookOrderFragment;
import com.fenratec.salestrendz.TargetAndAchievment.TargetAndAchievmentFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ManagerSubActivity extends AppCompatActivity implements View.OnClickListener {
    private int id;
    private int user_type_id;
    public TextView txtTitle;
    public DrawerLayout drawer_layout;
    public LinearLayout right_drawer_new;
    public RecyclerView recyclerTargetsTime;
    public ImageView ivClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manger_sub);

        init();
    }

    void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.manager_custom_header);
        setSupportActionBar(toolbar);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        toolbar.setBackgroundColor(Color.WHITE);
        // Missing extras default to 0; both values must be read before setupViewPager, because the
        // fragments are built with them.
        id = getIntent().getIntExtra("id", 0);
        user_type_id = getIntent().getIntExtra("user_type_id", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        recyclerTargetsTime = findViewById(R.id.recyclerTargetsTime);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        right_drawer_new = findViewById(R.id.right_drawer_new);
        ivClose = findViewById(R.id.ivClose);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, in the order the fragments were added.
        tabLayout.setupWithViewPager(viewPager);

        TextView toolbar_title = (TextView) findViewById(R.id.txt_title);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        ImageButton btn_right = (ImageButton) findViewById(R.id.btn_right_title);

        TextView iv_edit = findViewById(R.id.iv_icon);

        // Header shows the user's name from the "user_fname" extra, which is null if the extra is
        // absent.
        toolbar_title.setText(getIntent().getStringExtra("user_fname"));
        btn_back.setOnClickListener(this);
        // The "Edit" label is hidden, but its click handler would open SalesManInfoEditActivity if
        // it were shown.
        iv_edit.setText("Edit");
        iv_edit.setVisibility(View.GONE);
        iv_edit.setOnClickListener(this);
        btn_right.setVisibility(View.GONE);
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
        // setOutlineProvider exists from API 21; a null provider removes the app bar's elevation
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            appBar.setOutlineProvider(null);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Add order is tab order. The ORDERS fragment gets true if a "myself" extra is present at
        // all, whatever its value.
        adapter.addFragment(ManagerActivitiesFragment.newInstance(id, "manager", String.valueOf(user_type_id)), "ACTIVITIES");
        adapter.addFragment(JourneyMainFragment.newInstance(String.valueOf(id),""), "JOURNEY");
        adapter.addFragment(TargetAndAchievmentFragment.newInstance("manager", String.valueOf(id),String.valueOf(user_type_id)), "TARGET VS ACHIEVMENT");
        adapter.addFragment(new InfoFragment(), "INFO");
        adapter.addFragment(ExpenseFragment.newInstance(String.valueOf(id)), "Expense");
        adapter.addFragment(MoreBookOrderFragment.newInstance(String.valueOf(id),true,getIntent().hasExtra("myself")), "ORDERS");
        adapter.addFragment(EndofDayFrament.newInstance(String.valueOf(id)), "EOD");
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // The two ids are checked independently, and each handles only its own view.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.iv_icon) {
            startActivity(new Intent(ManagerSubActivity.this, SalesManInfoEditActivity.class));
        }
    }


    /**
     * Keeps two parallel lists that addFragment always grows together, so one position indexes
     * both the fragment and its tab title.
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

    public interface IOnFocusListenable {
        void onWindowFocusChanged(boolean hasFocus);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Only API levels above 29 get the ViewPump-wrapped context; older levels use the plain
        // base context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

        } else {
            super.attachBaseContext(newBase);

        }
    }

}
