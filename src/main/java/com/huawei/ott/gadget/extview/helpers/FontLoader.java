/*
 * Maps font names used by views to Typeface objects loaded from assets, per language. getTypeface
 * loads the current language on first use by reading fonts/<phone|pad>_<language>.json. The file's
 * size entries become aliases, and its family entries become typefaces created from font files
 * under fonts/. Both static maps key entries as name#language. fontAliases also stores a
 * LoadFlag#language marker, so each language's file is read at most once.
 */
package com.huawei.ott.gadget.extview.helpers;

import android.graphics.Typeface;

import com.huawei.ott.gadget.extview.bean.Font;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class FontLoader {

    // ////////////////////////////////////////////////////////////////////////
    // Static Methods
    // ////////////////////////////////////////////////////////////////////////

    private static final String TAG = "e";

    /**
     * Holds two kinds of entries: alias name#language to family name, and the LoadFlag#language
     * marker.
     */
    private static HashMap<String, String> fontAliases = new HashMap<String, String>();// 别名字典映射表.

    /**
     * Family name#language to the Typeface created from its asset file.
     */
    private static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();// 字体名--字体文件结构映射表

    private static FontLoader instance = new FontLoader();

    public static FontLoader getInstance() {
        return instance;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Biz Methods
    // ////////////////////////////////////////////////////////////////////////

    public void loadFonts(String language, boolean isPad) {
        DebugLog.debug(TAG, "parse Font");
      
        // e.g. isPad true and language "en" give pad_en.json, opened as fonts/pad_en.json.
        String fileName = String.format("%1$s_%2$s.json",isPad? "pad":"phone", language);
        if ((null != fontAliases) && !("Loaded".equals(fontAliases.get("LoadFlag#" + language)))) {
        	InputStream inputStream = null;
			try {
				String path = "fonts" + File.separator + fileName;
				inputStream = OTTSDK.getApplicationContext().getAssets().open(path);

				String fontsJson = FileUtil.getContent(inputStream);
				
				// parse Font
				parseFontMap(fontsJson, language);
           
        	} catch (IOException ex) {
                DebugLog.error(TAG, ex);
            } finally {
                FileUtil.closeInputStream(inputStream);
            }

            // This runs after the try block, so the flag is stored even when the asset cannot be
            // opened or read; that language is then not read again and its lookups return null.
            fontAliases.put("LoadFlag#" + language, "Loaded");
        }
    }

    private void parseFontMap(String fontsJson, String language) {
        DebugLog.debug(TAG, "putFontMap");
        if (null != fontsJson) {
            Font font = JsonParse.toObject(Font.class, fontsJson);
            if (font != null && font.getFontFamilyList() != null) {
                List<Font.FontFamily> fontFamilyList = font.getFontFamilyList();

                // Each size entry maps a size name to a family name, which getTypeface then looks
                // up in typefaces.
                List<Font.FontSize> fontSizeList = font.getFontSizeList();
                for (Font.FontSize fontSize : fontSizeList) {
                    fontAliases.put(fontSize.getNameFont() + "#" + language, fontSize.getFamilyFont());
                }

                for (Font.FontFamily fontFamily : fontFamilyList) {
                    String path = "fonts" + File.separator + fontFamily.getPath();
                    // Family paths in the JSON are relative to the fonts folder of the assets.
                    Typeface typeface = Typeface.createFromAsset(
                            OTTSDK.getApplicationContext().getAssets(), path);
                    typefaces.put(fontFamily.getName() + "#" + language, typeface);
                }
            } else {
                DebugLog.error(TAG, "font file parse fail");
            }
        } else {
            DebugLog.error(TAG, "font file is empty");
        }
    }

    // return null, not found specify font
    public Typeface getTypeface(String text) {

        String language = ResourceUtils.getCurrentLanguage();
        boolean isPad = DeviceInfo.isPad();
        // Language and device class are read on every call, so switching language loads that
        // language's file on the next lookup while earlier languages stay in the maps.
        if ((null != fontAliases) && !("Loaded".equals(fontAliases.get("LoadFlag#" + language)))) {
            loadFonts(language, isPad);
        }

        // e.g. text "title" in language "en" checks alias "title#en"; if it maps to "Regular", the
        // typeface key becomes "Regular#en". Without an alias, "title#en" is tried directly as a
        // family name.
        String fontFamily = text + "#" + language;
        if ((null != fontAliases) && fontAliases.containsKey(fontFamily)) {
            fontFamily = fontAliases.get(fontFamily) + "#" + language;
        }
        if ((null != typefaces) && (typefaces.containsKey(fontFamily))) {
            return typefaces.get(fontFamily);
        } else {
            return null;
        }
    }

}
