/*
 * Supplies one ImageView page per URL in the list, creating it on demand and loading the image
 * through Picasso, and removes it when the pager discards the page.
 */
package com.fenratec.salestrendz.orderbooking;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Product images (one page per image URL) for the pager under the dots indicator.
 */
public class DotIndicatorPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Kept as passed, not copied; the pager sees changes to it only after notifyDataSetChanged.
     */
    private List<String> images;

    public DotIndicatorPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so the match is by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = images.get(position);
        // A null or empty URL leaves a blank page instead of starting a Picasso load.
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).into(imageView);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
