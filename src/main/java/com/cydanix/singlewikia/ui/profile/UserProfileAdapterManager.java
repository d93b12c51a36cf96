/*
 * Builds the profile header row for a recycler adapter that picks a manager through matches and
 * createViewHolder. The row is built in code rather than inflated, and bind fills it from the
 * UserProfileAdapterItem and its optional UserProfile. A null profile leaves every profile field
 * empty. Taps on the bio flip the expanded flag stored on the item and report the new state to the
 * ProfileClickListener. The holder does not resize the bio itself; the new line limit is applied
 * only when bind runs again.
 */
package com.cydanix.singlewikia.ui.profile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.library.ui.profile.UserProfileAdapterItem;
import com.cydanix.singlewikia.R;

import javax.annotation.Nonnull;

/**
 * The header of a profile: avatar with badge, name, location and bio (collapsed to a few lines; a tap on it
 * expands it), and the edit button on the user's own profile.
 */
public class UserProfileAdapterManager implements ViewHolderManager {

    /**
     * Line limit for the bio while the item is not expanded; combined with END ellipsizing, longer
     * text ends in an ellipsis on the third line.
     */
    private static final int COLLAPSED_BIO_LINES = 3;
    /**
     * Converted to pixels in the holder, e.g. density 2.0 gives 32 px and density 1.5 gives 24 px;
     * the int cast truncates any fraction.
     */
    private static final int PADDING_DP = 16;

    private final ProfileClickListener listener;
    /**
     * Used only as a third for the header's minimum height, with integer division: 1800 px gives
     * 600 px and 1000 px gives 333 px.
     */
    private final int availableScreenHeight;

    public UserProfileAdapterManager(@Nonnull ProfileClickListener listener, int availableScreenHeight) {
        // Fails at construction with a NullPointerException, not later when the first click is
        // handled.
        this.listener = Preconditions.checkNotNull(listener);
        this.availableScreenHeight = availableScreenHeight;
    }

    @Override
    public boolean matches(Object item) {
        // True for any UserProfileAdapterItem, subclasses included; any other object is left to
        // other managers.
        return item instanceof UserProfileAdapterItem;
    }

    @Override
    @Nonnull
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        // The inflater is not used; the holder creates its views from the parent's context.
        return new UserProfileViewHolder(parent.getContext());
    }

    private class UserProfileViewHolder extends BaseViewHolder<ItemWrapper<UserProfileAdapterItem>> {

        private final AvatarView avatar;
        private final TextView username;
        private final TextView location;
        private final TextView bio;
        private final Button editButton;

        UserProfileViewHolder(Context context) {
            // A new root LinearLayout for each holder; it is read back as itemView on the next
            // line to configure it.
            super(new LinearLayout(context));
            final LinearLayout layout = (LinearLayout) itemView;
            final int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(padding, padding, padding, padding);
            // The header never gets shorter than a third of the available height, even when the
            // bio and location are hidden.
            layout.setMinimumHeight(availableScreenHeight / 3);
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            avatar = new AvatarView(context);
            username = new TextView(context);
            location = new TextView(context);
            bio = new TextView(context);
            editButton = new Button(context);

            username.setTextColor(ContextCompat.getColor(context, R.color.general_font));
            // The plain setTextSize overload uses scaled pixels, so this is 20sp.
            username.setTextSize(20);
            location.setTextColor(ContextCompat.getColor(context, R.color.general_hint));
            bio.setTextColor(ContextCompat.getColor(context, R.color.general_font));
            bio.setGravity(Gravity.CENTER_HORIZONTAL);
            // Only truncates because bind sets maxLines; with the expanded limit of
            // Integer.MAX_VALUE no ellipsis appears.
            bio.setEllipsize(TextUtils.TruncateAt.END);
            editButton.setText(R.string.edit_profile);

            // The order of the addView calls is the top-to-bottom order of the header.
            layout.addView(avatar, wrapContent());
            layout.addView(username, wrapContent());
            layout.addView(location, wrapContent());
            layout.addView(bio, wrapContent());
            layout.addView(editButton, wrapContent());
        }

        @Override
        public void bind(final ItemWrapper<UserProfileAdapterItem> wrapper) {
            final UserProfileAdapterItem item = wrapper.getItem();
            final UserProfile profile = item.getUserProfile();

            avatar.setUpAndLoadAvatar(profile != null ? profile.getAvatarUrl() : null, AvatarView.AvatarSize.X_LARGE_80, false, true);
            avatar.loadBadge(item.getBadge());
            // A null username leaves the view empty but still visible, unlike location and bio,
            // which are hidden when empty.
            username.setText(profile != null ? profile.getUsername() : null);
            setTextOrHide(location, profile != null ? profile.getLocation() : null);
            setTextOrHide(bio, profile != null ? profile.getBio() : null);
            // Integer.MAX_VALUE serves as "no limit" when the item is expanded.
            bio.setMaxLines(item.isUserProfileExpanded() ? Integer.MAX_VALUE : COLLAPSED_BIO_LINES);

            // Each bind replaces the previous listener, so a recycled holder toggles the item it
            // is bound to now, not an earlier one.
            bio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the model flag and the listener change here; the TextView keeps its
                    // current maxLines until the next bind.
                    final boolean expanded = !item.isUserProfileExpanded();
                    item.setUserProfileExpanded(expanded);
                    listener.onProfileExpandClick(expanded);
                }
            });

            // GONE also removes the button's space from the layout on profiles the user does not
            // own.
            editButton.setVisibility(item.isOwnerProfile() ? View.VISIBLE : View.GONE);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditProfileClicked();
                }
            });
        }

        private void setTextOrHide(TextView textView, String text) {
            textView.setText(text);
            // Only null and "" hide the view; a whitespace-only string such as " " stays visible.
            textView.setVisibility(Strings.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private LinearLayout.LayoutParams wrapContent() {
            // Both dimensions wrap content, so the root's CENTER_HORIZONTAL gravity centres each
            // child.
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface ProfileClickListener {

        void onEditProfileClicked();

        /**
         * isExpanded carries the state after the toggle, e.g. true when a collapsed bio was
         * tapped.
         */
        void onProfileExpandClick(boolean isExpanded);
    }
}
