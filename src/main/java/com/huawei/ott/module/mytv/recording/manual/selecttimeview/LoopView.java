/*
 * Draws a looping list of strings, lets the user drag it, then snaps it to a row. Touch events
 * change scrollOffset. onDraw and centreIndex both turn that offset plus initPosition into item
 * indices with the same modular arithmetic. The snap runs on a daemon Timer, while the main-looper
 * handler does the redraw and calls the listener. onDetachedFromWindow cancels the timer.
 */
package com.huawei.ott.module.mytv.recording.manual.selecttimeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A looping wheel of text items. Dragging moves scrollOffset; on release the wheel eases to the
 * nearest item through ScrollTimerTask, which posts 1000 (redraw) per tick and 3000 (settled) at
 * the end, when the item at the centre is reported to the listener.
 */
public class LoopView extends View
{
    /** The number of rows drawn, the selected one in the middle. */
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener
    {
        void onItemSelected(LoopView view, int index, String item);
    }

    /**
     * Scroll distance in pixels from the initial item; ScrollTimerTask moves it.
     */
    int scrollOffset;

    /**
     * Bound to the main looper, so the redraw and the listener call run on the UI thread even
     * though the Timer thread drives the snap.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1000)
            {
                invalidate();
            }
            else if (msg.what == 3000)
            {
                invalidate();
                notifySelected();
            }
        }
    };

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> items = new ArrayList<String>();

    private int initPosition;

    private int selectedIndex;

    private float lastY;

    private Timer timer;

    private TimerTask task;

    private OnItemSelectedListener listener;

    public LoopView(Context context)
    {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(20 * density);
    }

    public void setItems(List<String> items)
    {
        // A null list becomes an empty one, so size() and isEmpty() elsewhere need no null check.
        this.items = items == null ? new ArrayList<String>() : items;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shows the item at position in the middle without reporting it.
     */
    public void setInitPosition(int position)
    {
        stopScroll();
        int size = items.size();
        // Wraps any int into range: with 24 items, -1 gives 23 and 25 gives 1; an empty list gives
        // 0.
        initPosition = size == 0 ? 0 : ((position % size) + size) % size;
        selectedIndex = initPosition;
        // With offset zero, centreIndex returns initPosition, so selectedIndex already matches and
        // no listener call is needed.
        scrollOffset = 0;
        invalidate();
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    private int itemHeight()
    {
        int height = getHeight() / VISIBLE_ITEMS;
        // At least 1, so the divisions and modulos by row height cannot divide by zero before
        // layout.
        return height > 0 ? height : 1;
    }

    /**
     * The item at the centre for the current scroll offset.
     */
    private int centreIndex()
    {
        int size = items.size();
        if (size == 0)
        {
            return 0;
        }
        // Rounds to the nearest row: with h 40 and initPosition 2 in 24 items, an offset of -120
        // gives moved -3 and index 23.
        int moved = Math.round((float) scrollOffset / itemHeight());
        return ((initPosition + moved) % size + size) % size;
    }

    void stopScroll()
    {
        if (task != null)
        {
            // Only the task is cancelled; the Timer and its thread are kept for the next snap.
            task.cancel();
            task = null;
        }
    }

    private void notifySelected()
    {
        // Updated even without a listener; the isEmpty check keeps items.get from failing on an
        // empty list.
        selectedIndex = centreIndex();
        if (listener != null && !items.isEmpty())
        {
            listener.onItemSelected(this, selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * Eases the offset onto the nearest whole item.
     */
    private void smoothScroll()
    {
        stopScroll();
        int h = itemHeight();
        // rest is the remainder in [0, h). With h 40, offset 55 gives rest 15 and a step of -15 to
        // 40; offset -50 gives rest 30 and a step of +10 to -40.
        int rest = ((scrollOffset % h) + h) % h;
        int offset = rest > h / 2 ? h - rest : -rest;
        if (timer == null)
        {
            timer = new Timer("LoopView", true);
        }
        task = new ScrollTimerTask(this, offset);
        timer.schedule(task, 0, 10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Cancels a running snap, so the drag continues from the current offset.
                stopScroll();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up moves to later items.
                scrollOffset += (int) (lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action also lands here and starts a snap.
            default:
                smoothScroll();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int size = items.size();
        if (size == 0)
        {
            return;
        }
        int h = itemHeight();
        int centre = getHeight() / 2;
        // floorDiv keeps shift in [0, h) for negative offsets too. With h 40 and offset 50, moved
        // is 1 and shift 10, so the middle row sits 10 px above centre and still counts as
        // selected.
        int moved = Math.floorDiv(scrollOffset, h);
        int shift = scrollOffset - moved * h;
        int first = initPosition + moved - VISIBLE_ITEMS / 2;
        // Six rows, one more than VISIBLE_ITEMS, so the gap a partial shift opens at the bottom is
        // filled.
        for (int i = 0; i <= VISIBLE_ITEMS; i++)
        {
            int index = ((first + i) % size + size) % size;
            float y = centre + (i - VISIBLE_ITEMS / 2) * h - shift;
            boolean middle = Math.abs(y - centre) < h / 2f;
            Paint paint = middle ? selectedPaint : textPaint;
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2,
                paint);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopScroll();
        if (timer != null)
        {
            timer.cancel();
            // Nulled so that smoothScroll creates a new Timer if the view is attached again.
            timer = null;
        }
    }
}
