/*
 * Orders content nodes by the date-time of item nodes, and places any non-item node before every
 * item.
 */
package com.huawei.ott.sdk.dlna.std.server.object.sort;

import com.huawei.ott.sdk.dlna.std.server.object.ContentNode;
import com.huawei.ott.sdk.dlna.std.server.object.SortCap;
import com.huawei.ott.sdk.dlna.std.server.object.item.ItemNode;

public class DCDateSortCap implements SortCap {
    
	@Override
    public int compare(ContentNode node1, ContentNode node2) {
        boolean isItem1 = node1 instanceof ItemNode;
        boolean isItem2 = node2 instanceof ItemNode;
        // A null node counts as a non-item. Two non-items compare equal, and an item against a
        // non-item returns 1, so the item sorts after it.
        if (!isItem1 || !isItem2) {
            return (isItem1 == isItem2) ? 0 : (isItem1 ? 1 : -1);
        }

        long p1 = ((ItemNode)node1).getDateTime();
        long p2 = ((ItemNode)node2).getDateTime();
        
        return (p1 == p2) ? 0 : ((p1 < p2) ? -1 : 1);	
    }

	@Override
    public String getType() {
        return "dc:date";
    }
}
