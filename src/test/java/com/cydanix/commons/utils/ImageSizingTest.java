/*
 * Writes real JPEG files to the app cache and checks the sizes read back. The qualifiers fix a
 * 360dp-wide portrait screen at mdpi, where one dp is one pixel, so the expected widths follow
 * directly from 360.
 */
package com.cydanix.commons.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.commons.model.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** FileUtils' image sizing (EXIF-aware size, down-scaling) and ImageOptimizer's widths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-port-mdpi")
public class ImageSizingTest {
    /**
     * A URL in the resizable form, which gains width and height segments when optimized.
     */
    private static final String VIGNETTE = "https://vignette.wikia.nocookie.net/subnautica/images/a/ab/Cyclops.png/revision/latest";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Saves a blank bitmap of the given size as JPEG, then stamps an EXIF orientation tag unless
     * orientation is null.
     */
    private String jpeg(int width, int height, String orientation) throws Exception {
        File file = File.createTempFile("image", ".jpg", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return file.getPath();
    }

    @Test
    public void sizeSwapsWidthAndHeightForRotatedPhotos() throws Exception {
        Size plain = FileUtils.getImageSize(jpeg(40, 20, null));
        // Rotate 90 stores the pixels as 40 by 20 but shows them upright as 20 by 40, so the
        // reported size is swapped.
        Size rotated = FileUtils.getImageSize(jpeg(40, 20, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90)));
        assertEquals(40, plain.getWidth());
        assertEquals(20, plain.getHeight());
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }

    @Test
    public void largeImageIsScaledToTheMaximumKeepingItsRatioAndOrientation() throws Exception {
        String source = jpeg(400, 200, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        // The stored 400 by 200 pixels come out as 100 by 50, a quarter in each direction so the
        // ratio holds, and the rotate-270 tag is carried over to the new file.
        String resized = FileUtils.getResizedImageFile(context, source, 100, 80);

        assertNotEquals(source, resized);
        assertTrue(resized.endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resized, options);
        assertEquals(100, options.outWidth);
        assertEquals(50, options.outHeight);
        assertEquals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_270),
                new ExifInterface(resized).getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    @Test
    public void imageWithinTheMaximumIsKept() throws Exception {
        String source = jpeg(100, 60, null);
        // 100 by 60 already fits within 100 by 80, so the same path comes back.
        assertEquals(source, FileUtils.getResizedImageFile(context, source, 100, 80));
    }

    @Test
    public void optimizerCapsTheWidthAtTheScreenAndResizesVignetteUrls() {
        // On the 360 px screen, a 720 by 400 image is halved to 360 by 200, and those numbers go
        // into the URL.
        OptimizedImage image = new ImageOptimizer(context).optimizeToScreenWidth(VIGNETTE, 720, 400);
        assertEquals(360, image.getWidth());
        assertEquals(200, image.getHeight());
        assertTrue(image.getUriString(), image.getUriString().contains("/width/360/height/200"));
    }

    @Test
    public void optimizerKeepsNarrowImagesAndOtherUrls() {
        // 500 is below twice the screen width, 720, so the size stays the same; a URL not in the
        // resizable form comes back unchanged.
        OptimizedImage image = new ImageOptimizer(context).optimizeToDoubleScreenWidth("https://example.com/a.png", 500, 100);
        assertEquals(500, image.getWidth());
        assertEquals(100, image.getHeight());
        assertEquals("https://example.com/a.png", image.getUriString());
    }

    @Test
    public void thumbnailIsOneThirdOfTheScreen() {
        // One third of 360 px is 120.
        assertEquals(120, new ImageOptimizer(context).optimizeToOneThirdScreenWidth(VIGNETTE, 720, 720).getWidth());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void landscapeScreenWidthIsItsShorterSide() {
        assertEquals(360, new ImageOptimizer(context).optimizeToScreenWidth(VIGNETTE, 720, 720).getWidth());
    }
}
