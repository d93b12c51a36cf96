/*
 * Supplies a promotional image file for one wiki, preferring a copy already in storage and falling
 * back to a download. The constructor wires two pipelines. A refresh pipeline is fed by a
 * PublishSubject. A startup pipeline pushes the first available file into a BehaviorSubject, which
 * loadImage and isImageCached expose. When a stored file exists, it is emitted at once and a
 * refresh is triggered. The refresh downloads the current image and saves it only if its URL
 * differs from the stored one. With no stored file, the image is downloaded, saved and then read
 * back from storage.
 */
package com.cydanix.library.ui.splash;

import com.google.common.io.Closeables;
import com.cydanix.api.response.WikiResponse;
import com.cydanix.api.rx.RxFunctions;

import java.io.File;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class SpecialPromoImageProvider implements ImageProvider {

    /**
     * Keeps the latest file, so subscribers that arrive after the startup pipeline has finished
     * still receive it. It stays empty if neither storage nor the download yields an image.
     */
    private final BehaviorSubject<File> imageSubject = BehaviorSubject.create();

    public SpecialPromoImageProvider(@NotNull final String wikiId,
                                     @NotNull final  ImageStorage imageStorage,
                                     @NotNull final  WikiDetailsProvider wikiDetailsProvider,
                                     @NotNull final Scheduler scheduler) {

        // The refresh chain is subscribed below, before the startup pipeline runs, so the signal
        // sent from the cached branch finds a subscriber; a PublishSubject drops items sent while
        // it has none.
        final PublishSubject<Void> refreshSubject = PublishSubject.create();

        refreshSubject
                .flatMap(new Func1<Void, Observable<WikiDetailsProvider.ImageResponse>>() {
                    @Override
                    public Observable<WikiDetailsProvider.ImageResponse> call(Void aVoid) {
                        return imageObservable(wikiId, wikiDetailsProvider);
                    }
                })
                .filter(hasNewImage(imageStorage))
                .subscribe(saveImage(imageStorage));

        // concat subscribes to the download branch only if the cached branch completes without an
        // item. take(1) stops after the first file, so when a cached file exists no startup
        // download happens.
        Observable.concat(
                Observable.fromCallable(new Callable<File>() {
                    @Override
                    public File call() {
                        return imageStorage.getImage();
                    }
                })
                        .filter(RxFunctions.<File>isNotNull())
                        .doOnNext(new Action1<File>() {
                                      @Override
                                      public void call(File image) {
                                          refreshSubject.onNext(null);
                                      }
                                  }
                        ),
                imageObservable(wikiId, wikiDetailsProvider)
                        .doOnNext(saveImage(imageStorage))
                        .map(new Func1<WikiDetailsProvider.ImageResponse, File>() {
                            @Override
                            public File call(WikiDetailsProvider.ImageResponse imageResponse) {
                                return imageStorage.getImage();
                            }
                        })
        )
                .take(1)
                .subscribeOn(scheduler)
                .doOnNext(new Action1<File>() {
                    @Override
                    public void call(File image) {
                        SpecialPromoImageProvider.this.imageSubject.onNext(image);
                    }
                })
                .subscribe();
    }

    @Override
    public Observable<Boolean> isImageCached() {
        // Emits true or false for each value in imageSubject, including the last one for late
        // subscribers. It emits nothing until a file or a null has been pushed.
        return imageSubject.map(RxFunctions.<File>isNotNull());
    }

    @Override
    public Observable<File> loadImage() {
        return imageSubject;
    }

    /**
     * defer makes each subscription issue a fresh wiki-details request, so the refresh and startup
     * paths each get their own request.
     */
    private Observable<WikiDetailsProvider.ImageResponse> imageObservable(@NotNull final String wikiId,
                                                                          @NotNull final WikiDetailsProvider wikiDetailsProvider) {
        return Observable.defer(new Func0<Observable<WikiResponse>>() {
                    @Override
                    public Observable<WikiResponse> call() {
                        return wikiDetailsProvider.getWikiDetails(wikiId);
                    }
                })
                .map(new Func1<WikiResponse, String>() {
                    @Override
                    public String call(WikiResponse wikiResponse) {
                        // Picks this wikiId's entry from the response items and takes its image
                        // URL.
                        return wikiResponse.getItems().get(wikiId).getImageUrl();
                    }
                })
                .filter(RxFunctions.isNotEmpty())
                .flatMap(new Func1<String, Observable<WikiDetailsProvider.ImageResponse>>() {
                    @Override
                    public Observable<WikiDetailsProvider.ImageResponse> call(String s) {
                        return wikiDetailsProvider.getSpecialPromoImage(s);
                    }
                })
                .onErrorReturn(new Func1<Throwable, WikiDetailsProvider.ImageResponse>() {
                    @Override
                    public WikiDetailsProvider.ImageResponse call(Throwable throwable) {
                        return null;
                    }
                })
                .filter(RxFunctions.<WikiDetailsProvider.ImageResponse>isNotNull());
    }

    private Func1<WikiDetailsProvider.ImageResponse, Boolean> hasNewImage(@NotNull final ImageStorage imageStorage) {
        return new Func1<WikiDetailsProvider.ImageResponse, Boolean>() {
            @Override
            public Boolean call(WikiDetailsProvider.ImageResponse imageResponse) {
                // True when nothing is stored yet or the stored URL differs. Example: a stored URL
                // x and a downloaded URL y gives true; a downloaded URL x gives false.
                return imageStorage.getImageUrl() == null || !imageStorage.getImageUrl().equals(imageResponse.getImageUrl());
            }
        };
    }

    private Action1<WikiDetailsProvider.ImageResponse> saveImage(@NotNull final ImageStorage imageStorage) {
        return new Action1<WikiDetailsProvider.ImageResponse>() {
            @Override
            public void call(WikiDetailsProvider.ImageResponse imageResponse) {
                try {
                    // Exceptions from saving are discarded, and the finally block closes the
                    // response stream in every case, so the stream cannot be read after this
                    // action.
                    imageStorage.saveImage(imageResponse.getImageStream(), imageResponse.getImageUrl());
                } catch (Exception ignore) {

                } finally {
                    Closeables.closeQuietly(imageResponse.getImageStream());
                }
            }
        };
    }
}
