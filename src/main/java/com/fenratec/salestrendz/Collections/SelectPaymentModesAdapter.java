/*
 * Lists payment modes with one checkbox each and keeps the selection in the isSelect flag of the
 * model beans, with at most one flag set after a user change. Binding writes the flag into the box
 * while a per-holder flag mutes the change listener. A user change resets all flags, applies the
 * new state to its own row, appends a marker to the shared arrayList and posts a full refresh
 * through the handler.
 */
package com.fenratec.salestrendz.Collections;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class SelectPaymentModesAdapter extends RecyclerView.Adapter<SelectPaymentModesAdapter.ViewHolder> {
    /**
     * Tied to the looper of the thread that builds the adapter, so that thread must have one.
     * Refreshes posted here run after the checkbox listener has returned.
     */
    Handler handler=new Handler(Looper.myLooper());
    Context context;
    private List<ModeofPaymentModel.PaymentModeDetailsBean> paymentModeDetailsBeanList;
    private List<String> arrayList;

    /**
     * The context argument is not kept. Both lists are held by reference and changed in place.
     */
    SelectPaymentModesAdapter(Context context,List<ModeofPaymentModel.PaymentModeDetailsBean> paymentModeDetailsBeanList, List<String> arrayList) {
        this.paymentModeDetailsBeanList = paymentModeDetailsBeanList;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_payment_modes_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final ModeofPaymentModel.PaymentModeDetailsBean paymentModeDetailsBean = paymentModeDetailsBeanList.get(i);
        viewHolder.txtModeofPaymentType.setText(paymentModeDetailsBean.getPayment_mode_type_name());
        // Without this guard, a recycled box whose state changes during setChecked would run the
        // listener. That would clear every flag and add a marker for a change the user never made.
        viewHolder.binding = true;
        if(paymentModeDetailsBean.isSelect){
            viewHolder.checkBoxPaymentMode.setChecked(paymentModeDetailsBeanList.get(i).isSelect());
        }else{
            viewHolder.checkBoxPaymentMode.setChecked(false);
        }
        viewHolder.binding = false;
    }


    @Override
    public int getItemCount() {
        return paymentModeDetailsBeanList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtModeofPaymentType;
        CheckBox checkBoxPaymentMode;
        boolean binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtModeofPaymentType = itemView.findViewById(R.id.txtModeofPaymentType);
            checkBoxPaymentMode = itemView.findViewById(R.id.checkBoxPaymentMode);
            // Runs on any checked-state change: a user tap, an uncheck, or setChecked during
            // binding. Changes made while binding are ignored; any other change sets this
            // row's flag to the box state and clears the others.
            checkBoxPaymentMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int position = getAdapterPosition();
                if (binding || position == RecyclerView.NO_POSITION) {
                    return;
                }
                for(int j=0;j<paymentModeDetailsBeanList.size();j++){
                    paymentModeDetailsBeanList.get(j).setSelect(false);
                }
                // One marker is added for each user change, including an uncheck. E.g. checking a
                // mode and then unchecking it leaves two markers and no mode selected.
                arrayList.add("added");
                paymentModeDetailsBeanList.get(position).setSelect(isChecked);
                // The refresh redraws the other rows so their boxes match the cleared flags.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            });
        }
    }
}
