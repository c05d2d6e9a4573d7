/*
 * Binds a list of InvoiceModel to rows that show the invoice reference, a reformatted invoice date
 * and the pending amount with a rupee sign. The adapter keeps the caller's list by reference, so
 * the owning fragment refills that list and then calls notifyDataSetChanged.
 */
package com.fenratec.salestrendz.OutStanding;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.network.InvoiceModel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.ViewHolder> {
    private List<InvoiceModel> invoiceModelList;

    /**
     * The list is not copied; any change the owner makes to it shows after a notify call.
     */
    InvoiceListAdapter (List<InvoiceModel> invoiceModelList){
        this.invoiceModelList=invoiceModelList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_adapter,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    InvoiceModel invoiceModel=invoiceModelList.get(position);
    holder.txtInvoice.setText("Invoice #"+invoiceModel.getInvoiceRef());

        // The formatters are built on each bind, turning an input such as year-month-day digits
        // into day, short month name and year.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

        String inputDateStr=invoiceModel.getInvoiceDate();
        Date date = null;
        try {
            date = inputFormat.parse(inputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the raw date string from the model is shown instead of a blank.
        String outputDateStr = date != null ? outputFormat.format(date) : inputDateStr;
        holder.txtDate.setText(outputDateStr);

    // MessageFormat formats the number with the default locale's grouping, so 1234.5 shows as the
    // rupee sign followed by "1,234.5".
    holder.txtRupees.setText(MessageFormat.format("\u20b9 {0}", invoiceModel.getPendingAmount()));
    }

    @Override
    public int getItemCount() {
        return invoiceModelList.size();
    }

    /**
     * Looks up the three text views once per created row, so binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtDate,txtInvoice,txtRupees;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtInvoice=itemView.findViewById(R.id.txtInvoice);
            txtRupees=itemView.findViewById(R.id.txtRupees);
        }
    }
}
