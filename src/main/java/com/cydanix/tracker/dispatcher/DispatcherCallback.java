/*
 * Receives the outcome of one dispatch attempt: success, or the failure's exception.
 */
package com.cydanix.tracker.dispatcher;

public interface DispatcherCallback {

    void onSuccess();

    void onError(Exception e);
}
