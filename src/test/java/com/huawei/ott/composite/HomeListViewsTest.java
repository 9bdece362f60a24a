/*
 * Builds the home as a signed-in subscriber sees it. setUp writes a launcher file with narrow,
 * wide, fixed and metro groups of 4, 4, 8 and 2 elements, loads it through LauncherService, parses
 * home data of eight films and makes a HomeGroupBinder. Each test then creates one list view,
 * binds it to its group and the data, and puts it on a 1080 by 1920 screen for layout. It checks
 * what is shown and which activity a tap starts, using Robolectric's record of started activities.
 */
package com.huawei.ott.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.fixedlist.view.FixedGridListView;
import com.huawei.ott.composite.fixedlist.view.PadFixedListView;
import com.huawei.ott.composite.metro.view.MetroView;
import com.huawei.ott.composite.narrowlistview.view.NarrowListView;
import com.huawei.ott.composite.widelistview.view.WideListView;
import com.huawei.ott.module.recommend.view.ChannelProgramListView;
import com.huawei.ott.dynamic.action.HomeGroupBinder;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.dynamic.LauncherService;
import com.huawei.ott.service.dynamic.node.Group;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import nl.tmobiletv.vinson.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's narrow, wide, fixed (phone and pad) and metro lists as the home builds them: HomeGroupBinder binds
 * each to its launcher group and the home data, the list shows the group's films, scrolls or pages
 * through them, and a tapped film opens its VOD detail (view-all opens the group's list).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListViewsTest {
    /**
     * The detail screen that a film tap opens on a phone; the pad test expects
     * PadVODDetailActivity instead.
     */
    private static final String VOD_DETAIL = "com.huawei.ott.module.vod.activity.PhoneVODDetailActivity";

    /**
     * Eight films whose VOD ids are "v" plus their index, so FILMS[3] opens as "v3".
     */
    private static final String[] FILMS = {"Blue Harbour", "Night Train", "Laugh Lines", "Dark Woods",
            "Penguin Parade", "Sea Fog", "Old Mill", "Red Kite"};

    private Activity activity;

    private FrameLayout screen;

    private HomeGroupBinder binder;

    private HomeData data;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // The launcher as a signed-in subscriber's home saved it: one page of four groups of films.
        StringBuilder groups = new StringBuilder();
        StringBuilder elements = new StringBuilder();
        // Each row is a group id, a control id and an element count; the control id also names the
        // group "Films-" plus that id.
        String[][] lists = {{"801", "PList", "4"}, {"802", "HList", "4"}, {"803", "FixedList", "8"}, {"805", "Metro", "2"}};
        for (String[] list : lists) {
            groups.append(groups.length() == 0 ? "" : ",").append("{\"id\":\"").append(list[0])
                    .append("\",\"type\":\"3\",\"name\":[{\"language\":\"en\",\"value\":\"Films-").append(list[1])
                    .append("\"}],\"controlInfo\":{\"controlId\":\"").append(list[1])
                    .append("\",\"showMore\":\"1\",\"showRefresh\":\"1\"}}");
            for (int i = 0; i < Integer.parseInt(list[2]); i++) {
                // Element i of a group gets the id "e" + group id + i and index i, and sits at top
                // i * 400 with a size of 360 by 200; the metro test reads its tile's place from
                // these numbers.
                elements.append(elements.length() == 0 ? "" : ",").append("{\"id\":\"e").append(list[0]).append(i)
                        .append("\",\"groupID\":\"").append(list[0]).append("\",\"index\":\"").append(i)
                        .append("\",\"left\":\"0\",\"top\":\"").append(i * 400).append("\",\"width\":\"360\",\"height\":\"200\"}");
            }
        }
        String launcher = "{\"version\":\"1\",\"navigates\":[{\"id\":\"home\",\"index\":\"0\",\"pages\":[{\"id\":\"p\","
                + "\"index\":\"0\",\"elements\":[" + elements + "]}]}],\"groups\":[" + groups + "]}";
        SessionService.getInstance().getSession().setGuest(false);
        // The file is written before initLauncher, and group() relies on that to find these groups
        // through getLauncher.
        Files.write(Paths.get(LauncherService.getInstance().getSavedFilePath()), launcher.getBytes(StandardCharsets.UTF_8));
        LauncherService.getInstance().initLauncher(false);
        StringBuilder vods = new StringBuilder();
        for (int i = 0; i < FILMS.length; i++) {
            vods.append(i == 0 ? "" : ",").append("{\"ID\":\"v").append(i).append("\",\"name\":\"").append(FILMS[i]).append("\"}");
        }
        // Home data of one subject whose VOD list holds all eight films in FILMS order; every
        // bound list draws from it.
        data = JsonParse.toObject(HomeData.class, "{\"subject\":{\"ID\":\"s-films\",\"name\":\"Films\"},\"VODList\":[" + vods + "]}");
        binder = new HomeGroupBinder("0", activity);
    }

    private Group group(String id) {
        for (Group group : LauncherService.getInstance().getLauncher().getGroupList()) {
            if (id.equals(group.getId())) {
                return group;
            }
        }
        // An id missing from the launcher fails the test and names that id.
        throw new AssertionError(id);
    }

    /** A wide row of group 802: a channel row when channels is true, else a film row. */
    private View wideView(boolean channels) {
        // Both kinds of row use group 802 and are bound through bindWideList with the matching
        // channels flag.
        if (channels) {
            ChannelProgramListView view = new ChannelProgramListView(activity);
            view.setGroupId("802");
            return view;
        }
        WideListView view = new WideListView(activity);
        view.setGroupId("802");
        return view;
    }

    /** Puts the view on the screen and lays it out, as the home's scroll view does. */
    private <T extends View> T show(T view) {
        // Full width and wrapped height, so the list takes the height its content asks for.
        screen.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layOut();
        return view;
    }

    private void layOut() {
        // Posted work runs first, then a fixed 1080 by 1920 measure and layout; RecyclerView binds
        // view holders only on layout, so findViewHolderForAdapterPosition depends on this.
        shadowOf(Looper.getMainLooper()).idle();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }

    /** A tap past the guard against double taps; returns the screen it opened. */
    private Intent tap(View view) throws InterruptedException {
        // Waits 900 ms of real time before clicking; the returned Intent is null when the tap
        // started no activity.
        Thread.sleep(900);
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The list scrolls to its last film, which is then bound; a tapped film opens its detail. */
    private void scrollsAndOpens(RecyclerView list, int nameId) throws Exception {
        // The lists checked here hold 4 items, as many as the launcher elements of groups 801 and
        // 802, although the data has 8 films.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(FILMS[0], text(list.findViewHolderForAdapterPosition(0).itemView, nameId));
        list.scrollToPosition(3);
        // The scroll takes effect only on the next layout, so item 3 is read after it.
        layOut();
        assertEquals(FILMS[3], text(list.findViewHolderForAdapterPosition(3).itemView, nameId));
        Intent detail = tap(list.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(VOD_DETAIL, detail.getComponent().getClassName());
        // The intent carries the film's VOD id under "VODId": position 3 gives "v3".
        assertEquals("v3", detail.getStringExtra("VODId"));
    }

    /** The group's title stands over its items, several across, beside a worded "View all" and its arrow. */
    private static void headsItsItems(View view, int titleId, RecyclerView list, int viewAllId, int arrowId) {
        int[] title = new int[2];
        int[] items = new int[2];
        view.findViewById(titleId).getLocationInWindow(title);
        list.getLocationInWindow(items);
        // The title's window y must be below the list's, so the title sits above it; at least 3
        // laid-out children means several items fit across the 1080-pixel width.
        assertTrue(title[1] + " / " + items[1], title[1] < items[1]);
        assertTrue(list.getChildCount() + " across", list.getChildCount() >= 3);
        assertEquals("View all", ((TextView) ((ViewGroup) view.findViewById(viewAllId)).getChildAt(0)).getText().toString());
        // A width above 0 shows the arrow was laid out with a size rather than gone or empty.
        assertTrue(view.findViewById(arrowId).getWidth() > 0);
    }

    @Test
    public void narrowListScrollsAndOpensAFilm() throws Exception {
        NarrowListView view = new NarrowListView(activity);
        view.setGroupId("801");
        // show returns the view, so it is bound just after being added and laid out; the next
        // layOut then lays out the bound content.
        binder.bindNarrowList(group("801"), data, show(view));
        layOut();
        headsItsItems(view, R.id.posterlist_vertical_name, (RecyclerView) view.findViewById(R.id.recycleview_narrow),
                R.id.posterlist_vertical_viewalllayout, R.id.posterlist_vertical_arrow);
        scrollsAndOpens((RecyclerView) view.findViewById(R.id.recycleview_narrow), R.id.posterlist_vertical_item_name);
        // View all only has to open some screen; its target is not checked.
        assertNotNull(tap(view.findViewById(R.id.posterlist_vertical_viewalllayout)));
    }

    @Test
    public void wideListScrollsAndOpensAFilm() throws Exception {
        WideListView view = new WideListView(activity);
        view.setGroupId("802");
        binder.bindWideList(false, group("802"), data, show(view));
        layOut();
        headsItsItems(view, R.id.textview_widelist_title, (RecyclerView) view.findViewById(R.id.listview_widelist),
                R.id.layout_widelist_viewalllayout, R.id.imageview_widelist_arrow);
        // The retry message stands hidden with its layout.
        assertFalse(view.findViewById(R.id.textview_item_no_result).isShown());
        scrollsAndOpens((RecyclerView) view.findViewById(R.id.listview_widelist), R.id.imageview_widelistview_item_name);
    }

    @Test
    public void wideListShowsItsFilmsAgainAfterAnEmptyBind() throws Exception {
        HomeData none = JsonParse.toObject(HomeData.class, "{\"subject\":{\"ID\":\"s-films\",\"name\":\"Films\"},\"VODList\":[]}");
        for (boolean channels : new boolean[] {false, true}) {
            View view = wideView(channels);
            // The first bind, with no films, leaves the no-result state; the second bind on the
            // same view, already on screen, must bring the list back and hide the message.
            binder.bindWideList(channels, group("802"), none, show(view));
            binder.bindWideList(channels, group("802"), data, view);
            layOut();
            assertTrue(view.findViewById(R.id.listview_widelist).isShown());
            assertFalse(view.findViewById(R.id.textview_item_no_result).isShown());
        }
    }

    @Test
    public void wideListShowsATitleWithoutADash() throws Exception {
        // Renames the group's first name entry before binding; the title must read exactly that,
        // with no prefix joined by a dash, for channel and film rows alike.
        group("802").getNameDialect().get(0).setValue("Top picks");
        for (boolean channels : new boolean[] {false, true}) {
            View view = wideView(channels);
            binder.bindWideList(channels, group("802"), data, show(view));
            assertEquals("Top picks", text(view, R.id.textview_widelist_title));
        }
    }

    @Test
    public void fixedListPagesAndOpensTheFilmOfItsPage() throws Exception {
        FixedGridListView view = new FixedGridListView(activity, 3);
        binder.bindFixedGrid(group("803"), data, show(view));
        layOut();
        GridView grid = (GridView) view.findViewById(R.id.fixed_gridview);
        // A page holds 6 of the group's 8 films.
        assertEquals(6, grid.getAdapter().getCount());
        // Refresh shows the next page; the last page is filled up from the end of the list.
        view.findViewById(R.id.refresh_layout).performClick();
        layOut();
        assertEquals(6, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        // The second page would hold only films 6 and 7, so it is filled from the end: the last 6
        // films are indexes 2 to 7, and the first cell shows FILMS[2] and opens "v2".
        assertEquals(FILMS[2], text(first, R.id.TAGPOSTER1_NAME));
        Intent detail = tap(first.findViewById(R.id.TAGPOSTER1_ICON));
        assertEquals("v2", detail.getStringExtra("VODId"));
    }

    @Test
    public void metroPlacesItsFilmsAndOpensOne() throws Exception {
        MetroView view = new MetroView(activity);
        binder.bindMetro(group("805"), data, show(view), 750, 840);
        layOut();
        ViewGroup content = (ViewGroup) view.findViewById(R.id.layout_content);
        assertEquals(2, content.getChildCount());
        // Each film sits where its launcher element puts it.
        View second = content.getChildAt(1);
        assertEquals(FILMS[1], text(second, R.id.textview_metro_item_name));
        // Element 1 has a top of 400 and a width of 360 in launcher units; at a screen width of
        // 1080 the scale is 1.44, giving a top margin of 576 and a width of 518 after truncation.
        double scale = DensityUtil.getScreenWidth(activity) / 750.0;
        assertEquals((int) (400 * scale), ((ViewGroup.MarginLayoutParams) second.getLayoutParams()).topMargin);
        assertEquals((int) (360 * scale), second.getLayoutParams().width);
        // Its picture fills its tile under its name; the group's "View all" has its word.
        assertEquals(second.getHeight(), second.findViewById(R.id.imageview_metro_poster).getHeight());
        View all = ((ViewGroup) view.findViewById(R.id.layout_metro_viewalllayout)).getChildAt(0);
        assertEquals("View all", ((TextView) all).getText().toString());
        Intent detail = tap(second);
        assertEquals(VOD_DETAIL, detail.getComponent().getClassName());
        assertEquals("v1", detail.getStringExtra("VODId"));
    }
    @Test
    public void padFixedListShowsItsLeadFilmAndTheRestInItsGrid() throws Exception {
        // setPad changes state that later tests share, so the finally block sets it back even when
        // an assertion fails.
        DeviceInfo.setPad(true);
        try {
            PadFixedListView view = new PadFixedListView(activity);
            binder.bindPadFixedList(group("803"), data, show(view));
            layOut();
            View lead = view.findViewById(R.id.layout_first);
            assertEquals(FILMS[0], text(lead, R.id.poster_name));
            RecyclerView grid = (RecyclerView) view.findViewById(R.id.recyclerview);
            // The lead film is shown apart, so the grid holds the other 7 of the 8 films.
            assertEquals(7, grid.getAdapter().getItemCount());
            // A film of the grid opens as the film after the lead one.
            Intent detail = tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.poster_image));
            assertEquals("com.huawei.ott.module.vod.activity.PadVODDetailActivity", detail.getComponent().getClassName());
            // Grid position p holds film p + 1, so position 1 opens "v2" and the lead opens "v0".
            assertEquals("v2", detail.getStringExtra("VODId"));
            assertEquals("v0", tap(lead.findViewById(R.id.poster_image)).getStringExtra("VODId"));
        } finally {
            DeviceInfo.setPad(false);
        }
    }
}
