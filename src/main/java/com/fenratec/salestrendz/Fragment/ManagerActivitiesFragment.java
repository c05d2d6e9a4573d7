package com.fenratec.salestrendz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.TextView;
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
 * A simple {@link Fragment} subclass.
 * Use the {@link ManagerActivitiesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class ManagerActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    String comp_id;
    int id;
    private ExpandableListView listview;
    private BottomSheetLayout bottomSheetLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Database database;
    private DatabaseHandler db;
    public static final String DATABASE_NAME = "cb-database";
    protected static com.couchbase.lite.Manager manager;
    View empty_view;
    int org_id, salesman_id;
    SharedPreferences mPRefs;
    String user_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sales_man_acitivities, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        init(v);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // The salesman id comes from the hosting activity's intent, not from this fragment's
        // arguments. A missing extra gives 0, which is sent as "0".
        salesman_id = getActivity().getIntent().getIntExtra("id", 0);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // Loads at view creation only when the page is already visible. A page that becomes
        // visible later loads from setUserVisibleHint, which checks isResumed instead.
        if (getUserVisibleHint()) {
            getData(String.valueOf(salesman_id), user_id, comp_id);
        }

        // The fragment's id comes from the newInstance arguments and falls back to 0 when there
        // are none. Only salesman_id is used for loading. This id is used as the collection
        // type_id.
        int argId = 0;
        if (getArguments() != null) {
            argId = getArguments().getInt(ARG_PARAM1);
        }
        id = argId;


        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman Activities Fragment");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter registered below only matches "insert_order", so this check repeats
                // that rule.
                if (intent.getAction().equals("insert_order")) {
                    // Broadcasts that arrive while the fragment is not resumed are dropped rather
                    // than queued.
                    if (ManagerActivitiesFragment.this.isResumed()) {
                        getData(String.valueOf(salesman_id), user_id, comp_id);
                    }
                }

            }
        };

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("insert_order"));

    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        // reload when the fragment becomes visible while resumed
        if (isFragmentVisible_ && isResumed()) {
            getData(String.valueOf(salesman_id), user_id, comp_id);
        }
    }


    void init(View v) {

        try {
            // manager is static, so every init replaces the instance shared by all fragments of
            // this class. If opening fails, the stack trace is printed and the view setup below
            // still runs, with database left as before.
            manager = new Manager(new AndroidContext(getActivity()), Manager.DEFAULT_OPTIONS);
            DatabaseOptions options = new DatabaseOptions();
            // Creates the database on first open instead of failing when it does not exist yet.
            options.setCreate(true);
            database = manager.openDatabase(DATABASE_NAME, options);

        } catch (IOException | CouchbaseLiteException e) {
            e.printStackTrace();
        }


        empty_view = v.findViewById(R.id.ll_empty);
        listview = (ExpandableListView) v.findViewById(R.id.lvExp);
        bottomSheetLayout = (BottomSheetLayout) v.findViewById(R.id.bottomsheet);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }


    @Override
    public void onClickCollection(int id) {
        Intent intent = new Intent(getContext(), CollrctionsDetailActivity.class);
        intent.putExtra("type_id", this.id);
        intent.putExtra("type", "manager");
        intent.putExtra("title", "");
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped and a dialog is shown. No reload is attempted.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getData(String.valueOf(salesman_id), user_id, comp_id);
        } else {
            // Clears the spinner the swipe gesture started, so it does not keep spinning while
            // offline.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ManagerActivitiesFragment.
     */
    public static ManagerActivitiesFragment newInstance(int param1, String param2, String param3) {
        ManagerActivitiesFragment fragment = new ManagerActivitiesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Descriptions longer than 70 characters are cut to their first 69 and get a visible "read
     * more" toggle. For example, a 100-character text shows 69 characters. Text of exactly 70
     * characters, shorter text, or null is shown as is with the toggle hidden.
     */
    private void setDescrption(String description, TextView tv_readmore, TextView tv_description) {
        if (description != null && description.length() > 70) {
            tv_readmore.setVisibility(View.VISIBLE);
            tv_description.setText(description.substring(0, 69));
        } else {
            // INVISIBLE rather than GONE keeps the toggle's space in the layout.
            tv_readmore.setVisibility(View.INVISIBLE);
            tv_description.setText(description);
        }

        // A one-element array lets the anonymous listener flip the expanded state, because
        // captured locals must be effectively final. State starts collapsed, matching the
        // truncated text.
        final boolean[] read_cal = {false};
        tv_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (read_cal[0] == true) {
                    read_cal[0] = false;
                    // Collapsing restores the same 69-character cut used above.
                    tv_description.setText(description.substring(0, 69));
                    tv_readmore.setText("read more");

                } else {
                    read_cal[0] = true;
                    tv_description.setText(description);
                    tv_readmore.setText("read less");
                }

            }
        });


    }

    /**
     * Builds the tile labels for a remote visit. Customer sub-activities win: supplier ones are
     * read only when the customer list is null or empty. Each sub-activity gives at most one
     * label, taken from the first non-null list in this fixed order (stock, order, free sample,
     * collection, …, brochure). One with no list set adds nothing, so the labels can be fewer than
     * the sub-activities. If both lists are null or empty, the model's existing track names are
     * left as they are.
     */
    private void setRemoteDisplayRecyview(RecyclerView recyview, RemoteVisitModel visitModel) throws ArrayIndexOutOfBoundsException {

        if (visitModel.getSub_activities() != null && visitModel.getSub_activities().size() > 0) {
            List<String> activityList = new ArrayList<>();
            System.out.println("Remote CustomerRemote Title Size##" + " " + visitModel.getSub_activities().size());
            for (VisitSubActivititModel model : visitModel.getSub_activities()) {
                if (model.getCust_stock_lst() != null) {
                    activityList.add("Stock");

                } else if (model.getOrder_lst() != null) {
                    activityList.add("Order");

                } else if (model.getFree_sample_lst() != null) {
                    activityList.add("Free Sample");

                } else if (model.getCust_collection_lst() != null) {
                    activityList.add("Collection");

                } else if (model.getFeedback_list() != null) {
                    activityList.add("Feedback");

                } else if (model.getCust_liveimage_lst() != null) {
                    activityList.add("Live Image");

                } else if (model.getCust_return_lst() != null) {
                    activityList.add("Order Return");

                } else if (model.getCust_geolocation_lst() != null) {
                    activityList.add("Geo Location");

                } else if (model.getOrd_prod_supplied_lst() != null) {
                    activityList.add("Order Supplied");

                } else if (model.getSurvey_lst() != null) {
                    activityList.add("Survey");

                } else if (model.getBrochure_lst() != null) {
                    activityList.add("Brochure");

                }
            }

            // The label list is stored on the model, and the grid adapter reads it back from
            // there.
            visitModel.setTrackVisitName(activityList);
        } else if (visitModel.getSuppliersub_activities() != null && visitModel.getSuppliersub_activities().size() > 0) {
            List<String> activityList = new ArrayList<>();
            System.out.println("Remote Supplier Title Size##" + " " + visitModel.getSuppliersub_activities().size());
            for (SupplierVisitSubActivititModel model : visitModel.getSuppliersub_activities()) {
                if (model.getSup_stock_lst() != null) {
                    activityList.add("Stock");

                } else if (model.getOrder_lst() != null) {
                    activityList.add("Order");

                } else if (model.getFree_sample_lst() != null) {
                    activityList.add("Free Sample");

                } else if (model.getSup_collection_lst() != null) {
                    activityList.add("Collection");

                } else if (model.getFeedback_list() != null) {
                    activityList.add("Feedback");

                } else if (model.getSup_liveimage_lst() != null) {
                    activityList.add("Live Image");

                } else if (model.getSup_return_lst() != null) {
                    activityList.add("Order Return");

                } else if (model.getSup_geolocation_lst() != null) {
                    activityList.add("Geo Location");

                } else if (model.getOrd_prod_supplied_lst() != null) {
                    activityList.add("Order Supplied");

                } else if (model.getSurvey_lst() != null) {
                    activityList.add("Survey");

                } else if (model.getBrochure_lst() != null) {
                    activityList.add("Brochure");

                }
            }

            visitModel.setTrackVisitName(activityList);
        }


        // Turns off the inner list's own scrolling so it scrolls with its parent.
        recyview.setHasFixedSize(true);
        recyview.setNestedScrollingEnabled(false);
        recyview.addItemDecoration(new SpacesItemDecoration(1, 2));
        // Labels are laid out three per row, so seven labels fill three rows with one tile on the
        // last.
        recyview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyview.setAdapter(new VisitActivityViewActivity(visitModel.getTrackVisitName(), getContext()));
    }


    /**
     * Binds a remote supplier visit as a vertical list of sub-activity rows.
     */
    private void setRemoteSupplierRecyviewDetails(RecyclerView recyview, RemoteVisitModel visitModel) throws ArrayIndexOutOfBoundsException {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);


        // An empty supplier list becomes a single placeholder row marked "No Activity", so the
        // adapter shows one row instead of none. A null list is left null. This writes back into
        // the model, so a later call sees size 1 and skips this step.
        if (visitModel.getSuppliersub_activities() != null && visitModel.getSuppliersub_activities().size() == 0) {
            System.out.println("Sub Activity List Size " + visitModel.getSuppliersub_activities().size());
            List<SupplierVisitSubActivititModel> models = new ArrayList<>();
            SupplierVisitSubActivititModel noActivityModel = new SupplierVisitSubActivititModel();
            noActivityModel.setNoActivity("No Activity");
            models.add(noActivityModel);
            visitModel.setSuppliersub_activities(models);
        }

        if (visitModel.getSuppliersub_activities() != null) {
            System.out.println("Sub Activity List Size " + visitModel.getSuppliersub_activities().size());
        }

        // Remote visits have no profile picture, coordinates, next-visit or outcome fields here,
        // so those slots get empty strings and the flag gets false. The local path passes true and
        // the visit's real values.
        VisitDetailsSupplierAdapter visitDetailsSupplierAdapter = new VisitDetailsSupplierAdapter("", "", "",
                visitModel.getUser_fname(), visitModel.getSuppliersub_activities(), getContext(), visitModel.getRemote_intime(), visitModel.getRemote_outtime(),
                visitModel.getActivity_verify(), visitModel.getCust_name(),
                "", "", false, visitModel.getDuration(), "", "", "", "", "",
                mPRefs, ManagerActivitiesFragment.this);

        recyview.setAdapter(visitDetailsSupplierAdapter);
    }


    /**
     * Binds a remote customer visit as a vertical list of sub-activity rows.
     */
    private void setRemoteRecyviewDetails(RecyclerView recyview, RemoteVisitModel visitModel) throws ArrayIndexOutOfBoundsException {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);

        if (visitModel.getSub_activities() != null) {
            System.out.println("Sub Activity List Size " + visitModel.getSub_activities().size());
        }

        // Same placeholder rule as the supplier path: only an empty, non-null list is replaced,
        // and the change stays on the model.
        if (visitModel.getSub_activities() != null && visitModel.getSub_activities().size() == 0) {
            System.out.println("Sub Activity List Size " + visitModel.getSub_activities().size());
            List<VisitSubActivititModel> models = new ArrayList<>();
            VisitSubActivititModel noActivityModel = new VisitSubActivititModel();
            noActivityModel.setNoActivity("No Activity");
            models.add(noActivityModel);
            visitModel.setSub_activities(models);
        }


        // Same argument order as the local customer call, with empty strings and false in place of
        // location and outcome data. The 0 before the preferences is passed on both customer
        // paths.
        VisitDetailsCustomerAdapter visitDetailsCustomerAdapter = new VisitDetailsCustomerAdapter("", "", "",
                visitModel.getUser_fname(), visitModel.getSub_activities(), getContext(), visitModel.getRemote_intime(),
                visitModel.getRemote_outtime(),
                visitModel.getActivity_verify(), visitModel.getCust_name(), "", "", false, visitModel.getDuration(),
                "", "", "", "", "", 0, mPRefs,
                ManagerActivitiesFragment.this);

        recyview.setAdapter(visitDetailsCustomerAdapter);
    }

    /**
     * Same labelling rules as the remote version. The supplier fallback reads
     * getSuplliper_sub_activities instead of getSuppliersub_activities.
     */
    private void setDisplayRecyview(RecyclerView recyview, VisitModel visitModel) throws ArrayIndexOutOfBoundsException {

        if (visitModel.getSub_activities() != null && visitModel.getSub_activities().size() > 0) {
            List<String> activityList = new ArrayList<>();
            System.out.println("Customer Title Size##" + " " + visitModel.getSub_activities().size());
            for (VisitSubActivititModel model : visitModel.getSub_activities()) {
                if (model.getCust_stock_lst() != null) {
                    activityList.add("Stock");

                } else if (model.getOrder_lst() != null) {
                    activityList.add("Order");

                } else if (model.getFree_sample_lst() != null) {
                    activityList.add("Free Sample");

                } else if (model.getCust_collection_lst() != null) {
                    activityList.add("Collection");

                } else if (model.getFeedback_list() != null) {
                    activityList.add("Feedback");

                } else if (model.getCust_liveimage_lst() != null) {
                    activityList.add("Live Image");

                } else if (model.getCust_return_lst() != null) {
                    activityList.add("Order Return");

                } else if (model.getCust_geolocation_lst() != null) {
                    activityList.add("Geo Location");

                } else if (model.getOrd_prod_supplied_lst() != null) {
                    activityList.add("Order Supplied");

                } else if (model.getSurvey_lst() != null) {
                    activityList.add("Survey");

                } else if (model.getBrochure_lst() != null) {
                    activityList.add("Brochure");

                }
            }

            visitModel.setTrackVisitName(activityList);
        } else if (visitModel.getSuplliper_sub_activities() != null && visitModel.getSuplliper_sub_activities().size() > 0) {
            List<String> activityList = new ArrayList<>();
            System.out.println("Supplier Title Size##" + " " + visitModel.getSuplliper_sub_activities().size());
            for (SupplierVisitSubActivititModel model : visitModel.getSuplliper_sub_activities()) {
                if (model.getSup_stock_lst() != null) {
                    activityList.add("Stock");

                } else if (model.getOrder_lst() != null) {
                    activityList.add("Order");

                } else if (model.getFree_sample_lst() != null) {
                    activityList.add("Free Sample");

                } else if (model.getSup_collection_lst() != null) {
                    activityList.add("Collection");

                } else if (model.getFeedback_list() != null) {
                    activityList.add("Feedback");

                } else if (model.getSup_liveimage_lst() != null) {
                    activityList.add("Live Image");

                } else if (model.getSup_return_lst() != null) {
                    activityList.add("Order Return");

                } else if (model.getSup_geolocation_lst() != null) {
                    activityList.add("Geo Location");

                } else if (model.getOrd_prod_supplied_lst() != null) {
                    activityList.add("Order Supplied");

                } else if (model.getSurvey_lst() != null) {
                    activityList.add("Survey");

                } else if (model.getBrochure_lst() != null) {
                    activityList.add("Brochure");

                }
            }

            visitModel.setTrackVisitName(activityList);
        }


        recyview.setHasFixedSize(true);
        recyview.setNestedScrollingEnabled(false);
        recyview.addItemDecoration(new SpacesItemDecoration(1, 2));
        recyview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyview.setAdapter(new VisitActivityViewActivity(visitModel.getTrackVisitName(), getContext()));
    }


    /**
     * Binds a local supplier visit with its profile picture, coordinates, next visit and outcome
     * details.
     */
    private void setSupplierRecyviewDetails(RecyclerView recyview, VisitModel visitModel) {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);


        // The local supplier path gets the same "No Activity" placeholder for an empty, non-null
        // list.
        if (visitModel.getSuplliper_sub_activities() != null && visitModel.getSuplliper_sub_activities().size() == 0) {
            List<SupplierVisitSubActivititModel> models = new ArrayList<>();
            SupplierVisitSubActivititModel noActivityModel = new SupplierVisitSubActivititModel();
            noActivityModel.setNoActivity("No Activity");
            models.add(noActivityModel);
            visitModel.setSuplliper_sub_activities(models);
        }

        // The supplier adapter receives getNext_visit_purpose_name, while the customer adapter
        // below receives getNext_visit_purpose.
        VisitDetailsSupplierAdapter visitDetailsSupplierAdapter = new VisitDetailsSupplierAdapter(visitModel.getUser_profile_pic(), visitModel.getVisit_latitude(),
                visitModel.getVisit_longitude(),
                visitModel.getUser_fname(), visitModel.getSuplliper_sub_activities(), getContext(), visitModel.getVisit_intime(), visitModel.getVisit_outtime(),
                visitModel.isActivity_verify(), visitModel.getCust_name(),
                visitModel.getLatitude(), visitModel.getLongitude(), true, visitModel.getDuration(), visitModel.getNext_visit_datetime(),
                visitModel.getNext_visit_purpose_name(), visitModel.getVisit_outcome_image(), visitModel.getNote(), visitModel.getVisit_outcome(),
                mPRefs, ManagerActivitiesFragment.this);

        recyview.setAdapter(visitDetailsSupplierAdapter);

        if (visitModel.getSuplliper_sub_activities() != null) {
            System.out.println("SubSupplier Activity List Size " + visitModel.getSuplliper_sub_activities().size());
        }
    }


    /**
     * Binds a local customer visit with the same extra details as the supplier version.
     */
    private void setRecyviewDetails(RecyclerView recyview, VisitModel visitModel) {


        LinearLayoutManager linearLayoutManager_sub = new LinearLayoutManager(getActivity());
        linearLayoutManager_sub.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager_sub);
        recyview.setNestedScrollingEnabled(false);

        if (visitModel.getSub_activities() != null) {
            System.out.println("Sub Customer zeroActivity List Size " + visitModel.getSub_activities().size());
        }

        // An empty customer list becomes one "No Activity" row; a null list passes through to the
        // adapter unchanged.
        if (visitModel.getSub_activities() != null && visitModel.getSub_activities().size() == 0) {
            System.out.println("Sub Activity List Size " + visitModel.getSub_activities().size());
            List<VisitSubActivititModel> models = new ArrayList<>();
            VisitSubActivititModel noActivityModel = new VisitSubActivititModel();
            noActivityModel.setNoActivity("No Activity");
            models.add(noActivityModel);
            visitModel.setSub_activities(models);
        }

        VisitDetailsCustomerAdapter visitDetailsCustomerAdapter = new VisitDetailsCustomerAdapter(visitModel.getUser_profile_pic(), visitModel.getVisit_latitude(),
                visitModel.getVisit_longitude(),
                visitModel.getUser_fname(), visitModel.getSub_activities(), getContext(), visitModel.getVisit_intime(), visitModel.getVisit_outtime(), visitModel.isActivity_verify(),
                visitModel.getCust_name(), visitModel.getLatitude(), visitModel.getLongitude(), true, visitModel.getDuration(),
                visitModel.getNext_visit_datetime(),
                visitModel.getNext_visit_purpose(), visitModel.getVisit_outcome_image(), visitModel.getNote(), visitModel.getVisit_outcome(), 0, mPRefs, ManagerActivitiesFragment.this);

        recyview.setAdapter(visitDetailsCustomerAdapter);
    }


}
