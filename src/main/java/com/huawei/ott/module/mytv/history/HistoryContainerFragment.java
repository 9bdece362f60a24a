/*
 * Builds three HistoryListFragment instances, one per bookmark type (VOD, PROGRAM, NPVR), each
 * flagged IS_HOME, and swaps them into one child container as the three tab labels are tapped.
 * show sets bookmarkType and currentFragment together, so they always name the list last shown.
 * updateTabStyles restyles the labels from bookmarkType, and onCheckedChanged forwards the edit
 * toggle to currentFragment. Under MyPhoneActivity the toggle is the host's and this fragment
 * becomes its listener. Elsewhere editToggle stays null, so tab switches skip the edit reset.
 */
package com.huawei.ott.module.mytv.history;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * The history page inside My TV: the VOD, catch-up and recording lists under one tab bar, as
 * HistoryListActivity shows them on its own screen. It opens on the catch-up tab.
 */
public class HistoryContainerFragment extends BaseFragment implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener
{
    private static final String TAG = HistoryContainerFragment.class.getSimpleName();

    private HistoryListFragment vodFragment;

    private HistoryListFragment programFragment;

    private HistoryListFragment npvrFragment;

    private HistoryListFragment currentFragment;

    private String bookmarkType;

    private TextViewExt vodTab;

    private TextViewExt catchUpTab;

    private TextViewExt recordTab;

    private ToggleButton editToggle;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_history_container;
    }

    @Override
    protected void setupView(View rootView)
    {
        // The three lists are made once per view setup and reused, so returning to a tab puts the
        // same instance back into the container.
        vodFragment = newList("VOD");
        programFragment = newList("PROGRAM");
        npvrFragment = newList("NPVR");

        vodTab = (TextViewExt) rootView.findViewById(R.id.history_type_tab_vod);
        catchUpTab = (TextViewExt) rootView.findViewById(R.id.history_type_tab_catch_up);
        recordTab = (TextViewExt) rootView.findViewById(R.id.history_type_tab_record);
        vodTab.setOnClickListener(this);
        catchUpTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);

        // On a phone the host's title bar holds the edit toggle; its changes go to the tab shown.
        if (getActivity() instanceof MyPhoneActivity)
        {
            editToggle = ((MyPhoneActivity) getActivity()).getEditToggle();
            // This replaces the listener MyPhoneActivity already set, which was this same
            // fragment, since this class is an OnCheckedChangeListener.
            editToggle.setOnCheckedChangeListener(this);
        }
        // The catch-up list goes in through show, so bookmarkType and the tab styles are set along
        // with it.
        show("PROGRAM", programFragment);
    }

    private static HistoryListFragment newList(String type)
    {
        HistoryListFragment fragment = new HistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_HOME", true);
        // The type string must match one of the three values that show and updateTabStyles compare
        // against.
        bundle.putString("PARAMETER_KEY_HISTORY_FRAGMENT_BOOKMARK_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void show(String type, HistoryListFragment fragment)
    {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.history_content_viewer, fragment);
        transaction.commit();
        // These are set right after the asynchronous commit, so they name the new list before it
        // is attached.
        bookmarkType = type;
        currentFragment = fragment;
        updateTabStyles();
    }

    @Override
    public void onClick(View v)
    {
        // Switching tabs leaves edit mode first, so the new list does not open in it.
        if (editToggle != null && editToggle.isChecked())
        {
            // performClick fires onCheckedChanged while currentFragment is still the old list, so
            // the old list leaves edit mode before it is replaced.
            editToggle.performClick();
        }
        // A tap on the tab already shown still runs show, which replaces the list with itself.
        if (v.getId() == R.id.history_type_tab_vod)
        {
            show("VOD", vodFragment);
        }
        else if (v.getId() == R.id.history_type_tab_catch_up)
        {
            show("PROGRAM", programFragment);
        }
        else if (v.getId() == R.id.history_type_tab_record)
        {
            show("NPVR", npvrFragment);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        DebugLog.info(TAG, "[Behavior]", "Has this view been checked ? " + isChecked);
        // Null only before setupView has shown the first list.
        if (currentFragment != null)
        {
            currentFragment.onCheckedChanged(buttonView, isChecked);
        }
    }

    /**
     * The tab shown gets colour wl_C2, headline1 and an underline; the others wl_C5 and
     * headline2.
     */
    private void updateTabStyles()
    {
        // Labels and types line up by index, and label i is selected when types[i] equals
        // bookmarkType; after show("NPVR", ...), only recordTab at i = 2 gets wl_C2 and the
        // underline.
        TextViewExt[] tabs = {vodTab, catchUpTab, recordTab};
        String[] types = {"VOD", "PROGRAM", "NPVR"};
        for (int i = 0; i < tabs.length; i++)
        {
            boolean selected = TextUtils.equals(types[i], bookmarkType);
            tabs[i].setTextColor(getResources().getColor(selected ? R.color.wl_C2 : R.color.wl_C5));
            // setFlags replaces every paint flag, clearing anti-aliasing as well, so the next line
            // turns it back on.
            tabs[i].getPaint().setFlags(selected ? Paint.UNDERLINE_TEXT_FLAG : 0);
            tabs[i].getPaint().setAntiAlias(true);
            if (selected)
            {
                FontManager.getInstance().applyHeadline1(tabs[i], getContext());
            }
            else
            {
                FontManager.getInstance().applyHeadline2(tabs[i], getContext());
            }
        }
    }
}
