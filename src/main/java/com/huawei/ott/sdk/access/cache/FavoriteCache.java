/*
 * Keeps a set of favorited contents in memory and in a file. Each entry is keyed as
 * contentType#contentID and holds a small JSON string with those two fields. initFromCache loads
 * the saved array at start. After that, heartbeat create and delete calls edit currentFavoriteMap
 * directly, while a version change starts a load of the server list, 50 items per page, into
 * serverFavoriteMap. Only when that load ends is the server map swapped in as the current map,
 * written to file and its version saved. Heartbeat status reports carry the timestamp most
 * recently stored by receiveOnlineHeartbeat, which is empty before its first call.
 */
package com.huawei.ott.sdk.access.cache;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.NotificationService;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteCache extends BaseCache
{

    /**
     * Relative path appended to the configured server URL; every page request posts count and
     * offset here.
     */
    private static final String PATH = "/VSP/V3/QueryFavorite?scene=cache&from=inMSAAccess";

    /**
     * Single key used for both the saved favorites file and its stored version.
     */
    private static final String KEY_CURRENT_FAVORITE = "CurrentFavorite";
    
    private static final String TAG = "FavoriteCache";
    
    /**
     * Created eagerly; clear() swaps in a new instance, so getInstance called after clear()
     * returns an empty cache.
     */
    private static FavoriteCache favoriteCache = new FavoriteCache();

    /**
     * Favorites visible to callers. The LinkedHashMap keeps insertion order, which
     * queryFavoriteList treats as favoriting-time order; putting an existing key again keeps that
     * key's original position.
     */
    private Map<String, String> currentFavoriteMap = new LinkedHashMap<String, String>();
    
    /**
     * Staging map filled page by page during a server load; on commit it becomes
     * currentFavoriteMap and is replaced by a new empty map.
     */
    private Map<String, String> serverFavoriteMap = new LinkedHashMap<String, String>();
    
    /**
     * Version of the data now in currentFavoriteMap, compared with heartbeat versions to decide
     * whether a server load is needed.
     */
    private String currentFavoriteVersion = "";
    
    /**
     * Version the running server load is aiming for; set before page 0 and moved forward if a
     * later page reports another version.
     */
    private String serverFavoriteVersion;
    
    /**
     * Timestamp of the latest heartbeat, attached to every heartbeat status report.
     */
    private String onlineHeartbeatTimeStamp = "";
    
    /**
     * Private, so the shared instance from getInstance is the only instance besides those made by
     * clear().
     */
    private FavoriteCache()
    {
        
    }
    
    /**
     * 返回单例
     * @return
     */
    public static FavoriteCache getInstance()
    {
        return favoriteCache;
    }
    
    /**
     * 反向删除本地缓存收藏
     * @param contentTypes
     * @param contentIds
     * @param keys 
     */
    private void inverseDeleteFavorite(JSONArray contentTypes, JSONArray contentIds, List<String> keys)
    {
        // Returns without sending any heartbeat status report.
        if (null == contentIds || contentIds.length() == 0)
        {
            DebugLog.debug(TAG, "contentIDs is null.");
            return;
        }
            
        //处理online heartbeat时上报缓存处理状态
        String cacheState = "fail";
        
        boolean inList = true;
        for (String key : keys)
        {
            for (int i = 0; null != contentTypes && i < contentTypes.length(); i++)
            {
                try
                {
                    // Types and ids are paired by index; if contentIds is shorter, get throws
                    // JSONException, which is logged, and the scan goes on with the next index.
                    String item = contentTypes.get(i) + "#" + contentIds.get(i);
                    if (key.equals(item))
                    {
                        inList = true;
                        break;
                    }
                    else
                    {
                        inList = false;
                    }
                }
                catch (JSONException e)
                {
                    DebugLog.error(TAG, e);
                }
            }
            
            //key不在传上来的contentType或contentID列表中，表示该收藏记录需要删除
            if (!inList)
            {
                // Removal is safe during this loop because keys is a separate list, not the map's
                // key view.
                currentFavoriteMap.remove(key);
                cacheState = "success";
            }
        }
        
        // Sends the result of this whole delete as one status report.
        NotificationService.getInstance()
                .updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "FAVORITE", cacheState);
    }
    
    /**
     * 正向删除本地缓存收藏
     * @param contentTypes
     * @param contentIds
     * @param keys 
     */
    private void positiveDeleteFavorite(JSONArray contentTypes, JSONArray contentIds, List<String> keys)
    {
        
        //处理online heartbeat时上报缓存处理状态
        String cacheState = "fail";
        
        for (int i = 0; null != contentTypes && i < contentTypes.length(); i++)
        {
            try
            {
                if (null != contentIds && contentIds.length() > 0)
                {
                    //如果contentId不为空，删除指定contentType和contentId
                    String item = contentTypes.get(i) + "#" + contentIds.get(i);
                    currentFavoriteMap.remove(item);
                    cacheState = "success";
                }
                else
                {
                    //如果contentId为空，删除指定contentType的所有记录
                    for (String key : keys)
                    {
                        // Takes the part of the key before '#', which is the type that putData
                        // wrote into the key.
                        String type = key.split("#")[0];
                        if (!type.equals(String.valueOf(contentTypes.get(i))))
                        {
                            continue;
                        }
                        // Removes from the map while iterating the separate keys snapshot, so the
                        // iteration is not disturbed.
                        currentFavoriteMap.remove(key);
                        cacheState = "success";
                    }
                }
            }
            catch (JSONException e)
            {
                DebugLog.error(TAG, e);
            }
        }
        
        NotificationService.getInstance()
                .updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "FAVORITE", cacheState);
    }
    
    /**
     * 根据favorites的contentType和contentID
     * 把数据写入map
     * @param favorites JSONArray
     * @param map HashMap<String, String> 
     *                key为 contentType#contentID
     *                value为 包含contentType和contentID的json字符串
     * @throws JSONException 
     */
    private void putData(JSONArray favorites, Map<String, String> map, boolean isChannel)
        throws JSONException
    {
        //按照直播和点播分别写入json
        for (int i = 0; i < favorites.length(); i++)
        {
            String type = "VOD";
            String id;
            
            // Each array element must be a JSON object; another kind of value fails this cast.
            JSONObject favorite = (JSONObject)favorites.get(i);
            if(!isChannel)
            {
                type = favorite.optString("contentType");
                id = favorite.optString("contentID");
            }
            else 
            {
                id = OTTJSONObject.optString(favorite, "channel", "ID");
                if (TextUtils.isEmpty(id))
                {
                    id = OTTJSONObject.optString(favorite, "VOD", "ID");
                }
                else
                {
                    type = "CHANNEL";
                }
            }
            
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id))
            {
                JSONObject content = new JSONObject();
                content.put("contentType", type);
                content.put("contentID", id);
                DebugLog.debug(TAG, "contentType = " + type, "contentId = " + id);
                // Example: type CHANNEL, id 12 gives key CHANNEL#12 with value
                // {"contentType":"CHANNEL","contentID":"12"}. A repeated key overwrites the value
                // and keeps its place.
                map.put(type + "#" + id, content.toString());
            }
        }
    }
    
    /**
     * 向服务端查询最新收藏列表
     * @param offset
     */
    private void queryFavoriteFromServer(final int offset)
    {
        DebugLog.debug(TAG, "offset=" + offset);
        try
        {
            MsaAccessRequest<JSONObject> request = new MsaAccessRequest<JSONObject>()
            {
                public String serializeBodyObject(JSONObject t)
                {
                    return OTTJSONObject.toJson(t);
                }
            };

            JSONObject body = new JSONObject();
            // Certificate checking and the server URL come from MsaAccess's init parameters.
            request.setVerifyCert(MsaAccess.getInstance()
                    .getAccessInitParam().isVerifyCert());
            request.setURL(MsaAccess.getInstance()
                    .getAccessInitParam().getServerURL() + PATH);
            request.setDisableURLCache(true);
            // count and offset are sent as strings; the callback reads offset back from this body
            // with Integer.parseInt, so each callback knows which page it handles.
            body.put("count", String.valueOf(50));
            body.put("offset", String.valueOf(offset));
            request.setBodyObject(body);
            
            MsaAccessResponse<JSONObject> response = new MsaAccessResponse<JSONObject>()
            {
                public JSONObject deserializeBodyObject(String bodyString)
                {
                    return OTTJSONObject.toObject(bodyString);
                }
            };
            
            MsaAccessAsyncTask<JSONObject, JSONObject> task = new MsaAccessAsyncTask<JSONObject, JSONObject>();
            task.sendRequest(request,
                    response,
                    new MsaAccessAsyncTask.Callback<JSONObject, JSONObject>()
                    {
                        public void onComplete(String requestId,
                                MsaAccessRequest<JSONObject> request,
                                MsaAccessResponse<JSONObject> response)
                        {
                            // cacheState stays "fail" here. Every successful branch below reports
                            // "success" and returns first, so the report at the end only runs
                            // after an unsuccessful response.
                            DebugLog.debug(TAG, "onComplete");
                            
                            //处理online heartbeat时上报缓存处理状态
                            String cacheState = "fail";
                            
                            //查询成功
                            if (response.checkBodyObjectSuccess())
                            {
                                DebugLog.debug(TAG, "query favorite success.");
                                
                                String responseBody = response.getBody();
                                
                                try
                                {
                                    // Parses the raw body again so the version, favorites and
                                    // total fields can be read.
                                    JSONObject result = new JSONObject(responseBody);
                                    
                                    //服务端返回的version
                                    String realVersion = result.optString("version");
                                    DebugLog.debug(TAG, "realVersion=" + realVersion,
                                            "serverFavoriteVersion="
                                                    + serverFavoriteVersion);
                                    
                                    // A later page whose version differs from
                                    // serverFavoriteVersion means the list changed during paging.
                                    // Pages already collected are dropped, the target version is
                                    // moved to the new one, and loading starts again from offset
                                    // 0. The first page's version is not compared.
                                    int offset = Integer
                                            .parseInt(request.getBodyObject()
                                                    .optString("offset"));
                                    
                                    /*
                                     * 如果正在分页加载服务端列表，
                                     * 此时如果version发生变化，则要重新加载
                                     */
                                    if (0 != offset && null != realVersion
                                            && !realVersion.equals(serverFavoriteVersion))
                                    {
                                        //清空数据
                                        serverFavoriteMap.clear();
                                        /*
                                         * 更新临时保存的版本号，
                                         * 因为version可能在加载服务端数据的过程中再次发生变化
                                         */
                                        serverFavoriteVersion = realVersion;
                                        
                                        //重新加载
                                        queryFavoriteFromServer(0);
                                        // Stops this callback; the restarted load does the commit
                                        // and the report.
                                        return;
                                    }
                                    
                                    // When favorites is missing, the pages gathered so far are
                                    // committed; on page 0 this is an empty map, which clears the
                                    // cached favorites.
                                    JSONArray favoritesArray = result
                                            .optJSONArray("favorites");
                                    
                                    //收藏列表为空
                                    if (null == favoritesArray)
                                    {
                                        // Commit order: adopt the target version, swap the staging
                                        // map in, start a new staging map, write the file from the
                                        // new current map, then store the version.
                                        currentFavoriteVersion = serverFavoriteVersion;
                                        currentFavoriteMap = serverFavoriteMap;
                                        serverFavoriteMap = new LinkedHashMap<String, String>();
                                        saveFileContent();
                                        saveVersion(KEY_CURRENT_FAVORITE,
                                                currentFavoriteVersion);
                                        
                                        //处理online heartbeat时上报缓存处理状态
                                        NotificationService.getInstance()
                                            .updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "FAVORITE", "success");
                                        DebugLog.debug(TAG, "size=" + currentFavoriteMap.size());
                                        // Returns early so the failure report at the end of the
                                        // callback does not run.
                                        return;
                                    }
                                    
                                    //写入数据
                                    putData(favoritesArray, serverFavoriteMap, true);
                                    
                                    //获取服务器总数
                                    int total = result.optInt("total");
                                    
                                    //如果返回满一页且本地缓存收藏数量小于服务器上的数量,继续加载
                                    if (favoritesArray.length() >= 50 && serverFavoriteMap.size() < total)
                                    {
                                        // Example with total 120: page 0 brings 50 (size 50 <
                                        // 120), so offset 50 is loaded; page 1 brings 50 (size
                                        // 100), so offset 100 is loaded; page 2 brings 20, a short
                                        // page, so the load commits. A short page always ends the
                                        // load, even when size is still below total.
                                        queryFavoriteFromServer(offset + 50);
                                        return;
                                    }
                                    else
                                    {
                                        // Same commit as the empty-list branch: version, map swap,
                                        // new staging map, file write, version save.
                                        currentFavoriteVersion = serverFavoriteVersion;
                                        currentFavoriteMap = serverFavoriteMap;
                                        serverFavoriteMap = new LinkedHashMap<String, String>();
                                        saveFileContent();
                                        saveVersion(KEY_CURRENT_FAVORITE, currentFavoriteVersion);
                                        
                                        //处理online heartbeat时上报缓存处理状态
                                        NotificationService.getInstance()
                                            .updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "FAVORITE", "success");
                                        DebugLog.debug(TAG, "size=" + currentFavoriteMap.size());
                                        return;
                                    }
                                }
                                catch(JSONException e)
                                {
                                    //若解析数据异常，清空临时数据
                                    DebugLog.error(TAG, e);
                                    // A parse failure drops the staging pages and leaves the
                                    // current map and its version as they were.
                                    serverFavoriteMap.clear();
                                    
                                    //处理online heartbeat时上报缓存处理状态
                                    NotificationService.getInstance()
                                        .updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "FAVORITE", "fail");
                                    return;
                                }
                            }
                            else
                            {
                                //不成功直接清空数据
                                DebugLog.debug(TAG, "query favorite failed.");
                                // An unsuccessful response also drops the staging pages and keeps
                                // the current data, then falls through to the "fail" report.
                                serverFavoriteMap.clear();
                            }
                            
                            //处理online heartbeat时上报缓存处理状态
                            NotificationService.getInstance()
                                .updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "FAVORITE", cacheState);
                        }
                    });
        }
        catch (JSONException e)
        {
            // Reached when building the request body fails; then no request is sent.
            DebugLog.error(TAG, e);
            serverFavoriteMap.clear();
            
            //处理online heartbeat时上报缓存处理状态
            NotificationService.getInstance()
                .updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "FAVORITE", "fail");
        }
    }
    
    /**
     * Writes the current map as a JSON array of contentType/contentID objects; each stored string
     * is parsed back into an object first. An empty map is saved as "{}", which initFromCache
     * treats as no favorites.
     */
    private void saveFileContent()
    {
        JSONArray favoritesArray = new JSONArray();
        try
        {
            for (String favorite : currentFavoriteMap.values())
            {
                favoritesArray.put(new JSONObject(favorite));
            }
            
            if(favoritesArray.length() > 0)
            {
                saveFileContent(KEY_CURRENT_FAVORITE, favoritesArray.toString());
            }
            else
            {
                saveFileContent(KEY_CURRENT_FAVORITE, "{}");
            }
        }
        catch(JSONException e)
        {
            DebugLog.error(TAG, e);
        }
    }
    
    /**
     * Replaces the shared instance with an empty one, then deletes the saved file and version
     * through this old instance. This old instance's own maps are not emptied.
     */
    @Override
    public void clear()
    {
        favoriteCache = new FavoriteCache();
        DebugLog.debug(TAG, "clear favoriteCache.");
        deleteFile(KEY_CURRENT_FAVORITE);
        deleteVersion(KEY_CURRENT_FAVORITE);
    }
    
    /**
     * Loads the saved favorites into currentFavoriteMap and reads the stored version, using ""
     * when none is stored. Only a non-empty array that parses reports "success"; a missing file,
     * the "{}" marker and a parse error all report "fail".
     */
    @Override
    public void initFromCache()
    {
        String currentFavoriteStr = getFileContent(KEY_CURRENT_FAVORITE);
        
        currentFavoriteVersion = getVersion(KEY_CURRENT_FAVORITE);
        if(currentFavoriteVersion == null)
        {
            currentFavoriteVersion = "";
        }
        
        //处理初始化时上报缓存处理状态
        String cacheState = "fail";
        
        if (!TextUtils.isEmpty(currentFavoriteStr))
        {
            if (!currentFavoriteStr.equals("{}"))
            {
                try
                {
                    //直接将json字符串写入map即可
                    JSONArray array = new JSONArray(currentFavoriteStr);
                    
                    // isChannel is false because the file holds the flat contentType/contentID
                    // form.
                    putData(array, currentFavoriteMap, false);
                    cacheState = "success";
                }
                catch (JSONException e)
                {
                    DebugLog.error(TAG, e);
                }
            }
        }
        
        DebugLog.debug(TAG, "cacheState=" + cacheState, "size=" + currentFavoriteMap.size());
        NotificationService.getInstance().updateInitCacheStatus("FAVORITE", cacheState);
    }
    
    /**
     * 判断某个内容是否以收藏
     * @param content
     * @return
     */
    public boolean isFavorite(Content content)
    {
        if(content != null)
        {
            String id = content.getContentId();
            String type = content.getContentType();
            return currentFavoriteMap.containsKey(type + "#" + id);
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Defaults to ascending, which keeps the map's insertion order.
     */
    public List<FavoriteItem> queryFavoriteList(String[] contentTypes)
    {
        return queryFavoriteList(contentTypes, SortType.FAVO_TIME_ASC);
    }
    
    /**
     * Online heartbeat 处理创建收藏操作
     * @param requestBodyObject
     * @param extBodyObject
     */
    public void receiveCreateFavorite(JSONObject requestBodyObject, JSONObject extBodyObject)
    {
        if(null == requestBodyObject)
        {
            DebugLog.debug(TAG, "requestBodyObject is null.");
            return;
        }
        
        //处理online heartbeat时上报缓存处理状态
        String cacheState = "fail";
        
        //创建收藏
        JSONArray favoritesArray = requestBodyObject.optJSONArray("favorites");
        try
        {
            putData(favoritesArray, currentFavoriteMap, false);
            //删除被自动覆盖的收藏
            if("1".equals(requestBodyObject.optString("autoCover")))
            {
                // extBodyObject is read only when autoCover is "1".
                JSONArray autoCoverFavorites = extBodyObject.optJSONArray("autoCoverFavorites");
                if(null != autoCoverFavorites)
                {
                    for(int i = 0; i < autoCoverFavorites.length(); i++)
                    {
                        JSONObject autoCoverFavorite = (JSONObject)autoCoverFavorites.get(i);
                        String type = autoCoverFavorite.optString("contentType");
                        String id = autoCoverFavorite.optString("contentID");
                        String key = type + "#" + id;
                        currentFavoriteMap.remove(key);
                    }
                }
            }
            // Reached only if adding and every auto-cover removal finished without a
            // JSONException.
            cacheState = "success";
            DebugLog.debug(TAG, "size=" + currentFavoriteMap.size());
        }
        catch(JSONException e)
        {
            DebugLog.error(TAG, e);
        }
        
        //处理online heartbeat时上报缓存处理状态
        NotificationService.getInstance().updateOnlineHeartbeatCacheStatus(onlineHeartbeatTimeStamp, "FAVORITE", cacheState);
    }
    
    /**
     * Online heartbeat 处理删除收藏操作
     * @param requestBodyObject
     */
    public void receiveDeleteFavorite(JSONObject requestBodyObject)
    {
        if(null == requestBodyObject)
        {
            DebugLog.debug(TAG, "requestBodyObject is null.");
            return;
        }
        
        String deleteType = requestBodyObject.optString("deleteType");
        
        if(TextUtils.isEmpty(deleteType))
        {
            deleteType = "0";
        }
        
        JSONArray contentTypes = requestBodyObject.optJSONArray("contentTypes");
        JSONArray contentIds = requestBodyObject.optJSONArray("contentIDs");
        // The keys are copied into a list because keySet is a live view of the map; the delete
        // helpers iterate this copy while removing from the map.
        Set<String> currentFavoriteSet = currentFavoriteMap.keySet();
        List<String> currentFavoriteList = new ArrayList<String>();
        for (String string : currentFavoriteSet)
        {
            currentFavoriteList.add(string);
        }
        
        //判断是反向删除还是正向删除
        if("1".equals(deleteType))
        {
            inverseDeleteFavorite(contentTypes, contentIds, currentFavoriteList);
        }
        else
        {
            positiveDeleteFavorite(contentTypes, contentIds, currentFavoriteList);
        }
        DebugLog.debug(TAG, "size=" + currentFavoriteMap.size());
    }
    
    /**
     * Online heartbeat 处理收藏版本
     * @param onlineHeartbeatTimeStamp
     * @param favoriteVersion
     * @return SAME_WITH_CACHE 表示无需请求服务端
     * @return SEND_REQUEST 表示需要请求服务端
     */
    public String receiveOnlineHeartbeat(String onlineHeartbeatTimeStamp, String favoriteVersion)
    {
        DebugLog.debug(TAG, "onlineHeartbeatTimeStamp = " + onlineHeartbeatTimeStamp,
                "favoriteVersion = " + favoriteVersion,
                "currentFavoriteVersion=" + currentFavoriteVersion);
        
        // Stored first, so this call's report and any later operation's report carry this
        // timestamp.
        this.onlineHeartbeatTimeStamp = onlineHeartbeatTimeStamp;
        
        if (null != currentFavoriteVersion && currentFavoriteVersion.equals(favoriteVersion)
                && !TextUtils.isEmpty(favoriteVersion))
        {
            return "SAME_WITH_CACHE";
        }
        
        //如果缓存中的版本Ver1与心跳中的版本Ver2不一致，则向服务端查询信息
        //发送请求时，临时保存版本号V2，用以检测服务端修改数据
        serverFavoriteVersion = favoriteVersion;
        
        //每次从头加载
        serverFavoriteMap.clear();
        // The staging map was emptied just before, so pages left from an earlier unfinished load
        // are not mixed into this one.
        queryFavoriteFromServer(0);
        
        return "SEND_REQUEST";
    }
    
    /**
     * Online heartbeat 收到查询响应
     * @param favoriteVersion
     */
    public void receiveQueryFavorite(String favoriteVersion)
    {
        DebugLog.debug(TAG, "favoriteVersion = " + favoriteVersion,
                "currentFavoriteVersion=" + currentFavoriteVersion);
        
        //如果版本号与缓存中版本号不一致，则重新从服务端获取数据并覆盖缓存
        if (!currentFavoriteVersion.equals(favoriteVersion))
        {
            //保存版本号，向服务端请求数据
            serverFavoriteVersion = favoriteVersion;
            queryFavoriteFromServer(0);
        }
    }

    /**
     * 查询指定类型收藏列表
     * @param contentTypes
     * @return
     */
    public List<FavoriteItem> queryFavoriteList(String[] contentTypes, String sortType)
    {
        DebugLog.debug(TAG, "query favorite list.");
        List<FavoriteItem> favoriteItems = new ArrayList<FavoriteItem>();
        Collection<String> favoritesStr = currentFavoriteMap.values();
        if(null != favoritesStr && favoritesStr.size() > 0)
        {
            // The array wraps the stored strings; toString on each element gives back the saved
            // JSON text, which is parsed again.
            JSONArray favoritesArray = new JSONArray(favoritesStr);
            for(int i = 0; i < favoritesArray.length(); i++)
            {
                try
                {
                    JSONObject favorite = new JSONObject(favoritesArray.get(i).toString());
                    //如果content_types为空，查询全部
                    if(null != contentTypes && contentTypes.length != 0)
                    {
                        //指定在content_types之列查询
                        for(String type : contentTypes)
                        {
                            if(type.equals(favorite.optString("contentType")))
                            {
                                FavoriteItem favoriteItem = new FavoriteItem();
                                favoriteItem.setContentId(favorite.optString("contentID"));
                                favoriteItem.setContentType(type);
                                if(SortType.FAVO_TIME_ASC.equals(sortType))
                                {
                                    favoriteItems.add(favoriteItem);
                                }
                                else
                                {
                                    favoriteItems.add(0, favoriteItem);
                                }
                            }
                        }
                    }
                    else
                    {
                        FavoriteItem favoriteItem = new FavoriteItem();
                        favoriteItem.setContentId(favorite.optString("contentID"));
                        favoriteItem.setContentType(favorite.optString("contentType"));
                        if(SortType.FAVO_TIME_ASC.equals(sortType))
                        {
                            favoriteItems.add(favoriteItem);
                        }
                        else
                        {
                            favoriteItems.add(0, favoriteItem);
                        }
                    }
                }
                catch(JSONException e)
                {
                    DebugLog.error(TAG, e);
                }
            }
        }
        return favoriteItems;
    }
    
    /**
     * Only FAVO_TIME_ASC is checked; any other value, DESC included, reverses the map order.
     */
    interface SortType
    {
        String FAVO_TIME_ASC = "ASC";
        String FAVO_TIME_DESC = "DESC";
    }
}
