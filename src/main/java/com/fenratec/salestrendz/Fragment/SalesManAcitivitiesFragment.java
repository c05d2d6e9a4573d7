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

/**
 * Lists a salesman's visits and their activities. It handles both local and remote visit models,
 * each for customers and for suppliers, and reloads on swipe, on becoming visible and on
 * "insert_order" broadcasts.
 */
public class SalesManAcitivitiesFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener
        , VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    private static final String ARG_PARAM1 = "id";
    private static final String ARG_PARAM2 = "type";
    private static final String ARG_PARAM3 = "title";
    public static final String DATABASE_NAME = "cb-database";
    protected static Manager manager; //Manager to manger database
    private Database database;

    private ExpandableListView listview;

    private DatabaseHandler db;
    int id;
    private Context context;
    View empty_view;
    String title, type;
    private BottomSheetLayout bottomSheetLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences mPRefs;
    String comp_id;
    String user_id;
    int org_id;
    int salesman_id;
    /**
     * Use this factory so id, type and title are stored in the arguments bundle, which Android
     * keeps across fragment re-creation.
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


    public SalesManAcitivitiesFragment() {
    }

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler(Looper.myLooper());
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sales_man_acitivities,container,false);
        db = DatabaseHandler.getInstance(getActivity());
        init(rootView);

        Bundle bundle = getArguments();
        // id falls back to 0 when the fragment was created without arguments.
        id = bundle != null ? bundle.getInt(ARG_PARAM1) : 0;
        type = bundle.getString(ARG_PARAM2);
        title = bundle.getString(ARG_PARAM3);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing preferences give 0 for the organisation and empty strings for the user and
        // company ids.
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // The salesman comes from the host activity's intent extra "id", not from the fragment
        // arguments; it is 0 when that extra is absent.
        salesman_id = getActivity().getIntent().getIntExtra("id",0);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID","");
        // Loads only when this page is already the visible one; pages that become visible later
        // load through setUserVisibleHint, which in turn needs the fragment resumed, so between
        // the two every path that shows the page triggers getData.
        if(getUserVisibleHint()) {
            getData(salesman_id+"",user_id,comp_id);
        }
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman Activities Fragment");

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already restricts the action to "insert_order"; this check repeats it
                // inside the receiver.
                if (intent.getAction().equals("insert_order")) {

                    // An "insert_order" broadcast that arrives while the fragment is not resumed
                    // is dropped rather than queued, so no reload runs against a paused page.
                    if(isResumed())
                        getData(salesman_id+"",user_id,comp_id);

                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,new IntentFilter("insert_order"));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Both conditions are required: the hint can arrive before the view exists and before
        // onCreateView has read salesman_id, user_id and comp_id from the preferences and the host
        // intent.
        if(isVisibleToUser && isResumed()){
            getData(salesman_id+"",user_id,comp_id);
        }
    }

    void init(View view){

        //intialize database
        try {
            // Every init replaces the shared static manager and reopens "cb-database", creating it
            // if it does not exist yet.
            manager = new Manager(new AndroidContext(getActivity()), Manager.DEFAULT_OPTIONS);
            DatabaseOptions options = new DatabaseOptions();
            options.setCreate(true);
            database = manager.openDatabase(DATABASE_NAME, options);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }

        empty_view= view.findViewById(R.id.ll_empty);
        listview= (ExpandableListView) view.findViewById(R.id.lvExp);
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        // Must come after the views are looked up, since setColorScheme and the listener both use
        // swipeRefreshLayout.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        // With no connection the spinner is stopped at once and a dialog is shown, so the refresh
        // gesture never leaves it spinning; when online it is switched on before getData is
        // called.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
             getData(salesman_id+"",user_id,comp_id);
        } else {
            swipeRefreshLayout.setRefreshing(false);
           Utils.noInternetDialog(getContext());
        }
    }

    /**
     * The tapped position is not used: every collection opens with this fragment's own id, type
     * and title.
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
     * Fills the small grid of activity labels for a remote visit.
     */
    private void setRemoteDisplayRecyview(RecyclerView mRecyclerView, RemoteVisitModel offlineDataStoreBeen
    ) throws ArrayIndexOutOfBoundsException {


        // Each sub-activity yields at most one label: the first non-null list in this fixed order
        // wins, so an item holding both a stock list and an order list shows only "Stock", and an
        // item with every list null adds nothing. Customer sub-activities take precedence; the
        // supplier ones are read only when the customer list is null or empty.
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

            offlineDataStoreBeen.setTrackVisitName(list);

        } else if (offlineDataStoreBeen.getSuppliersub_activities() != null && offlineDataStoreBeen.getSuppliersub_activities().size() > 0) {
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


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);


        int spanCount = 1;
        int spacing = 2;
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, spacing));
        // Labels are laid out three to a row, e.g. five sub-activities fill one full row and two
        // cells of a second.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);


        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new VisitActivityViewActivity(offlineDataStoreBeen.getTrackVisitName(), getContext()));


    }

    /**
     * Shows the detail rows of a remote supplier visit.
     */
    private void setRemoteSupplierRecyviewDetails(RecyclerView mRecyclerView, RemoteVisitModel offlineDataStoreBeen) throws ArrayIndexOutOfBoundsException {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Only an empty list is replaced; a null list stays null. The single "No Activity" entry
        // gives the adapter one row to show in place of an empty list, and it is written back into
        // the model, so later reads of the model see the placeholder rather than an empty list.
        if (offlineDataStoreBeen.getSuppliersub_activities() != null &&
                offlineDataStoreBeen.getSuppliersub_activities().size() == 0) {
            List<SupplierVisitSubActivititModel> supplierArray = new ArrayList<>();
            SupplierVisitSubActivititModel supplier = new SupplierVisitSubActivititModel();
            supplier.setNoActivity("No Activity");
            supplierArray.add(supplier);
            offlineDataStoreBeen.setSuppliersub_activities(supplierArray);


        }

        // Remote visits pass blank strings for the profile picture, both coordinate pairs and the
        // next-visit and outcome fields, and false for the flag that local visits set to true.
        VisitDetailsSupplierAdapter supplierDetailsCustomerAdapter = new VisitDetailsSupplierAdapter("",
                "", "", offlineDataStoreBeen.getUser_fname(), offlineDataStoreBeen.getSuppliersub_activities(),
                getContext(), offlineDataStoreBeen.getRemote_intime(), offlineDataStoreBeen.getRemote_outtime(),
                offlineDataStoreBeen.getActivity_verify(), offlineDataStoreBeen.getCust_name(),
                "", "", false, "", "",
                "", "","","",mPRefs,this);
        mRecyclerView.setAdapter(supplierDetailsCustomerAdapter);

    }


    /**
     * Shows the detail rows of a remote customer visit.
     */
    private void setRemoteRecyviewDetails(RecyclerView mRecyclerView, RemoteVisitModel offlineDataStoreBeen) throws ArrayIndexOutOfBoundsException {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Customer counterpart of the placeholder rule above: an empty list becomes one "No
        // Activity" entry, and null stays null.
        if (offlineDataStoreBeen.getSub_activities() != null &&
                offlineDataStoreBeen.getSub_activities().size() == 0) {

            List<VisitSubActivititModel> visitSubActivititModelList = new ArrayList<>();
            VisitSubActivititModel subActivititModel = new VisitSubActivititModel();
            subActivititModel.setNoActivity("No Activity");
            visitSubActivititModelList.add(subActivititModel);
            offlineDataStoreBeen.setSub_activities(visitSubActivititModelList);

        }

        // As with the supplier adapter, remote visits fill only the name, sub-activities, in/out
        // times, verification, customer name and duration; the trailing int is 0 here as in the
        // local call.
        VisitDetailsCustomerAdapter visitDetailsCustomerAdapter = new VisitDetailsCustomerAdapter("",
                "", "", offlineDataStoreBeen.getUser_fname(), offlineDataStoreBeen.getSub_activities(),
                getContext(), offlineDataStoreBeen.getRemote_intime(), offlineDataStoreBeen.getRemote_outtime(),
                offlineDataStoreBeen.getActivity_verify(), offlineDataStoreBeen.getCust_name(),
                "", "", false, offlineDataStoreBeen.getDuration(), "",
                "", "","","",0,mPRefs,this);
        mRecyclerView.setAdapter(visitDetailsCustomerAdapter);

    }

    /**
     * Fills the small grid of activity labels for a local visit.
     */
    private void setDisplayRecyview(RecyclerView mRecyclerView, VisitModel offlineDataStoreBeen
    ) throws ArrayIndexOutOfBoundsException {


        // Same label rules as the remote variant, except that no branch adds "Brochure" here.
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
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, spacing));
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);


        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new VisitActivityViewActivity(offlineDataStoreBeen.getTrackVisitName(), getContext()));


    }


    /**
     * Shows the detail rows of a local supplier visit.
     */
    private void setSupplierRecyviewDetails(RecyclerView mRecyclerView, VisitModel offlineDataStoreBeen) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        if (offlineDataStoreBeen.getSuplliper_sub_activities() != null &&
                offlineDataStoreBeen.getSuplliper_sub_activities().size() == 0) {

            List<SupplierVisitSubActivititModel> supplierArray = new ArrayList<>();
            SupplierVisitSubActivititModel supplier = new SupplierVisitSubActivititModel();
            supplier.setNoActivity("No Activity");
            supplierArray.add(supplier);
            offlineDataStoreBeen.setSuplliper_sub_activities(supplierArray);

        }

        // Local visits supply the full field set, including location, next-visit details, outcome
        // image, note and outcome, with the flag set to true.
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
     * Shows the detail rows of a local customer visit; the empty-list placeholder rule matches the
     * other detail methods.
     */
    private void setRecyviewDetails(RecyclerView mRecyclerView, VisitModel offlineDataStoreBeen) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        if (offlineDataStoreBeen.getSub_activities()!=null && offlineDataStoreBeen.getSub_activities()!= null &&
                offlineDataStoreBeen.getSub_activities().size() == 0) {

            List<VisitSubActivititModel> visitSubActivititModelList = new ArrayList<>();
            VisitSubActivititModel subActivititModel = new VisitSubActivititModel();
            subActivititModel.setNoActivity("No Activity");
            visitSubActivititModelList.add(subActivititModel);
            offlineDataStoreBeen.setSub_activities(visitSubActivititModelList);

        }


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


}
