package com.huawei.ott.gadget.extview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.huawei.ott.gadget.extview.helpers.AttributeApplier;

/**
 * Text view that reports to a listener whether its last line is ellipsized. It reports after every
 * global layout and every draw, without comparing to the previous result.
 */
public class OverSizeTextViewExt extends TextViewExt {

    private OnOverLineChangedListener overLineListener;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (overLineListener != null) {
                        overLineListener.onOverLineChanged(isEllipsized());
                    }
                }
            };

    public OverSizeTextViewExt(Context context) {
        super(context);
        registerLayoutListener();
    }

    public OverSizeTextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
        applyAttributes(attrs);
    }

    public OverSizeTextViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerLayoutListener();
    }

    /**
     * Registered once per constructor and kept registered while attached to a window. The listener
     * can receive the same value many times in a
     * row, so it must tolerate duplicates.
     */
    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public interface OnOverLineChangedListener {
        void onOverLineChanged(boolean isOverLine);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overLineListener != null) {
            overLineListener.onOverLineChanged(isEllipsized());
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
    }

    public void setOnOverLineChangedListener(OnOverLineChangedListener listener) {
        this.overLineListener = listener;
    }

    /**
     * Applies custom XML attributes to this view.
     */
    private void applyAttributes(AttributeSet attrs) {
        AttributeApplier.applyTextAttributes(this, attrs);
    }

    /**
     * Determines whether the last line of the text view’s content is ellipsized.
     *
     * @return {@code true} if the text is being ellipsized; {@code false} otherwise.
     */
    public boolean isEllipsized() {
        // getLayout() is null until the first layout pass, so this returns false before then. Only
        // the last line is checked.
        Layout layout = this.getLayout();
        return layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }
}
