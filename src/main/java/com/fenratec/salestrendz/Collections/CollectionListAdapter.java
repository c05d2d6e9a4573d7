/*
 * Shows collection records in a RecyclerView, one swipeable row per
 * CollectionListModel.CollectionBean, and reports row actions back through the onClickCollection
 * callback. onBindViewHolder fills each row from the bean: date, number, amount formatted through
 * Utils with the shared preferences, capitalized status, collector name and its first letter, and
 * an image loaded with Picasso. Swiping a row uncovers a trash icon. Tapping it hands the
 * bind-time position to onClick, or shows an alert for confirmed rows. Tapping a closed row hands
 * the current adapter position to onItemClick. The adapter never changes the list itself.
 */
package com.fenratec.salestrendz.Collections;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so
     * changes the caller makes appear only after the matching RecyclerView notify call.
     */
    private List<CollectionListModel.CollectionBean> collectionBeanList;
    private Context context;
    public onClickCollection onClickCollection;
    private SharedPreferences sharedPreferences;

    /**
     * onClick receives the trash tap of a row that is not confirmed; onItemClick receives a tap on
     * a row whose swipe layout is closed.
     */
    public interface onClickCollection {
        void onClick(int pos);
        void onItemClick(int pos);
    }

    public CollectionListAdapter(CollectionListAdapter.onClickCollection onClickCollection, Context context, List<CollectionListModel.CollectionBean> collectionBeanList, SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.context = context;
        this.collectionBeanList = collectionBeanList;
        this.onClickCollection = onClickCollection;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Uppercases only the first character and keeps the rest as given, e.g. "collected" becomes
     * "Collected" and "rEJECTED" becomes "REJECTED"; a blank or whitespace-only value gives an
     * empty string.
     */
    private String capitizeString(String value) {
        if (value.trim().equals("")) {
            return "";
        } else {
            return value.substring(0, 1).toUpperCase() + value.substring(1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectionListModel.CollectionBean collectionBean = collectionBeanList.get(position);

        holder.txtDate.setText(collectionBean.getDate());
        // Shows comp_coll_id, not collection_id, e.g. 12 gives "Collection #12".
        holder.txtColectionId.setText("Collection #" + collectionBean.getComp_coll_id());
        holder.txtCollectedAmount.setText(Utils.getFormattedCurrencyString(
                sharedPreferences,collectionBean.getColl_amount()));
        holder.txt_status.setText(capitizeString(collectionBean.getCollection_status()));
        holder.txtSalesManName.setText(collectionBean.getCollection_by());

        // When image_url is null, no load is started and ivImage is cleared for this row.
        if (collectionBean.getImage_url() != null) {
            Picasso.with(context)
                    .load(collectionBean.getImage_url())
                    .placeholder(R.drawable.img_fullsize)
                    .into(holder.ivImage);
        } else {
            // The holder is recycled across rows, so a load begun while it showed another row
            // could still finish; cancelling first keeps that image from landing here after the
            // drawable is cleared.
            Picasso.with(context).cancelRequest(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }
        if (collectionBean.getCollection_by() != null && !collectionBean.getCollection_by().isEmpty()) {
            // Takes the first character as written, without changing its case, e.g. "abc" shows
            // "a".
            char letter = collectionBean.getCollection_by().charAt(0);
            holder.txtLetter.setText(letter + "");
        } else {
            holder.txtLetter.setText("");
        }

        holder.trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirmed collections are protected from deletion
                if (!collectionBean.getCollection_status().equals("confirmed")) {
                    // position is the index from this bind, captured by the listener, unlike the
                    // row click, which reads getAdapterPosition at tap time.
                    onClickCollection.onClick(position);
                    // Both branches close the swipe so the trash is covered again whatever the
                    // outcome.
                    holder.swipe.close();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Alert!");
                    // For a confirmed row this reads "Collection status:confirmed can't be
                    // deleted"; the only button just dismisses the dialog.
                    builder.setMessage("Collection status:" + collectionBean.getCollection_status() + " can't be deleted");
                    builder.setPositiveButton("Ok", (dialog, which) -> dialog.cancel());
                    builder.show();
                    holder.swipe.close();
                }
            }
        });

        // Set on every bind: the row surface slides aside to reveal the trash layer lying beneath
        // it.
        holder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);

        // Matching is exact and case-sensitive; a status outside these three leaves the background
        // and text color as the layout or the holder's previous binding set them.
        switch (collectionBean.getCollection_status()) {
            case "collected":
                holder.rlAmountStatus.setBackgroundResource(R.drawable.shape_collected);
                holder.txt_status.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
            case "confirmed":
                holder.rlAmountStatus.setBackgroundResource(R.drawable.shape_confirmed);
                holder.txt_status.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case "rejected":
                holder.rlAmountStatus.setBackgroundResource(R.drawable.shape_not_recieved);
                holder.txt_status.setTextColor(context.getResources().getColor(R.color.red));
                break;

        }

    }

    @Override
    public int getItemCount() {
        return collectionBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate, txtColectionId,txt_status, txtCollectedAmount, txtSalesManName,txtLetter;
        RoundedImageView ivImage;
        ImageView trash;
        RelativeLayout llParent;
        RelativeLayout rlAmountStatus;
        SwipeLayout swipe;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtColectionId = itemView.findViewById(R.id.txtColectionId);
            txtCollectedAmount = itemView.findViewById(R.id.txtCollectedAmount);
            rlAmountStatus = itemView.findViewById(R.id.rlAmountStatus);
            txt_status = itemView.findViewById(R.id.txt_status);
            txtSalesManName = itemView.findViewById(R.id.txtSalesManName);
            ivImage = itemView.findViewById(R.id.ivImage);
            swipe = itemView.findViewById(R.id.swipe);
            trash = itemView.findViewById(R.id.trash);
            txtLetter = itemView.findViewById(R.id.txtLetter);
            llParent = itemView.findViewById(R.id.llCollection);

            // getAdapterPosition() is read at click time, so it follows inserts and removes made
            // after binding. It can be NO_POSITION (-1) while a layout update is pending. The
            // click that ends a swipe (the row not closed) only uncovers the trash.
            swipe.setOnClickListener(v -> {
                if (swipe.getOpenStatus() == SwipeLayout.Status.Close) onClickCollection.onItemClick(getAdapterPosition());
            });
        }
    }
}
