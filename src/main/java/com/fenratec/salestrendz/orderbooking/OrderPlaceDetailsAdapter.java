/*
 * Shows each product line of a placed order as one list row: name, codes, case and unit counts,
 * price, tax, savings and line total, with the currency text taken from the shared preferences.
 * When a product carries sub-dealer entries, a second section in the same row shows their summed
 * quantity, first-entry price and combined savings, computed by getTotalQty. Tapping that section
 * asks the owning activity to list the sub-dealers for the product. Binding the last position
 * tells the activity to recompute its sub-dealer quantity total. Binding also mutates each model's
 * price and appends to a tax text buffer kept across all bindings.
 */
package com.fenratec.salestrendz.orderbooking;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.util.List;
import java.util.Locale;

public class OrderPlaceDetailsAdapter extends RecyclerView.Adapter<OrderPlaceDetailsAdapter.ViewHolder> {

    /**
     * The caller's list itself is held and returned by getAllModels, so changes made here (such as
     * the rounded price) are visible to the caller.
     */
    public List<OrderDetailModel.OrderProductDetail> cartList;
    SharedPreferences mPRefs;
    Context mContext;
    String gstTotal;
    int Order_id;
    OrderPlaceDetailsNewActivity act;
    public Gson gson = new GsonBuilder().create();

    public OrderPlaceDetailsAdapter( Context context, List<OrderDetailModel.OrderProductDetail> cartList, SharedPreferences mPRefs, int order_id, OrderPlaceDetailsNewActivity orderPlaceDetailsActivity) {
        this.mContext = context;
        this.cartList = cartList;
        this.mPRefs = mPRefs;
        // Starts empty and is only ever appended to during binding, never reset, so it grows with
        // every bind of every position.
        this.gstTotal = "";
        this.Order_id = order_id;
        this.act = orderPlaceDetailsActivity;
    }

    public List<OrderDetailModel.OrderProductDetail> getAllModels() {
        return cartList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters declared on the row's root element are
        // not applied from the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_orderplace_details_new, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The model is final so the click listeners below can capture it.
        final OrderDetailModel.OrderProductDetail model = cartList.get(position);

        // Both MRP labels use the preference-supplied caption, falling back to "MRP" when the key
        // is absent.
        holder.tv_mrp_second.setText( mPRefs.getString("PREF_PRODUCT_MRP", "MRP"));
        holder.tv_mrp.setText( mPRefs.getString("PREF_PRODUCT_MRP", "MRP"));

        holder.tv_product_name.setText(model.getProd_name());
        // The tax text takes one of two forms: a single IGST line, or split CGST/SGST lines where
        // each half uses half the GST rate, e.g. a rate of 18 gives 9.0 on each.
        if ("IGST".equalsIgnoreCase(model.getGstType())) {
            gstTotal = gstTotal + "IGST@" + model.getGst() + "%" + " on " +
                    Utils.getFormattedCurrencyString(mPRefs, model.getDiscountPrice()) + " = " + Utils.getFormattedCurrencyString(mPRefs, model.getProduct_igstprice()) + "\n\n";
        } else {
            gstTotal = gstTotal + "Cgst @ " + (model.getGst() / 2.0F) + " on " + model.getDiscountPrice() + " = price = " + model.getProduct_cgstprice() + "\nSgst @ " + model.getGst() / 2.0F + " on " + model.getDiscountPrice() + " = price = " + model.getProduct_sgstprice() + "\n\n";

        }
        holder.tv_sku_value.setText(model.getProd_sku());
        holder.tv_hsn_value.setText(model.getHsn());
        holder.tv_sku_value.setSelected(true);
        holder.tv_product_name.setSelected(true);
        holder.tv_per_cases_qty.setText("Total : " + model.getUnit_per_cases() + " units per cases.");

        // The savings block shows only for a positive percentage; otherwise it is hidden. This
        // works without a reset branch because holders are never recycled.
        if (model.getSaved_in_percentage() > 0) {
            holder.text_description1.setText("You Save (" + String.format("%.2f", model.getSaved_in_percentage()) + " % ) : " + Utils.getFormattedCurrencyString(mPRefs, model.getSaved_in_amount().doubleValue()));
        } else {
            holder.linear_description1.setVisibility(View.GONE);
        }

        holder.tv_cases.setText(String.valueOf(model.getCases()));
        holder.tv_mrp_value.setText(Utils.getFormattedCurrencyString(mPRefs,  model.getMrp()));
        holder.tv_units.setText(model.getUnits() + "");
        // The sales price is shown before the rounding below, so this text uses the unrounded
        // value.
        holder.salesPrice.setText(Utils.getFormattedCurrencyString(mPRefs,  model.getProd_price()));
        // Rounds the stored price to two decimals in place; Locale.US forces a '.' separator so
        // Float.valueOf can parse the string back. E.g. 10.126 becomes 10.13, and with qty 3 the
        // line total is 30.39.
        model.setProd_price(Float.valueOf(String.format(Locale.US, "%.2f", model.getProd_price())));
        holder.tv_txtTotal.setText(Utils.getFormattedCurrencyString(mPRefs,  model.getProd_price() * model.getQty()) + "");
        // Weight is held as text; empty means none. Any positive weight switches the unit label
        // to tonnes.
        if (model.getWeight() != null && !model.getWeight().isEmpty() && Double.valueOf(model.getWeight()) > 0) {
            holder.tv_title_unit.setText("Tonnes");
        } else {
            // A null or empty unit-of-measure name falls back to " Units".
            holder.tv_title_unit.setText((model.getUom_name() == null || model.getUom_name().equalsIgnoreCase("")) ? " Units" : model.getUom_name());
        }
        // Null, empty or IGST types show the GST value itself; any other type shows the sum of the
        // SGST and CGST amounts.
        if (model.getGstType() == null || model.getGstType().isEmpty() ||
                model.getGstType().equals(null) || model.getGstType().equals("") ||
                model.getGstType().equalsIgnoreCase("IGST")) {
            holder.tv_gst.setText(Utils.getFormattedCurrencyString(mPRefs, model.getGst()) + "");

        } else {
            gstTotal = gstTotal + "Cgst @ " + model.getCgst() + " on " + model.getDiscountPrice() + " = " + "price = " + model.getProduct_cgstprice() + "\nSgst @ " + model.getSgst() + " on " + model.getDiscountPrice() + " = price = " + model.getProduct_sgstprice() + "\n\n";
            holder.tv_gst.setText(Utils.getFormattedCurrencyString(mPRefs, model.getProduct_sgstprice() + model.getProduct_cgstprice()) + "");

        }

        if (model.getVariant_attributes() != null && !model.getVariant_attributes().isEmpty()) {
            holder.txt_variantName.setText(model.getVariant_attributes() + "");
        } else {
            holder.txt_variantName.setVisibility(View.GONE);
        }


        // Rows with no quantity hide the main product block; the sub-dealer section below is
        // handled on its own.
        if (model.getQty() > 0) {
            holder.linear_main.setVisibility(View.VISIBLE);
        } else {
            holder.linear_main.setVisibility(View.GONE);
        }

        // Stays 0 when there are no sub-dealer entries, and that 0 is still passed to the tonnes
        // text at the end of binding.
        double totalqty = 0;
        if (model.getSubDealerModelList() != null && model.getSubDealerModelList().size() > 0) {
            holder.linear_second.setVisibility(View.VISIBLE);
            holder.tv_title_case_second.setText("Sub Dealer");
            holder.tv_product_name_second.setText(model.getProd_name());

            holder.tv_sku_value_second.setText(model.getProd_sku());
            holder.tv_hsn_value_second.setText(model.getHsn());

            // The "cases" cell of this section shows how many sub-dealer entries there are, not a
            // quantity.
            holder.tv_cases_second.setText(model.getSubDealerModelList().size() + "");
            holder.tv_mrp_value_second.setText(Utils.getFormattedCurrencyString(mPRefs,  model.getMrp()));

            // Price comes from the first sub-dealer entry only and is used for the whole section;
            // the list is known to be non-empty here.
            holder.salesPrice_second.setText(Utils.getFormattedCurrencyString(mPRefs,  model.getSubDealerModelList().get(0).getDealer_prod_price()));

            holder.tv_gst_second.setText(model.getSubDealerModelList().get(0).getDealer_gst() + "");

            if (model.getVariant_attributes() != null && !model.getVariant_attributes().isEmpty()) {
                holder.txt_variantName_second.setText(model.getVariant_attributes() + "");

            }
            totalqty = getTotalQty(model.getSubDealerModelList(), holder.linear_description2, holder.text_description2);
            if (model.getWeight() != null && !model.getWeight().isEmpty() && Double.valueOf(model.getWeight()) > 0) {
                holder.tv_title_unit_second.setText("Tonnes");
            } else {
                holder.tv_title_unit_second.setText(model.getUom_name());
            }

            // Total is first-entry price times summed quantity, e.g. price 50 with quantities 2
            // and 3 gives 250.
            holder.tv_txtTotal_second.setText(Utils.getFormattedCurrencyString(mPRefs, model.getSubDealerModelList().get(0).getDealer_prod_price() * totalqty));

            // Overwrites the first entry's GST set above with the product's own GST value.
            holder.tv_gst_second.setText(model.getGst() + "");

            // Final copy so the listeners can read it; clicks do nothing when the summed quantity
            // is 0 or the context is not the order activity.
            final double finalTotalqty = totalqty;
            holder.rel_tonnes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ids are passed wrapped in parentheses, e.g. a product id 42 is sent as
                    // "(42)".
                    if (finalTotalqty > 0 && mContext instanceof OrderPlaceDetailsNewActivity) {
                        ((OrderPlaceDetailsNewActivity) mContext).callSubDealerList(Order_id, "(" + model.getProduct_variant_id() + ")", "(" + model.getProduct_id() + ")", model.getUom_name(), model.getWeight());
                    }
                }
            });
            holder.rel_cases.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalTotalqty > 0 && mContext instanceof OrderPlaceDetailsNewActivity) {
                        ((OrderPlaceDetailsNewActivity) mContext).callSubDealerList(Order_id, "(" + model.getProduct_variant_id() + ")", "(" + model.getProduct_id() + ")", model.getUom_name(), model.getWeight());
                    }
                }
            });

        } else {
            holder.linear_second.setVisibility(View.GONE);
        }
        holder.tv_units_second.setText(Utils.getTonnesPlaceOrder(totalqty, model));

        // Binding is lazy, so this runs only when the last position is actually bound, and again
        // each time it is rebound.
        if (act != null && position == cartList.size() - 1) {
            act.getTotalSubDealerqty();
        }
    }

    /**
     * Sums quantity, discount amount and discount percentage over all entries, shows or hides the
     * savings block from the summed amount, and returns the summed quantity. Percentages are
     * added, not averaged: entries at 5% and 3% display "8.0 %". An empty list returns 0 and hides
     * the block.
     */
    public double getTotalQty(List<SubDealerModel> list, RelativeLayout linear_description, TextView text_description) {
        double totalqty = 0;
        double totalsaveamount = 0, totaldiscount = 0;
        for (SubDealerModel model : list) {
            totalqty = totalqty + model.getQty();
            totalsaveamount = totalsaveamount + model.getDealer_discount_amount();
            totaldiscount = totaldiscount + model.getDealer_discount_percentage();
        }

        if (totalsaveamount > 0) {
            linear_description.setVisibility(View.VISIBLE);
            text_description.setText("You Save (" + totaldiscount + " % ) : " + Utils.getFormattedCurrencyString(mPRefs, totalsaveamount));
        } else {
            linear_description.setVisibility(View.GONE);
        }
        return totalqty;
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Holds the views of both the main product block and the sub-dealer section of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_product_name, tv_sku_value, tv_hsn_value, tv_cases, tv_units, tv_mrp_value, tv_txtTotal, salesPrice, tv_title_unit, txt_variantName, tv_mrp;

        RelativeLayout linear_description1, linear_description2;
        TextView text_description1, text_description2, tv_gst, tv_per_cases_qty, tv_mrp_second;

        LinearLayout linear_main;

        TextView tv_product_name_second, tv_sku_value_second, tv_hsn_value_second, tv_cases_second,
                tv_units_second, tv_mrp_value_second, tv_txtTotal_second, salesPrice_second, tv_title_unit_second,
                txt_variantName_second, tv_gst_second, tv_title_case_second;

        LinearLayout linear_second;
        RelativeLayout rel_tonnes, rel_cases;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each holder is used for one position only, so visibility changes made during binding
            // never carry over to another product.
            setIsRecyclable(false);
            linear_description2 = itemView.findViewById(R.id.linear_description2);
            tv_mrp = itemView.findViewById(R.id.tv_mrp);
            tv_mrp_second = itemView.findViewById(R.id.tv_mrp_second);
            text_description2 = itemView.findViewById(R.id.text_description2);
            linear_description1 = itemView.findViewById(R.id.linear_description1);
            text_description1 = itemView.findViewById(R.id.text_description1);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_sku_value = itemView.findViewById(R.id.tv_sku_value);
            tv_txtTotal = itemView.findViewById(R.id.tv_txtTotal);
            tv_hsn_value = itemView.findViewById(R.id.tv_hsn_value);
            tv_mrp_value = itemView.findViewById(R.id.tv_mrp_value);
            salesPrice = itemView.findViewById(R.id.salesPrice);
            tv_cases = itemView.findViewById(R.id.tv_cases);
            tv_units = itemView.findViewById(R.id.tv_units);
            tv_title_unit = itemView.findViewById(R.id.tv_title_unit);
            txt_variantName = itemView.findViewById(R.id.txt_variantName);
            linear_main = itemView.findViewById(R.id.linear_main);
            tv_gst = itemView.findViewById(R.id.tv_gst);

            linear_second = itemView.findViewById(R.id.linear_second);
            rel_tonnes = itemView.findViewById(R.id.rel_tonnes);
            rel_cases = itemView.findViewById(R.id.rel_cases);
            tv_per_cases_qty = itemView.findViewById(R.id.tv_per_cases_qty);
            tv_txtTotal_second = itemView.findViewById(R.id.tv_txtTotal_second);
            tv_product_name_second = itemView.findViewById(R.id.tv_product_name_second);
            tv_sku_value_second = itemView.findViewById(R.id.tv_sku_value_second);
            tv_hsn_value_second = itemView.findViewById(R.id.tv_hsn_value_second);
            tv_mrp_value_second = itemView.findViewById(R.id.tv_mrp_value_second);
            salesPrice_second = itemView.findViewById(R.id.salesPrice_second);
            tv_cases_second = itemView.findViewById(R.id.tv_cases_second);
            tv_units_second = itemView.findViewById(R.id.tv_units_second);
            tv_title_unit_second = itemView.findViewById(R.id.tv_title_unit_second);
            txt_variantName_second = itemView.findViewById(R.id.txt_variantName_second);
            tv_title_case_second = itemView.findViewById(R.id.tv_title_case_second);
            tv_gst_second = itemView.findViewById(R.id.tv_gst_second);
        }
    }
}
