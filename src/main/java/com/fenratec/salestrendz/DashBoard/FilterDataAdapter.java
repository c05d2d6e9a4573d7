/*
 * Shows a list of OrganationModelDashBoard items as tappable cards with each organisation name,
 * where the card border follows the item's isSelected flag: orange when true, black when false or
 * null. Tapping a name flips that flag directly on the list objects. When selectionType is 1,
 * selecting an item first clears every other selected flag. Any other value lets several items
 * stay selected. Callers read the result back from the same list, through stList or getStudentist.
 */
package com.fenratec.salestrendz.DashBoard;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.OrganationModelDashBoard;
import com.fenratec.salestrendz.model.OrganisationModel;

import java.util.List;

public class FilterDataAdapter extends RecyclerView.Adapter<FilterDataAdapter.ViewHolder> {


    /**
     * The caller's list is kept as passed in, so selection flags written here change the caller's
     * objects.
     */
    public List<OrganationModelDashBoard> stList;
    Context context;
     /**
      * 1 gives single select; any other value gives multi select.
      */
     int selectionType;

    public FilterDataAdapter(List<OrganationModelDashBoard> studentlist, Context ct, int selectionType) {
        this.stList = studentlist;
        this.context = ct;
        this.selectionType = selectionType;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filterview_infulted, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tvName.setText(stList.get(position).getOrg_name());

            System.out.println("selectedList in Adapter 2222  "+stList.get(position).getOrg_name());
        viewHolder.cardview.setBackground(context.getResources().getDrawable(R.drawable.black_border_rectangle));
        // isSelected is a Boolean that may be null, and null is drawn the same as false (black
        // border).
        if (stList.get(position).getIsSelected() != null && stList.get(position).getIsSelected()){
            viewHolder.cardview.setBackground(context.getResources().getDrawable(R.drawable.orangle_border_rectangle));
        } else {
            viewHolder.cardview.setBackground(context.getResources().getDrawable(R.drawable.black_border_rectangle));
        }

        // The listener captures the position from this bind; notifyDataSetChanged rebinds rows,
        // which attaches new listeners with fresh positions.
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In single select, tapping an unselected item clears every other selection and
                // selects it. Tapping a selected item deselects it.
                if(selectionType==1) {

                    //Single select

                    if (stList.get(position).getIsSelected() == null){
                        for (OrganationModelDashBoard item : stList) {
                            if (item.getIsSelected()!= null && item.getIsSelected()) {
                                item.setIsSelected(false);
                            }
                        }
                        stList.get(position).setIsSelected(true);
                        // A full rebind is needed because rows that were cleared elsewhere in the
                        // list still show an orange border until they are bound again.
                        notifyDataSetChanged();
                        viewHolder.cardview.setBackground(context.getResources().getDrawable(R.drawable.orangle_border_rectangle));
                    } else if (stList.get(position).getIsSelected() != null && !stList.get(position).getIsSelected() ){

                        // Tapping an item whose flag is false clears every selected flag in the
                        // list. The tapped item is then selected.
                        for (OrganationModelDashBoard item : stList) {
                            if (item.getIsSelected()!= null && item.getIsSelected()) {
                                item.setIsSelected(false);

                            }
                        }
                        stList.get(position).setIsSelected(true);
                        FilterDataAdapter filterDataAdapter = new FilterDataAdapter(stList, context,1);
                        // Rebinds every row so all borders follow the flags just changed.
                        notifyDataSetChanged();
                    } else if (stList.get(position).getIsSelected() != null && stList.get(position).getIsSelected()){
                        // Deselecting changes only this row, so updating its own border is enough
                        // and no rebind is done.
                        stList.get(position).setIsSelected(false);
                        viewHolder.cardview.setBackground(context.getResources().getDrawable(R.drawable.black_border_rectangle));
                    }

                } else {
                    //Multi Select


                    if (stList.get(position).getIsSelected() == null){
                        // In multi select, null and false both become true, and no other row is
                        // touched.
                        stList.get(position).setIsSelected(true);
                        viewHolder.cardview.setBackground(context.getResources().getDrawable(R.drawable.orangle_border_rectangle));
                    } else if (stList.get(position).getIsSelected() != null && !stList.get(position).getIsSelected() ){
                        stList.get(position).setIsSelected(true);
                        viewHolder.cardview.setBackground(context.getResources().getDrawable(R.drawable.orangle_border_rectangle));
                    } else if (stList.get(position).getIsSelected() != null && stList.get(position).getIsSelected()){
                        // A second tap on a selected row turns it back to unselected with a black
                        // border.
                        stList.get(position).setIsSelected(false);
                        viewHolder.cardview.setBackground(context.getResources().getDrawable(R.drawable.black_border_rectangle));
                    }

                }


            }
        });
    }
    @Override
    public int getItemCount() {
        // The row count follows the shared list, so a caller that changes the list must notify the
        // adapter.
        return stList.size();
    }


    /*** View Holder Class to handle Recycler View.  */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public OrganisationModel singlestudent;
        CardView cardview;
        public ViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }
    /**
     * Returns the same list the adapter edits, not a copy, so the flags show the current
     * selection.
     */
    public List<OrganationModelDashBoard> getStudentist() {
        return stList;
    }
}
