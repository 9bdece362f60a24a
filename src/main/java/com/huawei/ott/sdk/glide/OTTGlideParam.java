package com.huawei.ott.sdk.glide;

/**
 * OTTGlide相关参数设置
 *
 */

public class OTTGlideParam
{
    /**
     * Static, so one value is shared by every load in the process. Both timeouts default to 2500.
     */
    private static int connectTimeout = 2500;

    /**
     * Gets connect timeout.
     *
     * @return the connect timeout
     */
    public static int getConnectTimeout()
    {
        return connectTimeout;
    }

    /**
     * Gets read timeout.
     *
     * @return the read timeout
     */
    public static int getReadTimeout()
    {
        return readTimeout;
    }

    /**
     * Sets connect timeout.
     *
     * @param connectTimeout the connect timeout
     */
    public static void setConnectTimeout(int connectTimeout)
    {
        OTTGlideParam.connectTimeout = connectTimeout;
    }

    /**
     * Sets read timeout.
     *
     * @param readTimeout the read timeout
     */
    public static void setReadTimeout(int readTimeout)
    {
        OTTGlideParam.readTimeout = readTimeout;
    }

    /**
     * Declared after its accessors. This is harmless because its initializer reads no other static
     * field.
     */
    private static int readTimeout = 2500;

}
