/*
 * Overlays the player with a screenshot and short-recording panel made of three stacked pages: an
 * entrance page with screenshot and record buttons, a recording page with a progress bar and
 * countdown, and a share page. Clicks go through onClick, which switches pages and records the
 * current page through setState, reporting each change to an optional ScreenCaptureCallback. A
 * screenshot is scaled from the TextureView, shown, and saved asynchronously to sharePath. A
 * recording runs a FrameCapturer on the same TextureView while a BothSideProgressbar drives the
 * countdown, and finishing it cycles the captured frames on the share page from a Timer. stateLock
 * guards the preview step, timer replacement, capturer teardown and bitmapIndex, because the timer
 * fires off the UI thread; setTextureView and setPlayView must be called before capturing.
 */
package com.huawei.ott.composite.player.extension.screencapture.front;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.capture.FrameCapturer;
import com.huawei.ott.composite.player.capture.ScreenshotUtil;
import com.huawei.ott.composite.player.share.ShareUtil;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.composite.player.view.BasePlayView;
import com.huawei.ott.gadget.bothsideprogress.BothSideProgressbar;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import nl.tmobiletv.vinson.R;

/**
 * A wrapper class for screen capture includes screen shot and video recording.
 */
public class ScreenCaptureView extends RelativeLayout implements View.OnClickListener{
	
	/**
	 * Tag for log
	 */
    private final static String TAG = ScreenCaptureView.class.getSimpleName();
    
    // 当前截屏是否可用
    private volatile static boolean screenshotFunctional = false;
    // 当前录屏是否可用
    private volatile static boolean gifFunctional = false;
    // 当前录屏不可用，是由于用户主动暂停引起的
	private volatile static boolean gifPausedByUser = false;
    
    //播放视频的TextureView，用于截屏及录屏
	private TextureView textureView;
    
    /**
     * state of current state, {@link #STATE_IDLE}, {@link #STATE_SCREEN_SHOT}, 
     * 
     * {@link #STATE_SCREEN_GIF_RECORDING}, {@link #STATE_SCREEN_GIF_SHARE}.
     */
    private volatile int state = STATE_IDLE;
    
    // 当前显示的状态是idle：关闭所有界面，不显示。
    private static final int STATE_IDLE = 1;
    // 当前显示的状态是screen shot：入口界面上正在显示截图。
    private static final int STATE_SCREEN_SHOT = 2;
    // 当前显示的状态是录像进行中，正在录像。
    private static final int STATE_SCREEN_GIF_RECORDING = 3;
    // 当前显示的状态是分享页，录像分享和截图分享都使用此状态。
    private static final int STATE_SCREEN_GIF_SHARE = 4;
    
    /**
     * The lock to sync between screen capture thread and UI thread for 
     * {@link #state}, {@link #bitmapIndex}.
     */
    private final Object stateLock = new Object();
    
    /**
     * Index of the gif frame shown in the share preview.
     */
    private int bitmapIndex = 0;
    /**
     * Share app list for image and gif.
     */
    private String[] imageShareApps;
    /**
     * Screen gif maker for gif generate.
     */
    private FrameCapturer gifMaker;
    /**
     * Flag for Gif record finish or not.
     */
    private boolean gifFinished = true;
    /**
     * Path of the saved image or gif for sharing.
     */
    private String sharePath;
    /**
     * Timer for gif preview.
     */
    private Timer timer = new Timer();
    /**
     * Call back for notify player with status.
     */
    private ScreenCaptureCallback screenCaptureCallback;
    /**
     * Player view to decide where to put the screenshot preview.
     */
    private BasePlayView playView;
    
    
    
    //当前View包含3个子页面，分别是：初始入口页、正在录像页、分享页。
    
    // 初始入口页，包含截屏按钮和录屏按钮。
    private View entranceView;
    // 正在录像页，包含进度条、倒计时文本、结束录像按钮。
    private View recordingView;
    // 分享页，包含加载动画、分享文本、分享按钮。
    private View shareView;
    
    // 初始入口页的截屏按钮
    private ImageView screenshotButton;
    // 初始入口页的录屏按钮
    private View gifRecordButton;
    // 初始入口页的截屏预览
    private ImageView screenshotImage;
    
    // 正在录像页的进度条
    private BothSideProgressbar recordProgressBar;
    // 正在录像页的倒计时文本
    private TextViewExt recordText;
    
    // 分享页的加载动画
    private ProgressBar processingProgress;
    // 分享页的处理中文本
    private TextViewExt processingText;
    
    // 正在录像页的结束录像按钮
    private View finishRecordingView;
    // 正在录像页的红点
    private ImageView recordingPoint;
    // 分享页的四个分享按钮和对应的分享文本
    private LinearLayout shareTo1Layout;
    private LinearLayout shareTo2Layout;
    private LinearLayout shareTo3Layout;
    private LinearLayout shareTo4Layout;
    // 初始入口页的截图预览
    private View previewLayout;
    // 分享页的截图或GIF预览
    private ImageView recordedGifImage;
    // 分享页的标题
    private TextViewExt shareTitle;

    /**
     * Get instance of ScreenCaptureView with context.
     * 
     * @param context: The context to create
     */
    public ScreenCaptureView(Context context) {
        super(context);
        // Views must be looked up before listeners are bound, because bindListeners calls methods
        // on the fields that initViews fills. Swapping these two calls would fail on a null
        // reference.
        initViews();
        bindListeners();
    }

    /**
     * Get instance of ScreenCaptureView with context and {@link AttributeSet}.
     * 
     * @param context: The context to create
     * @param attrs: attributes from xml
     */
    public ScreenCaptureView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        // Same order as the single-argument constructor, for views inflated from XML.
        initViews();
        bindListeners();
    }

    /**
     * Listen to a click event.
     * 
     * @param v: The view was clicked
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    	DebugLog.debug(TAG, "onClick()");
    	
    	//防快速点击
    	if (DealSecondClickUtil.isFastDoubleClick()) { 
            return;
    	}
    	
    	// The close id is set on both the recording page and the share page (see bindListeners),
    	// so either close button ends up here.
    	if (PlayerViewIds.close_recording == v.getId()) {
    		
    		doClose();
    		
    	} else if (PlayerViewIds.image_screenshot == v.getId()) {
    		
    		doScreenshot();
    		
    	} else if (PlayerViewIds.image_recordgif == v.getId()) {
    		
        	doGifRecord();
    		
    	} else if (PlayerViewIds.finish_recording == v.getId()) {
    		
    		finishGifRecord();
    		
    	} else if (PlayerViewIds.layout_image_preview == v.getId()) {
    		
    		doScreenshotShare();
    		
    	} else if (PlayerViewIds.share_to_1 == v.getId()) {
    		
    		// Each of the four slots is resolved to its app through getShareApp, which counts the
    		// same way updateShareButtons filled the buttons. canShare runs first, so a missing or
    		// unsaved file only shows a toast.
    		if (canShare()) {
    			shareTo(getShareApp(0));
    		}
    		
    	} else if (PlayerViewIds.share_to_2 == v.getId()) {
    		
    		if (canShare()) {
    			shareTo(getShareApp(1));
    		}
    		
    	} else if (PlayerViewIds.share_to_3 == v.getId()) {
    		
    		if (canShare()) {
    			shareTo(getShareApp(2));
    		}
    		
    	} else if (PlayerViewIds.share_to_4 == v.getId()) {
    		
    		if (canShare()) {
    			shareTo(getShareApp(3));
    		}
    		
    	}
    }
    
    /**
     * Set whether GIF recording is available.
     * 
     * @param functional: whether the record is functional
     * @param isPauseByUser: whether the record is unavailable because the user paused playback
     */
    public void setGIFFunctional(boolean functional, boolean isPauseByUser) {
    	DebugLog.debug(TAG, "setGIFFunctional, functional=" + functional + ", isPauseByUser=" + isPauseByUser);
    	
    	// The pause reason is stored even when availability is unchanged, so doGifRecord picks the
    	// matching toast on its next call. Both flags are static, so a call on one instance is
    	// seen by every ScreenCaptureView.
    	gifPausedByUser = isPauseByUser;
    	if (gifFunctional == functional) {
    		return;
    	}
    	gifFunctional = functional;
    	
    	// 当前正在录像时录像变为不可用，提示录像失败并关闭。
    	if (STATE_SCREEN_GIF_RECORDING == state && !functional) {
    		// Only a change to unavailable during an active recording aborts it. Becoming
    		// unavailable on the entrance or share page just blocks the next doGifRecord.
    		ToastManager.showToast(StringResolver.getInstance().getString(getResources(), PlayerStringResources.failed_recording));
    		close();
    	}
    }
    
    /**
     * Set image and gif sharing apps.
     * 
     * @param imageShareApp String split with comma, like: "weibo,wechat, wxtimeline".
     */
    public void setImageShareApp(String imageShareApp) {
    	DebugLog.debug(TAG, "setImageShareApp(), image_share_app=" + imageShareApp);
        
        // 解析分享应用参数
    	if (!TextUtils.isEmpty(imageShareApp)) {
    		// Example: " WeChat,weibo , more" becomes "wechat,weibo,more" and then
    		// {"wechat","weibo","more"}. Lowercasing with Locale.ENGLISH keeps matching
    		// independent of the device language. Empty pieces, such as those from ",,", stay as
    		// empty strings and are later skipped as unknown apps.
    		imageShareApps = imageShareApp.toLowerCase(Locale.ENGLISH).replaceAll(" ", "").split(",");
            imageShareApps = PlayerUtils.removeDuplicates(imageShareApps);
    	} else {
    		// A null or empty setting clears the list. updateShareButtons then hides all four
    		// buttons, and getShareApp returns null for every slot.
    		imageShareApps = null;  
    	}
        
        // 设置分享应用按钮布局
        updateShareButtons();
    }
    
    /**
     * Set PlayView for change the preview area position.
     *
     * @param playView: The base play view
     */
    public void setPlayView(BasePlayView playView) {
    	// doScreenshot reads this view's height to place the preview without a null check, so this
    	// must be set before the first screenshot.
    	this.playView = playView;
    }
    
    /**
     * Set ScreenCaptureCallback for change the player state.
     *
     * @param callback: ScreenCaptureCallback for callback
     */
    public void setScreenCaptureCallback(ScreenCaptureCallback callback) {
    	// Receives every change made through setState; leaving it null means changes are simply
    	// not reported.
    	this.screenCaptureCallback = callback;
    }
    
    /**
     * Set whether screenshot is available.
     * 
     * @param functional: whether the screenshot is functional
     */
    public void setScreenshotFunctional(boolean functional) {
    	DebugLog.debug(TAG, "setScreenshotFunctional, functional=" + functional);
    	
    	// The flag is static and shared by all instances. Only doScreenshot reads it, and it
    	// refuses with a toast while the flag is false.
    	if (screenshotFunctional == functional) {
    		return;
    	}
    	screenshotFunctional = functional;
    }
    
    /**
     * Set TextureView to do screen capture Bitmap.
     *
     * @param textureView: TextureView to do screen capture Bitmap
     */
    public void setTextureView(TextureView textureView) {
    	// While this is null, doScreenshot and doGifRecord both return with only a log line.
    	this.textureView = textureView;
    }
    
    /**
     * Closes the screen capture view.
     */
    public void close()
    {
    	DebugLog.debug(TAG, "close()");
    	
    	// Public entry to the same reset that the close buttons trigger through onClick;
    	// setGIFFunctional also uses it to abort a recording that became unavailable.
    	doClose();
    }
    
    /**
     * Checks whether the current image or gif can be shared.
     * 
     * @return whether sharing on. 
     */
    private boolean canShare() {
    	// 录像未结束或正在转码，暂停分享。
    	if (STATE_SCREEN_GIF_RECORDING == state && !gifFinished) {
    		// Applies only while the state is recording and the recording is not marked finished.
    		// Once finishGifRecord moves the state to the share page, this check no longer
    		// applies.
    		ToastManager.showToast(StringResolver.getInstance().getString(getResources(), PlayerStringResources.conversion_in_progress));
    		return false;
    	}
    	
    	// 路径为空，不可以进行分享。
    	if (TextUtils.isEmpty(sharePath)) {
    		// sharePath is null before any screenshot, after doClose, and from the start of each
    		// recording in startGifMaking.
    		ToastManager.showToast(StringResolver.getInstance().getString(getResources(), PlayerStringResources.details_share));
    		return false;
    	}
    	
    	// 但路径指向的文件不存在时也不可以进行分享。
    	if (!new File(sharePath).exists()) {
    		// The screenshot is written asynchronously, so a share tapped before the write
    		// completes lands here with the same toast as a missing path.
    		ToastManager.showToast(StringResolver.getInstance().getString(getResources(), PlayerStringResources.details_share));
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * {@link #close()}.
     */
    private void doClose()
    {
    	DebugLog.debug(TAG, "doClose()");
    	
    	// Setting IDLE first makes any already-posted preview step return at its state check,
    	// before the timer is cancelled below.
    	setState(STATE_IDLE);
    	
    	// 立即隐藏
    	setVisibility(View.GONE);
    	entranceView.setVisibility(View.VISIBLE);
    	recordingView.setVisibility(View.GONE);
    	shareView.setVisibility(View.GONE);
        
        synchronized (stateLock) {
        	
            // 停止timer
            timer.cancel();
			timer.purge();
			// A cancelled java.util.Timer cannot schedule new tasks, so a fresh one is created for
			// the next startPreviewLoop. This happens under stateLock so it cannot interleave with
			// scheduling there.
			timer = new Timer();
			
			// 停止录像动画
			if (gifMaker != null) {
				DebugLog.debug(TAG, "screenGifMaker finish and recycle bitmapList.");
				
				// Stops frame capture and releases the frames. This runs after the timer is
				// cancelled and under the lock, so no preview step is reading the list at the same
				// time.
				gifMaker.finishAndRecycle();
			}
			
			// 停止进度条
			if (recordProgressBar != null) {
				DebugLog.debug(TAG, "recordProgressBar stop and reset.");
				
	            // Cancel and reset return the bar to its start, so the next doGifRecord begins
	            // from zero.
	            recordProgressBar.cancelTimer();
	            recordProgressBar.reset();
			}
            
            // 重置
            bitmapIndex = 0;
		}
        
        // 清除路径
        sharePath = null;
        
        // 隐藏截图预览
        previewLayout.setVisibility(View.GONE);
        // 隐藏结束录像按钮
        finishRecordingView.setVisibility(View.GONE);
        
        // 回收截图预览的bitmap
        if (screenshotImage.getDrawable() instanceof BitmapDrawable)
        {
            DebugLog.debug(TAG, "recycle screenshotImage's bitmap.");
            
            // The last screenshot bitmap is detached when the view closes and left to the
            // garbage collector, since it may still be in use while saving.
            screenshotImage.setImageDrawable(null);
        }
        // The share preview only drops its reference; its bitmap is either the screenshot or a
        // frame from gifMaker, which are handled above.
        recordedGifImage.setImageDrawable(null);
        
        // 还原录像红点
        recordingPoint.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.recordinggif_waiting));
        // 还原入口下的截图按钮
        screenshotButton.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.screenshoot_button));
    }
    
    /**
     * Starts the gif recording.
     */
    private void doGifRecord()
    {
    	DebugLog.debug(TAG, "doGIFRecord()");
    	
    	// TextureView不存在无法录像。
    	if (null == textureView)
    	{
    		DebugLog.debug(TAG, "textureView is null, setTextureView first.");
    		
    		return;
    	}
    	
    	// 当前录像状态不可用时，提示存在的问题。
    	if (!gifFunctional)
    	{
    		DebugLog.debug(TAG, "gif functional is false now.");
    		
			// The toast depends on the reason last passed to setGIFFunctional: paused by the user,
			// or unavailable for another reason.
			if (gifPausedByUser) 
			{
				ToastManager.showToast(StringResolver.getInstance().getString(getResources(), PlayerStringResources.paused_state_not_recording));
			}
			else {
	    		ToastManager.showToast(StringResolver.getInstance().getString(getResources(), PlayerStringResources.failed_recording));
	    	}
    		
    		return;
    	}
    	
        // 设当前状态为录像中。
        setState(STATE_SCREEN_GIF_RECORDING);
        
        
        // 重置进度条，显示录像中界面，隐藏入口页和分享页。
        recordProgressBar.cancelTimer();
        // Stops any running timer and resets before the new run, so progress callbacks start from
        // the beginning again.
        recordProgressBar.reset();
        recordingView.setVisibility(View.VISIBLE);
        entranceView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        
        // 设置录像进度条颜色并开始计时。
        recordProgressBar.setProgressColor(ColorResolver.getInstance().getColor(recordProgressBar.getResources(), R.color.C207));
        // The listener bound in bindListeners receives the progress updates, the halfway call and
        // onFinished. onFinished ends the recording through finishGifRecord if the user has not
        // tapped finish.
        recordProgressBar.startProgress(10000L, 50, 0, ScreenshotUtil.getScreenWidth(getContext()));
        // 第二段进度权重设为0.3。
        recordProgressBar.setSceondProgressWeight(0.3F);

        // 开始录像。
        startGifMaking();
    }
    
    /**
     * Takes a screenshot from the TextureView.
     */
    private void doScreenshot()
    {
    	DebugLog.debug(TAG, "doScreenshot()");

    	// TextureView不存在无法截屏。
    	if (null == textureView)
    	{
    		DebugLog.debug(TAG, "textureView is null, setTextureView first.");
    		
    		return;
    	}
    	
        // 当前截屏状态不可用时，提示存在的问题。
        if (!screenshotFunctional)
        {
            DebugLog.debug(TAG, "Screenshot functional is false now.");
            
            ToastManager.showToast(StringResolver.getInstance().getString(getResources(), PlayerStringResources.fail_screenshoot));
            
            return;
        }
    	
    	// 设当前状态，提早标记为截屏状态
    	setState(STATE_SCREEN_SHOT);
        
        // 从textureView截取图片。
        final int screenWidth = textureView.getWidth();
        // Example: a 1920x1080 texture gives (640 / 1920) * 1080 = 360, so the capture is 640x360
        // and keeps the aspect ratio.
        final int screenHeight = textureView.getHeight();
        // 截图缩放宽度为640
        final int bitmapWidth = 640;
        // 截图高度动态计算
        final int bitmapHeight = (int)(((float)bitmapWidth / screenWidth) * screenHeight);
        DebugLog.debug(TAG, "screenWidth=" + screenWidth + ",screenHeight=" + screenHeight + ",bitmapWidth=" + bitmapWidth + ",bitmapHeight=" + bitmapHeight);
        
        // 执行截图，并进行缩放。
        Bitmap bitmap = null;
        // A texture with zero height gives 0 here, so capture is skipped and the failure toast
        // below is shown.
        if (bitmapHeight > 0)
        {
        	bitmap = ScreenshotUtil.captureBitmap(textureView, bitmapWidth, bitmapHeight);
        }

        // 若截图失败就不显示截图并提示用户
        if (null == bitmap)
        {
            ToastManager.showToast(StringResolver.getInstance().getString(getResources(), PlayerStringResources.fail_screenshoot));
            return;	
        }
        
        // 回收之前的截图
        if (screenshotImage.getDrawable() instanceof BitmapDrawable)
        {
            DebugLog.debug(TAG, "recycle screenshotImage's bitmap.");
            
            BitmapDrawable bitmapDrawable = (BitmapDrawable)screenshotImage.getDrawable();
            // The previous screenshot is recycled before it is replaced. recordedGifImage held the
            // same bitmap and is given the new one just below.
            bitmapDrawable.getBitmap().recycle();
        }
        
        // 展示截图。
        screenshotImage.setImageBitmap(bitmap);
        // The same bitmap feeds both the entrance preview and the share page, so doScreenshotShare
        // needs no second capture.
        recordedGifImage.setImageBitmap(bitmap);
        
        // 将入口界面下按钮的背景变更为截屏按钮已按下的状态。
        screenshotButton.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.screenshoot_button_on));
        
        
        // 更新并展示入口下的截图预览
        int playViewCenterHeight = playView.getHeight() / 2;
        // Example: with a 1000 px play view and a margin-top, button height and preview height of
        // 40, 80 and 200 px, the preview's top is 500 - 20 - 40 - 100 = 340 px.
        int offsetMarginTop = playViewCenterHeight - getResources().getDimensionPixelSize(DimenResourceIds.gif_record_entrance_button_margin_top) / 2;
        int offsetGifRecordButtonHeight = offsetMarginTop - getResources().getDimensionPixelSize(DimenResourceIds.gif_record_entrance_button_height) / 2;
        int offsetPreviewAreaHeight = offsetGifRecordButtonHeight - getResources().getDimensionPixelSize(DimenResourceIds.gif_record_entrance_preview_area_height) / 2;
        previewLayout.setY(offsetPreviewAreaHeight);
        previewLayout.setVisibility(View.VISIBLE);
        
        
    	// 将截图保存至本地中，用于分享
        String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date()) + ".png";
		// The timestamp name has millisecond resolution. PathManager.getSharePath() is joined
		// directly, with no separator added here.
		sharePath = PathManager.getSharePath() + fileName;
        // This is the file that canShare checks for, so sharing works only once this write has
        // produced it.
        ScreenshotUtil.saveBitmapAsync(bitmap, sharePath, getContext());
    }
    
    /**
     * Shows the share page for the screenshot.
     */
    private void doScreenshotShare()
    {
    	DebugLog.debug(TAG, "doScreenshotShare()");
    	
    	// 设当前状态，提早标记为分享页
    	setState(STATE_SCREEN_GIF_SHARE);
        
    	// 由于截图分享不是耗时操作，隐藏分享页下的加载动画及文本。
        processingProgress.setVisibility(View.GONE);
        processingText.setVisibility(View.GONE);

        // 设置分享页的标题为分享截图
        shareTitle.setText(StringResolver.getInstance().getString(getResources(), PlayerStringResources.share_screenshot));

        // 显示分享到页面，隐藏入口页。
        shareView.setVisibility(View.VISIBLE);
        // Entrance and share pages are swapped directly here; the recording page is already hidden
        // on this path.
        entranceView.setVisibility(View.GONE);
    }
    
    /**
     * Finishes the gif recording and shows the share page.
     */
    private void finishGifRecord()
    {
        // Reached both from the finish button and from the progress bar's onFinished. The state
        // moves to the share page first, so canShare no longer reports a running recording and the
        // preview loop's state check passes.
        DebugLog.debug(TAG, "finishGIFRecord()");
        
        // 设当前状态，提早标记为分享页
    	setState(STATE_SCREEN_GIF_SHARE);
        
    	// 停止本地进度条
        recordProgressBar.cancelTimer();

        // 停止动画制作
        gifMaker.stopCapture();
        
        // Posting runs the page switch on the UI thread, whichever thread called this method,
        // after gifMaker has been told to stop.
        post(new Runnable() {
			@Override
			public void run() {
		    	// 隐藏录像中页面
			    recordingView.setVisibility(View.GONE);
			    
				// 显示分享到页面。
				shareTitle.setText(StringResolver.getInstance().getString(getResources(), PlayerStringResources.share_git));
				shareView.setVisibility(View.VISIBLE);
	            
				// 显示正在处理，等待转码，的加载动画。
	            processingProgress.setVisibility(View.VISIBLE);
	            processingText.setVisibility(View.VISIBLE);
			}
		});
        
        // 显示Gif快照
        startPreviewLoop();
    }

    /**
     * Bind listeners for view.
     *
     * @see android.view.View#findViewById(int)
     */
    private void bindListeners()
    {
    	// 分享页的关闭按钮
        shareView.findViewById(PlayerViewIds.close_recording).setOnClickListener(this);
        // 录像页的关闭按钮
        recordingView.findViewById(PlayerViewIds.close_recording).setOnClickListener(this);
        // 入口页的截屏按钮
        screenshotButton.setOnClickListener(this);
        // 入口页的屏幕录像按钮
        gifRecordButton.setOnClickListener(this);
        // 结束录像按钮
        finishRecordingView.setOnClickListener(this);
        // 截图预览
        previewLayout.setOnClickListener(this);
        
        // 录像页进度条
        recordProgressBar.setOnBothLineProgressFinishListener(new BothSideProgressbar.ProgressListener() {
        	
        	// 记录上次刷新的结果，为秒数与慢闪间隔。
        	private int lastPercent = -1;
            // lastPercent starts at -1, so the first update (second 0) always sets the text.
            // lastQueryTime starts at 0, so the first update with any clock reading of 500 ms or
            // more toggles the point.
            private long lastQueryTime = 0;
            
            /**
             * Called by the progress bar to allow finishing the recording early.
             */
            @Override
            public void onHalfway() {
            	// Shows the finish button (routed by onClick to finishGifRecord), recolours the
            	// bar and swaps the red point image. The work is posted so these view calls run on
            	// the UI thread.
            	recordProgressBar.post(new Runnable() {
					@Override
					public void run() {
						finishRecordingView.setVisibility(View.VISIBLE);
						recordProgressBar.setProgressColor(ColorResolver.getInstance().getColor(recordProgressBar.getResources(), R.color.C206));
						recordingPoint.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.recordinggif_done));
					}
				});
            }
            
            /**
             * When progress changed.
             * 
             * @param progress: progress of current
             */
			@Override
			public void onProgressChanged(int progress) {
	            // NTP time, not progress, drives the blink, so the point toggles at most once per
	            // 500 ms however often progress is reported.
	            long currentTime = NTPTime.queryNtpTime();

	            // 如果间隔时间大于等于500ms，则切换红点的显示
	            if (currentTime - lastQueryTime >= 500L) {
	                lastQueryTime = currentTime;
	                
	                // 点每半秒闪动一次
	                recordingPoint.post(new Runnable() {
						@Override
						public void run() {
			    			if (recordingPoint.getVisibility() == View.VISIBLE) {
			    				recordingPoint.setVisibility(View.INVISIBLE);
			    			} else {
			    				recordingPoint.setVisibility(View.VISIBLE);
			    			}
						}
					});
	            }
	            
				// 当前已录制秒数（从0开始）
				int withinSecond = progress * 10 / 100;
	            
	            // Example: progress 57 gives 57 * 10 / 100 = 5 by integer division. The text is
	            // refreshed only when this whole-second value changes.
	            if (withinSecond != lastPercent) {
	            	lastPercent = withinSecond;
	            	
	                recordText.post(new Runnable() {
						@Override
						public void run() {
	    	    			if (finishRecordingView.getVisibility() == View.VISIBLE) {
	    	    				// Once the finish button is visible, the text switches to the
	    	    				// tap-to-share wording. The posted runnable formats whatever
	    	    				// lastPercent holds when it runs.
	    	    				recordText.setText(StringResolver.getInstance().getString(getResources(), PlayerStringResources.tap_share_second, lastPercent));
	    	    			} else {
	    	    				recordText.setText(StringResolver.getInstance().getString(getResources(), PlayerStringResources.record_second, lastPercent));		
	    	    			}
						}
					});
	            }
			}

			/**
			 * When animation finished.
			 */
			@Override
			public void onFinished() {
				// When the bar completes without a tap, the recording ends the same way as with
				// the finish button.
				DebugLog.debug(TAG, "onFinished()");
				
				// 显示Gif快照
				finishGifRecord();
			}
		});
        
        // All four share slots route through onClick, which resolves the app for each slot at
        // click time.
        shareTo1Layout.setOnClickListener(this);
        shareTo2Layout.setOnClickListener(this);
        shareTo3Layout.setOnClickListener(this);
        shareTo4Layout.setOnClickListener(this);
    }
    
    /**
     * Set share buttons layout to visible and picture properly.
     */
    private void updateShareButtons() {
        // Fixed order of the four slots; the counting here must match getShareApp so a button
        // shares to the app its icon shows.
        LinearLayout[] layouts = new LinearLayout[]{shareTo1Layout, shareTo2Layout, shareTo3Layout, shareTo4Layout};

        // 配置分享按钮
        if (imageShareApps != null && imageShareApps.length > 0) {
            int lastIndex = 0;
            for (int i = 0; i < imageShareApps.length; i++) {
                // Only four slots exist, so recognised apps beyond the fourth are ignored. Unknown
                // names hit continue and do not use up a slot; for example, "foo,weibo,wechat"
                // gives slot 0 weibo and slot 1 wechat.
                if (lastIndex < 4) {
	            	// Each slot layout must hold the icon as child 0 and the title as child 1; a
	            	// different layout would fail these casts.
	            	ImageView icon = (ImageViewExt) layouts[lastIndex].getChildAt(0);
	            	TextViewExt title = (TextViewExt) layouts[lastIndex].getChildAt(1);
	                if ("wechat".equals(imageShareApps[i])) {
	                	icon.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.share_wechat));
	                	title.setText(StringResolver.getInstance().getString(getResources(), PlayerStringResources.share_wechat));
	                    layouts[lastIndex].setVisibility(View.VISIBLE);
	                } else if ("wxtimeline".equals(imageShareApps[i])) {
	                	icon.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.share_moment));
	                	title.setText(StringResolver.getInstance().getString(getResources(), PlayerStringResources.share_moments));
	                    layouts[lastIndex].setVisibility(View.VISIBLE);
	                } else if ("weibo".equals(imageShareApps[i])) {
	                	icon.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.share_sina));
	                	title.setText(StringResolver.getInstance().getString(getResources(), PlayerStringResources.share_weibo));
	                    layouts[lastIndex].setVisibility(View.VISIBLE);
	                } else if ("more".equals(imageShareApps[i])) {
	                	icon.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.share_more));
	                	title.setText(StringResolver.getInstance().getString(getResources(), PlayerStringResources.share_more));
	                    layouts[lastIndex].setVisibility(View.VISIBLE);
	                } else {
                        continue;
                    }

	                lastIndex++;
                }
            }
        } else {
        	// With no configured apps, every slot is hidden, so no share button can be tapped.
        	for (LinearLayout layout : layouts) {
        		layout.setVisibility(View.GONE);
        	}
        }
    }
    
    /**
     * Initial view.
     */
    private void initViews()
    {
    	// Inflating with attachToRoot true makes the three pages children of this view, so
    	// findViewById on this view finds them.
    	LayoutInflater.from(getContext()).inflate(R.layout.playview_extension_record, this, true);

    	entranceView = findViewById(PlayerViewIds.extension_record_entrance);
    	recordingView = findViewById(PlayerViewIds.extension_record_recording);
    	shareView = findViewById(PlayerViewIds.extension_record_share);
    	
    	entranceView.setVisibility(View.VISIBLE);
    	recordingView.setVisibility(View.GONE);
    	shareView.setVisibility(View.GONE);

        // 初始入口
    	screenshotButton = (ImageView)entranceView.findViewById(PlayerViewIds.image_screenshot);
    	gifRecordButton = entranceView.findViewById(PlayerViewIds.image_recordgif);
    	screenshotImage = (ImageView)entranceView.findViewById(PlayerViewIds.image_preview);
    	previewLayout = entranceView.findViewById(PlayerViewIds.layout_image_preview);
    	
    	// 正在录像
    	recordProgressBar = (BothSideProgressbar) recordingView.findViewById(PlayerViewIds.progressbar_recording);
    	recordText = (TextViewExt) recordingView.findViewById(PlayerViewIds.recording_text);
    	
        // 等待分享
    	processingProgress = (ProgressBar)shareView.findViewById(PlayerViewIds.processing_progress);
    	ProgressDrawableUtil.setProgressBarColors(getResources(), processingProgress, R.color.C206, R.color.C51);
    	// The loading bar is given a range of 0 to 100 and themed with two colour resources.
    	processingProgress.setMax(100);
    	processingText = (TextViewExt)shareView.findViewById(PlayerViewIds.processing_text);
    	
        // 完成准备分享
    	finishRecordingView = recordingView.findViewById(PlayerViewIds.finish_recording);
    	recordingPoint = (ImageView) recordingView.findViewById(PlayerViewIds.recording_point);
    	shareTo1Layout = (LinearLayout)shareView.findViewById(PlayerViewIds.share_to_1);
    	shareTo2Layout = (LinearLayout)shareView.findViewById(PlayerViewIds.share_to_2);
    	shareTo3Layout = (LinearLayout)shareView.findViewById(PlayerViewIds.share_to_3);
    	shareTo4Layout = (LinearLayout)shareView.findViewById(PlayerViewIds.share_to_4);
    	recordedGifImage = (ImageView)shareView.findViewById(PlayerViewIds.recorded_gif);
    	shareTitle = (TextViewExt)shareView.findViewById(PlayerViewIds.share_title);
    }
    
    /**
     * Show gif animation on the share page by cycling through the recorded frames.
     */
    private void startPreviewLoop() 
    {
    	synchronized (stateLock) {
    		// Every 100 ms with no initial delay, the timer thread posts one frame step to the UI
    		// thread. The step holds stateLock, so doClose cannot reset bitmapIndex or recycle
    		// frames in the middle of it.
    		timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                    	@Override
                    	public void run() {
                            synchronized (stateLock) {
                            	// 只用于处理分享页的轮播
                            	if (STATE_SCREEN_GIF_SHARE != state) {
                            		// This check also makes a step that was posted before doClose
                            		// set IDLE do nothing.
                            		return;
                            	}
                            	
                            	List<Bitmap> list = gifMaker.getFrames();
                            	
                            	if (CollectionUtil.isEmpty(list)) {
                            		return;
                            	}
                            	
                                // 到达末尾从头开始
                                if (bitmapIndex == list.size()) {
                                	// Example: with 3 frames the index runs 0, 1, 2, then reads 3,
                                	// wraps to 0 here, and the first frame is shown again.
                                	bitmapIndex = 0;
                                }

                            	// 确保索引有效性
                                if (bitmapIndex <= list.size() - 1) 
                                {
                                    // Locks the frame list itself while reading, and skips a frame
                                    // that has already been recycled instead of handing it to the
                                    // ImageView.
                                    synchronized (list) {
                                    	if (!list.get(bitmapIndex).isRecycled()) {
		                                    recordedGifImage.setImageBitmap(list.get(bitmapIndex));
                                    	}
									}

                                    bitmapIndex++;
                                }
                            }
                    	}
                    });
                }
            }, 0L, 100L);
		}
    }


    /**
     * Start to record Gif.
     */
    private void startGifMaking() {
    	// Marks a recording as running, which canShare checks, and clears sharePath so an earlier
    	// screenshot cannot be shared from the recording.
    	gifFinished = false;
    	sharePath = null;
        // A new capturer is created for each recording with an empty callback. The preview loop
        // reads its frames later through getFrames, and doClose stops it and recycles them.
        gifMaker = new FrameCapturer(new FrameCapturer.FrameCallback() {
        });
		
		// 使用TextureView进行Gif制作。
		gifMaker.start(200L, 100L, textureView, 50);
    }
    
    /**
     * Screen capture current state has been changed. Then call back for
     * screen capture view related listener.
     * 
     * @param newState the new state
     */
    private void setState(int newState) {
		// Repeated calls with the same state do not notify the callback; it receives the raw
		// constant, from 1 to 4.
		if (this.state != newState) {
			this.state = newState;
			if (screenCaptureCallback != null) {
				screenCaptureCallback.onStateChanged(this.state);
			}
		}
	}
    
    /**
     * Get the app shown on the given share button slot.
     * 
     * @param slot: index of the share button
     * @return the app name, or null if the slot is empty
     */
    private String getShareApp(int slot) {
        // Counts only the four recognised names, exactly as updateShareButtons assigns slots.
        // Example: {"foo","weibo","wechat"} gives slot 0 weibo, slot 1 wechat, and null for slot
        // 2.
        if (imageShareApps == null) {
            return null;
        }
        int lastIndex = 0;
        for (String app : imageShareApps) {
            if ("wechat".equals(app) || "wxtimeline".equals(app) || "weibo".equals(app) || "more".equals(app)) {
                if (lastIndex == slot) {
                    return app;
                }
                lastIndex++;
            }
        }
        return null;
    }

    /**
     * Share to application.
     * 
     * @param app: app to share
     */
    private void shareTo(String app) {
    	// 分享到微信
		if ("wechat".equals(app)) {
			// Each branch hands sharePath, already checked by canShare, to ShareUtil. A null or
			// unrecognised app, such as getShareApp returns for an empty slot, matches no branch
			// and nothing happens.
			ShareUtil.shareToWechat(getContext(), sharePath);
		}
		// 分享到朋友圈
		else if ("wxtimeline".equals(app)) {
			ShareUtil.shareToTimeline(getContext(), sharePath);
		}
		// 分享到新浪微博
		else if ("weibo".equals(app)) {
			ShareUtil.shareToWeibo(getContext(), sharePath); 
		}
		// 更多
		else if ("more".equals(app)) {
			ShareUtil.shareWithChooser(getContext(), sharePath);
		}
    }
	
    /**
     * Call back for notify player with status
     */
    public interface ScreenCaptureCallback {
        /**
         * Receives one of the state constants: 1 idle, 2 screenshot shown, 3 recording, 4 share
         * page. It is called on whichever thread called setState.
         */
        void onStateChanged(int newState);
    }
}
