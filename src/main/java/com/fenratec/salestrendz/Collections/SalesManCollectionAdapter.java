/*
 * Binds a list of salesman collection records into swipeable rows, each showing the date, the
 * collection number, the formatted amount, the capitalized status, the account name and its first
 * letter. The row body and the trash action revealed by swiping both report a position through the
 * onClickCollection callback given to the constructor. A trash tap is refused with an alert when
 * the status is "confirmed". The list is held by reference, so the owner fills it and then calls a
 * notify method to refresh the rows. The status also picks the amount box background and the
 * status text color.
 */
package com.fenratec.salestrendz.Collections;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.List;

public class SalesManCollectionAdapter extends RecyclerView.Adapter<SalesManCollectionAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference, not copied: rows read whatever the caller has put into this list at bind
     * time, and getItemCount reports its current size.
     */
    List<CollectionSalesManModel.CollectionBean> collectionBeanList ;
    /**
     * Used only to format the collected amount through Utils.getFormattedCurrencyString.
     */
    SharedPreferences sharedPreferences;

    public SalesManCollectionAdapter(onClickCollection onClickCollection, Context context, List<CollectionSalesManModel.CollectionBean> collectionBean, SharedPreferences mPrefs) {
        sharedPreferences =mPrefs;
        this.context=context;
        collectionBeanList =collectionBean;
        this.onClickCollection =onClickCollection;
    }

    /**
     * Receives the position of a tapped row, or of a trash tap on a row that may be deleted. It
     * must be non-null, because both paths call it without a check.
     */
    private onClickCollection onClickCollection;
    public interface onClickCollection {
        void onClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collection_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Uppercases only the first character and keeps the rest as it is, e.g. "collected" becomes
     * "Collected". A blank or empty input gives "". The input must be non-null, because trim is
     * called on it.
     */
    private String capitizeString(String lowercase){
        String capitalized = "";
        if (!lowercase.trim().equals(""))
            capitalized  = lowercase.substring(0, 1).toUpperCase() + lowercase.substring(1);
        return capitalized;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final CollectionSalesManModel.CollectionBean collectionBean=collectionBeanList.get(i);
        viewHolder.txtDate.setText(collectionBean.getDate());
        // Prefixes the id with "Collection #", e.g. id 42 shows as "Collection #42".
        viewHolder.txtColectionId.setText("Collection #"+collectionBean.getCollection_id());
        viewHolder.txtCollectedAmount.setText(Utils.getFormattedCurrencyString(sharedPreferences, collectionBean.getColl_amount()));
        // The collection status must be non-null here and below: it is trimmed in capitizeString,
        // compared in the trash listener and used in the switch.
        viewHolder.txt_status.setText(capitizeString(collectionBean.getCollection_status()));
        viewHolder.txtSalesManName.setText(collectionBean.getAccount_name());
        // The initial letter is set only when the account name is non-null and non-empty; otherwise it is cleared.
        if(collectionBean.getAccount_name()!=null && !collectionBean.getAccount_name().isEmpty()) {
            char capital = collectionBean.getAccount_name().charAt(0);
            viewHolder.txtLetter.setText(""+capital);
        } else {
            viewHolder.txtLetter.setText("");
        }
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so it acts on collectionBean and position i from the current bind.
        viewHolder.trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only the status "confirmed" is blocked; "collected", "rejected" or any other
               // value goes on to the callback. In both branches the swipe is closed, so the row
               // slides back over the trash.
               if(collectionBean.getCollection_status().equals("confirmed")&&!collectionBean.getCollection_status().equals("rejected")){
                   final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                   alertDialog.setTitle("Alert!");
                   alertDialog.setMessage("Collection status:"+collectionBean.getCollection_status()+" can't be deleted");
                   alertDialog.setPositiveButton("Ok",
                           new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.cancel();
                               }
                           });
                   alertDialog.show();
                   viewHolder.swipe.close();
               } else{
                   // Passes the position captured at bind time, unlike the row tap, which reads
                   // getAdapterPosition when it is clicked.
                   onClickCollection.onClick(i);
                   viewHolder.swipe.close();
               }
            }
        });
        // Sets how the hidden trash view is revealed while the row is swiped.
        viewHolder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);


        // Only these three statuses set a background and a text color; any other status leaves
        // both as the view already had them.
        switch (collectionBean.getCollection_status()) {

            case "confirmed":
                viewHolder.rlAmountStatus.setBackgroundResource(R.drawable.shape_confirmed);
                viewHolder.txt_status.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case "collected":
                viewHolder.rlAmountStatus.setBackgroundResource(R.drawable.shape_collected);
                viewHolder.txt_status.setTextColor(context.getResources().getColor(R.color.theme_color));
                break;
            case "rejected":
                viewHolder.rlAmountStatus.setBackgroundResource(R.drawable.shape_not_recieved);
                viewHolder.txt_status.setTextColor(context.getResources().getColor(R.color.red));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return collectionBeanList.size();
    }
    /**
     * Declared non-static so its click listener can reach the adapter's onClickCollection field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate,txtColectionId,txtCollectedAmount,txt_status,txtSalesManName,txtLetter;
        RoundedImageView ivImage;
        RelativeLayout rlAmountStatus;
        SwipeLayout swipe;
        ImageView trash;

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
            // The position is read when the click happens, so it reflects the row's current place
            // in the adapter. The click that ends a swipe (the row not closed) only uncovers the
            // trash.
            swipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipe.getOpenStatus() == SwipeLayout.Status.Close) onClickCollection.onClick(getAdapterPosition());
                }
            });
        }
    }
}
