/*
 * Shows the organisation's sales reps as a swipeable list, backed by a local database that a
 * server download keeps in step. onResume reads the organisation and period label, may start
 * getData on a background thread, and calls setData when the fragment is visible. getData parses
 * the server's JSON list, writes each record into the database, then calls setData. setData fills
 * the Active/Inactive spinner, whose selection listener loads rows from the database into
 * SalesAdpater. The period label (Today, Weekly, Monthly, Yearly) picks which counters each row
 * shows and which fields the sort chips compare. Swipe buttons and a bottom sheet open detail
 * screens or change a rep's status.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateUserActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Custom.SpinAdapter;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.PickOrganizationActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.SalesmanLiveMapMarker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.FilterModel;
import com.fenratec.salestrendz.model.SpinnerModel;
import com.fenratec.salestrendz.model.UserModel;
import com.squareup.picasso.Picasso;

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
 * The fragment itself handles view clicks, pull-to-refresh and checkbox changes, so every widget
 * registered with "this" goes through onClick, onRefresh or onCheckedChanged.
 */
public class SalesManFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Index into today_filter_list, always kept between 0 and 3. The label it selects is later
     * read back as text to choose which period's counters are shown and sorted.
     */
    int today_filter_pos = 0;
    /**
     * The adapter picks counters by testing the lowercased label for "today", "weekly", "monthly"
     * or "yearly", so changing these words changes which figures rows display.
     */
    String[] today_filter_list = {"Today", "Weekly", "Monthly", "Yearly"};
    SwipeMenuListView listview;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout rr_sync;
    Button btn_filter_apply;
    SearchView searchView;
    ImageButton ib_search, iv_arrow;
    TextView txt_left_title, txt_subtitle;
    Toolbar custom_toolbar;
    /**
     * Current rep list. addModels keeps this same object, so sorting inside the adapter also
     * reorders this field.
     */
    private List<UserModel> models;
    /**
     * All three strings are read from preferences once in onCreateView. USER_ID must be numeric,
     * because the active-list branch passes it to Integer.parseInt.
     */
    private String LABEL_Salesman, USER_ID, COMPANY_ID;
    /**
     * organization_id is re-read on every onResume, so a new organisation takes effect when the
     * fragment comes back; it is -1 when none is stored.
     */
    private int USER_TYPE, organization_id;
    private ImageView iv_icon;
    private SharedPreferences mPRefs;
    private SalesAdpater custom_adapter;
    private DatabaseHandler db;
    private LinearLayout right_drawer, ll_searchview, ll_view;
    private DrawerLayout drawer_layout;
    private CheckBox ckb_today, ckb_week, ckb_month, ckb_year, ckb_overall, ckb_represent, ckb_admin, ckb_lead, ckb_checkedIn,
            ckb_checkedOut, ckb_active_route;
    private ListView listview_represent;
    // setting up filter

    private CheckBox ckb1, ckb2, ckb3, ckb4;


    TextView txt_add, txt_filter_apply;

    /**
     * Hosts the "more" bottom sheet built in showmoreselection; the cancel button and every list
     * choice dismiss it through this field.
     */
    BottomSheetLayout bottomSheetLayout;

    /**
     * Position 0 lists active reps and position 1 inactive ones. The search listener and the
     * spinner's own listener read this position to choose the status passed to the database query.
     */
    Spinner spr_type;
    SpinAdapter spr_Adapter;

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman List Fragment");
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        txt_left_title.setText(today_filter_list[today_filter_pos]);

        // When USER_TYPE is 4, the subtitle uses the organisation name, else the user's first
        // name, else Utils.getUser. Other types fall back to the prompt "Select Org.".
        if (USER_TYPE == 4) {
            String name = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(USER_TYPE)));
            txt_subtitle.setText(name);

        } else {
            String name = mPRefs.getString("ORGANISATION_NAME", "Select Org.");
            txt_subtitle.setText(name);
        }


        // Posting getData to swipeRefreshLayout queues it on the UI thread after the current pass,
        // so the refresh indicator it turns on can draw. When salesman_api is false no download
        // happens and the indicator ends up off. Offline, the indicator is only turned off.
        if (Utils.isOnline(getActivity())) {
            if (mPRefs.getBoolean("salesman_api", true)) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                });
            } else {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }


        // The sync bar is visible only when salesman_api is false, the same case in which no
        // download is started above.
        if (mPRefs.getBoolean("salesman_api", true)) {
            rr_sync.setVisibility(View.GONE);

        } else {
            rr_sync.setVisibility(View.VISIBLE);

        }

        // The list is reloaded only when the fragment is the visible page. setUserVisibleHint
        // covers a fragment that becomes visible after it is already resumed.
        if (getUserVisibleHint()) {
            setData();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.isResumed()) {
            setData();
        }
    }

    /**
     * Installs the spinner listener first and then gives the spinner a new adapter and resets it
     * to position 0. The list itself is filled when the listener reports a selection, not by this
     * method directly.
     */
    void setData() {


        /*************   OnclickListner for Active and Inactive dropdown item*********************/
        spr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Active branch: loads active reps for the current organisation with an empty
                // search text, removes the logged-in user, sorts, and updates both spinner titles.
                if (i == 0) {
                    models = new ArrayList<>();
                    models = db.getSalesMan("", "active", organization_id);
                    // Rows whose user id equals the logged-in USER_ID are removed, so the user
                    // does not see themselves in the active list.
                    for (int a = 0; a < models.size(); a++) {
                        if (models.get(a).getUser_id() == Integer.parseInt(USER_ID)) {
                            models.remove(models.get(a));
                        }
                    }
                    // Sorts by descending user id. For example, ids 12, 7 and 30 are ordered 30,
                    // 12, 7. The same comparator is used in every branch and in search.
                    Collections.sort(models, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel userModel, UserModel userModel2) {
                            return userModel2.getUser_id() - userModel.getUser_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    // The first spinner entry shows the number of rows now in the adapter, for
                    // example "8 Sales Rep." with the default label.
                    spr_Adapter.getItem(0).setTitle1(custom_adapter.getCount() + " " + LABEL_Salesman);
                    // The inactive list is queried separately here only to count it, so the second
                    // spinner entry shows a real number while the active list is displayed.
                    List<UserModel> InactiveModel = db.getSalesMan("", "inactive", organization_id);
                    int inactiveCount = InactiveModel.size();
                    spr_Adapter.getItem(1).setTitle1("Inactive " + LABEL_Salesman);
                    spr_Adapter.getItem(1).setTitle2("(" + inactiveCount + ")");
                    spr_Adapter.notifyDataSetChanged();
                } else if (i == 1) {
                    models = new ArrayList<>();
                    models = db.getSalesMan("", "inactive", organization_id);
                    Collections.sort(models, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel userModel, UserModel userModel2) {
                            return userModel2.getUser_id() - userModel.getUser_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    spr_Adapter.getItem(1).setTitle1("Inactive " + LABEL_Salesman);
                    spr_Adapter.getItem(1).setTitle2("(" + custom_adapter.getCount() + ")");
                    spr_Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Guarded because setData also runs from getData's UI callback, which may arrive after the
        // fragment has detached. The inactive count starts at "(0)" until the listener replaces
        // it.
        if (getActivity() != null) {
            ArrayList<SpinnerModel> SalesmanModel = new ArrayList<SpinnerModel>();
            // The active title uses the adapter's current count, so it shows the previous list
            // size until the listener runs and rewrites it.
            SalesmanModel.add(new SpinnerModel(custom_adapter.getCount() + " " + LABEL_Salesman, ""));
            SalesmanModel.add(new SpinnerModel("Inactive " + LABEL_Salesman, "(" + 0 + ")"));

            spr_Adapter = new SpinAdapter(getActivity(),
                    spr_type,
                    SalesmanModel);
            spr_type.setAdapter(spr_Adapter);
            // Moves the spinner back to the active entry with no animation after each rebuild, so
            // a reload always returns to the active list.
            spr_type.setSelection(0, false);

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sales_man_fragment, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The rep label comes from preferences, falling back to "Sales Rep.", and is reused in the
        // toolbar title and the spinner titles.
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        USER_ID = mPRefs.getString("USER_ID", "");
        COMPANY_ID = mPRefs.getString("COMPANY_ID", "");
        init(view);

        return view;
    }

    /**
     * Binds every view, registers the fragment as listener, and creates both adapters. It must run
     * before onResume, which uses txt_left_title, swipeRefreshLayout and rr_sync.
     */
    void init(View view) {
        spr_type = (Spinner) view.findViewById(R.id.spr_type);
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        custom_toolbar = (Toolbar) view.findViewById(R.id.custom_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(custom_toolbar);
        btn_filter_apply = (Button) view.findViewById(R.id.btn_filter_apply);

        TextView txt_main_title = (TextView) view.findViewById(R.id.txt_main_title);
        txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);

        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        AnimatedIconView icon = (AnimatedIconView) view.findViewById(R.id.icon);
        // Fills the animated notification icon from the database for the logged-in user id.
        Utils.setNotificationValues(getContext(), db, USER_ID, icon);

        ll_searchview = (LinearLayout) view.findViewById(R.id.ll_searchview);
        searchView = (SearchView) view.findViewById(R.id.searchView);
        ib_search = (ImageButton) view.findViewById(R.id.ib_search);

        RelativeLayout rl_header_search = (RelativeLayout) view.findViewById(R.id.rl_header_search);
        txt_filter_apply = (TextView) view.findViewById(R.id.txt_filter_apply);
        iv_arrow = (ImageButton) view.findViewById(R.id.iv_arrow);
        txt_left_title = (TextView) view.findViewById(R.id.txt_left_title);
        txt_add = (TextView) view.findViewById(R.id.txt_add);

        rr_sync = (RelativeLayout) view.findViewById(R.id.rr_sync);

        ImageButton map_icon = (ImageButton) view.findViewById(R.id.map_icon);
        map_icon.setOnClickListener(this);

        Utils.setupUI(view.findViewById(R.id.bottomsheet), getActivity());


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        // For USER_TYPE 4 the add button is removed and the header arrow hidden, but the header
        // stays clickable.
        if (USER_TYPE == 4) {
            txt_add.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.INVISIBLE);
        }


        /************* Right Navigation Drawer  ****************/

        drawer_layout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open by the user. openDrawer from the iv_icon
        // click still opens it in code.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        right_drawer = (LinearLayout) view.findViewById(R.id.right_drawer);
        listview_represent = (ListView) view.findViewById(R.id.listview_represent);

        //CheckBox//
        ckb_today = (CheckBox) view.findViewById(R.id.ckb_today);
        ckb_week = (CheckBox) view.findViewById(R.id.ckb_week);
        ckb_month = (CheckBox) view.findViewById(R.id.ckb_month);
        ckb_year = (CheckBox) view.findViewById(R.id.ckb_year);
        ckb_overall = (CheckBox) view.findViewById(R.id.ckb_overall);
        ckb_represent = (CheckBox) view.findViewById(R.id.ckb_represent);
        ckb_admin = (CheckBox) view.findViewById(R.id.ckb_admin);
        ckb_lead = (CheckBox) view.findViewById(R.id.ckb_lead);
        ckb_checkedIn = (CheckBox) view.findViewById(R.id.ckb_checkedIn);
        ckb_checkedOut = (CheckBox) view.findViewById(R.id.ckb_checkedOut);
        ckb_active_route = (CheckBox) view.findViewById(R.id.ckb_active_route);


        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));

        rl_header_search.setOnClickListener(this);
        txt_left_title.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        searchView.setOnClickListener(this);
        ib_search.setOnClickListener(this);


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


    /*********************Calling SwipeList View Here****************************/

        //Filter//
        TextView textFilter = (TextView) view.findViewById(R.id.txt_filter_subtitle);
        listview = (SwipeMenuListView) view.findViewById(R.id.listview);
        // Both list views use the same ll_empty view as their empty view.
        listview_represent.setEmptyView(view.findViewById(R.id.ll_empty));
        txt_left_title.setText(R.string.txt_today_title);
        txt_main_title.setText(LABEL_Salesman);
        textFilter.setText("Filter Sales Rep");

        // Ten placeholder rows with the same text feed the drawer's RangeAdapter. Their selection
        // is stored in each FilterModel and is not read anywhere else here.
        ArrayList<FilterModel> arrayList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            FilterModel filterModel = new FilterModel();
            filterModel.setName("0 visits in last 24 Hrs");
            arrayList.add(filterModel);
        }

        // custom list here
        custom_adapter = new SalesAdpater(getActivity());
        listview.setAdapter(custom_adapter);
        listview.setEmptyView(view.findViewById(R.id.ll_empty));
        listviewLinsner();

        // Each keystroke re-queries the database for the selected spinner status with the typed
        // text as filter, sorts by descending user id and replaces the adapter's list. Returning
        // false leaves the default SearchView handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (spr_type.getSelectedItemPosition() == 0) {
                    models = new ArrayList<>();
                    models = db.getSalesMan(newText, "active", organization_id);
                    Collections.sort(models, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel userModel, UserModel userModel2) {
                            return userModel2.getUser_id() - userModel.getUser_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    // Only the active entry's title is updated here; the inactive count keeps the
                    // value from the last spinner load.
                    spr_Adapter.getItem(0).setTitle1(custom_adapter.getCount() + " " + LABEL_Salesman);

                    spr_Adapter.notifyDataSetChanged();
                } else if (spr_type.getSelectedItemPosition() == 1) {
                    models = new ArrayList<>();
                    models = db.getSalesMan(newText, "inactive", organization_id);
                    Collections.sort(models, new Comparator<UserModel>() {
                        @Override
                        public int compare(UserModel userModel, UserModel userModel2) {
                            return userModel2.getUser_id() - userModel.getUser_id();
                        }
                    });
                    custom_adapter.addModels(models);

                    spr_Adapter.getItem(1).setTitle1("Inactive " + LABEL_Salesman);
                    spr_Adapter.getItem(1).setTitle2("(" + custom_adapter.getCount() + ")");
                    spr_Adapter.notifyDataSetChanged();
                }

                return false;
            }
        });


        /*************************** Range  *************************************************************/

        RangeAdapter ras = new RangeAdapter(getActivity(), arrayList);
        listview_represent.setAdapter(ras);
        // setOnClickListener replaces any earlier listener, so repeating these calls still leaves
        // the fragment as the single handler.
        rl_header_search.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        txt_left_title.setOnClickListener(this);
        searchView.setOnClickListener(this);


        ckb1 = (CheckBox) view.findViewById(R.id.ckb1);
        ckb2 = (CheckBox) view.findViewById(R.id.ckb2);
        ckb3 = (CheckBox) view.findViewById(R.id.ckb3);
        ckb4 = (CheckBox) view.findViewById(R.id.ckb4);

        // The chips use click listeners rather than onCheckedChanged, so their colours are set in
        // onClick and not by the white/dark rule used for the drawer checkboxes.
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        ckb4.setOnClickListener(this);
        // Background alpha 0 hides each chip's background. onClick raises the selected chip to
        // 255, so only one chip looks highlighted at a time.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        ckb4.getBackground().setAlpha(0);

    }

    @Override
    public void onClick(View view) {
        int dark_color = ContextCompat.getColor(getActivity(), R.color.dark_color);
        int theme_color = ContextCompat.getColor(getActivity(), R.color.theme_color);
        switch (view.getId()) {
            // Each chip case gives the tapped chip the dark colour and full background and resets
            // the other three. By the time the click is handled the chip has already toggled, so
            // isChecked reports the new state: true sorts ascending, false descending.
            case R.id.ckb1:
                ckb1.setTextColor(dark_color);
                ckb2.setTextColor(theme_color);
                ckb3.setTextColor(theme_color);
                ckb4.setTextColor(theme_color);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);
                boolean checkedName = ((CheckBox) view).isChecked();
                custom_adapter.mFilterbyName(checkedName);
                break;
            case R.id.ckb2:
                ckb2.setTextColor(dark_color);
                ckb1.setTextColor(theme_color);
                ckb3.setTextColor(theme_color);
                ckb4.setTextColor(theme_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);

                boolean checkedVisit = ((CheckBox) view).isChecked();
                custom_adapter.mFilterbyVisit(checkedVisit);
                break;
            case R.id.ckb3:
                ckb3.setTextColor(dark_color);
                ckb1.setTextColor(theme_color);
                ckb2.setTextColor(theme_color);
                ckb4.setTextColor(theme_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                ckb4.getBackground().setAlpha(0);

                boolean checkedOrder = ((CheckBox) view).isChecked();
                custom_adapter.mFilterbyOrder(checkedOrder);
                break;
            case R.id.ckb4:
                ckb4.setTextColor(dark_color);
                ckb1.setTextColor(theme_color);
                ckb2.setTextColor(theme_color);
                ckb3.setTextColor(theme_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(255);

                boolean checkedAmt = ((CheckBox) view).isChecked();
                custom_adapter.mFilterbyAmt(checkedAmt);
                break;
            // Opens the organisation picker. onResume re-reads ORGANISATION_ID and
            // ORGANISATION_NAME when the fragment returns.
            case R.id.rl_header_search:
                Intent intent = new Intent(getActivity(), PickOrganizationActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_add:
                Intent i = new Intent(getActivity(), CreateUserActivity.class);
                // The new-user screen gets user_type 4, the same type id this fragment downloads
                // and passes to SalesManSubActivity.
                i.putExtra("user_type", 4);
                startActivity(i);
                break;
            case R.id.btn_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                break;
            case R.id.ib_search:
                // Toggles the search bar between shown and gone; the query text is left as it is.
                if (ll_searchview.getVisibility() == View.VISIBLE) {
                    ll_searchview.setVisibility(View.GONE);
                } else {
                    ll_searchview.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                break;
            case R.id.iv_icon:
                drawer_layout.openDrawer(right_drawer);
                break;
            // Cycles the period: from Yearly at position 3, the increment gives 4, which equals
            // the length, so it wraps to 0 (Today). onResume then resets the label from the same
            // index and reloads, so rows show the new period's counters.
            case R.id.txt_left_title:
                today_filter_pos++;
                if (today_filter_list.length == (today_filter_pos)) {
                    today_filter_pos = 0;
                }

                txt_left_title.setText(today_filter_list[today_filter_pos]);
                onResume();
                break;
            case R.id.map_icon:
                Intent intentMap = new Intent(getActivity(), SalesmanLiveMapMarker.class);
                startActivity(intentMap);
                break;
            case R.id.searchView:
                searchView.setIconified(false);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (b) {
            compoundButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        } else {
            compoundButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_color));
        }
    }

    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            if (mPRefs.getBoolean("salesman_api", true)) {
                getData();
            } else {
                // The gesture has already started the indicator. Setting it true then false ends
                // it without a download when salesman_api is false.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }

    }

    /**
     * Sets up the swipe menu, its click handler and the plain row click. Every handler reads rows
     * through custom_adapter, so positions refer to the adapter's current order.
     */
    void listviewLinsner() {


    /*********************** SwipeMenu    ***************************************************/
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
            /* More */
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                openItem.setBackground(R.drawable.swipe_more);
                menu.addMenuItem(openItem);
            /* Call */
                SwipeMenuItem callItem = new SwipeMenuItem(getActivity());
                callItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                callItem.setBackground(R.drawable.custom_swipe2);
                callItem.setTitle("Call");
                callItem.setTitleColor(Color.WHITE);
                callItem.setTitleSize(12);
                menu.addMenuItem(callItem);
            /* Info */
                SwipeMenuItem infoItem = new SwipeMenuItem(getActivity());
                infoItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                infoItem.setBackground(R.drawable.custom_swipe3);
                infoItem.setTitleColor(Color.WHITE);
                infoItem.setTitle("Info");
                infoItem.setTitleSize(12);
                menu.addMenuItem(infoItem);
            }
        };
        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Takes focus off the search field before acting on the chosen row.
                searchView.clearFocus();
                UserModel model = custom_adapter.getItem(position);
                switch (index) {
                    case 0:
                        showmoreselection(position);
                        break;

                    case 1:
                        // Dials the rep's stored number through Utils.makeCall, and only when a
                        // row was found.
                        if (model != null) {
                            Utils.makeCall(getActivity(), model.getUser_number());
                        }
                        break;
                    case 2:
                        Intent intent = new Intent(getActivity(), SalesManSubActivity.class);
                        intent.putExtra("FRAGMENT_ID", 8);
                        intent.putExtra("title", model.getUser_fname());
                        intent.putExtra("id", model.getUser_id());
                        intent.putExtra("user_type_id", 4);
                        startActivity(intent);
                        break;
                }

                return false;
            }
        });

        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });


        // Opening or closing a menu also animates the row through smoothOpenMenu or
        // smoothCloseMenu.
        listview.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                listview.smoothOpenMenu(position);
            }

            @Override
            public void onMenuClose(int position) {
                listview.smoothCloseMenu();
            }
        });

        // A plain row tap opens the rep's detail screen with the rep's name, id and user_type_id
        // 4.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                searchView.clearFocus();
                UserModel model = custom_adapter.getItem(i);
                // No FRAGMENT_ID extra is put here, unlike the Info swipe button, which passes 8.
                Intent intent = new Intent(getActivity(), SalesManSubActivity.class);
                intent.putExtra("title", model.getUser_fname());
                intent.putExtra("id", model.getUser_id());
                intent.putExtra("user_type_id", 4);
                startActivity(intent);
            }
        });

    }

    /**
     * Changes the view's background in place to a transparent rectangle with a 1dp stroke in a
     * fixed hex colour. The background must be a GradientDrawable or the cast throws. It runs on
     * every bind, so recycled rows keep the border.
     */
    void getBorderColor(View v) {
        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke((int) (getActivity().getResources().getDimension(R.dimen.pad_1dp)), Color.parseColor("#97ab7c"));
        gradientDrawable.setColor(Color.TRANSPARENT);
    }


    /**
     * Shared by both adapters: ck1 and apkName are filled only by RangeAdapter, the remaining
     * fields only by SalesAdpater, and each reads back its own fields from the row tag.
     */
    private class ViewHolder {
        //Filter AdapterLIst//
        CheckBox ck1;
        TextView apkName;

        //LIst view HOLDER//
        RoundedImageView iv_icon;
        TextView txt_name, txt_subtitle, tv_checkTime, tv_count;
        Button btn_call, btn_more, btn_info, btn_rate;

        ImageButton checkin_status;

    }

    /**
     * List adapter for rep rows. It owns the order in which rows are shown, which the mFilterby
     * methods change by sorting in place.
     */
    private class SalesAdpater extends BaseAdapter {
        LayoutInflater inflater;
        private Context mContext;
        /**
         * Replaced by the caller's list in addModels. The initial empty list only keeps getCount
         * at 0 before the first load.
         */
        private List<UserModel> models = new ArrayList<>();

        SalesAdpater(Context context) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(mContext);
        }

        /**
         * Clears the list held until now and then keeps the caller's list by reference. The caller
         * must pass a different object from the one already held, or the clear would empty it.
         */
        public void addModels(List<UserModel> models) {
            this.models.clear();
            this.models = models;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public UserModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.rowview_salesman, parent, false);

                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.btn_rate = (Button) convertView.findViewById(R.id.btn_rate);
                holder.iv_icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.tv_checkTime = (TextView) convertView.findViewById(R.id.tv_checkTime);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_title);
                holder.checkin_status = (ImageButton) convertView.findViewById(R.id.checkin_status);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            getBorderColor(holder.btn_rate);
            UserModel model = getItem(position);


            // The rating button shows total_marks over ten; for example, marks "7" display as
            // "7/10".
            holder.btn_rate.setText(model.getTotal_marks() + "/10");

            // The logged-in user's own row is titled "You", matched by first name with case
            // ignored. Other names go through Utils.upperCaseAllFirst.
            if (model.getUser_fname().toLowerCase().equalsIgnoreCase(mPRefs.getString("USER_FNAME", "").toLowerCase())) {
                holder.txt_name.setText("You");
            } else {
                holder.txt_name.setText(Utils.upperCaseAllFirst(model.getUser_fname()));
            }

            // The check-in indicator is shown only when checkin_status equals "active" with case
            // ignored, and hidden for any other value, including empty.
            if (model.getCheckin_status().equalsIgnoreCase("active")) {
                holder.checkin_status.setVisibility(View.VISIBLE);
            } else {
                holder.checkin_status.setVisibility(View.GONE);
            }


            // The period is read from the header label's text. A label containing none of the four
            // words, such as an initial title without them, falls through to the Today figures in
            // the last branch.
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                holder.txt_subtitle.setText("Today: " + model.getDaily_visit_count() + " Visits "
                        + getString(R.string.dots) + " " + model.getDaily_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getDaily_total_price()));
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                holder.txt_subtitle.setText("Weekly: " + model.getWeekly_visit_count() + " Visits "
                        + getString(R.string.dots) + " " + model.getWeekly_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getWeekly_total_price()));
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                holder.txt_subtitle.setText("Monthly: " + model.getMonthly_visit_count() + " Visits "
                        + getString(R.string.dots) + " " + model.getMonthly_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getMonthly_total_price()));
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                holder.txt_subtitle.setText("Yearly: " + model.getYearly_visit_count() + " Visits "
                        + getString(R.string.dots) + " " + model.getYearly_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getYearly_total_price()));
            } else {
                holder.txt_subtitle.setText("Today: " + model.getDaily_visit_count() + " Visits "
                        + getString(R.string.dots) + " " + model.getDaily_order_count() + " Orders "
                        + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getDaily_total_price()));
            }


            // Loads the picture through Picasso with the default icon as placeholder; a null or
            // empty URL sets the default icon directly.
            if (model.getUser_profile_pic() != null && !model.getUser_profile_pic().isEmpty()) {
                Picasso.with(getContext()).load(model.getUser_profile_pic()).placeholder(R.drawable.user_profile_icon).into(holder.iv_icon);
            } else {
                holder.iv_icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.user_profile_icon));
            }


            return convertView;
        }

        /**
         * Sorts by first name with case ignored: flag true gives A to Z and false gives Z to A. It
         * ignores the period and does nothing on an empty list.
         */
        void mFilterbyName(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<UserModel>() {
                    public int compare(UserModel s1, UserModel s2) {
                        if (flag)
                            return String.CASE_INSENSITIVE_ORDER.compare(s1.getUser_fname(), s2.getUser_fname());
                        else
                            return String.CASE_INSENSITIVE_ORDER.compare(s2.getUser_fname(), s1.getUser_fname());
                    }
                });
                notifyDataSetChanged();

            }
        }

        /**
         * Sorts by the selected period's total price. With flag true, amounts 500 and 200 become
         * 200 then 500; with flag false the order is reversed. A label matching none of the four
         * periods leaves the order unchanged.
         */
        void mFilterbyAmt(final boolean flag) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getDaily_total_price() - s2.getDaily_total_price();
                            else {
                                return s2.getDaily_total_price() - s1.getDaily_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getWeekly_total_price() - s2.getWeekly_total_price();
                            else {
                                return s2.getWeekly_total_price() - s1.getWeekly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getMonthly_total_price() - s2.getMonthly_total_price();
                            else {
                                return s2.getMonthly_total_price() - s1.getMonthly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getYearly_total_price() - s2.getYearly_total_price();
                            else {
                                return s2.getYearly_total_price() - s1.getYearly_total_price();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }


        }

        /**
         * Sorts by the selected period's order count, ascending when flag is true and descending
         * otherwise. Like mFilterbyAmt, it skips empty lists and unrecognised labels.
         */
        void mFilterbyOrder(final boolean flag) {

            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getDaily_order_count() - s2.getDaily_order_count();
                            else {

                                return s2.getDaily_order_count() - s1.getDaily_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getWeekly_order_count() - s2.getWeekly_order_count();
                            else {

                                return s2.getWeekly_order_count() - s1.getWeekly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getMonthly_order_count() - s2.getMonthly_order_count();
                            else {

                                return s2.getMonthly_order_count() - s1.getMonthly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getYearly_order_count() - s2.getYearly_order_count();
                            else {
                                return s2.getYearly_order_count() - s1.getYearly_order_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Sorts by the selected period's visit count, with the same direction rule and label
         * matching as the other period sorts.
         */
        void mFilterbyVisit(final boolean flag) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getDaily_visit_count() - s2.getDaily_visit_count();
                            else {
                                return s2.getDaily_visit_count() - s1.getDaily_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getWeekly_visit_count() - s2.getWeekly_visit_count();
                            else {
                                return s2.getWeekly_visit_count() - s1.getWeekly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getMonthly_visit_count() - s2.getMonthly_visit_count();
                            else {
                                return s2.getMonthly_visit_count() - s1.getMonthly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<UserModel>() {
                        public int compare(UserModel s1, UserModel s2) {
                            if (flag)
                                return s1.getYearly_visit_count() - s2.getYearly_visit_count();
                            else {
                                return s2.getYearly_visit_count() - s1.getYearly_visit_count();
                            }
                        }
                    });
                    notifyDataSetChanged();
                }
            }


        }
    }

    /**
     * Drives the drawer's checkbox list. Each row shows a FilterModel's name, and tapping anywhere
     * on the row flips that model's selected flag.
     */
    private class RangeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Context context;
        ArrayList<FilterModel> filterList;

        RangeAdapter(Context context, ArrayList<FilterModel> filterList) {
            this.filterList = filterList;
            this.context = context;
            inflater = LayoutInflater.from(context);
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();

                view = inflater.inflate(R.layout.filter_representativeview, viewGroup, false);

                holder.apkName = (TextView) view.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) view.findViewById(R.id.checkBox1);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
                // Removes any listener left on a recycled checkbox before setChecked below, so
                // rebinding a row cannot trigger an earlier listener.
                holder.ck1.setOnCheckedChangeListener(null);
            }

            final FilterModel model = filterList.get(i);

            // The checkbox is made non-focusable so the row's click listener receives taps on the
            // row.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());
            holder.ck1.setChecked(model.isSelected());

            // The tap flips the stored flag, and notifyDataSetChanged rebinds the rows so the
            // checkbox shows the new state.
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    /**
     * Builds and shows the bottom sheet for the row at position. The position is captured and
     * looked up again on click, so it refers to the adapter's order at that moment.
     */
    void showmoreselection(final int position) {
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_chatmore, null);

        TextView btn_cancel = (TextView) sheetView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });


        String title_status;

        // The first entry offers the opposite of the rep's current status: status_name "Active",
        // in any case, gives "Mark as Inactive"; any other value gives "Mark as Active".
        if (custom_adapter.getItem(position).getStatus_name().equalsIgnoreCase("active")) {
            title_status = "Mark as Inactive";
        } else {
            title_status = "Mark as Active";
        }

        ListView listview = (ListView) sheetView.findViewById(R.id.listview);
        // Four entries: the status toggle, Activities, Access and Schedule. Clicks are matched by
        // label text, so each label must stay distinct.
        final LinkedList<String> linkedList = new LinkedList<String>(Arrays.asList(title_status, "Activities", "Access", "Schedule"));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.row_popup_chat, linkedList);
        listview.setAdapter(adapter);
        final String finalTitle_status = title_status;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String item = adapter.getItem(i);
                UserModel model = custom_adapter.getItem(position);

                // Sends the opposite status: "active" becomes "inactive", and anything else
                // becomes "active". Offline, only a toast is shown and nothing changes.
                if (item.equals(finalTitle_status)) {
                    if (Utils.isOnline(getActivity())) {
                        changeStatus(model.getUser_id(), (model.getStatus_name().equalsIgnoreCase("active") ? "inactive" : "active"), USER_ID, COMPANY_ID, mPRefs.getString("TOKEN", ""));
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } else if (item.equals("Access")) {
                    // The FRAGMENT_ID values passed to SalesManSubActivity from this sheet are the
                    // positions of its tabs: 0 for ACTIVITIES, 6 for ACCESS and 9 for SCHEDULE. The
                    // Info swipe button passes 8 (INFO).
                    Intent intentupdate = new Intent(getActivity(), SalesManSubActivity.class);
                    if (USER_TYPE == 1 || USER_TYPE == 2 || USER_TYPE == 3) {
                        intentupdate.putExtra("FRAGMENT_ID", 6);
                    } else {
                        intentupdate.putExtra("FRAGMENT_ID", 6);
                    }
                    intentupdate.putExtra("title", model.getUser_fname());
                    intentupdate.putExtra("id", model.getUser_id());
                    intentupdate.putExtra("user_type_id", 4);
                    startActivity(intentupdate);
                } else if (item.equals("Schedule")) {
                    Intent intentsch = new Intent(getActivity(), SalesManSubActivity.class);
                    if (USER_TYPE == 1 || USER_TYPE == 2 || USER_TYPE == 3) {
                        intentsch.putExtra("FRAGMENT_ID", 9);
                    } else {
                        intentsch.putExtra("FRAGMENT_ID", 9);
                    }
                    intentsch.putExtra("title", model.getUser_fname());
                    intentsch.putExtra("id", model.getUser_id());
                    intentsch.putExtra("user_type_id", 4);
                    startActivity(intentsch);
                } else if (item.equals("Activities")) {
                    Intent intent = new Intent(getActivity(), SalesManSubActivity.class);
                    intent.putExtra("FRAGMENT_ID", 0);
                    intent.putExtra("title", model.getUser_fname());
                    intent.putExtra("id", model.getUser_id());
                    intent.putExtra("user_type_id", 4);
                    startActivity(intent);
                }
                // Every choice closes the sheet after acting, including a status change whose
                // request is still running.
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });

        bottomSheetLayout.showWithSheetView(sheetView);
    }

    /**
     * Runs a GET request on a new thread with the rep id, target status, logged-in user and
     * company as query parameters and the token as auth. Only a success response updates the local
     * record and, on the UI thread, shows the server message and calls onResume to reload. A null
     * or unsuccessful response shows nothing.
     */
    void changeStatus(final int user_id, final String status, final String logged_in_userid, final String comp_id, final String outhToken) {
        new Thread(new Runnable() {
            public void run() {

                String url = "user/action?id=" + user_id + "&val=" + status + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id;
                String response = WebAccess.executeGetRequest(url, outhToken);
                if (response != null) {
                    try {
                        JSONObject jsonobj = new JSONObject(response);
                        if (jsonobj.getBoolean("success")) {
                            final JSONObject jsonresponse = jsonobj.getJSONObject("response");
                            final String message = jsonresponse.getString("message");
                            // The local status is written on the background thread before the UI
                            // callback, so the database holds the new status even if the fragment
                            // has detached.
                            db.changeSalesmanStatus(user_id, status);
                            // Without an activity the toast and reload are skipped; the database
                            // change above has already happened.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {

                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                        onResume();
                                    }
                                });
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Turns the refresh indicator on, downloads the rep list for the company on a new thread, then
     * parses and stores it on the UI thread. Every path that reaches the UI callback ends by
     * stopping the indicator and calling setData.
     */
    void getData() {
        swipeRefreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            public void run() {
                db = DatabaseHandler.getInstance(getActivity());
                mPRefs.getString("timestamp_salesman", "");

                final int userTypeId = 4;
                // Asks for user_type_id 4 with mdf_dt_time sent empty, and includes the company
                // and logged-in user ids read in onCreateView.
                String url = "user/lists?comp_id=" + COMPANY_ID + "&logged_in_userid=" + USER_ID + "&mdf_dt_time=" + "&user_type_id=" + userTypeId;
                final String strRes = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
                // If the fragment has no activity when the response arrives, the result is dropped
                // without touching any view.
                if (getActivity() != null) {
                    // Parsing and every database write below run inside this UI-thread callback,
                    // not on the download thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            System.out.println("Response Server @@@ " + strRes);
                            if (strRes != null) {


                                try {
                                    JSONObject jsonObject = new JSONObject(strRes);

                                    if (jsonObject.getBoolean("success")) {
                                        JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("result");

                                        // Each entry becomes a UserModel. user_type_id, user_id,
                                        // comp_id and user_profile_pic are read with strict
                                        // getters, so a missing key throws JSONException and stops
                                        // the loop. The other fields use opt getters, which give
                                        // empty, 0 or NaN defaults.
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject objitem = jsonArray.getJSONObject(j);

                                            UserModel model = new UserModel();
                                            model.setUser_type_id(objitem.getInt("user_type_id"));
                                            model.setUser_id(objitem.getInt("user_id"));
                                            model.setFirst_letter(objitem.optString("first_letter"));
                                            model.setUser_fname(objitem.optString("user_fname"));
                                            model.setStatus(objitem.optInt("status"));
                                            model.setComp_id(objitem.getInt("comp_id"));
                                            model.setUser_profile_pic(objitem.getString("user_profile_pic"));
                                            model.setComp_name(objitem.optString("comp_name"));
                                            model.setUser_email(objitem.optString("user_email"));
                                            model.setUser_number(objitem.optString("user_number"));
                                            model.setUser_type_name(objitem.optString("user_type_name"));
                                            model.setAdd_dt(objitem.optString("add_dt"));
                                            model.setStatus_name(objitem.optString("status_name"));
                                            model.setCheckin_status(objitem.optString("checkin_status"));
                                            model.setCheck_inTime(objitem.optString("checkin_time"));
                                            model.setCheck_outTime(objitem.optString("checkout_time"));
                                            model.setCheckin_selfi_image(objitem.optString("checkin_selfi_image"));
                                            model.setCheckin_latitude(objitem.optDouble("checkin_latitude"));
                                            model.setCheckin_longitude(objitem.optDouble("checkin_longitude"));
                                            model.setCheckout_latitude(objitem.optDouble("checkout_latitude"));
                                            model.setCheckout_longitude(objitem.optDouble("checkout_longitude"));
                                            // total_marks is read from entry 0 of user_info, so a
                                            // user without a user_info entry is skipped.
                                            JSONArray arrayInfo = objitem.optJSONArray("user_info");
                                            if (arrayInfo == null || arrayInfo.length() == 0) {
                                                continue;
                                            }
                                            model.setTotal_marks(arrayInfo.getJSONObject(0).optString("total_marks"));
                                            // Each user_info entry overwrites the counters, so the
                                            // last entry's values are kept. For example, daily
                                            // visits 2 then 5 store 5.
                                            for (int k = 0; k < arrayInfo.length(); k++) {
                                                JSONObject objinfo = arrayInfo.getJSONObject(k);
                                                model.setVisit(objinfo.optInt("visit_count"));
                                                model.setOrder(objinfo.optInt("order_count"));

                                                model.setAmount(objinfo.optInt("total_price"));

                                                model.setDaily_visit_count(objinfo.optInt("daily_visit_count"));
                                                model.setDaily_order_count(objinfo.optInt("daily_order_count"));
                                                model.setDaily_total_price(objinfo.optInt("daily_total_price"));

                                                model.setWeekly_visit_count(objinfo.optInt("weekly_visit_count"));
                                                model.setWeekly_order_count(objinfo.optInt("weekly_order_count"));
                                                model.setWeekly_total_price(objinfo.optInt("weekly_total_price"));

                                                model.setMonthly_visit_count(objinfo.optInt("monthly_visit_count"));
                                                model.setMonthly_order_count(objinfo.optInt("monthly_order_count"));
                                                model.setMonthly_total_price(objinfo.optInt("monthly_total_price"));

                                                model.setYearly_visit_count(objinfo.optInt("yearly_visit_count"));
                                                model.setYearly_order_count(objinfo.optInt("yearly_order_count"));
                                                model.setYearly_total_price(objinfo.optInt("yearly_total_price"));


                                            }

                                            // Upsert rules: a known id whose type is 4 is updated
                                            // and its organisation links rewritten; a known id of
                                            // any other type is removed with its links; an unknown
                                            // id is added with no type check.
                                            if (db.CheckIdAvailableSalesman(model.getUser_id())) {
                                                if (model.getUser_type_id() == 4) {
                                                    // Organisation links are rewritten only when the
                                                    // update call does not return -1.
                                                    if (db.updateSalesMan(model.getUser_id(), model.getUser_fname(), model.getUser_email()
                                                            , model.getUser_number(), model.getStatus(), model.getUser_profile_pic(), model.getAdd_dt()
                                                            , model.getVisit(), model.getOrder(), model.getTotal_marks(), model.getAmount(), model.getDaily_visit_count()
                                                            , model.getDaily_visit_count(), model.getDaily_order_count(), model.getDaily_total_price()
                                                            , model.getWeekly_visit_count(), model.getWeekly_order_count(), model.getWeekly_total_price()
                                                            , model.getMonthly_visit_count(), model.getMonthly_order_count(), model.getMonthly_total_price()
                                                            , model.getYearly_visit_count(), model.getYearly_order_count(), model.getYearly_total_price(), model.getStatus_name()
                                                            , model.getCheckin_status(), model.getCheck_inTime(), model.getCheck_outTime(), model.getCheckin_selfi_image()
                                                            , model.getCheckin_latitude(), model.getCheckin_longitude(), model.getCheckout_latitude(), model.getCheckout_longitude()) != -1) {

                                                        // The organization links are cleared once, then every
                                                        // user_info entry's orglst is written.
                                                        db.deleteSalesmanOrgList(model.getUser_id());
                                                        for (int k = 0; k < arrayInfo.length(); k++) {
                                                            JSONArray arrayOrg = arrayInfo.getJSONObject(k).getJSONArray("orglst");
                                                            for (int l = 0; l < arrayOrg.length(); l++) {
                                                                JSONObject objinfo = arrayOrg.getJSONObject(l);
                                                                db.addSalesmanOrgList(objinfo.getInt("org_id"), model.getUser_id());


                                                            }

                                                        }
                                                    }
                                                } else {
                                                    // Removes both the rep record and its organisation
                                                    // links, so the rep disappears from every status
                                                    // list after setData.
                                                    db.deleteSalesman(model.getUser_id());
                                                    db.deleteSalesmanOrgList(model.getUser_id());
                                                }
                                            } else {

                                                // Organisation links for a new rep are written only
                                                // when the insert does not return -1; each org_id in
                                                // every orglst gets one link.
                                                if (db.addSalesMan(model.getUser_id(), model.getUser_fname(), model.getUser_email()
                                                        , model.getUser_number(), model.getStatus(), model.getUser_profile_pic(), model.getAdd_dt()
                                                        , model.getVisit(), model.getOrder(), model.getTotal_marks(), model.getAmount(), model.getDaily_visit_count(), model.getDaily_visit_count()
                                                        , model.getDaily_order_count(), model.getDaily_total_price()
                                                        , model.getWeekly_visit_count(), model.getWeekly_order_count(), model.getWeekly_total_price(),
                                                        model.getMonthly_visit_count(), model.getMonthly_order_count(), model.getMonthly_total_price()
                                                        , model.getYearly_visit_count(), model.getYearly_order_count(), model.getYearly_total_price(), model.getStatus_name()
                                                        , model.getCheckin_status(), model.getCheck_inTime(), model.getCheck_outTime(), model.getCheckin_selfi_image()
                                                        , model.getCheckin_latitude(), model.getCheckin_longitude(), model.getCheckout_latitude(), model.getCheckout_longitude()) != -1) {

                                                    // getJSONArray throws if an entry has no orglst,
                                                    // which ends the whole parse through the catch
                                                    // below.
                                                    for (int k = 0; k < arrayInfo.length(); k++) {
                                                        JSONArray arrayOrg = arrayInfo.getJSONObject(k).getJSONArray("orglst");

                                                        for (int l = 0; l < arrayOrg.length(); l++) {
                                                            JSONObject objinfo = arrayOrg.getJSONObject(l);
                                                            db.addSalesmanOrgList(objinfo.getInt("org_id"), model.getUser_id());


                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Stops the indicator and reloads the list from the database
                                    // once all entries are stored.
                                    swipeRefreshLayout.setRefreshing(false);
                                    setData();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    swipeRefreshLayout.setRefreshing(false);
                                    setData();
                                }

                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                setData();
                            }
                        }
                    });
                }
            }

        }).start();

    }

    /**
     * Applies a single colour resource to the pull-to-refresh spinner; init passes the theme
     * colour.
     */
    public void setColorScheme(int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);

    }


}
