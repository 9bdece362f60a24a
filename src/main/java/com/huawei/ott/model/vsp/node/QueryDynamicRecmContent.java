/*
 * Bundles the inputs for a dynamic recommendation request: the list of RecmScenario entries, the
 * terminal's network type, the content providers and a rating ID. Jackson writes the scenario list
 * under "recmScenarios" and the provider list under "CPs", so renaming the Java fields does not
 * change the JSON.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

// 动态推荐参数
public class QueryDynamicRecmContent extends ExtensionField {
    /**
     * Package-private codes for the network field; the field is a String, so pass NetWork.WLAN
     * ("1") or NetWork.CELLULAR ("2") rather than a number.
     */
    interface NetWork {
        // Wi-Fi/Ethernet
        public static final String WLAN = "1";

        // 4G/3G
        public static final String CELLULAR = "2";
    }

    // 推荐场景列表
    @JsonProperty("recmScenarios")
    private List<RecmScenario> recmScenarioList;

    // 当前终端的网络类型（1：Wi-Fi/Ethernet 2：4G/3G）
    @JsonProperty("network")
    private String netWork;

    // 内容提供商列表
    @JsonProperty("CPs")
    private List<String> cps;

    @JsonProperty("ratingID")
    private String ratingID;

    public List<String> getCps() {
        return cps;
    }

    public String getNetwork() {
        return netWork;
    }

    public List<RecmScenario> getRecmScenarioList() {
        return recmScenarioList;
    }

    public void setCps(List<String> cps) {
        this.cps = cps;
    }

    public void setNetwork(String netWork) {
        this.netWork = netWork;
    }

    public void setRatingID(String ratingID) {
        this.ratingID = ratingID;
    }

    public void setRecmScenarioList(List<RecmScenario> recmScenarioList) {
        this.recmScenarioList = recmScenarioList;
    }


    @Override
    public String toString() {
        return "QueryDynamicRecmContent{" +
            "recmScenarioList=" + recmScenarioList +
            ", netWork='" + netWork + '\'' +
            ", cps=" + cps +
            '}';
    }
}
