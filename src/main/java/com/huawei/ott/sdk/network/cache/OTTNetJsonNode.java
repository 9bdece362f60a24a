/*
 * Bean for one URL entry of the configuration, which compareToDefault deserializes and then
 * completes with values from the Default section. Numbers use -1 for absent and arrays use null,
 * while the booleans default to false, so compareToDefault checks the raw JSON keys for those.
 * Arrays are cloned on the way in and out, so the bean does not share them with callers.
 */
package com.huawei.ott.sdk.network.cache;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class OTTNetJsonNode{
    private String[] successKey;
    /**
     * -1 marks a key missing from the JSON; compareToDefault replaces it with the default value.
     */
    private int cacheNumber = -1;
    private int maxAge = -1;
    private int tokenNumber = -1;
    private int tokenRate = -1;
    private int guestMaxAge = -1;
    private boolean cachePersistency;
    /**
     * Only URL entries carry this flag; false leads to OTTURL_NO_CACHE in updatePolicy.
     */
    private boolean cacheSwitch;
    private String[] cleaningCondition;

    public OTTNetJsonNode(){

    }

    @JsonProperty("CACHE_NUMBER")
    public int getCacheNumber(){
        return cacheNumber;
    }

    @JsonProperty("CLEANING_CONDITION")
    public String[] getCleaningCondition(){
        if (null != cleaningCondition)
            return cleaningCondition.clone();
        else
            return null;
    }

    @JsonProperty("GUEST_MAX_AGE")
    public int getGuestMaxAge(){
        return guestMaxAge;
    }

    @JsonProperty("MAX_AGE")
    public int getMaxAge(){
        return maxAge;
    }

    @JsonProperty("SUCCESS_KEY")
    public String[] getSuccessKey(){
        if (null != successKey)
            return successKey.clone();
        else
            return null;
    }

    @JsonProperty("TOKEN_NUMBER")
    public int getTokenNumber(){
        return tokenNumber;
    }

    @JsonProperty("TOKEN_RATE")
    public int getTokenRate(){
        return tokenRate;
    }

    @JsonProperty("CACHE_PERSISTENCY")
    public boolean getcachePersistency(){
        return cachePersistency;
    }

    @JsonProperty("CACHE_SWITCH")
    public boolean getcacheSwitch(){
        return cacheSwitch;
    }


    @JsonProperty("CACHE_NUMBER")
    public void setCacheNumber(int cacheNumber) {
        this.cacheNumber = cacheNumber;
    }

    @JsonProperty("CACHE_PERSISTENCY")
    public void setCachePersistency(boolean cachePersistency) {
        this.cachePersistency = cachePersistency;
    }

    @JsonProperty("CACHE_SWITCH")
    public void setCacheSwitch(boolean cacheSwitch) {
        this.cacheSwitch = cacheSwitch;
    }

    @JsonProperty("CLEANING_CONDITION")
    public void setCleaningCondition(String[] param) {
        if (null != param)
            this.cleaningCondition = param.clone();
    }

    @JsonProperty("GUEST_MAX_AGE")
    public void setGuestMaxAge(int guestMaxAge) {
        this.guestMaxAge = guestMaxAge;
    }

    @JsonProperty("MAX_AGE")
    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    @JsonProperty("SUCCESS_KEY")
    public void setSuccessKey(String[] param) {
        if(null != param)
            this.successKey = param.clone();
    }

    @JsonProperty("TOKEN_NUMBER")
    public void setTokenNumber(int tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    @JsonProperty("TOKEN_RATE")
    public void setTokenRate(int tokenRate) {
        this.tokenRate = tokenRate;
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
