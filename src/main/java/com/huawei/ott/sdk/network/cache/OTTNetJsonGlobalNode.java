/*
 * Bean for the Global section read by parseGlobalNode. Both sizes stay -1 when their key is
 * absent, and parseGlobalNode multiplies present ones by 1024 before storing them as bytes.
 */
package com.huawei.ott.sdk.network.cache;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;

public class OTTNetJsonGlobalNode {
    private String[] cleaningCondition;
    private String[] filterParameters;
    private int maxPersistencyCacheSize = -1;
    private int maxMemoryCacheSize = -1;

    public OTTNetJsonGlobalNode(){
    }

    @JsonProperty("CLEANING_CONDITION")
    public ArrayList<String> getCleaningCondition(){
        if (null != cleaningCondition)
            return new ArrayList<String>(Arrays.asList(cleaningCondition));
        else
            return new ArrayList<String>();
    }

    @JsonProperty("FILTER_PARAMETERS")
    public ArrayList<String> getFilterParameters(){
        if (null != filterParameters)
            return new ArrayList<String>(Arrays.asList(filterParameters));
        else
            return new ArrayList<String>();
    }

    @JsonProperty("MAX_MEMORY_CACHE_SIZE")
    public int getMaxMemoryCacheSize(){
        return maxMemoryCacheSize;
    }

    @JsonProperty("MAX_PERSISTENCY_CACHE_SIZE")
    public int getMaxPersistencyCacheSize(){
        return maxPersistencyCacheSize;
    }

    @Override
    public String toString(){
        ObjectMapper mapper = new ObjectMapper();
        try{
            return mapper.writeValueAsString(this);
        } catch (JsonProcessingException e){
            e.printStackTrace();
            return null;
        }
    }
}
