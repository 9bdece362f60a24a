/*
 * Reads a playbill query response to decide recording and playback choices, and maps between the
 * three ways a picture definition is written. getChannelDetail unwraps the response, then the
 * playbill detail, then the channel, and returns null at the first missing level. The two channel
 * checks pass that channel to PlaybackUtils, while isCpvr and isNpvr read the playbill's own "1"
 * flags. Definitions appear as codes "0", "1" and "2", as service labels SD, HD and 4K, and as
 * localized names from string resources. selectDefinition combines these mappings to pick a name
 * from the list the server offers. Localized names are resolved on every call through OTTSDK's
 * application context.
 */
package com.huawei.ott.module.mytv.recording.pvrutil;

import android.text.TextUtils;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;

import nl.tmobiletv.vinson.R;

public class PlaybillUtil {
    private static final String LOG_TAG = "a";

    /**
     * A missing response or playbill detail is logged and yields null, so callers must handle a
     * null channel.
     */
    public static ChannelDetail getChannelDetail(QueryPlaybillResponse response) {
        if (null == response) {
            DebugLog.info(LOG_TAG, "response is null");
            return null;
        } else {
            PlaybillDetail playbillDetail = response.getPlaybillDetail();
            if (null == playbillDetail) {
                DebugLog.info(LOG_TAG, "playbillDetail list is null");
                return null;
            } else {
                return playbillDetail.getChannelDetail();
            }
        }
    }

    /**
     * True only when the channel allows CPVR recording and a media id for play can be resolved. A
     * null channel from getChannelDetail is passed straight on to both helpers.
     */
    public static boolean isDownloadable(QueryPlaybillResponse response) {
        ChannelDetail channelDetail = getChannelDetail(response);
        if (PlaybackUtils.isCpvrRecordSupported(channelDetail)
            && !TextUtils.isEmpty(ProgramRequests.getMediaIdForPlay(channelDetail))) {
            return true;
        }
        return false;
    }

    /**
     * Reads the playbill's own CPVR flag rather than the channel's, and only the exact string "1"
     * counts as set.
     */
    public static boolean isCpvr(QueryPlaybillResponse response) {
        if (null == response) {
            return false;
        }
        PlaybillDetail playbillDetail = response.getPlaybillDetail();
        if (null == playbillDetail) {
            return false;
        }
        if (playbillDetail.getIsCPVR().equals("1")) { // 1表示支持CPVR
            return true;
        } else {
            return false;
        }
    }

    /**
     * Channel-level NPVR check; the playbill's own NPVR flag is read by isNpvr.
     */
    public static boolean isNpvrAllowed(QueryPlaybillResponse response) {
        ChannelDetail channelDetail = getChannelDetail(response);
        if (PlaybackUtils.isNpvrRecordSupported(channelDetail)) {
            return true;
        }
        return false;
    }

    public static boolean isNpvr(QueryPlaybillResponse response) {
        if (null == response) {
            return false;
        }
        PlaybillDetail playbillDetail = response.getPlaybillDetail();
        if (null == playbillDetail) {
            return false;
        }
        if (playbillDetail.getIsNPVR().equals("1")) { // 1表示支持NPVR
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取显示的清晰度名称
     */
    public static String getDefinitionName(String definition) {
        // Codes outside "0" to "2" are returned unchanged, so an unknown code or an already
        // localized name passes through as it is.
        if ("0".equals(definition)){
            return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.sd);
        }else if("1".equals(definition)){
            return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.hd);
        }else if("2".equals(definition)){
            return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.four_k);
        }
        return definition;
    }

    /**
     *   definitionName 是用户选择的清晰度名称，如果是第一次点击，则传入null
     *   如果用户选择的清晰度显示的码率码率在返回的提供的清晰度列表中 直接播放这个清晰度
     *   如果码率列表只有一个，则说明用户选择的码率不可播，也直接播放这个码率的内容
     */
    public static String selectDefinition(ArrayList<String> definitions, String definitionName,String serviceDefinition) {
        DebugLog.info(LOG_TAG, "definitionName==" + definitionName);
        String definiton = "";
        // When no name has been chosen yet, the code comes from the service label; otherwise the
        // chosen localized name is mapped back to its code.
        if (TextUtils.isEmpty(definitionName)) {
            definiton = toDefinitionCode(serviceDefinition);
        } else {
            definiton = getDefinitionCode(definitionName);
        }
            // Fills in the name from the code so the contains check below compares localized
            // names. An unrecognized service label gives an empty code, which maps back to an
            // empty name.
            if(TextUtils.isEmpty(definitionName)){
                definitionName = getDefinitionName(definiton);
            }

        if (definitions.contains(definitionName)) {
            return definitionName;
        } else {
            // When only one definition is offered, it is played whatever was chosen.
            if(definitions.size() == 1){
                return definitions.get(0);
            }
            // The name can still be empty here only when the service label was unrecognized, so
            // the first offered definition is used.
            if(TextUtils.isEmpty(definitionName)){
                return definitions.get(0);
            }else {
                // Tries one step up, then one step down. For example, if HD (code 1) was chosen
                // but not offered, 4K (code 2) is tried first and then SD (code 0). If neither is
                // offered, the chosen name is returned unchanged.
                int definitioncode = OTTFormat.convertInt(definiton);
                int increase = definitioncode + 1;
                if (definitions.contains(getDefinitionName(String.valueOf(increase)))) {
                    return getDefinitionName(String.valueOf(increase));
                } else {
                    increase = definitioncode - 1;
                    if (definitions.contains(getDefinitionName(String.valueOf(increase)))) {
                        return getDefinitionName(String.valueOf(increase));
                    } else {
                        return definitionName;
                    }
                }
            }

        }
    }

    /**
     * Inverse of getDefinitionName. Anything other than the three localized names, including null,
     * gives "".
     */
    public static  String  getDefinitionCode(String definitionName) {
        if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.sd).equals(definitionName)) {
            return "0";
        } else if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.hd).equals(definitionName)) {
            return "1";
        } else if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.four_k).equals(definitionName)) {
            return "2";
        } else {
            return "";
        }
    }

    /**
     * Matches service labels case-sensitively; any other label gives "".
     */
    public static String toDefinitionCode(String servicedefinition){
        if("SD".equals(servicedefinition)){
            return "0";
        }else if("HD".equals(servicedefinition)){
            return "1";
        }else if("4K".equals(servicedefinition)){
            return "2";
        }
        return "";
    }
}
