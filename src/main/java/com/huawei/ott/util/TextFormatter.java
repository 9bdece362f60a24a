package com.huawei.ott.util;

/**
 * Formats a resource text for a title.
 */
public final class TextFormatter
{
    private TextFormatter()
    {
    }

    /**
     * @return the text without surrounding blanks; "" for null
     */
    public static String format(String text)
    {
        return text == null ? "" : text.trim();
    }
}
