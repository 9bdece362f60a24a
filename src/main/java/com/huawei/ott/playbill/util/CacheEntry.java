/*
 * Plain holder for the title, referrer, image URL and category that MetadataCache keeps per
 * program.
 */
package com.huawei.ott.playbill.util;

class CacheEntry
{
    String title;
    
    String referrer;
    
    String imageUrl;
    
    String category;
}
