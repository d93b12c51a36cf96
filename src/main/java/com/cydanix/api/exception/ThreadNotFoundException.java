/*
 * Checked exception type whose three constructors pass a message, a cause or both unchanged to
 * Exception.
 */
package com.cydanix.api.exception;

public class ThreadNotFoundException extends Exception {

    public ThreadNotFoundException(String message) {
        super(message);
    }

    public ThreadNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public ThreadNotFoundException(Throwable cause) {
        super(cause);
    }
}
