/*
 * Draws the image view's picture clipped to the largest circle that fits inside the padding,
 * scaled to cover that area and centred. onDraw turns whatever drawable is set into a bitmap,
 * builds a shader from it whose matrix does the centre-crop, and paints one circle with that
 * shader; when there is nothing to draw or no room, it leaves drawing to the parent view.
 */
package com.huawei.ott.composite.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.ott.gadget.extview.ImageViewExt;

/**
 * An image view that shows its picture cropped to the largest circle that fits, centred.
 */
public class CircleImageView extends ImageViewExt
{
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context)
    {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, or when padding leaves no positive area, the parent draws as usual;
        // this also keeps zero sizes away from the scale division and from Bitmap.createBitmap.
        if (drawable == null || width <= 0 || height <= 0)
        {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null)
        {
            return;
        }
        // Centre-crop the picture onto the view's square, then fill the circle with it.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // A 100x100 content area and a 200x100 bitmap give scale max(0.5, 1) = 1, and the
        // translate below shifts it by (100 - 200) / 2 = -50, so the middle 100 pixels fill the
        // circle.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, bitmapPaint);
    }

    /**
     * A BitmapDrawable's bitmap is used as it is; any other drawable is rendered into a new ARGB
     * bitmap at its intrinsic size, or at the content size when that size is not positive.
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height)
    {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
