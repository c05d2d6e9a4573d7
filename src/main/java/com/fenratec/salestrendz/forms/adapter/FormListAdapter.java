/*
 * Lists forms, one row each, showing the report title, the creation date prefixed with "Created
 * On:" and the title's first letter. A tap on a row's parent layout is passed to the onClick
 * callback as the row's adapter position, which indexes the list given to the constructor.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.FormListModel;

import java.util.List;

public class FormListAdapter extends RecyclerView.Adapter<FormListAdapter.ViewHolder> {
    /**
     * The constructor keeps this reference, so its size and order decide what each position means
     * both when binding and in the click callback.
     */
    private List<FormListModel.EofFormBean> eofFormBeanList;
    private Context context;
    private onClick onClick;
    private FormListModel formListModel;

    public FormListAdapter(List<FormListModel.EofFormBean> eofFormBeanList, Context context, FormListAdapter.onClick onClick, FormListModel formListModel) {
        this.eofFormBeanList = eofFormBeanList;
        this.context = context;
        this.formListModel = formListModel;
        this.onClick = onClick;
    }

    @Override
    public FormListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row layout's own layout_width and layout_height are not applied,
        // and the layout manager's default params are used instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_list_adapter, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FormListAdapter.ViewHolder holder, int position) {
        FormListModel.EofFormBean eofFormBean = eofFormBeanList.get(position);
        holder.tvFormName.setText(eofFormBean.getReport_title());
        // created_on is shown exactly as the model returns it, with no date formatting; string
        // concatenation prints a null value as "null".
        holder.tvDate.setText("Created On:" + eofFormBean.getCreated_on());

        // The report title must be non-null and non-empty for charAt(0); for example, "Visit
        // report" gives "V".
        char first = eofFormBean.getReport_title().charAt(0);

        holder.txtLetter.setText(""+first);

    }

    @Override
    public int getItemCount() {
        return eofFormBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFormName, tvDate,txtLetter;
        TextView tvSubmittedBy;
        RelativeLayout rlParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFormName = (TextView) itemView.findViewById(R.id.tvName);
            txtLetter = (TextView) itemView.findViewById(R.id.txtLetter);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            rlParent = (RelativeLayout) itemView.findViewById(R.id.rlParent);
            // The listener is attached once per holder and reads getAdapterPosition at click time,
            // so a recycled holder reports the row it currently shows.
            rlParent.setOnClickListener(view -> onClick.onClickPos(getAdapterPosition()));
            tvSubmittedBy = (TextView) itemView.findViewById(R.id.tvSubmittedBy);

        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface onClick {
        void onClickPos(int position);
    }
}
