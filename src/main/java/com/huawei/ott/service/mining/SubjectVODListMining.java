/*
 * Null-safe accessors that return a SubjectVODList's subject and its VOD list as held, or null
 * when the wrapper itself is null.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import com.huawei.ott.model.vsp.node.VOD;

import java.util.List;

public class SubjectVODListMining
{
    public static Subject getSubject(SubjectVODList subjectVODList)
    {
        if (null == subjectVODList)
        {
            return null;
        }

        return subjectVODList.getSubject();
    }

    public static List<VOD> getVODList(SubjectVODList subjectVODList)
    {
        if (null == subjectVODList)
        {
            return null;
        }

        return subjectVODList.getVODList();
    }
}
