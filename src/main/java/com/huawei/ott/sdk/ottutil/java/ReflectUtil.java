package com.huawei.ott.sdk.ottutil.java;

import java.lang.reflect.AccessibleObject;

/**
 * 反射工具类
 */
public final class ReflectUtil
{
    private ReflectUtil()
    {
    }

    /**
     * Makes a private field or method reachable for reflective access.
     */
    public static void changeAccesibility(AccessibleObject accessibleObject)
    {
        if (accessibleObject != null && !accessibleObject.isAccessible())
        {
            accessibleObject.setAccessible(true);
        }
    }
}
