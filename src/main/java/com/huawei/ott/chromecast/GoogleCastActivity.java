/*
 * Connects screens to a Google Cast receiver and keeps a shared CastInfo in the session in step
 * with what the receiver plays. Cast state, session and media-route listeners are registered on
 * create and resume, and removed on pause. Starting or resuming a session sends a login message
 * over a custom namespace. The receiver's JSON replies arrive in MessageChannel.onMessageReceived,
 * which sends login, status and play-control messages to handler methods and then re-broadcasts
 * each message locally. Other pages learn of changes through local broadcasts that carry numeric
 * status values, a floating view shows cast progress, and a timer posted on the decor view polls
 * playback status while connected.
 */
package com.huawei.ott.chromecast;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.cast.VodHelper;
import com.huawei.ott.composite.player.view.CastMediaRouteButton;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.google.CastResponse;
import com.huawei.ott.model.google.ContentChangeReceiverCast;
import com.huawei.ott.model.google.LoginReceiverCast;
import com.huawei.ott.model.google.QueryStatusReceiverCast;
import com.huawei.ott.model.google.StatusChangeReceiverCast;
import com.huawei.ott.model.google.VODSendCast;
import com.huawei.ott.model.gw.control.VerCodeBindProfileControl;
import com.huawei.ott.model.gw.request.VerCodeBindProfileRequest;
import com.huawei.ott.model.gw.response.VerCodeBindProfileResponse;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.VODDetailMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.io.IOException;
import java.util.List;

import nl.tmobiletv.vinson.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GoogleCastActivity.
 * <p>
 * <p>
 * the Activity relate to google cast should extends this class.
 * <p>
 * </p>
 */
public abstract class GoogleCastActivity extends BaseActivity implements CastMediaRouteButton.CastClickListener, VerCodeBindProfileControl.Callback {

    /**
     * CAST_CONNECTION_TIMEOUT.
     */
    private static final int CAST_CONNECTION_TIMEOUT = 60000;

    /**
     * MSG_CAST_CONNECTING_TIMEOUT.
     */
    private static final int MSG_CAST_CONNECTING_TIMEOUT = 0;

    /**
     * CHOOSER_FRAGMENT_TAG.
     */
    private static final String CHOOSER_FRAGMENT_TAG = "MediaRouteChooserDialogFragment";

    /**
     * TAG.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * cast context, null when google play service is not available.
     */
    public CastContext castContext;

    /**
     * mediaRouterCallback.
     */
    private final MediaRouter.Callback mediaRouterCallback = new MediaRouterCallback();

    /**
     * oldCastStr value.
     */
    protected String oldCastStr = null;

    /**
     * ChromeCast button instance variable.
     */
    public CastMediaRouteButton mediaRouteButton;

    /**
     * cast state listener.
     */
    private final CastStateListener castStateListener = new ChromeCastStateListener();

    /**
     * media router.
     */
    protected MediaRouter mediaRouter;

    /**
     * session manager listener.
     */
    private final SessionManagerListener<CastSession> sessionManagerListener = new ChromeCastSessionManagerListener();

    /**
     * remote media client callback.
     */
    private final RemoteMediaClient.Listener remoteMediaClientListener = new ChromeCastRemoteMediaClientListener();

    /**
     * exit cast dialog.
     */
    private CustomDialog exitCastDialog;

    /**
     * MsgHandler.
     */
    protected Handler uiHandler = new Handler(new Handler.Callback() {

        // Only the connecting-timeout message is acted on. It arrives CAST_CONNECTION_TIMEOUT ms
        // after onSessionStarting unless a start, start failure or suspension has removed it
        // first. It tears the cast down without the exit toast and shows a failure toast instead.
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_CAST_CONNECTING_TIMEOUT) {
                onCastDisconnected(false);
                ToastManager.showToast(StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(),
                        R.string.chromecast_fail));
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler, so the result has no further effect.
            return false;
        }
    });

    /**
     * message channel.
     */
    private MessageChannel messageChannel = null;

    /**
     * query Timer.
     */
    private Runnable queryTimer = null;

    /**
     * onClickListener.
     */
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        // Confirm action of the exit-cast dialog. Local state is reset first. The session is then
        // ended with stopCasting false, which in the cast framework leaves the receiver
        // application running rather than stopping it.
        public void onClick(DialogInterface dialog, int which) {

            onCastDisconnected(true);
            castContext.getSessionManager().endCurrentSession(false);
            // Within this class the listener is only used by exitCastDialog, which is reached only
            // when castContext is set. onCreate sets mediaRouter together with castContext, so the
            // router is present here.
            DebugLog.info(TAG, "name: " + mediaRouter.getDefaultRoute().getName());
        }
    };

    /**
     * onPermissionClickListener.
     */
    DialogInterface.OnClickListener onPermissionClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            DebugLog.info(TAG, "onClick PermissionWindowDialog.............");
            // Opens the system settings screen where this package can be granted permission to
            // draw over other apps. The overlay window types that this class sets on its dialogs
            // from API 26 on depend on that permission.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 11111);
        }
    };

    /**
     * permission Dialog.
     */
    private CustomDialog permissionDialog;

    /**
     * isFromCreate.
     */
    private boolean isFromCreate = false;

    /**
     * networkRoute.
     */
    MediaRouter.RouteInfo networkRoute;

    /**
     * errorCode.
     */
    private int errorCode;

    /**
     * needQueryChannel.
     */
    protected boolean needQueryChannel = false;

    /**
     * needRefocus.
     */
    protected boolean needRefocus = false;

    /**
     * isSessionResumed.
     */
    private boolean isSessionResumed = false;


    /**
     * QUERY_LOOP_TIME.
     */
    private static final int QUERY_LOOP_TIME = 5;

    /**
     * Cast objects are created only when the availability check passes. Otherwise castContext and
     * mediaRouter stay null, and every cast entry point that checks castContext returns early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean available = GoogleCastAvailability.isAvailable(this);
        DebugLog.info(TAG, "isAvailable: " + available);
        // Marks the first onResume after creation, so that resume skips the content re-query that
        // later returns to a connected screen send.
        isFromCreate = true;
        if (available) {
            castContext = CastContext.getSharedInstance(this);
            mediaRouter = MediaRouter.getInstance(this);
            GoogleCastHelper.getInstance().setCastContext(castContext);
            // These registrations are repeated in onResume and undone in onPause. Message
            // callbacks only attach here if a connected session already exists.
            addCastCallback();
            addMessageReceiveCallback();
            List<MediaRouter.RouteInfo> routes = mediaRouter.getRoutes();
            for (MediaRouter.RouteInfo route : routes) {
                DebugLog.info(TAG, "Google Play Service is available.,routes: " + route.getName());
            }
        } else {
            DebugLog.info(TAG, "Google Play Service is not available.");
        }
        // Clears a logining flag left over from another screen. Without this, the first onResume
        // would read the flag as an unfinished login and tear down an already connected cast.
        GoogleCastHelper.getInstance().setCastLogining(false);

    }

    /**
     * addCastCallback.
     */
    private void addCastCallback() {
        DebugLog.info(TAG, "addCastCallback");
        // Registers all three callback kinds together. removeCastCallback undoes them in the same
        // grouping. The router is given the context's merged selector, so discovery reports only
        // routes that match the configured receiver.
        if (null == castContext) {
            DebugLog.info(TAG, " Google Play Service is not available.");
            return;
        }
        castContext.addCastStateListener(castStateListener);
        castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
        MediaRouteSelector mediaRouteSelector = castContext.getMergedSelector();

        mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback);

    }

    /**
     * addMessageReceiveCallback.
     */
    private void addMessageReceiveCallback() {

        DebugLog.info(TAG, "addMessageReceiveCallback");
        CastSession castSession = getCastSession();

        // Message callbacks can only be set on a connected session, so before connection this
        // returns without doing anything. The CONNECTED branch of the state listener calls it
        // again once the session connects.
        if (!GoogleCastHelper.getInstance().isSessionConnected(castSession)) {
            return;
        }
        // An existing channel is reused. removeMessageReceiveCallbacks sets it to null only after
        // a successful removal, so the next registration builds a fresh one.
        if (messageChannel == null) {
            messageChannel = new MessageChannel(
                    StringResolver.getInstance().getString(
                            OTTSDK.getApplicationContext().getResources(), R.string.cast_namespace));
        }
        try {

            // If this throws IOException, the error is only logged. The activity then receives no
            // receiver messages until a later call succeeds.
            castSession.setMessageReceivedCallbacks(messageChannel.getNamespace(), messageChannel);
        } catch (IOException e) {
            DebugLog.info(TAG, "addMessageReceiveCallback Exception");
        }
    }

    /**
     * Runs on every resume and lines the screen up with the current cast state. It first re-adds
     * the callbacks that onPause removed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.info(TAG, "onResume,castContext: " + castContext);
        List<MediaRouter.RouteInfo> routeInfoList = GoogleCastHelper.getInstance().getRouteInfoList();
        DebugLog.info(TAG, "onResume,routeInfoList: " + routeInfoList);
        if (null == castContext) {
            DebugLog.info(TAG, " Google Play Service is not available.");
            return;
        }
        addCastCallback();
        addMessageReceiveCallback();
        // On a later resume to a connected cast, the receiver is asked what it is playing.
        // needQueryChannel and needRefocus are set so the query-content reply can refocus the
        // page. On the first resume after onCreate this step is skipped, but the float view and
        // polling are still started.
        if (castContext.getCastState() == CastState.CONNECTED) {
            if (!isFromCreate) {
                needQueryChannel = true;
                needRefocus = isNeedRefocus();
                GoogleCastHelper.getInstance().sendQueryContent(getCastSession());
            }
            // The device-replacement screen never shows the floating cast view.
            if (!(this instanceof CastDeviceReplaceActivity)) {
                CastFloatView.getInStance().showFloatView(TAG + ",onResume");
            }
            // Polling must restart here because onStop removes the timer. If the timer is still
            // posted, the call does nothing.
            startQueryTimer();
        } else if (castContext.getCastState() == CastState.NOT_CONNECTED) {
            // A NOT_CONNECTED state clears any stale CastInfo and broadcasts disconnect status 2.
            // It does not touch the router or the float view.
            disconnectCast();
        }
        if (null != mediaRouteButton && null != castContext) {
            mediaRouteButton.setRouteSelector(castContext.getMergedSelector());
            mediaRouteButton.setCastClickListener(this);
        }
        // A login flag still set at resume means a connection began but never got a login-ok
        // reply. If the session is connected it is torn down quietly, and in every case the flag
        // is cleared.
        if (GoogleCastHelper.getInstance().isCastLogining()) {
            DebugLog.info(TAG, "disconnect cast by logining in resume");
            if (castContext.getCastState() == CastState.CONNECTED) {
                onCastDisconnected(false);
            }
            GoogleCastHelper.getInstance().setCastLogining(false);
        }
        isFromCreate = false;
    }

    /**
     * refresh the cast button, if no routes are available, the button will hide.
     */
    @Override
    public void refreshCastButton() {
        // The button is shown only when the helper reports at least one route, and hidden when the
        // list is null or empty. onRouteChanged applies the same rule.
        super.refreshCastButton();
        if (mediaRouteButton == null) {
            return;
        }
        List<MediaRouter.RouteInfo> routeInfoList = GoogleCastHelper.getInstance().getRouteInfoList();
        if (CollectionUtil.isEmpty(routeInfoList)) {
            DebugLog.info(TAG, "routeInfoList is null ");
            mediaRouteButton.setVisibility(View.GONE);
            return;
        }
        DebugLog.info(TAG, "routeInfoList,size: " + routeInfoList.size());
        mediaRouteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshCastByNotification() {
        // Runs the base behaviour, then tears the cast down without the exit toast.
        super.refreshCastByNotification();
        onCastDisconnected(false);
    }

    @Override
    protected void onPause() {
        // Removing callbacks on each pause means a background activity neither reacts to cast
        // events nor takes receiver messages. The resumed cast activity registers its own.
        super.onPause();
        DebugLog.info(TAG, "onPause,castContext: " + castContext);
        removeCastCallback();
        removeMessageReceiveCallbacks();
    }

    /**
     * removeCastCallback.
     */
    private void removeCastCallback() {
        DebugLog.info(TAG, "removeCastCallback");
        if (null == castContext) {
            DebugLog.info(TAG, " Google Play Service is not available.");
            return;
        }
        castContext.removeCastStateListener(castStateListener);
        castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
        mediaRouter.removeCallback(mediaRouterCallback);
    }

    /**
     * removeMessageReceiveCallbacks.
     */
    private void removeMessageReceiveCallbacks() {
        DebugLog.info(TAG, "removeMessageReceiveCallbacks");

        CastSession castSession = getCastSession();
        // If the session is no longer connected, the channel object is kept, and the next
        // registration reuses it.
        if (!GoogleCastHelper.getInstance().isSessionConnected(castSession)) {
            return;
        }
        if (null != messageChannel) {
            try {
                castSession.removeMessageReceivedCallbacks(messageChannel.getNamespace());
                // Cleared only after removal succeeds. If removal throws, the old channel stays
                // and is reused.
                messageChannel = null;
            } catch (IOException e) {
                DebugLog.info(TAG, "removeMessageReceiveCallbacks Exception!");
            }
        }
    }

    /**
     * get the CastSession.
     *
     * @return CastSession
     */
    protected CastSession getCastSession() {
        // Returns null both when cast is unavailable and, through the session manager, when no
        // cast session exists. Callers pass the result to isSessionConnected before using it.
        if (null == castContext) {
            DebugLog.info(TAG, "castContext: " + castContext);
            return null;
        }
        return castContext.getSessionManager().getCurrentCastSession();
    }

    /**
     * call onPlayCasted with the name of the selected route.
     *
     * @param isCasterChange is caster change
     */
    protected void notifyPlayCasted(boolean isCasterChange) {
        DebugLog.info(TAG, "castDevice is " + mediaRouter.getSelectedRoute().getName());

        // A caster-change notice is skipped while the float view reports loading. In that case the
        // reconnect flag is also left as it is.
        if (isCasterChange && CastFloatView.getInStance().isLoading()) {
            return;
        }

        onPlayCasted(mediaRouter.getSelectedRoute().getName(), isCasterChange);
        // Once play is reported as casted, any pending reconnect state from a network-error
        // recovery is cleared.
        GoogleCastHelper.getInstance().setCastReConnect(false);
    }

    /**
     * onCastSelected.
     *
     * @param router MediaRouter
     * @param route  routeInfo
     */
    protected void onCastSelected(MediaRouter router,
                                  MediaRouter.RouteInfo route) {
        // Status 3 on the TV refresh action marks a route being picked. The other values this
        // class sends on the same action are 2 on disconnect, 4 when play is casted, and 5 when
        // play is sent.
        Intent intent = new Intent();
        intent.setAction("receive.cast.refresh.tv.ui");
        intent.putExtra("status", 3);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * notify the TV page that play is casted.
     *
     * @param castName cast TelevisionName
     */
    protected void onPlayCasted(String castName, boolean isCasterChange) {
        // The base version ignores castName and isCasterChange and only broadcasts status 4. It is
        // protected, so a subclass can override it.
        DebugLog.info(TAG, "castName is " + castName);

        // to TV
        Intent intent = new Intent();
        intent.setAction("receive.cast.refresh.tv.ui");
        intent.putExtra("status", 4);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * onCastDisconnected.
     *
     * @param isNotifyExit is notify exit
     */
    protected void onCastDisconnected(boolean isNotifyExit) {
        // Full local teardown in a fixed order: clear CastInfo and broadcast, move the router back
        // to the default route, toast optionally, hide the float view, finish the expanded
        // controls screen, and clear the started flag. It does not end the cast session itself;
        // the exit dialog does that after calling this.
        DebugLog.debug(TAG, "needToast = " + isNotifyExit);
        disconnectCast();
        if (mediaRouter != null) {
            // Unselecting and then selecting the default route moves media routing back to the
            // local device, so the route button no longer shows a cast device as selected.
            mediaRouter.unselect(2);
            mediaRouter.getDefaultRoute().select();
        }
        if (isNotifyExit) {
            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_stop_connection));
        }
        CastFloatView.getInStance().hideFloatView(TAG + ",onCastDisconnected");
        // finish ExpandedControlsActivity
        finishExpandedActivity();
        GoogleCastHelper.getInstance().setCastStarted(false);
    }

    /**
     * disconnect cast set CastInfo = null.
     */
    public void disconnectCast() {
        // Lighter than onCastDisconnected. It broadcasts status 2, clears and commits CastInfo and
        // clears the reconnect flag, but leaves the router, float view and session alone.
        DebugLog.info(TAG, " disconnectCast");
        // to tv page
        Intent intent = new Intent();
        intent.setAction("receive.cast.refresh.tv.ui");
        intent.putExtra("status", 2);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        DebugLog.info(TAG, "set CastInfo null.");
        // commitSession follows setCastInfo here, as in most CastInfo updates in this class, so
        // the cleared value is stored.
        SessionService.getInstance().getSession()
                .setCastInfo(TAG, (CastInfo) null);
        SessionService.getInstance().commitSession();
        GoogleCastHelper.getInstance().setCastReConnect(false);

    }

    /**
     * exitCastDialog.
     */
    @SuppressWarnings("deprecation")
    private void exitCastDialog() {

        // Reached only from showCastDialog in the CONNECTED state, so the selected route is
        // normally the cast device whose name fills the prompt.
        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute();
        DebugLog.info(TAG, "exitCastDialog,route: " + route);
        exitCastDialog = DialogFactory.showYesNoDialog(
                this,
                StringResolver.getInstance().getString(getResources(), R.string.chromecast_confirm_stop_connection, route.getName()),
                onClickListener);

        // The window type depends on the API level. API 26 and above use the application-overlay
        // type, API 25 uses the phone type, and older levels use the toast type. This is needed
        // because the dialog is shown as a window of those types instead of a plain activity
        // dialog.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O) {
            exitCastDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (sdk == Build.VERSION_CODES.N_MR1) {
            exitCastDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            exitCastDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }
        exitCastDialog.show();
    }

    /**
     * Returns false only when cast is unavailable or a chooser is already showing, and true
     * otherwise. When connected it offers to stop casting. When not connected it may open the
     * route chooser.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean showCastDialog() {
        if (null == castContext) {
            DebugLog.info(TAG, " Google Play Service is not available.");
            return false;
        }
        if (castContext.getCastState() == CastState.CONNECTED) {
            exitCastDialog();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            if (fm == null) {
                throw new IllegalStateException("The activity must be a subclass of FragmentActivity");

            }
            // Clearing CastInfo before a new pick means the same-media check in sendVODCast
            // compares against a fresh CastInfo, not the previous cast's media id.
            SessionService.getInstance().getSession()
                    .setCastInfo(TAG, (CastInfo) null);
            SessionService.getInstance().commitSession();
            MediaRouteSelector routeSelector = castContext.getMergedSelector();

            MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute();

            List<MediaRouter.RouteInfo> routeInfoList = GoogleCastHelper.getInstance().getRouteInfoList();
            // The chooser opens only when the selected route is the default one or does not match
            // the cast selector. If a matching cast route is already selected but not yet
            // CONNECTED, nothing is shown and true is still returned.
            if (route.isDefault() || !route.matchesSelector(routeSelector)) {
                // The fragment tag prevents a second chooser from stacking on top of one that is
                // already open, for example after a double tap.
                if (fm.findFragmentByTag(CHOOSER_FRAGMENT_TAG) != null) {
                    DebugLog.info(TAG, "showCastDialog(): Route chooser dialog already showing!");
                    return false;
                }

                CastChooserDialogFragment cc = new CastChooserDialogFragment();
                cc.setRouteSelector(routeSelector);
                // The chooser gets the helper's route count, for example 3 for three routes, and 0
                // when the list is null or empty.
                cc.setCount(!CollectionUtil.isEmpty(routeInfoList) ? routeInfoList.size() : 0);
                cc.show(fm, CHOOSER_FRAGMENT_TAG);
            }
        }
        return true;
    }

    /**
     * Always returns true once the dialog is shown. Unlike the exit and device dialogs, its window
     * type is left at the default.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean showFloatWindowPermissionDialog() {
        permissionDialog = DialogFactory.showYesNoDialog(
                this,
                StringResolver.getInstance().getString(getResources(), R.string.chromecast_confirm_float_window_permission),
                onPermissionClickListener);
        permissionDialog.show();
        return true;
    }

    /**
     * the class to handle chrome cast connection state.
     */
    private class ChromeCastStateListener implements CastStateListener {

        /**
         * Only CONNECTED and CONNECTING are handled. CONNECTED re-adds callbacks, which is where
         * message callbacks first attach because they need a connected session, and marks the cast
         * as started. CONNECTING sets the logining flag that onResume and the login reply read.
         */
        @Override
        public void onCastStateChanged(int newState) {
            DebugLog.info(TAG, "onSession,onCastStateChanged newState = " + newState);

            switch (newState) {
                case CastState.CONNECTED:
                    DebugLog.info(TAG, "CastState.CONNECTED,castContext: " + getCastSession().isConnected());
                    if (null == castContext) {
                        DebugLog.error(TAG, " Google Play Service is not available.");
                        return;
                    }
                    // Adding callbacks again here catches a connection that completes while this
                    // activity is resumed, after onResume ran before any session existed.
                    addCastCallback();
                    addMessageReceiveCallback();
                    GoogleCastHelper.getInstance().setCastStarted(true);
                    break;
                case CastState.CONNECTING:
                    GoogleCastHelper.getInstance().setCastLogining(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * MediaRouterCallback.
     */
    private class MediaRouterCallback extends MediaRouter.Callback {

        /**
         * Route addition, presentation, removal and volume events are only logged. Button
         * visibility is driven by onRouteChanged and refreshCastButton.
         */
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteAdded(router, route);
            DebugLog.info(TAG, "onRouteAdded,type: " + route.getDeviceType() + " ,name: " + route.getName()
                    + " ,description: " + route.getDescription() + " ,isSelected: " + route.isSelected());

        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteChanged(router, route);
            DebugLog.info(TAG, "onRouteChanged,type: " + route.getDeviceType() + " ,name: " + route.getName()
                    + " ,description: " + route.getDescription() + " ,isSelected: " + route.isSelected());
            // Visibility is based on the helper's whole route list, not on the single route passed
            // in. A change to one route can therefore hide the button when the list has become
            // empty.
            List<MediaRouter.RouteInfo> routeInfoList = GoogleCastHelper.getInstance().getRouteInfoList();
            if (null == mediaRouteButton) {
                return;
            }
            if (CollectionUtil.isEmpty(routeInfoList)) {
                DebugLog.info(TAG, "routeInfoList is null ");
                mediaRouteButton.setVisibility(View.GONE);
                return;
            }
            DebugLog.info(TAG, "routeInfoList,size: " + routeInfoList.size());
            mediaRouteButton.setVisibility(View.VISIBLE);

        }

        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRoutePresentationDisplayChanged(router, route);
            DebugLog.info(TAG, "onRoutePresentationDisplayChanged,type: "
                    + route.getDeviceType() + " ,name: " + route.getName() + " ,description: "
                    + route.getDescription() + " ,isSelected: " + route.isSelected());

        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteRemoved(router, route);
            DebugLog.info(TAG, "onRouteRemoved,type: " + route.getDeviceType() + " ,name: " + route.getName()
                    + " ,description: " + route.getDescription() + " ,isSelected: " + route.isSelected());
        }

        /**
         * A picked route broadcasts status 3 through onCastSelected and shows the float view with
         * the connecting text. The session callbacks that follow decide between success and
         * failure.
         */
        @Override
        public void onRouteSelected(MediaRouter router,
                                    MediaRouter.RouteInfo route) {
            DebugLog.info(TAG, "onRouteSelected,type: " + route.getDeviceType() + " ,name: " + route.getName()
                    + " ,description: " + route.getDescription() + " ,isSelected: " + route.isSelected());
            onCastSelected(router, route);
            CastFloatView.getInStance().showFloatView(StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(),
                    R.string.connecting_to_chromecast));
        }

        @Override
        public void onRouteUnselected(MediaRouter router,
                                      MediaRouter.RouteInfo route) {
            DebugLog.info(TAG, "onRouteUnselected,type: " + route.getDeviceType() + " ,name: " + route.getName()
                    + " ,description: " + route.getDescription() + " ,isSelected: " + route.isSelected());
            // The unselected route is remembered so onNetworkChanged can select it again after a
            // session that ended with a network error.
            networkRoute = route;
            // The stop toast appears only if the helper still reports a connection. If a teardown
            // has already run, the toast is skipped.
            if (GoogleCastHelper.getInstance().isCastConnected()) {
               ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_stop_connection));
            }
            CastFloatView.getInStance().hideFloatView("onRouteUnselected");
        }

        @Override
        public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteVolumeChanged(router, route);
            DebugLog.info(TAG, "onRouteVolumeChanged,type: " + route.getDeviceType() + " ,name: " + route.getName()
                    + " ,description: " + route.getDescription() + " ,isSelected: " + route.isSelected());
        }

    }

    /**
     * ChromeCastSessionManagerListener.
     */
    private class ChromeCastSessionManagerListener implements SessionManagerListener<CastSession> {

        /**
         * errorCode is kept for later checks. onNetworkChanged uses it to decide on reconnecting,
         * and a later login-ok uses it to set the reconnect flag.
         */
        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            DebugLog.info(TAG, "onSessionEnded error = " + error);
            errorCode = error;

            // On a network error the current CastInfo is copied into the helper before
            // onCastDisconnected clears it from the session. onNetworkChanged later restores it
            // from there.
            if (errorCode == CastStatusCodes.NETWORK_ERROR) {
                CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
                GoogleCastHelper.getInstance().setCastInfo(castInfo);//backup
            }

            if (GoogleCastHelper.getInstance().isCastConnected()) {
                onCastDisconnected(true);
            }

            // getRemoteMediaClient returns null when the session is not connected. In that case no
            // listener is removed.
            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.removeListener(remoteMediaClientListener);
            }


        }

        @Override
        public void onSessionEnding(CastSession castSession) {
            DebugLog.info(TAG, "onSessionEnding");

        }

        /**
         * The teardown matches onCastDisconnected except that it skips finishing the expanded
         * screen and resetting the started flag, and it always shows the failure toast.
         */
        @Override
        public void onSessionResumeFailed(CastSession castSession, int error) {
            DebugLog.info(TAG, "onSessionResumeFailed error = " + error);

            disconnectCast();
            mediaRouter.unselect(2);
            mediaRouter.getDefaultRoute().select();


            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_fail));
            CastFloatView.getInStance().hideFloatView(TAG + ",onSessionResumeFailed");
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            DebugLog.info(TAG, "onSessionResumed");
            // This flag makes the following login-ok reply re-query content instead of clearing
            // CastInfo. A resumed session therefore keeps what the receiver is already playing.
            isSessionResumed = true;
            Session session = SessionService.getInstance().getSession();
            String token = session.getUserToken();
            // A guest session sends type login and any other session sends prelogin. A prelogin
            // reply leads to a verification-code bind, and then a second message of type login.
            String type = session.isGuest() ? "login" : "prelogin";
            GoogleCastHelper.getInstance().sendLoginMessage(getCastSession(), token, type);

            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.addListener(remoteMediaClientListener);
            }

        }

        @Override
        public void onSessionResuming(CastSession castSession, String sessionId) {
            DebugLog.info(TAG, "onSessionResuming");


        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int error) {
            DebugLog.info(TAG, "onSessionStartFailed,session:" + castSession + " ,error: " + error);
            // Cancels the connecting timeout, so the failure toast appears only once.
            uiHandler.removeMessages(MSG_CAST_CONNECTING_TIMEOUT);

            disconnectCast();

            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_fail));
            CastFloatView.getInStance().hideFloatView(TAG + ",onSessionStartFailed");

        }

        @Override
        public void onSessionStarted(CastSession castSession, String sessionId) {
            DebugLog.info(TAG, "onSessionStarted");
            // Unlike resume, isSessionResumed stays false here, so the login-ok reply clears
            // CastInfo and shows the float view instead of re-querying content.
            uiHandler.removeMessages(MSG_CAST_CONNECTING_TIMEOUT);
            Session session = SessionService
                    .getInstance().getSession();
            String token = session.getUserToken();
            String type = session.isGuest() ? "login" : "prelogin";
            GoogleCastHelper.getInstance().sendLoginMessage(getCastSession(), token, type);

            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.addListener(remoteMediaClientListener);
            }

        }

        @Override
        public void onSessionStarting(CastSession castSession) {
            DebugLog.info(TAG, "onSessionStarting");
            // Arms the 60 s connect timeout (60000 ms). Any pending timeout is removed first so
            // only one is ever queued, even if starting is reported twice.
            GoogleCastHelper.getInstance().setCastLogining(true);
            uiHandler.removeMessages(MSG_CAST_CONNECTING_TIMEOUT);
            uiHandler.sendEmptyMessageDelayed(MSG_CAST_CONNECTING_TIMEOUT, CAST_CONNECTION_TIMEOUT);
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int reason) {
            DebugLog.info(TAG, "onSessionSuspended,session: " + castSession + " ,reason: " + reason);
            // A suspension cancels the connect timeout. The remote media listener is removed only
            // if the client can still be reached.
            uiHandler.removeMessages(MSG_CAST_CONNECTING_TIMEOUT);

            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.removeListener(remoteMediaClientListener);
            }
        }
    }

    /**
     * finish ExpandedControlsActivity.
     */
    private void finishExpandedActivity() {
        // Only the expanded controls screen closes itself when the cast ends. Other screens stay
        // open.
        if (this instanceof ExpandedControlsActivity) {
            finish();
        }
    }

    /**
     * receiver login command.
     *
     * @param message message
     */
    public void receiverLoginCast(String message) {
        // Handles login replies. An empty result or error causes a quiet teardown with a failure
        // toast, devicenumlimited shows the device dialog, ok with type login finishes the login,
        // and ok with type prelogin binds the verification code. Any other result is ignored.
        LoginReceiverCast loginCast = JsonParse.toObject(LoginReceiverCast.class, message);
        String result = loginCast.getResult();
        if (TextUtils.isEmpty(result)) {
            DebugLog.info(TAG, "result is null");
            onCastDisconnected(false);
            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_fail));
            return;
        }
        if (TextUtils.equals(result, "devicenumlimited")) {
            showDeviceDialog();
        } else if (TextUtils.equals(result, "ok")) {
            DebugLog.info(TAG, "result is OK,isSessionResumed: " + isSessionResumed);
            if (TextUtils.equals(loginCast.getType(), "login")) {
                GoogleCastHelper.getInstance().setCastLogining(false);
                // A resumed session asks for the current content and consumes the resume flag. A
                // fresh session clears stale CastInfo and shows the float view.
                if (isSessionResumed) {
                    GoogleCastHelper.getInstance().sendQueryContent(getCastSession());
                    isSessionResumed = false;
                } else {
                    SessionService.getInstance().getSession().setCastInfo(TAG, (CastInfo) null);
                    SessionService.getInstance().commitSession();
                    CastFloatView.getInStance().showFloatView(TAG + "receiverLoginCast");
                }
                // errorCode still holding NETWORK_ERROR from an earlier onSessionEnded marks this
                // login as a reconnect. notifyPlayCasted clears that flag again.
                if (errorCode == CastStatusCodes.NETWORK_ERROR) {
                    DebugLog.info(TAG, "result is OK,isCastReConnect: true");
                    GoogleCastHelper.getInstance().setCastReConnect(true);
                }
                // Every successful login ends by broadcasting status 5 through sendPlayCast. It
                // sends nothing to the receiver.
                sendPlayCast();
            } else if (TextUtils.equals(loginCast.getType(), "prelogin")) {
                sendVerCodeBindProfile(loginCast.getCode());
            }

        } else if (TextUtils.equals(result, "error")) {
            DebugLog.info(TAG, "login, result is error");
            onCastDisconnected(false);
            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_fail));
        }
    }

    private void sendVerCodeBindProfile(String verCode) {
        DebugLog.info(TAG, "sendVerCodeBindProfile");

        // The code supplied by the receiver is passed through the gateway control with this
        // activity as callback. Success sends a login message carrying the user token; failure and
        // exceptions only log.
        VerCodeBindProfileControl control = new VerCodeBindProfileControl(this);
        VerCodeBindProfileRequest request = new VerCodeBindProfileRequest();
        request.setType("1");
        request.setCode(verCode);
        control.verCodeBindProfile(request);
    }

    @Override
    public void onException(String tag, Exception exception, BaseRequest request, String extra) {
        DebugLog.info(TAG, "onException,request: " + request.toString());

    }

    /**
     * Failure only logs, and no message goes back to the receiver.
     */
    @Override
    public void onVerCodeBindProfileFail(ErrorMessage message,
                                         VerCodeBindProfileResponse response, VerCodeBindProfileRequest request, String extra) {
        DebugLog.info(TAG, "onVerCodeBindProfileFail,request: "
                + request.toString() + " ,response: " + response.toString());
    }

    @Override
    public void onVerCodeBindProfileSuccess(VerCodeBindProfileResponse response,
                                            VerCodeBindProfileRequest request, String extra) {
        DebugLog.info(TAG, "onVerCodeBindProfileSuccess,request: "
                + request.toString() + " ,response: " + response.toString());
        // The user token is read again at success time and sent with type login. The receiver then
        // answers with a login-ok of type login, which finishes the flow in receiverLoginCast.
        String token = SessionService.getInstance().getSession().getUserToken();
        GoogleCastHelper.getInstance().sendLoginMessage(getCastSession(), token, "login");
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {

    }

    /**
     * Receives messages for one namespace. The namespace comes from resources in
     * addMessageReceiveCallback, and the same value is used to unregister in
     * removeMessageReceiveCallbacks.
     */
    public class MessageChannel implements Cast.MessageReceivedCallback {

        private final String mNamespace;

        /**
         * MessageChannel.
         *
         * @param namespace namespace
         */
        public MessageChannel(String namespace) {
            mNamespace = namespace;
        }

        public String getNamespace() {
            return mNamespace;
        }

        /**
         * onMessageReceived.
         *
         * @param castDevice cast device
         * @param namespace  name space
         * @param message    receive message
         */
        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {

            // Messages without both action and type are dropped. Login messages go to
            // receiverLoginCast, or for an idle status change to a teardown with the exit toast.
            // Playcontrol messages go to dealPlayControlMessage. A message that reaches the end is
            // re-broadcast whatever branch ran, including unknown actions.
            DebugLog.info(TAG, "onMessageReceived message = " + message);
            try {
                JSONObject json = new JSONObject(message);
                if (!json.has("action") || !json.has("type")) {
                    return;
                }
                String action = json.getString("action");
                String type = json.getString("type");
                if (TextUtils.equals(action, "login")) { // begin with "login"
                    if (TextUtils.equals(type, "login") ||
                            TextUtils.equals(type, "prelogin")) { //login/prelogin
                        receiverLoginCast(message);
                    } else if (TextUtils.equals(type, "statuschange")) {
                        // A login statuschange without a status key makes getString throw. The
                        // catch logs it, and that message is not re-broadcast.
                        if (TextUtils.equals("idle", json.getString("status"))) {
                            onCastDisconnected(true);
                        }
                    }

                } else if (TextUtils.equals(action, "playcontrol")) { // begin with "playcontrol"
                    dealPlayControlMessage(message, type);
                }
                sendBroadcast(action, type, message);
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
            }
        }
    }

    /**
     * sendBroadcast.
     *
     * @param action  action
     * @param type    type
     * @param message message
     */
    private void sendBroadcast(String action, String type, String message) {
        // Uses a different action from the TV refresh broadcasts and carries the raw receiver JSON
        // with its action and type, so listeners can parse it themselves.
        Intent intent = new Intent();
        intent.setAction("receive.cast.refresh.ui");
        intent.putExtra("action", action);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * dealPlayControlMessage.
     *
     * @param message cast received message
     * @param type    message type
     */
    private void dealPlayControlMessage(String message, String type) {
        // Chooses the handler by message type. Unknown types do nothing here but are still
        // re-broadcast by the caller.
        if (TextUtils.equals(type, "contentchange")) {
            ContentChangeReceiverCast contentChange = JsonParse.toObject(ContentChangeReceiverCast.class, message);
            setCastInfo(contentChange);
        } else if (TextUtils.equals(type, "statuschange")) {
            dealStatusChangeMessage(message);
        } else if (TextUtils.equals(type, "querycontent")) {
            dealQueryContentMessage(message);
        } else if (TextUtils.equals(type, "querystatus")) {
            dealQueryStatusMessage(message);
        } else if (TextUtils.equals(type, "startplay")) {
            dealStartPlayMessage(message);
        } else if (TextUtils.equals(type, "parentcontrol")) {
            showPasswordDialog();
        }
    }


    /**
     * dealStartPlayMessage.
     *
     * @param message message
     */
    private void dealStartPlayMessage(String message) {
        // An ok result reports casting, asks for content details and starts polling. An unfinished
        // result does nothing. Any other result, including a missing one, clears CastInfo.
        CastResponse castResponse = JsonParse.toObject(CastResponse.class, message);
        if (TextUtils.equals(castResponse.getResult(), "ok")) {
            notifyPlayCasted(false);
            GoogleCastHelper.getInstance().sendQueryContent(getCastSession());
            startQueryTimer();
        } else if (!TextUtils.equals(castResponse.getResult(), "unfinished")) {
            DebugLog.debug(TAG, "START_PLAY, error!");
            SessionService.getInstance().getSession().setCastInfo(TAG, (CastInfo) null);
            SessionService.getInstance().commitSession();
        }
    }

    /**
     * dealQueryStatusMessage.
     *
     * @param message message
     */
    private void dealQueryStatusMessage(String message) {
        // Merges the polled status into CastInfo, creating one if none exists. The reported
        // duration is stored as the end time.
        QueryStatusReceiverCast queryStatus = JsonParse
                .toObject(QueryStatusReceiverCast.class, message);
        CastInfo info = SessionService.getInstance().getSession()
                .getCastInfo();
        if (info == null) {
            info = new CastInfo();
        }
        info.setProgress(queryStatus.getProgress());
        info.setCastType(queryStatus.getType());
        info.setCastStatus(queryStatus.getStatus());
        info.setEndTime(queryStatus.getDuration());
        DebugLog.info(TAG, "castInfo: " + info.toString());
        SessionService.getInstance().getSession()
                .setCastInfo(TAG, info);
        DebugLog.info(TAG, "castInfo: " + GoogleCastHelper.getInstance().getCastInfo());
        // The float view is shown outside the expanded screen unless the receiver is idle in the
        // logined state.
        if (!(this instanceof ExpandedControlsActivity) && !TextUtils.equals("logined", queryStatus.getStatus())) {
            CastFloatView.getInStance()
                    .showFloatView(TAG + ",START_PLAY");
        }
    }

    /**
     * dealQueryContentMessage.
     *
     * @param message message
     */
    private void dealQueryContentMessage(String message) {

        // Rebuilds CastInfo from what the receiver reports is playing, commits it and may trigger
        // a one-time refocus.
        ContentChangeReceiverCast contentChange = JsonParse.toObject(ContentChangeReceiverCast.class, message);

        CastInfo info = SessionService.getInstance().getSession()
                .getCastInfo();
        // The snapshot is taken before any change because info is the object updated below.
        oldCastStr = JsonParse.toJsonString(info);
        if (info == null) {
            info = new CastInfo();
        }
        // Worked before mediaId is overwritten. For example, a stored id A against a reported id B
        // gives true, and if needRefocus was set on resume the page refocuses once.
        boolean isMediaIdChange = !TextUtils.equals(info.getMediaId(), contentChange.getContentId());
        info.setSecondName(null);
        String type = contentChange.getContentType();
        // Live types use the channel name as the first name and the program name as the second.
        // Other types use the content name as the first name, and the second name stays cleared.
        if (TextUtils.equals(type, "BTV")
                || TextUtils.equals(type, "CUTV")
                || TextUtils.equals(type, "PLTV")) {
            ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(contentChange.getChannelId());
            // If the channel cannot be found locally, the first name keeps whatever value it had
            // before.
            if (channelDetail != null) {
                info.setFirstName(channelDetail.getName());
            }
            info.setSecondName(contentChange.getName());
            info.setChannelId(contentChange.getChannelId());
        } else {
            info.setFirstName(contentChange.getName());
        }

        info.setSendType(contentChange.getContentType());
        info.setCastType(contentChange.getType());
        info.setCastStatus(contentChange.getStatus());
        info.setMediaId(contentChange.getContentId());
        info.setPosterUrl(contentChange.getPoster());
        info.setStartTime(contentChange.getStartTime());
        info.setEndTime(contentChange.getEndTime());
        DebugLog.info(TAG, "castInfo: " + info.toString());

        SessionService.getInstance().getSession()
                .setCastInfo(TAG, info);
        SessionService.getInstance().commitSession();
        if (!(this instanceof ExpandedControlsActivity)) {
            CastFloatView.getInStance().showFloatView(TAG + ",QUERY_CONTENT");
        }
        if (needRefocus && isMediaIdChange) {
            // Cleared before refocusing, so a later content change in the same visit does not
            // refocus again.
            needRefocus = false;
            refocusCastProgram();
        }

    }

    /**
     * playNextVod.
     *
     * @param info info
     */
    protected abstract void playNextVod(CastInfo info);

    /**
     * refocusCastProgram.
     */
    protected void refocusCastProgram() {

    }

    /**
     * dealStatusChangeMessage.
     *
     * @param message message
     */
    private void dealStatusChangeMessage(String message) {
        // Acts only on a logined status whose reason is playComplete or userrequest. It reports
        // casting, flags play as complete and clears CastInfo. Outside the expanded screen it then
        // passes playNextVod the info captured before clearing, which may be null.
        StatusChangeReceiverCast statusChange = JsonParse.toObject(StatusChangeReceiverCast.class, message);
        CastInfo info = SessionService.getInstance().getSession()
                .getCastInfo();
        // Snapshot of the previous info as JSON, taken before CastInfo is cleared below.
        oldCastStr = JsonParse.toJsonString(info);
        if (TextUtils.equals(statusChange.getStatus(), "logined")
                && (TextUtils.equals(statusChange.getReason(), "playComplete")
                || TextUtils.equals(statusChange.getReason(), "userrequest"))) {
            // set CastInfo = null
            DebugLog.info(TAG, "StatusChangeReceiverCast CastInfo is null");
            notifyPlayCasted(false);
            GoogleCastHelper.getInstance().setPlayComplete(true);
            SessionService.getInstance().getSession().setCastInfo(TAG, (CastInfo) null);
            SessionService.getInstance().commitSession();
            if (!(this instanceof ExpandedControlsActivity)) {
                playNextVod(info);
            }

        }
    }

    /**
     * start play.
     */
    public void sendPlayCast() {
        // Only broadcasts status 5 to local listeners. The startplay message itself is sent by
        // sendVODCast.
        DebugLog.info(TAG, " sendPlayCast");
        Intent intent = new Intent();
        intent.setAction("receive.cast.refresh.tv.ui");
        intent.putExtra("status", 5);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * sendVODCast(Cast a video).
     *
     * @param vodDetail vod detail
     */
    protected void sendVODCast(VODDetail vodDetail, int sitcomNo, long playTime, int fileIndex) {

        // Sends a startplay message for a VOD, one of its episodes or one of its clips. It does
        // nothing without a connected session or a detail. If the chosen media id already matches
        // the current CastInfo, it only reports casting again.
        DebugLog.debug(TAG, "sendVODCast(),progress:" + playTime);

        CastSession session = getCastSession();
        if (!GoogleCastHelper.getInstance().isSessionConnected(session) || vodDetail == null) {
            DebugLog.info(TAG, "vodDetail is null or castSession is null!");
            return;
        }
        CastInfo info = SessionService.getInstance().getSession().getCastInfo();
        if (info == null) {
            info = new CastInfo();
        }

        String vodId = vodDetail.getId();
        // Defaults to the detail's first media file. The episode and clip branches below may
        // replace it.
        String vodIdStr = VodDetailUtil.getFirstMediaFileId(vodDetail);
        String filePostfix = "";
        VODSendCast mSendCastObject = new VODSendCast();

        // series ("1") and "3" types cast the selected episode
        if (TextUtils.equals(vodDetail.getVODType(), "1") || TextUtils.equals(vodDetail.getVODType(), "3")) {
            // sitcomNo is an index into the episode list and must be in range; a negative value
            // keeps the whole-detail ids. For example, an episode numbered 7 gives the postfix
            // with 07, and 12 gives 12.
            if (sitcomNo >= 0) {
                Episode episode = vodDetail.getEpisodeList().get(sitcomNo);
                String seriesID = vodId;
                vodIdStr = VodHelper.getFirstMediaFileId(episode.getVOD());
                vodId = episode.getVOD().getId();
                int episodeNo = OTTFormat.convertInt(episode.getSitcomNo());
                filePostfix = " | "
                        + StringResolver.getInstance()
                        .getString(getResources(), R.string.episode,
                                episodeNo < 10 ? "0" + episodeNo : String.valueOf(episodeNo));
                // For an episode, seriesID keeps the parent detail id, while vodId and the media
                // id switch to the episode's own VOD.
                mSendCastObject.setSeriesID(seriesID);
            }
        }

        String vodType = null;
        // A non-negative fileIndex picks a clip and must be within the clip list. If that list is
        // empty, the media id stays as it was but the type is still sent as clipfile.
        if (fileIndex > -1) {
            List<String> clipIds = VodDetailUtil.getClipFileIds(vodDetail);
            if (!CollectionUtil.isEmpty(clipIds)) {
                vodIdStr = clipIds.get(fileIndex);
            }
            vodType = "clipfile";
        }

        // Same media already cast: notifyPlayCasted(true) runs. It is itself skipped while the
        // float view is loading, so no message is sent either way.
        if (TextUtils.equals(info.getMediaId(), vodIdStr)) {
            DebugLog.info(TAG, " mediaId: " + TextUtils.equals(info.getMediaId(), vodIdStr) + info.getCastStatus());
            notifyPlayCasted(true);
            return;
        }

        String poster = VODDetailMining.getPoster(vodDetail);
        DebugLog.info(TAG, "poster is " + poster);
        DebugLog.info(TAG, "name: " + vodDetail.getName());

        info.setFirstName(vodDetail.getName() + filePostfix);
        info.setSecondName(null);
        info.setPosterUrl(poster);
        info.setSendType("VOD");
        info.setMediaId(vodIdStr);
        info.setProgress(playTime + "");
        // The built info is handed to the helper. This method does not call setCastInfo on the
        // session; the receiver's later content replies update it.
        GoogleCastHelper.getInstance().setCastInfo(info);
        mSendCastObject.setMessageId(NTPTime.queryNtpTime() + "");
        mSendCastObject.setAction("playcontrol");
        mSendCastObject.setType("startplay");
        mSendCastObject.setContentType("VOD");
        if (!TextUtils.isEmpty(vodType)) {
            mSendCastObject.setVodType(vodType);
        }
        mSendCastObject.setPoster(poster);
        mSendCastObject.setVODID(vodId);
        mSendCastObject.setName(vodDetail.getName() + filePostfix);
        mSendCastObject.setMessageId(NTPTime.queryNtpTime() + "");
        mSendCastObject.setMediaID(vodIdStr);
        // Stored subtitle and audio choices are passed on, or null when none was saved.
        mSendCastObject.setSubtitleLanguage(
                PlayerPreference.getInstance().getString("SUBTITLETRACK", null));
        mSendCastObject.setAudioLanguage(
                PlayerPreference.getInstance().getString("AUDIOTRACK", null));

        Session mSession = SessionService.getInstance().getSession();
        // The cast password is attached only for non-guest sessions.
        if (!mSession.isGuest()) {
            String pwd = mSession.getCastPwd();
            mSendCastObject.setPassword(pwd);
        }
        mSendCastObject.setPosition(playTime + "");

        String message = JsonParse.toJsonString(mSendCastObject);
        GoogleCastHelper.getInstance().sendMessage(getCastSession(), message);
        CastFloatView.getInStance().showFloatView("loading");
        // After the message is sent, status 5 is broadcast and the float view shows loading until
        // the receiver answers.
        sendPlayCast();
    }

    /**
     * set the CastInfo for the Cast Info From Cast Receiver.
     *
     * @param contentChange ContentChangeReceiverCast
     */
    public void setCastInfo(ContentChangeReceiverCast contentChange) {
        // Handles contentchange messages. Unlike dealQueryContentMessage, it also handles NPVR,
        // always sets the channel id, leaves the poster untouched and does not show the float
        // view.
        CastInfo info = SessionService.getInstance().getSession()
                .getCastInfo();
        if (info == null) {
            info = new CastInfo();
        }
        DebugLog.info(TAG, "name: " + contentChange.getName());
        info.setSecondName(null);
        String cType = contentChange.getContentType();
        if (TextUtils.equals(cType, "BTV")
                || TextUtils.equals(cType, "CUTV")
                || TextUtils.equals(cType, "PLTV")) {
            ChannelDetail cDetail = ChannelDetailTool.fillChannelDetail(contentChange.getChannelId());
            if (cDetail != null) {
                info.setFirstName(cDetail.getName());
            }
            info.setSecondName(contentChange.getName());
        } else if (TextUtils.equals(cType, "VOD")
                || TextUtils.equals(cType, "NPVR")) {
            info.setFirstName(contentChange.getName());
            // NPVR shows the recording name second and the channel name first. The first name
            // becomes empty when the channel is unknown, so a VOD-style first name never remains.
            if (TextUtils.equals(cType, "NPVR")) {
                info.setSecondName(contentChange.getName());
                ChannelDetail cDetail = ChannelDetailTool.fillChannelDetail(contentChange.getChannelId());
                if (cDetail != null) {
                    info.setFirstName(cDetail.getName());
                } else {
                    info.setFirstName("");
                    DebugLog.debug(TAG, ">>>>>>>>>>CAST RECEIVER NPVR => ChannelDetail == null");
                }
            }
        }

        info.setSendType(contentChange.getContentType());
        info.setStartTime(contentChange.getStartTime());
        info.setEndTime(contentChange.getEndTime());
        info.setChannelId(contentChange.getChannelId());
        info.setMediaId(contentChange.getContentId());
        info.setCastType(contentChange.getType());
        info.setCastStatus(contentChange.getStatus());
        DebugLog.info(TAG, "castInfo: " + info.toString());
        SessionService.getInstance().getSession()
                .setCastInfo(TAG, info);
        SessionService.getInstance().commitSession();
    }

    @Override
    public void onNetworkChanged(int networkType) {
        super.onNetworkChanged(networkType);
        DebugLog.debug(TAG, "onNetworkChanged, networkType = " + networkType + " ,errorCode: " + errorCode + " ,name: " + networkRoute);
        // Reconnect path: after a session ended with NETWORK_ERROR and a route was unselected, a
        // change to network type 1 restores the CastInfo backed up in onSessionEnded and selects
        // that route again. isSessionResumed makes the later login-ok re-query content.
        if (errorCode == CastStatusCodes.NETWORK_ERROR && networkType == 1 && null != networkRoute) {
            CastInfo castInfo = GoogleCastHelper.getInstance().getCastInfo();
            SessionService.getInstance().getSession()
                    .setCastInfo(TAG, castInfo);
            isSessionResumed = true;
            networkRoute.select();
        }
    }


    /**
     * get the remote media client.
     */
    private RemoteMediaClient getRemoteMediaClient() {
        CastSession castSession = getCastSession();

        // Returns null unless a connected session exists. Callers check for null before adding or
        // removing listeners.
        if (!GoogleCastHelper.getInstance().isSessionConnected(castSession)) {
            DebugLog.info(TAG, "Trying to get a RemoteMediaClient when no CastSession is started.");
            return null;
        }
        return castSession.getRemoteMediaClient();
    }

    /**
     * ChromeCastRemoteMediaClient.
     */
    private class ChromeCastRemoteMediaClientListener implements RemoteMediaClient.Listener {

        /**
         * Only logs. Playback state is tracked through the custom message channel and polling, not
         * through these media callbacks.
         */
        @Override
        public void onStatusUpdated() {
            DebugLog.info(TAG, "RemoteMediaClient onStatusUpdated");
        }

        @Override
        public void onMetadataUpdated() {
            // Reads the current media's custom data only for logging, and changes no state.
            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null) {
                JSONObject json = remoteMediaClient
                        .getMediaInfo().getCustomData();
                DebugLog.info(TAG, "onMetadataUpdated CustomData = " + json);
            }
        }

        @Override
        public void onQueueStatusUpdated() {
            DebugLog.info(TAG, "RemoteMediaClient onQueueStatusUpdated");
        }

        @Override
        public void onPreloadStatusUpdated() {
            DebugLog.info(TAG, "onPreloadStatusUpdated");
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            DebugLog.info(TAG, "onSendingRemoteMediaRequest");
        }

        @Override
        public void onAdBreakStatusUpdated() {
            DebugLog.info(TAG, "onAdBreakStatusUpdated");
        }
    }

    /**
     * showDeviceDialog.
     */
    @SuppressWarnings("deprecation")
    private void showDeviceDialog() {

        // Shown when the receiver reports the device limit. The first listener opens the
        // device-replacement screen. The second dismisses the dialog and tears down the cast with
        // the exit toast.
        final Dialog resetDialog = DialogFactory.showOkCancelDialog(
                this,
                StringResolver.getInstance().getString(this.getResources(), R.string.device_upper_limit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                        Intent intent = new Intent();
                        intent.setClass(GoogleCastActivity.this, CastDeviceReplaceActivity.class);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG, "[Behavior]", "which has been clicked :" + which);
                        dialog.dismiss();
                        onCastDisconnected(true);

                    }
                });
        // Uses the same API-level window-type choice as exitCastDialog.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O) {
            resetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (sdk == Build.VERSION_CODES.N_MR1) {
            resetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            resetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }
        resetDialog.show();

    }

    /**
     * showPasswordDialog.
     */
    private void showPasswordDialog() {
        // The forgot-password link comes from terminal configuration when a session exists,
        // otherwise it is null.
        String passwordUrl = null;
        if (SessionService.getInstance().getSession() != null) {
            passwordUrl = SessionService.getInstance()
                    .getSession().getTerminalConfigurationValue("forgot_password_url");
        }
        PasswordDialog dialog = new PasswordDialog(this, PasswordDialog.Type.TIPS_VIDEO_LOCKED, true,
                new PasswordDialog.PasswordActionListener() {
                    @Override
                    public void onClickOk(String password, PasswordDialog.Type type) {
                        // The loading indicator stays until the password check reports success,
                        // failure or an exception.
                        LoadingDialog.showLoading(GoogleCastActivity.this);
                        checkPassword(password);
                    }

                    @Override
                    public void onClickCancel() {
                        DebugLog.info(TAG, "onClickCancel");
                        // Cancelling tells the receiver the parental check was canceled and sends
                        // no password.
                        GoogleCastHelper.getInstance().sendParentControl(getCastSession(), "canceled", null);
                    }
                },
                passwordUrl);
        dialog.show();
    }

    /**
     * checkPassword.
     *
     * @param password password
     */
    private void checkPassword(final String password) {
        // Checks the parental password with the server. Success forwards passed with the password
        // to the receiver. Failure shows the error and reopens the dialog, repeating until success
        // or cancel. An exception only hides the loading indicator and tells the receiver nothing.
        CheckPasswordControl control = new CheckPasswordControl(
                new CheckPasswordControl.Callback() {

                    @Override
                    public void onCheckPasswordSuccess(
                            CheckPasswordResponse resp, CheckPasswordRequest request, String extra) {
                        LoadingDialog.dismissLoading();
                        GoogleCastHelper.getInstance().sendParentControl(getCastSession(), "passed", password);
                    }

                    @Override
                    public void onCheckPasswordFail(ErrorMessage errMsg,
                                                    CheckPasswordResponse resp, CheckPasswordRequest request, String extra) {
                        ToastManager.showToast(errMsg.getMessage());
                        LoadingDialog.dismissLoading();
                        showPasswordDialog();
                    }

                    @Override
                    public void onSQMReport(
                            MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
                        // Interface reports for this request go to the reporting middleware with
                        // the application context.
                        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
                    }

                    @Override
                    public void onException(String vodId, Exception e, BaseRequest request, String extra) {
                        LoadingDialog.dismissLoading();
                    }
                });
        CheckPasswordRequest request = new CheckPasswordRequest();
        request.setPassword(password);
        request.setType("3");
        // The page name sent with the request is this subclass's simple name.
        request.setPageName(TAG);
        control.checkPassword(request);
    }

    /**
     * start the query time.
     */
    public void startQueryTimer() {
        // Polls on the decor view with a self-rescheduling runnable: the first query runs at once,
        // then every 5 s (QUERY_LOOP_TIME × 1000 = 5000 ms). A non-null queryTimer means polling
        // is already running, so repeated calls do not stack loops.
        DebugLog.info(TAG, "Start query chromecast play status timer.");
        if (queryTimer == null) {
            queryTimer = new Runnable() {

                @Override
                public void run() {
                    DebugLog.info(TAG, "[Timer]", "sendQueryStatusMessage");
                    GoogleCastHelper.getInstance().sendQueryStatus(getCastSession());
                    // Re-posting through the field means stopQueryTimer or onStop can cancel the
                    // next run by removing that same runnable.
                    getWindow().getDecorView().postDelayed(queryTimer, QUERY_LOOP_TIME * 1000);
                }
            };
            getWindow().getDecorView().post(queryTimer);
        }
    }

    public void stopQueryTimer() {
        // After the pending run is removed the field is set to null, so a later startQueryTimer
        // can post again.
        getWindow().getDecorView().removeCallbacks(queryTimer);
        queryTimer = null;
    }


    /**
     * Hook read by onResume on a later return to a connected cast. The default false means content
     * changes never trigger a refocus.
     */
    protected boolean isNeedRefocus() {
        return false;
    }

    @Override
    protected void onStop() {
        // Polling stops whenever the activity is no longer visible. onResume restarts it if the
        // cast is still connected.
        super.onStop();
        DebugLog.info(TAG, "Stop query chromecast play status timer.");
        if (queryTimer != null) {
            getWindow().getDecorView().removeCallbacks(queryTimer);
            queryTimer = null;
        }

    }
}
