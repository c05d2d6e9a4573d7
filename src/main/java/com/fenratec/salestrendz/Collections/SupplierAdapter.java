/*
 * Shows CompanySupplierBean entries in a RecyclerView, one row per entry titled with its supplier
 * name, and reports row taps to the onClickSupplier callback given to the constructor. Each tap
 * passes the adapter position plus the filters string, which starts empty and becomes "filter"
 * once setFilter swaps in a new list.
 */
package com.fenratec.salestrendz.Collections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {
    private List<SupplierModel.CompanySupplierBean> supplierAccountBeansList;
    private onClickSupplier onClickSupplier;
    /**
     * Stays "filter" after the first setFilter call, because nothing sets it back to empty.
     */
    private String filters = "";



    SupplierAdapter(List<SupplierModel.CompanySupplierBean> supplierAccountBeansList, onClickSupplier supplierAccountLis) {
        this.supplierAccountBeansList = supplierAccountBeansList;
        this.onClickSupplier = supplierAccountLis;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.supplier_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes whichever list was assigned last, either the constructor's list or the
        // one from setFilter.
        final SupplierModel.CompanySupplierBean supplierAccountBean = supplierAccountBeansList.get(position);
        holder.txt_title.setText(supplierAccountBean.getSup_name());

    }

    @Override
    public int getItemCount() {

        return supplierAccountBeansList.size();
    }

    /**
     * Replaces the stored list reference rather than its contents, and notifyDataSetChanged then
     * rebinds every row.
     */
    void setFilter(List<SupplierModel.CompanySupplierBean> supplierAccountBeans) {
        supplierAccountBeansList = supplierAccountBeans;
        filters = "filter";
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_title= itemView.findViewById(R.id.txt_title);
            llParent=itemView.findViewById(R.id.llParent);
            // getAdapterPosition can return NO_POSITION (-1) while a layout pass is pending, and
            // that value reaches the callback unchanged.
            llParent.setOnClickListener(view -> onClickSupplier.onClickPosition(getAdapterPosition(), filters));
        }
    }
    public interface onClickSupplier {
        void onClickPosition(int pos, String isFilter);
    }
}
