/*
 * Turns push messages into stored inbox messages and system notifications.
 * generateReminderInfoFromGcm filters each push and routes it either to notifyTvms, which posts
 * the raw text at once, or to dealWithReminder, which parses a JSON command. dealWithReminder may
 * post a notification directly, or it may start a playbill or VOD detail query whose success
 * callback finishes the work through notifyProgramStart or by storing an episode message. The
 * fields message, reminderJson and command are written in dealWithReminder and read later by those
 * callbacks, so a callback reflects whichever push was handled most recently. Every notification
 * gets a time-derived id, a PendingIntent to ReminderNotificationService, and the high-importance
 * channel whose id and name are TAG.
 */
package com.huawei.ott.module.tv.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.control.GetVODDetailControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillControl;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.GetVODDetailRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.module.mytv.message.MessageInfo;
import com.huawei.ott.module.mytv.message.MessageStorage;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.ReminderNotificationService;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both the playbill and the VOD detail queries that it starts itself,
 * passing this as the callback.
 */
public final class ReminderHandler implements QueryPlaybillControl.Callback,
        GetVODDetailControl.Callback {
    private static final String TAG = "b";

    /**
     * Title of the last MessageInfo parsed in dealWithReminder. It is the notification text for
     * CHANNEL and VOD messages, and notifyProgramStart uses it when command is appmessage.
     */
    private String message;

    /**
     * JSON form of the last parsed MessageInfo. It becomes the content extra of notifications and
     * is reparsed by onGetVODDetailSuccess.
     */
    private String reminderJson;

    /**
     * Command of the last push handled by dealWithReminder. notifyProgramStart checks it to choose
     * the notification title.
     */
    private String command;

    /**
     * Entry point for one push. The checks run in order and each failure returns silently: shown
     * equal to "1" stops, a domain other than empty, "1" or "2" stops, and empty content stops. An
     * empty messageModel is treated as "5".
     */
    public void generateReminderInfoFromGcm(String domain, String title,
                                            String messageModel, String pushTime, String shown,
                                            String content) {
        DebugLog.debug(TAG, "generateReminderInfoFromGCM()");
        if ("1".equals(shown)) {
            DebugLog.debug(TAG, "type is 1");
            return;
        }
        if (TextUtils.isEmpty(messageModel)) {
            messageModel = "5";
        }
        if (!(TextUtils.isEmpty(domain) || "1".equals(domain) || "2".equals(domain))) {
            DebugLog.debug(TAG, "domain is invalid, domain=" + domain);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            DebugLog.debug(TAG, "content is null or empty, do nothing!");
            return;
        }

        // A title of Program Reminder, in any letter case, takes priority over the model and sends
        // the content on unchanged. Otherwise model "6" posts the content as plain text, model "5"
        // requires JSON, and any other model is dropped.
        if ("Program Reminder".equalsIgnoreCase(title)) {
            DebugLog.debug(TAG, "title is not null, deal as reminder.");
            dealWithReminder(content);
        } else if (!TextUtils.isEmpty(messageModel)) {
            if ("6".equals(messageModel)) {
                DebugLog.debug(TAG, "mode is 6, deal as tvms.");
                notifyTvms(content);
            } else if ("5".equals(messageModel)) {
                try {
                    // getString throws JSONException when Command is missing, which reaches the
                    // catch below and drops the push. pushTime is added as validTime before
                    // passing the JSON on, so content {"Command":"103"} with pushTime T reaches
                    // dealWithReminder carrying both Command and validTime.
                    JSONObject lastSubJson = new JSONObject(content);
                    String command = lastSubJson.getString("Command");
                    lastSubJson.put("validTime", pushTime);
                    // Only these three commands go further; any other command is logged and
                    // ignored.
                    if ("103".equals(command)
                            || "appmessage".equals(command) || "105".equals(command)) {
                        DebugLog.debug(TAG, "command is 103 or appMessage, deal as reminder.");
                        dealWithReminder(lastSubJson.toString());
                    } else {
                        DebugLog.debug(TAG, "command is " + command + ", do nothing.");
                    }
                } catch (JSONException e) {
                    DebugLog.error(TAG, e);
                }
            }
        }
    }

    /**
     * Parses the JSON, records command, and branches. The appmessage and 105 kinds do nothing when
     * the message preference is off, while every other command ignores that preference and is
     * treated as a program reminder.
     */
    private void dealWithReminder(String reminderData) {

        try {

            JSONObject gcmObj = new JSONObject(reminderData);

            command = gcmObj.getString("Command");
            boolean messageEnable = PreferenceStore.getInstance().isMessageEnable();
            DebugLog.info(TAG, "messageEnable==" + messageEnable);
            if ("appmessage".equals(command)) {
                if (messageEnable) {
                    // The message is stored unread, stamped with NTP time, before any notification
                    // or query. The inbox entry therefore exists even if the playbill query later
                    // fails.
                    MessageInfo messageInfo = JsonParse.toObject(MessageInfo.class, reminderData);
                    messageInfo.setCurrentTime(String.valueOf(NTPTime.queryNtpTime()));
                    messageInfo.setRead(false);
                    MessageStorage.addMessage(messageInfo);
                    String typeIdStr = messageInfo.getContentId();
                    String messageType = messageInfo.getContentType();
                    message = messageInfo.getMessageTitle();
                    // reminderJson must be set before the query below, because notifyProgramStart
                    // reads it when the playbill callback arrives.
                    reminderJson = JsonParse.toJsonString(messageInfo);
                    // CHANNEL and VOD notify immediately. PROGRAM waits for the playbill detail
                    // and notifies from onGetPlaybillDetailSuccess, where command still equals
                    // appmessage, so the stored title is used. Other content types are stored
                    // without a notification.
                    if ("CHANNEL".equals(messageType)
                            || "VOD".equals(messageType)) {
                        showNotification(JsonParse.toJsonString(messageInfo), message);
                    } else if ("PROGRAM".equals(messageType)) {
                        ProgramRequests.queryPlaybillDetail(typeIdStr, "queryPlaybill1",
                                this, TAG).setNeedNotifier(false);
                    }
                    DebugLog.info(TAG, "[dealWithReminder] send Messages BroadcastReceiver!!!");
                    // messages_update is broadcast for every appmessage, whatever its content
                    // type, once storage is done.
                    LocalBroadcastManager.getInstance(
                            OTTApplication.getInstance().getApplicationContext()).sendBroadcast(
                            new Intent("messages_update"));
                }
            } else if ("105".equals(command)) {
                if (messageEnable) {
                    // For 105 nothing is stored yet. message and reminderJson are kept so that
                    // onGetVODDetailSuccess can build the episode message once the VOD name is
                    // known.
                    MessageInfo messageInfo = JsonParse.toObject(MessageInfo.class, reminderData);
                    message = messageInfo.getMessageTitle();
                    reminderJson = JsonParse.toJsonString(messageInfo);
                    GetVODDetailControl getVodDetailControl = new GetVODDetailControl(this);
                    QueryDynamicRecmContent getRecommendationControl = new QueryDynamicRecmContent();
                    RecmScenario recmScenario = new RecmScenario();
                    recmScenario.setOffset("0");
                    recmScenario.setCount("12");
                    recmScenario.setContentType("VOD");
                    recmScenario.setEntrance("VOD_Viewers_also_Watched");
                    recmScenario.setContentId(messageInfo.getContentId());
                    recmScenario.setBusinessType("VOD");
                    List<RecmScenario> recmScenarios = new ArrayList<RecmScenario>();
                    recmScenarios.add(recmScenario);
                    getRecommendationControl.setRecmScenarioList(recmScenarios);
                    GetVODDetailRequest getVODDetailRequest = new GetVODDetailRequest();
                    // The VOD id is the message content id, and the result arrives on this
                    // object's VOD callbacks.
                    getVODDetailRequest.setVODId(messageInfo.getContentId());
                    getVodDetailControl.getVODDetail(getVODDetailRequest);
                }
            } else {
                // getString throws when programmeID is absent, which the catch handles. An empty
                // value is rejected here.
                String programId = gcmObj.getString("programmeID");
                if (TextUtils.isEmpty(programId)) {
                    DebugLog.debug(TAG, "Can not get programId, do nothing!");
                    return;
                }
                // The notification follows in onGetPlaybillDetailSuccess with the
                // program_will_start text, because command is not appmessage.
                ProgramRequests.queryPlaybillDetail(programId, "queryPlaybill1",
                        this, TAG);
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
    }

    /**
     * Hands the query request and response pair to SqmMiddle for reporting.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest,
                            MsaAccessResponse<? extends BaseResponse> baseResponse) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest,
                baseResponse);
    }

    @Override
    public void onException(String controlTag, Exception exception,
                            BaseRequest request, String action) {
    }

    @Override
    public void onGetPlaybillDetailSuccess(QueryPlaybillResponse queryPlaybillResponse,
                                           QueryPlaybillRequest request, String controlTag) {
        // A response without playbill detail ends here without a notification.
        PlaybillDetail playbillDetail = queryPlaybillResponse.getPlaybillDetail();
        if (playbillDetail != null) {
            notifyProgramStart(playbillDetail);
        }
    }

    @Override
    public void onGetPlaybillDetailFail(ErrorMessage errorMsg,
                                        QueryPlaybillResponse getProgramDetailResponse,
                                        QueryPlaybillRequest getProgramDetailRequest,
                                        String controlTag) {
        // Failure only logs. An appmessage already stored in dealWithReminder stays in storage
        // without a notification.
        DebugLog.debug(TAG, errorMsg.getMessage());
    }


    @Override
    public void onGetVODDetailSuccess(GetVODDetailResponse getVODDetailResponse,
                                      GetVODDetailRequest request, String controlTag) {
        // A null VODDetail means no stored message and no notification for this 105 push.
        VODDetail vodDetail = getVODDetailResponse.getVODDetail();
        if (vodDetail != null) {
            // reminderJson is reparsed so that a fresh MessageInfo receives the new title. The
            // title fills episode_update_tip with the VOD name and the sub-VOD sequence from the
            // push.
            MessageInfo messageInfo = JsonParse.toObject(
                    MessageInfo.class, reminderJson);
            String mString = StringResolver.getInstance().getString(OTTSDK.
                    getApplicationContext().getResources(), R.string.episode_update_tip, vodDetail
                    .getName(), messageInfo.getSubVodSeq());

            messageInfo.setMessageTitle(mString);
            messageInfo
                    .setCurrentTime(String.valueOf(NTPTime.queryNtpTime()));
            messageInfo.setRead(false);
            // The message is stored and broadcast before the notification, as in the appmessage
            // branch.
            MessageStorage.addMessage(messageInfo);
            DebugLog.info(TAG, "[dealWithReminder] send episode Messages BroadcastReceiver!!!");
            LocalBroadcastManager.getInstance(
                    OTTApplication.getInstance().getApplicationContext()).sendBroadcast(
                    new Intent("messages_update"));
            String text = vodDetail.getName() + "\n";
            String episodeText = StringResolver.getInstance().getString(OTTSDK.
                    getApplicationContext().getResources(), R.string.episode, messageInfo.getSubVodSeq());
            // The tap intent carries reminderJson, which still holds the title from the push,
            // while the visible text is the rebuilt episode title.
            showNotification(reminderJson, mString);
        }
    }

    @Override
    public void onGetVODDetailFail(ErrorMessage errorMsg, GetVODDetailResponse getVODDetailResponse,
                                   GetVODDetailRequest request, String controlTag) {
        // Nothing is stored for a 105 push when the detail query fails.
        DebugLog.debug(TAG, errorMsg.getMessage());
    }

    /**
     * Posts the program reminder. The intent extras carry the playbill as JSON plus reminderJson,
     * so the service receives both the program and the originating message.
     */
    private void notifyProgramStart(PlaybillDetail request) {
        StringResolver stringResolver = StringResolver.getInstance();
        // For a 13-digit millisecond time such as 1700000123456, substring(10) gives "456", so the
        // id is the last three digits, in the range 0 to 999. The same value serves as both the
        // PendingIntent request code and the notification id.
        int id = OTTFormat.convertInt(String.valueOf(System.currentTimeMillis()).substring(10));
        OTTApplication mApplication = OTTApplication.getInstance();
        Context context = mApplication.getApplicationContext();
        Intent intent = new Intent(context, ReminderNotificationService.class);
        intent.putExtra("programDetail", JsonParse.toJsonString(request));
        intent.putExtra("content", reminderJson);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From Android 12 a mutability flag is required. An existing PendingIntent with the same
        // id and intent is given these new extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Uri soundUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // An appmessage for a PROGRAM uses its own title. Any other command gets
        // program_will_start filled with the program name.
        String title = "appmessage".equals(command) ? message
                : stringResolver.getString(context.getResources(),
                R.string.program_will_start, request.getName());
        Notification notification = createBuilder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(stringResolver.getString(OTTSDK.
                        getApplicationContext().getResources(), R.string.app_name))
                .setContentText(title).setContentIntent(pendingIntent)
                .setAutoCancel(true).setSound(soundUrl).build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later only show a notification whose channel exists, so the channel is
        // created before notify.
        setNotificationChannel(notificationManager);
        notificationManager.notify(id, notification);
    }

    /**
     * Posts a notification whose visible text is message and whose tap intent carries content. It
     * serves CHANNEL and VOD messages and episode updates.
     */
    private void showNotification(String content, String message) {
        StringResolver stringResolver = StringResolver.getInstance();
        // Uses the same last-three-digit id scheme as notifyProgramStart.
        int id = OTTFormat.convertInt(String.valueOf(System.currentTimeMillis()).substring(10));
        OTTApplication mApplication = OTTApplication.getInstance();
        Context context = mApplication.getApplicationContext();
        Intent intent = new Intent(context, ReminderNotificationService.class);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Uri soundUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = createBuilder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(stringResolver.getString(OTTSDK.
                        getApplicationContext().getResources(), R.string.app_name))
                .setContentText(message).setContentIntent(pendingIntent)
                .setAutoCancel(true).setSound(soundUrl).build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        setNotificationChannel(notificationManager);
        notificationManager.notify(id, notification);
    }

    private void notifyTvms(String tvmsMessage) {
        StringResolver stringResolver = StringResolver.getInstance();
        int id = OTTFormat.convertInt(String.valueOf(System.currentTimeMillis()).substring(10));
        OTTApplication mApplication = OTTApplication.getInstance();
        Context context = mApplication.getApplicationContext();
        Intent intent = new Intent(context, ReminderNotificationService.class);
        // The raw text goes to the service under its own key, tvmsMessage, rather than content.
        intent.putExtra("tvmsMessage", tvmsMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Uri soundUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String title = tvmsMessage;

        Notification.Builder builder = createBuilder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(stringResolver.getString(OTTSDK.
                        getApplicationContext().getResources(), R.string.app_name))
                .setContentText(title)
                .setAutoCancel(true).setSound(soundUrl)
                .setContentIntent(pendingIntent);

        // Constructing BigTextStyle with the builder attaches the style to it, so the expanded
        // notification shows the whole message. This must happen before builder.build().
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(builder);
        bigTextStyle.bigText(tvmsMessage);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        setNotificationChannel(notificationManager);
        notificationManager.notify(id, notification);
    }

    /**
     * The channel id TAG given here must match the one created in setNotificationChannel, or the
     * notification has no channel on newer Android.
     */
    private Notification.Builder createBuilder(Context context) {
        DebugLog.info(TAG, "getBuilder");
        // Android 8.0 須另外設置notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, TAG);
        } else {
            return new Notification.Builder(context);
        }
    }

    private void setNotificationChannel(NotificationManager notificationManager) {
        DebugLog.info(TAG, "setNotificationChannel");
        // Android 8.0 須另外設置notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both the id and the name are TAG. Creating a channel that already exists leaves the
            // user's settings for it unchanged, so calling this before every notify does not reset
            // them.
            NotificationChannel notificationChannel = new NotificationChannel(TAG, TAG,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
