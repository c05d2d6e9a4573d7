/*
 * Binds navigation drawer rows, each with a title, a second line of text and an icon, from a list
 * the caller owns. The row whose title is "Orders" (ignoring case) gets a visible bottom divider,
 * a green rounded badge and green second text. Every other row gets an invisible divider and the
 * background and text colours saved when its holder was created. This restore step matters because
 * holders are reused. A tap reports the row's position to the EventListener, if one has been set.
 */
package com.fenratec.salestrendz.DashBoard.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.DrawerItemModel;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor, so any change the caller makes needs a notify call
     * before it shows.
     */
    public List<DrawerItemModel> stList;
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView
                tvTitleDrawer,
                tvSecondDrawer;

        ImageView
                imgDrawerIcon;

        View
                viewBottomDrawer;

        LinearLayout
                layoutCommingSoon,
                ll_returns;

        /**
         * Captured from the freshly inflated row so onBindViewHolder can undo the "Orders" styling
         * when this holder is reused for another item.
         */
        Drawable defaultCommingSoonBackground;
        ColorStateList defaultSecondTextColors;

        public ViewHolder(View view) {
            super(view);
            tvTitleDrawer = (TextView) view.findViewById(R.id.tvTitleDrawer);
            tvSecondDrawer = (TextView) view.findViewById(R.id.tvSecondDrawer);
            imgDrawerIcon = (ImageView) view.findViewById(R.id.imgDrawerIcon);
            viewBottomDrawer = view.findViewById(R.id.viewBottomDrawer);
            layoutCommingSoon = (LinearLayout) view.findViewById(R.id.layoutCommingSoon);
            ll_returns= (LinearLayout) view.findViewById(R.id.ll_returns);
            // Read before any bind has run, so these hold the layout's own background and colours.
            defaultCommingSoonBackground = layoutCommingSoon.getBackground();
            defaultSecondTextColors = tvSecondDrawer.getTextColors();

        }
    }

    public DrawerAdapter(List<DrawerItemModel> rankerList, Context context) {
        this.stList = rankerList;
        this.context = context;
    }

    @Override
    public DrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_drawer, null);
        DrawerAdapter.ViewHolder viewHolder = new DrawerAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DrawerAdapter.ViewHolder viewHolder, final int position) {
        // The title must be non-null, since equalsIgnoreCase is called on it below.
        final DrawerItemModel model = stList.get(position);

        viewHolder.tvTitleDrawer.setText(model.getTitle());
        viewHolder.tvSecondDrawer.setText(model.getSecondTexr());
        viewHolder.imgDrawerIcon.setImageDrawable(model.getIcon());


            if (model.getTitle().equalsIgnoreCase("Orders")){
                viewHolder.viewBottomDrawer.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the divider's layout space, and its params are reset to full
                // width and wrap-content height.
                viewHolder.viewBottomDrawer.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.viewBottomDrawer.setLayoutParams(layoutParams);
                viewHolder.viewBottomDrawer.setVisibility(View.INVISIBLE);
            }

        // Same title test as above; this one swaps the badge background and the second-text colour
        // instead of the divider.
        if (model.getTitle().equalsIgnoreCase("Orders")){
            viewHolder.layoutCommingSoon.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_box_green));
            viewHolder.tvSecondDrawer.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            viewHolder.layoutCommingSoon.setBackground(viewHolder.defaultCommingSoonBackground);
            viewHolder.tvSecondDrawer.setTextColor(viewHolder.defaultSecondTextColors);
        }

        viewHolder.ll_returns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    // Reports the position captured at bind time; the listener is read only when
                    // the tap happens.
                    mEventListener.onItemViewClicked(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    public List<DrawerItemModel> getStudentist() {
        return stList;
    }

    /**
     * Read only inside onClick, so it may be set before or after rows are bound.
     */
    private EventListener mEventListener;

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public interface EventListener {
        public void onItemViewClicked(int position);
    }
}
