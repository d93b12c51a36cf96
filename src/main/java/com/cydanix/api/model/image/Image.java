/*
 * Base of images with a known size; each subclass says where its image lives through getUriString.
 */
package com.cydanix.api.model.image;

import java.io.Serializable;

/**
 * An image of known size, wherever it lives.
 */
public abstract class Image implements Serializable {
    private final int width;
    private final int height;

    protected Image(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract String getUriString();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass() rather than instanceof, so images of different subclasses are never equal
        // even at the same size; the URI string takes no part in equality.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Image that = (Image) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
