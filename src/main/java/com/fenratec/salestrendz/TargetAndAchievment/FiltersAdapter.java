/*
 * Shows plain label strings in select_time_adapter rows and passes the tapped row's position to
 * the onClickTime callback. TargetActivity feeds it the period labels for its filter drawer and
 * maps each reported position back to a label in the same list.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.ArrayList;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {

    private ArrayList<String> arrayList;
    private onClickTime onClickTime;

    FiltersAdapter(ArrayList<String> arrayList, FiltersAdapter.onClickTime onClickTime) {
        this.arrayList = arrayList;
        this.onClickTime = onClickTime;
    }

    @Override
    public FiltersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_time_adapter, parent, false);
        FiltersAdapter.ViewHolder myViewHolder = new FiltersAdapter.ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(FiltersAdapter.ViewHolder holder, final int position) {
        holder.targetName.setText(arrayList.get(position));
        // The whole row container takes the tap, not only the text. The position sent is the one
        // captured when the row was bound.
        holder.llParent.setOnClickListener(view -> onClickTime.onClickPos(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView targetName;
        LinearLayout llParent;
        public ViewHolder(View itemView) {
            super(itemView);
            targetName = itemView.findViewById(R.id.targetName);
            llParent = itemView.findViewById(R.id.llParent);

        }
    }

    /**
     * Package-private, so only classes in this package can implement it. The position it receives
     * indexes the list given to the constructor.
     */
    interface onClickTime{
        void onClickPos(int position);
    }
}
