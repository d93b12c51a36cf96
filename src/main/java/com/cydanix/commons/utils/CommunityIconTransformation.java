/*
 * A Glide Transformation that crops 6% of the width off every side of the source, giving a square
 * whose side comes from the width alone. Example: width 100 gives a border of 6 and a side of 88,
 * cut from (6,6). The source height must be at least width minus the border, or createBitmap
 * rejects the region.
 */
package com.cydanix.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CommunityIconTransformation implements Transformation<Bitmap> {
	private static final double CROP_RATIO_NO_ROUND_CORNERS = 0.06;

	private BitmapPool bitmapPool;

	public CommunityIconTransformation(final Context context) {
		this(Glide.get(context).getBitmapPool());
	}

	public CommunityIconTransformation(final BitmapPool bitmapPool) {
		this.bitmapPool = bitmapPool;
	}

	@Override
	public Resource<Bitmap> transform(final Resource<Bitmap> resource, final int outWidth, final int outHeight) {
		final Bitmap source = resource.get();
		final int width = source.getWidth();
		// crop the borders of the original image so the rounded corners are not visible
		final int cornersSize = (int) (width * CROP_RATIO_NO_ROUND_CORNERS);
		// Subtracting the border twice removes it from both the left and right edges.
		final int sizeNoCorners = width - 2 * cornersSize;
		final Bitmap result = Bitmap.createBitmap(
				source,
				cornersSize,
				cornersSize,
				sizeNoCorners,
				sizeNoCorners
		);

		return BitmapResource.obtain(result, bitmapPool);
	}

	@Override
	public String getId() {
		return "CommunityIconTransformation()";
	}
}
