/*
 * Groups the per-CA-system sections of a server response, each deserialized by Jackson into its
 * own node object, and any of them may be absent. Two of the getters log an error code when their
 * section is missing but still return null, so callers must null-check every getter.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.basemodel.Metadata;

public class CAInfo extends Metadata {
    private static final String TAG = "CAInfo";

    /** verimatrix: Verimatrix certificate information */
    @JsonProperty("verimatrix")
    private Verimatrix verimatrix;

    /** nagra: Nagra certificate information */
    @JsonProperty("nagra")
    private Nagra nagra;

    /** playReady: Playready information */
    @JsonProperty("playReady")
    private PlayReady playReady;

    /** novel: Novel info */
    @JsonProperty("novel")
    private Novel novel;

    public Nagra getNagra() {
        return nagra;
    }

    public Novel getNovel() {
        return novel;
    }

    /**
     * Logging only: a missing section triggers an ErrorCode lookup and an error log line on every
     * call, yet null is still returned to the caller.
     */
    public PlayReady getPlayReady() {
        if (playReady == null) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38051").toString());
        }
        return playReady;
    }

    /**
     * Same pattern with a different error code; the nagra and novel getters return null silently.
     */
    public Verimatrix getVerimatrix() {
        if (verimatrix == null) {
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38050").toString());
        }
        return verimatrix;
    }

    public void setNagra(Nagra nagra) {
        this.nagra = nagra;
    }

    public void setNovel(Novel novel) {
        this.novel = novel;
    }

    public void setPlayReady(PlayReady playReady) {
        this.playReady = playReady;
    }

    public void setVerimatrix(Verimatrix verimatrix) {
        this.verimatrix = verimatrix;
    }

    @Override
    public String toString() {
        return "CAInfo{" +
                "verimatrix=" + verimatrix +
                "," + "nagra=" + nagra +
                ", playReady=" + playReady +
                ", novel=" + novel +
                "}";
    }
}
