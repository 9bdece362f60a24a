/*
 * Null-safe readers over a Picture that return its first icon, its first poster, or its HCS slave
 * address list. Each returns null for a null picture, and the first-entry readers also return null
 * when their list is null or empty.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Picture;

import java.util.List;

/**
 * The class is used to mining data from Picture
 */
public class PictureMining
{

    /**
     * Only index 0 of the icon list is read; later icons are ignored.
     */
    public static String getChannelPicture(Picture picture)
    {
        if (null == picture)
        {
            return null;
        }

        List<String> iconList = picture.getIconList();
        if (null != iconList && !iconList.isEmpty())
        {
            return iconList.get(0);
        }
        else
        {
            return null;
        }
    }

    public static List<String> getHCSSlaveAddressList(Picture picture)
    {
        if (null == picture)
        {
            return null;
        }

        return picture.getHCSSlaveAddressList();
    }

    public static String getPoster(Picture picture)
    {
        if (null == picture)
        {
            return null;
        }

        List<String> posterList = picture.getPosterList();
        if (null != posterList && !posterList.isEmpty())
        {
            return posterList.get(0);
        }
        else
        {
            return null;
        }
    }
}
