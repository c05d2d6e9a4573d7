/*
 * Shows target list entries in a RecyclerView, one row per ResponseBean, each inflated from
 * target_type_adapter. A bound row shows the target code with a "Target #" prefix, the name, the
 * criteria and the name's first character. A tap on the row's parent layout reports the row index
 * to the onClick callback supplied by the owner. The list is kept by reference, so the owner must
 * call a notify method after changing it.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.TargetAndAchievment.model.TargetListModel;

import java.util.ArrayList;

public class TargetTypeAdapter extends RecyclerView.Adapter<TargetTypeAdapter.ViewHolder> {

    private onClick onClick;
    private ArrayList<TargetListModel.ResponseBean> targetListModel;


    @Override
    public TargetTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_type_adapter, parent, false);
        return new TargetTypeAdapter.ViewHolder(view);
    }

    /**
     * Package-private constructor; both arguments are stored as given and used later, on taps and
     * on every bind or count, so neither may be null.
     */
    TargetTypeAdapter(onClick onClick, ArrayList<TargetListModel.ResponseBean> targetListModel) {
        this.onClick = onClick;
        this.targetListModel = targetListModel;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The lambda captures the position from this bind, so onclickpos receives the index the
        // row had when it was last bound.
        holder.rlParent.setOnClickListener(view -> {
            onClick.onclickpos(position);
        });
        TargetListModel.ResponseBean targetList = targetListModel.get(position);
        holder.tvTargetCode.setText("Target #" + targetList.getTarget_code());
        holder.tvTargetName.setText(targetList.getTarget_name());
        holder.txtTargetCriteria.setText(targetList.getTarget_criteria());
        // charAt(0) requires a non-empty name; the letter becomes a String by concatenation with
        // an empty string.
        char firstLetter = targetList.getTarget_name().charAt(0);
        holder.txtLetter.setText(firstLetter + "");

    }

    @Override
    public int getItemCount() {
        return targetListModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlParent;
        TextView tvTargetCode, tvTargetName, txtRelavent, txtTargetCriteria, txtLetter;

        public ViewHolder(View view) {
            super(view);
            rlParent = view.findViewById(R.id.rlParent);
            tvTargetCode = view.findViewById(R.id.tvTargetCode);
            tvTargetName = view.findViewById(R.id.tvTargetName);
            txtTargetCriteria = view.findViewById(R.id.txtTargetCriteria);
            txtLetter = view.findViewById(R.id.txtLetter);
            txtRelavent = view.findViewById(R.id.txtRelavent);
        }
    }

    public interface onClick {
        void onclickpos(int pos);
    }
}
