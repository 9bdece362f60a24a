/*
 * Bean for the Default section, whose values compareToDefault uses for any field a URL entry
 * leaves out. Numeric fields stay -1 when their key is absent, SUCCESS_KEY stays null and
 * CACHE_PERSISTENCY is false.
 */
package com.huawei.ott.sdk.network.cache;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class OTTNetJsonDefaultNode{
    private String[] successKey;
    private int cacheNumber = -1;
    private int maxAge = -1;
    private int tokenNumber = -1;
    private int tokenRate = -1;
    private int guestMaxAge = -1;
    private boolean cachePersistency;

    public OTTNetJsonDefaultNode(){

    }

    @JsonProperty("CACHE_NUMBER")
    public int getCacheNumber(){
        return cacheNumber;
    }

    @JsonProperty("GUEST_MAX_AGE")
    public int getGuestMaxAge(){
        return guestMaxAge;
    }

    @JsonProperty("MAX_AGE")
    public int getMaxAge(){
        return maxAge;
    }

    /**
     * Returns a copy, so callers cannot change the stored array; null when SUCCESS_KEY was absent.
     */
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
