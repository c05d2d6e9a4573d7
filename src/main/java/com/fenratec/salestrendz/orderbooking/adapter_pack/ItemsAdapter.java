/*
 * Binds each product in cartList to one checkout row and keeps the order totals in step as the
 * user edits the rows. Each row shows the first variant's name, SKU, HSN, MRP, quantity in cases
 * and units, selling price and GST choice, and a second section when the variant has sub-dealer
 * entries. onBindViewHolder fills the static text and then posts funVariantUI to the UI thread.
 * funVariantUI calls UpdateTextValues for every variant, which replaces the row's watchers and
 * listeners and adds selected variants to the shared totals (items, mSubTotal, Total_Tonnes,
 * mUom). A unit or case edit recomputes the quantity and a slab price; writing that price fires
 * the price watcher, which stores the price, redraws the line total and updates the card records
 * through ProductCardClass. The Context must be an OrderCheckOutActivity, because it is cast to
 * one to reach its views, fields and runOnUiThread.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.orderbooking.OrderCheckOutActivity;
import com.fenratec.salestrendz.orderbooking.ProductCardClass;
import com.fenratec.salestrendz.orderbooking.SubDealersListActivity;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {
    /**
     * Index of the final row, set when that row is bound. The end of UpdateTextValues compares it
     * with the last index to clear the activity's isresume flag.
     */
    int lastPostion=0;
    /**
     * Becomes true once the final row has been bound. The GST spinner listeners ask the activity
     * to recompute the subtotal only after that, so the rows bound earlier do not each trigger a
     * recalculation.
     */
    boolean checkisLastPostion=false;
    /**
     * Adapter-wide flags, not per row. Every row's watchers and buttons write them, and
     * Utils.fungetSlabs receives the values they hold when a watcher fires.
     */
    boolean saleingPriceFlag = false;
    boolean firstTimeFlag = false;
    /**
     * Store for cart records. addtoCard adds, updates or deletes through it, and each price or GST
     * change calls its UpdateRecords.
     */
    ProductCardClass productCardClass;
    /**
     * Reference to this adapter. UpdateTextValues uses it to read the full model list when it
     * decides the unit of measure.
     */
    ItemsAdapter adapter;
    /**
     * Set from the first price list of the first variant of each row that has price lists.
     */
    public int priceListID;
    public Gson gson = new GsonBuilder().create();
    /**
     * Holds the position of the row whose checkbox was just clicked. addtoCard and
     * addSubDealerCard set it back to -1 when they finish.
     */
    private int referacePostion = -1;
    /**
     * Set to true by a click on either checkbox.
     */
    public Boolean isClick = false;
    boolean spinerUpdatefirst = false;
    /**
     * When true, every change to a row's line-total text makes the activity recompute its
     * subtotal.
     */
    public boolean updattotal = false;
    public List<Model_OW_PRODUCT> cartList;
    public Context mContext;
    public String mweight;
    /**
     * One-element holder for the unit-of-measure name of the counted rows. mUomFlag records
     * whether the latest counted variant used the same unit.
     */
    public final String[] mUom = {""};
    /**
     * Grows by one each time UpdateTextValues counts a selected variant. Nothing in this adapter
     * resets it.
     */
    public int items = 0;
    /**
     * Sum of getTonneswithWeight over the variants that UpdateTextValues has counted.
     */
    public double Total_Tonnes;
    public boolean mUomFlag = false;
    /**
     * Running sum of the line subtotals added in UpdateTextValues, using the same counting rule as
     * items.
     */
    public Double mSubTotal = 0.0;
    String cust_id;

    DatabaseHandler db;
    /**
     * Preferences that supply the MRP label, USER_TYPE_ID and currency formatting.
     */
    SharedPreferences mPRefs;
    /**
     * Passed on to SubDealersListActivity together with hashMap, under the extra key "map".
     */
    String selected_user_id;
    HashMap<String, String> hashMap;

    /**
     * Keeps the given list itself, so the rows read and change the caller's model objects
     * directly.
     */
    public ItemsAdapter(Context context, List<Model_OW_PRODUCT> orderSumarryDatumArrayList, ProductCardClass productCardClass
            , String cust_id, DatabaseHandler db, SharedPreferences mPRefs, String selected_user_id, HashMap<String, String> hashMap) {
        this.mContext = context;
        this.cartList = orderSumarryDatumArrayList;
        this.adapter = this;
        this.productCardClass = productCardClass;
        this.hashMap = hashMap;
        this.cust_id = cust_id;
        this.db = db;
        this.mPRefs = mPRefs;
        this.selected_user_id = selected_user_id;

    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Model_OW_PRODUCT> getAllModels() {
        return cartList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the root view's layout_* attributes in items_adapter
        // are not applied.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_adapter, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // One row per product in cartList.
        return cartList.size();
    }

    /**
     * Holds the views of both the main section and the sub-dealer section. The four TextWatcher
     * fields keep the listeners currently attached, so UpdateTextValues can remove them before
     * attaching new ones when the holder is reused.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCount, txtPrice, txtItemName, text_description2, text_description1, txt_rate;
        TextView vari_tv_per_cases_qty;
        RelativeLayout linear_description2, linear_description1;
        TextView txtItemQuality, txt_sku, taxt_hsn, tv_unit_title;
        TextView txt_cases_minus;
        EditText txt_cases_qty;
        TextView txt_cases_plus, txt_units_minus;
        EditText txt_units_qty;
        TextView txt_units_plus, txt_selling_price_minus;
        EditText txt_selling_price;
        TextView txt_pselling_price_plus;
        TextView txt_mrp_price;
        Spinner spinner_gst_price;
        CheckBox checkBox1;

        CheckBox checkBox1_second;
        RelativeLayout mainLayout;
        TextView txtItemName_second, tv_unit_title_second, txtItemQuality_second, txt_sku_second, taxt_hsn_second, txtPrice_second, txt_selling_price_minus_second, txt_pselling_price_plus_second, txt_Sub_Dealer;
        TextView txt_tones_qty_second;
        Spinner spinner_gst_price_second;
        TextView txt_selling_price_second;
        RelativeLayout seconlayout;
        TextWatcher unitWatcher, casesWatcher, lineTotalWatcher, sellingPriceWatcher;

        public ViewHolder(View view) {
            super(view);
            txtCount = (TextView) view.findViewById(R.id.txtCount);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            text_description2 = (TextView) view.findViewById(R.id.text_description2);
            text_description1 = (TextView) view.findViewById(R.id.text_description1);
            txt_rate = (TextView) view.findViewById(R.id.txt_rate);
            vari_tv_per_cases_qty = (TextView) view.findViewById(R.id.tv_per_cases_qty);
            linear_description2 = (RelativeLayout) view.findViewById(R.id.linear_description2);
            linear_description1 = (RelativeLayout) view.findViewById(R.id.linear_description1);
            txtItemQuality = (TextView) view.findViewById(R.id.txtItemQuality);
            txt_sku = (TextView) view.findViewById(R.id.txt_sku);
            taxt_hsn = (TextView) view.findViewById(R.id.taxt_hsn);
            tv_unit_title = (TextView) view.findViewById(R.id.tv_unit_title);
            txt_cases_minus = (TextView) view.findViewById(R.id.txt_cases_minus);
            txt_cases_qty = (EditText) view.findViewById(R.id.txt_cases_qty);
            txt_cases_plus = (TextView) view.findViewById(R.id.txt_cases_plus);
            txt_units_minus = (TextView) view.findViewById(R.id.txt_units_minus);
            txt_units_qty = (EditText) view.findViewById(R.id.txt_units_qty);
            txt_units_plus = (TextView) view.findViewById(R.id.txt_units_plus);
            txt_selling_price_minus = (TextView) view.findViewById(R.id.txt_selling_price_minus);
            txt_selling_price = (EditText) view.findViewById(R.id.txt_selling_price);
            txt_pselling_price_plus = (TextView) view.findViewById(R.id.txt_pselling_price_plus);
            txt_mrp_price = (TextView) view.findViewById(R.id.txt_mrp_price);
            spinner_gst_price = (Spinner) view.findViewById(R.id.spinner_gst_price);
            checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);

            checkBox1_second = (CheckBox) view.findViewById(R.id.checkBox1_second);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);


            txtItemName_second = (TextView) view.findViewById(R.id.txtItemName_second);
            tv_unit_title_second = (TextView) view.findViewById(R.id.tv_unit_title_second);
            txtItemQuality_second = (TextView) view.findViewById(R.id.txtItemQuality_second);
            txt_sku_second = (TextView) view.findViewById(R.id.txt_sku_second);

            taxt_hsn_second = (TextView) view.findViewById(R.id.taxt_hsn_second);
            txtPrice_second = (TextView) view.findViewById(R.id.txtPrice_second);
            txt_selling_price_minus_second = (TextView) view.findViewById(R.id.txt_selling_price_minus_second);
            txt_pselling_price_plus_second = (TextView) view.findViewById(R.id.txt_pselling_price_plus_second);
            txt_Sub_Dealer = (TextView) view.findViewById(R.id.txt_Sub_Dealer);
            txt_tones_qty_second = (TextView) view.findViewById(R.id.txt_tones_qty_second);
            spinner_gst_price_second = (Spinner) view.findViewById(R.id.spinner_gst_price_second);
            txt_selling_price_second = (TextView) view.findViewById(R.id.txt_selling_price_second);
            seconlayout = (RelativeLayout) view.findViewById(R.id.seconlayout);


            setIsRecyclable(true);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binding the final row hides the activity's loading view and shows its main layout, so
        // the screen appears once every row has been bound at least once.
        if(position==cartList.size()-1)
        {
            checkisLastPostion=true;
            lastPostion=position;
            System.out.println("is the Last Postion  ");
            System.out.println("visit catrt adapter ");
            ((OrderCheckOutActivity)mContext).findViewById(R.id.loadingView).setVisibility(View.GONE);
            ((OrderCheckOutActivity)mContext).findViewById(R.id.mainRel).setVisibility(View.VISIBLE);

        }


        // Every field in the row is taken from the first variant of this product.
        final Model_OW_PRODUCT model = cartList.get(position);

        // Rows are numbered from 1, for example position 0 shows "1.".
        holder.txtCount.setText(String.valueOf(position + 1) + ".");
        holder.checkBox1.setEnabled(true);

        // The label comes from the PREF_PRODUCT_MRP preference and defaults to "MRP", for example
        // "MRP:120.0".
        holder.txt_rate.setText(mPRefs.getString("PREF_PRODUCT_MRP", "MRP") + ":" +
                model.getProd_variants().get(0).getMrp());
        // A null selection is shown as unchecked.
        if (model.getSelected() != null && model.getSelected()) {
            holder.checkBox1.setChecked(true);
        } else {
            holder.checkBox1.setChecked(false);
        }

        holder.txtItemName.setText(model.getProduct_name());

        if (model.getProd_variants() != null && model.getProd_variants().size() > 0) {
            holder.txtItemQuality.setText(model.getProd_variants().get(0).getVariantnamecustme());
            // The text reads, for example, "Total : 12 units per cases.".
            holder.vari_tv_per_cases_qty.setText("Total : " + model.getProd_variants().get(0).getUnit_per_cases() + " units per cases.");
            holder.vari_tv_per_cases_qty.setText("Total : " + model.getProd_variants().get(0).getUnit_per_cases() + " units per cases.");
        }
        holder.txtItemName.setSelected(true);
        // A null or empty UOM name falls back to " Units".
        holder.tv_unit_title.setText(model.getProd_variants().get(0).getUom_name() != null && !model.getProd_variants().get(0).getUom_name().equalsIgnoreCase("")
                ? model.getProd_variants().get(0).getUom_name() : " Units");
        holder.txt_sku.setText("SKU: " + model.getProd_variants().get(0).getSku() + " ");
        holder.taxt_hsn.setText("HSN: " + model.getProd_variants().get(0).getHsn());
        holder.txt_sku.setSelected(true);
        holder.taxt_hsn.setSelected(true);
        holder.tv_unit_title_second.setText(model.getProd_variants().get(0).getUom_name());

        if (model.getProd_variants().get(0).getSelect_selling_price() != null && model.getProd_variants().get(0).getSelect_selling_price() != 0 && model.getProd_variants().get(0).getSelect_qty() != 0) {
            // The line total is selling price times selected quantity, with a missing price
            // counted as 0 in the second branch.
            holder.txtPrice.setText(Utils.math(model.getProd_variants().get(0).getSelect_selling_price() * model.getProd_variants().get(0).getSelect_qty()));
        } else {
            holder.txtPrice.setText(Utils.math((model.getProd_variants().get(0).getSelect_selling_price() != null ? model.getProd_variants().get(0).getSelect_selling_price() : 0.0) * model.getProd_variants().get(0).getSelect_qty()));
        }

        // The main section is hidden when nothing is ordered directly (select_qty 0) but the
        // variant has sub-dealers, so only the sub-dealer section shows.
        if (model.getProd_variants().get(0).getSelect_qty() == 0 && model.getProd_variants().get(0).getSubDealerModelList() != null && model.getProd_variants().get(0).getSubDealerModelList().size() > 0) {
            holder.mainLayout.setVisibility(View.GONE);
        } else {
            holder.mainLayout.setVisibility(View.VISIBLE);
        }

        // Replaces the custom variant name set a few lines above. The view is hidden when this
        // name is null or empty.
        String vari_model_getProduct_variant_name_String = model.getProd_variants().get(0).getProduct_variant_name_String();

        holder.txtItemQuality.setText(vari_model_getProduct_variant_name_String);

        if (vari_model_getProduct_variant_name_String != null && !vari_model_getProduct_variant_name_String.isEmpty()) {
            holder.txtItemQuality.setVisibility(View.VISIBLE);
        } else {
            holder.txtItemQuality.setVisibility(View.GONE);
        }


        // priceListID is overwritten on every bind of a row with price lists, so it holds the
        // price list of such a row bound most recently.
        if (model.getProd_variants().get(0).getProduct_priceLists() != null && model.getProd_variants().get(0).getProduct_priceLists().size() > 0) {
            priceListID = model.getProd_variants().get(0).getProduct_priceLists().get(0).getPp_pricelist_id();
        }

        // The worker thread only posts funVariantUI back to the UI thread. The watchers and
        // listeners are therefore wired in a later message-loop turn, after onBindViewHolder has
        // returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((OrderCheckOutActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        funVariantUI(holder, model);
                    }
                });
            }
        }).start();


        // Shows a progress dialog, then toggles selection on the UI thread. A null selection
        // counts as false, so the first click selects the row.
        holder.checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(mContext, "Please wait");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((OrderCheckOutActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                isClick = true;
                                // getting data from adapter on check change.
                                model.setSelected(!Boolean.TRUE.equals(model.getSelected()));
                                // The first variant's select flag is toggled separately from the
                                // product's. funVariantUI then copies the product's flag onto
                                // every variant.
                                model.getProd_variants().get(0).setSelect(!Boolean.TRUE.equals(model.getProd_variants().get(0).getSelect()));
                                referacePostion = position;
                                // Persists the change before the row is redrawn, so funVariantUI
                                // reads the card state that addtoCard has just written.
                                addtoCard(model.getProd_variants().get(0), model);
                                funVariantUI(holder, model);
                                Utils.dismissProgressDialog();
                            }
                        });
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        super.finalize();
                    }
                }).start();

            }
        });

        // Toggles the dealer flag on the product and on its first variant, then redraws the row.
        // Unlike checkBox1, it writes no card records.
        holder.checkBox1_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.showProgressDialog(mContext, "Please wait");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((OrderCheckOutActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                isClick = true;
                                // getting data from adapter on check change.
                                model.setSelected_dealer(!model.getSelected_dealer());
                                model.getProd_variants().get(0).setSelected_dealer(!model.getProd_variants().get(0).getSelected_dealer());
                                referacePostion = position;
                                funVariantUI(holder, model);


                                Utils.dismissProgressDialog();
                            }
                        });
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        super.finalize();
                    }
                }).start();


            }
        });

        // Tonnes are derived from the sub-dealer quantity and the product weight string.
        holder.txt_tones_qty_second.setText(Utils.getTonnesFromKgTotal(model.getProd_variants().get(0).getSelect_qty_subDealer(), model.getWeight(), "", model.getProd_variants().get(0)));

        // The sub-dealer section is shown only when the first variant has sub-dealer entries.
        if (model.getProd_variants().get(0).getSubDealerModelList() != null && model.getProd_variants().get(0).getSubDealerModelList().size() > 0) {
            holder.txtItemName_second.setText(model.getProduct_name());
            holder.seconlayout.setVisibility(View.VISIBLE);
            // Weight is held as text; empty means none.
            if (model.getWeight() != null && !model.getWeight().isEmpty() && Double.valueOf(model.getWeight()) > 0) {
                holder.tv_unit_title_second.setText("Tonnes");
            } else {
                holder.tv_unit_title_second.setText("Tonnes");
            }
            holder.txt_tones_qty_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // Opens the sub-dealer list for this variant. It passes product and variant ids, the
            // UOM, the weight, the shared map and the selected user id.
            holder.txt_Sub_Dealer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, SubDealersListActivity.class)
                            .putExtra("product_id", model.getProd_variants().get(0).getProduct_id())
                            .putExtra("variant_id", model.getProd_variants().get(0).getProduct_variant_id())
                            .putExtra("Uom", model.getProd_variants().get(0).getUom_name())
                            .putExtra("weight", model.getProd_variants().get(0).getWeight())
                            .putExtra("map", hashMap)
                            .putExtra("selected_user_id", selected_user_id)
                    );
                }
            });

            // Shows how many sub-dealer entries the variant has.
            holder.txt_Sub_Dealer.setText("" + model.getProd_variants().get(0).getSubDealerModelList().size());
            holder.txt_sku_second.setText("SKU: " + model.getProd_variants().get(0).getSku() + " |");
            holder.taxt_hsn_second.setText("HSN: " + model.getProd_variants().get(0).getHsn());
            if (model.getProd_variants() != null && model.getProd_variants().size() > 0) {
                holder.txtItemQuality_second.setText(model.getProd_variants().get(0).getVariantnamecustme());
            }
            if (model.getProd_variants().get(0).getVariantnamecustme() != null && !model.getProd_variants().get(0).getVariantnamecustme().isEmpty()) {
                holder.txtItemQuality_second.setVisibility(View.VISIBLE);
            } else {
                holder.txtItemQuality_second.setVisibility(View.GONE);
            }

            // The second checkbox mirrors the first variant's dealer flag.
            if (model.getProd_variants().get(0).getSelected_dealer()) {
                holder.checkBox1_second.setChecked(true);
            } else {
                holder.checkBox1_second.setChecked(false);
            }
        } else {
            holder.seconlayout.setVisibility(View.GONE);
        }


    }


    /**
     * Handles a dealer-selected variant. If its sub-dealer card already exists, the card is
     * updated; if not, one sub-dealer order row is inserted per SubDealerModel, each stamped with
     * the current UTC time. A variant that is not dealer-selected has its sub-dealer card deleted
     * for this customer.
     */
    private void addSubDealerCard(Model_OW_Product_Variants model, Model_OW_PRODUCT modelProduct) {
        System.out.println("Model Selected @@@@@ " + model.getSelect());
        if (model.getSelected_dealer()) {
            if (productCardClass.funCheckSUbDealerCardID(model.getProduct_variant_id())) {
                productCardClass.UpdateRecords(model, modelProduct);
            } else {
                for (SubDealerModel dealerModel : model.getSubDealerModelList()) {
                    db.addSubDealerOrder(dealerModel.getCust_id(), dealerModel.getPosition(), dealerModel.getCompy_id(), Utils.genetedTimeStampUTC(),
                            dealerModel.getQty(), String.valueOf(dealerModel.getUser_id()), dealerModel.getProduct_id(), dealerModel.getProduct_Variant_id(), dealerModel.getOrder_subdealer_id());
                }
            }
        } else {
            productCardClass.funDeletedSubDealerCard(model, cust_id);
        }
        referacePostion = -1;
    }

    // funVariantUI IS UI UPDATE FUNCTION
    public boolean funVariantUI(final ViewHolder holder, Model_OW_PRODUCT modelProduct) {
        // Every variant writes into the same holder. For a product with several variants, the
        // views end up showing the last variant handled.
        for (
                final Model_OW_Product_Variants vModel : modelProduct.getProd_variants()) {

            // Copies the product's selection onto each variant, so addtoCard and the totals see
            // the same flag as the checkbox.
            vModel.setSelect(modelProduct.getSelected());
            // The price source is chosen in three cases. With slabs, it uses pp_price with
            // qty_in_cases. With a price list but no slabs, it uses pp_price with unit_per_cases.
            // With no price list, it uses the variant's own price with unit_per_cases.
            if (vModel.getProduct_priceLists() != null && vModel.getProduct_priceLists().size() > 0) {
                if (vModel.getProduct_priceLists().get(0).getProduct_priceList_masters() != null
                        && vModel.getProduct_priceLists().get(0).getProduct_priceList_masters().size() > 0 &&
                        vModel.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0).getPriceLIst_slabs() != null
                        && vModel.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0).getPriceLIst_slabs().size() > 0) {
                    Model_OW_Product_PriceList_Master master = vModel.getProduct_priceLists().get(0).getProduct_priceList_masters().get(0);
                    ((OrderCheckOutActivity) mContext).txt_term_condition.setText(master.getTerms_conditions());
                    if (master.getPriceLIst_slabs() != null && master.getPriceLIst_slabs().size() > 0) {
                        UpdateTextValues(vModel.getProduct_priceLists().get(0).getPp_price().toString(), vModel.getMrp(),
                                vModel, true, vModel.getProduct_priceLists().get(0).getQty_in_cases(), master.getPriceLIst_slabs(), holder, modelProduct);
                    }
                } else {
                    UpdateTextValues(vModel.getProduct_priceLists().get(0).getPp_price().toString(), vModel.getMrp(), vModel,
                            false, vModel.getUnit_per_cases(), null, holder, modelProduct);
                }
            } else {
                UpdateTextValues(vModel.getPrice().toString(), vModel.getMrp(), vModel,
                        false, vModel.getUnit_per_cases(), null, holder, modelProduct);
            }
        }
        // Always returns true.
        return true;
    }

    /**
     * This adds a card on first select and updates it on later selects. On deselect the card is
     * deleted only if the variant is not also selected for sub-dealers. The item label is set
     * only when an add or delete returns a count.
     */
    private void addtoCard(Model_OW_Product_Variants variantsest, Model_OW_PRODUCT modelProduct) {
        int cardTitle = 0;
        boolean cardCounted = false;
        System.out.println("Model Selected @@@@@ " + variantsest.getSelect());
        if (variantsest.getSelect()) {
            // A card is looked up by cart id. A missing card is added, and the count that is
            // returned is kept for the label; an existing card is updated in place.
            if (!productCardClass.funCheckCardID(variantsest.getCart_id())) {
                cardTitle = productCardClass.funAddvariantCard(variantsest, cust_id);
                cardCounted = true;
            } else {
                productCardClass.UpdateRecords(variantsest, modelProduct);
            }
        } else {
            // A deselected variant that is still dealer-selected keeps its card, because the
            // sub-dealer order still depends on it.
            if (!variantsest.getSelected_dealer()) {
                cardTitle = productCardClass.funDeletedvariantCard(variantsest, cust_id);
                cardCounted = true;
            }
        }
        // Sub-dealer records are refreshed whenever the dealer flag is set, whether the direct
        // selection was turned on or off.
        if (variantsest.getSelected_dealer()) {
            productCardClass.UpdateRecordsSubDealer(variantsest);
        }
        // A returned count of 3 shows as "3 Item". A plain update leaves the label unchanged.
        if (cardCounted) {
            ((OrderCheckOutActivity) mContext).tv_carviewcount.setText(String.valueOf(cardTitle) + " Item");
        }
        referacePostion = -1;
    }


    /**
     * Fills the row from one variant, replaces its four text watchers, wires the quantity and
     * price buttons and the GST spinner, and then adds a selected variant to the shared totals.
     * unitInOneCase is the step used by the case buttons.
     */
    private void UpdateTextValues(String pp_price, double mrp, final Model_OW_Product_Variants vModel, Boolean spinnerbolan,
                                  int unitInOneCase, List<Model_OW_PriceLIst_Slabs> slabs, final ViewHolder holder, final Model_OW_PRODUCT modelProduct) {
        // Tonnes text for the sub-dealer section, recomputed from the variant's own weight.
        holder.txt_tones_qty_second.setText(Utils.getTonnesFromKgTotal(vModel.getSelect_qty_subDealer(), vModel.getWeight(), "", vModel));
        final TextView txt_pselling_price_plus = holder.txt_pselling_price_plus;
        final EditText vari_txt_selling_price = holder.txt_selling_price;
        final TextView txt_selling_price_minus = holder.txt_selling_price_minus;
        TextView vari_txt_mrpPrice = holder.txt_mrp_price;
        TextView vari_txt_cases_minus = holder.txt_cases_minus;
        TextView vari_txt_cases_qty = holder.txt_cases_qty;
        TextView vari_txt_cases_plus = holder.txt_cases_plus;
        TextView vari_txt_units_minuss = holder.txt_units_minus;
        final TextView vari_txt_unit_qty = holder.txt_units_qty;
        TextView vari_txt_units_plus = holder.txt_units_plus;
        Spinner vari_spinner_gst_price = holder.spinner_gst_price;
        TextView indivusal_txtPrice = holder.txtPrice;

        // Null, negative or NaN count as unset and fall back to the variant's GST. A chosen 0%
        // is kept.
        if (vModel.getSelectGST() == null
                || !(vModel.getSelectGST() >= 0)) {
            vModel.setSelectGST(vModel.getGst());
        }

        // Resets the shared flags before the watchers are attached. The setText calls further down
        // fire those watchers, which then read the flags.
        firstTimeFlag = false;
        saleingPriceFlag = true;
        // Removing the earlier watcher keeps a reused holder from updating the previous row's
        // vModel. It also stops watchers from piling up with each rebind.
        if (holder.unitWatcher != null) {
            vari_txt_unit_qty.removeTextChangedListener(holder.unitWatcher);
        }
        holder.unitWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This line sets saleingPriceFlag to true just before it is read, so rowSaleFlag
                // is always true here. Only rowFirstFlag carries the bind-time state.
                saleingPriceFlag = true;
                // The shared flags are read now, for this row; the posted work may run after
                // other rows have been bound and set them.
                final boolean rowSaleFlag = saleingPriceFlag, rowFirstFlag = firstTimeFlag;
                // Empty text counts as 0. Other text goes through Integer.parseInt, which throws
                // on anything that is not a whole number, such as "2.5".
                int finalVale = s.toString().isEmpty() || s == null || s.equals(0) || s.equals(0.0) ? 0 : Integer.parseInt(s.toString());
                // Deferring the update to a later UI-thread turn means the price field's setText
                // is not run inside this watcher's own text change.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((OrderCheckOutActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vModel.setSelect_unit(finalVale);
                                // The quantity is always rebuilt from cases and loose units. For
                                // example, 2 cases of 12 plus 5 units gives 29.
                                vModel.setSelect_qty((vModel.getSelect_cases() * vModel.getUnit_per_cases()) + vModel.getSelect_unit());
                                // The slab price for the new quantity is written to the price
                                // field, which fires sellingPriceWatcher and carries the change
                                // through to the line total and the records.
                                Double price = Utils.fungetSlabs(vModel, rowSaleFlag, vari_txt_selling_price.getText().toString(), rowFirstFlag, false, db);
                                vari_txt_selling_price.setText("" + Utils.math(price));

                            }
                        });
                    }
                }).start();
            }
        };
        vari_txt_unit_qty.addTextChangedListener(holder.unitWatcher);

        if (holder.casesWatcher != null) {
            vari_txt_cases_qty.removeTextChangedListener(holder.casesWatcher);
        }
        holder.casesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saleingPriceFlag = true;
                final boolean rowSaleFlag = saleingPriceFlag, rowFirstFlag = firstTimeFlag;
                // The same parsing rule as the units field: empty text gives 0.
                int finalVale = s.toString().isEmpty() || s == null || s.equals(0) || s.equals(0.0) ? 0 : Integer.parseInt(s.toString());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((OrderCheckOutActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rebuilds the quantity the same way as the units watcher. For
                                // example, 3 cases of 10 plus 4 units gives 34.
                                vModel.setSelect_cases(finalVale);
                                vModel.setSelect_qty((vModel.getSelect_cases() * vModel.getUnit_per_cases()) + vModel.getSelect_unit());
                                Double price = Utils.fungetSlabs(vModel, rowSaleFlag, vari_txt_selling_price.getText().toString(), rowFirstFlag, false, db);
                                vari_txt_selling_price.setText("" + Utils.math(price));
                            }
                        });
                    }
                }).start();


            }
        };
        vari_txt_cases_qty.addTextChangedListener(holder.casesWatcher);


        if (holder.lineTotalWatcher != null) {
            indivusal_txtPrice.removeTextChangedListener(holder.lineTotalWatcher);
        }
        // Forwards line-total changes to the activity's subtotal, but only while updattotal is
        // set.
        holder.lineTotalWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updattotal) {
                    ((OrderCheckOutActivity) mContext).funCalulatedSubTotal("indivusal_txtPrice adapter");
                }
            }
        };
        indivusal_txtPrice.addTextChangedListener(holder.lineTotalWatcher);


        // vari_txt_selling_price position
        if (holder.sellingPriceWatcher != null) {
            vari_txt_selling_price.removeTextChangedListener(holder.sellingPriceWatcher);
        }
        holder.sellingPriceWatcher = new TextWatcher() {
            Boolean flag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                saleingPriceFlag = true;
                final boolean rowSaleFlag = saleingPriceFlag, rowFirstFlag = firstTimeFlag;
                // Cleared text is ignored, so the model keeps its last price until a value is
                // typed.
                if (!s.toString().isEmpty()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ((OrderCheckOutActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    vari_txt_selling_price.isSelected();
                                    // The price that is stored is whatever fungetSlabs returns for
                                    // the typed text, not necessarily the typed number itself.
                                    Double price = Utils.fungetSlabs(vModel, rowSaleFlag, vari_txt_selling_price.getText().toString(), rowFirstFlag, false, db);
                                    vModel.setSelect_selling_price(price);

                                    // The line total is price times quantity, formatted through
                                    // the preferences. For example, 45.5 × 29 = 1319.5.
                                    indivusal_txtPrice.setText("" + Utils.getFormattedCurrencyString(mPRefs, vModel.getSelect_selling_price() * vModel.getSelect_qty()));
                                    // The sub-dealer price follows the main price on every change.
                                    vModel.setSelect_selling_price_subDealer(price);

                                    holder.txt_selling_price_second.setText("" + price);
                                    holder.txt_selling_price_second.isSelected();
                                    // The sub-dealer line total uses the sub-dealer units only,
                                    // matching the subtotal. The result is cast to int.
                                    int qty = (int) vModel.getSelect_qty_subDealer();
                                    holder.txtPrice_second.setText("" + vModel.getSelect_selling_price_subDealer() * qty);
                                    // Persists the new price and quantity into the card records.
                                    productCardClass.UpdateRecords(vModel, modelProduct);

                                    holder.txt_tones_qty_second.setText(Utils.getTonnesFromKgTotal(vModel.getSelect_qty_subDealer(), vModel.getWeight(), "", vModel));
                                    // Refreshes the two discount description lines from the
                                    // variant's new price.
                                    Utils.getPercentageDiscountCheckout(vModel, holder.text_description1, holder.linear_description1, holder.text_description2, holder.linear_description2, mPRefs);
                                }
                            });
                        }
                    }).start();

                }
            }
        };
        vari_txt_selling_price.addTextChangedListener(holder.sellingPriceWatcher);

        // With a positive stored price, every field is restored from the model. Each setText fires
        // the watchers attached above, so fungetSlabs runs again with firstTimeFlag false.
        if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0 && vModel.getSelect_selling_price() > 0) {
            // saleingPriceFlag and firstTimeFlag are adapter fields, not per row. Each watcher
            // passes Utils.fungetSlabs the values they hold when it fires.
            saleingPriceFlag = false;
            System.out.println("Selleing price selet value  " + vModel.getSelect_selling_price());

            vari_txt_mrpPrice.setText(String.valueOf(mrp));
            vari_txt_selling_price.setText("" + Utils.math(vModel.getSelect_selling_price()));
            vari_txt_unit_qty.setText(String.valueOf(vModel.getSelect_unit()));
            vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
            indivusal_txtPrice.setText("" + Utils.getFormattedCurrencyString(mPRefs, vModel.getSelect_selling_price() * vModel.getSelect_qty()));

        } else {
            // With no price yet, cases are reset to 0 and the price field is left as it is.
            // firstTimeFlag is true when the watchers fire from the setText calls below, so
            // fungetSlabs sees a first-time price.
            saleingPriceFlag = false;
            firstTimeFlag = true;
            System.out.println("Selleing price unselet value  " + vModel.getSelect_selling_price());
            vModel.setSelect_cases(0);
            vari_txt_mrpPrice.setText(String.valueOf(mrp));
            vari_txt_unit_qty.setText(String.valueOf(vModel.getSelect_unit()));
            vari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
            // A null price counts as 0, so the line total shows as zero.
            indivusal_txtPrice.setText("" + Utils.getFormattedCurrencyString(mPRefs, (vModel.getSelect_selling_price() != null ? vModel.getSelect_selling_price() : 0.0) * vModel.getSelect_qty()));
        }
        // This read defaults to 0 when the preference is missing, while the GST code below
        // defaults to 1.
        int USER_TYPE_ID = mPRefs.getInt("USER_TYPE_ID", 0);


        // Only user types 1, 2, 3, 4 and 8 get the price step buttons. For any other type the
        // price field is disabled.
        if (USER_TYPE_ID == 3 || USER_TYPE_ID == 8 || USER_TYPE_ID == 1 || USER_TYPE_ID == 2 || USER_TYPE_ID == 4) {

            txt_pselling_price_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saleingPriceFlag = true;
                    if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0 && vModel.getSelect_selling_price() > 0) {
                        // Adds one and truncates to an int, for example 45.5 becomes 46. With no
                        // price yet, the step starts from the list price. The setText fires
                        // sellingPriceWatcher, which stores the result.
                        int price = (int) (vModel.getSelect_selling_price() + 1);
                        Log.d("select price Values ", String.valueOf(price));
                        vari_txt_selling_price.setText("" + Utils.math(price));
                    } else {
                        int valuePrice = (int) (vModel.getPrice() + 1);
                        Log.d("PRice Values ", String.valueOf(valuePrice));
                        vari_txt_selling_price.setText("" + Utils.math(valuePrice));
                    }
                }
            });

            final int[] fst = {0};
            txt_selling_price_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saleingPriceFlag = true;
                    if (vModel.getSelect_selling_price() != null && vModel.getSelect_selling_price() != 0 && vModel.getSelect_selling_price() > 0) {
                        // Subtracts one and truncates, for example 45.5 becomes 44. The list-price
                        // fallback steps down only while that price is positive.
                        int price = (int) (vModel.getSelect_selling_price() - 1);
                        Log.d("select price Values ", String.valueOf(price));
                        vari_txt_selling_price.setText("" + Utils.math(price));
                    } else {
                        if (vModel.getPrice() > 0) {
                            int valuePrice = (int) (vModel.getPrice() - 1);
                            Log.d("PRice Values ", String.valueOf(valuePrice));
                            vari_txt_selling_price.setText("" + Utils.math(valuePrice));
                        }
                    }
                }
            });
        } else {
            vari_txt_selling_price.setEnabled(false);
        }


        TextView finalVari_txt_unit_qty = vari_txt_unit_qty;
        vari_txt_units_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleingPriceFlag = true;
                // Units stay below 99999. The units setText fires unitWatcher, which rebuilds
                // select_qty from cases and units, replacing the +1 made here.
                if (vModel.getSelect_unit() < 99999) {
                    vModel.setSelect_unit(vModel.getSelect_unit() + 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                        finalVari_txt_unit_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    } else {
                        if (vModel.getSelect_qty() < 99999) {
                            vModel.setSelect_qty(vModel.getSelect_qty() + 1);
                        }
                        finalVari_txt_unit_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    }
                }
            }
        });

        vari_txt_units_minuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleingPriceFlag = true;
                // If the last unit is removed while there are no cases, the row snaps to 1 case
                // and 0 units. unitWatcher then rebuilds the quantity as 1 × unit_per_cases, for
                // example 12.
                if (vModel.getSelect_unit() > 0) {
                    vModel.setSelect_unit((vModel.getSelect_unit()) - 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                        finalVari_txt_unit_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    } else {
                        if (vModel.getSelect_qty() > 0) {
                            vModel.setSelect_qty(vModel.getSelect_qty() - 1);
                        }
                        finalVari_txt_unit_qty.setText(String.valueOf(vModel.getSelect_unit()));
                    }
                }
            }
        });
        TextView finalVari_txt_unit_qty1 = vari_txt_unit_qty;
        TextView finalVari_txt_cases_qty = vari_txt_cases_qty;
        vari_txt_cases_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases stay below 999999. The qty + unitInOneCase step here is replaced once
                // casesWatcher fires and rebuilds the quantity with unit_per_cases, so
                // unit_per_cases wins where the two differ.
                saleingPriceFlag = true;
                int qty = vModel.getSelect_qty();
                if (vModel.getSelect_cases() < 999999) {
                    vModel.setSelect_cases(vModel.getSelect_cases() + 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                        finalVari_txt_unit_qty1.setText(String.valueOf(vModel.getSelect_unit()));
                    } else {
                        if (vModel.getSelect_qty() < 999999) {
                            qty = vModel.getSelect_qty();
                            vModel.setSelect_qty(qty + unitInOneCase);
                        }
                    }
                    finalVari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
                }
            }
        });

        vari_txt_cases_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleingPriceFlag = true;
                // Removing the last case when there are no loose units resets the row to 1 case.
                // The cases text is then set, and casesWatcher rebuilds the quantity.
                if (vModel.getSelect_cases() > 0) {
                    vModel.setSelect_cases(vModel.getSelect_cases() - 1);
                    if (vModel.getSelect_cases() == 0 && vModel.getSelect_unit() == 0) {
                        vModel.setSelect_qty(1);
                        vModel.setSelect_unit(0);
                        vModel.setSelect_cases(1);
                        finalVari_txt_unit_qty1.setText(String.valueOf(vModel.getSelect_unit()));
                    } else {
                        if (vModel.getSelect_qty() > 0) {
                            vModel.setSelect_qty(vModel.getSelect_qty() - unitInOneCase);
                        }
                    }
                    finalVari_txt_cases_qty.setText(String.valueOf(vModel.getSelect_cases()));
                }
            }
        });

        // For user types other than 7, the spinner offers 0, 5, 12, 18 and 28 percent plus the
        // variant's own rate as the sixth entry. Type 7 sees only the variant's own rate. The
        // suffix is GST or IGST, depending on the activity's gstType.
        String[] arrCGS;

        if (mPRefs.getInt("USER_TYPE_ID", 1) != 7) {
            arrCGS = new String[6];

            if (((OrderCheckOutActivity) mContext).gstType.equalsIgnoreCase("CGST")) {
                arrCGS[0] = "0% @GST";
                arrCGS[1] = "5% @GST";
                arrCGS[2] = "12% @GST";
                arrCGS[3] = "18% @GST";
                arrCGS[4] = "28% @GST";
                arrCGS[5] = "" + vModel.getGst() + "% @GST";

            } else {
                arrCGS[0] = "0% @IGST";
                arrCGS[1] = "5% @IGST";
                arrCGS[2] = "12% @IGST";
                arrCGS[3] = "18% @IGST";
                arrCGS[4] = "28% @IGST";
                arrCGS[5] = "" + vModel.getGst() + "% @IGST";
            }
        } else {
            arrCGS = new String[1];
            if (((OrderCheckOutActivity) mContext).gstType.equalsIgnoreCase("CGST")) {
                arrCGS[0] = "" + vModel.getGst() + "% @GST";
            } else {
                arrCGS[0] = "" + vModel.getGst() + "% @IGST";
            }
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, arrCGS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vari_spinner_gst_price.setAdapter(adapter);

        // Maps the stored rate to a spinner index. Any rate outside the five fixed ones, for
        // example 9.0, selects index 5, which is the variant's own rate.
        if (mPRefs.getInt("USER_TYPE_ID", 1) != 7) {
            if (vModel.getSelectGST() != null && vModel.getSelectGST() == 0) {
                vari_spinner_gst_price.setSelection(0);
            } else if (vModel.getSelectGST() != null && vModel.getSelectGST() == 5) {
                vari_spinner_gst_price.setSelection(1);
            } else if (vModel.getSelectGST() != null && vModel.getSelectGST() == 12) {
                vari_spinner_gst_price.setSelection(2);
            } else if (vModel.getSelectGST() != null && vModel.getSelectGST() == 18) {
                vari_spinner_gst_price.setSelection(3);
            } else if (vModel.getSelectGST() != null && vModel.getSelectGST() == 28) {
                vari_spinner_gst_price.setSelection(4);
            } else {
                vari_spinner_gst_price.setSelection(5);
            }

        } else {
            vari_spinner_gst_price.setSelection(0);
        }


        vari_spinner_gst_price.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Type 7 always stores the variant's own GST. Other types map the index back to a
                // rate, with index 5 meaning the variant's own rate.
                if (mPRefs.getInt("USER_TYPE_ID", 1) == 7) {
                    vModel.setSelectGST(vModel.getGst());

                } else {
                    if (position == 0) {
                        vModel.setSelectGST(0.0);
                    } else if (position == 1) {
                        vModel.setSelectGST(5.0);
                    } else if (position == 2) {
                        vModel.setSelectGST(12.0);
                    } else if (position == 3) {
                        vModel.setSelectGST(18.0);
                    } else if (position == 4) {
                        vModel.setSelectGST(28.0);
                    } else {
                        vModel.setSelectGST(vModel.getGst());
                    }
                }
                // Refreshes the sub-dealer spinner so it shows the new rate, then persists the
                // rate. The subtotal is recomputed only once the last row has been bound.
                setDealerGst(holder, vModel, modelProduct);
                productCardClass.UpdateRecords(vModel, modelProduct);
                if (checkisLastPostion) {
                    ((OrderCheckOutActivity) mContext).funCalulatedSubTotal("vari_spinner_gst_price adapter");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Overwritten by each variant handled, so it holds the weight of the last one.
        mweight = vModel.getWeight();
        // A variant is counted when it is selected and has a selling price, or when it is
        // dealer-selected and has sub-dealer entries.
        if ((vModel.getSelect() != null &&
                vModel.getSelect() != null &&
                vModel.getSelect() &&
                vModel.getSelect_selling_price() != null) ||
                (vModel.getSubDealerModelList() != null && vModel.getSubDealerModelList().size() > 0 && vModel.getSelected_dealer())) {

            // A single-product cart takes its own unit. Otherwise the first unit seen is kept, and
            // mUomFlag turns false when a counted variant uses a different unit.
            if (this.adapter.getAllModels() != null && this.adapter.getAllModels().size() == 1) {
                mUom[0] = vModel.getUom_name();
                mUomFlag = true;
            } else {
                if (mUom[0] == null || mUom[0].isEmpty()) {
                    mUom[0] = vModel.getUom_name();
                }
                mUomFlag = vModel.getUom_name() != null && vModel.getUom_name().equalsIgnoreCase(mUom[0]);
                if (mUomFlag) {
                    mUom[0] = vModel.getUom_name();
                }
            }

            items += 1;  //Total no of items
            Double subTotal = 0.0;

            // Dealer rows add sub-dealer quantity × sub-dealer price, plus the direct line when
            // the variant is also selected. For example, 10 × 50 = 500, plus (2 × 12 + 5) × 45 =
            // 1305, gives 1805.
            if ((vModel.getSubDealerModelList() != null && vModel.getSubDealerModelList().size() > 0) &&
                    vModel.getSelected_dealer()) {

                subTotal = vModel.getSelect_qty_subDealer() * vModel.getSelect_selling_price_subDealer();
                if (vModel.getSelect() != null && vModel.getSelect()) {
                    int qty = (vModel.getSelect_cases() * vModel.getUnit_per_cases()) + vModel.getSelect_unit();
                    subTotal += vModel.getSelect_selling_price() * qty;
                }
                mSubTotal += subTotal;
            } else {

                // A direct-only row adds (cases × unit_per_cases + units) × price.
                int qty = (vModel.getSelect_cases() * vModel.getUnit_per_cases()) + vModel.getSelect_unit();
                subTotal = vModel.getSelect_selling_price() * qty;
                mSubTotal += subTotal;
            }

            // Tonnes are added under the same counting rule as items and mSubTotal.
            Total_Tonnes += vModel.getTonneswithWeight();
        }

        // Once the final row has been bound, every later call clears the activity's isresume flag.
        if(lastPostion==cartList.size()-1)
        {
            System.out.println("last postion vikas cnt "+lastPostion+ "+arraySize "+ (cartList.size()-1));
            ((OrderCheckOutActivity)mContext).isresume=false;

        }

    }


    // setDealerGst
    private void setDealerGst(ViewHolder holder, Model_OW_Product_Variants vModel, Model_OW_PRODUCT modelProduct) {
        Spinner vari_spinner_gst_price = holder.spinner_gst_price_second;
        String[] arrCGS;
        if (mPRefs.getInt("USER_TYPE_ID", 1) != 7) {
            arrCGS = new String[6];
            if (((OrderCheckOutActivity) mContext).gstType.equalsIgnoreCase("CGST")) {
                arrCGS[0] = "0% @GST";
                arrCGS[1] = "5% @GST";
                arrCGS[2] = "12% @GST";
                arrCGS[3] = "18% @GST";
                arrCGS[4] = "28% @GST";
                arrCGS[5] = "" + vModel.getGst() + "% @GST";

            } else {
                arrCGS[0] = "0% @IGST";
                arrCGS[1] = "5% @IGST";
                arrCGS[2] = "12% @IGST";
                arrCGS[3] = "18% @IGST";
                arrCGS[4] = "28% @IGST";
                arrCGS[5] = "" + vModel.getGst() + "% @IGST";
            }
        } else {
            arrCGS = new String[1];
            if (((OrderCheckOutActivity) mContext).gstType.equalsIgnoreCase("CGST")) {
                arrCGS[0] = "" + vModel.getGst() + "% @GST";
            } else {
                arrCGS[0] = "" + vModel.getGst() + "% @IGST";
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, arrCGS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vari_spinner_gst_price.setAdapter(adapter);
        if (mPRefs.getInt("USER_TYPE_ID", 1) != 7) {
            if (vModel.getSelectGST() != null && vModel.getSelectGST() == 0) {
                vari_spinner_gst_price.setSelection(0);
            } else if (vModel.getSelectGST() != null && vModel.getSelectGST() == 5) {
                vari_spinner_gst_price.setSelection(1);
            } else if (vModel.getSelectGST() != null && vModel.getSelectGST() == 12) {
                vari_spinner_gst_price.setSelection(2);
            } else if (vModel.getSelectGST() != null && vModel.getSelectGST() == 18) {
                vari_spinner_gst_price.setSelection(3);
            } else if (vModel.getSelectGST() != null && vModel.getSelectGST() == 28) {
                vari_spinner_gst_price.setSelection(4);
            } else {
                vari_spinner_gst_price.setSelection(5);
            }
        } else {
            vari_spinner_gst_price.setSelection(0);
        }

        // getSelect is unboxed here, so the variant's select flag must be non-null when this runs.
        if (!vModel.getSelect() || (vModel.getSelect_qty() == 0 &&
                vModel.getSubDealerModelList() != null && vModel.getSubDealerModelList().size() > 0)) {
            vari_spinner_gst_price.setEnabled(true);
            vari_spinner_gst_price.setClickable(true);
            vari_spinner_gst_price.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (mPRefs.getInt("USER_TYPE_ID", 1) == 7) {
                        vModel.setSelectGST(vModel.getGst());

                    } else {
                        if (position == 0) {
                            vModel.setSelectGST(0.0);
                        } else if (position == 1) {
                            vModel.setSelectGST(5.0);
                        } else if (position == 2) {
                            vModel.setSelectGST(12.0);
                        } else if (position == 3) {
                            vModel.setSelectGST(18.0);
                        } else if (position == 4) {
                            vModel.setSelectGST(28.0);
                        } else {
                            vModel.setSelectGST(vModel.getGst());
                        }
                    }
                    // This listener does not call setDealerGst again, so a change here leaves the
                    // main spinner as it was.
                    productCardClass.UpdateRecords(vModel, modelProduct);
                    if (checkisLastPostion) {
                        ((OrderCheckOutActivity) mContext).funCalulatedSubTotal("vari_spinner_gst_price adapter");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        } else {
            vari_spinner_gst_price.setEnabled(false);
            vari_spinner_gst_price.setClickable(false);
            vari_spinner_gst_price.setOnItemSelectedListener(null);
        }

    }


    /**
     * Prepares the sub-dealer price area. It resets the shared flags, refreshes the dealer GST
     * spinner, and shows the sub-dealer line total when a sub-dealer price is set.
     */
    private void updatedSubDealerData(String pp_price, double mrp, Model_OW_Product_Variants vModel, Boolean spinnerbolan,
                                      int unitInOneCase, List<Model_OW_PriceLIst_Slabs> slabs, final ViewHolder holder, Model_OW_PRODUCT modelProduct) {

        final TextView txt_pselling_price_plus_second = holder.txt_pselling_price_plus_second;
        final TextView txt_selling_price_second = holder.txt_selling_price_second;
        final TextView txt_selling_price_minus_second = holder.txt_selling_price_minus_second;


        Spinner vari_spinner_gst_price;

        if (vModel.getSelect_qty() == 0 && vModel.getSubDealerModelList() != null && vModel.getSubDealerModelList().size() > 0) {
            vari_spinner_gst_price = holder.spinner_gst_price_second;
        } else {
            vari_spinner_gst_price = holder.spinner_gst_price;
        }

        final TextView txtPrice_second = holder.txtPrice_second;

        if (vModel.getSelectGST_dealer() == null || vModel.getSelectGST_dealer() == 0
                || !(vModel.getSelectGST_dealer() > 0)) {
            vModel.setSelectGST_dealer(vModel.getSelectGST_dealer());
        }

        firstTimeFlag = false;
        saleingPriceFlag = true;
        setDealerGst(holder, vModel, modelProduct);

        if (vModel.getSelect_selling_price_subDealer() != null && vModel.getSelect_selling_price_subDealer() != 0 && vModel.getSelect_selling_price_subDealer() > 0) {
            saleingPriceFlag = false;
            // The sub-dealer line total is price times sub-dealer quantity, for example 50 × 10 =
            // 500, formatted through the preferences.
            txtPrice_second.setText("" + Utils.getFormattedCurrencyString(mPRefs, vModel.getSelect_selling_price_subDealer() * vModel.getSelect_qty_subDealer()));
        } else {
            saleingPriceFlag = false;
            firstTimeFlag = true;
        }
        int USER_TYPE_ID = mPRefs.getInt("USER_TYPE_ID", 0);
        // The same user types as the main price buttons. Here the steps compute a price one above
        // or below and only log it.
        if (USER_TYPE_ID == 3 || USER_TYPE_ID == 8 || USER_TYPE_ID == 1 || USER_TYPE_ID == 2 || USER_TYPE_ID == 4) {

            txt_pselling_price_plus_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saleingPriceFlag = true;
                    if (vModel.getSelect_selling_price_subDealer() != null && vModel.getSelect_selling_price_subDealer() != 0 && vModel.getSelect_selling_price_subDealer() > 0) {
                        int price = (int) (vModel.getSelect_selling_price_subDealer() + 1);
                        Log.d("select price Values ", String.valueOf(price));
                    } else {
                        int valuePrice = (int) (vModel.getPrice() + 1);
                        Log.d("PRice Values ", String.valueOf(valuePrice));
                    }
                }
            });
            txt_selling_price_minus_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saleingPriceFlag = true;
                    if (vModel.getSelect_selling_price_subDealer() != null && vModel.getSelect_selling_price_subDealer() != 0 && vModel.getSelect_selling_price_subDealer() > 0) {
                        int price = (int) (vModel.getSelect_selling_price_subDealer() - 1);
                        Log.d("select price Values ", String.valueOf(price));
                    } else {
                        if (vModel.getPrice() > 0) {
                            int valuePrice = (int) (vModel.getPrice() - 1);
                            Log.d("PRice Values ", String.valueOf(valuePrice));
                        }
                    }
                }
            });
        }
    }


    /**
     * Builds a variant label from the product attributes stored for the first variant. Each
     * attribute adds "value unit", with "-" between attributes, and the result is saved on the
     * variant as its custom name.
     */
    private String getVariantName(Model_OW_PRODUCT model) {
        Map<String, Model_OW_Product_Attributes> hashMap = db.get_OW_Product_Attribute(model.getProd_variants().get(0).getProduct_variant_id()
                , model.getProduct_id());
        String variantname = "";
        for (int i = 1; i <= hashMap.size(); i++) {
            for (Map.Entry<String, Model_OW_Product_Attributes> entry : hashMap.entrySet()) {
                Model_OW_Product_Attributes value = entry.getValue();
                if (i > hashMap.size()) {
                    variantname = variantname + value.getPa_attribute_value() + " " + value.getPa_base_value_unit() + "-";
                } else if (i == hashMap.size()) {
                    variantname = variantname + value.getPa_attribute_value() + " " + value.getPa_base_value_unit();
                } else {
                    variantname = variantname + value.getPa_attribute_value() + " " + value.getPa_base_value_unit() + "-";
                }
                i++;
            }
        }

        // Stores the label on the variant, so later binds can show it through getVariantnamecustme
        // without reading the database again.
        model.getProd_variants().get(0).setVariantnamecustme(variantname);
        return variantname;
    }
}
