/*
 * A Button that, when inflated from XML, loads its typeface from the type_face attribute and then
 * passes its attributes to AttributeApplier.applyTextAttributes. The typeface is kept in a field
 * as well as set on the view; the context-only constructor applies neither step.
 */
package com.huawei.ott.gadget.extview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.ott.ui.TypefaceUtil;
import com.huawei.ott.gadget.extview.helpers.AttributeApplier;

public class ButtonExt extends Button {
    private Typeface typeface;

    public ButtonExt(Context context) {
        super(context);
    }

    private void loadTypeface(Context context, AttributeSet attrs) {
        // Layout previews skip the typeface lookup.
        if (isInEditMode()) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewExt);

        typeface = TypefaceUtil.loadTypeface(context, a.getString(R.styleable.TextViewExt_type_face));
        setTypeface(typeface);
        a.recycle();
    }

    public ButtonExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        AttributeApplier.applyTextAttributes(this, attrs);
    }

}
