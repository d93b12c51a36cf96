package com.cydanix.api;

import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.response.BaseResponse;

import java.net.HttpURLConnection;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public final class RxUtil {

    private RxUtil() {
    }

    /**
     * Turns an error into a single {@code null} item followed by completion.
     */
    public static <T> Observable.Transformer<T, T> errorToNull() {
        // After an error the downstream gets a null item and then completion, so it must accept
        // null items.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        return null;
                    }
                });
            }
        };
    }

    /**
     * Turns a response that is not successful into an error: 401 into one caused by
     * {@link AuthorizationException}, any other failed code into one caused by {@link IllegalStateException}.
     */
    public static <T extends BaseResponse> Observable.Transformer<T, T> propagateExceptions() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The 401 check comes before isSuccess because 401 also fails that test and would
                // otherwise become an IllegalStateException.
                return observable.map(new Func1<T, T>() {
                    @Override
                    public T call(T response) {
                        if (response.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // Exceptions.propagate rethrows a runtime exception as it is and wraps
                            // a checked one in a RuntimeException. Subscribers may therefore need
                            // to look at the cause.
                            throw Exceptions.propagate(new AuthorizationException("Request was not authorized"));
                        } else if (!response.isSuccess()) {
                            throw Exceptions.propagate(
                                    new IllegalStateException("Wrong response code: " + response.getStatusCode()));
                        }
                        return response;
                    }
                });
            }
        };
    }
}
