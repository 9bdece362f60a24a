/*
 * Draws one frame cut from a sprite-sheet bitmap, scaled to fill the whole view and clipped to a
 * rounded rectangle. The frame is chosen from the position given to setPosition and the frame size
 * given to setSpriteSize, so both must be set before a bitmap drawable is drawn. Frames are read
 * left to right, wrapping into rows. Drawables that are not bitmaps use normal ImageView drawing,
 * and the end second is only stored and returned.
 */
package com.huawei.ott.gadget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * Image view that draws one frame of a sprite image, selected by the current position and the sprite size,
 * clipped to rounded corners.
 */
public class SpriteImageView extends ImageViewExt {

    private static final String TAG = SpriteImageView.class.getSimpleName();

    // current position in sprite image
    private int currentPosition = -1;
    // width in sprite image
    private int spriteWidth;
    // height in sprite image
    private int spriteHeight;
    // end second
    private int endSecond = Integer.MAX_VALUE;

    /**
     * Read once when the view is built and used as both the x and y corner radius of the clip.
     */
    private float cornerRadius = this.getResources().getDimension(Dimen.sprite_preview_radius);

    public SpriteImageView(Context context) {
        super(context);
    }

    public SpriteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getEndSecond() {
        return endSecond;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            try {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                Paint savedPaint = new Paint();
                // The linear pixel offset position * frame width is split into a column
                // (remainder) and a row (quotient). Example: bitmap 1000 wide, frame 200x100,
                // position 7 gives offset 1400, so sourceX 400 and row 1, giving sourceY 100.
                int sourceX = currentPosition * spriteWidth % bitmap.getWidth();
                int sourceY = spriteHeight * (currentPosition * spriteWidth / bitmap.getWidth());
                Rect src = new Rect(sourceX, sourceY, sourceX + spriteWidth, sourceY + spriteHeight);
                Rect dest = new Rect(0, 0, getWidth(), getHeight());
                Path path = new Path();
                path.addRoundRect(new RectF(dest), cornerRadius, cornerRadius, Path.Direction.CW);
                canvas.clipPath(path);
                // The source rectangle is scaled to the full view size, so the frame's aspect
                // ratio follows the view's.
                canvas.drawBitmap(bitmap, src, dest, savedPaint);
            } catch (UnsupportedOperationException e) {
                // The exception is only logged, and nothing is drawn in this pass.
                DebugLog.error(TAG, e);
            }
        } else {
            // Any other drawable, including none, is drawn by the parent without the sprite cut or
            // the rounded clip.
            super.onDraw(canvas);
        }
    }

    public void setEndSecond (int second) {
        endSecond = second;
    }

    public void setPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Both values are in bitmap pixels; the width also sets how many frames fit in one row.
     */
    public void setSpriteSize(int spriteWidth, int spriteHeight) {
        this.spriteWidth = spriteWidth;
        this.spriteHeight = spriteHeight;
    }
}
