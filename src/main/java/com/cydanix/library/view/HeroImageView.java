/*
 * Layout that sets bitmaps on a clear and a blurred hero image, finding both views by id in the
 * whole window hierarchy when it is attached. Setters do nothing before attachment or after
 * recycle, and recycle clears both bitmaps and drops the references.
 */
package com.cydanix.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydanix.library.R;

public class HeroImageView extends RelativeLayout {

    private ImageView mClearImageView;
    private ImageView mBlurredImageView;

    public HeroImageView(Context context) {
        super(context);
    }

    public HeroImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeroImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The search starts at the root view, not at this layout, so the image views can sit
        // anywhere in the window; when an id is not found its field stays null and related calls
        // do nothing.
        View root = getRootView();
        mClearImageView = (ImageView) root.findViewById(R.id.article_background_image);
        mBlurredImageView = (ImageView) root.findViewById(R.id.article_blurred_image);
    }

    public void setNormalImage(Bitmap bitmap) {
        if (mClearImageView != null) {
            mClearImageView.setImageBitmap(bitmap);
        }
    }

    public void setBlurredImage(Bitmap bitmap)
    {
        if (mBlurredImageView != null) {
            mBlurredImageView.setImageBitmap(bitmap);
        }
    }

    public void recycle(){

        if (mClearImageView != null) {
            mClearImageView.setImageBitmap(null);
            // Nulling the field makes later setters do nothing until the view is attached to a
            // window again and the lookup repeats.
            mClearImageView = null;
        }

        if (mBlurredImageView != null) {
            mBlurredImageView.setImageBitmap(null);
            mBlurredImageView = null;
        }
    }


    public void setBlurImageAlpha(float alpha) {
        if (mBlurredImageView != null)
        {
            // Only the blurred image's alpha changes; the clear image is left as it is.
            mBlurredImageView.setAlpha(alpha);
        }
    }

    public boolean hasHeroImage()
    {
        // True only when both views were found and each currently holds a drawable.
        if(mClearImageView == null  || mClearImageView.getDrawable() == null)
        {
            return false;
        }
        return mBlurredImageView != null && mBlurredImageView.getDrawable() != null;
    }
}
