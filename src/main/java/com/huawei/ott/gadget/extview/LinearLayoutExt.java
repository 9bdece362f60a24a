/*
 * A LinearLayout that passes its XML attributes to AttributeApplier.applyBackgroundAttribute when
 * inflated; the context-only constructor leaves them untouched.
 */
package com.huawei.ott.gadget.extview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.ott.gadget.extview.helpers.AttributeApplier;

public class LinearLayoutExt extends LinearLayout {
    public LinearLayoutExt(Context context) {
        super(context);
    }

    private void applyAttributes(AttributeSet attrs) {
        AttributeApplier.applyBackgroundAttribute(this, attrs);
    }

    public LinearLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }
}
