package com.cydanix.singlewikia.util;

import java.util.regex.Matcher;

/**
 * Utility class for handling {@link Matcher} use cases.
 */
public class PatternUtil {

    private PatternUtil() {
        // utility class prevented from instantiating
    }

    /**
     * Checks a matcher for a match, throwing an {@link IllegalArgumentException} if a match
     * is not found.
     * @param matcher the {@link Matcher} instance to check with {@link Matcher#matches()}
     * @return the same matcher, after a successful match
     * @throws IllegalArgumentException if no match was found
     */
    public static Matcher checkMatcher(Matcher matcher) {
        // matches() requires the whole input to match, not just a part, and leaves the groups
        // readable on the returned matcher.
        if(!matcher.matches()) {
            throw new IllegalArgumentException("Provided input does not match matcher");
        }
        return matcher;
    }
}
