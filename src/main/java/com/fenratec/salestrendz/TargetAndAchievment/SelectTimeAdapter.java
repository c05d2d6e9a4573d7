/*
 * Shows target entries in select_time_adapter rows, each as a name with a one-letter badge, and
 * passes the tapped row's position to the onClick callback. The caller keeps the list, must notify
 * the adapter after changing it, and gets back positions that index that same list.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.TargetAndAchievment.model.TargetAndDetail;

import java.util.List;

public class SelectTimeAdapter extends RecyclerView.Adapter<SelectTimeAdapter.ViewHolder> {

    private List<TargetAndDetail.ResponseBean.TargetListWithDetailsBean> responseBeanList;
    private onClick onClick;

    SelectTimeAdapter(List<TargetAndDetail.ResponseBean.TargetListWithDetailsBean> responseBeanList, onClick onClick) {
        this.responseBeanList = responseBeanList;
        this.onClick = onClick;
    }

    @Override
    public SelectTimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_time_adapter, parent, false);
        SelectTimeAdapter.ViewHolder myViewHolder = new SelectTimeAdapter.ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(SelectTimeAdapter.ViewHolder holder, final int position) {
        TargetAndDetail.ResponseBean.TargetListWithDetailsBean responseBean = responseBeanList.get(position);
        // When the name is null the letter view is cleared.
        if (responseBean.getTarget_name() != null) {
            // A non-null name must be non-empty here, because its first character becomes the
            // badge letter.
            char letter = responseBean.getTarget_name().charAt(0);
            String txtLetter = String.valueOf(letter);
            holder.txtLetter.setText(txtLetter + "");
        } else {
            holder.txtLetter.setText("");
        }
        // A null name reaches setText too, and a TextView shows null as empty text.
        holder.targetName.setText(responseBean.getTarget_name());
        // The listener is set again on each bind, replacing the one a recycled row held for its
        // previous position.
        holder.llParent.setOnClickListener(view -> onClick.onClickPos(position));


    }

    @Override
    public int getItemCount() {
        return responseBeanList.size();
    }

    /**
     * Finds the name, badge and container views once per row; the same layout is inflated by
     * FiltersAdapter, which uses only the name and container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView targetName;
        TextView txtLetter;
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            targetName = itemView.findViewById(R.id.targetName);
            llParent = itemView.findViewById(R.id.llParent);
            txtLetter = itemView.findViewById(R.id.txtLetter);

        }
    }

    public interface onClick {
        void onClickPos(int position);
    }
}
