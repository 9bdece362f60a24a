/*
 * Converts untyped values into primitives, strings and lists, falling back to 0, 0.0, null or an
 * empty list when the value is null or of another type.
 */
package com.huawei.ott.composite.player.cast;

import java.util.ArrayList;
import java.util.List;

public class ObjectUtil
{
    /**
     * Only an actual Double converts; a Float or an Integer returns 0.0, just like null.
     */
    public static double toDouble(Object obj)
    {
        if (obj != null && obj instanceof Double)
        {
            return (Double)obj;
        }
        
        return 0.0;
    }
    
    public static List<Integer> toIntList(Object obj)
    {
        List<Integer> integerList = new ArrayList<Integer>();
        int[] intArr = null;
        if (obj != null)
        {
            // The cast has no type check, so a non-null value that is not an int[] throws
            // ClassCastException; null or an empty array gives an empty list.
            intArr = (int[])obj;
        }
        
        if (intArr != null && intArr.length >= 1)
        {
            for (int index = 0; index < intArr.length; index++)
            {
                integerList.add(intArr[index]);
            }
        }
        
        return integerList;
    }
    
    public static int toInt(Object obj)
    {
        if (obj != null && obj instanceof Integer)
        {
            return (Integer)obj;
        }
        
        return 0;
    }
    
    /**
     * Only a boxed Long converts; an Integer such as 5 returns 0, not 5.
     */
    public static long toLong(Object obj)
    {
        if (obj != null && obj instanceof Long)
        {
            return (Long)obj;
        }
        
        return 0;
    }
    
    public static List<String> toStringList(Object obj)
    {
        List<String> stringList = new ArrayList<String>();
        String[] strArr = null;
        if (obj != null)
        {
            // Same cast rule as toIntList: anything non-null that is not a String[] throws
            // ClassCastException.
            strArr = (String[])obj;
        }
        
        if (strArr != null && strArr.length >= 1)
        {
            for (int index = 0; index < strArr.length; index++)
            {
                // String.valueOf turns a null element into the text "null" instead of skipping it.
                stringList.add(String.valueOf(strArr[index]));
            }
        }
        
        return stringList;
    }
    
    /**
     * Returns null, not an empty string, for null or non-String input.
     */
    public static String toStringValue(Object obj)
    {
        if (obj != null && obj instanceof String)
        {
            return (String)obj;
        }
        
        return null;
    }
}
