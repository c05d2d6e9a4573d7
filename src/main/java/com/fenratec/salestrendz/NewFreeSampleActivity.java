/*
 * Lets the user pick free-sample products for one customer or supplier and quantities for them,
 * then sends the picks to FreeSampleCheckoutActivity. onCreate reads the party and type ids from
 * the intent. onResume loads products from the database and merges in any items passed back in.
 * The inner adapter shows those products, and its rows change each ProductModel's selected flag
 * and quantity in place. The cart, apply and filter actions gather the selected, available models
 * into itemslist. Category chips fill the quoted list in selected, which each database query uses.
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
import com.fenratec.salestrendz.Utills.Constants;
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
 * Serves as the click listener for the toolbar, drawer, sort checkboxes and cart controls; its
 * onCheckedChanged recolours a compound button by its checked state.
 */
public class NewFreeSampleActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * A value of 0 means no supplier type was given; onCreate may later fill it from the "map"
     * extra.
     */
    int selected_sup_type_id = 0;
    int selected_cust_type_id = 0;
    /**
     * Loaded in onResume and read by setData, the filter-apply branch, row price formatting and
     * onBackPressed, so those must run after the first onResume.
     */
    SharedPreferences mPRefs;
    /**
     * In onResume this is the same list object the adapter gets, so the adapter's in-place search
     * and sorting also change it.
     */
    List<ProductModel> models;
    /**
     * Cart contents gathered from selected rows; entries are merged by prod_id, and the list is
     * not cleared between cart actions.
     */
    ArrayList<ProductModel> itemslist = new ArrayList<>();
    private ListView listview;
    /**
     * Party details from the "map" extra: user_name, user_id, user_type and the two type ids as
     * strings.
     */
    HashMap<String, String> hashMap;
    private TextView txt_sub_total, tv_count;
    /**
     * Comma-separated, single-quoted category names, e.g. 'Soap','Oil', or empty for no category
     * filter; passed to each getProductsByCategory call.
     */
    String selected;
    private TextView txt_status, txt_filter, txt_title, txt_filter_apply;
    private ChipCloud chip_cloud_category;
    private SearchView searchView;
    private LinearLayout right_drawer;
    private DrawerLayout drawer_layout;
    private CheckBox ckb1, ckb2, ckb3;
    private customAdapter adapter;
    /**
     * Becomes 1 once the user confirms exit, which sends the next onBackPressed call down the
     * leaving branch.
     */
    final int[] flag = {0};
    private DatabaseHandler db;
    private String selected_user_id, selected_user_type;

    /**
     * Keys products by prod_id in a LinkedHashMap. A later duplicate replaces the earlier value
     * but keeps the first one's position: ids [1:a, 2:b, 1:c] give [c, b].
     */
    private List<ProductModel> clearListFromDuplicate(List<ProductModel> products) {
        Map<String, ProductModel> myModels = new LinkedHashMap<>();
        for (int i = 0; i < products.size(); i++) {
            myModels.put(String.valueOf(products.get(i).getProd_id()), products.get(i));
        }
        return new ArrayList<>(myModels.values());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());
        setContentView(R.layout.activity_new_free_sample);
        // A supplier type extra takes precedence, and a customer type extra is read only when no
        // supplier type is present.
        if (getIntent().hasExtra("selected_sup_type_id")) {
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id", 0);
        } else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
        }

        init();
        txt_filter_apply.setOnClickListener(this);
        txt_filter.setOnClickListener(this);
        txt_status.setText("Free Sample");
        // The launching intent must carry this map, since the next lines read from it without a
        // null check.
        hashMap =
                (HashMap<String, String>) getIntent().getSerializableExtra("map");
        txt_title.setText(hashMap.get("user_name"));
        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");
        // Runs only when neither intent extra gave a non-zero id. The literal string "null"
        // becomes 0; any other value must parse as an int, or parseInt throws.
        if (selected_cust_type_id == 0 && selected_sup_type_id == 0) {
            selected_cust_type_id = Integer.parseInt(hashMap.get("selected_cust_type_id").equals("null") ? "0" : hashMap.get("selected_cust_type_id"));
            selected_sup_type_id = Integer.parseInt(hashMap.get("selected_sup_type_id").equals("null") ? "0" : hashMap.get("selected_sup_type_id"));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        models = new ArrayList<>();
        // The organisation id falls back to 1 when the preference is absent.
        models = db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1));
        // Items passed back in (e.g. from checkout) are matched to fresh database rows by SKU,
        // ignoring case. A match copies its quantity onto the database row and marks it selected.
        if (getIntent().hasExtra("itemslist")) {
            // This local list hides the field of the same name, so the cart list is not touched
            // here.
            List<ProductModel> itemslist = (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist");
            for (ProductModel p : itemslist) {
                boolean check = false;
                for (ProductModel pp : models) {

                    if (p.getProd_sku().equalsIgnoreCase(pp.getProd_sku())) {
                        pp.setProd_no_of_qty(p.getProd_no_of_qty());
                        pp.setSelected(true);
                        check = true;
                        break;
                    }
                }
                // items no longer offered are still listed, marked as not available
                if (!check) {
                    p.setProduct_not_avilable(true);
                    p.setSelected(true);
                    models.add(p);
                }
            }
            // Collections.sort is stable, so selected rows move to the top and keep their relative
            // order, and unselected rows keep the database order.
            Collections.sort(models, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel productModel, ProductModel t1) {
                    boolean s1 = productModel.isSelected();
                    boolean s2 = t1.isSelected();
                    if (s1 != s2) {
                        return s1 ? -1 : 1;
                    }
                    return 0;
                }
            });
        } else {
            // Sorts by prod_id, highest first: for ids 3 and 7, compare(3, 7) returns 7 - 3 = 4,
            // so 7 comes first.
            Collections.sort(models, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel productModel, ProductModel t1) {
                    return t1.getProd_id() - productModel.getProd_id();
                }
            });
        }
        // A new adapter is built on every resume, so state held only by the previous adapter
        // (search text, sort order) is dropped.
        adapter = new customAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);
        listview.setScrollingCacheEnabled(false);
    }

    /**
     * Reloads products for the current category selection, sorts them by descending prod_id and
     * replaces the adapter. Any selection held by the old models is not carried over.
     */
    void setData() {
        models = new ArrayList<>();
        models = db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1));
        Collections.sort(models, new Comparator<ProductModel>() {
            @Override
            public int compare(ProductModel productModel, ProductModel t1) {
                return t1.getProd_id() - productModel.getProd_id();
            }
        });
        adapter = new customAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);
        listview.setScrollingCacheEnabled(false);
    }

    void init() {
        // Starts with no category filter; the chip listener appends to this string.
        selected = "";
        TypedValue px = new TypedValue();
        getResources().getValue(R.dimen.swich_width_height, px, true);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        right_drawer = (LinearLayout) findViewById(R.id.right_drawer);
        LinearLayout ll_searchview = (LinearLayout) findViewById(R.id.ll_searchview);
        txt_filter_apply = (TextView) findViewById(R.id.txt_filter_apply);
        txt_filter = (TextView) findViewById(R.id.iv_icon);
        txt_title = (TextView) findViewById(R.id.txt_title);
        searchView = (SearchView) findViewById(R.id.searchView);
        TextView txt_add_to_cart = (TextView) findViewById(R.id.txt_add_to_cart);
        txt_add_to_cart.setOnClickListener(this);
        RelativeLayout rl_add_to_cart = (RelativeLayout) findViewById(R.id.rl_add_to_cart);
        rl_add_to_cart.setOnClickListener(this);
        tv_count = (TextView) findViewById(R.id.tv_count);
        TextView txt_filter_subtitle = (TextView) findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");
        txt_sub_total = (TextView) findViewById(R.id.txt_sub_total);
        txt_status = (TextView) findViewById(R.id.txt_subtitle);
        listview = (ListView) findViewById(R.id.listview);
        txt_sub_total = (TextView) findViewById(R.id.txt_sub_total);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        LinearLayout ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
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
        // Sort checkboxes start with a transparent background; onClick sets the tapped one to full
        // alpha to mark the active sort.
        ckb1.getBackground().setAlpha(0x00);
        ckb2.getBackground().setAlpha(0x00);
        ckb3.getBackground().setAlpha(0x00);
        // The ll_empty view is shown instead of the list whenever the adapter count is 0.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        searchView.setOnClickListener(this);
        // Each keystroke filters the adapter's rows by product name; returning false leaves submit
        // handling to the SearchView.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.filter(s.trim());
                listview.invalidate();
                return false;
            }
        });
        // Chip index i lines up with category_name[i], and the chip listener relies on that match.
        final String[] category_name = db.getProdCategory().toArray(new String[0]);
        chip_cloud_category = (ChipCloud) findViewById(R.id.chip_cloud_category);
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
                        // The first chip adds 'A' and later ones add ,'B', so the string stays a
                        // valid quoted list.
                        if (selected.isEmpty()) {
                            selected = selected.concat("'" + category_name[i] + "'");
                        } else {
                            selected = selected.concat(",'" + category_name[i] + "'");
                        }
                    }

                    @Override
                    public void chipDeselected(int i) {
                        // Tries all three patterns so a name at the start, middle, end or alone is
                        // removed with its comma. From 'A','B', dropping A matches 'A', and leaves
                        // 'B'; dropping B matches ,'B' and leaves 'A'.
                        if (selected.trim().toLowerCase().contains(category_name[i].trim().toLowerCase())) {
                            selected = selected.replace("'" + category_name[i] + "',", "");
                            selected = selected.replace(",'" + category_name[i] + "'", "");
                            selected = selected.replace("'" + category_name[i] + "'", "");
                        }
                    }
                })
                .build();

        Utils.setupUI(findViewById(R.id.drawer_layout), this);
    }

    @Override
    public void onClick(View view) {
        // The tapped sort option gets the dark colour, and the other two get the theme colour.
        int colorr = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
        int colort = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
        switch (view.getId()) {
            case R.id.ckb1:
                ckb1.setTextColor(colorr);
                ckb2.setTextColor(colort);
                ckb3.setTextColor(colort);
                ckb1.getBackground().setAlpha(0xff);
                ckb2.getBackground().setAlpha(0x00);
                ckb3.getBackground().setAlpha(0x00);

                // Sorts by name: ascending when the checkbox is now checked, descending when
                // unchecked.
                adapter.mFilterbyName(((CheckBox) view).isChecked());

                break;
            case R.id.ckb2:
                ckb2.setTextColor(colorr);

                ckb1.setTextColor(colort);
                ckb3.setTextColor(colort);
                ckb1.getBackground().setAlpha(0x00);
                ckb2.getBackground().setAlpha(0xff);
                ckb3.getBackground().setAlpha(0x00);


                break;
            case R.id.ckb3:
                ckb3.setTextColor(colorr);

                ckb1.setTextColor(colort);
                ckb2.setTextColor(colort);
                ckb1.getBackground().setAlpha(0x00);
                ckb2.getBackground().setAlpha(0x00);
                ckb3.getBackground().setAlpha(0xff);


                // Sorts by price: ascending when checked, descending when unchecked.
                adapter.mFilterbyPrice(((CheckBox) view).isChecked());
                break;
            case R.id.btn_back:
                Utils.hideKeyboard(NewFreeSampleActivity.this);
                onBackPressed();
                break;
            // Reads adapter.arraylist, the snapshot taken when the adapter was built, so rows
            // hidden by a search still count. Rows flagged not available are never added.
            case R.id.ll_apply:
                if (itemslist.size() == 0) {
                    for (ProductModel selectedModel : adapter.arraylist) {
                        if (selectedModel.isSelected() && !selectedModel.isProduct_not_avilable())
                            itemslist.add(selectedModel);
                    }

                } else {
                    // When the cart already holds a product, the quantities are added: cart prod 5
                    // qty 2 plus selected prod 5 qty 3 gives qty 5.
                    for (ProductModel selectedModel : adapter.arraylist) {
                        if (selectedModel.isSelected() && !selectedModel.isProduct_not_avilable()) {
                            boolean check = false;
                            for (ProductModel productModel : itemslist) {
                                if (productModel.getProd_id() == selectedModel.getProd_id()) {
                                    productModel.setProd_no_of_qty(productModel.getProd_no_of_qty() + selectedModel.getProd_no_of_qty());
                                    check = true;
                                    break;
                                }
                            }
                            if (!check) itemslist.add(selectedModel);

                        }
                    }


                }

                if (itemslist.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the cart and party details on, along with the same type id extra this
                    // activity received, if any, and then closes this screen.
                    Intent intent = new Intent(getApplicationContext(), FreeSampleCheckoutActivity.class);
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
            default:
                break;
            // When an available row is selected, asks whether to add it to the cart before opening
            // the filter drawer. Both dialog buttons open the drawer.
            case R.id.iv_icon:
                boolean select = false;
                for (ProductModel selectedModel : adapter.getAllModels()) {
                    if (selectedModel.isSelected() && !selectedModel.isProduct_not_avilable()) {
                        select = true;
                    }
                }
                if (select) {
                    Utils.showDialogBothListener(this, getString(R.string.selected_items), getString(R.string.ok_label), getString(R.string.cancel_label),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    addtoCart();
                                    drawer_layout.openDrawer(right_drawer);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    drawer_layout.openDrawer(right_drawer);
                                }
                            });
                } else {
                    drawer_layout.openDrawer(right_drawer);
                }
                break;
            case R.id.searchView:
                searchView.setIconified(false);

                break;
            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                // This adapter is replaced right away by setData, which queries again and leaves
                // the list sorted by descending prod_id.
                adapter = new customAdapter(getApplicationContext(), db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1)));
                listview.setAdapter(adapter);
                listview.setScrollingCacheEnabled(false);

                setData();
                break;
            case R.id.txt_reset:
                // Clearing selected means the next apply queries without a category filter.
                chip_cloud_category.setMode(ChipCloud.Mode.NONE);
                chip_cloud_category.setMode(ChipCloud.Mode.MULTI);
                selected = "";
                break;
            case R.id.rl_add_to_cart:
                addtoCart();
                break;
            case R.id.txt_add_to_cart:
                addtoCart();
                break;

        }

    }

    /**
     * Moves the selected, available rows of the currently shown (possibly search-filtered) list
     * into itemslist, merging by prod_id as ll_apply does. It then always reloads the list with
     * setData and shows the number of distinct cart entries.
     */
    void addtoCart() {
        // isSelectEnable counts selected rows even if flagged not available, so a list whose only
        // selected rows are unavailable passes this check and adds nothing.
        if (adapter != null && adapter.isSelectEnable()) {
            if (itemslist.size() == 0) {
                for (ProductModel selectedModel : adapter.getAllModels()) {
                    if (selectedModel.isSelected() && !selectedModel.isProduct_not_avilable())
                        itemslist.add(selectedModel);
                }
            } else {
                for (ProductModel selectedModel : adapter.getAllModels()) {
                    if (selectedModel.isSelected() && !selectedModel.isProduct_not_avilable()) {
                        boolean check = false;
                        for (ProductModel productModel : itemslist) {
                            if (productModel.getProd_id() == selectedModel.getProd_id()) {
                                check = true;
                                productModel.setProd_no_of_qty(productModel.getProd_no_of_qty() + selectedModel.getProd_no_of_qty());
                                break;
                            }
                        }
                        if (!check) itemslist.add(selectedModel);

                    }
                }


            }
        } else {
            Toast.makeText(this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
        }
        setData();
        tv_count.setText(String.valueOf(itemslist.size()));

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
        if (ischecked) {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        } else {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above API level Q (29); older devices get the plain
        // context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Two lists are kept. models holds the rows shown now and is changed in place by search and
     * sorting. arraylist is a copy of the rows given to the constructor and is the source the
     * search filters from.
     */
    private class customAdapter extends BaseAdapter {
        List<ProductModel> models;
        ArrayList<ProductModel> arraylist;
        private LayoutInflater mInflater;
        ViewHolder holder;


        List<ProductModel> getAllModels() {
            return models;
        }

        /**
         * Clears the selected flag on every shown row and redraws.
         */
        void resetItems() {
            for (ProductModel p : models)
                p.setSelected(false);
            notifyDataSetChanged();
        }

        /**
         * Reads the activity's current adapter field, not necessarily this instance, and returns
         * true on the first selected model.
         */
        public boolean isSelectEnable() {
            for (ProductModel product : adapter.getAllModels()) {
                if (product.isSelected()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Sorts only models and leaves arraylist as it was, so a later search brings back the
         * original order.
         */
        void mFilterbyName(final boolean asc) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    public int compare(ProductModel o1, ProductModel o2) {
                        if (asc) {
                            return o1.getProd_name().compareTo(o2.getProd_name());
                        } else {
                            return o2.getProd_name().compareTo(o1.getProd_name());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        void mFilterbyPrice(final boolean asc) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    public int compare(ProductModel o1, ProductModel o2) {
                        if (asc) {
                            // Prices are compared exactly.
                            return Float.compare(o1.getProd_price(), o2.getProd_price());
                        } else {
                            return Float.compare(o2.getProd_price(), o1.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Rounds the price difference to an int, so prices within half a unit tie: 2.4 against 2.0
         * gives round(0.4) = 0.
         */
        void mFilterbyOffer(final boolean asc) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    public int compare(ProductModel o1, ProductModel o2) {
                        if (asc) {
                            return Math.round(o1.getProd_price() - o2.getProd_price());
                        } else {
                            return Math.round(o2.getProd_price() - o1.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        // Constructor
        public customAdapter(Context context, List<ProductModel> models) {
            // Stores the caller's list rather than copying it, so search and sorting also change
            // the caller's list.
            this.models = models;
            arraylist = new ArrayList<ProductModel>();
            this.arraylist.addAll(this.models);
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Clears the old list object before switching to the new one, which also empties any other
         * holder of that old list.
         */
        public void addModels(List<ProductModel> models) {
            this.models.clear();
            this.models = models;
            notifyDataSetChanged();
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
            // Returns the first index in models whose element equals this item, which is the
            // position unless an earlier element is equal.
            return models.indexOf(getItem(position));
        }

        /**
         * Gives each position its own view type so a recycled row only ever comes back for the
         * same position. ListView needs at least 1, hence the fallback for an empty list.
         */
        @Override
        public int getViewTypeCount() {
            if (getCount() == 0) return 1;
            else return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder is kept in an adapter-level field and reassigned on every call, not kept
            // per row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_shop_book_order, parent, false);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_minus = (TextView) convertView.findViewById(R.id.txt_minus);
                holder.txt_plus = (TextView) convertView.findViewById(R.id.txt_plus);
                holder.txt_value = (EditText) convertView.findViewById(R.id.txt_date);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.ll_offer = (LinearLayout) convertView.findViewById(R.id.ll_offer);
                holder.ll_qty = (LinearLayout) convertView.findViewById(R.id.ll_qty);
                holder.ib_add_order = (ImageButton) convertView.findViewById(R.id.add_order);
                holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
                holder.txt_min_qty = (TextView) convertView.findViewById(R.id.txt_min_qty);
                holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
                holder.txt_not_available = (TextView) convertView.findViewById(R.id.txt_not_available);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ProductModel model = getItem(position);
            if (model.isSelected()) {
                convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light));
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
            }

            holder.ck1.setFocusable(false);
            // Three row states. A selected but unavailable row is greyed, its checkbox disabled
            // and a not-available label shown. A selected available row shows the quantity
            // controls. An unselected row shows the add button.
            if (model.isSelected()) {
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
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(false);
                holder.ll_qty.setVisibility(View.GONE);
                holder.ib_add_order.setVisibility(View.VISIBLE);
            }
            holder.txt_subtitle.setText(MessageFormat.format("Pkg content: {0} {1}", model.getUom_qty(), model.getUom_name()));
            // For a row with no image, any pending load is cancelled and the image cleared so an
            // earlier picture does not stay.
            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                Picasso.with(getApplicationContext()).load(model.getProd_image()).placeholder(R.drawable.img_fullsize).into(holder.img_product);
            } else {
                Picasso.with(getApplicationContext()).cancelRequest(holder.img_product);
                holder.img_product.setImageDrawable(null);
            }
            // The old watcher must be removed before setText, or setting the text would fire it
            // and write this row's quantity into the model it was made for.
            if (holder.watcher != null) {
                holder.txt_value.removeTextChangedListener(holder.watcher);
            }
            holder.txt_value.setText(String.valueOf(model.getProd_no_of_qty()));

            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(NewFreeSampleActivity.this);
                    // An unavailable row cannot be selected; its checkbox is forced unchecked and
                    // made unclickable.
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();
                    } else {
                        holder.ck1.setChecked(false);
                        holder.ck1.setClickable(false);
                    }


                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(NewFreeSampleActivity.this);

                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();

                    }

                }
            });
            // Unlike the checkbox and row clicks, this toggles selection without checking
            // availability; it is hidden for any selected row.
            holder.ib_add_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            holder.txt_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity rises by 1 up to 99999 and falls by 1 down to 1; each step
                    // redraws and recounts.
                    if (model.getProd_no_of_qty() < 99999) {
                        model.setProd_no_of_qty(model.getProd_no_of_qty() + 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.txt_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (model.getProd_no_of_qty() > 1) {
                        model.setProd_no_of_qty(model.getProd_no_of_qty() - 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });
            holder.txt_name.setText(model.getProd_name());
            holder.txt_min_qty.setText("Min qty. " + String.valueOf(model.getProd_free_sample_min_qty()));
            holder.txt_price.setText(Utils.getFormattedCurrencyString(mPRefs, model.getProd_free_sample_price()));

            // The item count is recomputed on every row bind.
            doSubTotal();
            final EditText txt_value = holder.txt_value;
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is ignored. "0" shows an error and keeps the model's quantity.
                    // Any other text is parsed as the new quantity without redrawing the list.
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equalsIgnoreCase("0")) {
                            model.setProd_no_of_qty(Integer.parseInt(s.toString()));
                            doSubTotal();
                        } else {
                            txt_value.setError("Minimum Quantity 1");
                            model.setProd_no_of_qty(model.getProd_no_of_qty());
                            doSubTotal();
                        }
                    }


                }
            };
            holder.txt_value.addTextChangedListener(holder.watcher);
            return convertView;
        }

        /**
         * Rebuilds models from arraylist. Empty text restores every row; otherwise it keeps rows
         * whose name contains the text, with both lowercased in the default locale: "so" matches
         * "Soap".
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

    /**
     * Row views for both adapters; watcher is kept so it can be detached before the row is
     * rebound.
     */
    private class ViewHolder {
        TextView txt_name, txt_min_qty, txt_minus, txt_plus, txt_price, txt_subtitle, txt_not_available;
        CheckBox ck1;
        LinearLayout ll_offer, ll_qty;
        EditText txt_value;
        TextWatcher watcher;
        ImageButton ib_add_order;
        ImageView img_product;
    }

    /**
     * Lists product categories with a checkbox; tapping a row flips the model's selected flag and
     * the checkbox to match.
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

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.filter_representativeview, parent, false);
                holder = new ViewHolder();
                holder.txt_name = (TextView) convertView.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // The listener is cleared before setChecked so rebinding does not fire a listener
                // left over from the row's earlier use.
                holder.ck1.setOnCheckedChangeListener(null);
            }

            final ProductCategoryModel model = categoryList.get(position);
            holder.ck1.setFocusable(false);
            holder.txt_name.setText(model.getCat_name());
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
     * Counts the selected models in the shown list, unavailable ones included. The label is
     * singular for 0 or 1 and plural above 1, e.g. "0 Item", "1 Item", "3 Items".
     */
    void doSubTotal() {
        int value = 0;
        for (ProductModel p : adapter.getAllModels()) {
            if (p.isSelected()) {
                value = value + 1;
            }
        }
        txt_sub_total.setText(MessageFormat.format("{0} {1}", value, value > 1 ? "Items" : "Item"));
    }

    @Override
    public void onBackPressed() {
        // The leaving branch: if the stored visit count is 0 (absent reads as 1), it writes 0 back
        // and sets result 1 before finishing.
        if (flag[0] == 1) {
            if (mPRefs != null && mPRefs.getInt(Constants.Visit_Activity_Count, 1) == 0) {
                mPRefs.edit().putInt(Constants.Visit_Activity_Count, 0).commit();
                setResult(1);

                System.out.println("Set in SharePreferance Values FreeSample " + String.valueOf(mPRefs.getInt(Constants.Visit_Activity_Count, 1)));
            }
            super.onBackPressed();
            finish();

        } else {
            // The first back press only asks. "Yes" sets the flag and result 1, then calls
            // onBackPressed again, which now takes the leaving branch.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(NewFreeSampleActivity.this);
            builder1.setMessage("Do you want to exit the order?");
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            flag[0] = 1;
                            setResult(1);
                            onBackPressed();

                        }
                    });

            builder1.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();


        }
    }


}
