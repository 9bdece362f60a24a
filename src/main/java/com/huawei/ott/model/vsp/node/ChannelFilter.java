package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * Filter criteria for channel queries. The genre and subscription criteria are lists of strings,
 * and the CUTV and PVR criteria are single string codes.
 */
public class ChannelFilter extends Metadata {

    /** genreList: Genre list */
    @JsonProperty("genres")
    private List<String> genreList;

    /** isCUTV: Tags CUTV service channels. */
    @JsonProperty("isCUTV")
    private String isCUTV;

    /** isPVR: Tags recordable channels.
     * 0: Not supported;
     * 1: Supports only the network PVR (NPVR) service.
     * 2: Supports only the CPVR service.
     * 3: Supports the NPVR or CPVR service.*/
    @JsonProperty("isPVR")
    private String isPVR;

    /**
     * subscriptionTypes: Subscription types
     */
    @JsonProperty("subscriptionTypes")
    private List<String> subscriptionTypes;

    public List<String> getGenreList() {
        return genreList;
    }

    /**
     * Returns an IsCUTV code: "1" means CUTV is supported and "0" means it is not.
     */
    public String getIsCUTV() {
        return isCUTV;
    }

    /**
     * Returns an IsPVR code. "1" and "2" each allow only one of NPVR or CPVR, while "3" allows
     * either one.
     */
    public String getIsPVR() {
        return isPVR;
    }

    /**
     * Subscription type values are plain strings. This class defines no constants for them.
     */
    public List<String> getSubscriptionTypes() {
        return subscriptionTypes;
    }

    public void setGenreList(List<String> genreList) {
        this.genreList = genreList;
    }

    public void setIsCUTV(String isCUTV) {
        this.isCUTV = isCUTV;
    }

    public void setIsPVR(String isPVR) {
        this.isPVR = isPVR;
    }

    public void setSubscriptionTypes(List<String> subscriptionTypes) {
        this.subscriptionTypes = subscriptionTypes;
    }

    @Override
    public String toString() {
        // subscriptionTypes is not printed here, so it will not appear in logged filters.
        return "ChannelFilter{" +
                "genreList=" + genreList +
                ", isCUTV='" + isCUTV + '\'' +
                ", isPVR='" + isPVR + '\'' +
                '}';
    }

    /**************************** isCUTV type definition **************************/
    public interface IsCUTV {

        /**
         * UN_SUPPORT: Not supported.
         */
        String UN_SUPPORT = "0";

        /**
         * SUPPORT: Supported.
         */
        String SUPPORT = "1";
    }

    /**************************** isPVR type definition **************************/
    public interface IsPVR {

        /**
         * UN_SUPPORT: not supported.
         */
        String UN_SUPPORT = "0";

        /**
         * ONLY_SUPPORT_NPVR: supports only the NPVR service.
         */
        String ONLY_SUPPORT_NPVR = "1";

        /**
         * ONLY_SUPPORT_CPVR: only supports the CPVR service.
         */
        String ONLY_SUPPORT_CPVR = "2";

        /**
         * SUPPORT_NPVR_OR_CPVR: supports the NPVR or CPVR service.
         */
        String SUPPORT_NPVR_OR_CPVR = "3";
    }
}
