/*
 * Checked exception for authorization failures; each constructor hands its message, cause or both
 * unchanged to Exception.
 */
package com.cydanix.api.exception;

public class AuthorizationException extends Exception {
    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthorizationException(Throwable cause) {
        super(cause);
    }
}
