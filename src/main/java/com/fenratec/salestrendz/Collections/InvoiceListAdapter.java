/*
 * Lists due invoices in a RecyclerView, filling each row with the invoice's created_at text, its
 * invoice_id and its total_amount.
 */
package com.fenratec.salestrendz.Collections;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.ViewHolder> {

    private List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_list_adapter,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Package-private, so only classes in this package can create it; the list is kept by
     * reference.
     */
    InvoiceListAdapter(List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList){
        this.invoicesAmountDueBeanList = invoicesAmountDueBeanList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvoiceAmountModel.InvoicesAmountDueBean invoicesAmountDueBean = invoicesAmountDueBeanList.get(position);
        holder.txtDate.setText(invoicesAmountDueBean.getCreated_at());
        holder.txtInvoice.setText("Invoice #" + invoicesAmountDueBean.getInvoice_id());
        // The double is appended as Java prints it after a fixed prefix, e.g. 1500 shows as
        // "1500.0" and 0.1 + 0.2 as "0.30000000000000004"; no currency formatting is applied.
        holder.txtPrice.setText("\u20B9 " + invoicesAmountDueBean.getTotal_amount());
    }

    @Override
    public int getItemCount() {
        return invoicesAmountDueBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate,txtPrice, txtInvoice;
        EditText edtAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtInvoice = itemView.findViewById(R.id.txtInvoice);
            edtAmount = itemView.findViewById(R.id.edtAmount);
        }
    }
}
