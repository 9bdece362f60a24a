/*
 * Builds the JSON body sent to the license authentication endpoint from a list of license items
 * and an optional list of extension fields. The one-argument constructor, used by
 * AuthenticateSDKLicenseControl, fills a single license item, which toJson then writes out.
 */
package com.huawei.ott.sdk.license;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书鉴权请求类
 */
public class AuthenticateSDKLicenseRequest {
    /**
     * Same key names that toJson writes as literals.
     */
    public static final String EXTENSION_FIELDS = "extensionFields";

    public static final String LICENSE_ITEM = "licenseItem";

    private static final String TAG = AuthenticateSDKLicenseRequest.class.getSimpleName();

    private List<NamedParameter> namedParameterList;

    /**
     * 许可项数组
     */
    private List<LicenseItem> licenseItemList;

    /**
     * 许可项数组
     *
     * @return List
     */
    public List<LicenseItem> getLicenseItemList() {
        return licenseItemList;
    }

    /**
     * 扩展参数列表
     *
     * @return List
     */
    public List<NamedParameter> getNamedParameterList() {
        return namedParameterList;
    }

    /**
     * 许可项数组
     *
     * @param licenseItemList List
     */
    public void setLicenseItemList(List<LicenseItem> licenseItemList) {
        this.licenseItemList = licenseItemList;
    }

    /**
     * 扩展参数列表
     *
     * @param namedParameterList List
     */
    public void setNamedParameterList(List<NamedParameter> namedParameterList) {
        this.namedParameterList = namedParameterList;
    }

    /**
     * AuthenticateSDKLicenseRequest to json
     *
     * @return String
     */
    public String toJson() {
        DebugLog.debug(TAG, "toJson()");
        JSONObject json = new JSONObject();

        try {
            // Null or empty lists are left out entirely, so a request built with the no-argument
            // constructor serialises to {}.
            if (null != licenseItemList && !licenseItemList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                // For example, new AuthenticateSDKLicenseRequest("T") yields
                // {"licenseItem":[{"licenseType":"T"}]}.
                for (LicenseItem licenseItem : licenseItemList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("licenseType", licenseItem.getLicenseType());
                    jsonArray.put(jsonObject);
                }

                json.put("licenseItem", jsonArray);
            }

            if (null != namedParameterList && !namedParameterList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();

                for (com.huawei.ott.sdk.license.NamedParameter namedParameter : namedParameterList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", namedParameter.getKey());
                    List<String> valueList = namedParameter.getValueList();
                    JSONArray jsonArray2 = new JSONArray();
                    // Each extension field becomes {"key":...,"values":[...]}; each parameter's
                    // value list must be non-null.
                    for (String value : valueList) {
                        jsonArray2.put(value);
                    }
                    jsonObject.put("values", jsonArray2);

                    jsonArray.put(jsonObject);
                }

                json.put("extensionFields", jsonArray);
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }

        return json.toString();
    }

    public AuthenticateSDKLicenseRequest() {
    }

    /**
     * AuthenticateSDKLicenseRequest
     *
     * @param licenseType
     */
    public AuthenticateSDKLicenseRequest(String licenseType) {
        // Always a fresh mutable list holding exactly one item.
        this.licenseItemList = new ArrayList<LicenseItem>();
        this.licenseItemList.add(new LicenseItem(licenseType));
    }
}
