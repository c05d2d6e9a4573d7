/*
 * Shows one supplier's activity history as an expandable list with one section per date, and
 * offers a bottom sheet for logging a new visit, remote activity or comment. onCreateView reads
 * the supplier id and session values, init opens the Couchbase Lite database and binds views, and
 * getData runs once the fragment is visible. Online, get_User_Activity fetches the list on a
 * worker thread, caches it under the supplier id and passes it to bindAdapter; offline, the cached
 * copy is parsed instead. bindAdapter turns each entry into a typed model, stores stock, return,
 * collection and order records through DatabaseHandler, then installs ExpandableListAdapter on the
 * UI thread.
 */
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
import com.google.gson.Gson;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import org.json.JSONArray;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.fenratec.salestrendz.OrderPreCloseActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.ProductModel;
import java.io.Serializable;
import android.content.Context;
import com.fenratec.salestrendz.ActivityOnMapActivity;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.CollectionDetailActivity;
import com.fenratec.salestrendz.Exit_CheckOutActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.SupplierSubActivity;
import com.fenratec.salestrendz.model.SupplierOrderListModel;
import com.fenratec.salestrendz.model.SupplierReturnList;
import com.fenratec.salestrendz.model.SupplierVisitCollectionModel;
import com.fenratec.salestrendz.model.SuppliyerLiveImageModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitSupplierStockModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import android.support.v7.widget.CardView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.fenratec.salestrendz.model.FeedBackModel;
import com.fenratec.salestrendz.model.VisitCollectionModel;
import com.fenratec.salestrendz.model.VisitFeedbackModel;
import com.fenratec.salestrendz.model.VisitGeoLocationModel;
import com.squareup.picasso.Picasso;
import java.text.MessageFormat;

/**
 * The fragment is itself the refresh listener, the click listener for txt_add and the detail
 * adapter's callback, so it passes "this" to the swipe layout, to txt_add and to each
 * VisitDetailsSupplierAdapter it builds, and must keep all three interfaces implemented.
 */
public class SupplierActivityFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, VisitDetailsSupplierAdapter.onClick {
    /**
     * Key under which newInstance stores its argument. onClickCollection reads the same value back
     * with the literal "param", so the constant and that literal must be changed together or the
     * collection type arrives as null.
     */
    private static final String ARG_PARAM1 = "param";
    /**
     * Static, so every instance of this fragment shares it. It is assigned in onCreateView, and
     * getData, onRefresh, onClick, the adapters and the database writes all read the token, ids
     * and visit-in values from it afterwards.
     */
    private static SharedPreferences mPRefs;
    private TextView txt_add;
    private ExpandableListView listview;
    /**
     * sup_id and sup_type_id come from the host activity's intent extras "id" and "type_id", each
     * 0 when absent. org_id comes from preferences and is written into every stock, return and
     * collection row this fragment stores locally.
     */
    int sup_id, org_id, sup_type_id;
    /**
     * Handle to the local store. bindAdapter and localDBInsertSubActivity write server records
     * through it, the order row reads its status back from it, and the bottom sheet reads the
     * supplier details from it.
     */
    private DatabaseHandler db;
    private BottomSheetLayout bottomSheetLayout;
    /**
     * Session values read from preferences in onCreateView. title is the supplier name taken from
     * the intent; it is stamped on each visit model and sent as the supplier name to the map
     * screens of orders and supplies.
     */
    String user_id, comp_id, title;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Name of the Couchbase Lite database that caches each supplier's activity JSON, with one
     * document per supplier id holding the list under the "SupplierList" property.
     */
    public final static String DATABASE_NAME = "cb-database";
    protected static Manager manager;
    /**
     * Assigned by init, and used without further checks by getData and get_User_Activity, so init
     * has to run before either of them.
     */
    private Database database;
    /**
     * Rebuilt on every completed bindAdapter and set on listview, so each refresh replaces the
     * previous adapter and its expansion state instead of updating it in place.
     */
    private ExpandableListAdapter expandableListAdapter;
    private HashMap<String, String> user_selected = new HashMap<String, String>();
    View empty_view;
    /**
     * One decoration instance shared by every summary grid. Each bind removes it before adding it
     * again, so a RecyclerView that is recycled and rebound many times keeps exactly one copy of
     * the spacing instead of stacking more on each pass.
     */
    private final SpacesItemDecoration visitSpacing = new SpacesItemDecoration(1, 2);

    /**
     * Factory that stores param in the arguments bundle rather than a field, so the value survives
     * the fragment being re-created by the system. onClickCollection later reads it back and
     * forwards it as the collection type.
     */
    public static SupplierActivityFragment newInstance(String param) {
        SupplierActivityFragment fragment = new SupplierActivityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, collects ids and loads data at once if the fragment is already visible.
     * init must run before getData, because getData uses database and swipeRefreshLayout, and only
     * init assigns them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_activity,
                container, false);
        db = DatabaseHandler.getInstance(getActivity());
        // sup_type_id is taken from the host intent here; it defaults to 0 when the extra is
        // missing.
        sup_type_id = getActivity().getIntent().getIntExtra("type_id", 0);
        init(view);
        // Preferences are read after init; init itself never touches mPRefs, but every later step
        // of this method does, including the getData call below.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        sup_id = getActivity().getIntent().getIntExtra("id", 0);
        title = getActivity().getIntent().getStringExtra("title");
        txt_add.setOnClickListener(this);
        // Reports this screen to the analytics tracker held by MyApplication each time the view is
        // created, not each time the page becomes visible.
        MyApplication.getApplication().trackScreenView("Supplier Activities Fragment");
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Outside a pager the visibility hint stays true, so data loads here; inside a pager an
        // off-screen page skips this and waits for setUserVisibleHint to report it visible.
        if (getUserVisibleHint()) {
            getData(String.valueOf(sup_id), user_id, comp_id, mPRefs.getString("TOKEN", ""));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by a pager when this page is shown or hidden. The isResumed check keeps getData from
     * running before onCreateView has set the database, the views, the ids and mPRefs, which would
     * otherwise be used while still unset.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // make sure fragment codes execute only if
        //the fragment is visible
        if (isVisibleToUser && isResumed()) {
            // execute the code only if the fragment
            // has already been created
            getData(String.valueOf(sup_id), user_id, comp_id, mPRefs.getString("TOKEN", ""));
        }
    }

    /**
     * Binds the views that getData, bindAdapter and the bottom sheet rely on and registers this
     * fragment as the refresh listener. The view lookups still run when opening the database
     * failed, so the screen is laid out even without a cache.
     */
    void init(View view) {
        //database
        try {
            // The shared static Manager is created once and reused when the view is recreated. If
            // opening fails, the error is only logged and database stays null.
            if (manager == null) {
                manager = new Manager(new AndroidContext(getActivity().getApplicationContext()), Manager.DEFAULT_OPTIONS);
            }
            DatabaseOptions options = new DatabaseOptions();
            // setCreate(true) lets openDatabase create the database on first use rather than
            // failing because it does not exist yet.
            options.setCreate(true);
            database = manager.openDatabase(DATABASE_NAME, options);
        } catch (IOException | CouchbaseLiteException e) {
            e.printStackTrace();
        }
        // The bottom sheet hosts both the "Log New" menu and the order action popup, so both are
        // dismissed through this one reference.
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        listview = (ExpandableListView) view.findViewById(R.id.lvExp);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
        // Shown by listview as its empty view once an adapter is set with no groups, or when the
        // server returns no object result.
        empty_view = view.findViewById(R.id.ll_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Needs swipeRefreshLayout to be assigned, which is why it follows the lookup above.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Pull-to-refresh handler. Offline, the spinner stops at once and the no-internet dialog is
     * shown, so the cached copy is not reloaded from here; online, getData fetches again from the
     * server.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getData(String.valueOf(sup_id), user_id, comp_id, mPRefs.getString("TOKEN", ""));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Handles taps on txt_add by building a "Log New" bottom sheet with visit, remote activity and
     * comment items. The user type is read once per tap and captured by the item listener, so a
     * change to it while the sheet is open is not seen.
     */
    @Override
    public void onClick(View v) {
        // USER_TYPE_ID falls back to 1 when the preference is missing, a value outside the
        // check-in group tested below, so such users start visits directly.
        final int USER_TYPE = (mPRefs.getInt("USER_TYPE_ID", 1));
        if (v.getId() == R.id.txt_add) {

            final MenuSheetView menuSheetView = new MenuSheetView
                    (getActivity(), MenuSheetView.MenuType.LIST, "Log New", new MenuSheetView.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // The supplier row is looked up from the local database on every item
                            // tap, so it reflects the currently stored details; it is passed whole
                            // as the "model" extra to the next screen.
                            final SupplierModel sm = db.getSupplierDetails(sup_id);
                            switch (item.getItemId()) {
                                case R.id.item_visit:
                                    // For user type ids 4, 6, 8 and 3 a visit may start only after
                                    // check-in, that is when the CHECK_IN preference is true;
                                    // otherwise the check-in dialog opens with "visit" as the
                                    // pending type. Every other user type goes straight to the
                                    // visit screen.
                                    if (USER_TYPE == 4 ||
                                            USER_TYPE == 6 ||
                                            USER_TYPE == 8 ||
                                            USER_TYPE == 3) {
                                        if (mPRefs.getBoolean("CHECK_IN", false)) {

                                            // The checked-in path also sends the supplier id and
                                            // its type id as strings; the path for other user
                                            // types below sends only the model and the visit type.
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
                                // Same check-in gate as the visit item, with "remote" passed as
                                // the Visit_in_Type extra and as the type given to the check-in
                                // dialog.
                                case R.id.item_remote_act:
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
                                // Comments need no check-in. The supplier id and the intent's
                                // "title" extra are forwarded so the comment screen knows which
                                // supplier it belongs to and can show its name.
                                case R.id.item_comment:
                                    Intent intent1 = new Intent(getContext(), AddCommentActivity.class);
                                    intent1.putExtra("sup_id", sup_id);
                                    intent1.putExtra("cust_sup_name", getActivity().getIntent().getStringExtra("title"));
                                    startActivity(intent1);
                                    break;
                            }

                            // The sheet is closed after any item, including ids the switch does
                            // not handle; returning true marks the click as consumed by this
                            // listener.
                            if (bottomSheetLayout.isSheetShowing()) {
                                bottomSheetLayout.dismissSheet();
                            }

                            return true;
                        }
                    });

            // add color on item of bottom sheet
            menuSheetView.inflateMenu(R.menu.activity_menu_bottom);
            // Replacement titles in menu order; menu item i takes titles[i], so the array needs
            // one entry per item of activity_menu_bottom, listed in the same order as the menu
            // file.
            String[] titles = {"VISIT", "REMOTE ACTIVITY", "COMMENT"};


            // Each title is rebuilt as a SpannableString so the whole text, from index 0 to its
            // length, is drawn in the theme color instead of the sheet's default text color.
            Menu menu = menuSheetView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);

                SpannableString s = new SpannableString(titles[i]);
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.theme_color)), 0, s.length(), 0);
                item.setTitle(s);
            }

            // The sheet is shown 50 ms later through a Handler on the calling thread's looper
            // rather than within this click call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomSheetLayout.showWithSheetView(menuSheetView);
                }
            }, 50);
        }

    }

    /**
     * Detail adapter callback. Opens the custom form screen with the form name and its values; the
     * raw cast requires getCustom_form_values to return an ArrayList whose items are Parcelable.
     */
    @Override
    public void onClickForm(SupplierCustomModel.CustomFormLstBean formList) {
        Intent intent = new Intent(getContext(), ViewFormSupplier.class);
        intent.putExtra("formname", formList.getForm_name());
        intent.putParcelableArrayListExtra("formList", (ArrayList) formList.getCustom_form_values());
        startActivity(intent);
    }

    /**
     * Opens the collections screen for the whole supplier. The position argument is not read; the
     * screen gets the supplier id, the supplier title and the type stored under "param" by
     * newInstance.
     */
    @Override
    public void onClickCollection(int suplliper_sub_activities_id) {
        String type = getArguments().getString("param");
        Intent intent = new Intent(getContext(), CollrctionsDetailActivity.class);
        intent.putExtra("type_id", sup_id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Loads the list. Online it always refetches through get_User_Activity and ignores the cache;
     * offline it falls back to the JSON string cached under the supplier id. The spinner is
     * started here and stopped by whichever path finishes.
     */
    private void getData(String sup_id, String USER_ID, String comp_id, String token) {
        // Read before the online check so the offline branch can use it; Couchbase Lite's
        // getExistingDocument returns null when no document exists for this id, which the branch
        // below tests.
        Document userDoc = database.getExistingDocument(sup_id);
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isOnline(getActivity())) {
            get_User_Activity(sup_id, USER_ID, comp_id, token);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // No cache and no network: only a toast is shown, and the list keeps whatever it was
            // showing before.
            if (userDoc == null) {
                Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
            } else {
                // A document without the "SupplierList" property is treated like a missing cache
                // and gives the same toast.
                if (userDoc.getProperties().containsKey("SupplierList")) {
                    final String object = userDoc.getProperties().get("SupplierList").toString();
                    // Parsing and database writes in bindAdapter run off the main thread;
                    // bindAdapter posts only the final list update back to it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject object1 = null;
                            try {
                                object1 = new JSONObject(object);
                                bindAdapter(object1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                } else {
                    Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fills the collapsed summary grid of a remote activity with one label per sub-activity. Each
     * sub-activity gets the label of the first non-null list in the order tested below, so one
     * carrying both a stock and an order list is labelled "Stock" only, and one carrying none adds
     * no label.
     */
    private void setRemoteDisplayRecyview(RecyclerView recyview, RemoteVisitModel responce) throws ArrayIndexOutOfBoundsException {
        List<String> supplier_activity_name = new ArrayList<>();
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

        // The labels are stored on the model and read back from it for the adapter, so the model
        // always holds the most recently computed label list.
        responce.setTrackVisitName(supplier_activity_name);
        // This remote grid is marked fixed-size, so the RecyclerView skips re-measuring itself
        // when its items change; the visit grid below is not.
        recyview.setHasFixedSize(true);
        recyview.setNestedScrollingEnabled(false);
        recyview.removeItemDecoration(visitSpacing);
        recyview.addItemDecoration(visitSpacing);
        // Three labels per row, so seven sub-activities give rows of 3, 3 and 1.
        recyview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        VisitActivityViewActivity visitActivityViewActivity = new VisitActivityViewActivity(responce.getTrackVisitName(), getContext());
        recyview.setAdapter(visitActivityViewActivity);
    }

    /**
     * Builds the expanded, vertical list of a remote activity's sub-activities. bindAdapter sets
     * no photo or coordinates on remote models, so those adapter arguments are empty strings here,
     * and the flag argument is false where setRecyviewDetails passes true.
     */
    private void setRemoteRecyviewDetails(RecyclerView recyview, RemoteVisitModel responce) throws ArrayIndexOutOfBoundsException {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);

        // An empty or missing list is replaced by two references to one "No Activity"
        // placeholder.
        if (responce.getSuppliersub_activities() == null || responce.getSuppliersub_activities().size() == 0) {
            System.out.println("Sub Activity List Size 0");
            List<SupplierVisitSubActivititModel> list = new ArrayList<>();
            SupplierVisitSubActivititModel m = new SupplierVisitSubActivititModel();
            m.setNoActivity("No Activity");
            list.add(m);
            list.add(m);
            // The placeholder list is written back into the model, so later calls see it too,
            // including setRemoteDisplayRecyview on a rebind; a placeholder has no activity lists,
            // so it adds no grid label.
            responce.setSuppliersub_activities(list);
        }
        if (responce.getSuppliersub_activities() != null) {
            System.out.println("Sub Activity List Size " + responce.getSuppliersub_activities().size());
        }

        // The shared preferences and the fragment itself are handed over, the fragment acting as
        // the adapter's onClick callback so form and collection taps land in onClickForm and
        // onClickCollection.
        VisitDetailsSupplierAdapter visitDetailsActivityAdapter = new VisitDetailsSupplierAdapter
                ("", "", "", responce.getUser_fname(), responce.getSuppliersub_activities(), getContext(), responce.getRemote_intime(), responce.getRemote_outtime(),
                        responce.getActivity_verify(), responce.getCust_name(), "", "", false, responce.getDuration(), "", "", "", "", "", mPRefs, this);
        recyview.setAdapter(visitDetailsActivityAdapter);
    }

    /**
     * Visit counterpart of setRemoteDisplayRecyview with the same first-match labelling, plus
     * "Custom Form" checked after Survey and before Brochures. Example: sub-activities carrying an
     * order, a survey and a custom form give "Order", "Survey", "Custom Form", which fill a single
     * three-column row.
     */
    private void setDisplayRecyview(RecyclerView recyview, VisitModel responce) throws ArrayIndexOutOfBoundsException {
        List<String> supplier_activity_name = new ArrayList<>();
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
        // Stored on the model and read back, as in the remote version, so the adapter always shows
        // the most recent labels.
        responce.setTrackVisitName(supplier_activity_name);

        // Unlike the remote grid this one is not marked fixed-size, so the RecyclerView
        // re-measures itself when its content changes.
        recyview.setHasFixedSize(false);
        recyview.setNestedScrollingEnabled(false);
        // Removing before adding keeps one spacing decoration even when the same recycled row is
        // bound again and again.
        recyview.removeItemDecoration(visitSpacing);
        recyview.addItemDecoration(visitSpacing);
        recyview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        VisitActivityViewActivity visitActivityViewActivity = new VisitActivityViewActivity(responce.getTrackVisitName(), getContext());
        recyview.setAdapter(visitActivityViewActivity);

    }

    /**
     * Shows a visit note, cut to its first 69 characters with a "read more" toggle when it is
     * longer than 70. Example: a 120-character note first shows characters 0 to 68; one tap shows
     * all 120 and the label becomes "read less"; another tap cuts it back. A note of exactly 70
     * characters is shown whole with the toggle hidden.
     */
    private void setDescrption(final String desc, final TextView tv_readMore, final TextView tv_desc) {
        if (desc != null) {
            if (desc.length() > 70) {
                tv_readMore.setVisibility(View.VISIBLE);
                tv_desc.setText(desc.substring(0, 69));
            } else {
                tv_readMore.setVisibility(View.INVISIBLE);
                tv_desc.setText(desc);
            }
        } else {
            tv_readMore.setVisibility(View.INVISIBLE);
            // A null note reaches this branch and hides the toggle; getChildView only calls this
            // method for notes that are non-empty and not "null".
            tv_desc.setText(desc);
        }
        // A one-element array lets the anonymous listener flip the expanded state, since locals
        // captured by an inner class must be effectively final. The state starts collapsed on
        // every call.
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

    /**
     * Builds the expanded list of a field visit's sub-activities, passing the visit's photo,
     * coordinates, entry and exit times, next-visit data, outcome image, note and outcome to the
     * adapter. Only an empty list gets the single "No Activity" placeholder; a null list is passed
     * on as it is.
     */
    private void setRecyviewDetails(RecyclerView recyview, VisitModel responce) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);

        // The placeholder is stored on the model, so a second expand finds a one-item list and
        // reuses it instead of building another.
        if (responce.getSuplliper_sub_activities() != null && responce.getSuplliper_sub_activities().size() == 0) {
            List<SupplierVisitSubActivititModel> list = new ArrayList<>();
            SupplierVisitSubActivititModel m = new SupplierVisitSubActivititModel();
            m.setNoActivity("No Activity");
            list.add(m);
            responce.setSuplliper_sub_activities(list);
        }
        // true marks this as a field visit, the case in which the adapter also receives a photo,
        // coordinates and next-visit data; the remote builder passes false with empty strings in
        // those positions.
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

    /**
     * Fetches up to 1000 activities, page 1, for the supplier on a new thread. On success the
     * previous cached document is deleted and a fresh one holding the "data" object as a string is
     * written, then bindAdapter runs on this same worker thread. UI changes are posted to the main
     * thread and skipped once the fragment is detached.
     */
    void get_User_Activity(final String sup_id, final String logged_in_userid, final String comp_id, final String token) {
        swipeRefreshLayout.setRefreshing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("supplier/activitylst?sup_id=" + sup_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=1000&page=1", token);
                // A null response is handled like a failed request: the spinner stops and the list
                // and cache stay unchanged.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")) {
                            // The old document is removed as soon as the server reports success,
                            // before the result's type is checked, so a success whose result is
                            // not an object leaves the supplier with no cached copy.
                            Document oldDoc = database.getExistingDocument(sup_id);
                            if (oldDoc != null) {
                                oldDoc.delete();
                            }
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                            // Only an object result carries the date-keyed "data" map; any other
                            // result value leads to the empty view being shown.
                            if (jsonObject1.get("result") instanceof JSONObject) {
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("result").getJSONObject("data");
                                Map<String, Object> newProperties = new HashMap<String, Object>();
                                newProperties.put("SupplierList", jsonObject2.toString());
                                // putProperties here carries no "_rev", so Couchbase Lite accepts
                                // it only while the document has no live revision. The delete in
                                // the code above, done once the server reports success, is what
                                // makes that true for a supplier cached earlier.
                                Document document = database.getDocument(sup_id);
                                document.putProperties(newProperties);
                                // The map is bound directly instead of being re-read from the
                                // document, so the cache write and the display use the same parsed
                                // object.
                                bindAdapter(jsonObject2);
                            } else {
                                // getActivity is null once the fragment is detached, and the UI
                                // update is skipped then.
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
                        } else {
                            // With "success" false the spinner stops and the current list stays;
                            // no message is shown.
                            stopRefreshing();
                        }
                    } catch (JSONException | CouchbaseLiteException e) {
                        // A malformed response, a parse failure inside bindAdapter or a failed
                        // cache write all end here with a generic toast; as elsewhere, nothing is
                        // posted once the fragment is detached.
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
                } else {
                    stopRefreshing();
                }
            }
        }).start();
    }

    /**
     * Posts the spinner stop to the main thread, because its callers run on the worker thread
     * where touching the view directly is not allowed. Nothing happens once the fragment is
     * detached, since getActivity is then null.
     */
    private void stopRefreshing() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }


    /**
     * Turns the date-keyed activity map into ActivityModel groups and shows them. Each key is a
     * day-month-year date whose value is an array of objects, and each object's keys name an
     * activity type such as "order_lst" or "visit_lst". It runs on a worker thread, so database
     * writes and order fetches happen there and only the adapter swap is posted to the main
     * thread. Any JSONException aborts the whole bind.
     */
    void bindAdapter(JSONObject object) throws JSONException {
        ArrayList<ActivityModel> groups = new ArrayList<>();
        // iterate through each date
        Iterator<String> iterDates = object.keys();
        //Date formatting
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Pattern Gson applies to Date fields while deserialising the nested sub-activity models:
        // month/day/two-digit year, then a 12-hour time with an AM/PM marker.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");



        Gson gson = gsonBuilder.create();
        while (iterDates.hasNext()) {
            ActivityModel groupModel = new ActivityModel();

            // The key is kept verbatim as the group's header text and is parsed again as
            // dd-MM-yyyy when the groups are sorted, so both uses depend on that key format.
            String date = iterDates.next();
            groupModel.setDate(date);
            List children = new ArrayList<>();

            // activities recorded on this date
            JSONArray alphaArr = object.getJSONArray(date);

            for (int i = 0; i < alphaArr.length(); i++) {

                JSONObject alphaObj = alphaArr.getJSONObject(i);

                // each key names the kind of activity it holds
                Iterator<String> iterAlphabets = alphaObj.keys();

                // An object usually holds one activity key; keys not listed in the switch fall to
                // default and are ignored.
                while (iterAlphabets.hasNext()) {
                    String key = iterAlphabets.next();

                    switch (key) {
                        // A visit may come as a single object or as an array, in which case only
                        // its first element is used and any further elements are dropped.
                        case "visit_lst":
                            JSONObject child5 = null;
                            if (alphaObj.get(key) instanceof JSONObject) {
                                child5 = alphaObj.getJSONObject(key);
                            } else {
                                child5 = alphaObj.getJSONArray(key).getJSONObject(0);

                            }
                            VisitModel supplierModel1 = new VisitModel();
                            // In this model user_fname holds the supplier name and cust_name the
                            // user's name; the row's txt_for and the checkout screen read them in
                            // that sense, so the mapping must be changed everywhere together or
                            // not at all.
                            supplierModel1.setCust_id(child5.optInt("sup_id"));
                            supplierModel1.setUser_fname(child5.optString("sup_name"));
                            supplierModel1.setActivity_verify(child5.optBoolean("activity_verify"));
                            supplierModel1.setCust_name(child5.optString("user_fname"));
                            supplierModel1.setAdd_dt(child5.optString("add_dt"));
                            supplierModel1.setSup_name(title);
                            // optString gives "" for a missing key, so a missing or empty
                            // coordinate is stored as "0" rather than as an empty string.
                            supplierModel1.setVisit_latitude((child5.optString("visit_latitude").isEmpty()?"0":child5.optString("visit_latitude")));
                            supplierModel1.setVisit_longitude(child5.optString("visit_longitude").isEmpty()?"0":child5.optString("visit_longitude"));
                            supplierModel1.setLatitude((child5.optString("latitude").isEmpty()?"0":child5.optString("latitude")));
                            supplierModel1.setLongitude((child5.optString("longitude").isEmpty()?"0":child5.optString("longitude")));
                            supplierModel1.setModule(child5.optString("module"));
                            supplierModel1.setUser_profile_pic(child5.optString("user_profile_pic"));
                            supplierModel1.setDistance(child5.optString("distance"));
                            supplierModel1.setActivity_verify(child5.optBoolean("activity_verify"));
                            supplierModel1.setAdd_dt(child5.optString("add_dt"));
                            supplierModel1.setVisit_latitude((child5.optString("visit_latitude").isEmpty()?"0":child5.optString("visit_latitude")));
                            supplierModel1.setVisit_longitude(child5.optString("visit_longitude").isEmpty()?"0":child5.optString("visit_longitude"));
                            supplierModel1.setLatitude((child5.optString("latitude").isEmpty()?"0":child5.optString("latitude")));
                            supplierModel1.setLongitude((child5.optString("longitude").isEmpty()?"0":child5.optString("longitude")));
                            supplierModel1.setModule(child5.optString("module"));
                            supplierModel1.setUser_profile_pic(child5.optString("user_profile_pic"));
                            supplierModel1.setDistance(child5.optString("distance"));
                            supplierModel1.setVisit_outtime(child5.optString("visit_outtime"));
                            supplierModel1.setIntime(child5.optString("intime"));
                            supplierModel1.setOuttime(child5.optString("outtime"));
                            supplierModel1.setDuration(child5.optString("duration"));
                            // A missing or empty next-visit time becomes "Not Defined", so the row
                            // still shows the next-visit card, with that text in it.
                            if (child5.has("next_visit_datetime") && child5.optString("next_visit_datetime") != null && !child5.optString("next_visit_datetime").isEmpty() && !child5.optString("next_visit_datetime").equals("") && !child5.optString("next_visit_datetime").equals(null)) {
                                supplierModel1.setNext_visit_datetime(child5.optString("next_visit_datetime"));
                            } else {
                                supplierModel1.setNext_visit_datetime("Not Defined");
                            }

                            supplierModel1.setNext_visit_purpose(child5.optString("next_visit_purpose"));
                            supplierModel1.setNext_visit_notify(child5.optString("next_visit_notify"));
                            supplierModel1.setNext_visit_notify_datetime(child5.optString("next_visit_notify_datetime"));
                            supplierModel1.setVisit_intime(child5.optString("visit_intime"));
                            supplierModel1.setVisit_outtime(child5.optString("visit_outtime"));
                            supplierModel1.setVisit_outcome_image(child5.optString("visit_outcome_image"));
                            supplierModel1.setVisit_outcome(child5.optString("visit_outcome"));
                            supplierModel1.setNote(child5.optString("note"));
                            supplierModel1.setNext_visit_notify_datetime(child5.optString("next_visit_notify_datetime"));
                            supplierModel1.setNext_visit_notify(child5.optString("next_visit_notify"));
                            supplierModel1.setNext_visit_purpose_name(child5.optString("next_visit_purpose_name"));

                            // sub activities come either as an array or as a single object
                            if (child5.has("sub_activities") && child5.get("sub_activities") instanceof JSONArray && (child5.getJSONArray("sub_activities")).length() != 0) {
                                // An array whose first element is itself an empty array, such as
                                // [[]], is skipped and the model's list left unset. Otherwise Gson
                                // maps the array to models and Arrays.asList wraps them in a
                                // fixed-size list that nothing later resizes.
                                if ((child5.getJSONArray("sub_activities")).get(0) instanceof JSONArray && (child5.getJSONArray("sub_activities")).getJSONArray(0).length() == 0) {
                                } else {
                                    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList();

                                    suplliper_sub_activities = Arrays.asList(gson.fromJson((child5.getJSONArray("sub_activities")).toString(), SupplierVisitSubActivititModel[].class));
                                    supplierModel1.setSuplliper_sub_activities(suplliper_sub_activities);
                                    // The same JSON also goes to localDBInsertSubActivity, which
                                    // stores the nested stock, return and collection records and
                                    // fetches orders not yet stored locally.
                                    localDBInsertSubActivity(child5.getJSONArray("sub_activities"));
                                    System.out.println("SubActivity Size###  " + suplliper_sub_activities.size());                                    }

                            } else if (child5.has("sub_activities") && child5.get("sub_activities") instanceof JSONObject) {
                                // A single object counts as one sub-activity only when it has no
                                // "activity_id" key; with that key it is skipped. It is wrapped in
                                // a one-element array so localDBInsertSubActivity sees the same
                                // shape as in the array case.
                                if (!child5.getJSONObject("sub_activities").has("activity_id")) {
                                    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList();

                                    suplliper_sub_activities.add(gson.fromJson((child5.getJSONObject("sub_activities")).toString(), SupplierVisitSubActivititModel.class));
                                    supplierModel1.setSuplliper_sub_activities(suplliper_sub_activities);
                                    JSONArray suplliper_sub_activity = new JSONArray();
                                    suplliper_sub_activity.put(child5.getJSONObject("sub_activities"));
                                    localDBInsertSubActivity(suplliper_sub_activity);
                                    System.out.println("SubActivity Size###  " + suplliper_sub_activities.size());

                                }
                            }
                            // The visit is added whether or not any sub-activities were parsed
                            // from it.
                            children.add(supplierModel1);
                            break;
                        case "order_lst":

                            // Unlike visits, an order entry must be a single object; getJSONObject
                            // throws on any other shape and aborts the bind.
                            JSONObject child = alphaObj.getJSONObject(key);

                            OrderModel orderModel = new OrderModel();
                            orderModel.setOrder_id(child.optInt("ord_id"));
                            orderModel.setComp_ord_id(child.optInt("comp_ord_id"));
                            orderModel.setActivity_verify(child.optBoolean("activity_verify"));
                            // Orders missing from the local database are fetched from the server
                            // and stored before the model is built, so the row's later
                            // db.getOrderStatus lookup can find them. getInt requires "ord_id";
                            // without it the whole bind aborts.
                            if (!db.CheckIdAvailableOrder(child.getInt("ord_id"))) {
                                updateOrders(child.optInt("ord_id"));
                            }
                            orderModel.setUser_fname(child.optString("user_fname"));
                            orderModel.setOrder_cust_name(child.optString("cust_name"));
                            orderModel.setOrder_sup_name(child.optString("sup_name"));
                            orderModel.setOrder_status(child.optInt("status"));
                            orderModel.setOrder_add_date(child.optString("add_dt"));
                            orderModel.setOrder_fname(child.optString("user_fname"));
                            orderModel.setOrder_id(child.optInt("ord_id"));
                            orderModel.setOrder_sup_id(child.optInt("sup_id"));
                            orderModel.setOrder_cust_id(child.optInt("cust_id"));
                            // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                            orderModel.setOrd_total_amount((float) child.optDouble("ord_total_amount", 0));
                            orderModel.setAdd_dt(child.optString("add_dt"));
                            orderModel.setMdf_dt(child.optString("mdf_dt"));
                            // One "name - Qty n" line per product, joined by newlines, taken from
                            // the required "products" array.
                            orderModel.setMoreTag(getOrderMoreItems(child.getJSONArray("products")));
                            // Total_qty receives the number of product entries, not the sum of
                            // their quantities: two products of 5 and 3 units give 2.
                            orderModel.setTotal_qty(child.getJSONArray("products").length());
                            orderModel.setOrder_status_name(child.optString("status_name"));
                            orderModel.setAssign_sup_name(child.optString("sup_assigned_name"));
                            orderModel.setAssign_sup_id(child.optString("sup_assigned_id"));
                            orderModel.setOrder_status_name(child.optString("status_name"));
                            orderModel.setOrder_latitude((child.optString("ord_latitude").isEmpty()?"0":child.optString("ord_latitude")));
                            orderModel.setOrder_longitude(child.optString("ord_longitude").isEmpty()?"0":child.optString("ord_longitude"));
                            orderModel.setLatitude((child.optString("latitude").isEmpty()?"0":child.optString("latitude")));
                            orderModel.setLongitude((child.optString("longitude").isEmpty()?"0":child.optString("longitude")));
                            orderModel.setModule(child.optString("module"));
                            orderModel.setUser_profile_pic(child.optString("user_profile_pic"));
                            orderModel.setDistance(child.optString("distance"));
                            children.add(orderModel);                            break;
                        // Reuses the child variable declared in the order case; every case assigns
                        // it before reading it, so no value leaks between cases.
                        case "ord_prod_supplied_lst":
                            child = alphaObj.getJSONObject(key);

                            SuppliedModel supplied = new SuppliedModel();
                            supplied.setSup_id(child.optInt("sup_id"));
                            supplied.setUser_fname(child.optString("user_fname"));
                            supplied.setAdd_dt(child.optString("add_dt"));
                            supplied.setActivity_verify(child.optBoolean("activity_verify"));
                            supplied.setOrd_id(child.optInt("ord_id"));
                            supplied.setProd_id(child.optInt("prod_id"));
                            supplied.setQty(child.optInt("qty"));
                            supplied.setProd_name(child.optString("prod_name"));
                            // A record without a product array keeps an empty array.
                            supplied.setProduct(child.optJSONArray("product") != null ? child.optJSONArray("product").toString() : "[]");
                            supplied.setLr_no(child.optString("lr_no"));
                            supplied.setInvoice_amount(child.optString("invoice_amount"));
                            supplied.setInvoice_date(child.optString("invoice_date"));
                            supplied.setInvoice_no(child.optString("invoice_no"));
                            supplied.setComments(child.optString("comments"));
                            supplied.setSup_name(child.optString("sup_name"));
                            supplied.setSupplied_latitude((child.optString("ord_supplied_latitude").isEmpty()?"0":child.optString("ord_supplied_latitude")));
                            supplied.setSupplied_longitude((child.optString("ord_supplied_longitude").isEmpty()?"0":child.optString("ord_supplied_longitude")));
                            supplied.setLatitude((child.optString("latitude").isEmpty()?"0":child.optString("latitude")));
                            supplied.setLongitude(child.optString("longitude"));
                            supplied.setModule(child.optString("module"));
                            supplied.setUser_profile_pic(child.optString("user_profile_pic"));
                            supplied.setDistance(child.optString("distance"));
                            // prod_price is optional. A present but empty, null or non-numeric
                            // value gives 0.
                            if (child.has("prod_price")) {
                                supplied.setProd_price((float) child.optDouble("prod_price", 0));
                            }
                            children.add(supplied);
                            break;
                        // Live images copy the record's fields one-to-one into the model, with no
                        // database write; some setters are called twice with the same key.
                        case "sup_liveimage_lst":
                            LiveImageModel liveImageModel = new LiveImageModel();
                            child = alphaObj.getJSONObject(key);
                            liveImageModel.setAdd_dt(child.optString("add_dt"));
                            liveImageModel.setCust_id(child.optInt("cust_id"));
                            liveImageModel.setCust_name(child.optString("cust_name"));
                            liveImageModel.setSup_id(child.optInt("sup_id"));
                            liveImageModel.setSup_name(child.optString("sup_name"));
                            liveImageModel.setUser_fname(child.optString("user_fname"));

                            liveImageModel.setActivity_id(child.optInt("activity_id"));
                            liveImageModel.setAdd_by(child.optInt("add_by"));
                            liveImageModel.setImg_latitude(child.optString("img_latitude"));
                            liveImageModel.setImg_longitude(child.optString("img_longitude"));
                            liveImageModel.setLiveimage(child.optString("liveimage"));
                            liveImageModel.setLiveimage_id(child.optInt("liveimage_id"));
                            liveImageModel.setActivity_verify(child.optBoolean("activity_verify"));
                            liveImageModel.setModule(child.optString("module"));
                            liveImageModel.setSup_name(child.optString("sup_name"));
                            liveImageModel.setImg_latitude(child.optString("img_latitude"));
                            liveImageModel.setImg_longitude(child.optString("img_longitude"));
                            liveImageModel.setLatitude(child.optString("latitude"));
                            liveImageModel.setLongitude(child.optString("longitude"));
                            liveImageModel.setModule(child.optString("module"));
                            liveImageModel.setUser_profile_pic(child.optString("user_profile_pic"));
                            liveImageModel.setDistance(child.optString("distance"));

                            children.add(liveImageModel);
                            break;
                        // External comments carry no location or verification fields; they become
                        // CommentModel rows, child type 9, with plain text.
                        case "sup_external_comment_lst":
                            CommentModel commentModel = new CommentModel();
                            child = alphaObj.getJSONObject(key);
                            commentModel.setAdd_dt(child.optString("add_dt"));
                            commentModel.setCust_id(child.optInt("cust_id"));
                            commentModel.setCust_name(child.optString("cust_name"));
                            commentModel.setSup_id(child.optInt("sup_id"));
                            commentModel.setSup_name(child.optString("sup_name"));
                            commentModel.setUser_fname(child.optString("user_fname"));
                            commentModel.setActivity_id(child.optInt("activity_id"));
                            commentModel.setUser_id(child.optInt("user_id"));
                            commentModel.setComment(child.optString("comment"));
                            commentModel.setComment_id(child.optInt("comment_id"));
                            commentModel.setModule(child.optString("module"));

                            children.add(commentModel);

                            break;
                        // Unknown activity keys add no child. Placing default before later case
                        // labels does not change which label matches.
                        default:
                            break;
                        // Free samples keep the product array twice: as the readable summary for
                        // the row and as raw JSON for the detail screen. "products" is required.
                        case "free_sample_lst":
                            FreeSampleModel freeSampleModel = new FreeSampleModel();
                            child = alphaObj.getJSONObject(key);
                            freeSampleModel.setAdd_dt(child.optString("add_dt"));
                            freeSampleModel.setCust_id(child.optInt("cust_id"));
                            freeSampleModel.setCust_name(child.optString("cust_name"));
                            freeSampleModel.setCust_type_id(child.optInt("cust_type_id"));
                            freeSampleModel.setFree_sample_total_amount(child.optInt("free_sample_total_amount"));
                            freeSampleModel.setLatitude((child.optString("latitude").isEmpty()?"0":child.optString("latitude")));
                            freeSampleModel.setLongitude((child.optString("longitude").isEmpty()?"0":child.optString("longitude")));
                            freeSampleModel.setOrg_id(child.optInt("org_id"));
                            freeSampleModel.setSample_id(child.optInt("sample_id"));
                            freeSampleModel.setStatus(child.optInt("status"));
                            freeSampleModel.setStatus_name(child.optString("status_name"));
                            freeSampleModel.setSup_assigned_id(child.optInt("sup_assigned_id"));
                            freeSampleModel.setSup_id(child.optInt("sup_id"));
                            freeSampleModel.setSup_name(child.optString("sup_name"));
                            freeSampleModel.setSup_type_id(child.optInt("sup_type_id"));
                            freeSampleModel.setUser_id(child.optInt("user_id"));
                            freeSampleModel.setUser_fname(child.optString("user_fname"));
                            freeSampleModel.setMoreTag(getOrderMoreItems(child.getJSONArray("products")));
                            freeSampleModel.setProduct_detail(child.getJSONArray("products").toString());
                            freeSampleModel.setActivity_verify(child.optBoolean("activity_verify"));
                            freeSampleModel.setSup_name(child.optString("sup_name"));
                            freeSampleModel.setFree_sample_latitude((child.optString("freesample_latitude").isEmpty()?"0":child.optString("freesample_latitude")));
                            freeSampleModel.setFree_sample_longitude((child.optString("freesample_longitude").isEmpty()?"0":child.optString("freesample_longitude")));
                            freeSampleModel.setLatitude((child.optString("latitude").isEmpty()?"0":child.optString("latitude")));
                            freeSampleModel.setLongitude((child.optString("longitude").isEmpty()?"0":child.optString("longitude")));
                            freeSampleModel.setModule(child.optString("module"));
                            freeSampleModel.setUser_profile_pic(child.optString("user_profile_pic"));
                            freeSampleModel.setDistance(child.optString("distance"));
                            children.add(freeSampleModel);
                            break;
                        // Remote activities accept the same object-or-array form as visits and
                        // follow the same sub-activity rules below.
                        case "remote_lst":
                            JSONObject child4 = null;
                            if (alphaObj.get(key) instanceof JSONObject) {
                                child4 = alphaObj.getJSONObject(key);
                            } else {
                                child4 = alphaObj.getJSONArray(key).getJSONObject(0);

                            }

                            RemoteVisitModel remoteVisitModel = new RemoteVisitModel();
                            remoteVisitModel.setCust_id(child4.optInt("sup_id"));
                            // user_fname is set first from sup_name and then overwritten from
                            // user_fname, so the user's name is the value that remains.
                            remoteVisitModel.setUser_fname(child4.optString("sup_name"));
                            remoteVisitModel.setRemote_id(child4.optInt("remote_id"));
                            remoteVisitModel.setActivity_verify(child4.optBoolean("activity_verify"));
                            remoteVisitModel.setUser_fname(child4.optString("user_fname"));
                            remoteVisitModel.setAdd_dt(child4.optString("add_dt"));
                            remoteVisitModel.setType(child4.optString("type"));
                            remoteVisitModel.setRemote_intime(child4.optString("remote_intime"));
                            remoteVisitModel.setRemote_outtime(child4.optString("remote_outtime"));
                            remoteVisitModel.setIntime(child4.optString("intime"));
                            remoteVisitModel.setOuttime(child4.optString("outtime"));
                            remoteVisitModel.setDuration(child4.optString("duration"));
                            remoteVisitModel.setModule(child4.optString("module"));
                            if (child4.has("sub_activities") && child4.get("sub_activities") instanceof JSONArray && (child4.getJSONArray("sub_activities")).length() != 0) {
                                if ((child4.getJSONArray("sub_activities")).get(0) instanceof JSONArray && (child4.getJSONArray("sub_activities")).getJSONArray(0).length() == 0) {
                                } else {
                                    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList();
                                    suplliper_sub_activities = Arrays.asList(gson.fromJson((child4.getJSONArray("sub_activities")).toString(), SupplierVisitSubActivititModel[].class));
                                    remoteVisitModel.setSuppliersub_activities(suplliper_sub_activities);
                                    localDBInsertSubActivity(child4.getJSONArray("sub_activities"));
                                    System.out.println("SubActivity Size###  " + suplliper_sub_activities.size());}

                            } else if (child4.has("sub_activities") && child4.get("sub_activities") instanceof JSONObject) {
                                if (!child4.getJSONObject("sub_activities").has("activity_id")) {
                                    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList();

                                    suplliper_sub_activities.add(gson.fromJson((child4.getJSONObject("sub_activities")).toString(), SupplierVisitSubActivititModel.class));
                                    remoteVisitModel.setSuppliersub_activities(suplliper_sub_activities);
                                    JSONArray suplliper_sub_activity = new JSONArray();
                                    suplliper_sub_activity.put(child4.getJSONObject("sub_activities"));
                                    localDBInsertSubActivity(suplliper_sub_activity);
                                    System.out.println("SubActivity Size###  " + suplliper_sub_activities.size());
                                }
                            }
                            children.add(remoteVisitModel);


                            break;


                        // A stock entry needs a "sup_stock_info" object and its product array;
                        // either one missing throws and aborts the bind.
                        case "sup_stock_lst":
                            child = alphaObj.getJSONObject(key);
                            StockModel stockSupModel = new StockModel();
                            stockSupModel.setStock_id(child.optInt("stock_id"));
                            stockSupModel.setCust_id(child.optInt("sup_id"));
                            stockSupModel.setAdd_dt(child.optString("add_dt"));
                            stockSupModel.setActivity_verify(child.optBoolean("activity_verify"));

                            JSONObject child1stock = child.getJSONObject("sup_stock_info");
                            stockSupModel.setStock_date(child1stock.optString("stock_date"));
                            stockSupModel.setUser_fname(child1stock.optString("user_fname"));
                            stockSupModel.setSup_name(child1stock.optString("sup_name"));
                            stockSupModel.setStock_latitude(child1stock.optString("stock_latitude"));
                            stockSupModel.setStock_longitude(child1stock.optString("stock_longitude"));
                            stockSupModel.setLatitude(child1stock.optString("latitude"));
                            stockSupModel.setLongitude(child1stock.optString("longitude"));
                            stockSupModel.setModule(child.optString("module"));
                            stockSupModel.setUser_profile_pic(child1stock.optString("user_profile_pic"));
                            stockSupModel.setDistance(child1stock.optString("distance"));

                            JSONArray stk_product_sup_array = child1stock.getJSONArray("prod_qty_of_sup_stock");
                            stockSupModel.setProduct(stk_product_sup_array.length());
                            // A stock already stored locally is neither updated nor re-inserted;
                            // only a new stock is added, and its product lines only if the insert
                            // returned a row id other than -1. The visit-in id, time and type come
                            // from the current preferences, not from the server record.
                            if (!db.CheckIdAvailableStock(child.getInt("stock_id"))) {
                                long id = db.addStock(
                                        child.optInt("stock_id"),
                                        0,
                                        "",
                                        child.optInt("sup_id"),
                                        child1stock.optString("sup_name"),
                                        "supplier",
                                        child.optString("add_dt"),
                                        child.optString("stock_latitude"),
                                        child.optString("stock_longitude"),
                                        child.optString("latitude"),
                                        child.optString("longitude"),
                                        child1stock.optString("stock_date"),
                                        child1stock.optString("status"),
                                        child1stock.optString("stock_comments"),
                                        child1stock.optInt("add_by"),
                                        child1stock.optString("user_fname"),
                                        child1stock.optString("user_profile_pic"),
                                        org_id,
                                        false,
                                        mPRefs.getString("Visit_in_id", ""),
                                        mPRefs.getString("Visit_in_Time", ""),
                                        mPRefs.getString("Visit_in_Type", ""),
                                        child.optString("add_dt"));//string add_date
                                if (id != -1) {
                                    for (int j = 0; j < stk_product_sup_array.length(); j++) {
                                        JSONObject prod_child = stk_product_sup_array.getJSONObject(j);
                                        db.addStockDetail(prod_child.optInt("stock_prod_list_id"), prod_child.optInt("prod_id"), prod_child.optString("prod_name"), prod_child.optInt("stock_qty"), prod_child.optInt("stock_id"));
                                    }
                                }
                            }

                            children.add(stockSupModel);
                            break;

                        // A return entry needs "sup_returns_info" and its product array; either
                        // one missing aborts the bind.
                        case "sup_return_lst":
                            child = alphaObj.getJSONObject(key);

                            ReturnModel returnSupModel = new ReturnModel();
                            returnSupModel.setCust_id(child.optInt("sup_id"));
                            returnSupModel.setReturns_id(child.optInt("returns_id"));
                            returnSupModel.setAdd_dt(child.optString("add_dt"));
                            returnSupModel.setActivity_verify(child.optBoolean("activity_verify"));


                            JSONObject child1return = child.getJSONObject("sup_returns_info");
                            returnSupModel.setSup_name(child1return.optString("sup_name"));
                            returnSupModel.setReturns_date(child1return.optString("returns_date"));
                            returnSupModel.setUser_fname(child1return.optString("user_fname"));

                            JSONArray return_supproduct = child1return.getJSONArray("prod_qty_of_sup_returns");
                            returnSupModel.setSup_name(child1return.optString("sup_name"));
                            //add lat log
                            returnSupModel.setReturn_latitude(child1return.optString("returns_latitude"));
                            returnSupModel.setReturn_longitude(child1return.optString("returns_longitude"));
                            returnSupModel.setLatitude(child1return.optString("latitude"));
                            returnSupModel.setLongitude(child1return.optString("longitude"));

                            returnSupModel.setModule(child.optString("module"));
                            returnSupModel.setUser_profile_pic(child1return.optString("user_profile_pic"));
                            returnSupModel.setDistance(child1return.optString("distance"));
                            returnSupModel.setProduct(return_supproduct.length());

                            // A new return is inserted with its product lines. An existing one is
                            // updated, then its lines deleted and added again, so quantities
                            // changed on the server replace the stored ones instead of being
                            // appended to them.
                            if (!db.CheckIdAvailableReturn(child.optInt("returns_id"))) {
                                long id =
                                        db.addReturn(
                                                child.optInt("returns_id"),
                                                0,
                                                "",
                                                child.optInt("sup_id"),
                                                child1return.optString("sup_name"),
                                                "supplier",
                                                child.optString("add_dt"),
                                                child.optString("returns_latitude"),
                                                child.optString("returns_longitude"),
                                                child.optString("latitude"),
                                                child.optString("longitude"),
                                                child1return.optString("returns_date"),
                                                child1return.optString("status"),
                                                child.optInt("reason_id"),
                                                child.optString("reason"),
                                                child1return.optString("returns_comments"),
                                                child1return.optInt("add_by"),
                                                child1return.optString("user_fname"),
                                                child1return.optString("user_profile_pic"),
                                                org_id,
                                                false,
                                                mPRefs.getString("Visit_in_id", ""),
                                                mPRefs.getString("Visit_in_Time", ""),
                                                mPRefs.getString("Visit_in_Type", ""),
                                                child.optString("add_dt"));
                                if (id != -1) {
                                    for (int j = 0; j < return_supproduct.length(); j++) {
                                        JSONObject returnproduct = return_supproduct.getJSONObject(j);
                                        db.addReturnDetail(
                                                returnproduct.optInt("returns_prod_list_id"),
                                                returnproduct.optInt("prod_id"),
                                                returnproduct.optString("prod_name"),
                                                returnproduct.optInt("returns_qty"),
                                                returnproduct.optInt("returns_id"));
                                    }
                                }
                            } else {
                                // The update call takes no visit-in type or add date, which
                                // addReturn does receive.
                                long id =
                                        db.updateReturn(
                                                child.optInt("returns_id"),
                                                0,
                                                "",
                                                child.optInt("sup_id"),
                                                child1return.optString("sup_name"),
                                                "supplier",
                                                child.optString("add_dt"),
                                                child.optString("returns_latitude"),
                                                child.optString("returns_longitude"),
                                                child.optString("latitude"),
                                                child.optString("longitude"),
                                                child1return.optString("returns_date"),
                                                child1return.optString("status"),
                                                child.optInt("reason_id"),
                                                child.optString("reason"),
                                                child1return.optString("returns_comments"),
                                                child1return.optInt("add_by"),
                                                child1return.optString("user_fname"),
                                                child1return.optString("user_profile_pic"),
                                                org_id,
                                                false,
                                                mPRefs.getString("Visit_in_id", ""),
                                                mPRefs.getString("Visit_in_Time", ""));
                                if (id != -1) {
                                    db.deleteReturnDetails(child.optInt("returns_id"));
                                    for (int j = 0; j < return_supproduct.length(); j++) {
                                        JSONObject returnproduct = return_supproduct.getJSONObject(j);
                                        db.addReturnDetail(
                                                returnproduct.optInt("returns_prod_list_id"),
                                                returnproduct.optInt("prod_id"),
                                                returnproduct.optString("prod_name"),
                                                returnproduct.optInt("returns_qty"),
                                                returnproduct.optInt("returns_id"));
                                    }
                                }
                            }

                            children.add(returnSupModel);
                            break;

                        // A collection entry needs "sup_collection_info"; the order-id list inside
                        // it is optional.
                        case "sup_collection_lst":
                            child = alphaObj.getJSONObject(key);

                            CollectionModel collectionModel = new CollectionModel();
                            collectionModel.setColl_id(child.optInt("coll_id"));
                            collectionModel.setAdd_dt(child.optString("add_dt"));
                            collectionModel.setActivity_verify(child.optBoolean("activity_verify"));
                            JSONObject child2 = child.getJSONObject("sup_collection_info");
                            collectionModel.setSup_name(child2.optString("sup_name"));
                            collectionModel.setColl_reciept_no(child2.optString("coll_reciept_no"));
                            collectionModel.setColl_date(child2.optString("coll_date"));
                            collectionModel.setPayment_mode_type_name(child2.optString("payment_mode_type_name"));
                            collectionModel.setColl_amount(child2.optInt("coll_amount"));
                            collectionModel.setUser_fname(child2.optString("user_fname"));
                            collectionModel.setColl_latitude(child2.optString("coll_latitude"));
                            collectionModel.setColl_longitude(child2.optString("coll_longitude"));
                            collectionModel.setLatitude(child2.optString("latitude"));
                            collectionModel.setLongitude(child2.optString("longitude"));
                            collectionModel.setModule(child.optString("module"));
                            collectionModel.setUser_profile_pic(child2.optString("user_profile_pic"));
                            collectionModel.setDistance(child2.optString("distance"));


                            JSONArray ord_ids_of_sup_collection = child2.optJSONArray("ord_ids_of_sup_collection");

                            // Unlike stock and return, addCollection is called here without a
                            // prior existence check; the linked order rows are added only when it
                            // returns a row id other than -1 and the order-id list is present.
                            long collectionid =
                                    db.addCollection(
                                            child.optInt("coll_id"),
                                            child2.optString("coll_reciept_no"),
                                            child2.optInt("coll_amount"),
                                            0,
                                            "",
                                            child.optInt("sup_id"),
                                            child2.optString("sup_name"),
                                            "supplier",
                                            child.optString("add_dt"),
                                            child.optString("coll_latitude"),
                                            child.optString("coll_longitude"),
                                            child.optString("latitude"),
                                            child.optString("longitude"),
                                            child2.optString("coll_date"),
                                            child2.optInt("payment_mode_type_id"),
                                            child2.optString("payment_mode_type_name"),
                                            child2.optString("coll_payment_text"),
                                            child2.optString("status"),
                                            child2.optInt("add_by"),
                                            child2.optString("user_fname"),
                                            child2.optString("user_profile_pic"),
                                            org_id,
                                            false,
                                            mPRefs.getString("Visit_in_id", ""),
                                            mPRefs.getString("Visit_in_Time", ""),
                                            mPRefs.getString("Visit_in_Type", ""),
                                            child.optString("add_dt"));
                            if (collectionid != -1 && ord_ids_of_sup_collection != null) {
                                for (int x = 0; x < ord_ids_of_sup_collection.length(); x++) {
                                    JSONObject coll_order = ord_ids_of_sup_collection.getJSONObject(x);
                                    db.addCollectionOrder(
                                            coll_order.optInt("coll_ord_list_id"),
                                            coll_order.optInt("coll_id"),
                                            coll_order.optInt("ord_id"));
                                }
                            }

                            children.add(collectionModel);
                            break;


                    }

                    // Runs after every activity key, so the list is re-sorted many times; the
                    // final order is whatever CustomComparator gives for the complete list of this
                    // date.
                    Collections.sort(children,new CustomComparator());

                }
            }
            // An empty children list is still set, so a date with no recognised activities shows a
            // header with no rows.
            groupModel.setLists(children);
            groups.add(groupModel);
        }
        // Copied to a final local so the runnable below can capture it.
        final ArrayList<ActivityModel> finalGroups = groups;
        // No UI update when the fragment was detached during parsing; the database writes above
        // have already happened by then.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // newest date first
                    Collections.sort(finalGroups, new Comparator<ActivityModel>() {
                        // One SimpleDateFormat per sort, used only by this comparator on the main
                        // thread. Comparing rhs to lhs puts later dates first.
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                        @Override
                        public int compare(ActivityModel lhs, ActivityModel rhs) {
                            try {
                                return f.parse(rhs.getDate()).compareTo(f.parse(lhs.getDate()));
                            } catch (ParseException e) {
                                // A date key that does not parse as dd-MM-yyyy stops the sort by
                                // throwing on the main thread.
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    swipeRefreshLayout.setRefreshing(false);
                    // A new adapter is built for every bind; the previous one and its expansion
                    // state are discarded.
                    expandableListAdapter = new ExpandableListAdapter(getContext(), finalGroups);
                    listview.setAdapter(expandableListAdapter);
                    listview.setEmptyView(empty_view);
                }
            });
    }
    /**
     * Formats a product array as one "name - Qty n" line per product, joined by newlines. The
     * array may be flat or wrapped once as [[...]]; when wrapped, only the inner array at index 0
     * is read. Example: [{"prod_name":"Soap","qty":2},{"prod_name":"Oil"}] gives "Soap - Qty
     * 2\nOil - Qty 0". An empty array gives an empty string.
     */
    public String getOrderMoreItems(JSONArray items) throws JSONException {
        List<String> itemNames=new ArrayList<>();
        int length=items.length();
        // The items may come wrapped in a nested array at index 0
        JSONArray arr=items.optJSONArray(0);
        // For a flat array, element 0 is an object, so optJSONArray gives null and the outer array
        // is read directly.
        if(arr!=null)
        length=arr.length();
        for (int i = 0; i <length ; i++) {
            JSONObject obj;
            if(arr!=null)
             obj=arr.getJSONObject(i);
            else
                obj=items.getJSONObject(i);

            itemNames.add(obj.optString("prod_name")+" - Qty "+obj.optInt("qty"));
        }
        String names= TextUtils.join("\n",itemNames);
        return names;
    }
    /**
     * Passes a color resource id, not a resolved color, to SwipeRefreshLayout's setColorScheme,
     * which takes resource ids and resolves them itself.
     */
    public void setColorScheme(int primary_color) {
        swipeRefreshLayout.setColorScheme(primary_color);
    }
    /**
     * Shows a bottom sheet of order actions allowed for the given status name, matched exactly and
     * case-sensitively. Supplied, Cancelled and Pre-Closed orders offer only cloning; Part
     * Supplied adds Start Supply and Pre-Close; Placed adds Start Supply and Cancel; any other
     * status keeps all four actions.
     */
    void popupOrderAction(String Status, final int order_id) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (bottomSheetLayout.isSheetShowing()) {
                                                  bottomSheetLayout.dismissSheet();
                                              }

                                          }
                                      });
        final ListView lv=(ListView)view.findViewById(R.id.listview) ;
        String[] names={"Clone This Order","Start Supply","Pre-Close","Cancel This Order"};
        if(Status.contentEquals("Supplied"))
            names=new String[]{"Clone This Order"};
            else if(Status.contentEquals("Cancelled"))
            names=new String[]{"Clone This Order"};
        else  if(Status.contentEquals("Part Supplied"))
            names=new String[]{"Clone This Order", "Start Supply","Pre-Close"};
        else  if(Status.contentEquals("Pre-Closed"))
            names=new String[]{"Clone This Order"};
        else if(Status.contentEquals("Placed"))
            names=new String[]{"Clone This Order", "Start Supply","Cancel This Order"};

        lv.setAdapter(new ArrayAdapter(getActivity(),R.layout.row_popup_order,names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Actions are chosen by the tapped label text, so the labels in names above and
              // these comparisons must use identical strings.
              String name=(String)  lv.getItemAtPosition(position);
                if(name.contentEquals("Start Supply")){
                    bottomSheetLayout.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id",order_id);
                    startActivity(intent);
                }
                // Cloning copies the order's offline products with every item marked selected and
                // opens the booking screen for the same customer or supplier. An order type other
                // than "customer", compared ignoring case, is treated as a supplier order.
                if(name.contentEquals("Clone This Order")){
                    List<ProductModel> list = new ArrayList<>();
                    List<ProductModel> productModelList =db.getOfflineProducts(order_id);
                    for(int i=0;i<productModelList.size();i++){
                        productModelList.get(i).setSelected(true);
                    }

                    list.addAll(productModelList);
                    OrderDetailModel orderDetailModel=db.getOrderDetails(order_id);
                    Intent intent=null;
                    Map<String,String> map=new HashMap<>();
                    if("customer".equalsIgnoreCase(orderDetailModel.getOrder_type())){
                        map.put("user_type","customer");
                        map.put("user_id",String.valueOf(orderDetailModel.getOrder_cust_id()));
                        map.put("user_name",orderDetailModel.getOrder_cust_name());
                        intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                        intent.putExtra("selected_cust_type_id",orderDetailModel.getCust_type_id());
                    }else {
                        map.put("user_type","supplier");
                        map.put("user_id",String.valueOf(orderDetailModel.getOrder_sup_id()));
                        map.put("user_name",orderDetailModel.getOrder_sup_name());
                        intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                        intent.putExtra("selected_sup_type_id",orderDetailModel.getSup_type_id());
                    }
                    // The map and product list travel as Serializable extras, so both HashMap and
                    // the ProductModel list must stay serializable.
                    intent.putExtra("map",(Serializable)map);
                    intent.putExtra("itemslist",(Serializable)(list));
                    Log.e("Order Detail",map+"\n"+list.get(0).getProd_no_of_qty_order());
                    startActivity(intent);
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                // Pre-Close opens its screen only while the sheet is still showing; if it is
                // already closed, the tap does nothing.
                if(name.contentEquals("Pre-Close")) {
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                }
                if(name.contentEquals("Cancel This Order")){
                    bottomSheetLayout.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id",order_id);
                    startActivity(intent);
                }
            }
        });
        bottomSheetLayout.showWithSheetView(view);
    }

    /**
     * Fetches one order's edit form from the server and stores it through AddData.addOrderfun. The
     * request blocks, so this has to run off the main thread, as it does when called from
     * bindAdapter and localDBInsertSubActivity. A null response stores nothing.
     */
    void updateOrders(final int order_id){
        String url = "order/edit/form?comp_id=" +mPRefs.getString("COMPANY_ID","")
                + "&logged_in_userid=" +mPRefs. getString("USER_ID","")+"&ord_id="+order_id;
          String response = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
        if (response != null) {
            AddData.addOrderfun(response, mPRefs, db, getContext());

        }
    }

    /**
     * Stores records nested inside visit or remote sub-activities: unknown orders are fetched, new
     * stock is added, returns are added or replaced, and collections are added. Models are also
     * collected into a local list that is dropped when the call returns, so the lasting effect is
     * the database writes. Runs on bindAdapter's worker thread.
     */
    private void localDBInsertSubActivity( JSONArray array) throws JSONException {
        List ActivityModel = new ArrayList();

        for (int i = 0; i < array.length(); i++)

        {
            JSONObject jsonObject = array.getJSONObject(i);


            // Each sub-activity object is expected to hold keys naming its activity type; keys
            // other than the cases below are ignored.
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String module = it.next();
                switch(module)
                {

                    case "order_lst":

                        JSONObject jsonArray = jsonObject.getJSONObject(module);

                        OrderModel orderModel = new OrderModel();

                        orderModel.setOrder_id(jsonArray.optInt("ord_id"));

                        orderModel.setComp_ord_id(jsonArray.optInt("comp_ord_id"));

                        orderModel.setActivity_verify(jsonArray.optBoolean("activity_verify"));

                        // Same rule as in bindAdapter: an order not yet stored locally is fetched
                        // from the server and stored before the model is built.
                        if (!db.CheckIdAvailableOrder(jsonArray.getInt("ord_id"))) {

                            updateOrders(jsonArray.optInt("ord_id"));

                        }

                        orderModel.setUser_fname(jsonArray.optString("user_fname"));
                        orderModel.setOrder_cust_name(jsonArray.optString("cust_name"));
                        orderModel.setOrder_sup_name(jsonArray.optString("sup_name"));
                        orderModel.setOrder_status(jsonArray.optInt("status"));
                        orderModel.setOrder_add_date(jsonArray.optString("add_dt"));
                        orderModel.setOrder_fname(jsonArray.optString("user_fname"));
                        orderModel.setOrder_id(jsonArray.optInt("ord_id"));
                        orderModel.setOrder_sup_id(jsonArray.optInt("sup_id"));
                        orderModel.setOrder_cust_id(jsonArray.optInt("cust_id"));
                        // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                        orderModel.setOrd_total_amount((float) jsonArray.optDouble("ord_total_amount", 0));
                        orderModel.setAdd_dt(jsonArray.optString("add_dt"));
                        orderModel.setMdf_dt(jsonArray.optString("mdf_dt"));
                        orderModel.setMoreTag(getOrderMoreItems(jsonArray.getJSONArray("products")));
                        orderModel.setTotal_qty(jsonArray.getJSONArray("products").length());
                        orderModel.setOrder_status_name(jsonArray.optString("status_name"));
                        orderModel.setAssign_sup_name(jsonArray.optString("sup_assigned_name"));
                        orderModel.setAssign_sup_id(jsonArray.optString("sup_assigned_id"));
                        orderModel.setOrder_status_name(jsonArray.optString("status_name"));
                        orderModel.setOrder_latitude(jsonArray.optString("ord_latitude").isEmpty()?"0":jsonArray.optString("ord_latitude"));
                        orderModel.setOrder_longitude(jsonArray.optString("ord_longitude").isEmpty()?"0":jsonArray.optString("ord_longitude"));
                        orderModel.setLatitude(jsonArray.optString("latitude").isEmpty()?"0":jsonArray.optString("latitude"));
                        orderModel.setLongitude(jsonArray.optString("longitude").isEmpty()?"0":jsonArray.optString("longitude"));
                        orderModel.setModule(jsonArray.optString("module"));
                        orderModel.setUser_profile_pic(jsonArray.optString("user_profile_pic"));
                        orderModel.setDistance(jsonArray.optString("distance"));
                        ActivityModel.add(orderModel);

                        break;

                    case "ord_prod_supplied_lst":

                        JSONObject jsonObject2 = jsonObject.getJSONObject(module);

                        SuppliedModel suppliedModel = new SuppliedModel();

                        suppliedModel.setSup_id(jsonObject2.optInt("sup_id"));
                        suppliedModel.setUser_fname(jsonObject2.optString("user_fname"));
                        suppliedModel.setAdd_dt(jsonObject2.optString("add_dt"));
                        suppliedModel.setActivity_verify(jsonObject2.optBoolean("activity_verify"));
                        suppliedModel.setOrd_id(jsonObject2.optInt("ord_id"));
                        suppliedModel.setProd_id(jsonObject2.optInt("prod_id"));
                        suppliedModel.setQty(jsonObject2.optInt("qty"));
                        suppliedModel.setProd_name(jsonObject2.optString("prod_name"));
                        // optJSONArray yields null when product is missing; an empty array is
                        // kept then.
                        JSONArray Suppliedprods=jsonObject2.optJSONArray("product") ;
                        // The product array is stored as its JSON text, so the supplied-items
                        // screen can read it back as a string.
                        suppliedModel.setProduct(Suppliedprods != null ? Suppliedprods.toString() : "[]");
                        suppliedModel.setLr_no(jsonObject2.optString("lr_no"));
                        suppliedModel.setInvoice_amount(jsonObject2.optString("invoice_amount"));
                        suppliedModel.setInvoice_date(jsonObject2.optString("invoice_date"));
                        suppliedModel.setInvoice_no(jsonObject2.optString("invoice_no"));
                        suppliedModel.setComments(jsonObject2.optString("comments"));
                        suppliedModel.setSup_name(jsonObject2.optString("sup_name"));
                        suppliedModel.setSupplied_latitude(jsonObject2.optString("ord_supplied_latitude").isEmpty()?"0":jsonObject2.optString("ord_supplied_latitude"));
                        suppliedModel.setSupplied_longitude(jsonObject2.optString("ord_supplied_longitude").isEmpty()?"0":jsonObject2.optString("ord_supplied_longitude"));
                        suppliedModel.setLatitude(jsonObject2.optString("latitude").isEmpty()?"0":jsonObject2.optString("latitude"));
                        suppliedModel.setLongitude(jsonObject2.optString("longitude"));
                        suppliedModel.setModule(jsonObject2.optString("module"));
                        suppliedModel.setUser_profile_pic(jsonObject2.optString("user_profile_pic"));
                        suppliedModel.setDistance(jsonObject2.optString("distance"));
                        // prod_price is set only when the key exists. Otherwise the model keeps
                        // its own default. A null or non-numeric price gives 0.
                        if (jsonObject2.has("prod_price"))
                        {
                            suppliedModel.setProd_price((float) jsonObject2.optDouble("prod_price", 0));
                        }
                        ActivityModel.add(suppliedModel);
                        break;
                    case "sup_collection_lst":


                        JSONObject payres = jsonObject.getJSONObject(module);
                        CollectionModel collectionModel = new CollectionModel();


                        collectionModel.setColl_id(payres.optInt("coll_id"));
                        collectionModel.setAdd_dt(payres.optString("add_dt"));


                        collectionModel.setActivity_verify(payres.optBoolean("activity_verify"));
                        // Only a collection carrying "sup_collection_info" is stored; its order
                        // links need both a row id other than -1 and the optional order-id list.
                        if (payres.has("sup_collection_info")) {

                            JSONObject collection = payres.getJSONObject("sup_collection_info");


                            collectionModel.setSup_name(collection.optString("sup_name"));

                            collectionModel.setColl_reciept_no(collection.optString("coll_reciept_no"));
                            collectionModel.setColl_date(collection.optString("coll_date"));
                            collectionModel.setPayment_mode_type_name(collection.optString("payment_mode_type_name"));
                            collectionModel.setColl_amount(collection.optInt("coll_amount"));
                            collectionModel.setUser_fname(collection.optString("user_fname"));
                            collectionModel.setColl_latitude(collection.optString("coll_latitude"));
                            collectionModel.setColl_longitude(collection.optString("coll_longitude"));
                            collectionModel.setLatitude(collection.optString("latitude"));
                            collectionModel.setLongitude(collection.optString("longitude"));
                            collectionModel.setModule(payres.optString("module"));
                            collectionModel.setUser_profile_pic(collection.optString("user_profile_pic"));
                            collectionModel.setDistance(collection.optString("distance"));
                            JSONArray coll_orders_list = collection.optJSONArray("ord_ids_of_sup_collection");

                            long id = db.addCollection(payres.optInt("coll_id"), collection.optString("coll_reciept_no"), collection.optInt("coll_amount"), 0, "", payres.optInt("sup_id"), collection.optString("sup_name"), "supplier",
                                    payres.optString("add_dt"), payres.optString("coll_latitude"), payres.optString("coll_longitude"), payres.optString("latitude"), payres.optString("longitude"), collection.optString("coll_date"), collection.optInt("payment_mode_type_id"), collection.optString("payment_mode_type_name"), collection.optString("coll_payment_text"), collection.optString("status"), collection.optInt("add_by"), collection.optString("user_fname"), collection.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), payres.optString("add_dt"));
                            if (id != -1 && coll_orders_list != null) {
                                for (int k = 0; k < coll_orders_list.length(); k++) {
                                    JSONObject coll_orders = coll_orders_list.getJSONObject(k);
                                    db.addCollectionOrder(coll_orders.optInt("coll_ord_list_id"), coll_orders.optInt("coll_id"), coll_orders.optInt("ord_id"));

                                }
                            }

                            ActivityModel.add(collectionModel);
                            break;
                        }
                        // without collection info this falls through to the stock case
                    case "sup_stock_lst":


                        // When reached by fall-through, module is still "sup_collection_lst", so
                        // the collection object is read here as a stock object and stored only if
                        // it also carries "sup_stock_info".
                        JSONObject StockList= jsonObject.getJSONObject(module);
                        StockModel stockModel = new StockModel();


                        stockModel.setStock_id(StockList.optInt("stock_id"));
                        stockModel.setCust_id(StockList.optInt("sup_id"));
                        stockModel.setAdd_dt(StockList.optString("add_dt"));


                        stockModel.setActivity_verify(StockList.optBoolean("activity_verify"));


                        // A stock entry without "sup_stock_info" is not stored and adds no model.
                        if (StockList.has("sup_stock_info"))
                        {
                            JSONObject stockDetails = StockList.getJSONObject("sup_stock_info");

                            stockModel.setStock_date(stockDetails.optString("stock_date"));

                            stockModel.setUser_fname(stockDetails.optString("user_fname"));
                            stockModel.setSup_name(stockDetails.optString("sup_name"));
                            stockModel.setStock_latitude(stockDetails.optString("stock_latitude"));
                            stockModel.setStock_longitude(stockDetails.optString("stock_longitude"));
                            stockModel.setLatitude(stockDetails.optString("latitude"));
                            stockModel.setLongitude(stockDetails.optString("longitude"));
                            stockModel.setModule(StockList.optString("module"));
                            stockModel.setUser_profile_pic(stockDetails.optString("user_profile_pic"));
                            stockModel.setDistance(stockDetails.optString("distance"));





                            JSONArray prod_qty_of_sup_stock = stockDetails.getJSONArray("prod_qty_of_sup_stock");

                            stockModel.setProduct(prod_qty_of_sup_stock.length());

                            // only stocks not yet stored locally are added
                            long stock_id = !db.CheckIdAvailableStock(StockList.getInt("stock_id")) ? db.addStock(StockList.optInt("stock_id"), 0, "", StockList.optInt("sup_id"), stockDetails.optString("sup_name"), "supplier", StockList.optString("add_dt"), StockList.optString("stock_latitude"), StockList.optString("stock_longitude"), StockList.optString("latitude"), StockList.optString("longitude"), stockDetails.optString("stock_date"), stockDetails.optString("status"), stockDetails.optString("stock_comments"), stockDetails.optInt("add_by"), stockDetails.optString("user_fname"),  stockDetails.optString("user_profile_pic"),org_id,false,mPRefs.getString("Visit_in_id",""), mPRefs.getString("Visit_in_Time",""), mPRefs.getString("Visit_in_Type",""),StockList.optString("add_dt")) : -1;
                            // -1 marks both an already stored stock and a failed insert; in either
                            // case no product lines are added.
                            if (stock_id != -1) {
                                for (int k = 0; k < prod_qty_of_sup_stock.length(); k++) {
                                    JSONObject stock_products = prod_qty_of_sup_stock.getJSONObject(k);
                                    db.addStockDetail(stock_products.optInt("stock_prod_list_id"), stock_products.optInt("prod_id"), stock_products.optString("prod_name"), stock_products.optInt("stock_qty"), stock_products.optInt("stock_id"));
                                }
                            }

                            ActivityModel.add(stockModel);
                        }break;
                    case "sup_return_lst":

                        JSONObject ReturnList = jsonObject.getJSONObject(module);

                        ReturnModel returnModel = new ReturnModel();

                        returnModel.setCust_id(ReturnList.optInt("sup_id"));
                        returnModel.setReturns_id(ReturnList.optInt("returns_id"));
                        returnModel.setAdd_dt(ReturnList.optString("add_dt"));
                        returnModel.setActivity_verify(ReturnList.optBoolean("activity_verify"));

                        // A return without "sup_returns_info" is neither stored nor turned into a
                        // model.
                        if (ReturnList.has("sup_returns_info"))
                        {

                            JSONObject returnDetails=ReturnList.getJSONObject("sup_returns_info");

                            returnModel.setSup_name(returnDetails.optString("sup_name"));
                            returnModel.setReturns_date(returnDetails.optString("returns_date"));
                            returnModel.setUser_fname(returnDetails.optString("user_fname"));

                            JSONArray prod_qty_of_sup_stock=returnDetails.getJSONArray("prod_qty_of_sup_returns");



                            returnModel.setSup_name(returnDetails.optString("sup_name"));
                            returnModel.setReturn_latitude(returnDetails.optString("returns_latitude"));
                            returnModel.setReturn_longitude(returnDetails.optString("returns_longitude"));
                            returnModel.setLatitude(returnDetails.optString("latitude"));
                            returnModel.setLongitude(returnDetails.optString("longitude"));
                            returnModel.setModule(ReturnList.optString("module"));
                            returnModel.setUser_profile_pic(returnDetails.optString("user_profile_pic"));
                            returnModel.setDistance(returnDetails.optString("distance"));



                            returnModel.setProduct(prod_qty_of_sup_stock.length());

                            // An existing return is updated and its product lines deleted and
                            // re-added; a new one is inserted with its lines, matching the
                            // top-level handling in bindAdapter.
                            if(db.CheckIdAvailableReturn(ReturnList.optInt("returns_id"))) {
                                long stock_id = db.updateReturn(ReturnList.optInt("returns_id"), 0, "", ReturnList.optInt("sup_id"), returnDetails.optString("sup_name"), "supplier", ReturnList.optString("add_dt"), ReturnList.optString("returns_latitude"), ReturnList.optString("returns_longitude"), ReturnList.optString("latitude"), ReturnList.optString("longitude"), returnDetails.optString("returns_date"), returnDetails.optString("status"), ReturnList.optInt("reason_id"), ReturnList.optString("reason"), returnDetails.optString("returns_comments"), returnDetails.optInt("add_by"), returnDetails.optString("user_fname"), returnDetails.optString("user_profile_pic"), org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));
                                if (stock_id != -1) {
                                    db.deleteReturnDetails(ReturnList.optInt("returns_id"));
                                    for (int k = 0; k < prod_qty_of_sup_stock.length(); k++) {
                                        JSONObject stock_products = prod_qty_of_sup_stock.getJSONObject(k);
                                        db.addReturnDetail(stock_products.optInt("returns_prod_list_id"), stock_products.optInt("prod_id"), stock_products.optString("prod_name"), stock_products.optInt("returns_qty"), stock_products.optInt("returns_id"));
                                    }
                                }
                            }
                            else
                            {
                                long stock_id = db.addReturn(ReturnList.optInt("returns_id"), 0, "", ReturnList.optInt("sup_id"), returnDetails.optString("sup_name"), "supplier", ReturnList.optString("add_dt"), ReturnList.optString("returns_latitude"), ReturnList.optString("returns_longitude"), ReturnList.optString("latitude"), ReturnList.optString("longitude"), returnDetails.optString("returns_date"), returnDetails.optString("status"), ReturnList.optInt("reason_id"), ReturnList.optString("reason"), returnDetails.optString("returns_comments"), returnDetails.optInt("add_by"), returnDetails.optString("user_fname"),  returnDetails.optString("user_profile_pic"),org_id,false,mPRefs.getString("Visit_in_id",""), mPRefs.getString("Visit_in_Time",""), mPRefs.getString("Visit_in_Type",""),ReturnList.optString("add_dt"));
                                if (stock_id != -1) {

                                    for (int k = 0; k < prod_qty_of_sup_stock.length(); k++) {
                                        JSONObject stock_products = prod_qty_of_sup_stock.getJSONObject(k);
                                        db.addReturnDetail(stock_products.optInt("returns_prod_list_id"), stock_products.optInt("prod_id"), stock_products.optString("prod_name"), stock_products.optInt("returns_qty"), stock_products.optInt("returns_id"));
                                    }
                                }
                            }

                            ActivityModel.add(returnModel);
                        }
                        break;

                    // Free samples are only turned into a model here; no database call is made for
                    // them.
                    case "free_sample_lst":

                        JSONObject freeSample = jsonObject.getJSONObject(module);

                        FreeSampleModel freeSampleModel = new FreeSampleModel();

                        freeSampleModel.setAdd_dt(freeSample.optString("add_dt"));
                        freeSampleModel.setCust_id(freeSample.optInt("cust_id"));
                        freeSampleModel.setCust_name(freeSample.optString("cust_name"));
                        freeSampleModel.setCust_type_id(freeSample.optInt("cust_type_id"));
                        freeSampleModel.setFree_sample_total_amount(freeSample.optInt("free_sample_total_amount"));
                        freeSampleModel.setLatitude(freeSample.optString("latitude").isEmpty()?"0":freeSample.optString("latitude"));
                        freeSampleModel.setLongitude(freeSample.optString("longitude").isEmpty()?"0":freeSample.optString("longitude"));
                        freeSampleModel.setOrg_id(freeSample.optInt("org_id"));
                        freeSampleModel.setSample_id(freeSample.optInt("sample_id"));
                        freeSampleModel.setStatus(freeSample.optInt("status"));
                        freeSampleModel.setStatus_name(freeSample.optString("status_name"));
                        freeSampleModel.setSup_assigned_id(freeSample.optInt("sup_assigned_id"));
                        freeSampleModel.setSup_id(freeSample.optInt("sup_id"));
                        freeSampleModel.setSup_name(freeSample.optString("sup_name"));
                        freeSampleModel.setSup_type_id(freeSample.optInt("sup_type_id"));
                        freeSampleModel.setUser_id(freeSample.optInt("user_id"));
                        freeSampleModel.setUser_fname(freeSample.optString("user_fname"));
                        freeSampleModel.setMoreTag(getOrderMoreItems(freeSample.getJSONArray("products")));
                        freeSampleModel.setProduct_detail(freeSample.getJSONArray("products").toString());
                        freeSampleModel.setActivity_verify(freeSample.optBoolean("activity_verify"));
                        freeSampleModel.setSup_name(freeSample.optString("sup_name"));
                        freeSampleModel.setFree_sample_latitude(freeSample.optString("freesample_latitude").isEmpty()?"0":freeSample.optString("freesample_latitude"));
                        freeSampleModel.setFree_sample_longitude(freeSample.optString("freesample_longitude").isEmpty()?"0":freeSample.optString("freesample_longitude"));
                        freeSampleModel.setLatitude(freeSample.optString("latitude").isEmpty()?"0":freeSample.optString("latitude"));
                        freeSampleModel.setLongitude(freeSample.optString("longitude").isEmpty()?"0":freeSample.optString("longitude"));
                        freeSampleModel.setModule(freeSample.optString("module"));
                        freeSampleModel.setUser_profile_pic(freeSample.optString("user_profile_pic"));
                        freeSampleModel.setDistance(freeSample.optString("distance"));
                        ActivityModel.add(freeSampleModel);
                        break;


                    // Live images are only mapped into a model here; nothing is written to the
                    // database.
                    case "sup_liveimage_lst":

                        JSONObject ImageList= jsonObject.getJSONObject(module);

                        LiveImageModel liveImageModel = new LiveImageModel();

                        liveImageModel.setAdd_dt(ImageList.optString("add_dt"));
                        liveImageModel.setCust_id(ImageList.optInt("cust_id"));
                        liveImageModel.setCust_name(ImageList.optString("cust_name"));
                        liveImageModel.setSup_id(ImageList.optInt("sup_id"));
                        liveImageModel.setSup_name(ImageList.optString("sup_name"));
                        liveImageModel.setUser_fname(ImageList.optString("user_fname"));
                        liveImageModel.setActivity_id(ImageList.optInt("activity_id"));
                        liveImageModel.setAdd_by(ImageList.optInt("add_by"));
                        liveImageModel.setImg_latitude(ImageList.optString("img_latitude"));
                        liveImageModel.setImg_longitude(ImageList.optString("img_longitude"));
                        liveImageModel.setLiveimage(ImageList.optString("liveimage"));
                        liveImageModel.setLiveimage_id(ImageList.optInt("liveimage_id"));
                        liveImageModel.setActivity_verify(ImageList.optBoolean("activity_verify"));
                        liveImageModel.setModule(ImageList.optString("module"));
                        liveImageModel.setSup_name(ImageList.optString("sup_name"));
                        liveImageModel.setImg_latitude(ImageList.optString("img_latitude"));
                        liveImageModel.setImg_longitude(ImageList.optString("img_longitude"));
                        liveImageModel.setLatitude(ImageList.optString("latitude"));
                        liveImageModel.setLongitude(ImageList.optString("longitude"));
                        liveImageModel.setModule(ImageList.optString("module"));
                        liveImageModel.setUser_profile_pic(ImageList.optString("user_profile_pic"));
                        liveImageModel.setDistance(ImageList.optString("distance"));

                        ActivityModel.add(liveImageModel);
                        break;

                    // Comments are only mapped into a model here; nothing is written to the
                    // database.
                    case "sup_external_comment_lst":

                        JSONObject CommentList = jsonObject.getJSONObject(module);

                        CommentModel Comment = new CommentModel();

                        Comment.setAdd_dt(CommentList.optString("add_dt"));
                        Comment.setCust_id(CommentList.optInt("cust_id"));
                        Comment.setCust_name(CommentList.optString("cust_name"));
                        Comment.setSup_id(CommentList.optInt("sup_id"));
                        Comment.setSup_name(CommentList.optString("sup_name"));
                        Comment.setUser_fname(CommentList.optString("user_fname"));
                        Comment.setActivity_id(CommentList.optInt("activity_id"));
                        Comment.setUser_id(CommentList.optInt("user_id"));
                        Comment.setComment(CommentList.optString("comment"));
                        Comment.setComment_id(CommentList.optInt("comment_id"));
                        Comment.setModule(CommentList.optString("module"));

                        ActivityModel.add(Comment);
                        break;
                }




            }

        }

    }

    /**
     * Brochure taps from the detail adapter are not handled on this screen.
     */
    @Override
    public void onclickPos(Model_Brochure model_brochure) {

    }



    /**
     * RecyclerView adapter for a visit's sub-activities, one row per entry in stList. Row 0 also
     * shows the visit entry time and the last row the exit time, so a one-item list shows both on
     * the same row. Each row fills the sections for whichever activity lists its entry carries,
     * and taps open the matching detail or map screen.
     */
    public class VisitDetails extends RecyclerView.Adapter<VisitDetails.ViewHolder> {

        /**
         * When true, the entry and exit areas open the map and the checkout screen and the entry
         * shows a verification icon; when false they are made non-clickable and the entry icon is
         * hidden.
         */
        Boolean type_flag=false;
        public List<SupplierVisitSubActivititModel> stList;
        Context context;
        String User_fname,profilePic,intime,outTime,sup_name,visit_la,visit_ln,visit_outCome,Visit_outcome_image,NextVisitDate,note,NextVisitPurpose,Duration,visit_lat,visit_lon;
        Boolean activityVerify;

        /**
         * Argument order matters: profile picture, visit coordinates and user name come first; the
         * supplier name and its own coordinates follow the times and the verification flag, and
         * the next-visit, image, note and outcome values come last.
         */
        public VisitDetails(String profilePic, String visit_latitude, String visit_longitude, String User_fname, List<SupplierVisitSubActivititModel> stList, Context context, String intime, String outTime, Boolean activityVerify, String sup_name, String visit_la, String visit_ln, Boolean type_flag,String Duration,String NextVisitDate,String NextVisitPurpose,String Visit_outcome_image,String note,String visit_outCome) {
            this.profilePic=profilePic;
            this.User_fname=User_fname;
            this.visit_lat=visit_latitude;
            this.visit_lon=visit_longitude;
            this.stList = stList;
            this.context = context;
            this.intime=intime;
            this.outTime=outTime;
            this.sup_name=sup_name;
            this.visit_la=visit_la;
            this.visit_ln=visit_ln;
            this.activityVerify=activityVerify;
            this.type_flag=type_flag;
            this.Duration=Duration;
            this.NextVisitDate=NextVisitDate;
            this.NextVisitPurpose=NextVisitPurpose;
            this.Visit_outcome_image=Visit_outcome_image;
            this.note=note;
            this.visit_outCome=visit_outCome;
        }

        /**
         * Inflated with a null parent, so the layout_width and layout_height given on the XML root
         * are not applied to the row.
         */
        @Override
        public VisitDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitdetails, null);
            return  new ViewHolder(view);
        }

        // Opens the map screen comparing the user's location with the customer/supplier location
        private void setVerifyClick(View btnVerify, final String module, String label, final  String cust_type, final String user_lat, final String user_lon, final Boolean act_verify, final String distance, final String cust_pjp_lat,final String cust_pjp_lon){
            // The listener captures the arguments, so each button opens the map with its own row's
            // coordinates and flag, while the user name, supplier name and profile picture come
            // from adapter fields shared by all rows.
            btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                    intent.putExtra("module_name",module);
                    intent.putExtra("user_name",User_fname);
                    intent.putExtra("user_latitude",user_lat);
                    intent.putExtra("user_longitude",user_lon);
                    intent.putExtra("cust_sup_name",sup_name);
                    intent.putExtra("cust_sup_type_name",cust_type);
                    intent.putExtra("latitude",cust_pjp_lat);
                    intent.putExtra("longitude",cust_pjp_lon);
                    // With the adapter-wide verification flag null, no "activity_verified" extra
                    // is sent; otherwise the per-item act_verify picks "Verified" or "Not
                    // Verified".
                    if(activityVerify==null||activityVerify.equals("")){

                    }else {
                        if (act_verify==true){
                            intent.putExtra("activity_verified", "Verified");
                        }else {
                            intent.putExtra("activity_verified", "Not Verified");
                        }
                    }
                    intent.putExtra("user_profile_pic",profilePic);
                    intent.putExtra("distance",distance);
                    startActivity(intent);
                }
            });
        }

        /**
         * Binds each optional section in turn. The checks are independent ifs, so an entry
         * carrying several lists fills several sections; stock, free sample, collection, return,
         * supply and survey all write into the same orderstock views, so the last of them bound
         * wins.
         */
        @Override
        public void onBindViewHolder(VisitDetails.ViewHolder holder, final int position) {

            System.out.println("VisitInTime&&&& " + intime);
            System.out.println("VisitInOUT&&&& " + outTime);

            // The first row also shows the visit entry
            if (position == 0) {
                holder.tv_entry.setText(Utils.getDate(intime));
                holder.rel_entry.setVisibility(View.VISIBLE);
                if (stList.get(position) != null) {
                    // The "No Activity" placeholder reuses the order section: it shows "No
                    // Activities" with the error icon and hides the order time, the image and its
                    // container.
                    if (stList.get(position).getNoActivity() != null) {
                        holder.orderPlace.setVisibility(View.VISIBLE);

                        holder.tv_ordername.setText("No Activities");
                        holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));

                        holder.img2.setVisibility(View.GONE);
                        holder.tv_order_time.setVisibility(View.GONE);
                        holder.linerimg_order.setVisibility(View.GONE);
                    }
                }
                // Only field visits get an entry map link and icon; the icon is the placed one
                // when the adapter's flag is true and the error one when it is false or null.
                if (type_flag) {
                    setVerifyClick(holder.linear_entry, "visit", sup_name, "", visit_lat, visit_lon, this.activityVerify, "", visit_la, visit_ln);
                    if (this.activityVerify != null) {
                        if (this.activityVerify) {
                            holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                        } else {
                            holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                        }
                    } else {
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.linerimg_order.setClickable(false);
                    holder.iv_verify_entry.setVisibility(View.GONE);
                }

                // The entry areas are made non-clickable and non-focusable so taps on row 0 reach
                // only the explicit listeners set above.
                holder.linerlayout.setClickable(false);
                holder.linerlayout.setFocusableInTouchMode(false);
                holder.rel_entry.setClickable(false);
                holder.rel_entry.setFocusableInTouchMode(false);
            }

            // Order section: tapping the image opens the order history, parsing ord_id with
            // Integer.valueOf; tapping the placement area opens the map. A null verification flag
            // shows the error icon, the same as false.
            if (stList.get(position).getOrder_lst() != null) {
                setOrderData(holder, stList.get(position).getOrder_lst());
                SupplierOrderListModel order = stList.get(position).getOrder_lst();
                setVerifyClick(holder.linearplaceorder, order.getModule(), "", "", order.getOrd_latitude(), order.getOrd_longitude(), order.getActivity_verify(), "", order.getLatitude(), order.getLongitude());
                holder.linerimg_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stList.get(position).getOrder_lst().getOrd_id() != null) {
                            Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                            intent.putExtra("order_id", Integer.valueOf(stList.get(position).getOrder_lst().getOrd_id()));
                            startActivity(intent);
                        }
                    }
                });
                if (order.getActivity_verify() != null) {
                    if (order.getActivity_verify()) {
                        holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            // Stock ids arrive as strings and are parsed with Integer.parseInt when tapped, so the
            // id must be numeric. A null flag shows the error icon.
            if (stList.get(position).getSup_stock_lst() != null) {
                setStockData(holder, stList.get(position).getSup_stock_lst());
                VisitSupplierStockModel stock = stList.get(position).getSup_stock_lst();

                setVerifyClick(holder.linarstockimg, stock.getModule(), "", "", stock.getStock_latitude(), stock.getStock_longitude(), stock.getActivity_verify(), "", stock.getLatitude(), stock.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stList.get(position).getSup_stock_lst().getStock_id() != null) {
                            Intent intent = new Intent(getContext(), StockDetailActivity.class);
                            intent.putExtra("stock_id", Integer.parseInt(stList.get(position).getSup_stock_lst().getStock_id()));
                            startActivity(intent);
                        }
                    }
                });
                if (stock.getActivity_verify() != null) {
                    if (stock.getActivity_verify()) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            // Free samples bind into the stock section's views and listeners, replacing any stock
            // binding on the same row. The product list is sent as a Serializable extra.
            if (stList.get(position).getFree_sample_lst() != null) {

                VisitFreeSampleModel free_sample = stList.get(position).getFree_sample_lst();
                setVerifyClick(holder.linarstockimg, free_sample.getModule(), free_sample.getSup_name(), "", free_sample.getFreesample_latitude(), free_sample.getFreesample_longitude(), free_sample.getActivity_verify(), "", free_sample.getLatitude(), free_sample.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stList.get(position).getFree_sample_lst().getSample_id() != null) {
                            Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                            intent.putExtra("free_sample_id", Integer.parseInt(stList.get(position).getFree_sample_lst().getSample_id()));
                            intent.putExtra("user_fname", stList.get(position).getFree_sample_lst().getUser_fname());
                            intent.putExtra("add_dt", stList.get(position).getFree_sample_lst().getAdd_dt());
                            intent.putExtra("product_detail2", (Serializable) stList.get(position).getFree_sample_lst().getProducts());
                            startActivity(intent);
                        }
                    }
                });
                setFreeSample(holder, stList.get(position).getFree_sample_lst());
                if (free_sample.getActivity_verify() != null) {
                    if (free_sample.getActivity_verify()) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

            }


            // Collections always pass true as the verified flag to the map, while the icon follows
            // the string flag, showing verified only for exactly "true".
            if (stList.get(position).getSup_collection_lst() != null) {
                setCollection(holder, stList.get(position).getSup_collection_lst());
                SupplierVisitCollectionModel collection = stList.get(position).getSup_collection_lst();
                setVerifyClick(holder.linarstockimg, "", "", "", String.valueOf(collection.getColl_latitude()), String.valueOf(collection.getColl_longitude()), true, "", String.valueOf(collection.getColl_latitude()), String.valueOf(collection.getColl_longitude()));
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        intent.putExtra("coll_id", stList.get(position).getSup_collection_lst().getCollection_id());
                        startActivity(intent);
                    }
                });
                if (collection.getActivity_verify() != null) {
                    if (collection.getActivity_verify().equals("true")) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            // Taps also read the user name and return date from the nested sup_returns_info, so
            // that object must be present when a return carries an id.
            if (stList.get(position).getSup_return_lst() != null) {

                setReturn(holder, stList.get(position).getSup_return_lst());
                SupplierReturnList returnList = stList.get(position).getSup_return_lst();
                setVerifyClick(holder.linarstockimg, returnList.getModule(), returnList.getSup_name(), "", returnList.getReturns_latitude(), returnList.getReturns_longitude(), returnList.getActivity_verify(), "", returnList.getLatitude(), returnList.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stList.get(position).getSup_return_lst().getReturns_id() != null) {
                            Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                            intent.putExtra("returns_id", Integer.parseInt(stList.get(position).getSup_return_lst().getReturns_id()));
                            intent.putExtra("return_name", stList.get(position).getSup_return_lst().getSup_returns_info().getUser_fname());
                            intent.putExtra("return_date", stList.get(position).getSup_return_lst().getSup_returns_info().getReturns_date());
                            startActivity(intent);
                        }
                    }
                });
                if (returnList.getActivity_verify() != null) {
                    if (returnList.getActivity_verify()) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            // Taps send the whole supplied product list as a Serializable extra, plus the invoice
            // and consignment fields; the order id string is parsed with Integer.parseInt.
            if (stList.get(position).getOrd_prod_supplied_lst() != null) {

                setProductSuppliy(holder, stList.get(position).getOrd_prod_supplied_lst());
                Visit_OrderSupply ord_prod_suppliedlst = stList.get(position).getOrd_prod_supplied_lst();

                setVerifyClick(holder.linarstockimg, ord_prod_suppliedlst.getModule(), "", "", ord_prod_suppliedlst.getOrd_supplied_latitude(), ord_prod_suppliedlst.getOrd_supplied_longitude(), ord_prod_suppliedlst.getActivity_verify(), "", ord_prod_suppliedlst.getLatitude(), ord_prod_suppliedlst.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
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
                if (ord_prod_suppliedlst.getActivity_verify() != null) {
                    if (ord_prod_suppliedlst.getActivity_verify()) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            // Taps on the time text and on the image both open the survey result screen; the time
            // text sends cust_name as user_name, the image sends sup_name.
            if (stList.get(position).getSurvey_lst() != null) {
                setSurvey(holder, stList.get(position).getSurvey_lst());
                final SurveyModelQuestion.Survey model = stList.get(position).getSurvey_lst();
                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getSurvey_latitude(), model.getSurvey_longitude(), model.isActivity_verify(), "", model.getLatitude(), model.getLongitude());
                holder.tv_stock_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getSup_id()));
                        map.put("user_name", model.getCust_name());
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
                    public void onClick(View v) {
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
                if (model.isActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            // Feedback and geolocation only fill the shared text views; no tap handler or
            // verification icon is set for them here.
            if (stList.get(position).getFeedback_list() != null) {
                setFeedback(holder, stList.get(position).getFeedback_list());

            }
            if (stList.get(position).getSup_geolocation_lst() != null) {
                setGeoLocation(holder, stList.get(position).getSup_geolocation_lst());

            }
            // The live-image icon uses the adapter-wide verification flag, while the map link uses
            // the item's own flag parsed from text, where anything other than "true", ignoring
            // case, counts as false.
            if (stList.get(position).getSup_liveimage_lst() != null) {
                System.out.println("Live Image DataListyNulll### " + stList.get(position).getSup_liveimage_lst());
                setLiveImage(holder, stList.get(position).getSup_liveimage_lst());
                if (activityVerify != null) {
                    if (activityVerify) {
                        holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
                SuppliyerLiveImageModel liveImageModel = stList.get(position).getSup_liveimage_lst();
                boolean flag = false;
                if (liveImageModel.getActivity_verify() != null) {
                    flag = Boolean.parseBoolean(liveImageModel.getActivity_verify());
                }
                setVerifyClick(holder.lineaarImage, stList.get(position).getSup_liveimage_lst().getModule(), liveImageModel.getSup_name(), "", liveImageModel.getImg_latitude(), liveImageModel.getImg_longitude(), flag, "", liveImageModel.getLatitude(), liveImageModel.getLongitude());

                holder.linerimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the image asks the host to move to its live image view, and only
                        // when the host is a SupplierSubActivity.
                        if (getActivity() instanceof SupplierSubActivity) {
                            ((SupplierSubActivity) getActivity()).setMoveLiveImage();
                        }

                    }
                });

            }
            // The last row also shows the visit exit
            if (position == stList.size() - 1) {
                // Exit time for the last row. For field visits, tapping the exit area opens the
                // checkout summary with an empty note; otherwise the area is made non-clickable.
                holder.tv_exitTIme.setText(Utils.getDate(outTime));
                System.out.println("Values in Exit ");
                holder.rel_exit.setVisibility(View.VISIBLE);
                if (type_flag) {
                    holder.rel_exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(new Intent(getContext(), Exit_CheckOutActivity.class).putExtra("CustName", sup_name)
                                    .putExtra("Visit outCome", visit_outCome).putExtra("visit_out_date_time", Utils.getDate(outTime)).putExtra("Duration", Duration).putExtra("SaleManName", User_fname)
                                    .putExtra("Note", "").putExtra("nextvisitdate", NextVisitDate).putExtra("nextvisitpurpose", NextVisitPurpose).putExtra("visit_outcome_pic", Visit_outcome_image));
                        }
                    });
                } else {
                    holder.linerlayout.setClickable(false);
                    holder.rel_exit.setClickable(false);

                }
            } else {
                System.out.println("Values in Exit Out");
                holder.rel_exit.setVisibility(View.GONE);
            }
        }

        /**
         * One row per sub-activity; a "No Activity" placeholder counts as a row, so it still gets
         * the entry and exit lines.
         */
        @Override
        public int getItemCount() {
            return stList.size();
        }

        /**
         * Holds every view any section may need; all rows use the same layout, so every id
         * resolves for every row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linerimg_order;
            LinearLayout linerlayout;
            LinearLayout linerimg_stock;
            LinearLayout linerimg;
            LinearLayout linear_entry, linear_exit;
            LinearLayout lineaarImage;
            LinearLayout linearplaceorder;
            TextView tv_entry, tv_exit;
            TextView tv_exitTIme;
            RelativeLayout rel_entry, rel_exit, orderPlace, orderstock, rel_livePic;
            ImageView img2;
            TextView tv_stock;
            TextView tv_stock_time;
            TextView stockdesc;
            TextView tv_LiveImage;
            TextView tv_LiveTime;
            ImageView imageview1;
            TextView tv_ordername;
            TextView tv_order_time;
            TextView order_desc;
            TextView live_img_text;
            ImageButton iv_verify_entry, iv_verify_exit, iv_verify_stack, iv_verify_liveimage, iv_verify_placeorder;
            LinearLayout linarstockimg;

            public ViewHolder(View v) {
                super(v);
                linerlayout = (LinearLayout) v.findViewById(R.id.linerlayout);
                linerimg_order = (LinearLayout) v.findViewById(R.id.linerimg_order);
                linerimg_stock = (LinearLayout) v.findViewById(R.id.linerimg_stock);
                rel_entry = (RelativeLayout) v.findViewById(R.id.rel_entry);
                orderPlace = (RelativeLayout) v.findViewById(R.id.orderPlace);
                rel_livePic = (RelativeLayout) v.findViewById(R.id.rel_livePic);
                rel_exit = (RelativeLayout) v.findViewById(R.id.rel_exit);
                orderstock = (RelativeLayout) v.findViewById(R.id.orderstock);

                iv_verify_entry = (ImageButton) v.findViewById(R.id.iv_verify_entry);
                img2 = (ImageView) v.findViewById(R.id.img2);
                linear_entry = (LinearLayout) v.findViewById(R.id.linear_entry);
                linearplaceorder = (LinearLayout) v.findViewById(R.id.linearplaceorder);
                tv_entry = (TextView) v.findViewById(R.id.tv_entry);
                tv_exitTIme = (TextView) v.findViewById(R.id.tv_exitTIme);
                tv_ordername = (TextView) v.findViewById(R.id.tv_ordername);
                tv_order_time = (TextView) v.findViewById(R.id.tv_order_time);
                order_desc = (TextView) v.findViewById(R.id.order_desc);
                iv_verify_liveimage = (ImageButton) v.findViewById(R.id.iv_verify_liveimage);
                iv_verify_placeorder = (ImageButton) v.findViewById(R.id.iv_verify_placeorder);
                lineaarImage = (LinearLayout) v.findViewById(R.id.lineaarImage);
                tv_LiveImage = (TextView) v.findViewById(R.id.tv_LiveImage);
                tv_LiveTime = (TextView) v.findViewById(R.id.tv_LiveTime);
                live_img_text = (TextView) v.findViewById(R.id.live_img_text);
                imageview1 = (ImageView) v.findViewById(R.id.imageview1);

                linerimg = (LinearLayout) v.findViewById(R.id.linerimg);
                tv_exit = (TextView) v.findViewById(R.id.tv_exit);
                tv_exitTIme = (TextView) v.findViewById(R.id.tv_exitTIme);
                linear_exit = (LinearLayout) v.findViewById(R.id.linear_exit);
                iv_verify_exit = (ImageButton) v.findViewById(R.id.iv_verify_exit);
                linarstockimg = (LinearLayout) v.findViewById(R.id.linarstockimg);
                tv_stock_time = (TextView) v.findViewById(R.id.tv_stock_time);
                stockdesc = (TextView) v.findViewById(R.id.stockdesc);
                tv_stock = (TextView) v.findViewById(R.id.tv_stock);
                iv_verify_stack = (ImageButton) v.findViewById(R.id.iv_verify_stack);
            }
        }

        /**
         * Order header: the status name as title, the formatted add time, and a one-line summary
         * from setOrderPlaceData.
         */
        private void setOrderData(ViewHolder viewHolder, SupplierOrderListModel model) {
            System.out.println("Set the Order## " + model.getStatus_name());
            viewHolder.orderPlace.setVisibility(View.VISIBLE);
            viewHolder.tv_ordername.setText("Order " + model.getStatus_name());
            viewHolder.tv_order_time.setText(Utils.getDate(model.getAdd_dt()));
            setOrderPlaceData(model, viewHolder.order_desc);

        }

        /**
         * Return header with the returns id and add time; the text comes from the nested product
         * list and the reason.
         */
        private void setReturn(ViewHolder viewHolder, SupplierReturnList model) {
            System.out.println("Set the Order## " + model.getAdd_dt());
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Return # " + model.getReturns_id());
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setReturnFun(model.getSup_returns_info().getProd_qty_of_sup_returns(), model.getReason(), viewHolder.stockdesc);

        }

        /**
         * Feedback header uses the feedback user id as its number, followed by name, rating and
         * comments.
         */
        private void setFeedback(ViewHolder viewHolder, VisitFeedbackModel model) {
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Feedback # " + model.getFdbk_user_id());
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setFeedbackData(model, viewHolder.stockdesc);
        }

        /**
         * Surveys fill only the title and the time; there is no description text for them.
         */
        private void setSurvey(ViewHolder viewHolder, SurveyModelQuestion.Survey model) {
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Survey # " + model.getSurvey_id());
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
        }

        /**
         * Live images use their own section, rel_livePic, so they can appear alongside a
         * stock-type section on the same row.
         */
        private void setLiveImage(ViewHolder viewHolder, SuppliyerLiveImageModel model) {
            viewHolder.rel_livePic.setVisibility(View.VISIBLE);
            viewHolder.tv_LiveImage.setText("Live Image # ");
            viewHolder.tv_LiveTime.setText(Utils.getDate(model.getAdd_dt()));
            setLiveImagedata(model, viewHolder);
        }

        /**
         * Geolocation fills the shared stock section with a two-line latitude and longitude text.
         */
        private void setGeoLocation(ViewHolder viewHolder, VisitGeoLocationModel model) {
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("GeoLocation # ");
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setGeoLocation(model, viewHolder.stockdesc);
        }

        /**
         * Supply header uses the order id as its number and the add time as its time.
         */
        private void setProductSuppliy(ViewHolder viewHolder, Visit_OrderSupply model) {
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Product Supplied # " + model.getOrd_id());
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setOrderSupplied(model, viewHolder.stockdesc);
        }

        /**
         * Collections use getDate, not an add time, for the time shown.
         */
        private void setCollection(ViewHolder viewHolder, SupplierVisitCollectionModel model) {
            System.out.println("Set the Order## " + model.getDate());
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Collection ");
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getDate()));
            setCollectionData(model, viewHolder.stockdesc);
        }

        /**
         * Free samples show only a title, the add time and the product count.
         */
        private void setFreeSample(ViewHolder viewHolder, VisitFreeSampleModel model) {
            System.out.println("Set the Order## " + model.getAdd_dt());
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Free Sample");
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setProductFreeSample(model.getProducts(), viewHolder.stockdesc);
        }

        /**
         * Stock shows "Order Stock" as title with the product count from the nested stock info.
         */
        private void setStockData(ViewHolder viewHolder, VisitSupplierStockModel model) {
            System.out.println("Set the Order## " + model.getAdd_dt());
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Order Stock");
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setprod_qty_of_cust_stock(model.getSup_stock_info().getProd_qty_of_sup_stock(), viewHolder.stockdesc);
        }

        /**
         * Shows the uploader's name and loads the live image; the else branch cancels any pending
         * load so a recycled row does not later receive another row's image.
         */
        private void setLiveImagedata(SuppliyerLiveImageModel model, ViewHolder viewHolder) {
            viewHolder.live_img_text.setText(model.getUser_fname());
            // An image is requested only for a non-empty URL. Otherwise imageview1 is cleared.
            if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                Picasso.with(getContext()).load(model.getLiveimage()).placeholder(R.drawable.img_fullsize).into(viewHolder.imageview1);
            } else {
                Picasso.with(getContext()).cancelRequest(viewHolder.imageview1);
                viewHolder.imageview1.setImageDrawable(null);
            }
        }

        /**
         * Two lines, for example "Latitude: 12.5\nLongitude: 77.1".
         */
        private void setGeoLocation(VisitGeoLocationModel geoLocationModel, TextView textView) {
            String location = "Latitude: " + geoLocationModel.getLatitude() + "\nLongitude: " + geoLocationModel.getLongitude();
            textView.setText(location);
        }


        /**
         * Three lines: user name, rating and comments of the feedback.
         */
        private void setFeedbackData(VisitFeedbackModel feedbackModel, TextView textView) {
            String feedbackinfo = "User Name: " + feedbackModel.getFdbk_user_name() + "\nRating: " + feedbackModel.getFdbk_rating() + "\nComments: " + feedbackModel.getFdbk_comments();
            textView.setText(feedbackinfo);
        }

        /**
         * Shows invoice amount, date and number with the count of supplied products; for example
         * three products end the text with "Total product : 3".
         */
        private void setOrderSupplied(Visit_OrderSupply visitOrderSupply, TextView textView) {

            String orderSupplied = "";
            int productQTY = 0;
            for (Visit_OrderSupply.Product prd : visitOrderSupply.getProduct()) {
                productQTY++;
                orderSupplied += "\nProduct Name: " + prd.getProd_name();
            }
            orderSupplied = "Invoice amount: " + visitOrderSupply.getInvoice_amount() + "\nInvoice date: " + visitOrderSupply.getInvoice_date() + "\nInvoice invoice no: " + visitOrderSupply.getInvoice_no() + "\nTotal product : " + productQTY;
            textView.setText(orderSupplied);
        }

        /**
         * Shows the return reason and the number of product lines, for example "Reason: Damaged
         * \nTotal product no: 2".
         */
        private void setReturnFun(ArrayList<SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn> prod_qty_of_sup_stock, String reason, TextView textView) {
            String productName = "";
            int productQTY = 0;
            for (SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn bean1 : prod_qty_of_sup_stock) {
                productQTY++;
                productName += "\nProduct Name: " + bean1.getProd_name();
            }
            productName = "Reason: " + reason + " \nTotal product no: " + productQTY;
            textView.setText(productName);
        }

        /**
         * Builds "Order #<company order id>, <amount>(<n>items)". Example: comp_ord_id 15, total
         * "250" and 3 products give "Order #15, " then the formatted 250 and "(3items)". The
         * amount part stays blank when the total is null or empty.
         */
        private void setOrderPlaceData(SupplierOrderListModel model, TextView tv_order_desc) {
            String amount = "";
            String prodName = "";
            int ciunt = 0;
            for (SupplierOrderListModel.products products : model.getProducts()) {
                ciunt++;
                prodName += "\nProduct Name: " + products.getProd_name();
            }
            // parseDouble needs a numeric total; it throws on any other non-empty text.
            if (model.getOrd_total_amount() != null && !model.getOrd_total_amount().isEmpty() && !model.getOrd_total_amount().equals("") && !model.getOrd_total_amount().equals(null)) {
                amount = Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(model.getOrd_total_amount()));
            }
            amount = "Order #" + model.getComp_ord_id() + ", " + amount + "(" + ciunt + "items)";
            tv_order_desc.setText(amount);
        }

        /**
         * Sums collected amounts, truncating to int after each addition, and lists the invoice
         * ids. Example: 10.5 and 20.75 give (int)10.5 = 10, then (int)(10 + 20.75) = 30, shown as
         * "TotalCollection: 30\nInvoice Id: Invoice #7, Invoice #9".
         */
        private void setCollectionData(SupplierVisitCollectionModel visitCollectionModel, TextView txt_des) {
            int totalcollectAmount = 0;
            List<String> invoiceIdList = new ArrayList<>();
            for (int i = 0; i < visitCollectionModel.getCollection_invoices().size(); i++) {
                totalcollectAmount = (int) (totalcollectAmount + visitCollectionModel.getCollection_invoices().get(i).getCollected_amount());
                invoiceIdList.add("Invoice #" + visitCollectionModel.getCollection_invoices().get(i).getInvoice_id());
            }
            String totalCollectAmountData = "TotalCollection: " + totalcollectAmount + "\nInvoice Id: " + TextUtils.join(", ", invoiceIdList);
            txt_des.setText(totalCollectAmountData);
        }

        /**
         * Only the product count reaches the text, for example 4 products show "Total product no:
         * 4".
         */
        private void setProductFreeSample(List<VisitFreeSampleModel.products> bean, TextView textView) {
            String productName = "";
            int productQTY = 0;
            for (VisitFreeSampleModel.products bean1 : bean) {
                productQTY++;
                productName += "ProductName: " + bean1.getProd_name() + "\n";
            }
            productName = "Total product no: " + productQTY;
            textView.setText(productName);
        }

        /**
         * Same as the free sample text: only the number of stock product lines is shown.
         */
        private void setprod_qty_of_cust_stock(ArrayList<VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo> bean, TextView textView) {
            String productName = "";
            int productQTY = 0;
            for (VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo bean1 : bean) {
                productQTY++;
                productName += "ProductName: " + bean1.getProd_name() + "\n";
            }

            productName = "Total product no: " + productQTY;
            textView.setText(productName);
        }

    }

    /**
     * Expandable list adapter used to visualized section divided by date.
     */

    private class ExpandableListAdapter extends BaseExpandableListAdapter implements
            VisitDetailsSupplierAdapter.onClick {

        /**
         * Created once from the adapter's context and used for every header and child layout.
         */
        private LayoutInflater infalInflater;

        /**
         * Kept by reference; bindAdapter builds a fresh list and adapter each time, so no list is
         * shared between binds.
         */
        private ArrayList<ActivityModel> models;
        /**
         * Child view type ids. getChildTypeCount returns 12, so every id up to TYPE_REMOTE_ITEM
         * (11) is a valid ListView view type, with 10 left unassigned.
         */
        private final static int TYPE_ORDER_ITEM = 0;
        private final static int TYPE_STOCK_ITEM = 1;
        private final static int TYPE_VISIT_ITEM = 2;
        private final static int TYPE_RETURN_ITEM = 3;
        private final static int TYPE_COLLECTION_ITEM = 4;
        private final static int TYPE_SUPPLIED_ITEM = 5;
        private final static int TYPE_FEEDBACK_ITEM = 6;
        private final static int TYPE_FREESAMPLE_ITEM = 7;
        private final static int TYPE_LIVE_IMAGE_ITEM = 8;
        private final static int TYPE_COMMENT_ITEM = 9;
        private final static int TYPE_REMOTE_ITEM = 11;

        public ExpandableListAdapter(Context context, ArrayList<ActivityModel> models) {
            this.models = models;
            infalInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group must have a non-null child list; bindAdapter always sets one, possibly
            // empty.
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
         * Classifies a child by its model class; anything not matched, ReturnModel included, maps
         * to TYPE_RETURN_ITEM. The type picks both the inflated layout and the binding branch, and
         * ListView only hands back convert views of the same type.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            int retType = 0;
            if (getChild(groupPosition, childPosition) instanceof OrderModel) {
                retType = TYPE_ORDER_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof VisitModel) {
                retType = TYPE_VISIT_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof RemoteVisitModel) {
                retType = TYPE_REMOTE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof StockModel) {
                retType = TYPE_STOCK_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof CollectionModel) {
                retType = TYPE_COLLECTION_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof SuppliedModel) {
                retType = TYPE_SUPPLIED_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof FeedBackModel) {
                retType = TYPE_FEEDBACK_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof FreeSampleModel) {
                retType = TYPE_FREESAMPLE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof LiveImageModel) {
                retType = TYPE_LIVE_IMAGE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof CommentModel) {
                retType = TYPE_COMMENT_ITEM;
            } else {
                retType = TYPE_RETURN_ITEM;
            }
            return retType;
        }

        /**
         * Header row showing the date key. Each time a header is inflated rather than reused,
         * every group is expanded, so all date sections show their rows without a tap.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final String header = getGroup(groupPosition);
            if (convertView == null) {
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);
                // keep every date section expanded
                ExpandableListView list = ((ExpandableListView) parent);
                for (int i = 0; i < models.size(); i++) {
                    list.expandGroup(i);
                }
            }

            ((TextView) convertView.findViewById(R.id.text1)).setText(header);
            // Setting any listener, even null, marks the header clickable, so the header consumes
            // taps and its group is not collapsed by them.
            convertView.setOnClickListener(null);
            return convertView;
        }

        /**
         * Builds or reuses a child row by type: a fresh view gets a ViewHolder filled for that
         * type's layout and stored as its tag, a reused one returns its tag. The matching branch
         * below then binds the model and installs new listeners on each call.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView,
                                 ViewGroup parent) {
            Object childItem = getChild(groupPosition, childPosition);
            int type = getChildType(groupPosition, childPosition);
            ViewHolder viewHolder = null;
            // tracks whether the visit detail list is expanded
            final Boolean[] flag = {false};
            if (convertView == null) {
                viewHolder = new ViewHolder();
                switch (type) {
                    case 0:
                        convertView = infalInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
                        viewHolder.txt_orderby = (TextView) convertView.findViewById(R.id.txt_orderby);
                        viewHolder.txt_order_status = (TextView) convertView.findViewById(R.id.txt_order_status);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.txt_order_qty = (TextView) convertView.findViewById(R.id.txt_order_qty);
                        viewHolder.txt_assign_supplier = (TextView) convertView.findViewById(R.id.txt_assign_supplier);
                        viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        viewHolder.txt_line = (TextView) convertView.findViewById(R.id.txt_line);
                        viewHolder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 1:
                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 2:
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.txt_custname = (TextView) convertView.findViewById(R.id.txt_custname);
                        // The customer name line is hidden for visits; txt_for carries the user's
                        // name instead.
                        viewHolder.txt_custname.setVisibility(View.GONE);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        viewHolder.visit_recycleview_display =
                                (RecyclerView) convertView.findViewById(R.id.recycleview_display);
                        viewHolder.recycler_visitDetails =
                                (RecyclerView) convertView.findViewById(R.id.recycler_visitDetails);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.visit_tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        viewHolder.frameDurationdiffernt =
                                (FrameLayout) convertView.findViewById(R.id.frameDurationdiffernt);
                        viewHolder.cardnextvisittime = (CardView) convertView.findViewById(R.id.cardnextvisittime);
                        viewHolder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        viewHolder.tv_durationtimediffent =
                                (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        viewHolder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        viewHolder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        viewHolder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        viewHolder.text_description = (TextView) convertView.findViewById(R.id.text_description);
                        viewHolder.tv_readmore = (TextView) convertView.findViewById(R.id.tv_readmore);
                        viewHolder.linear_description =
                                (RelativeLayout) convertView.findViewById(R.id.linear_description);
                        viewHolder.img_questionmark =
                                (ImageView) convertView.findViewById(R.id.img_questionmark);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 3:
                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 4:
                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 5:
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 6:
                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 7:
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 8:
                        convertView = infalInflater.inflate(R.layout.row_view_live_image, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_live_image);
                        viewHolder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(viewHolder);
                        break;
                    case 9:
                        convertView = infalInflater.inflate(R.layout.row_view_comment, parent, false);
                        viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.txt_readMore = (ReadMoreTextView) convertView.findViewById(R.id.txt_readMore);
                        viewHolder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        viewHolder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                        viewHolder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        convertView.setTag(viewHolder);
                        break;
                    // Remote rows reuse the visit layout with the title fixed to "Remote Activity"
                    // and the name, help icon, detail title and description hidden at inflation
                    // time; ListView reuses a view only for the same type, so these one-time
                    // changes hold for every reuse.
                    case 11:
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        viewHolder.txt_subtitle =
                                (TextView) convertView.findViewById(R.id.txt_subtitle);
                        viewHolder.txt_subtitle.setText("Remote Activity");
                        viewHolder.img_questionmark =
                                (ImageView) convertView.findViewById(R.id.img_questionmark);
                        viewHolder.img_questionmark.setVisibility(View.GONE);
                        viewHolder.txt_custname =
                                (TextView) convertView.findViewById(R.id.txt_custname);

                        convertView.findViewById(R.id.tv_dtitle).setVisibility(View.GONE);
                        viewHolder.txt_custname.setVisibility(View.GONE);
                        viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        viewHolder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        viewHolder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        viewHolder.visit_recycleview_display =
                                (RecyclerView) convertView.findViewById(R.id.recycleview_display);
                        viewHolder.recycler_visitDetails =
                                (RecyclerView) convertView.findViewById(R.id.recycler_visitDetails);
                        viewHolder.iv_verify = (ImageButton) convertView.findViewById(R.id.iv_verify);
                        viewHolder.visit_tv_durationtime =
                                (TextView) convertView.findViewById(R.id.tv_durationtime);
                        viewHolder.frameDurationdiffernt =
                                (FrameLayout) convertView.findViewById(R.id.frameDurationdiffernt);
                        viewHolder.cardnextvisittime =
                                (CardView) convertView.findViewById(R.id.cardnextvisittime);
                        viewHolder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        viewHolder.tv_durationtimediffent =
                                (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        viewHolder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        viewHolder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        viewHolder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        viewHolder.text_description =
                                (TextView) convertView.findViewById(R.id.text_description);
                        viewHolder.tv_readmore = (TextView) convertView.findViewById(R.id.tv_readmore);
                        viewHolder.linear_description =
                                (RelativeLayout) convertView.findViewById(R.id.linear_description);
                        viewHolder.text_description.setVisibility(View.GONE);
                        viewHolder.linear_description.setVisibility(View.GONE);
                        viewHolder.tv_readmore.setVisibility(View.GONE);
                        convertView.setTag(viewHolder);
                        break;
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each branch casts childItem to the class that getChildType matched for this type.
            if (type == 0) {
                final OrderModel orderSupplyItems = (OrderModel) childItem;
                viewHolder.txt_for.setVisibility(View.GONE);
                viewHolder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                // A comp_ord_id of 0 means there is none, so order_id is shown instead.
                viewHolder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(orderSupplyItems.getComp_ord_id() == 0 ? orderSupplyItems.getOrder_id() : orderSupplyItems.getComp_ord_id())));
                // The status text comes from the local database by order id, not from the model's
                // status name, so it relies on the order having been stored or fetched in
                // bindAdapter.
                viewHolder.txt_order_status.setText(db.getOrderStatus(orderSupplyItems.getOrder_id()));
                // The first letter is upper-cased and the rest lower-cased, so "aBC" shows as
                // "Abc". An empty first name is shown as empty.
                viewHolder.txt_orderby.setText(Utils.fromHtml(("<u><font color=#757575>Order placed by</font></u> " + (orderSupplyItems.getOrder_fname().isEmpty() ? "" : orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase()))));
                // The first letter is upper-cased and the rest lower-cased; an empty assigned
                // supplier clears the text so a reused row does not keep the previous one.
                if (!orderSupplyItems.getAssign_sup_name().isEmpty()) {
                    viewHolder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}",
                            orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                } else {
                    viewHolder.txt_assign_supplier.setText("");
                }
                // Shows "items •", the product count and the formatted total; 3 products and 250
                // give "items •3" followed by the formatted 250.
                viewHolder.txt_order_qty.setText("items" + " \u2022" + orderSupplyItems.getTotal_qty() + Utils.getFormattedCurrencyString(mPRefs, orderSupplyItems.getOrd_total_amount()));
                viewHolder.iv_more.setVisibility(View.GONE);
                viewHolder.ll_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), NewOrderHistoryActivity.class);
                        i.putExtra("order_id", orderSupplyItems.getOrder_id());
                        startActivity(i);
                    }
                });
                // The icon is made visible on each bind and set to the placed or error drawable;
                // tapping it opens the map with the order coordinates as the user location and
                // latitude/longitude as the comparison point.
                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (orderSupplyItems.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", orderSupplyItems.getModule());
                        intent.putExtra("user_name", orderSupplyItems.getOrder_fname());
                        intent.putExtra("user_latitude", orderSupplyItems.getOrder_latitude());
                        intent.putExtra("user_longitude", orderSupplyItems.getOrder_longitude());
                        intent.putExtra("cust_sup_name", title);
                        intent.putExtra("cust_sup_type_name", orderSupplyItems.getSup_type_name());
                        intent.putExtra("latitude", orderSupplyItems.getLatitude());
                        intent.putExtra("longitude", orderSupplyItems.getLongitude());
                        intent.putExtra("activity_verified", orderSupplyItems.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", orderSupplyItems.getUser_profile_pic());
                        intent.putExtra("distance", orderSupplyItems.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 1) {
                // Stock rows: name, time and a tap that opens the stock detail; the for-line is
                // hidden.
                final StockModel model = (StockModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);
                viewHolder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), StockDetailActivity.class);
                        i.putExtra("stock_id", model.getStock_id());
                        startActivity(i);
                    }
                });

                // Same icon and map handling as orders, using the stock coordinates as the user
                // location.
                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getStock_latitude());
                        intent.putExtra("user_longitude", model.getStock_longitude());
                        intent.putExtra("cust_sup_name", model.getSup_name());
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 2) {
                // An ArrayIndexOutOfBoundsException or NullPointerException while binding a visit
                // is printed, and the row is returned bound only up to that point.
                try {
                    final VisitModel model = (VisitModel) childItem;
                    viewHolder.txt_for.setText(model.getCust_name());
                    viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                    System.out.println("ValuesGetDateIN"+ model.getVisit_intime() +"out dateout  " + model.getVisit_outtime());
                    // Entry and exit times are formatted separately and shown as "Duration: <in> -
                    // <out>"; the server's own duration, when present, goes into the separate
                    // frame.
                    String getvisitTimeintimeIN =  Utils.getvisitTime(model.getVisit_intime());
                    String getvisitTimeintimeout =  Utils.getvisitTime(model.getVisit_outtime());
                    viewHolder.tv_durationtime.setText("Duration: "+getvisitTimeintimeIN+" - "+getvisitTimeintimeout);
                    System.out.println("ValuesGetDate "+ getvisitTimeintimeIN+"out date "+getvisitTimeintimeout);

                    // "Not Defined" set by bindAdapter is non-empty, so it also shows the card.
                    if (model.getNext_visit_datetime() != null &&
                            !model.getNext_visit_datetime().equals("") &&
                            !model.getNext_visit_datetime().isEmpty()) {
                        viewHolder.cardnextvisittime.setVisibility(View.VISIBLE);
                        viewHolder.tv_nextvisitTime.setText(model.getNext_visit_datetime());
                    } else {
                        viewHolder.cardnextvisittime.setVisibility(View.GONE);
                    }

                    if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                        viewHolder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        viewHolder.tv_durationtimediffent.setText(model.getDuration());
                    } else {
                        viewHolder.frameDurationdiffernt.setVisibility(View.GONE);
                    }

                    viewHolder.linear_description.setVisibility(View.GONE);
                    // Notes that are null, empty or the text "null" hide the description area;
                    // others go through setDescrption.
                    if (model.getNote() != null && !model.getNote().isEmpty() && !model.getNote().equals("") &&
                            !model.getNote().equals("null")) {
                        setDescrption(model.getNote(), viewHolder.tv_readmore, viewHolder.text_description);
                        viewHolder.linear_description.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.linear_description.setVisibility(View.GONE);
                    }

                    // Each bind starts collapsed, grid visible and details hidden; the detail list
                    // is built on each expand tap and hidden again on the next.
                    viewHolder.recycler_visitDetails.setVisibility(View.GONE);
                    viewHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    viewHolder.img_close.setVisibility(View.GONE);
                    final ViewHolder holder = viewHolder;
                    viewHolder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!flag[0]) {
                                flag[0] = true;
                                holder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                holder.visit_recycleview_display.setVisibility(View.GONE);
                                setRecyviewDetails(holder.recycler_visitDetails, model);
                            } else {
                                flag[0] = false;
                                holder.recycler_visitDetails.setVisibility(View.GONE);
                                holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    viewHolder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!flag[0]) {
                                flag[0] = true;
                                holder.recycler_visitDetails.setVisibility(View.GONE);
                                holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                                setRecyviewDetails(holder.recycler_visitDetails, model);
                            } else {
                                flag[0] = false;
                                holder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                holder.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Opens the checkout summary; CustName gets getUser_fname and SaleManName
                    // getCust_name, matching how bindAdapter filled the two.
                    viewHolder.img_questionmark.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getActivity().startActivity(new Intent(getContext(),
                                            Exit_CheckOutActivity.class)
                                            .putExtra("CustName", model.getUser_fname())
                                            .putExtra("Visit outCome", model.getVisit_outcome())
                                            .putExtra("visit_out_date_time", Utils.getDate(model.getVisit_outtime()))
                                            .putExtra("Duration", model.getDuration())
                                            .putExtra("SaleManName", model.getCust_name())
                                            .putExtra("Note", model.getNote())
                                            .putExtra("nextvisitdate", model.getNext_visit_datetime())
                                            .putExtra("nextvisitpurpose", model.getNext_visit_purpose()));
                                }
                            });
                    // Built last, so a failure in the grid does not stop the times and listeners
                    // above from being set.
                    setDisplayRecyview(viewHolder.visit_recycleview_display, model);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (type == 11) {
                // Remote rows bind like visits without note or next-visit data; only
                // ArrayIndexOutOfBoundsException is caught here.
                try {
                final RemoteVisitModel model = (RemoteVisitModel) childItem;
                viewHolder.txt_for.setText(model.getCust_name());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                System.out.println("Remote ValuesGetDateIN" + model.getRemote_intime() + "out dateout  " + model.getRemote_outtime());
                String getvisitTimeintimeIN = Utils.getvisitTime(model.getRemote_intime());
                String getvisitTimeintimeout = Utils.getvisitTime(model.getRemote_outtime());
                viewHolder.tv_durationtime.setText("Duration: " + getvisitTimeintimeIN + " - " + getvisitTimeintimeout);
                System.out.println("ValuesGetDate " + getvisitTimeintimeIN + "out date " + getvisitTimeintimeout);

                // Remote activities have no next visit, so the card is always hidden.
                viewHolder.cardnextvisittime.setVisibility(View.GONE);

                if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                    viewHolder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                    viewHolder.tv_durationtimediffent.setText(model.getDuration());
                } else {
                    viewHolder.frameDurationdiffernt.setVisibility(View.GONE);
                }

                viewHolder.recycler_visitDetails.setVisibility(View.GONE);
                viewHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                viewHolder.img_close.setVisibility(View.GONE);
                final ViewHolder holder = viewHolder;
                viewHolder.img_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!flag[0]) {
                            flag[0] = true;
                            holder.recycler_visitDetails.setVisibility(View.VISIBLE);
                            holder.visit_recycleview_display.setVisibility(View.GONE);
                            setRemoteRecyviewDetails(holder.recycler_visitDetails, model);
                        } else {
                            flag[0] = false;
                            holder.recycler_visitDetails.setVisibility(View.GONE);
                            holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                        }
                    }
                });

                viewHolder.img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!flag[0]) {
                            flag[0] = true;
                            holder.recycler_visitDetails.setVisibility(View.GONE);
                            holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                            setRemoteRecyviewDetails(holder.recycler_visitDetails, model);
                        } else {
                            flag[0] = false;
                            holder.recycler_visitDetails.setVisibility(View.VISIBLE);
                            holder.visit_recycleview_display.setVisibility(View.GONE);
                        }
                    }
                });

                // Fills the summary grid for the remote activity from its sub-activities.
                setRemoteDisplayRecyview(viewHolder.visit_recycleview_display, model);
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }

            }
            else if (type == 3) {
                // Return rows: the detail screen also receives the fragment's supplier id along
                // with the return id, user name and date.
                final ReturnModel model = (ReturnModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);
                viewHolder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), ReturnDetailActivity.class);
                        i.putExtra("selected_sup_id", sup_id);
                        i.putExtra("returns_id", model.getReturns_id());
                        i.putExtra("return_name", model.getUser_fname());
                        i.putExtra("return_date", model.getReturns_date());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getReturn_latitude());
                        intent.putExtra("user_longitude", model.getReturn_longitude());
                        intent.putExtra("cust_sup_name", model.getSup_name());
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 4) {
                // Collection rows open the collection detail by coll_id; the map link uses the
                // collection coordinates as the user location.
                final CollectionModel collectionModel = (CollectionModel) childItem;
                viewHolder.txt_subtitle.setText(collectionModel.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(collectionModel.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);
                viewHolder.llRowCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), CollectionDetailActivity.class);
                        i.putExtra("coll_id", collectionModel.getColl_id());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (collectionModel.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", collectionModel.getModule());
                        intent.putExtra("user_name", collectionModel.getUser_fname());
                        intent.putExtra("user_latitude", collectionModel.getColl_latitude());
                        intent.putExtra("user_longitude", collectionModel.getColl_longitude());
                        intent.putExtra("cust_sup_name", collectionModel.getSup_name());
                        intent.putExtra("cust_sup_type_name", collectionModel.getSup_type_name());
                        intent.putExtra("latitude", collectionModel.getLatitude());
                        intent.putExtra("longitude", collectionModel.getLongitude());
                        intent.putExtra("activity_verified", collectionModel.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", collectionModel.getUser_profile_pic());
                        intent.putExtra("distance", collectionModel.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 5) {
                // Supply rows open the supplied-items history with the invoice and consignment
                // fields of the record.
                final SuppliedModel model = (SuppliedModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);

                viewHolder.ll_visit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        i.putExtra("order_id", model.getOrd_id());
                        i.putExtra("order_supplied_by", model.getUser_fname());
                        i.putExtra("mdf_dt", model.getAdd_dt());
                        // The product extra is the raw JSON text saved by bindAdapter, "[]" when
                        // the record had no product array.
                        i.putExtra("product", model.getProduct());
                        i.putExtra("invoice_no", model.getInvoice_no());
                        i.putExtra("invoice_date", model.getInvoice_date());
                        i.putExtra("comments", model.getComments());
                        i.putExtra("lr_no", model.getLr_no());
                        i.putExtra("invoice_amount", model.getInvoice_amount());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getSupplied_latitude());
                        intent.putExtra("user_longitude", model.getSupplied_longitude());
                        intent.putExtra("cust_sup_name", title);
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 7) {
                // Free sample rows open the placed-sample detail by sample id.
                final FreeSampleModel model = (FreeSampleModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);

                viewHolder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                        i.putExtra("free_sample_id", model.getSample_id());
                        i.putExtra("user_fname", model.getUser_fname());
                        i.putExtra("add_dt", model.getAdd_dt());
                        // product_detail is the raw products JSON kept by bindAdapter, not the
                        // summary text.
                        i.putExtra("product_detail", model.getProduct_detail());
                        startActivity(i);
                    }
                });

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getFree_sample_latitude());
                        intent.putExtra("user_longitude", model.getFree_sample_longitude());
                        intent.putExtra("cust_sup_name", model.getSup_name());
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 8) {
                // Live image rows show the image inline and follow the same verify and map
                // handling as the other rows.
                final LiveImageModel model = (LiveImageModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());
                viewHolder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                viewHolder.txt_for.setVisibility(View.GONE);
                // Same load-or-cancel handling as setLiveImagedata, so a reused row never shows
                // another row's image.
                if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                    Picasso.with(getContext())
                            .load(model.getLiveimage())
                            .placeholder(R.drawable.img_fullsize)
                            .into(viewHolder.iv_live_image);
                } else {
                    Picasso.with(getContext()).cancelRequest(viewHolder.iv_live_image);
                    viewHolder.iv_live_image.setImageDrawable(null);
                }

                viewHolder.iv_verify.setVisibility(View.VISIBLE);
                if (model.isActivity_verify()) {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    viewHolder.iv_verify.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

                viewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                        intent.putExtra("module_name", model.getModule());
                        intent.putExtra("user_name", model.getUser_fname());
                        intent.putExtra("user_latitude", model.getImg_latitude());
                        intent.putExtra("user_longitude", model.getImg_longitude());
                        intent.putExtra("cust_sup_name", model.getSup_name());
                        intent.putExtra("cust_sup_type_name", model.getSup_type_name());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("activity_verified", model.isActivity_verify() ? "Verified" : "Not Verified");
                        intent.putExtra("user_profile_pic", model.getUser_profile_pic());
                        intent.putExtra("distance", model.getDistance());
                        startActivity(intent);
                    }
                });
            } else if (type == 9) {

                // Comment rows show the author, a time line and the comment text, with no verify
                // icon or tap handler.
                CommentModel model = (CommentModel) childItem;
                viewHolder.txt_subtitle.setText(model.getUser_fname());

                if (model.getAdd_dt() != null && !model.getAdd_dt().isEmpty() && !model.getAdd_dt().equalsIgnoreCase("")) {
                    // split("") cuts add_dt into single-character pieces, so the length check only
                    // rules out very short values; for those a bare "Duration: " is shown.
                    String[] values = model.getAdd_dt().split("");
                    if (values != null && values.length > 2) {
                        viewHolder.tv_durationtime.setText("Duration: " + Utils.getvisitTime(model.getAdd_dt()));
                    } else {
                        viewHolder.tv_durationtime.setText("Duration: ");
                    }
                } else {
                    viewHolder.tv_durationtime.setText("Duration: ");
                }
                viewHolder.txt_type.setText("Comment");

                // Comments under 50 characters use the plain text view; longer ones go to the
                // ReadMoreTextView, and the other view is hidden in each case.
                if (model.getComment().length() < 50) {
                    viewHolder.txt_readMore.setVisibility(View.GONE);
                    viewHolder.txt_comment.setVisibility(View.VISIBLE);
                    viewHolder.txt_comment.setText(model.getComment());
                } else {
                    try {
                        viewHolder.txt_readMore.setVisibility(View.VISIBLE);
                        viewHolder.txt_comment.setVisibility(View.GONE);
                        if (model.getComment() != null && !model.getComment().isEmpty() && !model.getComment().equals("")) {
                            viewHolder.txt_readMore.setText(model.getComment());
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
            return convertView;
        }

        /**
         * Same form-opening behaviour as the fragment's own onClickForm.
         */
        @Override
        public void onClickForm(SupplierCustomModel.CustomFormLstBean model) {
            Intent i = new Intent(getContext(), ViewFormSupplier.class);
            i.putExtra("formname", model.getForm_name());
            i.putParcelableArrayListExtra("formList", (ArrayList) model.getCustom_form_values());
            startActivity(i);
        }

        /**
         * Collection taps from a detail adapter built with this class as callback do nothing.
         */
        @Override
        public void onClickCollection(int position) {

        }

        @Override
        public void onclickPos(Model_Brochure model_brochure) {
        }

        /**
         * Ids are plain positions and hasStableIds returns false, so ids carry no identity across
         * refreshes.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildTypeCount() {
            return 12;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }


        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Children report themselves selectable, so the list delivers child click events for them.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * One holder type for every child layout; each layout fills only the fields it has, and the
     * rest stay null for that row.
     */
    private class ViewHolder {
        TextView text_description;
        TextView apkName;
        CardView cardnextvisittime;
        ImageView iv_live_image;
        LinearLayout llRowCollection, ll_order,
                ll_row_stock, ll_visit;
        TextView txt_subtitle;
        TextView txt_custname;
        TextView tv_nextvisitTime;
        TextView txt_line;
        ImageView iv_more;
        ImageView img_questionmark;
        TextView txt_comment;
        TextView txt_date;
        TextView txt_orderby;
        TextView txt_assign_supplier;
        TextView txt_for;
        TextView txt_order_status;
        LinearLayout colapseView;
        TextView tv_durationtime;
        FrameLayout frameDurationdiffernt;
        RelativeLayout linear_description;
        ImageButton iv_verify;
        RelativeLayout rl;
        TextView tv_durationtimediffent, visit_tv_durationtime, txt_order_qty, txt_order_name;
        CheckBox ck1;
        RecyclerView recycler_visitDetails, visit_recycleview_display;
        ReadMoreTextView txt_readMore;
        TextView txt_type;
        ImageView img_open, img_close;
        TextView tv_readmore;
    }


}
