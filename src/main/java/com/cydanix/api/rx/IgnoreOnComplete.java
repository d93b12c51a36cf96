package com.cydanix.api.rx;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes items and errors on, but not completion, so that a subject it feeds stays open.
 */
public final class IgnoreOnComplete<T> implements Observable.Operator<T, T> {

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        // Passing child to the super constructor shares its subscription, so unsubscribing the
        // child also unsubscribes upstream.
        return new Subscriber<T>(child) {
            // The child ends only on an error or when it unsubscribes.
            @Override
            public void onCompleted() {
                // ignored
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onNext(T t) {
                child.onNext(t);
            }
        };
    }
}
