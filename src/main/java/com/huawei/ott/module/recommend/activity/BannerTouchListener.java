/*
 * Forwards touch events to the banner's view pager and tracks whether the current gesture is a
 * horizontal swipe, reporting swipe start and release through SwipeListener. Until the banner, its
 * view pager, the listener, the binder and a non-empty list from setBannerData are all present,
 * touches are not forwarded and onTouch returns false. DOWN records the start point, MOVE compares
 * the distance travelled, and UP or CANCEL reports a release if a swipe was detected. The value
 * given to setPosition is compared with the touch slop to decide whether moves are forwarded at
 * all.
 */
package com.huawei.ott.module.recommend.activity;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.ott.composite.banner.AdsBanner;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.dynamic.node.Group;
import com.huawei.ott.dynamic.action.HomeGroupBinder;

import java.util.List;

import nl.tmobiletv.vinson.R;

/***
 * Forwards touches to the banner's view pager and reports horizontal swipes.
 */
public class BannerTouchListener implements View.OnTouchListener {
    /**
     * onSwipeStart fires on every MOVE that passes the horizontal test, not once per gesture, so
     * implementations may receive it many times before onSwipeRelease.
     */
    public interface SwipeListener {
        void onSwipeRelease();

        void onSwipeStart();
    }

    private static final String TAG = BannerTouchListener.class.getSimpleName();
    private int position;
    private AdsBanner banner;
    private float downX = 0;
    private float lastX = 0;
    private float downY = 0;
    private float lastY = 0;
    private boolean isSwiping = false;
    /**
     * One tenth of the h_poster dimension in pixels; for example, 300 px gives 30. It is compared
     * only with position, not with finger movement.
     */
    final int touchSlop;
    private SwipeListener listener;
    private HomeGroupBinder bannerDataProvider;
    private List<VodInfo> bannerList;

    public BannerTouchListener(AdsBanner banner, HomeGroupBinder bannerDataProvider, SwipeListener listener) {
        this.touchSlop = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.h_poster) / 10;
        this.banner = banner;
        this.bannerDataProvider = bannerDataProvider;
        this.listener = listener;
    }

    private boolean isInvalid() {
        return null == banner || null == listener || null == bannerDataProvider || null == banner.getViewPager()
                || CollectionUtil.isEmpty(bannerList);
    }

    /**
     * Only the list is kept, and it must be non-empty for onTouch to do anything.
     */
    public void setBannerData(Group group, HomeData data, List<VodInfo> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isInvalid()) {
            DebugLog.debug(TAG, "param is illegal");
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = event.getX();
                lastY = event.getY();
                // Once position exceeds touchSlop, or there is a single banner, moves are consumed
                // here and not forwarded, and isSwiping keeps its last value. For example, with
                // touchSlop 30 and position 31, every move returns true.
                if (position > touchSlop || bannerList.size() == 1) {
                    return true;
                }
                isSwiping = isHorizontalSwipe();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = event.getX();
                lastY = event.getY();
                if (isSwiping) {
                    listener.onSwipeRelease();
                }
                break;
            default:
                break;
        }
        DebugLog.info(TAG, "The monitor");
        // Returning false after forwarding leaves the event unconsumed for the view it was
        // delivered to.
        banner.getViewPager().dispatchTouchEvent(event);
        return false;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private boolean isHorizontalSwipe() {
        float absDistanceX = Math.abs(lastX - downX);
        float absDistanceY = Math.abs(lastY - downY);
        // The swipe is horizontal when the X distance beats the Y distance and is over a fixed 10
        // px. For example, dx 25 with dy 8 counts; dx 9 with dy 2 does not.
        if (absDistanceY < absDistanceX && 10 < absDistanceX) {
            listener.onSwipeStart();
            return true;
        }
        return false;
    }
}
