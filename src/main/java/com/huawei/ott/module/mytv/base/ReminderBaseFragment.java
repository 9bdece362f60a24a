/*
 * Abstract base for reminder list screens that adds an edit mode driven by a ToggleButton. The
 * protected view fields are not set in this class, but onToggleChanged, leaveEditMode and
 * updateEditBtnStyle use them, and loadReminderData and refreshReminderList are left abstract.
 * When editing starts, onToggleChanged shows the bottom panel and clears the list's choices, and
 * leaveEditMode ends editing by clicking the toggle from code, just as a tap would. It also offers
 * a detail dialog with a fixed width on pads and a helper that limits a scroll view's height for
 * long text.
 */
package com.huawei.ott.module.mytv.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.custom.CustomDialogBuilder;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public abstract class ReminderBaseFragment extends BaseFragment implements EditableFragment
{
    private static final String TAG = ReminderBaseFragment.class.getSimpleName();
    
    /**
     * Kept apart from the toggle's checked state: isEditing reads only this flag, while
     * isEditingOnPad and leaveEditMode read the toggle.
     */
    private boolean editing;
    
    /**
     * Set to false just before leaveEditMode clicks editButton from code. Only
     * setEnabled sets it back to true.
     */
    protected boolean enabled = true;
    
    protected View bottomPanel;

    protected TextViewExt titleView;

    protected TextViewExt subtitleView;

    protected AbsListView listView;
    
    protected ToggleButton editButton;
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Does nothing when the toggle is null or unchecked. Otherwise performClick flips it to
     * unchecked and runs its listeners as a tap would.
     */
    public void leaveEditMode()
    {
        if (isButtonChecked(editButton))
        {
            enabled = false;
            editButton.performClick();
        }
    }

    /**
     * Always false on phones, even while the toggle is checked.
     */
    public boolean isEditingOnPad()
    {
        if (!DeviceInfo.isPad())
        {
            return false;
        }

        return isButtonChecked(editButton);
    }

    public boolean isButtonChecked(ToggleButton editButton)
    {
        if (null != editButton && editButton.isChecked())
        {
            return true;
        }

        return false;
    }

    /**
     * Leaves edit mode through leaveEditMode.
     */
    @Override
    public void exitEdit()
    {
        leaveEditMode();
    }

    @Override
    public boolean isEditing()
    {
        return editing;
    }

    public void setEditing(boolean editing)
    {
        this.editing = editing;
    }
    
    @Override
    protected int getLayoutId()
    {
        DebugLog.info(TAG, "getLayoutResId()");
        return 0;
    }
    
    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");
    }
    
    /**
     * Wraps the given view in a dialog whose click handler only dismisses it; on pads the content
     * width is fixed from reminder_detail_width, and on phones the builder's default is kept.
     */
    protected void showDialog(View view)
    {
        View dialogView = view;
        
        CustomDialogBuilder builder = DialogFactory.createViewBuilder(getActivity(), dialogView, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DebugLog.info(TAG,"[Behavior]", "which has been clicked :" + which);
                dialog.dismiss();
            }
        });
        
        if (DeviceInfo.isPad())
        {
            int width = getResources().getDimensionPixelSize(R.dimen.reminder_detail_width);
            builder.setContentWidth(width);
        }

        builder.create().show();
    }
    
    protected void onLabelsBound(TextViewExt titleView, TextViewExt subtitleView)
    {
    }
    
    protected void updateEditBtnStyle(boolean isClickable)
    {
        DebugLog.info(TAG, "updateEditBtnStyle");
        //isClickable == true,param should be false
        if (isClickable)
        {
            editButton.setTextColor(ColorResolver.getInstance().getColor(
                    OTTApplication.getInstance().getResources(), R.color.C06));
            editButton.setClickable(false);
            return;
        }
        editButton.setTextColor(ColorResolver.getInstance().getColor(
                OTTApplication.getInstance().getResources(), R.color.C21));
        editButton.setClickable(true);
    }

    /**
     * The scroll view gets full width, the given fixed height and a place below the reminder time
     * info view only when timeText wraps past maxLine lines; otherwise its layout params are left
     * alone. getLineCount is 0 before the text is laid out, so a call made that early never
     * resizes.
     */
    protected void adjustScrollLayout(ScrollView scrollView, TextViewExt timeText, int height, int maxLine)
    {
        if (timeText.getLineCount() > maxLine)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);
            
            params.addRule(RelativeLayout.BELOW, R.id.textview_reminder_time_info);
            scrollView.setLayoutParams(params);
        }
    }
    
    /**
     * Returns early without touching bottomPanel when listView is null. Entering edit mode clears
     * earlier selections so editing starts with nothing chosen, and then calls the onLabelsBound
     * hook, which does nothing in this class.
     */
    public void onToggleChanged(CompoundButton button, boolean isChecked)
    {
        DebugLog.debug(TAG, "onCheckedChanged: " + isChecked);
        if (null == listView)
        {
            DebugLog.debug(TAG, "onCheckedChanged is null");
            return;
        }
        if (isChecked)
        {
            bottomPanel.setVisibility(View.VISIBLE);
            listView.clearChoices();
            onLabelsBound(subtitleView, titleView);
        }
        else
        {
            bottomPanel.setVisibility(View.GONE);
        }
    }
    
    public abstract void loadReminderData();
    
    public abstract void refreshReminderList();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DebugLog.info(TAG,"[APP_CONTEXT]", "onCreateView()", "Implement Class is " + this.getClass().getName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        DebugLog.info(TAG,"[APP_CONTEXT]", "onActivityResult(),resultCode = " + resultCode, "Implement Class is " + this.getClass().getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG,"[APP_CONTEXT]", "onViewCreated()", "Implement Class is " + this.getClass().getName());
    }
}
