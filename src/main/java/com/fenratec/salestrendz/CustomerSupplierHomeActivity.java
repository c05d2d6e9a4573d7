/*
 * Hosts a five-tab home screen whose tabs each load their own container fragment. onCreate reads
 * the stored user type, builds the tabs in init, then opens the tab given by the "pos" intent
 * extra. The shared static tab host is read by doAction to colour the selected tab and by
 * onBackPressed to find which tab's container to pop. Back presses first unwind that container's
 * own stack. Only when nothing is left to pop does a double-press-to-exit check send the user to
 * the home screen.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Container.ActivityContainerFragment;
import com.fenratec.salestrendz.Container.BaseContainerFragment;
import com.fenratec.salestrendz.Container.CustSupMoreContainerFragment;
import com.fenratec.salestrendz.Container.LogNewContainerFragment;
import com.fenratec.salestrendz.Container.OrderPlacedContainerFragment;
import com.fenratec.salestrendz.Container.OrderToSupplyContainerFragment;
import com.fenratec.salestrendz.Custom.ForceUpdateAsync;
import com.fenratec.salestrendz.Utills.StaticData;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The user type read in onCreate changes only the fourth tab: value 4 swaps its icon and value 7
 * replaces its title with "Info".
 */
public class CustomerSupplierHomeActivity extends AppCompatActivity {
    // Tab indices
    private static final int FRAGMENT_ACTIVITIES = 0;
    /**
     * These indices are used as positions in fragmentIcons and fragmentTitles and as the switch
     * cases in init and onBackPressed, so each must stay within 0..4.
     */
    private static final int FRAGMENT_ORDER_PLACED = 1;
    private static final int FRAGMENT_LOG_NEW = 2;
    private static final int FRAGMENT_ORDER_TO_SUPPLY = 3;
    private static final int FRAGMENT_MORE = 4;

    // Tag symbols for each tab
    private static final String TAB_1_TAG = "tab_1";
    /**
     * The tags are used as tab ids, and FragmentTabHost also uses them as fragment tags, which is
     * how onBackPressed finds each tab's container with findFragmentByTag.
     */
    private static final String TAB_2_TAG = "tab_2";
    private static final String TAB_3_TAG = "tab_3";
    private static final String TAB_4_TAG = "tab_4";
    private static final String TAB_5_TAG = "tab_5";

    // Tab host
    public static FragmentTabHost mFragmentTabHost;
    private SharedPreferences mPRefs;
    /**
     * Filled from USER_TYPE_ID in onCreate, defaulting to 1 when the key is absent.
     */
    private int USER_TYPE;

    /**
     * Activities Implementation *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so StaticData is set up before any view or tab fragment is
        // created.
        StaticData.init(this);
        setContentView(R.layout.activity_customer_supplier_home);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        // init must run before setCurrentTab, because the tab host has no tabs until init adds
        // them.
        init();
        // The "pos" extra is a tab index (0..4) and defaults to 0, the first tab, when the caller
        // passes none.
        mFragmentTabHost.setCurrentTab(getIntent().getIntExtra("pos", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {


        // The length of this array decides how many tabs are added. Entries beyond index 4 fall to
        // the default case and are skipped.
        final String[] fragmentTitles = getResources().getStringArray(R.array.fragment_titles_cust_sup);
        int[] fragmentIcons = new int[5];
        fragmentIcons[FRAGMENT_ACTIVITIES] = R.drawable.tabselector;

        fragmentIcons[FRAGMENT_ORDER_PLACED] = R.drawable.tab2_selector;

        fragmentIcons[FRAGMENT_LOG_NEW] = R.drawable.tab3_selector;

        // Only user type 4 gets the alternate icon; every other value, including the default 1,
        // keeps tab4_selector.
        fragmentIcons[FRAGMENT_ORDER_TO_SUPPLY] = USER_TYPE == 4 ? R.drawable.order_selector : R.drawable.tab4_selector;

        fragmentIcons[FRAGMENT_MORE] = R.drawable.tab5_selector;

        mFragmentTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // setBorderOnHost reads mFragmentTabHost, so it must come after the findViewById above.
        setBorderOnHost();
        // setup binds the host to the fragment manager and content container and must precede
        // every addTab call.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < fragmentTitles.length; i++) {
            switch (i) {
                case FRAGMENT_ACTIVITIES:
                    mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_1_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, fragmentTitles[i], fragmentIcons[i])), ActivityContainerFragment.class, null);
                    break;
                case FRAGMENT_ORDER_PLACED:
                    mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_2_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, fragmentTitles[i], fragmentIcons[i])), OrderPlacedContainerFragment.class, null);
                    break;
                case FRAGMENT_LOG_NEW:
                    mFragmentTabHost.addTab(mFragmentTabHost
                            .newTabSpec(TAB_3_TAG)
                            .setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, fragmentTitles[i], fragmentIcons[i])), LogNewContainerFragment.class, null);
                    break;
                case FRAGMENT_ORDER_TO_SUPPLY:
                    // For user type 7 the title is the literal "Info" instead of the array entry;
                    // the icon still follows the user-type-4 rule above.
                    mFragmentTabHost
                            .addTab(mFragmentTabHost.newTabSpec(TAB_4_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, USER_TYPE == 7 ? "Info" : fragmentTitles[i], fragmentIcons[i])),
                                    OrderToSupplyContainerFragment.class, null);
                    break;
                case FRAGMENT_MORE:
                    mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TAB_5_TAG).setIndicator(createTabIndicator(LayoutInflater.from(getApplicationContext()), mFragmentTabHost, fragmentTitles[i], fragmentIcons[i])), CustSupMoreContainerFragment.class,
                            null);
                    break;
                default:
                    break;
            }

        }
        // The widget is fetched only after all tabs exist, so doAction sees every indicator.
        final TabWidget tabWidget = mFragmentTabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);
        // Colours the initial tab right away, because the change listener below fires only on
        // later tab switches.
        doAction(tabWidget);
        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                doAction(tabWidget);
            }
        });
    }

    /**
     * Creates a tab indicator for TabHost. Sets title and icon for the tab.
     *
     * @return view
     */

    public View createTabIndicator(LayoutInflater inflater, TabHost tabHost, String title, int icon) {
        // Inflating with attachToRoot false returns the indicator unattached, so the tab spec can
        // take it as its indicator view.
        View view = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        TextView txt_title = (TextView) view.findViewById(R.id.title);
        TextView tv_count = view.findViewById(R.id.tv_count);
        // The count badge is shown only when the title is exactly "Chats"; otherwise it keeps the
        // visibility set in the layout.
        if (title.equals("Chats")) {
            tv_count.setVisibility(View.VISIBLE);
        }
        txt_title.setText(title);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(icon);
        return view;
    }

    /**
     * Resets every tab's title and underline to the unselected colour, then paints only the
     * current tab with the theme colour. Clearing all tabs first is what removes the highlight
     * from the tab that was selected before.
     */
    void doAction(TabWidget tabWidget) {
        int unselected_color = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
        int selected_color = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View item = tabWidget.getChildTabViewAt(i);
            TextView title = (TextView) item.findViewById(R.id.title);
            View line = item.findViewById(R.id.line);
            title.setTextColor(unselected_color);
            line.setBackgroundColor(unselected_color);
        }
        // getCurrentTabView returns the indicator of the selected tab, built by
        // createTabIndicator, so it has the title and line children.
        TextView title1 = (TextView) mFragmentTabHost.getCurrentTabView().findViewById(R.id.title);
        View line1 = mFragmentTabHost.getCurrentTabView().findViewById(R.id.line);
        title1.setTextColor(selected_color);
        line1.setBackgroundColor(selected_color);
    }

    @Deprecated
    void setBorderOnHost() {
        GradientDrawable border = new GradientDrawable();
        // The stroke width comes from an integer resource, so it is in pixels, not dp.
        border.setStroke(getResources().getInteger(R.integer.tabhost_top_line), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        mFragmentTabHost.setBackground(border);
    }

    private boolean exit = false;

    @Override
    public void onBackPressed() {
        // The tag is mapped back to an index, and that index then picks the container fragment
        // whose stack is popped.
        String currentTabTag = mFragmentTabHost.getCurrentTabTag();
        int pos = -1;
        switch (currentTabTag) {
            case TAB_1_TAG:
                pos = FRAGMENT_ACTIVITIES;
                break;
            case TAB_2_TAG:
                pos = FRAGMENT_ORDER_PLACED;
                break;
            case TAB_3_TAG:
                pos = FRAGMENT_LOG_NEW;
                break;
            case TAB_4_TAG:
                pos = FRAGMENT_ORDER_TO_SUPPLY;
                break;
            case TAB_5_TAG:
                pos = FRAGMENT_MORE;
                break;
        }
        // flag stays true only when the current container had nothing to pop. In that case the
        // double-press exit logic below runs; otherwise the back press only moved back inside the
        // tab.
        boolean flag = true;
        switch (pos) {
            case FRAGMENT_ACTIVITIES:
                flag = !((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_1_TAG)).popFragment();
                break;
            case FRAGMENT_ORDER_PLACED:
                flag = !((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_2_TAG)).popFragment();
                break;
            case FRAGMENT_LOG_NEW:
                flag = !((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_3_TAG)).popFragment();
                break;
            case FRAGMENT_ORDER_TO_SUPPLY:
                flag = !((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_4_TAG)).popFragment();
                break;
            case FRAGMENT_MORE:
                flag = !((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(TAB_5_TAG)).popFragment();
                break;
        }
        if (flag) {
            // A second press within the window opens the launcher home screen rather than
            // finishing this activity, so the activity stays in its task.
            if (exit) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
                exit = true;
                // Clears exit after 3000 ms. For example, presses at 0 s and 2 s go home, but
                // presses at 0 s and 4 s just show the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 3 * 1000);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with ViewPump only on API levels above 29; on lower levels
        // it is passed through unchanged.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Reads the installed version name and passes it, with this activity and the shared
     * preferences, to ForceUpdateAsync, which performs the version check.
     */
    public void forceUpdate() {
        // get the installed version name
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            // Flag 0 asks only for basic package info, which includes versionName.
            pInfo = pm.getPackageInfo(this.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String currentversion = pInfo.versionName;
        //execute class and check the version
        new ForceUpdateAsync(currentversion, CustomerSupplierHomeActivity.this, mPRefs).execute();
    }

}
