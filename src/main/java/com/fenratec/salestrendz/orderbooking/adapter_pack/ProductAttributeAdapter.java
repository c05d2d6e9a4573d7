/*
 * Shows one product's attribute values as selectable chips, each labeled with value and unit, and
 * handles a tap by marking every chip with the same value and unit as selected. It then checks the
 * tapped chip's variant id against the product's grouped attributes from getNewProduct and asks
 * the host, a ProductListActivity or a ProductVariantDetailsActivity, to show that variant or its
 * no-record view. Selection lives in the shared Model_OW_Product_Attributes objects, so the final
 * notifyDataSetChanged repaints every chip from their select flags.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.ProductVariantDetailsActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductAttributeAdapter extends RecyclerView.Adapter<ProductAttributeAdapter.ViewHolder> {
    public List<Model_OW_Product_Attributes> listdata;
    Context context;
    Model_OW_PRODUCT model;

    public ProductAttributeAdapter(Context context, List<Model_OW_Product_Attributes> listdata, Model_OW_PRODUCT model) {
        this.context = context;
        this.model = model;
        this.listdata = listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_filtersize_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_values.setText(listdata.get(position).getPa_attribute_value() + " " + listdata.get(position).getPa_unit());
        // The select flag picks both the chip background and the text color, so the two always
        // agree.
        holder.linearmain.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), listdata.get(position).getSelect() ? R.drawable.select_variant : R.drawable.unselect_variant));
        holder.tv_values.setTextColor(ContextCompat.getColor(context.getApplicationContext(), listdata.get(position).getSelect() ? R.color.theme_color : android.R.color.black));
        /**-------------- selected values change----------------- **/
        holder.linearmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity here, so a non-Activity context throws
                // ClassCastException on tap.
                Utils.hideKeyboard((Activity) context);
                if (context instanceof ProductListActivity) {
                    ((ProductListActivity) context).setUnSelectValues();
                }
                // The tapped value is marked selected before the variant check, and stays selected
                // whichever branch follows.
                unSelectVAlues(listdata.get(position));
                if (checkAttribute(listdata.get(position), model)) {
                    if (context instanceof ProductListActivity) {
                        ((ProductListActivity) context).funVariantUI(listdata.get(position), model, listdata, listdata.get(position).getPa_product_variantId(), false, null);
                    } else if (context instanceof ProductVariantDetailsActivity) {
                        ((ProductVariantDetailsActivity) context).funVariantUI(listdata.get(position), model, listdata, listdata.get(position).getPa_product_variantId(), false);
                    }
                } else {
                    // With no match the host's no-record view is shown and its price area hidden.
                    if (context instanceof ProductListActivity) {
                        (((ProductListActivity) context).navigationView.findViewById(R.id.rel_norecordview)).setVisibility(View.VISIBLE);
                        (((ProductListActivity) context).navigationView.findViewById(R.id.linear_showPrice)).setVisibility(View.GONE);
                    }
                    if (context instanceof ProductVariantDetailsActivity) {
                        (((ProductVariantDetailsActivity) context).findViewById(R.id.rel_norecordview)).setVisibility(View.VISIBLE);
                        (((ProductVariantDetailsActivity) context).findViewById(R.id.linearLayout_priceCalulation)).setVisibility(View.GONE);
                    }
                }
                // Repaints every chip, since unSelectVAlues may have changed any of them.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_values;
        RelativeLayout linearmain;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_values = itemView.findViewById(R.id.tv_values);
            this.linearmain = itemView.findViewById(R.id.linearmain);
        }
    }

    /**
     * Each compared attribute overwrites available with whether its variant id matches, and each
     * match overwrites selected with its flag, so only the last match and the last entry overall
     * decide. E.g. one group [A id 1 unselected, B id 2] and a tap on id 1: available ends false
     * after B, selected stays false, so the result is false.
     */
    public boolean checkAttribute(Model_OW_Product_Attributes model_ow_product_attributes, Model_OW_PRODUCT model) {
        Gson gson = new GsonBuilder().create();
        Map<String, List<Model_OW_Product_Attributes>> attributeGroups = model.getNewProduct();

        // Logs listdata, not the product groups, as a JSON array.
        Log.d("ArrayListaaa ", gson.toJsonTree(listdata).getAsJsonArray().toString());
        Iterator it = (attributeGroups).entrySet().iterator();
        Boolean selected = false;
        Boolean available = selected;
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            // Each group value is cast unchecked to a list of attributes.
            List<Model_OW_Product_Attributes> nullList = (List<Model_OW_Product_Attributes>) pair.getValue();
            for (Model_OW_Product_Attributes po : nullList) {
                if (po.getPa_product_variantId() == model_ow_product_attributes.getPa_product_variantId()) {
                    available = true;
                    selected = po.getSelect() ? true : false;
                } else {
                    available = false;
                }
            }
        }
        if (selected) {
            System.out.println("Return true");
            return true;
        } else if (available) {
            System.out.println(" isAvailable Return false");
            return true;
        } else {
            System.out.println("Return false");

            return false;
        }

    }

    /**
     * Marks every entry whose value plus unit equals the tapped one ignoring case, and clears all
     * others; e.g. "5" "kg" and "5" "KG" both become selected. An entry with a null value is
     * always cleared, and a null unit joins as "null".
     */
    private void unSelectVAlues(Model_OW_Product_Attributes model_ow_product_attributes) {
        for (Model_OW_Product_Attributes p : listdata) {
            String currentVal = p.getPa_attribute_value() + p.getPa_unit();
            String selectedVal = model_ow_product_attributes.getPa_attribute_value() + model_ow_product_attributes.getPa_unit();
            if (p.getPa_attribute_value() != null && model_ow_product_attributes.getPa_attribute_value() != null && currentVal.equalsIgnoreCase(selectedVal)) {
                p.setSelect(true);
            } else {
                p.setSelect(false);
            }

        }
    }
}
