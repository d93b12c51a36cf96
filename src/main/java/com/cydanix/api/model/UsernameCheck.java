/*
 * Reads a login-style response to tell whether a username is free and, if not, which message the
 * server gave for the username field.
 */
package com.cydanix.api.model;

import com.cydanix.api.response.BaseLoginResponse;

public class UsernameCheck extends BaseLoginResponse {

    private static final String KEY_USERNAME = "username";

    public boolean isAvailable() {
        return isSuccess();
    }

    /**
     * Returns the description of the first error whose field is "username", or an empty string
     * when there are no errors or none name that field.
     */
    public String getErrorDescription() {
        if (hasErrors()) {
            for (LoginError e : getErrors()) {
                if (KEY_USERNAME.equals(e.getField())) {
                    return e.getDescription();
                }
            }
        }
        return "";
    }
}
