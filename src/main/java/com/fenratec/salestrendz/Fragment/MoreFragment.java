/*
 * Builds the app's "More" menu screen: a profile header, three role-dependent shortcut tabs, and a
 * sectioned list whose rows open activities, switch tabs of the main tab host, or swap fragments
 * in the parent container. The stored user type, read from default shared preferences in
 * onCreateView, decides which tabs, rows and click targets appear. onResume reloads the
 * configurable labels and rebuilds the adapter, so it relies on onCreateView having bound the
 * views and preferences first. Broadcast receivers for flash-message counts and network state are
 * gathered in one list that onResume and the adapter rows fill and onPause empties. Signing out
 * calls the server on a worker thread and, on success, clears preferences, the database handler's
 * data and the local Couchbase Lite database before handing over to the login screen.
 */
package com.fenratec.salestrendz.Fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.AboutActivity;
import com.fenratec.salestrendz.AccountActivity;
import com.fenratec.salestrendz.ActivitiesTypeMasterActivity;
import com.fenratec.salestrendz.AdminActivity;
import com.fenratec.salestrendz.AdminPanelFlashMessageListActivity;
import com.fenratec.salestrendz.AnalyticsActivity;
import com.fenratec.salestrendz.ChangeOrganisationSettingsActivity;
import com.fenratec.salestrendz.ChannelActivity;
import com.fenratec.salestrendz.Container.BaseContainerFragment;
import com.fenratec.salestrendz.Container.OverviewContainerFragment;
import com.fenratec.salestrendz.Container.RouteContainerFragment;
import com.fenratec.salestrendz.CustSupFlashMessageActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.CustomerTypeMasterActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Expense.Expense;
import com.fenratec.salestrendz.LiveTrackingSettingActivity;
import com.fenratec.salestrendz.MainActivity;
import com.fenratec.salestrendz.ManagerActivity;
import com.fenratec.salestrendz.MorePerformanceTab;
import com.fenratec.salestrendz.MoreScheduleTab;
import com.fenratec.salestrendz.NewLoginActivity;
import com.fenratec.salestrendz.OrganizationsAcitivty;
import com.fenratec.salestrendz.PerformanceMatrixActivity;
import com.fenratec.salestrendz.PickOrganizationActivity;
import com.fenratec.salestrendz.PriceListMasterActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.SalesmanLastActivity;
import com.fenratec.salestrendz.SupplierTypeMasterActivity;
import com.fenratec.salestrendz.TargetAndAchievment.TargetActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.diversion.view.DiversionActivity;
import com.fenratec.salestrendz.forms.FormListActivity;
import com.fenratec.salestrendz.lead.activity.LeadListActivity;
import com.fenratec.salestrendz.model.MoreModel;
import com.fenratec.salestrendz.visit_in_out.Visit_In_Out_SettingActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import tarek360.animated.icons.AnimatedIconView;

/**
 * The fragment is its own click listener for the header tabs, the profile area and the refresh
 * button. List rows use a separate item listener that init installs.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
    /**
     * Rebuilt on each onResume. The item listener reads clicked rows back through this field, so
     * it must always be the adapter currently set on listView.
     */
    private listAdapter adapter;
    /**
     * setExpanded(true) in onResume makes this list take the height of all its rows instead of
     * scrolling on its own.
     */
    private ExpandableHeightListView listView;
    LinearLayout ll, ll_salesman;
    Switch switchCompat;
    TextView txt_switch;
    /**
     * Screen width in pixels minus 50, set in init from the default display metrics.
     */
    int width;
    /**
     * Name of the local Couchbase Lite database that a successful sign-out opens through a Manager
     * and deletes.
     */
    public static final String DATABASE_NAME = "cb-database";
    private DatabaseHandler db;
    /**
     * Role number from the USER_TYPE_ID preference, 1 when the key is absent. Values 1 to 4 branch
     * the header tabs, the list rows and the click targets throughout the class.
     */
    private int USER_TYPE;
    private TextView txt_last_synced, txt_sync_salesman;
    /**
     * Default shared preferences, assigned in onCreateView. Every later method reads labels,
     * counts and credentials from it, so none of them may run before onCreateView.
     */
    private SharedPreferences mPRefs;
    private LinearLayout ll_tab1;
    private LinearLayout ll_tab2;
    private LinearLayout ll_tab3;
    private ImageView header_btn1, header_btn2, header_btn3;
    private TextView header_txt1, header_txt2, header_txt3;
    private String USER_NAME;
    /**
     * Header badge for the flash-message count, driven only for types 3 and 4. List rows carry
     * their own badge view in the adapter.
     */
    private TextView tv_count;
    /**
     * Display label of the expense row. onResume replaces it with the Expense preference, and the
     * item listener's default branch matches clicks against the same value, so both must read it
     * from one place.
     */
    private String mExpense = "Expense";

    /**
     * The receivers registered while the screen shows; onPause unregisters them and onResume and
     * the rows register them again.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * Runs each time the screen comes back: refreshes the header badge and the online label,
     * registers the receivers, re-reads the custom labels and rebuilds the list, so renamed labels
     * or a newly picked organisation show without recreating the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("More Fragment");
        // dateFormat is a shared field, so pinning it to UTC here affects every later format or
        // parse done through it.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This receiver only ever makes the badge visible with the new count; a count that drops
        // to 0 is hidden only by the check below on the next resume.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("add_flash_msg")) {
                    if ((USER_TYPE == 4 || USER_TYPE == 3)) {
                        if (mPRefs.getInt("flash_msg_count", 0) > 0) {
                            tv_count.setVisibility(View.VISIBLE);
                            tv_count.setText(String.valueOf(mPRefs.getInt("flash_msg_count", 0)));
                        }
                    }
                }
            }
        };
        // Sets the badge once now, because the receiver only hears broadcasts sent after it is
        // registered. Example: flash_msg_count 3 shows "3"; 0 hides the badge; a negative value
        // leaves the badge as it already was.
        if (USER_TYPE == 4 || USER_TYPE == 3) {
            if (mPRefs.getInt("flash_msg_count", 0) > 0) {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText(String.valueOf(mPRefs.getInt("flash_msg_count", 0)));
                Log.e("flash msg count", "msg no " + mPRefs.getInt("flash_msg_count", 0));
            } else if (mPRefs.getInt("flash_msg_count", 0) == 0) {
                tv_count.setVisibility(View.GONE);
                Log.e("flash msg count", "msg no " + mPRefs.getInt("flash_msg_count", 0));
            }
        }
        // Added to receivers so onPause can unregister it; without that step each resume would
        // stack one more live receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("add_flash_msg"));
        receivers.add(receiver);
        if (getActivity() != null) {
            // One receiver is registered for two actions. A single entry in receivers suffices,
            // because unregistering a receiver from LocalBroadcastManager removes it from every
            // filter it was registered with.
            BroadcastReceiver mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("network_available")) {
                        txt_last_synced.setText("Online");
                    } else if (intent.getAction().equals("network_unavailable")) {
                        txt_last_synced.setText("Offline");
                    }
                }
            };

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("network_available"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("network_unavailable"));
            receivers.add(mReceiver);
        }
        // Sets the label from the current connection state, since the receiver only reports later
        // changes.
        if (Utils.isOnline(getActivity())) {
            txt_last_synced.setText("Online");
        } else {
            txt_last_synced.setText("Offline");
        }
        // Labels are read here, before prepareListData1, because the list rows and the default
        // branch of the item listener both compare against them. LABEL_Route and LABEL_Overview
        // stay fixed strings rather than preferences.
        mExpense = mPRefs.getString("Expense", "Expense");
        LABEL_ORG_Name = mPRefs.getString("ORGANISATION_NAME", "Select Org.");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
        LABEL_Route = "Route";
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        LABEL_Overview = "Overview";
        // A new adapter means new row views, whose receivers register again in getView after
        // onPause cleared the previous ones.
        adapter = new listAdapter(getActivity(), prepareListData1());
        listView.setAdapter(adapter);
        listView.setExpanded(true);
    }

    /**
     * Unregisters every receiver collected since the last resume, including those added by adapter
     * rows, then empties the list so the next onResume starts from none.
     */
    @Override
    public void onPause() {
        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
        receivers.clear();
        super.onPause();
    }

    /**
     * Set in onResume and shared by prepareListData1 and the item listener's default branch.
     * LABEL_ORG_Name falls back to "Select Org.", which also has its own case in the listener.
     */
    private String LABEL_ORG_Name, LABEL_Customer, LABEL_Supplier, LABEL_Route, LABEL_Salesman, LABEL_Overview;

    /**
     * Shifts the time forward by one day and asks whether that lands on today. Example: yesterday
     * at 10:00 plus 24 hours is today at 10:00, so true; a date from today moves to tomorrow, so
     * false.
     */
    public static boolean isYesterday(Date date) {
        return DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Request code passed with the location permission request in onCreateView.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;


    /**
     * Reads role, user id and first name from preferences before init, because init uses USER_TYPE
     * and USER_NAME for the header text; then labels the three header tabs by role.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_fragment, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing keys give defaults: type 1, an empty user id and the name "SUPERADMIN".
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        String user_id = mPRefs.getString("USER_ID", "");
        USER_NAME = mPRefs.getString("USER_FNAME", "SUPERADMIN");
        AnimatedIconView iv_notification = view.findViewById(R.id.iv_notification);
        Utils.setNotificationValues(getContext(), db, user_id, iv_notification);
        // Asks for fine location when it is not yet granted. The request goes to the hosting
        // activity with REQUEST_CODE_PERMISSION, and any exception is only printed so the view is
        // still built and returned.
        try {
            if (ActivityCompat.checkSelfPermission(getContext(), mPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{mPermission},
                        REQUEST_CODE_PERMISSION
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the tab setup below, since it binds the header_txt and header_btn
        // fields; setting text before this call would hit null fields.
        init(view);

        // Types 2, 3 and 4 get new titles and icons here, while type 1 or any other value keeps
        // what the layout defines. Where each tab leads is decided separately in onClick, so
        // changing a title here does not change its target.
        if (USER_TYPE == 2) {
            header_txt1.setText("Schedule");
            header_txt2.setText("Notifications");
            header_txt3.setText("Profile");
            header_btn1.setImageResource(R.drawable.ic_uncheck_calendar);
            header_btn2.setImageResource(R.drawable.ic_notification);
            header_btn3.setImageResource(R.drawable.ic_profile1);
            ll_tab1.setOnClickListener(this);
            ll_tab2.setOnClickListener(this);
            ll_tab3.setOnClickListener(this);

        } else if (USER_TYPE == 3) {
            header_txt1.setText("Schedule");
            header_txt2.setText("Notifications");
            header_txt3.setText("Flash Message");
            header_btn1.setImageResource(R.drawable.ic_uncheck_calendar);
            header_btn2.setImageResource(R.drawable.ic_notification);
            header_btn3.setImageResource(R.drawable.ic_app_settings);
            ll_tab1.setOnClickListener(this);
            ll_tab2.setOnClickListener(this);
            ll_tab3.setOnClickListener(this);

        } else if (USER_TYPE == 4) {
            header_txt1.setText("Activity");
            header_txt2.setText("Schedule");
            header_txt3.setText("Flash Message");
            header_btn1.setImageResource(R.drawable.ic_activities);
            header_btn2.setImageResource(R.drawable.ic_uncheck_calendar);
            header_btn3.setImageResource(R.drawable.ic_app_settings);
        }
        
        return view;
    }

    /**
     * Initially setup all the things
     */
    void init(View view) {
        // Binds the views, fills the profile header and installs the list's item listener; the
        // screen size comes from the default display's metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int statusbar_height = metrics.heightPixels;
        ll = (LinearLayout) view.findViewById(R.id.ll);
        ll_salesman = (LinearLayout) view.findViewById(R.id.ll_salesman);
        txt_switch = (TextView) view.findViewById(R.id.txt_switch);
        switchCompat = (Switch) view.findViewById(R.id.new_switch);
        txt_sync_salesman = (TextView) view.findViewById(R.id.txt_sync_salesman);

        width = metrics.widthPixels;
        width = width - 50;
        TextView txt_sub_title = (TextView) view.findViewById(R.id.txt_sub_title);
        // The subtitle text comes from Utils.getUser for the current role.
        txt_sub_title.setText(Utils.getUser(USER_TYPE));
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(USER_NAME);
        // Names longer than 23 characters are cut to their first 23 plus an ellipsis. Example: a
        // 30-character name shows 23 characters and "…"; a name of exactly 23 characters shows in
        // full.
        if (USER_NAME.length() > 23) {
            txt_title.setText(MessageFormat.format("{0}…", USER_NAME.substring(0, 23)));
        } else {
            txt_title.setText(USER_NAME);
        }

        txt_last_synced = (TextView) view.findViewById(R.id.txt_last_synced);
        view.findViewById(R.id.ib_refresh).setOnClickListener(this);
        header_btn1 = (ImageView) view.findViewById(R.id.header_btn1);
        header_btn2 = (ImageView) view.findViewById(R.id.header_btn2);
        header_btn3 = (ImageView) view.findViewById(R.id.header_btn3);
        header_txt1 = (TextView) view.findViewById(R.id.header_txt1);
        header_txt2 = (TextView) view.findViewById(R.id.header_txt2);
        header_txt3 = (TextView) view.findViewById(R.id.header_txt3);
        tv_count = (TextView) view.findViewById(R.id.tv_count);

        
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.ll_profile);



        listView = (ExpandableHeightListView) view.findViewById(R.id.listview);
        ll_tab1 = (LinearLayout) view.findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) view.findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) view.findViewById(R.id.ll_tab3);
        ImageView img_profile = (ImageView) view.findViewById(R.id.img_profile);
        String name = mPRefs.getString("USER_FNAME", "SUPERADMIN");
        // A non-empty PROFILE_PIC that is not the literal "piclist" is loaded with Picasso into
        // img_profile, showing img_fullsize until it arrives. Otherwise the photo view is hidden
        // and txtLetter shows in its place.
        if (!mPRefs.getString("PROFILE_PIC", "").isEmpty() && mPRefs.getString("PROFILE_PIC", "") != null && !mPRefs.getString("PROFILE_PIC", "").equals("") && !mPRefs.getString("PROFILE_PIC", "").equals("piclist")) {
            System.out.println("valeusssimage " + mPRefs.getString("PROFILE_PIC", ""));
            Picasso.with(getContext()).load(mPRefs.getString("PROFILE_PIC", "")).placeholder(R.drawable.img_fullsize).into(img_profile);
        } else {
            view.findViewById(R.id.txtLetter).setVisibility(View.VISIBLE);
            view.findViewById(R.id.img_profile).setVisibility(View.GONE);
            if (name != null) {
                // Any non-empty name gets its first letter set.
                if (name.length() > 0) {
                    TextView mName = (TextView) view.findViewById(R.id.txtLetter);
                    mName.setText(String.valueOf(name.charAt(0)));
                }
            }
        }
        
        // The profile area opens AccountActivity at page 0; the three tabs are routed by role in
        // onClick.
        relativeLayout.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);

        ll_tab2.setOnClickListener(this);

        ll_tab3.setOnClickListener(this);
        // ll_empty stands in for the list while the list has no adapter or no items.
        listView.setEmptyView(view.findViewById(R.id.ll_empty));


        // Section headings are disabled in listAdapter.isEnabled, so clicks arrive only for
        // SubModel rows and the cast below holds.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreModel.SubModel item;
                item = (MoreModel.SubModel) adapter.getItem(position);
                // Fixed names are matched first and rows named from configurable labels fall to
                // default. If a custom label equals a fixed case name, the fixed case wins.
                // Example: with lbl_Customer set to "Client", the row "Client" reaches default and
                // matches LABEL_Customer, switching to tab 1, or tab 0 for type 4.
                switch (item.getName()) {
                    case "SIGN OUT":
                        // Sign-out needs a connection. A recorded check-in (CHECK_IN true) blocks
                        // it: the dialog's confirm action opens the user's own SalesManSubActivity
                        // so the check-out can be done first, and no sign-out request is sent.
                        if (Utils.isOnline(getActivity())) {
                            if (mPRefs.getBoolean("CHECK_IN", false)) {
                                Utils.showDialog(getContext(), "You didn't checkout. Please checkout before you sign out.", "Yes", "No", (dialogInterface, i) -> {
                                    Intent intent = new Intent(getActivity(), SalesManSubActivity.class);
                                    intent.putExtra("title", mPRefs.getString("USER_FNAME", ""));
                                    // USER_ID must hold digits; Integer.parseInt throws
                                    // NumberFormatException for an empty or non-numeric value.
                                    intent.putExtra("id", Integer.parseInt(mPRefs.getString("USER_ID", "")));
                                    intent.putExtra("user_type_id", mPRefs.getInt("USER_TYPE_ID", 1));
                                    intent.putExtra("myself", "myself");
                                    startActivity(intent);
                                });
                            } else {
                                if (getActivity() != null) {
                                    // The UDID preference is sent when present; the device id read
                                    // here is only its fallback.
                                    String android_id = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                                    String udid = mPRefs.getString("UDID", android_id);
                                    String auth_token = mPRefs.getString("TOKEN", "");
                                    String user_id = mPRefs.getString("USER_ID", "");
                                    signout(udid, auth_token, user_id);
                                }
                            }
                        } else {
                            Utils.noInternetDialog(getActivity());
                        }

                        break;
                    case "Admins":
                        startActivity(new Intent(getActivity(), AdminActivity.class));
                        break;
                    case "Managers":
                        startActivity(new Intent(getActivity(), ManagerActivity.class));
                        break;
                    case "Price List Masters":
                        startActivity(new Intent(getActivity(), PriceListMasterActivity.class));
                        break;

                    case "Customer Type Masters":
                        startActivity(new Intent(getActivity(), CustomerTypeMasterActivity.class));
                        break;
                    case "Supplier Type Masters":
                        startActivity(new Intent(getActivity(), SupplierTypeMasterActivity.class));
                        break;
                    case "Activity Masters":
                        startActivity(new Intent(getActivity(), ActivitiesTypeMasterActivity.class));
                        break;
                    // Matches the fallback organisation label; every type except 4 can open the
                    // organisation picker.
                    case "Select Org.":
                        if (USER_TYPE != 4)
                            startActivity(new Intent(getActivity(), PickOrganizationActivity.class));
                        break;
                    case "Organisations":
                        startActivity(new Intent(getActivity(), OrganizationsAcitivty.class));
                        break;
                    case "MySelf":
                        // Opens the user's own record with the same four extras the sign-out
                        // check-in dialog sends.
                        Intent intent = new Intent(getActivity(), SalesManSubActivity.class);
                        intent.putExtra("title", mPRefs.getString("USER_FNAME", ""));
                        intent.putExtra("id", Integer.parseInt(mPRefs.getString("USER_ID", "")));
                        intent.putExtra("user_type_id", mPRefs.getInt("USER_TYPE_ID", 1));
                        intent.putExtra("myself", "myself");
                        startActivity(intent);
                        break;
                    case "Analytics":
                        startActivity(new Intent(getActivity(), AnalyticsActivity.class));
                        break;
                    case "Last Activity":
                        startActivity(new Intent(getActivity(), SalesmanLastActivity.class));
                        break;
                    case "Performance":
                        startActivity(new Intent(getActivity(), MorePerformanceTab.class));
                        break;
                    case "Live Tracking Setting":
                        startActivity(new Intent(getActivity(), LiveTrackingSettingActivity.class));
                        break;
                    case "Settings":
                        startActivity(new Intent(getActivity(), ChangeOrganisationSettingsActivity.class));
                        break;
                    // Pushes MoreBookOrderFragment onto the parent container; the parent fragment
                    // must be a BaseContainerFragment for the cast.
                    case "Orders":
                        if (USER_TYPE == 4) {
                            ((BaseContainerFragment) getParentFragment()).replaceFragment(MoreBookOrderFragment.newInstance("0", false, false), true);
                        } else {
                            ((BaseContainerFragment) getParentFragment()).replaceFragment(MoreBookOrderFragment.newInstance("0", false, false), true);
                        }
                        break;
                    // These rows switch tabs of MainActivity's static tab host, with indices that
                    // depend on role: type 4 maps customer to 0, salesman and supplier to 1 and
                    // route to 2; other types map customer to 1 and salesman to 2.
                    case "SalesMan":
                        if (USER_TYPE == 4) {
                            MainActivity.mFragmentTabHost.setCurrentTab(1);
                        } else {
                            MainActivity.mFragmentTabHost.setCurrentTab(2);
                        }
                        break;
                    case "Sales Rep.":
                        if (USER_TYPE == 4) {
                            MainActivity.mFragmentTabHost.setCurrentTab(1);
                        } else {
                            MainActivity.mFragmentTabHost.setCurrentTab(2);
                        }
                        break;
                    // Replaces the current fragment in the parent container, adding the change to
                    // its back stack through the true flag.
                    case "Overview":
                        ((BaseContainerFragment) getParentFragment()).replaceFragment(new OverviewContainerFragment(), true);
                        break;
                    // For roles other than 4, route and supplier open as fragments inside the
                    // container instead of switching tabs.
                    case "Route":
                        if (USER_TYPE == 4) {
                            MainActivity.mFragmentTabHost.setCurrentTab(2);
                        } else {
                            ((BaseContainerFragment) getParentFragment()).replaceFragment(new RouteContainerFragment(), true);
                        }
                        break;
                    case "Supplier":
                        if (USER_TYPE == 4) {
                            MainActivity.mFragmentTabHost.setCurrentTab(1);
                        } else {
                            ((BaseContainerFragment) getParentFragment()).replaceFragment(new SupplierFragment(), true);
                        }
                        break;
                    case "Visit-In/Out Setting":
                        startActivity(new Intent(getActivity(), Visit_In_Out_SettingActivity.class));
                        break;
                    case "Customer":
                        if (USER_TYPE == 4) {
                            MainActivity.mFragmentTabHost.setCurrentTab(0);
                        } else {
                            MainActivity.mFragmentTabHost.setCurrentTab(1);
                        }
                        break;
                    // Chat opens inside the parent container like Overview, so the parent must
                    // again be a BaseContainerFragment.
                    case "Chat":
                        ((BaseContainerFragment) getParentFragment()).replaceFragment(new ChatFragment(), true);
                        break;
                    case "EOD Report":
                        startActivity(new Intent(getActivity(), FormListActivity.class));
                        break;
                    case "Diversion":
                        startActivity(new Intent(getActivity(), DiversionActivity.class));
                        break;
                    case "Target":
                        startActivity(new Intent(getActivity(), TargetActivity.class));
                        break;
                    case "Performance Matrix":
                        startActivity(new Intent(getActivity(), PerformanceMatrixActivity.class));
                        break;
                    case "Tutorial Video":
                        startActivity(new Intent(getActivity(), ChannelActivity.class));
                        break;
                    // Opens the store listing through the market: scheme; the flags keep it out of
                    // the back stack and in its own task. If no app handles that scheme, the
                    // store's web page opens instead.
                    case "Rate us on the App Store":
                        if (getContext() != null) {
                            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            } else {
                                //noinspection deprecation
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            }
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                            }
                        }
                        break;
                    // Shares a plain-text recommendation with the package's store link through a
                    // chooser; any failure is only printed.
                    case "Share":
                        if (getContext() != null) {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SalesTrendz");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                                startActivity(Intent.createChooser(sendIntent, "choose one"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "About":
                        startActivity(new Intent(getActivity(), AboutActivity.class));
                        break;
                    case "Acknowledgement":
                        break;
                    case "Report a Bug":
                        break;
                    case "Flash Message":
                        startActivity(new Intent(getContext(), AdminPanelFlashMessageListActivity.class));
                        break;
                    case "Leads":
                        startActivity(new Intent(getActivity(), LeadListActivity.class));
                        break;
                    // Checked in order, so the organisation name wins over later labels if two are
                    // equal. The expense row is matched only here, against mExpense, because its
                    // text comes from a preference.
                    default:
                        if (item.getName().equals(LABEL_ORG_Name)) {
                            if (USER_TYPE != 4)
                                startActivity(new Intent(getActivity(), PickOrganizationActivity.class));
                        } else if (item.getName().equals(LABEL_Customer)) {
                            if (USER_TYPE == 4) {
                                MainActivity.mFragmentTabHost.setCurrentTab(0);
                            } else {
                                MainActivity.mFragmentTabHost.setCurrentTab(1);
                            }
                        } else if (item.getName().equals(mExpense)) {
                            startActivity(new Intent(getActivity(), Expense.class));
                        } else if (item.getName().equals(LABEL_Supplier)) {
                            if (USER_TYPE == 4) {
                                MainActivity.mFragmentTabHost.setCurrentTab(1);
                            } else {
                                ((BaseContainerFragment) getParentFragment()).replaceFragment(new SupplierFragment(), true);
                            }
                        } else if (item.getName().equals(LABEL_Route)) {
                            if (USER_TYPE == 4) {
                                MainActivity.mFragmentTabHost.setCurrentTab(2);
                            } else {
                                ((BaseContainerFragment) getParentFragment()).replaceFragment(new RouteContainerFragment(), true);
                            }
                        } else if (item.getName().equals(LABEL_Salesman)) {
                            if (USER_TYPE == 4) {
                                MainActivity.mFragmentTabHost.setCurrentTab(1);
                            } else {
                                MainActivity.mFragmentTabHost.setCurrentTab(2);
                            }
                        } else if (item.getName().equals(LABEL_Overview)) {
                            ((BaseContainerFragment) getParentFragment()).replaceFragment(new OverviewContainerFragment(), true);
                        } else if (item.getName().equals(LABEL_Customer + " Type Masters")) {
                            startActivity(new Intent(getActivity(), CustomerTypeMasterActivity.class));
                        } else if (item.getName().equals(LABEL_Supplier + " Type Masters")) {
                            startActivity(new Intent(getActivity(), SupplierTypeMasterActivity.class));
                        } else if (item.getName().equalsIgnoreCase(mPRefs.getString("lbl_Organisation", "Organisation"))) {
                            startActivity(new Intent(getActivity(), OrganizationsAcitivty.class));

                        }

                }
            }
        });
    }

    /**
     * Permission checked and requested in onCreateView.
     */
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Shared formatter; onResume sets its time zone to UTC.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The network call runs on a new thread. All handling of the result is posted to the UI
     * thread. An empty response only dismisses the progress dialog; a fragment no longer attached
     * to an activity skips all handling.
     */
    void signout(final String udid, final String auth_token, final String user_id) {
        // The dialog stays up until one of the UI-thread runnables below dismisses it.
        Utils.showProgressDialog(getContext(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call blocks, which is why it runs on the worker thread.
                final String strRes = WebAccess.signout(udid, auth_token, user_id);
                if (!Utils.isEmpty(strRes)) {
                    // runOnUiThread moves all handling to the UI thread, where views, toasts and
                    // activities may be touched.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Utils.dismissProgressDialog();
                                    Log.d("response", strRes);
                                    // The body must contain a "response" object even on success.
                                    // Without it a JSONException is thrown, the dialog is
                                    // dismissed, a message is shown, and the user stays signed in.
                                    JSONObject obj = new JSONObject(strRes);
                                    JSONObject object = obj.getJSONObject("response");
                                    Log.d("response", object.toString());
                                    // success must be a boolean; otherwise getBoolean throws and
                                    // the catch below reports failure.
                                    if (obj.getBoolean("success")) {
                                        // Starts the login screen, then wipes all stored
                                        // preferences and resets the MyApplication start counters
                                        // to 0.
                                        mPRefs.edit().putBoolean("ISLOGIN", false).apply();
                                        startActivity(new Intent(getActivity(), NewLoginActivity.class));
                                        mPRefs.edit().clear().apply();
                                        MyApplication.start_customer = 0;
                                        MyApplication.start_supplier = 0;
                                        MyApplication.start_salesman = 0;
                                        MyApplication.start_route = 0;
                                        MyApplication.start_order = 0;
                                        // Clears the handler's data, then deletes the Couchbase
                                        // Lite database by name. Failures there, including a
                                        // native library link error, are only printed, so the
                                        // activity still finishes.
                                        db.clearDatabase(getActivity());
                                        try {
                                            Manager manager = new Manager(new AndroidContext(getActivity()), Manager.DEFAULT_OPTIONS);
                                            com.couchbase.lite.Database database = manager.getDatabase(DATABASE_NAME);
                                            database.delete();
                                            manager.close();
                                        } catch (IOException | CouchbaseLiteException e) {
                                            e.printStackTrace();
                                        } catch (UnsatisfiedLinkError e) {
                                            e.printStackTrace();
                                        }
                                        // Finishing the hosting activity leaves the login screen
                                        // in front.
                                        getActivity().finish();
                                    } else {
                                        // A false success shows the server's message and keeps the
                                        // session.
                                        Toast.makeText(getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getContext(), "Unable to sign out. Please try again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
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
     * Each block compares the clicked id; the ids differ, so one click runs at most one block.
     * AccountActivity receives the page to open in the viewpager_position extra.
     */
    @Override
    public void onClick(View v) {
        // Types 4 and 1 open account page 3; every other type opens MoreScheduleTab.
        if (v.getId() == R.id.ll_tab1) {
            if (USER_TYPE == 4) {
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                intent.putExtra("viewpager_position", 3);
                startActivity(intent);
            } else {
                if (USER_TYPE == 1) {
                    Intent intent = new Intent(getActivity(), AccountActivity.class);
                    intent.putExtra("viewpager_position", 3);
                    startActivity(intent);
                } else
                    startActivity(new Intent(getActivity(), MoreScheduleTab.class));
            }
        }
        // Type 4 opens MoreScheduleTab and type 1 opens account page 4; only these two types have
        // an action here.
        if (v.getId() == R.id.ll_tab2) {
            if (USER_TYPE == 4) {
                startActivity(new Intent(getActivity(), MoreScheduleTab.class));
            } else {
                if (USER_TYPE == 1) {
                    Intent intent = new Intent(getActivity(), AccountActivity.class);
                    intent.putExtra("viewpager_position", 4);
                    startActivity(intent);
                }
            }
        }
        // Types 4 and 3 open the flash-message screen, type 2 opens account page 0, and any other
        // type opens account page 5.
        if (v.getId() == R.id.ll_tab3)
            if (USER_TYPE == 4) {
                startActivity(new Intent(getActivity(), CustSupFlashMessageActivity.class));
            } else {
                if (USER_TYPE == 2) {
                    Intent intent = new Intent(getActivity(), AccountActivity.class);
                    intent.putExtra("viewpager_position", 0);
                    startActivity(intent);
                } else {
                    if (USER_TYPE == 3) {
                        startActivity(new Intent(getActivity(), CustSupFlashMessageActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), AccountActivity.class);
                        intent.putExtra("viewpager_position", 5);
                        startActivity(intent);
                    }
                }
            }
        if (v.getId() == R.id.ll_profile) {
            Intent intent = new Intent(getActivity(), AccountActivity.class);
            intent.putExtra("viewpager_position", 0);
            startActivity(intent);
        }
        // Starts twelve sync runnables held by MyApplication, each on its own thread. Nothing here
        // waits for them; the progress dialog closes after a fixed 3000 ms through a Handler on
        // the calling thread's looper.
        if (v.getId() == R.id.ib_refresh) {
            if (Utils.isOnline(getActivity())) {
                Utils.showProgressDialog(getContext(), "");
                new Thread(MyApplication.runnable9).start();
                new Thread(MyApplication.runnable6).start();
                new Thread(MyApplication.runnable3).start();
                new Thread(MyApplication.runnable2).start();
                new Thread(MyApplication.runnable1).start();
                new Thread(MyApplication.runnable8).start();
                new Thread(MyApplication.runnable4).start();
                new Thread(MyApplication.runnable5).start();
                new Thread(MyApplication.runnable7).start();
                new Thread(MyApplication.runnable11).start();
                new Thread(MyApplication.runnable10).start();
                new Thread(MyApplication.runnable12).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                    }
                }, 3000);
            } else {
                Utils.noInternetDialog(getActivity());
            }
        }
    }

    /**
     * Shows a mixed list: String items become section headings and MoreModel.SubModel items become
     * rows with an icon, a label, an arrow and a badge. models is the list from prepareListData1,
     * and getCount and getItem read it directly.
     */
    class listAdapter extends ArrayAdapter<Object> {
        List<Object> models;

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private LayoutInflater mInflater;

        listAdapter(Context context, List<Object> models) {
            super(context, 0, models);
            mInflater = LayoutInflater.from(context);
            this.models = models;

        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int i) {
            return models.get(i);
        }

        /**
         * Anything that is not a SubModel counts as a separator. getViewTypeCount returns 2 to
         * match, so the list recycles each kind only into views of the same kind.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof MoreModel.SubModel) {
                return TYPE_ITEM;
            }
            return TYPE_SEPARATOR;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        /**
         * Disabling separators keeps them from taking clicks and from reaching the item listener's
         * cast.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_ITEM;
        }

        /**
         * Builds a view for the row's type only when nothing can be recycled, then binds it.
         * Because recycling is by type, a convertView always carries a holder of the same kind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final int type = getItemViewType(position);
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.row_moreview, parent, false);
                        holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                        holder.text1 = (TextView) convertView.findViewById(R.id.textView1);
                        // Keeps the layout's text colors so a recycled row can go back to them
                        // after being painted black at position 1.
                        holder.textColors = holder.text1.getTextColors();
                        holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                        holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                        convertView.setTag(holder);
                        break;
                    case TYPE_SEPARATOR:
                        // Separators are built in code: a full-width TextView of txt_40sp height,
                        // with txt_14sp text in capitals, left padding of the horizontal margin
                        // and a light background.
                        holder.text_title = new TextView(getContext());
                        int height = getDimen(R.dimen.txt_40sp);
                        ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        holder.text_title.setLayoutParams(layoutParams);
                        holder.text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_14sp));
                        holder.text_title.setAllCaps(true);
                        holder.text_title.setGravity(Gravity.CENTER_VERTICAL);
                        holder.text_title.setPadding(getDimen(R.dimen.activity_horizontal_margin), 0, 0, 0);
                        holder.text_title.setOnClickListener(null);
                        holder.text_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_bold_color));
                        holder.text_title.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light));
                        convertView = holder.text_title;
                        convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (type) {
                case TYPE_ITEM:
                    final MoreModel.SubModel model = (MoreModel.SubModel) getItem(position);
                    final ViewHolder itemHolder = holder;
                    // Position 1 is the row right after the first heading, which prepareListData1
                    // fills with the organisation name; it gets black text and no badge.
                    if (position == 1) {
                        holder.text1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
                        holder.tv_count.setVisibility(View.GONE);
                    } else {
                        holder.text1.setTextColor(holder.textColors);
                    }
                    holder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), model.getImage()));
                    holder.text1.setText(model.getName());
                    if (model.getName().contentEquals("SIGN OUT")) {
                        holder.img_arrow.setVisibility(View.GONE);
                    } else {
                        holder.img_arrow.setVisibility(View.VISIBLE);
                    }
                    // This receiver and the check below drive a row badge only on the Flash
                    // Message row and only for types 1 and 2; types 3 and 4 use the header badge
                    // set in onResume.
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent.getAction().equals("add_flash_msg")) {
                                if ((USER_TYPE == 2 || USER_TYPE == 1) && model.getName().equalsIgnoreCase("Flash Message")) {
                                    if (mPRefs.getInt("flash_msg_count", 0) > 0) {
                                        itemHolder.tv_count.setVisibility(View.VISIBLE);
                                        itemHolder.tv_count.setText(String.valueOf(mPRefs.getInt("flash_msg_count", 0)));
                                    }
                                }
                            }
                        }
                    };
                    // Every other row hides the badge, which also clears any count left by the row
                    // this view showed before.
                    if ((USER_TYPE == 2 || USER_TYPE == 1) && model.getName().equalsIgnoreCase("Flash Message")) {
                        if (mPRefs.getInt("flash_msg_count", 0) > 0) {
                            holder.tv_count.setVisibility(View.VISIBLE);
                            holder.tv_count.setText(String.valueOf(mPRefs.getInt("flash_msg_count", 0)));
                        } else {
                            holder.tv_count.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_count.setVisibility(View.GONE);
                    }
                    // A recycled row drops the receiver of the row it showed before.
                    if (holder.receiver != null) {
                        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(holder.receiver);
                        receivers.remove(holder.receiver);
                    }
                    // The holder keeps its receiver so the next bind of this view can unregister
                    // it; the shared receivers list lets onPause unregister it too.
                    holder.receiver = receiver;
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("add_flash_msg"));
                    receivers.add(receiver);
                    break;

                case TYPE_SEPARATOR:
                    // A separator's text is the heading String itself.
                    holder.text_title.setText(String.valueOf(getItem(position)));
                    break;
            }
            return convertView;
        }

        /**
         * Item rows fill text1, tv_count, iv_icon, img_arrow and textColors; separators fill only
         * text_title. receiver is the row's current flash-message receiver.
         */
        private class ViewHolder {
            private TextView text1;
            private TextView tv_count;
            private TextView text_title;
            private ImageView iv_icon;
            private ImageView img_arrow;
            private ColorStateList textColors;
            private BroadcastReceiver receiver;
        }
    }

    /**
     * Create Items in List
     */
    private List<Object> prepareListData1() {
        // Strings added here become headings and SubModels become rows. Pinned_section_array must
        // hold at least five entries, since indices 1 to 4 are read below.
        List<Object> subModel = new ArrayList<>();
        List<String> Pinned_section_array = Arrays.asList(getContext().getResources().getStringArray(R.array.Pinned_section_array));
        // Icons are paired with roster_array by index: 12 entries for the 12 admin names.
        int[] more_admin_item_image = new int[]{R.drawable.ic_admin, R.drawable.ic_manager, R.drawable.ic_price_list, R.drawable.ic_customer_type, R.drawable.ic_supplier_type, R.drawable.ic_organisations_setting, R.drawable.ic_activity_master, R.drawable.a7, R.drawable.a7, R.drawable.a7, R.drawable.a7, R.drawable.a7};

        // The loop below is bound by the four more-info names, so only the first four icons are
        // read.
        int[] more_info_item_image = new int[]{R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.youtube};

        // The list opens with the organisation heading and the organisation row, which is why
        // listAdapter treats position 1 specially.
        subModel.add(mPRefs.getString("lbl_Organisation", "Organisation"));
        subModel.add(new MoreModel.SubModel(LABEL_ORG_Name, R.drawable.ic_organisation));
        // Types 2 and 3 share one row set, with Managers added for type 3 only; type 4 gets a
        // shorter set; type 1 and any other value get the last set.
        if (USER_TYPE == 2 || USER_TYPE == 3) {
            subModel.add(new MoreModel.SubModel("MySelf", R.drawable.ic_salesman));
            if (USER_TYPE == 3) {
                MoreModel.SubModel myModel = new MoreModel.SubModel();
                myModel.setName("Managers");
                myModel.setImage(R.drawable.ic_manager);
                subModel.add(myModel);
            }
            subModel.add(new MoreModel.SubModel("Performance", R.drawable.ic_target));
            subModel.add(new MoreModel.SubModel(LABEL_Salesman, R.drawable.ic_salesman));
            subModel.add(new MoreModel.SubModel(LABEL_Customer, R.drawable.ic_customer_type));
            subModel.add(new MoreModel.SubModel(LABEL_Supplier, R.drawable.ic_supplier_type));
            subModel.add(new MoreModel.SubModel("Route", R.drawable.ic_route));
            subModel.add(new MoreModel.SubModel("Orders", R.drawable.ic_order_sv_));
            subModel.add(new MoreModel.SubModel("Settings", R.drawable.ic_settings_svg));
            subModel.add(new MoreModel.SubModel("Target", R.drawable.ic_target));
            subModel.add(new MoreModel.SubModel("EOD Report", R.drawable.ic_price_list));
            subModel.add(new MoreModel.SubModel(mExpense, R.drawable.ic_salesman));
            subModel.add(new MoreModel.SubModel("Leads", R.drawable.lead_icon));
            subModel.add(new MoreModel.SubModel("Diversion", R.drawable.lead_icon));
        } else if (USER_TYPE == 4) {
            subModel.add(new MoreModel.SubModel("MySelf", R.drawable.ic_salesman));
            subModel.add(new MoreModel.SubModel("Performance", R.drawable.ic_target));
            subModel.add(new MoreModel.SubModel(LABEL_Customer, R.drawable.ic_customer_type));
            subModel.add(new MoreModel.SubModel(LABEL_Supplier, R.drawable.ic_supplier_type));
            subModel.add(new MoreModel.SubModel("Route", R.drawable.ic_route));
            subModel.add(new MoreModel.SubModel("Flash Message", R.drawable.a7));
            subModel.add(new MoreModel.SubModel("Leads", R.drawable.lead_icon));
            subModel.add(new MoreModel.SubModel("Diversion", R.drawable.lead_icon));
        } else {
            subModel.add(new MoreModel.SubModel(LABEL_Salesman, R.drawable.ic_salesman));
            subModel.add(new MoreModel.SubModel(LABEL_Customer, R.drawable.ic_customer_type));
            subModel.add(new MoreModel.SubModel("Target", R.drawable.ic_target));
            subModel.add(new MoreModel.SubModel(LABEL_Supplier, R.drawable.ic_supplier_type));
            subModel.add(new MoreModel.SubModel("Route", R.drawable.ic_route));
            subModel.add(new MoreModel.SubModel("Orders", R.drawable.ic_order_sv_));
            subModel.add(new MoreModel.SubModel("Settings", R.drawable.ic_settings_svg));
            subModel.add(new MoreModel.SubModel("EOD Report", R.drawable.ic_price_list));
            subModel.add(new MoreModel.SubModel(mExpense, R.drawable.ic_salesman));
            subModel.add(new MoreModel.SubModel("Leads", R.drawable.lead_icon));
            subModel.add(new MoreModel.SubModel("Diversion", R.drawable.lead_icon));
        }
        // Overview, Last Activity and Chat are left out for type 4.
        if (USER_TYPE != 4) {
            subModel.add(new MoreModel.SubModel(LABEL_Overview, R.drawable.ic_order_sv_));
            subModel.add(new MoreModel.SubModel("Last Activity", R.drawable.ic_salesman));
            subModel.add(new MoreModel.SubModel("Chat", R.drawable.a7));
        }

        //admin
        List<String> roster_array = new ArrayList<>();
        // Each name must match a case of the item listener or a label in its default branch; the
        // two Type Masters rows and the organisation row take configurable labels, so with custom
        // labels they are matched in default.
        roster_array.add("Admins");
        roster_array.add("Managers");
        roster_array.add("Price List Masters");
        roster_array.add(LABEL_Customer + " Type Masters");
        roster_array.add(LABEL_Supplier + " Type Masters");
        roster_array.add(mPRefs.getString("lbl_Organisation", "Organisation"));
        roster_array.add("Activity Masters");
        roster_array.add("Flash Message");
        roster_array.add("Visit-In/Out Setting");
        roster_array.add("Analytics");
        roster_array.add("Live Tracking Setting");
        roster_array.add("Performance Matrix");

        //more Info
        List<String> more_info_item_array = new ArrayList<>();
        more_info_item_array.add("Rate us on the App Store");
        more_info_item_array.add("Share");
        more_info_item_array.add("About");
        more_info_item_array.add("Tutorial Video");

        //admin
        if (USER_TYPE == 1 || USER_TYPE == 2) {
            // Only types 1 and 2 get the admin heading and its rows.
            subModel.add(Pinned_section_array.get(1));
            for (int i = 0; i < roster_array.size(); i++) {
                MoreModel.SubModel Model = new MoreModel.SubModel();
                Model.setName(roster_array.get(i));
                Model.setImage(more_admin_item_image[i]);
                subModel.add(Model);
            }
        }

        //more INFO
        subModel.add(Pinned_section_array.get(2));
        // Pairs each more-info name with the icon at the same index.
        for (int i = 0; i < more_info_item_array.size(); i++) {
            MoreModel.SubModel dayModel = new MoreModel.SubModel();
            dayModel.setName(more_info_item_array.get(i));
            dayModel.setImage(more_info_item_image[i]);
            subModel.add(dayModel);
        }

        //sign out
        subModel.add(Pinned_section_array.get(3));
        // SIGN OUT is matched exactly by the item listener, and getView hides its arrow.
        MoreModel.SubModel daySubModel = new MoreModel.SubModel();
        daySubModel.setName("SIGN OUT");
        daySubModel.setImage(R.drawable.c1);
        subModel.add(daySubModel);

        // A last heading closes the list after the sign-out row.
        subModel.add(Pinned_section_array.get(4));
        return subModel;
    }

    /**
     * Converts a dimension resource to whole pixels for the separator's height and padding.
     */
    private int getDimen(int dimenId) {
        return getResources().getDimensionPixelSize(dimenId);
    }

}
