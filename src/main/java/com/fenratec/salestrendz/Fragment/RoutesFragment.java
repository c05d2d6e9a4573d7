/*
 * Shows the current organization's routes from the local database in a swipeable list. The screen
 * offers a spinner for active or inactive routes, live search, four sort boxes, a drawer of
 * salesman and customer filter chips, and per-route actions. On resume, InsertDataAsyncTask may
 * fetch changed routes and store them with their salesmen and customers before calling setData,
 * which rebuilds the list from the database. Search, filters and sorts all end by giving
 * CustomAdapter a list read from the database or re-sorted in place. After addModels the models
 * field and the adapter's list are one object. onCreateView and init must run before onResume,
 * which uses the views, preferences and database they set up.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.AssignCustomerInRouteActivity;
import com.fenratec.salestrendz.CreateRouteActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Custom.SpinAdapter;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.PickOrganizationActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.RouteSubActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.FilterModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.SpinnerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own refresh, click and checked-change listener. onClick dispatches on view
 * id for every control that init registers, so a new control needs both a registration in init and
 * a case there.
 */
public class RoutesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private DrawerLayout drawer_layout;
    private LinearLayout right_drawer;
    private TextView txt_filter_apply;
    TextView txt_left_title;
    private TextView txt_subtitle;
    private CheckBox ckb1, ckb2, ckb3, ckb4;
    private SpinAdapter spr_Adapter;
    private Spinner spr_type;
    private SharedPreferences mPRefs;
    /**
     * USER_TYPE is read once in onCreateView, with default 1. organization_id is reread from
     * preferences in init and on every setData, and is -1 when none is stored; every database
     * query here passes it.
     */
    private int USER_TYPE,organization_id;
    /**
     * LABLE_Route is always "Route". LABEL_Customer comes from preferences with default "Customer"
     * and is used in row subtitles and on the assign link.
     */
    private String LABLE_Route, comp_id, user_id,LABEL_Customer;
    private LinearLayout ll_searchview;
    /**
     * Both clouds carry the same two labels, Assigned and Unassigned. Selecting a chip in one
     * clears the other, so at most one cloud has a chip selected.
     */
    private ChipCloud chip_cloud_salesman,chip_cloud_customer;
    View view;
    private SearchView searchView;
    private DatabaseHandler db;
    private SwipeMenuListView listview;
    private CustomAdapter custom_adapter;
    private BottomSheetLayout bottomSheetLayout;
    private ListView listview_represent;
    /**
     * Adapter of whichever name list a chip last showed. Apply reads the checked names from it, so
     * it stays null until a chip is first selected.
     */
    SelectionAdapter rangeAdapter;
    /**
     * Registered on each onResume and removed in onPause; a repeat onResume removes the earlier
     * one before registering a new one.
     */
    private BroadcastReceiver receiver;
    @Override
    public void onResume() {
        super.onResume();
        MyApplication application = MyApplication.getApplication();
        application.trackScreenView("Route List Fragment");
        if(getActivity()!=null) {
            // Another screen can broadcast "insert_route" locally to make this list reload from
            // the database without a server call.
            // The receiver from an earlier onResume is removed first, so only one stays registered.
            if (receiver != null)
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    // LocalBroadcastManager delivers on the main thread, so setData can touch
                    // views directly here.
                    if (intent.getAction().equals("insert_route")) {
                        setData();
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("insert_route"));
        }
        // There are three outcomes. Online with route_api on, a server sync starts; online with it
        // off, the refresh indicator only flashes; offline, the indicator stops and the
        // no-internet dialog shows. In every case setData runs below, so the list first shows what
        // the database holds now.
        if (Utils.isOnline(getActivity())){
            if (mPRefs.getBoolean("route_api",true)){
                // Posting defers the start to the main thread's queue, which is where
                // AsyncTask.execute must be called. The task therefore starts after this onResume
                // returns, so setData below has already filled the list from the database. The
                // task calls setData again when it ends.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        InsertDataAsyncTask insertDataAsyncTask=new InsertDataAsyncTask();
                        insertDataAsyncTask.execute();
                    }
                });
            }else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // True then false in one run leaves the indicator off. No sync runs from
                        // onResume while route_api is false.
                        RoutesFragment.this.swipeRefreshLayout.setRefreshing(true);
                        RoutesFragment.this.swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RoutesFragment.this.swipeRefreshLayout.setRefreshing(false);
                }
            });
            // The dialog is shown even though the local list is still loaded by setData below.
            Utils.noInternetDialog(getContext());
        }
        // Runs on every path, including when onResume is called directly from onClick or after a
        // status change.
        setData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the broadcast cannot reload the list while
        // the screen is paused.
        if (receiver != null && getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Refreshes the header and rebuilds the spinner. The route list itself is loaded by the
     * spinner's selection callback, not directly here. Called from onResume, the insert_route
     * broadcast and the end of a sync.
     */
    void setData(){
        // Reread on each call, so an organization stored in preferences since the last call is
        // used by every query below.
        organization_id=mPRefs.getInt("ORGANISATION_ID", -1);
        // User type 4 falls back to the user's first name when no organization name is stored, and
        // then to Utils.getUser. Other types show Select Org.
        if (USER_TYPE==4) {
            txt_subtitle.setText(mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME",Utils.getUser(USER_TYPE))));
        }else {
            txt_subtitle.setText(mPRefs.getString("ORGANISATION_NAME", "Select Org."));
        }
        // The listener is installed before the new adapter is set, and spr_Adapter is read only
        // when the callback runs, so it always sees the adapter built below. Position 0 loads
        // active routes and fixes both spinner titles; position 1 loads inactive routes and fixes
        // only the inactive title.
        spr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    models=new ArrayList<>();
                    models=db.getRouteLists(organization_id,"","active");
                    // Newest first by route id: ids 3, 12 and 7 become 12, 7 and 3. The same
                    // descending comparator is repeated wherever a list is loaded or extended.
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    // From here the adapter and the models field hold the same list.
                    custom_adapter.addModels(models);
                    // The active entry's title is the database count, not the size of the loaded
                    // list. The inactive entry's "(0)" placeholder, set when the spinner is built,
                    // is replaced by its real count here.
                    spr_Adapter.getItem(0).setTitle1(db.getNoOfRoute(organization_id,"active") + " " + LABLE_Route);
                    int no_inctive_route=db.getNoOfRoute(organization_id,"inactive");
                    spr_Adapter.getItem(1).setTitle1("Inactive "+LABLE_Route);
                    spr_Adapter.getItem(1).setTitle2("("+no_inctive_route+")");
                    spr_Adapter.notifyDataSetChanged();
                    // The empty layout shows in place of the list whenever the adapter has no
                    // rows.
                    listview.setEmptyView(empty_view);
                    // The smallest id, which is last after the descending sort, becomes the start
                    // value for additems. Ids 20 down to 11 store 11. An empty list leaves the
                    // stored value unchanged.
                    if (models.size()>0){
                        mPRefs.edit().putInt("route_db_start",models.get(models.size()-1).getRoute_id()).apply();
                    }
                }else if (position==1){
                    models=new ArrayList<>();
                    models=db.getRouteLists(organization_id,"","inactive");
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    spr_Adapter.getItem(1).setTitle1("Inactive "+LABLE_Route);
                    spr_Adapter.getItem(1).setTitle2("("+db.getNoOfRoute(organization_id,"inactive")+")");
                    spr_Adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Without an activity the spinner keeps its old adapter, and the callback above then uses
        // the old spr_Adapter.
        if(getActivity()!=null){
            // The active entry shows the count at build time. The inactive entry starts as "(0)"
            // until the position 0 callback or the Apply fallback fills it in.
            List<SpinnerModel> spinlist = new ArrayList<SpinnerModel>();
            spinlist.add(new SpinnerModel(db.getNoOfRoute(organization_id,"active") + " " + LABLE_Route,""));
            spinlist.add(new SpinnerModel("Inactive " + LABLE_Route, "(0)"));
            spr_Adapter = new SpinAdapter(getActivity(), spr_type,spinlist);
            spr_type.setAdapter(spr_Adapter);
            // Active routes are the starting view each time setData rebuilds the spinner, whatever
            // position was chosen before.
            spr_type.setSelection(0, false);
        }

    }
    /**
     * Period labels cycled by tapping the left title. Row text and the visit, order and amount
     * sorts read that title's text, not today_filter_pos.
     */
    String[] today_filter_list={"Today","Weekly","Monthly","Yearly"};
    /**
     * Index into today_filter_list, kept in the range 0 to 3.
     */
    int today_filter_pos=0;
    /**
     * Label of the selected salesman chip, or empty when none is selected.
     */
    String selected="";
    /**
     * Label of the selected customer chip, or empty when none is selected.
     */
    String selected_customer="";
    private SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar custom_toolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The database handle, preferences and labels are set before init, because init queries
        // the database and reads these labels.
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Defaults to 1 when no user type is stored, which gives the organization picker access in
        // init.
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id=mPRefs.getString("USER_ID","");
        comp_id=mPRefs.getString("COMPANY_ID","");
        LABEL_Customer= mPRefs.getString("lbl_Customer","Customer");
        LABLE_Route ="Route";
        // Inflated without attaching; the fragment manager adds the returned view.
        View view=inflater.inflate(R.layout.routes_fragment,container,false);
        init(view);
        return view;
    }
    /**
     * Shown by the list when it has no rows; set as the empty view after each load.
     */
    View empty_view;
    /**
     * Binds views and listeners once per created view. It builds the four filter name lists from
     * the database and configures both chip clouds and the route list with its search, scroll
     * paging and swipe menu.
     */
    void init(View v){
        // Chip labels start empty, matching the clouds' unselected state in a new view.
        selected="";
        selected_customer="";
        spr_type=(Spinner)v.findViewById(R.id.spr_type);
        ImageButton ib_search=(ImageButton)v.findViewById(R.id.ib_search);
        empty_view=v.findViewById(R.id.ll_empty);
        organization_id=mPRefs.getInt("ORGANISATION_ID", -1);
        bottomSheetLayout = (BottomSheetLayout)v.findViewById(R.id.bottomsheet);
        ll_searchview=(LinearLayout) v.findViewById(R.id.ll_searchview);
        drawer_layout=(DrawerLayout)v.findViewById(R.id.drawer_layout);
        // The filter drawer cannot be opened by a swipe; only the right title opens it, in
        // onClick.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        right_drawer = (LinearLayout) v.findViewById(R.id.right_drawer);
        RelativeLayout rr_sync = (RelativeLayout) v.findViewById(R.id.rr_sync);
        // The sync row shows only when route_api is false, the case in which onResume and
        // onRefresh run no sync.
        if (mPRefs.getBoolean("route_api",true)){
            rr_sync.setVisibility(View.GONE);
        }else {
            rr_sync.setVisibility(View.VISIBLE);
        }
        ((AppCompatActivity)getActivity()).setSupportActionBar(custom_toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // Receives a color resource id, which setColorScheme passes on to the refresh layout.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        Utils.setupUI(v.findViewById(R.id.bottomsheet),getActivity());
        ImageButton iv_arrow=(ImageButton)v.findViewById(R.id.iv_arrow);
        txt_left_title=(TextView)v.findViewById(R.id.txt_left_title);
        TextView txt_customer_title=(TextView)v.findViewById(R.id.txt_customer_title);
        TextView txt_salesman_title=(TextView)v.findViewById(R.id.txt_salesman_title);
        TextView txt_status_title=(TextView)v.findViewById(R.id.txt_status_title);
        // The drawer section titles use the customer and salesman labels from preferences, with
        // plain defaults.
        txt_customer_title.setText(mPRefs.getString("lbl_Customer","Customer"));
        txt_salesman_title.setText(mPRefs.getString("lbl_Salesman","Salesman"));

        TextView iv_icon=(TextView)v.findViewById(R.id.iv_icon);
        TextView txt_main_title =(TextView)v.findViewById(R.id.txt_main_title);
        LinearLayout ll_right_title =(LinearLayout) v.findViewById(R.id.ll_right_title);
        txt_subtitle =(TextView)v.findViewById(R.id.txt_subtitle);
        TextView txt_filter_subtitle=(TextView)v.findViewById(R.id.txt_filter_subtitle);
        TextView txt_reset=(TextView)v.findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        RelativeLayout rl_header_search=(RelativeLayout)v.findViewById(R.id.rl_header_search);
        TextView txt_add=(TextView)v.findViewById(R.id.txt_add);

        txt_filter_apply=(TextView)v.findViewById(R.id.txt_filter_apply);
        drawer_layout = (DrawerLayout) v.findViewById(R.id.drawer_layout);
        right_drawer = (LinearLayout) v.findViewById(R.id.right_drawer);
        custom_toolbar = (Toolbar) v.findViewById(R.id.custom_toolbar);
        searchView = (SearchView) v.findViewById(R.id.searchView);
        listview = (SwipeMenuListView) v.findViewById(R.id.listview);
        listview_represent=(ListView)v.findViewById(R.id.listview_represent);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        // The period starts at Today for each new view.
        txt_left_title.setText(today_filter_list[today_filter_pos]);
        txt_main_title.setText(LABLE_Route);
        iv_icon.setText("Filters");
        iv_icon.setVisibility(View.GONE);
        txt_filter_subtitle.setText("Filter " + LABLE_Route);
        // Salesman names attached to routes. Passing them through a HashSet drops duplicates, so
        // their order follows the set, not the query.
        List<String> distinct_assigned_saltype_name=db.getRouteListsBySalTypeName(organization_id);
        Set<String> assigned_saltype_name = new HashSet<>();
        assigned_saltype_name.addAll(distinct_assigned_saltype_name);
        distinct_assigned_saltype_name.clear();
        distinct_assigned_saltype_name.addAll(assigned_saltype_name);
        // One FilterModel per distinct name. These objects hold each name's checked state for as
        // long as this view lives.
        final List<FilterModel> saleArrayList=new ArrayList<FilterModel>();
        for (int i=0;i<distinct_assigned_saltype_name.size();i++){
            FilterModel r_model=new FilterModel();
            r_model.setName(distinct_assigned_saltype_name.get(i));
            saleArrayList.add(r_model);
        }

        // Customer names on routes, made distinct the same way.
        List<String> distinct_assigned_custname=db.getRouteListsByCustTypeName(organization_id);
        Set<String> assigned_custname = new HashSet<>();
        assigned_custname.addAll(distinct_assigned_custname);
        distinct_assigned_custname.clear();
        distinct_assigned_custname.addAll(assigned_custname);
        final List<FilterModel> custArrayList=new ArrayList<FilterModel>();
        for (int i=0;i<distinct_assigned_custname.size();i++){
            FilterModel r_model=new FilterModel();
            r_model.setName(distinct_assigned_custname.get(i));
            custArrayList.add(r_model);
        }

        // Unassigned salesmen are all salesman names minus the assigned ones: all of A, B and C
        // with only A assigned leaves B and C.
        List<String> distinct_unassigned_saltype_name=db.getSalName(organization_id);
        Set<String> unassigned_saltype_name = new HashSet<>();
        unassigned_saltype_name.addAll(distinct_unassigned_saltype_name);
        unassigned_saltype_name.removeAll(assigned_saltype_name);
        distinct_unassigned_saltype_name.clear();
        distinct_unassigned_saltype_name.addAll(unassigned_saltype_name);
        List<FilterModel> unassignSalArrayList=new ArrayList<FilterModel>();
        for (int i=0;i<distinct_unassigned_saltype_name.size();i++){
            FilterModel r_model=new FilterModel();
            r_model.setName(distinct_unassigned_saltype_name.get(i));
            unassignSalArrayList.add(r_model);
        }

        // Unassigned customers are derived the same way from all customer names minus those on
        // routes.
        List<String> distinct_unassigned_custname=db.getCustName(organization_id);
        Set<String> unassigned_custname = new HashSet<>();
        unassigned_custname.addAll(distinct_unassigned_custname);
        unassigned_custname.removeAll(assigned_custname);
        distinct_unassigned_custname.clear();
        distinct_unassigned_custname.addAll(unassigned_custname);
        List<FilterModel> unassignCustArrayList=new ArrayList<FilterModel>();
        for (int i=0;i<distinct_unassigned_custname.size();i++){
            FilterModel r_model=new FilterModel();
            r_model.setName(distinct_unassigned_custname.get(i));
            unassignCustArrayList.add(r_model);
        }
        // Shared by both clouds; a chip's index maps to one of these two labels in the listeners.
        final String[] label_type_name={"Assigned","Unassigned"};
        ChipCloud chipCloud_customer=(ChipCloud) v.findViewById(R.id.chip_cloud_customer);
        chip_cloud_customer=chipCloud_customer;
        // Both clouds use this same configuration and the same labels; only their listeners differ
        // in which field and lists they use.
        new ChipCloud.Configure().chipCloud(chipCloud_customer)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(label_type_name)
                .mode(ChipCloud.Mode.SINGLE)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // The chip's label picks which customer name list the drawer shows below
                        // the clouds.
                        selected_customer=label_type_name[index];
                        // The one name list now holds customers, so a salesman chip picked before
                        // is dropped; otherwise Apply would take these names as salesmen.
                        chip_cloud_salesman.setMode(ChipCloud.Mode.NONE);
                        // Setting SINGLE right after NONE keeps the salesman cloud selectable once
                        // its chip is cleared.
                        chip_cloud_salesman.setMode(ChipCloud.Mode.SINGLE);
                        // Cleared to match, so Apply falls through to the customer branches.
                        selected="";
                        listview_represent.setVisibility(View.VISIBLE);
                        // Assigned shows custArrayList; Unassigned shows the names left after
                        // removing those, as built above. Creating a new adapter also makes Apply
                        // read from this list.
                        if (selected_customer.toLowerCase().equalsIgnoreCase("assigned")) {
                            rangeAdapter = new SelectionAdapter(getActivity(), custArrayList);
                            listview_represent.setAdapter(rangeAdapter);
                        }else if (selected_customer.toLowerCase().equalsIgnoreCase("unassigned")){
                            rangeAdapter = new SelectionAdapter(getActivity(), unassignCustArrayList);
                            listview_represent.setAdapter(rangeAdapter);
                        }
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // With one label held at a time, removing it gives an empty string and
                        // hides the name list. For example, Assigned with index 0 deselected
                        // becomes empty. replaceAll reads the label as a regular expression, which
                        // these plain words match literally.
                        selected_customer=selected_customer.replaceAll(label_type_name[index],"");
                        if (selected_customer.isEmpty()){
                            listview_represent.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
        ChipCloud chipCloud_salesman=(ChipCloud) v.findViewById(R.id.chip_cloud_salesman);
        chip_cloud_salesman =chipCloud_salesman;
        new ChipCloud.Configure().chipCloud(chipCloud_salesman)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(label_type_name)
                .mode(ChipCloud.Mode.SINGLE)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // The salesman side mirrors the customer listener, filling selected and
                        // showing a salesman name list.
                        selected = label_type_name[index];
                        // Likewise a customer chip picked before is dropped.
                        chip_cloud_customer.setMode(ChipCloud.Mode.NONE);
                        // SINGLE again keeps the customer cloud selectable after the clear.
                        chip_cloud_customer.setMode(ChipCloud.Mode.SINGLE);
                        selected_customer="";
                        listview_represent.setVisibility(View.VISIBLE);
                        // Assigned shows saleArrayList and Unassigned the remaining salesman
                        // names, built in this call.
                        if (selected.toLowerCase().equalsIgnoreCase("assigned")) {
                            rangeAdapter = new SelectionAdapter(getActivity(), saleArrayList);
                            listview_represent.setAdapter(rangeAdapter);
                        }else if (selected.toLowerCase().equalsIgnoreCase("unassigned")){
                            rangeAdapter = new SelectionAdapter(getActivity(), unassignSalArrayList);
                            listview_represent.setAdapter(rangeAdapter);
                        }
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // The salesman deselect empties the label and hides the names, the same
                        // way as on the customer side.
                        selected=selected.replaceAll(label_type_name[index],"");
                        if (selected.isEmpty()){
                            listview_represent.setVisibility(View.GONE);
                        }
                    }
                })
                .build();

        // Only user types 1 to 3 can open the organization picker from the header. Other types see
        // the arrow hidden, and the header gets no click handler.
        if (1==USER_TYPE || 2==USER_TYPE || 3==USER_TYPE){
            iv_arrow.setVisibility(View.VISIBLE);
            rl_header_search.setOnClickListener(this);
        }else {
            iv_arrow.setVisibility(View.INVISIBLE);
        }
        txt_left_title.setOnClickListener(this);
        ll_right_title.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        ib_search.setOnClickListener(this);
        searchView.setOnClickListener(this);
        // These are the four sort boxes for name, visits, orders and amount, handled in onClick.
        ckb1 =(CheckBox)v.findViewById(R.id.ckb1);
        ckb2 =(CheckBox)v.findViewById(R.id.ckb2);
        ckb3 =(CheckBox)v.findViewById(R.id.ckb3);
        ckb4 =(CheckBox)v.findViewById(R.id.ckb4);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        ckb4.setOnClickListener(this);
        // Transparent backgrounds mark no box as the current sort until one is tapped.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        ckb4.getBackground().setAlpha(0);
        // The adapter starts empty; the spinner callback from setData fills it.
        custom_adapter =new CustomAdapter(getActivity());
        listview.setAdapter(custom_adapter);
        // The swipe menu and row clicks must be set after the adapter so they act on its items.
        listviewLinsner();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Search follows the spinner: position 0 queries active routes and position 1
                // inactive ones, each newest first. The spinner title then shows the number of
                // matches rather than the total. An empty query lists every route of that status.
                if (spr_type.getSelectedItemPosition()==0){
                    models=new ArrayList<>();
                    models=db.getRouteLists(organization_id,query,"active");
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    // The active title is replaced by the number of matches for the query.
                    spr_Adapter.getItem(0).setTitle1(custom_adapter.getCount() + " " + LABLE_Route);
                    spr_Adapter.notifyDataSetChanged();
                }else if (spr_type.getSelectedItemPosition()==1){
                    models=new ArrayList<>();
                    models=db.getRouteLists(organization_id, query, "inactive");
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    spr_Adapter.getItem(1).setTitle1("Inactive " + LABLE_Route);
                    spr_Adapter.getItem(1).setTitle2("(" + custom_adapter.getCount() + ")");
                    spr_Adapter.notifyDataSetChanged();
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        // Loads another page of active routes when the user scrolls down to the last row.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible row from the previous callback, used to tell a downward scroll from an
            // upward one.
            private int mLastFirstVisibleItem;
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging only starts while scrolling down.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    Log.i("SCROLLING DOWN", "TRUE");
                    // The end is reached when the last visible row is the last row: a first
                    // visible row of 5 plus 5 visible rows equals a total of 10. An empty list
                    // never triggers.
                    if (visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount != 0){
                        // flag_loading stays true from here until additems finishes, so each
                        // arrival at the end asks for at most one page at a time.
                        if (!flag_loading){
                            flag_loading=true;
                            // Pages are only requested once the list holds at least ten routes.
                            if (models.size()>=10){
                                additems();
                            }
                        }
                    }
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    Log.i("SCROLLING UP", "TRUE");
                }
                // Recorded on every callback, so the next call compares against the latest
                // position.
                mLastFirstVisibleItem = firstVisibleItem;
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
    }
    /**
     * True while a page load is in progress; set in the scroll listener and cleared at the end of
     * additems.
     */
    boolean flag_loading=false;
    /**
     * Start value for the next page, read from the route_db_start preference.
     */
    int route_db_start;
    /**
     * Appends the next page of active routes after the stored start id, then re-sorts newest
     * first. models is the adapter's own list, so notifyDataSetChanged shows the new rows without
     * addModels.
     */
    void additems(){
        // Defaults to 10 when setData has not stored a start yet.
        route_db_start=mPRefs.getInt("route_db_start",10);
        List<RoutesModel> models_new = db.getRouteListsById(organization_id, "","active",route_db_start);
        // The page is added to the list the adapter is showing, regardless of whether the spinner
        // is on active or inactive.
        models.addAll(models_new);
        Collections.sort(models, new Comparator<RoutesModel>() {
            @Override
            public int compare(RoutesModel self, RoutesModel other) {
                return other.getRoute_id()-self.getRoute_id();
            }
        });
        custom_adapter.notifyDataSetChanged();
        if (models_new.size()>0){
            // The start moves to this page's last id. An empty page leaves it unchanged, so a
            // later scroll asks for the same start again.
            mPRefs.edit().putInt("route_db_start",models_new.get(models_new.size()-1).getRoute_id()).apply();
        }
        // Cleared last, after the list and the stored start are updated.
        flag_loading=false;
    }
    @Override
    public void onClick(View v) {
        // Dark text marks the sort box just tapped; the other boxes return to the theme color.
        int txtc=ContextCompat.getColor(getActivity(),R.color.dark_color);
        int txtdefault_color=ContextCompat.getColor(getActivity(),R.color.theme_color);
        switch (v.getId()) {
            case R.id.ckb1:
                ckb1.setTextColor(txtc);
                ckb2.setTextColor(txtdefault_color);
                ckb3.setTextColor(txtdefault_color);
                ckb4.setTextColor(txtdefault_color);
                // Full background alpha highlights the tapped box; the others become transparent
                // again.
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);
                // Checked sorts ascending and unchecked descending, so each tap on the same box
                // flips the order.
                boolean checked = ((CheckBox) v).isChecked();
                custom_adapter.mFilterbyName(checked);
                break;
            case R.id.ckb2:
                ckb2.setTextColor(txtc);
                ckb1.setTextColor(txtdefault_color);
                ckb3.setTextColor(txtdefault_color);
                ckb4.setTextColor(txtdefault_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);
                boolean checked2 = ((CheckBox) v).isChecked();
                // The visit sort uses the period shown in the left title.
                custom_adapter.mFilterbyVisit(checked2);
                break;
            case R.id.ckb3:
                ckb3.setTextColor(txtc);
                ckb1.setTextColor(txtdefault_color);
                ckb2.setTextColor(txtdefault_color);
                ckb4.setTextColor(txtdefault_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                ckb4.getBackground().setAlpha(0);
                boolean checked3 = ((CheckBox) v).isChecked();
                // The order-count sort also follows the period shown in the left title.
                custom_adapter.mFilterbyOrder(checked3);
                break;
            case R.id.ckb4:
                ckb4.setTextColor(txtc);
                ckb1.setTextColor(txtdefault_color);
                ckb2.setTextColor(txtdefault_color);
                ckb3.setTextColor(txtdefault_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(255);
                boolean checked4 = ((CheckBox) v).isChecked();
                // The amount sort uses that period's total price.
                custom_adapter.mFilterbyAmt(checked4);
                break;
            case R.id.ll_right_title:
                // Opens the filter drawer; swiping it open is locked in init.
                drawer_layout.openDrawer(right_drawer);
                break;
            case R.id.txt_add:
                // When this returns, onResume runs again, so the list reloads from the database.
                startActivity(new Intent(getActivity(), CreateRouteActivity.class));
                break;
            // Picking a salesman chip drops a customer chip and the other way round, so at most one
            // of the two is selected. With neither selected, the full active list comes back.
            case R.id.txt_filter_apply:
                // no chip selected yet means no selection list, so the full list is shown below
                List<FilterModel> allModels=rangeAdapter!=null?rangeAdapter.getAllModels():new ArrayList<FilterModel>();
                // Checked names become a quoted, comma-joined list: North's and Bay give
                // 'North''s','Bay'. None checked gives an empty string.
                String array="";
                for (int i=0;i<allModels.size();i++){
                    if (allModels.get(i).isSelected()){
                        // names go into a quoted SQL list, so single quotes are doubled
                        String name=allModels.get(i).getName().replace("'","''");
                        if (array.isEmpty()){
                            array=array.concat("'"+name+"'");
                        }else {
                            array=array.concat(",'"+name+"'");
                        }
                    }
                }
                // The drawer closes before loading, so the results are visible at once.
                drawer_layout.closeDrawer(right_drawer);
                // Salesman filters are checked before customer ones; the chip listeners keep only
                // one of the two labels set.
                if (selected.toLowerCase().equals("assigned")){
                    models=new ArrayList<>();
                    // Only the two Assigned branches pass the checked names. The Unassigned
                    // branches read all unassigned routes and ignore them.
                    models=db.getRouteListsBySalType(organization_id,array);
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    // Every filter result sets the first spinner entry's title to the number
                    // shown, whatever position the spinner holds.
                    spr_Adapter.getItem(0).setTitle1(custom_adapter.getCount() + " " + LABLE_Route);
                    spr_Adapter.notifyDataSetChanged();
                    listview.setEmptyView(empty_view);
                }else if (selected.toLowerCase().equals("unassigned")){
                    models=new ArrayList<>();
                    models=db.getRouteListsBySalUnassign(organization_id);
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    spr_Adapter.getItem(0).setTitle1(custom_adapter.getCount() + " " + LABLE_Route);
                    spr_Adapter.notifyDataSetChanged();
                    listview.setEmptyView(empty_view);
                }else if (selected_customer.toLowerCase().equals("assigned")){
                    models=new ArrayList<>();
                    models=db.getRouteListsByCustType(organization_id,array);
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    spr_Adapter.getItem(0).setTitle1(custom_adapter.getCount() + " " + LABLE_Route);
                    spr_Adapter.notifyDataSetChanged();
                    listview.setEmptyView(empty_view);
                }else if (selected_customer.toLowerCase().equals("unassigned")){
                    models=new ArrayList<>();
                    models=db.getRouteListsByCustUnassign(organization_id);
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    spr_Adapter.getItem(0).setTitle1(custom_adapter.getCount() + " " + LABLE_Route);
                    spr_Adapter.notifyDataSetChanged();
                    listview.setEmptyView(empty_view);
                }else {
                    models=new ArrayList<>();
                    models=db.getRouteLists(organization_id,"","active");
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel self, RoutesModel other) {
                            return other.getRoute_id()-self.getRoute_id();
                        }
                    });
                    custom_adapter.addModels(models);
                    spr_Adapter.getItem(0).setTitle1(custom_adapter.getCount() + " " + LABLE_Route);
                    // The fallback takes the inactive count from the size of the inactive list
                    // rather than from getNoOfRoute.
                    int no_inctive_route=db.getRouteLists(organization_id,"","inactive").size();
                    spr_Adapter.getItem(1).setTitle1("Inactive "+LABLE_Route);
                    spr_Adapter.getItem(1).setTitle2("("+no_inctive_route+")");
                    spr_Adapter.notifyDataSetChanged();
                    listview.setEmptyView(empty_view);
                }
                break;
            case R.id.txt_reset:
                // Both chip clouds are cleared and stay selectable (SINGLE, as built).
                chip_cloud_salesman.setMode(ChipCloud.Mode.NONE);
                chip_cloud_salesman.setMode(ChipCloud.Mode.SINGLE);
                chip_cloud_customer.setMode(ChipCloud.Mode.NONE);
                chip_cloud_customer.setMode(ChipCloud.Mode.SINGLE);
                // Only the chips, both labels and the visibility of the name list reset. Checked
                // flags in the FilterModels stay until toggled again.
                selected="";
                selected_customer="";
                listview_represent.setVisibility(View.GONE);
                break;
            case R.id.txt_left_title:
                // Cycles the period: at Yearly, index 3 becomes 4, which equals the length and
                // wraps to 0, Today.
                today_filter_pos++;
                if (today_filter_list.length==today_filter_pos){
                    today_filter_pos=0;
                }
                txt_left_title.setText(today_filter_list[today_filter_pos]);
                // Rerunning onResume redraws rows with the new period's figures. When online with
                // route_api on, it also starts another sync.
                onResume();
                break;
            case R.id.rl_header_search:
                // Reached only for user types 1 to 3, since init registers the header click for
                // them alone; onResume reloads for the chosen organization on return.
                Intent in1=new Intent(getActivity(), PickOrganizationActivity.class);
                startActivity(in1);
                break;
            case R.id.searchView:
                // Tapping the collapsed search field expands it for typing.
                searchView.setIconified(false);
                break;
            case R.id.ib_search:
                // The search bar toggles between shown and hidden on each tap of the search
                // button.
                if (ll_searchview.getVisibility()==View.VISIBLE){
                    ll_searchview.setVisibility(View.GONE);
                }else {
                    ll_searchview.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            buttonView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        }else {
            buttonView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_color));
        }
    }
    /**
     * The current route list. After addModels it is the same object as CustomAdapter's list, so
     * appends and sorts through either are seen by both.
     */
    List<RoutesModel> models;
    /**
     * Supplies the route rows. Its sort methods reorder its list in place and redraw.
     */
    private class CustomAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<RoutesModel> models;
        /**
         * Enabled routes use the full stats row; others use the row with an assign-customer link.
         */
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        CustomAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            models = new ArrayList<>();
        }
        void addModels(List<RoutesModel> models) {
            // Empties the list the adapter held before the new one replaces it.
            this.models.clear();
            // Keeps the given list itself, not a copy, so later changes to it, such as the pages
            // additems appends, show after a notify.
            this.models = models;
            this.notifyDataSetChanged();
        }
        /**
         * Sorts by route name ignoring case, ascending when checked and descending otherwise. An
         * empty list is left as is.
         */
        void mFilterbyName(final boolean check){
                if (models.size()>0){
                Collections.sort(models, new Comparator<RoutesModel>() {
                    @Override
                    public int compare(RoutesModel lhs, RoutesModel rhs) {
                        if (check) {
                            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getRoute_name(), rhs.getRoute_name());
                        } else {
                            return String.CASE_INSENSITIVE_ORDER.compare(rhs.getRoute_name(), lhs.getRoute_name());
                        }
                    }
                });
                this.notifyDataSetChanged();
            }
        }
        /**
         * The period is read from the left title's text; Today matches "today" after lowercasing.
         * Totals are compared by subtraction, so daily totals of 300 and 120 sort to 120, 300 when
         * checked and to 300, 120 when not.
         */
        void mFilterbyAmt(final boolean check){
            // The four branches differ only in which period's total the comparator reads.
            if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                // A negative result puts lhs first, so a smaller total comes first
                                // when checked.
                                return lhs.getDaily_total_price() - rhs.getDaily_total_price();
                            } else {
                                return rhs.getDaily_total_price() - lhs.getDaily_total_price();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getWeekly_total_price() - rhs.getWeekly_total_price();
                            } else {
                                return rhs.getWeekly_total_price() - lhs.getWeekly_total_price();
                            }
                        }
                    });
                         custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getMonthly_total_price() - rhs.getMonthly_total_price();
                            } else {
                                return rhs.getMonthly_total_price() - lhs.getMonthly_total_price();
                            }
                        }
                    });
                         custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getYearly_total_price() - rhs.getYearly_total_price();
                            } else {
                                return rhs.getYearly_total_price() - lhs.getYearly_total_price();
                            }
                        }
                        });
                    custom_adapter.notifyDataSetChanged();
                }
            }
        }
        /**
         * Sorts by the order count of the shown period, with the same direction rule as the amount
         * sort.
         */
        void mFilterbyOrder(final boolean check){
            if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getDaily_order_count() - rhs.getDaily_order_count();
                            } else {
                                return rhs.getDaily_order_count() - lhs.getDaily_order_count();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getWeekly_order_count() - rhs.getWeekly_order_count();
                            } else {
                                return rhs.getWeekly_order_count() - lhs.getWeekly_order_count();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getMonthly_order_count() - rhs.getMonthly_order_count();
                            } else {
                                return rhs.getMonthly_order_count() - lhs.getMonthly_order_count();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getYearly_order_count() - rhs.getYearly_order_count();
                            } else {
                                return rhs.getYearly_order_count() - lhs.getYearly_order_count();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }
        }
        /**
         * Sorts by the visit count of the shown period, with the same direction rule as the amount
         * sort.
         */
        void mFilterbyVisit(final boolean check){
            if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getDaily_visit_count() - rhs.getDaily_visit_count();
                            } else {
                                return rhs.getDaily_visit_count() - lhs.getDaily_visit_count();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getWeekly_visit_count() - rhs.getWeekly_visit_count();
                            } else {
                                return rhs.getWeekly_visit_count() - lhs.getWeekly_visit_count();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getMonthly_visit_count() - rhs.getMonthly_visit_count();
                            } else {
                                return rhs.getMonthly_visit_count() - lhs.getMonthly_visit_count();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<RoutesModel>() {
                        @Override
                        public int compare(RoutesModel lhs, RoutesModel rhs) {
                            if (check) {
                                return lhs.getYearly_visit_count() - rhs.getYearly_visit_count();
                            } else {
                                return rhs.getYearly_visit_count() - lhs.getYearly_visit_count();
                            }
                        }
                    });
                    custom_adapter.notifyDataSetChanged();
                }
            }
        }
        @Override
        public int getItemViewType(int position) {
            return (getItem(position).isRouteEnable()) ? TYPE_ITEM : TYPE_SEPARATOR;
        }
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        @Override
        public int getCount() {
            return models.size();
        }
        @Override
        public RoutesModel getItem(int position) {
            return models.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The id is the position, so it changes whenever the list is re-sorted.
            return position;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            RoutesModel model=getItem(position);
            int type = getItemViewType(position);
            ViewHolder holder = null;
            // A new view inflates the layout for its type and caches its child views in a holder;
            // a recycled view reuses the holder from its tag.
            if (view == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        view = inflater.inflate(R.layout.rowview_routes, parent, false);
                        holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                        holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                        holder.txt_list = (TextView) view.findViewById(R.id.txt_list);
                        holder.cust_name = (TextView) view.findViewById(R.id.cust_name);
                        holder.iv_icon1 = (RoundedImageView) view.findViewById(R.id.iv_icon1);
                        holder.iv_icon2 = (RoundedImageView) view.findViewById(R.id.iv_icon2);
                        holder.ll_normal=(LinearLayout)view.findViewById(R.id.ll_normal);
                        view.setTag(holder);
                        break;
                    case TYPE_SEPARATOR:
                        view = inflater.inflate(R.layout.rowview_routes_unassign, parent, false);
                        holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                        holder.iv_icon_unassign = (ImageView) view.findViewById(R.id.iv_icon_unassign);
                        holder.txt_assign_customer = (TextView) view.findViewById(R.id.txt_assign_customer);
                        holder.ll_customer = (LinearLayout) view.findViewById(R.id.ll_customer);
                        view.setTag(holder);
                        break;
                }
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Binding runs for new and recycled views alike, so every field a type shows is set
            // here each time.
            switch (type) {
                case TYPE_ITEM:
                    List<String> cust_list_route=model.getCust_list_route();
                    List<String> salesman_list=model.getSalesman_list();
                    // The first icon hides when the route has exactly one customer.
                    holder.iv_icon1.setVisibility(cust_list_route.size()==1?View.INVISIBLE:View.VISIBLE);
                    String cust_assign="";
                    // The salesman line for A, B and C reads "A & 2 more". A single name shows
                    // alone, and no salesmen leaves it blank.
                    if (salesman_list.size()>1){
                        cust_assign=salesman_list.get(0)+" & "+(salesman_list.size()-1)+" more";
                    }else if (salesman_list.size()==1){
                        cust_assign=salesman_list.get(0);
                    }
                    holder.cust_name.setText(cust_assign);
                    // The customer count is followed directly by the customer label.
                    holder.txt_subtitle.setText(cust_list_route.size() + LABEL_Customer);
                    holder.txt_title.setText(model.getRoute_name());
                    // The stats line shows the visits, orders and formatted total for the period
                    // in the left title.
                    if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("today")){
                        holder.txt_list.setText("Today: " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " "+model.getDaily_order_count()+ " Orders " + getString(R.string.dots) + " " +Utils.getFormattedCurrencyString(mPRefs, model.getDaily_total_price()));
                    }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("weekly")){
                        holder.txt_list.setText("Weekly: " + model.getWeekly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getWeekly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getWeekly_total_price()));
                    }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("monthly")){
                        holder.txt_list.setText("Monthly: " + model.getMonthly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getMonthly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getMonthly_total_price()));
                    }else  if(RoutesFragment.this.txt_left_title.getText().toString().toLowerCase().contains("yearly")){
                        holder.txt_list.setText("Yearly: " + model.getYearly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getYearly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getYearly_total_price()));
                    }
                    break;
                case TYPE_SEPARATOR:
                    holder.txt_title.setText(model.getRoute_name());
                    holder.txt_assign_customer.setText("Assign " + LABEL_Customer);
                    // Set on each bind, so a recycled row opens the route it now shows.
                    holder.ll_customer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AssignCustomerInRouteActivity.class);
                            Log.e("route_id", String.valueOf(model.getRoute_id()));
                            intent.putExtra("route_id", model.getRoute_id());
                            intent.putExtra("route_name", model.getRoute_name());
                            startActivity(intent);
                        }
                    });
                    break;
            }
            return view;
        }
    }
    /**
     * Shared by both adapters. Route rows use the title, subtitle, icon and layout fields, while
     * filter rows use apkName and ck1.
     */
    private class ViewHolder {
        TextView txt_title,txt_assign_customer,txt_subtitle,txt_list,cust_name;
        CheckBox ck1;
        LinearLayout ll_customer,ll_normal;
        RoundedImageView iv_icon1,iv_icon2;
        ImageView imageview,iv_icon_unassign;
        TextView apkName;
    }
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())){
            if (mPRefs.getBoolean("route_api",true)){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoutesFragment.this.swipeRefreshLayout.setRefreshing(false);
                    }
                });
                // A new task each time, since an AsyncTask instance can be executed only once.
                InsertDataAsyncTask insertDataAsyncTask=new InsertDataAsyncTask();
                insertDataAsyncTask.execute();
            }else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoutesFragment.this.swipeRefreshLayout.setRefreshing(true);
                        RoutesFragment.this.swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RoutesFragment.this.swipeRefreshLayout.setRefreshing(false);
                }
            });
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Incremental sync. doInBackground fetches and writes to the database off the main thread, and
     * onPostExecute stops the indicator and rebuilds the list from the database.
     */
    public class InsertDataAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            Log.e("DoInBackground", "true");
            // The last sync time from preferences, empty when none is stored, is sent as
            // mdf_dt_time.
            String lastsync_route = mPRefs.getString("timestamp_route", "");
            // A GET with company, user and timestamp, authorized with the stored token.
            String strRes = WebAccess.executeGetRequest("route/lists?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&mdf_dt_time=" + lastsync_route, mPRefs.getString("TOKEN", ""));
            // A null response skips parsing, but onPostExecute still runs and reloads the list.
            if (strRes != null) {
                try {
                    Log.e("onPostExecute", "true");
                    JSONObject jsonObject = new JSONObject(strRes);
                    // The expected shape is success, then response.result: an array of groups,
                    // each holding a route_info array of route objects.
                    if (jsonObject.getBoolean("success")) {
                        JSONObject response = jsonObject.getJSONObject("response");
                        JSONArray sync_data = response.getJSONArray("result");
                        for (int i = 0; i < sync_data.length(); i++) {
                            JSONObject route_group = sync_data.getJSONObject(i);
                            JSONArray routes = route_group.getJSONArray("route_info");
                            for (int j = 0; j < routes.length(); j++) {
                                JSONObject route_object = routes.getJSONObject(j);
                                // A route already in the database is updated; otherwise it is
                                // added. optInt fields default to 0 and route_status to empty when
                                // absent. A missing getString or getInt field throws, ending the
                                // whole loop at the catch while keeping the routes already
                                // written.
                                if (db.CheckIdAvailableRoute(route_object.getInt("route_id"))) {
                                    int route_id = db.updateRouteByAPI(route_object.getString("route_id"),
                                            route_object.getString("route_name"),
                                            route_object.getString("org_id"),
                                            route_object.getString("org_name"),
                                            route_object.optString("route_status"),
                                            route_object.getString("status_name"),
                                            route_object.getString("add_dt"),
                                            route_object.getString("route_notes"),
                                            route_object.optInt("total_order_count"),
                                            route_object.optInt("total_order_amnt"),
                                            route_object.optInt("total_visit_count"),
                                            route_object.optInt("daily_visit_count"),
                                            route_object.optInt("daily_order_count"),
                                            route_object.optInt("daily_total_price"),
                                            route_object.optInt("weekly_visit_count"),
                                            route_object.optInt("weekly_order_count"),
                                            route_object.optInt("weekly_total_price"),
                                            route_object.optInt("monthly_visit_count"),
                                            route_object.optInt("monthly_order_count"),
                                            route_object.optInt("monthly_total_price"),
                                            route_object.optInt("yearly_visit_count"),
                                            route_object.optInt("yearly_order_count"),
                                            route_object.optInt("yearly_total_price"));
                                    // Only a result other than -1 rewrites the salesman links. Old
                                    // entries for the route are deleted, then each
                                    // assignsalesreplst entry is added.
                                    if (route_id != -1) {
                                        JSONArray assign_sales_list = routes.getJSONObject(j).getJSONArray("assignsalesreplst");
                                        // Links are keyed by the enclosing group's route_id, while
                                        // org_id comes from the route object.
                                        db.deleteRouteSalesmanList(route_group.getInt("route_id"));
                                        for (int k = 0; k < assign_sales_list.length(); k++) {
                                            JSONObject assign_sales_list_obj = assign_sales_list.getJSONObject(k);
                                            db.addRouteSalesmanList(assign_sales_list_obj.getInt("user_id"),
                                                    assign_sales_list_obj.getString("user_fname"),
                                                    route_group.getInt("route_id"),
                                                    route_object.getInt("org_id"));
                                        }
                                    }
                                    // Customer links are replaced the same way from customerlst.
                                    if (route_id != -1) {
                                        JSONArray customer_lst_list = routes.getJSONObject(j).getJSONArray("customerlst");
                                        db.deleteRouteCustomerList(route_group.getInt("route_id"));
                                        for (int k = 0; k < customer_lst_list.length(); k++) {
                                            JSONObject customer_lst_list_jobj = customer_lst_list.getJSONObject(k);
                                            db.addRouteCustomerList(customer_lst_list_jobj.getInt("cust_id"),
                                                    customer_lst_list_jobj.getString("cust_name"),
                                                    route_group.getInt("route_id"),
                                                    route_object.getInt("org_id"));
                                        }
                                    }
                                } else {
                                    // A new route has no earlier links, so salesmen and customers
                                    // are added without deleting first.
                                    int route_id = db.addRouteByAPI(route_object.getString("route_id"),
                                            route_object.getString("route_name"),
                                            route_object.getString("org_id"),
                                            route_object.getString("org_name"),
                                            route_object.optString("route_status"),
                                            route_object.getString("status_name"),
                                            route_object.getString("add_dt"),
                                            route_object.getString("route_notes"),
                                            route_object.optInt("total_order_count"),
                                            route_object.optInt("total_order_amnt"),
                                            route_object.optInt("total_visit_count"),
                                            route_object.optInt("daily_visit_count"),
                                            route_object.optInt("daily_order_count"),
                                            route_object.optInt("daily_total_price"),
                                            route_object.optInt("weekly_visit_count"),
                                            route_object.optInt("weekly_order_count"),
                                            route_object.optInt("weekly_total_price"),
                                            route_object.optInt("monthly_visit_count"),
                                            route_object.optInt("monthly_order_count"),
                                            route_object.optInt("monthly_total_price"),
                                            route_object.optInt("yearly_visit_count"),
                                            route_object.optInt("yearly_order_count"),
                                            route_object.optInt("yearly_total_price"));
                                    // The same -1 check guards both link loops for a new route.
                                    if (route_id != -1) {
                                        JSONArray assign_sales_list = routes.getJSONObject(j).getJSONArray("assignsalesreplst");
                                        for (int k = 0; k < assign_sales_list.length(); k++) {
                                            JSONObject assign_sales_list_obj = assign_sales_list.getJSONObject(k);
                                            db.addRouteSalesmanList(assign_sales_list_obj.getInt("user_id"),
                                                    assign_sales_list_obj.getString("user_fname"),
                                                    route_group.getInt("route_id"),
                                                    route_object.getInt("org_id"));
                                        }

                                    }
                                    if (route_id != -1) {
                                        JSONArray customer_lst_list = routes.getJSONObject(j).getJSONArray("customerlst");
                                        for (int k = 0; k < customer_lst_list.length(); k++) {
                                            JSONObject customer_lst_list_jobj = customer_lst_list.getJSONObject(k);
                                            db.addRouteCustomerList(customer_lst_list_jobj.getInt("cust_id"),
                                                    customer_lst_list_jobj.getString("cust_name"),
                                                    route_group.getInt("route_id"),
                                                    route_object.getInt("org_id"));
                                        }
                                    }

                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops the rest of the sync; changes already written stay in
                    // the database.
                    e.printStackTrace();
                }
            }
            // The raw response is passed on, though onPostExecute does not read it.
            return strRes;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread. setData reloads whatever the database now holds, whether or
            // not the request succeeded.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoutesFragment.this.swipeRefreshLayout.setRefreshing(false);
                        setData();
                    }
                });
            } else {
                // Without an activity, the same two steps run directly on the main thread.
                RoutesFragment.this.swipeRefreshLayout.setRefreshing(false);
                setData();
            }
        }
    }
    /**
     * Performs the same sync as InsertDataAsyncTask on a plain thread. Parsing and database writes
     * run on the main thread after the request returns. The indicator stop and setData happen only
     * when success is true.
     */
    void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String lastsync_route = mPRefs.getString("timestamp_route", "");
                // Only the request runs on the background thread.
                final String strRes = WebAccess.executeGetRequest("route/lists?comp_id=" + comp_id + "&logged_in_userid=" + user_id + "&mdf_dt_time=" + lastsync_route, mPRefs.getString("TOKEN", ""));
                // If the fragment has no activity when the reply comes, the reply is dropped and
                // nothing is written.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (strRes != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(strRes);
                                    if (jsonObject.getBoolean("success")) {
                                        JSONArray sync_data = jsonObject.getJSONObject("response").getJSONArray("result");
                                        for (int i = 0; i < sync_data.length(); i++) {
                                            JSONObject route_group = sync_data.getJSONObject(i);
                                            JSONArray routes = route_group.getJSONArray("route_info");
                                            for (int j = 0; j < routes.length(); j++) {
                                                JSONObject route_object = routes.getJSONObject(j);
                                                // The write rules match the task's: update or add,
                                                // then replace or add the salesman and customer
                                                // links keyed by the group's route_id.
                                                if (db.CheckIdAvailableRoute(route_object.getInt("route_id"))) {
                                                    int route_id = db.updateRouteByAPI(route_object.getString("route_id"),
                                                            route_object.getString("route_name"),
                                                            route_object.getString("org_id"),
                                                            route_object.getString("org_name"),
                                                            route_object.optString("route_status"),
                                                            route_object.getString("status_name"),
                                                            route_object.getString("add_dt"),
                                                            route_object.getString("route_notes"),
                                                            route_object.optInt("total_order_count"),
                                                            route_object.optInt("total_order_amnt"),
                                                            route_object.optInt("total_visit_count"),
                                                            route_object.optInt("daily_visit_count"),
                                                            route_object.optInt("daily_order_count"),
                                                            route_object.optInt("daily_total_price"),
                                                            route_object.optInt("weekly_visit_count"),
                                                            route_object.optInt("weekly_order_count"),
                                                            route_object.optInt("weekly_total_price"),
                                                            route_object.optInt("monthly_visit_count"),
                                                            route_object.optInt("monthly_order_count"),
                                                            route_object.optInt("monthly_total_price"),
                                                            route_object.optInt("yearly_visit_count"),
                                                            route_object.optInt("yearly_order_count"),
                                                            route_object.optInt("yearly_total_price"));
                                                    if (route_id != -1) {
                                                        JSONArray assign_sales_list = routes.getJSONObject(j).getJSONArray("assignsalesreplst");
                                                        db.deleteRouteSalesmanList(route_group.getInt("route_id"));
                                                        for (int k = 0; k < assign_sales_list.length(); k++) {
                                                            JSONObject assign_sales_list_obj = assign_sales_list.getJSONObject(k);
                                                            db.addRouteSalesmanList(assign_sales_list_obj.getInt("user_id"),
                                                                    assign_sales_list_obj.getString("user_fname"),
                                                                    route_group.getInt("route_id"),
                                                                    route_object.getInt("org_id"));
                                                        }
                                                    }
                                                    if (route_id != -1) {
                                                        JSONArray customer_lst_list = routes.getJSONObject(j).getJSONArray("customerlst");
                                                        db.deleteRouteCustomerList(route_group.getInt("route_id"));
                                                        for (int k = 0; k < customer_lst_list.length(); k++) {
                                                            JSONObject customer_lst_list_jobj = customer_lst_list.getJSONObject(k);
                                                            db.addRouteCustomerList(customer_lst_list_jobj.getInt("cust_id"),
                                                                    customer_lst_list_jobj.getString("cust_name"),
                                                                    route_group.getInt("route_id"),
                                                                    route_object.getInt("org_id"));
                                                        }
                                                    }
                                                } else {
                                                    int route_id = db.addRouteByAPI(route_object.getString("route_id"),
                                                            route_object.getString("route_name"),
                                                            route_object.getString("org_id"),
                                                            route_object.getString("org_name"),
                                                            route_object.optString("route_status"),
                                                            route_object.getString("status_name"),
                                                            route_object.getString("add_dt"),
                                                            route_object.getString("route_notes"),
                                                            route_object.optInt("total_order_count"),
                                                            route_object.optInt("total_order_amnt"),
                                                            route_object.optInt("total_visit_count"),
                                                            route_object.optInt("daily_visit_count"),
                                                            route_object.optInt("daily_order_count"),
                                                            route_object.optInt("daily_total_price"),
                                                            route_object.optInt("weekly_visit_count"),
                                                            route_object.optInt("weekly_order_count"),
                                                            route_object.optInt("weekly_total_price"),
                                                            route_object.optInt("monthly_visit_count"),
                                                            route_object.optInt("monthly_order_count"),
                                                            route_object.optInt("monthly_total_price"),
                                                            route_object.optInt("yearly_visit_count"),
                                                            route_object.optInt("yearly_order_count"),
                                                            route_object.optInt("yearly_total_price"));
                                                    if (route_id != -1) {
                                                        JSONArray assign_sales_list = routes.getJSONObject(j).getJSONArray("assignsalesreplst");
                                                        for (int k = 0; k < assign_sales_list.length(); k++) {
                                                            JSONObject assign_sales_list_obj = assign_sales_list.getJSONObject(k);
                                                            db.addRouteSalesmanList(assign_sales_list_obj.getInt("user_id"),
                                                                    assign_sales_list_obj.getString("user_fname"),
                                                                    route_group.getInt("route_id"),
                                                                    route_object.getInt("org_id"));
                                                        }
                                                    }
                                                    if (route_id != -1) {
                                                        JSONArray customer_lst_list = routes.getJSONObject(j).getJSONArray("customerlst");
                                                        for (int k = 0; k < customer_lst_list.length(); k++) {
                                                            JSONObject customer_lst_list_jobj = customer_lst_list.getJSONObject(k);
                                                            db.addRouteCustomerList(customer_lst_list_jobj.getInt("cust_id"),
                                                                    customer_lst_list_jobj.getString("cust_name"),
                                                                    route_group.getInt("route_id"),
                                                                    route_object.getInt("org_id"));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reached only after every route is written, so the reload
                                        // shows the complete sync.
                                        RoutesFragment.this.swipeRefreshLayout.setRefreshing(false);
                                        setData();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Sets up the swipe menu of three buttons, the handling of their clicks, and plain row taps.
     */
    void listviewLinsner() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Menu index 0 is an icon-only button that opens the bottom sheet of more actions.
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                openItem.setBackground(R.drawable.swipe_more);
                menu.addMenuItem(openItem);
                // Index 1 is the Access button.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                deleteItem.setBackground(R.drawable.custom_swipe2);
                deleteItem.setTitle("Access");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(12);
                menu.addMenuItem(deleteItem);
                // Index 2 is titled with the customer label.
                SwipeMenuItem more_option = new SwipeMenuItem(getActivity());
                more_option.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                more_option.setBackground(R.drawable.custom_swipe3);
                more_option.setTitleColor(Color.WHITE);
                more_option.setTitle(mPRefs.getString("lbl_Customer", "Customer"));
                more_option.setTitleSize(12);
                menu.addMenuItem(more_option);
            }
        };
        // The creator runs for each row, so every row gets the same three buttons.
        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                searchView.clearFocus();
                RoutesModel model = custom_adapter.getItem(position);
                switch (index) {
                    // The index is the button's place in the menu, in the order the creator added
                    // them.
                    case 0:
                        showmoreselection(position);
                        break;
                    // RouteSubActivity receives FRAGMENT_ID 3 for Access and 0 for the customer
                    // button, the same values the bottom sheet sends for those options.
                    case 1:
                        Intent intent_schedule = new Intent(getActivity(), RouteSubActivity.class);
                        intent_schedule.putExtra("route_id", model.getRoute_id());
                        intent_schedule.putExtra("route_name", model.getRoute_name());
                        intent_schedule.putExtra("FRAGMENT_ID", 3);
                        intent_schedule.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent_schedule);
                        break;
                    case 2:
                        Intent intent_sales = new Intent(getActivity(), RouteSubActivity.class);
                        intent_sales.putExtra("route_id", model.getRoute_id());
                        intent_sales.putExtra("route_name", model.getRoute_name());
                        intent_sales.putExtra("FRAGMENT_ID", 0);
                        intent_sales.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent_sales);
                        break;
                }
                return false;
            }
        });
        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Opens the menu fully as soon as a swipe begins.
                listview.smoothOpenMenu(position);

            }
            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        listview.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                // open
            }
            @Override
            public void onMenuClose(int position) {
            }
        });
        // A plain tap opens RouteSubActivity without a FRAGMENT_ID extra.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchView.clearFocus();
                RoutesModel model=custom_adapter.getItem(position);
                Intent intent=new Intent(getActivity(),RouteSubActivity.class);
                intent.putExtra("route_id",model.getRoute_id());
                intent.putExtra("route_name",model.getRoute_name());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

    }
    /**
     * Shows a bottom sheet of actions for the route at position. Options are matched by their text
     * when tapped.
     */
    void showmoreselection(final int position){
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_chatmore, null);
        final TextView btn_cancel=(TextView)sheetView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });
        ListView listview=(ListView)sheetView.findViewById(R.id.listview);
        String route_status_update="";
        // The status option names the opposite of the current status, so an active route offers
        // Mark as Inactive.
        if (custom_adapter.getItem(position).getStatus_name().toLowerCase().equalsIgnoreCase("active")) {
            route_status_update = "Mark as Inactive";
        } else {
            route_status_update = "Mark as Active";
        }
        String[] options=null;
        // The status option sits third, after Customer and Schedule.
        options=new String[]{"Customer","Schedule",route_status_update,"Access","Map","Info"};
        final List<String> list = new LinkedList<String>(Arrays.asList(options));
        // User type 4 loses the last two options, Map and Info, leaving Customer, Schedule, the
        // status option and Access.
        if (USER_TYPE==4){
            list.remove(list.size()-1);
            list.remove(list.size()-1);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.row_popup_chat,list);
        listview.setAdapter(adapter);
        // Kept for matching, because the status label varies per route.
        final String title_status=route_status_update;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                String title_msg = adapter.getItem(position1);
                // position is the route's adapter position when the sheet opened; the route is
                // looked up again at tap time.
                final RoutesModel routeItem=custom_adapter.getItem(position);
                // The status option is compared first, since its text is not fixed.
                if (title_msg.equals(title_status)) {
                    final RoutesModel status_change = custom_adapter.getItem(position);
                    if (Utils.isOnline(getActivity())) {
                        // The new status is the opposite of the current one. The change needs the
                        // network; offline, only a toast shows.
                        String status = status_change.getStatus_name().toLowerCase().equalsIgnoreCase("active") ? "inactive" : "active";
                        changeStatus(status_change.getRoute_id(), status, user_id, comp_id, mPRefs.getString("TOKEN", ""));

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }else  if (title_msg.equals("Customer")) {
                    Intent intent_sales = new Intent(getActivity(), RouteSubActivity.class);
                    intent_sales.putExtra("route_id", routeItem.getRoute_id());
                    intent_sales.putExtra("route_name", routeItem.getRoute_name());
                    intent_sales.putExtra("FRAGMENT_ID", 0);
                    intent_sales.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent_sales);
                }else if (title_msg.equals("Schedule")){
                    Intent intent_sales = new Intent(getActivity(), RouteSubActivity.class);
                    intent_sales.putExtra("route_id", routeItem.getRoute_id());
                    intent_sales.putExtra("route_name", routeItem.getRoute_name());
                    intent_sales.putExtra("FRAGMENT_ID", 1);
                    intent_sales.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent_sales);
                } else if (title_msg.equals("Access")) {
                    Intent intent_schedule = new Intent(getActivity(), RouteSubActivity.class);
                    intent_schedule.putExtra("route_id", routeItem.getRoute_id());
                    intent_schedule.putExtra("route_name", routeItem.getRoute_name());
                    intent_schedule.putExtra("FRAGMENT_ID", 3);
                    intent_schedule.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent_schedule);
                }else if (title_msg.equals("Map")){
                    Intent intent_sales = new Intent(getActivity(), RouteSubActivity.class);
                    intent_sales.putExtra("route_id", routeItem.getRoute_id());
                    intent_sales.putExtra("route_name", routeItem.getRoute_name());
                    intent_sales.putExtra("FRAGMENT_ID", 2);
                    intent_sales.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent_sales);
                }else if (title_msg.equals("Info")){
                    Intent intent_sales = new Intent(getActivity(), RouteSubActivity.class);
                    intent_sales.putExtra("route_id", routeItem.getRoute_id());
                    intent_sales.putExtra("route_name", routeItem.getRoute_name());
                    intent_sales.putExtra("FRAGMENT_ID", 4);
                    intent_sales.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent_sales);
                }
                // The sheet is dismissed after any option, including the status change, whose
                // result arrives later.
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });
        // The bottom sheet opens with this view, set up with its options and tap handlers above.
        bottomSheetLayout.showWithSheetView(sheetView);
    }
    /**
     * Sends the status change on a background thread. On success, the local route gets the new
     * status; then, on the main thread, the server's message is shown and onResume reloads the
     * list. A failed request or bad JSON changes nothing and shows nothing.
     */
    void changeStatus(final int route_id,final String status,final String logged_in_userid,final String comp_id,final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A GET carrying the route id, the new status value, the user and the company.
                String strRes = WebAccess.executeGetRequest("route/action?id=" + route_id + "&val=" + status + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                if (strRes != null) {
                    try {
                        JSONObject jsonObject=new JSONObject(strRes);
                        if (jsonObject.getBoolean("success")){
                            JSONObject jo=jsonObject.getJSONObject("response");
                            final String message=jo.getString("message");
                            // Written to the database before the UI step, so the reload sees the
                            // new status.
                            db.changeRouteStatus(route_id,status);
                            // The user may have left before the reply came: a detached fragment
                            // has no activity to show it in and no list to rebuild.
                            final Activity activity=getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isAdded is checked again after the hop to the main thread,
                                    // since the fragment can detach between posting and running.
                                    if (!isAdded()) return;
                                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                                    // onResume reloads the list and may start a sync, as it does
                                    // on the screen's own resume.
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
     * Check list of filter names. It holds the caller's list, so toggles land in the FilterModels
     * built in init, which Apply reads through getAllModels.
     */
    private class SelectionAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        List<FilterModel> filterList;
        SelectionAdapter(Context context,List<FilterModel> filterList) {
            this.filterList=filterList;
            mInflater = LayoutInflater.from(context);
        }
        /**
         * Returns the same list the rows edit, with each name's current checked flag.
         */
        List<FilterModel> getAllModels(){
            return filterList;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.filter_representativeview, parent, false);
                holder.apkName = (TextView) convertView.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) convertView.getTag();
                // Cleared before setChecked, so restoring a recycled row's state fires no leftover
                // listener.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final FilterModel model=filterList.get(position);
            // The box is not focusable, so taps reach the row.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());
            holder.ck1.setChecked(model.isSelected());
            // A row tap flips the model's flag and redraws, which updates the box from the model.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
    /**
     * Takes a color resource id, as init passes, and hands it to the refresh layout.
     */
    public void setColorScheme(int colorScheme) {
        swipeRefreshLayout.setColorScheme(colorScheme);
    }
}
