/*
 * Shows bank names with a checkbox each, and keeps the selection in the checked flag of each
 * BankDetailsBean. A tap clears every flag, sets the tapped bank's flag, appends a marker string
 * to the shared arrayListBank and rebinds all rows, so exactly one bank is selected after a tap.
 * The caller can read the choice from the bean list and tell that a choice was made from the
 * marker list.
 */
package com.fenratec.salestrendz.Collections;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class SelectBankAdapter extends RecyclerView.Adapter<SelectBankAdapter.ViewHolder> {
    Context context;
    private List<BankInfo.BankDetailsBean> bankDetailsBeanList;
    private List<String> arrayListBank;


    SelectBankAdapter(List<BankInfo.BankDetailsBean> bankDetailsBeanList, List<String> arrayListBank, Context context) {
        this.bankDetailsBeanList = bankDetailsBeanList;
        this.arrayListBank = arrayListBank;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_bank_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final BankInfo.BankDetailsBean bankDetailsBean= bankDetailsBeanList.get(i);
        viewHolder.txtBankName.setText(bankDetailsBean.getBank_name());
        // Both branches set the box to the bean's flag. The explicit false is still needed,
        // because a recycled row keeps the checked state of the item it showed before.
        if(bankDetailsBean.isChecked()){
            viewHolder.checkBoxBank.setChecked(bankDetailsBean.isChecked());
        }else {
            viewHolder.checkBoxBank.setChecked(false);
        }
        // The click has already toggled the box, but the rebind below resets every box from the
        // flags. Tapping the bank that is already checked therefore leaves it checked and still
        // appends another marker.
        viewHolder.checkBoxBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(int j=0;j<bankDetailsBeanList.size();j++){
                    bankDetailsBeanList.get(j).setChecked(false);
                }
                // Uses the position captured at bind time; notifyDataSetChanged rebinds every row,
                // which refreshes that captured value.
                bankDetailsBeanList.get(i).setChecked(true);
                arrayListBank.add("addded");
                notifyDataSetChanged();

            }
        });
    }


    @Override
    public int getItemCount() {
        return bankDetailsBeanList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtBankName;
        CheckBox checkBoxBank;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtBankName = itemView.findViewById(R.id.txtBankName);
            checkBoxBank = itemView.findViewById(R.id.checkBoxBank);

        }
    }

    interface interfacechange{
        void changeAdapterData();
    }
}
