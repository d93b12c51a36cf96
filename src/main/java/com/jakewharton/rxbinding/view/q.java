/*
 * Emits a null item on each global layout pass of the view's tree until unsubscribed. The layout
 * listener is added on subscribe and removed on main-thread unsubscription.
 */
package com.jakewharton.rxbinding.view;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jakewharton.rxbinding.internal.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class q implements Observable.OnSubscribe<Void> {
    final View view;

    q(View view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        Preconditions.checkUiThread();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skips layout passes that land after unsubscription but before the listener is
                // removed.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
              // removeOnGlobalLayoutListener exists only from API 16, so older devices fall back
              // to the deprecated method, which has the same effect.
              if (Build.VERSION.SDK_INT >= 16) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
              } else {
                //noinspection deprecation
                view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
              }
            }
        });
    }
}
