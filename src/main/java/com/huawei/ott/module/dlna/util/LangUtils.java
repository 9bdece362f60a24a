/*
 * Answers language questions for the DLNA module by comparing the current language setting with
 * resource strings and the resource locale. It also maps an audio or subtitle language name to a
 * short code. Each call reads global settings, so results follow the language that is active at
 * call time.
 */
package com.huawei.ott.module.dlna.util;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.setting.constant.SettingUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import nl.tmobiletv.vinson.R;

/**
 * File Name: LangUtils.java Description: Class used for language transformed
 */
public class LangUtils {
    
    private static final String LOG_TAG = "LangUtils";
    
    /**
     * English.
     */
    public static boolean isEnglish() {
        // Any current language other than the localized "chinese" resource string counts as
        // English, so every non-Chinese setting returns true.
        boolean isEnglish =
                SettingUtils.getCurrentLanguage().equals(
                        StringResolver.getInstance().getString(
                                OTTSDK.getApplicationContext().getResources(), R.string.chinese)) ? false : true;
        DebugLog.debug(LOG_TAG, "isEnglish:" + isEnglish);
        return isEnglish;
    }

    public static boolean isDutch() {
        String currentLang = ResourceUtils.getLanguage();

        if (currentLang.equals("nl")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * To get Language Code of Audio and Subtitle .
     */
    public static String toLanguageCode(String language) {
        String languageCode = "";
        // When isEnglish is true, the argument is ignored and "en" is returned. Otherwise the
        // localized Mandarin name gives "cmn", and any other value, including null, gives "yue".
        if (isEnglish()) {
            languageCode = "en";
        } else {
            if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.pu_tong_hua)
                    .equals(language)) {
                languageCode = "cmn";
            } else {
                languageCode = "yue";
            }
        }
        return languageCode;
    }
}
