/*
 * A full-screen loading overlay that shows an animated spinner inside a rounded box. It swallows
 * every touch so views beneath cannot be used while it is visible. When its height is
 * unconstrained it measures to the full screen height, and on layout changes it stretches its
 * bottom edge to the screen height. On detach it clears the animation and drawable callbacks and
 * removes its children.
 */
package com.huawei.ott.gadget.dialog;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;

public class LoadingFloatView extends RelativeLayout
{

    private static final String TAG = LoadingFloatView.class.getSimpleName();

    private ProgressBar progressBar;

    private RelativeLayout progressLayout;

    /**
     * Vertical screen position of this view, captured on each measure pass.
     */
    int screenTop = 0;

    public LoadingFloatView(Context context)
    {
        // Every constructor ends in the three-argument one, so initView runs exactly once.
        this(context, null);
    }

    private void initView(Context context)
    {

        LayoutInflater.from(context).inflate(R.layout.dialog_progress_wait, this, true);

        progressBar = (ProgressBar) findViewById(ResourceIds2.pb_loading);
        progressBar.setIndeterminateDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                R.drawable.loading_full));
        progressLayout = (RelativeLayout) findViewById(ResourceIds2.layout_progress_dialog);
        progressLayout.setBackgroundDrawable(ViewBackgrounds.getInstance().getRoundedDrawable(getResources(),
                Dimen.progress_dialog_radius, ResourceIds.C14));

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.load_anim);
        // This animation runs until releaseResources clears it on detach.
        progressBar.startAnimation(animation);

    }

    @Override
    protected void onDetachedFromWindow()
    {

        // Resources are released before the superclass detaches.
        releaseResources();

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Asks ancestors not to intercept, and returning true sends every gesture to this view's
        // onTouchEvent instead of its children.
        requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Consumes all touches, so nothing behind the overlay reacts.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        if (changed)
        {
            int screenHeight = DensityUtil.getScreenHeight(getContext());
            int titleBarHeight = (int) getResources().getDimension(Dimen.titlebar_bottom);
            // Only on a changed layout, the bottom edge is pushed to the full screen height.
            setBottom(DensityUtil.getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Super runs first so the children get measured, and then this view's own size is
        // replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int location[] = new int[2];
        getLocationOnScreen(location);
        screenTop = location[1];

        // without a height limit, fill the whole screen height
        if (heightMode == MeasureSpec.UNSPECIFIED)
        {
            DebugLog.info(TAG, "location[1] = " + location[1]);
            heightSize = DensityUtil.getScreenHeight(getContext());
        }

        // In EXACTLY and AT_MOST modes the parent's offered size is used as is, not the children's
        // size.
        setMeasuredDimension(widthSize, heightSize);

    }

    public LoadingFloatView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoadingFloatView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * After detach the view has no children, and only a constructor calls initView again. The
     * setCallback(null) calls stop the drawables from calling back into the views.
     */
    private void releaseResources()
    {

        if (progressLayout != null)
        {
            if (progressLayout.getBackground() != null)
            {
                progressLayout.getBackground().setCallback(null);
            }
        }

        if (progressBar != null)
        {
            progressBar.clearAnimation();
            if (progressBar.getBackground() != null)
            {
                progressBar.getBackground().setCallback(null);
            }
        }

        removeAllViews();
    }

}
