/*
 * Shows one salesman's detail screen: a toolbar with the user id and title from the launching
 * intent, a tab strip bound to a ViewPager of per-salesman fragments, and a right-side drawer
 * holding filter checkboxes and a selectable list. onCreate reads USER_TYPE from the default
 * shared preferences before calling init, and init reads the intent extras before setupViewPager,
 * because both values decide which pages exist and what they receive. A tab listener swaps the
 * toolbar's right-side controls by tab position, and onClick opens or closes the drawer, which is
 * otherwise locked closed. All checkboxes share one handler that only recolors their text, while
 * list rows toggle the selected flag on their FilterModel.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Collections.SalesManCollectionsFragment;
import com.fenratec.salestrendz.EndofDay.EndofDayFrament;
import com.fenratec.salestrendz.Fragment.CustomerVisitInOutFragment;
import com.fenratec.salestrendz.Fragment.ExpenseFragment;
import com.fenratec.salestrendz.Fragment.JourneyMainFragment;
import com.fenratec.salestrendz.Fragment.MoreBookOrderFragment;
import com.fenratec.salestrendz.Fragment.SalesManAccessFragment;
import com.fenratec.salestrendz.Fragment.SalesManAcitivitiesFragment;
import com.fenratec.salestrendz.Fragment.SalesManCheckInFragment;
import com.fenratec.salestrendz.Fragment.SalesManInfoFragment;
import com.fenratec.salestrendz.Fragment.SalesManPerfomanceFragment;
import com.fenratec.salestrendz.Fragment.SalesManScheduleFragment;
import com.fenratec.salestrendz.TargetAndAchievment.TargetAndAchievmentFragment;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.FilterModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single click listener for the back button, the filter icon and the drawer's apply
 * text, and as the single checked-change listener for every drawer checkbox.
 */
public class SalesManSubActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Salesman id from the "id" extra; setupViewPager turns it into a String for most pages.
     */
    private int id;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar custom_toolbar;
    private ImageButton btn_right_title;
    private TextView txt_right_title;
    private TextView txt_title;
    private TextView txt_subtitle;
    private String title;
    public DrawerLayout drawer_layout;
    public ImageView ivClose;
    public TextView txtTitle;
    public TextView txtDone;
    public LinearLayout right_drawer;
    private TextView txt_filter_apply;
    private Button btn_filter_apply;
    private SharedPreferences mPRefs;
    /**
     * Chooses whether and in what order the Expense and EOD pages are added.
     */
    private int USER_TYPE;
    public View fragment_salesreport_filter, layout_target;
    public LinearLayout right_drawer_new;
    public RecyclerView recyclerTargetsTime;
    private ListView listview_represent;
    private CheckBox ckb_today, ckb_week, ckb_month, ckb_year, ckb_overall, ckb_represent, ckb_admin, ckb_lead, ckb_checkedIn, ckb_checkedOut, ckb_active_route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_man_sub);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to 1 when "USER_TYPE_ID" was never stored, which gives the Expense-then-EOD
        // order.
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        init();
    }

    void init() {
        toolbar = findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        txtDone = (TextView) findViewById(R.id.txtDone);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Intent intent = getIntent();
        // Must be set before setupViewPager, since every page that takes an id (the ACTIVITIES page
        // the title too) receives this value. It falls back to 0 when the extra is absent.
        id = intent.getIntExtra("id", 0);
        title = intent.getStringExtra("title");
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        right_drawer_new = findViewById(R.id.right_drawer_new);
        fragment_salesreport_filter = findViewById(R.id.fragment_salesreport_filter);
        layout_target = findViewById(R.id.layout_target);

        ivClose = findViewById(R.id.ivClose);
        txtTitle = findViewById(R.id.txtTitle);

        AppBarLayout abLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abLayout.setOutlineProvider(null);
        }
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_filter_subtitle = (TextView) findViewById(R.id.txt_filter_subtitle);

        drawer_layout = findViewById(R.id.drawer_layout);
        // Locked closed, the user can't swipe the drawer open; it opens only through openDrawer in
        // onClick, which the app may still call in this mode.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        right_drawer = findViewById(R.id.right_drawer);

        txt_filter_apply = findViewById(R.id.txt_filter_apply);
        btn_right_title = findViewById(R.id.btn_right_title);
        // Found by R.id.iv_icon, the id onClick checks to open the drawer, so this text view, not
        // btn_right_title, is the filter trigger.
        txt_right_title = findViewById(R.id.iv_icon);

        txt_title = findViewById(R.id.txt_title);
        txt_subtitle = findViewById(R.id.txt_subtitle);
        recyclerTargetsTime = (RecyclerView) findViewById(R.id.recyclerTargetsTime);

        listview_represent = (ListView) findViewById(R.id.listview_represent);

        ckb_today = findViewById(R.id.ckb_today);
        ckb_week = findViewById(R.id.ckb_week);
        ckb_month = findViewById(R.id.ckb_month);
        ckb_year = findViewById(R.id.ckb_year);
        ckb_overall = findViewById(R.id.ckb_overall);
        ckb_represent = findViewById(R.id.ckb_represent);
        ckb_admin = findViewById(R.id.ckb_admin);
        ckb_lead = findViewById(R.id.ckb_lead);
        ckb_checkedIn = findViewById(R.id.ckb_checkedIn);
        ckb_checkedOut = findViewById(R.id.ckb_checkedOut);
        ckb_active_route = findViewById(R.id.ckb_active_route);

        // Registering this activity here is what routes these views into onClick and
        // onCheckedChanged.
        btn_back.setOnClickListener(this);
        btn_right_title.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
        ckb_today.setOnCheckedChangeListener(this);
        ckb_week.setOnCheckedChangeListener(this);
        ckb_month.setOnCheckedChangeListener(this);
        ckb_year.setOnCheckedChangeListener(this);
        ckb_overall.setOnCheckedChangeListener(this);
        ckb_represent.setOnCheckedChangeListener(this);
        ckb_admin.setOnCheckedChangeListener(this);
        ckb_lead.setOnCheckedChangeListener(this);
        ckb_checkedIn.setOnCheckedChangeListener(this);
        ckb_checkedOut.setOnCheckedChangeListener(this);
        ckb_active_route.setOnCheckedChangeListener(this);
        txt_filter_subtitle.setText("Filter Updates");

        setSupportActionBar(toolbar);
        // getExtras returns null when the intent carries no extras, and the next line then throws,
        // so callers are expected to always send "id" or "title".
        Bundle data = this.getIntent().getExtras();
        txt_subtitle.setText(data.getString("title", ""));
        // getInt yields 0 when "id" is absent, the same fallback as the id field.
        txt_title.setText("User ID : " + data.getInt("id"));
        // addOnTabSelectedListener doesn't report the tab already selected by setupWithViewPager,
        // so the toolbar controls keep their layout state until the user first changes tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hides the keyboard 50 ms after the switch, posted to a Handler on the main
                // thread rather than run inline.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.hideKeyboard(SalesManSubActivity.this);
                    }
                }, 50);
                // Positions count from whatever setupViewPager added, so the labels shift: without
                // "myself" and with USER_TYPE 1, index 0 is ACTIVITIES and index 5 is TARGET Vs
                // ACHIEVEMENT; with "myself", index 0 is CHECK-IN and index 5 is EOD. Position 5
                // uses GONE so the text frees its space, while other tabs use INVISIBLE and keep
                // it.
                if (tab.getPosition() == 0) {
                    txt_right_title.setVisibility(View.VISIBLE);
                    txt_right_title.setText("Filters");
                    btn_right_title.setVisibility(View.GONE);

                } else if (tab.getPosition() == 5) {
                    txt_right_title.setVisibility(View.GONE);
                    btn_right_title.setVisibility(View.INVISIBLE);

                } else {
                    btn_right_title.setVisibility(View.INVISIBLE);
                    txt_right_title.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Ten FilterModels carrying the same name; since the list is never empty, the ll_empty
        // view set below stays hidden.
        ArrayList<FilterModel> filterList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            FilterModel filterModel = new FilterModel();
            filterModel.setName("0 visits in last 24 Hrs");
            filterList.add(filterModel);
        }
        RangeAdapter adapter = new RangeAdapter(getApplicationContext(), filterList);
        listview_represent.setAdapter(adapter);
        listview_represent.setEmptyView(findViewById(R.id.ll_empty));

    }

    /**
     * Builds the tabs in a fixed order. A "myself" extra adds CHECK-IN at index 0, which moves
     * every later tab one place, and VISITS (the user's own visit tracks) last. USER_TYPE 1 and 2
     * put Expense before EOD, 3 and 4 put EOD first, and any other value adds neither.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Tabs appear in the order of addFragment calls, because the adapter serves pages straight
        // from its list.
        SalesManSubActivity.ViewPagerAdapter adapter = new SalesManSubActivity.ViewPagerAdapter(getSupportFragmentManager());
        if (getIntent().hasExtra("myself")) {
            adapter.addFragment(new SalesManCheckInFragment(), "CHECK-IN");
        }
        adapter.addFragment(SalesManAcitivitiesFragment.newInstance(id, "salesman", title), "ACTIVITIES");
        // The adapter is attached while it holds only one or two pages, so setCurrentItem clamps
        // the target to the last page present; for example FRAGMENT_ID 3 without "myself" lands on
        // 0 here.
        viewPager.setAdapter(adapter);
        int fragmentID = getIntent().getIntExtra("FRAGMENT_ID", 0);
        viewPager.setCurrentItem(fragmentID);
        if (getIntent().hasExtra("myself")) {
            // Passes the "myself" extra's string value on; without the extra the page gets null.
            adapter.addFragment(JourneyMainFragment.newInstance(String.valueOf(id), getIntent().getStringExtra("myself")), "JOURNEY");
        } else {
            adapter.addFragment(JourneyMainFragment.newInstance(String.valueOf(id), null), "JOURNEY");
        }
        // The last argument is true only when the "myself" extra is present.
        adapter.addFragment(MoreBookOrderFragment.newInstance(String.valueOf(id), true, getIntent().hasExtra("myself")), "ORDERS");
        if (USER_TYPE == 1) {
            // The tab title comes from the "Expense" preference, or the literal "Expense" when it
            // isn't set.
            adapter.addFragment(ExpenseFragment.newInstance(String.valueOf(id)), mPRefs.getString("Expense", "Expense"));
            adapter.addFragment(EndofDayFrament.newInstance(String.valueOf(id)), "EOD");
        } else if (USER_TYPE == 2) {
            adapter.addFragment(ExpenseFragment.newInstance(String.valueOf(id)), mPRefs.getString("Expense", "Expense"));
            adapter.addFragment(EndofDayFrament.newInstance(String.valueOf(id)), "EOD");
        } else if (USER_TYPE == 3) {
            adapter.addFragment(EndofDayFrament.newInstance(String.valueOf(id)), "EOD");
            adapter.addFragment(ExpenseFragment.newInstance(String.valueOf(id)), mPRefs.getString("Expense", "Expense"));
        } else if (USER_TYPE == 4) {
            adapter.addFragment(EndofDayFrament.newInstance(String.valueOf(id)), "EOD");
            adapter.addFragment(ExpenseFragment.newInstance(String.valueOf(id)), mPRefs.getString("Expense", "Expense"));
        }

        // With "myself" and USER_TYPE 1 the pager ends with 13 pages: CHECK-IN, ACTIVITIES,
        // JOURNEY, ORDERS, Expense, EOD, TARGET Vs ACHIEVEMENT, ACCESS, COLLECTION, INFO,
        // SCHEDULE, PERFORMANCE, VISITS; with a USER_TYPE outside 1 to 4 and no "myself", it has
        // 9.
        adapter.addFragment(TargetAndAchievmentFragment.newInstance("salesman", String.valueOf(id), "4"), "TARGET Vs ACHIEVEMENT");
        adapter.addFragment(new SalesManAccessFragment(), "ACCESS");
        adapter.addFragment(SalesManCollectionsFragment.newInstance(String.valueOf(id)), "COLLECTION");
        adapter.addFragment(new SalesManInfoFragment(), "INFO");
        adapter.addFragment(new SalesManScheduleFragment(), "SCHEDULE");
        adapter.addFragment(new SalesManPerfomanceFragment(), "PERFORMANCE");
        if (getIntent().hasExtra("myself")) {
            adapter.addFragment(new CustomerVisitInOutFragment(), "VISITS");
        }
        // Setting the adapter again after every page is added, then selecting FRAGMENT_ID once
        // more, reaches the intended page: FRAGMENT_ID 3 now selects the fourth page instead of
        // the clamped 0.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(fragmentID);
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent ifs, but the ids differ, so at most one branch runs per
        // click.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }

        if (v.getId() == R.id.iv_icon) {
            Utils.hideKeyboard(SalesManSubActivity.this);
            // Opens the drawer 200 ms after the keyboard hide request.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawer_layout.openDrawer(right_drawer);
                }
            }, 200);

        }
        if (v.getId() == R.id.txt_filter_apply) {
            // Applying only closes the drawer; nothing here reads the checkbox or list selections.
            drawer_layout.closeDrawer(right_drawer);
        }
    }

    /**
     * Keeps pages and titles in two parallel lists indexed by tab position; getItem and
     * getPageTitle both read the same index.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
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

        /**
         * Adds to both lists together so they stay the same length; calling it after the adapter
         * is attached needs setAdapter again, as setupViewPager does.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        } else {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));


        }
    }

    /**
     * Caches a row's two views in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView apkName;
        CheckBox ck1;
    }

    /**
     * Backs the list with one row per FilterModel and keeps the selected state on the model, so a
     * recycled row is redrawn from its model rather than from its old checkbox.
     */
    private class RangeAdapter extends BaseAdapter {

        ArrayList<FilterModel> filterList;
        private Context context;


        public RangeAdapter(Context ctx, ArrayList<FilterModel> filterList) {

            this.filterList = filterList;
            context = ctx;
        }
        @Override
        public int getCount() {
            return filterList.size();
        }
        @Override
        public Object getItem(int i) {
            return filterList.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A null convertView means no recycled row is available, so a new one is inflated and
            // given its holder.
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                holder = new ViewHolder();

                convertView = vi.inflate(R.layout.filter_representativeview, parent, false);

                holder.apkName = (TextView) convertView.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
                holder.ck1.setOnCheckedChangeListener(null);

            }

            final FilterModel model = filterList.get(position);
            // A focusable checkbox inside a ListView row would take the click, so it is made
            // non-focusable and the row's own listener below handles taps.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());
            holder.ck1.setChecked(model.isSelected());

            // Replaced on every bind so it captures this position's model; each tap flips the
            // model first and then the checkbox to match.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isSelected()) {
                        model.setSelected(false);
                        holder.ck1.setChecked(false);
                    } else {
                        model.setSelected(true);
                        holder.ck1.setChecked(true);
                    }
                }
            });

            return convertView;
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only above Android 10 (API level greater than Q) is the base context wrapped by
        // ViewPump; on Q and earlier the unwrapped context is attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        else
            super.attachBaseContext(newBase);
    }
}
