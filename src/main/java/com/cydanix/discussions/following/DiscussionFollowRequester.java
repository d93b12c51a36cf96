/*
 * Sends follow and unfollow requests for a thread on behalf of one user and thread type, and
 * exposes the outcome as an Observable. Both calls build a request, then pass its response stream
 * through the same transformer. That transformer turns failed responses into errors, runs the
 * request on the io scheduler and delivers results on the main scheduler. Callers such as
 * FollowManager therefore see only successful responses in onNext, and an unauthorized reply
 * arrives as an error whose cause can be checked for AuthorizationException.
 */
package com.cydanix.discussions.following;

import android.support.annotation.NonNull;

import com.cydanix.api.exception.AuthorizationException;
import com.cydanix.api.request.following.FollowRequest;
import com.cydanix.api.request.following.UnfollowRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.commons.scheduler.SchedulerProvider;

import java.net.HttpURLConnection;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class DiscussionFollowRequester {
    /**
     * userId and type are sent with every request this instance makes.
     */
    private final String userId;
    private final String type;
    private SchedulerProvider schedulerProvider;

    public DiscussionFollowRequester(String userId, String type, SchedulerProvider schedulerProvider) {
        this.userId = userId;
        this.type = type;
        this.schedulerProvider = schedulerProvider;
    }

    public Observable<BaseResponse> follow(String threadId, String siteId) {
        FollowRequest request = new FollowRequest(userId, type, threadId, siteId);
        return request.callObservable()
                .compose(acceptSuccessResponse());
    }

    public Observable<BaseResponse> unfollow(String threadId, String siteId) {
        UnfollowRequest request = new UnfollowRequest(userId, type, threadId, siteId);
        return request.callObservable()
                .compose(acceptSuccessResponse());
    }

    private Observable.Transformer<? super BaseResponse, ? extends BaseResponse> acceptSuccessResponse() {
        return new Observable.Transformer<BaseResponse, BaseResponse>() {
            @Override
            public Observable<BaseResponse> call(Observable<BaseResponse> observable) {
                // Failure mapping comes before the scheduler hops, so the exception is raised on
                // the io side and reaches the subscriber's onError on the main scheduler.
                return observable
                        .map(mapFailedResponseToException())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.main());
            }
        };
    }

    @NonNull
    private Func1<BaseResponse, BaseResponse> mapFailedResponseToException() {
        return new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse baseResponse) {
                // The 401 check comes first because an unauthorized response is also unsuccessful;
                // swapping the branches would report it as a plain IllegalStateException, and
                // callers could not prompt for login.
                if (baseResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // Exceptions.propagate throws runtime exceptions unchanged and wraps checked
                    // ones in a RuntimeException; a throw inside map ends the stream with onError.
                    throw Exceptions.propagate(new AuthorizationException("Request was not authorized"));
                } else if (!baseResponse.isSuccess()) {
                    // Example: a 500 reply ends the stream with "Wrong response code: 500".
                    throw Exceptions.propagate(new IllegalStateException("Wrong response code: " + baseResponse.getStatusCode()));
                }

                return baseResponse;
            }
        };
    }
}
