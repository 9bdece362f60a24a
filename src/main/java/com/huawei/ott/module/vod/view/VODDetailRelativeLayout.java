package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Layout that sizes its fourth child to the screen height left below
 * the visible part of the parent's top view.
 */
public class VODDetailRelativeLayout extends RelativeLayout {
    /**
     * Child view sized to the remaining screen height
     */
    private View dragView;


    /**
     * Creates the layout from XML.
     *
     * @param context context
     * @param attrs attr
     * */
    public VODDetailRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context , attrs);
    }
    /**
     * Creates the layout in code.
     *
     * @param context context
     */
    public VODDetailRelativeLayout(final Context context) {
        this(context, null);
    }
    @Override
    protected void  onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The parent must be a PhoneVODLikeYouTuBe; the casts below fail otherwise.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Screen height
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getHeight();

        // Visible height of the parent's top view
        final int scrollY = ((PhoneVODLikeYouTuBe) getParent()).getTopViewHeight() - ((PhoneVODLikeYouTuBe) getParent()).getScrollY();

        // Remaining screen height below the top view
        final int heightDecor = width - scrollY;

        // Example: display height 1920, top view 600 scrolled by 200 leaves 400 visible, so the
        // child gets 1520. With fewer than four children, sizes stay as super measured them.
        if (getChildCount() >= 4) {
            // The fourth child is the view to resize
            dragView = getChildAt(3);
            // A GONE child is skipped. This layout's own measured size stays as super set it.
            if (dragView != null && dragView.getVisibility() != View.GONE) {
                // Layout params of the child
                LayoutParams params = (LayoutParams) dragView.getLayoutParams();
                // Set the dragheight to the remaining height of the screen
                params.height = heightDecor;
                // Measure the child again
                measureChild(dragView, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

}
