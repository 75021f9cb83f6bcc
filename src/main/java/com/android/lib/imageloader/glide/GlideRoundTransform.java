/*
 * Glide bitmap transformation that rounds the corners by a fixed pixel radius. Its identity in
 * Glide's caches is the class ID plus the radius: the disk cache key digests both, while equals
 * and hashCode compare only the radius. Two instances with the same radius therefore share cached
 * results.
 */
package com.android.lib.imageloader.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded image by the given radius in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.android.lib.imageloader.glide.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(int radiusPx) {
        radius = radiusPx;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested output size is ignored; the bitmap keeps its size, and the pool supplies
        // the result bitmap.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is added as 4 big-endian bytes, so different radii give different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }
}
