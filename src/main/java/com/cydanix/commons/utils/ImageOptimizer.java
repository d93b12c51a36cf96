/*
 * Picks display sizes for remote images from the portrait screen width and the heap size, and
 * rewrites Vignette URLs to request that size. The constructor fixes the reference width and a
 * memory factor once. Each public method then caps the image width at a multiple of that width and
 * scales the height to keep the aspect ratio.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.api.vignette.Vignette;

public class ImageOptimizer {
	// scale factor ranges from 0.5 to 1.0 depending on available memory
	private static final float MIN_MEMORY_SCALE_FACTOR = 0.5f;
	private static final int MEMORY_FOR_DISPLAYING_FULL_IMAGES = 134217728;
	private final float memoryScaleFactor;
	private final int screenWidth;

	public ImageOptimizer(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Configuration configuration = context.getResources().getConfiguration();
		// In landscape the height is taken, so the reference stays the portrait width whichever
		// way the device is held.
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenWidth = metrics.widthPixels;
		} else {
			screenWidth = metrics.heightPixels;
		}
		memoryScaleFactor = calculateMemoryScaleFactor();
	}

	public OptimizedImage optimizeToScreenWidth(final String url, final int width, final int height){
		return getOptimizedImageForReasonableWidth(url, width, height, (int)(screenWidth * memoryScaleFactor));
	}

	public OptimizedImage optimizeToDoubleScreenWidth(final String url, final int width, final int height){
		return getOptimizedImageForReasonableWidth(url, width, height, (int)(2 * screenWidth * memoryScaleFactor));
	}

	public OptimizedImage optimizeToOneThirdScreenWidth(final String url, final int width, final int height){
		// Thumbnails ignore memoryScaleFactor; a screen 1080 pixels wide gives a limit of 360.
		float thumbScreenSize = screenWidth / 3f;
		return getOptimizedImageForReasonableWidth(url, width, height, (int)(thumbScreenSize));
	}

	private OptimizedImage getOptimizedImageForReasonableWidth(String url, int width, int height, int reasonableWidth){
		// Images narrower than the limit keep their size; a 2000x1000 image with limit 540 becomes
		// 540x270.
		int optimizedWidth = Math.min(reasonableWidth, width);
		int optimizedHeight = (int)((optimizedWidth * 1.f / width) * height);
		if(Vignette.isVignette(url)){
			url = new Vignette(url)
					.size(optimizedWidth, optimizedHeight)
					.getUrl();
		}
		return new OptimizedImage(url, optimizedWidth, optimizedHeight);
	}

	private float calculateMemoryScaleFactor() {
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory(); // number of bytes available for JVM use
		// A heap of at least MEMORY_FOR_DISPLAYING_FULL_IMAGES bytes gives fraction 1 and factor
		// 1.0; a heap half that size gives fraction 0.5 and factor 0.75.
		float fraction = Math.min((maxMemory * 1.f / MEMORY_FOR_DISPLAYING_FULL_IMAGES), 1);
		return MIN_MEMORY_SCALE_FACTOR + (1 - MIN_MEMORY_SCALE_FACTOR) * fraction;
	}
}
