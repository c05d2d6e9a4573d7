/*
 * Lets a signed-in user build an order of products for a customer or a supplier whose ids were
 * stored in shared preferences, then passes the chosen items to the checkout screen. onResume
 * picks the customer or supplier product endpoint by whichever type id is non-zero.
 * loadProductList fetches and parses that endpoint on a worker thread. Its UI-thread continuation
 * merges items passed in through the intent, requests the party's details and binds CustomAdapter.
 * The details name the last-ordered supplier, whose inventory is then fetched and copied onto the
 * same product objects as case and unit stock. The activity and its adapter share the models list,
 * so selection, quantity edits, sorting and search all act on it, and the cart and apply buttons
 * gather selected, available rows into itemslist.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ProductCategoryModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch, keyed on view id, handles the header, cart, filter drawer and sort boxes;
 * the checked-change callback only recolours a button's text.
 */
public class CustSupBookOrderActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Local database used to list the suppliers assigned to the party and to save the supplier
     * last picked for an order.
     */
    private DatabaseHandler db;

    private TextView txt_filter, tv_count;

    private TextView txt_filter_apply, txt_title;

    private ListView listview;

    private SearchView searchView;

    /**
     * txt_status is bound to the subtitle view in init. txt_sub_total shows how many rows are
     * selected. Tapping txt_sup_name opens the supplier picker.
     */
    private TextView txt_status, txt_sup_name, txt_sub_total;

    private LinearLayout right_drawer;

    private DrawerLayout drawer_layout;

    /**
     * Read from preferences in onCreate; missing keys fall back to an empty string, and the values
     * are put into request query strings as they are.
     */
    String user_id, comp_id, selected, user_fname;

    /**
     * cust_id and sup_id default to 0 when absent; org_id defaults to -1 and is sent with the
     * product list request.
     */
    int cust_id, sup_id, org_id;

    private CustomAdapter adapter;

    /**
     * Set in onResume to the party the order is for: the id as text, and the type as "customer" or
     * "supplier". Both stay null when neither type id is non-zero.
     */
    private String selected_user_id, selected_user_type;

    SharedPreferences mPRefs;

    /**
     * asign_sup_id holds the supplier whose inventory was last requested. The two type ids decide
     * which product endpoint is queried, and onResume and addtoCart test the customer one first.
     */
    int asign_sup_id = 0, selected_sup_type_id = 0, selected_cust_type_id = 0;

    private CheckBox ckb1, ckb2, ckb3;

    /**
     * Cart being built: selected, available products with their order quantity, sent to checkout
     * as the itemslist extra. Each entry is the same ProductModel object that was shown in the
     * list when it was first added.
     */
    ArrayList<ProductModel> itemslist = new ArrayList<>();

    private ChipCloud chip_cloud_category;

    /**
     * Special discount of the party, filled in by get_cust_info or get_sup_info and forwarded to
     * checkout; it stays 0 until one of those calls finishes.
     */
    float user_discount_percentage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());
        setContentView(R.layout.activity_cust_sup_book_order);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // These values must be read before init and onResume run, because onResume uses the ids to
        // choose which request to make.
        user_id = mPRefs.getString("USER_ID", "");
        user_fname = mPRefs.getString("USER_FNAME", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
        selected_cust_type_id = mPRefs.getInt("CUSTOMER_TYPE_ID", 0);
        selected_sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID", 0);
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        // init binds the views, so the listeners and texts set below depend on it having run
        // first.
        init();
        txt_filter_apply.setOnClickListener(this);
        txt_filter.setOnClickListener(this);

        txt_status.setText("Book Order");
        txt_title.setText(user_fname);
    }

    /**
     * Binds views and registers this activity as the click listener for the back button, cart,
     * reset, apply, supplier name and sort boxes. It also wires the search box to the adapter's
     * name filter.
     */
    void init() {
        selected = "";
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.swich_width_height, typedValue, true);
        drawer_layout = findViewById(R.id.drawer_layout);
        right_drawer = findViewById(R.id.right_drawer);
        LinearLayout ll_searchview = findViewById(R.id.ll_searchview);
        txt_filter_apply = findViewById(R.id.txt_filter_apply);
        txt_filter = findViewById(R.id.iv_icon);
        txt_title = findViewById(R.id.txt_title);
        searchView = findViewById(R.id.searchView);
        findViewById(R.id.txt_add_to_cart).setOnClickListener(this);
        findViewById(R.id.rl_add_to_cart).setOnClickListener(this);
        tv_count = findViewById(R.id.tv_count);
        TextView txt_filter_subtitle = findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");

        txt_sup_name = findViewById(R.id.txt_sup_name);
        txt_sup_name.setOnClickListener(this);
        txt_sub_total = findViewById(R.id.txt_sub_total);
        txt_status = findViewById(R.id.txt_subtitle);
        listview = (ListView) findViewById(R.id.listview);
        txt_sub_total = findViewById(R.id.txt_sub_total);

        ImageButton btn_back = findViewById(R.id.btn_back);
        final LinearLayout ll_apply = findViewById(R.id.ll_apply);
        TextView txt_reset = findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);

        ckb1 = (CheckBox) findViewById(R.id.ckb1);
        ckb2 = (CheckBox) findViewById(R.id.ckb2);
        ckb3 = (CheckBox) findViewById(R.id.ckb3);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        // The sort boxes start with a transparent background; onClick raises the chosen box's
        // alpha to 255 to mark it as the active sort.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);


        searchView.setOnClickListener(CustSupBookOrderActivity.this);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimmed so stray spaces at either end do not block a match. adapter is null
                // until the first product response is bound, so typing before then has no effect.
                String text = newText.trim();
                if (adapter != null) {
                    adapter.filter(text);
                }
                listview.invalidate();
                return false;
            }
        });

        Utils.setupUI(findViewById(R.id.drawer_layout), CustSupBookOrderActivity.this);

    }


    /**
     * Removes repeated products by prod_id, keeping each id at its first position but holding the
     * last object seen. For ids 5, 7 and a second 5, the map holds keys "5" then "7", and the
     * result is the later 5 object followed by 7.
     */
    private List<ProductModel> clearListFromDuplicate(List<ProductModel> originalList) {
        Map<String, ProductModel> listByValue = new LinkedHashMap<String, ProductModel>();
        for (int i = 0; i < originalList.size(); i++)
            listByValue.put(String.valueOf(originalList.get(i).getProd_id()), originalList.get(i));

        return new ArrayList<ProductModel>(listByValue.values());
    }


    /**
     * user_type is used as the query key, so ("cust_type_id", 4, ...) requests
     * product/lists?cust_type_id=4&org_id=... . The network call and parsing run on a new thread,
     * and the shared list is changed only inside runOnUiThread.
     */
    void loadProductList(final String user_type, final int userId, final int org_id_, final String user_id_, final String comp_id_, final String token) {
        // Filled only by the worker thread, then handed to the models field on the UI thread.
        final List<ProductModel> loaded_models = new ArrayList<>();
        Utils.showProgressDialog(CustSupBookOrderActivity.this, "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String httpResult = WebAccess.executeGetRequest("product/lists?" + user_type + "=" + userId + "&org_id=" + org_id_ + "&logged_in_userid=" + user_id_ + "&comp_id=" + comp_id_, token);
                if (httpResult != null) {
                    try {
                        // The dialog is closed as soon as any response arrives, so a false success
                        // flag or a JSON error still leaves no dialog open.
                        Utils.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(httpResult);
                        boolean status = jsonObject.getBoolean("success");
                        // When success is false nothing is rebound, and the previous list stays on
                        // screen.
                        if (status) {
                            JSONObject object = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = object.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inven_objects = jsonArray.getJSONObject(i);
                                ProductModel model = new ProductModel();
                                // Units per case fall back to 1 when the field is missing, "null",
                                // empty or 0, so the case-to-unit conversion never multiplies by
                                // zero: "12" gives 12, "0" gives 1.
                                int unit_per_case = (!inven_objects.optString("unit_per_cases").equals("null") && !inven_objects.optString("unit_per_cases").isEmpty() && inven_objects.optInt("unit_per_cases") != 0) ? inven_objects.optInt("unit_per_cases") : 1;
                                // mrp is used for the case price unless it is "null", empty, "0"
                                // or "0.0", in which case prod_price is used. So mrp "45.5" gives
                                // 45.5, and mrp "0" with prod_price "40" gives 40.
                                String total_price = (!inven_objects.optString("mrp").equals("null") && !inven_objects.optString("mrp").isEmpty() && !inven_objects.optString("mrp").equals("0") && !inven_objects.optString("mrp").equals("0.0")) ? inven_objects.getString("mrp") : inven_objects.optString("prod_price");
                                // A missing required key makes getInt or getString throw
                                // JSONException, which ends parsing of the whole response, not
                                // just this row.
                                model.setProd_id(inven_objects.getInt("prod_id"));
                                model.setProd_name(inven_objects.getString("prod_name"));
                                model.setProd_price(Float.parseFloat(inven_objects.getString("prod_price")));
                                model.setProd_min_qty1(inven_objects.getInt("prod_min_qty"));
                                model.setProd_stock1(inven_objects.getInt("prod_stock"));
                                model.setProd_image(inven_objects.getString("prod_image"));
                                model.setProd_sku(inven_objects.getString("sku"));
                                model.setStatus_name(inven_objects.getString("status_name"));
                                model.setProd_stock(inven_objects.getString("prod_stock"));
                                model.setProd_min_qty(inven_objects.getString("prod_min_qty"));
                                // The order quantity starts at the product's minimum quantity;
                                // apply and add-to-cart later overwrite it from cases and units.
                                model.setProd_no_of_qty_order(inven_objects.getInt("prod_min_qty"));
                                model.setProd_no_of_qty(1);
                                model.setUom_name(inven_objects.getString("uom_name"));
                                model.setUom_qty(inven_objects.getString("uom_qty"));
                                model.setUser_fname(inven_objects.getString("user_fname"));
                                model.setBrand_name(inven_objects.getString("brand_name"));
                                model.setProd_image(inven_objects.getString("prod_image"));
                                model.setAdd_dt(inven_objects.getString("add_dt"));
                                model.setAdd_by(inven_objects.getInt("add_by"));
                                model.setProd_vat(inven_objects.getInt("prod_vat"));
                                model.setOrg_id(inven_objects.getInt("org_id"));
                                // optDouble gives NaN when gst is absent or not numeric, and in
                                // that case the model's gst keeps its default.
                                double gst = inven_objects.optDouble("gst");
                                if (!Double.isNaN(gst)) {
                                    model.setGst((float) gst);
                                }
                                model.setCases_price(Float.parseFloat(total_price));
                                model.setUnit_per_cases(unit_per_case);
                                loaded_models.add(model);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // From here on, the activity and the adapter created below
                                    // share this list object.
                                    models = loaded_models;
                                    if (getIntent().hasExtra("itemslist")) {
                                        // carry over previously chosen items; ones no longer listed are marked unavailable
                                        for (ProductModel existing_product : modelList) {
                                            boolean productsFound = false;
                                            for (ProductModel new_product : models) {
                                                // Matching is by SKU, ignoring case, not by id. The
                                                // fresh product takes the carried order quantity and
                                                // is marked selected.
                                                if (existing_product.getProd_sku().equalsIgnoreCase(new_product.getProd_sku())) {
                                                    new_product.setProd_no_of_qty_order(existing_product.getProd_no_of_qty_order());
                                                    new_product.setSelected(true);
                                                    productsFound = true;
                                                    break;
                                                }
                                            }
                                            // An item no longer offered is appended as it is. It
                                            // is flagged unavailable but kept selected, so it is
                                            // still shown and sorts to the top, while apply and
                                            // add-to-cart skip it.
                                            if (!productsFound) {
                                                existing_product.setProduct_not_avilable(true);
                                                existing_product.setSelected(true);
                                                models.add(existing_product);
                                            }
                                        }
                                        // Cleared so that a later reload, such as the one after
                                        // add-to-cart, does not merge the same items again.
                                        modelList.clear();
                                        // Collections.sort is stable, so selected items move ahead
                                        // while both groups keep their server order.
                                        Collections.sort(models, new Comparator<ProductModel>() {
                                            public int compare(ProductModel s1, ProductModel s2) {
                                                boolean isSelected_1 = s1.isSelected();
                                                boolean isSelected_2 = s2.isSelected();
                                                if (isSelected_1 != isSelected_2) {
                                                    return isSelected_1 ? -1 : 1; // selected items first
                                                } else {
                                                    return 0;   // do nothing, same order
                                                }
                                            }
                                        });
                                    } else {
                                        // Without carried items, products are shown highest id
                                        // first: ids 3, 9, 5 become 9, 5, 3.
                                        Collections.sort(models, new Comparator<ProductModel>() {
                                            @Override
                                            public int compare(ProductModel s1, ProductModel s2) {
                                                return s2.getProd_id() - s1.getProd_id();
                                            }
                                        });
                                    }

                                    // selected_user_id was set in onResume from the stored
                                    // customer or supplier id. The details fetch may later start a
                                    // supplier inventory load that rebinds the list with stock
                                    // figures.
                                    if (selected_user_type.equals("customer")) {
                                        get_cust_info(Integer.parseInt(selected_user_id), user_id_, comp_id_, mPRefs.getString("TOKEN", ""));

                                    } else {
                                        get_sup_info(Integer.parseInt(selected_user_id), user_id_, comp_id_, mPRefs.getString("TOKEN", ""));
                                    }


                                    // The new adapter takes its search snapshot from models as it
                                    // is now, replacing any earlier adapter and its snapshot.
                                    adapter = new CustomAdapter(getApplicationContext(), models);
                                    listview.setAdapter(adapter);
                                    listview.setScrollingCacheEnabled(false);
                                    // ll_empty is shown in place of the list whenever the adapter
                                    // has no rows, including after a search that matches nothing.
                                    listview.setEmptyView(findViewById(R.id.ll_empty));
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // With no response at all, only the dialog is closed, and the current list is
                    // kept.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isOnline(CustSupBookOrderActivity.this)) {
            // Items passed in through the intent, read again on each resume; null when the extra
            // is absent.
            modelList = (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist");
            // The customer type wins when both ids are set. When both are 0 nothing is requested
            // and selected_user_id stays unset.
            if (selected_cust_type_id != 0) {
                selected_user_id = String.valueOf(cust_id);
                selected_user_type = "customer";
                loadProductList("cust_type_id", selected_cust_type_id, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
            } else if (selected_sup_type_id != 0) {
                selected_user_id = String.valueOf(sup_id);
                selected_user_type = "supplier";
                loadProductList("sup_type_id", selected_sup_type_id, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
            }
        } else {
            Utils.noInternetDialog(CustSupBookOrderActivity.this);
        }
    }

    /**
     * Product list shown on screen. It is assigned on the UI thread after each product response
     * and shared by reference with the adapter, so search filtering and sorting reorder or shrink
     * this same list.
     */
    List<ProductModel> models;

    /**
     * Products carried in from the intent; emptied once they have been merged into models.
     */
    List<ProductModel> modelList;

    /**
     * Sorts models highest id first and binds a fresh adapter without going to the network.
     */
    void setData() {
        Collections.sort(models, new Comparator<ProductModel>() {
            @Override
            public int compare(ProductModel s1, ProductModel s2) {
                return s2.getProd_id() - s1.getProd_id();
            }
        });
        adapter = new CustomAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);
        listview.setScrollingCacheEnabled(false);
    }

    /**
     * List adapter for product category rows, each with a name and a checkbox; tapping a row flips
     * the category's selected flag and the box together.
     */
    private class RangeAdapter extends BaseAdapter {
        private Context context;
        List<ProductCategoryModel> categoryList;

        RangeAdapter(Context context, List<ProductCategoryModel> categoryList) {
            this.categoryList = categoryList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public ProductCategoryModel getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View v = convertView;
            if (v == null) {
                holder = new ViewHolder();
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.filter_representativeview, parent, false);
                holder.txt_name = v.findViewById(R.id.textView1);
                holder.ck1 = v.findViewById(R.id.checkBox1);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // The recycled box's listener is dropped before setChecked, so restoring this
                // row's state cannot fire a listener set for another row.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final ProductCategoryModel model = categoryList.get(position);
            // Non-focusable so that taps reach the row's click listener instead of stopping at the
            // box.
            holder.ck1.setFocusable(false);
            holder.txt_name.setText(model.getCat_name());
            holder.ck1.setChecked(model.isSelected());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model flag and the visible box are changed together, so a later rebind
                    // shows the same state.
                    if (model.isSelected()) {
                        model.setSelected(false);
                        holder.ck1.setChecked(false);
                    } else {
                        model.setSelected(true);
                        holder.ck1.setChecked(true);
                    }
                }
            });
            return v;
        }
    }

    /**
     * View references for one row, shared by both adapters; the category adapter fills only
     * txt_name and ck1.
     */
    private class ViewHolder {
        TextView txt_name, txt_units, txt_cases, txt_not_available;
        TextView txt_cases_price, txt_units_price;
        TextView txt_cases_plus, txt_cases_minus, txt_units_plus, txt_units_minus;
        LinearLayout ll_order_qty, ll_qty;
        EditText txt_cases_qty, txt_units_qty;
        CheckBox ck1;
        ImageView img_product;
    }

    /**
     * Binds products to order rows and owns the search filter. models is the live list, and
     * arraylist is a copy taken when the adapter is built, used to restore rows when the query is
     * cleared.
     */
    private class CustomAdapter extends BaseAdapter {
        List<ProductModel> models;
        private Context mContext;
        ArrayList<ProductModel> arraylist;
        /**
         * Overwritten by every getView call, so the click and text listeners use the local
         * rowHolder copied from it instead.
         */
        ViewHolder holder;

        List<ProductModel> getAllModels() {
            return models;
        }

        /**
         * Clears the selection of every row in the current list and redraws; rows hidden by a
         * search keep their flag.
         */
        void resetItems() {
            for (ProductModel model : models) {
                model.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Reads through the activity's adapter field rather than this instance. Returns true as
         * soon as one selected row is found, and false for an empty list.
         */
        public boolean isSelectEnable() {
            boolean selected = false;
            for (ProductModel models : adapter.getAllModels()) {
                if (models.isSelected()) {
                    selected = true;
                    break;
                }
            }
            return selected;
        }

        /**
         * Sorts by name, A to Z when flag is true and Z to A otherwise. String.compareTo is
         * case-sensitive, so upper-case initials sort before lower-case ones.
         */
        void mFilterbyName(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel lhs, ProductModel rhs) {
                        if (flag) {
                            return lhs.getProd_name().compareTo(rhs.getProd_name());
                        } else {
                            return rhs.getProd_name().compareTo(lhs.getProd_name());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Sorts by prod_price, lowest first when flag is true and highest first otherwise;
         * Float.compare gives an exact order.
         */
        void mFilterbyPrice(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel lhs, ProductModel rhs) {
                        if (flag) {
                            return Float.compare(lhs.getProd_price(), rhs.getProd_price());
                        } else {
                            return Float.compare(rhs.getProd_price(), lhs.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Orders by the rounded price difference. For 10.2 against 10.6, round(-0.4) is 0, so
         * prices less than half apart count as equal and, because the sort is stable, keep their
         * current order.
         */
        void mFilterbyOffer(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel lhs, ProductModel rhs) {
                        if (flag) {
                            return Math.round(lhs.getProd_price() - rhs.getProd_price());
                        } else {
                            return Math.round(rhs.getProd_price() - lhs.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * arraylist is filled from the list as it is at construction, and filter rebuilds models
         * from that copy.
         */
        public CustomAdapter(Context context, List<ProductModel> models) {
            this.models = models;
            this.arraylist = new ArrayList<ProductModel>();
            this.arraylist.addAll(this.models);
            mContext = context;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ProductModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first equal element, so the id matches the position unless an
            // earlier element compares equal.
            return models.indexOf(getItem(position));
        }

        /**
         * Each position gets its own view type, with 1 for an empty list because a view type count
         * must be at least 1. As a result, a convertView is only handed back for the same
         * position.
         */
        @Override
        public int getViewTypeCount() {
            if (getCount() == 0) {
                return 1;
            } else {
                return getCount();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = convertView;

            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_view_new_book_order, null);
                holder.txt_name = view.findViewById(R.id.txt_title);
                holder.txt_units = view.findViewById(R.id.txt_units);
                holder.txt_cases = view.findViewById(R.id.txt_cases);
                holder.txt_cases_price = view.findViewById(R.id.txt_cases_price);
                holder.ck1 = view.findViewById(R.id.checkBox1);
                holder.txt_cases_minus = view.findViewById(R.id.txt_cases_minus);
                holder.ll_qty = view.findViewById(R.id.ll_qty);
                holder.txt_cases_plus = view.findViewById(R.id.txt_cases_plus);
                holder.txt_units_minus = view.findViewById(R.id.txt_units_minus);
                holder.txt_units_price = view.findViewById(R.id.txt_units_price);
                holder.img_product = view.findViewById(R.id.img_product);
                holder.txt_not_available = view.findViewById(R.id.txt_not_available);
                holder.txt_units_plus = view.findViewById(R.id.txt_units_plus);
                holder.ll_order_qty = view.findViewById(R.id.ll_order_qty);
                holder.txt_cases_qty = view.findViewById(R.id.txt_cases_qty);
                holder.txt_units_qty = view.findViewById(R.id.txt_units_qty);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ProductModel model = getItem(position);
            // Captured per call because holder is a shared field that later getView calls replace.
            final ViewHolder rowHolder = holder;
            // Selected rows get a highlight background; an unavailable row overrides it with grey
            // just below.
            view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), (model.isSelected() ? R.color.dark_light_analytic : android.R.color.white)));
            holder.ck1.setFocusable(false);
            if (model.isSelected()) {
                // Carried items the server no longer lists show the not-available label with their
                // checkbox disabled and unchecked. The stock section stays visible, but the
                // quantity editors are hidden.
                if (model.isProduct_not_avilable()) {
                    holder.ck1.setEnabled(false);
                    view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
                    holder.ck1.setChecked(false);
                    holder.ll_order_qty.setVisibility(View.VISIBLE);
                    holder.ll_qty.setVisibility(View.GONE);
                    holder.txt_not_available.setVisibility(View.VISIBLE);
                } else {
                    holder.ck1.setEnabled(true);
                    holder.ck1.setChecked(true);
                    holder.ll_qty.setVisibility(View.VISIBLE);
                    holder.ll_order_qty.setVisibility(View.VISIBLE);
                    holder.txt_not_available.setVisibility(View.GONE);
                }
            } else {
                // Unselected rows hide both the stock and quantity sections, so quantities can
                // only be edited after selecting.
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(false);
                holder.ll_qty.setVisibility(View.GONE);
                holder.ll_order_qty.setVisibility(View.GONE);
            }
            // Images load only for a non-empty URL; Picasso shows the placeholder until the
            // download finishes.
            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                Picasso.with(getApplicationContext())
                        .load(model.getProd_image())
                        .placeholder(R.drawable.img_fullsize)
                        .into(holder.img_product);
            }
            // Supplier stock copied in by the supplier inventory load; 0 for products that
            // supplier does not stock.
            holder.txt_units.setText(MessageFormat.format("{0} units", model.getSup_units()));
            holder.txt_cases.setText(MessageFormat.format("{0} cases", model.getSup_cases()));
            // The watcher from the previous bind is kept in the field's tag and removed before
            // setText. Otherwise setting the text would run it and write this row's numbers into
            // the model it was created for.
            if (holder.txt_units_qty.getTag() instanceof TextWatcher) {
                holder.txt_units_qty.removeTextChangedListener((TextWatcher) holder.txt_units_qty.getTag());
            }
            if (holder.txt_cases_qty.getTag() instanceof TextWatcher) {
                holder.txt_cases_qty.removeTextChangedListener((TextWatcher) holder.txt_cases_qty.getTag());
            }
            holder.txt_units_qty.setText(String.valueOf(model.getUnits()));
            holder.txt_cases_qty.setText(String.valueOf(model.getCases()));
            // The box and the whole row both toggle selection and recount the subtotal. On an
            // unavailable product, the box is locked unchecked and the row tap does nothing.
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(CustSupBookOrderActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();
                    } else {
                        rowHolder.ck1.setChecked(false);
                        rowHolder.ck1.setClickable(false);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(CustSupBookOrderActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });
            holder.txt_units_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons keep units between 1 and 99999. Each press redraws every row,
                    // which reloads the field text from the model.
                    if (model.getUnits() < 99999) {
                        model.setUnits(model.getUnits() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txt_units_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getUnits() > 1) {
                        model.setUnits(model.getUnits() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txt_name.setText(model.getProd_name());
            // "Rs." shows prod_price; "MRP." shows cases_price, which holds the MRP or, when there
            // is none, prod_price.
            holder.txt_cases_price.setText(MessageFormat.format("Rs. {0}", model.getProd_price()));
            holder.txt_units_price.setText(MessageFormat.format("MRP. {0}", model.getCases_price()));
            // Recounted on every row bind, so the footer follows any change in selection.
            doSubTotal();
            TextWatcher units_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is ignored so the field can be cleared while typing. Exactly "0"
                    // shows an error and keeps the previous value; any other number is stored.
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equalsIgnoreCase("0")) {
                            model.setUnits(Integer.parseInt(s.toString()));
                        } else {
                            rowHolder.txt_units_qty.setError("Minimum Quantity 1");
                            model.setUnits(model.getUnits());
                        }
                    }
                }
            };
            holder.txt_units_qty.addTextChangedListener(units_watcher);
            // Stored in the tag so the next bind of this field can remove it.
            holder.txt_units_qty.setTag(units_watcher);
            holder.txt_cases_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons keep cases between 0 and 99999; unlike units, zero cases is
                    // allowed.
                    if (model.getCases() < 99999) {
                        model.setCases(model.getCases() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txt_cases_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getCases() > 0) {
                        model.setCases(model.getCases() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            TextWatcher cases_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        // Values of 0 or more are stored; a negative number shows an error and
                        // keeps the old value.
                        if (Integer.parseInt(s.toString()) > -1) {
                            model.setCases(Integer.parseInt(s.toString()));
                        } else {
                            rowHolder.txt_cases_qty.setError("Minimum Quantity 0");
                            model.setCases(model.getCases());
                        }
                    }
                }
            };
            holder.txt_cases_qty.addTextChangedListener(cases_watcher);
            holder.txt_cases_qty.setTag(cases_watcher);
            return view;
        }

        /**
         * Rebuilds models in place from the snapshot. Empty text restores every row; otherwise
         * only names containing the lower-cased text are kept, using the default locale, so "tea"
         * keeps "Green Tea" and "Teabag".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            models.clear();
            if (charText.length() == 0) {
                models.addAll(arraylist);
            } else {
                for (ProductModel wp : arraylist) {
                    if (charText.length() != 0 && wp.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        models.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The active sort box gets dark text and a full background alpha; the other two get the
        // theme colour and a transparent background.
        int foreground_color = ContextCompat.getColor(getApplicationContext(), R.color.dark_color),
                background_color = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
        switch (v.getId()) {

            case R.id.searchView:
                searchView.setIconified(false);
                break;

            case R.id.btn_back:
                Utils.hideKeyboard(CustSupBookOrderActivity.this);
                onBackPressed();
                break;

            // Both the cart label and its surrounding layout run the same add-to-cart step.
            case R.id.txt_add_to_cart:
                addtoCart();
                break;

            case R.id.rl_add_to_cart:
                addtoCart();
                break;

            // Moves selected, available rows into itemslist with order quantity = cases × units
            // per case + units. For example, 2 cases of 12 plus 3 units gives 27.
            case R.id.ll_apply:
                if (itemslist.size() == 0) {
                    for (ProductModel models : adapter.getAllModels()) {
                        if (models.isSelected() && !models.isProduct_not_avilable()) {
                            models.setProd_no_of_qty_order((models.getCases() * models.getUnit_per_cases()) + models.getUnits());
                            itemslist.add(models);
                        }
                    }
                } else {
                    // A product already in itemslist gets the new amount added to its order
                    // quantity: 27 plus 1 case of 12 and 5 units gives 44, while its stored cases
                    // and units stay as they were.
                    for (ProductModel models : adapter.getAllModels()) {
                        if (models.isSelected() && !models.isProduct_not_avilable()) {
                            boolean productsFound = false;
                            for (ProductModel myModel : itemslist) {
                                if (myModel.getProd_id() == models.getProd_id()) {
                                    myModel.setProd_no_of_qty_order(myModel.getProd_no_of_qty_order() + (models.getCases() * models.getUnit_per_cases() + models.getUnits()));
                                    productsFound = true;
                                    break;
                                }
                            }
                            if (!productsFound) {
                                models.setProd_no_of_qty_order((models.getCases() * models.getUnit_per_cases()) + models.getUnits());
                                itemslist.add(models);
                            }
                        }
                    }
                }
                // The toast appears only when nothing has been gathered, either by this press or
                // by earlier add-to-cart presses.
                if (itemslist.size() == 0) {
                    Toast.makeText(CustSupBookOrderActivity.this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i_category = new Intent(getApplicationContext(), CustSupBookCheckOutActivity.class);
                    i_category.putExtra("itemslist", itemslist);
                    i_category.putExtra("user_id", selected_user_id);
                    i_category.putExtra("user_type", selected_user_type);
                    i_category.putExtra("user_name", user_fname);
                    // Only one type id goes to checkout, and here the supplier type is tested
                    // first.
                    if (selected_sup_type_id != 0) {
                        i_category.putExtra("selected_sup_type_id", selected_sup_type_id);
                    } else if (selected_cust_type_id != 0) {
                        i_category.putExtra("selected_cust_type_id", selected_cust_type_id);
                    }
                    i_category.putExtra("user_discount_percentage", user_discount_percentage);
                    startActivity(i_category);
                    // The screen closes after the handover, so coming back means opening it again
                    // through an intent.
                    finish();
                }
                break;

            case R.id.ckb1:
                ckb1.setTextColor(foreground_color);
                ckb2.setTextColor(background_color);
                ckb3.setTextColor(background_color);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                // The box's checked state after the tap picks ascending or descending, so repeated
                // taps alternate the order.
                boolean checked1 = ((CheckBox) v).isChecked();
                adapter.mFilterbyName(checked1);
                break;

            case R.id.ckb2:
                ckb2.setTextColor(foreground_color);
                ckb1.setTextColor(background_color);
                ckb3.setTextColor(background_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);
                boolean checked2 = ((CheckBox) v).isChecked();
                adapter.mFilterbyOffer(checked2);
                break;

            case R.id.ckb3:
                ckb3.setTextColor(foreground_color);
                ckb1.setTextColor(background_color);
                ckb2.setTextColor(background_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                boolean checked3 = ((CheckBox) v).isChecked();
                adapter.mFilterbyPrice(checked3);
                break;

            // Customers and suppliers read their assigned suppliers from different tables, so the
            // picker is chosen by party type.
            case R.id.txt_sup_name:
                if (selected_user_type.equals("customer")) {
                    ShowSupplierListCustomer();
                } else {
                    ShowSupplierList();
                }
                break;
        }
    }

    /**
     * Moves selected rows into itemslist as the apply button does, but also sums cases and units
     * into an existing entry. It then fetches the product list again so the screen starts fresh,
     * and shows the number of distinct products in the cart.
     */
    void addtoCart() {
        // adapter is null before the first product response. In that case, or with nothing
        // selected, only the toast is shown, but the reload below still runs.
        if (adapter != null && adapter.isSelectEnable()) {
            if (itemslist.size() == 0) {
                for (ProductModel models : adapter.getAllModels()) {
                    if (models.isSelected() && !models.isProduct_not_avilable()) {
                        models.setProd_no_of_qty_order((models.getCases() * models.getUnit_per_cases()) + models.getUnits());
                        itemslist.add(models);
                    }
                }
            } else {
                for (ProductModel models : adapter.getAllModels()) {
                    if (models.isSelected() && !models.isProduct_not_avilable()) {
                        boolean productsFound = false;
                        for (ProductModel myModel : itemslist) {
                            if (myModel.getProd_id() == models.getProd_id()) {
                                // For an entry holding 1 case and 2 units at 12 per case (order
                                // quantity 14), adding 2 cases and 3 units gives 3 cases, 5 units
                                // and an order quantity of 14 + 27 = 41.
                                myModel.setUnits(myModel.getUnits() + models.getUnits());
                                myModel.setCases(myModel.getCases() + models.getCases());
                                myModel.setProd_no_of_qty_order(myModel.getProd_no_of_qty_order() + (models.getCases() * models.getUnit_per_cases() + models.getUnits()));
                                productsFound = true;
                                break;
                            }
                        }
                        if (!productsFound) {
                            models.setProd_no_of_qty_order((models.getCases() * models.getUnit_per_cases()) + models.getUnits());
                            itemslist.add(models);
                        }
                    }
                }
            }
        } else {
            Toast.makeText(CustSupBookOrderActivity.this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
        }
        // The reload replaces models with newly parsed products, which start unselected unless
        // carried items match them, while itemslist keeps the earlier objects.
        if (Utils.isOnline(CustSupBookOrderActivity.this)) {
            if (selected_cust_type_id != 0) {
                loadProductList("cust_type_id", selected_cust_type_id, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
            } else if (selected_sup_type_id != 0) {
                loadProductList("sup_type_id", selected_sup_type_id, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
            }
        } else {
            Utils.noInternetDialog(CustSupBookOrderActivity.this);
        }
        // Shows distinct products, not total quantity, since a repeated product is merged into one
        // entry.
        tv_count.setText(String.valueOf(itemslist.size()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        } else {
            buttonView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));
        }
    }

    /**
     * Counts selected rows in the current list, including unavailable ones but not rows hidden by
     * a search. It shows "1 Item", "3 Items" or "0 Item", since only counts above 1 take the
     * plural.
     */
    void doSubTotal() {
        int count = 0;
        for (ProductModel cart : adapter.getAllModels()) {
            if (cart.isSelected()) {
                count++;
            }
        }
        txt_sub_total.setText(MessageFormat.format("{0} {1}", count, (count > 1 ? "Items" : "Item")));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CustSupBookOrderActivity.this);
        builder.setMessage("Do you want to exit the order?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog_, int id) {
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lists the suppliers assigned in the local database to the selected party. Names are added in
     * the same order as models, so a tapped position maps straight to its SupplierModel.
     */
    void ShowSupplierList() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setTitle("Select Supplier!");
        final ListView view = new ListView(CustSupBookOrderActivity.this);
        final List<SupplierModel> models = db.getAssignSupplier(Integer.parseInt(selected_user_id));
        List<String> org_names = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            org_names.add(models.get(i).getSup_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, org_names);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_sup_name.setText(models.get(position).getSup_name());
                // The choice is saved as the party's last-ordered supplier before that supplier's
                // inventory is fetched.
                db.updateSupplierLastOrderSupplier(Integer.parseInt(selected_user_id), asign_sup_id, models.get(position).getSup_name());
                if (Utils.isOnline(CustSupBookOrderActivity.this)) {
                    // Only the supplier stock is fetched again; the product list itself stays and
                    // is updated in place.
                    loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                } else {
                    Utils.noInternetDialog(CustSupBookOrderActivity.this);
                }
                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * The same picker for a customer, reading and saving the customer's assigned suppliers
     * instead.
     */
    void ShowSupplierListCustomer() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setTitle("Select Supplier!");
        final ListView view = new ListView(CustSupBookOrderActivity.this);
        final List<SupplierModel> models = db.getAssignSupplierCustomer(Integer.parseInt(selected_user_id));
        List<String> org_names = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            org_names.add(models.get(i).getSup_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, org_names);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_sup_name.setText(models.get(position).getSup_name());
                db.updateCustomerLastOrderSupplier(Integer.parseInt(selected_user_id), asign_sup_id, models.get(position).getSup_name());
                if (Utils.isOnline(CustSupBookOrderActivity.this)) {
                    loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                } else {
                    Utils.noInternetDialog(CustSupBookOrderActivity.this);
                }
                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    private static boolean isNullOrBlank(String param) {
        return param == null || param.trim().equals("");
    }

    /**
     * Fetches one supplier's inventory and copies its case and unit counts onto the products
     * already in models, matching product_variant_id against prod_id. models must already be
     * loaded, since it is iterated directly.
     */
    void loadProductList(final int sup_id, final String user_id_, final String comp_id_, final String token) {
        Utils.showProgressDialog(CustSupBookOrderActivity.this, "");
        // This local list shadows the modelList field and holds only the stock rows from this
        // response.
        final List<ProductModel> modelList = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String httpResult = WebAccess.executeGetRequest("supplier/inventory?logged_in_userid=" + user_id_ + "&comp_id=" + comp_id_ + "&sup_id=" + sup_id, token);
                if (httpResult != null) {
                    try {
                        // The dialog is closed as soon as a response arrives, before parsing.
                        Utils.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(httpResult);
                        Log.e("response", httpResult);
                        boolean status = jsonObject.getBoolean("success");
                        if (status) {
                            JSONObject object = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = object.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dispatch_objects = jsonArray.getJSONObject(i);
                                ProductModel model = new ProductModel();
                                // Only the id and stock are kept; these objects are never shown
                                // and are used only for matching.
                                model.setProd_id(dispatch_objects.getInt("product_variant_id"));
                                model.setSup_cases(dispatch_objects.getInt("cases_qty"));
                                model.setSup_units(dispatch_objects.getInt("unit"));
                                modelList.add(model);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty inventory sets every product's stock to zero and
                                    // restores highest-id-first order instead of selected-first.
                                    if (modelList.size() > 0) {
                                        // copy the supplier's stock onto matching products, zero for the rest
                                        for (ProductModel allProducts : models) {
                                            boolean productsFound = false;
                                            for (ProductModel specificProducts : modelList) {
                                                if (allProducts.getProd_id() == specificProducts.getProd_id()) {
                                                    allProducts.setSup_units(specificProducts.getSup_units());
                                                    allProducts.setSup_cases(specificProducts.getSup_cases());
                                                    productsFound = true;
                                                    break;
                                                }
                                            }
                                            if (!productsFound) {
                                                allProducts.setSup_units(0);
                                                allProducts.setSup_cases(0);
                                            }
                                        }
                                        // The stable sort moves selected rows ahead while keeping
                                        // the existing order within each group.
                                        Collections.sort(models, new Comparator<ProductModel>() {
                                            public int compare(ProductModel s1, ProductModel s2) {
                                                boolean isSelected_1 = s1.isSelected();
                                                boolean isSelected_2 = s2.isSelected();
                                                if (isSelected_1 != isSelected_2) {
                                                    return isSelected_1 ? -1 : 1; // selected items first
                                                } else {
                                                    return 0;   // do nothing, same order
                                                }
                                            }
                                        });
                                    } else {
                                        for (ProductModel allProducts : models) {
                                            allProducts.setSup_units(0);
                                            allProducts.setSup_cases(0);
                                        }
                                        Collections.sort(models, new Comparator<ProductModel>() {
                                            @Override
                                            public int compare(ProductModel s1, ProductModel s2) {
                                                return s2.getProd_id() - s1.getProd_id();
                                            }
                                        });
                                    }
                                    // Rebinding with a new adapter redraws the stock figures and
                                    // resets the search snapshot to the current models.
                                    adapter = new CustomAdapter(getApplicationContext(), models);
                                    listview.setAdapter(adapter);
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
     * Fetches the customer's record to set the special discount, the supplier list and the
     * last-ordered supplier. When that supplier has a name its inventory is loaded; otherwise the
     * label asks the user to pick a supplier.
     */
    void get_cust_info(final int id, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(CustSupBookOrderActivity.this, "");
        // Reset before the request, so the list holds only suppliers from the latest response.
        supplier_models = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String httpResult = WebAccess.executeGetRequest("customer/edit/form?cust_id=" + id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                if (httpResult != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResult);
                        boolean status = jsonObject.getBoolean("success");
                        if (status) {
                            JSONObject object = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = object.getJSONArray("result");
                            Log.d("timer", "Response:" + jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject inven_objects = jsonArray.getJSONObject(i);
                                // A missing or non-numeric discount becomes 0; when there are
                                // several result records, the last one's value is kept.
                                user_discount_percentage = (float) inven_objects.optDouble("cust_special_disc_per", 0);
                                JSONArray supplst = inven_objects.getJSONArray("supplst");
                                for (int j = 0; j < supplst.length(); j++) {
                                    JSONObject object_sup = supplst.getJSONObject(j);
                                    SupplierModel model = new SupplierModel();
                                    model.setSup_id(object_sup.getInt("sup_id"));
                                    model.setSup_name(object_sup.getString("sup_name"));
                                    supplier_models.add(model);
                                }
                                // One UI-thread task is posted per result record, each reading the
                                // first entry of that record's last-order supplier array.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A JSONException here, such as from an empty
                                            // last-order array, is printed and leaves the label
                                            // unchanged.
                                            if (isNullOrBlank(inven_objects.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getString("sup_name"))) {
                                                txt_sup_name.setText("Select Supplier");
                                            } else {
                                                asign_sup_id = inven_objects.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getInt("sup_id");
                                                txt_sup_name.setText(inven_objects.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getString("sup_name"));
                                                loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        // Posted after the per-record tasks from the same thread, so it runs after
                        // them on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Supplier counterpart of get_cust_info, reading the supplier record's discount, supplier list
     * and last-ordered supplier.
     */
    void get_sup_info(final int id, final String logged_in_userid, final String comp_id, final String token) {
        supplier_models = new ArrayList<>();
        Utils.showProgressDialog(CustSupBookOrderActivity.this, "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String httpResult = WebAccess.executeGetRequest("supplier/edit/form?sup_id=" + id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                if (httpResult != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResult);
                        boolean status = jsonObject.getBoolean("success");
                        if (status) {
                            JSONObject object = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = object.getJSONArray("result");
                            Log.d("timer", "Response:" + jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject inven_objects = jsonArray.getJSONObject(i);
                                // The discount is read as text and parsed to a float; "7.5" gives
                                // 7.5.
                                user_discount_percentage = Float.parseFloat(inven_objects.optString("sup_special_disc_per"));
                                JSONArray supplst = inven_objects.getJSONArray("supplst");
                                for (int j = 0; j < supplst.length(); j++) {
                                    JSONObject object_sup = supplst.getJSONObject(j);
                                    SupplierModel model = new SupplierModel();
                                    model.setSup_id(object_sup.getInt("sup_id"));
                                    model.setSup_name(object_sup.getString("sup_name"));
                                    supplier_models.add(model);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isNullOrBlank(inven_objects.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getString("sup_name"))) {
                                                txt_sup_name.setText("Select Supplier");
                                            } else {
                                                // The stored id makes later supplier picks and
                                                // reloads start from this supplier.
                                                asign_sup_id = inven_objects.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getInt("sup_id");
                                                txt_sup_name.setText(inven_objects.optJSONArray("last_ord_sup_assign_details").getJSONObject(0).getString("sup_name"));
                                                loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Suppliers collected by the latest details response; replaced by a new list at the start of
     * each details request.
     */
    List<SupplierModel> supplier_models;

}
