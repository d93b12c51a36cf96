/*
 * A circular avatar view built from an inflated layout holding a container, an image and a badge.
 * Its parts are sized from an AvatarSize, and images load through Glide with a circle crop and a
 * tinted placeholder, plus a small or large badge icon. setUpAvatarSize, called directly or
 * through setUpAndLoadAvatar, must run before any load or badge call, because those check
 * avatarSize and throw if it is null. A shared flag lets an explicit press state survive a later
 * setOnClickListener.
 */
package com.cydanix.commons.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appunite.rx.internal.Preconditions;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydanix.api.model.discussion.PostCreator.Badge;
import com.cydanix.commons.R;
import com.cydanix.commons.utils.CropCircleTransformation;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AvatarView extends FrameLayout {
    private ImageView avatarImageView;

    private ImageView badgeImageView;
    private FrameLayout avatarContainer;

    /**
     * Kept from init and used for Glide requests and drawable and color lookups.
     */
    private Context context;

    /**
     * Null until setUpAvatarSize runs; every load path and loadBadge require it.
     */
    private AvatarSize avatarSize;

    /**
     * Set by setPressState, after which setOnClickListener stops applying its default foreground.
     */
    private boolean isPressStateSet;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this. The three lookups find children of the avatar_view layout, so
     * they must follow the inflate.
     */
    private void init(@NotNull Context context) {
        this.context = Preconditions.checkNotNull(context);
        inflate(context, R.layout.avatar_view, this);
        avatarContainer = (FrameLayout) findViewById(R.id.avatar_container);
        avatarImageView = (ImageView) findViewById(R.id.avatar_image);
        badgeImageView = (ImageView) findViewById(R.id.badge);
    }

    /**
     * Makes the image a square of the size's outside dimension and puts the size's badge margin on
     * all four sides of the container. onImage picks the circle background variant used when the
     * avatar sits over an image. The casts need the image and the container to sit in FrameLayouts
     * in the layout, or they throw.
     */
    public void setUpAvatarSize(@NotNull AvatarSize avatarSize, boolean onImage) {
        Preconditions.checkNotNull(avatarSize);
        this.avatarSize = avatarSize;
        LayoutParams imageLayoutParams = (LayoutParams) avatarImageView.getLayoutParams();
        int viewDimensions = getResources().getDimensionPixelSize(avatarSize.getOutsideSize());
        imageLayoutParams.height = imageLayoutParams.width = viewDimensions;

        LayoutParams containerLayoutParams = (LayoutParams) avatarContainer.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(avatarSize.getBadgeMargin());
        containerLayoutParams.setMargins(margin, margin, margin, margin);
        Drawable backgroundDrawable = ContextCompat.getDrawable(context,
                onImage ? R.drawable.avatar_on_image_circle_background : R.drawable.avatar_circle_background);
        setBackgroundRetainingPadding(avatarImageView, backgroundDrawable);
    }

    /**
     * Reads all four paddings before the background is set and writes them back afterwards. This
     * keeps the image inset inside its circle background.
     */
    private void setBackgroundRetainingPadding(View view, Drawable backgroundDrawable) {
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingEnd = view.getPaddingRight();
        int paddingStart = view.getPaddingLeft();

        view.setBackground(backgroundDrawable);

        // Setting backgroundDrawable overrides the paddings
        view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * Cancels any pending Glide load into the image and clears both drawables, so a reused view
     * shows nothing stale. avatarSize and the press-state flag are kept.
     */
    public void recycle() {
        Glide.clear(avatarImageView);
        avatarImageView.setImageDrawable(null);
        badgeImageView.setImageDrawable(null);
    }

    /**
     * The size is applied only on the first call. Later calls with another size or onImage value
     * keep the first setup and only load.
     */
    public void setUpAndLoadAvatar(@Nullable String url, @NotNull AvatarSize avatarSize, boolean onImage, boolean useDiskCache) {
        Preconditions.checkNotNull(avatarSize);
        if (this.avatarSize == null) {
            setUpAvatarSize(avatarSize, onImage);
        }
        loadAvatar(url, useDiskCache);
    }

    /**
     * A null, empty or whitespace-only string is passed to Glide as a null Uri instead of being
     * parsed.
     */
    public void loadAvatar(@Nullable String urlString, boolean useDiskCache) {
        Uri parsedUri = null;

        if (urlString != null && !urlString.trim().isEmpty()) {
            parsedUri = Uri.parse(urlString);
        }

        loadAvatar(Glide.with(context).load(parsedUri), useDiskCache);
    }


    public void loadAvatar(@Nullable File avatarFile, boolean useDiskCache) {
        loadAvatar(Glide.with(context).load(avatarFile), useDiskCache);
    }

    /**
     * Loads a bitmap, fits it, crops it to a circle and puts it in the image. With useDiskCache
     * false, both the disk and memory caches are skipped. With true, the transformed result is
     * cached on disk and the memory cache stays in use. A fresh tinted placeholder is built for
     * each load.
     */
    private void loadAvatar(@NotNull DrawableTypeRequest request, boolean useDiskCache) {
        Preconditions.checkNotNull(avatarSize);

        request
                .asBitmap()
                .diskCacheStrategy(useDiskCache ? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE)
                .skipMemoryCache(!useDiskCache)
                .placeholder(getMaskedAvatarPlaceholder(avatarSize))
                .fitCenter()
                .transform(new CropCircleTransformation(getContext()))
                .into(avatarImageView);
    }

    /**
     * A null badge hides the badge view. Otherwise SMALL_30 and MEDIUM_40 use the 14_x_14
     * drawables, and every other size, including the _NO_BADGE ones, uses the 18_x_18 drawables.
     */
    public void loadBadge(@Nullable Badge badge) {
        Preconditions.checkNotNull(avatarSize);

        if (badge == null) {
            badgeImageView.setVisibility(View.GONE);
            return;
        }

        int badgeDrawable;
        if (avatarSize == AvatarSize.SMALL_30 || avatarSize == AvatarSize.MEDIUM_40) {
            badgeDrawable = getSmallBadgeDrawable(badge);
        } else {
            badgeDrawable = getLargeBadgeDrawable(badge);
        }
        badgeImageView.setImageResource(badgeDrawable);
        badgeImageView.setVisibility(View.VISIBLE);
    }

    @DrawableRes
    private int getSmallBadgeDrawable(@NotNull Badge badge) {
        // A badge with no case here throws IllegalArgumentException rather than showing nothing.
        switch (badge) {
            case STAFF:
                return R.drawable.badge_fandom_staff_14_x_14;
            case HELPER:
                return R.drawable.badge_helper_14_x_14;
            case ADMIN:
                return R.drawable.badge_admin_14_x_14;
            case DISCUSSIONS_MODERATOR:
                return R.drawable.badge_discussion_moderator_14_x_14;
            case VSTF:
                return R.drawable.badge_vstf_14_x_14;
            case GLOBAL_MODERATOR:
                return R.drawable.badge_global_discussion_moderator_14_x_14;
            default:
                throw new IllegalArgumentException("Unknown Badge type");
        }
    }

    @DrawableRes
    private int getLargeBadgeDrawable(@NotNull Badge badge) {
        // Same mapping as getSmallBadgeDrawable but with the 18_x_18 drawables, so the two
        // switches must list the same cases.
        switch (badge) {
            case STAFF:
                return R.drawable.badge_fandom_staff_18_x_18;
            case HELPER:
                return R.drawable.badge_helper_18_x_18;
            case ADMIN:
                return R.drawable.badge_admin_18_x_18;
            case DISCUSSIONS_MODERATOR:
                return R.drawable.badge_discussion_moderator_18_x_18;
            case VSTF:
                return R.drawable.badge_vstf_18_x_18;
            case GLOBAL_MODERATOR:
                return R.drawable.badge_global_discussion_moderator_18_x_18;
            default:
                throw new IllegalArgumentException("Unknown Badge type");
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);

        if (!isPressStateSet) {
            // Apply the default press state unless one was set explicitly
            setPressState(false);
        }
    }

    /**
     * Sets the container foreground to the action-button overlay when onImage is true, otherwise
     * to the press-state selector. Either way, setOnClickListener will no longer replace it.
     */
    public void setPressState(boolean onImage) {
        isPressStateSet = true;
        Drawable backgroundPressedDrawable = ContextCompat.getDrawable(context,
                onImage ? R.drawable.avatar_action_button_overlay : R.drawable.avatar_press_state_selector);
        avatarContainer.setForeground(backgroundPressedDrawable);
    }

    /**
     * SMALL_30 and MEDIUM_40 get the regular placeholder icon and all other sizes the large one.
     * The icon is then tinted by multiplying with the placeholder color.
     */
    private Drawable getMaskedAvatarPlaceholder(AvatarSize avatarSize) {
        int avatarPlaceholderColor = ContextCompat.getColor(context, R.color.avatar_placeholder_image);
        Drawable avatarPlaceholder;

        if (AvatarSize.SMALL_30.equals(avatarSize) || AvatarSize.MEDIUM_40.equals(avatarSize)) {
            avatarPlaceholder = ContextCompat.getDrawable(context, R.drawable.ic_avatar_placeholder);
        } else {
            avatarPlaceholder = ContextCompat.getDrawable(context, R.drawable.ic_avatar_placeholder_large);
        }

        avatarPlaceholder = avatarPlaceholder.getConstantState().newDrawable().mutate();

        // Make it mutable, so other avatarPlaceholder won't be tinted with the same color
        avatarPlaceholder.setColorFilter(avatarPlaceholderColor, PorterDuff.Mode.MULTIPLY);
        return avatarPlaceholder;
    }

    /**
     * Each size holds three dimension resources: the outside size used for the image square, an
     * inside size exposed through getInsideSize, and the margin set around the container. Each
     * _NO_BADGE variant shares both sizes with its base and differs only in that margin.
     */
    public enum AvatarSize {
        SMALL_30(R.dimen.avatar_small_size, R.dimen.avatar_small_inside_size, R.dimen.avatar_badge_big_margin),
        SMALL_30_NO_BADGE(R.dimen.avatar_small_size, R.dimen.avatar_small_inside_size, R.dimen.avatar_badge_no_margin),
        MEDIUM_40(R.dimen.avatar_medium_size, R.dimen.avatar_medium_inside_size, R.dimen.avatar_badge_big_margin),
        MEDIUM_40_NO_BADGE(R.dimen.avatar_medium_size, R.dimen.avatar_medium_inside_size, R.dimen.avatar_badge_no_margin),
        LARGE_64(R.dimen.avatar_large_size, R.dimen.avatar_large_inside_size, R.dimen.avatar_badge_small_margin),
        X_LARGE_80(R.dimen.avatar_x_large_size, R.dimen.avatar_x_large_inside_size, R.dimen.avatar_badge_small_margin);

        @DimenRes
        final int outsideSize;
        @DimenRes
        final int insideSize;
        @DimenRes
        final int badgeMargin;

        AvatarSize(@DimenRes int outsideSize, @DimenRes int insideSize, @DimenRes int badgeMargin) {
            this.outsideSize = outsideSize;
            this.insideSize = insideSize;
            this.badgeMargin = badgeMargin;
        }

        @DimenRes
        public int getOutsideSize() {
            return outsideSize;
        }

        @DimenRes
        public int getInsideSize() {
            return insideSize;
        }

        @DimenRes
        public int getBadgeMargin() {
            return badgeMargin;
        }
    }

}
