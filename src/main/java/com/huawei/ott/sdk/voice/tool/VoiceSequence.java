package com.huawei.ott.sdk.voice.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Generates timestamp keys and maps each to a cyclic sequence number.
 */
public final class VoiceSequence {
    /**
     * Single shared generator that pairs each timestamp key with a sequence number cycling from
     * 100 to Integer.MAX_VALUE.
     */
    private int minValue;
    
    private int maxValue;
    
    private int currValue;
    
    private static final Object lock = new Object();
    
    private static VoiceSequence voiceSequence = null;
    
    private HashMap<String, Integer> seqMap;
    
    private static int defaultMinValue = 100;
    
    private static int defaultMaxValue = 2147483647;
    
    
    
    public static VoiceSequence getInstance() {
        synchronized(lock) {
            if (null == voiceSequence) {
                voiceSequence = new VoiceSequence(defaultMinValue, defaultMaxValue);
            }
                
            return voiceSequence;
        } 
    }
    
    private int getNextValue() {
        
    	// Wraps back to the minimum instead of incrementing past the maximum, so the int never
    	// overflows.
    	if (currValue == maxValue) {
    		// restart the sequence.
            currValue = minValue;
            return currValue;
        } else {
        	 currValue++;
        	 return currValue;
        }
    }
    
    public String genTimestmpSequence() {       
        String timestamp = null;
    	
    	synchronized (lock) {
    		// Keys have millisecond resolution. A key already in the map is moved forward one
    		// millisecond at a time until it is unused, so each call gets its own key.
    		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
    		long millis = System.currentTimeMillis();
    		timestamp = format.format(new Date(millis));
    		while (seqMap.containsKey(timestamp)) {
    			millis++;
    			timestamp = format.format(new Date(millis));
    		}
    		
            int seq = getNextValue();
            seqMap.put(timestamp, seq);
        }
    	return timestamp;
    }
    
    public Integer getSeqID(String timestmp) {
    	synchronized (lock) {
    		// Returns null for a timestamp that was never generated.
    		return seqMap.get(timestmp);
    	}
    }

    private VoiceSequence(int lower, int upper)
    {
        // Swaps reversed bounds so that minValue is never greater than maxValue.
        if (lower > upper) {
            // test for a valid limit
            int temp = lower;
            lower = upper;
            upper = temp;
        }
        minValue = lower;
        maxValue = upper;
        currValue = maxValue; // initialize at Max so first returned value is Min.
        seqMap = new HashMap<String, Integer>();
    }
}
