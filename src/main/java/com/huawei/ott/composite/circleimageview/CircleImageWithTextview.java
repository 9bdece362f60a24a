package com.huawei.ott.composite.circleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.glide.OTTGlide;

import nl.tmobiletv.vinson.R;

import java.util.Locale;

/**
 * A round cast picture that, until a picture is loaded, shows the person's initials on a plain
 * circle (for example "JD" for "John Doe").
 */
public class CircleImageWithTextview extends CircleImageView
{
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String posterText = "";

    public CircleImageWithTextview(Context context)
    {
        this(context, null);
    }

    public CircleImageWithTextview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        circlePaint.setColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param isPad pads get the larger text (20sp, phones 16sp)
     * @param name  the name whose initials are shown
     */
    public void setPosterText(boolean isPad, String name)
    {
        posterText = initials(name);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, isPad ? 20 : 16,
                getResources().getDisplayMetrics()));
        setContentDescription(name);
        invalidate();
    }

    public String getPosterText()
    {
        return posterText;
    }

    /**
     * Loads the picture; the initials stay while there is none.
     */
    public void loadImage(String url)
    {
        new OTTGlide().display(getContext(), this, url, null, 0);
    }

    /**
     * The first letter of the first and of the last word, upper case.
     */
    static String initials(String name)
    {
        if (name == null || name.trim().isEmpty())
        {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        String text = words[0].substring(0, 1);
        if (words.length > 1)
        {
            text += words[words.length - 1].substring(0, 1);
        }
        return text.toUpperCase(Locale.getDefault());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (getDrawable() != null)
        {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        // Centre the text on its baseline.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(posterText, cx, baseline, textPaint);
    }
}
