/*
 * Carries the changes for editing a thread: a required title and forum id, plus an optional body,
 * link preview and image.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.opengraph.OpenGraph;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A model used to edit existing threads */
public class EditThread {

    private final String title;
    private final String body;
    private final String forumId;

    private final OpenGraph openGraph;

    private final ContentImage[] contentImages;

    public EditThread(@NotNull String title, @Nullable String body, @NotNull String forumId, @Nullable OpenGraph openGraph, @Nullable ContentImage contentImage) {
        // Guava's checkNotNull throws NullPointerException for a null title or forum id, so a
        // thread edit can never be built without them.
        this.title = Preconditions.checkNotNull(title);
        this.body = body;
        this.forumId = Preconditions.checkNotNull(forumId);
        this.openGraph = openGraph;
        // Wraps one image in a one-element array, or leaves the field null when there is no image.
        this.contentImages = contentImage != null ? new ContentImage[]{contentImage} : null;
    }
}
