/*
 * Reads a group's control-info flags: refresh or "more" counts as shown only when the flag string
 * is exactly "1"; a null group, null control info or any other value gives false.
 */
package com.huawei.ott.home.util;

import com.huawei.ott.service.dynamic.node.Group;

public class GroupUtils
{
    public static boolean isRefreshShown(Group group)
    {
        if (group == null || group.getControlInfo() == null)
        {
            return false;
        }
        return "1".equals(group.getControlInfo().getShowRefresh());
    }

    public static boolean isMoreShown(Group group)
    {
        if (group == null || group.getControlInfo() == null)
        {
            return false;
        }
        return "1".equals(group.getControlInfo().getShowMore());
    }
}
