/*
 * Displays a list of image Uris in a RecyclerView, one ImageView per entry, with no click
 * handling.
 */
package com.fenratec.salestrendz.Collections;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ViewHolder> {

    List<Uri> uriList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_adapter,parent,false);
        return new ViewHolder(view);
    }

    public ImageViewAdapter(List<Uri> uriArrayList) {
        this.uriList = uriArrayList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // setImageURI reads the Uri each time a row binds; the list is held by reference, so
        // entries added later appear only after a notify call on this adapter.
        holder.ivGallery.setImageURI(uriList.get(position));
    }

    @Override
    public int getItemCount() {
        return uriList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivGallery;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGallery = itemView.findViewById(R.id.ivGallery);
        }
    }
}
