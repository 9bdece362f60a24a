/*
 * Shows a modal notice about a number of mixed recording conflicts, with two action buttons and a
 * close button. Each action button runs its caller-supplied listener and then dismisses. The close
 * button only dismisses. On phones the window is laid out as a full-width sheet at the bottom of
 * the screen, and on pads as a centered box. The message text is chosen from the count given at
 * construction.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class MixConflictDialog extends Dialog implements View.OnClickListener
{

    private static final String TAG = MixConflictDialog.class.getSimpleName();

    private View.OnClickListener firstListener;

    private View.OnClickListener secondListener;

    /**
     * Number of conflicts named in the message. It is fixed by the constructor and only decides
     * between the singular and plural text in onCreate.
     */
    private int mixCount = 0;

    public MixConflictDialog(Context context, int theme, int count)
    {
        super(context, theme);
        mixCount = +count;
    }

    /**
     * Dispatches by view id. Each action button first calls its own listener, if one is set, and
     * then dismisses. The close button only dismisses, and any other id is ignored. Listeners are
     * read at click time, so they may be set after the dialog is shown.
     */
    public void onClick(View v)
    {
        DebugLog.info(TAG, "v.getId=" + v.getId());
        switch (v.getId())
        {
            case R.id.button_first:
                if (null != firstListener)
                {
                    firstListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.button_second:
                if (null != secondListener)
                {
                    secondListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.button_close:
                dismiss();
                break;

            default:
                break;

        }

    }

    public void setFirstListener(View.OnClickListener listener)
    {
        this.firstListener = listener;
    }

    public void setSecondListener(View.OnClickListener listener)
    {
        this.secondListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_mix_conflict);
        this.findViewById(R.id.button_first).setOnClickListener(this);
        this.findViewById(R.id.button_second).setOnClickListener(this);
        this.findViewById(R.id.button_close).setOnClickListener(this);
        Window win = this.getWindow();

        // Phones get a window that spans the full width and is pinned to the bottom. On a pad the
        // window wraps its content and sits in the center.
        if (!DeviceInfo.isPad())
        {
            win.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                          android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.BOTTOM);
        }
        else
        {
            DebugLog.info(TAG, "PAD,CustomDialog onCreate");
            win.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                          android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.CENTER);
        }

        TextView messageText = (TextViewExt) findViewById(R.id.message);

        // Only a count of exactly 1 uses the singular text. Every other value, including 0, uses
        // the plural one. Both strings take the count as a format argument, so a count of 3 fills
        // 3 into the plural notice.
        if (mixCount == 1)
        {
            messageText.setText(StringResolver.getInstance().getString(getContext().getResources(),
                                                 R.string.mix_conflict_notice_singular, mixCount));
        }
        else
        {
            messageText
                    .setText(StringResolver.getInstance().getString(getContext().getResources(),
                                                 R.string.mix_conflict_notice, mixCount));

        }

    }

}
