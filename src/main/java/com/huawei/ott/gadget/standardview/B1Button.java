/*
 * Button whose two constructors both style it with a gradient state background from
 * ViewBackgrounds, using wl_C2 for all three color slots and the b1_height dimension.
 */
package com.huawei.ott.gadget.standardview;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;

public class B1Button extends ButtonExt {


    public B1Button(Context context) {
        super(context);

        applyStyle(context);

    }

    private void applyStyle(Context context) {
        ViewBackgrounds.getInstance().setGradientStateBackground(this, ResourceIds.wl_C2, ResourceIds.wl_C2, ResourceIds.wl_C2, Dimen.b1_height);

    }


    public B1Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }


}
