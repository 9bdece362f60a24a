/*
 * An ImageButton that passes its XML attributes to AttributeApplier.applyBackgroundAttribute when
 * inflated; the context-only constructor skips that step.
 */
package com.huawei.ott.gadget.extview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.huawei.ott.gadget.extview.helpers.AttributeApplier;

public class ImageButtonExt extends ImageButton {
    public ImageButtonExt(Context context) {
        super(context);
    }

    private void applyAttributes(AttributeSet attrs) {
        AttributeApplier.applyBackgroundAttribute(this, attrs);
    }

    public ImageButtonExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }
}
