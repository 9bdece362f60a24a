/*
 * Walks from a Cast to its Picture and returns either the HCSSlave address list or the first icon,
 * returning null as soon as the cast, its picture or the icon list is missing.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Picture;

import java.util.List;

/**
 * Mining for Cast.
 */
public class CastMining {

    /**
     * Get cast HCSSlave address list .
     * 
     * @return cast HCSSlave address list
     */
    public static List<String> getHCSSlaveAddressList(Cast cast) {
        if (null == cast) {
            return null;
        }

        Picture picture = cast.getPicture();

        if (null == picture) {
            return null;
        }

        // The list is returned as the Picture holds it, so it may still be null or empty.
        return picture.getHCSSlaveAddressList();
    }

    /**
     * Get cast picture.
     * 
     * @return cast picture
     */
    public static String getPicture(Cast cast) {
        if (null == cast) {
            return null;
        }

        Picture picture = cast.getPicture();

        if (null == picture) {
            return null;
        }

        List<String> pictureList = picture.getIconList();
        if (null == pictureList || pictureList.isEmpty()) {
            return null;
        }

        // Only the first icon is used: icons [a, b] yield a, while a null or empty list yields
        // null.
        return pictureList.get(0);
    }

}
