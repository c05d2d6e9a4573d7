// Stand-in for BannerSlider (ss.com.bannerslider, not served here): the holder of one slide's
// ImageView; bindImageSlide loads the image from its URL (with Picasso).
package ss.com.bannerslider.viewholder;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageSlideViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    public void bindImageSlide(String imageUrl) {
        if (imageUrl != null) {
            Picasso.with(imageView.getContext()).load(imageUrl).into(imageView);
        }
    }
}
