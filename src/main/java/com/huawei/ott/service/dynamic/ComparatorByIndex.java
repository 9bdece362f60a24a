/*
 * Sorts Navigate and Element objects in ascending order by their string index. Each index is
 * turned into an int with OTTFormat.convertInt before the two are compared. Only two objects of
 * the same one of these types are ranked; every other pair compares as equal.
 */
package com.huawei.ott.service.dynamic;

import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.Navigate;

import java.util.Comparator;

public class ComparatorByIndex implements Comparator {
    /**
     * Compares the converted ints, not the strings, so the order follows the numbers and not the
     * text. Explicit comparisons are used instead of subtraction, so extreme values cannot
     * overflow the result.
     */
    private int ascendIndex(String index,String otherIndex){
        int indexValue  = OTTFormat.convertInt(index);
        int otherIndexValue = OTTFormat.convertInt(otherIndex);
        if (indexValue > otherIndexValue){
           return 1;
        }else if(indexValue < otherIndexValue){
            return -1;
        }else{
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        if(o1 instanceof Navigate&&o2 instanceof Navigate) {
            Navigate navigate = (Navigate) o1;
            Navigate otherNavigate = (Navigate) o2;
            return ascendIndex(navigate.getIndex(),otherNavigate.getIndex());
        }else if(o1 instanceof Element&&o2 instanceof Element){
            Element element = (Element) o1;
            Element otherElement = (Element) o2;
            return ascendIndex(element.getIndex(),otherElement.getIndex());
        }
       return 0;
    }
}
