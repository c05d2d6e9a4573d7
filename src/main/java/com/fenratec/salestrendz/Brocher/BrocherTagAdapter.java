/*
 * Renders a list of tag strings, one txtTag per row, for the grid inside each brochure card. It
 * keeps the very list the caller passes in. BrocherAdapter attaches this adapter, fills that list
 * and then calls notifyDataSetChanged, and the rows follow.
 */
package com.fenratec.salestrendz.Brocher;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class BrocherTagAdapter extends RecyclerView.Adapter<BrocherTagAdapter.ViewHolder> {

    /**
     * This is a shared reference, not a copy, so the list's size at any moment is the item count.
     */
    List<String> arrayList;

    BrocherTagAdapter(List<String> tagModelList) {

        this.arrayList = tagModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brocher_tag_adapter, null);
        BrocherTagAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        viewHolder.txtTag.setText(arrayList.get(i));

        // Only index 4, the fifth tag, hides rlMarketingKit. Every other index shows it, and the
        // else branch resets a view reused from position 4.
        if (i == 4) {
            viewHolder.rlMarketingKit.setVisibility(View.GONE);
        } else {
            viewHolder.rlMarketingKit.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTag;
        private RelativeLayout rlMarketingKit;

        public ViewHolder(View view) {
            super(view);
            txtTag = view.findViewById(R.id.txtTag);
            rlMarketingKit = view.findViewById(R.id.rlMarketingKit);
        }
    }
}
