/*
 * Turns the JSON reply of the license authentication endpoint into an object holding the result
 * code and message, the returned license items and any extension fields. toObject runs three
 * static parsers in turn. Each parser fills one field only when its key is present, so fields
 * absent from the reply stay null. AuthenticateSDKLicenseControl reads the result code and license
 * types from the object.
 */
package com.huawei.ott.sdk.license;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateSDKLicenseResponse {
    /**
     * Key names used in the reply; parseLicenseItem and parseResult use the same strings as
     * literals.
     */
    public static final String EXTENSION_FIELDS = "extensionFields";

    public static final String LICENSE_ITEM = "licenseItem";

    public static final String RESULT = "result";

    private static final String TAG =
            com.huawei.ott.sdk.license.AuthenticateSDKLicenseResponse.class.getSimpleName();
    private Result result;

    private List<NamedParameter> namedParameterList;

    private List<LicenseItem> licenseItemList;

    /**
     * Reads extensionFields into NamedParameter objects. An entry without key or values leaves
     * that member null, and each value is cast to String.
     */
    private static void parseExtensionFields(JSONObject json,
            com.huawei.ott.sdk.license.AuthenticateSDKLicenseResponse object)
            throws JSONException {
        if (json.has(EXTENSION_FIELDS)) {
            JSONArray jsonArray = (JSONArray) json.get(EXTENSION_FIELDS);
            List<NamedParameter> namedParameterList = new ArrayList<NamedParameter>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                NamedParameter namedParameter = new NamedParameter();
                if (jsonObject.has("key")) {
                    namedParameter.setKey(jsonObject.getString("key"));
                }
                if (jsonObject.has("values")) {
                    JSONArray jsonArray2 = (JSONArray) jsonObject.get("values");
                    List<String> valueList = new ArrayList<String>();
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        valueList.add((String) jsonArray2.get(j));
                    }
                    namedParameter.setValueList(valueList);
                }
                namedParameterList.add(namedParameter);
            }

            object.setNamedParameterList(namedParameterList);
        }
    }

    private static void parseLicenseItem(JSONObject json,
            com.huawei.ott.sdk.license.AuthenticateSDKLicenseResponse object)
            throws JSONException {
        // Entries lacking licenseType are skipped, so the list may be shorter than the JSON array;
        // for example [{"licenseType":"A"},{}] gives one item.
        if (json.has("licenseItem")) {
            JSONArray jsonArray = (JSONArray) json.get("licenseItem");
            List<LicenseItem> itemList = new ArrayList<LicenseItem>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (jsonObject.has("licenseType")) {
                    itemList.add(new LicenseItem((String) jsonObject.get("licenseType")));
                }
            }

            object.setLicenseItemList(itemList);
        }
    }

    private static void parseResult(JSONObject json,
            com.huawei.ott.sdk.license.AuthenticateSDKLicenseResponse object)
            throws JSONException {
        // retCode and retMsg fill returnCode and returnMessage. The Result object is set whenever
        // result is present, even if both keys are missing.
        if (json.has("result")) {
            JSONObject jsonObject = (JSONObject) json.get("result");
            Result result = new Result();
            if (jsonObject.has("retCode")) {
                result.setReturnCode((String) jsonObject.get("retCode"));
            }
            if (jsonObject.has("retMsg")) {
                result.setReturnMessage((String) jsonObject.get("retMsg"));
            }

            object.setResult(result);
        }
    }

    /**
     * Never returns null: empty or null input gives an object with all fields null. The parsers
     * share one try block in the order result, licenseItem, extensionFields. A JSONException in
     * one stops the later ones, and the partly filled object is still returned.
     */
    public static com.huawei.ott.sdk.license.AuthenticateSDKLicenseResponse toObject(String json) {
        DebugLog.debug(TAG, "toObject(),json = " + json);
        com.huawei.ott.sdk.license.AuthenticateSDKLicenseResponse object =
                new com.huawei.ott.sdk.license.AuthenticateSDKLicenseResponse();

        if (TextUtils.isEmpty(json)) {
            DebugLog.debug(TAG, "json is empty.");
            return object;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            parseResult(jsonObject, object);

            parseLicenseItem(jsonObject, object);

            parseExtensionFields(jsonObject, object);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }

        return object;
    }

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
     * 操作结果
     *
     * @return Result
     */
    public Result getResult() {
        return result;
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
     * 操作结果
     *
     * @param result Result
     */
    public void setResult(Result result) {
        this.result = result;
    }
}
