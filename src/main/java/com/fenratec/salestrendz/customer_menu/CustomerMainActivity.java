/*
 * Runs the home screen for a signed-in customer account, driven by values the login flow leaves in
 * the default SharedPreferences. onCreate fills the header, builds a two-tab pager (activities,
 * orders) and queues a background sync job, while onResume rebuilds the navigation drawer with a
 * fresh cart count and blacklist check. Sign-out calls the server on a worker thread, then on the
 * UI thread wipes preferences, the SQLite store and the Couchbase Lite database before opening the
 * login screen. The public runnables fetch company catalog data and page through customer,
 * supplier and order lists. After each list page the matching Activitycontext method either starts
 * the runnable again for the next page or, on a short page, saves the server timestamp and resets
 * the page counter, with static timestamps and counts carrying each page's result between them.
 */
package com.fenratec.salestrendz.customer_menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenratec.salestrendz.AccountInfoActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.DashBoard.adapter.DrawerAdapter;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Fragment.CustomerActivityFragment;
import com.fenratec.salestrendz.Fragment.MoreBookOrderFragment;
import com.fenratec.salestrendz.NewLoginActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.DrawerItemModel;
import com.fenratec.salestrendz.orderbooking.OrderCheckOutActivity;
import com.fenratec.salestrendz.orderbooking.ProductCardClass;
import com.fenratec.salestrendz.orderbooking.model.CompanyModel;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Cust_Sup_Mapping;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Inventory;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Categories;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerMainActivity extends AppCompatActivity {

    /**
     * Default preferences of the app. They are the only source of session values here (ids, token,
     * names, logo) and also hold the sync page counters (START_CUSTOMER, START_SUPPLIER,
     * START_ORDER) and timestamps that survive between paging threads.
     */
    private SharedPreferences mPRefs;
    /**
     * True only during the three-second window after a first back press; a second press inside
     * that window sends the app home and finishes this activity.
     */
    private boolean exit = false;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView tvCompanyName, tvUserName, tvUserDesc;
    TextView tv_comp_name2;
    ImageView imgLogo;
    /**
     * Session ids are read once in onCreate. When their keys are missing, org_id and cust_id fall
     * back to 1, while comp_id and user_id fall back to an empty string that is then sent as-is in
     * the sync query strings.
     */
    private String comp_id;
    int org_id;
    private int cust_id;
    private int USER_TYPE;
    private String user_id;
    ImageButton btn_menu;
    /**
     * Recreated on every init() call; the previous instance is detached from the drawer first, so
     * the drawer never holds more than one toggle listener from this activity.
     */
    private ActionBarDrawerToggle drawerToggle;
    DrawerAdapter drawerAdapter;
    private DrawerLayout drawerLayout;
    NavigationView navMain;
    private RecyclerView recyclerDrawer;
    DatabaseHandler db;
    private LinearLayout llAccountInfo;
    /**
     * Result of the blacklist lookup for cust_id, refreshed on each resume. A null value sends the
     * Cart action to the generic "Something went wrong" toast.
     */
    CustomerModel checkCustomerModel;
    /**
     * Raw map describing the current user to ProductCardClass and to the checkout screen (passed
     * as the "map" extra). The key come_from is added only when checkout is started from the
     * drawer.
     */
    HashMap productHashMap = new HashMap<>();
    private ProductCardClass productCardClass;
    /**
     * Number of cart entries for cust_id, recalculated on each resume. It is shown as the Cart
     * item's second text and must be non-zero before checkout is allowed.
     */
    private int mTotalProductCartList;
    /**
     * Name of the Couchbase Lite database that sign-out deletes.
     */
    public static final String DATABASE_NAME = "cb-database";
    /**
     * Shared by every instance and thread. Each list runnable first sets its timestamp to the
     * stored one, replaces it with the server's mdf_dt_time on success, and the follow-up
     * Activitycontext method writes it back to preferences only when the last page arrives.
     */
    static String time_stamp_obj_customer, time_stamp_obj_supplier, time_stamp_obj_order;
    /**
     * Row count of the most recent page per list; each runnable resets it to 0 before its request,
     * so a failed request leaves 0 and is treated as the final page.
     */
    static int count_customer, count_supplier, count_order;
    /**
     * Page size sent as the limit parameter. A page returning fewer than 10 rows is taken as the
     * last one; exactly 10 rows triggers another request.
     */
    static int limit = 10;

    /**
     * Shows the stored first name as the toolbar subtitle. Because onCreate calls this after
     * setting the title GONE, the title ends up INVISIBLE, which keeps its layout space.
     */
    private void setHeader() {
        ((TextView) findViewById(R.id.txt_subtitle)).setText(mPRefs.getString("USER_FNAME", ""));
        ((TextView) findViewById(R.id.txt_title)).setVisibility(View.INVISIBLE);
    }

    /**
     * Order matters here: preferences are read before any view is filled, and the pager is given
     * its adapter before the tab layout is linked to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_main);
        ((TextView) findViewById(R.id.txt_title)).setVisibility(View.GONE);

        // Preference defaults apply when the login flow did not store a key: user type 1,
        // organisation 1, customer 1, empty strings otherwise.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        cust_id=mPRefs.getInt("CUSTOMER_ID",1);
        // DatabaseHandler is obtained with the application context, so the handler does not keep
        // this activity alive.
        db = DatabaseHandler.getInstance(getApplicationContext());
        btn_menu = (ImageButton) findViewById(R.id.btn_menu);
        toolbar = (Toolbar) findViewById(R.id.shop_custom_toolbar);

        // The custom toolbar becomes the action bar before its background is set to white.
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserDesc = (TextView) findViewById(R.id.tvUserDesc);
        tv_comp_name2 = (TextView) findViewById(R.id.tv_comp_name);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);

        // An empty PROFILE_PIC means no picture was stored; the header then shows the mmf_group
        // drawable directly instead of starting a Picasso load.
        String picture = mPRefs.getString("PROFILE_PIC", "");
        String user_name = mPRefs.getString("USER_FNAME", "");
        String comp_name = mPRefs.getString("COMPANY_NAME", "");
        String org_name = mPRefs.getString("ORGANISATION_NAME", "");
        tvCompanyName.setText(comp_name);
        tv_comp_name2.setText(comp_name);
        tvUserName.setText(user_name);
        tvUserDesc.setText(org_name);
        System.out.println("PRofile Pic "+picture);
        if (!picture.isEmpty()) {
            // The placeholder stays visible until Picasso finishes loading the URL, and it is also
            // what the user sees while offline.
            Picasso.with(CustomerMainActivity.this).load(picture).placeholder(R.drawable.mmf_group).into(imgLogo);

        } else {
            imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.mmf_group));

        }
        // setupViewPager must run before setupWithViewPager, because the tabs take their count and
        // titles from the adapter's getPageTitle.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
         AppBarLayout layout=(AppBarLayout)findViewById(R.id.appBarLayout);
        // setOutlineProvider exists only from API 21; passing null removes the outline the app bar
        // uses for its elevation shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            layout.setOutlineProvider(null);
        }
        setHeader();
        // Sync is requested once per activity creation, not on each resume.
        sycData();

    }

    /**
     * init runs on every resume, so the drawer's cart count and the blacklist state are current
     * after returning from checkout or other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * Builds the user map for ProductCardClass with the customer id (not USER_ID) as user_id and
     * the fixed user_type "customer". It then asks that class for the cart size of cust_id and
     * looks up the customer's blacklist record.
     */
    private void setProductCartData() {
        checkCustomerModel = db.CheckActivityCustomer_BlackList(cust_id);
        productHashMap.put("user_id", String.valueOf(cust_id));
        productHashMap.put("user_name", mPRefs.getString("USER_FNAME", ""));
        productHashMap.put("selected_cust_type_id", String.valueOf(mPRefs.getInt("CUSTOMER_TYPE_ID", 0)));
        productHashMap.put("user_type", "customer");
        productCardClass = new ProductCardClass(CustomerMainActivity.this, mPRefs, db, productHashMap);
        mTotalProductCartList = productCardClass.funGetTotalCartList(cust_id);
    }


    /**
     * Rebuilds the drawer from scratch on each call: cart data first, then the toggle, logos, the
     * five drawer rows and their click handling. The drawer rows read mTotalProductCartList, so
     * setProductCartData must run before them.
     */
    private void init() {
        setProductCartData();
        recyclerDrawer = (RecyclerView) findViewById(R.id.recyclerDrawer);
        navMain = (NavigationView) findViewById(R.id.navMain);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        llAccountInfo = (LinearLayout) findViewById(R.id.llAccountInfo);
        // Without removing the old toggle, each resume would add another listener to the same
        // DrawerLayout.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The company logo URL is loaded into both the main layout and the drawer header. When it
        // is missing or empty, both views get the mmf_group drawable instead.
        String logo_company = mPRefs.getString("Company_logo", "");
        RoundedImageView img_logocomp = (RoundedImageView) findViewById(R.id.img_logocomp);
        RoundedImageView imgLogo = (RoundedImageView) navMain.findViewById(R.id.imgLogo);
        if (logo_company != null && !logo_company.isEmpty()) {
            Picasso.with(CustomerMainActivity.this).load(logo_company).into(img_logocomp);
            Picasso.with(CustomerMainActivity.this).load(logo_company).into(imgLogo);
        } else {
            img_logocomp.setImageDrawable(getResources().getDrawable(R.drawable.mmf_group));
            imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.mmf_group));
        }
        // Rows are added in a fixed order that the click switch relies on: 0 Company Info, 1
        // Activity, 2 Orders, 3 Cart, 4 Sign out. Reordering these rows requires changing the case
        // numbers to match.
        List<DrawerItemModel> mListDrawerItems = new ArrayList<>();
        DrawerItemModel model = new DrawerItemModel();
        model.setIcon(getResources().getDrawable(R.drawable.ic_info_icon_2));
        model.setSecondTexr("");
        model.setTitle("Company Info");
        mListDrawerItems.add(model);
        DrawerItemModel model1 = new DrawerItemModel();
        model1.setIcon(getResources().getDrawable(R.drawable.ic_activities_1));
        model1.setSecondTexr("");
        model1.setTitle("Activity");
        mListDrawerItems.add(model1);
        DrawerItemModel model2 = new DrawerItemModel();
        model2.setSecondTexr(" ");
        model2.setIcon(getResources().getDrawable(R.drawable.ic_order_sv_));
        model2.setTitle("Orders");
        // This later value is the one the Orders row shows, since it replaces the text set just
        // above.
        model2.setSecondTexr("Place Order");
        mListDrawerItems.add(model2);

        DrawerItemModel model3 = new DrawerItemModel();
        // The cart count is shown as text; for example, three entries in the cart shows "3" beside
        // Cart.
        model3.setSecondTexr(String.valueOf(mTotalProductCartList));
        model3.setIcon(getResources().getDrawable(R.drawable.ic_shopping_cart));
        model3.setTitle("Cart");
        mListDrawerItems.add(model3);
        DrawerItemModel model4 = new DrawerItemModel();
        model4.setSecondTexr("");
        model4.setIcon(getResources().getDrawable(R.drawable.c1));
        model4.setTitle("Sign out");
        mListDrawerItems.add(model4);


        drawerAdapter = new DrawerAdapter(mListDrawerItems, CustomerMainActivity.this);
        recyclerDrawer.setLayoutManager(new LinearLayoutManager(this));
        recyclerDrawer.setAdapter(drawerAdapter);

        // Position is the row index in mListDrawerItems. Every case closes the drawer before
        // acting, so the next screen or tab is not hidden behind it.
        drawerAdapter.setEventListener(new DrawerAdapter.EventListener() {
            @Override
            public void onItemViewClicked(int position) {
                System.out.println("Postiton Click " + position);
                switch (position) {
                    // Company Info opens the same account screen as tapping the drawer header.
                    case 0:
                        drawerLayout.closeDrawers();
                        CustomerMainActivity.this.startActivity(new Intent(CustomerMainActivity.this,
                                AccountInfoActivity.class));
                        break;
                    // Activity and Orders only switch pager tabs (0 and 1), matching the order
                    // used in setupViewPager.
                    case 1:
                        drawerLayout.closeDrawers();
                        if (viewPager != null) {
                            viewPager.setCurrentItem(0);
                        }
                        break;
                    case 2:
                        drawerLayout.closeDrawers();
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1);
                        }
                        break;
                    // Checkout needs a non-empty cart, a customer record, and is_blacklisted other
                    // than 1, plus CheckActivityAvailable(2). The customer id and type go as
                    // string extras with request code 2.
                    case 3:
                        drawerLayout.closeDrawers();
                        if (mTotalProductCartList != 0 && checkCustomerModel != null && checkCustomerModel.getIs_blacklisted() != 1) {
                            if (db.CheckActivityAvailable(2)){
                                productHashMap.put("come_from", "customer_app");
                                CustomerMainActivity.this.startActivityForResult(new Intent(CustomerMainActivity.this, OrderCheckOutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("Cust_id", String.valueOf(cust_id)).putExtra("map", productHashMap).putExtra("select_user_type", String.valueOf(mPRefs.getInt("CUSTOMER_TYPE_ID", 0))), 2);
                            }else{
                                Toast.makeText(CustomerMainActivity.this, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (mTotalProductCartList == 0) {
                            Toast.makeText(CustomerMainActivity.this, "Your cart is empty", Toast.LENGTH_SHORT).show();
                        } else if (checkCustomerModel != null) {
                            Toast.makeText(CustomerMainActivity.this, checkCustomerModel.getBlacklisted_message(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CustomerMainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // Sign-out is offered only while online, because it needs the server call;
                    // offline the no-internet dialog appears instead.
                    case 4:
                        drawerLayout.closeDrawers();
                        if (Utils.isOnline(CustomerMainActivity.this)) {
                            SweetAlertDialog dialogss = new SweetAlertDialog(CustomerMainActivity.this, SweetAlertDialog.WARNING_TYPE);
                            dialogss.setTitleText("Are you sure to sign out?")
                                    .setConfirmText("Yes")
                                    .setCancelText("No")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // The device id is only the fallback used when no UDID
                                            // was stored; the stored TOKEN and USER_ID identify
                                            // the session to the server.
                                            String uuid = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                            signout(mPRefs.getString("UDID", uuid), mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""));
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                            // The confirm button is looked up after show(), when the dialog's
                            // layout has been created, and is then given the app's round button
                            // background.
                            Button btnConfirm = (Button) dialogss.findViewById(R.id.confirm_button);
                            btnConfirm.setBackground(getResources().getDrawable(R.drawable.round_button));
                        } else {
                            Utils.noInternetDialog(CustomerMainActivity.this);
                        }

                        break;
                }
            }
        });

        // The menu button opens the drawer from the left edge, matching the drawer gravity used by
        // the layout.
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        llAccountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(CustomerMainActivity.this, AccountInfoActivity.class));
            }
        });
    }

    /**
     * Queues Service_Syc work with a maxCountValue of 1000, but only when the device is online and
     * ISLOGIN is true. Offline starts do nothing, and nothing retries later from this class.
     */
    private void sycData(){
        if (Utils.isOnline(CustomerMainActivity.this)) {
            System.out.println("Values Is Syc API_OW_PRODUCT_LIST Values Return@@@@  " + mPRefs.getBoolean("ISLOGIN", false));
            if (mPRefs.getBoolean("ISLOGIN", false)) {
               Intent intent=new Intent(CustomerMainActivity.this, Service_Syc.class);
               intent.putExtra("maxCountValue",1000);
               Service_Syc.enqueueWork(CustomerMainActivity.this,intent);

            }
        }

    }
    /**
     * Tab 0 hosts the activities fragment and tab 1 the orders fragment. The FRAGMENT_ID extra
     * (default 0) picks the first tab, and a "flag" extra equal to "order" then forces tab 1. For
     * example, FRAGMENT_ID 0 with flag "order" ends on tab 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        CustomerMainActivity.ViewPagerAdapter adapter = new CustomerMainActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CustomerActivityFragment(), "ACTIVITIES");
        adapter.addFragment(MoreBookOrderFragment.newInstance("0", false,false), "ORDERS");
        viewPager.setAdapter(adapter);
        int selected_fragment = getIntent().getIntExtra("FRAGMENT_ID", 0);
        viewPager.setCurrentItem(selected_fragment);

        // getStringExtra returns null when the extra is absent, so it is checked before equals is
        // called on it.
        if (getIntent().getStringExtra("flag") != null) {
            if (getIntent().getStringExtra("flag").equals("order")) {
                viewPager.setCurrentItem(1);
            }
        }

    }


    /**
     * First press returns to tab 0, warns, and arms the exit flag for three seconds. A second
     * press in that window launches the home screen and then finishes this activity through the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            exit = false;
            // The home intent is started before super.onBackPressed, so the launcher appears
            // instead of any activity that may be below this one.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            super.onBackPressed();
        } else {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            Toast.makeText(CustomerMainActivity.this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // Created on the UI thread, this Handler posts the reset there after 3000 ms. After
            // that, one more press only re-arms the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3000);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists whose indexes must stay aligned, so
     * addFragment adds to both. All fragments are added before setAdapter, and positions run from
     * 0 to getCount()-1.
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
     * Shows a progress dialog, calls the sign-out service on a new thread, and handles the reply
     * on the UI thread. An empty reply only dismisses the dialog and the user stays signed in.
     */
    void signout(final String udid, final String auth_token, final String user_id) {
        Utils.showProgressDialog(CustomerMainActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.signout(udid, auth_token, user_id);

                if (!Utils.isEmpty(strRes)) {
                    if (CustomerMainActivity.this != null) {
                        CustomerMainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Utils.dismissProgressDialog();
                                    Log.d("response", strRes);
                                    // The reply must be an object holding a "response" object and
                                    // a "success" boolean. If either is missing, a JSONException
                                    // is thrown and the catch only dismisses the dialog.
                                    JSONObject jsonObject = new JSONObject(strRes);
                                    JSONObject response = jsonObject.getJSONObject("response");
                                    Log.d("response", response.toString());
                                    boolean status = jsonObject.getBoolean("success");

                                    if (status) {
                                        // On success the local session is erased. The clear below
                                        // removes every key including ISLOGIN, UDID and TOKEN, so
                                        // later reads of ISLOGIN give the default false.
                                        mPRefs.edit().putBoolean("ISLOGIN", false).apply();
                                        startActivity(new Intent(CustomerMainActivity.this, NewLoginActivity.class));
                                        mPRefs.edit().clear().apply();
                                        // The MyApplication counters are set back to 0 so a later
                                        // sign-in in the same process starts from zero values.
                                        MyApplication.start_customer =0;
                                        MyApplication.start_supplier =0;
                                        MyApplication.start_salesman =0;
                                        MyApplication.start_route =0;
                                        MyApplication.start_order =0;
                                        db.clearDatabase(CustomerMainActivity.this);
                                        try {
                                            // Opens a Couchbase Lite manager and deletes the
                                            // database named DATABASE_NAME. An IO or Couchbase
                                            // error is only printed, and the activity still
                                            // finishes.
                                            Manager manager = new Manager(new AndroidContext(CustomerMainActivity.this), Manager.DEFAULT_OPTIONS);
                                            // This local db shadows the DatabaseHandler field for
                                            // the rest of this try block.
                                            Database db = manager.getDatabase(DATABASE_NAME);
                                            db.delete();
                                        } catch (IOException | CouchbaseLiteException e) {
                                            e.printStackTrace();
                                        }
                                        finish();

                                    } else {
                                        // On a false success flag, the server's response.message
                                        // is shown and nothing local is cleared.
                                        String message = response.getString("message");
                                        Toast.makeText(CustomerMainActivity.this, message, Toast.LENGTH_SHORT).show();

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                }
                            }
                        });
                    }
                } else {
                    // Reached when the service returns an empty result; the progress dialog must
                    // still be dismissed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fetches the company sync payload with the stored token. It skips all writes when the
     * server's latest_variant_updated_at equals the stored one, ignoring case. Otherwise each
     * array under company_details is parsed with Gson and every non-empty list is passed to its
     * DatabaseHandler add method.
     */
    public  Runnable runnable12 = new Runnable() {
        @Override
        public void run() {
            Log.d("timer", "start api 12 Product List");
            String response = WebAccess.executeGetRequest("categories/getCompanysynchronizationData"+"?comp_id="+comp_id+"&logged_in_userid="+ user_id+"&org_id="+org_id, mPRefs.getString("TOKEN", ""));
            System.out.println("Send Values EEE "+("categories/getCompanysynchronizationData"+"?comp_id="+comp_id+"&logged_in_userid="+ user_id+"&org_id="+org_id));
            System.out.println("New Product List syc  "+response);
            JSONObject jsonObject = null;
            if (response != null) {
                try {
                    jsonObject = new JSONObject(response);
                    Gson gson = null;
                    // Gson is built only after the status flag is true. Its date format controls
                    // how date fields in the model classes are parsed from strings such as "3/7/21
                    // 09:15 AM".
                    if (response != null && !response.equals("") && jsonObject.getBoolean("status")) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.setDateFormat("M/d/yy hh:mm a");
                        gson = builder.create();
                        String latest_variant_updated_at=mPRefs.getString("latest_variant_updated_at", "");
                        // With no stored value, the default "" only matches an empty server value,
                        // so a first run imports everything. If the stored and server values are
                        // equal, nothing is written and the stored value is not rewritten.
                        if (latest_variant_updated_at !=null && latest_variant_updated_at.equalsIgnoreCase(jsonObject.getJSONObject("company_details").getString("latest_variant_updated_at"))) {
                            System.out.println("ProductList Alredy Updated   ");
                        }else {
                            String   latest_variant_updated_at1=jsonObject.getJSONObject("company_details").getString("latest_variant_updated_at");

                            List<Model_OW_Product_Categories> list_categories = null;
                            List<Model_OW_PRODUCT> list_products = null;
                            List<Model_OW_Product_Variants> list_product_variants = null;
                            List<Model_OW_Attributes> list_attributes = null;
                            List<Model_OW_Product_Attributes> list_pro_attributes = null;
                            List<Model_OW_Product_PriceList_Master> list_pricelist_master = null;

                            List<Model_OW_Product_PriceList> list_pricelist_products = null;

                            List<Model_OW_Cust_Sup_Mapping> list_individual_account = null;

                            List<Model_OW_PriceLIst_Slabs> list_ow_pricelist_slabs = null;
                            List<CompanyModel> list_model_company = null;
                            List<Model_OW_Inventory> list_inventory = null;
                            List<Model_OW_Inventory.Model_OW_Inventory_Product> list_inventory_product = null;
                            // Each key is imported only when present and holding a JSON array; a
                            // missing key, null or object is skipped, and an empty array produces
                            // no database call.
                            if (jsonObject.getJSONObject("company_details").has("categories")) {
                                if (jsonObject.getJSONObject("company_details").get("categories") instanceof JSONArray) {
                                    list_categories = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("categories").toString(),
                                            Model_OW_Product_Categories[].class));
                                    if(list_categories!=null && list_categories.size()>0){
                                        db.add_OWProduct_Cat(list_categories);
                                    }


                                }
                            }
                            // Products are written after categories. The same present-array and
                            // non-empty checks apply to every block below.
                            if (jsonObject.getJSONObject("company_details").has("products")) {
                                if (jsonObject.getJSONObject("company_details").get("products") instanceof JSONArray) {
                                    list_products = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("products").toString(),
                                            Model_OW_PRODUCT[].class));
                                    if (list_products != null && list_products.size() > 0) {
                                        db.add_OWProduct(list_products);
                                    }

                                }
                            }
                            if (jsonObject.getJSONObject("company_details").has("product_variants")) {
                                if (jsonObject.getJSONObject("company_details").get("product_variants") instanceof JSONArray) {
                                    list_product_variants = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("product_variants").toString(),
                                            Model_OW_Product_Variants[].class));
                                    if (list_product_variants != null && list_product_variants.size() > 0) {
                                        db.add_OWProduct_Variant(list_product_variants);
                                    }

                                }
                            }
                            if (jsonObject.getJSONObject("company_details").has("attributes")) {
                                if (jsonObject.getJSONObject("company_details").get("attributes") instanceof JSONArray) {
                                    list_attributes = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("attributes").toString(),
                                            Model_OW_Attributes[].class));
                                    if (list_attributes != null && list_attributes.size() > 0) {
                                        db.add_OWProduct_Attributes_Master(list_attributes);
                                    }


                                }
                            }
                            if (jsonObject.getJSONObject("company_details").has("product_attributes")) {
                                if (jsonObject.getJSONObject("company_details").get("product_attributes") instanceof JSONArray) {
                                    list_pro_attributes = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("product_attributes").toString(),
                                            Model_OW_Product_Attributes[].class));
                                    if (list_pro_attributes != null && list_pro_attributes.size() > 0) {
                                        db.add_OWProduct_Attributes_Product(list_pro_attributes);
                                    }

                                }
                            }
                            // Price list master rows come first, then per-product price lists,
                            // customer/supplier mappings and slabs, each only when its array is
                            // present and non-empty.
                            if (jsonObject.getJSONObject("company_details").has("pricelist_master")) {
                                if (jsonObject.getJSONObject("company_details").get("pricelist_master") instanceof JSONArray) {
                                    list_pricelist_master = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("pricelist_master").toString(),
                                            Model_OW_Product_PriceList_Master[].class));
                                    if (list_pricelist_master != null && list_pricelist_master.size() > 0) {
                                        db.add_OWProduct_PriceListMaster(list_pricelist_master);
                                    }
                                }
                            }
                            if (jsonObject.getJSONObject("company_details").has("pricelist_products")) {
                                if (jsonObject.getJSONObject("company_details").get("pricelist_products") instanceof JSONArray) {
                                    list_pricelist_products = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("pricelist_products").toString(),
                                            Model_OW_Product_PriceList[].class));

                                    if (list_pricelist_products != null && list_pricelist_products.size() > 0) {
                                        db.add_OWProduct_PriceList(list_pricelist_products);
                                    }

                                }
                            }

                            if (jsonObject.getJSONObject("company_details").has("individual_account")) {
                                if (jsonObject.getJSONObject("company_details").get("individual_account") instanceof JSONArray) {
                                    list_individual_account = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("individual_account").toString(),
                                            Model_OW_Cust_Sup_Mapping[].class));

                                    if (list_individual_account != null && list_individual_account.size() > 0) {
                                        db.add_OWProduct_PriceList_Cust_sup_mapping(list_individual_account);
                                    }

                                }
                            }
                            if (jsonObject.getJSONObject("company_details").has("slabs")) {
                                if (jsonObject.getJSONObject("company_details").get("slabs") instanceof JSONArray) {
                                    list_ow_pricelist_slabs = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("slabs").toString(),
                                            Model_OW_PriceLIst_Slabs[].class));

                                    if (list_ow_pricelist_slabs != null && list_ow_pricelist_slabs.size() > 0) {
                                        db.add_OW_PriceList_Slabs(list_ow_pricelist_slabs);
                                    }

                                }
                            }
                            if (jsonObject.getJSONObject("company_details").has("all_companies")) {
                                if (jsonObject.getJSONObject("company_details").get("all_companies") instanceof JSONArray) {
                                    list_model_company = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("all_companies").toString(),
                                            CompanyModel[].class));

                                    if (list_model_company != null && list_model_company.size() > 0) {
                                        db.add_OW_CompanyDetails(list_model_company);
                                    }

                                }
                            }
                            // Inventory headers and inventory product rows come in separate
                            // arrays; the product rows use the nested Model_OW_Inventory_Product
                            // type.
                            if (jsonObject.getJSONObject("company_details").has("inventory")) {
                                if (jsonObject.getJSONObject("company_details").get("inventory") instanceof JSONArray) {
                                    list_inventory = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("inventory").toString(),
                                            Model_OW_Inventory[].class));

                                    if (list_inventory != null && list_inventory.size() > 0) {
                                        db.add_OW_Inventory(list_inventory);
                                    }

                                }
                            }
                            if (jsonObject.getJSONObject("company_details").has("inventory_product")) {
                                if (jsonObject.getJSONObject("company_details").get("inventory_product") instanceof JSONArray) {
                                    list_inventory_product = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("company_details").getJSONArray("inventory_product").toString(),
                                            Model_OW_Inventory.Model_OW_Inventory_Product[].class));

                                    if (list_inventory_product != null && list_inventory_product.size() > 0) {
                                        db.add_OW_Inventory_Product(list_inventory_product);
                                    }

                                }
                            }

                            // The new timestamp is saved only after every array was handled. A
                            // JSONException partway through jumps to the catch, so the old value
                            // remains and the next run imports everything again.
                            mPRefs.edit().putBoolean("ow_product_list", false).putString("latest_variant_updated_at",latest_variant_updated_at1).apply();
                        }
                    } else {
                        Log.d("timer 12", "Error");
                    }
                } catch (JSONException e) {
                    System.out.println("Error Get Company Prodcut ");
                    e.printStackTrace();
                }
                // This log line runs only when a response was received, whether or not it parsed.
                Log.d("OW_Product List && ", String.valueOf(mPRefs.getInt("PREF_SYNC_COUNT", -1)));
            }
        }

    };
    /**
     * Requests one page of orders changed since timestamp_order, using START_ORDER as the page and
     * limit as its size. AddData stores the rows and returns the row count, then the timestamp is
     * read back from preferences, falling back to the one sent. Activitycontext4 then decides
     * whether another page follows.
     */
    public Runnable runnable10 = new Runnable() {
        @Override
        public void run() {
            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 10");
                String timestamp = mPRefs.getString("timestamp_order", "");
                count_order = 0;
                time_stamp_obj_order = timestamp;
                String response = WebAccess.executeGetRequest("order/lists"+"?comp_id="+mPRefs.getString("COMPANY_ID", "")+"&logged_in_userid="+ mPRefs.getString("USER_ID", "")+ "&mdf_dt_time="+ timestamp+"&page="+  mPRefs.getInt("START_ORDER",0) +"&limit="+ limit, mPRefs.getString("TOKEN", ""));
                try {

                    // If parsing throws, count_order stays 0, so Activitycontext4 treats this
                    // request as the last page.
                    count_order = AddData.addOrderListfub(response, mPRefs, db, CustomerMainActivity.this);
                    time_stamp_obj_order = mPRefs.getString("timestamp_order", timestamp);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Activitycontext4();
            }
        }
    };
    /**
     * Requests one page of customers changed since timestamp_customer. Each result's first
     * cust_info object is updated in place when its cust_id is stored locally, or inserted
     * otherwise. The customer's supplier, salesman and last-order-supplier data is then written,
     * and Activitycontext decides on the next page.
     */
    public Runnable runnable5 = new Runnable() {
        @Override
        public void run() {
            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 5");
                JSONObject obj;
                JSONArray array = new JSONArray();
                String timestamp = mPRefs.getString("timestamp_customer", "");
                count_customer = 0;
                time_stamp_obj_customer = timestamp;
                String response = WebAccess.executeGetRequest("customer/lists" + "?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp + "&page=" + mPRefs.getInt("START_CUSTOMER", 0) + "&limit=" + limit, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {


                        obj = new JSONObject(response);

                        if (obj != null) {


                            if (obj.getBoolean("success")) {
                                array = obj.getJSONObject("response").getJSONArray("result");
                                Log.d("timer", "Response:" + array.toString());
                                time_stamp_obj_customer = obj.getString("mdf_dt_time");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // optJSONArray gives null when cust_info is missing or not an
                                    // array; such results, and those without cust_id, are skipped.
                                    JSONObject dataJsonCPArray = jsonObject.optJSONArray("cust_info") != null ? jsonObject.optJSONArray("cust_info").optJSONObject(0) : null;


                                    if (dataJsonCPArray != null && dataJsonCPArray.has("cust_id")) {
                                        // The existing-customer branch first deletes supplier and
                                        // salesman assignments before re-adding them. The
                                        // new-customer branch only inserts them.
                                        if (db.CheckIdAvailableinCustomer(dataJsonCPArray.optInt("cust_id"))) {
                                            int id = db.updateCustomersByAPI(dataJsonCPArray.optInt("cust_id"), dataJsonCPArray.optString("cust_name"), getProfileImages(dataJsonCPArray.optJSONArray("cust_pic_lst")), dataJsonCPArray.optInt("org_id")
                                                    , dataJsonCPArray.optString("org_name"), dataJsonCPArray.optInt("cust_type_id"), dataJsonCPArray.optString("cust_type_name"), dataJsonCPArray.optInt("route_id"), dataJsonCPArray.optString("route_name"), dataJsonCPArray.optInt("cust_status"), dataJsonCPArray.optString("status_name"),
                                                    jsonObject.optString("add_dt"), jsonObject.optString("user_fname"), dataJsonCPArray.optString("cust_latitude"), dataJsonCPArray.optString("cust_longitude"), dataJsonCPArray.optString("cust_cont_name"), dataJsonCPArray.optString("cust_cont_number"), dataJsonCPArray.optString("cust_cont_email"), dataJsonCPArray.optString("cust_alt_cont_name")
                                                    , dataJsonCPArray.optString("cust_alt_cont_number"), dataJsonCPArray.optString("cust_alt_cont_email"), "", "", dataJsonCPArray.optString("cust_normal_address"), dataJsonCPArray.optString("cust_land_address"), dataJsonCPArray.optString("cust_state_address"), dataJsonCPArray.optString("cust_city_address"),
                                                    dataJsonCPArray.optString("cust_pincode_address"), dataJsonCPArray.optString("cust_drug_lic_no"), dataJsonCPArray.optString("cust_tin_no"), dataJsonCPArray.optString("cust_estab_no"), dataJsonCPArray.optString("cust_vat_no"), dataJsonCPArray.optString("cust_remarks"), "1", dataJsonCPArray.optString("cust_special_disc_applicable"), (float) dataJsonCPArray.optDouble("cust_special_disc_per", 0),
                                                    dataJsonCPArray.optString("cust_user_name"), dataJsonCPArray.optString("cust_user_number"), dataJsonCPArray.optString("cust_user_email"), dataJsonCPArray.optInt("hidden"), dataJsonCPArray.optInt("visit_count"), dataJsonCPArray.optInt("total_order_count"), dataJsonCPArray.optInt("total_price"), dataJsonCPArray.optInt("order_count"), dataJsonCPArray.optInt("daily_visit_count"), dataJsonCPArray.optInt("daily_order_count"),
                                                    dataJsonCPArray.optInt("daily_total_price"), dataJsonCPArray.optInt("weekly_visit_count"), dataJsonCPArray.optInt("weekly_order_count"), dataJsonCPArray.optInt("weekly_total_price"), dataJsonCPArray.optInt("monthly_visit_count"), dataJsonCPArray.optInt("monthly_order_count"), dataJsonCPArray.optInt("monthly_total_price"), dataJsonCPArray.optInt("yearly_visit_count")
                                                    , dataJsonCPArray.optInt("yearly_order_count"), dataJsonCPArray.optInt("yearly_total_price"), false, "");
                                            // Assignments are written only when the database call
                                            // did not return -1. They are keyed by the outer
                                            // result object's cust_id.
                                            if (id != -1) {
                                                // getJSONArray throws when supplst is missing; the
                                                // catch then abandons the rest of the page and
                                                // count_customer stays 0, so the page is treated as
                                                // the last.
                                                JSONArray supplst = dataJsonCPArray.getJSONArray("supplst");
                                                db.deleteAssignSupplierCustomer(jsonObject.optInt("cust_id"));
                                                for (int m = 0; m < supplst.length(); m++) {
                                                    JSONObject jObjectSupp = supplst.getJSONObject(m);
                                                    db.addAssignSupplierListCustomer(jObjectSupp.optInt("sup_id"), jObjectSupp.optString("sup_name"), jObjectSupp.optString("sup_normal_address"), jObjectSupp.optString("sup_land_address")
                                                            , jObjectSupp.optString("sup_state_address"), jObjectSupp.optString("sup_city_address"), jObjectSupp.optString("sup_pincode_address"), jsonObject.optInt("cust_id"));
                                                }
                                            }
                                            if (id != -1) {
                                                JSONArray assignsalesmanlst = dataJsonCPArray.getJSONArray("assignsalesmanlst");
                                                db.deleteAssignSalesmanCustomer(jsonObject.optInt("cust_id"));
                                                for (int m = 0; m < assignsalesmanlst.length(); m++) {
                                                    JSONObject jObj = assignsalesmanlst.getJSONObject(m);

                                                    db.addAssignSalesmanListCustomer(jObj.optInt("user_id"), jObj.optString("user_fname"), jObj.optString("user_profile_pic"), jObj.optInt("route_count"), jObj.optInt("customer_count"), jsonObject.optInt("cust_id"));

                                                }
                                            }
                                            if (id != -1) {
                                                // last_ord_sup_assign_details is optional on the
                                                // outer result object. Each entry updates the
                                                // last-order supplier for the customer, so with
                                                // several entries the last one written remains.
                                                JSONArray last_ord_sup_assign_details = jsonObject.optJSONArray("last_ord_sup_assign_details");
                                                if (last_ord_sup_assign_details != null) {
                                                    for (int k = 0; k < last_ord_sup_assign_details.length(); k++) {
                                                        JSONObject jObjlast_ord = last_ord_sup_assign_details.getJSONObject(k);
                                                        db.updateCustomerLastOrderSupplier(dataJsonCPArray.optInt("cust_id"), jObjlast_ord.optInt("sup_id"), jObjlast_ord.optString("sup_name"));
                                                    }

                                                }
                                            }

                                        } else {
                                            // New customers get the same field mapping as the
                                            // update call above. The empty strings and the "1" are
                                            // fixed values passed in the same positions in both
                                            // calls.
                                            int id = db.addCustomersByAPI(dataJsonCPArray.optInt("cust_id"), dataJsonCPArray.optString("cust_name"), getProfileImages(dataJsonCPArray.optJSONArray("cust_pic_lst")), dataJsonCPArray.optInt("org_id"), dataJsonCPArray.optString("org_name"), dataJsonCPArray.optInt("cust_type_id"), dataJsonCPArray.optString("cust_type_name"), dataJsonCPArray.optInt("route_id"), dataJsonCPArray.optString("route_name"), dataJsonCPArray.optInt("cust_status"), dataJsonCPArray.optString("status_name"),
                                                    jsonObject.optString("add_dt"), jsonObject.optString("user_fname"), dataJsonCPArray.optString("cust_latitude"), dataJsonCPArray.optString("cust_longitude"), dataJsonCPArray.optString("cust_cont_name"), dataJsonCPArray.optString("cust_cont_number"), dataJsonCPArray.optString("cust_cont_email"), dataJsonCPArray.optString("cust_alt_cont_name")
                                                    , dataJsonCPArray.optString("cust_alt_cont_number"), dataJsonCPArray.optString("cust_alt_cont_email"), "", "", dataJsonCPArray.optString("cust_normal_address"), dataJsonCPArray.optString("cust_land_address"), dataJsonCPArray.optString("cust_state_address"), dataJsonCPArray.optString("cust_city_address"),
                                                    dataJsonCPArray.optString("cust_pincode_address"), dataJsonCPArray.optString("cust_drug_lic_no"), dataJsonCPArray.optString("cust_tin_no"), dataJsonCPArray.optString("cust_estab_no"), dataJsonCPArray.optString("cust_vat_no"), dataJsonCPArray.optString("cust_remarks"), "1", dataJsonCPArray.optString("cust_special_disc_applicable"), (float) dataJsonCPArray.optDouble("cust_special_disc_per", 0),
                                                    dataJsonCPArray.optString("cust_user_name"), dataJsonCPArray.optString("cust_user_number"), dataJsonCPArray.optString("cust_user_email"), dataJsonCPArray.optInt("hidden"), dataJsonCPArray.optInt("visit_count"), dataJsonCPArray.optInt("total_order_count"), dataJsonCPArray.optInt("total_price"), dataJsonCPArray.optInt("order_count"), dataJsonCPArray.optInt("daily_visit_count"), dataJsonCPArray.optInt("daily_order_count"),
                                                    dataJsonCPArray.optInt("daily_total_price"), dataJsonCPArray.optInt("weekly_visit_count"), dataJsonCPArray.optInt("weekly_order_count"), dataJsonCPArray.optInt("weekly_total_price"), dataJsonCPArray.optInt("monthly_visit_count"), dataJsonCPArray.optInt("monthly_order_count"), dataJsonCPArray.optInt("monthly_total_price"), dataJsonCPArray.optInt("yearly_visit_count")
                                                    , dataJsonCPArray.optInt("yearly_order_count"), dataJsonCPArray.optInt("yearly_total_price"), false, "");
                                            if (id != -1) {
                                                JSONArray supplst = dataJsonCPArray.getJSONArray("supplst");
                                                for (int m = 0; m < supplst.length(); m++) {
                                                    JSONObject jObjectSupp = supplst.getJSONObject(m);
                                                    db.addAssignSupplierListCustomer(jObjectSupp.optInt("sup_id"), jObjectSupp.optString("sup_name"), jObjectSupp.optString("sup_normal_address"), jObjectSupp.optString("sup_land_address")
                                                            , jObjectSupp.optString("sup_state_address"), jObjectSupp.optString("sup_city_address"), jObjectSupp.optString("sup_pincode_address"), jsonObject.optInt("cust_id"));
                                                }
                                            }
                                            if (id != -1) {
                                                JSONArray assignsalesmanlst = dataJsonCPArray.getJSONArray("assignsalesmanlst");
                                                for (int m = 0; m < assignsalesmanlst.length(); m++) {
                                                    JSONObject jObj = assignsalesmanlst.getJSONObject(m);
                                                    db.addAssignSalesmanListCustomer(jObj.optInt("user_id"), jObj.optString("user_fname"), jObj.optString("user_profile_pic"), jObj.optInt("route_count"), jObj.optInt("customer_count"), jsonObject.optInt("cust_id"));

                                                }
                                            }
                                            if (id != -1) {
                                                JSONArray last_ord_sup_assign_details = jsonObject.optJSONArray("last_ord_sup_assign_details");
                                                if (last_ord_sup_assign_details != null) {
                                                    for (int k = 0; k < last_ord_sup_assign_details.length(); k++) {
                                                        JSONObject jObjlast_ord = last_ord_sup_assign_details.getJSONObject(k);
                                                        db.updateCustomerLastOrderSupplier(dataJsonCPArray.optInt("cust_id"), jObjlast_ord.optInt("sup_id"), jObjlast_ord.optString("sup_name"));
                                                    }

                                                }
                                            }


                                        }

                                    }
                                }
                                // The count is set only after the whole loop. For example, 10
                                // results give count 10, which equals limit, so another page is
                                // fetched; 7 results end the paging.
                                count_customer = array.length();
                                mPRefs.edit().putBoolean("thread_customer", true).apply();
                            }
                        }
                    } catch (NumberFormatException e) {

                        e.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Activitycontext();
            }
        }

    };

    /**
     * Requests one page of suppliers like runnable5, but storage is left to
     * AddData.funAddSupplierList with the whole response. This method only records the page size
     * and the server's mdf_dt_time before calling Activitycontext2.
     */
    public Runnable runnable7 = new Runnable() {
        @Override
        public void run() {
            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 7");
                JSONObject obj;
                JSONArray array = new JSONArray();
                String timestamp = mPRefs.getString("timestamp_supplier", "");
                count_supplier = 0;
                time_stamp_obj_supplier = timestamp;
                String response = WebAccess.executeGetRequest("supplier/lists" + "?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp + "&page=" + mPRefs.getInt("START_SUPPLIER",0) + "&limit=" + limit, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {
                        obj = new JSONObject(response);
                        if (obj.getBoolean("success")) {
                            array = obj.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + array.toString());
                            time_stamp_obj_supplier = obj.getString("mdf_dt_time");
                            AddData.funAddSupplierList(response, mPRefs, db, CustomerMainActivity.this);
                            count_supplier = array.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Activitycontext2();
            }
        }

    };


    /**
     * Joins the array's string elements with newlines. For example, ["a.jpg","b.jpg"] becomes
     * "a.jpg\nb.jpg", while a null array gives an empty string.
     */
    public String getProfileImages(JSONArray arachProfileimage) throws JSONException {
        List<String> grouplstLikeCount = new ArrayList<String>();
        if (arachProfileimage != null) {
            for (int i = 0; i < arachProfileimage.length(); i++) {
                grouplstLikeCount.add(arachProfileimage.getString(i));
            }
        }
        return TextUtils.join("\n", grouplstLikeCount);

    }
    /**
     * Called from runnable5's worker thread after each customer page, and does nothing while
     * offline. A page shorter than limit ends paging: it saves the timestamp and resets
     * START_CUSTOMER to 0. A full page advances START_CUSTOMER and starts runnable5 on a new
     * thread. For example, 25 changes load pages 0, 1 and 2 (10, 10, 5 rows).
     */
    void Activitycontext() {
        if (Utils.isOnline(CustomerMainActivity.this)) {
            if (count_customer < limit) {
                Intent intent = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // The timestamp is saved only here, after the last page, so every page of one run
                // queries with the same mdf_dt_time and page numbers stay consistent.
                mPRefs.edit().putBoolean("customer_api", true).putString("timestamp_customer", time_stamp_obj_customer).putInt("START_CUSTOMER", 0).apply();
                Log.e("timer", "complete_customer");
            } else {
                // The broadcast is sent after every page, not just the last, so listeners can
                // refresh while paging continues.
                Intent intent = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                int a = mPRefs.getInt("START_CUSTOMER", 0) + 1;
                mPRefs.edit().putInt("START_CUSTOMER", a).apply();
                // Below API 21 the worker sleeps one second before the next request; this blocks
                // only the current worker thread, not the UI.
                if (Build.VERSION.SDK_INT < 21) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Paging stops if sign-out cleared ISLOGIN between pages.
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread t5 = new Thread(runnable5);
                    t5.start();
                }

            }

        }
    }

    /**
     * Same paging rule as Activitycontext, applied to suppliers with START_SUPPLIER,
     * timestamp_supplier and the insert_supplier broadcast.
     */
    void Activitycontext2() {
        if (Utils.isOnline(CustomerMainActivity.this)) {

            if (count_supplier < limit) {
                Intent intent = new Intent("insert_supplier");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                mPRefs.edit().putBoolean("supplier_api", true).putString("timestamp_supplier", time_stamp_obj_supplier).putInt("START_SUPPLIER", 0).apply();
                Log.e("timer", "complete_supplier");
            } else {
                Intent intent = new Intent("insert_supplier");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                int a = mPRefs.getInt("START_SUPPLIER", 0) + 1;
                mPRefs.edit().putInt("START_SUPPLIER", a).apply();
                if (Build.VERSION.SDK_INT < 21) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread t7 = new Thread(runnable7);
                    t7.start();
                }
            }

        }
    }

    /**
     * Same paging rule for orders with START_ORDER and timestamp_order. It also calls
     * Utils.hideProgressDialogNew after either branch, but only while online.
     */
    void Activitycontext4() {
        if (Utils.isOnline(CustomerMainActivity.this)) {
            // A failed or empty order request leaves count_order at 0, so it ends paging, saves
            // time_stamp_obj_order and resets START_ORDER.
            if (count_order < limit) {
                Intent intent = new Intent("insert_order");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                mPRefs.edit().putBoolean("order_api", true).putString("timestamp_order", time_stamp_obj_order).putInt("START_ORDER", 0).apply();
                Log.e("timer", "complete_order");
            } else {
                Intent intent = new Intent("insert_order");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                int a = mPRefs.getInt("START_ORDER", 0) + 1;
                mPRefs.edit().putInt("START_ORDER", a).apply();
                if (Build.VERSION.SDK_INT < 21) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread t10 = new Thread(runnable10);
                    t10.start();
                }
            }
            // The progress dialog is hidden after every order page, including pages that start
            // another request.
            Utils.hideProgressDialogNew();
        }
    }

}
