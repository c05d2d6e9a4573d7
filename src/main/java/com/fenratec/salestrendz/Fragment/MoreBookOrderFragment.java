/*
 * Lists orders read from local storage in pages, filters them by status chips, and offers a bottom
 * sheet of actions for each row: edit, cancel, clone, share as PDF, or change status. onCreateView
 * wires the views and the adapter, and starts a server fetch whose response goes to AddData.
 * onResume registers an "insert_order" receiver and reloads the first page through TaskGetData,
 * which appends to the adapter. All loaders share one paging cursor, the "order_db_start"
 * preference, which holds the last listed order id. They also share the `selected` filter string
 * that the chip listener keeps. Sheet actions either open other activities or call the server on a
 * worker thread and post results back to the UI thread.
 */
package com.fenratec.salestrendz.Fragment;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.Chip;
import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenratec.salestrendz.Container.BaseContainerFragment;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.LogNewOrderActivity;
import com.fenratec.salestrendz.MainActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.PickOrganizationActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SupplierSubActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.orderbooking.OrderCheckOutActivity;
import com.fenratec.salestrendz.orderbooking.OrderPlaceDetailsNewActivity;
import com.fenratec.salestrendz.orderbooking.ProductCardClass;
import com.fenratec.salestrendz.orderbooking.model.OrderBasedSetting_Rights_Model;
import com.fenratec.salestrendz.orderbooking.model.OrderTracker_Model;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the order list together with a right-hand filter drawer. The class itself handles the
 * clicks on the toolbar, the drawer buttons and the header.
 */
public class MoreBookOrderFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    ImageButton btn_back, btn_right_title;
    BottomSheetLayout bottomsheet;
    private customAdapter adapter;
    private TextView txt_subtitle;
    private View progressBar;
    /**
     * Set true by onCreateView and onResume and cleared by the first scroll callback. setDataAysc
     * reads it to restart at offset 0 while no scroll has happened yet.
     */
    boolean flagOnResume = false;
    boolean flag_loading = false;
    /**
     * Cleared on every resume and set after a broadcast-triggered reload. Once it is set, a later
     * "insert_order" broadcast reloads only while fewer than 25 rows are listed.
     */
    boolean is_sycFlag = false;
    /**
     * These three are static, so every instance shares them and the last newInstance call wins.
     * newInstance must run before the fragment's views are built, because init and the loaders
     * read the flags.
     */
    private static boolean isSalesMan;
    private static boolean ismySelf;
    private static int selectUserId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DrawerLayout drawer_layout;
    private LinearLayout right_drawer;
    /**
     * Both come from the "USER_TYPE_ID" preference, but with different defaults: USER_TYPE falls
     * back to 1 and USER_TYPE_ID to 0. They can therefore disagree when the key is missing.
     */
    int USER_TYPE, USER_TYPE_ID;
    /**
     * Holds the chosen status labels as a comma-separated list of single-quoted names, for example
     * 'Placed','Supplied'. It is passed unchanged to getCustomerOrders by every loader and by the
     * filter's apply button.
     */
    String selected;
    private RelativeLayout rr_sync;
    private BroadcastReceiver mMessageReceiver;
    private DatabaseHandler db;
    /**
     * Refreshed from "ORGANISATION_ID" (default -1) in each loader's onPreExecute, before the
     * background query that uses it runs.
     */
    int organization_id;
    private SharedPreferences mPRefs;
    private ChipCloud chipCloud;
    private SwipeMenuListView listview;
    /**
     * Holds the page produced by the most recent load and is replaced by each one. adapter.models,
     * by contrast, accumulates every listed row. The scroll listener uses this field's size to
     * decide whether another page may follow.
     */
    List<OrderModel> models;
    private ProductCardClass cardModel;
    int selected_cust_type_id;

    /**
     * Keeps the order chosen for PDF sharing. The id must survive a runtime permission request so
     * that onRequestPermissionsResult can start the download for it.
     */
    int mOrder_id = 0;

    /**
     * Request code for the storage permission request made by checkPermission and checked in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION = 1;

    /**
     * Stores the flags in the static fields before building the fragment. A null or empty str
     * gives 0. Otherwise str goes through Integer.parseInt, so "42" gives 42 and non-numeric text
     * throws NumberFormatException.
     */
    public static Fragment newInstance(String str, boolean isSalesMan, boolean ismySelf) {
        MoreBookOrderFragment.isSalesMan = isSalesMan;
        MoreBookOrderFragment.ismySelf = ismySelf;
        MoreBookOrderFragment fragment = new MoreBookOrderFragment();
        if (str == null || str.isEmpty()) {
            MoreBookOrderFragment.selectUserId = 0;
        } else {
            MoreBookOrderFragment.selectUserId = Integer.parseInt(str);
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        flagOnResume = true;
        is_sycFlag = false;
        MyApplication.getApplication().trackScreenView("Order List Fragment");
        if (getActivity() != null) {
            // Unregistering the previous receiver first keeps exactly one registered, even after
            // repeated resumes.
            if (mMessageReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
            }
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("insert_order")) {
                        if (isResumed()) {
                            if (is_sycFlag) {
                                if (adapter != null && adapter.models != null && adapter.models.size() < 25) {
                                    adapter.models.clear();
                                    adapter.notifyDataSetChanged();
                                    mPRefs.edit().putInt("order_db_start", 0).apply();
                                    setData();
                                    is_sycFlag = true;
                                }
                            } else {
                                adapter.models.clear();
                                adapter.notifyDataSetChanged();
                                mPRefs.edit().putInt("order_db_start", 0).apply();
                                setData();
                                is_sycFlag = true;
                            }
                        }
                    }

                    // The sync banner follows the "order_api" preference on every broadcast. When
                    // the preference is missing it defaults to true, which hides the banner.
                    if (mPRefs.getBoolean("order_api", true)) {
                        rr_sync.setVisibility(View.GONE);
                    } else {
                        rr_sync.setVisibility(View.VISIBLE);
                    }

                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("insert_order"));
            // The rows are cleared before loading because addModels appends. Without this, each
            // resume would list the same orders again.
            if (adapter != null && adapter.models != null) {
                adapter.models.clear();
                adapter.notifyDataSetChanged();
            }
            setData();
        }
        // The label order matters: restoring the selection below matches saved names to these
        // positions and selects chips by index.
        List<String> tabList = new ArrayList<>();
        tabList.add("Placed");
        tabList.add("Part Supplied");
        tabList.add("Supplied");
        tabList.add("Pre-Closed");
        tabList.add("Cancelled");

        String[] arraySpinner = tabList.toArray(new String[tabList.size()]);
        // MULTI mode lets several statuses be chosen at once. The listener keeps `selected` in
        // step with the chips.
        new ChipCloud.Configure()
                .chipCloud(chipCloud)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(arraySpinner)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources()
                        .getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources()
                        .getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // The first label is added with no leading comma and later ones with ",'".
                        // For example, Placed then Supplied gives 'Placed','Supplied'. deDup then
                        // drops a label that was appended again.
                        if (selected.isEmpty()) {
                            selected = selected.concat("'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "'");
                        } else {
                            selected = selected.concat(",'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "'");
                            selected = deDup(selected);
                        }

                        Log.e("selected", selected);
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Containment is checked ignoring case, then the label is removed in one
                        // of three forms: with a trailing comma, with a leading comma, or alone.
                        // For example, 'Placed','Supplied' minus Placed gives 'Supplied'. The
                        // quotes keep 'Supplied' from matching inside 'Part Supplied'.
                        if (selected.trim().toLowerCase().contains((((Chip) chipCloud.getChildAt(index)).getText().toString()).trim().toLowerCase())) {
                            selected = selected.replaceAll("'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "',", "");
                            selected = selected.replaceAll(",'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "'", "");
                            selected = selected.replaceAll("'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "'", "");
                        }

                        Log.e("selected", selected);
                    }
                })
                .build();


        // Splits the saved string on commas, strips the quotes, and selects the chip whose label
        // matches ignoring case. Any exception from selecting a chip is only printed.
        if (!selected.isEmpty()) {
            List<String> items = Arrays.asList(selected.split(","));
            for (int i = 0; i < items.size(); i++) {
                String mFilterName = items.get(i).replace("'", "");

                for (int j = 0; j < arraySpinner.length; j++) {
                    if (mFilterName.equalsIgnoreCase(arraySpinner[j])) {
                        try {
                            chipCloud.setSelectedChip(j);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    /**
     * Splits on ",'" and keeps the first copy of each piece in order, then rebuilds the string
     * from the set's "[a, b]" text. For example, 'Placed','Supplied','Supplied' gives the pieces
     * 'Placed', Supplied' and Supplied'. The set keeps two of them, and the result is
     * 'Placed','Supplied'.
     */
    public String deDup(String Input1) {
        LinkedHashSet<String> hs1 = new LinkedHashSet<String>();
        List<String> temp = Arrays.asList(Input1.split(",'"));
        hs1.addAll(temp);
        String s1 = hs1.toString().replaceAll("(^\\[|\\]$)", "").replace(", ", ",'");
        return s1;
    }

    /**
     * Each call starts a new TaskGetData, which appends one page after the current cursor. Callers
     * that want a fresh list clear the adapter and reset the cursor first.
     */
    void setData() {
        new TaskGetData().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flagOnResume = true;
        db = DatabaseHandler.getInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_more_book_order, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        init(view);
        btn_back.setOnClickListener(this);
        btn_right_title.setOnClickListener(this);

        USER_TYPE_ID = mPRefs.getInt("USER_TYPE_ID", 0);
        View mAddButton = view.findViewById(R.id.add_button);
        // Only user type 7 gets the add button. Its click deletes the price-list mapping for
        // COMPANY_ID, then opens ProductListActivity with request code 1. The map describes the
        // current customer from preferences. Integer.parseInt throws if COMPANY_ID is empty.
        if (USER_TYPE_ID == 7) {
            System.out.println("User type id@@ " + USER_TYPE_ID);
            mAddButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.add_button).setOnClickListener(view1 -> {
                db.delete_OW_PriceListMapping(Integer.parseInt(mPRefs.getString("COMPANY_ID", "")));
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(mPRefs.getInt("CUSTOMER_ID", 0)));
                map.put("user_name", mPRefs.getString("USER_FNAME", ""));
                map.put("user_type", "customer");
                map.put("come_from", "customer_app");
                map.put("selected_cust_type_id", String.valueOf(mPRefs.getInt("CUSTOMER_TYPE_ID", 0)));

                Intent intent = new Intent(getContext(), ProductListActivity.class);
                intent.putExtra("map", map);
                intent.putExtra("selected_cust_type_id", mPRefs.getInt("CUSTOMER_TYPE_ID", 0));
                intent.putExtra("firstTime", "0");
                intent.putExtra("visit_id", "0");
                intent.putExtra("visit_intime", "0");
                startActivityForResult(intent, 1);
            });
        } else {
            mAddButton.setVisibility(View.GONE);
        }

        mPRefs.edit().putInt("order_db_start", 0).apply();
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        // A row tap opens the details screen using order_id, not comp_ord_id.
        listview.setOnItemClickListener((adapterView, view1, i, l) -> {
            OrderModel orderModel = adapter.getItem(i);
            Intent intent = new Intent(getActivity(), OrderPlaceDetailsNewActivity.class);
            intent.putExtra("order_id", orderModel.getOrder_id());
            startActivity(intent);
        });

        // Two if blocks set the toolbar's visibility in turn, so the second one decides it: the
        // toolbar is visible only when the host activity is a MainActivity.
        if (ismySelf && USER_TYPE_ID != 7 && !(getActivity() instanceof CustomerSubActivity) && !(getActivity() instanceof SupplierSubActivity)) {
            view.findViewById(R.id.custom_toolbar).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.custom_toolbar).setVisibility(View.GONE);
        }
        if (getActivity() instanceof MainActivity) {
            view.findViewById(R.id.custom_toolbar).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.custom_toolbar).setVisibility(View.GONE);
        }
        // The list listeners are attached after the adapter, because the swipe menu handler reads
        // adapter.models.
        listviewLinsner();
        return view;
    }

    /**
     * Needs mPRefs to be set already. `selected` starts empty here, and onResume then rebuilds the
     * chips from that empty value.
     */
    void init(View view) {
        selected = "";
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        bottomsheet = view.findViewById(R.id.bottomsheet);
        txt_subtitle = view.findViewById(R.id.txt_subtitle);
        progressBar = view.findViewById(R.id.progressBar);
        listview = (SwipeMenuListView) view.findViewById(R.id.listview);
        btn_back = view.findViewById(R.id.btn_back);
        btn_right_title = view.findViewById(R.id.btn_right_title);
        ImageButton iv_arrow = view.findViewById(R.id.iv_arrow);
        RelativeLayout rl_header_search = view.findViewById(R.id.rl_header_search);
        rr_sync = (RelativeLayout) view.findViewById(R.id.rr_sync);
        if (mPRefs.getBoolean("order_api", true)) {
            rr_sync.setVisibility(View.GONE);
        } else {
            rr_sync.setVisibility(View.VISIBLE);
        }
        // As with the toolbar, the later MainActivity check overrides this block. In every branch
        // the back button ends up invisible.
        if ((ismySelf && 1 == USER_TYPE) || (2 == USER_TYPE || 3 == USER_TYPE)) {
            iv_arrow.setVisibility(View.VISIBLE);
            rl_header_search.setOnClickListener(this);
            btn_back.setVisibility(View.INVISIBLE);
        } else {
            iv_arrow.setVisibility(View.INVISIBLE);
            btn_back.setVisibility(View.INVISIBLE);
        }
        if (getActivity() instanceof MainActivity) {
            iv_arrow.setVisibility(View.VISIBLE);
            rl_header_search.setOnClickListener(this);
            btn_back.setVisibility(View.INVISIBLE);
        } else {
            iv_arrow.setVisibility(View.INVISIBLE);
            btn_back.setVisibility(View.INVISIBLE);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh is posted to the layout's queue so the spinner shows once the view is laid
        // out. Only getData's handling of a non-null response turns the spinner off again.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    // Fetching data from server
                    getData();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (Utils.isOnline(getActivity())) {
            mPRefs.getBoolean("order_api", true);
        }
        drawer_layout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // The drawer is locked closed, so swipes cannot open it. It opens only through the right
        // title and closes through the apply button.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        right_drawer = (LinearLayout) view.findViewById(R.id.right_drawer);
        Button btn_apply = (Button) view.findViewById(R.id.btn_filter_apply);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText("Order Status");
        ((TextView) view.findViewById(R.id.txt_reset)).setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        chipCloud = (ChipCloud) view.findViewById(R.id.chip_cloud);
        LinearLayout ll_right_title = (LinearLayout) view.findViewById(R.id.ll_right_title);
        ll_right_title.setOnClickListener(this);

    }

    /**
     * Builds one swipe action per row. Because the menu has one item, the click handler only ever
     * gets index 0.
     */
    void listviewLinsner() {
        // add swipe item
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
                item2.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                item2.setBackground(R.drawable.swipe_more);
                menu.addMenuItem(item2);
            }
        };
        listview.setMenuCreator(creator);

        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Rows are looked up in the adapter's list of every row shown. The catch covers a
                // position past its end.
                if (adapter.models != null && adapter.models.size() > 0) {
                    try {
                        OrderModel orderModel = adapter.models.get(position);
                        switch (index) {
                            case 0:
                                // Passes comp_ord_id, falling back to order_id when it is 0,
                                // together with flag 1, which makes the sheet show the action view
                                // rather than the status view.
                                popupOrderAction_NewView(orderModel.getOrder_status_name(), orderModel.getOrder_id(), orderModel.getComp_ord_id() == 0 ? orderModel.getOrder_id() : orderModel.getComp_ord_id(), 1, position);
                                break;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // set SwipeListener
        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
                listview.smoothOpenMenu(position);
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // set MenuStateChangeListener
        listview.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }

            @Override
            public void onMenuClose(int position) {

            }
        });

        // load the next page when scrolled to the bottom
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0 and records the previous first visible row, so only downward scrolls
            // trigger paging.
            private int lastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Any scroll clears flagOnResume. The next page loads when the first visible row moved
            // down, the last row is on screen, and the list is not empty. For example, 25 rows
            // with first 18 and visible 7 gives 18 + 7 = 25, so a load starts.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                flagOnResume = false;
                if (lastFirstVisibleItem < firstVisibleItem) {
                    if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                        if (totalItemCount != 0) {
                            // A last-loaded page with fewer than 25 rows is taken as the end of
                            // the list, so nothing more is requested.
                            if (models.size() >= 25)
                                setData();

                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });


    }

    @Override
    public void onStop() {
        mPRefs.edit().putInt("order_db_start", 0).apply();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mPRefs.edit().putInt("order_db_start", 0).apply();
        if (mMessageReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == R.id.rl_header_search) {
            Intent intent = new Intent(getActivity(), PickOrganizationActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.btn_right_title) {
            Intent intent = new Intent(getActivity(), LogNewOrderActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.btn_filter_apply) {
            drawer_layout.closeDrawer(right_drawer);
            // Closes the drawer and reruns the query on the UI thread with offset 0 and user id 0,
            // replacing the listed rows. For example, ids 105, 101 and 99 sort descending and
            // leave the cursor at 99, so scrolling continues after it.
            models = new ArrayList<>();
            // Applies the chip filter from the start and replaces the rows already listed.
            adapter.models.clear();
            models = db.getCustomerOrders(organization_id, selected, 0, USER_TYPE, 0, getContext(), isSalesMan);
            Collections.sort(models, new Comparator<OrderModel>() {
                @Override
                public int compare(OrderModel birthday, OrderModel other) {
                    // Subtracting the ids sorts rows by descending order_id: an order with id 120
                    // comes before one with id 95.
                    return other.getOrder_id() - birthday.getOrder_id();
                }
            });
            adapter.addModels(models);
            if (models.size() > 0) {
                mPRefs.edit().putInt("order_db_start", models.get(models.size() - 1).getOrder_id()).apply();
            }
        } else if (view.getId() == R.id.txt_reset) {
            // Clears the filter string and the chips; the chips stay selectable (MULTI).
            chipCloud.setMode(ChipCloud.Mode.NONE);
            chipCloud.setMode(ChipCloud.Mode.MULTI);
            selected = "";
        } else if (view.getId() == R.id.ll_right_title) {
            drawer_layout.openDrawer(right_drawer);
        }
    }

    /**
     * Runs the request on a new thread with the stored "timestamp_order" and a limit of 50, then
     * posts the reply to the UI thread for AddData.addOrderListfub. Nothing is posted once the
     * fragment has no activity, and a null reply leaves the spinner running. The adapter is not
     * touched here.
     */
    void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String timeSatamp = mPRefs.getString("timestamp_order", "");

                final String strRes = WebAccess.executeGetRequest("order/lists?" + "comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timeSatamp + "&limit=50", mPRefs.getString("TOKEN", ""));
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (strRes != null) {
                                try {
                                    swipeRefreshLayout.setRefreshing(false);
                                    AddData.addOrderListfub(strRes, mPRefs, db, getContext());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            }
        }).start();
    }

    /**
     * Pops the fragment back stack if it has entries, and does nothing otherwise.
     */
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Edits are allowed only when a rights row exists whose is_selected is "true". Its order_type
     * must be "All", or "self" with USER_ID equal to the order's user. With "days" and a non-zero
     * duration, the order must be newer: for duration 3, an order aged 2 days can be edited and
     * one aged 3 cannot.
     */
    private void EditOrder(int order_id, int comp_order_id) {
        List<ProductModel> listProducts = new ArrayList<>();
        List<ProductModel> modelList = db.getOfflineProducts(order_id);
        for (int i = 0; i < modelList.size(); i++) {
            modelList.get(i).setSelected(true);
        }

        System.out.println("jsonObject " + new Gson().toJsonTree(modelList).toString());

        JsonArray jsonObject = (JsonArray) new Gson().toJsonTree(modelList);
        listProducts.addAll(modelList);
        OrderDetailModel orderDetailModel = db.getOrderDetails(order_id);
        OrderBasedSetting_Rights_Model orderEditID = db.getOrderEditID(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), "Edit Order");
        try {
            if (orderEditID != null && orderEditID.order_type != null && orderEditID.is_selected != null && orderEditID.is_selected.equalsIgnoreCase("true")) {
                mPRefs.getString("USER_ID", "");
                if ((orderEditID.order_type != null && orderEditID.order_type.equalsIgnoreCase("self") && mPRefs.getString("USER_ID", "").equalsIgnoreCase("" + orderDetailModel.getOrder_user_id())) || orderEditID.order_type.equalsIgnoreCase("All")) {
                    if (orderEditID.duration_type != null && orderEditID.duration != 0 && orderEditID.duration_type.equalsIgnoreCase("days")) {
                        long diff = Utils.getCalculatedDays(orderDetailModel.getOrder_add_date());
                        if (diff < orderEditID.duration) {
                            callEditOrder(orderDetailModel, order_id);
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("Oops...").setContentText("You don't have permission to edit this order").show();
                            System.out.println("Days is greather then");
                        }

                    } else {
                        callEditOrder(orderDetailModel, order_id);
                    }

                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Oops...").setContentText("No permission! Please contact admin.").show();
                }


            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText("Oops...").setContentText("No permission! Please contact admin.").show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Hands both ids to OrderSupplyCancelActivity. The permission check is done by the caller in
     * the sheet.
     */
    private void cancelOrder(int order_id, int comp_order_id) {
        Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("comp_order_id", comp_order_id);
        startActivity(intent);
    }

    /**
     * Opens OrderCheckOutActivity in "clone" mode for the order. funAddCloneOrderProduct runs on a
     * new ProductCardClass before the screen starts. On Lollipop and later it starts with a scene
     * transition and no result. Earlier versions use startActivityForResult with request code 1.
     */
    private void callEditOrder(OrderDetailModel orderDetailModel, int order_id) {
        System.out.println("jsonObjectorderDetailModel " + new Gson().toJsonTree(orderDetailModel).toString());
        String str = "";
        HashMap<String, String> map = new HashMap<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(getContext(), OrderCheckOutActivity.class);
            // The customer branch takes its type and id from the customer fields. Any other
            // order_type, including null, takes them from the supplier fields.
            if (orderDetailModel.getOrder_type() != null && orderDetailModel.getOrder_type().equals("customer")) {
                map.put("selected_cust_type_id", String.valueOf(orderDetailModel.getCust_type_id()));
                intent.putExtra("selected_sup_type_id", orderDetailModel.getCust_type_id());
                intent.putExtra("Cust_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
            } else {
                map.put("selected_cust_type_id", String.valueOf(orderDetailModel.getSup_type_id()));
                intent.putExtra("selected_sup_type_id", orderDetailModel.getSup_type_id());
                intent.putExtra("Cust_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
            }

            intent.putExtra("firstTime", "0");
            intent.putExtra("firstTime", "0");
            intent.putExtra("visit_id", "0");
            intent.putExtra("visit_intime", "0");
            intent.putExtra("act_come_type", "clone");
            intent.putExtra("order_id", order_id);
            if ("customer".equalsIgnoreCase(orderDetailModel.getOrder_type())) {
                str = "customer";
                map.put("user_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
                map.put("user_name", orderDetailModel.getOrder_cust_name());
                map.put("user_type", str);
                cardModel = new ProductCardClass(getContext(), mPRefs, db, map);
                intent.putExtra("map", map);
                cardModel.funAddCloneOrderProduct(orderDetailModel, orderDetailModel.getOrder_cust_id());
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
            } else {
                str = "supplier";
                map.put("user_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
                map.put("user_name", orderDetailModel.getOrder_sup_name());
                map.put("user_type", str);
                cardModel = new ProductCardClass(getContext(), mPRefs, db, map);
                cardModel.funAddCloneOrderProduct(orderDetailModel, orderDetailModel.getSup_type_id());
                intent.putExtra("map", map);
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
            }

        } else {
            Intent intent = new Intent(getContext(), OrderCheckOutActivity.class);
            if (orderDetailModel.getOrder_type() != null && orderDetailModel.getOrder_type().equals("customer")) {
                map.put("selected_cust_type_id", String.valueOf(orderDetailModel.getCust_type_id()));
                intent.putExtra("selected_sup_type_id", orderDetailModel.getCust_type_id());
                intent.putExtra("Cust_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
            } else {
                map.put("selected_cust_type_id", String.valueOf(orderDetailModel.getSup_type_id()));
                intent.putExtra("selected_sup_type_id", orderDetailModel.getSup_type_id());
                intent.putExtra("Cust_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
            }
            intent.putExtra("firstTime", "0");
            intent.putExtra("firstTime", "0");
            intent.putExtra("visit_id", "0");
            intent.putExtra("visit_intime", "0");
            intent.putExtra("act_come_type", "clone");
            intent.putExtra("order_id", order_id);

            if ("customer".equalsIgnoreCase(orderDetailModel.getOrder_type())) {
                str = "customer";
                map.put("user_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
                map.put("user_name", orderDetailModel.getOrder_cust_name());
                map.put("user_type", str);
                cardModel = new ProductCardClass(getContext(), mPRefs, db, map);
                intent.putExtra("map", map);
                cardModel.funAddCloneOrderProduct(orderDetailModel, orderDetailModel.getOrder_cust_id());
                startActivityForResult(intent, 1);
            } else {
                str = "supplier";
                map.put("user_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
                map.put("user_name", orderDetailModel.getOrder_sup_name());
                map.put("user_type", str);
                cardModel = new ProductCardClass(getContext(), mPRefs, db, map);
                cardModel.funAddCloneOrderProduct(orderDetailModel, orderDetailModel.getSup_type_id());
                intent.putExtra("map", map);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Returns false only when a rights row exists and its is_selected is non-null and not "true"
     * (case ignored). For example, "false" gives false, while "TRUE", a null flag, or no row at
     * all give true.
     */
    private boolean checkAddOrderSetting(String title) {
        OrderBasedSetting_Rights_Model orderEditID = db.getOrderEditID(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), title);
        if (orderEditID != null) {
            if (orderEditID != null && orderEditID.is_selected != null && orderEditID.is_selected.equalsIgnoreCase("true")) {
                return true;
            } else if (orderEditID.is_selected == null) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * flag 2 shows the status-change view and any other value shows the action view; the swipe
     * menu passes 1. Listeners are attached before the sheet is shown at the end, and each one
     * dismisses the sheet when it fires.
     */
    void popupOrderAction_NewView(String orderstatus, int order_id, int comp_order_id, int flag, int position) {
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.popup_order_new, null);
        if (flag != 2) {
            sheetView.findViewById(R.id.firstView).setVisibility(View.VISIBLE);
            sheetView.findViewById(R.id.linearSecondView).setVisibility(View.GONE);
            // Labels come from the company's settings, with the literal fallbacks "Edit" and
            // "cancelValue" when a label is null or empty. Both rows are hidden anyway, but their
            // text is still set.
            String editOrder = db.getOrderEditLabel(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), "Edit Order");
            String cancelOrder = db.getOrderEditLabel(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), "Cancel Order");

            sheetView.findViewById(R.id.tv_edit).setVisibility(View.GONE);
            sheetView.findViewById(R.id.tv_cancelOrder1).setVisibility(View.GONE);
            ((TextView) sheetView.findViewById(R.id.tv_edit)).setText(editOrder == null || editOrder.isEmpty() ? "Edit" : editOrder);
            ((TextView) sheetView.findViewById(R.id.tv_cancelOrder1)).setText(cancelOrder == null || cancelOrder.isEmpty() ? "cancelValue" : cancelOrder);

            // Dispatched and part-dispatched orders get grey labels and no edit listener. The
            // cancel listener is skipped only for exactly "Order Dispatched", so a part-dispatched
            // order can still be cancelled.
            if (orderstatus.equalsIgnoreCase("Order Dispatched") || orderstatus.equalsIgnoreCase("Part - Order Dispatched")) {
                ((TextView) sheetView.findViewById(R.id.tv_edit)).setTextColor(getActivity().getResources().getColor(R.color.gray_light____));
                ((TextView) sheetView.findViewById(R.id.tv_cancelOrder1)).setTextColor(getActivity().getResources().getColor(R.color.gray_light____));

            } else {
                sheetView.findViewById(R.id.rel_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomsheet.isSheetShowing()) {
                            bottomsheet.dismissSheet();
                        }
                        EditOrder(order_id, comp_order_id);
                    }
                });
            }
            if (!orderstatus.equalsIgnoreCase("Order Dispatched")) {
                sheetView.findViewById(R.id.rel_cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomsheet.isSheetShowing()) {
                            bottomsheet.dismissSheet();
                        }
                        if (checkAddOrderSetting("Cancel Order")) {
                            cancelOrder(order_id, comp_order_id);
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("Oops...").setContentText("No permission! Please contact admin.").show();
                        }
                    }
                });
            }
            // Clone copies the order into ProductListActivity. It first checks whether the order's
            // customer or supplier id is available; if not, it shows a toast naming the customer.
            // The map is handed to the intent before its user fields are filled in.
            sheetView.findViewById(R.id.rel_clone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ProductModel> listProducts = new ArrayList<>();
                    List<ProductModel> modelList = db.getOfflineProducts(order_id);
                    for (int i = 0; i < modelList.size(); i++) {
                        modelList.get(i).setSelected(true);
                    }
                    System.out.println("jsonObject " + new Gson().toJsonTree(modelList).toString());
                    listProducts.addAll(modelList);
                    OrderDetailModel orderDetailModel = db.getOrderDetails(order_id);
                    System.out.println("jsonObjectorderDetailModel " + new Gson().toJsonTree(orderDetailModel).toString());
                    String str = "";
                    HashMap<String, String> map = new HashMap<>();
                    Intent intent = new Intent(getActivity(), ProductListActivity.class);
                    if (orderDetailModel.getOrder_type() != null && orderDetailModel.getOrder_type().equals("customer")) {
                        map.put("selected_cust_type_id", String.valueOf(orderDetailModel.getCust_type_id()));
                        intent.putExtra("selected_sup_type_id", orderDetailModel.getCust_type_id());
                    } else {
                        map.put("selected_cust_type_id", String.valueOf(orderDetailModel.getSup_type_id()));
                        intent.putExtra("selected_sup_type_id", orderDetailModel.getSup_type_id());
                    }
                    intent.putExtra("map", map);
                    intent.putExtra("firstTime", "0");

                    intent.putExtra("visit_id", "0");
                    intent.putExtra("visit_intime", "0");
                    intent.putExtra("act_come_type", "clone");
                    if ("customer".equalsIgnoreCase(orderDetailModel.getOrder_type())) {
                        boolean result = db.CheckIdAvailableinCustomer(orderDetailModel.getOrder_cust_id());

                        if (result) {
                            str = "customer";
                            map.put("user_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
                            map.put("user_name", orderDetailModel.getOrder_cust_name());
                            map.put("user_type", str);
                            cardModel = new ProductCardClass(getContext(), mPRefs, db, map);
                            cardModel.funAddCloneOrderProduct(orderDetailModel, orderDetailModel.getOrder_cust_id());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                            } else {
                                startActivityForResult(intent, 1);
                            }

                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + orderDetailModel.getOrder_cust_name(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        boolean result = db.CheckIdAvailableinSupplier(orderDetailModel.getOrder_sup_id());
                        if (result) {
                            str = "supplier";
                            map.put("user_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
                            map.put("user_name", orderDetailModel.getOrder_sup_name());
                            map.put("user_type", str);
                            cardModel = new ProductCardClass(getContext(), mPRefs, db, map);
                            cardModel.funAddCloneOrderProduct(orderDetailModel, orderDetailModel.getSup_type_id());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                            } else {
                                startActivityForResult(intent, 1);
                            }

                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + orderDetailModel.getOrder_cust_name(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                    }

                }
            });
            // When online, the order id is remembered and the permission check may start the
            // download straight away. When offline, a dialog reports it and dismisses the sheet on
            // OK.
            sheetView.findViewById(R.id.rel_sharepdf).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isOnline(getActivity())) {
                        mOrder_id = order_id;
                        checkPermission();
                        if (bottomsheet.isSheetShowing()) {
                            bottomsheet.dismissSheet();
                        }
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        // set dialog message
                        alertDialogBuilder
                                .setMessage("No Internet")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        if (bottomsheet.isSheetShowing()) {
                                            bottomsheet.dismissSheet();
                                        }
                                    }
                                });
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();

                    }
                }
            });
            // The Excel action only shows a toast and closes the sheet.
            sheetView.findViewById(R.id.rel_shareexcel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "comeing soon", Toast.LENGTH_SHORT).show();
                    if (bottomsheet.isSheetShowing()) {
                        bottomsheet.dismissSheet();
                    }
                }
            });
        } else {
            ((TextView) sheetView.findViewById(R.id.txt_popup_title)).setText("Change Order Status");
            // The status view picks its labels and listeners from the order status. "Order
            // Dispatched" gets grey labels and no listeners. "Part - Order Dispatched" offers only
            // pre-close, sent as "pre-closed". Any other status offers confirm, sent as
            // "Confirmed" after the "Confirm Order" right passes.
            sheetView.findViewById(R.id.rel_cancelorderView).setVisibility(View.VISIBLE);
            sheetView.findViewById(R.id.firstView).setVisibility(View.GONE);
            sheetView.findViewById(R.id.linearSecondView).setVisibility(View.VISIBLE);
            String confirmOrder = db.getOrderEditLabel(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), "Order Confirmation");
            String cancelValue = db.getOrderEditLabel(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), "Cancel Order");

            if (orderstatus.equalsIgnoreCase("Order Dispatched")) {
                ((TextView) sheetView.findViewById(R.id.tv_confirm)).setText("Pre-Close");
                ((TextView) sheetView.findViewById(R.id.tv_cancelOrder)).setTextColor(getActivity().getResources().getColor(R.color.gray_light____));
                ((TextView) sheetView.findViewById(R.id.tv_confirm)).setTextColor(getActivity().getResources().getColor(R.color.gray_light____));

            } else if (orderstatus.equalsIgnoreCase("Part - Order Dispatched")) {
                ((TextView) sheetView.findViewById(R.id.tv_confirm)).setText("Pre-Close");
                sheetView.findViewById(R.id.rel_cancelorderView).setVisibility(View.GONE);
                sheetView.findViewById(R.id.rel_confirm_order).setOnClickListener(view -> {
                    changeOrderStatus(order_id, "pre-closed", position);
                    bottomsheet.dismissSheet();
                });
            } else {
                ((TextView)  sheetView.findViewById(R.id.tv_confirm)).setText(confirmOrder == null || confirmOrder.isEmpty() ? "Confirm Order" : confirmOrder);
                ((TextView)  sheetView.findViewById(R.id.tv_cancelOrder)).setText(cancelValue == null || cancelValue.isEmpty() ? "Edit" : cancelValue);

                sheetView.findViewById(R.id.rel_cancelorderView).setVisibility(View.GONE);
                // The cancel row gets a listener that sends "Cancelled" after the "Cancel Order"
                // right passes, but the row was hidden just above.
                sheetView.findViewById(R.id.rel_cancelorderView).setOnClickListener(view -> {
                    if (checkAddOrderSetting("Cancel Order")) {
                        changeOrderStatus(order_id, "Cancelled", position);
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("Oops...").setContentText("No permission! Please contact admin.").show();
                        System.out.println("Days is greather then");
                    }
                    bottomsheet.dismissSheet();

                });
                sheetView.findViewById(R.id.rel_confirm_order).setOnClickListener(view -> {
                    if (checkAddOrderSetting("Confirm Order")) {
                        changeOrderStatus(order_id, "Confirmed", position);
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("Oops...").setContentText("No permission! Please contact admin.").show();
                        System.out.println("Days is greather then");
                    }
                    bottomsheet.dismissSheet();

                });

            }
            // User type 7 never sees the confirm row, whatever the order status.
            if (USER_TYPE == 7) {
                sheetView.findViewById(R.id.rel_confirm_order).setVisibility(View.GONE);
            } else {
                sheetView.findViewById(R.id.rel_confirm_order).setVisibility(View.VISIBLE);
            }
        }
        bottomsheet.showWithSheetView(sheetView);

    }

    /**
     * Attaches the same cancel and confirm listeners as the status view's default branch. The
     * orderstatus and cancelOrder parameters are not read.
     */
    private void orderClickLinear(View sheetView, int order_id, int position, String orderstatus, String cancelOrder) {
        sheetView.findViewById(R.id.rel_cancelorderView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAddOrderSetting("Cancel Order")) {
                    changeOrderStatus(order_id, "Cancelled", position);
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Oops...").setContentText("No permission! Please contact admin.").show();
                    System.out.println("Days is greather then");
                }
                bottomsheet.dismissSheet();

            }

        });
        sheetView.findViewById(R.id.rel_confirm_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAddOrderSetting("Confirm Order")) {
                    changeOrderStatus(order_id, "Confirmed", position);
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Oops...").setContentText("No permission! Please contact admin.").show();
                    System.out.println("Days is greather then");
                }
                bottomsheet.dismissSheet();

            }
        });
    }

    /**
     * Passes the colour resource straight to the refresh layout's spinner.
     */
    public void setColorScheme(int resourceId) {
        swipeRefreshLayout.setColorScheme(resourceId);
    }

    /**
     * Asks the server for an invoice URL while a progress dialog is shown. A JSON reply with
     * status true and a non-empty "url" starts DownloadTask: for order 57 the file is
     * order_invoice_57.pdf. Any other reply, or a JSON error, gives a toast. The dialog is closed
     * on the UI thread afterwards.
     */
    public void getPdfDownalodLink(String order_id) {
        Utils.showProgressDialog(getActivity(), "Please wait");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String timeSatamp = mPRefs.getString("timestamp_order", "");

                final String strRes = WebAccess.executeGetRequest("order/generateOrderInvoiceURL?" + "comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&download=pdf&order_id=" + order_id, mPRefs.getString("TOKEN", ""));
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (strRes != null && !strRes.isEmpty() && !strRes.equalsIgnoreCase("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(strRes);
                                    if (jsonObject.getBoolean("status") && jsonObject.has("url") && jsonObject.getString("url") != null && !jsonObject.getString("url").equalsIgnoreCase("") && !jsonObject.getString("url").isEmpty()) {
                                        String filename = "order_invoice_" + order_id + ".pdf";
                                        DownloadTask downloadTask = new DownloadTask(getContext(), filename);
                                        downloadTask.execute(jsonObject.getString("url"));
                                    } else {
                                        Toast.makeText(getContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    Toast.makeText(getContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(getContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();

                            }
                            Utils.dismissProgressDialog();
                        }
                    });
            }
        }).start();
    }

    /**
     * Sends val (for example "Confirmed" or "pre-closed") for the order on a worker thread. A
     * reply with status false shows its "message". A reply with success true stores any tracking
     * entries and updates the local status. A missing "success" key throws JSONException, which
     * ends in the generic toast.
     */
    public void changeOrderStatus(int order_id, String val, int position) {
        Utils.showProgressDialog(getActivity(), "Please wait");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strRes = WebAccess.executeGetRequest("order/actionApp?" + "comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&format=json&id=" + order_id + "&" + "val=" + val, mPRefs.getString("TOKEN", ""));
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("Status@@@ " + strRes);
                            if (strRes != null && !strRes.isEmpty() && !strRes.equalsIgnoreCase("")) {

                                try {
                                    JSONObject jsonObject = new JSONObject(strRes);
                                    if (jsonObject.has("status") && !jsonObject.getBoolean("status")) {
                                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    } else if (jsonObject.getBoolean("success")) {

                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        // Tracking entries are parsed with this date pattern, so
                                        // their date fields must be written in it.
                                        gsonBuilder.setDateFormat("M/d/yy hh:mm a");   // DATE FORMAT.
                                        Gson gson = gsonBuilder.create();
                                        if (jsonObject.has("order_details")) {
                                            JSONObject order_details = jsonObject.getJSONObject("order_details");
                                            if (order_details.has("order_tracking")) {
                                                List<OrderTracker_Model> orderTracker_models = Arrays.asList(gson.fromJson(jsonObject.getJSONObject("order_details").getJSONArray("order_tracking").toString(), OrderTracker_Model[].class));
                                                if (orderTracker_models.size() > 0 && orderTracker_models != null) {
                                                    db.addOrderTracker(orderTracker_models);
                                                }
                                            }
                                        }
                                        // The row at position is relabelled only when the local
                                        // update returns 0 or more. The adapter then shows val as
                                        // the status text.
                                        int result = db.changesOrderStatus(order_id, val);
                                        if (result >= 0) {
                                            adapter.changeStatus(position, val);
                                            Toast.makeText(getContext(), "Order status changed successfully", Toast.LENGTH_SHORT).show();

                                        }

                                    } else {
                                        Toast.makeText(getContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    Toast.makeText(getContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show();
                            }
                            Utils.dismissProgressDialog();

                        }
                    });
            }
        }).start();
    }

    // Stores one order from the server locally, updating it when it is already present.
    private void setParsingObject(JSONObject object) {
        try {
            // Existing orders are updated and have their product rows deleted and rebuilt. New
            // orders are inserted together with the visit preferences. getString and getInt throw
            // on a missing key, which skips the order and prints the trace; optString and optInt
            // fall back to empty or zero instead.
            boolean isAvailable = db.CheckIdAvailableOrder(object.getInt("ord_id"));
            if (isAvailable) {
                String orderType = object.getInt("cust_id") != 0 ? "customer" : "supplier";
                String discountType = object.getString("discount_type");
                String custSupDiscountType = object.getString("cust_sup_discount_type");
                String schemeDiscountType = object.getString("scheme_discount_type");
                // A "%" type takes the percentage field, another non-empty type takes the value
                // field, and an empty type gives "". For example, type "%" with discount_pecentage
                // "5" gives "5".
                String discountValue = object.optString("discount_type") != null && !object.optString("discount_type").isEmpty()
                        && !object.optString("discount_type").equalsIgnoreCase("")
                        ? (object.optString("discount_type").equalsIgnoreCase("%")
                        ? object.getString("discount_pecentage") : object.getString("discount_value")) : "";
                String custSupDiscountValue = object.optString("cust_sup_discount_type") != null
                        && !object.optString("cust_sup_discount_type").isEmpty()
                        && !object.optString("cust_sup_discount_type").equalsIgnoreCase("")
                        ? (object.optString("cust_sup_discount_type").equalsIgnoreCase("%")
                        ? object.getString("cust_sup_discount_percentage") : object.getString("cust_sup_discount_value")) : "";
                String schemeDiscountValue = object.optString("scheme_discount_type") != null
                        && !object.optString("scheme_discount_type").isEmpty()
                        && !object.optString("scheme_discount_type").equalsIgnoreCase("")
                        ? (object.optString("scheme_discount_type").equalsIgnoreCase("%")
                        ? object.getString("scheme_discount_percentage") : object.getString("scheme_discount_value")) : "";
                if (db.updateOW_Orders(object.getInt("ord_id"), object.optInt("comp_ord_id"),
                        object.getString("cust_name"), object.getString("sup_name"), object.optInt("status"),
                        object.getString("add_dt"), object.getString("user_fname"), object.getInt("user_id"),
                        object.getInt("cust_id"), object.getInt("sup_id"), object.getInt("sup_assigned"),
                        object.getString("sup_assigned_name"), orderType, (float) object.optDouble("total_price", 0),
                        object.getInt("org_id"), object.getInt("add_by"), object.getString("add_by_name"),
                        object.getInt("mdf_by"), object.getString("mdf_by_name"), object.getString("status_name"),
                        object.getString("latitude"), object.getString("longitude"), object.getString("comments"),
                        object.optString("other_comments"), object.getString("delivery_address"),
                        object.optString("before_discount_amount"), object.getString("mdf_dt"),
                        object.optInt("cust_type_id"), object.optInt("sup_type_id"), object.optInt("total_placed_qty"),
                        object.getInt("total_qty"), false, object.optString("after_discount_amount"),
                        object.optString("cust_sup_discount_percentage"), object.optString("discount_pecentage"),
                        object.optString("handling_charge"), discountType, schemeDiscountType, schemeDiscountValue,
                        custSupDiscountType, custSupDiscountValue, discountValue, "",
                        object.optString("terms_conditions"), "", 0, object.optDouble("total_amount_saved")) != -1) {
                    JSONArray products = object.getJSONArray("products");
                    // Deleting the old detail rows first keeps a product removed on the server
                    // from staying on the local order.
                    db.deleteOrderDetails(object.getInt("ord_id"));
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        // The text "null", an empty value, or 0 all become 1, so each product
                        // counts at least one unit per case. For example, "12" gives 12.
                        int casesPerUnit = !product.optString("cases_per_unit").equals("null")
                                && !product.optString("cases_per_unit").isEmpty()
                                && product.optInt("cases_per_unit") != 0 ? product.optInt("cases_per_unit") : 1;
                        db.addOrderDetails(product.optInt("prod_id"), product.optString("sku"),
                                product.optString("prod_name"), product.optString("prod_image"),
                                product.optInt("qty"), product.optInt("prod_min_qty"),
                                Float.parseFloat(product.optString("prod_price")), object.optInt("ord_id"),
                                product.optInt("supplied_qty"), product.optInt("pending_qty"),
                                product.optString("uom_qty"), product.optString("uom_name"),
                                product.optString("prod_gst"), casesPerUnit, product.optInt("cases_qty"),
                                product.optInt("unit"), product.optString("cgst"), product.optString("sgst"),
                                product.optString("mrp"), product.optString("gst_type"),
                                product.optString("product_igstprice"), product.optString("product_cgstprice"),
                                product.optString("product_sgstprice"), product.optString("discounted_amount"),
                                product.optInt("product_variant_id"), product.optInt("product_id"),
                                product.optString("variant_attributes"), product.optInt("ord_metadata_id"),
                                product.optDouble("prod_mrp"), product.optDouble("saved_in_percentage"),
                                product.optDouble("saved_in_amount"), product.optString("weight"));
                    }
                }
            } else {
                String discountType = object.getString("discount_type");
                String custSupDiscountType = object.getString("cust_sup_discount_type");
                String schemeDiscountType = object.getString("scheme_discount_type");
                String orderType = object.getInt("cust_id") != 0 ? "customer" : "supplier";
                String discountValue = object.optString("discount_type") != null && !object.optString("discount_type").isEmpty()
                        && !object.optString("discount_type").equalsIgnoreCase("")
                        ? (object.optString("discount_type").equalsIgnoreCase("%")
                        ? object.getString("discount_pecentage") : object.getString("discount_value")) : "";
                String custSupDiscountValue = object.optString("cust_sup_discount_type") != null
                        && !object.optString("cust_sup_discount_type").isEmpty()
                        && !object.optString("cust_sup_discount_type").equalsIgnoreCase("")
                        ? (object.optString("cust_sup_discount_type").equalsIgnoreCase("%")
                        ? object.getString("cust_sup_discount_percentage") : object.getString("cust_sup_discount_value")) : "";
                String schemeDiscountValue = object.optString("scheme_discount_type") != null
                        && !object.optString("scheme_discount_type").isEmpty()
                        && !object.optString("scheme_discount_type").equalsIgnoreCase("")
                        ? (object.optString("scheme_discount_type").equalsIgnoreCase("%")
                        ? object.getString("scheme_discount_percentage") : object.getString("scheme_discount_value")) : "";
                if (db.addOWOrders(object.getInt("ord_id"), object.optInt("comp_ord_id"), object.getString("cust_name"),
                        object.getString("sup_name"), object.optString("status"), object.getString("add_dt"),
                        object.getString("user_fname"), object.getInt("user_id"), object.getInt("cust_id"),
                        object.getInt("sup_id"), object.getInt("sup_assigned"), object.getString("sup_assigned_name"),
                        orderType, (float) object.optDouble("total_price", 0), object.getInt("org_id"),
                        object.getInt("add_by"), object.getString("add_by_name"), object.getInt("mdf_by"),
                        object.getString("mdf_by_name"), object.getString("status_name"), object.getString("latitude"),
                        object.getString("longitude"), object.getString("comments"), object.optString("other_comments"),
                        object.getString("delivery_address"), object.optString("before_discount_amount"),
                        object.getString("mdf_dt"), object.optInt("cust_type_id"), object.optInt("sup_type_id"),
                        object.optInt("total_placed_qty"), object.getInt("total_qty"), false,
                        object.optString("after_discount_amount"), object.optString("cust_sup_discount_percentage"),
                        object.optString("discount_pecentage"), object.optString("handling_charge"),
                        mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),
                        mPRefs.getString("Visit_in_Type", ""), object.getString("add_dt"), null, discountType,
                        schemeDiscountType, schemeDiscountValue, custSupDiscountType, custSupDiscountValue, discountValue,
                        "", object.optString("terms_conditions"), "", 0,
                        object.optString("transportation_by"), object.optDouble("total_amount_saved")) != -1) {
                    JSONArray products = object.getJSONArray("products");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        int casesPerUnit = !product.optString("cases_per_unit").equals("null")
                                && !product.optString("cases_per_unit").isEmpty()
                                && product.optInt("cases_per_unit") != 0 ? product.optInt("cases_per_unit") : 1;
                        db.addOrderDetails(product.optInt("prod_id"), product.optString("sku"),
                                product.optString("prod_name"), product.optString("prod_image"),
                                product.optInt("qty"), product.optInt("prod_min_qty"),
                                Float.parseFloat(product.optString("prod_price")), object.optInt("ord_id"),
                                product.optInt("supplied_qty"), product.optInt("pending_qty"),
                                product.optString("uom_qty"), product.optString("uom_name"),
                                product.optString("prod_gst"), casesPerUnit, product.optInt("cases_qty"),
                                product.optInt("unit"), product.optString("cgst"), product.optString("sgst"),
                                product.optString("mrp"), product.optString("gst_type"),
                                product.optString("product_igstprice"), product.optString("product_cgstprice"),
                                product.optString("product_sgstprice"), product.optString("discounted_amount"),
                                product.optInt("product_variant_id"), product.optInt("product_id"),
                                product.optString("variant_attributes"), product.optInt("ord_metadata_id"),
                                product.optDouble("prod_mrp"), product.optDouble("saved_in_percentage"),
                                product.optDouble("saved_in_amount"), product.optString("weight"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDropDownView(OrderModel orderModel, ViewHolder holder) {

    }


    /**
     * Downloads the invoice into the SalesTrendz folder on external storage and offers it to a
     * share target. A null result means no file: either the response was not 200, or the download
     * failed.
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {

        /**
         * The context comes from getContext when the task is created and is used for the wake
         * lock, the toast and starting the share target.
         */
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private String filename;
        ProgressDialog mProgressDialog;

        DownloadTask(Context context, String filename) {
            this.context = context;
            this.filename = filename;
        }

        @Override
        protected File doInBackground(String... sUrl) {
            // A file already saved under this name is returned without downloading again, so
            // sharing the same order twice reuses the first invoice.
            File file = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz/" + filename);
            if (file.exists()) {
                return file;
            } else {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                // on a failure after the target was chosen, that partial file is deleted and null returned
                file = null;
                try {
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }

                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = connection.getInputStream();
                    // Creates the SalesTrendz folder with mkdir, one level only. If mkdir fails,
                    // `file` still names the folder, opening an output stream on it throws, and
                    // the catch returns null without deleting anything.
                    file = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/");
                    if (!file.exists()) {
                        if (file.mkdir()) {
                            file = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                        }
                    } else {
                        file = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                    }
                    output = new FileOutputStream(file);

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    // Copies in 4096-byte chunks. Progress is published only when the length is
                    // known: 8192 of 16384 bytes gives 50. Cancelling closes the input stream.
                    while ((count = input.read(data)) != -1) {
                        if (isCancelled())
                            input.close();
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0)
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                    return file;
                } catch (Exception e) {
                    // Deletes any partly written file so that the exists check above does not
                    // later return a truncated invoice.
                    if (file != null && file.isFile()) {
                        file.delete();
                    }
                    return null;
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                        ignored.printStackTrace();
                    }

                    if (connection != null)
                        connection.disconnect();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("Downloading");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(File result) {
            mWakeLock.release();
            mProgressDialog.dismiss();
            if (result == null)
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            else {
                File pdfFile = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz/" + filename);
                Uri path;
                if (Build.VERSION.SDK_INT >= 24) {
                    path = FileProvider.getUriForFile(getContext(), getActivity().getPackageName() + ".provider", pdfFile);
                } else {
                    path = Uri.fromFile(pdfFile);
                }
                Intent pdfIntent = new Intent(Intent.ACTION_SEND);
                pdfIntent.setType("application/pdf");
                pdfIntent.putExtra(Intent.EXTRA_STREAM, path);
                pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                try {
                    context.startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No Application Available to View Image", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    getPdfDownalodLink(String.valueOf(mOrder_id));
                } else {
                    Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * If write permission is missing, or write is granted but read is not, both permissions are
     * requested and the download waits for the callback. With both granted, the download starts at
     * once.
     */
    public void checkPermission() {
        int hasPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if ((hasPermission != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                    new String[]{(Manifest.permission.WRITE_EXTERNAL_STORAGE), Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_LOCATION);
        } else {
            int hasPermissionREAD_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if ((hasPermissionREAD_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(
                        new String[]{(Manifest.permission.WRITE_EXTERNAL_STORAGE), Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_LOCATION);

            } else {
                getPdfDownalodLink(String.valueOf(mOrder_id));
            }

        }
    }

    /**
     * Loads one page after the cursor ("order_db_start", default 25). An ordinary list passes user
     * id 0. A salesman, user type 7, or a sub-activity host passes the host intent's "id". The
     * rows are sorted newest first, appended, and the cursor moves to the last (smallest) id.
     */
    public class TaskGetData extends AsyncTask<String, Void, List<OrderModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
            if (USER_TYPE == 4) {
                // User type 4 falls back to the user's first name and then to Utils.getUser. Other
                // types fall back to "Select Org.".
                String user = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(USER_TYPE)));
                txt_subtitle.setText(user);
            } else {
                String user = mPRefs.getString("ORGANISATION_NAME", "Select Org.");
                txt_subtitle.setText(user);
            }
        }

        @Override
        protected void onPostExecute(List<OrderModel> ord) {
            super.onPostExecute(ord);
            adapter.addModels(ord);
            // doInBackground returns the models field itself, so checking models here checks the
            // same list unless another load has replaced it in the meantime.
            if (models.size() > 0) {
                mPRefs.edit().putInt("order_db_start", ord.get(ord.size() - 1).getOrder_id()).apply();
            }
            progressBar.setVisibility(View.GONE);
        }


        @Override
        protected List<OrderModel> doInBackground(String... params) {
            models = new ArrayList<>();
            if (!isSalesMan && USER_TYPE_ID != 7 && !(getActivity() instanceof CustomerSubActivity) && !(MoreBookOrderFragment.this.getActivity() instanceof SupplierSubActivity)) {
                models = db.getCustomerOrders(organization_id, selected, 0, USER_TYPE, mPRefs.getInt("order_db_start", 25), getContext(), isSalesMan);

            } else {
                models = db.getCustomerOrders(organization_id, selected, getActivity().getIntent().getIntExtra("id", 0), USER_TYPE, mPRefs.getInt("order_db_start", 25), getContext(), isSalesMan);

            }
            Collections.sort(models, new Comparator<OrderModel>() {
                @Override
                public int compare(OrderModel birthday, OrderModel other) {
                    return other.getOrder_id() - birthday.getOrder_id();
                }
            });
            return models;
        }
    }

    /**
     * An alternative page loader that leaves its result in `models` and returns null, then appends
     * `models` in onPostExecute and moves the cursor to the last id.
     */
    public class setDataAysc extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
            if (USER_TYPE == 4) {
                String user = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(USER_TYPE)));
                txt_subtitle.setText(user);
            } else {
                String user = mPRefs.getString("ORGANISATION_NAME", "Select Org.");
                txt_subtitle.setText(user);
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            progressBar.setVisibility(View.GONE);
            adapter.addModels(models);
            if (models.size() > 0) {
                mPRefs.edit().putInt("order_db_start", models.get(models.size() - 1).getOrder_id()).apply();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            models = new ArrayList<>();
            // Inside a customer or supplier sub-activity it uses the intent's "id", with offset 0
            // until the first scroll. For a salesman of user type 7 elsewhere it uses the
            // CUSTOMER_ID preference. All other cases pass id 0.
            if ((isSalesMan && USER_TYPE_ID == 7) || (getActivity() instanceof CustomerSubActivity) || (getActivity() instanceof SupplierSubActivity)) {
                if (!(getActivity() instanceof CustomerSubActivity) && !(getActivity() instanceof SupplierSubActivity)) {
                    models = db.getCustomerOrders(organization_id, selected, mPRefs.getInt("CUSTOMER_ID", 0), USER_TYPE, mPRefs.getInt("order_db_start", 25), getContext(), isSalesMan);
                } else {
                    models = db.getCustomerOrders(organization_id, selected, getActivity().getIntent().getIntExtra("id", 0), USER_TYPE, flagOnResume ? 0 : mPRefs.getInt("order_db_start", 25), getContext(), isSalesMan);
                }
            } else {
                models = db.getCustomerOrders(organization_id, selected, 0, USER_TYPE, mPRefs.getInt("order_db_start", 25), getContext(), isSalesMan);
            }
            Collections.sort(models, new Comparator<OrderModel>() {
                @Override
                public int compare(OrderModel birthday, OrderModel other) {
                    return other.getOrder_id() - birthday.getOrder_id();
                }
            });
            return null;
        }
    }

    /**
     * Keeps every listed order in `models`. Positions double as item ids, and the swipe menu and
     * the status updates index this list directly.
     */
    private class customAdapter extends BaseAdapter {
        List<OrderModel> models = new ArrayList<>();
        private LayoutInflater mInflater;
        Context mcontext;
        ViewHolder holder;

        public customAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.mcontext = context;
        }

        /**
         * Positions outside the list are ignored. For example, changing position 2 to "Confirmed"
         * relabels the third row and redraws the list.
         */
        public void changeStatus(int opAdapterPosition, String val) {
            if (this.models != null && this.models.size() > opAdapterPosition) {
                this.models.get(opAdapterPosition).setOrder_status_name(val);
                notifyDataSetChanged();
            }
        }

        /**
         * Appends the rows without checking for repeats, which is why reloads clear the list
         * first.
         */
        public void addModels(List<OrderModel> models) {
            this.models.addAll(models);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public OrderModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.new_ow_order_ui_rowview, null, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder = new ViewHolder(convertView);

            final OrderModel model = getItem(position);

            // Uses the customer name, or the supplier name when that is null or empty.
            holder.shop_name.setText(model.getOrder_cust_name() != null && !model.getOrder_cust_name().isEmpty() ? model.getOrder_cust_name() : model.getOrder_sup_name());
            // Shows comp_ord_id, or order_id when that is 0.
            holder.txt_order_name.setText(MessageFormat.format("Order #{0}", String.valueOf(model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id())));
            // A null or empty status name is shown as "Invoiced".
            holder.txt_order_status.setText(model.getOrder_status_name() != null && !model.getOrder_status_name().isEmpty() ? model.getOrder_status_name() : "Invoiced");
            holder.txt_order_status.setOnClickListener(v -> {

            });
            holder.txt_assign_supplier.setText("Supplier: " + model.getAssign_sup_name());
            // Shows the total quantity, for example "3 items(s) •", and the price follows in its
            // own view.
            holder.txt_order_qty.setText(model.getTotal_qty() + " items(s) \u2022 ");
            holder.txt_order_price.setText(Utils.getFormattedCurrencyString(mPRefs, model.getOrd_total_amount()));
            holder.tv_date.setText(Utils.getDate(model.getOrder_add_date()));

            holder.img_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDropDownView(model, holder);

                }
            });

            return convertView;
        }
    }

    /**
     * Holds the row's views, looked up by id from the inflated row layout.
     */
    private class ViewHolder {
        TextView txt_order_name, txt_order_status, shop_name;
        TextView txt_assign_supplier;
        TextView txt_order_qty;
        TextView txt_order_price;
        TextView txt_date, tv_date, tv_items_cunt;
        ImageView img_open;
        View card_menu;

        public ViewHolder(View view) {

            txt_order_name = view.findViewById(R.id.tv_order_number);
            txt_order_status = view.findViewById(R.id.txt_order_status);
            shop_name = view.findViewById(R.id.shop_name);
            tv_date = view.findViewById(R.id.tv_date);
            txt_order_qty = view.findViewById(R.id.txt_order_qty);
            txt_order_price = view.findViewById(R.id.txt_order_price);
            txt_assign_supplier = view.findViewById(R.id.txt_assign_supplier);
            img_open = view.findViewById(R.id.img_open);
            card_menu = view.findViewById(R.id.card_menu);
        }
    }
}
