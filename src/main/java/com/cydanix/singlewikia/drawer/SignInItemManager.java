/*
 * Renders the drawer header as a sign-in row while no user is logged in. The row takes no data
 * from its module and only passes taps on to the drawer listener.
 */
package com.cydanix.singlewikia.drawer;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigModule;
import com.cydanix.singlewikia.module.ProfileModule;

public class SignInItemManager implements ViewHolderManager<ConfigModule> {

    private final WikiaAccountManager accountManager;
    private final OnDrawerItemClickListener itemClickListener;

    public SignInItemManager(WikiaAccountManager accountManager, OnDrawerItemClickListener itemClickListener) {
        this.accountManager = accountManager;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<ConfigModule> createViewHolder(View view) {
        return new SignInViewHolder(view);
    }

    @Override
    public boolean handles(Object item) {
        // This is the mirror of ProfileItemManager.handles: ProfileModule items are claimed here
        // only while logged out. The check reads the current login state each time, so the header
        // slot always has exactly one matching manager.
        if (item instanceof ProfileModule) {
            return !accountManager.isLoggedIn();
        }
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.item_drawer_header_sign_in;
    }

    public class SignInViewHolder extends BaseViewHolder<ConfigModule> {

        public SignInViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final ConfigModule item) {
            // Binding only sets the click listener, and nothing in the view is filled from the
            // module. The tap hands the module to the drawer listener, which runs its action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDrawerItemClick(itemView, item);
                }
            });
        }

    }
}
