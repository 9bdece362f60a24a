/*
 * Builds channel id lists, channel details and subscription lookups from JSON strings held in
 * ChannelCache, parsed with JsonParse. One shared instance keeps the derived state: a map from
 * subject id to channel ids, a map from channel id to detail, the ids of subscribed channels and a
 * TV guide list. These are filled on first use and reset together by updateHashMap. Subscribed ids
 * come from checking every channel's dynamic properties against the session's channel namespace
 * and adult rating. The id-list queries intersect those ids with a subject's channels before
 * paging by count and offset. Detail lookups merge static channel data with its dynamic
 * properties, and the first successful read of those properties sets a flag and sends a local
 * channel-update broadcast.
 */
package com.huawei.ott.model.vsp.tool;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelDynamicProperties;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.ContentRight;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PhysicalChannelDynamicProperties;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.cache.ChannelCache;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * query channel detail util
 * 
 */
public class ChannelDetailTool
{
    
    private static final String TAG = "ChannelDetailTool";
    
    /**
     * ChannelDetailTool对象
     */
    private static ChannelDetailTool channelDetailTool = new ChannelDetailTool();
    
    /**
     * Map<subjectId,List<channelId>>
     */
    private HashMap<String, List<String>> subjectHashMap = new HashMap<String, List<String>>();
    
    /**
     * Map<channelId,ChannelDetail>
     */
    private HashMap<String, ChannelDetail> channelDetailHashMap = new HashMap<String, ChannelDetail>();
    
    /**
     * Ids of subscribed channels that are not adult-rated, in the iteration order of the cache's
     * dynamic-properties map. getAllSubscribeChannelList builds it when it is empty, and
     * updateHashMap replaces it with an empty list, so readers rebuild it on demand.
     */
    private List<String> subscribeChannelIdList = new ArrayList<String>();
    
    /**
     * Static monitor shared by the favourite query, the neighbouring-channel window and the
     * unsubscribed subject lookup. Java monitors are reentrant, so getChannelIdListByChannelId can
     * call the other two while holding it.
     */
    private static final Object lock = new Object();
    
    /**
     * Becomes true the first time dynamic channel properties are read, and the channel-update
     * broadcast is sent at that moment. The broadcast fires again only after the public setter
     * puts the flag back to false.
     */
    private boolean isCacheAllChannelInfo = false;
    
    /**
     * TV guide rows built once from the subscribed ids and returned as they are while non-empty;
     * updateHashMap swaps in an empty list to force a rebuild.
     */
    private List<ChannelPlaybill> allSubscribeChannelPlaybillList = new ArrayList<ChannelPlaybill>();
    
    /**
     * Copies the content rights and namespaces of each dynamic-properties entry onto the physical
     * channel with the same id, changing the given objects in place and returning the same list.
     * Physical channels without a match keep their old values, and if either list is empty the
     * first list comes back untouched. Example: channels p1 and p2 with properties only for p2
     * leave p1 as it was.
     */
    private static List<PhysicalChannel> addPhysicalChannelDynamicProperties(List<PhysicalChannel> physicalChannelList,
            List<PhysicalChannelDynamicProperties> physicalChannelDynamicPropertiesList)
    {
        if (CollectionUtil.isEmpty(physicalChannelList) || CollectionUtil.isEmpty(physicalChannelDynamicPropertiesList))
        {
            DebugLog.error(TAG, "list is empty");
            return physicalChannelList;
        }
        
        HashMap<String, PhysicalChannelDynamicProperties> physicalChannelDynamicPropertiesMap = new HashMap<String, PhysicalChannelDynamicProperties>();
        for (PhysicalChannelDynamicProperties physicalChannelDynamicProperties : physicalChannelDynamicPropertiesList)
        {
            // Indexed by id first so each physical channel is matched in one lookup; a later entry
            // with a duplicate id overwrites the earlier one.
            physicalChannelDynamicPropertiesMap
                    .put(physicalChannelDynamicProperties.getId(), physicalChannelDynamicProperties);
        }
        
        for (PhysicalChannel physicalChannel : physicalChannelList)
        {
            PhysicalChannelDynamicProperties physicalChannelDynamicProperties = physicalChannelDynamicPropertiesMap
                    .get(physicalChannel.getId());
            if (physicalChannelDynamicProperties == null)
            {
                DebugLog.error(TAG, "physicalChannelDynamicProperties is null" + physicalChannel.getId());
                continue;
            }
            physicalChannel.setIrContentRight(physicalChannelDynamicProperties.getIrCRContentRight());
            physicalChannel.setBtvContentRight(physicalChannelDynamicProperties.getBtvContentRight());
            physicalChannel.setPltvContentRight(physicalChannelDynamicProperties.getPltvContentRight());
            physicalChannel.setCutvContentRight(physicalChannelDynamicProperties.getCutvContentRight());
            physicalChannel.setNpvrRecordContentRight(physicalChannelDynamicProperties.getNpvrContentRight());
            physicalChannel.setCpvrRecordContentRight(physicalChannelDynamicProperties.getCpvrContentRight());
            physicalChannel.setChannelNamespaces(physicalChannelDynamicProperties.getChannelNamespaces());
        }
        return physicalChannelList;
    }
    
    /**
     * combine local cache partial data to an integet
     * 
     * @param channelId
     *            channel id string
     * @return ChannelDetail
     */
    public static ChannelDetail convertChannelById(String channelId)
    {
        // Reads only the static part of the channel. Unlike fillChannelDetail it neither checks
        // the id nor merges dynamic properties, and it returns whatever JsonParse yields for the
        // first cached entry.
        String[] channelDetails = ChannelCache.getInstance().queryChannelByIds(new String[]
        { channelId });
        if (0 == channelDetails.length)
        {
            DebugLog.error(TAG, "channelDetail is empty");
            return new ChannelDetail();
        }
        return JsonParse.toObject(ChannelDetail.class, channelDetails[0]);
    }
    
    /**
     * Looks up one channel's JSON in ChannelCache, parses it and merges in its dynamic properties.
     * A blank id, a missing cache entry or a parse that yields null each return a new
     * ChannelDetail, so callers get an object rather than null in every case.
     */
    public static ChannelDetail fillChannelDetail(String channelId)
    {
        if (TextUtils.isEmpty(channelId))
        {
            DebugLog.debug(TAG, "fillChannelDetail() ,channelId is empty. ");
            return new ChannelDetail();
        }
        ChannelDetail channelDetail = null;
        
        String[] channelDetails = ChannelCache.getInstance().queryChannelByIds(new String[]
        { channelId });
        if (0 == channelDetails.length)
        {
            DebugLog.debug(TAG, "fillChannelDetail() ,channelDetail is empty. ");
            return new ChannelDetail();
        }
        channelDetail = JsonParse.toObject(ChannelDetail.class, channelDetails[0]);
        if (null == channelDetail)
        {
            DebugLog.debug(TAG, "fillChannelDetail() ,channelDetail is empty. ");
            return new ChannelDetail();
        }
        
        fillChannelDynamicProperties(channelDetail);
        
        return channelDetail;
        
    }
    
    /**
     * Adds the channel number and the per-physical-channel rights from the cached dynamic
     * properties to the given detail. If they are missing or cannot be parsed, the detail keeps
     * only its static data and no broadcast is sent.
     */
    private static void fillChannelDynamicProperties(ChannelDetail channelDetail)
    {
        String[] channelDynamicPropertiesArray = ChannelCache.getInstance().queryChannelDynamicPropertiesByIds(
                new String[]
                { channelDetail.getId() });
        if (0 == channelDynamicPropertiesArray.length)
        {
            DebugLog.debug(TAG, "fillChannelDetail() ,channelDetail is empty. ");
            return;
        }
        ChannelDynamicProperties channelDynamicProperties = JsonParse.toObject(ChannelDynamicProperties.class,
                channelDynamicPropertiesArray[0]);
        if (null == channelDynamicProperties)
        {
            DebugLog.debug(TAG, "fillChannelDynamicProperties() ,channelDynamicProperties is empty. ");
            return;
        }
        
        channelDetail.setChannelNo(channelDynamicProperties.getChannelNo());
        List<PhysicalChannel> physicalChannelList = channelDetail.getPhysicalChannelList();
        List<PhysicalChannel> physicalChannelList2 = addPhysicalChannelDynamicProperties(physicalChannelList,
                channelDynamicProperties.getPhysicalChannelsDynamicPropertiesList());
        channelDetail.setPhysicalChannelList(physicalChannelList2);
        
        // The first successful merge marks the channel data as available and notifies local
        // listeners. The flag is read through getInstance because this method is static.
        if (!getInstance().isCacheAllChannelInfo())
        {
            getInstance().setCacheAllChannelInfo(true);
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(
                    new Intent("com.huawei.ott.heartbeat.channel.update"));
        }
    }
    
    /**
     * Appends to subscribeChannelIdList by walking every cached dynamic-properties entry. Nothing
     * is cleared first, so callers run it only while the list is empty. If the cache map is null
     * or empty, the list stays as it was and no broadcast is sent.
     */
    private void getAllSubscribeChannelList()
    {
        // A physical channel's rights count only when its namespace list holds this session
        // namespace.
        String channelNamespace = SessionService.getInstance().getSession().getChannelNamespace();
        
        LinkedHashMap<String, String> allChannelDynamicPropertiesMap = ChannelCache.getInstance()
                .getAllChannelDynamicPropertiesMap();
        if (null == allChannelDynamicPropertiesMap || allChannelDynamicPropertiesMap.isEmpty())
        {
            DebugLog.debug(TAG, "allChannelDynamicPropertiesMap.isEmpty()");
            return;
        }
        
        // Having the full dynamic-properties map also counts as the channel data being available,
        // so the same one-time broadcast as in fillChannelDynamicProperties can be sent from here.
        if (!getInstance().isCacheAllChannelInfo())
        {
            getInstance().setCacheAllChannelInfo(true);
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(
                    new Intent("com.huawei.ott.heartbeat.channel.update"));
        }
        
        for (String channelDynamicPropertiesJson : allChannelDynamicPropertiesMap.values())
        {
            ChannelDynamicProperties channelDynamicProperties = JsonParse.toObject(ChannelDynamicProperties.class,
                    channelDynamicPropertiesJson);
            if (null == channelDynamicProperties)
            {
                DebugLog.debug(TAG, "channelDynamicProperties is empty. ");
                // An entry that fails to parse is skipped, and the scan goes on with the next
                // channel.
                continue;
            }
            
            // 只要其中一个physicalChannel的putship值为true，说明这套频是订购的
            boolean isPutship = false;
            
            for (PhysicalChannelDynamicProperties physicalDynamicProperties : channelDynamicProperties
                    .getPhysicalChannelsDynamicPropertiesList())
            {
                if (!CollectionUtil.isEmpty(physicalDynamicProperties.getChannelNamespaces()))
                {
                    for (String physicalChannelNamespace : physicalDynamicProperties.getChannelNamespaces())
                    {
                        if (channelNamespace.equals(physicalChannelNamespace))
                        {
                            ContentRight champion2ContentRight = physicalDynamicProperties.getBtvContentRight();
                            if (null != champion2ContentRight
                                    && "1".equals(champion2ContentRight.getIsSubscribed()))
                            {
                                // The full detail is loaded only to read its rating. For an
                                // adult-rated channel this moves on to the next namespace, and
                                // because the rating belongs to the channel rather than to the
                                // physical channel, that channel is never added.
                                if (getChannelRatingID(fillChannelDetail(channelDynamicProperties.getId())).equals(
                                        SessionService.getInstance().getSession().getAdultRatingId()))
                                {
                                    continue;
                                }
                                subscribeChannelIdList.add(channelDynamicProperties.getId());// 添加
                                isPutship = true;
                                break;
                            }
                        }
                    }
                }
                
                // Stops scanning the remaining physical channels once the channel is added, so an
                // id is appended at most once per scan.
                if (isPutship)
                {
                    break;
                }
            }
        }
    }
    
    /**
     * 获取节目（频道）的成人评级id
     * 
     * @return
     */
    private String getChannelRatingID(ChannelDetail channelDetail)
    {
        // Returns the rating id when the detail, its rating and that id are all present, and an
        // empty string otherwise, so callers can call equals on the result without a null check.
        if (null != channelDetail && null != channelDetail.getRating()
                && !TextUtils.isEmpty(channelDetail.getRating().getId()))
        {
            return channelDetail.getRating().getId();
        }
        return "";
    }
    
    /**
     * 获得实例对象
     * 
     * @return ChannelDetailTool
     */
    public static ChannelDetailTool getInstance()
    {
        // Hands out the shared instance that owns every cache in this class; the static helpers
        // also reach the broadcast flag through it.
        if (channelDetailTool == null)
        {
            channelDetailTool = new ChannelDetailTool();
        }
        return channelDetailTool;
    }
    
    /**
     * @return the channelDetailHashMap
     */
    public HashMap<String, ChannelDetail> getChannelDetailHashMap()
    {
        // Returns the live map, filled only by updateHashMap. Changes made through it are kept
        // until the next update replaces the map.
        return channelDetailHashMap;
    }
    
    /**
     * 获取频道ID列表
     * 
     * @param id
     *            子栏目ID
     * @param count
     *            查询结果的最大数量
     * @param offset
     *            查询结果的偏移量
     * @return 结果
     */
    public List<String> getChannelIdList(String id, int count, int offset)
    {
        DebugLog.debug(TAG, "subjectId = " + id, "count = " + count, "offset = " + offset);
        // A null subject id becomes the text "null", the same key that the "" + subjectId
        // concatenation gives when the map is built and read.
        if (null == id)
        {
            DebugLog.debug(TAG, "null == subjectId,reset to \"null\".");
            id = "null";
        }
        
        // Always takes the subscribed path, so the result holds only subscribed channels of the
        // subject.
        return getChannelIdListByType(count, offset, true, id);
    }
    
    /**
     * 根据Id获取上一个或下一个频道
     * 
     * @param id
     * @param downward
     * @param count
     * @param isAll
     *            为true时查询收藏频道的id，否则查询所有频道的id
     * @return 结果
     */
    public List<String> getChannelIdListByChannelId(String id, boolean downward, int count, boolean isAll)
    {
        // Returns a window of ids next to the given channel. With isAll true the window comes from
        // the favourites, otherwise from the subscribed channels of the all-channels subject in
        // the terminal configuration; both full lists are fetched with count -1.
        DebugLog.debug(TAG, "count = " + count, "channelId = " + id, "downward = " + downward);
        List<String> channelIdList = new ArrayList<String>();
        List<String> channelIdLists = new ArrayList<String>();
        
        synchronized (lock)
        {
            if (isAll)
            {
                channelIdLists = getFavoriteChannelIdList(-1, 0);
            }
            else
            {
                channelIdLists = getChannelIdList(
                        SessionService.getInstance().getSession().getTerminalConfigurationValue("channel_subject_id"),
                        -1,
                        0);
            }
            if (!CollectionUtil.isEmpty(channelIdLists))
            {
                // indexOf gives -1 when the channel is absent, which both branches below handle.
                int position = channelIdLists.indexOf(id);
                
                if (downward)
                {
                    // The downward window starts at the current channel and holds up to count ids,
                    // with count reused as the exclusive end. Example: position 4, count 3 and 10
                    // ids yield ids 4, 5 and 6; position 8 yields 8 and 9; an absent id starts
                    // from index 0.
                    if (position <= 0)
                    {
                        position = 0;
                    }
                    
                    if (position + count >= channelIdLists.size())
                    {
                        count = channelIdLists.size();
                    }
                    else
                    {
                        count = position + count;
                    }
                    
                    for (int i = position; i < count; i++)
                    {
                        channelIdList.add(channelIdLists.get(i));
                    }
                }
                else
                {
                    // the upward range ends at the current channel
                    int end = position + 1;
                    
                    // Example: position 7 and count 3 start at 5 and yield ids 5, 6 and 7. When
                    // position is below count the window starts at 0, so it holds at most count
                    // ids. An id that is not found gives end 0 and an empty result.
                    if (position < count)
                    {
                        position = 0;
                    }
                    else
                    {
                        position = position - count + 1;
                    }
                    
                    if (end >= channelIdLists.size())
                    {
                        end = channelIdLists.size();
                    }
                    
                    for (int i = position; i < end; i++)
                    {
                        channelIdList.add(channelIdLists.get(i));
                    }
                }
            }
        }
        
        return channelIdList;
    }
    
    /**
     * 获取频道ID列表
     * 
     * @param count
     *            查询结果的最大数量
     * @param offset
     *            查询结果的偏移量
     * @return 结果
     */
    public List<String> getChannelIdListByType(int count, int offset, boolean isSubscribe, String subjectId)
    {
        // Builds the unpaged list first, then pages it. On the subscribed path it makes sure the
        // subscribed ids and the subject map exist, then keeps the subscribed ids that belong to
        // the subject. On the other path it returns the subject's list straight from the map under
        // the lock.
        DebugLog.debug(TAG, "subjectId = " + subjectId, "count = " + count, "offset = " + offset, "isSubscribe = "
                + isSubscribe);
        
        List<String> channelIdList = new ArrayList<String>();
        if (isSubscribe)
        {
            if (CollectionUtil.isEmpty(subscribeChannelIdList))
            {
                getAllSubscribeChannelList();
            }
            // An empty subject map is rebuilt through updateHashMap from the details the cache
            // returns for an empty id array. If the cache returns none, an empty list comes back
            // at once.
            if (this.subjectHashMap == null || this.subjectHashMap.isEmpty())
            {
                DebugLog.debug(TAG, ">>>>>>>>>subjectHashMap为空【0】!!!!!!!!");
                String[] channelDetailsStr = ChannelCache.getInstance().queryChannelByIds(new String[0]);
                if (channelDetailsStr.length == 0)
                {
                    DebugLog.debug(TAG, ">>>>>>>>>subjectHashMap为空【1】，" + "channelDetailHashMap is null");
                    return channelIdList;
                }
                List<ChannelDetail> channelDetailsA = JsonParse.toObjectList(new ArrayList<String>(
                        Arrays.asList(channelDetailsStr)), ChannelDetail.class);
                
                updateHashMap(channelDetailsA);
            }
            
            if (this.subjectHashMap != null && !subjectHashMap.isEmpty())
            {
                DebugLog.debug(TAG, subjectHashMap.keySet().toString());
                
                // Keys are stored as "" + subjectId, so the same concatenation is used here. A
                // subject with no entry yields an empty list. Otherwise the result follows
                // subscribeChannelIdList order, not the subject's order. Example: subject [c3, c1]
                // and subscribed [c1, c2, c3] give [c1, c3].
                List<String> exist = subjectHashMap.get("" + subjectId);
                if (exist == null)
                {
                    channelIdList = new ArrayList<String>();
                }
                else
                {
                    boolean isLog = true;
                    for (String channelId : subscribeChannelIdList)
                    {
                        if (exist.contains(channelId))
                        {
                            if (isLog)
                            {
                                DebugLog.debug(TAG, ">>>>>>>>>subjectHashMap=>subjectID:" + subjectId + ",channelId0:"
                                        + channelId);
                                isLog = false;
                            }
                            channelIdList.add(channelId);
                        }
                    }
                }
            }
            else
            {
                DebugLog.debug(TAG, ">>>>>>>>>subjectHashMap为空【2】!!!!!!!!");
                // Falls back to every subscribed id when no subject map could be built; this is
                // the live list, not a copy.
                channelIdList = this.subscribeChannelIdList;
            }
        }
        else
        {
            synchronized (lock)
            {
                if (null == subjectHashMap || subjectHashMap.isEmpty())
                {
                    DebugLog.error(TAG, "null == subjectHashMap");
                    return channelIdList;
                }
                // Null for an unknown subject, which the empty check below turns into a new empty
                // list.
                channelIdList = subjectHashMap.get("" + subjectId);
            }
        }
        
        if (CollectionUtil.isEmpty(channelIdList))
        {
            return new ArrayList<String>();
        }
        
        List<String> subChannelIdList = new ArrayList<String>();
        int len = channelIdList.size();
        
        // Paging rules: an offset past the end gives an empty list, count -1 returns the whole
        // list object itself, and otherwise the end is clamped to the size. Example: 10 ids,
        // offset 8 and count 5 give subList(8, 10), two ids; offset 10 gives an empty view.
        if (offset > len)
        {
            return new ArrayList<String>();
        }
        
        if (-1 == count)
        {
            return channelIdList;
        }
        
        int total = count + offset;
        if (total <= len)
        {
            // subList returns a view backed by the list it came from, which can be one of the
            // cached lists, so the result reflects later changes to that list.
            subChannelIdList = channelIdList.subList(offset, total);
        }
        else
        {
            subChannelIdList = channelIdList.subList(offset, len);
        }
        
        return subChannelIdList;
    }
    
    /**
     * 根据频道Id获取频道所在的row、coloun的偏移量
     * 
     * @param channelId
     *            频道id
     * @return 结果
     */
    public int[] getChannelIdOffset(String channelId)
    {
        // Builds the subscribed list on demand; an id that is not in it leaves the result at {0,
        // 0}.
        if (CollectionUtil.isEmpty(subscribeChannelIdList))
        {
            getAllSubscribeChannelList();
        }
        List<String> lists = subscribeChannelIdList;
        int row = 0;
        int coloum = 0;
        if (!CollectionUtil.isEmpty(lists))
        {
            for (int i = 0; i < lists.size(); i++)
            {
                String id = lists.get(i);
                if (id.equals(channelId))
                {
                    int num = i;
                    
                    // Row is index / 13, and the remainder picks the second value: 0 for 0 to 8, 2
                    // for 9, 4 for 10 or 11 and 6 for 12. Example: index 24 gives row 1 and
                    // remainder 11, so {1, 4}.
                    row = num / 13;
                    int col = num - 13 * row;
                    
                    if (col <= 8)
                    {
                        coloum = 0;
                    }
                    else if (col > 8 && col < 10)
                    {
                        coloum = 2;
                    }
                    else if (col >= 10 && col < 12)
                    {
                        coloum = 4;
                    }
                    else if (col >= 12)
                    {
                        coloum = 6;
                    }
                    
                    break;
                }
            }
        }
        return new int[]
        { row, coloum };
    }
    
    /**
     * 获取收藏频道列表
     * 
     * @param count
     *            收藏列表长度
     * @param offset
     *            偏移量
     * @return 收藏频道id列表；count为-1时直接返回全部收藏频道id
     */
    public List<String> getFavoriteChannelIdList(int count, int offset)
    {
        // Pages the favourite ids under the lock, then filters the page outside it. An id stays
        // only if its detail has a physical channel, the first one's Btv content right has
        // isSubscribed "1", and its rating is not the adult rating. Because filtering follows
        // paging, a page can hold fewer than count ids.
        DebugLog.debug(TAG, "count = " + count, "offset = " + offset);
        List<String> favoriteIdList = new ArrayList<String>();
        List<String> result = new ArrayList<String>();
        synchronized (lock)
        {
            List<String> favoriteIdList2 = FavoriteChannelTool.getInstance().getFavoriteChannelId();
            DebugLog.debug("favoriteTest", "favoriteIdList:" + JsonParse.toJsonString(favoriteIdList2));
            if (count == -1)
            {
                // With count -1 the shared favourites list itself is returned, with no
                // subscription or rating filter.
                return favoriteIdList2;
            }
            
            int ij = 0;
            
            for (int i = 0; i < favoriteIdList2.size(); i++)
            {
                DebugLog.info(TAG, "getFavoriteChannelIdList ,id is " + favoriteIdList2.get(i));
                // Takes indices from offset onward until count ids are picked, while every id is
                // still logged. Example: six favourites, offset 2 and count 3 pick indices 2, 3
                // and 4.
                if (i >= offset && ij < count)
                {
                    favoriteIdList.add(favoriteIdList2.get(i));
                    ij++;
                }
            }
        }
        // Runs outside the lock; each id costs one or two cache lookups through fillChannelDetail.
        for (String id : favoriteIdList)
        {
            
            ChannelDetail channelDetail = fillChannelDetail(id);
            if (null == channelDetail)
            {
                continue;
            }
            if (CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList()))
            {
                continue;
            }
            ContentRight playbackEPGContentRight = channelDetail.getPhysicalChannelList().get(0).getBtvContentRight();
            if (null == playbackEPGContentRight)
            {
                continue;
            }
            if (!"1".equals(playbackEPGContentRight.getIsSubscribed()))
            {
                continue;
            }
            
            // The detail is fetched again here only to read its rating.
            if (getChannelRatingID(fillChannelDetail(id)).equals(SessionService.getInstance().getSession().getAdultRatingId()))
            {
                continue;
            }
            
            result.add(id);
        }
        
        return result;
    }
    
    /**
     * 获取TVguide左侧的节目单
     * 
     * @return 结果
     */
    public List<ChannelPlaybill> getTVGuideLeftAllChannelList()
    {
        // The cached list is returned whenever it is non-empty, so it shows subscription changes
        // only after updateHashMap replaces it.
        if (!CollectionUtil.isEmpty(allSubscribeChannelPlaybillList))
        {
            return allSubscribeChannelPlaybillList;
        }
        if (CollectionUtil.isEmpty(subscribeChannelIdList))
        {
            getAllSubscribeChannelList();
        }
        
        List<String> subscribeChannelIdList2 = subscribeChannelIdList;
        if (CollectionUtil.isEmpty(subscribeChannelIdList2))
        {
            return new ArrayList<ChannelPlaybill>();
        }
        
        for (String channelId : subscribeChannelIdList2)
        {
            ChannelPlaybill channelPlaybill = new ChannelPlaybill();
            
            ChannelDetail channelDetail = fillChannelDetail(channelId);
            // fillChannelDetail returns a fresh object instead of null when the cache has nothing
            // usable; entries without an id are left out of the guide.
            if (channelDetail.getId() == null)
            {
                continue;
            }
            channelPlaybill.setChannelDetail(channelDetail);
            allSubscribeChannelPlaybillList.add(channelPlaybill);
            
        }
        return allSubscribeChannelPlaybillList;
    }
    
    /**
     * @return the isCacheAllChannelInfo
     */
    public boolean isCacheAllChannelInfo()
    {
        return isCacheAllChannelInfo;
    }
    
    /**
     * 是否为第一个频道
     * 
     * @param channelId
     *            频道id
     * @return 结果
     */
    public boolean isFirstChannel(String channelId)
    {
        // Compares against the subscribed channels of the all-channels subject from the terminal
        // configuration; a null id or an empty list gives false.
        List<String> channelIdList = getChannelIdList(SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("channel_subject_id"), -1, 0);
        
        if (channelId != null && !CollectionUtil.isEmpty(channelIdList) && channelId.equals(channelIdList.get(0)))
        {
            return true;
        }
        return false;
    }
    
    /**
     * 根据频道id查询频道是否已经订购了
     * 
     * @param channelId
     * @return
     */
    public boolean queryChannelIsSubscribe(String channelId)
    {
        // Builds the subscribed list on first use, then tests membership; adult-rated channels are
        // never added to it, so they report false.
        if (CollectionUtil.isEmpty(subscribeChannelIdList))
        {
            getAllSubscribeChannelList();
        }
        List<String> list = subscribeChannelIdList;
        if (!CollectionUtil.isEmpty(list) && list.contains(channelId))
        {
            return true;
        }
        return false;
    }
    
    /**
     * @param isCacheAllChannelInfo
     *            the isCacheAllChannelInfo to set
     */
    public void setCacheAllChannelInfo(boolean isCacheAllChannelInfo)
    {
        // Public so other code can reset the flag and let the next dynamic-property read broadcast
        // again.
        this.isCacheAllChannelInfo = isCacheAllChannelInfo;
        DebugLog.debug(TAG, ">>>>>>>>【setCacheAllChannelInfo】:" + isCacheAllChannelInfo);
    }
    
    /**
     * Replaces the subject and channel maps and clears the subscribed ids and the TV guide list,
     * so the next query rebuilds them. Each channel id is added under every subject it lists, in
     * input order.
     */
    public void updateHashMap(List<ChannelDetail> channelDetailList)
    {
        this.subjectHashMap = new HashMap<String, List<String>>();
        this.channelDetailHashMap = new HashMap<String, ChannelDetail>();
        subscribeChannelIdList = new ArrayList<String>();
        allSubscribeChannelPlaybillList = new ArrayList<ChannelPlaybill>();
        if (CollectionUtil.isEmpty(channelDetailList))
        {
            DebugLog.error(TAG, "channelDetailList is empty");
            return;
        }
        List<String> allChannelIds = new ArrayList<String>();
        for (ChannelDetail channelDetail : channelDetailList)
        {
            this.channelDetailHashMap.put(channelDetail.getId(), channelDetail);
            allChannelIds.add(channelDetail.getId());
            
            List<String> subjectIdList = channelDetail.getSubjectIdList();
            if (CollectionUtil.isEmpty(subjectIdList))
            {
                DebugLog.debug(TAG, channelDetail.getId(), channelDetail.getName(), "subjectIdList empty");
                continue;
            }
            DebugLog.debug(TAG,
                    channelDetail.getId(),
                    channelDetail.getName(),
                    "subjectIdList is " + subjectIdList.toString());
            for (String subjectId : subjectIdList)
            {
                List<String> exist = null;
                if (subjectHashMap.containsKey(subjectId))
                {
                    // Keys are written as "" + subjectId, so a null subject id is stored under
                    // "null".
                    exist = subjectHashMap.get("" + subjectId);
                }
                else
                {
                    exist = new ArrayList<String>();
                }
                
                exist.add(channelDetail.getId());
                this.subjectHashMap.put("" + subjectId, exist);
            }
        }
        // Last, the all-channels subject from the terminal configuration gets every channel id in
        // input order, replacing any list that subject collected above.
        this.subjectHashMap.put(
                "" + SessionService.getInstance().getSession().getTerminalConfigurationValue("channel_subject_id"),
                allChannelIds);
        DebugLog.info(TAG, "AllChannel:", allChannelIds.toString());
    }
    
    /**
     * 获取频道ID列表
     * 
     * @param id
     *            子栏目ID
     * @param count
     *            查询结果的最大数量
     * @param offset
     *            查询结果的偏移量
     * @return 结果
     */
    public List<String> getChannelIdList(boolean isSubscribe, String id, int count, int offset)
    {
        DebugLog.debug(TAG, "subjectId = " + id, "count = " + count, "offset = " + offset);
        // Same as the three-argument form, but the caller picks the path. The unsubscribed path
        // returns the subject's full list from the map without checking subscriptions.
        if (null == id)
        {
            DebugLog.debug(TAG, "null == subjectId,reset to \"null\".");
            id = "null";
        }
        return getChannelIdListByType(count, offset, isSubscribe, id);
    }
    
    /**
     * Returns the live subscribed-id list, building it first if it is empty; callers share this
     * list rather than a copy.
     */
    public List<String> getChannelIdList()
    {
        if (CollectionUtil.isEmpty(subscribeChannelIdList))
        {
            getAllSubscribeChannelList();
        }
        return subscribeChannelIdList;
    }
}
