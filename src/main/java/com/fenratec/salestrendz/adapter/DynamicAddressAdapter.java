/*
 * Shows a list of customer addresses as editable rows in a RecyclerView and writes each edit
 * straight back into the address objects it holds. The caller loads rows with addAll or add and
 * later reads the edited objects through getData, which returns the adapter's own list rather than
 * a copy. Every bind first detaches the row's earlier text watchers, fills the fields, then
 * attaches fresh watchers tied to the current item, so a recycled row never writes into the item
 * it showed before. Deleting a row asks for confirmation, and only when Utils.isOnline reports a
 * connection.
 */
package com.fenratec.salestrendz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.MyAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicAddressAdapter extends RecyclerView.Adapter<DynamicAddressAdapter.ViewHolder> {
    /**
     * Backing list owned by the adapter; the add and remove methods change its contents, and the
     * list object itself is never replaced.
     */
    List<MyAccountInfo.CustomerAddress> stList = new ArrayList<>();
    Context context;

    public DynamicAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the current rows with the given ones by clearing and then copying the elements into
     * the adapter's own list, then redraws every row.
     */
    public void addAll(List<MyAccountInfo.CustomerAddress> mList) {
        stList.clear();
        stList.addAll(mList);
        notifyDataSetChanged();
    }
    /**
     * Appends one item after the existing rows and redraws the whole list rather than notifying a
     * single insertion.
     */
    public void add(MyAccountInfo.CustomerAddress mList){
        stList.add(mList);
        notifyDataSetChanged();
    }
    /**
     * Removes by index and redraws every row, so the headings of later rows shift down, e.g.
     * removing the second of three rows turns "Office Address 3" into "Office Address 2".
     */
    public void remove(int position){
        stList.remove(position);
        notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOfficeAddressHead;
        EditText editAddressDetails, editAddressDetailsCity, editAddressDetailsRouteName,
                editAddressDetailsState, editAddressDetailsLandmark;
        ImageView imgDelete;
        /**
         * Kept on the holder so the next bind can detach exactly these listeners; they are still
         * null on a holder's first bind.
         */
        TextWatcher addressWatcher, cityWatcher, routeNameWatcher, stateWatcher, landmarkWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOfficeAddressHead = (TextView) itemView.findViewById(R.id.tvOfficeAddressHead);
            editAddressDetails = (EditText) itemView.findViewById(R.id.editAddressDetails);
            editAddressDetailsCity = (EditText) itemView.findViewById(R.id.editAddressDetailsCity);
            editAddressDetailsRouteName = (EditText) itemView.findViewById(R.id.editAddressDetailsRouteName);
            editAddressDetailsState = (EditText) itemView.findViewById(R.id.editAddressDetailsState);
            editAddressDetailsLandmark = (EditText) itemView.findViewById(R.id.editAddressDetailsLandmark);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's root layout_* attributes are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_item, null);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyAccountInfo.CustomerAddress data = stList.get(position);
        // Heading number is the 1-based adapter position, so it changes whenever rows before it
        // are removed.
        holder.tvOfficeAddressHead.setText("Office Address " + (position + 1));
        // The old watchers must come off before the setText calls below, otherwise setText would
        // fire them and copy this item's values into the item the row was previously bound to.
        holder.editAddressDetails.removeTextChangedListener(holder.addressWatcher);
        holder.editAddressDetailsCity.removeTextChangedListener(holder.cityWatcher);
        holder.editAddressDetailsRouteName.removeTextChangedListener(holder.routeNameWatcher);
        holder.editAddressDetailsState.removeTextChangedListener(holder.stateWatcher);
        holder.editAddressDetailsLandmark.removeTextChangedListener(holder.landmarkWatcher);
        // Concatenating with an empty string turns a null field into the text "null" in the box.
        holder.editAddressDetails.setText("" + data.address);
        holder.editAddressDetailsCity.setText("" + data.city);
        // The route-name box is bound to the pincode field, both here and in its watcher further
        // down.
        holder.editAddressDetailsRouteName.setText("" + data.pincode);
        holder.editAddressDetailsState.setText("" + data.state);
        holder.editAddressDetailsLandmark.setText("" + data.landmark);
        // A new click listener replaces the previous one on each bind and captures the position
        // that was current at bind time.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only the no-internet dialog is shown and the list is left
                // unchanged.
                if (Utils.isOnline(context)) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Are you sure to delete?").
                            setConfirmText("Yes").
                            setCancelText("No").
                            setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Safe to use the captured position because remove redraws all
                                    // rows, which rebinds every delete listener with its new
                                    // position.
                                    remove(position);
                                    sDialog.dismissWithAnimation();
                                }
                            }).
                            setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            }).show();
                    // Looked up after show(), since the dialog builds its content views when it is
                    // first shown; the confirm button is then restyled with the round_button
                    // drawable.
                    Button yesBtn = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
                    yesBtn.setBackground(context.getResources().getDrawable(R.drawable.round_button));

                } else {
                    Utils.noInternetDialog(context);
                }
            }
        });
        // The watcher is stored on the holder in the same expression that attaches it, and it
        // writes into the final data object captured for this bind.
        holder.editAddressDetails.addTextChangedListener(holder.addressWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                data.address = editable.toString();
            }
        });
        holder.editAddressDetailsCity.addTextChangedListener(holder.cityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                data.city = editable.toString();
            }
        });
        holder.editAddressDetailsRouteName.addTextChangedListener(holder.routeNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Edits in the route-name box are stored as the address's pincode.
                data.pincode = editable.toString();
            }
        });
        holder.editAddressDetailsState.addTextChangedListener(holder.stateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                data.state = editable.toString();
            }
        });
        holder.editAddressDetailsLandmark.addTextChangedListener(holder.landmarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                data.landmark = editable.toString();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }
    /**
     * Returns the live list, including everything typed so far; changing it directly bypasses the
     * adapter's redraw calls.
     */
    public List<MyAccountInfo.CustomerAddress> getData(){
        return stList;
    }
}
