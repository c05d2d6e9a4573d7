/*
 * Lists customer contacts as cards in a RecyclerView and lets the user pick one. Each model's
 * select flag sets the card background at bind time. A click rewrites the flag on every model by
 * contact number and redraws the whole list, so the flags in listdata drive the visible selection.
 * Clicks are offered unless the host is SurveyResultActivity. Profile pictures load with Picasso
 * from the contact image or, failing that, the survey answer image.
 */
package com.fenratec.salestrendz.survey.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel.Customer_Contact_DetailsModel;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserListViewAdapter extends RecyclerView.Adapter<UserListViewAdapter.ViewHolder> {

    public List<Customer_Contact_DetailsModel> listdata;
    Context context;
    Activity activity;
    /**
     * The chosen contact, or null until one is chosen. Set on click and also while binding any row
     * whose flag is true, so after a redraw it holds the last selected row that was bound.
     */
    public Customer_Contact_DetailsModel mselectUser = null;

    public UserListViewAdapter(Context context, List<Customer_Contact_DetailsModel> listdata, Activity activity) {
        this.context = context;
        this.listdata = listdata;
        this.activity = activity;
    }

    @Override
    public UserListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.userlist_view_influted, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final UserListViewAdapter.ViewHolder holder, final int position) {


        // getSelect returns a Boolean that may be null; testing for null first avoids an unboxing
        // exception and treats null as unselected. Both branches set a background because the
        // holder may be recycled from a row in the other state.
        if (listdata.get(position).getSelect()!=null && listdata.get(position).getSelect()) {
            holder.view_cardView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.select_cardview, null));
            System.out.println("TOPSlected Click");
             mselectUser = listdata.get(position);
        } else {
            holder.view_cardView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.unselect_cardview, null));
            System.out.println("TOPunSlected Click");
        }

        // On the result screen no click listener is attached, so the cards only show the selection
        // already stored in the models.
        if (!(activity instanceof SurveyResultActivity)) {
            holder.view_cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tints the tapped card at once; the rebind triggered by setListSelectData
                    // then redraws every card from the flags.
                    holder.view_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.palegreen));


                    System.out.println("TOPSlected Click");
                    // Uses the position captured when this row was bound. A contact without a
                    // number cannot be selected, because selection is matched by number.
                    if(listdata.get(position).getContact_person_number() != null){
                        mselectUser =listdata.get(position);
                        setListSelectData(String.valueOf(listdata.get(position).getContact_person_number()));
                    } else {
                        Toast.makeText(context,"somethings went wrong to select_target_name  user", Toast.LENGTH_SHORT).show();

                    }

                }
            });
        }

        holder.tv_name.setText(listdata.get(position).getContact_person_name());
        holder.tv_number.setText(listdata.get(position).getContact_person_number());
        // The contact image takes precedence over the survey answer image. When both are null or
        // empty, no image is loaded and the view is cleared.
        if (listdata.get(position).getContact_person_image() != null && !listdata.get(position).getContact_person_image().equals("")) {
            Picasso.
                    with(context)
                    .load("https://storage.example/images/user/org/" + listdata.get(position).getContact_person_image())
                    .placeholder(R.drawable.img_fullsize)
                    .into(holder.img_profile);
        } else if (listdata.get(position).getSurvey_answer_image() != null && !listdata.get(position).getSurvey_answer_image().equals("")) {
            Picasso.
                    with(context)
                    .load("https://storage.example/images/user/org/" + listdata.get(position).getSurvey_answer_image())
                    .placeholder(R.drawable.img_fullsize)
                    .into(holder.img_profile);
        } else {
            // Cancelling the pending request and clearing the drawable keeps a recycled view from
            // showing, or later receiving, the previous row's picture.
            Picasso.with(context).cancelRequest(holder.img_profile);
            holder.img_profile.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Sets the flag to false on every row, whatever the argument, then redraws all rows.
     */
    private  void  setListUnSelectData(int possition){

        for (Customer_Contact_DetailsModel targetList : listdata) {


            targetList.setSelect(false);
        }
        notifyDataSetChanged();
    }
    /**
     * Marks every row whose contact number equals userId and clears the rest, then redraws all
     * rows. Numbers are compared as strings, so two rows with the same number both end up
     * selected, and rows with a null number are always cleared.
     */
    private void setListSelectData(String  userId) {
        System.out.println("User Id Select!!! "+userId);


        for(Customer_Contact_DetailsModel targetList : listdata ){

            if( targetList.getContact_person_number() !=null && userId.equals(targetList.getContact_person_number())){
                targetList.setSelect(true);
          } else {
                targetList.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the card's views once per inflated item; tv_title and checkBox1 are not assigned
     * here and stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_number, tv_name;
        public CheckBox checkBox1;
        LinearLayout linearView, linear_Addnew;
        CardView view_cardView;
        RoundedImageView img_profile;

        public ViewHolder(View view) {
            super(view);
            linear_Addnew = (LinearLayout) view.findViewById(R.id.linear_Addnew);
            linearView = (LinearLayout) view.findViewById(R.id.linearView);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            view_cardView = (CardView) view.findViewById(R.id.view_cardView);
            img_profile = (RoundedImageView) view.findViewById(R.id.img_profile);
        }
    }
}
