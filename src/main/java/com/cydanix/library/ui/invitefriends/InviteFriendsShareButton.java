/*
 * Describes one share-target button by its app, label, icon and icon colour, and inflates it into
 * a grid cell. The inflated cell reports taps to an optional OnAppClickedListener and ignores taps
 * that come within a second of the last accepted one.
 */
package com.cydanix.library.ui.invitefriends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.library.R;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class InviteFriendsShareButton {
    private static final long CLICK_DELAY = TimeUnit.SECONDS.toMillis(1);

    /**
     * Starts at 0, so the first tap always passes. It is kept per button object, so every view
     * inflated from the same object shares one delay window.
     */
    private long lastClickTime = 0;
    @Nullable
    private OnAppClickedListener onAppClickedListener;
    private final InviteFriendsPresenter.InviteApp inviteApp;
    @StringRes
    private final int appNameId;
    @DrawableRes
    private final int appIconId;
    @ColorRes
    private final int iconColorId;

    public InviteFriendsShareButton(InviteFriendsPresenter.InviteApp inviteApp, int appNameId, int appIconId, int iconColorId) {
        this.inviteApp = inviteApp;
        this.appNameId = appNameId;
        this.appIconId = appIconId;
        this.iconColorId = iconColorId;
    }

    public void setOnAppClickedListener(@Nullable OnAppClickedListener onAppClickedListener) {
        this.onAppClickedListener = onAppClickedListener;
    }

    public ViewGroup inflateShareButton(Context context, LayoutInflater layoutInflater, GridLayout gridLayout) {
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.invite_friends_app, gridLayout, false);
        TextView appNameView = (TextView) viewGroup.findViewById(R.id.invite_app_name);
        ImageView appIconView = (ImageView) viewGroup.findViewById(R.id.invite_app_icon);

        appNameView.setText(appNameId);
        appIconView.setImageResource(appIconId);

        // The icon background is a rounded rectangle built in code, filled with this button's
        // colour resource and rounded by a dimension resource.
        GradientDrawable gradientDrawable = new GradientDrawable();
        Resources resources = context.getResources();
        gradientDrawable.setColor(resources.getColor(iconColorId));
        gradientDrawable.setCornerRadius(resources.getDimensionPixelSize(R.dimen.invite_friends_icon_corner_radius));
        appIconView.setBackground(gradientDrawable);

        setOnClickListener(viewGroup);

        return viewGroup;
    }

    private void setOnClickListener(ViewGroup viewGroup) {
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gap must be strictly greater than one second: after a tap accepted at 5000
                // ms, a tap at 6000 ms is ignored and one at 6001 ms is accepted. Ignored taps
                // leave lastClickTime unchanged.
                if(System.currentTimeMillis() - lastClickTime > CLICK_DELAY) {
                    lastClickTime = System.currentTimeMillis();
                    // The listener is read at tap time, so one set after inflation still receives
                    // taps. With none set, an accepted tap only resets the timer.
                    if (onAppClickedListener != null) {
                        onAppClickedListener.onAppClicked(inviteApp);
                    }
                }
            }
        });
    }
}
