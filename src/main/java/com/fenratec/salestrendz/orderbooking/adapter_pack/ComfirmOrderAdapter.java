/*
 * Shows each cart product on the confirm-order screen as one row, using only the first variant of
 * each product for name, price, SKU, HSN, cases, units, rate and tax. A second block inside the
 * row shows the sub-dealer quantity and total when that variant has sub-dealer entries, and is
 * hidden otherwise. The variant label is rebuilt on every bind from attributes read through
 * DatabaseHandler, and the rebuilt text is written back into the model. The host context must be a
 * ConfirmOrderActivity, whose mPRefs drives currency formatting.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.orderbooking.ConfirmOrderActivity;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;

import java.util.List;
import java.util.Map;

public class ComfirmOrderAdapter extends RecyclerView.Adapter<ComfirmOrderAdapter.ViewHolder> {

    Context mContext;
    ConfirmOrderActivity act;
    public List<Model_OW_PRODUCT> cartList;
    ComfirmOrderAdapter adapter;
    DatabaseHandler db;
    public ComfirmOrderAdapter(Context mContext, List<Model_OW_PRODUCT> cartList,DatabaseHandler db) {
        this.mContext = mContext;
        // Throws ClassCastException unless the context is a ConfirmOrderActivity; act.mPRefs is
        // read for every formatted amount.
        this.act = (ConfirmOrderActivity) mContext;
        this.cartList = cartList;
        this.adapter = this;
        this.db = db;
    }

    public List<Model_OW_PRODUCT> getAllModels() {
        return cartList;
    }
    public Gson gson = new GsonBuilder().create();
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout params declared on the row's root element.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.confirmorder_influted, null);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder( final ViewHolder viewHolder, final int i) {
        final Model_OW_PRODUCT model = cartList.get(i);
        // Rows are numbered from one, so position 0 shows "1.".
        viewHolder.txtCount.setText((String.valueOf(i + 1) + "."));

        viewHolder.txtItemName.setText(model.getProduct_name());
        viewHolder.txtItemName.setText(model.getProduct_name());
        if (model.getProd_variants() != null && model.getProd_variants().size() > 0) {
            viewHolder.txtItemQuality.setText(model.getProd_variants().get(0).getVariantnamecustme());
        }
        // The line total uses the selected selling price when it is set and non-zero and the
        // selected quantity is non-zero, e.g. 50 × 4 gives 200. Otherwise it falls back to the
        // variant's base price times the selected quantity, which shows zero when that quantity is
        // zero.
        if (model.getProd_variants().get(0).getSelect_selling_price() != null
                && model.getProd_variants().get(0).getSelect_selling_price() != 0
                && model.getProd_variants().get(0).getSelect_qty() != 0) {
            viewHolder.txtPrice
                    .setText(Utils.getFormattedCurrencyString(act.mPRefs, (model.getProd_variants().get(0)
                            .getSelect_selling_price() * model.getProd_variants().get(0).getSelect_qty())));
              }else {
            viewHolder.txtPrice.setText(Utils
                    .getFormattedCurrencyString(act.mPRefs, (model.getProd_variants().get(0).getPrice()
                            * model.getProd_variants().get(0).getSelect_qty())));
        }

        // Replaces the label set above with the text built from the database attributes;
        // getVariantName also stores that text back on the variant.
        viewHolder.txtItemQuality.setText(getVariantName(model));
        viewHolder.txt_sku.setText("SKU : " + model.getProd_variants().get(0).getSku());
        viewHolder.taxt_hsn.setText("HSN : " + model.getProd_variants().get(0).getHsn());
        viewHolder.txtCases.setText("Cases : " + model.getProd_variants().get(0).getSelect_cases());
        viewHolder.txt_unit.setText("Units : " + model.getProd_variants().get(0).getSelect_unit());
        // The rate is shown as the raw selling price after a rupee sign, without going through the
        // currency formatter.
        viewHolder.txtRate.setText("Rate :" + " \u20B9 " + model.getProd_variants().get(0).getSelect_selling_price() + " /Unit");
        // The GST value goes through the currency formatter and then gets a percent sign.
        viewHolder.txtGst.setText("Tax : " + Utils.getFormattedCurrencyString(act.mPRefs, model.getProd_variants().get(0).getSelectGST()) + "%");
        // for sub dealer view
        if (model.getProd_variants().get(0).getSubDealerModelList() != null && model.getProd_variants().get(0).getSubDealerModelList().size()>0){
            // Needs a non-null, non-zero sub-dealer price and a non-zero sub-dealer quantity; for
            // example price 120 and quantity 2.7 give 240. Otherwise the amount is blanked, so no
            // text from an earlier bind remains.
            if (model.getProd_variants().get(0).getSelect_selling_price_subDealer() != null && model.getProd_variants().get(0).getSelect_selling_price_subDealer() != 0
                    && model.getProd_variants().get(0).getSelect_qty_subDealer() !=0 ) {
                // The sub-dealer line total uses the sub-dealer units only, truncated to int and
                // shown without currency formatting.
                int totalTones = (int) model.getProd_variants().get(0).getSelect_qty_subDealer();
                viewHolder.txtPrice_second
                        .setText(String.valueOf(
                                model.getProd_variants().get(0).getSelect_selling_price_subDealer() * totalTones));

            } else {
                viewHolder.txtPrice_second.setText("");
            }
            viewHolder.txtItemName_second.setText(model.getProduct_name());
            viewHolder.rel_second.setVisibility(View.VISIBLE);
            viewHolder.txt_tones_qty_second.setText("Tones "+ model.getProd_variants().get(0).getSelect_qty_subDealer());
            // The number shown is the count of sub-dealer entries on the first variant, not a
            // quantity.
            viewHolder.txt_Sub_Dealer.setText("Sub Dealer "+ model.getProd_variants().get(0).getSubDealerModelList().size());
            viewHolder.txt_sku_second.setText("SKU: " + model.getProd_variants().get(0).getSku() + " |");
            viewHolder.taxt_hsn_second.setText("HSN: " + model.getProd_variants().get(0).getHsn());
            if (model.getProd_variants() != null && model.getProd_variants().size() > 0) {
                viewHolder.txtItemQuality_second.setText(model.getProd_variants().get(0).getVariantnamecustme());
            }
        }else{
            // Hiding the block when there are no sub-dealer entries keeps a reused row from
            // showing an earlier product's sub-dealer data.
            viewHolder.rel_second.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Joins the value and base unit of each attribute in the map's iteration order, with a hyphen
     * after every entry but the last. For example, entries "500 ml" and "2 pcs" give "500 ml-2
     * pcs", and an empty map gives an empty string. The result is also saved as the first
     * variant's variantnamecustme, so this call changes the model.
     */
    private String getVariantName(Model_OW_PRODUCT model) {
        String color = "";

        Map<String, Model_OW_Product_Attributes> mapVariant = db
                .get_OW_Product_Attribute(model.getProd_variants().get(0).getProduct_variant_id(), model.getProduct_id());
        int i = 1;
        for (Map.Entry<String, Model_OW_Product_Attributes> entry : mapVariant.entrySet()) {
            Model_OW_Product_Attributes value = entry.getValue();

            if (i > mapVariant.size()) {
                color += value.getPa_attribute_value() + " " + value.getPa_base_value_unit() + "-";
            } else if (i == mapVariant.size()) {
                color += value.getPa_attribute_value() + " " + value.getPa_base_value_unit();
            } else {
                color += value.getPa_attribute_value() + " " + value.getPa_base_value_unit() + "-";

            }
            i++;
        }
        model.getProd_variants().get(0).setVariantnamecustme(color);
        return color;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtItemName,txtItemQuality,txt_sku,taxt_hsn,txtCases,txt_unit,txtRate,txtGst,txtCount,txtPrice;
        //Sub Dealer view
        RelativeLayout rel_second;
        TextView txtItemName_second,txtItemQuality_second,txt_sku_second,taxt_hsn_second,txt_Sub_Dealer,
                txt_tones_qty_second,txtCount_second,txtRate_second,txtGst_second,txtPrice_second;
        /**
         * Looks up the main row views and the sub-dealer block views once per holder, so binding
         * only sets their text and visibility.
         */
        public ViewHolder(View v) {
            super(v);
            txtItemName = (TextView) v.findViewById(R.id.txtItemName);
            txtItemQuality = (TextView) v.findViewById(R.id.txtItemQuality);
            txt_sku = (TextView) v.findViewById(R.id.txt_sku);
            taxt_hsn = (TextView) v.findViewById(R.id.taxt_hsn);
            txtCases = (TextView) v.findViewById(R.id.txtCases);
            txt_unit = (TextView) v.findViewById(R.id.txt_unit);
            txtRate = (TextView) v.findViewById(R.id.txtRate);
            txtGst = (TextView) v.findViewById(R.id.txtGst);
            txtCount = (TextView) v.findViewById(R.id.txtCount);
            txtPrice = (TextView) v.findViewById(R.id.txtPrice);

            rel_second = (RelativeLayout) v.findViewById(R.id.rel_second);
            txtItemName_second = (TextView) v.findViewById(R.id.txtItemName_second);
            txtItemQuality_second = (TextView) v.findViewById(R.id.txtItemQuality_second);
            txt_sku_second = (TextView) v.findViewById(R.id.txt_sku_second);
            taxt_hsn_second = (TextView) v.findViewById(R.id.taxt_hsn_second);
            txt_Sub_Dealer = (TextView) v.findViewById(R.id.txt_Sub_Dealer);
            txt_tones_qty_second = (TextView) v.findViewById(R.id.txt_tones_qty_second);
            txtCount_second = (TextView) v.findViewById(R.id.txtCount_second);
            txtRate_second = (TextView) v.findViewById(R.id.txtRate_second);
            txtGst_second = (TextView) v.findViewById(R.id.txtGst_second);
            txtPrice_second = (TextView) v.findViewById(R.id.txtPrice_second);
        }
    }

}
