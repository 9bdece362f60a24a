/*
 * Converts VOD nodes into VodInfo entries for a banner view, one entry per VOD in input order.
 * Each entry takes its rating label, icon, definition flag, director and actor names, a
 * device-dependent picture, slave addresses, VOD type index and, for some VODs, the first sitcom
 * number. It extends CompositeUtil only to reach formatRate and getCastString.
 */
package com.huawei.ott.service.convert;

import android.text.TextUtils;

import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.VODMining;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：VOD转VODBanner
 */
public class ConverVOD2VODBannerUtil extends CompositeUtil {

    public static List<VodInfo> convert(List<VOD> vods) {
        List<VodInfo> vodList = new ArrayList<VodInfo>();
        // A null or empty input returns an empty list.
        if (vods == null || vods.isEmpty()) {
            return vodList;
        }

        for (int i = 0; i < vods.size(); i++) {
            VOD vod = vods.get(i);
            // The third constructor argument is an empty string, and the last is the VOD's HD
            // state.
            VodInfo info = new VodInfo(vod.getId(), vod.getName(), "",
                    VodDetailUtil.isHdVod(vod));
            // The label is the average score formatted by formatRate, for example "8.25" to "8.2"
            // or "12" to "10".
            info.setLabel(formatRate(vod.getAverageScore()));
            info.setNote(VODMining.getIcon(vod));

            // The flag is true only when VODMining.getDefinition returns exactly "1".
            if ("1".equals(VODMining.getDefinition(vod))) {
                info.setFlag(true);
            } else {
                info.setFlag(false);
            }

            // Casts are grouped by role, and the "DIRECTOR" and "ACTOR" groups become comma-joined
            // strings. A missing group gives null, which getCastString turns into "".
            HashMap<String, List<Cast>> groupMap = VodHelper.groupCastByRole(vod);

            info.setCreator(getCastString(groupMap.get("DIRECTOR")));
            info.setStars(getCastString(groupMap.get("ACTOR")));
            // On a pad, the banner deflates picture is used, falling back to the banner poster
            // when that URL is empty. Other devices use the stills picture.
            if (DeviceInfo.isPad()) {
            	String url = VODMining.getBannerDeflates(vod);
            	if(TextUtils.isEmpty(url)){
            		info.setVodPicture(VODMining.getBannerPoster(vod));
            	}else{
            		info.setVodPicture(url);
            	}
            } else {
                info.setVodPicture(VODMining.getStills(vod));
            }

            info.setHcsSlaveAddressList(VODMining.getHCSSlaveAddressList(vod));

            // The index is the VOD type converted to an int.
            info.setIndex(OTTFormat.convertInt(vod.getVODType()));
            // Only VODs of type "3" with a non-empty sitcom list get an episode label, which is
            // the first sitcom's number as a string.
            if ("3".equals(vod.getVODType())
                    && !CollectionUtil.isEmpty(vod.getSitcomList())) {
                info.setEpisode(String.valueOf(vod.getSitcomList().get(0).getSitcomNo()));
            }
            vodList.add(info);
        }

        return vodList;
    }
}
