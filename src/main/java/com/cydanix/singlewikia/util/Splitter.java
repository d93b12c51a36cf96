package com.cydanix.singlewikia.util;

import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Utility class for splitting delimited strings.
 */
public class Splitter {

    private Splitter() {
        // Utility classes cannot be instantiated.
    }

    /**
     * Splits a comma delimited String into a Set of ints using {@link com.google.common.base.Splitter}.
     * @param stringToSplit a nullable String to be split. If this String is {@code null} an empty set
     * is returned; elements that can't be parsed as ints are skipped.
     * @return A Set of {@link Integer}s created from the incoming {@link String}.
     */
    public static Set<Integer> splitStringToIntSet(@Nullable String stringToSplit) {
        if (stringToSplit == null) {
            // Immutable like the built set, so no caller can add to either result.
            return Collections.emptySet();
        }

        ImmutableSet.Builder<Integer> setBuilder = ImmutableSet.builder();
        com.google.common.base.Splitter splitter = com.google.common.base.Splitter.on(',');
        // Segments are not trimmed, so " 2" fails to parse and is dropped, as are empty segments.
        // Example: "1,2,x,2" gives {1, 2}; duplicates collapse and first-seen order is kept.
        for (String possibleElement : splitter.split(stringToSplit)) {
            try {
                int number = Integer.parseInt(possibleElement);
                setBuilder.add(number);
            } catch (NumberFormatException ignore) {
                // For lenience's sake, if we come across Strings that can't be parsed
                // into an int, we should just ignore them.
            }
        }
        return setBuilder.build();
    }
}
