/*
 * Shows one product's attribute values as selectable chips and links the chosen chip to the host
 * screen's variant logic. Selection lives in each attribute's select flag: unSelectVAlues clears
 * it across the list and sets it on one item, and each chip's background and text colour follow
 * that flag. After a selection, checkAttribute looks for the chip's variant id in the product's
 * getNewProduct() groups. If it is found, the host's funVariantUI is called; otherwise the host's
 * no-record view is shown and its price panel hidden. Only ProductListActivity and
 * ProductVariantDetailsActivity hosts get either call.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.fenratec.salestrendz.ProductVariantDetailsActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;

import java.util.List;
import java.util.Map;

public class Influted_FilterAdapter extends RecyclerView.Adapter<ViewHolder> {
    public List<Model_OW_Product_Attributes> listdata;
    Context context;
    Model_OW_PRODUCT model;
    /**
     * True until the first tap. While true, binding auto-selects the chip of the product's first
     * variant when that variant is already selected. funVariantUI receives it to tell the initial
     * bind from a tap.
     */
    boolean flag = true;
    /**
     * Passed only to ProductListActivity.funVariantUI; the other host's overload takes no such
     * view.
     */
    TextView tv_discount_percentage;


    public Influted_FilterAdapter(Context context, List<Model_OW_Product_Attributes> listdata, Model_OW_PRODUCT model, TextView tv_discount_percentage) {
        this.context = context;
        this.model = model;
        this.listdata = listdata;
        this.tv_discount_percentage = tv_discount_percentage;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.influted_filtersize_view, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }
    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {

        // Each bind in this mode makes the row of the selected first variant the only selected
        // one; the other rows are only drawn.
        if (flag) {
            if (model != null) {
                // Only the chip whose variant id equals the first variant's id is auto-selected,
                // and only while that first variant is already marked selected; a product with no
                // variants gets no auto-selection.
                if (model.getProd_variants().size() > 0 && model.getProd_variants().get(0).getSelect()
                        && listdata.get(position).getPa_product_variantId() == model.getProd_variants().get(0).getProduct_variant_id()) {
                    // This changes every chip's select flag, but only this row and the rows bound
                    // after it are drawn from the new flags.
                    unSelectVAlues(listdata.get(position));
                    if (checkAttribute(listdata.get(position), model)) {

                        if (context instanceof ProductListActivity)
                            ((ProductListActivity) context).funVariantUI(listdata.get(position), model, listdata
                                    ,listdata.get(position).getPa_product_variantId()
                                    , flag, tv_discount_percentage);
                        else if (context instanceof ProductVariantDetailsActivity)
                            ((ProductVariantDetailsActivity) context).funVariantUI(listdata.get(position), model, listdata
                                    ,listdata.get(position).getPa_product_variantId()
                                    , flag);

                    }else{
                        // When the variant is not found, the host shows its no-record view and
                        // hides its price panel instead of calling funVariantUI.
                        if (context instanceof ProductListActivity){

                            ((ProductListActivity) context).navigationView.findViewById(R.id.rel_norecordview).setVisibility(View.VISIBLE);
                            ((ProductListActivity) context).navigationView.findViewById(R.id.linear_showPrice).setVisibility(View.GONE);
                        }
                        if (context instanceof ProductVariantDetailsActivity){

                            ((ProductVariantDetailsActivity) context).findViewById(R.id.rel_norecordview).setVisibility(View.VISIBLE);
                            ((ProductVariantDetailsActivity) context).findViewById(R.id.linearLayout_priceCalulation).setVisibility(View.GONE);
                        }

                    }
                }
            }
        }
        // Shows the value and unit separated by a space, e.g. "500 ml".
        holder.tv_values.setText(listdata.get(position).getPa_attribute_value() +" "+ listdata.get(position).getPa_unit());


        // Background and text colour both come from the select flag, so a rebind after
        // notifyDataSetChanged restyles every chip.
        holder.linearmain.setBackground(ContextCompat.
                getDrawable(context.
                                getApplicationContext(), listdata.get(position).getSelect() ?
                        R.drawable.select_variant : R.drawable.unselect_variant));
        holder.tv_values.setTextColor(ContextCompat.
                getColor(context.
                                getApplicationContext(), listdata.get(position).getSelect() ?
                        R.color.theme_color : android.R.color.black));

        holder.linearmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casting the context to Activity means the host must be an Activity.
                Utils.hideKeyboard((Activity) context);
                // Once any chip is tapped, the flag stays false for this adapter. Later binds then
                // stop auto-selecting the first variant, and funVariantUI is told the call came
                // from a tap.
                flag = false;
                // The click uses the position captured at bind time to pick the tapped attribute.
                unSelectVAlues(listdata.get(position));

                if (checkAttribute(listdata.get(position), model)) {

                    if (context instanceof ProductListActivity)
                        ((ProductListActivity) context).funVariantUI(listdata.get(position), model, listdata
                                ,listdata.get(position).getPa_product_variantId()
                                , flag, tv_discount_percentage);
                    else if (context instanceof ProductVariantDetailsActivity)
                        ((ProductVariantDetailsActivity) context).funVariantUI(listdata.get(position), model, listdata
                                ,listdata.get(position).getPa_product_variantId(), flag);
                }else{

                    if (context instanceof ProductListActivity){

                        ((ProductListActivity) context).navigationView.findViewById(R.id.rel_norecordview).setVisibility(View.VISIBLE);
                        ((ProductListActivity) context).navigationView.findViewById(R.id.linear_showPrice).setVisibility(View.GONE);
                    }
                    if (context instanceof ProductVariantDetailsActivity){

                        ((ProductVariantDetailsActivity) context).findViewById(R.id.rel_norecordview).setVisibility(View.VISIBLE);
                        ((ProductVariantDetailsActivity) context).findViewById(R.id.linearLayout_priceCalulation).setVisibility(View.GONE);
                    }

                }

                // Redraws all chips so the old selection loses its highlight and the tapped chip
                // gains it.
                notifyDataSetChanged();

            }
        });

    }

    /**
     * Scans every attribute in every group of getNewProduct() for the chip's variant id, compared
     * with ==. isAvailable is true once any attribute matches. isSelect keeps the select value of
     * the last match. Returns true if either is true.
     */
    public boolean checkAttribute(Model_OW_Product_Attributes value, Model_OW_PRODUCT model) {
        Boolean isAvailable = false;
        Boolean isSelect = false;
        Gson gson = new GsonBuilder().create();
        // The list is serialised only to write it to the debug log; the result does not feed the
        // check.
        JsonArray arrya = gson.toJsonTree(listdata).getAsJsonArray();
        Log.d("ArrayListaaa ", arrya.toString());

        for (Map.Entry<String, List<Model_OW_Product_Attributes>> entry : model.getNewProduct().entrySet()) {
            for (Model_OW_Product_Attributes values : entry.getValue()) {
                if (values.getPa_product_variantId() == value.getPa_product_variantId()) {
                    isAvailable = true;
                    if (values.getSelect())
                        isSelect = true;
                    else
                        isSelect = false;
                }

            }
        }

        // isSelect can only become true on a match that also set isAvailable, so the method
        // returns true exactly when any attribute matches.
        if (isSelect) {
            System.out.println("Return true");
            return true;
        } else if (isAvailable) {
            System.out.println(" isAvailable Return false");
            return true;
        } else {
            System.out.println("Return false");
            return false;

        }


    }

    @Override
    public int getItemCount() {

        return listdata.size();
    }


    /**
     * Clears the select flag on every item, then sets it on the given one; the given item ends up
     * selected even if it is not in the list.
     */
    private void unSelectVAlues(Model_OW_Product_Attributes obj1) {

        for (Model_OW_Product_Attributes obj2 : listdata) {
            String item1 = obj2.getPa_attribute_value() + obj2.getPa_unit();
            String item2 = obj1.getPa_attribute_value() + obj1.getPa_unit();

            obj2.setSelect(false);

        }
        obj1.setSelect(true);


    }

}
