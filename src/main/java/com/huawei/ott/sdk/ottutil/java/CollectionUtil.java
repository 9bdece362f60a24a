package com.huawei.ott.sdk.ottutil.java;

import java.util.Collection;
import java.util.Map;

/**
 * 集合判空工具类
 */
public final class CollectionUtil
{
    private CollectionUtil()
    {
    }

    /**
     * @return true when the collection is null or holds no element
     */
    public static boolean isEmpty(Collection<?> collection)
    {
        return collection == null || collection.isEmpty();
    }

    /**
     * @return true when the map is null or holds no entry
     */
    public static boolean isEmpty(Map<?, ?> map)
    {
        return map == null || map.isEmpty();
    }

    /**
     * @return true when the array is null or has length 0
     */
    public static boolean isEmpty(Object[] array)
    {
        return array == null || array.length == 0;
    }

    /**
     * Whether the first len bytes of the buffer are all zero (a silent recording, for example).
     */
    public static boolean isArrayAllZeros(byte[] buffer, int len)
    {
        if (buffer == null)
        {
            return true;
        }
        int end = Math.min(len, buffer.length);
        for (int i = 0; i < end; i++)
        {
            if (buffer[i] != 0)
            {
                return false;
            }
        }
        return true;
    }
}
