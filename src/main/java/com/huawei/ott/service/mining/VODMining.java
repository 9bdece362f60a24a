/*
 * Each accessor goes through getPicture, getVODMediaFile or getBookmark, so a null VOD or a
 * missing part gives null, 0 or "-1" instead of throwing. The picture getters take the first entry
 * of one named list through first(). Numeric strings are turned into ints with
 * OTTFormat.convertInt. The HCS addresses are handed on to PictureMining, and the sitcom of a
 * VODDetail to VODDetailMining.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Sitcom;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.List;

/**
 * Null-tolerant accessors over a VOD, in the manner of VODDetailMining: only the first media
 * file, sitcom and picture of each kind are read.
 */
public class VODMining
{
    public static Picture getPicture(VOD vod)
    {
        return vod == null ? null : vod.getPicture();
    }

    /**
     * Gives null for an empty list, so a caller never indexes past the end; a null first entry is
     * returned as it is.
     */
    private static String first(List<String> list)
    {
        return CollectionUtil.isEmpty(list) ? null : list.get(0);
    }

    /**
     * For a poster list of ["a", "b"] this gives "a"; with no picture, or an empty list, it gives
     * null.
     */
    public static String getPoster(VOD vod)
    {
        Picture picture = getPicture(vod);
        return picture == null ? null : first(picture.getPosterList());
    }

    public static String getTitlePoster(VOD vod)
    {
        Picture picture = getPicture(vod);
        return picture == null ? null : first(picture.getTitleList());
    }

    public static String getBannerPoster(VOD vod)
    {
        Picture picture = getPicture(vod);
        return picture == null ? null : first(picture.getBackgroundList());
    }

    /**
     * Reads the draft list, so it returns the same value as the first entry of getDraftList.
     */
    public static String getBannerDeflates(VOD vod)
    {
        Picture picture = getPicture(vod);
        return picture == null ? null : first(picture.getDraftList());
    }

    public static String getAdsPoster(VOD vod)
    {
        Picture picture = getPicture(vod);
        return picture == null ? null : first(picture.getAdList());
    }

    public static String getIcon(VOD vod)
    {
        Picture picture = getPicture(vod);
        return picture == null ? null : first(picture.getIconList());
    }

    /**
     * First still, or null.
     */
    public static String getStills(VOD vod)
    {
        Picture picture = getPicture(vod);
        return picture == null ? null : first(picture.getStillList());
    }

    /**
     * Returns the whole draft list rather than its first entry, and null when the VOD has no
     * picture.
     */
    public static List<String> getDraftList(VOD vod)
    {
        Picture picture = getPicture(vod);
        return picture == null ? null : picture.getDraftList();
    }

    /**
     * The picture may be null here; it is handed on to PictureMining as it is.
     */
    public static List<String> getHCSSlaveAddressList(VOD vod)
    {
        return PictureMining.getHCSSlaveAddressList(getPicture(vod));
    }

    public static VODMediaFile getVODMediaFile(VOD vod)
    {
        if (vod == null)
        {
            return null;
        }
        List<VODMediaFile> files = vod.getMediaFileList();
        return CollectionUtil.isEmpty(files) ? null : files.get(0);
    }

    /**
     * Definition of the first media file, "-1" when there is none (as VODDetailMining).
     */
    public static String getDefinition(VOD vod)
    {
        VODMediaFile file = getVODMediaFile(vod);
        // "-1" is returned only when there is no media file; a file whose definition is null still
        // gives null.
        return file == null ? "-1" : file.getDefinition();
    }

    /**
     * Length of the first media file in seconds, 0 when unknown.
     */
    public static int getElapseTime(VOD vod)
    {
        VODMediaFile file = getVODMediaFile(vod);
        // The elapse time is held as a string, so for example "5400" becomes 5400.
        return file == null ? 0 : OTTFormat.convertInt(file.getElapseTime());
    }

    public static Bookmark getBookmark(VOD vod)
    {
        return vod == null ? null : vod.getBookmark();
    }

    /**
     * Watched time from the bookmark, null without one.
     */
    public static String getRangeTime(VOD vod)
    {
        Bookmark bookmark = getBookmark(vod);
        return bookmark == null ? null : bookmark.getRangeTime();
    }

    /**
     * This is the sitcom number kept on the bookmark, as an unparsed string, which is not the same
     * value as getSitcomNo.
     */
    public static String getSitcomNoFromBookMark(VOD vod)
    {
        Bookmark bookmark = getBookmark(vod);
        return bookmark == null ? null : bookmark.getSitcomNo();
    }

    /**
     * Season number of the first sitcom, 0 when the VOD belongs to none.
     */
    public static int getSitcomNo(VOD vod)
    {
        if (vod == null || CollectionUtil.isEmpty(vod.getSitcomList()))
        {
            return 0;
        }
        return OTTFormat.convertInt(vod.getSitcomList().get(0).getSitcomNo());
    }

    /**
     * An overload for a VODDetail; a missing detail or sitcom gives 0, the same fallback as the
     * VOD version.
     */
    public static int getSitcomNo(VODDetail vodDetail)
    {
        Sitcom sitcom = VODDetailMining.getSitcom(vodDetail);
        return sitcom == null ? 0 : OTTFormat.convertInt(sitcom.getSitcomNo());
    }
}
