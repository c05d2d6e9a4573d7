/*
 * Shows one supplier's screen as a row of swipeable tabs, built from the supplier id, the supplier
 * type id and the cust_sup_type string passed in the launching Intent. onCreate reads those extras
 * before init, because setupViewPager uses them to decide which optional tabs to add and which tab
 * to open first. It opens the FRAGMENT_ID position first, then possibly a tab chosen by the "flag"
 * extra. While resumed, a local broadcast receiver reloads the supplier's name from the database
 * into the subtitle, or shows a toast when a supplier type changes. The exit flag links
 * setMoveLiveImage and onBackPressed, so that one back press returns to the first tab instead of
 * closing.
 */
package com.fenratec.salestrendz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Fragment.CustomerCollectionFragment;
import com.fenratec.salestrendz.Fragment.MoreBookOrderFragment;
import com.fenratec.salestrendz.Fragment.NewSupplierInfoFragment;
import com.fenratec.salestrendz.Fragment.SupplierAccessFragment;
import com.fenratec.salestrendz.Fragment.SupplierActivityFragment;
import com.fenratec.salestrendz.Fragment.SupplierFeedbackListFragment;
import com.fenratec.salestrendz.Fragment.SupplierGeoLocationFragment;
import com.fenratec.salestrendz.Fragment.SupplierLiveImageFragment;
import com.fenratec.salestrendz.Fragment.SupplierInternalCommentFragment;
import com.fenratec.salestrendz.Fragment.SupplierReturnFragment;
import com.fenratec.salestrendz.Fragment.SupplierStockFragment;
import com.fenratec.salestrendz.Fragment.SupplierSurveyFragment;
import com.fenratec.salestrendz.OutStanding.OutStandingFragment;
import com.fenratec.salestrendz.TargetAndAchievment.TargetAndAchievmentFragment;
import com.fenratec.salestrendz.model.SupplierModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class SupplierSubActivity extends AppCompatActivity implements View.OnClickListener {
    Bundle extras;
    FrameLayout frameParent;
    int position = 0;
    /**
     * Set to true by selectedTab when the flag extra is "Live_image", just before it jumps to
     * position 4; it is public and nothing here resets it.
     */
    public boolean liveImage_Flag = false;
    public TextView txtTitle;
    public ImageView ivClose;
    public DrawerLayout drawer_layout;
    public LinearLayout right_drawer;
    public RecyclerView recyclerTargetsTime;
    /**
     * When true, the next back press moves to the first tab instead of finishing; setMoveLiveImage
     * sets it and onBackPressed clears it.
     */
    public boolean exit = false;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView txt_title, txt_subtitle, txt_right_title;
    private String cust_sup_type;
    /**
     * Intent extra "id", defaulting to 0; the title and the supplier lookups read the same extra
     * again through extras.
     */
    int id;
    /**
     * Intent extra "type_id", defaulting to 0; each optional tab is added only if the database
     * lists its activity for this type.
     */
    int sup_type_id;
    private ImageButton btn_right_title;
    private DatabaseHandler db;
    /**
     * Created anew on every onResume and unregistered in onPause, so only one instance is
     * registered at a time.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_sub);

        // These must be read before init, since init calls setupViewPager, which needs all three.
        sup_type_id=getIntent().getIntExtra("type_id", 0);
        cust_sup_type=getIntent().getStringExtra("cust_sup_type");
        id = getIntent().getIntExtra("id", 0);

        init();
    }


    void init() {

        // Fetched before anything else because setupViewPager, called further down, queries it.
        db = DatabaseHandler.getInstance(getApplicationContext());

        toolbar = findViewById(R.id.shop_custom_toolbar);
        setSupportActionBar(toolbar);

        ivClose = findViewById(R.id.ivClose);
        txtTitle = findViewById(R.id.txtTitle);
        toolbar.setBackgroundColor(Color.WHITE);

        drawer_layout = findViewById(R.id.drawer_layout);
        right_drawer = findViewById(R.id.right_drawer);
        frameParent = findViewById(R.id.frameParent);


        // A tap on the parent frame closes the right drawer; a drawer that is already closed is
        // left as it is.
        frameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(right_drawer);
            }
        });

        viewPager = findViewById(R.id.viewpager);
        // The pager gets its adapter and initial tab before the TabLayout is attached, so
        // setupWithViewPager builds the tabs from the finished adapter's titles.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Outline providers exist from API 21 on; clearing it removes the app bar's elevation
        // shadow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }

        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        txt_right_title = (TextView) findViewById(R.id.iv_icon);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        // INVISIBLE hides the view but keeps its space in the toolbar layout.
        txt_right_title.setVisibility(View.INVISIBLE);

        btn_back.setOnClickListener(this);
        btn_right_title.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);

        recyclerTargetsTime = findViewById(R.id.recyclerTargetsTime);
        extras = getIntent().getExtras();
        // Reads the same "id" extra as the id field; a missing key gives 0.
        txt_title.setText("Shop ID : " + extras.getInt("id"));
    }

    @Override
    public void onBackPressed() {
        // Example: after setMoveLiveImage, the first back press shows tab 0 and clears exit, and a
        // second back press falls through to the default handling.
        if (exit) {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            exit = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both actions share this one receiver; the action string decides whether to show a toast
        // or to reload the supplier name.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("update_supplier_type")) {

                    Toast.makeText(context, "Some Supplier Type is Updated..!", Toast.LENGTH_SHORT).show();

                } else if (intent.getAction().equals("update_supplier")) {

                    // Reloads the row for the shown supplier id; a null result leaves the old
                    // subtitle in place.
                    SupplierModel supplier = db.getSupplierDetails(extras.getInt("id"));

                    if (supplier != null) {
                        txt_subtitle.setText(supplier.getSup_name());
                    }
                }
            }
        };
        // Registered twice, once per action, with the same receiver object.
        LocalBroadcastManager.getInstance(SupplierSubActivity.this).registerReceiver(
                broadcastReceiver,
                new IntentFilter("update_supplier_type"));

        LocalBroadcastManager.getInstance(SupplierSubActivity.this).registerReceiver(
                broadcastReceiver,
                new IntentFilter("update_supplier"));

        // Also refreshed on every resume, so a change made while paused, when no receiver was
        // registered, still shows.
        SupplierModel supplier = db.getSupplierDetails(extras.getInt("id"));

        if (supplier != null) {
            txt_subtitle.setText(supplier.getSup_name());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // One call removes the receiver from both filters it was registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }


    /**
     * Tabs 0 to 4 (ACTIVITIES, INFO, TARGET VS ACHIEVMENT, ACCESS, LIVE IMAGE) always exist.
     * ORDERS through GEO LOCATION are optional, so every position from 5 on, including
     * OUTSTANDING and COMMENTS, which are always last, shift with how many optional tabs were added.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(SupplierActivityFragment.newInstance(cust_sup_type), "ACTIVITIES");
        adapter.addFragment( new NewSupplierInfoFragment(), "INFO");
        adapter.addFragment(TargetAndAchievmentFragment.newInstance("",String.valueOf(id),"6"), "TARGET VS ACHIEVMENT");
        adapter.addFragment( new SupplierAccessFragment(), "ACCESS");
        adapter.addFragment( new SupplierLiveImageFragment(), "LIVE IMAGE");
        // Each optional tab needs both checks: the activity number must be available globally and
        // for this supplier type id. For example, with only activities 2 and 5 enabled, ORDERS
        // lands at 5, COLLECTION at 6, OUTSTANDING at 7 and COMMENTS at 8.
        if(db.CheckActivityAvailable(2) && db.CheckActivityAvailableInSupplierType(sup_type_id, 2))
            adapter.addFragment( MoreBookOrderFragment.newInstance("0",false,false), "ORDERS");
        if(db.CheckActivityAvailable(3) && db.CheckActivityAvailableInSupplierType(sup_type_id, 3))
            adapter.addFragment( new SupplierStockFragment(), "STOCK");
        if(db.CheckActivityAvailable(4) && db.CheckActivityAvailableInSupplierType(sup_type_id, 4))
            adapter.addFragment(new SupplierReturnFragment(), "RETURNS");
        if(db.CheckActivityAvailable(5) && db.CheckActivityAvailableInSupplierType(sup_type_id, 5))
            adapter.addFragment(CustomerCollectionFragment.newInstance(sup_type_id,cust_sup_type), "COLLECTION");
        if(db.CheckActivityAvailable(7) && db.CheckActivityAvailableInSupplierType(sup_type_id, 7))
            adapter.addFragment( new SupplierFeedbackListFragment(), "FEEDBACK");
        if(db.CheckActivityAvailable(8) && db.CheckActivityAvailableInSupplierType(sup_type_id, 8))
            adapter.addFragment(new SupplierSurveyFragment(), "SURVEY");
        if(db.CheckActivityAvailable(11) && db.CheckActivityAvailableInSupplierType(sup_type_id, 11))
            adapter.addFragment(new SupplierGeoLocationFragment(), "GEO LOCATION");
        adapter.addFragment(OutStandingFragment.newInstance(id,"sup"), "OUTSTANDING");
        adapter.addFragment(new SupplierInternalCommentFragment(), "COMMENTS");
        viewPager.setAdapter(adapter);

        // A raw position, applied before selectedTab, which may then move elsewhere; if the flag
        // finds no tab, this position stays.
        viewPager.setCurrentItem(getIntent().getIntExtra("FRAGMENT_ID", 0));
        selectedTab();
    }

    /**
     * Sets exit first so the next back press returns to position 0, then jumps to the fixed
     * position 3, which setupViewPager always fills with the ACCESS tab.
     */
    public void setMoveLiveImage() {
        exit = true;
        if (viewPager != null) {
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Holds fragments and titles in two parallel lists that addFragment keeps equal in length, so
     * one position indexes both. The fragment instances are created in setupViewPager, not on
     * demand in getItem.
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
         * The order of calls fixes the tab positions; nothing here removes or reorders entries.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    private void selectTab(String title) {
        // Reads the adapter's title list directly; indexOf gives the first match, or -1 when this
        // supplier type lacks that tab.
        int index = ((ViewPagerAdapter) viewPager.getAdapter()).mFragmentTitleList.indexOf(title);
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    // moves directly to the tab matching the intent's "flag" extra

    private void selectedTab() {
        // With no flag extra nothing happens, and the FRAGMENT_ID tab stays selected.
        if (getIntent().getStringExtra("flag") != null) {
            String flag = getIntent().getStringExtra("flag");
            if (flag != null) {
                int tabId = -1;

                try {
                    // Example: "Order Cancelled" gives tabId 6, which the next switch sends to
                    // ORDERS, as it also does for "Order Placed", "Order To Supply" and "Order
                    // Approved".
                    switch (flag) {
                        case "Feedback":
                            tabId = 1;
                            break;
                        case "Order Placed":
                            tabId = 5;
                            break;
                        case "Survey":
                            tabId = 2;
                            break;
                        case "Order To Supply":
                            tabId = 3;
                            break;
                        case "Ticket":
                            tabId = 11;
                            break;
                        case "Geolocation":
                            tabId = 4;
                            break;
                        case "Deals":
                            tabId = 12;
                            break;
                        case "Order Cancelled":
                            tabId = 6;
                            break;
                        case "Quote":
                            tabId = 13;
                            break;
                        case "Live_image":
                            tabId = 8;
                            break;
                        case "Meeting":
                            tabId = 10;
                            break;
                        case "Check In/Out":
                            tabId = 9;
                            break;
                        case "Call":
                            tabId = 14;
                            break;
                        case "NOTES":
                            tabId = 15;
                            break;
                        case "Collection":
                            tabId = 0;
                            break;
                        case "Order Approved":
                            tabId = 7;
                            break;
                    }

                    // The flag is mapped in two steps, first to tabId and then to a tab, found by
                    // its title among the tabs built. A tab this supplier type does not have, an
                    // unknown flag, or tabId 9 to 15 leaves the current tab unchanged.
                    switch (tabId) {
                        case 0:
                            selectTab("COLLECTION");
                            break;
                        case 1:
                            selectTab("FEEDBACK");
                            break;
                        case 2:
                            selectTab("SURVEY");
                            break;
                        case 3:
                            selectTab("ORDERS");
                            break;
                        case 4:
                            selectTab("GEO LOCATION");
                            break;
                        case 5:
                            selectTab("ORDERS");
                            break;
                        case 6:
                            selectTab("ORDERS");
                            break;
                        case 7:
                            selectTab("ORDERS");
                            break;
                        case 8:
                            // Live image is reached by its fixed position 4 rather than by title,
                            // and this case also raises the public liveImage_Flag.
                            liveImage_Flag = true;
                            viewPager.setCurrentItem(4);
                            break;
                        default:
                            break;

                    }

                } catch (NullPointerException e) {
                    // Exceptions from the tab lookup are only logged, leaving the current tab as
                    // it was.
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Result code 1 is set before handling back, so a caller that started this
                // activity for a result gets 1 once it finishes. When exit is true, this press
                // only moves to tab 0.
                setResult(1);
                onBackPressed();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context only on versions above Android 10 (API 29); earlier
        // versions use the context unwrapped.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
