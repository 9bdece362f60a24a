package com.huawei.ott.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Used to crop and zoom into the image to make it completely fit to
 * the area allocated.
 */
public class BitmapCropper {
    /**
     *
     * @param bitmap the original image
     * @param vwidth the view's width
     * @param vheight the view's height
     * @return the cropped main picture
     */
    public static Bitmap cropToFit(final Bitmap bitmap, final int vwidth, final int vheight) {
        // The result is always vwidth x vheight. Both must be positive, since they divide the
        // sizes and size the output bitmap.
        Bitmap scaled = scaleAndCrop(bitmap, vwidth, vheight);	// scaling and cropping

        return applyFadeMask(vwidth, vheight, scaled);				// masking a fade effect
    }


    /**
     * This method scales and crops the image to fit the view.
     *
     * @param bitmap the original image
     * @param vwidth the view's width
     * @param vheight the view's height
     * @return the final image which fits to the view
     */
    private static Bitmap scaleAndCrop(final Bitmap bitmap, final int vwidth, final int vheight) {
        int bwidth = bitmap.getWidth();
        int bheight = bitmap.getHeight();

        Matrix m = new Matrix();
        float scale;
        float scx = 0f;
        float scy = 0f;
        float sx = 0f;
        float sy = 0f;
        // Compares aspect ratios without dividing. When the bitmap is relatively wider than the
        // view, it is scaled to the view height and trimmed horizontally. Otherwise it is scaled
        // to the view width and trimmed vertically.
        if (bwidth * vheight > vwidth * bheight) {
            scale = (float) vheight / (float) bheight;
            // Example: bitmap 2000x1000 and view 400x400 give scale 0.4. scx = (2000 -
            // 400*1000/400)/2 = 500, so the source starts at x=500 and keeps 1500 px, which is 600
            // px after scaling. The inner division is integer division.
            scx = (bwidth - vwidth * bheight / vheight) / 2f;
            sx = (vwidth - bwidth * scale) * .5f;
        } else {
            scale = (float) vwidth / (float) bwidth;
            sy = (vheight - bheight * scale) * .5f;
            scy = (bheight - bwidth * vheight / vwidth) / 2f;
        }
        m.setScale(scale, scale);

        // center the scaled image
        m.postTranslate(Math.round(sx), Math.round(sy));

        return Bitmap.createBitmap(bitmap, (int) scx, (int) scy,
                (int) (bwidth - scx), (int) (bheight  - scy), m, true);
     }

    /**
     * This method appliies a fade mask to the image so it looks like
     * the image fades into the background.
     *
     * @param vwidth the view's width
     * @param vheight the view's height
     * @param imageBitmap the original image
     * @return the image with the gradient fade effect
     */
    private static Bitmap applyFadeMask(final int vwidth, final int vheight, final Bitmap imageBitmap) {
        // The canvas is exactly the view size, so any part of the scaled image beyond it is
        // clipped.
        Bitmap fadeMaskedBitmap = Bitmap.createBitmap(vwidth, vheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fadeMaskedBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(imageBitmap, 0, 0, paint);
        LinearGradient shader = new LinearGradient(0, 0, 0, (float) vheight, new int[] {0, Color.WHITE},
            null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // DST_OUT erases the drawn image by the gradient's alpha. The top stays intact (alpha 0)
        // and the bottom becomes fully transparent (white, alpha 255).
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawRect(0, 0, vwidth, (float) vheight, paint);
        return fadeMaskedBitmap;
    }
}
