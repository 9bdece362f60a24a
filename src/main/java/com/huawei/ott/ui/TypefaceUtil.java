/*
 * Resolves a Typeface by path name: it takes the one FontLoader already holds and, only when
 * FontLoader returns null, loads it through FontManager.
 */
package com.huawei.ott.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.helpers.FontLoader;

public class TypefaceUtil {
    /*
     * 先从FontLoader获取字体，未取到时由FontManager加载
     */
    public static Typeface loadTypeface(Context context, String fontPathName) {
        FontLoader fontLoader = FontLoader.getInstance();

        Typeface typeface = fontLoader.getTypeface(fontPathName);
        if (typeface != null) {
            return typeface;
        } else {
            FontManager fontManager = FontManager.getInstance();
            return fontManager.loadTypeface(context, fontPathName);
        }
    }
}
