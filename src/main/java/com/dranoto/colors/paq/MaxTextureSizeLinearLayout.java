/*
 * LinearLayout that, on its first hardware-accelerated draw, records the canvas's maximum bitmap
 * width and height in TextureLimits, then turns its own drawing off.
 */
package com.dranoto.colors.paq;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout normally skips onDraw; turning that off makes sure the size check runs.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    @Override  // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These canvas queries exist from API 14, and only an accelerated canvas reports the GPU
        // texture limit.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }

        // Drawing is turned off after the first pass even on a software canvas, so the limits are
        // recorded only if that first draw is accelerated.
        this.setWillNotDraw(true);
    }
}
