/*
 * Hosts a shop's six tabbed pages in a ViewPager, with a right-hand filter drawer. init() builds
 * the pager, links the tabs, locks the drawer shut and moves to the page passed in the launch
 * extras. onCreate then swaps the header's right-side action to suit each tab and fills the
 * drawer's two lists with five FilterModel rows each. The Filters label opens the drawer, Apply
 * closes it, and the icon button opens the book-order screen. The five drawer checkboxes change
 * their text colour with their checked state.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Fragment.ShopAccessFragment;
import com.fenratec.salestrendz.Fragment.ShopActivitiesFragment;
import com.fenratec.salestrendz.Fragment.ShopAnalyticsFragment;
import com.fenratec.salestrendz.Fragment.ShopChatFragment;
import com.fenratec.salestrendz.Fragment.ShopInfoFragment;
import com.fenratec.salestrendz.Fragment.ShopOrdersFragment;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.FilterModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends AppCompatActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Starting page index; it stays 0 unless the launching Intent carries viewpager_position.
     */
    int position = 0;
    private TextView txt_filter_apply, txt_right_title;
    private ListView listview_range, listview_represent;
    /**
     * Five filter toggles in the drawer; the only effect handled here is the text colour change in
     * onCheckedChanged.
     */
    private CheckBox ckb_visits, ckb_orderplaced, ckb_order_supplier, ckb_free_sample, ckb_panding_order;
    private LinearLayout right_drawer;
    private DrawerLayout drawer_layout;
    private ImageButton btn_right_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        init();
        // The range list and the representative list each get five rows sharing one label, so
        // their rows differ only by position.
        ArrayList<FilterModel> rangeNameList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            FilterModel obj = new FilterModel();
            obj.setName("Current Week");
            rangeNameList.add(obj);
        }
        ArrayList<FilterModel> representNameList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            FilterModel obj = new FilterModel();
            obj.setName("Morgan Hale");
            representNameList.add(obj);
        }
        // Tab positions follow the order in setupViewPager: 0 CHAT, 1 ACTIVITIES, 2 ORDERS, 3
        // INFO, 4 ANALYTICS, 5 ACCESS. Reordering the fragments changes which header action each
        // page gets. This listener is added after init() has set the starting page, so it is also
        // run once below for that page.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On the ACTIVITIES tab the right-side action becomes the icon button showing the
                // more icon.
                if (tab.getPosition() == 1) {
                    // The keyboard hide is posted to this thread's Handler to run 200 ms later
                    // instead of at once; tabs 1 through 5 all do this, and the CHAT tab does not.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideKeyboard(ShopActivity.this);
                        }
                    }, 200);
                    // The text label and the icon button share the header slot, so at most one of
                    // them is visible for any tab.
                    txt_right_title.setVisibility(View.GONE);
                    btn_right_title.setVisibility(View.VISIBLE);
                    btn_right_title.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_solid));
                } else if (tab.getPosition() == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideKeyboard(ShopActivity.this);
                        }
                    }, 200);
                    txt_right_title.setVisibility(View.GONE);
                    btn_right_title.setVisibility(View.VISIBLE);
                    btn_right_title.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_orderx));
                } else if (tab.getPosition() == 3) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideKeyboard(ShopActivity.this);
                        }
                    }, 200);
                    txt_right_title.setVisibility(View.GONE);
                    btn_right_title.setVisibility(View.VISIBLE);
                    btn_right_title.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_camerax));
                } else if (tab.getPosition() == 4) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideKeyboard(ShopActivity.this);
                        }
                    }, 200);
                    // The ANALYTICS and ACCESS tabs show no right-side action at all.
                    txt_right_title.setVisibility(View.GONE);
                    btn_right_title.setVisibility(View.GONE);
                } else if (tab.getPosition() == 5) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideKeyboard(ShopActivity.this);
                        }
                    }, 200);
                    txt_right_title.setVisibility(View.GONE);
                    btn_right_title.setVisibility(View.GONE);
                } else {
                    // Any other position, which in practice is CHAT at 0, shows the Filters label
                    // that opens the drawer through onClick.
                    btn_right_title.setVisibility(View.GONE);
                    txt_right_title.setVisibility(View.VISIBLE);
                    txt_right_title.setText("Filters");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        tabListener.onTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));

        // Both list adapters receive the application context, which they use only to get a
        // LayoutInflater for their rows.
        RangeAdapter adpterRange = new RangeAdapter(getApplicationContext(), rangeNameList);
        listview_range.setAdapter(adpterRange);

        RepresentAdapter adpterRepresent = new RepresentAdapter(getApplicationContext(), representNameList);
        listview_represent.setAdapter(adpterRepresent);
    }

    /**
     * The order of steps matters: setupViewPager must give the pager its adapter before
     * setupWithViewPager builds tabs from its page titles, and setCurrentItem runs after both, so
     * the tab strip follows the requested page.
     */
    void init() {
        toolbar = (Toolbar) findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(0xffffffff);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Removing the outline provider drops the app bar's elevation shadow;
        // View.setOutlineProvider exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            appbar.setOutlineProvider(null);
        }
        ImageButton back_click = (ImageButton) findViewById(R.id.btn_back);

        TextView txt_filter_subtitle = (TextView) findViewById(R.id.txt_filter_subtitle);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be opened by swiping, but openDrawer still opens it
        // from code, which is how the Filters label opens it in onClick.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        right_drawer = (LinearLayout) findViewById(R.id.right_drawer);
        txt_filter_apply = (TextView) findViewById(R.id.txt_filter_apply);
        btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        // The Filters label is the view with id iv_icon, and onClick matches on that id to open
        // the drawer.
        txt_right_title = (TextView) findViewById(R.id.iv_icon);
        listview_range = (ListView) findViewById(R.id.listview_range);
        // Only the range list gets an empty view; the representative list has none.
        listview_range.setEmptyView(findViewById(R.id.ll_empty));
        listview_represent = (ListView) findViewById(R.id.listview_represent);
        ckb_visits = (CheckBox) findViewById(R.id.ckb_visits);
        ckb_orderplaced = (CheckBox) findViewById(R.id.ckb_orderplaced);
        ckb_order_supplier = (CheckBox) findViewById(R.id.ckb_order_supplier);
        ckb_free_sample = (CheckBox) findViewById(R.id.ckb_free_sample);
        ckb_panding_order = (CheckBox) findViewById(R.id.ckb_panding_order);

        back_click.setOnClickListener(this);
        btn_right_title.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
        ckb_visits.setOnCheckedChangeListener(this);
        ckb_orderplaced.setOnCheckedChangeListener(this);
        ckb_order_supplier.setOnCheckedChangeListener(this);
        ckb_free_sample.setOnCheckedChangeListener(this);
        ckb_panding_order.setOnCheckedChangeListener(this);
        txt_filter_subtitle.setText("FIlter Updates");
        // getInt returns 0 when the key is absent, so extras without viewpager_position land on
        // CHAT; a value of 2, for example, opens ORDERS.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            position = intent.getInt("viewpager_position");
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Pages are added in a fixed order, and both the tab listener's position checks and the
     * viewpager_position extra rely on those indices.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ShopChatFragment(), "CHAT");
        adapter.addFragment(new ShopActivitiesFragment(), "ACTIVITIES");
        adapter.addFragment(new ShopOrdersFragment(), "ORDERS");
        adapter.addFragment(new ShopInfoFragment(), "INFO");
        adapter.addFragment(new ShopAnalyticsFragment(), "ANALYTICS");
        adapter.addFragment(new ShopAccessFragment(), "ACCESS");
        viewPager.setAdapter(adapter);
    }

    /**
     * The checks are separate ifs rather than else-if, but a view has a single id, so at most one
     * branch runs per click.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_back) {
            onBackPressed();
        }
        if (viewId == R.id.iv_icon) {
            Utils.hideKeyboard(ShopActivity.this);
            // The drawer opens 200 ms after the keyboard hide request, posted on this thread's
            // Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawer_layout.openDrawer(right_drawer);
                }
            }, 200);
        }
        // Apply only closes the drawer; the checkbox states and the list selections stay in their
        // views and models and are not read here.
        if (viewId == R.id.txt_filter_apply) {
            drawer_layout.closeDrawer(right_drawer);
        }
        // Whatever icon the tab listener currently shows, this button always starts
        // ShopBookOrderActivity.
        if (viewId == R.id.btn_right_title) {
            startActivity(new Intent(getApplicationContext(), ShopBookOrderActivity.class));
        }
    }

    /**
     * Shared by the five drawer checkboxes: checked text turns white and unchecked text uses
     * dark_color, and nothing else changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        } else {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));
        }
    }

    /**
     * Adapter for the range list; each row toggles its own FilterModel independently, so several
     * ranges can be selected at once.
     */
    class RangeAdapter extends BaseAdapter {

        ArrayList<FilterModel> filterList;
        private Context context;

        public RangeAdapter(Context context, ArrayList<FilterModel> filterList) {
            this.filterList = filterList;
            this.context = context;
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are inflated through the stored context's inflater service from
                // filter_rangeview, which provides textView1 and checkBox1.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.filter_rangeview, parent, false);
                holder.apkName = (TextView) convertView.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A reused row's checkbox listener is cleared before the setChecked call below, so
                // restoring a model's state cannot fire a listener attached earlier.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final FilterModel filterModel = filterList.get(position);

            // With the checkbox unfocusable, the row's click listener receives the taps.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(filterModel.getName());
            // The tick comes from the model, so a recycled row shows the state of the item now
            // bound, not that of its previous item.
            holder.ck1.setChecked(filterModel.isSelected());

            final ViewHolder finalHolder = holder;
            // A new listener is set on every bind and captures this position's model and holder,
            // so a recycled row always toggles the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the model flag and sets the checkbox to match directly, without
                    // notifyDataSetChanged, so only this row changes.
                    if (filterModel.isSelected()) {
                        filterModel.setSelected(false);
                        finalHolder.ck1.setChecked(false);
                    } else {
                        filterModel.setSelected(true);
                        finalHolder.ck1.setChecked(true);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Behaves like RangeAdapter, applied to the representative list and reusing the
     * filter_rangeview layout.
     */
    class RepresentAdapter extends BaseAdapter {

        ArrayList<FilterModel> filterList;
        private Context context;

        public RepresentAdapter(Context context, ArrayList<FilterModel> filterList) {
            this.filterList = filterList;
            this.context = context;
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.filter_rangeview, parent, false);
                holder.apkName = (TextView) convertView.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final FilterModel filterModel = filterList.get(position);

            holder.ck1.setFocusable(false);
            holder.apkName.setText(filterModel.getName());
            holder.ck1.setChecked(filterModel.isSelected());

            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filterModel.isSelected()) {
                        filterModel.setSelected(false);
                        finalHolder.ck1.setChecked(false);
                    } else {
                        filterModel.setSelected(true);
                        finalHolder.ck1.setChecked(true);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Shared by both filter adapters; apkName holds the row label.
     */
    private class ViewHolder {
        CheckBox ck1;
        TextView apkName;
    }

    /**
     * Pages and their titles are kept in two parallel lists that addFragment fills together, so
     * index i in each belongs to the same tab.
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

        /**
         * Must be called before the adapter is set on the pager, since getCount reports the list
         * size.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * TabLayout.setupWithViewPager reads these titles to label the tabs.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }

    /**
     * The base context is wrapped with ViewPumpContextWrapper only on API levels above 29; lower
     * levels get the unwrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT>29){
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }
    }

}
