/*
 * Extends EditText so that fields inflated from XML take a typeface from the type_face attribute
 * of the TextViewExt styleable. When customized resources are in use, these fields also reload
 * their background, text, hint and colors through the resolver helpers instead of keeping the
 * packaged values. The class also sets the cursor drawable across platform versions and readies a
 * field for typed input.
 */
package com.huawei.ott.gadget.extview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.ui.TypefaceUtil;

import java.lang.reflect.Field;

/**
 * EditText with the type_face attribute of {@link TextViewExt} and customized resources for its
 * background, text, hint and colors.
 */
public class EditTextExt extends EditText {
    private static final String TAG = "EditTextExt";

    public EditTextExt(Context context) {
        // A field created from code has no attributes, so neither the typeface step nor the
        // resource step runs.
        super(context);
    }

    public EditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout preview skips this custom loading, and a null attribute set has nothing to
        // read.
        if (isInEditMode() || attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewExt);
        setTypeface(TypefaceUtil.loadTypeface(context, a.getString(R.styleable.TextViewExt_type_face)));
        // The typed array is recycled after its one read, because obtained typed arrays must be
        // returned.
        a.recycle();
        applyResourceAttributes(attrs);
    }

    private void applyResourceAttributes(AttributeSet attrs) {
        // Without customized resources, the values inflated by super stay as they are.
        if (!ResourceUtils.isNeedLoadResource()) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int resId = attrs.getAttributeResourceValue(i, -1);
            // Literal values, such as hint="Search" instead of a @string reference, give -1 and
            // are skipped, because only resource references can be resolved again.
            if (-1 == resId) {
                continue;
            }
            if ("background".equals(name)) {
                ViewBackgrounds.getInstance().reapplyResourceDrawable(this, resId, true);
            } else if ("text".equals(name)) {
                setText(StringResolver.getInstance().getString(getResources(), resId));
            } else if ("hint".equals(name)) {
                setHint(StringResolver.getInstance().getString(getResources(), resId));
            } else if ("textColor".equals(name)) {
                setTextColor(ColorResolver.getInstance().getColor(getResources(), resId));
            } else if ("textColorHint".equals(name)) {
                setHintTextColor(ColorResolver.getInstance().getColor(getResources(), resId));
            }
        }
    }

    /**
     * Draws the text cursor with the given drawable.
     */
    public void setCursorStyle(int drawableRes) {
        // From API 29 the platform setter is used; earlier versions get the private TextView field
        // mCursorDrawableRes set by reflection, and if that field cannot be reached the error is
        // only logged and the cursor keeps its look.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextCursorDrawable(drawableRes);
            return;
        }
        try {
            Field field = android.widget.TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(this, drawableRes);
        } catch (ReflectiveOperationException e) {
            DebugLog.error(TAG, e);
        }
    }

    /**
     * Readies the field for a typed value: one line, and the whole value selected when it gets the
     * focus, so that a new value replaces the stored one.
     */
    public void prepareInput() {
        setSingleLine(true);
        setSelectAllOnFocus(true);
    }
}
