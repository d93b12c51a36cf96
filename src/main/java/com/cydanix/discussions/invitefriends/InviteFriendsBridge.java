/*
 * Marks Android intents with a boolean extra that flags the invite-friends modal action, and
 * leaves opening the modal and tracking whether it opened to subclasses.
 */
package com.cydanix.discussions.invitefriends;

import android.app.Activity;
import android.content.Intent;

import com.google.common.base.Preconditions;

import org.jetbrains.annotations.NotNull;

public abstract class InviteFriendsBridge {
	private static final String KEY_INVITE_FRIENDS_MODAL_ACTION = "invite_friends_modal_action";

	public abstract void startInviteFriendsModal(Activity activity);

	public abstract boolean wasModalOpened();

	/**
	 * An intent without the extra reads as false, and a null intent throws NullPointerException.
	 */
	public boolean isIntentWithModalAction(@NotNull Intent intent) {
		return Preconditions.checkNotNull(intent).getBooleanExtra(KEY_INVITE_FRIENDS_MODAL_ACTION, false);
	}

	public Intent markIntentWithModalAction(@NotNull Intent intent) {
		Preconditions.checkNotNull(intent);

		return intent.putExtra(KEY_INVITE_FRIENDS_MODAL_ACTION, true);
	}
}
