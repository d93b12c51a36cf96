/*
 * Turns touch events on a view into an Observable stream. Each subscription installs a touch
 * listener that forwards only the events passing the filter, and unsubscribing clears the view's
 * touch listener on the main thread.
 */
package com.jakewharton.rxbinding.view;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.jakewharton.rxbinding.internal.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import rx.functions.Func1;

final class o implements Observable.OnSubscribe<MotionEvent> {

    final View view;
    final Func1<? super MotionEvent, Boolean> cmb;

    o(View view, Func1<? super MotionEvent, Boolean> touchFilter) {
        this.view = view;
        this.cmb = touchFilter;
    }

    @Override
    public void call(final Subscriber<? super MotionEvent> subscriber) {
        // Subscribing must happen on the UI thread because it changes the view's listener.
        Preconditions.checkUiThread();
        final View.OnTouchListener l = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @NonNull MotionEvent event) {
                // A matching event is consumed (true) even after the subscriber has unsubscribed.
                // Filtered-out events return false so the view still handles them normally.
                if (cmb.call(event)) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(event);
                    }
                    return true;
                }
                return false;
            }
        };
        // setOnTouchListener replaces any earlier listener, so a second subscription displaces the
        // first, and either unsubscription clears whichever listener is current.
        view.setOnTouchListener(l);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.setOnTouchListener(null);
            }
        });
    }
}
