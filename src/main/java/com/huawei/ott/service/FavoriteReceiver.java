/*
 * Receives broadcasts about favorite operations, decrypts the request and response JSON carried in
 * the extras, and passes channel favorites on to the FavoriteChannelTool singleton. The action
 * string picks one branch. Create and sort read a list of Favorite entries, and delete reads
 * parallel content ID and type lists. Query combines the server response with the request's type
 * filter and paging offset. In every branch only entries whose content type is CHANNEL are kept,
 * so the tool receives channel IDs only. A branch whose parse yields null is skipped without
 * calling the tool.
 */
package com.huawei.ott.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.Favorite;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.QueryFavoriteRequest;
import com.huawei.ott.model.vsp.request.SortFavoriteRequest;
import com.huawei.ott.model.vsp.response.QueryFavoriteResponse;
import com.huawei.ott.model.vsp.tool.FavoriteChannelTool;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.List;

public class FavoriteReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = IntentMining.getAction(intent);
        // Both extras are decrypted for every action, although only the query branch uses the
        // response.
        String request = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "user.action.request"));
        String response = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "user.action.response"));
        
        // The four action strings are distinct, so at most one of the following branches runs per
        // broadcast.
        if (TextUtils.equals(action, "com.huawei.ott.user.action.create.favorite"))
        {
            CreateFavoriteRequest createRequest = JsonParse.toObject(CreateFavoriteRequest.class, request);
            if (createRequest != null)
            {
                FavoriteChannelTool.getInstance().createFavoriteChannel(getFavoriteChannelID(createRequest.getFavoriteList()));
            }
            
        }
        
        if (TextUtils.equals(action, "com.huawei.ott.user.action.delete.favorite"))
        {
            DeleteFavoriteRequest deleteRequest = JsonParse.toObject(DeleteFavoriteRequest.class, request);
            if (deleteRequest != null)
            {
                FavoriteChannelTool.getInstance().deleteFavoriteChannel(getFavoriteChannelID(deleteRequest.getContentIdList(), deleteRequest.getContentTypeList()));
            }
            
        }
        
        if (TextUtils.equals(action, "com.huawei.ott.user.action.sort.favorite"))
        {
            SortFavoriteRequest sortRequest = JsonParse.toObject(SortFavoriteRequest.class, request);
            if (sortRequest != null)
            {
                FavoriteChannelTool.getInstance().sortFavoriteChannel(getFavoriteChannelID(sortRequest.getFavoriteList()));
            }
        }
        
        // Query needs both parsed objects: the response supplies the favorite contents, and the
        // request supplies the type filter and the offset passed along with the IDs.
        if (TextUtils.equals(action, "com.huawei.ott.user.action.query.favorite"))
        {
            QueryFavoriteResponse queryResponse = JsonParse.toObject(QueryFavoriteResponse.class, response);
            QueryFavoriteRequest queryRequest = JsonParse.toObject(QueryFavoriteRequest.class, request);
            if (queryResponse != null && queryRequest != null)
            {
                FavoriteChannelTool.getInstance().setFavoriteChannel(getQueryFavoriteChannelID(queryResponse.getFavoriteList(), queryRequest.getContentTypeList()), queryRequest.getOffset());
            }
        }
    }
    
    /**
     * Filters two parallel lists by index, keeping the ID whose type at the same position is
     * CHANNEL. Example: IDs [a, b, c] with types [VOD, CHANNEL, CHANNEL] gives [b, c].
     */
    private List<String> getFavoriteChannelID(List<String> channelIDList, List<String> typeList)
    {
        List<String> contentList = new ArrayList<String>();
        
        if (channelIDList != null && channelIDList.size() > 0 && typeList != null && typeList.size() > 0)
        {
            // When the lists differ in length, IDs and types cannot be paired, so nothing is kept.
            // The empty list is still passed on by the delete branch.
            if (channelIDList.size() == typeList.size())
            {
                for (int i = 0; i < channelIDList.size(); i++)
                {
                    if (TextUtils.equals(typeList.get(i), "CHANNEL"))
                    {
                        contentList.add(channelIDList.get(i));
                    }
                }
            }
        }
        
        return contentList;
    }
    
    /**
     * Keeps the content ID of each non-null Favorite whose content type is CHANNEL. A null or
     * empty list yields an empty list.
     */
    private List<String> getFavoriteChannelID(List<Favorite> favoriteList)
    {
        List<String> contentList = new ArrayList<String>();
        if (favoriteList != null && favoriteList.size() > 0)
        {
            for (Favorite favorite : favoriteList)
            {
                if (favorite != null && TextUtils.equals(favorite.getContentType(), "CHANNEL"))
                {
                    contentList.add(favorite.getContentId());
                }
            }
        }
        return contentList;
    }
    
    /**
     * Unlike the other helpers, the type filter comes from the request and must hold exactly one
     * entry equal to CHANNEL. For example, [CHANNEL, VOD] yields an empty list even when the
     * response contains channels. Each ID is read from the content's nested channel, and contents
     * without one are skipped.
     */
    private List<String> getQueryFavoriteChannelID(List<Content> contentList, List<String> typeList)
    {
        List<String> favoriteName = new ArrayList<String>();
        
        if (contentList != null && contentList.size() > 0 && typeList != null && typeList.size() == 1)
        {
            if (TextUtils.equals(typeList.get(0), "CHANNEL"))
            {
                for (Content content : contentList)
                {
                    if (content != null && content.getChannel() != null)
                    {
                        favoriteName.add(content.getChannel().getId());
                    }
                }
            }
        }
        return favoriteName;
    }
    
}
