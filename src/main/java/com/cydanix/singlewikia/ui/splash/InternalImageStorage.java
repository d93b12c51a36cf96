/*
 * Keeps a single splash promo image in a fixed file under the given directory, together with its
 * source URL in SharedPreferences. The stored URL marks the file as complete. A failed copy
 * removes both the file and the URL, a finished copy records the URL, and getImage returns the
 * file only while both are present.
 */
package com.cydanix.singlewikia.ui.splash;

import android.content.SharedPreferences;

import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.cydanix.library.ui.splash.ImageStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InternalImageStorage implements ImageStorage {

    /**
     * Fixed name, so every save overwrites the previous image.
     */
    private static final String IMAGE_FILE_NAME = "splash_promo_image";
    private static final String KEY_IMAGE_URL = "splash_promo_image_url";

    private final File imageFile;
    private final SharedPreferences preferences;

    public InternalImageStorage(File filesDir, SharedPreferences preferences) {
        this.imageFile = new File(filesDir, IMAGE_FILE_NAME);
        this.preferences = preferences;
    }

    @Override
    public void saveImage(InputStream inputStream, @NotNull String imageUrl) throws FileNotFoundException {
        // If the file cannot be opened, the exception reaches the caller before the stored URL is
        // touched.
        final FileOutputStream outputStream = new FileOutputStream(imageFile);
        try {
            ByteStreams.copy(inputStream, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            closeQuietly(outputStream);
            imageFile.delete();
            preferences.edit().remove(KEY_IMAGE_URL).apply();
            return;
        }
        closeQuietly(outputStream);
        // The URL is written only after a full copy; apply updates the in-memory preferences at
        // once and writes to disk later.
        preferences.edit().putString(KEY_IMAGE_URL, imageUrl).apply();
    }

    @Nullable
    @Override
    public File getImage() {
        // Both conditions are needed: a file left without a recorded URL is not reported.
        return imageFile.exists() && getImageUrl() != null ? imageFile : null;
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return preferences.getString(KEY_IMAGE_URL, null);
    }

    private static void closeQuietly(FileOutputStream outputStream) {
        try {
            // With swallowIOException set to true, Closeables logs the close failure instead of
            // throwing it; the catch exists only because close declares IOException.
            Closeables.close(outputStream, true);
        } catch (IOException ignore) {
            // swallowed by Closeables
        }
    }
}
