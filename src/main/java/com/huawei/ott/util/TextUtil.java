package com.huawei.ott.util;

/**
 * Text helpers for labels.
 */
public final class TextUtil
{
    private TextUtil()
    {
    }

    /**
     * @return the text as shown on a label: without surrounding blanks, "" for null
     */
    public static String toDisplayText(String text)
    {
        return TextFormatter.format(text);
    }
}
