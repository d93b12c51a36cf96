/*
 * Lists the floating action button actions and maps each one to a localized label and an 18x icon
 * resource. Both lookups take a Context because they resolve app resources.
 */
package com.cydanix.commons.fab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cydanix.commons.R;

public enum FabAction {

    PHOTO,
    TWEET,
    INSTAGRAM,
    TEXT,
    YOUTUBE;

    public static String getLabel(Context context, FabAction fabAction) {
        String fabActionLabel;

        // TEXT and any constant without its own case share the text label, so a newly added
        // constant falls back to it. A null fabAction throws NullPointerException at the switch.
        switch (fabAction) {
            case PHOTO:
                fabActionLabel = context.getString(R.string.fab_photo);
                break;
            case TWEET:
                fabActionLabel = context.getString(R.string.fab_tweet);
                break;
            case INSTAGRAM:
                fabActionLabel = context.getString(R.string.fab_instagram);
                break;
            case YOUTUBE:
                fabActionLabel = context.getString(R.string.fab_youtube);
                break;
            case TEXT:
            default:
                fabActionLabel = context.getString(R.string.fab_text);
                break;
        }

        return fabActionLabel;
    }

    /**
     * ContextCompat loads the drawable in a way that works across platform versions.
     */
    public static Drawable getDrawable(Context context, FabAction fabAction) {
        Drawable fabActionDrawable;

        // Mirrors getLabel: TEXT and any unlisted constant get the text icon.
        switch (fabAction) {
            case PHOTO:
                fabActionDrawable = ContextCompat.getDrawable(context, R.drawable.ic_camera_18x);
                break;
            case TWEET:
                fabActionDrawable = ContextCompat.getDrawable(context, R.drawable.ic_twitter_18x);
                break;
            case INSTAGRAM:
                fabActionDrawable = ContextCompat.getDrawable(context, R.drawable.ic_instagram_18x);
                break;
            case YOUTUBE:
                fabActionDrawable = ContextCompat.getDrawable(context, R.drawable.ic_youtube_18x);
                break;
            case TEXT:
            default:
                fabActionDrawable = ContextCompat.getDrawable(context, R.drawable.ic_text_18x);
                break;
        }

        return fabActionDrawable;
    }
}
