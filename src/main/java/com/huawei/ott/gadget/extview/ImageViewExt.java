/*
 * An ImageView that, when inflated from XML, re-resolves background and src resource references
 * through ViewBackgrounds, as long as it is outside edit mode and ResourceUtils asks for resources
 * to be loaded. Drawing is wrapped so that runtime errors are logged instead of thrown.
 */
package com.huawei.ott.gadget.extview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

public class ImageViewExt extends ImageView {
    public ImageViewExt(Context context) {
        super(context);
    }

    private void applyResourceAttributes(AttributeSet attrs) {
        if (isInEditMode() || !ResourceUtils.isNeedLoadResource()) {
            return;
        }

        final int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            final String attrName = attrs.getAttributeName(i);
            final int attrResId = attrs.getAttributeResourceValue(i, -1);
            if (-1 != attrResId) {
                if ("background".equals(attrName) || "src".equals(attrName)) {
                    // The last argument tells reapplyResourceDrawable whether the resource is the
                    // background (true) or the image source (false).
                    ViewBackgrounds.getInstance().reapplyResourceDrawable(this, attrResId, "background".equals(attrName));
                }
            }
        }
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
    	// Any RuntimeException from drawing, such as one caused by a recycled bitmap, is logged
    	// and swallowed, so the draw pass continues instead of crashing.
    	try {
        	super.onDraw(canvas);
    	}catch(RuntimeException e) {
    		DebugLog.error("ImageViewExt Canvas: trying to use a recycled bitmap");
    	}
	}

	public ImageViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyResourceAttributes(attrs);
    }
}
