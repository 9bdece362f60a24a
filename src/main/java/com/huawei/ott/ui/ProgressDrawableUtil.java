/*
 * Builds progress bar and seek bar visuals in code, from colour and drawable resources. The
 * progress methods stack colour layers in a LayerDrawable and give each layer the platform id a
 * ProgressBar looks for. The thumb method turns a drawable resource into a bitmap, scales it to a
 * square of the requested size, and installs it with an offset.
 */
package com.huawei.ott.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.huawei.ott.gadget.extview.helpers.ColorResolver;

public class ProgressDrawableUtil {
    /**
     * Layer 0 is the plain background and layer 1 is the progress fill. The progress fill is a
     * ClipDrawable anchored on the left, so the ProgressBar reveals it from left to right as its
     * level rises.
     */
    public static void setProgressBarColors(Resources resources, ProgressBar progressBar,
                                            int progressID, int backgroundID) {
        Drawable background = new ColorDrawable(ColorResolver.getInstance().getColor(resources, backgroundID));
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(ColorResolver.getInstance().getColor(resources, progressID)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] drawables = {
                background,
                progress};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
    }

    public static void setBufferedProgressBarColors(Resources resources, ProgressBar progressBar,
                                                    int progressID, int backgroundID, int secondaryProgressID) {
        Drawable background = new ColorDrawable(ColorResolver.getInstance().getColor(resources, backgroundID));
        Drawable progress = new ClipDrawable(new ColorDrawable(ColorResolver.getInstance().getColor(resources, progressID)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable secondaryProgress = new ClipDrawable(new ColorDrawable(ColorResolver.getInstance().getColor(resources, secondaryProgressID)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Layers are drawn in array order, so the primary progress sits on top of the buffered
        // (secondary) progress, and both sit on top of the background.
        Drawable[] drawables = {
                background,
                secondaryProgress,
                progress};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
    }

    public static void setSeekBarThumb(Resources resources, SeekBar seekBar, int imageSizePx, int thumbId, int offSet) {
        // Skipped in layout-editor preview mode; otherwise the thumb is always rebuilt at
        // imageSizePx by imageSizePx.
        if (!seekBar.isInEditMode()) {
            Bitmap bitmap = decodeDrawableToBitmap(resources, thumbId);
            Bitmap scaledBitmap = scaleBitmap(bitmap, imageSizePx, imageSizePx);
            Drawable drawable = new BitmapDrawable(resources, scaledBitmap);
            seekBar.setThumb(drawable);
            seekBar.setThumbOffset(offSet);
        }
    }

    private static Bitmap decodeDrawableToBitmap(Resources resources, int thumbID) {
        // From LOLLIPOP onwards the drawable is rendered onto an ARGB_8888 canvas at its intrinsic
        // size, which also covers drawables that are not bitmap files. Older levels decode the
        // resource directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return BitmapFactory.decodeResource(resources, thumbID);
        } else {
            Drawable drawable = resources.getDrawable(thumbID);
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Each axis gets its own scale factor, so the aspect ratio can change; e.g. 48x32 to 24x24
     * gives 0.5 and 0.75. Filtering is on for smoother output.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
    }
}
