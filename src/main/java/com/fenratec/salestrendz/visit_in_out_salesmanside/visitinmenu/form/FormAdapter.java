/*
 * Shows a list of form results in a RecyclerView, one row per entry, each displaying the form
 * name. The adapter holds the caller's list and a click callback. When a row is bound, its parent
 * layout is wired to report that row's position back through the callback, and the caller uses the
 * index to look up the item.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.form;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.FormsData;

import java.util.List;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.ViewHolder> {
    onClickForm onClickForm;
    List<FormsData.ResponseBean.ResultBean> formsDataList;

    @Override
    public FormAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.form_adapter, parent, false);
        return new FormAdapter.ViewHolder(view);
    }

    /**
     * The list is kept by reference, not copied, and its current size sets the row count.
     */
    public FormAdapter(onClickForm onClickForm, List<FormsData.ResponseBean.ResultBean> sorted_items) {
        this.onClickForm = onClickForm;
        this.formsDataList = sorted_items;

    }

    @Override
    public void onBindViewHolder( FormAdapter.ViewHolder holder, int position) {
        FormsData.ResponseBean.ResultBean RESULT = formsDataList.get(position);
        holder.tv_name.setText(RESULT.getForm_name());

        // The position is captured when the row is bound, so if items move without a rebind, the
        // callback reports the old index.
        holder.rlParent.setOnClickListener(view -> {
            onClickForm.onClickPos(position);
        });
    }

    @Override
    public int getItemCount() {
        return formsDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name ;
        RelativeLayout rlParent;
        public ViewHolder(View itemView) {
            super(itemView);
           rlParent = itemView.findViewById(R.id.rlParent);
           tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * The caller implements this to receive the tapped row's index in the adapter's list.
     */
    public interface onClickForm {
        public void onClickPos(int Pos);

    }

}
