/*
 * Shows invoice line items in a RecyclerView and lets the user tick items and raise or lower a
 * chosen quantity for each. These choices are written straight back into the InvoiceDetails
 * objects held in invoiceDetailsList. onBindViewHolder fills each row from the list by position,
 * then attaches listeners that look up the current row with getAdapterPosition, so they change the
 * right entry after moves or removals. Callers share the list through getInvoiceDetailsList and
 * setInvoiceDetailsList and can read the selected quantities and flags from it. Through
 * ItemTouchHelperAdapter, onItemDismiss removes entries and onItemMove swaps them.
 */
package com.fenratec.salestrendz.diversion.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.diversion.model.InvoiceListModel;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.orderbooking.order_interface.ItemTouchHelperAdapter;
import com.fenratec.salestrendz.orderbooking.order_interface.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for invoice line items. Every row is ViewOnly except one case: when the loading flag is
 * set, the last data row's position is shown as the progress row. The footer does not add an entry
 * to invoiceDetailsList.
 */
public class InvoiceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements ItemTouchHelperAdapter {
    public interface SentSelectData {
        void getselectData(CustomerModel position);}
    /**
     * View type ids that getItemViewType returns and that both switches use; ITEM and ViewOnly
     * share ItemViewHolder but inflate different layouts.
     */
    private static final int LOADING = 1;
    private static final int ITEM = 0;
    private static final int ViewOnly = 2;
    /**
     * Toggled by addLoadingFooter, removeLoadingFooter and clear, none of which notify the
     * adapter, so a row's type changes only when it is next rebound.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w200";
    private String errorMsg;
    double totaltones;

    Boolean misVisible = false;
    int selectPostion = -1;
    /**
     * Every method indexes into whatever list this field holds at the time, and the listeners
     * change its elements in place.
     */
    public List<InvoiceListModel.InvoiceDetails> invoiceDetailsList;
    private Context context;
    SharedPreferences mPRefs;

    /**
     * invoiceDetailsList starts empty, so getItemCount returns 0 until items are added.
     */
    public InvoiceDetailsAdapter(Context context, SharedPreferences mPRefs) {
        this.context = context;
        invoiceDetailsList = new ArrayList<>();
        this.mPRefs = mPRefs;
    }

    public List<InvoiceListModel.InvoiceDetails> getInvoiceDetailsList() {
        return invoiceDetailsList;
    }

    public void setInvoiceDetailsList(List<InvoiceListModel.InvoiceDetails> invoiceDetailsList) {
        // Swaps in the list without notifying, so rows show the new data only after a notify or
        // rebind.
        this.invoiceDetailsList = invoiceDetailsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType matches none of the three cases.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.subdealer_influled, parent, false);
                viewHolder = new ItemViewHolder(viewItem);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
            case ViewOnly:
                View viewOnly = inflater.inflate(R.layout.invoice_details_influted, parent, false);
                viewHolder = new ItemViewHolder(viewOnly);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the same type that onCreateViewHolder saw, so the cast below matches the
        // ItemViewHolder built for ViewOnly.
        switch (getItemViewType(position)) {
            case ITEM:
                break;
            case ViewOnly:
                final ItemViewHolder holderView = (ItemViewHolder) holder;
                holderView.tv_branch.setText(invoiceDetailsList.get(position).batch_number);
                holderView.tvsku.setText(invoiceDetailsList.get(position).sku);
                holderView.tvname.setText(invoiceDetailsList.get(position).product_variant_name);
                holderView.tvuomtitle.setText(invoiceDetailsList.get(position).uom_name);
                // On the first bind, the not yet chosen quantity (-1) is set to the invoice qty. For
                // example, qty 5 shows 5; a quantity taken down to 0 stays 0.
                if(invoiceDetailsList.get(position).select_qty_price<0)invoiceDetailsList.get(position).select_qty_price = invoiceDetailsList.get(position).qty;

                holderView.edtsellingprice.setText("X  "+ Utils.getFormattedCurrencyString(mPRefs ,invoiceDetailsList.get(position).price));
                // Removing the previous watcher before setText means a rebind of the same holder
                // does not stack watchers, and the old watcher does not write the displayed value
                // back while the text is replaced.
                if (holderView.qtyWatcher != null) holderView.tvqty.removeTextChangedListener(holderView.qtyWatcher);
                holderView.tvqty.setText(""+(invoiceDetailsList.get(position).select_qty_price>=0 ? invoiceDetailsList.get(position).select_qty_price : invoiceDetailsList.get(position).qty));
                holderView.checkBox1.setChecked(invoiceDetailsList.get(position).isSelect);
                holderView.checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, not taken from the bind, because the
                        // bound index can go stale; NO_POSITION means the row is being removed or
                        // is no longer bound.
                        int pos = holderView.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        // Flips the stored flag; it was copied from the box at bind, so it follows
                        // the box's own toggle.
                        invoiceDetailsList.get(pos).isSelect = !invoiceDetailsList.get(pos).isSelect;
                    }
                });

                holderView.qtyWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Any change to the quantity text, including the setText calls in the
                        // minus and plus handlers, is parsed back into select_qty_price.
                        int pos = holderView.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        try {
                            // Text that does not parse, such as an empty field while the user is
                            // typing, leaves the last stored value in place.
                            invoiceDetailsList.get(pos).select_qty_price = Float.parseFloat(editable.toString().trim());
                        } catch (NumberFormatException e) {
                        }
                    }
                };
                holderView.tvqty.addTextChangedListener(holderView.qtyWatcher);

                holderView.txtsellingpriceminus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = holderView.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        // Floors at 0: from 3 the quantity becomes 2 and the row is marked
                        // selected, and from 1 it becomes 0 and stays selected. A tap at 0 only
                        // clears isSelect.
                        if(invoiceDetailsList.get(pos).select_qty_price>0){
                            invoiceDetailsList.get(pos).select_qty_price = invoiceDetailsList.get(pos).select_qty_price  -1;
                            holderView.tvqty.setText(""+invoiceDetailsList.get(pos).select_qty_price);
                            invoiceDetailsList.get(pos).isSelect  = true;
                        }else{
                            invoiceDetailsList.get(pos).isSelect  = false;
                        }

                    }
                });
                holderView.txtpsellingprice_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = holderView.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        // No upper limit applies: 2 becomes 3 on each tap, and the entry is marked
                        // selected in the model.
                        invoiceDetailsList.get(pos).select_qty_price = invoiceDetailsList.get(pos).select_qty_price + 1;
                        holderView.tvqty.setText(""+invoiceDetailsList.get(pos).select_qty_price);
                        invoiceDetailsList.get(pos).isSelect  = true;
                    }
                });

                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return invoiceDetailsList == null ? 0 : invoiceDetailsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == invoiceDetailsList.size() - 1 && isLoadingAdded) ? LOADING : ViewOnly;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }

    public void add(InvoiceListModel.InvoiceDetails mc) {
        invoiceDetailsList.add(mc);

         // The Runnable runs at once on the calling thread rather than being posted, and the
         // notifyDataSetChanged after it then refreshes every row.
         new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(invoiceDetailsList.size() - 1);
            }
        }.run();
        notifyDataSetChanged();
    }


    public void addAll(List<InvoiceListModel.InvoiceDetails> mcList) {
        invoiceDetailsList.addAll(mcList);
        notifyDataSetChanged();
    }

    public void remove(InvoiceListModel.InvoiceDetails city) {
        // indexOf matches by equals, so only the first equal entry is removed; an item not in the
        // list is ignored.
        int position = invoiceDetailsList.indexOf(city);
        if (position > -1) {
            invoiceDetailsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Removes from the front one at a time, firing notifyItemRemoved(0) each time; getItem(0)
        // is in range because the loop checks the count first.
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


    public InvoiceListModel.InvoiceDetails getItem(int position) {
        return invoiceDetailsList.get(position);
    }

    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);
            // The progress bar comes from the loadmore_progress id in item_progress, and
            // onBindViewHolder makes it visible.
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        // Rebinds the last list position; a null errorMsg leaves the previous message in place.
        notifyItemChanged(invoiceDetailsList.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * Serves both ITEM and ViewOnly rows, so each field stays null if the inflated layout has no
     * view with that id.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView tv_branch;
        public TextView tvsku;
        public TextView tvname;
        public TextView tvuomtitle;
         TextView edtsellingprice;
        ImageButton txtsellingpriceminus,txtpsellingprice_plus;
        CheckBox checkBox1;
         EditText tvqty;
        /**
         * Kept so onBindViewHolder can detach the watcher from the last bind before attaching a
         * new one.
         */
        TextWatcher qtyWatcher;

        public TextView tv_name;

        public ItemViewHolder(View v) {
            super(v);
            tv_branch = (TextView) v.findViewById(R.id.tv_branch);
            tvsku = (TextView) v.findViewById(R.id.tvsku);
            tvname = (TextView) v.findViewById(R.id.tvname);
            tvuomtitle = (TextView) v.findViewById(R.id.tvuomtitle);
            txtsellingpriceminus = (ImageButton) v.findViewById(R.id.txtsellingpriceminus);
            txtpsellingprice_plus = (ImageButton) v.findViewById(R.id.txtpsellingprice_plus);
            edtsellingprice = (TextView) v.findViewById(R.id.edtsellingprice);
            tvqty = (EditText) v.findViewById(R.id.tvqty);
            checkBox1 = (CheckBox)v.findViewById(R.id.checkBox1);
            // Holders start non-recyclable; onItemSelected allows recycling and highlights the row
            // while it is being handled, and onItemClear resets the background and turns recycling
            // off again.
            this.setIsRecyclable(false);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
            this.setIsRecyclable(true);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
            this.setIsRecyclable(false);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes by index and notifies the removal, then notifyDataSetChanged rebinds every row.
        invoiceDetailsList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges just the two entries; for example, moving from 1 to 2 turns [a, b, c] into [a,
        // c, b].
        Collections.swap(invoiceDetailsList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
