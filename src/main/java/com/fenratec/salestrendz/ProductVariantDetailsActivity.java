/*
 * Shows one product for order booking and lets the user pick a variant, a supplier, a quantity and
 * a selling price, then puts that variant into the cart. onCreate reads a string map and a
 * serialized product from the Intent and shows the header and images. A no-op AsyncTask then
 * builds one horizontal selector section per attribute master name from database rows.
 * funVariantUI turns the values selected across every section adapter into a variant id and hands
 * that variant to UpdateTextValues, which binds the price and quantity views, replaces its three
 * text watchers and ends in setSubDealers, which records the variant in vModel. The watchers and
 * plus/minus buttons share vModel's select_* fields and three flags passed to Utils.fungetSlabs,
 * so setting a flag before or after a setText decides the price that results.
 */
package com.fenratec.salestrendz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.orderbooking.DotIndicatorPagerAdapter;
import com.fenratec.salestrendz.orderbooking.OrderCheckOutActivity;
import com.fenratec.salestrendz.orderbooking.ProductCardClass;
import com.fenratec.salestrendz.orderbooking.SubDealersListActivity;
import com.fenratec.salestrendz.orderbooking.ZoomOutPageTransformer;
import com.fenratec.salestrendz.orderbooking.adapter_pack.Influted_FilterAdapter;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Inventory;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Works from the Intent's "map" extra (customer id, type and name, and a supplier name when
 * present) and its "modelData" product. After onCreate the code changes that product's variant
 * objects in place, and addtoCard hands those same variant objects to the cart helper.
 */
public class ProductVariantDetailsActivity extends AppCompatActivity {
    /**
     * Default shared preferences, read for USER_ID, COMPANY_ID, the MRP label text and
     * USER_TYPE_ID, which decides whether the selling price can be edited.
     */
    private SharedPreferences mPRefs;
    /**
     * Copied from the map's user_id and user_type. selected_user_id goes through Integer.parseInt
     * for the sub-dealer and supplier queries, so it must hold a decimal integer.
     */
    String selected_user_id, selected_user_type;
    /**
     * The product from the "modelData" extra; when that extra is absent no images, selectors or
     * price views are set up and only the header is filled.
     */
    private Model_OW_PRODUCT model_ow_product;
    DatabaseHandler db;
    LinearLayout variant_LinearLayout,linear_save;
    /**
     * Variant bound most recently by setSubDealers, which is the last one passed through
     * UpdateTextValues; onResume reuses it to reload sub-dealer totals.
     */
    Model_OW_Product_Variants vModel;
    public Gson gson = new GsonBuilder().create();
    /**
     * Attribute id to variant-id list, filled by checkSelectedAttributePrice. As a field it keeps
     * entries from earlier calls, and those entries take part in the duplicate pruning there.
     */
    Map<Integer, List<Integer>> map = new HashMap<>();
    /**
     * The Intent's string map. Supplier selection writes supplier_name and supplier_id into it,
     * and the checkout launch in setHeader passes this same map on, so a supplier picked here goes
     * with it.
     */
    private HashMap<String, String> hashMap;
    private String user_id;
    private String comp_id;
    private TextView tv_per_cases_qty;
    private TextView tv_mrp_title;
    TextView tv_subDealers;
    TextView tv_tones, tv_save_percentage;
    /**
     * Product and variant ids of vModel, set in setSubDealers and sent to SubDealersListActivity
     * as product_id and variant_id.
     */
    int selectproduct_id, selectvariant_id;
    /**
     * Last supplier picked in either supplier dialog; getSupplierInventory shows asign_sup_name in
     * the supplier label.
     */
    private int asign_sup_id;
    private String asign_sup_name;
    LinearLayout mlinearLayout_priceCalulation;
    private TextView txt_product_mrp_price;
    /**
     * One adapter per attribute section, appended in funaddRecyview; funVariantUI reads the select
     * flag of every row in each adapter's listdata.
     */
    ArrayList<Influted_FilterAdapter> adapterList = new ArrayList<>();
    private TextView vari_tv_variant_sup_name;
    /**
     * Raised when a sub-dealer screen is opened from here; onResume lowers it and reloads the
     * sub-dealer rows and tonnes for vModel.
     */
    boolean issecondFlag = false;
    /**
     * Reset to an empty list each time the attribute sections are built.
     */
    public List<Integer> selectValueAttri = null;
    /**
     * Both go to Utils.fungetSlabs. firstTimeFlag is true only while a variant shown without a
     * saved price has not had its price field touched; ontouchSelling turns true on a touch of the
     * price field and false on every rebind in UpdateTextValues.
     */
    boolean firstTimeFlag = false, ontouchSelling = false;
    /**
     * Cart and saving views shared by setHeader, onResume, addtoCard and the price watcher;
     * vari_txt_units_qty is reassigned by setSubDealers to the units field of the current bind.
     */
    TextView txt_save_mrp_price, tv_carviewcount, vari_txt_units_qty;
    /**
     * Cart helper built in onCreate from the preferences, database and map; onResume counts its
     * entries and addtoCard adds or updates through it.
     */
    private ProductCardClass productCardClass;
    /**
     * Unit name of vModel, used with the product weight to turn the sub-dealer quantity sum into
     * the tonnes label.
     */
    String uomName;
    /**
     * Passed to Utils.fungetSlabs: set false when UpdateTextValues binds a variant, and true by
     * every price, units and cases plus/minus button.
     */
    boolean saleingPriceFlag;
    /**
     * Kept so each rebind in UpdateTextValues can remove the previous watcher before adding a new
     * one; otherwise watchers of older variants would keep firing on the same fields and write
     * into those variants.
     */
    private TextWatcher unitsQtyWatcher, casesQtyWatcher, sellingPriceWatcher;

    /**
     * Binds the cart and saving views and wires the back and cart buttons. It must run after
     * hashMap is read, since the subtitle comes from the map.
     */
    private void setHeader() {
        TextView subtitle = findViewById(R.id.txt_subtitle);
        subtitle.setText("Book Order");

        txt_save_mrp_price = findViewById(R.id.txt_save_mrp_price);
        tv_save_percentage = findViewById(R.id.tv_save_percentage);
        tv_carviewcount = findViewById(R.id.tv_carviewcount);
        subtitle = findViewById(R.id.txt_subtitle);
        linear_save = findViewById(R.id.linear_save);
        // Replaces the "Book Order" text set above with the customer's user_name from the map.
        subtitle.setText(hashMap.get("user_name"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.linear_cardView).setVisibility(View.VISIBLE);
        findViewById(R.id.linear_cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an "order_id" extra the checkout starts without FLAG_ACTIVITY_SINGLE_TOP;
                // both cases use NEW_TASK and CLEAR_TOP. The map, with any supplier written into
                // it here, goes along, and this screen finishes right after the launch.
                startActivityForResult(new Intent(ProductVariantDetailsActivity.this, OrderCheckOutActivity.class).setFlags(getIntent().hasExtra("order_id") ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Cust_id", selected_user_id).putExtra("map", hashMap).putExtra("select_user_type", selected_user_type), 2);
                finish();
            }
        });
    }

    /**
     * Runs after onCreate on every return to this screen, so productCardClass is built by then;
     * the cart count label is re-read from it on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<Model_Add_Cart> model_add_carts = productCardClass.funALLGetCardList(selected_user_id);
        if (model_add_carts != null) {
            int count = model_add_carts.size();
            tv_carviewcount.setText(String.valueOf(count) + " Items");
        }
        // issecondFlag is only raised by listeners that setSubDealers installs, so vModel and
        // vari_txt_units_qty are already set whenever this branch runs.
        if (issecondFlag) {
            issecondFlag = false;
            setSubDealers(vModel, vari_txt_units_qty);
        }
        Utils.hideKeyboard(this);
    }

    /**
     * Order matters: preferences and database first, then the map, which setHeader and
     * ProductCardClass need, then images and product views. A missing "map" extra leaves hashMap
     * null and the user_id read throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_variant_details);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        db = DatabaseHandler.getInstance(getApplicationContext());
        mlinearLayout_priceCalulation = (LinearLayout) findViewById(R.id.linearLayout_priceCalulation);
        variant_LinearLayout = (LinearLayout) findViewById(R.id.variant_LinearLayout);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        tv_per_cases_qty = findViewById(R.id.tv_per_cases_qty);
        tv_mrp_title = findViewById(R.id.tv_mrp_title);

        // The MRP label text comes from preferences and defaults to "MRP".
        tv_mrp_title.setText(mPRefs.getString("PREF_PRODUCT_MRP", "MRP"));

        tv_subDealers = findViewById(R.id.tv_subDealers);
        tv_tones = findViewById(R.id.tv_tones);
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");

        productCardClass = new ProductCardClass(this, mPRefs, db, hashMap);

        setHeader();
        // Without product data nothing below the header is filled and the progress bar is never
        // shown.
        if (getIntent().getSerializableExtra("modelData") != null) {
            model_ow_product = (Model_OW_PRODUCT) getIntent().getSerializableExtra("modelData");
            if (model_ow_product != null) {
                setImageViewPager();
                init(model_ow_product);
            }
        }
    }

    /**
     * Fills the name, SKU, HSN and saving line from the first price list of the first variant, so
     * the product needs at least one variant with one price list or get(0) throws.
     * setSelected(true) lets the two views scroll when their layout uses marquee ellipsizing. The
     * attribute sections are then built through setDataAsycTask.
     */
    private void init(final Model_OW_PRODUCT model_ow_product) {
        ((TextView) findViewById(R.id.tv_product_name)).setText(model_ow_product.getProduct_name());
        ((TextView) findViewById(R.id.tv_skuvalues)).setText(model_ow_product.getSku());
        ((TextView) findViewById(R.id.tv_hsnvalues)).setText(model_ow_product.getHsn());
        ((TextView) findViewById(R.id.tv_skuvalues)).setSelected(true);
        ((TextView) findViewById(R.id.tv_product_name)).setSelected(true);
        ((TextView) findViewById(R.id.txt_save_mrp_price)).setText("" + model_ow_product.getProd_variants().get(0).getProduct_priceLists().get(0).getPp_mrp());

        ((TextView) findViewById(R.id.tv_save_percentage)).setText("You Save (" + model_ow_product.getProd_variants().get(0).getProduct_priceLists().get(0).getSaved_percentage() + " % )");

        // The AsyncTask does no background work; it shows the progress bar first and builds the
        // sections in onPostExecute on the main thread.
        setDataAsycTask setDataAsycTask = new setDataAsycTask(model_ow_product);
        setDataAsycTask.execute();

        // The price panel stays hidden until funVariantUI resolves a variant and UpdateTextValues
        // shows it.
        mlinearLayout_priceCalulation.setVisibility(View.GONE);
    }


    /**
     * Makes vModel2 the current variant, loads its sub-dealer order rows for this user, company,
     * customer, product and variant, stores them on the variant and shows their count and quantity
     * total in tonnes. Its two click listeners open the sub-dealer list and raise issecondFlag so
     * onResume repeats this call.
     */
    private void setSubDealers(Model_OW_Product_Variants vModel2, TextView vari_txt_units_qty1) {
        vModel = vModel2;
        selectproduct_id = vModel.getProduct_id();
        selectvariant_id = vModel.getProduct_variant_id();
        vari_txt_units_qty = vari_txt_units_qty1;
        uomName = vModel.getUom_name();
        tv_subDealers.setText("Sub Dealers ");

        // When the variant has sub-dealer rows, the units field is reset to 0. The rows, or none,
        // are stored on the variant either way.
        List<SubDealerModel> model = db.getSubDealerOrder(user_id, comp_id, selectvariant_id, Integer.parseInt(selected_user_id), selectproduct_id);
        if (model != null && model.size() > 0) {
            vari_txt_units_qty.setText("0");
        }
        vModel.setSubDealerModelList(model);
        // Sum of the rows' quantities; with no rows it stays 0.0, and rows of 10 and 2.5 give
        // 12.5.
        Double d = 0.0;
        tv_subDealers.setText("Sub Dealers " + model.size());
        for (SubDealerModel subDealerModel : model) {
            d += subDealerModel.getQty();
        }

        // Utils.getTonnesFromKg builds the label from the sum, the product's weight string and the
        // variant's unit name.
        tv_tones.setText(Utils.getTonnesFromKg(d, model_ow_product.getWeight(), uomName));
        tv_subDealers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the first variant's unit name as "Uom" rather than vModel's, plus the map
                // as read from the Intent.
                startActivity(new Intent(ProductVariantDetailsActivity.this, SubDealersListActivity.class).putExtra("product_id", selectproduct_id).putExtra("variant_id", selectvariant_id).putExtra("weight", model_ow_product.getWeight()).putExtra("Uom", model_ow_product.getProd_variants().get(0).getUom_name()).putExtra("map", getIntent().getSerializableExtra("map")).putExtra("selected_user_id", selected_user_id));
                // Raised after the launch so onResume re-reads the rows from the database when
                // this screen comes back.
                issecondFlag = true;
            }
        });
        tv_tones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same screen as the sub-dealer label, but with "Uom" fixed to "Unit".
                startActivity(new Intent(ProductVariantDetailsActivity.this, SubDealersListActivity.class).putExtra("product_id", selectproduct_id).putExtra("variant_id", selectvariant_id).putExtra("weight", model_ow_product.getWeight()).putExtra("Uom", "Unit").putExtra("map", getIntent().getSerializableExtra("map")).putExtra("selected_user_id", selected_user_id));
                issecondFlag = true;
            }
        });
    }

    /**
     * Loads the attribute rows of all the product's variants, groups them by master name into the
     * product's newProduct map and builds one selector section per group. It empties the section
     * container first; setDataAsycTask.onPostExecute calls it.
     */
    public void funVariantDataset(Model_OW_PRODUCT model_ow_product) {
        variant_LinearLayout.removeAllViews();
        List<Integer> variantList = new ArrayList<Integer>();
        Integer temp[] = new Integer[model_ow_product.getProd_variants().size()];
        int index = 0;
        String strign = "";
        // builds an SQL id list like "(1,2,3)" from the variant ids
        for (Model_OW_Product_Variants variants : model_ow_product.getProd_variants()) {
            variantList.add(variants.getProduct_variant_id());
            // Branches by position: ids 4, 8 and 15 give "(4", then "(4,8", then "(4,8,15)"; a
            // lone variant 4 gives "(4)". With no variants the string stays empty.
            if (index == 0 && model_ow_product.getProd_variants().size() == 1) {
                strign = "(" + variants.getProduct_variant_id() + ")";
            } else if (index == 0) {
                strign = "(" + variants.getProduct_variant_id();
            } else if (index == model_ow_product.getProd_variants().size() - 1) {
                strign = strign + "," + variants.getProduct_variant_id() + ")";
            } else {
                strign = strign + "," + variants.getProduct_variant_id();
            }

            temp[index++] = variants.getProduct_variant_id();
        }
        System.out.println("Strign Con " + strign);
        System.out.println("Strign Consdsa " + temp.toString());

        // Queried with the id list and product id; list.size() is read right away, so a list,
        // possibly empty, is expected back.
        List<Model_OW_Product_Attributes> list = db.get_OW_Product_Attributenew(strign, model_ow_product.getProduct_id());
        System.out.println("List Size@@  " + String.valueOf(list.size()));
        Map<String, List<Model_OW_Product_Attributes>> hashMap = new HashMap<>();
        // Distinct master names. HashSet compares case-sensitively while the grouping below uses
        // equalsIgnoreCase, so "Size" and "size" become two keys that each collect the rows of
        // both spellings.
        Set<String> masterSet = new HashSet<>();

        for (Model_OW_Product_Attributes attributes : list) {
            masterSet.add(attributes.getMasterName());

        }
        // For each name every row is scanned; a row whose master name is null skips the comparison
        // and joins the group being built.
        for (String masterName : masterSet) {

            List<Model_OW_Product_Attributes> add = null;
            for (Model_OW_Product_Attributes attributes : list) {
                if (attributes.getMasterName() != null) {
                    if (!masterName.equalsIgnoreCase(attributes.getMasterName())) {
                        continue;
                    }
                }

                // The list is created and put on the first match; putting the same list again on
                // later matches leaves the map unchanged.
                if (add == null) {
                    add = new ArrayList<Model_OW_Product_Attributes>();
                    add.add(attributes);
                    hashMap.put(masterName, add);
                } else {
                    add.add(attributes);
                    hashMap.put(masterName, add);
                }
            }
        }

        // These JSON conversions feed only the log and console.
        JsonObject jsonpObject = gson.toJsonTree(hashMap).getAsJsonObject();
        Log.d("ArrayList BAla ", String.valueOf(gson.toJsonTree(hashMap).getAsJsonObject()));
        Log.d("ArrayList BABABBA ", String.valueOf(jsonpObject));
        System.out.println("Lll " + jsonpObject.toString());

        // funaddRecyview reads the grouping back through getNewProduct, so it has to be stored
        // before that call.
        model_ow_product.setNewProduct(hashMap);
        JsonObject jsonpObject1 = gson.toJsonTree(model_ow_product).getAsJsonObject();
        Log.d("wewwewe ", jsonpObject1.toString());
        funaddRecyview(model_ow_product);
    }

    /**
     * For each master-name group, inflates a section titled with the name and a horizontal
     * RecyclerView whose adapter gets the group's rows and the product. Section order follows the
     * iteration order of the map from getNewProduct.
     */
    private void funaddRecyview(Model_OW_PRODUCT model_ow_product) {
        Map<String, List<Model_OW_Product_Attributes>> hashMap = new HashMap<>();
        selectValueAttri = new ArrayList<>();
        for (Map.Entry<String, List<Model_OW_Product_Attributes>> entry : model_ow_product.getNewProduct().entrySet()) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.influted_recyview_variant, null, false);
            ((TextView) linearLayout.findViewById(R.id.txt_title)).setText(entry.getKey());
            RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyview_sizeList);
            recyclerView.setLayoutManager(new LinearLayoutManager(ProductVariantDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
            Influted_FilterAdapter sizeAdapter = new Influted_FilterAdapter(ProductVariantDetailsActivity.this, entry.getValue(), model_ow_product, null);
            recyclerView.setAdapter(sizeAdapter);
            // Kept so funVariantUI can read each section's selected rows.
            adapterList.add(sizeAdapter);
            variant_LinearLayout.addView(linearLayout);
        }
    }

    /**
     * Shows the variant's comma-separated images in the pager, splitting on commas with
     * surrounding spaces trimmed: "a.jpg , b.jpg" gives "a.jpg" and "b.jpg". An empty string falls
     * back to the default image; a null string leaves what is on screen, such as images set by
     * setImageViewPager.
     */
    private void setVariantImages(Model_OW_Product_Variants vModel) {
        if (vModel.getImages_string() != null) {
            findViewById(R.id.imamgeView_defalut).setVisibility(View.GONE);
            findViewById(R.id.linear_imageViewPager).setVisibility(View.VISIBLE);
            String imageString = vModel.getImages_string();
            System.out.println("String details " + imageString);
            if (imageString != null && !imageString.equalsIgnoreCase("") && !imageString.isEmpty()) {

                List<String> imageList = Arrays.asList(imageString.split("\\s*,\\s*"));
                SpringDotsIndicator dotsIndicator = (SpringDotsIndicator) findViewById(R.id.spring_dots_indicator);
                ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
                DotIndicatorPagerAdapter adapter1 = new DotIndicatorPagerAdapter(this, imageList);
                viewPager.setAdapter(adapter1);
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                dotsIndicator.setViewPager(viewPager);

            } else {
                findViewById(R.id.imamgeView_defalut).setVisibility(View.VISIBLE);
                findViewById(R.id.linear_imageViewPager).setVisibility(View.GONE);

            }
        }
    }

    /**
     * Picks the first variant's images when the product has two or more variants and that first
     * variant has a non-empty image string; otherwise the product's own images, and with none of
     * those the default image. A product with exactly one variant therefore starts with
     * product-level images.
     */
    private void setImageViewPager() {

        if (model_ow_product.getProd_variants() != null && model_ow_product.getProd_variants().size() > 1 && model_ow_product.getProd_variants().get(0).getImages_string() != null && !model_ow_product.getProd_variants().get(0).getImages_string().isEmpty() && !model_ow_product.getProd_variants().get(0).getImages_string().equalsIgnoreCase("")) {
            findViewById(R.id.imamgeView_defalut).setVisibility(View.GONE);
            findViewById(R.id.linear_imageViewPager).setVisibility(View.VISIBLE);
            String imageString = model_ow_product.getProd_variants().get(0).getImages_string();
            System.out.println("String details " + imageString);
            if (imageString != null && !imageString.equalsIgnoreCase("") && !imageString.isEmpty()) {

                List<String> imageList = Arrays.asList(imageString.split("\\s*,\\s*"));
                SpringDotsIndicator dotsIndicator = (SpringDotsIndicator) findViewById(R.id.spring_dots_indicator);
                ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
                DotIndicatorPagerAdapter adapter1 = new DotIndicatorPagerAdapter(this, imageList);
                viewPager.setAdapter(adapter1);
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                dotsIndicator.setViewPager(viewPager);

            } else {
                findViewById(R.id.imamgeView_defalut).setVisibility(View.VISIBLE);
                findViewById(R.id.linear_imageViewPager).setVisibility(View.GONE);

            }
        } else {
            if (model_ow_product.getImages_string() != null && !model_ow_product.getImages_string().isEmpty()) {
                // Same comma split as above, applied to the product-level string.
                List<String> imageList = Arrays.asList(model_ow_product.getImages_string().split("\\s*,\\s*"));
                findViewById(R.id.imamgeView_defalut).setVisibility(View.GONE);
                findViewById(R.id.linear_imageViewPager).setVisibility(View.VISIBLE);
                SpringDotsIndicator dotsIndicator = (SpringDotsIndicator) findViewById(R.id.spring_dots_indicator);
                ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
                DotIndicatorPagerAdapter adapter1 = new DotIndicatorPagerAdapter(this, imageList);
                viewPager.setAdapter(adapter1);
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                dotsIndicator.setViewPager(viewPager);

            } else {
                findViewById(R.id.imamgeView_defalut).setVisibility(View.VISIBLE);
                findViewById(R.id.linear_imageViewPager).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Resolves the selection across all sections to one variant and binds it. Each selected row's
     * value is SQL-quoted by DatabaseUtils.sqlEscapeString and kept in a sorted, de-duplicated
     * TreeSet whose "[...]" text becomes an IN-style list, so Red and XL give "('Red', 'XL')". The
     * value parameter ends as the variant id of the last selected row visited, then the first
     * database match overrides it; 0 means no variant.
     */
    public void funVariantUI(Model_OW_Product_Attributes attributes, Model_OW_PRODUCT model_ow_product, List<Model_OW_Product_Attributes> dataList, int value, boolean check) {
        mlinearLayout_priceCalulation.setVisibility(View.GONE);
        // The no-record view is shown up front; UpdateTextValues hides it once a variant is bound.
        findViewById(R.id.rel_norecordview).setVisibility(View.VISIBLE);
        final Set<String> stringBuilder = new TreeSet<>();
        for (Influted_FilterAdapter filterAdapter : adapterList) {
            for (int i = 0; i < filterAdapter.listdata.size(); i++) {
                if (filterAdapter.listdata.get(i).getSelect()) {
                    value = filterAdapter.listdata.get(i).getPa_product_variantId();
                    stringBuilder.add(DatabaseUtils.sqlEscapeString(String.valueOf(filterAdapter.listdata.get(i).getPa_attribute_value())));
                }
            }
        }
        // With nothing selected the set prints as "[]", which becomes "()".
        String strign = stringBuilder.toString().replace("[", "(").replace("]", ")");

        List<Model_OW_Product_Attributes> list = db.get_OW_Product_selectAttribute(strign, model_ow_product.getProduct_id());
        // The database lookup by the selected values takes precedence over the adapter row's own
        // variant id.
        if (list != null && list.size() > 0) {
            value = list.get(0).getPa_product_variantId();
        }

        if (value != 0) {
            // Every non-matching variant is deselected and the product flag cleared; the matching
            // one is bound with one of three price sources: slabs under the first price list's
            // first master, the first price list without slabs, or the variant's own price.
            for (Model_OW_Product_Variants variants : model_ow_product.getProd_variants()) {
                if (value == variants.getProduct_variant_id()) {
                    if (variants.getProduct_priceLists() != null && variants.getProduct_priceLists().size() > 0) {
                        if (variants.getProduct_priceLists().get(0).getProduct_priceList_masters() != null && variants.getProduct_priceLists().get(0).getProduct_priceList_masters().size() > 0 && variants.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0).getPriceLIst_slabs() != null && variants.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0).getPriceLIst_slabs().size() > 0) {
                            Model_OW_Product_PriceList_Master master = variants.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0);
                            if (master.getPriceLIst_slabs() != null && master.getPriceLIst_slabs().size() > 0) {
                                // Slab path: check is true and the case size comes from the price
                                // list's qty_in_cases instead of the variant's unit_per_cases.
                                UpdateTextValues(variants.getProduct_priceLists().get(0).getPp_price().toString(), variants.getMrp(), variants, true, variants.getProduct_priceLists().get(0).getQty_in_cases(), master.getPriceLIst_slabs(), model_ow_product);
                            }
                        } else
                            UpdateTextValues(variants.getProduct_priceLists().get(0).getPp_price().toString(), variants.getMrp(), variants, false, variants.getUnit_per_cases(), null, model_ow_product);

                    } else {
                        // No price list: the variant's base price, MRP and unit_per_cases are
                        // used.
                        UpdateTextValues(variants.getPrice().toString(), variants.getMrp(), variants, false, variants.getUnit_per_cases(), null, model_ow_product);
                    }
                } else {
                    model_ow_product.setSelected(false);
                    variants.setSelect(false);
                }
            }
        } else {
            // No variant matched: the price panel becomes invisible but keeps its space, unlike
            // the GONE set above.
            findViewById(R.id.rel_norecordview).setVisibility(View.VISIBLE);
            mlinearLayout_priceCalulation.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Binds variant vModel to the price and quantity controls: images, description, stock, MRP,
     * three fresh text watchers, touch and click listeners, the starting cases and price, and last
     * the sub-dealer rows. pp_price is the starting list price as text and unit_per_cases is the
     * step the cases buttons add to select_qty.
     */
    private void UpdateTextValues(String pp_price, double mrp, Model_OW_Product_Variants vModel, Boolean check, int unit_per_cases, List<Model_OW_PriceLIst_Slabs> slabslist, final Model_OW_PRODUCT model_ow_product) {
        // A fresh bind counts as not hand-edited until the price field is touched again.
        ontouchSelling = false;
        findViewById(R.id.rel_norecordview).setVisibility(View.GONE);
        // Replaces the pager images only when the variant has an image string.
        setVariantImages(vModel);
        mlinearLayout_priceCalulation.setVisibility(View.VISIBLE);
        TextView txt_pselling_price_plus = (TextView) findViewById(R.id.txt_pselling_price_plus);
        TextView vari_txt_selling_price = (TextView) findViewById(R.id.txt_selling_price);
        TextView txt_pselling_price_minus = (TextView) findViewById(R.id.txt_selling_price_minus);


        TextView txt_mrp_price = (TextView) findViewById(R.id.txt_mrp_price);
        TextView txt_cases_minus = (TextView) findViewById(R.id.txt_cases_minus);
        TextView vari_txt_cases_qty = (TextView) findViewById(R.id.txt_cases_qty);
        TextView txt_cases_plus = (TextView) findViewById(R.id.txt_cases_plus);


        TextView txt_units_minus = (TextView) findViewById(R.id.txt_units_minus);
        TextView vari_txt_units_qty = (TextView) findViewById(R.id.txt_units_qty);
        TextView txt_units_plus = (TextView) findViewById(R.id.txt_units_plus);
        TextView vari_tv_stock_cases = (TextView) findViewById(R.id.tv_stock_cases);
        TextView vari_tv_stock_units = (TextView) findViewById(R.id.tv_stock_units);
        TextView tv_per_cases_qty = findViewById(R.id.tv_per_cases_qty);
        vari_tv_variant_sup_name = (TextView) findViewById(R.id.txt_variant_sup_name);
        txt_product_mrp_price = (TextView) findViewById(R.id.txt_product_mrp_price);
        // Units restart at 0 on each bind; the cases count is set further down.
        vModel.setSelect_unit(0);
        txt_product_mrp_price.setText("" + vModel.getMrp());

        if (vModel.getVariant_description() != null && !vModel.getVariant_description().isEmpty())
            ((TextView) findViewById(R.id.tv_descrption)).setText(vModel.getVariant_description());
        else
            ((TextView) findViewById(R.id.tv_descrption)).setText("");

        // A non-empty weight must be a numeric string, or Double.valueOf throws.
        if (this.model_ow_product.getWeight() != null && !this.model_ow_product.getWeight().isEmpty()
                && Double.valueOf(this.model_ow_product.getWeight()) > 0)
            ((TextView) findViewById(R.id.tv_unit_title)).setText("Tonnes");
        else
            ((TextView) findViewById(R.id.tv_unit_title)).setText(vModel.getUom_name() != null && !(vModel.getUom_name()).equalsIgnoreCase("") ? vModel.getUom_name() : " Units");
        ((TextView) findViewById(R.id.tv_unit_title)).setText(vModel.getUom_name() != null && !(vModel.getUom_name()).equalsIgnoreCase("") ? vModel.getUom_name() : " Units");

        // User type "customer" lists the customer's assigned suppliers and any other type the
        // general assigned suppliers; both update stock on this variant.
        findViewById(R.id.txt_variant_sup_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_user_type.equals("customer"))
                    ShowSupplierListCustomer(vModel, vari_tv_variant_sup_name, vari_tv_stock_cases, vari_tv_stock_units);
                else
                    ShowSupplierList(vModel, vari_tv_variant_sup_name, vari_tv_stock_cases, vari_tv_stock_units);
            }
        });
        // Shows the variant's unit_per_cases, even on the slab path where the cases buttons step
        // by qty_in_cases.
        tv_per_cases_qty.setText("Package : " + vModel.getUnit_per_cases() + " units per cases.");

        // Shows a supplier already in the map, either passed in or picked earlier on this screen.
        if (hashMap.get("supplier_name") != null)
            vari_tv_variant_sup_name.setText(hashMap.get("supplier_name"));

        // Stock comes from fields getSupplierInventory fills; before any supplier pick they hold
        // whatever the variant carries.
        vari_tv_stock_cases.setText("Cases : " + String.valueOf(vModel.getSup_cases()));
        vari_tv_stock_units.setText("Units : " + String.valueOf(vModel.getSup_units()));

        // Drops the previous bind's watcher so only this variant reacts to the field.
        if (unitsQtyWatcher != null)
            vari_txt_units_qty.removeTextChangedListener(unitsQtyWatcher);
        // Recomputes quantity and price from the units text. Only an empty string counts as 0; any
        // other non-integer text throws NumberFormatException.
        unitsQtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int unit = 0;
                if (editable.toString().isEmpty() || editable == null || editable.equals(0) || editable.equals(0.0)) {
                    if (editable.toString().isEmpty()) {
                        unit = 0;
                    }
                } else {
                    unit = Integer.parseInt(editable.toString());
                }
                vModel.setSelect_unit(unit);

                // Total quantity in units: 2 cases of 12 plus 5 units gives 29. Whenever a button
                // sets a field's text this line or its twin in the cases watcher overwrites the
                // button's own select_qty change.
                vModel.setSelect_qty(vModel.getSelect_cases() * vModel.getUnit_per_cases() + vModel.getSelect_unit());

                // Unit price from Utils.fungetSlabs with the current price text and flags; writing
                // it back fires the selling price watcher, which stores it and updates the saving.
                Double unitRate = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(), firstTimeFlag, ontouchSelling, db);
                vari_txt_selling_price.setText(String.format("%.2f", unitRate));

            }
        };
        vari_txt_units_qty.addTextChangedListener(unitsQtyWatcher);

        if (casesQtyWatcher != null)
            vari_txt_cases_qty.removeTextChangedListener(casesQtyWatcher);
        // Same as the units watcher, for the cases count.
        casesQtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int cases = 0;
                if (editable.toString().isEmpty() || editable == null || editable.equals(0) || editable.equals(0.0)) {
                    if (editable.toString().isEmpty()) {
                        cases = 0;
                    }
                } else {
                    cases = Integer.parseInt(editable.toString());
                }
                vModel.setSelect_cases(cases);
                // Same formula as the units watcher, so either watcher leaves select_qty at cases
                // × per-case + units.
                vModel.setSelect_qty(vModel.getSelect_cases() * vModel.getUnit_per_cases() + vModel.getSelect_unit());

                Double unitRate = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(), firstTimeFlag, ontouchSelling, db);
                vari_txt_selling_price.setText(String.format("%.2f", unitRate));

            }
        };
        vari_txt_cases_qty.addTextChangedListener(casesQtyWatcher);


        // Marks the price as hand-edited and clears the first-time flag; returning false lets the
        // field still take focus and handle the touch as usual.
        vari_txt_selling_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                firstTimeFlag = false;
                ontouchSelling = true;
                return false;
            }
        });


        if (sellingPriceWatcher != null)
            vari_txt_selling_price.removeTextChangedListener(sellingPriceWatcher);
        // For non-empty price text, stores a unit price from Utils.fungetSlabs and recomputes the
        // saving against MRP and quantity. It never sets the field's text, so it does not
        // re-trigger itself.
        sellingPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text, such as while the user clears the field, changes nothing.
                if (!editable.toString().isEmpty()) {
                    Double unitRate = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(), firstTimeFlag, ontouchSelling, db);
                    vModel.setSelect_selling_price(unitRate);


                    // The MRP comes from the price list at index 0, or the variant's own MRP without one.
                    Utils.getPercentageDiscount(vModel, txt_save_mrp_price, tv_save_percentage, vModel.getSelect_selling_price(), (vModel.getProduct_priceLists() != null && vModel.getProduct_priceLists().size() > 0 ? vModel.getProduct_priceLists().get(0).getPp_mrp() : Double.valueOf(mrp)), vModel.getSelect_qty(), linear_save);
                }


            }
        };
        vari_txt_selling_price.addTextChangedListener(sellingPriceWatcher);


        // Displayed MRP, chosen by the same rule as the saving calculation in the watcher above.
        txt_mrp_price.setText("" + (vModel.getProduct_priceLists() != null && vModel.getProduct_priceLists().size() > 0 ? vModel.getProduct_priceLists().get(0).getPp_mrp() : Double.valueOf(mrp)));

        // Reset before choosing the start state; only the else branch raises it.
        firstTimeFlag = false;

        // A variant already chosen with a positive selling price keeps its cases count and that
        // price. Otherwise cases restart at 0, the first-time flag is raised, and a nonzero list
        // price wins over the variant's base price.
        if (vModel.getSelect() && vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0.0 && vModel.getSelect_selling_price() > 0.0) {
            saleingPriceFlag = false;
            // Held aside because setting the cases text runs the watcher chain, which overwrites
            // select_selling_price.
            Double savedSellingPrice = vModel.getSelect_selling_price();

            // Setting the cases text fires the cases watcher, which recomputes quantity and price
            // from the flags as they stand, so the flags are set before this line. The saved price
            // is then shown and stored again over the price the watchers computed.
            vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
            vari_txt_selling_price.setText(String.format("%.2f", savedSellingPrice));
            vModel.setSelect_selling_price(savedSellingPrice);

        } else {

            // Raised before the cases text is set so the watcher chain prices this first display
            // as a first-time view.
            firstTimeFlag = true;
            saleingPriceFlag = false;

            vModel.setSelect_cases(0);
            // The list price wins only when present, not the text "null" and not zero; "0.0" or ""
            // fall back to the variant's price. Other non-numeric text throws
            // NumberFormatException.
            if (pp_price != null && !pp_price.isEmpty() && !pp_price.equalsIgnoreCase("null") && Double.valueOf(pp_price) != 0.0 && Double.valueOf(pp_price) != 0.0) {
                vModel.setSelect_selling_price(Double.valueOf(pp_price));
            } else {
                vModel.setSelect_selling_price(vModel.getPrice());
            }
            // Showing 0 runs the cases watcher, which sets select_qty to 0, since units were reset
            // above, and prices from the flags just set.
            vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
        }

        // Only user types 1, 2, 3, 4 and 8 get the price plus and minus buttons; for every other
        // type the price field is disabled.
        int user_type_id = mPRefs.getInt("USER_TYPE_ID", 0);
        if (user_type_id == 3 || user_type_id == 8 || user_type_id == 1 || user_type_id == 2 || user_type_id == 4) {
            txt_pselling_price_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps the price up by one and drops the fraction: 105.75 becomes 106, which
                    // goes through Utils.fungetSlabs with the selling-price flag set. Without a
                    // positive saved price the base price plus one is used directly, so 49.5 gives
                    // 50.0, with no slab lookup.
                    if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0.0 && vModel.getSelect_selling_price() > 0.0) {
                        saleingPriceFlag = true;
                        int i = (int) (vModel.getSelect_selling_price() + 1);
                        Log.d("select price Values ", String.valueOf(i));

                        Double unitRate = Utils.fungetSlabs(vModel, true, String.valueOf(i), firstTimeFlag, ontouchSelling, db);
                        vModel.setSelect_selling_price(unitRate);
                        // Setting the text runs the selling price watcher, which prices the text
                        // again and stores that result.
                        vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                    } else {
                        saleingPriceFlag = true;
                        int i = (int) (vModel.getPrice() + 1);
                        Log.d("PRice Values ", String.valueOf(i));
                        vModel.setSelect_selling_price((double) i);
                        vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                    }
                    Log.d("After PRice Values ", String.valueOf(vModel.getSelect_selling_price()));

                }
            });
///////////////////////// MINUS
            final int[] priceforsaving = {0};
            // Steps down by one and truncates: 105.75 gives 104, since 104.75 is cut to 104.
            // Without a positive saved price it uses the base price minus one, and does nothing
            // when the base price is 0 or less.
            txt_pselling_price_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0.0 && vModel.getSelect_selling_price() > 0.0) {
                        saleingPriceFlag = true;
                        int i = (int) (vModel.getSelect_selling_price() - 1);
                        Log.d("select price Values ", String.valueOf(i));

                        Double unitRate = Utils.fungetSlabs(vModel, true, String.valueOf(i), firstTimeFlag, ontouchSelling, db);
                        vModel.setSelect_selling_price(unitRate);
                        vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                    } else {
                        if (vModel.getPrice() > 0) {
                            saleingPriceFlag = true;
                            int i = (int) (vModel.getPrice() - 1);
                            Log.d("PRice Values ", String.valueOf(i));
                            vModel.setSelect_selling_price((double) i);
                            vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                        }
                    }

                }
            });

        } else {
            // For these user types the price only changes through the quantity watchers.
            vari_txt_selling_price.setEnabled(false);
        }
//////////////////////////////// UINT PLUS
        txt_units_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vModel.getSelect_unit() < 99999) {
                    vModel.setSelect_unit(vModel.getSelect_unit() + 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        saleingPriceFlag = true;
                        vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    } else {
                        saleingPriceFlag = true;
                        if (vModel.getSelect_qty() < 99999) {
                            vModel.setSelect_qty(vModel.getSelect_qty() + 1);
                        }
                        vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    }
                }

            }
        });
////////////////////////// UNINT MINUS

        txt_units_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleingPriceFlag = true;
                if (vModel.getSelect_unit() > 0) {
                    if (vModel.getSelect_qty() > vModel.getProduct_priceLists().get(0).getMin_qty()) {
                        vModel.setSelect_unit(vModel.getSelect_unit() - 1);
                        if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                            vari_txt_cases_qty.setText("1");
                        } else {
                            if (vModel.getSelect_qty() > 0) {
                                vModel.setSelect_qty(vModel.getSelect_qty() - 1);
                            }
                            vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                        }
                    }
                }

            }
        });
///////////////////////////// CASES PLUS
        txt_cases_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleingPriceFlag = true;
                if (vModel.getSelect_cases() < 999999) {
                    vModel.setSelect_cases(vModel.getSelect_cases() + 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_cases(1);
                    } else {
                        if (vModel.getSelect_qty() < 999999) {
                            vModel.setSelect_qty(vModel.getSelect_qty() + unit_per_cases);
                        }
                    }

                    vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
                }

            }
        });
////////////////////////// CASES MINUS
        txt_cases_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleingPriceFlag = true;
                if (vModel.getSelect_cases() > 0) {
                    vModel.setSelect_cases(vModel.getSelect_cases() - 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_cases(1);
                    } else {
                        if (vModel.getSelect_qty() > 0) {
                            vModel.setSelect_qty(vModel.getSelect_qty() - unit_per_cases);
                        }
                    }
                    vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
                }
            }
        });

        // The footer adds or updates this variant in the cart.
        findViewById(R.id.rr_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addtoCard(vModel, model_ow_product);

            }
        });

        // Runs last so vModel and the stored units field are this bind's; with sub-dealer rows it
        // sets the units text to 0, which fires the new units watcher.
        setSubDealers(vModel, vari_txt_units_qty);


    }

    /**
     * Marks the variant selected, then accepts it when its quantity is non-zero and at least
     * min_qty, or when it has sub-dealer rows; && binds before ||, so sub-dealer rows bypass the
     * quantity check. A known cart id updates the entry and clears the selection, otherwise the
     * variant is added and the returned count shown. With min_qty 10, quantity 6 and no sub-dealer
     * rows the toast reads "Minimum quantity is 10".
     */
    private void addtoCard(Model_OW_Product_Variants vModel, Model_OW_PRODUCT model_ow_product) {
        vModel.setSelect(true);
        System.out.println("Model Selected @@@@@ " + vModel.getSelect());
        System.out.println("Model CardID  @@@@@ " + vModel.getCart_id());
        if (!(vModel.getSelect() != null && vModel.getSelect() && vModel.getSelect_qty() != 0 && vModel.getSelect_qty() >= vModel.getMin_qty() || vModel.getSubDealerModelList() != null && vModel.getSubDealerModelList().size() > 0)) {

            if (vModel.getSelect() != null && !vModel.getSelect()) {
                Toast.makeText(this, "Please select product", Toast.LENGTH_SHORT).show();
            } else if (vModel.getSelect_qty() < vModel.getMin_qty()) {
                Toast.makeText(this, "Minimum quantity is " + vModel.getMin_qty(), Toast.LENGTH_SHORT).show();
            }
        } else {

            int totalCount = 0;
            if (productCardClass.funCheckCardID(vModel.getCart_id())) {

                productCardClass.UpdateRecords(vModel, model_ow_product);
                vModel.setSelect(false);
                Toast.makeText(this, "Product updated", Toast.LENGTH_SHORT).show();
            } else {
                totalCount = productCardClass.funAddvariantCard(vModel, selected_user_id);
                Toast.makeText(this, "Product added", Toast.LENGTH_SHORT).show();
                TextView tv_carviewcount = (TextView) findViewById(R.id.tv_carviewcount);
                tv_carviewcount.setText(String.valueOf(totalCount) + " Items");
            }
            // totalCount stays 0 on the update path, so the count label only changes after an add.
            if (totalCount != 0) {
                tv_carviewcount.setText(String.valueOf(totalCount) + " Items");
            }
        }
    }


    /**
     * Lists the suppliers assigned to the selected user in a dialog. A pick stores the supplier's
     * id and name, writes them into the map so later screens launched with it carry the supplier,
     * loads that supplier's inventory onto the variants and closes the dialog.
     */
    void ShowSupplierList(final Model_OW_Product_Variants vModel, final TextView vari_tv_variant_sup_name, final TextView vari_tv_stock_cases, final TextView vari_tv_stock_units) {
        AlertDialog alertDialog = new AlertDialog.Builder(ProductVariantDetailsActivity.this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView listView = new ListView(ProductVariantDetailsActivity.this);

        final List<SupplierModel> models = db.getAssignSupplier(Integer.parseInt(selected_user_id));
        List<String> list = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            list.add(models.get(i).getSup_name());
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.simple_row_items, list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                asign_sup_id = models.get(i).getSup_id();
                asign_sup_name = models.get(i).getSup_name();
                // getSupplierInventory replaces this label right after with "Supplier " and the
                // name.
                vari_tv_variant_sup_name.setText("Supplier : " + models.get(i).getSup_name());
                hashMap.put("supplier_name", models.get(i).getSup_name());
                hashMap.put("supplier_id", String.valueOf(models.get(i).getSup_id()));
                getSupplierInventory(models.get(i).getSup_id(), vModel, vari_tv_variant_sup_name, vari_tv_stock_cases, vari_tv_stock_units);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(listView);
        alertDialog.show();

    }

    /**
     * Same as ShowSupplierList, but the suppliers come from the customer assignment query.
     */
    void ShowSupplierListCustomer(final Model_OW_Product_Variants vModel, final TextView vari_tv_variant_sup_name, final TextView vari_tv_stock_cases, final TextView vari_tv_stock_units) {
        AlertDialog alertDialog = new AlertDialog.Builder(ProductVariantDetailsActivity.this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView listView = new ListView(ProductVariantDetailsActivity.this);

        final List<SupplierModel> models = db.getAssignSupplierCustomer(Integer.parseInt(selected_user_id));
        List<String> list = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            list.add(models.get(i).getSup_name());
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.simple_row_items, list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                asign_sup_id = models.get(i).getSup_id();
                asign_sup_name = models.get(i).getSup_name();
                vari_tv_variant_sup_name.setText("Supplier : " + models.get(i).getSup_name());
                hashMap.put("supplier_name", models.get(i).getSup_name());
                hashMap.put("supplier_id", String.valueOf(models.get(i).getSup_id()));
                getSupplierInventory(models.get(i).getSup_id(), vModel, vari_tv_variant_sup_name, vari_tv_stock_cases, vari_tv_stock_units);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(listView);
        alertDialog.show();

    }

    /**
     * Loads the company's inventory rows for the supplier and copies cases and units onto each
     * product variant whose id has a row, the first such row winning; variants without a row get
     * 0. vModel's stock and labels are set from each row with its id that the scan passes. With no
     * rows only the labels show 0 and the variants' stock fields keep their values.
     */
    private void getSupplierInventory(int sup_id, Model_OW_Product_Variants vModel, TextView vari_tv_variant_sup_name, TextView vari_tv_stock_cases, TextView vari_tv_stock_units) {
        if (vari_tv_variant_sup_name != null) {
            vari_tv_variant_sup_name.setText("Supplier " + asign_sup_name);
        }
        List<Model_OW_Inventory.Model_OW_Inventory_Product> itemList = db.getow_InverntoryProduct(Integer.parseInt(comp_id), sup_id);
        if (itemList != null && itemList.size() > 0) {


            Log.d("ArrayList ", gson.toJsonTree(itemList).getAsJsonArray().toString());

            // Reset after each variant, so it records a match only for the variant being scanned.
            Boolean flag = false;
            for (Model_OW_Product_Variants variants : model_ow_product.getProd_variants()) {
                for (Model_OW_Inventory.Model_OW_Inventory_Product model : itemList) {
                    if (vModel != null) {

                        if (vModel.getProduct_variant_id() == model.getProduct_variant_id()) {
                            vModel.setSup_units(model.getUnit());
                            vModel.setSup_cases(model.getCases_qty());
                            vari_tv_variant_sup_name.setText("Supplier " + asign_sup_name);
                            vari_tv_stock_cases.setText(model.getCases_qty() + " Cases ");
                            vari_tv_stock_units.setText(model.getUnit() + " Units");
                        }
                    }
                    if (variants.getProduct_variant_id() == model.getProduct_variant_id()) {
                        flag = true;
                        variants.setSup_units(model.getUnit());
                        variants.setSup_cases(model.getCases_qty());
                        break;
                    }

                }

                // A variant with no row shows no stock rather than a previous supplier's.
                if (!flag) {
                    variants.setSup_units(0);
                    variants.setSup_cases(0);
                }
                flag = false;


            }
        } else {
            if (vModel != null) {
                vari_tv_variant_sup_name.setText("Supplier " + asign_sup_name);
                vari_tv_stock_cases.setText("0 Cases ");
                vari_tv_stock_units.setText("0 Units");
            }
        }
    }


    /**
     * Returns the selling price of the first slab, in list order, whose inclusive range holds qty.
     * Slabs 1–10 at 50 and 11–50 at 45 give 50 for qty 10, 45 for qty 11, and 0.0 for qty 60 or
     * for an empty list.
     */
    public Double fungetSlabs(List<Model_OW_PriceLIst_Slabs> slabslist, int qty) {
        System.out.println("Slabs Found Qty " + qty);
        Double price = 0.0;
        for (Model_OW_PriceLIst_Slabs slab : slabslist) {
            if (slab.getQty_unit_from() <= qty) {
                if (slab.getQty_unit_to() >= qty) {
                    System.out.println("Slabs Found In " + slab.getId());
                    Double priceRerurn = slab.getQty_selling_price();
                    System.out.println("Slabs Found priceRerurn " + priceRerurn);
                    return priceRerurn;
                }
            }
        }
        return price;
    }


    /**
     * For every variant having an attribute with the given pa_id, adds the given attribute's own
     * variant id to one list, and files that list under the attribute id in the shared map. A copy
     * then loses list values that repeat, counted against the shrinking collection, so equal lists
     * collapse to one survivor: {4:[9], 6:[9]} keeps one entry with [9]. If exactly one entry
     * remains with a non-empty list, its first id is returned, otherwise 0.
     */
    private int checkSelectedAttributePrice(Model_OW_PRODUCT model_ow_product, Model_OW_Product_Attributes attributes) {
        List<Integer> integerList = new ArrayList<>();
        for (Model_OW_Product_Variants variants : model_ow_product.getProd_variants()) {
            for (Map.Entry<String, Model_OW_Product_Attributes> entry : variants.getProduct_attributesMap().entrySet()) {
                if (entry.getValue().getPa_id() == attributes.getPa_id()) {
                    integerList.add(attributes.getPa_product_variantId());
                }
            }
            map.put(attributes.getPa_attribute_id(), integerList);
        }
        JsonObject jsonObject = gson.toJsonTree(map).getAsJsonObject();
        System.out.println("ValuesBefore " + jsonObject);
        Map<Integer, List<Integer>> result = new HashMap<>(map);
        Collection<List<Integer>> values = result.values();
        Iterator<List<Integer>> i = values.iterator();
        while (i.hasNext()) {
            if (Collections.frequency(values, i.next()) > 1) {
                i.remove();
            }
        }

        JsonObject jsonObject1 = gson.toJsonTree(result).getAsJsonObject();
        System.out.println("Values After" + jsonObject1);
        if (result.size() == 1) {

            for (Map.Entry<Integer, List<Integer>> entry : result.entrySet()) {
                List<Integer> list = entry.getValue();
                if (list.size() > 0) {
                    System.out.println("return" + list.get(0));
                    return list.get(0);
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Hides the main layout while the selector sections are built.
     */
    private void onShowProgressbar() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.relMainmm).setVisibility(View.GONE);
    }

    /**
     * Reverses onShowProgressbar once onPostExecute has built the sections.
     */
    private void dissmissProgressbar() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.relMainmm).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress bar, builds the attribute selectors in onPostExecute, then hides the
     * bar.
     */
    class setDataAsycTask extends AsyncTask<String, String, String> {
        /**
         * The product whose attribute sections are built; init passes the activity's own product.
         */
        Model_OW_PRODUCT model_ow_product;

        public setDataAsycTask(Model_OW_PRODUCT model_ow_product) {
            this.model_ow_product = model_ow_product;

        }

        /**
         * Runs on the main thread after doInBackground, which is where funVariantDataset can add
         * views.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            funVariantDataset(model_ow_product);
            dissmissProgressbar();

        }

        /**
         * Runs on the main thread before doInBackground, so the progress bar shows first.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onShowProgressbar();
        }

        /**
         * No background work; the null result only moves the AsyncTask on to onPostExecute.
         */
        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }

}
