/*
 * Checked exception with no extra state; its constructors forward a message, a cause or both
 * straight to Exception.
 */
package com.cydanix.api.exception;

public class ParseResponseException extends Exception {

    public ParseResponseException(String message) {
        super(message);
    }

    public ParseResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParseResponseException(Throwable cause) {
        super(cause);
    }
}
