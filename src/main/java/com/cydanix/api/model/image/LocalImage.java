package com.cydanix.api.model.image;

import com.google.common.base.Objects;
import com.cydanix.api.util.Preconditions;

import java.io.File;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Image backed by a local file.
 */
public class LocalImage extends Image implements Serializable {

    @NotNull
    private final File file;
    @NotNull
    private final String mimeType;

    /**
     * The path goes through checkNotEmpty before a File is built from it, and the File-based
     * constructor then does the rest.
     */
    public LocalImage(@NotNull String filePath, @NotNull String mimeType, int width, int height) {
        this(new File(Preconditions.checkNotEmpty(filePath)), mimeType, width, height);
    }

    public LocalImage(@NotNull File file, @NotNull String mimeType, int width, int height) {
        super(width, height);
        // Guava's checkNotNull throws NullPointerException for a null file, so a file is always
        // present once the object exists.
        this.file = com.google.common.base.Preconditions.checkNotNull(file);
        this.mimeType = Preconditions.checkNotEmpty(mimeType);
    }

    @Override
    public String getUriString() {
        return "file://" + file.getAbsolutePath();
    }

    @NotNull
    public File getFile() {
        return file;
    }

    public boolean isFileExists() {
        return file.exists();
    }

    @NotNull
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        LocalImage that = (LocalImage) o;
        return Objects.equal(this.file, that.file)
                && Objects.equal(this.mimeType, that.mimeType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), file, mimeType);
    }
}
