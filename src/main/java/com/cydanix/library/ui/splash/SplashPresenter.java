/*
 * Drives a splash screen in two ways. It pushes a stored promo image, paired with the current
 * layout size, to the view, and it signals after a fixed delay that the splash should close. Both
 * pipelines start in the constructor and feed PublishSubjects, so a view receives only the events
 * emitted after it subscribes. The image pipeline yields output only when the provider reports a
 * cached image, while the close timer runs regardless.
 */
package com.cydanix.library.ui.splash;

import com.google.common.base.Preconditions;
import com.cydanix.api.rx.RxFunctions;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class SplashPresenter {

    /**
     * Delay before closeSplashSubject fires, counted from construction.
     */
    private static final int SPLASH_TIMEOUT_SECONDS = 3;

    private final PublishSubject<ImageWithSize> loadImageSubject = PublishSubject.create();
    /**
     * Exposed as an Observer, so the view can report that the image was shown, and as an
     * Observable for listeners; the presenter only relays it.
     */
    private final PublishSubject<Void> imageLoadedSubject = PublishSubject.create();
    private final PublishSubject<Void> closeSplashSubject = PublishSubject.create();

    public SplashPresenter(@NotNull final ImageProvider imageProvider,
                           @NotNull final LayoutDataProvider layoutDataProvider,
                           @NotNull final Scheduler subscribeScheduler,
                           @NotNull final Scheduler observeScheduler) {

        Preconditions.checkNotNull(imageProvider);
        Preconditions.checkNotNull(layoutDataProvider);
        Preconditions.checkNotNull(subscribeScheduler);
        Preconditions.checkNotNull(observeScheduler);

        // For each true from isImageCached, subscribes to the provider's image stream. False
        // values are dropped, so no image event is produced when nothing is cached.
        imageProvider.isImageCached()
                .filter(RxFunctions.isTrue())
                .flatMap(loadImage(imageProvider))
                .map(addSizeToImage(layoutDataProvider))
                .observeOn(observeScheduler)
                .subscribe(loadImageSubject);

        // Emits one null after SPLASH_TIMEOUT_SECONDS and then completes closeSplashSubject.
        Observable.just((Void) null)
                .delay(SPLASH_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(subscribeScheduler)
                .subscribe(closeSplashSubject);
    }

    private Func1<Boolean, Observable<File>> loadImage(@NotNull final ImageProvider imageProvider) {
        return new Func1<Boolean, Observable<File>>() {
            @Override
            public Observable<File> call(Boolean aBoolean) {
                return imageProvider.loadImage();
            }
        };
    }

    private Func1<File, ImageWithSize> addSizeToImage(@NotNull final LayoutDataProvider layoutDataProvider) {
        return new Func1<File, ImageWithSize>() {
            @Override
            public ImageWithSize call(File file) {
                return new ImageWithSize(file, layoutDataProvider.getWidth(), layoutDataProvider.getHeight());
            }
        };
    }

    public Observable<ImageWithSize> loadImage() {
        return loadImageSubject;
    }


    public Observer<Void> imageLoadedObserver() {
        return imageLoadedSubject;
    }

    public Observable<Void> imageLoadedObservable() {
        return imageLoadedSubject;
    }

    public Observable<Void> closeSplashObservable() {
        return closeSplashSubject;
    }

    /**
     * Immutable pairing of an image file with the width and height read from the layout provider.
     */
    public static class ImageWithSize {
        private final File imageFile;
        private final int width;
        private final int height;

        public ImageWithSize(File imageFile, int width, int height) {
            this.imageFile = imageFile;
            this.width = width;
            this.height = height;
        }

        public File getImageFile() {
            return imageFile;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
