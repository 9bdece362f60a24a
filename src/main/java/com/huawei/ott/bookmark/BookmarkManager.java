package com.huawei.ott.bookmark;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.model.vsp.control.CreateBookmarkControl;
import com.huawei.ott.model.vsp.control.DeleteBookmarkControl;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.request.CreateBookmarkRequest;
import com.huawei.ott.model.vsp.request.DeleteBookmarkRequest;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The manager of bookmark.
 * <p>This class can offer create,update,delete bookmark functions.</p>
 */
public final class BookmarkManager
{
    private static final String TAG = "b";

    private static BookmarkManager instance = new BookmarkManager();

    /**
     * Local bookmark saves run one at a time in submission order. A later reset to "0" therefore
     * cannot be overwritten by an earlier update.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private BookmarkManager()
    {

    }

    /**
     * provide the singleton instance of bookmark manager.
     *
     * @return the BookmarkManager instance
     */
    public static BookmarkManager getInstance()
    {
        return BookmarkManager.instance;
    }

    /**
     * Update the download bookmark and notify the data change
     *
     * @param itemId    the id of the download task
     * @param rangeTime the range time of bookmark
     */
    public void updateDownloadBookmark(final String itemId, final String rangeTime)
    {
        DebugLog.debug(TAG, "itemId=" + itemId + ", rangeTime=" + rangeTime);

        // bookmark is updated, refresh bookmark
        Intent notifyIntent = new Intent();
        notifyIntent.setAction("refresh.download.bookmark");
        notifyIntent.putExtra("download_task_id", itemId);
        notifyIntent.putExtra("bookmark_time", rangeTime);
        LocalBroadcastManager.getInstance(OTTApplication.getInstance()).sendBroadcast(notifyIntent);
        DebugLog.info(TAG, "[NOTIFICATION]_SEND", "intent action = refresh.download.bookmark");

        // Receivers read the new time from the intent. The stored detail is written afterwards on
        // the executor, and only when a detail exists for itemId.
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                DownloadDetail downloadDetail = DownloadController.getInstance().getDownloadDetail(itemId);
                if (downloadDetail != null)
                {
                    downloadDetail.setBookmarkTime(rangeTime);
                    DownloadController.getInstance().saveDownloadDetail(itemId, downloadDetail);
                }
            }
        };
        executor.submit(task);
    }


    /**
     * Create bookmarks. A download bookmark is only updated locally.
     *
     * @param bookmarks the bookmarks; the type of the first one decides the handling
     */
    public void createBookmarks(List<Bookmark> bookmarks)
    {
        // A null or empty list, a null first element or a null type does nothing.
        if (!CollectionUtil.isEmpty(bookmarks) && null != bookmarks.get(0) && bookmarks.get(0).getBookmarkType() != null)
        {
            // Only the first bookmark's type is checked. For DOWNLOAD, only its time is kept
            // locally, while other types send the whole list to the server.
            if (bookmarks.get(0).getBookmarkType().equals("DOWNLOAD"))
            {
                updateDownloadBookmark(bookmarks.get(0).getItemId(), bookmarks.get(0).getRangeTime());
            }
            else
            {
                new CreateBookmarkControl(new BookmarkCallback()).createBookmark(new CreateBookmarkRequest(bookmarks));
            }
        }
    }

    /**
     * Delete a bookmark. A download bookmark is reset to 0 locally.
     *
     * @param itemId        the id of the bookmarked item
     * @param bookmarkType  the bookmark type
     */
    public void deleteBookmark(String itemId, String bookmarkType)
    {
        DebugLog.debug(TAG, "itemId=" + itemId + ", bookmarkType=" + bookmarkType);
        // bookmarkType must not be null. A DOWNLOAD bookmark never reaches the server.
        if (bookmarkType.equals("DOWNLOAD"))
        {
            updateDownloadBookmark(itemId, "0");
        }
        else
        {
            DeleteBookmarkRequest requestObj = new DeleteBookmarkRequest();
            List<String> itemList = new ArrayList<String>();
            itemList.add(itemId);
            List<String> typeList = new ArrayList<String>();
            typeList.add(bookmarkType);
            requestObj.setItemIdList(itemList);
            requestObj.setBookmarkTypeList(typeList);
            new DeleteBookmarkControl(new BookmarkCallback()).deleteBookmark(requestObj);
        }
    }
}
