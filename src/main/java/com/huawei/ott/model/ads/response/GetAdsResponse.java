/*
 * Holds the deserialized reply to an advertisement query: a result code and description, a count,
 * a session identifier, a check interval and the list of returned ad items, each bound to its JSON
 * key by Jackson annotations. Success is judged only from resultCode through returnCodeIsSuccess,
 * which overrides the base response's check, and toString renders every field for logging.
 */
package com.huawei.ott.model.ads.response;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.ads.node.AdsItem;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

/**
 *
 getAdvertisement
 */
public class GetAdsResponse extends ResultResponse
{
    /**
     * Logger tag
     */
    private static final String TAG = GetAdsResponse.class.getSimpleName();

    /**
     * Success
     */
    public static final String SUCCESS = "000000";

    /**
     * resultCode */
    @JsonProperty("resultCode")
    private String resultCode;

    /**
     * resultDesc */
    @JsonProperty("resultDesc")
    private String resultDesc;

    /**
        * resultCount */
    @JsonProperty("resultCount")
    private long resultCount;

    /**
     * sessionId 业务用户的会话标识*/
    @JsonProperty("sessionId")
    private String sessionId;

    /**
     * checkInterval */
    @JsonProperty("checkInterval")
    private long checkInterval;

    /**
     * advItems */
    @JsonProperty("advItem")
    private List<AdsItem> advItems;

    /**
     * @return the advItems
     */
    public List<AdsItem> getAdvItems()
    {
        // Returns the stored list reference itself, not a copy; it stays null unless
        // deserialization or setAdvItems has filled it.
        return advItems;
    }

    /**
     * @return the checkInterval
     */
    public long getCheckInterval()
    {
        return checkInterval;
    }

    /**
     * @return the resultCode
     */
    public String getResultCode()
    {
        return resultCode;
    }

    /**
     * @return the resultCount
     */
    public long getResultCount()
    {
        return resultCount;
    }

    /**
     * @return the resultDesc
     */
    public String getResultDesc()
    {
        return resultDesc;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Decides success by exact string comparison with SUCCESS; a null or empty code is logged and
     * reported as failure before equals is reached, so equals never sees null. For example
     * "000000" yields true, while "0" or " 000000" with a leading space yields false, since no
     * trimming or numeric parsing is done.
     */
    @Override
    public boolean returnCodeIsSuccess()
    {
        if (TextUtils.isEmpty(resultCode))
        {
            DebugLog.error(TAG, "Field :return code is null or empty.");
            return false;
        }

        return resultCode.equals(SUCCESS);
    }

    /**
     * @param advItems
     *            the advItems to set
     */
    public void setAdvItems(List<AdsItem> advItems)
    {
        this.advItems = advItems;
    }

    /**
     * @param checkInterval
     *            the checkInterval to set
     */
    public void setCheckInterval(long checkInterval)
    {
        this.checkInterval = checkInterval;
    }

    /**
     * @param resultCode
     *            the resultCode to set
     */
    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }

    /**
     * @param resultCount
     *            the resultCount to set
     */
    public void setResultCount(long resultCount)
    {
        this.resultCount = resultCount;
    }

    /**
     * @param resultDesc
     *            the resultDesc to set
     */
    public void setResultDesc(String resultDesc)
    {
        this.resultDesc = resultDesc;
    }

    /**
     * @param sessionId
     *            the sessionId to set
     */
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /**
     * Concatenates all six fields; advItems is rendered through the list's own toString, so each
     * AdsItem appears as its own toString gives, and a null list or null string prints as "null".
     */
    @Override
    public String toString()
    {
        return "GetAdsResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", resultCount=" + resultCount +
                ", sessionId='" + sessionId + '\'' +
                ", checkInterval=" + checkInterval +
                ", advItems=" + advItems +
                '}';
    }
}
