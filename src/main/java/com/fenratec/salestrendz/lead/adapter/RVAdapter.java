/*
 * A generic data-binding RecyclerView adapter that binds each item into binding variable 2 of the
 * inflated row layout. With the row_lead_user layout, rows use LeadVHolder, which wires
 * stage-change, more and row-tap callbacks plus swipe layouts, and only one swipe layout is left
 * open at a time. With any other layout, rows use RVHolder and a single element-click callback.
 * Filtering does a case-insensitive substring match on lead names from filtereItems and swaps the
 * displayed items for the result. Data is loaded through replaceItems.
 */
package com.fenratec.salestrendz.lead.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.daimajia.swipe.SwipeLayout;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.RowLeadUserBinding;
import com.fenratec.salestrendz.lead.model.LeadList;

import java.util.ArrayList;
import java.util.List;

public class RVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The list actually displayed; publishResults replaces this reference with the filter's result
     * list.
     */
    public ArrayList<T> items = new ArrayList<>();
    int layoutId;
    LayoutInflater layoutInflater;
    HandleOnClickListener handleOnClickListener;
    HandleStageChangeOnClickListener handleStageChangeOnClickListener;
    List<String> mStringFilterList;
    RVAdapter<T>.ValueFilter valueFilter;
    /**
     * The unfiltered source for filtering. After getFilter aliases it to items, both fields name
     * the same list until a non-empty result replaces items.
     */
    ArrayList<T> filtereItems = new ArrayList<>();
    /**
     * The swipe layout of the last row that started opening; null means none yet.
     */
    SwipeLayout openSwipe;


    public RVAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public RVAdapter(int layoutId, HandleOnClickListener handleOnClickListener) {
        this.layoutId = layoutId;
        this.handleOnClickListener = handleOnClickListener;
    }

    public RVAdapter(int layoutId, HandleStageChangeOnClickListener stageChangeOnClickListener) {
        this.layoutId = layoutId;
        this.handleStageChangeOnClickListener = stageChangeOnClickListener;
    }

    /**
     * When filtereItems is a separate non-empty list it is refreshed too, so later searches see
     * the new data. When it aliases items, clearing items empties it as well, and addAll then
     * refills both.
     */
    void replaceItems(ArrayList<T> items) {
        if (filtereItems != this.items && filtereItems.size() > 0) {
            filtereItems.clear();
            filtereItems.addAll(items);
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // The layout id picks the holder type; only row_lead_user gets the typed binding that
        // exposes updateStage, lnrMore and swipeLayout.
        if (layoutId == R.layout.row_lead_user)
            return new LeadVHolder((RowLeadUserBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));

        else
            return new RVHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click callbacks set below receive the position captured when the row was bound.
        if (layoutId == R.layout.row_lead_user) {
            ((LeadVHolder) holder).itemView.setVariable(2, items.get(position));
            ((LeadVHolder) holder).itemView.executePendingBindings();

            ((LeadVHolder) holder).itemView.updateStage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing the swipe layout after the callback hides the row's action buttons
                    // again.
                    if (handleStageChangeOnClickListener != null)
                        handleStageChangeOnClickListener.onStageChange(position);
                    ((LeadVHolder) holder).itemView.swipeLayout.close();

                }
            });

            ((LeadVHolder) holder).itemView.lnrMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (handleStageChangeOnClickListener != null)
                        handleStageChangeOnClickListener.onMoreSelect(position);
                    ((LeadVHolder) holder).itemView.swipeLayout.close();

                }
            });

            ((LeadVHolder) holder).itemView.getRoot().setOnClickListener(view -> {
                Log.v("Item Clicked", position + "");

                if (handleStageChangeOnClickListener != null)
                    handleStageChangeOnClickListener.onElementClick(position);

            });


            ((LeadVHolder) holder).itemView.swipeLayout.removeSwipeListener(((LeadVHolder) holder).swipeListener);
            ((LeadVHolder) holder).itemView.swipeLayout.addSwipeListener(((LeadVHolder) holder).swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Only onStartOpen acts. The listener from an earlier bind is removed before
                    // the new one is added and saved in swipeListener, so each layout carries
                    // exactly one listener. openSwipe is shared by all rows, so starting to open
                    // one row closes the row opened before it.
                    if (openSwipe != null && openSwipe != layout) {
                        openSwipe.close();
                    }
                    // Stays set after that row closes; the next open of a different row calls
                    // close on it.
                    openSwipe = layout;

                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });


        } else {

            ((RVHolder) holder).itemView.setVariable(2, items.get(position));
            ((RVHolder) holder).itemView.executePendingBindings();

            ((RVHolder) holder).itemView.getRoot().setOnClickListener(view -> {
                Log.v("Item Clicked", position + "");
                // Rows for other layouts report only through HandleOnClickListener; the
                // stage-change listener is ignored here.
                if (handleOnClickListener != null)
                    handleOnClickListener.onElementClick(position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {

        // On the first call, filtereItems is pointed at items, capturing the full list before any
        // filtering replaces items.
        if (filtereItems.size() == 0)
            filtereItems = items;
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //Implement filter logic
            // if edittext is null return the actual list
            if (constraint != null && constraint.length() > 0) {
                // Only LeadList.Lead items can match; items of other types never appear in a
                // non-empty query's result. Example: the query "tra" matches a lead named "Alpha
                // Traders", because both sides are upper-cased.
                List<LeadList.Lead> filterList = new ArrayList<>();
                for (int i = 0; i < filtereItems.size(); i++) {
                    if (filtereItems.get(i) instanceof LeadList.Lead) {

                        if ((((LeadList.Lead) filtereItems.get(i)).getLeadName()).toUpperCase().contains(constraint.toString().toUpperCase()))
                            filterList.add((LeadList.Lead) filtereItems.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty query returns the whole source list.
                results.count = filtereItems.size();
                results.values = filtereItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // A query with no matches leaves items unchanged, so the previous rows stay on screen
            // even though notifyDataSetChanged still runs.
            if (results.count > 0) {
                items = (ArrayList<T>) results.values;
            }
            notifyDataSetChanged();
        }
    }


    public interface HandleOnClickListener {
        public void onElementClick(int pos);
    }

    /**
     * Used only by row_lead_user rows: onElementClick comes from a row tap, onStageChange from
     * updateStage and onMoreSelect from lnrMore.
     */
    public interface HandleStageChangeOnClickListener {
        public void onStageChange(int pos);

        public void onElementClick(int pos);

        public void onMoreSelect(int pos);
    }

    class LeadVHolder extends RecyclerView.ViewHolder {
        RowLeadUserBinding itemView;
        /**
         * Kept so the next bind can remove this listener before adding a new one.
         */
        SwipeLayout.SwipeListener swipeListener;

        public LeadVHolder(RowLeadUserBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }
    }

    class RVHolder extends RecyclerView.ViewHolder {
        ViewDataBinding itemView;

        public RVHolder(ViewDataBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }
    }

}
