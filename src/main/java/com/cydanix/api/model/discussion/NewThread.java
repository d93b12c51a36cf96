/*
 * Carries the data for submitting a new thread: the site and creator ids, an optional title, body,
 * link preview and image, and the source the thread comes from.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.util.Preconditions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A model used to submit new threads. */
public class NewThread {

    private final String siteId;
    private final String title;
    private final String body;
    private final String creatorId;
    private final OpenGraph openGraph;
    private final ContentImage[] contentImages;

    private final ThreadSource source;

    public NewThread(@NotNull String siteId,
            @Nullable String title,
            @Nullable String body,
            @NotNull String creatorId,
            @Nullable OpenGraph openGraph,
            @Nullable ContentImage contentImage,
            @Nullable ThreadSource source) {
        // The site and creator ids pass through checkNotEmpty. Title and body may be null, unlike
        // editing a thread, where the title is checked for null.
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.title = title;
        this.body = body;
        this.creatorId = Preconditions.checkNotEmpty(creatorId);
        this.openGraph = openGraph;
        this.contentImages = contentImage != null ? new ContentImage[]{contentImage} : null;
        // A null source falls back to ThreadSource.DISCUSSIONS, so the stored source is never
        // null.
        this.source = source == null ? ThreadSource.DISCUSSIONS : source;
    }
}
