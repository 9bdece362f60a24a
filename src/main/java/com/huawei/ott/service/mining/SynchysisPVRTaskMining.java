/*
 * Reads fields from a PVRTask and logs a debug message when the task is null. What comes back for
 * a null task differs by method: some return null, some an empty string, and getDays returns a new
 * empty list, so callers must know each method's fallback. getItemPoster walks from the task to
 * its playbill, then its picture, then the poster list. getPVRTaskChannelName scans the task's
 * extension fields for a "channelName" key.
 */
package com.huawei.ott.service.mining;

import android.text.TextUtils;

import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class SynchysisPVRTaskMining
{
    private static final String TAG = SynchysisPVRTaskMining.class.getSimpleName();

    public static String getBeginOffset(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getBeginOffset, pvrTask is null");
            return null;
        }
        return pvrTask.getBeginOffset();
    }

    /**
     * Returns "" when the task or its child PVR is null. Otherwise it returns the child's id as
     * the child holds it.
     */
    public static String getChildId(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getChildId, pvrTask is null");
            return "";
        }
        PVRTask childPVR = pvrTask.getChildPVR();

        if (childPVR == null)
        {
            DebugLog.debug(TAG, "getChildId, childPVR is null");
            return "";
        }
        return childPVR.getId();
    }

    public static List<String> getChildPVRIds(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getChildPVRIds, pvrTask is null");
            return null;
        }
        return pvrTask.getChildPVRIds();
    }

    /**
     * A null customized property also gives "", under the same log message as a null task.
     */
    public static String getChildPVRMaxStartTime(PVRTask pvrTask)
    {
        if (pvrTask == null || pvrTask.getCustomizedProperty() == null)
        {
            DebugLog.debug(TAG, "getCustomizedProperty, pvrTask is null");
            return "";
        }
        return pvrTask.getCustomizedProperty().getChildPVRMaxStartTime();
    }

    /**
     * A new empty list is returned only for a null task. For any other task, the task's own days
     * value is passed through unchanged.
     */
    public static List<String> getDays(PVRTask pvrTask)
    {
        List<String> days = new ArrayList<String>();
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getDays, pvrTask is null");
            return days;
        }
        return pvrTask.getDays();
    }

    public static String getDuration(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getDuration, pvrTask is null");
            return null;
        }
        return pvrTask.getDuration();
    }

    public static String getEffectiveDate(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getPoster, pvrTask is null");
            return "";
        }
        return pvrTask.getEffectiveDate();
    }

    public static String getEndOffset(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getEndOffset, pvrTask is null");
            return null;
        }
        return pvrTask.getEndOffset();
    }

    public static String getExpireDate(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getPoster, pvrTask is null");
            return "";
        }
        return pvrTask.getExpireDate();
    }

    public static String getIsOverdue(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getIsOverdue, pvrTask is null");
            return null;
        }
        return pvrTask.getIsOverdue();
    }

    /**
     * Every missing link in the chain gives "", so callers test for empty, not null. Otherwise the
     * method returns the first poster.
     */
    public static String getItemPoster(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getPoster, pvrTask is null");
            return "";
        }
        if (pvrTask.getPlaybill() == null)
        {
            return "";
        }
        if (pvrTask.getPlaybill().getPicture() == null)
        {
            return "";
        }
        if (CollectionUtil.isEmpty(pvrTask.getPlaybill().getPicture().getPosterList()))
        {
            return "";
        }
        return pvrTask.getPlaybill().getPicture().getPosterList().get(0);
    }

    /**
     * Returns "" when the task or its extension list is null.
     */
    public static String getPVRTaskChannelName(PVRTask pvrTask)
    {
        String channelName = "";

        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getPVRTaskChannelName, pvrTask is null");
            return "";
        }

        List<NamedParameter> parameterList = pvrTask.getExtensionFields();
        if (parameterList == null)
        {
            DebugLog.debug(TAG, "getName, List<NamedParameter> is null");
            return "";
        }

        // A null entry stops the scan and returns what was found so far. A "channelName" key with
        // no values also stops it. When the key appears more than once, the last one seen wins.
        // For example, [channelName:[A], null, channelName:[B]] gives "A", because the null entry
        // stops the scan before B.
        for (int i = 0; i < parameterList.size(); i++)
        {
            NamedParameter parameter = parameterList.get(i);
            if (parameter == null)
            {
                DebugLog.debug(TAG, "getName, List<NamedParameter> is null");
                return channelName;
            }
            if (!TextUtils.isEmpty(parameter.getKey()) && parameter.getKey().equals("channelName"))
            {
                if (CollectionUtil.isEmpty(parameter.getValueList()))
                {
                    DebugLog.debug(TAG, "getName, List<NamedParameter> is null");
                    return channelName;
                }

                channelName = parameter.getValueList().get(0);
            }
        }

        return channelName;
    }

    /**
     * Unlike the other accessors, this one returns null for a null task without logging.
     */
    public static String getParentPlanId(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            return null;
        }
        return pvrTask.getParentPlanID();
    }

    public static Playbill getPlayBill(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getPlayBill, pvrTask is null");
            return null;
        }
        return pvrTask.getPlaybill();
    }

    public static String getPolicyType(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getPolicyType, pvrTask is null");
            return null;
        }
        return pvrTask.getPolicyType();
    }

    /**
     * The state value is taken from the task's status field.
     */
    public static String getState(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getState, pvrTask is null");
            return null;
        }
        return pvrTask.getStatus();
    }

    public static String getStorageType(PVRTask pvrTask)
    {
        if (pvrTask == null)
        {
            DebugLog.debug(TAG, "getStorageType, pvrTask is null");
            return null;
        }
        return pvrTask.getStorageType();
    }
}
