/*
 * A RecyclerView adapter for the order-booking product list. It draws one row per product in
 * arraylist, plus one loading row at the end while isLoaderVisible is true. Each bind fills the
 * row from the product's first variant, and setClickView picks the variant layout or the
 * single-product layout. In the single-product layout, funVariantUI and UpdateTextValues tie the
 * quantity and price fields to the variant models and save each change through
 * productCardClass.UpdateRecords. Ticking the checkbox goes through addtoCard, which adds, updates
 * or deletes the cart entry and writes the new count back to the host ProductListActivity. The
 * flags saleingPriceFlag, firstTimeFlag and ontouchSelling are shared by every row and are passed
 * to Utils.fungetSlabs on each price calculation.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.DownloadTask;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.ProductDetailsActivity;
import com.fenratec.salestrendz.ProductVariantDetailsActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.orderbooking.ProductCardClass;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductListViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * The rows that are currently shown. filter, addItems and clear replace or change its
     * contents, and the caller's list is left as it is.
     */
    public List<Model_OW_PRODUCT> arraylist;
    /**
     * Set once, on the first bind of a row whose first variant has a price list, from that price
     * list's pricelist id.
     */
    public int priceList_id;
    /**
     * When true, getItemCount adds one row and getItemViewType returns the loading type for the
     * position just after the last product.
     */
    public boolean isLoaderVisible = false;
    DatabaseHandler db;
    String Cust_id;
    /**
     * Set to the tapped position by the single-product checkbox handler and reset to -1 at the end
     * of addtoCard.
     */
    int referacePostion = -1;
    ProductCardClass productCardClass;
    private Context mContext;
    /**
     * The same object as mContext, cast once in the constructor. addtoCard reads the cart helper
     * and the count labels through it.
     */
    ProductListActivity productList;
    /**
     * Stays true until the first price-list row is bound, so priceList_id and UpdateProductCnt are
     * handled only once per adapter.
     */
    boolean p_cnt = true;
    Boolean flag = false;
    /**
     * Passed to funVariantUI from setClickView. Nothing in this class assigns it a value, so it
     * stays null.
     */
    Boolean operationFlag = null;
    SharedPreferences mPRefs;
    /**
     * The list given by the caller. filter(null) restores arraylist from it.
     */
    ArrayList<Model_OW_PRODUCT> MainProductLIstmodels;
    /**
     * Scratch list that filter clears and refills before copying it into arraylist.
     */
    ArrayList<Model_OW_PRODUCT> Searchmodels = new ArrayList<>();
    /**
     * Adapter-wide flag passed to Utils.fungetSlabs. The stepper buttons set it to true, and
     * UpdateTextValues sets it to false on each bind.
     */
    boolean saleingPriceFlag = false;
    /**
     * Set to true only while a variant without a stored positive selling price gets its starting
     * values in UpdateTextValues, and reset to false at the next bind.
     */
    boolean firstTimeFlag = false;
    /**
     * Set to true when the user touches a selling price field and reset to false by
     * UpdateTextValues. It is passed to Utils.fungetSlabs.
     */
    boolean ontouchSelling=false;


    public ProductListViewAdapter(Context applicationContext, ArrayList<Model_OW_PRODUCT> models,
                                  SharedPreferences mPRefs, ProductCardClass productCardClass,
                                  String Cust_id, DatabaseHandler db) {
        // MainProductLIstmodels keeps the caller's list itself, and filter falls back to it.
        // arraylist is a separate copy and holds what is shown.
        MainProductLIstmodels = models;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(MainProductLIstmodels);
        this.mContext = applicationContext;
        this.mPRefs = mPRefs;
        this.Cust_id = Cust_id;
        this.db = db;
        this.productCardClass = productCardClass;
        // The context must be a ProductListActivity, or this cast throws ClassCastException when
        // the adapter is built.
        productList = (ProductListActivity) mContext;

    }

    /**
     * Copies saved cart entries onto the product models by matching variant ids, so cart items
     * appear ticked with their quantities and prices. Either list being null makes this a no-op.
     */
    private void funMappingCartListtoAdapterList(List<Model_Add_Cart> card_list, List<Model_OW_PRODUCT> productList) {
        if (card_list != null && productList != null) {
            for (Model_Add_Cart cartModel : card_list) {
                for (int count = 0; count < productList.size(); count++) {
                    if (productList.get(count).getProd_variants() != null) {
                        for (int i = 0; i < productList.get(count).getProd_variants().size(); i++) {
                            // A cart entry matches a variant by variant id. The product is then
                            // marked selected, and that variant gets the cart id, units, cases,
                            // price, quantity and GST from the cart entry.
                            if (productList.get(count).getProd_variants().get(i).getProduct_variant_id() == cartModel.getVariant_id()) {
                                productList.get(count).setSelected(true);
                                productList.get(count).getProd_variants().get(i).setSelect(true);
                                productList.get(count).getProd_variants().get(i).setCart_id(cartModel.getCart_id());
                                productList.get(count).getProd_variants().get(i).setSelect_unit(cartModel.getUnit());
                                productList.get(count).getProd_variants().get(i).setSelect_cases(cartModel.getCase_qty());
                                productList.get(count).getProd_variants().get(i).setSelect_selling_price(cartModel.getPrice());
                                productList.get(count).getProd_variants().get(i).setSelect_qty(cartModel.getQty());
                                productList.get(count).getProd_variants().get(i).setSelectGST(cartModel.getGst());

                                // Leaves only the loop over the current product's variants. The
                                // scan goes on through the remaining products, so the same cart
                                // entry can mark a variant in more than one product.
                                break;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * A null or empty cart list leaves the rows untouched. Nothing is deselected, and there is no
     * refresh.
     */
    public void funupdateFromCard(List<Model_Add_Cart> card_list) {
        if (card_list != null && card_list.size() > 0) {
            // Maps the cart onto arraylist, the shown rows, and not onto MainProductLIstmodels.
            // Because the lists share product objects, the flags set here are also visible through
            // the caller's list.
            funMappingCartListtoAdapterList(card_list, arraylist);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page of products and refreshes the whole list rather than only the inserted range.
     */
    public void addItems(List<Model_OW_PRODUCT> postItems) {
        arraylist.addAll(postItems);
        List<Model_OW_PRODUCT> mainList = new ArrayList<Model_OW_PRODUCT>();
        mainList.addAll(arraylist);
        mainList.addAll(postItems);
        arraylist.clear();
        // The combined list goes through Utils.removeDuplicates before it replaces arraylist. How
        // two products count as duplicates is decided there.
        arraylist.addAll(Utils.removeDuplicates((ArrayList) mainList));
        notifyDataSetChanged();
    }

    /**
     * No placeholder entry is added. While isLoaderVisible is true, one loading row is shown after
     * the last entry of arraylist, and the count is arraylist.size() + 1.
     */
    public void addLoading() {
        isLoaderVisible = true;
        notifyDataSetChanged();
    }

    /**
     * Hides the loading row and refreshes the list.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        notifyDataSetChanged();
    }

    /**
     * Returns null only when arraylist itself is null. A position past the end, such as the
     * loading row's position, makes List.get throw IndexOutOfBoundsException.
     */
    Model_OW_PRODUCT getItem(int position) {

        if (arraylist != null)
            return arraylist.get(position);
        else
            return null;
    }

    /**
     * Empties the shown rows only. MainProductLIstmodels keeps its contents, so filter(null) can
     * bring them back.
     */
    public void clear() {
        arraylist.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is refilled from models, so an empty models list shows no rows. A null models
     * list refills it from MainProductLIstmodels, which is the caller's list.
     */
    public void filter(List<Model_OW_PRODUCT> models) {
        Searchmodels.clear();
        if (models == null) {
            Searchmodels.addAll(MainProductLIstmodels);
        } else {
            Searchmodels.addAll(models);
        }
        arraylist.clear();
        arraylist.addAll(Searchmodels);
        notifyDataSetChanged();
    }

    /**
     * Sets the row highlight, the price line and the row tap target. Both branches read get(0) of
     * the first variant's price list when it has an entry, else the variant's own price and MRP.
     * A product whose type
     * is not null and not "Product" and that has more than one variant gets the variant layout.
     * Everything else gets the single-product layout with inline quantity editing.
     */
    private void setClickView(final ViewHolder holder, final Model_OW_PRODUCT this_product) {
        // Selected products get the dark_light_analytic background, and others get white. The row
        // is redrawn on each setClickView call, so the colour follows the selection right after a
        // checkbox tap.
        holder.Main_linear.setBackgroundColor(ContextCompat.getColor(mContext.getApplicationContext(),
                (this_product.getSelected() ? R.color.dark_light_analytic : android.R.color.white)));
        holder.tv_mrp_title.setText(mPRefs.getString("PREF_PRODUCT_MRP", "MRP"));
        // The caller must make sure the product has at least one variant. onBindViewHolder checks
        // this before calling, and get(0) would throw on an empty list.
        final Model_OW_Product_Variants first_variant = this_product.getProd_variants().get(0);
        final boolean hasPriceList = first_variant.getProduct_priceLists() != null && first_variant.getProduct_priceLists().size() > 0;
        // The price and MRP shown come from the first price-list entry of the first variant when
        // there is one, else from the variant's own price and mrp.
        final Double first_price = hasPriceList ? first_variant.getProduct_priceLists().get(0).getPp_price() : first_variant.getPrice();
        final double first_mrp = hasPriceList ? first_variant.getProduct_priceLists().get(0).getPp_mrp() : first_variant.getMrp();
        // Example: type "Variant" with 3 variants takes this branch; type "Product" with 3
        // variants, a null type, or type "Variant" with a single variant goes to the
        // single-product branch.
        if (!(this_product.getType() == null || this_product.getType().equalsIgnoreCase("Product")) && !(this_product.getProd_variants().size() <= 1)) {
            holder.txt_variant_price.setText("Selling Price : " + String.format("%.2f", first_price)
                    + " | " + mPRefs.getString("PREF_PRODUCT_MRP", "MRP ")
                    + " : " + first_mrp);
            holder.txt_hsn.setVisibility(View.GONE);
            holder.txt_sku.setVisibility(View.GONE);
            // In the variant layout the checkbox is hidden but still set to match the selection,
            // and the inline quantity panel is always hidden.
            holder.ck1.setVisibility(View.GONE);
            if (this_product.getSelected()) {
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(true);
                holder.linear_normal.setVisibility(View.GONE);
            } else {
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(false);
                holder.linear_normal.setVisibility(View.GONE);
            }
            // A tap on the row body opens the variant detail screen for a result with request code
            // 1. It passes the product, the customer id, the list screen's user extras and its
            // hashMap.
            holder.rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideKeyboard((Activity) mContext);
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, ProductVariantDetailsActivity.class)
                                    .putExtra("modelData", this_product).putExtra("Cust_id", Cust_id)
                                    .putExtra("user_id", ((ProductListActivity) mContext).getIntent().getStringExtra("user_id"))
                                    .putExtra("user_type", ((ProductListActivity) mContext).getIntent().getStringExtra("user_type"))
                                    .putExtra("map", ((ProductListActivity) mContext).hashMap)
                                    .putExtra("ptype", "Variant")
                            , 1
                    );
                    // When the list screen was started with an order_id extra, it finishes right
                    // after launching the detail screen.
                    if (((Activity) mContext).getIntent().hasExtra("order_id")) {
                        ((ProductListActivity) mContext).finish();
                    }
                }
            });

        } else {
            holder.txt_variant_price.setText("Selling Price : " + String.format("%.2f", first_price)
                    + " | " + mPRefs.getString("PREF_PRODUCT_MRP", "MRP")
                    + " : " + first_mrp);
            holder.rel_variante_box.setVisibility(View.GONE);
            // Typing in the units field is turned off. The units stepper buttons still change it
            // through setText, which fires the units watcher.
            holder.txt_units_qty.setEnabled(false);
            holder.txt_units_qty.setEnabled(false);
            holder.linear_normal.setVisibility(View.VISIBLE);
            // Only a selected product shows the quantity, selling price and order panels and gets
            // its watchers and stepper listeners through funVariantUI.
            if (this_product.getSelected()) {
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(true);
                holder.ll_qty.setVisibility(View.VISIBLE);
                holder.ll_selling_price.setVisibility(View.VISIBLE);
                holder.ll_order_qty.setVisibility(View.VISIBLE);
                holder.txt_not_available.setVisibility(View.GONE);

                // A stored selling price is shown only when it is positive. Otherwise the price
                // falls back to first_price, which can be the price-list price.
                if (this_product.getSelect_product_selling_product_price() != null && this_product.getSelect_product_selling_product_price() != 0 && this_product.getSelect_product_selling_product_price() > 0) {
                    System.out.println("Sales Priceif******* " + this_product.getSelect_product_selling_product_price());
                    holder.txt_selling_price.setText(String.format("%.2f", this_product.getSelect_product_selling_product_price()));
                } else {
                    System.out.println("Sales Priceelse***** " + first_price);
                    holder.txt_selling_price.setText(String.format("%.2f", first_price));
                }
                holder.txt_mrp_price.setText(String.valueOf(first_mrp));
                holder.txt_cases_qty.setText(String.valueOf(this_product.getProd_variants().get(0).getSelect_cases()));
                holder.txt_units_qty.setText(String.valueOf(this_product.getProd_variants().get(0).getSelect_unit()));

                // funVariantUI rebinds every variant of this product to this holder, so the values
                // typed afterward reach the variant it bound last.
                funVariantUI(holder, this_product, operationFlag);


            } else {
                // An unselected product hides its panels and gets no new watchers or stepper
                // listeners in this bind.
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(false);
                holder.ll_qty.setVisibility(View.GONE);
                holder.ll_order_qty.setVisibility(View.GONE);
                holder.ll_selling_price.setVisibility(View.GONE);
            }

            // Same launch as in the variant layout, but to the product detail screen with ptype
            // "Product".
            holder.rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideKeyboard((Activity) mContext);
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, ProductDetailsActivity.class)
                                    .putExtra("modelData", this_product).putExtra("Cust_id", Cust_id)
                                    .putExtra("user_id", ((ProductListActivity) mContext).getIntent().getStringExtra("user_id"))
                                    .putExtra("user_type", ((ProductListActivity) mContext).getIntent().getStringExtra("user_type"))
                                    .putExtra("map", ((ProductListActivity) mContext).hashMap)
                                    .putExtra("ptype", "Product")
                            , 1
                    );
                    if (((Activity) mContext).getIntent().hasExtra("order_id")) {
                        ((ProductListActivity) mContext).finish();
                    }

                }
            });

        }


    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Loading rows use item_loading in a ProgressHolder. Normal rows, and any other view type,
        // use the row_view_ow_book_order layout in a ViewHolder.
        switch (viewType) {
            case VIEW_TYPE_LOADING:

                return new ProgressHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_view_ow_book_order, parent, false));
            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_view_ow_book_order, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoaderVisible) {
            // Only the position after the last product can be the loading row.
            return position == arraylist.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holderS, final int position) {
        // ProgressHolder rows have nothing to bind.
        if (holderS instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) holderS;
            final Model_OW_PRODUCT model = arraylist.get(position);

            // Products without variants only hide the normal panel. Name, image and checkbox are
            // left as inflated, and no listeners are set.
            if (model.getProd_variants() != null && model.getProd_variants().size() > 0) {
                // Runs only while p_cnt is true and the context is a ProductListActivity. The
                // first such row records its pricelist id and asks the activity to refresh its
                // product count.
                if (p_cnt && model.getProd_variants().get(0).getProduct_priceLists() != null && model.getProd_variants().get(0).getProduct_priceLists().size() > 0) {
                    if (mContext instanceof ProductListActivity) {
                        priceList_id = model.getProd_variants().get(0).getProduct_priceLists().get(0).getPp_pricelist_id();
                        ((ProductListActivity) mContext).UpdateProductCnt();
                        p_cnt = false;
                    }
                }
                holder.txt_name.setText(model.getProduct_name());
                holder.txt_name.setSelected(true);
                holder.txt_hsn.setText("HSN: " + model.getProd_variants().get(0).getHsn());
                holder.txt_sku.setText("SKU: " + model.getProd_variants().get(0).getSku());

                String[] images = null;
                String imageString = "";

                // The product's own image string is used first. The first variant's image string
                // is used only when the product has none.
                if (model.getImages_string() != null && !model.getImages_string().isEmpty()) {
                    imageString = model.getImages_string();
                    // A string longer than one character is split on commas, so "a.jpg,b.jpg"
                    // gives two entries and only the first is loaded. A one-character string is
                    // used whole.
                    if (model.getImages_string().length() > 1) {
                        images = model.getImages_string().split(",");
                    } else {
                        images = new String[]{model.getImages_string()};
                    }
                } else {
                    if (model.getProd_variants() != null && model.getProd_variants().size() > 0) {
                        if (model.getProd_variants().get(0).getImages_string() != null && !model.getProd_variants().get(0).getImages_string().isEmpty()) {
                            imageString = model.getProd_variants().get(0).getImages_string();
                            if (model.getProd_variants().get(0).getImages_string().length() > 1) {
                                images = model.getProd_variants().get(0).getImages_string().split(",");
                            } else {
                                images = new String[]{model.getProd_variants().get(0).getImages_string()};
                            }

                        } else {
                            holder.img_product.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defalut_box));
                        }

                    } else {
                        holder.img_product.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defalut_box));
                    }
                }


                // An empty imageString means neither the product nor its first variant had images,
                // so the default box drawable is shown.
                if (!imageString.isEmpty()) {
                    if (images != null && images.length != 0 && images[0] != null) {
                        // Picasso shows the default box while the first image loads.
                        Picasso.with(mContext).load(images[0])
                                .placeholder(R.drawable.defalut_box).into(holder.img_product);
                        final String[] finalV = images;
                        // The tap listener is set only when an image was found. It creates a
                        // DownloadTask for the first image string.
                        holder.img_product.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (finalV.length != 0) {
                                    new DownloadTask(mContext, finalV[0]);
                                }

                            }
                        });
                    } else {
                        holder.img_product.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defalut_box));
                    }
                } else {
                    holder.img_product.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defalut_box));
                }

                if (model.getProd_variants() != null) {
                    // Counts every variant of the product, including ones without a price list.
                    holder.txt_variant_cnt.setText("Variants: " + String.valueOf(model.getProd_variants().size()));
                } else {
                    holder.txt_variant_cnt.setText("Variants: " + String.valueOf(0));
                }


                if (model.getProd_variants() != null && model.getProd_variants().size() > 0 && model.getProd_variants().get(0).getProduct_priceLists() != null && model.getProd_variants().get(0).getProduct_priceLists().size() > 0) {
                    // The OFF badge appears only when the first price-list entry has a positive
                    // saved percentage. For example, a value of 12 shows "12 % OFF", and zero or
                    // below hides the badge.
                    if (model.getProd_variants().get(0).getProduct_priceLists().get(0).getSaved_percentage() > 0) {
                        holder.tv_discount_percentage.setText(model.getProd_variants().get(0).getProduct_priceLists().get(0).getSaved_percentage() + " % OFF");
                        holder.tv_discount_percentage.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_discount_percentage.setVisibility(View.GONE);
                    }

                } else {
                    holder.tv_discount_percentage.setVisibility(View.GONE);
                }
                // A UOM name that is null or empty falls back to " Units". So 24 supplied units
                // with uom "Kg" shows "24 Kg", and with no uom it shows "24  Units".
                holder.txt_units.setText(String.valueOf(model.getProd_variants().get(0).getSup_units()) + " "
                        + (model.getProd_variants().get(0).getUom_name() != null && !model.getProd_variants().get(0).getUom_name().equalsIgnoreCase("") ? model.getProd_variants().get(0).getUom_name() : " Units"));
                holder.txt_cases.setText(String.valueOf(model.getProd_variants().get(0).getSup_cases()) + " cases");
                holder.tv_unit_title.setText(String.valueOf(model.getProd_variants().get(0).getUom_name() != null && !model.getProd_variants().get(0).getUom_name().equalsIgnoreCase("") ? model.getProd_variants().get(0).getUom_name() : " Units"));

                if (mContext instanceof ProductListActivity) {
                    // A tap on the variant box opens the list screen's variant panel in place of
                    // the category filter. It hands the panel this product, its image view and its
                    // discount badge.
                    holder.rel_variante_box.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ProductListActivity) mContext).rel_product_variant.setVisibility(View.VISIBLE);
                            ((ProductListActivity) mContext).rl_category_filter.setVisibility(View.GONE);
                            ((ProductListActivity) mContext).funVariantDataset(model, holder.img_product, holder.tv_discount_percentage);

                        }
                    });
                }

                // Runs after the text fields are filled, because it chooses the layout and may
                // bind the quantity and price watchers.
                setClickView(holder, model);

                holder.ck1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only a row of type "Variant" with more than one variant takes this
                        // branch. A tap that leaves the box unchecked deselects every variant and
                        // removes each from the cart through addtoCard. A tap that checks it does
                        // nothing here.
                        if (model.getType() != null && model.getType().equalsIgnoreCase("Variant") && model.getProd_variants().size() > 1) {
                            if (!holder.ck1.isChecked()) {
                                for (Model_OW_Product_Variants variants : model.getProd_variants()) {
                                    variants.setSelect(false);
                                    setClickView(holder, model);
                                    addtoCard(variants, model);
                                }
                            }

                        } else {
                            // Both flags must flip before addtoCard, which decides between adding
                            // or updating and deleting by reading variant 0's select flag.
                            model.setSelected(!model.getSelected());
                            model.getProd_variants().get(0).setSelect(!model.getProd_variants().get(0).getSelect());
                            referacePostion = position;
                            // setClickView runs before addtoCard. When the row becomes selected,
                            // the starting values that UpdateTextValues sets on the variants are
                            // already on variant 0 when addtoCard stores it.
                            setClickView(holder, model);
                            addtoCard(model.getProd_variants().get(0), model);
                            // The fly-to-cart animation plays only when the tap selected the
                            // product.
                            if (model.getSelected()) {
                                ((ProductListActivity) mContext).makeFlyAnimation(holder.img_product);
                            }
                        }
                    }
                });

            } else {
                holder.linear_normal.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // With 10 products and the loader visible this returns 11, and position 10 is the loading
        // row.
        return isLoaderVisible ? arraylist.size() + 1 : arraylist.size();
    }


    public void funVariantUI(final ViewHolder holder, Model_OW_PRODUCT this_product, Boolean operationFlag) {
        // Every variant is bound to the same holder views. Later setOnClickListener calls replace
        // earlier ones, and each variant's TextWatchers replace the ones bound before, so the
        // stepper buttons and edits act on the last variant only.
        for (Model_OW_Product_Variants variant : this_product.getProd_variants()) {
            // Each variant's select flag copies the product's, so UpdateTextValues sees every
            // variant of a selected product as selected.
            variant.setSelect(this_product.getSelected());
            // The price source is chosen per variant. If the price list has slabs in its first
            // master, its price and cases are used along with the slab list. If it has a price
            // list without slabs, its price and cases are used without slabs. With no price list,
            // the variant's own price and units per case are used.
            if (variant.getProduct_priceLists() != null && variant.getProduct_priceLists().size() > 0) {

                if (variant.getProduct_priceLists().get(0).getProduct_priceList_masters() != null
                        && variant.getProduct_priceLists().get(0).getProduct_priceList_masters().size() > 0
                        && variant.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0).getPriceLIst_slabs() != null && variant.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0).getPriceLIst_slabs().size() > 0) {
                    Model_OW_Product_PriceList_Master PriceList_mastermodel = variant.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0);

                    if (PriceList_mastermodel.getPriceLIst_slabs() != null && PriceList_mastermodel.getPriceLIst_slabs().size() > 0) {
                        UpdateTextValues(variant.getProduct_priceLists().get(0).getPp_price().toString(), variant.getMrp(), variant, true, variant.getProduct_priceLists().get(0).getQty_in_cases(), PriceList_mastermodel.getPriceLIst_slabs(), holder, this_product);
                    }
                } else {
                    UpdateTextValues(variant.getProduct_priceLists().get(0).getPp_price().toString(), variant.getMrp(), variant,
                            false, variant.getProduct_priceLists().get(0).getQty_in_cases(), null, holder, this_product);
                }
            } else {
                UpdateTextValues(variant.getPrice().toString(), variant.getMrp(), variant, false, variant.getUnit_per_cases(),
                        null, holder, this_product);
            }
        }


    }

    /**
     * Keeps the cart in step with one variant's select flag and returns nothing. The new cart
     * count is written straight into the host activity.
     */
    private void addtoCard(Model_OW_Product_Variants variant, Model_OW_PRODUCT product) {
        int cnt = 0;
        if (variant.getSelect()) {
            // A selected variant whose cart id is already known to the activity's cart helper is
            // updated in place. The count then stays at the activity's current cardProductCount.
            if (productList.productCardClass.funCheckCardID(variant.getCart_id())) {
                productList.productCardClass.UpdateRecords(variant,product);
                Toast.makeText(mContext, "Product updated", Toast.LENGTH_SHORT).show();
                cnt = productList.cardProductCount;
            } else {
                // A selected variant not yet in the cart is added, and the helper returns the new
                // item count that the toast shows.
                cnt = productList.productCardClass.funAddvariantCard(variant, Cust_id);
                Toast.makeText(mContext, "Product added " + cnt, Toast.LENGTH_SHORT).show();
            }

        } else {
            // A deselected variant is removed, and the helper returns the remaining count.
            cnt = productList.productCardClass.funDeletedvariantCard(variant, Cust_id);
            Toast.makeText(mContext, "Product Deleted ", Toast.LENGTH_SHORT).show();

        }

        // txt_subtotal is the same view as mtv_MainSubtotal. With a count of 3, both show "3 Item"
        // and the cart badge shows "3 Items".
        TextView txt_subtotal = productList.mtv_MainSubtotal;
        productList.cardProductCount = cnt;
        productList.mtv_MainSubtotal.setText(String.valueOf(cnt) + " Item");
        txt_subtotal.setText(String.valueOf(cnt) + " Item");
        productList.tv_carviewcount.setText(String.valueOf(cnt) + " Items");

        referacePostion = -1;
    }

    /**
     * Wires one row's cases, units and selling price fields to vModel and the cart.
     * unit_in_one_case is the step per press of the cases buttons. Every stored change goes
     * through productCardClass.UpdateRecords.
     */
    private void UpdateTextValues(final String sellingPrice, final double mrp, final Model_OW_Product_Variants vModel, final Boolean hasSlabs, final int unit_in_one_case, final List<Model_OW_PriceLIst_Slabs> priceLIst_slabs, final ViewHolder holder, final Model_OW_PRODUCT product) {
        // Clears any touch left over from an earlier row, since ontouchSelling is one field shared
        // by the whole adapter.
        ontouchSelling=false;
        final TextView txt_pselling_price_plus = holder.txt_pselling_price_plus;
        final TextView vari_txt_selling_price = holder.txt_selling_price;
        final TextView txt_selling_price_minus = holder.txt_selling_price_minus;
        final TextView txt_mrp_price = holder.txt_mrp_price;
        final TextView txt_cases_minus = holder.txt_cases_minus;
        final TextView vari_txt_cases_qty = holder.txt_cases_qty;
        final TextView txt_cases_plus = holder.txt_cases_plus;
        final TextView txt_units_minus = holder.txt_units_minus;
        final TextView vari_txt_units_qty = holder.txt_units_qty;
        final TextView txt_units_plus = holder.txt_units_plus;


        String selling_string = sellingPrice;
        // The MRP shown and used for the discount comes from the variant's price list when it has
        // an entry, else from the mrp passed in.
        final double shown_mrp = vModel.getProduct_priceLists() != null && vModel.getProduct_priceLists().size() > 0 ? vModel.getProduct_priceLists().get(0).getPp_mrp() : mrp;

        // Holder views stay with their holder, so the watcher added at the previous bind is
        // removed before a new one is added. Otherwise each bind would add another watcher to the
        // same field.
        if (holder.unitsWatcher != null) {
            vari_txt_units_qty.removeTextChangedListener(holder.unitsWatcher);
        }
        holder.unitsWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as zero units. Any other text must parse as an int, or
                // Integer.parseInt throws NumberFormatException.
                int select_unit = 0;
                if (s.toString().isEmpty() || s == null || s.equals(0) || s.equals(0.0)) {
                    select_unit = 0;
                } else {
                    select_unit = Integer.parseInt(s.toString());
                }
                vModel.setSelect_unit(select_unit);
                // The total is cases times units per case plus loose units. For example, 2 cases
                // of 12 plus 5 units gives 29.
                vModel.setSelect_qty((vModel.getSelect_cases() * vModel.getUnit_per_cases()) + vModel.getSelect_unit());
                Double selling_priceFlag = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(),firstTimeFlag,ontouchSelling,db);
                // This setText fires sellingPriceWatcher, which stores the recalculated price on
                // vModel and calls UpdateRecords before the call below does.
                vari_txt_selling_price.setText(String.format("%.2f", selling_priceFlag));
                productCardClass.UpdateRecords(vModel, product);


            }
        };
        vari_txt_units_qty.addTextChangedListener(holder.unitsWatcher);
        if (holder.casesWatcher != null) {
            vari_txt_cases_qty.removeTextChangedListener(holder.casesWatcher);
        }
        holder.casesWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int select_cases = 0;
                // Same parse as the units watcher. Empty text counts as zero cases.
                if (s.toString().isEmpty() || s == null || s.equals(0) || s.equals(0.0)) {
                    select_cases = 0;
                } else {
                    select_cases = Integer.parseInt(s.toString());
                }

                vModel.setSelect_cases(select_cases);
                // The total always uses the variant's units per case, even when the stepper
                // buttons step by a price-list qty_in_cases.
                vModel.setSelect_qty(vModel.getSelect_cases() * vModel.getUnit_per_cases() + vModel.getSelect_unit());
                Double selling_priceFlag = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(),firstTimeFlag,ontouchSelling,db);
                vari_txt_selling_price.setText(String.format("%.2f", selling_priceFlag));
                productCardClass.UpdateRecords(vModel, product);


            }
        };
        vari_txt_cases_qty.addTextChangedListener(holder.casesWatcher);
        // Returning false lets the EditText handle the touch as usual. The listener only notes
        // that the price was touched.
        vari_txt_selling_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ontouchSelling=true;
                return false;
            }
        });
        if (holder.sellingPriceWatcher != null) {
            vari_txt_selling_price.removeTextChangedListener(holder.sellingPriceWatcher);
        }
        holder.sellingPriceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Empty text is skipped, so clearing the field keeps the last stored price and
                    // cart record.
                    if (!s.toString().isEmpty()) {
                        Double selling_priceFlag = Utils.fungetSlabs(vModel, saleingPriceFlag, vari_txt_selling_price.getText().toString(), firstTimeFlag,ontouchSelling,db);
                        vModel.setSelect_selling_price(selling_priceFlag);
                        productCardClass.UpdateRecords(vModel, product);
                        // The discount badge is recalculated from the stored selling price against
                        // shown_mrp and the current quantity.
                        Utils.getPercentageDiscountproductList(holder.tv_discount_percentage, vModel.getSelect_selling_price(), shown_mrp, vModel.getSelect_qty(), mPRefs, null, null, vModel);
                    }
            }
        };
        vari_txt_selling_price.addTextChangedListener(holder.sellingPriceWatcher);
        // The flags are reset once all three watchers are registered. The branch below may set
        // firstTimeFlag again for a first-time variant.
        firstTimeFlag=false;
        ontouchSelling=false;

        txt_mrp_price.setText(shown_mrp + "");
        // A variant that is selected and already has a positive selling price keeps its stored
        // cases and units. Setting those texts runs the watchers, which save the variant again.
        if (vModel.getSelect() && vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0 && vModel.getSelect_selling_price() > 0) {
            saleingPriceFlag = false;
            vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
            vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
            System.out.println("values print*********** " + vModel.getSelect_selling_price());
            if (vModel.getSelect_selling_price() == 0.0 || vModel.getSelect_selling_price() == 0.0) {
                vModel.setSelect_selling_price(vModel.getPrice());
            }
        } else {
            System.out.println("values print else********** " + vModel.getSelect_selling_price());
            firstTimeFlag = true;
            saleingPriceFlag = false;
            vModel.setSelect_cases(0);
            if (selling_string != null && !selling_string.isEmpty() && !selling_string.equalsIgnoreCase("null") && Double.valueOf(selling_string) != 0.0 && Double.valueOf(selling_string) != 0) {
                vModel.setSelect_selling_price(Double.valueOf(selling_string));
            } else {
                vModel.setSelect_selling_price(vModel.getPrice());
            }
            if (vModel.getSelect_cases() <= 0 && vModel.getSelect_cases() <= 0) {
                vModel.setSelect_cases(1);
            }
            // The watchers above are registered before these setText calls, so the starting cases,
            // units and price pass through Utils.fungetSlabs and productCardClass.UpdateRecords
            // while firstTimeFlag is still true.
            vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
            vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
            vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));

        }

        // Only these user types may change the selling price
        int user_type = mPRefs.getInt("USER_TYPE_ID", 0);
        if (user_type == 3 || user_type == 8 || user_type == 1
                || user_type == 2 || user_type == 4) {

            txt_pselling_price_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds 1 and drops the fraction before Utils.fungetSlabs is asked for the
                    // price. For example, 120.75 becomes 121.75 and then 121. With no stored
                    // positive price, the variant price plus 1 is truncated the same way.
                    if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0 && vModel.getSelect_selling_price() > 0) {
                        saleingPriceFlag = true;
                        double d;

                        d = vModel.getSelect_selling_price() + 1;
                        int price_select = (int) d;
                        Log.d("select price Values ", String.valueOf(price_select));

                        Double selling_priceFlag = Utils.fungetSlabs(vModel, saleingPriceFlag, String.valueOf(price_select),firstTimeFlag,ontouchSelling,db);
                        vModel.setSelect_selling_price(selling_priceFlag);
                        // The setText fires sellingPriceWatcher, so the price is passed through
                        // Utils.fungetSlabs again before the UpdateRecords call below.
                        vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));


                    } else {
                        saleingPriceFlag = true;
                        int price = (int) (vModel.getPrice() + 1);
                        Log.d("PRice Values ", String.valueOf(price));
                        vModel.setSelect_selling_price((double) price);
                        vari_txt_selling_price.setText(String.format("%.2f", vModel.getSelect_selling_price()));
                    }
                    productCardClass.UpdateRecords(vModel, product);
                    Log.d("After PRice Values ", String.valueOf(vModel.getSelect_selling_price()));

                }
            });

            int[] emp = new int[1];
            emp[0] = 0;
            txt_selling_price_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Subtracts 1 and drops the fraction, so 120.75 becomes 119. The text is
                    // written by string concatenation, which shows "119.0", where the plus button
                    // writes "119.00".
                    if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0 && vModel.getSelect_selling_price() > 0) {
                        saleingPriceFlag = true;
                        double d;

                        d = vModel.getSelect_selling_price() - 1;
                        int price_select = (int) d;
                        Log.d("select price Values ", String.valueOf(price_select));

                        Double selling_priceFlag = Utils.fungetSlabs(vModel, saleingPriceFlag, String.valueOf(price_select),firstTimeFlag,ontouchSelling,db);
                        vModel.setSelect_selling_price(selling_priceFlag);
                        vari_txt_selling_price.setText(String.valueOf(vModel.getSelect_selling_price() + ""));
                    } else {
                        saleingPriceFlag = true;
                        // With no stored positive price, the variant price minus 1 is used only
                        // while that price is above zero. UpdateRecords still runs even when
                        // nothing changed.
                        if (vModel.getPrice() > 0.0) {
                            int price_select = (int) (vModel.getPrice() - 1);
                            Log.d("PRice Values ", String.valueOf(price_select));
                            vModel.setSelect_selling_price((double) price_select);
                            vari_txt_selling_price.setText(String.valueOf(vModel.getSelect_selling_price() + ""));
                        }
                    }
                    productCardClass.UpdateRecords(vModel, product);
                }
            });


        }else
        {
            // Other user types cannot type in the price field. The price stepper buttons get no
            // listener in this bind.
            vari_txt_selling_price.setEnabled(false);
        }

        txt_units_plus.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {


                // Units stop at 99999.
                if (vModel.getSelect_unit() < 99999) {
                    vModel.setSelect_unit(vModel.getSelect_unit() + 1);
                    saleingPriceFlag = true;

                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                        // The setText fires unitsWatcher. It recomputes select_qty from cases and
                        // units, so that value replaces the quantity set just before.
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


        txt_units_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 0 cases and 1 unit, minus leaves 0 units. The variant is then reset to
                // 1 case and 0 units, so it never has an all-zero quantity.
                if (vModel.getSelect_unit() > 0) {
                    saleingPriceFlag = true;
                    vModel.setSelect_unit(vModel.getSelect_unit() - 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                        vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    } else {
                        saleingPriceFlag = true;
                        if (vModel.getSelect_qty() > 0) {
                            vModel.setSelect_qty(vModel.getSelect_qty() - 1);
                        }

                        vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    }

                }
            }
        });

        txt_cases_plus.setOnClickListener(new

                                                  View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // Cases stop at 999999. The quantity moves by
                                                          // unit_in_one_case, but setting the cases text fires
                                                          // casesWatcher, which recomputes it from the
                                                          // variant's units per case.
                                                          if (vModel.getSelect_cases() < 999999) {
                                                              vModel.setSelect_cases(vModel.getSelect_cases() + 1);
                                                              if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                                                                  vModel.setSelect_qty(1);
                                                                  vModel.setSelect_unit(0);
                                                                  vModel.setSelect_cases(1);
                                                                  vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                                                              } else {
                                                                  if (vModel.getSelect_qty() < 999999) {
                                                                      vModel.setSelect_qty(vModel.getSelect_qty() + unit_in_one_case);
                                                                  }
                                                              }
                                                              vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
                                                          }


                                                      }
                                                  });

        txt_cases_minus.setOnClickListener(new

                                                   View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           // Example: 1 case and 0 units, minus gives 0 cases.
                                                           // The variant is put back to 1 case, and both fields
                                                           // are rewritten. With loose units present, cases can
                                                           // go down to 0.
                                                           if (vModel.getSelect_cases() > 0) {
                                                               vModel.setSelect_cases(vModel.getSelect_cases() - 1);
                                                               if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                                                                   vModel.setSelect_qty(1);
                                                                   vModel.setSelect_unit(0);
                                                                   vModel.setSelect_cases(1);

                                                                   vari_txt_units_qty.setText(String.valueOf(vModel.getSelect_unit()));
                                                               } else {
                                                                   if (vModel.getSelect_qty() > 0) {
                                                                       vModel.setSelect_qty(vModel.getSelect_qty() - unit_in_one_case);
                                                                   }

                                                               }
                                                               vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
                                                           }


                                                       }
                                                   });


    }


    /**
     * Holds the views of one product row, plus the TextWatchers last added to its three EditTexts.
     */
    public class ViewHolder extends BaseViewHolder {
        TextView txt_sku, txt_hsn, tv_discount_percentage, txt_name, txt_units, txt_cases, tv_unit_title, tv_mrp_title, txt_not_available
                , txt_cases_minus, txt_cases_plus, txt_units_minus, txt_units_plus, txt_pselling_price_plus
                , txt_selling_price_minus, txt_mrp_price, txt_variant_price, txt_variant_cnt;
        EditText txt_units_qty, txt_cases_qty, txt_selling_price;
        ImageView img_product;

        LinearLayout ll_qty, Main_linear, ll_order_qty, ll_selling_price, linear_normal;
        public RelativeLayout rel_variante, rel_variante_box, rel1;

        CheckBox ck1;
        /**
         * The last watchers UpdateTextValues added to the units, cases and selling price fields.
         * They are kept so the next bind can remove them before adding new ones.
         */
        TextWatcher unitsWatcher, casesWatcher, sellingPriceWatcher;


        public ViewHolder(final View itemView) {
            super(itemView);
            txt_sku = (TextView) itemView.findViewById(R.id.txt_sku);
            txt_hsn = (TextView) itemView.findViewById(R.id.txt_hsn);
            rel1 = (RelativeLayout) itemView.findViewById(R.id.rel1);
            tv_discount_percentage = (TextView) itemView.findViewById(R.id.tv_discount_percentage);
            txt_name = (TextView) itemView.findViewById(R.id.txt_title);
            Main_linear = (LinearLayout) itemView.findViewById(R.id.llParent);
            txt_units = (TextView) itemView.findViewById(R.id.txt_units);
            txt_cases = (TextView) itemView.findViewById(R.id.txt_cases);
            tv_unit_title = (TextView) itemView.findViewById(R.id.tv_unit_title);
            tv_mrp_title = (TextView) itemView.findViewById(R.id.tv_mrp_title);
            txt_cases_minus = (TextView) itemView.findViewById(R.id.txt_cases_minus);
            ll_qty = (LinearLayout) itemView.findViewById(R.id.ll_qty);
            txt_cases_plus = (TextView) itemView.findViewById(R.id.txt_cases_plus);
            txt_units_minus = (TextView) itemView.findViewById(R.id.txt_units_minus);
            img_product = (ImageView) itemView.findViewById(R.id.img_product);
            txt_not_available = (TextView) itemView.findViewById(R.id.txt_not_available);
            txt_units_plus = (TextView) itemView.findViewById(R.id.txt_units_plus);
            ll_order_qty = (LinearLayout) itemView.findViewById(R.id.ll_order_qty);
            txt_cases_qty = (EditText) itemView.findViewById(R.id.txt_cases_qty);
            txt_units_qty = (EditText) itemView.findViewById(R.id.txt_units_qty);
            ll_selling_price = (LinearLayout) itemView.findViewById(R.id.ll_selling_price);
            txt_pselling_price_plus = (TextView) itemView.findViewById(R.id.txt_pselling_price_plus);
            txt_selling_price_minus = (TextView) itemView.findViewById(R.id.txt_selling_price_minus);
            txt_selling_price = (EditText) itemView.findViewById(R.id.txt_selling_price);
            linear_normal = (LinearLayout) itemView.findViewById(R.id.linear_normal);
            txt_mrp_price = (TextView) itemView.findViewById(R.id.txt_mrp_price);
            rel_variante = (RelativeLayout) itemView.findViewById(R.id.rel_variante);
            txt_variant_price = (TextView) itemView.findViewById(R.id.txt_variant_price);
            txt_variant_cnt = (TextView) itemView.findViewById(R.id.txt_variant_cnt);
            rel_variante_box = (RelativeLayout) itemView.findViewById(R.id.rel_variante_box);
            ck1 = (CheckBox) itemView.findViewById(R.id.checkBox1);
            // Holders are kept out of the recycled pool. Each bind gives this holder's EditTexts
            // new TextWatchers through UpdateTextValues, which first removes the ones it added
            // before.
            setIsRecyclable(false);
        }

        /**
         * Nothing is reset here. A rebind overwrites the row's views and swaps its watchers in
         * UpdateTextValues.
         */
        @Override
        protected void clear() {
        }
    }

    /**
     * Holds the item_loading row shown after the last product while isLoaderVisible is true.
     * Nothing is bound to it.
     */
    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {
        }
    }

}
