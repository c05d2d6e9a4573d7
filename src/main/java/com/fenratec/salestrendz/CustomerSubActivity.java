/*
 * Shows one customer as a tabbed pager whose pages come from the intent extras "id", "type_id" and
 * "cust_sup_type". Several tabs appear only when the local database reports the matching activity
 * as enabled both overall and for the customer's type. The starting tab comes from the
 * "FRAGMENT_ID" index, and a recognised "flag" extra can then override it by tab title. While the
 * screen is resumed, a local "update_customer" broadcast re-reads the customer name from the
 * database into the subtitle. setMoveLiveImage arms a one-shot back press that returns to the
 * first tab instead of leaving.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Fragment.CustomerAccessFragment;
import com.fenratec.salestrendz.Fragment.CustomerActivityFragment;
import com.fenratec.salestrendz.Fragment.CustomerCollectionFragment;
import com.fenratec.salestrendz.Fragment.CustomerSurveyFragment;
import com.fenratec.salestrendz.Fragment.CustomerFeedbackListFragment;
import com.fenratec.salestrendz.Fragment.CustomerGeoLocationFragment;
import com.fenratec.salestrendz.Fragment.CustomerInfoNewUI;
import com.fenratec.salestrendz.Fragment.CustomerInternalCommentFragment;
import com.fenratec.salestrendz.Fragment.CustomerLiveImageFragment;
import com.fenratec.salestrendz.Fragment.CustomerReturnFragment;
import com.fenratec.salestrendz.Fragment.CustomerStockFragment;
import com.fenratec.salestrendz.Fragment.MoreBookOrderFragment;
import com.fenratec.salestrendz.OutStanding.OutStandingFragment;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomerModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;


public class CustomerSubActivity extends AppCompatActivity implements View.OnClickListener {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private Toolbar toolbar;
	private DatabaseHandler db;
	private TextView txt_title, txt_subtitle,txt_right_title;
	private BroadcastReceiver receiver_update_customer_type;
	private ImageButton btn_right_title;
	public LinearLayout right_drawer;
	public RecyclerView recyclerTargetsTime;
	public DrawerLayout drawer_layout;
	public ImageView ivClose;
	int position = 0;

	int cust_type_id;
	String cust_sup_type;
	private int id;

	Bundle extras;

	public ViewPagerAdapter adapter;

	/**
	 * Set to true only when the "flag" extra is "Live_image".
	 */
	public boolean liveImage_Flag = false;
	/**
	 * Set by setMoveLiveImage and cleared by the next back press, which then switches tabs instead
	 * of closing the screen.
	 */
	public boolean exit=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_sub);
		// Missing extras fall back to 0 or null; the type id feeds the per-type tab checks in
		// setupViewPager.
		cust_type_id = getIntent().getIntExtra("type_id", 0);
		cust_sup_type = getIntent().getStringExtra("cust_sup_type");
		id = getIntent().getIntExtra("id", 0);
		init();
	}

	void init() {
		// The database must be assigned before setupViewPager, which queries it, and the pager
		// needs its adapter before tabLayout.setupWithViewPager reads the page titles.
		db=DatabaseHandler.getInstance(getApplicationContext());
		toolbar=(Toolbar)findViewById(R.id.shop_custom_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(Color.WHITE);
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		setupViewPager(viewPager);
		tabLayout=(TabLayout)findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);
		AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.appBarLayout);
		// setOutlineProvider exists only from API 21; passing null removes the app bar's outline
		// shadow.
		if(Build.VERSION.SDK_INT>=21)
		{
			appBarLayout.setOutlineProvider(null);
		}

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed so the user cannot swipe the drawer open; opening it from code is still
		// possible.
		drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
		txt_right_title = (TextView) findViewById(R.id.iv_icon);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
		// The right icon is hidden but still gets this activity as click listener; onClick acts
		// only on the back button.
		txt_right_title.setVisibility(View.INVISIBLE);
		btnBack.setOnClickListener(this);
		btn_right_title.setOnClickListener(this);
		txt_right_title.setOnClickListener(this);
		recyclerTargetsTime = (RecyclerView)findViewById(R.id.recyclerTargetsTime);
		right_drawer = findViewById(R.id.right_drawer);
		ivClose = findViewById(R.id.ivClose);

		extras = getIntent().getExtras();

		// The launching intent must carry extras or getExtras returns null; a missing "id" shows
		// 0.
		txt_title.setText("Shop ID : " + extras.getInt("id"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A fresh receiver is created each onResume and unregistered in onPause, so at most one is
		// registered at a time.
		receiver_update_customer_type = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("update_customer")) {
					CustomerModel customerDetails = db.getCustomerDetails(extras.getInt("id"));
					if (customerDetails != null) {
						// A non-empty name is capitalised through Utils; a null or empty name is
						// passed through unchanged.
						if (customerDetails.getCust_name() != null && !customerDetails.getCust_name().isEmpty()) {
							txt_subtitle.setText(Utils.upperCaseAllFirst(customerDetails.getCust_name()));
						} else {
							txt_subtitle.setText(customerDetails.getCust_name());
						}
					}
				}
			}
		};

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver_update_customer_type, new IntentFilter("update_customer"));

		// Fills the subtitle immediately, because the receiver only reacts to changes broadcast
		// after this point.
		CustomerModel customerDetails = db.getCustomerDetails(extras.getInt("id"));
		if (customerDetails != null) {
			if (customerDetails.getCust_name() != null && !customerDetails.getCust_name().isEmpty()) {
				txt_subtitle.setText(Utils.upperCaseAllFirst(customerDetails.getCust_name()));
			} else {
				txt_subtitle.setText(customerDetails.getCust_name());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver_update_customer_type);
	}

	private void setupViewPager(ViewPager viewpager) {
		// Tab positions follow the order of addFragment calls. The first four tabs and OUTSTANDING
		// are always present, so OUTSTANDING sits at index 4 when no optional tab is enabled and
		// at index 11 when all seven are; COMMENTS follows it.
		adapter=new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(CustomerActivityFragment.newInstance(cust_type_id,id,cust_sup_type), "ACTIVITIES");
		adapter.addFragment(new CustomerInfoNewUI(),"INFO");
		adapter.addFragment(new CustomerAccessFragment(),"ACCESS");
		adapter.addFragment(new CustomerLiveImageFragment(),"LIVE IMAGE");
		// Each optional tab needs both checks to be true: the activity is available at all and is
		// enabled for this customer type.
		if (db.CheckActivityAvailable(2) && db.CheckActivityAvailableInCustomerType(cust_type_id,2)) {
			adapter.addFragment(new MoreBookOrderFragment(), "ORDERS");
		}
		if (db.CheckActivityAvailable(3) && db.CheckActivityAvailableInCustomerType(cust_type_id,3)) {
			adapter.addFragment(new CustomerStockFragment(), "STOCK");
		}
		if (db.CheckActivityAvailable(4) && db.CheckActivityAvailableInCustomerType(cust_type_id,4)) {
			adapter.addFragment(new CustomerReturnFragment(), "RETURNS");
		}
		if (db.CheckActivityAvailable(5) && db.CheckActivityAvailableInCustomerType(cust_type_id,5)) {
			adapter.addFragment(CustomerCollectionFragment.newInstance(id,cust_sup_type), "COLLECTION");
		}
		if (db.CheckActivityAvailable(7) && db.CheckActivityAvailableInCustomerType(cust_type_id,7)) {
			adapter.addFragment(new CustomerFeedbackListFragment(), "FEEDBACK");
		}
		if (db.CheckActivityAvailable(8) && db.CheckActivityAvailableInCustomerType(cust_type_id,8)) {
			adapter.addFragment(new CustomerSurveyFragment(), "SURVEY");
		}
		if (db.CheckActivityAvailable(11) && db.CheckActivityAvailableInCustomerType(cust_type_id,11)) {
			adapter.addFragment(new CustomerGeoLocationFragment(), "GEO LOCATION");
		}
		adapter.addFragment(OutStandingFragment.newInstance(id,"cust"), "OUTSTANDING");
		adapter.addFragment(new CustomerInternalCommentFragment(), "COMMENTS");
		viewpager.setAdapter(adapter);
		// An index past the last page is clamped by ViewPager; selectedTab may still move the
		// selection based on the "flag" extra.
		viewpager.setCurrentItem(getIntent().getIntExtra("FRAGMENT_ID",0));
		selectedTab();
	}

	@Override
	public void onBackPressed() {
		// When setMoveLiveImage armed exit, one back press returns to the first tab and disarms
		// it; the next one leaves normally.
		if(exit)
		{
			if(viewPager!=null)
			{
				viewPager.setCurrentItem(0);
			}
			exit=false;
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * Index 3 is always LIVE IMAGE because the first four tabs are added unconditionally.
	 */
	public void setMoveLiveImage()
	{
		exit=true;
		if(viewPager!=null)
		{
			viewPager.setCurrentItem(3);
		}
	}

	/**
	 * Keeps fragments and titles in two parallel lists that addFragment grows together, so a page
	 * index looks up both.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager){
			super(manager);
		}
		@Override
		public Fragment getItem(int position){
			return mFragmentList.get(position);
		}
		@Override
		public int getCount(){
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title){
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}
		@Override
		public CharSequence getPageTitle(int position){
			return mFragmentTitleList.get(position);
		}
	}

	public static void addFragment(CustomerCollectionFragment customerCollectionFragment, String activities) {
	}

	/**
	 * Looks the tab up by title, so a disabled optional tab (e.g. "SURVEY" absent) leaves the
	 * current page unchanged.
	 */
	private void selectTab(String title) {
		int index = adapter.mFragmentTitleList.indexOf(title);
		if (index >= 0) {
			viewPager.setCurrentItem(index);
		}
	}

	private void selectedTab() {
		//set Page for Tabs
		if(getIntent().getStringExtra("flag")!=null) {
			String status = getIntent().getStringExtra("flag");
			if(status!=null) {
				try {
					switch (status) {
						case "Geolocation":
							selectTab("GEO LOCATION");
							break;
						case "Survey" :
							selectTab("SURVEY");
							break;
						case "Collection" :
							selectTab("COLLECTION");
							break;
						case "Order To Supply" :
							selectTab("ORDERS");
							break;
						case "Live_image" :
							liveImage_Flag = true;
							// Selected by fixed index rather than title, which holds because LIVE
							// IMAGE is always the fourth page.
							viewPager.setCurrentItem(3);
							break;
						case "Order Cancelled" :
							selectTab("ORDERS");
							break;
						case "Order Approved" :
							selectTab("ORDERS");
							break;
						case "Order Placed" :
							selectTab("ORDERS");
							break;
						case "Feedback" :
							selectTab("FEEDBACK");
							break;
					}
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				} catch (IndexOutOfBoundsException ine) {
					ine.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				// Result code 1 is set first so the caller receives it if the screen finishes;
				// when exit is armed the back press only switches tabs and the screen stays open.
				setResult(1);
				onBackPressed();
				break;
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Only above Android 10 is the context wrapped with ViewPump; older versions get the plain
		// context.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
			super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
		else
			super.attachBaseContext(newBase);
	}
}
