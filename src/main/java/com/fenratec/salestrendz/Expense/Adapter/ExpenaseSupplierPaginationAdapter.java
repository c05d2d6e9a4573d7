/*
 * Shows a list of suppliers in a RecyclerView and can add a progress footer row after them. The
 * caller's list arrives as an untyped object, and getItemCount, getItemViewType and binding each
 * cast it again to List<SupplierModel>. getItemViewType returns only LOADING or ViewOnly. ViewOnly
 * rows get the supplier's initial, type name and name. The footer is a flag: addLoadingFooter sets
 * it, which adds one row to the count, and removeLoadingFooter clears it without notifying.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratec.salestrendz.Expense.fragments.ExpenseUserListFragment;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.orderbooking.order_interface.ItemTouchHelperViewHolder;

import java.util.List;

public class ExpenaseSupplierPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list held as Object, and the source of every cast in this adapter.
     */
    Object object;

    /**
     * These view-type codes are shared by getItemViewType and onCreateViewHolder. ITEM and
     * ViewOnly both build an ItemViewHolder, but from different layouts.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ViewOnly = 2;

    /**
     * When true, getItemCount counts one row past the list and getItemViewType returns LOADING for
     * that row.
     */
    private boolean isLoadingAdded = false;
    final Handler mHandler = new Handler();
    List<SupplierModel> supplierModelList;
    private Context context;
    ExpenseUserListFragment activity;


    int type;
    double totaltones;

    /**
     * object must be a List of SupplierModel. The cast to List is checked here, but the element
     * type is only checked when a row is bound.
     */
    public ExpenaseSupplierPaginationAdapter(Context context, Object object, int type) {
        this.context = context;
        this.object = object;
        this.type = type;

        supplierModelList = (List<SupplierModel>) object;

    }

    /**
     * Returns the same backing object for every value of type.
     */
    public Object getSuppliers() {
        if (type == 1) {
            return object;
        } else {
            return object;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a viewType outside the three codes, this null is what gets returned.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.subdealer_influled, parent, false);
                viewHolder = new ItemViewHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
            case ViewOnly:
                View viewItemonly = inflater.inflate(R.layout.expense_userlist_influted, parent, false);
                viewHolder = new ItemViewHolder(viewItemonly);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                break;
            case LOADING:
                ((LoadingVH) holder).mProgressBar.setVisibility(View.VISIBLE);
                break;
            case ViewOnly: {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Re-reading object keeps the field pointing at the list the adapter was given.
                supplierModelList = (List<SupplierModel>) object;
                // The initial letter is set only for non-empty names. Otherwise
                // txtLetter is cleared.
                if (supplierModelList.get(position).getSup_name() != null && supplierModelList.get(position).getSup_name().length() > 0) {
                    itemHolder.txtLetter.setText(String.valueOf(supplierModelList.get(position).getSup_name().charAt(0)));

                } else {
                    itemHolder.txtLetter.setText("");
                }
                itemHolder.tv_supplier_type.setText(supplierModelList.get(position).getSup_type_name());
                itemHolder.tv_supplier_name.setText(supplierModelList.get(position).getSup_name());
                break;
            }

        }
    }

    @Override
    public int getItemCount() {
        supplierModelList = (List<SupplierModel>) object;
        // For example, 10 suppliers with the footer flag set give 11 rows, while a null list gives
        // 0 whatever the flag.
        return supplierModelList == null ? 0 : supplierModelList.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        supplierModelList = (List<SupplierModel>) object;
        // With the loading flag set, an extra row at size is drawn as the progress footer after
        // the suppliers.
        if (position == supplierModelList.size() && isLoadingAdded) {
            return LOADING;
        } else {

            return ViewOnly;
        }
    }


    /**
     * None of setCustomers, add, addAll or remove changes the supplier list, and only add and
     * addAll notify the view.
     */
    public void setCustomers(List<CustomerModel> customers) {


    }


    public void add(CustomerModel mc) {
        notifyDataSetChanged();
    }

    public void addAll(List<CustomerModel> mcList) {
        notifyDataSetChanged();
    }

    public void remove(CustomerModel city) {


    }


    /**
     * Clearing the flag first makes getItemCount equal the list size. Elements are then removed
     * from the end until it reaches 0, so 3 suppliers take three removals.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            supplierModelList.remove(supplierModelList.size() - 1);
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set before add so that add's notification redraws with the footer row included.
     * The CustomerModel passed in is not stored.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new CustomerModel());
    }

    /**
     * Only clears the flag. The footer row stays on screen until something else notifies the
     * adapter.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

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
     * Caches the supplier row's views. It starts non-recyclable, and onItemSelected and
     * onItemClear switch that setting together with the highlight.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView tv_supplier_name, tv_supplier_type, txtLetter;
        public CheckBox radio_select;

        public ItemViewHolder(View itemView) {

            super(itemView);
            tv_supplier_name = itemView.findViewById(R.id.tv_supplier_name);
            tv_supplier_type = itemView.findViewById(R.id.tv_supplier_type);
            txtLetter = itemView.findViewById(R.id.txtLetter);
            radio_select = itemView.findViewById(R.id.radio_select);
            // Holders are created non-recyclable, so the RecyclerView keeps them instead of
            // reusing them for other positions while this flag is off.
            setIsRecyclable(false);

        }

        @Override
        public void onItemSelected() {
            // While highlighted, the holder may be recycled. onItemClear turns recycling off again
            // when it resets the background.
            itemView.setBackgroundColor(Color.LTGRAY);
            setIsRecyclable(true);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
            setIsRecyclable(false);

        }
    }

}
