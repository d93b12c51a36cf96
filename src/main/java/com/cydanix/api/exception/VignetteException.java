/*
 * Checked exception that adds no state; its constructors only hand the message and cause to
 * Exception.
 */
package com.cydanix.api.exception;

public class VignetteException extends Exception {
    public VignetteException(String message) {
        super(message);
    }

    public VignetteException(String message, Throwable cause) {
        super(message, cause);
    }

    public VignetteException(Throwable cause) {
        super(cause);
    }
}
