// Stand-in for Facebook Audience Network, which no registry here serves: only what the app calls.
// render gives a plain view of the type's height that says it is an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_120(120), HEIGHT_300(300);

        final int dp;

        Type(int dp) {
            this.dp = dp;
        }
    }

    public static View render(Context context, NativeAd ad, Type type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFF3C4);
        int height = Math.round(type.dp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
