package com.jakewharton.rxbinding.view;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jakewharton.rxbinding.internal.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import rx.functions.Func0;

final class r implements Observable.OnSubscribe<Void> {

    final View view;
    final Func0<Boolean> cnh;

    r(View view, Func0<Boolean> proceedDrawingPass) {
        this.view = view;
        this.cnh = proceedDrawingPass;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        Preconditions.checkUiThread();
        final ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                    return cnh.call();
                }
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            }
        });
    }
}
