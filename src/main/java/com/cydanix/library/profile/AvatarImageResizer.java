/*
 * Shrinks a chosen avatar image for upload and later deletes image files from the app cache.
 * resizeImageFile turns the file into its absolute path and defers the resize until subscription,
 * so the work runs on whatever scheduler the caller subscribes on. ProfileUpdater calls clearCache
 * after an upload response arrives.
 */
package com.cydanix.library.profile;

import android.content.Context;

import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

@Singleton
public class AvatarImageResizer {

    /**
     * Size limit passed to FileUtils.getResizedImageFile as its third argument.
     */
    private static final int MAX_AVATAR_SIZE = 512;

    /**
     * Qualified as the application context; it supplies the cache directory for both resizing and
     * clearing.
     */
    private final Context context;

    @Inject
    public AvatarImageResizer(@ForApplication final Context context) {
        this.context = context;
    }

    public Observable<String> resizeImageFile(final File avatarFile) {
        return Observable.just(avatarFile)
                .map(new Func1<File, String>() {
                    @Override
                    public String call(File file) {
                        return avatarFile.getAbsolutePath();
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(final String avatarPath) {
                        // Observable.just evaluates its argument immediately, so without defer the
                        // resize would run on the thread that builds the chain instead of at
                        // subscription.
                        return Observable.defer(new Func0<Observable<String>>() {
                            @Override
                            public Observable<String> call() {
                                return getResizedImagePathObservable(avatarPath);
                            }
                        });
                    }
                });
    }

    private Observable<String> getResizedImagePathObservable(final String avatarPath) {
        return Observable.just(FileUtils.getResizedImageFile(context, avatarPath, MAX_AVATAR_SIZE, 90));
    }

    public void clearCache() {
        File cacheDir = context.getCacheDir();
        List<File> imagesToDelete = new ArrayList<>();
        // Files are collected in one pass and deleted in a second. Names are matched by suffix
        // only, so any file ending in jpg, png or jpeg is removed, not only the ones written by
        // the resize.
        for (String fileName : cacheDir.list()) {
            if (fileName.endsWith("jpg") || fileName.endsWith("png") || fileName.endsWith("jpeg")) {
                imagesToDelete.add(new File(cacheDir, fileName));
            }
        }

        for (File imageToDelete : imagesToDelete) {
            imageToDelete.delete();
        }
    }
}
