/*
 * Queries the device media store for JPEG, PNG and GIF images that are at least minSize pixels on
 * each side, and turns each row into a WikiGalleryItem. getImages wraps the query in a Single, so
 * nothing runs until something subscribes. The work runs on whatever scheduler the subscriber
 * picks, and each subscription runs a fresh query. Results come newest first, ordered by date
 * added.
 */
package com.cydanix.commons.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public class GalleryImagesLoader {

    private final ContentResolver contentResolver;

    public GalleryImagesLoader(@NotNull ContentResolver contentResolver) {
        // A null resolver fails here at construction with NullPointerException, not at the first
        // query.
        this.contentResolver = Preconditions.checkNotNull(contentResolver);
    }

    public Single<List<WikiGalleryItem>> getImages(final int minSize) {
        // fromCallable defers the query until subscription; an exception thrown by the query
        // reaches the subscriber as an error.
        return Single.fromCallable(new Callable<List<WikiGalleryItem>>() {
            @Override
            public List<WikiGalleryItem> call() {
                return getGalleryItemsFromCursor(minSize);
            }
        });
    }

    @NonNull
    private List<WikiGalleryItem> getGalleryItemsFromCursor(int minSize) {
        // One bound fills both placeholders. With minSize 300, a 400 by 250 image is left out
        // because its height is below 300.
        String limitSize = Integer.toString(minSize);

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                              new String[]{
                                                  MediaStore.Images.Media.DATA,
                                                  MediaStore.Images.Media.MIME_TYPE
                                              },
                                              "(" + MediaStore.Images.Media.MIME_TYPE + " = 'image/jpeg' OR " +
                                                  MediaStore.Images.Media.MIME_TYPE + " = 'image/png' OR " +
                                                  MediaStore.Images.Media.MIME_TYPE + " = 'image/gif') " +
                                                  "AND " + MediaStore.Images.Media.WIDTH + " >= ? " +
                                                  "AND " + MediaStore.Images.Media.HEIGHT + " >= ?",
                                              new String[]{limitSize, limitSize},
                                              MediaStore.Images.Media.DATE_ADDED + " DESC");

        // query may return null. The caller then gets an immutable empty list, not the mutable
        // ArrayList built below.
        if (cursor != null) {
            List<WikiGalleryItem> items = new ArrayList<>(cursor.getCount());
            try {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int mimeTypeColumn = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);

                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String imagePath = cursor.getString(dataColumn);
                    String mimeType = cursor.getString(mimeTypeColumn);

                    items.add(new WikiGalleryItem(imagePath, mimeType));
                }
            } finally {
                // The cursor is closed even if reading a row throws.
                cursor.close();
            }
            return items;
        }
        return Collections.emptyList();
    }
}
