package com.huawei.ott.service.mining;

import com.huawei.ott.model.gw.node.ConflictPVRGroup;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

/**
 * Null-tolerant accessors over the conflict groups that a recording request answers with.
 */
public class ConflictPVRGroupListMining
{
    /**
     * Type of the first conflict group ("Single", "Period", "Series"...), null when there is none.
     */
    public static String getFirstConflictType(List<ConflictPVRGroup> groups)
    {
        if (CollectionUtil.isEmpty(groups) || groups.get(0) == null)
        {
            return null;
        }
        return groups.get(0).getType();
    }

    /**
     * Reserve flag of one task of one group ("0" reserved, "1" given up), null when out of range.
     */
    public static String getReservedTag(List<ConflictPVRGroup> groups, int groupIndex, int position)
    {
        if (CollectionUtil.isEmpty(groups) || groupIndex < 0 || groupIndex >= groups.size()
                || groups.get(groupIndex) == null)
        {
            return null;
        }
        List<String> reserves = groups.get(groupIndex).getIsReserves();
        if (reserves == null || position < 0 || position >= reserves.size())
        {
            return null;
        }
        return reserves.get(position);
    }
}
