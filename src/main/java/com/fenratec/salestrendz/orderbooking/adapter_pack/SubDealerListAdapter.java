/*
 * Shows a reorderable list of sub-dealer customers, each with a name, a route and an editable
 * quantity that minus and plus buttons or typing can change. Every quantity edit is written back
 * to its item in mItems, and the sum over all items is pushed to the hosting activity's total
 * label, so the context passed in must be a SubDealersListActivity. addData either appends a page
 * or merges a fresh list into the current items by customer id. Drag handles show only after
 * onChangeClick turns them on, and only on rows with a quantity above zero; touching a handle asks
 * the drag listener to start a drag, after which onItemMove and onItemDismiss reorder or remove
 * items.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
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

public class SubDealerListAdapter extends RecyclerView.Adapter<SubDealerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    boolean isClickchange = false;
    private static final int HERO = 2;
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;

    /**
     * The adapter's only data source; list index equals adapter position, and the list is public,
     * so outside changes show only after a notify call.
     */
    public final List<CustomerModel> mItems = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;
    Context context;
    double totaltones;
    /**
     * Set only by onChangeClick; together with a positive quantity it decides whether a row's drag
     * handle is shown.
     */
    Boolean misVisible=false;
    public SubDealerListAdapter(Context context , OnStartDragListener dragListener) {
        mDragStartListener = dragListener;
        this.context = context;
    }

    /**
     * Paging appends every item as given, with no duplicate check; otherwise the items are merged
     * by customer id. Neither branch calls a notify method on the adapter.
     */
    public void addData( List<CustomerModel> mAddItems , Boolean ispaging){
        if(ispaging){
            mItems.addAll(mAddItems);
        }else{
            checkSelectValues(mAddItems,mItems);
        }
    }


    /**
     * Copies the selected flag and quantity from each incoming item onto every current item with
     * the same cust_id; incoming items with no match are ignored and nothing is added.
     */
    public void checkDataCheck(List<CustomerModel> mAddItems){
        for(CustomerModel mdodel:mAddItems){
            for(CustomerModel search:mItems){
                if(search.getCust_id()==mdodel.getCust_id()){
                    search.setSelected(mdodel.isSelected());
                    search.setSelect_Quantity(mdodel.getSelect_Quantity());
                }
            }
        }
    }




    /**
     * Unmatched incoming items are gathered in mdummy and appended after the scan, so they are
     * never compared against other incoming items. Example: current [A], incoming [A with quantity
     * 3, B selected, C not selected] gives A quantity 3, B appended, C dropped.
     */
    public void checkSelectValues(List<CustomerModel> CheckItems,List<CustomerModel> mInsertItems){
        List<CustomerModel> mdummy = new ArrayList<>();

        for(CustomerModel mNew:CheckItems){
            boolean ispresent = false;
            for(int i=0; i<mInsertItems.size(); i++){
                CustomerModel mprevious = mInsertItems.get(i);
                if(mNew.getCust_id()==mprevious.getCust_id()) {
                    ispresent = true;
                    mInsertItems.get(i).setSelected(mNew.isSelected());
                    mInsertItems.get(i).setSelect_Quantity(mNew.getSelect_Quantity());
                    // Only the first current item with this id is updated.
                    break;
                }
            }
            if(!ispresent){
                if(mNew.isSelected()){
                    mdummy.add(mNew);
                }
            }
        }
        if(mdummy.size()>0){
            mInsertItems.addAll(mdummy);
        }
    }


    /**
     * Sums over every item, bound or not; quantities 2.0, 0.0 and 3.5 give 5.5.
     */
    private double sumQuantities(){
        double sum = 0;
        for(CustomerModel item:mItems){
            sum = sum + item.getSelect_Quantity();
        }
        return sum;
    }

    /**
     * The cast throws ClassCastException if the context is not a SubDealersListActivity; a total
     * of 5.5 shows as "Total  5.5 tones".
     */
    private void setTotalTonesCnt(double size){
        ((SubDealersListActivity)context).txt_total_tones.setText("Total  "+size+" tones");
    }

    /**
     * Every row uses the same layout whatever viewType is passed.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subdealer_influled, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if(misVisible && mItems.get(position).getSelect_Quantity() > 0) {
            holder.handleView.setVisibility(View.VISIBLE);
        }
        else {
            holder.handleView.setVisibility(View.GONE);
        }

        holder.tv_name.setText(mItems.get(position).getCust_name());
        holder.tv_desc.setText(mItems.get(position).getCust_route_name());
        // This text is set before the watcher below is attached, so filling a new holder does not
        // write back to the item.
        holder.txt_selling_price.setText(mItems.get(position).getSelect_Quantity()+"");

        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    // The drag starts on ACTION_DOWN rather than after a long press; returning
                    // true consumes every touch on the handle.
                    mDragStartListener.onStartDrag(holder);
                }
                return true;
            }
        });


        // Example: with text "0" the result is -1, so the field falls back to the item's stored
        // quantity instead of going negative; !(x >= 0) is also true for NaN.
        holder.txt_selling_price_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty or non-numeric text counts as 0.
                String strvalues = holder.txt_selling_price.getText().toString()!=null && !holder.txt_selling_price.getText().toString().isEmpty()?
                        holder.txt_selling_price.getText().toString():"0";
                double quantity_val = Utils.parseQuantity(strvalues);
                quantity_val = quantity_val - 1;
                // Falls back to the bound position when the holder has no current adapter
                // position.
                if(!(quantity_val>=0)) quantity_val = mItems.get(holder.getAdapterPosition() != RecyclerView.NO_POSITION ? holder.getAdapterPosition() : position).getSelect_Quantity();
                // Setting the text fires the watcher, which stores the value and refreshes the
                // total.
                holder.txt_selling_price.setText(""+quantity_val);
            }
        });

        // There is no upper bound; "2.0" becomes 3.0, which the watcher then stores.
        holder.txt_pselling_price_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strvalues = holder.txt_selling_price.getText().toString()!=null && !holder.txt_selling_price.getText().toString().isEmpty()?
                        holder.txt_selling_price.getText().toString():"0";
                double quantity_val = Utils.parseQuantity(strvalues);
                quantity_val = quantity_val + 1;
                holder.txt_selling_price.setText(""+quantity_val);
            }
        });


        holder.txt_selling_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strvalues = holder.txt_selling_price.getText().toString()!=null && !holder.txt_selling_price.getText().toString().isEmpty()?
                        holder.txt_selling_price.getText().toString():"0";

                double quantity_val = Utils.parseQuantity(strvalues);
                // The row's current adapter position is used, so a reordered row updates its own
                // item. The handle and total are refreshed in place, so the field keeps its focus.
                int currentPosition = holder.getAdapterPosition();
                // A holder that is no longer in the adapter, such as one just dismissed, has no
                // position, so there is no item to update.
                if (currentPosition == RecyclerView.NO_POSITION) return;
                mItems.get(currentPosition).setSelect_Quantity(quantity_val);
                holder.handleView.setVisibility(misVisible && quantity_val > 0 ? View.VISIBLE : View.GONE);
                totaltones = sumQuantities();
                setTotalTonesCnt(totaltones);

            }
        });

        // The total is the sum over all items, whichever rows are bound.
        totaltones = sumQuantities();
        setTotalTonesCnt(totaltones);

    }

        /**
         * A full rebind makes every row re-check its handle visibility; the argument is returned
         * unchanged.
         */
        public boolean onChangeClick(boolean isVisible){
            misVisible=isVisible;
            notifyDataSetChanged();
            return isVisible;
        }



    public CustomerModel getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Only sets the flag; neither the items nor the item count change.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    /**
     * Clears the flag; with an empty list, getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = mItems.size() - 1;
        CustomerModel item = getItem(position);
    }

    @Override
    public void onItemDismiss(int position) {
        // The removed quantity leaves the total, but the label keeps its old value until the next
        // bind or edit.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two items and moves the rows to match; returning true accepts the move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is the normal type, so onCreateViewHolder needs only one layout.
        return VIEW_TYPE_NORMAL;
    }

    /**
     * View holder that implements {@link ItemTouchHelperViewHolder} and has a
     * "handle" view that initiates a drag event when touched.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        public final TextView tv_name,tv_desc;
        public final ImageView handleView,img_profile;
        EditText txt_selling_price;
        ImageButton txt_selling_price_minus,txt_pselling_price_plus;

        /**
         * Views are looked up once here; the holder starts out non-recyclable, so each row keeps
         * its own listeners and typed text.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            txt_selling_price_minus =  (ImageButton) itemView.findViewById(R.id.txt_selling_price_minus);
            txt_pselling_price_plus = (ImageButton) itemView.findViewById(R.id.txt_pselling_price_plus);
            txt_selling_price = (EditText)itemView.findViewById(R.id.txt_selling_price);
            handleView = (ImageView) itemView.findViewById(R.id.img_drag);
            img_profile = (ImageView)itemView.findViewById(R.id.img_profile);
            setIsRecyclable(false);

        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
            // Recycling is allowed only while the row is picked up for a drag, and onItemClear
            // turns it off again when the drag ends.
            setIsRecyclable(true);
        }

        @Override
        public void onItemClear() {
            // Colour 0 is fully transparent, which removes the drag highlight.
            itemView.setBackgroundColor(0);
            setIsRecyclable(false);
        }


    }

    /**
     * A holder with nothing to reset; clear() is left empty.
     */
    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View view) {
            super(view);
        }

        @Override
        protected void clear() {

        }
    }
}
