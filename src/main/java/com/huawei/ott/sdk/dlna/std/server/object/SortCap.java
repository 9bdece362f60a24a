package com.huawei.ott.sdk.dlna.std.server.object;

/**
 * A property that content can be sorted by: orders two nodes on it.
 */
public interface SortCap
{
    int compare(ContentNode node1, ContentNode node2);

    /**
     * @return the property name in sort criteria, such as "dc:date"
     */
    String getType();
}
