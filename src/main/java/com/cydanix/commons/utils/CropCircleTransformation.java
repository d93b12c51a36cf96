/*
 * A Glide Transformation that center-crops the source to a square on its shorter side and paints
 * it as an anti-aliased circle through a bitmap shader. Example: a 200x100 source gives size 100,
 * x 50 and y 0. The shader is shifted left by 50, so the middle 100x100 square fills the circle.
 * The target comes from Glide's pool when one of that size is available.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {

	private BitmapPool bitmapPool;

	public CropCircleTransformation(final Context context) {
		this(Glide.get(context).getBitmapPool());
	}

	public CropCircleTransformation(final BitmapPool bitmapPool) {
		this.bitmapPool = bitmapPool;
	}

	@Override
	public Resource<Bitmap> transform(final Resource<Bitmap> resource, final int outWidth, final int outHeight) {
		final Bitmap source = resource.get();
		final int size = Math.min(source.getWidth(), source.getHeight());

		final int x = (source.getWidth() - size) / 2;
		final int y = (source.getHeight() - size) / 2;

		// Reuses a pooled size-by-size bitmap when one exists and allocates a new one only if the
		// pool returns null.
		Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		final Canvas canvas = new Canvas(result);
		final Paint paint = new Paint();
		final BitmapShader shader =
				new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The translation is needed only for non-square sources, because a square one already
		// lines up at (0,0).
		if (x != 0 || y != 0) {
			final Matrix matrix = new Matrix();
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		// Half the side is both the center and the radius, so the circle touches all four edges.
		final float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);
		return BitmapResource.obtain(result, bitmapPool);
	}

	@Override
	public String getId() {
		return "CropCircleTransformation()";
	}
}
