/*
 * Keeps in default shared preferences a count of profile openings and a flag for whether the
 * invite-friends modal was ever shown, so callers can decide when to offer it. startModal launches
 * the invite screen and then sets the flag, which stays true from then on.
 */
package com.cydanix.singlewikia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InviteFriendsModalManager {
    private static final String KEY_PROFILE_OPEN_COUNTER = "profile_open_counter";
    private static final String KEY_MODAL_OPENED = "invite_friends_modal_opened";

    private final SharedPreferences sharedPreferences;

    @Inject
    public InviteFriendsModalManager(@ForApplication final Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean wasModalOpened() {
        return sharedPreferences.getBoolean(KEY_MODAL_OPENED, false);
    }

    public int getProfileOpenCounter() {
        return sharedPreferences.getInt(KEY_PROFILE_OPEN_COUNTER, 0);
    }

    public void incrementProfileOpenCounter() {
        final int profileOpenCounter = getProfileOpenCounter();
        // Read-then-write: apply updates the in-memory preferences at once and saves to disk
        // asynchronously, so the next getProfileOpenCounter already sees the new value.
        sharedPreferences.edit().putInt(KEY_PROFILE_OPEN_COUNTER, profileOpenCounter + 1).apply();
    }

    public void startModal(final Activity activity,
                           final InviteFriendsPresenter.SourceContext sourceContext,
                           final InviteFriendsActivity.InviteLabel inviteLabel) {
        activity.startActivity(
                InviteFriendsActivity.getInviteFriendsIntent(activity, sourceContext, inviteLabel));
        // The flag records the launch only, not whether the user finished or dismissed the screen.
        markModalAsOpened();
    }

    public void markModalAsOpened() {
        sharedPreferences.edit().putBoolean(KEY_MODAL_OPENED, true).apply();
    }
}
