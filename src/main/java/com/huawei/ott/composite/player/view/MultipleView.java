/*
 * Hosts several play views on one landscape screen. The user can choose which view has sound,
 * rearrange the views by long-press dragging, and switch between average, un-average and float
 * layouts. In float layout, slot 0 fills the background and the other views can be dragged
 * anywhere. The host supplies a PlayViewCallback that sizes and places each view by slot index.
 * playViewsByIndex maps each slot to the view now in it; swaps and the float-mode switch rewrite
 * that map, and layout changes ask the callback to place the views again. Each view's
 * PlayViewTouchListener shares drag state (starting, current and final slots, highlight,
 * long-press flag) with the outer view through its fields. setCallback must come before
 * setPlayViewCount, because creating the views asks the callback to place them at once.
 */
package com.huawei.ott.composite.player.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * Click listener for the close, mode and channel buttons and for the rows of the mode popup. The
 * play views use touch and long-click listeners instead.
 */
public class MultipleView extends RelativeLayout implements View.OnClickListener
{
    private static final String TAG = MultipleView.class.getSimpleName();
    
    /**
     * Offset added to each slot's elevation on Lollipop and later. It grows by 4 on every touch
     * down so the touched view rises above the others, and updateLayerOrder stacks all views
     * relative to it.
     */
    private float baseZ;
    
    private Context context;
    
    private ImageView closeImage;

    private ImageView modeImage;

    private ImageView channelImage;
    
    private ImageView averageModeImage;
    
    private ImageView unAverageModeImage;

    private ImageView floatModeImage;

    private RelativeLayoutExt playMultipleControlLayout;
    
    /**
     * View whose audio is on and, outside float mode, the one drawn with the selected frame.
     * setVoice, swapPlayViews and restoreMainPlayView all read it. It stays null if the views are
     * created while float mode is active.
     */
    private MultiplePlayView mainPlayView;

    /**
     * View that owns the current touch sequence. It is set on the first event of a touch and
     * cleared on up or cancel, so touches on another view meanwhile are ignored. The double-tap
     * handler reports this view.
     */
    private MultiplePlayView touchedPlayView;

    /**
     * Channel id of the view with sound, passed to the host when the channel button is clicked.
     */
    private String currentPlayChannelNo;

    private PopupWindow modePopup;

    private View popupView;

    /**
     * Maps a slot index to the view shown in that slot. Swaps exchange the values stored under two
     * slot keys, so a view's key changes as it moves.
     */
    private Map<Integer, MultiplePlayView> playViewsByIndex = new LinkedHashMap<Integer, MultiplePlayView>();

    /**
     * Controller of each view, keyed by the view object so it follows the view through slot swaps.
     */
    private Map<MultiplePlayView, DmpPlayController> controllerByView = new LinkedHashMap<MultiplePlayView, DmpPlayController>();

    private ContentObserver navigationObserver;

    /**
     * Prevents a second registration, since both initViews and onAttachedToWindow register the
     * observer.
     */
    private boolean navigationObserverRegistered;

    private VoiceSetReceiver voiceSetReceiver;

    // 100 = float, 200 = average, 300 = un-average
    private int multiplePlayType = 200;

    /**
     * Slot last reported for the dragged view during a move; a change of this value triggers the
     * highlight update.
     */
    private int movePosition = -1;

    /**
     * Slot of the dragged view at touch down, as reported by the callback.
     */
    private int fromPosition = -1;

    /**
     * Slot reported at touch up; together with fromPosition it selects the two slots to swap.
     */
    private int toPosition = -1;

    /**
     * Slot whose view currently shows the wide highlight frame, or -1 when none does.
     */
    private int highlightedIndex = -1;

    /**
     * Number of views; above 2 the un-average mode is offered.
     */
    private int playViewCount;
    
    /**
     * Slot numbers 0 to playViewCount-1 in order, used only to walk the slots.
     */
    private int[] playViewIndexes;
    
    /**
     * Size of the dragged view at touch down, reused in float mode to fix its dropped position in
     * layout params.
     */
    private int movedViewWidth;
    
    private int movedViewHeight;
    
    /**
     * Thin frame background of the highlighted view, kept so the highlight can be undone when the
     * drag reaches another slot.
     */
    private Drawable savedBackground = null;
    
    private GestureDetector gestureDetector;
    
    private PlayViewCallback callback;
    
    /**
     * Set by a long press outside float mode. It makes the following up event count as a drop even
     * without movement.
     */
    private boolean longPressed;

    /**
     * While false, moveView leaves non-float views in place. A long press sets it and a non-float
     * drop clears it.
     */
    private boolean dragEnabled;
    
    /**
     * Serializes the double-click check in onClick.
     */
    private Object lock = new Object();
    
    /**
     * Mode icons indexed 0 average, 1 un-average, 2 float. The normal and selected arrays must
     * both hold three entries before the popup is opened.
     */
    private int[] modeNormalImageRes;
    
    private int[] modeSelectedImageRes;
    
    /**
     * The context must be an Activity, since it is cast to request landscape orientation. The
     * user-rotatable landscape mode is used where API 18 provides it.
     */
    public MultipleView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.context = context;
        
        if (Build.VERSION.SDK_INT >= 18)
        {
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
        else
        {
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        // Views and the observer are set up first. The receiver is registered last and is removed
        // only by unregisterVoiceReceiver, which the host must call.
        initViews();
        
        registerVoiceReceiver();
    }

    /**
     * Lets another component move the sound to the current main view by local broadcast. It holds
     * the view weakly, so a registration left in place does not keep the view reachable.
     */
    public static class VoiceSetReceiver extends BroadcastReceiver 
    {
        private WeakReference<MultipleView> viewRef;
        
        public VoiceSetReceiver(MultipleView multipleView) 
        {
            viewRef = new WeakReference<MultipleView>(multipleView);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Drops the broadcast if the view has already been collected.
            if (intent != null && viewRef != null)
            {
                MultipleView multipleView = viewRef.get();
                if (multipleView == null)
                {
                    return;
                }
                DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + intent.getAction());
                if ("com.huawei.ott.multiple.player.voice.set".equals(intent.getAction()))
                {
                    // Reapplies sound, bitrates and frames around the main view.
                    multipleView.setVoice(multipleView.mainPlayView);
                }
            }
        }
    }

    /**
     * Wires the navigation bar observer, inflates the control bar and builds the gesture detector
     * that reports double taps to the callback.
     */
    private void initViews()
    {
        // A change to this setting changes the space available, so each view is placed again at
        // its current slot.
        navigationObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                setViewPosition(false);
            }
        };
        
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, navigationObserver);
        navigationObserverRegistered = true;
        
        LayoutInflater.from(context).inflate(R.layout.playview_multiple, this);

        // All three control bar buttons route to onClick.
        playMultipleControlLayout = (RelativeLayoutExt)findViewById(PlayerViewIds.play_multiple_control_layout);
        closeImage = (ImageView)findViewById(PlayerViewIds.imageView_multiple_close);
        modeImage = (ImageView)findViewById(PlayerViewIds.imageView_multiple_mode);
        channelImage = (ImageView)findViewById(PlayerViewIds.imageView_multiple_channel);
        
        closeImage.setOnClickListener(this);
        modeImage.setOnClickListener(this);
        channelImage.setOnClickListener(this);

        // The detector is fed events by PlayViewTouchListener rather than being attached to a
        // view.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                DebugLog.debug(TAG, "onDoubleTap");
                if (callback != null)
                {
                    // In float mode the listener sets touchedPlayView only around the call that
                    // reaches this handler.
                    callback.onPlayViewDoubleTap(MultipleView.this.touchedPlayView);
                }
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The observer is already registered after construction, so it is registered again only
        // after a detach has removed it.
        if (!navigationObserverRegistered)
        {
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, navigationObserver);
            navigationObserverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistered here because the anonymous observer holds a reference to this view.
        if (navigationObserverRegistered)
        {
            context.getContentResolver().unregisterContentObserver(navigationObserver);
            navigationObserverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    private void registerVoiceReceiver()
    {
        IntentFilter intentFilter = new IntentFilter("com.huawei.ott.multiple.player.voice.set");
        
        voiceSetReceiver = new VoiceSetReceiver(this);

        LocalBroadcastManager.getInstance(context).registerReceiver(voiceSetReceiver, intentFilter);
    }
    
    public void unregisterVoiceReceiver()
    {
        if (voiceSetReceiver != null)
        {
            // Removed through the manager for the SDK's application context. Detaching from the
            // window does not remove it.
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(voiceSetReceiver);
        }
    }
    
    public void setModesImageResArray(int[] img)
    {
        modeNormalImageRes = img;
    }
    
    public void setModesOnImageResArray(int[] img)
    {
        this.modeSelectedImageRes = img;
    }
    
    public void setCurrentPlayChannelNo(String currentPlayChannelNo)
    {
        this.currentPlayChannelNo = currentPlayChannelNo;
    }
    
    /**
     * Builds the slot list and creates that many views at once; a count of 4 gives the array
     * {0,1,2,3}. The callback must already be set.
     */
    public void setPlayViewCount(int playViewCount)
    {
        this.playViewCount = playViewCount;
        
        playViewIndexes = new int[this.playViewCount];
        
        for (int i = 0; i < playViewCount; i++)
        {
            playViewIndexes[i] = i;
        }
        
        createPlayViews();
    }
    
    public Map<Integer, MultiplePlayView> getViewMap()
    {
        return playViewsByIndex;
    }
    
    public void setCallback(PlayViewCallback callback)
    {
        this.callback = callback;
    }
    
    /**
     * Linear search over the slots that compares hash codes. It returns the slot that now holds
     * the view, which after swaps can differ from the view's creation index, or -1.
     */
    public int getPlayViewIndex(View view)
    {
        if (playViewIndexes != null)
        {
            for (int i = 0, len = playViewIndexes.length; i < len; i++)
            {
                if (playViewsByIndex.get(playViewIndexes[i]).hashCode() == view.hashCode())
                {
                    DebugLog.debug(TAG, "getIndex=" + playViewIndexes[i]);
                    return playViewIndexes[i];
                }
            }
        }
        
        return -1;
    }
    
    /**
     * With switchFullScreen, the callback receives a null view for every slot, as happens once
     * after creation. Otherwise it receives the view in each slot so it can size and place it. The
     * layering is refreshed in both cases.
     */
    private void setViewPosition(boolean switchFullScreen)
    {
        if (playViewIndexes != null)
        {
            for (int i = 0, len = playViewIndexes.length; i < len; i++)
            {
                if (switchFullScreen)
                {
                    callback.setPlayViewPosition(null, playViewIndexes[i]);
                }
                else
                {
                    callback.setPlayViewPosition(playViewsByIndex.get(playViewIndexes[i]), playViewIndexes[i]);
                }
            }
            
            updateLayerOrder();
        }
    }
    
    /**
     * Draws higher slots above lower ones, keeping slot 0 at the bottom. On Lollipop and later, z
     * becomes baseZ plus the slot, so baseZ 8 gives slots 0 to 3 the z values 8 to 11. Earlier
     * versions bring slots 1 onward to the front in order, so the last slot ends on top.
     */
    private void updateLayerOrder() 
    {
        if (playViewIndexes != null)
        {
            for (int i = 0, len = playViewIndexes.length; i < len; i++)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
                {
                    playViewsByIndex.get(playViewIndexes[i]).setZ(baseZ + playViewIndexes[i]);
                }
                else if (i > 0)
                {
                    playViewsByIndex.get(playViewIndexes[i]).bringToFront(); 
                }
            }
        }
    }

    /**
     * Each view starts with the normal thin frame, a z equal to its index and its own touch
     * listener. Slot 0 becomes the main view unless float mode is active. After the loop, the
     * callback places every slot.
     */
    private void createPlayViews()
    {
        for (int i = 0; i < playViewCount; i++)
        {
            MultiplePlayView dmpPlayView = new MultiplePlayView(context, null);
            
            dmpPlayView.setIndex(i);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
            {
                dmpPlayView.setZ(i);
            }
            
            // The frame drawable is recolored in place and then set back as the background.
            GradientDrawable frameDrawable = (GradientDrawable)dmpPlayView.getPlayFrameThin().getBackground();
            
            frameDrawable.setStroke(getResources().getDimensionPixelOffset(DimenResourceIds.multiple_play_view_padding), 
                    ColorResolver.getInstance().getColor(getResources(), R.color.playViewNormalStroke));
            
            dmpPlayView.getPlayFrameThin().setBackgroundDrawable(frameDrawable);
            dmpPlayView.getPlayFrameThin().setVisibility(View.VISIBLE);
            dmpPlayView.getPlayFrameWide().setVisibility(View.INVISIBLE);
            
            if (i == 0 && multiplePlayType != 100)
            {
                mainPlayView = dmpPlayView;
            }
            
            playViewsByIndex.put(i, dmpPlayView);
            controllerByView.put(dmpPlayView, dmpPlayView.dmpPlayController);
            
            dmpPlayView.setOnTouchListener(new PlayViewTouchListener(this));
            
            // A long press starts a drag outside float mode.
            dmpPlayView.setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    DebugLog.debug(TAG, "multiplePlayView->onLongClick");
                    fadePlayView(v);
                    return false;
                }
            });
        }
        
        setViewPosition(true);
    }
    
    /**
     * Per-view touch handler that turns raw touches into clicks, long-press drags between slots,
     * and free dragging in float mode. It holds the outer view weakly and writes the outer view's
     * shared drag fields.
     */
    static class PlayViewTouchListener implements View.OnTouchListener 
    {
        /**
         * True once the finger has moved more than 20 px from the down point. On up it decides
         * between a click and a drop.
         */
        private boolean moved;
        
        private WeakReference<MultipleView> viewRef;
        
        String tag = PlayViewTouchListener.class.getSimpleName();
        
        /**
         * Raw screen coordinates of the previous event, used for per-event deltas.
         */
        int lastRawX;
        int lastRawY;
        
        /**
         * Raw coordinates of the down event, used for the total distance from it.
         */
        int downRawX;
        int downRawY;
        
        public PlayViewTouchListener(MultipleView multipleView)
        {
            viewRef = new WeakReference<MultipleView>(multipleView);
        }
        
        @Override
        public boolean onTouch(View view, MotionEvent event) 
        {
            DebugLog.info(tag, "[Behavior]", "view=" + String.valueOf(view));
            
            if (viewRef != null)
            {
                MultipleView multipleView = viewRef.get();
                if (multipleView == null)
                {
                    return false;
                }
                
                // In float mode, slot 0 is the background view. It is never dragged or clicked,
                // only checked for a double tap, and the event is consumed.
                if (100 == multipleView.multiplePlayType && 
                        view.hashCode() == multipleView.playViewsByIndex.get(0).hashCode())
                {
                    multipleView.touchedPlayView = multipleView.playViewsByIndex.get(0);
                    multipleView.gestureDetector.onTouchEvent(event);
                    multipleView.touchedPlayView = null;
                    return true;
                }
                
                // The first touched view claims touchedPlayView. Events from any other view are
                // consumed and ignored until that view's ACTION_UP or ACTION_CANCEL clears it.
                if (multipleView.touchedPlayView == null)
                {
                    multipleView.touchedPlayView = (MultiplePlayView)view;
                }
                else if (multipleView.touchedPlayView.hashCode() != view.hashCode())
                {
                    return true;
                }
                
                // getAction is not masked, so multi-pointer events carrying a pointer index match
                // none of these cases and only reach the gesture detector.
                switch (event.getAction()) 
                {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(view, event, multipleView);
                    break;
                    
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(view, event, multipleView);
                    break;
                    
                case MotionEvent.ACTION_UP:
                    onTouchUp(view, multipleView);
                    break;
                    
                case MotionEvent.ACTION_CANCEL:
                    multipleView.touchedPlayView = null;
                    break;
                }
                
                // Outside float mode, double taps are detected on every view. In float mode only
                // the background view is checked, in the branch above.
                if (100 != multipleView.multiplePlayType)
                {
                    multipleView.gestureDetector.onTouchEvent(event);
                }
            }
            // Returning false lets the view's own touch handling run, which detects the long click
            // that calls fadePlayView.
            return false;
        }

        /**
         * Records the starting slot and size and lifts the view above the others. For example,
         * baseZ 0 becomes 4, which is above views at z 0 to 3.
         */
        private void onTouchDown(View view, MotionEvent event, MultipleView multipleView)
        {
            multipleView.movedViewWidth = multipleView.callback.getPlayViewWidth((MultiplePlayView)view);
            multipleView.movedViewHeight = multipleView.callback.getPlayViewHeight((MultiplePlayView)view);
            
            multipleView.fromPosition = multipleView.callback.getPlayViewIndex(view);
            multipleView.movePosition = multipleView.fromPosition;
            
            DebugLog.debug(tag, "fromPosition=" + multipleView.fromPosition, "movePosition=" + multipleView.movePosition);
            
            lastRawX = (int)event.getRawX();
            lastRawY = (int)event.getRawY();
            
            downRawX = (int)event.getRawX();
            downRawY = (int)event.getRawY();
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
            {
                multipleView.baseZ += 4;
                view.setZ(multipleView.baseZ);
            }
            else
            {
                view.bringToFront();
            }
            
            moved = false;
        }

        /**
         * Moves the view by the change since the last event. Outside float mode it then asks the
         * callback which slot the view now belongs to. When that slot changes, the old highlight
         * is undone and the view held in the new slot gets the wide long-click frame.
         */
        private void onTouchMove(View view, MotionEvent event, MultipleView multipleView)
        {
            // Example: with the last x at 500, the current x at 512 and the down x at 480, the
            // delta is 12 and the total is 32, which marks a drag.
            int deltaX = (int)event.getRawX() - lastRawX;
            int deltaY = (int)event.getRawY() - lastRawY;
            
            int totalX = (int)event.getRawX() - downRawX;
            int totalY = (int)event.getRawY() - downRawY;
            
            // More than 20 px away from the down point counts as a drag instead of a click
            if (Math.abs(totalX) > 20 || Math.abs(totalY) > 20)
            {
                moved = true;
            }
            
            moveView(view, deltaX, deltaY, multipleView);
            
            // Updated after the move so the next delta is measured from here.
            lastRawX = (int)event.getRawX();
            lastRawY = (int)event.getRawY();
            
            if (100 != multipleView.multiplePlayType)
            {
                int viewIndex = multipleView.callback.getPlayViewIndex(view);
                // movePosition starts at fromPosition, so nothing is highlighted until the
                // reported slot differs from the starting one.
                if (multipleView.movePosition != viewIndex)
                {
                    // Restores the thin frame saved from the previously highlighted slot.
                    if (-1 != multipleView.highlightedIndex && multipleView.savedBackground != null)
                    {
                        MultiplePlayView highlightedDmpPlayView = multipleView.playViewsByIndex.get(multipleView.highlightedIndex);

                        highlightedDmpPlayView.getPlayFrameThin().setBackgroundDrawable(multipleView.savedBackground);
                        highlightedDmpPlayView.getPlayFrameThin().setVisibility(View.VISIBLE);
                        highlightedDmpPlayView.getPlayFrameWide().setVisibility(View.INVISIBLE);
                    }

                    multipleView.highlightedIndex = viewIndex;

                    MultiplePlayView dmpPlayView = multipleView.playViewsByIndex.get(multipleView.highlightedIndex);

                    // Saved before the frames switch so it can be put back later.
                    multipleView.savedBackground = dmpPlayView.getPlayFrameThin().getBackground();

                    GradientDrawable shape = (GradientDrawable)dmpPlayView.getPlayFrameWide().getBackground();

                    shape.setStroke(multipleView.getResources().getDimensionPixelOffset(DimenResourceIds.long_click_padding), 
                            ColorResolver.getInstance().getColor(multipleView.getResources(), R.color.longClickStroke));

                    dmpPlayView.getPlayFrameWide().setBackgroundDrawable(shape);
                    dmpPlayView.getPlayFrameWide().setVisibility(View.VISIBLE);
                    dmpPlayView.getPlayFrameThin().setVisibility(View.INVISIBLE);

                    multipleView.movePosition = viewIndex;
                    
                    DebugLog.debug(tag, "fromPosition=" + multipleView.fromPosition, "movePosition=" + multipleView.movePosition);
                }
            }
        }

        /**
         * Ends the sequence: a drag or long press is treated as a drop, anything else as a click.
         * touchedPlayView and longPressed are reset here.
         */
        private void onTouchUp(View view, MultipleView multipleView)
        {
            // Undoes the 0.7 alpha applied by a long press.
            view.setAlpha(1f);
            
            if (moved || multipleView.longPressed)
            {
                if (multipleView.multiplePlayType != 100)
                {
                    multipleView.toPosition = multipleView.callback.getPlayViewIndex(view);
                    multipleView.dragEnabled = false;
                    
                    DebugLog.debug(tag, "fromPosition=" + multipleView.fromPosition, "movePosition=" + multipleView.movePosition, "toPosition=" + multipleView.toPosition);
                    
                    // swapPlayViews ends with setVoice, which redraws every thin frame and hides
                    // the wide ones. That clears the visible highlight, so only its bookkeeping is
                    // reset here.
                    multipleView.swapPlayViews(multipleView.fromPosition, multipleView.toPosition);
                    
                    multipleView.highlightedIndex = -1;
                    multipleView.savedBackground = null;
                }
                else
                {
                    // Float mode keeps the dropped position by turning the current x and y into
                    // margins. A position set only through layout() is replaced on the next layout
                    // pass.
                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(multipleView.movedViewWidth, multipleView.movedViewHeight);
                    lParams.setMargins((int)view.getX(), (int)view.getY(), 0, 0);
                    view.setLayoutParams(lParams);
                }
            }
            else
            {
                // Less than 20 px of travel with no long press counts as a click.
                multipleView.onPlayViewClick(view);
            }
            
            if (multipleView.touchedPlayView != null && multipleView.touchedPlayView.hashCode() == view.hashCode())
            {
                multipleView.touchedPlayView = null;
            }
            
            multipleView.longPressed = false;
        }

        /**
         * Shifts the view's bounds by the delta. Float mode clamps them to the screen: with a
         * screen width of 1920 and a view width of 400, a left of -30 becomes 0 with right 400,
         * and a right of 1950 becomes 1920 with left 1520.
         */
        private void moveView(View view, int deltaX, int deltaY, MultipleView multipleView)
        {
            int l = view.getLeft() + deltaX;
            int r = view.getRight() + deltaX;
            int t = view.getTop() + deltaY;
            int b = view.getBottom() + deltaY;

            if (multipleView.multiplePlayType == 100)
            {
                int screenWidth = multipleView.getScreenWidth();
                int screenHeight = multipleView.getScreenHeight();
                
                if (l < 0)
                {
                    l = 0;
                    r = 0 + view.getWidth();
                }
                
                if (r > screenWidth)
                {
                    r = screenWidth;
                    l = screenWidth - view.getWidth();
                }
                
                if (t < 0)
                {
                    t = 0;
                    b = 0 + view.getHeight();
                }
                
                if (b > screenHeight)
                {
                    b = screenHeight;
                    t = screenHeight - view.getHeight();
                }
            }
            
            // Outside float mode, a view follows the finger only after a long press has enabled
            // dragging.
            if (multipleView.dragEnabled || 100 == multipleView.multiplePlayType)
            {
                view.layout(l, t, r, b);
            }
        }
    }

    /**
     * Gives sound to the given view and makes it the main view. That view gets automatic bitrate,
     * is unmuted and gets the selected frame. Every other view is muted at the lowest bitrate with
     * the normal frame, which also clears any frame changes left by a drag.
     */
    private void setVoice(View voiceOnView)
    {
        for (MultiplePlayView dmpPlayView : playViewsByIndex.values())
        {
            if (voiceOnView.hashCode() == dmpPlayView.hashCode())
            {
                // 0 selects the automatic bitrate
                dmpPlayView.dmpPlayController.setBitrate(0);
                DebugLog.debug(TAG, "Set bitrate to auto");

                mainPlayView = dmpPlayView;

                controllerByView.get(dmpPlayView).setMute(false);

                updateVoiceFrame(dmpPlayView, true);
            }
            else
            {
                controllerByView.get(dmpPlayView).setMute(true);

                updateVoiceFrame(dmpPlayView, false);

                dmpPlayView.dmpPlayController.setLowestBitrate();
            }
        }
    }

    /**
     * Uses the selected stroke only when voice is on outside float mode, and in that case also
     * records the view's channel as the current one. Every other case gets the normal stroke. The
     * thin frame is shown and the wide one hidden.
     */
    private void updateVoiceFrame(MultiplePlayView dmpPlayView, boolean voiceOn)
    {
        DebugLog.debug(TAG, "voiceOn=" + voiceOn);
        
        GradientDrawable frameDrawable = (GradientDrawable)dmpPlayView.getPlayFrameThin().getBackground();

        if (voiceOn && multiplePlayType != 100)
        {
            frameDrawable.setStroke(getResources().getDimensionPixelOffset(DimenResourceIds.multiple_play_view_padding), 
                    ColorResolver.getInstance().getColor(getResources(), R.color.playViewSelectedStroke));
            
            currentPlayChannelNo = dmpPlayView.getChannelId();
        }
        else
        {
            frameDrawable.setStroke(getResources().getDimensionPixelOffset(DimenResourceIds.multiple_play_view_padding), 
                    ColorResolver.getInstance().getColor(getResources(), R.color.playViewNormalStroke));
        }

        dmpPlayView.getPlayFrameThin().setBackgroundDrawable(frameDrawable);
        dmpPlayView.getPlayFrameThin().setVisibility(View.VISIBLE);
        dmpPlayView.getPlayFrameWide().setVisibility(View.INVISIBLE);
    }

    /**
     * Repeated clicks within the debounce window are ignored. Outside float mode a click moves the
     * sound; in float mode it swaps the clicked view into the background.
     */
    private void onPlayViewClick(View clickedView)
    {
        if (DealSecondClickUtil.isFastDoubleClick())
        {
            return;
        }
        
        if (100 != multiplePlayType)
        {
            setVoice(clickedView);
        }
        else
        {
            switchToMainPlayView(clickedView);
        }
    }
    
    /**
     * Exchanges the clicked floating view with the view in slot 0. Sound and automatic bitrate
     * move to the clicked view, and the callback places it in slot 0. The old slot 0 view takes
     * the clicked view's size and position as a small view. The map entries are then swapped and
     * layering refreshed so slot 0 is drawn lowest.
     */
    private void switchToMainPlayView(View clickedView)
    {
        int clickedIndex = getPlayViewIndex(clickedView);
        if (-1 == clickedIndex)
            return;

        MultiplePlayView clickedPlayView = (MultiplePlayView)clickedView;
        mainPlayView = clickedPlayView;
        
        // This local shadows the field: it is the view currently in slot 0, while the field now
        // holds the clicked view.
        MultiplePlayView mainPlayView = playViewsByIndex.get(0);
        
        controllerByView.get(mainPlayView).setMute(true);
        controllerByView.get(mainPlayView).setLowestBitrate();
        
        controllerByView.get(clickedView).setMute(false);
        controllerByView.get(clickedView).setBitrate(0);
        DebugLog.debug(TAG, "Set bitrate to auto");

        callback.setPlayViewPosition(clickedView, 0);
        
        // The clicked view's size and position become the old slot 0 view's floating bounds.
        LayoutParams lParams = new LayoutParams(clickedView.getWidth(), clickedView.getHeight());
        lParams.setMargins((int)clickedView.getX(), (int)clickedView.getY(), 0, 0);
        
        mainPlayView.setLayoutParams(lParams);
        mainPlayView.setSmall(true);
        mainPlayView.updateErrorView(mainPlayView.handleScreenClick());
        
        playViewsByIndex.put(0, clickedPlayView);
        playViewsByIndex.put(clickedIndex, mainPlayView);
        
        updateLayerOrder();
    }

    /**
     * Long-press handler. Outside float mode it records the long press, dims the view and lets it
     * follow the finger. Float mode drags without it.
     */
    private void fadePlayView(View v)
    {
        DebugLog.debug(TAG, "view=" + v.toString());
        
        if (100 == multiplePlayType)
            return;

        longPressed = true;

        v.setAlpha(0.7f);

        dragEnabled = true;
    }

    /**
     * Applies a drop. With equal slots, the view is simply placed back in its own slot. Otherwise
     * the callback places each view in the other's slot and the map entries are exchanged; for
     * example, a drop from slot 1 to slot 3 puts view A in slot 3 and view B in slot 1. The sound
     * is then reapplied to the main view wherever it now sits.
     */
    private void swapPlayViews(int fromIndex, int toIndex)
    {
        MultiplePlayView fromPlayView = playViewsByIndex.get(fromIndex);
        MultiplePlayView toPlayView = playViewsByIndex.get(toIndex);
        
        DebugLog.debug(TAG, "fromPosition=" + fromIndex, "toPosition=" + toIndex);
        
        if (fromIndex == toIndex)
        {
            callback.setPlayViewPosition(playViewsByIndex.get(fromIndex), toIndex);
        }
        else
        {
            callback.setPlayViewPosition(playViewsByIndex.get(toIndex), fromIndex);
            callback.setPlayViewPosition(playViewsByIndex.get(fromIndex), toIndex);
            
            playViewsByIndex.put(fromIndex, toPlayView);
            playViewsByIndex.put(toIndex, fromPlayView);
        }
        
        setVoice(mainPlayView);
    }

    /**
     * Routes the control bar buttons and the mode popup rows. Each mode row stores the type both
     * here and in the static MultiplePlayView setting, updates the three mode icons and lays the
     * views out again.
     */
    @Override
    public void onClick(View v)
    {
        DebugLog.info(TAG, "[Behavior]", "view=" + v.toString());
        
        // Fast repeated clicks are dropped before any branch runs.
        synchronized (lock)
        {
            if (DealSecondClickUtil.isFastDoubleClick())
            {
                DebugLog.debug(TAG, "isFastDoubleClick");
                return;
            }
        }
        
        if (PlayerViewIds.imageView_multiple_mode == v.getId())
        {
            showModePopup();
        }
        else if (PlayerViewIds.imageView_multiple_close == v.getId())
        {
            callback.onBackPressed();
        }
        else if (PlayerViewIds.average_click == v.getId())
        {
            multiplePlayType = 200;
            MultiplePlayView.setMultiplePlayType(200);
            
            DebugLog.debug(TAG, "multiplePlayType=" + multiplePlayType);
            
            averageModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeSelectedImageRes[0]));

            // The un-average icon exists only when the popup was built for more than two views.
            if (2 < playViewCount)
            {
                unAverageModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                        modeNormalImageRes[1]));
            }
            
            floatModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeNormalImageRes[2]));

            // Reapplies the selected frame to the main view, since float mode sets it back to
            // normal.
            updateVoiceFrame(mainPlayView, true);
            
            setViewPosition(false);

            modePopup.dismiss();
        }
        else if (PlayerViewIds.un_average_click == v.getId())
        {
            multiplePlayType = 300;
            MultiplePlayView.setMultiplePlayType(300);
            
            DebugLog.debug(TAG, "multiplePlayType=" + multiplePlayType);
            
            averageModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeNormalImageRes[0]));

            unAverageModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeSelectedImageRes[1]));
            
            floatModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeNormalImageRes[2]));

            updateVoiceFrame(mainPlayView, true);
            
            setViewPosition(false);

            modePopup.dismiss();
        }
        else if (PlayerViewIds.float_click == v.getId()) 
        {
            multiplePlayType = 100;
            MultiplePlayView.setMultiplePlayType(100);
            
            DebugLog.debug(TAG, "multiplePlayType=" + multiplePlayType);
            
            averageModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeNormalImageRes[0]));
            
            if (2 < playViewCount)
            {
                unAverageModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                        modeNormalImageRes[1]));
            }
            
            floatModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeSelectedImageRes[2]));

            // Float mode shows no selected frame. The main view is returned to slot 0 before
            // layout so that it becomes the background.
            updateVoiceFrame(mainPlayView, false);
            
            restoreMainPlayView();
            
            setViewPosition(false);

            modePopup.dismiss();
        }
        else if (PlayerViewIds.imageView_multiple_channel == v.getId())
        {
            // Passes the channel last recorded by updateVoiceFrame.
            callback.showMultipleChannels(currentPlayChannelNo);
        }
    }
    
    /**
     * Puts the main view back in slot 0 by exchanging it with the view that holds slot 0 now.
     * Nothing changes when it is already there.
     */
    private void restoreMainPlayView()
    {
        int clickedIndex = getPlayViewIndex(mainPlayView);
        if (clickedIndex != 0)
        {
            int mainIndex = 0;
            
            // This local shadows the field: it is the view now in slot 0.
            MultiplePlayView mainPlayView = playViewsByIndex.get(mainIndex);
            
            playViewsByIndex.put(mainIndex, this.mainPlayView);
            playViewsByIndex.put(clickedIndex, mainPlayView);
        }
    }
    
    /**
     * The popup is inflated once and reused. Later calls only show it again, with the icons as the
     * last mode click left them.
     */
    private void showModePopup()
    {
        if (modePopup == null)
        {
            popupView = LayoutInflater.from(context).inflate(R.layout.player_modes, null);

            popupView.setBackgroundDrawable(ViewBackgrounds.getInstance().getColorDrawable(getResources(), R.color.popupBackground));

            LinearLayout averageClick = (LinearLayout)popupView.findViewById(PlayerViewIds.average_click);
            LinearLayout unAverageClick = (LinearLayout)popupView.findViewById(PlayerViewIds.un_average_click);
            LinearLayout floatClick = (LinearLayout)popupView.findViewById(PlayerViewIds.float_click);
            
            averageModeImage = (ImageView)popupView.findViewById(PlayerViewIds.average_image);
            averageModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeSelectedImageRes[0]));
            averageClick.setOnClickListener(this);

            // The un-average row is offered only for more than two views; otherwise it is hidden
            // and its icon is never looked up.
            if (2 < playViewCount)
            {
                unAverageClick.setVisibility(View.VISIBLE);
                
                unAverageModeImage = (ImageView)popupView.findViewById(PlayerViewIds.un_average_image);
                unAverageModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                        modeNormalImageRes[1]));
                unAverageClick.setOnClickListener(this);
            }
            else
            {
                unAverageClick.setVisibility(View.GONE);
            }

            floatModeImage = (ImageView)popupView.findViewById(PlayerViewIds.float_image);
            floatModeImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    modeNormalImageRes[2]));
            floatClick.setOnClickListener(this);
            
            // Focusable popup with a fixed width and the full height, shown at the right edge.
            // Clipping is off, so the window is not forced to stay inside the screen bounds.
            modePopup = new PopupWindow(popupView, 
                    (int)getResources().getDimension(DimenResourceIds.play_share_width),
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            
            modePopup.setBackgroundDrawable(ViewBackgrounds.getInstance().getColorDrawable(getResources(), android.R.color.transparent));
            modePopup.setClippingEnabled(false);
            
            modePopup.showAtLocation(popupView, Gravity.RIGHT, 0, 0);
        }
        else
        {
            modePopup.showAtLocation(popupView, Gravity.RIGHT, 0, 0);
        }
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        DebugLog.info(TAG, "[Device_Config_Changed]", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Reapplies the language chosen by the user after a configuration change.
        ResourceUtils.setUserSelectedLanguage();
    }

    /**
     * Width of the default display in pixels, used as the horizontal limit for float-mode
     * dragging.
     */
    public int getScreenWidth()
    {
        WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Height of the default display in pixels, used as the vertical limit for float-mode dragging.
     */
    public int getScreenHeight()
    {
        WindowManager windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getMultiplePlayType()
    {
        return multiplePlayType;
    }
    
    public RelativeLayout getPlayMultipleControlLayout()
    {
        return playMultipleControlLayout;
    }

    /**
     * Implemented by the host, which owns slot geometry. It reports a view's slot and size and
     * places a view at a slot index. It receives a null view when setViewPosition runs with
     * switchFullScreen.
     */
    public static interface PlayViewCallback
    {
        void onPlayViewDoubleTap(MultiplePlayView multiplePlayView);
        int getPlayViewIndex(View view);
        void setPlayViewPosition(View v, int index);
        int getPlayViewWidth(MultiplePlayView dmpPlayView);
        int getPlayViewHeight(MultiplePlayView dmpPlayView);
        void showMultipleChannels(String currentPlayChannelNo);
        void onBackPressed();
    }
}
