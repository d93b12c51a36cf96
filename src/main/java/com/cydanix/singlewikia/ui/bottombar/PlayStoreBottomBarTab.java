/*
 * Bottom tab for a Play Store module: the title and bar position come from the module, and the
 * icon starts as a default drawable until an image from the module's icon URL loads.
 * createFragment returns null, so getFragment yields no fragment for this tab, and selecting it
 * sends no tracking event.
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
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.PlayStoreModule;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public final class PlayStoreBottomBarTab extends BottomBarTab {
    /**
     * Held weakly so a pending image load does not keep the context alive; if it has been
     * collected, the loaded icon is dropped.
     */
    private final WeakReference<Context> contextReference;
    private final AHBottomNavigation bottomNavigation;
    private final PlayStoreModule playStoreModule;

    public PlayStoreBottomBarTab(Context context, AHBottomNavigation bottomNavigation, PlayStoreModule playStoreModule) {
        super(playStoreModule.getModuleTitle(), R.drawable.ic_fandom_24x);
        this.contextReference = new WeakReference<>(context);
        this.bottomNavigation = bottomNavigation;
        this.playStoreModule = playStoreModule;
        // Starts loading in the constructor, so the callback can arrive after BottomBarManager has
        // already added the tab.
        loadIcon(context, playStoreModule.getUrlIcon());
    }

    @Override
    public void onTabSelected() {
        // NOOP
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
        // Vignette URLs are rewritten to request a square image at the icon dimension, e.g. a
        // dimension of 72 px asks for 72×72; other URLs pass through unchanged.
        if (Vignette.isVignette(url)) {
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_icon);
            return new Vignette(url).size(iconSize, iconSize).getUrl();
        }
        return url;
    }

    @Override
    protected Fragment createFragment(BaseActivity activity) {
        return null;
    }

    @Override
    public String getTitle(Context context) {
        return playStoreModule.getModuleTitle();
    }

    public int getPosition() {
        return playStoreModule.getBottomBarPosition();
    }

    public PlayStoreModule getPlayStoreModule() {
        return playStoreModule;
    }
}
