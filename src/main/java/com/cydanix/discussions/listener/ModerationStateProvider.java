/*
 * Looks up the moderation state of a given post.
 */
package com.cydanix.discussions.listener;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.discussions.helper.ModerationStateManager;

public interface ModerationStateProvider {

    ModerationStateManager.ModerationState getModerationState(Post post);
}
