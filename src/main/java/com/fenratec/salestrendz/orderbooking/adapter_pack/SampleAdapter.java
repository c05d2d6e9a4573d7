/*
 * Shows a list of strings as fixed-size colored tiles built in code: each tile is a LinearLayout
 * holding one bold 16sp TextView, and its background cycles through a four-color palette by
 * position.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<String> items;
    /**
     * Four entries, so every fourth tile repeats a color.
     */
    private List<Integer> colors;

    public SampleAdapter(List<String> items) {
        this.items = items;

        colors = new ArrayList<>();
        colors.add(Color.RED);
        colors.add(Color.CYAN);
        colors.add(Color.YELLOW);
        colors.add(Color.GREEN);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout itemLayout = new LinearLayout(parent.getContext());

        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTypeface(null, Typeface.BOLD);
        itemLayout.addView(view);

        // Set item height and width programmatically
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(300, 300);
        // 300 by 300 is in raw pixels, not dp, so tiles look smaller on denser screens.
        itemLayout.setLayoutParams(lp);
        itemLayout.setGravity(Gravity.CENTER);

        RecyclerView.ViewHolder vh = new ItemViewHolder(itemLayout);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        LinearLayout layout = (LinearLayout) itemHolder.itemView;
        // Position modulo palette size picks the color; e.g. position 5 gives 5 % 4 = 1, CYAN.
        layout.setBackgroundColor(colors.get(position % colors.size()));
        itemHolder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // The tile count is the list's size; a null list throws here.
        return items.size();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewGroup vg = (ViewGroup) itemView;
            // The TextView is child 0 because onCreateViewHolder adds it as the layout's only
            // child.
            textView = (TextView) vg.getChildAt(0);
        }
    }
}
