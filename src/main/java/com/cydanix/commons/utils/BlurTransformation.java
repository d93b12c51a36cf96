/*
 * A Glide Transformation that blurs with RenderScript's intrinsic blur. It copies the source into
 * a mutable ARGB_8888 bitmap, blurs an input allocation into an output allocation, copies the
 * result back over that copy and wraps it with Glide's bitmap pool. Each call creates its own
 * RenderScript context and destroys it in finally, even when a step throws. The requested output
 * width and height are not used.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IntRange;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BlurTransformation implements Transformation<Bitmap> {
	private final BitmapPool bitmapPool;
	private final Context context;
	private final int blurRadius;

	/**
	 * The 1..25 range matches the radius values ScriptIntrinsicBlur.setRadius accepts.
	 */
	public BlurTransformation(final Context context, @IntRange(from = 1, to = 25) int blurRadius) {
		this.bitmapPool = Glide.get(context).getBitmapPool();
		this.context = context;
		this.blurRadius = blurRadius;
	}

	@Override
	public Resource<Bitmap> transform(final Resource<Bitmap> resource, final int outWidth, final int outHeight) {
		final RenderScript renderScript = RenderScript.create(context);
		try {
			// The copy is mutable so output.copyTo can write the blurred pixels into it, and the
			// source resource's bitmap is left unchanged.
			final Bitmap sourceBitmap = resource.get().copy(Bitmap.Config.ARGB_8888, true);
			final Allocation input = Allocation.createFromBitmap(
					renderScript,
					sourceBitmap,
					Allocation.MipmapControl.MIPMAP_NONE,
					Allocation.USAGE_SCRIPT
			);
			// The output has the same type as the input, so copyTo fits the bitmap exactly.
			final Allocation output = Allocation.createTyped(renderScript, input.getType());
			final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, input.getElement());

			script.setRadius(blurRadius);
			script.setInput(input);
			script.forEach(output);
			output.copyTo(sourceBitmap);
			return BitmapResource.obtain(sourceBitmap, bitmapPool);
		} finally {
			renderScript.destroy();
		}
	}

	@Override
	public String getId() {
		return "BlurTransformation()";
	}
}
