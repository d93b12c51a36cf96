/*
 * Extends editable post content with a non-null downscaled LocalImage by copying every field of an
 * existing EditablePostContent into the superclass constructor.
 */
package com.cydanix.discussions.java.data;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.image.LocalImage;

import org.jetbrains.annotations.NotNull;

/**
 * Editable post content along with its downscaled image.
 */
public class EditablePostContentWithResizedImage extends EditablePostContent {

    @NotNull
    private final LocalImage resizedImage;

    public EditablePostContentWithResizedImage(@NotNull EditablePostContent editablePostContent, @NotNull LocalImage resizedImage) {
        // Title and content arrive already trimmed, so the superclass normalization leaves them
        // unchanged; the resized image takes no part in the inherited equals and hashCode.
        super(editablePostContent.category, editablePostContent.getTitle(), editablePostContent.getContent(),
                editablePostContent.getOpenGraph(), editablePostContent.getImage(), editablePostContent.getUserPermissions());
        this.resizedImage = Preconditions.checkNotNull(resizedImage);
    }

    @NotNull
    public LocalImage getResizedImage() {
        return resizedImage;
    }
}
