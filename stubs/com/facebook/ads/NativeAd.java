// Stand-in for Facebook Audience Network, which no registry here serves: only what the app calls.
// A load always succeeds, on a later turn of the main loop; the ad's icon is a plain blue square
// written once into the app's cache folder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeAd implements Ad {
    private final Context context;
    private AdListener listener;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public Image getAdIcon() {
        File file = new File(context.getCacheDir(), "ad_icon.png");
        if (!file.exists()) {
            Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            icon.eraseColor(0xFF1E88E5);
            try (FileOutputStream out = new FileOutputStream(file)) {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Image(Uri.fromFile(file).toString());
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
