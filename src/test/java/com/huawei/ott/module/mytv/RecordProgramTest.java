package com.huawei.ott.module.mytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.module.login.SignInTest;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.recording.AddProgramRecordActivity;
import com.huawei.ott.module.mytv.recording.PadAddProgramRecordActivity;
import com.huawei.ott.module.mytv.download.DownloadTaskUtils;
import com.huawei.ott.module.mytv.recording.RecordDetailActivity;
import com.huawei.ott.module.mytv.recording.RecordManagementActivity;
import com.huawei.ott.module.vod.activity.BitrateChooseDialog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.module.mytv.recording.RecordingConflictActivity;
import com.huawei.ott.module.mytv.recording.RecordingDialogs;
import com.huawei.ott.module.player.activity.FullPlayActivity;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.module.mytv.recording.manual.ManualRecordSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.vsp.Guide;

import nl.tmobiletv.vinson.R;

/**
 * Record a program from the record screen, as the guide opens it, for the demo account
 * on the VSP stand-in; a third overlapping recording meets the conflict, which the conflict screen
 * resolves.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordProgramTest {
    private static final long HOUR = 3600000L;

    @Rule
    public final DemoLogin.LoggedIn demo = new DemoLogin.LoggedIn(true);

    /** Opens the record screen for the first program of the guide on a channel and presses add. */
    private AddProgramRecordActivity record(String channel) throws InterruptedException {
        return record(channel, null);
    }

    /** The same, for the program's series when one is given. */
    private AddProgramRecordActivity record(String channel, String series) throws InterruptedException {
        return record(channel, series, System.currentTimeMillis() + 3 * HOUR);
    }

    /** The same, for the program airing at a time. */
    private AddProgramRecordActivity record(String channel, String series, long at) throws InterruptedException {
        String program = Guide.airingAt(demo.server, channel, at);
        Class<? extends AddProgramRecordActivity> page = DeviceInfo.isPad() ? PadAddProgramRecordActivity.class : AddProgramRecordActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("ChannelId", channel).putExtra("ProgramId", program)
                .putExtra("channelName", channel).putExtra("isSupportRecordNPVR", true).putExtra("SeriesId", series);
        ActivityController<? extends AddProgramRecordActivity> controller = Robolectric.buildActivity(page, intent).setup();
        AddProgramRecordActivity activity = controller.get();
        if (series != null) {
            activity.findViewById(R.id.recordtypeselectview_record_seres).performClick();
        }
        activity.findViewById(nl.tmobiletv.vinson.R.id.button_add_record).performClick();
        DemoLogin.settle(null);
        return activity;
    }

    @Test
    public void recordsAndResolvesTheConflict() throws Exception {
        assertTrue(record("ch1").isFinishing());
        assertTrue(record("ch2").isFinishing());
        AddProgramRecordActivity third = record("ch3");
        Intent next = shadowOf(third).getNextStartedActivity();
        assertEquals(RecordingConflictActivity.class.getName(), next.getComponent().getClassName());
        // The conflict screen lists the two booked recordings and the new one; the first booked one is given up.
        RecordingConflictActivity conflict = Robolectric.buildActivity(RecordingConflictActivity.class, next).setup().get();
        ListView rows = conflict.findViewById(R.id.record_conflict_list_view);
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        DemoLogin.settle(null);
        conflict.findViewById(R.id.record_conflict_next).performClick();
        DemoLogin.settle(null);
        assertTrue(conflict.isFinishing());
        // Back on the record screen, the new recording is added in the freed place.
        shadowOf(third).receiveResult(next, shadowOf(conflict).getResultCode(), shadowOf(conflict).getResultIntent());
        DemoLogin.settle(null);
        assertTrue(third.isFinishing());
    }

    /** A series meeting two booked recordings asks in a dialog, its message over worded buttons; the first opens the conflict page. */
    @Test
    public void seriesConflictAsksInAWordedDialog() throws Exception {
        long at = System.currentTimeMillis() + HOUR;
        while (!"Evening News".equals(Guide.named(demo.server, Guide.airingAt(demo.server, "ch1", at)))) {
            at += HOUR / 2;
        }
        record("ch2", null, at);
        record("ch3", null, at);
        AddProgramRecordActivity page = record("ch1", "s-evening-news", at);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView first = dialog.findViewById(R.id.button_first);
        assertEquals(page.getString(R.string.mix_conflict_view), first.getText().toString());
        assertTrue(dialog.findViewById(R.id.message).getBottom() <= ((View) first.getParent()).getTop() && first.getHeight() > 0
                && dialog.getWindow().getDecorView().getHeight() < page.getWindow().getDecorView().getHeight() / 2);
        first.performClick();
        assertEquals(RecordingConflictActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a tablet, where the record page is the pad's, the dialog stands at its own width, not across the screen. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void seriesConflictDialogOnATabletKeepsItsWidth() throws Exception {
        seriesConflictAsksInAWordedDialog();
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() < 1280 / 2);
    }

    /** The record page: the title bar on top, the padding spinners labelled, and the worded Record button that records. */
    @Test
    public void recordPageRecordsByItsWordedButton() throws Exception {
        AddProgramRecordActivity page = record("ch1");
        TextView add = page.findViewById(R.id.button_add_record);
        assertEquals(page.getString(R.string.record), add.getText().toString());
        assertTrue(add.getWidth() > 0 && add.getHeight() > 0);
        int[] bar = new int[2];
        int[] tab = new int[2];
        page.findViewById(R.id.pageNavigate_add_record_titlebar).getLocationInWindow(bar);
        page.findViewById(R.id.recordtypeselectview_record_single).getLocationInWindow(tab);
        assertTrue(bar[1] < tab[1]);
        assertEquals(page.getString(R.string.record_pre_padding),
                ((TextView) page.findViewById(R.id.pre_padding_textview)).getText().toString());
        assertTrue(page.isFinishing());
    }

    /** The record page's extended settings: their worded title row and its arrow open the padding spinners. */
    @Test
    public void recordPageOpensItsExtendedSettings() throws Exception {
        AddProgramRecordActivity page = record("ch1");
        View arrow = page.findViewById(R.id.extended_setting_icon);
        assertTrue(arrow.getWidth() > 0 && arrow.getHeight() > 0);
        assertFalse(page.findViewById(R.id.record_pre_padding).isShown());
        page.findViewById(R.id.linearlayout_extended_setting_title).performClick();
        assertTrue(arrow.isSelected() && page.findViewById(R.id.record_pre_padding).isShown());
    }

    /** A series whose episodes are booked already is refused with its message. */
    @Test
    public void seriesAlreadyBookedShowsItsMessage() throws Exception {
        assertTrue(record("ch3", "s-boats").isFinishing());
        record("ch3", "s-boats");
        assertEquals("An episode of this series is already booked, so the series was not recorded.", SignInTest.shownMessage());
    }

    /**
     * A series past the recording quota (a day of two-hour matches) meets the storage-limit dialog,
     * whose button opens the recordings, with the quota (ten hours, none used) shown over the list.
     */
    @Test
    public void seriesPastTheQuotaOpensTheRecordings() throws Exception {
        AddProgramRecordActivity activity = record("ch2", "s-match");
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.recording_storage_limit),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("recorded", next.getStringExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.status"));

        RecordManagementActivity list = Robolectric.buildActivity(RecordManagementActivity.class, next).setup().get();
        DemoLogin.settle(null);
        TextView space = list.findViewById(R.id.pvr_space_occupied_desc);
        assertEquals("Recorded 0 hours | Scheduled 0 hours | Available 10 hours", space.getText().toString());
    }

    /** The series of Evening News recorded, its first program begun, so that Cloud recordings lists the series. */
    private void recordEveningNews() throws InterruptedException {
        long at = System.currentTimeMillis() + HOUR;
        while (!"Evening News".equals(Guide.named(demo.server, Guide.airingAt(demo.server, "ch1", at)))) {
            at += HOUR / 2;
        }
        record("ch1", "s-evening-news", at);
        Guide.begin(demo.server, Guide.airingAt(demo.server, "ch1", at));
    }

    /** A series' recording, opened from the series row of Cloud recordings, plays with its episodes control; the panel's query lists it. */
    @Test
    public void seriesRecordingOpensItsEpisodesPanel() throws Exception {
        recordEveningNews();
        ((View) openList("recorded", R.string.cloud_recordings).getParent()).getRootView().findViewById(R.id.front_layout).performClick();
        RecordManagementActivity series = Robolectric.buildActivity(RecordManagementActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        DemoLogin.settle(null);
        series.findViewById(R.id.front_layout).performClick();
        DemoLogin.settle(null);
        FullPlayActivity player = Robolectric.buildActivity(FullPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View episodes = player.findViewById(R.id.image_view_play_anthology);
        assertTrue(episodes.getVisibility() == View.VISIBLE && episodes.getWidth() > 0);
        episodes.performClick();
        DemoLogin.settle(null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Evening News", ((TextView) panel.findViewById(R.id.series_pvr_item_program_name)).getText().toString());
        assertFalse(((PullToRefreshListView) panel.findViewById(R.id.series_pvr_list)).isPullRefreshing());
    }

    /** On a tablet the series' recordings open in My TV's pane; its back picture closes them, back to Cloud recordings' series row. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletSeriesPaneClosesByItsBackPicture() throws Exception {
        recordEveningNews();
        View pane = MyTvListsTest.tabletMyTv().getWindow().getDecorView();
        pane.findViewById(R.id.my_home_cloud_recording).performClick();
        DemoLogin.settle(null);
        VodJobsTest.first(pane, v -> v.getId() == R.id.front_layout && v.isShown()).performClick();
        DemoLogin.settle(null);
        VodJobsTest.first(pane, v -> v.getId() == R.id.record_back && v.isShown()).performClick();
        DemoLogin.settle(null);
        assertNull(VodJobsTest.first(pane, v -> v.getId() == R.id.record_back && v.isShown()));
        View row = VodJobsTest.first(pane, v -> v.getId() == R.id.front_layout && v.isShown());
        assertEquals("Evening News", ((TextView) row.findViewById(R.id.textview_content_name)).getText().toString());
    }

    /** Opens a recording list ("scheduled" or "recorded"), as My TV does. */
    private ListView openList(String status, int title) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordManagementActivity.class)
                .putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.status", status)
                .putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.name",
                        RuntimeEnvironment.getApplication().getString(title));
        RecordManagementActivity activity = Robolectric.buildActivity(RecordManagementActivity.class, intent)
                .setup().get();
        DemoLogin.settle(null);
        return ((PullToRefreshPinnedListView) activity.findViewById(R.id.listview_record_management))
                .getRefreshableView();
    }

    /** The recording is listed as scheduled in the recording list and deleted from its row. */
    @Test
    public void listsAndDeletesTheRecording() throws Exception {
        assertTrue(record("ch1").isFinishing());
        ListView list = openList("scheduled", R.string.scheduled);
        int rows = list.getCount();
        PVRTask task = (PVRTask) list.getAdapter().getItem(1);
        assertEquals(Guide.airingAt(demo.server, "ch1", System.currentTimeMillis() + 3 * HOUR), task.getPlaybillId());
        MyTvListsTest.assertRowShown(list, 1, R.id.textview_content_name);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(task.getName(), ((TextView) row.findViewById(R.id.textview_content_name)).getText().toString());

        row.findViewById(R.id.mytv_text_item_delete).performClick();
        DemoLogin.settle(null);
        assertEquals(rows - 1, list.getCount());
    }

    /**
     * Downloading a recording: while it records, its detail page downloads it at a bitrate that the engine reads from
     * the media; it is listed among the downloads and plays offline up to the refused licence.
     */
    @Test
    public void recordingIsDownloadedAndPlaysOffline() throws Exception {
        MyTvListsTest.onWifiWithStorage();
        assertTrue(record("ch2", null, System.currentTimeMillis()).isFinishing());
        ListView list = openList("recorded", R.string.cloud_recordings);
        PVRTask task = (PVRTask) list.getAdapter().getItem(1);
        // The row's arrow, its one opener of the detail, has a size a finger can hit.
        View arrow = list.getChildAt(1).findViewById(R.id.right_angle);
        assertTrue(arrow.getWidth() > 0 && arrow.getHeight() > 0);
        arrow.performClick();
        Intent open = shadowOf((RecordManagementActivity) list.getContext()).getNextStartedActivity();
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, open).setup().get();
        DemoLogin.settle(null);
        detail.findViewById(R.id.download_button_record).performClick();
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !(ShadowDialog.getLatestDialog() instanceof BitrateChooseDialog); ) {
            DemoLogin.settle(null);
        }
        ListView rates = ShadowDialog.getLatestDialog().findViewById(R.id.bitrate_listview);
        rates.performItemClick(rates.getAdapter().getView(0, null, rates), 0, 0);
        MyTvListsTest.awaitFetched();
        assertEquals(task.getName(), DownloadTaskUtils.getDownloadDetail(MyTvListsTest.playFirstDownloadOffline()).getName());
    }

    /**
     * A manual recording is added on the page My TV's add row opens, and then listed, as it records from now; its
     * detail's Recording settings open the manual recording's settings page with its name.
     */
    @Test
    public void addsAManualRecording() throws Exception {
        DemoLogin.startCaches();
        RecordManagementActivity host = (RecordManagementActivity) openList("scheduled", R.string.scheduled).getContext();
        RecordingDialogs.openManualRecording(host, 0L);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MyPhoneActivity.class.getName(), next.getComponent().getClassName());
        MyPhoneActivity manual = Robolectric.buildActivity(MyPhoneActivity.class, next).setup().get();
        DemoLogin.settle(null);
        // One title bar, the page's own, and the worded Record button.
        assertFalse(manual.findViewById(R.id.my_sub_activity_titlebar).isShown());
        assertEquals(manual.getString(R.string.record), ((TextView) manual.findViewById(R.id.add_recording)).getText().toString());
        // Without a set-top box recording mode (the stand-in's pvr_mode), the page shows no storage or quality choice.
        assertFalse(manual.findViewById(R.id.storage_type).isShown() || manual.findViewById(R.id.quality_spinner).isShown());
        ((TextView) manual.findViewById(R.id.record_name)).setText("Morning");
        manual.findViewById(R.id.add_recording).performClick();
        DemoLogin.settle(null);

        ListView list = openList("recorded", R.string.cloud_recordings);
        PVRTask task = (PVRTask) list.getAdapter().getItem(1);
        assertEquals("Morning", task.getName());
        assertEquals("TimeBased", task.getPolicyType());
        list.getChildAt(1).findViewById(R.id.right_angle).performClick();
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class,
                shadowOf((RecordManagementActivity) list.getContext()).getNextStartedActivity()).setup().get();
        DemoLogin.settle(null);
        // The detail reads as a sheet: the blank area that closes it above the recording's texts, Cancel under its buttons.
        View blank = detail.findViewById(R.id.background_imageview);
        assertTrue(blank.getHeight() > 0 && blank.getBottom() <= detail.findViewById(R.id.program_name_textview).getTop());
        assertTrue(detail.findViewById(R.id.record_btn_cancel).getTop() >= detail.findViewById(R.id.download_button_record).getBottom());
        detail.findViewById(R.id.setting_button_record).performClick();
        ManualRecordSettingActivity settings = Robolectric.buildActivity(ManualRecordSettingActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        DemoLogin.settle(null);
        assertEquals("Morning", ((TextView) settings.findViewById(R.id.record_name)).getText().toString());
    }
}
