package com.huawei.ott.service.iso;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ISOCode;

import java.util.ArrayList;
import java.util.Map;

/**
 * This class parse the Json is to mapping the object of the ISO.
 * 
 * 
 */
public class ISOConfig {

    /**
     * ISO639-1 code list in the Json.
     */
    @JsonProperty("ISO639_1")
    private ArrayList<ISOCode> isoCodeList;

    /**
     * For ISO639-1 and ISO639-2 map in the Json.
     */
    @JsonProperty("ISO639_1_to_2")
    private Map<String, String> isoCode1_2Map;

    /**
     * ISOCodeParse parses each asset file into this class but reads only one field per file, so a
     * key absent from that file leaves its field null.
     */
    public ArrayList<ISOCode> getISOCodeList() {
        return isoCodeList;
    }

    public Map<String, String> getIsoCode1_2Map() {
        return isoCode1_2Map;
    }

    public void setISOCodeList(ArrayList<ISOCode> isoCodeList) {
        this.isoCodeList = isoCodeList;
    }

    public void setIsoCode1_2Map(Map<String, String> isoCode1_2Map) {
        this.isoCode1_2Map = isoCode1_2Map;
    }

}
