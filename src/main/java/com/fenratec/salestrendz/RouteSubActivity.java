/*
 * Shows one route as five swipeable tabs (customers, schedule, map, access, info), with the
 * route's name from the local database as the header subtitle. onCreate loads preferences before
 * init, because building the pager reads a custom label for the first tab from them. A right-hand
 * filter drawer is locked closed. It opens only from a click on the header's right text, which
 * init hides, and the apply text closes it again. The wait-screen methods wrap the shared progress
 * dialog, and attachBaseContext wraps the context with ViewPump only on newer platform levels.
 */
package com.fenratec.salestrendz;

import android.content.Context;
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
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Fragment.RouteAccessFragment;
import com.fenratec.salestrendz.Fragment.RouteCustomerFragment;
import com.fenratec.salestrendz.Fragment.RouteInfoFragment;
import com.fenratec.salestrendz.Fragment.RouteMapFragment;
import com.fenratec.salestrendz.Fragment.RouteScheduleFragment;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.FilterModel;
import com.fenratec.salestrendz.model.RoutesModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class RouteSubActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private Button btn_filter_apply;
    private DrawerLayout drawer_layout;
    private LinearLayout right_drawer;
    private TextView txt_filter_apply;
    private ImageButton btn_right_title;
    private TextView txt_right_title;
    private ListView listview_represent;
    private TextView txt_title;
    private TextView txt_subtitle;
    public RelativeLayout rel_wait;
    private int USER_TYPE;
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_sub);

        // mPRefs must be set before init, because setupViewPager, called from init, reads the
        // customer tab label from it.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        init();
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager so the tabs are built from the adapter's
        // page titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        // setOutlineProvider exists from API 21. A null provider removes the app bar's outline,
        // and with it the elevation shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
        }


        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed means the user cannot swipe the drawer open, but the openDrawer call in
        // onClick still opens it from code.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        right_drawer = (LinearLayout) findViewById(R.id.right_drawer);

        txt_filter_apply = (TextView) findViewById(R.id.txt_filter_apply);

        btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        txt_right_title = (TextView) findViewById(R.id.iv_icon);
        rel_wait = (RelativeLayout) findViewById(R.id.rel_wait);

        txt_right_title.setText("");
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);

        listview_represent = (ListView) findViewById(R.id.listview_represent);
        btn_back.setOnClickListener(this);

        btn_right_title.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);

        // Both header controls start hidden, so the drawer cannot be opened from them until they
        // are made visible.
        btn_right_title.setVisibility(View.GONE);
        txt_right_title.setVisibility(View.GONE);


        // Giving the overlay a click listener makes it consume taps, so views behind it do not
        // receive them while it is shown.
        rel_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RouteSubActivity.this, "Please wait few minutes we fetching data from server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Thin wrappers that show and hide the shared progress dialog with a fixed wait message.
     */
    public void showWaitScreen() {
        Utils.showProgressDialog(RouteSubActivity.this, "Please wait!...");
    }

    public void hideWaitScreen() {
        Utils.dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen re-reads the route name from the
        // database. The route_id extra defaults to 1 when missing, and a null model leaves the
        // subtitle unchanged.
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        RoutesModel model = db.getRouteDetails(getIntent().getIntExtra("route_id", 1));
        String route_name = getIntent().getStringExtra("route_name");

        txt_title.setVisibility(View.GONE);
        if (model != null) {
            txt_subtitle.setText(model.getRoute_name());
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment calls fixes the page indexes: 0 customers, 1 schedule, 2 map, 3
        // access, 4 info. The first title comes from lbl_Customer in preferences, defaulting to
        // Customer.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new RouteCustomerFragment(), mPRefs.getString("lbl_Customer", "Customer"));
        adapter.addFragment(new RouteScheduleFragment(), "SCHEDULE");
        adapter.addFragment(new RouteMapFragment(), "MAP");
        adapter.addFragment(new RouteAccessFragment(), "ACCESS");
        adapter.addFragment(new RouteInfoFragment(), "INFO");
        viewPager.setAdapter(adapter);
        // FRAGMENT_ID is a tab index from 0 to 4 in the order added above. Values outside that
        // range are clamped by ViewPager.
        int page = getIntent().getIntExtra("FRAGMENT_ID", 0);
        viewPager.setCurrentItem(page);
    }

    // Adapter for the viewpager using FragmentStatePagerAdapter
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The two lists are parallel: addFragment appends to both, so index i holds the fragment
         * and the title of tab i. getItem returns the instances created once in setupViewPager
         * rather than building new ones.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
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

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page has moved, so a notifyDataSetChanged
            // call destroys and re-adds all pages instead of keeping them.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {

        // Each id is checked separately, and a view can match at most one of them.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }

        if (v.getId() == R.id.iv_icon) {
            Utils.hideKeyboard(RouteSubActivity.this);
            // The drawer opens 200 ms after the keyboard is asked to hide. The Handler is created
            // on the main thread, so the delayed task runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawer_layout.openDrawer(right_drawer);
                }
            }, 200);

        }

        if (v.getId() == R.id.txt_filter_apply) {
            // Applying the filter only closes the drawer here.
            drawer_layout.closeDrawer(right_drawer);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // White text while checked, dark_color otherwise, for any button that registers this
        // activity as its listener.
        if (isChecked) {
            buttonView.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        } else {
            buttonView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));
        }
    }


    /**
     * Caches a filter row's name text and checkbox.
     */
    private class ViewHolder {
        TextView apkName;
        CheckBox ck1;
    }

    /**
     * Lists FilterModel items with multi-select. Each row tap flips only its own model flag and
     * checkbox, without notifyDataSetChanged, so other rows keep their state.
     */
    private class SelectionAdapter extends BaseAdapter {

        ArrayList<FilterModel> filterList;
        private Context context;

        public SelectionAdapter(Context context, ArrayList<FilterModel> filterList) {
            this.filterList = filterList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return filterList.size();
        }

        @Override
        public Object getItem(int position) {
            return filterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.filter_representativeview, parent, false);
                holder.apkName = (TextView) v.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) v.findViewById(R.id.checkBox1);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
                // Clears any listener left on a recycled checkbox before it is re-bound below.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final FilterModel model = filterList.get(position);
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());
            // The checkbox is bound from the model every time, since a recycled row may still show
            // another item's state.
            holder.ck1.setChecked(model.isSelected());

            final ViewHolder finalHolder = holder;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isSelected()) {
                        model.setSelected(false);
                        finalHolder.ck1.setChecked(false);
                    } else {
                        model.setSelected(true);
                        finalHolder.ck1.setChecked(true);
                    }
                }
            });

            return v;

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only on API level 30 and above is the base context wrapped by ViewPump, which hooks view
        // inflation. On 29 and below the context is passed through unchanged.
        if (Build.VERSION.SDK_INT>29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap( newBase));
        }else {
            super.attachBaseContext(newBase);

        }
    }
}
