/*
 * Shows each notification as a card row, marks it seen when tapped, and opens a screen chosen by
 * its push type. The models in the shared list carry is_seen and isSelect, and both the icon and
 * the card colour are bound from them. A long-press toggles isSelect and shows or hides the
 * activity's rel_image depending on whether any row is still selected. A tap writes the seen state
 * through the activity's db, using its user_id and comp_id, and then rebinds the whole list. The
 * activity also supplies resources, preferences and the navigation context.
 */
package com.fenratec.salestrendz.notification;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratec.salestrendz.Collections.CollectionViewActivity;
import com.fenratec.salestrendz.Expense.MyExpense;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.Notification_Model;
import com.fenratec.salestrendz.model.UserModel;
import com.fenratec.salestrendz.orderbooking.OrderPlaceDetailsNewActivity;

import java.util.List;

class PlayersDataAdapter extends RecyclerView.Adapter<PlayersDataAdapter.PlayerViewHolder> {
    /**
     * The caller's list is stored by reference, so the isSelect and is_seen changes made here are
     * visible to the activity that owns it.
     */
    public List<Notification_Model> notifications;
    /**
     * Set to true by any bind or long-press of a selected row; the last row's bind reads it to
     * decide whether rel_image is visible.
     */
    boolean flagValue = false;
    TextView tv_total;
    NotificationActivity notificationActivity;

    public PlayersDataAdapter(List<Notification_Model> notifications, TextView tv_total, NotificationActivity notificationActivity) {
        this.notifications = notifications;
        this.tv_total = tv_total;
        this.notificationActivity = notificationActivity;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_row, parent, false);

        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlayerViewHolder holder, final int position) {

        // The click handler below looks the model up again by this captured position rather than
        // using this reference.
        final Notification_Model notification = notifications.get(position);
        holder.tv_name.setText(notification.notification_logs.body);
        holder.tv_type.setText(notification.notification_logs.push_type);
        holder.tv_time.setText(Utils.getDateIn_notification(notification.date));

        // The bell icon tells read from unread: ic_bell when is_seen, otherwise unread_bell.
        if (notification.is_seen)
            holder.imgview.setBackground(notificationActivity.getResources().getDrawable(R.drawable.ic_bell));
        else
            holder.imgview.setBackground(notificationActivity.getResources().getDrawable(R.drawable.unread_bell));

        // Selection wins over the seen state: a selected row is graynew whatever is_seen is, an
        // unseen one is white, and a seen one is calendar_header.
        if (notification.isSelect) {
            holder.carview.setCardBackgroundColor(notificationActivity.getResources().getColor(R.color.graynew));
            flagValue = true;
        } else {
            if (!notification.is_seen)
                holder.carview.setCardBackgroundColor(notificationActivity.getResources().getColor(R.color.white));
            else
                holder.carview.setCardBackgroundColor(notificationActivity.getResources().getColor(R.color.calendar_header));
        }

        // rel_image visibility is set only when the last position is bound, using flagValue as
        // earlier binds and long-presses left it.
        if (position == notifications.size() - 1) {
            if (flagValue)
                notificationActivity.rel_image.setVisibility(View.VISIBLE);
            else
                notificationActivity.rel_image.setVisibility(View.GONE);
        }

        holder.carview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Grays the card at once, even when this press deselects. The rebind below then
                // recolours the card from isSelect, and rel_image follows whether any row is selected.
                holder.carview.setCardBackgroundColor(notificationActivity.getResources().getColor(R.color.graynew));


                // Each long-press flips the selection, so a second press on the same row deselects
                // it.
                notification.isSelect = !notification.isSelect;

                if (notification.isSelect) {
                    flagValue = true;
                } else {
                    // When deselecting, scan every model so that rel_image stays up if another row
                    // is still selected. For example, with A and B selected, deselecting A finds B
                    // and leaves flagValue true.
                    flagValue = false;
                    for (Notification_Model p : notifications) {
                        if (p.isSelect) {
                            flagValue = true;
                            break;
                        }
                    }
                }
                notificationActivity.rel_image.setVisibility(flagValue ? View.VISIBLE : View.GONE);
                // Rebinding all rows makes every card's colour follow its isSelect value again,
                // including the one grayed above.
                notifyDataSetChanged();
                return true;
            }
        });


        holder.carview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Notification_Model model = notifications.get(position);

                // The seen state is persisted first; is_seen is then set in memory so the rebind
                // shows the read icon and colour.
                notificationActivity.db.setUpdateSeenNotification(notificationActivity.user_id, model.notification_log_id, notificationActivity.comp_id);
                model.is_seen = true;

                // A tap on a selected row only marks it seen and refreshes; it opens no screen.
                if (model.isSelect) {
                    notifyDataSetChanged();

                } else {

                    // push_type is compared case-insensitively; a type that matches none of these
                    // branches opens nothing but is still marked seen.
                    if (model.notification_logs.push_type.equalsIgnoreCase("custom_form")) {


                        notificationActivity.getCustomerFormData(model.notification_logs.activity_type, model.notification_logs.entity_id);


                    } else if (model.notification_logs.push_type.equalsIgnoreCase("add_order")) {

                        Intent intent = new Intent(notificationActivity, OrderPlaceDetailsNewActivity.class);
                        // A null or empty entity_id is sent as order id 0.
                        intent.putExtra("order_id", Integer.valueOf(model.notification_logs.entity_id != null && !model.notification_logs.entity_id.isEmpty() ? model.notification_logs.entity_id : "0"));
                        notificationActivity.startActivity(intent);
                    } else if (model.notification_logs.push_type.equalsIgnoreCase("CheckIn")) {

                        // When the stored USER_TYPE_ID (default 1) is 4, the user's own screen
                        // opens, built from preferences with the "myself" extra, and the
                        // notification's ids are ignored.
                        if (notificationActivity.mPRefs.getInt("USER_TYPE_ID", 1) == 4) {
                            Intent intent1 = new Intent(notificationActivity, SalesManSubActivity.class);
                            intent1.putExtra("title", notificationActivity.mPRefs.getString("USER_FNAME", ""));
                            intent1.putExtra("id", Integer.parseInt(notificationActivity.mPRefs.getString("USER_ID", "")));
                            intent1.putExtra("user_type_id", notificationActivity.mPRefs.getInt("USER_TYPE_ID", 1));
                            intent1.putExtra("myself", "myself");
                            notificationActivity.startActivity(intent1);
                        } else {


                            Intent intent = new Intent(notificationActivity, SalesManSubActivity.class);

                            // Otherwise activity_type is read as the salesman id; this needs a
                            // non-empty entity_id and an activity_type other than "default".
                            if (model.notification_logs.entity_id != null && !model.notification_logs.entity_id.isEmpty() && !model.notification_logs.activity_type.equalsIgnoreCase("default")) {

                                try {
                                    // If activity_type is not numeric, the NumberFormatException
                                    // is caught below and no screen opens; a null lookup result
                                    // also opens nothing.
                                    UserModel userDetails = notificationActivity.db.getSalesmanDetails(Integer.valueOf(model.notification_logs.activity_type));

                                    if (userDetails != null) {

                                        intent.putExtra("title", (userDetails.getUser_fname() != null && !userDetails.getUser_fname().isEmpty()) ? userDetails.getUser_fname() : "");
                                        intent.putExtra("id", Integer.valueOf(model.notification_logs.activity_type != null && !model.notification_logs.activity_type.isEmpty() ? model.notification_logs.activity_type : "0"));
                                        intent.putExtra("user_type_id", userDetails.getUser_type_id());
                                        notificationActivity.startActivity(intent);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (model.notification_logs.push_type.equalsIgnoreCase("collection")) {
                        Intent intent = new Intent(notificationActivity, CollectionViewActivity.class);
                        // entity_id is passed twice, once parsed as collectionId (0 when empty)
                        // and once raw as type_id, along with activity_type as type.
                        intent.putExtra("collectionId", Integer.valueOf(model.notification_logs.entity_id != null && !model.notification_logs.entity_id.isEmpty() ? model.notification_logs.entity_id : "0"));
                        intent.putExtra("type_id", model.notification_logs.entity_id);
                        intent.putExtra("type", model.notification_logs.activity_type);
                        notificationActivity.startActivity(intent);
                    }
                    else if (model.notification_logs.push_type.equalsIgnoreCase("expense")) {

                        Intent intent = new Intent(notificationActivity, MyExpense.class);
                        // Only the expense id comes from the notification; the status, reason and
                        // username_type extras are empty strings.
                        intent.putExtra("expense_id", Integer.valueOf(model.notification_logs.entity_id != null && !model.notification_logs.entity_id.isEmpty() ? model.notification_logs.entity_id : "0"));
                        intent.putExtra("status", "");
                        intent.putExtra("reason", "");
                        intent.putExtra("username_type", "");
                        notificationActivity.startActivity(intent);
                    }

                }

                // Runs after every tap, so the seen state shows on return; a selected row is
                // rebound twice.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Holds the player_row views, looked up once per holder so binding does not search the layout
     * again.
     */
    public class PlayerViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_type, tv_time;
        CardView carview;
        ImageView imgview;

        public PlayerViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_type = view.findViewById(R.id.tv_type);
            tv_time = view.findViewById(R.id.tv_time);
            imgview = view.findViewById(R.id.imgview);

            carview = view.findViewById(R.id.carview);
        }
    }


}
