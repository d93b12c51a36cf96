/*
 * Callback fired when a post item is tapped; it gets the site, post and thread ids and the place
 * it came from.
 */
package com.cydanix.discussions.listener;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnPostItemClickedListener {

    void onPostItemClicked(@NotNull Context context,
                           @NotNull String siteId,
                           @NotNull String postId,
                           @NotNull String threadId,
                           @Nullable String originPlace);
}
