/*
 * Helpers for dynamic layout nodes. They pick an element's first data entry, choose a display name
 * from localized dialects and resolve icon URLs. getFocusIconUrl and getIconUrl pass navigation
 * images to getSplitIconUrl. That method leaves URLs starting with "http" unchanged and prefixes
 * other paths with the session's VSP address and launcher link. Those values are read from
 * SessionService at call time.
 */
package com.huawei.ott.service.convert;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.dynamic.node.Dialect;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.ElementData;
import com.huawei.ott.service.dynamic.node.Navigate;

import java.util.List;

public class ElementUtil {

    private static final String TAG = "ElementUtil";

    public static ElementData getElementData(Element element) {
        if (element == null) {
            return null;
        }

        // Only index 0 is returned. Any further data entries are ignored, and an empty list gives
        // null.
        List<ElementData> dataList = element.getElementDataList();
        if (!CollectionUtil.isEmpty(dataList)) {
            return dataList.get(0);
        }

        return null;
    }

    public static String getFocusIconUrl(Navigate navigate) {
        // The focused image and the normal image go through the same URL resolution.
        return getSplitIconUrl(navigate.getFocusImage());
    }

    public static String getIconUrl(Navigate navigate) {
        return getSplitIconUrl(navigate.getImage());
    }

    /**
     * Returns "" for a null or empty list.
     */
    public static String getName(List<Dialect> langs) {
        if (CollectionUtil.isEmpty(langs)) {
            return "";
        }
        for (Dialect lang : langs) {
            // The device language from ResourceUtils is matched case-insensitively, and the first
            // matching dialect wins.
            if (ResourceUtils.getLanguage().equalsIgnoreCase(lang.getLanguage())) {
                return lang.getValue();
            }
        }
        // When no dialect matches, the first one's value is used.
        return langs.get(0).getValue();
    }

    public static String getSplitIconUrl(String constUrl) {
        String url = "";
        // Empty or null input returns "".
        if (TextUtils.isEmpty(constUrl)) {
            return url;
        }

        url = constUrl;
        // The URL is passed through OTTAnonymize.url before logging.
        DebugLog.debug(TAG, "getSplitIconUrl--->" + OTTAnonymize.url(constUrl));

        // relative paths are prefixed with the VSP address and the launcher link
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            // When the launcher link is empty, the relative path is returned unchanged.
            String launcherLink = SessionService.getInstance()
                    .getSession().getLauncherLink();
            if (!TextUtils.isEmpty(launcherLink)) {
                String vspUrl = SessionService.getInstance().getSession()
                        .getVSPURL();
                String vspHttpsUrl = SessionService.getInstance()
                        .getSession().getVSPHTTPSURL();
                String prefixUrl;

                // The plain VSP URL is preferred, and the HTTPS URL is used only when it is empty.
                if (!TextUtils.isEmpty(vspUrl)) {
                    prefixUrl = vspUrl + launcherLink;
                } else {
                    prefixUrl = vspHttpsUrl + launcherLink;
                }

                // The result is prefix plus path. For example, VSP URL V, launcher link L and path
                // P give V + L + P.
                url = prefixUrl + constUrl;
            }
        }
        return url;
    }
}
