/*
 * Adapts a Callable into a Runnable for an Executor and reports the outcome to a
 * DispatcherCallback: onSuccess after call() returns, or onError with any Exception it throws.
 */
package com.cydanix.tracker.dispatcher;

import java.util.concurrent.Callable;

public class DispatchTaskWrapper implements Runnable {

    private Callable mTask;
    private DispatcherCallback mCallback;

    public DispatchTaskWrapper(Callable<Void> task, DispatcherCallback callback) {
        mTask = task;
        mCallback = callback;
    }

    @Override
    public void run() {
        try {
            mTask.call();
            mCallback.onSuccess();
        } catch (Exception ex) {
            mCallback.onError(ex);
        }

    }
}
