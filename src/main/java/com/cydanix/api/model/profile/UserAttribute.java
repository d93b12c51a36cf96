/*
 * Immutable name and value pair for one attribute of a user's profile, as read from the
 * user-attribute endpoint.
 */
package com.cydanix.api.model.profile;

/**
 * One property of {@code /user-attribute/user/{id}}: {@code {name,value}}.
 */
public class UserAttribute {
    private final String name;
    private final String value;

    public UserAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
