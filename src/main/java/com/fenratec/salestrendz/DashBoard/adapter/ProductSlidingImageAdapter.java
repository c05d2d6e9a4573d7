/*
 * Pages through images for a ViewPager, one page per string path. Paths that contain a fixed
 * remote prefix are loaded as URLs and fitted to the view. Every other path is turned into a
 * content URI by Utils.getImageContentUri. addData replaces the paths and addDataImagePath appends
 * to them. Both notify, and since getItemPosition returns POSITION_NONE, every page is rebuilt
 * after each change. When the context is an EditCustomerInfoActivity, tapping an image asks it to
 * delete the image at that page's position.
 */
package com.fenratec.salestrendz.DashBoard.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenratec.salestrendz.EditCustomerInfoActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductSlidingImageAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null after the SharedPreferences constructor until addData or addDataImagePath is
     * called.
     */
    public ArrayList<String> data;
    private EventListener mEventListener;
    SharedPreferences mPRefs;

    /**
     * Replaces all paths; for example, 3 paths then addData of 2 leaves 2 pages.
     */
    public void addData(List<String> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends instead; for example, 2 paths then addDataImagePath of 1 gives 3 pages.
     */
    public void addDataImagePath(List<String> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    // constructor
    public ProductSlidingImageAdapter(Context context, List<String> posts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        data.addAll(posts);
    }

    /**
     * Leaves data null, so getCount reports a single page and instantiateItem inflates it with no
     * image load.
     */
    public ProductSlidingImageAdapter(Context context, SharedPreferences mPRefs) {
        this.context = context;
        this.mPRefs = mPRefs;
        inflater = LayoutInflater.from(context);
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // With data null the pager still shows one empty page; an empty list gives zero pages.
        if (data != null) {
            return data.size();
        } else {
            return 1;
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.info_screen_slidingimages_layout, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        // The captured position stays correct because POSITION_NONE rebuilds every page after each
        // data change.
        if (this.context instanceof EditCustomerInfoActivity) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditCustomerInfoActivity) ProductSlidingImageAdapter.this.context).funDeleteImage(position);
                }
            });
        }


        // A null or empty path still adds a page, only without an image load.
        if (data != null && data.get(position) != null && !data.get(position).isEmpty()) {
            if (data.get(position).contains("https://s3.ap-south-1.amazonaws.com/ow-user-images/customer/org/")) {
                System.out.println("Load From URl " + data.get(position));
                Picasso.with(context)
                        .load(data.get(position))
                        .fit().placeholder(R.drawable.img_fullsize).error(context.getResources().getDrawable(R.mipmap.store))
                        .into(imageView);
            } else {
                Picasso.with(context)
                        .load(Utils.getImageContentUri(context, data.get(position))).placeholder(R.drawable.img_fullsize).error(context.getResources().getDrawable(R.mipmap.store))
                        .into(imageView);
            }
        }
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the key and the view are the
        // same object.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone on each notify, forcing the pager to recreate them all from the
        // current data.
        return POSITION_NONE;
    }

    /**
     * Nothing is saved or restored, so the pager rebuilds its pages from data after recreation.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    public interface EventListener {
        public void onItemViewClicked(int position);
    }
}
