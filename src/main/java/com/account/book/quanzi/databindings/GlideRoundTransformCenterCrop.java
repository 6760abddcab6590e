/*
 * Center-crops an image to Glide's requested size, then draws the result onto a same-sized
 * ARGB_8888 bitmap with rounded corners of a fixed pixel radius. The radius is part of the disk
 * cache key, equals and hashCode, so transforms with different radii are cached and compared
 * separately.
 */
package com.account.book.quanzi.databindings;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class GlideRoundTransformCenterCrop extends CenterCrop {

	private int radius;

	public GlideRoundTransformCenterCrop(int radius) {
		this.radius = radius;
	}

	private Bitmap makeRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
		if (bitmap == null) return null;

		// Reuses a pooled bitmap of the cropped size when the pool has one, and allocates a fresh
		// one otherwise.
		Bitmap roundedBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		if (roundedBitmap == null) {
			roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(roundedBitmap);
		Paint paint = new Paint();
		// The shader fills the drawn shape with the cropped pixels. Because the rectangle matches
		// the bitmap exactly, CLAMP only affects the outermost edge.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The same radius is used for x and y, so each corner is a circular arc; radius 16 cuts a
		// 16px arc at every corner.
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return roundedBitmap;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// Cropping runs first so that the corners land on the final output size rather than on the
		// source image.
		return makeRoundedBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GlideRoundTransformCenterCrop && ((GlideRoundTransformCenterCrop) o).radius == radius;
	}

	@Override
	public int hashCode() {
		return getClass().getName().hashCode() * 31 + radius;
	}

}
