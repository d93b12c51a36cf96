/*
 * Fans each reported error out to every registered Logger in the order they were registered. A
 * lazily created shared instance comes from get(), registerLogger adds sinks, and clear drops them
 * all.
 */
package com.cydanix.tracker.logger;

import java.util.ArrayList;
import java.util.List;

public class ErrorLogger {

    private static ErrorLogger instance;

    /**
     * This is synchronized so that concurrent first calls create only one instance. The public
     * constructor still allows separate instances to be created.
     */
    public static synchronized ErrorLogger get() {
        if (instance == null) {
            instance = new ErrorLogger();
        }

        return instance;
    }

    private final List<Logger> loggers;

    public ErrorLogger() {
        loggers = new ArrayList<>();
    }

    public void registerLogger(Logger logger) {
        loggers.add(logger);
    }

    public void clear() {
        loggers.clear();
    }

    public void log(String tag, String msg, Throwable e) {
        for (Logger logger : loggers) {
            logger.log(tag, msg, e);
        }
    }

    public void log(String tag, Throwable e) {
        // The message may be null when the throwable carries none, and it is passed on unchanged.
        String msg = e.getMessage();
        for (Logger logger : loggers) {
            logger.log(tag, msg, e);
        }
    }
}
