/*
 * Lists the people who filled in a form, one row per entry, each showing the name, the user type
 * and the name's first letter as an avatar. A tap on a row's header goes to the onFormClick
 * callback as an adapter position, which the caller uses as an index into the same list it passed
 * in.
 */
package com.fenratec.salestrendz.forms.adapter;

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
     * The constructor stores this reference as given, so an owner that changes the list must call
     * a notify method before getItemCount and binding see the new size.
     */
    private List<GetFormDetailsModels.FilledValuesBean> filledValuesBeanList;
    private onFormClick onFormClick;

    public FormDetailListAdapter(List<GetFormDetailsModels.FilledValuesBean> filledValuesBeanList, FormDetailListAdapter.onFormClick onFormClick) {
        this.filledValuesBeanList = filledValuesBeanList;
        this.onFormClick = onFormClick;
    }

    @Override
    public FormDetailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the root is null, the inflater does not turn the row layout's root layout_
        // attributes into LayoutParams, and the RecyclerView's layout manager supplies default
        // params for the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_form_name, null);
        FormDetailListAdapter.ViewHolder viewHolder = new FormDetailListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FormDetailListAdapter.ViewHolder holder, int position) {
        GetFormDetailsModels.FilledValuesBean filledValuesBean = filledValuesBeanList.get(position);
        holder.formName.setText(filledValuesBean.getUser_name());
        holder.txtDesignation.setText(filledValuesBean.getUser_type_name());
        // The user name must be non-null and non-empty, since charAt(0) throws on an empty string;
        // for example, "alpha" gives the letter "a".
        char first = filledValuesBean.getUser_name().charAt(0);
        holder.txtLetter.setText(""+first);
    }

    @Override
    public int getItemCount() {
        return filledValuesBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView formName,txtDesignation,txtLetter;
        LinearLayout llHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            formName = (TextView) itemView.findViewById(R.id.formName);
            txtDesignation = (TextView) itemView.findViewById(R.id.txtDesignation);
            txtLetter = (TextView) itemView.findViewById(R.id.txtLetter);
            llHeader = (LinearLayout) itemView.findViewById(R.id.llHeader);
            // The position is read when the click happens, not when the row was bound, so the
            // callback still gets the right index after inserts or removals; it is NO_POSITION
            // (-1) while a layout update is pending.
            llHeader.setOnClickListener(view -> onFormClick.onClickPos(getAdapterPosition()));

        }
    }

    /**
     * The caller implements this to open the entry at the reported position in its own list.
     */
    public interface onFormClick {
        void onClickPos(int position);
    }
}
