/*
 * Shows a list of suppliers as selectable rows and reports the tapped supplier to the owning
 * SupplierListDiversionFragment. Selection is tracked by list position in selectPostion. Tapping a
 * row or its checkbox updates that position, redraws every row so only one box stays checked, and
 * passes the model to the fragment. While isLoadingAdded is set, the last position is drawn as a
 * progress row instead of a supplier. Drag and swipe callbacks from ItemTouchHelperAdapter swap or
 * remove suppliers and shift selectPostion so it keeps pointing at the same supplier.
 */
package com.fenratec.salestrendz.diversion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.diversion.fragments.SupplierListDiversionFragment;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.orderbooking.order_interface.ItemTouchHelperAdapter;
import com.fenratec.salestrendz.orderbooking.order_interface.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuppiierDiversionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {
    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w200";
    /**
     * Can be replaced wholesale through setSuppliers, and that replacement may be null.
     */
    public List<SupplierModel> supplierList;
    double totaltones;
    private Context context;
    private static final int LOADING = 1;
    private static final int ITEM = 0;
    /**
     * View type used for every supplier row; getItemViewType returns only this or LOADING.
     */
    private static final int ViewOnly = 2;
    /**
     * When true, the last existing list position renders as a progress row; no extra element is
     * added to the list.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private String errorMsg;
    /**
     * Receives the chosen supplier through getselectData on each row or checkbox tap.
     */
    SupplierListDiversionFragment supplierListDiversionFragment;
    Boolean misVisible = false;

    public SuppiierDiversionAdapter(Context context, SupplierListDiversionFragment supplierListDiversionFragment) {
        this.context = context;
        this.supplierListDiversionFragment = supplierListDiversionFragment;
        supplierList = new ArrayList<>();
    }

    public List<SupplierModel> getSuppliers() {
        return supplierList;
    }

    public void setSuppliers(List<SupplierModel> supplierList) {
        this.supplierList = supplierList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ViewOnly:
                View ordernameView = inflater.inflate(R.layout.supplierdiverstion_influted, parent, false);
                viewHolder = new ItemViewHolder(ordernameView);

                break;
            case ITEM:
                View cartdetailsView = inflater.inflate(R.layout.subdealer_influled, parent, false);
                viewHolder = new ItemViewHolder(cartdetailsView);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class is picked by the same view type used in onCreateViewHolder, so the
        // casts below match the inflated holder.
        switch (getItemViewType(position)) {
            case ViewOnly:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.tv_name.setText(supplierList.get(position).getSup_name());
                itemViewHolder.tv_desc.setText(supplierList.get(position).getSup_type_name());
                // Avatar letter is the first character of the name, for example "K" for a name
                // starting with K, and falls back to "A" when the name is null or empty.
                itemViewHolder.txtLetter.setText(supplierList.get(position).getSup_name() != null && !supplierList.get(position).getSup_name().isEmpty() ? supplierList.get(position).getSup_name().charAt(0) + "" : "A");
                // The checked state comes from selectPostion, not from the model's selected flag,
                // so a rebound row always mirrors the single current selection.
                if (position == selectPostion) {
                    itemViewHolder.checkBox1.setChecked(true);
                } else
                    itemViewHolder.checkBox1.setChecked(false);
                itemViewHolder.relativeMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Full refresh rebinds every row, which unchecks the previously selected
                        // one before the fragment is notified.
                        supplierList.get(position).setSelected(true);
                        selectPostion = position;
                        notifyDataSetChanged();
                        supplierListDiversionFragment.getselectData(supplierList.get(position));

                    }
                });
                // A direct checkbox click would toggle the box on its own; routing it through the
                // same steps forces it back to the selectPostion state on rebind.
                itemViewHolder.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        supplierList.get(position).setSelected(true);
                        selectPostion = position;
                        notifyDataSetChanged();
                        supplierListDiversionFragment.getselectData(supplierList.get(position));
                    }
                });
                break;
            case ITEM:
                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // setSuppliers can store null, which is treated as an empty list here.
        return supplierList == null ? 0 : supplierList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 suppliers and the footer flag set, position 4 gets LOADING and positions 0 to 3
        // get ViewOnly.
        return (position == supplierList.size() - 1 && isLoadingAdded) ? LOADING : ViewOnly;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(SupplierModel mc) {
        supplierList.add(mc);
        new Runnable() {
            @Override
            public void run() {
                // Only the last index is reported as inserted; the following notifyDataSetChanged
                // redraws everything anyway.
                notifyItemInserted(supplierList.size() - 1);
            }
        }.run();
        notifyDataSetChanged();
    }

    public void addAll(List<SupplierModel> suppliers) {
        supplierList.addAll(suppliers);
        new Runnable() {
            @Override
            public void run() {
                // For a bulk add only the final index is announced, so the full refresh below is
                // what shows the other new rows.
                notifyItemInserted(supplierList.size() - 1);
            }
        }.run();
        notifyDataSetChanged();
    }

    public void remove(SupplierModel city) {
        // Matches with equals and removes only the first occurrence; a supplier not in the list
        // changes nothing.
        int position = supplierList.indexOf(city);
        if (position > -1) {
            supplierList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the footer flag and selection first, then removes from the front one row at a time,
     * each with its own removal notification.
     */
    public void clear() {
        isLoadingAdded = false;
        selectPostion = -1;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // On an empty list this getItem call throws IndexOutOfBoundsException.
        if (getItem(supplierList.size() - 1) != null) {

            new Runnable() {
                @Override
                public void run() {
                }
            }.run();
        }

    }


    public SupplierModel getItem(int position) {
        return supplierList.get(position);
    }


    /**
     * Displays pagination retry footer view along with appropriate errorMsg
     *
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, String errorMsg) {
        // Stores the retry flag and refreshes the last row; a null errorMsg keeps the previous
        // message.
        retryPageLoad = show;
        notifyItemChanged(supplierList.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    @Override
    public void onItemDismiss(int position) {
        supplierList.remove(position);
        // Keeps the selection on the same supplier: with selection 3, dismissing 1 moves it to 2,
        // while dismissing 3 clears it to -1.
        if (position == selectPostion) selectPostion = -1;
        else if (position < selectPostion) selectPostion--;
        notifyItemRemoved(position);
        notifyDataSetChanged();


    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(supplierList, fromPosition, toPosition);
        // Follows the swapped pair: with selection 2, moving 2 to 3 makes it 3, and moving 3 to 2
        // also makes it 3.
        if (selectPostion == fromPosition) selectPostion = toPosition;
        else if (selectPostion == toPosition) selectPostion = fromPosition;
        notifyItemMoved(fromPosition, toPosition);
        notifyDataSetChanged();
        return true;
    }

    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Holds the row views; the row is kept out of recycling except while it is being dragged.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView tv_name;
        public TextView tv_desc;
        public TextView txtLetter;
        RelativeLayout relativeMain;
        CheckBox checkBox1;



        public ItemViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_desc = view.findViewById(R.id.tv_desc);
            txtLetter = view.findViewById(R.id.txtLetter);
            checkBox1 = view.findViewById(R.id.checkBox1);
            relativeMain = view.findViewById(R.id.relativeMain);
            this.setIsRecyclable(false);

        }

        /**
         * Highlights the dragged row and allows recycling only for the duration of the drag.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
            setIsRecyclable(true);

        }

        @Override
        public void onItemClear() {
            // Zero is a fully transparent color, which removes the drag highlight.
            itemView.setBackgroundColor(0);
            this.setIsRecyclable(false);
        }


    }


    /**
     * Position of the checked supplier, or -1 when nothing is selected.
     */
    int selectPostion = -1;

    public interface SentSelectData {
        /**
         * Callback shape for delivering the chosen supplier; the adapter itself calls
         * getselectData directly on SupplierListDiversionFragment.
         */
        void getselectData(SupplierModel supplier);
    }

}
