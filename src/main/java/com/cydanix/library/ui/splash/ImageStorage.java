/*
 * Persists one downloaded image stream with the URL it came from, and returns the stored file and
 * URL, either of which may be null.
 */
package com.cydanix.library.ui.splash;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImageStorage {

    void saveImage(InputStream inputStream, @NotNull String imageUrl) throws FileNotFoundException;

    @Nullable
    File getImage();

    @Nullable
    String getImageUrl();
}
