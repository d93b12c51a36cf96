/*
 * Renders the drawer header for a logged-in user, showing the avatar and username from the stored
 * profile and passing taps on to the drawer listener.
 */
package com.cydanix.singlewikia.drawer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigModule;
import com.cydanix.singlewikia.module.ProfileModule;

public class ProfileItemManager implements ViewHolderManager<ConfigModule> {

    private final WikiaAccountManager accountManager;
    private final OnDrawerItemClickListener itemClickListener;

    public ProfileItemManager(WikiaAccountManager accountManager, OnDrawerItemClickListener itemClickListener) {
        this.accountManager = accountManager;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<ConfigModule> createViewHolder(View view) {
        return new ProfileViewHolder(view);
    }

    /**
     * This claims ProfileModule items only while a user is logged in, and SignInItemManager claims
     * them otherwise. Because the answer follows the live login state each time it is asked, the
     * two managers never both match the same item.
     */
    @Override
    public boolean handles(Object item) {
        if (item instanceof ProfileModule) {
            return accountManager.isLoggedIn();
        }
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.item_drawer_header_profile;
    }

    public class ProfileViewHolder extends BaseViewHolder<ConfigModule> {

        private final Context context;
        private final AvatarView userAvatar;
        private final TextView userName;

        public ProfileViewHolder(View view) {
            super(view);
            this.context = view.getContext();
            this.userAvatar = (AvatarView) view.findViewById(R.id.user_avatar);
            this.userName = (TextView) view.findViewById(R.id.user_name);
        }

        @Override
        public void bind(final ConfigModule item) {
            // The logged-in account is looked up again on every bind through a static lookup
            // rather than the accountManager field. Its UserProfile is then read from
            // ProfileStorage, so the header shows the profile as last stored.
            WikiaAccount wikiaAccount = WikiaAccountManager.get(context).getAccountForLoggedUser();
            UserProfile profile = new ProfileStorage().getUserProfile(wikiaAccount);
            userAvatar.setUpAndLoadAvatar(profile.getAvatarUrl(), AvatarView.AvatarSize.LARGE_64, true, true);
            userName.setText(profile.getUsername());

            // The listener is replaced on every bind, so a recycled view always reports the module
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDrawerItemClick(itemView, item);
                }
            });
        }

    }
}
