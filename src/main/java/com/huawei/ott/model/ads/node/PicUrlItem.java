/*
 * Holds one ad picture file as bound by Jackson: its URL and an MD5 string given for checking the
 * file.
 */
package com.huawei.ott.model.ads.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.sdk.log.OTTAnonymize;

/**
 * 图片类
 */
public class PicUrlItem extends ExtensionField
{
    /**
     * 广告素材URL
     */
    @JsonProperty("advURL")
    private String  advURL;
    /**
     * 文件MD5签名,用于校验
     */
    @JsonProperty("mD5")
    private String  mD5;

    public String getAdvURL()
    {
        return advURL;
    }

    /**
     * Bound from the JSON key mD5.
     */
    public String getmD5()
    {
        return mD5;
    }

    public void setAdvURL(String advURL)
    {
        this.advURL = advURL;
    }

    public void setmD5(String mD5)
    {
        this.mD5 = mD5;
    }

    @Override
    public String toString()
    {
        // Prints only the masked advURL; mD5 is left out of the text.
        return "PicUrlItem{" +
                "advURL='" + OTTAnonymize.url(advURL) + '}';
    }
}
