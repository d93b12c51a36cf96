/*
 * Callback that share buttons call with the invite app that was tapped.
 */
package com.cydanix.library.ui.invitefriends;

public interface OnAppClickedListener {
    void onAppClicked(InviteFriendsPresenter.InviteApp inviteApp);
}
