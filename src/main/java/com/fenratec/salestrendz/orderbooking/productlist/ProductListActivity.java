/*
 * Loads the catalogue from local SQLite tables through a small reflection-based row mapper and
 * hands it to a RecyclerView adapter, which gets the party's cart lines from ProductCardClass
 * after every load. Each search keystroke reloads from the database and filters the adapter. For
 * one product, funVariantDataset fills the right drawer with one chip row per attribute group.
 * funVariantUI turns the picked chips into a variant, shows its price and binds the quantity
 * fields, whose QtyWatchers write cases, units and total quantity into that variant. The footer
 * then saves it through addVariantToCart. vProduct and vModel are the state these drawer methods
 * share, and vModel stays null until a variant is resolved.
 */
package com.fenratec.salestrendz.orderbooking.productlist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.orderbooking.OrderCheckOutActivity;
import com.fenratec.salestrendz.orderbooking.ProductCardClass;
import com.fenratec.salestrendz.orderbooking.adapter_pack.Influted_FilterAdapter;
import com.fenratec.salestrendz.orderbooking.adapter_pack.ProductListViewAdapter;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Product catalogue for booking an order for the customer or supplier named in the "map" extra.
 * Rows are edited in place (cases, units, price) and written to that party's cart; a product's
 * variant box opens the right drawer, where attribute chips pick the variant to add. The cart
 * button goes on to OrderCheckOutActivity.
 */
public class ProductListActivity extends AppCompatActivity {

    /**
     * Intent extra "map"; the code reads user_id, user_type, user_name and selected_cust_type_id
     * from it and passes the whole map to ProductCardClass and to checkout.
     */
    public HashMap<String, String> hashMap;
    public ProductCardClass productCardClass;
    public NavigationView navigationView;
    public TextView mtv_MainSubtotal, tv_carviewcount;
    public View rel_product_variant, rl_category_filter;
    /**
     * Number of cart lines of the selected party, refreshed by UpdateProductCnt.
     */
    public int cardProductCount;

    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private DrawerLayout drawer_layout;
    private ProductListViewAdapter adapter;
    private LinearLayout variant_LinearLayout;
    /**
     * One adapter per chip row of the open drawer; funVariantDataset rebuilds it, funVariantUI
     * reads it to collect the picked chips and setUnSelectValues reads it to clear them.
     */
    private final List<Influted_FilterAdapter> adapterList = new ArrayList<>();
    /**
     * Backing list given to the adapter; it is filled once here, and later searches go through
     * adapter.filter instead.
     */
    private final ArrayList<Model_OW_PRODUCT> products = new ArrayList<>();
    private String selected_user_id, selected_user_type;
    /**
     * Variant resolved in the drawer. It is null until the picked chips match a variant, and the
     * watchers and addVariantToCart read it at the moment they run.
     */
    private Model_OW_Product_Variants vModel;
    private Model_OW_PRODUCT vProduct;
    /**
     * A single instance per field lets funVariantUI remove and re-add it, so each quantity view
     * holds it at most once however often the drawer is rebound.
     */
    private final QtyWatcher casesWatcher = new QtyWatcher(true);
    private final QtyWatcher unitsWatcher = new QtyWatcher(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        db = DatabaseHandler.getInstance(getApplicationContext());
        // The activity depends on this extra; every later read of hashMap assumes it is present.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");
        productCardClass = new ProductCardClass(this, mPRefs, db, hashMap);

        ((TextView) findViewById(R.id.txt_subtitle)).setText(hashMap.get("user_name"));
        mtv_MainSubtotal = findViewById(R.id.txt_main_subtotal);
        tv_carviewcount = findViewById(R.id.tv_carviewcount);
        drawer_layout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.right_drawer);
        rel_product_variant = navigationView.findViewById(R.id.rel_product_variant);
        rl_category_filter = navigationView.findViewById(R.id.rl_category_filter);
        variant_LinearLayout = navigationView.findViewById(R.id.variant_LinearLayout);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.linear_cardView).setOnClickListener(v -> {
            startActivity(new Intent(ProductListActivity.this, OrderCheckOutActivity.class)
                    .putExtra("Cust_id", selected_user_id).putExtra("map", hashMap)
                    .putExtra("user_name", hashMap.get("user_name")));
            // Finishing here takes the catalogue off the back stack, so going back from checkout
            // does not land on it.
            finish();
        });
        navigationView.findViewById(R.id.rr_footer).setOnClickListener(v -> addVariantToCart());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With empty search text the pattern becomes "%%", which matches every product whose name
        // is not null.
        products.addAll(loadProducts(""));
        adapter = new ProductListViewAdapter(this, products, mPRefs, productCardClass, selected_user_id, db);
        recyclerView.setAdapter(adapter);
        adapter.funupdateFromCard(productCardClass.funALLGetCardList(selected_user_id));

        ((SearchView) findViewById(R.id.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView; filtering already happens on
                // each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change reruns the full database load with the new text, then hands the
                // party's cart lines to the adapter again for the freshly built models.
                adapter.filter(loadProducts(newText));
                adapter.funupdateFromCard(productCardClass.funALLGetCardList(selected_user_id));
                return false;
            }
        });
        UpdateProductCnt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on every return to the screen, so cart changes made elsewhere show up.
        UpdateProductCnt();
    }

    /**
     * The synced catalogue (ow_* tables) whose name matches the search text, each product with its
     * variants and their prices from the price lists linked to the party's type; without such a
     * link every price list of the variant is offered.
     */
    private ArrayList<Model_OW_PRODUCT> loadProducts(String search) {
        SQLiteDatabase sql = db.getReadableDatabase();
        List<String> priceLists = new ArrayList<>();
        // String.valueOf turns a missing type id into the text "null", which is bound as a normal
        // argument; if no row matches, priceLists stays empty and the price filter below is
        // skipped.
        try (Cursor c = sql.rawQuery("SELECT price_list_master_id FROM ow_pricelist_cust_sup_type WHERE cust_sup_type_id=?",
                new String[]{String.valueOf(hashMap.get("selected_cust_type_id"))})) {
            while (c.moveToNext()) {
                priceLists.add(c.getString(0));
            }
        }
        ArrayList<Model_OW_PRODUCT> list = new ArrayList<>();
        // The search text is a bound argument wrapped in %, so "tea" also finds "Green Tea",
        // because SQLite's LIKE ignores case for ASCII letters; a % or _ typed by the user also
        // acts as a wildcard.
        for (Model_OW_PRODUCT product : rows(sql, Model_OW_PRODUCT.class, "SELECT * FROM ow_product WHERE product_name LIKE ? ORDER BY product_name COLLATE NOCASE", "%" + search + "%")) {
            // One query per product and one more per variant, so the load cost grows with the
            // catalogue size.
            List<Model_OW_Product_Variants> variants = rows(sql, Model_OW_Product_Variants.class, "SELECT * FROM ow_product_variants WHERE product_id=?", String.valueOf(product.getProduct_id()));
            for (Model_OW_Product_Variants variant : variants) {
                List<Model_OW_Product_PriceList> prices = new ArrayList<>();
                for (Model_OW_Product_PriceList price : rows(sql, Model_OW_Product_PriceList.class, "SELECT * FROM ow_product_pricelist WHERE pp_product_variant_id=?", String.valueOf(variant.getProduct_variant_id()))) {
                    // Example: with priceLists ["3","5"], a price row with pp_pricelist_id 4 is
                    // dropped and one with 5 is kept; with an empty list every row is kept.
                    if (priceLists.isEmpty() || priceLists.contains(String.valueOf(price.getPp_pricelist_id()))) {
                        prices.add(price);
                    }
                }
                variant.setProduct_priceLists(prices);
            }
            // Products with no variant are left out, so every listed product has at least one
            // variant for the drawer.
            if (!variants.isEmpty()) {
                product.setProd_variants(variants);
                list.add(product);
            }
        }
        return list;
    }

    /**
     * Each row into a new model: every column into the plain field of the same name.
     */
    private static <T> List<T> rows(SQLiteDatabase sql, Class<T> model, String query, String... args) {
        List<T> list = new ArrayList<>();
        try (Cursor c = sql.rawQuery(query, args)) {
            while (c.moveToNext()) {
                // Each model needs a no-argument constructor; a missing or failing one ends up as
                // an IllegalStateException from the catch below.
                T item = model.getDeclaredConstructor().newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Column names are matched to fields without regard to case, and a column with
                    // no matching field is skipped.
                    Field f = field(model, c.getColumnName(i));
                    // A NULL column leaves the field at its Java default: 0, false or null.
                    if (f == null || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    // Only int, double, boolean and String fields, plus their boxed forms, are
                    // filled, and fields of any other type keep their default. Booleans are stored
                    // as integers, with any nonzero value read as true.
                    if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
                    else if (t == double.class || t == Double.class) f.set(item, c.getDouble(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(item, c.getInt(i) != 0);
                    else if (t == String.class) f.set(item, c.getString(i));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so one bad model class stops the whole
            // load instead of giving a partial list.
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * Returns the first non-static field declared on the class itself whose name matches ignoring
     * case, and null if none does; inherited fields are never searched. setAccessible lets rows
     * write private fields. The field list is scanned again for every column of every row.
     */
    private static Field field(Class<?> model, String name) {
        for (Field f : model.getDeclaredFields()) {
            if (f.getName().equalsIgnoreCase(name) && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                return f;
            }
        }
        return null;
    }

    /**
     * Shows the number of cart lines of the selected party.
     */
    public void UpdateProductCnt() {
        List<Model_Add_Cart> cart = productCardClass.funALLGetCardList(selected_user_id);
        // A null cart counts as zero lines.
        cardProductCount = cart == null ? 0 : cart.size();
        // Example: three cart lines show "3 Item" here and "3 Items" on the cart button.
        mtv_MainSubtotal.setText(cardProductCount + " Item");
        tv_carviewcount.setText(cardProductCount + " Items");
    }

    /**
     * A picked product's image flies to the cart button.
     */
    public void makeFlyAnimation(ImageView targetView) {
        int[] from = new int[2];
        int[] to = new int[2];
        // Both positions are in window coordinates, so their difference is the offset to travel.
        // Example: from (100, 800) to (900, 60) gives translationX 800 and translationY -740.
        targetView.getLocationInWindow(from);
        tv_carviewcount.getLocationInWindow(to);
        targetView.animate().translationX(to[0] - from[0]).translationY(to[1] - from[1]).scaleX(0.2f).scaleY(0.2f)
                .setDuration(400).withEndAction(() -> {
                    targetView.setTranslationX(0);
                    targetView.setTranslationY(0);
                    targetView.setScaleX(1);
                    targetView.setScaleY(1);
                }).start();
    }

    /**
     * Opens the drawer with one chip row per attribute (size, colour, ...) of the product's
     * variants.
     */
    public void funVariantDataset(Model_OW_PRODUCT model, ImageView img_product, TextView tv_discount_percentage) {
        vProduct = model;
        // Dropping the last resolved variant makes the footer refuse until the new product's chips
        // match a variant.
        vModel = null;
        adapterList.clear();
        variant_LinearLayout.removeAllViews();
        ((TextView) navigationView.findViewById(R.id.tv_product_name)).setText(model.getProduct_name());
        // The no-record view stays up until funVariantUI finds a variant.
        navigationView.findViewById(R.id.rel_norecordview).setVisibility(View.VISIBLE);
        navigationView.findViewById(R.id.linear_showPrice).setVisibility(View.GONE);

        List<String> ids = new ArrayList<>();
        for (Model_OW_Product_Variants variants : model.getProd_variants()) {
            ids.add(String.valueOf(variants.getProduct_variant_id()));
        }
        // Variant ids 11 and 12 give the text "(11,12)".
        String strign = "(" + android.text.TextUtils.join(",", ids) + ")";
        // LinkedHashMap keeps groups in the order their first rows arrive, so the chip rows appear
        // in that order, one per master name.
        Map<String, List<Model_OW_Product_Attributes>> groups = new LinkedHashMap<>();
        for (Model_OW_Product_Attributes attributes : db.get_OW_Product_Attributenew(strign, model.getProduct_id())) {
            List<Model_OW_Product_Attributes> group = groups.get(attributes.getMasterName());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(attributes.getMasterName(), group);
            }
            group.add(attributes);
        }
        for (Map.Entry<String, List<Model_OW_Product_Attributes>> entry : groups.entrySet()) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.influted_recyview_variant, null, false);
            ((TextView) linearLayout.findViewById(R.id.txt_title)).setText(entry.getKey());
            RecyclerView recyclerView = linearLayout.findViewById(R.id.recyview_sizeList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            Influted_FilterAdapter sizeAdapter = new Influted_FilterAdapter(this, entry.getValue(), model, tv_discount_percentage);
            recyclerView.setAdapter(sizeAdapter);
            adapterList.add(sizeAdapter);
            variant_LinearLayout.addView(linearLayout);
        }
        // The drawer opens only after all chip rows are added.
        drawer_layout.openDrawer(navigationView);
    }

    /**
     * Clears the chips picked in the drawer.
     */
    public void setUnSelectValues() {
        // Resets every chip in every row and redraws each row; vModel and the price fields are
        // left as they are.
        for (Influted_FilterAdapter filterAdapter : adapterList) {
            for (Model_OW_Product_Attributes attributes : filterAdapter.listdata) {
                attributes.setSelect(false);
            }
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the variant whose attributes match the picked chips and shows its price and quantity
     * fields; with no match the no-record view stays.
     */
    public void funVariantUI(Model_OW_Product_Attributes attributes, Model_OW_PRODUCT model, List<Model_OW_Product_Attributes> dataList, int value, boolean check, TextView tv_discount_percentage) {
        // TreeSet sorts the values and drops duplicates, so the same value picked in two rows is
        // listed once.
        Set<String> picked = new TreeSet<>();
        for (Influted_FilterAdapter filterAdapter : adapterList) {
            for (Model_OW_Product_Attributes item : filterAdapter.listdata) {
                if (item.getSelect()) {
                    // sqlEscapeString wraps each value in single quotes and doubles any quote
                    // inside it; for example, Red becomes 'Red'.
                    picked.add(DatabaseUtils.sqlEscapeString(String.valueOf(item.getPa_attribute_value())));
                }
            }
        }
        if (!picked.isEmpty()) {
            // TreeSet.toString gives "['L', 'Red']", and swapping the brackets gives "('L',
            // 'Red')".
            String strign = picked.toString().replace("[", "(").replace("]", ")");
            List<Model_OW_Product_Attributes> list = db.get_OW_Product_selectAttribute(strign, model.getProduct_id());
            if (list != null && list.size() > 0) {
                // The first matching row's variant id replaces value; with no chips picked or no
                // match, the value passed in is used.
                value = list.get(0).getPa_product_variantId();
            }
        }
        vProduct = model;
        vModel = null;
        // The loop does not stop at a match, so if two variants share an id the later one wins.
        for (Model_OW_Product_Variants variants : model.getProd_variants()) {
            if (variants.getProduct_variant_id() == value) {
                vModel = variants;
            }
        }
        boolean found = vModel != null;
        navigationView.findViewById(R.id.rel_norecordview).setVisibility(found ? View.GONE : View.VISIBLE);
        navigationView.findViewById(R.id.linear_showPrice).setVisibility(found ? View.VISIBLE : View.GONE);
        if (!found) {
            return;
        }
        // A null or non-positive selling price gets a default: the first allowed price-list price,
        // or else the variant's own price. Example: price lists of 120.0 and 110.0 give 120.0.
        if (vModel.getSelect_selling_price() == null || vModel.getSelect_selling_price() <= 0) {
            boolean hasPriceList = vModel.getProduct_priceLists() != null && vModel.getProduct_priceLists().size() > 0;
            vModel.setSelect_selling_price(hasPriceList ? vModel.getProduct_priceLists().get(0).getPp_price() : vModel.getPrice());
        }
        ((TextView) navigationView.findViewById(R.id.txt_mrp_price)).setText(String.valueOf(vModel.getMrp()));
        ((TextView) navigationView.findViewById(R.id.txt_selling_price)).setText(String.format("%.2f", vModel.getSelect_selling_price()));
        final TextView cases = navigationView.findViewById(R.id.txt_cases_qty);
        final TextView units = navigationView.findViewById(R.id.txt_units_qty);
        // If watchers from an earlier call are still attached, this setText already fires them;
        // they write the new variant's own values back and recompute its total.
        cases.setText(String.valueOf(vModel.getSelect_cases()));
        units.setText(String.valueOf(vModel.getSelect_unit()));
        // The buttons only change the text, and the QtyWatcher then stores the number. Minus stops
        // at 0, so 0 stays 0. The lambdas read vModel when clicked, so they always act on the
        // current variant.
        navigationView.findViewById(R.id.txt_cases_plus).setOnClickListener(v -> cases.setText(String.valueOf(vModel.getSelect_cases() + 1)));
        navigationView.findViewById(R.id.txt_cases_minus).setOnClickListener(v -> cases.setText(String.valueOf(Math.max(0, vModel.getSelect_cases() - 1))));
        navigationView.findViewById(R.id.txt_units_plus).setOnClickListener(v -> units.setText(String.valueOf(vModel.getSelect_unit() + 1)));
        navigationView.findViewById(R.id.txt_units_minus).setOnClickListener(v -> units.setText(String.valueOf(Math.max(0, vModel.getSelect_unit() - 1))));
        // Removing before adding keeps exactly one copy of each watcher on each field across
        // repeated calls.
        cases.removeTextChangedListener(casesWatcher);
        cases.addTextChangedListener(casesWatcher);
        units.removeTextChangedListener(unitsWatcher);
        units.addTextChangedListener(unitsWatcher);
    }

    /**
     * Writes a quantity view's number into vModel's cases or units and then recomputes the total,
     * so vModel has to be set before the text changes.
     */
    private class QtyWatcher implements android.text.TextWatcher {
        private final boolean isCases;

        QtyWatcher(boolean isCases) {
            this.isCases = isCases;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable editable) {
            // Empty text counts as 0; any other text must parse as an int.
            int n = editable.toString().isEmpty() ? 0 : Integer.parseInt(editable.toString());
            if (isCases) {
                vModel.setSelect_cases(n);
            } else {
                vModel.setSelect_unit(n);
            }
            // Example: 2 cases at 12 units per case plus 5 loose units gives a quantity of 29.
            vModel.setSelect_qty(vModel.getSelect_cases() * vModel.getUnit_per_cases() + vModel.getSelect_unit());
        }
    }

    /**
     * Writes the variant picked in the drawer to the cart, or updates its cart line.
     */
    private void addVariantToCart() {
        if (vModel == null) {
            Toast.makeText(this, "Please select product", Toast.LENGTH_SHORT).show();
            return;
        }
        // A zero quantity is always rejected, and so is one below min_qty; for example, min_qty 6
        // with quantity 4 is refused. The message shows at least 1 even when min_qty is 0.
        if (vModel.getSelect_qty() == 0 || vModel.getSelect_qty() < vModel.getMin_qty()) {
            Toast.makeText(this, "Minimum quantity is " + Math.max(1, vModel.getMin_qty()), Toast.LENGTH_SHORT).show();
            return;
        }
        vModel.setSelect(true);
        vProduct.setSelected(true);
        // If productCardClass reports the variant's cart_id as already present, that line is
        // updated; otherwise a new line is added for the party.
        if (productCardClass.funCheckCardID(vModel.getCart_id())) {
            productCardClass.UpdateRecords(vModel, vProduct);
            Toast.makeText(this, "Product updated", Toast.LENGTH_SHORT).show();
        } else {
            productCardClass.funAddvariantCard(vModel, selected_user_id);
            Toast.makeText(this, "Product added", Toast.LENGTH_SHORT).show();
        }
        // The count and the list rows are refreshed from the cart before the drawer closes.
        UpdateProductCnt();
        adapter.funupdateFromCard(productCardClass.funALLGetCardList(selected_user_id));
        drawer_layout.closeDrawer(navigationView);
    }
}
