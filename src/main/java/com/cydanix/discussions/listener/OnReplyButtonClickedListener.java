/*
 * Callback fired when a reply button is tapped; it gets the site, post and thread ids and the post
 * creator's title.
 */
package com.cydanix.discussions.listener;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface OnReplyButtonClickedListener {

    void onReplyButtonClicked(@NotNull Context context,
                              @NotNull String siteId,
                              @NotNull String postId,
                              @NotNull String postCreatorTitle,
                              @NotNull String threadId);
}
