/*
 * Carries the data for submitting a new post in an existing thread: the site, thread and creator
 * ids, plus an optional body, link preview and image. Only the site id can be read through a
 * getter here.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A model used to submit new posts. */
public class NewPost {

    private final String siteId;
    private final String threadId;
    private final String body;
    private final String creatorId;
    private final OpenGraph openGraph;
    private final ContentImage[] contentImages;

    public NewPost(@NotNull String siteId, @NotNull String threadId, @Nullable String body, @NotNull String creatorId, @Nullable OpenGraph openGraph, @Nullable ContentImage contentImage) {
        // The three ids pass through checkNotEmpty before they are stored, while body, link
        // preview and image are taken as given.
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.threadId = Preconditions.checkNotEmpty(threadId);
        this.body = body;
        this.creatorId = Preconditions.checkNotEmpty(creatorId);
        this.openGraph = openGraph;
        // One image becomes a one-element array, and no image leaves the field null.
        this.contentImages = contentImage != null ? new ContentImage[]{contentImage} : null;
    }

    public String getSiteId() {
        return siteId;
    }
}
