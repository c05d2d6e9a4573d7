/*
 * Shows one organization's suppliers from the local database in a swipeable list, with a spinner
 * that switches between active, hidden and inactive views, type chips in a side drawer, a search
 * box, sort checkboxes and per-row actions. Each onResume registers a local broadcast receiver,
 * may start a background server sync (getData), and runs featchData, which builds the spinner
 * entries and chips. The spinner listener that featchData installs then queries the database and
 * hands the rows to customAdapter. Search, Apply, scroll paging, the spinner and the sort methods
 * all share the fragment's models list and the selected type filter string. A "Live Image" action
 * takes a photo, has it media-scanned and compressed, and then uploads it with the current
 * location and visit data.
 */
package com.fenratec.salestrendz.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.AddCommentActivity;
import com.fenratec.salestrendz.CreateSupplierActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Custom.SpinAdapter;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.PickOrganizationActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.SupplierOnMapActivity;
import com.fenratec.salestrendz.SupplierSubActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SpinnerModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.model.TypeMasterModel;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tarek360.animated.icons.AnimatedIconView;

/**
 * Implements View.OnClickListener so that the toolbar, the drawer buttons, the sort checkboxes and
 * the add/map icons all go through the one switch in onClick.
 */
public class SupplierFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the ORGANISATION_ID preference (default 1) in init and read again in each
     * featchData run. It is passed to every supplier query and count.
     */
    private int organization_id;
    /**
     * Set from the row chosen in the long-press sheet. ImageCompression later sends it as a string
     * in the user_id slot of addImage.
     */
    int sup_id;
    private SharedPreferences mPRefs;
    /**
     * selected holds the chosen type names as a quoted, comma-joined list, and selected_int holds
     * their type ids in the same order. Both are built by the type chip listener, passed as the
     * type filter to the database queries, and cleared to empty (meaning no filter) by init and by
     * the reset action.
     */
    String selected,selected_date,selected_int;
    ProgressBar progressBar;
    private DrawerLayout drawer_layout;
    private ImageButton ibSearch, iv_arrow;
    private ImageView iv_icon;
    private SearchView searchView;
    private SwipeMenuListView listview;
    private DatabaseHandler db;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CheckBox ckb1;
    private CheckBox ckb2;
    private CheckBox ckb3;
    private CheckBox ckb4;
    private TextView txt_left_title, txt_subtitle;
    private LinearLayout ll_searchview, right_drawer;
    private ChipCloud chipCloud,chip_cloud_date;
    private BottomSheetLayout bottomSheetLayout;
    private SpinAdapter spr_Adapter;
    private Spinner spr_type;
    /**
     * Comes from USER_TYPE_ID (default 1). Types 1 to 3 get the organization picker in the header.
     * Types 3, 4, 6 and 8 must be checked in before the visit and remote swipe actions open.
     */
    private int USER_TYPE;
    private String user_id, comp_id;
    private String LABEL_Supplier;
    LocationTracker tracker;
    /**
     * Filled as strings by the Live Image branch of the options sheet and read by
     * ImageCompression.onPostExecute when the upload starts.
     */
    String latitude, longitude;
    private String visit_id,visit_intime,visit_type;

    /**
     * Index into today_filter_list that each tap on txt_left_title advances. The header text it
     * sets decides which period the rows display and which period the visit, order and amount
     * sorts use.
     */
    int today_filter_pos = 0;
    String[] today_filter_list = {"Today", "Weekly", "Monthly", "Yearly"};
    private customAdapter adapter;
    /**
     * list holds the supplier type names loaded by featchData. models is the list currently shown:
     * addModels stores this same object in the adapter, so sorting or appending to models changes
     * the rows directly.
     */
    List<String> list;
    List<SupplierModel> models;
    View empty_view;
    /**
     * Set to true just before additems is called from the scroll listener, and back to false once
     * the new page has been appended.
     */
    boolean flag_loading=false;
    /**
     * Paging cursor: the sup_id of the last row loaded, kept in the sup_db_start preference and
     * passed to the paged query in additems.
     */
    int sup_db_start;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onResume() {
        // Runs on every return to the screen and again when txt_left_title, markhideunhide or
        // changeStatus call it directly. Each run re-registers the receiver, may sync from the
        // server and reloads the list from the database.
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier List Fragment");

        if (getActivity() != null) {
            //Broadcast used to get data Realtime when new Supplier will add
            // The receiver from an earlier onResume is removed first, so only one stays registered.
            if (broadcastReceiver != null)
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            // A new receiver replaces the old one each time. onPause unregisters it, so broadcasts
            // sent while the screen is in the background are not received.
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The isResumed check stops a broadcast delivered during a pause transition
                    // from starting a reload.
                    if (intent.getAction().equals("insert_supplier") && isResumed()) {
                        setData();
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver((broadcastReceiver),
                    new IntentFilter("insert_supplier")
            );

            // The server sync runs only when online and while the supplier_api preference is true
            // (its default). The same flag hides the rr_sync bar in init.
            if (Utils.isOnline(getActivity())) {
                //Bydefault Supplier API Call
                boolean b = mPRefs.getBoolean("supplier_api", true);
                if (b) {
                    // The sync is posted to the refresh view's message queue, so it starts after
                    // the current resume pass has finished, not inside it.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                } else {
                    // Switching refreshing on and then off in the same pass leaves the spinner
                    // hidden when no sync is going to run.
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Shows the local data at once, whether or not a sync was started; getData calls
            // setData again after the sync has stored its results.
            setData();
        }
        // The storage permission check runs on every resume, and verifyStoragePermissions only
        // asks when write access is missing.
        verifyStoragePermissions(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the receiver does not stay attached after
        // the screen leaves the foreground.
        if (broadcastReceiver != null && getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    void setData() {

        // A new task object is created on every call, because an AsyncTask instance can be
        // executed only once.
        new featchData().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier, container, false);
        // The database handler comes from a shared getInstance call; getData fetches it again on
        // its own thread.
        db = DatabaseHandler.getInstance(getActivity());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        init(view);

        return view;
    }


    /**
     * Sets up the screen once per view creation: it reads the user and company preferences, binds
     * the views, and attaches the click, search, swipe and scroll listeners. Rows are not loaded
     * here; they arrive when featchData fills the spinner.
     */
    void init(View view) {

        // Empty filter strings mean no type restriction for the queries below.
        selected  = "" ;
        selected_int = "";
        selected_date = "";

        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 1);
        empty_view = view.findViewById(R.id.ll_empty);
        spr_type = (Spinner) view.findViewById(R.id.spr_type);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ibSearch = (ImageButton) view.findViewById(R.id.ib_search);
        listview = (SwipeMenuListView) view.findViewById(R.id.listview);
        txt_left_title = (TextView) view.findViewById(R.id.txt_left_title);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.custom_toolbar);
        RelativeLayout rr_sync = (RelativeLayout) view.findViewById(R.id.rr_sync);
        TextView txt_reset = (TextView) view.findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        // MessageFormat puts the configured label in front of " Type", for example "Supplier Type"
        // with the default label.
        txt_title.setText(MessageFormat.format("{0} Type", mPRefs.getString("lbl_Supplier", "Supplier")));
        chipCloud = (ChipCloud) view.findViewById(R.id.chip_cloud);
        chip_cloud_date = (ChipCloud) view.findViewById(R.id.chip_cloud_date);

        AnimatedIconView icon = (AnimatedIconView) view.findViewById(R.id.icon);
        Utils.setNotificationValues(getContext(), db, user_id, icon);

        //Hide Keyboard
        Utils.setupUI(view.findViewById(R.id.bottomsheet), getActivity());
        // The sync bar is shown only when automatic supplier sync is turned off.
        boolean b = mPRefs.getBoolean("supplier_api", true);
        if (b) {
            rr_sync.setVisibility(View.GONE);
        } else {
            rr_sync.setVisibility(View.VISIBLE);
        }
        ImageButton mapIcon = (ImageButton) view.findViewById(R.id.map_icon);
        mapIcon.setOnClickListener(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        drawer_layout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // Locking the drawer closed stops it opening on a swipe; openDrawer in the iv_icon case
        // still opens it from code.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        right_drawer = (LinearLayout) view.findViewById(R.id.right_drawer);
        Button btn_filter_apply = (Button) view.findViewById(R.id.btn_filter_apply);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        ll_searchview = (LinearLayout) view.findViewById(R.id.ll_searchview);
        searchView = (SearchView) view.findViewById(R.id.searchView);
        RelativeLayout rl_header_search = (RelativeLayout) view.findViewById(R.id.rl_header_search);
        TextView txt_main_title = (TextView) view.findViewById(R.id.txt_main_title);
        TextView txt_add = (TextView) view.findViewById(R.id.txt_add);
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        iv_arrow = (ImageButton) view.findViewById(R.id.iv_arrow);
        txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);

        txt_left_title.setOnClickListener(this);
        btn_filter_apply.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        txt_main_title.setText(LABEL_Supplier);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));

        //Manage user to button show
        if (1 == USER_TYPE || 2 == USER_TYPE || 3 == USER_TYPE) {
            iv_arrow.setVisibility(View.VISIBLE);
            rl_header_search.setOnClickListener(this);
        } else {
            iv_arrow.setVisibility(View.INVISIBLE);
        }

        // The adapter starts empty. Rows first arrive when the spinner listener set up by
        // featchData calls addModels.
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        // For left swipe in listview...
        listviewLinsner();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


                // Each keystroke queries the database again for the view picked in the spinner: 0
                // is active, 1 is hidden (the three-argument query) and 2 is inactive. The typed
                // text and the current type filter are both applied, and only that spinner entry's
                // count is updated. Example: typing "ab" in the active view with 3 matches sets
                // entry 0 to "3 Supplier".
                if(spr_type.getSelectedItemPosition() == 0){

                    models = new ArrayList<>();
                    models = db.getSupplierBySupplierType(organization_id,selected,"active",newText);

                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            // Newest first by sup_id: for ids 5 and 9 the result is 9 - 5 = 4,
                            // which is positive, so 9 sorts before 5.
                            return c2.getSup_id() - c1.getSup_id();
                        }
                    });

                    adapter.addModels(models);
                    // spr_Adapter is created in featchData.onPostExecute, so this relies on that
                    // task having finished.
                    spr_Adapter.getItem(0).setTitle1(adapter.getCount() + " " + LABEL_Supplier);
                    spr_Adapter.notifyDataSetChanged();

                }else if(spr_type.getSelectedItemPosition() == 1){

                    models = new ArrayList<>();
                    models = db.getSupplierBySupplierType(organization_id,selected,newText);

                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            return c2.getSup_id() - c1.getSup_id();
                        }
                    });

                    adapter.addModels(models);
                    spr_Adapter.getItem(1).setTitle1("Hidden " + LABEL_Supplier);
                    spr_Adapter.getItem(1).setTitle2("(" + adapter.getCount() + ")");
                    spr_Adapter.notifyDataSetChanged();

                }else if(spr_type.getSelectedItemPosition() == 2){

                    models = new ArrayList<>();
                    models = db.getSupplierBySupplierType(organization_id,selected,"inactive",newText);

                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            return c2.getSup_id() - c1.getSup_id();
                        }
                    });

                    adapter.addModels(models);
                    spr_Adapter.getItem(2).setTitle1("Inactive " + LABEL_Supplier);
                    spr_Adapter.getItem(2).setTitle2("(" + adapter.getCount() + ")");
                    spr_Adapter.notifyDataSetChanged();

                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });


        txt_add.setOnClickListener(this);
        ibSearch.setOnClickListener(this);
        searchView.setOnClickListener(this);

        ckb1 = (CheckBox) view.findViewById(R.id.ckb1);
        ckb2 = (CheckBox) view.findViewById(R.id.ckb2);
        ckb3 = (CheckBox) view.findViewById(R.id.ckb3);
        ckb4 = (CheckBox) view.findViewById(R.id.ckb4);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        ckb4.setOnClickListener(this);
        // All four sort checkboxes start with transparent backgrounds. A click sets the chosen one
        // to full alpha and the others back to 0.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        ckb4.getBackground().setAlpha(0);

        // Pages more rows in from the database. A page loads when the first visible index has gone
        // down since the last callback and the last row is on screen. Example: with 15 rows, the
        // first visible index moves from 11 to 10 with 5 rows visible, and 10 + 5 == 15 triggers
        // additems.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(
                    final AbsListView view,
                    final int firstVisibleItem,
                    final int visibleItemCount,
                    final int totalItemCount) {
                System.out.println("Values firstVisibleItem " + String.valueOf(firstVisibleItem));
                System.out.println("Values visibleItemCount " + String.valueOf(visibleItemCount));
                System.out.println("Values totalItemCount " + String.valueOf(totalItemCount));
                System.out.println("Values mLastFirstVisibleItem " + String.valueOf(mLastFirstVisibleItem));
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    Log.i("SCROLLING DOWN", "TRUE");
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                        flag_loading = true;
                        additems();
                    }
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    Log.i("SCROLLING UP", "TRUE");
                }
                // Kept for the next callback, so the comparison above sees which way the first
                // visible index moved.
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    void additems() {
        // Reads the cursor from preferences (default 10), not the field. It was last saved by
        // Apply, by the spinner listener or by a previous page.
        sup_db_start = mPRefs.getInt("sup_db_start", 10);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread, so the query does not block the UI. It asks for active
                // suppliers with the current type filter and no search text, starting from the
                // cursor.
                final List<SupplierModel> model = db.getSupplierBySupplierType(organization_id, selected, "active","",sup_db_start);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appended on the UI thread into the same list the adapter displays.
                        models.addAll(model);
                        // The whole list is sorted again newest-first after the append, so a new
                        // page is merged in by sup_id rather than just added at the end.
                        Collections.sort(models, new Comparator<SupplierModel>() {

                            @Override
                            public int compare(SupplierModel c1, SupplierModel c2) {
                                return c2.getSup_id() - c1.getSup_id();
                            }
                        });
                        adapter.notifyDataSetChanged();
                        if (model.size() > 0) {
                            // Moves the cursor to the sup_id of the last row in this batch, in the
                            // order the query returned them. An empty batch leaves the cursor
                            // where it was.
                            mPRefs.edit().putInt("sup_db_start", model.get(model.size() - 1).getSup_id()).apply();
                        }
                        flag_loading = false;
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Both colours are resolved on every click. The sort checkbox cases use them to mark the
        // chosen sort dark and the rest in the theme colour.
        int darkcolor = ContextCompat.getColor(getActivity(), R.color.dark_color);
        int lightcolor = ContextCompat.getColor(getActivity(), R.color.theme_color);
        switch (v.getId()) {

            case R.id.iv_icon:
                drawer_layout.openDrawer(right_drawer);
                break;

            case R.id.txt_reset:

                // Both chip clouds have their mode set to NONE and then back, and all three filter
                // strings are cleared. The list itself is not queried again until Apply is
                // pressed.
                chipCloud.setMode(ChipCloud.Mode.NONE);
                chipCloud.setMode(ChipCloud.Mode.MULTI);
                chip_cloud_date.setMode(ChipCloud.Mode.NONE);
                chip_cloud_date.setMode(ChipCloud.Mode.SINGLE);
                selected  = "" ;
                selected_int = "";
                selected_date = "";
                break;

            case R.id.btn_filter_apply:

                // Apply closes the drawer and loads the active view again with the chosen types.
                // The three spinner counts are rebuilt from database counts that use the same
                // filter.
                drawer_layout.closeDrawer(right_drawer);

                models = new ArrayList<>();
                models = db.getSupplierBySupplierType(organization_id,selected,"active","");

                Collections.sort(models, new Comparator<SupplierModel>() {

                    @Override
                    public int compare(SupplierModel c1, SupplierModel c2) {
                        return c2.getSup_id() - c1.getSup_id();
                    }
                });

                adapter.addModels(models);
                spr_Adapter.getItem(0).setTitle1(db.getNoOfSupplier(organization_id,"active",selected) + " " + LABEL_Supplier);

                int inactivecount = db.getNoOfSupplier(organization_id,"inactive",selected);
                spr_Adapter.getItem(1).setTitle1("Hidden " + LABEL_Supplier);
                spr_Adapter.getItem(1).setTitle2("(" + inactivecount + ")");

                int c =db.getNoOfSupplier(organization_id,"inactive",selected);
                spr_Adapter.getItem(2).setTitle1("Inactive " + LABEL_Supplier);
                spr_Adapter.getItem(2).setTitle2("(" + c + ")");

                spr_Adapter.notifyDataSetChanged();

                // The empty view (ll_empty) is shown whenever the adapter has no rows.
                listview.setEmptyView(empty_view);

                if (models.size() > 0) {
                    // After the newest-first sort the last row has the smallest id. For example,
                    // rows 40 down to 31 store 31, and additems continues from there.
                    mPRefs.edit().putInt("sup_db_start", models.get(models.size() - 1).getSup_id()).apply();
                }

                break;

            case R.id.ib_search:

                // Toggles the search row between shown and GONE.
                if (ll_searchview.getVisibility() == View.VISIBLE) {
                    ll_searchview.setVisibility(View.GONE);
                } else {
                    ll_searchview.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.searchView:

                // Expands the search view when its collapsed icon is tapped.
                searchView.setIconified(false);

                break;

            case R.id.txt_add:
                startActivity(new Intent(getActivity(), CreateSupplierActivity.class));
                break;

            case R.id.rl_header_search:
                startActivity(new Intent(getActivity(), PickOrganizationActivity.class));
                break;

            case R.id.txt_left_title:
                // Cycles Today, Weekly, Monthly, Yearly and back to Today: from 3, adding 1 gives
                // 4, which equals the array length, so the index wraps to 0. onResume is then
                // called directly to sync and reload, so the rows redraw with the new period.
                today_filter_pos += 1;
                if (today_filter_list.length == today_filter_pos) {
                    today_filter_pos = 0;
                }
                txt_left_title.setText(today_filter_list[today_filter_pos]);
                onResume();
                break;

            case R.id.ckb1:

                // The tapped checkbox's checked state gives the sort direction: checked sorts
                // ascending, unchecked descending.
                ckb1.setTextColor(darkcolor);
                ckb2.setTextColor(lightcolor);
                ckb3.setTextColor(lightcolor);
                ckb4.setTextColor(lightcolor);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);

                boolean checked = ((CheckBox) v).isChecked();
                // Sorts the names A to Z when checked and Z to A when unchecked, ignoring case.
                adapter.mFilterbyName(checked);

                break;

            case R.id.ckb2:

                ckb2.setTextColor(darkcolor);
                ckb1.setTextColor(lightcolor);
                ckb3.setTextColor(lightcolor);
                ckb4.setTextColor(lightcolor);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);

                boolean checked1 = ((CheckBox) v).isChecked();
                // Sorts by visit count for the period named in the header.
                adapter.mFilterbyVisit(checked1);

                break;

            case R.id.ckb3:

                ckb3.setTextColor(darkcolor);
                ckb1.setTextColor(lightcolor);
                ckb2.setTextColor(lightcolor);
                ckb4.setTextColor(lightcolor);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                ckb4.getBackground().setAlpha(0);

                boolean checked2 = ((CheckBox) v).isChecked();
                // Sorts by order count for the period named in the header.
                adapter.mFilterbyOrder(checked2);

                break;

            case R.id.ckb4:

                ckb4.setTextColor(darkcolor);
                ckb1.setTextColor(lightcolor);
                ckb2.setTextColor(lightcolor);
                ckb3.setTextColor(lightcolor);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(255);

                boolean checked3 = ((CheckBox) v).isChecked();
                // Sorts by total amount for the period named in the header.
                adapter.mFilterbyAmt(checked3);

                break;

            case R.id.map_icon:
                startActivity(new Intent(getActivity(), SupplierOnMapActivity.class));
                break;
        }
    }

    /**
     * Adds three swipe buttons to each row and wires the row tap, swipe, long-press and menu
     * clicks. The menu index in the click switch follows the order the buttons are added: 0 is
     * visit, 1 is remote activity and 2 is comment.
     */
    void listviewLinsner() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem;
                // add visit item
                openItem = new SwipeMenuItem(getActivity());
                // set item width
                openItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                // set item background
                openItem.setBackground(R.drawable.visitimages);
                // add to menu
                menu.addMenuItem(openItem);

                // add remote activity item
                openItem = new SwipeMenuItem(getActivity());
                // set item width
                openItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                // set item background
                openItem.setBackground(R.drawable.remoteactivity);
                // add to menu
                menu.addMenuItem(openItem);

                // add comment item
                openItem = new SwipeMenuItem(getActivity());
                // set item width
                openItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                // set item background
                openItem.setBackground(R.drawable.commment);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        // The creator is called by the list for every row menu it builds.
        listview.setMenuCreator(creator);

        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The row is looked up by adapter position, so it refers to whatever list
                // addModels last set.
                final SupplierModel item = adapter.getItem(position);

                searchView.clearFocus();
                switch (index) {
                    case 0:
                        // For user types 3, 4, 6 and 8 the visit screen opens only when the
                        // CHECK_IN preference is true; otherwise Utils shows the check-in dialog
                        // with the "visit" mode. All other user types go straight to the visit
                        // screen.
                        if (USER_TYPE == 4 || USER_TYPE == 6 ||
                                USER_TYPE == 8 || USER_TYPE == 3) {

                            boolean checkin = mPRefs.getBoolean("CHECK_IN", false);
                            if (checkin) {
                            // Started with request code 100. onActivityResult only acts on 99, so
                            // nothing is done when this screen returns.
                            startActivityForResult(new Intent(getContext(), VisitInMenuActivity.class).putExtra("model",item)
                                    .putExtra("selected_sup_id",String.valueOf(item.getSup_id()))
                                    .putExtra("cust_sup_type","supplier")
                                    .putExtra("cust_type_id",String.valueOf(item.getSup_type_id()))
                                    .putExtra("Visit_in_Type","visit"),100);

                            } else {
                                //When Sales user Check-in Then can access
                                Utils.showCheckInDialogBoxSupplier(item, getContext(),"visit");
                            }
                        } else {
                            startActivityForResult(new Intent(getContext(), VisitInMenuActivity.class).putExtra("model",item)
                                    .putExtra("selected_sup_id",String.valueOf(item.getSup_id()))
                                    .putExtra("cust_sup_type","supplier")
                                    .putExtra("cust_type_id",String.valueOf(item.getSup_type_id()))
                                    .putExtra("Visit_in_Type","visit"),100);
                        }
                        break;

                    case 1:
                        // Uses the same check-in rule as case 0 but opens the screen in "remote"
                        // mode, and does not pass cust_type_id.
                        if (USER_TYPE == 4 || USER_TYPE == 6 ||
                                USER_TYPE == 8 || USER_TYPE == 3) {
                            boolean checkin = mPRefs.getBoolean("CHECK_IN", false);
                            if (checkin) {
                                startActivityForResult( new Intent(getContext(), VisitInMenuActivity.class).putExtra("model",item)
                                        .putExtra("cust_sup_type","supplier")
                                        .putExtra("selected_sup_id",String.valueOf(item.getSup_id()))
                                        .putExtra("Visit_in_Type","remote"),100);
                            } else {
                                //When Sales user Check-in Then can access
                                Utils.showCheckInDialogBoxSupplier(item, getContext(),"remote");
                            }
                        }else{
                            startActivityForResult( new Intent(getContext(), VisitInMenuActivity.class).putExtra("model",item)
                                    .putExtra("cust_sup_type","supplier")
                                    .putExtra("selected_sup_id",String.valueOf(item.getSup_id()))
                                    .putExtra("Visit_in_Type","remote"),100);
                        }
                        break;

                    case 2:

                        Intent intent = new Intent(getContext(), AddCommentActivity.class);
                        // The comment screen is given item.getId() rather than getSup_id(). It is
                        // started with a plain startActivity, so no result comes back.
                        intent.putExtra("sup_id", item.getId());
                        intent.putExtra("cust_sup_name", item.getSup_name());
                        getContext().startActivity(intent);

                        break;
                }
                // Returning false lets the swipe-menu library close the menu after the action.
                return false;
            }
        });

        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // The menu opens as soon as a swipe begins, not only when the swipe ends.
                listview.smoothOpenMenu(position);
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        listview.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchView.clearFocus();
                SupplierModel obj = adapter.getItem(position);
                // A plain row tap opens SupplierSubActivity without FRAGMENT_ID, so the sub-screen
                // picks its own starting tab. The type here is sent as "Supplier" with a capital
                // S.
                Intent in = new Intent(getActivity(), SupplierSubActivity.class);
                in.putExtra("title", obj.getSup_name());
                in.putExtra("cust_sup_type", "Supplier");
                in.putExtra("id", obj.getSup_id());
                in.putExtra("type_id",obj.getSup_type_id());
                startActivity(in);
            }
        });

        // a long press on a row opens its options sheet
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showmoreselection(position);
                return true;
            }
        });
    }

    /**
     * Builds and shows the long-press bottom sheet with five text options. The second option's
     * label depends on the row's current status. The click handler compares the tapped text with
     * these labels, so changing a label here means changing its check below as well.
     */
    void showmoreselection(final int possition) {

        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_chatmore, null);
        TextView btn_cancel = (TextView) sheetView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });
        String title_status;
        SupplierModel obj_status = adapter.getItem(possition);
        // The status name must be non-null. An "Active" status in any case gives "Mark as
        // Inactive"; any other value gives "Mark as Active".
        if (obj_status.getSup_status_name().toLowerCase().equalsIgnoreCase("active")) {
            title_status = "Mark as Inactive";
        } else {
            title_status = "Mark as Active";
        }
        // add ListView
        ListView optionsList = (ListView) sheetView.findViewById(R.id.listview);
        LinkedList<String> options = new LinkedList<>(Arrays.asList(
                "View Order",
                title_status,
                "Activities",
                "Access",
                "Live Image"));

        final ArrayAdapter adapter_options = new ArrayAdapter<>(getActivity(), R.layout.row_popup_chat, options);
        optionsList.setAdapter(adapter_options);
        // Captured so the click handler compares against the exact status label that was shown.
        final String finalTitle_status = title_status;
        optionsList.
                setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String clickedItem = (String) adapter_options.getItem(position);
                        SupplierModel obj = adapter.getItem(possition);
                        // Remembers the chosen supplier before the option runs; the Live Image
                        // upload later reads it.
                        sup_id = obj.getSup_id();
                        if (clickedItem.equals(finalTitle_status)) {
                            // Changing status needs a connection. The opposite status ("Inactive"
                            // or "Active") is sent through changeStatus on a worker thread.
                            if (Utils.isOnline(getActivity())) {
                                String cur_state;
                                String finalSup_status;
                                cur_state = obj.getSup_status_name();

                                if (cur_state.toLowerCase().equalsIgnoreCase("active")) {
                                    finalSup_status = "Inactive";
                                } else {
                                    finalSup_status = "Active";
                                }
                                changeStatus(obj.getSup_id(), finalSup_status, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }

                        } else if (clickedItem.equals("Access")) {
                            Intent in = new Intent(getActivity(), SupplierSubActivity.class);
                            in.putExtra("FRAGMENT_ID", 2);
                            in.putExtra("title", obj.getSup_name());
                            in.putExtra("id", obj.getSup_id());
                            in.putExtra("type_id", obj.getSup_type_id());
                            startActivity(in);

                        } else if (clickedItem.equals("View Order")) {

                            // View Order is checked in two steps. A false result from
                            // CheckActivityAvailable(2) shows the toast. A false result from the
                            // per-type check with 4 does nothing and shows no message.
                            boolean CheckActivityAvailable = db.CheckActivityAvailable(2);
                            if(CheckActivityAvailable) {
                                boolean available = db.CheckActivityAvailableInSupplierType(obj.getSup_type_id(), 4);
                                if(available){
                                    Intent in = new Intent(getActivity(), SupplierSubActivity.class);
                                    in.putExtra("FRAGMENT_ID", 4);
                                    in.putExtra("title", obj.getSup_name());
                                    in.putExtra("id", obj.getSup_id());
                                    in.putExtra("type_id", obj.getSup_type_id());
                                    startActivity(in);
                                }
                            }else{
                                Toast.makeText(getContext(),"Activity not Available...!",Toast.LENGTH_SHORT).show();
                            }

                        } else if (clickedItem.equals("Activities")) {

                            Intent in = new Intent(getActivity(), SupplierSubActivity.class);
                            in.putExtra("FRAGMENT_ID", 0);
                            in.putExtra("title", obj.getSup_name());
                            in.putExtra("id", obj.getSup_id());
                            in.putExtra("type_id", obj.getSup_type_id());
                            startActivity(in);
                        } else if (clickedItem.equalsIgnoreCase("Live Image")) {
                            Log.e("camera", "imagebar");
                            // Live Image first tries to read a location fix. If location is off or
                            // the app lacks access, a settings alert is shown. If the first read
                            // gives 0.0 for both latitude and longitude, it reads once more.
                            tracker = new LocationTracker(getContext(), getActivity());

                            if (tracker.canGetLocation() == false) {
                                tracker.showSettingsAlert();

                            } else {
                                if (tracker.canAppGetLocation() == false) {

                                    tracker.showAppSettingsAlert();

                                } else {

                                    double getLatitude = tracker.getLatitude();
                                    double getLongitude = tracker.getLongitude();
                                    latitude = String.valueOf(getLatitude);
                                    longitude = String.valueOf(getLongitude);

                                    if (longitude.equalsIgnoreCase("0.0")
                                            && latitude.equalsIgnoreCase("0.0")) {

                                        double getLatitude2 = tracker.getLatitude();
                                        double getLongitude2 = tracker.getLongitude();
                                        latitude = String.valueOf(getLatitude2);
                                        longitude = String.valueOf(getLongitude2);
                                    }
                                }
                            }

                            // The camera step below runs whichever location branch was taken, so
                            // latitude and longitude keep their earlier values when no fix was
                            // read this time.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 99 is handled in onRequestPermissionsResult,
                                    // which starts the camera once the permission is granted.
                                    requestPermissions(new String[]{android.Manifest.permission.CAMERA},
                                            99);
                                } else {

                                    dispatchTakePictureIntent();

                                }
                            } else {
                                dispatchTakePictureIntent();
                            }
                        }
                        // The sheet is dismissed after any option, including ones that only start
                        // a background call.
                        if (bottomSheetLayout.isSheetShowing()) {

                            bottomSheetLayout.dismissSheet();

                        }
                    }
                });
        bottomSheetLayout.showWithSheetView(sheetView);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request (99) is handled here. If the first result is granted the capture
        // starts at once; otherwise a toast reports the denial.
        switch (requestCode) {
            case 99: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    Toast.makeText(getContext(), "camera permission granted",
                            Toast.LENGTH_LONG).show();
                    dispatchTakePictureIntent();
                } else {
                    // permission denied
                    Toast.makeText(getContext(), "camera permission denied",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // REQUEST_IMAGE_CAPTURE (99) is the camera return. The visit screens' code 100 matches no
        // branch and is ignored.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // Image captured and saved to fileUri specified in the Intent
                galleryAddPic();

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User cancelled the image capture
                Toast.makeText(getContext(), "User cancelled image capture",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Image capture failed, advise user
                Toast.makeText(getContext(), "Sorry! Failed to capture image",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the hide or unhide value to the server on a worker thread. On a success reply it
     * updates the local row, then shows the server message and reloads on the UI thread. A null
     * reply, a false success flag or bad JSON leaves everything unchanged with no message.
     */
    void markhideunhide(final int sup_id, final int val, final String logged_in_userid, final String comp_id, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str_res = WebAccess.hideAndUnhideSupplier(sup_id, val, logged_in_userid, comp_id, token);
                if (str_res != null) {
                    try {
                        JSONObject jObject = new JSONObject(str_res);
                        boolean suc = jObject.getBoolean("success");
                        if (suc) {
                            JSONObject obj = jObject.getJSONObject("response");
                            final String msg = obj.getString("message");
                            // The local database is changed only after the server confirms
                            // success.
                            db.hideUnhide_supplier(sup_id, val);
                            // Once the user has left the screen the fragment has no activity to
                            // show this on.
                            final Activity activity = getActivity();
                            // The activity is checked once before posting, and again inside the
                            // posted code, because the fragment can detach between the two.
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) return;
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    // onResume is called again to sync and reload, so the counts
                                    // and rows reflect the change.
                                    onResume();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Sends the new status as query parameters on a GET to supplier/action from a worker thread.
     * The local database is not touched here. After a success reply, onResume syncs and reloads,
     * and a failed or unreadable reply is dropped silently.
     */
    void changeStatus(final int sup_id, final String status, final String logged_in_userid, final String comp_id, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str_res = WebAccess.executeGetRequest("supplier/action?id=" + sup_id + "&val=" + status + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                if (str_res != null) {
                    try {
                        JSONObject jObject = new JSONObject(str_res);
                        boolean suc = jObject.getBoolean("success");
                        if (suc) {
                            JSONObject obj = jObject.getJSONObject("response");
                            final String msg = obj.getString("message");
                            // Once the user has left the screen the fragment has no activity to
                            // show this on.
                            final Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) return;
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    onResume();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    /**
     * Syncs suppliers from the server on a worker thread and stores them through AddData. It then
     * stops the refresh indicator and reloads from the database, even if the request failed or
     * returned nothing.
     */
    void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                db = DatabaseHandler.getInstance(getActivity());
                // Sends the stored timestamp_supplier value, which is empty before the first sync.
                String mdf_dt_time = mPRefs.getString("timestamp_supplier", "");
                String str_res = WebAccess.executeGetRequest("supplier/lists?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&mdf_dt_time=" + mdf_dt_time + "&limit= 10 ", mPRefs.getString("TOKEN", ""));

                if (str_res != null) {

                    try {
                        JSONObject jObject = new JSONObject(str_res);
                        boolean suc = jObject.getBoolean("success");
                        if (suc) {
                            // The raw response is handed to AddData along with the preferences and
                            // the database; parsing and storing happen there.
                            AddData.funAddSupplierList(str_res, mPRefs, db, getContext());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If the fragment has already detached, the indicator and the reload are skipped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            setData();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reloads the screen state in three steps. onPreExecute (UI thread) installs the spinner
     * listener and the header texts. doInBackground reads the counts and the type lists from the
     * database. onPostExecute installs the spinner adapter, rebuilds both chip clouds and selects
     * again any types still in selected.
     */
    public class featchData extends AsyncTask<Void, Void, List<SpinnerModel>> {

        List<TypeMasterModel> modelList;
        String[] finalSup_type_name;
        String[] sup_type_name = new String[0];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read again on every run, so a changed ORGANISATION_ID preference is used for this
            // load.
            organization_id = mPRefs.getInt("ORGANISATION_ID", 1);

            spr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    // Position 0, the active view: loads active rows newest-first and updates all
                    // three spinner counts. Hidden is counted with an empty status and inactive
                    // with "inactive". The paging cursor is saved for additems.
                    if (position == 0) {

                        models = new ArrayList<>();
                        models = db.getSupplierBySupplierType(organization_id,selected,"active","");

                        System.out.println("Model ListSize@@ " + String.valueOf(models.size()));

                        Collections.sort(models, new Comparator<SupplierModel>() {
                            @Override
                            public int compare(SupplierModel c1, SupplierModel c2) {
                                return c2.getSup_id() - c1.getSup_id();
                            }
                        });

                        adapter.addModels(models);

                        spr_Adapter.getItem(0).setTitle1(db.getNoOfSupplier(organization_id,"active",selected) + " " + LABEL_Supplier);

                        int COUNTHIDDEN = db.getNoOfSupplier(organization_id,"",selected);
                        spr_Adapter.getItem(1).setTitle1("Hidden " + LABEL_Supplier);
                        spr_Adapter.getItem(1).setTitle2("(" + COUNTHIDDEN + ")");

                        int c = db.getNoOfSupplier(organization_id,"inactive",selected);
                        spr_Adapter.getItem(2).setTitle1("Inactive " + LABEL_Supplier);
                        spr_Adapter.getItem(2).setTitle2("(" + c + ")");

                        spr_Adapter.notifyDataSetChanged();

                        listview.setEmptyView(empty_view);

                        if (models.size() > 0) {
                            mPRefs.edit().putInt("sup_db_start", models.get(models.size() - 1).getSup_id()).apply();
                        }

                    } else if (position == 1) {

                        // Position 1, the hidden view: uses the three-argument query with empty
                        // text. The hidden entry's count is the number of rows loaded.
                        models = new ArrayList<>();
                        models = db.getSupplierBySupplierType(organization_id,selected,"");

                        Collections.sort(models, new Comparator<SupplierModel>() {

                            @Override
                            public int compare(SupplierModel c1, SupplierModel c2) {
                                return c2.getSup_id() - c1.getSup_id();
                            }
                        });

                        adapter.addModels(models);
                        spr_Adapter.getItem(1).setTitle1("Hidden " + LABEL_Supplier);
                        spr_Adapter.getItem(1).setTitle2("(" + adapter.getCount() + ")");
                        spr_Adapter.notifyDataSetChanged();

                    } else if (position == 2) {

                        // Position 2 first shows active rows and updates the active title, then
                        // replaces them with inactive rows. The title is plural above one: 3 gives
                        // "3 Suppliers" and 1 gives "1 Supplier".
                        adapter.addModels(db.getSupplierBySupplierType(organization_id,selected,"active",""));

                        int COUNTACTIVE = db.getNoOfSupplier(organization_id,"active",selected);
                        SpinnerModel item = spr_Adapter.getItem(0);
                        String append_s = db.getNoOfSupplier(organization_id,"active",selected) > 1 ? " " + LABEL_Supplier + "s" : " " + LABEL_Supplier;
                        item.setTitle1(COUNTACTIVE + append_s);

                        // The hidden count here ignores the chosen types, because the query is
                        // given an empty type filter.
                        List<SupplierModel> total = db.getSupplierBySupplierType(organization_id,"","");
                        int COUNTHIDDEN = total.size();
                        spr_Adapter.getItem(1).setTitle1("Hidden " + LABEL_Supplier);
                        spr_Adapter.getItem(1).setTitle2("(" + COUNTHIDDEN + ")");

                        models = new ArrayList<>();
                        models = db.getSupplierBySupplierType(organization_id,selected,"inactive","");

                        Collections.sort(models, new Comparator<SupplierModel>() {

                            @Override
                            public int compare(SupplierModel c1, SupplierModel c2) {
                                return c2.getSup_id() - c1.getSup_id();
                            }
                        });

                        adapter.addModels(models);
                        spr_Adapter.getItem(2).setTitle1("Inactive " + LABEL_Supplier);
                        spr_Adapter.getItem(2).setTitle2("(" + adapter.getCount() + ")");
                        spr_Adapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // The header shows the current period label, so a reload keeps the period picked by
            // txt_left_title.
            txt_left_title.setText(today_filter_list[today_filter_pos]);
            if (USER_TYPE == 4) {
                // User type 4 falls back to the user's first name, and then to Utils.getUser, when
                // no organization name is stored; other types fall back to "Select Org.".
                String caption = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(USER_TYPE)));
                txt_subtitle.setText(caption);
            } else {
                String caption = mPRefs.getString("ORGANISATION_NAME", "Select Org.");
                txt_subtitle.setText(caption);
            }
        }


        /**
         * A new list is created for each task, so each run starts from an empty list before its
         * three entries are added.
         */
        List<SpinnerModel> Spinnermodels = new ArrayList<>();

        @Override
        protected List<SpinnerModel> doInBackground(Void... voids) {

            // Only the active entry gets a real count here. Hidden and inactive start at "(0)"
            // until the spinner listener or a search updates them.
            Spinnermodels.add(new SpinnerModel(db.getNoOfSupplier(organization_id, "active", selected) + " " + LABEL_Supplier, ""));
            Spinnermodels.add(new SpinnerModel("Hidden " + LABEL_Supplier, "(0)"));
            Spinnermodels.add(new SpinnerModel("Inactive " + LABEL_Supplier, ("(0)")));
            list = db.getSupplierTypeListName(mPRefs.getInt("ORGANISATION_ID", 1));
            modelList = db.getSupplierTypeList(mPRefs.getInt("ORGANISATION_ID", 1));
            // A chip's index is used both in finalSup_type_name and in modelList, so the name list
            // and the type list must have the same length and order. When no types exist, both
            // chip arrays are empty.
            finalSup_type_name = modelList.size() > 0 ? list.toArray(new String[0]) : new String[0];

            return Spinnermodels;
        }

        @Override
        protected void onPostExecute(List<SpinnerModel> models) {
            super.onPostExecute(models);

            if(models != null) {
                // Installing a new adapter makes the spinner report its selection to the listener
                // set in onPreExecute, and that is what fills the list.
                spr_Adapter = new SpinAdapter(getActivity(),spr_type,models);
                spr_type.setAdapter(spr_Adapter);
                spr_type.setSelection(0,false);
            }

            // Type chips allow several selections. Their labels are the type names, so a chip
            // index maps straight to a type.
            new ChipCloud.Configure().chipCloud(chipCloud)
                    .selectedColor(Color.parseColor("#ff6900"))
                    .selectedFontColor(Color.parseColor("#ffffff"))
                    .deselectedColor(Color.parseColor("#e0e0e0"))
                    .deselectedFontColor(Color.parseColor("#84837a"))
                    .selectTransitionMS(500)
                    .deselectTransitionMS(250)
                    .labels(finalSup_type_name)
                    .mode(ChipCloud.Mode.MULTI)
                    .allCaps(false)
                    .gravity(FlowLayout.Gravity.LEFT)
                    .textSize(getResources().getDimensionPixelSize(R.dimen.default_textsize))
                    .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.vertical_spacing))
                    .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing))
                    .chipListener(new ChipListener() {
                        @Override
                        public void chipSelected(int index) {

                            // Appends the name in single quotes, with a comma before it if the
                            // filter is not empty. Selecting types A and then B gives "'A','B'",
                            // and selected_int becomes "3,7" for ids 3 and 7.
                            if(selected.isEmpty()){

                                selected = selected.concat("'" + finalSup_type_name[index] + "'");

                            }else{

                                selected = selected.concat(",'" + finalSup_type_name[index] + "'");

                            }

                            if(selected_int.isEmpty()){

                                selected_int = selected_int.concat(String.valueOf(modelList.get(index).getCust_type_id()));

                            }else{

                                selected_int = selected_int.concat("," +String.valueOf(modelList.get(index).getCust_type_id()));

                            }
                            Log.e("selected",selected_int);

                        }

                        @Override
                        public void chipDeselected(int index) {
                            // Removes the name in any of its three forms: with a trailing comma,
                            // with a leading comma, or alone. For example, deselecting A from
                            // "'A','B'" leaves "'B'".
                            if(selected.trim().toLowerCase().contains(finalSup_type_name[index].trim().toLowerCase())){

                                selected = selected.replace("'"+finalSup_type_name[index] + "',", "");
                                selected = selected.replace(",'"+finalSup_type_name[index] + "'", "");
                                selected = selected.replace("'"+finalSup_type_name[index] + "'", "");

                            }
                            if(selected_int.contains(String.valueOf(modelList.get(index).getCust_type_id()))){

                                // The id is removed through replaceAll patterns. For example,
                                // deselecting 7 from "3,7" drops ",7" and leaves "3".
                                selected_int = selected_int.replaceAll(","+String.valueOf(modelList.get(index).getCust_type_id()), "");
                                selected_int = selected_int.replaceAll(String.valueOf(modelList.get(index).getCust_type_id()) + "',", "");
                                selected_int = selected_int.replaceAll(String.valueOf(modelList.get(index).getCust_type_id()), "");

                            }

                            Log.e("deselected",selected_int);

                        }
                    })
                    .build();

            // The chips are rebuilt on each run, so selections are restored from the saved
            // selected string. Quotes are stripped from each comma-separated part, and every chip
            // whose label matches exactly is marked. A failure on one chip is logged and the loop
            // goes on.
            if(!selected.isEmpty()) {

                List<String> select_list  = Arrays.asList(selected.split(","));

                for (int i=0; i<select_list.size(); i++){
                    String sel_val = select_list.get(i);
                    sel_val = sel_val.replace("'","");

                    for (int j=0; j<finalSup_type_name.length; j++){
                        String array_value = finalSup_type_name[j];
                        if(sel_val.equals(array_value)){
                            try {
                                chipCloud.setSelectedChip(j);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


            // The date chips allow one selection at a time. Their listener methods are empty, so
            // picking a date chip changes no filter state here.
            new ChipCloud.Configure().chipCloud(chip_cloud_date)
                    .selectedColor(Color.parseColor("#ff6900"))
                    .selectedFontColor(Color.parseColor("#ffffff"))
                    .deselectedColor(Color.parseColor("#e0e0e0"))
                    .deselectedFontColor(Color.parseColor("#84837a"))
                    .selectTransitionMS(500)
                    .deselectTransitionMS(250)
                    .labels(getResources().getStringArray(R.array.filter_labels))
                    .mode(ChipCloud.Mode.SINGLE)
                    .allCaps(false)
                    .gravity(FlowLayout.Gravity.LEFT)
                    .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                    .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                    .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                    .chipListener(new ChipListener() {
                        @Override
                        public void chipSelected(int index) {

                        }

                        @Override
                        public void chipDeselected(int index) {

                        }
                    })
                    .build();

            // The progress bar is hidden once the first load has built the spinner and the chips.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views so a recycled row does not need findViewById again. getView binds
     * every field except ck1.
     */
    private class ViewHolder {
        TextView txt_status, txt_title, txt_subtitle, tv_count;
        RoundedImageView iv_icon;
        CheckBox ck1;
    }

    //Adpter for Listview...
    class customAdapter extends BaseAdapter {

        LayoutInflater inflater;
        /**
         * Holds the list passed to addModels by reference rather than a copy, so changes to the
         * fragment's models list show up here.
         */
        private List<SupplierModel> items = new ArrayList<SupplierModel>();

        public customAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clears the old list before switching to the new one. Passing the list this adapter
         * already holds would empty it.
         */
        void addModels(List<SupplierModel> models) {
            items.clear();
            items = models;
            // Calls notifyDataSetChanged through the fragment's adapter field, which points to
            // this same instance.
            adapter.notifyDataSetChanged();
        }

        public List<SupplierModel> getItems() {
            return items;
        }

        /**
         * Sorts by name, ignoring case, A to Z when the flag is true; an empty list is left alone.
         */
        void mFilterbyName(final boolean flag) {
            if (getCount() > 0) {
                Collections.sort(items, new Comparator<SupplierModel>() {

                    @Override
                    public int compare(SupplierModel c1, SupplierModel c2) {
                        if (flag) {
                            return String.CASE_INSENSITIVE_ORDER.compare(c1.getSup_name(), c2.getSup_name());
                        } else {
                            return String.CASE_INSENSITIVE_ORDER.compare(c2.getSup_name(), c1.getSup_name());
                        }

                    }
                });
                notifyDataSetChanged();
            }
        }

        void mFilterbyAmt(final boolean flag) {
            // Sorts the fragment's models list, which is the list this adapter displays after
            // addModels. The header text picks the period: for example, "Weekly" compares weekly
            // totals, ascending when the flag is true. A header that matches no period leaves the
            // order unchanged.
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getDaily_total_price() - c2.getDaily_total_price();
                            } else {
                                return c2.getDaily_total_price() - c1.getDaily_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getWeekly_total_price() - c2.getWeekly_total_price();
                            } else {
                                return c2.getWeekly_total_price() - c1.getWeekly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getMonthly_total_price() - c2.getMonthly_total_price();
                            } else {
                                return c2.getMonthly_total_price() - c1.getMonthly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getYearly_total_price() - c2.getYearly_total_price();
                            } else {
                                return c2.getYearly_total_price() - c1.getYearly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        void mFilterbyOrder(final boolean flag) {
            // Uses the same period choice as the amount sort, but compares order counts for the
            // period shown in the header.
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getDaily_order_count() - c2.getDaily_order_count();
                            } else {
                                return c2.getDaily_order_count() - c1.getDaily_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getWeekly_order_count() - c2.getWeekly_order_count();
                            } else {
                                return c2.getWeekly_order_count() - c1.getWeekly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getMonthly_order_count() - c2.getMonthly_order_count();
                            } else {
                                return c2.getMonthly_order_count() - c1.getMonthly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getYearly_order_count() - c2.getYearly_order_count();
                            } else {
                                return c2.getYearly_order_count() - c1.getYearly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        void mFilterbyVisit(final boolean flag) {
            // Uses the same period choice again, this time comparing visit counts for that period.
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getDaily_visit_count() - c2.getDaily_visit_count();
                            } else {
                                return c2.getDaily_visit_count() - c1.getDaily_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getWeekly_visit_count() - c2.getWeekly_visit_count();
                            } else {
                                return c2.getWeekly_visit_count() - c1.getWeekly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getMonthly_visit_count() - c2.getMonthly_visit_count();
                            } else {
                                return c2.getMonthly_visit_count() - c1.getMonthly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<SupplierModel>() {

                        @Override
                        public int compare(SupplierModel c1, SupplierModel c2) {
                            if (flag) {
                                return c1.getYearly_visit_count() - c2.getYearly_visit_count();
                            } else {
                                return c2.getYearly_visit_count() - c1.getYearly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SupplierModel getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is returned as its id, so ids change whenever the list is reloaded
            // or sorted.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated and its holder stored in the tag only when there is no
            // recycled view to reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_more_supplier, viewGroup, false);

                holder.iv_icon = (RoundedImageView) view.findViewById(R.id.iv_icon);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            SupplierModel obj = getItem(i);

            // Non-empty names are passed through Utils.upperCaseAllFirst; a null or empty name is
            // shown as it is.
            if (obj.getSup_name() != null && !obj.getSup_name().isEmpty()) {
                holder.txt_title.setText(Utils.upperCaseAllFirst(obj.getSup_name()));
            } else {
                holder.txt_title.setText(obj.getSup_name());
            }

            holder.txt_status.setText(obj.getSup_type_name());

            // The subtitle follows the header period. For example, under "Weekly" it reads
            // "Weekly: 2 Visits", then the dots separator, "1 Orders", the dots separator and the
            // weekly total formatted as currency. Any other header text falls back to today's
            // figures.
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                holder.txt_subtitle.setText("Today: " + obj.getDaily_visit_count()
                        + " Visits " + getString(R.string.dots)
                        + " " + obj.getDaily_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs,obj.getDaily_total_price()));

            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                holder.txt_subtitle.setText("Weekly: " + obj.getWeekly_visit_count()
                        + " Visits " + getString(R.string.dots)
                        + " " + obj.getWeekly_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs,obj.getWeekly_total_price()));

            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                holder.txt_subtitle.setText("Monthly: " + obj.getMonthly_visit_count()
                        + " Visits " + getString(R.string.dots)
                        + " " + obj.getMonthly_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs,obj.getMonthly_total_price()));

            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                holder.txt_subtitle.setText("Yearly: " + obj.getYearly_visit_count()
                        + " Visits " + getString(R.string.dots)
                        + " " + obj.getYearly_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs,obj.getYearly_total_price()));

            } else {
                holder.txt_subtitle.setText("Today: " + obj.getDaily_visit_count()
                        + " Visits " + getString(R.string.dots)
                        + " " + obj.getDaily_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs,obj.getDaily_total_price()));
            }

            if (obj.getSup_pic_lst() != null && !obj.getSup_pic_lst().isEmpty()) {
                // The picture field is a newline-joined list, the same format getProfileImages
                // produces. Only the first entry is loaded, with the default image shown while it
                // loads.
                List<String> ImagesUrl = Arrays.asList(obj.getSup_pic_lst().split("\n"));
                Picasso.with(getContext())
                        .load(ImagesUrl.get(0))
                        .placeholder(R.drawable.userlist_defalut_image)
                        .into(holder.iv_icon);
            } else {
                holder.iv_icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.userlist_defalut_image));
            }

            return view;
        }

    }

    public void setColorScheme(int colorResId) {
        // Passes a colour resource id to the refresh view; init uses the theme colour.
        swipeRefreshLayout.setColorScheme(colorResId);
    }

    /**
     * Joins the array's strings with newlines, so ["a","b"] becomes "a\nb". A null or empty array
     * gives an empty string.
     */
    public String getProfileImages(JSONArray jsonArray) throws JSONException {

        List<String> Image_list = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Image_list.add(jsonArray.getString(i));
            }
        }
        return TextUtils.join("\n", Image_list);
    }

    /**
     * Uploads the photo with the supplier id, the location and the stored visit data. It shows a
     * progress dialog, calls WebAccess on a worker thread and handles the reply on the UI thread.
     */
    void addImage(final String logged_in_userid, final String comp_id, final String user_id, final String picture_path, final String latitude, final String longitude, final String token) {

        if(mPRefs.getString("Visit_in_id","") != null &&
                mPRefs.getString("Visit_in_Time","") != null &&
                mPRefs.getString("Visit_in_Type","") != null){

            // The visit id, time and type come from preferences, so an upload is tied to the visit
            // that is currently recorded there.
            visit_id = mPRefs.getString("Visit_in_id","");
            visit_intime = mPRefs.getString("Visit_in_Time","");
            visit_type = mPRefs.getString("Visit_in_Type","");
        }

        Utils.showProgressDialog(getContext(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.AddImage("supplier", "sup_id", logged_in_userid, comp_id, user_id, picture_path, latitude, longitude, token,visit_id,visit_intime,visit_type);

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null reply only closes the dialog. Otherwise the reply's message
                            // is shown whether the upload succeeded or not.
                            if (strRes != null) {
                                try {
                                    JSONObject jObject = new JSONObject(strRes);
                                    final boolean suc = jObject.getBoolean("success");

                                    JSONObject json = jObject.getJSONObject("response");
                                    final String text = json.getString("message");

                                    // If the server returns a visit id and time, they are saved as
                                    // the current visit, and later uploads send them.
                                    if (json.has("visit_id")) {
                                        String getvisit_id = json.getString("visit_id");
                                        String getvisit_datetime = json.getString("datetime");
                                        System.out.println("SetVisit IDfeedback " + getvisit_id);
                                        System.out.println("SetVisit datetimefeedback " + getvisit_datetime);
                                        mPRefs.edit().putString("Visit_in_id", getvisit_id)
                                                .putString("Visit_in_Time", getvisit_datetime).apply();
                                    }

                                    Log.e("response", strRes);
                                    Utils.dismissProgressDialog();

                                    // This code already runs on the UI thread, so runOnUiThread
                                    // runs the toast right away.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (suc) {
                                                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                }
                            } else {
                                Utils.dismissProgressDialog();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Set by createImageFile just before the camera opens. galleryAddPic and ImageCompression read
     * it after the capture returns.
     */
    private String mCurrentPhotoPath;
    /**
     * The camera permission request uses the same value 99, but permission results and activity
     * results come through separate callbacks.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;

    /**
     * Creates an empty .jpg in a SalesTrendz folder on external storage and records its path. It
     * returns null, after a toast, when no SD card is found. createTempFile puts a generated
     * number between the prefix and ".jpg" so each capture gets a new file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        File storageDir = null;

        if (new Utils.CheckForSDCard().isSDCardPresent()) {
            // Create a directory for all Pictures
            storageDir = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz");

        } else
            Toast.makeText(getContext(), "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();

        if (storageDir == null) {
            return null;
        }

        if (!storageDir.exists()) {

            storageDir.mkdir();
            Log.e("dir", "Directory Created.");
        }

        Environment.getExternalStorageDirectory();
        File imageF = File.createTempFile("supplier_live_image", ".jpg", storageDir);
        mCurrentPhotoPath = imageF.getAbsolutePath();
        return imageF;
    }

    private void dispatchTakePictureIntent() {
        // The capture runs only if some app can handle the camera intent and the target file was
        // created; otherwise the call does nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The FileProvider authority is the package name plus ".provider", so it must
                // match the provider declared for the app.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                        getContext().getApplicationContext().getPackageName() + ".provider", photoFile));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private void galleryAddPic() {
        // Asks the media scanner to index the new photo, then starts compression, which leads into
        // the upload.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
        new ImageCompression().execute(String.valueOf(mCurrentPhotoPath));
        Log.e("path", String.valueOf(mCurrentPhotoPath));
    }

    /**
     * Both storage permissions are requested together, although only write access is checked
     * first.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The request is made through the activity, so its result goes to the activity's callback and
     * not to this fragment's onRequestPermissionsResult.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    public class ImageCompression extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // With no path there is nothing to compress, so null is returned.
            if (params.length == 0 || params[0] == null)
                return null;

            // Compression runs off the UI thread through Utils, which returns a path string.
            return Utils.compressImage(params[0], getActivity());
        }

        protected void onPostExecute(String imagePath) {
            // The upload uses mCurrentPhotoPath rather than the path returned by compression. It
            // sends sup_id as the user id argument, together with the latitude and longitude saved
            // by the Live Image branch.
            addImage(user_id, comp_id, String.valueOf(sup_id), mCurrentPhotoPath, latitude, longitude, mPRefs.getString("TOKEN", ""));
        }
    }
}
