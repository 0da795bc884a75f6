/*
 * Supplies a banner slider with five fixed local images, one for each position.
 */
package com.dalnetra.ilakalpacha.Adapter;

import com.dalnetra.ilakalpacha.R;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter {

    @Override
    public int getItemCount() {
        // One slide for each image bound below.
        return 5;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        // Position 0 shows slide_1, and so on up to position 4, which shows slide_5. Any other
        // position would bind nothing.
        switch (position) {
            case 0:
                imageSlideViewHolder.bindImageSlide(R.drawable.slide_1);
                break;
            case 1:
                imageSlideViewHolder.bindImageSlide(R.drawable.slide_2);
                break;
            case 2:
                imageSlideViewHolder.bindImageSlide(R.drawable.slide_3);
                break;
            case 3:
                imageSlideViewHolder.bindImageSlide(R.drawable.slide_4);
                break;
            case 4:
                imageSlideViewHolder.bindImageSlide(R.drawable.slide_5);
                break;
        }
    }
}
