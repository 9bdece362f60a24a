package com.huawei.ott.module.dlna.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;

import nl.tmobiletv.vinson.R;

/**
 * Button that can show an up or down arrow on its right side. The enabled state follows the shown arrow.
 */
public class ArrowVoiceButton extends ButtonExt
{

    private Drawable arrowUpDrawable;

    private Drawable arrowDownDrawable;

    private int enableToken;

    public ArrowVoiceButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // setCompoundDrawables draws nothing without bounds, so both arrows get explicit square
        // bounds here rather than their intrinsic size.
        int arrowSize = getResources().getDimensionPixelSize(R.dimen.s24_width);
        arrowDownDrawable = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.angledown_24);
        arrowDownDrawable.setBounds(0, 0, arrowSize, arrowSize);
        arrowUpDrawable = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.angleup_24);
        arrowUpDrawable.setBounds(0, 0, arrowSize, arrowSize);
        this.getPaint().setFakeBoldText(true);
    }

    /**
     * true shows the down arrow and enables the button; false removes any arrow and disables it.
     */
    public void setArrow(final boolean showArrow)
    {
        if (showArrow)
        {
            setCompoundDrawables(null, null, arrowDownDrawable, null);
        }
        else
        {
            setCompoundDrawables(null, null, null, null);
        }
        enableToken++;
        setEnabled(showArrow);
    }

    /**
     * Shows the up arrow when {@code down} is true, otherwise the down arrow.
     * The enabled state is updated after a short delay.
     */
    public void setArrowUp(final boolean down)
    {

        if (down)
        {
            this.setCompoundDrawables(null, null, arrowUpDrawable, null);
        }
        else
        {
            this.setCompoundDrawables(null, null, arrowDownDrawable, null);
        }

        // The arrow changes at once, but the enabled state changes 200 ms later. Each call posts
        // its own runnable, and they run in order, so the last call decides the final state.
        final int token = enableToken;
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The button stays disabled while the up arrow is shown and becomes enabled with
                // the down arrow.
                if (token == enableToken)
                {
                    setEnabled(!down);
                }
            }
        }, 200);

    }
}
