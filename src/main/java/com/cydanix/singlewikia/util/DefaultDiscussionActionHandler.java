/*
 * Handles a tap on a user in discussions by opening this app's UserProfileActivity, passing the
 * id, name, avatar, profile and page URLs and the optional badge into the intent built by
 * getProfileIntent, and starting it from the given context.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;

import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.singlewikia.ui.profile.UserProfileActivity;

import javax.annotation.Nullable;

public class DefaultDiscussionActionHandler extends DiscussionActionHandler {

    @Override
    public void onUserProfileClicked(Context context, String username, String avatarUrl, String profileUrl, String userId, String url, @Nullable PostCreator.Badge badge) {
        context.startActivity(UserProfileActivity.getProfileIntent(context, userId, username, avatarUrl, profileUrl, url, badge));
    }
}
