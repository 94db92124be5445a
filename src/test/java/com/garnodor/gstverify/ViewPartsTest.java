/*
 * Checks two view helpers. SquareLayout, measured at exactly 300x500, takes the smaller side for
 * both dimensions. CircleTransform turns a 200x120 opaque bitmap into a 120x120 circle with
 * transparent corners, and reuses a matching bitmap when the pool holds one.
 */
package com.garnodor.gstverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View.MeasureSpec;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives real pixel reads for the alpha and colour checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void squareLayoutTakesSmallerSide() {
        SquareLayout layout = new SquareLayout(context);
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(300, layout.getMeasuredHeight());
    }

    @Test
    public void circleTransformCropsToCircle() {
        Bitmap source = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF1E88E5);
        MainActivity.CircleTransform transform = new MainActivity.CircleTransform(context);

        // Glide's BitmapPoolAdapter keeps no bitmaps, so the transform has to allocate its own
        // result.
        Bitmap circle = transform.transform(new BitmapPoolAdapter(), source, 120, 120);
        assertEquals(120, circle.getWidth());
        assertEquals(120, circle.getHeight());
        // The corner at (0,0) lies outside the circle and has alpha 0. The centre at (60,60) keeps
        // the source colour unchanged.
        assertEquals(0, circle.getPixel(0, 0) >>> 24);
        assertEquals(0xFF1E88E5, circle.getPixel(60, 60));

        // A 1 MiB pool (1 << 20 bytes) easily holds one 120x120 ARGB bitmap of 57,600 bytes.
        // assertSame shows the transform takes it from the pool instead of allocating.
        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        Bitmap pooled = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        pool.put(pooled);
        assertSame(pooled, transform.transform(pool, source, 120, 120));
    }
}
