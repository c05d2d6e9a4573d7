/*
 * Shows a list of customers (sub-dealers) that can be picked, given quantities and reordered, in a
 * mode chosen by intent extras: a collection picker, a read-only cart or order view, or an
 * editable per-product allocation. onCreate reads user and company ids from default
 * SharedPreferences and the optional "map" extra, and onStart builds the list when isstartCall is
 * set, either through viewOnlyAycTask off the main thread or through addData directly. Further
 * pages come through PaginationScrollListener, loadNextPage and fetchResults, which share the
 * "cust_db_start" preference as a cursor holding the last loaded customer id. Choices made on the
 * search screen come back through onActivityResult and checkSelectValues, and the confirm card
 * either writes the list to the local database or returns the chosen customer.
 */
package com.fenratec.salestrendz.orderbooking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.CreateCustomerActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Expense.Adapter.ExpenaseUserPaginationAdapter;
import com.fenratec.salestrendz.Expense.ExpenseUserListActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SubDealerSearchActivity;
import com.fenratec.salestrendz.Utills.PaginationScrollListener;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.orderbooking.adapter_pack.PaginationAdapter;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;
import com.fenratec.salestrendz.orderbooking.order_interface.OnStartDragListener;
import com.fenratec.salestrendz.orderbooking.order_interface.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubDealersListActivity extends AppCompatActivity implements OnStartDragListener, ExpenseUserListActivity.UserInformation {
    RecyclerView recyview;
    /**
     * Adapter for the cart, order and allocation modes; collectionAdapter replaces it on the
     * RecyclerView in collection mode.
     */
    PaginationAdapter mAdapter;
    ExpenaseUserPaginationAdapter collectionAdapter;
    /**
     * Unit label from the "Uom" extra, appended to the total text and passed on to the search
     * screen.
     */
    public String UOM;
    private DatabaseHandler db;
    private List<CustomerModel> models;
    /**
     * Product and variant from the extras; together with the user ids they key the allocation rows
     * deleted and rewritten on confirm.
     */
    int product_id;
    int variant_id = 0;
    /**
     * Both flags are read by the scroll listener: isLoading blocks a second load while one runs,
     * and isLastPage stops loading after a short page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 1;
    private int currentPage = PAGE_START;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Kept so onStart can detach the previous listener before attaching a new one.
     */
    private RecyclerView.OnScrollListener paginationListener;
    /**
     * Gates the list rebuild in onStart; set in onCreate, cleared after a RESULT_OK return and set
     * again by a 401 result.
     */
    private boolean isstartCall = false;
    String selected_user_id, comp_id, user_id;
    private SharedPreferences mPRefs;
    int organization_id;
    /**
     * Taken from the "map" extra; a "supplier" type shows the add button, and both values are
     * passed to the customer queries.
     */
    String cust_sup_type, cust_sup_id;
    public TextView txt_total_tones;
    int USER_TYPE;
    BroadcastReceiver receiver_insert_customer;
    /**
     * Tracks the delivery-sequence toggle state; the insert_customer broadcast rebuilds the list
     * only while it is true.
     */
    Boolean isvVisible = true;

    /**
     * True while allocations are editable (the product_id mode); viewOnlyAycTask sets it false for
     * the read-only modes.
     */
    public boolean typeValues=true;
    public boolean isHistoryView = false;
    /**
     * Comma list of customer ids in parentheses, filled by viewOnlyAycTask and passed to the
     * search screen.
     */
    String cust_idd="";
    Bundle savedInstanceState;
    /**
     * Every customer loaded so far, including later pages, used to restore the full list when the
     * delivery toggle is switched back.
     */
    List<CustomerModel> mainList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_sub_dealers_list);
        txt_total_tones = findViewById(R.id.txt_total_tones);
        db = DatabaseHandler.getInstance(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 1);
        recyview = findViewById(R.id.recyview);
        // The "map" extra is optional; without it cust_sup_id and cust_sup_type stay null and the
        // add button stays hidden.
        if (getIntent().getSerializableExtra("map") != null) {
            HashMap<String, String> userMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            cust_sup_id = userMap.get("user_id");
            cust_sup_type = userMap.get("user_type");
        }
        if (cust_sup_type != null && !cust_sup_type.isEmpty() && cust_sup_type.equalsIgnoreCase("supplier")) {
            findViewById(R.id.txt_add).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 401; CreateCustomerActivity gets the supplier id so the new
                    // customer can be linked to it.
                    startActivityForResult(new Intent(SubDealersListActivity.this, CreateCustomerActivity.class).putExtra("type", "subDelear").
                            putExtra("cust_sup_id", cust_sup_id), 401);
                }
            });

        } else {
            findViewById(R.id.txt_add).setVisibility(View.GONE);
        }
        // onCreate runs before the first onStart, so this makes that first onStart build the list.
        isstartCall = true;
    }

    @Override
    protected void onPause() {
        try {
            // The receiver is registered in onResume, so it listens only while the screen is
            // resumed; the empty catch covers a receiver that was never registered.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver_insert_customer);
        } catch (Exception e) {
        }
        super.onPause();
        Utils.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume; an "insert_customer" local broadcast reruns
        // onStart, which rebuilds the list when isstartCall is set.
        receiver_insert_customer = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("insert_customer")) {
                    if (SubDealersListActivity.this != null && isvVisible) {
                        onStart();
                    }

                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_insert_customer,
                new IntentFilter("insert_customer"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isstartCall) {
            // onStart can run several times, so the old listener is removed first; otherwise each
            // scroll would trigger one load per attached listener.
            if (paginationListener != null) {
                recyview.removeOnScrollListener(paginationListener);
            }
            // Collection mode: task "3" loads every active customer of the organisation into a
            // single-choice list, with no quantity total.
            if (getIntent().getBooleanExtra("collectionType",false)) {
                new viewOnlyAycTask().execute("3");
                txt_total_tones.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.txt_subtitle)).setText("Third Party Payment");
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                recyview.setLayoutManager(mLayoutManager);
                recyview.setHasFixedSize(true);

                // Each scroll near the end bumps currentPage and fetches the next batch through
                // loadNextPage, unless a load is running or the last page has been reached.
                recyview.addOnScrollListener(paginationListener = new PaginationScrollListener(mLayoutManager) {
                    @Override
                    protected void loadMoreItems() {
                        isLoading = true;
                        currentPage += 1;
                        loadNextPage();
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage;
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading;
                    }

                    @Override
                    public int getTotalPageCount() {
                        return 0;
                    }
                });
                ((TextView) findViewById(R.id.searchView)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request code 1; the search result comes back in onActivityResult with
                        // "collectionType" in its bundle.
                        startActivityForResult(new Intent(SubDealersListActivity.this, SubDealerSearchActivity.class).putExtra("typeValues", true).
                                putExtra("collectionType", true).putExtra("map", getIntent().getSerializableExtra("map")), 1);
                    }
                });
                findViewById(R.id.linear_cardView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Bundle mBundle = new Bundle();
                        // A row counts as chosen when checkPosition is 0 or more; that
                        // CustomerModel goes back under "values"/"customerModel" with RESULT_OK,
                        // otherwise the screen closes with no result.
                        if (collectionAdapter != null && collectionAdapter.customerModelList != null && collectionAdapter.checkPosition >= 0) {
                            mBundle.putSerializable("customerModel", collectionAdapter.customerModelList.get(collectionAdapter.checkPosition));
                            intent.putExtra("values", mBundle);
                            setResult(RESULT_OK, intent);
                            finish();
                            finish();
                        }else {
                            finish();
                        }
                    }
                });
                findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                        finish();
                    }
                });

            }else {
                // Non-collection modes share one PaginationAdapter that gets this activity as its
                // drag listener.
                mAdapter = new PaginationAdapter(this, this);
                selected_user_id = getIntent().getStringExtra("selected_user_id");
                UOM = getIntent().getStringExtra("Uom");
                txt_total_tones.setText("Total  " + UOM);
                findViewById(R.id.txt_delivery_seq).setVisibility(View.INVISIBLE);
                // The mode is chosen in order: a "cust_id" extra shows the cart (task "1"), a
                // nonzero "Order_id" shows a past order (task "2"), and a nonzero "product_id"
                // opens the editable allocation through addData. With none of these the list stays
                // empty.
                if (getIntent().getStringExtra("cust_id") != null) {
                    typeValues = false;
                    new viewOnlyAycTask().execute("1");
                } else if (getIntent().getIntExtra("Order_id", 0) != 0) {
                    typeValues = false;
                    isHistoryView = true;
                    new viewOnlyAycTask().execute("2");
                } else if (getIntent().getIntExtra("product_id", 0) != 0) {
                    typeValues = true;
                    product_id = getIntent().getIntExtra("product_id", 0);
                    variant_id = getIntent().getIntExtra("variant_id", 0);
                    addData();
                }

                findViewById(R.id.txt_delivery_seq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With isvVisible true the full mainList is restored. Otherwise only
                        // customers with a quantity are kept, e.g. five rows of which two have
                        // quantities shrink to those two. If none have a quantity,
                        // checkSelectCustomer returns nothing and the list is left unchanged.
                        isLastPage = false;
                        if (isvVisible) {
                            mAdapter.customerList.clear();
                            mAdapter.addAll(mainList);
                        } else {
                            mAdapter.addAll(checkSelectCustomer(mAdapter.customerList));
                        }
                        isvVisible = mAdapter.onChangeClick(!isvVisible);
                    }
                });
                findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                        finish();
                    }
                });
                ((TextView) findViewById(R.id.searchView)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // typeValues, the history flag and cust_idd let the search screen work in
                        // the same mode and over the same customers as this list.
                        startActivityForResult(new Intent(SubDealersListActivity.this, SubDealerSearchActivity.class).putExtra("typeValues", typeValues).
                                putExtra("Uom", UOM).putExtra("map", getIntent().getSerializableExtra("map")).
                                putExtra("HistoryView", isHistoryView).
                                putExtra("cust_idd", cust_idd), 1);
                    }
                });
                findViewById(R.id.linear_cardView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is saved in its current on-screen order, so drag reordering is
                        // kept.
                        if (mAdapter != null && mAdapter.customerList != null) {
                            if (typeValues) {
                                // Editable mode replaces the earlier rows for this product,
                                // variant and user pair. comp_id, user_id and selected_user_id
                                // must be numeric strings, or the parse throws.
                                db.deleteSubDealerList(product_id, Integer.parseInt(comp_id), Integer.valueOf(user_id), Integer.valueOf(selected_user_id), variant_id);
                                int cnt = 0;
                                for (CustomerModel customerModel : mAdapter.customerList) {
                                    if (customerModel.getSelect_Quantity() != 0 && customerModel.getSelect_Quantity() != 0) {
                                        // Positions count only the saved rows, e.g. A(qty 0),
                                        // B(5), C(3) store B at 0 and C at 1.
                                        db.addSubDealerOrder(customerModel.getCust_id(), cnt++, comp_id, Utils.genetedTimeStampUTC(), customerModel.getSelect_Quantity(), user_id, product_id, variant_id, customerModel.getSubDealer_id());
                                        System.out.println("Values Add Local Db " + product_id + " cnt " + cnt + " Cust_id " + customerModel.getCust_id());
                                    }

                                }
                            } else {
                                // Read-only modes keep the rows and only rewrite each customer's
                                // position to its index in the list.
                                int cnt = 0;
                                for (CustomerModel customerModel : mAdapter.customerList) {
                                    db.updateSubDealerOrder(customerModel.getCust_id(), cnt, false, 0);
                                    System.out.println("Upate Values " + customerModel.getCust_id() + "position" + cnt);
                                    cnt++;
                                }
                            }
                        }
                        finish();
                    }
                });

                recyview.setAdapter(mAdapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                recyview.setLayoutManager(mLayoutManager);
                recyview.setHasFixedSize(true);
                recyview.setNestedScrollingEnabled(false);

                // Only the editable mode pages; the read-only modes show the whole task result at
                // once.
                if (typeValues) {
                    recyview.addOnScrollListener(paginationListener = new PaginationScrollListener(mLayoutManager) {
                        @Override
                        protected void loadMoreItems() {
                            isLoading = true;
                            currentPage += 1;
                            loadNextPage();
                        }

                        @Override
                        public boolean isLastPage() {
                            return isLastPage;
                        }

                        @Override
                        public boolean isLoading() {
                            return isLoading;
                        }

                        @Override
                        public int getTotalPageCount() {
                            return 0;
                        }
                    });
                }
            }
            }
    }

    public void setTotalTonesCnt() {
        // The quantities are copied before the worker thread sums them, so it iterates a snapshot
        // rather than the adapter's live list.
        final List<CustomerModel> quantities = new ArrayList<>(mAdapter.customerList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A one-element array lets the inner Runnable add to a total declared outside it.
                final double[] total = new double[1];
                for (CustomerModel customerModel : quantities)
                    total[0] += customerModel.getSelect_Quantity();

                // The text is set on the UI thread; the sum is turned into UOM using the "weight"
                // extra.
                SubDealersListActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (total.length > 0)
                            txt_total_tones.setText("Total  " + Utils.getTonnesFromKg(total[0], getIntent().getStringExtra("weight"), UOM));
                        else
                            txt_total_tones.setText("Total  0 " + UOM);
                    }
                });
            }
        }).start();
    }

    private void addData() {
        // Saved allocations for this user, company, variant, selected user and product are merged
        // into the active customers, so earlier quantities show again. It runs on the calling
        // thread and needs a numeric "selected_user_id" extra.
        List<SubDealerModel> list = db.getSubDealerOrder(user_id, comp_id, variant_id, Integer.parseInt(selected_user_id), product_id);
        models = db.getCustomerSubDealer(organization_id, "", "active", "", list, cust_sup_type, cust_sup_id);
        if (models != null && models.size() > 0) {
            mainList= Utils.checkListData(list, models,txt_total_tones,UOM,getIntent().getStringExtra("weight"));
            mAdapter.addAll(mainList);
            // remembers the last loaded customer id as the start of the next page
            SharedPreferences.Editor editor = mPRefs.edit();
            // Later pages continue from this id through fetchResults.
            editor.putInt("cust_db_start", mainList.get(mainList.size() - 1).getCust_id()).apply();
        }


    }

    /**
     * Loads the read-only lists off the main thread, with argument "1" for the cart, "2" for a
     * past order and "3" for collection; onPostExecute fills the right adapter.
     */
    public class viewOnlyAycTask extends AsyncTask<String, String, List<CustomerModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is dismissed in onPostExecute when the response is not null.
            Utils.showProgressDialog(SubDealersListActivity.this,"");
        }

        @Override
        protected void onPostExecute(List<CustomerModel> response) {
            super.onPostExecute(response);
            if (response != null) {
                if (getIntent().getBooleanExtra("collectionType",false)) {
                    if (getIntent().getBooleanExtra("collectionType",false)) {
                        // Collection mode makes a new adapter from the result and puts it on the
                        // RecyclerView in place of mAdapter.
                        collectionAdapter = new ExpenaseUserPaginationAdapter(SubDealersListActivity.this, response, 1, SubDealersListActivity.this,2);
                        collectionAdapter.addAll(response);
                        if (response != null && response.size() > 0) {
                            SharedPreferences.Editor editor = mPRefs.edit();
                            editor.putInt("cust_db_start", response.get(response.size() - 1).getCust_id()).apply();
                        }
                        recyview.setAdapter(collectionAdapter);
                        collectionAdapter.notifyDataSetChanged();
                    }
                } else {
                    mAdapter.addAll(response);
                    if (response != null && response.size() > 0) {
                        SharedPreferences.Editor editor = mPRefs.edit();
                        // The last customer id becomes the paging cursor, as in addData.
                        editor.putInt("cust_db_start", response.get(response.size() - 1).getCust_id()).apply();
                    }

                    mAdapter.notifyDataSetChanged();
                }
                Utils.dismissProgressDialog();
            }
        }

        @Override
        protected List<CustomerModel> doInBackground(String... strings) {
            // All three task modes are read-only, so quantities are not saved on confirm.
            typeValues = false;
            if (strings[0].equalsIgnoreCase("3")) {
                if (models == null)
                    models = new ArrayList<>();

                models = db.getAllCustomerwithOrg(organization_id, "active");
                mainList = models;
            } else if (strings[0].equalsIgnoreCase("1")) {
                // The cart rows for the selected user type and customer give the products and
                // variants to look up.
                List<Model_Add_Cart> model_add_carts = db.getCart_Variant_id(getIntent().getStringExtra("selected_user_type"), getIntent().getStringExtra("cust_id"));
                // builds "(id1,id2,...)" lists for the query
                String product_id = "";
                String variant_id = "";
                int ci = 0;
                for (Model_Add_Cart model_add_cart : model_add_carts) {

                    // A cart of products 4, 7 and 9 builds "(4", then "(4,7", then "(4,7,9)"; a
                    // single item gives "(4)". An empty cart leaves both strings empty and skips
                    // the lookup.
                    if (ci == 0 && model_add_carts.size() == 1) {
                        product_id = "(" + String.valueOf(model_add_cart.getProduct_id()) + ")";
                        variant_id = "(" + String.valueOf(model_add_cart.getVariant_id()) + ")";
                    } else if (ci == 0) {
                        product_id = "(" + String.valueOf(model_add_cart.getProduct_id());
                        variant_id = "(" + String.valueOf(model_add_cart.getVariant_id());
                    } else if (ci == model_add_carts.size() - 1) {
                        product_id = product_id + "," + model_add_cart.getProduct_id() + ")";
                        variant_id = variant_id + "," + model_add_cart.getVariant_id() + ")";
                    } else {
                        product_id = product_id + "," + model_add_cart.getProduct_id();
                        variant_id = variant_id + "," + model_add_cart.getVariant_id();
                    }
                    ci++;
                }

                if (product_id != null && !product_id.isEmpty()) {
                    // Sub-dealer rows for those products and variants; their customer ids are
                    // joined the same way into cust_idd.
                    List<SubDealerModel> subDealerModels = db.getSubDealerbyProductid(product_id, variant_id);
                    cust_idd = "";
                    int cnt = 0;
                    for (SubDealerModel subDealerModel : subDealerModels) {
                        if (cnt == 0 && subDealerModels.size() == 1) {
                            cust_idd = "(" + String.valueOf(subDealerModel.getCust_id()) + ")";
                        } else if (cnt == 0) {
                            cust_idd = "(" + String.valueOf(subDealerModel.getCust_id());
                        } else if (cnt == subDealerModels.size() - 1) {
                            cust_idd = cust_idd + "," + subDealerModel.getCust_id() + ")";
                        } else {
                            cust_idd = cust_idd + "," + subDealerModel.getCust_id();
                        }
                        cnt++;
                    }

                    if (cust_idd != null && !cust_idd.isEmpty()) {

                        // Only the customers in cust_idd are fetched, then merged with the
                        // sub-dealer rows to carry their quantities.
                        models = db.getCustomerByCust_id(organization_id, cust_idd, "active", subDealerModels, cust_sup_type, cust_sup_id);

                        mainList = Utils.checkListData_AllDealer(subDealerModels, models,txt_total_tones,UOM);
                    }
                }


            } else {
                // Order mode builds each CustomerModel straight from the stored order rows, taking
                // quantity, position and sub-dealer id from them.
                List<SubDealerModel> subDealerModels = db.getOrderSubDealerList(getIntent().getIntExtra("Order_id", 0), null, getIntent().getStringExtra("product_id"), getIntent().getStringExtra("variant_id"));
                int cnt = 0;
                cust_idd = "";
                models = new ArrayList<>();
                for (SubDealerModel subDealerModel : subDealerModels) {
                    CustomerModel customerModel = new CustomerModel();
                    customerModel.setId(subDealerModel.getCust_id());
                    customerModel.setCust_name(subDealerModel.getCust_name());
                    customerModel.setSelect_Quantity(subDealerModel.getQty());
                    customerModel.setDealer_position(subDealerModel.getPosition());
                    customerModel.setSubDealer_id(subDealerModel.getOrder_subdealer_id());
                    models.add(customerModel);
                    if (cnt == 0 && subDealerModels.size() == 1) {
                        cust_idd = "(" + String.valueOf(subDealerModel.getCust_id()) + ")";
                    } else if (cnt == 0) {
                        cust_idd = "(" + String.valueOf(subDealerModel.getCust_id());
                    } else if (cnt == subDealerModels.size() - 1) {
                        cust_idd = cust_idd + "," + subDealerModel.getCust_id() + ")";
                    } else {
                        cust_idd = cust_idd + "," + subDealerModel.getCust_id();
                    }
                    cnt++;
                }
                mainList = Utils.checkListData_AllDealer(subDealerModels, models,txt_total_tones,UOM);

            }


            // If no branch assigned it, the earlier mainList is returned, which starts as an empty
            // list.
            return mainList;
        }
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_main and looks up the action view of its search item.
        inflater.inflate(R.menu.menu_main, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The callback wraps mAdapter, so a drag reorders mAdapter's list; the confirm card later
        // saves that order as positions.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyview);
        mItemTouchHelper.startDrag(viewHolder);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch tests the result code, not the request code: a 401 result rebuilds the list
        // unless a rebuild is already pending.
        if (resultCode == 401) {
            if (!isstartCall) {
                isstartCall = true;
                onStart();
            }
        } else if (resultCode == RESULT_OK) {
            // After a search result, onStart no longer rebuilds the list, so merged selections are
            // kept until a 401 result sets the flag again.
            isstartCall = false;
            Bundle mBundle = data.getBundleExtra("values");
            if (mBundle.getBoolean("collectionType")) {
                checkSelectValues((List<CustomerModel>) mBundle.getSerializable("SearchList"), collectionAdapter.customerModelList);
                collectionAdapter.notifyDataSetChanged();
            } else {
                // Only the editable mode merges the search selections; read-only modes just
                // refresh.
                if (typeValues) {
                    checkSelectValues((List<CustomerModel>) mBundle.getSerializable("SearchList"), mAdapter.customerList);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Rows are matched by customer id: matched rows take the search row's selection and quantity,
     * and selected customers not found are added at the end. Example: list [A,B] and search [B
     * selected qty 10, D selected, E unselected] gives [A,B(10),D]; E is dropped.
     */
    public void checkSelectValues(List<CustomerModel> selectCustomerModels, List<CustomerModel> customerModelList) {
        List<CustomerModel> customerModels = new ArrayList<>();
        for (CustomerModel customerModel : selectCustomerModels) {
            boolean isAutoValues = false;
            for (int i = 0; i < customerModelList.size(); i++) {
                CustomerModel model = customerModelList.get(i);
                if (customerModel.getCust_id() == model.getCust_id()) {
                    isAutoValues = true;
                    customerModelList.get(i).setSelected(customerModel.isSelected());
                    customerModelList.get(i).setSelect_Quantity(customerModel.getSelect_Quantity());
                    break;
                }
            }
            if (!isAutoValues && customerModel.isSelected()) {
                customerModels.add(customerModel);
            }
        }
        if (customerModels.size() > 0) {
            customerModelList.addAll(customerModels);
        }

    }

    /**
     * Returns the customers with a quantity above 0 and empties the given list only when at least
     * one was found. Example: [A(0),B(2)] returns [B] and clears the input; [A(0)] returns [] and
     * leaves it as is.
     */
    public List<CustomerModel> checkSelectCustomer(List<CustomerModel> customerModels) {
        List<CustomerModel> customerModels1 = new ArrayList<>();
        for (CustomerModel customerModel : customerModels) {

            if (customerModel.getSelect_Quantity() > 0) {
                customerModels1.add(customerModel);
            }
        }
        if (customerModels1.size() > 0) {
            customerModels.clear();
        }
        return customerModels1;

    }

    private void loadNextPage() {
        // Both branches remove the loading footer and clear isLoading before fetching, so the
        // listener can ask again.
        if (getIntent().getBooleanExtra("collectionType",false)) {
            if (getIntent().getBooleanExtra("collectionType",false)) {
                collectionAdapter.removeLoadingFooter();
                isLoading = false;
                List<CustomerModel> subDealerModels = fetchResults();
                collectionAdapter.addAll(subDealerModels);
                // 50 is taken as the page size: a batch of 50 or more adds a footer for another
                // load, and anything shorter, including an empty batch, marks the last page.
                if (subDealerModels != null && subDealerModels.size() > 0 && subDealerModels.size() >= 50) {
                    collectionAdapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }
                collectionAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.removeLoadingFooter();
            isLoading = false;
            List<CustomerModel> subDealerModels = fetchResults();
            mAdapter.addAll(subDealerModels);
            if (subDealerModels != null && subDealerModels.size() > 0 && subDealerModels.size() >= 50) {
                mAdapter.addLoadingFooter();
            } else {
                isLastPage = true;
            }
        }


    }

    private List<CustomerModel> fetchResults() {
        // The cursor falls back to 10 when nothing has been stored yet.
        int cust_db_start = mPRefs.getInt("cust_db_start", 10);
        // The query gets the cursor and typeValues, so the mode decides which customers come back
        // after the stored id.
        List<CustomerModel> list = db.getCustomerBySubDealerType(organization_id, "", "active", "", cust_db_start, typeValues, cust_sup_type, cust_sup_id);
        if (list.size() > 0) {
            // The cursor moves to the last id of this batch and the batch is added to mainList; an
            // empty batch changes neither.
            mPRefs.edit().putInt("cust_db_start", list.get(list.size() - 1).getCust_id()).apply();
            mainList.addAll(list);
        }
        return list;

    }

    @Override
    public int getPosition() {
        // UserInformation callback for the collection adapter; it always reports position 0.
        return 0;
    }
}
