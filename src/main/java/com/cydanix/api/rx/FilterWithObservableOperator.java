/*
 * Rx operator that forwards an item only when the predicate, given that item and the first value
 * of a second observable, returns true.
 */
package com.cydanix.api.rx;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func2;

public final class FilterWithObservableOperator<T, U> implements Observable.Operator<T, T> {
	private final Observable<U> observable;
	final Func2<? super T, U, Boolean> predicate;

	public FilterWithObservableOperator(Observable<U> observable, Func2<T, U, Boolean> predicate) {
		this.observable = observable;
		this.predicate = predicate;
	}

	@Override
	public Subscriber<? super T> call(final Subscriber<? super T> child) {
		// Passing child shares its subscription list, so unsubscribing the child also unsubscribes
		// this subscriber.
		return new Subscriber<T>(child) {
			@Override
			public void onCompleted() {
				child.onCompleted();
			}

			@Override
			public void onError(Throwable e) {
				child.onError(e);
			}

			@Override
			public void onNext(T t) {
				try {
					// Subscribes to the second observable again for each item and blocks this
					// thread until it emits.
					if ((boolean) predicate.call(t, observable.toBlocking().first())) {
						child.onNext(t);
					} else {
						// A dropped item requests one replacement, so downstream still receives as
						// many items as it asked for.
						request(1);
					}
				} catch (Exception e) {
					Exceptions.throwOrReport(e, child, t);
				}
			}
		};
	}
}
