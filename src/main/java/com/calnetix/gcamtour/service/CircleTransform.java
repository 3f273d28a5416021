/*
 * Picasso transformation that cuts the centred square out of a bitmap and paints it through a
 * clamped shader as a circle onto a new transparent ARGB bitmap, recycling the bitmaps it no
 * longer needs.
 */
package com.calnetix.gcamtour.service;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops an image to the largest centred circle.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // For example, a 300x200 source gives size 200, so the square starts at x = (300 - 200) /
        // 2 = 50 and y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the crop covers all of it, and recycling
        // it then would destroy the square that is still to be drawn.
        if (square != source)
            source.recycle();

        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key, so circled images are cached apart from plain
        // ones.
        return "circle";
    }
}
