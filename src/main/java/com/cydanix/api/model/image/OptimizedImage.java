/*
 * Wraps a URI string exactly as given, with width and height held by the superclass. Nothing here
 * checks the URI, so null is accepted, and Objects.equal and Objects.hashCode both handle it.
 */
package com.cydanix.api.model.image;

import com.google.common.base.Objects;

public class OptimizedImage extends Image {

    private final String uri;

    public OptimizedImage(String uri, int width, int height) {
        super(width, height);
        this.uri = uri;
    }

    @Override
    public String getUriString() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        OptimizedImage that = (OptimizedImage) o;
        return Objects.equal(this.uri, that.uri);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), uri);
    }
}
