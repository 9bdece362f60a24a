/*
 * Shows channel details in a panel that grows from its current height to its parent's full height
 * and shrinks back, sliding the poster and title as it resizes. reset builds the children from a
 * layout resource and wires the listeners. Taps or vertical swipes on the info bar, and
 * closeDetail, all go through animateHeight, which resizes the view frame by frame and moves the
 * children in step. Start positions and centred targets are captured once, on first interaction,
 * guarded by originalPosterX being -1. Subclasses fill the texts and handle the pull-back button.
 */
package com.huawei.ott.module.dlna.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.ratingbar.RatingBar;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public abstract class BaseRemoterChannelInfoView extends RelativeLayout
{
    protected Context context;

    protected ImageViewExt backgroundImage;

    protected ImageViewExt backgroundMaskImage;

    protected ImageViewExt posterImage;

    protected TextViewExt programNameText;

    protected TextViewExt seasonInfoText;

    protected TextViewExt timeInfoText;

    protected TextViewExt genreInfoText;

    protected TextViewExt introduceText;

    protected TextViewExt castText;

    protected RatingBar ratingBar;

    protected LinearLayout castLayout;

    protected RelativeLayout pullbackLayout;

    protected RelativeLayout openInfoLayout;

    private ImageViewExt infoShowImage;

    /**
     * -1 marks that layout positions have not been captured yet; every open or close path checks
     * it before animating, and reset sets it back so the new child views are measured again.
     */
    private float originalPosterX = -1f;

    private float originalNameX = -1f;

    private float posterOffsetX = -1f;

    private float nameOffsetX;

    /**
     * Height before the first expansion, taken on first interaction and used as the collapse
     * target.
     */
    private int collapsedHeight;

    /**
     * Flipped only in onAnimationEnd, so during an animation it still describes the starting
     * state.
     */
    private boolean expanded = false;

    /**
     * Kept so reset can stop a running animation and closeDetail can skip while one runs.
     */
    private ValueAnimator heightAnimator;

    public BaseRemoterChannelInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    private void computeOffsets()
    {
        int totalWidth = getWidth();
        int posterWidth = posterImage.getWidth();
        // The centred X for the poster, e.g. a view 1080 wide with a poster 300 wide gives 390;
        // the name uses the same formula.
        posterOffsetX = (totalWidth - posterWidth) / 2F;
        int nameWidth = programNameText.getWidth();
        nameOffsetX = (totalWidth - nameWidth) / 2F;
    }

    /**
     * Must run after layout, since positions and height are zero before the view is laid out,
     * which is why it is called lazily from the interaction paths.
     */
    private void saveOriginalPositions()
    {
        originalPosterX = posterImage.getX();
        originalNameX = programNameText.getX();
        collapsedHeight = getHeight();
    }

    /**
     * Creates the children and stores their references; in this class it runs only from reset, so
     * all view fields are null until reset is called.
     */
    private void inflateContent()
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_remoter_channel, null);
        backgroundImage = (ImageViewExt) contentView.findViewById(R.id.bg_channel_content);
        backgroundMaskImage = (ImageViewExt) contentView.findViewById(R.id.bg_channel_content_mask);
        posterImage = (ImageViewExt) contentView.findViewById(R.id.imageview_channel_poster);
        programNameText = (TextViewExt) contentView.findViewById(R.id.textview_program_name);
        pullbackLayout = (RelativeLayout) contentView.findViewById(R.id.layout_pullback);
        ratingBar = (RatingBar) contentView.findViewById(R.id.view_ratingbar);

        seasonInfoText = (TextViewExt) contentView.findViewById(R.id.textview_season_info);
        timeInfoText = (TextViewExt) contentView.findViewById(R.id.textview_time_info);
        genreInfoText = (TextViewExt) contentView.findViewById(R.id.textview_gener_info);
        introduceText = (TextViewExt) contentView.findViewById(R.id.textview_introduce);
        castText = (TextViewExt) contentView.findViewById(R.id.textview_cast);
        castLayout = (LinearLayout) contentView.findViewById(R.id.view_cast);
        openInfoLayout = (RelativeLayout) contentView.findViewById(R.id.layout_open_info);
        infoShowImage = (ImageViewExt) contentView.findViewById(R.id.imageview_info_show);

        // The background height comes from a dimension on tablets and from the screen width on
        // phones.
        if (DeviceInfo.isPad())
        {
            backgroundImage.getLayoutParams().height = (int) getResources().getDimension(R.dimen.remoter_width);
            backgroundMaskImage.getLayoutParams().height = (int) getResources().getDimension(R.dimen.remoter_width);
        }
        else
        {
            backgroundImage.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels;
            backgroundMaskImage.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels;
        }
        backgroundImage.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        backgroundImage.requestLayout();

        // Set background mask layout params.
        backgroundMaskImage.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        backgroundMaskImage.requestLayout();
        // Add listeners
        bindListeners();
        // Add the content as child.
        addView(contentView);
    }

    /**
     * Drops any running animation and the old children, rebuilds them and returns to the collapsed
     * state. Listeners are removed before cancel because cancelling an animator still calls
     * onAnimationEnd, which would otherwise flip expanded and change the arrow image.
     */
    public void reset()
    {
        if (heightAnimator != null)
        {
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
        // The cast requires this view to sit in a FrameLayout; animateHeight makes the same cast.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.height = context.getResources().getDimensionPixelOffset(R.dimen.remoter_content_show_height);
        removeAllViewsInLayout();
        inflateContent();
        originalPosterX = -1;
        expanded = false;
    }

    public void bindListeners()
    {
        pullbackLayout.setOnClickListener(pullbackClickListener);
        openInfoLayout.setOnClickListener(clickListener);
        openInfoLayout.setOnTouchListener(touchListener);
    }

    public void closeDetail()
    {
        DebugLog.debug("BaseRemoterChannelInfoView", "closeDetail isExpand:" + expanded);
        // Only collapses an expanded panel with no animation running, so a call mid-animation is
        // ignored rather than starting a second one.
        if (expanded && (heightAnimator == null || !heightAnimator.isRunning()))
        {
            ViewGroup group = (ViewGroup) getParent();
            int viewMatchHeight = group.getHeight();
            if (originalPosterX == -1)
            {
                saveOriginalPositions();
                computeOffsets();
            }
            DebugLog.debug("BaseRemoterChannelInfoView", "viewMatchHeight:" + viewMatchHeight);
            animateHeight(viewMatchHeight, collapsedHeight, 300);
        }
    }

    /**
     * Animates the height from start to end over duration ms and moves the children in proportion.
     * Positions are read once here, so each frame offsets from where the children stood when the
     * run began.
     */
    private void animateHeight(final int start, final int end, final long duration)
    {
        // Nothing runs when the heights match, e.g. a parent exactly as tall as the collapsed
        // panel; expanded then stays unchanged.
        if (start == end)
        {
            DebugLog.debug("BaseRemoterChannelInfoView", "start == end");
            return;
        }
        final float posterX = posterImage.getX();
        final float posterY = posterImage.getY();
        final float nameX = programNameText.getX();
        final float nameY = programNameText.getY();
        final float bottomInfo = openInfoLayout.getY();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                int height = (Integer) valueAnimator.getAnimatedValue();
                layoutParams.height = height;
                requestLayout();
                // fraction runs from 0 to 1 when growing and from 0 to -1 when shrinking, because
                // the numerator keeps its sign; with an original poster X of 40 and a centred X of
                // 390, expanding ends at 40 + 350 = 390 and collapsing from 390 ends at 390 - 350
                // = 40.
                double fraction = (height - start) / Double.valueOf(Math.abs(end - start));
                // The info bar moves by as many pixels as the height has changed, so it stays at
                // the bottom edge.
                openInfoLayout.setY(bottomInfo + (height - start));
                posterImage.setX(Math.round(posterX + (posterOffsetX - originalPosterX) * fraction));
                // The vertical shifts use the same signed fraction, so collapsing moves poster and
                // name back up by the same dimension.
                posterImage.setY(Math.round(posterY + getResources().getDimension(R.dimen.remoter_poster_y_move) * fraction));
                programNameText.setX(Math.round(nameX + (nameOffsetX - originalNameX) * fraction));
                programNameText.setY(Math.round(nameY + getResources().getDimension(R.dimen.remoter_content_name_y_move) * fraction));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                openInfoLayout.setEnabled(true);
                // expanded still holds the state before this run, so true here means the panel has
                // just collapsed.
                if (expanded)
                {
                    expanded = false;
                    infoShowImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.remote_info_hide));
                    infoShowImage.getLayoutParams().height = context.getResources().getDimensionPixelSize(
                            R.dimen.remoter_arrow_image_hide_height);
                    // Shifting Y by the old height minus the new one keeps the arrow's bottom edge
                    // in place while its height changes.
                    infoShowImage.setY(infoShowImage.getY() + context.getResources().getDimensionPixelSize(R.dimen.remoter_arrow_image_show_height)
                            - context.getResources().getDimensionPixelSize(R.dimen.remoter_arrow_image_hide_height));
                }
                else
                {
                    expanded = true;
                    infoShowImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.remote_info_show));
                    infoShowImage.getLayoutParams().height = context.getResources().getDimensionPixelSize(
                            R.dimen.remoter_arrow_image_show_height);
                    // Mirror of the collapse branch: the bottom edge stays fixed as the arrow
                    // grows to the show height.
                    infoShowImage.setY(infoShowImage.getY() + context.getResources().getDimensionPixelSize(R.dimen.remoter_arrow_image_hide_height)
                            - context.getResources().getDimensionPixelSize(R.dimen.remoter_arrow_image_show_height));
                }
                infoShowImage.requestLayout();
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                // The info bar is disabled for the whole run so taps and swipes on it cannot start
                // an overlapping animation; onAnimationEnd enables it again.
                openInfoLayout.setEnabled(false);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Stored before start so reset and closeDetail can see it.
        heightAnimator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * Turns a vertical swipe on the info bar into open or close. ACTION_DOWN returns false so the
     * view still tracks a tap; on ACTION_UP, returning true consumes the event and suppresses the
     * click, while any other outcome falls through to clickListener.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        private float touchStartX;

        private float touchStartY;

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    DebugLog.debug("BaseRemoterChannelInfoView", "ACTION_DOWN:touchStartY" + touchStartY + "touchStartX:" + touchStartX);
                    break;
                case MotionEvent.ACTION_UP:
                    float curX = event.getX();
                    float curY = event.getY();
                    DebugLog.debug("BaseRemoterChannelInfoView",
                            "ACTION_UP:Math.abs(curX - touchStartX)" + (Math.abs(curX - touchStartX)) + "Math.abs(curY - touchStartY):"
                                    + Math.abs(curY - touchStartY));
                    // Only a gesture that moved more vertically than horizontally counts as a
                    // swipe.
                    if (Math.abs(curX - touchStartX) < Math.abs(curY - touchStartY))
                    {
                        ViewGroup parent = (ViewGroup) getParent();
                        int viewMatchHeight = parent.getHeight();
                        if (originalPosterX == -1)
                        {
                            saveOriginalPositions();
                            computeOffsets();
                        }
                        DebugLog.debug("BaseRemoterChannelInfoView", "curY-touchStartY:" + (curY - touchStartY) + "isExpand:" + expanded);
                        // Needs more than 10 px in the direction that matches the state: a touch
                        // down at y 100 and up at y 130 with 5 px sideways expands a collapsed
                        // panel, while the same drag on an expanded panel falls through as a click
                        // and collapses it.
                        if (curY - touchStartY > 10 && !expanded)
                        {
                            animateHeight(collapsedHeight, viewMatchHeight, 300l);
                            return true;
                        }
                        else if (touchStartY - curY > 10 && expanded)
                        {
                            animateHeight(viewMatchHeight, collapsedHeight, 300l);
                            return true;
                        }
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Toggles on a tap: an expanded panel shrinks to collapsedHeight and a collapsed one grows to
     * the parent's height.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ViewGroup parent = (ViewGroup) getParent();
            int viewMatchHeight = parent.getHeight();
            if (originalPosterX == -1)
            {
                saveOriginalPositions();
                computeOffsets();
            }
            DebugLog.debug("BaseRemoterChannelInfoView", "viewMatchHeight:" + viewMatchHeight);
            if (expanded)
            {
                animateHeight(viewMatchHeight, collapsedHeight, 300l);
            }
            else
            {
                animateHeight(collapsedHeight, viewMatchHeight, 300l);
            }
        }
    };

    /**
     * Hides the view for null or empty text and shows it otherwise; the text is set in both cases,
     * so a hidden view still holds the empty value.
     */
    protected void setTextOrHide(String text, TextViewExt textView)
    {
        if (TextUtils.isEmpty(text))
        {
            textView.setVisibility(View.GONE);
        }
        else
        {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
    }

    /**
     * Hands the pull-back tap to the subclass.
     */
    OnClickListener pullbackClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onPullbackClicked();
        }
    };

    public abstract void onPullbackClicked();
}
