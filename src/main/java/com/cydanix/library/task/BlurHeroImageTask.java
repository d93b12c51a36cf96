/*
 * Returns a blurred copy of a bitmap using the RenderScript intrinsic blur. It holds the source
 * only weakly and returns null if the bitmap has been collected by the time call() runs. A fresh
 * RenderScript context is created for each call and destroyed afterwards. The source bitmap itself
 * is never changed.
 */
package com.cydanix.library.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class BlurHeroImageTask implements Callable<Bitmap> {
	private static final int BLUR_RADIUS = 25;
	private Context mContext;
	private WeakReference<Bitmap> mBitmap;

	public BlurHeroImageTask(Context context, Bitmap bitmap) {
		mContext = context;
		mBitmap = new WeakReference<>(bitmap);
	}

	@Override
	public Bitmap call() {
		Bitmap bitmap = mBitmap.get();
		if (bitmap == null) {
			return null;
		}
		RenderScript rs = RenderScript.create(mContext);
		try {
			return createBluredBitmap(rs, bitmap);
		} finally {
			rs.destroy();
		}
	}

	@NonNull
	private Bitmap createBluredBitmap(RenderScript rs, Bitmap bitmap) {
		// If the heap cannot fit another copy, the original bitmap is returned unblurred rather
		// than risking running out of memory.
		if (getAvailableMemory() < bitmap.getByteCount()) {
			return bitmap;
		}
		// The copy is mutable ARGB_8888, so it can serve both as the blur input and as the target
		// that output is copied back into.
		Bitmap outBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Allocation input = Allocation.createFromBitmap(rs, outBitmap, Allocation.MipmapControl.MIPMAP_NONE,
				Allocation.USAGE_SCRIPT);
		Allocation output = Allocation.createTyped(rs, input.getType());

		ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, input.getElement());
		// 25 is the largest radius ScriptIntrinsicBlur accepts.
		intrinsicBlur.setRadius(BLUR_RADIUS);
		intrinsicBlur.setInput(input);
		intrinsicBlur.forEach(output);

		output.copyTo(outBitmap);
		return outBitmap;
	}

	private long getAvailableMemory() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		// Free space is the unused part of the current heap plus the room the heap can still grow.
		// For example, with max 256 MB, total 200 MB and free 20 MB, this gives 76 MB.
		return freeMemory + (maxMemory - totalMemory);
	}
}
