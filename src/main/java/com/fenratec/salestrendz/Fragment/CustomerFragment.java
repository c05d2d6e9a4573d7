/*
 * Shows the current organisation's customers from the local database as a swipeable list. A
 * spinner switches between active, hidden and inactive customers, and a search box, a drawer of
 * type and period chips, and four sort check boxes narrow or reorder the rows. onResume registers
 * an "insert_customer" receiver, starts a background sync when online, rebuilds both chip clouds
 * and calls setData. setData installs the spinner listener that queries rows into customAdapter,
 * using the quoted type list in `selected`, which search, the Apply button and scroll paging also
 * read. Row swipes, taps and long presses start visit, comment and detail screens, a status
 * change, or a camera capture that is compressed and uploaded with a location and visit fields
 * from preferences.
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.AddCommentActivity;
import com.fenratec.salestrendz.CreateCustomerActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Custom.SpinAdapter;
import com.fenratec.salestrendz.CustomerOnMapActivity;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.PickOrganizationActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.FilterModel;
import com.fenratec.salestrendz.model.SpinnerModel;
import com.fenratec.salestrendz.model.TypeMasterModel;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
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
 * All header, drawer and check box clicks arrive in the one onClick method below and are told
 * apart by view id. init registers these views.
 */
public class CustomerFragment extends Fragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Index into today_filter_list, moved forward by tapping txt_left_title. The shown label,
     * lowercased, is what customAdapter's sorts and row subtitles test with contains("today"),
     * "weekly", "monthly" or "yearly", so renamed labels must keep those words.
     */
    int today_filter_pos = 0;
    String[] today_filter_list = {"Today", "Weekly", "Monthly", "Yearly"};
    /**
     * Rows currently shown. addModels makes the adapter hold this same list object, so rows that
     * additems appends here appear once the adapter is notified.
     */
    List<CustomerModel> models;
    private DatabaseHandler db;
    /**
     * Read from "USER_TYPE_ID", default 1. Types 1 to 3 get the organisation picker in the header.
     * Type 4 sees an organisation or user name as the subtitle. Types 3, 4, 6 and 8 must be
     * checked in before the visit and remote swipe actions open.
     */
    private int USER_TYPE;
    private String user_id, comp_id;
    private customAdapter adapter;
    private SwipeMenuListView listview;
    private SpinAdapter spr_Adapter;
    /**
     * Configurable label for "Customer", read from "lbl_Customer". It is joined into the title,
     * the drawer heading and every spinner entry, for example "12 Active Customer".
     */
    private String LABEL_Customer;
    private DrawerLayout drawer_layout;
    private LinearLayout right_drawer;
    /**
     * Sort toggles for name, visits, orders and amount. The one last clicked gets an opaque
     * background (alpha 255) and the other three are set to alpha 0 as they are clicked.
     */
    private CheckBox ckb1, ckb2, ckb3, ckb4;

    private SwipeRefreshLayout swipeRefreshLayout;
    private BottomSheetLayout bottomSheetLayout;
    /**
     * chipCloud is multi-select over customer types and feeds `selected` and `selected_int`.
     * chip_cloud_date is single-select over the filter_labels array and feeds `selected_date`.
     */
    private ChipCloud chipCloud, chip_cloud_date;
    private SearchView searchView;
    private AnimatedIconView animatedIconView;
    private LinearLayout ll_searchview;
    private SharedPreferences mPRefs;
    /**
     * Re-read from "ORGANISATION_ID" (default 1) in setData, so a choice made in the organisation
     * picker takes effect on the next resume.
     */
    private int organization_id;
    private TextView txt_left_title, txt_subtitle;
    /**
     * Kept in a field so onPause and the next onResume can unregister the exact instance that was
     * registered.
     */
    private BroadcastReceiver insertReceiver;


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer List Fragment");
        if (getActivity() != null) {
            // The receiver from an earlier onResume is removed first, so only one stays registered.
            if (insertReceiver != null)
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(insertReceiver);
            // Each broadcast with action "insert_customer" reloads the list through setData, so
            // rows written elsewhere in the app show up without a manual refresh.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver((insertReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reloads only while the fragment is resumed, because setData touches the
                    // spinner and list views.
                    if (intent.getAction().equals("insert_customer") && isResumed()) {
                        setData();
                    }

                }
            }), new IntentFilter("insert_customer"));
        } else
            swipeRefreshLayout.setRefreshing(false);
        // As the supplier list does: the customers changed since the last sync, then the list again.
        if (getActivity() != null && Utils.isOnline(getActivity()) && mPRefs.getBoolean("customer_api", true))
            new InsertDataAsyncTask().execute();

        // Type names and type rows are read separately for the same organisation. The chip
        // listener finds a type id by indexing modelList with the chip index, so both queries must
        // return the same types in the same order.
        list = db.getCustomerTypeListName(mPRefs.getInt("ORGANISATION_ID", 1));
        final List<TypeMasterModel> modelList = db.getCustomerTypeList(mPRefs.getInt("ORGANISATION_ID", 1));
        // Starts as an empty array, so with no type rows the chip cloud is built with no chips,
        // and the reselect loop below has no labels to match.
        String[] list_values = new String[0];
        if (modelList.size() > 0)
            list_values = list.toArray(new String[0]);
        final String[] finalList_values = list_values;
        // Rebuilt on each onResume, and also when the period label or a status change calls
        // onResume directly.
        new ChipCloud.Configure()
                .chipCloud(chipCloud)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(list_values)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // Appends the chip text in single quotes, comma-separated. Selecting
                        // "Retail" and then "Bulk" gives 'Retail','Bulk', which is the form the
                        // database handler's type queries receive as `selected`.
                        if (selected.isEmpty())
                            selected = selected.concat("'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "'");
                        else
                            selected = selected.concat(",'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "'");
                        // Builds the matching type ids in the same order. For example, ids 3 and 7
                        // give "3,7".
                        if (selected_int.isEmpty())
                            selected_int = selected_int.concat(String.valueOf(modelList.get(index).getCust_type_id()));
                        else
                            selected_int = selected_int.concat("," + String.valueOf(modelList.get(index).getCust_type_id()));
                        Log.e("selected", selected_int);
                        Log.e("selected", selected);
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Removes the label in three passes: leading with a trailing comma,
                        // following a comma, and standing alone. Deselecting B in 'A','B' matches
                        // only the second pass and leaves 'A'. Deselecting A matches the first and
                        // leaves 'B'.
                        if (selected.trim().toLowerCase().contains(finalList_values[index].trim().toLowerCase())) {
                            selected = selected.replace("'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "',", "");
                            selected = selected.replace(",'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "'", "");
                            selected = selected.replace("'" + ((Chip) chipCloud.getChildAt(index)).getText().toString() + "'", "");
                        }
                        // The same idea for ids: deselecting 7 in "3,7" removes ",7" and leaves
                        // "3".
                        if (selected_int.contains(String.valueOf(modelList.get(index).getCust_type_id()))) {
                            selected_int = selected_int.replaceAll("," + String.valueOf(modelList.get(index).getCust_type_id()), "");
                            selected_int = selected_int.replaceAll(modelList.get(index).getCust_type_id() + "',", "");
                            selected_int = selected_int.replaceAll(String.valueOf(modelList.get(index).getCust_type_id()), "");
                        }
                        Log.e("deselected", selected_int);
                        Log.e("selected", selected);
                    }
                })
                .build();

        // The chip clouds are rebuilt on every onResume, so the chips named in selected are
        // selected again here to keep the filter visible. Each entry has its quotes stripped and
        // is matched against the labels exactly.
        if (!selected.isEmpty()) {
            List<String> baseList = Arrays.asList((selected.split(",")));
            int i;
            for (i = 0; i < baseList.size(); i++) {
                String bas = baseList.get(i);
                bas = bas.replace("'", "");
                for (int y = 0; y < list_values.length; y++) {
                    if (bas.equals(list_values[y])) {
                        // Caught so that a failure on one chip does not stop the remaining entries
                        // from being reselected or abort onResume.
                        try {
                            chipCloud.setSelectedChip(y);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        // Single mode allows one period chip at a time. chipDeselected is empty, so
        // `selected_date` keeps the last picked label until Reset clears it.
        new ChipCloud.Configure()
                .chipCloud(chip_cloud_date)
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
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // Stores the chip text itself, not its index, so the label strings from
                        // filter_labels are the stored values.
                        selected_date = ((Chip) chip_cloud_date.getChildAt(index)).getText().toString();

                    }

                    @Override
                    public void chipDeselected(int index) {

                    }
                })
                .build();
        // Re-enables the spinner listener's replacement of the adapter list, which typing in the
        // search box turns off.
        SearchData = true;

        // The visible hint defaults to true, so outside a pager this loads on every resume. When
        // the fragment is not visible, setUserVisibleHint loads it later.
        if (getUserVisibleHint()) {
            setData();
        }
    }

    /**
     * Unregistering here stops broadcasts from reaching a paused fragment. The null check covers a
     * pause before any registration, for example when onResume ran with no activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (insertReceiver != null && getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(insertReceiver);
    }

    /**
     * Loads when a pager shows this page. isResumed is required because the hint can arrive before
     * onCreateView has bound the spinner and list that setData uses.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            setData();
        }
    }

    /**
     * Installs the spinner listener first, then builds a new SpinAdapter and selects position 0.
     * The listener must already be in place when the spinner reports that selection, because the
     * listener is what queries the rows. Each call therefore drops back to the active list.
     */
    void setData() {
        organization_id = mPRefs.getInt("ORGANISATION_ID", 1);
        spr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Active customers for the chosen types with no search text, newest id first. All
                // three spinner counts are refreshed because the type filter may have changed.
                if (position == 0) {
                    models = new ArrayList<>();
                    models = db.getCustomerByCustomerType(organization_id, selected, "active", "");
                    // Descending by cust_id: ids 5, 12 and 9 become 12, 9, 5. Every list load and
                    // append in this class uses this order, which the paging bookmark depends on.
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return object2.getCust_id() - object1.getCust_id();
                        }
                    });
                    // While a search is typed, SearchData is false and the search results stay in
                    // the adapter. Only the counts below are recomputed.
                    if (SearchData)
                        adapter.addModels(models);
                    spr_Adapter.getItem(0).setTitle1(db.getNoOfCusromers(organization_id, "active", selected) + " Active " + LABEL_Customer);
                    // The hidden count comes from the size of the hidden query, using the overload
                    // without a status argument. The active and inactive counts use the counting
                    // query.
                    int hidden = db.getCustomerByCustomerType(organization_id, selected, "").size();
                    spr_Adapter.getItem(1).setTitle1(" Hidden " + LABEL_Customer);
                    spr_Adapter.getItem(1).setTitle2("(" + String.valueOf(hidden) + ")");
                    int inactive = db.getNoOfCusromers(organization_id, "inactive", selected);
                    spr_Adapter.getItem(2).setTitle1(" Inactive " + LABEL_Customer);
                    spr_Adapter.getItem(2).setTitle2("(" + String.valueOf(inactive) + ")");
                    spr_Adapter.notifyDataSetChanged();
                    // Saves the cust_id of the last row, which is the smallest after the
                    // descending sort. additems starts its next page from it. For example, rows
                    // with ids 40 down to 16 store 16.
                    if (models.size() > 0)
                        mPRefs.edit().putInt("cust_db_start", models.get(models.size() - 1).getCust_id()).apply();
                } else if (spr_type.getSelectedItemPosition() == 1) {
                    models = new ArrayList<>();
                    models = db.getCustomerByCustomerType(organization_id, selected, "");
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return object2.getCust_id() - object1.getCust_id();
                        }
                    });
                    if (SearchData)
                        adapter.addModels(models);
                    spr_Adapter.getItem(1).setTitle1(" Hidden " + LABEL_Customer);
                    spr_Adapter.getItem(1).setTitle2("(" + adapter.getCount() + ")");
                    spr_Adapter.notifyDataSetChanged();
                } else if (position == 2) {
                    spr_Adapter.getItem(0).setTitle1(db.getNoOfCusromers(organization_id, "active", selected) + " Active " + (db.getNoOfCusromers(organization_id, "active", selected) > 1 ? LABEL_Customer + "s" : LABEL_Customer));
                    int hidden = db.getCustomerByCustomerType(organization_id, selected, "").size();
                    spr_Adapter.getItem(1).setTitle1(" Hidden " + LABEL_Customer);
                    spr_Adapter.getItem(1).setTitle2("(" + String.valueOf(hidden) + ")");
                    models = new ArrayList<>();
                    models = db.getCustomerByCustomerType(organization_id, selected, "inactive", "");
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return object2.getCust_id() - object1.getCust_id();
                        }
                    });
                    if (SearchData)
                        adapter.addModels(models);
                    spr_Adapter.getItem(2).setTitle1(" Inactive " + LABEL_Customer);
                    spr_Adapter.getItem(2).setTitle2("(" + models.size() + ")");
                    spr_Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows the period label that customAdapter reads when it sorts and draws subtitles.
        txt_left_title.setText(today_filter_list[today_filter_pos]);

        // Type 4 sees the stored organisation name, falling back to the user's first name and then
        // to Utils.getUser(4). Other types see the organisation name or the "Select Org." prompt,
        // in capitals.
        if (USER_TYPE == 4) {
            String user_name = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(USER_TYPE)));
            txt_subtitle.setText(user_name);
        } else {
            String user_name = mPRefs.getString("ORGANISATION_NAME", "Select Org.");
            txt_subtitle.setText(user_name);
            txt_subtitle.setAllCaps(true);
        }
        // SpinAdapter needs a context, so while detached the spinner keeps its previous adapter
        // and labels.
        if (getActivity() != null) {
            List<SpinnerModel> lists = new ArrayList<>();
            // Placeholder labels until the listener fills in real counts. Only the active count is
            // computed now, and inactive starts at "(0)".
            lists.add(new SpinnerModel(db.getNoOfCusromers(organization_id, "active", selected) + " Active " + LABEL_Customer, ""));
            lists.add(new SpinnerModel("Hidden " + LABEL_Customer, ""));
            lists.add(new SpinnerModel("Inactive " + LABEL_Customer, "(0)"));

            spr_Adapter = new SpinAdapter(getActivity(), spr_type, lists);
            spr_type.setAdapter(spr_Adapter);
            // Passing false skips the selection animation. Selecting 0 returns the spinner to the
            // active list after every reload.
            spr_type.setSelection(0, false);
            // The ListView shows this view whenever the adapter count is 0, including when a
            // search matches nothing.
            listview.setEmptyView(empty_view);
        }
    }

    /**
     * Filter state shared by the chip listeners, the spinner listener, search, the Apply button
     * and paging. It is set to "" in init and by Reset.
     */
    String selected, selected_int, selected_date;
    /**
     * Each keystroke re-queries the database with the text for the spinner's current status and
     * replaces the adapter list. Setting SearchData to false keeps a later spinner callback, for
     * example from a broadcast-driven setData, from swapping the unfiltered list back in.
     */
    private SearchView.OnQueryTextListener mOnQueryChangeListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(final String s) {
            SearchData = false;

            if (spr_type.getSelectedItemPosition() == 0) {
                models = new ArrayList<>();
                models = db.getCustomerByCustomerType(organization_id, selected, "active", s);
                Collections.sort(models, new Comparator<CustomerModel>() {
                    @Override
                    public int compare(final CustomerModel object1, final CustomerModel object2) {
                        return object2.getCust_id() - object1.getCust_id();
                    }
                });
                adapter.addModels(models);
                // With text, the label counts the matches shown. With an empty box, it counts all
                // active customers. For example, "ab" matching 4 rows gives "4 Active Customer".
                spr_Adapter.getItem(0).setTitle1((s.length() > 0 ? adapter.getCount() : db.getNoOfCusromers(organization_id, "active", selected)) + " Active " + LABEL_Customer);
                spr_Adapter.notifyDataSetChanged();
            } else if (spr_type.getSelectedItemPosition() == 1) {
                models = new ArrayList<>();
                // The hidden query takes the search text as its third argument and has no status.
                models = db.getCustomerByCustomerType(organization_id, selected, s);
                Collections.sort(models, new Comparator<CustomerModel>() {
                    @Override
                    public int compare(final CustomerModel object1, final CustomerModel object2) {
                        return object2.getCust_id() - object1.getCust_id();
                    }
                });
                adapter.addModels(models);
                spr_Adapter.getItem(1).setTitle1(" Hidden " + LABEL_Customer);
                spr_Adapter.getItem(1).setTitle2("(" + adapter.getCount() + ")");
                spr_Adapter.notifyDataSetChanged();
            } else if (spr_type.getSelectedItemPosition() == 2) {
                models = new ArrayList<>();
                models = db.getCustomerByCustomerType(organization_id, selected, "inactive", s);
                Collections.sort(models, new Comparator<CustomerModel>() {
                    @Override
                    public int compare(final CustomerModel object1, final CustomerModel object2) {
                        return object2.getCust_id() - object1.getCust_id();
                    }
                });
                adapter.addModels(models);
                spr_Adapter.getItem(2).setTitle1(" Inactive " + LABEL_Customer);
                spr_Adapter.getItem(2).setTitle2("(" + adapter.getCount() + ")");
                spr_Adapter.notifyDataSetChanged();
            }
            // Returning false leaves the SearchView to its own handling of the change.
            return false;
        }

        // Submitting only marks search as active, because the list already follows each keystroke.
        @Override
        public boolean onQueryTextSubmit(final String query) {
            SearchData = false;
            return false;
        }
    };
    View empty_view;
    private Spinner spr_type;
    /**
     * Created fresh for each live photo and read once for coordinates.
     */
    LocationTracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        // Shared database handler, used both on the main thread and in the worker threads of this
        // class.
        db = DatabaseHandler.getInstance(getActivity());
        // The built policy turns on no detection, so VM-level checks set earlier in the process no
        // longer apply. These include file-URI exposure on newer Android versions, and
        // galleryAddPic sends a file Uri in a broadcast.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        // init must run before onResume, which relies on the preferences, database handler, chip
        // clouds and adapter that it sets up.
        init(view);
        return view;
    }

    /**
     * Prevents a second page load from starting while one is running. It is set before additems
     * and cleared on the UI thread once the page is applied.
     */
    boolean flag_loading = false;

    void init(final View view) {

        // Filters start empty each time the view is created, so a recreated view shows all types
        // until chips are picked again.
        selected = "";
        selected_int = "";
        selected_date = "";

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 1);
        empty_view = view.findViewById(R.id.ll_empty);
        RelativeLayout rr_sync = view.findViewById(R.id.rr_sync);

        // The sync row is shown only when the "customer_api" preference is false. The same
        // preference gates the server sync in onResume.
        if (mPRefs.getBoolean("customer_api", true)) {
            rr_sync.setVisibility(View.GONE);
        } else {
            rr_sync.setVisibility(View.VISIBLE);
        }

        listview = view.findViewById(R.id.listview);

        ImageButton map_icon = view.findViewById(R.id.map_icon);
        map_icon.setOnClickListener(this);
        Toolbar toolbar = view.findViewById(R.id.custom_toolbar);
        spr_type = view.findViewById(R.id.spr_type);

        ImageButton ib_search = view.findViewById(R.id.ib_search);
        drawer_layout = view.findViewById(R.id.drawer_layout);
        // Locked closed, so swiping does not open the drawer. It opens through the iv_icon tap
        // below and closes through the Apply button.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        right_drawer = view.findViewById(R.id.right_drawer);
        Button btn_filter_apply = view.findViewById(R.id.btn_filter_apply);

        animatedIconView = (AnimatedIconView) view.findViewById(R.id.icon);
        Utils.setNotificationValues(getContext(), db, user_id, animatedIconView);
        ((TextView) view.findViewById(R.id.txt_title)).setText(mPRefs.getString("lbl_Customer", "Customer") + " Type");
        ((TextView) view.findViewById(R.id.txt_reset)).setOnClickListener(this);
        Utils.setupUI(view.findViewById(R.id.bottomsheet), getActivity());
        chipCloud = view.findViewById(R.id.chip_cloud);
        chip_cloud_date = view.findViewById(R.id.chip_cloud_date);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);

        // openDrawer still works under the closed lock because it is called in code, not by
        // gesture.
        view.findViewById(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.openDrawer(right_drawer);
            }
        });
        ll_searchview = view.findViewById(R.id.ll_searchview);
        searchView = view.findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));

        RelativeLayout ll_right_title = view.findViewById(R.id.ll_right_title);
        RelativeLayout rl_header_search = view.findViewById(R.id.rl_header_search);

        txt_left_title = view.findViewById(R.id.txt_left_title);
        TextView txt_main_title = view.findViewById(R.id.txt_main_title);
        ImageButton iv_arrow = view.findViewById(R.id.iv_arrow);
        bottomSheetLayout = view.findViewById(R.id.bottomsheet);
        TextView txt_add = view.findViewById(R.id.txt_add);
        txt_subtitle = view.findViewById(R.id.txt_subtitle);
        txt_main_title.setText(LABEL_Customer);

        // Only user types 1 to 3 see the arrow and get a header click that opens the organisation
        // picker. For other types the header has no listener.
        if (1 == USER_TYPE || 2 == USER_TYPE || 3 == USER_TYPE) {
            iv_arrow.setVisibility(View.VISIBLE);
            rl_header_search.setOnClickListener(this);
        } else {
            iv_arrow.setVisibility(View.INVISIBLE);
        }

        txt_add.setOnClickListener(this);
        ib_search.setOnClickListener(this);
        searchView.setOnClickListener(this);
        ll_right_title.setOnClickListener(this);
        btn_filter_apply.setOnClickListener(this);
        txt_left_title.setOnClickListener(this);
        ckb1 = view.findViewById(R.id.ckb1);
        ckb2 = view.findViewById(R.id.ckb2);
        ckb3 = view.findViewById(R.id.ckb3);
        ckb4 = view.findViewById(R.id.ckb4);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        ckb4.setOnClickListener(this);
        // All four sort boxes start transparent. onClick raises one to alpha 255 to mark the
        // active sort.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        ckb4.getBackground().setAlpha(0);


        ArrayList<FilterModel> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            FilterModel model = new FilterModel();
            model.setName("Today");
            list.add(model);
        }

        // Starts with an empty list. Rows arrive through addModels once the spinner listener runs.
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);

        // Sets up the swipe menu, row tap and long press before the search listener is attached.
        listviewLinsner();
        searchView.setOnQueryTextListener(mOnQueryChangeListener);

        // Pages in more active customers when the user scrolls down to the end of the list.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only downward movement, where the first visible index grows, is considered.
                // Scrolling up is just logged.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    Log.i("SCROLLING DOWN", "TRUE");
                    // The end is reached when first visible plus visible count equals the total.
                    // For example, 15 + 10 == 25 triggers a load. The total must be nonzero and no
                    // load may be running.
                    if (visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount != 0 && !flag_loading) {
                        SearchData = true;
                        // Lists shorter than 25 rows do not page, but SearchData is still set back
                        // to true by reaching the end.
                        if (models.size() >= 25) {
                            flag_loading = true;
                            additems();
                        }
                    }

                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    Log.i("SCROLLING UP", "TRUE");
                }
                // Remembered so that the next callback can tell scroll direction.
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Paging bookmark, loaded from "cust_db_start". It defaults to 10 when no load has stored a
     * value yet.
     */
    int cust_db_start;
    private boolean SearchData = true;

    void additems() {
        cust_db_start = mPRefs.getInt("cust_db_start", 10);
        // The query runs on a worker thread. On the UI thread its rows are appended to models and
        // re-sorted, and the adapter is told.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The page query is for active customers with no search text, whatever the spinner
                // shows. The bookmark goes in as its fifth argument.
                List<CustomerModel> temp = db.getCustomerByCustomerType(organization_id, selected, "active", "", cust_db_start);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appended to the list the adapter shares, then the whole list is
                        // re-sorted so new rows fall into descending id order.
                        models.addAll(temp);
                        Collections.sort(models, new Comparator<CustomerModel>() {
                            @Override
                            public int compare(final CustomerModel object1, final CustomerModel object2) {
                                return object2.getCust_id() - object1.getCust_id();
                            }
                        });
                        adapter.notifyDataSetChanged();
                        // Moves the bookmark only when the page has rows. After an empty page, the
                        // next scroll asks again from the same id.
                        if (temp.size() > 0)
                            mPRefs.edit().putInt("cust_db_start", temp.get(temp.size() - 1).getCust_id()).apply();
                        // Cleared only after the rows are applied, so pages cannot overlap.
                        flag_loading = false;
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Customer type names for the chip labels, filled in onResume.
     */
    List<String> list;

    @Override
    public void onClick(View view) {

        // Resolved on each click. The highlighted sort box gets color_white as its text colour,
        // and the others get color_grey.
        int color_white = ContextCompat.getColor(getActivity(), R.color.dark_color);
        int color_grey = ContextCompat.getColor(getActivity(), R.color.theme_color);
        switch (view.getId()) {

            // Closes the drawer and reloads the active list with the chosen types. This happens
            // even when the spinner shows hidden or inactive, and even during a search. All three
            // counts are recomputed and the paging bookmark is reset.
            case R.id.btn_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                models = new ArrayList<>();
                models = db.getCustomerByCustomerType(organization_id, selected, "active", "");
                Collections.sort(models, new Comparator<CustomerModel>() {
                    @Override
                    public int compare(final CustomerModel object1, final CustomerModel object2) {
                        return object2.getCust_id() - object1.getCust_id();
                    }
                });
                // `models` was just replaced with a new list, which addModels needs because it
                // clears the adapter's old list first.
                adapter.addModels(models);
                spr_Adapter.getItem(0).setTitle1(db.getNoOfCusromers(organization_id, "active", selected) + " Active " + LABEL_Customer);
                int hidden = db.getCustomerByCustomerType(organization_id, selected, "").size();
                spr_Adapter.getItem(1).setTitle1(" Hidden " + LABEL_Customer);
                spr_Adapter.getItem(1).setTitle2("(" + String.valueOf(hidden) + ")");
                int inactive = db.getNoOfCusromers(organization_id, "inactive", selected);
                spr_Adapter.getItem(2).setTitle1(" Inactive " + LABEL_Customer);
                spr_Adapter.getItem(2).setTitle2("(" + String.valueOf(inactive) + ")");
                spr_Adapter.notifyDataSetChanged();
                if (models.size() > 0)
                    mPRefs.edit().putInt("cust_db_start", models.get(models.size() - 1).getCust_id()).apply();
                break;
            // Shows or hides the search bar. Hiding it does not clear the query or set SearchData
            // back.
            case R.id.ib_search:
                if (ll_searchview.getVisibility() == View.VISIBLE) {
                    ll_searchview.setVisibility(View.GONE);
                } else {
                    ll_searchview.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.searchView:
                searchView.setIconified(false);
                break;
            case R.id.rl_header_search:
                startActivity(new Intent(getActivity(), PickOrganizationActivity.class));
                break;
            // Cycles the period: from Yearly (3) the index becomes 4, equals the array length and
            // wraps to 0 (Today).
            case R.id.txt_left_title:
                today_filter_pos++;
                if (today_filter_list.length == today_filter_pos)
                    today_filter_pos = 0;
                txt_left_title.setText(today_filter_list[today_filter_pos]);
                // Calling onResume directly re-registers the receiver, may start a sync, rebuilds
                // the chips and reloads. The redrawn rows then show figures for the new period.
                onResume();
                break;
            case R.id.txt_add:
                startActivity(new Intent(getActivity(), CreateCustomerActivity.class));
                break;
            case R.id.map_icon:
                startActivity(new Intent(getActivity(), CustomerOnMapActivity.class));
                break;

            // A check box's checked state flips on every click, so repeated clicks alternate the
            // order. Checked sorts A to Z case-insensitively, and unchecked sorts Z to A.
            case R.id.ckb1:
                ckb1.setTextColor(color_white);
                ckb2.setTextColor(color_grey);
                ckb3.setTextColor(color_grey);
                ckb4.setTextColor(color_grey);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);
                boolean checked = ((CheckBox) view).isChecked();
                adapter.mFilterbyName(checked);
                break;
            // Sorts by the visit count for the shown period, ascending when checked.
            case R.id.ckb2:
                ckb2.setTextColor(color_white);
                ckb1.setTextColor(color_grey);
                ckb3.setTextColor(color_grey);
                ckb4.setTextColor(color_grey);

                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(0);
                boolean checked1 = ((CheckBox) view).isChecked();
                adapter.mFilterbyVisit(checked1);
                break;
            // Sorts by the order count for the shown period, ascending when checked.
            case R.id.ckb3:
                ckb3.setTextColor(color_white);
                ckb1.setTextColor(color_grey);
                ckb2.setTextColor(color_grey);
                ckb4.setTextColor(color_grey);

                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                ckb4.getBackground().setAlpha(0);
                boolean checked2 = ((CheckBox) view).isChecked();
                adapter.mFilterbyOrder(checked2);
                break;
            // Sorts by the total amount for the shown period, ascending when checked.
            case R.id.ckb4:
                ckb4.setTextColor(color_white);
                ckb1.setTextColor(color_grey);
                ckb2.setTextColor(color_grey);
                ckb3.setTextColor(color_grey);

                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                ckb4.getBackground().setAlpha(255);
                boolean checked3 = ((CheckBox) view).isChecked();
                adapter.mFilterbyAmt(checked3);
                break;
            // Reset only clears the filter state, and the chips stay selectable. The list reloads
            // when Apply is pressed.
            case R.id.txt_reset:
                chipCloud.setMode(ChipCloud.Mode.NONE);
                chip_cloud_date.setMode(ChipCloud.Mode.NONE);
                chipCloud.setMode(ChipCloud.Mode.MULTI);
                chip_cloud_date.setMode(ChipCloud.Mode.SINGLE);
                selected = "";
                selected_int = "";
                selected_date = "";
                break;
            default:
                break;
        }
    }

    /**
     * Checked buttons get white text and others dark text. In the shown code, no view is
     * registered with this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setTextColor(ContextCompat.getColor(getActivity(), isChecked ? android.R.color.white : R.color.dark_color));
    }

    /**
     * An inner class, so it can read txt_left_title, mPRefs and getActivity. The sort methods
     * reorder its list in place and redraw. The period is chosen from the label text, and no sort
     * runs when the list is empty.
     */
    class customAdapter extends BaseAdapter {
        List<CustomerModel> models = new ArrayList<>();
        LayoutInflater inflater;
        public Context context;

        /**
         * Clears the current list and then adopts the caller's list object without copying.
         * Callers must pass a new list, not the one the adapter already holds, or the clear would
         * empty the very rows being shown.
         */
        void addModels(List<CustomerModel> models) {
            this.models.clear();
            this.models = models;
            adapter.notifyDataSetChanged();
        }

        /**
         * Reorders in place. A later spinner reload or Apply replaces the list and returns it to
         * id order.
         */
        void mFilterbyName(final boolean selected) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<CustomerModel>() {
                    @Override
                    public int compare(final CustomerModel object1, final CustomerModel object2) {
                        return selected ? String.CASE_INSENSITIVE_ORDER.compare(object1.getCust_name(), object2.getCust_name()) : String.CASE_INSENSITIVE_ORDER.compare(object2.getCust_name(), object1.getCust_name());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Picks the total for the period: "Today" uses daily, then weekly, monthly and yearly.
         * When checked, smaller totals come first.
         */
        void mFilterbyAmt(final boolean selected) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    // The same ascending-when-checked comparison as the other sorts, written as a
                    // lambda.
                    Collections.sort(models, (object1, object2) -> selected ? object1.getDaily_total_price() - object2.getDaily_total_price() : object2.getDaily_total_price() - object1.getDaily_total_price());
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getWeekly_total_price() - object2.getWeekly_total_price() : object2.getWeekly_total_price() - object1.getWeekly_total_price();
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getMonthly_total_price() - object2.getMonthly_total_price() : object2.getMonthly_total_price() - object1.getMonthly_total_price();
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getYearly_total_price() - object2.getYearly_total_price() : object2.getYearly_total_price() - object1.getYearly_total_price();
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Same period selection as mFilterbyAmt, comparing order counts.
         */
        void mFilterbyOrder(final boolean selected) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getDaily_order_count() - object2.getDaily_order_count() : object2.getDaily_order_count() - object1.getDaily_order_count();
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getWeekly_order_count() - object2.getWeekly_order_count() : object2.getWeekly_order_count() - object1.getWeekly_order_count();
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getMonthly_order_count() - object2.getMonthly_order_count() : object2.getMonthly_order_count() - object1.getMonthly_order_count();
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getYearly_order_count() - object2.getYearly_order_count() : object2.getYearly_order_count() - object1.getYearly_order_count();
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Same period selection, comparing visit counts.
         */
        void mFilterbyVisit(final boolean selected) {
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getDaily_visit_count() - object2.getDaily_visit_count() : object2.getDaily_visit_count() - object1.getDaily_visit_count();
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getWeekly_visit_count() - object2.getWeekly_visit_count() : object2.getWeekly_visit_count() - object1.getWeekly_visit_count();
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getMonthly_visit_count() - object2.getMonthly_visit_count() : object2.getMonthly_visit_count() - object1.getMonthly_visit_count();
                        }
                    });
                    notifyDataSetChanged();
                }
            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                if (getCount() > 0) {
                    Collections.sort(models, new Comparator<CustomerModel>() {
                        @Override
                        public int compare(final CustomerModel object1, final CustomerModel object2) {
                            return selected ? object1.getYearly_visit_count() - object2.getYearly_visit_count() : object2.getYearly_visit_count() - object1.getYearly_visit_count();
                        }
                    });
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Starts with an empty list, so getCount is 0 until addModels runs.
         */
        public customAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            models = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public CustomerModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just its position in the current list.
            return i;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag, so each field set below must be set on
         * every call or an old row's value would remain.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_more_customer, parent, false);
                holder.iv_icon = convertView.findViewById(R.id.iv_icon);
                holder.txt_status = convertView.findViewById(R.id.txt_status);
                holder.txt_title = convertView.findViewById(R.id.txt_title);
                holder.cust_address = convertView.findViewById(R.id.cust_address);
                holder.tv_count = convertView.findViewById(R.id.tv_count);
                holder.ic_order_cust_status = convertView.findViewById(R.id.ic_order_cust_status);
                holder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CustomerModel model = getItem(position);
            // A type name containing the text "null" hides the type badge. Any other name is
            // shown.
            if (model.getCust_type_name().contains("null")) {
                holder.txt_status.setVisibility(View.GONE);
                holder.txt_status.setText("");
            } else {
                holder.txt_status.setVisibility(View.VISIBLE);
                holder.txt_status.setText(model.getCust_type_name());
            }

            // Non-empty names are passed through Utils.upperCaseAllFirst. An empty or null name is
            // set unchanged.
            if (model.getCust_name() != null && !model.getCust_name().isEmpty()) {
                holder.txt_title.setText(Utils.upperCaseAllFirst(model.getCust_name()));
            } else {
                holder.txt_title.setText(model.getCust_name());
            }
            holder.cust_address.setText(model.getCust_route_name());
            holder.ic_order_cust_status.setText(String.valueOf(model.getTotal_order_count()));
            // Picture URLs are stored newline-joined by getProfileImages. Only the first is
            // loaded: "u1\nu2" loads u1, with the default image shown until it arrives.
            if (model.getCust_pic_lst() != null && !model.getCust_pic_lst().isEmpty()) {
                List<String> imagearraylist = Arrays.asList(model.getCust_pic_lst().split("\n"));
                Picasso.with(getContext()).load(imagearraylist.get(0)).placeholder(R.drawable.userlist_defalut_image).into(holder.iv_icon);
            } else {
                // Resets the image so a recycled row does not keep another customer's picture.
                holder.iv_icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.userlist_defalut_image));
            }

            // For example, "Weekly: 3 Visits", the dots string, "2 Orders", the dots string, then
            // the weekly total formatted by Utils.getFormattedCurrencyString.
            if (txt_left_title.getText().toString().toLowerCase().contains("today")) {
                String tempUser = "Today: " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getDaily_total_price());
                holder.txt_subtitle.setText(tempUser);

            } else if (txt_left_title.getText().toString().toLowerCase().contains("weekly")) {
                String tempUser = "Weekly: " + model.getWeekly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getWeekly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getWeekly_total_price());
                holder.txt_subtitle.setText(tempUser);

            } else if (txt_left_title.getText().toString().toLowerCase().contains("monthly")) {
                String tempUser = "Monthly: " + model.getMonthly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getMonthly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getMonthly_total_price());
                holder.txt_subtitle.setText(tempUser);

            } else if (txt_left_title.getText().toString().toLowerCase().contains("yearly")) {
                String tempUser = "Yearly: " + model.getYearly_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getYearly_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getYearly_total_price());
                holder.txt_subtitle.setText(tempUser);

            } else {
                // A label matching none of the four words falls back to the daily figures.
                String tempUser = "Today: " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " + model.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + Utils.getFormattedCurrencyString(mPRefs, model.getDaily_total_price());
                holder.txt_subtitle.setText(tempUser);
            }
            return convertView;
        }
    }

    /**
     * A check-list adapter over FilterModel rows. A tap on a row flips the model's selected flag
     * and redraws, so the check state lives in the model and not in the view.
     */
    private class RangeAdapter extends BaseAdapter {
        ArrayList<FilterModel> filterList;
        LayoutInflater inflater;

        public RangeAdapter(Context ctx, ArrayList<FilterModel> filterList) {
            this.filterList = filterList;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return filterList.size();
        }

        @Override
        public Object getItem(int index) {
            return filterList.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.filter_rangeview, parent, false);
                holder.apkName = (TextView) convertView.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Clears any listener left on a recycled check box, so the setChecked call below
                // cannot trigger it.
                holder.ck1.setOnCheckedChangeListener(null);
            }

            final FilterModel model = filterList.get(index);
            // A non-focusable check box lets taps reach the row's own click listener.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());
            holder.ck1.setChecked(model.isSelected());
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
     * Shared by both adapters. customAdapter fills the customer fields, and RangeAdapter uses only
     * apkName and ck1.
     */
    private class ViewHolder {
        RoundedImageView iv_icon;
        TextView txt_title, txt_subtitle, cust_address, tv_count, ic_order_cust_status, txt_status;
        TextView apkName;
        CheckBox ck1;
    }

    /**
     * Sets up row interaction. The swipe menu holds visit (index 0), remote (1) and comment (2). A
     * tap opens the customer's detail screen, and a long press opens the options sheet.
     */
    void listviewLinsner() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // Each menu item has a width from swipe_row_width and shows only an image
                // background, with no title.
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                openItem.setBackground(R.drawable.visitimages);
                menu.addMenuItem(openItem);


                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                deleteItem.setBackground(R.drawable.remoteactivity);
                menu.addMenuItem(deleteItem);


                SwipeMenuItem like = new SwipeMenuItem(getActivity());
                like.setWidth((int) getResources().getDimension(R.dimen.swipe_row_width));
                like.setBackground(R.drawable.commment);
                menu.addMenuItem(like);
            }
        };

        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes the adapter's current list, so after a search or sort it
                // refers to the row as it is shown.
                final CustomerModel model = adapter.getItem(position);
                // Clearing focus drops the search box's focus before another screen opens.
                searchView.clearFocus();

                switch (index) {
                    case 0:
                        // For user types 3, 4, 6 and 8, the visit screen opens only after check-in
                        // ("CHECK_IN" true). Otherwise Utils shows its check-in dialog for
                        // "visit". Request code 100 lets onActivityResult handle a live-picture
                        // reply.
                        if (USER_TYPE == 4 || USER_TYPE == 6 || USER_TYPE == 8 || USER_TYPE == 3) {
                            if (mPRefs.getBoolean("CHECK_IN", false))
                                startActivityForResult(new Intent(getContext(), VisitInMenuActivity.class).putExtra("model", model).putExtra("customerId", String.valueOf(model.getCust_id())).putExtra("cust_sup_type", "customer").putExtra("cust_type_id", String.valueOf(model.getCust_type_id())).putExtra("Visit_in_Type", "visit"), 100);
                            else {
                                Utils.showCheckInDialogBox(model, getContext(), "visit");
                            }
                        } else {
                            startActivity(new Intent(getContext(), VisitInMenuActivity.class).putExtra("model", model).putExtra("customerId", String.valueOf(model.getCust_id())).putExtra("cust_sup_type", "customer").putExtra("cust_type_id", String.valueOf(model.getCust_type_id())).putExtra("Visit_in_Type", "visit"));
                        }
                        break;
                    case 1:

                        // Same check-in rule for a remote visit, passing "remote" as the visit
                        // type.
                        if (USER_TYPE == 4 || USER_TYPE == 6 || USER_TYPE == 8 || USER_TYPE == 3) {
                            if (mPRefs.getBoolean("CHECK_IN", false))
                                startActivityForResult(new Intent(getContext(), VisitInMenuActivity.class).putExtra("cust_sup_type", "customer").putExtra("cust_type_id", String.valueOf(model.getCust_type_id())).putExtra("customerId", String.valueOf(model.getCust_id())).putExtra("model", model).putExtra("Visit_in_Type", "remote"), 100);
                            else {
                                Utils.showCheckInDialogBox(model, getContext(), "remote");
                            }
                        } else {
                            // Other user types open the remote visit screen directly, also with
                            // request code 100.
                            startActivityForResult(new Intent(getContext(), VisitInMenuActivity.class).putExtra("cust_sup_type", "Customer").putExtra("model", model).putExtra("cust_type_id", String.valueOf(model.getCust_type_id())).putExtra("customerId", String.valueOf(model.getCust_id())).putExtra("Visit_in_Type", "remote"), 100);
                        }
                        break;
                    case 2:
                        // Opens the comment screen with the customer's id and name.
                        Intent simpleActivity = new Intent(getContext(), AddCommentActivity.class);
                        simpleActivity.putExtra("cust_id", model.getCust_id());
                        simpleActivity.putExtra("cust_sup_name", model.getCust_name());
                        getContext().startActivity(simpleActivity);
                        break;
                }
                // In this swipe list library, returning false closes the menu after the click.
                return false;
            }
        });

        // swiping a row opens its menu
        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                listview.smoothOpenMenu(position);
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // Menu open and close need no handling here.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                searchView.clearFocus();

                final CustomerModel model = adapter.getItem(position);
                Intent simpleActivity = new Intent(getActivity(), CustomerSubActivity.class);
                simpleActivity.putExtra("title", model.getCust_name());
                simpleActivity.putExtra("type_id", model.getCust_type_id());
                simpleActivity.putExtra("cust_sup_type", "Customer");
                // Sends the id both as a string under "custumerId" and as an int under "id".
                simpleActivity.putExtra("custumerId", String.valueOf(model.getCust_id()));
                simpleActivity.putExtra("id", model.getCust_id());
                startActivity(simpleActivity);
            }
        });

        // a long press on a row opens its options sheet
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                showmoreselection(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Shows a bottom sheet of options for one row. The second option's text depends on the
     * customer's status: "active" gives "Mark as Inactive", and anything else gives "Mark as
     * Active".
     */
    void showmoreselection(final int position) {

        LayoutInflater inflater_view = LayoutInflater.from(getActivity());
        // Inflated with no parent, because the sheet layout becomes its container when shown.
        View parentView = inflater_view.inflate(R.layout.popup_chatmore, null);
        ((TextView) parentView.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetLayout.isSheetShowing())
                    bottomSheetLayout.dismissSheet();
            }
        });

        // The comparison ignores case, so "Active" and "ACTIVE" both count as active.
        String title_status = "";
        if (adapter.getItem(position).getStatus_name().toLowerCase().equalsIgnoreCase("active"))
            title_status = "Mark as Inactive";
        else
            title_status = "Mark as Active";

        // This local list belongs to the sheet and, inside this method, hides the fragment's
        // customer list field of the same name.
        ListView listview = parentView.findViewById(R.id.listview);

        LinkedList<String> more_order_options = new LinkedList<>(
                Arrays.asList("View Order", title_status, "Activities", "Access", "Live Image"));

        ArrayAdapter<String> adapter_options = new ArrayAdapter<>(getActivity(), R.layout.row_popup_chat, more_order_options);
        listview.setAdapter(adapter_options);

        // The effectively final copy lets the listener match the status option by its text.
        String finalTitle_status = title_status;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                final String item = adapter_options.getItem(index);
                CustomerModel model = adapter.getItem(position);
                // Stored in the field because the live photo upload happens later, after the
                // camera activity returns, and needs to know the customer.
                cust_id = model.getCust_id();

                // Options are matched by their text, so the labels above and these comparisons
                // must change together.
                if (item.equals(finalTitle_status)) {
                    // The request goes only when online, asking for the opposite of the current
                    // status.
                    if (Utils.isOnline(getActivity()))
                        changeStatus(model.getCust_id(), model.getStatus_name().toLowerCase().equalsIgnoreCase("active") ? "inactive" : "active", user_id, comp_id, mPRefs.getString("TOKEN", ""));
                    else
                        Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else if (item.equals("Access")) {
                    Intent intent = new Intent(getActivity(), CustomerSubActivity.class);
                    intent.putExtra("FRAGMENT_ID", 2);
                    intent.putExtra("title", model.getCust_name());
                    intent.putExtra("type_id", model.getCust_type_id());
                    intent.putExtra("id", model.getCust_id());
                    startActivity(intent);
                } else if (item.equals("View Order")) {

                    // Opens orders only when activity 2 is available both overall and for this
                    // customer's type. When it is available overall but not for the type, nothing
                    // happens and no toast is shown.
                    if (db.CheckActivityAvailable(2)) {
                        if (db.CheckActivityAvailableInCustomerType(model.getCust_type_id(), 2)) {
                            Intent intent = new Intent(getActivity(), CustomerSubActivity.class);
                            intent.putExtra("FRAGMENT_ID", 4);
                            intent.putExtra("title", model.getCust_name());
                            intent.putExtra("type_id", model.getCust_type_id());
                            intent.putExtra("id", model.getCust_id());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getContext(), "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }


                } else if (item.equals("Activities")) {
                    Intent intent = new Intent(getActivity(), CustomerSubActivity.class);
                    intent.putExtra("FRAGMENT_ID", 0);
                    intent.putExtra("title", model.getCust_name());
                    intent.putExtra("type_id", model.getCust_type_id());
                    intent.putExtra("id", model.getCust_id());
                    startActivity(intent);

                } else if (item.equalsIgnoreCase("Live Image")) {
                    livePic();
                }
                // The sheet closes after any choice, including one that starts another screen.
                if (bottomSheetLayout.isSheetShowing())
                    bottomSheetLayout.dismissSheet();
            }

        });

        // The sheet is shown only after the list and its listener are set up.
        bottomSheetLayout.showWithSheetView(parentView);
    }

    /**
     * Sends the new status to the server on a worker thread. Only on a success reply does it
     * update the local row and reload through onResume on the UI thread. A null reply or a false
     * "success" leaves everything unchanged and silent.
     */
    void changeStatus(final int cust_id, final String status, final String logged_in_userid, final String comp_id, final String token) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String str = WebAccess.executeGetRequest("customer/action?id=" + cust_id + "&val=" + status + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                if (str != null) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        if (obj.getBoolean("success")) {
                            final JSONObject data = obj.getJSONObject("response");
                            final String msg = data.getString("message");
                            // The new status string is passed for both status fields of the local
                            // row.
                            db.changeCustStatus(cust_id, status, status);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    // onResume reloads the chips and spinner, so the customer
                                    // moves to its new status list.
                                    onResume();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        });
        thread.start();
    }

    /**
     * Same flow as changeStatus for the hidden flag: the server call, then a local update through
     * hideUnhide_cust with `val`, then a toast and a reload.
     */
    void markhideunhide(final int cust_id, final int val, final String logged_in_userid, final String comp_id, final String token) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String str = WebAccess.hideAndUnhideCustomer(cust_id, val, logged_in_userid, comp_id, token);
                if (str != null) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        if (obj.getBoolean("success")) {
                            final JSONObject data = obj.getJSONObject("response");
                            final String msg = data.getString("message");
                            db.hideUnhide_cust(cust_id, val);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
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

        });
        thread.start();
    }

    /**
     * Fetches the full customer list with an empty modification time. The parsing runs on the UI
     * thread. Each customer is updated in place when its id is already stored and added otherwise,
     * its supplier and salesman links are rewritten, and the list is reloaded.
     */
    void getData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String timestamp = mPRefs.getString("timestamp_customer", "");
                final String str = WebAccess.executeGetRequest("customer/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&mdf_dt_time=", mPRefs.getString("TOKEN", ""));
                // Skips everything when the fragment has been detached during the request.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (str != null) {
                                try {
                                    JSONObject obj = new JSONObject(str);
                                    if (obj.getBoolean("success")) {
                                        JSONArray jarr = obj.getJSONObject("response").getJSONArray("result");
                                        final String mdf_dt_time = obj.getString("mdf_dt_time");
                                        Log.e("timer", jarr.toString());
                                        for (int i = 0; i < jarr.length(); i++) {

                                            JSONObject pobj = jarr.getJSONObject(i);
                                            // Each result carries its customer fields in the first
                                            // element of "cust_info". Fields such as "add_dt",
                                            // "user_fname" and "last_ord_sup_assign_details" are
                                            // read from the outer object.
                                            JSONObject dataobj = pobj.getJSONArray("cust_info").getJSONObject(0);

                                            if (db.CheckIdAvailableinCustomer(dataobj.getInt("cust_id"))) {
                                                float cust_special_disc_per = 0;
                                                // optString returns "" for a missing key, so a
                                                // missing or empty percentage keeps the discount at
                                                // 0.
                                                if (dataobj.optString("cust_special_disc_per") != null && !dataobj.optString("cust_special_disc_per").isEmpty() && !dataobj.optString("cust_special_disc_per").equals("")) {
                                                    cust_special_disc_per = Float.parseFloat(dataobj.optString("cust_special_disc_per"));
                                                }
                                                // A result of -1 skips the link updates below for
                                                // this customer.
                                                int cust_id = db.updateCustomersByAPI(dataobj.getInt("cust_id"), dataobj.getString("cust_name"), getProfileImages(dataobj.optJSONArray("cust_pic_lst")), dataobj.getInt("org_id"), dataobj.getString("org_name"), dataobj.optInt("cust_type_id"), dataobj.getString("cust_type_name"), dataobj.optInt("route_id"), dataobj.getString("route_name"), dataobj.optInt("cust_status"), dataobj.getString("status_name"), pobj.getString("add_dt"), pobj.getString("user_fname"), dataobj.getString("cust_latitude"), dataobj.getString("cust_longitude"), dataobj.getString("cust_cont_name"), dataobj.getString("cust_cont_number"), dataobj.getString("cust_cont_email"), dataobj.getString("cust_alt_cont_name"), dataobj.getString("cust_alt_cont_number"), dataobj.getString("cust_alt_cont_email"), "", "", dataobj.getString("cust_normal_address"), dataobj.getString("cust_land_address"), dataobj.getString("cust_state_address"), dataobj.getString("cust_city_address"), dataobj.getString("cust_pincode_address"), dataobj.getString("cust_drug_lic_no"), dataobj.getString("cust_tin_no"), dataobj.getString("cust_estab_no"), dataobj.getString("cust_vat_no"), dataobj.getString("cust_remarks"), "1", dataobj.getString("cust_special_disc_applicable"), cust_special_disc_per, dataobj.getString("cust_user_name"), dataobj.getString("cust_user_number"), dataobj.getString("cust_user_email"), dataobj.getInt("hidden"), dataobj.getInt("visit_count"), dataobj.getInt("total_order_count"), dataobj.getInt("total_price"), dataobj.getInt("order_count"), dataobj.optInt("daily_visit_count"), dataobj.optInt("daily_order_count"), dataobj.optInt("daily_total_price"), dataobj.optInt("weekly_visit_count"), dataobj.optInt("weekly_order_count"), dataobj.optInt("weekly_total_price"), dataobj.optInt("monthly_visit_count"), dataobj.optInt("monthly_order_count"), dataobj.optInt("monthly_total_price"), dataobj.optInt("yearly_visit_count"), dataobj.optInt("yearly_order_count"), dataobj.optInt("yearly_total_price"), false,"");
                                                if (cust_id != -1) {
                                                    JSONArray jsonarray = dataobj.getJSONArray("supplst");
                                                    // Existing supplier links are deleted before
                                                    // re-adding, so the local list ends up matching the
                                                    // server's "supplst" without duplicates.
                                                    db.deleteAssignSupplierCustomer(pobj.getInt("cust_id"));
                                                    for (int j = 0; j < jsonarray.length(); j++) {
                                                        JSONObject sub_array = jsonarray.getJSONObject(j);
                                                        db.addAssignSupplierListCustomer(sub_array.getInt("sup_id"), sub_array.getString("sup_name"), sub_array.optString("sup_normal_address"), sub_array.optString("sup_land_address"), sub_array.optString("sup_state_address"), sub_array.optString("sup_city_address"), sub_array.optString("sup_pincode_address"), pobj.getInt("cust_id"));
                                                    }
                                                }

                                                if (cust_id != -1) {
                                                    JSONArray assignsalesmanlst = dataobj.getJSONArray("assignsalesmanlst");
                                                    // Salesman links are replaced the same way from
                                                    // "assignsalesmanlst".
                                                    db.deleteAssignSalesmanCustomer(pobj.getInt("cust_id"));
                                                    for (int j = 0; j < assignsalesmanlst.length(); j++) {
                                                        JSONObject sub_array = assignsalesmanlst.getJSONObject(j);
                                                        db.addAssignSalesmanListCustomer(sub_array.getInt("user_id"), sub_array.getString("user_fname"), sub_array.getString("user_profile_pic"), sub_array.getInt("route_count"), sub_array.getInt("customer_count"), pobj.getInt("cust_id"));
                                                    }
                                                }
                                                if (cust_id != -1) {
                                                    // This array is optional. When it is absent, the
                                                    // last-order supplier is left as stored.
                                                    JSONArray last_ord_sup_assign_details = pobj.optJSONArray("last_ord_sup_assign_details");
                                                    if (last_ord_sup_assign_details != null)
                                                        for (int j = 0; j < last_ord_sup_assign_details.length(); j++) {
                                                            JSONObject sub_array = last_ord_sup_assign_details.getJSONObject(j);
                                                            db.updateCustomerLastOrderSupplier(dataobj.getInt("cust_id"), sub_array.optInt("sup_id"), sub_array.optString("sup_name"));
                                                        }
                                                }
                                            } else {

                                                float cust_special_disc_per = 0;
                                                if (dataobj.optString("cust_special_disc_per") != null && !dataobj.optString("cust_special_disc_per").isEmpty() && !dataobj.optString("cust_special_disc_per").equals("")) {
                                                    cust_special_disc_per = Float.parseFloat(dataobj.optString("cust_special_disc_per"));
                                                }
                                                // New customers get their links added without a
                                                // delete first.
                                                int cust_id = db.addCustomersByAPI(dataobj.getInt("cust_id"), dataobj.getString("cust_name"), getProfileImages(dataobj.optJSONArray("cust_pic_lst")), dataobj.getInt("org_id"), dataobj.getString("org_name"), dataobj.optInt("cust_type_id"), dataobj.getString("cust_type_name"), dataobj.optInt("route_id"), dataobj.getString("route_name"), dataobj.optInt("cust_status"), dataobj.getString("status_name"), pobj.getString("add_dt"), pobj.getString("user_fname"), dataobj.getString("cust_latitude"), dataobj.getString("cust_longitude"), dataobj.getString("cust_cont_name"), dataobj.getString("cust_cont_number"), dataobj.getString("cust_cont_email"), dataobj.getString("cust_alt_cont_name"), dataobj.getString("cust_alt_cont_number"), dataobj.getString("cust_alt_cont_email"), "", "", dataobj.getString("cust_normal_address"), dataobj.getString("cust_land_address"), dataobj.getString("cust_state_address"), dataobj.getString("cust_city_address"), dataobj.getString("cust_pincode_address"), dataobj.getString("cust_drug_lic_no"), dataobj.getString("cust_tin_no"), dataobj.getString("cust_estab_no"), dataobj.getString("cust_vat_no"), dataobj.getString("cust_remarks"), "1", dataobj.getString("cust_special_disc_applicable"), cust_special_disc_per, dataobj.getString("cust_user_name"), dataobj.getString("cust_user_number"), dataobj.getString("cust_user_email"), dataobj.getInt("hidden"), dataobj.getInt("visit_count"), dataobj.getInt("total_order_count"), dataobj.getInt("total_price"), dataobj.getInt("order_count"), dataobj.optInt("daily_visit_count"), dataobj.optInt("daily_order_count"), dataobj.optInt("daily_total_price"), dataobj.optInt("weekly_visit_count"), dataobj.optInt("weekly_order_count"), dataobj.optInt("weekly_total_price"), dataobj.optInt("monthly_visit_count"), dataobj.optInt("monthly_order_count"), dataobj.optInt("monthly_total_price"), dataobj.optInt("yearly_visit_count"), dataobj.optInt("yearly_order_count"), dataobj.optInt("yearly_total_price"), false,"");
                                                if (cust_id != -1) {
                                                    JSONArray assignsalesmanlstnew = dataobj.getJSONArray("supplst");

                                                    for (int j = 0; j < assignsalesmanlstnew.length(); j++) {
                                                        JSONObject sub_array = assignsalesmanlstnew.getJSONObject(j);
                                                        db.addAssignSupplierListCustomer(sub_array.getInt("sup_id"), sub_array.getString("sup_name"), sub_array.optString("sup_normal_address"), sub_array.optString("sup_land_address"), sub_array.optString("sup_state_address"), sub_array.optString("sup_city_address"), sub_array.optString("sup_pincode_address"), pobj.getInt("cust_id"));
                                                    }
                                                }

                                                if (cust_id != -1) {
                                                    JSONArray assignsalesmanlst = dataobj.getJSONArray("assignsalesmanlst");

                                                    for (int j = 0; j < assignsalesmanlst.length(); j++) {
                                                        JSONObject sub_array = assignsalesmanlst.getJSONObject(j);
                                                        db.addAssignSalesmanListCustomer(sub_array.getInt("user_id"), sub_array.getString("user_fname"), sub_array.getString("user_profile_pic"), sub_array.getInt("route_count"), sub_array.getInt("customer_count"), pobj.getInt("cust_id"));
                                                    }
                                                }
                                                if (cust_id != -1) {
                                                    JSONArray last_ord_sup_assign_details = pobj.optJSONArray("last_ord_sup_assign_details");
                                                    if (last_ord_sup_assign_details != null)
                                                        for (int j = 0; j < last_ord_sup_assign_details.length(); j++) {
                                                            JSONObject sub_array = last_ord_sup_assign_details.getJSONObject(j);
                                                            db.updateCustomerLastOrderSupplier(dataobj.getInt("cust_id"), sub_array.optInt("sup_id"), sub_array.optString("sup_name"));
                                                        }
                                                }
                                            }
                                        }
                                        // The server's modification time is stored for
                                        // InsertDataAsyncTask to send as its since-value.
                                        mPRefs.edit().putString("timestamp_customer", mdf_dt_time).apply();
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                    // Reloads even when the reply reports failure, as long as it
                                    // parsed.
                                    setData();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Sets the colour of the pull-to-refresh spinner.
     */
    public void setColorScheme(int resId) {
        swipeRefreshLayout.setColorScheme(resId);
    }

    /**
     * Joins the picture URLs with newlines. ["a", "b"] becomes "a\nb", and a null or empty array
     * gives "". getView splits on the same separator.
     */
    public String getProfileImages(final JSONArray cust_pic_lst) throws JSONException {
        List<String> list = new ArrayList<>();
        if (cust_pic_lst != null) {
            for (int i = 0; i < cust_pic_lst.length(); i++)
                list.add(cust_pic_lst.getString(i));
        }
        return TextUtils.join("\n", list);
    }

    /**
     * Customer chosen in the options sheet, and the last location read for a live photo. These
     * fields carry state across the camera round trip.
     */
    int cust_id;
    String latitude, longitude;

    /**
     * Asks for storage permission, reads a location fix, and then asks for the camera or starts
     * it. The capture goes ahead even when no fix was read, in which case latitude and longitude
     * keep their earlier values.
     */
    private void livePic() {
        Log.e("camera", "imagebar");

        // The permission request does not wait for an answer, so the steps below run at once.
        verifyStoragePermissions(getActivity());
        tracker = new LocationTracker(getContext(), getActivity());
        // With location off, the settings alert is shown. Without app permission, the app settings
        // alert is shown.
        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
        } else {
            // check if GPS location can get
            if (!tracker.canAppGetLocation()) {
                tracker.showAppSettingsAlert();
            } else {
                double geolatitude = tracker.getLatitude();
                double geolongitude = tracker.getLongitude();
                latitude = String.valueOf(geolatitude);
                longitude = String.valueOf(geolongitude);
                // "0.0" for both coordinates is treated as no fix yet, and the tracker is asked
                // once more.
                if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                    double geolatitude1 = tracker.getLatitude();
                    double geolongitude1 = tracker.getLongitude();
                    latitude = String.valueOf(geolatitude1);
                    longitude = String.valueOf(geolongitude1);
                }
            }
        }

        // From API 23 the camera needs a runtime grant. Its answer arrives in
        // onRequestPermissionsResult, which starts the capture on a grant.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
            } else {
                dispatchTakePictureIntent();

            }
        } else {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Set by createImageFile and read after the camera returns, by galleryAddPic and the upload.
     */
    private String mCurrentPhotoPath;

    /**
     * Returns null, after a toast, when no SD card is detected. Otherwise it creates a uniquely
     * named .jpg with the "customer_live_image" prefix in a folder under the external storage
     * root.
     */
    private File createImageFile() throws
            IOException {
        File storageDir = null;

        // Create an image file name
        if (new Utils.CheckForSDCard().isSDCardPresent()) {

            storageDir = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz");
        } else
            Toast.makeText(getContext(), "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();

        // A null result makes dispatchTakePictureIntent skip the capture.
        if (storageDir == null)
            return null;

        if (!storageDir.exists()) {
            // mkdir creates only the last folder level, which is enough directly under the storage
            // root.
            storageDir.mkdir();
            Log.e("dir", "Directory Created.");
        }

        File image = null;
        Environment.getExternalStorageDirectory();
        image = File.createTempFile(
                "customer_live_image",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Used both as the permission request code and as the camera activity request code. They
     * arrive in different callbacks, so they do not clash.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;

    /**
     * Starts the camera only when some activity can handle the capture intent and the output file
     * was created.
     */
    private void dispatchTakePictureIntent() {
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
                // The authority is the package name plus ".provider" and has to match a provider
                // declared for the app, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getContext().getApplicationContext().getPackageName() + ".provider", photoFile);
                // With EXTRA_OUTPUT set, the camera writes the full image to that file.
                // onActivityResult then reads the path from mCurrentPhotoPath rather than from the
                // returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Announces the new photo to the media scanner so it appears in galleries. It then compresses
     * the photo in the background, and the upload follows.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);


        // The compression runs off the main thread, and the upload starts from its onPostExecute.
        new ImageCompression().execute(String.valueOf(mCurrentPhotoPath));
        Log.e("path", String.valueOf(mCurrentPhotoPath));
    }

    /**
     * The request code for the storage prompt. The switch in onRequestPermissionsResult has no
     * case for it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks only the write permission, and when it is missing asks for both read and write. The
     * request goes through the activity, so the answer reaches the activity's callback.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * On a camera grant the capture starts straight away. On a denial only a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "camera permission granted", Toast.LENGTH_LONG).show();
                    dispatchTakePictureIntent();
                } else {
                    Toast.makeText(getContext(), "camera permission denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Compresses the photo through Utils.compressImage, then uploads it for the customer picked in
     * the sheet.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Returns null for a missing path, and the upload in onPostExecute still follows.
            if (strings.length == 0 || strings[0] == null)
                return null;

            return Utils.compressImage(strings[0], getActivity());
        }

        @Override
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);


            // The customer id from the sheet goes in as the fifth argument, together with the
            // path, coordinates and token.
            addImage(user_id, comp_id, String.valueOf(cust_id), mCurrentPhotoPath, latitude, longitude, mPRefs.getString("TOKEN", ""));
        }
    }

    /**
     * Visit details sent with a live photo, loaded from preferences by addImage.
     */
    String visit_id;
    String visit_intime;
    String visit_type;

    /**
     * Handles two flows: the camera result (code 99) and the visit screen (code 100). A visit
     * screen that returns "LivePicture" starts a new photo capture for the same stored customer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                galleryAddPic();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getContext(), "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        // Only a RESULT_OK from a code-100 screen is handled, and its intent is expected to carry
        // "result".
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data.getStringExtra("result").equals("LivePicture")) {
                livePic();
            }
            Toast.makeText(getContext(), "From Preview Actitvity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the stored visit id, time and type (defaults "") with the image. A progress dialog
     * stays up until the reply is parsed, or until no reply arrives.
     */
    void addImage(final String logged_in_userid, final String comp_id, final String org_id, final String picture_path, final String latitude, final String
            longitude, final String token) {
        if ((mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null && mPRefs.getString("Visit_in_Type", "") != null)) {
            visit_id = mPRefs.getString("Visit_in_id", "");
            visit_intime = mPRefs.getString("Visit_in_Time", "");
            visit_type = mPRefs.getString("Visit_in_Type", "");
        }
        // Shown before the worker thread starts. Every path that receives a reply dismisses it.
        Utils.showProgressDialog(getContext(), "");
        Thread thread = new Thread(new Runnable() {


            @Override
            public void run() {

                final String strRes = WebAccess.AddImage("customer", "cust_id", logged_in_userid, comp_id, org_id, picture_path, latitude, longitude, token, visit_id, visit_intime, visit_type);
                // When the fragment has been detached, the reply is not handled.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (strRes != null) {
                                try {
                                    JSONObject obj = new JSONObject(strRes);
                                    final boolean success = obj.getBoolean("success");
                                    JSONObject data = obj.getJSONObject("response");
                                    final String msg = data.getString("message");
                                    // A reply with "visit_id" replaces the stored visit id and
                                    // time, so later uploads send the new values.
                                    if (data.has("visit_id")) {
                                        String activity_id = data.getString("visit_id");
                                        String add_dt = data.getString("datetime");
                                        System.out.println("SetVisit IDfeedback " + activity_id);
                                        System.out.println("SetVisit datetimefeedback " + add_dt);
                                        mPRefs.edit().putString("Visit_in_id", activity_id).putString("Visit_in_Time", add_dt).apply();
                                    }
                                    Log.e("response", strRes);
                                    Utils.dismissProgressDialog();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Success and failure both show the server's message
                                            // as a long toast.
                                            if (success)
                                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                            else
                                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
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
        });
        thread.start();
    }

    /**
     * Incremental sync: sends the stored modification time, passes the returned rows to
     * AddData.addCustomer, advances the time on success, then stops the refresh spinner and
     * reloads. onResume starts it when online and the "customer_api" preference is true.
     */
    public class InsertDataAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            final GsonBuilder builder = new GsonBuilder();
            // The date pattern Gson uses when AddData maps fields of the customer JSON into
            // objects.
            builder.setDateFormat("M/d/yy hh:mm a");
            final Gson gson = builder.create();

            String timestamp = mPRefs.getString("timestamp_customer", "");
            // With no stored time, the since-value is empty. getData sends an empty value to fetch
            // the full list.
            final String str = WebAccess.executeGetRequest("customer/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&mdf_dt_time=" + timestamp + "&limit 50", mPRefs.getString("TOKEN", ""));
            if (str != null) {
                try {
                    JSONObject obj = new JSONObject(str);
                    if (obj.getBoolean("success")) {
                        JSONArray jarr = obj.getJSONObject("response").getJSONArray("result");
                        String mdf_dt_time = obj.getString("mdf_dt_time");
                        Log.e("timer", jarr.toString());
                        // Row parsing and database writes happen here on the background thread,
                        // before any UI work.
                        AddData.addCustomer(jarr, db, gson);

                        // The time is advanced only after a success reply, so a failed sync is
                        // retried from the same point.
                        mPRefs.edit().putString("timestamp_customer", mdf_dt_time).apply();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The raw reply is returned, but onPostExecute reloads regardless of it.
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute already runs on the main thread. With an activity present, the reload
            // is posted through runOnUiThread. Without one, it runs directly.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        setData();
                    }
                });
            } else {
                swipeRefreshLayout.setRefreshing(false);
                setData();
            }
        }
    }

}
