/*
 * Shows brochures in a RecyclerView, one card per BrochureModel.BrochuresBean, with the name, an
 * image that Picasso loads from the upload path, a "new" badge and a nested three-column grid of
 * tags. onCreateViewHolder inflates a card, and the ViewHolder looks up its views once.
 * onBindViewHolder then fills those views for one position and sends clicks to the onBrochureClick
 * callback with that position. The list is held by reference, so the caller must call a notify
 * method after changing it.
 */
package com.fenratec.salestrendz.Brocher;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BrocherAdapter extends RecyclerView.Adapter<BrocherAdapter.ViewHolder> {

    /**
     * Positions passed to onBindViewHolder and to the click callback index this list directly.
     */
    public List<BrochureModel.BrochuresBean> brochuresBeanList;
    private Context context;
    private onBrochureClick onBrochureClick;

    BrocherAdapter(List<BrochureModel.BrochuresBean> brochuresBeanList, Context context, onBrochureClick onBrochureClick) {
        this.brochuresBeanList = brochuresBeanList;
        this.context = context;
        this.onBrochureClick = onBrochureClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied, so RecyclerView gives the card default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brocher_adapter, null);
        BrocherAdapter.ViewHolder viewHolder = new BrocherAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        final BrochureModel.BrochuresBean brochure = brochuresBeanList.get(i);
        viewHolder.txtMarketing.setText(brochure.getBrochure_name());
        Picasso.with(context).load(brochure.getUpload_path()).placeholder(R.drawable.img_fullsize).into(viewHolder.ivDocImage);

        // The lambda captures the position at bind time, and that index into brochuresBeanList is
        // what the callback receives.
        viewHolder.rlParent.setOnClickListener(v -> onBrochureClick.onClickpostion(i));
        Log.d("tags", brochure.getTags() + "");


        // Each bind builds a fresh list and BrocherTagAdapter, so a recycled card never keeps the
        // tags of its earlier item. The tags are copied in after the adapter is attached, which is
        // why notifyDataSetChanged follows. When there are no tags, the grid stays empty.
        List<String> list = new ArrayList<>();
        BrocherTagAdapter adapter = new BrocherTagAdapter(list);
        viewHolder.rlTags.setLayoutManager(new GridLayoutManager(context, 3));
        viewHolder.rlTags.setAdapter(adapter);
        if (brochure != null) {
            if (brochure.getTags() != null) {
                list.addAll(brochure.getTags());
            }
        }
        adapter.notifyDataSetChanged();


        // Only the exact string "new" shows the badge. Both branches set visibility because
        // holders are reused across items.
        if (brochure.getNew_flag().equals("new")) {
            viewHolder.rlNewFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlNewFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return brochuresBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtMarketing;
        private ImageView ivDocImage;
        private TextView txtTag;
        private RecyclerView rlTags;
        private RelativeLayout rlParent, rlNewFlag;

        public ViewHolder(View view) {
            super(view);
            txtMarketing = view.findViewById(R.id.txtMarketing);
            ivDocImage = view.findViewById(R.id.ivDocImage);
            rlParent = view.findViewById(R.id.rlParent);
            rlTags = view.findViewById(R.id.rlTags);
            rlNewFlag = view.findViewById(R.id.rlNewFlag);

        }
    }

    public interface onBrochureClick {

        void onClickpostion(int postion);
    }
}
