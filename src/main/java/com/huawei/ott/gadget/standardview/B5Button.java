/*
 * Fixed-size button whose constructors all apply one style: size, gradient state background,
 * centered text, padding by device type, text size, a text color state list and the body-text
 * font. setBackgroundSelector and setTextColorSelector replace the background or the text colors
 * after construction.
 */
package com.huawei.ott.gadget.standardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class B5Button extends ButtonExt {

    public B5Button(Context context) {
        super(context);
        applyStyle(context);
    }

    private void applyStyle(Context context) {

        // getDimensionPixelSize converts the dimension resource to whole pixels, so the width and
        // height set here are in px.
        setWidth(getResources().getDimensionPixelSize(Dimen.b5_button_width));
        setHeight(getResources().getDimensionPixelSize(Dimen.b5_button_height));

        ViewBackgrounds.getInstance().setGradientStateBackground(this, ResourceIds.wl_C2, ResourceIds.wl_C2, ResourceIds.wl_C3,
                Dimen.b5_button_height);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Tablets use the b5 paddings and other devices the b1 paddings; only left and right are
        // set, so top and bottom stay 0.
        if (DeviceInfo.isPad()) {
            setPadding(getResources().getDimensionPixelSize(Dimen.b5_paddingleft), 0, getResources().getDimensionPixelSize(Dimen.b5_paddingright), 0);
        } else {
            setPadding(getResources().getDimensionPixelSize(Dimen.b1_paddingleft), 0, getResources().getDimensionPixelSize(Dimen.b1_paddingright), 0);
        }
        setAllCaps(false);
        // COMPLEX_UNIT_PX is needed because the size is already in pixels; setTextSize's default
        // unit, SP, would scale it again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Dimen.b5_textsize));
        setTextColor(ViewBackgrounds.getInstance().createColorStateList(getResources(), ResourceIds.wl_C1, ResourceIds.wl_C5));
        ViewBackgrounds.getInstance().setGradientStateBackground(this, ResourceIds.wl_C2, ResourceIds.wl_C2, ResourceIds.wl_C3, Dimen.b5_button_height);
        FontManager.getInstance().applyBodyText(this, context);
    }

    public B5Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    /**
     * Keeps the b5 height from the default style and passes the normal id in both of the first two
     * slots, where the default style passes wl_C2 twice.
     */
    public void setBackgroundSelector(int normalBackgroundResourceId, int pressedBackgroundResourceId) {
        ViewBackgrounds.getInstance().setGradientStateBackground(this, normalBackgroundResourceId, normalBackgroundResourceId, pressedBackgroundResourceId,
                Dimen.b5_button_height);
    }

    /**
     * Replaces the color state list set in applyStyle; the two ids fill the slots that wl_C1 and
     * wl_C5 fill there.
     */
    public void setTextColorSelector(int normalTextColorResourceId, int pressedTextColorResourceId) {
        setTextColor(ViewBackgrounds.getInstance().createColorStateList(getResources(), normalTextColorResourceId, pressedTextColorResourceId));
    }
}
