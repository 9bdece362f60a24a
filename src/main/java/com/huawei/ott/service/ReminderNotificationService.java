/*
 * Turns a reminder or push-message intent into an on-screen page. It reads two string extras: a
 * program-detail JSON and a content JSON parsed into MessageInfo. App messages are stored, command
 * "105" opens a VOD detail, and action type "1" opens the message link in a browser and ends
 * handling. Otherwise a program detail leads to processReminder. Without one, the content type
 * picks the channel or VOD handler, and processTVMS is the fallback. Every target page is opened
 * only while BaseMainActivity is active; otherwise LoginActivity is opened instead.
 */
package com.huawei.ott.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.module.base.main.BaseMainActivity;
import com.huawei.ott.module.mytv.message.MessageInfo;
import com.huawei.ott.module.mytv.message.MessageStorage;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.IntentMining;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReminderNotificationService extends IntentService
{
    public static final String CONTENT = "content";

    public static final String PROGRAM_DETAIL = "programDetail";

    public static final String TVMS_MESSAGE = "tvmsMessage";

    /**
     * Serves both as the log tag and, through the no-argument constructor, as the name of the
     * IntentService worker thread.
     */
    private static final String TAG = ReminderNotificationService.class.getSimpleName();

    /**
     * The system instantiates the service through this public no-argument constructor.
     */
    public ReminderNotificationService()
    {
        this(TAG);
    }

    public ReminderNotificationService(String name)
    {
        super(name);
    }

    /**
     * Returning null makes this a started-only service: each startService intent is queued and
     * handled one at a time in onHandleIntent on the worker thread.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * 重写IntentService类接收/处理意图的方法
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Either extra may be missing, so both values may be null or empty and each is checked
        // before use.
        String in = IntentMining.getStringExtra(intent, PROGRAM_DETAIL);

        String jsonContent = IntentMining.getStringExtra(intent, CONTENT);
        String type = "";
        String targetId = "";

        // msg is null when the content extra is empty or parses to nothing; type and targetId then
        // stay "", so with no program detail control falls through to processTVMS.
        MessageInfo msg = TextUtils.isEmpty(jsonContent) ? null : JsonParse.toObject(MessageInfo.class, jsonContent);
        if (msg != null)
        {
            // 基本信息提取
            targetId = msg.getContentId();
            String command = msg.getCommand();
            type = msg.getContentType();

            // 应用消息需要存储
            if ("appmessage".equals(command))
            {
                MessageStorage.saveMessage(msg);
            }
            else if ("105".equals(command))
            {
                // Command "105" opens the VOD detail from the message's VOD id, separately from
                // the content-type routing further down.
                String vodId = msg.getVodId();
                processVODMessage(vodId);
            }

            // A link message (action type "1") is fully handled in this block and the method
            // returns, so program-detail and content-type routing never run for it, even when the
            // link is empty.
            if ("1".equals(msg.getActionType()))
            {
                Intent goLinkIntent = new Intent();
                // NEW_TASK is required because the activity is started from a service context
                // rather than from an activity.
                goLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goLinkIntent.setAction(Intent.ACTION_VIEW);

                if (!TextUtils.isEmpty(msg.getLinkUrl()))
                {
                    String linkURL = "";
                    try
                    {
                        // The link arrives URL-encoded; for example "%3A%2F%2F" decodes to "://"
                        // before the scheme check.
                        linkURL = URLDecoder.decode(msg.getLinkUrl(), "utf-8");
                    }
                    catch (UnsupportedEncodingException ex)
                    {
                        // On failure linkURL stays "", which fails the scheme check below and ends
                        // in the invalid-URL toast.
                        DebugLog.error(TAG, "linkURL decode failed");
                    }

                    // Only http and https links are opened; any other scheme, or a link with no
                    // scheme, is rejected with a toast.
                    boolean hasHttpHeaders = URLUtil.isHttpUrl(linkURL) || URLUtil.isHttpsUrl(linkURL);

                    if (hasHttpHeaders)
                    {
                        Uri testUri = Uri.parse(linkURL);
                        goLinkIntent.setData(testUri);
                        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "android.intent.action.VIEW");
                        startActivity(goLinkIntent);
                    }
                    else
                    {
                        ToastManager.showToast("URL is invalid");
                    }
                }

                return;
            }
        }

        if (in != null && !TextUtils.isEmpty(in))
        {
            PlaybillDetail programDetail = JsonParse.toObject(PlaybillDetail.class, in);
            // If the JSON cannot be parsed, nothing is launched for this intent.
            if (programDetail == null)
            {
                DebugLog.debug(TAG, "Can not get program, do nothing.");
            }
            else
            {
                DebugLog.debug(TAG, "Process reminder.");
                // The raw JSON is passed alongside the parsed object so that the target activity
                // receives it unchanged as the reminderProgram extra.
                processReminder(in, programDetail);
            }
        }
        else
        {

            // type comes from the content message's content type, so "CHANNEL" or "VOD" routes by
            // targetId; any other value, including "", opens the login page.
            if ("CHANNEL".equals(type))
            {
                processChannelMessage(targetId);
            }
            else if ("VOD".equals(type))
            {
                processVODMessage(targetId);
            }
            else
            {
                DebugLog.debug(TAG, "Process tvms.");
                processTVMS();
            }
        }
    }

    /**
     * 节目提醒跳转至频道或节目详情页
     */
    private void processReminder(String in, PlaybillDetail programDetail)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The target depends on whether BaseMainActivity is active; if it is not, LoginActivity is
        // opened and receives the same reminderProgram JSON.
        if (BaseMainActivity.isActive())
        {
            DebugLog.debug(TAG, "BaseMainActivity exist, start channelDetailActivity.");

            if (DeviceInfo.isPad())
            {
                // On pads, programs that are on air or upcoming open channel detail. Past
                // programs open program detail, keyed by id and start and end time.
                if (PlaybillTimeUtil.isOnAir(programDetail) || PlaybillTimeUtil.isUpcoming(programDetail))
                {
                    intent.setClassName(ReminderNotificationService.this,
                            "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                    intent.putExtra("reminderProgram", in);
                    ChannelDetail channel = programDetail.getChannelDetail();
                    if (channel != null)
                    {
                        // ChannelId is added only when the program carries channel details, so the
                        // receiving page can get ProgramId without ChannelId.
                        intent.putExtra("ChannelId", channel.getId());
                    }
                    intent.putExtra("ProgramId", programDetail.getId());
                    DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                }
                else
                {
                    intent.setClassName(ReminderNotificationService.this,
                            "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
                    intent.putExtra("play_bill_id", programDetail.getId());
                    intent.putExtra("start_time", programDetail.getStartTime());
                    intent.putExtra("end_time", programDetail.getEndTime());
                    DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
                }
                // On pads, and only there, a local broadcast asks the player to stop playback. It
                // is sent before the new page starts and is delivered only inside this app
                // process.
                Intent stopIntent = new Intent("com.huawei.ott.player.stop.play");
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(
                        stopIntent);
            }
            else
            {
                // Phones always open channel detail, whatever the program's air time.
                intent.setClassName(ReminderNotificationService.this,
                        "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
                intent.putExtra("reminderProgram", in);
                ChannelDetail channel = programDetail.getChannelDetail();
                if (channel != null)
                {
                    intent.putExtra("ChannelId", channel.getId());
                }
                intent.putExtra("ProgramId", programDetail.getId());
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
            }
        }
        else
        {
            DebugLog.debug(TAG, "BaseMainActivity not exist, login first.");
            intent.setClassName(ReminderNotificationService.this,
                    "com.huawei.ott.module.login.activity.LoginActivity");
            intent.putExtra("reminderProgram", in);
        }

        startActivity(intent);
    }

    /**
     * Opens LoginActivity as the launcher MAIN entry point; it is the fallback for messages that
     * have neither a program detail nor a channel or VOD content type.
     */
    private void processTVMS()
    {
        Intent intent = new Intent();
        intent.setClassName(ReminderNotificationService.this,
                "com.huawei.ott.module.login.activity.LoginActivity");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.LoginActivity");
    }

    /**
     * 推送的VOD消息跳转至点播详情页
     */
    private void processVODMessage(String vodId)
    {
        DebugLog.debug(TAG, "Process vod");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (BaseMainActivity.isActive())
        {
            // The detail activity class name comes from VodHelper rather than a fixed string, and
            // the VOD id travels in the VODId extra.
            intent.setClassName(ReminderNotificationService.this, VodHelper.getDetailActivityName());
            intent.putExtra("VODId", vodId);
        }
        else
        {
            // When the main activity is not active, the VOD id is not forwarded; only the login
            // page opens.
            intent.setClassName(ReminderNotificationService.this, "com.huawei.ott.module.login.activity.LoginActivity");
        }
        startActivity(intent);
    }

    /**
     * 推送的频道消息跳转至频道详情页
     */
    private void processChannelMessage(String channelId)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // This follows the same active-check and pad/phone split as processReminder, but it keys
        // only on the channel id, so there is no air-time test and no stop-playback broadcast.
        if (BaseMainActivity.isActive())
        {
            DebugLog.debug(TAG, "BaseMainActivity exist, start channelDetailActivity.");

            if (DeviceInfo.isPad())
            {
                intent.setClassName(ReminderNotificationService.this,
                        "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                intent.putExtra("ChannelId", channelId);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
            }
            else
            {
                intent.setClassName(ReminderNotificationService.this,
                        "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
                intent.putExtra("ChannelId", channelId);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
            }

        }
        else
        {
            DebugLog.debug(TAG, "BaseMainActivity not exist, login first.");
            intent.setClassName(ReminderNotificationService.this,
                    "com.huawei.ott.module.login.activity.LoginActivity");
        }

        startActivity(intent);
    }
}
