/*
 * Shows one product and lets the user set a selling price, cases and loose units for its first
 * variant, then put that variant in the cart. onCreate reads the user from preferences and the
 * customer map from the intent, then starts setDataAsycTask, whose onPostExecute calls init on the
 * UI thread; init fills the text fields, runs funVariantUI and then builds the image pager.
 * funVariantUI picks a starting price and hands it to UpdateTextValues, which wires the buttons
 * and text watchers that keep the variant's cases, units, quantity and selling price in step, and
 * calls setSubDealers last. The first variant object is the shared state: listeners write into it,
 * and ProductCardClass saves it. onResume refreshes the cart count and, after a sub-dealer screen,
 * reloads the sub-dealer totals.
 */
package com.fenratec.salestrendz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.orderbooking.DotIndicatorPagerAdapter;
import com.fenratec.salestrendz.orderbooking.OrderCheckOutActivity;
import com.fenratec.salestrendz.orderbooking.ProductCardClass;
import com.fenratec.salestrendz.orderbooking.SubDealersListActivity;
import com.fenratec.salestrendz.orderbooking.ZoomOutPageTransformer;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Inventory;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class ProductDetailsActivity extends AppCompatActivity {

    /**
     * Used only in getSupplierInventory, to turn the inventory list into a JSON array for the log.
     */
    public Gson gson = new GsonBuilder().create();
    /**
     * Set from the supplier row picked in either supplier dialog, together with asign_sup_name,
     * which getSupplierInventory shows in the supplier label.
     */
    private int asign_sup_id;
    /**
     * Customer map from the "map" intent extra. It supplies user_id, user_type and user_name, and
     * the supplier dialogs add supplier_name and supplier_id to it. The same map object goes to
     * ProductCardClass and to the checkout intent.
     */
    private HashMap<String, String> hashMap;
    private SharedPreferences mPRefs;
    /**
     * Cart helper built in onCreate from the preferences, database and customer map. It counts,
     * adds and updates cart rows for the selected customer.
     */
    private ProductCardClass productCardClass;
    /**
     * Product read from the "modelData" extra. Only its first variant is edited and shown on this
     * screen.
     */
    private Model_OW_PRODUCT model_ow_product;
    private String user_id, comp_id, selected_user_id, selected_user_type;
    private TextView tv_mrp_title;
    private TextView txt_product_mrp_price, txt_save_mrp_price, vari_tv_variant_sup_name, tv_save_percentage;
    private String asign_sup_name;
    /**
     * Set when a sub-dealer screen is opened, so that the next onResume reloads the sub-dealer
     * count and tonnes once and then clears it.
     */
    private boolean issecondFlag = false;
    /**
     * These three flags go into every Utils.fungetSlabs call. Any plus or minus button sets
     * saleingPriceFlag. firstTimeFlag is true only when no saved price was restored, and a touch
     * on the price field clears it. UpdateTextValues and that touch set ontouchSelling.
     */
    boolean saleingPriceFlag = false, firstTimeFlag = false, ontouchSelling = false;
    LinearLayout variant_LinearLayout, mlinearLayout_priceCalulation, linear_save;
    DatabaseHandler db;
    TextView tv_subDealers, tv_tones;
    /**
     * Kept so that onResume can call setSubDealers again with the same units field.
     */
    TextView vari_txt_units_qty;

    /**
     * The subtitle ends up showing the map's user_name, because the second setText replaces "Book
     * Order".
     */
    private void setHeader() {
        ((TextView) findViewById(R.id.txt_subtitle)).setText("Book Order");
        ((TextView) findViewById(R.id.txt_subtitle)).setText(hashMap.get("user_name"));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The cart card opens checkout with request code 2. When this intent carries "order_id",
        // SINGLE_TOP is left out of the flags and only NEW_TASK and CLEAR_TOP are used.
        findViewById(R.id.linear_cardView).setVisibility(View.VISIBLE);
        findViewById(R.id.linear_cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(ProductDetailsActivity.this, OrderCheckOutActivity.class)
                        .setFlags(getIntent().hasExtra("order_id") ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("Cust_id", selected_user_id)
                        .putExtra("map", hashMap)
                        .putExtra("select_user_type", selected_user_type), 2);
                // Finishing right away takes this screen off the back stack, so checkout takes its
                // place instead of sitting on top of it.
                finish();
            }
        });
    }

    /**
     * Sets up the two sub-dealer labels, then loads the sub-dealer orders for this user, company,
     * first variant and selected customer. It shows their count and their summed quantity in
     * tonnes. Example: three rows with qty 10, 20 and 5 give "Sub Dealers 3", and 35 is passed to
     * Utils.getTonnesFromKg with the product weight and the variant's UOM. Integer.parseInt throws
     * if the map's user_id is not an integer.
     */
    private void setSubDealers(final TextView vari_txt_units_qty) {
        // Stored so that onResume can repeat this call without the ViewHolder that created the
        // field.
        this.vari_txt_units_qty = vari_txt_units_qty;

        // Plain labels shown until the count and tonnes below are filled in.
        tv_subDealers.setText("Sub Dealers ");
        tv_tones.setText("Tonnes ");
        tv_subDealers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sub-dealer list with the first variant's product id, variant id and
                // UOM, the product weight, the customer map and the selected user. The flag makes
                // onResume reload the totals on return.
                startActivity(new Intent(ProductDetailsActivity.this, SubDealersListActivity.class).putExtra("product_id", model_ow_product.getProd_variants().get(0).getProduct_id()).putExtra("variant_id", model_ow_product.getProd_variants().get(0).getProduct_variant_id()).putExtra("Uom", model_ow_product.getProd_variants().get(0).getUom_name()).putExtra("weight", model_ow_product.getWeight()).putExtra("map", getIntent().getSerializableExtra("map")).putExtra("selected_user_id", selected_user_id));
                issecondFlag = true;
            }
        });
        tv_tones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same screen as the count label, plus user_id and user_type from this activity's
                // intent. They are put twice, and a repeated key just keeps the last value.
                startActivity(new Intent(ProductDetailsActivity.this, SubDealersListActivity.class).putExtra("product_id", model_ow_product.getProd_variants().get(0).getProduct_id()).putExtra("variant_id", model_ow_product.getProd_variants().get(0).getProduct_variant_id()).putExtra("Uom", model_ow_product.getProd_variants().get(0).getUom_name()).putExtra("weight", model_ow_product.getWeight()).putExtra("user_id", getIntent().getStringExtra("user_id")).putExtra("user_type", getIntent().getStringExtra("user_type")).putExtra("user_id", getIntent().getStringExtra("user_id")).putExtra("user_type", getIntent().getStringExtra("user_type")).putExtra("map", getIntent().getSerializableExtra("map")).putExtra("selected_user_id", selected_user_id));
                issecondFlag = true;
            }
        });


        List<SubDealerModel> subDealerModelList = db.getSubDealerOrder(user_id, comp_id, model_ow_product.getProd_variants().get(0).getProduct_variant_id(), Integer.parseInt(selected_user_id), model_ow_product.getProduct_id());

        // Summed as a Double because getQty values are added straight into it.
        Double total_qty = 0.0;
        tv_subDealers.setText("Sub Dealers " + subDealerModelList.size());
        for (SubDealerModel subDealerModel : subDealerModelList) {
            total_qty = total_qty + subDealerModel.getQty();
        }

        // When sub-dealer orders exist, the loose units are reset to "0". The list is attached to
        // the variant either way, so rows removed since are not kept.
        if (subDealerModelList != null && subDealerModelList.size() > 0) {
            vari_txt_units_qty.setText("0");
        }
        // The variant carries this list into the later UpdateRecords and funAddvariantCard calls,
        // so the cart helper sees the current sub-dealer orders.
        model_ow_product.getProd_variants().get(0).setSubDealerModelList(subDealerModelList);

        tv_tones.setText(Utils.getTonnesFromKg(total_qty, model_ow_product.getWeight(), model_ow_product.getProd_variants().get(0).getUom_name()));
    }

    /**
     * Order matters here. Preferences and the database come first, and the map must be read before
     * ProductCardClass and setHeader use it. The product views are filled later, in the task's
     * onPostExecute, which runs on the UI thread after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        db = DatabaseHandler.getInstance(getApplicationContext());
        mlinearLayout_priceCalulation = findViewById(R.id.linearLayout_priceCalulation);
        txt_save_mrp_price = findViewById(R.id.txt_save_mrp_price);
        txt_product_mrp_price = findViewById(R.id.txt_product_mrp_price);
        tv_save_percentage = findViewById(R.id.tv_save_percentage);
        variant_LinearLayout = findViewById(R.id.variant_LinearLayout);
        linear_save = findViewById(R.id.linear_save);


        tv_mrp_title = findViewById(R.id.tv_mrp_title);
        // The MRP caption comes from the PREF_PRODUCT_MRP preference and falls back to "MRP".
        tv_mrp_title.setText(mPRefs.getString("PREF_PRODUCT_MRP", "MRP"));

        // Both ids fall back to an empty string. comp_id later goes through Integer.parseInt in
        // getSupplierInventory, which throws on empty text.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Unchecked cast of the serialized map. If the "map" extra is missing, hashMap is null and
        // the next line throws a NullPointerException.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");

        tv_subDealers = findViewById(R.id.tv_subDealers);
        tv_tones = findViewById(R.id.tv_tones);

        productCardClass = new ProductCardClass(this, mPRefs, db, hashMap);
        // Without a "modelData" extra no task runs, and the product views keep their layout
        // defaults.
        if (getIntent().getSerializableExtra("modelData") != null) {
            model_ow_product = (Model_OW_PRODUCT) getIntent().getSerializableExtra("modelData");
            if (model_ow_product != null) {
                new setDataAsycTask(model_ow_product).execute();
            }
        }
        setHeader();

    }

    /**
     * Runs after onCreate and every time the user comes back from another screen, so the cart
     * badge tracks rows added elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<Model_Add_Cart> cartArrayList1 = productCardClass.funALLGetCardList(selected_user_id);
        // A null list leaves the badge text as it was.
        if (cartArrayList1 != null) {
            int itemCount = cartArrayList1.size();
            TextView tv_carviewcount = (TextView) findViewById(R.id.tv_carviewcount);
            tv_carviewcount.setText(String.valueOf(itemCount) + " Items");
        }
        if (issecondFlag) {
            // Cleared before the reload, so returning from the sub-dealer list reloads only once.
            issecondFlag = false;
            setSubDealers(vari_txt_units_qty);
        }
    }

    /**
     * Fills the product header from the model. setSelected(true) lets a marquee-ellipsized
     * TextView scroll its text.
     */
    private void init(Model_OW_PRODUCT model_ow_product) {
        ((TextView) findViewById(R.id.tv_product_name)).setText(model_ow_product.getProduct_name());
        ((TextView) findViewById(R.id.tv_skuvalues)).setText(model_ow_product.getSku());
        ((TextView) findViewById(R.id.tv_hsnvalues)).setText(model_ow_product.getHsn());
        ((TextView) findViewById(R.id.tv_skuvalues)).setSelected(true);
        ((TextView) findViewById(R.id.tv_product_name)).setSelected(true);

        if (model_ow_product.getProd_variants() != null && model_ow_product.getProd_variants().size() > 0) {
            // A positive weight switches the unit label to tonnes. Double.valueOf throws on a
            // weight that is not a number.
            if (model_ow_product.getWeight() != null && !model_ow_product.getWeight().isEmpty() && Double.valueOf(model_ow_product.getWeight()) > 0) {
                ((TextView) findViewById(R.id.tv_unit_title)).setText("Tonnes");
            } else {
                ((TextView) findViewById(R.id.tv_unit_title)).setText(model_ow_product.getProd_variants().get(0).getUom_name() != null && !model_ow_product.getProd_variants().get(0).getUom_name().equalsIgnoreCase("") ? model_ow_product.getProd_variants().get(0).getUom_name() : " Unit");
            }
        }

        // The description is shown only when it is non-empty and is not the literal text "null".
        if (model_ow_product.getProduct_description() != null && !model_ow_product.getProduct_description().isEmpty() && !model_ow_product.getProduct_description().equals("") && !model_ow_product.getProduct_description().equals("null")) {
            ((TextView) findViewById(R.id.tv_descrption)).setText("Description \n " + model_ow_product.getProduct_description());
        }

        // The price block is shown only when the launching intent's "ptype" is "Product", in any
        // letter case.
        if (getIntent().getStringExtra("ptype") != null && getIntent().getStringExtra("ptype").equalsIgnoreCase("Product")) {
            mlinearLayout_priceCalulation.setVisibility(View.VISIBLE);
        } else {
            mlinearLayout_priceCalulation.setVisibility(View.GONE);
        }
        // funVariantUI reads the first variant without checking the list, so the product needs at
        // least one variant. The new ViewHolder looks up the views at construction.
        funVariantUI(new ProductDetailsActivity.ViewHolder(), model_ow_product);

        // Runs after the variant UI and picks the image source on its own.
        setImageViewPager();

    }

    /**
     * Prefers the first variant's image string and falls back to the product's own. Either string
     * is split on commas with the spaces around them dropped, so "a.jpg , b.jpg" becomes two
     * pages. The pager gets a DotIndicatorPagerAdapter, a ZoomOutPageTransformer and the spring
     * dots indicator. When neither string has images, the default image is shown and the pager is
     * hidden.
     */
    private void setImageViewPager() {

        if (model_ow_product.getProd_variants() != null && model_ow_product.getProd_variants().size() > 0 && model_ow_product.getProd_variants().get(0).getImages_string() != null && !model_ow_product.getProd_variants().get(0).getImages_string().isEmpty() && !model_ow_product.getProd_variants().get(0).getImages_string().equalsIgnoreCase("")) {
            findViewById(R.id.imamgeView_defalut).setVisibility(View.GONE);
            findViewById(R.id.linear_imageViewPager).setVisibility(View.VISIBLE);
            String image = model_ow_product.getProd_variants().get(0).getImages_string();
            System.out.println("String details " + image);
            if (image != null && !image.isEmpty() && !image.equals("")) {
                List<String> myList = Arrays.asList(image.split("\\s*,\\s*"));
                SpringDotsIndicator dotsIndicator = (SpringDotsIndicator) findViewById(R.id.spring_dots_indicator);
                ViewPager bannerPager = (ViewPager) findViewById(R.id.view_pager);
                bannerPager.setAdapter(new DotIndicatorPagerAdapter(this, myList));
                bannerPager.setPageTransformer(true, new ZoomOutPageTransformer());
                dotsIndicator.setViewPager(bannerPager);
            } else {
                findViewById(R.id.imamgeView_defalut).setVisibility(View.VISIBLE);
                findViewById(R.id.linear_imageViewPager).setVisibility(View.GONE);
            }
        } else {
            // Fallback when the product has no variants or the first variant has no images.
            if (model_ow_product.getImages_string() != null && !model_ow_product.getImages_string().isEmpty()) {
                List<String> myList = Arrays.asList(model_ow_product.getImages_string().split("\\s*,\\s*"));
                findViewById(R.id.imamgeView_defalut).setVisibility(View.GONE);
                findViewById(R.id.linear_imageViewPager).setVisibility(View.VISIBLE);
                SpringDotsIndicator dotsIndicator = (SpringDotsIndicator) findViewById(R.id.spring_dots_indicator);
                ViewPager bannerPager = (ViewPager) findViewById(R.id.view_pager);
                bannerPager.setAdapter(new DotIndicatorPagerAdapter(this, myList));
                bannerPager.setPageTransformer(true, new ZoomOutPageTransformer());
                dotsIndicator.setViewPager(bannerPager);
            } else {
                // No image anywhere, so only the default picture is visible.
                findViewById(R.id.imamgeView_defalut).setVisibility(View.VISIBLE);
                findViewById(R.id.linear_imageViewPager).setVisibility(View.GONE);
            }
        }


    }


    /**
     * Chooses where the starting price comes from, then defers to UpdateTextValues. If the first
     * price list has a master with slabs, it uses pp_price, qty_in_cases as the case step, and the
     * slab list. If a price list has no slabs, it uses pp_price with unit_per_cases. With no price
     * list, it uses the variant's own price. Example: pp_price 120.0 is passed on as the text
     * "120.0".
     */
    public void funVariantUI(final ProductDetailsActivity.ViewHolder holder1, final Model_OW_PRODUCT model_ow_product1) {

        List<Model_OW_Product_Variants> modelOWProductVariants = model_ow_product1.getProd_variants();
        final Model_OW_Product_Variants vModel = modelOWProductVariants.get(0);
        // Copies the product's selected flag onto the variant. UpdateTextValues reads it to decide
        // whether to restore a saved selling price.
        vModel.setSelect(model_ow_product1.getSelected());
        ((TextView) findViewById(R.id.txt_product_mrp_price)).setText("" + vModel.getMrp());


        if (vModel.getProduct_priceLists() != null && vModel.getProduct_priceLists().size() > 0) {
            if (vModel.getProduct_priceLists().get(0).getProduct_priceList_masters() != null && vModel.getProduct_priceLists().get(0).getProduct_priceList_masters().size() > 0 && vModel.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0).getPriceLIst_slabs() != null && vModel.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0).getPriceLIst_slabs().size() > 0) {
                Model_OW_Product_PriceList_Master masterList = vModel.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0);

                if (masterList.getPriceLIst_slabs() != null && masterList.getPriceLIst_slabs().size() > 0) {
                    UpdateTextValues(vModel.getProduct_priceLists().get(0).getPp_price().toString(), vModel.getMrp(), vModel, true, vModel.getProduct_priceLists().get(0).getQty_in_cases(), masterList.getPriceLIst_slabs(), holder1);
                }
            } else {
                UpdateTextValues(vModel.getProduct_priceLists().get(0).getPp_price().toString(), vModel.getMrp(), vModel, false, vModel.getUnit_per_cases(), null, holder1);
            }

        } else {
            UpdateTextValues(vModel.getPrice().toString(), vModel.getMrp(), vModel, false, vModel.getUnit_per_cases(), null, holder1);
        }

    }


    /**
     * Marks the variant and the product as selected, then saves to the cart. If funCheckCardID
     * finds the variant's cart id, the existing row is updated and both selected flags are reset.
     * Otherwise a new row is added.
     */
    private void addtoCard(Model_OW_Product_Variants vModel, Model_OW_PRODUCT model_ow_product1) {
        vModel.setSelect(true);
        model_ow_product.setSelected(true);
        System.out.println("Model Selected @@@@@ " + vModel.getSelect());
        System.out.println("Model CardID  @@@@@ " + vModel.getCart_id());
        if (vModel.getSelect() || (vModel.getSubDealerModelList() != null && vModel.getSubDealerModelList().size() > 0)) {
            if (productCardClass.funCheckCardID(vModel.getCart_id())) {
                productCardClass.UpdateRecords(vModel, model_ow_product1);
                vModel.setSelect(false);
                model_ow_product.setSelected(false);
                Toast.makeText(this, "Product updated", Toast.LENGTH_SHORT).show();

            } else {
                // funAddvariantCard returns the customer's cart item count, which goes straight
                // into the badge.
                int itemCount = productCardClass.funAddvariantCard(vModel, selected_user_id);
                Toast.makeText(this, "Product added", Toast.LENGTH_SHORT).show();
                TextView tv_carviewcount = (TextView) findViewById(R.id.tv_carviewcount);
                tv_carviewcount.setText(String.valueOf(itemCount) + " Items");
            }
        }
    }

    /**
     * Wires every price and quantity control to one variant. price is the starting selling price
     * as text, mrp the fallback MRP, and unit_in_one_case the step the case buttons add to or take
     * from the quantity. Watchers recompute quantity and price on each text change. The buttons
     * only change counts and write text, which then fires those watchers.
     */
    private void UpdateTextValues(String price, final double mrp_price, final Model_OW_Product_Variants vModel, final Boolean priceListMastList, final int unit_in_one_case, final List<Model_OW_PriceLIst_Slabs> listPriceSlabs, final ProductDetailsActivity.ViewHolder holder1) {
        // Set before any watcher can run, so every fungetSlabs call from this screen gets it true.
        ontouchSelling = true;
        TextView txt_pselling_price_plus = holder1.txt_pselling_price_plus;
        final TextView vari_txt_selling_price = holder1.txt_selling_price;
        TextView txt_selling_price_minus = holder1.txt_selling_price_minus;
        TextView txt_mrp_price = holder1.txt_mrp_price;
        TextView txt_cases_minus = holder1.txt_cases_minus;
        final TextView vari_txt_cases_qty = holder1.txt_cases_qty;
        TextView txt_cases_plus = holder1.txt_cases_plus;
        TextView txt_units_minus = holder1.txt_units_minus;
        final TextView vari_txt_units_qty = holder1.txt_units_qty;
        TextView txt_units_plus = holder1.txt_units_plus;
        // Units start at zero, so the quantity the watchers compute comes from cases alone until
        // units are entered.
        vModel.setSelect_unit(0);
        final TextView vari_tv_stock_cases = findViewById(R.id.tv_stock_cases);
        final TextView vari_tv_stock_units = findViewById(R.id.tv_stock_units);
        TextView tv_per_cases_qty = findViewById(R.id.tv_per_cases_qty);
        TextView tv_unit_title = findViewById(R.id.tv_unit_title);
        // This replaces the unit title set in init, including the "Tonnes" label for products with
        // weight, with the UOM name or " Unit".
        tv_unit_title.setText(model_ow_product.getProd_variants().get(0).getUom_name() != null && !model_ow_product.getProd_variants().get(0).getUom_name().equalsIgnoreCase("") ? model_ow_product.getProd_variants().get(0).getUom_name() : " Unit");
        vari_tv_variant_sup_name = findViewById(R.id.txt_variant_sup_name);

        // Without a variant description, the product description set in init stays.
        if (vModel.getVariant_description() != null && !vModel.getVariant_description().isEmpty()) {
            holder1.tv_descrption.setText(vModel.getVariant_description());
        }

        findViewById(R.id.txt_variant_sup_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customers get the getAssignSupplierCustomer list and every other user type gets
                // getAssignSupplier. equals throws if the map had no user_type.
                if (selected_user_type.equals("customer")) {
                    ShowSupplierListCustomer(vModel, vari_tv_variant_sup_name, vari_tv_stock_cases, vari_tv_stock_units);
                } else {
                    ShowSupplierList(vModel, vari_tv_variant_sup_name, vari_tv_stock_cases, vari_tv_stock_units);
                }

            }
        });

        // Any change to the units text, typed or written by a button or setSubDealers, recomputes
        // quantity as cases × unit_per_cases + units. It then reprices through Utils.fungetSlabs
        // and saves the variant through UpdateRecords. Example: 2 cases of 12 plus 5 units gives a
        // quantity of 29.
        vari_txt_units_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectUnit = 0;

                // Empty text gives 0 units. Integer.parseInt throws on text that is not a whole
                // number.
                if (!s.toString().isEmpty() && s != null && !s.equals(0) && !s.equals(0.0)) {
                    selectUnit = Integer.parseInt(s.toString());
                } else {
                    if (s.toString().isEmpty()) {
                        selectUnit = 0;
                    }
                }


                vModel.setSelect_unit(selectUnit);
                vModel.setSelect_qty(((vModel.getSelect_cases() * vModel.getUnit_per_cases()) + vModel.getSelect_unit()));
                Double selecting_price = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(), firstTimeFlag, ontouchSelling, db);
                // Writing the price text fires the price watcher, which stores the price on the
                // variant and refreshes the saving display.
                vari_txt_selling_price.setText(String.format("%.2f", selecting_price));
                productCardClass.UpdateRecords(vModel, model_ow_product);

            }
        });

        // Works like the units watcher, with the same quantity formula, but it only reprices and
        // does not save the variant to the cart.
        vari_txt_cases_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectCase = 0;

                if (!s.toString().isEmpty() && s != null && !s.equals(0) && !s.equals(0.0)) {
                    selectCase = Integer.parseInt(s.toString());
                } else {
                    if (s.toString().isEmpty()) {
                        selectCase = 0;
                    }
                }

                vModel.setSelect_cases(selectCase);
                vModel.setSelect_qty(((vModel.getSelect_cases() * vModel.getUnit_per_cases()) + vModel.getSelect_unit()));
                Double selecting_price = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(), firstTimeFlag, ontouchSelling, db);
                vari_txt_selling_price.setText(String.format("%.2f", selecting_price));


            }
        });
        vari_txt_selling_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch clears firstTimeFlag for later price lookups. Returning false lets the
                // EditText still take focus and place the cursor.
                firstTimeFlag = false;
                ontouchSelling = true;
                return false;
            }
        });

        vari_txt_selling_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped so that clearing the field does not reprice. Otherwise the
                // price from fungetSlabs is stored, and the saving is shown against pp_mrp, or mrp
                // when there is no price list, for the selected quantity.
                if (!editable.toString().isEmpty()) {
                    Double selecting_price = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(), firstTimeFlag, ontouchSelling, db);
                    vModel.setSelect_selling_price(selecting_price);
                    Utils.getPercentageDiscount(vModel, txt_save_mrp_price, tv_save_percentage, vModel.getSelect_selling_price(), (vModel.getProduct_priceLists() != null && vModel.getProduct_priceLists().size() > 0 ? vModel.getProduct_priceLists().get(0).getPp_mrp() : Double.valueOf(mrp_price)), vModel.getSelect_qty(), linear_save);

                }
            }
        });

        if (vModel.getSelect_cases() <= 0 && vModel.getSelect_cases() <= 0) {
            // At least one case is set before either branch below writes the case count.
            vModel.setSelect_cases(1);
        }


        // Prefers the first price list's pp_mrp and falls back to the mrp argument.
        txt_mrp_price.setText("" + (vModel.getProduct_priceLists() != null && vModel.getProduct_priceLists().size() > 0 ? vModel.getProduct_priceLists().get(0).getPp_mrp() : Double.valueOf(mrp_price)));
        firstTimeFlag = false;
        // Restore path. Writing the case text fires the cases watcher, which reprices and, through
        // the price watcher, replaces the stored price. So the saved price is kept in a local
        // first and written back afterwards, and the restored price is what the field shows.
        if (vModel.getSelect() && vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0.0 && vModel.getSelect_selling_price() > 0) {
            saleingPriceFlag = false;
            Double savedSellingPrice = vModel.getSelect_selling_price();
            vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
            vModel.setSelect_selling_price(savedSellingPrice);
            vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));

        } else {
            // Fresh path: one case, with the starting price if it parses to a non-zero number,
            // otherwise the variant's price. Example: "120.0" gives 120.0, while "0.0" or "null"
            // gives getPrice(). Double.valueOf throws on other text that is not a number.
            firstTimeFlag = true;
            saleingPriceFlag = false;
            vModel.setSelect_cases(1);
            if (price != null && !price.isEmpty() && !price.equalsIgnoreCase("null") && Double.valueOf(price) != 0.0 && Double.valueOf(price) != 0.0) {
                vModel.setSelect_selling_price(Double.valueOf(price));

            } else {
                vModel.setSelect_selling_price(vModel.getPrice());
            }
            // Writing the case text fires the cases watcher, so the price field is filled from
            // fungetSlabs for a quantity of one case.
            vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
        }

        tv_per_cases_qty.setText("Total : " + vModel.getUnit_per_cases() + " units per cases.");

        // The footer saves the current variant state to the cart through addtoCard.
        holder1.rl_add_to_cart_Filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addtoCard(vModel, model_ow_product);
            }
        });

        // only these user types may change the selling price
        int currentUserType = mPRefs.getInt("USER_TYPE_ID", 0);
        // USER_TYPE_ID defaults to 0. For any type not listed, the price field is disabled and the
        // price buttons get no listeners.
        if (currentUserType == 3 || currentUserType == 8 || currentUserType == 1 || currentUserType == 2 || currentUserType == 4) {
            txt_pselling_price_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0.0 && vModel.getSelect_selling_price() > 0) {
                        saleingPriceFlag = true;
                        // Drops the fraction after adding one, so 120.75 becomes 121. That value
                        // goes to fungetSlabs as text, and its result becomes the new price.
                        int priceValue = (int) (vModel.getSelect_selling_price() + 1);
                        Log.d("select price Values ", String.valueOf(priceValue));
                        Double selecting_price = Utils.fungetSlabs(vModel, saleingPriceFlag, String.valueOf(priceValue), firstTimeFlag, ontouchSelling, db);
                        vModel.setSelect_selling_price(selecting_price);
                        vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                    } else {
                        saleingPriceFlag = true;
                        // With no stored price, the step starts from the variant price and skips
                        // fungetSlabs: 99.5 becomes 100.0.
                        int priceValue = (int) (vModel.getPrice() + 1);
                        Log.d("PRice Values ", String.valueOf(priceValue));
                        vModel.setSelect_selling_price((double) priceValue);
                        vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                    }
                    Log.d("After PRice Values ", String.valueOf(vModel.getSelect_selling_price()));
                }
            });
            int[] minusCases = {0};
            txt_selling_price_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0.0 && vModel.getSelect_selling_price() > 0) {

                        saleingPriceFlag = true;
                        // Truncates after subtracting one, so 120.75 becomes 119 before
                        // fungetSlabs works out the price.
                        int priceValue = (int) ((vModel.getSelect_selling_price() - 1));
                        Log.d("select price Values ", String.valueOf(priceValue));
                        Double selecting_price = Utils.fungetSlabs(vModel, saleingPriceFlag, String.valueOf(priceValue), firstTimeFlag, ontouchSelling, db);
                        vModel.setSelect_selling_price(selecting_price);
                        vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                    } else {
                        // Only a positive variant price is stepped down. 0.5 becomes (int) −0.5,
                        // which is 0.0.
                        if (vModel.getPrice() > 0) {
                            saleingPriceFlag = true;
                            int priceValue = (int) ((vModel.getPrice() - 1));
                            Log.d("PRice Values ", String.valueOf(priceValue));
                            vModel.setSelect_selling_price((double) priceValue);
                            vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                        }
                    }

                }
            });
        } else {
            vari_txt_selling_price.setEnabled(false);
        }
        // Units are capped at 99999. The select_qty bump is replaced when the text change fires
        // the units watcher, which recomputes quantity from cases and units and saves the variant.
        txt_units_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleingPriceFlag = true;
                if (vModel.getSelect_unit() < 99999) {
                    vModel.setSelect_unit(vModel.getSelect_unit() + 1);

                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                        vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    } else {
                        if (vModel.getSelect_qty() < 99999) {
                            vModel.setSelect_qty(vModel.getSelect_qty() + 1);
                        }
                        vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    }

                }
            }
        });

        txt_units_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (vModel.getSelect_unit() > 0) {
                    saleingPriceFlag = true;

                    vModel.setSelect_unit(vModel.getSelect_unit() - 1);
                    // When units and cases both reach zero, the order resets to one case so the
                    // quantity never shows zero.
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                        vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    } else {
                        if (vModel.getSelect_qty() > 0) {
                            vModel.setSelect_qty(vModel.getSelect_qty() - 1);
                        }
                        vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    }

                }
            }
        });

        // Cases are capped at 999999. The quantity moves by unit_in_one_case, which is
        // qty_in_cases when slabs exist. The cases watcher then recomputes it using
        // unit_per_cases.
        txt_cases_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vModel.getSelect_cases() < 999999) {
                    saleingPriceFlag = true;
                    vModel.setSelect_cases(vModel.getSelect_cases() + 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                    } else {
                        if (vModel.getSelect_qty() < 999999) {
                            vModel.setSelect_qty(vModel.getSelect_qty() + unit_in_one_case);
                        }
                    }
                    vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));

                }
            }
        });


        txt_cases_minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (vModel.getSelect_cases() > 0) {
                    saleingPriceFlag = true;
                    vModel.setSelect_cases(vModel.getSelect_cases() - 1);

                    // Example: 1 case and 0 units, then minus, gives 0 and 0. The reset restores 1
                    // case, so the field shows 1 again.
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                    } else {
                        if (vModel.getSelect_qty() > 0) {
                            vModel.setSelect_qty(vModel.getSelect_qty() - unit_in_one_case);
                        }
                    }
                    vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));

                }


            }
        });


        // Runs after all watchers are attached. When sub-dealer orders exist, its "0" units text
        // fires the units watcher, which saves the variant with its sub-dealer list.
        setSubDealers(vari_txt_units_qty);
    }


    /**
     * Field initializers look up the views when the holder is constructed, so it must be created
     * after setContentView. As an inner class, its findViewById calls go to this activity.
     */
    class ViewHolder {
        TextView txt_pselling_price_plus = (TextView) findViewById(R.id.txt_pselling_price_plus);
        EditText txt_selling_price = findViewById(R.id.txt_selling_price);
        TextView txt_selling_price_minus = findViewById(R.id.txt_selling_price_minus);
        TextView txt_mrp_price = findViewById(R.id.txt_mrp_price);
        TextView txt_cases_minus = findViewById(R.id.txt_cases_minus);
        EditText txt_cases_qty = findViewById(R.id.txt_cases_qty);
        TextView txt_cases_plus = findViewById(R.id.txt_cases_plus);
        TextView txt_units_minus = findViewById(R.id.txt_units_minus);
        EditText txt_units_qty = findViewById(R.id.txt_units_qty);
        TextView txt_units_plus = findViewById(R.id.txt_units_plus);
        RelativeLayout rl_add_to_cart_Filter = findViewById(R.id.rr_footer);
        TextView tv_descrption = findViewById(R.id.tv_descrption);
    }


    /**
     * Wraps init in show and hide calls for the progress bar. onPreExecute hides the main layout,
     * doInBackground returns at once, and onPostExecute runs init on the UI thread before showing
     * the layout again.
     */
    class setDataAsycTask extends AsyncTask<String, String, String> {
        Model_OW_PRODUCT model_ow_product;

        public setDataAsycTask(Model_OW_PRODUCT model_ow_product) {
            this.model_ow_product = model_ow_product;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onShowProgressbar();

        }

        @Override
        protected String doInBackground(String... strings) {

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (model_ow_product != null) {
                init(model_ow_product);
            }
            dissmissProgressbar();
        }
    }

    /**
     * Lists the suppliers assigned to the selected user in a dialog. A tap records the supplier id
     * and name, writes them into the customer map that checkout later receives, loads that
     * supplier's stock and closes the dialog. An empty list shows an empty dialog.
     */
    void ShowSupplierList(final Model_OW_Product_Variants vModel, final TextView vari_tv_variant_sup_name, final TextView vari_tv_stock_cases, final TextView vari_tv_stock_units) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView listView1 = new ListView(this);
        final List<SupplierModel> models = db.getAssignSupplier(Integer.parseInt(selected_user_id));
        List<String> sup_list_str = new ArrayList<>();
        for (int h = 0; h < models.size(); h++) {
            sup_list_str.add(models.get(h).getSup_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, sup_list_str);
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, final View v, int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                asign_sup_name = models.get(position).getSup_name();
                vari_tv_variant_sup_name.setText("Supplier : " + models.get(position).getSup_name());
                hashMap.put("supplier_name", models.get(position).getSup_name());
                hashMap.put("supplier_id", String.valueOf(models.get(position).getSup_id()));
                getSupplierInventory(models.get(position).getSup_id(), vModel, vari_tv_variant_sup_name, vari_tv_stock_cases, vari_tv_stock_units);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(listView1);
        alertDialog.show();
    }

    /**
     * Same flow as ShowSupplierList, but the rows come from getAssignSupplierCustomer for
     * customers.
     */
    void ShowSupplierListCustomer(final Model_OW_Product_Variants vModel, final TextView vari_tv_variant_sup_name, final TextView vari_tv_stock_cases, final TextView vari_tv_stock_units) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView listView1 = new ListView(this);
        final List<SupplierModel> models = db.getAssignSupplierCustomer(Integer.parseInt(selected_user_id));
        List<String> sup_list_str = new ArrayList<>();
        for (int h = 0; h < models.size(); h++) {
            sup_list_str.add(models.get(h).getSup_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, sup_list_str);
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, final View v, int position, long id) {
                asign_sup_id = models.get(position).getSup_id();
                asign_sup_name = models.get(position).getSup_name();
                vari_tv_variant_sup_name.setText("Supplier : " + models.get(position).getSup_name());
                hashMap.put("supplier_name", models.get(position).getSup_name());
                hashMap.put("supplier_id", String.valueOf(models.get(position).getSup_id()));
                getSupplierInventory(models.get(position).getSup_id(), vModel, vari_tv_variant_sup_name, vari_tv_stock_cases, vari_tv_stock_units);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(listView1);
        alertDialog.show();
    }

    /**
     * Loads the supplier's inventory for this company. For each product variant it copies units
     * and cases from the first row with the same variant id, or sets both to zero when none match.
     * When the chosen variant matches a row, its stock labels show that row. Example: a row with 3
     * cases and 10 units shows "3 Cases " and "10 Units". With no inventory, the labels show zero.
     */
    private void getSupplierInventory(int sup_id, final Model_OW_Product_Variants vari_model, final TextView vari_tv_variant_sup_name, final TextView vari_tv_stock_cases, final TextView vari_tv_stock_units) {
        if (vari_tv_variant_sup_name != null) {
            vari_tv_variant_sup_name.setText("Supplier " + asign_sup_name);
        }
        // Integer.parseInt throws if the stored company id is empty or not a number.
        List<Model_OW_Inventory.Model_OW_Inventory_Product> inventoryProductList = db.getow_InverntoryProduct(Integer.parseInt(comp_id), sup_id);
        if (inventoryProductList != null && inventoryProductList.size() > 0) {
            JsonArray jsonArray = gson.toJsonTree(inventoryProductList).getAsJsonArray();
            Log.d("ArrayList ", jsonArray.toString());
            Boolean matchFlag = false;

            for (Model_OW_Product_Variants variants : model_ow_product.getProd_variants()) {


                for (Model_OW_Inventory.Model_OW_Inventory_Product inventory_product : inventoryProductList) {
                    if (vari_model != null) {
                        if (vari_model.getProduct_variant_id() == inventory_product.getProduct_variant_id()) {
                            vari_model.setSup_units(inventory_product.getUnit());
                            vari_model.setSup_cases(inventory_product.getCases_qty());
                            vari_tv_variant_sup_name.setText("Supplier " + asign_sup_name);
                            vari_tv_stock_cases.setText(inventory_product.getCases_qty() + " Cases ");
                            vari_tv_stock_units.setText(inventory_product.getUnit() + " Units");
                        }
                    }
                    if (variants.getProduct_variant_id() == inventory_product.getProduct_variant_id()) {
                        matchFlag = true;
                        variants.setSup_units(inventory_product.getUnit());
                        variants.setSup_cases(inventory_product.getCases_qty());
                        break;
                    }
                }

                // A variant with no matching row is set to zero stock, so values left from an
                // earlier supplier do not stay.
                if (!matchFlag) {
                    variants.setSup_units(0);
                    variants.setSup_cases(0);
                }
                // Reset for each variant, because the flag is declared outside the loop.
                matchFlag = false;
            }

        } else {
            if (vari_model != null) {
                vari_tv_variant_sup_name.setText("Supplier " + asign_sup_name);
                vari_tv_stock_cases.setText("0 Cases ");
                vari_tv_stock_units.setText("0 Units");

            }
        }
    }

    /**
     * Hides the main layout while the progress bar is shown, so half-filled views are not visible.
     */
    private void onShowProgressbar() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.relMainmm).setVisibility(View.GONE);
    }

    private void dissmissProgressbar() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.relMainmm).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the selling price of the first slab whose inclusive range from–to covers the
     * quantity, or 0.0 when none does. Example: slabs 1–10 at 100 and 11–50 at 95 give 100 for qty
     * 10, 95 for 11 and 0.0 for 60. A null list throws in the for-each.
     */
    public Double fungetSlabs(List<Model_OW_PriceLIst_Slabs> model_ow_priceLIst_slabsList, int selectQty) {
        System.out.println("Slabs Found Qty " + selectQty);
        Double priceRerurn = 0.0;
        for (Model_OW_PriceLIst_Slabs slabs : model_ow_priceLIst_slabsList) {
            if (slabs.getQty_unit_from() <= selectQty && slabs.getQty_unit_to() >= selectQty) {
                System.out.println("Slabs Found In " + slabs.getId());
                priceRerurn = slabs.getQty_selling_price();
                System.out.println("Slabs Found priceRerurn " + priceRerurn);
                break;
            }
        }
        return priceRerurn;
    }

    /**
     * Slider adapter with three fixed remote images, chosen by position. A position outside 0–2
     * binds nothing.
     */
    public class MainSliderAdapter extends SliderAdapter {
        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
            switch (position) {
                case 0:
                    viewHolder.bindImageSlide("https://assets.materialup.com/uploads/dcc07ea4-845a-463b-b5f0-4696574da5ed/preview.jpg");
                    break;
                case 1:
                    viewHolder.bindImageSlide("https://assets.materialup.com/uploads/20ded50d-cc85-4e72-9ce3-452671cf7a6d/preview.jpg");
                    break;
                case 2:
                    viewHolder.bindImageSlide("https://assets.materialup.com/uploads/76d63bbc-54a1-450a-a462-d90056be881b/preview.png");
                    break;
            }
        }
    }
}
