/*
 * Stand-in for the bannerslider library (see ss.com.bannerslider.Slider): one slide, an image.
 */
package ss.com.bannerslider.viewholder;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

public class ImageSlideViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    public void bindImageSlide(@DrawableRes int imageResourceId) {
        imageView.setImageResource(imageResourceId);
    }
}
