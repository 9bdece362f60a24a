/*
 * Small string helpers: capitalizing a word, turning seconds into a rounded-up minute label, and
 * joining an iterator's items with a separator.
 */
package com.huawei.ott.util;

import android.text.TextUtils;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.OTTSDK;

import java.util.Iterator;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

/**
 * 字符串工具类 <br>
 */
public class StringUtils
{
    /**
     * 首字母大写，其它字符小写。
     * 
     * @param str
     *            源字符串
     * @return 处理后的字符串
     */
    public static String capitalize(final String str)
    {
        String ret = "";
        if (TextUtils.isEmpty(str))
        {
            return ret;
        }
        // Locale.US keeps the result independent of the device language; "hELLO" becomes "Hello".
        String lower = str.toLowerCase(Locale.US);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    public static  String formatMinutes(double seconds){
        // Seconds are rounded up, so 61 gives 2 and 0 gives 0; the unit label comes from the app's
        // R.string.min resource.
        int minutes = (int) Math.ceil(seconds/60);
        String minStr = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.min);
        return minutes +" "+ minStr;
    }

    public static  String join(Iterator iterator, String separator) {
        if(iterator == null) {
            return null;
        } else if(!iterator.hasNext()) {
            return "";
        } else {
            Object first = iterator.next();
            StringBuffer buf = new StringBuffer(256);
            // Null items add no text but their separators are kept, so a, null, b with "," gives
            // "a,,b"; a null separator joins items with nothing between them.
            if(first != null) {
                buf.append(first);
            }

            while(iterator.hasNext()) {
                if(separator != null) {
                    buf.append(separator);
                }

                Object obj = iterator.next();
                if(obj != null) {
                    buf.append(obj);
                }
            }

            return buf.toString();
        }
    }
}
