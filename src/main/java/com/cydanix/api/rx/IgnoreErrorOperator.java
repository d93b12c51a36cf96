package com.cydanix.api.rx;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes items and completion on, and drops an error instead of passing it to the subscriber.
 */
public final class IgnoreErrorOperator<T> implements Observable.Operator<T, T> {

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        // Passing child to the super constructor shares its subscription, so unsubscribing the
        // child also unsubscribes upstream.
        return new Subscriber<T>(child) {
            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            // After an error the child gets no terminal event at all.
            @Override
            public void onError(Throwable e) {
                // ignored
            }

            @Override
            public void onNext(T t) {
                child.onNext(t);
            }
        };
    }
}
