/*
 * Drives an AdsBanner holding three posters, with an ExtraInfoLayout inside it, on a Robolectric
 * activity. The callback set in setUp records clicks and selections and forwards selection and
 * scrolling to the extra info, so the tests check the pager, the events and the extra info's texts
 * together. Auto-scroll timing is checked by moving the main looper clock, and a last test checks
 * ImageBlur on a small bitmap.
 */
package com.huawei.ott.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.huawei.ott.composite.banner.AdsBanner;
import com.huawei.ott.composite.banner.ExtraInfoLayout;
import com.huawei.ott.composite.banner.blur.ImageBlur;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.sdk.OTTSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.tmobiletv.vinson.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home banner loops its posters, reports poster indexes, turns pages by itself while visible,
 * shows its no-data state without posters, and its extra info follows the selected poster.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTest {
    private Activity activity;

    private AdsBanner banner;

    private ExtraInfoLayout extraInfo;

    private final List<String> events = new ArrayList<String>();

    private final List<VodInfo> posters = Arrays.asList(new VodInfo("1", "Alpha", "first", false),
            new VodInfo("2", "Beta", "second", false), new VodInfo("3", "Gamma", "third", false));

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTSDK.init(activity.getApplication());
        banner = new AdsBanner(activity);
        extraInfo = new ExtraInfoLayout(activity);
        banner.addView(extraInfo);
        activity.setContentView(banner);
        // bound as the home page binds it
        banner.setCallBack(new AdsBanner.CallBack() {
            @Override
            public void onItemClick(int position) {
                events.add("click " + position);
            }

            @Override
            public void onItemSelected(int position) {
                events.add("selected " + position);
                // Keeps the extra info on the selected poster, which is how "Gamma" appears after
                // the pager moves.
                extraInfo.setFocus(position);
            }

            @Override
            public void onPageScrolled(int position, int row, float offset) {
                extraInfo.onBannerScrolled(position, row, offset);
            }
        });
        extraInfo.setPosterList(posters);
    }

    private String text(int id) {
        return ((TextView) extraInfo.findViewById(id)).getText().toString();
    }

    @Test
    public void loopsPostersAndReportsPosterIndexes() {
        banner.setPosters(posters);
        assertEquals(View.VISIBLE, banner.getViewPager().getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.no_data_for_banner).getVisibility());
        // The pager starts at an item whose real position is 0, and an adapter count above start +
        // 3 shows there are further pages after it.
        int start = banner.getViewPager().getCurrentItem();
        assertEquals(0, banner.getViewPager().getRealPosition(start));
        assertTrue(banner.getViewPager().getAdapter().getCount() > start + posters.size());

        // one page back from the start wraps to the last poster
        banner.getViewPager().setCurrentItem(start - 1, false);
        // Item start - 1 maps to real position 2, the last of the three posters, so "selected 2"
        // is recorded and the name reads Gamma.
        assertTrue(events.contains("selected 2"));
        assertEquals("Gamma", text(R.id.banner_vod_name));

        // scrolling a quarter from the last poster brings in the first
        extraInfo.onBannerScrolled(2, start - 1, 0.25f);
        // At offset 0.25 from the last poster, the next name shows the first poster and the
        // current name fades to alpha 1 - 0.25 = 0.75.
        assertEquals("Alpha", text(R.id.banner_vod_name_next));
        assertEquals(0.75f, extraInfo.findViewById(R.id.banner_vod_name).getAlpha(), 0.001f);
    }

    @Test
    public void turnsPagesWhileVisibleOnly() {
        banner.setPosters(posters);
        int start = banner.getViewPager().getCurrentItem();
        banner.startAutoScroll();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five seconds of looper time move the pager by exactly one page.
        assertEquals(start + 1, banner.getViewPager().getCurrentItem());

        banner.onInvisible();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // After onInvisible, ten more seconds pass without a turn, so auto-scroll has stopped.
        assertEquals(start + 1, banner.getViewPager().getCurrentItem());
    }

    @Test
    public void keepsTurningFromTheLastPage() {
        banner.setPosters(posters);
        int last = banner.getViewPager().getAdapter().getCount() - 1;
        banner.getViewPager().setCurrentItem(last, false);
        banner.startAutoScroll();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // From the last adapter item, the turn lands on real position 0 at a lower item instead of
        // running off the end.
        assertEquals(0, banner.getViewPager().getRealPosition(banner.getViewPager().getCurrentItem()));
        assertTrue(banner.getViewPager().getCurrentItem() < last);
    }

    @Test
    public void noPostersShowNoDataAndOnePosterDoesNotTurn() {
        banner.setPosters(new ArrayList<VodInfo>());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.no_data_for_banner).getVisibility());
        // With no posters, the no-data view shows and the pager is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, banner.getViewPager().getVisibility());

        banner.setPosters(posters.subList(0, 1));
        // One poster gives a one-item adapter, and ten seconds of auto-scroll leave the pager at
        // item 0.
        assertEquals(1, banner.getViewPager().getAdapter().getCount());
        banner.startAutoScroll();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, banner.getViewPager().getCurrentItem());

        banner.reset();
        // reset returns to the no-data view even after posters were set.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.no_data_for_banner).getVisibility());
    }

    @Test
    public void blurMixesNeighboursAndShrinks() {
        Bitmap source = Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 4; y++) {
                // Columns 0 to 19 are black and 20 to 39 are white, the same in all 4 rows.
                source.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = ImageBlur.blurDownscaled(source, 2f, 2f);
        // The 40 columns become 20; the outer columns stay pure black and white, while column 10,
        // at the old boundary, mixes to a red value strictly between 0 and 255.
        assertEquals(20, blurred.getWidth());
        assertEquals(Color.BLACK, blurred.getPixel(0, 1));
        assertEquals(Color.WHITE, blurred.getPixel(19, 1));
        int edge = Color.red(blurred.getPixel(10, 1));
        assertTrue("edge is grey: " + edge, edge > 0 && edge < 255);
        // A null source gives null rather than throwing.
        assertNull(ImageBlur.blurDownscaled(null, 2f, 2f));
    }
}
