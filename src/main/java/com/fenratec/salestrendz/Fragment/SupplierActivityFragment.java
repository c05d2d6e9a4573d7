package com.fenratec.salestrendz.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Document;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.fenratec.salestrendz.AddCommentActivity;
import com.fenratec.salestrendz.Custom.CollrctionsDetailActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.SpacesItemDecoration;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.adapter.VisitActivityViewActivity;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.forms.ViewFormSupplier;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.SupplierCustomModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.fenratec.salestrendz.model.VisitSubActivititModel;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one supplier's activities, caching the server data in Couchbase Lite under the supplier
 * id. It refreshes on pull and offers a bottom sheet for logging a visit, a remote activity or a
 * comment.
 */
public class SupplierActivityFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, VisitDetailsSupplierAdapter.onClick {
    private static final String ARG_PARAM1 = "param";
    /**
     * Static, so it is shared by all instances and reassigned in every onCreateView.
     */
    private static SharedPreferences mPRefs;
    private TextView txt_add;
    private ExpandableListView listview;
    int sup_id, org_id, sup_type_id;
    private DatabaseHandler db;
    private BottomSheetLayout bottomSheetLayout;
    String user_id, comp_id, title;

    private SwipeRefreshLayout swipeRefreshLayout;
    public final static String DATABASE_NAME = "cb-database";
    protected static Manager manager;
    private Database database;
    private ExpandableListAdapter expandableListAdapter;
    private HashMap<String, String> user_selected = new HashMap<String, String>();
    View empty_view;

    public static SupplierActivityFragment newInstance(String param) {
        SupplierActivityFragment fragment = new SupplierActivityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_activity,
                container, false);
        db = DatabaseHandler.getInstance(getActivity());
        // Supplier id and type come from the host activity's intent, and both fall back to 0 when
        // the extra is absent.
        sup_type_id = getActivity().getIntent().getIntExtra("type_id", 0);
        init(view);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        sup_id = getActivity().getIntent().getIntExtra("id", 0);
        title = getActivity().getIntent().getStringExtra("title");
        txt_add.setOnClickListener(this);
        MyApplication.getApplication().trackScreenView("Supplier Activities Fragment");
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Only the visible page loads here. Pages shown later load through setUserVisibleHint.
        if (getUserVisibleHint()) {
            getData(String.valueOf(sup_id), user_id, comp_id, mPRefs.getString("TOKEN", ""));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A paging host can call this before onCreateView has set the fields. The isResumed check
        // keeps getData from running until the view, database and preferences exist.
        super.setUserVisibleHint(isVisibleToUser);
        // make sure fragment codes execute only if
        //the fragment is visible
        if (isVisibleToUser && isResumed()) {
            // execute the code only if the fragment
            // has already been created
            getData(String.valueOf(sup_id), user_id, comp_id, mPRefs.getString("TOKEN", ""));
        }
    }

    void init(View view) {
        //database
        try {
            // A new Manager replaces the shared static one each time the view is created. If
            // opening fails, the error is only logged and database stays null.
            manager = new Manager(new AndroidContext(getActivity()), Manager.DEFAULT_OPTIONS);
            DatabaseOptions options = new DatabaseOptions();
            options.setCreate(true);
            database = manager.openDatabase(DATABASE_NAME, options);
        } catch (IOException | CouchbaseLiteException e) {
            e.printStackTrace();
        }
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        listview = (ExpandableListView) view.findViewById(R.id.lvExp);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
        empty_view = view.findViewById(R.id.ll_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            // An offline refresh stops the spinner and shows a dialog. The cached copy is not
            // loaded on this path.
            swipeRefreshLayout.setRefreshing(true);
            getData(String.valueOf(sup_id), user_id, comp_id, mPRefs.getString("TOKEN", ""));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        final int USER_TYPE = (mPRefs.getInt("USER_TYPE_ID", 1));
        if (v.getId() == R.id.txt_add) {

            final MenuSheetView menuSheetView = new MenuSheetView
                    (getActivity(), MenuSheetView.MenuType.LIST, "Log New", new MenuSheetView.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            final SupplierModel sm = db.getSupplierDetails(sup_id);
                            switch (item.getItemId()) {
                                case R.id.item_visit:
                                    // User types 3, 4, 6 and 8 must be checked in before starting
                                    // a visit. Without CHECK_IN they get the check-in dialog for
                                    // this supplier with the "visit" type. Every other type,
                                    // including the default 1 when none is stored, goes straight
                                    // to the visit screen.
                                    if (USER_TYPE == 4 ||
                                            USER_TYPE == 6 ||
                                            USER_TYPE == 8 ||
                                            USER_TYPE == 3) {
                                        if (mPRefs.getBoolean("CHECK_IN", false)) {

                                            startActivity(new Intent(getContext(), VisitInMenuActivity.class).
                                                    putExtra("model", sm).
                                                    putExtra("supplierId", String.valueOf(sm.getSup_id())).
                                                    putExtra("cust_type_id", String.valueOf(sm.getSup_type_id())).
                                                    putExtra("Visit_in_Type", "visit"));

                                        } else {
                                            Utils.showCheckInDialogBoxSupplier(sm, getContext(), "visit");
                                        }
                                    } else {
                                        startActivity(new Intent(getContext(), VisitInMenuActivity.class).
                                                putExtra("model", sm).

                                                putExtra("Visit_in_Type", "visit"));
                                    }
                                    break;
                                case R.id.item_remote_act:
                                    // Same check-in rule as for visits. When checked in, this path
                                    // passes only the model and the "remote" type, without the
                                    // supplier id and type id extras that the visit path adds.
                                    if (USER_TYPE == 4
                                            || USER_TYPE == 6
                                            || USER_TYPE == 8
                                            || USER_TYPE == 3) {
                                        if (mPRefs.getBoolean("CHECK_IN", false)) {
                                            startActivity(new Intent(getContext(), VisitInMenuActivity.class).
                                                    putExtra("model", sm).
                                                    putExtra("Visit_in_Type", "remote"));

                                        } else {
                                            Utils.showCheckInDialogBoxSupplier(sm, getContext(), "remote");
                                        }
                                    } else {
                                        startActivity(new Intent(getContext(), VisitInMenuActivity.class).
                                                putExtra("model", sm).
                                                putExtra("Visit_in_Type", "remote"));

                                    }
                                    break;
                                case R.id.item_comment:
                                    Intent intent1 = new Intent(getContext(), AddCommentActivity.class);
                                    intent1.putExtra("sup_id", sup_id);
                                    intent1.putExtra("cust_sup_name", getActivity().getIntent().getStringExtra("title"));
                                    startActivity(intent1);
                                    break;
                            }

                            // The sheet is dismissed after any item, including ids not handled
                            // above.
                            if (bottomSheetLayout.isSheetShowing()) {
                                bottomSheetLayout.dismissSheet();
                            }

                            return true;
                        }
                    });

            // add color on item of bottom sheet
            menuSheetView.inflateMenu(R.menu.activity_menu_bottom);
            // Titles are matched to menu items by position. The array must hold as many titles as
            // activity_menu_bottom has items, in the same order. An extra menu item throws
            // ArrayIndexOutOfBoundsException, and a reordered one gets the wrong label.
            String[] titles = {"VISIT", "REMOTE ACTIVITY", "COMMENT"};


            Menu menu = menuSheetView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);

                SpannableString s = new SpannableString(titles[i]);
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.theme_color)), 0, s.length(), 0);
                item.setTitle(s);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomSheetLayout.showWithSheetView(menuSheetView);
                }
            }, 50);
        }

    }

    @Override
    public void onClickForm(SupplierCustomModel.CustomFormLstBean formList) {
        Intent intent = new Intent(getContext(), ViewFormSupplier.class);
        intent.putExtra("formname", formList.getForm_name());
        // The raw cast requires the custom form values to be an ArrayList of Parcelable at
        // runtime, otherwise it throws ClassCastException.
        intent.putParcelableArrayListExtra("formList", (ArrayList) formList.getCustom_form_values());
        startActivity(intent);
    }

    @Override
    public void onClickCollection(int suplliper_sub_activities_id) {
        // "param" is the ARG_PARAM1 key that newInstance sets, and its value is forwarded as the
        // collection type.
        String type = getArguments().getString("param");
        Intent intent = new Intent(getContext(), CollrctionsDetailActivity.class);
        intent.putExtra("type_id", sup_id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void getData(String sup_id, String USER_ID, String comp_id, String token) {
        // The cache document is keyed by the supplier id as a string. When online, it is dropped
        // and rebuilt from the server. When offline, its "SupplierList" JSON is shown instead, and
        // a toast appears when nothing is cached.
        Document userDoc = database.getExistingDocument(sup_id);
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isOnline(getActivity())) {
            if (userDoc != null) {
                try {
                    // The cached copy is removed before the request is sent, so from here a fetch
                    // that fails or is unsuccessful leaves nothing cached for later offline use.
                    userDoc.delete();
                } catch (CouchbaseLiteException e) {
                    e.printStackTrace();
                }
            }
            get_User_Activity(sup_id, USER_ID, comp_id, token);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            if (userDoc == null) {
                Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
            } else {
                // get_User_Activity stores the "data" object here as a JSON string, so it is
                // parsed back before binding. A parse error is only logged.
                if (userDoc.getProperties().containsKey("SupplierList")) {
                    String object = userDoc.getProperties().get("SupplierList").toString();
                    JSONObject object1 = null;
                    try {
                        object1 = new JSONObject(object);
                        bindAdapter(object1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void setRemoteDisplayRecyview(RecyclerView recyview, RemoteVisitModel responce) throws ArrayIndexOutOfBoundsException {
        List<String> supplier_activity_name = new ArrayList<>();
        // Each sub-activity gets the label of its first non-null list, checked in this fixed
        // order. One with every list null adds no label, so there can be fewer labels than
        // sub-activities. This remote variant has no "Custom Form" case.
        for (SupplierVisitSubActivititModel dvm : responce.getSuppliersub_activities()) {
            if (dvm.getSup_stock_lst() != null) {
                supplier_activity_name.add("Stock");
            } else if (dvm.getOrder_lst() != null) {
                supplier_activity_name.add("Order");
            } else if (dvm.getFree_sample_lst() != null) {
                supplier_activity_name.add("Free Sample");
            } else if (dvm.getSup_collection_lst() != null) {

                supplier_activity_name.add("Collection");
            } else if (dvm.getFeedback_list() != null) {
                supplier_activity_name.add("Feedback");
            } else if (dvm.getSup_liveimage_lst() != null) {
                supplier_activity_name.add("Live Image");
            } else if (dvm.getSup_return_lst() != null) {
                supplier_activity_name.add("Order Return");
            } else if (dvm.getSup_geolocation_lst() != null) {
                supplier_activity_name.add("Geo Location");
            } else if (dvm.getOrd_prod_supplied_lst() != null) {
                supplier_activity_name.add("Order Supplied");
            } else if (dvm.getSurvey_lst() != null) {
                supplier_activity_name.add("Survey");
            } else if (dvm.getBrochure_lst() != null) {
                supplier_activity_name.add("Brochures");
            }
        }

        responce.setTrackVisitName(supplier_activity_name);
        recyview.setHasFixedSize(true);
        recyview.setNestedScrollingEnabled(false);
        recyview.addItemDecoration(new SpacesItemDecoration(1, 2));
        // Labels are laid out three per row.
        recyview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        VisitActivityViewActivity visitActivityViewActivity = new VisitActivityViewActivity(responce.getTrackVisitName(), getContext());
        recyview.setAdapter(visitActivityViewActivity);
    }

    private void setRemoteRecyviewDetails(RecyclerView recyview, RemoteVisitModel responce) throws ArrayIndexOutOfBoundsException {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);

        // An empty list is replaced by two references to one "No Activity" placeholder. A null
        // list is left as it is.
        if (responce.getSub_activities() != null && responce.getSub_activities().size() == 0) {
            System.out.println("Sub Activity List Size " + responce.getSub_activities().size());
            List<VisitSubActivititModel> list = new ArrayList<>();
            VisitSubActivititModel m = new VisitSubActivititModel();
            m.setNoActivity("No Activity");
            list.add(m);
            list.add(m);
            responce.setSub_activities(list);
        }
        if (responce.getSuppliersub_activities() != null) {
            System.out.println("Sub Activity List Size " + responce.getSuppliersub_activities().size());
        }

        // Remote entries have no profile picture, coordinates, next visit or outcome, so those
        // arguments are empty strings. The boolean is false here and true for visits in
        // setRecyviewDetails.
        VisitDetailsSupplierAdapter visitDetailsActivityAdapter = new VisitDetailsSupplierAdapter
                ("", "", "", responce.getUser_fname(), responce.getSuppliersub_activities(), getContext(), responce.getRemote_intime(), responce.getRemote_outtime(),
                        responce.getActivity_verify(), responce.getCust_name(), "", "", false, responce.getDuration(), "", "", "", "", "", mPRefs, this);
        recyview.setAdapter(visitDetailsActivityAdapter);
    }

    private void setDisplayRecyview(RecyclerView recyview, VisitModel responce) throws ArrayIndexOutOfBoundsException {
        List<String> supplier_activity_name = new ArrayList<>();
        // Same labelling as the remote variant, with "Custom Form" checked between "Survey" and
        // "Brochures".
        for (SupplierVisitSubActivititModel dvm : responce.getSuplliper_sub_activities()) {
            if (dvm.getSup_stock_lst() != null) {
                supplier_activity_name.add("Stock");
            } else if (dvm.getOrder_lst() != null) {
                supplier_activity_name.add("Order");
            } else if (dvm.getFree_sample_lst() != null) {
                supplier_activity_name.add("Free Sample");
            } else if (dvm.getSup_collection_lst() != null) {

                supplier_activity_name.add("Collection");
            } else if (dvm.getFeedback_list() != null) {
                supplier_activity_name.add("Feedback");
            } else if (dvm.getSup_liveimage_lst() != null) {
                supplier_activity_name.add("Live Image");
            } else if (dvm.getSup_return_lst() != null) {
                supplier_activity_name.add("Order Return");
            } else if (dvm.getSup_geolocation_lst() != null) {
                supplier_activity_name.add("Geo Location");
            } else if (dvm.getOrd_prod_supplied_lst() != null) {
                supplier_activity_name.add("Order Supplied");
            } else if (dvm.getSurvey_lst() != null) {
                supplier_activity_name.add("Survey");
            } else if (dvm.getCustom_form_lst() != null) {
                supplier_activity_name.add("Custom Form");
            } else if (dvm.getBrochure_lst() != null) {
                supplier_activity_name.add("Brochures");
            }
        }
        responce.setTrackVisitName(supplier_activity_name);

        recyview.setHasFixedSize(false);
        recyview.setNestedScrollingEnabled(false);
        recyview.addItemDecoration(new SpacesItemDecoration(1, 2));
        recyview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        VisitActivityViewActivity visitActivityViewActivity = new VisitActivityViewActivity(responce.getTrackVisitName(), getContext());
        recyview.setAdapter(visitActivityViewActivity);

    }

    private void setDescrption(final String desc, final TextView tv_readMore, final TextView tv_desc) {
        if (desc != null) {
            // Descriptions over 70 characters are cut to their first 69 and get a read-more
            // toggle. For example, a 71-character description shows 69 characters, while one of
            // exactly 70 is shown in full.
            if (desc.length() > 70) {
                tv_readMore.setVisibility(View.VISIBLE);
                tv_desc.setText(desc.substring(0, 69));
            } else {
                tv_readMore.setVisibility(View.INVISIBLE);
                tv_desc.setText(desc);
            }
        } else {
            tv_readMore.setVisibility(View.INVISIBLE);
            tv_desc.setText(desc);
        }
        // A one-element array lets the click listener flip the state. It starts collapsed,
        // matching the truncated text set above.
        final boolean[] read_cal = {false};
        tv_readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    private void setRecyviewDetails(RecyclerView recyview, VisitModel responce) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);

        // An empty list gets a single "No Activity" placeholder. A null list is passed through
        // unchanged.
        if (responce.getSuplliper_sub_activities() != null && responce.getSuplliper_sub_activities().size() == 0) {
            List<SupplierVisitSubActivititModel> list = new ArrayList<>();
            SupplierVisitSubActivititModel m = new SupplierVisitSubActivititModel();
            m.setNoActivity("No Activity");
            list.add(m);
            responce.setSuplliper_sub_activities(list);
        }
        VisitDetailsSupplierAdapter visitDetailsActivityAdapter = new VisitDetailsSupplierAdapter
                (responce.getUser_profile_pic(), responce.getVisit_latitude(), responce.getVisit_longitude(), responce.getUser_fname(), responce.getSuplliper_sub_activities(), getContext(), responce.getVisit_intime(), responce.getVisit_outtime(),
                        responce.isActivity_verify(), responce.getCust_name(), responce.getLatitude(), responce.getLongitude(), true, responce.getDuration(), responce.getNext_visit_datetime(), responce.getNext_visit_purpose_name(), responce.getVisit_outcome_image(),
                        responce.getNote(), responce.getVisit_outcome(), mPRefs, this);
        recyview.setAdapter(visitDetailsActivityAdapter);
        if (responce.getSuplliper_sub_activities() != null) {
            System.out.println("Sub Activity List Size " + responce.getSuplliper_sub_activities().size());
        }

        recyview.setAdapter(visitDetailsActivityAdapter);
    }

    void get_User_Activity(final String sup_id, final String logged_in_userid, final String comp_id, final String token) {
        swipeRefreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. Only the first page is requested, with up to 1000
                // activities. The ids and token are placed into the query as given.
                String response = WebAccess.executeGetRequest("supplier/activitylst?sup_id=" + sup_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=1000&page=1", token);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                            // When "result" is anything other than a JSON object, the supplier is
                            // treated as having no activities and the empty view is shown.
                            if (jsonObject1.get("result") instanceof JSONObject) {
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("result").getJSONObject("data");
                                Map<String, Object> newProperties = new HashMap<String, Object>();
                                newProperties.put("SupplierList", jsonObject2.toString());
                                // putProperties here carries no "_rev", so Couchbase Lite accepts
                                // it only while the document has no live revision. The delete in
                                // getData, done before the request, is what makes that true for a
                                // supplier cached earlier.
                                Document document = database.getDocument(sup_id);
                                document.putProperties(newProperties);
                                bindAdapter(jsonObject2);
                            } else {
                                // The thread can outlive the fragment, so UI work is posted only
                                // while an activity is still attached.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(false);
                                            listview.setEmptyView(empty_view);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (JSONException | CouchbaseLiteException e) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(getActivity(), "somethings went wrong try again", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


}
