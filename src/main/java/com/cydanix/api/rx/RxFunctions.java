/*
 * Static factory of RxJava 1 helpers: Func1 predicates and converters for filter and map steps, a
 * Transformer and a Func1 that strip out or null out failed BaseResponse values, a fallback for
 * onErrorResumeNext, and a debounce that lets the first item straight through. Every factory
 * builds a new anonymous instance. subjectHasValue is the only one that reads changing state, the
 * subject's current value, at the time it is invoked.
 */
package com.cydanix.api.rx;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.cydanix.api.response.BaseResponse;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.exceptions.OnErrorFailedException;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class RxFunctions {

	/**
	 * Static methods only; the private constructor blocks instances.
	 */
	private RxFunctions() {
	}

	/**
	 * Returns observable that passes first item and then waits for 500 ms without items to trigger another event.
	 */
	public static <T> Observable<T> debounceAfterFirstItem(Observable<T> observable) {
		return debounceAfterFirstItem(observable, 500, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns observable that passes first item and then waits for given time without items to trigger next event.
	 */
	public static <T> Observable<T> debounceAfterFirstItem(Observable<T> observable, final long duration, final TimeUnit timeUnit ) {
		// publish shares one source subscription between both branches: first() emits item one at
		// once, and skip(1).debounce emits a later item only after a quiet period. With items at
		// 0, 100 and 200 ms and a 500 ms window, the item at 0 goes out immediately, 100 is
		// replaced by 200, and 200 goes out at 700 ms.
		return observable.publish(new Func1<Observable<T>, Observable<T>>() {
			@Override
			public Observable<T> call(Observable<T> shared) {
				return Observable.merge(
						shared.first(),
						shared.skip(1).debounce(duration, timeUnit));
			}
		});
	}

	public static Func1<Integer, String> convertIntegerToString() {
		return new Func1<Integer, String>() {
			@Override
			public String call(Integer integer) {
				// A null Integer selects String.valueOf(Object) and yields the text "null", not a
				// null reference.
				return String.valueOf(integer);
			}
		};
	}

	public static Func1<CharSequence, String> convertCharSequenceToString() {
		return new Func1<CharSequence, String>() {
			@Override
			public String call(CharSequence s) {
				// Null-safe, unlike charSeqToString below, which throws NullPointerException on
				// null.
				return s == null ? null : s.toString();
			}
		};
	}

	public static <T> Func1<T, Boolean> isInstance(final Class cls) {
		return new Func1<T, Boolean>() {
			@Override
			public Boolean call(T o) {
				// True for the class and its subclasses, and always false for a null item.
				return cls.isInstance(o);
			}
		};
	}

	public static <T> Func1<T, Boolean> isNotNull() {
		return new Func1<T, Boolean>() {
			@Override
			public Boolean call(T toCheck) {
				return toCheck != null;
			}
		};
	}

	public static <T> Func1<T, Boolean> isNull() {
		return new Func1<T, Boolean>() {
			@Override
			public Boolean call(T toCheck) {
				return toCheck == null;
			}
		};
	}

	public static Func1<String, Boolean> isEmpty() {
		return new Func1<String, Boolean>() {
			@Override
			public Boolean call(String toCheck) {
				// Null and the empty string count as empty, but a string of spaces does not, so
				// combine this with trim() when needed.
				return Strings.isNullOrEmpty(toCheck);
			}
		};
	}

	public static Func1<String, Boolean> isNotEmpty() {
		return new Func1<String, Boolean>() {
			@Override
			public Boolean call(String s) {
				return !Strings.isNullOrEmpty(s);
			}
		};
	}

	public static <T, U> Func1<T, Boolean> subjectHasValue(final BehaviorSubject<U> behaviorSubject, final U value) {
		return new Func1<T, Boolean>() {
			@Override
			public Boolean call(T t) {
				// Ignores the item and checks the subject's value at call time, not at creation; a
				// subject with no value yet reads as null, which matches only a null target.
				U currentValue = behaviorSubject.getValue();
				return Objects.equal(value, currentValue);
			}
		};
	}

	public static Func1<String, String> trim() {
		return new Func1<String, String>() {
			@Override
			public String call(String string) {
				// Null becomes an empty string, and "  a b " becomes "a b".
				return Strings.nullToEmpty(string).trim();
			}
		};
	}

	public static Func1<String, Boolean> isNotNullOrEmpty() {
		return new Func1<String, Boolean>() {
			@Override
			public Boolean call(String string) {
				// Same test as isNotEmpty; the two can be used interchangeably.
				return ! Strings.isNullOrEmpty(string);
			}
		};
	}

	public static Func1<String, Boolean> isNullOrEmpty() {
		return new Func1<String, Boolean>() {
			@Override
			public Boolean call(String string) {
				return Strings.isNullOrEmpty(string);
			}
		};
	}

	public static Func1<CharSequence, String> charSeqToString() {
		return new Func1<CharSequence, String>() {
			@Override
			public String call(CharSequence charSequence) {
				// Throws NullPointerException on a null item.
				return charSequence.toString();
			}
		};
	}

	public static <T> Func1<Object, T> toNull() {
		return new Func1<Object, T>() {
			@Override
			public T call(Object o) {
				return null;
			}
		};
	}

	public static Func1<Object, Boolean> toTrue() {
		return new Func1<Object, Boolean>() {
			@Override
			public Boolean call(Object o) {
				return true;
			}
		};
	}

	public static Func1<Object, Boolean> toFalse() {
		return new Func1<Object, Boolean>() {
			@Override
			public Boolean call(Object o) {
				return false;
			}
		};
	}

	public static Func1<Object, Void> toVoid() {
		return new Func1<Object, Void>() {
			@Override
			public Void call(Object o) {
				// Maps every item to null, turning the stream into an Observable<Void>.
				return null;
			}
		};
	}

	public static Func1<Integer, Boolean> greaterThan(final int number) {
		return new Func1<Integer, Boolean>() {
			@Override
			public Boolean call(Integer i) {
				// Unboxing throws NullPointerException on a null item; greaterThan(3) gives false
				// for 3 and true for 4.
				return i > number;
			}
		};
	}

	public static <T extends BaseResponse> Observable.Transformer<T, T> ignoreError() {
		return new Observable.Transformer<T, T>() {
			@Override
			public Observable<T> call(Observable<T> responseObservable) {
				// onErrorReturn swaps an error for a null item and then completes, the null filter
				// drops that item, and the last filter drops failed responses. Subscribers see
				// only successful responses and never an error.
				return responseObservable
						.onErrorReturn(new Func1<Throwable, T>() {
							@Override
							public T call(Throwable throwable) {
								return null;
							}
						})
						.filter(RxFunctions.<T>isNotNull())
						.filter(new Func1<T, Boolean>() {
							@Override
							public Boolean call(T response) {
								return response.isSuccess();
							}
						});
			}
		};
	}

	/**
	 * Func that returns true if the response object is null or the response has an error
	 */
	public static Func1<BaseResponse, Boolean> isResponseError() {
		return new Func1<BaseResponse, Boolean>() {
			@Override
			public Boolean call(BaseResponse baseResponse) {
				return (baseResponse == null) || !baseResponse.isSuccess();
			}
		};
	}

	public static Func1<Boolean, Boolean> isTrue() {
		return new Func1<Boolean, Boolean>() {
			@Override
			public Boolean call(Boolean condition) {
				// A null Boolean throws NullPointerException on unboxing, here and in isFalse and
				// invert.
				return condition;
			}
		};
	}

	public static Func1<Boolean, Boolean> isFalse() {
		return new Func1<Boolean, Boolean>() {
			@Override
			public Boolean call(Boolean condition) {
				return !condition;
			}
		};
	}

	public static <T extends BaseResponse> Func1<T, T> failedToNull() {
		return new Func1<T, T>() {
			@Override
			public T call(T response) {
				// Successful responses pass through; null or failed ones become null, which a
				// following isNotNull filter can remove.
				return response == null ? null : response.isSuccess() ? response : null;
			}
		};
	}

	public static Func1<Boolean, Boolean> invert() {
		return new Func1<Boolean, Boolean>() {
			@Override
			public Boolean call(Boolean condition) {
				return !condition;
			}
		};
	}

	public static <T, V> Func1<T, V> toValue(final V value) {
		return new Func1<T, V>() {
			@Override
			public V call(T t) {
				return value;
			}
		};
	}

	/**
	 * While using this func in onErrorResumeNext, it will rethrow only RuntimeExceptions.
	 * Other errors will be converted to Observable.just(null)
	 *
	 * @param <T> generic param which should be returned
	 * @return null for errors except for Runtime exceptions which will be rethrown
	 */
	public static <T> Func1<Throwable, Observable<T>> rethrowRuntimeExceptionOrReturnNullObservable() {
		return new Func1<Throwable, Observable<T>>() {
			@Override
			public Observable<T> call(Throwable throwable) {
				// Java Errors and checked exceptions are not RuntimeExceptions, so they take the
				// null path. Runtime ones are wrapped in OnErrorFailedException, which RxJava
				// treats as fatal and throws instead of sending it to onError.
				if( throwable instanceof RuntimeException ) {
					throw new OnErrorFailedException(throwable);
				}

				// Emits one null item and completes.
				return Observable.just( null );
			}
		};
	}
}
