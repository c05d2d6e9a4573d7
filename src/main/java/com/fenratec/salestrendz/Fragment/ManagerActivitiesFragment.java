/*
 * Shows one salesman's field activities in a list grouped by day. The activities are visits,
 * remote visits, orders, stock, returns, collections, supplied orders, free samples, live images
 * and comments, read from the server or from a cached Couchbase Lite document. getData chooses the
 * source. Online, it drops the cached document, and get_User_Activity fetches on a worker thread,
 * stores the data under the salesman id and calls bindAdapter. Offline, it passes the cached JSON
 * to bindAdapter directly. bindAdapter turns each day's entries into models and writes stock,
 * return and collection rows to DatabaseHandler as it goes. Nested visit sub-activities recurse
 * through the four parsing…SubActivity methods and subActivityLocalDB. The sorted days go to the
 * inner ExpandableListAdapter, and reloads come from pull-to-refresh, becoming visible, and local
 * "insert_order" broadcasts while resumed.
 */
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.Arrays;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;
import com.couchbase.lite.Document;
import com.fenratec.salestrendz.OrderPreCloseActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.ProductModel;
import java.util.HashMap;
import java.util.Map;
import android.support.v7.widget.CardView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.fenratec.salestrendz.model.CustomFormModel;
import com.fenratec.salestrendz.model.FeedBackModel;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.model.SupplierCustomModel;
import com.fenratec.salestrendz.CollectionDetailActivity;
import com.fenratec.salestrendz.Exit_CheckOutActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.squareup.picasso.Picasso;
import java.text.MessageFormat;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ManagerActivitiesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class ManagerActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    /**
     * Bundle keys written by newInstance. onCreateView reads back only ARG_PARAM1, into the id
     * field; the two string arguments are stored in the bundle but not read anywhere in this
     * class.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Company id from the "COMPANY_ID" preference, read once in onCreateView and sent with every
     * activity-list request, so a changed preference only takes effect when the view is created
     * again.
     */
    String comp_id;
    /**
     * Fragment-level id taken from the ARG_PARAM1 argument, or 0 when the fragment has no
     * arguments. onClickCollection puts this value into the type_id extra.
     */
    int id;
    /**
     * Day-grouped list. bindAdapter sets a new adapter on it after every successful parse, so its
     * expansion state is rebuilt each time the data loads.
     */
    private ExpandableListView listview;
    /**
     * Host for the order-action sheet built by popupOrderAction. Each action in that sheet
     * dismisses it before, or instead of, starting another screen.
     */
    private BottomSheetLayout bottomSheetLayout;
    /**
     * Loading spinner. getData and get_User_Activity switch it on. bindAdapter, showLoadError, the
     * empty-result branch and the offline branch switch it off, always on the UI thread.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Couchbase Lite database opened in init. It keeps one document per salesman id, whose
     * "UserList" property holds the last fetched data object as JSON text. It stays null when
     * opening fails.
     */
    private Database database;
    /**
     * Handle to the local store for stock, returns, collections, orders, products, customers and
     * suppliers. It is obtained in onCreateView before init runs and is used from both the UI
     * thread and the fetch thread.
     */
    private DatabaseHandler db;
    /**
     * Name passed to openDatabase in init. Because options allow creation, the first run creates a
     * database with this name.
     */
    public static final String DATABASE_NAME = "cb-database";
    /**
     * Because the field is static, the manager survives fragment and view recreation, so later
     * instances skip building a Manager and only open the database by name.
     */
    protected static com.couchbase.lite.Manager manager;
    /**
     * View the list shows when its adapter has no groups. It is attached after every bind and also
     * when the server returns no result object.
     */
    View empty_view;
    /**
     * org_id comes from the "ORGANISATION_ID" preference and is stored with each stock, return and
     * collection row. salesman_id comes from the host activity's "id" extra, is 0 when that extra
     * is absent, and keys both the server request and the cached document.
     */
    int org_id, salesman_id;
    /**
     * Default shared preferences. They supply the user, company and organisation ids, the request
     * token, the currency formatting used by Utils, and the current visit fields written into
     * local rows.
     */
    SharedPreferences mPRefs;
    /**
     * Logged-in user id from "USER_ID", sent as the logged_in_userid query value so the server can
     * relate the request to the caller.
     */
    String user_id;
    /**
     * Non-null only between onResume and onPause. onPause unregisters it and clears the field, so
     * a second pause without a resume does not try to unregister again.
     */
    private BroadcastReceiver broadcastReceiver;


    /**
     * Inflates the layout, gets the handler, wires the views and opens the database, then reads
     * preferences and loads if the page is visible. init must run before getData because getData
     * reads database and swipeRefreshLayout, and the preference reads must come first because
     * get_User_Activity uses mPRefs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View v = inflater.inflate(R.layout.fragment_sales_man_acitivities, container, false);
        // Set before init so that every later database call in this fragment, on any thread, goes
        // through the same handler instance.
        db = DatabaseHandler.getInstance(getActivity());
        init(v);
        // The default preferences file is shared with the rest of the app, which writes the ids
        // and the token read below.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // 0 when the preference was never written. That 0 is then stored with every local stock,
        // return and collection row written during parsing.
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // The salesman whose activities are shown comes from the hosting activity's intent, not
        // from the fragment arguments, so every fragment in that activity shows the same person.
        salesman_id = getActivity().getIntent().getIntExtra("id", 0);
        // An empty default yields a request with an empty logged_in_userid value rather than a
        // crash.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // A page that is already visible when created loads here. setUserVisibleHint only reloads
        // once the fragment is resumed, so a page created hidden waits for that callback instead.
        if (getUserVisibleHint()) {
            getData(String.valueOf(salesman_id), user_id, comp_id);
        }

        // Read after the load has started. getData does not use id, so this order does not change
        // what is loaded.
        int argId = 0;
        if (getArguments() != null) {
            argId = getArguments().getInt(ARG_PARAM1);
        }
        // Only onClickCollection reads this value later.
        id = argId;


        // The caller attaches this view. The receiver is registered later, in onResume.
        return v;
    }


    /**
     * Registers a fresh receiver for local "insert_order" broadcasts each time the fragment
     * resumes. onPause removes it, so registrations and removals always come in pairs and at most
     * one receiver is active.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view under a fixed label on every resume, including returns from detail
        // screens.
        MyApplication.getApplication().trackScreenView("Salesman Activities Fragment");
        // A new anonymous receiver is made each time. It refers to the outer fragment, so it must
        // be unregistered in onPause to release it.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only "insert_order", so this check repeats it. The reload runs
                // only if the fragment is still resumed when the broadcast is delivered.
                if (intent.getAction().equals("insert_order")) {
                    if (ManagerActivitiesFragment.this.isResumed()) {
                        // Uses the ids captured in onCreateView, so the reload asks for the same
                        // salesman and company as the first load.
                        getData(String.valueOf(salesman_id), user_id, comp_id);
                    }
                }

            }
        };

        // LocalBroadcastManager only delivers intents sent through the same manager inside this
        // process, so other apps cannot trigger this reload.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("insert_order"));

    }

    /**
     * Stops reloads while the fragment is paused or covered by a detail screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The null check makes a second call harmless and matches the clear below.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Pager callback for page visibility. super runs first so getUserVisibleHint reports the new
     * value. Before onCreateView, isResumed is false, so no load starts against views that do not
     * exist yet.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        // reload when the fragment becomes visible while resumed
        if (isFragmentVisible_ && isResumed()) {
            getData(String.valueOf(salesman_id), user_id, comp_id);
        }
    }


    /**
     * Opens the Couchbase Lite database, then looks up the list, sheet, empty view and refresh
     * layout in the inflated view and registers this fragment as the refresh listener.
     */
    void init(View v) {

        try {
            // manager is static, created once and shared by all fragments of this class. If
            // opening fails, the stack trace is printed and the view setup below
            // still runs, with database left as before.
            if (manager == null) {
                // The application context is used so the shared Manager is not tied to one
                // activity that may be destroyed.
                manager = new Manager(new AndroidContext(getActivity().getApplicationContext()), Manager.DEFAULT_OPTIONS);
            }
            // New options on every call. Only the create flag is changed from the defaults.
            DatabaseOptions options = new DatabaseOptions();
            // With setCreate(true), openDatabase creates the database when it is missing instead
            // of failing.
            options.setCreate(true);
            database = manager.openDatabase(DATABASE_NAME, options);

        } catch (IOException | CouchbaseLiteException e) {
            e.printStackTrace();
        }


        // Bound once per view. bindAdapter and the empty-result branch attach it to the list as
        // the empty view.
        empty_view = v.findViewById(R.id.ll_empty);
        listview = (ExpandableListView) v.findViewById(R.id.lvExp);
        bottomSheetLayout = (BottomSheetLayout) v.findViewById(R.id.bottomsheet);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // Goes through setColorScheme below, which passes the colour resource to the refresh
        // layout.
        setColorScheme(R.color.theme_color);
        // Pull-to-refresh calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);

    }


    /**
     * Collection callback from the visit-detail adapters. It opens the collections screen in
     * "manager" mode with an empty title. type_id is this.id, the value read from ARG_PARAM1, and
     * not the callback's own parameter.
     */
    @Override
    public void onClickCollection(int id) {
        Intent intent = new Intent(getContext(), CollrctionsDetailActivity.class);
        intent.putExtra("type_id", this.id);
        intent.putExtra("type", "manager");
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /**
     * Pull-to-refresh handler. Online, it keeps the spinner on and reloads, which deletes the
     * cached copy first. Offline, it stops the spinner and shows the no-internet dialog, leaving
     * the current list and the cached document untouched.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getData(String.valueOf(salesman_id), user_id, comp_id);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // getContext is used for the dialog. No load is attempted, not even from the cache;
            // only getData reads the cache.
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
        // The three values are packed into the argument bundle before the fragment is attached, so
        // the framework restores them when it recreates the fragment.
        ManagerActivitiesFragment fragment = new ManagerActivitiesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        // setArguments must run before the fragment is added to a manager, which is why it happens
        // inside the factory.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a note cut short with a toggle, or in full. A non-null text longer than 70 characters
     * shows its first 69 characters and a visible toggle. Anything else is shown whole, with the
     * toggle INVISIBLE, which still takes layout space. For a 100-character note, the first tap
     * shows all 100 characters and "read less", and the next tap returns to 69 characters and
     * "read more".
     */
    private void setDescrption(String description, TextView tv_readmore, TextView tv_description) {
        // The limit is strictly greater than 70, so a note of exactly 70 characters is shown
        // whole, while one of 71 characters is cut to 69.
        if (description != null && description.length() > 70) {
            tv_readmore.setVisibility(View.VISIBLE);
            // substring(0, 69) keeps indexes 0 to 68, which is 69 characters.
            tv_description.setText(description.substring(0, 69));
        } else {
            // INVISIBLE rather than GONE keeps the row height the same whether or not the toggle
            // appears.
            tv_readmore.setVisibility(View.INVISIBLE);
            tv_description.setText(description);
        }

        // A one-element array, so the anonymous listener can change the state; a captured local
        // must be effectively final. A new array is made on every call, so each rebind starts
        // collapsed.
        final boolean[] read_cal = {false};
        // A new listener is set on every call and replaces the one from the row's previous bind,
        // so only the current note is toggled.
        tv_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true means the full text is showing, so this tap collapses it back to the
                // 69-character prefix.
                if (read_cal[0] == true) {
                    read_cal[0] = false;
                    tv_description.setText(description.substring(0, 69));
                    tv_readmore.setText("read more");

                } else {
                    // Expands to the full note and switches the label, so the next tap takes the
                    // branch above.
                    read_cal[0] = true;
                    tv_description.setText(description);
                    tv_readmore.setText("read less");
                }

            }
        });


    }

    /**
     * Builds the grid of activity labels shown on a remote visit row. Each sub-activity adds at
     * most one label, and the list is stored on the model before the adapter reads it. The
     * declared exception is unchecked, and the remote branch of getChildView catches it.
     */
    private void setRemoteDisplayRecyview(RecyclerView recyview, RemoteVisitModel visitModel) throws ArrayIndexOutOfBoundsException {

        // Customer sub-activities take priority. The supplier list is read only when the customer
        // list is null or empty. When both are missing, trackVisitName keeps whatever value it had
        // before.
        if (visitModel.getSub_activities() != null && visitModel.getSub_activities().size() > 0) {
            // New list on each call, so repeated binds of the same model never add labels twice.
            List<String> activityList = new ArrayList<>();
            System.out.println("Remote CustomerRemote Title Size##" + " " + visitModel.getSub_activities().size());
            for (VisitSubActivititModel model : visitModel.getSub_activities()) {
                // The first non-null list in this fixed order picks the label, so a sub-activity
                // carrying both stock and order lists yields only "Stock". A sub-activity with
                // none of these lists, such as the "No Activity" placeholder, adds nothing.
                // Sub-activities [stock, order, stock] give "Stock", "Order", "Stock".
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

            // Replaces any earlier label list on the model; it does not append to it.
            visitModel.setTrackVisitName(activityList);
        } else if (visitModel.getSuppliersub_activities() != null && visitModel.getSuppliersub_activities().size() > 0) {
            List<String> activityList = new ArrayList<>();
            System.out.println("Remote Supplier Title Size##" + " " + visitModel.getSuppliersub_activities().size());
            // Same fixed order as the customer branch, but reading the supplier-prefixed stock,
            // collection, live image, return and geolocation lists.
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


        // Fixed size tells the RecyclerView that item changes do not alter its own size, so it can
        // skip a relayout.
        recyview.setHasFixedSize(true);
        // Nested scrolling is off so the small grid does not take scroll gestures from the
        // enclosing list.
        recyview.setNestedScrollingEnabled(false);
        // Row views are reused, so this method runs on every bind. The tag marks a RecyclerView
        // that already has the spacing decoration; without it, each rebind would add one more
        // decoration and widen the gaps.
        if (recyview.getTag() == null) {
            recyview.addItemDecoration(new SpacesItemDecoration(1, 2));
            recyview.setTag(Boolean.TRUE);
        }
        // Three labels per grid row. A new layout manager and adapter are set on every bind, so
        // nothing from the previous row remains.
        recyview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter receives the list stored on the model a moment earlier. That list may be
        // null if neither sub-activity list was ever filled.
        recyview.setAdapter(new VisitActivityViewActivity(visitModel.getTrackVisitName(), getContext()));
    }


    /**
     * Fills the expanded detail list of a supplier remote visit. An empty sub-activity list is
     * replaced by one "No Activity" placeholder so the adapter has a row to show; a null list is
     * passed on as null. The picture and coordinate slots get empty strings, and the boolean slot
     * gets false where on-site visits pass true.
     */
    private void setRemoteSupplierRecyviewDetails(RecyclerView recyview, RemoteVisitModel visitModel) throws ArrayIndexOutOfBoundsException {


        // Vertical linear layout, built on every expansion, because the view may come from another
        // row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);


        // Only an empty list is replaced. The replacement is a new mutable list, so the fixed-size
        // list from Arrays.asList is never modified.
        if (visitModel.getSuppliersub_activities() != null && visitModel.getSuppliersub_activities().size() == 0) {
            System.out.println("Sub Activity List Size " + visitModel.getSuppliersub_activities().size());
            List<SupplierVisitSubActivititModel> models = new ArrayList<>();
            SupplierVisitSubActivititModel noActivityModel = new SupplierVisitSubActivititModel();
            noActivityModel.setNoActivity("No Activity");
            models.add(noActivityModel);
            // This change stays on the model, so a later call to setRemoteDisplayRecyview sees one
            // entry with no lists and builds an empty label grid.
            visitModel.setSuppliersub_activities(models);
        }

        if (visitModel.getSuppliersub_activities() != null) {
            System.out.println("Sub Activity List Size " + visitModel.getSuppliersub_activities().size());
        }

        // The cust_name slot holds the supplier name here, because bindAdapter stores sup_name
        // into cust_name for supplier remote entries.
        VisitDetailsSupplierAdapter visitDetailsSupplierAdapter = new VisitDetailsSupplierAdapter("", "", "",
                visitModel.getUser_fname(), visitModel.getSuppliersub_activities(), getContext(), visitModel.getRemote_intime(), visitModel.getRemote_outtime(),
                visitModel.getActivity_verify(), visitModel.getCust_name(),
                "", "", false, visitModel.getDuration(), "", "", "", "", "",
                mPRefs, ManagerActivitiesFragment.this);

        // Set after the placeholder step, so the adapter always receives the final list for this
        // model.
        recyview.setAdapter(visitDetailsSupplierAdapter);
    }


    /**
     * Customer counterpart of the method above. An empty sub-activity list becomes a single "No
     * Activity" placeholder. A VisitDetailsCustomerAdapter is then built with the remote in and
     * out times, empty strings for absent visit data, and 0 for the extra int argument the
     * customer adapter takes.
     */
    private void setRemoteRecyviewDetails(RecyclerView recyview, RemoteVisitModel visitModel) throws ArrayIndexOutOfBoundsException {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);

        if (visitModel.getSub_activities() != null) {
            System.out.println("Sub Activity List Size " + visitModel.getSub_activities().size());
        }

        // The placeholder is stored on the model and stays there for the life of the parsed data,
        // until the next load builds new models.
        if (visitModel.getSub_activities() != null && visitModel.getSub_activities().size() == 0) {
            System.out.println("Sub Activity List Size " + visitModel.getSub_activities().size());
            List<VisitSubActivititModel> models = new ArrayList<>();
            VisitSubActivititModel noActivityModel = new VisitSubActivititModel();
            noActivityModel.setNoActivity("No Activity");
            models.add(noActivityModel);
            visitModel.setSub_activities(models);
        }


        // This fragment is passed as the callback, so collection, form and brochure clicks in the
        // adapter come back here.
        VisitDetailsCustomerAdapter visitDetailsCustomerAdapter = new VisitDetailsCustomerAdapter("", "", "",
                visitModel.getUser_fname(), visitModel.getSub_activities(), getContext(), visitModel.getRemote_intime(),
                visitModel.getRemote_outtime(),
                visitModel.getActivity_verify(), visitModel.getCust_name(), "", "", false, visitModel.getDuration(),
                "", "", "", "", "", 0, mPRefs,
                ManagerActivitiesFragment.this);

        recyview.setAdapter(visitDetailsCustomerAdapter);
    }

    /**
     * On-site visit version of setRemoteDisplayRecyview. It reads getSuplliper_sub_activities for
     * suppliers, and the same label order, priority and decoration tag rule apply.
     */
    private void setDisplayRecyview(RecyclerView recyview, VisitModel visitModel) throws ArrayIndexOutOfBoundsException {

        // An empty customer list falls through to the supplier list. A list holding only the
        // placeholder passes this test, finds no lists on the placeholder, and yields an empty
        // label list.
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

            // Stored so that getTrackVisitName below returns the list just built.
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

            // Overwrites the previous label list, as in the customer branch.
            visitModel.setTrackVisitName(activityList);
        }


        // Same reuse guard as for remote rows: the tag keeps exactly one spacing decoration per
        // RecyclerView.
        recyview.setHasFixedSize(true);
        recyview.setNestedScrollingEnabled(false);
        if (recyview.getTag() == null) {
            recyview.addItemDecoration(new SpacesItemDecoration(1, 2));
            recyview.setTag(Boolean.TRUE);
        }
        recyview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // New adapter on each bind with the current labels; an empty list gives an empty grid.
        recyview.setAdapter(new VisitActivityViewActivity(visitModel.getTrackVisitName(), getContext()));
    }


    /**
     * Fills the expanded detail list of an on-site supplier visit with the profile picture, both
     * coordinate pairs, in and out times, verification flag, next-visit data, outcome image, note
     * and outcome. The purpose argument comes from getNext_visit_purpose_name, whereas the
     * customer version passes getNext_visit_purpose.
     */
    private void setSupplierRecyviewDetails(RecyclerView recyview, VisitModel visitModel) {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager);
        recyview.setNestedScrollingEnabled(false);


        // Same placeholder rule as for remote visits: an empty list becomes one "No Activity"
        // entry, so the expanded view is never blank; null is left unchanged.
        if (visitModel.getSuplliper_sub_activities() != null && visitModel.getSuplliper_sub_activities().size() == 0) {
            List<SupplierVisitSubActivititModel> models = new ArrayList<>();
            SupplierVisitSubActivititModel noActivityModel = new SupplierVisitSubActivititModel();
            noActivityModel.setNoActivity("No Activity");
            models.add(noActivityModel);
            visitModel.setSuplliper_sub_activities(models);
        }

        // The visit coordinates and the entity coordinates are passed as two separate pairs.
        // bindAdapter stores "0" for any of them that arrived empty, so the adapter always
        // receives text.
        VisitDetailsSupplierAdapter visitDetailsSupplierAdapter = new VisitDetailsSupplierAdapter(visitModel.getUser_profile_pic(), visitModel.getVisit_latitude(),
                visitModel.getVisit_longitude(),
                visitModel.getUser_fname(), visitModel.getSuplliper_sub_activities(), getContext(), visitModel.getVisit_intime(), visitModel.getVisit_outtime(),
                visitModel.isActivity_verify(), visitModel.getCust_name(),
                visitModel.getLatitude(), visitModel.getLongitude(), true, visitModel.getDuration(), visitModel.getNext_visit_datetime(),
                visitModel.getNext_visit_purpose_name(), visitModel.getVisit_outcome_image(), visitModel.getNote(), visitModel.getVisit_outcome(),
                mPRefs, ManagerActivitiesFragment.this);

        // Set before the size is logged. The log reads the list after any placeholder replacement.
        recyview.setAdapter(visitDetailsSupplierAdapter);

        if (visitModel.getSuplliper_sub_activities() != null) {
            System.out.println("SubSupplier Activity List Size " + visitModel.getSuplliper_sub_activities().size());
        }
    }


    /**
     * Customer counterpart of setSupplierRecyviewDetails. It applies the placeholder for an empty
     * list, then builds a VisitDetailsCustomerAdapter with the full on-site visit data, 0 for the
     * extra int argument, and this fragment as the click callback.
     */
    private void setRecyviewDetails(RecyclerView recyview, VisitModel visitModel) {


        LinearLayoutManager linearLayoutManager_sub = new LinearLayoutManager(getActivity());
        linearLayoutManager_sub.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(linearLayoutManager_sub);
        recyview.setNestedScrollingEnabled(false);

        if (visitModel.getSub_activities() != null) {
            System.out.println("Sub Customer zeroActivity List Size " + visitModel.getSub_activities().size());
        }

        // The replacement list is mutable and separate from any Gson-built fixed-size list, so
        // later replacements are safe.
        if (visitModel.getSub_activities() != null && visitModel.getSub_activities().size() == 0) {
            System.out.println("Sub Activity List Size " + visitModel.getSub_activities().size());
            List<VisitSubActivititModel> models = new ArrayList<>();
            VisitSubActivititModel noActivityModel = new VisitSubActivititModel();
            noActivityModel.setNoActivity("No Activity");
            models.add(noActivityModel);
            visitModel.setSub_activities(models);
        }

        // true in the boolean slot, where the remote versions pass false; the adapter receives
        // every visit field parsed by bindAdapter.
        VisitDetailsCustomerAdapter visitDetailsCustomerAdapter = new VisitDetailsCustomerAdapter(visitModel.getUser_profile_pic(), visitModel.getVisit_latitude(),
                visitModel.getVisit_longitude(),
                visitModel.getUser_fname(), visitModel.getSub_activities(), getContext(), visitModel.getVisit_intime(), visitModel.getVisit_outtime(), visitModel.isActivity_verify(),
                visitModel.getCust_name(), visitModel.getLatitude(), visitModel.getLongitude(), true, visitModel.getDuration(),
                visitModel.getNext_visit_datetime(),
                visitModel.getNext_visit_purpose(), visitModel.getVisit_outcome_image(), visitModel.getNote(), visitModel.getVisit_outcome(), 0, mPRefs, ManagerActivitiesFragment.this);

        // Built on each expansion, so closing and reopening a row builds the adapter again from
        // the model.
        recyview.setAdapter(visitDetailsCustomerAdapter);
    }

    // Each key of the response is a date; every entry under it holds one activity keyed by its type.
    void bindAdapter(JSONObject jslistdata) throws JSONException {
        // Runs on the fetch thread after a server load, and on the calling thread for cached data.
        // Parsing and database writes happen on that thread; only the day sort and the adapter
        // swap are posted to the UI thread. Any JSONException ends the whole bind and propagates
        // to the caller, so no partial list is shown.
        ArrayList<ActivityModel> arrayList = new ArrayList<ActivityModel>();

        // Keys come in the JSON object's iteration order, which carries no meaning here; the date
        // sort on the UI thread fixes the final order.
        Iterator<?> keys = jslistdata.keys();

        while (keys.hasNext()) {
            // One ActivityModel per day key. Its date text becomes the group header and the sort
            // key.
            ActivityModel activityModel = new ActivityModel();

            String key = (String) keys.next();

            activityModel.setDate(key);

            // A raw list because it mixes VisitModel, RemoteVisitModel, OrderModel, StockModel and
            // the other models. getChildType separates them again with instanceof.
            List listItem = new ArrayList<>();

            // Throws when a day's value is not an array, which ends the bind.
            JSONArray jarray = jslistdata.getJSONArray(key);

            for (int j = 0; j < jarray.length(); j++) {

                JSONObject calls_arr = jarray.getJSONObject(j);
                // Each entry object is scanned key by key. An entry normally carries one activity
                // key, but every key is examined, and keys the switch does not name are skipped.
                Iterator<?> camera_keys = calls_arr.keys();

                while (camera_keys.hasNext()) {
                    String call = (String) camera_keys.next();

                    // String switch on the activity key. Each case builds one model, or none when
                    // a module check fails, and adds it to the day's list.
                    switch (call) {

                        case "customer_visit_lst":
                            JSONObject jobj;
                            // Visit data may arrive as an object or as an array. Only element 0 of
                            // an array is read, and an empty array throws from getJSONObject(0).
                            if (calls_arr.get(call) instanceof JSONObject) {
                                jobj = calls_arr.getJSONObject(call);
                            } else {
                                JSONArray jArray = calls_arr.getJSONArray(call);
                                jobj = jArray.getJSONObject(0);
                            }
                            VisitModel vcModel = new VisitModel();
                            // optInt, optBoolean and optString fall back to 0, false and an empty
                            // string for missing keys, so a partial record still produces a model.
                            vcModel.setCust_id(jobj.optInt("cust_id"));
                            vcModel.setActivity_verify(jobj.optBoolean("activity_verify"));
                            vcModel.setUser_fname(jobj.optString("user_fname"));
                            vcModel.setAdd_dt(jobj.optString("add_dt"));
                            vcModel.setCust_name(jobj.optString("cust_name"));
                            // Empty coordinates become "0". For example, "" is stored as "0",
                            // while "12.97" is kept as it is.
                            vcModel.setVisit_latitude(jobj.optString("visit_latitude").isEmpty() ? "0" : jobj.optString("visit_latitude"));
                            vcModel.setVisit_longitude(jobj.optString("visit_longitude").isEmpty() ? "0" : jobj.optString("visit_longitude"));
                            vcModel.setLatitude(jobj.optString("latitude").isEmpty() ? "0" : jobj.optString("latitude"));
                            vcModel.setLongitude(jobj.optString("longitude").isEmpty() ? "0" : jobj.optString("longitude"));
                            // The module text is kept on the model. The visit row compares it with
                            // "supplier_visit_lst" to choose which name to show.
                            vcModel.setModule(jobj.optString("module"));
                            vcModel.setUser_profile_pic(jobj.optString("user_profile_pic"));
                            vcModel.setDistance(jobj.optString("distance"));
                            vcModel.setVisit_outtime(jobj.optString("visit_outtime"));

                            // intime, outtime and duration are stored as text. The row shows
                            // duration as received and formats the visit_intime and visit_outtime
                            // values itself.
                            vcModel.setIntime(jobj.optString("intime"));
                            vcModel.setOuttime(jobj.optString("outtime"));
                            vcModel.setDuration(jobj.optString("duration"));

                            // Any value other than a non-empty string is replaced by "Not
                            // Defined". The visit row then shows that text in its next-visit card,
                            // because the card appears for any non-empty value.
                            if (jobj.has("next_visit_datetime") && jobj.optString("next_visit_datetime") != null && !jobj.optString("next_visit_datetime").isEmpty() && !jobj.optString("next_visit_datetime").equals("") && !jobj.optString("next_visit_datetime").equals(null)) {
                                vcModel.setNext_visit_datetime(jobj.optString("next_visit_datetime"));
                            } else {
                                vcModel.setNext_visit_datetime("Not Defined");
                            }

                            // The purpose is taken from next_visit_purpose_name in this case,
                            // while the visit_lst customer branch reads next_visit_purpose.
                            vcModel.setNext_visit_purpose(jobj.optString("next_visit_purpose_name"));
                            vcModel.setNext_visit_notify(jobj.optString("next_visit_notify"));
                            vcModel.setNext_visit_notify_datetime(jobj.optString("next_visit_notify_datetime"));

                            vcModel.setVisit_intime(jobj.optString("visit_intime"));
                            vcModel.setVisit_outtime(jobj.optString("visit_outtime"));
                            vcModel.setVisit_outcome_image(jobj.optString("visit_outcome_image"));
                            vcModel.setVisit_outcome(jobj.optString("visit_outcome"));
                            vcModel.setNote(jobj.optString("note"));
                            vcModel.setNext_visit_notify_datetime(jobj.optString("next_visit_notify_datetime"));

                            vcModel.setNext_visit_notify(jobj.optString("next_visit_notify"));
                            vcModel.setNext_visit_purpose_name(jobj.optString("next_visit_purpose_name"));

                            // Runs after the visit's own fields are set. It fills the sub-activity
                            // list and writes nested stock, return and collection records to the
                            // local database before the visit joins the day list.
                            parsingCust_SubActivity(jobj, vcModel);
                            listItem.add(vcModel);

                            break;
                        // Supplier visits use their own key names. sup_id and sup_name identify
                        // the supplier, and the parsed sub-activities go to the supplier list that
                        // the supplier display branches read.
                        case "supplier_visit_lst":
                            // Same object-or-array handling as for customer visits; an empty array
                            // throws.
                            JSONObject jobj1;
                            if (calls_arr.get(call) instanceof JSONObject) {
                                jobj1 = calls_arr.getJSONObject(call);
                            } else {
                                JSONArray jArray1 = calls_arr.getJSONArray(call);
                                jobj1 = jArray1.getJSONObject(0);
                            }
                            VisitModel vsModel = new VisitModel();
                            vsModel.setSup_id(jobj1.optInt("sup_id"));
                            vsModel.setUser_fname(jobj1.optString("sup_name"));
                            vsModel.setActivity_verify(jobj1.optBoolean("activity_verify"));
                            vsModel.setCust_name(jobj1.optString("user_fname"));
                            vsModel.setAdd_dt(jobj1.optString("add_dt"));
                            vsModel.setSup_name(jobj1.optString("sup_name"));
                            // Same "0" substitution for empty coordinates as for customer visits.
                            vsModel.setVisit_latitude(jobj1.optString("visit_latitude").isEmpty() ? "0" : jobj1.optString("visit_latitude"));
                            vsModel.setVisit_longitude(jobj1.optString("visit_longitude").isEmpty() ? "0" : jobj1.optString("visit_longitude"));
                            vsModel.setLatitude(jobj1.optString("latitude").isEmpty() ? "0" : jobj1.optString("latitude"));
                            vsModel.setLongitude(jobj1.optString("longitude").isEmpty() ? "0" : jobj1.optString("longitude"));
                            vsModel.setModule(jobj1.optString("module"));
                            vsModel.setUser_profile_pic(jobj1.optString("user_profile_pic"));
                            vsModel.setDistance(jobj1.optString("distance"));
                            vsModel.setVisit_outcome_image(jobj1.optString("visit_outcome_image"));
                            vsModel.setVisit_outcome(jobj1.optString("visit_outcome"));
                            vsModel.setNote(jobj1.optString("note"));
                            vsModel.setNext_visit_purpose_name(jobj1.optString("next_visit_purpose_name"));
                            vsModel.setVisit_outtime(jobj1.optString("visit_outtime"));
                            vsModel.setIntime(jobj1.optString("intime"));
                            vsModel.setOuttime(jobj1.optString("outtime"));
                            vsModel.setDuration(jobj1.optString("duration"));

                            // Same "Not Defined" rule, so the next-visit card behaves the same for
                            // both kinds of visit.
                            if (jobj1.has("next_visit_datetime") && jobj1.optString("next_visit_datetime") != null && !jobj1.optString("next_visit_datetime").isEmpty() && !jobj1.optString("next_visit_datetime").equals("") && !jobj1.optString("next_visit_datetime").equals(null)) {
                                vsModel.setNext_visit_datetime(jobj1.optString("next_visit_datetime"));
                            } else {
                                vsModel.setNext_visit_datetime("Not Defined");
                            }

                            vsModel.setNext_visit_purpose(jobj1.optString("next_visit_purpose_name"));
                            vsModel.setNext_visit_notify(jobj1.optString("next_visit_notify"));
                            vsModel.setNext_visit_notify_datetime(jobj1.optString("next_visit_notify_datetime"));

                            vsModel.setVisit_intime(jobj1.optString("visit_intime"));
                            vsModel.setVisit_outtime(jobj1.optString("visit_outtime"));

                            // Fills only the supplier sub-activity list; the customer list on this
                            // model stays as constructed.
                            parsingSupplier_SubActivity(jobj1, vsModel);
                            listItem.add(vsModel);

                            break;
                        // A combined visit list whose "module" field decides between the customer
                        // and supplier field sets. getString throws when "module" is missing, and
                        // a module that matches neither name adds nothing for this key.
                        case "visit_lst":
                            JSONObject jobj3;
                            if (calls_arr.get(call) instanceof JSONObject) {
                                jobj3 = calls_arr.getJSONObject(call);
                            } else {
                                JSONArray jArray3 = calls_arr.getJSONArray(call);
                                jobj3 = jArray3.getJSONObject(0);
                            }
                            // The customer branch mirrors the customer_visit_lst case, except that
                            // the purpose comes from next_visit_purpose, with
                            // next_visit_purpose_name set separately.
                            if (jobj3.getString("module").equals("customer_visit_lst")) {
                                VisitModel vcModel_3 = new VisitModel();
                                vcModel_3.setCust_id(jobj3.optInt("cust_id"));
                                vcModel_3.setActivity_verify(jobj3.optBoolean("activity_verify"));
                                vcModel_3.setUser_fname(jobj3.optString("user_fname"));
                                vcModel_3.setAdd_dt(jobj3.optString("add_dt"));
                                vcModel_3.setCust_name(jobj3.optString("cust_name"));
                                vcModel_3.setVisit_latitude(jobj3.optString("visit_latitude").isEmpty() ? "0" : jobj3.optString("visit_latitude"));
                                vcModel_3.setVisit_longitude(jobj3.optString("visit_longitude").isEmpty() ? "0" : jobj3.optString("visit_longitude"));
                                vcModel_3.setLatitude(jobj3.optString("latitude").isEmpty() ? "0" : jobj3.optString("latitude"));
                                vcModel_3.setLongitude(jobj3.optString("longitude").isEmpty() ? "0" : jobj3.optString("longitude"));
                                vcModel_3.setModule(jobj3.optString("module"));
                                vcModel_3.setUser_profile_pic(jobj3.optString("user_profile_pic"));
                                vcModel_3.setDistance(jobj3.optString("distance"));
                                vcModel_3.setVisit_outtime(jobj3.optString("visit_outtime"));
                                vcModel_3.setIntime(jobj3.optString("intime"));
                                vcModel_3.setOuttime(jobj3.optString("outtime"));
                                vcModel_3.setDuration(jobj3.optString("duration"));
                                if (jobj3.has("next_visit_datetime") && jobj3.optString("next_visit_datetime") != null && !jobj3.optString("next_visit_datetime").isEmpty() && !jobj3.optString("next_visit_datetime").equals("") && !jobj3.optString("next_visit_datetime").equals(null)) {
                                    vcModel_3.setNext_visit_datetime(jobj3.optString("next_visit_datetime"));
                                } else {
                                    vcModel_3.setNext_visit_datetime("Not Defined");
                                }
                                vcModel_3.setNext_visit_purpose(jobj3.optString("next_visit_purpose"));
                                vcModel_3.setNext_visit_notify(jobj3.optString("next_visit_notify"));
                                vcModel_3.setNext_visit_notify_datetime(jobj3.optString("next_visit_notify_datetime"));
                                vcModel_3.setVisit_intime(jobj3.optString("visit_intime"));
                                vcModel_3.setVisit_outtime(jobj3.optString("visit_outtime"));
                                vcModel_3.setVisit_outcome_image(jobj3.optString("visit_outcome_image"));
                                vcModel_3.setVisit_outcome(jobj3.optString("visit_outcome"));
                                vcModel_3.setNote(jobj3.optString("note"));
                                vcModel_3.setNext_visit_notify_datetime(jobj3.optString("next_visit_notify_datetime"));
                                vcModel_3.setNext_visit_notify(jobj3.optString("next_visit_notify"));
                                vcModel_3.setNext_visit_purpose_name(jobj3.optString("next_visit_purpose_name"));

                                // Nested sub-activities are handled exactly as for
                                // customer_visit_lst.
                                parsingCust_SubActivity(jobj3, vcModel_3);
                                listItem.add(vcModel_3);
                            }

                            // Checked separately rather than as an else. The two module names
                            // cannot both match, so at most one model is added per entry.
                            if (jobj3.getString("module").equals("supplier_visit_lst")) {
                                VisitModel vsModel_3 = new VisitModel();
                                vsModel_3.setSup_id(jobj3.optInt("sup_id"));
                                vsModel_3.setSup_name(jobj3.optString("sup_name"));
                                vsModel_3.setActivity_verify(jobj3.optBoolean("activity_verify"));
                                vsModel_3.setUser_fname(jobj3.optString("user_fname"));
                                vsModel_3.setAdd_dt(jobj3.optString("add_dt"));
                                vsModel_3.setSup_name(jobj3.optString("sup_name"));
                                vsModel_3.setVisit_latitude(jobj3.optString("visit_latitude").isEmpty() ? "0" : jobj3.optString("visit_latitude"));
                                vsModel_3.setVisit_longitude(jobj3.optString("visit_longitude").isEmpty() ? "0" : jobj3.optString("visit_longitude"));
                                vsModel_3.setLatitude(jobj3.optString("latitude").isEmpty() ? "0" : jobj3.optString("latitude"));
                                vsModel_3.setLongitude(jobj3.optString("longitude").isEmpty() ? "0" : jobj3.optString("longitude"));
                                vsModel_3.setModule(jobj3.optString("module"));
                                vsModel_3.setUser_profile_pic(jobj3.optString("user_profile_pic"));
                                vsModel_3.setDistance(jobj3.optString("distance"));
                                vsModel_3.setVisit_outcome_image(jobj3.optString("visit_outcome_image"));
                                vsModel_3.setVisit_outcome(jobj3.optString("visit_outcome"));
                                vsModel_3.setNote(jobj3.optString("note"));
                                vsModel_3.setNext_visit_notify_datetime(jobj3.optString("next_visit_notify_datetime"));
                                vsModel_3.setNext_visit_notify(jobj3.optString("next_visit_notify"));
                                vsModel_3.setNext_visit_purpose(jobj3.optString("next_visit_purpose_name"));
                                vsModel_3.setActivity_verify(jobj3.optBoolean("activity_verify"));

                                vsModel_3.setAdd_dt(jobj3.optString("add_dt"));
                                vsModel_3.setVisit_latitude(jobj3.optString("visit_latitude").isEmpty() ? "0" : jobj3.optString("visit_latitude"));
                                vsModel_3.setVisit_longitude(jobj3.optString("visit_longitude").isEmpty() ? "0" : jobj3.optString("visit_longitude"));
                                vsModel_3.setLatitude(jobj3.optString("latitude").isEmpty() ? "0" : jobj3.optString("latitude"));
                                vsModel_3.setLongitude(jobj3.optString("longitude").isEmpty() ? "0" : jobj3.optString("longitude"));
                                vsModel_3.setModule(jobj3.optString("module"));
                                vsModel_3.setUser_profile_pic(jobj3.optString("user_profile_pic"));
                                vsModel_3.setDistance(jobj3.optString("distance"));
                                vsModel_3.setVisit_outtime(jobj3.optString("visit_outtime"));
                                vsModel_3.setIntime(jobj3.optString("intime"));
                                vsModel_3.setOuttime(jobj3.optString("outtime"));
                                vsModel_3.setDuration(jobj3.optString("duration"));

                                if (jobj3.has("next_visit_datetime") && jobj3.optString("next_visit_datetime") != null && !jobj3.optString("next_visit_datetime").isEmpty() && !jobj3.optString("next_visit_datetime").equals("") && !jobj3.optString("next_visit_datetime").equals(null)) {
                                    vsModel_3.setNext_visit_datetime(jobj3.optString("next_visit_datetime"));
                                } else {
                                    vsModel_3.setNext_visit_datetime("Not Defined");
                                }

                                // Overwrites the purpose set above with next_visit_purpose. The
                                // value read last is the one kept.
                                vsModel_3.setNext_visit_purpose(jobj3.optString("next_visit_purpose"));
                                vsModel_3.setNext_visit_notify(jobj3.optString("next_visit_notify"));
                                vsModel_3.setNext_visit_notify_datetime(jobj3.optString("next_visit_notify_datetime"));
                                vsModel_3.setVisit_intime(jobj3.optString("visit_intime"));
                                vsModel_3.setVisit_outtime(jobj3.optString("visit_outtime"));
                                // The supplier parser fills the supplier list that
                                // setSupplierRecyviewDetails reads on expansion.
                                parsingSupplier_SubActivity(jobj3, vsModel_3);
                                listItem.add(vsModel_3);
                            }

                            break;
                        // Remote visits are split by "module", like visit_lst, and produce
                        // RemoteVisitModel, which getChildType sends to the remote row layout.
                        case "remote_lst":
                            JSONObject jobj4;
                            if (calls_arr.get(call) instanceof JSONObject) {
                                jobj4 = calls_arr.getJSONObject(call);
                            } else {
                                JSONArray jArray4 = calls_arr.getJSONArray(call);
                                jobj4 = jArray4.getJSONObject(0);
                            }

                            // Remote customer entries carry remote_intime and remote_outtime
                            // instead of visit times; the remote row builds its Duration text from
                            // those.
                            if (jobj4.getString("module").equals("customer_remote_lst")) {
                                RemoteVisitModel rvcModel = new RemoteVisitModel();
                                rvcModel.setCust_id(jobj4.optInt("cust_id"));
                                // remote_id is stored alongside cust_id; only the remote model has
                                // this field.
                                rvcModel.setRemote_id(jobj4.optInt("remote_id"));
                                rvcModel.setActivity_verify(jobj4.optBoolean("activity_verify"));
                                rvcModel.setUser_fname(jobj4.optString("user_fname"));
                                rvcModel.setAdd_dt(jobj4.optString("add_dt"));
                                rvcModel.setCust_name(jobj4.optString("cust_name"));
                                // type is copied as received; no code in this class branches on
                                // it.
                                rvcModel.setType(jobj4.optString("type"));

                                rvcModel.setRemote_intime(jobj4.optString("remote_intime"));
                                rvcModel.setRemote_outtime(jobj4.optString("remote_outtime"));
                                rvcModel.setIntime(jobj4.optString("intime"));
                                rvcModel.setOuttime(jobj4.optString("outtime"));
                                rvcModel.setDuration(jobj4.optString("duration"));

                                rvcModel.setModule(jobj4.optString("module"));

                                // Fills the model's customer sub-activity list, which
                                // setRemoteDisplayRecyview reads first.
                                parsingRemoteCust_SubActivity(jobj4, rvcModel);
                                listItem.add(rvcModel);
                            }

                            // Supplier remote entries reuse the customer fields: sup_id goes into
                            // cust_id and sup_name into cust_name, so the row and the detail
                            // adapter read one name field for both kinds.
                            if (jobj4.getString("module").equals("supplier_remote_lst")) {
                                RemoteVisitModel rvsModel = new RemoteVisitModel();
                                rvsModel.setCust_id(jobj4.optInt("sup_id"));
                                rvsModel.setCust_name(jobj4.optString("sup_name"));
                                rvsModel.setRemote_id(jobj4.optInt("remote_id"));
                                rvsModel.setActivity_verify(jobj4.optBoolean("activity_verify"));
                                rvsModel.setUser_fname(jobj4.optString("user_fname"));
                                rvsModel.setAdd_dt(jobj4.optString("add_dt"));

                                rvsModel.setType(jobj4.optString("type"));

                                rvsModel.setRemote_intime(jobj4.optString("remote_intime"));
                                rvsModel.setRemote_outtime(jobj4.optString("remote_outtime"));
                                rvsModel.setIntime(jobj4.optString("intime"));
                                rvsModel.setOuttime(jobj4.optString("outtime"));
                                rvsModel.setDuration(jobj4.optString("duration"));

                                rvsModel.setModule(jobj4.optString("module"));

                                // Fills the supplier list, which the remote row uses only when the
                                // module is "supplier_remote_lst" and the list is non-empty.
                                parsingRemoteSupplier_SubActivity(jobj4, rvsModel);
                                listItem.add(rvsModel);
                            }
                            break;
                        case "ord_prod_supplied_lst":
                            // Unlike visit entries, this value must be an object; an array here
                            // throws and ends the bind.
                            JSONObject jobj6 = calls_arr.getJSONObject(call);
                            // A supplied entry keeps both customer and supplier ids and names. The
                            // row shows the supplier name only when cust_name is the text "null".
                            SuppliedModel supplyModel = new SuppliedModel();
                            supplyModel.setCust_id(jobj6.optInt("cust_id"));
                            supplyModel.setSup_id(jobj6.optInt("sup_id"));
                            supplyModel.setUser_fname(jobj6.optString("user_fname"));
                            supplyModel.setSup_name(jobj6.optString("sup_name"));
                            supplyModel.setCust_name(jobj6.optString("cust_name"));
                            supplyModel.setAdd_dt(jobj6.optString("add_dt"));

                            // ord_id is the value the supplied row passes to the supplied-history
                            // screen.
                            supplyModel.setOrd_id(jobj6.optInt("ord_id"));
                            supplyModel.setProd_id(jobj6.optInt("prod_id"));
                            supplyModel.setQty(jobj6.optInt("qty"));
                            supplyModel.setProd_name(jobj6.optString("prod_name"));
                            // A record without a "product" array keeps an empty array.
                            supplyModel.setProduct(jobj6.optJSONArray("product") != null ? jobj6.optJSONArray("product").toString() : "[]");

                            // Invoice, LR number and comment fields are kept as text and passed
                            // unchanged to the supplied-history screen when the row is tapped.
                            supplyModel.setLr_no(jobj6.optString("lr_no"));
                            supplyModel.setInvoice_amount(jobj6.optString("invoice_amount"));
                            supplyModel.setInvoice_date(jobj6.optString("invoice_date"));
                            supplyModel.setInvoice_no(jobj6.optString("invoice_no"));
                            supplyModel.setComments(jobj6.optString("comments"));

                            // The price is parsed only when the key is present. A present but
                            // empty, null or non-numeric value gives 0.
                            if (jobj6.has("prod_price")) {
                                supplyModel.setProd_price((float) jobj6.optDouble("prod_price", 0));
                            }

                            // Added even when prod_price is absent, in which case the model keeps
                            // its own default price.
                            listItem.add(supplyModel);
                            break;
                        case "order_lst":
                            // An order must carry ord_id and a "products" array; getInt and
                            // getJSONArray throw otherwise and stop the bind.
                            JSONObject jobj2 = calls_arr.getJSONObject(call);

                            OrderModel orderModel = new OrderModel();
                            // Set twice. getInt here makes a missing ord_id fail at once, and the
                            // optInt call below writes the same value again.
                            orderModel.setOrder_id(jobj2.getInt("ord_id"));
                            // comp_ord_id defaults to 0. The order row then falls back to the
                            // internal order id for its title.
                            orderModel.setComp_ord_id(jobj2.optInt("comp_ord_id"));
                            orderModel.setUser_fname(jobj2.optString("user_fname"));
                            orderModel.setOrder_cust_name(jobj2.optString("cust_name"));
                            orderModel.setOrder_sup_name(jobj2.optString("sup_name"));
                            // The numeric status is stored, but the row shows status_name, so the
                            // text comes from the server.
                            orderModel.setOrder_status(jobj2.optInt("status"));

                            orderModel.setOrder_add_date(jobj2.optString("add_dt"));
                            orderModel.setOrder_fname(jobj2.optString("user_fname"));
                            orderModel.setOrder_id(jobj2.optInt("ord_id"));
                            orderModel.setOrder_sup_id(jobj2.optInt("sup_id"));
                            orderModel.setOrder_cust_id(jobj2.optInt("cust_id"));
                            // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                            orderModel.setOrd_total_amount((float) jobj2.optDouble("ord_total_amount", 0));
                            orderModel.setAdd_dt(jobj2.optString("add_dt"));
                            orderModel.setMdf_dt(jobj2.optString("mdf_dt"));
                            // Builds one line per product through getOrderMoreItems. Every product
                            // needs prod_name and qty, or the call throws.
                            orderModel.setMoreTag(getOrderMoreItems(jobj2.getJSONArray("products")));
                            // Counts product lines, not quantities. Products with qty 3 and 5 give
                            // total_qty 2, which the row shows as "items •2".
                            orderModel.setTotal_qty(jobj2.getJSONArray("products").length());

                            // Status name and assigned supplier are kept as text. An empty
                            // assigned name clears the row's supplier label.
                            orderModel.setOrder_status_name(jobj2.optString("status_name"));
                            orderModel.setAssign_sup_name(jobj2.optString("sup_assigned_name"));
                            orderModel.setAssign_sup_id(jobj2.optString("sup_assigned_id"));
                            listItem.add(orderModel);

                            break;
                        case "cust_stock_lst":
                            // Customer stock snapshot. The model gets sup_id 0 and an empty
                            // sup_name, and the stock row uses the empty name test to choose the
                            // customer.
                            JSONObject jobj7 = calls_arr.getJSONObject(call);

                            StockModel stockModel = new StockModel();
                            // getInt here throws for a missing stock_id, while the database call
                            // below reads it with getInt as well.
                            stockModel.setStock_id(jobj7.getInt("stock_id"));
                            stockModel.setCust_id(jobj7.optInt("cust_id"));
                            stockModel.setSup_id(0);
                            stockModel.setAdd_dt(jobj7.optString("add_dt"));

                            // The nested info object is required; its absence throws.
                            JSONObject cust_stock_info = jobj7.getJSONObject("cust_stock_info");

                            stockModel.setSup_name("");
                            stockModel.setCust_name(cust_stock_info.optString("cust_name"));

                            stockModel.setStock_date(cust_stock_info.optString("stock_date"));

                            stockModel.setUser_fname(cust_stock_info.optString("user_fname"));

                            // Required array of product lines; its length becomes the product
                            // count below.
                            JSONArray prod_qty_of_cust_stock = cust_stock_info.getJSONArray("prod_qty_of_cust_stock");

                            List<String> products = new ArrayList<>();

                            for (int k = 0; k < prod_qty_of_cust_stock.length(); k++) {
                                JSONObject json_c_s_info = prod_qty_of_cust_stock.getJSONObject(k);
                                products.add(json_c_s_info.optString("stock_qty"));
                            }

                            // The product count is the number of lines in prod_qty_of_cust_stock,
                            // not their total quantity.
                            stockModel.setProduct(prod_qty_of_cust_stock.length());
                            // Written straight into the local stock table, with the current visit
                            // id, time and type from preferences. Unlike the cust_stock_lst case
                            // in subActivityLocalDB, no existence check comes first. The returned
                            // row id decides whether detail rows follow.
                            long id = db.addStock(jobj7.getInt("stock_id"), jobj7.optInt("cust_id"), cust_stock_info.optString("cust_name"), 0, "", "customer", jobj7.optString("add_dt"), jobj7.optString("stock_latitude"), jobj7.optString("stock_longitude"), jobj7.optString("latitude"), jobj7.optString("longitude"), cust_stock_info.optString("stock_date"), cust_stock_info.optString("status"), cust_stock_info.optString("stock_comments"), cust_stock_info.optInt("add_by"), cust_stock_info.optString("user_fname"), cust_stock_info.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jobj7.optString("add_dt"));
                            // A result of -1 means no stock row was written, and the product lines
                            // are then skipped so no detail rows point at a missing stock.
                            if (id != -1) {
                                for (int m = 0; m < prod_qty_of_cust_stock.length(); m++) {
                                    JSONObject json_c_stock = prod_qty_of_cust_stock.getJSONObject(m);
                                    // Each detail row carries the stock_id found inside the line
                                    // itself, not the outer id.
                                    db.addStockDetail(json_c_stock.optInt("stock_prod_list_id"), json_c_stock.optInt("prod_id"), json_c_stock.optString("prod_name"), json_c_stock.optInt("stock_qty"), json_c_stock.optInt("stock_id"));
                                }
                            }

                            // Added to the day list whatever the database result, so a write
                            // failure does not hide the entry.
                            listItem.add(stockModel);
                            break;
                        case "sup_stock_lst":
                            // Supplier counterpart: cust_id 0 and an empty cust_name, with
                            // sup_name taken from sup_stock_info.
                            JSONObject jobj8 = calls_arr.getJSONObject(call);

                            StockModel stockModel1 = new StockModel();
                            stockModel1.setStock_id(jobj8.getInt("stock_id"));
                            stockModel1.setCust_id(0);
                            stockModel1.setSup_id(jobj8.optInt("sup_id"));
                            stockModel1.setAdd_dt(jobj8.optString("add_dt"));

                            JSONObject sup_stock_info = jobj8.getJSONObject("sup_stock_info");

                            stockModel1.setSup_name(sup_stock_info.optString("sup_name"));
                            stockModel1.setCust_name("");

                            stockModel1.setStock_date(sup_stock_info.optString("stock_date"));

                            stockModel1.setUser_fname(sup_stock_info.optString("user_fname"));

                            // Required. Its length is the product count, and its lines become
                            // detail rows after a successful insert.
                            JSONArray prod_qty_of_sup_stock = sup_stock_info.getJSONArray("prod_qty_of_sup_stock");

                            List<String> products_qty = new ArrayList<>();

                            for (int k = 0; k < prod_qty_of_sup_stock.length(); k++) {
                                JSONObject json_c_s_info = prod_qty_of_sup_stock.getJSONObject(k);
                                products_qty.add(json_c_s_info.optString("stock_qty"));
                            }

                            stockModel1.setProduct(prod_qty_of_sup_stock.length());

                            // Supplier rows pass 0 and "" in the customer slots and "supplier" as
                            // the type.
                            long id1 = db.addStock(jobj8.optInt("stock_id"), 0, "", jobj8.optInt("sup_id"), sup_stock_info.optString("sup_name"), "supplier", jobj8.optString("add_dt"), jobj8.optString("stock_latitude"), jobj8.optString("stock_longitude"), jobj8.optString("latitude"), jobj8.optString("longitude"), sup_stock_info.optString("stock_date"), sup_stock_info.optString("status"), sup_stock_info.optString("stock_comments"), sup_stock_info.optInt("add_by"), sup_stock_info.optString("user_fname"), sup_stock_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),mPRefs.getString("Visit_in_Type", ""), jobj8.optString("add_dt"));
                            // Same gate as for customer stock: details only after an insert that
                            // did not return -1.
                            if (id1 != -1) {
                                for (int m = 0; m < prod_qty_of_sup_stock.length(); m++) {
                                    JSONObject json_s_stock = prod_qty_of_sup_stock.getJSONObject(m);
                                    db.addStockDetail(json_s_stock.optInt("stock_prod_list_id"), json_s_stock.optInt("prod_id"), json_s_stock.optString("prod_name"), json_s_stock.optInt("stock_qty"), json_s_stock.optInt("stock_id"));
                                }
                            }

                            listItem.add(stockModel1);
                            break;
                        case "cust_return_lst":
                            // Returns are upserted. A returns_id already held locally is updated,
                            // and anything else is inserted.
                            JSONObject jobj9 = calls_arr.getJSONObject(call);
                            ReturnModel reModel = new ReturnModel();
                            reModel.setCust_id(jobj9.optInt("cust_id"));
                            reModel.setSup_id(0);
                            // getInt here throws when returns_id is missing; the later database
                            // calls read it with optInt.
                            reModel.setReturns_id(jobj9.getInt("returns_id"));
                            reModel.setAdd_dt(jobj9.optString("add_dt"));
                            JSONObject cust_return_info = jobj9.getJSONObject("cust_returns_info");
                            reModel.setCust_name(cust_return_info.optString("cust_name"));
                            reModel.setSup_name("");
                            reModel.setReturns_date(cust_return_info.optString("returns_date"));
                            reModel.setUser_fname(cust_return_info.optString("user_fname"));
                            JSONArray prod_qty_of_cust_returns = cust_return_info.getJSONArray("prod_qty_of_cust_returns");

                            List<String> prod = new ArrayList<>();

                            for (int k = 0; k < prod_qty_of_cust_returns.length(); k++) {
                                JSONObject json_c_r = prod_qty_of_cust_returns.getJSONObject(k);
                                prod.add(json_c_r.optString("returns_qty"));
                            }
                            // Product count is the number of return lines.
                            reModel.setProduct(prod_qty_of_cust_returns.length());

                            // The existence check picks the update path or the insert path for
                            // this returns_id.
                            if (db.CheckIdAvailableReturn(jobj9.getInt("returns_id"))) {
                                // The update call takes fewer trailing arguments than addReturn:
                                // the visit type and the second add_dt are not passed.
                                long res = db.updateReturn(jobj9.optInt("returns_id"), jobj9.optInt("cust_id"), cust_return_info.optString("cust_name"), 0, "", "customer", jobj9.optString("add_dt"), jobj9.optString("returns_latitude"), jobj9.optString("returns_longitude"), jobj9.optString("latitude"), jobj9.optString("longitude"), cust_return_info.optString("returns_date"), cust_return_info.optString("status"), jobj9.optInt("reason_id"), jobj9.optString("reason"), cust_return_info.optString("returns_comments"), cust_return_info.optInt("add_by"), cust_return_info.optString("user_fname"), cust_return_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));
                                if (res != -1) {
                                    // Old detail rows are deleted before the current ones are
                                    // added, so an updated return ends with exactly the server's
                                    // product lines and no duplicates.
                                    db.deleteReturnDetails(jobj9.optInt("returns_id"));
                                    for (int m = 0; m < prod_qty_of_cust_returns.length(); m++) {
                                        JSONObject json_c_return = prod_qty_of_cust_returns.getJSONObject(m);
                                        db.addReturnDetail(json_c_return.optInt("returns_prod_list_id"), json_c_return.optInt("prod_id"), json_c_return.optString("prod_name"), json_c_return.optInt("returns_qty"), json_c_return.optInt("returns_id"));
                                    }
                                }
                            } else {
                                // A new return needs no delete. Its details are added only when
                                // the insert does not return -1.
                                long id2 = db.addReturn(jobj9.optInt("returns_id"), jobj9.optInt("cust_id"), cust_return_info.optString("cust_name"), 0, "", "customer", jobj9.optString("add_dt"), jobj9.optString("returns_latitude"), jobj9.optString("returns_longitude"), jobj9.optString("latitude"), jobj9.optString("longitude"), cust_return_info.optString("returns_date"), cust_return_info.optString("status"), jobj9.optInt("reason_id"), jobj9.optString("reason"), cust_return_info.optString("returns_comments"), cust_return_info.optInt("add_by"), cust_return_info.optString("user_fname"), cust_return_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),mPRefs.getString("Visit_in_Type", ""),jobj9.optString("add_dt"));
                                if (id2 != -1) {
                                    for (int m = 0; m < prod_qty_of_cust_returns.length(); m++) {
                                        JSONObject json_c_return = prod_qty_of_cust_returns.getJSONObject(m);
                                        db.addReturnDetail(json_c_return.optInt("returns_prod_list_id"), json_c_return.optInt("prod_id"), json_c_return.optString("prod_name"), json_c_return.optInt("returns_qty"), json_c_return.optInt("returns_id"));
                                    }
                                }
                            }

                            // Added to the day list on both paths, whatever the database result.
                            listItem.add(reModel);
                            break;
                        case "sup_return_lst":
                            // sup_id is read with getInt here, so a supplier return without sup_id
                            // throws and ends the bind.
                            JSONObject jobj10 = calls_arr.getJSONObject(call);
                            ReturnModel reSupModel = new ReturnModel();
                            reSupModel.setCust_id(0);
                            reSupModel.setSup_id(jobj10.getInt("sup_id"));
                            reSupModel.setReturns_id(jobj10.optInt("returns_id"));
                            reSupModel.setAdd_dt(jobj10.optString("add_dt"));
                            // Required nested object with the supplier name, date, user and
                            // product lines.
                            JSONObject sup_return_info = jobj10.getJSONObject("sup_returns_info");
                            reSupModel.setSup_name(sup_return_info.optString("sup_name"));
                            reSupModel.setCust_name("");
                            reSupModel.setReturns_date(sup_return_info.optString("returns_date"));
                            reSupModel.setUser_fname(sup_return_info.optString("user_fname"));
                            JSONArray prod_qty_of_sup_returns = sup_return_info.getJSONArray("prod_qty_of_sup_returns");
                            List<String> prod_sup = new ArrayList<>();
                            for (int k = 0; k < prod_qty_of_sup_returns.length(); k++) {
                                JSONObject json_s_r = prod_qty_of_sup_returns.getJSONObject(k);
                                prod_sup.add(json_s_r.optString("returns_qty"));
                            }
                            reSupModel.setProduct(prod_qty_of_sup_returns.length());

                            // Same upsert as for customer returns, with the supplier id and name
                            // in the supplier slots and "supplier" as the type.
                            if (db.CheckIdAvailableReturn(jobj10.optInt("returns_id"))) {
                                long resSup = db.updateReturn(jobj10.optInt("returns_id"), 0, "", jobj10.optInt("sup_id"), sup_return_info.optString("sup_name"), "supplier", jobj10.optString("add_dt"), jobj10.optString("returns_latitude"), jobj10.optString("returns_longitude"), jobj10.optString("latitude"), jobj10.optString("longitude"), sup_return_info.optString("returns_date"), sup_return_info.optString("status"), jobj10.optInt("reason_id"), jobj10.optString("reason"), sup_return_info.optString("returns_comments"), sup_return_info.optInt("add_by"), sup_return_info.optString("user_fname"), sup_return_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));
                                if (resSup != -1) {
                                    // Clearing first keeps the local lines equal to the latest
                                    // server list.
                                    db.deleteReturnDetails(jobj10.optInt("returns_id"));
                                    for (int m = 0; m < prod_qty_of_sup_returns.length(); m++) {
                                        JSONObject json_s_return = prod_qty_of_sup_returns.getJSONObject(m);
                                        db.addReturnDetail(json_s_return.optInt("returns_prod_list_id"), json_s_return.optInt("prod_id"), json_s_return.optString("prod_name"), json_s_return.optInt("returns_qty"), json_s_return.optInt("returns_id"));
                                    }
                                }
                            } else {
                                long id2 = db.addReturn(jobj10.optInt("returns_id"), 0, "", jobj10.optInt("sup_id"), sup_return_info.optString("sup_name"), "supplier", jobj10.optString("add_dt"), jobj10.optString("returns_latitude"), jobj10.optString("returns_longitude"), jobj10.optString("latitude"), jobj10.optString("longitude"), sup_return_info.optString("returns_date"), sup_return_info.optString("status"), jobj10.optInt("reason_id"), jobj10.optString("reason"), sup_return_info.optString("returns_comments"), sup_return_info.optInt("add_by"), sup_return_info.optString("user_fname"), sup_return_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),mPRefs.getString("Visit_in_Type", ""),jobj10.optString("add_dt"));
                                if (id2 != -1) {
                                    for (int m = 0; m < prod_qty_of_sup_returns.length(); m++) {
                                        JSONObject json_s_return = prod_qty_of_sup_returns.getJSONObject(m);
                                        db.addReturnDetail(json_s_return.optInt("returns_prod_list_id"), json_s_return.optInt("prod_id"), json_s_return.optString("prod_name"), json_s_return.optInt("returns_qty"), json_s_return.optInt("returns_id"));
                                    }
                                }
                            }
                            // Added after the database work whatever its outcome.
                            listItem.add(reSupModel);
                            break;
                        case "cust_collection_lst":
                            // Collections are inserted without an existence check. The returned id
                            // gates the order links.
                            JSONObject jobj11 = calls_arr.getJSONObject(call);
                            CollectionModel collModel = new CollectionModel();
                            collModel.setColl_id(jobj11.optInt("coll_id"));
                            collModel.setCust_id(jobj11.optInt("cust_id"));
                            collModel.setSup_id(0);
                            collModel.setAdd_dt(jobj11.optString("add_dt"));
                            JSONObject cust_collection_info = jobj11.getJSONObject("cust_collection_info");
                            collModel.setCust_name(cust_collection_info.optString("cust_name"));
                            collModel.setSup_name("");
                            collModel.setColl_reciept_no(cust_collection_info.optString("coll_reciept_no"));
                            collModel.setColl_date(cust_collection_info.optString("coll_date"));
                            collModel.setPayment_mode_type_name(cust_collection_info.optString("payment_mode_type_name"));
                            // optInt coerces a decimal amount to an integer, so 150.75 is stored
                            // and shown as 150.
                            collModel.setColl_amount(cust_collection_info.optInt("coll_amount"));
                            collModel.setUser_fname(cust_collection_info.optString("user_fname"));

                            // optJSONArray returns null when the key is absent. The loop below
                            // reads it only when the insert succeeds and the array is present.
                            JSONArray ord_ids_of_cust_collection = cust_collection_info.optJSONArray("ord_ids_of_cust_collection");

                            // coll_amount goes through optInt again, so the database holds the
                            // same whole-number amount as the model.
                            long idc = db.addCollection(jobj11.optInt("coll_id"), cust_collection_info.optString("coll_reciept_no"), cust_collection_info.optInt("coll_amount"), jobj11.optInt("cust_id"), cust_collection_info.optString("cust_name"), 0, "", "customer", jobj11.optString("add_dt"), jobj11.optString("coll_latitude"), jobj11.optString("coll_longitude"), jobj11.optString("latitude"), jobj11.optString("longitude"), cust_collection_info.optString("coll_date"), cust_collection_info.optInt("payment_mode_type_id"), cust_collection_info.optString("payment_mode_type_name"), cust_collection_info.optString("coll_payment_text"), cust_collection_info.optString("status"), cust_collection_info.optInt("add_by"), cust_collection_info.optString("user_fname"), cust_collection_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jobj11.optString("add_dt"));
                            if (idc != -1 && ord_ids_of_cust_collection != null) {
                                for (int n = 0; n < ord_ids_of_cust_collection.length(); n++) {
                                    JSONObject json_c_coll = ord_ids_of_cust_collection.getJSONObject(n);
                                    // Each link row pairs a collection id with an order id, both
                                    // taken from the array element.
                                    db.addCollectionOrder(json_c_coll.optInt("coll_ord_list_id"), json_c_coll.optInt("coll_id"), json_c_coll.optInt("ord_id"));
                                }
                            }
                            // Added to the day list even when the insert returned -1.
                            listItem.add(collModel);
                            break;
                        case "sup_collection_lst":
                            // Supplier collections require sup_collection_info here; getJSONObject
                            // throws without it, whereas subActivityLocalDB checks for it first.
                            JSONObject jobj12 = calls_arr.getJSONObject(call);
                            CollectionModel collSupModel = new CollectionModel();
                            collSupModel.setColl_id(jobj12.optInt("coll_id"));
                            collSupModel.setCust_id(0);
                            collSupModel.setSup_id(jobj12.optInt("sup_id"));
                            collSupModel.setAdd_dt(jobj12.optString("add_dt"));
                            JSONObject sup_collection_info = jobj12.getJSONObject("sup_collection_info");
                            collSupModel.setSup_name(sup_collection_info.optString("sup_name"));
                            collSupModel.setCust_name("");
                            collSupModel.setColl_reciept_no(sup_collection_info.optString("coll_reciept_no"));
                            collSupModel.setColl_date(sup_collection_info.optString("coll_date"));
                            collSupModel.setPayment_mode_type_name(sup_collection_info.optString("payment_mode_type_name"));
                            collSupModel.setColl_amount(sup_collection_info.optInt("coll_amount"));
                            collSupModel.setUser_fname(sup_collection_info.optString("user_fname"));
                            // The same presence rule applies: the array is read only after a
                            // successful insert, and only when it exists.
                            JSONArray ord_ids_of_sup_collection = sup_collection_info.optJSONArray("ord_ids_of_sup_collection");

                            // Supplier slots filled, customer slots 0 and "", type "supplier"; the
                            // links follow the same rule as for customer collections.
                            long ids = db.addCollection(jobj12.optInt("coll_id"), sup_collection_info.optString("coll_reciept_no"), sup_collection_info.optInt("coll_amount"), 0, "", jobj12.optInt("sup_id"), sup_collection_info.optString("sup_name"), "supplier", jobj12.optString("add_dt"), jobj12.optString("coll_latitude"), jobj12.optString("coll_longitude"), jobj12.optString("latitude"), jobj12.optString("longitude"), sup_collection_info.optString("coll_date"), sup_collection_info.optInt("payment_mode_type_id"), sup_collection_info.optString("payment_mode_type_name"), sup_collection_info.optString("coll_payment_text"), sup_collection_info.optString("status"), sup_collection_info.optInt("add_by"), sup_collection_info.optString("user_fname"), sup_collection_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jobj12.optString("add_dt"));
                            if (ids != -1 && ord_ids_of_sup_collection != null) {
                                for (int n = 0; n < ord_ids_of_sup_collection.length(); n++) {
                                    JSONObject json_s_coll = ord_ids_of_sup_collection.getJSONObject(n);
                                    db.addCollectionOrder(json_s_coll.optInt("coll_ord_list_id"), json_s_coll.optInt("coll_id"), json_s_coll.optInt("ord_id"));
                                }
                            }
                            listItem.add(collSupModel);
                            break;
                        case "free_sample_lst":
                            // Free samples need a "products" array. Both the summary text and the
                            // raw JSON kept for the detail screen come from it.
                            JSONObject sample = calls_arr.getJSONObject(call);

                            FreeSampleModel samplemodel = new FreeSampleModel();

                            samplemodel.setAdd_dt(sample.optString("add_dt"));
                            samplemodel.setCust_id(sample.optInt("cust_id"));
                            samplemodel.setCust_name(sample.optString("cust_name"));
                            samplemodel.setCust_type_id(sample.optInt("cust_type_id"));
                            // optInt truncates a decimal total to its whole part.
                            samplemodel.setFree_sample_total_amount(sample.optInt("free_sample_total_amount"));
                            samplemodel.setLatitude(sample.optString("latitude"));
                            samplemodel.setLongitude(sample.optString("longitude"));
                            samplemodel.setOrg_id(sample.optInt("org_id"));
                            samplemodel.setSample_id(sample.optInt("sample_id"));
                            samplemodel.setStatus(sample.optInt("status"));
                            samplemodel.setStatus_name(sample.optString("status_name"));

                            samplemodel.setSup_assigned_id(sample.optInt("sup_assigned_id"));
                            samplemodel.setSup_id(sample.optInt("sup_id"));
                            samplemodel.setSup_name(sample.optString("sup_name"));
                            samplemodel.setSup_type_id(sample.optInt("sup_type_id"));
                            samplemodel.setUser_id(sample.optInt("user_id"));
                            samplemodel.setUser_fname(sample.optString("user_fname"));

                            // Each product needs prod_name and qty; a missing one throws from
                            // getOrderMoreItems and stops the bind.
                            samplemodel.setMoreTag(getOrderMoreItems(sample.getJSONArray("products")));
                            // The raw JSON text of the products, passed to the free-sample detail
                            // screen when the row is tapped.
                            samplemodel.setProduct_detail(sample.getJSONArray("products").toString());

                            listItem.add(samplemodel);

                            break;
                        case "cust_liveimage_lst":
                            // A live image keeps its image address as text, which the row loads
                            // with Picasso. cust_id and sup_id decide which name the row shows.
                            JSONObject liveImage = calls_arr.getJSONObject(call);

                            LiveImageModel liveModel = new LiveImageModel();

                            liveModel.setAdd_dt(liveImage.optString("add_dt"));
                            liveModel.setCust_id(liveImage.optInt("cust_id"));
                            liveModel.setCust_name(liveImage.optString("cust_name"));
                            liveModel.setSup_id(liveImage.optInt("sup_id"));
                            liveModel.setSup_name(liveImage.optString("sup_name"));
                            liveModel.setUser_fname(liveImage.optString("user_fname"));

                            liveModel.setActivity_id(liveImage.optInt("activity_id"));
                            liveModel.setAdd_by(liveImage.optInt("add_by"));
                            liveModel.setImg_latitude(liveImage.optString("img_latitude"));
                            liveModel.setImg_longitude(liveImage.optString("img_longitude"));
                            liveModel.setLiveimage(liveImage.optString("liveimage"));
                            // Nothing about live images is written to the local database; they
                            // exist only in the list.
                            liveModel.setLiveimage_id(liveImage.optInt("liveimage_id"));
                            liveModel.setModule(liveImage.optString("module"));

                            listItem.add(liveModel);
                            break;
                        case "sup_liveimage_lst":
                            // Same fields as the customer live image. Both map to the same row
                            // type.
                            JSONObject supLiveImage = calls_arr.getJSONObject(call);

                            LiveImageModel supLiveModel = new LiveImageModel();

                            supLiveModel.setAdd_dt(supLiveImage.optString("add_dt"));
                            supLiveModel.setCust_id(supLiveImage.optInt("cust_id"));
                            supLiveModel.setCust_name(supLiveImage.optString("cust_name"));
                            supLiveModel.setSup_id(supLiveImage.optInt("sup_id"));
                            supLiveModel.setSup_name(supLiveImage.optString("sup_name"));
                            supLiveModel.setUser_fname(supLiveImage.optString("user_fname"));

                            supLiveModel.setActivity_id(supLiveImage.optInt("activity_id"));
                            supLiveModel.setAdd_by(supLiveImage.optInt("add_by"));
                            supLiveModel.setImg_latitude(supLiveImage.optString("img_latitude"));
                            supLiveModel.setImg_longitude(supLiveImage.optString("img_longitude"));
                            supLiveModel.setLiveimage(supLiveImage.optString("liveimage"));
                            supLiveModel.setLiveimage_id(supLiveImage.optInt("liveimage_id"));
                            supLiveModel.setModule(supLiveImage.optString("module"));

                            listItem.add(supLiveModel);
                            break;
                        case "cust_external_comment_lst":
                            // The four comment keys build the same model. They differ only in the
                            // comment_type label, "External Comment" or "Internal Comment".
                            JSONObject custExternalComment = calls_arr.getJSONObject(call);

                            CommentModel custExternalModel = new CommentModel();

                            custExternalModel.setAdd_dt(custExternalComment.optString("add_dt"));
                            custExternalModel.setCust_id(custExternalComment.optInt("cust_id"));
                            custExternalModel.setCust_name(custExternalComment.optString("cust_name"));
                            custExternalModel.setSup_id(custExternalComment.optInt("sup_id"));
                            custExternalModel.setSup_name(custExternalComment.optString("sup_name"));
                            custExternalModel.setUser_fname(custExternalComment.optString("user_fname"));

                            custExternalModel.setActivity_id(custExternalComment.optInt("activity_id"));
                            custExternalModel.setUser_id(custExternalComment.optInt("user_id"));
                            custExternalModel.setComment(custExternalComment.optString("comment"));
                            custExternalModel.setComment_id(custExternalComment.optInt("comment_id"));
                            custExternalModel.setModule(custExternalComment.optString("module"));
                            // The label is fixed here, not read from JSON; the comment row itself
                            // always shows "Comment".
                            custExternalModel.setComment_type("External Comment");
                            listItem.add(custExternalModel);
                            break;
                        case "sup_external_comment_lst":
                            JSONObject supExternalComment = calls_arr.getJSONObject(call);

                            CommentModel supExternalModel = new CommentModel();

                            supExternalModel.setAdd_dt(supExternalComment.optString("add_dt"));
                            supExternalModel.setCust_id(supExternalComment.optInt("cust_id"));
                            supExternalModel.setCust_name(supExternalComment.optString("cust_name"));
                            supExternalModel.setSup_id(supExternalComment.optInt("sup_id"));
                            supExternalModel.setSup_name(supExternalComment.optString("sup_name"));
                            supExternalModel.setUser_fname(supExternalComment.optString("user_fname"));

                            supExternalModel.setActivity_id(supExternalComment.optInt("activity_id"));
                            supExternalModel.setUser_id(supExternalComment.optInt("user_id"));
                            supExternalModel.setComment(supExternalComment.optString("comment"));
                            supExternalModel.setComment_id(supExternalComment.optInt("comment_id"));
                            supExternalModel.setModule(supExternalComment.optString("module"));
                            supExternalModel.setComment_type("External Comment");
                            listItem.add(supExternalModel);
                            break;
                        case "cust_internal_comment_lst":
                            JSONObject custInternalComment = calls_arr.getJSONObject(call);

                            CommentModel custInternalModel = new CommentModel();

                            custInternalModel.setAdd_dt(custInternalComment.optString("add_dt"));
                            custInternalModel.setCust_id(custInternalComment.optInt("cust_id"));
                            custInternalModel.setCust_name(custInternalComment.optString("cust_name"));
                            custInternalModel.setSup_id(custInternalComment.optInt("sup_id"));
                            custInternalModel.setSup_name(custInternalComment.optString("sup_name"));
                            custInternalModel.setUser_fname(custInternalComment.optString("user_fname"));

                            custInternalModel.setActivity_id(custInternalComment.optInt("activity_id"));
                            custInternalModel.setUser_id(custInternalComment.optInt("user_id"));
                            custInternalModel.setComment(custInternalComment.optString("comment"));
                            custInternalModel.setComment_id(custInternalComment.optInt("comment_id"));
                            custInternalModel.setModule(custInternalComment.optString("module"));
                            custInternalModel.setComment_type("Internal Comment");
                            listItem.add(custInternalModel);
                            break;
                        case "sup_internal_comment_lst":
                            JSONObject supInternalComment = calls_arr.getJSONObject(call);

                            CommentModel supInternalModel = new CommentModel();

                            supInternalModel.setAdd_dt(supInternalComment.optString("add_dt"));
                            supInternalModel.setCust_id(supInternalComment.optInt("cust_id"));
                            supInternalModel.setCust_name(supInternalComment.optString("cust_name"));
                            supInternalModel.setSup_id(supInternalComment.optInt("sup_id"));
                            supInternalModel.setSup_name(supInternalComment.optString("sup_name"));
                            supInternalModel.setUser_fname(supInternalComment.optString("user_fname"));

                            supInternalModel.setActivity_id(supInternalComment.optInt("activity_id"));
                            supInternalModel.setUser_id(supInternalComment.optInt("user_id"));
                            supInternalModel.setComment(supInternalComment.optString("comment"));
                            supInternalModel.setComment_id(supInternalComment.optInt("comment_id"));
                            supInternalModel.setModule(supInternalComment.optString("module"));
                            supInternalModel.setComment_type("Internal Comment");
                            listItem.add(supInternalModel);
                            break;
                    }

                    // Sorted after every key of every entry, so the list is re-sorted as it grows.
                    // The final order is whatever CustomComparator gives on the full list.
                    Collections.sort(listItem, new CustomComparator());
                }
            }

            // The list is attached to the day before the day is added, so a day with no recognised
            // entries still appears as an empty group.
            activityModel.setLists(listItem);
            arrayList.add(activityModel);
        }

        // Final copy so the Runnable below can capture the list.
        final ArrayList<ActivityModel> arrs = arrayList;

        // A detached fragment has no activity. The parsed list is then not shown, but the database
        // writes above have already been made.
        if (getActivity() != null) {
            // Posting to the UI thread is required because this method usually runs on the fetch
            // thread, and views may only be touched on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Newest date first
                    Collections.sort(arrs, new Comparator<ActivityModel>() {
                        // Day keys must be in dd-MM-yyyy form. A key that fails to parse makes
                        // compare throw an IllegalArgumentException on the UI thread, which is not
                        // caught here.
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                        @Override
                        public int compare(ActivityModel lhs, ActivityModel rhs1) {
                            try {
                                // Parsing rhs and comparing it with lhs reverses the natural
                                // order, so a later day sorts before an earlier one.
                                return f.parse(rhs1.getDate()).compareTo(f.parse(lhs.getDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });

                    // Stops the spinner started by getData or onRefresh before the new adapter
                    // appears.
                    swipeRefreshLayout.setRefreshing(false);
                    // A new adapter is built on every bind instead of updating the old one. It
                    // wraps the sorted list itself, without copying it.
                    ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getActivity(), arrs);
                    listview.setAdapter(expandableListAdapter);

                    // Attached again on every bind. The list shows this view when the adapter has
                    // no groups.
                    listview.setEmptyView(empty_view);
                }
            });
        }
    }

    /**
     * Reads a supplier visit's "sub_activities" into SupplierVisitSubActivititModel objects with
     * Gson and mirrors their nested records into the local database. The list is set only for a
     * non-empty array whose first element passes the shape check, or for a single object without
     * "activity_id". Any other shape leaves the model's list as it was.
     */
    private void parsingSupplier_SubActivity (JSONObject jsonObject1, VisitModel visitModel ) throws JSONException {

        GsonBuilder gsonBuilderSupplier = new GsonBuilder();
        // This date pattern only affects Date-typed fields that Gson meets in the model; other
        // fields are read as usual.
        gsonBuilderSupplier.setDateFormat("M/d/yy hh:mm a");

        Gson gsonSupplier = gsonBuilderSupplier.create();

        @SuppressWarnings("unchecked")
        List<SupplierVisitSubActivititModel> suplliperSubactiveModls;

        // instanceof checks guard the getJSONArray calls, so a non-array value never throws here.
        if (jsonObject1.has("sub_activities") && jsonObject1.get("sub_activities") instanceof JSONArray &&
                jsonObject1.getJSONArray("sub_activities").length() != 0) {
            // Admits an array whose first element is not an array, or whose first element is a
            // non-empty array. "[]" is excluded by the outer check and "[[]]" by this one.
            if (!(jsonObject1.getJSONArray("sub_activities").get(0) instanceof JSONArray) || (jsonObject1.getJSONArray("sub_activities").get(0) instanceof JSONArray &&
                    jsonObject1.getJSONArray("sub_activities").getJSONArray(0).length() != 0)) {

                // Arrays.asList gives a fixed-size list backed by the parsed array. Code holding
                // it must not add or remove entries, which is why the placeholder methods replace
                // the list instead.
                suplliperSubactiveModls = Arrays.asList(gsonSupplier.fromJson(jsonObject1.getJSONArray("sub_activities").toString(), SupplierVisitSubActivititModel[].class));
                visitModel.setSuplliper_sub_activities(suplliperSubactiveModls);


                // Passes the raw JSON on. Nested visits inside sub-activities are parsed again
                // there, recursing through these parsing methods until the nesting runs out.
                subActivityLocalDB(jsonObject1.getJSONArray("sub_activities"));

                System.out.println("SubActivity Size###InParsing  " + suplliperSubactiveModls.size());

            }
        }

        // A single sub-activity arrives as an object rather than an array
        else if (jsonObject1.has("sub_activities") && jsonObject1.get("sub_activities") instanceof JSONObject && !jsonObject1.getJSONObject("sub_activities").has("activity_id")) {

            // Wrapped in a mutable one-entry list. The object is put in a new JSONArray so
            // subActivityLocalDB receives the same shape as in the array case.
            suplliperSubactiveModls = new ArrayList<>();

            suplliperSubactiveModls.add(gsonSupplier.fromJson(jsonObject1.getJSONObject("sub_activities").toString(), SupplierVisitSubActivititModel.class));
            visitModel.setSuplliper_sub_activities(suplliperSubactiveModls);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject1.getJSONObject("sub_activities"));

            subActivityLocalDB(jsonArray);


            System.out.println("SubActivitySuppiler Size###ObjectParsing  " + suplliperSubactiveModls.size());
        }

    }

    /**
     * Customer counterpart of parsingSupplier_SubActivity. It produces VisitSubActivititModel
     * entries in the sub_activities list and follows the same shape rules.
     */
    private void parsingCust_SubActivity (JSONObject jsonObject1, VisitModel visitModel ) throws JSONException {

        GsonBuilder gsonBuilderSupplier = new GsonBuilder();
        // Same date pattern as the supplier parser, so both read dates in the same format.
        gsonBuilderSupplier.setDateFormat("M/d/yy hh:mm a");

        Gson gsonSupplier = gsonBuilderSupplier.create();

        @SuppressWarnings("unchecked")
        List<VisitSubActivititModel> custSubactiveModles;

        if (jsonObject1.has("sub_activities") && jsonObject1.get("sub_activities") instanceof JSONArray &&
                jsonObject1.getJSONArray("sub_activities").length() != 0) {
            // Same shape check: an array of objects, or one whose first element is a non-empty
            // array.
            if (!(jsonObject1.getJSONArray("sub_activities").get(0) instanceof JSONArray) || (jsonObject1.getJSONArray("sub_activities").get(0) instanceof JSONArray &&
                    jsonObject1.getJSONArray("sub_activities").getJSONArray(0).length() != 0)) {

                // Replaced on the next line by the fixed-size list from Arrays.asList.
                custSubactiveModles = new ArrayList<>();
                custSubactiveModles = Arrays.asList(gsonSupplier.fromJson(jsonObject1.getJSONArray("sub_activities").toString(), VisitSubActivititModel[].class));
                // This list is what setDisplayRecyview and setRecyviewDetails read for customer
                // visits.
                visitModel.setSub_activities(custSubactiveModles);

                // Nested records are written after the model list is set, so a database-side
                // JSONException leaves the model already filled.
                subActivityLocalDB(jsonObject1.getJSONArray("sub_activities"));

                System.out.println("SubActivity objectSize###  " + custSubactiveModles.size());

            }
        }

        else if (jsonObject1.has("sub_activities") && jsonObject1.get("sub_activities") instanceof JSONObject && !jsonObject1.getJSONObject("sub_activities").has("activity_id")) {

            // Single-object case: a mutable list of one, which setRecyviewDetails leaves alone
            // because its size is 1.
            custSubactiveModles = new ArrayList<>();

            custSubactiveModles.add(gsonSupplier.fromJson(jsonObject1.getJSONObject("sub_activities").toString(), VisitSubActivititModel.class));
            visitModel.setSub_activities(custSubactiveModles);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject1.getJSONObject("sub_activities"));

            // The wrapper array lets subActivityLocalDB treat one object exactly like a
            // one-element array.
            subActivityLocalDB(jsonArray);

            System.out.println("SubActivity EEESize###  " + custSubactiveModles.size());

        }

    }

    /**
     * Remote supplier version. The shape rules and Gson date pattern are the same, and the result
     * is written through setSuppliersub_activities.
     */
    private void parsingRemoteSupplier_SubActivity (JSONObject jsonObject, RemoteVisitModel remoteVisitModel) throws JSONException {

        GsonBuilder gsonBuilderSupplier = new GsonBuilder();
        gsonBuilderSupplier.setDateFormat("M/d/yy hh:mm a");

        Gson gsonSupplier = gsonBuilderSupplier.create();

        @SuppressWarnings("unchecked")
        List<SupplierVisitSubActivititModel> suplliperSubactiveModles;

        if (jsonObject.has("sub_activities") && jsonObject.get("sub_activities") instanceof JSONArray &&
                jsonObject.getJSONArray("sub_activities").length() != 0) {
            // An empty first element such as "[[]]" leaves the remote model's supplier list
            // untouched.
            if (!(jsonObject.getJSONArray("sub_activities").get(0) instanceof JSONArray) || (jsonObject.getJSONArray("sub_activities").get(0) instanceof JSONArray &&
                    jsonObject.getJSONArray("sub_activities").getJSONArray(0).length() != 0)) {

                suplliperSubactiveModles = new ArrayList<>();
                suplliperSubactiveModles = Arrays.asList(gsonSupplier.fromJson(jsonObject.getJSONArray("sub_activities").toString(), SupplierVisitSubActivititModel[].class));
                // setRemoteSupplierRecyviewDetails reads this list only when the module is
                // "supplier_remote_lst" and the list is non-empty.
                remoteVisitModel.setSuppliersub_activities(suplliperSubactiveModles);

                // Nested records reach the local database as they do for on-site visits.
                subActivityLocalDB(jsonObject.getJSONArray("sub_activities"));

                System.out.println("SubActivityRemote Supllier Size###  " + suplliperSubactiveModles.size());

            }
        }

        else if (jsonObject.has("sub_activities") && jsonObject.get("sub_activities") instanceof JSONObject && !jsonObject.getJSONObject("sub_activities").has("activity_id")) {

            suplliperSubactiveModles = new ArrayList<>();

            // Single object without "activity_id" becomes a one-entry mutable list.
            suplliperSubactiveModles.add(gsonSupplier.fromJson(jsonObject.getJSONObject("sub_activities").toString(), SupplierVisitSubActivititModel.class));
            remoteVisitModel.setSuppliersub_activities(suplliperSubactiveModles);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject.getJSONObject("sub_activities"));

            subActivityLocalDB(jsonArray);
            System.out.println("SubActivitySuppiler Size###  " + suplliperSubactiveModles.size());
        }
    }



    /**
     * Remote customer version. Its list goes to setSub_activities, which setRemoteDisplayRecyview
     * checks before the supplier list.
     */
    private void parsingRemoteCust_SubActivity ( JSONObject jsonObject, RemoteVisitModel remoteVisitModel ) throws JSONException {
        GsonBuilder gsonBuilderSupplier = new GsonBuilder();
        gsonBuilderSupplier.setDateFormat("M/d/yy hh:mm a");

        Gson gsonSupplier = gsonBuilderSupplier.create();

        @SuppressWarnings("unchecked")
        List<VisitSubActivititModel> custSubactiveModles;

        if (jsonObject.has("sub_activities") && jsonObject.get("sub_activities") instanceof JSONArray &&
                jsonObject.getJSONArray("sub_activities").length() != 0) {
            // Same admission rule as the other three parsers.
            if (!(jsonObject.getJSONArray("sub_activities").get(0) instanceof JSONArray) || (jsonObject.getJSONArray("sub_activities").get(0) instanceof JSONArray &&
                    jsonObject.getJSONArray("sub_activities").getJSONArray(0).length() != 0)) {

                custSubactiveModles = new ArrayList<>();

                // Fixed-size list; the placeholder logic replaces rather than edits it when it is
                // empty.
                custSubactiveModles = Arrays.asList(gsonSupplier.fromJson(jsonObject.getJSONArray("sub_activities").toString(), VisitSubActivititModel[].class));
                remoteVisitModel.setSub_activities(custSubactiveModles);

                // Records inside remote sub-activities are stored like those of on-site visits.
                subActivityLocalDB(jsonObject.getJSONArray("sub_activities"));

                System.out.println("SubActivity Size###  " + custSubactiveModles.size());
            }
        }

        else if (jsonObject.has("sub_activities") && jsonObject.get("sub_activities") instanceof JSONObject && !jsonObject.getJSONObject("sub_activities").has("activity_id")) {

            custSubactiveModles = new ArrayList<>();

            custSubactiveModles.add(gsonSupplier.fromJson(jsonObject.getJSONObject("sub_activities").toString(), VisitSubActivititModel.class));
            remoteVisitModel.setSub_activities(custSubactiveModles);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject.getJSONObject("sub_activities"));

            // The single object, wrapped in an array, goes through the same storage path.
            subActivityLocalDB(jsonArray);


            System.out.println("SubActivity Size###  " + custSubactiveModles.size());

        }
    }

    // Maps each activity entry by its key into a model object and stores stock,
    // returns and collections in the local database.
   private void subActivityLocalDB(JSONArray jsonArray) throws JSONException {
        // Each object in the array is scanned key by key, and keys the switch does not name are
        // ignored. A JSONException from any entry propagates to the caller and stops the remaining
        // entries.
        List<Object> activity_values = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.length(); i++) {

            // Every element must be an object; anything else throws from getJSONObject.
            JSONObject object = jsonArray.getJSONObject(i);
            Iterator<String> iter = object.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject obj;
                // Same key names as bindAdapter, so the server uses one shape for top-level and
                // nested activities.
                switch (key) {
                    case "customer_visit_lst":
                        // Visit values may be an object or an array. Only element 0 of an array is
                        // read, and an empty array throws.
                        if (object.get(key) instanceof JSONObject) {

                            obj = object.getJSONObject(key);
                        } else {
                            obj = object.getJSONArray(key).
                                    getJSONObject(0);
                        }
                        // This case keeps only the ids, names and date; it does not parse further
                        // sub-activities.
                        VisitModel visit_model = new VisitModel();
                        visit_model.setCust_id(obj.optInt("cust_id"));
                        visit_model.setUser_fname(obj.optString("user_fname"));
                        visit_model.setCust_name(obj.optString("cust_name"));
                        visit_model.setSup_id(0);
                        visit_model.setSup_name("");
                        visit_model.setAdd_dt(obj.optString("add_dt"));
                        activity_values.add(visit_model);
                        break;
                    case "supplier_visit_lst":
                        if (object.get(key) instanceof JSONObject) {

                            obj = object.getJSONObject(key);
                        } else {
                            obj = object.getJSONArray(key).
                                    getJSONObject(0);
                        }
                        // Supplier visit: cust_id 0 and an empty cust_name, mirroring the stock
                        // and return models.
                        VisitModel visit_model2 = new VisitModel();
                        visit_model2.setCust_id(0);
                        visit_model2.setSup_id(obj.optInt("sup_id"));
                        visit_model2.setSup_name(obj.optString("sup_name"));
                        visit_model2.setUser_fname(obj.optString("user_fname"));
                        visit_model2.setCust_name("");
                        visit_model2.setAdd_dt(obj.optString("add_dt"));
                        activity_values.add(visit_model2);
                        break;
                    case "visit_lst":

                        // Object-or-array handling as above.
                        if (object.get(key) instanceof JSONObject) {

                            obj = object.getJSONObject(key);
                        } else {
                            obj = object.getJSONArray(key).
                                    getJSONObject(0);
                        }
                        // getString throws when "module" is missing. A module naming neither visit
                        // type adds nothing.
                        if (obj.getString("module").equals("customer_visit_lst")) {

                            VisitModel visit_model3 = new VisitModel();
                            visit_model3.setCust_id(obj.optInt("cust_id"));
                            visit_model3.setActivity_verify(obj.optBoolean("activity_verify"));
                            visit_model3.setUser_fname(obj.optString("user_fname"));
                            visit_model3.setAdd_dt(obj.optString("add_dt"));
                            visit_model3.setCust_name(obj.optString("cust_name"));
                            visit_model3.setVisit_latitude(obj.optString("visit_latitude").isEmpty() ? "0" : obj.optString("visit_latitude"));
                            visit_model3.setVisit_longitude(obj.optString("visit_longitude").isEmpty() ? "0" : obj.optString("visit_longitude"));
                            visit_model3.setLatitude(obj.optString("latitude").isEmpty() ? "0" : obj.optString("latitude"));
                            visit_model3.setLongitude(obj.optString("longitude").isEmpty() ? "0" : obj.optString("longitude"));
                            visit_model3.setModule(obj.optString("module"));
                            visit_model3.setUser_profile_pic(obj.optString("user_profile_pic"));
                            visit_model3.setDistance(obj.optString("distance"));
                            visit_model3.setVisit_outtime(obj.optString("visit_outtime"));
                            visit_model3.setIntime(obj.optString("intime"));
                            visit_model3.setOuttime(obj.optString("outtime"));
                            visit_model3.setDuration(obj.optString("duration"));
                            if (obj.has("next_visit_datetime") && obj.optString("next_visit_datetime") != null && !obj.optString("next_visit_datetime").isEmpty() && !obj.optString("next_visit_datetime").equals("") && !obj.optString("next_visit_datetime").equals(null))
                                visit_model3.setNext_visit_datetime(obj.optString("next_visit_datetime"));
                            else
                                visit_model3.setNext_visit_datetime("Not Defined");
                            visit_model3.setNext_visit_purpose(obj.optString("next_visit_purpose"));
                            visit_model3.setNext_visit_notify(obj.optString("next_visit_notify"));
                            visit_model3.setNext_visit_notify_datetime(obj.optString("next_visit_notify_datetime"));
                            visit_model3.setVisit_intime(obj.optString("visit_intime"));
                            visit_model3.setVisit_outtime(obj.optString("visit_outtime"));
                            visit_model3.setVisit_outcome_image(obj.optString("visit_outcome_image"));
                            visit_model3.setVisit_outcome(obj.optString("visit_outcome"));
                            visit_model3.setNote(obj.optString("note"));
                            visit_model3.setNext_visit_notify_datetime(obj.optString("next_visit_notify_datetime"));
                            visit_model3.setNext_visit_notify(obj.optString("next_visit_notify"));
                            visit_model3.setNext_visit_purpose_name(obj.optString("next_visit_purpose_name"));
                            // Recursion. This nested visit's own sub_activities come back into
                            // subActivityLocalDB, so records at every nesting level reach the
                            // database.
                            parsingCust_SubActivity(obj, visit_model3);
                            activity_values.add(visit_model3);
                        } else if (obj.getString("module").equals("supplier_visit_lst")) {
                            VisitModel visit_model3 = new VisitModel();
                            visit_model3.setSup_id(obj.optInt("sup_id"));
                            visit_model3.setSup_name(obj.optString("sup_name"));
                            visit_model3.setActivity_verify(obj.optBoolean("activity_verify"));
                            visit_model3.setUser_fname(obj.optString("user_fname"));
                            visit_model3.setAdd_dt(obj.optString("add_dt"));
                            visit_model3.setSup_name(obj.optString("sup_name"));
                            visit_model3.setVisit_latitude(obj.optString("visit_latitude").isEmpty() ? "0" : obj.optString("visit_latitude"));
                            visit_model3.setVisit_longitude(obj.optString("visit_longitude").isEmpty() ? "0" : obj.optString("visit_longitude"));
                            visit_model3.setLatitude(obj.optString("latitude").isEmpty() ? "0" : obj.optString("latitude"));
                            visit_model3.setLongitude(obj.optString("longitude").isEmpty() ? "0" : obj.optString("longitude"));
                            visit_model3.setModule(obj.optString("module"));
                            visit_model3.setUser_profile_pic(obj.optString("user_profile_pic"));
                            visit_model3.setDistance(obj.optString("distance"));
                            visit_model3.setVisit_outcome_image(obj.optString("visit_outcome_image"));
                            visit_model3.setVisit_outcome(obj.optString("visit_outcome"));
                            visit_model3.setNote(obj.optString("note"));
                            visit_model3.setNext_visit_notify_datetime(obj.optString("next_visit_notify_datetime"));
                            visit_model3.setNext_visit_notify(obj.optString("next_visit_notify"));
                            visit_model3.setNext_visit_purpose(obj.optString("next_visit_purpose_name"));
                            visit_model3.setActivity_verify(obj.optBoolean("activity_verify"));
                            visit_model3.setAdd_dt(obj.optString("add_dt"));

                            visit_model3.setVisit_latitude(obj.optString("visit_latitude").isEmpty() ? "0" : obj.optString("visit_latitude"));
                            visit_model3.setVisit_longitude(obj.optString("visit_longitude").isEmpty() ? "0" : obj.optString("visit_longitude"));
                            visit_model3.setLatitude(obj.optString("latitude").isEmpty() ? "0" : obj.optString("latitude"));
                            visit_model3.setLongitude(obj.optString("longitude").isEmpty() ? "0" : obj.optString("longitude"));
                            visit_model3.setModule(obj.optString("module"));
                            visit_model3.setUser_profile_pic(obj.optString("user_profile_pic"));
                            visit_model3.setDistance(obj.optString("distance"));
                            visit_model3.setVisit_outtime(obj.optString("visit_outtime"));
                            visit_model3.setIntime(obj.optString("intime"));
                            visit_model3.setOuttime(obj.optString("outtime"));
                            visit_model3.setDuration(obj.optString("duration"));
                            if (obj.has("next_visit_datetime") && obj.optString("next_visit_datetime") != null && !obj.optString("next_visit_datetime").isEmpty() && !obj.optString("next_visit_datetime").equals("") && !obj.optString("next_visit_datetime").equals(null))
                                visit_model3.setNext_visit_datetime(obj.optString("next_visit_datetime"));
                            else
                                visit_model3.setNext_visit_datetime("Not Defined");
                            visit_model3.setNext_visit_purpose(obj.optString("next_visit_purpose"));
                            visit_model3.setNext_visit_notify(obj.optString("next_visit_notify"));
                            visit_model3.setNext_visit_notify_datetime(obj.optString("next_visit_notify_datetime"));
                            visit_model3.setVisit_intime(obj.optString("visit_intime"));
                            visit_model3.setVisit_outtime(obj.optString("visit_outtime"));
                            // Supplier recursion, the same as the customer branch.
                            parsingSupplier_SubActivity(obj, visit_model3);
                            activity_values.add(visit_model3);
                        }
                        break;
                    case "order_lst":
                        obj = object.getJSONObject(key);
                        OrderModel orderModel = new OrderModel();
                        // Requires ord_id and a "products" array, as in bindAdapter.
                        orderModel.setOrder_id(obj.getInt("ord_id"));
                        orderModel.setComp_ord_id(obj.optInt("comp_ord_id"));
                        orderModel.setUser_fname(obj.optString("user_fname"));
                        orderModel.setOrder_cust_name(obj.optString("cust_name"));
                        orderModel.setOrder_sup_name(obj.optString("sup_name"));
                        orderModel.setOrder_status(obj.optInt("status"));
                        orderModel.setOrder_add_date(obj.optString("add_dt"));
                        orderModel.setOrder_fname(obj.optString("user_fname"));
                        orderModel.setOrder_id(obj.optInt("ord_id"));
                        orderModel.setOrder_sup_id(obj.optInt("sup_id"));
                        orderModel.setOrder_cust_id(obj.optInt("cust_id"));
                        // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                        orderModel.setOrd_total_amount((float) obj.optDouble("ord_total_amount", 0));
                        orderModel.setAdd_dt(obj.optString("add_dt"));
                        orderModel.setMdf_dt(obj.optString("mdf_dt"));
                        // Every product needs prod_name and qty.
                        orderModel.setMoreTag(getOrderMoreItems(obj.getJSONArray("products")));
                        // Line count, not quantity sum.
                        orderModel.setTotal_qty(obj.getJSONArray("products").length());
                        orderModel.setOrder_status_name(obj.optString("status_name"));
                        orderModel.setAssign_sup_name(obj.optString("sup_assigned_name"));
                        orderModel.setAssign_sup_id(obj.optString("sup_assigned_id"));
                        activity_values.add(orderModel);
                        break;

                    // Customer stock. Unlike bindAdapter, a stock id already held locally is left
                    // alone, and its details are not touched.
                    case "cust_stock_lst":
                        obj = object.getJSONObject(key);
                        StockModel stockModel = new StockModel();
                        // getInt throws for a missing stock_id.
                        stockModel.setStock_id(obj.getInt("stock_id"));
                        stockModel.setCust_id(obj.optInt("cust_id"));
                        stockModel.setSup_id(0);
                        stockModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject stockInfo = obj.getJSONObject("cust_stock_info");
                        stockModel.setSup_name("");
                        stockModel.setCust_name(stockInfo.optString("cust_name"));
                        stockModel.setStock_date(stockInfo.optString("stock_date"));
                        stockModel.setUser_fname(stockInfo.optString("user_fname"));
                        JSONArray stockArrays = stockInfo.getJSONArray("prod_qty_of_cust_stock");
                        List<String> productArray = new ArrayList<>();
                        for (int j = 0; j < stockArrays.length(); j++) {
                            JSONObject getProd_detail = stockArrays.getJSONObject(j);
                            productArray.add(getProd_detail.optString("stock_qty"));
                        }
                        // Product count from the number of lines.
                        stockModel.setProduct(stockArrays.length());

                        // Only stock not yet stored locally gets its details added
                        long insertedRow = -1;
                        // When the id already exists, the empty branch leaves insertedRow at -1,
                        // which skips the detail loop below.
                        if (db.CheckIdAvailableStock(obj.getInt("stock_id"))) {

                        } else {
                            // Inserted with the visit id, time and type current in preferences at
                            // parse time.
                            insertedRow = db.addStock(obj.getInt("stock_id"), obj.optInt("cust_id"), stockInfo.optString("cust_name"), 0, "", "customer", obj.optString("add_dt"), obj.optString("stock_latitude"), obj.optString("stock_longitude"), obj.optString("latitude"), obj.optString("longitude"), stockInfo.optString("stock_date"), stockInfo.optString("status"), stockInfo.optString("stock_comments"), stockInfo.optInt("add_by"), stockInfo.optString("user_fname"), stockInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt"));
                        }
                        // Details follow only a successful insert, so an existing stock keeps its
                        // stored lines.
                        if (insertedRow != -1) {
                            for (int j = 0; j < stockArrays.length(); j++) {
                                JSONObject getProdCustStock = stockArrays.getJSONObject(j);
                                db.addStockDetail(getProdCustStock.optInt("stock_prod_list_id"), getProdCustStock.optInt("prod_id"), getProdCustStock.optString("prod_name"), getProdCustStock.optInt("stock_qty"), getProdCustStock.optInt("stock_id"));
                            }
                        }
                        activity_values.add(stockModel);
                        break;
                    case "sup_stock_lst":
                        obj = object.getJSONObject(key);
                        // Supplier stock here has no existence check, unlike customer stock in
                        // this method.
                        StockModel supStockModel = new StockModel();
                        supStockModel.setStock_id(obj.getInt("stock_id"));
                        supStockModel.setCust_id(0);
                        supStockModel.setSup_id(obj.optInt("sup_id"));
                        supStockModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject supStock = obj.getJSONObject("sup_stock_info");
                        supStockModel.setSup_name(supStock.optString("sup_name"));
                        supStockModel.setCust_name("");
                        supStockModel.setStock_date(supStock.optString("stock_date"));
                        supStockModel.setUser_fname(supStock.optString("user_fname"));
                        JSONArray supStockArray = supStock.getJSONArray("prod_qty_of_sup_stock");
                        List<String> suppStockArray = new ArrayList<>();
                        for (int j = 0; j < supStockArray.length(); j++) {
                            JSONObject getProd_detail = supStockArray.getJSONObject(j);
                            suppStockArray.add(getProd_detail.optString("stock_qty"));
                        }
                        supStockModel.setProduct(supStockArray.length());
                        // Details follow only when the insert does not return -1.
                        if (db.addStock(obj.optInt("stock_id"), 0, "", obj.optInt("sup_id"), supStock.optString("sup_name"), "supplier", obj.optString("add_dt"), obj.optString("stock_latitude"), obj.optString("stock_longitude"), obj.optString("latitude"), obj.optString("longitude"), supStock.optString("stock_date"), supStock.optString("status"), supStock.optString("stock_comments"), supStock.optInt("add_by"), supStock.optString("user_fname"), supStock.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1) {
                            for (int j = 0; j < supStockArray.length(); j++) {
                                JSONObject getProducts = supStockArray.getJSONObject(j);
                                db.addStockDetail(getProducts.optInt("stock_prod_list_id"), getProducts.optInt("prod_id"), getProducts.optString("prod_name"), getProducts.optInt("stock_qty"), getProducts.optInt("stock_id"));
                            }
                        }


                        activity_values.add(supStockModel);
                        break;
                    case "cust_return_lst":
                        obj = object.getJSONObject(key);
                        // Customer return with sup_id 0 and an empty sup_name.
                        ReturnModel returnModel = new ReturnModel();
                        returnModel.setCust_id(obj.optInt("cust_id"));
                        returnModel.setSup_id(0);
                        // getInt throws for a missing returns_id.
                        returnModel.setReturns_id(obj.getInt("returns_id"));
                        returnModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject returnInfo = obj.getJSONObject("cust_returns_info");
                        returnModel.setCust_name(returnInfo.optString("cust_name"));
                        returnModel.setSup_name("");
                        returnModel.setReturns_date(returnInfo.optString("returns_date"));
                        returnModel.setUser_fname(returnInfo.optString("user_fname"));
                        JSONArray returnArray = returnInfo.getJSONArray("prod_qty_of_cust_returns");
                        List<String> returnArrayList = new ArrayList<>();
                        for (int j = 0; j < returnArray.length(); j++) {
                            JSONObject getProd_detail = returnArray.getJSONObject(j);
                            returnArrayList.add(getProd_detail.optString("returns_qty"));
                        }
                        returnModel.setProduct(returnArray.length());
                        // Same upsert as in bindAdapter: a known returns_id is updated and its
                        // details replaced, otherwise a new return is inserted with its details.
                        if (db.CheckIdAvailableReturn(obj.getInt("returns_id"))) {
                            if (db.updateReturn(obj.optInt("returns_id"), obj.optInt("cust_id"), returnInfo.optString("cust_name"), 0, "", "customer", obj.optString("add_dt"), obj.optString("returns_latitude"), obj.optString("returns_longitude"), obj.optString("latitude"), obj.optString("longitude"), returnInfo.optString("returns_date"), returnInfo.optString("status"), obj.optInt("reason_id"), obj.optString("reason"), returnInfo.optString("returns_comments"), returnInfo.optInt("add_by"), returnInfo.optString("user_fname"), returnInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", "")) != -1) {
                                // Clearing first keeps the product lines equal to the latest
                                // server list.
                                db.deleteReturnDetails(obj.optInt("returns_id"));
                                for (int j = 0; j < returnArray.length(); j++) {
                                    JSONObject getProdCustReturns = returnArray.getJSONObject(j);
                                    db.addReturnDetail(getProdCustReturns.optInt("returns_prod_list_id"), getProdCustReturns.optInt("prod_id"), getProdCustReturns.optString("prod_name"), getProdCustReturns.optInt("returns_qty"), getProdCustReturns.optInt("returns_id"));
                                }
                            }
                        } else {
                            // Insert path; details only after a result other than -1.
                            if (db.addReturn(obj.optInt("returns_id"), obj.optInt("cust_id"), returnInfo.optString("cust_name"), 0, "", "customer", obj.optString("add_dt"), obj.optString("returns_latitude"), obj.optString("returns_longitude"), obj.optString("latitude"), obj.optString("longitude"), returnInfo.optString("returns_date"), returnInfo.optString("status"), obj.optInt("reason_id"), obj.optString("reason"), returnInfo.optString("returns_comments"), returnInfo.optInt("add_by"), returnInfo.optString("user_fname"), returnInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1) {
                                for (int j = 0; j < returnArray.length(); j++) {
                                    JSONObject getProdCustReturns = returnArray.getJSONObject(j);
                                    db.addReturnDetail(getProdCustReturns.optInt("returns_prod_list_id"), getProdCustReturns.optInt("prod_id"), getProdCustReturns.optString("prod_name"), getProdCustReturns.optInt("returns_qty"), getProdCustReturns.optInt("returns_id"));
                                }
                            }
                        }

                        activity_values.add(returnModel);
                        break;
                    case "sup_return_lst":
                        obj = object.getJSONObject(key);
                        // Supplier return with cust_id 0 and an empty cust_name.
                        ReturnModel supReturnModel = new ReturnModel();
                        supReturnModel.setCust_id(0);
                        // getInt throws for a missing sup_id.
                        supReturnModel.setSup_id(obj.getInt("sup_id"));
                        supReturnModel.setReturns_id(obj.optInt("returns_id"));
                        supReturnModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject supReturnInfo = obj.getJSONObject("sup_returns_info");
                        supReturnModel.setSup_name(supReturnInfo.optString("sup_name"));
                        supReturnModel.setCust_name("");
                        supReturnModel.setReturns_date(supReturnInfo.optString("returns_date"));
                        supReturnModel.setUser_fname(supReturnInfo.optString("user_fname"));
                        JSONArray supReturnArray = supReturnInfo.getJSONArray("prod_qty_of_sup_returns");
                        List<String> supReturnArrayList = new ArrayList<>();
                        for (int j = 0; j < supReturnArray.length(); j++) {
                            JSONObject getProd_detail = supReturnArray.getJSONObject(j);
                            supReturnArrayList.add(getProd_detail.optString("returns_qty"));
                        }
                        supReturnModel.setProduct(supReturnArray.length());
                        // Upsert by returns_id with supplier slots filled.
                        if (db.CheckIdAvailableReturn(obj.optInt("returns_id"))) {
                            if (db.updateReturn(obj.optInt("returns_id"), 0, "", obj.optInt("sup_id"), supReturnInfo.optString("sup_name"), "supplier", obj.optString("add_dt"), obj.optString("returns_latitude"), obj.optString("returns_longitude"), obj.optString("latitude"), obj.optString("longitude"), supReturnInfo.optString("returns_date"), supReturnInfo.optString("status"), obj.optInt("reason_id"), obj.optString("reason"), supReturnInfo.optString("returns_comments"), supReturnInfo.optInt("add_by"), supReturnInfo.optString("user_fname"), supReturnInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", "")) != -1) {
                                // Replaces the old lines, as in the customer branch.
                                db.deleteReturnDetails(obj.optInt("returns_id"));
                                for (int j = 0; j < supReturnArray.length(); j++) {
                                    JSONObject getProdSupReturns = supReturnArray.getJSONObject(j);
                                    db.addReturnDetail(getProdSupReturns.optInt("returns_prod_list_id"), getProdSupReturns.optInt("prod_id"), getProdSupReturns.optString("prod_name"), getProdSupReturns.optInt("returns_qty"), getProdSupReturns.optInt("returns_id"));
                                }
                            }

                        } else {
                            // New supplier return and its lines.
                            if (db.addReturn(obj.optInt("returns_id"), 0, "", obj.optInt("sup_id"), supReturnInfo.optString("sup_name"), "supplier", obj.optString("add_dt"), obj.optString("returns_latitude"), obj.optString("returns_longitude"), obj.optString("latitude"), obj.optString("longitude"), supReturnInfo.optString("returns_date"), supReturnInfo.optString("status"), obj.optInt("reason_id"), obj.optString("reason"), supReturnInfo.optString("returns_comments"), supReturnInfo.optInt("add_by"), supReturnInfo.optString("user_fname"), supReturnInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1) {
                                for (int j = 0; j < supReturnArray.length(); j++) {
                                    JSONObject getProdSupReturns = supReturnArray.getJSONObject(j);
                                    db.addReturnDetail(getProdSupReturns.optInt("returns_prod_list_id"), getProdSupReturns.optInt("prod_id"), getProdSupReturns.optString("prod_name"), getProdSupReturns.optInt("returns_qty"), getProdSupReturns.optInt("returns_id"));
                                }
                            }

                        }

                        activity_values.add(supReturnModel);
                        break;

                    // Customer collection, inserted and then linked to its orders when the array
                    // is present.
                    case "cust_collection_lst":
                        obj = object.getJSONObject(key);
                        CollectionModel collectionModel = new CollectionModel();
                        collectionModel.setColl_id(obj.optInt("coll_id"));
                        collectionModel.setCust_id(obj.optInt("cust_id"));
                        collectionModel.setSup_id(0);
                        collectionModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject collectionInfo = obj.getJSONObject("cust_collection_info");
                        collectionModel.setCust_name(collectionInfo.optString("cust_name"));
                        collectionModel.setSup_name("");
                        collectionModel.setColl_reciept_no(collectionInfo.optString("coll_reciept_no"));
                        collectionModel.setColl_date(collectionInfo.optString("coll_date"));
                        collectionModel.setPayment_mode_type_name(collectionInfo.optString("payment_mode_type_name"));
                        // optInt coerces a decimal amount to an integer.
                        collectionModel.setColl_amount(collectionInfo.optInt("coll_amount"));
                        collectionModel.setUser_fname(collectionInfo.optString("user_fname"));
                        // optJSONArray gives null when the key is absent; the loop below then
                        // writes no order links.
                        JSONArray collArray = collectionInfo.optJSONArray("ord_ids_of_cust_collection");
                        // Inserted without an existence check; links follow only a successful
                        // insert with a non-null array.
                        if (db.addCollection(obj.optInt("coll_id"), collectionInfo.optString("coll_reciept_no"), collectionInfo.optInt("coll_amount"), obj.optInt("cust_id"), collectionInfo.optString("cust_name"), 0, "", "customer", obj.optString("add_dt"), obj.optString("coll_latitude"), obj.optString("coll_longitude"), obj.optString("latitude"), obj.optString("longitude"), collectionInfo.optString("coll_date"), collectionInfo.optInt("payment_mode_type_id"), collectionInfo.optString("payment_mode_type_name"), collectionInfo.optString("coll_payment_text"), collectionInfo.optString("status"), collectionInfo.optInt("add_by"), collectionInfo.optString("user_fname"), collectionInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1 && collArray != null) {
                            // The null check repeats the one in the condition above, so the loop
                            // itself never sees null.
                            for (int j = 0; collArray != null && j < collArray.length(); j++) {
                                JSONObject orderS = collArray.getJSONObject(j);
                                db.addCollectionOrder(orderS.optInt("coll_ord_list_id"), orderS.optInt("coll_id"), orderS.optInt("ord_id"));
                            }
                        }

                        activity_values.add(collectionModel);
                        break;
                    case "sup_collection_lst":
                        obj = object.getJSONObject(key);
                        // Supplier collection, with cust_id 0 and sup_id from the entry.
                        CollectionModel supCollModel = new CollectionModel();
                        supCollModel.setColl_id(obj.optInt("coll_id"));
                        supCollModel.setCust_id(0);
                        supCollModel.setSup_id(obj.optInt("sup_id"));
                        supCollModel.setAdd_dt(obj.optString("add_dt"));
                        // A missing sup_collection_info is tolerated here. The model keeps only
                        // its ids and add_dt, and nothing is written to the database.
                        if (obj.has("sup_collection_info")) {
                            JSONObject supCollInfo = obj.getJSONObject("sup_collection_info");
                            supCollModel.setSup_name(supCollInfo.optString("sup_name"));
                            supCollModel.setCust_name("");
                            supCollModel.setColl_reciept_no(supCollInfo.optString("coll_reciept_no"));
                            supCollModel.setColl_date(supCollInfo.optString("coll_date"));
                            supCollModel.setPayment_mode_type_name(supCollInfo.optString("payment_mode_type_name"));
                            supCollModel.setColl_amount(supCollInfo.optInt("coll_amount"));
                            supCollModel.setUser_fname(supCollInfo.optString("user_fname"));
                            // As with the customer collection, a missing ord_ids_of_sup_collection
                            // yields null here, and the loop below then writes no order links.
                            JSONArray supCollArray = supCollInfo.optJSONArray("ord_ids_of_sup_collection");
                            // Supplier slots filled, type "supplier"; links are written only after
                            // an insert that returned something other than -1.
                            if (db.addCollection(obj.optInt("coll_id"), supCollInfo.optString("coll_reciept_no"), supCollInfo.optInt("coll_amount"), 0, "", obj.optInt("sup_id"), supCollInfo.optString("sup_name"), "supplier", obj.optString("add_dt"), obj.optString("coll_latitude"), obj.optString("coll_longitude"), obj.optString("latitude"), obj.optString("longitude"), supCollInfo.optString("coll_date"), supCollInfo.optInt("payment_mode_type_id"), supCollInfo.optString("payment_mode_type_name"), supCollInfo.optString("coll_payment_text"), supCollInfo.optString("status"), supCollInfo.optInt("add_by"), supCollInfo.optString("user_fname"), supCollInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1 && supCollArray != null) {

                                for (int j = 0; supCollArray != null && j < supCollArray.length(); j++) {
                                    JSONObject orderS = supCollArray.getJSONObject(j);
                                    db.addCollectionOrder(orderS.optInt("coll_ord_list_id"), orderS.optInt("coll_id"), orderS.optInt("ord_id"));
                                }
                            }
                        }
                        // Added whether or not the info object was present.
                        activity_values.add(supCollModel);
                        break;
                    case "ord_prod_supplied_lst":
                        // Must be an object; an array throws.
                        obj = object.getJSONObject(key);
                        SuppliedModel orderProductSup = new SuppliedModel();
                        orderProductSup.setCust_id(obj.optInt("cust_id"));
                        orderProductSup.setSup_id(obj.optInt("sup_id"));
                        orderProductSup.setUser_fname(obj.optString("user_fname"));
                        orderProductSup.setSup_name(obj.optString("sup_name"));
                        orderProductSup.setCust_name(obj.optString("cust_name"));
                        orderProductSup.setAdd_dt(obj.optString("add_dt"));
                        orderProductSup.setOrd_id(obj.optInt("ord_id"));
                        orderProductSup.setProd_id(obj.optInt("prod_id"));
                        orderProductSup.setQty(obj.optInt("qty"));
                        orderProductSup.setProd_name(obj.optString("prod_name"));
                        // optJSONArray returns null for a missing "product" key; such an entry
                        // keeps an empty array.
                        orderProductSup.setProduct(obj.optJSONArray("product") != null ? obj.optJSONArray("product").toString() : "[]");
                        orderProductSup.setLr_no(obj.optString("lr_no"));
                        orderProductSup.setInvoice_amount(obj.optString("invoice_amount"));
                        orderProductSup.setInvoice_date(obj.optString("invoice_date"));
                        orderProductSup.setInvoice_no(obj.optString("invoice_no"));
                        orderProductSup.setComments(obj.optString("comments"));
                        if (obj.has("prod_price")) {
                            // The price is parsed only when the key exists. A key that is present
                            // but empty, null or non-numeric gives 0.
                            orderProductSup.setProd_price((float) obj.optDouble("prod_price", 0));
                        }
                        activity_values.add(orderProductSup);

                        break;
                    case "free_sample_lst":
                        // Requires a "products" array, and each product needs prod_name and qty.
                        obj = object.getJSONObject(key);
                        FreeSampleModel freeSampleModel = new FreeSampleModel();
                        freeSampleModel.setAdd_dt(obj.optString("add_dt"));
                        freeSampleModel.setCust_id(obj.optInt("cust_id"));
                        freeSampleModel.setCust_name(obj.optString("cust_name"));
                        freeSampleModel.setCust_type_id(obj.optInt("cust_type_id"));
                        freeSampleModel.setFree_sample_total_amount(obj.optInt("free_sample_total_amount"));
                        freeSampleModel.setLatitude(obj.optString("latitude"));
                        freeSampleModel.setLongitude(obj.optString("longitude"));
                        freeSampleModel.setOrg_id(obj.optInt("org_id"));
                        freeSampleModel.setSample_id(obj.optInt("sample_id"));
                        freeSampleModel.setStatus(obj.optInt("status"));
                        freeSampleModel.setStatus_name(obj.optString("status_name"));
                        freeSampleModel.setSup_assigned_id(obj.optInt("sup_assigned_id"));
                        freeSampleModel.setSup_id(obj.optInt("sup_id"));
                        freeSampleModel.setSup_name(obj.optString("sup_name"));
                        freeSampleModel.setSup_type_id(obj.optInt("sup_type_id"));
                        freeSampleModel.setUser_id(obj.optInt("user_id"));
                        freeSampleModel.setUser_fname(obj.optString("user_fname"));
                        // Summary lines joined by newlines, as for orders.
                        freeSampleModel.setMoreTag(getOrderMoreItems(obj.getJSONArray("products")));
                        freeSampleModel.setProduct_detail(obj.getJSONArray("products").toString());
                        activity_values.add(freeSampleModel);
                        break;
                    case "cust_liveimage_lst":
                        // Live images and comments are only turned into models here; nothing about
                        // them is written to the database.
                        obj = object.getJSONObject(key);
                        LiveImageModel liveImageModelModel = new LiveImageModel();
                        liveImageModelModel.setAdd_dt(obj.optString("add_dt"));
                        liveImageModelModel.setCust_id(obj.optInt("cust_id"));
                        liveImageModelModel.setCust_name(obj.optString("cust_name"));
                        liveImageModelModel.setSup_id(obj.optInt("sup_id"));
                        liveImageModelModel.setSup_name(obj.optString("sup_name"));
                        liveImageModelModel.setUser_fname(obj.optString("user_fname"));
                        liveImageModelModel.setActivity_id(obj.optInt("activity_id"));
                        liveImageModelModel.setAdd_by(obj.optInt("add_by"));
                        liveImageModelModel.setImg_latitude(obj.optString("img_latitude"));
                        liveImageModelModel.setImg_longitude(obj.optString("img_longitude"));
                        liveImageModelModel.setLiveimage(obj.optString("liveimage"));
                        liveImageModelModel.setLiveimage_id(obj.optInt("liveimage_id"));
                        liveImageModelModel.setModule(obj.optString("module"));
                        activity_values.add(liveImageModelModel);
                        break;
                    // Same fields as the customer live image.
                    case "sup_liveimage_lst":
                        obj = object.getJSONObject(key);
                        LiveImageModel liveImageModelModel1 = new LiveImageModel();
                        liveImageModelModel1.setAdd_dt(obj.optString("add_dt"));
                        liveImageModelModel1.setCust_id(obj.optInt("cust_id"));
                        liveImageModelModel1.setCust_name(obj.optString("cust_name"));
                        liveImageModelModel1.setSup_id(obj.optInt("sup_id"));
                        liveImageModelModel1.setSup_name(obj.optString("sup_name"));
                        liveImageModelModel1.setUser_fname(obj.optString("user_fname"));
                        liveImageModelModel1.setActivity_id(obj.optInt("activity_id"));
                        liveImageModelModel1.setAdd_by(obj.optInt("add_by"));
                        liveImageModelModel1.setImg_latitude(obj.optString("img_latitude"));
                        liveImageModelModel1.setImg_longitude(obj.optString("img_longitude"));
                        liveImageModelModel1.setLiveimage(obj.optString("liveimage"));
                        liveImageModelModel1.setLiveimage_id(obj.optInt("liveimage_id"));
                        liveImageModelModel1.setModule(obj.optString("module"));
                        activity_values.add(liveImageModelModel1);
                        break;
                    // Comment models get a fixed type label, as in bindAdapter.
                    case "cust_external_comment_lst":
                        obj = object.getJSONObject(key);
                        CommentModel commentModel = new CommentModel();
                        commentModel.setAdd_dt(obj.optString("add_dt"));
                        commentModel.setCust_id(obj.optInt("cust_id"));
                        commentModel.setCust_name(obj.optString("cust_name"));
                        commentModel.setSup_id(obj.optInt("sup_id"));
                        commentModel.setSup_name(obj.optString("sup_name"));
                        commentModel.setUser_fname(obj.optString("user_fname"));
                        commentModel.setActivity_id(obj.optInt("activity_id"));
                        commentModel.setUser_id(obj.optInt("user_id"));
                        commentModel.setComment(obj.optString("comment"));
                        commentModel.setComment_id(obj.optInt("comment_id"));
                        commentModel.setModule(obj.optString("module"));
                        commentModel.setComment_type("External Comment");
                        activity_values.add(commentModel);
                        break;
                    case "sup_external_comment_lst":
                        obj = object.getJSONObject(key);
                        CommentModel sup_commentModel = new CommentModel();
                        sup_commentModel.setAdd_dt(obj.optString("add_dt"));
                        sup_commentModel.setCust_id(obj.optInt("cust_id"));
                        sup_commentModel.setCust_name(obj.optString("cust_name"));
                        sup_commentModel.setSup_id(obj.optInt("sup_id"));
                        sup_commentModel.setSup_name(obj.optString("sup_name"));
                        sup_commentModel.setUser_fname(obj.optString("user_fname"));
                        sup_commentModel.setActivity_id(obj.optInt("activity_id"));
                        sup_commentModel.setUser_id(obj.optInt("user_id"));
                        sup_commentModel.setComment(obj.optString("comment"));
                        sup_commentModel.setComment_id(obj.optInt("comment_id"));
                        sup_commentModel.setModule(obj.optString("module"));
                        sup_commentModel.setComment_type("External Comment");
                        activity_values.add(sup_commentModel);
                        break;
                    case "cust_internal_comment_lst":
                        obj = object.getJSONObject(key);
                        CommentModel cust_onternal_commentmodel = new CommentModel();
                        cust_onternal_commentmodel.setAdd_dt(obj.optString("add_dt"));
                        cust_onternal_commentmodel.setCust_id(obj.optInt("cust_id"));
                        cust_onternal_commentmodel.setCust_name(obj.optString("cust_name"));
                        cust_onternal_commentmodel.setSup_id(obj.optInt("sup_id"));
                        cust_onternal_commentmodel.setSup_name(obj.optString("sup_name"));
                        cust_onternal_commentmodel.setUser_fname(obj.optString("user_fname"));
                        cust_onternal_commentmodel.setActivity_id(obj.optInt("activity_id"));
                        cust_onternal_commentmodel.setUser_id(obj.optInt("user_id"));
                        cust_onternal_commentmodel.setComment(obj.optString("comment"));
                        cust_onternal_commentmodel.setComment_id(obj.optInt("comment_id"));
                        cust_onternal_commentmodel.setModule(obj.optString("module"));
                        cust_onternal_commentmodel.setComment_type("Internal Comment");
                        activity_values.add(cust_onternal_commentmodel);
                        break;
                    case "sup_internal_comment_lst":
                        obj = object.getJSONObject(key);
                        CommentModel sup_onternal_commentmodel = new CommentModel();
                        sup_onternal_commentmodel.setAdd_dt(obj.optString("add_dt"));
                        sup_onternal_commentmodel.setCust_id(obj.optInt("cust_id"));
                        sup_onternal_commentmodel.setCust_name(obj.optString("cust_name"));
                        sup_onternal_commentmodel.setSup_id(obj.optInt("sup_id"));
                        sup_onternal_commentmodel.setSup_name(obj.optString("sup_name"));
                        sup_onternal_commentmodel.setUser_fname(obj.optString("user_fname"));
                        sup_onternal_commentmodel.setActivity_id(obj.optInt("activity_id"));
                        sup_onternal_commentmodel.setUser_id(obj.optInt("user_id"));
                        sup_onternal_commentmodel.setComment(obj.optString("comment"));
                        sup_onternal_commentmodel.setComment_id(obj.optInt("comment_id"));
                        sup_onternal_commentmodel.setModule(obj.optString("module"));
                        sup_onternal_commentmodel.setComment_type("Internal Comment");
                        activity_values.add(sup_onternal_commentmodel);
                        break;
                }
            }
        }
    }


    // Loads the activity list from the server when online, otherwise from the cached document.
    private void getData(String salesman_id, String logged_in_userid, String comp_id) {
        // Looks up the cached document for this salesman without creating one, so a missing cache
        // gives null.
        Document document = database.getExistingDocument(salesman_id);
        // The spinner goes on for both paths; the offline path turns it off again at once.
        swipeRefreshLayout.setRefreshing(true);
        // Online, the server is always asked and the cache is only a fallback for offline use.
        if (Utils.isOnline(getActivity())) {
            if (document != null) {
                try {
                    // The cache is dropped before the fetch. If the fetch then fails, no cached
                    // copy remains for a later offline load.
                    document.delete();
                } catch (CouchbaseLiteException e) {
                    e.printStackTrace();
                }
            }
            // The fetch runs on its own thread, so this returns at once.
            get_User_Activity(salesman_id, logged_in_userid, comp_id, mPRefs.getString("TOKEN", ""));
        } else {
            // Offline, the spinner stops right away. Parsing the cache below runs on this thread.
            swipeRefreshLayout.setRefreshing(false);
            // With no cached document, only a toast appears and the list stays as it was.
            if (document == null) {
                Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
            } else {
                // The cached value is the data object's JSON text stored by get_User_Activity, so
                // parsing it again gives bindAdapter the same input it saw online.
                if (document.getProperties().containsKey("UserList")) {
                    String order_list = document.getProperties().get("UserList").toString();
                    try {
                        JSONObject object = new JSONObject(order_list);
                        // Runs on the calling thread, normally the UI thread here, including the
                        // local database writes inside bindAdapter.
                        bindAdapter(object);
                    } catch (JSONException e) {
                        // A corrupt cache only logs. The spinner is already off and the list stays
                        // as it was.
                        e.printStackTrace();
                    }
                } else {
                    // A document without "UserList" is treated like no cache.
                    Toast.makeText(getContext(), "No internet connection !", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Fetches up to 1000 activity entries, first page only, for the salesman on a new thread,
     * authorised by the stored token. On success it stores the data object under the salesman id
     * and binds it. A result that is not an object shows the empty view, and every other failure
     * goes to showLoadError.
     */
    void get_User_Activity(final String salesman_id, final String logged_in_userid, final String comp_id, final String token) {
        swipeRefreshLayout.setRefreshing(true);
        // A plain thread with no cancellation. If the fragment detaches meanwhile, the getActivity
        // checks in the posted updates skip the UI work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request path, query and token go to WebAccess. A null return is handled
                // below as a failed request.
                String result = WebAccess.executeGetRequest("user/activitylst?user_id=" + salesman_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=" + 1000 + "&page=" + 1, token);
                // A null result or a false "success" stops the spinner and shows a message.
                if (result != null) {
                    try {
                        // Invalid JSON throws here and lands in the catch below.
                        JSONObject object = new JSONObject(result);
                        // getBoolean throws when "success" is missing, which also lands in the
                        // catch.
                        if (object.getBoolean("success")) {
                            // Required once success is true; its absence throws.
                            JSONObject response = object.getJSONObject("response");
                            // A "result" that is not an object, for example an empty array, is
                            // treated as no data.
                            if (response.get("result") instanceof JSONObject) {
                                // The "data" object maps day keys to entry arrays, the shape
                                // bindAdapter expects.
                                JSONObject data_object = response.getJSONObject("result").getJSONObject("data");
                                Map<String, Object> docContent = new HashMap<String, Object>();
                                // Stored as JSON text, and getData parses it back with new
                                // JSONObject.
                                docContent.put("UserList", data_object.toString());
                                // getDocument creates the document when it is missing. getData
                                // deleted the old one just before, so this writes a fresh
                                // document.
                                Document document = database.getDocument(salesman_id);
                                // Stored before binding, so the cache holds the data even if
                                // binding fails. A CouchbaseLiteException from putProperties shows
                                // the error and skips the bind.
                                document.putProperties(docContent);
                                // Still on the fetch thread. bindAdapter posts its own UI update.
                                bindAdapter(data_object);
                            } else {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(false);
                                            // The old adapter, if any, stays in place. Only the
                                            // empty view is attached, and the list shows it when
                                            // that adapter has no groups.
                                            listview.setEmptyView(empty_view);
                                        }
                                    });
                            }


                        } else {
                            // A false "success" uses the same generic error.
                            showLoadError();
                        }
                    } catch (JSONException | CouchbaseLiteException e) {
                        // JSON errors thrown by bindAdapter also land here, after the cache was
                        // already written.
                        showLoadError();
                        e.printStackTrace();
                    }
                } else {
                    showLoadError();
                }
            }
        }).start();

    }

    /**
     * Posts a toast and stops the spinner on the UI thread. Nothing happens when the fragment is
     * no longer attached.
     */
    private void showLoadError() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // The message is fixed and does not say which step failed.
                    Toast.makeText(getActivity(), "somethings went wrong try again", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Joins one "name - Qty n" line per product with newlines. For example, products Soap with qty
     * 3 and Oil with qty 5 give "Soap - Qty 3\nOil - Qty 5". An empty array gives an empty string,
     * and a missing prod_name or qty throws.
     */
    public String getOrderMoreItems(JSONArray items) throws JSONException {
        List<String> _items = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // getInt coerces a decimal qty to its whole part, so 2.5 appears as "Qty 2".
            _items.add(item.getString("prod_name") + " - Qty " + item.getInt("qty"));
        }
        // TextUtils.join puts no separator after the last line.
        return TextUtils.join("\n", _items);
    }

    /**
     * Passes a colour resource id to the refresh layout's colour scheme.
     */
    public void setColorScheme(int i) {
        swipeRefreshLayout.setColorScheme(i);
    }

    /**
     * Shows a bottom sheet of order actions. Known statuses get a fixed subset, and any other
     * text, including an empty one, gets all four actions. Each action either opens an order
     * screen with the order id or clones the order from local data.
     */
    void popupOrderAction(String order_Status, final int order_id) {
        // Inflated without a parent, because the bottom sheet attaches the view when it is shown.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);

        // Cancel only closes the sheet, and only when it is showing.
        TextView cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });
        final ListView lv = (ListView) inflate.findViewById(R.id.listview);
        // Actions offered depend on the current order status
        final String[] values;
        // contentEquals compares exact characters, so a lower-case "supplied" falls through to the
        // full default list.
        if (order_Status.contentEquals("Supplied")) {
            values = new String[]{"Clone This Order"};
        } else if (order_Status.contentEquals("Cancelled")) {
            values = new String[]{"Clone This Order"};
        } else if (order_Status.contentEquals("Part Supplied")) {
            // A partly supplied order can still be supplied further or pre-closed, but not
            // cancelled.
            values = new String[]{"Clone This Order", "Start Supply", "Pre-Close"};
        } else if (order_Status.contentEquals("Pre-Closed")) {
            values = new String[]{"Clone This Order"};
        } else if (order_Status.contentEquals("Placed")) {
            // A placed order can be supplied or cancelled, but not pre-closed.
            values = new String[]{"Clone This Order", "Start Supply", "Cancel This Order"};
        } else {
            values = new String[]{"Clone This Order", "Start Supply", "Pre-Close", "Cancel This Order"};
        }
        // Each label is one row, in the order listed above.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.row_popup_order, values);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every branch below compares the label, but the labels are distinct, so only one
                // branch runs per tap.
                String selectedItem = (String) lv.getItemAtPosition(position);
                if (selectedItem.contentEquals("Start Supply")) {
                    // Dismissed without checking isSheetShowing, unlike the clone and pre-close
                    // branches.
                    bottomSheetLayout.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                }
                // Cloning uses local data only: the order's products and details must already be
                // in the database.
                if (selectedItem.contentEquals("Clone This Order")) {
                    ArrayList<ProductModel> products_list = new ArrayList<>();
                    List<ProductModel> orderProducts = db.getOfflineProducts(order_id);

                    for (int i = 0; i < orderProducts.size(); i++) {
                        // Every product is marked selected, so the booking screen starts with the
                        // whole order chosen.
                        orderProducts.get(i).setSelected(true);
                    }
                    products_list.addAll(orderProducts);
                    // The order type decides whether the clone targets a customer or a supplier.
                    OrderDetailModel edit_order_detail = db.getOrderDetails(order_id);
                    HashMap<String, String> hashmap = new HashMap<>();

                    Intent we = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                    // Any order type other than "customer", compared without regard to case, is
                    // treated as a supplier order.
                    if ("customer".equalsIgnoreCase(edit_order_detail.getOrder_type())) {
                        hashmap.put("user_type", "customer");
                        hashmap.put("user_id", String.valueOf(edit_order_detail.getOrder_cust_id()));
                        hashmap.put("user_name", edit_order_detail.getOrder_cust_name());
                        we.putExtra("selected_cust_type_id", edit_order_detail.getCust_type_id());
                        we.putExtra("map", hashmap);
                        we.putExtra("itemslist", products_list);
                        // The booking screen opens only when the customer is held locally;
                        // otherwise a toast names the customer and nothing opens.
                        if (db.CheckIdAvailableinCustomer(edit_order_detail.getOrder_cust_id())) {
                            startActivity(we);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + edit_order_detail.getOrder_cust_name(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hashmap.put("user_type", "supplier");
                        hashmap.put("user_id", String.valueOf(edit_order_detail.getOrder_sup_id()));
                        hashmap.put("user_name", edit_order_detail.getOrder_sup_name());
                        we.putExtra("selected_sup_type_id", edit_order_detail.getSup_type_id());
                        we.putExtra("map", hashmap);
                        we.putExtra("itemslist", products_list);
                        // Same local-access check for the supplier.
                        if (db.CheckIdAvailableinSupplier(edit_order_detail.getOrder_sup_id())) {
                            startActivity(we);
                        } else {
                            Toast.makeText(getContext(), "You don't have access for " + edit_order_detail.getOrder_sup_name(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The sheet closes after a clone attempt whether or not the booking screen
                    // opened.
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                if (selectedItem.contentEquals("Pre-Close")) {
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                        // Pre-Close opens only when the sheet is still showing at tap time.
                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);

                    }

                }
                // Cancel opens the cancellation screen for this order id after closing the sheet.
                if (selectedItem.contentEquals("Cancel This Order")) {
                    bottomSheetLayout.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);

                }
            }

        });
        // The sheet shows the inflated view; the listeners set above stay active until it is
        // dismissed.
        bottomSheetLayout.showWithSheetView(inflate);
    }

    /**
     * Fetches the order's edit form on the calling thread, blocking it, and passes the response,
     * which may be null, to AddData.addOrderfun to store the order locally.
     */
    void updateOrders(int order_id) {
        String result = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + order_id, mPRefs.getString("TOKEN", ""));
        AddData.addOrderfun(result, mPRefs, db, getContext());
    }

    // Walks the fetched sub-activities and stores collections, stocks and returns in the local database
    private void insertLocalDbSubActivity(JSONArray subactivities) {
        // Also fetches from the server any order not held locally. An object carrying a
        // "feedback_list" key is skipped whole. A JSONException is caught once around the loop, so
        // a bad entry stops the remaining ones without reaching the caller.
        try {

            ActivityModel activitydata = new ActivityModel();

            // Each element must be an object; getJSONObject throws otherwise, and the catch below
            // ends the loop.
            for (int j = 0; j < subactivities.length(); j++)
            {
                JSONObject singlesubact = subactivities.getJSONObject(j);

                // An object with feedback_list is skipped entirely, even if it also carries other
                // keys.
                if(!singlesubact.has("feedback_list"))
                {
                    Iterator<String> sid = singlesubact.keys();

                    while (sid.hasNext())
                    {
                        String subactId = sid.next();

                        // Only collections, stock and returns reach the database, and orders may
                        // trigger a fetch. The other cases only build models.
                        switch (subactId)
                        {

                        // Customer collection, inserted without an existence check.
                        case "cust_collection_lst":
                            // creating jsonObject for key "cust_collection_lst"
                            JSONObject jsonObject_cust_collection_lst = singlesubact.getJSONObject(subactId);

                            CollectionModel collection_obj = new CollectionModel();
                            collection_obj.setColl_id(jsonObject_cust_collection_lst.optInt("coll_id"));
                            collection_obj.setAdd_dt(jsonObject_cust_collection_lst.optString("add_dt"));
                            collection_obj.setActivity_verify(jsonObject_cust_collection_lst.optBoolean("activity_verify"));

                            // creating jsonObject for key "cust_collection_info"
                            JSONObject jsonObject_cust_collection_info = jsonObject_cust_collection_lst.getJSONObject("cust_collection_info");

                            collection_obj.setCust_name(jsonObject_cust_collection_info.optString("cust_name"));
                            collection_obj.setColl_reciept_no(jsonObject_cust_collection_info.optString("coll_reciept_no"));
                            collection_obj.setColl_date(jsonObject_cust_collection_info.optString("coll_date"));
                            collection_obj.setPayment_mode_type_name(jsonObject_cust_collection_info.optString("payment_mode_type_name"));
                            collection_obj.setColl_amount(jsonObject_cust_collection_info.optInt("coll_amount"));
                            collection_obj.setUser_fname(jsonObject_cust_collection_info.optString("user_fname"));
                            collection_obj.setColl_latitude(jsonObject_cust_collection_info.optString("coll_latitude"));
                            collection_obj.setColl_longitude(jsonObject_cust_collection_info.optString("coll_longitude"));
                            collection_obj.setLatitude(jsonObject_cust_collection_info.optString("latitude"));
                            collection_obj.setLongitude(jsonObject_cust_collection_info.optString("longitude"));
                            collection_obj.setModule(jsonObject_cust_collection_lst.optString("module"));
                            collection_obj.setUser_profile_pic(jsonObject_cust_collection_info.optString("user_profile_pic"));
                            collection_obj.setDistance(jsonObject_cust_collection_info.optString("distance"));

                            // jsonArray collection_order_lists
                            JSONArray jsonArray_collection_order_lists = jsonObject_cust_collection_info.optJSONArray("ord_ids_of_cust_collection");

                            // The database row takes its coordinates from the outer
                            // cust_collection_lst object, and the amount goes through optInt,
                            // which truncates decimals.
                            long coll_id =db.addCollection(jsonObject_cust_collection_lst.optInt("coll_id"),jsonObject_cust_collection_info.optString("coll_reciept_no"),jsonObject_cust_collection_info.optInt("coll_amount"),jsonObject_cust_collection_lst.optInt("cust_id"),
                                    jsonObject_cust_collection_info.optString("cust_name"),0,"","customer",
                                    jsonObject_cust_collection_lst.optString("add_dt"),jsonObject_cust_collection_lst.optString("coll_latitude"),
                                    jsonObject_cust_collection_lst.optString("coll_longitude"),jsonObject_cust_collection_lst.optString("latitude"),
                                    jsonObject_cust_collection_lst.optString("longitude"),jsonObject_cust_collection_info.optString("coll_date"),
                                    jsonObject_cust_collection_info.optInt("payment_mode_type_id"),
                                    jsonObject_cust_collection_info.optString("payment_mode_type_name"),
                                    jsonObject_cust_collection_info.optString("coll_payment_text"),
                                    jsonObject_cust_collection_info.optString("status"),
                                    jsonObject_cust_collection_info.optInt("add_by"),
                                    jsonObject_cust_collection_info.optString("user_fname"),
                                    jsonObject_cust_collection_info.optString("user_profile_pic"),
                                    org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObject_cust_collection_lst.optString("add_dt"));

                            // Links are written only when the insert succeeded and the order array
                            // exists.
                            if(coll_id!=-1 && jsonArray_collection_order_lists!=null)
                            {
                                for (int d = 0; d < jsonArray_collection_order_lists.length(); d++)
                                {
                                    JSONObject singlecolldet = jsonArray_collection_order_lists.getJSONObject(d);

                                    db.addCollectionOrder(singlecolldet.optInt("coll_ord_list_id"),singlecolldet.optInt("coll_id"),singlecolldet.optInt("ord_id"));

                                }
                            }

                            break;

                        // Customer stock, inserted only when its id is not already held locally.
                        case "cust_stock_lst":

                            // creating jsonObject for key "cust_stock_lst"
                            JSONObject jsonObject_cust_stock_lst = singlesubact.getJSONObject(subactId);

                            StockModel stock_obj = new StockModel();
                            stock_obj.setStock_id(jsonObject_cust_stock_lst.optInt("stock_id"));
                            stock_obj.setCust_id(jsonObject_cust_stock_lst.optInt("cust_id"));
                            stock_obj.setAdd_dt(jsonObject_cust_stock_lst.optString("add_dt"));
                            stock_obj.setActivity_verify(jsonObject_cust_stock_lst.optBoolean("activity_verify"));

                            // creating jsonObject for key "cust_stock_info"
                            JSONObject jsonObject_cust_stock_info = jsonObject_cust_stock_lst.getJSONObject("cust_stock_info");

                            stock_obj.setStock_date(jsonObject_cust_stock_info.optString("stock_date"));
                            stock_obj.setUser_fname(jsonObject_cust_stock_info.optString("user_fname"));
                            stock_obj.setCust_name(jsonObject_cust_stock_info.optString("cust_name"));
                            stock_obj.setStock_latitude(jsonObject_cust_stock_info.optString("stock_latitude"));
                            stock_obj.setStock_longitude(jsonObject_cust_stock_info.optString("stock_longitude"));
                            stock_obj.setLatitude(jsonObject_cust_stock_info.optString("latitude"));
                            stock_obj.setLongitude(jsonObject_cust_stock_info.optString("longitude"));
                            stock_obj.setModule(jsonObject_cust_stock_lst.optString("module"));
                            stock_obj.setUser_profile_pic(jsonObject_cust_stock_info.optString("user_profile_pic"));
                            stock_obj.setDistance(jsonObject_cust_stock_info.optString("distance"));

                            // jsonArray stock prod lists
                            JSONArray jsonArray_stock_prod_lists = jsonObject_cust_stock_info.getJSONArray("prod_qty_of_cust_stock");
                            List<String> stock_prod_lists = new ArrayList<>();
                            for (int i = 0; i < jsonArray_stock_prod_lists.length(); i++)
                            {
                                JSONObject singleprodstock = jsonArray_stock_prod_lists.getJSONObject(i);
                                stock_prod_lists.add(singleprodstock.optString("stock_qty"));
                            }

                            // The product count is the number of stock lines.
                            stock_obj.setProduct(jsonArray_stock_prod_lists.length());

                            long stock_id =-1;
                            // getInt throws for a missing stock_id, which the outer catch
                            // receives. An existing id leaves stock_id at -1, so the details are
                            // skipped.
                            if(!db.CheckIdAvailableStock(jsonObject_cust_stock_lst.getInt("stock_id")))
                            {

                               stock_id= db.addStock(jsonObject_cust_stock_lst.optInt("stock_id"),jsonObject_cust_stock_lst.optInt("cust_id"),
                                       jsonObject_cust_stock_info.optString("cust_name"),0,"","customer",
                                       jsonObject_cust_stock_lst.optString("add_dt"),jsonObject_cust_stock_lst.optString("stock_latitude"),
                                       jsonObject_cust_stock_lst.optString("stock_longitude"),jsonObject_cust_stock_lst.optString("latitude"),
                                       jsonObject_cust_stock_lst.optString("longitude"),jsonObject_cust_stock_info.optString("stock_date"),
                                       jsonObject_cust_stock_info.optString("status"),jsonObject_cust_stock_info.optString("stock_comments"),
                                       jsonObject_cust_stock_info.optInt("add_by"),
                                       jsonObject_cust_stock_info.optString("user_fname"),
                                       jsonObject_cust_stock_info.optString("user_profile_pic"),
                                       org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObject_cust_stock_lst.optString("add_dt"));
                            }

                            // Details only after a fresh insert, so an existing stock keeps its
                            // stored lines.
                            if(stock_id!=-1)
                            {
                                for (int d = 0; d < jsonArray_stock_prod_lists.length(); d++)
                                {
                                    JSONObject singlecolldet = jsonArray_stock_prod_lists.getJSONObject(d);

                                    db.addStockDetail(singlecolldet.optInt("stock_prod_list_id"),singlecolldet.optInt("prod_id"),singlecolldet.optString("prod_name"),singlecolldet.optInt("stock_qty"),singlecolldet.optInt("stock_id"));
                                }
                            }

                            break;

                        // Customer return, upserted by returns_id.
                        case "cust_return_lst":

                            // creating jsonObject for key "cust_return_lst"
                            JSONObject jsonObject_cust_return_lst = singlesubact.getJSONObject(subactId);

                            ReturnModel returns_obj = new ReturnModel();
                            returns_obj.setCust_id(jsonObject_cust_return_lst.optInt("cust_id"));
                            returns_obj.setReturns_id(jsonObject_cust_return_lst.optInt("returns_id"));
                            returns_obj.setAdd_dt(jsonObject_cust_return_lst.optString("add_dt"));
                            returns_obj.setActivity_verify(jsonObject_cust_return_lst.optBoolean("activity_verify"));

                            // creating jsonObject for key "cust_returns_info"
                            JSONObject jsonObject_cust_return_info = jsonObject_cust_return_lst.getJSONObject("cust_returns_info");

                            returns_obj.setSup_name(jsonObject_cust_return_info.optString("cust_name"));
                            returns_obj.setReturns_date(jsonObject_cust_return_info.optString("returns_date"));
                            returns_obj.setUser_fname(jsonObject_cust_return_info.optString("user_fname"));
                            returns_obj.setCust_name(jsonObject_cust_return_info.optString("cust_name"));
                            returns_obj.setReturn_latitude(jsonObject_cust_return_info.optString("returns_latitude"));
                            returns_obj.setReturn_longitude(jsonObject_cust_return_info.optString("returns_longitude"));
                            returns_obj.setLatitude(jsonObject_cust_return_info.optString("latitude"));
                            returns_obj.setLongitude(jsonObject_cust_return_info.optString("longitude"));
                            returns_obj.setModule(jsonObject_cust_return_lst.optString("module"));
                            returns_obj.setUser_profile_pic(jsonObject_cust_return_info.optString("user_profile_pic"));
                            returns_obj.setDistance(jsonObject_cust_return_info.optString("distance"));

                            // jsonArray return prod lists
                            JSONArray jsonArray_returns_prod_lists = jsonObject_cust_return_info.getJSONArray("prod_qty_of_cust_returns");

                            // The product count is the number of return lines.
                            returns_obj.setProduct(jsonArray_returns_prod_lists.length());
                            // Upsert as elsewhere: a known id is updated and its lines replaced,
                            // otherwise a new return is inserted with its lines.
                            if(db.CheckIdAvailableReturn(jsonObject_cust_return_lst.optInt("returns_id")))
                            {
                                if(db.updateReturn(jsonObject_cust_return_lst.optInt("returns_id"),
                                        jsonObject_cust_return_lst.optInt("cust_id"),
                                        jsonObject_cust_return_info.optString("cust_name"),0,"","customer",
                                        jsonObject_cust_return_lst.optString("add_dt"),
                                        jsonObject_cust_return_lst.optString("returns_latitude"),
                                        jsonObject_cust_return_lst.optString("returns_longitude"),
                                        jsonObject_cust_return_lst.optString("latitude"),
                                        jsonObject_cust_return_lst.optString("longitude"),
                                        jsonObject_cust_return_info.optString("returns_date"),
                                        jsonObject_cust_return_info.optString("status"),
                                        jsonObject_cust_return_lst.optInt("reason_id"),
                                        jsonObject_cust_return_lst.optString("reason"),
                                        jsonObject_cust_return_info.optString("returns_comments"),
                                        jsonObject_cust_return_info.optInt("add_by"),
                                        jsonObject_cust_return_info.optString("user_fname"),
                                        jsonObject_cust_return_info.optString("user_profile_pic"),
                                        org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""))!=-1)
                                {
                                    // Old lines are deleted before the new ones are added, so none
                                    // are duplicated.
                                    db.deleteReturnDetails(jsonObject_cust_return_lst.optInt("returns_id"));
                                    for (int i = 0; i < jsonArray_returns_prod_lists.length(); i++)
                                    {
                                        JSONObject singleprodreturns = jsonArray_returns_prod_lists.getJSONObject(i);

                                        db.addReturnDetail(singleprodreturns.optInt("returns_prod_list_id"),
                                                singleprodreturns.optInt("prod_id"),
                                                singleprodreturns.optString("prod_name"),
                                                singleprodreturns.optInt("returns_qty"),
                                                singleprodreturns.optInt("returns_id"));
                                    }
                                }
                            }
                           else
                            {
                               // Insert path; lines only after a result other than -1.
                               if(db.addReturn(jsonObject_cust_return_lst.optInt("returns_id"),
                                       jsonObject_cust_return_lst.optInt("cust_id"),
                                       jsonObject_cust_return_info.optString("cust_name"),
                                       0,
                                       "",
                                       "customer",
                                       jsonObject_cust_return_lst.optString("add_dt"),
                                       jsonObject_cust_return_lst.optString("returns_latitude"),
                                       jsonObject_cust_return_lst.optString("returns_longitude"),
                                       jsonObject_cust_return_lst.optString("latitude"),
                                       jsonObject_cust_return_lst.optString("longitude"),
                                       jsonObject_cust_return_info.optString("returns_date"),
                                       jsonObject_cust_return_info.optString("status"),
                                       jsonObject_cust_return_lst.optInt("reason_id"),
                                       jsonObject_cust_return_lst.optString("reason"),
                                       jsonObject_cust_return_info.optString("returns_comments"),
                                       jsonObject_cust_return_info.optInt("add_by"),
                                       jsonObject_cust_return_info.optString("user_fname"),
                                       jsonObject_cust_return_info.optString("user_profile_pic"),
                                       org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObject_cust_return_lst.optString("add_dt"))!=-1)
                               {
                                   for (int i = 0; i < jsonArray_returns_prod_lists.length(); i++)
                                   {
                                       JSONObject singleprodreturns = jsonArray_returns_prod_lists.getJSONObject(i);

                                       db.addReturnDetail(singleprodreturns.optInt("returns_prod_list_id"),
                                               singleprodreturns.optInt("prod_id"),
                                               singleprodreturns.optString("prod_name"),
                                               singleprodreturns.optInt("returns_qty"),
                                               singleprodreturns.optInt("returns_id"));
                                   }
                               }
                            }

                            break;

                        // Orders are not written here directly; a missing one is fetched and
                        // stored through updateOrders.
                        case "order_lst":

                            // creating jsonObject for key "order_lst"
                            JSONObject jsonObject_order_lst = singlesubact.getJSONObject(subactId);

                            OrderModel order_obj = new OrderModel();
                            order_obj.setOrder_id(jsonObject_order_lst.optInt("ord_id"));
                            order_obj.setComp_ord_id(jsonObject_order_lst.optInt("comp_ord_id"));
                            order_obj.setActivity_verify(jsonObject_order_lst.optBoolean("activity_verify"));


                            // An order unknown locally is fetched through updateOrders, a blocking
                            // network call on this thread. getInt throws when ord_id is missing.
                            if (!db.CheckIdAvailableOrder(jsonObject_order_lst.getInt("ord_id")))
                            {
                                updateOrders(jsonObject_order_lst.optInt("ord_id"));
                            }

                            order_obj.setUser_fname(jsonObject_order_lst.optString("user_fname"));
                            order_obj.setOrder_cust_name(jsonObject_order_lst.optString("cust_name"));
                            order_obj.setOrder_sup_name(jsonObject_order_lst.optString("sup_name"));
                            order_obj.setOrder_status(jsonObject_order_lst.optInt("status"));
                            order_obj.setOrder_add_date(jsonObject_order_lst.optString("add_dt"));
                            order_obj.setOrder_fname(jsonObject_order_lst.optString("user_fname"));
                            order_obj.setOrder_id(jsonObject_order_lst.optInt("ord_id"));
                            // Here sup_assigned_id fills the order's supplier id.
                            order_obj.setOrder_sup_id(jsonObject_order_lst.optInt("sup_assigned_id"));
                            // A missing, empty or non-numeric "ord_total_amount" is read as 0.
                            order_obj.setOrd_total_amount((float) jsonObject_order_lst.optDouble("ord_total_amount", 0));
                            order_obj.setAdd_dt(jsonObject_order_lst.optString("add_dt"));
                            order_obj.setMdf_dt(jsonObject_order_lst.optString("mdf_dt"));
                            // Each product needs prod_name and qty, or the outer catch ends the
                            // loop.
                            order_obj.setMoreTag(getOrderMoreItems(jsonObject_order_lst.getJSONArray("products")));
                            order_obj.setTotal_qty(jsonObject_order_lst.getJSONArray("products").length());
                            order_obj.setAssign_sup_name(jsonObject_order_lst.optString("sup_assigned_name"));
                            order_obj.setAssign_sup_id(jsonObject_order_lst.optString("sup_assigned_id"));
                            order_obj.setOrder_status_name(jsonObject_order_lst.optString("status_name"));
                            // Empty coordinates become "0", as for visits.
                            order_obj.setOrder_latitude(!jsonObject_order_lst.optString("ord_latitude").isEmpty() ? jsonObject_order_lst.optString("ord_latitude") : "0");
                            order_obj.setOrder_longitude(!jsonObject_order_lst.optString("ord_longitude").isEmpty() ? jsonObject_order_lst.optString("ord_longitude") : "0");
                            order_obj.setLatitude(jsonObject_order_lst.optString("latitude").isEmpty() ? "0" : jsonObject_order_lst.optString("latitude"));
                            order_obj.setLongitude(!jsonObject_order_lst.optString("longitude").isEmpty() ? jsonObject_order_lst.optString("longitude") : "0");
                            order_obj.setModule(jsonObject_order_lst.optString("module"));
                            order_obj.setUser_profile_pic(jsonObject_order_lst.optString("user_profile_pic"));
                            order_obj.setDistance(jsonObject_order_lst.optString("distance"));


                            break;

                        // Supplied entries only build a model; nothing is stored.
                        case "ord_prod_supplied_lst":

                            // creating jsonObject for key "ord_prod_supplied_lst"
                            JSONObject jsonObject_suppliedmodel = singlesubact.getJSONObject(subactId);

                            // supplied model
                            SuppliedModel suppliedmodel = new SuppliedModel();
                            suppliedmodel.setCust_id(jsonObject_suppliedmodel.optInt("cust_id"));
                            suppliedmodel.setUser_fname(jsonObject_suppliedmodel.optString("user_fname"));
                            suppliedmodel.setAdd_dt(jsonObject_suppliedmodel.optString("add_dt"));
                            suppliedmodel.setActivity_verify(jsonObject_suppliedmodel.optBoolean("activity_verify"));
                            suppliedmodel.setOrd_id(jsonObject_suppliedmodel.optInt("ord_id"));
                            suppliedmodel.setProd_id(jsonObject_suppliedmodel.optInt("prod_id"));
                            suppliedmodel.setQty(jsonObject_suppliedmodel.optInt("qty"));
                            suppliedmodel.setProd_name(jsonObject_suppliedmodel.optString("prod_name"));
                            // A missing "product" array keeps the text "[]".
                            suppliedmodel.setProduct(jsonObject_suppliedmodel.optJSONArray("product") != null ? jsonObject_suppliedmodel.optJSONArray("product").toString() : "[]");
                            suppliedmodel.setLr_no(jsonObject_suppliedmodel.optString("lr_no"));
                            suppliedmodel.setInvoice_amount(jsonObject_suppliedmodel.optString("invoice_amount"));
                            suppliedmodel.setInvoice_date(jsonObject_suppliedmodel.optString("invoice_date"));
                            suppliedmodel.setInvoice_no(jsonObject_suppliedmodel.optString("invoice_no"));
                            suppliedmodel.setComments(jsonObject_suppliedmodel.optString("comments"));
                            suppliedmodel.setCust_name(jsonObject_suppliedmodel.optString("cust_name"));
                            // Empty supplied coordinates become "0".
                            suppliedmodel.setSupplied_latitude(jsonObject_suppliedmodel.optString("ord_supplied_latitude").isEmpty() ? "0" : jsonObject_suppliedmodel.optString("ord_supplied_latitude"));
                            suppliedmodel.setSupplied_longitude(jsonObject_suppliedmodel.optString("ord_supplied_longitude").isEmpty() ? "0" : jsonObject_suppliedmodel.optString("ord_supplied_longitude"));
                            suppliedmodel.setLatitude(jsonObject_suppliedmodel.optString("latitude").isEmpty() ? "0" : jsonObject_suppliedmodel.optString("latitude"));
                            suppliedmodel.setLongitude(jsonObject_suppliedmodel.optString("longitude").isEmpty() ? "0" : jsonObject_suppliedmodel.optString("longitude"));
                            suppliedmodel.setModule(jsonObject_suppliedmodel.optString("module"));
                            suppliedmodel.setUser_profile_pic(jsonObject_suppliedmodel.optString("user_profile_pic"));
                            suppliedmodel.setDistance(jsonObject_suppliedmodel.optString("distance"));
                            if (jsonObject_suppliedmodel.has("prod_price")) {
                                // The has() check only covers a missing key. A present but empty,
                                // null or non-numeric "prod_price" gives 0.
                                suppliedmodel.setProd_price((float) jsonObject_suppliedmodel.optDouble("prod_price", 0));
                            }

                            break;

                        // Free sample model only; it needs a "products" array whose items carry
                        // prod_name and qty.
                        case "free_sample_lst":

                            // creating jsonObject for key "free_sample_lst"
                            JSONObject jsonObject_freemodel = singlesubact.getJSONObject(subactId);

                            // freesample model
                            FreeSampleModel freesamplemodel = new FreeSampleModel();
                            freesamplemodel.setAdd_dt(jsonObject_freemodel.optString("add_dt"));
                            freesamplemodel.setCust_id(jsonObject_freemodel.optInt("cust_id"));
                            freesamplemodel.setCust_name(jsonObject_freemodel.optString("cust_name"));
                            freesamplemodel.setCust_type_id(jsonObject_freemodel.optInt("cust_type_id"));
                            freesamplemodel.setActivity_verify(jsonObject_freemodel.optBoolean("activity_verify"));
                            freesamplemodel.setFree_sample_total_amount(jsonObject_freemodel.optInt("free_sample_total_amount"));
                            freesamplemodel.setLatitude(jsonObject_freemodel.optString("latitude"));
                            freesamplemodel.setLongitude(jsonObject_freemodel.optString("longitude"));
                            freesamplemodel.setOrg_id(jsonObject_freemodel.optInt("org_id"));
                            freesamplemodel.setSample_id(jsonObject_freemodel.optInt("sample_id"));
                            freesamplemodel.setStatus(jsonObject_freemodel.optInt("status"));
                            freesamplemodel.setStatus_name(jsonObject_freemodel.optString("status_name"));
                            freesamplemodel.setSup_assigned_id(jsonObject_freemodel.optInt("sup_assigned_id"));
                            freesamplemodel.setSup_id(jsonObject_freemodel.optInt("sup_id"));
                            freesamplemodel.setSup_name(jsonObject_freemodel.optString("sup_name"));
                            freesamplemodel.setSup_type_id(jsonObject_freemodel.optInt("sup_type_id"));
                            freesamplemodel.setUser_id(jsonObject_freemodel.optInt("user_id"));
                            freesamplemodel.setUser_fname(jsonObject_freemodel.optString("user_fname"));
                            freesamplemodel.setMoreTag(getOrderMoreItems(jsonObject_freemodel.getJSONArray("products")));
                            freesamplemodel.setProduct_detail(jsonObject_freemodel.getJSONArray("products").toString());
                            freesamplemodel.setCust_name(jsonObject_freemodel.optString("cust_name"));
                            // Empty free-sample coordinates become "0".
                            freesamplemodel.setFree_sample_latitude(jsonObject_freemodel.optString("freesample_latitude").isEmpty() ? "0" : jsonObject_freemodel.optString("freesample_latitude"));
                            freesamplemodel.setFree_sample_longitude(jsonObject_freemodel.optString("freesample_longitude").isEmpty() ? "0" : jsonObject_freemodel.optString("freesample_longitude"));
                            freesamplemodel.setLatitude(jsonObject_freemodel.optString("latitude").isEmpty() ? "0" : jsonObject_freemodel.optString("latitude"));
                            freesamplemodel.setLongitude(jsonObject_freemodel.optString("longitude").isEmpty() ? "0" : jsonObject_freemodel.optString("longitude"));
                            freesamplemodel.setModule(jsonObject_freemodel.optString("module"));
                            freesamplemodel.setUser_profile_pic(jsonObject_freemodel.optString("user_profile_pic"));
                            freesamplemodel.setDistance(jsonObject_freemodel.optString("distance"));


                            break;

                        // Live image model only; no database write.
                        case "cust_liveimage_lst":
                            // creating jsonObject for key "cust_liveimage_lst"
                            JSONObject jsonObject_liveimagemodel = singlesubact.getJSONObject(subactId);

                            // live image model
                            LiveImageModel liveimageModel = new LiveImageModel();
                            liveimageModel.setAdd_dt(jsonObject_liveimagemodel.optString("add_dt"));
                            liveimageModel.setCust_id(jsonObject_liveimagemodel.optInt("cust_id"));
                            liveimageModel.setActivity_verify(jsonObject_liveimagemodel.optBoolean("activity_verify"));
                            liveimageModel.setCust_name(jsonObject_liveimagemodel.optString("cust_name"));
                            liveimageModel.setSup_id(jsonObject_liveimagemodel.optInt("sup_id"));
                            liveimageModel.setSup_name(jsonObject_liveimagemodel.optString("sup_name"));
                            liveimageModel.setUser_fname(jsonObject_liveimagemodel.optString("user_fname"));

                            liveimageModel.setActivity_id(jsonObject_liveimagemodel.optInt("activity_id"));
                            liveimageModel.setAdd_by(jsonObject_liveimagemodel.optInt("add_by"));
                            liveimageModel.setImg_latitude(jsonObject_liveimagemodel.optString("img_latitude"));
                            liveimageModel.setImg_longitude(jsonObject_liveimagemodel.optString("img_longitude"));
                            liveimageModel.setLiveimage(jsonObject_liveimagemodel.optString("liveimage"));
                            liveimageModel.setLiveimage_id(jsonObject_liveimagemodel.optInt("liveimage_id"));
                            liveimageModel.setModule(jsonObject_liveimagemodel.optString("module"));

                            liveimageModel.setCust_name(jsonObject_liveimagemodel.optString("cust_name"));
                            liveimageModel.setImg_latitude(jsonObject_liveimagemodel.optString("img_latitude"));
                            liveimageModel.setImg_longitude(jsonObject_liveimagemodel.optString("img_longitude"));
                            liveimageModel.setLatitude(jsonObject_liveimagemodel.optString("latitude"));
                            liveimageModel.setLongitude(jsonObject_liveimagemodel.optString("longitude"));
                            liveimageModel.setModule(jsonObject_liveimagemodel.optString("module"));
                            liveimageModel.setUser_profile_pic(jsonObject_liveimagemodel.optString("user_profile_pic"));
                            liveimageModel.setDistance(jsonObject_liveimagemodel.optString("distance"));


                            break;

                        // External comment model only; the internal and supplier comment keys have
                        // no case here and are skipped.
                        case "cust_external_comment_lst":
                            // creating jsonObject for key "cust_external_comment_lst"
                            JSONObject jsonObject_commentmodel = singlesubact.getJSONObject(subactId);

                            // comment model
                            CommentModel commentmodel = new CommentModel();
                            commentmodel.setAdd_dt(jsonObject_commentmodel.optString("add_dt"));
                            commentmodel.setCust_id(jsonObject_commentmodel.optInt("cust_id"));
                            commentmodel.setCust_name(jsonObject_commentmodel.optString("cust_name"));
                            commentmodel.setSup_id(jsonObject_commentmodel.optInt("sup_id"));
                            commentmodel.setSup_name(jsonObject_commentmodel.optString("sup_name"));
                            commentmodel.setUser_fname(jsonObject_commentmodel.optString("user_fname"));

                            commentmodel.setActivity_id(jsonObject_commentmodel.optInt("activity_id"));
                            commentmodel.setUser_id(jsonObject_commentmodel.optInt("user_id"));
                            commentmodel.setComment(jsonObject_commentmodel.optString("comment"));
                            commentmodel.setComment_id(jsonObject_commentmodel.optInt("comment_id"));
                            commentmodel.setModule(jsonObject_commentmodel.optString("module"));


                            break;

                        }

                    }
                }

            }


        } catch (JSONException json) {
            // Logs and returns. Rows written before the failing entry stay in the database.
            json.printStackTrace();
        }

    }
  
  /**
   * Adapter callback with an empty body: custom form taps from the customer adapter do nothing
   * here.
   */
  @Override
  public void onClickForm(CustomFormModel.CustomFormLstBean bean) {}
  
  /**
   * Empty body: supplier custom form taps do nothing.
   */
  @Override
  public void onClickForm(SupplierCustomModel.CustomFormLstBean bean) {}
  
  /**
   * Empty body: brochure taps do nothing.
   */
  @Override
  public void onclickPos(Model_Brochure brochure) {}
  
  /**
   * One holder class for every row layout. Each layout fills only its own fields and leaves the
   * rest null. Reuse is safe because a reused view is only handed back for a row of the same child
   * type.
   */
  private class ViewHolder {
    TextView txt_line;
    TextView txt_for;
    TextView txt_subtitle;
    TextView txt_date;
    TextView txt_comment;
    TextView txtOrderSupplyQty;
    /**
     * Title above the next-visit card on the activity layout; bound only for remote rows, which
     * hide it.
     */
    TextView tv_dtitle;

    /**
     * Duration line. Visit and remote rows bind it and visit_tv_durationtime to the same view id,
     * so both fields point to one TextView.
     */
    TextView tv_durationtime;
    TextView tv_nextvisitTime, tv_durationtimediffent;
    TextView visit_tv_durationtime;
    /**
     * Frame around the server's duration text, hidden when the duration is empty.
     */
    FrameLayout frameDurationdiffernt;

    /**
     * Click target on the supplied, feedback, free-sample and live-image layouts, each bound from
     * its own view id.
     */
    LinearLayout ll_visit;
    LinearLayout colapseView;
    LinearLayout llRowCollection;
    LinearLayout ll_order;

    
    /**
     * Click target shared by the stock and return layouts.
     */
    LinearLayout ll_row_stock;
    
    TextView txt_order_name;
    TextView txt_order_qty;
    TextView txt_order_status;
    TextView txt_type;
    
    /**
     * Live image target; Picasso loads into it, or it is cleared, on each bind.
     */
    ImageView iv_live_image;
    
    /**
     * ReadMoreTextView from a library shows long comments collapsed; it is used only for comments
     * of 50 characters or more.
     */
    ReadMoreTextView txt_readMore;
    ImageButton iv_verify;
    ImageView iv_more;
    
    /**
     * Grid of activity labels, shown while a visit row is collapsed.
     */
    RecyclerView visit_recycleview_display;
    
    TextView apkName;
    CheckBox ck1;
    
    ImageView img_questionmark;
    /**
     * Open and close icons for expanding a visit row. The close icon starts hidden on every bind.
     */
    ImageView img_close, img_open;
    /**
     * Note area of a visit row, shown only when the visit has a real note.
     */
    RelativeLayout linear_description;
    TextView text_description;
    TextView tv_readmore;
    
    RelativeLayout rl;
    /**
     * Detail list shown while a visit row is expanded.
     */
    RecyclerView recycler_visitDetails;
    TextView txt_custname;
    TextView txt_orderby, txt_assign_supplier;
    
    /**
     * Next-visit card, visible when the visit has any next-visit text, including "Not Defined".
     */
    CardView cardnextvisittime;
    
  }
  

  /**
   * Adapter over the day groups built by bindAdapter. Each group is one day and its children are
   * the mixed models. getChildType sends each child to its layout and binding code, and child
   * clicks are handled by listeners set on views inside the rows.
   */
  private class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Type values index the list's view cache, so each must be unique and below getChildTypeCount.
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
     * 11 leaves 10 unassigned. getChildTypeCount returns 12 so that 11 stays in range.
     */
    private static final int TYPE_REMOTE_ITEM = 11;
  
    /**
     * The list passed in by bindAdapter, read directly and not copied.
     */
    private ArrayList<ActivityModel> models;
    private LayoutInflater infalInflater;
    
    public ExpandableListAdapter(Context context, ArrayList<ActivityModel> m) {
      models = m;
      // Inflater from the activity context, so row layouts get the activity theme.
      infalInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getGroupCount() {
      // One group per day key.
      return models.size();
    }
    
    @Override
    public int getChildrenCount(int i) {
      // Number of parsed entries for that day; an empty day gives zero children.
      return models.get(i).getLists().size();
    }
    
    
    @Override
    public String getGroup(int i) {
      // The day key as text, used as the header title.
      return models.get(i).getDate();
    }
    
    @Override
    public Object getChild(int i, int i1) {
      // Children come back in the order CustomComparator left them.
      return models.get(i).getLists().get(i1);
    }
    
    @Override
    public int getChildType(int groupPosition, int childPosition) {
      // Checked by instanceof in a fixed order. Any class not listed, including ReturnModel, falls
      // to TYPE_RETURN_ITEM, so a new model type needs its own branch or it will be cast to
      // ReturnModel and throw.
      if (getChild(groupPosition, childPosition) instanceof OrderModel) {
        return TYPE_ORDER_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof VisitModel) {
        return TYPE_VISIT_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof RemoteVisitModel) {
        return TYPE_REMOTE_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof StockModel) {
        return TYPE_STOCK_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof CollectionModel) {
        return TYPE_COLLECTION_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof SuppliedModel) {
        return TYPE_SUPPLIED_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof FeedBackModel) {
        return TYPE_FEEDBACK_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof FreeSampleModel) {
        return TYPE_FREESAMPLE_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof LiveImageModel) {
        return TYPE_LIVE_IMAGE_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof CommentModel) {
        return TYPE_COMMENT_ITEM;
      }

      
      else return TYPE_RETURN_ITEM;
    }
    
    
    @Override
    public View getGroupView(int i, boolean b, View view, final ViewGroup viewGroup) {
    
      // The header shows the day key exactly as the server sent it.
      String headerTitle = getGroup(i);
      // A header view is inflated only when no view is offered for reuse; later binds only change
      // its text.
      if (view == null) {
        view = infalInflater.inflate(R.layout.listivew_header_row, viewGroup, false);
        // Keep every group expanded when the header views are first created
        ExpandableListView eLV = (ExpandableListView) viewGroup;
        // Loops over every group, not just this header's. The cast relies on the parent being the
        // ExpandableListView that owns this adapter.
        for (int ii = 0; ii < models.size(); ii++)
          eLV.expandGroup(ii);
      }
      TextView lblListHeader = (TextView) view.findViewById(R.id.text1);
      lblListHeader.setText(headerTitle);
      // setOnClickListener makes the header clickable even with a null listener, so the header
      // takes the tap and the list does not collapse the group.
      view.setOnClickListener(null);
      return view;
    }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions. With hasStableIds false, the list does not rely on them across
            // data changes.
            return childPosition;
        }

        @Override
        public int getChildTypeCount() {
            // One more than the highest type value, 11.
            return 12;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The child is fetched once and cast below to the class its type implies.
            final Object child = getChild(groupPosition, childPosition);

            // The type chooses both the layout to inflate and the binding branch, so the two
            // always agree.
            int type = getChildType(groupPosition,childPosition);
            ViewHolder holder = null;
            // whether the visit details list of this row is expanded
            Boolean[] flag = {false};
         // A new holder and layout are made only when no view is reused. Otherwise the tagged
         // holder is taken back, and its fields already match this type's layout.
         if (convertView == null) {
                holder = new ViewHolder();

                switch (type) {
                    // Order row: name, date, status, placer, assigned supplier, quantity text, the
                    // more icon and the click area.
                    case TYPE_ORDER_ITEM:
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
                        // The tag lets a reused view return its holder without repeating the
                        // findViewById calls.
                        convertView.setTag(holder);
                        break;
                    // Stock row: user, name, date and click area.
                    case TYPE_STOCK_ITEM:
                        convertView = infalInflater.inflate(R.layout.rowview_stock, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;

                    // Visit row on the activity layout, with both RecyclerViews, expand icons,
                    // duration, next-visit card and note views.
                    case TYPE_VISIT_ITEM:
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
                        holder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        holder.tv_durationtimediffent = (TextView) convertView.findViewById(R.id.tv_durationtimediffent);
                        holder.tv_nextvisitTime = (TextView) convertView.findViewById(R.id.tv_nextvisitTime);
                        holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
                        holder.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                        holder.text_description = (TextView) convertView.findViewById(R.id.text_description);
                        holder.tv_readmore = (TextView) convertView.findViewById(R.id.tv_readmore);
                        holder.linear_description = (RelativeLayout) convertView.findViewById(R.id.linear_description);
                        holder.img_questionmark=(ImageView) convertView.findViewById(R.id.img_questionmark);
                        holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(holder);
                        break;
                    // Return layout; it also serves any child not matched earlier in getChildType.
                    case TYPE_RETURN_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_return, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                        convertView.setTag(holder);
                        break;
                    case TYPE_COLLECTION_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_collection, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);
                        convertView.setTag(holder);
                        break;
                    case TYPE_SUPPLIED_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_supplied, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_visit);
                        convertView.setTag(holder);
                        break;
                    // The feedback layout binds its own ids into the shared txt_for and ll_visit
                    // fields.
                    case TYPE_FEEDBACK_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_feedback, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_feedback_for);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_feedback);
                        convertView.setTag(holder);
                        break;
                    case TYPE_FREESAMPLE_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_free_sample, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_freesample);
                        convertView.setTag(holder);
                        break;
                    case TYPE_LIVE_IMAGE_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_live_image, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.ll_visit = (LinearLayout) convertView.findViewById(R.id.ll_live_image);
                        holder.iv_live_image = (ImageView) convertView.findViewById(R.id.iv_live_image);
                        convertView.setTag(holder);
                        break;
                    case TYPE_COMMENT_ITEM:
                        convertView = infalInflater.inflate(R.layout.row_view_comment, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                        holder.txt_for = (TextView) convertView.findViewById(R.id.txt_for);
                        holder.txt_readMore = (ReadMoreTextView) convertView.findViewById(R.id.txt_readMore);
                        holder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
                        holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                        holder.tv_durationtime = (TextView) convertView.findViewById(R.id.tv_durationtime);
                        convertView.setTag(holder);
                        break;

                    // Remote row on the same layout as visits, with a different title and some
                    // views hidden.
                    case TYPE_REMOTE_ITEM:
                        convertView = infalInflater.inflate(R.layout.rowviewactivity, parent, false);
                        holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                        // Set only at inflation. A reused remote view keeps this title because its
                        // views are only reused for remote rows.
                        holder.txt_subtitle.setText("Remote Activity");
                        holder.img_questionmark=(ImageView) convertView.findViewById(R.id.img_questionmark);
                        // The outcome button and the note area are hidden once, at inflation;
                        // later binds do not touch them.
                        holder.img_questionmark.setVisibility(View.GONE);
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
                        holder.linear_description = (RelativeLayout)convertView.findViewById(R.id.linear_description);
                        holder.text_description.setVisibility(View.GONE);
                        holder.linear_description.setVisibility(View.GONE);
                        holder.tv_readmore.setVisibility(View.GONE);

                        holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                        convertView.setTag(holder);
                        break;
                }

            }
            else {
                // The reused view's holder already has the fields this type needs.
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for new and reused views alike, so every field shown must be set here
            // to replace what a previous row left.
            if (type == TYPE_ORDER_ITEM) {
                final OrderModel orderSupplyItems = (OrderModel) child;

                // cust_id 0 marks a supplier order, whose supplier name is shown.
                if (orderSupplyItems.getOrder_cust_id() == 0) {
                    holder.txt_for.setText(orderSupplyItems.getOrder_sup_name());
                } else {
                    holder.txt_for.setText(orderSupplyItems.getOrder_cust_name());
                }
                // Utils.getDate formats the add date for display.
                holder.txt_date.setText(Utils.getDate(orderSupplyItems.getOrder_add_date()));
                // Use the company order number when it is set, else the internal order id. For
                // example, comp_ord_id 0 with order_id 57 gives "Order # 57".
                holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(orderSupplyItems.getComp_ord_id() == 0 ? orderSupplyItems.getOrder_id() : orderSupplyItems.getComp_ord_id())));
                // The status text comes from the server's status_name.
                holder.txt_order_status.setText(orderSupplyItems.getOrder_status_name());
                // The name is shown with its first letter upper-case and the rest lower-case, so
                // "aBC" becomes "Abc". An empty first name is shown as empty.
                holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> "+(orderSupplyItems.getOrder_fname().isEmpty() ? "" : orderSupplyItems.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItems.getOrder_fname().substring(1).toLowerCase())));

                // Same first-letter rule for the assigned supplier. An empty name clears the text
                // so a reused row does not keep a previous supplier.
                if (!orderSupplyItems.getAssign_sup_name().isEmpty()){
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}",orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase() ,orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));
                }
                else {
                    holder.txt_assign_supplier.setText("");
                }

                // Product line count, followed by the total amount formatted by Utils from
                // preferences.
                holder.txt_order_qty.setText("items" + " \u2022" + orderSupplyItems.getTotal_qty() + Utils.getFormattedCurrencyString(mPRefs, orderSupplyItems.getOrd_total_amount()));
                // The more-actions icon is hidden, so no order action sheet opens from this row.
                holder.iv_more.setVisibility(View.GONE);
                // A tap opens the order history with the internal order id, not comp_ord_id.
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
                // "by: " followed by the user's first name from the stock info.
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));

                // Customer stock has an empty sup_name and supplier stock an empty cust_name, so
                // an empty customer name marks supplier stock.
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                // A tap opens the stock detail screen by stock id; that screen can use the rows
                // written during parsing.
                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), StockDetailActivity.class);
                        intent.putExtra("stock_id", model.getStock_id());
                        startActivity(intent);
                    }
                });

            } else if (type == TYPE_VISIT_ITEM) {
                // Binding errors from a missing view or field are caught and logged, leaving the
                // row partly bound.
                try {

                    final VisitModel model = (VisitModel) child;

                    // Replaced just below by the module-based label.
                    holder.txt_for.setText(model.getUser_fname());
                    holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                    // The separate name line is hidden for visit rows.
                    holder.txt_custname.setVisibility(View.GONE);
                    // The module set during parsing marks supplier visits. A null or other module
                    // counts as a customer visit.
                    if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst")) {
                        holder.txt_for.setText("Supplier name " + model.getSup_name());
                    }else {
                        holder.txt_for.setText("Customer name " + model.getCust_name());
                    }
                    System.out.println("ValuesGetDateIN"+model.getVisit_intime()+"out dateout  "+model.getVisit_outtime());
                    // In and out times are converted by Utils.getvisitTime before being joined
                    // into the Duration text.
                    String datetime = Utils.getvisitTime(model.getVisit_intime());
                    String datetime_out = Utils.getvisitTime(model.getVisit_outtime());
                    System.out.println("ValuesGetDate "+datetime+"out date "+datetime_out);

                    // Shows the converted in and out times even when either is empty.
                    holder.tv_durationtime.setText("Duration: "+datetime+" - "+ datetime_out);

                    // Hidden first and shown only for a real note. The check also rejects the text
                    // "null".
                    holder.linear_description.setVisibility(View.GONE);
                     if(model.getNote()!=null && !model.getNote().isEmpty() && !model.getNote().equals("") && !model.getNote().equals("null")){
                         // Sets the text and a fresh toggle listener, which starts collapsed.
                         setDescrption(model.getNote(),holder.tv_readmore,holder.text_description);
                         holder.linear_description.setVisibility(View.VISIBLE);
                     }else {
                         holder.linear_description.setVisibility(View.GONE);
                     }

                    // Opens the checkout summary with the visit's outcome, times, note and
                    // next-visit data. The name follows the same module rule as the row title.
                    holder.img_questionmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String customer_name = "";
                            if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst"))
                                customer_name = model.getSup_name();
                            else
                                customer_name = model.getCust_name();

                            getActivity().startActivity(new Intent(getContext(),Exit_CheckOutActivity.class)
                                    .putExtra("CustName",customer_name)
                                    .putExtra("Visit outCome",model.getVisit_outcome())
                                    .putExtra("visit_out_date_time",Utils.getDate(model.getVisit_outtime()))
                                    .putExtra("Duration", model.getDuration())
                                    .putExtra("SaleManName",model.getUser_fname())
                                    .putExtra("Note",model.getNote())
                                    .putExtra("nextvisitdate",model.getNext_visit_datetime())
                                    .putExtra("nextvisitpurpose",model.getNext_visit_purpose()));
                        }
                    });

                     // "Not Defined", set during parsing, is non-empty, so the card shows it.
                     if (model.getNext_visit_datetime() != null && !model.getNext_visit_datetime().equals("") && !model.getNext_visit_datetime().isEmpty()) {
                                holder.cardnextvisittime.setVisibility(View.VISIBLE);
                                holder.tv_nextvisitTime.setText(model.getNext_visit_datetime());
                            } else {
                                holder.cardnextvisittime.setVisibility(View.GONE);
                            }
                    // The server's duration text is shown as it is, in the highlighted frame.
                    if (model.getDuration() != null && !model.getDuration().isEmpty() && !model.getDuration().equals("")) {
                        holder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        holder.tv_durationtimediffent.setText(model.getDuration());
                    } else {
                        holder.frameDurationdiffernt.setVisibility(View.GONE);
                    }

                    // Each bind resets the row to collapsed: label grid visible, details hidden,
                    // close icon hidden.
                    holder.recycler_visitDetails.setVisibility(View.GONE);
                    holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    holder.img_close.setVisibility(View.GONE);

                    // Effectively final copies of the holder for the listeners.
                    final ViewHolder finalHolder1 = holder;
                    holder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // flag is created per bind, so the expanded state is lost when the row
                            // is bound again. The details adapter is built only when expanding.
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder1.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.GONE);

                                // The supplier adapter is used only for supplier visits with a
                                // non-empty supplier list. Otherwise the customer version runs,
                                // which shows the placeholder when the customer list is empty.
                                if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst")&& model.getSuplliper_sub_activities()!=null && model.getSuplliper_sub_activities().size()>0) {
                                    setSupplierRecyviewDetails(finalHolder1.recycler_visitDetails, model);
                                }else{
                                    setRecyviewDetails(finalHolder1.recycler_visitDetails, model);
                                }

                            } else {
                                // Collapsing only swaps visibility; the details adapter stays
                                // attached until the next expansion replaces it.
                                flag[0] = false;
                                finalHolder1.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    final ViewHolder finalHolder = holder;
                    // The close icon shares the flag with the open icon. It starts hidden, so taps
                    // normally reach img_open.
                    holder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder.visit_recycleview_display.setVisibility(View.VISIBLE);

                                if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst")&& model.getSuplliper_sub_activities()!=null && model.getSuplliper_sub_activities().size()>0){
                                    setSupplierRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }else{
                                    setRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Runs at the end of the bind, so the labels reflect the model's lists,
                    // including any placeholder from an earlier expansion.
                    setDisplayRecyview(holder.visit_recycleview_display, model);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Logged only; the row keeps whatever was bound before the failure.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else if (type == TYPE_REMOTE_ITEM){
                try {

                    // Remote rows only catch ArrayIndexOutOfBoundsException; other runtime errors
                    // are not caught here.
                    final RemoteVisitModel model = (RemoteVisitModel) child;

                      // Overwritten below. Both branches show cust_name, which for supplier remote
                      // entries holds the supplier name.
                      holder.txt_for.setText("by " + model.getUser_fname());
                      holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                      holder.txt_custname.setText(model.getCust_name());
                    if(model.getModule()!=null && model.getModule().equals("supplier_visit_lst")) {
                            holder.txt_for.setText("by " + model.getCust_name());
                    }else {
                        holder.txt_for.setText("by " + model.getCust_name());
                    }
                    // The separate name line is hidden, so the name appears only in txt_for.
                    holder.txt_custname.setVisibility(View.GONE);
                    System.out.println("Remote ValuesGetDateIN"+model.getRemote_intime()+"out dateout  "+model.getRemote_outtime());
                    String datetime = Utils.getvisitTime(model.getRemote_intime());
                    String datetime_out = Utils.getvisitTime(model.getRemote_outtime());
                    System.out.println("ValuesGetDate "+datetime+"out date "+datetime_out);
                    // Built from the remote in and out times, formatted by Utils.getvisitTime.
                    holder.tv_durationtime.setText("Duration: "+datetime+" - "+datetime_out);
                    // Remote rows carry no next-visit data, so the card and its title are hidden
                    // on every bind.
                    holder.cardnextvisittime.setVisibility(View.GONE);
                    holder.tv_dtitle.setVisibility(View.GONE);
                    if(model.getDuration()!=null && !model.getDuration().isEmpty() && !model.getDuration().equals("")){
                        holder.frameDurationdiffernt.setVisibility(View.VISIBLE);
                        holder.tv_durationtimediffent.setText(model.getDuration());
                    } else {
                        holder.frameDurationdiffernt.setVisibility(View.GONE);
                    }

                    // Same collapsed starting state as visit rows.
                    holder.recycler_visitDetails.setVisibility(View.GONE);
                    holder.visit_recycleview_display.setVisibility(View.VISIBLE);
                    holder.img_close.setVisibility(View.GONE);

                    final ViewHolder finalHolder1 = holder;
                    holder.img_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder1.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.GONE);

                                // Remote supplier entries are recognised by "supplier_remote_lst",
                                // the module value stored during parsing.
                                if(model.getModule()!=null && model.getModule().equals("supplier_remote_lst") && model.getSuppliersub_activities()!=null && model.getSuppliersub_activities().size()>0) {
                                    setRemoteSupplierRecyviewDetails(finalHolder1.recycler_visitDetails, model);
                                }else {
                                    setRemoteRecyviewDetails(finalHolder1.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder1.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder1.visit_recycleview_display.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    // The close icon starts hidden; its listener mirrors the visit row's.
                    final ViewHolder finalHolder = holder;
                    holder.img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flag[0]) {
                                flag[0] = true;
                                finalHolder.recycler_visitDetails.setVisibility(View.GONE);
                                finalHolder.visit_recycleview_display.setVisibility(View.VISIBLE);
                                if(model.getModule()!=null && model.getModule().equals("supplier_remote_lst")&& model.getSuppliersub_activities()!=null && model.getSuppliersub_activities().size()>0){
                                    setRemoteSupplierRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }else{
                                    setRemoteRecyviewDetails(finalHolder.recycler_visitDetails, model);
                                }
                            } else {
                                flag[0] = false;
                                finalHolder.recycler_visitDetails.setVisibility(View.VISIBLE);
                                finalHolder.visit_recycleview_display.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Builds the label grid from the remote model's lists after the listeners are
                    // set.
                    setRemoteDisplayRecyview(holder.visit_recycleview_display, model);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (type == TYPE_RETURN_ITEM) {
                // Also reached by any child not matched earlier in getChildType; the cast assumes
                // a ReturnModel.
                final ReturnModel model = (ReturnModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));

                // Empty customer name marks a supplier return, as with stock.
                if (model.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }

                holder.ll_row_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                        // Both ids are passed. One of them is 0, depending on whether the return
                        // is for a customer or a supplier.
                        intent.putExtra("selected_sup_id", model.getSup_id());
                        intent.putExtra("selected_cust_id", model.getCust_id());
                        intent.putExtra("returns_id", model.getReturns_id());
                        intent.putExtra("return_name", model.getUser_fname());
                        intent.putExtra("return_date", model.getReturns_date());
                        startActivity(intent);
                    }
                });
            } else if (type == TYPE_COLLECTION_ITEM) {
                // Same empty-name rule as for stock: supplier collections carry an empty
                // cust_name.
                final CollectionModel collectionModel = (CollectionModel) child;
                holder.txt_subtitle.setText("by: " + collectionModel.getUser_fname());
                holder.txt_date.setText(Utils.getDate(collectionModel.getAdd_dt()));

                if (collectionModel.getCust_name().isEmpty()) {
                    holder.txt_for.setText("For: " + collectionModel.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + collectionModel.getCust_name());
                }
                // A tap opens the collection detail screen by collection id.
                holder.llRowCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        intent.putExtra("coll_id", collectionModel.getColl_id());
                        startActivity(intent);
                    }
                });

            } else if (type == TYPE_SUPPLIED_ITEM) {
                final SuppliedModel model = (SuppliedModel) child;
                holder.txt_subtitle.setText("by: " + model.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model.getAdd_dt()));
                // Compares with the text "null" rather than testing for emptiness. Any other
                // value, including an empty one, shows the customer name.
                if (model.getCust_name().contentEquals("null")) {
                    holder.txt_for.setText("For: " + model.getSup_name());
                } else {
                    holder.txt_for.setText("For: " + model.getCust_name());
                }
                holder.ll_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The supplied details and raw product JSON travel in the intent; add_dt
                        // goes in the mdf_dt extra.
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        intent.putExtra("order_id", model.getOrd_id());
                        intent.putExtra("order_supplied_by", model.getUser_fname());
                        intent.putExtra("mdf_dt", model.getAdd_dt());
                        intent.putExtra("product", model.getProduct());
                        intent.putExtra("invoice_no", model.getInvoice_no());
                        intent.putExtra("invoice_date", model.getInvoice_date());
                        intent.putExtra("comments", model.getComments());
                        intent.putExtra("lr_no", model.getLr_no());
                        intent.putExtra("invoice_amount", model.getInvoice_amount());
                        startActivity(intent);
                    }
                });

            } else if (type == TYPE_FREESAMPLE_ITEM) {
                // The free-sample row shows the user's name and opens the detail screen with the
                // sample id and product JSON.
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
                        intent.putExtra("product_detail", model.getProduct_detail());
                        startActivity(intent);
                    }
                });
            } else if (type == TYPE_LIVE_IMAGE_ITEM) {
                final LiveImageModel model2 = (LiveImageModel) child;
                holder.txt_subtitle.setText(model2.getUser_fname());
                holder.txt_date.setText(Utils.getDate(model2.getAdd_dt()));
                // A customer id takes priority. When both ids are 0, this bind leaves txt_for
                // unchanged.
                if (model2.getCust_id() != 0) {
                    holder.txt_for.setText(model2.getCust_name());
                } else if (model2.getSup_id() != 0) {
                    holder.txt_for.setText(model2.getSup_name());
                }

                // Picasso loads the image into the reused ImageView and shows a placeholder while
                // loading.
                if(model2.getLiveimage()!=null && !model2.getLiveimage().isEmpty()){
                    Picasso.with(getContext()).load(model2.getLiveimage())
                            .placeholder(R.drawable.img_fullsize)
                            .into(holder.iv_live_image);
                } else {
                    // Cancels any pending load for this reused view and clears it, so an image
                    // from a previous row does not appear.
                    Picasso.with(getContext()).cancelRequest(holder.iv_live_image);
                    holder.iv_live_image.setImageDrawable(null);
                }
            } else if (type == TYPE_COMMENT_ITEM) {
                final CommentModel model = (CommentModel) child;
                holder.txt_subtitle.setText(model.getUser_fname());
                // A present add_dt is formatted with Utils.getvisitTime for the Duration line;
                // otherwise only the label is shown.
                if(model.getAdd_dt()!=null && !model.getAdd_dt().isEmpty() && !model.getAdd_dt().equalsIgnoreCase("")){
                    String[] s =  model.getAdd_dt().split("");
                    if (s != null && s.length > 2)
                        holder.tv_durationtime.setText("Duration: "+ Utils.getvisitTime(model.getAdd_dt()));
                    else
                        holder.tv_durationtime.setText("Duration: ");
                }else{
                    holder.tv_durationtime.setText("Duration: ");
                }


                // Fixed type text; the internal or external label set during parsing is not shown
                // here.
                holder.txt_type.setText("Comment");
                // Comments under 50 characters use the plain text view. Longer ones use the
                // ReadMoreTextView, and each view hides the other.
                if (model.getComment().length() < 50) {
                    holder.txt_readMore.setVisibility(View.GONE);
                    holder.txt_comment.setVisibility(View.VISIBLE);
                    holder.txt_comment.setText(model.getComment());
                } else {
                    try {
                        holder.txt_readMore.setVisibility(View.VISIBLE);
                        holder.txt_comment.setVisibility(View.GONE);
                        if(model.getComment()!=null && !model.getComment().isEmpty() && !model.getComment().equals(""))
                        holder.txt_readMore.setText(model.getComment());
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Returns the inflated or reused view, now bound to this child.
            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are positions, like child ids.
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            // false tells the list that ids may change meaning when the data changes, which fits
            // since a new adapter is built on every load.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as selectable. Row taps themselves are handled by the click
            // listeners set in getChildView.
            return true;
        }
    
    
  }


}
