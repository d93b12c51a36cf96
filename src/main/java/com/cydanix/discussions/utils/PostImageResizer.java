/*
 * Resizes a post image through FileUtils and returns the result as a new LocalImage. The work runs
 * on the computation scheduler only when subscribed. The original image comes back unchanged if
 * the context has been collected or the resized path equals the original's absolute path.
 */
package com.cydanix.discussions.utils;

import android.content.Context;

import com.cydanix.api.model.image.LocalImage;
import com.cydanix.commons.model.Size;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.discussions.java.presenter.ImageResizer;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PostImageResizer implements ImageResizer {

    /**
     * Held weakly so a pending resize does not keep the context alive.
     */
    private WeakReference<Context> contextReference;

    public PostImageResizer(Context context) {
        this.contextReference = new WeakReference<>(context);
    }

    @Override
    public Observable<LocalImage> resizeImageToMaxSizeObservable(final LocalImage image, final int maxSize, final int quality) {
        // fromCallable defers the work to subscription time, and each subscription repeats it.
        return Observable.fromCallable(new Callable<LocalImage>() {
            @Override
            public LocalImage call() {
                final Context context = contextReference.get();

                if(context == null) {
                    return image;
                }

                String newFilePath = FileUtils.getResizedImageFile(context, image.getFile().getPath(), maxSize, quality);

                if (newFilePath.equals(image.getFile().getAbsolutePath())) {
                    // If the path is equal to the old one we don't do resizing
                    return image;
                }

                String mimeType = FileUtils.getMimeTypeOrDefault(newFilePath, "image/*");
                Size imageSize = FileUtils.getImageSize(newFilePath);

                return new LocalImage(newFilePath, mimeType, imageSize.getWidth(), imageSize.getHeight());
            }
        }).subscribeOn(Schedulers.computation());
    }
}
