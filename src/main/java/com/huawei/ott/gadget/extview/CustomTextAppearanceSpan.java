/*
 * A TextAppearanceSpan that first applies the standard appearance, then replaces the typeface with
 * one chosen by the style's resource entry name and forces the text colour to wl_C2.
 */
package com.huawei.ott.gadget.extview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.ui.TypefaceUtil;

public class CustomTextAppearanceSpan extends TextAppearanceSpan {

    private int color;

    private int textAppearanceId;

    private Context context;

    public CustomTextAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
        this.context = context;
        this.textAppearanceId = appearance;
        // The colour is read once here, so later resource changes do not reach existing spans.
        this.color = context.getResources().getColor(ResourceIds.wl_C2);
    }

    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);

        String str = context.getResources().getResourceEntryName(textAppearanceId);

        Typeface typeface = TypefaceUtil.loadTypeface(context, str);
        // If no typeface matches the name, the one set by super is kept.
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
        ds.setColor(color);
    }
}
