/*
 * Shows a list of customer contacts, each row with a name, a number and either a photo loaded by
 * Picasso or the first letter of the name. addAll replaces the whole list and redraws it. When the
 * adapter is built with a CustomerInfoNewUI, tapping a row passes that row's contact to
 * setUserEdit. With the one-argument constructor, no row gets a click listener.
 */
package com.fenratec.salestrendz.DashBoard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Fragment.CustomerInfoNewUI;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.MyAccountInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoAdapter extends RecyclerView.Adapter<AccountInfoAdapter.ViewHolder> {

    /**
     * Owned by the adapter: addAll copies the caller's elements in, so later changes to the
     * caller's own list are not shown until addAll is called again.
     */
    public List<MyAccountInfo.CustomerContactDetail_> stList = new ArrayList<>();

    /**
     * Clears first, so each call replaces the rows rather than appending to them, and an empty
     * list empties the view.
     */
    public void addAll(List<MyAccountInfo.CustomerContactDetail_> list) {
        stList.clear();
        stList.addAll(list);
        notifyDataSetChanged();
    }

    Context context;
    CustomerInfoNewUI customerInfoNewUI;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView
                tvContactUserNumber,
                tvContactUserName,
                txtLetter;

        LinearLayout ll_returns;

        RoundedImageView
                imgContactImage;

        public ViewHolder(View view) {
            super(view);
            tvContactUserNumber = (TextView) view.findViewById(R.id.tvContactUserNumber);
            tvContactUserName = (TextView) view.findViewById(R.id.tvContactUserName);
            imgContactImage = (RoundedImageView) view.findViewById(R.id.imgContactImage);
            txtLetter= (TextView) view.findViewById(R.id.txtLetter);
            ll_returns= (LinearLayout) view.findViewById(R.id.ll_returns);

        }
    }

    public AccountInfoAdapter(Context context) {
        this.context = context;
    }

    public AccountInfoAdapter(Context context, CustomerInfoNewUI customerInfoNewUI) {
        this.context = context;
        this.customerInfoNewUI=customerInfoNewUI;
    }

    @Override
    public AccountInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_account_info, null);
        AccountInfoAdapter.ViewHolder viewHolder = new AccountInfoAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AccountInfoAdapter.ViewHolder viewHolder, int position) {
        // Held as final so the click listener captures this contact object itself, not a position
        // that could point elsewhere after the list changes.
        final MyAccountInfo.CustomerContactDetail_ item = stList.get(position);


        viewHolder.tvContactUserName.setText(item.contactPersonName);
        viewHolder.tvContactUserNumber.setText(item.contactPersonNumber);

        // The photo branch below is taken only when the path is non-null, non-empty and not the
        // text "null" or "0"; any other value falls back to the letter badge.
        System.out.println("Name Values " + item.contactPersonImage);
        //Image

        if (item.contactPersonImage != null && !item.contactPersonImage.isEmpty() && !item.contactPersonImage.equals("") && !item.contactPersonImage.equals("null") && !item.contactPersonImage.equals("0")) {
            // Both views get an explicit visibility in each branch because holders are reused, and
            // a row that showed a photo may next show a letter.
            viewHolder.txtLetter.setVisibility(View.GONE);
            viewHolder.imgContactImage.setVisibility(View.VISIBLE);
            // The placeholder and the error image are the same drawable, so a failed load looks
            // the same as one still in progress.
            Picasso
                    .with(context)
                    .load(item.contactPersonImage).placeholder(R.drawable.users_active).error(R.drawable.users_active)
                    .into(viewHolder.imgContactImage);

        } else {
            // A missing or empty name clears the letter, so txtLetter keeps no text from an earlier
            // row.
            if (item.contactPersonName!=null&&item.contactPersonName.length() > 0) {
                viewHolder.txtLetter.setText(String.valueOf(item.contactPersonName.charAt(0)));
            } else {
                viewHolder.txtLetter.setText("");
            }
            viewHolder.txtLetter.setVisibility(View.VISIBLE);
            viewHolder.imgContactImage.setVisibility(View.GONE);
        }


        // customerInfoNewUI never changes after construction, so either every bound row gets this
        // listener or none does.
        if (customerInfoNewUI!=null)
        viewHolder.ll_returns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerInfoNewUI.setUserEdit(item);
            }
        });

    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it show only after a notify
     * call.
     */
    public List<MyAccountInfo.CustomerContactDetail_> getStudentist() {
        return stList;
    }

    private EventListener mEventListener;

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public interface EventListener {
        public void onItemViewClicked(int position);
    }
}
