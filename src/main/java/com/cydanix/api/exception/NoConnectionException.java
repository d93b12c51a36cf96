package com.cydanix.api.exception;

/**
 * Exception thrown when there is no internet connection.
 */
public class NoConnectionException extends Exception {
    /**
     * The no-argument form leaves getMessage() returning null.
     */
    public NoConnectionException() {
    }

    public NoConnectionException(String message) {
        super(message);
    }

    /**
     * Keeps the cause so the original stack trace still shows up in logs.
     */
    public NoConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
