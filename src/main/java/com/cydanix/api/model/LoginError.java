/*
 * Describes one login error: a description and the name of the field it concerns.
 */
package com.cydanix.api.model;

public class LoginError {
    private final String description;
    private final Additional additional;
    private final String field;


    public LoginError(String field, String description) {
        this.field = field;
        this.description = description;
        additional = null;
    }


    public String getDescription() {
        return description;
    }


    /**
     * A field name inside the nested additional object wins over the top-level field; the
     * constructor sets additional to null, so only deserialized errors can carry one.
     */
    public String getField() {
        if (additional != null && additional.field != null) {
            return additional.field;
        }

        return field;
    }


    private static class Additional {
        private String field;


        public Additional(String field) {
            this.field = field;
        }
    }
}
