package com.huawei.ott.gadget.extview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

/**
 * Custom ToggleButton that supports styled attributes including
 * background resource, text color, text-on/text-off values, and font-type.
 *
 * @apiNote
 * <ul>
 *   <li>Supports custom typeface via styled attributes.</li>
 *   <li>Applies drawable and color resources from XML.</li>
 *   <li>Adjusts toggle text-on/off values based on resource IDs.</li>
 * </ul>
 */
public class ToggleButtonExt extends ToggleButton {
    /**
     * Only the two-argument constructor applies the typeface and resource attributes.
     */
    public ToggleButtonExt(Context context) {
        super(context);
    }

    public ToggleButtonExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);
        applyResourceAttributes(attrs);
    }

    /**
     * Loads and applies a custom typeface defined via {@code type_face} attribute.
     */
    private void initTypeface(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        // Reads the same type_face attribute as TextViewExt through its styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextViewExt);
        final String tfValue = ta.getString(R.styleable.TextViewExt_type_face);
        // Loaded through FontManager rather than TypefaceUtil, and anti-aliasing is not forced
        // here.
        Typeface typeface = FontManager.getInstance().loadTypeface(context, tfValue);
        setTypeface(typeface);
        ta.recycle();
    }

    /**
     * Each call overrides the text color and font, including any textColor given in XML.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (clickable) {
            setTextColor(getContext().getColor(ResourceIds.wl_C2));
            FontManager.getInstance().applyDefault(ToggleButtonExt.this, getContext());
        } else {
            setTextColor(getContext().getColor(ResourceIds.wl_C3));
            FontManager.getInstance().applyInputField(ToggleButtonExt.this, getContext());
        }
    }

    /**
     * Applies theme resource attributes from AttributeSet.
     *
     * Supported:
     * <ul>
     *   <li>background → drawable resource</li>
     *   <li>textColor → resolved color</li>
     *   <li>textOff → dynamic string for off state</li>
     *   <li>textOn → dynamic string for on state</li>
     * </ul>
     */
    private void applyResourceAttributes(AttributeSet attrs) {
        // Resource attributes are re-resolved only when ResourceUtils requires it. Otherwise the
        // values the framework already applied stay.
        if (isInEditMode() || !ResourceUtils.isNeedLoadResource()) {
            return;
        }
        int counts = attrs.getAttributeCount();
        for (int index = 0; index < counts; index++) {
            String key = attrs.getAttributeName(index);
            // -1 marks an attribute given as a literal rather than a resource reference. Such
            // attributes are left as the framework set them.
            int ddId = attrs.getAttributeResourceValue(index, -1);
            if (-1 == ddId) {
                continue;
            }

            // Matched on the bare attribute name, so a same-named attribute from any namespace
            // matches.
            if ("background".equals(key)) {
                ViewBackgrounds.getInstance().reapplyResourceDrawable(this, ddId, true);
            } else if ("textColor".equals(key)) {
                setTextColor(ColorResolver.getInstance().resolveColor(getResources(), ddId));
            } else if ("textOff".equals(key)) {
                setTextOff(StringResolver.getInstance().resolveString(getResources(), ddId));
            } else if ("textOn".equals(key)) {
                setTextOn(StringResolver.getInstance().resolveString(getResources(), ddId));
            }
        }
    }
}
