/*
 * Single-method sink that ErrorLogger forwards each reported error to.
 */
package com.cydanix.tracker.logger;

public interface Logger {

    void log(String tag, String msg, Throwable e);
}
