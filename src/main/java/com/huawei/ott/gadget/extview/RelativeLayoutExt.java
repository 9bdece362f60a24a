package com.huawei.ott.gadget.extview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.helpers.AttributeApplier;

/**
 * {@link RelativeLayout} that reports no overlapping rendering
 * and applies custom XML attributes.
 *
 * @apiNote
 * <ul>
 *   <li>Always overrides {@link #hasOverlappingRendering()} to return {@code false}.</li>
 *   <li>Applies XML attributes via {@link AttributeApplier}.</li>
 * </ul>
 */
public class RelativeLayoutExt extends RelativeLayout {

    /**
     * This constructor has no attributes, so no background attribute is applied.
     */
    public RelativeLayoutExt(Context context) {
        super(context);
    }

    public RelativeLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public RelativeLayoutExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * Applies XML attributes using the common attribute applier.
     *
     * @param attrs The AttributeSet containing custom XML attributes.
     */
    private void applyAttributes(AttributeSet attrs) {
        AttributeApplier.applyBackgroundAttribute(this, attrs);
    }

    /**
     * Disables overlapping rendering for this layout.
     *
     * @return Always {@code false}, since overlapping rendering is disabled.
     */
    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework draw children directly with this layout's alpha
        // instead of through an offscreen buffer, so overlapping children blend with each other.
        return false;
    }
}
