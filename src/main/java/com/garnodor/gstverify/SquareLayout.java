/*
 * A LinearLayout that always measures itself as a square whose side is the smaller of the width
 * and height it is offered; MainActivity uses it as the native ad container.
 */
package com.garnodor.gstverify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a square layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // Children were measured with the width spec for both axes; the layout then takes the
        // smaller side, so a 1080 by 600 offer gives 600 by 600.
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int sizeDimension = parentWidth <= parentHeight ? parentWidth : parentHeight;
        setMeasuredDimension(sizeDimension, sizeDimension);
    }
}
