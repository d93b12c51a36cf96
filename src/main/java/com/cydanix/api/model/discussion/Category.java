/*
 * Immutable, serializable discussion category compared by value over both its id and its name.
 */
package com.cydanix.api.model.discussion;

import com.google.common.base.Objects;

import java.io.Serializable;

import javax.annotation.Nonnull;

/**
 * A discussion category (a forum of the site).
 */
public class Category implements Serializable {
    @Nonnull
    private final String id;
    private final String name;

    public Category(@Nonnull String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Nonnull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }
        Category that = (Category) o;
        // Two categories with the same id but different names are not equal; both fields also feed
        // hashCode.
        return Objects.equal(id, that.id) && Objects.equal(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id, name);
    }

    @Override
    public String toString() {
        // Debug text, e.g. Category{id='2', name='General'}.
        return "Category{id='" + id + "', name='" + name + "'}";
    }
}
