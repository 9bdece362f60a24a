package com.huawei.ott.service.dynamic;

import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.Navigate;

import java.util.Comparator;

/**
 * Orders Navigate or Element nodes by their index strings, ascending.
 */
public class ComparatorByIndex implements Comparator {
    /**
     * Compares the values from OTTFormat.convertInt, so the order follows the converted ints, not
     * string order.
     */
    private int ascendIndex(String index,String otherIndex){
        int indexTemp1  = OTTFormat.convertInt(index);
        int indexTemp2 = OTTFormat.convertInt(otherIndex);
        if (indexTemp1 > indexTemp2){
           return 1;
        }else if(indexTemp1 < indexTemp2){
            return -1;
        }else{
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        if(o1 instanceof Navigate&&o2 instanceof Navigate) {
            Navigate temp1 = (Navigate) o1;
            Navigate temp2 = (Navigate) o2;
            return ascendIndex(temp1.getIndex(),temp2.getIndex());
        }else if(o1 instanceof Element&&o2 instanceof Element){
            Element temp1 = (Element) o1;
            Element temp2 = (Element) o2;
            return ascendIndex(temp1.getIndex(),temp2.getIndex());
        }
       // Pairs that are not both Navigate or both Element compare as equal.
       return 0;
    }
}
