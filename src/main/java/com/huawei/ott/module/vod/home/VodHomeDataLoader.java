/*
 * Builds and sends the server queries for the VOD home screen: subject lists, VOD lists for one or
 * several subjects, paged VOD lists with static properties, and recommended content. Each kind of
 * query owns one control field. Starting a query of that kind cancels the old control's tasks and
 * creates a new control bound to the caller's callback, which receives the results. cancelAll
 * stops and detaches all four controls, which suits screen teardown. The loader also keeps the
 * last subject id list in memory and in preferences, and reads subject and content-provider ids
 * from the session's terminal configuration.
 */
package com.huawei.ott.module.vod.home;

import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.huawei.ott.model.gw.response.QueryVODHomeDataResponse;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.control.QueryVODListBySubjectControl;
import com.huawei.ott.model.vsp.control.QueryVODListStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.control.QueryVODSubjectListControl;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.QueryVODListBySubjectCondition;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.request.QueryVODListBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryVODListStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryVODSubjectListRequest;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VodHomeDataLoader
{
    /**
     * One control per query kind; each is null until its first load and is replaced by every later
     * load of that kind.
     */
    private QueryVODSubjectListControl subjectListControl;

    private QueryVODListBySubjectControl vodListControl;

    private QueryRecommendContentControl recommendControl;

    private QueryVODListStcPropsBySubjectControl stcPropsControl;

    /**
     * Held only for callers through setSubject and getSubject; no load reads it.
     */
    private Subject subject;

    /**
     * In-memory copy of the last saved id list, compared against so that preference writes are
     * skipped when nothing changed.
     */
    private List<String> subjectIds = new ArrayList<String>();

    /**
     * Session fetched once at construction; only getDefaultSubjectId uses it, while
     * loadRecommendContentWithScenario asks SessionService again on each call.
     */
    private Session session = null;

    public VodHomeDataLoader()
    {
        session = SessionService.getInstance().getSession();
    }

    private String getDefaultSubjectId()
    {
        // Used when the terminal configuration has no non-empty vod_subject_id.
        String subjectId = "-1";

        String configuredId = session.getTerminalConfigurationValue("vod_subject_id");

        if (!TextUtils.isEmpty(configuredId))
        {
            subjectId = configuredId;
        }

        return subjectId;
    }

    /**
     * Controls stay in their fields after this; a later load of the same kind cancels them again
     * and replaces them.
     */
    public void cancelAll()
    {
        if (recommendControl != null)
        {
            recommendControl.cancelAllTask();
            recommendControl.removeCallback();
        }

        if (subjectListControl != null)
        {
            subjectListControl.cancelAllTask();
            subjectListControl.removeCallback();
        }

        if (vodListControl != null)
        {
            vodListControl.cancelAllTask();
            vodListControl.removeCallback();
        }

        if (stcPropsControl != null)
        {
            stcPropsControl.cancelAllTask();
            stcPropsControl.removeCallback();
        }
    }

    /**
     * Requests up to 50 entries for the given subject id from offset 0; loadSubjectListById builds
     * the same request.
     */
    public void loadSubjectList(String subjectId, QueryVODSubjectListControl.Callback callback)
    {
        // The superseded query's tasks are cancelled before the new control is made, so the old
        // callback is not the one the new request reports to.
        if (subjectListControl != null)
        {
            subjectListControl.cancelAllTask();
            subjectListControl = null;
        }

        subjectListControl = new QueryVODSubjectListControl(callback);
        QueryVODSubjectListRequest request;

        request = new QueryVODSubjectListRequest();
        request.setOffset("0");
        request.setSubjectId(subjectId);
        request.setCount("50");

        subjectListControl.queryVODSubjectList(request);
    }

    /**
     * List equality is order-sensitive: a stored [a, b] and a new [b, a] differ, so both the copy
     * and the preference entry are rewritten. The argument must be non-null, because the copy is
     * refilled from it with addAll.
     */
    public void saveSubjectIds(List<String> subjectIds)
    {
        if (!this.subjectIds.equals(subjectIds))
        {
            this.subjectIds.clear();
            this.subjectIds.addAll(subjectIds);
            // Stores the argument as a JSON string under SUBJECT_ID_LIST.
            String json = JsonParse.toJsonString(subjectIds);
            PreferenceStore.getInstance().putString("SUBJECT_ID_LIST", json);
        }
    }

    public void saveSubjects(List<Subject> subjects)
    {
        // Ids keep the order of the subjects, so reordered subjects also count as a change.
        List<String> subjectIds = extractSubjectIds(subjects);
        saveSubjectIds(subjectIds);
    }

    public Subject getSubject()
    {
        return subject;
    }

    public void loadSubjectListById(String subjectId, QueryVODSubjectListControl.Callback callback)
    {
        if (subjectListControl != null)
        {
            subjectListControl.cancelAllTask();
            subjectListControl = null;
        }

        subjectListControl = new QueryVODSubjectListControl(callback);
        QueryVODSubjectListRequest request;

        request = new QueryVODSubjectListRequest();
        request.setSubjectId(subjectId);
        request.setOffset("0");
        request.setCount("50");

        subjectListControl.queryVODSubjectList(request);
    }

    /**
     * Sends one request with three conditions, all from offset 0: the hot subject with no sort
     * type, then the special subject by PLAYTIMES:DESC, then the special subject by
     * STARTTIME:DESC. On a phone each condition asks for 3 items.
     */
    public void loadVodListBySubjects(String hotSubject, String specialSubject,
            QueryVODListBySubjectControl.Callback callback)
    {
        if (vodListControl != null)
        {
            vodListControl.cancelAllTask();
            vodListControl = null;
        }

        vodListControl = new QueryVODListBySubjectControl(callback);
        QueryVODListBySubjectRequest request;
        QueryVODListBySubjectCondition condition;

        request = new QueryVODListBySubjectRequest();
        List<QueryVODListBySubjectCondition> conditions = new ArrayList<QueryVODListBySubjectCondition>();

        for (int i = 0; i < 3; i++)
        {
            condition = new QueryVODListBySubjectCondition();
            if((DeviceInfo.isPad()) && (i>0))//on pad the later conditions ask for 5 items
            	condition.setCount("5");
            else 
            	condition.setCount("3");
            condition.setOffset("0");

            // Only the first condition targets the hot subject, and no sort type is set for it.
            if (0 == i)
            {
                condition.setSubjectId(hotSubject);
            }
            else
            {
                condition.setSubjectId(specialSubject);
            }
            if (1 == i)
            {
                condition.setSortType("PLAYTIMES:DESC");
            }
            else if (2 == i)
            {
                condition.setSortType("STARTTIME:DESC");
            }

            conditions.add(condition);
        }

        request.setQueryVODListBySubjectList(conditions);
        vodListControl.queryVODListBySubject(request);
    }

    /**
     * Same request as loadSubjectList, but for the configured default subject id, or "-1" when
     * none is configured.
     */
    public void loadDefaultSubjectList(QueryVODSubjectListControl.Callback callback)
    {
        if (subjectListControl != null)
        {
            subjectListControl.cancelAllTask();
            subjectListControl = null;
        }

        subjectListControl = new QueryVODSubjectListControl(callback);
        QueryVODSubjectListRequest request;

        request = new QueryVODSubjectListRequest();
        request.setOffset("0");
        request.setSubjectId(getDefaultSubjectId());
        request.setCount("50");

        subjectListControl.queryVODSubjectList(request);
    }

    //获取某个专辑的前几个节目
    public void loadVodListBySubjectIds(List<String> ids,
            QueryVODListBySubjectControl.Callback callback)
    {
        // Builds one condition per id in list order, each asking for the first 10 VODs sorted by
        // AVGSCORE:DESC; an empty list still sends a request, with no conditions.
        if (vodListControl != null)
        {
            vodListControl.cancelAllTask();
            vodListControl = null;
        }

        List<QueryVODListBySubjectCondition> conditions;
        QueryVODListBySubjectCondition condition;
        vodListControl = new QueryVODListBySubjectControl(callback);
        conditions = new ArrayList<QueryVODListBySubjectCondition>();
        QueryVODListBySubjectRequest request;
        request = new QueryVODListBySubjectRequest();

        for (String id : ids)
        {
            condition = new QueryVODListBySubjectCondition();
            condition.setOffset("0");
            condition.setCount("10");
            condition.setSubjectId(id);
            condition.setSortType("AVGSCORE:DESC");
            conditions.add(condition);
        }

        request.setQueryVODListBySubjectList(conditions);
        vodListControl.queryVODListBySubject(request);

    }

    /**
     * The offset is sent as text; a null or empty count becomes "48" and a null or empty sort type
     * becomes STARTTIME:DESC. Example: offset 48 with null count and sort type sends offset "48",
     * count "48" and STARTTIME:DESC.
     */
    public void loadStcPropsBySubject(String subjectId, int offset, String sortType, String count,
            QueryVODListStcPropsBySubjectControl.Callback callback)
    {

        if (stcPropsControl != null)
        {
            stcPropsControl.cancelAllTask();
            stcPropsControl = null;
        }

        QueryVODListStcPropsBySubjectRequest request;
        stcPropsControl = new QueryVODListStcPropsBySubjectControl(callback);

        request = new QueryVODListStcPropsBySubjectRequest();
        request.setSubjectId(subjectId);
        request.setOffset(String.valueOf(offset));

        if (TextUtils.isEmpty(count))
        {
            request.setCount("48");
        }
        else
        {
            request.setCount(count);
        }

        if (TextUtils.isEmpty(sortType))
        {
            request.setSortType("STARTTIME:DESC");
        }
        else
        {
            request.setSortType(sortType);
        }

        stcPropsControl.queryVODListByCategory(request);
    }

    public void onHomeDataLoaded(QueryVODHomeDataResponse serverResponse)
    {

    }

    /**
     * Returns a new list of ids in the subjects' order; a subject without an id adds null. The
     * argument must be non-null.
     */
    public List<String> extractSubjectIds(List<Subject> subjects)
    {
        List<String> subjectIds = new ArrayList<String>();

        for (Subject subject : subjects)
        {
            subjectIds.add(subject.getId());
        }

        return subjectIds;
    }

    public void setSubject(Subject subject)
    {
        this.subject = subject;
    }
    
     /**
      * Null offset and count let buildRecmScenario choose offset "0" and a device-dependent count.
      */
     public void loadRecommendContent(String subjectId, QueryRecommendContentControl.Callback callback){
        loadRecommendContentWithScenario(subjectId, null, null, callback);
        }

    /**
     * Limits recommendations to content providers when the subject matches a configured one: the
     * video shop, film and series subject ids are each checked, and each one that is configured
     * and equal to subjectId contributes its comma-separated provider ids. The checks are
     * independent, so two configured subjects with the same id add both lists. The request then
     * carries the single scenario from buildRecmScenario.
     */
    public void loadRecommendContentWithScenario(String subjectId, String offset, String count,
            QueryRecommendContentControl.Callback callback)
    {
        if (recommendControl != null)
        {
            recommendControl.cancelAllTask();
            recommendControl = null;
        }

        recommendControl = new QueryRecommendContentControl(callback);

        QueryRecommendContentRequest request = new QueryRecommendContentRequest();

        QueryDynamicRecmContent content = new QueryDynamicRecmContent();
		DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>0 println>>>subjectID:"+OTTAnonymize.name(subjectId));
		// Subject and provider ids come from a fresh SessionService lookup on each call rather
		// than from the session kept by the constructor; the logs pass them through OTTAnonymize.
		String videoshopSubjectID=SessionService.getInstance().getSession()
				.getTerminalConfigurationValue("videoShopSubjectID");
		String film1SubjectID=SessionService.getInstance().getSession()
				.getTerminalConfigurationValue("filmSubjectID");
		String seriesSubjectID=SessionService.getInstance().getSession()
				.getTerminalConfigurationValue("seriesSubjectID");
		DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>1 println>>>videoShopSubjectID:"+OTTAnonymize.name(videoshopSubjectID));
		DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>2 println>>>film1SubjectID:"+OTTAnonymize.name(film1SubjectID));
		DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>3 println>>>seriesSubjectID:"+OTTAnonymize.name(seriesSubjectID));
		
		String film1CpID=SessionService.getInstance().getSession()
				.getTerminalConfigurationValue("film1_cpID");
		String videoshopCpID=SessionService.getInstance().getSession()
				.getTerminalConfigurationValue("videoshop_cpID");
		String seriesCpIDs=SessionService.getInstance().getSession()
				.getTerminalConfigurationValue("series_cpIDs");
		
		DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>4 println>>>videoshopCpID:"+OTTAnonymize.name(videoshopCpID));
		DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>5 println>>>film1CpID:"+OTTAnonymize.name(film1CpID));
		DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>6 println>>>seriesCpIDs:"+OTTAnonymize.name(seriesCpIDs));
		
		List<String> listCpIDs= new ArrayList<String>();
		
		if (!TextUtils.isEmpty(videoshopSubjectID)
				&&videoshopSubjectID.equals(subjectId)) {
			// A matched subject with no provider ids is only logged and adds nothing.
			if(!TextUtils.isEmpty(videoshopCpID))
				addCpIds(videoshopCpID, listCpIDs);
			else
				DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>videoshopCpID==null");
		}
		
		if(!TextUtils.isEmpty(film1SubjectID)&&film1SubjectID.equals(subjectId)){
			if(!TextUtils.isEmpty(film1CpID))
				addCpIds(film1CpID, listCpIDs);
			else
				DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>film1CpID==null");
		}
		
		if(!TextUtils.isEmpty(seriesSubjectID)&&seriesSubjectID.equals(subjectId)){
			if(!TextUtils.isEmpty(seriesCpIDs))
				addCpIds(seriesCpIDs, listCpIDs);
			else
				DebugLog.debug(VodHomeDataLoader.class.getSimpleName(), ">>>>>>>>seriesCpIDs==null");
		}
		
		// With no provider ids collected, cps is left unset rather than set to an empty list.
		if(!CollectionUtils.isEmpty(listCpIDs))
			content.setCps(listCpIDs);
        
        List<RecmScenario> recmScenarioList = new ArrayList<RecmScenario>();
        RecmScenario scenario = null;

        scenario = buildRecmScenario(subjectId,offset,count);
        recmScenarioList.add(scenario);

        content.setRecmScenarioList(recmScenarioList);

        request.setQueryDynamicRecmContent(content);

        recommendControl.queryRecommendContent(request);
    }

    /**
     * Fills one scenario with a fixed entrance and with business type and content type VOD. A null
     * count becomes "5" on a pad and "3" on a phone, and a null offset becomes "0"; non-null
     * values pass through unchanged, even when empty.
     */
    private RecmScenario buildRecmScenario(String subjectId, String offset,String count)
    {
        RecmScenario scenario;
        String tempCount, tempOffset;

        scenario = new RecmScenario();
        scenario.setOffset("0");
        
        //If device is pad then set the output number to 5, else 3
        if(count== null)
        	tempCount = (DeviceInfo.isPad()?"5":"3");
        else
        	tempCount = count;
        
        tempOffset = offset;
        
        if(offset == null)
        	tempOffset = "0";
        
        scenario.setCount(tempCount);
        scenario.setEntrance("VOD_Top_Picks_For_You");
        scenario.setSubjectId(subjectId);
        scenario.setBusinessType("VOD");
        scenario.setContentType("VOD");
        // This replaces the "0" set at the start, so a caller's offset wins when given.
        scenario.setOffset(tempOffset);

        return scenario;
    }

    // Adds the comma-separated cp ids of str to list.
    private void addCpIds(String str,List<String> list){
    	try {
    		// String.split drops trailing empty strings but keeps the others, and nothing is
    		// trimmed: "a, b" gives "a" and " b", "a,,b" gives "a", "" and "b", and "," alone
    		// gives an empty array, which the length check skips.
    		if(str.contains(",")){
    		
    			String[] array=str.split(",");
    			if(array.length>0){    				
    				list.addAll(Arrays.asList(array));    				
    				}
    		}else
    			list.add(str);
    	} catch (Exception e) {
    		// Any exception, such as one from a null string, is only logged; the callers here pass
    		// only non-empty strings.
    		DebugLog.debug(VodHomeDataLoader.class.getSimpleName(),">>>>>>>>getStringSplit:"+e.getMessage());
    	}
    }
}
