/*
 * Carries one channel's detail, a program count string and an ordered list of lightweight program
 * entries read from JSON. Reading the list through its getter runs a pass over neighbouring
 * entries and logs an error code for the first overlap or gap it meets. The list is returned
 * unchanged either way. The channel detail getter likewise logs code 38031 when the detail is null
 * and returns it anyway.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * ChannelPlaybill
 */
public class ChannelPlaybill extends Metadata
{
    private static final String TAG = ChannelPlaybill.class.getSimpleName();

    @JsonProperty("channelDetail")
    private ChannelDetail channelDetail;

    @JsonProperty("playbillCount")
    private String playbillCount;

    /**
     * Package-private, unlike the other fields, so classes in this package can reach the list
     * without going through the getter's checks.
     */
    @JsonProperty("playbillLites")
    List<PlaybillLite> playbillLiteLists;

    public ChannelDetail getChannelDetail()
    {
        if (this.channelDetail == null)
        {
            DebugLog.error(TAG, "[ERROR_CODE]",
                ErrorCode.findError("MSA", "MSA", "38031").toString());
        }

        return this.channelDetail;
    }

    public String getPlaybillCount()
    {
        return this.playbillCount;
    }

    /**
     * Check the Playbill playbillLiteLists
     *
     * 1.Check the playbillLiteLists is not overlap. Time: <long>
     * <Channel1.EndTime> > <Channel2.StartTime>
     *
     * 2.Check the playbillLiteLists is per-serial. Time: <long>
     * <Channel2.StartTime> - <Channel1.EndTime> > 1000
     *
     * @return playbillLiteList
     */
    public List<PlaybillLite> getPlaybillLiteList()
    {
        // With fewer than two entries there is nothing to compare, so null, empty and single-entry
        // lists are returned without any check.
        if (this.playbillLiteLists != null && this.playbillLiteLists.size() > 1)
        {
            for (int iCount = 0; iCount < this.playbillLiteLists.size() - 1; iCount++)
            {
                // Each step compares entry i with entry i+1 in list order. A pair with a null
                // member is skipped, so entries on either side of a null are never compared to
                // each other.
                if (this.playbillLiteLists.get(iCount) != null && this.playbillLiteLists.get(iCount + 1) != null)
                {
                    long channel1EndTime = OTTFormat.convertSimpleLong(
                        this.playbillLiteLists.get(iCount).getEndTime());

                    long channel2StartTime = OTTFormat.convertSimpleLong(
                        this.playbillLiteLists.get(iCount + 1).getStartTime());

                    /**
                     * Check <Channel1.EndTime> > <Channel2.StartTime>
                     */
                    if (channel1EndTime > channel2StartTime)
                    {
                        // Overlap case: an end of 5000 followed by a start of 4000 logs 38029. The
                        // break then stops the scan, so later pairs are not inspected.
                        DebugLog.error(TAG, "[ERROR_CODE]",
                            ErrorCode.findError("MSA", "MSA", "38029").toString());

                        break;
                    }

                    /**
                     * Check <Channel2.StartTime> - <Channel1.EndTime> > 1000
                     */
                    if (channel2StartTime - channel1EndTime > 1000)
                    {
                        // Gap case: an end of 5000 followed by a start of 6500 differs by 1500,
                        // which is above 1000, so 38030 is logged and the scan stops. A difference
                        // of exactly 1000 passes.
                        DebugLog.error(TAG, "[ERROR_CODE]",
                            ErrorCode.findError("MSA", "MSA", "38030").toString());

                        break;
                    }
                }
            }
        }

        return this.playbillLiteLists;
    }

    public void setChannelDetail(ChannelDetail channelDetail)
    {
        this.channelDetail = channelDetail;
    }

    public void setPlaybillCount(String playbillCount)
    {
        this.playbillCount = playbillCount;
    }

    public void setPlaybillLiteList(List<PlaybillLite> playbillLiteList)
    {
        this.playbillLiteLists = playbillLiteList;
    }

    @Override
    public String toString()
    {
        return "ChannelPlaybill{"
                + "channelDetail=" + this.channelDetail
                + ", playbillCount='" + this.playbillCount + '\''
                + ", playbillLiteList=" + this.playbillLiteLists
                + '}';
    }
}
