/*
 * Runs content and PVR recording searches and reports their outcome to one SearchCallback.
 * searchContent and searchPvr each start a single search and pass its success, failure or
 * exception straight through. searchAll resets the shared state and starts the content search.
 * When the feature check passes, it also starts a PVR search. Flags then record which side has
 * finished and whether content succeeded, and the handler of whichever side finishes last reports
 * the combined outcome. Both sides append hits to one shared items list, and the counts merge the
 * two stored totals.
 */
package com.huawei.ott.search;

import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.gw.control.SearchPVRControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.SearchPVRRequest;
import com.huawei.ott.model.gw.response.SearchPVRResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.model.vsp.control.SearchContentControl;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SearchContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.model.vsp.response.SearchContentResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

public class SearchProxy
{
    private SearchPVRControl pvrControl;

    private SearchContentControl contentControl;
    
    /**
     * Shared by both searches: each new search clears it and every success handler appends to it.
     * Each SearchResult holds this same list object, so later appends and clears show up in
     * results already delivered.
     */
    private List<SearchResultItem> items = new ArrayList<SearchResultItem>();

    /**
     * Chooses between the pass-through and combined paths in every handler; searchContent and
     * searchPvr set it false.
     */
    private boolean allSearch;

    /**
     * Content total from the latest content success. searchAll resets it to zero, and the PVR
     * success handler adds it to the combined counts.
     */
    private int total;

    /**
     * PVR total from the latest PVR success in a combined run; it is added to the content total
     * when content finishes second.
     */
    private int pvrTotal;

    private SearchCallback callback;

    /**
     * Failure message kept for the handler that finishes last; a content failure always overwrites
     * it, while a PVR failure sets it only when it is still null.
     */
    private ErrorMessage errorMessage;

    /**
     * Failed content response kept so that a PVR success finishing last can report it to onFail;
     * when none is stored, the PVR response is used instead.
     */
    private ResultResponse resultResponse;

    /**
     * Last result built, replaced by each success handler; failure and exception handlers that
     * find everything succeeded deliver this instance.
     */
    private SearchResult result;

    private boolean pvrDone;

    private boolean contentDone;

    /**
     * Set only by a content success in a combined run, and reset by searchAll.
     */
    private boolean contentSucceeded;

    /**
     * Task id of the content search started by searchAll, which is the value searchAll returned;
     * combined-run callbacks report this id rather than the one the control passes in.
     */
    private String taskId;

    public SearchProxy(SearchCallback callback)
    {
        this.callback = callback;
        initControls();
    }
    
    private boolean isAllDone()
    {
        return pvrDone && contentDone;
    }

    private boolean isAllSucceeded()
    {
        // Only content success is required: a PVR side that failed or threw still counts toward
        // all succeeded once it is done.
        return isAllDone() && contentSucceeded;
    }

    private void initControls()
    {
        pvrControl = new SearchPVRControl(new SearchPVRControl.Callback()
        {
            @Override
            public void onException(String type, Exception exception, BaseRequest request, String taskId)
            {
                onPvrException(type, exception, request, taskId);
            }
            
            @Override
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                MsaAccessResponse<? extends BaseResponse> response)
            {
                SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
            }
            
            @Override
            public void onSearchPVRFail(ErrorMessage errorMessage, SearchPVRResponse response, SearchPVRRequest request, String taskId)
            {
                onPvrFail(errorMessage, response, request, taskId);
            }
            
            @Override
            public void onSearchPVRSuccess(SearchPVRResponse response, SearchPVRRequest request, String taskId)
            {
                onPvrSuccess(response, request, taskId);
            }
        });
        contentControl = new SearchContentControl(new SearchContentControl.Callback()
        {
            @Override
            public void onException(String type, Exception exception, BaseRequest request, String taskId)
            {
                onContentException(type, exception, request, taskId);            
            }
            
            @Override
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                MsaAccessResponse<? extends BaseResponse> response)
            {
                SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
            }
            
            @Override
            public void onSearchContentFail(ErrorMessage errorMessage, SearchContentResponse response,
                SearchContentRequest request, String taskId)
            {
                onContentFail(errorMessage, response, request, taskId);
            }
            
            @Override
            public void onSearchContentSuccess(SearchContentResponse response, SearchContentRequest request, String taskId)
            {
                onContentSuccess(response, request, taskId);
            }
        });
    }

    private void onPvrException(String type, Exception exception, BaseRequest request, String taskId)
    {
        DebugLog.error("SearchProxy", "searchPVRException allSearch " + allSearch);
        // In a combined run, the exception only marks PVR as done; if content is still running,
        // nothing is reported yet. If content already succeeded, the stored result is delivered as
        // a success instead of the exception.
        if (allSearch)
        {
            this.pvrDone = true;
            String cloudMusicUpdateTaskId = this.taskId;
            if (isAllDone())
            {
                if (isAllSucceeded())
                {
                    callback.onSearchSuccess(result,request,cloudMusicUpdateTaskId);
                }
                else
                {
                    callback.onException(type,exception,request,cloudMusicUpdateTaskId);
                }
            }
        }
        else
        {
            callback.onException(type,exception,request,taskId);
        }
    }

    private void onPvrSuccess(SearchPVRResponse response, SearchPVRRequest request, String taskId)
    {
        DebugLog.debug("SearchProxy", "searchPVRSuccess   allSearch " + allSearch);
        // A null response or total, or a total that is not digits only, is logged and returns
        // before pvrDone is set.
        if (null != response && null != response.getTotal())
        {
            if (!TextUtils.isDigitsOnly(response.getTotal()))
            {
                DebugLog.error("getTotal is not number");
                return;
            }
            result = new SearchResult();
            result.setResult(response.getResult());
            int key = Integer.parseInt(response.getTotal());
            addPvrTasks(response.getPVRTaskList());
            SearchCounts resultCount = new SearchCounts();
            // Combined counts add the stored content total. For example, total 12 and PVR total 3
            // give 15 total, 3 PVR and 12 content. If content has not succeeded yet, total is
            // zero.
            if (allSearch)
            {
                pvrDone = true;
                pvrTotal = key;
                resultCount.setTotalCount(total + key);
                resultCount.setPvrCount(key);
                resultCount.setContentCount(total);
                // Reassigning the parameter makes every callback below report the id that
                // searchAll returned.
                taskId = this.taskId;
            }
            else
            {
                resultCount.setTotalCount(key);
            }
            result.setCounts(resultCount);
            result.setItems(items);
            if (allSearch)
            {
                DebugLog.debug("SearchProxy",
                    "isAllDone is " + isAllDone() + " , isContentSuccess" + contentSucceeded);
                // In a combined run, onPartialResult is sent in both branches; when content has
                // already finished, it comes just before the final success or failure.
                if (isAllDone())
                {
                    callback.onPartialResult(result, request, taskId);
                    if (contentSucceeded)
                    {
                        DebugLog.debug("SearchProxy",
                            resultCount.getTotalCount() + ":" + resultCount.getContentCount() + ":" + resultCount.getPvrCount());
                        callback.onSearchSuccess(result, request, taskId);
                    }
                    else
                    {
                        // If content ended without storing a response, as after a content
                        // exception, the PVR response is reported and stored in its place, and
                        // errorMessage may then be null.
                        ResultResponse tmpResultResponse =  (this.resultResponse != null ? this.resultResponse : response);
                        this.resultResponse = tmpResultResponse;
                        callback.onFail(errorMessage,tmpResultResponse,request,taskId);
                    }
                }
                else
                {
                    callback.onPartialResult(result, request, taskId);
                }
            }
            else
            {
                // Outside a combined run, the PVR result goes straight to onSearchSuccess with
                // only the total count set.
                callback.onSearchSuccess(result,request,taskId);
            }
        }
        else
        {
            DebugLog.error("response or getTotal is null");
        }
    }

    /**
     * Each task becomes a PVR_TASK item appended after any items already in the shared list.
     */
    private void addPvrTasks(List<PVRTask> pvrTaskList)
    {
        DebugLog.debug("SearchProxy", "addPVR:" + CollectionUtil.isEmpty(pvrTaskList));
        if (!CollectionUtil.isEmpty(pvrTaskList))
        {
            for (PVRTask pvrTask : pvrTaskList)
            {
                SearchResultItem item = new SearchResultItem();
                item.setType("PVR_TASK");
                item.setPvrTask(pvrTask);
                items.add(item);
            }
        }
    }

    private void onPvrFail(ErrorMessage errorMessage, SearchPVRResponse response, SearchPVRRequest request, String taskId)
    {
        DebugLog.error("SearchProxy", "searchPVRFail allSearch " + allSearch);
        if (allSearch)
        {
            String cloudMusicUpdateTaskId = this.taskId;
            // The first stored message wins: if content already failed, its message is reported
            // rather than this one.
            this.errorMessage = (this.errorMessage != null ? this.errorMessage : errorMessage);
            DebugLog.error("SearchProxy", "searchPVRFail allErrorMsg " + this.errorMessage);
            pvrDone = true;
            if (isAllDone())
            {
                // Content already succeeded, so the PVR failure is dropped and the stored content
                // result is delivered as a success.
                if (isAllSucceeded())
                {
                    DebugLog.error("SearchProxy", "searchPVRFail success ");
                    callback.onSearchSuccess(result,request,cloudMusicUpdateTaskId);
                }
                else
                {
                    DebugLog.error("SearchProxy", "searchPVRFail fail ");
                    callback.onFail(this.errorMessage,response,request,cloudMusicUpdateTaskId);
                }
            }
            
        }
        else
        {
            callback.onFail(errorMessage,response,request,taskId);
        }
    }

    private void onContentSuccess(SearchContentResponse response, SearchContentRequest request, String taskId)
    {
        DebugLog.debug("SearchProxy", "searchContentSuccess allSearch " + allSearch);
        if (null == response)
        {
            DebugLog.error("response or getTotal is null");
            return;
        }
        // A missing or non-numeric total is only logged; total keeps its previous value (searchAll
        // resets it to zero), and the contents are still added.
        if (null == response.getTotal())
        {
            DebugLog.error("SearchProxy", "getTotal is null!");
        }
        else if (TextUtils.isEmpty(response.getTotal()) || !TextUtils.isDigitsOnly(response.getTotal()))
        {
            DebugLog.error("SearchProxy", "getTotal is not a number!");
        }
        else
        {
            total = Integer.parseInt(response.getTotal());
        }
        result = new SearchResult();
        SearchCounts resultCount = new SearchCounts();
        result.setResult(response.getResult());
        if (!CollectionUtil.isEmpty(response.getContents()))
        {
            addContents(response.getContents());
        }
        DebugLog.info("SearchProxy", "contentTotal is " + total);
        if (allSearch)
        {
            contentDone = true;
            contentSucceeded = true;
            // Example: a content total of 12 arriving after a PVR total of 3 gives total, content
            // and PVR counts of 15, 12 and 3. If PVR has not finished, pvrTotal is still zero and
            // the counts are 12, 12 and 0.
            resultCount.setTotalCount(total + pvrTotal);
            resultCount.setContentCount(total);
            resultCount.setPvrCount(pvrTotal);
            result.setItems(items);
            result.setCounts(resultCount);
            taskId = this.taskId;
            // If PVR is not yet done, nothing is reported here and the PVR handler delivers the
            // combined result. If PVR is done, both branches reach onSearchSuccess, because
            // contentSucceeded was just set.
            if (TextUtils.isEmpty(request.getOffset()) || TextUtils.isEmpty(response.getTotal()))
            {
                if (isAllDone())
                {
                    if (isAllSucceeded())
                    {
                        callback.onSearchSuccess(result,request,taskId);
                    } else {
                        callback.onFail(null,response,request,taskId);
                    }
                }
            } else if (isAllDone())
            {
                callback.onSearchSuccess(result,request,taskId);
            }
        }
        else
        {
            // Single content search: the total and content counts are equal and the PVR count is
            // left unset.
            resultCount.setTotalCount(total);
            resultCount.setContentCount(total);
            result.setItems(items);
            result.setCounts(resultCount);
            callback.onSearchSuccess(result,request,taskId);
        }
    }

    private void onContentFail(ErrorMessage errorMessage, SearchContentResponse response, SearchContentRequest request, String taskId)
    {
        DebugLog.error("SearchProxy", "searchContentFail allSearch " + allSearch);
        if (allSearch)
        {
            // A content failure overwrites any stored PVR message and keeps the response for the
            // PVR handler; if PVR already finished, onFail is reported here.
            contentDone = true;
            this.errorMessage = errorMessage;
            this.resultResponse = response;
            taskId = this.taskId;
            if (isAllDone())
            {
                callback.onFail(this.errorMessage,response,request,taskId);
            }
        }
        else
        {
            callback.onFail(errorMessage,response,request,taskId);
        }
    }

    private void onContentException(String type, Exception exception, BaseRequest request, String taskId)
    {
        DebugLog.error("SearchProxy", "searchContentException allSearch " + allSearch);
        if (allSearch)
        {
            // Only marks content done and stores no message or response, so a PVR success arriving
            // later reports onFail with a null message and its own response. If PVR is already
            // done, the exception is passed on unless content had succeeded.
            contentDone = true;
            String cloudMusicUpdateTaskId = this.taskId;
            if (isAllDone())
            {
                if (isAllSucceeded())
                {
                    callback.onSearchSuccess(result,request,cloudMusicUpdateTaskId);
                } else {
                    callback.onException(type,exception,request,cloudMusicUpdateTaskId);
                }
            }
        }
        else
        {
            callback.onException(type,exception,request,taskId);
        }
    }

    private void addContents(List<Content> contentList)
    {
        if (CollectionUtil.isEmpty(contentList))
        {
            DebugLog.error("SearchProxy","List is empty");
            return;
        }
        for (Content content : contentList)
        {
            SearchResultItem item = new SearchResultItem();
            item.setType("CONTENT");
            item.setContent(content);
            items.add(item);
        }
    }

    public String searchContent(SearchContentRequest request)
    {
        // Resetting allSearch sends the next callbacks down the pass-through paths. Clearing items
        // empties the one shared list, including inside SearchResults delivered earlier.
        allSearch = false;
        items.clear();
        return contentControl.searchContent(request);
    }

    public String searchPvr(SearchPVRRequest request)
    {
        allSearch = false;
        items.clear();
        pvrControl.needNotification = true;
        return pvrControl.searchPVR(request);
    }

    public String searchAll(SearchContentRequest cntRequest, SearchPVRRequest pvrRequest)
    {
        // Every per-run flag and total is reset before starting, because the handlers read them to
        // decide which side finished last and what to count.
        pvrDone = false;
        contentDone = false;
        contentSucceeded = false;
        errorMessage = null;
        resultResponse = null;
        total = 0;
        pvrTotal = 0;
        items.clear();
        if (null != cntRequest)
        {
            // With a null cntRequest no content search starts, and no task id is returned.
            taskId = contentControl.searchContent(cntRequest);
        }
        else
        {
            taskId = null;
        }
        // PVR tasks are only searched alongside content when the feature is enabled
        boolean isSqmEnabled = VoiceUtils.isFeatureEnabled();
        if (isSqmEnabled)
        {
            // Combined mode needs a content request; without one, the PVR search runs on the
            // pass-through paths.
            allSearch = null != cntRequest;
            if (null != pvrRequest)
            {
                pvrControl.needNotification = false;
                pvrControl.searchPVR(pvrRequest);
            }
            else
            {
                // A missing PVR request counts as PVR already done, so the content handler reports
                // the final result alone.
                pvrDone = true;
            }
        }
        return taskId;
    }
    
    public void cancelAll ()
    {
        // Only content tasks are cancelled; a PVR search in flight still delivers its callbacks.
        contentControl.cancelAllTask();
    }


    /**
     * Callback for both modes; onPartialResult comes only from a PVR success in a combined run.
     */
    public interface SearchCallback extends BaseControl.BaseCallback
    {
        void onSearchSuccess(SearchResult searchResult, BaseRequest request, String taskId);
    
        void onFail(ErrorMessage errorMessage, ResultResponse response, BaseRequest request, String taskId);
        
        void onPartialResult(SearchResult searchResult, BaseRequest request, String taskId);
    }
}
