package com.huawei.ott.sdk.dlna.std.server.object;

/**
 * A property that content can be searched by: whether a node meets one search criterion on it.
 */
public interface SearchCap
{
    boolean compare(SearchCriteria parameter, ContentNode node);

    /**
     * @return the property name in search criteria, such as "dc:title"
     */
    String getPropertyName();
}
