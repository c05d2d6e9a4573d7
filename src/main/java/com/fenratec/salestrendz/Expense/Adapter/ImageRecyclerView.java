/*
 * RecyclerView adapter that shows one image per string in img_names, each in a fragment_list
 * layout. Picasso loads each image asynchronously into the holder's ImageView. The list is kept by
 * reference, so its size at count time is the item count.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenratec.salestrendz.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageRecyclerView extends RecyclerView.Adapter<ImageRecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private int pos;
    private Context ctx;
    List<String>img_names;
    public ImageRecyclerView(Context ctx, List<String> img_names) {
        this.ctx = ctx;
        this.img_names = img_names;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params; RecyclerView then
        // applies its own default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_list, null);
        ViewHolder slidingLayoutHolder = new ViewHolder(view);
        return slidingLayoutHolder;
    }



    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Picasso cancels any earlier request aimed at the same ImageView, so a reused holder ends
        // up showing only the image for its current position.
        Picasso.with(ctx ).load(img_names.get(position)).into(holder.ivGallery);
    }

    public int getItemCount() {
        return img_names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivGallery;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGallery = (ImageView) itemView.findViewById(R.id.img);

        }




    }
}
