/*
 * Builds a discussion thread and a reply with fixed ids shared by the tests: site "77", thread "5"
 * whose first post is "50", and category "11". Moderation flags and user actions all start false,
 * and permissions are the builder's defaults.
 */
package com.cydanix.discussions;

import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContent;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostModerationState;
import com.cydanix.api.model.discussion.PostPermissionsBuilder;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.discussion.ThreadContent;
import com.cydanix.api.model.discussion.UserActions;

/** Posts of thread 5 (first post 50) of site 77, as loaded at time 1 (older than any state change). */
public final class TestPosts {
    private TestPosts() {
    }

    public static Thread thread(int upvotes) {
        // The upvote count is the only field that varies, so tests can check it moving from a
        // known base.
        return new Thread("77", "5", "50", 0, new PostCreator("1", "Ann", null, null), 2,
                new Category("11", "General"), new ThreadContent("T", "Body", null, null),
                new PostModerationState(false, false, false), new UserActions(false, false, false),
                new PostPermissionsBuilder().build(), upvotes, null, 1);
    }

    public static Post reply(String postId) {
        // Any post id can be given; the reply shares the thread's site, category and thread ids.
        return new Post("77", "11", "5", postId, 0, new PostCreator("2", "Bob", null, null),
                new PostContent("Reply", null, null), new PostModerationState(false, false, false),
                new UserActions(false, false, false), new PostPermissionsBuilder().build(), 0, null, 1);
    }
}
