/*
 * Lets the user crop a picked image with a fixed aspect ratio and saves the result as a PNG.
 * onCreate checks the intent extras and starts a Glide load scaled to the screen. When the bitmap
 * arrives, the crop view and its buttons are set up and the view animator switches to them.
 * Confirming writes the cropped bitmap to the output file and returns RESULT_OK. Cancelling, a
 * failed load or a failed write returns RESULT_CANCELED. Callers learn the outcome only from the
 * result code; no data intent is set.
 */
package com.cydanix.library.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edmodo.cropper.CropImageView;
import com.cydanix.commons.utils.FileUtils;
import com.cydanix.library.R;
import com.cydanix.tracker.logger.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends AppCompatActivity {
    public static final String TAG = ImageCropActivity.class.getSimpleName();

    public static final String KEY_INPUT_URI = "inputUri";
    public static final String KEY_OUTPUT_FILENAME = "outputFilename";

    public static final int REQUEST_CODE = 87;

    private static final int ROTATE_CLOCKWISE = 90;
    private static final int ROTATE_COUNTERCLOCKWISE = -90;

    /**
     * Index of the view animator child that holds the crop frame; displayCropper shows it once the
     * image has loaded.
     */
    private static final int VA_IMAGE_VIEW = 1;

    /**
     * Receives the decoded bitmap from Glide. A successful load builds the cropper; a failed load
     * shows a toast and finishes as cancelled.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            displayCropper(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            Toast.makeText(ImageCropActivity.this.getBaseContext(), getString(R.string.image_load_fail), Toast.LENGTH_LONG).show();
            closeCropper();
        }
    };

    private CropImageView cropImageView;
    private String outputFilename;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        Bundle extras = getIntent().getExtras();
        // A missing bundle or either missing key crashes the activity with
        // IllegalArgumentException instead of showing an empty cropper.
        if (extras == null || !extras.containsKey(KEY_INPUT_URI) || !extras.containsKey(KEY_OUTPUT_FILENAME)) {
            throw new IllegalArgumentException("Activity requires input and output image name");
        }
        loadImage(extras);
    }

    private void loadImage(Bundle extras) {
        Uri inputUri = Uri.parse(extras.getString(KEY_INPUT_URI));
        outputFilename = extras.getString(KEY_OUTPUT_FILENAME);

        Point displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);

        // Disk and memory caching are disabled, so each launch decodes the file again. fitCenter
        // with override limits the bitmap to the display size, for example 1080 by 1920, which
        // bounds its memory use.
        Glide.with(getBaseContext())
                .load(inputUri)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .override(displaySize.x, displaySize.y)
                .into(target);
    }

    private void displayCropper(Bitmap resource) {
        // The buttons are wired only after the bitmap has arrived, because their handlers use
        // cropImageView, which is created later in this method.
        findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveResult();
            }
        });
        findViewById(R.id.crop_rotate_clockwise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(ROTATE_CLOCKWISE);
            }
        });
        findViewById(R.id.crop_rotate_counterclockwise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(ROTATE_COUNTERCLOCKWISE);
            }
        });
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCropper();
            }
        });

        FrameLayout cropFrame = (FrameLayout) findViewById(R.id.crop_image_wrapper);
        cropImageView = new CropImageView(getBaseContext());
        cropImageView.setImageBitmap(resource);
        // The crop window keeps the cropper's fixed aspect ratio while it is resized.
        cropImageView.setFixedAspectRatio(true);
        cropFrame.addView(cropImageView);

        ((ViewAnimator) findViewById(R.id.image_crop_view_animator)).setDisplayedChild(VA_IMAGE_VIEW);
    }

    private void saveResult() {
        try {
            saveBitmap();
        } catch (IOException e) {
            ErrorLogger.get().log(TAG, "Couldn't save avatar to bitmap", e);
            Toast.makeText(getBaseContext(), getString(R.string.image_load_fail), Toast.LENGTH_LONG).show();
            closeCropper();
            return;
        }

        // The success result is set only after the file was written; an IOException takes the
        // cancel path above instead.
        setResult(RESULT_OK);
        finish();
    }

    private void saveBitmap() throws IOException {
        FileOutputStream fos = null;
        try {
            // The output path is the public Pictures directory path followed directly by
            // outputFilename.
            File img = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + outputFilename);
            fos = new FileOutputStream(img);
            // PNG is lossless, so the quality value has no effect on the output.
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            // Runs whether or not the write failed, so the stream is closed before any exception
            // reaches saveResult.
            FileUtils.close(fos);
        }
    }

    private void closeCropper() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
