package com.huawei.ott.sdk.glide;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.OTTAnonymize;

public class OTTImageSizeModel
{
    private static final String TAG = OTTImageSizeModel.class.getSimpleName();

    String baseImageUrl;
    int expectedWidth = -1;
    int expectedHeight = -1;

    /**
     * "ignore" is the default crop mode. OTTGlide passes its own arType in for every non-banner
     * load.
     */
    String arType = "ignore";


    /**
     * Instantiates a new Image size model.
     *
     * @param baseUrl the base url. 图片url
     */
    public OTTImageSizeModel(String baseUrl)
    {
        this.baseImageUrl = baseUrl;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof OTTImageSizeModel))
        {
            return false;
        }
        OTTImageSizeModel otherModel = (OTTImageSizeModel) o;
        // Two models whose urls are both null or empty are equal regardless of size.
        if ((TextUtils.isEmpty(baseImageUrl) && TextUtils.isEmpty(otherModel.getBaseImageUrl())))
        {
            return true;
        }
        else if (baseImageUrl != null && baseImageUrl.equals(otherModel.getBaseImageUrl()))
        {
            return (expectedHeight == otherModel.expectedHeight)
                    && (expectedWidth == otherModel.expectedWidth);
        }
        return false;
    }

    /**
     * Gets base image url.
     *
     * @return the base image url 图片url
     */
    public String getBaseImageUrl()
    {
        return baseImageUrl;
    }

    @Override
    public int hashCode()
    {
        // Only baseImageUrl feeds the hash, so models that differ only in size or arType share a
        // bucket. A null url hashes to 17 * 31 = 527.
        int result = baseImageUrl != null ? baseImageUrl.hashCode() : 17;
        return 31 * result;
    }

    /**
     * Request view size url string.
     *
     * @param width  the width 请求图片宽
     * @param height the height 请求图片高
     * @return the string
     */
    public String requestViewSizeUrl(int width, int height)
    {
        String tmp = baseImageUrl;

        if (expectedWidth > 0 && expectedHeight > 0)
        {
            return tmp;
        }
        else if (expectedWidth != 0 && expectedHeight != 0)
        {
            return tmp;
        }

        return tmp;
    }

    /**
     * Sets ar type.
     *
     * @param arType the ar type
     */
    public void setArType(String arType)
    {
        this.arType = arType;
    }

    /**
     * Sets expected height.
     *
     * @param expectedHeight the expected height
     */
    public void setExpectedHeight(int expectedHeight)
    {
        this.expectedHeight = expectedHeight;
    }

    /**
     * Sets expected width.
     *
     * @param expectedWidth the expected width
     */
    public void setExpectedWidth(int expectedWidth)
    {
        this.expectedWidth = expectedWidth;
    }

    @Override
    public String toString()
    {
        // The url is passed through OTTAnonymize so log output does not carry the full address.
        return "OTTImageSizeModel{"
                + "baseImageUrl='" + OTTAnonymize.url(baseImageUrl) + '\''
                + '}';
    }

}
