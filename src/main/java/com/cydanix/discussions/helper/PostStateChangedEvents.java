/*
 * Event types that name which post items to rebind: RebindPostEvent carries one post id, and
 * RebindAllPostsEvent always returns null.
 */
package com.cydanix.discussions.helper;

import org.jetbrains.annotations.Nullable;

public class PostStateChangedEvents {
    /**
     * The class only groups the nested types and is never instantiated.
     */
    private PostStateChangedEvents() {
    }

    public interface PostStateEvent {
        @Nullable
        String getPostId();
    }

    public static class RebindAllPostsEvent implements PostStateEvent {
        @Override
        @Nullable
        public String getPostId() {
            return null;
        }
    }

    public static class RebindPostEvent implements PostStateEvent {
        private final String postId;

        public RebindPostEvent(String postId) {
            this.postId = postId;
        }

        @Override
        @Nullable
        public String getPostId() {
            return postId;
        }
    }
}
