/*
 * A vertical ScrollView that leaves horizontal drags to its child views and reports scroll offset
 * changes to one optional listener. onInterceptTouchEvent stores the touch-down point on
 * ACTION_DOWN and compares each later move against it. The movable flag, set through setMove,
 * chooses which comparison applies. Every other case falls through to normal ScrollView
 * interception. onScrollChanged passes each offset change to the listener set by
 * setVerticalScrollY before the superclass handles it.
 */
package com.huawei.ott.gadget.verticalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    /**
     * Touch-down coordinates are stored on ACTION_DOWN, and every later move event measures its
     * drift from them.
     */
    private float downY;

    private float downX;

    private boolean movable = true;

    /**
     * 内部接口，用于监听VerticalScrollView滑动位置的变化。
     */
    public interface OnVerticalScrollListener {
        void onScrollYChanged(int l, int t, int oldl, int oldt);
    }

    private OnVerticalScrollListener scrollListener;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            /** 当向左右滑时，上下的ScrollView不拦截此事件，实现左右滑动 **/
            if (movable) {
                // A drag wider than it is tall is left to the children: for example dx 30 px and
                // dy 10 px returns false. A tie goes to the superclass.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
            } else {
                // Math.abs is never negative, so this test holds only when a move has zero drift
                // on either axis. Such a move is not intercepted.
                if (Math.abs(ev.getX() - downX) <= 0 || Math.abs(ev.getY() - downY) <= 0) {
                    return false;
                }
            }
            break;
        default:
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With no listener set, the change still reaches the superclass.
        if (scrollListener != null) {
            scrollListener.onScrollYChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /** 是否可以滑动 **/
    public void setMove(boolean movable) {
        this.movable = movable;
    }

    /**
     * 设置滚动纵轴改变的监听
     */
    public void setVerticalScrollY(OnVerticalScrollListener listener) {
        this.scrollListener = listener;
    }
}
