package com.huawei.ott.module.player.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Live TV: when a switch between live (BTV) and time-shift (PLTV) needs a new play request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayCacheManagerTest {

    @Test
    public void liveModeDecidesWhetherANewSessionIsRequested() {
        int player = 41;
        // Nothing played yet: both switches need a play request.
        assertTrue(PlayCacheManager.needPlayPltv(player));
        assertTrue(PlayCacheManager.needPlayBtv(player));

        PlayCacheManager.setPlayMode(player, "PLTV");
        assertFalse(PlayCacheManager.needPlayPltv(player));
        assertTrue(PlayCacheManager.needPlayBtv(player));

        PlayCacheManager.setPlayMode(player, "BTV");
        assertFalse(PlayCacheManager.needPlayBtv(player));
        assertTrue(PlayCacheManager.needPlayPltv(player));
    }

    @Test
    public void aReplayForcesOneNewLiveRequest() {
        int player = 42;
        PlayCacheManager.setPlayMode(player, "BTV");
        PlayCacheManager.setReplay(player, true);
        assertTrue(PlayCacheManager.needPlayBtv(player));
        // The replay request is used up by the first check.
        assertFalse(PlayCacheManager.needPlayBtv(player));
    }
}
