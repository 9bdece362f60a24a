/*
 * Draws the image as usual, then paints a horizontal linear gradient over the whole view. The
 * gradient runs from colour C19 at the left edge to C15 at the right edge, and both colours are
 * looked up through ColorResolver on every draw.
 */
package com.huawei.ott.module.tv.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;

import nl.tmobiletv.vinson.R;

public class MaskImage extends ImageViewExt {

    public MaskImage(Context context) {
        super(context);
    }

    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        // The gradient line runs from (0, height) to (width, height), so the colour changes only
        // with x. MIRROR tiling matters only outside that span, and drawRect never reaches outside
        // it.
        Shader mShader = new LinearGradient(0, getHeight(), getWidth(), getHeight(),
                ColorResolver.getInstance().getColor(getResources(), R.color.C19),
                ColorResolver.getInstance().getColor(getResources(), R.color.C15),
                Shader.TileMode.MIRROR);
        mPaint.setShader(mShader);
        // The rectangle covers the full view after super.onDraw, so the image shows through only
        // where the resolved colours are not fully opaque.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
