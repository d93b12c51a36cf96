package com.cydanix.commons.gallery.action;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

/**
 * A tile shown before the gallery images that starts another way of getting an image.
 */
public abstract class GalleryAction {

    @DrawableRes
    public abstract int getItemIcon();

    @ColorInt
    public abstract int getIconColor();

    @ColorInt
    public abstract int getBackgroundColor();

    public abstract boolean isEnabled();

    /**
     * Starts the action from the gallery fragment; its result comes to the fragment's onActivityResult
     * with this request code.
     */
    public abstract void perform(Fragment fragment, int requestCode);

    /**
     * The file of the action's image, from when it was performed; it holds the image once the result
     * came back with RESULT_OK.
     */
    public abstract String getResultImagePath();
}
