/*
 * An AutoCompleteTextView that, when inflated from XML, sets its typeface from the type_face
 * attribute and then re-resolves resource-backed attributes through the app's resolvers. The
 * re-resolving step runs only outside edit mode and when ResourceUtils reports that resources must
 * be loaded. The context-only constructor does neither step.
 */
package com.huawei.ott.gadget.extview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.huawei.ott.ui.TypefaceUtil;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

public class AutoCompleteTextViewExt extends AutoCompleteTextView {

    private EditTextExt editTextExt;
    
    public AutoCompleteTextViewExt(Context context) {
        super(context);
    }
    
    private void applyResourceAttributes(AttributeSet attrs) {
        if (isInEditMode() || !ResourceUtils.isNeedLoadResource()) {
            return;
        }

        final int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            final String attrName = attrs.getAttributeName(i);
            // Attributes given as literal values rather than resource references return -1 here
            // and are skipped.
            final int attrResId = attrs.getAttributeResourceValue(i, -1);
            if (-1 != attrResId) {
            	if ("background".equals(attrName)) {
            		ViewBackgrounds.getInstance().reapplyResourceDrawable(this, attrResId, true);
            	} else if ("hint".equals(attrName)) {
                    setHint(StringResolver.getInstance().getString(getResources(), attrResId));
                } else if ("textColor".equals(attrName)) {
                    setTextColor(ColorResolver.getInstance().getColor(getResources(), attrResId));
                } else if ("textColorHint".equals(attrName)) {
                    setHintTextColor(ColorResolver.getInstance().getColor(getResources(), attrResId));
                } else if ("textCursorDrawable".equals(attrName)) {
            		// The attribute's own resource is not used: any textCursorDrawable reference
            		// is replaced with color_cursor.
            		setCursorStyle(R.drawable.color_cursor);
            	}
            }
        }
    }

    private void setCursorStyle(int resId) {
        // From API 29 the cursor drawable has a public setter; older versions set TextView's
        // private mCursorDrawableRes field by reflection.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextCursorDrawable(resId);
            return;
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(this, resId);
        } catch (Exception e) {
            // The platform cursor drawable is kept when the field cannot be set.
        }
    }

    public AutoCompleteTextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface(context, attrs);
        applyResourceAttributes(attrs);
    }

    private void loadTypeface(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewExt);

        // A missing type_face attribute passes null to TypefaceUtil, and its result is applied as
        // is.
        Typeface tf = TypefaceUtil.loadTypeface(context, a.getString(R.styleable.TextViewExt_type_face));
        setTypeface(tf);
        a.recycle();
    }
}
