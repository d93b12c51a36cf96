/*
 * Emits a null item each time the view tree is about to draw, for as long as the subscriber stays
 * subscribed. The draw listener is added on subscribe and removed on main-thread unsubscription,
 * and OnDrawListener requires API 16.
 */
package com.jakewharton.rxbinding.view;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jakewharton.rxbinding.internal.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

@TargetApi(16)
final class p implements Observable.OnSubscribe<Void> {
    final View view;

    p(View view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        Preconditions.checkUiThread();
        final ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // A draw can still arrive between unsubscription and listener removal, so nothing
                // is emitted then.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            }
        };
        view.getViewTreeObserver().addOnDrawListener(listener);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.getViewTreeObserver().removeOnDrawListener(listener);
            }
        });
    }
}
