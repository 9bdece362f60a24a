package com.huawei.ott.service.mining;

import com.huawei.ott.model.gw.node.PVRCondition;
import com.huawei.ott.model.gw.request.QueryPVRRequest;

/**
 * Null-tolerant accessors over a QueryPVRRequest.
 */
public class QueryPVRRequestMining
{
    /**
     * The periodic (parent) task id that a child-task query filtered on, or null.
     */
    public static String getParentPVRId(QueryPVRRequest request)
    {
        if (request == null)
        {
            return null;
        }
        PVRCondition condition = request.getPVRCondition();
        if (condition == null || condition.getSinglePVRFilter() == null)
        {
            return null;
        }
        return condition.getSinglePVRFilter().getPeriodicPVRId();
    }
}
