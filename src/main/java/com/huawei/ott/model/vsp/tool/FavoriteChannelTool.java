/*
 * Keeps the user's favourite channel ids in one static list behind a lazily created instance.
 * Create, delete, set and sort calls change that list in place. getFavoriteChannelId hands out the
 * same list, which ChannelDetailTool pages and filters, so updates show up in later reads without
 * any copying.
 */
package com.huawei.ott.model.vsp.tool;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.util.ArrayList;
import java.util.List;

public class FavoriteChannelTool

{
    private static FavoriteChannelTool favoriteChannelTool;
    
    /**
     * Static, so every caller shares one list; order is kept and duplicates are not removed.
     */
    private static List<String> favoriteChannelIdList = new ArrayList<String>();
    
    private FavoriteChannelTool()
    {
    }
    
    /**
     * 获得一个FavoriteChannelTool的实例
     * 
     * @return FavoriteChannelTool
     */
    public static FavoriteChannelTool getInstance()
    {
        if (null == favoriteChannelTool)
        {
            favoriteChannelTool = new FavoriteChannelTool();
        }
        return favoriteChannelTool;
    }
    
    /**
     * 清除收藏频道列表
     */
    public void clean()

    {
        favoriteChannelIdList.clear();
    }
    
    /**
     * 根据频道id列表创建收藏列表
     * 
     * @param channelIdList
     *            创建的频道id列表
     */
    public void createFavoriteChannel(List<String> channelIdList)
    {
        DebugLog.error("gggggggggggggg", "createFavoriteChannel:" + JsonParse.toJsonString(channelIdList));
        // Inserts the new ids at the front in their given order. Example: [a, b] plus [c, d]
        // becomes [c, d, a, b].
        favoriteChannelIdList.addAll(0, channelIdList);
    }
    
    /**
     * 根据频道id列表删除收藏列表
     * 
     * @param channelIdList
     *            删除的频道id列表
     */
    public void deleteFavoriteChannel(List<String> channelIdList)
    {
        DebugLog.error("gggggggggggggg", "deleteFavoriteChannel:" + JsonParse.toJsonString(channelIdList));
        // removeAll drops every occurrence of each given id.
        favoriteChannelIdList.removeAll(channelIdList);
    }
    
    /**
     * 获得收藏频道id列表
     * 
     * @return favoriteChannelId
     */
    public List<String> getFavoriteChannelId()

    {
        return favoriteChannelIdList;
    }
    
    /**
     * 设置收藏频道id
     * 
     * @param channelIdList
     *            channelIdList
     * @param type
     *            type
     */
    public void setFavoriteChannel(List<String> channelIdList, String type)

    {
        DebugLog.error("gggggggggggggg", "setFavoriteChannel:" + JsonParse.toJsonString(channelIdList));
        // Type "0" replaces the list; any other type, null included, appends the ids at the end.
        if (TextUtils.equals("0", type))
        {
            favoriteChannelIdList.clear();
        }
        favoriteChannelIdList.addAll(channelIdList);
    }
    
    /**
     * 根据频道id列表排序收藏列表
     * 
     * @param channelIdList
     *            频道id列表
     */
    public void sortFavoriteChannel(List<String> channelIdList)
    {
        DebugLog.error("gggggggggggggg", "sortFavoriteChannel:" + JsonParse.toJsonString(channelIdList));
        
        // Replaces the whole list with the given order, so ids left out are dropped.
        favoriteChannelIdList.clear();
        favoriteChannelIdList.addAll(channelIdList);
        
    }
    
}
