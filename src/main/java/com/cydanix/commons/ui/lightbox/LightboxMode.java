package com.cydanix.commons.ui.lightbox;

/**
 * Whether the lightbox shows the image's uploader, date and article under it.
 */
public enum LightboxMode {
    METADATA,
    NO_METADATA
}
