/*
 * Writes a bitmap as a PNG into the file FileUtils gives for the name in its public cache
 * location, and returns that File. A FileNotFoundException from the write propagates out of call.
 */
package com.cydanix.library.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.cydanix.commons.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public class StoreSharableBitmapTask implements Callable<File> {

    private final Context context;
    private final Bitmap bitmap;
    private final String filename;

    public StoreSharableBitmapTask(Context context, Bitmap bitmap, String filename) {
        this.context = context;
        this.bitmap = bitmap;
        this.filename = filename;
    }

    @Override
    public File call() throws FileNotFoundException {
        File sharedFile = FileUtils.getPublicCacheFile(context, filename);
        FileUtils.storeBitmapAsPng(bitmap, sharedFile);
        return sharedFile;
    }
}
