/*
 * Keeps the server's customize-configuration response and a separate terminal parameter
 * configuration, and answers lookups over them. Most reads go through getConfigurationValueList.
 * It finds configurations by type string, then the extension field whose key matches the name, and
 * returns that field's value list. It also checks the first value through subdividedErrorCode,
 * which only logs MSA error codes for empty or out-of-range values. The convenience getters use
 * type "0" for terminal and adult lookups and "2" for server lookups. Ratings come from the first
 * rating system of the response, or else from parsing the "rating_list" value; the adult rating is
 * dropped either way, and getMaxRatingId picks the highest numeric id from the result.
 */
package com.huawei.ott.model.session;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.Language;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.model.vsp.node.RatingSystem;
import com.huawei.ott.model.vsp.response.QueryCustomizeConfigResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Session part holding the customize configuration queried from the server
 * 
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true, value = {"extendsParam" })
public class SessionCustomizeConfig extends SessionAuthenticate {
    /** TAG */
    private static final String TAG = SessionCustomizeConfig.class.getSimpleName();

    /** queryCustomizeConfigResponse */
    @JsonProperty("queryCustomizeConfigResponse")
    private QueryCustomizeConfigResponse queryCustomizeConfigResponse;

    /** terminalParam */
    @JsonProperty("terminalParm")
    private Configuration terminalParam;

    /**
     * Log the error code matching a configuration name whose value is missing or invalid
     * 
     * @param name
     *            name
     * @param subdividedDefaultValue
     *            subdividedDefaultValue
     */
    private void subdividedErrorCode(String name, String subdividedDefaultValue) {

        // A String switch calls equals on name, so it must be non-null; the only caller,
        // getConfigurationValueList, has already returned for an empty or null name.
        switch (name) {
            case "credit_limit_list":
                // credit_limit_list has its own range rule, so it is checked even when its value
                // is not empty.
                creditLimitList(subdividedDefaultValue);
                break;

            default:

                // Every other name is reported only when its value is empty; a non-empty value
                // gets no further check.
                if (TextUtils.isEmpty(subdividedDefaultValue)) {
                    String errorCode;
                    // The table is rebuilt on every call and maps a configuration name to its MSA
                    // error code.
                    Map<String, String> errors = new HashMap<String, String>();
                    // Terminal Parameters专用错误码
                    errors.put("currency_symbol", "38067");
                    errors.put("special_cluster_id", "38062");
                    errors.put("livetv_4k_subject_id", "38066");
                    errors.put("vod_4k_subject_id", "38014");
                    errors.put("sqm_username", "38017");
                    errors.put("vod_subject_id", "38063");
                    errors.put("channel_category_id", "38013");
                    errors.put("vod_subject_genreID", "38065");
                    errors.put("ott_channel_name_space", "38069");
                    errors.put("default_reccfg_single_or_series", "38070");
                    errors.put("default_reccfg_definition", "38071");
                    errors.put("default_reccfg_pvr_type", "38072");
                    errors.put("forgot_password_url", "38073");
                    // This second put replaces the earlier entry for sqm_username, so the code
                    // looked up for that name is 38075.
                    errors.put("sqm_username", "38075");
                    errors.put("sqm_key", "38076");
                    errors.put("banner_subject_id", "38077");
                    errors.put("banner_data_count", "38078");

                    // A name missing from the table yields a null code, which is passed on to
                    // ErrorCode.findError unchanged.
                    errorCode = errors.get(name);
                    ErrorMessage ec = ErrorCode.findError("MSA", "MSA", errorCode);
                    DebugLog.error(TAG, "[ERROR_CODE]", ec.toString());
                }

                break;
        }
    }

    /**
     * Check the credit limit list value
     * 
     * @param value
     *            value
     */
    private void creditLimitList(String value) {
        // An empty or null value logs 38068. Otherwise the value is converted with
        // OTTFormat.convertInt, and only a negative result other than -1 logs 38009. For example,
        // -5 logs 38009, while -1, 0 or 100 log nothing.
        if (TextUtils.isEmpty(value)) {
            ErrorMessage ec = ErrorCode.findError("MSA", "MSA", "38068");
            DebugLog.error(TAG, "[ERROR_CODE]", ec.toString());
        } else {
            if ((0 > OTTFormat.convertInt(value)) && (-1 != OTTFormat.convertInt(value))) {
                ErrorMessage ec = ErrorCode.findError("MSA", "MSA", "38009");
                DebugLog.error(TAG, "[ERROR_CODE]", ec.toString());
            }
        }
    }

    /**
     * getAdultCategoryId
     * 
     * @return AdultCategoryId
     */
    public String getAdultCategoryId() {
        // Read from type "0", the same type getTerminalConfigurationValue uses, taking the first
        // value only.
        return getConfigurationValue("0", "adult_category_id");
    }

    /**
     * getAdultRatingId
     * 
     * @return AdultRatingId
     */
    public String getAdultRatingId() {
        return getConfigurationValue("0", "adult_rating_id");
    }

    /**
     * get Configurationlist
     * 
     * @param configType
     *            configType
     * @return Configuration configuration
     */
    public Configuration getConfiguration(String configType) {
        // Returns the first configuration whose type equals configType. It returns null when the
        // response is missing, its list is empty, or no entry matches. configType must be
        // non-null, because equals is called on it.
        Configuration configuration = null;
        if (null != queryCustomizeConfigResponse) {
            List<Configuration> configurationList = queryCustomizeConfigResponse.getConfigurationList();
            if (!CollectionUtil.isEmpty(configurationList)) {
                for (int j = 0; j < configurationList.size(); j++) {
                    if (configType.equals(configurationList.get(j).getConfigType())) {
                        return configurationList.get(j);
                    }
                }
            } else {
                return configuration;
            }
        } else {
            return configuration;
        }
        return configuration;
    }

    /**
     * get Configuration information
     * 
     * @return Configuration configuration
     */
    public Configuration getConfigurationByType() {
        // Same search as getConfiguration but fixed to type "2", the type
        // getServerConfigurationValue reads; null entries in the list are skipped.
        Configuration configuration = null;
        List<Configuration> configurationList = getConfigurationList();
        if (CollectionUtil.isEmpty(configurationList)) {
            return configuration;
        }
        for (int i = 0; i < configurationList.size(); i++) {
            configuration = configurationList.get(i);
            if (null != configuration) {
                if (configuration.getConfigType().equals("2")) {
                    return configuration;
                }
            }
        }
        // No type "2" entry was found, so the result is null rather than the last configuration
        // examined, even though that variable is reused in the loop.
        return null;
    }

    /**
     * get Configurationlist information
     * 
     * @return List<Configuration>
     */
    public List<Configuration> getConfigurationList() {
        return queryCustomizeConfigResponse == null ? null : queryCustomizeConfigResponse.getConfigurationList();
    }

    /**
     * get Configuration value
     *
     * @param configType
     *            configType
     * @param name
     *            name
     * @return String configuration value
     */
    public String getConfigurationValue(String configType, String name) {
        // Only the first value is returned. The result is null when the lookup gives null or an
        // empty list, which includes a name that is not found.
        List<String> valueList = getConfigurationValueList(configType, name);
        if (CollectionUtil.isEmpty(valueList)) {
            return null;
        } else {
            return valueList.get(0);
        }
    }

    /**
     * get Configuration value
     * 
     * @param configType
     *            configType
     * @param name
     *            name
     * @return List<String> configuration value
     */
    public List<String> getConfigurationValueList(String configType, String name) {
        DebugLog.debug(TAG, "configType=" + configType, "name=" + name);
        // res stays empty and is returned only when no configuration holds the key. The other
        // failure paths return null, so callers of this list form must handle both null and an
        // empty list.
        List<String> res = new ArrayList<String>();
        // name不能为空
        if (TextUtils.isEmpty(name)) {
            DebugLog.error(TAG, "name can not be null");
            return null;
        }
        if (null == queryCustomizeConfigResponse) {
            DebugLog.error(TAG, "queryCustomizeConfigResponse is null");
            return null;
        }
        // 获取Configuration List
        List<Configuration> configurationList = queryCustomizeConfigResponse.getConfigurationList();
        if (null == configurationList) {
            DebugLog.error(TAG, "configurationList is null");
            return null;
        }

        // Configurations are scanned in list order, and the first one of the requested type that
        // holds the name wins. A later configuration of the same type is reached only if earlier
        // ones lack the key.
        for (Configuration configuration : configurationList) {
            if (configType.equals(configuration.getConfigType())) {
                // 获取Extension field list
                List<NamedParameter> fields = configuration.getExtensionFieldList();
                // A matching-type configuration without an extension list ends the whole search
                // with null, even if a later configuration of that type holds the key.
                if (null == fields) {
                    DebugLog.error(TAG, "extensionFieldList is null");
                    return null;
                }

                for (NamedParameter param : fields) {
                    if (name.equals(param.getKey())) {
                        List<String> values = param.getValueList();
                        if (CollectionUtil.isEmpty(values)) {
                            DebugLog.error(TAG,
                                    "[VSP_MUST_PARAMETER]",
                                    "THE VSP configuration is null of key = " + name);
                            return null;
                        } else {
                            DebugLog.info(TAG, "Configuration: ConfigType=" + configType, "name=" + name,
                                    "value=" + values.toString());

                            // Validation looks at the first value only and only logs; the returned
                            // list is not changed by it.
                            subdividedErrorCode(name, values.get(0));

                            return values;
                        }
                    }
                }
            }
        }

        DebugLog.error(TAG, "Traversal finish the configuration configType \"" + configType + "\"",
                "does not contains the name of \"" + name + "\"");
        return res;
    }

    /**
     * get Languagelist information
     * 
     * @return List<Language> language list information
     */
    public List<Language> getLanguageList() {
        return queryCustomizeConfigResponse == null ? null : queryCustomizeConfigResponse.getLanguageList();
    }

    /**
     * get Rating id
     * 
     * @return String Rating id
     */
    public String getMaxRatingId() {
        // Example: ratings with ids "3", "1" and "12" sort as 1, 3, 12 by numeric value, so "12"
        // is returned, not "3", which would be the largest in text order.
        String ratingId = null;
        List<Rating> ratings = getRatings();
        if (!CollectionUtil.isEmpty(ratings)) {
            // Sorts in place. The list comes from getRatings, which builds a new list on each
            // call, so the rating system's own list is not reordered.
            Collections.sort(ratings, new Comparator<Rating>() {
                @Override
                public int compare(Rating lhs, Rating rhs) {
                    // The comparator never returns 0; a pair with equal ids compares as -1.
                    if (OTTFormat.convertInt(lhs.getId()) > OTTFormat.convertInt(rhs.getId())) {
                        return 1;
                    }
                    return -1;
                }
            });
            ratingId = ratings.get(ratings.size() - 1).getId();
        }
        return ratingId;
    }

    /**
     * get QueryCustomizeConfigResponse information
     * 
     * @return QueryCustomizeConfigResponse response
     */
    public QueryCustomizeConfigResponse getQueryCustomizeConfigResponse() {
        return queryCustomizeConfigResponse;
    }

    /**
     * get RatingSystemlist information
     * 
     * @return List<RatingSystem> rating system list information
     */
    public List<RatingSystem> getRatingSystem() {
        return queryCustomizeConfigResponse == null ? null : queryCustomizeConfigResponse.getRatingSystemList();
    }

    /**
     * getServerConfigurationValue
     * 
     * @param name
     *            name
     * @return String server configuration value
     */
    public String getServerConfigurationValue(String name) {
        // Server lookups read configuration type "2".
        return getConfigurationValue("2", name);
    }

    /**
     * getTerminalConfigurationValue
     * 
     * @param name
     *            name
     * @return String Terminal configuration value
     */
    public String getTerminalConfigurationValue(String name) {
        // Terminal lookups read configuration type "0" of the response, not the terminalParam
        // field.
        return getConfigurationValue("0", name);
    }

    /**
     * getTerminalParam
     * 
     * @return the terminalParam
     */
    @Override
    public Configuration getTerminalParam() {
        // Held apart from queryCustomizeConfigResponse; none of the value lookups in this class
        // read it.
        return terminalParam;
    }

    /**
     * setQueryCustomizeConfigResponse
     * 
     * @param queryCustomizeConfigResponse
     *            queryCustomizeConfigResponse
     */
    public void setQueryCustomizeConfigResponse(QueryCustomizeConfigResponse queryCustomizeConfigResponse) {
        this.queryCustomizeConfigResponse = queryCustomizeConfigResponse;
    }

    /**
     * setTerminalParam
     * 
     * @param terminalParam
     *            terminalParam
     */
    @Override
    public void setTerminalParam(Configuration terminalParam) {
        this.terminalParam = terminalParam;
    }

    /**
     * get Ratinglist information
     * 
     * @return List<Rating> Rating list information
     */
    private static List<Rating> getRatingList() {
        List<Rating> ratings = new ArrayList<Rating>();
        // As a static method it reads the session held by SessionService, which is not necessarily
        // this object.
        List<RatingSystem> ratingSystemList = SessionService.getInstance().getSession().getRatingSystem();
        if (!CollectionUtil.isEmpty(ratingSystemList)) {
            // Only the first rating system in the list is used; any others are ignored.
            RatingSystem tempRatingSystem = ratingSystemList.get(0);
            List<Rating> tempRatings = tempRatingSystem.getRatingList();
            // Copied into a new list, so removing the adult rating below leaves the rating
            // system's list intact.
            ratings.addAll(tempRatings);
            for (Iterator<Rating> iterator = ratings.iterator(); iterator.hasNext();) {
                Rating rating = iterator.next();
                // Only the first rating whose id equals the adult rating id is removed, and break
                // stops the scan. If no adult rating id is configured, getAdultRatingId gives null
                // and nothing matches.
                if (rating.getId().equals(SessionService.getInstance().getSession().getAdultRatingId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        return ratings;
    }

    /**
     * getRatings
     * 
     * @return List<Rating> Rating list information
     */
    private List<Rating> getRatings() {
        // Ratings from the rating system take priority; the rating_list string is parsed only when
        // that source gives none.
        List<Rating> ratings = getRatingList();
        if (!CollectionUtil.isEmpty(ratings)) {
            return ratings;
        }
        // The ratings list here is the empty list from getRatingList, so parsed entries are
        // appended to it.
        String ratingsStr = SessionService.getInstance().getSession().getConfigurationValue("0", "rating_list");
        if (TextUtils.isEmpty(ratingsStr)) {
            DebugLog.info(TAG, "ratings is null");
        } else {
            // "id1 : name1, id2 : name2, id3 : name3,..."
            String[] ratingList = ratingsStr.split(",");
            if (null != ratingList && ratingList.length > 0) {
                for (int i = 0; i < ratingList.length; i++) {
                    // "id1 : name1"
                    String[] ratingVal = ratingList[i].split(":");
                    Rating rating = new Rating();
                    if (null != ratingVal) {
                        int len = 2;
                        // Example: "1 : G, 2 : PG, 18 : Adult" with adult rating id "18" gives
                        // ratings 1/G and 2/PG. An entry such as "5" or "a:b:c" does not split
                        // into exactly two parts and is skipped.
                        if (ratingVal.length == len) {
                            rating.setId(ratingVal[0].trim());
                            rating.setName(ratingVal[1].trim());
                            // Parsed ids are trimmed before the comparison, so " 18 " in the
                            // string still matches an adult rating id of "18".
                            if (!rating.getId().equals(SessionService.getInstance().getSession().getAdultRatingId())) {
                                ratings.add(rating);
                            }
                        }
                    }
                }
            }
        }
        return ratings;
    }

}
