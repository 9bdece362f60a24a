/*
 * Reads picture data from a PlaybillDetail: getPicture null-checks the playbill, and
 * getHCSSlaveAddressList and getPoster build on it, each returning null when anything along the
 * chain is missing.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.PlaybillDetail;

import java.util.List;

/**
 * The class is used to mining data from PlaybillDetail.
 */
public class PlaybillDetailMining
{
    public static List<String> getHCSSlaveAddressList(PlaybillDetail playbill)
    {
        Picture picture = getPicture(playbill);
        if (null == picture)
        {
            return null;
        }

        return picture.getHCSSlaveAddressList();
    }

    public static Picture getPicture(PlaybillDetail playbill)
    {
        if (null == playbill)
        {
            return null;
        }

        return playbill.getPicture();
    }

    /**
     * Returns the first poster, or null when the playbill, its picture or the poster list is
     * missing or empty.
     */
    public static String getPoster(PlaybillDetail playbill)
    {
        Picture picture = getPicture(playbill);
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
