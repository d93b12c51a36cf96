/*
 * Bottom tab that opens a configured URL in a WebFragment, using the title as its tag, its
 * displayed title and its tracking label. The icon starts as a default drawable and is replaced
 * once an image from the icon URL loads, the same way as in PlayStoreBottomBarTab. The bar
 * position is set after construction by BottomBarTab.forUrlModule.
 */
package com.cydanix.singlewikia.ui.bottombar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.commons.ui.webfragment.WebFragment;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public final class UrlBottomBarTab extends BottomBarTab {
    /**
     * Held weakly so a pending icon load does not keep the context alive; the icon is dropped if
     * it is gone.
     */
    private final WeakReference<Context> contextReference;
    private final AHBottomNavigation bottomNavigation;
    private final String url;
    private final String title;
    /**
     * Stays 0 until setPosition runs; BottomBarManager inserts the tab at this index.
     */
    private int position;

    protected UrlBottomBarTab(Context context, AHBottomNavigation bottomNavigation, String url, String title, String iconUrl) {
        super(title, R.drawable.ic_fandom_24x);
        this.contextReference = new WeakReference<>(context);
        this.bottomNavigation = bottomNavigation;
        this.url = url;
        this.title = title;
        // This passes the icon URL; inside loadIcon the url parameter hides the page URL field.
        loadIcon(context, iconUrl);
    }

    @Override
    public void onTabSelected() {
        TrackerUtil.urlTab(title);
    }

    private void loadIcon(Context context, String url) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Context context = contextReference.get();
                if (context != null) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                    getNavigationItem(context).setDrawable(drawable);
                    bottomNavigation.refresh();
                }
            }
        };

        Glide.with(context)
             .load(adjustIconSizeIfVignette(context, url))
             .asBitmap()
             .into(target);
    }

    @Nullable
    private String adjustIconSizeIfVignette(Context context, String url) {
        // Vignette icon URLs are resized to a square of the icon dimension in pixels; any other
        // URL is loaded as given.
        if (Vignette.isVignette(url)) {
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_icon);
            return new Vignette(url).size(iconSize, iconSize).getUrl();
        }
        return url;
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        // Each call creates a new WebFragment for the page URL and title.
        return WebFragment.newInstance(url, title, false, true);
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
