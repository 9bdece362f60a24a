/*
 * Rate-limits requests per URL with a token bucket held in one shared instance. getToken first
 * refills the URL's bucket from the whole seconds elapsed since its last refill, then takes one
 * token if any remain. addToken gives a token back, capped at the policy's maximum. Buckets live
 * in one map keyed by URL and are created, already full, on the first getToken for that URL. Both
 * methods lock the same mutex. Both skip the bucket when the policy is null, has no URL or is not
 * limiting, and getToken then returns true.
 */
package com.huawei.ott.sdk.network.tokenbucket;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 令牌桶策略的实现
 */
public class OTTNetTokenBucket {
    private static String Tag = "OTTNetTokenBucket";
    private static OTTNetTokenBucket ottNetTokenBucket = new OTTNetTokenBucket();
    /**
     * Keyed by policy URL; entries are added only by getToken and are never removed.
     */
    private Map<String, OTTNetToken> bucketMap = new HashMap<String, OTTNetToken>();
    private Object mutex = new Object();

    /**
     * 构造函数
     */
    private OTTNetTokenBucket() {
    }

    /**
     * 获取OTTNetTokenBucket的单例对象
     */
    public static OTTNetTokenBucket getInstance() {
        return ottNetTokenBucket;
    }

    /**
     * 归还令牌
     *
     * @param tokenPolicy 令牌限制策略
     */
    public void addToken(OTTNetTokenPolicy tokenPolicy) {
        if ((tokenPolicy == null) || (tokenPolicy.getUrl() == null)) {
            DebugLog.error(Tag, "policy or url is null!");
            return;
        }
        if (!tokenPolicy.isLimit()) {
            return;
        }
        
        synchronized (mutex) {
            // A token given back for a URL that getToken has never seen is dropped, because no
            // bucket exists for it yet.
            if(bucketMap.containsKey(tokenPolicy.getUrl())){
                OTTNetToken ottNetToken = bucketMap.get(tokenPolicy.getUrl());
                int count = ottNetToken.getActiveNumber();
                count++;
                if (count > tokenPolicy.getMaxNumber()) {
                    count = tokenPolicy.getMaxNumber();
                }
                ottNetToken.setActiveNumber(count);
            }
        }
    }

    /**
     * 获取令牌
     *
     * @param tokenPolicy 令牌限制策略
     * @return 取出令牌的结果
     */
    public boolean getToken(OTTNetTokenPolicy tokenPolicy) {
        if ((tokenPolicy == null) || (tokenPolicy.getUrl() == null)) {
            DebugLog.error(Tag, "policy or url is null!");
            return true;
        }
        if (!tokenPolicy.isLimit()) {
            return true;
        }
        
        synchronized (mutex) {
            // Whole seconds, which is the unit of the policy's rate.
            long curTime = System.currentTimeMillis() / 1000;
            OTTNetToken ottNetToken = null;
            
            //令牌桶中有该类型的令牌
            if (bucketMap.containsKey(tokenPolicy.getUrl())) {
                ottNetToken = bucketMap.get(tokenPolicy.getUrl());
                long elapsedTime = curTime - ottNetToken.getLastFetchTime();
                // isLimit already ensured the rate is non-zero, so this division is defined.
                // Example: with rate 5 and 12 seconds elapsed, 2 new tokens are produced.
                int addTokens = (int) elapsedTime / tokenPolicy.getRate();
                
                //产生新的令牌
                if (addTokens > 0) {
                    int count = ottNetToken.getActiveNumber();
                    count += addTokens;
                    if (count > tokenPolicy.getMaxNumber())
                        count = tokenPolicy.getMaxNumber();
                    ottNetToken.setActiveNumber(count);
                    // Moves the refill mark forward only by the whole intervals consumed, so
                    // leftover seconds carry over. With 12 seconds elapsed and rate 5, the mark
                    // becomes now minus 2.
                    ottNetToken.setLastFetchTime(curTime -
                            (elapsedTime - addTokens * tokenPolicy.getRate()));
                }
            } else {
                ottNetToken = new OTTNetToken();
                // A new bucket starts full, so the first call for a URL succeeds and leaves
                // maxNumber minus 1 tokens.
                ottNetToken.setActiveNumber(tokenPolicy.getMaxNumber());
                ottNetToken.setLastFetchTime(curTime);
                bucketMap.put(tokenPolicy.getUrl(), ottNetToken);
            }
            
            //取出一个令牌
            if (ottNetToken.getActiveNumber() > 0) {
                int activeNumber = ottNetToken.getActiveNumber();
                activeNumber--;
                ottNetToken.setActiveNumber(activeNumber);
                return true;
            } else {
                // The bucket is empty, so the caller is refused until enough seconds pass for a
                // refill.
                return false;
            }
        }
    }
}
