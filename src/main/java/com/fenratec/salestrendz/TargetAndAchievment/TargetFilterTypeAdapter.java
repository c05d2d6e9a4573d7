/*
 * Shows filtered targets in target_type_adapter rows, each with "Target #" and its code, the name,
 * the criteria and a first-letter badge. A tap on a row starts TargetsListActivity from the stored
 * context, passing the row's code as a string and its name. TargetActivity builds a new instance
 * over its shared targetFilterList after each filter response.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.TargetAndAchievment.model.TargetListModel;

import java.util.ArrayList;

public class TargetFilterTypeAdapter extends RecyclerView.Adapter<TargetFilterTypeAdapter.ViewHolder> {

    private Context context;

    private ArrayList<TargetListModel.ResponseBean> targetListModel;

    /**
     * The list is held by reference, so when the caller clears it, what this adapter reports
     * changes before it is notified.
     */
    TargetFilterTypeAdapter(onClickFilters onClickFilters, ArrayList<TargetListModel.ResponseBean> targetListModel, Context context) {
        this.targetListModel = targetListModel;
        this.context = context;
    }

    @Override
    public TargetFilterTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_type_adapter, parent, false);
        TargetFilterTypeAdapter.ViewHolder myViewHolder = new TargetFilterTypeAdapter.ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final TargetFilterTypeAdapter.ViewHolder holder, final int pos) {

        // The listener reads the list at tap time using the position captured at bind, so the list
        // must still hold that index when the row is tapped. Starting an activity this way expects
        // an activity context, which TargetActivity passes.
        holder.rlParent.setOnClickListener(v -> {
            Intent intent = new Intent(context, TargetsListActivity.class);
            intent.putExtra("target_code", targetListModel.get(pos).getTarget_code() + "");
            intent.putExtra("target_name", targetListModel.get(pos).getTarget_name());
            context.startActivity(intent);
        });
        TargetListModel.ResponseBean responseBean = targetListModel.get(pos);
        // A code of 7 shows as "Target #7".
        holder.tvTargetCode.setText("Target #" + responseBean.getTarget_code());
        holder.tvTargetName.setText(responseBean.getTarget_name());
        holder.txtTargetCriteria.setText(responseBean.getTarget_criteria());
        // Every entry must carry a non-empty name, because its first character is read for the
        // badge.
        char txtLetter = responseBean.getTarget_name().charAt(0);
        holder.txtLetter.setText(txtLetter + "");


    }

    @Override
    public int getItemCount() {
        return targetListModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTargetCode, tvTargetName, txtTargetCriteria, txtLetter, txtRelavent;
        RelativeLayout rlParent;

        public ViewHolder(View itemView) {
            super(itemView);
            rlParent = itemView.findViewById(R.id.rlParent);
            tvTargetCode = itemView.findViewById(R.id.tvTargetCode);
            tvTargetName = itemView.findViewById(R.id.tvTargetName);
            txtTargetCriteria = itemView.findViewById(R.id.txtTargetCriteria);
            txtLetter = itemView.findViewById(R.id.txtLetter);
            txtRelavent = itemView.findViewById(R.id.txtRelavent);
        }
    }

    /**
     * TargetActivity implements this with onclickposition, which reads targetFilterList at the
     * given position.
     */
    public interface onClickFilters {
        void onclickposition(int pos);
    }
}
