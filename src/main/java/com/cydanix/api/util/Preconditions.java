package com.cydanix.api.util;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * Argument checks beside Guava's: a value must be neither null nor empty.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @return the given string
     * @throws IllegalArgumentException if it is null or empty
     */
    public static String checkNotEmpty(@Nullable String value) {
        // Only emptiness is checked, so a string of spaces passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("String must not be null or empty");
        }
        return value;
    }

    /**
     * @return the given collection
     * @throws IllegalArgumentException if it is null or empty
     */
    public static <T extends Collection<?>> T checkNotEmpty(@Nullable T collection) {
        // Returns the argument with its own type, so the check can sit inside an assignment.
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException("Collection must not be null or empty");
        }
        return collection;
    }
}
