/*
 * Backs a sub-dealer list of CustomerModel rows, drawn as editable quantity rows, read-only rows
 * or a progress footer. The context must be a SubDealersListActivity: view-type lookup and binding
 * cast it to read typeValues, UOM and isHistoryView and to call setTotalTonesCnt. In an editable
 * row the minus and plus buttons rewrite the quantity field, and a TextWatcher copies each change
 * into the row's CustomerModel and asks the activity to refresh its total. A drag handle reports
 * touches to the OnStartDragListener, and the ItemTouchHelperAdapter callbacks swap or remove
 * entries in customerList, which callers can also reach directly.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.orderbooking.SubDealersListActivity;
import com.fenratec.salestrendz.orderbooking.order_interface.ItemTouchHelperAdapter;
import com.fenratec.salestrendz.orderbooking.order_interface.ItemTouchHelperViewHolder;
import com.fenratec.salestrendz.orderbooking.order_interface.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {


    private static final String BASE_URL_IMG = "https://image.tmdb.org/t/p/w200";

    /**
     * Public and shared by reference with callers through getCustomers and setCustomers; every
     * position the adapter reports indexes into it.
     */
    public List<CustomerModel> customerList;
    private Context context;

    /**
     * View types from getItemViewType; ITEM and ViewOnly both build an ItemViewHolder but from
     * different layouts.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ViewOnly = 2;


    /**
     * While true, the last element of customerList is the empty placeholder added by
     * addLoadingFooter, and it is drawn as the footer.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    OnStartDragListener mDragStartListener;
    /**
     * When true, editable rows with a quantity above zero show their drag handle; set through
     * onChangeClick.
     */
    Boolean misVisible = false;
    /**
     * Created with the looper of the thread that constructs the adapter; setDataFromAnyThread
     * posts its work here.
     */
    final Handler mHandler = new Handler();
    double totaltones;

    private String errorMsg;

    public PaginationAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        customerList = new ArrayList<>();
        mDragStartListener = dragListener;
    }

    public List<CustomerModel> getCustomers() {
        return customerList;
    }

    /**
     * Stores the caller's list itself and makes no notify call, so the RecyclerView sees the new
     * rows only after a later notify.
     */
    public void setCustomers(List<CustomerModel> customerList) {
        this.customerList = customerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case LOADING:
                v = inflater.inflate(R.layout.item_progress, parent, false);

                viewHolder = new LoadingVH(v);
                break;
            case ITEM:
                v = inflater.inflate(R.layout.subdealer_influled, parent, false);
                viewHolder = new ItemViewHolder(v);
                break;
            case ViewOnly:
                v = inflater.inflate(R.layout.subdealer_influted_viewonly, parent, false);
                viewHolder = new ItemViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CustomerModel result = customerList.get(position);
        final ItemViewHolder holderView;
        switch (getItemViewType(position)) {
            case ITEM:
                holderView = (ItemViewHolder) holder;
                // Binding the first row zeroes the running total kept in totaltones.
                if (position == 0) {
                    totaltones = 0.0;
                }
                if (misVisible && customerList.get(position).getSelect_Quantity() > 0) {
                    holderView.handleView.setVisibility(View.VISIBLE);
                } else {
                    holderView.handleView.setVisibility(View.GONE);

                }

                // Needs at least two characters; a null or one-character name leaves txtLetter
                // showing its previous text.
                if (customerList.get(position).getCust_name() != null && customerList.get(position).getCust_name().length() > 1)
                    holderView.txtLetter.setText(String.valueOf(customerList.get(position).getCust_name().charAt(0)));

                holderView.tv_name.setText(customerList.get(position).getCust_name());

                // Concatenating with an empty string turns the unit into text, showing "null" when
                // UOM is null.
                holderView.tv_unit_title.setText(((SubDealersListActivity) context).UOM + "");


                holderView.tv_name.setTextColor(customerList.get(position).getSelect_Quantity() > 0 ? context.getResources().getColor(R.color.text_color) : context.getResources().getColor(R.color.black));

                holderView.tv_desc.setText(customerList.get(position).getCust_route_name());
                // The old watcher must come off before setText, or that text change would be
                // written into whatever row the holder now points at, and each rebind would stack
                // one more watcher.
                if (holderView.quantityWatcher != null) {
                    holderView.txt_selling_price.removeTextChangedListener(holderView.quantityWatcher);
                }
                holderView.txt_selling_price.setText(customerList.get(position).getSelect_Quantity() + "");
                // Every touch event on the handle, not only a press, starts a drag of this holder,
                // and returning true consumes it.
                holderView.handleView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mDragStartListener.onStartDrag(holder);
                        return true;
                    }
                });

                holderView.txt_selling_price_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text counts as "0"; the parsed value is stepped down by one, e.g.
                        // "2.0" becomes 1.0.
                        double y = Utils.parseQuantity((holderView.txt_selling_price.getText().toString() != null && !holderView.txt_selling_price.getText().toString().isEmpty()) ? holderView.txt_selling_price.getText().toString() : "0") - 1;
                        // A result below zero falls back to the stored quantity, e.g. "0" gives -1
                        // so the model's value is shown again; the model row comes from the
                        // current adapter position, or the bound position if the holder is
                        // detached.
                        y = y >= 0 ? y : customerList.get(holderView.getAdapterPosition() != RecyclerView.NO_POSITION ? holderView.getAdapterPosition() : position).getSelect_Quantity();
                        // Setting the text fires quantityWatcher, which saves the value; a double
                        // prints with a decimal, so 3 shows as "3.0".
                        holderView.txt_selling_price.setText(y + "");
                    }
                });
                holderView.txt_pselling_price_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no upper limit; an empty field gives 0 + 1 = 1.0.
                        double y = Utils.parseQuantity((holderView.txt_selling_price.getText().toString() != null && !holderView.txt_selling_price.getText().toString().isEmpty()) ? holderView.txt_selling_price.getText().toString() : "0") + 1;

                        holderView.txt_selling_price.setText(y + "");
                    }
                });


                holderView.quantityWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text, or text that is not a number, is stored as 0.
                        int current = holderView.getAdapterPosition();
                        // A holder no longer in the adapter has no position, so the edit is
                        // dropped rather than written to a wrong row.
                        if (current == RecyclerView.NO_POSITION) {
                            return;
                        }
                        double y = Utils.parseQuantity((holderView.txt_selling_price.getText().toString() != null && !holderView.txt_selling_price.getText().toString().isEmpty()) ? holderView.txt_selling_price.getText().toString() : "0");
                        // Writes by the current adapter position, not the bound one, so the edit
                        // lands on the right row after drag moves.
                        customerList.get(current).setSelect_Quantity(y);
                        totaltones = 0.0;
                        ((SubDealersListActivity) context).setTotalTonesCnt();
                        // Recolors the name the same way as at bind time, so the row reflects
                        // whether its quantity is above zero.
                        holderView.tv_name.setTextColor(customerList.get(current).getSelect_Quantity() > 0 ? context.getResources().getColor(R.color.text_color) : context.getResources().getColor(R.color.black));


                    }
                };
                // Attached only after the field text is set, so binding itself never writes back
                // into the model.
                holderView.txt_selling_price.addTextChangedListener(holderView.quantityWatcher);


                break;

            case LOADING:

                LoadingVH loadingVH = (LoadingVH) holder;
                loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                break;
            case ViewOnly:
                holderView = (ItemViewHolder) holder;
                holderView.tv_name.setText(customerList.get(position).getCust_name());
                holderView.tv_name.setTextColor(customerList.get(position).getSelect_Quantity() > 0 ? context.getResources().getColor(R.color.text_color) : context.getResources().getColor(R.color.black));

                holderView.tv_desc.setText(customerList.get(position).getCust_route_name());
                holderView.tv_totalcnt.setText(customerList.get(position).getSelect_Quantity() + "");
                holderView.tv_unit_title.setText(((SubDealersListActivity) context).UOM + "");
                holderView.handleView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mDragStartListener.onStartDrag(holderView);
                        return true;
                    }
                });
                // In history view the handle is hidden, so read-only rows cannot be dragged.
                if (((SubDealersListActivity) context).isHistoryView) {
                    holderView.handleView.setVisibility(View.GONE);
                } else {
                    holderView.handleView.setVisibility(View.VISIBLE);
                }

                // Each bind of the last row, such as when it scrolls into view, asks the activity
                // to refresh the total.
                if (position == customerList.size() - 1) {
                    ((SubDealersListActivity) context).setTotalTonesCnt();
                }

                break;

        }

    }

    @Override
    public int getItemCount() {
        // A null list, possible after setCustomers(null), counts as empty.
        return customerList == null ? 0 : customerList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last entry while isLoadingAdded is the footer; typeValues picks editable or
        // read-only for the rest, e.g. 5 entries with a footer give rows at 0 to 3 and LOADING at
        // 4.
        if (((SubDealersListActivity) context).typeValues) {
            return (position == customerList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
        } else {
            return (position == customerList.size() - 1 && isLoadingAdded) ? LOADING : ViewOnly;

        }
    }

    /**
     * Stores the handle flag and rebinds every row so handle visibility is re-evaluated; returns
     * its argument unchanged.
     */
    public boolean onChangeClick(boolean Isvalues) {
        misVisible = Isvalues;
        notifyDataSetChanged();
        return Isvalues;
    }

    /**
     * Serves both the ITEM and ViewOnly layouts; each bind path uses only its own subset of these
     * views.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final TextView tv_name, tv_desc, txtLetter, tv_totalcnt, tv_unit_title;
        ImageButton txt_selling_price_minus, txt_pselling_price_plus;
        RelativeLayout rel_middle;
        public final ImageView img_profile;
        EditText txt_selling_price;
        /**
         * The watcher attached at the last bind, kept so the next bind can detach it.
         */
        TextWatcher quantityWatcher;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            txtLetter = (TextView) itemView.findViewById(R.id.txtLetter);
            tv_totalcnt = (TextView) itemView.findViewById(R.id.tv_totalcnt);
            txt_selling_price_minus = (ImageButton) itemView.findViewById(R.id.txt_selling_price_minus);
            txt_pselling_price_plus = (ImageButton) itemView.findViewById(R.id.txt_pselling_price_plus);
            handleView = (ImageView) itemView.findViewById(R.id.img_drag);
            img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
            rel_middle = (RelativeLayout) itemView.findViewById(R.id.rel_middle);
            txt_selling_price = (EditText) itemView.findViewById(R.id.txt_selling_price);
            tv_unit_title = (TextView) itemView.findViewById(R.id.tv_unit_title);
            // Kept out of the recycle pool except while dragged, so each row holds its own views
            // and watcher.
            this.setIsRecyclable(false);
        }

        public final ImageView handleView;

        @Override
        public void onItemSelected() {
            // Grey background marks the row being dragged, and the holder may be recycled until
            // onItemClear.
            itemView.setBackgroundColor(Color.LTGRAY);
            setIsRecyclable(true);
        }

        @Override
        public void onItemClear() {
            // Color 0 is fully transparent, removing the drag highlight.
            itemView.setBackgroundColor(0);
            setIsRecyclable(false);
        }
    }

    /**
     * The Runnable runs at once on the calling thread, so the insert notice and then a full rebind
     * of every row both happen before add returns.
     */
    public void add(CustomerModel r) {
        customerList.add(r);
        new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(customerList.size() - 1);
            }
        }.run();
        notifyDataSetChanged();
    }

    /**
     * Only the last index is reported as inserted before the full refresh; e.g. adding 3 items to
     * 10 reports position 12.
     */
    public void addAll(List<CustomerModel> customers) {
        customerList.addAll(customers);
        new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(customerList.size() - 1);
            }
        }.run();
        notifyDataSetChanged();
    }

    /**
     * Finds the first entry equal to r; if none, nothing changes.
     */
    public void remove(CustomerModel r) {
        int position = customerList.indexOf(r);
        if (position > -1) {
            customerList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * indexOf of the head always returns 0, so each pass removes and reports position 0; n entries
     * take n single removals.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set before adding, so during the refresh that add triggers the empty
     * CustomerModel, now last, is already typed LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new CustomerModel());
    }

    /**
     * Only the flag is cleared here, so the last entry is typed as a normal row again at its next
     * bind; customerList is not changed and no notify call is made. On an empty list getItem(-1)
     * throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        CustomerModel position = getItem(customerList.size() - 1);
        if (position != null) {
            new Runnable() {
                @Override
                public void run() {

                }
            }.run();
        }
    }

    void setDataFromAnyThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                double[] sum = {0};
                // Sums every entry's quantity on the handler's thread; e.g. 2.0 and 1.5 make the
                // label read "Total  3.5" followed by UOM.
                for (CustomerModel c : customerList) {
                    sum[0] += c.getSelect_Quantity();

                }
                if (sum.length > 0) {
                    ((SubDealersListActivity) context).txt_total_tones.setText("Total  " + sum[0] + ((SubDealersListActivity) context).UOM);
                } else {
                    ((SubDealersListActivity) context).txt_total_tones.setText("Total  " + "0" + ((SubDealersListActivity) context).UOM);
                }


            }
        });
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside customerList.
     */
    public CustomerModel getItem(int position) {
        return customerList.get(position);
    }

    /**
     * Stores the retry flag and rebinds the last row; a null message keeps the one stored before.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(customerList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    @Override
    public void onItemDismiss(int position) {
        customerList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();


    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Collections.swap exchanges only the two entries, matching a one-row move; returning true
        // reports the move as done.
        Collections.swap(customerList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    /**
     * Holder for the footer row, holding only its progress bar.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
