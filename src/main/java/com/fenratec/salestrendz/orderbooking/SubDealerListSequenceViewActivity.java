/*
 * Shows customers in a RecyclerView where the user sets quantities and drags rows into order, then
 * saves each row with a non-zero quantity to the local database as a sub-dealer order entry in
 * that order. With a "cust_id" extra the list is built once from the cart's product and variant
 * ids. Without it, a scroll listener pages customers in, using the last loaded cust_id kept in
 * shared preferences under "cust_db_start" as the cursor. mainList keeps every loaded customer,
 * while the adapter's customerList holds the rows on screen. Picks made in the search activity are
 * merged back into the rows on screen.
 */
package com.fenratec.salestrendz.orderbooking;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubDealerListSequenceViewActivity extends AppCompatActivity implements OnStartDragListener {


    private static final int PAGE_START = 1;
    PaginationAdapter mAdapter;
    RecyclerView recyview;
    private ItemTouchHelper mItemTouchHelper;
    int organization_id;
    private DatabaseHandler db;
    private List<CustomerModel> models;
    int USER_TYPE;
    String user_id;
    int product_id;
    int variant_id = 0;
    String comp_id;
    String selected_user_id;
    public TextView txt_total_tones;
    private SharedPreferences mPRefs;
    /**
     * Chooses what the delivery-sequence toggle does next: true restores the full mainList, false
     * filters down to rows with a quantity; its next value comes from the adapter's onChangeClick.
     */
    Boolean isvVisible = true;

    // Paginations
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Cleared when the list is built from the cart, so the paging scroll listener is only
     * installed when no "cust_id" extra was passed.
     */
    boolean typeValues = true;
    private int currentPage = PAGE_START;
    /**
     * Every customer loaded so far, in load order; the toggle uses it to restore the full list
     * after filtering.
     */
    List<CustomerModel> mainList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_dealer_list_sequence_view);
        txt_total_tones = findViewById(R.id.txt_total_tones);
        db = DatabaseHandler.getInstance(SubDealerListSequenceViewActivity.this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(SubDealerListSequenceViewActivity.this);

        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        organization_id = mPRefs.getInt("ORGANISATION_ID", 1);
        recyview = findViewById(R.id.recyview);

        mAdapter = new PaginationAdapter(SubDealerListSequenceViewActivity.this, SubDealerListSequenceViewActivity.this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyview.setLayoutManager(mLinearLayoutManager);
        recyview.setHasFixedSize(true);
        recyview.setAdapter(mAdapter);
        recyview.setNestedScrollingEnabled(false);
        selected_user_id = getIntent().getStringExtra("selected_user_id");
        if (getIntent().getStringExtra("cust_id") != null) {
            List<Model_Add_Cart> model_add_cartList = db.getCart_Variant_id(getIntent().getStringExtra("selected_user_type"), getIntent().getStringExtra("cust_id"));
            typeValues = false;
            String l = "";
            String l_cnt = "";
            int l_cnt1 = 0;
            // Builds parenthesised comma lists of product and variant ids, e.g. product ids 3, 7,
            // 9 give "(3", then "(3,7", then "(3,7,9)"; a single entry gives "(5)" and an empty
            // cart leaves both strings empty.
            for (Model_Add_Cart add_cart : model_add_cartList) {
                if (l_cnt1 == 0 && model_add_cartList.size() == 1) {
                    l = "(" + String.valueOf(add_cart.getProduct_id()) + ")";
                    l_cnt = "(" + String.valueOf(add_cart.getVariant_id()) + ")";
                } else if (l_cnt1 == 0) {
                    l = "(" + String.valueOf(add_cart.getProduct_id());
                    l_cnt = "(" + String.valueOf(add_cart.getVariant_id());
                } else if (l_cnt1 == (model_add_cartList.size() - 1)) {
                    l = l + "," + add_cart.getProduct_id() + ")";
                    l_cnt = l_cnt + "," + add_cart.getVariant_id() + ")";
                } else {
                    l = l + "," + add_cart.getProduct_id();
                    l_cnt = l_cnt + "," + add_cart.getVariant_id();
                }
                l_cnt1++;
            }

            List<SubDealerModel> model = db.getSubDealerbyProductid(l, l_cnt);
            l = "";
            l_cnt1 = 0;
            // Same list building over the sub-dealer customer ids, reusing l and the counter, so
            // the result is, e.g., "(12,40)".
            for (SubDealerModel add_cart : model) {
                if (l_cnt1 == 0 && model.size() == 1) {
                    l = "(" + String.valueOf(add_cart.getCust_id()) + ")";
                } else if (l_cnt1 == 0) {
                    l = "(" + String.valueOf(add_cart.getCust_id());
                } else if (l_cnt1 == (model.size() - 1)) {
                    l = l + "," + add_cart.getCust_id() + ")";
                } else {
                    l = l + "," + add_cart.getCust_id();
                }
                l_cnt1++;
            }

            models = db.getCustomerByCust_id(organization_id, l, "active", model, "customer", "");
            // Sorts by cust_id in descending order; the comparator subtracts the ids, so rhs 9 and
            // lhs 4 give 5 and put 9 first.
            Collections.sort(models, new Comparator<CustomerModel>() {
                @Override
                public int compare(CustomerModel lhs, CustomerModel rhs) {
                    return rhs.getCust_id() - lhs.getCust_id();
                }
            });

            mainList = Utils.checkListData(model, models, txt_total_tones, "", getIntent().getStringExtra("weight"));
            mAdapter.addAll(mainList);
            // Saves the last row's cust_id as the paging cursor read by fetchResults; this needs
            // mainList to have at least one row.
            mPRefs.edit().putInt("cust_db_start", mainList.get(mainList.size() - 1).getCust_id()).apply();
            mAdapter.notifyDataSetChanged();
        }


        findViewById(R.id.txt_delivery_seq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets paging resume after the list content is swapped.
                isLastPage = false;
                if (isvVisible) {
                    mAdapter.customerList.clear();
                    mAdapter.addAll(mainList);
                } else {
                    // Keeps only the rows with a quantity; checkSelectCustomer has already cleared
                    // customerList when any such row exists, so they are not added twice.
                    mAdapter.addAll(checkSelectCustomer(mAdapter.customerList));
                }
                isvVisible = mAdapter.onChangeClick(!isvVisible);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish after onBackPressed, so the activity closes even if back handling
                // is overridden.
                onBackPressed();
                finish();
            }
        });
        TextView et = findViewById(R.id.searchView);
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1; onActivityResult merges the returned search picks into the rows
                // on screen.
                startActivityForResult(new Intent(SubDealerListSequenceViewActivity.this, SubDealerSearchActivity.class), 1);
            }
        });
        findViewById(R.id.linear_cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null && mAdapter.customerList != null) {
                    // Removes the stored entries for this product, variant, company and user
                    // before writing them again, so rows cleared in this visit do not stay.
                    // parseInt and valueOf throw if comp_id, user_id or selected_user_id is empty
                    // or null.
                    db.deleteSubDealerList(product_id, Integer.parseInt(comp_id), Integer.valueOf(user_id), Integer.valueOf(selected_user_id), variant_id);
                    // i is the sequence position counted only over saved rows; quantities 0, 2, 5
                    // save the second and third rows with positions 0 and 1, so the adapter's
                    // current drag order becomes the stored order.
                    int i = 0;
                    for (CustomerModel model : mAdapter.customerList) {
                        if (model.getSelect_Quantity() != 0 && model.getSelect_Quantity() != 0.0) {
                            db.addSubDealerOrder(model.getCust_id(), i, comp_id, Utils.genetedTimeStampUTC(), model.getSelect_Quantity(), user_id, product_id, variant_id, model.getSubDealer_id());
                            System.out.println("Values Add Local Db " + product_id + " cnt " + (i + 1) + " Cust_id " + model.getCust_id());
                            i++;
                        }

                    }
                }
                finish();

            }
        });
        if (typeValues) {
            recyview.addOnScrollListener(new PaginationScrollListener(mLinearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    // currentPage is only counted; the next batch is chosen by the "cust_db_start"
                    // cursor, not by page number.
                    currentPage += 1;
                    loadNextPage();
                }

                @Override
                public int getTotalPageCount() {
                    // Reports 0 total pages; the end of paging is signalled only through
                    // isLastPage.
                    return 0;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });

        }


    }

    /**
     * Sums getSelect_Quantity over all rows on screen and shows it as tones, e.g. quantities 1.5
     * and 2 give "Total  3.5 tones".
     */
    public void setTotalTonesCnt() {
        // Copies the list before the background thread reads it, so later changes on the UI thread
        // do not touch the sum in progress.
        final List<CustomerModel> snapshot = new ArrayList<>(mAdapter.customerList);
        new Thread(new Runnable() {
            public void run() {
                // A one-element array so the anonymous Runnables can change and read the running
                // total.
                final double[] total = {0};
                for (CustomerModel add_cart : snapshot) {
                    total[0] = total[0] + add_cart.getSelect_Quantity();
                }
                // Text views may only be changed on the UI thread, so the result is posted back.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (total.length > 0) {
                            txt_total_tones.setText("Total  " + total[0] + " tones");
                        } else {
                            txt_total_tones.setText("Total  " + 0 + " tones");
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Loads all active customers, sorts them by descending cust_id and merges them with this
     * user's saved sub-dealer order rows through Utils.checkListData. It then shows the result and
     * sets the paging cursor from its last row.
     */
    private void addData() {
        models = db.getCustomerByCustomerType(organization_id, "", "active", "");
        Collections.sort(models, new Comparator<CustomerModel>() {
            @Override
            public int compare(CustomerModel lhs, CustomerModel rhs) {
                return rhs.getCust_id() - lhs.getCust_id();
            }
        });
        mainList = Utils.checkListData(db.getSubDealerOrder(user_id, comp_id, variant_id, Integer.parseInt(selected_user_id), product_id), models, txt_total_tones, "", getIntent().getStringExtra("weight"));
        mAdapter.addAll(mainList);
        mPRefs.edit().putInt("cust_db_start", mainList.get(mainList.size() - 1).getCust_id()).apply();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Builds a new ItemTouchHelper on each drag request and attaches it to the list before
        // starting the drag on the given row.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyview);
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Expects the result to carry a "values" bundle whose "SearchList" entry is a
            // serialized list of CustomerModel.
            if (data != null && data.getBundleExtra("values") != null && data.getBundleExtra("values") != null) {

                checkSelectValues((List<CustomerModel>) data.getBundleExtra("values").getSerializable("SearchList"), mAdapter.customerList);
                mAdapter.notifyDataSetChanged();
            }

        }

    }


    /**
     * Merges search picks into mUpdaeList in place. For each pick, the first row with the same
     * cust_id gets the pick's selected flag and quantity. A pick with no matching row is appended
     * at the end, but only if it is selected. For example, picks 5 (qty 3) and 8 (selected) over
     * rows 5 and 6 update row 5 and append 8.
     */
    public void checkSelectValues(List<CustomerModel> mSelecteList, List<CustomerModel> mUpdaeList) {
        List<CustomerModel> models = new ArrayList<>();
        boolean mVal = false;
        for (CustomerModel customerModel : mSelecteList) {
            // Reset for each pick so a match found for an earlier pick does not count for this
            // one.
            mVal = false;
            for (int s1 = 0; s1 < mUpdaeList.size(); s1++) {
                CustomerModel customerModel1 = mUpdaeList.get(s1);
                if (customerModel.getCust_id() == customerModel1.getCust_id()) {
                    mUpdaeList.get(s1).setSelected(customerModel.isSelected());
                    mUpdaeList.get(s1).setSelect_Quantity(customerModel.getSelect_Quantity());
                    mVal = true;
                    break;
                }

            }
            if (!mVal && customerModel.isSelected()) {
                models.add(customerModel);
            }
        }
        if (models.size() > 0) {
            mUpdaeList.addAll(models);
        }
    }


    /**
     * Returns the rows whose quantity is above zero. It clears the input list only when at least
     * one such row exists, so with no quantities the rows on screen are left as they were.
     */
    public List<CustomerModel> checkSelectCustomer(List<CustomerModel> mUpdaeList) {
        List<CustomerModel> models = new ArrayList<>();
        for (CustomerModel s1 : mUpdaeList) {
            if (s1.getSelect_Quantity() > 0) {
                models.add(s1);
            }
        }
        if (models.size() > 0) {
            mUpdaeList.clear();
        }
        return models;
    }


    private void loadNextPage() {
        // Takes off the loading footer before new rows are appended; it is added back below only
        // if more rows came in.
        mAdapter.removeLoadingFooter();
        isLoading = false;
        List<CustomerModel> results = fetchResults();
        mAdapter.addAll(results);
        if (results != null && results.size() > 0) {
            mAdapter.addLoadingFooter();
        } else {
            // An empty batch stops further loadMoreItems calls until the toggle resets isLastPage.
            isLastPage = true;
        }
    }

    private List<CustomerModel> fetchResults() {
        // Falls back to 10 when no cursor has been stored yet.
        int cust_db_start = mPRefs.getInt("cust_db_start", 10);
        List<CustomerModel> models = db.getCustomerByCustomerType(organization_id, "", "active", "", cust_db_start);
        if (models.size() > 0) {
            // Moves the cursor to the last cust_id of this batch and adds the batch to mainList so
            // the toggle can show all loaded rows.
            mPRefs.edit().putInt("cust_db_start", models.get(models.size() - 1).getCust_id()).apply();
            mainList.addAll(models);
        }

        return models;
    }

}
