/*
 * Reads the picture of a VODMediaFile, the first poster of that picture, and its slave address
 * list, all through getPicture, which returns null for a null file.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.VODMediaFile;

import java.util.List;

public class VODMediaFileMining
{
    /**
     * The picture handed on is null whenever the media file is null.
     */
    public static List<String> getHCSSlaveAddressList(VODMediaFile vodMediaFile)
    {
        Picture picture = getPicture(vodMediaFile);
        return PictureMining.getHCSSlaveAddressList(picture);
    }

    public static Picture getPicture(VODMediaFile vodMediaFile)
    {
        if (vodMediaFile == null)
        {
            return null;
        }

        return vodMediaFile.getPicture();
    }

    /**
     * Returns null when the picture is missing or the poster list is null or empty.
     */
    public static String getPoster(VODMediaFile vodMediaFile)
    {
        Picture picture = getPicture(vodMediaFile);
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
}
