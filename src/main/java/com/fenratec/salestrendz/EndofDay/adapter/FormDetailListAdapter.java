/*
 * Lists filled form entries, showing each entry's report title, user type name and the title's
 * first letter as a badge, and passes taps on a row's header to the caller as an adapter position.
 */
package com.fenratec.salestrendz.EndofDay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.GetFormDetailsModels;

import java.util.List;

public class FormDetailListAdapter extends RecyclerView.Adapter<FormDetailListAdapter.ViewHolder> {

    /**
     * Read by position on each bind; the caller owns the list and must notify the adapter when it
     * changes.
     */
    private List<GetFormDetailsModels.FilledValuesBean> filledValuesBeanList;

    private onFormClick onFormClick;
    public FormDetailListAdapter(List<GetFormDetailsModels.FilledValuesBean> filledValuesBeanList, FormDetailListAdapter.onFormClick onFormClick) {
        this.filledValuesBeanList = filledValuesBeanList;
        this.onFormClick = onFormClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_form_name,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        GetFormDetailsModels.FilledValuesBean form =filledValuesBeanList.get(position);
        holder.formName.setText(form.getReport_title());
        holder.txtDesignation.setText(form.getUser_type_name());
        // The report title must be non-empty, since charAt(0) throws
        // StringIndexOutOfBoundsException on ""; "Daily Sales" gives the badge "D".
        char firstLetter = form.getReport_title().charAt(0);
        String firstChar =firstLetter+"";
        holder.txtLetter.setText(firstChar);
    }

    @Override
    public int getItemCount() {
        return filledValuesBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLetter,formName,txtDesignation;
        LinearLayout llHeader;
        public ViewHolder(View itemView) {
            super(itemView);
            formName=itemView.findViewById(R.id.formName);
            txtDesignation=itemView.findViewById(R.id.txtDesignation);
            txtLetter=itemView.findViewById(R.id.txtLetter);
            llHeader=itemView.findViewById(R.id.llHeader);
            llHeader.setOnClickListener(v -> {
                // The position is read at tap time, so a recycled holder reports its current row;
                // it can be RecyclerView.NO_POSITION (-1) while the row is being removed or a
                // layout is pending.
                onFormClick.onClickPos(getAdapterPosition());
            });
        }
    }

    /**
     * Callback that receives the tapped row's adapter position.
     */
    public interface onFormClick{
        void onClickPos(int position);
    }
}
