/*
 * Shows one salesman's activities as date groups in an expandable list, read from the server when
 * the device is online and from a cached Couchbase Lite document when it is not. getData picks the
 * source. get_User_Activity fetches on a worker thread, caches the raw data object under the
 * salesman id and hands it to bindAdapter, which turns each date's entries into model objects,
 * writes stock, return and collection records through DatabaseHandler, and posts a date-sorted
 * list to ExpandableListAdapter on the UI thread. Visit rows expand into nested RecyclerViews that
 * the set…Recyview helpers and the two visit adapters build. init must run before any load,
 * because it opens the database and finds the refresh view.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Custom.CollrctionsDetailActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.SpacesItemDecoration;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.adapter.VisitActivityViewActivity;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.fenratec.salestrendz.model.VisitSubActivititModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Custom.CustomComparator;
import com.fenratec.salestrendz.model.ActivityModel;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.fenratec.salestrendz.OrderPreCloseActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.ProductModel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import com.fenratec.salestrendz.ActivityOnMapActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.model.CustomFormModel;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.model.SupplierCustomModel;
import com.fenratec.salestrendz.CollectionDetailActivity;
import com.fenratec.salestrendz.Exit_CheckOutActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.model.SupplierOrderListModel;
import com.fenratec.salestrendz.model.SupplierReturnList;
import com.fenratec.salestrendz.model.SupplierVisitCollectionModel;
import com.fenratec.salestrendz.model.SuppliyerLiveImageModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitSupplierStockModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import java.io.Serializable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.fenratec.salestrendz.model.VisitCollectionModel;
import com.fenratec.salestrendz.model.VisitFeedbackModel;
import com.fenratec.salestrendz.model.VisitGeoLocationModel;
import com.squareup.picasso.Picasso;
import com.fenratec.salestrendz.model.VisitLiveImageModel;
import com.fenratec.salestrendz.model.VisitStockModel;
import com.fenratec.salestrendz.model.Visit_OrderModel;
import android.support.v7.widget.CardView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.fenratec.salestrendz.model.FeedBackModel;
import java.text.MessageFormat;

/**
 * The fragment is the swipe-refresh listener and the click listener for both visit adapters, so
 * the adapters built in setRecyviewDetails and its siblings receive it as their callback target.
 * Only onClickCollection does anything. The form and brochure callbacks have empty bodies here, so
 * taps on those items have no effect in this screen.
 */
public class SalesManAcitivitiesFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener
        , VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    /**
     * These argument keys are written by newInstance and read back in onCreateView. If a key is
     * changed on one side only, the other side reads the default, which is 0 for the id and null
     * for the two strings.
     */
    private static final String ARG_PARAM1 = "id";
    private static final String ARG_PARAM2 = "type";
    private static final String ARG_PARAM3 = "title";
    /**
     * Name of the Couchbase Lite database that init opens. Each salesman's last fetched feed is
     * kept there as one document whose id is the salesman id as text, with the raw data held as a
     * string under the property UserList.
     */
    public static final String DATABASE_NAME = "cb-database";
    /**
     * Static, so every instance of this fragment shares one Manager. init creates it only while it
     * is still null and then opens the named database through it on every call.
     */
    protected static Manager manager; //Manager to manger database
    /**
     * Handle to the opened database, used by getData to read or delete the cached feed and by
     * get_User_Activity to write it. It stays null when opening throws, because init only prints
     * those exceptions.
     */
    private Database database;

    /**
     * Expandable list with one header per date key and one child row per activity. It gets a new
     * ExpandableListAdapter after every successful bind.
     */
    private ExpandableListView listview;

    /**
     * Local store used while binding. Stock, return and collection records and their detail rows
     * are written through it, and popupOrderAction reads offline products, order details and the
     * customer and supplier access lists from it.
     */
    private DatabaseHandler db;
    /**
     * Type id taken from the fragment arguments, or 0 when there are none. It is only forwarded to
     * the collection detail screen by onClickCollection.
     */
    int id;
    /**
     * Set in onAttach. It is used as the start context in onClickCollection and for the error
     * toast in get_User_Activity, so both run correctly only while the fragment is attached.
     */
    private Context context;
    /**
     * View passed to the list as its empty view. The list shows it whenever the current adapter
     * has no groups. It is set again in bindAdapter and stopRefreshOnUi.
     */
    View empty_view;
    /**
     * Type and title from the arguments. Like id, they are only passed on to the collection detail
     * screen.
     */
    String title, type;
    /**
     * Bottom sheet host that popupOrderAction fills with the list of order actions and opens or
     * closes.
     */
    private BottomSheetLayout bottomSheetLayout;
    /**
     * Pull-to-refresh wrapper. Its spinner is turned on by getData and get_User_Activity, and
     * turned off by bindAdapter, stopRefreshOnUi, the error handler or the offline path of
     * getData.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Default shared preferences. They supply the organisation, user and company ids, the request
     * token, the Visit_in_id, Visit_in_Time and Visit_in_Type values stored with each local
     * record, and the settings passed to Utils.getFormattedCurrencyString.
     */
    SharedPreferences mPRefs;
    /**
     * Company id from the preferences, empty when not stored. It is sent as comp_id on every feed
     * request.
     */
    String comp_id;
    /**
     * Logged-in user id from the preferences, sent as logged_in_userid on every feed request.
     */
    String user_id;
    /**
     * Organisation id, 0 when not stored. It is written into every stock, return and collection
     * record created while binding.
     */
    int org_id;
    /**
     * Identifies whose activities are shown. It comes from the host activity's intent extra id,
     * not from the fragment arguments. Its text form is both the Couchbase document id and the
     * user_id query value of the request.
     */
    int salesman_id;
    /**
     * A new receiver is created in every onResume and unregistered in onPause. At most one
     * registration is therefore live, and no broadcast reaches the fragment while it is paused.
     */
    private BroadcastReceiver receiver;
    /**
     * Factory that puts id, type and title into the arguments Bundle. Arguments survive when the
     * system re-creates the fragment, while constructor parameters would not.
     */
    public static SalesManAcitivitiesFragment newInstance(int id, String type, String title) {
        SalesManAcitivitiesFragment fragment = new SalesManAcitivitiesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, id);
        args.putString(ARG_PARAM2, type);
        args.putString(ARG_PARAM3, title);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Public no-argument constructor that the framework calls when it re-creates the fragment. The
     * state arrives through the arguments instead.
     */
    public SalesManAcitivitiesFragment() {
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. The error path of
     * get_User_Activity posts its log, spinner reset and toast through it from the worker thread.
     */
    Handler handler = new Handler(Looper.myLooper());
    /**
     * Inflates the layout and runs init so the database and views exist, then reads the arguments
     * and preferences. The first load starts here only when the fragment is already visible to the
     * user. Otherwise setUserVisibleHint starts it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sales_man_acitivities,container,false);
        // Obtained before init and before any load, because bindAdapter and the sub-activity
        // inserts write through it.
        db = DatabaseHandler.getInstance(getActivity());
        // Must come before getData, which reads database and swipeRefreshLayout. Both fields are
        // assigned only inside init.
        init(rootView);

        Bundle bundle = getArguments();
        // The id falls back to 0 when the fragment was created without arguments.
        id = bundle != null ? bundle.getInt(ARG_PARAM1) : 0;
        type = bundle.getString(ARG_PARAM2);
        title = bundle.getString(ARG_PARAM3);

        // Preferences are read once per view creation. Later changes to the stored ids reach the
        // fragment only when its view is created again.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // Extra named id from the host activity's intent, 0 when absent. Every load uses it, so
        // each screen instance follows one salesman.
        salesman_id = getActivity().getIntent().getIntExtra("id",0);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID","");
        // A pager reports a hidden page's hint as false. Such pages wait here and load when
        // setUserVisibleHint reports them visible.
        if(getUserVisibleHint()) {
            getData(salesman_id+"",user_id,comp_id);
        }
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Calls MyApplication's trackScreenView with this screen's name on every resume, including
        // returns from the detail screens started from the rows.
        MyApplication.getApplication().trackScreenView("Salesman Activities Fragment");

        // Anonymous listener that reloads the feed when another part of the app sends the
        // insert_order broadcast, for example after an order has been added.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the insert_order action leads to a reload. The filter registered below
                // passes no other action.
                if (intent.getAction().equals("insert_order")) {

                    // Even with the receiver registered, the reload is skipped when the fragment
                    // is no longer resumed at delivery time. This keeps network and list work away
                    // from a paused screen.
                    if(isResumed())
                        getData(salesman_id+"",user_id,comp_id);

                }
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, and only
        // to receivers registered with the same manager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,new IntentFilter("insert_order"));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the receiver created by the matching onResume. The next onResume registers a new
        // one, so registrations never pile up.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Called by a pager when the page becomes visible or hidden. isResumed stays false until after
     * onCreateView has opened the database and read the preferences, so an early hint does not
     * reach getData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser && isResumed()){
            getData(salesman_id+"",user_id,comp_id);
        }
    }

    /**
     * Opens the feed cache and looks up the views. The try block opens the database. A failure
     * there is only printed, and the view lookups still run.
     */
    void init(View view){

        //intialize database
        try {
            // The shared static manager is created once and reused; "cb-database" is opened
            // through it and created if it does not exist yet.
            if (manager == null)
                manager = new Manager(new AndroidContext(getActivity().getApplicationContext()), Manager.DEFAULT_OPTIONS);
            // setCreate(true) makes openDatabase create the database when it does not exist yet,
            // instead of failing.
            DatabaseOptions options = new DatabaseOptions();
            options.setCreate(true);
            database = manager.openDatabase(DATABASE_NAME, options);
        } catch (UnsatisfiedLinkError e) {
            // Any failure here, including a missing native library, is only printed and leaves
            // database null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }

        empty_view= view.findViewById(R.id.ll_empty);
        // The list that bindAdapter fills. Its empty view is attached whenever an adapter is set
        // or a refresh stops.
        listview= (ExpandableListView) view.findViewById(R.id.lvExp);
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        // Applies the theme colour to the refresh spinner. swipeRefreshLayout must already be
        // assigned on the line above.
        setColorScheme(R.color.theme_color);
        // Registers the fragment so a pull gesture calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Swipe handler. Unlike getData, it checks connectivity first. When offline it only stops the
     * spinner and shows the no-internet dialog, without falling back to the cached feed.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            // The spinner is set explicitly because getData turns it on anyway and the offline
            // path must turn it off again.
            swipeRefreshLayout.setRefreshing(true);
             // getData deletes the cached document before it requests a new one.
             getData(salesman_id+"",user_id,comp_id);
        } else {
            swipeRefreshLayout.setRefreshing(false);
           Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Opens the collection detail screen for this fragment's own type id, type and title. The
     * tapped position is not used, so every collection tap leads to the same screen.
     */
    @Override
    public void onClickCollection(int pos) {
        Intent intent = new Intent(context, CollrctionsDetailActivity.class);
        intent.putExtra("type_id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
         startActivity(intent);
    }


    /**
     * Builds the compact three-column summary of a remote visit. Each sub-activity adds at most
     * one label, taken from its first non-null list in a fixed order: stock, order, free sample,
     * collection, feedback, live image, return, geo location, supplied, survey, brochure. An item
     * holding both a stock list and an order list yields only Stock. Items with none of these
     * lists add nothing, so the labels can be fewer than the sub-activities.
     */
    private void setRemoteDisplayRecyview(RecyclerView mRecyclerView, RemoteVisitModel offlineDataStoreBeen
    ) throws ArrayIndexOutOfBoundsException {


        // Customer sub-activities take precedence. The supplier list is read only when this list
        // is null or empty.
        if (offlineDataStoreBeen.getSub_activities() != null && offlineDataStoreBeen.getSub_activities().size() > 0) {
            List<String> list = new ArrayList<>();
            for (VisitSubActivititModel item : offlineDataStoreBeen.getSub_activities()) {


                if (item.getCust_stock_lst() != null) {
                    list.add("Stock");
                } else if (item.getOrder_lst() != null) {
                    list.add("Order");
                } else if (item.getFree_sample_lst() != null) {
                    list.add("Free Sample");
                } else if (item.getCust_collection_lst() != null) {
                    list.add("Collection");
                } else if (item.getFeedback_list() != null) {
                    list.add("Feedback");
                } else if (item.getCust_liveimage_lst() != null) {
                    list.add("Live Image");
                } else if (item.getCust_return_lst() != null) {
                    list.add("Order Return");
                } else if (item.getCust_geolocation_lst() != null) {
                    list.add("Geo Location");
                } else if (item.getOrd_prod_supplied_lst() != null) {
                    list.add("Order Supplied");
                } else if (item.getSurvey_lst() != null) {
                    list.add("Survey");
                } else if (item.getBrochure_lst() != null) {
                    list.add("Brochure");
                }


            }

            // Replaces any labels from an earlier bind, so rebinding the same recycled row does
            // not duplicate them. When neither list has entries, the model keeps whatever labels
            // it already held.
            offlineDataStoreBeen.setTrackVisitName(list);

        } else if (offlineDataStoreBeen.getSuppliersub_activities() != null && offlineDataStoreBeen.getSuppliersub_activities().size() > 0) {
            // Supplier items use the same order but read the sup_ versions of the stock,
            // collection, live image, return and geo location lists.
            List<String> list = new ArrayList<>();

            for (SupplierVisitSubActivititModel item : offlineDataStoreBeen.getSuppliersub_activities()) {


                if (item.getSup_stock_lst() != null) {
                    list.add("Stock");
                } else if (item.getOrder_lst() != null) {
                    list.add("Order");
                } else if (item.getFree_sample_lst() != null) {
                    list.add("Free Sample");
                } else if (item.getSup_collection_lst() != null) {
                    list.add("Collection");
                } else if (item.getFeedback_list() != null) {
                    list.add("Feedback");
                } else if (item.getSup_liveimage_lst() != null) {
                    list.add("Live Image");
                } else if (item.getSup_return_lst() != null) {
                    list.add("Order Return");
                } else if (item.getSup_geolocation_lst() != null) {
                    list.add("Geo Location");
                } else if (item.getOrd_prod_supplied_lst() != null) {
                    list.add("Order Supplied");
                } else if (item.getSurvey_lst() != null) {
                    list.add("Survey");
                } else if (item.getBrochure_lst() != null) {
                    list.add("Brochure");
                }


            }

            offlineDataStoreBeen.setTrackVisitName(list);


        }


        // Nested scrolling is off so that the outer list, not this grid, scrolls the row.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);


        int spanCount = 1;
        int spacing = 2;
        // Rows are recycled and this method runs on every bind, so the spacing decoration is added
        // only the first time. Adding it on every bind would stack the spacing.
        if (mRecyclerView.getItemDecorationCount() == 0)
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, spacing));
        // Three labels per line. Seven labels, for example, fill three lines of 3, 3 and 1.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);


        mRecyclerView.setLayoutManager(mLayoutManager);
        // A new adapter is built on every bind from the labels just stored on the model.
        mRecyclerView.setAdapter(new VisitActivityViewActivity(offlineDataStoreBeen.getTrackVisitName(), getContext()));


    }

    /**
     * Fills the expanded detail list of a remote supplier visit. Location, profile picture and
     * next-visit values are passed empty and the type flag is false. The entry row therefore shows
     * no verification icon, and the exit row is not clickable.
     */
    private void setRemoteSupplierRecyviewDetails(RecyclerView mRecyclerView, RemoteVisitModel offlineDataStoreBeen) throws ArrayIndexOutOfBoundsException {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // An empty supplier list is replaced on the model by one placeholder item that carries No
        // Activity. The adapter then still draws the entry and exit rows and shows No Activities.
        // A null list is left unchanged.
        if (offlineDataStoreBeen.getSuppliersub_activities() != null &&
                offlineDataStoreBeen.getSuppliersub_activities().size() == 0) {
            List<SupplierVisitSubActivititModel> supplierArray = new ArrayList<>();
            SupplierVisitSubActivititModel supplier = new SupplierVisitSubActivititModel();
            supplier.setNoActivity("No Activity");
            supplierArray.add(supplier);
            // The placeholder is stored on the model, so later binds of the same model see a list
            // of size one and skip this branch.
            offlineDataStoreBeen.setSuppliersub_activities(supplierArray);


        }

        // The times come from the remote in and out fields. The partner name comes from cust_name,
        // which bindAdapter fills from sup_name for supplier remote visits.
        VisitDetailsSupplierAdapter supplierDetailsCustomerAdapter = new VisitDetailsSupplierAdapter("",
                "", "", offlineDataStoreBeen.getUser_fname(), offlineDataStoreBeen.getSuppliersub_activities(),
                getContext(), offlineDataStoreBeen.getRemote_intime(), offlineDataStoreBeen.getRemote_outtime(),
                offlineDataStoreBeen.getActivity_verify(), offlineDataStoreBeen.getCust_name(),
                "", "", false, "", "",
                "", "","","",mPRefs,this);
        mRecyclerView.setAdapter(supplierDetailsCustomerAdapter);

    }


    /**
     * Customer counterpart of setRemoteSupplierRecyviewDetails. It applies the same placeholder
     * rule to an empty list and also passes the visit duration to the adapter.
     */
    private void setRemoteRecyviewDetails(RecyclerView mRecyclerView, RemoteVisitModel offlineDataStoreBeen) throws ArrayIndexOutOfBoundsException {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Only an empty, non-null list gets the No Activity placeholder. A null list reaches the
        // adapter unchanged.
        if (offlineDataStoreBeen.getSub_activities() != null &&
                offlineDataStoreBeen.getSub_activities().size() == 0) {

            List<VisitSubActivititModel> visitSubActivititModelList = new ArrayList<>();
            VisitSubActivititModel subActivititModel = new VisitSubActivititModel();
            subActivititModel.setNoActivity("No Activity");
            visitSubActivititModelList.add(subActivititModel);
            offlineDataStoreBeen.setSub_activities(visitSubActivititModelList);

        }

        // The trailing 0, the preferences and this fragment as click listener are passed through
        // to the customer adapter.
        VisitDetailsCustomerAdapter visitDetailsCustomerAdapter = new VisitDetailsCustomerAdapter("",
                "", "", offlineDataStoreBeen.getUser_fname(), offlineDataStoreBeen.getSub_activities(),
                getContext(), offlineDataStoreBeen.getRemote_intime(), offlineDataStoreBeen.getRemote_outtime(),
                offlineDataStoreBeen.getActivity_verify(), offlineDataStoreBeen.getCust_name(),
                "", "", false, offlineDataStoreBeen.getDuration(), "",
                "", "","","",0,mPRefs,this);
        mRecyclerView.setAdapter(visitDetailsCustomerAdapter);

    }

    /**
     * Summary grid for an on-site visit, built the same way as setRemoteDisplayRecyview from the
     * first non-null list of each sub-activity. This label set stops at Survey, so an item whose
     * only list is a brochure list adds no label here.
     */
    private void setDisplayRecyview(RecyclerView mRecyclerView, VisitModel offlineDataStoreBeen
    ) throws ArrayIndexOutOfBoundsException {


        // Customer items first. The supplier list is consulted only when this one is null or
        // empty.
        if (offlineDataStoreBeen.getSub_activities() != null && offlineDataStoreBeen.getSub_activities().size() > 0) {
            List<String> list = new ArrayList<>();
            for (VisitSubActivititModel item : offlineDataStoreBeen.getSub_activities()) {
                if (item.getCust_stock_lst() != null) {
                    list.add("Stock");
                } else if (item.getOrder_lst() != null) {
                    list.add("Order");
                } else if (item.getFree_sample_lst() != null) {
                    list.add("Free Sample");
                } else if (item.getCust_collection_lst() != null) {
                    list.add("Collection");
                } else if (item.getFeedback_list() != null) {
                    list.add("Feedback");
                } else if (item.getCust_liveimage_lst() != null) {
                    list.add("Live Image");
                } else if (item.getCust_return_lst() != null) {
                    list.add("Order Return");
                } else if (item.getCust_geolocation_lst() != null) {
                    list.add("Geo Location");
                } else if (item.getOrd_prod_supplied_lst() != null) {
                    list.add("Order Supplied");
                } else if (item.getSurvey_lst() != null) {
                    list.add("Survey");
                }

            }

            offlineDataStoreBeen.setTrackVisitName(list);

        } else if (offlineDataStoreBeen.getSuplliper_sub_activities() != null && offlineDataStoreBeen.getSuplliper_sub_activities().size() > 0) {

            // Supplier items of a visit are read through getSuplliper_sub_activities, with the
            // sup_ lists for stock, collection, live image, return and geo location.
            List<String> list = new ArrayList<>();

            for (SupplierVisitSubActivititModel item : offlineDataStoreBeen.getSuplliper_sub_activities()) {


                if (item.getSup_stock_lst() != null) {
                    list.add("Stock");
                } else if (item.getOrder_lst() != null) {
                    list.add("Order");
                } else if (item.getFree_sample_lst() != null) {
                    list.add("Free Sample");
                } else if (item.getSup_collection_lst() != null) {
                    list.add("Collection");
                } else if (item.getFeedback_list() != null) {
                    list.add("Feedback");
                } else if (item.getSup_liveimage_lst() != null) {
                    list.add("Live Image");
                } else if (item.getSup_return_lst() != null) {
                    list.add("Order Return");
                } else if (item.getSup_geolocation_lst() != null) {
                    list.add("Geo Location");
                } else if (item.getOrd_prod_supplied_lst() != null) {
                    list.add("Order Supplied");
                } else if (item.getSurvey_lst() != null) {
                    list.add("Survey");
                }


            }

            offlineDataStoreBeen.setTrackVisitName(list);


        }


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);


        int spanCount = 1;
        int spacing = 2;
        // Added once per RecyclerView, because this method runs again every time a recycled row is
        // bound.
        if (mRecyclerView.getItemDecorationCount() == 0)
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, spacing));
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);


        mRecyclerView.setLayoutManager(mLayoutManager);
        // A new label adapter is attached on every bind, from the labels stored on the model just
        // above.
        mRecyclerView.setAdapter(new VisitActivityViewActivity(offlineDataStoreBeen.getTrackVisitName(), getContext()));


    }


    /**
     * Expanded detail list of an on-site supplier visit. Unlike the remote version, it passes the
     * profile picture, both coordinate pairs, next-visit data, outcome image, note and outcome,
     * with the type flag true. This turns on the entry verification icon and the exit-row click.
     */
    private void setSupplierRecyviewDetails(RecyclerView mRecyclerView, VisitModel offlineDataStoreBeen) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // An empty supplier list becomes one No Activity placeholder stored back on the model. A
        // null list is passed through unchanged.
        if (offlineDataStoreBeen.getSuplliper_sub_activities() != null &&
                offlineDataStoreBeen.getSuplliper_sub_activities().size() == 0) {

            List<SupplierVisitSubActivititModel> supplierArray = new ArrayList<>();
            SupplierVisitSubActivititModel supplier = new SupplierVisitSubActivititModel();
            supplier.setNoActivity("No Activity");
            supplierArray.add(supplier);
            offlineDataStoreBeen.setSuplliper_sub_activities(supplierArray);

        }

        // The argument order matters: visit coordinates come before the user name, and the partner
        // coordinates after the partner name.
        VisitDetailsSupplierAdapter supplierDetailsCustomerAdapter = new VisitDetailsSupplierAdapter(offlineDataStoreBeen.getUser_profile_pic(),
                offlineDataStoreBeen.getVisit_latitude(), offlineDataStoreBeen.getVisit_longitude(), offlineDataStoreBeen.getUser_fname(), offlineDataStoreBeen.getSuplliper_sub_activities(),
                getContext(), offlineDataStoreBeen.getVisit_intime(), offlineDataStoreBeen.getVisit_outtime(),
                offlineDataStoreBeen.isActivity_verify(), offlineDataStoreBeen.getCust_name(), offlineDataStoreBeen.getLatitude(),
                offlineDataStoreBeen.getLongitude(), true, offlineDataStoreBeen.getDuration(),
                offlineDataStoreBeen.getNext_visit_datetime(), offlineDataStoreBeen.getNext_visit_purpose_name(),
                offlineDataStoreBeen.getVisit_outcome_image(), offlineDataStoreBeen.getNote(),
                offlineDataStoreBeen.getVisit_outcome(),mPRefs,this);

        mRecyclerView.setAdapter(supplierDetailsCustomerAdapter);


    }

    /**
     * Customer counterpart of setSupplierRecyviewDetails. It builds a VisitDetailsCustomerAdapter
     * from the visit's customer sub-activities with the same full set of visit fields.
     */
    private void setRecyviewDetails(RecyclerView mRecyclerView, VisitModel offlineDataStoreBeen) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Only an empty list is swapped for the placeholder, and the placeholder stays on the
        // model for later binds.
        if (offlineDataStoreBeen.getSub_activities()!=null && offlineDataStoreBeen.getSub_activities()!= null &&
                offlineDataStoreBeen.getSub_activities().size() == 0) {

            List<VisitSubActivititModel> visitSubActivititModelList = new ArrayList<>();
            VisitSubActivititModel subActivititModel = new VisitSubActivititModel();
            subActivititModel.setNoActivity("No Activity");
            visitSubActivititModelList.add(subActivititModel);
            offlineDataStoreBeen.setSub_activities(visitSubActivititModelList);

        }


        // The trailing 0, the preferences and this fragment as click listener go through to the
        // customer adapter, together with every visit-level field.
        VisitDetailsCustomerAdapter visitDetailsCustomerAdapter = new VisitDetailsCustomerAdapter(offlineDataStoreBeen.getUser_profile_pic(),
                offlineDataStoreBeen.getVisit_latitude(), offlineDataStoreBeen.getVisit_longitude(), offlineDataStoreBeen.getUser_fname(), offlineDataStoreBeen.getSub_activities(),
                getContext(), offlineDataStoreBeen.getVisit_intime(), offlineDataStoreBeen.getVisit_outtime(),
                offlineDataStoreBeen.isActivity_verify(), offlineDataStoreBeen.getCust_name(), offlineDataStoreBeen.getLatitude(),
                offlineDataStoreBeen.getLongitude(), true, offlineDataStoreBeen.getDuration(),
                offlineDataStoreBeen.getNext_visit_datetime(), offlineDataStoreBeen.getNext_visit_purpose_name(),
                offlineDataStoreBeen.getVisit_outcome_image(), offlineDataStoreBeen.getNote(),
                offlineDataStoreBeen.getVisit_outcome(), 0,mPRefs,this);

        mRecyclerView.setAdapter(visitDetailsCustomerAdapter);


    }

    // Parses the per-date activity lists, stores stock/return/collection records locally and shows them grouped by date.
    void bindAdapter(JSONObject jObj) throws JSONException {

        // One ActivityModel per date key of the response. Each holds the mixed list of models for
        // that day.
        ArrayList<ActivityModel> activitiesParents = new ArrayList<ActivityModel>();
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");

        builder.create();
        // The key order of a JSONObject is not guaranteed, so the groups are sorted by date
        // afterwards on the UI thread.
        Iterator<String> iterator = jObj.keys();
        while (iterator.hasNext()) {

            ActivityModel activitiesDate = new ActivityModel();
            // The key has to be a day in dd-MM-yyyy form, because the UI-thread sort parses it
            // with that pattern.
            String date = iterator.next();


            activitiesDate.setDate(date);

            // Untyped list that mixes OrderModel, StockModel, VisitModel and the other models.
            // ExpandableListAdapter picks each row's layout from the element's class.
            List activities = new ArrayList();
            // getJSONArray throws when the value is not an array. That ends the whole bind and the
            // exception reaches the caller's catch. Records already written stay in the local
            // database.
            JSONArray activityModels = jObj.getJSONArray(date);

            for (int i = 0; i < activityModels.length(); i++) {

                // Every key of the entry is examined, so an entry with two known keys adds two
                // models. Unknown keys match no case and add nothing.
                JSONObject jobj = activityModels.getJSONObject(i);
                Iterator<String> keys = jobj.keys();
                while (keys.hasNext()) {

                    String key = keys.next();

                    switch (key) {


                        // Customer stock. Builds the display model, and stores the stock with its
                        // product rows locally when it is not stored yet.
                        case "cust_stock_lst":
                            JSONObject c = jobj.getJSONObject(key);
                            StockModel model6 = new StockModel();
                            // stock_id is read with getInt, so a missing or non-numeric id throws
                            // and stops the bind. The other fields fall back to 0 or an empty
                            // string.
                            model6.setStock_id(c.getInt("stock_id"));
                            model6.setCust_id(c.optInt("cust_id"));
                            model6.setSup_id(0);
                            model6.setAdd_dt(c.optString("add_dt"));
                            JSONObject c1 = c.getJSONObject("cust_stock_info");
                            model6.setSup_name("");
                            model6.setCust_name(c1.optString("cust_name"));
                            model6.setStock_date(c1.optString("stock_date"));
                            model6.setUser_fname(c1.optString("user_fname"));
                            JSONArray prodList1 = c1.getJSONArray("prod_qty_of_cust_stock");
                            List<String> prod1 = new ArrayList<String>();
                            for (int j = 0; j < prodList1.length(); j++) {
                                JSONObject jsonObject1 = prodList1.getJSONObject(j);
                                prod1.add(jsonObject1.optString("stock_qty"));
                            }
                            // The product figure is the number of entries, not the sum of
                            // quantities. Three entries with quantities 5, 2 and 1 give 3.
                            model6.setProduct(prodList1.length());


                            // Stays -1 when the stock is already stored. The product rows below
                            // are then skipped, so repeated refreshes do not add the same rows
                            // again.
                            long stock_id = -1;
                            if (!db.CheckIdAvailableStock(c.getInt("stock_id"))) {
                                // Stored as a customer record: supplier id 0 and an empty supplier
                                // name, add_dt passed twice, and the current Visit_in_id,
                                // Visit_in_Time and Visit_in_Type preferences attached.
                                stock_id = db.addStock(c.getInt("stock_id"), c.optInt("cust_id"), c1.optString("cust_name"),
                                        0, "", "customer", c.optString("add_dt"), c.optString("stock_latitude"),
                                        c.optString("stock_longitude"), c.optString("latitude"), c.optString("longitude"),
                                        c1.optString("stock_date"), c1.optString("status"), c1.optString("stock_comments"),
                                        c1.optInt("add_by"), c1.optString("user_fname"), c1.optString("user_profile_pic"), org_id, false,
                                        mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                        c.optString("add_dt"));
                            }

                            // Product rows are written only when addStock did not return -1.
                            if (stock_id != -1) {

                                for (int j = 0; j < prodList1.length(); j++) {

                                    JSONObject temp = prodList1.getJSONObject(j);
                                    // Each product row takes its stock_id from the product entry
                                    // itself, not from the parent stock object.
                                    db.addStockDetail(temp.optInt("stock_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                            temp.optInt("stock_qty"), temp.optInt("stock_id"));
                                }
                            }

                            activities.add(model6);
                            break;

                        // Supplier stock. Same model shape with cust_id 0 and an empty customer
                        // name. The empty customer name is what later makes the row show the
                        // supplier name.
                        case "sup_stock_lst":
                            JSONObject c2 = jobj.getJSONObject(key);
                            StockModel model7 = new StockModel();
                            model7.setStock_id(c2.getInt("stock_id"));
                            model7.setCust_id(0);
                            model7.setSup_id(c2.optInt("sup_id"));
                            model7.setAdd_dt(c2.optString("add_dt"));
                            JSONObject c3 = c2.getJSONObject("sup_stock_info");
                            model7.setSup_name(c3.optString("sup_name"));
                            model7.setCust_name("");
                            model7.setStock_date(c3.optString("stock_date"));
                            model7.setUser_fname(c3.optString("user_fname"));
                            JSONArray prodList2 = c3.getJSONArray("prod_qty_of_sup_stock");
                            List<String> prod2 = new ArrayList<String>();
                            for (int j = 0; j < prodList2.length(); j++) {
                                JSONObject jsonObject1 = prodList2.getJSONObject(j);
                                prod2.add(jsonObject1.optString("stock_qty"));
                            }
                            model7.setProduct(prodList2.length());


                            // No existence check is made before this call. Whether product rows
                            // follow depends only on addStock not returning -1.
                            long stock_id1 = db.addStock(c2.optInt("stock_id"), 0, "", c2.optInt("sup_id"), c3.optString("sup_name"),
                                    "supplier", c2.optString("add_dt") , c2.optString("stock_latitude"),
                                    c2.optString("stock_longitude"), c2.optString("latitude"), c2.optString("longitude"),
                                    c3.optString("stock_date"), c3.optString("status"), c3.optString("stock_comments"),
                                    c3.optInt("add_by"), c3.optString("user_fname"), c3.optString("user_profile_pic"), org_id, false,
                                    mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    c2.optString("add_dt"));

                            if (stock_id1 != -1) {

                                for (int j = 0; j < prodList2.length(); j++) {

                                    JSONObject temp = prodList2.getJSONObject(j);
                                    db.addStockDetail(temp.optInt("stock_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                            temp.optInt("stock_qty"), temp.optInt("stock_id"));

                                }
                            }
                            activities.add(model7);
                            break;

                        // Orders become display models only. Nothing is written to the local
                        // database for them.
                        case "order_lst":


                            JSONObject j1 = jobj.getJSONObject(key);
                            OrderModel model1 = new OrderModel();

                            // ord_id is required. getInt throws when it is missing, and the bind
                            // stops.
                            model1.setOrder_id(j1.getInt("ord_id"));
                            model1.setComp_ord_id(j1.optInt("comp_ord_id"));
                            model1.setUser_fname(j1.optString("user_fname"));

                            model1.setOrder_cust_name(j1.optString("cust_name"));
                            model1.setOrder_sup_name(j1.optString("sup_name"));

                            model1.setOrder_status(j1.optInt("status"));
                            model1.setOrder_add_date(j1.optString("add_dt"));
                            model1.setOrder_fname(j1.optString("user_fname"));


                            model1.setOrder_id(j1.optInt("ord_id"));
                            model1.setOrder_sup_id(j1.optInt("sup_id"));
                            model1.setOrder_cust_id(j1.optInt("cust_id"));
                            // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                            model1.setOrd_total_amount((float) j1.optDouble("ord_total_amount", 0));
                            model1.setAdd_dt(j1.optString("add_dt"));
                            model1.setMdf_dt(j1.optString("mdf_dt"));
                            // getOrderMoreItems builds one line per product. For Soap with qty 2
                            // and Oil with qty 1, the tag is Soap - Qty 2 and Oil - Qty 1 on two
                            // lines. A product without prod_name or qty throws and stops the bind.
                            model1.setMoreTag(getOrderMoreItems(j1.getJSONArray("products")));
                            // The total quantity is the number of product entries, so the two
                            // products above give 2 whatever their quantities.
                            model1.setTotal_qty(j1.getJSONArray("products").length());

                            model1.setOrder_status_name(j1.optString("status_name"));


                            // The assigned supplier name and id are kept as strings. An absent
                            // value gives an empty string, which the order row then shows as
                            // blank.
                            model1.setAssign_sup_name(j1.optString("sup_assigned_name"));
                            model1.setAssign_sup_id(j1.optString("sup_assigned_id"));
                            activities.add(model1);
                            break;


                        // Supplied-order entries become display models only and are not stored
                        // locally.
                        case "ord_prod_supplied_lst":
                            JSONObject du1 = jobj.getJSONObject(key);
                            SuppliedModel supplied1 = new SuppliedModel();

                            supplied1.setCust_id(du1.optInt("cust_id"));
                            supplied1.setSup_id(du1.optInt("sup_id"));
                            supplied1.setUser_fname(du1.optString("user_fname"));
                            supplied1.setSup_name(du1.optString("sup_name"));
                            supplied1.setCust_name(du1.optString("cust_name"));
                            supplied1.setAdd_dt(du1.optString("add_dt"));

                            supplied1.setOrd_id(du1.optInt("ord_id"));
                            supplied1.setProd_id(du1.optInt("prod_id"));
                            supplied1.setQty(du1.optInt("qty"));
                            supplied1.setProd_name(du1.optString("prod_name"));
                            // optJSONArray returns null when "product" is missing or not an array,
                            // and such a record keeps an empty array instead.
                            supplied1.setProduct(du1.optJSONArray("product") != null ? du1.optJSONArray("product").toString() : "[]");
                            supplied1.setLr_no(du1.optString("lr_no"));
                            supplied1.setInvoice_amount(du1.optString("invoice_amount"));
                            supplied1.setInvoice_date(du1.optString("invoice_date"));
                            supplied1.setInvoice_no(du1.optString("invoice_no"));
                            supplied1.setComments(du1.optString("comments"));

                            // Without the key, prod_price keeps the model's default. A null or
                            // non-numeric value gives 0.
                            if(du1.has("prod_price")){
                                supplied1.setProd_price((float) du1.optDouble("prod_price", 0));
                            }
                            activities.add(supplied1);
                            break;


                        // Customer return, stored as an upsert. An existing return is updated and
                        // its product rows replaced. A new one is added together with its product
                        // rows.
                        case "cust_return_lst":
                            JSONObject c4 = jobj.getJSONObject(key);
                            ReturnModel model8 = new ReturnModel();
                            model8.setCust_id(c4.optInt("cust_id"));
                            model8.setSup_id(0);
                            // returns_id is required here through getInt, while the supplier
                            // branch reads it with optInt.
                            model8.setReturns_id(c4.getInt("returns_id"));
                            model8.setAdd_dt(c4.optString("add_dt"));
                            JSONObject c5 = c4.getJSONObject("cust_returns_info");
                            model8.setCust_name(c5.optString("cust_name"));
                            model8.setSup_name("");
                            model8.setReturns_date(c5.optString("returns_date"));
                            model8.setUser_fname(c5.optString("user_fname"));
                            JSONArray prodList3 = c5.getJSONArray("prod_qty_of_cust_returns");
                            List<String> prod3 = new ArrayList<String>();
                            for (int j = 0; j < prodList3.length(); j++) {
                                JSONObject jsonObject1 = prodList3.getJSONObject(j);
                                prod3.add(jsonObject1.optString("returns_qty"));
                            }

                            // As with stock, the product figure counts entries. Two returned
                            // products give 2.
                            model8.setProduct(prodList3.length());


                            // A true result means a return with this id is already stored, so the
                            // update path is taken.
                            if (db.CheckIdAvailableReturn(c4.getInt("returns_id"))) {

                                // The update call takes neither the visit type nor the trailing
                                // add_dt that addReturn receives.
                                long return_id = db.updateReturn(c4.optInt("returns_id"),c4.optInt("cust_id"), c5.optString("cust_name"),
                                        0, "", "customer", c4.optString("add_dt") , c4.optString("returns_latitude"),
                                        c4.optString("returns_longitude"), c4.optString("latitude"), c4.optString("longitude"),
                                        c5.optString("returns_date"), c5.optString("status"), c4.optInt("reason_id"),
                                        c4.optString("reason"),c5.optString("returns_comments"),
                                        c5.optInt("add_by"), c5.optString("user_fname"), c5.optString("user_profile_pic"), org_id, false,
                                        mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));

                                if (return_id != -1) {

                                    // The old product rows are deleted before the current ones are
                                    // added, so a return fetched again with fewer products does
                                    // not keep stale rows.
                                    db.deleteReturnDetails(c4.optInt("returns_id"));

                                    for (int j = 0; j < prodList3.length(); j++) {

                                        JSONObject temp = prodList3.getJSONObject(j);
                                        db.addReturnDetail(temp.optInt("returns_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                                temp.optInt("returns_qty"), temp.optInt("returns_id"));

                                    }
                                }

                            } else {

                                // A new return gets the same values as the update, plus the visit
                                // type and add_dt. Its product rows are added only when the insert
                                // did not return -1.
                                long return_id = db.addReturn(c4.optInt("returns_id"), c4.optInt("cust_id"), c5.optString("cust_name"),
                                        0, "", "customer", c4.optString("add_dt") , c4.optString("returns_latitude"),
                                        c4.optString("returns_longitude"), c4.optString("latitude"), c4.optString("longitude"),
                                        c5.optString("returns_date"), c5.optString("status"), c4.optInt("reason_id"),
                                        c4.optString("reason"),c5.optString("returns_comments"),
                                        c5.optInt("add_by"), c5.optString("user_fname"), c5.optString("user_profile_pic"), org_id, false,
                                        mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                        c4.optString("add_dt"));

                                if (return_id != -1) {

                                    for (int j = 0; j < prodList3.length(); j++) {

                                        JSONObject temp = prodList3.getJSONObject(j);
                                        db.addReturnDetail(temp.optInt("returns_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                                temp.optInt("returns_qty"), temp.optInt("returns_id"));
                                    }
                                }
                            }

                            activities.add(model8);
                            break;

                        // Supplier return. The same upsert with cust_id 0 and type supplier.
                        // sup_id is required here through getInt.
                        case "sup_return_lst":
                            JSONObject c6 = jobj.getJSONObject(key);
                            ReturnModel model9 = new ReturnModel();
                            model9.setCust_id(0);
                            model9.setSup_id(c6.getInt("sup_id"));
                            model9.setReturns_id(c6.optInt("returns_id"));
                            model9.setAdd_dt(c6.optString("add_dt"));
                            JSONObject c7 = c6.getJSONObject("sup_returns_info");
                            model9.setSup_name(c7.optString("sup_name"));
                            model9.setCust_name("");
                            model9.setReturns_date(c7.optString("returns_date"));
                            model9.setUser_fname(c7.optString("user_fname"));
                            JSONArray prodList4 = c7.getJSONArray("prod_qty_of_sup_returns");
                            List<String> prod4 = new ArrayList<String>();
                            for (int j = 0; j < prodList4.length(); j++) {
                                JSONObject jsonObject1 = prodList4.getJSONObject(j);
                                prod4.add(jsonObject1.optString("returns_qty"));
                            }
                            model9.setProduct(prodList4.length());


                            // The existence check uses optInt, so a missing returns_id is looked
                            // up as 0.
                            if(db.CheckIdAvailableReturn(c6.optInt("returns_id"))){

                                long return_id =  db.updateReturn(c6.optInt("returns_id"), 0, "",
                                        c6.optInt("sup_id"), c7.optString("sup_name"), "supplier", c6.optString("add_dt") ,
                                        c6.optString("returns_latitude"), c6.optString("returns_longitude"), c6.optString("latitude"), c6.optString("longitude"),
                                        c7.optString("returns_date"), c7.optString("status"), c6.optInt("reason_id"),
                                        c6.optString("reason"), c7.optString("returns_comments"), c7.optInt("add_by"), c7.optString("user_fname"),
                                        c7.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""),
                                        mPRefs.getString("Visit_in_Time", ""));

                                // Product rows are replaced only after a successful update.
                                if(return_id != -1){

                                    db.deleteReturnDetails(c6.optInt("returns_id"));

                                    for (int j = 0; j < prodList4.length(); j++) {

                                        JSONObject temp = prodList4.getJSONObject(j);
                                        db.addReturnDetail(temp.optInt("returns_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                                temp.optInt("returns_qty"), temp.optInt("returns_id"));
                                    }
                                }

                            }else {

                                long return_id = db.addReturn(c6.optInt("returns_id"), 0, "",
                                        c6.optInt("sup_id"), c7.optString("sup_name"), "supplier", c6.optString("add_dt") ,
                                        c6.optString("returns_latitude"), c6.optString("returns_longitude"),c6.optString("latitude"), c6.optString("longitude"),
                                        c7.optString("returns_date"), c7.optString("status"), c6.optInt("reason_id"),
                                        c6.optString("reason"), c7.optString("returns_comments"), c7.optInt("add_by"), c7.optString("user_fname"),
                                        c7.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""),
                                        mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),c6.optString("add_dt"));

                                if(return_id != -1){

                                    for (int j = 0; j < prodList4.length(); j++) {

                                        JSONObject temp = prodList4.getJSONObject(j);
                                        db.addReturnDetail(temp.optInt("returns_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                                temp.optInt("returns_qty"), temp.optInt("returns_id"));
                                    }
                                }
                            }


                            activities.add(model9);
                            break;

                        // Customer collection. It is stored on every bind without an existence
                        // check, followed by its linked order ids when the insert did not return
                        // -1.
                        case "cust_collection_lst":
                            JSONObject c8 = jobj.getJSONObject(key);
                            CollectionModel model10 = new CollectionModel();
                            model10.setColl_id(c8.optInt("coll_id"));
                            model10.setCust_id(c8.optInt("cust_id"));
                            model10.setSup_id(0);
                            model10.setAdd_dt(c8.optString("add_dt"));
                            JSONObject c9 = c8.getJSONObject("cust_collection_info");
                            model10.setCust_name(c9.optString("cust_name"));
                            model10.setSup_name("");
                            model10.setColl_reciept_no(c9.optString("coll_reciept_no"));
                            model10.setColl_date(c9.optString("coll_date"));
                            model10.setPayment_mode_type_name(c9.optString("payment_mode_type_name"));
                            // The amount is read as an int, so a fractional amount is cut down to
                            // its whole part.
                            model10.setColl_amount(c9.optInt("coll_amount"));
                            model10.setUser_fname(c9.optString("user_fname"));


                            // optJSONArray gives null when the order list is missing or not an
                            // array. The loop below reads it only when the insert returns something
                            // other than -1 and the array is present.
                            JSONArray prodList5 = c9.optJSONArray("ord_ids_of_cust_collection");


                            // Receipt number, amount and payment mode come from the nested info
                            // object. The coordinates come from the outer object.
                            long collection_id = db.addCollection(c8.optInt("coll_id"), c9.optString("coll_reciept_no"),
                                    c9.optInt("coll_amount"), c8.optInt("cust_id"), c9.optString("cust_name"), 0, "",
                                    "customer", c8.optString("add_dt"), c8.optString("coll_latitude"), c8.optString("coll_longitude"),
                                    c8.optString("latitude"), c8.optString("longitude"), c9.optString("coll_date"),
                                    c9.optInt("payment_mode_type_id"), c9.optString("payment_mode_type_name"), c9.optString("coll_payment_text"), c9.optString("status"), c9.optInt("add_by"),
                                    c9.optString("user_fname"), c9.optString("user_profile_pic"), org_id, false,
                                    mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    c8.optString("add_dt"));

                            // Order links are written only when the insert succeeded and the order
                            // list exists.
                            if (collection_id != -1 && prodList5 != null) {

                                for (int j = 0; j < prodList5.length(); j++) {

                                    JSONObject temp = prodList5.getJSONObject(j);
                                    db.addCollectionOrder(temp.optInt("coll_ord_list_id"), temp.optInt("coll_id"),
                                            temp.optInt("ord_id"));

                                }
                            }


                            activities.add(model10);
                            break;

                        // Supplier collection. Same as the customer case with cust_id 0 and type
                        // supplier. Its order links come from ord_ids_of_sup_collection.
                        case "sup_collection_lst":
                            JSONObject c10 = jobj.getJSONObject(key);
                            CollectionModel model11 = new CollectionModel();
                            model11.setColl_id(c10.optInt("coll_id"));
                            model11.setCust_id(0);
                            model11.setSup_id(c10.optInt("sup_id"));
                            model11.setAdd_dt(c10.optString("add_dt"));
                            JSONObject c11 = c10.getJSONObject("sup_collection_info");
                            model11.setSup_name(c11.optString("sup_name"));
                            model11.setCust_name("");
                            model11.setColl_reciept_no(c11.optString("coll_reciept_no"));
                            model11.setColl_date(c11.optString("coll_date"));
                            model11.setPayment_mode_type_name(c11.optString("payment_mode_type_name"));
                            model11.setColl_amount(c11.optInt("coll_amount"));
                            model11.setUser_fname(c11.optString("user_fname"));
                            JSONArray prodList6 = c11.optJSONArray("ord_ids_of_sup_collection");

                            long collection_id1 = db.addCollection(c10.optInt("coll_id"), c11.optString("coll_reciept_no"),
                                    c11.optInt("coll_amount"), 0, "", c10.optInt("sup_id"), c11.optString("sup_name"),
                                    "supplier", c10.optString("add_dt"), c10.optString("coll_latitude"), c10.optString("coll_longitude"),
                                    c10.optString("latitude"), c10.optString("longitude"), c11.optString("coll_date"),
                                    c11.optInt("payment_mode_type_id"), c11.optString("payment_mode_type_name"),
                                    c11.optString("coll_payment_text"), c11.optString("status"), c11.optInt("add_by"),
                                    c11.optString("user_fname"), c11.optString("user_profile_pic"), org_id, false,
                                    mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    c10.optString("add_dt"));

                            // Same guard as the customer case: a successful insert and a present
                            // array.
                            if (collection_id1 != -1 && prodList6 != null) {

                                for (int j = 0; j < prodList6.length(); j++) {

                                    JSONObject temp = prodList6.getJSONObject(j);
                                    db.addCollectionOrder(temp.optInt("coll_ord_list_id"), temp.optInt("coll_id"),
                                            temp.optInt("ord_id"));

                                }
                            }


                            activities.add(model11);
                            break;

                        // Live images are display-only. Both the customer and the supplier id and
                        // name are copied, and the row later shows whichever id is non-zero.
                        case "cust_liveimage_lst":


                            JSONObject imac = jobj.getJSONObject(key);
                            LiveImageModel imageModel = new LiveImageModel();
                            imageModel.setAdd_dt(imac.optString("add_dt"));
                            imageModel.setCust_id(imac.optInt("cust_id"));
                            imageModel.setCust_name(imac.optString("cust_name"));
                            imageModel.setSup_id(imac.optInt("sup_id"));
                            imageModel.setSup_name(imac.optString("sup_name"));
                            imageModel.setUser_fname(imac.optString("user_fname"));

                            imageModel.setActivity_id(imac.optInt("activity_id"));
                            imageModel.setAdd_by(imac.optInt("add_by"));
                            imageModel.setImg_latitude(imac.optString("img_latitude"));
                            imageModel.setImg_longitude(imac.optString("img_longitude"));
                            imageModel.setLiveimage(imac.optString("liveimage"));
                            imageModel.setLiveimage_id(imac.optInt("liveimage_id"));
                            imageModel.setModule(imac.optString("module"));
                            activities.add(imageModel);
                            break;
                        // Supplier live images fill the same model as customer ones, so the list
                        // draws both kinds with one row type.
                        case "sup_liveimage_lst":


                            JSONObject imas = jobj.getJSONObject(key);
                            LiveImageModel imageModel1 = new LiveImageModel();
                            imageModel1.setAdd_dt(imas.optString("add_dt"));
                            imageModel1.setCust_id(imas.optInt("cust_id"));
                            imageModel1.setCust_name(imas.optString("cust_name"));
                            imageModel1.setSup_id(imas.optInt("sup_id"));
                            imageModel1.setSup_name(imas.optString("sup_name"));
                            imageModel1.setUser_fname(imas.optString("user_fname"));

                            imageModel1.setActivity_id(imas.optInt("activity_id"));
                            imageModel1.setAdd_by(imas.optInt("add_by"));
                            imageModel1.setImg_latitude(imas.optString("img_latitude"));
                            imageModel1.setImg_longitude(imas.optString("img_longitude"));
                            imageModel1.setLiveimage(imas.optString("liveimage"));
                            imageModel1.setLiveimage_id(imas.optInt("liveimage_id"));
                            imageModel1.setModule(imas.optString("module"));
                            activities.add(imageModel1);
                            break;

                        // Comments of all four kinds share CommentModel. Only the type text
                        // differs between external and internal comments, and none of them is
                        // stored locally.
                        case "cust_external_comment_lst":


                            JSONObject ceo = jobj.getJSONObject(key);
                            CommentModel ceoModel = new CommentModel();
                            ceoModel.setAdd_dt(ceo.optString("add_dt"));
                            ceoModel.setCust_id(ceo.optInt("cust_id"));
                            ceoModel.setCust_name(ceo.optString("cust_name"));
                            ceoModel.setSup_id(ceo.optInt("sup_id"));
                            ceoModel.setSup_name(ceo.optString("sup_name"));
                            ceoModel.setUser_fname(ceo.optString("user_fname"));

                            ceoModel.setActivity_id(ceo.optInt("activity_id"));
                            ceoModel.setUser_id(ceo.optInt("user_id"));
                            ceoModel.setComment(ceo.optString("comment"));
                            ceoModel.setComment_id(ceo.optInt("comment_id"));
                            ceoModel.setModule(ceo.optString("module"));
                            ceoModel.setComment_type("External Comment");
                            activities.add(ceoModel);
                            break;
                        case "sup_external_comment_lst":


                            JSONObject ceos = jobj.getJSONObject(key);
                            CommentModel ceosModel = new CommentModel();
                            ceosModel.setAdd_dt(ceos.optString("add_dt"));
                            ceosModel.setCust_id(ceos.optInt("cust_id"));
                            ceosModel.setCust_name(ceos.optString("cust_name"));
                            ceosModel.setSup_id(ceos.optInt("sup_id"));
                            ceosModel.setSup_name(ceos.optString("sup_name"));
                            ceosModel.setUser_fname(ceos.optString("user_fname"));

                            ceosModel.setActivity_id(ceos.optInt("activity_id"));
                            ceosModel.setUser_id(ceos.optInt("user_id"));
                            ceosModel.setComment(ceos.optString("comment"));
                            ceosModel.setComment_id(ceos.optInt("comment_id"));
                            ceosModel.setModule(ceos.optString("module"));
                            ceosModel.setComment_type("External Comment");
                            activities.add(ceosModel);
                            break;

                        // Internal comments differ from external ones only in the type text set
                        // below.
                        case "cust_internal_comment_lst":


                            JSONObject cio = jobj.getJSONObject(key);
                            CommentModel cioModel = new CommentModel();
                            cioModel.setAdd_dt(cio.optString("add_dt"));
                            cioModel.setCust_id(cio.optInt("cust_id"));
                            cioModel.setCust_name(cio.optString("cust_name"));
                            cioModel.setSup_id(cio.optInt("sup_id"));
                            cioModel.setSup_name(cio.optString("sup_name"));
                            cioModel.setUser_fname(cio.optString("user_fname"));

                            cioModel.setActivity_id(cio.optInt("activity_id"));
                            cioModel.setUser_id(cio.optInt("user_id"));
                            cioModel.setComment(cio.optString("comment"));
                            cioModel.setComment_id(cio.optInt("comment_id"));
                            cioModel.setModule(cio.optString("module"));
                            cioModel.setComment_type("Internal Comment");
                            activities.add(cioModel);
                            break;
                        case "sup_internal_comment_lst":


                            JSONObject cios = jobj.getJSONObject(key);
                            CommentModel ciosModel = new CommentModel();
                            ciosModel.setAdd_dt(cios.optString("add_dt"));
                            ciosModel.setCust_id(cios.optInt("cust_id"));
                            ciosModel.setCust_name(cios.optString("cust_name"));
                            ciosModel.setSup_id(cios.optInt("sup_id"));
                            ciosModel.setSup_name(cios.optString("sup_name"));
                            ciosModel.setUser_fname(cios.optString("user_fname"));

                            ciosModel.setActivity_id(cios.optInt("activity_id"));
                            ciosModel.setUser_id(cios.optInt("user_id"));
                            ciosModel.setComment(cios.optString("comment"));
                            ciosModel.setComment_id(cios.optInt("comment_id"));
                            ciosModel.setModule(cios.optString("module"));
                            ciosModel.setComment_type("Internal Comment");
                            activities.add(ciosModel);
                            break;

                        // Free samples are display-only. The products array is required, because
                        // getJSONArray throws when it is missing.
                        case "free_sample_lst":


                            JSONObject fs = jobj.getJSONObject(key);
                            FreeSampleModel freeSampleModel = new FreeSampleModel();
                            freeSampleModel.setAdd_dt(fs.optString("add_dt"));
                            freeSampleModel.setCust_id(fs.optInt("cust_id"));
                            freeSampleModel.setCust_name(fs.optString("cust_name"));
                            freeSampleModel.setCust_type_id(fs.optInt("cust_type_id"));
                            // The total is read as an int, so a fractional total is cut down to
                            // its whole part.
                            freeSampleModel.setFree_sample_total_amount(fs.optInt("free_sample_total_amount"));
                            freeSampleModel.setLatitude(fs.optString("latitude"));
                            freeSampleModel.setLongitude(fs.optString("longitude"));
                            freeSampleModel.setOrg_id(fs.optInt("org_id"));
                            freeSampleModel.setSample_id(fs.optInt("sample_id"));
                            freeSampleModel.setStatus(fs.optInt("status"));
                            freeSampleModel.setStatus_name(fs.optString("status_name"));
                            freeSampleModel.setSup_assigned_id(fs.optInt("sup_assigned_id"));
                            freeSampleModel.setSup_id(fs.optInt("sup_id"));
                            freeSampleModel.setSup_name(fs.optString("sup_name"));

                            freeSampleModel.setSup_type_id(fs.optInt("sup_type_id"));
                            freeSampleModel.setUser_id(fs.optInt("user_id"));
                            freeSampleModel.setUser_fname(fs.optString("user_fname"));
                            freeSampleModel.setMoreTag(getOrderMoreItems(fs.getJSONArray("products")));
                            // The raw products JSON is kept as text and later passed unchanged to
                            // the free sample detail screen.
                            freeSampleModel.setProduct_detail(fs.getJSONArray("products").toString());
                            activities.add(freeSampleModel);
                            break;


                        // The visit may arrive as a single object or as an array. For an array
                        // only the first element is used, and an empty array throws and stops the
                        // bind.
                        case "customer_visit_lst":
                            JSONObject j2 = null;
                            if (jobj.get(key) instanceof JSONObject) {
                                j2 = jobj.getJSONObject(key);
                            } else {
                                j2 = jobj.getJSONArray(key).getJSONObject(0);
                            }
                            VisitModel model2 = new VisitModel();

                            model2.setCust_id(j2.optInt("cust_id"));
                            model2.setActivity_verify(j2.optBoolean("activity_verify"));
                            model2.setUser_fname(j2.optString("user_fname"));
                            model2.setAdd_dt(j2.optString("add_dt"));
                            model2.setCust_name(j2.optString("cust_name"));
                            // An empty coordinate string is stored as 0 instead, for both the
                            // visit point and the customer point.
                            model2.setVisit_latitude(j2.optString("visit_latitude").isEmpty() ? "0" : j2.optString("visit_latitude"));
                            model2.setVisit_longitude(j2.optString("visit_longitude").isEmpty() ? "0" : j2.optString("visit_longitude"));

                            model2.setLatitude(j2.optString("latitude").isEmpty() ? "0" : j2.optString("latitude"));
                            model2.setLongitude(j2.optString("longitude").isEmpty() ? "0" : j2.optString("longitude"));

                            model2.setModule(j2.optString("module"));
                            model2.setUser_profile_pic(j2.optString("user_profile_pic"));
                            model2.setDistance(j2.optString("distance"));


                            model2.setVisit_outtime(j2.optString("visit_outtime"));
                            model2.setIntime(j2.optString("intime"));
                            model2.setOuttime(j2.optString("outtime"));
                            model2.setDuration(j2.optString("duration"));

                            // Only a missing or empty value falls back to Not Defined. The row
                            // later shows the next-visit card for any non-empty text, so Not
                            // Defined appears in that card.
                            if (j2.has("next_visit_datetime")
                                    && j2.optString("next_visit_datetime") != null
                                    && !j2.optString("next_visit_datetime").isEmpty()
                                    && !j2.optString("next_visit_datetime").equals("")
                                    && !j2.optString("next_visit_datetime").equals(null)) {
                                model2.setNext_visit_datetime(j2.optString("next_visit_datetime"));
                            } else {
                                model2.setNext_visit_datetime("Not Defined");
                            }


                            model2.setNext_visit_purpose(j2.optString("next_visit_purpose"));
                            model2.setNext_visit_notify(j2.optString("next_visit_notify"));
                            model2.setNext_visit_notify_datetime(j2.optString("next_visit_notify_datetime"));

                            model2.setVisit_intime(j2.optString("visit_intime"));
                            model2.setVisit_outtime(j2.optString("visit_outtime"));
                            model2.setVisit_outcome_image(j2.optString("visit_outcome_image"));
                            model2.setVisit_outcome(j2.optString("visit_outcome"));
                            model2.setNote(j2.optString("note"));
                            model2.setNext_visit_notify_datetime(j2.optString("next_visit_notify_datetime"));
                            model2.setNext_visit_notify(j2.optString("next_visit_notify"));

                            model2.setNext_visit_purpose_name(j2.optString("next_visit_purpose_name"));
                            // Fills the visit's sub-activity list, and writes the recognised
                            // customer sub-activities to the local database.
                            parsingCust_SubActivity(j2,model2);
                            activities.add(model2);
                            break;

                        // Supplier visit. Parsed like the customer visit, but keyed by sup_id and
                        // sup_name.
                        case "supplier_visit_lst":

                            JSONObject j3 = null;
                            if (jobj.get(key) instanceof JSONObject) {
                                j3 = jobj.getJSONObject(key);
                            } else {
                                j3 = jobj.getJSONArray(key).getJSONObject(0);
                            }

                            VisitModel model3 = new VisitModel();
                            model3.setSup_id(j3.optInt("sup_id"));
                            model3.setUser_fname(j3.optString("user_fname"));
                            model3.setActivity_verify(j3.optBoolean("activity_verify"));

                            // sup_name is also stored as cust_name, which the detail adapters
                            // receive as the partner name.
                            model3.setCust_name(j3.optString("sup_name"));

                            model3.setAdd_dt(j3.optString("add_dt"));
                            model3.setSup_name(j3.optString("sup_name"));
                            model3.setVisit_latitude(j3.optString("visit_latitude").isEmpty() ? "0" : j3.optString("visit_latitude"));
                            model3.setVisit_longitude(j3.optString("visit_longitude").isEmpty() ? "0" : j3.optString("visit_longitude"));
                            model3.setLatitude(j3.optString("latitude").isEmpty() ? "0" : j3.optString("latitude"));
                            model3.setLongitude(j3.optString("longitude").isEmpty() ? "0" : j3.optString("longitude"));
                            model3.setModule(j3.optString("module"));
                            model3.setUser_profile_pic(j3.optString("user_profile_pic"));
                            model3.setDistance(j3.optString("distance"));
                            model3.setVisit_outcome_image(j3.optString("visit_outcome_image"));
                            model3.setVisit_outcome(j3.optString("visit_outcome"));
                            model3.setNote(j3.optString("note"));
                            model3.setNext_visit_notify_datetime(j3.optString("next_visit_notify_datetime"));
                            model3.setNext_visit_notify(j3.optString("next_visit_notify"));

                            model3.setNext_visit_purpose(j3.optString("next_visit_purpose_name"));


                            model3.setActivity_verify(j3.optBoolean("activity_verify"));
                            model3.setAdd_dt(j3.optString("add_dt"));
                            model3.setVisit_latitude(j3.optString("visit_latitude").isEmpty() ? "0" : j3.optString("visit_latitude"));
                            model3.setVisit_longitude(j3.optString("visit_longitude").isEmpty() ? "0" : j3.optString("visit_longitude"));
                            model3.setLatitude(j3.optString("latitude").isEmpty() ? "0" : j3.optString("latitude"));
                            model3.setLongitude(j3.optString("longitude").isEmpty() ? "0" : j3.optString("longitude"));
                            model3.setModule(j3.optString("module"));
                            model3.setUser_profile_pic(j3.optString("user_profile_pic"));
                            model3.setDistance(j3.optString("distance"));


                            model3.setVisit_outtime(j3.optString("visit_outtime"));
                            model3.setIntime(j3.optString("intime"));
                            model3.setOuttime(j3.optString("outtime"));
                            model3.setDuration(j3.optString("duration"));

                            if (j3.has("next_visit_datetime")
                                    && j3.optString("next_visit_datetime") != null
                                    && !j3.optString("next_visit_datetime").isEmpty()
                                    && !j3.optString("next_visit_datetime").equals("")
                                    && !j3.optString("next_visit_datetime").equals(null)) {
                                model3.setNext_visit_datetime(j3.optString("next_visit_datetime"));
                            } else {
                                model3.setNext_visit_datetime("Not Defined");
                            }


                            model3.setNext_visit_purpose(j3.optString("next_visit_purpose"));
                            model3.setNext_visit_notify(j3.optString("next_visit_notify"));
                            model3.setNext_visit_notify_datetime(j3.optString("next_visit_notify_datetime"));

                            model3.setVisit_intime(j3.optString("visit_intime"));
                            model3.setVisit_outtime(j3.optString("visit_outtime"));
                            // The sub-activities are parsed as supplier items and fill the
                            // supplier sub-activity list.
                            parsingSupplier_SubActivity(j3,model3);
                            activities.add(model3);
                            break;

                        // Remote visits are split by their module field. A module other than the
                        // two handled values adds nothing, and a missing module makes getString
                        // throw.
                        case "remote_lst":
                            JSONObject j4 = null;
                            if (jobj.get(key) instanceof JSONObject) {
                                j4 = jobj.getJSONObject(key);
                            } else {
                                j4 = jobj.getJSONArray(key).getJSONObject(0);
                            }
                            if (j4.getString("module").equals("customer_remote_lst")) {

                                RemoteVisitModel model4 = new RemoteVisitModel();
                                model4.setCust_id(j4.optInt("cust_id"));
                                model4.setRemote_id(j4.optInt("remote_id"));
                                model4.setActivity_verify(j4.optBoolean("activity_verify"));
                                model4.setUser_fname(j4.optString("user_fname"));
                                model4.setAdd_dt(j4.optString("add_dt"));
                                model4.setCust_name(j4.optString("cust_name"));
                                model4.setType(j4.optString("type"));
                                model4.setRemote_intime(j4.optString("remote_intime"));
                                model4.setRemote_outtime(j4.optString("remote_outtime"));
                                model4.setIntime(j4.optString("intime"));
                                model4.setOuttime(j4.optString("outtime"));
                                model4.setDuration(j4.optString("duration"));
                                model4.setModule(j4.optString("module"));
                                // Customer remote sub-activities go to the model's customer list.
                                parsingRemoteCust_SubActivity(j4,model4);
                                activities.add(model4);


                            } else if (j4.getString("module").equals("supplier_remote_lst")) {

                                RemoteVisitModel model5 = new RemoteVisitModel();
                                // The supplier's id and name are stored in the customer fields, so
                                // the row and the detail list show them through getCust_name.
                                model5.setCust_id(j4.optInt("sup_id"));
                                model5.setCust_name(j4.optString("sup_name"));
                                model5.setRemote_id(j4.optInt("remote_id"));
                                model5.setActivity_verify(j4.optBoolean("activity_verify"));
                                model5.setUser_fname(j4.optString("user_fname"));
                                model5.setAdd_dt(j4.optString("add_dt"));
                                model5.setType(j4.optString("type"));
                                model5.setRemote_intime(j4.optString("remote_intime"));
                                model5.setRemote_outtime(j4.optString("remote_outtime"));
                                model5.setIntime(j4.optString("intime"));
                                model5.setOuttime(j4.optString("outtime"));
                                model5.setDuration(j4.optString("duration"));
                                model5.setModule(j4.optString("module"));
                                // Supplier remote sub-activities fill the supplier list, which the
                                // detail builder uses when it is non-empty.
                                parsingRemoteSupplier_SubActivity(j4,model5);
                                activities.add(model5);
                            }

                            break;

                        // Combined visit list. The module field chooses between the customer and
                        // supplier parsing used above. Any other module value adds nothing.
                        case "visit_lst":

                            JSONObject j5 = null;
                            if (jobj.get(key) instanceof JSONObject) {
                                j5 = jobj.getJSONObject(key);
                            } else {
                                j5 = jobj.getJSONArray(key).getJSONObject(0);
                            }

                            if (j5.getString("module").equals("customer_visit_lst")) {

                                VisitModel model5 = new VisitModel();

                                model5.setCust_id(j5.optInt("cust_id"));
                                model5.setActivity_verify(j5.optBoolean("activity_verify"));
                                model5.setUser_fname(j5.optString("user_fname"));
                                model5.setAdd_dt(j5.optString("add_dt"));
                                model5.setCust_name(j5.optString("cust_name"));
                                model5.setVisit_latitude(j5.optString("visit_latitude").isEmpty() ? "0" : j5.optString("visit_latitude"));
                                model5.setVisit_longitude(j5.optString("visit_longitude").isEmpty() ? "0" : j5.optString("visit_longitude"));

                                model5.setLatitude(j5.optString("latitude").isEmpty() ? "0" : j5.optString("latitude"));
                                model5.setLongitude(j5.optString("longitude").isEmpty() ? "0" : j5.optString("longitude"));

                                model5.setModule(j5.optString("module"));
                                model5.setUser_profile_pic(j5.optString("user_profile_pic"));
                                model5.setDistance(j5.optString("distance"));


                                model5.setVisit_outtime(j5.optString("visit_outtime"));
                                model5.setIntime(j5.optString("intime"));
                                model5.setOuttime(j5.optString("outtime"));
                                model5.setDuration(j5.optString("duration"));

                                if (j5.has("next_visit_datetime")
                                        && j5.optString("next_visit_datetime") != null
                                        && !j5.optString("next_visit_datetime").isEmpty()
                                        && !j5.optString("next_visit_datetime").equals("")
                                        && !j5.optString("next_visit_datetime").equals(null)) {
                                    model5.setNext_visit_datetime(j5.optString("next_visit_datetime"));
                                } else {
                                    model5.setNext_visit_datetime("Not Defined");
                                }


                                model5.setNext_visit_purpose(j5.optString("next_visit_purpose"));
                                model5.setNext_visit_notify(j5.optString("next_visit_notify"));
                                model5.setNext_visit_notify_datetime(j5.optString("next_visit_notify_datetime"));

                                model5.setVisit_intime(j5.optString("visit_intime"));
                                model5.setVisit_outtime(j5.optString("visit_outtime"));
                                model5.setVisit_outcome_image(j5.optString("visit_outcome_image"));
                                model5.setVisit_outcome(j5.optString("visit_outcome"));
                                model5.setNote(j5.optString("note"));
                                model5.setNext_visit_notify_datetime(j5.optString("next_visit_notify_datetime"));
                                model5.setNext_visit_notify(j5.optString("next_visit_notify"));

                                model5.setNext_visit_purpose_name(j5.optString("next_visit_purpose_name"));
                                // Same sub-activity parsing and local storage as
                                // customer_visit_lst.
                                parsingCust_SubActivity(j5,model5);
                                activities.add(model5);
                            } else if (j5.getString("module").equals("supplier_visit_lst")) {

                                // Supplier visit from the combined list. Unlike
                                // supplier_visit_lst, it does not copy sup_name into cust_name.
                                VisitModel supVisitModel = new VisitModel();
                                supVisitModel.setSup_id(j5.optInt("sup_id"));
                                supVisitModel.setSup_name(j5.optString("sup_name"));
                                supVisitModel.setActivity_verify(j5.optBoolean("activity_verify"));

                                supVisitModel.setUser_fname(j5.optString("user_fname"));

                                supVisitModel.setAdd_dt(j5.optString("add_dt"));
                                supVisitModel.setSup_name(j5.optString("sup_name"));
                                supVisitModel.setVisit_latitude(j5.optString("visit_latitude").isEmpty() ? "0" : j5.optString("visit_latitude"));
                                supVisitModel.setVisit_longitude(j5.optString("visit_longitude").isEmpty() ? "0" : j5.optString("visit_longitude"));
                                supVisitModel.setLatitude(j5.optString("latitude").isEmpty() ? "0" : j5.optString("latitude"));
                                supVisitModel.setLongitude(j5.optString("longitude").isEmpty() ? "0" : j5.optString("longitude"));
                                supVisitModel.setModule(j5.optString("module"));
                                supVisitModel.setUser_profile_pic(j5.optString("user_profile_pic"));
                                supVisitModel.setDistance(j5.optString("distance"));
                                supVisitModel.setVisit_outcome_image(j5.optString("visit_outcome_image"));
                                supVisitModel.setVisit_outcome(j5.optString("visit_outcome"));
                                supVisitModel.setNote(j5.optString("note"));
                                supVisitModel.setNext_visit_notify_datetime(j5.optString("next_visit_notify_datetime"));
                                supVisitModel.setNext_visit_notify(j5.optString("next_visit_notify"));

                                supVisitModel.setNext_visit_purpose(j5.optString("next_visit_purpose_name"));


                                supVisitModel.setActivity_verify(j5.optBoolean("activity_verify"));
                                supVisitModel.setAdd_dt(j5.optString("add_dt"));
                                supVisitModel.setVisit_latitude(j5.optString("visit_latitude").isEmpty() ? "0" : j5.optString("visit_latitude"));
                                supVisitModel.setVisit_longitude(j5.optString("visit_longitude").isEmpty() ? "0" : j5.optString("visit_longitude"));
                                supVisitModel.setLatitude(j5.optString("latitude").isEmpty() ? "0" : j5.optString("latitude"));
                                supVisitModel.setLongitude(j5.optString("longitude").isEmpty() ? "0" : j5.optString("longitude"));
                                supVisitModel.setModule(j5.optString("module"));
                                supVisitModel.setUser_profile_pic(j5.optString("user_profile_pic"));
                                supVisitModel.setDistance(j5.optString("distance"));


                                supVisitModel.setVisit_outtime(j5.optString("visit_outtime"));
                                supVisitModel.setIntime(j5.optString("intime"));
                                supVisitModel.setOuttime(j5.optString("outtime"));
                                supVisitModel.setDuration(j5.optString("duration"));

                                if (j5.has("next_visit_datetime")
                                        && j5.optString("next_visit_datetime") != null
                                        && !j5.optString("next_visit_datetime").isEmpty()
                                        && !j5.optString("next_visit_datetime").equals("")
                                        && !j5.optString("next_visit_datetime").equals(null)) {
                                    supVisitModel.setNext_visit_datetime(j5.optString("next_visit_datetime"));
                                } else {
                                    supVisitModel.setNext_visit_datetime("Not Defined");
                                }


                                supVisitModel.setNext_visit_purpose(j5.optString("next_visit_purpose"));
                                supVisitModel.setNext_visit_notify(j5.optString("next_visit_notify"));
                                supVisitModel.setNext_visit_notify_datetime(j5.optString("next_visit_notify_datetime"));

                                supVisitModel.setVisit_intime(j5.optString("visit_intime"));
                                supVisitModel.setVisit_outtime(j5.optString("visit_outtime"));
                                // Supplier sub-activity parsing, as for supplier_visit_lst.
                                parsingSupplier_SubActivity(j5,supVisitModel);
                                activities.add(supVisitModel);
                            }

                    }

                    // Runs after every key, so once the day's entries are done the list is in
                    // CustomComparator order.
                    Collections.sort(activities, new CustomComparator());
                }

            }
            // The day's list is attached even when empty. A date with no recognised entries still
            // gets a header with no children.
            activitiesDate.setLists(activities);
            activitiesParents.add(activitiesDate);
        }

        // getActivity is null once the fragment has been detached during the fetch. The parsed
        // list is then dropped without touching the views.
        if (getActivity() != null) {
            final ArrayList<ActivityModel> finalActivitiesParents = activitiesParents;
            // After a fetch, bindAdapter runs on the worker thread. For cached data it runs on the
            // main thread. runOnUiThread posts in the first case and runs at once in the second.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Newest date first
                    Collections.sort(finalActivitiesParents, new Comparator<ActivityModel>() {
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                        @Override
                        public int compare(ActivityModel activityModel1, ActivityModel activityModel2) {
                            try {
                                // Parses both keys and compares the second with the first, so a
                                // later day comes before an earlier one. Equal days keep their
                                // relative order, because Collections.sort is stable.
                                return f.parse(activityModel2.getDate()).compareTo(f.parse(activityModel1.getDate()));
                            } catch (ParseException e) {
                                // A date key that does not parse aborts the sort with this
                                // exception, and the list is not shown.
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    // The spinner stops only here, after parsing and sorting have finished.
                    swipeRefreshLayout.setRefreshing(false);
                    // A new adapter replaces the old one on every bind. getGroupView expands the
                    // groups again.
                    ExpandableListAdapter myListAdapter = new ExpandableListAdapter(getActivity(), finalActivitiesParents);

                    listview.setAdapter(myListAdapter);
                    listview.setEmptyView(empty_view);
                }
            });
        }

    }


    //NEW SUPPLIER VISIT SUB ACTIVITY
    private void parsingSupplier_SubActivity(JSONObject object, VisitModel model) throws JSONException {
        // Gson uses the M/d/yy hh:mm a pattern for any Date fields in the sub-activity models.
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();




        // Non-empty array case. When its first element is itself an empty array, the visit is
        // treated as having no activities.
        if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONArray && object.getJSONArray("sub_activities").length() != 0) {
            if (object.getJSONArray("sub_activities").get(0) instanceof JSONArray && object.getJSONArray("sub_activities").getJSONArray(0).length() == 0) {
                // For that empty case, the customer list is set empty and the supplier list is
                // left untouched.
                model.setSub_activities(new ArrayList<VisitSubActivititModel>());
            } else {
                List<SupplierVisitSubActivititModel> allrecords = new ArrayList<SupplierVisitSubActivititModel>();
                // Gson maps every element to the supplier model. Arrays.asList wraps the result in
                // a fixed-size list, so adding to it or removing from it would throw.
                model.setSuplliper_sub_activities(Arrays.asList(gson.fromJson(object.getJSONArray("sub_activities").toString(), SupplierVisitSubActivititModel[].class)));
                // The same raw array is also passed to insertLocalDbSubActivity, which stores only
                // the customer kinds it recognises.
                subActivityLocalDB(object.getJSONArray("sub_activities"));
            }
        } else if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONObject) {
            // A single object is accepted too. An object that carries activity_id leaves both
            // lists unset. Any other object is wrapped as a one-item list and stored locally as a
            // one-item array.
            if (object.getJSONObject("sub_activities").has("activity_id")) {

            } else {
                List<SupplierVisitSubActivititModel> allrecords = new ArrayList<SupplierVisitSubActivititModel>();
                allrecords.add(gson.fromJson(object.getJSONObject("sub_activities").toString(), SupplierVisitSubActivititModel.class));
                model.setSuplliper_sub_activities(allrecords);
                JSONArray array = new JSONArray();
                array.put(object.getJSONObject("sub_activities"));
                subActivityLocalDB(array);
            }
        } else {
            // A missing key, an empty array or any value that is neither array nor object gives an
            // empty customer list. For example, [] fails the length test and the object test and
            // ends here.
            model.setSub_activities(new ArrayList<VisitSubActivititModel>());
        }

    }

    //NEW CUSTOMER VISIT SUB ACTIVITY
    private void parsingCust_SubActivity(JSONObject object, VisitModel model) throws JSONException {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();

        // Same shape rules as the supplier parser: a non-empty array, an array whose first element
        // is an empty array, a single object, or anything else.
        if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONArray && object.getJSONArray("sub_activities").length() != 0) {
            if (object.getJSONArray("sub_activities").get(0) instanceof JSONArray && object.getJSONArray("sub_activities").getJSONArray(0).length() == 0) {
                model.setSub_activities(new ArrayList<VisitSubActivititModel>());
            } else {
                List<VisitSubActivititModel> allrecords = new ArrayList<VisitSubActivititModel>();
                // Gson maps each element to VisitSubActivititModel and ignores JSON fields the
                // class does not declare.
                model.setSub_activities(Arrays.asList(gson.fromJson(object.getJSONArray("sub_activities").toString(), VisitSubActivititModel[].class)));
                subActivityLocalDB(object.getJSONArray("sub_activities"));
            }
        } else if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONObject) {
            // An object that carries activity_id leaves the customer list unset. The row code then
            // treats it as null.
            if (object.getJSONObject("sub_activities").has("activity_id")) {

            } else {
                List<VisitSubActivititModel> allrecords = new ArrayList<VisitSubActivititModel>();
                allrecords.add(gson.fromJson(object.getJSONObject("sub_activities").toString(), VisitSubActivititModel.class));
                model.setSub_activities(allrecords);
                JSONArray array = new JSONArray();
                array.put(object.getJSONObject("sub_activities"));
                subActivityLocalDB(array);
            }
        } else {
            // Any other shape gives an empty list, which the detail builder turns into the No
            // Activity placeholder.
            model.setSub_activities(new ArrayList<VisitSubActivititModel>());
        }

    }


    //REMOTE SUPPLIER VISIT SUB ACTIVITY
    private void parsingRemoteSupplier_SubActivity(JSONObject object, RemoteVisitModel model) throws JSONException {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        // Remote supplier version. The parsed items go to the remote model's supplier list, which
        // the summary grid reads when the customer list is empty.
        if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONArray && object.getJSONArray("sub_activities").length() != 0) {
            if (object.getJSONArray("sub_activities").get(0) instanceof JSONArray && object.getJSONArray("sub_activities").getJSONArray(0).length() == 0) {
                // An empty first element means no activities, and only the customer list is set,
                // to empty.
                model.setSub_activities(new ArrayList<VisitSubActivititModel>());
            } else {
                List<SupplierVisitSubActivititModel> allrecords = new ArrayList<SupplierVisitSubActivititModel>();
                // Fixed-size list from Arrays.asList, as in the on-site supplier parser.
                model.setSuppliersub_activities(Arrays.asList(gson.fromJson(object.getJSONArray("sub_activities").toString(), SupplierVisitSubActivititModel[].class)));
                subActivityLocalDB(object.getJSONArray("sub_activities"));
            }
        } else if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONObject) {
            if (object.getJSONObject("sub_activities").has("activity_id")) {

            } else {
                List<SupplierVisitSubActivititModel> allrecords = new ArrayList<SupplierVisitSubActivititModel>();
                allrecords.add(gson.fromJson(object.getJSONObject("sub_activities").toString(), SupplierVisitSubActivititModel.class));
                model.setSuppliersub_activities(allrecords);
                JSONArray array = new JSONArray();
                array.put(object.getJSONObject("sub_activities"));
                subActivityLocalDB(array);
            }
        } else {
            model.setSub_activities(new ArrayList<VisitSubActivititModel>());
        }
    }

    //REMOTE CUSTOMER VISIT SUB ACTIVITY
    private void parsingRemoteCust_SubActivity(JSONObject object, RemoteVisitModel model) throws JSONException {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = builder.create();
        // Remote customer version, filling the remote model's customer list under the same shape
        // rules.
        if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONArray && object.getJSONArray("sub_activities").length() != 0) {
            if (object.getJSONArray("sub_activities").get(0) instanceof JSONArray && object.getJSONArray("sub_activities").getJSONArray(0).length() == 0) {
                model.setSub_activities(new ArrayList<VisitSubActivititModel>());
            } else {
                List<VisitSubActivititModel> allrecords = new ArrayList<VisitSubActivititModel>();
                // Each parsed array is also written locally through subActivityLocalDB.
                model.setSub_activities(Arrays.asList(gson.fromJson(object.getJSONArray("sub_activities").toString(), VisitSubActivititModel[].class)));
                subActivityLocalDB(object.getJSONArray("sub_activities"));
            }
        } else if (object.has("sub_activities") && object.get("sub_activities") instanceof JSONObject) {
            if (object.getJSONObject("sub_activities").has("activity_id")) {

            } else {
                List<VisitSubActivititModel> allrecords = new ArrayList<VisitSubActivititModel>();
                allrecords.add(gson.fromJson(object.getJSONObject("sub_activities").toString(), VisitSubActivititModel.class));
                model.setSub_activities(allrecords);
                JSONArray array = new JSONArray();
                array.put(object.getJSONObject("sub_activities"));
                subActivityLocalDB(array);
            }
        } else {
            model.setSub_activities(new ArrayList<VisitSubActivititModel>());
        }
    }

    /**
     * Fetches the feed on a new thread. On success, the data object is cached in Couchbase under
     * the salesman id and bound. A null response, success false or a result that is not an object
     * only stops the spinner and leaves the current list. JSON or database errors end in a toast.
     */
    void get_User_Activity(final String salesman_id, final String logged_in_userid, final String comp_id, final String token) {
        // Called from getData on the main thread, so the spinner is set before the thread starts.
        swipeRefreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests page 1 with a limit of 300 entries, and no further page is requested.
                // The token comes from the TOKEN preference read by getData.
                String result = WebAccess.executeGetRequest("user/activitylst?user_id=" + salesman_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=300&page=1", token);
                // A null result stops the spinner through stopRefreshOnUi.
                if (result != null) {
                    try {
                        final JSONObject jObject = new JSONObject(result);
                        if (jObject.getBoolean("success")) {
                            JSONObject jSuccess = jObject.getJSONObject("response");
                            // A result that is not an object, for instance an array, is treated as
                            // having nothing to show.
                            if (jSuccess.get("result") instanceof JSONObject) {
                                JSONObject jObject2 = jSuccess.getJSONObject("result");
                                // Only the data object below result is cached and bound. The outer
                                // response fields are dropped.
                                jObject2 = jObject2.getJSONObject("data");

                                Map<String, Object> properties = new HashMap<>();
                                properties.put("UserList", jObject2.toString());
                                // getDocument creates the document when it does not exist. getData
                                // deleted the previous one before the request, so this writes a
                                // fresh cache of the raw data text.
                                database.getDocument(salesman_id).putProperties(properties);

                                // Parsing and the local database writes run on this worker thread.
                                // bindAdapter posts only the view updates to the UI thread.
                                bindAdapter(jObject2);

                            } else {
                                stopRefreshOnUi();
                            }
                        } else {
                            stopRefreshOnUi();
                        }
                    } catch (final JSONException | CouchbaseLiteException e) {
                        // A malformed response or a failed cache write ends here. The cache write
                        // comes before bindAdapter, so a write failure skips the bind. A JSON
                        // error inside bindAdapter leaves the records written before it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("exception", e.toString());
                                swipeRefreshLayout.setRefreshing(false);
                                // Uses the context from onAttach, so the toast needs the fragment
                                // to have been attached.
                                Toast.makeText(context, "somethings went wrong try again", Toast.LENGTH_SHORT).show();
                            }
                        });

                        e.printStackTrace();
                    }
                } else {
                    stopRefreshOnUi();
                }
            }
        }).start();
    }

    /**
     * Stops the spinner and re-attaches the empty view on the UI thread without replacing the
     * adapter, so a list from an earlier bind stays on screen. Nothing happens once the fragment
     * has no activity.
     */
    private void stopRefreshOnUi() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    listview.setEmptyView(empty_view);
                }
            });
    }

    /**
     * Keeps the attach context for the later toasts and intents that run after a fetch or a tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Chooses the feed source. The cached document is looked up first. Online, it is deleted and a
     * fresh fetch starts. Offline, the spinner stops and the cached UserList text, when present,
     * is bound on this thread. Without a document, or without that property, a no-internet toast
     * appears.
     */
    private void getData(String salesman_id, String logged_in_userid, String comp_id) {
        // database must be open here. It is the one init stored, and the lookup returns null when
        // no document exists.
        Document document = database.getExistingDocument(salesman_id);
        // Turned on for both paths. The offline path switches it off again right away.
        swipeRefreshLayout.setRefreshing(true);

        if (Utils.isOnline(getActivity())) {
            if (document != null) {
                try {
                    // The cached copy is removed before the request. get_User_Activity writes a
                    // new one only when the response succeeds.
                    document.delete();
                } catch (CouchbaseLiteException e) {
                    e.printStackTrace();
                }
            }
            // The token is read from the preferences on each call, so a newly stored token applies
            // to the next load.
            get_User_Activity(salesman_id, logged_in_userid, comp_id, mPRefs.getString("TOKEN", ""));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            if (document == null) {
                Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
            } else {
                if (document.getProperties().containsKey("UserList")) {
                    // The property holds the data object as text, exactly as get_User_Activity
                    // cached it, so it parses back into the structure bindAdapter expects.
                    String orders = document.getProperties().get("UserList").toString();
                    JSONObject jSuccess;
                    try {
                        jSuccess = new JSONObject(orders);
                        // Here bindAdapter runs on the main thread, and its local database writes
                        // happen on that thread too.
                        bindAdapter(jSuccess);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Joins one line per product as name - Qty n, separated by line breaks. An empty array gives
     * an empty string. Any entry without prod_name or an integer qty throws JSONException.
     */
    public String getOrderMoreItems(JSONArray jitems) throws JSONException {
        List<String> orders = new ArrayList<String>();
        for (int i = 0; i < jitems.length(); i++) {
            JSONObject object = jitems.getJSONObject(i);
            orders.add(object.getString("prod_name") + " - Qty " + object.getInt("qty"));
        }
        return TextUtils.join("\n", orders);
    }

    /**
     * Thin wrapper over SwipeRefreshLayout.setColorScheme. swipeRefreshLayout must be set first.
     */
    public void setColorScheme(int color) {
        swipeRefreshLayout.setColorScheme(color);
    }

    /**
     * Shows the order actions for one status in the bottom sheet. Supplied, Cancelled and
     * Pre-Closed allow only cloning. Part Supplied adds Start Supply and Pre-Close. Placed adds
     * Start Supply and Cancel. Any other status text offers all four actions.
     */
    void popupOrderAction(String order_status, final int order_id) {
        // Inflated without a parent, because the bottom sheet hosts the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);
        TextView txt_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet, and only while it is still open.
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });
        final ListView lv = (ListView) view.findViewById(R.id.listview);
        // Every branch below replaces this empty array.
        String[] orderActivityDrawer = {};
        // contentEquals compares the exact text, so a difference in case or spacing falls through
        // to the branch with all actions.
        if (order_status.contentEquals("Supplied") || order_status.contentEquals("Cancelled")) {
            orderActivityDrawer = new String[]{"Clone This Order"};
        } else if (order_status.contentEquals("Part Supplied")) {
            orderActivityDrawer = new String[]{"Clone This Order", "Start Supply", "Pre-Close"};
        } else if (order_status.contentEquals("Pre-Closed")) {
            orderActivityDrawer = new String[]{"Clone This Order"};
        } else if (order_status.contentEquals("Placed")) {
            orderActivityDrawer = new String[]{"Clone This Order", "Start Supply", "Cancel This Order"};
        } else {
            orderActivityDrawer = new String[]{"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};
        }
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_popup_order, orderActivityDrawer));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The tapped label is compared with each action in turn. The labels are distinct,
                // so one tap matches one branch.
                String drawerItem = (String) lv.getItemAtPosition(position);

                if (drawerItem.contentEquals("Start Supply")) {
                    // Start Supply closes the sheet and passes the order id to the supply screen.
                    bottomSheetLayout.dismissSheet();

                    Intent intent = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }
                if (drawerItem.contentEquals("Clone This Order")) {
                    ArrayList<ProductModel> items = new ArrayList<ProductModel>();
                    // Cloning rebuilds the order from locally stored data: its products, all
                    // marked selected, and its details.
                    List<ProductModel> productModels = db.getOfflineProducts(order_id);
                    for (int i = 0; i < productModels.size(); i++) {
                        productModels.get(i).setSelected(true);
                    }
                    items.addAll(productModels);
                    OrderDetailModel orderDetailModel = db.getOrderDetails(order_id);
                    HashMap<String, String> map = new HashMap<String, String>();
                    Intent intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                    // equalsIgnoreCase is called on the literal, so a null order type does not
                    // throw and is handled as a supplier order.
                    if ("customer".equalsIgnoreCase(orderDetailModel.getOrder_type())) {
                        map.put("user_type", "customer");
                        map.put("user_id", String.valueOf(orderDetailModel.getOrder_cust_id()));
                        map.put("user_name", orderDetailModel.getOrder_cust_name());
                        intent.putExtra("selected_cust_type_id", orderDetailModel.getCust_type_id());
                        intent.putExtra("map", map);
                        intent.putExtra("itemslist", items);
                        // The booking screen opens only when the customer is in the local customer
                        // list. Otherwise a toast names the customer.
                        if (db.CheckIdAvailableinCustomer(orderDetailModel.getOrder_cust_id())) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + orderDetailModel.getOrder_cust_name(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        map.put("user_type", "supplier");
                        map.put("user_id", String.valueOf(orderDetailModel.getOrder_sup_id()));
                        map.put("user_name", orderDetailModel.getOrder_sup_name());
                        intent.putExtra("selected_sup_type_id", orderDetailModel.getSup_type_id());
                        intent.putExtra("map", map);
                        intent.putExtra("itemslist", items);
                        // A supplier clone needs the supplier to be in the local supplier list.
                        if (db.CheckIdAvailableinSupplier(orderDetailModel.getOrder_sup_id())) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + orderDetailModel.getOrder_sup_name(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The sheet closes after a clone whether or not the booking screen opened.
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                if (drawerItem.contentEquals("Pre-Close")) {
                    // The pre-close screen starts only inside this check, so a tap when the sheet
                    // is no longer showing does nothing.
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();

                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                }

                if (drawerItem.contentEquals("Cancel This Order")) {
                    // Cancel This Order closes the sheet and opens the cancel screen with the
                    // order id.
                    bottomSheetLayout.dismissSheet();

                    Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }
            }
        });
        // The sheet is shown after the list and its handlers are in place.
        bottomSheetLayout.showWithSheetView(view);
    }


    /**
     * Entry point used by the four sub-activity parsers. It only forwards the array to
     * insertLocalDbSubActivity.
     */
    private void subActivityLocalDB(JSONArray subActivity) throws JSONException {
        insertLocalDbSubActivity(subActivity);
    }


    /**
     * Parse the JSON array and insert it into local database.
     *
     * @param jsonArray JSON Array containing sub activities
     */
    private void insertLocalDbSubActivity(JSONArray jsonArray) {
        // One try block covers the whole loop, so the first JSON error stops the remaining
        // entries. Entries handled before it stay stored.
        try {
            ActivityModel activityModel = new ActivityModel();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);


                // Entries that carry feedback_list are skipped completely, including any other
                // keys they hold.
                if (!obj.has("feedback_list")) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String subActKey = keys.next();

                        // map the sub activity key to the index handled below
                        int order = -1;
                        // Maps customer keys to a case number. Supplier keys such as sup_stock_lst
                        // keep -1 and match no case below.
                        switch (subActKey) {
                            case "cust_collection_lst":
                                order = 0;
                                break;
                            case "cust_stock_lst":
                                order = 1;
                                break;
                            case "cust_return_lst":
                                order = 2;
                                break;
                            case "order_lst":
                                order = 3;
                                break;
                            case "ord_prod_supplied_lst":
                                order = 4;
                                break;
                            case "free_sample_lst":
                                order = 5;
                                break;
                            case "cust_liveimage_lst":
                                order = 6;
                                break;
                            case "cust_external_comment_lst":
                                order = 7;
                                break;
                        }

                        switch (order) {
                            // Customer collections are written on every pass, each followed by its
                            // linked order ids when the insert did not return -1 and the array
                            // exists.
                            case 0:

                                JSONObject jsonObjectColli = obj.getJSONObject(subActKey);
                                CollectionModel collectionModel = new CollectionModel();
                                collectionModel.setColl_id(jsonObjectColli.optInt("coll_id"));
                                collectionModel.setAdd_dt(jsonObjectColli.optString("add_dt"));
                                collectionModel.setActivity_verify(jsonObjectColli.optBoolean("activity_verify"));
                                JSONObject jsonObject1 = jsonObjectColli.getJSONObject("cust_collection_info");
                                collectionModel.setCust_name(jsonObject1.optString("cust_name"));
                                collectionModel.setColl_reciept_no(jsonObject1.optString("coll_reciept_no"));
                                collectionModel.setColl_date(jsonObject1.optString("coll_date"));
                                collectionModel.setPayment_mode_type_name(jsonObject1.optString("payment_mode_type_name"));
                                collectionModel.setColl_amount(jsonObject1.optInt("coll_amount"));
                                collectionModel.setUser_fname(jsonObject1.optString("user_fname"));
                                collectionModel.setColl_latitude(jsonObject1.optString("coll_latitude"));
                                collectionModel.setColl_longitude(jsonObject1.optString("coll_longitude"));
                                collectionModel.setLatitude(jsonObject1.optString("latitude"));
                                collectionModel.setLongitude(jsonObject1.optString("longitude"));
                                collectionModel.setModule(jsonObjectColli.optString("module"));
                                collectionModel.setUser_profile_pic(jsonObject1.optString("user_profile_pic"));
                                collectionModel.setDistance(jsonObject1.optString("distance"));
                                JSONArray collection_order_array = jsonObject1.optJSONArray("ord_ids_of_cust_collection");
                                // The record's coordinates come from the outer object, while
                                // receipt, amount and payment data come from cust_collection_info.
                                long response = db.addCollection(jsonObjectColli.optInt("coll_id"), jsonObject1.optString("coll_reciept_no"), jsonObject1.optInt("coll_amount"),
                                        jsonObjectColli.optInt("cust_id"), jsonObject1.optString("cust_name"), 0, "",
                                        "customer", jsonObjectColli.optString("add_dt"), jsonObjectColli.optString("coll_latitude"),
                                        jsonObjectColli.optString("coll_longitude"), jsonObjectColli.optString("latitude"), jsonObjectColli.optString("longitude")
                                        , jsonObject1.optString("coll_date"), jsonObject1.optInt("payment_mode_type_id"), jsonObject1.optString("payment_mode_type_name"),
                                        jsonObject1.optString("coll_payment_text"), jsonObject1.optString("status"), jsonObject1.optInt("add_by"), jsonObject1.optString("user_fname")
                                        , jsonObject1.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", "")
                                        , mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObjectColli.optString("add_dt"));
                                if (response != -1 && collection_order_array != null) {
                                    for (int j = 0; j < collection_order_array.length(); j++) {
                                        JSONObject jsonObjectC_order = collection_order_array.getJSONObject(j);
                                        db.addCollectionOrder(jsonObjectC_order.optInt("coll_ord_list_id"), jsonObjectC_order.optInt("coll_id"), jsonObjectC_order.optInt("ord_id"));
                                    }
                                }
                                break;

                            // Customer stocks are inserted only when they are not stored yet, the
                            // same as the customer stock branch of bindAdapter.
                            case 1:
                                JSONObject jsonObjectStock = obj.getJSONObject(subActKey);
                                StockModel stockModel = new StockModel();
                                stockModel.setStock_id(jsonObjectStock.optInt("stock_id"));
                                stockModel.setCust_id(jsonObjectStock.optInt("cust_id"));
                                stockModel.setAdd_dt(jsonObjectStock.optString("add_dt"));
                                stockModel.setActivity_verify(jsonObjectStock.optBoolean("activity_verify"));
                                JSONObject jsonObjectCustomerStock = jsonObjectStock.getJSONObject("cust_stock_info");
                                stockModel.setStock_date(jsonObjectCustomerStock.optString("stock_date"));
                                stockModel.setUser_fname(jsonObjectCustomerStock.optString("user_fname"));
                                stockModel.setCust_name(jsonObjectCustomerStock.optString("cust_name"));
                                stockModel.setStock_latitude(jsonObjectCustomerStock.optString("stock_latitude"));
                                stockModel.setStock_longitude(jsonObjectCustomerStock.optString("stock_longitude"));
                                stockModel.setLatitude(jsonObjectCustomerStock.optString("latitude"));
                                stockModel.setLongitude(jsonObjectCustomerStock.optString("longitude"));
                                stockModel.setModule(jsonObjectStock.optString("module"));
                                stockModel.setUser_profile_pic(jsonObjectCustomerStock.optString("user_profile_pic"));
                                stockModel.setDistance(jsonObjectCustomerStock.optString("distance"));
                                JSONArray jsonObjectStockArray = jsonObjectCustomerStock.getJSONArray("prod_qty_of_cust_stock");
                                List<String> datalist = new ArrayList();
                                for (int i1 = 0; i1 < jsonObjectStockArray.length(); i1++) {
                                    JSONObject listdata = jsonObjectStockArray.getJSONObject(i1);
                                    datalist.add(listdata.optString("stock_qty"));
                                }
                                stockModel.setProduct(jsonObjectStockArray.length());
                                long response_stock = -1;
                                // getInt throws for a missing stock_id. The outer catch then ends
                                // the whole loop.
                                if (!db.CheckIdAvailableStock(jsonObjectStock.getInt("stock_id"))) {
                                    response_stock = db.addStock(jsonObjectStock.optInt("stock_id"), jsonObjectStock.optInt("cust_id"),
                                            jsonObjectCustomerStock.optString("cust_name"), 0, "",
                                            "customer", jsonObjectStock.optString("add_dt"), jsonObjectStock.optString("stock_latitude"),
                                            jsonObjectStock.optString("stock_longitude"), jsonObjectStock.optString("latitude"), jsonObjectStock.optString("longitude"),
                                            jsonObjectCustomerStock.optString("stock_date"), jsonObjectCustomerStock.optString("status"), jsonObjectCustomerStock.optString("stock_comments"),
                                            jsonObjectCustomerStock.optInt("add_by"), jsonObjectCustomerStock.optString("user_fname"), jsonObjectCustomerStock.optString("user_profile_pic")
                                            , org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),
                                            mPRefs.getString("Visit_in_Type", ""), jsonObjectStock.optString("add_dt"));
                                }
                                // Product rows follow only a fresh insert, so a stock that is
                                // already stored gets no duplicate rows.
                                if (response_stock != -1) {
                                    for (int k = 0; k < jsonObjectStockArray.length(); k++) {
                                        JSONObject stockProd_array = jsonObjectStockArray.getJSONObject(k);
                                        db.addStockDetail(stockProd_array.optInt("stock_prod_list_id"), stockProd_array.optInt("prod_id"), stockProd_array.optString("prod_name"),
                                                stockProd_array.optInt("stock_qty"), stockProd_array.optInt("stock_id"));
                                    }
                                }
                                break;
                            // Customer returns follow the same upsert as bindAdapter: update and
                            // replace the product rows, or add the return with its product rows.
                            case 2:
                                JSONObject jsonObjectReturn = obj.getJSONObject(subActKey);
                                ReturnModel returnModel = new ReturnModel();
                                returnModel.setCust_id(jsonObjectReturn.optInt("cust_id"));
                                returnModel.setReturns_id(jsonObjectReturn.optInt("returns_id"));
                                returnModel.setAdd_dt(jsonObjectReturn.optString("add_dt"));
                                returnModel.setActivity_verify(jsonObjectReturn.optBoolean("activity_verify"));
                                JSONObject jsonObjectCustomerReturn = jsonObjectReturn.getJSONObject("cust_returns_info");
                                returnModel.setSup_name(jsonObjectCustomerReturn.optString("cust_name"));
                                returnModel.setReturns_date(jsonObjectCustomerReturn.optString("returns_date"));
                                returnModel.setUser_fname(jsonObjectCustomerReturn.optString("user_fname"));
                                returnModel.setCust_name(jsonObjectCustomerReturn.optString("cust_name"));
                                returnModel.setReturn_latitude(jsonObjectCustomerReturn.optString("returns_latitude"));
                                returnModel.setReturn_longitude(jsonObjectCustomerReturn.optString("returns_longitude"));
                                returnModel.setLatitude(jsonObjectCustomerReturn.optString("latitude"));
                                returnModel.setLongitude(jsonObjectCustomerReturn.optString("longitude"));
                                returnModel.setModule(jsonObjectReturn.optString("module"));
                                returnModel.setUser_profile_pic(jsonObjectCustomerReturn.optString("user_profile_pic"));
                                returnModel.setDistance(jsonObjectCustomerReturn.optString("distance"));
                                JSONArray jsonObjectReturnProArray = jsonObjectCustomerReturn.getJSONArray("prod_qty_of_cust_returns");
                                returnModel.setProduct(jsonObjectReturnProArray.length());
                                boolean result = db.CheckIdAvailableReturn(jsonObjectReturn.optInt("returns_id"));
                                if (result) {
                                    long responseReturn = db.updateReturn(jsonObjectReturn.optInt("returns_id"), jsonObjectReturn.optInt("cust_id"),
                                            jsonObjectCustomerReturn.optString("cust_name"), 0, "",
                                            "customer", jsonObjectReturn.optString("add_dt"), jsonObjectReturn.optString("returns_latitude"),
                                            jsonObjectReturn.optString("returns_longitude"), jsonObjectReturn.optString("latitude"), jsonObjectReturn.optString("longitude"),
                                            jsonObjectCustomerReturn.optString("returns_date"), jsonObjectCustomerReturn.optString("status"), jsonObjectReturn.optInt("reason_id"),
                                            jsonObjectReturn.optString("reason"), jsonObjectCustomerReturn.optString("returns_comments"), jsonObjectCustomerReturn.optInt("add_by"),
                                            jsonObjectCustomerReturn.optString("user_fname"), jsonObjectCustomerReturn.optString("user_profile_pic")
                                            , org_id, false, mPRefs.getString("Visit_in_id", "")
                                            , mPRefs.getString("Visit_in_Time", ""));

                                    if (responseReturn != -1) {

                                        // Deleting first keeps the stored product rows equal to
                                        // the latest response.
                                        db.deleteReturnDetails(jsonObjectReturn.optInt("returns_id"));
                                        for (int k = 0; k < jsonObjectReturnProArray.length(); k++) {
                                            JSONObject jsonObjectReturnProd = jsonObjectReturnProArray.getJSONObject(k);
                                            db.addReturnDetail(jsonObjectReturnProd.optInt("returns_prod_list_id"), jsonObjectReturnProd.optInt("prod_id"), jsonObjectReturnProd.optString("prod_name"),
                                                    jsonObjectReturnProd.optInt("returns_qty"), jsonObjectReturnProd.optInt("returns_id"));
                                        }
                                    }
                                } else {
                                    long responseReturn = db.addReturn(jsonObjectReturn.optInt("returns_id"), jsonObjectReturn.optInt("cust_id"),
                                            jsonObjectCustomerReturn.optString("cust_name"), 0, "",
                                            "customer", jsonObjectReturn.optString("add_dt"), jsonObjectReturn.optString("returns_latitude"),
                                            jsonObjectReturn.optString("returns_longitude"), jsonObjectReturn.optString("latitude"), jsonObjectReturn.optString("longitude")
                                            , jsonObjectCustomerReturn.optString("returns_date"), jsonObjectCustomerReturn.optString("status"), jsonObjectReturn.optInt("reason_id"),
                                            jsonObjectReturn.optString("reason"), jsonObjectCustomerReturn.optString("returns_comments"), jsonObjectCustomerReturn.optInt("add_by"),
                                            jsonObjectCustomerReturn.optString("user_fname"), jsonObjectCustomerReturn.optString("user_profile_pic")
                                            , org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),
                                            mPRefs.getString("Visit_in_Type", ""), jsonObjectReturn.optString("add_dt"));
                                    // A new return gets product rows only when the insert did not
                                    // return -1.
                                    if (responseReturn != -1) {

                                        for (int k = 0; k < jsonObjectReturnProArray.length(); k++) {
                                            JSONObject jsonObjectReturnProd = jsonObjectReturnProArray.getJSONObject(k);
                                            db.addReturnDetail(jsonObjectReturnProd.optInt("returns_prod_list_id"), jsonObjectReturnProd.optInt("prod_id"), jsonObjectReturnProd.optString("prod_name"),
                                                    jsonObjectReturnProd.optInt("returns_qty"), jsonObjectReturnProd.optInt("returns_id"));
                                        }
                                    }
                                }

                                break;
                            case 3:
                                JSONObject jsonObjectOrder = obj.getJSONObject(subActKey);
                                OrderModel orderModel = new OrderModel();
                                orderModel.setOrder_id(jsonObjectOrder.optInt("ord_id"));
                                orderModel.setComp_ord_id(jsonObjectOrder.optInt("comp_ord_id"));
                                orderModel.setActivity_verify(jsonObjectOrder.optBoolean("activity_verify"));
                                if (!db.CheckIdAvailableOrder(jsonObjectOrder.getInt("ord_id"))) {
                                    orderModel.setUser_fname(jsonObjectOrder.optString("user_fname"));
                                }
                                orderModel.setOrder_cust_name(jsonObjectOrder.optString("cust_name"));
                                orderModel.setOrder_sup_name(jsonObjectOrder.optString("sup_name"));
                                orderModel.setOrder_status(jsonObjectOrder.optInt("status"));
                                orderModel.setOrder_add_date(jsonObjectOrder.optString("add_dt"));
                                orderModel.setOrder_fname(jsonObjectOrder.optString("user_fname"));
                                orderModel.setOrder_id(jsonObjectOrder.optInt("ord_id"));
                                orderModel.setOrder_sup_id(jsonObjectOrder.optInt("sup_assigned_id"));
                                // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                                orderModel.setOrd_total_amount((float) jsonObjectOrder.optDouble("ord_total_amount", 0));
                                orderModel.setAdd_dt(jsonObjectOrder.optString("add_dt"));
                                orderModel.setMdf_dt(jsonObjectOrder.optString("mdf_dt"));
                                JSONArray orderProducts = jsonObjectOrder.getJSONArray("products");
                                orderModel.setMoreTag(getOrderMoreItems(orderProducts));
                                orderModel.setTotal_qty(orderProducts.length());
                                orderModel.setAssign_sup_name(jsonObjectOrder.optString("sup_assigned_name"));
                                orderModel.setAssign_sup_id(jsonObjectOrder.optString("sup_assigned_id"));
                                orderModel.setOrder_status_name(jsonObjectOrder.optString("status_name"));
                                orderModel.setOrder_latitude(jsonObjectOrder.optString("ord_latitude").isEmpty() ? "0" : jsonObjectOrder.optString("ord_latitude"));
                                orderModel.setOrder_longitude(jsonObjectOrder.optString("ord_longitude").isEmpty() ? "0" : jsonObjectOrder.optString("ord_longitude"));
                                orderModel.setLatitude(jsonObjectOrder.optString("latitude").isEmpty() ? "0" : jsonObjectOrder.optString("latitude"));
                                orderModel.setLongitude(jsonObjectOrder.optString("longitude").isEmpty() ? "0" : jsonObjectOrder.optString("longitude"));
                                orderModel.setModule(jsonObjectOrder.optString("module"));
                                orderModel.setUser_profile_pic(jsonObjectOrder.optString("user_profile_pic"));
                                orderModel.setDistance(jsonObjectOrder.optString("distance"));
                                break;
                            case 4:
                                JSONObject jsonObjectSuppliedOrder = obj.getJSONObject(subActKey);
                                SuppliedModel suppliedModel = new SuppliedModel();
                                suppliedModel.setCust_id(jsonObjectSuppliedOrder.optInt("cust_id"));
                                suppliedModel.setUser_fname(jsonObjectSuppliedOrder.optString("user_fname"));
                                suppliedModel.setAdd_dt(jsonObjectSuppliedOrder.optString("add_dt"));
                                suppliedModel.setActivity_verify(jsonObjectSuppliedOrder.optBoolean("activity_verify"));
                                suppliedModel.setOrd_id(jsonObjectSuppliedOrder.optInt("ord_id"));
                                suppliedModel.setProd_id(jsonObjectSuppliedOrder.optInt("prod_id"));
                                suppliedModel.setQty(jsonObjectSuppliedOrder.optInt("qty"));
                                suppliedModel.setProd_name(jsonObjectSuppliedOrder.optString("prod_name"));
                                // A record without a product array keeps an empty array.
                                suppliedModel.setProduct(jsonObjectSuppliedOrder.optJSONArray("product") != null ? jsonObjectSuppliedOrder.optJSONArray("product").toString() : "[]");
                                suppliedModel.setLr_no(jsonObjectSuppliedOrder.optString("lr_no"));
                                suppliedModel.setInvoice_amount(jsonObjectSuppliedOrder.optString("invoice_amount"));
                                suppliedModel.setInvoice_date(jsonObjectSuppliedOrder.optString("invoice_date"));
                                suppliedModel.setInvoice_no(jsonObjectSuppliedOrder.optString("invoice_no"));
                                suppliedModel.setComments(jsonObjectSuppliedOrder.optString("comments"));
                                suppliedModel.setCust_name(jsonObjectSuppliedOrder.optString("cust_name"));
                                suppliedModel.setSupplied_latitude(jsonObjectSuppliedOrder.optString("ord_supplied_latitude").isEmpty() ? "0"
                                        : jsonObjectSuppliedOrder.optString("ord_supplied_latitude"));
                                suppliedModel.setSupplied_longitude(jsonObjectSuppliedOrder.optString("ord_supplied_longitude").isEmpty() ? "0"
                                        : jsonObjectSuppliedOrder.optString("ord_supplied_longitude"));
                                suppliedModel.setLatitude(jsonObjectSuppliedOrder.optString("latitude").isEmpty() ? "0" : jsonObjectSuppliedOrder.optString("latitude"));
                                suppliedModel.setLongitude(jsonObjectSuppliedOrder.optString("longitude").isEmpty() ? "0" : jsonObjectSuppliedOrder.optString("longitude"));
                                suppliedModel.setModule(jsonObjectSuppliedOrder.optString("module"));
                                suppliedModel.setUser_profile_pic(jsonObjectSuppliedOrder.optString("user_profile_pic"));
                                suppliedModel.setDistance(jsonObjectSuppliedOrder.optString("distance"));
                                // prod_price is optional, and when it is absent the model keeps
                                // its default. A null or non-numeric value gives 0.
                                if (jsonObjectSuppliedOrder.has("prod_price")) {
                                    suppliedModel.setProd_price((float) jsonObjectSuppliedOrder.optDouble("prod_price", 0));
                                }
                                break;
                            case 5:
                                JSONObject jsonFreeSamplekey = obj.getJSONObject(subActKey);
                                FreeSampleModel freeSampleModel = new FreeSampleModel();
                                freeSampleModel.setAdd_dt(jsonFreeSamplekey.optString("add_dt"));
                                freeSampleModel.setCust_id(jsonFreeSamplekey.optInt("cust_id"));
                                freeSampleModel.setCust_name(jsonFreeSamplekey.optString("cust_name"));
                                freeSampleModel.setCust_type_id(jsonFreeSamplekey.optInt("cust_type_id"));
                                freeSampleModel.setActivity_verify(jsonFreeSamplekey.optBoolean("activity_verify"));
                                freeSampleModel.setFree_sample_total_amount(jsonFreeSamplekey.optInt("free_sample_total_amount"));
                                freeSampleModel.setLatitude(jsonFreeSamplekey.optString("latitude"));
                                freeSampleModel.setLongitude(jsonFreeSamplekey.optString("longitude"));
                                freeSampleModel.setOrg_id(jsonFreeSamplekey.optInt("org_id"));
                                freeSampleModel.setSample_id(jsonFreeSamplekey.optInt("sample_id"));
                                freeSampleModel.setStatus(jsonFreeSamplekey.optInt("status"));
                                freeSampleModel.setStatus_name(jsonFreeSamplekey.optString("status_name"));
                                freeSampleModel.setSup_assigned_id(jsonFreeSamplekey.optInt("sup_assigned_id"));
                                freeSampleModel.setSup_id(jsonFreeSamplekey.optInt("sup_id"));
                                freeSampleModel.setSup_name(jsonFreeSamplekey.optString("sup_name"));
                                freeSampleModel.setSup_type_id(jsonFreeSamplekey.optInt("sup_type_id"));
                                freeSampleModel.setUser_id(jsonFreeSamplekey.optInt("user_id"));
                                freeSampleModel.setUser_fname(jsonFreeSamplekey.optString("user_fname"));
                                JSONArray jsonFreeSamples = jsonFreeSamplekey.getJSONArray("products");
                                freeSampleModel.setMoreTag(getOrderMoreItems(jsonFreeSamples));
                                freeSampleModel.setProduct_detail(jsonFreeSamplekey.getJSONArray("products").toString());
                                freeSampleModel.setCust_name(jsonFreeSamplekey.optString("cust_name"));
                                freeSampleModel.setFree_sample_latitude(jsonFreeSamplekey.optString("freesample_latitude").isEmpty() ? "0" :
                                        jsonFreeSamplekey.optString("freesample_latitude"));
                                freeSampleModel.setFree_sample_longitude(jsonFreeSamplekey.optString("freesample_longitude").isEmpty() ? "0"
                                        : jsonFreeSamplekey.optString("freesample_longitude"));
                                freeSampleModel.setLatitude(jsonFreeSamplekey.optString("latitude").isEmpty() ? "0" : jsonFreeSamplekey.optString("latitude"));
                                freeSampleModel.setLongitude(jsonFreeSamplekey.optString("longitude").isEmpty() ? "0" : jsonFreeSamplekey.optString("longitude"));
                                freeSampleModel.setModule(jsonFreeSamplekey.optString("module"));
                                freeSampleModel.setUser_profile_pic(jsonFreeSamplekey.optString("user_profile_pic"));
                                freeSampleModel.setDistance(jsonFreeSamplekey.optString("distance"));
                                break;
                            case 6:
                                JSONObject jsonLiveImagekey = obj.getJSONObject(subActKey);
                                LiveImageModel liveImageModel = new LiveImageModel();
                                liveImageModel.setAdd_dt(jsonLiveImagekey.optString("add_dt"));
                                liveImageModel.setCust_id(jsonLiveImagekey.optInt("cust_id"));
                                liveImageModel.setActivity_verify(jsonLiveImagekey.optBoolean("activity_verify"));
                                liveImageModel.setCust_name(jsonLiveImagekey.optString("cust_name"));
                                liveImageModel.setSup_id(jsonLiveImagekey.optInt("sup_id"));
                                liveImageModel.setSup_name(jsonLiveImagekey.optString("sup_name"));
                                liveImageModel.setUser_fname(jsonLiveImagekey.optString("user_fname"));
                                liveImageModel.setActivity_id(jsonLiveImagekey.optInt("activity_id"));
                                liveImageModel.setAdd_by(jsonLiveImagekey.optInt("add_by"));
                                liveImageModel.setImg_latitude(jsonLiveImagekey.optString("img_latitude"));
                                liveImageModel.setImg_longitude(jsonLiveImagekey.optString("img_longitude"));
                                liveImageModel.setLiveimage(jsonLiveImagekey.optString("liveimage"));
                                liveImageModel.setLiveimage_id(jsonLiveImagekey.optInt("liveimage_id"));
                                liveImageModel.setModule(jsonLiveImagekey.optString("module"));
                                liveImageModel.setCust_name(jsonLiveImagekey.optString("cust_name"));
                                liveImageModel.setImg_latitude(jsonLiveImagekey.optString("img_latitude"));
                                liveImageModel.setImg_longitude(jsonLiveImagekey.optString("img_longitude"));
                                liveImageModel.setLatitude(jsonLiveImagekey.optString("latitude"));
                                liveImageModel.setLongitude(jsonLiveImagekey.optString("longitude"));
                                liveImageModel.setModule(jsonLiveImagekey.optString("module"));
                                liveImageModel.setUser_profile_pic(jsonLiveImagekey.optString("user_profile_pic"));
                                liveImageModel.setDistance(jsonLiveImagekey.optString("distance"));
                                break;
                            case 7:
                                JSONObject jsonCommentkey = obj.getJSONObject(subActKey);
                                CommentModel commentModel = new CommentModel();

                                commentModel.setAdd_dt(jsonCommentkey.optString("add_dt"));
                                commentModel.setCust_id(jsonCommentkey.optInt("cust_id"));
                                commentModel.setCust_name(jsonCommentkey.optString("cust_name"));
                                commentModel.setSup_id(jsonCommentkey.optInt("sup_id"));
                                commentModel.setSup_name(jsonCommentkey.optString("sup_name"));
                                commentModel.setUser_fname(jsonCommentkey.optString("user_fname"));
                                commentModel.setActivity_id(jsonCommentkey.optInt("activity_id"));
                                commentModel.setUser_id(jsonCommentkey.optInt("user_id"));
                                commentModel.setComment(jsonCommentkey.optString("comment"));
                                commentModel.setComment_id(jsonCommentkey.optInt("comment_id"));
                                commentModel.setModule(jsonCommentkey.optString("module"));
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Errors are only printed. The calling parser carries on as if the whole array had
            // been stored.
            e.printStackTrace();
        }
    }

    /**
     * Requests the order edit form for one order id with the stored company id, user id and token,
     * and passes the raw response to AddData.addOrderfun with the preferences, local database and
     * context. The request runs on whatever thread calls this method.
     */
    void updateOrders(int ord_id) {

        AddData.addOrderfun(WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + ord_id, mPRefs.getString("TOKEN", "")),
                mPRefs, db, getContext());


    }


    /**
     * Custom form taps from the customer adapter have no effect in this fragment.
     */
    @Override
    public void onClickForm(CustomFormModel.CustomFormLstBean m) {

    }

    /**
     * Supplier custom form taps have no effect here either.
     */
    @Override
    public void onClickForm(SupplierCustomModel.CustomFormLstBean m) {

    }

    /**
     * Brochure taps have no effect in this fragment.
     */
    @Override
    public void onclickPos(Model_Brochure mChannelLst) {

    }



    /*
     * Supplier visit adapter: binds each visit entry (order, stock, free sample,
     * collection, return, supplied product, survey, feedback, geo location and
     * live image) to its row and wires the click handlers.
     */

    public class VisitDetailsSupplier extends RecyclerView.Adapter<VisitDetailsSupplier.ViewHolder> {

        /**
         * Items drawn one per row. Row 0 also shows the visit entry and the last row the exit, so
         * a one-item list shows both on the same row.
         */
        public List<SupplierVisitSubActivititModel> stList;
        /**
         * Visit-level values supplied once through the constructor and reused by every row.
         */
        String profilePic, User_fname, visit_lat, visit_lon;
        Context context;
        String visit_la, visit_ln, outTime, sup_name, intime;
        /**
         * true turns on the entry verification click and icon and the exit-row click. false hides
         * the entry icon.
         */
        Boolean activityVerify, type_flag = false;
        String Visit_outCome;
        String Visit_outcome_image;
        String note;
        String Duration, NextVisitDate, NextVisitPurpose;

        /**
         * Stores the caller's list and values as given. The list is not copied, so the caller's
         * changes show on the next bind.
         */
        public VisitDetailsSupplier(String profilePic, String visit_lat, String visit_lon, String User_fname,
                                    List<SupplierVisitSubActivititModel> stList, Context context, String intime,
                                    String outTime, Boolean activityVerify, String sup_name, String visit_la,
                                    String visit_ln, Boolean type_flag, String Duration, String NextVisitDate,
                                    String NextVisitPurpose, String Visit_outcome_image, String note,
                                    String Visit_outCome) {

            this.profilePic = profilePic;
            this.User_fname = User_fname;
            this.visit_lat = visit_lat;
            this.visit_lon = visit_lon;
            this.stList = stList;
            this.context = context;
            this.intime = intime;
            this.outTime = outTime;
            this.sup_name = sup_name;
            this.visit_la = visit_la;
            this.visit_ln = visit_ln;
            this.activityVerify = activityVerify;
            this.type_flag = type_flag;
            this.Duration = Duration;
            this.NextVisitDate = NextVisitDate;
            this.NextVisitPurpose = NextVisitPurpose;
            this.Visit_outcome_image = Visit_outcome_image;
            this.note = note;
            this.Visit_outCome = Visit_outCome;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflated with a null parent, so the layout's root parameters are not applied and the
            // row uses RecyclerView defaults.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitdetails, null);
            return new ViewHolder(v);
        }




        /**
         * Makes the view open the map screen. The first coordinate pair goes out as user_latitude
         * and user_longitude, the second as latitude and longitude. The user name, partner name
         * and profile picture come from the adapter fields.
         */
        private void setVerifyClick(View view, final String module, final String name, final String custType, final String latitude, final String longitude, final Boolean activityVerify, final String distance, final String latitude1, final String longitude1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                    intent.putExtra("module_name", module);
                    intent.putExtra("user_name", User_fname);
                    intent.putExtra("user_latitude", latitude);
                    intent.putExtra("user_longitude", longitude);
                    intent.putExtra("cust_sup_name", sup_name);
                    intent.putExtra("cust_sup_type_name", custType);
                    intent.putExtra("latitude", latitude1);
                    intent.putExtra("longitude", longitude1);
                    // the adapter's flag decides whether a verification state is shown, the argument gives its value
                    if (VisitDetailsSupplier.this.activityVerify != null) {
                        if (!VisitDetailsSupplier.this.activityVerify.equals("")) {
                            intent.putExtra("activity_verified", activityVerify ? "Verified" : "Not Verified");
                        }
                    }
                    intent.putExtra("user_profile_pic", profilePic);
                    intent.putExtra("distance", distance);
                    startActivity(intent);
                }


            });

        }

        /**
         * Each non-null list on the item turns on its own section, so one row can show several.
         * Most sections share linarstockimg, linerimg_stock and iv_verify_stack, so the last one
         * handled sets their handlers and icon. An item with both a stock list and a free sample
         * list, for example, opens the free sample screen.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Only the first row carries the visit entry time.
            if( position == 0 ){
                holder.tv_entry.setText(Utils.getDate(intime));
                holder.rel_entry.setVisibility(View.VISIBLE);

                // The No Activity placeholder from setSupplierRecyviewDetails shows No Activities
                // with the error icon and hides the order widgets.
                if(stList.get(position) != null && stList.get(position).getNoActivity() != null){
                    holder.orderPlace.setVisibility(View.VISIBLE);
                    holder.tv_ordername.setText("No Activities");
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    holder.img2.setVisibility(View.GONE);
                    holder.tv_order_time.setVisibility(View.GONE);
                    holder.linerimg_order.setVisibility(View.GONE);


                }


                // With type_flag false, the entry verification icon is hidden and no map click is
                // set.
                if( type_flag ) {
                    setVerifyClick(holder.linear_entry,"visit",sup_name,"",visit_lat ,visit_lon,activityVerify,"",visit_la,visit_ln);

                    if( activityVerify != null && activityVerify )
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    else
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                } else
                    holder.iv_verify_entry.setVisibility(View.GONE);
            }


            if(stList.get(position).getOrder_lst() != null) {

                // The order section is filled before its clicks are wired.
                setOrderData(holder, stList.get(position).getOrder_lst());
                SupplierOrderListModel model = stList.get(position).getOrder_lst();
                setVerifyClick(holder.linearplaceorder, model.getModule(), "", "", model.getOrd_latitude(), model.getOrd_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                // Tapping the order opens its history when it has an id. Integer.valueOf converts
                // the id text and throws for non-numeric text.
                holder.linerlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stList.get(position).getOrder_lst().getOrd_id() != null) {
                            Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                            intent.putExtra("order_id", Integer.valueOf(stList.get(position).getOrder_lst().getOrd_id()));
                            startActivity(intent);
                        }
                    }
                });

                // A null verification flag shows the error icon, the same as false.
                if( model.getActivity_verify() != null && model.getActivity_verify() )
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }


            if(stList.get(position).getSup_stock_lst() != null) {
                setStockData(holder, stList.get(position).getSup_stock_lst());
                VisitSupplierStockModel model = stList.get(position).getSup_stock_lst();
                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getStock_latitude(), model.getStock_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stList.get(position).getSup_stock_lst().getStock_id() != null) {
                            Intent intent = new Intent(getContext(), StockDetailActivity.class);
                            // The stock id is text here, and Integer.parseInt throws for
                            // non-numeric values.
                            intent.putExtra("stock_id", Integer.parseInt(stList.get(position).getSup_stock_lst().getStock_id()));
                            startActivity(intent);
                        }
                    }
                });
                if( model.getActivity_verify() != null && model.getActivity_verify())
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            if (stList.get(position).getFree_sample_lst() != null) {
                VisitFreeSampleModel model = stList.get(position).getFree_sample_lst();
                // Free samples use the same shared widgets as stock, so their handlers replace any
                // set for a stock list on the same item.
                setVerifyClick(holder.linarstockimg, model.getModule(), model.getSup_name(), "", model.getFreesample_latitude(), model.getFreesample_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stList.get(position).getFree_sample_lst().getSample_id() != null) {
                            Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                            // The sample id is parsed as an integer, and the product list goes out
                            // as a Serializable extra.
                            intent.putExtra("free_sample_id", Integer.parseInt(stList.get(position).getFree_sample_lst().getSample_id()));
                            intent.putExtra("user_fname", stList.get(position).getFree_sample_lst().getUser_fname());
                            intent.putExtra("add_dt", stList.get(position).getFree_sample_lst().getAdd_dt());
                            intent.putExtra("product_detail2", (Serializable) stList.get(position).getFree_sample_lst().getProducts());
                            startActivity(intent);
                        }
                    }
                });
                setFreeSample(holder, stList.get(position).getFree_sample_lst());

                if(model.getActivity_verify() != null && model.getActivity_verify())
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }


            if(stList.get(position).getSup_collection_lst() != null) {
                setCollection(holder, stList.get(position).getSup_collection_lst());
                SupplierVisitCollectionModel model = stList.get(position).getSup_collection_lst();
                // Collections pass an empty module and empty names, their own coordinates as both
                // pairs, and true as the verification value.
                setVerifyClick(holder.linarstockimg, "", "", "", model.getColl_latitude()+"", model.getColl_longitude()+"", true, "", model.getColl_latitude()+"", model.getColl_longitude()+"");

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        intent.putExtra("coll_id", stList.get(position).getSup_collection_lst().getCollection_id());
                        startActivity(intent);
                    }
                });
                // The collection's flag is compared with the text true. Any other value shows the
                // error icon.
                if( model.getActivity_verify() != null && model.getActivity_verify().equals("true"))
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            if (stList.get(position).getSup_return_lst() != null) {
                setReturn(holder, stList.get(position).getSup_return_lst());
                SupplierReturnList model = stList.get(position).getSup_return_lst();

                setVerifyClick(holder.linarstockimg, model.getModule(), model.getSup_name(), "", model.getReturns_latitude(), model.getReturns_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stList.get(position).getSup_return_lst().getReturns_id() != null) {
                            Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                            // The return name and date are read from sup_returns_info, so that
                            // object has to be present when the tap happens.
                            intent.putExtra("returns_id", Integer.parseInt(stList.get(position).getSup_return_lst().getReturns_id()));
                            intent.putExtra("return_name", stList.get(position).getSup_return_lst().getSup_returns_info().getUser_fname());
                            intent.putExtra("return_date", stList.get(position).getSup_return_lst().getSup_returns_info().getReturns_date());
                            startActivity(intent);
                        }

                    }
                });
                if( model.getActivity_verify() != null && model.getActivity_verify() )
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            if (stList.get(position).getOrd_prod_supplied_lst() != null) {
                setProductSuppliy(holder, stList.get(position).getOrd_prod_supplied_lst());
                Visit_OrderSupply model = stList.get(position).getOrd_prod_supplied_lst();

                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getOrd_supplied_latitude(), model.getOrd_supplied_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        // The order id has to be numeric text. The product list goes out as a
                        // Serializable extra with the invoice fields.
                        intent.putExtra("order_id", Integer.parseInt(stList.get(position).getOrd_prod_supplied_lst().getOrd_id()));
                        intent.putExtra("order_supplied_by", stList.get(position).getOrd_prod_supplied_lst().getUser_fname());
                        intent.putExtra("mdf_dt", stList.get(position).getOrd_prod_supplied_lst().getAdd_dt());
                        intent.putExtra("product2", (Serializable) stList.get(position).getOrd_prod_supplied_lst().getProduct());
                        intent.putExtra("invoice_no", stList.get(position).getOrd_prod_supplied_lst().getInvoice_no());
                        intent.putExtra("invoice_date", stList.get(position).getOrd_prod_supplied_lst().getInvoice_date());
                        intent.putExtra("comments", stList.get(position).getOrd_prod_supplied_lst().getComments());
                        intent.putExtra("lr_no", stList.get(position).getOrd_prod_supplied_lst().getLr_no());
                        intent.putExtra("invoice_amount", stList.get(position).getOrd_prod_supplied_lst().getInvoice_amount());
                        startActivity(intent);
                    }
                });
                if( model.getActivity_verify() != null && model.getActivity_verify() )
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            if (stList.get(position).getSurvey_lst() != null) {
                setSurvey(holder, stList.get(position).getSurvey_lst());
                final SurveyModelQuestion.Survey model = stList.get(position).getSurvey_lst();

                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getSurvey_latitude(), model.getSurvey_longitude(), model.isActivity_verify(), "", model.getLatitude(), model.getLongitude());
                // Both the time text and the section open the survey result view, with the
                // supplier as the subject.
                holder.tv_stock_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getSup_id()));
                        map.put("user_name", model.getSup_name());
                        map.put("user_type", "supplier");
                        map.put("selected_user_type_id", String.valueOf(model.getSup_type_id()));

                        Intent intent = new Intent(getContext(), SurveyResultActivity.class);
                        intent.putExtra("selected_cust_type_id", model.getSup_type_id());
                        intent.putExtra("CallType", "customer_view");
                        intent.putExtra("model_View", model);
                        intent.putExtra("map", map);
                        startActivity(intent);
                    }
                });

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getSup_id()));
                        map.put("user_name", model.getSup_name());
                        map.put("user_type", "supplier");
                        map.put("selected_user_type_id", String.valueOf(model.getSup_type_id()));

                        Intent intent = new Intent(getContext(), SurveyResultActivity.class);
                        intent.putExtra("selected_cust_type_id", model.getSup_type_id());
                        intent.putExtra("CallType", "customer_view");
                        intent.putExtra("model_View", model);
                        intent.putExtra("map", map);
                        startActivity(intent);
                    }
                });
                if( model.isActivity_verify() )
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            if (stList.get(position).getFeedback_list() != null) {
                // Feedback sections get text only, with no click and no verification icon.
                setFeedback(holder, stList.get(position).getFeedback_list());

            }


            if (stList.get(position).getSup_geolocation_lst() != null) {
                // Geo location shows its coordinates as text only.
                setGeoLocation(holder, stList.get(position).getSup_geolocation_lst());


            }
            if (stList.get(position).getSup_liveimage_lst() != null) {
                setLiveImage(holder, stList.get(position).getSup_liveimage_lst());

                // The live-image icon follows the visit-level flag, while its map click uses the
                // image's own flag.
                if( activityVerify != null && activityVerify )
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));

                SuppliyerLiveImageModel model = stList.get(position).getSup_liveimage_lst();
                // Boolean.parseBoolean gives true only for the text true in any case. null is
                // mapped to false before the call.
                boolean verify = (model.getActivity_verify() != null) ? Boolean.parseBoolean(model.getActivity_verify()) : false;
                setVerifyClick(holder.lineaarImage, stList.get(position).getSup_liveimage_lst().getModule(), model.getSup_name(), "", model.getImg_latitude(), model.getImg_longitude(), verify, "", model.getLatitude(), model.getLongitude());
            }


            // The last row carries the exit time. With three items, that is position 2.
            if (position == stList.size() - 1) {
                holder.tv_exitTIme.setText(Utils.getDate(outTime));
                holder.rel_exit.setVisibility(View.VISIBLE);

                if( type_flag ) {
                    holder.rel_exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getContext().startActivity(new Intent(getContext(), Exit_CheckOutActivity.class)
                                    .putExtra("CustName", sup_name)
                                    .putExtra("Visit outCome", Visit_outCome)
                                    .putExtra("visit_out_date_time", Utils.getDate(outTime))
                                    .putExtra("Duration", Duration)
                                    .putExtra("SaleManName", User_fname)
                                    .putExtra("Note", note)
                                    .putExtra("nextvisitdate", NextVisitDate)
                                    .putExtra("nextvisitpurpose", NextVisitPurpose)
                                    .putExtra("visit_outcome_pic", Visit_outcome_image));
                        }
                    });
                }
            }else{
                // Hidden on every other row, because a recycled holder may still show the exit
                // from an earlier position.
                holder.rel_exit.setVisibility(View.GONE);

            }
        }



        /**
         * Looks up every section of the shared row layout once. onBindViewHolder then shows the
         * sections each item needs.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linerlayout;
            LinearLayout linerimg_order;
            LinearLayout linerimg_stock;
            RelativeLayout rel_entry;
            RelativeLayout orderPlace;
            RelativeLayout rel_livePic;
            RelativeLayout rel_exit;
            RelativeLayout orderstock;
            ImageButton iv_verify_entry;
            LinearLayout linear_entry;
            LinearLayout linearplaceorder;
            TextView tv_entry;
            TextView tv_exitTIme;
            TextView tv_ordername;
            TextView tv_order_time;
            TextView order_desc;
            ImageButton iv_verify_liveimage;
            ImageButton iv_verify_placeorder;
            ImageView img2;
            LinearLayout lineaarImage;
            TextView tv_LiveImage;
            TextView tv_LiveTime;
            TextView live_img_text;
            ImageView imageview1;
            TextView tv_exit;
            LinearLayout linear_exit;
            ImageButton iv_verify_exit;
            LinearLayout linarstockimg;
            TextView tv_stock_time;
            TextView stockdesc;
            TextView tv_stock;
            ImageButton iv_verify_stack;

            public ViewHolder(View itemView) {
                super(itemView);
                linerlayout = (LinearLayout) itemView.findViewById(R.id.linerlayout);
                linerimg_order = (LinearLayout) itemView.findViewById(R.id.linerimg_order);
                linerimg_stock = (LinearLayout) itemView.findViewById(R.id.linerimg_stock);

                rel_entry = (RelativeLayout) itemView.findViewById(R.id.rel_entry);
                orderPlace = (RelativeLayout) itemView.findViewById(R.id.orderPlace);
                rel_livePic = (RelativeLayout) itemView.findViewById(R.id.rel_livePic);
                rel_exit = (RelativeLayout) itemView.findViewById(R.id.rel_exit);
                orderstock = (RelativeLayout) itemView.findViewById(R.id.orderstock);

                iv_verify_entry = (ImageButton) itemView.findViewById(R.id.iv_verify_entry);
                iv_verify_liveimage = (ImageButton) itemView.findViewById(R.id.iv_verify_liveimage);
                iv_verify_placeorder = (ImageButton) itemView.findViewById(R.id.iv_verify_placeorder);
                img2 = (ImageView) itemView.findViewById(R.id.img2);
                linear_entry = (LinearLayout) itemView.findViewById(R.id.linear_entry);
                linearplaceorder = (LinearLayout) itemView.findViewById(R.id.linearplaceorder);
                tv_entry = (TextView) itemView.findViewById(R.id.tv_entry);
                tv_exitTIme = (TextView) itemView.findViewById(R.id.tv_exitTIme);
                tv_ordername = (TextView) itemView.findViewById(R.id.tv_ordername);
                tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
                order_desc = (TextView) itemView.findViewById(R.id.order_desc);

                lineaarImage = (LinearLayout) itemView.findViewById(R.id.lineaarImage);
                tv_LiveImage = (TextView) itemView.findViewById(R.id.tv_LiveImage);
                tv_LiveTime = (TextView) itemView.findViewById(R.id.tv_LiveTime);
                live_img_text = (TextView) itemView.findViewById(R.id.live_img_text);
                imageview1 = (ImageView) itemView.findViewById(R.id.imageview1);

                tv_exit = (TextView) itemView.findViewById(R.id.tv_exit);
                tv_exitTIme = (TextView) itemView.findViewById(R.id.tv_exitTIme);
                linear_exit = (LinearLayout) itemView.findViewById(R.id.linear_exit);
                iv_verify_exit = (ImageButton) itemView.findViewById(R.id.iv_verify_exit);

                linarstockimg = (LinearLayout) itemView.findViewById(R.id.linarstockimg);
                tv_stock_time = (TextView) itemView.findViewById(R.id.tv_stock_time);
                stockdesc = (TextView) itemView.findViewById(R.id.stockdesc);
                tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
                iv_verify_stack = (ImageButton) itemView.findViewById(R.id.iv_verify_stack);

            }

        }

        /**
         * One row per item. An empty list would draw neither entry nor exit, and the detail
         * builders insert the No Activity placeholder for that case.
         */
        @Override
        public int getItemCount() {
            return stList.size();
        }

        /**
         * Shows the heading as Order plus the status name, the time through Utils.getDate, and the
         * summary line.
         */
        private void setOrderData(ViewHolder holder, SupplierOrderListModel model_data) {
            holder.orderPlace.setVisibility(View.VISIBLE);
            holder.tv_ordername.setText("Order " + model_data.getStatus_name());
            holder.tv_order_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setOrderPlaceData(model_data, holder.order_desc);
        }

        /**
         * The return heading carries the id. The summary shows the reason and the number of
         * returned products.
         */
        private void setReturn(ViewHolder holder, SupplierReturnList model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Return # " + model_data.getReturns_id());
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setReturnFun(model_data.getSup_returns_info().getProd_qty_of_sup_returns(), model_data.getReason(), holder.stockdesc);
        }

        /**
         * The feedback heading uses the feedback user id.
         */
        private void setFeedback(ViewHolder holder, VisitFeedbackModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Feedback # " + model_data.getFdbk_user_id());
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setFeedbackData(model_data, holder.stockdesc);
        }

        /**
         * Sets only the survey heading and time. The description text is not changed.
         */
        private void setSurvey(ViewHolder holder, SurveyModelQuestion.Survey model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Survey # " + model_data.getSurvey_id());
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));

        }

        /**
         * Live image section: heading, time, and the picture loaded by setLiveImagedata.
         */
        private void setLiveImage(ViewHolder holder, SuppliyerLiveImageModel model_data) {
            holder.rel_livePic.setVisibility(View.VISIBLE);
            holder.tv_LiveImage.setText("Live Image # ");
            holder.tv_LiveTime.setText(Utils.getDate(model_data.getAdd_dt()));
            setLiveImagedata(model_data, holder);
        }

        /**
         * Geo location heading and time, then the coordinates in the description.
         */
        private void setGeoLocation(ViewHolder holder, VisitGeoLocationModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("GeoLocation # ");
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setGeoLocation(model_data, holder.stockdesc);
        }

        /**
         * The supplied-product heading carries the order id.
         */
        private void setProductSuppliy(ViewHolder holder, Visit_OrderSupply model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Product Supplied # " + model_data.getOrd_id());
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setOrderSupplied(model_data, holder.stockdesc);
        }


        /**
         * Collection heading and date, then the amount and invoice ids.
         */
        private void setCollection(ViewHolder holder, SupplierVisitCollectionModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Collection ");
            holder.tv_stock_time.setText(Utils.getDate(model_data.getDate()));
            setCollectionData(model_data, holder.stockdesc);
        }

        /**
         * Free sample heading. The description shows only the product count.
         */
        private void setFreeSample(ViewHolder holder, VisitFreeSampleModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Free Sample");
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setProductFreeSample(model_data.getProducts(), holder.stockdesc);
        }

        /**
         * Stock heading. The description counts the products in the supplier stock info.
         */
        private void setStockData(ViewHolder holder, VisitSupplierStockModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Order Stock");
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setprod_qty_of_cust_stock(model_data.getSup_stock_info().getProd_qty_of_sup_stock(), holder.stockdesc);
        }

        private void setLiveImagedata(SuppliyerLiveImageModel modellist, ViewHolder holder) {
            // The image owner's name is shown above the picture.
            holder.live_img_text.setText(modellist.getUser_fname());
            // The image is requested only for a non-null, non-empty URL. Otherwise imageview1 is
            // cleared. The placeholder is shown while Picasso loads.
            if (modellist.getLiveimage() != null && !modellist.getLiveimage().isEmpty()) {
                Picasso.with(getContext()).load(modellist.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.imageview1);
            } else {
                Picasso.with(getContext()).cancelRequest(holder.imageview1);
                holder.imageview1.setImageDrawable(null);
            }
        }

        /**
         * Two-line text with the location's latitude and longitude.
         */
        private void setGeoLocation(VisitGeoLocationModel geoLocationModel, TextView view) {
            view.setText("Latitude: " + geoLocationModel.getLatitude() + "\n" + "Longitude: " + geoLocationModel.getLongitude());
        }

        /**
         * Three lines: the user name, rating and comments of the feedback.
         */
        private void setFeedbackData(VisitFeedbackModel feedbackModelList, TextView view) {
            view.setText("User Name: " + feedbackModelList.getFdbk_user_name() + "\n" + "Rating: " + feedbackModelList.getFdbk_rating() + "\n" + "Comments: " + feedbackModelList.getFdbk_comments());
        }

        /**
         * Shows the invoice amount, date and number and a product count. Two product entries, for
         * example, give Total product : 2.
         */
        private void setOrderSupplied(Visit_OrderSupply orderSupplied, TextView view) {
            String nameText = "";
            int productCount = 0;
            for (Visit_OrderSupply.Product item : orderSupplied.getProduct()) {
                productCount++;
                nameText = nameText + "\n" + "Product Name: " + item.getProd_name();
            }

            view.setText("Invoice amount: " + orderSupplied.getInvoice_amount() + "\n" + "Invoice date: " + orderSupplied.getInvoice_date() + "\n" + "Invoice invoice no: " + orderSupplied.getInvoice_no() + "\n" + "Total product : " + productCount);

        }

        /**
         * Counts the returned products. Three entries with reason Damaged give Reason: Damaged and
         * Total product no: 3.
         */
        private void setReturnFun(ArrayList<SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn> returnlist, String reason, TextView view) {
            String nameText = "";
            int productCount = 0;
            for (SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn item : returnlist) {
                productCount++;
                nameText = nameText + "\n" + "Product Name: " + item.getProd_name();
            }
            view.setText("Reason: " + reason + " " + "\n" + "Total product no: " + productCount);
        }

        /**
         * Builds Order #comp_ord_id, the formatted amount and the item count. With comp_ord_id 17,
         * amount 250 and two products, the text reads Order #17, then the formatted 250, then
         * (2items).
         */
        private void setOrderPlaceData(SupplierOrderListModel model, TextView view) {
            int qty = 0;
            String nameText = "";
            for (SupplierOrderListModel.products productslist : model.getProducts()) {
                qty++;
                nameText = nameText + "\n" + "Product Name: " + productslist.getProd_name();
            }

            String ord_total_amount = "";

            // Only a non-empty amount is copied. An empty one leaves an empty amount in the text.
            if (model.getOrd_total_amount() != null && !model.getOrd_total_amount().isEmpty() && !model.getOrd_total_amount().equals("") && !model.getOrd_total_amount().equals("")) {
                ord_total_amount = model.getOrd_total_amount();
            }

            if (ord_total_amount != null && !ord_total_amount.equals("") && !ord_total_amount.isEmpty()) {
                // Double.parseDouble throws for non-numeric text. The parsed value is formatted
                // with the stored currency settings.
                ord_total_amount = Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(ord_total_amount));
            }

            view.setText("Order #" + model.getComp_ord_id() + ", " + ord_total_amount + "(" + qty + "items)");

        }

        /**
         * Lists every invoice id after the total. Invoices 4 and 9 give Invoice #4, Invoice #9.
         */
        private void setCollectionData(SupplierVisitCollectionModel collectionModel, TextView view) {
            List<String> list = new ArrayList();
            for (int i = 0; i < collectionModel.getCollection_invoices().size(); i++) {
                list.add("Invoice #" + collectionModel.getCollection_invoices().get(i).getInvoice_id());
            }
            view.setText("TotalCollection: " + collectionModel.getColl_amount() + "\n" + "Invoice Id: " + TextUtils.join(", ", list));
        }

        /**
         * Shows only the number of free sample products.
         */
        private void setProductFreeSample(List<VisitFreeSampleModel.products> freeSampleModelList, TextView view) {
            int productCount = 0;
            String nameText = "";
            for (VisitFreeSampleModel.products list : freeSampleModelList) {
                nameText = "ProductName: " + nameText + list.getProd_name() + "\n";
                productCount++;
            }
            view.setText("Total product no: " + productCount);
        }

        /**
         * Shows only the number of supplier stock products.
         */
        private void setprod_qty_of_cust_stock(ArrayList<VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo> prod_qty_of_cust_stock, TextView view) {
            String name_text = "";
            int productCount = 0;
            for (VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo list : prod_qty_of_cust_stock) {
                name_text = "ProductName: " + name_text + list.getProd_name() + "\n";
                productCount++;
            }
            view.setText("Total product no: " + productCount);
        }



    }



    /**
     * Customer counterpart of VisitDetailsSupplier. It draws VisitSubActivititModel items with the
     * same row layout and the same entry-row and exit-row rules.
     */
    public class VisitDetails extends RecyclerView.Adapter<VisitDetails.ViewHolder> {
        /**
         * true turns on the entry verification click and icon and the exit-row click.
         */
        Boolean type_flag = false;
        String profilePic;
        String User_fname;
        String visit_lat;
        String visit_lon;
        public List<VisitSubActivititModel> stList;
        Context context;
        String intime;
        String outTime;
        String custName;
        String visit_la;
        String visit_ln;
        Boolean activityVerify;
        String Duration;
        String NextVisitDate;
        String NextVisitPurpose;
        String Visit_outcome_image;
        String note;
        String visit_outCome;

        /**
         * Keeps the given list without copying it. The other values describe the whole visit and
         * are the same for every row.
         */
        public VisitDetails(String profilePic, String visit_lat, String visit_lon, String user_fname, List<VisitSubActivititModel> stList, Context context, String intime, String outTime, Boolean activityVerify, String custName, String visit_la, String visit_ln, Boolean type_flag, String duration, String nextVisitDate, String nextVisitPurpose, String visit_outcome_image, String note, String visit_outCome) {
            this.profilePic = profilePic;
            this.User_fname = user_fname;
            this.visit_lat = visit_lat;
            this.visit_lon = visit_lon;
            this.stList = stList;
            this.context = context;
            this.intime = intime;
            this.outTime = outTime;
            this.custName = custName;
            this.visit_la = visit_la;
            this.visit_ln = visit_ln;
            this.activityVerify = activityVerify;
            this.type_flag = type_flag;
            this.Duration = duration;
            this.NextVisitDate = nextVisitDate;
            this.NextVisitPurpose = nextVisitPurpose;
            this.Visit_outcome_image = visit_outcome_image;
            this.note = note;
            this.visit_outCome = visit_outCome;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, as in the supplier adapter.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitdetails, null);
            return new ViewHolder(view);
        }

        // Opens the activity's location on the map screen when the view is clicked.
        private void setVerifyClick(View view, String module, String activity_id, String cust_type, String user_lat, String user_lon, Boolean act_verify, String distance, String lat, String lon) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                    // Same extras as the supplier version. The partner name is the adapter's
                    // custName.
                    intent.putExtra("module_name", module);
                    intent.putExtra("user_name", User_fname);
                    intent.putExtra("user_latitude", user_lat);
                    intent.putExtra("user_longitude", user_lon);
                    intent.putExtra("cust_sup_name", custName);
                    intent.putExtra("cust_sup_type_name", cust_type);
                    intent.putExtra("latitude", lat);
                    intent.putExtra("longitude", lon);
                    if (act_verify != null && !act_verify.equals("")) {
                        intent.putExtra("activity_verified", act_verify ? "Verified" : "Not Verified");
                    }
                    intent.putExtra("user_profile_pic", profilePic);
                    intent.putExtra("distance", distance);
                    startActivity(intent);
                }
            });
        }

        /**
         * Sections are turned on per non-null list, as in the supplier adapter. The shared widgets
         * mean the last section handled owns the click handlers and the icon.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0) {
                holder.tv_entry.setText(Utils.getDate(intime));
                holder.rel_entry.setVisibility(View.VISIBLE);
                // The first row's outer layout is made non-clickable and not focusable in touch
                // mode.
                holder.linerlayout.setClickable(false);
                holder.linerlayout.setFocusableInTouchMode(false);

                if (stList.get(position) != null) {
                    // The No Activity placeholder shows No Activities with the error icon and
                    // hides the order widgets.
                    if (stList.get(position).getNoActivity() != null) {
                        holder.orderPlace.setVisibility(View.VISIBLE);
                        holder.tv_ordername.setText("No Activities");
                        holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                        holder.img2.setVisibility(View.GONE);
                        holder.tv_order_time.setVisibility(View.GONE);
                        holder.linerimg_order.setVisibility(View.GONE);
                    }
                }

                // With type_flag false, the entry verification icon is hidden.
                if (type_flag) {
                    setVerifyClick(holder.linear_entry, "visit", custName, "", visit_lat, visit_lon, activityVerify, "", visit_la, visit_ln);
                    if (activityVerify != null && activityVerify) {
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_entry.setVisibility(View.GONE);
                }
            }
            if (stList.get(position).getOrder_lst() != null) {
                setOrderData(holder, stList.get(position).getOrder_lst());
                Visit_OrderModel visit_orderModel = stList.get(position).getOrder_lst();
                setVerifyClick(holder.linearplaceorder, visit_orderModel.getModule(), visit_orderModel.getCust_name(), "", visit_orderModel.getOrd_latitude(), visit_orderModel.getOrd_longitude(), visit_orderModel.getActivity_verify(), "", visit_orderModel.getLatitude(), visit_orderModel.getLongitude());
                holder.linerimg_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                        // The order tap passes the order id as the model holds it.
                        intent.putExtra("order_id", stList.get(position).getOrder_lst().getOrd_id());
                        startActivity(intent);
                    }
                });
                if (visit_orderModel.getActivity_verify() != null && visit_orderModel.getActivity_verify()) {
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getCust_stock_lst() != null) {
                setStockData(holder, stList.get(position).getCust_stock_lst());
                VisitStockModel visitStockModel = stList.get(position).getCust_stock_lst();
                setVerifyClick(holder.linarstockimg, visitStockModel.getModule(), visitStockModel.getCust_name(), "", visitStockModel.getStock_latitude(), visitStockModel.getStock_longitude(), visitStockModel.getActivity_verify(), "", visitStockModel.getLatitude(), visitStockModel.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), StockDetailActivity.class);
                        // The stock tap passes the stock id as the model holds it.
                        intent.putExtra("stock_id", stList.get(position).getCust_stock_lst().getStock_id());
                        startActivity(intent);
                    }
                });
                if (visitStockModel.getActivity_verify() != null && visitStockModel.getActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            if (stList.get(position).getFree_sample_lst() != null) {
                VisitFreeSampleModel visitFreeSampleModel = stList.get(position).getFree_sample_lst();
                setVerifyClick(holder.linarstockimg, visitFreeSampleModel.getModule(), visitFreeSampleModel.getCust_name(), "", visitFreeSampleModel.getFreesample_latitude(), visitFreeSampleModel.getFreesample_longitude(), visitFreeSampleModel.getActivity_verify(), "", visitFreeSampleModel.getLatitude(), visitFreeSampleModel.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                        // The free sample id and products go to the placed-detail screen.
                        intent.putExtra("free_sample_id", stList.get(position).getFree_sample_lst().getSample_id());
                        intent.putExtra("user_fname", stList.get(position).getFree_sample_lst().getUser_fname());
                        intent.putExtra("add_dt", stList.get(position).getFree_sample_lst().getAdd_dt());
                        intent.putExtra("product_detail2", (Serializable) stList.get(position).getFree_sample_lst().getProducts());
                        startActivity(intent);
                    }
                });
                setFreeSample(holder, stList.get(position).getFree_sample_lst());
                if (visitFreeSampleModel.getActivity_verify() != null && visitFreeSampleModel.getActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getCust_collection_lst() != null) {
                setCollection(holder, stList.get(position).getCust_collection_lst());
                VisitCollectionModel visitCollectionModel = stList.get(position).getCust_collection_lst();
                // Collection coordinates are converted with String.valueOf and used for both
                // pairs, with true as the verification value.
                setVerifyClick(holder.linarstockimg, "", "", "", String.valueOf(visitCollectionModel.getColl_latitude()), String.valueOf(visitCollectionModel.getColl_longitude()), true, "", String.valueOf(visitCollectionModel.getColl_latitude()), String.valueOf(visitCollectionModel.getColl_longitude()));
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        intent.putExtra("coll_id", stList.get(position).getCust_collection_lst().getCollection_id());
                        startActivity(intent);
                    }
                });
                // Text comparison with true, as in the supplier adapter.
                if (visitCollectionModel.getActivity_verify() != null && visitCollectionModel.getActivity_verify().equals("true")) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getCust_return_lst() != null) {
                setReturn(holder, stList.get(position).getCust_return_lst());
                Visit_OrderModel.Visit_OrderReturnModel cust_return_lst = stList.get(position).getCust_return_lst();
                setVerifyClick(holder.linarstockimg, cust_return_lst.getModule(), cust_return_lst.getCust_name(), "", cust_return_lst.getReturns_latitude(), cust_return_lst.getReturns_longitude(), cust_return_lst.getActivity_verify(), "", cust_return_lst.getLatitude(), cust_return_lst.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                        intent.putExtra("selected_cust_id", salesman_id);
                        intent.putExtra("returns_id", stList.get(position).getCust_return_lst().getReturns_id());
                        // The name and date are added only when cust_returns_info exists.
                        if (stList.get(position).getCust_return_lst().getCust_returns_info() != null) {
                            intent.putExtra("return_name", stList.get(position).getCust_return_lst().getCust_returns_info().getUser_fname());
                            intent.putExtra("return_date", stList.get(position).getCust_return_lst().getCust_returns_info().getReturns_date());
                        }
                        startActivity(intent);
                    }
                });
                if (cust_return_lst.getActivity_verify() != null && cust_return_lst.getActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getOrd_prod_supplied_lst() != null) {
                setProductSuppliy(holder, stList.get(position).getOrd_prod_supplied_lst());
                Visit_OrderSupply visit_orderSupply = stList.get(position).getOrd_prod_supplied_lst();
                setVerifyClick(holder.linarstockimg, visit_orderSupply.getModule(), "", "", visit_orderSupply.getOrd_supplied_latitude(), visit_orderSupply.getOrd_supplied_longitude(), visit_orderSupply.getActivity_verify(), "", visit_orderSupply.getLatitude(), visit_orderSupply.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        // The order id has to be numeric text.
                        intent.putExtra("order_id", Integer.parseInt(stList.get(position).getOrd_prod_supplied_lst().getOrd_id()));
                        intent.putExtra("order_supplied_by", stList.get(position).getOrd_prod_supplied_lst().getUser_fname());
                        intent.putExtra("mdf_dt", stList.get(position).getOrd_prod_supplied_lst().getAdd_dt());
                        intent.putExtra("product2", (Serializable) stList.get(position).getOrd_prod_supplied_lst().getProduct());
                        intent.putExtra("invoice_no", stList.get(position).getOrd_prod_supplied_lst().getInvoice_no());
                        intent.putExtra("invoice_date", stList.get(position).getOrd_prod_supplied_lst().getInvoice_date());
                        intent.putExtra("comments", stList.get(position).getOrd_prod_supplied_lst().getComments());
                        intent.putExtra("lr_no", stList.get(position).getOrd_prod_supplied_lst().getLr_no());
                        intent.putExtra("invoice_amount", stList.get(position).getOrd_prod_supplied_lst().getInvoice_amount());
                        startActivity(intent);
                    }
                });
                if (visit_orderSupply.getActivity_verify() != null && visit_orderSupply.getActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            if (stList.get(position).getSurvey_lst() != null) {
                setSurvey(holder, stList.get(position).getSurvey_lst());
                SurveyModelQuestion.Survey model = stList.get(position).getSurvey_lst();
                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getSurvey_latitude(), model.getSurvey_longitude(), model.isActivity_verify(), "", model.getLatitude(), model.getLongitude());
                // Both the time text and the section open the survey result, with the customer as
                // the subject.
                holder.tv_stock_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getCust_id()));
                        map.put("user_name", model.getCust_name());
                        map.put("user_type", "customer");
                        map.put("selected_user_type_id", String.valueOf(model.getCust_type_id()));
                        Intent inView = new Intent(getContext(), SurveyResultActivity.class);
                        inView.putExtra("selected_cust_type_id", model.getCust_type_id());
                        inView.putExtra("CallType", "customer_view");
                        inView.putExtra("model_View", model);
                        inView.putExtra("map", map);
                        startActivity(inView);
                    }
                });
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getCust_id()));
                        map.put("user_name", model.getCust_name());
                        map.put("user_type", "customer");
                        map.put("selected_user_type_id", String.valueOf(model.getCust_type_id()));
                        Intent inView = new Intent(getContext(), SurveyResultActivity.class);
                        inView.putExtra("selected_cust_type_id", model.getCust_type_id());
                        inView.putExtra("CallType", "customer_view");
                        inView.putExtra("model_View", model);
                        inView.putExtra("map", map);
                        startActivity(inView);
                    }
                });
                if (model.isActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getFeedback_list() != null) {
                setFeedback(holder, stList.get(position).getFeedback_list());
            }

            if (stList.get(position).getCust_geolocation_lst() != null) {
                setGeoLocation(holder, stList.get(position).getCust_geolocation_lst());
            }

            if (stList.get(position).getCust_liveimage_lst() != null) {
                setLiveImage(holder, stList.get(position).getCust_liveimage_lst());
                // The icon follows the visit-level flag. The map click uses the image's own text
                // flag, parsed as a boolean.
                if (activityVerify != null && activityVerify) {
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
                VisitLiveImageModel live_img = stList.get(position).getCust_liveimage_lst();
                boolean act_verify = false;
                if (live_img.getActivity_verify() != null) {
                    act_verify = Boolean.parseBoolean(live_img.getActivity_verify());
                }
                setVerifyClick(holder.lineaarImage, stList.get(position).getCust_liveimage_lst().getModule(), live_img.getCust_name(), "", live_img.getImg_latitude(), live_img.getImg_longitude(), act_verify, "", live_img.getLatitude(), live_img.getLongitude());
            }

            // Exit row on the last position only. Other rows hide it, because a recycled holder
            // may still show it.
            if (position == stList.size() - 1) {
                holder.tv_exitTIme.setText(Utils.getDate(outTime));
                holder.rel_exit.setVisibility(View.VISIBLE);
                if (type_flag) {
                    holder.rel_exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getContext().startActivity(new Intent(getContext(), Exit_CheckOutActivity.class)
                                    .putExtra("CustName", custName)
                                    .putExtra("Visit outCome", visit_outCome)
                                    .putExtra("visit_out_date_time", Utils.getDate(outTime))
                                    .putExtra("Duration", Duration)
                                    .putExtra("SaleManName", User_fname).putExtra("Note", note)
                                    .putExtra("nextvisitdate", NextVisitDate)
                                    .putExtra("nextvisitpurpose", NextVisitPurpose)
                                    .putExtra("visit_outcome_pic", Visit_outcome_image)
                            );
                        }
                    });
                }
            } else {
                holder.rel_exit.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the heading, the time and the order summary.
         */
        private void setOrderData(ViewHolder holder, Visit_OrderModel orderPlace) {
            holder.orderPlace.setVisibility(View.VISIBLE);
            holder.tv_ordername.setText("Order "+orderPlace.getStatus_name());
            holder.tv_order_time.setText(Utils.getDate(orderPlace.getAdd_dt()));
            setOrderPlaceData(orderPlace, holder.order_desc);
        }

        /**
         * The summary passes the whole customer return info to setReturnFun.
         */
        private void setReturn(ViewHolder holder, Visit_OrderModel.Visit_OrderReturnModel orderReturn) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Return # "+orderReturn.getReturns_id());
            holder.tv_stock_time.setText(Utils.getDate(orderReturn.getAdd_dt()));
            setReturnFun(orderReturn.getCust_returns_info(),orderReturn.getReason(), holder.stockdesc);
        }

        private void setSurvey(ViewHolder holder, SurveyModelQuestion.Survey survey) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Survey # "+survey.getSurvey_id());
            holder.tv_stock_time.setText(Utils.getDate(survey.getAdd_dt()));

        }

        private void setFeedback(ViewHolder holder, VisitFeedbackModel feedback) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Feedback # "+feedback.getFdbk_user_id());
            holder.tv_stock_time.setText(Utils.getDate(feedback.getAdd_dt()));
            setFeedbackData(feedback, holder.stockdesc);

        }

        private void setLiveImage(ViewHolder holder, VisitLiveImageModel liveImage) {
            holder.rel_livePic.setVisibility(View.VISIBLE);
            holder.tv_LiveImage.setText("Live Image # ");
            holder.tv_LiveTime.setText(Utils.getDate(liveImage.getAdd_dt()));
            setLiveImagedata(liveImage,holder);

        }

        private void setGeoLocation(ViewHolder holder, VisitGeoLocationModel geoLocationModel) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("GeoLocation # ");
            holder.tv_stock_time.setText(Utils.getDate(geoLocationModel.getAdd_dt()));
            setGeoLocation(geoLocationModel, holder.stockdesc);

        }

        private void setProductSuppliy(ViewHolder holder, Visit_OrderSupply visit_orderSupply) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Product Supplied # "+visit_orderSupply.getOrd_id());
            holder.tv_stock_time.setText(Utils.getDate(visit_orderSupply.getAdd_dt()));
            setOrderSupplied(visit_orderSupply, holder.stockdesc);

        }

        /**
         * Collection heading with its date. The description shows only the amount.
         */
        private void setCollection(ViewHolder holder, VisitCollectionModel collection) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Collection ");
            holder.tv_stock_time.setText(Utils.getDate(collection.getDate()));

            setCollectionData(collection,holder.stockdesc);

        }

        private void setFreeSample(ViewHolder holder, VisitFreeSampleModel freeSample) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Free Sample");
            holder.tv_stock_time.setText(Utils.getDate(freeSample.getAdd_dt()));

            setProductFreeSample(freeSample.getProducts(),holder.stockdesc);

        }

        private void setStockData(ViewHolder holder, VisitStockModel model) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Order Stock");
            holder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setprod_qty_of_cust_stock(model.getCust_stock_lst(),holder.stockdesc);
        }

        private void setLiveImagedata(VisitLiveImageModel liveImage, ViewHolder holder) {
            holder.live_img_text.setText(liveImage.getUser_fname());
            // The Picasso load is skipped when the URL is null or empty, and imageview1 is
            // cleared. While a load is in progress, img_fullsize is displayed.
            if (liveImage.getLiveimage()!=null && !liveImage.getLiveimage().isEmpty()){
                Picasso.with(getContext()).load(liveImage.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.imageview1);
            } else {
                Picasso.with(getContext()).cancelRequest(holder.imageview1);
                holder.imageview1.setImageDrawable(null);
            }

        }

        private void setGeoLocation(VisitGeoLocationModel geoLocationModel, TextView stockdesc) {
            stockdesc.setText("Latitude: "+geoLocationModel.getLatitude()+"\nLongitude: "+geoLocationModel.getLongitude());


        }
        private void setFeedbackData(VisitFeedbackModel feedbackModel, TextView stockdesc) {
            stockdesc.setText("User Name: "+feedbackModel.getFdbk_user_name()+"\nRating: "+feedbackModel.getFdbk_rating()+"\nComments: "+feedbackModel.getFdbk_comments());
        }


        /**
         * Counts the supply's product entries. The text shows the invoice fields and that count.
         */
        private void setOrderSupplied(Visit_OrderSupply orderSupply, TextView stockdesc) {
            int no=0;
            String msg="";
            for (Visit_OrderSupply.Product p : orderSupply.getProduct()) {
                no++;
                msg = msg+ "\nProduct Name: "+p.getProd_name();
            }
            stockdesc.setText("Invoice amount: "+orderSupply.getInvoice_amount()+"\nInvoice date: "+orderSupply.getInvoice_date()+"\nInvoice invoice no: "+orderSupply.getInvoice_no()+"\nTotal product : "+no);


        }

        /**
         * Counts the customer's returned products. getCust_returns_info has to be non-null here,
         * because its list is read directly.
         */
        private void setReturnFun(Visit_OrderModel.CustomerReturnInfo customerReturnInfo, String rason, TextView stockdesc) {
            int no=0;
            String msg ="";
            List<Visit_OrderModel.ProductQtyReturn> q = customerReturnInfo.getProd_qty_of_cust_returns();
            for (Visit_OrderModel.ProductQtyReturn p : q) {
                no++;
                msg = msg+ "\nProduct Name: "+p.getProd_name();
            }
            stockdesc.setText("Reason: "+rason+" \nTotal product no: "+no);

        }


        /**
         * The order text is set only for a non-empty amount, and otherwise the description is not
         * set. The text includes the assigned supplier name.
         */
        private void setOrderPlaceData(Visit_OrderModel orderPlace, TextView order_desc) {
            int no = 0;
            String sdtr = "";
            List<Visit_OrderModel.Product> q = orderPlace.getProducts();
            for (Visit_OrderModel.Product p : q) {
                no++;
                sdtr = sdtr + "\nProduct Name: " + p.getProd_name();
            }
            if (orderPlace.getOrd_total_amount()!=null && !orderPlace.getOrd_total_amount().isEmpty() && !orderPlace.getOrd_total_amount().equals("")){
                String amount = Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(orderPlace.getOrd_total_amount()));
                order_desc.setText("Order #"+orderPlace.getComp_ord_id()+", "+amount+"("+no+"items)\nSupplier name: "+orderPlace.getSup_assigned_name());
            }
        }

        /**
         * Shows the collected amount followed by a Payment mode label.
         */
        private void setCollectionData(VisitCollectionModel orderPlace, TextView order_desc) {
            order_desc.setText("TotalCollection: "+orderPlace.getColl_amount()+"\nPayment mode: "+"\n");
        }

        /**
         * Shows only the number of free sample products.
         */
        private void setProductFreeSample(List<VisitFreeSampleModel.products> products, TextView stockdesc) {

            int no = 0;
            String msgs="";
            for (VisitFreeSampleModel.products q : products) {
                no++;
                msgs = msgs + "ProductName: " + q.getProd_name()+"\n";
            }

            stockdesc.setText("Total product no: "+no);
        }

        /**
         * Shows only the number of customer stock products.
         */
        private void setprod_qty_of_cust_stock(VisitStockModel.CustomerInfoStack customerInfoStack, TextView stockdesc) {

            int no = 0;
            String msgs="";
            List<VisitStockModel.ProductQtyCustomeStack> q = customerInfoStack.getProd_qty_of_cust_stock();
            for (VisitStockModel.ProductQtyCustomeStack p : q) {
                no++;
                msgs = msgs + "ProductName: " + p.getProd_name()+"\n";
            }

            stockdesc.setText("Total product no: "+no);
        }

        @Override
        public int getItemCount() {
            return stList.size();
        }


        /**
         * Same lookups as the supplier ViewHolder, plus linerimg.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout linerlayout;
            LinearLayout linerimg_stock;
            LinearLayout linerimg_order;
            RelativeLayout rel_entry;
            RelativeLayout orderPlace;
            RelativeLayout rel_livePic;
            RelativeLayout rel_exit;
            RelativeLayout orderstock;
            ImageButton iv_verify_entry;
            LinearLayout linear_entry;
            LinearLayout linearplaceorder;
            TextView tv_entry;
            TextView tv_exitTIme;
            TextView tv_ordername;
            TextView tv_order_time;
            TextView order_desc;
            ImageButton iv_verify_liveimage;
            ImageButton iv_verify_placeorder;
            ImageView img2;
            LinearLayout lineaarImage;
            TextView tv_LiveImage;
            TextView tv_LiveTime;
            TextView live_img_text;

            ImageView imageview1;
            LinearLayout linerimg;

            TextView tv_exit;
            LinearLayout linear_exit;
            ImageButton iv_verify_exit;
            LinearLayout linarstockimg;
            TextView tv_stock_time;
            TextView stockdesc;
            TextView tv_stock;
            ImageButton iv_verify_stack;

            public ViewHolder(View itemView) {
                super(itemView);
                linerlayout = itemView.findViewById(R.id.linerlayout);
                linerimg_stock = itemView.findViewById(R.id.linerimg_stock);
                linerimg_order = itemView.findViewById(R.id.linerimg_order);
                rel_entry = itemView.findViewById(R.id.rel_entry);
                orderPlace = itemView.findViewById(R.id.orderPlace);
                rel_livePic = itemView.findViewById(R.id.rel_livePic);
                rel_exit = itemView.findViewById(R.id.rel_exit);
                orderstock = itemView.findViewById(R.id.orderstock);
                iv_verify_entry = itemView.findViewById(R.id.iv_verify_entry);
                linear_entry = itemView.findViewById(R.id.linear_entry);
                linearplaceorder = itemView.findViewById(R.id.linearplaceorder);
                tv_entry = itemView.findViewById(R.id.tv_entry);
                tv_exitTIme = itemView.findViewById(R.id.tv_exitTIme);
                tv_ordername = itemView.findViewById(R.id.tv_ordername);
                tv_order_time = itemView.findViewById(R.id.tv_order_time);
                order_desc = itemView.findViewById(R.id.order_desc);
                iv_verify_liveimage = itemView.findViewById(R.id.iv_verify_liveimage);
                iv_verify_placeorder = itemView.findViewById(R.id.iv_verify_placeorder);
                img2 = itemView.findViewById(R.id.img2);
                lineaarImage = itemView.findViewById(R.id.lineaarImage);
                tv_LiveImage = itemView.findViewById(R.id.tv_LiveImage);
                tv_LiveTime = itemView.findViewById(R.id.tv_LiveTime);
                live_img_text = itemView.findViewById(R.id.live_img_text);
                imageview1 = itemView.findViewById(R.id.imageview1);
                linerimg = itemView.findViewById(R.id.linerimg);
                tv_exit = itemView.findViewById(R.id.tv_exit);
                tv_exitTIme = itemView.findViewById(R.id.tv_exitTIme);
                linear_exit = itemView.findViewById(R.id.linear_exit);
                iv_verify_exit = itemView.findViewById(R.id.iv_verify_exit);
                linarstockimg = itemView.findViewById(R.id.linarstockimg);
                tv_stock_time = itemView.findViewById(R.id.tv_stock_time);
                stockdesc = itemView.findViewById(R.id.stockdesc);
                tv_stock = itemView.findViewById(R.id.tv_stock);
                iv_verify_stack = itemView.findViewById(R.id.iv_verify_stack);
            }
        }
    }

    /**
     * Union of the widgets of every child row layout in the expandable list. Each row type fills
     * only the fields its layout has and leaves the others null.
     */
    private class ViewHolder {
        CheckBox ck1;
        TextView text_description;
        ReadMoreTextView txt_readMore;
        TextView txt_date;
        TextView txtOrderSupplyQty;
        TextView txt_order_qty;
        TextView txt_assign_supplier;
        TextView txt_order_name;
        TextView txt_order_status;
        TextView txt_comment;
        TextView tv_dtitle;
        TextView txt_subtitle;
        TextView txt_type;
        TextView txt_custname;
        TextView txt_orderby;
        TextView txt_for;
        ImageView iv_more;
        RelativeLayout rl;
        TextView apkName;
        TextView tv_readmore;

        LinearLayout llRowCollection;
        LinearLayout ll_row_stock;
        LinearLayout ll_order;
        TextView txt_line;
        ImageView img_close;
        ImageView img_open;
        LinearLayout colapseView;
        TextView tv_durationtime;
        CardView cardnextvisittime;
        TextView tv_nextvisitTime;
        ImageView iv_live_image;
        ImageView img_questionmark;
        FrameLayout frameDurationdiffernt;
        TextView tv_durationtimediffent;
        TextView visit_tv_durationtime;
        RelativeLayout linear_description;
        LinearLayout ll_visit;
        RecyclerView recycler_visitDetails;
        RecyclerView visit_recycleview_display;
        ImageButton iv_verify;
    }


    // Builds and binds the rows for each child type of the activities list
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Row type ids returned by getChildType. They must stay below getChildTypeCount, which is
         * 12, and 10 is not assigned.
         */
        private static final int TYPE_ORDER_ITEM = 0;
        private static final int TYPE_STOCK_ITEM = 1;
        private static final int TYPE_VISIT_ITEM = 2;
        private static final int TYPE_RETURN_ITEM = 3;
        private static final int TYPE_COLLECTION_ITEM = 4;
        private static final int TYPE_SUPPLIED_ITEM = 5;
        private static final int TYPE_FEEDBACK_ITEM = 6;
        private static final int TYPE_FREESAMPLE_ITEM = 7;
        private static final int TYPE_LIVE_IMAGE_ITEM = 8;
        private static final int TYPE_COMMENT_ITEM = 9;
        /**
         * Remote visits use 11 and share the visit row layout.
         */
        private static final int TYPE_REMOTE_ITEM = 11;

        /**
         * Date groups in display order. The list is sorted before the adapter is built.
         */
        private ArrayList<ActivityModel> models;
        private LayoutInflater infalInflater;

        /**
         * The inflater comes from the activity that bindAdapter passes in.
         */
        ExpandableListAdapter(Context context, ArrayList<ActivityModel> models) {
            this.models = models;
            infalInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Children are the mixed model list of that date.
            return models.get(groupPosition).getLists().size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return models.get(groupPosition).getDate();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return models.get(groupPosition).getLists().get(childPosition);
        }


        /**
         * Tests the classes in order. Anything that matches none of them, including ReturnModel,
         * gets TYPE_RETURN_ITEM.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return ((getChild(groupPosition, childPosition) instanceof OrderModel) ? TYPE_ORDER_ITEM : (getChild(groupPosition, childPosition) instanceof VisitModel) ? TYPE_VISIT_ITEM : (getChild(groupPosition, childPosition) instanceof RemoteVisitModel) ? TYPE_REMOTE_ITEM : (getChild(groupPosition, childPosition) instanceof StockModel) ? TYPE_STOCK_ITEM : (getChild(groupPosition, childPosition) instanceof CollectionModel) ? TYPE_COLLECTION_ITEM : (getChild(groupPosition, childPosition) instanceof SuppliedModel) ? TYPE_SUPPLIED_ITEM : (getChild(groupPosition, childPosition) instanceof FeedBackModel) ? TYPE_FEEDBACK_ITEM : (getChild(groupPosition, childPosition) instanceof FreeSampleModel) ? TYPE_FREESAMPLE_ITEM : (getChild(groupPosition, childPosition) instanceof LiveImageModel) ? TYPE_LIVE_IMAGE_ITEM : (getChild(groupPosition, childPosition) instanceof CommentModel) ? TYPE_COMMENT_ITEM : TYPE_RETURN_ITEM);
        }

        /**
         * Headers show the date key text. Creating a header view expands every group, so the list
         * opens fully expanded.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String headerTitle = getGroup(groupPosition);
            if (convertView == null) {
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);
                ExpandableListView mExpandableListView = (ExpandableListView) parent;
                // Runs only when a new header view is inflated, not when one is reused.
                for (int i = 0; i < models.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.text1);
            lblListHeader.setText(headerTitle);
            // Setting a click listener, even a null one, marks the header clickable. Header taps
            // are then taken by the view and do not collapse the group.
            convertView.setOnClickListener(null);
            return convertView;
        }


        @Override
        public int getChildTypeCount() {
            // Must be greater than the largest type id, 11, so 12 covers types 0 to 11.
            return 12;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions, and hasStableIds is false.
            return childPosition;
        }

        /**
         * Inflates the layout for the row type only when no recycled view is given. The list
         * recycles views per type, so the holder in the tag matches the layout.
         */
        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final Object child = getChild(groupPosition, childPosition);
            int type = getChildType(groupPosition, childPosition);

            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    // Order rows: date, name, status, placed-by text, partner, quantity, assigned
                    // supplier and the more button.
                    case TYPE_ORDER_ITEM:           //New Order
                        convertView = infalInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);
                        holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);

                        convertView.setTag(holder);
                        break;
                    case TYPE_STOCK_ITEM:           //Stock
                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;
                    // Visit rows hold the summary grid and the detail list. Only one of the two is
                    // visible at a time.
                    case TYPE_VISIT_ITEM:           // visit
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_custname = (TextView) convertView.findViewById(R.id.txt_custname);
                        holder.visit_recycleview_display = (RecyclerView) convertView.findViewById(R.id.recycleview_display);
                        holder.recycler_visitDetails = (RecyclerView) convertView.findViewById(R.id.recycler_visitDetails);
                        holder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        holder.visit_tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.frameDurationdiffernt = (FrameLayout) convertView.findViewById(R.id.frameDurationdiffernt);
                        holder.cardnextvisittime = (CardView) convertView.findViewById(R.id.cardnextvisittime);
                        // tv_durationtime and visit_tv_durationtime point to the same view.
                        holder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.tv_durationtimediffent = (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        holder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        holder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        holder.text_description = convertView.findViewById(R.id.text_description);
                        holder.tv_readmore = convertView.findViewById(R.id.tv_readmore);
                        holder.linear_description = convertView.findViewById(R.id.linear_description);
                        holder.img_questionmark = convertView.findViewById(R.id.img_questionmark);
                        holder.rl = convertView.findViewById(R.id.rl);
                        convertView.setTag(holder);
                        break;

                    case TYPE_RETURN_ITEM:           //Return
                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;

                    case TYPE_COLLECTION_ITEM:           //collection
                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);
                        convertView.setTag(holder);
                        break;

                    case TYPE_SUPPLIED_ITEM:           //Supplied
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        convertView.setTag(holder);
                        break;

                    case TYPE_FEEDBACK_ITEM:           //Feedback
                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        // Feedback rows use txt_feedback_for for the partner and ll_feedback as
                        // the tap area.
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);
                        convertView.setTag(holder);
                        break;

                    case TYPE_FREESAMPLE_ITEM:           //Fresample
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);
                        convertView.setTag(holder);
                        break;

                    case TYPE_LIVE_IMAGE_ITEM:           //Live Image
                        convertView = infalInflater.inflate(R.layout.row_view_live_image, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_live_image);
                        holder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);
                        convertView.setTag(holder);
                        break;

                    case TYPE_COMMENT_ITEM:           //Comment
                        convertView = infalInflater.inflate(R.layout.row_view_comment, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_readMore = (ReadMoreTextView) convertView.findViewById(R.id.txt_readMore);
                        holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                        holder.tv_durationtime = convertView.findViewById(R.id.tv_durationtime);
                        convertView.setTag(holder);
                        break;

                    // Remote visits reuse the visit layout. The Remote Activity subtitle is set
                    // and the description and read-more are hidden once, at inflation.
                    case TYPE_REMOTE_ITEM: //Remote Visit
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_subtitle.setText("Remote Activity");
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_custname = (TextView) convertView.findViewById(R.id.txt_custname);
                        holder.visit_recycleview_display = (RecyclerView) convertView.findViewById(R.id.recycleview_display);
                        holder.recycler_visitDetails = (RecyclerView) convertView.findViewById(R.id.recycler_visitDetails);
                        holder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        holder.visit_tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.tv_dtitle = (TextView) convertView.findViewById(R.id.tv_dtitle);
                        holder.frameDurationdiffernt = (FrameLayout) convertView.findViewById(R.id.frameDurationdiffernt);
                        holder.cardnextvisittime = (CardView) convertView.findViewById(R.id.cardnextvisittime);
                        holder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.tv_durationtimediffent = (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        holder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        holder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        holder.text_description = (TextView) convertView.findViewById(R.id.text_description);
                        holder.tv_readmore = (TextView) convertView.findViewById(R.id.tv_readmore);
                        holder.linear_description = (RelativeLayout) convertView.findViewById(R.id.linear_description);
                        holder.text_description.setVisibility(View.GONE);
                        holder.linear_description.setVisibility(View.GONE);
                        holder.tv_readmore.setVisibility(View.GONE);
                        holder.img_questionmark = convertView.findViewById(R.id.img_questionmark);
                        holder.rl = convertView.findViewById(R.id.rl);
                        convertView.setTag(holder);
                        break;

                }

            } else {
                // Reused view. Its holder comes from the tag set when it was inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            if (type == TYPE_ORDER_ITEM) {         //New Order
                final OrderModel orderSupplyItems = (OrderModel) child;

                // Order rows show the supplier name when cust_id is 0, and the customer name
                // otherwise.
                if (orderSupplyItems.getOrder_cust_id() == 0) {
                    holder.txt_for.setText(orderSupplyItems.getOrder_sup_name());
                } else {
                    holder.txt_for.setText(orderSupplyItems.getOrder_cust_name());
                }

                holder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                // The company order number is shown unless it is 0, in which case the internal
                // order id is used.
                holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf((orderSupplyItems.getComp_ord_id() == 0) ? orderSupplyItems.getOrder_id() : orderSupplyItems.getComp_ord_id())));
                holder.txt_order_status.setText(orderSupplyItems.getOrder_status_name());
                // The name is shown with only its first letter in capitals, so "aBC" becomes
                // "Abc". An empty name is shown as empty.
                holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + (orderSupplyItems.getOrder_fname().isEmpty() ? "" : orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase())));
                // Capitalises the assigned supplier, so nORTH traders becomes North traders. An
                // empty name clears the field.
                if (!orderSupplyItems.getAssign_sup_name().isEmpty()) {
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}", orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                } else {
                    holder.txt_assign_supplier.setText("");
                }
                // Shows items •, the product count and the formatted total with no separator, for
                // example items •2 followed directly by the amount.
                holder.txt_order_qty.setText("items \u2022" + orderSupplyItems.getTotal_qty() + Utils.getFormattedCurrencyString(mPRefs, orderSupplyItems.getOrd_total_amount()));
                // The more button is hidden on every order row.
                holder.iv_more.setVisibility(View.GONE);

                // Tapping the order opens its history by the internal order id.
                holder.ll_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                        intent.putExtra("order_id", orderSupplyItems.getOrder_id());
                        startActivity(intent);
                    }
                });


            } else if (type == TYPE_STOCK_ITEM) {
                final StockModel model = (StockModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // bindAdapter sets cust_name empty for supplier stock, so those rows show the
                // supplier.
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), StockDetailActivity.class);
                        intent.putExtra("stock_id", model.getStock_id());
                        startActivity(intent);
                    }
                });
            } else if (type == TYPE_VISIT_ITEM) {
                final VisitModel model;
                // A null or index error while binding a visit is printed, and the row keeps
                // whatever was set before the failure.
                try {
                    model = (VisitModel) child;
                    holder.txt_date.setText(Utils.getDate(model.getVisit_intime()));
                    holder.txt_custname.setVisibility(View.GONE);
                    // Supplier visits show sup_name, and all other visits show the customer name.
                    if (model.getModule() != null && model.getModule().equals("supplier_visit_lst")) {
                        holder.txt_for.setText(model.getSup_name());
                    } else {
                        holder.txt_for.setText(model.getCust_name());
                    }
                    // A note that is null, empty or the text null hides the description.
                    if (model.getNote() != null && !model.getNote().isEmpty() && !model.getNote().equals("") && !model.getNote().equals("null") && !model.getNote().equalsIgnoreCase(null) && !model.getNote().equals("null")) {
                        setDescrption(model.getNote(), holder.tv_readmore, holder.text_description);
                    } else {
                        holder.linear_description.setVisibility(View.GONE);
                    }
                    // The duration line shows the in and out clock times formatted by
                    // Utils.getvisitTime.
                    String inTime = Utils.getvisitTime(model.getVisit_intime());
                    String outTime = Utils.getvisitTime(model.getVisit_outtime());
                    holder.tv_durationtime.setText("Duration: " + inTime + " - " + outTime);

                    // Any non-empty text shows the next-visit card, including the Not Defined set
                    // by bindAdapter.
                    if (model.getNext_visit_datetime() != null && !model.getNext_visit_datetime().equals("") && !model.getNext_visit_datetime().isEmpty()) {
                        holder.cardnextvisittime.setVisibility(View.VISIBLE);
                        holder.tv_nextvisitTime.setText(model.getNext_visit_datetime());

                    } else {
                        holder.cardnextvisittime.setVisibility(View.GONE);
                    }
                    // The duration badge appears only for non-empty text.
                    if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                        holder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        holder.tv_durationtimediffent.setText(model.getDuration());
                    } else {
                        holder.frameDurationdiffernt.setVisibility(View.GONE);
                    }

                    // Every bind starts collapsed: the summary grid shown and the detail list
                    // hidden.
                    holder.recycler_visitDetails.setVisibility(View.GONE);
                    holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    holder.img_close.setVisibility(View.GONE);
                    // One-element array so the click handlers can flip the state. It is created
                    // anew on each bind, so a recycled row starts collapsed.
                    final Boolean[] flag = {false};
                    final ViewHolder finalHolder = holder;
                    // The first tap shows the detail list, built at that moment. The next tap
                    // returns to the summary.
                    holder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder.visit_recycleview_display.setVisibility(View.GONE);
                                // Supplier details are used only for supplier visits with a
                                // non-empty supplier list. Every other visit, including a supplier
                                // visit without items, gets the customer details.
                                if (model.getModule() != null && model.getModule().equals("supplier_visit_lst") && model.getSuplliper_sub_activities() != null && model.getSuplliper_sub_activities().size() > 0) {
                                    setSupplierRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                } else {
                                    setRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // img_close is hidden above. Its handler mirrors img_open with the two lists
                    // swapped.
                    holder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                                if (model.getModule() != null && model.getModule().equals("supplier_visit_lst") && model.getSuplliper_sub_activities() != null && model.getSuplliper_sub_activities().size() > 0) {
                                    setSupplierRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                } else {
                                    setRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The summary grid is rebuilt on every bind from the model's sub-activities.
                    setDisplayRecyview(holder.visit_recycleview_display, model);

                    // The question mark opens the checkout summary with the visit's outcome,
                    // duration, note and next-visit data.
                    holder.img_questionmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String customerName = "";
                            if (model.getModule() != null && model.getModule().equals("supplier_visit_lst")) {
                                customerName = model.getSup_name();
                            } else {
                                customerName = model.getCust_name();
                            }
                            // Started through getActivity, so the fragment has to be attached when
                            // the tap happens.
                            getActivity().startActivity(new Intent(getContext(), Exit_CheckOutActivity.class).putExtra("CustName", customerName)
                                    .putExtra("Visit outCome", model.getVisit_outcome())
                                    .putExtra("visit_out_date_time", Utils.getDate(model.getVisit_outtime()))
                                    .putExtra("Duration", model.getDuration())
                                    .putExtra("SaleManName", model.getUser_fname())
                                    .putExtra("Note", model.getNote())
                                    .putExtra("nextvisitdate", model.getNext_visit_datetime())
                                    .putExtra("nextvisitpurpose", model.getNext_visit_purpose()));
                        }
                    });

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException em) {
                    em.printStackTrace();
                }
            } else if (type == TYPE_REMOTE_ITEM) {
                RemoteVisitModel model;
                try {
                    model = (RemoteVisitModel) child;
                    // Remote rows show the salesman name, the date and the partner name.
                    holder.txt_for.setText(model.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                    holder.txt_custname.setText(model.getCust_name());
                    String inTime = Utils.getvisitTime(model.getRemote_intime());
                    String outTime = Utils.getvisitTime(model.getRemote_outtime());
                    holder.tv_durationtime.setText("Duration: " + inTime + " - " + outTime);
                    // Remote visits have no next visit, so the card and the title are hidden.
                    holder.cardnextvisittime.setVisibility(View.GONE);
                    holder.tv_dtitle.setVisibility(View.GONE);

                    if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                        holder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        holder.tv_durationtimediffent.setText(model.getDuration());
                    } else {
                        holder.frameDurationdiffernt.setVisibility(View.GONE);
                    }

                    holder.recycler_visitDetails.setVisibility(View.GONE);
                    holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    holder.img_close.setVisibility(View.GONE);
                    final Boolean[] flag = {false};
                    final ViewHolder finalHolder1 = holder;
                    // Copied into a final local so the click handlers can use it.
                    final RemoteVisitModel finalModel = model;
                    holder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder1.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.GONE);
                                // Supplier details only for supplier remote visits with a
                                // non-empty supplier list.
                                if (finalModel.getModule() != null && finalModel.getModule().equals("supplier_remote_lst") && finalModel.getSuppliersub_activities() != null && finalModel.getSuppliersub_activities().size() > 0) {
                                    setRemoteSupplierRecyviewDetails(finalHolder1.recycler_visitDetails, finalModel);
                                } else {
                                    setRemoteRecyviewDetails(finalHolder1.recycler_visitDetails, finalModel);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder1.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    holder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder1.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.VISIBLE);
                                if (finalModel.getModule() != null && finalModel.getModule().equals("supplier_remote_lst") && finalModel.getSuppliersub_activities() != null && finalModel.getSuppliersub_activities().size() > 0) {
                                    setRemoteSupplierRecyviewDetails(finalHolder1.recycler_visitDetails, finalModel);
                                } else {
                                    setRemoteRecyviewDetails(finalHolder1.recycler_visitDetails, finalModel);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder1.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Summary grid for the remote visit, rebuilt on every bind.
                    setRemoteDisplayRecyview(holder.visit_recycleview_display, model);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (type == TYPE_RETURN_ITEM) { //Return
                final ReturnModel model = (ReturnModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // Supplier returns have an empty cust_name after bindAdapter, so they show the
                // supplier name.
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                // Passes both ids, the return id, the adder's name and the return date to the
                // detail screen.
                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                        intent.putExtra("selected_sup_id", model.getSup_id());
                        intent.putExtra("selected_cust_id", model.getCust_id());
                        intent.putExtra("returns_id", model.getReturns_id());
                        intent.putExtra("return_name", model.getUser_fname());
                        intent.putExtra("return_date", model.getReturns_date());
                        startActivity(intent);
                    }
                });
            } else if (type == TYPE_COLLECTION_ITEM) {
                final CollectionModel collectionModel = (CollectionModel) child;
                holder.txt_subtitle.setText("by: " + collectionModel.getUser_fname());
                holder.txt_date.setText(Utils.getDate(collectionModel.getAdd_dt()));

                // Supplier collections carry an empty cust_name and show the supplier.
                if (collectionModel.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + collectionModel.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + collectionModel.getCust_name());
                }
                holder.llRowCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        intent.putExtra("coll_id", collectionModel.getColl_id());
                        startActivity(intent);
                    }
                });
            } else if (type == TYPE_SUPPLIED_ITEM) {             //Supplied
                final SuppliedModel model = (SuppliedModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // Only the text null switches to the supplier name. An empty customer name shows
                // For: with nothing after it.
                if (model.getCust_name().contentEquals("null")) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        intent.putExtra("order_id", model.getOrd_id());
                        intent.putExtra("order_supplied_by", model.getUser_fname());
                        intent.putExtra("mdf_dt", model.getAdd_dt());
                        // product holds the JSON text of the supply's product array, or [] when it
                        // was missing.
                        intent.putExtra("product", model.getProduct());
                        intent.putExtra("invoice_no", model.getInvoice_no());
                        intent.putExtra("invoice_date", model.getInvoice_date());
                        intent.putExtra("comments", model.getComments());
                        intent.putExtra("lr_no", model.getLr_no());
                        intent.putExtra("invoice_amount", model.getInvoice_amount());
                        startActivity(intent);
                    }
                });

            } else if (type == TYPE_FREESAMPLE_ITEM) {             //Free Sample
                final FreeSampleModel model = (FreeSampleModel) child;
                holder.txt_subtitle.setText(model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }
                holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                        intent.putExtra("free_sample_id", model.getSample_id());
                        intent.putExtra("user_fname", model.getUser_fname());
                        intent.putExtra("add_dt", model.getAdd_dt());
                        // product_detail is the products array that bindAdapter kept as JSON text.
                        intent.putExtra("product_detail", model.getProduct_detail());
                        startActivity(intent);
                    }
                });

            } else if (type == TYPE_LIVE_IMAGE_ITEM) {             //Live Image
                final LiveImageModel model = (LiveImageModel) child;
                holder.txt_subtitle.setText(model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // The customer name when cust_id is non-zero, otherwise the supplier name when
                // sup_id is non-zero.
                if (model.getCust_id() != 0) {
                    holder.txt_for.setText(model.getCust_name());

                } else if (model.getSup_id() != 0) {
                    holder.txt_for.setText(model.getSup_name());
                }
                // Loads the image only for a non-empty URL. Otherwise it cancels any pending load
                // for this recycled view and clears the image.
                if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                    Picasso.with(getContext()).load(model.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.iv_live_image);
                } else {
                    Picasso.with(getContext()).cancelRequest(holder.iv_live_image);
                    holder.iv_live_image.setImageDrawable(null);
                }

            } else if (type == TYPE_COMMENT_ITEM) {             //Comment
                final CommentModel model = (CommentModel) child;
                holder.txt_subtitle.setText(model.getUser_fname());
                // Without a usable add_dt, only the Duration: label is shown.
                if (model.getAdd_dt() != null && !model.getAdd_dt().isEmpty() && !model.getAdd_dt().equalsIgnoreCase("")) {
                    String[] array = model.getAdd_dt().split("");
                    if (array != null && array.length > 2) {
                        String inTime = Utils.getvisitTime(model.getAdd_dt());
                        holder.tv_durationtime.setText("Duration: " + inTime);
                    } else {
                        holder.tv_durationtime.setText("Duration: ");
                    }
                } else {
                    holder.tv_durationtime.setText("Duration: ");
                }
                // Every comment row is labelled Comment, whether external or internal.
                holder.txt_type.setText("Comment");
                // Comments shorter than 50 characters use the plain text view. Longer ones use the
                // expandable read-more view.
                if (model.getComment().length() < 50) {
                    holder.txt_readMore.setVisibility(View.GONE);
                    holder.txt_comment.setVisibility(View.VISIBLE);
                    holder.txt_comment.setText(model.getComment());
                } else {
                    try {
                        holder.txt_readMore.setVisibility(View.VISIBLE);
                        holder.txt_comment.setVisibility(View.GONE);
                        if (model.getComment() != null && !model.getComment().isEmpty() && !model.getComment().equals("")) {
                            holder.txt_readMore.setText(model.getComment());
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
            return convertView;
        }

        // Shows the first 69 characters of a long description and toggles the full text on "read more"
        private void setDescrption(String desc, TextView tv_readMore, TextView tv_desc) {
            // A 100-character note, for example, shows 69 characters with read more visible. A
            // note of exactly 70 characters is shown whole, with the control invisible.
            if (desc != null && desc.length() > (70)) {
                tv_readMore.setVisibility(View.VISIBLE);
                tv_desc.setText(desc.substring(0, 69));
            } else {
                tv_readMore.setVisibility(View.INVISIBLE);
                tv_desc.setText(desc);
            }
            // Toggle state for this call, held in an array so the click handler can change it.
            final boolean[] read_cal = {false};

            tv_readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between the full text, labelled read less, and the first 69
                    // characters, labelled read more.
                    if (read_cal[0]) {
                        read_cal[0] = false;
                        tv_desc.setText(desc.substring(0, 69));
                        tv_readMore.setText("read more");


                    } else {
                        read_cal[0] = true;
                        tv_desc.setText(desc);
                        tv_readMore.setText("read less");
                    }
                }
            });
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are positions.
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions and change when the data changes, so they are not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report themselves selectable. The row layouts handle their own taps.
            return true;
        }

    }


}
