/*
 * Lists either customers (type 1) or suppliers (any other type) in a RecyclerView for single
 * selection, with an optional progress footer row. The same untyped object backs both kinds, and
 * getItemCount, getItemViewType and the supplier binding cast it again on each call. Tapping a row
 * or its checkbox records checkPosition, flips that item's selected flag and rebinds every row,
 * and binding then rewrites each item's flag from checkPosition. When acttype is 1, the choice is
 * also pushed to ExpenseUserListFragment as an id, a name and a kind: 1 for a customer, 2 for a
 * supplier.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Expense.fragments.ExpenseUserListFragment;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.orderbooking.SubDealersListActivity;
import com.fenratec.salestrendz.orderbooking.order_interface.ItemTouchHelperViewHolder;

import java.util.List;

public class ExpenaseUserPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Object object;

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ViewOnly = 2;
    /**
     * Assigned only when type is 1. It is public, so callers can read the customer list directly.
     */
    public List<CustomerModel> customerModelList;

    private boolean isLoadingAdded = false;
    final Handler mHandler = new Handler();
    /**
     * Assigned when type is anything other than 1, and re-read from object during supplier
     * binding.
     */
    List<SupplierModel> supplierModelList;
    private Context context;
    ExpenseUserListFragment activity;

    /**
     * acttype decides which one of these two is set. The click handlers talk only to the fragment,
     * and only when acttype is 1.
     */
    SubDealersListActivity subDealersListActivity;
    ExpenseUserListFragment expenseUserListFragment;

    /**
     * -1 means no row has been picked yet. While it stays negative, binding keeps each item's own
     * selected flag.
     */
    public int checkPosition = -1;
    int type;
    double totaltones;
    int acttype;

    /**
     * activity must be an ExpenseUserListFragment when acttype is 1 and a SubDealersListActivity
     * otherwise, or the cast here throws. type decides which typed list field receives object.
     */
    public ExpenaseUserPaginationAdapter(Context context, Object object, int type, Object activity, int acttype) {
        this.context = context;
        this.acttype = acttype;
        if (acttype == 1) {
            this.expenseUserListFragment = (ExpenseUserListFragment) activity;
        } else {
            this.subDealersListActivity = (SubDealersListActivity) activity;
        }
        this.object = object;
        this.type = type;
        if (type == 1) {
            this.customerModelList = (List<CustomerModel>) object;
        } else {
            this.supplierModelList = (List<SupplierModel>) object;
        }
    }

    /**
     * Returns the same backing object whichever type was given.
     */
    public Object getUsers() {
        if (type == 1) {
            return object;
        } else {
            return object;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType matches none of the three codes.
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
        // The type is derived from the position, so the footer row is recognised by its index
        // rather than by the holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                break;
            case LOADING:
                ((LoadingVH) holder).mProgressBar.setVisibility(View.VISIBLE);
                break;
            case ViewOnly: {
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                if (type == 1) {
                    // The type line joins type and route, so type "Retail" on route "North" shows
                    // "Retail(North)".
                    itemHolder.tv_supplier_type.setText(customerModelList.get(position).getCust_type_name() + "(" + customerModelList.get(position).getCust_route_name() + ")");
                    itemHolder.tv_supplier_name.setText(customerModelList.get(position).getCust_name());
                    // The initial letter is set for non-empty names, upper-cased, and cleared
                    // otherwise.
                    if (customerModelList.get(position).getCust_name() != null && customerModelList.get(position).getCust_name().length() > 0) {
                        // The whole name is upper-cased before the first character is taken, so
                        // "alpha" shows "A".
                        itemHolder.txtLetter.setText(String.valueOf(customerModelList.get(position).getCust_name().toUpperCase().charAt(0)));

                    } else {
                        itemHolder.txtLetter.setText("");
                    }

                    // only the last chosen row stays selected
                    if (checkPosition >= 0) {
                        // Once any row has been picked, each row's stored flag is rewritten as it
                        // is bound. For example, with checkPosition 2, row 2 becomes true and
                        // every other bound row becomes false.
                        customerModelList.get(position).setSelected(checkPosition == position);
                    }
                    // If no row is picked yet, an item already marked selected in the data claims
                    // checkPosition when it is bound. Rows bound after it are then cleared by the
                    // rule above.
                    if (customerModelList.get(position).isSelected()) {
                        checkPosition = position;
                    }
                    itemHolder.radio_select.setChecked(customerModelList.get(position).isSelected());

                    // The position is captured when the row is bound. After the toggle,
                    // notifyDataSetChanged rebinds every row, and the rebind sets this row's flag
                    // from checkPosition. Tapping the row that is already selected therefore
                    // leaves it selected.
                    itemHolder.rel_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPosition = position;
                            customerModelList.get(position).setSelected(!customerModelList.get(position).isSelected());
                            // Only the fragment host receives the choice. The
                            // getUserDataFromAdapter call with kind 1 comes before user_id and
                            // user_type are written, so code in that call sees the earlier values.
                            if (checkPosition >= 0 && acttype == 1) {
                                expenseUserListFragment.getUserDataFromAdapter(customerModelList.get(checkPosition).getCust_id(), customerModelList.get(checkPosition).getCust_name(), 1);
                                expenseUserListFragment.user_id = customerModelList.get(checkPosition).getCust_id();
                                expenseUserListFragment.user_type = 1;
                                Toast.makeText(context, "Customer Select" + customerModelList.get(checkPosition).getCust_name(), Toast.LENGTH_SHORT).show();
                            }
                            notifyDataSetChanged();
                        }
                    });


                    // The checkbox repeats the row's click logic, so tapping either one gives the
                    // same selection and callback.
                    itemHolder.radio_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPosition = position;
                            customerModelList.get(position).setSelected(!customerModelList.get(position).isSelected());
                            if (checkPosition >= 0 && acttype == 1) {
                                expenseUserListFragment.getUserDataFromAdapter(customerModelList.get(checkPosition).getCust_id(), customerModelList.get(checkPosition).getCust_name(), 1);
                                expenseUserListFragment.user_id = customerModelList.get(checkPosition).getCust_id();
                                expenseUserListFragment.user_type = 1;
                                Toast.makeText(context, "Customer Select" + customerModelList.get(checkPosition).getCust_name(), Toast.LENGTH_SHORT).show();
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Re-read from object so the supplier binding works on the caller's current
                    // list.
                    this.supplierModelList = (List<SupplierModel>) object;
                    // Supplier rows follow the same checkPosition rule, but lack the step that
                    // makes a preselected item claim checkPosition. Until the first tap, each
                    // supplier keeps the flag it arrived with.
                    if (checkPosition >= 0) {
                        supplierModelList.get(position).setSelected(checkPosition == position);
                    }
                    itemHolder.radio_select.setChecked(supplierModelList.get(position).isSelected());
                    itemHolder.tv_supplier_type.setText(supplierModelList.get(position).getSup_type_name());
                    itemHolder.tv_supplier_name.setText(supplierModelList.get(position).getSup_name());
                    if (supplierModelList.get(position).getSup_name() != null && supplierModelList.get(position).getSup_name().length() > 0) {
                        // Same initial-letter rule as customers: upper-cased first character of a
                        // non-empty name, and cleared otherwise.
                        itemHolder.txtLetter.setText(String.valueOf(supplierModelList.get(position).getSup_name().toUpperCase().charAt(0)));

                    } else {
                        itemHolder.txtLetter.setText("");
                    }
                    // Same flow as the customer row click, but it reports the supplier id and name
                    // with kind 2 and sets user_type to 2.
                    itemHolder.rel_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPosition = position;
                            supplierModelList.get(position).setSelected(!supplierModelList.get(position).isSelected());
                            if (checkPosition >= 0 && acttype == 1) {
                                expenseUserListFragment.getUserDataFromAdapter(supplierModelList.get(checkPosition).getSup_id(), supplierModelList.get(checkPosition).getSup_name(), 2);
                                expenseUserListFragment.user_id = supplierModelList.get(checkPosition).getSup_id();
                                expenseUserListFragment.user_type = 2;
                                Toast.makeText(context, "Supplier Select" + supplierModelList.get(checkPosition).getSup_name(), Toast.LENGTH_SHORT).show();
                            }
                            notifyDataSetChanged();
                        }
                    });
                    // Mirrors the supplier row click, so the checkbox and the row act alike.
                    itemHolder.radio_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPosition = position;
                            supplierModelList.get(position).setSelected(!supplierModelList.get(position).isSelected());
                            if (checkPosition >= 0 && acttype == 1) {
                                expenseUserListFragment.getUserDataFromAdapter(supplierModelList.get(checkPosition).getSup_id(), supplierModelList.get(checkPosition).getSup_name(), 2);
                                expenseUserListFragment.user_id = supplierModelList.get(checkPosition).getSup_id();
                                expenseUserListFragment.user_type = 2;
                                Toast.makeText(context, "Supplier Select" + supplierModelList.get(checkPosition).getSup_name(), Toast.LENGTH_SHORT).show();
                            }
                            notifyDataSetChanged();
                        }
                    });


                }
                break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts the list matching type, adds one row while the footer flag is set, and gives 0
        // for a null list. For example, 5 customers plus the footer give 6 rows.
        if (type == 1) {
            this.customerModelList = (List<CustomerModel>) object;
            return customerModelList == null ? 0 : customerModelList.size() + (isLoadingAdded ? 1 : 0);
        } else {
            this.supplierModelList = (List<SupplierModel>) object;
            return supplierModelList == null ? 0 : supplierModelList.size() + (isLoadingAdded ? 1 : 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (type == 1) {
            customerModelList = (List<CustomerModel>) object;
            // With the loading flag set, an extra row after the customers is drawn as the progress
            // footer.
            if (position == customerModelList.size() && isLoadingAdded) {
                return LOADING;
            } else {

                return ViewOnly;
            }
        } else {
            supplierModelList = (List<SupplierModel>) object;
            // The supplier list uses the same footer rule: with the flag set, an extra row after
            // the suppliers is the progress indicator.
            if (position == supplierModelList.size() && isLoadingAdded) {
                return LOADING;
            } else {

                return ViewOnly;
            }
        }


    }


    /**
     * These four leave the list unchanged. Only add and addAll notify the view.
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
     * The flag is cleared first so the count equals the list size. Clearing the shared list
     * empties it, so the loop ends after one pass when there was data. checkPosition is not reset
     * here.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            ((List<?>) object).clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set before add so that add's notification includes the footer row. The new
     * CustomerModel is not kept.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new CustomerModel());
    }

    /**
     * Only clears the flag, without notifying. The footer stays drawn until the next refresh.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

    }


    /**
     * Holds the footer row's progress bar, which onBindViewHolder makes visible.
     */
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
     * Caches a user row's views. rel_main is package-visible so binding can attach the row click,
     * and the highlight methods only change the background.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView tv_supplier_name, tv_supplier_type, txtLetter;
        public CheckBox radio_select;
        RelativeLayout rel_main;

        public ItemViewHolder(View itemView) {

            super(itemView);
            tv_supplier_name = itemView.findViewById(R.id.tv_supplier_name);
            tv_supplier_type = itemView.findViewById(R.id.tv_supplier_type);
            txtLetter = itemView.findViewById(R.id.txtLetter);
            rel_main = itemView.findViewById(R.id.rel_main);
            radio_select = itemView.findViewById(R.id.radio_select);
            // Unlike the supplier-only adapter, these holders stay recyclable, and selection
            // highlighting does not change that.
            setIsRecyclable(true);

        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);

        }
    }

}
