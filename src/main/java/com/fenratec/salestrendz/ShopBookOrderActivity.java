/*
 * Lets the user pick products and quantities for one customer or supplier, then sends the chosen
 * items to ShopBookCheckOutActivity. onCreate reads the party from the "map" extra and the type
 * ids, and onResume loads products from DatabaseHandler for those ids and the ORGANISATION_ID
 * preference, merging in any items from the "itemslist" extra. CustomAdapter shows each product
 * with selection and quantity controls, and it stores that state on the ProductModel objects
 * themselves, so doSubTotal, addtoCart and the apply handler all read the same list. The filter
 * drawer builds a quoted, comma-separated category string from the chip cloud and reloads products
 * with it, while addtoCart and the apply button collect selected items into itemslist.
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
 * Acts as the click listener for the buttons, checkboxes and search field wired in init. The
 * checked-change callback recolours a compound button's text.
 */
public class ShopBookOrderActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Product list last loaded by onResume or setData; this same list object is handed to the
     * current adapter, so the adapter's sorting and searching change it in place.
     */
    List<ProductModel> models;
    private SearchView searchView = null;
    private TextView txt_title, txt_status, txt_filter, txt_filter_apply, txt_sub_total, tv_count;
    private LinearLayout right_drawer;
    private ListView listview;
    private CheckBox ckb1, ckb2, ckb3;
    SharedPreferences mPRefs;
    private DrawerLayout drawer_layout;
    private CustomAdapter adapter;
    /**
     * Category filter built by the chip listener as quoted names joined by commas, such as
     * 'A','B'; empty means no category. It is passed unchanged to getProductsByCategory.
     */
    String selected;
    private DatabaseHandler db;
    /**
     * Items collected by addtoCart or the apply button. It survives reloads of the product list,
     * merges entries by prod_id and is the list sent to checkout.
     */
    ArrayList<ProductModel> itemslist = new ArrayList<>();
    /**
     * Party details from the "map" extra: user_name, user_id, user_type and the two type ids as
     * strings.
     */
    HashMap<String, String> hashMap;
    private ChipCloud chip_cloud_category;
    private String selected_user_id;
    private String selected_user_type;
    /**
     * Type ids used to filter products. They come from an intent extra if one is present,
     * otherwise from hashMap, where the text "null" becomes 0.
     */
    int selected_sup_type_id = 0, selected_cust_type_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database handle is fetched before init because init reads the product categories for
        // the chips from it.
        db = DatabaseHandler.getInstance(getApplicationContext());
        setContentView(R.layout.activity_shop_book_order);
        // If both extras are present the supplier id wins, and the apply handler forwards
        // whichever extra is present using the same precedence.
        if (getIntent().hasExtra("selected_sup_type_id")) {
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id", 0);
        } else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
        }
        // init must run before the two listener calls below, because it looks up txt_filter_apply
        // and txt_filter.
        init();
        txt_filter_apply.setOnClickListener(this);
        txt_filter.setOnClickListener(this);
        txt_status.setText("Book Order");
        // The map extra is required; every get below would throw if it were absent.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        txt_title.setText(hashMap.get("user_name"));
        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");
        // Only when neither id came as an extra are both parsed from the map. For example, cust
        // "7" and sup "null" give cust 7 and sup 0. A missing key or non-numeric text would throw
        // here.
        if (selected_cust_type_id == 0 && selected_sup_type_id == 0) {
            selected_cust_type_id = Integer.parseInt(hashMap.get("selected_cust_type_id").equals("null") ? "0" : hashMap.get("selected_cust_type_id"));
            selected_sup_type_id = Integer.parseInt(!hashMap.get("selected_sup_type_id").equals("null") ? hashMap.get("selected_sup_type_id") : "0");
        }
    }

    void init() {
        selected = "";
        TypedValue height = new TypedValue();
        getResources().getValue(R.dimen.swich_width_height, height, true);
        drawer_layout = findViewById(R.id.drawer_layout);
        right_drawer = findViewById(R.id.right_drawer);
        LinearLayout ll = findViewById(R.id.ll_searchview);
        txt_filter_apply = findViewById(R.id.txt_filter_apply);
        txt_filter = findViewById(R.id.iv_icon);
        txt_title = findViewById(R.id.txt_title);
        searchView = findViewById(R.id.searchView);
        TextView txt_add_to_cart = findViewById(R.id.txt_add_to_cart);
        txt_add_to_cart.setOnClickListener(this);
        RelativeLayout rl_add_to_cart = findViewById(R.id.rl_add_to_cart);
        rl_add_to_cart.setOnClickListener(this);
        tv_count = findViewById(R.id.tv_count);
        TextView txt_filter_subtitle = findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");

        txt_sub_total = findViewById(R.id.txt_sub_total);
        txt_status = findViewById(R.id.txt_subtitle);
        listview = findViewById(R.id.listview);
        txt_sub_total = findViewById(R.id.txt_sub_total);
        ImageButton btn_back = findViewById(R.id.btn_back);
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
        // All three sort checkboxes start with a transparent background; the click handlers make
        // only the chosen one opaque to mark the active sort.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        // The ll_empty view is shown whenever the adapter has no rows, including after a search
        // that matches nothing.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filter as you type
                adapter.filter(newText.trim());
                listview.invalidate();
                return false;
            }
        });

        // Category names are read once, when the screen is built. Chip indexes point into this
        // array, so the listener can turn an index back into its name.
        final String[] category_name = db.getProdCategory().toArray(new String[0]);
        chip_cloud_category = findViewById(R.id.chip_cloud_category);
        // MULTI mode lets several categories be active at once, and each one adds its name to
        // selected.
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
                    public void chipSelected(int index) {
                        // The first name is added without a comma and later ones with a leading
                        // comma, so selecting A and then B gives 'A','B'.
                        if (selected.isEmpty()) {
                            selected = selected.concat("'" + category_name[index] + "'");
                        } else {
                            selected = selected.concat(",'" + category_name[index] + "'");
                        }
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Removal tries each place a name can sit: before a comma, after one, or
                        // alone. Deselecting A from 'A','B' matches the first form and leaves 'B';
                        // deselecting B leaves 'A'.
                        if (selected.trim().toLowerCase().contains(category_name[index].trim().toLowerCase())) {
                            selected = selected.replace("'" + category_name[index] + "',", "");
                            selected = selected.replace("," + "'" + category_name[index] + "'", "");
                            selected = selected.replace("'" + category_name[index] + "'", "");
                        }
                    }
                })
                .build();

        Utils.setupUI(findViewById(R.id.drawer_layout), this);
    }

    /**
     * Keeps one product per prod_id. LinkedHashMap keeps the order in which each id was first
     * seen, while a later duplicate replaces the earlier object, so ids 3a, 5, 3b give [3b, 5].
     */
    private List<ProductModel> clearListFromDuplicate(List<ProductModel> mListWithDupes) {
        Map<String, ProductModel> map = new LinkedHashMap<>();
        for (int i = 0; i < mListWithDupes.size(); i++) {
            ProductModel current = mListWithDupes.get(i);
            String key = String.valueOf(current.getProd_id());
            map.put(key, current);
        }
        return new ArrayList<>(map.values());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        models = new ArrayList<>();
        // ORGANISATION_ID defaults to 1 when the preference is unset. mPRefs is first set here,
        // and setData depends on it.
        models = db.getProducts("", selected_cust_type_id, selected_sup_type_id, mPRefs.getInt("ORGANISATION_ID", 1));
        // Items passed in the itemslist extra are matched to the fresh list by SKU, ignoring case.
        // A match takes the passed quantity and is marked selected.
        if (getIntent().hasExtra("itemslist")) {
            for (ProductModel productModel : (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist")) {
                boolean isExist = false;
                for (ProductModel model : models) {
                    if (productModel.getProd_sku().equalsIgnoreCase(model.getProd_sku())) {
                        model.setProd_no_of_qty_order(productModel.getProd_no_of_qty_order());
                        model.setSelected(true);
                        isExist = true;
                        break;
                    }
                }
                // A passed item with no match is still added, flagged as not available and
                // selected, so its row shows the not-available state and it is skipped when items
                // are collected.
                if (!isExist) {
                    productModel.setProduct_not_avilable(true);
                    productModel.setSelected(true);
                    models.add(productModel);
                }
            }
            // Selected items sort before unselected ones, and Collections.sort is stable, so each
            // group keeps the database order.
            Collections.sort(models, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel obj1, ProductModel obj2) {
                    boolean a = obj1.isSelected();
                    boolean b = obj2.isSelected();
                    return a != b ? a ? -1 : 1 : 0;
                }
            });
        } else {
            Collections.sort(models, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel obj1, ProductModel obj2) {
                    // Sorts newest first by prod_id, so ids 4, 9, 2 become 9, 4, 2.
                    return obj2.getProd_id() - obj1.getProd_id();
                }
            });
        }
        // A new adapter is built so that its search snapshot matches the reloaded list.
        adapter = new CustomAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);
    }

    /**
     * Reloads products for the categories in selected and the type ids, sorts them newest first
     * and installs a new adapter. mPRefs must already be set by onResume.
     */
    void setData() {
        models = new ArrayList<>();
        models = db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1));
        Collections.sort(models, new Comparator<ProductModel>() {
            @Override
            public int compare(ProductModel p1, ProductModel p2) {
                return p2.getProd_id() - p1.getProd_id();
            }
        });
        adapter = new CustomAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View paramView) {
        // dark_color marks the active sort checkbox and theme_color the other two.
        int color = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
        int color1 = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
        switch (paramView.getId()) {
            case R.id.txt_reset:
                chip_cloud_category.setMode(ChipCloud.Mode.NONE);
                chip_cloud_category.setMode(ChipCloud.Mode.MULTI);
                // selected is emptied so the next apply queries with no category filter.
                selected = "";
                break;

            case R.id.rl_add_to_cart:
                addtoCart();
                break;
            case R.id.txt_add_to_cart:
                addtoCart();
                break;
            case R.id.searchView:
                // Tapping the search area expands the field so typing can start at once.
                searchView.setIconified(false);
                break;
            case R.id.ll_apply:
                // Only selected, available products are collected. Later passes merge by prod_id:
                // an existing entry adds this row's units, cases and ordered quantity, and a new
                // id is appended.
                if (itemslist.size() == 0) {
                    for (ProductModel productModelItem : adapter.getAllModels()) {
                        if (productModelItem.isSelected() && !productModelItem.isProduct_not_avilable()) {
                            itemslist.add(productModelItem);
                        }
                    }
                } else {
                    for (ProductModel model : adapter.getAllModels()) {
                        if (model.isSelected() && !model.isProduct_not_avilable()) {
                            boolean isExist = false;
                            for (ProductModel item : itemslist) {
                                if (item.getProd_id() == model.getProd_id()) {
                                    isExist = true;
                                    item.setUnits(item.getUnits() + model.getUnits());
                                    item.setCases(item.getCases() + model.getCases());
                                    item.setProd_no_of_qty_order(item.getProd_no_of_qty_order() + model.getProd_no_of_qty_order());
                                    break;
                                }
                            }
                            if (!isExist) {
                                itemslist.add(model);
                            }
                        }
                    }
                }
                // itemslist is still empty when nothing selected and available was found, so the
                // user stays on this screen.
                if (itemslist.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    // Checkout receives the merged list and the party details, and this screen
                    // then finishes, so going back from checkout does not return here.
                    Intent intent = new Intent(getApplicationContext(), ShopBookCheckOutActivity.class);
                    intent.putExtra("itemslist", itemslist);
                    intent.putExtra("user_id", selected_user_id);
                    intent.putExtra("user_type", selected_user_type);
                    intent.putExtra("user_name", hashMap.get("user_name"));
                    if (getIntent().hasExtra("selected_sup_type_id")) {
                        intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                    } else if (getIntent().hasExtra("selected_cust_type_id")) {
                        intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                    }
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_back:
                Utils.hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.iv_icon:
                // Rows flagged as not available are ignored, so passed-in unavailable items alone
                // do not trigger the prompt.
                boolean flag = false; // find is any item is selected
                for (ProductModel productModelItem : adapter.getAllModels()) {
                    if (productModelItem.isSelected() && !productModelItem.isProduct_not_avilable()) {
                        flag = true;
                        break;
                    }
                }
                // Applying a filter replaces the list along with its selection state, so the
                // dialog offers to save the current picks into itemslist first; either answer then
                // opens the drawer.
                if (flag) {
                    Utils.showDialogBothListener(this, getString(R.string.selected_items),
                            getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {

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
            case R.id.ckb1:
                ckb1.setTextColor(color);
                ckb2.setTextColor(color1);
                ckb3.setTextColor(color1);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);

                // Each click toggles the checkbox before this runs, so alternate clicks sort names
                // A to Z and then Z to A.
                boolean value = ((CheckBox) paramView).isChecked();
                adapter.mFilterbyName(value);
                break;
            case R.id.ckb2:
                ckb2.setTextColor(color);
                ckb1.setTextColor(color1);
                ckb3.setTextColor(color1);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);
                break;
            case R.id.ckb3:
                ckb3.setTextColor(color);
                ckb1.setTextColor(color1);
                ckb2.setTextColor(color1);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);

                // Checked sorts by price from low to high, and unchecked from high to low.
                boolean value1 = ((CheckBox) paramView).isChecked();
                adapter.mFilterbyPrice(value1);
                break;

            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                // The drawer closes and products are reloaded for the chosen categories. setData
                // then runs the same query again, sorts it newest first and installs its own
                // adapter.
                adapter = new CustomAdapter(getApplicationContext(), db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1)));
                listview.setAdapter(adapter);
                setData();
                break;
            default:
                break;
        }

    }

    /**
     * Collects selected, available rows into itemslist. A prod_id that is already there only gains
     * the ordered quantity, while the apply button also adds units and cases. The product list is
     * then reloaded through setData and the cart badge is updated.
     */
    void addtoCart() {
        // isSelectEnable also counts rows flagged as not available, so the toast appears only when
        // no row at all is selected.
        if (adapter != null && adapter.isSelectEnable()) {
            if (itemslist.size() == 0) {
                for (ProductModel productModelItem : adapter.getAllModels()) {
                    if (productModelItem.isSelected() && !productModelItem.isProduct_not_avilable()) {
                        itemslist.add(productModelItem);
                    }
                }
            } else {
                for (ProductModel model : adapter.getAllModels()) {
                    if (model.isSelected() && !model.isProduct_not_avilable()) {
                        boolean isExist = false;
                        for (ProductModel item : itemslist) {
                            if (item.getProd_id() == model.getProd_id()) {
                                isExist = true;
                                // For example, 2 already in the cart plus 3 selected now gives an
                                // order quantity of 5.
                                item.setProd_no_of_qty_order(item.getProd_no_of_qty_order() + model.getProd_no_of_qty_order());
                                break;
                            }
                        }
                        if (!isExist) {
                            itemslist.add(model);
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
        }
        setData();
        // The badge counts distinct products, not quantities, so two products ordered 5 each show
        // 2.
        tv_count.setText(String.valueOf(itemslist.size()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked buttons get white text and unchecked ones get dark_color.
        if (isChecked) {
            buttonView.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        } else {
            buttonView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));
        }
    }

    /**
     * Keeps two lists. models is the caller's list object and is what the rows show, while
     * arraylist is a copy made at construction that filter uses as the full set to rebuild models
     * from.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * A single holder field is reassigned on each getView call, so the row listeners capture
         * locals instead of reading this field later.
         */
        ViewHolder holder;
        List<ProductModel> models;
        ArrayList<ProductModel> arraylist;

        List<ProductModel> getAllModels() {
            return models;
        }

        /**
         * Clears the selection on every row and redraws the list.
         */
        void resetItems() {
            for (ProductModel productModelItem : models) {
                productModelItem.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Reads through the activity's adapter field rather than this instance, so the answer
         * depends on whichever adapter is current.
         */
        public boolean isSelectEnable() {
            boolean flag = false; // find is any item is selected
            for (ProductModel productModelItem : adapter.getAllModels()) {
                if (productModelItem.isSelected()) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }

        /**
         * Sorting reorders only models, not arraylist, so a later search restores the order from
         * before the sort.
         */
        void mFilterbyName(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel obj1, ProductModel obj2) {
                        if (flag) {
                            // String.compareTo is case-sensitive, so an uppercase name such as
                            // "Zinc" sorts before "apple".
                            return obj1.getProd_name().compareTo(obj2.getProd_name());
                        } else {
                            return obj2.getProd_name().compareTo(obj1.getProd_name());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        void mFilterbyPrice(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel obj1, ProductModel obj2) {
                        if (flag) {
                            // Float.compare gives a consistent order, including for equal prices.
                            return Float.compare(obj1.getProd_price(), obj2.getProd_price());
                        } else {
                            return Float.compare(obj2.getProd_price(), obj1.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Orders by a rounded price difference, so prices less than 0.5 apart count as equal. For
         * 10.2 against 10.4, Math.round(-0.2) is 0.
         */
        void mFilterbyOffer(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel obj1, ProductModel obj2) {
                        if (flag) {
                            return Math.round(obj1.getProd_price() - obj2.getProd_price());
                        } else {
                            return Math.round(obj2.getProd_price() - obj1.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * models is kept by reference, so filter and the sorts change the caller's list too. The
         * arraylist snapshot is taken once, and changes made to the source list later are not seen
         * by search.
         */
        public CustomAdapter(Context context, List<ProductModel> models) {
            this.models = models;
            arraylist = new ArrayList<>();
            arraylist.addAll(this.models);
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
            // Returns the index of the first equal element, which equals position unless an equal
            // item appears earlier in the list.
            return models.indexOf(getItem(position));
        }

        @Override
        public int getViewTypeCount() {
            // Each position is its own view type, so a row view is handed back only for the same
            // position. The count must be at least 1, hence the floor for an empty list.
            return getCount() == 0 ? 1 : getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View paramView1, ViewGroup paramViewGroup) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (paramView1 == null) {
                holder = new ViewHolder();
                paramView1 = inflater.inflate(R.layout.row_shop_book_order, null);
                holder.txt_name = paramView1.findViewById(R.id.txt_title);
                holder.txt_minus = paramView1.findViewById(R.id.txt_minus);
                holder.txt_plus = paramView1.findViewById(R.id.txt_plus);
                holder.txt_value = paramView1.findViewById(R.id.txt_date);
                holder.ck1 = paramView1.findViewById(R.id.checkBox1);
                holder.ll_offer = paramView1.findViewById(R.id.ll_offer);
                holder.ll_qty = paramView1.findViewById(R.id.ll_qty);
                holder.ib_add_order = paramView1.findViewById(R.id.add_order);
                holder.txt_price = paramView1.findViewById(R.id.txt_price);
                holder.txt_min_qty = paramView1.findViewById(R.id.txt_min_qty);
                holder.img_product = paramView1.findViewById(R.id.img_product);
                holder.txt_not_available = paramView1.findViewById(R.id.txt_not_available);
                holder.txt_subtitle = paramView1.findViewById(R.id.txt_subtitle);
                paramView1.setTag(holder);
            } else {
                holder = (ViewHolder) paramView1.getTag();
            }
            final ProductModel model = getItem(position);
            // The background defaults to light when selected and white otherwise; the
            // not-available branch below overrides it.
            paramView1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), model.isSelected() ? R.color.light : android.R.color.white));
            holder.ck1.setFocusable(false);
            if (model.isSelected()) {
                // A passed-in item that is not available shows as locked: its box is unchecked and
                // disabled, its quantity and add controls are hidden, and the not-available label
                // is shown.
                if (model.isProduct_not_avilable()) {
                    holder.ck1.setEnabled(false);
                    paramView1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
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
                // Unselected rows show the add button instead of the quantity stepper.
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(false);
                holder.ll_qty.setVisibility(View.GONE);
                holder.ib_add_order.setVisibility(View.VISIBLE);
            }
            holder.txt_subtitle.setText(MessageFormat.format("Pkg content: {0} {1}", model.getUom_qty(), model.getUom_name()));
            // Picasso is only called when there is a non-empty image address. Otherwise the view
            // is cleared, so a recycled row does not show another product's image.
            if (model.getProd_image() != null && !model.getProd_image().isEmpty())
                Picasso.with(getApplicationContext()).load(model.getProd_image()).placeholder(R.drawable.img_fullsize).into(holder.img_product);
            else {
                Picasso.with(getApplicationContext()).cancelRequest(holder.img_product);
                holder.img_product.setImageDrawable(null);
            }
            // The previous binding's watcher must be removed before setText. Otherwise setting the
            // text would fire it and write this quantity into the model that was bound to this
            // view earlier.
            if (holder.qty_watcher != null) {
                holder.txt_value.removeTextChangedListener(holder.qty_watcher);
            }
            // The quantity field always shows the model's current ordered quantity, which the
            // stepper and the watcher keep up to date.
            holder.txt_value.setText(String.valueOf(model.getProd_no_of_qty_order()));
            // Stored in locals so that the listeners act on this binding's views even after the
            // shared holder field moves to another row.
            final EditText rowValue = holder.txt_value;
            final CheckBox rowCheck = holder.ck1;
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(ShopBookOrderActivity.this);
                    // Not-available rows cannot be toggled; the box is forced to unchecked and
                    // made unclickable.
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        CustomAdapter.this.notifyDataSetChanged();
                        doSubTotal();
                    } else {
                        rowCheck.setChecked(false);
                        rowCheck.setClickable(false);
                    }
                }

            });
            paramView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(ShopBookOrderActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        CustomAdapter.this.notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.ib_add_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no availability check here because this button is hidden on
                    // selected rows that are not available.
                    model.setSelected(!model.isSelected());
                    CustomAdapter.this.notifyDataSetChanged();
                    doSubTotal();
                }
            });
            holder.txt_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The quantity stops at 99999.
                    if (model.getProd_no_of_qty_order() < 99999) {
                        model.setProd_no_of_qty_order(model.getProd_no_of_qty_order() + 1);
                        CustomAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            holder.txt_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The quantity cannot go below the product's minimum: with a minimum of "5"
                    // and 5 ordered, it stays at 5. prod_min_qty is text and must parse as an int.
                    if (model.getProd_no_of_qty_order() > Integer.parseInt(model.getProd_min_qty())) {
                        model.setProd_no_of_qty_order(model.getProd_no_of_qty_order() - 1);
                        CustomAdapter.this.notifyDataSetChanged();
                    }

                }
            });
            holder.txt_name.setText(model.getProd_name());
            holder.txt_min_qty.setText(MessageFormat.format("Min qty. {0}", model.getProd_min_qty()));
            holder.txt_price.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), model.getProd_price()));
            // Recounts the whole list each time a row is drawn, so the item count stays current
            // after any redraw.
            doSubTotal();
            holder.qty_watcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Empty text leaves the model unchanged. "0" shows an error and keeps the
                    // previous quantity. Any other text is parsed and so must be digits.
                    if (!arg0.toString().isEmpty()) {
                        if (!arg0.toString().equalsIgnoreCase("0")) {
                            model.setProd_no_of_qty_order(Integer.parseInt(arg0.toString()));
                        } else {
                            rowValue.setError("Minimum Quantity 1");
                            model.setProd_no_of_qty_order(model.getProd_no_of_qty_order());
                        }
                    }
                }
            };
            // The watcher is attached only after setText, so binding the row does not feed its own
            // value back into the model.
            holder.txt_value.addTextChangedListener(holder.qty_watcher);
            return paramView1;
        }

        // Filter Class
        public void filter(String charText) {
            // Clears models in place and refills it from arraylist. Matching is a case-insensitive
            // substring test on the name in the default locale, so "SO" matches "Green Soap", and
            // empty text restores every item.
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

    /**
     * Counts selected rows, including those flagged as not available. 0 gives "0 Item", 1 gives "1
     * Item" and 2 gives "2 Items". It reads the activity's adapter field, which must already be
     * set.
     */
    void doSubTotal() {
        int count = 0;
        for (ProductModel productModel : adapter.getAllModels()) {
            if (productModel.isSelected()) {
                count++;
            }
        }
        txt_sub_total.setText(MessageFormat.format("{0} {1}", count, count > 1 ? "Items" : "Item"));
    }

    /**
     * Shows one row per category with a checkbox; tapping a row flips the model's selected flag
     * and the box together.
     */
    private class RangeAdapter extends BaseAdapter {
        List<ProductCategoryModel> categoryList;
        private Context context;

        RangeAdapter(Context context, List<ProductCategoryModel> plans) {
            categoryList = plans;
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
        public View getView(int i, View view1, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view1 == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with its parent but not attached, so the row takes its layout
                // parameters from the list.
                view1 = inflater.inflate(R.layout.filter_representativeview, viewGroup, false);
                holder.txt_name = view1.findViewById(R.id.textView1);
                holder.ck1 = view1.findViewById(R.id.checkBox1);
                view1.setTag(holder);
            } else {
                holder = (ViewHolder) view1.getTag();
                // The listener is cleared before setChecked, so rebinding a recycled row does not
                // fire a callback left over from an earlier binding.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final ProductCategoryModel model = categoryList.get(i);
            holder.ck1.setFocusable(false);
            holder.txt_name.setText(model.getCat_name());
            holder.ck1.setChecked(model.isSelected());
            final ViewHolder finalHolder = holder;
            view1.setOnClickListener(new View.OnClickListener() {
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
            return view1;
        }
    }

    /**
     * Shared by both adapters; RangeAdapter fills only txt_name and ck1. qty_watcher remembers the
     * watcher attached to txt_value so the next binding can remove it.
     */
    private class ViewHolder {
        CheckBox ck1;
        ImageView img_product;
        ImageButton ib_add_order;
        LinearLayout ll_offer, ll_qty;
        TextView txt_plus, txt_minus, txt_not_available, txt_price, txt_min_qty, txt_name, txt_subtitle;
        EditText txt_value;
        TextWatcher qty_watcher;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump's wrapper is applied only on API levels above Q (29); lower levels get the
        // plain context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }


    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to exit the order?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        ShopBookOrderActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
