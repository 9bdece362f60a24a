/*
 * Base for player controllers: it holds the SurfaceView, a Callback listener and the decoding and
 * screen-mode flags, passes player events to the listener by method name, and resizes the surface
 * to fit the video. invokeCallback finds the event string among the Callback methods, which are
 * cached once in methods, and calls the match on the current callback. The Callback.Event
 * constants hold exactly those method names. setSurfaceViewLayout gets the video size from
 * getVideoWidth and getVideoHeight, which return 0 here, so in screen mode 0 it resizes only when
 * those methods report a non-zero size.
 */
package com.huawei.ott.composite.player.control;

import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.huawei.ott.sdk.log.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseController {
    
    private static final String TAG = BaseController.class.getSimpleName();
    
    /* 特殊分辨率组合时使用的16:9显示比例 */
    private static final int INIT_VIDEO_WIDTH = 480;

    private static final int INIT_VIDEO_HEIGHT = 270;

    /* 特殊的屏幕与视频分辨率组合 */
    private static final int SPEIAL_VIDEO_WIDTH = 640;

    private static final int SPEIAL_VIDEO_HEIGHT = 480;

    private static final int SPEIAL_SCREEN_WIDTH = 2048;

    private static final int SPEIAL_SCREEN_HEIGHT = 1536;
    
    /**
     * Public methods of Callback, looked up once when the class loads and shared by every
     * instance; invokeCallback scans this array for each event.
     */
    private static final Method[] methods = Callback.class.getMethods();
    
    protected SurfaceView surfaceView;
    
    /**
     * Listener that receives events from invokeCallback; while it is null, events are logged and
     * dropped.
     */
    protected Callback callback;
    
    // 是否使用硬解
    protected boolean hardCodec = false;

    /**
     * Only 0 selects aspect-fit sizing in setSurfaceViewLayout; any other value keeps the
     * container size.
     */
    protected int screenMode = 0;

    /**
     * While true, setSurfaceViewLayout resizes only when it is called with isInit set.
     */
    protected boolean isFirstPlaying = true;

    /**
     * Package-private, so subclasses must be declared in this package.
     */
    BaseController() {
    }
    
    /**
     * Get the width of the video.
     * 
     * @return The width of the video.
     */
    protected int getVideoWidth() {
        // Returning 0 makes setSurfaceViewLayout leave the surface unchanged in screen mode 0.
        return 0;
    }

    /**
     * Get the height of the video.
     * 
     * @return The height of the video.
     */
    protected int getVideoHeight() {
        return 0;
    }
    
    /**
     * Calls every Callback method whose name equals event and passes objects as its arguments, so
     * their count and types must match that method's parameters. Callback has no overloads, so at
     * most one method matches. Exceptions thrown by the listener or by access checks are caught
     * and only logged. The closing log line is written even when callback or event is null.
     */
    protected void invokeCallback(String event, Object... objects) {
        DebugLog.info(TAG, "[invokeCallback] event=" + event);
        if (null != callback && null != event) {
            try {
                for (Method method : methods) {
                    if (method.getName().equals(event)) {
                        method.invoke(callback, objects);
                    }
                }
            } catch (InvocationTargetException e) {
                DebugLog.info(TAG, "[invokeCallback] InvocationTargetException");
            } catch (IllegalAccessException e) {
                DebugLog.info(TAG, "[invokeCallback] InvocationTargetException");
            }
        }
        DebugLog.info(TAG, "[invokeCallback] end.");
    }
    
    public void setSurfaceViewLayout(int cWidth, int cHeight, boolean isInit) {
        DebugLog.info(TAG, "width=" + cWidth + ", height=" + cHeight);
        // Acts only when hardware decoding is on, and then only after the first playback or when
        // the caller marks this as the initial layout.
        if (hardCodec && (!isFirstPlaying || isInit)) {
            int vWidth = 0;
            int vHeight = 0;
            switch (screenMode) {
            case 0:
                vWidth = getVideoWidth();
                vHeight = getVideoHeight();

                if (0 == vWidth || 0 == vHeight) { // 视频尺寸未知时不调整
                    return;
                }

                // Cross-multiplying compares the two aspect ratios without division. Example:
                // container 1920x1080 and video 640x480 give 691200 < 921600, so the width shrinks
                // to 640*1080/480 = 1440 and the height stays 1080.
                if (vWidth * cHeight < cWidth * vHeight) { // 视频比容器窄，按高度缩小宽度
                    cWidth = vWidth * cHeight / vHeight;
                    break;
                } else if (vWidth * cHeight > cWidth * vHeight) { // 视频比容器宽，按宽度缩小高度
                    // Example: container 1080x1080 and video 1920x1080 give 2073600 > 1166400, so
                    // the height becomes 1080*1080/1920 = 607 after integer division.
                    cHeight = cWidth * vHeight / vWidth;
                    break;
                }

                // 特殊的屏幕与视频分辨率组合改用16:9显示
                if (true == isSpecialAspectRatio(cWidth, cHeight, vWidth, vHeight)) {
                    cHeight = cWidth * INIT_VIDEO_HEIGHT / INIT_VIDEO_WIDTH;
                    break;
                }

                break;
            default:
                break;
            }

            // The surface is centered in its parent, so a shrunken dimension leaves equal space on
            // both sides. In modes other than 0, vWidth and vHeight stay 0 and appear only in the
            // log.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cWidth, cHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(lp);
            DebugLog.info(TAG, "videoWidth=" + cWidth + ", videoHeight=" + cHeight + ", vWidth=" + vWidth + ", vHeight="
                    + vHeight);
        }
    }
    
    private boolean isSpecialAspectRatio(int cWidth, int cHeight, int vWidth, int vHeight) {
        return (cWidth == SPEIAL_SCREEN_WIDTH && cHeight == SPEIAL_SCREEN_HEIGHT && vWidth == SPEIAL_VIDEO_WIDTH
                && vHeight == SPEIAL_VIDEO_HEIGHT);
    }

    /**
     * Listener for player events. invokeCallback dispatches to it by method name, so renaming a
     * method here also requires changing the matching Event constant.
     */
    public interface Callback {

        public void onRelease();

        public void onOpen();

        public void onSeekStart();

        public void onSwitchBitrateStart();

        public void onPrepared();

        public void onStreamStartPlay();

        public void onPlayStarted();

        public void onSeekComplete();

        public void onBufferingUpdate(int percent);

        /**
         * Called to indicate an error.
         * @param what
         *            The type of error that has occurred.
         * @param extra
         *            An extra code, specific to the error.
         * @param playable
         *            Playable related information.
         */
        public void onError(int what, int extra, Object playable);

        /**
         * Called to indicate an info or a warning.
         * @param what
         *            The type of info or warning.
         * @param extra
         *            - an extra code, specific to the info.
         * @param playable
         *            - some playable related information.
         */
        public void onInfoEvent(int what, int extra, Object playable);

        public void onCompletion();

        public void onPause();
        
        public void onResume();
        
        /**
         * Each constant equals the name of a Callback method and is meant to be passed as the
         * event argument of invokeCallback.
         */
        public interface Event {
            final String ON_OPEN = "onOpen";
            
            final String ON_STREAMSTARTPLAY = "onStreamStartPlay";
            
            final String ON_PLAYSTARTED = "onPlayStarted";
            
            final String ON_SEEKSTART = "onSeekStart";
            
            /* 切换码流 */
            final String ON_SWITCHBITRATESTART = "onSwitchBitrateStart";
            
            final String ON_PREPARED = "onPrepared";
            
            final String ON_RELEASE = "onRelease";
            
            final String ON_PAUSE = "onPause";
            
            final String ON_RESUME = "onResume";
           
            final String ON_SEEKCOMPLETE = "onSeekComplete";
            
            final String ON_INFOEVENT = "onInfoEvent";
            
            final String ON_ERROR = "onError";
            
            final String ON_COMPLETION = "onCompletion";
            
            final String ON_BUFFERINGUPDATE = "onBufferingUpdate";
            
        }

    }
}
