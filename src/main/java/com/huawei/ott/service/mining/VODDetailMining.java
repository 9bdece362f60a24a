/*
 * Reads parts of a VODDetail and returns null when the detail or the list or object it needs is
 * missing. Where the detail holds a list, such as media files, sitcoms, posters or drafts, only
 * the first entry is used. Picture lookups go through getPicture, and getRangeTime goes through
 * getBookmark.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Sitcom;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class VODDetailMining
{
    public static Bookmark getBookmark(VODDetail vodDetail)
    {
        if (vodDetail == null)
        {
            return null;
        }

        return vodDetail.getBookmark();
    }

    /**
     * Reports the definition of the first media file. A null detail, no media files, or a null
     * first entry gives "-1" instead of the null the other accessors use.
     */
    public static String getDefinition(VODDetail vodDetail)
    {
        if (vodDetail == null)
        {
            return "-1";
        }

        List<VODMediaFile> mediaFileList = vodDetail.getMediaFileList();
        if (mediaFileList == null || mediaFileList.isEmpty())
        {
            return "-1";
        }

        VODMediaFile vodMediaFile = mediaFileList.get(0);
        if (vodMediaFile == null)
        {
            return "-1";
        }

        return vodMediaFile.getDefinition();
    }

    /**
     * Returns the first draft, or null when the picture is missing or the draft list is null or
     * empty.
     */
    public static String getDraft(VODDetail vodDetail)
    {
        Picture picture = getPicture(vodDetail);
        if (picture == null)
        {
            return null;
        }

        List<String> draftList = picture.getDraftList();
        if (draftList == null || draftList.isEmpty())
        {
            return null;
        }

        return draftList.get(0);
    }

    /**
     * Passes along the picture from getPicture, which is null when the detail is null.
     */
    public static List<String> getHCSSlaveAddressList(VODDetail vodDetail)
    {
        return PictureMining.getHCSSlaveAddressList(getPicture(vodDetail));
    }

    public static Picture getPicture(VODDetail vodDetail)
    {
        if (vodDetail == null)
        {
            return null;
        }

        return vodDetail.getPicture();
    }

    public static String getPoster(VODDetail vodDetail)
    {
        Picture picture = getPicture(vodDetail);
        if (picture == null)
        {
            return null;
        }

        List<String> posterList = picture.getPosterList();
        if (posterList == null || posterList.isEmpty())
        {
            return null;
        }

        return posterList.get(0);
    }

    /**
     * Returns null when the detail or its bookmark is missing.
     */
    public static String getRangeTime(VODDetail vodDetail)
    {
        Bookmark bookMark = getBookmark(vodDetail);
        if (bookMark == null)
        {
            return null;
        }

        return bookMark.getRangeTime();
    }

    // 暂只支持一条
    public static Sitcom getSitcom(VODDetail vodDetail)
    {
        if (vodDetail == null)
        {
            return null;
        }

        List<Sitcom> sitcomList = vodDetail.getSitcomList();
        if (!CollectionUtil.isEmpty(sitcomList))
        {
            return sitcomList.get(0);
        }

        return null;
    }

    /**
     * Returns the stills list just as the picture holds it, with no empty check.
     */
    public static List<String> getStillList(VODDetail vodDetail)
    {
        Picture picture = getPicture(vodDetail);
        if (picture == null)
        {
            return null;
        }

        return picture.getStillList();
    }

    /**
     * Returns the first media file, or null when the detail is null or the list is null or empty.
     */
    public static VODMediaFile getVODMediaFile(VODDetail vodDetail)
    {
        if (vodDetail == null)
        {
            return null;
        }

        List<VODMediaFile> files = vodDetail.getMediaFileList();
        if (!CollectionUtil.isEmpty(files))
        {
            return files.get(0);
        }

        return null;

    }
}
