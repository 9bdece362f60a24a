/*
 * Wraps a ListView subclass in the pull-to-refresh base and adds two loading indicators inflated
 * from the same layout. A footer is always added; a header is added when the need_init_header
 * attribute is set or when pull-down loading is turned on. onScroll first forwards to an optional
 * external listener. It then asks the refresh listener for more rows near the end (onLoadMore) or,
 * with pull-down loading, at the top (onRefresh). onScrollStateChanged toggles the header and
 * footer animations, and refreshComplete, onPullUpRefreshComplete and hideFooterLoading hide them
 * again. onScrollStateChanged reads footerLayout without a check, so createRefreshableView must
 * have run before any scroll callbacks arrive.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.pulltorefreshex.ILoadingLayout.State;
import com.huawei.ott.sdk.log.DebugLog;

public class PullToRefreshListView extends PullToRefreshBase<ListView>
        implements AbsListView.OnScrollListener {

    private static final String TAG23 = PullToRefreshListView.class.getSimpleName();

    /**
     * The same instance that createRefreshableView returns as the refreshable view.
     */
    private CustomListView listView;

    private View footerView;
    private View headerView;

    private LottieAnimationView footerAnimation;
    private LottieAnimationView headerAnimation;

    private RelativeLayout footerLayout;
    private RelativeLayout headerLayout;

    /**
     * Stored by every constructor; used later to create the Space in addFooterSpace and to resolve
     * the background in setBackground.
     */
    private Context context;

    private AbsListView.OnScrollListener scrollListener;

    /**
     * How many rows from the end loading begins. The default of 1 means the last row.
     * setPreLoadItemNum overrides the base without calling it, so this class keeps its own count.
     */
    private int preLoadItemNum2 = 1;

    private boolean pullDownLoadEnabled = false;
    private Animation loadAnimation;

    /**
     * Captured when a pull-down load starts and later used as the top offset in
     * setSelectionFromTop; stays 0 until then.
     */
    private int footHeight = 0;

    public PullToRefreshListView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public PullToRefreshListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setPullLoadEnabled(false);
        this.context = context;
        // Gives the base class's header loading layout the C15 resource colour as its background.
        createHeaderLoadingLayout(context).setBackgroundColor(getResources().getColor(ResourceIds.C15));
        // Loaded once and reused each time the header indicator is shown.
        loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.load_anim);
    }

    @Override
    protected boolean isReadyForPull() {
        // A pull-down may start only when the list cannot scroll any further up (direction -1).
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        listView = new CustomListView(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullLv);
        // The attribute defaults to false, so no header is created unless the layout asks for one.
        boolean isUseHeaderDefault = typedArray.getBoolean(R.styleable.PullLv_need_init_header, false);
        if (isUseHeaderDefault) {
            initHeaderView();
        }

        // The footer is always added, so footerLayout and footerAnimation are non-null from here
        // on.
        initFooterView();

        // Keeps a divider from being drawn above the loading footer.
        listView.setFooterDividersEnabled(false);

        listView.setOnScrollListener(this);
        listView.setSelector(android.R.color.transparent);
        // setFastScrollStyle is only available from API 21.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setFastScrollStyle(R.style.scrollbar);
        }
        typedArray.recycle();

        listView.setFriction(ViewConfiguration.getScrollFriction() * 5);

        return listView;
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // Every view is null-checked because the header exists only in some configurations.
        if (footerAnimation != null) {
            footerAnimation.clearAnimation();
        }

        if (headerAnimation != null) {
            headerAnimation.clearAnimation();
        }

        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }

        if (null != footerLayout) {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (footerAnimation != null) {
            footerAnimation.clearAnimation();
        }

        if (headerAnimation != null) {
            headerAnimation.clearAnimation();
        }

        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }

        if (null != footerLayout) {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the footer indicator and leaves the pull-loading state untouched, unlike the two
     * completion callbacks.
     */
    public void hideFooterLoading() {
        if (footerAnimation != null) {
            footerAnimation.clearAnimation();
        }

        if (null != footerLayout) {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // An invalid saved state is ignored.
        try {
            // If the saved state throws IllegalArgumentException, the list simply keeps its
            // current state.
            super.onRestoreInstanceState(state);
        } catch (IllegalArgumentException e) {
            //do nothing.
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // The external listener sees every scroll event before any load logic runs.
        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (firstVisibleItem == 0) {
            View firstView = view.getChildAt(0);
            int top = (firstView != null ? firstView.getTop() : 0);
            // A top of 0 or more means the first row is flush with the top edge, so ancestors are
            // allowed to intercept touches again.
            if (top > -1) {
                if (view.getParent() != null)
                    view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        if (!isPullLoading()) {
            if (isPullLoadEnabled() && firstVisibleItem > 0) {
                // For example, with 50 items a count of 1 fires at position 49 and a count of 3
                // fires at position 47. With the default of 1 this test equals the next one, so
                // the else-if branch is reached only for other counts.
                if (view.getLastVisiblePosition() == totalItemCount - preLoadItemNum2) {
                    DebugLog.info(TAG23, "PullToRefreshListView preload item :"
                            + preLoadItemNum2 + " , totalItemCount : " + totalItemCount);
                    setPullLoadingState(State.REFRESHING);
                    getRefreshListener().onLoadMore(this);
                    // When loading starts several rows early it is not marked as being at the
                    // bottom.
                    if(preLoadItemNum2 > 1){
                        setLoadAtBottom(false);
                    }
                } else if (view.getLastVisiblePosition() == totalItemCount - 1) {
                    DebugLog.info(TAG23, "PullToRefreshListView the last item");
                    setPullLoadingState(State.REFRESHING);
                    getRefreshListener().onLoadMore(this);
                    setLoadAtBottom(true);
                }
            } else if (pullDownLoadEnabled && firstVisibleItem == 0) {
                setPullLoadingState(State.REFRESHING);
                footHeight = footerLayout.getHeight();
                getRefreshListener().onRefresh(this);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        onScrollChanged2(scrollState);
        if (headerLayout != null && headerAnimation != null) {
            // While pull-down loading is enabled, successive scroll-state changes alternate: a
            // hidden header is shown with its animation, and a visible one is hidden. Showing the
            // header also hides the footer.
            if (pullDownLoadEnabled && headerLayout.getVisibility() == View.GONE) {
                headerLayout.setVisibility(View.VISIBLE);
                headerAnimation.startAnimation(loadAnimation);
                footerAnimation.clearAnimation();
                footerLayout.setVisibility(View.GONE);
            } else {
                headerAnimation.clearAnimation();
                headerLayout.setVisibility(View.GONE);
            }
        }

        if (isPullLoadEnabled() && !isRefreshing()) {
            // As in the grid, the footer animation runs only after scrolling past the first two
            // positions.
            if (view.getFirstVisiblePosition() > 1) {
                footerLayout.setVisibility(View.VISIBLE);
                footerAnimation.setAnimation("refresh.json");
                footerAnimation.loop(true);
                footerAnimation.playAnimation();
            } else {
                footerAnimation.clearAnimation();
                footerLayout.setVisibility(View.GONE);
            }
        } else {
            footerAnimation.clearAnimation();
            footerLayout.setVisibility(View.GONE);
        }

        Rect visiable = new Rect();
        // Any visible part of the footer marks loading as happening at the bottom.
        if (footerLayout.getLocalVisibleRect(visiable)) {
            setLoadAtBottom(true);
        }
    }

    /**
     * ListView that stays out of drags moving more sideways than vertically, so horizontally
     * scrolling children keep receiving them.
     */
    public static class CustomListView extends ListView {

        public CustomListView(Context context) {
            super(context);
        }

        public CustomListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private float lastTouchX;
        private float lastTouchY;

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Leave horizontal drags to the children.
                    if (Math.abs(ev.getX() - lastTouchX) > Math.abs(ev.getY() - lastTouchY)){
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The move test measures distance from this down point, not from the previous
                    // move event.
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }

    }

    private void initFooterView() {
        // Inflates the shared loading layout and keeps references to its container and animation
        // before attaching it as a footer.
        footerView = View.inflate(getContext(), R.layout.view_pull_to_refresh_loading_more, null);

        footerLayout = (RelativeLayout) footerView.findViewById(ResourceIds2.relativelayout_pull_to_refresh_loading_more);
        footerAnimation = (LottieAnimationView) footerView.findViewById(ResourceIds2.progressbar_pull_to_refresh_loading);

        listView.addFooterView(footerView);
    }

    private void initHeaderView() {
        // Uses the same layout as the footer but inflates it separately, so the header has its own
        // view instances.
        headerView = View.inflate(getContext(), R.layout.view_pull_to_refresh_loading_more, null);

        headerLayout = (RelativeLayout) headerView.findViewById(ResourceIds2.relativelayout_pull_to_refresh_loading_more);
        headerAnimation = (LottieAnimationView) headerView.findViewById(ResourceIds2.progressbar_pull_to_refresh_loading);

        listView.addHeaderView(headerView);
    }

    /**
     * Only stores the listener for forwarding; this object stays registered as the list's scroll
     * listener.
     */
    public void setOnScrollListener(final AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setPullDownLoadEnabled(boolean enabled) {

        DebugLog.debug(TAG23, "setPullDownLoadEnabled, pullDownLoadEnabled = " + enabled);

        pullDownLoadEnabled = enabled;

        // A header is added when pull-down loading is enabled and no header exists yet.
        if(null != footerLayout){
            // The footer is hidden whenever the flag changes, whether it is turned on or off.
            footerAnimation.clearAnimation();
            footerLayout.setVisibility(View.GONE);
        }
        // The header is created at most once; turning the flag off leaves it attached.
        if(enabled && null == headerLayout){
            initHeaderView();
        }

    }

    /**
     * Shows the first row, with the list no longer pinned to its end.
     */
    public void resetToTop() {
        ListView listView = getRefreshableView();
        // Transcript mode and stack-from-bottom both keep the list at its end, so both are turned
        // off before row 0 is selected.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setStackFromBottom(false);
        listView.setSelectionFromTop(0, 0);
    }

    public void setSelection(int i) {
        if(null != listView){
            listView.setSelection(i);
        }
    }

    public void setSelectionFromTop(int i) {
        if (null != listView) {
            // The offset is footHeight, which is 0 until a pull-down load has started.
            listView.setSelectionFromTop(i, footHeight);
        }
    }

    @Override public void setPreLoadItemNum(int preLoadItemNum) {
        preLoadItemNum2 = preLoadItemNum;
    }

    public void addFooterSpace(int y) {
        // The footer is detached before its children change and attached again afterwards. Each
        // call appends another Space, and the footer root must be a LinearLayoutExt or the cast
        // throws.
        listView.removeFooterView(footerView);
        Space space = new Space(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = y;
        space.setLayoutParams(layoutParams);
        ((LinearLayoutExt)footerView).addView(space);
        listView.addFooterView(footerView);
    }

    public void setBackground(int id){
        // The id is a colour resource, resolved through ColorResolver.
        createHeaderLoadingLayout(context).setBackgroundColor(ColorResolver.getInstance().getColor(getResources(), id));
    }

    public void setFootViewHeight(int y) {
        // The cast requires footerLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)footerLayout.getLayoutParams();
        layoutParams.height = y;
        footerLayout.setLayoutParams(layoutParams);
    }
}
