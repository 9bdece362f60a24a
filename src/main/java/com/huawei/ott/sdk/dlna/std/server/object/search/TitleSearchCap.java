/*
 * Matches a content node's title against a search criterion on "dc:title", supporting equality,
 * ordering operators and substring tests.
 */
package com.huawei.ott.sdk.dlna.std.server.object.search;

import com.huawei.ott.sdk.dlna.std.server.object.ContentNode;
import com.huawei.ott.sdk.dlna.std.server.object.SearchCap;
import com.huawei.ott.sdk.dlna.std.server.object.SearchCriteria;

public class TitleSearchCap implements SearchCap {

    @Override
    public boolean compare(SearchCriteria parameter, ContentNode node) {
        String criteriaValue = parameter.getValue();
        String titleValue = node.getTitle();
        
        /* check for special case */
        if (criteriaValue == null || titleValue == null) {
            return false;
        }

        // ret is a case-sensitive lexicographic comparison of title against criterion. For title
        // "Movie" and criterion "Mov" it is positive, so GT and GE match.
        int ret = titleValue.compareTo(criteriaValue);
        if ((ret == 0) && (parameter.isEQ()
            || parameter.isLE()
            || parameter.isGE())) {
            return true;
        } else if ((ret < 0) && (parameter.isLT() || parameter.isLE())) {
            return true;
        } else if ((ret > 0) && (parameter.isGT() || parameter.isGE())) {
            return true;
        } else if ((String.valueOf(titleValue).indexOf(criteriaValue) >= 0) && parameter.isContains()) {
            // Reached only after the ordering branches fail. With title "Movie", criterion "ovi"
            // and a contains operator, ret is negative but LT is not set, and indexOf gives 1, so
            // the node matches.
            return true;
        } else if ((String.valueOf(titleValue).indexOf(criteriaValue) < 0) && parameter.isDoesNotContain()) {
            return true;
        }
        
        return false;
    }

    @Override
    public String getPropertyName() {
        return "dc:title";
    }
}
