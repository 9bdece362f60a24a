/*
 * Keeps an ongoing notification that shows the current channel and programme, a volume bar, and
 * play, volume and close buttons for the player view registered under id 999. Commands arrive as
 * local broadcasts on ActionReceiver, including the ones AudioChannelNotificationWidget relays
 * from notification buttons. Each command updates shared fields such as playbillLite and
 * notificationActive, then redraws or cancels notification id 1. Showing the notification also
 * registers VolumeReceiver for system volume changes and requests audio focus. The focus listener
 * calls togglePlayback on focus loss and again when focus returns. All setup happens in onBind, so
 * it must run before any command is handled.
 */
package com.huawei.ott.composite.player;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.lang.ref.WeakReference;

import nl.tmobiletv.vinson.R;

public class AudioChannelNotificationService extends Service {
    /**
     * Id and name of the notification channel created on Android 8.0 and later.
     */
    private String channelId = "notification";
    /**
     * Channel id given to NotificationCompat.Builder on the pre-8.0 path, where the platform does
     * not use channels.
     */
    private String compatChannelId = "1";
    /**
     * Every notify and cancel call uses this id, so each show replaces the single notification
     * rather than adding another.
     */
    private int notificationId = 1;
    /**
     * True while the notification is shown; the focus listener, VolumeReceiver and updatePlayImage
     * leave the notification and playback alone while it is false.
     */
    private boolean notificationActive = false;
    /**
     * Set only when a focus loss actually called togglePlayback, so a later gain toggles back once
     * and never toggles a view that was not playing at loss time.
     */
    private boolean resumeOnFocusGain = false;
    private Notification notification;
    /**
     * Views of the pre-8.0 notification, which refreshNotification reattaches; on 8.0 and later
     * buildNotification uses a local RemoteViews instead.
     */
    private RemoteViews remoteViews;
    private PlaybillLite playbillLite;
    private Handler handler = new Handler();
    private Context appContext;
    /**
     * Guards unregisterVolumeReceiver: true from the moment showNotification registers
     * volumeReceiver and requests focus until the next release of both.
     */
    private boolean receiverRegistered = false;
    private VolumeReceiver volumeReceiver;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private AudioManager audioManager;
    /**
     * Kept so abandonAudioFocus can pass the same request object that requestAudioFocus built on
     * Android 8.0 and later.
     */
    private AudioFocusRequest focusRequest;
    private ActionReceiver actionReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.debug("AudioChannelNotificationService", "onCreate");
        // All of the service's setup is done here rather than in onCreate, so audioManager,
        // focusChangeListener and actionReceiver are set only once a client binds;
        // showNotification and the focus helpers rely on them.
        appContext = getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("start_app");
        intentFilter.addAction("close_notification");
        intentFilter.addAction("create_notification");
        intentFilter.addAction("update_notification");
        intentFilter.addAction("cancel_notification");
        intentFilter.addAction("update_play_image");
        intentFilter.addAction("update_play_state");
        intentFilter.addAction("update_play_state_volume_up");
        intentFilter.addAction("update_play_state_volume_down");
        actionReceiver = new ActionReceiver(this);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app through
        // that manager reach it; AudioChannelNotificationWidget sends five of these actions.
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).registerReceiver(actionReceiver, intentFilter);
        // Pause on focus loss and resume once focus comes back
        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusState) {
                // Every kind of loss, including the duckable one, is handled alike; togglePlayback
                // runs only if the notification is showing and the view reports play state 100.
                if (focusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                    || focusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusState == AudioManager.AUDIOFOCUS_LOSS) {
                    if (notificationActive && isPlaying(false)) {
                        togglePlayback();
                        resumeOnFocusGain = true;
                    }
                } else if (focusState == AudioManager.AUDIOFOCUS_GAIN
                    || focusState == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                    || focusState == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                    // Example: focus is lost while playing, so the loss branch toggles and sets
                    // the flag; when focus returns this branch toggles again and clears it. Gains
                    // while the flag is false do nothing.
                    if (notificationActive && resumeOnFocusGain) {
                        togglePlayback();
                        resumeOnFocusGain = false;
                    }
                }
            }
        };
        audioManager = (AudioManager) appContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // No IBinder is handed to clients; the service is driven only by the broadcasts registered
        // above.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The command receiver is removed first so no broadcast reaches a destroyed service; then
        // the volume receiver and audio focus are released if showNotification had taken them.
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(actionReceiver);
        unregisterVolumeReceiver();
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(new Intent(
            "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.BROADCAST_AUDIO_NOTIFICATION_SERVICE_STOP"));
    }

    private void requestAudioFocus() {
        // API 26 and later need an AudioFocusRequest, stored in focusRequest because abandoning
        // must pass the same object. Older versions key the request on the listener alone. Both
        // ask for a permanent AUDIOFOCUS_GAIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build();
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Turns each local command broadcast into changes on the service. It holds the service only
     * through a WeakReference, so the registered receiver does not keep a destroyed service
     * reachable; once the service is collected, every broadcast is ignored.
     */
    static class ActionReceiver extends BroadcastReceiver {
        private WeakReference<AudioChannelNotificationService> serviceRef;

        public ActionReceiver(AudioChannelNotificationService audioService) {
            this.serviceRef = new WeakReference<>(audioService);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.debug("AudioChannelNotificationService", "intent.getAction() :" + intent.getAction());
            if (serviceRef == null) {
                return;
            }
            AudioChannelNotificationService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // Actions matching no case are ignored.
            switch (intent.getAction()) {
                case "start_app":
                    // Acts only when the app is in the background; in the foreground nothing
                    // happens.
                    if (ApplicationUtil.applicationIsBackground()) {
                        ApplicationUtil.bring2Front();
                    }
                    break;
                case "close_notification":
                    // Marks the notification inactive, calls togglePlayback if the view is
                    // playing, and removes id 1. The volume receiver and focus stay registered,
                    // but VolumeReceiver checks this flag, so it stops editing the notification.
                    service.notificationActive = false;
                    if (service.isPlaying(false)) {
                        service.togglePlayback();
                    }
                    NotificationManager nm =
                        (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(service.notificationId);
                    break;
                case "create_notification":
                    // The playbill arrives as a JSON string extra; when it is absent or empty, the
                    // previous playbillLite is kept and shown again.
                    String playbillLite = intent.getStringExtra("UPDATE_NOTIFICATION_PLAYBILLLITE");
                    if (!TextUtils.isEmpty(playbillLite)) {
                        service.playbillLite = JsonParse.toObject(PlaybillLite.class, playbillLite);
                    }
                    // Passing true makes isPlaying report playing, so the first drawing shows the
                    // stop icon whatever the view's state.
                    service.showNotification(true);
                    service.notificationActive = true;
                    break;
                case "update_notification":
                    String playbillLiteJson = intent.getStringExtra("UPDATE_NOTIFICATION_PLAYBILLLITE");
                    if (!TextUtils.isEmpty(playbillLiteJson)) {
                        service.playbillLite = JsonParse.toObject(PlaybillLite.class, playbillLiteJson);
                    }
                    // Same as create_notification except for false, so the button icon follows the
                    // view's real play state through isPlaying.
                    service.showNotification(false);
                    service.notificationActive = true;
                    break;
                case "cancel_notification":
                    // Unlike close_notification, this removes the notification without calling
                    // togglePlayback.
                    service.notificationActive = false;
                    NotificationManager nm1 =
                        (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm1.cancel(service.notificationId);
                    break;
                case "update_play_image":
                    DebugLog.debug("AudioChannelNotificationService", "UPDATE_PLAY_IMG");
                    boolean playState = intent.getBooleanExtra("NOTIFICATION_PLAY_STATE", false);
                    // When the notification is shown, only the play/pause icon is swapped. When it
                    // is not shown, a true play state recreates it as create_notification does,
                    // using the playbill extra if present; a false state leaves it hidden.
                    if (service.notificationActive) {
                        service.updatePlayImage(intent.getBooleanExtra("NOTIFICATION_PLAY_STATE", false));
                    } else {
                        if(playState)
                        {
                            String pbLite = intent.getStringExtra("UPDATE_NOTIFICATION_PLAYBILLLITE");
                            if (!TextUtils.isEmpty(pbLite)) {
                                service.playbillLite = JsonParse.toObject(PlaybillLite.class, pbLite);
                            }
                            service.showNotification(true);
                            service.notificationActive = true;
                        }
                    }
                    break;
                case "update_play_state":
                    DebugLog.debug("AudioChannelNotificationService", "UPDATE_PLAY_STATE");
                    // Runs whether or not the notification is marked active.
                    service.togglePlayback();
                    break;
                case "update_play_state_volume_down":
                    // true lowers the volume and false raises it; see adjustVolume.
                    service.adjustVolume(true);
                    break;
                case "update_play_state_volume_up":
                    service.adjustVolume(false);
                    break;
            }
        }
    }

    private void showNotification(boolean isAud) {
        // Unregistering first matters: registerVolumeReceiver overwrites volumeReceiver with a new
        // object, so a repeated call would otherwise leave the old receiver registered with no
        // reference to remove it. The unregister also abandons focus, which is then requested
        // again. receiverRegistered is set so the next call or onDestroy releases both.
        unregisterVolumeReceiver();
        registerVolumeReceiver();
        requestAudioFocus();
        receiverRegistered = true;
        // Android 8.0 and later build through buildNotification with a channel. Older versions
        // build a compat notification here with the same layout, texts and button intents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotification(isAud);
            NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        } else {
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this, compatChannelId);

            // Kept in the field so refreshNotification can reattach these views after the first
            // notify.
            remoteViews = new RemoteViews(getPackageName(), R.layout.notificaction_audio_channel);
            // The bar uses a 0 to 100 scale to match getVolumePercent.
            remoteViews.setProgressBar(
                PlayerViewIds.volume_progress, 100, getVolumePercent(), false);
            remoteViews.setImageViewResource(
                PlayerViewIds.play_or_pause,
                isPlaying(isAud)? R.drawable.notification_stop_icon : R.drawable.notification_play_button);
            remoteViews.setTextViewText(
                PlayerViewIds.channel_name,
                (playbillLite != null) ? ChannelDetailTool.fillChannelDetail(playbillLite.getChannelId())
                                           .getName() : "NULL");

            remoteViews.setTextViewText(
                PlayerViewIds.program_name, (playbillLite != null) ? playbillLite.getName() : "NULL");

            // Each button gets its own PendingIntent; buildActionIntent keeps them distinct by
            // putting the view id in the intent data.
            remoteViews.setOnClickPendingIntent(PlayerViewIds.play_or_pause,
                buildActionIntent(
                    this, PlayerViewIds.play_or_pause,
                    "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE"));
            remoteViews.setOnClickPendingIntent(PlayerViewIds.volume_down,
                buildActionIntent(this, PlayerViewIds.volume_down,
                    "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE_VOLUME_DOWN"));
            remoteViews.setOnClickPendingIntent(PlayerViewIds.volume_up,
                buildActionIntent(this, PlayerViewIds.volume_up,
                    "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE_VOLUME_UP"));
            remoteViews.setOnClickPendingIntent(PlayerViewIds.notification_close,
                buildActionIntent(this, PlayerViewIds.notification_close,
                    "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.CLOSE_NOTIFICATION"));

            compatBuilder.setContent(remoteViews);
            // A tap on the notification body uses source id -1 and the START_APP action, which the
            // widget relays as start_app.
            compatBuilder.setContentIntent(buildActionIntent(this, -1,
                "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.START_APP"));
            compatBuilder.setWhen(System.currentTimeMillis());
            compatBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            compatBuilder.setOngoing(true);
            compatBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            compatBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            compatBuilder.setSmallIcon(R.drawable.ic_launcher);
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            compatBuilder.setLargeIcon(largeIcon);

            notification = compatBuilder.build();

            NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
            // Reattaches remoteViews as contentView and posts id 1 a second time.
            refreshNotification();
        }
    }

    private void refreshNotification() {
        // Valid only after the pre-8.0 branch of showNotification has set both notification and
        // remoteViews.
        notification.contentView = remoteViews;
        NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    private void togglePlayback() {
        // Looks up the player view under id 999 and calls onRestart on it; if no such view exists,
        // nothing happens. The focus listener and the close and play-state commands all go through
        // here.
        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        if (videoPlayView != null) {
            videoPlayView.onRestart();
        }
    }

    /**
     * Redraws the volume bar on the posted notification when the system volume changes. Like
     * ActionReceiver it holds the service weakly. It ignores broadcasts while notificationActive
     * is false, so a cancelled notification is not posted again.
     */
    static class VolumeReceiver extends BroadcastReceiver {
        private WeakReference<AudioChannelNotificationService> serviceRef;

        public VolumeReceiver(AudioChannelNotificationService audioService) {
            this.serviceRef = new WeakReference<>(audioService);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AudioChannelNotificationService service = serviceRef.get();
            if (service != null && service.notificationActive) {
                // Edits the RemoteViews already attached to the notification and reposts id 1, so
                // only the bar changes; for example, stream volume 9 of 15 sets progress 60.
                service.notification.contentView.setProgressBar(
                    PlayerViewIds.volume_progress, 100, service.getVolumePercent(), false);
                NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(service.notificationId, service.notification);
            }
        }
    }

    private void unregisterVolumeReceiver() {
        // Skips the work when nothing is held, since unregisterReceiver throws for a receiver that
        // is not registered. Focus is released together with the receiver because showNotification
        // takes both at once.
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(volumeReceiver);
            abandonAudioFocus();
        }
    }

    private void abandonAudioFocus() {
        // Mirrors requestAudioFocus: the stored request object on 8.0 and later, the listener
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    private PendingIntent buildActionIntent(Context context, int sourceId, String action) {
        // Builds a broadcast PendingIntent aimed explicitly at AudioChannelNotificationWidget. All
        // of them use request code 0, so the sourceId written into the data URI keeps them apart.
        // Intents with different data give different PendingIntents, so the play, volume, close
        // and body (-1) intents do not replace one another.
        Intent intent = new Intent();
        intent.setClass(context, AudioChannelNotificationWidget.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setData(Uri.parse(sourceId + ""));
        intent.setAction(action);
        // Android 12 and later require an explicit mutability flag; earlier versions get no flags.
        int flags = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_MUTABLE;
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    private boolean isPlaying(boolean isAud) {
        // isAud set to true short-circuits to playing, which is how create_notification forces the
        // stop icon. Otherwise, playing means the view under id 999 exists and reports play state
        // 100.
        if (isAud)
            return true;
        VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(999);
        return (videoPlayView != null) && (videoPlayView.getPlayState() == 100);
    }

    private void updatePlayImage(boolean isAud) {
        if (notificationActive) {
            // When playing, focus is dropped and requested anew, so focus lost earlier is taken
            // back; the icon is then swapped on the attached views and id 1 is reposted.
            if (isAud) {
                abandonAudioFocus();
                requestAudioFocus();
                notification.contentView.setImageViewResource(
                    PlayerViewIds.play_or_pause, R.drawable.notification_stop_icon);
            } else {
                notification.contentView.setImageViewResource(
                    PlayerViewIds.play_or_pause, R.drawable.notification_play_button);
            }
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notificationId, notification);
        }
    }

    private void adjustVolume(boolean adjustType) {
        // true aims 10 points below the current percentage and false 10 above; setVolume only uses
        // the target to pick a direction. Example: at 50 percent, true gives target 40, so the
        // volume goes one step lower.
        setVolume(getVolumePercent() + (adjustType ? -10 : 10));
    }

    @TargetApi(android.os.Build.VERSION_CODES.O)
    private void createNotificationChannel(int importance) {
        // Id and name are both channelId, and the null sound makes the channel's notifications
        // silent. Re-creating an existing channel does not change its importance, so repeated
        // calls from buildNotification keep the first settings.
        NotificationChannel channel = new NotificationChannel(channelId, channelId, importance);
        channel.setSound(null, null);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        NotificationManager notificationManager =
            (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private void buildNotification(boolean isAud) {
        // This local RemoteViews hides the field of the same name; on this path, later edits reach
        // the views through notification.contentView.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notificaction_audio_channel);
        remoteViews.setProgressBar(PlayerViewIds.volume_progress, 100, getVolumePercent(), false);
        remoteViews.setImageViewResource(PlayerViewIds.play_or_pause,
            isPlaying(isAud) ? R.drawable.notification_stop_icon : R.drawable.notification_play_button);
        remoteViews.setTextViewText(
            PlayerViewIds.channel_name,
            (playbillLite != null) ? ChannelDetailTool.fillChannelDetail(playbillLite.getChannelId()).getName()
                                       : "NULL");
        remoteViews.setTextViewText(PlayerViewIds.program_name, (playbillLite != null) ? playbillLite.getName() : "NULL");
        remoteViews.setOnClickPendingIntent(PlayerViewIds.play_or_pause,
            buildActionIntent(this, PlayerViewIds.play_or_pause,
                "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE"));
        remoteViews.setOnClickPendingIntent(PlayerViewIds.volume_down,
            buildActionIntent(this, PlayerViewIds.volume_down,
                "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE_VOLUME_DOWN"));
        remoteViews.setOnClickPendingIntent(PlayerViewIds.volume_up,
            buildActionIntent(this, PlayerViewIds.volume_up,
                "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE_VOLUME_UP"));
        remoteViews.setOnClickPendingIntent(PlayerViewIds.notification_close,
            buildActionIntent(this, PlayerViewIds.notification_close,
                "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.CLOSE_NOTIFICATION"));

        Notification.Builder builder = new Notification.Builder(this);
        // The channel must exist before the notification is posted; on 8.0 and later its
        // importance, not setPriority, decides how the notification is shown.
        createNotificationChannel(NotificationManager.IMPORTANCE_DEFAULT);

        builder.setContent(remoteViews)
            .setContentIntent(buildActionIntent(this, -1,
                "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.START_APP"))
            .setSmallIcon(R.drawable.ic_launcher)
            .setOngoing(true)
            .setPriority(Notification.PRIORITY_MIN)
            .setTicker(null)
            .setChannelId(channelId);
        notification = builder.build();
    }

    public void registerVolumeReceiver() {
        // Registered on the service context rather than with LocalBroadcastManager because the
        // volume change broadcast comes from the system. Each call makes a new receiver and
        // overwrites volumeReceiver, so the previous one must be unregistered first, as
        // showNotification does.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        volumeReceiver = new VolumeReceiver(this);
        registerReceiver(volumeReceiver, filter);
    }

    private void setVolume(int volume) {
        // The volume moves one device step in the chosen direction, not to the given percentage. A
        // target at or below the current value lowers it; for example, current 60 and target 70
        // raises it. Flag 0 shows no volume UI.
        int direction = volume <= getVolumePercent() ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE;
        audioManager.adjustSuggestedStreamVolume(
            direction, AudioManager.STREAM_MUSIC, 0);
    }

    private int getVolumePercent() {
        final int streamType = AudioManager.STREAM_MUSIC;
        int volume = audioManager.getStreamVolume(streamType);
        int maxVolume = audioManager.getStreamMaxVolume(streamType);
        // Float division, then truncation: volume 7 of max 15 gives 46.67, which is returned as
        // 46.
        return (int) (volume * 100f / maxVolume);
    }
}
