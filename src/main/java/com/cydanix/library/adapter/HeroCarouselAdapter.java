/*
 * Shows a fixed copy of curated items as a swipeable carousel, one page per item with an image, a
 * label and a play icon for videos. The pager calls instantiateItem to build and attach a page and
 * destroyItem to detach it. The page view itself serves as the key object, which isViewFromObject
 * compares by identity. Every page shares one click listener, which receives only the clicked page
 * view.
 */
package com.cydanix.library.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.model.CuratedContentType;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.library.R;

import java.util.ArrayList;
import java.util.List;

public class HeroCarouselAdapter extends PagerAdapter {

    private final List<CuratedContentItem> mHeroCarouselItems;
    private final LayoutInflater mLayoutInflater;
    private final View.OnClickListener mPageItemClickListener;
    private final int mImageWidth;

    public HeroCarouselAdapter(Context context, List<CuratedContentItem> heroCarouselItems,
            View.OnClickListener pageItemClickListener) {
        // Screen width in pixels, used as the target width when requesting scaled Vignette images.
        mImageWidth = context.getResources().getDisplayMetrics().widthPixels;
        mHeroCarouselItems = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not change getCount.
        mHeroCarouselItems.addAll(heroCarouselItems);
        mPageItemClickListener = pageItemClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CuratedContentItem item = mHeroCarouselItems.get(position);
        View view = getItemView(container);
        setupImageView((ImageView) view.findViewById(R.id.iv_hero_image), item.getImageUrl());
        setupTitleView((TextView) view.findViewById(R.id.tv_hero_title), item.getLabel());
        setPlayIconVisibility((ImageView) view.findViewById(R.id.iv_play_video_icon), item.getType());
        return view;
    }

    private View getItemView(ViewGroup container) {
        // The view is inflated without attaching it and then added explicitly, because
        // instantiateItem must add the page to the container itself.
        View view = mLayoutInflater.inflate(R.layout.item_hero_carousel, container, false);
        view.setOnClickListener(mPageItemClickListener);
        container.addView(view);
        return view;
    }

    private void setupImageView(ImageView imageView, String url) {
        if (Vignette.isVignette(url)) {
            // Only Vignette URLs are rewritten to request the screen width; any other URL loads
            // unchanged.
            url = new Vignette(url).size(mImageWidth, 0)
                    .mode(Vignette.VignetteMode.SCALE_TO_WIDTH)
                    .getUrl();
        }

        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.hero_placeholder)
                .into(imageView);
    }

    private void setupTitleView(TextView titleView, String title) {
        titleView.setText(title);
    }

    private void setPlayIconVisibility(ImageView playIcon, CuratedContentType type) {
        // The play icon shows only for the VIDEO type; it is GONE otherwise, so it takes up no
        // space.
        playIcon.setVisibility(type == CuratedContentType.VIDEO ? View.VISIBLE : View.GONE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the page layout's root view is a RelativeLayout; any other root would
        // throw a ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return mHeroCarouselItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough to match a
        // view to its key.
        return view == object;
    }
}
