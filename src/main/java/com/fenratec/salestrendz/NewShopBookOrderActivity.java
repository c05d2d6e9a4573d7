/*
 * Shows an order-booking screen for one customer or supplier. Products are loaded from the local
 * database for the chosen type ids and organisation, then listed with selection checkboxes and
 * quantity steppers. The list can be searched, sorted, or narrowed by product category chips in a
 * right-hand drawer. Selections accumulate in itemslist through addtoCart, with quantities merged
 * by product id, and the header badge shows its size. The apply action collects the selection and
 * hands it, with the user details, to ShopBookCheckOutActivity. onCreate must read the launching
 * intent and run init before onResume builds the adapter that the click handlers later read or
 * replace.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ProductCategoryModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click listener for the views wired in onCreate and init, so onClick dispatches by
 * view id; the checked-change callback only recolors button text, white when checked and dark when
 * unchecked.
 */
public class NewShopBookOrderActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView txt_title, txt_filter, txt_sub_total, txt_status, txt_filter_apply, tv_count;
    /**
     * Cart built up across addtoCart calls and handed to checkout; its entries are the same
     * ProductModel objects shown in the list, and a repeat product id adds its quantity onto the
     * existing entry.
     */
    ArrayList<ProductModel> itemslist = new ArrayList<>();
    private ListView listview;
    private SearchView searchView;
    private DrawerLayout drawer_layout;
    private LinearLayout right_drawer;
    /**
     * Sort toggles: ckb1 sorts by name, ckb3 by price, ckb2 only moves the highlight; an opaque
     * background marks the active one.
     */
    private CheckBox ckb1, ckb2, ckb3;
    private ChipCloud chip_cloud_category;
    /**
     * Quoted, comma-separated category names picked in the chip cloud, e.g. 'Oil','Rice'; empty
     * means no category is chosen. It is passed unchanged to getProductsByCategory.
     */
    String selected;
    /**
     * Zero means no type; onCreate fills them from intent extras or the map, and both feed every
     * product query.
     */
    int selected_sup_type_id = 0, selected_cust_type_id = 0;
    private CustomAdapter adapter;
    SharedPreferences mPRefs;
    /**
     * Copied from the map extra in onCreate and forwarded to checkout.
     */
    private String selected_user_id, selected_user_type;
    private DatabaseHandler db;
    /**
     * User details from the launching intent's "map" extra; it must be present with the keys read
     * in onCreate.
     */
    HashMap<String, String> hashMap;
    /**
     * The list the current adapter wraps; onResume and setData replace it with a fresh query
     * result.
     */
    List<ProductModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());

        setContentView(R.layout.activity_shop_book_order);
        // An explicit supplier type id extra takes precedence over a customer one, so only one of
        // the two is read from the extras.
        if (getIntent().hasExtra("selected_sup_type_id")) {
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id",0);
        } else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
        }
        init();
        txt_filter_apply.setOnClickListener(this);
        txt_filter.setOnClickListener(this);
        txt_status.setText("Book Order");
        // The map extra is required: the title and the user id and type come from it, and the get
        // calls below fail if it is absent.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        txt_title.setText(hashMap.get("user_name"));
        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");
        // Falls back to the map only when neither id came as an extra. The map stores ids as
        // strings where the text "null" means none, so "null" becomes 0 and "4" becomes 4.
        if (selected_cust_type_id == 0 && selected_sup_type_id == 0) {
            selected_cust_type_id = Integer.parseInt(hashMap.get("selected_cust_type_id").equals("null") ? "0" : hashMap.get("selected_cust_type_id"));
            selected_sup_type_id = Integer.parseInt(!hashMap.get("selected_sup_type_id").equals("null") ? hashMap.get("selected_sup_type_id") : "0");
        }
    }


    /**
     * Binds the views and registers this activity as their click listener. It also hides the sort
     * highlights, wires search to the adapter filter and builds the category chips from the
     * database. It must run before onResume, which uses the list view it binds.
     */
    void init() {
        selected = "";
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.swich_width_height, value, true);

        drawer_layout = findViewById(R.id.drawer_layout);

        right_drawer = findViewById(R.id.right_drawer);
        LinearLayout ll_searchview = findViewById(R.id.ll_searchview);
        txt_filter_apply = findViewById(R.id.txt_filter_apply);
        txt_filter = findViewById(R.id.iv_icon);
        txt_title = findViewById(R.id.txt_title);

        searchView = findViewById(R.id.searchView);
        ((TextView) findViewById(R.id.txt_add_to_cart)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_add_to_cart)).setOnClickListener(this);
        tv_count = findViewById(R.id.tv_count);
        TextView txt_filter_subtitle = findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");

        txt_sub_total = findViewById(R.id.txt_sub_total);
        txt_status = findViewById(R.id.txt_subtitle);
        listview = findViewById(R.id.listview);
        txt_sub_total = findViewById(R.id.txt_sub_total);
        final ImageButton btn_back = findViewById(R.id.btn_back);

        LinearLayout ll_apply = findViewById(R.id.ll_apply);
        TextView txt_reset = findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);

        ckb1 = findViewById(R.id.ckb1);
        ckb2 = findViewById(R.id.ckb2);
        ckb3 = findViewById(R.id.ckb3);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_apply.setOnClickListener(this);

        // No sort option is highlighted at first; onClick raises the chosen one's background to
        // full opacity.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        // ll_empty shows in place of the list whenever the adapter has no rows, e.g. after a
        // search with no matches.
        listview.setEmptyView(findViewById(R.id.ll_empty));

        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The trimmed text is matched against product names in the installed adapter;
                // returning false keeps SearchView's default handling.
                adapter.filter(newText.trim());
                listview.invalidate();
                return false;
            }
        });

        // Chip labels come from db.getProdCategory in its order, and chip callbacks pass an index
        // into this array, so the array must stay aligned with the chips.
        final String[] category_name = db.getProdCategory().toArray(new String[0]);
        chip_cloud_category = findViewById(R.id.chip_cloud_category);
        new ChipCloud.Configure()
                .chipCloud(chip_cloud_category)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(category_name)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int i) {
                        // The first pick has no leading comma and later picks append ",'name'", so
                        // choosing Oil then Rice gives 'Oil','Rice'.
                        if (selected.isEmpty()) {
                            selected = selected.concat("'" + category_name[i] + "'");
                        } else {
                            selected = selected.concat(",'" + category_name[i] + "'");
                        }
                    }

                    @Override
                    public void chipDeselected(int i) {
                        // Three replacements cover every position. From 'Oil','Rice', deselecting
                        // Oil matches "'Oil'," and leaves 'Rice'; deselecting Rice instead matches
                        // ",'Rice'" and leaves 'Oil'. A lone 'Oil' is removed by the bare pattern,
                        // leaving the empty string.
                        if (selected.trim().toLowerCase().contains(category_name[i].trim().toLowerCase())) {
                            selected = selected.replace("'" + category_name[i] + "',", "");
                            selected = selected.replace(",'" + category_name[i] + "'", "");
                            selected = selected.replace("'" + category_name[i] + "'", "");
                        }
                    }
                })
                .build();
    }

    /**
     * Keys by product id in a LinkedHashMap, so the result keeps each id at its first position but
     * holds the last model seen for it: ids 5, 7, 5' give [5', 7].
     */
    private List<ProductModel> clearListFromDuplicate(List<ProductModel> list) {

        Map<String, ProductModel> map = new LinkedHashMap<>();

        for (int i = 0; i < list.size(); i++) {

            ProductModel cp = list.get(i);

            map.put(String.valueOf(cp.getProd_id()), cp);

        }

        return new ArrayList<ProductModel>(map.values());

    }


    @Override
    protected void onResume() {
        super.onResume();
        // mPRefs is first set here, and setData and the filter-apply click read it too; the
        // organisation id defaults to 1 when not stored.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        models = new ArrayList<>();
        models = db.getProducts("", selected_cust_type_id, selected_sup_type_id, mPRefs.getInt("ORGANISATION_ID", 1));

        // Items carried in the intent are reapplied. A database product with the same SKU,
        // ignoring case, takes the carried quantity and is selected. A carried item with no match
        // is appended, selected and flagged unavailable, so its row shows greyed out.
        if (getIntent().hasExtra("itemslist")) {
            for (ProductModel model : (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist")) {
                boolean isProductExists = false;
                for (ProductModel model1 : models) {
                    if (model.getProd_sku().equalsIgnoreCase(model1.getProd_sku())) {
                        model1.setProd_no_of_qty_order(model.getProd_no_of_qty_order());
                        model1.setSelected(true);
                        isProductExists = true;
                        break;
                    }
                }
                if (!isProductExists) {
                    model.setProduct_not_avilable(true);
                    model.setSelected(true);
                    models.add(model);
                }
            }
            // Collections.sort is stable, so this only lifts selected products to the top while
            // keeping each group's query order.
            Collections.sort(models, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel lhs, ProductModel rhs) {
                    boolean i1 = lhs.isSelected();
                    boolean i2 = rhs.isSelected();
                    if (i1 != i2) {
                        if (i1) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else {
                        return 0;
                    }
                }
            });
        } else {
            // Highest product id first, e.g. ids 3, 10, 7 show as 10, 7, 3.
            Collections.sort(models, new Comparator<ProductModel>() {
                public int compare(ProductModel obj1, ProductModel obj2) {
                    // Descending order by product id
                    return Integer.valueOf(obj2.getProd_id()).compareTo(obj1.getProd_id());
                }
            });
        }
        // The adapter keeps this list itself, not a copy, so sorting and search in the adapter
        // also reorder or shrink this field.
        adapter = new CustomAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);


    }


    /**
     * Re-queries products for the current type ids and chosen categories, sorts them by descending
     * id and installs a new adapter. It reads mPRefs, so it relies on onResume having run.
     */
    void setData() {
        models = new ArrayList<>();
        models = db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1));
        Collections.sort(models, new Comparator<ProductModel>() {
            public int compare(ProductModel obj1, ProductModel obj2) {
                // Descending order by product id
                return Integer.valueOf(obj2.getProd_id()).compareTo(obj1.getProd_id());
            }
        });
        adapter = new CustomAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Text colors for the active sort option (dark) and the inactive ones (theme).
        int alphacolor = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
        int themecolor = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
        switch (view.getId()) {

            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                // Closes the drawer and shows the category query; setData right after replaces
                // this adapter with the same query sorted by descending id.
                adapter = new CustomAdapter(getApplicationContext(), db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1)));
                listview.setAdapter(adapter);
                setData();
                break;
            case R.id.txt_reset:
                // Reset leaves the drawer open and does not reload the list; only a later apply
                // queries with the emptied selection.
                chip_cloud_category.setMode(ChipCloud.Mode.NONE);
                chip_cloud_category.setMode(ChipCloud.Mode.MULTI);
                selected = "";
                break;
            case R.id.btn_back:
                Utils.hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.searchView:
                searchView.setIconified(false);
                break;
            // When checked it sorts by name ascending, when unchecked descending; the box toggles
            // on each click, so repeated taps flip the order.
            case R.id.ckb1:
                ckb1.setTextColor(alphacolor);
                ckb2.setTextColor(themecolor);
                ckb3.setTextColor(themecolor);

                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                boolean check = ((CheckBox) view).isChecked();
                adapter.mFilterbyName(check);
                break;

            // Only moves the highlight; the list order is not changed.
            case R.id.ckb2:
                ckb2.setTextColor(alphacolor);
                ckb1.setTextColor(themecolor);
                ckb3.setTextColor(themecolor);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);

                break;

            // Same as ckb1 but by price, e.g. prices 20, 5, 12 become 5, 12, 20 when checked.
            case R.id.ckb3:
                ckb3.setTextColor(alphacolor);
                ckb1.setTextColor(themecolor);
                ckb2.setTextColor(themecolor);

                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                boolean check2 = ((CheckBox) view).isChecked();
                adapter.mFilterbyPrice(check2);
                break;

            // Before the drawer opens, any selected available product prompts a dialog: OK runs
            // addtoCart first, cancel just opens the drawer. With nothing selected, the drawer
            // opens at once.
            case R.id.iv_icon:
                boolean isEnable = false;
                for (ProductModel model : adapter.getAllModels()) {
                    if (model.isSelected() && !model.isProduct_not_avilable()) {
                        isEnable = true;
                    }
                }

                if (isEnable) {

                    Utils.showDialogBothListener(this, getString(R.string.selected_items), getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addtoCart();
                            drawer_layout.openDrawer(right_drawer);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            drawer_layout.openDrawer(right_drawer);
                        }
                    });

                } else {
                    drawer_layout.openDrawer(right_drawer);
                }
                break;

            case R.id.txt_add_to_cart:
                addtoCart();
                break;

            case R.id.rl_add_to_cart:
                addtoCart();
                break;

            case R.id.ll_apply:
                // Same collection as addtoCart: an empty cart takes every selected, available
                // product. Otherwise each selected product either adds its quantity onto the cart
                // entry with the same id or is appended, e.g. cart quantity 3 plus selected 2
                // gives 5.
                if (itemslist.size() == 0) {
                    for (ProductModel model : adapter.getAllModels()) {
                        if (model.isSelected() && !model.isProduct_not_avilable()) {
                            itemslist.add(model);
                        }
                    }
                } else {
                    for (ProductModel model : adapter.getAllModels()) {
                        if (model.isSelected()) {
                            boolean isHaveProduct = false;
                            for (ProductModel prodmodel : itemslist) {
                                if (prodmodel.getProd_id() == model.getProd_id()) {     /*  verify by item id  */
                                    isHaveProduct = true;
                                    prodmodel.setProd_no_of_qty_order(prodmodel.getProd_no_of_qty_order() + model.getProd_no_of_qty_order());
                                    break;
                                }
                            }
                            if (!isHaveProduct) {
                                itemslist.add(model);
                            }
                        }
                    }
                }

                // An empty cart shows a toast and the screen stays; otherwise the cart and user
                // details go to checkout and this screen finishes.
                if (itemslist.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ShopBookCheckOutActivity.class);
                    intent.putExtra("itemslist", itemslist);
                    intent.putExtra("user_id", selected_user_id);
                    intent.putExtra("user_type", selected_user_type);
                    intent.putExtra("user_name", hashMap.get("user_name"));
                    // getStringExtra yields null when the stored value is an int, so product_mrp
                    // is forwarded only if selected_sup_type_id was passed as a string extra.
                    if (getIntent().getStringExtra("selected_sup_type_id") != null) {
                        intent.putExtra("product_mrp", hashMap.get("product_mrp"));
                    }
                    // The type id is forwarded only when it came as an extra, supplier first as in
                    // onCreate; ids taken from the map are not passed on.
                    if (getIntent().hasExtra("selected_sup_type_id")) {
                        intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                    } else if (getIntent().hasExtra("selected_cust_type_id")) {
                        intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                    }
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Adds the current selection to itemslist, or shows a toast when no row is selected. In both
     * cases it then reloads the list through setData and updates the cart count badge.
     */
    void addtoCart() {
        // adapter stays null until onResume has run.
        if (adapter != null && adapter.isSelectEnable()) {

            if (itemslist.size() == 0) {
                for (ProductModel model : adapter.getAllModels()) {
                    if (model.isSelected() && !model.isProduct_not_avilable()) {
                        itemslist.add(model);
                    }
                }
            } else {
                // With entries already in the cart, a selected product whose id is there adds its
                // quantity to that entry instead of adding a second one, e.g. 4 in the cart plus 1
                // selected makes 5; otherwise the product is appended.
                for (ProductModel model : adapter.getAllModels()) {
                    if (model.isSelected()) {
                        boolean isHaveProduct = false;
                        for (ProductModel prodmodel : itemslist) {
                            if (prodmodel.getProd_id() == model.getProd_id()) {     /*  verify by item id  */
                                isHaveProduct = true;
                                prodmodel.setProd_no_of_qty_order(prodmodel.getProd_no_of_qty_order() + model.getProd_no_of_qty_order());
                                break;
                            }
                        }
                        if (!isHaveProduct) {
                            itemslist.add(model);
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
        }
        setData();
        // The badge counts distinct cart entries, not total quantity.
        tv_count.setText(String.valueOf(itemslist.size()));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        } else {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));
        }
    }

    /**
     * Wraps a product list. models is the live list that sorting and search rewrite in place;
     * arraylist is a snapshot taken at construction that search refills from.
     */
    private class CustomAdapter extends BaseAdapter {
        List<ProductModel> models;
        ArrayList<ProductModel> arraylist;
        private Context mContext;
        /**
         * Holds the most recently bound row; getView reassigns it on each call, so it is only
         * meaningful within that call.
         */
        ViewHolder holder;

        /**
         * Returns the live list, so callers such as addtoCart and doSubTotal only see rows
         * matching the current search.
         */
        List<ProductModel> getAllModels() {
            return models;
        }


        void resetItems() {
            for (ProductModel model : models) {
                model.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * True as soon as one row in the installed adapter's list is selected, whether or not it
         * is available.
         */
        public boolean isSelectEnable() {
            boolean isEnable = false;
            for (ProductModel model : adapter.getAllModels()) {
                if (model.isSelected()) {
                    isEnable = true;
                    break;
                }
            }
            return isEnable;
        }


        /**
         * Sorts the live list in place by name using case-sensitive String order, so "Zinc" comes
         * before "apple", then redraws; an empty list is left as is.
         */
        void mFilterbyName(final boolean isAsc) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel model1, ProductModel model2) {
                        if (isAsc) {
                            return model1.getProd_name().compareTo(model2.getProd_name());
                        } else {
                            return model2.getProd_name().compareTo(model1.getProd_name());
                        }

                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Float.compare orders prices exactly, ascending or descending according to isAsc.
         */
        void mFilterbyPrice(final boolean isAsc) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel model1, ProductModel model2) {
                        if (isAsc) {
                            return Float.compare((model1.getProd_price()), (model2.getProd_price()));
                        } else {
                            return Float.compare((model2.getProd_price()), (model1.getProd_price()));
                        }

                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Compares by the rounded price difference, so prices closer than half a unit count as
         * equal: 10.4 against 10.0 gives round(0.4) = 0.
         */
        void mFilterbyOffer(final boolean isAsc) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel model1, ProductModel model2) {
                        if (isAsc) {
                            return Math.round((model1.getProd_price()) - (model2.getProd_price()));
                        } else {
                            return Math.round(model2.getProd_price() - model1.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Keeps the caller's list as models and copies its current contents into arraylist; later
         * search results come only from that copy.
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
            // The id is the item's index, found through indexOf.
            return models.indexOf(getItem(position));
        }

        /**
         * Rebinds a possibly recycled row. Selection decides the background, the checkbox and
         * which controls show. Click, stepper and text listeners are then attached for this row's
         * model, and the subtotal is refreshed.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_shop_book_order, null);
                holder.txt_name = convertView.findViewById(R.id.txt_title);
                holder.txt_minus = convertView.findViewById(R.id.txt_minus);
                holder.txt_plus = convertView.findViewById(R.id.txt_plus);
                holder.txt_value = convertView.findViewById(R.id.txt_date);
                holder.ck1 = convertView.findViewById(R.id.checkBox1);
                holder.ll_offer = convertView.findViewById(R.id.ll_offer);
                holder.ll_qty = convertView.findViewById(R.id.ll_qty);
                holder.ib_add_order = convertView.findViewById(R.id.add_order);
                holder.txt_price = convertView.findViewById(R.id.txt_price);
                holder.txt_min_qty = convertView.findViewById(R.id.txt_min_qty);
                holder.img_product = convertView.findViewById(R.id.img_product);
                holder.txt_not_available = convertView.findViewById(R.id.txt_not_available);
                holder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ProductModel model = getItem(position);

            // Selected rows get the light background; a selected row that is unavailable is
            // switched to light gray below.
            convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), (model.isSelected()) ? R.color.light : android.R.color.white));
            holder.ck1.setFocusable(false);
            if (model.isSelected()) {

                // Unavailable items, such as carried-in ones with no database match, stay selected
                // but show a disabled, unchecked box, no quantity controls or add button, and the
                // not-available label.
                if (model.isProduct_not_avilable()) {
                    holder.ck1.setEnabled(false);
                    convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
                    holder.ck1.setChecked(false);
                    holder.ll_qty.setVisibility(View.GONE);
                    holder.ib_add_order.setVisibility(View.GONE);
                    holder.txt_not_available.setVisibility(View.VISIBLE);

                } else {
                    holder.ck1.setEnabled(true);
                    holder.ck1.setChecked(true);
                    holder.ll_qty.setVisibility(View.VISIBLE);
                    holder.ib_add_order.setVisibility(View.GONE);
                    holder.txt_not_available.setVisibility(View.GONE);
                }

            } else {
                // Unselected rows show the add button instead of the quantity controls.
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(false);
                holder.ll_qty.setVisibility(View.GONE);
                holder.ib_add_order.setVisibility(View.VISIBLE);
            }

            holder.txt_subtitle.setText(MessageFormat.format("Pkg content: {0} {1}", model.getUom_qty(), model.getUom_name()));

            // A missing or empty image URL cancels any load still aimed at this recycled view and
            // clears it, so the previous row's picture does not linger.
            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                Picasso.with(getApplicationContext()).load(model.getProd_image()).placeholder(R.drawable.img_fullsize).into(holder.img_product);
            } else {
                Picasso.with(getApplicationContext()).cancelRequest(holder.img_product);
                holder.img_product.setImageDrawable(null);
            }


            final EditText txt_value = holder.txt_value;
            final CheckBox ck1 = holder.ck1;
            // The previous binding's watcher is removed before setText; otherwise setting this
            // row's quantity would fire it and write the value into the model that last used this
            // view.
            if (holder.qty_watcher != null) {
                txt_value.removeTextChangedListener(holder.qty_watcher);
            }
            holder.txt_value.setText(String.valueOf(model.getProd_no_of_qty_order()));

            // Toggling is ignored for unavailable items, whose box is forced unchecked and made
            // unclickable.
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideKeyboard(NewShopBookOrderActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();
                    } else {
                        ck1.setChecked(false);
                        ck1.setClickable(false);
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(NewShopBookOrderActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            // The add button toggles selection without the availability check; it is only visible
            // on unselected rows.
            holder.ib_add_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });

            holder.txt_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Increments have no upper bound.
                    model.setProd_no_of_qty_order(model.getProd_no_of_qty_order() + 1);
                    notifyDataSetChanged();
                }
            });
            holder.txt_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops at the minimum order quantity: with a minimum of "5", 6 goes to 5 but
                    // 5 stays 5. The minimum is stored as text and parsed on each tap.
                    if (model.getProd_no_of_qty_order() > Integer.parseInt(model.getProd_min_qty())) {
                        model.setProd_no_of_qty_order(model.getProd_no_of_qty_order() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txt_name.setText(model.getProd_name());
            holder.txt_min_qty.setText(MessageFormat.format("Min qty. {0}", model.getProd_min_qty()));
            holder.txt_price.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), model.getProd_price()));
            // Each bound row recounts the selection, so the subtotal stays current after any
            // redraw.
            doSubTotal();
            // Typed quantities update the model as they change. Empty text is ignored so the field
            // can be cleared while typing, and "0" shows an error and keeps the old quantity.
            holder.qty_watcher = new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equalsIgnoreCase("0")) {
                            model.setProd_no_of_qty_order(Integer.parseInt(s.toString()));
                        } else {
                            txt_value.setError("Minimum Quantity 1");
                            model.setProd_no_of_qty_order(model.getProd_no_of_qty_order());
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            // Attached after setText so the initial value is not echoed back into the model.
            holder.txt_value.addTextChangedListener(holder.qty_watcher);
            return convertView;
        }

        /**
         * Rebuilds the live list from the snapshot by case-insensitive substring match on the
         * product name in the default locale; empty text restores every item. Because models is
         * cleared in place, the activity's models field changes too when it is the same list.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            models.clear();
            if (charText.length() == 0) {
                models.addAll(arraylist);
            } else {
                for (ProductModel model : arraylist) {
                    if (charText.length() != 0 && model.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        models.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Row view references shared by both adapters; RangeAdapter only fills txt_name and ck1, and
     * qty_watcher lets getView detach the watcher of a recycled row.
     */
    private class ViewHolder {
        TextView txt_min_qty, txt_name, txt_price, txt_plus, txt_minus, txt_not_available, txt_subtitle;
        EditText txt_value;
        TextWatcher qty_watcher;
        CheckBox ck1;
        LinearLayout ll_offer, ll_qty;

        ImageButton ib_add_order;
        ImageView img_product;

    }


    /**
     * Counts selected rows in the installed adapter's live list and labels them: 1 gives "1 Item",
     * 3 gives "3 Items" and 0 gives "0 Item".
     */
    void doSubTotal() {
        int counter = 0;
        for (ProductModel model : adapter.getAllModels()) {
            if (model.isSelected()) {
                counter++;
            }
        }
        txt_sub_total.setText(MessageFormat.format("{0} {1}", counter, counter > 1 ? "Items" : "Item"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above API level 29; older versions get the plain
        // context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Lists product categories with checkboxes; a row click flips the model's selected flag and
     * the checkbox together.
     */
    private class RangeAdapter extends BaseAdapter {
        List<ProductCategoryModel> categoryList;
        private Context context;

        RangeAdapter(Context context, List<ProductCategoryModel> categoryList) {
            this.categoryList = categoryList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public ProductCategoryModel getItem(int i) {
            return categoryList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.filter_representativeview, parent, false);
                holder.txt_name = convertView.findViewById(R.id.textView1);
                holder.ck1 = convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Any checked listener left on a recycled box is cleared before setChecked rebinds
                // it to another category.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final ProductCategoryModel model = categoryList.get(i);
            holder.ck1.setFocusable(false);
            holder.txt_name.setText(model.getCat_name());

            // The checkbox mirrors the stored flag for this category.
            holder.ck1.setChecked(model.isSelected());
            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.isSelected()) {
                        model.setSelected(false);
                        finalHolder.ck1.setChecked(false);
                    } else {
                        model.setSelected(true);
                        finalHolder.ck1.setChecked(true);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Both the system back key and the toolbar back button land here. Leaving needs confirmation
     * in a dialog that cannot be dismissed by tapping outside, and "No" just closes it.
     */
    @Override
    public void onBackPressed() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit the order?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }
}
