package com.huawei.ott.gadget.pulltorefreshex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.ott.gadget.listview.NoScrollListView;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 解决listView 嵌套Scroller 时 向上滚动存在的问题
 */

public class ListScrollView extends MyScrollView
{
    private static final String TAG = ListScrollView.class.getSimpleName();

    /**
     * ListViews found under the content on the last layout, excluding NoScrollListView. The list
     * is raw, and its entries are cast back to ListView.
     */
    private List scrollViews = new ArrayList();

    private int scrollTop;
    private int scrollLeft;
    private int[] location = new int[2];

    private boolean intercepting = false;

    private int startY = 0;

    private int moveY = 0;

    public ListScrollView(Context context)
    {
        this(context, null);
    }

    public ListScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void findListViews(View child)
    {
        if (child instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) child;
            int count = viewGroup.getChildCount();

            for (int index = 0; index < count; index++)
            {
                View existChild = viewGroup.getChildAt(index);
                // 不进入 ListView 内部查找
                if (!(child instanceof ListView))
                {
                    findListViews(existChild);
                }
            }

            // Only ListViews that are not NoScrollListView are recorded. Only ViewGroups reach
            // this point, and every ListView is one.
            if (child instanceof ListView && !(child instanceof NoScrollListView))
            {
                scrollViews.add(child);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                int deltaY = moveY - startY;
            default:
                break;

        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Position and window location are cached on each draw, so the hit test in
        // onInterceptTouchEvent uses values from the last frame.
        scrollTop = this.getTop();
        scrollLeft = this.getLeft();

        getLocationInWindow(location);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // 获取点击点在窗口中的坐标
        int rawX = (int) ev.getX() + location[0];
        int rawY = (int) ev.getY() + location[1];

        // Reset on every call, so isInListView reflects only the latest intercept check.
        intercepting = false;

        // 判断当前点击点是否位于某个listView上
        for (int index = 0; index < scrollViews.size(); index++)
        {
            ListView listView = (ListView) scrollViews.get(index);
            int[] scrollViewLocation = new int[2];

            listView.getLocationInWindow(scrollViewLocation);

            // listView 宽、高
            int width = listView.getWidth();
            int height = listView.getHeight();

            // x坐标应该大于 listView 左边距离加scrollview 左边距离，小于listView 右边距离加scrollView左边距离
            if ((rawX >= (scrollViewLocation[0] + scrollLeft)) && (rawX <= (scrollViewLocation[0] + scrollLeft + width)))
            {
                // y坐标应该大于 listView 上边距离加scrollview 上边距离，小于listView 下边距离加scrollView上边距离
                if ((rawY >= (scrollViewLocation[1] + scrollTop)) && (rawY <= (scrollViewLocation[1] + scrollTop + height)))
                {
                    // The touch lies on a recorded ListView, so the event is not taken and the
                    // list scrolls instead of this view.
                    intercepting = true;
                    return false;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Only logged; layout continues and still reads child 0.
        if (getChildCount() != 1)
        {
            DebugLog.debug(TAG, "ChildCount is not 1!");
        }

        // Cleared before each search, so repeated layout passes do not add the same ListView
        // twice.
        scrollViews.clear();

        // scrollView 内部的容器为 LinearLayout
        LinearLayout container = (LinearLayout) getChildAt(0);

        // Expects this view, then the LinearLayout container, then a ViewGroup, then the searched
        // view. Any other structure fails the casts or hits a missing child.
        findListViews(((ViewGroup) container.getChildAt(0)).getChildAt(0));
    }

    public boolean isInListView()
    {
        return intercepting;
    }
}
