/*
 * Connects the discussions module's invite-friends hooks to InviteFriendsModalManager. Opening the
 * modal always uses the PUSH source context and the BIG_DEAL label. Whether the modal was opened
 * is answered by the manager, so the manager holds the state both methods depend on.
 */
package com.cydanix.singlewikia;

import android.app.Activity;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.singlewikia.manager.InviteFriendsModalManager;

public class DiscussionsInviteFriendsBridge extends InviteFriendsBridge {

    private InviteFriendsModalManager modalManager;

    public DiscussionsInviteFriendsBridge(InviteFriendsModalManager modalManager) {
        this.modalManager = modalManager;
    }

    @Override
    public void startInviteFriendsModal(Activity activity) {
        modalManager.startModal(
                activity,
                InviteFriendsPresenter.SourceContext.PUSH,
                InviteFriendsActivity.InviteLabel.BIG_DEAL
        );
    }

    @Override
    public boolean wasModalOpened() {
        return modalManager.wasModalOpened();
    }
}
