/*
 * Turns a video id and a fallback url into one of three signals. loadVideo first checks the
 * network. With no id it uses the fallback directly; otherwise it requests the details on the io
 * scheduler and handles them on the main scheduler. Every outcome goes through publishOrError,
 * which emits either a url or an error. The view subscribes to the three observables, and
 * unsubscribe cancels a pending request.
 */
package com.cydanix.commons.jwplayer;

import android.text.TextUtils;

import com.cydanix.api.response.JwVideoDetailsResponseDTO;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.commons.scheduler.SchedulerProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Finds the source to play: the rendition the selector picks from the video's JW Player details, or the
 * url the screen was opened with when the details can't be had. Offline, it asks for the no-connection view.
 */
public class JwPlayerPresenter {

    private final JwRequestProvider requestProvider;
    private final JwPlayerVideoSelector videoSelector;
    private final NetworkStateProvider networkStateProvider;
    private final SchedulerProvider schedulerProvider;

    /**
     * The BehaviorSubject replays its latest url to a late subscriber; the two PublishSubjects
     * deliver only to subscribers present when an event fires.
     */
    private final BehaviorSubject<String> videoUrlSubject = BehaviorSubject.create();
    private final PublishSubject<Void> noConnectionSubject = PublishSubject.create();
    private final PublishSubject<Void> errorSubject = PublishSubject.create();
    /**
     * The pending details request. There is at most one, because loadVideo cancels the previous
     * one before starting another.
     */
    private Subscription subscription;

    public JwPlayerPresenter(JwRequestProvider requestProvider, JwPlayerVideoSelector videoSelector,
                             NetworkStateProvider networkStateProvider, SchedulerProvider schedulerProvider) {
        this.requestProvider = requestProvider;
        this.videoSelector = videoSelector;
        this.networkStateProvider = networkStateProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public void loadVideo(String videoId, final String fallbackUrl) {
        // Offline, only the no-connection signal is sent; neither a request nor the fallback is
        // tried.
        if (!networkStateProvider.isNetworkConnected()) {
            noConnectionSubject.onNext(null);
            return;
        }
        // A null or empty id skips the request, and an empty fallback then turns into an error.
        if (TextUtils.isEmpty(videoId)) {
            publishOrError(fallbackUrl);
            return;
        }
        // Cancels an earlier request, so a retry cannot end up publishing two urls.
        unsubscribe();
        // The request runs on the io scheduler and its result arrives on the main scheduler, where
        // the activity's subscribers touch views.
        subscription = requestProvider.videoDetails(videoId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe(new Action1<JwVideoDetailsResponseDTO>() {
                    @Override
                    public void call(JwVideoDetailsResponseDTO details) {
                        String url = videoSelector.selectVideoUrl(details);
                        // The selector returns null when no source has a file, for example, and
                        // then the fallback url is used.
                        publishOrError(url != null ? url : fallbackUrl);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure of the request falls back the same way, and the throwable is
                        // dropped.
                        publishOrError(fallbackUrl);
                    }
                });
    }

    private void publishOrError(String url) {
        // TextUtils.isEmpty treats null and "" alike, so both become an error event.
        if (TextUtils.isEmpty(url)) {
            errorSubject.onNext(null);
        } else {
            videoUrlSubject.onNext(url);
        }
    }

    public Observable<String> videoUrlObservable() {
        return videoUrlSubject;
    }

    public Observable<Void> noConnectionObservable() {
        return noConnectionSubject;
    }

    public Observable<Void> errorObservable() {
        return errorSubject;
    }

    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Clearing the field makes repeated calls harmless.
            subscription = null;
        }
    }
}
