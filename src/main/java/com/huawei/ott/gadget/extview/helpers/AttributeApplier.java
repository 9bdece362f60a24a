/*
 * Re-applies customizable resources to views and builds scaled SeekBar thumbs. The two static
 * apply methods walk a view's XML attributes. When ResourceUtils says customized resources must be
 * loaded, each resource-valued attribute goes to ViewBackgrounds, StringResolver or ColorResolver,
 * and the view takes the resolved value. setSeekBarThumb renders a drawable resource into a
 * bitmap, scales it and installs it as the thumb. None of this runs in the layout editor's edit
 * mode.
 */
package com.huawei.ott.gadget.extview.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

public class AttributeApplier {
    private static AttributeApplier instance = new AttributeApplier();

    public static AttributeApplier getInstance() {
        return instance;
    }

    public void setSeekBarThumb(Resources resources, SeekBar seekBar, int res_thumbSize, int res_thumbDrawable, int offset) {
        if (!seekBar.isInEditMode()) { // edit模式的时候，不要绘制Thumb图片
            Bitmap bitmap = drawableToBitmap(resources, res_thumbDrawable);
            // The thumb is scaled to a square whose side is res_thumbSize, used directly as a
            // pixel count; e.g. a 48x48 source with 24 gives a 24x24 thumb.
            bitmap = scaleBitmap(bitmap, res_thumbSize, res_thumbSize);
            seekBar.setThumb(new BitmapDrawable(resources, bitmap));
            seekBar.setThumbOffset(offset);
        }
    }

    /**
     * Returns an ARGB_8888 bitmap of the resource at its intrinsic size, either decoded directly
     * or painted from its Drawable.
     */
    private Bitmap drawableToBitmap(Resources resources, int id) {
    	
    	// Below API 21 bitmap resources decode here; other drawable types are rendered below.
    	if(Build.VERSION.SDK_INT < 21)
    	{
    		// A null result, as for a non-bitmap drawable, falls through to the canvas path below.
    		Bitmap decoded = BitmapFactory.decodeResource(resources, id);
    		if (decoded != null) return decoded;
    	}
    	{
	        // 取 drawable 的长宽
	        Drawable drawable = resources.getDrawable(id);
	        int w = drawable.getIntrinsicWidth();
	        int h = drawable.getIntrinsicHeight();
	
	        // 建立对应 bitmap
	        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	        // 建立对应 bitmap 的画布
	        Canvas canvas = new Canvas(bitmap);
	        // The bounds must cover the whole canvas, or draw() paints nothing or only part of it.
	        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        // 把 drawable 内容画到画布中
	        drawable.draw(canvas);
	        return bitmap;
    	}
    }

    /**
     * Each axis is stretched on its own; e.g. 100x50 to 50x50 gives factors 0.5 and 1.0. The final
     * true turns on bilinear filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bit, int w, int h) {

        int width = bit.getWidth();
        int height = bit.getHeight();
        Matrix matrix = new Matrix();

        // 计算缩放比例
        float scaleWidth = (float) w / width;
        float scaleHeight = (float) h / height;

        // 取得想要缩放的matrix参数
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bit, 0, 0, width, height, matrix, true);
    }

    public static void applyBackgroundAttribute(View view, AttributeSet attrs) {
        if (!view.isInEditMode()) {
        	if (ResourceUtils.isNeedLoadResource()) {
	            int attCount = attrs.getAttributeCount();
	            for (int i = 0; i < attCount; i++) {
	                String attributeName = attrs.getAttributeName(i);
	                // The -1 default comes back when the attribute holds a literal rather than a
	                // resource reference, so only referenced values are resolved again.
	                int attr_value_id = attrs.getAttributeResourceValue(i, -1);
	                if ((-1 != attr_value_id)) {
	                    if ("background".equals(attributeName)) {
	                        // Passing true makes reapplyResourceDrawable target the background
	                        // even when the view is an ImageView.
	                        ViewBackgrounds.getInstance().reapplyResourceDrawable(view, attr_value_id, true);
	                    }
	                }
	            }
        	}
        }
    }

    public static void applyTextAttributes(TextView textView, AttributeSet attrs) {
        if (!textView.isInEditMode()) {
        	if (ResourceUtils.isNeedLoadResource()) {
	            int attCount = attrs.getAttributeCount();
	            for (int i = 0; i < attCount; i++) {
	                String attributeName = attrs.getAttributeName(i);
	                int attr_value_id = attrs.getAttributeResourceValue(i, -1);
	                // A literal such as text="Hi" yields -1 and keeps what the inflater set; only
	                // references go back through the resolvers.
	                if ((-1 != attr_value_id)) {
	                    if ("background".equals(attributeName)) {
	                        ViewBackgrounds.getInstance().reapplyResourceDrawable(textView, attr_value_id, true);
	                    } else if ("text".equals(attributeName)) {
	                        textView.setText(StringResolver.getInstance().resolve(textView.getResources(),
	                                attr_value_id));
	                    } else if ("textColor".equals(attributeName)) {
	                        textView.setTextColor(ColorResolver.getInstance().resolve(textView.getResources(),
	                                attr_value_id));
	                    }
	                }
	            }
        	}
        }
    }
}
