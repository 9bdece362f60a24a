/*
 * Describes the limit for one URL: at most maxNumber tokens, with one new token every rate
 * seconds. OTTNetTokenBucket reads these values on every call, so a change to a policy applies
 * from the next call that uses it.
 */
package com.huawei.ott.sdk.network.tokenbucket;

/**
 * 令牌策略类
 */
public class OTTNetTokenPolicy {
    /**
     * Used as the bucket's map key; the no-argument constructor leaves it empty rather than null.
     */
    private String url = "";
    private int maxNumber;     //令牌桶中令牌的数目上限
    private int rate;       //产生令牌的时间（每隔多少秒产生一个令牌）

    /**
     * 构造函数
     *
     * @param url       与令牌相关的url
     * @param maxNumber 令牌桶中令牌的数目上限
     * @param rate      产生令牌的时间（每隔多少秒产生一个令牌）
     */
    public OTTNetTokenPolicy(String url, int maxNumber, int rate) {
        this.url = url;
        this.maxNumber = maxNumber;
        this.rate = rate;
    }

    /**
     * 构造函数
     */

    public OTTNetTokenPolicy() {
    }

    /**
     * 获取可用令牌的上限
     */
    public int getMaxNumber() {
        return maxNumber;
    }

    /**
     * 获取生成一个令牌的时间间隔
     */
    public int getRate() {
        return rate;
    }

    /**
     * 获取url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 判断该令牌策略是否生效
     */
    public boolean isLimit() {
        // A zero maximum or a zero rate turns limiting off. This also keeps the bucket from
        // dividing by a zero rate.
        return maxNumber != 0 && rate != 0;
    }

    /**
     * 设置可用令牌的上限
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * 设置令牌策略类信息
     * @param maxNumber 令牌桶中令牌的数目上限
     * @param rate 产生令牌的时间（每隔多少秒产生一个令牌）
     * @param url   与令牌相关的url
     */
    public long setPolicy(int maxNumber, int rate, String url) {
        // Sets all three fields at once; the returned value is always 0.
        this.maxNumber = maxNumber;
        this.rate = rate;
        this.url = url;
        return 0;
    }

    /**
     * 设置生成一个令牌的时间间隔
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * 设置与令牌相关的url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "OTTNetTokenPolicy{" +
                "url='" + url + '\'' +
                ", maxNumber=" + maxNumber +
                ", rate=" + rate +
                '}';
    }
}
