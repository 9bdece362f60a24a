/*
 * Pairs one VOD with the string read from the sitcomNO key, as a Jackson-mapped Metadata subclass.
 * getVOD logs MSA error 38022 when no VOD is set, and toString prints both fields.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.basemodel.Metadata;

public class BrotherSeasonVOD extends Metadata {

    private static final String TAG = BrotherSeasonVOD.class.getSimpleName();

    @JsonProperty("VOD")
    private VOD vod;

    @JsonProperty("sitcomNO")
    private String sitcomNo;

    public String getSitcomNo() {
        return this.sitcomNo;
    }

    public VOD getVOD() {
        // Uses the same null check as BookmarkItem.getVOD, which logs but does not throw, so
        // callers must still test the result for null.
        if (this.vod == null) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38022").toString());
        }

        return this.vod;
    }

    public void setSitcomNo(String sitcomNo) {
        this.sitcomNo = sitcomNo;
    }

    public void setVOD(VOD vod) {
        this.vod = vod;
    }

    /**
     * to string method.
     *
     * @return string.
     */
    @Override
    public String toString() {
        return "BrotherSeasonVOD{" +
                "vod=" + vod +
                ", sitcomNo='" + sitcomNo + '\'' +
                '}';
    }

}
