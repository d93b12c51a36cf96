package com.cydanix.api;

import rx.Subscriber;

/**
 * {@link Subscriber} that ignores every event; subclasses override only what they need.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * Completion is dropped; override this to react when the stream ends.
     */
    @Override
    public void onCompleted() {
    }

    /**
     * Errors are swallowed here, so a subclass that needs them must override this.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
