/*
 * Callback for opening a user profile, given the user's identity, images and an optional badge.
 */
package com.cydanix.discussions.listener;

import android.content.Context;

import com.cydanix.api.model.discussion.PostCreator;

import javax.annotation.Nullable;

public interface OnUserProfileClickedListener {

    void onUserProfileClicked(Context context, String userName, String wordmarkUrl, String userId, String posterName,
                              String avatarUrl, @Nullable PostCreator.Badge badge);
}
