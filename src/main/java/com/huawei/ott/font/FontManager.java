/*
 * Maps text roles to font files bundled in the app's assets and applies them to TextViews. One
 * lazily created instance builds the role-to-path table. The apply and set methods each pass a
 * fixed asset path to setTypefaceFromAsset. loadTypeface looks a role key up in the table and
 * returns the face instead of applying it. Every call reads the font file again through
 * Typeface.createFromAsset, with no caching in this class.
 */
package com.huawei.ott.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    private static FontManager instance;

    /**
     * Role key to asset path, relative to the assets folder. It is static but filled by the
     * private constructor, so it stays null until getInstance has run once.
     */
    private static Map<String, String> fontPaths;

    private FontManager() {
        fontPaths = new HashMap<>();
        fontPaths.put("body_text", "fonts/otypical_text_medium.ttf");
        fontPaths.put("button_text", "fonts/otypical_text_medium.ttf");
        fontPaths.put("headline_1", "fonts/otypical_headline_medium.ttf");
        fontPaths.put("headline_2", "fonts/otypical_headline_regular.ttf");
        fontPaths.put("headline_3", "fonts/otypical_headline_bold.ttf");
        fontPaths.put("inputfield", "fonts/otypical_text_regular.ttf");
        fontPaths.put("metadata", "fonts/otypical_text_regular.ttf");
    }

    /**
     * Creates the instance, and with it the path table, on the first call; later calls return that
     * same object.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void applyBodyText(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_text_medium.ttf");
    }

    public void applyHeadline1(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_headline_medium.ttf");
    }

    public void applyHeadline2(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_headline_regular.ttf");
    }

    public void applyHeadline3(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_headline_bold.ttf");
    }

    public void applyInputField(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_text_regular.ttf");
    }

    public void applyMetadata(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_text_regular.ttf");
    }

    public void applyDefault(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_text_medium.ttf");
    }

    /**
     * The regular text face, for an option that is not selected.
     */
    public void setNormalTypeface(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_text_regular.ttf");
    }

    /**
     * The medium text face, for the selected option.
     */
    public void setSelectedTypeface(TextView textView, Context context) {
        setTypefaceFromAsset(textView, context, "fonts/otypical_text_medium.ttf");
    }

    /**
     * Returns null for a null or empty key and for a key not in the table; for example
     * "headline_2" loads otypical_headline_regular.ttf and "caption" gives null.
     */
    public Typeface loadTypeface(Context context, String key) {

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String fontPath = fontPaths.get(key);

        if (TextUtils.isEmpty(fontPath)) {
            return null;
        }

        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /**
     * The path is taken relative to the app's assets as given, not looked up in fontPaths, so any
     * asset font can be applied this way.
     */
    public void setTypefaceFromAsset(TextView textView, Context context, String assetPath) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        textView.setTypeface(typeface);
    }

}
