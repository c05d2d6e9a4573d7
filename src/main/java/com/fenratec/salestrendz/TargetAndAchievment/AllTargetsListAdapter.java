/*
 * Binds each achievement row from the given list into an all_target_list item in a RecyclerView.
 * Each row shows the entity name, the assigned and achieved values, a percentage rounded to two
 * decimals and the designation, plus either a profile image loaded by Picasso or a one-letter
 * badge. ViewHolder finds the row's views once when the row is created, and onBindViewHolder
 * refills them each time a recycled row takes a new position. The list is held by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.TargetAndAchievment.model.AchievmentDetail;
import com.squareup.picasso.Picasso;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class AllTargetsListAdapter extends RecyclerView.Adapter<AllTargetsListAdapter.ViewHolder> {

    /**
     * Static, so one formatter with the "0.00" pattern is shared by every row of every instance of
     * this adapter.
     */
    private static DecimalFormat df = new DecimalFormat("0.00");
    private Context context;
    private List<AchievmentDetail.ResponseBean.RowsBean> responseBeanList;

    /**
     * The context is used only to give Picasso somewhere to load profile images.
     */
    AllTargetsListAdapter(List<AchievmentDetail.ResponseBean.RowsBean> responseBeanList, Context context) {
        this.responseBeanList = responseBeanList;
        this.context = context;
    }

    @Override
    public AllTargetsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_target_list, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AchievmentDetail.ResponseBean.RowsBean responseBean = responseBeanList.get(position);
        holder.targetName.setText(responseBean.getTarget_entity());
        // Appending an empty string makes the value text, so setText gets a CharSequence and never
        // treats a number as a string resource id.
        holder.txtTargets.setText(responseBean.getAssigned_value() + "");
        holder.txtAchieved.setText(responseBean.getAchieved_value() + "");

        String percent = df.format(Double.parseDouble(responseBean.getPercentage()));
        df.setRoundingMode(RoundingMode.UP);
        // With the mode set to UP, "0.00" rounds away from zero at the second decimal, so a
        // percentage of "66.661" shows as "66.67%". The string must be numeric, because
        // parseDouble throws on null or non-numeric text.
        holder.txtPercent.setText(df.format(Double.parseDouble(responseBean.getPercentage())) + "%");
        holder.txtDesignation.setText(responseBean.getEntity_designation());

        if (responseBean.getTarget_entity() != null) {
            // A non-null name must hold at least one character, since its first character becomes
            // the badge.
            char letter = responseBean.getTarget_entity().charAt(0);
            String txtLetter = String.valueOf(letter);
            holder.txtLetter.setText(txtLetter + "");
        } else {
            holder.txtLetter.setText("");
        }

        // Each branch hides the other view, so a recycled row shows only the one made visible here.
        if (responseBean.getProfileImage() != null) {
            holder.ivImage.setVisibility(View.VISIBLE);
            holder.rlLetter.setVisibility(View.GONE);
            // The placeholder drawable stays in the image view until Picasso finishes loading the
            // URL into it.
            Picasso.with(context).load(responseBean.getProfileImage()).placeholder(R.drawable.img_fullsize).into(holder.ivImage);
        } else {
            holder.ivImage.setVisibility(View.GONE);
            holder.rlLetter.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return responseBeanList.size();
    }

    /**
     * Holds the row's child views, found once at creation, so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView targetName;
        private TextView txtTargets;
        private TextView txtAchieved;
        private TextView txtPercent;
        private TextView txtLetter;
        private TextView txtDesignation;
        private RoundedImageView ivImage;
        private RelativeLayout rlLetter;

        public ViewHolder(View itemView) {
            super(itemView);
            targetName = (TextView) itemView.findViewById(R.id.targetName);
            txtTargets = (TextView) itemView.findViewById(R.id.txtTargets);
            txtAchieved = (TextView) itemView.findViewById(R.id.txtAchieved);
            txtPercent = (TextView) itemView.findViewById(R.id.txtPercent);
            txtLetter = (TextView) itemView.findViewById(R.id.txtLetter);
            txtDesignation = itemView.findViewById(R.id.txtDesignation);
            ivImage = itemView.findViewById(R.id.ivImage);
            rlLetter = itemView.findViewById(R.id.rlLetter);


        }
    }
}
