package com.huawei.ott.module.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.module.dlna.bean.XmppUrlInfo;
import com.huawei.ott.sdk.dlna.bean.OTTDLNAURLInfor;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DLNA feature as the rest of the app sees it: whether it is switched on and which remote page
 * it uses (both from the terminal configuration), which box is the one being controlled, the
 * remote page itself, and the play requests pushed to a box (DLNA) or a cloud device (XMPP).
 */
public final class DlnaModule
{
    private static final String TAG = "DlnaModule";

    private static final String REMOTER_STANDARD =
            "com.huawei.ott.module.dlna.activity.RemoterStandardActivity";

    private static final String REMOTER_VOICE =
            "com.huawei.ott.module.dlna.voice.VoiceRemoterActivity";

    private static final DlnaModule INSTANCE = new DlnaModule();

    private DlnaModule()
    {
    }

    public static DlnaModule getInstance()
    {
        return INSTANCE;
    }

    private static String terminalValue(String name)
    {
        return SessionService.getInstance().getSession().getTerminalConfigurationValue(name);
    }

    /**
     * True when the terminal configuration "dlna_enable" is "1": the phone then plays on a box
     * only, and the in-player shift buttons are hidden.
     */
    public boolean isEnabled()
    {
        return "1".equals(terminalValue("dlna_enable"));
    }

    /**
     * True when the terminal configuration "remoter_mode" is "standard": the remote page is the
     * player remote (play, pause, seek, volume over DLNA) instead of the key and voice remote.
     */
    public boolean isStandardRemoter()
    {
        return "standard".equals(terminalValue("remoter_mode"));
    }

    /**
     * @return true when the device is the box currently selected for control
     */
    public boolean isRemoteDevice(OTTSTBDevice device)
    {
        OTTSTBDevice selected = DeviceSelectionState.getInstance().getSelectedPair().first;
        if (device == null || selected == null)
        {
            return false;
        }
        return device.getDeviceId() == selected.getDeviceId()
                || (device.getBaseURL() != null && device.getBaseURL().equals(selected.getBaseURL()));
    }

    /**
     * Opens the remote page: the standard or the voice remote, after the terminal configuration.
     *
     * @param fromShift true when content was just pushed to the device
     */
    public void openRemoterPage(Context context, boolean fromShift)
    {
        if (context == null)
        {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, isStandardRemoter() ? REMOTER_STANDARD : REMOTER_VOICE);
        intent.putExtra("from_shift", fromShift);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, intent.getComponent().getClassName());
        context.startActivity(intent);
    }

    /**
     * The play request for a box: the standard URL when the player has one, else the fields the
     * box builds its own request from (subscriber, content, media code and type, start).
     */
    public OTTDLNAURLInfor buildDlnaUrlInfo(String contentId, int mediaType, int playByBookmark,
            long playByTime, String standardUrl)
    {
        OTTDLNAURLInfor info = new OTTDLNAURLInfor();
        info.setUserId(SessionService.getInstance().getSession().getUserId());
        info.setContentId(contentId);
        info.setMediaCode(contentId);
        info.setMediaType(mediaType);
        info.setPlayByBookmark(playByBookmark);
        info.setPlayByTime(String.valueOf(playByTime));
        info.setStandardURL(standardUrl);
        info.setActionSource("1");
        return info;
    }

    public XmppUrlInfo buildXmppUrlInfo(String contentId, String name, int mediaType,
            int playByBookmark, long playByTime, String standardUrl)
    {
        XmppUrlInfo info = new XmppUrlInfo();
        info.setUserId(SessionService.getInstance().getSession().getUserId());
        info.setContentId(contentId);
        info.setMediaCode(contentId);
        info.setContentName(name);
        info.setMediaType(Integer.toString(mediaType));
        info.setPlayByBookmark(Integer.toString(playByBookmark));
        info.setPlayByTime(String.valueOf(playByTime));
        info.setPlayURL(standardUrl);
        info.setDeviceId(SessionService.getInstance().getSession().getDeviceId());
        info.setActionSource("1");
        return info;
    }

    /**
     * The XMPP message that asks a cloud device to play: the request's fields as JSON.
     */
    public String buildPayload(XmppUrlInfo info)
    {
        JSONObject payload = new JSONObject();
        try
        {
            payload.put("msgChannel", info.getMsgChannel());
            payload.put("platform", info.getPlatform());
            payload.put("action", info.getAction());
            payload.put("functionType", info.getFunctionType());
            payload.put("userID", info.getUserId());
            payload.put("mediaCode", info.getMediaCode());
            payload.put("mediaType", info.getMediaType());
            payload.put("contentID", info.getContentId());
            payload.put("contentName", info.getContentName());
            payload.put("deviceID", info.getDeviceId());
            payload.put("playByBookmark", info.getPlayByBookmark());
            payload.put("playByTime", info.getPlayByTime());
            payload.put("playURL", info.getPlayURL());
            payload.put("actionSource", info.getActionSource());
        }
        catch (JSONException e)
        {
            DebugLog.error(TAG, e.getMessage());
        }
        return payload.toString();
    }
}
