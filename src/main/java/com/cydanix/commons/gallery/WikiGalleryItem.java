/*
 * Holds one gallery image's path and MIME type, both fixed at construction, plus a selected flag
 * that starts false and changes only through setSelected.
 */
package com.cydanix.commons.gallery;

/**
 * An image of the device's gallery.
 */
public class WikiGalleryItem {

    private final String imagePath;
    private final String mimeType;
    private boolean selected;

    public WikiGalleryItem(String imagePath, String mimeType) {
        this.imagePath = imagePath;
        this.mimeType = mimeType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
