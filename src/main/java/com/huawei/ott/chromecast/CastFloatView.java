/*
 * Manages one floating overlay window that shows the content being cast, a play/pause control and
 * a progress bar, and lets the user drag it around the screen. showFloatView checks Cast
 * availability, the overlay permission and whether the expanded controls screen is open, then
 * reuses the view or creates it through createFloatView, which adds it to the WindowManager and
 * registers a local broadcast receiver. Cast refresh broadcasts pass through MyReceiver into
 * dealCastReceive, which updates the shared status string and the session's CastInfo, then redraws
 * through setFloatViewData and setPlayOrPauseImage. Taps either send pause or resume through
 * GoogleCastHelper or open ExpandedControlsActivity. removeFloatView detaches the window and
 * unregisters the receiver.
 */
package com.huawei.ott.chromecast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.PermissionUtil;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.bean.FloatViewParam;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.google.ContentChangeReceiverCast;
import com.huawei.ott.model.google.PlayReceiverCast;
import com.huawei.ott.model.google.StatusChangeReceiverCast;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.base.main.PadMainActivity;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.dlna.util.ActivityUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * Floating overlay view that shows the current Chromecast content and play controls.
 */
public class CastFloatView implements PermissionUtil.PermissionCallback{

    /**
     * Compared against Build.VERSION.SDK_INT in updatePositionToBottom and resumePosition. Above
     * this level View.isAttachedToWindow is used; at or below it, a non-null parent counts as
     * attached.
     */
    private static final int TYPE_TOAST_SDK_VERSION = 18;

    private static final String TAG = "CastFloatView";

    /**
     * Created on the first call to getInStance. The one instance holds all the view, window and
     * touch state below, so every caller shares the same overlay.
     */
    private static CastFloatView castFloatView;

    /**
     * Root of the inflated overlay. It is null until createFloatView runs and null again after
     * removeFloatView, so most methods check it before touching the window.
     */
    private View floatView;

    private TextViewExt firstNameView;

    private TextViewExt secondNameView;

    /**
     * Only read in the touch listener, where its status bar height offsets the touch start Y. It
     * must be set through setParam before the user first touches the overlay.
     */
    private FloatViewParam param;

    /**
     * Created once in createFloatView. Because gravity is LEFT|TOP, x and y are the overlay's
     * offset from the top-left corner, and every position change edits them and then calls
     * updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;

    private WindowManager wm;

    /**
     * Read from the platform's status_bar_height dimen in createFloatView. It stays 0 if that
     * resource is not found.
     */
    private int statusBarHeight;

    /**
     * Set through setTabBarHeight and subtracted from the initial Y in createFloatView. When it is
     * positive, ACTION_UP snaps the view back through resumePosition.
     */
    private int tabBarHeight;

    /**
     * Offset that updatePositionToBottom and resumePosition use to tell the raised position, which
     * is bottom Y minus this value, from the bottom position.
     */
    private int actrualTabbarHeight;

    /**
     * Pointer offset inside the view at ACTION_DOWN. The matching Y includes the status bar
     * height, so raw screen coordinates minus these give the window position.
     */
    private float touchStartX;

    private float touchStartY;

    /**
     * Window position implied at ACTION_DOWN. ACTION_MOVE measures the drag distance from this
     * point to decide whether the gesture is a drag.
     */
    private float currentX;

    private float currentY;

    private RelativeLayoutExt playControlLayout;

    private ImageViewExt playControlView;

    private ProgressBar progressBar;

    private RelativeLayoutExt loadingLayout;

    private ImageViewExt arrowView;

    /**
     * Last CastInfo read from the session. setPlayOrPauseImage uses its send type and channel id
     * to pick the icon.
     */
    private CastInfo castInfo;

    /**
     * Non-null exactly while the receiver is registered with LocalBroadcastManager, which keeps
     * registerReceiver from registering twice.
     */
    private MyReceiver myReceiver;

    /**
     * Playback state shared by the broadcast handlers, the click handler and the icon logic. Only
     * "playing" and "pausing" are acted on; any other value leaves the icon unchanged and sends no
     * command.
     */
    private String status = "playing";

    private int initWMParamY = 0;

    /**
     * Drag threshold in pixels. The default of 10 is replaced by the system's scaled touch slop
     * when the view is created.
     */
    private int minMoveDistance = 10;

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * Returns the shared CastFloatView instance.
     */
    public static CastFloatView getInStance() {
        // Created on the first call; later calls return the same instance along with its view
        // state.
        if (null == castFloatView) {
            castFloatView = new CastFloatView();
        }
        return castFloatView;
    }

    public void setParam(FloatViewParam param) {
        this.param = param;
    }

    public FloatViewParam getParam() {
        return param;
    }

    /**
     * Shows the CastFloatView, creating it first if needed.
     */
    public void showFloatView(String tag) {
        // Each guard returns before any view is created or changed, so a failed check leaves an
        // existing overlay exactly as it was.
        if (!GoogleCastAvailability.isAvailable(OTTApplication.getInstance().getApplicationContext())) {
            DebugLog.debug(TAG," Google Play Service is not available");
            return;
        }
        // From Android M onward, drawing over other apps needs the overlay permission; without it
        // the window cannot be added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(OTTApplication.getInstance().getApplicationContext())) {
                DebugLog.debug(TAG,"NO SYSTEM_ALERT_WINDOW");
                return;
            }
        }
        // This flag is set when a tap here opens the expanded controls screen. While it is set,
        // the overlay is not shown or changed.
        if(CastParams.getInstance().isCastExpanded) {
            DebugLog.debug(TAG,"ExpandedControlsActivity is top activity, shouldn't show CastFloatView");
            return;
        }
        // A view that was only hidden is reused. A view that was removed, or never created, is
        // inflated and added anew.
        if (null != floatView) {
            floatView.setVisibility(View.VISIBLE);
            DebugLog.debug(TAG,"view visible,tag:" + tag);
        } else {
            DebugLog.debug(TAG,"createFloatView,tag:" + tag);
            createFloatView();
        }
        // Defaults are restored before the tag branches, so each call starts with the title
        // centred, loading hidden and controls visible; the branches then hide what they don't
        // need.
        addFirstNameRule(RelativeLayout.CENTER_VERTICAL);
        loadingLayout.setVisibility(View.GONE);
        firstNameView.setVisibility(View.VISIBLE);
        playControlLayout.setVisibility(View.VISIBLE);
        // The tag selects one of three layouts. "loading" shows only the loading layout. The
        // connecting string shows just that text as the title. Any other tag reads the session
        // CastInfo and fills in the full content.
        if (TextUtils.equals(tag, "loading")) {
            progressBar.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            playControlLayout.setVisibility(View.GONE);
            secondNameView.setVisibility(View.GONE);
            firstNameView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(tag, StringResolver.getInstance()
            .getString(OTTSDK.getApplicationContext().getResources(), R.string.connecting_to_chromecast))) {
            progressBar.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            playControlLayout.setVisibility(View.GONE);
            secondNameView.setVisibility(View.GONE);
            firstNameView.setText(
                StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.connecting_to_chromecast));
        } else {
            arrowView.setVisibility(View.VISIBLE);
            playControlLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Refreshes the cached castInfo from the session, so setPlayOrPauseImage uses the same
            // data that is displayed.
            castInfo = SessionService.getInstance().getSession().getCastInfo();
            setFloatViewData(castInfo);
        }
    }

    /**
     * Adds a rule to the title's existing RelativeLayout params. Rules are only ever added here,
     * so once ALIGN_PARENT_TOP has been added it stays alongside CENTER_VERTICAL on later calls.
     */
    private void addFirstNameRule(int rule) {
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) firstNameView.getLayoutParams();
        layoutParams.addRule(rule);
    }

    /**
     * Fills the CastFloatView with the given cast info.
     */
    private void setFloatViewData(CastInfo castInfo) {
        // A null CastInfo skips every branch below and falls through to the no-content state at
        // the end.
        if (null != castInfo) {
            DebugLog.info(TAG, "FirstName: " + castInfo.getFirstName() + " ,SecondName: " + castInfo.getSecondName());
            if (null != secondNameView) {
                // An empty second name hides that line. Otherwise the title is aligned to the
                // parent top so that both lines fit.
                if (TextUtils.isEmpty(castInfo.getSecondName())) {
                    secondNameView.setVisibility(View.GONE);
                } else {
                    secondNameView.setVisibility(View.VISIBLE);
                    addFirstNameRule(RelativeLayout.ALIGN_PARENT_TOP);
                    secondNameView.setText(castInfo.getSecondName());
                }
            }
            // Send type "BTV" gets a full bar at 100 instead of a computed position. Every other
            // type computes a percentage from progress and end time.
            if (TextUtils.equals(castInfo.getSendType(), "BTV")) {
                progressBar.setProgress(100);
                playControlLayout.setVisibility(View.VISIBLE);
                status = castInfo.getCastStatus();
                if (TextUtils.isEmpty(status)) {
                    status = "playing";
                }
                setPlayOrPauseImage();
            } else {// other situation
                playControlLayout.setVisibility(View.VISIBLE);
                status = castInfo.getCastStatus();
                if (TextUtils.isEmpty(status)) {
                    status = "playing";
                }
                setPlayOrPauseImage();
                progressBar.setVisibility(View.VISIBLE);
                // Both strings are converted with OTTFormat.convertSimpleLong before the
                // percentage is taken. For example, progress 30 and end time 120 give 30*100/120 =
                // 25.
                long time = OTTFormat.convertSimpleLong(castInfo.getProgress());
                long duration = OTTFormat.convertSimpleLong(castInfo.getEndTime());
                DebugLog.debug("WODE_TAG,", ">>>>>>>>>>>>>>>>当前CastFloatView,time:" + time + ",duration:" + duration);
                // A zero or negative duration shows 0 instead of dividing by it.
                if (duration > 0) {
                    long percent = time * 100 / duration;
                    DebugLog.info(TAG, "time: " + time + " ,duration: " + percent);
                    progressBar.setProgress((int) percent);
                } else {
                    progressBar.setProgress(0);
                }
            }
            // An empty first name overrides the branches above: the title becomes the no-content
            // text, and the progress bar and controls are hidden.
            if (TextUtils.isEmpty(castInfo.getFirstName())) {
                firstNameView.setText(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(), R.string.no_content));
                if (null != secondNameView) {
                    secondNameView.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                playControlLayout.setVisibility(View.GONE);
            } else {
                firstNameView.setText(castInfo.getFirstName());
            }
            // For "NPVR", both name lines are made visible and set to the raw names, even when the
            // second name is empty. This replaces the visibility and text chosen above.
            if (TextUtils.equals(castInfo.getSendType(), "NPVR")) {//npvr
                if (null != firstNameView) {
                    firstNameView.setVisibility(View.VISIBLE);
                    firstNameView.setText(castInfo.getFirstName());
                }
                if (null != secondNameView) {
                    secondNameView.setVisibility(View.VISIBLE);
                    secondNameView.setText(castInfo.getSecondName());
                }
            }
        } else {
            firstNameView.setText(StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(), R.string.no_content));
            if (null != secondNameView) {
                secondNameView.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
            playControlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the play control and the whole overlay. A tap on the control sends pause or
     * resume; any other tap opens the expanded controls screen, but only if a Cast session is
     * connected.
     */
    private class CastClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (ActivityUtils.isRapidClick()) {
                return;
            }
            if (v.getId() == R.id.play_control_layout) {
                DebugLog.info(TAG, "click pause");
                handlePlayControllerView();
            } else {
                CastSession castSession = getCastSession();
                if (!GoogleCastHelper.getInstance().isSessionConnected(castSession)) {
                    DebugLog.info(TAG, "castSession is not connected");
                    return;
                }
                // The screen is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added.
                final Intent intent =
                    new Intent(OTTSDK.getApplicationContext(), ExpandedControlsActivity.class);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ExpandedControlsActivity.class.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Set before starting the screen, so that showFloatView declines to reappear while
                // it is in front.
                CastParams.getInstance().isCastExpanded = true;
                OTTSDK.getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * Returns null when the shared CastContext is null. Otherwise it returns the session manager's
     * current session, which is null when no session is active.
     */
    protected CastSession getCastSession() {
        final CastContext castContext = CastContext.getSharedInstance(OTTApplication.getInstance().getApplicationContext());
        if (castContext == null) {
            DebugLog.info(TAG, "castContext is null");
            return null;
        }
        return castContext.getSessionManager().getCurrentCastSession();
    }

    /**
     * Toggles from the cached status rather than querying the receiver: "playing" sends "pause"
     * and "pausing" sends "resume". The status itself changes only when the result broadcast
     * reaches setPlayOrPause.
     */
    private void handlePlayControllerView() {
        if (null != SessionService.getInstance().getSession().getCastInfo()) {
            DebugLog.info(TAG, "status: " + status);
            String command = "";
            if (TextUtils.equals(status, "playing")) {
                command = "pause";
            } else if (TextUtils.equals(status, "pausing")) {
                command = "resume";
            }
            if (!TextUtils.isEmpty(command)) {
                GoogleCastHelper.getInstance().sendPlayControl(getCastSession(), command, "");
            }
        }
    }

    /**
     * 浮动toast的控制器
     */
    private View.OnTouchListener onFloatViewTouchListener = new View.OnTouchListener() {

        // Drags the overlay by moving wmParams with the raw pointer. The window only moves once
        // the pointer has travelled more than minMoveDistance from the start in either axis.
        // Returning true on ACTION_UP after a drag consumes the event, so the tap is not also
        // delivered as a click.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float evRawX = event.getRawX();
            float evRawY = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isViewMove = false;
                    touchStartX = event.getX();
                    // The status bar height is folded into the start offset, so raw screen Y minus
                    // this offset yields the window's y.
                    touchStartY = event.getY() + param.getStatusBarHeight();
                    currentX = evRawX - touchStartX;
                    currentY = evRawY - touchStartY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // wmParams is updated on every move but only applied once the threshold is
                    // passed. For example, with a slop of 10, a 6 px jitter leaves the window
                    // where it is.
                    wmParams.x = (int) (evRawX - touchStartX);
                    wmParams.y = (int) (evRawY - touchStartY);
                    // The gaps measure how far the new window position is from the position
                    // recorded at ACTION_DOWN.
                    float xGap = Math.abs(evRawX - touchStartX - currentX);
                    float yGap = Math.abs(evRawY - touchStartY - currentY);

                    if (minMoveDistance < xGap || minMoveDistance < yGap) {
                        isViewMove = true;
                        if (floatView != null) {
                            try {
                                wm.updateViewLayout(floatView, wmParams);
                            } catch (IllegalStateException e) {
                                DebugLog.error(TAG, "View must not be null!");
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // When a tab bar height is set, lifting the finger calls resumePosition. That
                    // lifts the view to the raised position if it ended at or below it.
                    if(tabBarHeight > 0) {
                        resumePosition();
                    }
                    if (isViewMove) {
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Sets the play control image according to the current status.
     */
    private void setPlayOrPauseImage() {

        // "playing" shows a pause icon, except for a BTV cast on a channel without usable time
        // shift, which shows a stop icon. "pausing" shows the play icon.
        if (TextUtils.equals("playing", status)) {// play status
            // When the cached CastInfo has no send type, the icon is left as it was.
            if (null != castInfo) {
                if (null != castInfo.getSendType()) {
                    boolean isTshiftSupported = false;
                    // Time shift counts as supported only if the channel supports TSTV and its
                    // time-shift length is above zero.
                    ChannelDetail channel = ChannelDetailTool.fillChannelDetail(castInfo.getChannelId());
                    if (PlaybackUtils.isTstvSupported(channel) && PlaybackUtils.getTimeshiftLength(channel) > 0) {
                        isTshiftSupported = true;
                    }
                    if (TextUtils.equals(castInfo.getSendType(), "BTV") && !isTshiftSupported) {
                        playControlView.setImageDrawable(ViewBackgrounds.getInstance()
                                .getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.stop_icon));
                    } else {
                        playControlView.setImageDrawable(ViewBackgrounds.getInstance()
                                .getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_pause_solid_white));
                    }
                }
            } else {
                playControlView.setImageDrawable(ViewBackgrounds.getInstance()
                        .getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_pause_solid_white));
            }
        } else if (TextUtils.equals("pausing", status)) {
            playControlView.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.ic_wl_play_solid));
        }
    }

    /**
     * check whether current event is moving or not
     */
    private boolean isViewMove;

    /**
     * Inflates the float view and adds it to the window.
     */
    private void createFloatView() {
        DebugLog.debug(TAG, "createFloatView");
        // Scaled touch slop is the platform's distance before a touch counts as a scroll, so drag
        // detection matches the feel of other views.
        minMoveDistance = ViewConfiguration.get(OTTSDK.getApplicationContext()).getScaledTouchSlop();
        // Inflated with a null parent because the window manager, not a view hierarchy, hosts the
        // view.
        floatView = LayoutInflater.from(OTTSDK.getApplicationContext()).inflate(R.layout.cast_float_view, null);

        loadingLayout = (RelativeLayoutExt) floatView.findViewById(R.id.layout_anim_loading);
        arrowView = (ImageViewExt) floatView.findViewById(R.id.show_cast_detail);
        progressBar = (ProgressBar) floatView.findViewById(R.id.progressbar);
        firstNameView = (TextViewExt) floatView.findViewById(R.id.first_name);
        secondNameView = (TextViewExt) floatView.findViewById(R.id.second_name);
        playControlLayout =
            (RelativeLayoutExt) floatView.findViewById(R.id.play_control_layout);
        playControlView = (ImageViewExt) floatView.findViewById(R.id.play_control_view);

        wm = (WindowManager) OTTSDK.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        wmParams = new WindowManager.LayoutParams();
        // The window type depends on the API level: application overlay from O onward, phone type
        // on N_MR1, and toast type below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL keep key input, and touches outside the overlay, going
        // to the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // LEFT|TOP gravity makes x and y absolute offsets from the top-left corner, which the drag
        // and position code rely on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dlna_float_margin_left);
        wmParams.height = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.cast_min_height);
        wmParams.format = PixelFormat.RGBA_8888;
        int resourceId = floatView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = floatView.getResources().getDimensionPixelSize(resourceId);
        }
        // floatView is already assigned at this point, so getWMParamY takes its orientation-aware
        // branches. When neither main activity is on top, the status bar height is added, which
        // places the view lower by that amount.
        if (!ApplicationUtil.isTopActivity(PadMainActivity.class.getName()) && !ApplicationUtil
            .isTopActivity(PhoneMainActivity.class.getName())) {
            wmParams.y = getWMParamY() - tabBarHeight + statusBarHeight;
        } else {
            wmParams.y = getWMParamY() - tabBarHeight;
        }
        // Adding the view needs the overlay permission that showFloatView checks on M and above.
        wm.addView(floatView, wmParams);
        // One listener class serves both the control and the whole view; onClick tells them apart
        // by view id.
        playControlLayout.setOnClickListener(new CastClickListener());
        floatView.setOnTouchListener(onFloatViewTouchListener);
        floatView.setOnClickListener(new CastClickListener());
        // Receiver registration is tied to view creation and is undone in removeFloatView.
        registerReceiver();
    }

    /**
     * Computes the Y that puts the overlay's bottom at the screen bottom: screen height minus
     * window height minus status bar height. On a pad that is not in portrait, the shorter display
     * side is used as the height; otherwise the longer side is used. For example, a 1080x1920
     * phone with a 200 px window and a 60 px status bar gives 1920-200-60 = 1660.
     */
    private int getWMParamY() {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int py = 0;
        // Without a view there is no configuration to consult, so the raw display height is used.
        if (floatView == null) {
            py = dm.heightPixels - wmParams.height - statusBarHeight;
        } else if (DeviceInfo.isPad() && (floatView.getContext().getApplicationContext().getResources()
            .getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)) {
            py = Math.min(dm.heightPixels, dm.widthPixels) - wmParams.height - statusBarHeight;
        } else {
            py = Math.max(dm.heightPixels, dm.widthPixels) - wmParams.height - statusBarHeight;
        }
        return py;
    }

    /**
     * Both callbacks are required by PermissionUtil.PermissionCallback and do nothing here.
     */
    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionGranted(String packageName) {

    }

    /**
     * Handles only the cast UI refresh action, which is the single action registered in
     * registerReceiver.
     */
    protected class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[Notification]", "intent action = " + action);
            switch (action) {
                case "receive.cast.refresh.ui":
                    dealCastReceive(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The "type" extra decides how the JSON in "message" is parsed. Pause and resume results go to
     * setPlayOrPause. statuschange and startplay update the status and write it back to the
     * session CastInfo. querycontent and contentchange refresh the whole view from the session.
     */
    private void dealCastReceive(Intent intent) {
        String type = IntentMining.getStringExtra(intent, "type");
        String message = IntentMining.getStringExtra(intent, "message");
        DebugLog.info(TAG, "message: " + message);
        if (TextUtils.equals(type, "pause") || TextUtils.equals(type, "resume")) {
            PlayReceiverCast playReceiver = JsonParse.toObject(PlayReceiverCast.class, message);
            setPlayOrPause(playReceiver, type);
        } else if (TextUtils.equals(type, "statuschange")) {
            StatusChangeReceiverCast statusChangeReceiver =
                JsonParse.toObject(StatusChangeReceiverCast.class, message);
            // The new status is copied into the session CastInfo, handed to GoogleCastHelper and
            // committed, so later reads of the session match the icon.
            status = statusChangeReceiver.getStatus();
            CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
            if (castInfo != null) {
                castInfo.setCastStatus(status);
                GoogleCastHelper.getInstance().setCastInfo(castInfo);
                SessionService.getInstance().getSession().setCastInfo(TAG, castInfo);
                SessionService.getInstance().commitSession();
            }
            setPlayOrPauseImage();
        } else if (TextUtils.equals(type, "startplay")) {
            // A start-play message always means playing, whatever the message body contains.
            status = "playing";
            CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
            if (castInfo != null) {
                castInfo.setCastStatus(status);
                GoogleCastHelper.getInstance().setCastInfo(castInfo);
                SessionService.getInstance().getSession().setCastInfo(TAG, castInfo);
                SessionService.getInstance().commitSession();
            }
            setPlayOrPauseImage();
        } else if (TextUtils.equals(type, "querycontent") || TextUtils
            .equals(type, "contentchange")) {
            ContentChangeReceiverCast contentChangeReceiver =
                JsonParse.toObject(ContentChangeReceiverCast.class, message);
            // The status is taken from the message first. setFloatViewData then replaces it with
            // the session CastInfo's status, or "playing" if that is empty, whenever a CastInfo is
            // present.
            status = contentChangeReceiver.getStatus();
            castInfo = SessionService.getInstance().getSession().getCastInfo();
            setFloatViewData(castInfo);
            setPlayOrPauseImage();
        }
    }

    /**
     * Handles the result of a play control command.
     */
    public void setPlayOrPause(PlayReceiverCast playReceiver, String type) {
        // A result of "ok" moves the status to the state the command asked for. Any other result
        // leaves it unchanged and shows a failure toast, unless the expanded controls screen is on
        // top.
        if (playReceiver.getResult().equals("ok")) {
            if (TextUtils.equals(type, "pause")) {
                status = "pausing";
            } else if (TextUtils.equals(type, "resume")) {
                status = "playing";
            }
            CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
            if (castInfo != null) {
                castInfo.setCastStatus(status);
                GoogleCastHelper.getInstance().setCastInfo(castInfo);
                SessionService.getInstance().getSession().setCastInfo(TAG, castInfo);
                SessionService.getInstance().commitSession();
            }
            setPlayOrPauseImage();
        } else {
            if( !ApplicationUtil.isTopActivity(ExpandedControlsActivity.class.getName()))
                ToastManager.showToast(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_fail));
        }
    }

    /**
     * Registers the local BroadcastReceiver for cast UI refreshes.
     */
    protected void registerReceiver() {
        // The null check makes repeat calls do nothing, so a recreated view cannot register a
        // second receiver.
        if (null == myReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("receive.cast.refresh.ui");
            myReceiver = new MyReceiver();
            DebugLog.info(TAG, "[Notification]", "registerReceiver");
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).registerReceiver(myReceiver, filter);
        }
    }

    /**
     * Unregisters the local BroadcastReceiver.
     */
    protected void unregisterReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        // Clearing the field lets a later registerReceiver call register again.
        if (null != myReceiver) {
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * Hiding only changes visibility; the window and receiver stay in place, so showFloatView can
     * reveal the view again. Nothing happens while CategoryDetailActivity is the top activity.
     */
    public void hideFloatView(String tag) {
        DebugLog.debug(TAG,"float hide,tag: " + tag);
        if (floatView != null) {
            if (ApplicationUtil.isTopActivity("com.huawei.ott.module.vod.activity.CategoryDetailActivity")) {
                DebugLog.debug(TAG,"准备hideFloatView,但是:当前topActivity是CategoryDetailActivity,不隐藏。");
                return;
            }
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideFloatView, this detaches the window and drops the view, so the next showFloatView
     * inflates a fresh one.
     */
    public void removeFloatView(String tag) {
        DebugLog.debug(TAG, "removeFloatView.tag: " + tag);
        if (floatView != null) {
            wm.removeView(floatView);
            floatView = null;
            unregisterReceiver();
        }
    }

    /**
     * Returns whether the CastFloatView is visible.
     */
    public boolean isShowing() {
        return floatView != null && floatView.getVisibility() == View.VISIBLE;
    }

    public void setTabBarHeight(int tabBarHeight) {
        DebugLog.info(TAG, "tabBarHeight: " + tabBarHeight);
        this.tabBarHeight = tabBarHeight;
    }

    /**
     * True while the loading layout chosen by showFloatView's "loading" tag is on screen.
     */
    public boolean isLoading() {
        return loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Only affects later calls to updatePositionToBottom and resumePosition; setting it does not
     * move the view by itself.
     */
    public void setActrualTabbarHeight(int height) {
        actrualTabbarHeight = height;
    }

    /**
     * Moves the overlay from the raised position down to the bottom Y, but only when it sits
     * exactly at the raised position and is attached. For example, with bottom Y 1660 and a 150 px
     * tab bar, y moves from 1510 to 1660, while a view dragged elsewhere stays put.
     */
    public void updatePositionToBottom() {
        if (wmParams != null && floatView != null) {
            if (wmParams.y == getWMParamY() - actrualTabbarHeight) {
                boolean isAttachWindow = false;
                // isAttachedToWindow exists only from API 19, so older devices fall back to
                // checking for a parent.
                if (Build.VERSION.SDK_INT > TYPE_TOAST_SDK_VERSION) {
                    isAttachWindow = floatView.isAttachedToWindow();
                } else {
                    isAttachWindow = floatView.getParent() != null;
                }
                if(isAttachWindow) {
                    wmParams.y = getWMParamY();
                    DebugLog.info(TAG, "onVisibilityChanged , updatePositionToBottom , wmParams.y = " + wmParams.y);
                    wm.updateViewLayout(floatView, wmParams);
                }
            }
        }
    }

    /**
     * The reverse move: a view at or below the raised position, such as one dragged over the tab
     * bar, is lifted to bottom Y minus actrualTabbarHeight. For example, with bottom Y 1660 and a
     * 150 px tab bar, y 1600 becomes 1510, while y 1400 is left as it is.
     */
    public void resumePosition() {
        if (wmParams != null && floatView != null) {
            if (wmParams.y >= getWMParamY() - actrualTabbarHeight) {
                boolean isAttachWindow = false;
                if (Build.VERSION.SDK_INT > TYPE_TOAST_SDK_VERSION) {
                    isAttachWindow = floatView.isAttachedToWindow();
                } else {
                    isAttachWindow = floatView.getParent() != null;
                }
                if(isAttachWindow) {
                    wmParams.y = getWMParamY() - actrualTabbarHeight;
                    DebugLog.info(TAG, "onVisibilityChanged , resumePosition ,wmParams.y = " + wmParams.y);
                    wm.updateViewLayout(floatView, wmParams);
                }
            }
        }
    }
}
