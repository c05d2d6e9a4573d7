/*
 * Shows visit-outcome choices as cards, each with a title and a picture, and lets the user pick at
 * most one. onBindViewHolder colours each card from its item's select flag. A click on a card
 * changes the flags across the whole list and redraws every row through notifyDataSetChanged. The
 * id of the picked item is also kept in mselectValues, which both binding and the click handler
 * read and write, so selection lives in the list items and in that field together.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratec.salestrendz.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OutVisitAdapter extends RecyclerView.Adapter<ViewHolder> {
    public List<ModelVisitOutCome.ValuesModel> listdata;
    Context context;
    VisitOutPresenter mPresenter;
    /**
     * Id of the selected item, or null after a click clears the selection; binding a selected item
     * sets it again.
     */
    String mselectValues = null;

    public OutVisitAdapter(Context context, List<ModelVisitOutCome.ValuesModel> data, VisitOutPresenter mPresenter) {
        this.listdata = data;
        this.context = context;
        this.mPresenter = mPresenter;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitout, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_values.setText(listdata.get(position).getTitle());

        // The flag is a boxed Boolean, so null is tested first and counts as not selected.
        if (listdata.get(position).getSelectFlag() != null && listdata.get(position).getSelectFlag()) {
            mselectValues = listdata.get(position).getVisitoutcome_values_id();
            holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.palegreen));
            System.out.println("TOPSlected Click");
        } else {
            holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            System.out.println("TOPunSlected Click");
        }

        // LOAD PROFILE PIC //
        if (listdata.get(position).getImage() != null && !listdata.get(position).getImage().isEmpty() && !listdata.get(position).getImage().equals("")) {
            Picasso.with(context).load(listdata.get(position).getImage()).placeholder(R.drawable.ic_profile)
                    .into(holder.profilePic);
        } else {
            Picasso.with(context).cancelRequest(holder.profilePic);
            holder.profilePic.setImageResource(R.drawable.ic_profile);
        }

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click while anything is selected clears every item, whichever card was tapped:
                // with item A selected, tapping B leaves neither selected rather than selecting B.
                if (mselectValues == null) {
                    mselectValues = listdata.get(position).getVisitoutcome_values_id();
                    listdata.get(position).setSelectFlag(true);
                    holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.palegreen));
                    System.out.println("Selected Click");
                    setListSelectData(listdata.get(position).getVisitoutcome_values_id());

                } else {
                    mselectValues = null;
                    listdata.get(position).setSelectFlag(false);
                    holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    System.out.println("unSlected Click");
                    setListUnSelectData(position);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Marks only items whose id equals tag as selected and all others as unselected; tag must be
     * non-null because equals is called on it. The full redraw that follows makes every card's
     * colour match its flag.
     */
    private void setListSelectData(String tag) {
        for (ModelVisitOutCome.ValuesModel mydata : listdata) {
            if (tag.equals(mydata.getVisitoutcome_values_id())) {
                mydata.setSelectFlag(true);
            } else {
                mydata.setSelectFlag(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The position argument is not read; every item is cleared, then all rows redraw white.
     */
    private void setListUnSelectData(int position) {
        for (ModelVisitOutCome.ValuesModel mydata : listdata) {
            mydata.setSelectFlag(false);
        }
        notifyDataSetChanged();
    }


}
