/*
 * Orders content nodes by their UPnP class string, compared case-sensitively and
 * lexicographically.
 */
package com.huawei.ott.sdk.dlna.std.server.object.sort;

import com.huawei.ott.sdk.dlna.std.server.object.ContentNode;
import com.huawei.ott.sdk.dlna.std.server.object.SortCap;

public class UPnPClassSortCap implements SortCap {
    
	@Override
    public int compare(ContentNode node1, ContentNode node2) {
        if ((node1 == null) || (node2 == null)) {
            return 0;
        }
        String p1 = node1.getUPnPClass();
        String p2 = node2.getUPnPClass();
        // A null node or null class compares equal to any other node.
        if (p1 == null ||p2 ==null) {
            return 0;
        }
        // A prefix sorts first, so "object.item" comes before "object.item.videoItem".
        return p1.compareTo(p2);
    }

	@Override
    public String getType() {
        return "upnp:class";
    }
}
