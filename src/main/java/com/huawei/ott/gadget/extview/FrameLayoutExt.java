/*
 * A FrameLayout that re-applies its background attribute through AttributeApplier when inflated
 * from XML, and reports that it has no overlapping rendering.
 */
package com.huawei.ott.gadget.extview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.ott.gadget.extview.helpers.AttributeApplier;

public class FrameLayoutExt extends FrameLayout {
    public FrameLayoutExt(Context context) {
        super(context);
    }

    private void applyAttributes(AttributeSet attrs) {
        AttributeApplier.applyBackgroundAttribute(this, attrs);
    }

    public FrameLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FrameLayoutExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework apply alpha to this view directly rather than through an
        // offscreen layer, so overlapping children may blend into each other when faded.
        return false;
    }
}
