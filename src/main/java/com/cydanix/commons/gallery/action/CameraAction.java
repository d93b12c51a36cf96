/*
 * Starts the system image-capture activity with an output file in the app's cache directory,
 * passed as a content uri from FileProviderUtils. It remembers that file so getResultImagePath can
 * report it after the result reaches the fragment. The tile is enabled only when the package
 * manager reports some camera on the device.
 */
package com.cydanix.commons.gallery.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cydanix.commons.R;
import com.cydanix.commons.utils.FileProviderUtils;

import java.io.File;

/**
 * Takes a photo with the camera app into a file of the app's cache.
 */
public class CameraAction extends GalleryAction {

    private final Context context;
    /**
     * Set by perform and replaced with a new file on each call; it stays null until the first
     * perform, so getResultImagePath returns null before then.
     */
    private File photoFile;

    public CameraAction(Context context) {
        // Keeps the application context rather than the one passed in, so the action does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public int getItemIcon() {
        return R.drawable.ic_camera_18x;
    }

    @Override
    public int getIconColor() {
        return Color.WHITE;
    }

    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(context, R.color.default_states_and_icons);
    }

    @Override
    public boolean isEnabled() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    @Override
    public void perform(Fragment fragment, int requestCode) {
        // Uses the external cache directory and falls back to the internal one when
        // getExternalCacheDir returns null. The millisecond timestamp in the name gives each call
        // its own file.
        photoFile = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProviderUtils.getUri(context, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants access on the uri before startActivityForResult, so whatever access
        // FileProviderUtils sets up is in place when the camera app receives the intent.
        FileProviderUtils.grantPermissions(context, intent, uri);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getResultImagePath() {
        return photoFile == null ? null : photoFile.getPath();
    }
}
