/*
 * Text view for empty states. Outside edit mode, it fills in default text, text appearance, font
 * and colour wherever the layout left them unset. It also adds a default image above the text and
 * a default gap when no compound drawable or padding was given. Every image it places goes through
 * resizeDrawable, which turns it into a square bitmap sized from loading_height.
 */
package com.huawei.ott.gadget.nodata;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.dimen4.StringIds;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.AttributeApplier;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;

public class NoDataView extends TextViewExt {

    private static final String TAG = NoDataView.class.getSimpleName();

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs must not be null outside edit mode, because the setup loops over its attributes.
        initTypeface(context, attrs);
    }

    private void initTypeface(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            // Text already given in the layout is kept.
            if (TextUtils.isEmpty(getText())) {
                setText(StringResolver.getInstance().getString(getResources(), StringIds.message_try_again));
            }
            boolean isStyleSet = false;
            boolean isTextColorSet = false;
            int resourceId;
            String attrName;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                attrName = attrs.getAttributeName(i);

                // match the 'style'/'textColor' attributes by name
                resourceId = attrs.getAttributeResourceValue(i, -1);
                if (-1 != resourceId && !isInEditMode()) {
                    if ("textColor".equals(attrName)) {
                        DebugLog.info(TAG, "init,textColor , resourceId = " + resourceId);
                        isTextColorSet = true;
                    } else if ("style".equals(attrName)) {
                        DebugLog.info(TAG, "init,style , resourceId = " + resourceId);
                        isStyleSet = true;
                    }
                }
            }
            // The default colour is applied after setTextAppearance, which can set a colour of its
            // own.
            if (!isStyleSet) {
                setTextAppearance(context, R.style.T24);
            }
            FontManager.getInstance().applyDefault(this, context);
            if (!isTextColorSet) {
                setTextColor(getResources().getColor(ResourceIds.wl_C2));
            }
        }

        boolean isCompoundDrawableSet = false;
        // A drawable on any of the four sides counts as already set.
        for (int i = 0; i < getCompoundDrawables().length; ++i) {
            if (getCompoundDrawables()[i] != null) {
                isCompoundDrawableSet = true;
            }
        }
        if (!isCompoundDrawableSet) {
            setCompoundDrawablesWithIntrinsicBounds(null,
                    resizeDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.emptybox_body)), null, null);
        }
        // A padding of zero is treated as unset.
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding((int) getResources().getDimension(Dimen.loading_margin_neighbor));
        }
    }

    public void setBottomDrawableForTextView(Drawable bottomDrawable) {
        Drawable resizedBottomDrawable = resizeDrawable(bottomDrawable);
        // Clears the other three sides, leaving only the bottom image; the top setter below does
        // the same for the top.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, resizedBottomDrawable);
    }

    public void setTopDrawableForTextView(Drawable topDrawable) {
        Drawable resizedTopDrawable = resizeDrawable(topDrawable);
        setCompoundDrawablesWithIntrinsicBounds(null, resizedTopDrawable, null, null);
    }

    private Drawable resizeDrawable(Drawable drawable) {
        Bitmap bitmap;
        int resizeSize = (int) getResources().getDimension(Dimen.loading_height);
        // Vector drawables are drawn onto a bitmap at their intrinsic size. Any other drawable is
        // cast, so it must be a BitmapDrawable.
        if (drawable instanceof VectorDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // Both sides are set to the same size, so a non-square image is stretched to a square.
        Bitmap resizedBmp = AttributeApplier.scaleBitmap(bitmap, resizeSize, resizeSize);
        return new BitmapDrawable(getResources(), resizedBmp);
    }
}
