/*
 * A vertical pull-to-refresh container that stacks a header loading view above a FrameLayout
 * holding a subclass-supplied content view and an initially hidden empty-state layout. A negative
 * top padding equal to the header's measured height keeps the header out of sight. Vertical drags
 * are claimed in onInterceptTouchEvent through handleMoveEvent and isReadyForPull, then turned by
 * onTouchEvent into negative scrollY through pullHeader. On release, handleRelease fires
 * triggerRefresh if the header passed its content height and animates back through
 * SmoothScrollRunnable. The state field gates every refresh entry point, so callers must end each
 * refresh with refreshComplete or onPullDownRefreshComplete before another one can start.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.lang.ref.WeakReference;

/**
 * T is the scrolling content type. Subclasses supply it through createRefreshableView and say
 * through isReadyForPull when a pull may begin.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
    /**
     * Told when the view is pulled down to refresh and pulled up to load more. The screens name
     * these two calls either onRefresh and onLoadMore or onPullDownToRefresh and
     * onPullUpToRefresh: the view calls the first pair, which hand on to the second by default.
     */
    public static interface OnRefreshListener<V extends View>
    {
        /**
         * 下拉刷新数据
         * @param refreshView 刷新的view
         */
        public default void onRefresh(PullToRefreshBase<V> refreshView)
        {
            onPullDownToRefresh(refreshView);
        }

        /**
         * 加载更多数据
         * @param refreshView 刷新view
         */
        public default void onLoadMore(PullToRefreshBase<V> refreshView)
        {
            onPullUpToRefresh(refreshView);
        }

        /**
         * Both pull methods are empty by default, so a listener that overrides neither pair gets
         * no callback effect.
         */
        public default void onPullDownToRefresh(PullToRefreshBase<V> refreshView)
        {
        }

        public default void onPullUpToRefresh(PullToRefreshBase<V> refreshView)
        {
        }
    }

    /**
     * Animates this view's scrollY from fromY to toY by posting itself again about every 16 ms
     * until currentY reaches toY. It holds the view only through a WeakReference, so a pending
     * step does nothing once that view has been collected.
     */
    static final class SmoothScrollRunnable implements Runnable
    {
        private final Interpolator interpolator;
        private final int fromY;
        private final int toY;
        private boolean running = true;
        private final long duration;
        /**
         * -1 marks "not started". The first run only records the clock and scrolls nothing, and
         * later runs measure elapsed time from it.
         */
        private long startTime = -1;
        private int currentY = -1;
        private WeakReference<PullToRefreshBase> target;

        public SmoothScrollRunnable(final int fromY, final int toY, final long duration, PullToRefreshBase target)
        {
            this.fromY = fromY;
            this.toY = toY;
            this.duration = duration;
            this.interpolator = new DecelerateInterpolator();

            this.target = new WeakReference<PullToRefreshBase>(target);
        }

        /**
         * Clears running and removes any queued step, but only while the view is still reachable.
         * A step already executing finishes its scrollTo but does not post itself again.
         */
        public void cancel()
        {
            if (target != null)
            {
                PullToRefreshBase targetView = target.get();
                if (targetView != null)
                {
                    running = false;
                    targetView.removeCallbacks(this);
                }
            }
        }

        @Override
        public void run()
        {
            if (target == null)
            {
                return;
            }

            PullToRefreshBase targetView = target.get();
            if (targetView == null)
            {
                return;
            }

            /**
             * Only set startTime if this is the first time we're starting, else actually calculate the Y delta
             */
            if (duration <= 0)
            {
                targetView.scrollTo(0, toY);
                return;
            }

            if (startTime == -1)
            {
                startTime = System.currentTimeMillis();
            }
            else
            {
                /**
                 * Calculations are done in long, scaled by 1000
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
                // Clamping to 1000 makes the interpolation reach exactly 1 once the duration has
                // passed, so currentY lands on toY and the loop below stops.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((fromY - toY) * interpolator.getInterpolation(normalizedTime / 1000f));
                this.currentY = fromY - deltaY;
                targetView.scrollTo(0, currentY);
            }

            /**
             * If we're not at the target Y, keep going...
             */
            if (running)
            {
                if (toY != currentY)
                {
                    // 16 ms is roughly one frame at 60 Hz.
                    targetView.postDelayed(this, 16);
                }
                else
                {
                    DebugLog.debug(TAG, "loading stop ");
                }
            }
        }
    }

    private static final String TAG = PullToRefreshBase.class.getSimpleName();

    /**
     * Y position used for deltas. It is set on ACTION_DOWN, moved forward by handleMoveEvent once
     * a drag is claimed, and updated on each move in onTouchEvent, so pull deltas are incremental.
     */
    private float lastMotionY = -1.0f;

    private float lastMotionX = -1.0f;

    private NoDataView noDataText;

    private FrameLayout contentContainer;

    private View noDataLayout;

    private int touchSlop;

    /**
     * Set by handleMoveEvent when this view takes a vertical drag. onInterceptTouchEvent returns
     * it, and handleRelease acts only while it is true.
     */
    private boolean handledTouchEvent = false;

    private boolean pullRefreshEnabled = true;

    private boolean pullLoadEnabled = false;

    private LoadingLayout headerLoadingLayout;

    private T refreshableView;

    /**
     * Pull-down refresh phase. REFRESHING blocks triggerRefresh and doPullRefreshing until
     * refreshComplete sets RESET.
     */
    private ILoadingLayout.State state = ILoadingLayout.State.NONE;

    /**
     * Load-more phase, set by subclasses through setPullLoadingState. While REFRESHING,
     * doPullRefreshing does not scroll the header into view.
     */
    private ILoadingLayout.State pullLoadingState = ILoadingLayout.State.NONE;

    /**
     * Header content height in pixels. Pulling farther than this switches the header to
     * RELEASE_TO_REFRESH, and it also divides the pull distance into the onPull scale.
     */
    private int loadingContentSize;

    /**
     * The animation in flight. smoothScrollTo cancels it before starting another, so two runnables
     * never move the view at once.
     */
    private SmoothScrollRunnable scrollRunnable;

    private OnRefreshListener refreshListener;

    private int preLoadItemNum = 0;

    private boolean loadAtBottom = true;

    /**
     * Horizontal padding for the empty-state text, read from Dimen.safe_margin in initViews.
     */
    private int noDataPadding = 0;

    /**
     * 延迟刷新时间
     */
    private long refreshDelay = 0L;

    /**
     * Every constructor ends in init, which builds the child views and the header.
     */
    public PullToRefreshBase(Context context)
    {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public PullToRefreshBase(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    /**
     * Gives the content container the full height h; w is not used. It requests layout only when
     * the height actually changes. The container starts at 10 px from initViews, and onSizeChanged
     * corrects it here.
     */
    protected void setContainerHeight(int w, int h)
    {
        if (contentContainer != null)
        {
            LayoutParams lp = (LayoutParams) contentContainer.getLayoutParams();
            if (lp.height != h)
            {
                lp.height = h;
                contentContainer.requestLayout();
            }
        }
    }

    protected void onScrollChanged2(int t)
    {
    }

    /**
     * Called from initViews while the base constructor runs, so fields the subclass assigns in its
     * own constructor or field initializers are not yet set at that point.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attributeSet);

    /**
     * Checked on every qualifying move and again on release. While it returns false, no pull is
     * claimed and release does nothing.
     */
    protected abstract boolean isReadyForPull();

    /**
     * Lets the parent intercept touches again when the list's first child top is 0 or more, or
     * when the list is empty. For example, a top of 0 re-enables it, while -5 leaves it unchanged.
     */
    protected void updateParentIntercept(AbsListView refreshableView)
    {
        View child = refreshableView.getChildAt(0);
        int finalTop = child == null ? 0 : child.getTop();
        if (finalTop > -1 && refreshableView.getParent() != null)
        {
            refreshableView.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * 更新头部布局与NoDataLayout的Padding
     */
    private void updateLayoutPadding()
    {
        // Runs on every size change and once after the first global layout, when the header has a
        // measured height. With a 120 px header, top padding becomes -120, which hides the header
        // until scrollY turns negative.
        if (headerLoadingLayout != null)
        {
            loadingContentSize = headerLoadingLayout.getContentSize();
            // A negative content size is clamped to 0 here.
            if (loadingContentSize < 0) loadingContentSize = 0;
        }
        else
        {
            loadingContentSize = 0;
        }
        int i = headerLoadingLayout != null ? headerLoadingLayout.getMeasuredHeight() : 0;
        setPadding(getPaddingLeft(), -i,
                getPaddingRight(), getPaddingBottom());

        // On phones the empty-state content starts 20% down, e.g. 200 px for a 1000 px tall view.
        // On tablets it is centred instead, which needs no_result_layout's root to be a
        // LinearLayout.
        if (!DeviceInfo.isPad()) {
            noDataLayout.setPadding(0, (int) (getHeight() * 0.2), 0, 0);
        }
        else {
            ((LinearLayout) noDataLayout).setGravity(Gravity.CENTER);
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * Used by resetHeaderScroll and as the delay in onPullUpRefreshComplete. doPullRefreshing uses
     * its own fixed 150, so overriding this does not change that animation.
     */
    protected long getSmoothScrollDuration()
    {
        return 150;
    }

    protected boolean isRefreshing()
    {
        return (this.state == ILoadingLayout.State.REFRESHING);
    }

    public LoadingLayout getHeaderLoadingLayout()
    {
        return headerLoadingLayout;
    }

    public TextViewExt getNoDateHintText()
    {
        return noDataText;
    }

    public int getPreLoadItemNum()
    {
        return preLoadItemNum;
    }

    public OnRefreshListener getRefreshListener()
    {
        return refreshListener;
    }

    public T getRefreshableView()
    {
        return refreshableView;
    }

    /**
     * Acts only while REFRESHING. It sets RESET so resetHeaderScroll animates to 0, then hands the
     * header its state 10 ms later. The runnable reads state when it runs, not when it is posted.
     */
    public void refreshComplete()
    {
        if (isRefreshing())
        {
            this.state = ILoadingLayout.State.RESET;
            resetHeaderScroll();
            this.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    headerLoadingLayout.setState(state);
                }
            }, 10);
        }
    }

    protected void setPullLoadingState(ILoadingLayout.State pullLoadingState)
    {
        this.pullLoadingState = pullLoadingState;
    }

    /**
     * Acts only while the load-more state is REFRESHING. After the scroll duration, the runnable
     * calls the interception hook and reapplies the pull-down state to the header, not
     * pullLoadingState. loadAtBottom is cleared right away.
     */
    public void onPullUpRefreshComplete()
    {
        if (isPullLoading())
        {
            this.pullLoadingState = ILoadingLayout.State.RESET;
            DebugLog.info(TAG, "onPullUpRefreshComplete,thread name:" + Thread.currentThread().getName());
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setInterceptTouchEventEnabled(false);
                    headerLoadingLayout.setState(state);
                }
            }, getSmoothScrollDuration());
            setLoadAtBottom(false);
        }
    }

    public boolean isPullRefreshing()
    {
        return isRefreshing();
    }

    protected boolean isPullLoading()
    {
        return (this.pullLoadingState == ILoadingLayout.State.REFRESHING);
    }

    public boolean isPullLoadEnabled()
    {
        return pullLoadEnabled;
    }

    public boolean isPullRefreshEnabled()
    {
        return pullRefreshEnabled;
    }

    private int getScrollYValue()
    {
        return getScrollY();
    }

    protected LoadingLayout createHeaderLoadingLayout(Context context)
    {
        return new HeaderLoadingLayout(context);
    }

    /**
     * The header goes in at index 0, above the content container that initViews already added. If
     * a subclass's createHeaderLoadingLayout returns a view already attached here, it is removed
     * first, because addView rejects a child that still has a parent.
     */
    private void addHeaderLayout(Context context)
    {
        this.headerLoadingLayout = createHeaderLoadingLayout(context);
        if (this == headerLoadingLayout.getParent())
        {
            removeView(this.headerLoadingLayout);
        }

        addView(this.headerLoadingLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * delta is in pixels, with positive meaning the finger moved down. scrollBy(-delta) makes
     * scrollY more negative and reveals more of the header.
     */
    protected void pullHeader(float delta)
    {
        this.loadingContentSize = (this.headerLoadingLayout != null ? this.headerLoadingLayout.getContentSize() : 0);
        int oldScrollY = getScrollYValue();

        // scrollY is 0 or negative while the header shows. If an upward move would carry the
        // scroll past 0, it snaps to 0 and resets the header. Example: scrollY -10 and delta -20
        // gives -10 + 20 = 10, which is 0 or more, so it snaps. The header is not reset while a
        // refresh is running.
        if (delta < 0.0F && oldScrollY - delta >= 0.0F)
        {
            scrollTo(0, 0);
            if (!isRefreshing())
            {
                this.state = ILoadingLayout.State.RESET;
                if (this.headerLoadingLayout != null)
                {
                    this.headerLoadingLayout.setState(this.state);
                }
            }
            return;
        }
        scrollBy(0, (int) -delta);
        if ((this.headerLoadingLayout != null) && (this.loadingContentSize != 0))
        {
            // Worked example: with scrollY -60 and a content size of 120, the header receives
            // onPull(0.5).
            float scale = (float) Math.abs(getScrollYValue()) / this.loadingContentSize;
            this.headerLoadingLayout.onPull(scale);
        }
        oldScrollY = Math.abs(getScrollYValue());
        if ((isPullRefreshEnabled()) && (!isRefreshing()))
        {
            // Past the content height, e.g. 130 against 120, releasing will refresh. At 120 or
            // less it stays PULL_TO_REFRESH. While refreshing, the state is left untouched.
            if (oldScrollY > this.loadingContentSize)
            {
                this.state = ILoadingLayout.State.RELEASE_TO_REFRESH;
            }
            else
            {
                this.state = ILoadingLayout.State.PULL_TO_REFRESH;
            }
            this.headerLoadingLayout.setState(this.state);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        DebugLog.info(TAG, "can scroll down ? "+getRefreshableView().canScrollVertically(1));
        // Reduces to "refreshing, and either pull is disabled or the content cannot scroll further
        // down". In that case no event is taken from the children.
        if ((!pullRefreshEnabled || (pullRefreshEnabled && !getRefreshableView().canScrollVertically(1))) && isRefreshing()) {
            return false;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel end any claimed gesture and are never intercepted.
                handledTouchEvent = false;
                return false;

            case MotionEvent.ACTION_DOWN:
                // Down is not intercepted, so children receive the start of every gesture. Only
                // the start point is recorded.
                lastMotionY = event.getY();
                lastMotionX = event.getX();
                handledTouchEvent = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a drag has been claimed, every later move stays with this view.
                if (handledTouchEvent)
                {
                    return true;
                }
                float yDiff = event.getY() - lastMotionY;
                float absDiff = Math.abs(yDiff);
                float xDiff = Math.abs(event.getX() - lastMotionX);
                // Moves that are horizontal or diagonal at 45 degrees are left to the children.
                // For example, xDiff 30 against yDiff 20 returns false.
                if (xDiff >= absDiff)
                {
                    return false;
                }
                handleMoveEvent(event, yDiff, absDiff, xDiff);
        }

        return handledTouchEvent;
    }

    /**
     * Recomputes the header and empty-state padding for the new height, then sizes the container
     * to h. The posted requestLayout lays those changes out in a fresh pass after the current one.
     */
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        updateLayoutPadding();
        setContainerHeight(w, h);

        post(new Runnable()
        {
            @Override
            public void run()
            {
                requestLayout();
            }
        });
    }

    /**
     * Move, up and cancel reach this method after onInterceptTouchEvent has returned true.
     * Returning false on a direct down means this view does not take gestures its children left
     * unhandled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                handledTouchEvent = false;
                return false;

            case MotionEvent.ACTION_MOVE:
                // lastMotionY is advanced on every move, so each call pulls only the distance
                // since the previous move. For example, 40 px of finger travel gives
                // pullHeader(20).
                float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                if (isPullRefreshEnabled())
                {
                    // 阻尼效果：只移动一半距离
                    pullHeader(deltaY / 2.0F);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This call passes false, so up and cancel report the event as not consumed on
                // every path through handleRelease.
                return handleRelease(false);

            default:
                return false;
        }
    }

    /**
     * 初始化内部View
     * @param attributeSet 属性
     */
    protected void initViews(Context context, AttributeSet attributeSet)
    {
        this.contentContainer = new FrameLayout(context);
        this.refreshableView = createRefreshableView(context, attributeSet);
        this.contentContainer.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.PullList);
        a.getDimensionPixelSize(R.styleable.PullList_noData_TopMargin, 0);
        a.recycle();
        this.noDataLayout = LayoutInflater.from(context).inflate(R.layout.no_result_layout, null);
        // The empty-state view is found inside the inflated layout. Every no-data method below
        // relies on this lookup succeeding.
        noDataText = (NoDataView) noDataLayout.findViewById(ResourceIds2.no_data_text_img);
        noDataPadding = (int) (getResources().getDimension(Dimen.safe_margin));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        noDataLayout.setVisibility(View.GONE);
        contentContainer.addView(noDataLayout, lp);

        // The 10 px height is provisional. onSizeChanged replaces it with the view's full height
        // through setContainerHeight.
        LayoutParams lp2 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 10);
        addView(contentContainer, lp2);
    }

    public boolean isLoadAtBottom()
    {
        return loadAtBottom;
    }

    public void hideNoDataLayout() {
        if (noDataLayout != null) {
            noDataLayout.setVisibility(GONE);
        }
    }

    public void setLoadAtBottom(boolean loadAtBottom)
    {
        this.loadAtBottom = loadAtBottom;
    }

    /**
     * 设置noDataLayout的topMargin值
     */
    public void setNoDataMarginTop(int marginTop) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) noDataLayout.getLayoutParams();
        lp.topMargin = marginTop;
        noDataLayout.setLayoutParams(lp);
    }

    /**
     * 设置平板上noDataLayout的显示样式
     */
    public void setNoDataStyleForPad(int gravity, int leftMargin) {
        if (DeviceInfo.isPad()) {
            ((LinearLayout) noDataLayout).setGravity(gravity);
            noDataText.setMaxWidth(DensityUtil.dip2px(getContext(), leftMargin));
        }
    }

    /**
     * 设置noDataLayout的Padding值
     */
    public void setNoDataTopMargin(int padding) {
        if (!DeviceInfo.isPad()) {
            noDataLayout.setPadding(0, (int) (padding + (getHeight() - padding) * 0.2), 0, 0);
        }
        else {
            noDataLayout.setPadding(0, padding, 0, 0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        this.refreshListener = listener;
    }

    /**
     * 拦截用户的touch事件
     */
    public void setInterceptTouchEventEnabled(boolean isEnabled) {

    }

    public void setIsMainLayout(boolean isMainLayout) {

    }

    @Override
    public void setOnTouchListener(OnTouchListener listener)
    {
        super.setOnTouchListener(listener);
    }

    public void setOrientation(int orientation)
    {
        try
        {
            if (1 != orientation)
            {
                throw new IllegalArgumentException("This class only supports VERTICAL orientation.");
            }
        }
        catch (IllegalArgumentException e)
        {
            DebugLog.error(TAG, e);
        }
        super.setOrientation(orientation);
    }

    /**
     * 设置预加载的item数量
     */
    public void setPreLoadItemNum(int preLoadItemNum)
    {
        this.preLoadItemNum = preLoadItemNum;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled)
    {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled)
    {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * A drag counts only past half the system touch slop, e.g. beyond 8 px for a slop of 16, and
     * only while vertical movement dominates. The header is claimed if it is already partly shown
     * or the finger moves down more than 0.5 px, unless a ListScrollView reports it is inside its
     * list. If pulling is disabled or not ready, handledTouchEvent keeps its value from the down
     * event.
     */
    private void handleMoveEvent(MotionEvent event, float yDiff, float absDiff, float xDiff)
    {
        if ((absDiff > touchSlop / 2.0) && (absDiff > xDiff))
        {
            // Moving the reference point here makes onTouchEvent's first delta start from the
            // claim point, so the header does not jump by the slop distance.
            lastMotionY = event.getY();
            if ((pullRefreshEnabled) && (isReadyForPull()))
            {
                boolean scrollingToParent = false;
                if (refreshableView != null && refreshableView instanceof ListScrollView) {
                    ListScrollView listScrollView = (ListScrollView)refreshableView;
                    scrollingToParent = listScrollView.isInListView();
                }
                this.handledTouchEvent = (Math.abs(getScrollYValue()) > 0 || yDiff > 0.5F) && !scrollingToParent;
                DebugLog.info(TAG, "isHandledTouchEvent = " + this.handledTouchEvent);
            }
        }
    }

    /**
     * Order matters: contentContainer must exist before addHeaderLayout inserts the header at
     * index 0. The header's height is only known after layout, so the one-shot global layout
     * listener applies the padding once and then unregisters itself.
     */
    private void init(Context context, AttributeSet attributeSet)
    {
        this.setOrientation(VERTICAL);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        initViews(context, attributeSet);
        addHeaderLayout(context);

        // 首次布局完成后更新Padding
        ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                updateLayoutPadding();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

    /**
     * Three cases. Refreshing with a pull no deeper than the content size animates back to 0.
     * Refreshing with a deeper pull settles at the loading height, e.g. scrollY -150 against 120,
     * so the header stays visible. Not refreshing always returns to 0, which is the path after
     * refreshComplete sets RESET.
     */
    protected void resetHeaderScroll()
    {
        int oldScrollY = Math.abs(getScrollYValue());
        boolean isRefreshing = isRefreshing();
        if ((isRefreshing) && (oldScrollY <= loadingContentSize))
        {
            smoothScrollToY(0);
        }
        else if (isRefreshing)
        {
            smoothScrollToY(-getResources().getDimensionPixelSize(Dimen.pull_to_refresh_loading_height));
        }
        else
        {
            smoothScrollToY(0);
        }
    }

    /**
     * Returns forceReset untouched when this view never claimed the gesture. Otherwise it clears
     * the claim, may trigger a refresh, and re-settles the header whenever isReadyForPull holds.
     */
    private boolean handleRelease(boolean forceReset)
    {
        if (!handledTouchEvent)
        {
            return forceReset;
        }
        handledTouchEvent = false;

        if (isReadyForPull())
        {
            if ((pullRefreshEnabled) && (state == ILoadingLayout.State.RELEASE_TO_REFRESH))
            {
                // Disabling transcript mode and stack-from-bottom keeps data delivered by the
                // refresh from scrolling the list to its end.
                if (refreshableView instanceof ListView)
                {
                    ListView listView = (ListView) this.getRefreshableView();
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    listView.setStackFromBottom(false);
                }
                triggerRefresh();
                forceReset = false;
            }
            // This runs after triggerRefresh has set REFRESHING, so a pull released past the
            // threshold settles at the loading height instead of 0.
            resetHeaderScroll();
        }
        return forceReset;
    }

    /**
     * 执行下拉刷新命令
     * @param animate 是否滚动动画
     * @param delayMillis 延迟刷新时间
     */
    public void doPullRefreshing(boolean animate, final long delayMillis)
    {
        int scrollValue = 0;
        DebugLog.info(TAG, "doPullRefreshing begin , delayMillis = "+delayMillis);
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }

        // The delay is stored even when the call returns early below, so it still applies to later
        // finger-triggered refreshes.
        refreshDelay = delayMillis;

        // The content is returned to its top first, a ListView to its first item and a
        // PullToRefreshListView through resetToTop, so the header shows above the first item.
        if (refreshableView instanceof ListView)
        {
            ListView pullListView = (ListView)getRefreshableView();
            pullListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            pullListView.setStackFromBottom(false);
            pullListView.setSelectionFromTop(0, 0);
        }
        else if (refreshableView instanceof PullToRefreshListView)
        {
            PullToRefreshListView pullListView = (PullToRefreshListView) refreshableView;
            pullListView.resetToTop();
        }

        // The target scrollY is minus the loading height, or 0 when there is no header.
        scrollValue = -(headerLoadingLayout != null ? getResources().getDimensionPixelSize(Dimen.pull_to_refresh_loading_height) : 0);
        long duration = animate ? 150 : 0;
        // The list reset and the hiding of the empty state have already happened, but a second
        // call while refreshing returns before the state and listener. This way onRefresh fires
        // only once per refresh.
        if (isRefreshing())
        {
            return ;
        }
        this.state = ILoadingLayout.State.REFRESHING;
        if (this.headerLoadingLayout != null)
        {
            this.headerLoadingLayout.setState(this.state);
        }
        // While a load-more is running, the state becomes REFRESHING but the header is not
        // scrolled into view.
        if (!isPullLoading()) {
            smoothScrollTo(scrollValue, duration, 0L);
        }
        if (refreshListener != null) {
            // Even with a delay of 0, onRefresh runs on a later pass of the message loop, not
            // inside this call. triggerRefresh instead calls it directly when refreshDelay is 0.
            PullToRefreshBase.this.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshListener.onRefresh(PullToRefreshBase.this);
                }
            }, delayMillis);
        }
        DebugLog.debug(TAG, "doPullRefreshing end");
    }

    /**
     * 立即执行下拉刷新命令
     */
    public void startRefreshing(boolean animate)
    {
        doPullRefreshing(animate, 0);
    }

    private void smoothScrollToY(int newScrollValue)
    {
        smoothScrollTo(newScrollValue, getSmoothScrollDuration(), 0L);
    }

    /**
     * Cancels the running animation first. No new runnable is posted when scrollY already equals
     * the target, and scrollRunnable then still points at the cancelled one.
     */
    private void smoothScrollTo(int newScrollValue, final long durationMillis, long delayMillis)
    {
        if (scrollRunnable != null)
        {
            scrollRunnable.cancel();
        }

        int oldScrollValue = getScrollYValue();
        boolean post = oldScrollValue != newScrollValue;
        DebugLog.info(TAG, "post:" + post, "oldScrollValue:" + oldScrollValue, "delayMillis:" + delayMillis);
        if (post)
        {
            scrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, durationMillis, this);
            postDelayed(scrollRunnable, delayMillis);
        }
    }

    /**
     * Called on release past the threshold. It waits refreshDelay, set by the last
     * doPullRefreshing, when that is positive, and otherwise notifies the listener synchronously.
     */
    protected void triggerRefresh()
    {
        // 如果正在刷新中，不允许重新触发
        if (!isRefreshing())
        {
            this.state = ILoadingLayout.State.REFRESHING;
            if (this.headerLoadingLayout != null)
            {
                this.headerLoadingLayout.setState(this.state);
            }
            if (refreshListener != null)
            {
                if (refreshDelay > 0)
                {
                    PullToRefreshBase.this.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            refreshListener.onRefresh(PullToRefreshBase.this);
                        }
                    }, refreshDelay);
                }
                else
                {
                    refreshListener.onRefresh(PullToRefreshBase.this);
                }
            }
        }
    }

    /** The name most screens call refreshComplete by. */
    public void onPullDownRefreshComplete() {
        refreshComplete();
    }

    /**
     * Shows the empty state and fills its text from the string resource. Only the network-error
     * case installs a tap handler, which starts an animated refresh when pull-to-refresh is
     * enabled.
     */
    public void showNoDataLayout(boolean isNetworkError, int stringRes, boolean isPlayerPage) {
        DebugLog.debug(TAG,"showNoDataLayout, isException="+isNetworkError);
        noDataLayout.setVisibility(View.VISIBLE);

        if (isNetworkError)
        {
            // 添加一个点击重新拉取数据的操作
            noDataLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.info(TAG, "[Behavior]", "view.getId()="+v.toString());
                    if (pullRefreshEnabled)
                    {
                        doPullRefreshing(true, 0);
                    }
                }
            });
        }

        noDataText.setMaxWidth((int)getResources().getDimension(Dimen.no_result_layout_max_width));
        noDataText.setPadding(noDataPadding, 0, noDataPadding, 0);
        noDataText.setText(StringResolver.getInstance().getString(getResources(), stringRes));

        // Network errors choose the drawable and text colour by isPlayerPage. The plain empty case
        // uses the empty-box drawable, its own colour and the default font.
        if (isNetworkError)
        {
            Drawable img = null;
            if (isPlayerPage) {
                img = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.special_player);
                noDataText.setTextColor(ColorResolver.getInstance().getColor(getResources(), ResourceIds.C61));
            }else {
                img = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.special_body);
                noDataText.setTextColor(ColorResolver.getInstance().getColor(getResources(), ResourceIds.C21));
            }
            noDataText.setTopDrawableForTextView(img);
        }
        else
        {
            noDataText.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.emptybox_body));
            noDataText.setTextColor(ColorResolver.getInstance().getColor(getResources(), ResourceIds.wl_C2));
            FontManager.getInstance().applyDefault(noDataText, this.getContext());
        }

    }

    /**
     * Returns silently when the empty-state layout does not exist. Otherwise it shows it through
     * showNoDataLayout or hides it, passing isPlayerPage through.
     */
    public void updateNoDataLayout(boolean showIntro, boolean isNetWorkError, int strId, boolean isPlayerPage) {
        DebugLog.debug(TAG, "checkNoData", "isEmpty="+showIntro, " isException="+isNetWorkError);
        if (noDataLayout == null)
        {
            return;
        }
        if (showIntro) {
            showNoDataLayout(isNetWorkError, strId, isPlayerPage);
        }
        else {
            noDataLayout.setVisibility(GONE);
        }
    }

    /**
     * Same as updateNoDataLayout with isPlayerPage fixed to false.
     */
    public void updateNoData(boolean isEmpty, boolean isException, int strId) {
        DebugLog.info(TAG, "checkNoData", "isEmpty="+isEmpty, " isException="+isException);
        if(noDataLayout == null){
            return;
        }
        if(isEmpty){
            showNoDataLayout(isException, strId, false);
        }else{
            noDataLayout.setVisibility(View.GONE);
        }
    }

}
