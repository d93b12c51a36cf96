/*
 * Checked exception built from either a message string or a wrapped cause.
 */
package com.cydanix.commons.exception;

public class ServerResponseException extends Exception {

    public ServerResponseException(String message) {
        super(message);
    }

    public ServerResponseException(Exception e) {
        super(e);
    }
}
