/*
 * Hosts one My TV entry on a phone, locked to portrait. onCreate reads the ActivityType from the
 * "type" extra, falling back to HISTORY, and puts the type's title on the title bar. It then adds
 * the edit toggle to the bar, builds the entry's fragment with createFragment and commits it into
 * the content area. The toggle and the title bar are shared with that fragment: a fragment that is
 * itself a checked-change listener is wired to the toggle here, and others fetch both through
 * getEditToggle and getPageNavigate. Back and the bar's left image both go through onBackPressed,
 * which ends edit mode before it lets the page close.
 */
package com.huawei.ott.module.mytv.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.favorite.ChannelFavoriteFragment;
import com.huawei.ott.favorite.FavoriteFragment;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.lock.channel.LockedChannelFragment;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.mytv.download.DownloadFragment;
import com.huawei.ott.module.mytv.history.HistoryContainerFragment;
import com.huawei.ott.module.mytv.message.MessageFragment;
import com.huawei.ott.module.mytv.purchase.AlLaCartFragment;
import com.huawei.ott.module.mytv.purchase.PurchasedFragment;
import com.huawei.ott.module.mytv.recording.manual.ManualRecordingFragment;
import com.huawei.ott.reminder.ReminderFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * The phone's page for one My TV entry: a title bar with the shared edit toggle over the entry's
 * fragment. The entry comes in the "type" extra.
 */
public class MyPhoneActivity extends BaseActivity implements PageNavigateListener
{
    private static final String TAG = MyPhoneActivity.class.getSimpleName();

    /**
     * The entries, each with its title.
     */
    public enum ActivityType
    {
        FAVORITE_CHANNEL(R.string.favorite_channels),
        FAVORITE_VIDEO(R.string.favorite_videos),
        HISTORY(R.string.history),
        MESSAGES(R.string.messages),
        MANUAL_RECORDING(R.string.manual_record),
        DOWNLOADED(R.string.downloaded),
        DOWNLOADING(R.string.downloading),
        PURCHASED(R.string.account_purchase_video),
        VIP_CLUB(R.string.account_ala_cart),
        REMINDER(R.string.reminder_title),
        LOCKED_CHANNELS(R.string.title_locked_channels);

        /**
         * Resolved through StringResolver in onCreate; the same text fills the title bar and the
         * fragment_title argument.
         */
        private final int titleId;

        ActivityType(int titleId)
        {
            this.titleId = titleId;
        }
    }

    private PageNavigate pageNavigate;

    private ToggleButton editToggle;

    private BaseFragment subFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_subpage);
        // A null result, as when the extra was never set, falls back to HISTORY, which is also
        // createFragment's default.
        ActivityType type = (ActivityType) IntentMining.getSerializableExtra(getIntent(), "type");
        if (type == null)
        {
            type = ActivityType.HISTORY;
        }
        String title = StringResolver.getInstance().getString(getResources(), type.titleId);

        // The toggle must exist before the fragment's view is built, since the fragment takes it
        // from here.
        pageNavigate = (PageNavigate) findViewById(R.id.my_sub_activity_titlebar);
        // The manual recording page brings its own title bar.
        pageNavigate.setVisibility(type == ActivityType.MANUAL_RECORDING ? View.GONE : View.VISIBLE);
        // The title goes into slot 2 of the bar and the edit button layout into slot 3; the toggle
        // is looked up inside the bar, so it exists only after addContentView has inflated that
        // layout.
        pageNavigate.setText(2, title);
        pageNavigate.addContentView(3, R.layout.view_my_editbutton, R.id.my_editbutton_layout);
        editToggle = (ToggleButton) pageNavigate.findViewById(R.id.mytv_text_edit);
        // Every page starts out of edit mode.
        editToggle.setChecked(false);
        // The bar's clicks come back to onClickNavigationView, which only reacts to the left
        // image.
        pageNavigate.setNavigationViewOnClickListener(this);

        subFragment = createFragment(type);
        // The arguments are set before the transaction commits, so the fragment can read
        // fragment_title when its view is built.
        Bundle args = new Bundle();
        args.putString("fragment_title", title);
        subFragment.setArguments(args);
        // The toggle's changes go to the fragment, as HistoryActivity passes them on; a fragment
        // that listens to the toggle itself sets its own listener when its view is built.
        if (subFragment instanceof CompoundButton.OnCheckedChangeListener)
        {
            editToggle.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) subFragment);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.my_sub_fragment, subFragment);
        // commit is asynchronous, so the fragment's view, and any listener it sets on the toggle
        // itself, exist only after onCreate has returned.
        transaction.commit();
    }

    /**
     * Gives each type a new fragment. DOWNLOADED and DOWNLOADING share DownloadFragment and differ
     * only in title, and HISTORY and any unlisted type get the history tabs.
     */
    private static BaseFragment createFragment(ActivityType type)
    {
        switch (type)
        {
            case FAVORITE_CHANNEL:
                return new ChannelFavoriteFragment();
            case FAVORITE_VIDEO:
                return new FavoriteFragment();
            case MESSAGES:
                return new MessageFragment();
            case MANUAL_RECORDING:
                return new ManualRecordingFragment();
            case DOWNLOADED:
            case DOWNLOADING:
                return new DownloadFragment();
            case PURCHASED:
                return new PurchasedFragment();
            case VIP_CLUB:
                return new AlLaCartFragment();
            case REMINDER:
                return new ReminderFragment();
            case LOCKED_CHANNELS:
                return new LockedChannelFragment();
            case HISTORY:
            default:
                return new HistoryContainerFragment();
        }
    }

    /**
     * Fragments call this while building their views; it is null until onCreate has added the
     * toggle to the bar.
     */
    public ToggleButton getEditToggle()
    {
        return editToggle;
    }

    public PageNavigate getPageNavigate()
    {
        return pageNavigate;
    }

    /**
     * Back leaves edit mode first and closes the page only when not editing.
     */
    @Override
    public void onBackPressed()
    {
        if (editToggle != null && editToggle.isChecked())
        {
            // performClick flips the toggle as a tap would, so the fragment's checked-change
            // listener sees edit mode end; the page stays open until the next back.
            editToggle.performClick();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickNavigationView(View view)
    {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // The double-click guard keeps a fast second tap from running onBackPressed twice, which
        // could both end edit mode and close the page.
        if (view.getId() == R.id.page_navigate_left_img && !DealSecondClickUtil.isFastDoubleClick())
        {
            onBackPressed();
        }
    }

    @Override
    public void onFastDoubleClick()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The download page reopens the task it was asked to play, as DownloadListActivity does.
        if (resultCode == 9107 && subFragment instanceof DownloadFragment)
        {
            DownloadFragment downloads = (DownloadFragment) subFragment;
            // currentTask is read straight from the fragment, so that field must still hold the
            // task when the result arrives.
            downloads.openTaskDetail(downloads.currentTask);
        }
    }
}
