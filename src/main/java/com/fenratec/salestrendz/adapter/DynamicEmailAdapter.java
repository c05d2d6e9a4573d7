/*
 * Shows a list of customer email addresses as editable rows and copies every edit back into the
 * email objects the adapter holds, which the caller reads back through getData. The caller loads
 * rows with addAll or add, and a row can be deleted after a confirmation dialog that only appears
 * when Utils.isOnline reports a connection. Each bind removes the row's earlier watcher before
 * setting text and adds a new watcher afterwards, so filling a recycled row never writes into
 * another item.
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

public class DynamicEmailAdapter extends RecyclerView.Adapter<DynamicEmailAdapter.ViewHolder> {
    List<MyAccountInfo.CustomerEmailAddress> stList = new ArrayList<>();
    Context context;

    public DynamicEmailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and then copies the given elements into the adapter's own list, then redraws all
     * rows.
     */
    public void addAll(List<MyAccountInfo.CustomerEmailAddress> mList) {
        stList.clear();
        stList.addAll(mList);
        notifyDataSetChanged();
    }

    public void add(MyAccountInfo.CustomerEmailAddress mList) {
        stList.add(mList);
        notifyDataSetChanged();
    }

    /**
     * Removes by index and redraws every row, renumbering the "Email Address n" headings of the
     * rows after it.
     */
    public void remove(int position) {
        stList.remove(position);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvEmailHead;
        EditText editEmailAddress;
        ImageView imgDelete;
        /**
         * Null until the holder's first bind; it is kept here so later binds can detach it.
         */
        TextWatcher emailWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tvEmailHead = (TextView) itemView.findViewById(R.id.tvEmailHead);
            editEmailAddress = itemView.findViewById(R.id.editEmailAddress);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }


    }

    @Override
    public DynamicEmailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_* attributes in email_item are not
        // applied against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.email_item, null);

        DynamicEmailAdapter.ViewHolder vh = new DynamicEmailAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DynamicEmailAdapter.ViewHolder holder, final int position) {
        final MyAccountInfo.CustomerEmailAddress data = stList.get(position);
        holder.tvEmailHead.setText("Email Address " + (position + 1));
        // The null check skips removal on a holder's first bind, when no watcher has been attached
        // yet.
        if (holder.emailWatcher != null) {
            holder.editEmailAddress.removeTextChangedListener(holder.emailWatcher);
        }
        // The email is set directly, without concatenating with an empty string.
        holder.editEmailAddress.setText(data.email);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(context)) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Are you sure to delete?").
                            setConfirmText("Yes").
                            setCancelText("No").
                            setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The captured position stays valid because remove redraws
                                    // every row, giving each delete listener its current position
                                    // again.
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
                    // Found only after show(), when the dialog has built its views; the confirm
                    // button gets the round_button background.
                    Button yesBtn = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
                    yesBtn.setBackground(context.getResources().getDrawable(R.drawable.round_button));

                } else {
                    Utils.noInternetDialog(context);
                }
            }
        });

        // Created after setText so filling the box does not trigger a write; from here on each
        // change replaces data.email with the full current text.
        holder.emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                data.email = editable.toString();
            }
        };
        holder.editEmailAddress.addTextChangedListener(holder.emailWatcher);
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Returns the adapter's live list with the typed edits already applied.
     */
    public List<MyAccountInfo.CustomerEmailAddress> getData() {
        return stList;
    }
}
