/*
 * Starts MainActivity, prints its toolbar title, and draws the whole window into a 1080x1920 ARGB
 * bitmap. The bitmap is then saved as a PNG whose absolute path is printed.
 */
package com.garnodor.gstverify;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android would and writes a picture of its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the posted startup work finish, so the picture shows the settled first
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());

        View window = activity.getWindow().getDecorView();
        // The decor view must be measured and laid out at the bitmap's exact size before draw, or
        // it would draw with no size.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(picture));
        // The path is relative to the working directory and is made absolute so that the printed
        // location is complete.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }
}
