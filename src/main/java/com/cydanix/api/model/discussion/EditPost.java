/*
 * Carries the new title, body, link preview and optional image used to edit a post. The fields are
 * set once and have no getters here.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;

import org.jetbrains.annotations.Nullable;

/** A model used to edit existing posts */
public class EditPost {

    private final String title;

    @Nullable
    private final String body;

    @Nullable
    private final OpenGraph openGraph;

    private final ContentImage[] contentImages;

    public EditPost(@Nullable String title, @Nullable String body, @Nullable OpenGraph openGraph, @Nullable ContentImage contentImage) {
        this.title = title;
        this.body = body;
        this.openGraph = openGraph;
        // A single image becomes a one-element array, and no image leaves the array null rather
        // than empty.
        this.contentImages = contentImage != null ? new ContentImage[]{contentImage} : null;
    }
}
