/*
 * Keeps a process-wide map from program id to a mutable CacheEntry, with a static getter and
 * setter for each field. Every getter and setter goes through entryFor, which creates and stores
 * an empty entry on first access. Reading an unknown id therefore returns null for the field but
 * leaves an entry behind, and remove is the only method here that drops one.
 */
package com.huawei.ott.playbill.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetadataCache
{
    /**
     * ConcurrentHashMap rejects null keys, so a null program id makes any accessor throw
     * NullPointerException.
     */
    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>();
    
    public static String getImageUrl(String programID)
    {
        
        return entryFor(programID).imageUrl;
    }
    
    public static void setTitle(String programId, String title)
    {
        entryFor(programId).title = title;
    }
    
    public static String getTitle(String programId)
    {
        return entryFor(programId).title;
    }
    
    public static void setReferrer(String programId, String referrer)
    {
        entryFor(programId).referrer = referrer;
    }
    
    public static String getReferrer(String programId)
    {
        return entryFor(programId).referrer;
    }
    
    public static void remove(String programId)
    {
        cache.remove(programId);
    }
    
    public static void setImageUrl(String programId, String url)
    {
        entryFor(programId).imageUrl = url;
    }
    
    /**
     * Synchronized so two callers racing on a new id share one entry instead of each putting its
     * own and losing the other's write. The field reads and writes done by callers happen after
     * the lock is released.
     */
    private static synchronized CacheEntry entryFor(String programId)
    {
        CacheEntry entry = cache.get(programId);
        
        if (null == entry)
        {
            entry = new CacheEntry();
            cache.put(programId, entry);
        }
        return entry;
    }
    
    public static void setCategory(String playbillId, String newCategory)
    {
        entryFor(playbillId).category = newCategory;
        
    }
    
    public static String getCategory(String playbillId)
    {
        return entryFor(playbillId).category;
    }
    
}
