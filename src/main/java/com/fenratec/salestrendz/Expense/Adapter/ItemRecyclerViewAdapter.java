/*
 * Shows images from content URIs in an AdapterView, like GalleryAdapter. The difference is that
 * getView inflates a new fragment_list view on every call and never reuses the view it is passed.
 * Every item reports id 0.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenratec.salestrendz.R;

import java.util.ArrayList;

public class ItemRecyclerViewAdapter extends BaseAdapter {

    private ImageView ivGallery;

    private LayoutInflater inflater;

    private int pos;
    private Context ctx;


    ArrayList<Uri>mArrayUri;

    public ItemRecyclerViewAdapter(Context ctx, ArrayList<Uri> mArrayUri) {
        this.ctx = ctx;
        this.mArrayUri= mArrayUri;
    }



    public int getCount() {
        return mArrayUri.size();
    }

    public Object getItem(int i) {
        return mArrayUri.get(i);
    }

    public long getItemId(int i) {
        // Every row reports the same id, so ids cannot tell items apart.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // pos holds only the index most recently requested, shared by all rows.
        pos=i;
        inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attach false keeps the root's XML layout params without adding
        // the view to the parent here.
        View view1=inflater.inflate(R.layout.fragment_list,viewGroup,false);

        ivGallery=(ImageView)view1.findViewById(R.id.img);

        // The image is decoded on the calling thread each time a row is requested, because nothing
        // is reused or cached.
        ivGallery.setImageURI(mArrayUri.get(pos));


        return view1;
    }
}
