/*
 * Shows a customer's phone numbers as editable rows, each with a number box and a label box, and
 * writes every edit back into the contact objects the adapter holds. The caller fills it through
 * addAll or add and reads the edited objects back through getData, which returns the adapter's own
 * list. On each bind, both of the row's old watchers are removed before the fields are filled and
 * new ones are added afterwards, keeping recycled rows from writing into the wrong item. Deleting
 * asks for confirmation, and only when Utils.isOnline reports a connection.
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

public class DynamicPhoneAdapter extends RecyclerView.Adapter<DynamicPhoneAdapter.ViewHolder> {
    List<MyAccountInfo.CustomerContactNumber> stList = new ArrayList<>();
    Context context;

    public DynamicPhoneAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the adapter's list and copies in the given elements, then redraws all rows.
     */
    public void addAll(List<MyAccountInfo.CustomerContactNumber> mList) {
        stList.clear();
        stList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Appends one contact after the existing rows and redraws the whole list.
     */
    public void add(MyAccountInfo.CustomerContactNumber mList) {
        stList.add(mList);
        notifyDataSetChanged();
    }

    /**
     * Removes the row at the given index and redraws everything, so the "Phone Number n" headings
     * after it are renumbered.
     */
    public void remove(int position) {
        stList.remove(position);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPhoneNumberHead;
        EditText editPhoneNumberLabel, editPhoneNumber;
        ImageView imgDelete;
        /**
         * Held per row so the next bind can detach them; both are null until the holder is first
         * bound.
         */
        TextWatcher numberWatcher, labelWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPhoneNumberHead = (TextView) itemView.findViewById(R.id.tvPhoneNumberHead);
            editPhoneNumberLabel = itemView.findViewById(R.id.editPhoneNumberLabel);
            editPhoneNumber = itemView.findViewById(R.id.editPhoneNumber);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }


    }

    @Override
    public DynamicPhoneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so phone_item's root layout_* attributes are not applied
        // against the list.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phone_item, null);

        DynamicPhoneAdapter.ViewHolder vh = new DynamicPhoneAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DynamicPhoneAdapter.ViewHolder holder, final int position) {
        final MyAccountInfo.CustomerContactNumber data = stList.get(position);
        holder.tvPhoneNumberHead.setText("Phone Number " + (position + 1));
        // Both watchers must be detached before the setText calls below, or those calls would copy
        // this item's text into the previously bound item.
        holder.editPhoneNumber.removeTextChangedListener(holder.numberWatcher);
        holder.editPhoneNumberLabel.removeTextChangedListener(holder.labelWatcher);
        // Concatenating with an empty string shows a null label or number as the text "null".
        holder.editPhoneNumberLabel.setText("" + data.addressLabel);
        holder.editPhoneNumber.setText("" + data.number);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, the no-internet dialog is shown and the list stays as it is.
                if (Utils.isOnline(context)) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Are you sure to delete?").
                            setConfirmText("Yes").
                            setCancelText("No").
                            setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Uses the position captured at bind time; this holds because
                                    // remove redraws all rows and so rebinds every listener with
                                    // fresh positions.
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
                    // Looked up after show(), once the dialog has built its views, to give the
                    // confirm button the round_button background.
                    Button yesBtn = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
                    yesBtn.setBackground(context.getResources().getDrawable(R.drawable.round_button));

                } else {
                    Utils.noInternetDialog(context);
                }
            }
        });

        // Attached only after the text was set, so only user edits (and later binds' setText, once
        // removed) reach data.number.
        holder.editPhoneNumber.addTextChangedListener(holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                data.number = editable.toString();
            }
        });
        // Edits in the label box are copied into the contact's addressLabel field.
        holder.editPhoneNumberLabel.addTextChangedListener(holder.labelWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                data.addressLabel = editable.toString();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Returns the live backing list, including all typed changes.
     */
    public List<MyAccountInfo.CustomerContactNumber> getData() {
        return stList;
    }
}
