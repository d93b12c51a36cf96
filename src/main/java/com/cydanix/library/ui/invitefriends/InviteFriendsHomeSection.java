/*
 * Builds a home-screen card that invites the user to share the app: each constructor inflates a
 * fixed layout into this view and wires up its message, promo image and button. The message
 * includes the app name and the promo image is shown in grayscale. Callers then supply the image
 * URL and the click handler.
 */
package com.cydanix.library.ui.invitefriends;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.library.R;

public class InviteFriendsHomeSection extends LinearLayout {

    private ImageView promoteImageView;
    private View inviteButton;

    public InviteFriendsHomeSection(Context context) {
        super(context);
        initView(context);
    }

    public InviteFriendsHomeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InviteFriendsHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InviteFriendsHomeSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor ends here, so the image and button fields are set before
     * setPromoteImageUrl or setOnClickListener can use them.
     */
    private void initView(Context context) {
        inflate(context, R.layout.invite_friends_homescreen, this);
        TextView messageView = (TextView) findViewById(R.id.invite_friends_home_section_message);
        promoteImageView = (ImageView) findViewById(R.id.invite_friends_home_section_promote_image);
        inviteButton = findViewById(R.id.invite_friends_home_section_button);

        String appName = context.getString(R.string.app_name);

        messageView.setText(context.getString(R.string.invite_friends_home_section_slogan, appName));

        // A saturation of 0 makes the matrix a grayscale filter, and it is set on the ImageView
        // itself, so every image Glide later loads into it also appears without colour.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        promoteImageView.setColorFilter(filter);
    }

    public void setPromoteImageUrl(String imageUrl) {
        // Glide loads asynchronously; the action bar colour fills the view until the image
        // arrives, and centerCrop scales the image to fill the bounds.
        Glide.with(getContext()).load(imageUrl).centerCrop().placeholder(R.color.actionbar_background).into(promoteImageView);
    }

    /**
     * Clicks go only to the inner invite button, not to the whole section.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        inviteButton.setOnClickListener(onClickListener);
    }
}
