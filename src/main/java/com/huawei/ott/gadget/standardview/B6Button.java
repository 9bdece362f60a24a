/*
 * Fixed-size button with a stroked background. Like B5Button, it takes the b5 width, height and
 * text size and picks its padding by device type. Its background comes from
 * setStrokedStateBackground instead, its text colors are wl_C2 and wl_C16, and it uses the default
 * font. The two setters swap the stroked background colors or the text color state list after
 * construction.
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

public class B6Button extends ButtonExt {

    public B6Button(Context context) {
        super(context);
        applyStyle(context);
    }

    private void applyStyle(Context context) {
        // Shares the b5 width and height dimensions with B5Button, so changing those resources
        // resizes both buttons.
        setWidth(getResources().getDimensionPixelSize(Dimen.b5_button_width));
        setHeight(getResources().getDimensionPixelSize(Dimen.b5_button_height));

        ViewBackgrounds.getInstance().setStrokedStateBackground(this, ResourceIds.wl_C2, ResourceIds.wl_C2, ResourceIds.wl_C2,
                Dimen.b5_button_height, context.getResources().getDimensionPixelOffset(Dimen.tv_channel_1dp));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Same rule as B5Button: b5 side paddings on tablets, b1 elsewhere, with top and bottom
        // left at 0.
        if (DeviceInfo.isPad()) {
            setPadding(getResources().getDimensionPixelSize(Dimen.b5_paddingleft), 0, getResources().getDimensionPixelSize(Dimen.b5_paddingright), 0);
        } else {
            setPadding(getResources().getDimensionPixelSize(Dimen.b1_paddingleft), 0, getResources().getDimensionPixelSize(Dimen.b1_paddingright), 0);
        }
        setAllCaps(false);
        // Pixel unit, because getDimensionPixelSize has already converted the size; the default SP
        // unit would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Dimen.b5_textsize));
        setTextColor(ViewBackgrounds.getInstance().createColorStateList(getResources(), ResourceIds.wl_C2, ResourceIds.wl_C16));
        // The last argument is tv_channel_1dp from getDimensionPixelOffset, which truncates to
        // whole pixels; setBackgroundSelector passes the same value.
        ViewBackgrounds.getInstance().setStrokedStateBackground(this, ResourceIds.wl_C2, ResourceIds.wl_C2, ResourceIds.wl_C5,
                Dimen.b5_button_height, context.getResources().getDimensionPixelOffset(Dimen.tv_channel_1dp));

        // Uses FontManager.applyDefault, where B5Button uses applyBodyText.
        FontManager.getInstance().applyDefault(this, context);
    }

    public B6Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public void setBackgroundSelector(int normalBackgroundResourceId, int pressedBackgroundResourceId) {
        // Reads resources through getContext() because no context parameter is available here; the
        // height and last argument match applyStyle.
        ViewBackgrounds.getInstance().setStrokedStateBackground(this, normalBackgroundResourceId, normalBackgroundResourceId, pressedBackgroundResourceId,
                Dimen.b5_button_height, getContext().getResources().getDimensionPixelOffset(Dimen.tv_channel_1dp));
    }

    public void setTextColorSelector(int normalTextColorResourceId, int pressedTextColorResourceId) {
        // The two ids take the slots that wl_C2 and wl_C16 hold in applyStyle.
        setTextColor(ViewBackgrounds.getInstance().createColorStateList(getResources(), normalTextColorResourceId, pressedTextColorResourceId));
    }
}
