/*
 * Matches a content node against a search criterion on the "@id" property, and supports only exact
 * equality.
 */
package com.huawei.ott.sdk.dlna.std.server.object.search;

import com.huawei.ott.sdk.dlna.std.server.object.ContentNode;
import com.huawei.ott.sdk.dlna.std.server.object.SearchCap;
import com.huawei.ott.sdk.dlna.std.server.object.SearchCriteria;

public class IdSearchCap implements SearchCap {
    
    @Override
    public boolean compare(SearchCriteria parameter, ContentNode node) {
        // If either the criterion value or the node ID is null, the match fails whatever the
        // operator.
        String criteriaValue = parameter.getValue();
        String idValue = node.getID();
        
        /* check for special case */
        if (criteriaValue == null || idValue == null) {
            return false;
        }
        
        // Equality is exact and case-sensitive, so "abc" does not match "ABC". Every other
        // operator, such as contains or greater-than, returns false.
        if (parameter.isEQ()) {
            if (criteriaValue.compareTo(idValue) == 0) {
                return true;
            }
        }
        
        return false;
    }

    @Override
    public String getPropertyName() {
        return "@id";
    }

}
