/*
 * Feeds an AdapterView with images loaded from content URIs, one fragment_list view per URI.
 * getView reuses the view it is passed when there is one and always resets the image, so the index
 * alone decides what is shown. Every item reports id 0, and getItem returns the Uri itself.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenratec.salestrendz.Expense.Model.Model1;
import com.fenratec.salestrendz.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private ImageView close;
    private ImageView ivGallery;

    private LayoutInflater inflater;

    private List<Model1.ExpenseTokenBean> list;
    private int pos;
    private Context ctx;


    /**
     * The caller's list is kept without copying, so getCount follows its current size.
     */
    ArrayList<Uri>mArrayUri;

    public GalleryAdapter(Context ctx, ArrayList<Uri> mArrayUri) {
        this.ctx = ctx;
        this.mArrayUri= mArrayUri;
    }



    public int getCount() {
        Log.d("adsize",""+mArrayUri.size());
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
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = new View(ctx);
            // Inflating with a null parent means the layout root's XML layout params are not
            // applied.
            view = inflater.inflate(R.layout.fragment_list, null);
        }
        // a recycled view must show the image of its new position
        ivGallery = (ImageView) view.findViewById(R.id.img);
        // ImageView.setImageURI decodes the image on the calling thread, which is the UI thread
        // during layout.
        ivGallery.setImageURI(mArrayUri.get(i));

        Log.d("sdad",mArrayUri.toString());
        return view;
    }
}
