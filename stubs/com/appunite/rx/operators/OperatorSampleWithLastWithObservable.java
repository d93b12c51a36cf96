// Stand-in for com.appunite.rx.operators.OperatorSampleWithLastWithObservable (rx-android-utils, not served by any
// Maven registry): each time the sampler emits, emits the latest value of the source (again if it did not change).
package com.appunite.rx.operators;

import rx.Observable;
import rx.Subscriber;
import rx.observers.SerializedSubscriber;

public final class OperatorSampleWithLastWithObservable<T, U> implements Observable.Operator<T, T> {

    private static final Object EMPTY = new Object();

    private final Observable<U> sampler;

    public OperatorSampleWithLastWithObservable(Observable<U> sampler) {
        this.sampler = sampler;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> child) {
        final SerializedSubscriber<T> s = new SerializedSubscriber<T>(child);
        final Object[] last = {EMPTY};

        final Subscriber<U> samplerSubscriber = new Subscriber<U>() {
            @Override
            public void onNext(U t) {
                Object value;
                synchronized (last) {
                    value = last[0];
                }
                if (value != EMPTY) {
                    @SuppressWarnings("unchecked")
                    T v = (T) value;
                    s.onNext(v);
                }
            }

            @Override
            public void onError(Throwable e) {
                s.onError(e);
                unsubscribe();
            }

            @Override
            public void onCompleted() {
                s.onCompleted();
                unsubscribe();
            }
        };

        Subscriber<T> result = new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                synchronized (last) {
                    last[0] = t;
                }
            }

            @Override
            public void onError(Throwable e) {
                s.onError(e);
                unsubscribe();
            }

            @Override
            public void onCompleted() {
                s.onCompleted();
                unsubscribe();
            }
        };

        child.add(samplerSubscriber);
        child.add(result);
        sampler.unsafeSubscribe(samplerSubscriber);
        return result;
    }
}
