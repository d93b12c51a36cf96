/*
 * Returns request objects for discussion operations and sends nothing itself: each method packs
 * its arguments into a model object where one exists and wraps it in the matching request type. It
 * keeps no state, so one instance can serve any number of calls, and the nullable parameters pass
 * through unchanged.
 */
package com.cydanix.api.provider;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.EditThread;
import com.cydanix.api.model.discussion.NewPost;
import com.cydanix.api.model.discussion.NewThread;
import com.cydanix.api.model.discussion.ThreadSource;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.model.permissions.PermissionsScope;
import com.cydanix.api.request.UserPermissionsRequest;
import com.cydanix.api.request.discussion.EditPostRequest;
import com.cydanix.api.request.discussion.EditThreadRequest;
import com.cydanix.api.request.discussion.NewPostRequest;
import com.cydanix.api.request.discussion.NewThreadRequest;
import com.cydanix.api.request.discussion.PostImageRequest;
import com.cydanix.api.request.opengraph.OpenGraphRequest;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiscussionRequestsProvider {

    public NewThreadRequest createNewThread(@NotNull String siteId, @NotNull String forumId, @NotNull String userId, @NotNull String title,
                                            @Nullable String body, @Nullable OpenGraph openGraph, @Nullable ContentImage image,
                                            @Nullable ThreadSource source) {
        // siteId goes into both the thread payload and the request, while forumId reaches only the
        // request.
        NewThread newThread = new NewThread(siteId, title, body, userId, openGraph, image, source);
        return new NewThreadRequest(siteId, forumId, newThread);
    }

    public NewPostRequest addNewReply(@NotNull String siteId, @NotNull String threadId, @NotNull String userId, @Nullable String body,
                                      @Nullable OpenGraph openGraph, @Nullable ContentImage image) {
        // Unlike createNewThread, siteId and threadId travel only inside the post payload; the
        // request gets no separate ids.
        NewPost newPost = new NewPost(siteId, threadId, body, userId, openGraph, image);
        return new NewPostRequest(newPost);
    }

    public EditThreadRequest editThread(@NotNull String siteId, @NotNull String threadId, @NotNull String userId, @NotNull String title,
                                        @Nullable String body, @Nullable OpenGraph openGraph, @Nullable ContentImage image) {
        // The payload carries no siteId or threadId; those go on the request only.
        EditThread editThread = new EditThread(title, body, userId, openGraph, image);
        return new EditThreadRequest(siteId, threadId, editThread);
    }

    public EditPostRequest editReply(@NotNull String siteId, @NotNull String postId, @Nullable String body,
                                     @Nullable OpenGraph openGraph, @Nullable ContentImage image) {
        // No userId is taken here; the third argument is passed as null.
        return new EditPostRequest(siteId, postId, null, body, openGraph, image);
    }

    public OpenGraphRequest getOpenGraph(@NotNull String url) {
        return new OpenGraphRequest(url);
    }

    public UserPermissionsRequest getUserPermissions(@NotNull String siteId, @NotNull String userId) {
        // Always asks for the discussions scope, whatever the caller needs.
        return new UserPermissionsRequest(siteId, userId, PermissionsScope.DISCUSSIONS);
    }

    public PostImageRequest getPostImage(@NotNull File file, @NotNull final String siteId, @NotNull final String userId) {
        return new PostImageRequest(file, siteId, userId);
    }
}
