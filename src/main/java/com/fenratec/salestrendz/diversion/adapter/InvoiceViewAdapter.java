/*
 * Lists invoices as expandable cards, each showing the invoice name, its expanded state and how
 * many products were selected. Tapping a card writes that invoice's id and source id into the
 * viewModel of the hosting DiversionActivity, then opens a NoticeDialogFragment for the invoice
 * and passes this adapter to it. The Activity given to the constructor must be a
 * DiversionActivity, because the click handler casts it. The list starts empty and is replaced by
 * setData; addItem and deleteItem change it and call notifyDataSetChanged.
 */
package com.fenratec.salestrendz.diversion.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.ExpandableLinearLayout;
import com.fenratec.salestrendz.diversion.fragments.NoticeDialogFragment;
import com.fenratec.salestrendz.diversion.model.InvoiceListModel;
import com.fenratec.salestrendz.diversion.view.DiversionActivity;

import java.util.ArrayList;
import java.util.List;

public class InvoiceViewAdapter extends RecyclerView.Adapter<InvoiceViewAdapter.ViewHolder>{
    private RecyclerView recyclerView;
    private int i = 0;
    Context context;
    private List<InvoiceListModel> data;

    Activity act;
    public InvoiceViewAdapter(RecyclerView recyclerView, Context context, Activity act) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.act = act;
        data = new ArrayList<>();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView head_textview,head_textview_cnt, tv_totalproduct_select;
       RecyclerView recyviewinvoceDetails;
        ExpandableLinearLayout expandableView;

        ViewHolder(View itemView) {
            super(itemView);
            head_textview = itemView.findViewById(R.id.head_textview);
            head_textview_cnt = itemView.findViewById(R.id.head_textview_cnt );
            expandableView = itemView.findViewById(R.id.expandableView);
            recyviewinvoceDetails = itemView.findViewById(R.id.recyviewinvoceDetails);
            tv_totalproduct_select = itemView.findViewById(R.id.tv_totalproduct_select);



        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.diversion_card_item, parent, false);


        return new ViewHolder(viewItem);
    }

    /**
     * Starts at 0 and changes only in addItem, where an insert at or before it moves it down one
     * so it keeps pointing at the same card.
     */
    private int lastExpandedCardPosition;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.head_textview.setText("Select Invoice");
        holder.head_textview_cnt.setText("#"+data.get(position).name);
        // Visibility and expanded state are both set on every bind because holders are reused for
        // other positions.
        if (data.get(position).isExpanded()) {
            holder.expandableView.setVisibility(View.VISIBLE);
            holder.expandableView.setExpanded(true);
        } else {
            holder.expandableView.setVisibility(View.GONE);
            holder.expandableView.setExpanded(false);
        }
        // For example, invoicecnt 3 shows " 3 Product Selected", and 0 hides the label.
        if (data.get(position).invoicecnt != 0) {
            holder.tv_totalproduct_select.setVisibility(View.VISIBLE);
            holder.tv_totalproduct_select.setText(" "+ data.get(position).invoicecnt + " Product Selected");
        } else {
            holder.tv_totalproduct_select.setVisibility(View.GONE);
        }



        // The handler uses the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                (((DiversionActivity) act).viewModel).invoice_id  =  (data.get(position).invoice_id);
                (((DiversionActivity) act).viewModel).invoice_Name  = data.get(position).invoice_source_id+"";
                NoticeDialogFragment noticeDialogFragment = new NoticeDialogFragment();
                // Passes the invoice model together with this adapter to the dialog.
                noticeDialogFragment.display(((DiversionActivity) act).getSupportFragmentManager(),data.get(position), InvoiceViewAdapter.this);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<InvoiceListModel> data) {
        // Replaces the list without notifying, so rows change only after a later notify or rebind.
        this.data = data;
    }

    public void addItem(int position) {
        // Inserts an empty InvoiceListModel; List.add accepts any position from 0 to the current
        // size.
        data.add(position, new InvoiceListModel());

        if (position <= lastExpandedCardPosition) {
            lastExpandedCardPosition++;
        }

        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // Removes by index, so an out-of-range position throws from List.remove.
        data.remove(position);
        notifyDataSetChanged();
    }
}
