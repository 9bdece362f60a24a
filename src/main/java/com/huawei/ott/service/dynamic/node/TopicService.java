/*
 * Keeps one shared list of topics fetched from the server and refreshes it on a one-shot timer.
 * setGetTopicUrl stores the request path, drops the cached list and schedules an immediate query.
 * doQueryTopicList sends a GetTopics request through the control. The control's callbacks store
 * the result and arm the next query, so each query schedules only the one after it. The delay
 * between queries, in seconds, lives in a static field that server responses can change, and
 * getTopic searches the cached list.
 */
package com.huawei.ott.service.dynamic.node;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.GetTopicsControl;
import com.huawei.ott.model.vsp.node.Topic;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.GetTopicsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.GetTopicsResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TopicService implements GetTopicsControl.Callback
{
    private enum Status
    {
        IDEL, START, STOP
    }

    private static final String TAG = "TopicService";

    private static final int MESSAGE_REFRESH_TOPIC = 1987010;

    /**
     * Delay in seconds before the next query, shared across calls. It starts at 1800 s (30
     * minutes) until a response supplies a period.
     */
    private static long heartbitInterval = 1800L;

    private static TopicService topicService;

    private Status status;

    private Timer timer;

    private String getTopicUrl;

    private GetTopicsControl getTopicsControl;

    private List<Topic> topicList;

    private TopicService()
    {
        status = Status.IDEL;
        // A daemon timer, so a pending refresh does not keep the JVM alive.
        timer = new Timer(true);
        getTopicsControl = new GetTopicsControl(this);
    }

    private void doQueryTopicList()
    {
        DebugLog.debug(TAG, "doQueryTopicList:");
        if (TextUtils.isEmpty(getTopicUrl))
        {
            // Falls back to the default path when no URL was set or an empty one was given.
            getTopicUrl = "/VSP/V3/GetTopics";
        }
        // Drops any requests still pending on the control before a new one is sent.
        getTopicsControl.cancelAllTask();
        GetTopicsRequest request = new GetTopicsRequest();
        request.setDeskTopType(DeviceInfo.isPad() ? "2" : "3");
        SessionService.getInstance().getSession().setTopicURL(getTopicUrl);
        getTopicsControl.getTopics(getTopicUrl, request);
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static TopicService getInstance()
    {
        if (null == topicService)
        {
            topicService = new TopicService();
        }
        return topicService;
    }

    /**
     * Cancels the old timer through destroy and creates a fresh one, because a cancelled Timer
     * cannot schedule again. It then schedules a single run after timeInterval seconds, so 1800
     * becomes 1,800,000 ms.
     */
    private void newHeartbeatTask(long timeInterval)
    {
        DebugLog.debug(TAG, "newHeartbeatTask()");
        destroy();
        if (null == timer)
        {
            timer = new Timer(true);
        }
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                DebugLog.info(TAG, "[Timer]");
                doQueryTopicList();
            }
        }, timeInterval * 1000L);
    }

    /**
     * Cancels the timer but leaves the field set; the next newHeartbeatTask replaces it by way of
     * destroy.
     */
    public void clearTopicList()
    {
        topicList = null;
        if (null != timer)
        {
            timer.cancel();
        }
    }

    public void destroy()
    {
        DebugLog.debug(TAG, "destroy");
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns the first non-null topic whose relation subject id equals subjectId. It returns null
     * when the list is empty, the id is empty, or nothing matches.
     */
    public Topic getTopic(String subjectId)
    {
        DebugLog.debug(TAG, "getTopic:" + subjectId);
        if (!CollectionUtil.isEmpty(topicList) && !TextUtils.isEmpty(subjectId))
        {
            for (Topic ntopic : topicList)
            {
                if (null != ntopic && subjectId.equals(ntopic.getRelationSubjectId()))
                {
                    return ntopic;
                }
            }
        }
        return null;
    }

    public List<Topic> getTopicList()
    {
        return topicList;
    }

    @Override
    public void onException(String errUrl, Exception e, BaseRequest request, String errorMsg)
    {
        DebugLog.debug(TAG, "onException");
        // After an error, retries after the current interval.
        newHeartbeatTask(heartbitInterval);
    }

    @Override
    public void onGetTopicsFail(ErrorMessage failMsg, GetTopicsResponse rsp, GetTopicsRequest req, String url)
    {
        DebugLog.debug(TAG, "onGetTopicsFail");
        newHeartbeatTask(heartbitInterval);
    }

    @Override
    public void onGetTopicsSuccess(GetTopicsResponse rspObj, GetTopicsRequest req, String url)
    {
        DebugLog.debug(TAG, "onGetTopicsSuccess");
        if (null != rspObj)
        {
            // Replaces the cache with whatever the response holds, which can be null.
            topicList = rspObj.getTopics();
            if (!TextUtils.isEmpty(rspObj.getNextIntervalPeriod()))
            {
                // The server gives the period in minutes, so "15" becomes 900 s. The value is
                // stored statically so that later failures reuse it.
                heartbitInterval = OTTFormat.convertInt(rspObj.getNextIntervalPeriod()) * 60L;
                newHeartbeatTask(heartbitInterval);
            }
            else
            {
                newHeartbeatTask(heartbitInterval);
            }
        }
        else
        {
            newHeartbeatTask(heartbitInterval);
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaReq,
            MsaAccessResponse<? extends BaseResponse> msaRsp)
    {
        
    }

    public void setGetTopicUrl(String getTopicUrl)
    {
        DebugLog.debug(TAG, "setGetTopicUrl:" + OTTAnonymize.url(getTopicUrl));
        this.getTopicUrl = getTopicUrl;
        // getTopicList returns null until the new query succeeds.
        topicList = null;
        // A zero delay runs the query at once on the timer thread rather than the caller's.
        newHeartbeatTask(0L);
    }

}
