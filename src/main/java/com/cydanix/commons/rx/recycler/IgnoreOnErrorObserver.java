package com.cydanix.commons.rx.recycler;

import rx.Observer;

/**
 * An Observer for fire-and-forget calls: errors and completion are ignored, only onNext is given.
 */
public abstract class IgnoreOnErrorObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    /**
     * Errors end the stream silently, and subclasses never see the failure.
     */
    @Override
    public void onError(Throwable e) {
    }
}
