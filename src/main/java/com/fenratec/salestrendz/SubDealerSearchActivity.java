/*
 * Shows a searchable list of sub dealers that the user can tick and give quantities to, and
 * returns either one tapped dealer or the whole displayed list. onCreate reads preferences and
 * intent extras (typeValues, Uom, collectionType, map) and attaches an initially empty
 * customAdapter to the list. The adapter keeps two lists: customerModels is shown, and arraylist
 * is kept in reserve. Each search runs filter, which first calls checkSelectValues to copy tick
 * state from the shown rows into the reserve, then either restores the reserve or loads matches
 * from the database. Cancel, done and back all return the shown list under "SearchList". Tapping
 * an active row returns only its id and name.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomerModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SubDealerSearchActivity extends AppCompatActivity {
    private TextView btn_done;
    private ImageButton btn_cancel;
    private String user_id,comp_id;
    private int organization_id;
    private DatabaseHandler db;
    List<CustomerModel> Listmodel;
    private SharedPreferences mPRefs;
    private HashMap<String,String> hashMap;

    private static final int ITEM =0,ViewOnly=1;
    private SearchView searchView;
    private boolean SearchData;
    private customAdapter adapter;
    /**
     * Set when scrolling reaches the last row and cleared only by additems, so the end-of-list
     * trigger fires once until a page is loaded.
     */
    private boolean flag_loading;
    private int cust_db_start;
    /**
     * When true, rows show the minus/plus quantity editor; when false, they show the quantity as
     * read-only text.
     */
    private boolean typeValues;
    /**
     * cust_sup_id and cust_sup_type come from the optional "map" extra and stay null without it;
     * both are passed to getSubDealerList.
     */
    String UOM = "",cust_sup_id,cust_sup_type;
    /**
     * Retitles the header and hides each row's linear_end section.
     */
    boolean collectionType;
    private ListView listview;

    @Override
    public void onBackPressed() {
        // The result holds the shown list, so after a search it carries only the current matches,
        // not the reserve. The cancel and done buttons also call this, so all three exits return
        // the same result.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        List<CustomerModel> myModelArrayList = adapter.customerModels;
        // The cast holds because the adapter was built with an ArrayList.
        bundle.putSerializable("SearchList", (Serializable) myModelArrayList);
        // collectionType is passed back only when it was true on the way in.
        if(getIntent().getBooleanExtra("collectionType",false)){
            bundle.putBoolean("collectionType",true);
        }
        intent.putExtra("values",bundle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_dealer_search);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Falls back to organisation 1 when no value is stored.
        organization_id =mPRefs.getInt("ORGANISATION_ID",1);
        Listmodel = new ArrayList<>();
        btn_cancel =(ImageButton) findViewById(R.id.btn_cancel);
        btn_done =(TextView) findViewById(R.id.btn_done);
        listview = (ListView) findViewById(R.id.search_listview);
        typeValues = getIntent().getBooleanExtra("typeValues",false);
        UOM = getIntent().getStringExtra("Uom");
        collectionType = getIntent().getBooleanExtra("collectionType",false);
        // Without this extra, the dealer search runs with null supplier id and type.
        if (getIntent().getSerializableExtra("map")!=null) {
            hashMap = (HashMap<String,String>) getIntent().getSerializableExtra("map");
            cust_sup_id = hashMap.get("user_id");
            cust_sup_type = hashMap.get("user_type");
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchView = findViewById(R.id.searchView);
        if(collectionType){
            ((TextView)findViewById(R.id.txt_organisation)).setText("Third Party Payment");
        }
        // The list starts empty, so nothing shows until a search or addData supplies rows;
        // ll_empty is shown meanwhile.
        adapter = new customAdapter(getApplicationContext(), new ArrayList<CustomerModel>());
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose status name is "inactive", in any letter case, ignore taps. The
                // status name must not be null.
                CustomerModel model = (CustomerModel) adapter.getItem(position);
                if(!model.getStatus_name().toLowerCase().equalsIgnoreCase("inactive")) {
                    // This result carries org_id and org_name but no "values" bundle, unlike the
                    // result sent on back.
                    Intent intent = new Intent();
                    intent.putExtra("org_id", model.getCust_id());
                    intent.putExtra("org_name", model.getCust_name());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        searchView.setFocusable(true);
        // Reaches into SearchView's inner EditText through the appcompat id to recolour the typed
        // text and the hint.
        EditText searchEditText = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setHintTextColor(getResources().getColor(R.color.black));
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        // A tap anywhere on the widget expands it for typing.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimming makes a query of only spaces count as empty, which restores the full
                // reserve list.
                String text = newText.toString().trim();
                adapter.filter(text);
                listview.invalidate();
                return false;
            }
        });
        cust_db_start = mPRefs.getInt("cust_db_start", 10);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The first visible position from the previous callback; comparing it with the current
            // one tells the scroll direction.
            private int mLastFirstVisibleItem;

            public void onScrollStateChanged(final AbsListView view, final int scrollState) {

            }

            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
            {
                if (mLastFirstVisibleItem < firstVisibleItem)
                {
                    Log.i("SCROLLING DOWN","TRUE");
                    // For example, with the first visible row at 10, 5 rows visible and 15 in
                    // total, reached is 15, which equals the total, so the end was reached. The
                    // non-zero check keeps an empty list (0 == 0) from counting.
                    int reached = firstVisibleItem + visibleItemCount;
                    int total_count = totalItemCount;
                    // Reached the end of the list
                    if ( reached == total_count && total_count != 0) {
                        if(!flag_loading){
                            SearchData = true;
                            flag_loading = true;
                        }

                    }
                }
                if (mLastFirstVisibleItem > firstVisibleItem)
                {
                    Log.i("SCROLLING UP","TRUE");
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Loads one page of active customers, starting from the stored cust_db_start (default 10), and
     * appends it. It then stores the last id of the page as the next start. addData sorts this
     * same list in place, so the stored id is the smallest one: ids 5, 9, 7 become 9, 7, 5, and 5
     * is saved.
     */
    void additems() {
        cust_db_start = mPRefs.getInt("cust_db_start", 10);
        List<CustomerModel> list = db.getCustomerByCustomerType(organization_id,"","active","",cust_db_start);
        adapter.addData(list);
        adapter.notifyDataSetChanged();
        if(list.size() > 0)
            mPRefs.edit().putInt("cust_db_start",list.get(list.size()-1).getCust_id()).apply();
        // Re-arms the end-of-list trigger in the scroll listener.
        flag_loading = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump only above API 29; older versions get the base context
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * customerModels is what the list shows. arraylist is the full list kept aside so it can
     * be restored after a search ends.
     */
    class customAdapter extends BaseAdapter {
        private List<CustomerModel> customerModels;
        private Context mContext;
        ArrayList<CustomerModel> arraylist;
        LayoutInflater inflater;
        /**
         * The given list becomes the shown list and is changed in place by addData and filter; the
         * reserve list starts empty.
         */
        public customAdapter(Context mcontext, List<CustomerModel> customerModels) {
            this.customerModels=customerModels;
            this.mContext=mcontext;
            this.arraylist = new ArrayList<CustomerModel>();
        }


        @Override
        public int getCount() {
            return customerModels.size();
        }

        @Override
        public Object getItem(int position) {
            return customerModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the item at this position.
            return customerModels.indexOf(getItem(position));
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View rowView;
            ViewHolder viewHolder;
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                viewHolder = new ViewHolder();
                rowView = layoutInflater.inflate(R.layout.subdealer_searchview, viewGroup, false);
                // linear_end is looked up only in collection mode, so in the other mode the
                // holder's field stays null.
                if(collectionType){
                    viewHolder.linear_end = (LinearLayout) rowView.findViewById(R.id.linear_end);
                    viewHolder.linear_end.setVisibility(View.GONE);
                }
                viewHolder.txt_title = (TextView) rowView.findViewById(R.id.txt_title);
                viewHolder.tv_cnt = (TextView) rowView.findViewById(R.id.tv_cnt);
                viewHolder.checkbox = (CheckBox) rowView.findViewById(R.id.checkBox1);
                viewHolder.users =  (TextView) rowView.findViewById(R.id.users);
                viewHolder.tv_unit_title =  (TextView) rowView.findViewById(R.id.tv_unit_title);
                viewHolder.txt_selling_price_minus = (ImageButton) rowView.findViewById(R.id.txt_selling_price_minus);
                viewHolder.txt_pselling_price_plus = (ImageButton) rowView.findViewById(R.id.txt_pselling_price_plus);
                viewHolder.txt_selling_price = (EditText) rowView.findViewById(R.id.txt_selling_price);
                viewHolder.handleView = (ImageView) rowView.findViewById(R.id.img_drag);
                viewHolder.img_profile = (ImageView) rowView.findViewById(R.id.img_profile);
                viewHolder.ll_sellingPrice = (LinearLayout) rowView.findViewById(R.id.ll_sellingPrice);
                rowView.setTag(viewHolder);
            } else {
                rowView = view;
                viewHolder = (ViewHolder)view.getTag();
            }
            // Both branches set visibility explicitly, so a reused row always matches the current
            // mode.
            if(typeValues){
                viewHolder.ll_sellingPrice.setVisibility(View.VISIBLE);
                viewHolder.tv_cnt.setVisibility(View.GONE);
            }else{
                viewHolder.ll_sellingPrice.setVisibility(View.GONE);
                viewHolder.tv_cnt.setVisibility(View.VISIBLE);
            }
            final CustomerModel customerModel = (CustomerModel) getItem(i);
            viewHolder.txt_title.setText(customerModel.getCust_name());
            viewHolder.tv_unit_title.setText(UOM);
            viewHolder.tv_cnt.setText(""+customerModel.getSelect_Quantity());
            viewHolder.checkbox.setChecked(customerModel.isSelected());
            // The listener is replaced on every bind, so a reused checkbox toggles the model now
            // bound to the row, not the previous one.
            viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerModel.setSelected(!customerModel.isSelected());
                    customAdapter.this.notifyDataSetChanged();
                }
            });
            final ViewHolder finalHolder = viewHolder;
            // The old watcher is detached before the text is set. Otherwise, rebinding a reused
            // row would fire the previous row's watcher and write this row's quantity into the
            // other model.
            if (finalHolder.quantityWatcher != null) {
                finalHolder.txt_selling_price.removeTextChangedListener(finalHolder.quantityWatcher);
            }
            // Sets the text only when it differs from the model. Typing calls
            // notifyDataSetChanged, which rebinds the row, so this check keeps the text being
            // edited from being replaced.
            if (Utils.parseQuantity(finalHolder.txt_selling_price.getText().toString()) != customerModel.getSelect_Quantity()) {
                finalHolder.txt_selling_price.setText("" + customerModel.getSelect_Quantity());
            }
            viewHolder.txt_selling_price_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text counts as 0.
                    String value = (finalHolder.txt_selling_price.getText().toString() == null || finalHolder.txt_selling_price.getText().toString().isEmpty()) ? "0" : finalHolder.txt_selling_price.getText().toString();
                    double quantity = Utils.parseQuantity(value);
                    quantity = quantity - 1;
                    // Stops the value from going below zero: from "0" the result is -1, so the
                    // model's stored quantity is shown instead.
                    quantity = (quantity>=0) ? quantity : customerModel.getSelect_Quantity();
                    // Setting the text fires the watcher, which stores the new value in the model.
                    // Concatenating a double shows decimals, for example "3.0".
                    finalHolder.txt_selling_price.setText("" + quantity);
                }
            });
            viewHolder.txt_pselling_price_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = (finalHolder.txt_selling_price.getText().toString() == null || finalHolder.txt_selling_price.getText().toString().isEmpty()) ? "0" : finalHolder.txt_selling_price.getText().toString();
                    double quantity = Utils.parseQuantity(value);
                    // For example, "2.0" becomes 3.0 and is shown as "3.0".
                    quantity = quantity + 1;
                    finalHolder.txt_selling_price.setText("" + quantity);
                }
            });
            // Attached only after the bind's own setText, so filling in the row does not write
            // back into the model.
            finalHolder.quantityWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Text that is not a number counts as 0.
                    String value = (finalHolder.txt_selling_price.getText().toString() == null || finalHolder.txt_selling_price.getText().toString().isEmpty()) ? "0" : finalHolder.txt_selling_price.getText().toString();
                    double quantity = Utils.parseQuantity(value);
                    // Stores the typed quantity and rebinds the rows. On rebind, the text now
                    // equals the model, so setText is skipped and the watcher does not loop.
                    customerModel.setSelect_Quantity(quantity);
                    notifyDataSetChanged();
                }
            };
            finalHolder.txt_selling_price.addTextChangedListener(finalHolder.quantityWatcher);
            return rowView;
        }

        /**
         * Sorts the new items in place by cust_id, highest first; for example, 12 against 7 gives
         * 7 - 12 = -5, so 12 comes first. It then appends them to the shown list and rebuilds the
         * reserve as a copy of the whole shown list.
         */
        public void addData(List<CustomerModel> items) {
            Collections.sort(items, new Comparator<CustomerModel>() {
                @Override
                public int compare(CustomerModel object1, CustomerModel object2) {
                    return (object2.getCust_id() - object1.getCust_id());
                }
            });
            customerModels.addAll(items);
            arraylist.clear();
            arraylist.addAll(customerModels);
            notifyDataSetChanged();
        }

        // Empty text restores the full list; otherwise matching sub dealers are loaded from the database
        public void filter(String charText) {
            // Lowercases the query with the device locale before it is sent to the database.
            charText = charText.toLowerCase(Locale.getDefault());
            if (charText.length() == 0) {
                // Selections made in the displayed rows must be copied into arraylist before
                // customerModels is cleared, or they are lost.
                checkSelectValues(customerModels,arraylist);
                // Clearing and refilling keeps the same list object, which onBackPressed and
                // getCount read.
                customerModels.clear();
                customerModels.addAll(arraylist);
            } else {
                boolean historyview = getIntent().getBooleanExtra("HistoryView",false);
                if(customerModels!=null) {
                    checkSelectValues(customerModels,arraylist);
                }
                customerModels.clear();
                // The reserve list, which holds the dealers ticked in earlier searches, is passed
                // along with the mode flags, the "cust_idd" extra and the supplier id and type.
                // The matches are then sorted highest id first, as in addData.
                List<CustomerModel> models = db.getSubDealerList(organization_id, "", "active", charText, arraylist,typeValues,getIntent().getStringExtra("cust_idd"),cust_sup_id,cust_sup_type);
                Collections.sort(models, new Comparator<CustomerModel>() {
                    @Override
                    public int compare(CustomerModel object1, CustomerModel object2) {
                        return (object2.getCust_id() - object1.getCust_id());
                    }
                });
                customerModels.addAll(models);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Caches a row's child views and its current quantity watcher, so the watcher can be detached
     * when the row is reused.
     */
    private class ViewHolder {
        TextView txt_title;
        TextView tv_cnt;
        CheckBox checkbox;
        TextView users,tv_unit_title;
        ImageView img_profile,handleView;
        EditText txt_selling_price;
        LinearLayout linear_end,ll_sellingPrice;
        ImageButton txt_selling_price_minus,txt_pselling_price_plus;
        TextWatcher quantityWatcher;
    }
    // Copies the selection state into customerModels1 and appends selected items it does not contain yet
    public void checkSelectValues(List<CustomerModel> customerModels,ArrayList<CustomerModel> customerModels1){
        ArrayList<CustomerModel> models = new ArrayList<>();
        for (CustomerModel model : customerModels) {
            boolean flag = false;
            for(int i = 0; i< customerModels1.size(); i++){
                CustomerModel modell = customerModels1.get(i);
                if(model.getCust_id() == modell.getCust_id()){
                    flag = true;
                    customerModels1.get(i).setSelected(model.isSelected());
                    break;
                }
            }

            if(!flag && model.isSelected()){
                models.add(model);
            }

        }
        // New items are collected first and appended after the loop, so the id scan only compares
        // against items that were already in the reserve.
        if(models.size()>0){
            customerModels1.addAll(models);
        }
    }
}
