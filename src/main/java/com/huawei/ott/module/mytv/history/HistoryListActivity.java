/*
 * Shows the user's recently watched list as three tabs (VOD, PROGRAM and NPVR), each backed by its
 * own HistoryListFragment that is swapped into the R.id.my_sub_fragment container. onCreate sets
 * the orientation and inflates the layout, then builds the fragments before initView, because
 * initView shows programFragment and wires the tabs to all three. bookmarkType and currentFragment
 * track the selected tab: updateTabStyles reads the first, and the edit toggle forwards its
 * changes to the second. Back and the title bar's left icon first leave edit mode by clicking the
 * toggle, and close the screen only when edit mode is already off.
 */
package com.huawei.ott.module.mytv.history;

import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class HistoryListActivity extends BaseActivity {

    private static final String TAG = HistoryListActivity.class.getSimpleName();

    /**
     * Each of the three fragments is created once in initFragments and kept, so switching tabs
     * replaces the container's content with the same instance again.
     */
    private HistoryListFragment vodFragment;

    private HistoryListFragment programFragment;

    private HistoryListFragment npvrFragment;

    /**
     * The fragment now in the container, the only one told about edit toggle changes; initView
     * sets it before initListeners attaches the toggle listener.
     */
    private HistoryListFragment currentFragment;

    private ToggleButton editToggle;

    /**
     * One of VOD, PROGRAM or NPVR; updateTabStyles highlights the tab whose string matches, and no
     * tab if none matches.
     */
    private String bookmarkType;

    private TextViewExt vodTab;

    private TextViewExt catchUpTab;

    private TextViewExt recordTab;

    private PageNavigate pageNavigate;

    /**
     * Each fragment gets its type under the bookmark-type key. PROGRAM and NPVR also get IS_HOME
     * true, while VOD leaves it unset, which Bundle.getBoolean in the fragment reads as false.
     */
    private void initFragments() {
        vodFragment = new HistoryListFragment();
        Bundle vodArgs = new Bundle();
        vodArgs.putString("PARAMETER_KEY_HISTORY_FRAGMENT_BOOKMARK_TYPE", "VOD");
        vodFragment.setArguments(vodArgs);
        programFragment = new HistoryListFragment();
        Bundle programArgs = new Bundle();
        programArgs.putBoolean("IS_HOME", true);
        programArgs.putString("PARAMETER_KEY_HISTORY_FRAGMENT_BOOKMARK_TYPE", "PROGRAM");
        programFragment.setArguments(programArgs);
        npvrFragment = new HistoryListFragment();
        Bundle npvrArgs = new Bundle();
        npvrArgs.putBoolean("IS_HOME", true);
        npvrArgs.putString("PARAMETER_KEY_HISTORY_FRAGMENT_BOOKMARK_TYPE", "NPVR");
        npvrFragment.setArguments(npvrArgs);
    }

    private void initEditButton() {
        // The toggle lives in the layout inflated into the title bar here, so it can only be found
        // through pageNavigate after this call; it starts unchecked, so edit mode is off.
        pageNavigate.addContentView(3,
                R.layout.view_my_editbutton, R.id.my_editbutton_layout);
        editToggle = (ToggleButton) pageNavigate
                .findViewById(R.id.mytv_text_edit);
        editToggle.setChecked(false);
    }

    private void initListeners() {
        pageNavigate.setNavigationViewOnClickListener(new PageNavigateListener() {
            @Override
            public void onClickNavigationView(View v) {
                // The left icon acts like back: in edit mode performClick unchecks the toggle,
                // which runs the check listener and so tells the current fragment, otherwise the
                // activity finishes.
                if (v.getId() == PageNavigateIds.leftImageRes) {
                    if(editToggle != null && editToggle.isChecked()) {
                        editToggle.performClick();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFastDoubleClick() {
            }
        });
        View.OnClickListener tabClickLisener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each branch commits the replace and then sets bookmarkType and currentFragment
                // before updateTabStyles, which reads bookmarkType to pick the highlighted tab.
                if (v.getId() == vodTab.getId()) {
                    FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                    tran.replace(R.id.my_sub_fragment, vodFragment);
                    tran.commit();
                    bookmarkType = "VOD";
                    currentFragment = vodFragment;
                    updateTabStyles();
                } else if (v.getId() == catchUpTab.getId()) {
                    FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                    tran.replace(R.id.my_sub_fragment, programFragment);
                    tran.commit();
                    bookmarkType = "PROGRAM";
                    currentFragment = programFragment;
                    updateTabStyles();
                } else if (v.getId() == recordTab.getId()) {
                    FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
                    tran.replace(R.id.my_sub_fragment, npvrFragment);
                    tran.commit();
                    bookmarkType = "NPVR";
                    currentFragment = npvrFragment;
                    updateTabStyles();
                }
            }
        };
        vodTab.setOnClickListener(tabClickLisener);
        catchUpTab.setOnClickListener(tabClickLisener);
        recordTab.setOnClickListener(tabClickLisener);
        // Edit mode changes go only to the fragment shown now, not to the other two.
        editToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.info(TAG, "[Behavior]", "Has this view been checked ? " + isChecked);
                currentFragment.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    private void setOrientation() {
        // Pads are locked to landscape and all other devices to portrait; onCreate calls this
        // before super.onCreate and setContentView.
        if (DeviceInfo.isPad()) {
            DebugLog.info(TAG, "SCREEN_ORIENTATION_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            DebugLog.info(TAG, "SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * First resets all three tabs: setFlags(0) clears the underline and also anti-aliasing, so
     * anti-aliasing is turned on again and the headline2 font applied. Then the selected tab gets
     * color wl_C2, headline1 and an underline, and the other two get wl_C5. Example: bookmarkType
     * "NPVR" underlines recordTab only.
     */
    private void updateTabStyles() {

        vodTab.getPaint().setFlags(0);
        recordTab.getPaint().setFlags(0);
        catchUpTab.getPaint().setFlags(0);

        vodTab.getPaint().setAntiAlias(true);
        recordTab.getPaint().setAntiAlias(true);
        catchUpTab.getPaint().setAntiAlias(true);

        FontManager.getInstance().applyHeadline2(vodTab, this);
        FontManager.getInstance().applyHeadline2(recordTab, this);
        FontManager.getInstance().applyHeadline2(catchUpTab, this);

        if (TextUtils.equals(bookmarkType, "VOD")) {
            vodTab.setTextColor(getResources().getColor(R.color.wl_C2));
            recordTab.setTextColor(getResources().getColor(R.color.wl_C5));
            catchUpTab.setTextColor(getResources().getColor(R.color.wl_C5));
            FontManager.getInstance().applyHeadline1(vodTab, this);
            // setFlags replaces every paint flag, so anti-aliasing has to be set again after the
            // underline flag.
            vodTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            vodTab.getPaint().setAntiAlias(true);
        } else if (TextUtils.equals(bookmarkType, "PROGRAM")) {
            vodTab.setTextColor(getResources().getColor(R.color.wl_C5));
            recordTab.setTextColor(getResources().getColor(R.color.wl_C5));
            catchUpTab.setTextColor(getResources().getColor(R.color.wl_C2));
            FontManager.getInstance().applyHeadline1(catchUpTab, this);
            catchUpTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            catchUpTab.getPaint().setAntiAlias(true);
        } else if (TextUtils.equals(bookmarkType, "NPVR")) {
            vodTab.setTextColor(getResources().getColor(R.color.wl_C5));
            catchUpTab.setTextColor(getResources().getColor(R.color.wl_C5));
            recordTab.setTextColor(getResources().getColor(R.color.wl_C2));
            FontManager.getInstance().applyHeadline1(recordTab, this);
            recordTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            recordTab.getPaint().setAntiAlias(true);
        } 
    }

    private void initView() {
        // The history tab bar is shared layout that is made visible only on this screen.
        View tabView = findViewById(R.id.history_type_tab_bar);
        tabView.setVisibility(View.VISIBLE);
        pageNavigate = (PageNavigate) findViewById(R.id.my_sub_activity_titlebar);
        pageNavigate.setText(2, getString(R.string.recently_watched));
        initEditButton();
        // On pads the title bar's child view gets the wl_C1 background and loses its padding.
        if (DeviceInfo.isPad()) {
            ViewGroup childView = pageNavigate.getChildView();
            childView.setBackgroundColor(ColorResolver.getInstance().getColor(getResources(),
                    R.color.wl_C1));
            childView.setPadding(0, 0, 0, 0);
        }
        vodTab = (TextViewExt) findViewById(R.id.history_type_tab_vod);
        vodTab.setTextAppearance(this, R.style.T232);
        catchUpTab = (TextViewExt) findViewById(R.id.history_type_tab_catch_up);
        catchUpTab.setTextAppearance(this, R.style.T232);
        recordTab = (TextViewExt) findViewById(R.id.history_type_tab_record);
        recordTab.setTextAppearance(this, R.style.T232);

        // PROGRAM is the tab shown first, and it is styled before its fragment is committed;
        // programFragment already exists because onCreate calls initFragments first.
        bookmarkType = "PROGRAM";
        updateTabStyles();
        currentFragment = programFragment;
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(R.id.my_sub_fragment, programFragment);
        tran.commit();

        // Listeners are attached last, once the tabs, the edit toggle and currentFragment are all
        // set.
        initListeners();
    }

    /**
     * Null until initView has run inside onCreate.
     */
    public PageNavigate getPageNavigate() {
        return pageNavigate;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title bar's left icon: the first back press only leaves edit mode.
        if(editToggle != null && editToggle.isChecked()) {
            editToggle.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        setOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subpage);
        // Must come before initView, which shows programFragment and gives the tab listener all
        // three fragments.
        initFragments();
        initView();
    }
}
